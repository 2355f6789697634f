package com.norvirex.norvirex.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A player's stats in one tournament: the tournament's name and its stats (title and value each). */
public class TournamentWiseStatModel {
    private String tournamentName;
    private List<StatesModel> statsData = new ArrayList<>();

    public TournamentWiseStatModel() {
    }

    public TournamentWiseStatModel(JSONObject json) {
        tournamentName = json.optString("tournament_name", json.optString("name"));
        JSONArray stats = json.optJSONArray("stats");
        for (int i = 0; stats != null && i < stats.length(); i++) {
            JSONObject stat = stats.optJSONObject(i);
            if (stat != null) {
                statsData.add(new StatesModel(stat));
            }
        }
    }

    /** One model per tournament of the array. */
    public ArrayList<TournamentWiseStatModel> loadFromJSON(JSONArray array) throws org.json.JSONException {
        ArrayList<TournamentWiseStatModel> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json != null) {
                list.add(new TournamentWiseStatModel(json));
            }
        }
        return list;
    }

    public String getTournamentName() {
        return tournamentName;
    }

    public List<StatesModel> getStatsData() {
        return statsData;
    }
}
