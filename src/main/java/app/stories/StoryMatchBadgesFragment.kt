/*
 * Shows one story card listing either badges in a two-column grid or media in a three-column grid,
 * both parsed from the JSON array "data" in the fragment arguments. onViewCreated runs
 * setupContent and then setupClickListeners, and both assume the parent fragment is a
 * StoryFragment. Sharing runs from the share click, through a storage permission check on Android
 * 6.0 and later, to createShareBitmap. That method draws layMain into a bitmap and stamps the
 * hashtag and logo near its bottom. The footer is hidden while sharing starts and shown again on
 * each path that ends a share attempt.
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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.Gamification
import com.norvirex.norvirex.model.Media
import com.norvirex.norvirex.scorecard.MediaAdapter
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.norvirex.norvirex.story.StoryMatchBadgesAdapterKt

import app.util.AppUtils
import app.util.FeatureUtils
import app.main.core.view.OnSwipeTouchListener
import com.orhanobut.logger.Logger

import app.search.Analytics

import org.json.JSONObject

class StoryMatchBadgesFragment : Fragment() {
    /**
     * Read from the "match_id" argument in setupContent and sent to ScoreBoardActivity when the
     * footer is swiped up.
     */
    private var matchId = 0
    private var filterData: JSONObject? = null
    /**
     * Filled from the parent StoryFragment on each share click and passed as the share text.
     */
    private var shareText: String? = null
    /**
     * The share click sets this to an empty string, and shareImage only shares when it is empty.
     */
    private var shareTitle: String? = null

    /**
     * Both lists are handed to their adapters as they are, and each load clears and refills them.
     */
    private val badges = ArrayList<Gamification>()
    private val mediaList = ArrayList<Media>()

    // Utility function to create text paint
    fun createTextPaint(color: Int, textSize: Float, typefaceName: String): Paint {
        // The typeface is loaded from the asset path given, and the fragment must be attached to
        // an activity because the colour lookup below uses getActivity()!!.
        val typeface = Typeface.createFromAsset(getActivity()?.assets, typefaceName)
        return Paint().apply {
            setColor(ContextCompat.getColor(getActivity()!!,color))
            textAlign = Paint.Align.CENTER
            this.typeface = typeface
            this.textSize = textSize
        }
    }

    /**
     * Returns null if any step throws, and that null is passed on to the share call unchanged.
     */
    fun createShareBitmap(): Bitmap? {
       try {
           // If layMain has not been laid out, its width or height is zero, createBitmap throws,
           // and the catch below returns null.
           val bitmap = Bitmap.createBitmap(requireView().findViewById<LinearLayout>(R.id.layMain).width, requireView().findViewById<LinearLayout>(R.id.layMain).height, Bitmap.Config.ARGB_8888)
           val canvas = Canvas(bitmap)
           requireView().findViewById<LinearLayout>(R.id.layMain).draw(canvas)

           val bitmapLogo = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)
           // The text strip is 50 px tall and as wide as the capture, so it is drawn at x = 0. For
           // a 1920 px tall capture and a 60 px logo, the strip top sits at 1920 - 60 - 50 - 20 =
           // 1790 and the logo top at 1920 - 60 - 30 = 1830.
           val textLogoBitmap = Bitmap.createBitmap(canvas.width, 50, Bitmap.Config.ARGB_8888)
           val textCanvas = Canvas(textLogoBitmap)
           val textPaint = createTextPaint(R.color.white, 40f, getString(R.string.font_sourcesans_pro_regular))

           // With CENTER alignment the hashtag is centred on half the strip width, and its
           // baseline sits 30 px into the 50 px strip.
           textCanvas.drawText(requireView().findViewById<TextView>(R.id.tvHasTag).text.toString(), (textCanvas.width / 2).toFloat(), 30f, textPaint)

           canvas.drawBitmap(textLogoBitmap, (bitmap.width / 2 - textLogoBitmap.width / 2).toFloat(), (bitmap.height - bitmapLogo.height - textLogoBitmap.height - 20).toFloat(), null)
           canvas.drawBitmap(bitmapLogo, (bitmap.width / 2 - bitmapLogo.width / 2).toFloat(), (bitmap.height - bitmapLogo.height - 30).toFloat(), null)

           return bitmap
       }catch (e:Exception)
       {
           e.printStackTrace()
       }
        // Reached only after an exception, so the footer hidden by the share click is shown again
        // before returning null.
        setFooterVisible(true)
        return  null
    }

    // Setup content
    fun setupContent() {
        // Needs the arguments "match_id", "filter_data_list" (a JSON string with "title" and
        // "data") and "my_badges". A missing bundle or filter string throws here.
        matchId = arguments!!.getInt("match_id")
        filterData = JSONObject(arguments!!.getString("filter_data_list")!!)
        requireView().findViewById<TextView>(R.id.tvTitle).text = filterData!!.optString("title")
        // The heart shows only when the parent reports a save-enabled value of exactly 1. The cast
        // fails if the parent is not a StoryFragment.
        requireView().findViewById<ImageView>(R.id.ivHart).visibility =
            if ((parentFragment as StoryFragment).getSaveEnabled() == 1) View.VISIBLE else View.GONE
        requireView().findViewById<LinearLayout>(R.id.layLottie).visibility = View.VISIBLE


        // The no-argument Handler posts to the current thread's looper. After the 200 ms delay,
        // isAdded skips the load if the fragment has been detached, and any load error is ignored.
        Handler().postDelayed({
            if (isAdded) {
                try {
                    AppUtils.loadLottieFromUrl(getActivity(), requireView().findViewById<LottieAnimationView>(R.id.lottieView),"https://assets.example/android_resources/swipe_up.json")
                }catch (e:Exception)
                {

                }
            }
        }, 200)

        // Load badges or media based on arguments
        if (arguments!!.getBoolean("my_badges"))
            loadBadges()
        else
            loadMedia()
    }


    // Load badges
    fun loadBadges() {
        // A missing "data" array makes the !! below throw, and an array element that is not an
        // object makes getJSONObject throw.
        val jsonArray = filterData!!.optJSONArray("data")
        badges.clear()
        for (i in 0 until jsonArray!!.length()) {
            val jsonObject = jsonArray.getJSONObject(i)
            val badge = Gamification(jsonObject)
            badges.add(badge)
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerViewBadges).layoutManager = GridLayoutManager(getActivity(), 2)
        // Only the badge layout changes the card background. The media layout keeps the layout's
        // own background.
        requireView().findViewById<LinearLayout>(R.id.layMain).setBackgroundResource(R.drawable.grey_bg)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewBadges).adapter = StoryMatchBadgesAdapterKt(getActivity()!!, badges)
    }

    // Load media
    fun loadMedia() {
        val jsonMediaArray = filterData!!.optJSONArray("data")
        mediaList.clear()
        for (i in 0 until (jsonMediaArray!!.length())) {
            val media = Media(jsonMediaArray.getJSONObject(i))
            mediaList.add(media)
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerViewBadges).layoutManager = GridLayoutManager(getActivity(), 3)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewBadges).adapter = MediaAdapter(R.layout.raw_media, mediaList)
    }

    // Update header
    fun updateHeader(earned: Int, hashTag: String?, seeMore: String?) {
        requireView().findViewById<TextView>(R.id.tvSeeMore).text = seeMore
        requireView().findViewById<TextView>(R.id.tvHasTag).text = hashTag

        val drawableRes = if (earned == 1) R.drawable.ic_filled_hart_white else R.drawable.ic_hart_white
        requireView().findViewById<ImageView>(R.id.ivHart).setImageResource(drawableRes)
    }


    // Toggle footer visibility
    private fun setFooterVisible(shouldShow: Boolean) {
        // Does nothing when the fragment has no view, so it can run after the view is destroyed.
        view?.findViewById<View>(R.id.viewFooter)?.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }


    /**
     * The footer is shown again whether or not sharing throws.
     */
    fun shareImage() {
       try {
           if (AppUtils.isEmptyString(shareTitle))
               AppUtils.shareBitmap(getActivity(), createShareBitmap(), "image/*", "Share via", shareText, true, "Story Match Badges", "")

           setFooterVisible(true)
       }catch (e:Exception)
       {
        e.printStackTrace()
           setFooterVisible(true)
       }
    }


    private fun requestShareWithPermission() {
        // Below API 23, storage permission is granted at install, so sharing starts at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareImage()
        } else {
            val permissionCheck = ContextCompat.checkSelfPermission(getActivity()!!, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                shareImage()
            } else {
                val ivDismissListener: View.OnClickListener = object : View.OnClickListener {
                    override fun onClick(v: View) {
                        when (v.id) {
                            R.id.btnAction -> {
                                // Request code 102 is the value matched in
                                // onRequestPermissionsResult.
                                requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102)
                            }
                            R.id.btnCancel ->
                                setFooterVisible(true)
                        }
                    }
                }
                AppUtils.showImageAlertDialog(getActivity()!!, R.drawable.files_graphic, getString(R.string.permission_title), getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), ivDismissListener, false)
                // The footer comes back as soon as the dialog opens. If permission is granted
                // later, onRequestPermissionsResult hides it again before capturing.
                setFooterVisible(true)
            }
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_story_match_badges_card, container, false)
    }


    /**
     * Checks the permission state again instead of reading grantResults, and ignores any request
     * code other than 102.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == 102) {
            val permissionCheck = ContextCompat.checkSelfPermission(getActivity()!!, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                // Hides the footer again before capture, because the dialog path had already shown
                // it.
                setFooterVisible(false)
                shareImage()
            } else {
                setFooterVisible(true)
                getActivity()?.let { FeatureUtils.showBottomSuccessBar(it, getString(R.string.permission_not_granted)) }
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupContent()
        setupClickListeners()
    }

    /**
     * Needs the view in place, so it is called only from onViewCreated after setupContent.
     */
    fun setupClickListeners() {
        // Share button listener
        requireView().findViewById<ImageView>(R.id.ivShare).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val storyFragment = getParentFragment() as StoryFragment
                // An empty title is what lets shareImage go ahead with sharing.
                shareTitle = ""
                shareText = storyFragment.getShareText()
                setFooterVisible(false)
                requestShareWithPermission()
            }
        })

        // Heart icon listener
        requireView().findViewById<ImageView>(R.id.ivHart).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                try {
                    Analytics.getInstance(getActivity()).logEvent("story_highlights", "categories", "Your Match")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val storyFragment = getParentFragment() as StoryFragment
                // Saving is handled by the parent, and the heart icon changes only when
                // updateHeader is called again.
                storyFragment.toggleSave()
            }
        })

        // Swipe listener
        requireView().findViewById<View>(R.id.viewFooter).setOnTouchListener(object : OnSwipeTouchListener(getActivity()) {
            override fun onSwipeBottom() {
                Logger.d("onSwipeBottom")
            }

            override fun onSwipeTop() {
                try {
                    // An analytics failure is only logged, and the screen still opens.
                    Analytics.getInstance(getActivity()).logEvent("story_seemore", "categories", "Your Match")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                Logger.d("onSwipeTop")
                val intent = Intent(getActivity(), ScoreBoardActivity::class.java)
                intent.putExtra("match_id", getMatchId())
                intent.putExtra("showHeroes", true)
                // Along with the match id, these flags tell ScoreBoardActivity to open its heroes
                // view as reached from a match.
                intent.putExtra("fromMatch", true)
                startActivity(intent)

                // The transition is applied after startActivity so it covers the activity just
                // started.
                AppUtils.applyActivityTransition(getActivity(), true)
            }
        })
    }

    fun getMatchId(): Int
    {
        return matchId
    }
}
