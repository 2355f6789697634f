/*
 * Shows a side-by-side fielding comparison between the insight player and a chosen opponent, drawn
 * as three cards: matches, out types and badges. setData stores the players and filters, starts
 * the fetch and arms the out-type list for a one-time reveal. The response callback parses the
 * JSON into a FieldingComparison and fills each card, or shows the empty state with a retry
 * button. Each card's share icon hides the info and share icons, builds the share text, checks
 * storage permission and then renders the card into a branded bitmap for the share sheet. A scroll
 * listener on the NestedScrollView logs the out-type card load once that list is fully on screen.
 */
package app.insights.compare

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.VideoYouTubePlayerActivity
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.BadgesCompareAdapter
import com.norvirex.norvirex.insights.OutTypeCompareAdapter
import com.norvirex.norvirex.insights.PlayerInsighsActivity
import com.norvirex.norvirex.model.FieldingComparison
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.OutTypeGraph
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.PlayerInsights
import com.google.gson.Gson
import com.google.gson.JsonObject

import app.util.AppUtils
import app.util.FeatureUtils
import app.core.common.tooltip.Tooltip
import app.search.Analytics
import app.api.service.ApiCallback
import app.api.service.ApiClient
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.fragment_fielding_comparision.*

/**
 * Compare tab page for the fielding category. Loads both players' data via
 * get_player_compare_fielding_insights and shows the matches, out-type and badges cards.
 */
class FieldingCompareFragment : Fragment(), Tooltip.TooltipListener {

    // Replaced by a fresh instance on each successful response before that response is parsed.
    var gson: Gson? = null
    private var typeface: Typeface? = null
    // The six filter values are stored by setData and passed unchanged, in this order, to the
    // fielding comparison request on both the first load and the retry.
    private var filterType1: String? = null
    private var filterType2: String? = null
    private var filterType3: String? = null
    private var filterType4: String? = null
    private var filterType5: String? = null
    private var filterType6: String? = null

    // The card to capture, chosen by the share click just before the permission check;
    // createShareBitmap reads it, so it must be set before any share path runs.
    lateinit var shareView: View
    // Starts as the card's help text and is extended by buildShareText; it goes to the share sheet
    // as extra_share_text.
    private var shareText: String? = null
    private var contentName: String? = null
    private var opponentName: String? = null
    // Stays 0 until setData copies the insight player's id; the retry button and the deep link
    // both read it.
    private var playerId: Int? = 0
    // Null until the first successful response, so the card icon handlers that dereference it
    // assume the cards are only tappable after data has loaded.
    var fieldingComparison: FieldingComparison? = null
    var player: Player? = null
        private set
    private var insights: PlayerInsights? = null

    private var outTypeAdapter: OutTypeCompareAdapter? = null
    var badgesAdapter: BadgesCompareAdapter? = null
    // The help icon whose tooltip is open, kept so the tooltip callbacks can switch its image
    // between green and gray.
    private var tooltipIcon: SquaredImageView? = null
    // Held in a field so the same listener instance can be passed to removeOnScrollChangedListener
    // later.
    private var scrollChangedListener: ViewTreeObserver.OnScrollChangedListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_fielding_comparision, container, false)

    // The lists and their layout managers are set up before any click or scroll handler can touch
    // them.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerViews()
        setupClickListeners()
    }

    fun setupClickListeners() {
        // The empty-state retry repeats the fetch with the stored ids and filters; it needs
        // setData to have run first, because player is force-unwrapped.
        btnAction.setOnClickListener {
            fetchFieldingComparison(playerId!!, player!!.pkPlayerId)
        }

        // Runs on every scroll step, but revealIfVisible returns true at most once for each call
        // to markRecyclerForReveal, so the load event and the refresh happen once per setData.
        scrollChangedListener = ViewTreeObserver.OnScrollChangedListener {
            val rect = Rect()
            nestedScrollView.getHitRect(rect)

            if (revealIfVisible(rvTypeOfWickets)) {
                logCardLoad(tvTypeOfWicket)
                outTypeAdapter?.notifyDataSetChanged()
            }
        }
        nestedScrollView.viewTreeObserver.addOnScrollChangedListener(scrollChangedListener)

        // ── Matches card ─────────────────────────────────────────────────────
        ivInfoMatches.setOnClickListener {
            showTooltip(ivInfoMatches, fieldingComparison!!.matches!!.graphConfig!!.helpText, 0)
            logCardAction(tvMatches, "info")
        }

        // Every share handler follows the same order: hide the icons, pick the view and texts,
        // build the share text, then enter the permission flow, which ends in shareImage or
        // restores the icons.
        ivShareMatches.setOnClickListener {
            onShareToggled(false)
            setShareIconsVisible(false)
            shareView = cardMatches
            shareText = fieldingComparison!!.matches!!.graphConfig!!.helpText
            contentName = fieldingComparison!!.matches!!.graphConfig!!.name
            buildShareText()
            checkStoragePermission()
        }

        ivVideoMatches.setOnClickListener {
            // The video icon does nothing when the card's config has no video id; otherwise it
            // opens the player from zero seconds.
            if (!AppUtils.isNullOrEmpty(fieldingComparison!!.matches!!.graphConfig!!.helpVideo)) {
                val intent = Intent(getActivity(), VideoYouTubePlayerActivity::class.java)
                intent.putExtra("extra_video_id", fieldingComparison!!.matches!!.graphConfig!!.helpVideo)
                intent.putExtra("video_seek_seconds", 0)
                startActivity(intent)
                logCardAction(tvMatches, "video")
            }
        }

        // ── Bowling badges card ──────────────────────────────────────────────
        ivInfoBowlingBadges.setOnClickListener {
            showTooltip(ivInfoBowlingBadges, fieldingComparison!!.badgesData!!.graphConfig!!.helpText, 0)
            logCardAction(tvBowlingBadges, "info")
        }

        ivShareBowlingBadges.setOnClickListener {
            onShareToggled(false)
            setShareIconsVisible(false)
            shareView = cardBowlingBadges
            shareText = fieldingComparison!!.badgesData!!.graphConfig!!.helpText
            contentName = fieldingComparison!!.badgesData!!.graphConfig!!.name
            buildShareText()
            checkStoragePermission()
        }

        ivVideoBowlingBadges.setOnClickListener {
            // This badges card reads its video from the badgesData config.
            if (!AppUtils.isNullOrEmpty(fieldingComparison!!.badgesData!!.graphConfig!!.helpVideo)) {
                val intent = Intent(getActivity(), VideoYouTubePlayerActivity::class.java)
                intent.putExtra("extra_video_id", fieldingComparison!!.badgesData!!.graphConfig!!.helpVideo)
                intent.putExtra("video_seek_seconds", 0)
                startActivity(intent)
                logCardAction(tvBowlingBadges, "video")
            }
        }

        // ── Out-type card ────────────────────────────────────────────────────
        ivInfoTypeOfWicket.setOnClickListener {
            showTooltip(ivInfoTypeOfWicket, fieldingComparison!!.outTypeGraphData!!.graphConfig!!.helpText, 0)
            logCardAction(tvTypeOfWicket, "info")
        }

        ivShareTypeOfWicket.setOnClickListener {
            onShareToggled(false)
            setShareIconsVisible(false)
            shareView = cardTypeOfWicket
            shareText = fieldingComparison!!.outTypeGraphData!!.graphConfig!!.helpText
            contentName = fieldingComparison!!.outTypeGraphData!!.graphConfig!!.name
            buildShareText()
            checkStoragePermission()
        }

        ivVideoTypeOfWicket.setOnClickListener {
            // The out-type card opens its own card's video.
            if (!AppUtils.isNullOrEmpty(fieldingComparison!!.outTypeGraphData!!.graphConfig!!.helpVideo)) {
                val intent = Intent(getActivity(), VideoYouTubePlayerActivity::class.java)
                intent.putExtra("extra_video_id", fieldingComparison!!.outTypeGraphData!!.graphConfig!!.helpVideo)
                intent.putExtra("video_seek_seconds", 0)
                startActivity(intent)
                logCardAction(tvTypeOfWicket, "video")
            }
        }
    }

    // Appends "<player> vs <opponent>" and the insight deep link to the card's share text.
    private fun buildShareText() {
        // Example: help text "Catches" with players "A" and "B" becomes "Catches - A vs B",
        // followed by the formatted deep link with "#compare" appended.
        shareText = shareText + " - " + insights!!.name + " vs " + opponentName
        // Casts the host to PlayerInsighsActivity, so the share flow throws if the fragment sits
        // in another activity. The slug is that activity's player name with each space turned into
        // a hyphen.
        val playerName = (getActivity() as PlayerInsighsActivity).playerInsights.name
        shareText = shareText + " " + getString(
            R.string.deep_link_common,
            "https://app.example/player-insight/" + playerId.toString() + "/" + playerName.replace(" ", "-")
        ) + "#compare"
    }

    // Called only after storage permission is settled. It shows the share sheet with the composed
    // image and text, then brings the card icons back.
    fun shareImage() {
        try {
            // When the bitmap cannot be built, shareImage returns here; createShareBitmap has
            // already restored the icons in its catch block.
            val bottomSheetFragment = ShareBottomSheetFragment.newInstance(
                createShareBitmap() ?: return
            )

            val args = Bundle()
            args.putString("extra_share_type", "image/*")
            args.putString("dialog_title", "Share via")
            args.putString("extra_share_text", shareText)
            args.putBoolean("extra_is_share", true)
            args.putString("extra_share_content_type", "Player Compare Insights")
            args.putString("extra_share_content_name", contentName)
            bottomSheetFragment.setArguments(args)
            // Needs an attached activity; any exception falls to the outer catch, which restores
            // the icons.
            bottomSheetFragment.show(getActivity()!!.supportFragmentManager, bottomSheetFragment.getTag())
            // The analytics call has its own try block, so a logging failure cannot undo a share
            // sheet that is already showing.
            try {
                Analytics.getLogger(activity)
                    .logEvent(
                        "player_insights_compare_card_action",
                        "type", "fielding",
                        "cardname", contentName,
                        "actiontype", "share"
                    )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            setShareIconsVisible(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setShareIconsVisible(true)
        }
    }

    // Builds a vertical stack: a logo, a dark strip with "player vs opponent", the card itself,
    // and a strip with the website text. It returns null and restores the icons if anything
    // throws, for example when the card has zero width or height.
    fun createShareBitmap(): Bitmap? {
        try {
            val bitmap =
                Bitmap.createBitmap(shareView.width, shareView.height, Bitmap.Config.ARGB_8888)
            val c = Canvas(bitmap)

            val icon = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)

            // Draws the card at its current size, so the hidden info and share icons are left out
            // of the image.
            shareView.draw(c)

            // The link strip is 80 px tall and its text is centred at x = width/2 because
            // createPaint uses centre alignment.
            val link = Bitmap.createBitmap(c.width, 80, Bitmap.Config.ARGB_8888)
            val canvasLink = Canvas(link)
            val paintLinkText = createPaint(
                R.color.white, 40f,
                getString(R.string.font_sourcesans_pro_regular)
            )
            canvasLink.drawText(
                getString(R.string.website_link),
                (canvasLink.width / 2).toFloat(),
                30f,
                paintLinkText
            )

            // The name strip is 120 px tall on a dark gray fill and uses the same text size as the
            // matches title.
            val profileName = Bitmap.createBitmap(c.width, 120, Bitmap.Config.ARGB_8888)
            val canvasTeamName = Canvas(profileName)
            canvasTeamName.drawColor(
                ContextCompat.getColor(
                    getActivity()!!, R.color.dark_gray
                )
            )
            val paintBold = createPaint(
                R.color.white, tvMatches.textSize,
                getString(R.string.font_sourcesans_pro_semibold)
            )
            canvasTeamName.drawText(
                insights!!.name + " vs " + opponentName,
                (canvasLink.width / 2).toFloat(),
                70f,
                paintBold
            )

            // Example: a logo 100 px tall and a card 600 px tall give 600 + 120 + 100 + 80 = 900
            // px in height.
            val finalBitmap = Bitmap.createBitmap(
                bitmap.getWidth(),
                bitmap.getHeight() + profileName.getHeight() + icon.getHeight() + link.getHeight(),
                Bitmap.Config.ARGB_8888
            )

            val canvasFinal = Canvas(finalBitmap)
            canvasFinal.drawColor(
                ContextCompat.getColor(
                    getActivity()!!,
                    R.color.dark_bold_text
                )
            )
            // Using the same example, the logo sits at y 10, the name strip at 125 (logo height +
            // 25), the card at 230 (120 + 100 + 10) and the link strip at 845 (120 + 100 + 600 +
            // 25).
            canvasFinal.drawBitmap(icon, (bitmap.getWidth() / 2 - icon.getWidth() / 2).toFloat(), 10f, null)
            canvasFinal.drawBitmap(profileName, 0f, (icon.getHeight() + 25).toFloat(), null)
            canvasFinal.drawBitmap(
                bitmap,
                0f,
                (profileName.getHeight() + icon.getHeight() + 10).toFloat(),
                null
            )
            canvasFinal.drawBitmap(
                link,
                0f,
                (profileName.getHeight() + icon.getHeight() + bitmap.getHeight() + 25).toFloat(),
                null
            )
            return finalBitmap
        } catch (e: Exception) {
            e.printStackTrace()
            setShareIconsVisible(true)
        }
        return null
    }

    // Loads the typeface from assets on every call. Centre alignment makes the x given to drawText
    // the horizontal centre of the text.
    fun createPaint(colorId: Int, size: Float, typefaceName: String): Paint {
        val face = Typeface.createFromAsset(getActivity()!!.assets, typefaceName)
        val textPaint = Paint()
        textPaint.color = ContextCompat.getColor(getActivity()!!, colorId)
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.typeface = face
        textPaint.textSize = size
        return textPaint
    }

    fun setupRecyclerViews() {
        // The data container stays hidden until a response arrives; showEmptyState(false, ...)
        // reveals it.
        lnrInsightData.visibility = View.GONE
        // Kept in a field because showTooltip applies it to every tooltip.
        typeface = Typeface.createFromAsset(
            getActivity()!!.assets,
            getString(R.string.font_sourcesans_pro_regular)
        )

        rvTypeOfWickets.layoutManager = LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false)
        // Nested scrolling is turned off on both lists so the enclosing NestedScrollView handles
        // scrolling, which the reveal scroll listener depends on.
        rvTypeOfWickets.isNestedScrollingEnabled = false

        rvBadges.layoutManager = LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false)
        rvBadges.isNestedScrollingEnabled = false
    }

    // Each branch ends either in shareImage or in restoring the icons, apart from the request
    // branch, which finishes in onRequestPermissionsResult.
    private fun checkStoragePermission() {
        // Below Android M, permissions are granted at install time, so the image is shared at
        // once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareImage()
        } else if (ContextCompat.checkSelfPermission(
                getActivity()!!,
                "android.permission.WRITE_EXTERNAL_STORAGE"
            )
            == PackageManager.PERMISSION_GRANTED
        ) {
            shareImage()
        } else {
            // The dialog's buttons are told apart by view id: btnAction asks for the permission
            // and btnCancel restores the icons.
            val onClickListener = View.OnClickListener { view ->
                when (view.id) {
                    // Request code 102 links this request to the matching branch in
                    // onRequestPermissionsResult.
                    R.id.btnAction -> requestPermissions(
                        arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"),
                        102
                    )

                    R.id.btnCancel -> setShareIconsVisible(true)
                }
            }

            AppUtils.showImageAlertDialog(
                getActivity(), R.drawable.files_graphic,
                getString(R.string.permission_title),
                getString(R.string.file_permission_msg),
                getString(R.string.im_ok),
                getString(R.string.not_now), onClickListener, false
            )
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            // Checks the permission again instead of reading grantResults, then either shares or
            // restores the icons and shows a "not granted" bar when an activity is still attached.
            102 -> if (ContextCompat.checkSelfPermission(
                    getActivity()!!,
                    "android.permission.WRITE_EXTERNAL_STORAGE"
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                shareImage()
            } else {
                setShareIconsVisible(true)
                val activity: Activity? = getActivity()
                if (activity != null) {
                    FeatureUtils.showBottomSuccessBar(
                        activity,
                        getString(R.string.permission_not_granted)
                    )
                }
            }
        }
    }

    fun onShareToggled(b: Boolean?) {
    }

    // Shows a blocking progress dialog and queues the call under the tag
    // "get_player_compare_fielding_insights", which onStop uses to cancel it. On success it binds
    // all three cards in order and reveals the content.
    private fun fetchFieldingComparison(playerId1: Int, playerId2: Int) {
        val progressDialog = AppUtils.showProgressDialog(
            getActivity(),
            true
        )

        val call = NorviRex.apiService.getPlayerCompareFieldingInsights(
            AppUtils.getAccessToken(getActivity()), NorviRex.getApp().accessToken2,
            playerId1,
            playerId2,
            filterType1, filterType2, filterType3, filterType4, filterType5, filterType6
        )
        ApiClient.enqueue("get_player_compare_fielding_insights", call, object : ApiCallback {
            override fun onResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                // A response that arrives after the fragment has been detached is dropped, so the
                // view bindings below are never touched without a view.
                if (!isAdded) {
                    return
                }
                // Every path that reaches this point dismisses the progress dialog: the error
                // branch does it itself, and success does it at the end.
                progressBar.visibility = View.GONE
                System.gc()
                // Any error shows the empty state with the server message and the retry button,
                // and leaves the cards as they were.
                if (errorResponse != null) {
                    AppUtils.dismissProgressDialog(progressDialog)
                    Logger.d("err $errorResponse")
                    showEmptyState(true, errorResponse.message)
                    return
                }

                gson = Gson()
                // Assumes a non-null body whose data is a JsonObject; anything else throws inside
                // the callback.
                val jsonObject = baseResponse!!.data as JsonObject

                Logger.d("get_player_compare_fielding_insights $jsonObject")
                fieldingComparison =
                    gson!!.fromJson(jsonObject.toString(), FieldingComparison::class.java)

                // The matches card needs the matches block and its config to be present even when
                // data is null; only the data null check chooses between showing and hiding the
                // card.
                if (fieldingComparison!!.matches!!.data != null) {
                    tvMatches.text = fieldingComparison!!.matches!!.graphConfig!!.name
                    tvMatchesPlayerAMaches.text = fieldingComparison!!.matches!!.data!!.playerACount!!.toString()
                    tvMatchesPlayerBMaches.text = fieldingComparison!!.matches!!.data!!.playerBCount!!.toString()
                    // The config's colour list needs at least two parseable entries: index 0 for
                    // player A and index 1 for player B. Color.parseColor throws on a malformed
                    // string.
                    cardPlayerAMatches.setCardBackgroundColor(Color.parseColor(fieldingComparison!!.matches!!.graphConfig!!.color[0]))
                    cardPlayerBMatches.setCardBackgroundColor(Color.parseColor(fieldingComparison!!.matches!!.graphConfig!!.color[1]))
                    cardMatches.visibility = View.VISIBLE
                    logCardLoad(tvMatches)
                } else {
                    cardMatches.visibility = View.GONE
                }

                // Out-type data can be null or empty; bindOutTypeData hides the card in that case.
                val outTypeList = fieldingComparison!!.outTypeGraphData!!.data
                bindOutTypeData(outTypeList)

                // The badges card appears only when the list has at least one badge; otherwise the
                // whole card is hidden.
                if (fieldingComparison!!.badgesData!!.data != null && !fieldingComparison!!.badgesData!!.data!!.isEmpty()) {
                    badgesAdapter = BadgesCompareAdapter(
                        R.layout.raw_compare_badge,
                        fieldingComparison!!.badgesData!!.data!!, getActivity()!!, true
                    )
                    // The adapter gets the badges config so it can use the same player colours as
                    // the header dots.
                    badgesAdapter!!.graphConfig = fieldingComparison!!.badgesData!!.graphConfig
                    rvBadges.adapter = badgesAdapter
                    tvBowlingBadges.text = fieldingComparison!!.badgesData!!.graphConfig!!.name
                    cardBowlingBadges.visibility = View.VISIBLE
                    bindPlayerHeader(
                        tvBadgesPlayerAName, tvBadgesPlayerBName,
                        ivBadgesLegendPlayerA, ivBadgesLegendPlayerB,
                        fieldingComparison!!.badgesData!!.graphConfig!!
                    )
                    logCardLoad(tvBowlingBadges)
                } else {
                    cardBowlingBadges.visibility = View.GONE
                }

                // Reached only on success, after all three cards are bound, so the content is
                // shown already filled.
                AppUtils.dismissProgressDialog(progressDialog)
                showEmptyState(false, "")
            }
        })
    }

    override fun onDestroyView() {
        // The view has already left the window here, so the listener is removed from the
        // window's observer, which it joined when the view was attached.
        activity?.window?.decorView?.viewTreeObserver?.removeOnScrollChangedListener(scrollChangedListener)
        super.onDestroyView()
    }

    // True shows and false hides the info and share icons on all three cards; the video icons are
    // left alone.
    private fun setShareIconsVisible(b: Boolean) {
        when (b) {
            true -> {
                ivInfoMatches.visibility = View.VISIBLE
                ivShareMatches.visibility = View.VISIBLE
                ivInfoTypeOfWicket.visibility = View.VISIBLE
                ivShareTypeOfWicket.visibility = View.VISIBLE
                ivInfoBowlingBadges.visibility = View.VISIBLE
                ivShareBowlingBadges.visibility = View.VISIBLE
            }

            false -> {
                ivInfoMatches.visibility = View.GONE
                ivShareMatches.visibility = View.GONE
                ivInfoTypeOfWicket.visibility = View.GONE
                ivShareTypeOfWicket.visibility = View.GONE
                ivInfoBowlingBadges.visibility = View.GONE
                ivShareBowlingBadges.visibility = View.GONE
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onStop() {
        super.onStop()
        // Cancels the pending request by its tag, so a response arriving after stop may never be
        // delivered.
        ApiClient.cancel("get_player_compare_fielding_insights")
    }

    // Entry point from the host. It needs the view to exist, because it writes to view bindings,
    // and it needs both arguments to be non-null, with the opponent's name also non-null.
    fun setData(
        playerInsights: PlayerInsights?,
        player: Player?,
        filterType1: String?,
        filterType2: String?,
        filterType3: String?,
        filterType4: String?,
        filterType5: String?,
        filterType6: String?
    ) {
        Logger.d("setData", "call")
        this.filterType1 = filterType1
        this.filterType2 = filterType2
        this.filterType3 = filterType3
        this.filterType4 = filterType4
        this.filterType5 = filterType5
        this.filterType6 = filterType6
        this.insights = playerInsights
        this.player = player
        playerId = playerInsights!!.playerId
        opponentName = player!!.name!!
        // The request is started before the names are written; this works because the response
        // always arrives later on the callback.
        fetchFieldingComparison(playerId!!, player.pkPlayerId)
        tvMatchesPlayerAName.text = insights!!.name
        tvMatchesPlayerBName.text = player.name
        // Re-arms the out-type reveal, so each new comparison logs its out-type load once.
        markRecyclerForReveal()
    }

    // True shows the blank-state image, the message and a "try again" button, and hides the data.
    // False hides the empty view and shows the data.
    private fun showEmptyState(b: Boolean, message: String) {
        if (!b) {
            viewEmpty.visibility = View.GONE
            lnrInsightData.visibility = View.VISIBLE
        } else {
            viewEmpty.visibility = View.VISIBLE
            ivImage.visibility = View.VISIBLE
            ivImage.setImageResource(R.drawable.player_stats_blank_state)
            tvTitle.text = message
            btnAction.text = getText(R.string.try_again)
            btnAction.visibility = View.VISIBLE
            tvDetail.visibility = View.GONE
            lnrInsightData.visibility = View.GONE
        }
    }

    // Fills a card's header: the insight player's name on the left, the opponent's on the right,
    // and legend dots in config colours 0 and 1.
    private fun bindPlayerHeader(
        playerANameTextView: TextView, playerBNameTextView: TextView,
        ivDotPlayerA: SquaredImageView, ivDotPlayerB: SquaredImageView,
        graphConfig: GraphConfig
    ) {
        playerANameTextView.text = insights!!.name
        playerBNameTextView.text = player!!.name
        ivDotPlayerA.setBackgroundColor(Color.parseColor(graphConfig.color[0]))
        ivDotPlayerB.setBackgroundColor(Color.parseColor(graphConfig.color[1]))
    }

    private fun bindOutTypeData(outTypeList: List<OutTypeGraph>?) {
        // Returning early leaves the old outTypeAdapter in place but hides its card.
        if (outTypeList.isNullOrEmpty()) {
            cardTypeOfWicket.visibility = View.GONE
            return
        }
        // The list is passed as non-null after the isNullOrEmpty check. The adapter gets the
        // config, the largest single count for scaling and count labels turned on.
        outTypeAdapter = OutTypeCompareAdapter(R.layout.raw_out_type_compare, outTypeList, false)
        outTypeAdapter!!.graphConfig = fieldingComparison!!.outTypeGraphData!!.graphConfig
        // Must run after the view exists, because computeMaxCount also writes the two total
        // labels.
        outTypeAdapter!!.maxCount = computeMaxCount(outTypeList)
        outTypeAdapter!!.showCounts = true

        rvTypeOfWickets.adapter = outTypeAdapter
        tvTypeOfWicket.text = fieldingComparison!!.outTypeGraphData!!.graphConfig!!.name
        cardTypeOfWicket.visibility = View.VISIBLE

        bindPlayerHeader(
            tvTypeOfWicketPlayerAName, tvTypeOfWicketPlayerBName,
            ivTypeOfWicketLegendPlayerA, ivTypeOfWicketLegendPlayerB,
            fieldingComparison!!.outTypeGraphData!!.graphConfig!!
        )
    }

    // Returns the largest single count from either player, not a sum, and writes each player's
    // summed total as a side effect. Example: counts (3, 5) and (7, 2) give totals 10 and 7 and a
    // maximum of 7. An empty list returns 0.
    fun computeMaxCount(items: List<OutTypeGraph>): Float {
        var max = 0f
        var totalA = 0
        var totalB = 0
        for (i in items.indices) {
            totalA += items[i].totalCountPlayerA
            totalB += items[i].totalCountPlayerB
            if (items[i].totalCountPlayerA > max) max = items[i].totalCountPlayerA.toFloat()
            if (items[i].totalCountPlayerB > max) max = items[i].totalCountPlayerB.toFloat()
        }
        tvTypeOfWicketPlayerATotal.text = "Total: $totalA"
        tvTypeOfWicketPlayerBTotal.text = "Total: $totalB"
        return max
    }

    override fun onTooltipToggled(tooltipView: Tooltip.TabItem, isShowing: Boolean, byUser: Boolean) {

    }

    // Only icons captured as SquaredImageView by showTooltip change image; other anchors leave the
    // field null.
    override fun onTooltipShown(tooltipView: Tooltip.TabItem) {
        if (tooltipIcon != null) tooltipIcon!!.setImageResource(R.drawable.ic_help_green_18)
    }

    // Dismissal puts the gray icon back and clears the reference, so a later dismissal does
    // nothing.
    override fun onTooltipDismissed(tooltipView: Tooltip.TabItem) {
        if (tooltipIcon != null) {
            tooltipIcon!!.setImageResource(R.drawable.help_gray_18)
            tooltipIcon = null
        }
    }

    override fun onTooltipClicked(tooltipView: Tooltip.TabItem) {
    }

    // Anchors an auto-hiding, arrowed, non-clickable tooltip below the view, with this fragment as
    // its listener. showDuration is used as the fade animation time, and every caller here passes
    // 0.
    fun showTooltip(view: View, msg: String, showDuration: Long) {
        if (view is SquaredImageView) {
            tooltipIcon = view
        }
        val activity = getActivity()!!
        val toolTipBuilder = Tooltip.ToolTipBuilder(101)
        toolTipBuilder.setStyle(R.style.ToolTipLayout)
        toolTipBuilder.anchor(view, Tooltip.ToolTipPosition.BOTTOM)
        toolTipBuilder.setAnimation(Tooltip.ToolTipAnimation.FADE, showDuration)
        toolTipBuilder.setArrow(true)
        toolTipBuilder.setText(msg)
        toolTipBuilder.setClickable(false)
        toolTipBuilder.setListener(this)
        toolTipBuilder.setAutoHide(true)
        toolTipBuilder.setTypeface(typeface)
        toolTipBuilder.build()
        Tooltip.create(activity, toolTipBuilder).show()
    }

    // Failures are caught and printed, so a broken analytics logger never stops a card from being
    // shown.
    private fun logCardLoad(textView: TextView) {
        try {
            Analytics.getLogger(activity)
                .logEvent(
                    "player_insights_compare_card_load",
                    "type", "fielding",
                    "cardname", textView.text.toString(),
                    "playerid", playerId.toString()
                )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // The card name is read from the title TextView, so it matches whatever name the config set on
    // that card.
    private fun logCardAction(textView: TextView, action: String) {
        try {
            Analytics.getLogger(activity)
                .logEvent(
                    "player_insights_compare_card_action", "type", "fielding",
                    "cardname", textView.text.toString(), "actiontype", action
                )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Tag 1 marks the list as waiting to be revealed once it scrolls fully into view.
    fun markRecyclerForReveal() = with(rvTypeOfWickets) {
        this.tag = 1
    }

    // Returns true only once per armed reveal. The view must be at least partly visible and the
    // visible part must be as tall as the whole view; then the tag is reset to 0 and the view is
    // made visible.
    private fun revealIfVisible(recyclerView: View?): Boolean {
        recyclerView ?: return false
        val visibleRect = Rect()
        // getLocalVisibleRect returns false when no part of the view is on screen.
        if (!recyclerView.getLocalVisibleRect(visibleRect)) return false

        // Example: a list 400 px tall that shows 399 px does not pass; it passes once all 400 px
        // are visible. A missing tag or a tag of 0 never passes.
        if (recyclerView.tag != null && recyclerView.tag as Int == 1 &&
            visibleRect.height() >= recyclerView.height) {
            recyclerView.tag = 0
            recyclerView.visibility = View.VISIBLE
            return true
        }
        return false
    }
}
