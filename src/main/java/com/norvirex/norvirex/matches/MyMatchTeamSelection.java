package com.norvirex.norvirex.matches;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.R;

/**
 * Picking or creating a team for a new match ("tournament_id" when the match is a tournament's, "activity_title"
 * its title). A team created from here sets isTeamCreated; the teams' lists hide btnCreateTeam when they show it.
 */
public class MyMatchTeamSelection extends BaseActivity {
    public int tournamentId;
    public boolean isTeamCreated;
    public boolean newTeamAdded;
    public TextView tvTitle;
    public Button btnCreateTeam;
    public LinearLayout content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        tvTitle = new TextView(this);
        btnCreateTeam = new Button(this);
        btnCreateTeam.setText(R.string.add_team);
        content.addView(tvTitle);
        content.addView(btnCreateTeam);
        setContentView(content);
        tournamentId = getIntent().getIntExtra("tournament_id", 0);
        String title = getIntent().getStringExtra("activity_title");
        tvTitle.setText(title != null ? title : getString(R.string.title_teams));
        setTitle(tvTitle.getText());
    }
}
