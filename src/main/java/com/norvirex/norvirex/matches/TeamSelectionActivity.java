package com.norvirex.norvirex.matches;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.norvirex.norvirex.BaseActivity;

import java.util.ArrayList;

/**
 * Picking the teams of a tournament ("tournament_id"); "extra_team_ids" names the teams picked already, which
 * the team lists hosted here skip.
 */
public class TeamSelectionActivity extends BaseActivity {
    public int tournamentId;
    public ArrayList<Integer> selectedTeamIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new LinearLayout(this));
        tournamentId = getIntent().getIntExtra("tournament_id", 0);
        ArrayList<Integer> ids = getIntent().getIntegerArrayListExtra("extra_team_ids");
        if (ids != null) {
            selectedTeamIds.addAll(ids);
        }
    }

    public ArrayList<Integer> getSelectedTeamIds() {
        return selectedTeamIds;
    }
}
