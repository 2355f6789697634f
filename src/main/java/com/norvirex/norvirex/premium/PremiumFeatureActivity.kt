/*
 * Shows a landing screen for one premium feature, picked by the "PREMIUM_FEATURE_TYPE" intent
 * extra, or forwards a "LIVE_STREAMING" request straight to a plans screen and closes. For other
 * types, onCreate calls loadFeature, which hides the content, shows a spinner and sends one API
 * request for the type. Each request's callback puts the content back, parses the JSON into the
 * shared details field with Gson and calls populateViews to fill the texts and lists. The menu
 * switches the language between "en" and "hi" by running loadFeature again. Listeners keep the
 * plan list and the feature grid on the same selected plan, and the contact buttons use details to
 * open WhatsApp or a contact form.
 */
package com.norvirex.norvirex.premium

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.ContactUsActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.NewsDetailActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Content
import com.norvirex.norvirex.model.PremiumFeatureDetailsData
import com.norvirex.norvirex.scorecard.LiveStreamFeatureAdapter
import com.norvirex.norvirex.scorecard.LiveStreamPlansActivityKt
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.norvirex.norvirex.tournament.TournamentMatchesActivity
import com.norvirex.norvirex.user.adapter.ProPlanAdapter
import com.norvirex.norvirex.user.adapter.YourAppPlanGridAdapter
import com.google.gson.Gson
import app.util.AppUtils
import app.core.common.util.MessageUtils
import app.search.Analytics
import app.core.main.api.ApiCallManager
import app.api.service.ApiCallback
import com.orhanobut.logger.Logger

class PremiumFeatureActivity : BaseActivity() {
    /**
     * onCreate overwrites this default with the intent extra, which may be null; every later
     * comparison ignores case.
     */
    var featureType: String? = "SUPER_SPONSOR" // LIVE_STREAM, SUPER_SPONSOR,WHITE_LABEL_APP
    /**
     * Stays null until a request succeeds, and an error response leaves the last parsed value in
     * place; populateViews and handleContactClick both read it.
     */
    var details: PremiumFeatureDetailsData? = null
    /**
     * Only loadYourApp creates the plan adapters, so the plan touch listeners reach them through
     * safe calls and do nothing for other feature types.
     */
    var planAdapter: ProPlanAdapter? = null
    var planGridAdapter: YourAppPlanGridAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_premium_feature)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // statusBarColor exists only from API 21, and the system paints it only while
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set on the window.
            window.statusBarColor = Color.parseColor("#96352B")
        }

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        // Show back button
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.elevation = 0F
        // setSupportActionBar has just installed the toolbar, so the non-null assertion depends on
        // that call coming first.
        actionBar!!.setDisplayShowTitleEnabled(false)

        featureType = intent.getStringExtra("PREMIUM_FEATURE_TYPE")

        // Only this value, "LIVE_STREAMING", takes this branch, and it is a different string from
        // the "LIVE_STREAM" that loadFeature checks. The plans screen opens with match_id -1,
        // overs 0 and inning 1, and finish() keeps this screen out of the back stack.
        if (featureType.equals("LIVE_STREAMING", true)) {
            var intent =
                Intent(this@PremiumFeatureActivity, LiveStreamPlansActivityKt::class.java)
            intent.putExtra("match_id", -1)
            intent.putExtra("overs", 0)
            intent.putExtra("current_inning", 1)
            startActivity(intent)
            finish()
        } else {
            // The first load is always English, which matches hindi starting as false.
            loadFeature("en")
            invalidateOptionsMenu()
            setupListeners()
        }
    }

    /**
     * Holds the language currently shown, and the language menu item's title always names the
     * other language.
     */
    var hindi = false
    fun loadFeature(language: String) {
        // The content is hidden before the type check, so a null or empty type leaves only the
        // spinner on screen.
        findViewById<LinearLayout>(R.id.lnrMainContent).visibility = View.GONE
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        if (featureType.isNullOrEmpty()) return

        if (featureType.equals("LIVE_STREAM", true)) {
            loadLiveStream(language)
        } else if (featureType.equals("WHITE_LABEL_APP", true)) {
            loadYourApp(language)
        } else if (featureType.equals("SUPER_SPONSOR", true)) {
            loadSuperSponsor(language)
        } else if (featureType.equals("POWER_PROMOTE", true)) {
            loadPowerPromote(language)
        }
    }

    override fun onBackPressed() {
        // Pressing back and the toolbar home button both return RESULT_OK without any extras.
        setResult(RESULT_OK)
        finish()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
// Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_hindi, menu)
        val itemShare = menu.findItem(R.id.action_share)
        val itemLang = menu.findItem(R.id.action_lang)
        // Of the shared menu_hindi menu, only the language toggle is shown here.
        itemShare.isVisible = false
        itemLang.isVisible = true
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        return when (item.itemId) {
            R.id.action_lang -> {
                // Each tap flips the flag, relabels the item with the language to switch back to,
                // and sends a fresh request for the new language. For example, while English
                // shows, a tap loads "hi" and the title becomes the English label.
                if (!hindi) {
                    hindi = true
                    item.title = getString(R.string.english)
                    loadFeature("hi")
                } else {
                    hindi = false
                    val hindiText =
                        AppUtils.getSpannableString(
                            this@PremiumFeatureActivity,
                            getString(R.string.hindi),
                            getString(R.string.hindi)
                        )
                    // The non-null assertion throws if getSpannableString returns null.
                    item.title = hindiText!!
                    loadFeature("en")
                }
                return true
            }

            android.R.id.home -> {
                setResult(RESULT_OK)
                finish()
                return true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun loadLiveStream(language: String) {
    }

    private fun loadPowerPromote(language: String) {
        // Takes the same path as the other loaders, with the device id, the app's second access
        // token and the language code as request parameters.
        ApiCallManager.enqueue(
            "get Power Promote Data",
            NorviRex.apiClient.getPowerPromotePageData(
                AppUtils.getDeviceId(this@PremiumFeatureActivity),
                NorviRex.getApp().accessToken2, language
            ),
            object : ApiCallback {

                override fun onResult(err: ErrorResponse?, baseResponse: BaseResponse?) {
                    // The content comes back before the error check, so the spinner also goes away
                    // when the request fails.
                    findViewById<LinearLayout>(R.id.lnrMainContent).visibility = View.VISIBLE
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE

                    if (err != null) {
                        // Handle error
                        Logger.d("get Power Promote Data err $err")
                        // The error goes to the bottom bar helper, and the return leaves any
                        // details from an earlier load in place.
                        MessageUtils.showBottomSuccessBar(this@PremiumFeatureActivity, err.message)
                        return
                    }

                    val jsonObject = baseResponse?.jsonObject
                    Logger.d("setSuperSponserData $jsonObject")
                    // With no JSON body nothing is parsed, and the screen shows whatever text was
                    // already there.
                    if (jsonObject != null) {
                        // This catch also covers populateViews, so an exception there stops the
                        // rest of this block, and views set before it keep their new values.
                        try {
                            val gson = Gson()
                            details = gson.fromJson(
                                jsonObject.toString(),
                                PremiumFeatureDetailsData::class.java
                            )
                            // Handle success
                            // Update UI with details
                            populateViews()
                            // The power-promote page hides the price text and the note after
                            // populateViews has filled them.
                            findViewById<TextView>(R.id.tvPriceText).visibility = View.GONE
                            findViewById<TextView>(R.id.tvPriceNote).visibility = View.GONE
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            })
    }

    /**
     * Unlike the other two loaders, the super-sponsor page leaves the price text and the note
     * visible.
     */
    private fun loadSuperSponsor(language: String) {
        ApiCallManager.enqueue(
            "setSuperSponserData",
            NorviRex.apiClient.getSuperSponsorPageData(
                AppUtils.getDeviceId(this@PremiumFeatureActivity),
                NorviRex.getApp().accessToken2, language
            ),
            object : ApiCallback {

                override fun onResult(err: ErrorResponse?, baseResponse: BaseResponse?) {
                    findViewById<LinearLayout>(R.id.lnrMainContent).visibility = View.VISIBLE
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE

                    if (err != null) {
                        // Handle error
                        Logger.d("setSuperSponserData err $err")
                        MessageUtils.showBottomSuccessBar(this@PremiumFeatureActivity, err.message)
                        return
                    }

                    val jsonObject = baseResponse?.jsonObject
                    Logger.d("setSuperSponserData $jsonObject")
                    if (jsonObject != null) {
                        try {
                            val gson = Gson()
                            details = gson.fromJson(
                                jsonObject.toString(),
                                PremiumFeatureDetailsData::class.java
                            )
                            // Handle success
                            // Update UI with details
                            populateViews()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            })
    }

    private fun loadYourApp(language: String) {
        ApiCallManager.enqueue(
            "getYourApp",
            NorviRex.apiClient.getYourAppPageDataNew(
                AppUtils.getDeviceId(this@PremiumFeatureActivity),
                NorviRex.getApp().accessToken2, language
            ),
            object : ApiCallback {

                override fun onResult(err: ErrorResponse?, baseResponse: BaseResponse?) {
                    findViewById<LinearLayout>(R.id.lnrMainContent).visibility = View.VISIBLE
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE

                    if (err != null) {
                        // Handle error
                        Logger.d("getYourApp err $err")
                        MessageUtils.showBottomSuccessBar(this@PremiumFeatureActivity, err.message)
                        return
                    }

                    val jsonObject = baseResponse?.jsonObject
                    Logger.d("getYourApp $jsonObject")
                    if (jsonObject != null) {
                        try {
                            val gson = Gson()
                            details = gson.fromJson(
                                jsonObject.toString(),
                                PremiumFeatureDetailsData::class.java
                            )
                            // Handle success
                            // Update UI with details
                            populateViews()
                            findViewById<TextView>(R.id.tvPriceText).visibility = View.GONE
                            findViewById<TextView>(R.id.tvPriceNote).visibility = View.GONE
                            val lnrYourAppPlans = findViewById<LinearLayout>(R.id.lnrYourAppPlans)
                            // The plan section becomes visible even when the response has no
                            // plans.
                            lnrYourAppPlans.visibility = View.VISIBLE
                            val planList =
                                (details?.proPlanData)?.plans
                            if (!planList.isNullOrEmpty()) {
                                val recyclerViewPlan =
                                    findViewById<RecyclerView>(R.id.recyclerViewPlan)
                                // The span count equals the number of plans, so all plans sit in
                                // one row. The fallback of 2 applies only when plans is null, and
                                // this branch has already ruled that out.
                                recyclerViewPlan.layoutManager =
                                    GridLayoutManager(
                                        this@PremiumFeatureActivity,
                                        details?.proPlanData?.plans?.size ?: 2
                                    )
                                // Second-last plan starts selected
                                val selectedIndex = (planList.size - 2)
                                planAdapter =
                                    ProPlanAdapter(R.layout.raw_pro_plan_item, planList, false)
                                // planAdapter was assigned on the line above, so this check always
                                // passes.
                                if (planAdapter != null) {
                                    planAdapter?.setSelectedPositionSilently(selectedIndex)
                                }
                                recyclerViewPlan.adapter = planAdapter

                                val featuresList =
                                    (details?.proPlanData)?.featuresList
                                if (!featuresList.isNullOrEmpty()) {
                                    planGridAdapter = YourAppPlanGridAdapter(
                                        R.layout.raw_pro_plan_feature_grid_item,
                                        featuresList,
                                        planList
                                    )
                                    // The grid takes the plan adapter's selection so that both
                                    // start on the same column, using -1 if the plan adapter is
                                    // absent.
                                    planGridAdapter?.setSelectedPositionSilently(
                                        planAdapter?.selectedPosition ?: -1
                                    )
                                    val recyclerViewPlanGrid = findViewById<RecyclerView>(
                                        R.id.recyclerViewPlanGrid
                                    )
                                    recyclerViewPlanGrid.adapter = planGridAdapter
                                }

                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            })
    }

    /**
     * Fills the shared views from details, and any missing field sets that view's text to null. It
     * runs only inside the loaders' try blocks.
     */
    private fun populateViews() {
        findViewById<TextView>(R.id.tvMainTitle).text = details?.mainTitle
        findViewById<TextView>(R.id.tvDescription).text = details?.description
        findViewById<Button>(R.id.btnHeader).text = details?.buttonText
        findViewById<TextView>(R.id.tvSubTitle).text = details?.subTitle
        findViewById<TextView>(R.id.tvPriceTitle).text =
            details?.premiumFeaturesContactUsSection?.title
        findViewById<TextView>(R.id.tvPrice).text = details?.premiumFeaturesContactUsSection?.price
        findViewById<TextView>(R.id.tvPriceText).text =
            details?.premiumFeaturesContactUsSection?.priceText
        findViewById<TextView>(R.id.tvPriceNote).text = details?.premiumFeaturesContactUsSection?.note
        findViewById<Button>(R.id.btnContact).text =
            details?.premiumFeaturesContactUsSection?.whatsAppButtonText

        // Both non-null assertions throw if details or cards is null. The loader's catch handles
        // that, and the example title below is then never set.
        if (details?.cards?.isNotEmpty()!!) {
            var adapter = LiveStreamFeatureAdapter(
                this@PremiumFeatureActivity,
                R.layout.raw_live_stream_landing,
                details?.cards!!
            )
            val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
            // A new adapter replaces the old one on every load, including each language switch.
            recyclerView.adapter = adapter
        }
        findViewById<TextView>(R.id.tvExampleTitle).text =
            details?.premiumFeaturesExampleSection?.title

        // Throws if the example section or its photos are null, again caught by the calling
        // loader.
        if (details?.premiumFeaturesExampleSection?.photos?.isNotEmpty()!!) {
            var adapter = PremiumFeatureExampleAdapter(
                this@PremiumFeatureActivity,
                R.layout.raw_premium_feature_example,
                details?.premiumFeaturesExampleSection?.photos
            )
            val recyclerView = findViewById<RecyclerView>(R.id.recyclerViewExample)
            recyclerView.adapter = adapter
        }
    }

    private fun setupListeners() {
        findViewById<Button>(R.id.btnHeader).setOnClickListener {
            handleContactClick()
        }
        findViewById<Button>(R.id.btnContact).setOnClickListener {
            handleContactClick()
        }

        // Example taps read the Content at the tapped position and route on actionType with
        // case-sensitive equals. An empty action does nothing, and so does an unknown type.
        findViewById<RecyclerView>(R.id.recyclerViewExample).addOnItemTouchListener(object :
            OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>, view: View, position: Int
            ) {
                val content = adapter.data[position] as Content
                if (!AppUtils.isEmptyString(content.action))
                    run {
                        Logger.d(content.action)
                        if (content.actionType.equals("pdf") || content.actionType.equals("app"))
                            run {
                                // "pdf" and "app" actions are treated as URIs and given to any app
                                // that handles ACTION_VIEW.
                                val intentUrl = Intent(Intent.ACTION_VIEW, Uri.parse(content.action))
                                startActivity(intentUrl)
                            }
                        else if (content.actionType.equals("match")) {
                            var intent = Intent(
                                this@PremiumFeatureActivity,
                                ScoreBoardActivity::class.java
                            )
                            intent.putExtra("isLiveMatch", false)
                            intent.putExtra("showHeroes", true)
                            // For "match", "tournament" and "news_details", action must hold a
                            // decimal integer id, because toInt parses it.
                            intent.putExtra("match_id", content.action.toInt())
                            startActivity(intent)
                        } else if (content.actionType.equals("tournament")) {
                            var intent =
                                Intent(this@PremiumFeatureActivity, TournamentMatchesActivity::class.java)
                            intent.putExtra("tournamentId", content.action.toInt())
                            // The tournament screen opens on the tab named "sponsered", spelled
                            // exactly this way.
                            intent.putExtra("extra_selected_tab_name", "sponsered")
                            startActivity(intent)
                        } else if (content.actionType.equals("news_details")) {
                            var intent = Intent(this@PremiumFeatureActivity, NewsDetailActivity::class.java)
                            intent.putExtra("newsId", content.action.toInt())
                            startActivity(intent)
                        } else if (content.actionType.equals("url")) {
                            if (!AppUtils.isEmptyString(content.action))
                                openWebView(content.action)
                        }
                    }
            }
        })

        findViewById<RecyclerView>(R.id.recyclerViewPlan).addOnItemTouchListener(object :
            OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int
            ) {
                // Tapping a plan card moves the plan and grid selections together, so the
                // highlighted grid column follows the chosen plan.
                planAdapter?.selectedPosition = position
                planGridAdapter?.setSelectedPosition(position)
            }
        })

        findViewById<RecyclerView>(R.id.recyclerViewPlanGrid).addOnItemTouchListener(object :
            OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int
            ) {
                // intentionally left empty; parent handled in onItemChildClick override below
            }

            // The grid row position is ignored; the child view id alone picks the column, with
            // three ids for columns 0 to 2. Tapping lnrRawTwo in any row selects plan 1 in both
            // adapters.
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int
            ) {
                // Clicking any cell in a row selects that column
                when (view?.id) {
                    R.id.lnrRawOne -> {
                        planAdapter?.selectedPosition = 0
                        planGridAdapter?.setSelectedPosition(0)
                    }

                    R.id.lnrRawTwo -> {
                        planAdapter?.selectedPosition = 1
                        planGridAdapter?.setSelectedPosition(1)
                    }

                    R.id.lnrRawThree -> {
                        planAdapter?.selectedPosition = 2
                        planGridAdapter?.setSelectedPosition(2)
                    }

                    else -> {}
                }
            }
        })
    }

    /**
     * Tries WhatsApp with the number and message from details. If openWhatsApp returns false, the
     * contact form opens with featureType as its contact type, and before the first successful
     * load both WhatsApp values are null.
     */
    private fun handleContactClick() {
        val whatsapp_contact_message =
            details?.premiumFeaturesContactUsSection?.whatsAppContactMessage
        val whatsapp_contact_number =
            details?.premiumFeaturesContactUsSection?.whatsAppContactNumber
        if (!AppUtils.openWhatsApp(this, whatsapp_contact_message, whatsapp_contact_number)) {
            val intent = Intent(this, ContactUsActivity::class.java).apply {
                putExtra("extra_contact_type", featureType)
            }
            startActivity(intent)
        }
        // The analytics event is logged on every click whichever route opened, and any exception
        // it throws is caught so the click still completes.
        try {
            Analytics.getInstance(this).logEvent("premium_feature_call_helpline")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
