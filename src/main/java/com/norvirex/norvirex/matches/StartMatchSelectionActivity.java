package com.norvirex.norvirex.matches;

import android.content.Intent;
import android.os.Bundle;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.TournamentModel;

/**
 * Starting a match of a tournament ("tournaments", "is_from_tournament"): the tournament tapped opens the start
 * of a new match in it.
 */
public class StartMatchSelectionActivity extends TournamentSelectionActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.start_tournament_pick);
    }

    @Override
    void onTournamentSelected(TournamentModel tournament) {
        startActivity(new Intent(this, StartMatchActivityNew.class).putExtra("tournament_id", tournament.getTournamentId()));
        finish();
    }
}
