/*
 * Full-screen story player. It reads a StoryHome and a saved-story flag from the intent, and on
 * the first onPostResume fetches the story details. It then builds one fragment per JSON item into
 * a ViewPager. A StoriesProgressView times each page, and its onNext/onPrev/onComplete callbacks
 * move the pager through currentIndex or close the screen. Touches on the next and previous areas
 * skip or reverse a page on a tap and pause progress while held. A pull-down gesture, back or the
 * end of the last story finishes the activity. readIntentExtras must run before loadStories, which
 * dereferences storyHome with !!.
 */
package com.norvirex.norvirex.story

import android.animation.Animator
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.norvirex.android.view.PullDownLayout
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.StoryHome
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.teresaholfeld.stories.StoriesProgressView
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.search.Analytics
import app.stories.NewsStoryFragment
import app.stories.PollStoryFragment
import app.stories.QuizCardFragment
import app.stories.StoryTopPerformersFragment
import app.adapter.TabPagerAdapter
import app.util.CricUtils
import androidx.appcompat.app.AppCompatActivity
import kotlinx.android.synthetic.main.activity_player_yearly_innings.*
import org.json.JSONException
import retrofit2.Call
import unnamed.StoryDetailCommon

class StoryCommonActivityKt : AppCompatActivity(), StoriesProgressView.StoriesListener {

    var pagerAdapter: TabPagerAdapter? = null
    /**
     * Index of the page shown. Only onNext and onPrev change it, and both push it into the pager.
     */
    private var currentIndex: Int = 0
    private var gestureDetector: GestureDetector? = null

    var storyHome: StoryHome? = null
    /**
     * Chooses between the saved-story endpoint and the typed story endpoint in loadStories.
     */
    private var isSavedStory: Boolean = false
    private var storyId: String? = null
    /**
     * Rewritten for every type-6 item in the loop, so after loading it holds the last item's
     * value. notifyFragmentPosition passes it to each top-performers page.
     */
    private var saveStatus: Int = 0
    /**
     * onPostResume runs after every resume, so this flag keeps the story fetch to the first one.
     */
    private var isStoriesLoaded: Boolean = false


    /**
     * Holding on the pager pauses the progress bar and releasing resumes it. Other actions are not
     * consumed.
     */
    private val touchListener = View.OnTouchListener { _, event ->
        com.orhanobut.logger.Logger.d("event ${event.action}")
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                storiesView.pause()
                return@OnTouchListener true
            }

            MotionEvent.ACTION_UP -> {
                storiesView.resume()
                return@OnTouchListener true
            }
        }
        return@OnTouchListener false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // On API 26 the orientation is left unspecified; on every other level it is locked to
        // portrait.
        lockOrientation()
        super.onCreate(savedInstanceState)
        Analytics.trackScreen(this)
        setContentView(R.layout.activity_player_yearly_innings)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        readIntentExtras()
        setupTouchListeners()
    }

    override fun onResume() {
        super.onResume()
        com.orhanobut.logger.Logger.d("onResume")
        storiesView?.resume()
    }

    override fun onPostResume() {
        super.onPostResume()
        com.orhanobut.logger.Logger.d("onPostResume")
        if (!isStoriesLoaded) {
            isStoriesLoaded = true
            loadStories()
        }
    }

    fun loadStories() {
        var call: Call<JsonObject>? = null
        // A saved story is fetched by its id alone. Other stories are fetched by typeCode and
        // typeId.
        if (isSavedStory) {
            call = NorviRex.api.getSavedStoryDetail(CricUtils.getDeviceId(this), NorviRex.getApp().accessToken, storyHome!!.id)
        } else {
            call = NorviRex.api.getStoryDetail(CricUtils.getDeviceId(this), NorviRex.getApp().accessToken, storyHome!!.typeCode, storyHome!!.typeId)
        }
        ApiClient.makeCall("get_stories", call, object : ApiCallback {
            override fun onApiResponse(apiError: ErrorResponse?, baseResponse: BaseResponse?) {
                // Any API error closes the screen. A null jsonArray leaves the pager unbuilt.
                if (apiError == null) {
                    com.orhanobut.logger.Logger.d("stories detail response $baseResponse")
                    try {
                        val gson = Gson()
                        val jsonArray = baseResponse!!.jsonArray
                        if (jsonArray != null) {
                            pagerAdapter = TabPagerAdapter(supportFragmentManager, 0)
                            var i = 0
                            val s = Bundle()
                            while (i < jsonArray.length()) {
                                // Type 6 items go to StoryTopPerformersFragment as raw JSON
                                // strings. Every other type is parsed into StoryDetailCommon and
                                // passed as a parcelable to the fragment chosen by createFragment.
                                if (storyHome!!.typeCode == 6) {
                                    val bundle = Bundle()
                                    storyId = jsonArray.optJSONObject(i).optString("_id")
                                    saveStatus = jsonArray.optJSONObject(i).optInt("is_story_save")
                                    bundle.putString("filter_data_list", jsonArray.optJSONObject(i).toString())
                                    pagerAdapter!!.addFragmentWithArguments(StoryTopPerformersFragment(), bundle, "")
                                } else {
                                    val details = gson.fromJson(jsonArray.optJSONObject(i).toString(), StoryDetailCommon::class.java)
                                    val bundle = Bundle()
                                    bundle.putParcelable("extra_story_detail", details)
                                    pagerAdapter!!.addFragmentWithArguments(createFragment()!!, bundle, "")
                                }
                                i++
                            }
                            setupViewPager()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                } else {
                    com.orhanobut.logger.Logger.d("err $apiError")
                    finish()
                }
            }
        })
    }

    /**
     * Maps typeCode to a fragment: 1 gives news, 2 poll and 3 quiz. Any other code yields null.
     */
    private fun createFragment(): Fragment? {
        return when (storyHome!!.typeCode) {
            1 -> {
                NewsStoryFragment()
            }
            2 -> {
                PollStoryFragment()
            }
            3 -> {
                QuizCardFragment()
            }
            else -> {
                null
            }
        }
    }

    private fun setupViewPager() {
        viewPagerStories!!.adapter = pagerAdapter
        // Setting the limit to the page count keeps every story page attached instead of recreated
        // while stepping through them.
        viewPagerStories!!.offscreenPageLimit = pagerAdapter!!.count

        viewPagerStories!!.clipToPadding = false
        // Pages change only through currentItem set by onNext and onPrev.
        viewPagerStories!!.setPagingEnabled(false)

        viewPagerStories!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(position: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                notifyFragmentPosition(position)
            }
        })

        if (pagerAdapter != null) {
            storiesView.setStoriesCount(pagerAdapter!!.count)
        }
        // Each story segment runs 10000 ms, or 10 s.
        storiesView.setStoryDuration(10000)

        storiesView.setStoriesListener(this)
        storiesView.startStories()
        viewPagerStories!!.setOnTouchListener(touchListener)
        // ViewPager does not call onPageSelected for the initial page 0. This delayed call gives
        // the first page the same saveStatus update that later pages get on selection.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                notifyFragmentPosition(0)
            }
        }, 500)
    }

    /**
     * Only StoryTopPerformersFragment pages react. They receive saveStatus to set their heart
     * icon, and other fragment types are ignored.
     */
    private fun notifyFragmentPosition(position: Int) {
        println(" position $position")
        val fragment = pagerAdapter?.getCachedFragment(position)
        if (fragment is StoryTopPerformersFragment) {
            fragment.updateHeartIcon(saveStatus)
        }
    }


    /**
     * The gesture detector sees each event first. A single tap on "next" skips and one on
     * "previous" reverses, returning before the resume branch. Otherwise a press pauses progress
     * and a release resumes it.
     */
    fun setupTouchListeners() {
        gestureDetector = GestureDetector(this, SingleTapConsumer())
        next.setOnTouchListener { v, event ->
            if (gestureDetector!!.onTouchEvent(event)) {
                storiesView.skip()
                return@setOnTouchListener true
            }
            if (event?.action == MotionEvent.ACTION_DOWN) {
                storiesView.pause()
                return@setOnTouchListener true
            } else if (event?.action == MotionEvent.ACTION_UP) {
                storiesView.resume()
                return@setOnTouchListener true
            }
            false
        }

        previous.setOnTouchListener { v, event ->
            if (gestureDetector!!.onTouchEvent(event)) {
                storiesView.reverse()
                return@setOnTouchListener true
            }
            if (event?.action == MotionEvent.ACTION_DOWN) {
                storiesView.pause()
                return@setOnTouchListener true
            } else if (event?.action == MotionEvent.ACTION_UP) {
                storiesView.resume()
                return@setOnTouchListener true
            }
            false
        }

        // When the Lottie animation ends, the share layout becomes visible and slides in from the
        // bottom.
        lottieView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator?) {
                rtlShare.visibility = View.VISIBLE
                animateView(rtlShare, R.anim.item_animation_from_bottom, true)
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationStart(animation: Animator?) {

            }

            override fun onAnimationRepeat(animation: Animator?) {

            }
        })

        // Starting a pull pauses the progress bar and cancelling resumes it. A completed pull
        // finishes the activity.
        haulerView.setCallback(object : PullDownLayout.Callback {
            override fun onPullCancel() {
                storiesView?.resume()
            }

            override fun onPullComplete() {
                CricUtils.finishActivity(this@StoryCommonActivityKt)
            }

            override fun onPullStart() {
                storiesView?.pause()
            }

            override fun onPull(f: Float) {

            }
        })

    }

    /**
     * Plays the animation and, once it ends, leaves the view VISIBLE when visible is true or GONE
     * when false.
     */
    fun animateView(view: View, animation: Int, visible: Boolean) {
        val animation = AnimationUtils.loadAnimation(this, animation)
        val listener = VisibilityAnimationListener(view, visible)
        animation.setAnimationListener(listener)
        view.startAnimation(animation)
    }

    fun readIntentExtras() {
        val extra = intent.extras
        // A missing "extra_story" extra leaves storyHome null, and the flag defaults to false.
        storyHome = extra?.getParcelable("extra_story")
        isSavedStory = intent.getBooleanExtra("extra_is_save_story", false)
    }

    fun lockOrientation() {
        try {
            requestedOrientation = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            } else {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    class VisibilityAnimationListener(private val view: View, private val visible: Boolean) : Animation.AnimationListener {
        override fun onAnimationEnd(animation: Animation) {
            view.visibility = if (visible) View.VISIBLE else View.GONE
        }

        override fun onAnimationRepeat(animation: Animation) {
        }

        override fun onAnimationStart(animation: Animation) {
        }
    }

    /**
     * With 3 pages, index 2 becomes 3, which equals the count and wraps to 0. If pagerAdapter is
     * null the comparison never matches.
     */
    override fun onNext() {
        ++currentIndex
        // wrap around to the first story after the last one
        if (currentIndex == pagerAdapter?.count) {
            currentIndex = 0
        }
        viewPagerStories.currentItem = currentIndex
    }

    override fun onPrev() {
        // Stepping back from page 0 stays at 0 rather than wrapping to the last page.
        if (--currentIndex < 0) {
            currentIndex = 0
        }
        viewPagerStories.currentItem = currentIndex
    }

    /**
     * Fired after the last segment finishes, closing the player.
     */
    override fun onComplete() {
        CricUtils.finishActivity(this)
    }

    override fun onPause() {
        super.onPause()
        storiesView?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the progress view once the activity is gone.
        storiesView?.destroy()
    }

    inner class SingleTapConsumer : GestureDetector.SimpleOnGestureListener() {
        /**
         * Returning true makes the detector report single taps, which the next and previous
         * listeners turn into skip and reverse.
         */
        override fun onSingleTapUp(event: MotionEvent): Boolean {
            return true
        }
    }

    override fun onBackPressed() {
        // Back closes the screen through the same CricUtils.finishActivity path as a completed
        // pull and story completion.
        CricUtils.finishActivity(this)
    }
}
