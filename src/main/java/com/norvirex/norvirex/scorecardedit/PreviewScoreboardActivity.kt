/*
 * Shows a preview of an edited scorecard before it is published. onCreate reads the match id and a
 * JSON list of changes from the intent extras, then lists the changes in a RecyclerView. It then
 * asks the database for the match's score list and calls showInningFragment once per entry, which
 * puts a TeamFullScorecardFragment into that inning's slot. Publish finishes with RESULT_OK so the
 * caller can go ahead; back and home finish without setting a result.
 */
package com.norvirex.norvirex.scorecardedit

import android.app.Activity
import android.os.Bundle
import android.view.MenuItem

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import app.scorecard.team.TeamFullScorecardFragment

import com.norvirex.bermudaCricket.R
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.login.StatesAdapter
import com.norvirex.norvirex.model.StatesModel

import kotlinx.android.synthetic.main.activity_preview_scoreboard.*

import org.json.JSONArray

class PreviewScoreboardActivity : BaseActivity() {
    /**
     * Stays 0 when the extra is missing; it is used for the database lookup and passed to every
     * inning fragment.
     */
    private var matchId: Int = 0
    lateinit var changeData: JSONArray
    /**
     * Backing list for the StatesAdapter; it is filled completely in onCreate before the adapter
     * is attached.
     */
    private val changes = ArrayList<StatesModel>()

    /**
     * Builds a fresh fragment that carries the inning and match id as arguments, then commits it
     * at once into the container for that inning.
     */
    fun showInningFragment(inning: Int) {
        var innFrag1: Fragment? = TeamFullScorecardFragment()
        val ft = supportFragmentManager.beginTransaction()

        val bun = Bundle()
        bun.putInt("extra_match_innings", inning)
        bun.putInt("match_id", matchId)

        innFrag1?.arguments = bun


        // Only innings 1 to 4 have a container; any other value builds the fragment but never
        // commits the transaction, so nothing is shown.
        when (inning) {
            1 -> {

                ft.replace(
                    R.id.lay1stInn,
                    innFrag1!!
                )

                // Commits synchronously so the fragment is in place before onCreate moves on to
                // the next inning; state loss is allowed, so the commit does not throw after state
                // is saved.
                ft.commitNowAllowingStateLoss()
            }

            2 -> {
                ft.replace(
                    R.id.lay2ndInn,
                    innFrag1!!
                )
                ft.commitNowAllowingStateLoss()
            }

            3 -> {
                ft.replace(
                    R.id.lay3rdInn,
                    innFrag1!!
                )
                ft.commitNowAllowingStateLoss()
            }

            4 -> {
                ft.replace(
                    R.id.lay4thInn,
                    innFrag1!!
                )
                ft.commitNowAllowingStateLoss()
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.norvirex.norvirex.R.layout.activity_preview_scoreboard)
        supportActionBar!!.setElevation(0F)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        title = getString(com.norvirex.norvirex.R.string.title_preview_scorecard)
        matchId = intent.extras?.getInt("match_id") ?: 0
        val data = intent.extras?.getString("filter_data_list")
        changeData = JSONArray(data)
        for (i in 0 until changeData.length()) {
            val model = StatesModel()
            // optString gives an empty string when the key is absent, so each row still appears
            // with blank text.
            model.title = changeData.getJSONObject(i).optString("title")
            model.value = changeData.getJSONObject(i).optString("detail")
            changes.add(model)
        }

        recycleChanges.layoutManager = LinearLayoutManager(this)
        recycleChanges.isNestedScrollingEnabled = false
        val adapter =
            StatesAdapter(this, com.norvirex.norvirex.R.layout.raw_post_match_edit_change, changes)
        recycleChanges.adapter = adapter

        // Each entry adds one fragment; two entries with the same inning replace the same
        // container, so only the last one stays.
        var scoreList = NorviRex.getApp().database.getMatchScoreList(matchId)

        for (i in 0 until scoreList.size) {
            showInningFragment(scoreList[i].inning)
        }


        btnBack.setOnClickListener {
            finish()
        }

        btnPublish.setOnClickListener {
            // RESULT_OK is the only result this screen ever sets, and it means publish; the back
            // button finishes without setting one.
            setResult(Activity.RESULT_OK)
            finish()
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
