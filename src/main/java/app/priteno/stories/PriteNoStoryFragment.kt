/*
 * Renders one story page whose background, title and statistics depend on whether the innings type
 * contains "awards" (a two-column grid with a trophy animation) or "highlights" (a vertical list).
 * It can also capture the whole story layout as a bitmap for sharing or saving. populateStory
 * fills the views and posts a delayed task. Halfway through the story duration, that task hides
 * the footer and, if write-storage permission is already held, saves the capture as a PNG. The
 * share buttons record a target package, hide the footer and go through checkPermissionAndShare,
 * which shares at once, shows a permission dialog, or waits for onRequestPermissionsResult with
 * request code 102. The footer is hidden before captures and shown again on most success and
 * failure paths.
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
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import app.util.FeatureUtils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.model.PriteNoModel
import com.norvirex.norvirex.priteno.PlayerPriteNoActivityKt
import com.norvirex.norvirex.priteno.PriteNoAwardsAdapterKt
import com.norvirex.norvirex.priteno.PriteNoBadgesHighlightsAdapterKt
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.fragment_stories_awards.*
import java.io.File
import java.io.FileOutputStream

class PriteNoStoryFragment : Fragment() {

    /**
     * Only substring checks for "awards" and "highlights" read this. The default "batting" matches
     * neither, so it gets the highlights background and populateStory fills no statistics, though
     * it still schedules the save.
     */
    private var inningsType: String = "batting"
    /**
     * An empty or null value sends shareStory to the bottom sheet. A package name sends it to the
     * direct share call.
     */
    private var targetPackage: String? = null
    /**
     * Assigned before the PNG is written, so it keeps the path even when the write then fails and
     * the file is deleted.
     */
    private var storyFile: File? = null
    private var shareName: String? = null

    fun getStoryFile() = storyFile
    fun getInningsType() = inningsType

    fun setInningsType(inningsType: String) {
        this.inningsType = inningsType
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_stories_awards, container, false)
    }

    /**
     * populateStory is not called here, so the host must call it after the view exists, because it
     * touches the synthetic view references.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadBackground()
        setupShareButtons()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * For example, "awards" selects the awards image, while "batting" or "highlights" selects the
     * highlights image.
     */
    fun loadBackground() {
        AppUtils.loadImage(
            activity,
            "https://media.example/android_resources/${if (inningsType.contains("awards")) "innings_awards_bg.png" else "innings_highlights_bg.png"}",
            ivBg,
            true,
            true,
            -1,
            false,
            null,
            "",
            ""
        )
    }
    
    private fun setFooterVisible(visible: Boolean) {
        viewFooter.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * In the awards branch a null model only leaves titles empty. The highlights branch needs a
     * non-null model with non-null highlight statistics, because the !! throws otherwise.
     */
    fun populateStory(playerPriteNo: PriteNoModel?) {
        tvInningsOf.text = playerPriteNo?.title
        if (inningsType.contains("awards")) {
            lottieView.visibility = View.VISIBLE
            // Any exception from loading the animation is swallowed so the title and grid still
            // get filled.
            try {
                AppUtils.loadLottieAnimation(activity, lottieView, "https://media.example/android_resources/trophy.json")
            } catch (e: Exception) {
            }

            tvInningsTitle.text = playerPriteNo?.award?.title

            // A null or empty statistics list leaves the recycler without a new adapter or layout
            // manager.
            if (playerPriteNo?.award?.statistics != null && playerPriteNo.award?.statistics!!.isNotEmpty()) {
                recyclerView.layoutManager =
                    GridLayoutManager(context, 2)
                recyclerView.setPadding(AppUtils.dpToPx(activity, 30), 0, AppUtils.dpToPx(activity, 30), 0)

                // The height passed is the laid-out pixel height of the content minus the
                // animation, e.g. 1200 − 300 = 900. Both values are 0 before layout.
                recyclerView.adapter =
                    PriteNoAwardsAdapterKt(R.layout.raw_yearly_innings_awards, playerPriteNo.award?.statistics!!, lnrMainContent.height - lottieView.height)
                // Each cell gets dp_4 on every side, so neighbouring cells end up two dp_4 insets
                // apart.
                recyclerView.addItemDecoration(SpacingItemDecoration(activity!!))
                animateRecyclerView()
                Logger.d("height.... ${lnrMainContent.height - lottieView.height}")
                Logger.d("height---${lnrMainContent.measuredHeight}")
            }
        } else if (inningsType.contains("highlights")) {
            lottieView.visibility = View.GONE
            tvInningsTitle.text = playerPriteNo?.highlight?.title

            recyclerView.setPadding(AppUtils.dpToPx(activity, 24), 0, AppUtils.dpToPx(activity, 24), 0)
            recyclerView.layoutManager =
                LinearLayoutManager(
                    activity,
                    LinearLayoutManager.VERTICAL,
                    false
                )
            recyclerView.adapter =
                PriteNoBadgesHighlightsAdapterKt(R.layout.raw_yearly_innings_highlights, playerPriteNo?.highlight?.statistics!!, true)
            animateRecyclerView()
        }

        // Hide the footer and save the story image halfway through the story duration
        val handler = Handler()
        // The task can run after the fragment is detached, and touching its views then would fail,
        // so isAdded guards it.
        val runnable = Runnable {
            if (isAdded) {
                setFooterVisible(false)
                checkStoragePermissionAndSave()
            }
        }
        // The delay is half the duration in milliseconds: a duration of 10, or a null that
        // defaults to 10, gives 10 × 1000 / 2 = 5000 ms.
        handler.postDelayed(runnable, ((playerPriteNo?.storyDuration ?: 10) * 1000).toLong() / 2)
    }

    /**
     * Setting the layout animation alone does not replay it. The data-change notice forces a fresh
     * layout and scheduleLayoutAnimation runs the slide-in on it.
     */
    fun animateRecyclerView(): RecyclerView {
        recyclerView.layoutAnimation =
            AnimationUtils.loadLayoutAnimation(recyclerView.context, R.anim.layout_animation_from_bottom)
        recyclerView.adapter?.notifyDataSetChanged()
        recyclerView.scheduleLayoutAnimation()
        return recyclerView
    }

    /**
     * The footer is shown again after either share path, and also in the catch, so a failed share
     * still restores it.
     */
    fun shareStory() {
        try {
            // An empty target package, set by the "more" button, goes to the bottom sheet below.
            // A named package goes to the direct share path instead.
            val isImageShared = !AppUtils.isNotNullOrEmpty(targetPackage)
            if (isImageShared) {
                // A failed capture ends the method here. captureStoryBitmap has already restored
                // the footer in its own catch.
                val imageShareFragment = ShareBottomSheetFragment.newInstance(captureStoryBitmap() ?: return)
                val args = Bundle()
                args.putString("extra_share_type", "image/*")
                args.putString("dialog_title", "Share via")
                args.putString(
                    "extra_share_text", (activity as PlayerPriteNoActivityKt).priteNoModel?.shareMessage
                )
                args.putBoolean("extra_is_share", true)
                args.putString("extra_share_content_type", "Player Scan Tag")
                args.putString("extra_share_content_name", "")
                imageShareFragment.arguments = args
                imageShareFragment.show(childFragmentManager, imageShareFragment.tag)
            } else {
                AppUtils.shareImage(
                    activity,
                    captureStoryBitmap(),
                    "image/*",
                    "Share Via",
                    (activity as PlayerPriteNoActivityKt).priteNoModel?.shareMessage,
                    true,
                    "Year Story share",
                    "",
                    targetPackage
                )
            }
            setFooterVisible(true)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            setFooterVisible(true)
        }
    }

    private fun checkPermissionAndShare() {
        // Below API 23 storage permission is granted at install, so no runtime check is needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareStory()
            return
        }

        val hasStoragePer = ContextCompat.checkSelfPermission(
            activity!!,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        if (hasStoragePer == PackageManager.PERMISSION_GRANTED) {
            shareStory()
         } else {
            // The OK button asks for permission with code 102, which onRequestPermissionsResult
            // matches. Cancel only restores the footer.
            val listener = View.OnClickListener { view ->
                if (view.id == R.id.btnAction) {
                    requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102)
                } else if(view.id == R.id.btnCancel) {
                    setFooterVisible(true)
                }
            }
            AppUtils.showPermissionDialog(
                activity!!,
                R.drawable.files_graphic,
                getString(R.string.permission_title),
                getString(R.string.file_permission_msg),
                getString(R.string.im_ok),
                getString(R.string.not_now),
                listener,false
            )
        }
    }

    /**
     * Unlike the share path, this never prompts: without permission it restores the footer and
     * skips saving.
     */
    private fun checkStoragePermissionAndSave() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            saveStoryImage()
            return
        }

        val hasStoragePer = ContextCompat.checkSelfPermission(
            activity!!,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        if (hasStoragePer == PackageManager.PERMISSION_GRANTED) {
            saveStoryImage()
        } else {
            setFooterVisible(true)
        }
    }

    /**
     * Writes to <external root>/<package name>/AppStory/innings-stories--<millis>.png and then
     * passes the file to AppUtils.shareImageFile. The result of mkdirs is not checked, so a
     * missing folder shows up as the FileNotFoundException below.
     */
    fun saveStoryImage() {
        val root = Environment.getExternalStorageDirectory().toString()
        val myDir = File(
            root + File.separator + activity!!.packageName + File.separator + "AppStory" + File.separator
        )
        myDir.mkdirs()
        val imageName = "innings-stories--${System.currentTimeMillis()}.png"
        val file = File(myDir, imageName)
        storyFile = file
        // Millisecond names seldom collide, but any existing file with the name is removed before
        // writing.
        if (file.exists()) {
            file.delete()
        }

        val fos = try {
            FileOutputStream(file)
        } catch (e: java.io.FileNotFoundException) {
            e.printStackTrace()
            setFooterVisible(true)
            return
        }
        val bitmap = captureStoryBitmap()
        // When capture returns null, the stream is closed and the empty file is deleted, and the
        // footer is not restored here.
        if (bitmap == null) {
            fos.close()
            file.delete()
        }
        if (bitmap != null) {
            // PNG ignores the quality argument of 60.
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 60, fos)
                fos.flush()
            } catch (e: java.io.IOException) {
                e.printStackTrace()
                fos.close()
                file.delete()
                setFooterVisible(true)
                return
            }
            fos.close()
            // Readable by all users, not only the owner, so another app can open the shared file.
            file.setReadable(true, false)
            AppUtils.shareImageFile(activity!!, file)
            setFooterVisible(true)
        }
    }

    /**
     * Draws rtlFullStory at its current size into a new ARGB_8888 bitmap, which uses 4 bytes per
     * pixel, e.g. 1080 × 1920 ≈ 8.3 MB. A zero width or height before layout makes createBitmap
     * throw, which returns null with the footer restored.
     */
    fun captureStoryBitmap(): Bitmap? {
        try {
            val width = rtlFullStory.width
            val height = rtlFullStory.height
            val b: Bitmap = Bitmap.createBitmap(
                width,
                height,
                Bitmap.Config.ARGB_8888
            )
            val c = Canvas(b)
            rtlFullStory.draw(c)
            return b
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            setFooterVisible(true)
            return null
        }
    }

    /**
     * The four buttons differ only in the package they store, and each one hides the footer before
     * the permission check so the footer stays out of the capture.
     */
    fun setupShareButtons() {
        ivWhatsApp.setOnClickListener {
            this@PriteNoStoryFragment.targetPackage =
                if (!AppUtils.isAppInstalled("com.whatsapp", activity)) "com.whatsapp.w4b" else "com.whatsapp"
            this@PriteNoStoryFragment.shareName =
                this@PriteNoStoryFragment.shareName?.replace(" ", "-")
            setFooterVisible(false)
            checkPermissionAndShare()
        }
        ivInstagram.setOnClickListener(View.OnClickListener {
            this@PriteNoStoryFragment.targetPackage = "com.instagram.android"
            this@PriteNoStoryFragment.shareName =
                this@PriteNoStoryFragment.shareName?.replace(" ", "-")
            setFooterVisible(false)
            checkPermissionAndShare()
        })
        ivFacebook.setOnClickListener(View.OnClickListener {
            this@PriteNoStoryFragment.targetPackage = "com.facebook.katana"
            this@PriteNoStoryFragment.shareName =
                this@PriteNoStoryFragment.shareName?.replace(" ", "-")
            setFooterVisible(false)
            checkPermissionAndShare()
        })
        ivMore.setOnClickListener(View.OnClickListener {
            // The empty string makes shareStory use the bottom sheet instead of a direct share.
            this@PriteNoStoryFragment.targetPackage = ""
            this@PriteNoStoryFragment.shareName =
                this@PriteNoStoryFragment.shareName?.replace(" ", "-")
            setFooterVisible(false)
            checkPermissionAndShare()
        })

        // Touches on the list go to the host activity's story listener, which again needs the host
        // to be PlayerPriteNoActivityKt.
        recyclerView.setOnTouchListener((activity as PlayerPriteNoActivityKt).storyTouchListener)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the code sent from the permission dialog is handled. The permission is rechecked
        // directly instead of reading grantResults.
        if (requestCode == 102) {
            val hasStoragePer = ContextCompat.checkSelfPermission(
                activity!!,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            if (hasStoragePer == PackageManager.PERMISSION_GRANTED) {
                shareStory()
            } else {
                setFooterVisible(true)
                activity?.let {
                    FeatureUtils.showBottomSuccessBar(it, getString(R.string.permission_not_granted))
                }
            }
        }
    }

    /**
     * Gives every item the same dp_4 pixel offset on all four sides.
     */
    class SpacingItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
        private val dividerSize: Int =
            context.resources.getDimensionPixelOffset(R.dimen.dp_4)

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            outRect.set(dividerSize, dividerSize, dividerSize, dividerSize)
        }
    }

    companion object {
        /**
         * The type is stored only in the field, not in arguments, so a fragment the system
         * recreates from saved state starts again with "batting".
         */
        fun newInstance(inningsType: String): PriteNoStoryFragment {
            val priteNoStoryFragment = PriteNoStoryFragment()
            priteNoStoryFragment.setInningsType(inningsType)
            return priteNoStoryFragment
        }
    }
}
