package com.norvirex.norvirex.insights

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.util.AppUtils
import app.util.CricUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.Team

/**
 * Picks the player (or, with "isSelectTeam", the team) to compare with: the user types a name, the
 * matches are searched for, and the one tapped goes back to the caller as "Selected Player" (a
 * Player) or "Selected Team" (a Team). The player of "playerId" and the team of "teamId", the ones
 * already compared, are left out of the list.
 */
class SelectPlayerActivity : BaseActivity() {
    private var isSelectTeam = false
    private var excludedPlayerId = -1
    private var excludedTeamId = -1
    private var adapter: ResultAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_player)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        isSelectTeam = intent.getBooleanExtra("isSelectTeam", false)
        excludedPlayerId = intent.getIntExtra("playerId", -1)
        excludedTeamId = intent.getIntExtra("teamId", -1)
        title = getString(if (isSelectTeam) R.string.title_select_team_insights else R.string.select_player)

        val search = findViewById<EditText>(R.id.edSearchPlayer)
        search.hint = getString(if (isSelectTeam) R.string.search_team else R.string.search_player)
        val list = findViewById<RecyclerView>(R.id.rvSearchResults)
        list.layoutManager = LinearLayoutManager(this)
        adapter = ResultAdapter()
        list.adapter = adapter
        list.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                returnSelection(adapter.data[position]!!)
            }
        })
        search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                val text = s.toString().trim()
                if (text.length >= 2) search(text)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
    }

    /** Searches players or teams by the typed name; the answer replaces the list. */
    fun search(name: String) {
        ApiClient.cancelRequest(SEARCH_TAG)
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        val udid = CricUtils.getDeviceId(this)
        val token = NorviRex.getApp().accessToken2
        val call = if (isSelectTeam) NorviRex.api.searchTeamQuick(udid, token, name, null, null, 20)
        else NorviRex.api.searchPlayerQuick(udid, token, name, null, null, 20)
        ApiClient.makeRequest(SEARCH_TAG, call, object : ApiCallback {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                if (isFinishing) return
                findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                val results = ArrayList<Any>()
                val data = baseResponse?.data
                if (errorResponse == null && data is JsonArray) {
                    val gson = Gson()
                    for (item in data) {
                        if (isSelectTeam) {
                            val team = Team(org.json.JSONObject(item.toString()))
                            if (team.pk_teamID != excludedTeamId) results.add(team)
                        } else {
                            val player = gson.fromJson(item, Player::class.java)
                            if (player.pkPlayerId != excludedPlayerId) results.add(player)
                        }
                    }
                }
                adapter!!.setNewData(results)
                val empty = findViewById<TextView>(R.id.tvEmptySearch)
                empty.text = errorResponse?.message ?: getString(R.string.no_search_result_insights)
                empty.visibility = if (results.isEmpty()) View.VISIBLE else View.GONE
            }
        })
    }

    private fun returnSelection(item: Any) {
        val data = Intent()
        if (item is Team) data.putExtra("Selected Team", item as Parcelable) else data.putExtra("Selected Player", item as Parcelable)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStop() {
        ApiClient.cancelRequest(SEARCH_TAG)
        super.onStop()
    }

    /** A found player (photo, name, city) or team (logo, name, city). */
    private class ResultAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.raw_select_player_row, ArrayList()) {
        override fun convert(holder: BaseViewHolder, item: Any) {
            val photo: String?
            if (item is Team) {
                holder.setText(R.id.tvRowName, item.name)
                holder.setText(R.id.tvRowDetail, item.cityName)
                photo = item.teamLogoUrl
            } else {
                val player = item as Player
                holder.setText(R.id.tvRowName, player.name)
                holder.setText(R.id.tvRowDetail, player.cityName)
                photo = player.photo
            }
            val image = holder.getView<ImageView>(R.id.ivRowPhoto)
            if (AppUtils.isEmpty(photo)) image.setImageResource(R.drawable.ic_placeholder_player)
            else AppUtils.loadImage(mContext, photo, image, true, true)
        }
    }

    companion object {
        private const val SEARCH_TAG = "select_player_search"
    }
}
