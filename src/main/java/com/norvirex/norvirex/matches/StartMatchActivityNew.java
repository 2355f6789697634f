package com.norvirex.norvirex.matches;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.model.Team;

import app.util.AppUtils;

/**
 * Start of a new match (or of a resumed one: "resume_score" with "match", "selected_team_a"/"selected_team_b",
 * "tournament_id", "tournament_round_id"): the two teams that play it. The team OTP dialog reports a verified
 * team through onTeamVerified; the delay dialog hands the reason for a late start to submitDelayReason.
 */
public class StartMatchActivityNew extends BaseActivity {
    public Team teamA;
    public Team teamB;
    public boolean resumeScore;
    public int tournamentId;
    public int tournamentRoundId;
    public boolean teamVerified;
    public String delayReason;
    public String delayDescription;
    public TextView tvTeamA;
    public TextView tvTeamB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        tvTeamA = new TextView(this);
        tvTeamB = new TextView(this);
        content.addView(tvTeamA);
        content.addView(tvTeamB);
        setContentView(content);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        teamA = getIntent().getParcelableExtra("selected_team_a");
        teamB = getIntent().getParcelableExtra("selected_team_b");
        resumeScore = getIntent().getBooleanExtra("resume_score", false);
        tournamentId = getIntent().getIntExtra("tournament_id", 0);
        tournamentRoundId = getIntent().getIntExtra("tournament_round_id", 0);
        showTeams();
    }

    void showTeams() {
        tvTeamA.setText(teamA != null ? teamA.getName() : "");
        tvTeamB.setText(teamB != null ? teamB.getName() : "");
    }

    /** The team's players confirmed the OTP sent to them: the match may go on with this team. */
    public void onTeamVerified() {
        teamVerified = true;
    }

    /** The reason (and its description) why the match starts late, sent with the start. */
    public void submitDelayReason(String reason, String description) {
        delayReason = reason;
        delayDescription = description;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            AppUtils.finishActivity(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
