/*
 * Shows the pages of one story entry and steps through them with a timed progress bar. Once the
 * view exists, it reads the StoryHome from the arguments and requests its detail from either the
 * saved or the regular endpoint. From the returned JSON array it builds a TabPagerAdapter with one
 * child fragment per element. configureViewPager then binds that adapter to a pager that cannot be
 * swiped and to a StoriesProgressView, whose onNext, onPrev and onComplete callbacks move
 * pageIndex and the pager. storyId and saveState describe the selected item and are shared by
 * updateFragmentForPage and likeStory. The host activity is cast to StoryDetailActivityKt in
 * several places.
 */
package app.stories

import android.annotation.SuppressLint
import android.animation.Animator
import android.os.Bundle
import android.os.Handler
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.adapter.TabPagerAdapter
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.util.AppUtils
import com.airbnb.lottie.LottieAnimationView
import com.norvirex.android.view.CustomViewPager
import com.norvirex.android.view.PullDownLayout
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.StoryHome
import com.norvirex.norvirex.story.StoryDetailActivityKt
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import com.teresaholfeld.stories.StoriesProgressView
import com.teresaholfeld.stories.StoriesProgressView.StoriesListener
import org.json.JSONArray
import org.json.JSONException
import retrofit2.Call
import unnamed.StoryDetailCommon

class StoryViewerFragment : Fragment(), StoriesListener {
    private var pagerAdapter: TabPagerAdapter? = null
    /**
     * Index of the shown page; the pager follows it. onNext wraps it to 0 after the last page and
     * onPrev clamps it at 0.
     */
    private var pageIndex = 0
    private var gestureDetector: GestureDetector? = null
    private var storyHome: StoryHome? = null
    /**
     * Selects the endpoint in loadStories; readArguments overwrites it from the host intent before
     * each request.
     */
    var isSavedStory = false
    /**
     * storyId and saveState hold the _id and is_story_save of the last selected item; saveState 1
     * means saved, and likeStory sends "unsave" for 1 and "save" for anything else.
     */
    var storyId = ""
    var saveState = 0
    /**
     * The raw response array; its indices match the pager pages because loadStories adds one
     * fragment per element, in order.
     */
    private var storyItems: JSONArray? = null

    /**
     * Attached to the pager in configureViewPager, so holding a finger on a page pauses the timer
     * and lifting it resumes. Returning true on ACTION_DOWN is what lets the later ACTION_UP reach
     * this listener; every other action returns false.
     */
    val touchListener: View.OnTouchListener = object : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            Logger.d("event " + event.action)
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Pause timer
                    requireView().findViewById<StoriesProgressView>(R.id.storiesView).pause()
                    return true
                }
                MotionEvent.ACTION_UP -> {
                    // Resume timer
                    requireView().findViewById<StoriesProgressView>(R.id.storiesView).resume()
                    return true
                }
            }
            return false
        }
    }

    /**
     * When the animation ends, VisibilityAnimationListener sets the view to VISIBLE if visible is
     * true, otherwise to GONE.
     */
    fun animateView(view: View, anim: Int, visible: Boolean) {
        val animation =
            AnimationUtils.loadAnimation(activity, anim)
        animation.setAnimationListener(VisibilityAnimationListener(view, visible))
        view.startAnimation(animation)
    }

    /**
     * Needs the inflated view, so it runs from onViewCreated; the one gestureDetector is shared by
     * the next and previous touch areas.
     */
    fun setupTouchListeners() {
        gestureDetector = GestureDetector(
            activity,
            SingleTapListener()
        )
        requireView().findViewById<View>(R.id.next).setOnTouchListener(object : View.OnTouchListener {
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
                // SingleTapListener leaves onDown at its default of false, so a press first falls
                // through to pause; on the up of a tap the detector returns true and skip runs
                // instead of resume.
                val isTap = gestureDetector?.onTouchEvent(motionEvent)
                if (isTap!!) {
                    requireView().findViewById<StoriesProgressView>(R.id.storiesView).skip()
                    return true
                }
                when (motionEvent?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Pause timer
                        requireView().findViewById<StoriesProgressView>(R.id.storiesView).pause()
                        return true
                    }
                    MotionEvent.ACTION_UP -> {
                        // Resume timer
                        requireView().findViewById<StoriesProgressView>(R.id.storiesView).resume()
                        return true
                    }
                }
                return false
            }
        })
        requireView().findViewById<View>(R.id.previous).setOnTouchListener(object : View.OnTouchListener {
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
                // Same flow as the next area, but a tap calls reverse, which leads
                // StoriesProgressView to call onPrev.
                val isTap = gestureDetector?.onTouchEvent(motionEvent)
                if (isTap!!) {
                    requireView().findViewById<StoriesProgressView>(R.id.storiesView).reverse()
                    return true
                }
                when (motionEvent?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Pause timer
                        requireView().findViewById<StoriesProgressView>(R.id.storiesView).pause()
                        return true
                    }
                    MotionEvent.ACTION_UP -> {
                        // Resume timer
                        requireView().findViewById<StoriesProgressView>(R.id.storiesView).resume()
                        return true
                    }
                }
                return false
            }
        })

        // When the Lottie animation ends, the share layout is slid in from the bottom.
        requireView().findViewById<LottieAnimationView>(R.id.lottieView).addAnimatorListener(object :
            Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator?) {
            }

            override fun onAnimationEnd(p0: Animator?) {
                // The layout is made visible before the animation starts so the slide can be seen;
                // the listener sets VISIBLE again at its end.
                requireView().findViewById<RelativeLayout>(R.id.rtlShare).visibility = View.VISIBLE
                animateView(
                    requireView().findViewById(R.id.rtlShare),
                    R.anim.item_animation_from_bottom,
                    true
                );
            }

            override fun onAnimationCancel(p0: Animator?) {
            }

            override fun onAnimationRepeat(p0: Animator?) {
            }

        });
        // Starting a pull pauses the timer, cancelling it resumes, and a full pull finishes the
        // host activity. view? is used because these callbacks do not go through requireView.
        requireView().findViewById<PullDownLayout>(R.id.haulerView).setCallback(object :
            PullDownLayout.Callback {
            override fun onPullStarted() {
                if (view?.findViewById<StoriesProgressView>(R.id.storiesView) != null)
                    view?.findViewById<StoriesProgressView>(R.id.storiesView)?.pause()
            }

            @SuppressLint("RestrictedApi")
            override fun onPullCancelled() {
                if (view?.findViewById<StoriesProgressView>(R.id.storiesView) != null)
                    view?.findViewById<StoriesProgressView>(R.id.storiesView)?.resume()
            }

            override fun onPullProgress(f: Float) {}
            @SuppressLint("RestrictedApi")
            override fun onPullDismissed() {
                (activity as StoryDetailActivityKt).finishWithResult()
            }
        })
    }

    /**
     * A nested class rather than an inner one, so it holds only the view and the flag, not the
     * fragment.
     */
    class VisibilityAnimationListener(private val view: View, private val visible: Boolean) :
        Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {}
        override fun onAnimationEnd(animation: Animation) {
            view.visibility = if (visible) View.VISIBLE else View.GONE
        }

        override fun onAnimationRepeat(animation: Animation) {}
    }


    /**
     * Called by StoriesProgressView after reverse; for example, pageIndex 0 becomes -1 and is
     * clamped back to 0.
     */
    override fun onPrev() {
        Logger.d("onPrev")

        --pageIndex
        if (pageIndex < 0) pageIndex = 0
        requireView().findViewById<CustomViewPager>(R.id.viewPagerStories).currentItem = pageIndex
    }

    val storiesAdapter: TabPagerAdapter?
        get() = pagerAdapter

    /**
     * Joins typeCode and typeId with a slash after a fixed prefix; with a null storyHome, string
     * templating yields the text "null" for both parts.
     */
    fun getShareUrl(): String {
        return " https://stories.example/story/" + storyHome?.typeCode + "/" + storyHome?.typeId
    }

    /**
     * Maps typeCode to a page type: 1 news, 2 poll, 3 quiz, 8 to 20 general card, and null for any
     * other value. Types 6 and 22 are built directly in loadStories. Throws if storyHome is null.
     */
    fun createStoryFragment(): Fragment? {
        return if (storyHome!!.typeCode == 1) {
            NewsStoryFragment()
        } else if (storyHome!!.typeCode == 2) {
            PollStoryFragment()
        } else if (storyHome!!.typeCode == 3) {
            QuizCardFragment()
        } else if (storyHome!!.typeCode >= 8 && storyHome!!.typeCode <= 20) {
            StoryGeneralCardFragment()
        } else {
            null
        }
    }

    /**
     * Requires storyHome and the API client to be non-null. Two access tokens are sent: one from
     * AppUtils and one from the application singleton.
     */
    fun loadStories() {
        val call: Call<JsonObject?>?
        if (isSavedStory) {
            call = NorviRex.api!!.getSaveStoryDetail(
                AppUtils.getAccessToken(
                    activity
                ), NorviRex.getInstance().accessToken2, storyHome!!.id
            )
        } else {
            call = NorviRex.api!!.getStoryDetail(
                AppUtils.getAccessToken(
                    activity
                ), NorviRex.getInstance().accessToken2, storyHome!!.typeCode,
                storyHome!!.typeId
            )
        }
        ApiClient.request("get_stories", call, object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                // The response can arrive after the fragment is detached. Touching views or
                // activity then would fail, so the result is dropped.
                if (!isAdded) {
                    return
                }

                if (err != null) {
                    Logger.d("err $err")
                    // On an error the message is shown and the host activity is closed, so no
                    // empty viewer stays on screen.
                    AppUtils.showMessage(activity, err.message, 1, true)
                    (activity as StoryDetailActivityKt).finishWithResult()
                    return
                }
                Logger.d("stories detail response $response")

                try {
                    val gson = Gson()
                    // A null response throws here and ends up in the generic catch below.
                    val jsonArray: JSONArray? = response!!.jsonArray
                    if (jsonArray != null) {
                        // Each response builds a fresh adapter and replaces storyItems, so an
                        // earlier page set is discarded.
                        pagerAdapter = TabPagerAdapter(childFragmentManager, 0);
                        storyItems = jsonArray
                        var args = Bundle();
                        // For example, an array of 3 elements yields pages 0, 1 and 2, and later a
                        // progress count of 3.
                        for (i in 0 until jsonArray.length()) {
                            // Top performers story
                            if (getStoryHome()!!.typeCode == 6) {
                                // Types 6 and 22 pass each element to their fragment as a JSON
                                // string under filter_data_list, with no Gson parsing.
                                var argsi = Bundle();
                                argsi.putString("filter_data_list", jsonArray.optJSONObject(i).toString());
                                pagerAdapter!!.addFragmentWithArguments(
                                    StoryTopPerformersFragment(),
                                    argsi,
                                    "")
                            // Last week performance story
                            } else if (getStoryHome()!!.typeCode == 22) {
                                var argsi = Bundle();
                                argsi.putString("filter_data_list", jsonArray.optJSONObject(i).toString());
                                pagerAdapter!!.addFragmentWithArguments(
                                    LastWeekPerformanceFragment(),
                                    argsi,
                                    "")
                            } else {
                                // Other types parse the element into StoryDetailCommon and pass it
                                // as a parcelable. When createStoryFragment returns null, the !!
                                // throws, the generic catch hides the progress, and the pager is
                                // never configured.
                                val commonResponse = gson.fromJson<StoryDetailCommon>(jsonArray.optJSONObject(i).toString(),
                                    StoryDetailCommon::class.java)
                                var args = Bundle();
                                args.putParcelable("extra_story_detail", commonResponse)
                                pagerAdapter!!.addFragmentWithArguments(
                                    createStoryFragment()!!,
                                    args,
                                    "")
                            }
                        }
                        // Runs only after every page is added, so the count given to the progress
                        // bar is final.
                        configureViewPager();
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    // Unlike the JSONException branch, this branch also hides the host's progress
                    // indicator.
                    e.printStackTrace()
                    if (activity is StoryDetailActivityKt)
                        (activity as StoryDetailActivityKt).hideProgress()
                }
            }
        })
    }

    fun getStoryHome(): StoryHome? {
        return storyHome
    }

    fun readArguments() {
        // storyHome comes from the fragment arguments, but the saved-story flag is read from the
        // host activity's intent. readArguments must run after attach, because activity
        // is dereferenced with !!.
        storyHome = arguments?.getParcelable("extra_story")
        isSavedStory = activity!!.intent.getBooleanExtra("extra_is_save_story", false)
        val storyData = storyHome?.data
        // Each call starts a new request, and onViewCreated calls this every time the view is
        // created.
        loadStories();
    }

    /**
     * Only onSingleTapUp is overridden, so the detector's onTouchEvent returns true only on the up
     * of a single tap.
     */
    inner class SingleTapListener : GestureDetector.SimpleOnGestureListener() {
        // Every single tap is reported, so the touch listeners treat it as a skip
        override fun onSingleTapUp(event: MotionEvent): Boolean {
            return true
        }
    }

    /**
     * Takes the storyId and saveState of the item at pos and pushes the saveState into the page at
     * pos if that page is one of the two heart-capable fragment types. Pages not yet created are
     * skipped because getCachedFragment gives no match.
     */
    fun updateFragmentForPage(pos: Int) {
        println(" position $pos")
        // If pos has no element, optJSONObject gives null and storyId and saveState keep their
        // previous values.
        storyItems?.optJSONObject(pos)?.let { storyId = it.optString("_id"); saveState = it.optInt("is_story_save") }
        val currentFragment: Fragment? = pagerAdapter?.getCachedFragment(pos)
        if (currentFragment is StoryTopPerformersFragment) {
            currentFragment.updateHeartIcon(saveState)
        } else if (currentFragment is LastWeekPerformanceFragment) {
            currentFragment.setHeartState(saveState)
        }
    }

    /**
     * Acts on the storyId and saveState from the last updateFragmentForPage call; before the first
     * one, storyId is still the empty default.
     */
    fun likeStory() {
        val call = NorviRex.api!!.saveStory(
            AppUtils.getAccessToken(
                activity
            ), NorviRex.getInstance().accessToken2, storyId,
            if (saveState == 1) "unsave" else "save"
        )
        ApiClient.request("like-unlike-post", call, object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, result: BaseResponse?) {
                if (!isAdded) {
                    return
                }
                if (err != null) {
                    Logger.d("err $err")
                    return
                }
                try {
                    Logger.d("save story response$result")
                    // The local state is toggled only after the server accepts the call. The
                    // request sent "unsave" when saveState was 1, so flipping 1 <-> 0 here mirrors
                    // that action; the shown item keeps it for when its page comes back.
                    if (saveState == 1) {
                        saveState = 0
                    } else {
                        saveState = 1
                    }
                    // Writes the new state back into storyItems at the current pager item, so
                    // updateFragmentForPage reads the updated flag when that page is selected
                    // again. put can throw JSONException, which the catch below handles.
                    storyItems?.optJSONObject(requireView().findViewById<CustomViewPager>(R.id.viewPagerStories).currentItem)?.put("is_story_save", saveState)
                    val currentFragment: Fragment?
                    currentFragment = pagerAdapter?.getCachedFragment(requireView().findViewById<CustomViewPager>(R.id.viewPagerStories).currentItem)
                    // The cached fragment at the current item gets the new heart state; other page
                    // types ignore it.
                    if (currentFragment is StoryTopPerformersFragment) {
                        (pagerAdapter?.getCachedFragment((requireView().findViewById<CustomViewPager>(
                            R.id.viewPagerStories).currentItem)) as StoryTopPerformersFragment).updateHeartIcon(
                            saveState)
                    } else if (currentFragment is LastWeekPerformanceFragment) {
                        (pagerAdapter?.getCachedFragment((requireView().findViewById<CustomViewPager>(
                            R.id.viewPagerStories).currentItem)) as LastWeekPerformanceFragment).setHeartState(
                            saveState)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Replaces the adapter reference only; the pager is rebound only by configureViewPager, and
     * loadStories overwrites this field.
     */
    fun setPagerAdapter(pagerAdapter: TabPagerAdapter?) {
        this.pagerAdapter = pagerAdapter
    }

    fun configureViewPager() {
        requireView().findViewById<CustomViewPager>(R.id.viewPagerStories).adapter = pagerAdapter
        requireView().findViewById<CustomViewPager>(R.id.viewPagerStories).offscreenPageLimit = 1

        requireView().findViewById<CustomViewPager>(R.id.viewPagerStories).clipToPadding = false

        // Disable swiping
        requireView().findViewById<CustomViewPager>(R.id.viewPagerStories).setPagingEnabled(false)
        // Each page selection refreshes storyId and saveState and pushes the heart state into that
        // page.
        requireView().findViewById<CustomViewPager>(R.id.viewPagerStories).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                updateFragmentForPage(position)
            }
        })

        // The progress bar gets one segment per adapter page.
        val maxStories = pagerAdapter?.count
        if (maxStories != null)
            requireView().findViewById<StoriesProgressView>(R.id.storiesView).setStoriesCount(maxStories)

        // Each segment lasts 10000 ms, so an unpaused page advances after ten seconds.
        requireView().findViewById<StoriesProgressView>(R.id.storiesView).setStoryDuration(
            10000)
        // This fragment receives onNext, onPrev and onComplete from the progress bar.
        requireView().findViewById<StoriesProgressView>(R.id.storiesView).setStoriesListener(this)

        requireView().findViewById<CustomViewPager>(R.id.viewPagerStories).setOnTouchListener(touchListener)
        // Handler() binds to the calling thread's looper. After 500 ms, page 0 gets its state
        // directly, since no selection event is relied on for the first page, and the host's
        // progress is hidden. The isAdded check drops the task if the fragment has been detached
        // meanwhile.
        val handler = Handler()
        handler.postDelayed({
            if (!isAdded) return@postDelayed
            updateFragmentForPage(0)
            if (activity is StoryDetailActivityKt)
                (activity as StoryDetailActivityKt).hideProgress()
        }, 500)
    }

    /**
     * Starts the progress bar at pageIndex and moves the pager to the same page; it returns early
     * once detached.
     */
    fun setupPager() {
        if (!isAdded) return
        requireView().findViewById<StoriesProgressView>(R.id.storiesView)
                .startStories(pageIndex)
        requireView().findViewById<CustomViewPager>(R.id.viewPagerStories).currentItem = pageIndex
    }

    /**
     * For example, with 3 pages and pageIndex 2, the index becomes 3, equals the count, and wraps
     * to 0. With a null adapter the comparison never matches.
     */
    override fun onNext() {
        Logger.d("onNext")
        pageIndex = ++pageIndex
        if (pageIndex == pagerAdapter?.count) pageIndex = 0
        requireView().findViewById<CustomViewPager>(R.id.viewPagerStories).currentItem = pageIndex
    }

    /**
     * The end of the last segment is forwarded to the host activity, which must be
     * StoryDetailActivityKt.
     */
    override fun onComplete() {
        Logger.d("single complete")
        (activity as StoryDetailActivityKt).onComplete()
    }

    /**
     * readArguments starts the network request, and setupTouchListeners then wires the touch areas
     * while the response is still pending.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readArguments()
        setupTouchListeners()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view.
        return inflater.inflate(R.layout.activity_player_yearly_innings, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (view?.findViewById<StoriesProgressView>(R.id.storiesView) != null)
            view?.findViewById<StoriesProgressView>(R.id.storiesView)?.destroy()
    }

    override fun onDestroyView() {
        // destroy is called before super so the fragment's view is still available.
        view?.findViewById<StoriesProgressView>(R.id.storiesView)?.destroy()
        super.onDestroyView()
    }

    /**
     * Pausing here stops the timer from advancing while the fragment is not visible; onResume
     * resumes it.
     */
    override fun onPause() {
        super.onPause()
        if (view?.findViewById<StoriesProgressView>(R.id.storiesView) != null)
            view?.findViewById<StoriesProgressView>(R.id.storiesView)?.pause()
    }

    override fun onResume() {
        super.onResume()
        Logger.d("onResume")
        if (view?.findViewById<StoriesProgressView>(R.id.storiesView) != null)
            view?.findViewById<StoriesProgressView>(R.id.storiesView)?.resume()
    }
}
/**
 * Gives the class a second name that code can use interchangeably with StoryViewerFragment.
 */
typealias StoryCommonFragmentKt = StoryViewerFragment
