package com.norvirex.norvirex.tournament;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.norvirex.norvirex.R;

/**
 * The tournaments list on a screen of its own: hosts TournamentFragment, whose page ("position":
 * 0 all tournaments, 1 my tournaments...) comes from the intent; page 0 loads when it is made.
 */
public class TournamentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.layoutContainer);
        setContentView(container);
        setTitle(R.string.title_tournament);
        if (savedInstanceState == null) {
            TournamentFragment fragment = new TournamentFragment();
            Bundle args = new Bundle();
            args.putInt("position", getIntent().getIntExtra("position", 0));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.layoutContainer, fragment).commit();
        }
    }
}
