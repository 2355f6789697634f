package com.norvirex.norvirex.matches;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.model.TournamentModel;

import java.util.ArrayList;

/**
 * The tournament a new match belongs to, out of the user's tournaments ("tournaments"): a tap hands its id back
 * as "tournament_id".
 */
public class TournamentSelectionActivity extends BaseActivity {
    public ArrayList<TournamentModel> tournaments = new ArrayList<>();
    public LinearLayout lnrTournaments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lnrTournaments = new LinearLayout(this);
        lnrTournaments.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(lnrTournaments);
        setContentView(scrollView);
        ArrayList<TournamentModel> list = getIntent().getParcelableArrayListExtra("tournaments");
        if (list != null) {
            tournaments.addAll(list);
        }
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        for (TournamentModel tournament : tournaments) {
            TextView tvTournament = new TextView(this);
            tvTournament.setPadding(padding, padding, padding, padding);
            tvTournament.setText(tournament.getName());
            tvTournament.setOnClickListener(v -> onTournamentSelected(tournament));
            lnrTournaments.addView(tvTournament);
        }
    }

    void onTournamentSelected(TournamentModel tournament) {
        setResult(RESULT_OK, new Intent().putExtra("tournament_id", tournament.getTournamentId()));
        finish();
    }
}
