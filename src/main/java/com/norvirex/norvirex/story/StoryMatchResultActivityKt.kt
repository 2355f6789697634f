/*
 * Plays a match-result story full screen. It fetches the story detail once and builds one fragment
 * page for each section found in the JSON. A non-swipeable ViewPager shows the pages, and a
 * StoriesProgressView timer moves through them. The timer's onNext/onPrev callbacks move
 * currentIndex and the pager together. Tapping the next and previous overlays skips or reverses
 * the timer, and holding them pauses it. The calls run in order: onCreate reads extras and wires
 * listeners, onPostResume starts the single fetch, and the response callback fills the adapter
 * before setupStories binds it.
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
import android.view.animation.AnimationUtils
import androidx.viewpager.widget.ViewPager
import com.norvirex.android.view.PullDownLayout
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.StoryHome
import com.google.gson.Gson
import com.teresaholfeld.stories.StoriesProgressView
import app.util.CricUtils
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.search.Analytics
import app.stories.StoryBestPerformerFragment
import app.stories.StoryMatchAwardsFragment
import app.stories.StoryMatchBadgesFragment
import app.stories.StoryMatchInsightsFragment
import app.stories.StoryMatchSummaryCardFragment
import app.adapter.TabPagerAdapter
import kotlinx.android.synthetic.main.activity_player_yearly_innings.*
import org.json.JSONException
import androidx.appcompat.app.AppCompatActivity

class StoryMatchResultActivityKt : AppCompatActivity(), StoriesProgressView.StoriesListener {
    private var adapter: TabPagerAdapter? = null
    /**
     * Index of the page on screen. onNext/onPrev keep it in step with the progress view, and the
     * start-again button resets it to 0.
     */
    private var currentIndex: Int = 0
    private var gestureDetector: GestureDetector? = null
    /**
     * Makes fetchStories run only on the first onPostResume, not each time the activity comes back
     * to the foreground.
     */
    private var dataRequested = false
    /**
     * Read from the intent. When true, the saved-story endpoint (looked up by story id) is used
     * instead of the regular one (looked up by type code and type id).
     */
    private var isSaveStory = false
    /**
     * Taken from the response's hash_code and only stored here.
     */
    private var storyHashCode: String? = null
    /**
     * Read from the extra_story parcelable. fetchStories dereferences it with !!, so the intent
     * has to carry it before the fetch runs.
     */
    private var storyHome: StoryHome? = null

    /**
     * Loads the animation resource and runs it on the view. VisibilityAnimationListener sets
     * VISIBLE or GONE only when the animation ends, so isShow decides the final state.
     */
    fun animateView(view: View, anim: Int, isShow: Boolean) {
        val animation = AnimationUtils.loadAnimation(this, anim)
        animation.setAnimationListener(VisibilityAnimationListener(view, isShow))
        view.startAnimation(animation)
    }

    fun setupListeners() {
        // The detector returns true only for a single tap-up. A quick tap therefore skips or
        // reverses, while a press-and-hold only pauses and then resumes.
        gestureDetector = GestureDetector(this, SingleTapListener())
        next.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                // A completed tap skips to the next segment. Otherwise DOWN pauses the timer and
                // UP resumes it, so holding the next area freezes the story.
                if (gestureDetector?.onTouchEvent(event)!!) {
                    storiesView.skip()
                    return true
                }
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // pause
                        storiesView.pause()
                        return true
                    }
                    MotionEvent.ACTION_UP -> {
                        // resume
                        storiesView.resume()
                        return true
                    }
                    else -> return false
                }
            }
        })

        previous.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                // Same as the next handler, except that a tap steps the progress view back one
                // segment.
                if (gestureDetector?.onTouchEvent(event)!!) {
                    storiesView.reverse()
                    return true
                }
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // pause
                        storiesView.pause()
                        return true
                    }
                    MotionEvent.ACTION_UP -> {
                        // resume
                        storiesView.resume()
                        return true
                    }
                    else -> return false
                }
            }
        })

        // Restarts the story from the finish screen. It hides the finish and share panels, rewinds
        // the index and pager to 0, and rebuilds the progress view with the adapter's page count
        // before starting it again.
        tvStartAgain.setOnClickListener {
            rtlFinishContent.visibility = View.GONE
            rtlShare.visibility = View.GONE
            rtlMainContent.visibility = View.VISIBLE
            setCurrentIndex(0)
            // destroy runs before setStoriesCount and startStories, so the progress view is
            // rebuilt from scratch rather than resumed mid-way.
            storiesView.destroy()
            viewPagerStories.currentItem = 0
            getAdapter()?.let {
                storiesView.setStoriesCount(it.count)
            }
            storiesView.setStoriesListener(this@StoryMatchResultActivityKt)
            storiesView.startStories()
            // Analytics failures are only printed, so logging cannot stop the restart.
            try {
                val logger = Analytics.getLogger(this)
                logger.logEvent("start_again_story")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // When the lottie animation ends, the share panel is made visible and slides in from the
        // bottom.
        lottieView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                rtlShare.visibility = View.VISIBLE
                animateView(rtlShare, R.anim.item_animation_from_bottom, true)
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })


        // Starting a pull-down pauses the timer, cancelling it resumes the timer, and a completed
        // pull closes the story.
        haulerView.setCallback(object : PullDownLayout.Callback {
            override fun onPullStarted() {
                if (storiesView != null)
                    storiesView.pause()
            }

            override fun onPullProgress(p0: Float) {
            }

            override fun onPullClosed() {
                CricUtils.closeStory(this@StoryMatchResultActivityKt)
            }

            override fun onPullCancelled() {
                if (storiesView != null)
                    storiesView.resume()
            }
        })
    }

    /**
     * Queues one request tagged get_stories. On error the activity finishes; on success it builds
     * the adapter and starts playback.
     */
    fun fetchStories() {
        // Saved stories are looked up by storyHome id, others by type code and type id. Both
        // requests send the same two access tokens.
        val call = if (isSaveStory)
           NorviRex.api.getSaveStoryDetail(CricUtils.getAccessToken(this@StoryMatchResultActivityKt), NorviRex.getInstance().accessToken2, storyHome!!.id)
         else
            NorviRex.api.getStoryDetail(
                CricUtils.getAccessToken(this@StoryMatchResultActivityKt), NorviRex.getInstance().accessToken2,
                storyHome!!.typeCode, storyHome!!.typeId
            )
        ApiClient.enqueue(
            "get_stories", call, object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                    // Any error ends the activity without showing content.
                    error?.let {
                        com.orhanobut.logger.Logger.d("err " + error)
                        finish()
                        return
                    }
                    com.orhanobut.logger.Logger.d("stories detail response " + response)
                    try {
                        // If jsonObject is null, no pages are built and setupStories is not
                        // called. A JSONException is only printed.
                        val jsonObject = response!!.jsonObject
                        Gson()
                        if (jsonObject != null) {
                            setShareText(jsonObject.optString("share_text"))
                            setStoryId(jsonObject.optString("_id"))
                            setStorySaveEnabled(jsonObject.optInt("is_story_save_enable"))
                            setStorySaved(jsonObject.optInt("is_story_save"))
                            storyHashCode = jsonObject.optString("hash_code")
                            // type_id is passed to every page as match_id. optInt yields 0 when
                            // the key is missing.
                            val matchId = jsonObject.optInt("type_id")
                            // A new adapter is made for each response. Pages are added in a fixed
                            // order: summary, best performances, badges, award, insights, moment
                            // of match, officials. Each is added only if its JSON object exists,
                            // so a response with only summary and award gives two pages.
                            setAdapter(TabPagerAdapter(supportFragmentManager, 0))
                            Bundle()
                            if (jsonObject.optJSONObject("summary") != null) {
                                val bundle = Bundle()
                                bundle.putInt("match_id", matchId)
                                bundle.putString(
                                    "filter_data_list",
                                    jsonObject.optJSONObject("summary").toString()
                                )
                                getAdapter()!!.addFragmentWithArguments(
                                    StoryMatchSummaryCardFragment(),
                                    bundle,
                                    ""
                                )
                            }

                            if (jsonObject.optJSONObject("best_performances") != null) {
                                val bundle = Bundle()
                                bundle.putInt("match_id", matchId)
                                bundle.putString(
                                    "filter_data_list",
                                    jsonObject.optJSONObject("best_performances").toString()
                                )
                                getAdapter()!!.addFragmentWithArguments(
                                    StoryBestPerformerFragment(),
                                    bundle,
                                    ""
                                )
                            }

                            // Badges and moment_of_match both use StoryMatchBadgesFragment. Their
                            // arguments differ only in the my_badges flag: true here, false below.
                            if (jsonObject.optJSONObject("badges") != null) {
                                val bundle = Bundle()
                                bundle.putInt("match_id", matchId)
                                bundle.putBoolean("my_badges", true)
                                bundle.putString(
                                    "filter_data_list",
                                    jsonObject.optJSONObject("badges").toString()
                                )
                                getAdapter()!!.addFragmentWithArguments(
                                    StoryMatchBadgesFragment(),
                                    bundle,
                                    ""
                                )
                            }

                            if (jsonObject.optJSONObject("award") != null) {
                                val bundle = Bundle()
                                bundle.putInt("match_id", matchId)
                                bundle.putString(
                                    "filter_data_list",
                                    jsonObject.optJSONObject("award").toString()
                                )
                                getAdapter()!!.addFragmentWithArguments(StoryMatchAwardsFragment(), bundle, "")
                            }

                            // Insights and match_official both use StoryMatchInsightsFragment,
                            // told apart by extra_is_official false or true.
                            if (jsonObject.optJSONObject("quick_insights_statements") != null) {
                                val bundle = Bundle()
                                bundle.putInt("match_id", matchId)
                                bundle.putBoolean("extra_is_official", false)
                                bundle.putString(
                                    "filter_data_list",
                                    jsonObject.optJSONObject("quick_insights_statements").toString()
                                )
                                getAdapter()!!.addFragmentWithArguments(
                                    StoryMatchInsightsFragment(),
                                    bundle,
                                    ""
                                )
                            }

                            if (jsonObject.optJSONObject("moment_of_match") != null) {
                                val bundle = Bundle()
                                bundle.putInt("match_id", matchId)
                                bundle.putBoolean("my_badges", false)
                                bundle.putString(
                                    "filter_data_list",
                                    jsonObject.optJSONObject("moment_of_match").toString()
                                )
                                getAdapter()!!.addFragmentWithArguments(
                                    StoryMatchBadgesFragment(),
                                    bundle,
                                    ""
                                )
                            }

                            if (jsonObject.optJSONObject("match_official") != null) {
                                val bundle = Bundle()
                                bundle.putInt("match_id", matchId)
                                bundle.putString(
                                    "filter_data_list",
                                    jsonObject.optJSONObject("match_official").toString()
                                )
                                bundle.putBoolean("extra_is_official", true)
                                getAdapter()!!.addFragmentWithArguments(
                                    StoryMatchInsightsFragment(),
                                    bundle,
                                    ""
                                )
                            }
                            // Runs only after all pages are added, because setupStories takes the
                            // progress-view count and the offscreen limit from the adapter count.
                            setupStories()
                        }

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        )
    }

    /**
     * extra_story is read only when extras exist. extra_is_save_story defaults to false.
     */
    fun readIntentExtras() {
        intent.extras?.let {
            storyHome = it.getParcelable("extra_story")
        }
        isSaveStory = intent.getBooleanExtra("extra_is_save_story", false)
    }

    fun setShareText(shareText: String?) {

    }

    fun setStoryId(storyId: String?) {

    }

    fun setStorySaveEnabled(isStorySaveEnable: Int) {

    }

    fun setStorySaved(isStorySaved: Int) {

    }

    /**
     * Logs the position and looks up the cached fragment for it. Called on each page change and
     * once shortly after startup.
     */
    private fun selectStory(position: Int) {
        println(" position $position")
        adapter?.getCachedFragment(position)
    }

    fun getAdapter(): TabPagerAdapter? = adapter

    fun setAdapter(adapter: TabPagerAdapter?) {
        this.adapter = adapter
    }

    fun setCurrentIndex(currentIndex: Int) {
        this.currentIndex = currentIndex
    }

    /**
     * Android O (API 26) gets -1 instead of a portrait lock. Any exception from the request is
     * printed and ignored.
     */
    fun applyOrientation() {
        try {
            requestedOrientation = when (Build.VERSION.SDK_INT) {
                Build.VERSION_CODES.O -> -1
                else -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Advances with wrap-around. With 3 pages, index 2 becomes 3, which equals the count, so it
     * resets to 0.
     */
    override fun onNext() {
        ++currentIndex
        getAdapter()?.let {
            if (currentIndex == it.count) {
                // this is last slide
                currentIndex = 0
            }
        }
        viewPagerStories.currentItem = currentIndex
    }

    /**
     * Stops at the first page: from 0 it stays at 0 instead of wrapping to the end.
     */
    override fun onPrev() {
        if (--currentIndex < 0) currentIndex = 0
        viewPagerStories.currentItem = currentIndex
    }

    /**
     * Binds the filled adapter to the pager and starts the timer with one segment per page.
     */
    private fun setupStories() {
        viewPagerStories.adapter = adapter
        // An offscreen limit equal to the page count keeps every page attached, so stepping back
        // and forth does not recreate fragments.
        viewPagerStories.offscreenPageLimit = adapter!!.count
        viewPagerStories.clipToPadding = false
        viewPagerStories.setPagingEnabled(false)
        viewPagerStories.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                selectStory(position)
            }
        })
        getAdapter()?.let {
            storiesView.setStoriesCount(it.count)
        }
        // Each segment lasts 10000 ms before onNext fires.
        storiesView.setStoryDuration(10000)
        storiesView.setStoriesListener(this)
        storiesView.startStories()
        viewPagerStories.setOnTouchListener(pagerTouchListener)
        // ViewPager does not call onPageSelected for the first page, so page 0 is selected by hand
        // after 500 ms.
        Handler().postDelayed({ selectStory(0) }, 500)
    }

    /**
     * Pressing the pager itself pauses the timer and releasing resumes it. Other actions return
     * false so they are not consumed.
     */
    private val pagerTouchListener: View.OnTouchListener = object : View.OnTouchListener {
        override fun onTouch(view: View, event: MotionEvent): Boolean {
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
     * Back and reaching the end of the last segment (onComplete below) both close the story
     * through the same helper.
     */
    override fun onBackPressed() {
        CricUtils.closeStory(this@StoryMatchResultActivityKt)
    }

    override fun onComplete() {
        CricUtils.closeStory(this@StoryMatchResultActivityKt)
    }

    /**
     * The orientation request comes before super.onCreate. Listeners are attached here, but data
     * waits for onPostResume.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        applyOrientation()
        super.onCreate(savedInstanceState)
        Analytics.getLogger(this)
        setContentView(R.layout.activity_player_yearly_innings)
        // Keeps the screen on while the story plays without touch input.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        readIntentExtras()
        setupListeners()
    }

    /**
     * Releases the progress view when the activity ends.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (storiesView != null)
            storiesView.destroy()
    }

    /**
     * Pausing here and resuming in onResume keeps the timer from running while the activity is in
     * the background.
     */
    override fun onPause() {
        super.onPause()
        if (storiesView != null)
            storiesView.pause()
    }

    /**
     * The fetch starts on the first post-resume only, after the layout and listeners exist.
     */
    override fun onPostResume() {
        super.onPostResume()
        com.orhanobut.logger.Logger.d("onPostResume")
        if (!dataRequested) {
            dataRequested = true
            fetchStories()
        }
    }

    override fun onResume() {
        super.onResume()
        if (storiesView != null)
            storiesView.resume()
    }

    /**
     * Consumes single tap-ups so that the detector's onTouchEvent returns true for a tap. The next
     * and previous handlers act on that result.
     */
    inner class SingleTapListener : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            return true
        }
    }
}
