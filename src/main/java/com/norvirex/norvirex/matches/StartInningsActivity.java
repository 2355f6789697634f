package com.norvirex.norvirex.matches;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;

/**
 * The start of an innings ("match", "team_A"/"team_B"; "extra_change_inning" when an innings follows another):
 * the batting and the bowling team of the innings. The change-scorer dialog hands the new scorer to changeScorer.
 */
public class StartInningsActivity extends BaseActivity {
    public Match match;
    public Team teamA;
    public Team teamB;
    public boolean changeInning;
    public Player scorer;
    public TextView tvBattingTeam;
    public TextView tvBowlingTeam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        tvBattingTeam = new TextView(this);
        tvBowlingTeam = new TextView(this);
        content.addView(tvBattingTeam);
        content.addView(tvBowlingTeam);
        setContentView(content);
        match = getIntent().getParcelableExtra("match");
        teamA = getIntent().getParcelableExtra("team_A");
        teamB = getIntent().getParcelableExtra("team_B");
        changeInning = getIntent().getBooleanExtra("extra_change_inning", false);
        tvBattingTeam.setText(teamA != null ? teamA.getName() : "");
        tvBowlingTeam.setText(teamB != null ? teamB.getName() : "");
    }

    /** The player who scores the match from now on. */
    public void changeScorer(Player player) {
        scorer = player;
    }
}
