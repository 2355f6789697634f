package com.norvirex.norvirex.model;

import java.io.Serializable;

import org.json.JSONObject;

/** A tournament round: as the master list offers it (roundId) and as a tournament holds it (its own roundId, the master round's id, whether it has groups). Passed between screens in a list (Serializable). */
public class Round implements Serializable {
    public int roundId;
    public int masterRoundId;
    public String roundName;
    public int hasGroup;
    public boolean isSelected;

    public Round() {
    }

    public Round(JSONObject json) {
        roundId = json.optInt("round_id");
        masterRoundId = json.optInt("master_round_id");
        roundName = json.optString("round_name");
        hasGroup = json.optInt("has_group");
    }
}
