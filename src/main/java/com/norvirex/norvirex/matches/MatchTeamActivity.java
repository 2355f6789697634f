package com.norvirex.norvirex.matches;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import app.util.CricUtils;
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
    /** The match's playing squad: team A's players, then team B's (null until loaded). */
    public List<ArrayList<Player>> squads;
    /** The team whose players data.team_a holds (the scorer's team_A is the batting team, not always that one). */
    int squadsTeamAId;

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
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, Bundle savedInstanceState) {
                if (f instanceof TeamPlayerFragment) showTeam((TeamPlayerFragment) f);
            }
        }, false);
        viewPager.setAdapter(new TeamsAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutScoreCard));
        tabLayoutScoreCard.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        lnrBtm.setVisibility(changeHero ? View.VISIBLE : View.GONE);
        btnDonePlayingSquad.setOnClickListener(v -> {
            if (!selectedPlayers.isEmpty()) {
                Intent intent = new Intent();
                intent.putExtra("Selected Player", selectedPlayers.get(0));
                setResult(RESULT_OK, intent);
            }
            finish();
        });
        loadSquads();
    }

    /** A tab per team: the team's players, picked from (changeHero) or added to and removed from the squad. */
    class TeamsAdapter extends FragmentStatePagerAdapter {
        TeamsAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            TeamPlayerFragment fragment = new TeamPlayerFragment();
            Bundle args = new Bundle();
            args.putInt("team_A", position == 0 ? teamAId : teamBId);
            args.putBoolean("changeHero", changeHero);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    /** Loads the match's playing squad (data.team_a / data.team_b of the teams data.team_a_id / team_b_id) and shows each team in its tab. */
    public void loadSquads() {
        progressBar.setVisibility(View.VISIBLE);
        ApiClient.enqueue("get_match_playing_squad", NorviRex.api.getMatchPlayingSquad(CricUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(), String.valueOf(matchId)), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (isFinishing()) return;
                progressBar.setVisibility(View.GONE);
                JSONObject data = null;
                try {
                    if (errorResponse == null) data = baseResponse.getJsonObject();
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
                squads = new ArrayList<>();
                squadsTeamAId = data == null ? teamAId : data.optInt("team_a_id");
                for (String team : new String[]{"team_a", "team_b"}) {
                    ArrayList<Player> players = new ArrayList<>();
                    JSONArray array = data == null ? null : data.optJSONArray(team);
                    for (int i = 0; array != null && i < array.length(); i++) {
                        players.add(new Player(array.optJSONObject(i), true));
                    }
                    squads.add(players);
                }
                for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof TeamPlayerFragment && fragment.getView() != null) showTeam((TeamPlayerFragment) fragment);
                }
            }
        });
    }

    void showTeam(TeamPlayerFragment fragment) {
        if (squads == null) return;
        int teamId = fragment.getArguments().getInt("team_A");
        Team team = new Team();
        team.setPk_teamID(teamId);
        team.setName(getIntent().getStringExtra(teamId == teamAId ? "team1" : "team2"));
        fragment.setupPlayerList(squads.get(teamId == squadsTeamAId ? 0 : 1), viewType, teamId, changePlayingSquad, matchId, team);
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
