package com.norvirex.norvirex.insights

import android.Manifest.permission
import android.app.Activity
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.SuggestedBattingOrder
import com.norvirex.norvirex.model.SuggestedBowlingSection
import com.norvirex.norvirex.model.TopThreeBatsman
import com.norvirex.norvirex.scorecard.FloatingViewService
import com.norvirex.norvirex.scorecard.MatchScoreNotificationService
import app.search.Analytics
import app.search.InsightsListener
import app.util.AppUtils
import app.shared.ui.util.showSuccessBar
import app.shared.ui.widget.Tooltip
import kotlinx.android.synthetic.main.activity_live_match_insights.*

class LiveMatchInsightsActivityKt : BaseActivity(), View.OnClickListener, InsightsListener, Tooltip.Callback {

    var attackingPlayerAdapterTeamA: AttackingPlayerAdapter? = null
    var labels: ArrayList<String>? = null
    var fightingTotalAdapter: FightingTotalAdapterKt? = null

    var matchId: Int = 0
    var sourceTag: String? = ""
    var currentPosition: Int = 0
    var graphConfig: GraphConfig? = null
    var suggestedBowlingSections: ArrayList<SuggestedBowlingSection>? = null
    var actualSuggestedBattingOrder: SuggestedBattingOrder? = null
    var attackingBatsman: TopThreeBatsman? = null
    var topBatsman: TopThreeBatsman? = null
    lateinit var wicketTaikingBowlersAdapterTeamA: AttackingPlayerAdapter
    lateinit var wicketTaikingBowlersAdapterTeamB: AttackingPlayerAdapter
    var typeface: Typeface? = null
    internal lateinit var shareView: View
    var helpIconView: SquaredImageView? = null
    lateinit var mMessageReceiver: MatchEventReceiver
    var batsmanAnalysis: TopThreeBatsman? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_match_insights)
        Analytics.getInstance(this)
        title = getString(R.string.title_match_insight, "(Live)")
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Falls back to 0 when no match id is passed in.
        matchId = intent.getIntExtra("match_id", 0)
        mMessageReceiver = MatchEventReceiver()


        cardTop.visibility = View.GONE
        topTabLayout.visibility = View.VISIBLE
        topTabLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))

        cardTopBowling.visibility = View.GONE
        topBowlingTabLayout.visibility = View.VISIBLE
        topBowlingTabLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))
        initControls()

        initSectionLayouts()
        if (intent.hasExtra("pro_from_tag"))
            // sourceTag stays "" when the extra is absent, and that value is what gets logged.
            sourceTag = intent.extras!!.getString("pro_from_tag")


        // An analytics failure is only printed so the screen still opens and loads insights.
        try {
            Analytics.getInstance(this)
                    .logEvent("pro_live_match_insights_activity", "matchId", matchId.toString(), "source", sourceTag)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        showQuickInsights()


    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)
        val filter = menu.findItem(R.id.action_filter)
        val search = menu.findItem(R.id.action_search)
        val info = menu.findItem(R.id.action_info)
        // The shared search menu is reused here; only the info action applies to this screen.
        filter.isVisible = false
        search.isVisible = false
        info.isVisible = true
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item!!.itemId == android.R.id.home) {
            // RESULT_OK is set before the activity closes so the caller sees it on Up navigation.
            setResult(Activity.RESULT_OK)
            onBackPressed()
        } else if (item.itemId == R.id.action_info) {
            showInfoDialog()
        }
        // Falls through to the base handler even after handling the item here.
        return super.onOptionsItemSelected(item)

    }

    fun showInfoDialog() {
        AppUtils.showInfoPopup(this, getString(R.string.menu_match_insight),
                getString(R.string.info_match_insights), "", true, 4, getString(R.string.btn_ok), "", null, false)
    }


    fun checkStoragePermissionAndShare() {

        // Before Android M storage permission is granted at install time, so sharing can proceed
        // directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareInsights()
            return
        }
        if (ContextCompat.checkSelfPermission(this@LiveMatchInsightsActivityKt, permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            val dialogClickListener = View.OnClickListener { view ->
                when (view.id) {
                    // Request code 102 must match the check in onRequestPermissionsResult, which
                    // resumes sharing once the permission is granted.
                    R.id.btnAction -> requestPermissions(arrayOf(permission.WRITE_EXTERNAL_STORAGE), 102)
                    R.id.btnCancel -> {
                        // Cancelling abandons the share, so the icons are shown again.
                        setShareIconsVisible(true)
                    }
                }
            }

            AppUtils.showPermissionDialog(this, R.drawable.files_graphic, getString(R.string.permission_title),
                    getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now),
                    dialogClickListener, false)

        } else {
            shareInsights()
        }
    }

    override fun onPause() {

        try {
            super.onPause()
            val localBroadcastManager = LocalBroadcastManager.getInstance(this)
            // Pairs with the registration in onResume, so live updates reach this screen only
            // while it is in the foreground.
            localBroadcastManager.unregisterReceiver(mMessageReceiver)
            // Keep the MQTT connection alive while the floating score view or the score
            // notification still needs it, and drop only the insight subscriptions; otherwise
            // nothing else uses it, so disconnect entirely.
            if (!AppUtils.isServiceRunning(this, FloatingViewService::class.java) && !AppUtils.isServiceRunning(this, MatchScoreNotificationService::class.java))
                NorviRex.getInstance().disconnectMqtt(false)
            else
                NorviRex.getInstance().unsubscribeInsightTopics()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results for other request codes are left to the base class.
        if (requestCode == 102) {
            // Rechecks the permission itself instead of reading grantResults, so the outcome
            // depends only on the current grant state.
            if (ContextCompat.checkSelfPermission(this, permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                if (shareView == null)
                    showSuccessBar(getString(R.string.something_wrong))
                else
                    shareInsights()
            } else {
                // On denial, the share icons hidden for sharing are shown again so the user can
                // retry.
                setInfoShareIconsVisible(true)
                showSuccessBar(getString(R.string.permission_not_granted))
            }
        }
    }

    override fun onResume() {
        try {
            super.onResume()
            // Register mMessageReceiver to receive messages.
            val localBroadcastManager = LocalBroadcastManager.getInstance(this)
            // The action string must match the one used to broadcast MQTT data, or no live updates
            // arrive.
            localBroadcastManager.registerReceiver(mMessageReceiver,
                    IntentFilter("intent_filter_mqtt_data"))
            // Connect or subscribe shortly after the screen comes back
            android.os.Handler().postDelayed({
                if (!NorviRex.getInstance().isMqttConnected) {
                    NorviRex.getInstance().startMatchTopic(NorviRex.TopicType.MATCH, selectedInning, false, 1)
                } else {
                    NorviRex.getInstance().subscribeInsightTopics(1)
                }
            }, 2000)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun showToolTip(view: View, msg: String, duration: Long) {
        if (view is SquaredImageView)
            // Only a SquaredImageView anchor is remembered as the help icon; other anchors leave
            // the previous reference in place.
            helpIconView = view

        val toolTipView = Tooltip.ToolTipBuilder(101)
        toolTipView.style(R.style.ToolTipLayout)
        toolTipView.anchor(view, Tooltip.ToolTipPosition.BOTTOM)
        toolTipView.animate(Tooltip.ToolTipAnimation.DEFAULT, duration)
        // Auto-hide lets the tooltip dismiss itself after the given animation duration.
        toolTipView.autoHide(true)
        toolTipView.text(msg)
        toolTipView.contentView(this)
        toolTipView.overlay(false)
        toolTipView.maxWidth(true)
        toolTipView.color(typeface)
        toolTipView.build()
        val tooltipManager = Tooltip.create(this, toolTipView)
        tooltipManager.show()
    }
}
