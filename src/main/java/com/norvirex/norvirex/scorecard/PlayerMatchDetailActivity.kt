/*
 * Shows a player's innings insights for one match in two pager tabs, wagon wheel and head-to-head,
 * and shares either tab as a branded image. onCreate reads the match, player and innings from the
 * intent, builds the tabs, then loads stats from a batting or bowling endpoint chosen by
 * isBatsman. The response fills the header and hands the parsed data to both cached tab fragments,
 * whose references are kept for sharing. The share action picks the view to capture from the
 * current page into shareView, passes the pro-nudge and storage-permission checks, then stacks
 * that view between the logo and a link strip and opens a share sheet.
 */
package com.norvirex.norvirex.scorecard

import android.Manifest
import android.annotation.TargetApi
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import app.util.AppUtils
import app.util.FeatureUtils
import com.norvirex.android.view.CircleImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import app.adapter.TabPagerAdapter
import app.api.service.ApiCallback
import app.api.service.ApiClient
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import app.insights.compare.InsightsNudgeDialog
import com.norvirex.norvirex.model.PlayerHeadToHead
import com.norvirex.norvirex.model.PlayerWagonWheelData
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import retrofit2.Call
import app.scorecard.PlayerWagonWheelFragment as PlayerWagonWheelFragmentKt
import app.scorecard.PlayerHeadToHeadFragment as PlayerHeadToHeadFragmentKt

class PlayerMatchDetailActivity : BaseActivity(), View.OnClickListener, TabLayout.OnTabSelectedListener {
    /**
     * Built in setupTabs with the wagon wheel at position 0 and head-to-head at position 1; the
     * stats callback reads its cached fragments at those positions.
     */
    lateinit var statesPagerAdapter: TabPagerAdapter

    /**
     * Parsed from the response's "wagon_wheel" object and passed to the wagon wheel fragment.
     */
    lateinit var playerWagonWheelData: PlayerWagonWheelData

    /**
     * The counters and overs are filled from the stats response; the bowler header formats them as
     * overs-maidens-runs-wickets.
     */
    private var runs: Int = 0
    private var balls: Int = 0
    /**
     * Read from the intent extras "match_id", "playerId" and "extra_match_innings" (innings
     * defaults to 1) and sent with the stats request.
     */
    var matchId: Int = 0
    var playerId: Int = 0
    var inning: Int = 0
    private var maidens: Int = 0
    private var wickets: Int = 0

    lateinit var gson: Gson
    /**
     * Gets every head-to-head entry parsed from the response appended to it; it is never cleared,
     * so a second load would add the same entries again.
     */
    var headToHeadList = ArrayList<PlayerHeadToHead>()
    /**
     * Assigned only after a successful stats response, so the share action checks isInitialized
     * before using either fragment.
     */
    lateinit var playerWagonWheelFragmentKt: PlayerWagonWheelFragmentKt
    lateinit var playerHeadToHeadFragmentKt: PlayerHeadToHeadFragmentKt

    /**
     * The on-screen view captured for sharing: the wagon wheel's top stats on page 0, or the
     * head-to-head list on page 1. It is set in onOptionsItemSelected and read by both capture
     * methods.
     */
    internal var shareView: View? = null


    private var shareText: String? = null
    private var playerName : String = ""
    private var overs : String = ""
    /**
     * Chooses both the stats endpoint and the header format; it becomes false when the intent has
     * no extras.
     */
    private var isBatsman: Boolean = true

    /**
     * Stacks the app logo, shareView and an 80-pixel strip with the website link onto a
     * background-coloured bitmap as wide as shareView. Any failure, including a null shareView, is
     * printed and returns null. For example, with a 1080x600 view and a 200x120 logo, the logo is
     * drawn at x 440, y 10, the view at y 130 and the strip at y 745.
     */
    fun captureShareBitmap(): Bitmap? {

        try {
            //Create a new Bitmap, and its Canvas
            val bitmap = Bitmap.createBitmap(shareView!!.width, shareView!!.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)

            // Decoded on every call, so its pixel size sets the vertical offsets of everything
            // drawn below it.
            val bmp = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo)

            shareView!!.draw(canvas)

            // The strip has the canvas width, so drawing at half that width with a centre-aligned
            // paint centres the link. 30 is the text baseline inside the strip.
            val bottomText = Bitmap.createBitmap(canvas.width, 80, Bitmap.Config.ARGB_8888)
            val bottomTextCanvas = Canvas(bottomText)

            val portionTypefaceText = getString(R.string.font_sourcesans_pro_regular)
            val portionLabelPaintText = createPaint(R.color.dark_bold_text, 40f, portionTypefaceText)
            bottomTextCanvas.drawText(getString(R.string.website_link), (bottomTextCanvas.width / 2).toFloat(), 30f, portionLabelPaintText)


            //Define a big enough size to combine the bitmaps

            val width = bitmap.width
            // The combined height is the sum of the three stacked parts, and the width comes from
            // the captured view.
            val height = bitmap.height + bmp.height  + bottomText.height

            //Create a new blank bitmap
            val newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

            //Create a new Canvas and draw the bitmap to it
            val c = Canvas(newBitmap)



            // Fills the background first because the logo, being narrower, and the gaps would
            // otherwise stay transparent in the ARGB bitmap.
            c.drawColor(ContextCompat.getColor(this, R.color.background_color_old))

            c.drawBitmap(bmp, (bitmap.width / 2 - bmp.width / 2).toFloat(), 10f, null)
            c.drawBitmap(bitmap, 0f, bmp.height.toFloat() + 10, null)
            c.drawBitmap(bottomText, 0f, bmp.height.toFloat() + bitmap.height + 25, null)

            return newBitmap
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

    }

    /**
     * Builds the wagon wheel share image by stacking five parts top to bottom: the logo, shareView
     * with the top stats, the ground view centred horizontally, the bottom stats layout and the
     * link strip. All heights are summed for the output. Any exception, for example from
     * zero-sized views that Bitmap.createBitmap rejects, is printed and yields null.
     */
    fun captureWagonWheelShareBitmap(): Bitmap? {

        try {
            // The ground and bottom stats views come from the cached wagon wheel fragment, so that
            // field must already have been set by the stats callback.
            val groundView = playerWagonWheelFragmentKt.getGroundView()
            val bottomStatsLayout = playerWagonWheelFragmentKt.getBottomStatsView()

            val bitmap = Bitmap.createBitmap(shareView!!.width, shareView!!.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            shareView!!.draw(Canvas(bitmap))

            val bitmap1 = Bitmap.createBitmap(groundView.width, groundView.height, Bitmap.Config.ARGB_8888)
            val canvas1 = Canvas(bitmap1)
            groundView.draw(canvas1)

            //Create a new Bitmap, and its Canvas
            val bitmap1Bottom = Bitmap.createBitmap(bottomStatsLayout.width, bottomStatsLayout.height, Bitmap.Config.ARGB_8888)
            val canvas1Bottom = Canvas(bitmap1Bottom)

            bottomStatsLayout.draw(canvas1Bottom)


            val bmpLogo = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo)

            val bottomText = Bitmap.createBitmap(canvas.width, 80, Bitmap.Config.ARGB_8888)
            val bottomTextCanvas = Canvas(bottomText)

            val portionTypefaceText = getString(R.string.font_sourcesans_pro_regular)
            val portionLabelPaintText = createPaint(R.color.dark_bold_text, 40f, portionTypefaceText)
            bottomTextCanvas.drawText(getString(R.string.website_link), (bottomTextCanvas.width / 2).toFloat(), 30f, portionLabelPaintText)


            val width = bitmap.width
            // Each y offset below adds up the heights of everything above it, plus 10 pixels of
            // top margin, and 25 for the link strip.
            val height = bitmap.height + bitmap1.height + bitmap1Bottom.height + bmpLogo.height + bottomText.height

            //Create a new blank bitmap
            val newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)


            //Create a new Canvas and draw the bitmap to it
            val c = Canvas(newBitmap)

            c.drawColor(ContextCompat.getColor(this, R.color.background_color_old))

            c.drawBitmap(bmpLogo, (bitmap.width / 2 - bmpLogo.width / 2).toFloat(), 10f, null)

            c.drawBitmap(bitmap, 0f, bmpLogo.height.toFloat() +10, null)
            // Centred because the ground view can be narrower than the top stats view, which sets
            // the image width.
            c.drawBitmap(bitmap1, (bitmap.width / 2 - bitmap1.width / 2).toFloat(), (bmpLogo.height + bitmap.height).toFloat() +10, null)
            c.drawBitmap(bitmap1Bottom, 0f, (bmpLogo.height + bitmap.height + bitmap1.height).toFloat() +10, null)
            c.drawBitmap(bottomText, 0f, (bmpLogo.height + bitmap.height + bitmap1.height + bitmap1Bottom.height).toFloat() +25, null)

            return newBitmap
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

    }

    /**
     * Page 0 of the pager is the wagon wheel and page 1 is head-to-head; the capture method must
     * match the page that set shareView in onOptionsItemSelected. A bitmap that could not be built
     * opens no sheet.
     */
    fun shareInsightsImage() {
        // The pager page decides which capture runs. The elvis return leaves the method when the
        // bitmap is null, so no sheet is built.
        try {
            val viewPager = findViewById<ViewPager>(R.id.viewPager)
            val screenShotFragment = ShareBottomSheetFragment.newInstance(if (viewPager.currentItem == 0) {
                captureWagonWheelShareBitmap()
            } else {
                captureShareBitmap()
            } ?: return)


            // The keys and values in this bundle are what the share sheet fragment reads; the text
            // comes from the response's "share_text".
            val bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", shareText)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", "Live Match Insights")
            bundle.putString("extra_share_content_name", "")

            screenShotFragment.arguments = bundle
            screenShotFragment.show(supportFragmentManager, screenShotFragment.tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    fun requestStoragePermissionAndShare() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareInsightsImage()
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

            shareInsightsImage()
        } else {

            val clickListener = View.OnClickListener { view ->
                if (view.id == R.id.btnAction) {
                    requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        102)
                }
            }
            AppUtils.showAlertDialog(this, R.drawable.files_graphic, getString(R.string.permission_title),
                getString(R.string.file_permission_msg), getString(R.string.im_ok),
                getString(R.string.not_now), clickListener, false)
        }
    }

    /**
     * setupTabs must run before loadPlayerStats because the stats callback reads the fragments
     * cached by the adapter that setupTabs creates.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_player_match_detail)

        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.innings_insights)

        // Missing extras fall back to 0 for ids and to 1 for the innings, and the request is still
        // sent with those values.
        matchId = intent.extras?.getInt("match_id") ?: 0
        playerId = intent.extras?.getInt("playerId") ?: 0
        inning = intent.extras?.getInt("extra_match_innings", 1) ?: 1

        // The "match" and "extra_tournament_name" extras are read into locals that are not used
        // later in this method.
        val match = intent.extras?.getString("match")
        val tournamentName = intent.extras?.getString("extra_tournament_name")

        isBatsman = intent.extras?.getBoolean("isBatsman") ?: false

        // The top card is hidden and the tab strip shown, so this screen uses the tabs layout of
        // the shared activity_player_match_detail layout.
        val cardTop= findViewById<CardView>(R.id.cardTop)
        cardTop.visibility = View.GONE

        val tab = findViewById<TabLayout>(R.id.tabLayout)
        tab.visibility = View.VISIBLE

        findViewById<TabLayout>(R.id.tabLayout).setBackgroundColor(resources.getColor(R.color.background_color))

        setupTabs()
        loadPlayerStats()

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_share, menu)
        return super.onPrepareOptionsMenu(menu)
    }


    /**
     * Handles up navigation and the share action. Sharing can be blocked by a premium nudge: the
     * scorecardInsights flag is 1 and a logged-in user is not pro. In that case the nudge dialog
     * is shown and the method returns without sharing.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        } else if (item.itemId == R.id.action_share) {
            if(NorviRex.getApp().premiumFeaturesSettings != null){
                if(NorviRex.getApp().premiumFeaturesSettings?.scorecardInsights != null && NorviRex.getApp().premiumFeaturesSettings?.scorecardInsights == 1 && !NorviRex.getApp().isUserLoggedOut && NorviRex.getApp().currentUser.isPro == 0){
                    val insightsNudgeDialog = InsightsNudgeDialog.newInstance("SCORECARD_INSIGHTS_NUDGE")
                    insightsNudgeDialog.show(supportFragmentManager,insightsNudgeDialog.tag)
                    return super.onOptionsItemSelected(item)
                }
            }

            // Page 0 captures the wagon wheel top stats and page 1 the head-to-head list. Before
            // the stats load, the fragment fields are unset and shareView keeps its earlier value,
            // which starts as null.
            val viewPager = findViewById<ViewPager>(R.id.viewPager)
            if (viewPager.currentItem == 0) {
                if (::playerWagonWheelFragmentKt.isInitialized) {
                    shareView = playerWagonWheelFragmentKt.getTopStatsView()
                }
            } else {
                if (::playerHeadToHeadFragmentKt.isInitialized) {
                    shareView = playerHeadToHeadFragmentKt.getHeadToHeadRecycler()
                }
            }

            if (shareView != null) {
                this.getString(R.string.player_match_insights)
                requestStoragePermissionAndShare()
            }

        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Only code 102, from the storage dialog, is handled. The permission is checked again through
     * checkSelfPermission instead of reading grantResults, and a denial shows an error toast.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            102 -> if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareInsightsImage()
            } else
                FeatureUtils.showErrorToast(this, getString(R.string.permission_not_granted))
        }
    }

    /**
     * Creates the two-page adapter, wires the tab strip and the pager together, and replaces each
     * tab's view with the adapter's text tab view. It also makes both the player info row and the
     * photo open the player profile.
     */
    fun setupTabs() {
        statesPagerAdapter = TabPagerAdapter(supportFragmentManager, 2)

        statesPagerAdapter.addFragment(PlayerWagonWheelFragmentKt(), getString(R.string.title_wagon_wheel))
        statesPagerAdapter.addFragment(PlayerHeadToHeadFragmentKt(), getString(R.string.title_head_to_head))

        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        tabLayout.tabGravity = TabLayout.GRAVITY_CENTER
        tabLayout.tabMode = TabLayout.MODE_FIXED
        tabLayout.addOnTabSelectedListener(this)
        // setupWithViewPager rebuilds the tabs from the pager, so the custom tab views are set
        // afterwards in the loop below.
        tabLayout.setupWithViewPager(findViewById(R.id.viewPager))
        // A limit equal to the page count keeps both fragments alive while the other page is
        // shown. The share capture and the stats callback both reach into either fragment.
        findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = statesPagerAdapter.count
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        findViewById<ViewPager>(R.id.viewPager).adapter = statesPagerAdapter
        for (i in 0 until tabLayout.tabCount) {
            val tab = findViewById<TabLayout>(R.id.tabLayout).getTabAt(i)
            if (tab != null) {
                tab.setCustomView(statesPagerAdapter.createTextTabView(i, this))
            }
        }

        findViewById<LinearLayout>(R.id.lnrPlayerInfo).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AppUtils.openPlayerProfile(this@PlayerMatchDetailActivity, playerId, null, null)
            }
        })

        findViewById<CircleImageView>(R.id.imgPlayer).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AppUtils.openPlayerProfile(this@PlayerMatchDetailActivity, playerId, null, null)
            }
        })
    }


    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    /**
     * Restores the gray pill look of a tab that loses selection. Tabs without a custom view are
     * left as they are.
     */
    override fun onTabUnselected(tab: TabLayout.Tab) {
        val tabView = tab.customView
        if (tabView != null) {
            tabView.setBackgroundResource(R.drawable.round_corner_gray_fill)
            tabView.findViewById<TextView>(R.id.tvTabText).setTextColor(ContextCompat.getColor(this, R.color.black_text))
        }
    }

    /**
     * Gives the selected tab a green pill with white text and 10-pixel padding. The padding is not
     * undone in onTabUnselected.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {

        val tabView = tab.customView
        if (tabView != null) {
            tabView.setBackgroundResource(R.drawable.round_corner_green_fill)
            val tabTextView = tabView.findViewById<TextView>(R.id.tvTabText)
            tabTextView.setTextColor(ContextCompat.getColor(this, R.color.white))
            tabTextView.setPadding(10, 10, 10, 10)
        }
    }


    /**
     * Builds a centre-aligned text paint, so a drawText x coordinate marks the middle of the text.
     * The typeface is loaded from assets by the file name passed in, on every call, and the color
     * is a resource id resolved through ContextCompat.
     */
    fun createPaint(color: Int, textSize: Float, typefaceName: String): Paint {
        val typeface = Typeface.createFromAsset(assets, typefaceName)
        val paint = Paint()
        paint.color = ContextCompat.getColor(this, color)
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = typeface
        paint.textSize = textSize
        return paint
    }


    /**
     * Maps the txtFielder1 and txtFielder2 views to pager pages 0 and 1. A null view throws
     * because of the forced unwrap.
     */
    override fun onClick(view: View?) {
        when(view!!.id){

            R.id.txtFielder1 -> {
                val viewPager = findViewById<ViewPager>(R.id.viewPager)
                viewPager.currentItem = 0
            }

            R.id.txtFielder2 -> {
                val viewPager = findViewById<ViewPager>(R.id.viewPager)
                viewPager.currentItem = 1
            }

        }
    }

    /**
     * Shows a progress dialog and sends the request chosen by isBatsman, with the device id,
     * access token, match, innings and player. Both calls share the "get_batting_stat_data" tag.
     * The callback always hides the dialog first, then either shows the error message as a toast
     * or parses the response. A parse exception is printed and skips all remaining steps, so the
     * fragments may never be fed.
     */
    fun loadPlayerStats() {

        val dialog = AppUtils.showProgressDialog(this, true)
        val call : Call<JsonObject> = if(isBatsman){
            NorviRex.apiClient.getMatchScorecardBatsmanData(AppUtils.getDeviceId(this), NorviRex.getApp().accessToken2, matchId, inning, playerId)
        }else{
            NorviRex.apiClient.getMatchScorecardBowlerInsights(AppUtils.getDeviceId(this), NorviRex.getApp().accessToken2, matchId, inning, playerId)
        }

        ApiClient.enqueue("get_batting_stat_data", call, object : ApiCallback {
            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                AppUtils.hideProgressDialog(dialog)
                if (error != null) {
                    Logger.d("err $error")
                    val msg = error.message

                    FeatureUtils.showErrorToast(this@PlayerMatchDetailActivity, msg)
                } else {
                    try {
                        gson = Gson()
                        Logger.d("get_batting_stat_data ${baseResponse!!.data.toString()}")

                        val jsonObject = baseResponse.jsonObject
                        // optString returns an empty string for a missing key, which is why an
                        // empty "profile_photo" loads the default player drawable as a
                        // placeholder.
                        playerName = jsonObject.optString("player_name")

                        if(AppUtils.isEmptyString(jsonObject.optString("profile_photo"))){
                            AppUtils.loadImage(this@PlayerMatchDetailActivity, "", findViewById<CircleImageView>(R.id.imgPlayer),
                                true, true, R.drawable.default_player,false,
                                null, "m","user_profile/")
                        }else{
                            AppUtils.loadImage(this@PlayerMatchDetailActivity, jsonObject.optString("profile_photo"), findViewById<CircleImageView>(R.id.imgPlayer),
                                true, true, -1,false,
                                null, "m","user_profile/")
                        }

                        shareText = jsonObject.optString("share_text")

                        runs = jsonObject.optInt("runs")
                        balls = jsonObject.optInt("balls")

                        // An empty "ball_summary" hides the summary text view rather than showing
                        // blank text.
                        if(jsonObject.optString("ball_summary").isNotEmpty()){
                            findViewById<TextView>(R.id.tvBallSummary).text = jsonObject.optString("ball_summary")
                        }else{
                            findViewById<TextView>(R.id.tvBallSummary).visibility= View.GONE
                        }
                        // Batsman header shows runs with balls in brackets, e.g. 45 runs from 30
                        // balls gives "45 (30)". Bowler header shows overs-maidens-runs-wickets,
                        // e.g. "4-0-28-2".
                        if(isBatsman){
                            findViewById<TextView>(R.id.tvName).text = playerName
                            findViewById<TextView>(R.id.tvRun).text = runs.toString() + " (" + balls + ")"
                        }else{
                            overs = jsonObject.optString("overs")
                            maidens = jsonObject.optInt("maidens")
                            wickets = jsonObject.optInt("wickets")

                            findViewById<TextView>(R.id.tvName).text = playerName
                            findViewById<TextView>(R.id.tvRun).text = "$overs-$maidens-$runs-$wickets"
                        }


                        playerWagonWheelData = gson.fromJson(jsonObject.optJSONObject("wagon_wheel").toString(), PlayerWagonWheelData::class.java)

                        // This local shadows the field of the same name, so the loop qualifies the
                        // field with this@PlayerMatchDetailActivity when appending each parsed
                        // entry.
                        val headToHeadList = jsonObject.optJSONArray("head_to_head")
                        if(headToHeadList!=null && headToHeadList.length() > 0){
                            val count = headToHeadList.length()
                            for (index in 0 until count) {
                                this@PlayerMatchDetailActivity.headToHeadList.add(gson.fromJson(headToHeadList.optJSONObject(index).toString(), PlayerHeadToHead::class.java))
                            }
                        }

                        // The casts depend on the adapter order set in setupTabs; page 0 is the
                        // wagon wheel and page 1 is head-to-head.
                        playerWagonWheelFragmentKt = (statesPagerAdapter.getCachedFragment(0) as PlayerWagonWheelFragmentKt)
                        playerHeadToHeadFragmentKt = (statesPagerAdapter.getCachedFragment(1) as PlayerHeadToHeadFragmentKt)

                        // Hands the parsed data to both fragments. These two fields being set is
                        // what later allows the share action to pick a view.
                        playerWagonWheelFragmentKt.initialize(playerName, matchId, inning, playerId, playerWagonWheelData, isBatsman)
                        playerHeadToHeadFragmentKt.populateHeadToHead(this@PlayerMatchDetailActivity.headToHeadList, isBatsman, playerId)


                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        })

    }

}
