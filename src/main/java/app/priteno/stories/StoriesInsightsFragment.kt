/*
 * Shows a story card of innings insights over a remote background image and Lottie animation, and
 * turns that card into a bitmap for sharing or saving. The host calls bindInsights with a
 * PriteNoModel after the view exists; it fills the title and up to two HTML statistics, then
 * schedules an automatic save halfway through the story duration. Each share button records a
 * target package in sharePackage, hides the footer and goes through a storage permission check to
 * shareStory. shareStory captures rtlFullStory and passes it to a bottom sheet or to a share aimed
 * at one app. The footer is hidden around each capture and shown again when sharing or saving ends
 * or fails.
 */
package app.priteno.stories

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.airbnb.lottie.LottieAnimationView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.model.PriteNoModel
import com.norvirex.norvirex.priteno.PlayerPriteNoActivityKt
import app.util.AppUtils
import app.util.FeatureUtils
import java.io.File
import java.io.FileOutputStream

class StoriesInsightsFragment : Fragment() {
    
    private var tagName: String? = null
    /**
     * Package of the app picked by the last share button; an empty or null value makes shareStory
     * open the bottom sheet instead of a targeted share.
     */
    private var sharePackage : String? = null
    /**
     * Set by saveStoryToStorage before capturing, so it names the newest attempted file even when
     * no bitmap was written to it.
     */
    private var storyFile: File? = null

    // Companion object for static methods
    companion object FACTORY {
        /**
         * Factory method to create a new instance of this fragment
         * @return A new instance of fragment
         */
        fun create(): StoriesInsightsFragment {
            // Takes no arguments; all data arrives later through bindInsights.
            return StoriesInsightsFragment()
        }
    }

    /**
     * Inflates the fragment's layout
     * @param inflater The LayoutInflater object that can be used to inflate views
     * @param container The parent view that the fragment's UI should be attached to
     * @param savedInstanceState The previously saved state of the fragment
     * @return The root view of the fragment's layout
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_stories_insights, container, false)
    }

    /**
     * Called immediately after onCreateView() has returned, but before any saved state has been restored
     * @param view The View returned by onCreateView()
     * @param savedInstanceState The previously saved state of the fragment
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
        // Both helpers call requireView, which only works once onCreateView has returned a view,
        // as it has here.
        loadBackground()

        bindShareButtons()
    }

    /**
     * Load background image and lottie animation
     */
    private fun loadBackground() {
        AppUtils.loadImage(
            activity,
            "https://cdn.example/android_resources/innings_insights_bg.png",
            requireView().findViewById(R.id.ivBg),
            true,
            true,
            -1,
            false,
            null,
            "",
            ""
        )
        // A failed animation load is swallowed so that the share buttons still get bound.
        try {
            AppUtils.loadLottieAnimation(
                activity,
                requireView().findViewById(R.id.lottieView),
                "https://cdn.example/android_resources/insights.json"
            )
        } catch (e: Exception) {

        }
    }

    /**
     * Called when the fragment's view is destroyed
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
    
    /**
     * Bind click events for share buttons
     */
    private fun bindShareButtons() {
        requireView().findViewById<ImageView>(R.id.ivWhatsApp).setOnClickListener {
            // The consumer package is used when installed; otherwise the business package is
            // chosen.
            sharePackage = if (AppUtils.isAppInstalled("com.whatsapp", activity)) {
                "com.whatsapp"
            } else {
                "com.whatsapp.w4b"
            }
            tagName = tagName?.replace(" ", "-")
            // The footer is hidden before the permission check, and each path through
            // shareStoryWithPermission and shareStory later makes it visible again.
            updateFooter(false)
            shareStoryWithPermission()
        }
        requireView().findViewById<ImageView>(R.id.ivInstagram).setOnClickListener {
            sharePackage = "com.instagram.android"
            tagName = tagName?.replace(" ", "-")
            updateFooter(false)
            shareStoryWithPermission()
        }
        requireView().findViewById<ImageView>(R.id.ivFacebook).setOnClickListener {
            sharePackage = "com.facebook.katana"
            tagName = tagName?.replace(" ", "-")
            updateFooter(false)
            shareStoryWithPermission()
        }
        requireView().findViewById<ImageView>(R.id.ivMore).setOnClickListener {
            // The empty package sends shareStory to the bottom sheet branch.
            sharePackage = ""
            tagName = tagName?.replace(" ", "-")
            updateFooter(false)
            shareStoryWithPermission()
        }
    }

    /**
     * Share the story using the specified share package
     */
    private fun shareStory() {
        try {
            // isNullOrEmpty covers both the More button's empty string and a package that was
            // never set.
            if (AppUtils.isNullOrEmpty(sharePackage)) {
                val bottomSheetFragment =
                    ShareBottomSheetFragment.newInstance(captureStory() ?: return)
                val bundle = Bundle()
                bundle.putString("extra_share_type", "image/*")
                bundle.putString("dialog_title", "Share via") // Dialog title
                bundle.putString(
                    "extra_share_text",
                    (activity as PlayerPriteNoActivityKt).priteNoModel?.shareMessage
                ) // Text to share
                bundle.putBoolean("extra_is_share", true)
                bundle.putString("extra_share_content_type", "Player Scan Tag")
                bundle.putString("extra_share_content_name", "")

                bottomSheetFragment.arguments = bundle
                bottomSheetFragment.show(childFragmentManager, bottomSheetFragment.tag)
            } else {
                // Passing sharePackage aims the share at that one app rather than at a chooser.
                AppUtils.shareImage(
                    activity,
                    captureStory(),
                    "image/*",
                    "Share Via",
                    (activity as PlayerPriteNoActivityKt).priteNoModel?.shareMessage,
                    true,
                    "Year Story share",
                    "",
                    sharePackage
                )
            }
            // The footer comes back as soon as the sheet is shown or the share is started, not
            // when the user finishes sharing.
            updateFooter(true)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            updateFooter(true)
        }
    }
    
    /**
     * Share the story with permission check
     */
    private fun shareStoryWithPermission() {
        // Below API 23, permissions are granted at install time, so no runtime check is needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareStory()
        } else {
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                shareStory()
            } else {
                // Choosing the action button requests the permission with code 102, which
                // onRequestPermissionsResult handles. Choosing cancel only shows the footer.
                AppUtils.showPermissionDialog(
                    activity!!,
                    R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(com.norvirex.norvirex.R.string.not_now),
                    View.OnClickListener { view ->
                        when (view.id) {
                            com.norvirex.bermudaCricket.R.id.btnAction -> {
                                // Calling the Fragment version of requestPermissions delivers the
                                // result to this fragment's onRequestPermissionsResult.
                                requestPermissions(
                                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                    102
                                )
                            }

                            com.norvirex.bermudaCricket.R.id.btnCancel -> {
                                updateFooter(true)
                            }
                        }
                    },
                    false
                )
                // The footer is shown as soon as the dialog opens, without waiting for a choice;
                // after a grant, the result handler hides it again before sharing.
                updateFooter(true)
            }
        }
    }

    /**
     * Update the footer visibility
     */
    private fun updateFooter(show: Boolean) {
        setFooterVisible(show)
    }

    /**
     * Save the story with permission check
     */
    fun saveStoryWithPermission() {
        // Called by the delayed handler in bindInsights; unlike sharing, this path never asks for
        // the permission and only shows the footer again when it is missing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            saveStoryToStorage()
        } else {
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                saveStoryToStorage()
            } else {
                updateFooter(true)
            }
        }
    }

    /**
     * Handle permission request results
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: kotlin.Array<out kotlin.String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only shareStoryWithPermission requests code 102, so a grant here always continues with
        // shareStory, never with a save.
        if (requestCode == 102) {
            // The granted state is read again from the context rather than taken from
            // grantResults.
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                updateFooter(false)
                shareStory()
            } else {
                updateFooter(true)
                activity?.let {
                    FeatureUtils.showBottomSuccessBar(
                        it,
                        getString(R.string.permission_not_granted)
                    )
                }
            }
        }
    }

    /**
     * Captures the story view as a bitmap
     * @return The captured bitmap or null if capture fails
     */
    private fun captureStory(): Bitmap? {
        try {
            // The bitmap takes the laid-out size of rtlFullStory. For example, 1080×1920 at 4
            // bytes per pixel is 8,294,400 bytes. An unmeasured view has size 0, so createBitmap
            // throws; the catch then returns null.
            val bitmap = Bitmap.createBitmap(requireView().findViewById<RelativeLayout>(R.id.rtlFullStory).width, requireView().findViewById<RelativeLayout>(R.id.rtlFullStory).height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // Drawing renders the view and its children as they are at this moment, with the
            // footer in whatever visibility it currently has.
            requireView().findViewById<RelativeLayout>(R.id.rtlFullStory).draw(canvas)
            return bitmap
        } catch (e: Exception) {
            e.printStackTrace()
            updateFooter(true)
            return null
        }
    }

    /**
     * Saves the story image to storage after capturing it
     */
    private fun saveStoryToStorage() {
        try {
            // Builds external storage root / package name / SampleStory /. For a package a.b this
            // gives <root>/a.b/SampleStory/.
            val root = (Environment.getExternalStorageDirectory().toString() + File.separator
                    + activity!!.packageName + File.separator + "SampleStory"
                    + File.separator)
            val myDir = File(root)
            myDir.mkdirs()
            // The millisecond timestamp gives each call its own name; the exists check deletes a
            // file that already has the same name.
            val fname = "innings-stories--" + System.currentTimeMillis() + ".png"
            val file = File(myDir, fname)
            storyFile = file
            if (file.exists()) file.delete()

            // Capture the bitmap and save it
            val bitmapStory = captureStory()
            // The stream is opened only after a successful capture and is always closed, so a
            // null capture writes no file; captureStory then shows the footer again.
            if (bitmapStory != null) {
                // PNG is lossless, so the quality value 60 is ignored.
                FileOutputStream(file).use { out ->
                    bitmapStory.compress(Bitmap.CompressFormat.PNG, 60, out)
                    out.flush()
                }
                // Making the file readable by everyone and then scanning it lets other apps see
                // the saved image.
                file.setReadable(true, false)
                AppUtils.notifyMediaScan(activity!!, storyFile)
                updateFooter(true)
            }
        } catch (e: Exception) {
            // Failures are logged here and the footer is shown again, so the delayed handler
            // never receives them.
            e.printStackTrace()
            updateFooter(true)
        }
    }

    /**
     * Get the story file
     */
    fun getStoryFile(): File? {
        // Returns the path of the last save attempt, or null if no save has run yet.
        return storyFile
    }
    
    /**
     * Bind the insights data to the UI
     */
    fun bindInsights(inningsModel: PriteNoModel?) {
        // requireView throws IllegalStateException if this is called before onViewCreated or after
        // the view is destroyed.
        val tvInningsOf = requireView().findViewById<TextView>(R.id.tvInningsOf)
        tvInningsOf.text = inningsModel?.title

        val lottieAnimationView = requireView().findViewById<LottieAnimationView>(R.id.lottieView)
        lottieAnimationView.visibility = View.VISIBLE

        val tvInningsTitle = requireView().findViewById<TextView>(R.id.tvInningsTitle)
        tvInningsTitle.text = inningsModel?.insight?.title

        // Set innings insights
        if (inningsModel?.insight?.statistics != null && inningsModel.insight?.statistics?.size!! > 0) {
            // Only the first statistic goes here, parsed as HTML; from API N, compact mode
            // separates block elements with single line breaks.
            val spannedText: Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(
                    inningsModel.insight?.statistics!![0], Html.FROM_HTML_MODE_COMPACT
                )
            } else {
                @Suppress("DEPRECATION")
                Html.fromHtml(inningsModel.insight?.statistics!![0])
            }

            val tvInsightsOne = requireView().findViewById<TextView>(R.id.tvInsightsOne)
            tvInsightsOne.visibility = View.VISIBLE
            tvInsightsOne.text = spannedText
        } else {
            requireView().findViewById<TextView>(R.id.tvInsightsOne).visibility = View.GONE
        }

        // Set innings insights
        if (inningsModel?.insight?.statistics != null && inningsModel.insight?.statistics?.size!! > 1) {
            // The second statistic and the divider appear only when the list has at least two
            // entries. With exactly one entry, tvInsightsOne is shown while the divider and
            // tvInsightsTwo are hidden.
            val spannedText: Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(
                    inningsModel.insight?.statistics!![1], Html.FROM_HTML_MODE_COMPACT
                )
            } else {
                @Suppress("DEPRECATION")
                Html.fromHtml(inningsModel.insight?.statistics!![1])
            }

            val tvInsightsTwo = requireView().findViewById<TextView>(R.id.tvInsightsTwo)
            tvInsightsTwo.text = spannedText
            requireView().findViewById<ImageView>(R.id.imgDivider).visibility = View.VISIBLE

            tvInsightsTwo.visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.imgDivider).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvInsightsTwo).visibility = View.GONE
        }

        // Save the story half way through its display duration
        val handler = Handler()
        // The delay is half the story duration in milliseconds: the default 10 gives 5000 ms, and
        // 7 gives 3500 ms. Every call to bindInsights schedules another save.
        handler.postDelayed(
            {
                // isAdded skips the save when the fragment has left its activity before the delay
                // has passed.
                if (isAdded) {
                    updateFooter(false)
                    saveStoryWithPermission()
                }
            },
            ((inningsModel?.storyDuration ?: 10) * 1000 / 2).toLong()
        )
    }
    
    /**
     * Set footer visibility
     */
    private fun setFooterVisible(isVisible: Boolean) {
        // The safe calls turn this into a no-op when the view has already been destroyed, for
        // example when the delayed save fires late.
        view?.findViewById<View>(R.id.viewFooter)?.visibility =
            if (isVisible) View.VISIBLE else View.GONE
    }

}
