package com.norvirex.norvirex.scorecard

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.request.MatchPauseRequest
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.matches.MatchDelayDialogFragment
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.scorecard.BonusPointDialogFragment
import app.util.AppUtils
import app.util.CricUtils
import org.json.JSONObject
import retrofit2.Call

/**
 * A match that has not started or is paused (extras matchId or match_id, team1 and team2): the scoreboard's info tab
 * filled from the upcoming match's info (teams and their squads, toss, ground, officials), the delay or pause of the
 * match and the tournament points given to its teams.
 */
class UpcomingMatchInfoActivityKt : ScoreBoardActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        intent.putExtra("match_id", intent.getIntExtra("matchId", intent.getIntExtra("match_id", 0)))
        super.onCreate(savedInstanceState)
        val team1 = intent.getStringExtra("team1")
        val team2 = intent.getStringExtra("team2")
        if (!team1.isNullOrEmpty() && !team2.isNullOrEmpty()) title = "$team1 vs $team2"
    }

    override fun tabs(): Array<String> = arrayOf(TAB_FRAGMENTS[0])

    /** The upcoming match's info, kept for the info tab as the summary is for a started match. */
    override fun refreshScoreBoard() {
        ApiClient.enqueue("get_upcoming_scorecard_info", NorviRex.api.getUpcomingScorecardInfo(CricUtils.getDeviceId(this),
            NorviRex.getInstance().accessToken2, matchId), object : ApiCallback {
            override fun onResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                if (isFinishing) return
                if (errorResponse != null) {
                    AppUtils.showToast(this@UpcomingMatchInfoActivityKt, errorResponse.message, 1, false)
                    return
                }
                setMatchJson(JSONObject(baseResponse!!.data.toString()), false)
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_upcoming_match, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_match_delay -> MatchDelayDialogFragment.newInstance().show(supportFragmentManager, "fragment_match_delay")
            R.id.action_bonus_points -> showBonusPoints()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /** The points of the match's teams from the backend, in the dialog where the scorer gives bonus points. */
    fun showBonusPoints() {
        ApiClient.enqueue("get_bonus_point_popup", NorviRex.api.getMatchBonusPointPopupDetail(CricUtils.getDeviceId(this),
            NorviRex.getInstance().accessToken2, matchId), object : ApiCallback {
            override fun onResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                if (isFinishing) return
                if (errorResponse != null) {
                    AppUtils.showToast(this@UpcomingMatchInfoActivityKt, errorResponse.message, 1, false)
                    return
                }
                val dialog = BonusPointDialogFragment.newInstance()
                dialog.arguments = Bundle().apply { putString("json_data", baseResponse!!.data.toString()) }
                dialog.show(supportFragmentManager, "fragment_bonus_point")
            }
        })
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
