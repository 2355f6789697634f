/*
 * Shows one story quiz card inside a parent StoryViewerFragment. It fills the card's views from a
 * StoryDetailCommon passed in the arguments, opens QuizActivity when the footer is swiped up, and
 * shares a rendered image of the card with the hashtag and a logo drawn near the bottom.
 * onViewCreated runs setupContent before setupListeners, so storyDetail is already read when the
 * swipe handler can fire. Sharing starts at the share icon, passes a storage permission check
 * (possibly a dialog and onRequestPermissionsResult), and ends in shareCard and createShareBitmap.
 * The footer is hidden while sharing and shown again afterwards.
 */
package app.stories

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.quiz.QuizActivity

import app.util.AppUtils
import app.util.FeatureUtils
import app.search.Analytics
import app.main.core.view.OnSwipeTouchListener

import unnamed.StoryDetailCommon

class QuizCardFragment : Fragment() {

    /**
     * Assigned only in setupContent. It stays null when the arguments lack the parcel, and then
     * bindStoryDetails leaves every view untouched.
     */
    var storyDetail: StoryDetailCommon? = null
        private set
    /**
     * Reset by each share click. shareCard shares only while AppUtils.isEmptyString accepts this
     * value.
     */
    private var shareLink: String? = ""
    /**
     * Filled by bindStoryDetails. It keeps its initial value if no story detail was passed.
     */
    private var shareText: String? = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_story_quiz_card,
            container,
            false
        )
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        setupContent()
        setupListeners()
    }

    /* ---------- SETUP ---------- */

    fun setupContent() {
        // The key must match the one the creator of this fragment used when building its
        // arguments.
        storyDetail = arguments?.getParcelable("extra_story_detail")
        AppUtils.loadImage(
            activity,
            "https://media.example/android_resources/quiz_story_bg.png",
            requireView().findViewById(R.id.ivQuizBgImage),
            true,
            true,
            -1,
            false, null,
            "", ""
        )
        requireView().findViewById<LinearLayout>(R.id.layLottie).visibility=View.VISIBLE
        // The no-argument Handler posts to the current thread's looper. After 500 ms the fragment
        // may already be detached, hence the isAdded check. Any failure while loading the
        // animation is swallowed.
        android.os.Handler().postDelayed(Runnable {
            if (isAdded) {
                try {
                    AppUtils.loadLottieAnimation(
                        activity,
                        requireView().findViewById<com.airbnb.lottie.LottieAnimationView>(R.id.lottieView),
                        "https://media.example/android_resources/swipe_up.json"
                    )
                } catch (e: Exception) {
                }
            }
        }, 500)
        bindStoryDetails()
    }

    fun bindStoryDetails() {
        // Every field below is read through !!, which is safe here only because of this null
        // check.
        if (storyDetail != null) {
            AppUtils.loadImage(
                activity,
                storyDetail!!.imageUrl,
                requireView().findViewById(R.id.ivBanner),
                false,
                false,
                -1,
                false,
                null,
                "",
                "question/"
            )
            requireView().findViewById<TextView>(R.id.tvQuizTitle).setText(storyDetail!!.title)
            requireView().findViewById<TextView>(R.id.tvQuizDesc).setText(storyDetail!!.description)
            requireView().findViewById<TextView>(R.id.tvHasTag).setText(storyDetail!!.tag)
            requireView().findViewById<TextView>(R.id.tvSeeMore).setText(storyDetail!!.seeMore)
            // The cast requires this fragment to be a child of StoryViewerFragment; under any
            // other parent it throws ClassCastException. The story's share text is joined directly
            // to the parent's URL, with no separator added.
            shareText =
                storyDetail!!.shareText + (parentFragment as StoryViewerFragment).getShareUrl()
        }
    }

    /* ---------- LISTENERS ---------- */

    fun setupListeners() {
        requireView().findViewById<ImageView>(R.id.ivShare).setOnClickListener {
            shareLink = ""
            // Hides the footer before the share flow starts. Each path through the flow makes it
            // visible again.
            setFooterVisible(false)
            requestShareWithPermission()
        }

        // Swipes are detected on the footer view only. onSwipeTop dereferences storyDetail with
        // !!, so the card must have been created with a story detail.
        requireView().findViewById<View>(R.id.viewFooter)
            .setOnTouchListener(object : OnSwipeTouchListener(activity) {

                override fun onSwipeTop() {
                    try {
                        // Analytics failures are printed and ignored, so navigation still happens.
                        Analytics.getInstance(activity).logEvent(
                            "story_seemore", "categories", "Quiz"
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    startActivity(
                        Intent(
                            activity,
                            QuizActivity::class.java
                        ).apply {
                            putExtra("extra_quiz_id", storyDetail!!.id)
                            putExtra("activity_title", storyDetail!!.title)
                            putExtra("extra_news_feed_id", "")
                        }
                    )
                    AppUtils.activityChangeAnimation(activity, true)
                }

                override fun onSwipeBottom() {
                    com.orhanobut.logger.Logger.d("onSwipeBottom")
                }
            })
    }

    /* ---------- SHARE ---------- */

    private fun requestShareWithPermission() {
        // Below API 23, storage permission is granted at install time, so the card is shared
        // straight away.
        if (Build.VERSION.SDK_INT < 23 ||
            ContextCompat.checkSelfPermission(
                activity!!,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            shareCard()
        } else {
            AppUtils.showGraphicAlertDialog(
                activity!!,
                R.drawable.files_graphic,
                getString(R.string.permission_title),
                getString(R.string.file_permission_msg),
                getString(R.string.im_ok),
                getString(R.string.not_now),
                View.OnClickListener {
                    // The dialog routes both buttons through one listener, dispatching on the
                    // clicked view's id. Request code 102 ties this request to
                    // onRequestPermissionsResult.
                    when (it.id) {
                        R.id.btnAction ->
                            requestPermissions(
                                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                102
                            )

                        R.id.btnCancel ->
                            setFooterVisible(true)
                    }
                },
                false
            )
            // The footer is restored right after the dialog is shown, not when a button is
            // pressed. Granting permission later hides it again before shareCard runs.
            setFooterVisible(true)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )

        // Only the code used in requestShareWithPermission is handled. Any other result is passed
        // to super and otherwise ignored.
        if (requestCode == 102) {
            // The permission is checked again here rather than read from grantResults, so the
            // current state decides.
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                // Hidden again because requestShareWithPermission restored the footer as soon as
                // the dialog appeared.
                setFooterVisible(false)
                shareCard()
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

    fun shareCard() {
        try {
            if (AppUtils.isEmptyString(shareLink)) {
                AppUtils.shareImage(
                    activity,
                    createShareBitmap(),
                    "image/*",
                    "Share via",
                    shareText,
                    true,
                    "Story Quiz Card",
                    ""
                )
            }
            // Reached whether or not an image was shared, so the footer always returns after the
            // attempt.
            setFooterVisible(true)
        } catch (ignored: Exception) {
            ignored.printStackTrace()
            setFooterVisible(true)
        }
    }

    private fun setFooterVisible(visible: Boolean) {
        // Using view? makes this a no-op once the view is destroyed, for example when a permission
        // result arrives late.
        view?.findViewById<View?>(R.id.viewFooter)?.visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    /* ---------- UTIL ---------- */

    fun createTextPaint(
        color: Int,
        textSize: Float,
        typefaceName: String
    ): Paint {
        // typefaceName is an asset path taken from a string resource. The color argument is a
        // color resource id, not a color value.
        val tf = Typeface.createFromAsset(
            activity?.assets, typefaceName
        )
        return Paint().apply {
            this.color = ContextCompat.getColor(
                activity!!,
                color
            )
            typeface = tf
            this.textSize = textSize
            // Centre alignment makes the x passed to drawText the middle of the text.
            textAlign = Paint.Align.CENTER
        }
    }

    fun createShareBitmap(): Bitmap? {
        try {
            // Sized to layMain's current laid-out size. If layMain has not been laid out yet, a
            // zero width or height makes createBitmap throw, which the catch below turns into a
            // null result.
            val scaledBitmap = Bitmap.createBitmap(
                requireView().findViewById<LinearLayout>(R.id.layMain).width,
                requireView().findViewById<LinearLayout>(R.id.layMain).height,
                Bitmap.Config.ARGB_8888
            )

            val mainCanvas = Canvas(scaledBitmap)
            // Renders the card's current on-screen state into the bitmap. The strip and logo are
            // then drawn over its bottom area.
            requireView().findViewById<LinearLayout>(R.id.layMain).draw(mainCanvas)
            val footerBitmap: Bitmap? =
                BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)
            val webSiteBitMap: Bitmap =
                Bitmap.createBitmap(mainCanvas.width, 50, Bitmap.Config.ARGB_8888)
            val canvasShareIcon = Canvas(webSiteBitMap)
            val textPaint: Paint = createTextPaint(
                R.color.white_color,
                40f,
                getString(R.string.font_sourcesans_pro_regular)
            )
            // The strip is 50 px tall and spans the full card width. The hashtag is centred
            // horizontally, with its baseline at y = 30.
            canvasShareIcon.drawText(
                requireView().findViewById<TextView>(R.id.tvHasTag).text.toString(),
                (canvasShareIcon.width / 2).toFloat(), 30f, textPaint
            )
            // The hashtag strip is placed 20 px above the logo's top edge, and the logo sits 30 px
            // above the bottom. With a 1920 px tall card, a 100 px logo and the 50 px strip, the
            // strip is drawn at y = 1920 - 100 - 30 - 50 - 20 = 1720.
            mainCanvas.drawBitmap(
                webSiteBitMap, (scaledBitmap.width / 2 - (webSiteBitMap.width / 2)).toFloat(),
                (scaledBitmap.height - footerBitmap!!.height - 30 - webSiteBitMap.height - 20).toFloat(),
                null
            )
            // The logo is centred horizontally. For example, on a 1080 px wide card with a 200 px
            // wide logo, x = 540 - 100 = 440. The strip above uses the card's own width, so its x
            // is always 0.
            mainCanvas.drawBitmap(
                footerBitmap, (scaledBitmap.width / 2 - (footerBitmap.width / 2)).toFloat(),
                (scaledBitmap.height - footerBitmap.height - 30).toFloat(),
                null
            )
            return scaledBitmap
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached only after an exception. The footer is restored here as well as in shareCard.
        setFooterVisible(true)
        return null
    }

    /**
     * Only delegates to super; no view references are held that need clearing.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
