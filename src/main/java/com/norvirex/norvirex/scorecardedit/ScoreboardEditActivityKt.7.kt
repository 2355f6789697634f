/*
 * Records what a scorecard edit changed and uploads the edited match to the server. compareBalls
 * checks an original ball against its edited copy and passes one readable line per changed field
 * to addScoreboardEntry. syncScoringData then packs matchId, the changes array and a snapshot of
 * each cached match table into one JSON body and posts it. Both methods read the fields below, so
 * matchId and gson must be set before a sync starts.
 */
package com.norvirex.norvirex.scorecardedit

import android.app.Activity
import android.view.View
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.OverBall
import com.norvirex.norvirex.model.OverCommentaryData
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.main.search.api.ApiCallManager
import app.api.service.ApiCallback
import app.search.InsightsListener
import app.search.OverBallSelectListener
import app.main.search.table.BallExtendedCommentaryTable
import app.main.search.table.BallStatisticsTable
import app.main.search.table.BattingDurationTable
import app.main.search.table.FallOfWicketTable
import app.main.search.table.MatchNoteTable
import app.main.search.table.MatchOverSummaryTable
import app.main.search.table.MatchScoreTable
import app.main.search.table.MatchTable
import app.main.search.table.PartnershipTable
import app.main.search.table.PlayerBattingInfoTable
import app.main.search.table.PlayerBowlingInfoTable
import app.main.search.table.PlayingSquadTable
import app.util.AppUtils
import app.util.FeatureUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.logging.core.Logger

class ScoreboardEditActivityKt : BaseActivity(), View.OnClickListener, OverBallSelectListener, InsightsListener {

    /**
     * Used only to turn the org.json payload into a Gson JsonObject; reading it before it is
     * assigned throws UninitializedPropertyAccessException.
     */
    lateinit var gson: Gson

    /**
     * Key for every cache query in syncScoringData and sent as match_id, so it must hold the
     * edited match before syncing.
     */
    var matchId: Int = 0
    var overLimit: Int = 0
    val currentInnings = 0

    var teamAName = ""

    var batsmanView: View? = null
    /**
     * Sent unchanged as the change value of the sync body; it may still be null when a sync runs.
     */
    var changes: JSONArray? = null
    var firstInningsOvers: ArrayList<OverCommentaryData> = ArrayList()
    var secondInningsOvers: ArrayList<OverCommentaryData> = ArrayList()
    var fourthInningsOvers: ArrayList<OverCommentaryData> = ArrayList()

    // Adds an entry for every field that differs between the old and the edited ball
    fun compareBalls(oldBall: OverBall, newBall: OverBall) {
        if (oldBall.run != newBall.run) {
            addScoreboardEntry(getString(R.string.ball, oldBall.ball), getString(R.string.ball_run_change_detail, oldBall.run.toString(), newBall.run.toString()))
        }

        if (oldBall.extraRun != newBall.extraRun) {
            addScoreboardEntry(getString(R.string.ball, oldBall.ball), getString(R.string.ball_run_change_detail, oldBall.extraRun.toString(), newBall.extraRun.toString()))
        }

        // The extra-type change is split by whether each side had an extra, where an id of 0 means
        // none, so each case uses its own message.
        if (oldBall.extraTypeId != newBall.extraTypeId) {
            // Both balls are extras of different types, so only the two type codes are shown.
            if (oldBall.extraTypeId > 0 && newBall.extraTypeId > 0) {
                addScoreboardEntry(getString(R.string.ball, oldBall.ball), getString(R.string.ball_extra_change_detail, oldBall.extraTypeCode, newBall.extraTypeCode))
            } else if (oldBall.extraTypeId == 0 && newBall.extraTypeId > 0) {
                addScoreboardEntry(getString(R.string.ball, oldBall.ball), getString(R.string.ball_run_extra_change_detail, oldBall.run.toString(), newBall.extraTypeCode + "+" + newBall.extraRun))
            } else if (oldBall.extraTypeId > 0 && newBall.extraTypeId == 0) {
                addScoreboardEntry(getString(R.string.ball, oldBall.ball), getString(R.string.ball_extra_run_change_detail, newBall.extraTypeCode + "+" + newBall.extraRun, oldBall.run.toString()))

            }
        }

        // Both dismissal ids are unwrapped with !!, so a null id on either ball throws before any
        // entry is added; the player named is the old ball's dismissed player.
        if (oldBall.dismissTypeId != newBall.dismissTypeId) {
            val playerName = NorviRex.getInstance().cache().getPlayerName(oldBall.dismissPlayerId)
            val dismissTypeOld = NorviRex.getInstance().cache().getDismissType(oldBall.dismissTypeId!!)
            val dismissTypeNew = NorviRex.getInstance().cache().getDismissType(newBall.dismissTypeId!!)
            addScoreboardEntry(getString(R.string.ball, oldBall.ball), getString(R.string.ball_out_change_detail, playerName, dismissTypeNew.type, dismissTypeOld.type))
        }

        if (oldBall.bowlerPlayerID != newBall.bowlerPlayerID) {
            addScoreboardEntry(getString(R.string.ball, oldBall.ball), getString(R.string.ball_bowler_change_detail, NorviRex.getInstance().cache().getPlayerName(newBall.bowlerPlayerID!!), NorviRex.getInstance().cache().getPlayerName(oldBall.bowlerPlayerID!!)))
        }

        // Runs only when the drop-catch fielder differs, and the new id must be non-null or the !!
        // throws.
        if (oldBall.dcPlayerId != newBall.dcPlayerId) {
            addScoreboardEntry(getString(R.string.ball, oldBall.ball), getString(R.string.ball_drop_catch, NorviRex.getInstance().cache().getPlayerName(newBall.dcPlayerId!!)))
        }

        // Runs and fielder are tested together, so a change to either writes one entry that shows
        // the new run count and the new fielder.
        if (oldBall.missedRuns != newBall.missedRuns || oldBall.fkRMPlayerID != newBall.fkRMPlayerID) {
            addScoreboardEntry(getString(R.string.ball, oldBall.ball), getString(R.string.ball_change_miss_run_with_fielder, newBall.missedRuns.toString(), NorviRex.getInstance().cache().getPlayerName(newBall.fkRMPlayerID!!)))
        }

        if (oldBall.savedRuns != newBall.savedRuns || oldBall.fkRSPlayerID != newBall.fkRSPlayerID) {
            addScoreboardEntry(getString(R.string.ball, oldBall.ball), getString(R.string.ball_change_save_run_with_fielder, newBall.savedRuns.toString(), NorviRex.getInstance().cache().getPlayerName(newBall.fkRSPlayerID!!)))
        }

        if (oldBall.sbPlayerID != newBall.sbPlayerID) {
            // A null old striker is looked up as player 0, while a null new striker throws at the
            // !!.
            addScoreboardEntry(getString(R.string.ball, oldBall.ball), getString(R.string.ball_striker_change_detail, NorviRex.getInstance().cache().getPlayerName(newBall.sbPlayerID!!), NorviRex.getInstance().cache().getPlayerName(oldBall.sbPlayerID ?: 0)))
        }
    }

    //sync scoring data
    fun syncScoringData() {

        // The progress dialog is kept so the callback can dismiss it whether the request succeeds
        // or fails.
        val dialog = AppUtils.showProgress(this, true)
        val jsonObject = JSONObject()
        // Every put below can throw JSONException; the catch only prints the trace, so a body that
        // is only partly built is still converted and sent.
        try {
            jsonObject.put("match_id", matchId)
            jsonObject.put("change", changes)

            // Each cached table is stored under that table's own TABLE_NAME key, giving the server
            // one section per table.
            val matchTableJson = NorviRex.getInstance().cache().getSyncDataOfMatch(matchId)
            jsonObject.put(MatchTable.TABLE_NAME, matchTableJson)

            val matchScoreTableJsonData = NorviRex.getInstance().cache().getSyncDataOfMatchDetail(matchId)
            jsonObject.put(MatchScoreTable.TABLE_NAME, matchScoreTableJsonData)

            // From here on every query takes 0 as its second argument alongside matchId.
            val matchPlayerBattingTable = NorviRex.getInstance().cache().getSyncDataOfMatchPlayerBat(matchId, 0)
            jsonObject.put(PlayerBattingInfoTable.TABLE_NAME, matchPlayerBattingTable)

            val matchPlayerBowlingTable = NorviRex.getInstance().cache().getSyncDataOfMatchPlayerBowl(matchId, 0)
            jsonObject.put(PlayerBowlingInfoTable.TABLE_NAME, matchPlayerBowlingTable)

            val ballStatistics = NorviRex.getInstance().cache().getSyncDataOfBallStatistics(matchId, 0)
            jsonObject.put(BallStatisticsTable.TABLE_NAME, ballStatistics)

            val battingDuration = NorviRex.getInstance().cache().getSyncDataOfBattingDuration(matchId, 0)
            jsonObject.put(BattingDurationTable.TABLE_NAME, battingDuration)

            val fallOfWicket = NorviRex.getInstance().cache().getSyncDataOfFallOfWicket(matchId, 0)
            jsonObject.put(FallOfWicketTable.TABLE_NAME, fallOfWicket)

            val jsonPartnership = NorviRex.getInstance().cache().getSyncDataOfPartnership(matchId, 0)
            jsonObject.put(PartnershipTable.TABLE_NAME, jsonPartnership)

            val matchNoteTable = NorviRex.getInstance().cache().getSyncDataOfMatchNotes(matchId, 0)
            jsonObject.put(MatchNoteTable.TABLE_NAME, matchNoteTable)

            val matchOverSummery = NorviRex.getInstance().cache().getSyncDataOfOverSummary(matchId, 0)
            jsonObject.put(MatchOverSummaryTable.TABLE_NAME, matchOverSummery)

            val playingSquadTable = NorviRex.getInstance().cache().getSyncDataOfPlayingSquad(matchId, 0)
            jsonObject.put(PlayingSquadTable.TABLE_NAME, playingSquadTable)

            // Extended commentary is read by match id alone, like the match and score tables.
            val ballExtendedCommentaryArray = NorviRex.getInstance().cache().getSyncDataOfExtendedCommentary(matchId)
            jsonObject.put(BallExtendedCommentaryTable.TABLE_NAME, ballExtendedCommentaryArray)

            Logger.log(jsonObject.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // The org.json object is serialised to text and parsed back so the API client gets a Gson
        // JsonObject.
        val jsonObjectData = gson.fromJson(jsonObject.toString(), JsonObject::class.java)

        // The request carries the device id and the second access token; the first argument is the
        // name this call is queued under.
        ApiCallManager.enqueue("syc_scoring_data", NorviRex.apiClient.syncPostMatchEdit(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, jsonObjectData), object : ApiCallback {
            override fun onResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                AppUtils.dismissProgress(dialog)
                // A null errorResponse counts as success, and baseResponse is then unwrapped with
                // !!.
                if (errorResponse == null) {
                    val jsonObject = baseResponse!!.jsonObject
                    Logger.log("JSON syc_scoring_data response $jsonObject")
                    // The server's message field is shown as a toast; optString gives an empty
                    // string if it is missing.
                    AppUtils.showToast(this@ScoreboardEditActivityKt, jsonObject.optString("message"), 2, false)

                    // RESULT_OK is set before finish so the launching activity receives success
                    // when this screen closes.
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    Logger.log("syc_scoring_data err $errorResponse")
                    FeatureUtils.showBottomSuccessBar(this@ScoreboardEditActivityKt, errorResponse.message)

                }
            }

        })
    }


}
