/*
 * Shows one story card built from a parcelled StoryDetailCommon, records a view impression when
 * the card is bound, and turns an upward swipe on the footer into a click impression followed by
 * navigation chosen from the story's type string. The share button captures the card layout as a
 * bitmap with the hashtag strip and a logo drawn near its bottom edge, after a storage-permission
 * check on API 23 and above. Data arrives through the fragment arguments in onViewCreated, is kept
 * in storyDetail and shareText, and is later read by the swipe handler and the share path. The
 * parent fragment must be a StoryCommonFragmentKt, because it supplies the share URL that is
 * appended to the share text.
 */
package app.stories

import com.norvirex.norvirex.user.UserProfileActivityKt
import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import app.main.core.view.OnSwipeTouchListener
import app.util.AppConstants
import app.util.AppUtils
import app.util.FeatureUtils
import app.util.PrefsHelper
import app.search.Analytics
import com.norvirex.norvirex.ContactUsActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import app.api.service.ApiCallback
import app.api.service.ApiClient
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.association.AssociationDetailActivity
import com.norvirex.norvirex.booking.BookGroundDetailActivity
import com.norvirex.norvirex.booking.CoachDetailActivity
import com.norvirex.norvirex.booking.CricketShopDetailActivity
import com.norvirex.norvirex.booking.TournamentOrganizersDetailsActivityKt
import com.norvirex.norvirex.insights.GoProActivityKt
import com.norvirex.norvirex.insights.PastMatchInsightActivityKT
import com.norvirex.norvirex.livecontests.LiveContentsLandingActivity
import com.norvirex.norvirex.livecontests.MonthlyScorerContestActivity
import com.norvirex.norvirex.livecontests.ScorerLeaderBoardActivityKt
import com.norvirex.norvirex.login.PlayerProfileActivity
import com.norvirex.norvirex.marketplace.MarketPlacePostDetailActivity
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt
import com.norvirex.norvirex.team.TeamDetailProfileActivity
import com.norvirex.norvirex.tournament.TournamentMatchesActivity
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.fragment_story_general_card.*

import org.json.JSONException
import org.json.JSONObject

import unnamed.StoryDetailCommon

/**
 * A fragment that hosts a single story card; it reads its data from arguments, so it keeps no
 * constructor parameters.
 */
class StoryGeneralCardFragment : Fragment() {
    /**
     * Filled from the "extra_story_detail" argument in loadStoryFromArguments and read lazily by
     * the swipe handler, impressions and share text; while it is null, no swipe branch matches and
     * nothing is bound.
     */
    var storyDetail: StoryDetailCommon? = null
    /**
     * Gates the image share in shareStoryCard: the card image is only built and shared while
     * AppUtils.isNullOrEmptyString reports this value empty, and the share button resets it before
     * each share.
     */
    private var shareTitle: String? = null
    /**
     * The text sent with the shared image: the story's own share text followed by the parent
     * fragment's share URL, built in bindStoryViews.
     */
    private var shareText: String? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_story_general_card, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding runs here rather than in onCreateView because the synthetic view properties
        // (ivBanner, tvTitle and the rest) resolve through the fragment's view, which exists only
        // once onCreateView has returned.
        loadStoryFromArguments()
        setClickListeners()
    }

    /**
     * Wires the share button and the swipe-up gesture on the footer; both read storyDetail when
     * they fire, not when they are registered.
     */
    fun setClickListeners() {
        ivShare.setOnClickListener {
            // Clears the share title so shareStoryCard takes the image-share path; the footer is
            // then hidden so the capture is taken without it.
            shareTitle = ""
            setFooterVisible(false)
            shareWithPermissionCheck()
        }
        // The swipe detector is attached as a touch listener, so taps on the footer do nothing;
        // only an upward swipe navigates.
        viewFooter.setOnTouchListener(object : OnSwipeTouchListener(activity) {
            override fun onSwipeTop() {
                try {
                    // Analytics failures are caught and logged so they cannot stop the navigation
                    // below.
                    Analytics.get(activity).logEvent(
                        "story_seemore",
                        "categories",
                        "News"
                    )
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }

                // The click impression (viewed 0, clicked 1) is sent on every upward swipe, before
                // the type is checked, so it is recorded even when no branch below matches.
                sendImpression(0, 1)

                // Branches are tried top to bottom and the first match wins. String?.equals
                // handles a null type by returning false, so a missing type falls through every
                // branch. The branches before GROUND compare case-sensitively: "Player" does not
                // match "player". GROUND and the branches after it pass ignoreCase = true, so
                // "ground" or "Ground" also match.
                when {
                    storyDetail?.type.equals("whatsapp") -> {
                        // value is passed as the message text; the empty second argument is handed
                        // to AppUtils.shareToWhatsApp unchanged.
                        AppUtils.shareToWhatsApp(
                            activity,
                            "",
                            storyDetail?.value
                        )
                        AppUtils.applyTransition(activity, true)
                    }
                    // Only this branch is wrapped in try: if no app can handle ACTION_DIAL,
                    // startActivity throws and the user sees a "device not supported" bar instead
                    // of a crash.
                    storyDetail?.type.equals("call") -> try {
                        // The dial intent puts value after a "tel:" scheme, so a value of 5551234
                        // becomes tel:5551234; the user still has to press call.
                        startActivity(
                            Intent(
                                Intent.ACTION_DIAL,
                                Uri.parse("tel:" + storyDetail?.value)
                            ).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) })
                        AppUtils.applyTransition(activity, true)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // The activity check guards the bar, because the fragment may have been
                        // detached by the time the catch runs.
                        if (activity != null) {
                            FeatureUtils.showBottomSuccessBar(
                                activity,
                                getString(R.string.error_device_not_supported)
                            )
                        }
                    }

                    storyDetail?.type.equals("website") -> {
                        // Play Store links open outside the app
                        if (storyDetail?.value?.contains("play.google") == true) {
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(storyDetail?.value)))
                        } else {
                            AppUtils.openUrl(
                                activity,
                                storyDetail?.value
                            )
                        }
                        AppUtils.applyTransition(activity, true)
                    }
                    storyDetail?.type.equals("player") -> {
                        val intent =
                            Intent(activity, PlayerProfileActivity::class.java)
                        // myProfile is true only when a user is logged in and the story's value,
                        // read as an integer, equals that user's id; a logged-out viewer always
                        // gets false.
                        if (NorviRex.getApp().isUserLoggedOut) {
                            intent.putExtra("myProfile", false)
                        } else {
                            // Player, marketpost, tournament, tournament_organiser, GROUND,
                            // ACADEMY and SHOP expect value to be a decimal integer, since
                            // String.toInt throws NumberFormatException on anything else.
                            if (storyDetail?.value?.toInt() == NorviRex.getApp().currentUser.userId) {
                                intent.putExtra("myProfile", true)
                            } else {
                                intent.putExtra("myProfile", false)
                            }

                        }
                        intent.putExtra("playerId", storyDetail?.value?.toInt())
                        startActivity(intent)
                        AppUtils.applyTransition(activity, true)
                    }
                    storyDetail?.type.equals("team") -> {
                        val intent =
                            Intent(
                                activity,
                                TeamDetailProfileActivity::class.java
                            )
                        // Team and association ids are passed as the raw string, not as an Int, so
                        // the receiving screens must read them as string extras.
                        intent.putExtra("teamId", storyDetail?.value)
                        startActivity(intent)
                        AppUtils.applyTransition(activity, true)
                    }
                    storyDetail?.type.equals("match") -> {
                        // Match stories need a server lookup before the right screen is known;
                        // fetchMatchType does the lookup and starts the activity from its
                        // callback. value must not be null here, because of the !!.
                        fetchMatchType(storyDetail?.value!!.toInt(), false)
                    }
                    storyDetail?.type.equals("marketpost") -> {
                        val intent =
                            Intent(
                                activity,
                                MarketPlacePostDetailActivity::class.java
                            )
                        intent.putExtra("market_place_id", storyDetail?.value?.toInt())
                        startActivity(intent)
                        AppUtils.applyTransition(activity, true)
                    }
                    storyDetail?.type.equals("tournament") -> {
                        val intent =
                            Intent(
                                activity,
                                TournamentMatchesActivity::class.java
                            )
                        intent.putExtra("tournamentId", storyDetail?.value?.toInt())
                        startActivity(intent)
                        AppUtils.applyTransition(activity, true)
                    }
                    storyDetail?.type.equals("tournament_organiser") -> {
                        val intent =
                            Intent(
                                activity,
                                TournamentOrganizersDetailsActivityKt::class.java
                            )
                        intent.putExtra("ecosystemId", storyDetail?.value?.toInt())
                        startActivity(intent)
                        AppUtils.applyTransition(activity, true)
                    }
                    // Association and club both open the same detail screen with the value under
                    // "association_id".
                    storyDetail?.type.equals("association") -> {
                        val intent = Intent(activity, AssociationDetailActivity::class.java)
                        intent.putExtra("association_id", storyDetail?.value)
                        startActivity(intent)
                        AppUtils.applyTransition(activity, true)
                    }
                    storyDetail?.type.equals("club") -> {
                        val intent =
                            Intent(activity, AssociationDetailActivity::class.java)
                        intent.putExtra("association_id", storyDetail?.value)
                        startActivity(intent)
                        AppUtils.applyTransition(activity, true)
                    }
                    storyDetail?.type.equals("contact_us") -> {
                        val intent =
                            Intent(activity, ContactUsActivity::class.java)
                        // The contact type tells the contact screen that the request came from a
                        // story announcement.
                        intent.putExtra("extra_contact_type", "ANNOUNCEMENT(STORY)")
                        startActivity(intent)
                        AppUtils.applyTransition(activity, true)
                    }
                    storyDetail?.type.equals("go_pro") -> {
                        // The pro flow picks its destination from login and pro status; proType is
                        // passed as empty from this entry point.
                        openProFlow("CRICINSIGHT_ANNOUNCEMENT", "")
                    }
                    storyDetail?.type.equals("GROUND", true) -> {
                        val intent =
                            Intent(activity, BookGroundDetailActivity::class.java)
                        intent.putExtra("groundId", storyDetail?.value?.toInt())
                        startActivity(intent)
                        AppUtils.applyTransition(activity, true)
                    }
                    storyDetail?.type.equals("ACADEMY", true) -> {
                        val intent =
                            Intent(
                                activity,
                                CoachDetailActivity::class.java
                            )
                        intent.putExtra("centerId", storyDetail?.value?.toInt())
                        startActivity(intent)
                        AppUtils.applyTransition(activity, true)
                    }
                    storyDetail?.type.equals("SHOP", true) -> {
                        startActivity(
                            Intent(context, CricketShopDetailActivity::class.java).putExtra(
                                "extra_shop_id",
                                storyDetail?.value?.toInt()
                            )
                        )
                        AppUtils.applyTransition(activity, true)
                    }
                    // Live contests, monthly scorer contests and scorer leaderboard need no value;
                    // they open a fixed screen.
                    storyDetail?.type.equals("LIVE_CONTESTS", true) -> {
                        val intent =
                            Intent(activity, LiveContentsLandingActivity::class.java)
                        startActivity(intent)
                        AppUtils.applyTransition(activity, true)
                    }
                    storyDetail?.type.equals("MONTHLY_SCORER_CONTESTS", true) -> {
                        val intent =
                            Intent(activity, MonthlyScorerContestActivity::class.java)
                        startActivity(intent)
                        AppUtils.applyTransition(activity, true)
                    }
                    storyDetail?.type.equals("SCORER_LEADERBOARD", true) -> {
                        startActivity(
                            Intent(
                                activity,
                                ScorerLeaderBoardActivityKt::class.java
                            )
                        )
                        AppUtils.applyTransition(activity, true)
                    }
                }
            }

            // A downward swipe is only logged and has no other effect.
            override fun onSwipeBottom() {
                Logger.d("onSwipeBottom")
            }
        })
    }

    /**
     * Posts one impression for the current story. The body is {id, is_viewed, is_clicked}:
     * bindStoryViews sends (1, 0) and the swipe handler sends (0, 1). The request is
     * fire-and-forget, and its response is only logged.
     */
    private fun sendImpression(isViewd: Int, isClick: Int) {
        val jsonElement = JsonObject()
        jsonElement.addProperty("id", storyDetail?.id)
        jsonElement.addProperty("is_viewed", isViewd)
        jsonElement.addProperty("is_clicked", isClick)
        Logger.d(jsonElement)
        ApiClient.enqueue(
            "setStoryImpression",
            NorviRex.api.setStoryImpression(
                AppUtils.getDeviceToken(activity),
                NorviRex.getApp().getAccessToken2(),
                jsonElement
            ),
            object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                    // The callback can arrive after the fragment is removed; returning early keeps
                    // it from touching a detached fragment.
                    if (!isAdded) return
                    if (error != null) Logger.d("setStoryImpression err $error")
                }
            }
        )
    }

    /**
     * Handles only request code 102, the one used in shareWithPermissionCheck.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 102) {
            // The permission is checked again here rather than read from grantResults, and the
            // share proceeds only if it is now granted; otherwise the footer comes back and a
            // message is shown.
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                shareStoryCard()
            } else {
                setFooterVisible(true)
                if (activity != null) {
                    FeatureUtils.showBottomSuccessBar(activity, getString(R.string.permission_not_granted))
                }
            }
        }
    }

    /**
     * On API levels below 23, storage permission is granted at install time, so the card is shared
     * at once. From 23 on, the share happens either right away when permission is held, or later
     * in onRequestPermissionsResult after the user accepts the dialog and the system prompt.
     */
    private fun shareWithPermissionCheck() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareStoryCard()
        } else {
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                shareStoryCard()
            } else {
                // The dialog's OK button triggers the real system permission request with code
                // 102, and Cancel restores the footer, so the footer never stays hidden after a
                // refusal.
                val dialogListener = View.OnClickListener { view ->
                    when (view.id) {
                        R.id.btnAction -> requestPermissions(
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            102
                        )
                        R.id.btnCancel -> setFooterVisible(true)
                    }
                }
                AppUtils.showPermissionDialog(
                    activity!!, R.drawable.files_graphic,
                    getString(R.string.permission_title), getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now),
                    dialogListener, false
                )
                // The footer stays hidden while the dialog is open. If permission is then
                // granted, onRequestPermissionsResult shares, and the bitmap is drawn with the
                // footer hidden.
                setFooterVisible(false)
            }
        }
    }

    /**
     * Builds the card image and hands it to the share sheet, then shows the footer again whether
     * the share succeeded or threw.
     */
    fun shareStoryCard() {
        try {
            if (AppUtils.isNullOrEmptyString(shareTitle)) {
                //Share the card image
                AppUtils.shareBitmap(
                    activity,
                    createShareBitmap(),
                    "image/*",
                    "Share via",
                    shareText,
                    true,
                    "Story News Card",
                    ""
                )
            }
            // The footer is made visible only after createShareBitmap has drawn the layout, so the
            // capture does not include it.
            setFooterVisible(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setFooterVisible(true)
        }

    }

    /**
     * Renders layMain into an ARGB_8888 bitmap of the same size, then draws a 50 px hashtag strip
     * and the logo centred near the bottom edge. If layMain has not been laid out (width or height
     * 0), Bitmap.createBitmap throws; the catch then shows the footer again and the method returns
     * null.
     */
    fun createShareBitmap(): Bitmap? {
        try {
            val bitmap =
                Bitmap.createBitmap(layMain.width, layMain.height, Bitmap.Config.ARGB_8888)
            //bind canvas to the bitmap
            val canvas = Canvas(bitmap)
            // View.draw copies the layout as it currently looks, so any view hidden before this
            // call stays out of the image.
            layMain.draw(canvas)
            //load water mark
            val bitmapNorviRex = BitmapFactory.decodeResource(
                resources,
                R.drawable.norvirex_logo_white
            )
            //create the hashtag strip
            val bitmapTag =
                Bitmap.createBitmap(canvas.width, 50, Bitmap.Config.ARGB_8888)
            //bind canvas to the bitmap
            val canvasTag = Canvas(bitmapTag)
            // White 40 px text, centred on its x coordinate, using the named font asset.
            val paint: Paint =
                createTextPaint(
                    R.color.white_color, 40f,
                    getString(R.string.font_sourcesans_pro_regular)
                )
            // x is half the strip width because the paint is centre-aligned; y = 30 is the text
            // baseline inside the 50 px strip.
            canvasTag.drawText(tvHasTag.text.toString(), (canvasTag.width / 2).toFloat(), 30f, paint)
            // The strip is as wide as the card, so its x is 0. Its top is height minus logo height
            // minus 50 minus 20. For a 1080×1920 card and a 60 px tall logo, that puts the strip
            // at y = 1790.
            canvas.drawBitmap(
                bitmapTag,
                ((bitmap.width / 2) - (bitmapTag.width / 2)).toFloat(),
                (bitmap.height - bitmapNorviRex.height - bitmapTag.height - 20).toFloat(),
                null
            )
            // The logo is centred horizontally and its top sits at height minus logo height minus
            // 30. With a 1920 px card and a 200×60 logo, it is drawn at x = 440, y = 1830, so its
            // bottom is 30 px above the edge.
            canvas.drawBitmap(
                bitmapNorviRex,
                ((bitmap.width / 2) - (bitmapNorviRex.width / 2)).toFloat(),
                (bitmap.height - bitmapNorviRex.height - 30).toFloat(),
                null
            )
            return bitmap
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            setFooterVisible(true)
        }
        return null
    }

    /**
     * This throws if the activity is detached, because getColor force-unwraps activity.
     * Typeface.createFromAsset throws if the named font asset is missing.
     */
    fun createTextPaint(color: Int, size: Float, typefaceName: String): Paint {
        // typefaceName is a path inside the app's assets, taken from a string resource by the
        // caller.
        val font =
            Typeface.createFromAsset(activity?.assets, typefaceName)
        val textPaint = Paint()
        textPaint.color = ContextCompat.getColor(activity!!, color)
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.typeface = font
        textPaint.textSize = size
        return textPaint
    }

    /**
     * Reads the story from the arguments and shows the swipe-up hint only when the story has a
     * type, since only typed stories have a swipe action; it then binds the views.
     */
    fun loadStoryFromArguments() {
        storyDetail = arguments?.getParcelable("extra_story_detail")

        if (!AppUtils.isNullOrEmptyString(storyDetail?.type)) {
            layLottie.visibility = View.VISIBLE
            lottieView.visibility = View.VISIBLE
            // The animation is loaded half a second later on the main looper. isAdded is checked
            // inside the callback because the fragment may be gone by then, and any load failure
            // is swallowed so the card still shows.
            Handler().postDelayed({
                if (isAdded) {
                    try {
                        AppUtils.loadLottieAnimation(
                            activity,
                            lottieView,
                            "https://media.sportsapp.example/android_resources/swipe_up.json"
                        )
                    } catch (e: Exception) {
                    }
                }
            }, 500)
        }

        bindStoryViews()
    }


    /**
     * Fills the banner, title, tag and see-more text from storyDetail, builds the share text and
     * records the view impression; it does nothing when storyDetail is null.
     */
    fun bindStoryViews() {
        storyDetail?.let {
            //Load banner image
            AppUtils.loadImage(
                activity,
                it.imageUrl,
                ivBanner,
                false,
                false,
                -1,
                false,
                null,
                "", "question/"
            )

            tvTitle.text = it.title
            tvTitle.visibility = View.VISIBLE

            tvHasTag.text = it.tag
            tvSeeMore.text = it.seeMore

            // Casting parentFragment requires this card to be hosted inside a
            // StoryCommonFragmentKt; any other parent, or none, throws ClassCastException here.
            shareText = it.shareText + (parentFragment as StoryCommonFragmentKt).getShareUrl()
            // One view impression (viewed 1, clicked 0) is sent each time the views are bound,
            // which happens once per onViewCreated.
            sendImpression(1, 0)
        }
    }

    /**
     * Asks the server for the match's type and opens the screen for it: 1 opens the scoreboard
     * without heroes, 2 opens the upcoming-match info, and 3 opens the scoreboard with heroes.
     * When openInsights is true, the matching insights screen opens instead. The only caller here
     * passes false, and any other type value opens nothing.
     */
    private fun fetchMatchType(matchId: Int, openInsights: Boolean) {
        ApiClient.enqueue(
            "get_match_type",
            NorviRex.api.getMatchType(
                AppUtils.getDeviceToken(activity),
                NorviRex.getApp().getAccessToken2(),
                matchId
            ), object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                    // The response may arrive after the fragment is detached; returning early
                    // avoids starting activities from it.
                    if (!isAdded) return
                    if (error != null) {
                        Logger.d("err $error")
                        return
                    }

                    // The data payload must be a JSON object with an integer "type". A missing or
                    // non-integer type raises JSONException, which is caught below, so no screen
                    // opens.
                    val userStatsObject = baseResponse!!.getData() as JsonObject
                    Logger.d("JSON match Type$userStatsObject")
                    try {
                        // The Gson object is converted to an org.json object through its string
                        // form so that getInt can be used.
                        val jsonObject = JSONObject(userStatsObject.toString())
                        val matchType = jsonObject.getInt("type")
                        val user = NorviRex.getApp().currentUser
                        if (matchType == 1) {
                            if (openInsights) {
                                val insightsIntent = Intent(
                                    activity,
                                    com.norvirex.norvirex.insights.LiveMatchInsightsActivityKt::class.java
                                )
                                insightsIntent.putExtra("match_id", matchId)
                                insightsIntent.putExtra("pro_from_tag", "story")
                                startActivity(insightsIntent)
                                AppUtils.applyTransition(activity, true)
                            } else {
                                startActivity(
                                    Intent(
                                        activity,
                                        ScoreBoardActivity::class.java
                                    ).putExtra(
                                        "showHeroes",
                                        false
                                    ).putExtra(
                                        "fromMatch", true
                                    ).putExtra(
                                        "match_id", matchId
                                    ).putExtra("extra_from_notification", true)
                                )
                                AppUtils.applyTransition(activity, true)
                            }
                        } else if (matchType == 2) {
                            if (openInsights) {
                                val insightsIntent = Intent(
                                    activity,
                                    com.norvirex.norvirex.insights.UpcomingMatchInsightsActivityKt::class.java
                                )
                                insightsIntent.putExtra("match_id", matchId)
                                insightsIntent.putExtra("pro_from_tag", "story")
                                startActivity(insightsIntent)
                                AppUtils.applyTransition(activity, true)
                            } else {
                                startActivity(
                                    Intent(
                                        activity,
                                        UpcomingMatchInfoActivityKt::class.java
                                    ).putExtra(
                                        "matchId", matchId
                                    ).putExtra(
                                        "from_notification",
                                        true
                                    )
                                )
                                AppUtils.applyTransition(activity, true)
                            }
                        } else if (matchType == 3) {
                            if (openInsights) {
                                val insightsIntent = Intent(
                                    activity,
                                    PastMatchInsightActivityKT::class.java
                                )
                                insightsIntent.putExtra("match_id", matchId)
                                insightsIntent.putExtra("pro_from_tag", "story")
                                startActivity(insightsIntent)
                                AppUtils.applyTransition(activity, true)
                            } else {
                                startActivity(
                                    Intent(
                                        activity,
                                        ScoreBoardActivity::class.java
                                    ).putExtra(
                                        "showHeroes",
                                        true
                                    ).putExtra(
                                        "fromMatch", true
                                    ).putExtra(
                                        "match_id", matchId
                                    ).putExtra("extra_from_notification", true)
                                )
                                AppUtils.applyTransition(activity, true)
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * Chooses where the pro entry point leads. A logged-out user goes to login. A pro user whose
     * stored "pref_is_trial_pro" is 1 goes to the pro purchase screen with the given proType. Any
     * other pro user lands on their own profile in edit mode. A non-pro user goes to the purchase
     * screen marked as type "player" with their own user id.
     */
    fun openProFlow(proFromTag: String?, proType: String?) {
        if (NorviRex.getApp().isUserLoggedOut) {
            AppUtils.openLogin(activity)
        } else {
            val user = NorviRex.getApp().currentUser
            if (user.isPro == 1) {
                if (PrefsHelper.getPreferences(
                        activity,
                        AppConstants.PREFS_NAME
                    ).getInt("pref_is_trial_pro") == 1
                ) {
                    val goProIntent = Intent(activity, GoProActivityKt::class.java)
                    goProIntent.putExtra("insights_promo_code", "")
                    goProIntent.putExtra("pro_from_tag", proFromTag)
                    goProIntent.putExtra("isProFromType", proType)
                    startActivity(goProIntent)
                    AppUtils.applyTransition(activity, true)
                } else {
                    val intent =
                        Intent(activity, UserProfileActivityKt::class.java)
                    intent.putExtra("pro_from_tag", "pro_from_tag")
                    intent.putExtra("myProfile", true)
                    intent.putExtra("edit", true)
                    intent.putExtra(
                        "playerId",
                        NorviRex.getApp().currentUser.userId
                    )
                    startActivity(intent)
                    AppUtils.applyTransition(activity, true)
                }
            } else {
                val goProIntent = Intent(activity, GoProActivityKt::class.java)
                goProIntent.putExtra("insights_promo_code", "")
                goProIntent.putExtra("pro_from_tag", proFromTag)
                goProIntent.putExtra("isProFromType", "player")
                goProIntent.putExtra(
                    "isProFromTypeId",
                    NorviRex.getApp().currentUser.userId
                )
                startActivity(goProIntent)
                AppUtils.applyTransition(activity, true)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Uses a safe call so that calls made after the view is gone, such as from a late dialog
     * button, do nothing instead of throwing.
     */
    private fun setFooterVisible(value: Boolean) {
        viewFooter?.visibility = if (value) View.VISIBLE else View.GONE
    }
}
