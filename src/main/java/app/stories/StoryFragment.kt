/*
 * Shows a story as a series of timed cards. The story named in the fragment arguments is fetched
 * from the API, and each section found in the JSON response becomes a child fragment in a pager. A
 * progress bar of 10-second segments then moves the pager through the StoriesListener callbacks.
 * The pager is set up only inside the response callback, because the bar's segment count comes
 * from the adapter built there. Save state, hash and bottom text from the response are kept in
 * fields and pushed into the visible card by refreshFragment, both on page change and after a save
 * toggle, while touches and a pull-down gesture pause, resume or close the host activity.
 */
package app.stories

import android.os.Handler
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.OnTouchListener
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.norvirex.android.view.PullDownLayout
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.StoryHome
import com.norvirex.norvirex.story.StoryDetailActivityKt
import com.google.gson.Gson
import com.teresaholfeld.stories.StoriesProgressView

import com.orhanobut.logger.Logger
import app.util.CricUtils
import app.search.Analytics
import app.adapter.TabPagerAdapter
import app.api.service.ApiCallback
import app.api.service.ApiClient

import kotlinx.android.synthetic.main.activity_player_yearly_innings.*

import org.json.JSONException

/**
 * Acts as the progress bar's listener: onNext and onPrev move the pager, and onComplete hands
 * control to the host activity.
 */
class StoryFragment : Fragment(), StoriesProgressView.StoriesListener {
    /**
     * Read from the launching activity's intent. True fetches a saved story by its id; false
     * fetches it by type code and type id.
     */
    private var isSaveStory = false
    /**
     * From is_story_save, where 1 means saved. toggleSave flips it between 0 and 1 and passes it
     * on to the cards.
     */
    var saveState = 0
    /**
     * From is_story_save_enable. The JVM getter is renamed so it does not clash with the explicit
     * getSaveEnabled method below.
     */
    @get:JvmName("saveEnabledValue") var saveEnabled = 0

    var pagerAdapter: TabPagerAdapter? = null
    /**
     * Index of the card on screen, kept in step with the pager by onNext, onPrev, the start-again
     * button and restoreProgress.
     */
    var currentIndex: Int = 0
    private var gestureDetector: GestureDetector? = null
    private var story: StoryHome? = null
    private var bottomText = ""
    /**
     * hash_code from the response, handed unchanged to whichever card is refreshed.
     */
    private var storyHash = ""
    /**
     * The story's _id from the response. toggleSave sends it, so it is only filled once the fetch
     * has answered.
     */
    var storyId = ""
    /**
     * The getter is renamed for the same reason as saveEnabled, because getShareText is declared
     * explicitly.
     */
    @get:JvmName("shareTextValue") var shareText = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.activity_player_yearly_innings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts the fetch. Its response arrives later, so the listeners bound next are already in
        // place when the pager is set up.
        initFromArguments()
        bindListeners()
    }

    private fun initFromArguments() {
        story = arguments?.getParcelable("extra_story")
        // The save flag comes from the activity's intent, not from the fragment arguments.
        // activity!! throws if the fragment is not attached.
        isSaveStory = activity!!.intent.getBooleanExtra("extra_is_save_story", false)
        story?.data
        loadStories()
    }

    fun getSaveEnabled(): Int = saveEnabled

    /** The match summary card's name for the same flag: its heart shows when the story may be saved. */
    fun getShowHighlight(): Int = saveEnabled

    fun getShareText(): String = shareText

    /**
     * Joins a fixed prefix with the story's type code and type id, separated by slashes. The
     * result is appended to share_text when the response is parsed.
     */
    fun buildShareUrl(): String {
        return " https://app.example/story/" + story?.typeCode + "/" + story?.typeId
    }

    fun loadStories() {
        // Both branches use story!!, so a missing story argument throws here before any request is
        // sent.
        val call = if (isSaveStory) {
            NorviRex.api.getSaveStoryDetail(
                CricUtils.getAuthKey(
                    activity
                ),
                NorviRex.getApp().accessToken2,
                story!!.id
            )
        } else {
            NorviRex.api.getStoryDetail(
                CricUtils.getAuthKey(
                    activity
                ),
                NorviRex.getApp().accessToken2,
                story!!.typeCode,
                story!!.typeId
            )
        }
        ApiClient.enqueue(
            "get_stories", call, object : ApiCallback {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // The answer can arrive after the fragment is detached; returning here keeps
                    // activity and childFragmentManager from being used then.
                    if (!isAdded)
                        return
                    // Any error shows a message and closes the host activity with its result, so
                    // no cards are built.
                    if (err != null) {
                        Logger.d("err $err")
                        CricUtils.showMessage(activity, err.message, 1, true)
                        (activity as StoryDetailActivityKt).finishWithResult()
                        return
                    }
                    Logger.d("stories detail response $response")
                    try {
                        // A null body object skips all of the work below, leaving the pager
                        // without an adapter and the bar without a count.
                        val jsonObject = response!!.jsonObject
                        val baseResponse = Gson()
                        if (jsonObject != null) {
                            // optString gives an empty string when share_text is missing, so the
                            // share text is then only the built URL.
                            shareText = jsonObject.optString("share_text") + buildShareUrl()
                            storyId = jsonObject.optString("_id")
                            saveEnabled = jsonObject.optInt("is_story_save_enable")
                            saveState = jsonObject.optInt("is_story_save")
                            storyHash = jsonObject.optString("hash_code")
                            bottomText = jsonObject.optString("bottom_text")

                            // optInt gives 0 when type_id is missing, and every card receives this
                            // value as match_id.
                            val match_id = jsonObject.optInt("type_id")
                            // A new adapter is built for each response. Cards are added in the
                            // fixed order below, so a response holding only summary and award
                            // yields two cards, at index 0 and 1.
                            pagerAdapter = TabPagerAdapter(childFragmentManager, 0)

                            var mBundle = Bundle()

                            // Each section becomes a card only when it is present as a JSON
                            // object; its JSON text reaches the card under filter_data_list.
                            if (jsonObject.optJSONObject("summary") != null) {
                                mBundle = Bundle()
                                mBundle.putInt("match_id", match_id)
                                mBundle.putString(
                                    "filter_data_list",
                                    jsonObject.optJSONObject("summary").toString()
                                )
                                pagerAdapter!!.addFragmentWithArguments(
                                    StoryMatchSummaryCardFragment(),
                                    mBundle,
                                    ""
                                )
                            }
                            if (jsonObject.optJSONObject("best_performances") != null) {
                                mBundle = Bundle()
                                mBundle.putInt("match_id", match_id)
                                mBundle.putString(
                                    "filter_data_list",
                                    jsonObject.optJSONObject("best_performances").toString()
                                )
                                pagerAdapter!!.addFragmentWithArguments(
                                    StoryBestPerformerFragment(),
                                    mBundle,
                                    ""
                                )
                            }
                            if (jsonObject.optJSONObject("badges") != null) {
                                mBundle = Bundle()
                                mBundle.putInt("match_id", match_id)
                                // Badges and moment of match use the same card class; my_badges
                                // tells them apart, true here and false for moment of match.
                                mBundle.putBoolean("my_badges", true)
                                mBundle.putString(
                                    "filter_data_list",
                                    jsonObject.optJSONObject("badges").toString()
                                )
                                pagerAdapter!!.addFragmentWithArguments(
                                    StoryMatchBadgesFragment(),
                                    mBundle,
                                    ""
                                )
                            }
                            if (jsonObject.optJSONObject("award") != null) {
                                mBundle = Bundle()
                                mBundle.putInt("match_id", match_id)
                                mBundle.putString(
                                    "filter_data_list",
                                    jsonObject.optJSONObject("award").toString()
                                )
                                pagerAdapter!!.addFragmentWithArguments(
                                    StoryMatchAwardsFragment(),
                                    mBundle,
                                    ""
                                )
                            }
                            if (jsonObject.optJSONObject("quick_insights_statements") != null) {
                                mBundle = Bundle()
                                mBundle.putInt("match_id", match_id)
                                // Insights and match officials use the same card class, told apart
                                // by extra_is_official, which is false here and true for
                                // officials.
                                mBundle.putBoolean("extra_is_official", false)
                                mBundle.putString(
                                    "filter_data_list",
                                    jsonObject.optJSONObject("quick_insights_statements").toString()
                                )
                                pagerAdapter!!.addFragmentWithArguments(
                                    StoryMatchInsightsFragment(),
                                    mBundle,
                                    ""
                                )
                            }
                            if (jsonObject.optJSONObject("moment_of_match") != null) {
                                mBundle = Bundle()
                                mBundle.putInt("match_id", match_id)
                                mBundle.putBoolean("my_badges", false)
                                mBundle.putString(
                                    "filter_data_list",
                                    jsonObject.optJSONObject("moment_of_match").toString()
                                )
                                pagerAdapter!!.addFragmentWithArguments(
                                    StoryMatchBadgesFragment(),
                                    mBundle,
                                    ""
                                )
                            }
                            if (jsonObject.optJSONObject("match_official") != null) {
                                mBundle = Bundle()
                                mBundle.putInt("match_id", match_id)
                                mBundle.putString(
                                    "filter_data_list",
                                    jsonObject.optJSONObject("match_official").toString()
                                )
                                mBundle.putBoolean("extra_is_official", true)
                                pagerAdapter!!.addFragmentWithArguments(
                                    StoryMatchInsightsFragment(),
                                    mBundle,
                                    ""
                                )
                            }
                            // Runs only after every card is added, because setupViewPager reads
                            // the adapter's count for the progress bar.
                            setupViewPager()
                        }
                    } catch (e: JSONException) {
                        // A parse failure is printed and leaves the pager without an adapter.
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        )

    }

    private fun bindListeners() {
        // One detector serves both tap zones. Because TapListener claims single tap-ups,
        // onTouchEvent is true only on the ACTION_UP of a quick tap. A quick tap's ACTION_DOWN
        // still pauses, and its ACTION_UP goes to the tap branch instead of resume.
        gestureDetector = GestureDetector(activity, TapListener())
        // A tap skips to the next story; holding pauses progress until release
        next.setOnTouchListener(object : OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // isTap!! cannot fail here, because gestureDetector is assigned just above before
                // any touch arrives.
                val isTap = gestureDetector?.onTouchEvent(event)
                return if (isTap!!) {
                    storiesView.skip()
                    true
                } else
                    when (event?.action) {
                        // Returning true on ACTION_DOWN keeps the rest of the gesture, including
                        // ACTION_UP, coming to this listener.
                        MotionEvent.ACTION_DOWN -> {
                            storiesView.pause()
                            return true
                        }
                        MotionEvent.ACTION_UP -> {
                            storiesView.resume()
                            return true
                        }
                        else -> false
                    }
            }
        })
        // A tap goes back to the previous story; holding pauses progress until release
        previous.setOnTouchListener(object : OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                val isTap = gestureDetector?.onTouchEvent(event)
                return if (isTap!!) {
                    storiesView.reverse()
                    true
                } else
                    when (event?.action) {
                        // Same pause and resume handling as in the next zone, so a held press on
                        // either side freezes the current card.
                        MotionEvent.ACTION_DOWN -> {
                            storiesView.pause()
                            return true
                        }
                        MotionEvent.ACTION_UP -> {
                            storiesView.resume()
                            return true
                        }
                        else -> false
                    }
            }
        })

        // Restarts from the first card. It hides the finish and share panels, resets the index and
        // the pager, destroys the bar, then gives it the adapter's count and this fragment as
        // listener again before starting.
        tvStartAgain.setOnClickListener {
            rtlFinishContent.visibility = View.GONE
            rtlShare.visibility = View.GONE
            rtlMainContent.visibility = View.VISIBLE
            currentIndex = 0
            storiesView.destroy()
            viewPagerStories.currentItem = 0

            if (pagerAdapter != null) {
                val count: Int = pagerAdapter!!.count
                storiesView.setStoriesCount(count)
            }
            storiesView.setStoriesListener(this)
            storiesView.startStories()
            // Analytics errors are caught here, so they cannot interrupt a restart that has
            // already taken place.
            try {
                Analytics.getInstance(activity).logEvent("start_again_story")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Pulling down pauses the bar; cancelling the pull resumes it, and completing the pull
        // closes the host activity with its result.
        haulerView.setCallback(object : PullDownLayout.Callback {
            override fun onPullCancelled() {
                storiesView?.resume()
            }

            override fun onPullComplete() {
                (activity as StoryDetailActivityKt).finishWithResult()
            }

            override fun onPull(progress: Float) {

            }

            override fun onPullStarted() {
                storiesView?.pause()
            }
        })
    }

    /**
     * Attaches the cards to the pager and prepares the bar. Pages then change when onNext, onPrev,
     * the start-again button or restoreProgress set currentItem.
     */
    private fun setupViewPager() {
        viewPagerStories.adapter = pagerAdapter
        // Keeps one card on each side of the visible one alive in the pager.
        viewPagerStories.offscreenPageLimit =
            1
        viewPagerStories.clipToPadding = false
        viewPagerStories.setPagingEnabled(false)

        viewPagerStories.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                // Each page change pushes the current save state, hash and bottom text into the
                // card now shown.
                refreshFragment(position)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })

        // The bar gets one segment per card; if the adapter is null, the count is left as it was.
        if (pagerAdapter != null) {
            val count: Int = pagerAdapter!!.count
            storiesView.setStoriesCount(count)
        }
        // 10 seconds
        storiesView.setStoryDuration(10_000)
        storiesView.setStoriesListener(this)
        viewPagerStories.setOnTouchListener(touchListener)
        // refreshFragment skips cards that are not yet attached, so the first card is filled after
        // 500 ms instead of at once. The isAdded check drops this step if the fragment has left in
        // the meantime.
        Handler().postDelayed({
            if (isAdded) {
                refreshFragment(0)
                if (activity is StoryDetailActivityKt)
                    (activity as StoryDetailActivityKt).hideProgress()
            }
        }, 500)
    }

    /**
     * Starts the bar at the saved index and shows the matching card, so the progress and the page
     * agree.
     */
    fun restoreProgress() {
        storiesView.startStories(currentIndex)
        viewPagerStories.currentItem = currentIndex
    }

    /**
     * Finds the live card for the index and passes it saveState, storyHash and bottomText through
     * that card type's own method. A card that is not created or not attached is left alone.
     */
    private fun refreshFragment(index: Int) {
        println(" position $index")
        val fragment = pagerAdapter?.getCachedFragment(index)
        if (fragment != null && fragment.activity != null) {
            when {
                fragment is StoryMatchSummaryCardFragment -> {
                    fragment.updateActionViews(saveState, storyHash, bottomText)
                }
                fragment is StoryBestPerformerFragment -> {
                    fragment.setFooterData(saveState, storyHash, bottomText)
                }
                fragment is StoryMatchBadgesFragment -> {
                    fragment.updateHeader(saveState, storyHash, bottomText)
                }
                fragment is StoryMatchInsightsFragment -> {
                    fragment.updateHeader(saveState, storyHash, bottomText)
                }
                fragment is StoryMatchAwardsFragment -> {
                    fragment.updateHeader(saveState, storyHash, bottomText)
                }
            }
        }
    }

    /**
     * Called by the bar when a segment ends or is skipped. Past the last card the index wraps, so
     * with 3 cards index 2 becomes 3 and then 0.
     */
    override fun onNext() {
        currentIndex++
        if (pagerAdapter != null && currentIndex == pagerAdapter!!.count)
            currentIndex = 0

        viewPagerStories.currentItem = currentIndex
    }

    /**
     * Clamps at the first card instead of wrapping: going back from card 0 stays on card 0.
     */
    override fun onPrev() {
        currentIndex--

        if (currentIndex < 0) {
            currentIndex = 0
        }
        viewPagerStories.currentItem = currentIndex
    }

    /**
     * After the last segment, the host activity decides what happens next.
     */
    override fun onComplete() {
        (activity as StoryDetailActivityKt).onComplete()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The ?. skips the call when the view lookup gives null at this point.
        storiesView?.destroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The bar follows the fragment's lifecycle, resuming here and pausing in onPause.
     */
    override fun onResume() {
        super.onResume()
        storiesView?.resume()
    }

    override fun onPause() {
        super.onPause()
        storiesView?.pause()
    }

    // Pauses story progress while the pager is pressed
    private val touchListener = OnTouchListener { v, event ->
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
        false
    }

    /**
     * Sends "unsave" when saveState is 1 and "save" otherwise. On success it flips saveState
     * locally and refreshes the visible card; on an error it only logs, and saveState stays as it
     * was.
     */
    fun toggleSave() {
        var apiService = NorviRex.api
        ApiClient.enqueue(
            "like-unlike-post",
            apiService.saveStory(
                CricUtils.getAuthKey(activity),
                NorviRex.getApp().accessToken2,
                storyId,
                if (saveState == 1) "unsave" else "save"
            ), object : ApiCallback {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // As in loadStories, an answer arriving after detach is dropped before any
                    // view is touched.
                    if (!isAdded)
                        return
                    if (err != null) {
                        Logger.d("err $err")
                        return
                    }
                    try {
                        Logger.d("save story response$response")
                        // The new state is derived locally rather than read from the response, for
                        // example 1 becomes 0 after an unsave.
                        saveState = if (saveState == 1) 0 else 1
                        refreshFragment(viewPagerStories.currentItem)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * Claiming onSingleTapUp is what lets the tap-zone handlers tell a quick tap from a held
     * press.
     */
    internal inner class TapListener : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(event: MotionEvent): Boolean {
            return true
        }

    }
}

/** The match story cards name their host, this story pager, by this name. */
typealias StoryMatchResultFragment = StoryFragment
