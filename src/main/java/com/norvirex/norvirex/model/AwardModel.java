package com.norvirex.norvirex.model;

import org.json.JSONException;
import org.json.JSONObject;

/** An award a player won: in a match (its id) or in a tournament (its id), with its name, the event and the date. */
public class AwardModel {
    private int matchId;
    private int tournamentId;
    private String awardName;
    private String title;
    private String date;
    private String shareText;

    public AwardModel() {
    }

    /** A match award, from its JSON text. */
    public AwardModel(String json) {
        try {
            read(new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** A tournament award. */
    public AwardModel(JSONObject json) {
        read(json);
    }

    private void read(JSONObject json) {
        matchId = json.optInt("match_id");
        tournamentId = json.optInt("tournament_id");
        awardName = json.optString("award_name", json.optString("award"));
        title = json.optString("title", json.optString(matchId > 0 ? "match_name" : "tournament_name"));
        date = json.optString("date", json.optString("match_date"));
        shareText = json.optString("share_text");
    }

    public int getMatchId() {
        return matchId;
    }

    public int getTournamentId() {
        return tournamentId;
    }

    public String getAwardName() {
        return awardName;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getShareText() {
        return shareText;
    }
}
