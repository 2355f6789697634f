package app.priteno.stories

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.model.PriteNoModel
import com.norvirex.norvirex.priteno.PlayerPriteNoActivityKt
import com.norvirex.norvirex.priteno.PriteNoStatsAdapterKt

import app.util.AppUtils
import app.util.FeatureUtils

import java.io.File
import java.io.FileOutputStream

class PriteNoStoryFragment3 : Fragment() {

    companion object {
        fun newInstance(inningsType: String?): PriteNoStoryFragment3 {
            val fragment = PriteNoStoryFragment3()
            fragment.inningsType = inningsType
            return fragment
        }
    }

    @get:JvmName("inningsTypeValue") var inningsType: String? = "batting"
    @get:JvmName("imageFileValue") var imageFile: File? = null

    fun getInningsType(): String = inningsType ?: ""

    fun getImageFile(): File? = imageFile
    private var sharePackage: String? = null
    private var hashtag: String? = null



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_stories_batting_stats, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadBackground()
        setupShareButtons()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }



    /**
     * Sets up click listeners for the share action buttons.
     *
     * This includes:
     * - Sharing via WhatsApp
     * - Sharing via Instagram
     * - Sharing via Facebook
     * - Opening a generic share chooser
     * - Enabling touch interaction for stories
     */
    private fun setupShareButtons() {
        requireView().findViewById<ImageView>(R.id.ivWhatsApp)
            .setOnClickListener {
                // Falls back to the business package name when the regular one is not installed,
                // without checking that the fallback is installed.
                sharePackage =
                    if (!AppUtils.isPackageInstalled("com.whatsapp", activity)) {
                        "com.whatsapp.w4b"
                    } else {
                        "com.whatsapp"
                    }

                // Spaces become hyphens so the hashtag stays a single token; a null hashtag stays
                // null.
                hashtag = hashtag?.replace(" ", "-")

                // Each share hides the footer first so it is absent from the captured bitmap;
                // every outcome of the permission and share steps shows it again.
                setFooterVisible(false)
                checkPermissionAndShare()
            }

        requireView().findViewById<ImageView>(R.id.ivInstagram).setOnClickListener {
            sharePackage = "com.instagram.android"
            hashtag = hashtag?.replace(" ", "-")
            setFooterVisible(false)
            checkPermissionAndShare()
        }

        requireView().findViewById<ImageView>(R.id.ivFacebook).setOnClickListener {
            sharePackage = "com.facebook.katana"
            hashtag = hashtag?.replace(" ", "-")
            setFooterVisible(false)
            checkPermissionAndShare()
        }

        requireView().findViewById<ImageView>(R.id.ivMore)
            .setOnClickListener {
                // An empty package makes shareStory open the share bottom sheet instead of a
                // specific app.
                sharePackage = ""
                hashtag = hashtag?.replace(" ", "-")

                setFooterVisible(false)
                checkPermissionAndShare()
            }

        // Touches on the list are forwarded to the activity's story listener; this cast throws if
        // the fragment is hosted by any other activity.
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .setOnTouchListener((activity as PlayerPriteNoActivityKt).storyTouchListener)
    }

    // ================= Rendering =================


    /**
     * Binds innings data to the UI.
     *
     * Sets up:
     * - Story title
     * - Innings title
     * - Total value with counter animation
     * - Stats RecyclerView
     *
     * Halfway through the story duration the story image is saved.
     *
     * @param data Yearly innings data model
     */
    fun bindInningsData(data: PriteNoModel?) {
        requireView().findViewById<TextView>(R.id.tvInningsOf).text = data?.title

        // Any type other than "batting", including null, shows bowling data.
        val section = if (inningsType == "batting") data?.batting else data?.bowling

        section?.let {
            requireView().findViewById<TextView>(R.id.tvInningsTitle).text = it.title

            it.statistics?.let { statistics ->
                if (statistics.isNotEmpty()) {
                    requireView().findViewById<TextView>(R.id.tvTotalRuns).text =
                        statistics[0].value
                    requireView().findViewById<TextView>(R.id.tvTotalRunsTitle).text =
                        statistics[0].title
                    // A non-numeric value gives null and skips the counter animation while the raw
                    // text stays shown.
                    showTotalRuns(statistics[0].value.toIntOrNull())
                    // The first statistic is shown as the headline total and removed here, so the
                    // adapter lists only the rest; this mutates the model's list, so binding the
                    // same data twice would drop a second entry.
                    statistics.removeAt(0)
                    val layoutManager =
                        LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
                        layoutManager
                    val adapter = PriteNoStatsAdapterKt(
                        R.layout.raw_yearly_innings_stats, statistics
                    )
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
                    refreshRecyclerView()
                }
            }
        }


        // Saves the story image halfway through its display time; with a null model or duration
        // the delay is 10 * 1000 / 2 = 5000 ms, and a 12 second story saves after 6000 ms.
        Handler().postDelayed({
            // The callback can fire after the fragment is detached, so it does nothing unless the
            // fragment is still added.
            if (isAdded) {
                // The footer is hidden before capture so it is left out of the saved image; the
                // save path shows it again once it is done.
                setFooterVisible(false)
                checkStoragePermissionAndSave()
            }
        }, ((data?.storyDuration ?: 10) * 1000).toLong() / 2)
    }

    /**
     * Animates the total value counter.
     *
     * @param totalRuns final value to animate to
     */
    private fun showTotalRuns(totalRuns: Int?) {
        totalRuns?.let {
            // The total counts up from 0 to the given value on the total view in 1000 ms.
            val tvTotalRuns = requireView().findViewById<TextView>(R.id.tvTotalRuns)
            android.animation.ValueAnimator.ofInt(0, it).apply {
                duration = 1000L
                addUpdateListener { animator -> tvTotalRuns.text = animator.animatedValue.toString() }
            }.start()
        }
    }

    /**
     * Controls visibility of the bottom footer view.
     *
     * @param isVisible true to show footer, false to hide
     */
    private fun setFooterVisible(isVisible: Boolean) {
        requireView().findViewById<View>(R.id.viewFooter).visibility =
            if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Captures the entire story layout as a Bitmap.
     *
     * @return Bitmap representing the story UI, or null if failed
     */
    private fun captureStoryBitmap(): Bitmap? {
        // A view not yet laid out has zero width or height, which makes createBitmap throw; the
        // catch then restores the footer and returns null.
        return try {
            val bitmap = Bitmap.createBitmap(
                requireView().findViewById<RelativeLayout>(R.id.rtlFullStory).width,
                requireView().findViewById<RelativeLayout>(R.id.rtlFullStory).height,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            requireView().findViewById<RelativeLayout>(R.id.rtlFullStory).draw(canvas)
            bitmap
        } catch (e: Exception) {
            e.printStackTrace()
            setFooterVisible(true)
            null
        }
    }


    /**
     * Loads the background image based on innings type
     * (batting / bowling).
     */
    private fun loadBackground() {
        AppUtils.loadImageFromUrl(
            activity,
            "https://media.scorebook.example/android_resources/" +
                    if (inningsType.equals("batting")) {
                        "innings_batting_bg.png"
                    } else {
                        "innings_bowling_bg.png"
                    },
            requireView().findViewById<ImageView>(R.id.ivBg),
            true,
            true,
            -1,
            false, null, "", ""
        )
    }


    /**
     * Refreshes the RecyclerView with animation.
     *
     * @return the refreshed RecyclerView instance
     */
    private fun refreshRecyclerView(): RecyclerView {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val context = recyclerView.context
        val controller =
            AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_from_bottom)
        recyclerView.layoutAnimation = controller
        recyclerView.adapter?.notifyDataSetChanged()
        recyclerView.scheduleLayoutAnimation()
        return recyclerView
    }

    /**
     * Saves the story bitmap to external storage.
     */
    private fun saveStoryImage() {
        val root = android.os.Environment.getExternalStorageDirectory().toString()
        val myDir = File(
            root
                    + java.io.File.separator + activity!!.packageName + java.io.File.separator +
                    "ScorebookStory" + java.io.File.separator
        )
        myDir.mkdirs()
        // The millisecond timestamp keeps names unique, so the delete below only matters on a
        // same-millisecond repeat.
        val fileName = "innings-stories--" + System.currentTimeMillis() + ".png"
        imageFile = File(myDir, fileName)
        if (imageFile!!.exists()) imageFile!!.delete()
        // The bitmap is captured before the stream is opened, so a failed capture writes no file.
        val bitmap = captureStoryBitmap()
        if (bitmap == null) imageFile = null
        bitmap?.let {
            val out = try {
                FileOutputStream(imageFile)
            } catch (e: java.io.FileNotFoundException) {
                e.printStackTrace()
                imageFile = null
                setFooterVisible(true)
                return
            }
            try {
                // The quality argument is ignored for PNG, which is lossless.
                it.compress(Bitmap.CompressFormat.PNG, 60, out)
                out.flush()
            } catch (e: Exception) {
                e.printStackTrace()
                out.close()
                imageFile!!.delete()
                imageFile = null
                setFooterVisible(true)
                return
            }
            out.close()
            // Readable by all so other apps can open the file once it is scanned into the media
            // store.
            imageFile!!.setReadable(true, false)
            AppUtils.scanMediaFile(activity!!, imageFile)

            setFooterVisible(true)
        }
    }

    /**
     * Checks storage permission and saves image if allowed.
     */
    private fun checkStoragePermissionAndSave() {
        // Below API 23 permissions are granted at install time, so the image is saved without a
        // runtime check; on newer versions a missing permission silently skips the save.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // For devices below Android 6.0 (Marshmallow), permissions are granted at install time
            saveStoryImage()
        } else {
            // Check if permission is granted
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                saveStoryImage()
            } else {
                setFooterVisible(true)
            }
        }
    }

    /**
     * Checks storage permission before sharing story.
     */
    private fun checkPermissionAndShare() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // For devices below Android 6.0 (Marshmallow), permissions are granted at install time
            shareStory()
        } else {
            // Check if permission is granted
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                shareStory()
            } else {
                // The alert only requests the permission when its action button is pressed;
                // cancelling just restores the footer.
                val clickListener = View.OnClickListener { v ->
                    when (v.id) {
                        com.norvirex.bermudaCricket.R.id.btnAction -> {
                            requestPermissions(
                                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                102
                            )
                        }

                        com.norvirex.bermudaCricket.R.id.btnCancel -> {
                            setFooterVisible(true)
                        }
                    }
                }
                AppUtils.showPermissionAlert(
                    activity!!, R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(com.norvirex.norvirex.R.string.not_now), clickListener, false
                )

                // The footer is shown again at once, since the share waits on the user's answer;
                // a granted request hides it again before the story is captured.
                setFooterVisible(true)
            }
        }
    }

    /**
     * Shares the story image to the selected app or shows chooser.
     */
    private fun shareStory() {
        try {
            // An empty or null package opens the in-app share sheet with the captured bitmap;
            // otherwise the image goes straight to that package.
            if (AppUtils.isEmptyString(sharePackage)) {
                val bitmap = captureStoryBitmap() ?: return
                val shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(bitmap)
                val bundle = Bundle()
                bundle.putString("extra_share_type", "image/*")
                bundle.putString("dialog_title", "Share via")
                bundle.putString(
                    "extra_share_text",
                    (activity as PlayerPriteNoActivityKt).priteNoModel?.shareMessage
                )
                bundle.putBoolean("extra_is_share", true)
                bundle.putString("extra_share_content_type", "Player Scan Tag")
                bundle.putString("extra_share_content_name", "")
                shareBottomSheetFragment.arguments = bundle
                shareBottomSheetFragment.show(childFragmentManager, shareBottomSheetFragment.tag)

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
                    sharePackage
                )

            }
            // Reached after both share paths; the catch also restores the footer so it never stays
            // hidden after a failure.
            setFooterVisible(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setFooterVisible(true)
        }
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // The permission is checked again rather than read from grantResults, so only the
            // current grant state decides between sharing and the denial message.
            102 -> if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                setFooterVisible(false)
                shareStory()
            } else {
                setFooterVisible(true)
                activity?.let {
                    FeatureUtils.showBottomSuccessBar(
                        it,
                        getString(R.string.permission_not_granted)
                    )
                }
            }
        }

    }



}
