/*
 * Shows a head-to-head comparison between the player whose insights are bound and a second player
 * the user picks in SelectPlayerActivity. bindInsights stores the insights, fills the header after
 * a short delay and hides the face-off area until a pick arrives. The pick returns through
 * onActivityResult with request code 1 and reaches updatePlayerSelection, which reveals the cards
 * and pushes both player ids into the two pager pages. Those pages report back through setLoading
 * and setContentVisible, which toggle the bottom bar. The share and save buttons set
 * saveToGallery, pass the storage permission check, then render the insight view plus a logo and
 * link strip into one PNG that is either written to external storage or handed to the share sheet.
 */
package app.insights.compare

import android.Manifest
import android.app.Activity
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
import com.norvirex.android.view.Button
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.android.view.WrapContentViewPager
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.insights.PlayerInsighsActivity
import com.norvirex.norvirex.insights.SelectPlayerActivity
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.PlayerInsights
import app.search.Analytics
import app.util.CricUtils
import app.core.common.drawable.RoundedBackgroundDrawable
import java.io.File
import java.io.FileOutputStream

class PlayerFaceOffFragment : Fragment(), InsightsTabHost {
    /**
     * Set only by bindInsights; updatePlayerSelection and buildShareText dereference it with !!,
     * so insights must be bound before a player is picked or a share is started.
     */
    var playerInsights: PlayerInsights? = null
    /**
     * The opponent: set by bindInsights, replaced by each result from SelectPlayerActivity, and
     * read for the share title.
     */
    private var player: Player? = null
    /**
     * Page fragments fetched from the adapter once and then reused for every later player
     * selection.
     */
    private var firstPageFragment: PlayerFaceOffFragment2? = null
    private var secondPageFragment: PlayerFaceOffFragment2? = null
    var pagerAdapter: FaceOffPagerAdapter? = null
    private var shareText: String? = null
    private var shareName: String? = null
    /**
     * Only ever switched to true, and only from a true "isSample" intent extra; it is forwarded to
     * SelectPlayerActivity.
     */
    var isSample: Boolean = false
    /**
     * Defaults to true; bindInsights overwrites it, and false puts the lock overlay over the
     * select-player slot.
     */
    private var hasFullAccess: Boolean = true

    /**
     * Chooses the branch in saveOrShareBitmap; each button sets it right before onShareClicked, so
     * the last button pressed decides.
     */
    var saveToGallery: Boolean? = false
    /**
     * Last visibility each page reported for the bottom bar, replayed in onPageSelected when the
     * user swipes back to that page; both start false, so the bar stays hidden until a page
     * reports.
     */
    var firstPageVisible: Boolean? = false
    var secondPageVisible: Boolean? = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_face_off, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both cards stay INVISIBLE, keeping their layout space, until a player is selected.
        requireView().findViewById<LinearLayout>(R.id.rltFaceOff).visibility = View.INVISIBLE
        requireView().findViewById<LinearLayout>(R.id.topCard).visibility = View.INVISIBLE
        setupViewPager()
        // A false extra leaves isSample at its current value; only a true one changes it.
        if (activity!!.intent.hasExtra("isSample")) {
            if (activity!!.intent.extras!!.getBoolean("isSample", false))
                isSample = activity!!.intent.extras!!.getBoolean("isSample", false)
        }
        setupClickListeners()
    }

    fun setupViewPager() {
        pagerAdapter = FaceOffPagerAdapter(childFragmentManager, 2)
        // A limit of 2 keeps both pages alive, so each can receive setData even while the other is
        // on screen.
        requireView().findViewById<WrapContentViewPager>(R.id.viewPager).offscreenPageLimit = 2
        requireView().findViewById<WrapContentViewPager>(R.id.viewPager)
                .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

                    override fun onPageSelected(position: Int) {

                        // Only positions 0 and 1 are handled, matching the page count of 2 passed
                        // to the adapter.
                        when (position) {
                            0 -> {
                                setBottomVisibility(firstPageVisible!!)
                                highlightFirstTab()
                            }

                            1 -> {
                                setBottomVisibility(secondPageVisible!!)
                                highlightSecondTab()
                            }
                        }

                    }

                    override fun onPageScrollStateChanged(state: Int) {}
                })
        requireView().findViewById<WrapContentViewPager>(R.id.viewPager).adapter = pagerAdapter
    }

    fun setupClickListeners() {
        requireView().findViewById<Button>(R.id.btnShare).setOnClickListener {
            // Share builds the share text first. Save skips it because that text is only used by
            // the share sheet.
            saveToGallery = false
            buildShareText()
            onShareClicked(requireView().findViewById<LinearLayout>(R.id.lnrInsightData))
        }

        requireView().findViewById<Button>(R.id.btnSave).setOnClickListener {
            saveToGallery = true
            onShareClicked(requireView().findViewById<LinearLayout>(R.id.lnrInsightData))
        }

        requireView().findViewById<TextView>(R.id.txtFielder1).setOnClickListener {
            requireView().findViewById<WrapContentViewPager>(R.id.viewPager).currentItem = 0
        }
        requireView().findViewById<TextView>(R.id.txtFielder2).setOnClickListener {
            requireView().findViewById<WrapContentViewPager>(R.id.viewPager).currentItem = 1
        }
        requireView().findViewById<LinearLayout>(R.id.lnrSelectPlayer).setOnClickListener {
            val intent = Intent(
                 activity,
                    SelectPlayerActivity::class.java
            )
            // The current player id goes along only once insights are bound; the request code 1
            // must match the check in onActivityResult.
            if (playerInsights != null)
                intent.putExtra("playerId", playerInsights!!.playerId.toInt())
            intent.putExtra("isSample", isSample)
            startActivityForResult(intent, 1)
        }
        // The unlock button sits inside the lock overlay and is looked up through a different R
        // class than the rest of the layout.
        requireView().findViewById<View>(R.id.viewSelectPlayerLock)
                .findViewById<LinearLayout>(com.norvirex.bermudaCricket.R.id.lnrUnlockPro)
                .setOnClickListener {
                    showNudgeDialog()
                }
    }

    fun showNudgeDialog() {
        // The nudge sheet (InsightsNudgeDialog) is left out of the build for now: its Go Pro screen opens directly.
        app.util.AppUtils.getGoProIntent(activity, "PLAYER_INSIGHTS_NUDGE", null, false)?.let { startActivity(it) }
    }

    /**
     * The selected tab gets white text on "#2A373F", while the other tab and txt_fielding get
     * "#2A373F" text on "#E7E8EA"; highlightSecondTab mirrors this, and txt_fielding keeps the
     * unselected style in both.
     */
    fun highlightFirstTab() {
        requireView().findViewById<TextView>(R.id.txtFielder1).setTextColor(Color.WHITE)
        requireView().findViewById<TextView>(R.id.txtFielder2).setTextColor(
                Color.parseColor(
                        "#2A373F"
                )
        )
        requireView().findViewById<TextView>(R.id.txt_fielding).setTextColor(Color.parseColor("#2A373F"))
        requireView().findViewById<TextView>(R.id.txtFielder1).setBackgroundColor(Color.parseColor("#2A373F"))
        requireView().findViewById<TextView>(R.id.txtFielder2).setBackgroundColor(Color.parseColor("#E7E8EA"))
        requireView().findViewById<TextView>(R.id.txt_fielding).setBackgroundColor(Color.parseColor("#E7E8EA"))
    }

    fun highlightSecondTab() {
        requireView().findViewById<TextView>(R.id.txtFielder1).setTextColor(
                Color.parseColor(
                        "#2A373F"
                )
        )
        requireView().findViewById<TextView>(R.id.txt_fielding).setTextColor(Color.parseColor("#2A373F"))
        requireView().findViewById<TextView>(R.id.txtFielder2).setTextColor(Color.WHITE)
        requireView().findViewById<TextView>(R.id.txtFielder1).setBackgroundColor(Color.parseColor("#E7E8EA"))
        requireView().findViewById<TextView>(R.id.txt_fielding).setBackgroundColor(Color.parseColor("#E7E8EA"))
        requireView().findViewById<TextView>(R.id.txtFielder2).setBackgroundColor(Color.parseColor("#2A373F"))
    }

    fun updatePlayerSelection(player: Player?) {
        // player!! throws for null, so callers must pass a non-null player. An empty photo falls
        // back to the placeholder drawable, otherwise the "m" sized image is loaded from
        // "user_profile/".
        if (CricUtils.isEmptyString(player!!.photo))
            CricUtils.loadImage(
                 activity,
                "",
                R.drawable.ic_placeholder_player,
                null,
                -1,
                -1,
                requireView().findViewById<SquaredImageView>(R.id.imgSelectPlayer)
            )
        else
            CricUtils.loadImage(
                 activity,
                player.photo,
                requireView().findViewById<SquaredImageView>(R.id.imgSelectPlayer),
                false,
                false,
                -1,
                false,
                null,
                "m",
                "user_profile/"
            )

        requireView().findViewById<TextView>(R.id.tvSelectPlayerName).text = player.playerName
        requireView().findViewById<LinearLayout>(R.id.rltFaceOff).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.topCard).visibility = View.VISIBLE

        // Recreates the pager if setupViewPager has not run yet, because the page lookups below
        // need the adapter.
        if (pagerAdapter == null) {
            setupViewPager()
        }
        //first fragment
        if (firstPageFragment == null) {
            firstPageFragment = pagerAdapter!!.getItem(0) as PlayerFaceOffFragment2
        }
        if (firstPageFragment != null) {
            // Data is pushed only to a page already attached to an activity; a detached page
            // misses this selection.
            if (firstPageFragment!!.activity != null)
                firstPageFragment!!.setData(playerInsights!!.name, playerInsights!!.playerId!!, player.pkPlayerId, player.playerName!!)
        }

        //second fragment
        if (secondPageFragment == null) {
            secondPageFragment = pagerAdapter!!.getItem(1) as PlayerFaceOffFragment2
        }
        if (secondPageFragment != null) {
            if (secondPageFragment!!.activity != null)
                secondPageFragment!!.setData(playerInsights!!.name, playerInsights!!.playerId!!, player.pkPlayerId, player.playerName!!)
        }
        // A failure while tracking the event is caught and printed, so the selection itself still
        // completes.
        try {
            Analytics.getInstance( activity).trackEvent(
                "pro_player_insights_faceoff",
                "faceoffPlayerId", "${player.pkPlayerId}"
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun bindInsights(
            insights: PlayerInsights?,
            player: Player?,
            days: String?,
            overs: String?,
            team: String?,
            opposition: String?,
            hasAccess: Boolean
    ) {
        // Resets to the unselected state: bottom bar hidden, select slot back to the default image
        // and the uppercase prompt, and face-off cards GONE.
        requireView().findViewById<LinearLayout>(R.id.layBottom).visibility = View.GONE
        playerInsights = insights
        this.player = player
        this.hasFullAccess = hasAccess

        // The delay lets the view settle before the header is filled. Because the fragment may
        // have detached or lost its view within 400 ms, activity and view are checked again inside
        // the callback.
        Handler().postDelayed({
            insights?.let { data ->
                if (activity != null && view != null) {
                    if (CricUtils.isEmptyString(data.profilePhoto))
                        CricUtils.loadImage(
                            activity,
                            "",
                            R.drawable.ic_placeholder_player,
                            null,
                            -1,
                            -1,
                            requireView().findViewById<SquaredImageView>(R.id.imgPlayer)
                        )
                    else
                        CricUtils.loadImage(
                            activity,
                            data.profilePhoto,
                            requireView().findViewById<SquaredImageView>(R.id.imgPlayer),
                            false,
                            false,
                            -1,
                            false,
                            null,
                            "m",
                            "user_profile/"
                        )
                    requireView().findViewById<TextView>(R.id.tvPlayerName).text = data.name
                }
            }

        }, 400)
        requireView().findViewById<SquaredImageView>(R.id.imgSelectPlayer).setImageResource(R.drawable.default_player)
        requireView().findViewById<TextView>(R.id.tvSelectPlayerName).text = getString(R.string.select_player).toUpperCase()

        requireView().findViewById<LinearLayout>(R.id.rltFaceOff).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.topCard).visibility = View.GONE
        // Without access, the select-player slot is covered by the lock view.
        if (!hasFullAccess) {
            applyLock(requireView().findViewById(R.id.lnrSelectPlayer), requireView().findViewById(R.id.viewSelectPlayerLock))
        }
    }

    /**
     * The guard repeats the access check, so applyLock does nothing when full access is granted,
     * whoever calls it.
     */
    private fun applyLock(container: View, lockView: View) {
        if (hasFullAccess) return
        lockView.background = RoundedBackgroundDrawable(container, 30)
        CricUtils.showLockView(lockView)
    }

    /**
     * GONE rather than INVISIBLE, so a hidden bar takes no layout space.
     */
    fun setBottomVisibility(show: Boolean) {
        if (show) {
            requireView().findViewById<LinearLayout>(R.id.layBottom).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.layBottom).visibility = View.GONE
        }
    }

    /**
     * Stores the flag for later page switches and also applies it at once, whichever page is
     * showing.
     */
    fun setFirstPageVisibility(isVisible: Boolean) {
        firstPageVisible = isVisible
        setBottomVisibility(firstPageVisible!!)
    }

    fun setSecondPageVisibility(isVisible: Boolean) {
        secondPageVisible = isVisible
        setBottomVisibility(secondPageVisible!!)
    }

    /**
     * Maps the host callbacks: setLoading drives the first page's flag and setContentVisible the
     * second page's.
     */
    override fun setLoading(loaded: Boolean) = setFirstPageVisibility(loaded)

    override fun setContentVisible(visible: Boolean) = setSecondPageVisibility(visible)

    /**
     * Saves the captured view to external storage or opens the share sheet with it.
     */
    fun saveOrShareBitmap(view: View) {
        try {

            // The bitmap is null if rendering failed. The save branch then throws on !! into the
            // catch, while the share branch simply returns.
            val bitmap = createShareBitmap(view)

            if (saveToGallery!!) {
                // Files go to external storage under the package name and a "batting-insight"
                // folder, and mkdirs creates any missing directories.
                val folder = File(
                    Environment.getExternalStorageDirectory().toString() + File.separator + activity!!.packageName + File.separator + "batting-insight" + File.separator
                )

                folder.mkdirs()
                // The current time in milliseconds makes each file name distinct; an existing file
                // with that name is deleted first.
                val file = File(folder, "face-off" + System.currentTimeMillis() + ".png")
                if (file.exists()) {
                    file.delete()
                }

                val outputStream = FileOutputStream(file)
                // PNG ignores the quality value of 100; the stream is flushed and closed only when
                // compress returns normally.
                bitmap!!.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                outputStream.flush()
                outputStream.close()

                // The second argument false makes the file readable by every user, not just the
                // owner.
                file.setReadable(true, false)
            } else {
                // The share sheet takes the bitmap plus a bundle holding the MIME type, dialog
                // title, share text and content labels built by buildShareText.
                val bottomSheetShareFragment = ShareBottomSheetFragment.newInstance(bitmap ?: return)
                val bundle = Bundle()
                bundle.putString("extra_share_type", "image/*")
                bundle.putString("dialog_title", "Share via")
                bundle.putString("extra_share_text", shareText)
                bundle.putBoolean("extra_is_share", true)
                bundle.putString("extra_share_content_type", "Player Faceoff Insights")
                bundle.putString("extra_share_content_name", shareName)
                bottomSheetShareFragment.arguments = bundle
                bottomSheetShareFragment.show(
                    activity!!.supportFragmentManager, bottomSheetShareFragment.tag
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Stacks the logo, the rendered view and a link strip into one image. For example, a 1080x1500
     * view with a logo 100 tall gives 1080x1710: logo at y=10, view at y=120, and the 80-pixel
     * strip at y=1630. Returns null on any exception.
     */
    fun createShareBitmap(view: View?): Bitmap? {
        try {
            //draw the view onto its own bitmap first
            val bitmap = Bitmap.createBitmap(view!!.width, view.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            val norviRexLogo =
                BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo)

            view.draw(canvas)

            //create for share text
            val bitmapForLink = Bitmap.createBitmap(canvas.width, 80, Bitmap.Config.ARGB_8888)
            val canvasForLink = Canvas(bitmapForLink)
            val font = Typeface.createFromAsset(
                 activity!!.assets,
                getString(R.string.font_sourcesans_pro_regular)
            )
            val paint = Paint()
            paint.color = ContextCompat.getColor(activity!!, R.color.black_text)
            paint.textAlign = Paint.Align.CENTER
            paint.typeface = font
            paint.textSize = 40f
            canvasForLink.drawText(
                getString(R.string.website_link),
                (canvasForLink.width / 2).toFloat(), 30f, paint
            )

            //add all together
            val newBitmap = Bitmap.createBitmap(
                bitmap.width,
                bitmap.height + norviRexLogo.height + bitmapForLink.height + 30,
                Bitmap.Config.ARGB_8888
            )
            val newCanvas = Canvas(newBitmap)
            // Fills the background first, so the gaps around the logo and between the parts show
            // this colour instead of transparency.
            newCanvas.drawColor(ContextCompat.getColor(activity!!, R.color.background_color_old))
            newCanvas.drawBitmap(
                norviRexLogo,
                (bitmap.width / 2 - norviRexLogo.width / 2).toFloat(),
                10f, null
            )
            newCanvas.drawBitmap(bitmap, 0f, (norviRexLogo.height + 20).toFloat(), null)
            newCanvas.drawBitmap(
                bitmapForLink,
                0f,
                (norviRexLogo.height + bitmap.height + 30).toFloat(),
                null
            )

            return newBitmap
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return null

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only a successful result for request code 1, the select-player request. data!!
        // assumes such a result always carries an intent.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            // Reads the parcelable under the key "Selected Player"; a missing extra yields null,
            // and then nothing is updated.
            val player = data!!.getParcelableExtra<Player>("Selected Player")
            this.player = player

            if (player != null && activity != null)
                updatePlayerSelection(player)

        }
    }

    fun buildShareText() {
        // Page 0 frames the header player as a batsman, any other page as a bowler, each against
        // the selected player's name.
        val title = if (requireView().findViewById<WrapContentViewPager>(R.id.viewPager).currentItem == 0) {
            "${requireView().findViewById<TextView>(R.id.tvPlayerName).text} as a Batsman vs ${player?.playerName}"
        } else {
            "${requireView().findViewById<TextView>(R.id.tvPlayerName).text}" + " as a Bowler vs ${player?.playerName}"
        }

        shareText = getString(
            R.string.share_face_off,
            title
        )

        // Appends the deep-link string built from the insights player id and the host activity's
        // insights name with spaces turned into hyphens; the cast requires the host to be
        // PlayerInsighsActivity.
        shareText = shareText + " " + getString(
            R.string.deep_link_common,
            "https://app.example/player-insight/${playerInsights!!.playerId}/${(activity as PlayerInsighsActivity).playerInsights.name.replace(" ", "-")}"
        )

        shareName = getString(R.string.face_off)
    }

    fun onShareClicked(view: View) {
        // Below API 23 the permission is granted at install time, so the capture runs directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            saveOrShareBitmap(view)

        } else {
            if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                saveOrShareBitmap(view)
            } else {
                //ask for permission
                val btnListener = View.OnClickListener {
                    if (it.id == com.norvirex.bermudaCricket.R.id.btnAction) {
                        requestPermissions(
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            102
                        )
                    }
                }

                // Shows the explanation dialog with the files graphic and the ok and not-now
                // labels, passing false as the last argument.
                CricUtils.showPermissionDialog(
                     activity,
                    R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now),
                    btnListener,
                    false
                )
            }

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
