package com.norvirex.norvirex.newsfeed

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import app.lookingfor.TournamentHostFragment
import com.norvirex.norvirex.GlobalSearchActivityV1
import com.norvirex.norvirex.MatchesFragmentHome
import com.norvirex.norvirex.MyCricketFragmentHome
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.RateNorvirexFragment
import com.norvirex.norvirex.booking.BookingFragmentHome
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.Team
import app.market.ecosystem.MarketPlaceFragment
import com.norvirex.norvirex.marketplace.ActivityMarketSearchKt
import app.insights.compare.InsightsLandingFragment
import com.norvirex.norvirex.chat.ChatActivity
import com.norvirex.norvirex.matches.StartMatchActivityNew
import com.norvirex.norvirex.matches.TeamProfileActivity
import com.norvirex.norvirex.tournament.TournamentRegistrationActivity

/**
 * The home: the dashboard's tabs in a bottom tab strip, the toolbar with search and the filter
 * action (whose view is the anchor of the tabs' filter pop-ups and shows their filter count), and
 * the navigation members that the tab fragments call on their host.
 *
 * A tab's fragment is made by name through the fragment factory, and a fresh one on each
 * selection: the tab fragments read the sub-tab to open from this activity's "position" extra when
 * they are created. Tabs whose class is not in the app are left out.
 */
class NewsFeedActivity : AppCompatActivity(), TabLayout.OnTabSelectedListener {

    class Tab(val id: Int, val fragmentClass: String, val title: Int)

    @JvmField var toolbar: Toolbar? = null
    @JvmField var anchorView: View? = null
    // Server times of the last page of the for-you feed, the looking-for feed and the market feed
    @JvmField var lastFetchTime: Long? = null
    @JvmField var dateTime: Long? = null
    @JvmField var lastSyncTime: Long? = null

    var tabs: List<Tab> = emptyList()
    var tabLayout: TabLayout? = null
    var filterCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_feed)
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        tabs = ALL_TABS.filter { isInApp(it.fragmentClass) }
        tabLayout = findViewById(R.id.tabLayoutHome)
        for (tab in tabs) {
            tabLayout!!.addTab(tabLayout!!.newTab().setText(tab.title), false)
        }
        tabLayout!!.addOnTabSelectedListener(this)
        openFromIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        openFromIntent(intent)
    }

    /**
     * Links from other screens: https://home-screen.in/my-cricket/my-matches or .../all-tournaments,
     * an ecosystem link, a team invitation link, or the "extra_parent_position" extra with the tab to open.
     */
    fun openFromIntent(intent: Intent) {
        val path = intent.data?.path ?: ""
        when {
            path.endsWith("/my-cricket/my-matches") -> openMyMatches()
            path.endsWith("/my-cricket/all-tournaments") -> myTournamentProfile()
            path.contains("/ecosystem") -> openBookingTab()
            path.contains("/invite-team/") -> intent.data!!.pathSegments.let { link ->
                // a team invitation (https://sportsapp.example/invite-team/<encrypted team id>/<time>)
                showTab(TAB_HOME)
                val at = link.indexOf("invite-team")
                app.feed.likes.TeamInviteDialog().apply {
                    arguments = Bundle().apply {
                        putInt("teamId", app.util.AESUtils.decrypt(link[at + 1]).toInt())
                        putLong("extra_time_stamp", link.getOrNull(at + 2)?.toLongOrNull() ?: 0L)
                    }
                }.show(supportFragmentManager, "team_invite")
            }
            else -> showTab(intent.getIntExtra("extra_parent_position", TAB_HOME))
        }
    }

    fun isInApp(className: String): Boolean {
        return try {
            Class.forName(className, false, classLoader)
            true
        } catch (e: ClassNotFoundException) {
            false
        }
    }

    /**
     * Selects a tab; a sub-tab position (>= 0) is handed to the new fragment through the
     * "position" extra, and the tab is built again when it is already shown.
     */
    fun showTab(tabId: Int, position: Int = -1) {
        var index = tabs.indexOfFirst { it.id == tabId }
        // A tab left out of the app: the first tab when the home is just opening, else no change
        if (index < 0) {
            if (tabs.isEmpty() || tabLayout!!.selectedTabPosition >= 0) return
            index = 0
        }
        if (position >= 0) intent.putExtra("position", position)
        val tab = tabLayout!!.getTabAt(index)!!
        if (tab.isSelected) showFragment(index) else tab.select()
    }

    fun showFragment(index: Int) {
        val tab = tabs[index]
        val fragment: Fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, tab.fragmentClass)
        supportFragmentManager.beginTransaction().replace(R.id.layoutContainer, fragment, tab.fragmentClass).commit()
        // A tab loads its first page once its view is built, as its own loaders expect (the Looking feed, the
        // home's sub-tabs, My Cricket's pages); the home and My Cricket answer the toolbar's search and info
        when (fragment) {
            is app.lookingfor2.LookingForFragment -> fragment.viewLifecycleOwnerLiveData.observe(this) { if (it != null) fragment.loadData() }
            is MarketPlaceFragment -> fragment.viewLifecycleOwnerLiveData.observe(this) { if (it != null) fragment.reloadFeed() }
            is TournamentHostFragment -> {
                fragment.setHasOptionsMenu(true)
                fragment.viewLifecycleOwnerLiveData.observe(this) { if (it != null) fragment.scheduleTabLoad() }
            }
            is MyCricketFragmentHome -> {
                fragment.setHasOptionsMenu(true)
                fragment.viewLifecycleOwnerLiveData.observe(this) { if (it != null) fragment.refreshTabsDelayed() }
            }
        }
        supportActionBar?.title = getString(tab.title)
        filterCount = 0
        invalidateOptionsMenu()
    }

    fun currentTabId(): Int = tabLayout?.selectedTabPosition?.let { if (it >= 0) tabs[it].id else -1 } ?: -1

    override fun onTabSelected(tab: TabLayout.Tab) {
        showFragment(tab.position)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onTabReselected(tab: TabLayout.Tab) {}

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_news_feed, menu)
        val filterItem = menu.findItem(R.id.action_filter)
        anchorView = filterItem.actionView
        anchorView?.setOnClickListener { onOptionsItemSelected(filterItem) }
        return true
    }

    // Filter opens the current tab's filters; search opens the global search, where the tab doesn't itself;
    // rate the app opens the rating dialog
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val fragment = supportFragmentManager.findFragmentById(R.id.layoutContainer)
        when (item.itemId) {
            R.id.action_filter -> {
                when (fragment) {
                    is TournamentHostFragment -> fragment.onFilterClick()
                    is MyCricketFragmentHome -> fragment.openFilterForCurrentTab()
                    is MatchesFragmentHome -> fragment.onFilterClick()
                    is BookingFragmentHome -> fragment.openFilter()
                    is app.lookingfor2.LookingForFragment -> fragment.openFilter()
                }
                return true
            }
            R.id.action_rate_app -> {
                RateNorvirexFragment.newInstance(getString(R.string.app_playstore_url)).show(supportFragmentManager, "rate_app")
                return true
            }
            R.id.action_search -> if (fragment !is TournamentHostFragment && fragment !is MyCricketFragmentHome) {
                startActivity(Intent(this, if (fragment is MarketPlaceFragment) ActivityMarketSearchKt::class.java else GlobalSearchActivityV1::class.java))
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val badge = menu.findItem(R.id.action_filter).actionView?.findViewById<TextView>(R.id.tvFilterBadge)
        badge?.text = filterCount.toString()
        badge?.visibility = if (filterCount > 0) View.VISIBLE else View.GONE
        return super.onPrepareOptionsMenu(menu)
    }

    // The tabs show how many filters are applied on the filter action
    fun setMatchesBadge(count: Int) {
        filterCount = count
        invalidateOptionsMenu()
    }

    fun updateNotificationCount(count: Int) {
        setMatchesBadge(count)
    }

    // Builds the current tab again, which loads its feed afresh
    fun refreshFeed() {
        val index = tabLayout?.selectedTabPosition ?: -1
        if (index >= 0) showFragment(index)
    }

    fun openPrimaryTab() = showTab(TAB_HOME, 0)

    // The home's tournaments page, where the featured tournaments are
    fun openFeaturedTab() = showTab(TAB_HOME, 3)

    fun openMyCricketTab() = showTab(TAB_MY_CRICKET)

    fun openBookingTab() = showTab(TAB_BOOKING)

    fun openShopTab() = showTab(TAB_SHOP)

    /**
     * The ecosystem tab for a looking-for post type: 2 ground, 3 umpire, 4 scorer, 5 commentator
     * (the "pos" extra that the ecosystem tab reads).
     */
    fun onFourthTabSelected(postType: Int) {
        intent.putExtra("pos", postType)
        showTab(TAB_BOOKING)
    }

    fun myTeamProfile(postType: Int) = onFourthTabSelected(postType)

    // My Cricket's pages: 0 my matches, 1 my tournaments, 2 my teams
    fun myTournamentProfile() = showTab(TAB_MY_CRICKET, 1)

    fun openMyMatches() = showTab(TAB_MY_CRICKET, 0)

    fun goToLiveMatchOrMyMatch() = openMyMatches()

    fun myProfile() {
        val user = NorviRex.getInstance().currentUser ?: return
        launch(com.norvirex.norvirex.user.UserProfileActivityKt::class.java.name, Bundle().apply {
            putBoolean("myProfile", true)
            putBoolean("edit", true)
            putInt("playerId", user.userId)
        })
    }

    fun openTeamProfile(team: Team?) {
        launch(TeamProfileActivity::class.java.name, Bundle().apply { putParcelable("team_name", team) })
    }

    fun startNewMatch() {
        if (NorviRex.getInstance().isUserLoggedOut) {
            Toast.makeText(this, R.string.home_login_needed, Toast.LENGTH_LONG).show()
            return
        }
        launch(StartMatchActivityNew::class.java.name, null)
    }

    fun openStartMatch() = startNewMatch()

    fun openTournamentRegistration() = launch(TournamentRegistrationActivity::class.java.name, null)

    fun startTournamentOnboarding() = launch("com.norvirex.norvirex.tournament.TournamentOnboardingActivityKt", null)

    // A chat with a user about a looking-for post or a market place ad, opened with a first message
    fun goToChat(playerId: Int, chatType: String?, marketPlaceId: Int?, message: String?) {
        launch(ChatActivity::class.java.name, Bundle().apply {
            putInt("playerId", playerId)
            putString("extra_chat_type", chatType)
            putInt("market_place_id", marketPlaceId ?: 0)
            putString("extra_chat_msg", message)
        })
    }

    fun openChatScreen(playerId: Int, chatType: String?, marketPlaceId: Int?, message: String?) =
        goToChat(playerId, chatType, marketPlaceId, message)

    fun openUrl(url: String?) {
        if (url.isNullOrBlank()) return
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    // One-time hints: the filter action for the match tabs, the ecosystem tab for the booking help
    fun showMatchFilterHelp() {
        if (anchorView != null) Toast.makeText(this, R.string.home_filter_help, Toast.LENGTH_LONG).show()
    }

    fun showEcosystemHelp() {
        if (currentTabId() == TAB_BOOKING) Toast.makeText(this, R.string.home_ecosystem_help, Toast.LENGTH_LONG).show()
    }

    // Screens of other areas are started by name, so that the home runs while one is left out
    fun launch(className: String, extras: Bundle?) {
        if (!isInApp(className)) return
        val intent = Intent().setClassName(this, className)
        if (extras != null) intent.putExtras(extras)
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    companion object {
        const val TAB_HOME = 0
        const val TAB_BOOKING = 1
        const val TAB_MY_CRICKET = 2
        const val TAB_SHOP = 3
        const val TAB_MATCHES = 4
        const val TAB_LOOKING = 5
        const val TAB_INSIGHTS = 6

        // The index is the "extra_parent_position" of the screens that come back home:
        // 1 = the ecosystem with the jobs, 3 = the market place
        val ALL_TABS = listOf(
            Tab(TAB_HOME, app.lookingfor.TournamentHostFragment::class.java.name, R.string.home_tab_home),
            Tab(TAB_BOOKING, com.norvirex.norvirex.booking.BookingFragmentHome::class.java.name, R.string.home_tab_ecosystem),
            Tab(TAB_MY_CRICKET, com.norvirex.norvirex.MyCricketFragmentHome::class.java.name, R.string.home_tab_my_cricket),
            Tab(TAB_SHOP, MarketPlaceFragment::class.java.name, R.string.home_tab_shop),
            Tab(TAB_MATCHES, com.norvirex.norvirex.MatchesFragmentHome::class.java.name, R.string.home_tab_matches),
            Tab(TAB_LOOKING, app.lookingfor2.LookingForFragment::class.java.name, R.string.home_tab_looking),
            Tab(TAB_INSIGHTS, InsightsLandingFragment::class.java.name, R.string.home_tab_insights)
        )
    }
}
