/*
 * Renders a story card that summarizes one finished cricket match and lets the user share it as an
 * image, save it as a highlight, or swipe up to the full scoreboard. After the view exists,
 * onViewCreated parses the match JSON from the fragment arguments, styles the header and fills the
 * team, result and innings views, then wires the click and swipe handlers. Sharing hides the
 * footer, checks the storage permission and then draws the main layout plus a hashtag strip and
 * logo into a bitmap. The share text, highlight state and save toggle come from the parent
 * StoryMatchResultFragment, so this fragment must be hosted inside one.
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
import com.airbnb.lottie.LottieAnimationView
import com.norvirex.android.view.CircleImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.MatchInning
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import app.search.Analytics
import app.util.CricUtils
import app.util.showBottomSuccessBar
import app.main.core.view.OnSwipeTouchListener
import com.orhanobut.logger.Logger
import org.json.JSONArray
import org.json.JSONObject

class StoryMatchSummaryCardFragment : Fragment() {
    /**
     * Read from the "match_id" argument in setupHeader and passed to the scoreboard screen on a
     * swipe up.
     */
    private var matchId = 0
    /**
     * The "data" object of the parsed arguments; populateMatchDetails dereferences it with !!, so
     * a payload without "data" throws there.
     */
    private var matchData: JSONObject? = null
    /**
     * Fetched from the parent on each share click, just before the permission check.
     */
    private var shareMessage: String? = null
    /**
     * Reset to an empty string on every share click, so shareSummaryCard always builds a fresh
     * bitmap.
     */
    private var shareImagePath: String? = null

    /**
     * Builds a centered paint, so the x passed to drawText is the text's horizontal middle; color
     * is a resource id resolved against the activity, and fontPath names a font inside the app's
     * assets.
     */
    private fun createTextPaint(
        color: Int,
        textSize: Float,
        fontPath: String,
    ): Paint {
        val custom_font = Typeface.createFromAsset(activity?.assets, fontPath)
        val paint = Paint()
        paint.color = ContextCompat.getColor(activity!!, color)
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = custom_font
        paint.textSize = textSize
        return paint
    }

    /**
     * Renders layMain at its current laid-out size, then paints the hashtag text and app logo near
     * the bottom edge. A zero width or height makes Bitmap.createBitmap throw; that, like any
     * other failure, is caught, the footer the share click hid is shown again, and null is
     * returned.
     */
    private fun createSummaryBitmap(): Bitmap? {
        try {
            val bitmap = Bitmap.createBitmap(
                requireView().findViewById<LinearLayout>(R.id.layMain).getWidth(),
                requireView().findViewById<LinearLayout>(R.id.layMain).getHeight(),
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            requireView().findViewById<LinearLayout>(R.id.layMain).draw(canvas)
            val logoPicture = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo)
            // The strip is exactly as wide as the canvas and 50 px tall, so centering it below
            // gives an x offset of 0.
            val hasTagBitmap = Bitmap.createBitmap(canvas.width, 50, Bitmap.Config.ARGB_8888)
            val hasTagCanvas = Canvas(hasTagBitmap)
            val paint = createTextPaint(
                R.color.black_text,
                40f,
                getString(com.norvirex.norvirex.R.string.font_sourcesans_pro_regular)
            )
            // Baseline at y = 30 inside the 50 px strip, horizontally centered; with a 1080 px
            // wide canvas the text is centered on x = 540.
            hasTagCanvas.drawText(requireView().findViewById<TextView>(R.id.tvHasTag).text.toString(),
                (hasTagCanvas.width / 2).toFloat(),
                30f,
                paint)
            // The tag strip is stacked just above the logo. With a 1000 px tall view and a 100 px
            // logo, the strip's top lands at 1000 - 100 - 50 - 30 = 820.
            canvas.drawBitmap(hasTagBitmap,
                (bitmap.width / 2 - hasTagBitmap.width / 2).toFloat(),
                (bitmap.height - logoPicture.height - hasTagBitmap.height - 30).toFloat(),
                null)
            // Logo is centered horizontally with a 30 px bottom margin; a 200 px wide logo on a
            // 1080 px canvas starts at x = 440.
            canvas.drawBitmap(logoPicture,
                (bitmap.width / 2 - logoPicture.width / 2).toFloat(),
                (bitmap.height - logoPicture.height - 30).toFloat(),
                null)
            return bitmap
        } catch (e: Exception) {
            e.printStackTrace()
            setFooterVisible(true)
        }

        return null
    }

    /**
     * Needs the inflated view and the "match_id" and "filter_data_list" arguments; a missing
     * argument bundle fails at the !!, and a payload string that is not valid JSON makes the
     * JSONObject constructor throw.
     */
    private fun setupHeader() {
        matchId = arguments!!.getInt("match_id")
        val filterListString = requireArguments().getString("filter_data_list")
        matchData = JSONObject(filterListString).optJSONObject("data")

        requireView().findViewById<TextView>(R.id.tvHasTag).setTextColor(
            ContextCompat.getColor(
                activity!!, R.color.dark_bold_text))
        requireView().findViewById<TextView>(R.id.tvSeeMore).setTextColor(
            ContextCompat.getColor(
                activity!!, R.color.dark_bold_text))
        requireView().findViewById<ImageView>(R.id.ivAppIcon).imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                activity!!, R.color.dark_bold_text))
        requireView().findViewById<ImageView>(R.id.ivShare).imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                activity!!, R.color.dark_bold_text))
        requireView().findViewById<ImageView>(R.id.ivHart).imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                activity!!, R.color.dark_bold_text))

        // The cast fails with a ClassCastException if the parent is not a
        // StoryMatchResultFragment; the heart shows only when the parent reports 1.
        requireView().findViewById<ImageView>(R.id.ivHart)
            .visibility =
            if ((parentFragment as StoryMatchResultFragment).getShowHighlight() == 1) View.VISIBLE
            else View.GONE

        requireView().findViewById<LinearLayout>(R.id.layLottie).visibility = View.VISIBLE

        // The swipe-up animation is loaded 200 ms later; the isAdded check skips it if the
        // fragment was detached in the meantime, and any loading error is swallowed.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                if (isAdded) {
                    try {
                        CricUtils.setLottieAnimation(
                            activity,
                            view?.findViewById<LottieAnimationView>(R.id.lottieView),
                            "https://media.sportsapp.example/android_resources/swipe_up_dark.json"
                        )
                    } catch (ignore: Exception) {
                    }
                }
            }
        }, 200)

        populateMatchDetails()
    }

    /**
     * Copies fields from matchData into the views. The "team_a", "team_b" and "match_summary"
     * objects are read without null checks, so a payload missing any of them throws.
     */
    private fun populateMatchDetails() {
        requireView().findViewById<TextView>(R.id.tvRoundName).text =
            matchData!!.optString("tournament_round_name")
        requireView().findViewById<TextView>(R.id.tvTournamentName).text =
            matchData!!.optString("tournament_name")
        val groundName = matchData!!.optString("ground_name")
        val cityName = matchData!!.optString("city_name")
        val matchDate =
            CricUtils.formatDateTime(
                matchData!!.optString("start_datetime"),
                "yyyy-MM-dd'T'HH:mm:ss",
                "dd-MMM-yy"
            )
        // For a ground "Ground", city "City" and "20" overs this yields "Ground, City | <date as
        // dd-MMM-yy> | 20 Ov."
        val groundDetails = "$groundName, $cityName | $matchDate | ${matchData!!.optString("overs")} Ov."
        requireView().findViewById<TextView>(R.id.tvGroundName).text = groundDetails
        val teamAObject = matchData!!.optJSONObject("team_a")
        val teamBObject = matchData!!.optJSONObject("team_b")
        val teamAName = teamAObject.optString("name")
        val teamBName = teamBObject.optString("name")
        val team = "$teamAName vs $teamBName"
        CricUtils.loadImageFromUrl(
            activity,
            teamAObject.optString("logo"),
            requireView().findViewById<CircleImageView>(R.id.civTeamALogo),
            true,
            true,
            -1,
            false,
            null,
            "m",
            "team_logo/"
        )
        CricUtils.loadImageFromUrl(
            activity,
            teamBObject.optString("logo"),
            requireView().findViewById<CircleImageView>(R.id.civTeamBLogo),
            true,
            true,
            -1,
            false,
            null,
            "m",
            "team_logo/"
        )
        // The winning team's name is the only entry, so highlightText marks it both in "A vs B"
        // and in the result summary.
        val teamList = java.util.ArrayList<String>()
        teamList.add(matchData!!.optString("winning_team"))
        requireView().findViewById<TextView>(R.id.tvTeamName).text =
            CricUtils.highlightText(activity, team, teamList)
        requireView().findViewById<TextView>(R.id.tvResult).text = CricUtils.highlightText(
            activity,
            matchData!!.optJSONObject("match_summary").optString("summary"),
            teamList
        )

        val listInningA: ArrayList<MatchInning> = arrayListOf()
        val listInningB: ArrayList<MatchInning> = arrayListOf()

        val scoreArrayA: JSONArray? = teamAObject.optJSONArray("innings")
        val scoreArrayB: JSONArray? = teamBObject.optJSONArray("innings")

        // Innings are optional; a missing or empty array leaves that team's list empty and its
        // score views untouched.
        if (scoreArrayA != null && scoreArrayA.length() > 0) {
            for (i in 0 until scoreArrayA.length()) {
                val jObj = scoreArrayA.getJSONObject(i)
                listInningA.add(MatchInning(jObj, teamAName))
            }
        }

        if (scoreArrayB != null && scoreArrayB.length() > 0) {
            for (i in 0 until scoreArrayB.length()) {
                val jObj = scoreArrayB.getJSONObject(i)
                listInningB.add(MatchInning(jObj, teamBName))
            }
        }

        requireView().findViewById<TextView>(R.id.tvTeamAName).text = teamAName
        requireView().findViewById<TextView>(R.id.tvTeamBName).text = teamBName

        // The first innings replaces the score text and, only for a match_inning value of 1, fills
        // the overs line with an optional all-out label before the over summary. Later innings are
        // appended after " & ", with the all-out label placed before the score, e.g. "150/7" then
        // " & " plus the label and "120".
        for (i in 0 until listInningA.size) {
            if (i == 0) {
                requireView().findViewById<TextView>(R.id.tvTeamAScore)
                    .text = listInningA[i].getScoreSummary()
                if (matchData!!.optInt("match_inning") == 1)
                    requireView().findViewById<TextView>(R.id.tvTeamAOvers)
                        .text = "${if (listInningA[i].getIsAllOut() == 1) getString(R.string.all_out) else ""}${listInningA[i].getOverSummary()}"
            } else {
                requireView().findViewById<TextView>(R.id.tvTeamAScore)
                    .append(" & ${if (listInningA[i].getIsAllOut() == 1) getString(R.string.all_out) else ""}${listInningA[i].getScoreSummary()}")
            }
        }

        // Same rules as team A, applied to team B's score and overs views.
        for (i in 0 until listInningB.size) {
            if (i == 0) {
                requireView().findViewById<TextView>(R.id.tvTeamBScore)
                    .text = listInningB[i].getScoreSummary()
                if (matchData!!.optInt("match_inning") == 1)
                    requireView().findViewById<TextView>(R.id.tvTeamBOvers)
                        .text =
                        "${if (listInningB[i].getIsAllOut() == 1) getString(R.string.all_out) else ""}${listInningB[i].getOverSummary()}"
            } else {
                requireView().findViewById<TextView>(R.id.tvTeamBScore)
                    .append(" & ${if (listInningB[i].getIsAllOut() == 1) getString(R.string.all_out) else ""}${listInningB[i].getScoreSummary()}")

            }
        }
    }

    /**
     * Updates the footer texts and heart icon from outside; highlightSave of 1 shows the filled
     * heart, any other value the outline.
     */
    fun updateActionViews(
        highlightSave: Int,
        hasTagProfile: String,
        seeMoreProfile: String,
    ) {
        requireView().findViewById<TextView>(R.id.tvSeeMore).text = seeMoreProfile
        requireView().findViewById<TextView>(R.id.tvHasTag).text = hasTagProfile
        requireView().findViewById<ImageView>(R.id.ivHart).setImageResource(
            if (highlightSave == 1) R.drawable.ic_filled_hart_white else R.drawable.ic_hart_white
        )
    }

    /**
     * Uses view? so calls after the view is destroyed do nothing instead of throwing.
     */
    private fun setFooterVisible(isVisible: Boolean) {
        view?.findViewById<View>(R.id.viewFooter)
            ?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * The bitmap is built only while shareImagePath is empty, which the share click guarantees.
     * The footer stays hidden during capture and is shown again afterwards, also when sharing
     * throws.
     */
    private fun shareSummaryCard() {
        try {
            if (CricUtils.isEmptyString(shareImagePath))
                CricUtils.shareImage(
                    activity,
                    createSummaryBitmap(),
                    "image/*",
                    "Share via",
                    shareMessage,
                    true,
                    "Story Match Summary Card",
                    ""
                )

            setFooterVisible(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setFooterVisible(true)
        }
    }

    /**
     * Below API 23 storage permission is granted at install time, so sharing proceeds at once;
     * otherwise a granted permission shares directly and a missing one shows an explanatory dialog
     * first.
     */
    private fun checkStoragePermissionAndShare() {
        // Check if the Storage permission has been granted
        // Version-specific permission requirements
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareSummaryCard()
        } else if (ContextCompat.checkSelfPermission(
                activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            == PackageManager.PERMISSION_GRANTED
        ) {
            shareSummaryCard()
        } else {
            CricUtils.showAlertWithImage(
                activity!!,
                R.drawable.files_graphic,
                getString(R.string.permission_title),
                getString(R.string.file_permission_msg),
                getString(R.string.im_ok),
                getString(com.norvirex.norvirex.R.string.not_now),
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        when (v!!.id) {
                            R.id.btnAction -> {
                                // Permission has not been granted yet. Request it directly.
                                requestPermissions(
                                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                    102
                                )
                            }
                            R.id.btnCancel -> setFooterVisible(true)
                        }
                    }
                }, false
            )

            // Runs as soon as the dialog is shown, not after the user answers, so the footer is
            // back while the dialog is open.
            setFooterVisible(true)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_story_match_summary_card, container, false)
    }

    /**
     * The grant is re-checked with checkSelfPermission instead of reading grantResults. On success
     * the footer is hidden again, since it was restored when the dialog appeared, before sharing;
     * on denial it stays visible and a message is shown.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            102 ->
                if (ContextCompat.checkSelfPermission(
                        activity!!,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) ==
                    PackageManager.PERMISSION_GRANTED
                ) {
                    setFooterVisible(false)
                    shareSummaryCard()
                } else {
                    setFooterVisible(true)
                    activity?.apply {
                        showBottomSuccessBar(this, getString(R.string.permission_not_granted))
                    }
                }
        }
    }

    /**
     * Setup runs here rather than in onCreateView because both steps use requireView(), which
     * throws until the view has been returned.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupHeader()
        setClickListeners()
    }

    private fun setClickListeners() {
        // Order matters: the share text is taken from the parent and the footer is hidden before
        // the permission check can lead to a capture.
        requireView().findViewById<ImageView>(R.id.ivShare).setOnClickListener {
            shareImagePath = ""
            shareMessage = (parentFragment as StoryMatchResultFragment).getShareText()
            setFooterVisible(false)
            checkStoragePermissionAndShare()
        }

        // The analytics failure is caught on its own so the save toggle on the parent still runs.
        requireView().findViewById<ImageView>(R.id.ivHart).setOnClickListener {
            try {
                Analytics.getInstance(activity)
                    .logEvent("story_highlights", "categories", "Your Match")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            (parentFragment as StoryMatchResultFragment).toggleSave()
        }

        // Swiping up on the footer logs an event and opens the scoreboard for this match with the
        // hero and from-match flags set; swiping down only writes a log line.
        requireView().findViewById<View>(R.id.viewFooter)
            .setOnTouchListener(object : OnSwipeTouchListener(activity) {
                override fun onSwipeBottom() {
                    Logger.d("onSwipeBottom")
                }

                override  fun onSwipeTop() {
                    try {
                        Analytics.getInstance(activity).logEvent("story_seemore", "categories", "Your Match")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    Logger.d("onSwipeTop")
                    val i = Intent(activity, ScoreBoardActivity::class.java)
                    i.putExtra("match_id", matchId)
                    i.putExtra("showHeroes", true)
                    i.putExtra("fromMatch", true)
                    startActivity(i)
                    CricUtils.applyActivityTransition(activity, true)
                }
            })
    }

    /**
     * Adds nothing to the base behavior; the delayed animation load in setupHeader relies on its
     * own isAdded check rather than on cleanup here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
