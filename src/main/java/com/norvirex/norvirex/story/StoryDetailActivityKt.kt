/*
 * Shows a swipeable set of stories passed in through the launching intent under "extra_story",
 * with one pager page for each story whose typeCode has a matching fragment type. The list that
 * maps pages to stories lets showStory mark the right StoryHome as viewed when a page is selected,
 * even when some stories get no page. A page's fragment can call onComplete to move to the next
 * page, and that call closes the screen after the last page. Back and pull-down both finish with
 * the edited list as the result, so the caller gets the viewed flags.
 */
package com.norvirex.norvirex.story

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import app.search.Analytics
import app.adapter.TabPagerAdapter
import app.stories.StoryFragment
import app.stories.StoryViewerFragment
import app.util.AppUtils
import app.util.DepthPageTransformer
import com.norvirex.android.view.PullDownLayout
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.StoryHome
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_player_yearly_innings.*

class StoryDetailActivityKt : AppCompatActivity() {

    // Page index last passed to showStory; onComplete reads it to decide whether a next page
    // exists.
    private var currentPosition = 0
    private var stories = ArrayList<StoryHome>()
    // Maps each pager position to its index in stories, since skipped typeCodes make the two
    // differ: types [4, 5, 1] give pages 0 and 1 mapped to indices 0 and 2.
    private val pageStoryIndex = ArrayList<Int>()
    var pagerAdapter: TabPagerAdapter? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        lockOrientation()
        super.onCreate(savedInstanceState)
        Analytics.attach(this)
        // Must run before loadStories and setupPullDown, which both use synthetic view references
        // from this layout.
        setContentView(R.layout.activity_player_yearly_innings)

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        loadStories()
        setupPullDown()
    }

    fun lockOrientation() {
        try {
            requestedOrientation = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                // API 26 keeps the orientation unspecified
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            } else {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        } catch (e: Exception) {
            // Any exception from setting the orientation is printed and swallowed, so onCreate
            // carries on.
            e.printStackTrace()
        }
    }

    fun loadStories() {
        progressBar.visibility = View.VISIBLE
        val bundle = intent.extras
        // With no extras or no list under the key, stories is empty, no pages are added and the
        // adapter count is 0.
        stories = bundle?.getParcelableArrayList("extra_story") ?: ArrayList()

        pagerAdapter = TabPagerAdapter(supportFragmentManager, 0)

        // The lambda parameter named stories shadows the field and holds a single StoryHome.
        stories.forEachIndexed { index, stories ->
            val bundle = Bundle().apply {
                putParcelable("extra_story", stories)
            }
            when (stories.typeCode) {
                // Codes 5, 7, 21 and any other unlisted value fall through with no page and no
                // pageStoryIndex entry.
                1, 2, 3, 6, 22, in 8..20 -> {
                    val storyViewerFragment = StoryViewerFragment()

                    pagerAdapter?.addFragmentWithArguments(storyViewerFragment, bundle, "")
                    pageStoryIndex.add(index)
                }
                4 -> {
                    val storyFragment = StoryFragment()
                    pagerAdapter?.addFragmentWithArguments(storyFragment, bundle, "")
                    pageStoryIndex.add(index)
                }
            }
        }

        setupViewPager()
    }

    fun setupViewPager() {
        viewPagerStories.adapter = pagerAdapter
        viewPagerStories.offscreenPageLimit = 1
        viewPagerStories.clipToPadding = false
        viewPagerStories.setPagingEnabled(true)
        viewPagerStories.setPageTransformer(true, DepthPageTransformer())

        viewPagerStories.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(position: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {

                showStory(position)
            }
        })

        // ViewPager does not call onPageSelected for the first page, so page 0 is started by hand
        // after one second, unless the activity is already closing.
        Handler().postDelayed({
            if (!isFinishing) {
                showStory(0)
            }
        }, 1000)

    }

    fun showStory(position: Int) {

        currentPosition = position
        println(" position $position")
        // If no cached fragment exists for this position, neither branch runs, but the story is
        // still marked viewed below.
        val fragment = pagerAdapter?.getCachedFragment(position)
        if (fragment is StoryViewerFragment) {
            fragment.setupPager()
        } else if (fragment is StoryFragment) {
            fragment.restoreProgress()
        }

        // getOrNull skips positions with no mapping; the flag is set on the object inside stories,
        // which finishWithResult sends back.
        pageStoryIndex.getOrNull(position)?.let { stories[it].viewed = 1 }
    }

    fun setupPullDown() {
        haulerView.setCallback(object : PullDownLayout.Callback {
            override fun onPull(progress: Float) {

            }

            override fun onPullStart() {
                onPullDownRefresh()
            }

            override fun onPullComplete() {
                finishWithResult()
            }

            override fun onPullCancel() {
                onPullDownDismiss()
            }
        })
    }

    // Back returns the same result as a completed pull, so viewed flags reach the caller either
    // way.
    override fun onBackPressed() {
        finishWithResult()
    }

    fun hideProgress() {
        progressBar.visibility = View.GONE
    }

    fun finishWithResult() {
        val intent = Intent()
        // The whole list, with viewed = 1 on each shown story, goes back under the same key used
        // for input.
        intent.putExtra("extra_story", stories)
        setResult(Activity.RESULT_OK, intent)
        AppUtils.closeActivity(this)
    }

    fun onPullDownRefresh() {

    }

    fun onPullDownDismiss() {}

    fun onComplete() {
        Logger.d("Change story")
        // With count 3, position 1 moves to page 2 and position 2 finishes; with count 0 the test
        // 0 < -1 fails and the screen closes.
        if (viewPagerStories != null && currentPosition < pagerAdapter?.count!! - 1) {
            viewPagerStories.setCurrentItem(currentPosition + 1, true)
        } else {
            finishWithResult()
        }
    }

}
