package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/** The JSON body of ApiService's tournament registration (create, or edit when tournamentId is set): the fields TournamentRegistrationActivity fills. */
public class TournamentRegistrationRequest {
    @SerializedName("tournament_id")
    public Integer tournamentId;
    @SerializedName("association_id")
    public String associationId;
    @SerializedName("name")
    public String name;
    @SerializedName("city_name")
    public String cityName;
    @SerializedName("from_date")
    public String fromDate;
    @SerializedName("to_date")
    public String toDate;
    @SerializedName("ball_type")
    public String ballType;
    @SerializedName("organizer_name")
    public String organizerName;
    @SerializedName("organizer_number")
    public String organizerNumber;
    @SerializedName("can_contact")
    public int canContact;
}
