/*
 * Shows one news story card built from a StoryDetailCommon passed in the fragment arguments. The
 * user can share a screenshot of the card, or swipe up on the footer to open the full article.
 * onViewCreated runs setupViews, which reads the arguments, schedules the swipe-up animation and
 * calls bindStory, and then setupListeners. Sharing goes from the share icon through
 * checkPermissionAndShare, possibly a permission dialog and onRequestPermissionsResult, and then
 * to shareCard. shareCard draws layMain into a bitmap with captureShareImage. The footer is hidden
 * while the card is captured so that it does not appear in the image, and is shown again
 * afterwards.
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
import android.os.Handler
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.airbnb.lottie.LottieAnimationView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NewsDetailActivity
import com.norvirex.norvirex.R

import com.orhanobut.logger.Logger
import app.util.AppUtils
import app.core.common.util.MessageUtils
import app.main.core.view.OnSwipeTouchListener
import app.search.Analytics

import unnamed.StoryDetailCommon

class NewsStoryFragment : Fragment() {

    /**
     * Set from the arguments in setupViews. bindStory skips all binding while it is null, but
     * onSwipeTop dereferences it with !!, so it has to be set before the footer is swiped.
     */
    var storyDetail: StoryDetailCommon? = null
    /**
     * Cleared on each share tap. shareCard calls shareImage only when AppUtils.isEmptyString
     * accepts this value.
     */
    var shareLink: String? = null
    /**
     * Built in bindStory from the story's share text, a space and the parent's share URL. It stays
     * null when there is no story detail.
     */
    var shareText: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_story_news_card, container, false)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // 102 is the request code passed to requestPermissions in checkPermissionAndShare. The
        // grant is confirmed with checkSelfPermission rather than by reading grantResults.
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                // checkPermissionAndShare made the footer visible again once the dialog was shown,
                // so it is hidden here to keep it out of the captured bitmap.
                setFooterVisible(false)
                shareCard()
            } else {
                setFooterVisible(true)
                // Permission Denied
                activity?.let {
                    MessageUtils.showBottomSuccessBar(it, getString(R.string.permission_not_granted))
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
        setupListeners()
    }

    fun setupViews() {
        storyDetail = arguments?.getParcelable("extra_story_detail")

        // The container and the animation view are shown at once. The animation itself is only
        // loaded 500 ms later.
        requireView().findViewById<LinearLayout>(R.id.layLottie).visibility = View.VISIBLE
        requireView().findViewById<LottieAnimationView>(R.id.lottieView).visibility = View.VISIBLE

        // The no-argument Handler posts to the looper of the thread that creates it. The isAdded
        // check stops requireView from throwing if the fragment was detached during the delay. Any
        // failure while loading is ignored, so the card still shows without the animation.
        Handler().postDelayed({
            if (!isAdded) {
                return@postDelayed
            }
            try {
                AppUtils.loadLottieAnimation(
                    activity, requireView().findViewById<LottieAnimationView>(R.id.lottieView),
                    "https://media.stories.example/android_resources/swipe_up.json"
                )
            } catch (e: Exception) {
            }
        }, 500)

        bindStory()
    }

    fun bindStory() {
        if (storyDetail != null) {
            // Loads the banner from the story's mediaUrl. The remaining arguments are passed
            // through to AppUtils unchanged.
            AppUtils.loadImageFromUrl(
                activity,
                storyDetail!!.mediaUrl, requireView().findViewById(R.id.ivBanner),
                false, false, -1, false, null, "", "question/"
            )

            requireView().findViewById<TextView>(R.id.tvNewsTitle).text =
                storyDetail!!.title
            requireView().findViewById<TextView>(R.id.tvNewsTitle).text =
                storyDetail!!.title
            // Converts createdDate from the yyyy-MM-dd'T'HH:mm:ss pattern to dd MMMM, yyyy, then
            // adds a comma, a space and the story source.
            requireView().findViewById<TextView>(R.id.tvNewsDate).text =
                "${
                    AppUtils.changeDateFormat(
                        storyDetail!!.createdDate,
                        "yyyy-MM-dd'T'HH:mm:ss",
                        "dd MMMM, yyyy"
                    )
                }, ${
                    storyDetail!!.source
                }"

            // The description holds HTML markup. Html.fromHtml turns its tags into styled spans
            // instead of showing them as raw text.
            requireView().findViewById<TextView>(R.id.tvNewsDesc).text =
                Html.fromHtml(storyDetail!!.description)
            requireView().findViewById<TextView>(R.id.tvHasTag).text =
                storyDetail!!.hashTag

            requireView().findViewById<TextView>(R.id.tvSeeMore).text =
                storyDetail!!.seeMoreText


            // The cast requires this fragment to be hosted inside a StoryViewerFragment. With any
            // other parent, or no parent, the cast throws.
            shareText = storyDetail!!.shareText + " " + (parentFragment as StoryViewerFragment).getShareUrl()


        }
    }

    fun setupListeners() {
        // Hides the footer before the permission check, so that a share that starts straight away
        // captures the card without it.
        requireView().findViewById<ImageView>(R.id.ivShare).setOnClickListener {
            shareLink = ""
            setFooterVisible(false)
            checkPermissionAndShare()
        }

        // Swiping up on the footer logs an analytics event and opens NewsDetailActivity with the
        // story id. A failure in analytics is printed and does not stop the navigation.
        requireView().findViewById<View>(R.id.viewFooter).setOnTouchListener(object : OnSwipeTouchListener(activity) {
            override fun onSwipeTop() {
                try {
                    Analytics.getInstance(activity)
                        .logEvent(
                            "story_seemore", "categories",
                            "News"
                        )
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                val intent = Intent(activity, NewsDetailActivity::class.java)
                intent.putExtra("newsId", storyDetail!!.id)
                startActivity(intent)
                AppUtils.startActivityAnimation(activity, true)
            }

            override fun onSwipeBottom() {
                Logger.d("onSwipeBottom")
            }
        })
    }

    /**
     * Uses the nullable view, so the call does nothing when the fragment has no view.
     */
    fun setFooterVisible(visible: Boolean) {
        view?.findViewById<View>(R.id.viewFooter)?.visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    fun checkPermissionAndShare() {
        // Before Android M there are no runtime permission prompts, so the card is shared
        // directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareCard()
        } else {
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                shareCard()
            } else {
                // "OK" requests the storage permission with code 102, and the result arrives in
                // onRequestPermissionsResult. "Not now" only brings the footer back.
                val onClickListener = View.OnClickListener {
                    when (it.id) {
                        R.id.btnAction -> {
                            requestPermissions(
                                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                102
                            )
                        }
                        R.id.btnCancel -> {
                            setFooterVisible(true)
                        }
                    }
                }

                AppUtils.showAlertDialog(
                    activity!!,
                    R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now),
                    onClickListener,
                    false
                )
                // The footer comes back while the dialog is open; a granted request hides it again
                // before the card is captured.
                setFooterVisible(true)
            }
        }
    }

    fun shareCard() {
        try {
            // When shareImage runs, captureShareImage runs first. If the capture fails, shareImage
            // receives null.
            if (AppUtils.isEmptyString(shareLink)) {
                AppUtils.shareImage(
                    activity,
                    captureShareImage(),
                    "image/*",
                    "Share via",
                    shareText,
                    true,
                    "Story News Card",
                    ""
                )
            }
            // The footer is restored whether or not shareImage ran. The catch block restores it
            // too when sharing throws.
            setFooterVisible(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setFooterVisible(true)
        }
    }

    // Renders the card with the hashtag line and the logo drawn at its bottom
    fun captureShareImage(): Bitmap? {
        var canvas: Canvas? = null
        var bmp: Bitmap? = null
        try {
            // The bitmap takes layMain's current laid-out size. A width or height of zero makes
            // createBitmap throw, which sends control to the catch and returns null.
            bmp = Bitmap.createBitmap(
                requireView().findViewById<LinearLayout>(R.id.layMain).width,
                requireView().findViewById<LinearLayout>(R.id.layMain).height,
                Bitmap.Config.ARGB_8888
            )
            canvas = Canvas(bmp)
            requireView().findViewById<LinearLayout>(R.id.layMain).draw(canvas)

            val bitmap =
                BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)

            // A full-width strip 50 px tall. The text baseline sits at y = 30, and x is the
            // strip's centre because the paint aligns text to the centre.
            val hashTagBitmap = Bitmap.createBitmap(canvas!!.width, 50, Bitmap.Config.ARGB_8888)
            val hashTagCanvas = Canvas(hashTagBitmap)
            val fontPath = getString(R.string.font_sourcesans_pro_regular)
            val hashTagPaint = createTextPaint(R.color.white_color, 40f, fontPath)
            hashTagCanvas.drawText(
                requireView().findViewById<TextView>(R.id.tvHasTag).text.toString(),
                (hashTagCanvas.width / 2).toFloat(),
                30f,
                hashTagPaint
            )

            // The strip is full width, so x is 0. For a card 1600 px tall and a logo 100 px tall,
            // y = 1600 - 100 - 50 - 20 = 1430.
            canvas.drawBitmap(
                hashTagBitmap,
                ((bmp!!.width / 2) - (hashTagBitmap.width / 2)).toFloat(),
                (bmp.height - bitmap.height - hashTagBitmap.height - 20).toFloat(),
                null
            )

            // The logo is centred horizontally. With the same numbers, y = 1600 - 100 - 30 = 1470.
            canvas.drawBitmap(
                bitmap,
                ((bmp.width / 2) - (bitmap.width / 2)).toFloat(),
                (bmp.height - bitmap.height - 30).toFloat(),
                null
            )

            return bmp
        } catch (e: Exception) {
            e.printStackTrace()
            setFooterVisible(true)
        }
        return null
    }

    /**
     * Loads the typeface from the asset path named by a string resource and resolves textColor as
     * a color resource. Centre alignment makes the x passed to drawText the middle of the text.
     */
    fun createTextPaint(textColor: Int, textSize: Float, typefaceName: String) : Paint {

        val typeface = Typeface.createFromAsset(activity?.assets, typefaceName)

        val paint = Paint().apply {
            color = ContextCompat.getColor(activity!!, textColor)
            textAlign = Paint.Align.CENTER
            setTypeface(typeface)
            this.textSize = textSize
        }
        return paint
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
