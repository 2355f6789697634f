package com.norvirex.norvirex.newsfeed

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.request.PlayerIdRequest
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Player

/**
 * All the players suggested to follow (the "Selected Player" list the feed hands over), in a grid;
 * Follow on a card follows the player, the cross closes the screen.
 */
class SuggestedPlayerActivity : BaseActivity() {
    var adapter: SuggestedPlayerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_suggested_players_follow)
        val players = intent.getParcelableArrayListExtra<Player>("Selected Player") ?: ArrayList()
        findViewById<View>(R.id.progressBar).visibility = View.GONE
        findViewById<ImageView>(R.id.img_tool_cross).setImageResource(R.drawable.ic_clear_enabled)
        findViewById<View>(R.id.img_tool_cross).setOnClickListener { AppUtils.finishActivity(this) }
        val recyclerView = findViewById<RecyclerView>(R.id.rvSearchResult)
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        adapter = SuggestedPlayerAdapter(R.layout.raw_news_feed_suggested_player, this, players, false)
        recyclerView.adapter = adapter
        recyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val player = this@SuggestedPlayerActivity.adapter!!.data[position]
                if (view.id == R.id.btnFollow && player.isFollow == 0) {
                    if (NorviRex.getApp().isUserLoggedOut) {
                        app.util.CricUtils.showLoginAlert(this@SuggestedPlayerActivity)
                        return
                    }
                    follow(player, position)
                }
            }
        })
    }

    fun follow(player: Player, position: Int) {
        ApiClient.enqueue("follow-player", NorviRex.apiClient.followPlayer(AppUtils.getCurrentDateTime(this),
            NorviRex.getApp().accessToken, PlayerIdRequest(player.pkPlayerId.toString())), object : ApiCallback {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (isFinishing) return
                if (err != null) {
                    Toast.makeText(this@SuggestedPlayerActivity, err.message, Toast.LENGTH_SHORT).show()
                    return
                }
                player.isFollow = 1
                adapter?.notifyItemChanged(position)
            }
        })
    }
}
