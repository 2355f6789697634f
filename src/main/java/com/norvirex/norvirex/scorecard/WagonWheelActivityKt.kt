/*
 * Lets the user mark where a ball went on a ground view and which fielders were involved, then
 * hands the result back to the screen that launched it. onCreate reads the ball's runs, dismissal
 * type, striker and any stored ball from the intent, sets up ivGround and labels the field for the
 * batting hand. Touches on the ground, the wicket-keeper button, the player dialog (through
 * onPlayerSelected) and the player-change screen (through onActivityResult) all write into the
 * shared fields. setResultAndFinish then copies those fields onto the launching intent and
 * finishes. The one-time tutorial overlays are chained: the wicket-keeper help runs first, then
 * the settings help.
 */
package com.norvirex.norvirex.scorecard

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.util.DisplayMetrics
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.MatchScore
import com.norvirex.norvirex.model.OverBall
import com.norvirex.norvirex.scorecardedit.ChangesPlayerActivityKt
import app.core.common.showcase.ShowcaseListener
import app.core.common.showcase.ShowcaseView
import app.util.AppConstants
import app.util.FeatureUtils
import app.util.PrefsHelper
import app.util.AppUtils
import app.insights.compare.PlayerSelectionDialog
import app.search.PlayerSelectListener
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_wagon_wheel.*
import app.core.common.text.style.CustomTypefaceSpan

/**
 * Implements PlayerSelectListener so that PlayerSelectionDialog, opened by showFilterDialog,
 * reports the chosen fielder back through onPlayerSelected.
 */
class WagonWheelActivityKt : AppCompatActivity(), PlayerSelectListener {
    /**
     * Tags the ChangesPlayerActivityKt launch so that onActivityResult only handles its own reply.
     */
    private val requestCode = 1

    // The ball being placed: its runs and dismissal from the scoring screen, the striker, and the
    // shot's angle and length with the fielders picked for it, returned in setResultAndFinish.
    var statusText: String? = null
    var comment: String? = null
    var boundary = false
    /**
     * Holds the "match_id" extra, which showFilterDialog passes on to the player dialog.
     */
    var strikerMatchScore = 0
    var strikerPlayer: Player? = null
    var strikerMatchScoreDetail: MatchScore? = null
    var overBall: OverBall? = null
    /**
     * A value of 0 means no drop catch was picked on this screen, so setResultAndFinish falls back
     * to the stored ball's dcPlayerId.
     */
    var dropCatchPlayerId = 0
    /**
     * When both wagonAngle and wagonPrecentage are 0.0, no shot has been placed; btnDone rejects
     * that, while cancel and home set it on purpose.
     */
    var wagonAngle = 0.0
    var wagonPrecentage = 0.0
    /**
     * As the code uses them, runBySaved and runByMissed hold player ids, runByWicket holds the
     * runs-saved count and savedByPlayerId holds the runs-missed count.
     */
    var runBySaved = 0
    var runByWicket = 0
    var runByMissed = 0
    var savedByPlayerId = 0
    /**
     * Each delayed touch sample appends the ground angle here and the matching percentage to
     * oversRunRates; the wicket-keeper tap appends 0.0 to both.
     */
    var ballRunRates: ArrayList<Double>? = ArrayList()
    var oversRunRates: ArrayList<Double>? = ArrayList()
    /**
     * Only one tutorial overlay is kept; both showcase methods hide the current one before they
     * create another.
     */
    var showcaseView: ShowcaseView? = null

    override fun onBackPressed() {
        setResultAndFinish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUtils.setFullScreenWithActionBar()
        setContentView(R.layout.activity_wagon_wheel)

        // ivGround is set up first, before its draw flags, run and end point are assigned below.
        ivGround.initialize()

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        statusText = intent.getStringExtra("extra_wagon_run")
        strikerMatchScore = intent.getIntExtra("match_id", 0)
        boundary = intent.getBooleanExtra("wagon_is_boundary", false)
        strikerPlayer = intent.getParcelableExtra("striker")
        strikerMatchScoreDetail = intent.getParcelableExtra("bat_match_detail")
        if (intent.hasExtra("extra_ball_statistics"))
            overBall = intent.getParcelableExtra("extra_ball_statistics")
        else
            overBall = null
        // With no dismissal type, comment becomes "" rather than null, so the equality checks
        // against the caught types simply fail.
        if (intent.hasExtra("out_type")) {
            comment = intent.getStringExtra("out_type")
        } else
            comment = ""

        //initialize fielder parameter for result return. if we select from player dialog then it modified with corresponding selection.
        dropCatchPlayerId = 0
        wagonAngle = 0.0
        wagonPrecentage = 0.0
        runBySaved = 0
        runByWicket = 0
        runByMissed = 0
        savedByPlayerId = 0


        ivGround.isDraw = true
        ivGround.isEdit = false
        ivGround.isBoundary = boundary
        // A missing or non-numeric statusText counts as zero runs.
        if (!AppUtils.isEmptyString(statusText) || !AppUtils.isEmptyString(comment)) {
            ivGround.run = statusText?.toIntOrNull() ?: 0

            // The keeper button appears only for a dot ball with no dismissal, e.g. statusText "0"
            // with comment "" shows it, while statusText "2" hides it.
            if (ivGround.run == 0 && AppUtils.isEmptyString(comment)) {
                ivWK.visibility = View.VISIBLE
            } else {
                ivWK.visibility = View.GONE
            }
        } else {
            ivGround.run = 0
            ivWK.visibility = View.VISIBLE
        }

        //Edit state of wagon wheel if user already records details
        if (overBall != null) {
            // The end point is restored after a 500 ms delay, presumably so the ground view can be
            // laid out before getEndCoordinate is called. A null wagonPercentage or wagonDegrees
            // on the stored ball counts as 0.0, as in the two lines above.
            Handler().postDelayed(Runnable {
                Logger.d("edit mode")
                ivGround.isEdit = true
                wagonAngle = overBall!!.wagonDegrees?.toDouble() ?: 0.0
                wagonPrecentage = overBall!!.wagonPercentage?.toDouble() ?: 0.0
                // getEndCoordinate turns the stored percentage and angle into a screen point; true
                // selects the x value and false the y value, and invalidate redraws the shot line.
                ivGround.endX =
                    ivGround.getEndCoordinate(
                        wagonPrecentage.toFloat(), wagonAngle.toFloat(),
                        true
                    )
                ivGround.endY = ivGround.getEndCoordinate(
                    wagonPrecentage.toFloat(), wagonAngle.toFloat(),
                    false
                )
                ivGround.invalidate()
            }, 500)
        }


        val metrics: DisplayMetrics = resources.displayMetrics
        if (strikerPlayer != null) {
            // The title is the striker's name, with the batting hand added in parentheses only
            // when it is not blank.
            val battingHandType = strikerPlayer!!.battingHand
            title =
                strikerPlayer!!.name + (if (battingHandType.isNullOrBlank()) "" else " (" + strikerPlayer!!.battingHand + ")")

            // Three cases: a blank hand or rhb (case-insensitive) gets the standard labels; lhb
            // gets the mirrored labels; any other value hides the four label layouts and clears
            // the off and leg text.
            if (!battingHandType.isNullOrBlank() && !battingHandType.equals(
                    getString(
                        R.string.rhb
                    ), true
                )
            ) {
                if (!battingHandType.equals(getString(R.string.lhb), true)) {
                    layTop.visibility = View.GONE
                    layTopCenter.visibility = View.GONE
                    layBottomWagon.visibility = View.GONE
                    layBottomCenter.visibility = View.GONE
                    tvOff.text = ""
                    tvLeg.text = ""
                } else {
                    // left-handed batsman: field labels are mirrored
                    layTop.visibility = View.VISIBLE
                    layTopCenter.visibility = View.VISIBLE
                    layBottomWagon.visibility = View.VISIBLE
                    layBottomCenter.visibility = View.VISIBLE
                    tvThirdMan.text = getString(R.string.fine_lag)
                    tvFineLag.text = getString(R.string.third_man)
                    tvPoint.text = getString(R.string.square_lag)
                    tvSquareLeg.text = getString(R.string.point)
                    tvCover.text = getString(R.string.mid_wicket)
                    tvMidWicket.text = getString(R.string.cover)
                    tvLongOff.text = getString(R.string.long_on)
                    tvLongOn.text = getString(R.string.long_off)
                    tvOff.text = getString(R.string.leg_side)
                    tvLeg.text = getString(R.string.off)
                }
            } else {
                layTop.visibility = View.VISIBLE
                layTopCenter.visibility = View.VISIBLE
                layBottomWagon.visibility = View.VISIBLE
                layBottomCenter.visibility = View.VISIBLE
                tvThirdMan.text = getString(R.string.third_man)
                tvFineLag.text = getString(R.string.fine_lag)
                tvPoint.text = getString(R.string.point)
                tvSquareLeg.text = getString(R.string.square_lag)
                tvCover.text = getString(R.string.cover)
                tvMidWicket.text = getString(R.string.mid_wicket)
                tvLongOff.text = getString(R.string.long_off)
                tvLongOn.text = getString(R.string.long_on)
                tvOff.text = getString(R.string.off)
                tvLeg.text = getString(R.string.leg_side)
            }
        } else {
            // Without a striker, the field labels stay as the layout defines them.
            title = getString(R.string.title_wagon_wheel)
        }

        // Returning false leaves the event to the ground view's own handling; the 400 ms delay
        // then reads its angle and percentage, and every MOVE event posts its own read.
        ivGround.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {}
                    MotionEvent.ACTION_MOVE -> {
                        val rnd = Handler()
                        rnd.postDelayed(Runnable {
                            wagonAngle = ivGround.angle
                            wagonPrecentage = ivGround.percentage
                            ballRunRates?.add(ivGround.angle)
                            oversRunRates?.add(ivGround.percentage)

                        }, 400)

                    }
                    MotionEvent.ACTION_UP -> {
                        val rnd = Handler()
                        rnd.postDelayed(Runnable {
                            wagonAngle = ivGround.angle
                            wagonPrecentage = ivGround.percentage
                            ballRunRates?.add(ivGround.angle)
                            oversRunRates?.add(ivGround.percentage)

                        }, 400)
                    }

                }
                // Any touch on the ground during a caught dismissal reveals the brilliant-catch
                // checkbox, and the keeper icon switches to its inactive image.
                if (comment == "caught_out" || comment == "caught_behind" || comment == "caught_and_bowled"
                    || comment == "caught_out_by_sub" || comment == "caught_behind_by_sub"
                ) {
                    cbBrilliantCatch.visibility = View.VISIBLE
                }
                ivWK.setImageResource(R.drawable.wicket_keeper_deactive)

                return false
            }
        })

        btnDone.setOnClickListener { view ->
            if (wagonAngle == 0.0 && wagonPrecentage == 0.0) {
                FeatureUtils.showBottomSuccessBar(
                    this,
                    getString(R.string.error_wagon_area_select)
                )
            } else {
                setResultAndFinish()
            }
        }

        // Cancel drops the placement but still returns RESULT_OK, together with any fielder
        // choices.
        btnCancel.setOnClickListener { view ->
            wagonAngle = 0.0
            wagonPrecentage = 0.0
            setResultAndFinish()
        }

        // A keeper tap moves the end point to 0,0, flags the ground as a keeper ball and stores
        // fixed non-zero values in place of a touched position.
        ivWK.setOnClickListener { view ->
            ivWK.setImageResource(R.drawable.wicket_keeper_active)
            ivGround.endX = 0.0f
            ivGround.endY = 0.0f
            ivGround.isWK = true
            ivGround.invalidate()
            wagonAngle = 1.0
            wagonPrecentage = 18.0

            ballRunRates?.add(0.0)
            oversRunRates?.add(0.0)
            if (comment == "caught_out" || comment == "caught_behind" || comment == "caught_and_bowled"
                || comment == "caught_out_by_sub" || comment == "caught_behind_by_sub"
            ) {
                cbBrilliantCatch.visibility = View.VISIBLE
            }
        }

        //drop catch button click
        tvDropCatch.setOnClickListener { view ->

            if (intent.hasExtra("extra_fielder_change")) {
                // This local intent shadows the activity's own intent, which is why the extras are
                // read through this.intent.
                val intent = Intent(this, ChangesPlayerActivityKt::class.java)
                this.intent.extras?.let { intent.putExtras(it) }
                startActivityForResult(intent, requestCode)
            } else {
                val title = getString(R.string.select_feieder_for_drop_catch)
                showFilterDialog(title, "dropped_catch")
            }
        }

        // The keeper help runs only while the keeper button is visible; it moves on to the
        // settings help itself.
        if (ivWK.visibility == View.VISIBLE)
            showWicketKeeperHelp()
        else
            showSettingsTutorial()

    }

    /**
     * The settings help appears once per install of the preference; the flag is written straight
     * after the 600 ms post, before the overlay is even shown.
     */
    private fun showSettingsTutorial() {
        val sharedPref = PrefsHelper.getPrefs(this, AppConstants.PREFS_NAME)!!

        val isSeen = sharedPref.getBoolean("pref_key_ww_settings", false)
        if (isSeen) {
            return
        }
        try {
            Handler().postDelayed({
                // If action_settings cannot be found as a view, showFielderShowcase only logs.
                showFielderShowcase(this.findViewById(R.id.action_settings))
            }, 600)
            invalidateOptionsMenu()

            val sharedPref = PrefsHelper.getPrefs(this, AppConstants.PREFS_NAME)!!
            sharedPref.putBoolean("pref_key_ww_settings", true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Once the keeper help has been seen, this goes straight to the settings help so the chain
     * continues.
     */
    private fun showWicketKeeperHelp() {
        val sharedPref = PrefsHelper.getPrefs(this, AppConstants.PREFS_NAME)!!

        val isSeen = sharedPref.getBoolean("key_wk_ww_help", false)
        if (isSeen) {
            showSettingsTutorial()
            return
        }
        try {
            Handler().postDelayed({
                if (this.findViewById<ImageView>(R.id.ivWK) != null)
                    showWicketKeeperShowcase(this.findViewById(R.id.ivWK))
            }, 600)
            invalidateOptionsMenu()

            val sharedPref = PrefsHelper.getPrefs(this, AppConstants.PREFS_NAME)!!
            sharedPref.putBoolean("key_wk_ww_help", true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * The drop-catch item is hidden for every caught dismissal type and shown for all other
     * comments, "" included.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_wagon_wheel, menu)

        menu.findItem(R.id.action_dropped_catch).isVisible =
            comment != "caught_out" && comment != "caught_behind" &&
                    comment != "caught_out_by_sub" && comment != "caught_behind_by_sub" && comment != "caught_and_bowled"

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Handle item selection
        when (item!!.itemId) {
            // Home acts like cancel: it clears the placement and then returns the result.
            android.R.id.home -> {
                wagonAngle = 0.0
                wagonPrecentage = 0.0
                setResultAndFinish()
            }

            R.id.action_dropped_catch -> {
                // Reuses tvDropCatch's click handler, so the menu follows the same choice between
                // activity and dialog.
                tvDropCatch.callOnClick()
            }

            R.id.action_runs_missed -> {
                val title = getString(R.string.runs_missed)
                showFilterDialog(title, "runs_missed")
            }
            R.id.action_runs_saved -> {
                val title = getString(R.string.runs_saved)
                showFilterDialog(title, "runs_saved")
            }
            // Reveals the two wagon switches and hides the brilliant-catch checkbox.
            R.id.action_ww_settings -> {
                val switchWagon = findViewById<SwitchCompat>(R.id.switchWagon)
                switchWagon.visibility = View.VISIBLE
                val switchWagonDot = findViewById<SwitchCompat>(R.id.switchWagonDot)
                switchWagonDot.visibility = View.VISIBLE
                cbBrilliantCatch.visibility = View.GONE
            }

        }
        return super.onOptionsItemSelected(item)

    }

    /**
     * The dialog receives filterType, which comes back unchanged in onPlayerSelected and picks
     * which fields are filled, plus teamId (0 if absent) and the match id.
     */
    private fun showFilterDialog(title: String, filterType: String) {
        val mPopulateDataDialog = PlayerSelectionDialog.newInstance()
        mPopulateDataDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
        val bundle = Bundle()
        bundle.putString("dialog_title", title)
        bundle.putString("filterType", filterType)

        if (intent != null && intent.extras != null) {
            bundle.putInt("teamId", intent.extras!!.getInt("teamId", 0))
        }
        bundle.putInt("match_id", strikerMatchScore)
        mPopulateDataDialog.arguments = bundle
        mPopulateDataDialog.isCancelable = true
        val manager = this.supportFragmentManager
        mPopulateDataDialog.show(manager, "fragment_alert")


    }

    /**
     * Writes onto the activity's own launch intent and returns it. For each fielder value, 0 means
     * it was not set here, so the stored ball's value is used, or 0 without one; e.g.
     * dropCatchPlayerId 0 with dcPlayerId 12 gives playerId 12.
     */
    fun setResultAndFinish() {
        intent.putExtra("playerId", if (dropCatchPlayerId == 0) overBall?.dcPlayerId ?: 0 else dropCatchPlayerId)
        intent.putExtra("extra_wagon_angle", wagonAngle)
        intent.putExtra("extra_wagon_percentage", wagonPrecentage)

        intent.putExtra("rs_playerId", if (runBySaved == 0) overBall?.fkRSPlayerID ?: 0 else runBySaved)
        // "runs_saved" takes runByWicket, and its fallback depends on that count, not on the saver
        // id.
        intent.putExtra("runs_saved", if (runByWicket == 0) overBall?.savedRuns ?: 0 else runByWicket)

        intent.putExtra("rm_playerId", if (runByMissed == 0) overBall?.fkRMPlayerID ?: 0 else runByMissed)
        // "runs_missed" takes savedByPlayerId, which holds the missed-runs count.
        intent.putExtra("runs_missed", if (savedByPlayerId == 0) overBall?.missedRuns ?: 0 else savedByPlayerId)
        intent.putExtra("is_brilliant_catch", if (cbBrilliantCatch.isChecked) 1 else 0)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * For example, dropped_catch with player 7 and run 2 sets dropCatchPlayerId 7, runByMissed 7
     * and savedByPlayerId 2. A null player gives 0 ids, a null run gives 0 runs, and an unknown
     * filterType only refreshes the statement.
     */
    override fun onPlayerSelected(filterType: String?, playerDetail: Player?,  run: Int?) {
        if (filterType.equals("dropped_catch")) {
            dropCatchPlayerId = playerDetail?.pkPlayerId ?: 0
            if (run != null && run > 0) {
                runByMissed = playerDetail?.pkPlayerId ?: 0
                savedByPlayerId = run
            }
        } else if (filterType.equals("runs_missed")) {
            runByMissed = playerDetail?.pkPlayerId ?: 0
            savedByPlayerId = run ?: 0
        } else if (filterType.equals("runs_saved")) {
            runBySaved = playerDetail?.pkPlayerId ?: 0
            runByWicket = run ?: 0
        }
        updateFielderStatement()
    }

    /**
     * Builds up to three clauses, in the order drop catch, runs missed, runs saved, joined by "
     * and ". Player names come from the app cache, and each clause counts only when its id or
     * count is above 0.
     */
    private fun updateFielderStatement() {
        var stm = ""
        if (dropCatchPlayerId > 0)
            stm = getString(R.string.drop_catch_by, NorviRex.getApp().cache.getPlayerName(dropCatchPlayerId))
        if (savedByPlayerId > 0)
            if (!AppUtils.isEmptyString(stm))
                stm += " and " + getString(
                    R.string.run_missed_by,
                    savedByPlayerId.toString(),
                    NorviRex.getApp().cache.getPlayerName(
                        runByMissed
                    )
                )
            else
                stm = getString(
                    R.string.run_missed_by,
                    savedByPlayerId.toString(),
                    NorviRex.getApp().cache.getPlayerName(runByMissed)
                )

        if (runByWicket > 0)
            if (!AppUtils.isEmptyString(stm))
                stm += " and " + getString(
                    R.string.run_saved_by,
                    runByWicket.toString(),
                    NorviRex.getApp().cache.getPlayerName(
                        runBySaved
                    )
                )
            else
                stm = getString(
                    R.string.run_saved_by,
                    runByWicket.toString(),
                    NorviRex.getApp().cache.getPlayerName(runBySaved)
                )

        // The statement is only ever shown and updated here; an empty result leaves the view as it
        // was.
        if (!AppUtils.isEmptyString(stm)) {
            tvFielderStatment.visibility = View.VISIBLE
            tvFielderStatment.text = stm
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only on a successful reply to this screen's own request; missing extras or a
        // missing player reset the catcher to 0.
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            val extras = data!!.extras
            val selectedPlayer: Player? = if (extras!= null) {
                extras.getParcelable("Selected Player")
            } else
                null
            dropCatchPlayerId = selectedPlayer?.pkPlayerId ?: 0
        }
    }

    /**
     * The title assignments in onCreate arrive here; the title is set in Roboto Slab when there is
     * an action bar, and otherwise goes to the platform title.
     */
    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            val s = SpannableString(title)
            s.setSpan(
                CustomTypefaceSpan("", ResourcesCompat.getFont(applicationContext, R.font.roboto_slab_regular)),
                0,
                s.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            AppUtils.setActionBarTitle(s.toString(), supportActionBar, this@WagonWheelActivityKt)
            supportActionBar!!.title = s
        } else
            super.setTitle(title)
    }

    /**
     * Tapping the target hides the overlay; the language button switches language and rebuilds the
     * overlay, so its text is localized again. A null view is only logged.
     */
    fun showFielderShowcase(view: View?) {
        if (view != null) {
            val oclMessageView: ShowcaseListener = object : ShowcaseListener {
                override fun onShowcaseClick(viewId: Int, clickedView: View?) {
                    if (viewId == view.id) {
                        showcaseView!!.hide()
                    } else if (viewId == R.id.tvShowCaseLanguage) {
                        AppUtils.changeLanguage(this@WagonWheelActivityKt)
                        showcaseView!!.hide()
                        showFielderShowcase(view)
                    }
                }
            }

            if (showcaseView != null)
                showcaseView!!.hide()


            showcaseView = ShowcaseView(this@WagonWheelActivityKt, view)
            showcaseView!!.setShape(1)
            showcaseView!!.setTitleText(AppUtils.getLocalizedString(this, R.string.settings_for_fielders))
            showcaseView!!.setContentText(AppUtils.getLocalizedString(this, R.string.settings_msg_for_fielders))
            showcaseView!!.setButtonText(AppUtils.getLocalizedString(this, R.string.guide_language))
            showcaseView!!.setTargetView(view.id, oclMessageView)
            showcaseView!!.show()
        } else {
            Logger.d("null view ")
        }
    }

    /**
     * Tapping the keeper icon hides this overlay and continues with the settings help; the
     * language button rebuilds it on a fresh lookup of ivWK.
     */
    private fun showWicketKeeperShowcase(icon: ImageView?) {
        if (icon == null)
            return
        val oclMessageView: ShowcaseListener = object : ShowcaseListener {
            override fun onShowcaseClick(viewId: Int, clickedView: View?) {
                if (viewId == icon.id) {
                    showcaseView!!.hide()
                    showSettingsTutorial()
                } else if (viewId == R.id.tvShowCaseLanguage) {
                    AppUtils.changeLanguage(this@WagonWheelActivityKt)
                    showcaseView!!.hide()
                    if (findViewById<ImageView>(R.id.ivWK) != null)
                        showWicketKeeperShowcase(findViewById(R.id.ivWK))
                }
            }
        }

        if (showcaseView != null)
            showcaseView!!.hide()


        showcaseView = ShowcaseView(this@WagonWheelActivityKt, icon)
        showcaseView!!.setShape(1)
        showcaseView!!.setTitleText(AppUtils.getLocalizedString(this, R.string.wicket_keeper_title))
        showcaseView!!.setContentText(AppUtils.getLocalizedString(this, R.string.wicketKeeper_help))
        showcaseView!!.setButtonText(AppUtils.getLocalizedString(this, R.string.guide_language))
        showcaseView!!.setTargetView(icon.id, oclMessageView)
        showcaseView!!.show()
    }
}
