package com.norvirex.norvirex.tournament

import android.os.Bundle
import android.view.MenuItem
import app.adapter.TournamentOfficialsFragment
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R

/**
 * The tournament's scorers, opened from the organiser drawer of TournamentMatchesActivity with the
 * extras tournament_id, scorerId and city_id: it hosts the officials list for the scorer type (2),
 * which reads those extras from this activity's intent and lets the organiser add or remove scorers.
 */
class TournamentScorerActivityKt : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_moments_of_match)
        supportActionBar?.elevation = 0f
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.scorers)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.layContainer, TournamentOfficialsFragment.getInstance(2), "TournamentOfficialsFragment")
                .commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
