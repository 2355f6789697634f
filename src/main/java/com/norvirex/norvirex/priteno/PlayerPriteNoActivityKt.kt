/*
 * Plays a player's season story as a timed series of fragment pages, then shows an end screen with
 * replay and share options. On create it locks orientation, reads the player id and year from the
 * intent, wires the touch and click handlers, clears a story cache when it may, and requests the
 * data from the API. The parsed PriteNoModel decides which pages the TabPagerAdapter gets.
 * StoriesProgressView times each page and calls onNext, onPrev and onComplete, which move a pager
 * that cannot be swiped. Each page's fragment is bound to the model the first time it is shown,
 * and sharing turns each page's rendered file into a content URI.
 */
package com.norvirex.norvirex.priteno

import android.Manifest
import android.animation.Animator
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import androidx.core.content.FileProvider
import androidx.viewpager.widget.ViewPager
import com.norvirex.android.view.PullDownLayout
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.login.PlayerProfileActivity
import com.norvirex.norvirex.model.PriteNoModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.teresaholfeld.stories.StoriesProgressView
import androidx.appcompat.app.AppCompatActivity
import app.adapter.TabPagerAdapter
import app.core.main.api.ApiCallManager
import app.api.service.ApiCallback
import app.search.Analytics
import app.util.AppUtils
import app.util.FeatureUtils
import app.priteno.stories.PlayerStoriesFragment
import app.priteno.stories.StoriesInsightsFragment
import app.priteno.stories.PriteNoStoryFragment
import app.priteno.stories.PriteNoStoryFragment2
import app.priteno.stories.PriteNoStoryFragment3
import java.io.File
import kotlinx.android.synthetic.main.activity_player_yearly_innings.*
import org.apache.commons.io.FileUtils
import androidx.core.content.ContextCompat

/**
 * Registered as the storiesView listener, so the progress bar's timer, not swiping, decides when
 * pages change.
 */
class PlayerPriteNoActivityKt : AppCompatActivity(), StoriesProgressView.StoriesListener {

    /**
     * Built in setupStoryPager only after a successful API response, so it stays null until then;
     * the share paths, onNext and restart check it for that reason.
     */
    var storiesAdapter: TabPagerAdapter? = null
    /**
     * This field and the five below are filled once in onStoryPageSelected and act as "already
     * bound" markers, so a fragment is given the model on its first selection only.
     */
    var battingFragment: PriteNoStoryFragment3? = null
    var bowlingFragment: PriteNoStoryFragment3? = null
    var gamificationFragment: PriteNoStoryFragment2? = null
    var awardsFragment: PriteNoStoryFragment? = null
    var highlightsFragment: PriteNoStoryFragment? = null
    var insightFragment: StoriesInsightsFragment? = null
    /**
     * Index of the visible page, kept in step with viewPagerStories by onNext, onPrev and the
     * restart handler.
     */
    var storyIndex = 0
    /**
     * Parsed API response, null until fetchPriteNoData succeeds; every reader uses safe calls or
     * defaults.
     */
    var priteNoModel: PriteNoModel? = null
    private var gestureDetector: GestureDetector? = null

    /**
     * Set to null by readIntentExtras when the intent carries no extras.
     */
    var playerId: Int? = 0
    /**
     * Sent with the API request and put into the share text; replaced by the intent's "year" extra
     * when there is one.
     */
    private var year = "2019"

    // Moves to the next story page, wrapping back to the first one
    override fun onNext() {
        storyIndex++
        if (storiesAdapter != null && storyIndex == storiesAdapter!!.count) {
            storyIndex = 0
        }
        viewPagerStories.currentItem = storyIndex
    }

    // Moves back to the previous story page
    override fun onPrev() {
        storyIndex--
        if (storyIndex < 0) {
            storyIndex = 0
        }
        viewPagerStories.currentItem = storyIndex
    }


    /**
     * Called when the last progress segment ends. It swaps the main content for the finish panel
     * and loads a background image and an end animation from the network.
     */
    override fun onComplete() {
        rtlFinishContent.visibility = View.VISIBLE
        ivBg.visibility = View.VISIBLE
        AppUtils.loadImage(this, "https://cdn.example/android_resources/innings_white_bg.png", ivBg, true, true, -1, false, null, "", "")

        animateViewVisibility(rtlMainContent, R.anim.view_slide_out, false)
        animateViewVisibility(rtlFinishContent, R.anim.view_slide_in, true)

        // A failed animation load is swallowed so the finish panel still shows.
        try {
            AppUtils.loadLottieAnimation(this, lottieView, "https://cdn.example/android_resources/end_of_innings.json")
        } catch (e: Exception) {

        }

        //Play animation after 1.5 sec delay
        Handler().postDelayed(object : Runnable {
            override fun run() {
                // The delayed runnable may fire after the user has left, so it skips playing once
                // the activity is finishing.
                if (!isFinishing) {
                    lottieView.playAnimation()
                }
            }
        }, 1500)
    }

    /**
     * Starts the animation, and ViewVisibilityAnimationListener sets the view VISIBLE or GONE only
     * when the animation ends.
     */
    fun animateViewVisibility(view: View, animationId: Int, visibility: Boolean) {
        val animation = AnimationUtils.loadAnimation(this, animationId)
        animation.setAnimationListener(ViewVisibilityAnimationListener(view, visibility))
        view.startAnimation(animation)
    }

    /**
     * Attached to the pager in setupStoryPager: a finger down pauses the timer and lifting it
     * resumes. Other actions return false and are not consumed.
     */
    val storyTouchListener: View.OnTouchListener = object : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            com.orhanobut.logger.Logger.d("event " + event.action)
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    storiesView.pause()
                    return true
                }

                MotionEvent.ACTION_UP -> {
                    storiesView.resume()
                    return true
                }
            }
            return false
        }
    }

    /**
     * Uses synthetic view references, so it must run after setContentView, as onCreate does.
     */
    private fun setupListeners() {
        // One detector serves both tap zones, since it only reports single taps.
        gestureDetector =
            GestureDetector(this, SingleTapListener())
        next.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // The detector is asked first, so a single tap skips forward (skip) before the
                // down/up branches below can only pause or resume.
                if (gestureDetector!!.onTouchEvent(event)) {
                    storiesView.skip()
                    return true
                }
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        storiesView.pause()
                        return true
                    }

                    MotionEvent.ACTION_UP -> {
                        storiesView.resume()
                        return true
                    }
                }
                return false
            }
        })
        previous.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // Same as the next zone, but a tap goes back one story (reverse).
                if (gestureDetector!!.onTouchEvent(event)) {
                    storiesView.reverse()
                    return true
                }
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        storiesView.pause()
                        return true
                    }

                    MotionEvent.ACTION_UP -> {
                        storiesView.resume()
                        return true
                    }
                }
                return false
            }
        })

        // The argument picks the path: true shares to a fixed messaging-app package, false to the
        // general share sheet.
        btnShare.setOnClickListener {
            checkStoragePermissionAndShare(false)
        }

        btnShareWhatsApp.setOnClickListener {
            checkStoragePermissionAndShare(true)
        }

        // Restarts playback from page 0. destroy stops the old run, then count, duration and
        // listener are set again before startStories. Example: storyDuration 5 gives 5000 ms per
        // page, and a null model or duration falls back to 10000 ms.
        tvStartAgain.setOnClickListener {
            rtlFinishContent.visibility = View.GONE
            rtlShare.visibility = View.GONE
            rtlMainContent.visibility = View.VISIBLE

            storyIndex = 0
            storiesView.destroy()
            viewPagerStories.currentItem = 0
            if (storiesAdapter != null) {
                val mStoriesCount = storiesAdapter!!.count
                storiesView.setStoriesCount(mStoriesCount)
            }
            storiesView.setStoryDuration(((priteNoModel?.storyDuration
                ?: 10) * 1000).toLong())
            storiesView.setStoriesListener(this)
            storiesView.startStories()

            try {
                Analytics.getInstance(this).logEvent("start_again_story")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // The share panel only slides in once the end animation has finished.
        lottieView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                rtlShare.visibility = View.VISIBLE
                animateViewVisibility(rtlShare, R.anim.item_animation_from_bottom, true)
            }

            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {
            }

        })

        // Pulling down pauses the timer, a cancelled pull resumes it, and a completed pull closes
        // the activity.
        haulerView.setCallback(object : PullDownLayout.Callback {
            override fun onPull(progress: Float) {
            }

            override fun onPullCancel() {
                if (storiesView != null) {
                    storiesView.resume()
                }
            }

            override fun onPullComplete() {
                finish()
            }

            override fun onPullStart() {
                if (storiesView != null) {
                    storiesView.pause()
                }
            }

        })
    }

    /**
     * Returning true from onSingleTapUp makes onTouchEvent report true when a tap is lifted, which
     * the two zones turn into skip or reverse.
     */
    inner class SingleTapListener : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            return true
        }
    }

    /**
     * Back always reports RESULT_OK to the caller before finishing.
     */
    override fun onBackPressed() {
        setResult(RESULT_OK)
        finish()
    }

    /**
     * Below API 23 storage access is granted at install, so sharing starts at once. On newer
     * versions without the permission, a dialog is shown whose action button requests it with code
     * 103, and no share starts in that branch.
     */
    private fun checkStoragePermissionAndShare(isWhatsApp: Boolean) {
        if (Build.VERSION.SDK_INT < 23) {
            if (isWhatsApp) {
                shareStoriesOnWhatsApp()
            } else {
                shareStoriesElsewhere()
            }

        } else {

            // Check permission
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                if (isWhatsApp) {
                    shareStoriesOnWhatsApp()
                } else {
                    shareStoriesElsewhere()
                }
            } else {
                val onClickListener = View.OnClickListener {
                    if (it.id == R.id.btnAction) {
                        //ask for permission
                        requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 103)
                    }
                }

                AppUtils.showAlertDialog(this, R.drawable.files_graphic, getString(R.string.permission_title),
                        getString(R.string.file_permission_msg_story), getString(R.string.im_ok), getString(R.string.not_now), onClickListener, false)
            }
        }
    }

    /**
     * For code 103, a grant restarts the stories through the restart button's handler and shows a
     * message for 7000 ms. No share is started here, and a refusal only shows a notice.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {

            103 -> {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    tvStartAgain.callOnClick()
                    FeatureUtils.showBottomWarningBarFor(this, getString(R.string.story_restart_info_msg), 7000)
                } else {
                    FeatureUtils.showBottomSuccessBar(this, getString(R.string.permission_not_granted))
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        lockOrientation()
        super.onCreate(savedInstanceState)

        Analytics.getInstance(this)

        setContentView(R.layout.activity_player_yearly_innings)

        // Keeps the screen awake while pages advance on their own.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Order matters: fetchPriteNoData needs playerId and year from readIntentExtras, and the
        // listeners need the layout set above.
        readIntentExtras()
        setupListeners()

        cleanCacheAndFetch()
    }

    override fun onPause() {
        super.onPause()

        // Pausing, resuming and destroying the progress view keeps its timer in step with the
        // activity lifecycle.
        if (storiesView != null) {
            storiesView.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (storiesView != null) {
            storiesView.resume()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (storiesView != null) {
            storiesView.destroy()
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private fun lockOrientation() {
        try {
            // On API level O the orientation is left unspecified; every other level is locked to
            // portrait.
            requestedOrientation = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O)
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            else
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Page 0 is always PlayerStoriesFragment, and the rest are added in fixed order only for model
     * sections that are not null. Example: a model with only batting and award gives 3 pages:
     * PlayerStoriesFragment, batting, awards.
     */
    private fun setupStoryPager() {
        storiesAdapter = TabPagerAdapter(supportFragmentManager, 0)

        storiesAdapter!!.addFragment(PlayerStoriesFragment(), "")

        if (priteNoModel?.batting != null) {
            storiesAdapter!!.addFragment(PriteNoStoryFragment3.newInstance("batting"), "")
        }

        if (priteNoModel?.bowling != null) {
            storiesAdapter!!.addFragment(PriteNoStoryFragment3.newInstance("bowling"), "")
        }

        if (priteNoModel?.gamificationList != null) {
            storiesAdapter!!.addFragment(PriteNoStoryFragment2.newInstance("gamification_list"), "")
        }

        if (priteNoModel?.award != null) {
            storiesAdapter!!.addFragment(PriteNoStoryFragment.newInstance("awards"), "")
        }

        if (priteNoModel?.highlight != null) {
            storiesAdapter!!.addFragment(PriteNoStoryFragment.newInstance("highlights"), "")
        }

        if (priteNoModel?.insight != null) {
            storiesAdapter!!.addFragment(StoriesInsightsFragment.create(), "")
        }

        viewPagerStories.adapter = storiesAdapter
        // Keeps every page alive, so getCachedFragment can return each one for binding and
        // sharing.
        viewPagerStories.offscreenPageLimit = storiesAdapter!!.count

        viewPagerStories.clipToPadding = false
        // Swiping is off, so pages change only through the progress callbacks and restart.
        viewPagerStories.setPagingEnabled(false)
        viewPagerStories.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                onStoryPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })

        // The segment count equals the page count, which the wrap check in onNext depends on.
        storiesView.setStoriesCount(storiesAdapter!!.count)
        storiesView.setStoryDuration(((priteNoModel?.storyDuration
            ?: 10) * 1000).toLong())
        storiesView.setStoriesListener(this)
        storiesView.startStories()

        viewPagerStories.setOnTouchListener(storyTouchListener)

    }

    private fun readIntentExtras() {
        // If there are no extras, playerId is null, and the playerId!! in fetchPriteNoData
        // would then throw.
        playerId = if (intent.extras != null) intent.extras!!.getInt("playerId") else null
        year = intent?.extras?.getString("year") ?: "2019"
    }

    /**
     * Binds model data to a page when it is selected. PlayerStoriesFragment matches no branch and
     * is not bound here. The first two branches record the fragment only after its activity check
     * passes, while the last two record it before that check.
     */
    private fun onStoryPageSelected(position: Int) {
        println(" position $position")

        val fragment = storiesAdapter?.getCachedFragment(position)

        when {
            fragment is PriteNoStoryFragment3 -> {
                if (fragment.activity != null) {
                    // The type tested here is the string passed to newInstance in setupStoryPager,
                    // which tells apart the two pages of the same class.
                    if (fragment.getInningsType().contains("batting") && battingFragment == null) {
                        battingFragment = fragment
                        fragment.bindInningsData(priteNoModel)
                    } else if (fragment.getInningsType().contains("bowling") && bowlingFragment == null) {
                        bowlingFragment = fragment
                        fragment.bindInningsData(priteNoModel)
                    }
                }
            }

            fragment is PriteNoStoryFragment -> {
                if (fragment.activity != null) {
                    if (fragment.getInningsType().contains("awards") && awardsFragment == null) {
                        awardsFragment = fragment
                        fragment.populateStory(priteNoModel)
                    } else if (fragment.getInningsType().contains("highlights") && highlightsFragment == null) {
                        highlightsFragment = fragment
                        fragment.populateStory(priteNoModel)
                    }
                }
            }

            fragment is PriteNoStoryFragment2 -> {
                if (gamificationFragment == null) {
                    gamificationFragment = fragment
                    if (gamificationFragment!!.activity != null) {
                        gamificationFragment?.bindInningsData(priteNoModel)
                    }
                }
            }

            fragment is StoriesInsightsFragment -> {
                if (insightFragment == null) {
                    insightFragment = fragment
                    if (insightFragment!!.activity != null) {
                        insightFragment?.bindInsights(priteNoModel)
                    }
                }
            }
        }

    }

    /**
     * On error it logs, opens PlayerProfileActivity for the same player and closes this one. On
     * success it parses data into PriteNoModel, builds the pager and sets the thank-you text.
     */
    private fun fetchPriteNoData() {

        ApiCallManager.enqueue("getInningsOfData", NorviRex.apiClient.getInningsOfData(AppUtils.getDeviceId(this), NorviRex.getApp().accessToken2, playerId!!, year), object : ApiCallback {
            override fun onApiResponse(err: ErrorResponse?, result: BaseResponse?) {

                if (err != null) {
                    com.orhanobut.logger.Logger.d("err $err")
                    val intent = Intent(this@PlayerPriteNoActivityKt, PlayerProfileActivity::class.java)
                    intent.putExtra("playerId", playerId!!)
                    startActivity(intent)
                    finish()

                    return
                }

                val gson = Gson()
                val jsonElement = result?.data as JsonObject

                com.orhanobut.logger.Logger.d("getInningsOfData $jsonElement")

                // The JSON is turned back into a string so Gson can map it onto PriteNoModel.
                priteNoModel = gson.fromJson(jsonElement.toString(), PriteNoModel::class.java)

                setupStoryPager()
                tvThankYouMessage.text = priteNoModel?.thankYouMessage
            }
        })
    }

    /**
     * Data is fetched in every branch; the cache is cleared only below API 23 or when storage
     * permission is already granted.
     */
    private fun cleanCacheAndFetch() {
        if (Build.VERSION.SDK_INT < 23) {
            //Directly call delete cache method
            deleteStoryCacheDir()
            fetchPriteNoData()
        } else {
            // Check permission
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                //Now if permission granted then delete file cache if permission not granted then not delete but continue with fetch story data
                deleteStoryCacheDir()
                fetchPriteNoData()

            } else {
                //Not granted means we can not delete cache so just fetch story data
                fetchPriteNoData()
            }
        }
    }

    /**
     * Delete story image cache directory when user grant permission for story feature.
     */
    private fun deleteStoryCacheDir() {
        try {
            // Path is the external storage root, then the package name, then StoryCache.
            val root = Environment.getExternalStorageDirectory().toString() + File.separator + packageName + File.separator + "StoryCache"
            val rootDir = File(root)
            com.orhanobut.logger.Logger.d("root Dir " + rootDir.absoluteFile)
            if (rootDir.exists()) {
                com.orhanobut.logger.Logger.d("Delete Dir")
                com.orhanobut.logger.Logger.d("Delete Dir is " + rootDir.delete())
                // Any failure while deleting is swallowed, so the fetch that follows still runs.
                com.orhanobut.logger.Logger.d("Delete Dir is is  " + FileUtils.deleteDirectory(rootDir))
            }

        } catch (e: Exception) {
        }
    }

    /**
     * Collects one URI per page that has a rendered file. Pages without one are skipped, so the
     * list can be shorter than the page count. PriteNoStoryFragment3 exposes getImageFile, and the
     * others getStoryFile.
     */
    private fun shareStoriesOnWhatsApp() {
        if (storiesAdapter != null) {
            val fileUriArray = ArrayList<Uri>()
            for (i in 0 until storiesAdapter!!.count) {
                val fragment = storiesAdapter?.getCachedFragment(i)
                when (fragment) {
                    is PriteNoStoryFragment3 -> {
                        if (fragment.getImageFile() != null) {
                            fileUriArray.add(getShareUri(fragment.getImageFile()!!))
                        }
                    }

                    is PriteNoStoryFragment2 -> {
                        if (fragment.getStoryFile() != null) {
                            fileUriArray.add(getShareUri(fragment.getStoryFile()!!))
                        }
                    }

                    is PriteNoStoryFragment -> {
                        if (fragment.getStoryFile() != null) {
                            fileUriArray.add(getShareUri(fragment.getStoryFile()!!))
                        }
                    }

                    is StoriesInsightsFragment -> {
                        if (fragment.getStoryFile() != null) {
                            fileUriArray.add(getShareUri(fragment.getStoryFile()!!))
                        }
                    }
                }
            }

            // Targets the first package if it is installed, otherwise the second.
            var whatsAppPackage = "com.whatsapp"
            if (!AppUtils.isPackageInstalled("com.whatsapp", this))
                whatsAppPackage = "com.whatsapp.w4b"

            // The share text is a string resource formatted with the year.
            AppUtils.shareImageFiles(this, getString(R.string.whats_app_share_story, year), fileUriArray, whatsAppPackage)
            try {
                Analytics.getInstance(this).logEvent("share_story_WA")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Builds the same URI list as the messaging-app path, but passes the model's share message and
     * an empty package name.
     */
    private fun shareStoriesElsewhere() {

        if (storiesAdapter != null) {
            val fileUriArray = ArrayList<Uri>()
            for (i in 0 until storiesAdapter!!.count) {
                val fragment = storiesAdapter?.getCachedFragment(i)
                when (fragment) {
                    is PriteNoStoryFragment3 -> {
                        if (fragment.getImageFile() != null) {
                            fileUriArray.add(getShareUri(fragment.getImageFile()!!))
                        }
                    }

                    is PriteNoStoryFragment2 -> {
                        if (fragment.getStoryFile() != null) {
                            fileUriArray.add(getShareUri(fragment.getStoryFile()!!))
                        }
                    }

                    is PriteNoStoryFragment -> {
                        if (fragment.getStoryFile() != null) {
                            fileUriArray.add(getShareUri(fragment.getStoryFile()!!))
                        }
                    }

                    is StoriesInsightsFragment -> {
                        if (fragment.getStoryFile() != null) {
                            fileUriArray.add(getShareUri(fragment.getStoryFile()!!))
                        }
                    }
                }
            }

            AppUtils.shareImageFiles(this, priteNoModel?.shareMessage, fileUriArray, "")

            try {
                Analytics.getInstance(this).logEvent("share_story_elsewhere")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun getShareUri(file: File): Uri {
        // Builds a content URI whose authority is the application package name plus ".provider".
        return FileProvider.getUriForFile(this, applicationContext.packageName + ".provider", file)
    }

}
