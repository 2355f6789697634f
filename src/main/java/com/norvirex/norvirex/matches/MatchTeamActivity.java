package com.norvirex.norvirex.matches;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/**
 * The two teams of a match ("matchId"; "team_A"/"team_B" their ids, "team1"/"team2" their names), one tab
 * each. From the scoring screen ("change_playing_squad") the squads are changed, and squadChanged tells it;
 * with "changeHero" a player is picked and handed back as "Selected Player".
 */
public class MatchTeamActivity extends BaseActivity {
    public ViewPager viewPager;
    public ProgressBar progressBar;
    public TabLayout tabLayoutScoreCard;
    public Button btnDonePlayingSquad;
    public Toolbar toolbar;
    public LinearLayout lnrBtm;
    public TextView btnViewInsights;

    public int matchId;
    public int teamAId;
    public int teamBId;
    public boolean changeHero;
    public boolean changePlayingSquad;
    public boolean squadChanged;
    public int viewType;
    public List<Player> selectedPlayers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_team);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        matchId = getIntent().getIntExtra("matchId", 0);
        teamAId = getIntent().getIntExtra("team_A", 0);
        teamBId = getIntent().getIntExtra("team_B", 0);
        changeHero = getIntent().getBooleanExtra("changeHero", false);
        changePlayingSquad = getIntent().getBooleanExtra("change_playing_squad", false);
        tabLayoutScoreCard.addTab(tabLayoutScoreCard.newTab().setText(getIntent().getStringExtra("team1")));
        tabLayoutScoreCard.addTab(tabLayoutScoreCard.newTab().setText(getIntent().getStringExtra("team2")));
        progressBar.setVisibility(View.GONE);
        lnrBtm.setVisibility(changeHero ? View.VISIBLE : View.GONE);
        btnDonePlayingSquad.setOnClickListener(v -> {
            if (!selectedPlayers.isEmpty()) {
                Intent intent = new Intent();
                intent.putExtra("Selected Player", selectedPlayers.get(0));
                setResult(RESULT_OK, intent);
            }
            finish();
        });
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /** The players picked in a team's tab; Done hands back the first. */
    public void updateSelectedPlayers(List<Player> players) {
        selectedPlayers = players;
        btnDonePlayingSquad.setEnabled(!players.isEmpty());
    }

    public void openTeamInsights() {
        Intent intent = new Intent(this, com.norvirex.norvirex.insights.TeamInsighsActivity.class);
        intent.putExtra("teamId", String.valueOf(tabLayoutScoreCard.getSelectedTabPosition() == 1 ? teamBId : teamAId));
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        if (squadChanged) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }
}
