package com.norvirex.norvirex.scorecard

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.request.MatchPauseRequest
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.util.AppUtils
import app.util.CricUtils
import org.json.JSONObject
import retrofit2.Call

/**
 * A match that has not started or is paused (extras matchId or match_id, team1 and team2): its info tab,
 * the delay or pause of its innings and the tournament points given to its teams.
 */
class UpcomingMatchInfoActivityKt : BaseActivity() {

    var matchId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upcoming_match_info)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        matchId = intent.getIntExtra("matchId", intent.getIntExtra("match_id", 0))
        intent.putExtra("match_id", matchId)
        val team1 = intent.getStringExtra("team1")
        val team2 = intent.getStringExtra("team2")
        if (!team1.isNullOrEmpty() && !team2.isNullOrEmpty()) title = "$team1 vs $team2"
        if (savedInstanceState == null) {
            // The info tab of the scoreboard; an empty page while it is not in this build
            val fragment = try {
                supportFragmentManager.fragmentFactory.instantiate(classLoader, ScoreBoardActivity.TAB_FRAGMENTS[0])
            } catch (e: Fragment.InstantiationException) {
                Fragment()
            }
            fragment.arguments = Bundle().apply { putInt("match_id", matchId) }
            supportFragmentManager.beginTransaction().replace(R.id.layoutMatchInfo, fragment).commit()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    /** Pauses the match for the reason the scorer gave (a delay before or during play). */
    fun pauseInningEvent(reason: String, description: String) {
        val call = NorviRex.api.pauseMatch(CricUtils.getDeviceId(this), NorviRex.getInstance().accessToken2,
            MatchPauseRequest(matchId.toString(), reason, description))
        ApiClient.enqueue("match_pause", call, object : ApiCallback {
            override fun onResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                if (isFinishing) return
                if (errorResponse != null) AppUtils.showToast(this@UpcomingMatchInfoActivityKt, errorResponse.message, 1, false)
                else AppUtils.showToast(this@UpcomingMatchInfoActivityKt, getString(R.string.match_paused), 1, false)
            }
        })
    }

    /** Sends the tournament points the scorer gave each team. */
    fun submitBonusPoints(requestJson: JSONObject) {
        val body = JsonParser.parseString(requestJson.toString()).asJsonObject
        val call: Call<JsonObject> = NorviRex.api.addBonusPointInMatch(CricUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, body)
        ApiClient.enqueue("add_bonus_point", call, object : ApiCallback {
            override fun onResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                if (!isFinishing && errorResponse != null) AppUtils.showToast(this@UpcomingMatchInfoActivityKt, errorResponse.message, 1, false)
            }
        })
    }
}
