/*
 * Shows a match's video streams in a tabbed pager, split into official and unofficial lists.
 * onCreate reads the stream list from the launching intent and sorts each entry into one of two
 * lists by its isOfficial flag. It then builds a TabPagerAdapter with one MatchVideoListFragment
 * per non-empty list, and each fragment gets its list under the same "extra_video_ids" key. The
 * tab strip is hidden when only one page exists, and a retry button brings the main layout back
 * once the network returns. Back and the toolbar's home button both close the screen through
 * AppUtils.finishActivity.
 */
package com.norvirex.norvirex.scorecard

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import app.adapter.TabPagerAdapter
import app.scorecard.MatchVideoListFragment
import app.util.AppUtils
import butterknife.ButterKnife
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.StreamDetails
import com.google.android.material.tabs.TabLayout

class MatchYoutubeVideosActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {

    var refreshLayout: SwipeRefreshLayout? = null
    var pagerAdapter: TabPagerAdapter? = null
    var allStreams: ArrayList<StreamDetails> = arrayListOf()
    var officialStreams: ArrayList<StreamDetails> = arrayListOf()
    var unofficialStreams: ArrayList<StreamDetails> = arrayListOf()

    /**
     * Only clears the refreshing flag; no streams are fetched again, so a pull gesture just hides
     * the indicator.
     */
    override fun onRefresh() {
        refreshLayout!!.isRefreshing = false
    }

    override fun onBackPressed() {
        AppUtils.finishActivity(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onPrepareOptionsMenu(menu)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        setContentView(com.norvirex.norvirex.R.layout.activity_news_listing)


        ButterKnife.bind(this)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.elevation = 0f
        title = getString(R.string.title_match_video_streams)
        findViewById<View>(R.id.layoutNoInternet).visibility = View.GONE

        // The stream list extra is required; if it is missing, the !! throws and the screen fails
        // to open.
        allStreams = intent.extras?.getParcelableArrayList<StreamDetails>("extra_video_ids")!!
        intent.extras?.getInt("match_id")!!
        intent.extras?.getInt("tournament_id")!!
        intent.extras!!.getBoolean("extra_is_live")

        // Only an isOfficial value of exactly 1 counts as official; any other value, such as 0 or
        // 2, puts the stream in the unofficial list.
        allStreams.forEach { streamDetails ->
            if (streamDetails.isOfficial == 1) {
                officialStreams.add(streamDetails)
            } else {
                unofficialStreams.add(streamDetails)
            }
        }

        // For example, 3 official and 2 unofficial streams give two pages with the official one
        // first, while 3 official and none unofficial give a single official page. If both lists
        // are empty, no branch runs and pagerAdapter stays null.
        if (unofficialStreams.isNotEmpty() && officialStreams.isNotEmpty()) {
            pagerAdapter = TabPagerAdapter(supportFragmentManager, 2)
            // official
            val bundleOfficial = Bundle()
            bundleOfficial.putParcelableArrayList("extra_video_ids", officialStreams)
            pagerAdapter?.addFragmentWithArguments(MatchVideoListFragment(), bundleOfficial, getString(R.string.official))

            // unofficial
            val bundleUnOfficial = Bundle()

            bundleUnOfficial.putParcelableArrayList("extra_video_ids", unofficialStreams)
            pagerAdapter?.addFragmentWithArguments(MatchVideoListFragment(), bundleUnOfficial, getString(R.string.unofficial))

        } else if (officialStreams.isNotEmpty()) {

            pagerAdapter = TabPagerAdapter(supportFragmentManager, 1)
            val bundleOfficial = Bundle()
            bundleOfficial.putParcelableArrayList("extra_video_ids", officialStreams)
            pagerAdapter?.addFragmentWithArguments(MatchVideoListFragment(), bundleOfficial, getString(R.string.official))

        } else if (unofficialStreams.isNotEmpty()) {
            pagerAdapter = TabPagerAdapter(supportFragmentManager, 1)
            val bundleUnOfficial = Bundle()
            bundleUnOfficial.putParcelableArrayList("extra_video_ids", unofficialStreams)
            pagerAdapter?.addFragmentWithArguments(MatchVideoListFragment(), bundleUnOfficial, getString(R.string.unofficial))
        }

        // A single page hides the tab strip. Two pages, or a null adapter (whose count is null,
        // not 1), leave it visible.
        findViewById<TabLayout>(R.id.tabLayoutTournament).visibility = if (pagerAdapter?.count == 1) View.GONE else View.VISIBLE

        findViewById<TabLayout>(R.id.tabLayoutTournament).tabGravity = TabLayout.GRAVITY_FILL
        findViewById<TabLayout>(R.id.tabLayoutTournament).tabMode = TabLayout.MODE_FIXED
        findViewById<TabLayout>(R.id.tabLayoutTournament).setupWithViewPager(findViewById(R.id.pagerNews))
        // Keeping as many offscreen pages as there are pages holds both fragments in memory, so
        // switching tabs does not rebuild them. A null adapter gives 0.
        findViewById<ViewPager>(R.id.pagerNews).offscreenPageLimit = pagerAdapter?.count ?: 0
        findViewById<ViewPager>(R.id.pagerNews).adapter = pagerAdapter

        if (!AppUtils.isNetworkAvailable(this))
            setupRetryLayout(com.norvirex.bermudaCricket.R.id.layoutNoInternet, com.norvirex.bermudaCricket.R.id.mainLayoutForTab)
        else
            findViewById<View>(R.id.layoutNoInternet).visibility = View.GONE

        findViewById<Button>(R.id.btnRetry).setOnClickListener {

            // Taps do nothing while offline. Once online, the tab content is shown again, but the
            // pages are not reloaded.
            if (AppUtils.isNetworkAvailable(this)) {

                findViewById<RelativeLayout>(R.id.mainLayoutForTab).visibility = View.VISIBLE
                findViewById<View>(R.id.layoutNoInternet).visibility = View.GONE
            }
        }


    }



    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when {

            // The toolbar's up arrow closes the screen the same way as the back button, and the
            // call still falls through to the superclass.
            item.itemId == android.R.id.home -> {
                AppUtils.finishActivity(this)
            }

        }
        return super.onOptionsItemSelected(item)
    }
}
