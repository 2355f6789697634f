/*
 * Shows a list of pro feature cards loaded from the server, with buttons to open the plan chooser
 * or a sample insight screen. onCreate calls initViews, which sets up the RecyclerView and starts
 * loadWhatYouGetData. That method shows a progress dialog and calls the API under the tag
 * "getInsightsWhatYouGetData". Its callback parses the JSON array with Gson and builds the adapter
 * once. Child-button clicks go either to a sample screen chosen by the card type or to the plan
 * chooser, whose OK result is passed back to the caller before this screen closes. onStop cancels
 * the tagged call, and onRestart reloads if no list has arrived.
 */
package com.norvirex.norvirex.user

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.bermudaCricket.R
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.PastMatchInsightActivityKT
import com.norvirex.norvirex.insights.LearnMoreABTestingAdapter
import com.norvirex.norvirex.insights.PlayerInsighsActivity
import com.norvirex.norvirex.model.ProLearnMoreData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import androidx.core.view.ViewCompat
import app.util.AppUtils
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.search.Analytics
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.pro_what_cric_insights.*
import org.json.JSONException
import java.lang.reflect.Type

class ProLearnMoreABTestingActivityKt : BaseActivity() {

    /**
     * Each load replaces this reference with a new list rather than filling the old one; the
     * adapter gets the list only when it is first created.
     */
    var learnMoreList : ArrayList<ProLearnMoreData> = arrayListOf()
    /**
     * Matched in onActivityResult to recognise the plan chooser's result.
     */
    private val proPlanRequestCode = 100
    /**
     * Stays null until a response with a non-empty array arrives; onRestart uses null to decide
     * whether to load again.
     */
    var adapter :LearnMoreABTestingAdapter?= null
    /**
     * The share menu action does nothing while this is blank.
     */
    private var shareText = ""
    /**
     * Kept so onRestart can close the dialog of a load that onStop cancelled, since that load's
     * callback may never hide it.
     */
    private var loadDialog: Dialog? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pro_what_cric_insights)

        supportActionBar?.setElevation(0f)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        initViews()
        // Clicks are wired after initViews, but the load is asynchronous, so the adapter may
        // arrive later; the listener sits on the RecyclerView and works either way.
        setupItemClickListener()
    }
    fun  setupItemClickListener(){
        // The library listener is attached as an item touch listener and reports which child view
        // of which row was clicked.
        rvList.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)

                val obj  =  adapter?.getItem(position)
                val data = obj as ProLearnMoreData
                // The Go Pro button opens the plan chooser for any card type.
                if(view != null && view.id == R.id.btnGoPro){
                    openProPlan(data)
                }else if (view != null && view.id == R.id.btnSample){
                    // The type is lower-cased before matching, so "BOWLING" becomes "bowling" and
                    // opens the player screen; types that match no branch do nothing.
                    when(data.type.toString().toLowerCase()){
                        "batting","bowling","compare","player"->{
                            val intent = Intent(this@ProLearnMoreABTestingActivityKt, PlayerInsighsActivity::class.java)
                            intent.putExtra("playerId", data.id)
                            // Every branch sends isSample true and the "Sample" tag, so the target
                            // screen is opened in sample mode.
                            intent.putExtra("pro_from_tag", "Sample")
                            intent.putExtra("isSample", true)
                            startActivity(intent)
                            AppUtils.activityChangeAnimation(this@ProLearnMoreABTestingActivityKt, true)
                        }

                        "team"->{
                            val intent = Intent(this@ProLearnMoreABTestingActivityKt, com.norvirex.norvirex.insights.TeamInsighsActivity::class.java)
                            // Only the team screen receives the id as a string.
                            intent.putExtra("teamId", data.id.toString())
                            intent.putExtra("pro_from_tag", "Sample")
                            intent.putExtra("isSample", true)
                            startActivity(intent)
                            AppUtils.activityChangeAnimation(this@ProLearnMoreABTestingActivityKt, true)
                        }

                        "past_match","match"->{
                            val intent = Intent(this@ProLearnMoreABTestingActivityKt, PastMatchInsightActivityKT::class.java)
                            intent.putExtra("match_id", data.id)
                            intent.putExtra("isSample", true)
                            intent.putExtra("pro_from_tag", "Sample")
                            startActivity(intent)
                            AppUtils.activityChangeAnimation(this@ProLearnMoreABTestingActivityKt, true)

                        }

                        "tournament"->{
                            val intent = Intent(this@ProLearnMoreABTestingActivityKt, com.norvirex.norvirex.insights.TournamentInsightsActivityKt::class.java)
                            intent.putExtra("isSample", true)
                            intent.putExtra("tournament_id", data.id)
                            // The tournament screen also gets a fixed title rather than one taken
                            // from the card.
                            intent.putExtra("title", "Tournament Insights")
                            intent.putExtra("pro_from_tag", "Sample")
                            startActivity(intent)
                            AppUtils.activityChangeAnimation(this@ProLearnMoreABTestingActivityKt, true)
                        }

                        "GROUND".toLowerCase()->{
                            val intent = Intent(this@ProLearnMoreABTestingActivityKt, com.norvirex.norvirex.insights.GroundInsightsActivityKt::class.java)
                            intent.putExtra("isSample", true)
                            intent.putExtra("extra_ground_id", data.id)
                            // The name extra is a fixed label, not the card's ground name.
                            intent.putExtra("extra_ground_name", "Ground Insights")
                            intent.putExtra("pro_from_tag", "Sample")
                            startActivity(intent)
                            AppUtils.activityChangeAnimation(this@ProLearnMoreABTestingActivityKt, true)
                        }

                    }
                }
            }

            // Plain row taps are ignored; only the two buttons act.
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }

        })
    }

    fun loadWhatYouGetData() {
        val progressDialog = AppUtils.showProgress(this@ProLearnMoreABTestingActivityKt, true)
        loadDialog = progressDialog
        val apiCallback =
            object : ApiCallback {
                override fun onApiResponse(errorResponse: ErrorResponse?, response: BaseResponse?) {
                    // The dialog is hidden first, so it closes on both error and success.
                    AppUtils.hideProgress(progressDialog)
                    if (errorResponse != null) {
                        // An error is only logged; the list, adapter and screen stay as they were,
                        // with no retry.
                        Logger.d("getInsightsWhatYouGetData err $errorResponse")

                    } else {
                        Logger.d("getInsightsWhatYouGetData ${response!!.data}")
                        try{
                            val jsonArray = response.jsonArray
                            // A missing or empty array leaves the current list and adapter
                            // untouched.
                            if(jsonArray != null && jsonArray.length() > 0){
                                val gson = Gson()
                                learnMoreList.clear()

                                // The TypeToken keeps the generic element type, so Gson builds
                                // ProLearnMoreData objects rather than maps.
                                val type: Type = object : TypeToken<ArrayList<ProLearnMoreData>>() {
                                }.type
                                learnMoreList = gson.fromJson(jsonArray.toString(), type)

                                // The adapter is built once; later loads only replace
                                // learnMoreList.
                                if (adapter == null) {
                                    adapter = LearnMoreABTestingAdapter(this@ProLearnMoreABTestingActivityKt, R.layout.raw_learnmore_main_ab_testing, learnMoreList)
                                    rvList.setAdapter(adapter)
                                }
                            }
                        }catch (jsonException: JSONException) {
                            jsonException.printStackTrace()
                        }
                    }
                }
            }

        // This tag must match the one passed to cancelCall in onStop.
        ApiClient.makeApiCall(
            "getInsightsWhatYouGetData",
            NorviRex.api.getProLearnMoreScreenDataVersionTwo(AppUtils.udid(this@ProLearnMoreABTestingActivityKt), NorviRex.getApp().accessToken2),
            apiCallback
        )
    }

    fun initViews() {
        val isHideGoPro = intent.getBooleanExtra("extra_hide_go_pro", false)

        rvList.setLayoutManager(LinearLayoutManager(this))
        // 12 dp of top padding converted to pixels for the current screen density.
        rvList.setPadding(0, AppUtils.convertDp2Pixel(this, 12), 0, 0)
        ViewCompat.setNestedScrollingEnabled(rvList, false)
        title = getString(R.string.menu_cric_insight)

        // The first load starts here, from onCreate.
        loadWhatYouGetData()
        try {
            // Analytics failures are caught so they cannot stop the screen from opening.
            Analytics.getInstance(this).logEvent("ch_pro_learn_more_visit")
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun openProPlan(data:ProLearnMoreData) {
        // The result comes back to onActivityResult with proPlanRequestCode.
        startActivityForResult(Intent(this, ActivityChooseProPlan::class.java), proPlanRequestCode)
        AppUtils.activityChangeAnimation(this, true)
        try {
            // Records which card type the Go Pro button was pressed on.
            Analytics.getInstance(this).logEvent("ch_pro_learn_more_go_pro_click", "cardType", data.type)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun shareLearnMore() {
        try {
            // shareText is placed into the string resource's format argument.
            val shareMsg = getString(R.string.share_monthly_scorer_contest, shareText)
            val bottomSheetFragment = ShareBottomSheetFragment.newInstance(null)
            val args = Bundle()
            args.putString("extra_share_type", "text/plain")
            args.putString("dialog_title", "Share via")
            args.putString("extra_share_text", shareMsg)
            args.putBoolean("extra_is_share", true)
            // title was set from getString in initViews, so the cast to String holds; any failure
            // here is caught below.
            args.putString("extra_share_content_type", title as String)
            args.putString("extra_share_content_name", title as String)
            bottomSheetFragment.setArguments(args)
            bottomSheetFragment.show(getSupportFragmentManager(), bottomSheetFragment.tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK, such as a cancelled chooser, leave this screen open.
        if ( resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                proPlanRequestCode -> {
                    // Passes the chooser's OK and its data on to whoever started this screen, then
                    // closes.
                    setResult(Activity.RESULT_OK, data)
                    finish()
                }
            }
        }

    }

    /**
     * Back just finishes, without calling the base implementation.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        return when (item.getItemId()) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            R.id.action_share -> {
                // A tap with blank share text is still consumed but does nothing.
                if(!shareText.isBlank()) {
                    shareLearnMore()
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }
    public override fun onStop() {
        // The pending load is cancelled by its tag on stop, so its callback does not touch views
        // after the screen leaves; onRestart loads again if no list had arrived.
        ApiClient.cancelCall("getInsightsWhatYouGetData")
        super.onStop()
    }

    override fun onRestart() {
        super.onRestart()
        // A null adapter means no non-empty list has arrived yet; the old dialog is closed before
        // a fresh load opens a new one.
        if (adapter == null) {
            AppUtils.hideProgress(loadDialog)
            loadWhatYouGetData()
        }
    }

}
