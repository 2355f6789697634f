/*
 * Shows one poll story card from a StoryDetailCommon in the fragment arguments, over a background
 * image fetched from a fixed URL. Swiping up on the footer opens PollActivity for that poll.
 * setupViews, which binds the views and schedules the swipe-up animation, runs before
 * setupListeners. The share icon hides the footer and goes through the storage permission check,
 * possibly a dialog and the permission result, to shareCard. shareCard captures layMain together
 * with the hashtag and the logo, shares the image and then shows the footer again.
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
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.airbnb.lottie.LottieAnimationView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.quiz.PollActivity

import com.orhanobut.logger.Logger
import app.util.AppUtils
import app.core.common.util.MessageUtils
import app.main.core.view.OnSwipeTouchListener
import app.search.Analytics

import unnamed.StoryDetailCommon

class PollStoryFragment : Fragment() {

    /**
     * Read from the arguments in setupViews. Binding is skipped while it is null, but the swipe-up
     * handler uses !! on it.
     */
    var storyDetail: StoryDetailCommon? = null
    /**
     * Reset to empty on each share tap. It decides whether shareCard calls shareImage.
     */
    var shareLink: String? = null
    /**
     * Story share text followed directly by the parent's share URL, with no separator. It stays
     * null when there is no story detail.
     */
    var shareText: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_story_poll_card, container, false)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Matches code 102 used in checkPermissionAndShare. The grant is confirmed with
        // checkSelfPermission rather than grantResults.
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                // The footer is still hidden from the share tap, because the dialog path here does
                // not show it again, so the capture leaves it out.
                shareCard()
            } else {
                // A denied request brings back the footer that was hidden when the share icon was
                // tapped.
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

        // The poll background comes from a fixed URL and does not depend on storyDetail, so it
        // loads even when the arguments hold no story.
        AppUtils.loadImageFromUrl(
            activity,
            "https://media.stories.example/android_resources/poll_story_bg.png",
            requireView().findViewById<ImageView>(R.id.ivPollBgImage),
            true, true, -1, false, null, "", ""
        )

        // Only the container is made visible here. The lottieView keeps the visibility set in the
        // layout.
        requireView().findViewById<LinearLayout>(R.id.layLottie).visibility = View.VISIBLE

        // The animation loads after 500 ms. The isAdded check stops requireView from throwing
        // after the fragment is detached, and loading errors are ignored.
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
            AppUtils.loadImageFromUrl(
                activity,
                storyDetail!!.mediaUrl, requireView().findViewById(R.id.ivBanner),
                false, false, -1, false, null, "", "question/"
            )

            // The poll title view is filled from the story description field, not from its title.
            requireView().findViewById<TextView>(R.id.tvPollitle).text =
                storyDetail!!.description

            requireView().findViewById<TextView>(R.id.tvHasTag).text =
                storyDetail!!.hashTag

            requireView().findViewById<TextView>(R.id.tvSeeMore).text =
                storyDetail!!.seeMoreText

            // Casting parentFragment requires the host to be a StoryViewerFragment. Otherwise the
            // cast throws.
            shareText = storyDetail!!.shareText + (parentFragment as StoryViewerFragment).getShareUrl()
        }
    }

    fun setupListeners() {
        requireView().findViewById<ImageView>(R.id.ivShare).setOnClickListener {
            shareLink = ""
            setFooterVisible(false)
            checkPermissionAndShare()
        }

        // Swiping up logs a "Poll" analytics event, then opens PollActivity with the story id as
        // extra_poll_id. An analytics failure does not block the navigation.
        requireView().findViewById<View>(R.id.viewFooter).setOnTouchListener(object : OnSwipeTouchListener(activity) {
            override fun onSwipeTop() {
                try {
                    Analytics.getInstance(activity)
                        .logEvent(
                            "story_seemore", "categories",
                            "Poll"
                        )
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                val intent = Intent(activity, PollActivity::class.java)
                intent.putExtra("extra_poll_id", storyDetail!!.id)
                startActivity(intent)
                AppUtils.startActivityAnimation(activity, true)
            }

            override fun onSwipeBottom() {
                Logger.d("onSwipeBottom")
            }
        })
    }

    /**
     * Does nothing when the view is gone, because of the nullable view lookup.
     */
    fun setFooterVisible(visible: Boolean) {
        view?.findViewById<View>(R.id.viewFooter)?.visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    fun checkPermissionAndShare() {
        // Below Android M the permission is granted at install time, so the share goes straight
        // ahead.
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
                // "OK" asks for storage access with code 102. "Not now" restores the footer that
                // the share tap hid.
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

                // The footer stays hidden while this dialog is open, until "Not now" is pressed,
                // the request is denied or the share completes.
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
            }
        }
    }

    fun shareCard() {
        try {
            if (AppUtils.isEmptyString(shareLink)) {
                AppUtils.shareImage(
                    activity,
                    captureShareImage(),
                    "image/*",
                    "Share via",
                    shareText,
                    true,
                    "Story Poll Card",
                    ""
                )
            }
            // Restores the footer after shareImage runs or is skipped. The catch does the same
            // when sharing throws.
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
            // Sized to layMain's laid-out width and height. A size of zero throws, and the catch
            // then returns null.
            bmp = Bitmap.createBitmap(
                requireView().findViewById<LinearLayout>(R.id.layMain).width,
                requireView().findViewById<LinearLayout>(R.id.layMain).height,
                Bitmap.Config.ARGB_8888
            )
            canvas = Canvas(bmp)
            requireView().findViewById<LinearLayout>(R.id.layMain).draw(canvas)

            val bitmap =
                BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)

            // The hashtag strip is 50 px tall and as wide as the card. The centre-aligned text is
            // drawn at x = width/2, baseline 30.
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

            // The strip spans the full width, so x = 0. With a 1600 px card and a 100 px logo, the
            // strip's top is 1600 - 100 - 50 - 20 = 1430.
            canvas.drawBitmap(
                hashTagBitmap,
                ((bmp!!.width / 2) - (hashTagBitmap.width / 2)).toFloat(),
                (bmp.height - bitmap.height - hashTagBitmap.height - 20).toFloat(),
                null
            )

            // The logo is centred. Its top is the card height minus the logo height minus 30, so
            // 1470 for the numbers above.
            canvas.drawBitmap(
                bitmap,
                ((bmp.width / 2) - (bitmap.width / 2)).toFloat(),
                (bmp.height - bitmap.height - 30).toFloat(),
                null
            )

            return bmp
        } catch (e: Exception) {
            e.printStackTrace()
            // The footer is restored here on failure, since the exception never reaches
            // shareCard's catch.
            setFooterVisible(true)
        }
        return null
    }

    fun createTextPaint(textColor: Int, textSize: Float, typefaceName: String) : Paint {

        // Resolves the font from the asset path and the colour from a resource id. Centre
        // alignment makes drawText's x the middle of the text.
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
