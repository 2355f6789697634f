/*
 * Lets the organiser pick a tournament hero from the tournament's leaderboard: "position" 0 (player
 * of the tournament) and 1 (best batsman) list the batting leaderboard, 2 (best bowler) the bowling
 * one. A tap returns the player (LeaderBoardModel) with RESULT_OK under extra_tournament_hero,
 * extra_best_batsman or extra_best_bowler, the keys TournamentHeroesChangeActivityKt reads.
 */
package com.norvirex.norvirex.tournament

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.JsonArray
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.LeaderBoardModel
import org.json.JSONArray

class TournamentHeroesSelectionActivity : BaseActivity() {
    private var tournamentId = 0
    private var position = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tournament_heroes_selection)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        tournamentId = intent.getIntExtra("tournamentId", 0)
        position = intent.getIntExtra("position", 0)
        title = getString(when (position) {
            1 -> R.string.best_batsman
            2 -> R.string.best_bowler
            else -> R.string.player_of_the_tournament
        })
        loadPlayers()
    }

    private fun loadPlayers() {
        val header = AppUtils.getRequestHeader(this)
        val token = NorviRex.getApp().accessToken2
        val call = if (position == 2)
            NorviRex.api.getBowlingLeaderboard(header, token, null, tournamentId.toString(), 0, 0, 0, 0, null, null, null)
        else
            NorviRex.api.getBattingLeaderboard(header, token, null, tournamentId.toString(), 0, 0, 0, 0, null, null, null)
        val progressDialog = AppUtils.showProgressDialog(this, true)
        ApiClient.callApi("get_tournament_hero_players", call, object : ApiCallback {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                AppUtils.dismissProgressDialog(progressDialog)
                val tvEmpty = findViewById<TextView>(R.id.tvEmpty)
                if (err != null) {
                    tvEmpty.text = err.message
                    tvEmpty.visibility = View.VISIBLE
                    return
                }
                val players = ArrayList<LeaderBoardModel>()
                val array = JSONArray((response!!.data as? JsonArray ?: JsonArray()).toString())
                for (i in 0 until array.length()) {
                    players.add(LeaderBoardModel(array.getJSONObject(i)))
                }
                tvEmpty.text = getString(R.string.no_data)
                tvEmpty.visibility = if (players.isEmpty()) View.VISIBLE else View.GONE
                showPlayers(players)
            }
        })
    }

    private fun showPlayers(players: List<LeaderBoardModel>) {
        val rvPlayers = findViewById<RecyclerView>(R.id.rvPlayers)
        rvPlayers.layoutManager = LinearLayoutManager(this)
        for (player in players) {
            player.detail = if (position == 2) player.totalWickets + " Wkts" else player.totalRuns + " Runs"
        }
        rvPlayers.adapter = LeaderBoardAdapter(this, R.layout.raw_leaderboard, players, true)
        rvPlayers.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, index: Int) {
                onPlayerSelected(players[index])
            }
        })
    }

    /** Returns the picked player to the heroes screen under the key of the award being picked. */
    fun onPlayerSelected(player: LeaderBoardModel) {
        val key = when (position) {
            1 -> "extra_best_batsman"
            2 -> "extra_best_bowler"
            else -> "extra_tournament_hero"
        }
        setResult(Activity.RESULT_OK, Intent().putExtra(key, player))
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
