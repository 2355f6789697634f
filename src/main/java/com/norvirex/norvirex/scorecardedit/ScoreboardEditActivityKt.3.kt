/*
 * Loads a finished match's scorecard and lets the user edit it ball by ball. loadMatchDetail shows
 * a progress dialog, fetches the scorecard, merges both teams' innings into matchInnings sorted by
 * inning number, and starts loadInningCommentary on the first one. Each commentary response fills
 * that inning's over list and relays it. It then drops the head of matchInnings and requests the
 * next inning, so innings load strictly one after another. When the queue is used up, loadSyncData
 * fetches the edit data, hides the dialog and relays it; ball taps then arrive through
 * onOverBallSelected, and a choice from the ball options comes back through onInsightsAction.
 */
package com.norvirex.norvirex.scorecardedit

import android.app.Dialog
import android.os.Handler
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.core.common.guide.GuideView
import app.core.common.util.Utils
import app.search.InsightsListener
import app.search.OverBallSelectListener
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.logging.core.Logger
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.MatchInning
import com.norvirex.norvirex.model.OverBall
import com.norvirex.norvirex.model.OverCommentaryData
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.json.JSONException
import org.json.JSONObject

/**
 * Serves as the listener for ball taps in the over lists and for the action chosen in the ball
 * options dialog.
 */
class ScoreboardEditActivityKt : BaseActivity(), View.OnClickListener, OverBallSelectListener, InsightsListener {

    /**
     * Used as a queue: loadMatchDetail fills and sorts it, and the callbacks for innings 1 to 3
     * remove its head one at a time, while the inning 4 callback leaves it as it is.
     */
    var matchInnings: ArrayList<MatchInning> = ArrayList()
    var teamAName: String = ""
    var teamBName: String = ""
    var matchId: Int = 0
    /**
     * Inning whose header loadSyncData reopens when editMode is true, instead of the inning loaded
     * last.
     */
    private var currentInning: Int = 0
    /**
     * In loadSyncData this picks which inning header is selected, and the post-match warning
     * appears only when it is false.
     */
    var editMode: Boolean = false

    private val currentOver2: Int
    /**
     * Over lists per inning, each cleared and refilled from the commentary response for that
     * inning number; every entry is stamped with the inning's team id and number.
     */
    var firstInningsOvers: ArrayList<OverCommentaryData> = arrayListOf()
    var secondInningsOvers: ArrayList<OverCommentaryData> = arrayListOf()
    var thirdInningsOvers: ArrayList<OverCommentaryData> = arrayListOf()
    var fourthInningsOvers: ArrayList<OverCommentaryData> = arrayListOf()
    /**
     * Per-inning adapters; cacheInningViews reads row 0 through them and leaves the cached views
     * unchanged for an inning whose adapter is still null.
     */
    private var adapter1stInn: OverEditScorecardAdapterKt? = null
    private var adapter2ndInn: OverEditScorecardAdapterKt? = null
    private var thirdInningsAdapter: OverEditScorecardAdapterKt? = null
    private var fourthInningsAdapter: OverEditScorecardAdapterKt? = null
    var scoreboardHelper: GuideView? = null
    lateinit var gson: Gson
    /**
     * Assigned only in loadMatchDetail, so the commentary and sync callbacks that hide it rely on
     * loadMatchDetail having run first; reading a lateinit property before assignment throws.
     */
    lateinit var changeDialog: Dialog
    var currentOver: Int = 0
    /**
     * Read by onInsightsAction option 0 together with ballIndex2, overIndex and ballIndex, so all
     * four must be set before that callback arrives.
     */
    private lateinit var selectedBall: OverBall
    private var ballIndex: Int = 0
    private var ballIndex2: Int = 0
    private var overIndex: Int = 0
    /**
     * Anchor views for the edit help, captured by cacheInningViews.
     */
    private var ballView: View? = null
    private var batsmanView: View? = null
    private var bowlerView: View? = null
    var inningId: Int = 0

    // Keeps the first ball, batsman and bowler views of the inning as targets for the edit help
    fun cacheInningViews(stackInnings: Int) {
        // Inning numbers outside 1 to 4 match no branch and leave the cached views as they were,
        // but the help is still scheduled below.
        when (stackInnings) {
            1 -> {
                adapter1stInn?.let {
                    ballView = (it.getViewByPosition(findViewById<RecyclerView>(R.id.recycle1stInn), 0, R.id.recycleBalls) as RecyclerView).getChildAt(0)
                    batsmanView = (it.getViewByPosition(findViewById<RecyclerView>(R.id.recycle1stInn), 0, R.id.recycleBatsman) as RecyclerView).getChildAt(0)
                    bowlerView = it.getViewByPosition(findViewById<RecyclerView>(R.id.recycle1stInn), 0, R.id.tvBowler)
                }
            }
            2 -> {
                adapter2ndInn?.let {
                    // Here the nullable cast and the ?. operator leave the views null when the row
                    // or its list is absent, whereas the other branches use a non-null cast, which
                    // throws in that case.
                    ballView = (it.getViewByPosition(findViewById<RecyclerView>(R.id.recycle2ndInn), 0, R.id.recycleBalls) as RecyclerView?)?.getChildAt(0)
                    batsmanView = (it.getViewByPosition(findViewById<RecyclerView>(R.id.recycle2ndInn), 0, R.id.recycleBatsman) as RecyclerView?)?.getChildAt(0)
                    bowlerView = it.getViewByPosition(findViewById<RecyclerView>(R.id.recycle2ndInn), 0, R.id.tvBowler)
                }
            }
            3 -> {
                thirdInningsAdapter?.let {
                    ballView = (it.getViewByPosition(findViewById<RecyclerView>(R.id.recycle3rdInn), 0, R.id.recycleBalls) as RecyclerView).getChildAt(0)
                    batsmanView = (it.getViewByPosition(findViewById<RecyclerView>(R.id.recycle3rdInn), 0, R.id.recycleBatsman) as RecyclerView).getChildAt(0)
                    bowlerView = it.getViewByPosition(findViewById<RecyclerView>(R.id.recycle3rdInn), 0, R.id.tvBowler)
                }
            }
            4 -> {
                fourthInningsAdapter?.let {
                    ballView = (it.getViewByPosition(findViewById<RecyclerView>(R.id.recycle4thInn), 0, R.id.recycleBalls) as RecyclerView).getChildAt(0)
                    batsmanView = (it.getViewByPosition(findViewById<RecyclerView>(R.id.recycle4thInn), 0, R.id.recycleBatsman) as RecyclerView).getChildAt(0)
                    bowlerView = it.getViewByPosition(findViewById<RecyclerView>(R.id.recycle4thInn), 0, R.id.tvBowler)
                }
            }
        }
        // Schedules the help one second later on a Handler tied to the current thread's looper,
        // after the views above have been stored.
        Handler().postDelayed({
            showEditScoreHelp()
        }, 1000)
    }

    /**
     * Requests the over commentary for one inning by match id, team id and inning number. The
     * callback treats matchInning as matchInnings[0]: after storing the overs it removes index 0
     * and continues with the new head.
     */
    fun loadInningCommentary(matchInning: MatchInning) {
        val call = NorviRex.apiClient.getOverCommentary(Utils.getAccessToken(this), NorviRex.getApp().accessToken2, matchId.toString(), matchInning.teamId.toString(), matchInning.inning.toString())
        ApiClient.callApi("get_over_commentary", call, object : ApiCallback {
            override fun onResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                // On an API error the progress dialog is hidden and the chain stops, so later
                // innings and the sync data are not requested.
                if (errorResponse != null) {
                    Utils.hideProgress(changeDialog)
                    Logger.log("getCommentary overs $errorResponse")
                    return
                }
                try {
                    val jsonArry = baseResponse!!.jsonArray
                    Logger.log("getCommentary overs ${jsonArry}")
                    gson = Gson()
                    if (matchInning.inning == 1) {
                        firstInningsOvers.clear()
                        // A null or empty array leaves this inning's list empty, but the chain
                        // still moves on to the next inning.
                        if (jsonArry != null && jsonArry.length() > 0) {
                            (0 until jsonArry.length()).mapTo(firstInningsOvers) {
                                // Each array element is turned back into a string and parsed by
                                // Gson, then tagged so later code can tell which team and inning
                                // the over belongs to.
                                val overData = gson.fromJson(jsonArry[it].toString(), OverCommentaryData::class.java)
                                overData.teamId = matchInning.teamId
                                overData.innings = matchInning.inning
                                overData
                            }
                        }

                        relayInningStart(this@ScoreboardEditActivityKt, matchInning)
                        // Load the next inning's commentary, or the sync data once all innings are loaded
                        if (matchInnings.size > 0) {
                            // Example: with innings [1, 2], the inning 1 callback removes 1, sees
                            // [2] and loads inning 2; that callback removes 2, finds the list
                            // empty and calls loadSyncData(2).
                            matchInnings.removeAt(0)
                            if (matchInnings.size > 0)
                                loadInningCommentary(matchInnings[0])
                            else
                                loadSyncData(1)
                        } else {
                            // When the queue is already empty there is nothing to remove, and
                            // loading ends with the sync data for this inning.
                            loadSyncData(1)
                        }
                    } else if (matchInning.inning == 2) {
                        secondInningsOvers.clear()
                        if (jsonArry != null && jsonArry.length() > 0) {
                            (0 until jsonArry.length()).mapTo(secondInningsOvers) {
                                val overData = gson.fromJson(jsonArry[it].toString(), OverCommentaryData::class.java)
                                overData.teamId = matchInning.teamId
                                overData.innings = matchInning.inning
                                overData
                            }
                        }
                        relayInningEnd(this@ScoreboardEditActivityKt, matchInning)

                        if (matchInnings.size > 0) {
                            matchInnings.removeAt(0)
                            if (matchInnings.size > 0)
                                loadInningCommentary(matchInnings[0])
                            else
                                loadSyncData(2)
                        } else {
                            loadSyncData(2)
                        }
                    } else if (matchInning.inning == 3) {
                        thirdInningsOvers.clear()
                        if (jsonArry != null && jsonArry.length() > 0) {
                            (0 until jsonArry.length()).mapTo(thirdInningsOvers) {
                                val overData = gson.fromJson(jsonArry[it].toString(), OverCommentaryData::class.java)
                                overData.teamId = matchInning.teamId
                                overData.innings = matchInning.inning
                                overData
                            }
                        }
                        relayInningOverUpdate(this@ScoreboardEditActivityKt, matchInning, matchInning.teamId)

                        if (matchInnings.size > 0) {
                            matchInnings.removeAt(0)
                            if (matchInnings.size > 0)
                                loadInningCommentary(matchInnings[0])
                            else
                                loadSyncData(3)
                        } else {
                            loadSyncData(3)
                        }
                    } else if (matchInning.inning == 4) {
                        // Inning 4 is handled as the last one: it does not remove itself from
                        // matchInnings and goes straight to loadSyncData(4).
                        fourthInningsOvers.clear()
                        if (jsonArry != null && jsonArry.length() > 0) {
                            (0 until jsonArry.length()).mapTo(fourthInningsOvers) {
                                val overData = gson.fromJson(jsonArry[it].toString(), OverCommentaryData::class.java)
                                overData.teamId = matchInning.teamId
                                overData.innings = matchInning.inning
                                overData
                            }
                        }

                        relayInningRefresh(this@ScoreboardEditActivityKt, matchInning)
                        loadSyncData(4)
                    }


                } catch (e: JSONException) {
                    // Any parse or runtime failure hides the progress dialog and ends the chain
                    // without requesting sync data.
                    e.printStackTrace()
                    Utils.hideProgress(changeDialog)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Utils.hideProgress(changeDialog)
                }
            }

        })

    }

    /**
     * Starts the loading chain; the progress dialog shown here stays up until a sync response or a
     * failure hides it.
     */
    fun loadMatchDetail() {
        changeDialog = Utils.showProgress(this, true)
        val call = NorviRex.apiClient.getScorecard(Utils.getAccessToken(this), NorviRex.getApp().accessToken2, matchId)
        ApiClient.callApi("get_score_card", call, object : ApiCallback {
            override fun onResponse(t: ErrorResponse?, response: BaseResponse?) {
                if (t != null) {
                    Logger.log("err $t")
                    Utils.hideProgress(changeDialog)
                    return
                }
                val jsonBigTournament = response?.data as JsonObject
                if (jsonBigTournament != null) {
                    Logger.log("getMatchDetail $jsonBigTournament")

                    try {
                        // Converts the Gson tree to org.json by reparsing its string form, so
                        // getJSONObject and optJSONArray can be used.
                        val matchJson = JSONObject(jsonBigTournament.toString())

                        // getJSONObject throws JSONException if a team key is missing; a missing
                        // innings array instead gives null, and that team adds no innings.
                        val teamAJson = matchJson.getJSONObject("team_a")
                        val teamBJson = matchJson.getJSONObject("team_b")
                        val inningsArrayA = teamAJson.optJSONArray("innings")
                        val inningsArrayB = teamBJson.optJSONArray("innings")
                        val matchTeamA = ArrayList<MatchInning>()
                        val matchTeamB = ArrayList<MatchInning>()

                        if (inningsArrayA != null && inningsArrayA.length() > 0) {
                            (0 until inningsArrayA.length()).mapTo(matchTeamA) { it ->
                                val matchTeamA = inningsArrayA.getJSONObject(it)
                                // Each inning is built from its JSON with that team's name from
                                // the response, and its teamA is set from this activity's
                                // teamAName.
                                val match = MatchInning(matchTeamA, teamAJson.optString("name"))
                                match.teamA = teamAName
                                match
                            }
                        }

                        if (inningsArrayB != null && inningsArrayB.length() > 0) {
                            (0 until inningsArrayB.length()).mapTo(matchTeamB) { it ->
                                val matchTeamB = inningsArrayB.getJSONObject(it)
                                val match = MatchInning(matchTeamB, teamBJson.optString("name"))
                                match.teamB = teamBName
                                match
                            }
                        }
                        matchInnings.clear()
                        matchInnings.addAll(matchTeamA)
                        matchInnings.addAll(matchTeamB)
                        // Example: team A innings 1 and 3 plus team B innings 2 and 4 merge as [1,
                        // 3, 2, 4] and sort to [1, 2, 3, 4], the order in which the commentary
                        // chain loads them.
                        matchInnings.sortWith(compareBy { it.inning })
                        // With no innings at all, neither commentary nor sync data is requested.
                        if (matchInnings.size > 0) {
                            // Receives the innings count before the chain starts removing entries
                            // from the list.
                            setSelectedPosition(matchInnings.size)
                            loadInningCommentary(matchInnings[0])
                        }
                    } catch (je: JSONException) {
                        je.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * Runs after the last commentary response, with the number of the inning loaded last.
     */
    fun loadSyncData(stackInnings: Int) {
        // Example: after innings 1 and 2 load outside edit mode, header 2 is selected; in edit
        // mode currentInning is used instead.
        if (editMode)
            clickInningsHeader(currentInning)
        else
            clickInningsHeader(stackInnings)

        // The header is selected before this request goes out, so the innings are shown while the
        // sync data loads.
        val call = NorviRex.apiClient.getPostMatchEditData(Utils.getAccessToken(this), NorviRex.getApp().accessToken2, matchId)

        ApiClient.callApi("get_syc_scoring_data", call, object : ApiCallback {
            override fun onResponse(t: ErrorResponse?, response: BaseResponse?) {
                // The progress dialog is hidden on every response, error or not.
                Utils.hideProgress(changeDialog)
                if (t != null) {
                    Logger.log("err $t")
                    // On an error the activity is closed rather than left open without sync data.
                    finish()
                    return
                }

                val jsonBigTournament = response!!.data as JsonObject
                Logger.log("JSON GET_SYNC_REQUEST $jsonBigTournament")

                try {
                    val matchJson = JSONObject(jsonBigTournament.toString())
                    relayScoreJsonUpdate(this@ScoreboardEditActivityKt, matchJson)
                    relayInningsSwitch(this@ScoreboardEditActivityKt, stackInnings)

                    if (!editMode) {
                        // A single-button OK alert, shown only outside edit mode and only after
                        // the sync data has been relayed.
                        Utils.showAlertDialog(this@ScoreboardEditActivityKt,
                                getString(R.string.warning),
                                getString(R.string.warning_msg_editscorecard),
                                "", false, 3, getString(R.string.btn_ok),
                                "", null, false)
                    }

                } catch (je: JSONException) {
                    je.printStackTrace()
                }


            }
        })
    }

    /**
     * Balls whose extra type passes isExtraTypeEditable and that have no dismissed player (id 0)
     * get the options dialog first; every other ball opens the editor directly. The three indexes
     * are passed on unchanged, in the order openEditBall takes them.
     */
    override fun onOverBallSelected(ball: OverBall, position: Int, parentPosition: Int, index: Int) {
        Logger.log("${ball.ball}  pos $position  parnt pos $parentPosition")
        if (isExtraTypeEditable(ball.extraTypeId) && ball.dismissPlayerId == 0) {
            showBallOptionsDialog(ball, position, parentPosition, index)
        } else {
            openEditBall(ball, position, parentPosition, index)
        }
    }

    fun hideGuide() {
        scoreboardHelper?.hide()
    }

    override fun onInsightsAction(value: Int?, message: String?) {

        // Value 0 edits the stored ball, with ballIndex2, overIndex and ballIndex in the slots
        // that onOverBallSelected fills with position, parentPosition and index. Value 1 asks for
        // delete confirmation, and any other value or null does nothing.
        when (value) {
            0 -> {
                openEditBall(selectedBall, ballIndex2, overIndex, ballIndex)
            }

            1 -> {
                val listener = object : View.OnClickListener {
                    override fun onClick(view: View) {
                        when (view.id) {
                            // Only the action button of the confirmation triggers
                            // relayFirstAction; the cancel button does nothing here.
                            com.norvirex.bermudaCricket.R.id.btnAction -> {
                                relayFirstAction(this@ScoreboardEditActivityKt)
                            }
                        }
                    }
                }
                Utils.showAlertDialog(this@ScoreboardEditActivityKt, getString(R.string.title_delete_ball), getString(R.string.msg_delete_ball), "", true, 1, getString(R.string.btn_warning), getString(R.string.btn_cancel), listener, false)
            }
        }
    }
}
