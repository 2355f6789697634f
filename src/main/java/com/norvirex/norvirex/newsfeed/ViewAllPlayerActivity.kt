package com.norvirex.norvirex.newsfeed

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.util.AppUtils
import app.util.CricUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.view.CircleImageView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Player

/**
 * The players who liked a feed post: a market place post when is_market_place is set, a news
 * feed post otherwise. Extras read: extra_news_feed_id, is_market_place (is_suggested is passed
 * by the callers but no list of suggestions is loaded here).
 */
class ViewAllPlayerActivity : BaseActivity() {

    private val players = ArrayList<Player>()
    private var adapter: PlayerAdapter? = null

    class PlayerAdapter(data: List<Player>) : BaseQuickAdapter<Player, BaseViewHolder>(R.layout.raw_view_all_player, data) {
        override fun convert(holder: BaseViewHolder, player: Player) {
            holder.setText(R.id.tvPlayerName, player.name)
            if (CricUtils.isEmptyString(player.photo)) {
                holder.setImageResource(R.id.imgPlayer, R.drawable.default_player)
            } else {
                CricUtils.loadImage(mContext, player.photo, holder.getView<CircleImageView>(R.id.imgPlayer),
                    true, true, -1, false, null, "m", "user_profile/")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_all_player)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.likes)
        val rvPlayers = findViewById<RecyclerView>(R.id.rvPlayers)
        rvPlayers.layoutManager = LinearLayoutManager(this)
        adapter = PlayerAdapter(players)
        rvPlayers.adapter = adapter
        loadPlayers()
    }

    private fun loadPlayers() {
        val feedId = intent.extras?.get("extra_news_feed_id")?.toString() ?: return
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        progressBar.visibility = View.VISIBLE
        val udid = AppUtils.getDeviceId(this)
        val token = NorviRex.getApp().accessToken2
        val call = if (intent.getBooleanExtra("is_market_place", false))
            NorviRex.api.getMarketPlaceFeedLikePlayer(udid, token, feedId)
        else
            NorviRex.api.getNewsFeedLikePlayer(udid, token, feedId)
        ApiClient.callApi("getFeedLikePlayers", call, object : ApiCallback {
            override fun onApiResult(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                progressBar.visibility = View.GONE
                if (errorResponse != null) {
                    AppUtils.showToast(this@ViewAllPlayerActivity, errorResponse.message, 1, false)
                    return
                }
                val array = baseResponse?.jsonArray ?: return
                players.clear()
                for (i in 0 until array.length()) {
                    players.add(Player(array.optJSONObject(i)))
                }
                adapter?.notifyDataSetChanged()
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
