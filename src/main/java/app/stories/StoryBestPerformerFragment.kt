/*
 * Renders a story card that lists a match's best batsmen and bowlers from a JSON string passed in
 * the fragment arguments, and lets the user share the card as an image, save it, or swipe up to
 * the full scorecard. onViewCreated drives the flow. bindHeader parses the arguments into
 * scorecardJson, styles the header, and calls addBestPerformers, which inflates one row per
 * batting entry and then one per bowling entry into two containers. The parent must be a
 * StoryMatchResultFragment, because save visibility, the save toggle and the share link are all
 * read from it by cast. Sharing hides the footer, checks storage permission, captures the main
 * layout into a bitmap with a hashtag line and logo drawn on it, and then shows the footer again.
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
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.search.Analytics
import app.main.core.view.OnSwipeTouchListener
import app.util.AppUtils
import app.util.FeatureUtils
import com.airbnb.lottie.LottieAnimationView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.orhanobut.logger.Logger
import org.json.JSONObject

/**
 * Every use of parentFragment casts it to StoryMatchResultFragment, so a different parent throws
 * ClassCastException. setFooterData uses requireView, so it only works between onViewCreated and
 * onDestroyView.
 */
class StoryBestPerformerFragment : Fragment() {

    /**
     * Holds the parsed story payload. It is null until bindHeader runs, and addBestPerformers
     * dereferences it with !!, so bindHeader must come first.
     */
    private var scorecardJson: JSONObject? = null
    /**
     * Filled from the "match_id" argument in bindHeader and passed to the scorecard screen on
     * swipe up; it is 0 until then.
     */
    var matchId: Int = 0

    /**
     * Set on each tap of the share icon. shareText is reset to an empty string, which is the
     * condition shareCard checks before sharing. shareLink comes from the parent and is passed
     * along with the image.
     */
    private var shareText: String? = null
    private var shareLink: String? = null

    /**
     * Running id shared by batsman and bowler rows, so ids are unique across both lists. With two
     * batting and three bowling entries, batsmen get 0 and 1 and bowlers get 2, 3 and 4. It is
     * never reset, so a recreated view continues counting from where the last one stopped.
     */
    private var nextRowId = 0
    /**
     * Inflates one bowling row, fills it from the entry and appends it to layBestBowler. Missing
     * stat keys show as empty text because optString returns "" for absent keys. The row tag holds
     * player_id, or 0 when that key is absent.
     */
    fun addBowlerRow(player_data: JSONObject) {
        val vi = activity!!.layoutInflater
        val v: View = vi.inflate(R.layout.raw_bowling, null)

        val linear_main = v.findViewById(com.norvirex.bermudaCricket.R.id.lnr_main) as LinearLayout
        linear_main.setPadding(0, 0, 0, 15)
        val txtName = v.findViewById(R.id.txtName) as TextView

        // Entries may name the player under "player_name" or "name"; "player_name" wins when both
        // exist.
        if (player_data.has("player_name")) {
            txtName.text = player_data.optString("player_name")
        } else {
            txtName.text = player_data.optString("name")
        }
        val txt_out_type = v.findViewById(R.id.txt_out_type) as TextView
        // The team label is shown only when team_name is non-empty, padded 12dp on both sides and
        // 3dp below.
        if (!AppUtils.isEmptyString(player_data.optString("team_name"))) {

            txt_out_type.text = player_data.optString("team_name")
            txt_out_type.setPadding(AppUtils.dpToPx(activity, 12), 0, AppUtils.dpToPx(activity, 12), AppUtils.dpToPx(activity, 3))
            txt_out_type.visibility = View.VISIBLE
        } else {
            txt_out_type.visibility = View.GONE
        }
        val over = player_data.optString("overs")
        val madain = player_data.optString("maidens")
        val run = player_data.optString("runs")
        val wkt = player_data.optString("wickets")

        txtName.setTextColor(resources.getColor(R.color.green_background_color))
        val txover = v.findViewById(R.id.txover) as TextView
        val txtmadain = v.findViewById(R.id.txtmadain) as TextView
        val txt_run = v.findViewById(R.id.txt_run) as TextView
        val txt_wkt = v.findViewById(R.id.txt_wkt) as TextView
        val txt_eco = v.findViewById(R.id.txt_eco) as TextView
        txover.text = over
        txtmadain.text = madain
        txt_run.text = run
        txt_wkt.text = wkt
        txt_eco.text = player_data.optString("economy_rate")
        v.id = nextRowId
        v.tag = player_data.optInt("player_id")

        // Rows are appended in call order, so the on-screen order follows the bowling array order.
        requireView().findViewById<LinearLayout>(R.id.layBestBowler).addView(v)
        val row_ll = requireView().findViewById<LinearLayout>(R.id.lnrBowlingHeader)
        // Runs on every bowler row, so the header turns white once any bowler is present and keeps
        // its layout background when the bowling list is empty or absent.
        row_ll.setBackgroundResource(R.color.white)
        nextRowId++
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_story_match_best_perf_card, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindHeader()
        bindClickListeners()
    }

    /**
     * Requires the arguments "filter_data_list" (a JSON object string) and "match_id". A missing
     * string fails at !!, and malformed JSON throws JSONException from the constructor. Must run
     * after the view exists, since every lookup uses requireView.
     */
    fun bindHeader() {
        val filterDataTxt = requireArguments().getString("filter_data_list")
        matchId = requireArguments().getInt("match_id")
        scorecardJson = JSONObject(filterDataTxt!!)
        requireView().findViewById<TextView>(R.id.tvTitle).text = scorecardJson!!.optString("title")

        requireView().findViewById<TextView>(R.id.tvHasTag).setTextColor(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
        requireView().findViewById<TextView>(R.id.tvSeeMore).setTextColor(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
        requireView().findViewById<ImageView>(R.id.ivAppIcon).imageTintList = ColorStateList.valueOf(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
        requireView().findViewById<ImageView>(R.id.ivShare).imageTintList = ColorStateList.valueOf(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
        requireView().findViewById<ImageView>(R.id.ivHart).imageTintList = ColorStateList.valueOf(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
        // The heart icon is visible only when the parent reports save enabled as 1.
        requireView().findViewById<ImageView>(R.id.ivHart).visibility = if ((parentFragment as StoryMatchResultFragment).getSaveEnabled() == 1) View.VISIBLE else View.GONE

        requireView().findViewById<LinearLayout>(R.id.layLottie).visibility = View.VISIBLE
        // The animation load is delayed by 200 ms. The isAdded check skips it if the fragment was
        // detached in between, and any loading error is swallowed so the card still shows.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                if (isAdded) {
                    try {
                        AppUtils.loadLottie(activity, requireView().findViewById<LottieAnimationView>(R.id.lottieView), "https://media.example/android_resources/swipe_up_dark.json")
                    } catch (e: Exception) {
                    }
                }
            }

        }, 200)

        // Rows are filled last, after scorecardJson is set.
        addBestPerformers()
    }

    /**
     * "data" must be present or !! throws. "batting" and "bowling" are each optional, and a
     * missing array adds no rows. All batting rows are added before any bowling row, which fixes
     * the nextRowId numbering.
     */
    fun addBestPerformers() {
        val data = scorecardJson!!.optJSONObject("data")!!
        val battingArr = data.optJSONArray("batting")
        if (battingArr != null) {
            for (i in 0 until battingArr.length()) {
                val obj = battingArr.getJSONObject(i)
                addBatsmanRow(obj)
            }
        }

        val bowlingArr = data.optJSONArray("bowling")
        if (bowlingArr != null) {
            for (i in 0 until bowlingArr.length()) {
                val obj = bowlingArr.getJSONObject(i)
                addBowlerRow(obj)
            }
        }
    }

    /**
     * Updates the footer text and heart icon; saveStatus 1 shows the filled heart, and any other
     * value shows the outline.
     */
    fun setFooterData(saveStatus: Int, hashTag: String?, seeMoreText: String?) {
        requireView().findViewById<TextView>(R.id.tvSeeMore).text = seeMoreText
        requireView().findViewById<TextView>(R.id.tvHasTag).text = hashTag
        requireView().findViewById<ImageView>(R.id.ivHart).setImageResource(if (saveStatus == 1) R.drawable.ic_filled_hart_white else R.drawable.ic_hart_white)
    }

    /**
     * Inflates one batting row into layBestBatsman, showing stats as the raw strings from the
     * entry.
     */
    fun addBatsmanRow(jsonObject: JSONObject) {
        val vi = activity!!.layoutInflater
        val v: View = vi.inflate(R.layout.raw_score, null)

        val txt_out_type = v.findViewById(R.id.txt_out_type) as TextView
        if (!AppUtils.isEmptyString(jsonObject.optString("team_name"))) {
            txt_out_type.text = jsonObject.optString("team_name")
            AppUtils.setFont(activity, txt_out_type, getString(R.string.font_sourcesans_pro_italic))
            txt_out_type.textSize = 12f
            txt_out_type.visibility = View.VISIBLE
        } else {
            txt_out_type.visibility = View.GONE
        }
        val txtBatsmanName = v.findViewById(R.id.txtName) as TextView
        txtBatsmanName.setTextColor(resources.getColor(R.color.green_background_color))
        // A status of "SB" (any case) appends "*" to "name". Otherwise a "player_name" entry gets
        // "*" when is_out is 0, and since optInt returns 0 for a missing key, an entry without
        // is_out is also starred. For example, {"player_name":"A","is_out":1} shows "A", while
        // {"player_name":"A"} shows "A*".
        if (!AppUtils.isEmptyString(jsonObject.optString("status")) && jsonObject.optString("status").equals("SB", ignoreCase = true))
            txtBatsmanName.text = jsonObject.optString("name") + "*"
        else {

            if (jsonObject.has("player_name")) {
                // A star marks a batsman who is not out
                val batsmanName = jsonObject.optString("player_name") + if (jsonObject.optInt("is_out") == 0) "*" else ""
                txtBatsmanName.text = batsmanName
            } else {
                txtBatsmanName.text = jsonObject.optString("name")
            }
        }

        val run = jsonObject.optString("runs")
        val ball = jsonObject.optString("balls")

        val txtRun = v.findViewById(R.id.txtRun) as TextView
        val txtBall = v.findViewById(R.id.txtBall) as TextView
        val txt_four = v.findViewById(R.id.txt_four) as TextView
        val txt_six = v.findViewById(R.id.txt_six) as TextView
        val txt_sr = v.findViewById(R.id.txt_sr) as TextView

        txtRun.text = run
        txtBall.text = ball
        txt_four.text = jsonObject.optString("4s")
        txt_six.text = jsonObject.optString("6s")
        txt_sr.text = jsonObject.optString("strike_rate")

        // The divider is hidden for every row in this card.
        val lineImage = v.findViewById(R.id.img_line) as ImageView
        lineImage.visibility = View.GONE

        v.id = nextRowId

        v.tag = jsonObject.optInt("player_id")
        requireView().findViewById<LinearLayout>(R.id.layBestBatsman).addView(v)
        nextRowId++
    }

    fun bindClickListeners() {
        // The footer is hidden before the permission check so it is absent from the captured
        // bitmap; each exit path of sharing shows it again.
        requireView().findViewById<ImageView>(R.id.ivShare).setOnClickListener {
            shareText = ""
            shareLink = (parentFragment as StoryMatchResultFragment).getShareText()
            showFooter(false)
            checkPermissionAndShare()
        }

        // Logs the analytics event, ignoring failures, then leaves the saved state to the parent.
        requireView().findViewById<ImageView>(R.id.ivHart).setOnClickListener {
            try {
                Analytics.getInstance(activity).logEvent("story_highlights", "categories", "Your Match")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            (parentFragment as StoryMatchResultFragment).toggleSave()
        }

        // Swiping up on the footer opens the scorecard for this match with the heroes flags set;
        // swiping down only logs.
        requireView().findViewById<View>(R.id.viewFooter).setOnTouchListener(object : OnSwipeTouchListener(activity) {
            override fun onSwipeTop() {
                try {
                    Analytics.getInstance(activity).logEvent("story_seemore", "categories", "Your Match")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                Logger.d("onSwipeTop")
                val intent = Intent(activity, ScoreBoardActivity::class.java)
                intent.putExtra("match_id", matchId)
                intent.putExtra("showHeroes", true)
                intent.putExtra("fromMatch", true)
                startActivity(intent)
                AppUtils.applyTransition(activity, true)
            }

            override fun onSwipeBottom() {
                Logger.d("onSwipeBottom")
            }
        })
    }

    /**
     * Below API 23, storage permission is granted at install, so sharing proceeds directly. On
     * newer versions a missing grant leads to an explanatory dialog whose confirm button requests
     * it with code 102, answered in onRequestPermissionsResult.
     */
    private fun checkPermissionAndShare() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareCard()
        } else {
            if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareCard()
            } else {
                val clickListener = object : View.OnClickListener {
                    override fun onClick(view: View) {
                        when (view.id) {
                            R.id.btnAction -> {
                                requestPermissions(arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102)
                            }

                            R.id.btnCancel -> {
                                showFooter(true)
                            }
                        }
                    }
                }

                AppUtils.showPermissionDialog(activity!!, R.drawable.files_graphic, getString(R.string.permission_title), getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(com.norvirex.norvirex.R.string.not_now), clickListener, false)
                // The footer is restored straight away, while the permission dialog is still open.
                // If the permission is granted later, it is hidden again before the image is
                // captured.
                showFooter(true)
            }
        }
    }

    /**
     * Reads the grant with checkSelfPermission instead of grantResults. On a grant it hides the
     * footer again and shares; otherwise it restores the footer and shows a bar saying permission
     * was not granted.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            102 -> {
                if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    showFooter(false)
                    shareCard()
                } else {
                    showFooter(true)
                    activity?.let { FeatureUtils.showBottomSuccessBar(it, getString(R.string.permission_not_granted)) }
                }
            }
        }
    }

    /**
     * Shares only while shareText is empty, which the share click guarantees by resetting it. The
     * footer is shown again whether sharing succeeded or threw.
     */
    fun shareCard() {
        try {
            if (AppUtils.isEmptyString(shareText)) {
                AppUtils.shareImage(activity, createShareBitmap(), "image/*", "Share via", shareLink, true, "Story Match Best Performer", "")
            }

            showFooter(true)
        } catch (e: Exception) {
            e.printStackTrace()
            showFooter(true)
        }
    }

    /**
     * Does nothing once the view is gone, since it uses the nullable view instead of requireView.
     */
    private fun showFooter(status: Boolean) {
        view?.findViewById<View>(R.id.viewFooter)?.visibility = if (status) View.VISIBLE else View.GONE
    }

    // Draws the card, then the hashtag line and the app logo near its bottom edge
    fun createShareBitmap(): Bitmap? {
        try {
            // The bitmap matches layMain's current size. Before layout the width or height is 0,
            // createBitmap throws IllegalArgumentException, and the catch returns null.
            val bit = Bitmap.createBitmap(requireView().findViewById<LinearLayout>(R.id.layMain).width, requireView().findViewById<LinearLayout>(R.id.layMain).height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bit)
            requireView().findViewById<LinearLayout>(R.id.layMain).draw(canvas)

            val backgroundImage = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo)

            // The hashtag strip is 50 px tall and as wide as the card, with text centred at x =
            // width/2 and baseline 30, so left_slogan_Multiplier works out to 0.
            val slogan = Bitmap.createBitmap(canvas.width, 50, Bitmap.Config.ARGB_8888)
            val commonCanvas = Canvas(slogan)
            val robotRegularTypeFace = getString(R.string.font_sourcesans_pro_regular)
            val textPaint = createTextPaint(R.color.black_text, 40f, robotRegularTypeFace)
            commonCanvas.drawText(requireView().findViewById<TextView>(R.id.tvHasTag).text.toString(), (commonCanvas.width / 2).toFloat(), 30f, textPaint)

            val left_slogan_Multiplier = (bit.width / 2) - (slogan.width / 2)
            // With card height 1000 and logo height 100, the strip top is at 1000-100-50-20 = 830
            // and the logo top at 1000-100-30 = 870, both centred horizontally.
            canvas.drawBitmap(slogan, left_slogan_Multiplier.toFloat(), (bit.height - backgroundImage.height - slogan.height - 20).toFloat(), null)
            canvas.drawBitmap(backgroundImage, ((bit.width / 2) - (backgroundImage.width / 2)).toFloat(), (bit.height - backgroundImage.height - 30).toFloat(), null)

            return bit
        } catch (e: Exception) {
            e.printStackTrace()
            showFooter(true)
            return null
        }
    }

    /**
     * Builds a centred text paint using the asset font at path typefaceName. createFromAsset
     * throws if the asset is missing, which the catch in createShareBitmap absorbs.
     */
    fun createTextPaint(colorResId: Int, textSize: Float, typefaceName: String): Paint {
        val typeface = Typeface.createFromAsset(activity?.assets, typefaceName)
        val textPaint = Paint()
        textPaint.color = ContextCompat.getColor(activity!!, colorResId)
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.typeface = typeface
        textPaint.textSize = textSize
        return textPaint
    }

    /**
     * Only delegates. Added rows and listeners go away with the view, while nextRowId and the
     * parsed JSON stay on the fragment.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
