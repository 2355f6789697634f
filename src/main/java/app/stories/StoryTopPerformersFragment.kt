package app.stories

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.MVPPLayerModel
import com.norvirex.norvirex.newsfeed.NewsFeedTopPerformersAdapter
import com.norvirex.norvirex.newsfeed.DailyTopPerformersActivityKt
import com.google.gson.Gson

import app.search.Analytics
import app.util.CricUtils
import app.util.FeatureUtils
import app.main.core.view.OnSwipeTouchListener
import com.orhanobut.logger.Logger

import org.json.JSONObject

/**
 * Fragment that shows one story card of top performers from a JSON payload passed in its
 * arguments. It must be a child of StoryViewerFragment, because binding and the click handlers
 * cast parentFragment to that type. onViewCreated parses and binds the payload, then attaches
 * listeners. Sharing runs from the share icon through the permission check to shareStoryImage and
 * createShareBitmap, which read the tennisBall and shareText state set during binding.
 */
class StoryTopPerformersFragment : Fragment() {

    /**
     * Parsed from the "filter_data_list" argument in initStoryViews; it is lateinit, so any read
     * before initStoryViews runs throws.
     */
    private lateinit var storyData: JSONObject

    /**
     * Set in bindStoryContent to the story's share_text followed directly by the parent's share
     * URL, with no separator; passed to shareImage as the message.
     */
    private var shareText: String? = null
    /**
     * True only when ball_type equals "TENNIS" exactly, case included; it picks the theme, ball
     * graphic, logo, footer text colour and the position extra sent on swipe-up.
     */
    private var tennisBall = false
    /**
     * Raw "over" value; the swipe-up handler sends only the text before the first space, so "20
     * Overs" becomes "20".
     */
    private var overs = ""
    /**
     * Raw "date" value, shown in tvDesc and converted from "dd MMM yyyy" to "yyyy-MM-dd" when the
     * detail screen is opened.
     */
    private var matchDate = ""
    /**
     * Captured on each share tap; shareStoryImage renders and shares only when
     * CricUtils.isValidString accepts it.
     */
    private var pendingShareUrl: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_story_top_performers_card, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Content is bound and tinted before listeners are attached; the listeners read matchDate,
        // overs and tennisBall only when tapped, after binding has filled them.
        initStoryViews()
        initClickListeners()
    }

    fun initStoryViews() {
        // Throws if the arguments or the key are missing or the string is not valid JSON; later
        // optString and optInt calls return defaults for absent keys instead of throwing.
        storyData = JSONObject(arguments!!.getString("filter_data_list"))

        // Dark tints are set here as defaults; bindStoryContent then overrides them through
        // applyTennisTheme or applyLeatherTheme.
        requireView().findViewById<TextView>(R.id.tvHasTag)
            .setTextColor(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
        requireView().findViewById<TextView>(R.id.tvSeeMore)
            .setTextColor(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
        requireView().findViewById<ImageView>(R.id.ivAppIcon).imageTintList =
            ColorStateList.valueOf(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
        requireView().findViewById<ImageView>(R.id.ivShare).imageTintList =
            ColorStateList.valueOf(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
        requireView().findViewById<ImageView>(R.id.ivHart).imageTintList =
            ColorStateList.valueOf(ContextCompat.getColor(activity!!, R.color.dark_bold_text))

        requireView().findViewById<LinearLayout>(R.id.layLottie).visibility = View.VISIBLE

        // The no-argument Handler posts to the current (main) thread's looper after 500 ms. The
        // theme method called from bindStoryContent posts its own load with the same delay after
        // this one, so the theme's animation is the one applied last.
        Handler().postDelayed({
            // The fragment may be detached during the delay; isAdded stops requireView from
            // throwing, and load errors are swallowed.
            if (isAdded) {
                try {
                    CricUtils.loadLottie(activity, requireView().findViewById<LottieAnimationView>(R.id.lottieView), "https://media.norvirex.in/android_resources/swipe_up.json")
                } catch (ex: Exception) {
                }
            }
        }, 500)

        bindStoryContent()
    }

    fun bindStoryContent() {
        requireView().findViewById<TextView>(R.id.tvTitle).text = storyData.optString("title")
        // Fails with a cast error if the parent is not a StoryViewerFragment.
        shareText = storyData.optString("share_text") + (parentFragment as StoryViewerFragment).getShareUrl()

        requireView().findViewById<TextView>(R.id.tvHasTag).text = storyData.optString("hash_code")
        requireView().findViewById<TextView>(R.id.tvSeeMore).text = storyData.optString("bottom_text")
        // The heart shows only when is_story_save_enable is exactly 1; a missing key reads as 0
        // through optInt, which hides it.
        requireView().findViewById<ImageView>(R.id.ivHart).visibility =
            if (storyData.optInt("is_story_save_enable") == 1) View.VISIBLE else View.GONE
        // The filled heart is chosen only when is_story_save is 1; any other value or a missing
        // key gives the outline.
        requireView().findViewById<ImageView>(R.id.ivHart).setImageResource(
            if (storyData.optInt("is_story_save") == 1) R.drawable.ic_filled_hart_white else R.drawable.ic_hart_white
        )

        matchDate = storyData.optString("date")
        overs = storyData.optString("over")
        // Date, city_name and over joined with " | "; a missing key leaves its segment empty but
        // keeps the separators.
        requireView().findViewById<TextView>(R.id.tvDesc).text =
            matchDate + " | " + storyData.optString("city_name") + " | " + overs

        tennisBall = storyData.optString("ball_type") == "TENNIS"
        // dtp_list must be present as a JSON array; optJSONArray returns null otherwise, and the
        // length() call below would then throw.
        val topNews = storyData.optJSONArray("dtp_list")
        val topPerformJSONListModels = ArrayList<MVPPLayerModel>()
        val gson = Gson()
        // Each element is turned back into a string and parsed by Gson into MVPPLayerModel,
        // keeping the array order for the grid.
        for (index in 0 until topNews.length()) {
            topPerformJSONListModels.add(gson.fromJson(topNews.getJSONObject(index).toString(), MVPPLayerModel::class.java))
        }

        Logger.d("Ball type ${storyData.optString("ball_type")}")
        Logger.d("Is tennis ball $tennisBall")

        // Players are laid out three per row.
        requireView().findViewById<RecyclerView>(R.id.recyclerViewPlayers).layoutManager = GridLayoutManager(activity, 3)
        val newsFeedTopPerformersAdapter = NewsFeedTopPerformersAdapter(R.layout.raw_news_feed_daily_top_performers, activity, topPerformJSONListModels)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewPlayers).adapter = newsFeedTopPerformersAdapter

        // "color" must be a string Color.parseColor accepts, such as #RRGGBB or #AARRGGBB;
        // otherwise it throws here and the ball image and theme below are never applied.
        requireView().findViewById<LinearLayout>(R.id.layRoot).setBackgroundColor(Color.parseColor(storyData.optString("color")))
        requireView().findViewById<LinearLayout>(R.id.layMain).setBackgroundColor(Color.parseColor(storyData.optString("color")))
        // Tennis stories get dark text and icons with the dark swipe animation; all others get
        // white.
        if (tennisBall) {
            CricUtils.loadImage(activity, "https://media.norvirex.in/android_resources/tennis_ball_graphic.png", requireView().findViewById(R.id.ivBall), false, false, -1, false, null, "", "")
            applyTennisTheme()
        } else {
            CricUtils.loadImage(activity, "https://media.norvirex.in/android_resources/leather_ball_graphic.png", requireView().findViewById(R.id.ivBall), false, false, -1, false, null, "", "")
            applyLeatherTheme()
        }
    }

    /**
     * Dark variant: tints the same icons as initStoryViews, also colours title and description,
     * tints the animation view and swaps in the dark swipe animation.
     */
    fun applyTennisTheme() {
        requireView().findViewById<TextView>(R.id.tvHasTag).setTextColor(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
        requireView().findViewById<TextView>(R.id.tvSeeMore).setTextColor(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
        requireView().findViewById<ImageView>(R.id.ivAppIcon).imageTintList = ColorStateList.valueOf(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
        requireView().findViewById<ImageView>(R.id.ivShare).imageTintList = ColorStateList.valueOf(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
        requireView().findViewById<ImageView>(R.id.ivHart).imageTintList = ColorStateList.valueOf(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
        requireView().findViewById<LottieAnimationView>(R.id.lottieView).imageTintList = ColorStateList.valueOf(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
        requireView().findViewById<TextView>(R.id.tvTitle).setTextColor(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
        requireView().findViewById<TextView>(R.id.tvDesc).setTextColor(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
        // Same delayed, isAdded-guarded load as in initStoryViews, but with the dark animation,
        // which replaces the one queued there.
        Handler().postDelayed({
            if (isAdded) {
                try {
                    CricUtils.loadLottie(activity, requireView().findViewById<LottieAnimationView>(R.id.lottieView), "https://media.norvirex.in/android_resources/swipe_up_dark.json")
                } catch (ex: Exception) {
                }
            }
        }, 500)
    }

    /**
     * White variant covering the same views as applyTennisTheme; the animation reloaded here is
     * the one initStoryViews already queued.
     */
    fun applyLeatherTheme() {
        requireView().findViewById<TextView>(R.id.tvHasTag).setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        requireView().findViewById<TextView>(R.id.tvSeeMore).setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        requireView().findViewById<ImageView>(R.id.ivAppIcon).imageTintList = ColorStateList.valueOf(ContextCompat.getColor(activity!!, R.color.white))
        requireView().findViewById<ImageView>(R.id.ivShare).imageTintList = ColorStateList.valueOf(ContextCompat.getColor(activity!!, R.color.white))
        requireView().findViewById<ImageView>(R.id.ivHart).imageTintList = ColorStateList.valueOf(ContextCompat.getColor(activity!!, R.color.white))
        requireView().findViewById<LottieAnimationView>(R.id.lottieView).imageTintList = ColorStateList.valueOf(ContextCompat.getColor(activity!!, R.color.white))
        Handler().postDelayed({
            if (isAdded) {
                try {
                    CricUtils.loadLottie(activity, requireView().findViewById<LottieAnimationView>(R.id.lottieView), "https://media.norvirex.in/android_resources/swipe_up.json")
                } catch (ex: Exception) {
                }
            }
        }, 500)
        requireView().findViewById<TextView>(R.id.tvTitle).setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        requireView().findViewById<TextView>(R.id.tvDesc).setTextColor(ContextCompat.getColor(activity!!, R.color.white))
    }

    /**
     * Lets the heart icon change without rebinding the story; any value other than 1 shows the
     * outline.
     */
    fun updateHeartIcon(isSaved: Int) {
        requireView().findViewById<ImageView>(R.id.ivHart).setImageResource(if (isSaved == 1) R.drawable.ic_filled_hart_white else R.drawable.ic_hart_white)
    }

    fun initClickListeners() {
        requireView().findViewById<ImageView>(R.id.ivShare).setOnClickListener {
            // The story's share URL must pass the isValidString check in shareStoryImage; if it is
            // empty, a tap that goes through shareStoryImage only hides and restores the footer.
            pendingShareUrl = (parentFragment as StoryViewerFragment).getShareUrl()
            // The footer stays hidden for the whole share flow; every exit path in
            // shareStoryImage, the permission dialog and onRequestPermissionsResult calls
            // setFooterVisible(true).
            setFooterVisible(false)
            checkPermissionAndShare()
        }

        // Swipe gestures on the footer: swiping up opens the daily performers screen, and swiping
        // down only logs.
        requireView().findViewById<View>(R.id.viewFooter).setOnTouchListener(object : OnSwipeTouchListener(activity) {
            override fun onSwipeBottom() {
                Logger.d("onSwipeBottom")
            }

            override fun onSwipeTop() {
                try {
                    // An analytics failure is caught, so navigation still goes ahead.
                    Analytics.getInstance(activity).logEvent("story_seemore", "categories", "Daily Top Performer")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                Logger.d("onSwipeTop")
                val intent = Intent(activity, DailyTopPerformersActivityKt::class.java)
                // Converts matchDate from "dd MMM yyyy" to "yyyy-MM-dd" before passing it.
                intent.putExtra("extra_init_date", CricUtils.formatDate(matchDate, "dd MMM yyyy", "yyyy-MM-dd"))
                // split(" ")[0] returns the whole string when there is no space, and an empty
                // string when overs is empty.
                intent.putExtra("overs", overs.split(" ")[0])
                // 0 for tennis-ball stories, 1 for all others.
                val position = if (tennisBall) 0 else 1
                intent.putExtra("position", position)
                startActivity(intent)
                // The transition is applied right after startActivity, once the new screen is
                // launched.
                CricUtils.setTransition(activity, true)
            }
        })

        // Logs the tap, then hands the like to the parent; the icon itself changes only through
        // updateHeartIcon.
        requireView().findViewById<ImageView>(R.id.ivHart).setOnClickListener {
            try {
                Analytics.getInstance(activity).logEvent("story_highlights", "categories", "Daily Top Performer")
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            (parentFragment as StoryViewerFragment).likeStory()
        }
    }

    /**
     * Uses the nullable view, so it does nothing once the view is gone, unlike the requireView
     * calls elsewhere, which throw.
     */
    fun setFooterVisible(isVisible: Boolean) {
        val footer = view?.findViewById<View>(R.id.viewFooter)
        footer?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * The footer is restored on success, on failure and when the URL check fails.
     * createShareBitmap catches its own errors and returns null instead of throwing.
     */
    fun shareStoryImage() {
        try {
            if (CricUtils.isValidString(pendingShareUrl)) {
                val finalBitmap = createShareBitmap()
                CricUtils.shareImage(activity, finalBitmap, "image/*", "Share via", shareText, true, "Story Daily Top Performer", "")
            }
            setFooterVisible(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setFooterVisible(true)
        }
    }

    /**
     * Below API 23, permissions are granted at install time, so sharing goes straight ahead; on
     * newer versions it needs WRITE_EXTERNAL_STORAGE granted or a dialog to request it.
     */
    fun checkPermissionAndShare() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareStoryImage()
        } else if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            shareStoryImage()
        } else {
            val actionClick = View.OnClickListener { v ->
                when (v.id) {
                    R.id.btnAction -> {
                        // Request code 102 is the one onRequestPermissionsResult checks for.
                        requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102)
                    }

                    // Cancelling only brings the footer back; nothing is shared.
                    R.id.btnCancel -> setFooterVisible(true)
                }
            }
            CricUtils.showPermissionDialog(activity!!,
                    R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok), getString(R.string.not_now),
                    actionClick, false)
            // Runs as soon as the dialog is shown, not when it closes, so the footer comes back
            // while the permission prompt is still open; a granted request hides it again.
            setFooterVisible(true)
        }
    }

    /**
     * Rechecks the permission through checkSelfPermission instead of reading grantResults; other
     * request codes are ignored.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // Hides the footer again, because the dialog step has already restored it.
                setFooterVisible(false)
                shareStoryImage()
            } else {
                setFooterVisible(true)
                // The denial message is shown only while the fragment still has an activity.
                activity?.let { FeatureUtils.showBottomSuccessBar(it, getString(R.string.permission_not_granted)) }
            }
        }
    }

    /**
     * Renders layMain at its current laid-out size into an ARGB_8888 bitmap, then draws a hashtag
     * strip and a logo centred near the bottom. A zero width or height, for example before layout,
     * makes createBitmap throw; that lands in the catch, which restores the footer and returns
     * null.
     */
    fun createShareBitmap(): Bitmap? {
        return try {
            // Render the main layout into a bitmap
            val bitmap =
                    Bitmap.createBitmap(requireView().findViewById<LinearLayout>(R.id.layMain).width, requireView().findViewById<LinearLayout>(R.id.layMain).height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            requireView().findViewById<LinearLayout>(R.id.layMain).draw(canvas)

            // Footer branding
            val logoDraw = if (tennisBall) R.drawable.norvirex_logo else R.drawable.norvirex_logo_white
            // The dark logo goes with the tennis theme, the white one with the leather theme,
            // matching the text colour below.
            val logo = BitmapFactory.decodeResource(resources, logoDraw)
            // The strip spans the full canvas width and is 50 px tall.
            val footerBitmap = Bitmap.createBitmap(canvas.width, 50, Bitmap.Config.ARGB_8888)
            val footerCanvas = Canvas(footerBitmap)
            val textColor = if (tennisBall) R.color.black_text else R.color.white
            // 40 px centred text in the regular font, loaded from assets by the name in the string
            // resource.
            val footerTextPaint = createTextPaint(textColor, 40f, getString(R.string.font_sourcesans_pro_regular))
            // Because the paint is centre-aligned, x at half the width centres the hashtag; y = 30
            // is its baseline inside the 50 px strip.
            footerCanvas.drawText(requireView().findViewById<TextView>(R.id.tvHasTag).text.toString(), (footerCanvas.width / 2).toFloat(), 30f, footerTextPaint)
            // Stacks bottom-up: logo 30px above the bottom edge, footer strip 20px above the
            // logo's top. With a 1000px-high bitmap and a 100px logo, the logo top sits at 870 and
            // the 50px strip top at 800.
            canvas.drawBitmap(footerBitmap, (bitmap.width / 2 - footerBitmap.width / 2).toFloat(), (bitmap.height - logo.height - 30 - 20 - footerBitmap.height).toFloat(), null)
            // The logo is centred horizontally, its bottom 30 px above the bitmap's bottom edge.
            canvas.drawBitmap(logo, (bitmap.width / 2 - logo.width / 2).toFloat(), (bitmap.height - logo.height - 30).toFloat(), null)
            bitmap
        } catch (e: Exception) {
            e.printStackTrace()
            setFooterVisible(true)
            null
        }
    }

    /**
     * Loads the typeface from assets on every call; color is a colour resource id resolved through
     * the activity, so the fragment must be attached.
     */
    fun createTextPaint(color: Int, textSize: Float, typefaceName: String): Paint {
        val typeFace = Typeface.createFromAsset(activity?.assets, typefaceName)
        val textPaint = Paint()
        textPaint.color = ContextCompat.getColor(activity!!, color)
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.typeface = typeFace
        textPaint.textSize = textSize // size in pixels
        return textPaint
    }
}
