/*
 * Shows a list of insight features loaded from the server, with a testimonials footer and a share
 * action. onCreate sets up the list and calls loadWhatYouGetData. That callback fills the shared
 * features and testimonials lists, builds a ProFeaturesAdapterKt with a top-snapping helper, and
 * appends a footer sized to the free screen height. A child click either finishes the screen with
 * RESULT_OK or opens a sample insight screen chosen from the feature title. onStop cancels the
 * tagged request, and if it was still loading, onStart fetches again.
 */
package com.norvirex.norvirex.insights

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.CircleIndicator
import com.norvirex.android.view.Button
import com.norvirex.android.view.CircleImageView
import com.norvirex.android.view.TextView
import com.norvirex.bermudaCricket.R
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.ProWhatYouGetModel
import com.norvirex.norvirex.model.Testimonials
import com.google.gson.Gson
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.search.Analytics
import app.util.AppUtils
import app.core.common.widget.CurvedPageTransformer
import app.core.common.snap.GravitySnapHelper
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.pro_what_cric_insights.*
import org.json.JSONException
import kotlin.math.roundToInt

class WhatCricInsightsActivityKt : BaseActivity() {
    /**
     * Stays null until a load returns at least one feature, so every use goes through a safe call.
     */
    var featuresAdapter: ProFeaturesAdapterKt? = null
    /**
     * Read from the launching intent before the load starts, because both the adapter and the
     * footer button depend on it.
     */
    var hideGoPro = false
    /**
     * These lists are filled by the load callback and cleared at the start of each parse, so a
     * reload replaces the content instead of appending to it.
     */
    val features: ArrayList<ProWhatYouGetModel> = ArrayList()
    val testimonials: ArrayList<Testimonials> = ArrayList()
    /**
     * Stays empty until a response supplies share_message, and while it is blank the share menu
     * item does nothing.
     */
    var shareText = ""
    var testimonialTitle = ""
    /**
     * Set while a request is in flight, so onStop knows whether to schedule a reload on the next
     * start.
     */
    private var isLoadingData = false
    private var reloadOnStart = false
    /**
     * Kept so that onStop can dismiss the progress dialog when the request is cancelled before its
     * callback runs.
     */
    private var loadingDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.norvirex.norvirex.R.layout.pro_what_cric_insights)
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        initRecyclerView()
        setupItemClickListener()
    }

    fun initRecyclerView() {
        hideGoPro = intent.getBooleanExtra("extra_hide_go_pro",false)
        rvList.layoutManager = LinearLayoutManager(this)
        rvList.setPadding(0,0,0,0)
        ViewCompat.setNestedScrollingEnabled(rvList, false)
        // The load is asynchronous, so the touch listener that onCreate adds right after this
        // still exists before any item appears.
        loadWhatYouGetData()
    }

    fun setupItemClickListener() {
        rvList.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                // Any child click assumes the clicked row holds a ProWhatYouGetModel.
                val proOptions = adapter?.getItem(position) as ProWhatYouGetModel
                if (view?.id==R.id.btnGoPro){
                    // The result is set before the analytics call, so a failure in logging, which
                    // is caught below, cannot stop the screen from closing.
                    setResultAndFinish()
                    try {
                        Analytics.getLogger(this@WhatCricInsightsActivityKt).logEvent("go_pro_detailed_page", "screenname", proOptions.title)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }else if (view?.id==com.norvirex.norvirex.R.id.btnSample){
                    // The branches are checked in order against the lower-cased title and the
                    // first match wins, so "Team vs Player" opens the player screen. A title that
                    // matches none of the words does nothing, and a null title throws.
                    when {
                        proOptions.title!!.toLowerCase().contains("player") -> {
                            var intent = Intent(this@WhatCricInsightsActivityKt, PlayerInsighsActivity::class.java)
                            intent.putExtra("playerId", proOptions.id)
                            intent.putExtra("pro_from_tag", "Sample")
                            intent.putExtra("isSample", true)
                            startActivity(intent)
                            AppUtils.markSampleMode(this@WhatCricInsightsActivityKt, true)
                        }
                        proOptions.title!!.toLowerCase().contains("team") -> {
                            var intent = Intent(this@WhatCricInsightsActivityKt, TeamInsighsActivity::class.java)
                            // The team screen gets its id as a string, while the other branches
                            // pass proOptions.id unchanged.
                            intent.putExtra("teamId", proOptions.id.toString())
                            intent.putExtra("pro_from_tag", "Sample")
                            intent.putExtra("isSample", true)
                            startActivity(intent)
                            AppUtils.markSampleMode(this@WhatCricInsightsActivityKt, true)
                        }
                        proOptions.title!!.toLowerCase().contains("match") -> {
                            var intent = Intent(this@WhatCricInsightsActivityKt, PastMatchInsightActivityKT::class.java)
                            intent.putExtra("match_id", proOptions.id)
                            intent.putExtra("isSample", true)
                            intent.putExtra("pro_from_tag", "Sample")
                            startActivity(intent)
                            AppUtils.markSampleMode(this@WhatCricInsightsActivityKt, true)
                        }
                        proOptions.title!!.toLowerCase().contains("tournament") -> {
                            var intent = Intent(this@WhatCricInsightsActivityKt, TournamentInsightsActivityKt::class.java)
                            intent.putExtra("isSample", true)
                            intent.putExtra("tournament_id", proOptions.id)
                            intent.putExtra("title", proOptions.title)
                            intent.putExtra("pro_from_tag", "Sample")
                            startActivity(intent)
                            AppUtils.markSampleMode(this@WhatCricInsightsActivityKt, true)
                        }
                    }
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }
        })
    }

    // Screen height minus the status bar and the action bar
    private fun computeAvailableHeight(context: Context): Int {
        // Example: with heightPixels 1920, a status bar of 63 px and an action bar of 147 px, the
        // result is 1920 − 63 − 147 = 1710.
        val metrics = context.resources.displayMetrics
        val resId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // When the platform does not expose the dimen, getIdentifier returns 0 and the status bar
        // is treated as 0 px tall.
        val statusBarHeight = if (resId > 0) {
            context.resources.getDimensionPixelSize(resId)
        } else {
            0
        }

        val styledAttributes = context.theme.obtainStyledAttributes(intArrayOf(android.R.attr.actionBarSize))
        val actionBarSize = styledAttributes.getDimension(0, 0f).roundToInt()
        // The TypedArray is recycled as soon as the one dimension has been read, with 0 as the
        // default when the theme lacks actionBarSize.
        styledAttributes.recycle()
        return metrics.heightPixels - statusBarHeight - actionBarSize
    }


    fun loadWhatYouGetData() {

        val progressDialog: Dialog = AppUtils.showProgressDialog(this, true)
        loadingDialog = progressDialog
        isLoadingData = true
        val call = NorviRex.api.getInsightsWhatYouGet(AppUtils.getAccessToken(this), NorviRex.getApp().accessToken2)
        ApiClient.enqueue("getInsightsWhatYouGetData", call, object : ApiCallback {
            override fun onResponse(errResponse: ErrorResponse?, apiResponse: BaseResponse?) {
                // The flag is cleared and the dialog dismissed before the error check, so a failed
                // request still leaves the screen idle.
                isLoadingData = false
                AppUtils.dismissDialog(progressDialog)
                if (errResponse != null) {
                    Logger.d("getInsightsWhatYouGetData err $errResponse")
                    return
                }
                val baseResponse = apiResponse!!.jsonObject
                Logger.d("getInsightsWhatYouGetData $baseResponse")
                try {
                    val gson = Gson()
                    val whatYouGetArray = baseResponse.optJSONArray("what_you_get_data")
                    // This sets the activity title, which showShareSheet later reuses as the share
                    // content type and name.
                    title = baseResponse.optString("title")
                    shareText = baseResponse.optString("share_message")
                    // Parsing fills the lists one element at a time. If a JSONException occurs
                    // partway through, the elements read before it stay in the lists and the
                    // adapter is still built from them.
                    features.clear()
                    if (whatYouGetArray != null) {
                        for (i in 0 until whatYouGetArray.length()) {
                            val feature: ProWhatYouGetModel = gson.fromJson(whatYouGetArray[i].toString(), ProWhatYouGetModel::class.java)
                            features.add(feature)
                        }
                    }

                    testimonials.clear()

                    val testimonialsArray = baseResponse.optJSONArray("testimonials")
                    testimonialTitle = baseResponse.optString("testimonial_title")

                    if (testimonialsArray != null) {
                        for (j in 0 until testimonialsArray.length()) {
                            val testimonial: Testimonials = gson.fromJson(testimonialsArray[j].toString(), Testimonials::class.java)
                            testimonials.add(testimonial)
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                // With no features, no new adapter is built, and addFooterAndResize does nothing
                // if no adapter exists yet.
                if (features.size > 0) {
                    // The same available height is given to the adapter and to the footer, so the
                    // rows and the footer work from one screen-sized measure.
                    featuresAdapter = ProFeaturesAdapterKt(com.norvirex.norvirex.R.layout.raw_pro_intro_features, features,computeAvailableHeight(this@WhatCricInsightsActivityKt),hideGoPro)
                    featuresAdapter?.apply {
                        openLoadAnimation(BaseQuickAdapter.ALPHAIN)
                        isFirstOnly(false)
                    }
                    rvList.adapter = featuresAdapter
                    // Any fling listener left from an earlier load is cleared before a new
                    // GravitySnapHelper attaches, because a reload builds a new helper each time.
                    rvList.onFlingListener = null

                    val snapHelper = GravitySnapHelper (Gravity.TOP,false)
                    snapHelper.attachToRecyclerView(rvList)
                }

                // The footer is added after the adapter is assigned, because it is attached to
                // featuresAdapter.
                addFooterAndResize()
            }
        })
    }

    private fun setResultAndFinish(){
        // Both the go-pro row button and the footer button finish through here, so the caller
        // receives RESULT_OK from either one. Back navigation finishes without a result.
        setResult(Activity.RESULT_OK)
        AppUtils.finishWithTransition(this)
    }
    private fun addFooterAndResize() {
        try {
            featuresAdapter?.addFooterView(createTestimonialsFooter())
            // Forcing the footer height to the available height makes the testimonials section
            // take up one full screen below the last feature.
            featuresAdapter?.footerLayout?.layoutParams?.height = computeAvailableHeight(this@WhatCricInsightsActivityKt)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun createTestimonialsFooter(): View {
        // The footer reads testimonialTitle and testimonials, so it must be built after the load
        // callback has parsed them.
        val footerView = LayoutInflater.from(this).inflate(com.norvirex.norvirex.R.layout.raw_testimonials_list, null)
        val tvTestimonialTitle = footerView.findViewById<TextView>(R.id.tvTestimonialTitle)
        val lnrTestimonial = footerView.findViewById<LinearLayout>(R.id.lnrTestimonial)
        val pagerTestimonial = footerView.findViewById<ViewPager>(R.id.pagerTestimonial)
        val indicator = footerView.findViewById<CircleIndicator>(R.id.indicator)
        val btnGoPro = footerView.findViewById<Button>(R.id.btnGoPro)
        tvTestimonialTitle.text = testimonialTitle

        if (testimonials.isNotEmpty()) {
            lnrTestimonial.visibility = View.VISIBLE
            val testimonialsPagerAdapter = TestimonialsPagerAdapter(testimonials)
            pagerTestimonial.adapter = testimonialsPagerAdapter
            // Setting the limit to the page count keeps every testimonial page instantiated, so
            // swiping never inflates pages again.
            pagerTestimonial.offscreenPageLimit = testimonials.size
            pagerTestimonial.clipToPadding = false
            // The indicator is bound to the pager but then hidden.
            indicator.setViewPager(pagerTestimonial)
            indicator.visibility= View.GONE
            // Side padding of 30 dp, which is 90 px at density 3.0, together with clipToPadding
            // false lets the edges of the neighbouring cards show on both sides.
            pagerTestimonial.setPadding(
                (AppUtils.getDensity(this) * 30).toInt(),
                0,
                (AppUtils.getDensity(this) * 30).toInt(),
                0
            )
            pagerTestimonial.setPageTransformer(false,CurvedPageTransformer(this, false))
            if (hideGoPro){
                btnGoPro.visibility= View.GONE
            }
            // The listener is set even when the button is hidden, and it only matters when the
            // button is visible.
            btnGoPro.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    setResultAndFinish()
                }
            })
        } else {
            // With no testimonials the section is hidden, but the footer view is still returned
            // and still sized to the full height.
            lnrTestimonial.visibility = View.GONE
        }

        return footerView
    }

    /**
     * Each page is the inflated root view itself, which is why isViewFromObject compares by
     * identity and destroyItem casts obj back to View.
     */
    inner class TestimonialsPagerAdapter(private val testimonials: List<Testimonials>?) :
        PagerAdapter() {

        override fun getCount(): Int {
            return testimonials!!.size
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view === obj
        }

        override fun instantiateItem(container: ViewGroup, i: Int): Any {
            val layoutInflater = LayoutInflater.from(this@WhatCricInsightsActivityKt)
            val rootView = layoutInflater.inflate(com.norvirex.norvirex.R.layout.raw_testimonial_curved, container, false)
            val tvPlayerName: TextView = rootView.findViewById(R.id.tvPlayerName)
            val tvReview: TextView = rootView.findViewById(com.norvirex.norvirex.R.id.tvReview)
            val ratingBar: AppCompatRatingBar = rootView.findViewById(R.id.ratingBar)
            val ivProTag: ImageView = rootView.findViewById(R.id.ivProTag)
            val imgPlayer = rootView.findViewById<CircleImageView>(R.id.imgPlayer)
            val currentTestimonial = testimonials!![i]
            // The pro tag is shown only when isPlayerPro is exactly 1. Null or any other value
            // hides it.
            ivProTag.visibility = if (currentTestimonial.isPlayerPro != null && currentTestimonial.isPlayerPro == 1) View.VISIBLE else View.GONE
             if(AppUtils.isNullOrEmpty(currentTestimonial.profilePhoto)){
                imgPlayer.setImageResource(com.norvirex.norvirex.R.drawable.default_player)
            }else{
                AppUtils.loadImage(
                    this@WhatCricInsightsActivityKt,
                    currentTestimonial.profilePhoto,
                    imgPlayer,
                    true,
                    true,
                    -1,
                    false,
                    null,
                    "m",
                    "user_profile/"
                )
            }

            tvPlayerName.text = currentTestimonial.name
            // The rating count sets both the number of stars and the filled value, so a rating of
            // 4 shows four stars, all filled. A null rating throws.
            ratingBar.numStars = currentTestimonial.ratting!!
            ratingBar.rating = currentTestimonial.ratting!!.toFloat()
            // The review body is treated as HTML markup, so tags in it are rendered and not shown
            // as text.
            tvReview.text = Html.fromHtml(currentTestimonial.bodyContent)
            imgPlayer.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    AppUtils.showImage(this@WhatCricInsightsActivityKt, currentTestimonial.profilePhoto)
                }
            })
            // The page has to be added to the container before it is returned, because the pager
            // displays only views that are already in the container.
            container.addView(rootView)
            return rootView
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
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
            com.norvirex.norvirex.R.id.action_share -> {
                // Until a load supplies a share message the item is consumed silently, and the
                // method still returns true.
                if (shareText.isNotBlank()){
                    showShareSheet()
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    fun showShareSheet() {
        try {
            // The server share text is placed into the string resource's format argument to build
            // the final message.
            val shareMessage = getString(
                com.norvirex.norvirex.R.string.share_monthly_scorer_contest,shareText
            )
            val shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(null)
            val bunnde= Bundle()
            bunnde.putString("extra_share_type", "text/plain")
            bunnde.putString("dialog_title", "Share via")
            bunnde.putString("extra_share_text", shareMessage)
            bunnde.putBoolean("extra_is_share", true)
            bunnde.putString("extra_share_content_type",title as String)
            bunnde.putString("extra_share_content_name",title as String)
            shareBottomSheetFragment.arguments =bunnde
            shareBottomSheetFragment.show(supportFragmentManager, shareBottomSheetFragment.tag)

        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    override fun onBackPressed() {
        // This finishes without calling setResult, unlike setResultAndFinish.
        finish()
    }

    override fun onStart() {
        super.onStart()
        // The flag is reset before reloading, so one stop produces at most one extra request.
        if (reloadOnStart) {
            reloadOnStart = false
            loadWhatYouGetData()
        }
    }

    override fun onStop() {
        // Cancels the request by its tag when the screen stops, so the callback does not touch
        // views after leaving. A request still loading is started again in onStart.
        if (isLoadingData) {
            reloadOnStart = true
            isLoadingData = false
            loadingDialog?.let { AppUtils.dismissDialog(it) }
        }
        ApiClient.cancel("getInsightsWhatYouGetData")
        super.onStop()
    }
}
