/*
 * Shows a list of pro insight cards loaded from the server and lets the user open a sample insight
 * screen for a card or go to the pro plan chooser. onCreate sets up the list, and initViews starts
 * the load. The callback parses the JSON array into ProLearnMoreData with Gson and attaches the
 * adapter on the first successful load. The load, onStop and onStart share loadPending,
 * loadInterrupted and dismissLoadDialog, so a load cut off by onStop runs again on the next
 * onStart. An OK result from the plan chooser is passed back to the caller and this screen closes.
 */
package com.norvirex.norvirex.user

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.PastMatchInsightActivityKT
import com.norvirex.norvirex.insights.PlayerInsighsActivity
import com.norvirex.norvirex.model.ProLearnMoreData
import com.norvirex.norvirex.user.adapter.ProLearnMoreAdapterKt
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import app.search.Analytics
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.util.AppUtils

import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.pro_what_cric_insights.*

import org.json.JSONException

import java.util.Locale

class ProLearnMoreActivityKt : BaseActivity() {

    /**
     * Built once, on the first response that has items, and reused after that.
     */
    var adapter: ProLearnMoreAdapterKt? = null
    var proLearnMoreList = ArrayList<ProLearnMoreData>()
    private val REQUEST_CODE_GO_PRO = 100
    private var shareText = ""
    /**
     * True from the moment the request is enqueued until its callback runs or onStop cancels it.
     */
    private var loadPending = false
    /**
     * Set only by onStop when it cuts off a pending load, and read by onStart to decide whether to
     * reload.
     */
    private var loadInterrupted = false
    /**
     * Wraps the current progress dialog so onStop can close it without keeping its own reference
     * to the dialog.
     */
    private var dismissLoadDialog: (() -> Unit)? = null
    /**
     * Read from the launching intent in initViews before the load starts, and handed to the
     * adapter when it is built.
     */
    var goProHidden = false
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pro_what_cric_insights)
        val actionBar = supportActionBar
        actionBar?.elevation = 0f
        actionBar?.setDisplayHomeAsUpEnabled(true)
        initViews()
        setupItemClickListener()
    }

    private fun setupItemClickListener() {
        // Plain row taps do nothing; only taps on the child buttons inside a card are handled.
        rvList.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }

            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                // Because the cast is to a non-null type, a null item at this position throws
                // instead of reaching the branches below.
                val item = adapter?.getItem(position) as ProLearnMoreData
                if (view?.id == com.norvirex.bermudaCricket.R.id.btnGoPro) {
                    // The card is passed only so its type can be logged with the go-pro analytics
                    // event.
                    openGoProPlan(item)
                } else if (view?.id == R.id.btnSample) {
                    // Opens the sample insights screen matching the card type
                    when (item.type.toString().lowercase(Locale.getDefault())) {
                        "batting", "bowling", "compare" -> {
                            val intent = Intent(this@ProLearnMoreActivityKt, PlayerInsighsActivity::class.java)
                            intent.putExtra("playerId", item.id)
                            intent.putExtra("pro_from_tag", "Sample")
                            intent.putExtra("isSample", true)
                            startActivity(intent)
                            AppUtils.applyTransition(this@ProLearnMoreActivityKt, true)

                        }
                        "team" -> {
                            val intent = Intent(this@ProLearnMoreActivityKt, com.norvirex.norvirex.insights.TeamInsighsActivity::class.java)
                            // The team screen gets the id as a String, while the other branches
                            // put item.id in unchanged.
                            intent.putExtra("teamId", item.id.toString())
                            intent.putExtra("pro_from_tag", "Sample")
                            intent.putExtra("isSample", true)
                            startActivity(intent)
                            AppUtils.applyTransition(this@ProLearnMoreActivityKt, true)
                        }
                        "past_match" -> {
                            val intent = Intent(this@ProLearnMoreActivityKt, PastMatchInsightActivityKT::class.java)
                            intent.putExtra("match_id", item.id)
                            intent.putExtra("isSample", true)
                            intent.putExtra("pro_from_tag", "Sample")
                            startActivity(intent)
                            AppUtils.applyTransition(this@ProLearnMoreActivityKt, true)
                        }
                        "tournament" -> {
                            val intent = Intent(this@ProLearnMoreActivityKt, com.norvirex.norvirex.insights.TournamentInsightsActivityKt::class.java)
                            intent.putExtra("isSample", true)
                            intent.putExtra("tournament_id", item.id)
                            intent.putExtra("title", "Tournament Insights")
                            intent.putExtra("pro_from_tag", "Sample")
                            startActivity(intent)
                            AppUtils.applyTransition(this@ProLearnMoreActivityKt, true)
                        }
                        "GROUND".lowercase(Locale.getDefault()) -> {
                            val intent = Intent(this@ProLearnMoreActivityKt, com.norvirex.norvirex.insights.GroundInsightsActivityKt::class.java)
                            intent.putExtra("isSample", true)
                            intent.putExtra("extra_ground_id", item.id)
                            intent.putExtra("extra_ground_name","Ground Insights")
                            intent.putExtra("pro_from_tag","Sample")
                            startActivity(intent)
                            AppUtils.applyTransition(this@ProLearnMoreActivityKt, true)
                        }
                    }
                }
            }
        })
    }
    /**
     * The tag "getInsightsWhatYouGetData" must match the one onStop cancels. Otherwise a response
     * could arrive after the screen has stopped.
     */
    private fun loadWhatYouGetData() {
        val customDialog = AppUtils.showProgressDialog(this@ProLearnMoreActivityKt, true)
        // Stored so onStop can close this dialog if it cancels the call before the callback runs.
        dismissLoadDialog = { AppUtils.dismissDialog(customDialog) }
        loadPending = true
        ApiClient.enqueueRequest("getInsightsWhatYouGetData", NorviRex.api.getProLearnMoreScreenData(AppUtils.getAccessToken(this@ProLearnMoreActivityKt), NorviRex.getApp().accessToken2), object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                AppUtils.dismissDialog(customDialog)
                loadPending = false
                if (error != null) {
                    Logger.d("getInsightsWhatYouGetData err " + error)
                } else {
                    Logger.d("getInsightsWhatYouGetData " + response!!.data)
                    try {
                        val jsonArray = response.jsonArray
                        // A null or empty array leaves the current list and adapter as they are,
                        // so the screen keeps what it had.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            val gson = Gson()
                            proLearnMoreList.clear()
                            val userListType = object : TypeToken<ArrayList<ProLearnMoreData>>() {}.type
                            // The parse replaces the list object. The adapter is only created
                            // while it is still null.
                            proLearnMoreList = gson.fromJson(jsonArray.toString(), userListType)
                            if (adapter == null) {
                                adapter = ProLearnMoreAdapterKt(R.layout.raw_pro_learn_more, proLearnMoreList,goProHidden)
                                rvList.adapter = adapter
                            }

                        }
                    } catch (err: JSONException) {
                        err.printStackTrace()
                    }
                }
            }
        })
    }
    private fun initViews() {
        // Read before loadWhatYouGetData so that the value is set when the adapter is built.
        goProHidden = intent.getBooleanExtra("extra_hide_go_pro",false)
        rvList.layoutManager = LinearLayoutManager(this)
        // Adds 12dp of top padding, converted to pixels for the current screen density.
        rvList.setPadding(0,AppUtils.dpToPx(this,12),0,0)
        rvList.isNestedScrollingEnabled = false
        title = getString(R.string.menu_cric_insight)
        loadWhatYouGetData()
        // An analytics failure is caught and printed so it cannot stop the screen from opening.
        try {
            Analytics.getInstance(this)
                .logEvent("ch_pro_learn_more_visit")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun openGoProPlan(item: ProLearnMoreData) {
        val intent = Intent(this, ActivityChooseProPlan::class.java)
        // Request code 100 is the one onActivityResult checks to know that the plan chooser
        // returned.
        startActivityForResult(intent,REQUEST_CODE_GO_PRO)
        AppUtils.applyTransition(this@ProLearnMoreActivityKt, true)
        try {
            Analytics.getInstance(this)
                .logEvent("learn_more_go_pro_click", "cardType", item.type)

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Formats shareText into the share string resource and passes it to the share bottom sheet
     * through its arguments bundle. The screen title is used as both the content type and the
     * content name.
     */
    private fun shareMonthlyScorerContest() {
        try {
            val text = getString(R.string.share_monthly_scorer_contest,shareText)
            val shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(null)
            val bundleShare = Bundle()
            bundleShare.putString("extra_share_type", "text/plain")
            bundleShare.putString("dialog_title", "Share via")
            bundleShare.putString("extra_share_text", text)
            bundleShare.putBoolean("extra_is_share", true)
            bundleShare.putString("extra_share_content_type", title as String?)
            bundleShare.putString("extra_share_content_name", title as String?)
            shareBottomSheetFragment.arguments = bundleShare
            shareBottomSheetFragment.show(supportFragmentManager, shareBottomSheetFragment.tag) }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from the plan chooser is forwarded. The caller gets the same data
        // intent, and any other result leaves this screen open.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_GO_PRO) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }
    /**
     * Closes the screen directly instead of going through the default back handling.
     */
    override fun onBackPressed() {
        finish()
    }
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            R.id.action_share -> {
                // Sharing runs only when shareText has non-blank text, but the item is reported as
                // handled either way.
                if(!shareText.isBlank()) {
                    shareMonthlyScorerContest()
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onStart() {
        super.onStart()
        // The flag is cleared before reloading, so a single stop leads to only one retry.
        if (loadInterrupted) {
            loadInterrupted = false
            loadWhatYouGetData()
        }
    }

    override fun onStop() {
        // Cancels the pending load by its tag so the callback does not touch the views after the
        // screen stops; onStart loads again if it was interrupted.
        if (loadPending) {
            // The dialog is closed here because the callback that would normally close it is
            // cancelled below.
            loadPending = false
            loadInterrupted = true
            dismissLoadDialog?.invoke()
        }
        // Runs even when nothing is pending, so a finished request is cancelled harmlessly.
        ApiClient.cancelRequest("getInsightsWhatYouGetData")
        super.onStop()
    }
}
