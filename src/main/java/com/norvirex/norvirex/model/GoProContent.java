package com.norvirex.norvirex.model;

/**
 * The content of the "go pro" page, as the backend sends it. The screens load it and check that it
 * came; none of them reads a field of it.
 */
public class GoProContent {
}
