package com.norvirex.norvirex.api.request;

/** The JSON body that ApiService sends under this name; nothing in the app fills it yet. */
public class CreateMatchRequest {
}
