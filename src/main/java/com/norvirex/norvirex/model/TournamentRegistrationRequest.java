package com.norvirex.norvirex.model;

/** The JSON body of ApiService's tournament registration; nothing in the app fills it yet. */
public class TournamentRegistrationRequest {
}
