/*
 * Lets the user edit a recorded match scorecard over by over, for up to four innings, each held as
 * a list of over commentary data. Each innings is bound to its own RecyclerView. Taps on a bowler
 * or batsman open ChangesPlayerActivityKt with the player, team, match id and positions packed as
 * intent extras, and the reply comes back through startActivityForResult under a request code.
 * Once a bowler is chosen, assignBowlerToBalls stamps that bowler on every ball of the over and
 * writes each ball to the app cache. Three showcase tutorials share one scoreboardHelper, and a
 * string list of applied changes collects title and detail entries.
 */
package com.norvirex.norvirex.scorecardedit

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.search.InsightsListener
import app.search.OverBallSelectListener
import app.insights.compare.FilterDialogFragment
import app.core.ui.showcase.ShowcaseListener
import app.core.ui.showcase.ShowcaseView
import app.util.AppUtils
import app.logger.util.Logger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.MatchInning
import com.norvirex.norvirex.model.OverBall
import com.norvirex.norvirex.model.OverCommentaryData
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.PlayerDetail
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONObject

/**
 * The activity is its own click listener, ball-selection listener and insights listener, so
 * adapters built with `this` call straight back into methods such as showBallOptionsDialog and
 * onPlayerClick.
 */
class ScoreboardEditActivityKt : BaseActivity(), View.OnClickListener, OverBallSelectListener, InsightsListener {

    /**
     * Sent as the "match_id" extra with every player-change request.
     */
    var matchId: Int = 0
    /**
     * Written only through setSelectedPosition.
     */
    var currentOver = 0
    /**
     * Compared against an innings' teamId to choose which of the two team names labels that
     * innings.
     */
    var currentInnings = 0
    var teamAName = ""
    var teamBName = ""

    //selection
    var selectedBall: OverBall? = null
    /**
     * Over index of the ball last passed to showBallOptionsDialog.
     */
    var overIndex = 0
    /**
     * Ball index within that over, taken from the ballPOs argument.
     */
    var ballIndex = 0
    /**
     * Holds the Int passed as the view argument of showBallOptionsDialog, not a View object.
     */
    var ballIndex2 = 0


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_bedge_info, menu)
        // The menu is inflated before delegating, so the info action appears next to any items the
        // base class adds.
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Home closes the screen and the info item opens a help dialog. Both cases still fall through
     * to the superclass, whose result is returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
            R.id.action_info -> {
                showInfoDialog(getString(R.string.title_scoreboard_edit), getString(R.string.info_scoreboard_edit))
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The position argument is not read. The layout is always shown, but the adapter is created
     * only when thirdInningsOvers has entries. With no overs, the lateinit thirdInningsAdapter
     * stays unset and must not be read.
     */
    fun bindThirdInnings(inning: MatchInning, position: Int) {
        if (thirdInningsOvers.size > 0) {
            thirdInningsAdapter = OverEditScorecardAdapterKt(R.layout.raw_over_edit_scorecard, thirdInningsOvers, this, 3)
            findViewById<RecyclerView>(R.id.recycle3rdInn).adapter = thirdInningsAdapter
        }

        findViewById<RelativeLayout>(R.id.lay3rdInn).visibility = View.VISIBLE
        // For example, with currentInnings 12, an innings whose teamId is 12 is labelled teamAName
        // and any other teamId gets teamBName.
        findViewById<TextView>(R.id.tv3rdInnTeamName).text = if (inning.teamId == currentInnings) teamAName else teamBName
        findViewById<TextView>(R.id.tv3rdInnScore).text = inning.scoreSummary
        findViewById<TextView>(R.id.tv3rdInnOvers).text = inning.overSummary

        // Only taps on a row's tvBowler child act; a plain row tap does nothing.
        findViewById<RecyclerView>(R.id.recycle3rdInn).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {}
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when (view.id) {
                    R.id.tvBowler -> {
                        val i = Intent(this@ScoreboardEditActivityKt, ChangesPlayerActivityKt::class.java)
                        // Sends the over's first bowler, so bowlers must be non-null and non-empty
                        // at that row position or the call throws.
                        i.putExtra("extra_player", thirdInningsOvers[position].bowlers!![0])
                        i.putExtra("teamId", thirdInningsOvers[position].bowlers!![0].teamId)
                        i.putExtra("match_id", matchId)
                        i.putExtra("extra_is_bowler_change", true)
                        i.putExtra("position", position)
                        // The row position is returned in "position" so the reply can be matched
                        // to the over whose bowler changed.
                        startActivityForResult(i, requestThirdInnings)
                    }
                }
            }
        })
    }


    /**
     * Mirrors bindThirdInnings for the fourth innings. The adapter is built only when
     * fourthInningsOvers is non-empty, and bowler taps start the change screen under
     * requestFourthInnings.
     */
    fun bindFourthInnings(inning: MatchInning) {
        if (fourthInningsOvers.size > 0) {
            fourthInningsAdapter = OverEditScorecardAdapterKt(R.layout.raw_over_edit_scorecard, fourthInningsOvers, this, 4)
            findViewById<RecyclerView>(R.id.recycle4thInn).adapter = fourthInningsAdapter
        }

        findViewById<RelativeLayout>(R.id.lay4thInn).visibility = View.VISIBLE

        findViewById<TextView>(R.id.tv4thInnTeamName).text = if (inning.teamId == currentInnings) teamAName else teamBName
        findViewById<TextView>(R.id.tv4thInnScore).text = inning.scoreSummary
        findViewById<TextView>(R.id.tv4thInnOvers).text = inning.overSummary

        findViewById<RecyclerView>(R.id.recycle4thInn).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {}
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when (view.id) {
                    R.id.tvBowler -> {
                        val i = Intent(this@ScoreboardEditActivityKt, ChangesPlayerActivityKt::class.java)
                        i.putExtra("extra_player", fourthInningsOvers[position].bowlers!![0])
                        i.putExtra("teamId", fourthInningsOvers[position].bowlers!![0].teamId)
                        i.putExtra("match_id", matchId)
                        i.putExtra("extra_is_bowler_change", true)
                        i.putExtra("position", position)
                        startActivityForResult(i, requestFourthInnings)
                    }
                }
            }
        })
    }

    // Request codes for ChangesPlayerActivityKt results
    val requestInsertBall2ndInn: Int
    val requestInsertBall3rdInn: Int
    private val firstInningsBatsmanRequest: Int
    private val fourthInningsBatsmanRequest: Int
    private val requestThirdInnings: Int
    private val requestFourthInnings: Int

    /**
     * One list per innings. The positions handed to adapter callbacks are indexes into these
     * lists, so they must stay in the same order as what is shown.
     */
    var firstInningsOvers: ArrayList<OverCommentaryData> = ArrayList()
    var secondInningsOvers: ArrayList<OverCommentaryData> = ArrayList()
    var thirdInningsOvers: ArrayList<OverCommentaryData> = ArrayList()
    var fourthInningsOvers: ArrayList<OverCommentaryData> = ArrayList()

    /**
     * Bowler applied by assignBowlerToBalls.
     */
    var bowler: Player? = null
    lateinit var gson: Gson
    lateinit var thirdInningsAdapter: OverEditScorecardAdapterKt
    lateinit var fourthInningsAdapter: OverEditScorecardAdapterKt

    /**
     * Stores the given row position as the current over.
     */
    fun setSelectedPosition(position: Int) {
        currentOver = position
    }

    var scoreboardHelper: ShowcaseView? = null
    private var batsmanView: View? = null
    private var bowlerView: View? = null
    private var ballView: View? = null

    /**
     * These setters only keep references to views. The tutorial methods take their target view as
     * a parameter instead.
     */
    fun setBallView(ballView: View?) {
        this.ballView = ballView
    }

    fun setBatsmanView(batsmanView: View?) {
        this.batsmanView = batsmanView
    }

    fun setBowlerView(bowlerView: View?) {
        this.bowlerView = bowlerView
    }



    /**
     * currentInn picks one of the four over lists, and position is the over index in it, which
     * must be in range with a non-null balls list. For example, with a 6-ball over and bowler
     * pkPlayerId 57, all six balls get bowlerPlayerID 57 and isEdit true, and the cache is updated
     * six times. Any innings number other than 1 to 4 does nothing.
     */
    fun assignBowlerToBalls(currentInn: Int, position: Int) {
        when (currentInn) {
            1 -> {
                var j = 0
                val n2 = firstInningsOvers[position].balls!!.size
                while (j < n2) {
                    // Innings 1 dereferences bowler with `!!`, so it needs a bowler already set.
                    firstInningsOvers[position].balls!![j].bowlerPlayerID = bowler?.pkPlayerId!!
                    firstInningsOvers[position].balls!![j].isEdit = true
                    NorviRex.getApp().cache.updateOverBall(firstInningsOvers[position].balls!![j]) //update over commentary
                    j++
                }
            }
            2 -> {
                var j = 0
                val n2 = secondInningsOvers[position].balls!!.size
                while (j < n2) {
                    // Here a missing bowler writes 0 as the bowler id.
                    secondInningsOvers[position].balls!![j].bowlerPlayerID = bowler?.pkPlayerId ?: 0
                    secondInningsOvers[position].balls!![j].isEdit = true
                    NorviRex.getApp().cache.updateOverBall(secondInningsOvers[position].balls!![j]) //update over commentary
                    j++
                }
            }
            3 -> {
                var j = 0
                val n2 = thirdInningsOvers[position].balls!!.size
                while (j < n2) {
                    thirdInningsOvers[position].balls!![j].bowlerPlayerID = bowler?.pkPlayerId ?: 0
                    thirdInningsOvers[position].balls!![j].isEdit = true
                    NorviRex.getApp().cache.updateOverBall(thirdInningsOvers[position].balls!![j]) //update over commentary
                    j++
                }
            }
            4 -> {
                var j = 0
                val n2 = fourthInningsOvers[position].balls!!.size
                while (j < n2) {
                    fourthInningsOvers[position].balls!![j].bowlerPlayerID = bowler?.pkPlayerId ?: 0
                    fourthInningsOvers[position].balls!![j].isEdit = true
                    NorviRex.getApp().cache.updateOverBall(fourthInningsOvers[position].balls!![j]) //update over commentary
                    j++
                }
            }
        }
    }

    /**
     * Returns early on a null target after logging, since the showcase needs a view to highlight.
     * Any open tutorial is dismissed first, so only one scoreboardHelper is ever live.
     */
    fun showEditBallTutorial(b: View?) {
        if (b == null) {
            Logger.log("view null")
            return
        }

        if (scoreboardHelper != null) {
            scoreboardHelper?.dismiss()
        }

        val listener = object : ShowcaseListener {
            override fun onViewClick(type: Int, userClick: View?) {
                // A language tap switches the showcase language, closes the current tutorial and
                // hands the same target to onShowcaseLanguageChanged so it can be shown again.
                if (type == R.id.tvShowCaseLanguage) {
                    AppUtils.switchShowcaseLanguage(this@ScoreboardEditActivityKt)
                    scoreboardHelper?.dismiss()
                    onShowcaseLanguageChanged(b)

                } else if (type == b.id) {
                    dismissScoreboardHelper()
                    onEditBallShowcaseDone()

                }
            }
        }

        scoreboardHelper = ShowcaseView(this, b)

        scoreboardHelper?.apply {
            setHighlightType(0)
            setTitle(AppUtils.getLocaleString(this@ScoreboardEditActivityKt, R.string.title_edit_ball))
            setDescription(AppUtils.getLocaleString(this@ScoreboardEditActivityKt, R.string.edit_ball_detail))
            setLanguageText(AppUtils.getLocaleString(this@ScoreboardEditActivityKt, R.string.guide_language))
            // Pads the highlight by 4 dp converted to pixels, for example 8 px on a screen with
            // density 2.0.
            setHighlightPadding(AppUtils.dpToPx(this@ScoreboardEditActivityKt, 4))
            setTargetClickListener(b.id, listener)
            setViewClickListener(R.id.tvShowCaseLanguage, listener)

            show()
        }
    }

    /**
     * Saves the ball and its positions in the selection fields before showing the dialog, so they
     * stay available while the dialog is open. The dialog offers two options, edit ball and delete
     * ball, neither preselected.
     */
    fun showBallOptionsDialog(ball: OverBall, view: Int, overPos: Int, ballPOs: Int) {
        this.selectedBall = ball
        this.ballIndex2 = view
        this.overIndex = overPos
        this.ballIndex = ballPOs


        val filterData = ArrayList<FilterModel>()
        filterData.add(FilterModel(getString(R.string.title_edit_ball), false))
        filterData.add(FilterModel(getString(R.string.delete_ball), false))

        val dialog = FilterDialogFragment.newInstance()
        // Style 1 is DialogFragment's no-title style, and theme 0 keeps the default theme.
        dialog?.setStyle(1, 0)
        val args = Bundle()

        // The title reads wide ball when extraTypeId is 1 and no ball for every other extra type.
        args.putString("dialog_title", getString(if (ball.extraTypeId == 1) R.string.wide_ball else R.string.no_ball))
        args.putString("filterType", "")
        args.putParcelableArrayList("filter_data", filterData)
        args.putInt("selectedFilter", -1)
        dialog?.arguments = args

        dialog?.isCancelable = true
        val ft = supportFragmentManager
        // Shown under the tag "fragment_alert" through the activity's fragment manager, and it can
        // be dismissed by tapping outside.
        dialog?.show(ft, "fragment_alert")
    }

    var changes: JSONArray

    /**
     * Appends one {"title", "detail"} object to changes. Entries keep call order and duplicates
     * are not merged, so calling it with ("Bowler", "Over 3") twice adds two identical objects.
     */
    fun addScoreboardEntry(title: String, detail: String) {
        val jsonObject = JSONObject()
        jsonObject.put("title", title)
        jsonObject.put("detail", detail)
        changes.put(jsonObject)
    }

    /**
     * Same flow as showEditBallTutorial with change-bowler text and highlight type 1. A tap on the
     * target ends in onChangeBowlerShowcaseDone.
     */
    fun showChangeBowlerTutorial(b: View?) {
        if (b == null) {
            Logger.log("view null")
            return
        }

        if (scoreboardHelper != null) {
            scoreboardHelper?.dismiss()
        }

        val listener = object : ShowcaseListener {
            override fun onViewClick(type: Int, userClick: View?) {
                if (type == R.id.tvShowCaseLanguage) {
                    AppUtils.switchShowcaseLanguage(this@ScoreboardEditActivityKt)
                    scoreboardHelper?.dismiss()
                    onShowcaseLanguageChanged(b)

                } else if (type == b.id) {
                    dismissScoreboardHelper()
                    onChangeBowlerShowcaseDone()

                }
            }
        }

        scoreboardHelper = ShowcaseView(this, b)

        scoreboardHelper?.apply {
            setHighlightType(1)
            setTitle(AppUtils.getLocaleString(this@ScoreboardEditActivityKt, R.string.title_change_bowler))
            setDescription(AppUtils.getLocaleString(this@ScoreboardEditActivityKt, R.string.change_bowler_detail))
            setLanguageText(AppUtils.getLocaleString(this@ScoreboardEditActivityKt, R.string.guide_language))
            setHighlightPadding(AppUtils.dpToPx(this@ScoreboardEditActivityKt, 4))
            setTargetClickListener(b.id, listener)
            setViewClickListener(R.id.tvShowCaseLanguage, listener)

            show()
        }

    }


    /**
     * The innings number picks both the over list and the request code passed to
     * startActivityForResult. parentPosition indexes the over and position indexes the batsman
     * within it. An innings outside 1 to 4 adds no player extras and starts with request 0.
     */
    override fun onPlayerClick(player: PlayerDetail, position: Int, parentPosition: Int, currentInnings: Int) {
        Logger.log("${player.playerName}  pos $position  parnt pos $parentPosition")
        val pos = currentInnings
        val i = Intent(this, ChangesPlayerActivityKt::class.java)
        var request = 0
        when (pos) {
            1 -> {
                i.putExtra("extra_player", firstInningsOvers[parentPosition].batsmen!![position])
                i.putExtra("teamId", firstInningsOvers[parentPosition].batsmen!![position].teamId)
                request = firstInningsBatsmanRequest
            }
            2 -> {
                i.putExtra("extra_player", secondInningsOvers[parentPosition].batsmen!![position])
                i.putExtra("teamId", secondInningsOvers[parentPosition].batsmen!![position].teamId)
                request = requestInsertBall2ndInn
            }
            3 -> {
                i.putExtra("extra_player", thirdInningsOvers[parentPosition].batsmen!![position])
                i.putExtra("teamId", thirdInningsOvers[parentPosition].batsmen!![position].teamId)
                request = requestInsertBall3rdInn
            }
            4 -> {
                i.putExtra("extra_player", fourthInningsOvers[parentPosition].batsmen!![position])
                i.putExtra("teamId", fourthInningsOvers[parentPosition].batsmen!![position].teamId)
                request = fourthInningsBatsmanRequest
            }
        }
        i.putExtra("match_id", matchId)
        // false marks this as a batsman change, as opposed to the bowler flow in the bind methods.
        i.putExtra("extra_is_bowler_change", false)
        i.putExtra("position", position)
        // Both indexes travel with the intent so the returned player can be placed back into the
        // same over and slot.
        i.putExtra("extra_parent_position", parentPosition)


        startActivityForResult(i, request)
    }

    /**
     * Unlike the other two tutorials, its listener reacts only to the language view. A tap on the
     * target runs no follow-up callback.
     */
    fun showChangeBatsmanTutorial(b: View?) {
        if (b == null) {
            Logger.log("view null")
            return
        }

        if (scoreboardHelper != null) {
            scoreboardHelper?.dismiss()
        }

        val listener = object : ShowcaseListener {
            override fun onViewClick(type: Int, userClick: View?) {
                if (type == R.id.tvShowCaseLanguage) {
                    AppUtils.switchShowcaseLanguage(this@ScoreboardEditActivityKt)
                    scoreboardHelper?.dismiss()
                    onShowcaseLanguageChanged(b)

                }
            }
        }

        scoreboardHelper = ShowcaseView(this, b)

        scoreboardHelper?.apply {
            setHighlightType(1)
            setTitle(AppUtils.getLocaleString(this@ScoreboardEditActivityKt, R.string.title_change_batsman))
            setDescription(AppUtils.getLocaleString(this@ScoreboardEditActivityKt, R.string.change_batsman_detail))
            setLanguageText(AppUtils.getLocaleString(this@ScoreboardEditActivityKt, R.string.guide_language))
            setHighlightPadding(AppUtils.dpToPx(this@ScoreboardEditActivityKt, 4))
            setTargetClickListener(b.id, listener)
            setViewClickListener(R.id.tvShowCaseLanguage, listener)

            show()
        }

    }

    /**
     * Wraps AppUtils.showAlertDialog with a single OK button, used by the info menu action.
     */
    private fun showInfoDialog(title: String, message: String) {
        AppUtils.showAlertDialog(this, title, message, "", true, 4, getString(R.string.btn_ok), "", null, false)
    }

}
