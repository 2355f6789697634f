/*
 * Shows one story card for a match. It reads a match id, a JSON payload and an official flag from
 * the fragment arguments, then fills one list: plain text tips in a vertical list, or match
 * officials in a two-column grid. Tapping share hides the footer, checks the storage permission,
 * draws the card into a bitmap with the hashtag and logo stamped on it, hands it to the share
 * helper and shows the footer again. The card depends on its parent StoryFragment for the save
 * flag, the share text and save toggling, and a swipe up on the footer opens the scoreboard for
 * the match.
 */
package app.stories

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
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
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.insights.QuickInsightsStatementAdapterKt
import com.norvirex.norvirex.model.MatchOfficials
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.norvirex.norvirex.story.StoryMatchOfficialAdapterKt

import com.orhanobut.logger.Logger
import app.main.core.view.OnSwipeTouchListener

import app.search.Analytics
import app.util.AppUtils
import app.util.FeatureUtils

import org.json.JSONObject

/**
 * Must be hosted as a child of StoryFragment, because several methods cast parentFragment to it
 * without checking and would throw ClassCastException under any other parent.
 */
class StoryMatchInsightsFragment : Fragment() {

    /**
     * Read from the "match_id" argument in setupViews and passed to the scoreboard on swipe up; it
     * stays 0 until setupViews runs.
     */
    private var matchId: Int = 0
    /**
     * Copied from the parent on every share tap and used as the message that goes with the shared
     * image.
     */
    private var shareText: String? = null
    /**
     * Reset to empty on every share tap, and shareCard builds and shares the image only while it
     * is empty.
     */
    private var shareImagePath: String? = null
    /**
     * Parsed from the "filter_data_list" argument; the card reads its "title" string and its
     * "data" array.
     */
    private var insightsJson: JSONObject? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_story_match_quick_insghits_card, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both calls need requireView, which works only after onCreateView has returned a view, so
        // this is the earliest place they can run.
        setupViews()
        setupClickListeners()
    }

    fun setupViews() {
        matchId = requireArguments().getInt("match_id")
        // A missing "filter_data_list" argument fails at the non-null assertion, and malformed
        // text makes the JSONObject constructor throw JSONException.
        insightsJson = JSONObject(requireArguments().getString("filter_data_list")!!)
        // optString gives an empty string when "title" is absent, so the title is then blank.
        requireView().findViewById<TextView>(R.id.tvTitle).text = insightsJson?.optString("title")
        val isOfficial = requireArguments().getBoolean("extra_is_official", false)

        requireView().findViewById<TextView>(R.id.tvHasTag).setTextColor(
            ContextCompat.getColor(
                activity!!,
                R.color.dark_bold_text
            )
        )
        requireView().findViewById<TextView>(R.id.tvSeeMore).setTextColor(
            ContextCompat.getColor(
                activity!!,
                R.color.dark_bold_text
            )
        )
        requireView().findViewById<ImageView>(R.id.ivAppIcon).imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                activity!!,
                R.color.dark_bold_text
            )
        )
        requireView().findViewById<ImageView>(R.id.ivShare).imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                activity!!,
                R.color.dark_bold_text
            )
        )

        requireView().findViewById<ImageView>(R.id.ivHart).imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                activity!!,
                R.color.dark_bold_text
            )
        )
        // The heart shows only when the parent's saveEnabled is exactly 1; any other value hides
        // it.
        requireView().findViewById<ImageView>(R.id.ivHart).visibility = if ((parentFragment as StoryFragment).saveEnabled == 1) View.VISIBLE else View.GONE
        requireView().findViewById<LinearLayout>(R.id.layLottie).visibility = View.VISIBLE
        // The swipe hint animation loads 200 ms later. The isAdded check skips it if the fragment
        // was detached in the meantime, and any error is swallowed, so the card still shows
        // without the animation.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                if (!isAdded) return
                try {
                    AppUtils.setLottieAnimation(activity, view?.findViewById<LottieAnimationView>(R.id.lottieView), "https://media.scoreapp.example/android_resources/swipe_up_dark.json")
                } catch (e: Exception) {
                }
            }
        }, 200)

        // Passes the unlock message, the title text to highlight inside it and the yellow color to
        // the highlight helper.
        requireView().findViewById<TextView>(R.id.tvUnlockQuickInsightsText).text =
            AppUtils.getHighlightedText(
                activity,
                getString(R.string.unlock_quick_tips_msg),
                getString(R.string.unlock_quick_tips_title),
                ContextCompat.getColor(activity!!, R.color.yellow_text),
                1f
            )

        // Only the tips branch loads the background image; the officials branch keeps the layout's
        // own background.
        if (isOfficial) {
            bindOfficialList()
        } else {
            AppUtils.loadImageFromUrl(activity, "https://media.scoreapp.example/android_resources/insights_story_bg.png", requireView().findViewById(R.id.ivBackground), true, true, -1, false, null, "","")
            bindStatementList()
        }
    }



    fun bindStatementList() {
        // optJSONArray returns null when "data" is missing, which fails at the non-null assertion
        // below. An empty array leaves the list visible but empty.
        val dataArray = insightsJson?.optJSONArray("data")
        val tips = mutableListOf<String>()
        for (i in 0 until dataArray!!.length()) {
            // getString turns each element, strings or not, into its text form, so numbers in the
            // array show as text.
            val tip = dataArray.getString(i)
            tips.add(tip)
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerViewInsights).visibility = View.VISIBLE
        // Nested scrolling is off so the list does not take part in nested scroll gestures with
        // its parent.
        requireView().findViewById<RecyclerView>(R.id.recyclerViewInsights).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.recyclerViewInsights).layoutManager =
            LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        val adapter = QuickInsightsStatementAdapterKt(R.layout.raw_match_quick_insights, tips)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewInsights).adapter = adapter

        // The unlock banner is hidden only for signed-in pro users
        if (!NorviRex.getInstance().isUserLoggedOut && NorviRex.getInstance().currentUser.isPro != 0) {
            // Any nonzero isPro value counts as pro, but a logged-out user always sees the banner.
            requireView().findViewById<LinearLayout>(R.id.lnrUnlockPro).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.lnrUnlockPro).visibility = View.VISIBLE
        }
    }

    /**
     * Each "data" element must be a JSON object, otherwise getJSONObject throws JSONException.
     * This path never touches the unlock banner, so the banner keeps its layout visibility.
     */
    fun bindOfficialList() {
        val dataArray = insightsJson?.optJSONArray("data")
        val tips = mutableListOf<MatchOfficials>()
        for (i in 0 until dataArray!!.length()) {
            val obj = dataArray.getJSONObject(i)
            tips.add(MatchOfficials(obj))
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerViewInsights).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.recyclerViewInsights).layoutManager =
            GridLayoutManager(activity, 2)
        val adapter = StoryMatchOfficialAdapterKt(activity!!, tips)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewInsights).adapter = adapter

    }

    fun setupClickListeners() {
        requireView().findViewById<ImageView>(R.id.ivShare).setOnClickListener {
            shareImagePath = ""
            shareText = (parentFragment as StoryFragment).shareText
            // The footer is hidden before the card is captured. shareCard or the permission paths
            // show it again.
            setFooterVisible(false)
            checkPermissionAndShare()
        }

        // The analytics event is logged first, but a logging error is caught, so the save toggle
        // in the parent still runs.
        requireView().findViewById<ImageView>(R.id.ivHart).setOnClickListener {
            try {
                val category = "Your Match"
                Analytics.getInstance(activity).logEvent("story_highlights", "categories", category)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            (parentFragment as StoryFragment).toggleSave()
        }



        // A swipe up logs an event and opens the scoreboard for this match with showHeroes and
        // fromMatch both true; a swipe down only logs.
        requireView().findViewById<View>(R.id.viewFooter).setOnTouchListener(object : OnSwipeTouchListener(activity) {
            override fun onSwipeTop() {
                try {
                    val category = "Your Match"
                    Analytics.getInstance(activity).logEvent("story_seemore", "categories", category)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                Logger.d("onSwipeTop")
                val intent = Intent(activity, ScoreBoardActivity::class.java)
                intent.putExtra("match_id", matchId)
                intent.putExtra("showHeroes", true)
                intent.putExtra("fromMatch", true)
                startActivity(intent)
                AppUtils.activityChangeAnimation(activity, true)
            }

            override fun onSwipeBottom() {
                Logger.d("onSwipeBottom")
            }
        })
    }

    /**
     * An isSaved value of 1 gives the filled heart and any other value the outline. This needs the
     * view to exist, because requireView throws otherwise.
     */
    fun updateHeader(isSaved: Int, category: String, title: String) {
        requireView().findViewById<TextView>(R.id.tvSeeMore).text = title
        requireView().findViewById<TextView>(R.id.tvHasTag).text = category
        requireView().findViewById<ImageView>(R.id.ivHart).setImageResource(if (isSaved == 1) R.drawable.ic_filled_hart_white else R.drawable.ic_hart_white)
    }

    /**
     * createShareBitmap may return null, and that null is passed on to the share helper. The
     * footer is restored on both success and failure.
     */
    fun shareCard() {
        try {
            if (AppUtils.isEmptyString(shareImagePath)) {
                AppUtils.shareImage(
                    activity, createShareBitmap(),
                    "image/*",
                    "Share via", shareText, true, "Story Match Quick Insights",""
                )
            }
            setFooterVisible(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setFooterVisible(true)
        }
    }

    // Renders the card and stamps the hashtag text and the logo near its bottom edge
    fun createShareBitmap(): Bitmap? {
        try {
            // If layMain has not been laid out, its width or height is 0 and createBitmap throws
            // IllegalArgumentException; the catch below then returns null.
            val bitmap = Bitmap.createBitmap(requireView().findViewById<RelativeLayout>(R.id.layMain).width, requireView().findViewById<RelativeLayout>(R.id.layMain).height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            requireView().findViewById<RelativeLayout>(R.id.layMain).draw(canvas)
            val width = canvas.width
            // The hashtag strip is 50 px tall and as wide as the card, with its text baseline at y
            // = 30.
            val height = 50
            val logo = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo)
            val finalProductIcon: Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas2 = Canvas(finalProductIcon)
            val paint: Paint = createTextPaint(R.color.black_text, 40f, getString(R.string.font_sourcesans_pro_regular))
            canvas2.drawText(requireView().findViewById<TextView>(R.id.tvHasTag).text.toString(), (canvas2.width / 2).toFloat(), 30f, paint)

            // For a 1080×1920 card with a 200 px logo, the strip starts at y = 1920−200−50−20 =
            // 1650 and the logo at 1920−200−30 = 1690. The logo, drawn second, covers the strip's
            // last 10 px.
            canvas.drawBitmap(finalProductIcon, (bitmap.width / 2 - finalProductIcon.width / 2).toFloat(), (bitmap.height - logo.height - finalProductIcon.height - 20).toFloat(), null)
            canvas.drawBitmap(logo, (bitmap.width / 2 - logo.width / 2).toFloat(), (bitmap.height - logo.height - 30).toFloat(), null)

            return bitmap
        } catch (e: Exception) {
            e.printStackTrace()
            setFooterVisible(true)
        }
        return null
    }

    /**
     * Center alignment makes the x passed to drawText the middle of the text, which is why the
     * hashtag is drawn at half the strip width.
     */
    fun createTextPaint(color: Int, textSize: Float, fontName: String): Paint {
        // fontName is an asset path taken from a string resource, and it is loaded fresh on each
        // call.
        val typeFace = Typeface.createFromAsset(activity?.assets, fontName)
        val textPaint = Paint()
        textPaint.color = ContextCompat.getColor(activity!!, color)
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.typeface = typeFace
        textPaint.textSize = textSize
        return textPaint
    }


    /**
     * The safe calls make this a no-op once the view is gone, for example when the permission
     * result arrives after the view was destroyed.
     */
    private fun setFooterVisible(visible: Boolean) {
        view?.findViewById<View>(R.id.viewFooter)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun checkPermissionAndShare() {
        // Below API 23 permissions are granted at install time, so sharing starts at once.
        if (Build.VERSION.SDK_INT < 23) {
            shareCard()
        } else {
            if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareCard()
            } else {
                // The action button asks for the permission with request code 102, which
                // onRequestPermissionsResult matches. Cancel only restores the footer.
                val listener = View.OnClickListener { v ->
                    when (v.id) {
                        R.id.btnAction ->
                            requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102)
                        R.id.btnCancel -> setFooterVisible(true)
                    }
                }
                AppUtils.showPermissionAlert(
                    activity!!,
                    R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(com.norvirex.norvirex.R.string.not_now),
                    listener, false
                )
                // The footer comes back as soon as the alert is shown, and it is hidden again only
                // if the permission is later granted.
                setFooterVisible(true)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 102) {
            // The current permission state is checked again instead of reading grantResults.
            // Granted hides the footer and shares; denied restores it and shows a message bar when
            // an activity is present.
            if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                setFooterVisible(false)
                shareCard()
            } else {
                setFooterVisible(true)
                if (activity != null)
                    FeatureUtils.showBottomSuccessBar(activity!!, getString(R.string.permission_not_granted))
            }
        }
    }
}
