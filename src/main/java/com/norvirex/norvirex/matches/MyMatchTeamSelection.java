package com.norvirex.norvirex.matches;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.R;

import app.norvirex.playerselect.CreateTeamFragment;

/**
 * Picking or creating a team for a new match ("tournament_id" when the match is a tournament's, "activity_title"
 * its title, "teamId" the other team, which the list leaves out): the user's teams (MyTeamsFragment), where a team
 * picked goes on to its playing squad and comes back as "Selected Team" with "player_list". A team created from
 * here sets isTeamCreated; the teams' lists hide btnCreateTeam when they show it.
 */
public class MyMatchTeamSelection extends BaseActivity {
    public int tournamentId;
    public boolean isTeamCreated;
    public boolean newTeamAdded;
    public Button btnCreateTeam;
    public MyTeamsFragment myTeamsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_match_team_selection);
        btnCreateTeam = findViewById(R.id.btnCreateTeam);
        btnCreateTeam.setText(R.string.add_team);
        // "Add team" opens the team form (CreateTeamFragment) over the list; back returns to the list
        btnCreateTeam.setOnClickListener(v -> {
            btnCreateTeam.setVisibility(View.GONE);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new CreateTeamFragment())
                    .addToBackStack(null).commit();
        });
        findViewById(R.id.layoutNoInternet).setVisibility(View.GONE);
        tournamentId = getIntent().getIntExtra("tournament_id", 0);
        String title = getIntent().getStringExtra("activity_title");
        setTitle(title != null ? title : getString(R.string.title_teams));
        if (savedInstanceState == null) {
            myTeamsFragment = new MyTeamsFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, myTeamsFragment).commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // the fragment has its views once the screen starts: the user's teams are loaded then
        if (myTeamsFragment != null && myTeamsFragment.teamAdapter == null) {
            myTeamsFragment.showOpponentTeams(false);
        }
    }
}
