/*
 * Shows a head-to-head comparison between the player in playerInsights and a second player the
 * user picks, split across three child pages in a ViewPager. The host first calls setInsightsData
 * with the insights, filters and pro state. A tap on lnrSelectPlayer opens SelectPlayerActivity,
 * and its result comes back through onActivityResult into showSelectedPlayer. That method stores
 * comparePlayer and calls bindPageData, which pushes the data once to each cached child fragment;
 * resetPageFragments must run before a new selection so the pages are pushed again. Share and save
 * both turn lnrInsightData into a bitmap after a storage-permission check, and saveRequested
 * carries which of the two was asked for across that check.
 */
package app.insights.compare

import android.Manifest
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import app.core.common.drawable.RoundedBackgroundDrawable
import app.util.AppUtils
import app.search.Analytics
import app.adapter.TabPagerAdapter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.insights.PlayerInsighsActivity
import com.norvirex.norvirex.insights.SelectPlayerActivity
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.PlayerInsights
import kotlinx.android.synthetic.main.fragment_face_off.*

import java.io.File
import java.io.FileOutputStream

class FaceOffFragment : Fragment() {

    /**
     * Set by setInsightsData. Page binding is skipped while it is null, so the child pages get
     * nothing until the host supplies insights.
     */
    var playerInsights: PlayerInsights? = null
    /**
     * The player returned by the picker. It survives a later setInsightsData call, which re-shows
     * it against the new insights.
     */
    private var selectedPlayer: Player? = null
    /**
     * The player actually forwarded to the child pages. showSelectedPlayer assigns it just before
     * binding.
     */
    private var comparePlayer: Player? = null
    /**
     * Cache of the child page that has already received data. A non-null value makes bindPageData
     * skip that page, so resetPageFragments must clear it before new data can be pushed.
     */
    private var fielder1Fragment: BattingComparisonFragment? = null
    private var fielder2Fragment: BowlingCompareFragment? = null
    private var fieldingFragment: FieldingCompareFragment? = null
    private var pagerAdapter: TabPagerAdapter? = null
    /**
     * The filter fields are only stored here and forwarded unchanged to every child page.
     */
    private var filterType: String? = null
    private var filterTeamId: String? = null
    private var filterMatchId: String? = null
    private var filterSeason: String? = null
    private var filterTournament: String? = null
    private var filterSource: String? = null
    private var shareText: String? = null
    private var compareTitle: String? = null
    var isSample: Boolean = false
    /**
     * Starts true, so the lock overlay appears only when setInsightsData passes false.
     */
    private var proUnlocked: Boolean = true
    /**
     * Records whether the last button tap was save (true) or share (false). It is needed because
     * the permission grant arrives later in onRequestPermissionsResult, which cannot know which
     * button started the flow.
     */
    var saveRequested: Boolean? = false
    /**
     * Bottom-bar visibility for page 0. onPageSelected reads it with !!, so it has to stay
     * non-null.
     */
    var firstTabVisible: Boolean? = false
    /**
     * Bottom-bar visibility shared by pages 1 and 2.
     */
    var otherTabsVisible: Boolean? = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_face_off, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both views stay hidden until a compare player is shown. INVISIBLE keeps their space in
        // the layout, whereas setInsightsData later uses GONE.
        rltFaceOff.visibility = View.INVISIBLE
        topCard.visibility = View.INVISIBLE
        tvTitle.text = getString(R.string.title_head_to_head)
        tvDescription.text = getString(R.string.compare_description)
        txt_fielding.visibility = View.VISIBLE
        ivDivider.visibility = View.VISIBLE

        // Runs here because the synthetic view references such as viewPager resolve only after the
        // view exists.
        setupViewPager()


        // isSample changes only when the host intent carries a true value, and is forwarded to the
        // player picker.
        if (activity!!.intent.hasExtra("isSample")) {
            if (activity!!.intent.extras!!.getBoolean("isSample", false)) {
                isSample = activity!!.intent.extras!!.getBoolean("isSample", false)
            }
        }
        setupClickListeners()
    }

    /**
     * Builds the caption for sharing. Example: a title of "Ann" and a selected player "Bob" give
     * "Ann vs Bob" in the share_face_off string. The deep link is appended from playerId and the
     * host activity's insight name with spaces turned into hyphens, so "Sam Lee" becomes
     * "Sam-Lee". This requires selectedPlayer and playerInsights to be set and the host to be
     * PlayerInsighsActivity, otherwise the !! or the cast throws.
     */
    fun buildShareText() {
        shareText = getString(
            R.string.share_face_off,
            tvFaceOffTitle.text.toString() + " vs " + selectedPlayer!!.playerName
        )
        shareText = shareText + " " + getString(
            R.string.deep_link_common, "https://scoreapp.example/player-insight/" +
                    playerInsights!!.playerId
                .toString() + "/" + (activity as PlayerInsighsActivity).playerInsights.name.replace(
                " ",
                "-"
            )
        )
        // Used as the content name in the share sheet arguments.
        compareTitle = getString(R.string.title_compare)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 2 matches the startActivityForResult call in the lnrSelectPlayer listener.
        // Cancelled or unrelated results are ignored.
        if (resultCode == RESULT_OK && requestCode == 2) {
            if (data != null) {
                selectedPlayer = data.getParcelableExtra<Player?>("Selected Player")
                if (selectedPlayer != null && activity != null) {
                    // Cached pages are cleared first, so every page receives the new player
                    // instead of keeping the old one.
                    resetPageFragments()
                    showSelectedPlayer(selectedPlayer!!)
                }
            }
        }
    }

    /**
     * Creates the three comparison pages in a fixed order: batting at 0, bowling at 1 and fielding
     * at 2. The tab clicks and onPageSelected rely on this order.
     */
    private fun setupViewPager() {
        pagerAdapter = TabPagerAdapter(
            childFragmentManager, 2
        )

        pagerAdapter!!.addFragment(BattingComparisonFragment(), "")
        pagerAdapter!!.addFragment(BowlingCompareFragment(), "")
        pagerAdapter!!.addFragment(FieldingCompareFragment(), "")

        // With a limit equal to the page count (3), the ViewPager keeps every page alive, so the
        // cached fragment for each position stays attached and can be bound.
        viewPager.setOffscreenPageLimit(pagerAdapter!!.getCount())
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // Each page sets the bottom bar from its own flag and highlights its tab text;
                // page 0 uses firstTabVisible and pages 1 and 2 share otherTabsVisible.
                when (position) {
                    0 -> {
                        setBottomBarVisible(firstTabVisible!!)
                        highlightFielder1Tab()
                    }
                    1 -> {
                        setBottomBarVisible(otherTabsVisible!!)
                        highlightFielder2Tab()
                    }
                    2 -> {
                        setBottomBarVisible(otherTabsVisible!!)
                        highlightFieldingTab()
                    }
                }
                // Binding waits until insights exist. Until then, switching pages only updates the
                // tab styling.
                if (playerInsights != null) {
                    bindPageData(position)
                }
            }
        })
        viewPager.setAdapter(pagerAdapter)
    }

    private fun setupClickListeners() {
        // The share path builds the caption before capturing the view; the save path needs no
        // caption.
        btnShare.setOnClickListener {
            saveRequested = false
            buildShareText()
            requestStorageAndShare(lnrInsightData)
        }

        btnSave.setOnClickListener {
            saveRequested = true
            requestStorageAndShare(lnrInsightData)
        }

        // Tab clicks only move the pager, and onPageSelected does the styling and binding for the
        // new page.
        txtFielder1.setOnClickListener {
            viewPager.currentItem = 0
        }

        txtFielder2.setOnClickListener {
            viewPager.currentItem = 1
        }

        txt_fielding.setOnClickListener {
            viewPager.currentItem = 2
        }

        lnrSelectPlayer.setOnClickListener {
            val i = Intent(activity, SelectPlayerActivity::class.java)
            if (playerInsights != null) {
                // Passes the current player's id so the picker knows which player the comparison
                // is against.
                i.putExtra("playerId", playerInsights!!.playerId.toInt())
            }
            i.putExtra("isSample", isSample)
            i.putExtra("isComapre", true)
            // Uses the same request code 2 that onActivityResult checks.
            startActivityForResult(i, 2)
        }

        viewSelectPlayerLock.findViewById<LinearLayout>(R.id.lnrUnlockPro).setOnClickListener {
            showCompareNudge()
        }
    }

    /**
     * Returns a composite image or null on any failure, so callers must handle null. Example with
     * a 1080x1500 view and a 200x100 logo: the overlay is 1080 by 1500+100+80 = 1680. The logo is
     * drawn at x = 540-100 = 440, y = 10, the captured view at y = 100+20 = 120, and the 80-pixel
     * link strip at y = 100+1500+30 = 1630.
     */
    private fun createShareBitmap(canvasView: View?): Bitmap? {
        try {
            val returnedBitmap =
                Bitmap.createBitmap(canvasView!!.width, canvasView.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(returnedBitmap)


            val logo = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo)
            // Draws the live view hierarchy into the bitmap as it currently appears on screen.
            canvasView.draw(canvas)

            val bmpLink =
                Bitmap.createBitmap(canvas.width, 80, Bitmap.Config.ARGB_8888)
            val canvasLink = Canvas(bmpLink)

            val tf: Typeface =
                Typeface.createFromAsset(activity!!.assets, getString(R.string.font_sourcesans_pro_regular))

            val paint = Paint()
            paint.color = ContextCompat.getColor(activity!!, R.color.black_text)
            paint.textAlign = Paint.Align.CENTER
            paint.typeface = tf
            paint.textSize = 40f
            // With CENTER alignment, x is the horizontal middle of the strip and 30 is the text
            // baseline.
            canvasLink.drawText(
                getString(R.string.website_link),
                (canvasLink.width / 2).toFloat(),
                30f,
                paint
            )

            val bmOverlay =
                Bitmap.createBitmap(
                    canvas.width,
                    canvas.height + logo.height + bmpLink.height,
                    Bitmap.Config.ARGB_8888
                )
            val canvasOv = Canvas(bmOverlay)
            // Fills the whole overlay first, so the gaps around the logo and strip are not
            // transparent.
            canvasOv.drawColor(
                ContextCompat.getColor(
                    activity!!,
                    R.color.background_color_old
                )
            )

            // Stack logo, captured view and website link into one bitmap
            canvasOv.drawBitmap(
                logo,
                (returnedBitmap.width / 2 - logo.width / 2).toFloat(),
                10f,
                null
            )
            canvasOv.drawBitmap(returnedBitmap, 0f, (logo.height + 20).toFloat(), null)

            canvasOv.drawBitmap(
                bmpLink,
                0f,
                (logo.height + returnedBitmap.height + 30).toFloat(),
                null
            )

            return bmOverlay
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Called by the host whenever insights or filters change. It stores everything, resets the
     * header to the unselected state and re-binds any player chosen earlier, so a change of filter
     * refreshes the comparison without picking again.
     */
    fun setInsightsData(
        playerInsights: PlayerInsights?,
        filterType: String?,
        filterTeamId: String?,
        filterMatchId: String?,
        filterSeason: String?,
        filterTournament: String?,
        filterSource: String?,
        proUnlocked: Boolean
    ) {
        this.playerInsights = playerInsights
        this.filterType = filterType
        this.filterTeamId = filterTeamId
        this.filterMatchId = filterMatchId
        this.filterSeason = filterSeason
        this.filterTournament = filterTournament
        this.filterSource = filterSource
        this.proUnlocked = proUnlocked

        // Bind the player header after a short delay
        Handler().postDelayed({
            // The lambda reads the parameter, not the field, and the activity check skips the
            // update if the fragment was detached during the 400 ms wait.
            if (playerInsights != null && activity != null) {
                // An empty photo falls back to the placeholder drawable instead of loading from a
                // URL.
                if (AppUtils.isEmptyString(playerInsights.profilePhoto)) {
                    AppUtils.loadPlaceholderImage(
                        activity,
                        "",
                        R.drawable.ic_placeholder_player,
                        null,
                        -1,
                        -1,
                        imgPlayer
                    )
                } else {
                    AppUtils.loadImageFromUrl(
                        activity,
                        playerInsights.profilePhoto,
                        imgPlayer,
                        false,
                        false,
                        -1,
                        false,
                        null,
                        "m",
                        "user_profile/"
                    )
                }
                tvPlayerName.setText(playerInsights!!.name)
            }
        }, 400)

        //set initial player
        imgSelectPlayer.setImageResource(R.drawable.default_player)
        tvSelectPlayerName.text = getString(R.string.select_player).toUpperCase()
        // The comparison area is hidden until a compare player is shown again just below.
        rltFaceOff.visibility = View.GONE
        topCard.visibility = View.INVISIBLE

        if (selectedPlayer != null && activity != null) {
            // Cached pages are cleared so the new insights and filters reach every child page.
            resetPageFragments()
            showSelectedPlayer(selectedPlayer!!)
        }

        // applyProLock also checks the flag, so this guard and that early return agree.
        if (!proUnlocked) {
            applyProLock(lnrSelectPlayer, viewSelectPlayerLock)
        }
    }

    /**
     * Shows the chosen player in the header, makes the comparison visible and binds the current
     * page. Other pages are bound when they are selected.
     */
    fun showSelectedPlayer(player: Player) {
        if (AppUtils.isEmptyString(player.getPhoto())) {
            AppUtils.loadPlaceholderImage(
                activity,
                "",
                R.drawable.ic_placeholder_player,
                null,
                -1,
                -1,
                imgSelectPlayer
            )
        } else {
            AppUtils.loadImageFromUrl(
                activity,
                player.getPhoto(),
                imgSelectPlayer,
                false,
                false,
                -1,
                false,
                null,
                "m",
                "user_profile/"
            )
        }

        tvSelectPlayerName.text = player.getName()

        rltFaceOff.visibility = View.VISIBLE
        topCard.visibility = View.VISIBLE

        // Rebuilds the pager if it was never set up, so bindPageData always has an adapter.
        if (pagerAdapter == null) {
            setupViewPager()
        }
        // Must be assigned before bindPageData, because that method forwards this field to the
        // child pages.
        comparePlayer = player

        if (playerInsights != null) {
            bindPageData(viewPager.currentItem)
        }

        // Logging is wrapped so that an analytics failure cannot stop the comparison from showing.
        try {
            Analytics.getInstance(
                activity
            )
                .logEvent("pro_player_insights_compare", "comparePlayerId", player.pkPlayerId.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Hands the data for the given page to the cached child fragment of that page, once per
     * fragment. Each field caches the first fragment that received data. While that field is non-null, later
     * calls skip it, even if the compared player changed. resetPageFragments() clears the fields
     * so the next selection pushes data again.
     */
    private fun bindPageData(position: Int) {
        // Each branch asks the adapter for its cached fragment at the position and matches on its
        // type rather than on the position number.
        println(" position $position")
        if (pagerAdapter!!.getCachedFragment(position) is BattingComparisonFragment) {
            if (fielder1Fragment == null) {
                fielder1Fragment =
                    pagerAdapter!!.getCachedFragment(position) as BattingComparisonFragment?

                if (fielder1Fragment != null && fielder1Fragment!!.activity != null) {
                    fielder1Fragment!!.setComparisonData(
                        playerInsights,
                        comparePlayer,
                        filterType,
                        filterTeamId,
                        filterMatchId,
                        filterSeason,
                        filterTournament,
                        filterSource
                    )
                } else {
                    // A page that is missing or not yet attached is left unbound and the field is
                    // reset, so a later call for that position tries again.
                    fielder1Fragment = null
                }
            }
        } else if (pagerAdapter!!.getCachedFragment(position) is BowlingCompareFragment) {
            if (fielder2Fragment == null) {
                fielder2Fragment =
                    pagerAdapter!!.getCachedFragment(position) as BowlingCompareFragment?

                if (fielder2Fragment != null && fielder2Fragment!!.activity != null) {
                    fielder2Fragment!!.setData(
                        playerInsights,
                        comparePlayer,
                        filterType,
                        filterTeamId,
                        filterMatchId,
                        filterSeason,
                        filterTournament,
                        filterSource
                    )
                } else {
                    fielder2Fragment = null
                }
            }
        } else if (pagerAdapter!!.getCachedFragment(position) is FieldingCompareFragment) {
            if (fieldingFragment == null) {
                fieldingFragment =
                    pagerAdapter!!.getCachedFragment(position) as FieldingCompareFragment?

                if (fieldingFragment != null && fieldingFragment!!.activity != null) {
                    fieldingFragment!!.setData(
                        playerInsights,
                        comparePlayer,
                        filterType,
                        filterTeamId,
                        filterMatchId,
                        filterSeason,
                        filterTournament,
                        filterSource
                    )
                } else {
                    fieldingFragment = null
                }
            }
        }
    }

    /**
     * Called before each new selection or new insights. Without it, bindPageData would leave every
     * page showing the first comparison.
     */
    private fun resetPageFragments() {
        fielder1Fragment = null
        fielder2Fragment = null
        fieldingFragment = null
    }

    private fun showCompareNudge() {
        // Shown on the child fragment manager, so the dialog belongs to this fragment.
        val nudgeDialog = InsightsNudgeDialog.newInstance("PLAYER_INSIGHTS_NUDGE")
        nudgeDialog.show(childFragmentManager, nudgeDialog.tag)
    }

    /**
     * Dims target behind lockOverlay with a rounded background built from target and shows the
     * lock. Taps on the overlay's lnrUnlockPro open the nudge dialog.
     */
    private fun applyProLock(target: View, lockOverlay: View) {
        if (proUnlocked) {
            return
        }
        val lockBackground = RoundedBackgroundDrawable(target, 30)
        lockOverlay.background = lockBackground
        AppUtils.showLockView(lockOverlay)
    }

    /**
     * GONE frees the bar's layout space, while INVISIBLE would keep it.
     */
    fun setBottomBarVisible(visible: Boolean) {
        if (visible) {
            layBottom.visibility = View.VISIBLE
        } else {
            layBottom.visibility = View.GONE
        }
    }

    /**
     * The three highlight methods are mirror images: the selected tab gets white text on the color
     * the other tabs use for their text, and the other two tabs get the second background color.
     */
    private fun highlightFielder1Tab() {
        txtFielder1.setTextColor(Color.WHITE)
        txtFielder2.setTextColor(Color.parseColor("#2A373F"))
        txt_fielding.setTextColor(Color.parseColor("#2A373F"))
        txtFielder1.setBackgroundColor(Color.parseColor("#2A373F"))
        txtFielder2.setBackgroundColor(Color.parseColor("#E7E8EA"))
        txt_fielding.setBackgroundColor(Color.parseColor("#E7E8EA"))
    }

    private fun highlightFielder2Tab() {
        txtFielder1.setTextColor(Color.parseColor("#2A373F"))
        txt_fielding.setTextColor(Color.parseColor("#2A373F"))
        txtFielder2.setTextColor(Color.WHITE)
        txtFielder1.setBackgroundColor(Color.parseColor("#E7E8EA"))
        txt_fielding.setBackgroundColor(Color.parseColor("#E7E8EA"))
        txtFielder2.setBackgroundColor(Color.parseColor("#2A373F"))
    }

    private fun highlightFieldingTab() {
        txtFielder1.setTextColor(Color.parseColor("#2A373F"))
        txtFielder2.setTextColor(Color.parseColor("#2A373F"))
        txt_fielding.setTextColor(Color.WHITE)
        txtFielder1.setBackgroundColor(Color.parseColor("#E7E8EA"))
        txtFielder2.setBackgroundColor(Color.parseColor("#E7E8EA"))
        txt_fielding.setBackgroundColor(Color.parseColor("#2A373F"))
    }

    /**
     * Writes the composite to a file when saveRequested is true, otherwise opens the share sheet.
     * Any exception on either path is logged and swallowed.
     */
    private fun saveOrShareBitmap(layout: View) {
        try {
            val bitmap = createShareBitmap(layout)

            if (saveRequested!!) {
                // Example: package "a.b" gives the folder <external storage>/a.b/batting-insight/,
                // and the file is named face-off followed by the current milliseconds and .png.
                var dir = (activity!!.packageName + File.separator
                        + "batting-insight")
                val file: File
                file = File(
                    Environment.getExternalStorageDirectory().toString() + File.separator + dir + File.separator
                )
                // Creates any missing parent folders; if the folder already exists nothing
                // changes.
                file.mkdirs()
                // The name ends in .png, and the data is compressed as PNG below. Quality 100 has
                // no effect for PNG because it is lossless.
                val fileName = "face-off" + System.currentTimeMillis() + ".png"
                // dir is reused here to hold the file name.
                dir = fileName
                val newFile = File(file, dir)
                // Millisecond names rarely repeat, but any existing file of the same name is
                // removed first.
                if (newFile.exists()) {
                    newFile.delete()
                }
                // use closes the stream even if compress throws. The save path assumes the bitmap
                // is non-null.
                FileOutputStream(newFile).use { out ->
                    bitmap!!.compress(Bitmap.CompressFormat.PNG, 100, out)
                    out.flush()
                }
                // ownerOnly false makes the file readable by all users, not just this app.
                newFile.setReadable(true, false)
            } else {
                // A null bitmap ends the method here, so no empty share sheet is shown.
                val shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(bitmap ?: return)
                val args = Bundle()
                // These argument keys are what ShareBottomSheetFragment reads; the caption comes
                // from buildShareText.
                args.putString("extra_share_type", "image/*")
                args.putString("dialog_title", "Share via")
                args.putString("extra_share_text", shareText)
                args.putBoolean("extra_is_share", true)
                args.putString("extra_share_content_type", "Player Compare Insights")
                args.putString("extra_share_content_name", compareTitle)
                shareBottomSheetFragment.arguments = args
                shareBottomSheetFragment.show(
                    activity!!.supportFragmentManager,
                    shareBottomSheetFragment.tag
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Before API 23 (M) storage permission is granted at install time. From M on, if it is
     * missing, an explanation dialog is shown and permission is only requested when its action
     * button is tapped; once it is granted, onRequestPermissionsResult runs the save or share.
     */
    private fun requestStorageAndShare(layout: View) {
        // Below M the bitmap is produced at once, with no dialog.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            saveOrShareBitmap(layout)
        } else {
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                == PackageManager.PERMISSION_GRANTED
            ) {
                //Permission granted
                saveOrShareBitmap(layout)
            } else {
                // Only the dialog's btnAction triggers the system request. The other button does
                // nothing here, so no permission is asked for.
                val clickListener = object : View.OnClickListener {
                    override fun onClick(view: View) {
                        if (view.id == R.id.btnAction) {
                            // don't have permission, so request permission
                            requestPermissions(
                                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                102
                            )
                        }
                    }
                }
                AppUtils.showAlertWithImage(
                    activity,
                    R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now),
                    clickListener,
                    false
                )
            }
        }
    }

    /**
     * Request code 102 matches requestPermissions above. Only a grant of the first permission
     * continues, and a denial does nothing.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 102 && grantResults.isNotEmpty()
            && grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            // Uses the same view the buttons pass, and saveRequested still holds the choice made
            // before the dialog.
            saveOrShareBitmap(lnrInsightData)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
