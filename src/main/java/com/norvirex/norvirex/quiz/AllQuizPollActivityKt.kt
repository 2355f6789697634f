/*
 * Shows quizzes or polls in two swipeable tabs, one for items not yet attempted and one for
 * attempted items, each backed by its own QuizPollFragment. onCreate chooses quiz or poll mode
 * from the intent, titles the screen to match and then calls setupTabs, which builds the tabs and
 * the pager adapter. Data is loaded lazily: prepareTabFragment pulls the adapter's cached fragment
 * for a tab and calls loadData only while that tab's stored reference is still null. resetTabs
 * clears both references and installs a fresh adapter, so the next selection of each tab loads
 * again.
 */
package com.norvirex.norvirex.quiz

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.view.MenuItem
import android.view.View
import app.adapter.TabPagerAdapter
import app.core.common.text.style.CustomTypefaceSpan
import app.quiz.QuizPollFragment
import app.util.AppUtils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.SplashActivity
import com.google.android.material.tabs.TabLayout
import androidx.core.content.res.ResourcesCompat
import kotlinx.android.synthetic.main.activity_team_selection.*

class AllQuizPollActivityKt : BaseActivity(), TabLayout.OnTabSelectedListener {

    lateinit var pagerAdapter: TabPagerAdapter

    // A null reference means this tab's data has not been requested yet, which is what
    // prepareTabFragment checks to load each fragment only once.
    private var nonAttemptedFragment: QuizPollFragment? = null
    private var attemptedFragment: QuizPollFragment? = null
    // Set in onCreate and passed to every loadData call, so both tabs always share the same mode.
    private var isQuiz = true

    private fun selectTab(index: Int) {
        prepareTabFragment(index)
    }

    // Position 0 loads "nonattempted" and 1 loads "attempted"; other positions do nothing. If the
    // cache returns null, the reference stays null and the next selection tries again, so
    // selecting tab 1 twice triggers at most one load.
    fun prepareTabFragment(tabPosition: Int) {
        if (tabPosition == 0) {
            if (nonAttemptedFragment == null) {
                nonAttemptedFragment = pagerAdapter.getCachedFragment(tabPosition) as QuizPollFragment?
                nonAttemptedFragment?.loadData("nonattempted", isQuiz)
            }
        } else if (tabPosition == 1) {
            if (attemptedFragment == null) {
                attemptedFragment = pagerAdapter.getCachedFragment(tabPosition) as QuizPollFragment?
                attemptedFragment?.loadData("attempted", isQuiz)
            }
        }
    }

    private fun setupTabs() {
        layoutNoInternet!!.visibility = View.GONE
        // Tab order must match the fragment order added below and the position keys used in
        // prepareTabFragment.
        tabLayout!!.addTab(tabLayout!!.newTab().setText(AppUtils.getLocalizedString(this@AllQuizPollActivityKt, R.string.title_on_going)))
        tabLayout!!.addTab(tabLayout!!.newTab().setText(AppUtils.getLocalizedString(this@AllQuizPollActivityKt, R.string.title_attempted)))
        tabLayout!!.tabGravity = TabLayout.GRAVITY_FILL

        pagerAdapter = TabPagerAdapter(supportFragmentManager, tabLayout!!.tabCount)
        pagerAdapter.fragmentList.add(QuizPollFragment())
        pagerAdapter.fragmentList.add(QuizPollFragment())

        // This keeps the tabs following page swipes, while onTabSelected moves the pager when a
        // tab is tapped.
        pager!!.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        pager!!.adapter = pagerAdapter

        tabLayout!!.setOnTabSelectedListener(this@AllQuizPollActivityKt)

        // The listener is registered after the tabs are added, so the initial selection of tab 0
        // never reaches onTabSelected; the first tab is therefore loaded here, 500 ms later on the
        // main thread.
        val handler = Handler()
        handler.postDelayed({
            selectTab(0)
        }, 500)
    }

    fun resetTabs() {
        nonAttemptedFragment = null
        attemptedFragment = null

        // The position is captured before the adapter is replaced so the same tab can be restored
        // immediately and reloaded after the delay.
        val currentTab = pager!!.currentItem
        pagerAdapter = TabPagerAdapter(supportFragmentManager, tabLayout!!.tabCount)
        pagerAdapter.fragmentList.add(QuizPollFragment())
        pagerAdapter.fragmentList.add(QuizPollFragment())
        pager!!.adapter = pagerAdapter
        val handler = Handler()
        handler.postDelayed({
            selectTab(currentTab)
        }, 500)

        pager!!.currentItem = currentTab
    }

    override fun onBackPressed() {
        if (AppUtils.isLastActivityInTask(this)) {
            startActivity(Intent(this, SplashActivity::class.java))
        }
        // RESULT_OK is returned on every back press, including via the toolbar's up arrow.
        setResult(Activity.RESULT_OK)
        AppUtils.finishActivity(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_team_selection)
        setSupportActionBar(toolbar)
        // An explicit extra wins; otherwise the mode comes from the data URI, true only when its
        // last path segment is exactly "quiz", so a URI ending in "/poll" selects polls.
        if (intent.hasExtra("extra_is_quiz"))
            isQuiz = intent.extras?.get("extra_is_quiz") as Boolean
        else
            isQuiz = intent.data?.lastPathSegment?.equals("quiz")!!


        // These assignments go through the overridden setTitle below, which applies the custom
        // font.
        if (isQuiz) {
            title = getString(R.string.title_quizzes_activity)
        } else {
            title = getString(R.string.title_polls_activity)
        }
        supportActionBar!!.elevation = 0F
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        setupTabs()

        // The status bar is tinted only when the app configuration has been loaded.
        if (NorviRex.getApp().appConfig != null) {
            setStatusBarColor(this, NorviRex.getApp().appConfig.colorPrimary, NorviRex.getApp().appConfig.colorPrimaryDark)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        pager!!.currentItem = tab!!.position
        prepareTabFragment(tab.position)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    // With an action bar, the title is wrapped in a Roboto Slab span across its full length;
    // AppUtils receives the plain string, since toString drops the span.
    override fun setTitle(title: CharSequence?) {
        val spannableTitle: SpannableString
        if (supportActionBar != null) {
            spannableTitle = SpannableString(title)
            spannableTitle.setSpan(CustomTypefaceSpan("", ResourcesCompat.getFont(applicationContext, R.font.roboto_slab_regular)), 0, spannableTitle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            AppUtils.applyActionBarTitle(spannableTitle.toString(), supportActionBar, this@AllQuizPollActivityKt)
            supportActionBar!!.title = spannableTitle
        } else {
            super.setTitle(title)
        }
    }
}
