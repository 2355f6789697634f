/*
 * Lets the user pick a replacement for a batsman, bowler or fielder and hands the choice back to
 * the calling screen. onCreate reads the player, team, match and position extras and picks the
 * mode. It then fills a three-column grid from the cached squad or bowler list and preselects the
 * current player as oldPlayer. A tap on a cell stores newPlayer and moves the selection, and Done
 * returns both players and the two positions with RESULT_OK. The positions are not used here; they
 * are passed back unchanged so the caller can locate the row to replace.
 */
package com.norvirex.norvirex.scorecardedit

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.util.CricUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.PlayerDetail
import com.norvirex.norvirex.search.PlayerSelectionAdapter
import kotlinx.android.synthetic.main.activity_changes_player.*

class ChangesPlayerActivityKt : BaseActivity() {

    // Null until one of the load methods runs; Done checks it.
    var adapter: PlayerSelectionAdapter? = null
    var players = ArrayList<Player>()
    // Set only by a grid tap, so it stays null until the user picks someone.
    var newPlayer: Player? = null
    // The list entry matching the incoming player, or null if no entry matches; it is returned as
    // is.
    var oldPlayer: Player? = null
    private var selectedPlayer: PlayerDetail? = null
    private var teamId: Int = 0
    private var matchId: Int = 0
    var position: Int = 0
    var parentPosition: Int = 0
    private var isBowlerChange:Boolean=false
    private var isFielderChange:Boolean=false



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_changes_player)

        // The safe call and elvis give false or 0 when the intent has no extras bundle at all.
        isBowlerChange = intent.extras?.getBoolean("extra_is_bowler_change") ?: false

        isFielderChange = intent.extras?.getBoolean("extra_fielder_change") ?: false

        // Every branch below dereferences this with !!, so the caller must always pass the player.
        selectedPlayer = intent.extras?.getParcelable("extra_player")

        teamId = intent.extras?.getInt("teamId") ?: 0

        matchId = intent.extras?.getInt("match_id") ?: 0

        position = intent.extras?.getInt("position") ?: 0

        parentPosition = intent.extras?.getInt("extra_parent_position") ?: 0
        supportActionBar!!.elevation = 0f

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        recyclePlayers!!.layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        // The bowler flag is checked first, so bowler mode wins if both flags are set. Fielder
        // mode loads the same bowler list; only the title and message differ.
        if (isBowlerChange) {
            title = getString(R.string.title_change_bowler)
            tvTopTitle.text = CricUtils.highlightName(this, getString(R.string.chnange_bower_top_msg, selectedPlayer!!.playerName),selectedPlayer!!.playerName)
            loadBowlerPlayers()
        } else if(isFielderChange){
            title = getString(R.string.title_change_fielder)
            tvTopTitle.text = CricUtils.highlightName(this, getString(R.string.chnange_fielder_top_msg, selectedPlayer!!.playerName),selectedPlayer!!.playerName)

            loadBowlerPlayers()
        } else{
            title = getString(R.string.title_change_batsman)
            tvTopTitle.text = CricUtils.highlightName(this, getString(R.string.chnange_batsman_top_msg, selectedPlayer!!.playerName),selectedPlayer!!.playerName)

            loadBatsmanPlayers()
        }


        // Done does nothing until a player has been tapped, even though the current player is
        // preselected.
        btnDone.setOnClickListener {
            if (adapter != null && newPlayer != null) {
                val data = Intent()
                // The caller must read the result with these same keys.
                data.putExtra("Selected Player", newPlayer)
                data.putExtra("extra_old_player", oldPlayer)
                data.putExtra("position", position)
                data.putExtra("extra_parent_position", parentPosition)
                setResult(RESULT_OK, data)
                finish()
            }
        }
    }

    // Going back through home finishes without setResult, so the caller receives RESULT_CANCELED
    // and no data.
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            android.R.id.home -> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    // Loads the squad from the cache, binds it to the grid, preselects the incoming player and
    // attaches the tap listener.
    private fun loadBatsmanPlayers() {
        players = NorviRex.getApp().getCache().getSquad(teamId, matchId, "")

        adapter = PlayerSelectionAdapter(R.layout.raw_team_player_grid_activity, players, this)
        recyclePlayers.adapter = adapter

        // Finds the first index whose pkPlayerId equals the incoming playerId and stops there. For
        // example, if that id sits at index 2, oldPlayer becomes players[2] and cell 2 is
        // highlighted. A null playerId matches nothing.
        for (i in players.indices) {
            if (selectedPlayer!!.playerId != null && selectedPlayer!!.playerId == players[i].pkPlayerId) {
                oldPlayer = players[i]
                adapter!!.selectPosition(i)
                break
            }

        }
        adapter!!.notifyDataSetChanged()

        // Tap positions index players, the same list handed to the adapter, so grid cells and list
        // entries line up.
        recyclePlayers!!.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                this@ChangesPlayerActivityKt.newPlayer = this@ChangesPlayerActivityKt.players[position]

                this@ChangesPlayerActivityKt.adapter!!.selectPosition(position)
                this@ChangesPlayerActivityKt.adapter!!.notifyDataSetChanged()
            }
        })
    }


    // Works like loadBatsmanPlayers but reads the bowler list; both bowler and fielder modes use
    // it.
    private fun loadBowlerPlayers() {
        players = NorviRex.getApp().getCache().getBowlers(teamId, matchId, "")

        adapter = PlayerSelectionAdapter(R.layout.raw_team_player_grid_activity, players, this)
        recyclePlayers.adapter = adapter


        for (i in players.indices) {
            if (selectedPlayer!!.playerId != null && selectedPlayer!!.playerId == players[i].pkPlayerId) {
                oldPlayer = players[i]
                adapter!!.selectPosition(i)
                break
            }

        }
        adapter!!.notifyDataSetChanged()

        recyclePlayers!!.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                this@ChangesPlayerActivityKt.newPlayer = this@ChangesPlayerActivityKt.players[position]

                this@ChangesPlayerActivityKt.adapter!!.selectPosition(position)
                this@ChangesPlayerActivityKt.adapter!!.notifyDataSetChanged()
            }
        })
    }
}
