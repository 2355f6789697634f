/*
 * Shows the chat conversation lists in a tabbed ViewPager, one ChatConversationsFragment per tab.
 * setupTabs builds two tabs, market place and looking, and links them both ways to the pager.
 * After a 500 ms delay it selects the tab given by the "position" extra, default 0. selectTab
 * takes the fragment from the pager adapter's cache and calls loadConversations with that tab's
 * type key, only while the matching field is still null. Each list is therefore loaded on its
 * first selection.
 */
package com.norvirex.norvirex.chat

import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.viewpager.widget.ViewPager
import app.adapter.TabPagerAdapter
import app.chat.conversations.ChatConversationsFragment
import app.util.Utils
import com.norvirex.norvirex.R
import com.google.android.material.tabs.TabLayout
import app.core.common.text.style.CustomTypefaceSpan

class ChatUserModulesActivity : AppCompatActivity(),
    TabLayout.OnTabSelectedListener {

    var pagerAdapter: TabPagerAdapter? = null
    /**
     * These fields stay null until their tab's fragment is found in the adapter cache; a non-null
     * field means that tab's conversations have already been loaded.
     */
    var marketFragment: ChatConversationsFragment? = null
    var lookingFragment: ChatConversationsFragment? = null
    var jobFragment: ChatConversationsFragment? = null

    fun setupTabs() {
        findViewById<View>(R.id.layoutNoInternet).visibility = View.GONE

        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        var tab = tabLayout.newTab()
        tab.setText(getString(R.string.market_place))
        tabLayout.addTab(tab)
        tab = tabLayout.newTab()
        tab.setText(getString(R.string.looking))
        tabLayout.addTab(tab)
        tabLayout.tabGravity = TabLayout.GRAVITY_FILL
        tabLayout.tabMode = TabLayout.MODE_FIXED
        pagerAdapter = TabPagerAdapter(
            supportFragmentManager,
            tabLayout.tabCount
        )
        pagerAdapter?.addFragment(ChatConversationsFragment(), getString(R.string.market_place))
        pagerAdapter?.addFragment(ChatConversationsFragment(), getString(R.string.looking))
        val viewPager = findViewById<ViewPager>(R.id.pager)

        viewPager.addOnPageChangeListener(
            TabLayout.TabLayoutOnPageChangeListener(
                tabLayout
            )
        )
        viewPager.adapter = pagerAdapter
        // Setting the offscreen limit to the page count keeps every tab's fragment alive, so a
        // loaded list is not destroyed when the user swipes away.
        viewPager.setOffscreenPageLimit(pagerAdapter!!.getCount())
        tabLayout.addOnTabSelectedListener(this)

        tabLayout.setupWithViewPager(viewPager)
        if (intent.hasExtra("position")) {
            initialPosition = intent.extras?.getInt("position", 0) ?: 0
            intent.extras?.getInt("playerId")
            intent.extras?.getString("extra_chat_type")
        }

        // selectTab reads fragments from the adapter's cache, so it runs after a 500 ms delay
        // rather than straight after the adapter is attached.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                selectTab(initialPosition)
            }
        }, 500)

    }

    /**
     * If the cache returns null, the field stays null and the next selection of that tab tries
     * again. Selection also comes through onTabSelected, so the pager move made here can call back
     * into selectTab, and the null check stops a second load.
     */
    fun selectTab(position: Int) {
        findViewById<ViewPager>(R.id.pager).setCurrentItem(position)
        when (position) {
            0 -> {
                if (marketFragment == null) {
                    marketFragment =
                        pagerAdapter!!.getCachedFragment(position) as ChatConversationsFragment?
                    marketFragment?.loadConversations("market")
                }
            }
            1 -> {
                if (lookingFragment == null) {
                    lookingFragment =
                        pagerAdapter!!.getCachedFragment(position) as ChatConversationsFragment?
                    lookingFragment?.loadConversations("looking")
                }
            }
            2 -> {
                if (jobFragment == null) {
                    jobFragment =
                        pagerAdapter!!.getCachedFragment(position) as ChatConversationsFragment?
                    jobFragment?.loadConversations("job")
                }
            }
        }
    }


    /**
     * Defaults to the first tab; setupTabs overwrites it from the "position" extra before the
     * delayed selection reads it.
     */
    var initialPosition = 0
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_team_selection)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        // Assigning title goes through the setTitle override below, which needs the action bar set
        // up on the line above.
        title = getString(R.string.title_messages)
        getSupportActionBar()!!.setElevation(0f)
        getSupportActionBar()!!.setDisplayHomeAsUpEnabled(true)

        setupTabs()
        Utils.sendScreenView(this)
    }

    override fun onTabUnselected(p0: TabLayout.Tab?) {

    }

    override fun onTabReselected(p0: TabLayout.Tab?) {

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }



    /**
     * Every tab change, whether by tap or by swipe through the linked listeners, lands in
     * selectTab.
     */
    override fun onTabSelected(p0: TabLayout.Tab?) {
        selectTab(p0!!.position)
    }

    /**
     * Wraps the title in a span using the Roboto Slab font for the support action bar. Without an
     * action bar it falls back to the default title handling.
     */
    override fun setTitle(title: CharSequence?) {
        if (getSupportActionBar() != null) {
            val s = SpannableString(title)
            val typeface = ResourcesCompat.getFont(applicationContext, R.font.roboto_slab_regular)
            s.setSpan(CustomTypefaceSpan("", typeface), 0, s.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            Utils.setActionBarTitle(s.toString(), getSupportActionBar(), this)
            getSupportActionBar()!!.setTitle(s)
        } else {
            super.setTitle(title)
        }
    }

}
