/*
 * Renders one story page that first shows a three-column badge grid and later swaps in an insights
 * panel, then turns the whole story layout into a bitmap that is shared or saved as a PNG.
 * bindInningsData fills the views from a PriteNoModel and schedules two delayed callbacks: one
 * swaps the panels after 2500 ms, and one saves the image at half the story duration. Each share
 * icon stores a target package in targetPackage and hides the footer. It then passes through a
 * storage-permission check before shareStory captures the bitmap and hands it on, after which the
 * footer is shown again. The host activity must be a PlayerPriteNoActivityKt, because touches and
 * the share message come from it by cast, and the view must exist before bindInningsData runs,
 * since each lookup there goes through requireView.
 */
package app.priteno.stories

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.view.GridRecyclerView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.model.PriteNoModel
import com.norvirex.norvirex.priteno.PlayerPriteNoActivityKt
import com.norvirex.norvirex.priteno.PriteNoBadgesHighlightsAdapterKt
import app.util.AppUtils
import app.util.FeatureUtils
import java.io.File
import java.io.FileOutputStream

/**
 * One fragment instance keeps the chosen share target and the last saved file across clicks and
 * callbacks, so each value stays until the next click or save overwrites it.
 */
class PriteNoStoryFragment2 : Fragment() {

    /**
     * Each share click replaces spaces with hyphens here, so "my story" becomes "my-story"; while
     * it is null the safe call leaves it null.
     */
    private var shareSlug: String? = null
    /**
     * Holds the PNG from the most recent saveStoryImage call and is read back through
     * getStoryFile; it stays null until a save has run.
     */
    private var storyFile: File? = null
    /**
     * Package the captured image is sent to; an empty value makes shareStory open the bottom sheet
     * instead of sharing to one app.
     */
    private var targetPackage: String? = null


    /**
     * Loads the fixed background image into ivBg through AppUtils; it is called from
     * onViewCreated, so requireView succeeds here.
     */
    fun loadBackground() {
        AppUtils.loadImageFromUrl(
            activity,
            "https://media.storyapp.example/android_resources/innings_badges_bg.png",
            requireView().findViewById<ImageView>(R.id.ivBg),
            true,
            true,
            -1,
            false,
            null,
            "",
            ""
        )
    }

    /**
     * All four share icons run the same sequence: set the target, normalise the slug, hide the
     * footer and check permission. They differ only in the package they store.
     */
    fun setupListeners() {
        requireView().findViewById<ImageView>(R.id.ivWhatsApp)
            .setOnClickListener {
                // Uses the first package when it is installed and otherwise stores the second one
                // without checking it.
                targetPackage = if (AppUtils.isPackageInstalled(
                        "com.whatsapp",
                        activity
                    )
                ) "com.whatsapp" else "com.whatsapp.w4b"
                shareSlug = shareSlug?.replace(" ", "-")

                // The footer is hidden here so that it stays hidden while the story is captured;
                // the later steps show it again.
                setFooterVisible(false)

                shareStoryWithPermission()
            }

        requireView().findViewById<ImageView>(R.id.ivInstagram)
            .setOnClickListener {
                targetPackage = "com.instagram.android"
                shareSlug = shareSlug?.replace(" ", "-")

                setFooterVisible(false)
                shareStoryWithPermission()
            }

        requireView().findViewById<ImageView>(R.id.ivFacebook)
            .setOnClickListener {
                targetPackage = "com.facebook.katana"
                shareSlug = shareSlug?.replace(" ", "-")

                setFooterVisible(false)
                shareStoryWithPermission()
            }

        requireView().findViewById<ImageView>(R.id.ivMore)
            .setOnClickListener {
                targetPackage = "" //If empty, the share bottom sheet is shown
                shareSlug = shareSlug?.replace(" ", "-")

                setFooterVisible(false)
                shareStoryWithPermission()
            }

        //Touches on the grid are handled by the host activity
        requireView().findViewById<GridRecyclerView>(R.id.recyclerView).setOnTouchListener((activity as PlayerPriteNoActivityKt).storyTouchListener)
    }


    /**
     * Draws rtlFullStory into a new ARGB_8888 bitmap of the same size, so the image matches the
     * layout as it is at that moment. Before the layout is measured its width or height is 0 and
     * createBitmap throws; the exception is caught, the footer restored and null returned.
     */
    fun captureStoryBitmap(): Bitmap? {
        try {
            val bitmap = Bitmap.createBitmap(
                requireView().findViewById<RelativeLayout>(R.id.rtlFullStory).width,
                requireView().findViewById<RelativeLayout>(R.id.rtlFullStory).height,
                Bitmap.Config.ARGB_8888
            )
            val canvas =
                Canvas(bitmap) //bitmap as argument for creating empty canvas with given bitmap
            requireView().findViewById<RelativeLayout>(R.id.rtlFullStory).draw(canvas) //Draw canvas
            return bitmap
        } catch (e: Exception) {
            // Because this path already restores the footer, callers can simply return on null.
            e.printStackTrace()
            setFooterVisible(true)
        }
        return null
    }

    /**
     * GONE rather than INVISIBLE, so the hidden footer also gives up its layout space.
     */
    private fun setFooterVisible(isVisible: Boolean) {
        requireView().findViewById<View>(R.id.viewFooter).visibility =
            if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Calls shareStory straight away when writing to external storage is allowed. Otherwise it
     * shows a dialog whose OK button makes the runtime request with code 102, and
     * onRequestPermissionsResult handles that request.
     */
    private fun shareStoryWithPermission() {
        // Below API 23 (M), permissions are granted at install time, so no runtime check is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareStory()
        } else {
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                //permission already granted
                shareStory()
            } else {
                val onClickListener = View.OnClickListener { v ->
                    when (v.id) {
                        com.norvirex.bermudaCricket.R.id.btnAction -> {
                            // Request code 102 must match the case in onRequestPermissionsResult,
                            // which runs shareStory again once the permission is granted.
                            requestPermissions(
                                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                102
                            )
                        }
                        // Cancelling drops the share, so only the footer needs restoring.
                        com.norvirex.bermudaCricket.R.id.btnCancel -> {
                            setFooterVisible(true)
                        }
                    }
                }

                AppUtils.showAlertDialogWithImage(
                    activity!!,
                    R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(com.norvirex.norvirex.R.string.not_now),
                    onClickListener,
                    false
                )

                // The footer comes back right away because the dialog's result is handled
                // asynchronously. If the permission is then granted, the footer is hidden again
                // before shareStory() captures.
                setFooterVisible(true)
            }
        }
    }

    /**
     * Picks the share route from targetPackage. An empty value opens ShareBottomSheetFragment with
     * the captured bitmap and a bundle of share arguments; any other value goes to
     * AppUtils.shareImage with that package. The share message comes from the host activity's
     * priteNoModel and may be null. Exceptions are printed and the footer restored, so a failed
     * share still brings the footer back.
     */
    fun shareStory() {
        try {
            val isShared = AppUtils.isEmptyString(targetPackage)
            if (isShared) {
                // When capture fails, the elvis operator returns from shareStory early and skips
                // the footer reset below; captureStoryBitmap has already shown the footer in that
                // case.
                val shareBottomSheet = ShareBottomSheetFragment.newInstance(captureStoryBitmap() ?: return)
                val bundle = Bundle()
                bundle.putString(
                    "extra_share_type",
                    "image/*"
                )
                bundle.putString("dialog_title", "Share via")
                val priteNoModel =
                    (activity as PlayerPriteNoActivityKt).priteNoModel
                bundle.putString("extra_share_text", priteNoModel?.shareMessage)
                bundle.putBoolean("extra_is_share", true)
                bundle.putString(
                    "extra_share_content_type",
                    "Player Scan Tag"
                )
                bundle.putString("extra_share_content_name", "")

                shareBottomSheet.arguments = bundle
                shareBottomSheet.show(
                    childFragmentManager,
                    shareBottomSheet.tag
                )
            } else {
                val priteNoModel =
                    (activity as PlayerPriteNoActivityKt).priteNoModel
                AppUtils.shareImage(
                    activity,
                    captureStoryBitmap(),
                    "image/*",
                    "Share Via",
                    priteNoModel?.shareMessage,
                    true,
                    "Year Story share",
                    "",
                    targetPackage
                )
            }
            // Reached once either share call returns without throwing, so the footer comes back
            // while the user picks a target.
            setFooterVisible(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setFooterVisible(true)
        }
    }


    /**
     * Used by the timed save in bindInningsData. Unlike sharing, it does not ask for permission
     * and just skips the save when permission is missing.
     */
    private fun saveStoryIfPermitted() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            saveStoryImage()
        } else if (ContextCompat.checkSelfPermission(
                activity!!,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            //permission already granted
            saveStoryImage()
        } else {
            // Without permission nothing is written, and the footer that the caller hid before
            // this check is shown again.
            setFooterVisible(true)
        }
    }

    /**
     * Writes the captured story as a PNG under external storage in <package name>/SharedStory,
     * making the folder if needed, and then registers the file with the media scanner. The name
     * carries the current time in milliseconds, as in innings-stories--<millis>.png.
     */
    fun saveStoryImage() {
        val filePath =
            activity!!.packageName + File.separator + "SharedStory"
        val dir =
            File(Environment.getExternalStorageDirectory().toString() + File.separator + filePath + File.separator)
        dir.mkdirs()
        val filename = "innings-stories--${System.currentTimeMillis()}.png"
        storyFile = File(dir, filename)
        // A file with the same name exists only if an earlier save used the same millisecond;
        // deleting it lets the new image take its place.
        if (storyFile!!.exists())
            storyFile!!.delete()

        val bitmap = captureStoryBitmap()
        if (bitmap != null) {
            // If the stream cannot be opened, the footer is restored and the method returns
            // without writing.
            val out = try {
                FileOutputStream(storyFile)
            } catch (e: java.io.FileNotFoundException) {
                e.printStackTrace()
                setFooterVisible(true)
                return
            }
            // The finally block closes the stream even when compress or flush throws; such an
            // exception still propagates out of this method.
            try {
                // PNG is lossless, so the quality value 60 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 60, out)
                out.flush()
            } finally {
                out.close()
            }

            // With ownerOnly set to false, the file becomes readable by all users and not just the
            // app, before the media scanner is told about it.
            storyFile!!.setReadable(true, false)
            AppUtils.scanMediaFile(activity!!, storyFile)
            setFooterVisible(true)
        }
    }

    /**
     * Returns the file from the most recent save, or null if no save has run.
     */
    fun getStoryFile(): File? {
        return storyFile
    }

    /**
     * Loads the bottom-up layout animation and notifies the adapter, so the items are laid out
     * again and animate in on the next layout pass. The grid is returned to the caller.
     */
    fun animateGridLayout(): GridRecyclerView {
        val gridView = requireView().findViewById<GridRecyclerView>(R.id.recyclerView)
        gridView.layoutAnimation =
            AnimationUtils.loadLayoutAnimation(gridView.context, R.anim.grid_layout_animation_from_bottom)
        gridView.adapter?.notifyDataSetChanged()
        gridView.scheduleLayoutAnimation()
        return gridView
    }

    /**
     * Starts animResId on view and, through ViewVisibilityAnimationListener, sets the view to
     * VISIBLE or GONE according to isVisible.
     */
    fun animateViewVisibility(
        view: View,
        animResId: Int,
        isVisible: Boolean
    ) {
        val animation = AnimationUtils.loadAnimation(activity, animResId)
        animation.setAnimationListener(
            ViewVisibilityAnimationListener(
                view,
                isVisible
            )
        )
        view.startAnimation(animation)
    }

    /**
     * Fills both panels from the model and schedules the timed steps of the story. The grid needs
     * gamificationList.statistics, and the !! throws if the model, the list or its statistics is
     * null. The insights panel starts GONE and the grid VISIBLE.
     */
    fun bindInningsData(priteNoGamificationMeta: PriteNoModel?) {
        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvInningsOf).text =
            priteNoGamificationMeta?.title
        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvInningsTitle).text =
            priteNoGamificationMeta?.gamificationList?.title

        //set first meta data
        requireView().findViewById<LinearLayout>(R.id.lnrBadgesUnlocked).visibility = View.GONE

        requireView().findViewById<GridRecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvInningsTitle).text =
            priteNoGamificationMeta?.gamificationList?.title
        // With three columns, seven badges fill two full rows plus one item on a third row.
        requireView().findViewById<GridRecyclerView>(R.id.recyclerView).layoutManager =
            GridLayoutManager(context, 3)
        requireView().findViewById<GridRecyclerView>(R.id.recyclerView).adapter =
            PriteNoBadgesHighlightsAdapterKt(
                R.layout.raw_yearly_innings_badge,
                priteNoGamificationMeta?.gamificationList?.statistics!!,
                false
            )
        requireView().findViewById<GridRecyclerView>(R.id.recyclerView).addItemDecoration(
            GridSpacingDecoration(
                activity!!
            )
        )
        animateGridLayout()

        //set second meta data
        // Each insight slot is filled only if the list has that index. Slot 0 needs at least one
        // item and slot 1 needs at least two, so a short list leaves the later views unchanged.
        if (priteNoGamificationMeta?.gamificationInsight?.statistics != null && priteNoGamificationMeta.gamificationInsight?.statistics!!.size > 0) {
            // Slot 0 shows the item's text as the title and its value as the count.
            val item = priteNoGamificationMeta.gamificationInsight?.statistics!![0]
            AppUtils.loadImageFromUrl(
                activity, item.image,
                requireView().findViewById<ImageView>(R.id.ivBadgesUnlocked),
                true,
                true,
                -1,
                false,
                null,
                "m",
                "gamification_icon/"
            )
            requireView().findViewById<com.norvirex.android.view.TextView>(
                R.id.tvBadgesUnlockedTitle).text =
                item.text
            requireView().findViewById<com.norvirex.android.view.TextView>(
                R.id.tvBadgesUnlockedCount).text =
                item.value
        }
        if (priteNoGamificationMeta?.gamificationInsight?.statistics != null && priteNoGamificationMeta.gamificationInsight?.statistics!!.size > 1) {
            val item = priteNoGamificationMeta.gamificationInsight?.statistics!![1]
            AppUtils.loadImageFromUrl(
                activity, item.image,
                requireView().findViewById<ImageView>(R.id.ivMostUnlockedBadge),
                true,
                true,
                -1,
                false,
                null,
                "m",
                "gamification_icon/"
            )
            // Slot 1 maps the fields the other way: value goes to the title and text to the
            // description.
            requireView().findViewById<com.norvirex.android.view.TextView>(
                R.id.tvMostUnlockedBadgeTitle).text =
                item.value
            requireView().findViewById<com.norvirex.android.view.TextView>(
                R.id.tvMostUnlockedBadgeDescription).text =
                item.text
        }

        // After 2500 ms the title switches to the insight title and the two panels swap with slide
        // animations; isAdded guards against the fragment having been removed during the delay,
        // when requireView would throw.
        Handler().postDelayed({
            if (isAdded) {
                requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvInningsTitle).text =
                    priteNoGamificationMeta?.gamificationInsight?.title
                animateViewVisibility(
                    requireView().findViewById(R.id.recyclerView),
                    R.anim.view_slide_out,
                    false
                )
                animateViewVisibility(
                    requireView().findViewById(R.id.lnrBadgesUnlocked),
                    R.anim.view_slide_in,
                    true
                )
            }
        }, 2500L)

        //Save the story image halfway through the story duration
        Handler().postDelayed({
            // Fires at half the story duration in milliseconds. A storyDuration of 10, also the
            // default when it or the model is null, gives 10 * 1000 / 2 = 5000 ms, and a duration
            // of 8 gives 4000 ms. The footer is hidden while saveStoryIfPermitted runs, and the
            // save paths restore it.
            if (isAdded) {
                setFooterVisible(false)
                saveStoryIfPermitted()
            }
        }, ((priteNoGamificationMeta?.storyDuration ?: 10) * 1000).toLong().div(2))
    }

    /**
     * Checks the permission again with checkSelfPermission instead of reading grantResults. If
     * granted, it shares with the footer hidden; if not, it restores the footer and shows a
     * message.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            102 -> {
                if (ContextCompat.checkSelfPermission(
                        activity!!,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    setFooterVisible(false)
                    shareStory()
                } else {
                    setFooterVisible(true)
                    if (activity != null)
                        FeatureUtils.showBottomSuccessBar(
                            activity!!,
                            getString(R.string.permission_not_granted)
                        )
                }
            }
        }
    }

    /**
     * Fragment lifecycle methods
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The background and the listeners both need the inflated view, which first exists here.
        super.onViewCreated(view, savedInstanceState)
        loadBackground()
        setupListeners()
    }

    companion object {
        fun newInstance(title: String?): PriteNoStoryFragment2 {
            val fragment = PriteNoStoryFragment2()
            fragment.initWithTitle(title)
            return fragment
        }
    }

    /**
     * Fragment public functions
     */
    fun initWithTitle(title: String?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Inflates the layout without attaching it; the fragment manager adds it to container itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_stories_badges_stats, container, false)
    }

    /**
     * Sets the same target visibility both when the animation starts and when it ends; repeats are
     * ignored.
     */
    private class ViewVisibilityAnimationListener(
        private val view: View,
        private val isVisible: Boolean
    ) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {
            view.visibility = if (isVisible) View.VISIBLE else View.GONE
        }

        override fun onAnimationEnd(animation: Animation) {
            view.visibility = if (isVisible) View.VISIBLE else View.GONE
        }

        override fun onAnimationRepeat(animation: Animation) {}
    }

    /**
     * Puts the same pixel offset, read once from R.dimen.dp_4, on all four sides of each item, so
     * two neighbouring items sit twice that offset apart while the outer edge of the grid gets it
     * once.
     */
    class GridSpacingDecoration(context: Context) : RecyclerView.ItemDecoration() {
        private val spacing: Int =
            context.resources.getDimensionPixelOffset(R.dimen.dp_4)

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView,
                                    state: RecyclerView.State
        ) {
            outRect.set(spacing, spacing, spacing, spacing)
        }
    }
}
