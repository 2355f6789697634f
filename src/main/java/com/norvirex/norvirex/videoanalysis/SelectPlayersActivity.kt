/*
 * Lets the user pick one player from a paged list of a team's players and hands that player back
 * to the calling screen. onCreate sets up the views, then initViews reads the team from the intent
 * and asks loadPlayers for the first page. loadPlayers requests ten players at a time; its
 * callback builds the adapter on the first non-empty page and later appends or replaces pages. The
 * adapter calls onLoadMoreRequested to fetch the next page from the page data kept in
 * baseResponse, and the loading and loaded flags keep a new page request from starting while one
 * is unanswered. Tapping a row marks it selected and shows Done, which returns the player with
 * RESULT_OK.
 */
package com.norvirex.norvirex.videoanalysis

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.matches.PlayerAdapterNew
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.Team
import app.util.AppUtils
import app.api.service.ApiCallback
import app.api.service.ApiClient
import com.orhanobut.logger.Logger
import org.json.JSONException

class SelectPlayersActivity : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Last successful response; its page data gives the next page number and datetime and decides
     * when load-more ends.
     */
    private var baseResponse: BaseResponse? = null
    private var team: Team? = null
    var players = ArrayList<Player>()
    var playerAdapter: PlayerAdapterNew? = null
    /**
     * True while a request is out; onLoadMoreRequested starts no new page while this is set.
     */
    private var loading = false
    /**
     * Starts false, so only the first request shows the full-screen progress bar; set false before
     * each request and true once a response is handled.
     */
    private var loaded = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_players)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_select_players)

        // Being offline only changes which panels show; initViews still goes on to request
        // players.
        if (AppUtils.isNetworkAvailable(this)) {
            findViewById<View>(R.id.layoutNoInternet).visibility = View.INVISIBLE
            findViewById<View>(R.id.viewEmpty).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.layoutNoInternet).visibility = View.VISIBLE
            findViewById<Button>(R.id.btnDone).visibility = View.VISIBLE
        }
        initViews()
        setupClickListeners()
    }

    fun setupClickListeners() {
        // Done does nothing until a player is selected; the player is returned under the extra key
        // Selected Player.
        findViewById<Button>(R.id.btnDone).setOnClickListener {
            playerAdapter?.let {
                if (it.selectedPlayer != null) {
                    val intent = Intent()
                    intent.putExtra("Selected Player", it.selectedPlayer)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        }
        // Row taps arrive through a touch listener on the list; rows exist only after the adapter
        // is built, which the !! relies on.
        findViewById<RecyclerView>(R.id.rvList).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                val player = playerAdapter!!.getItem(position) as Player
                playerAdapter!!.selectPlayer(view, player, position)
                findViewById<Button>(R.id.btnDone).visibility = View.VISIBLE
            }
        })
    }

    fun initViews() {
        findViewById<RecyclerView>(R.id.rvList).layoutManager = LinearLayoutManager(this)

        // The team must be present in the Selected Team extra, since loadPlayers dereferences its
        // id with !!.
        if (null != intent) {
            team = intent.extras?.get("Selected Team") as Team?
            loadPlayers(null, null, false)
        }

    }

    /**
     * nextPage and datetime come from the previous response's page data; reset replaces the listed
     * players instead of appending.
     */
    fun loadPlayers(nextPage: Long?, datetime: Long?, reset: Boolean) {
        if (!loaded) {
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        }
        loaded = false
        loading = true
        // The list is made visible while loading so earlier rows stay on screen.
        showEmptyState(false, "")

        // The last argument, 10, is the page size.
        ApiClient.execute("my_team", NorviRex.api.getBatchPlayerList(
                AppUtils.getAccessToken(this),
                NorviRex.getApp().accessToken2, team?.pk_teamID!!, nextPage, datetime,
                10
        ), object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                try {
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // On an error, loaded is set so that a later load-more check ends the footer, and
                // the error text fills the empty state.
                if (null != error) {
                    loaded = true
                    loading = false
                    showEmptyState(true, error.message!!)
                    return
                }
                baseResponse = response
                Logger.d("JSON "+response)
                try {
                    findViewById<TextView>(R.id.tvDescription).text = getString(R.string.select_player_batch_message)
                    findViewById<TextView>(R.id.tvDescription).visibility = View.VISIBLE
                    val array = response!!.jsonArray
                    // An empty or missing array ends loading and the load-more footer, and shows
                    // the empty state when no players are listed.
                    if (array != null && array.length() > 0) {
                        val pagePlayers = ArrayList<Player>()
                        for (i in 0 until array.length()) {
                            val anObject = array.getJSONObject(i)
                            pagePlayers.add(Player(anObject))
                        }

                        // The first non-empty page creates the adapter over players and wires
                        // load-more to this activity.
                        if (playerAdapter == null) {
                            players.addAll(pagePlayers)
                            playerAdapter = PlayerAdapterNew(R.layout.raw_player_horizontal, players, this@SelectPlayersActivity)
                            playerAdapter!!.horizontal = true
                            findViewById<RecyclerView>(R.id.rvList).adapter = playerAdapter
                            playerAdapter?.setEnableLoadMore(true)
                            playerAdapter?.setOnLoadMoreListener(
                                    this@SelectPlayersActivity,
                                    findViewById(R.id.rvList) as RecyclerView?
                            )
                            // A response with no page data is treated as the only page, so
                            // load-more ends at once.
                            if (baseResponse != null && !baseResponse!!.hasPage()) {
                                playerAdapter?.loadMoreEnd(true)
                            }
                        } else {
                            // Reset clears the adapter data and players before showing the new
                            // page.
                            if (reset) {
                                playerAdapter!!.data.clear()
                                players.clear()
                                players.addAll(pagePlayers)
                                playerAdapter!!.setNewData(pagePlayers)
                                playerAdapter!!.setEnableLoadMore(true)
                            } else {
                                // Appending shows the new rows and returns the footer to its idle
                                // state for the next load-more.
                                playerAdapter!!.addData(pagePlayers)
                                playerAdapter!!.loadMoreComplete()
                            }
                            // A nextPage of 0 marks the last page, for example a final page whose
                            // page data carries nextPage 0.
                            if (baseResponse != null && baseResponse!!.hasPage() && baseResponse!!.page.nextPage == 0L) {
                                playerAdapter!!.loadMoreEnd(true)
                            }
                        }
                        loaded = true
                        loading = false
                        if (players.size == 0) {
                            showEmptyState(true, getString(R.string.no_team_found))
                        } else {
                            showEmptyState(false, "")
                        }
                    } else {
                        loaded = true
                        loading = false
                        playerAdapter?.loadMoreEnd(true)
                        if (players.size == 0) {
                            showEmptyState(true, getString(R.string.no_team_found))
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * With show true, fills the empty panel with the blank-teams image, the fixed title and
     * msgBody, hides the action button and the list; with false, shows the list again.
     */
    private fun showEmptyState(
        show: Boolean,
        msgBody: String
    ) {
        if (show) {
            findViewById<ImageView>(R.id.ivImage).setImageResource(R.drawable.teams_blank_state)
            findViewById<TextView>(R.id.tvTitle).text = getString(R.string.no_team_found)
            findViewById<TextView>(R.id.tvTitle).setTextColor(Color.parseColor("#2A373F"))
            findViewById<TextView>(R.id.tvDetail).text = msgBody
            findViewById<Button>(R.id.btnAction).visibility = View.GONE
            findViewById<Button>(R.id.btnAction).text = getString(R.string.btn_start_video)
            findViewById<RecyclerView>(R.id.rvList).visibility = View.GONE
            findViewById<View>(R.id.viewEmpty).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.viewEmpty).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rvList).visibility = View.VISIBLE
        }
    }

    /**
     * The toolbar home arrow closes the screen without setting a result.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item!!.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * A next page is fetched only when no request is out, the last one was handled, and the page
     * data says more exist; for example nextPage 2 calls loadPlayers(2, datetime, false), which
     * appends.
     */
    override fun onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested")
        if (!loading && loaded && baseResponse != null && baseResponse!!.hasPage() && baseResponse!!.page.hasNextPage()) {
            loadPlayers(baseResponse!!.page.nextPage, baseResponse!!.page.datetime, false)
        } else {
            // Otherwise the footer is ended after 1500 ms, but only if loaded is true by then; a
            // request still running at that point leaves the footer alone.
            Handler().postDelayed({
                if (loaded) {
                    playerAdapter!!.loadMoreEnd(true)
                }
            }, 1500)
        }
    }
}
