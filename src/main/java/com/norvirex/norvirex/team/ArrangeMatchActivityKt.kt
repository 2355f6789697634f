/*
 * Drives a two-tab screen for arranging a match: the first tab lists teams filtered by ground, the
 * second searches teams, and a menu badge counts the chosen grounds. Tapping the filter action
 * either opens the ground picker with the cached ground list or first loads the grounds for the
 * current user's city and then opens it. The picker's result comes back through onActivityResult,
 * which rebuilds the comma-joined id string and the badge count and then pushes the ids into the
 * first tab's fragment. A two-step showcase guide points first at the filter action and then at
 * the second tab.
 */
package com.norvirex.norvirex.team

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.HorizontalScrollView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.viewpager.widget.ViewPager
import app.core.common.showcase.ShowcaseListener
import app.core.common.showcase.ShowcaseView
import app.util.AppUtils
import app.util.FeatureUtils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import app.adapter.TabPagerAdapter
import app.api.service.ApiCallback
import app.api.service.ApiClient
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.association.AssociationFilterActivity
import com.norvirex.norvirex.login.TeamFragment
import com.norvirex.norvirex.model.FilterModel
import app.selection.SearchTeamFragment
import com.google.android.material.tabs.TabLayout
import com.orhanobut.logger.Logger
import org.json.JSONException
import app.core.common.text.style.CustomTypefaceSpan

/**
 * Tab callbacks come through the TabLayout.OnTabSelectedListener interface; only onTabSelected does any work.
 */
class ArrangeMatchActivityKt : BaseActivity(), TabLayout.OnTabSelectedListener {
    private var tabAdapter: TabPagerAdapter? = null
    private var teamFragment: TeamFragment? = null
    private var searchFragment: SearchTeamFragment? = null
    private var selectedCount: Int = 0
    var filterCountView: TextView? = null
    private var filterActionView: View? = null
    private var showcaseView: ShowcaseView? = null
    /**
     * Request code sent with the ground picker and checked again in onActivityResult, so results
     * from other activities are ignored.
     */
    private val filterRequestCode = 501
    private var groundList = ArrayList<FilterModel>()
    /**
     * Passed to the team fragment until the picker returns a selection; after that it holds the
     * comma-joined ids, or null when no ground was checked.
     */
    private var selectedGroundIds: String? = "-1"
    /**
     * Read by onCreateOptionsMenu, so a change only shows after invalidateOptionsMenu rebuilds the
     * menu.
     */
    private var showFilterItem = true

    /**
     * Routes taps from both showcase steps: the Next button moves on to the second-tab step, Skip
     * and the tab layout close the guide, and a language tap opens language selection and then
     * shows a guide step again for the tapped view.
     */
    private val showcaseListener: ShowcaseListener = object : ShowcaseListener {
        override fun onShowcaseClick(type: Int, view: View) {
            if (type == R.id.tvShowCaseLanguage) {
                AppUtils.showLanguageSelection(this@ArrangeMatchActivityKt)
                dismissShowcase()
                if (view.id == filterActionView!!.id) {
                    showFilterHelp()
                } else if (view == findViewById<TabLayout>(R.id.tabLayout)
                        .getTabAt(1)!!.view
                )
                    showSearchTeamHelp(view)
            } else if (type == findViewById<HorizontalScrollView>(R.id.tabLayout).id) {
                dismissShowcase()
            } else if (type == filterActionView!!.id) {
                showSearchTeamHelp(findViewById<TabLayout>(R.id.tabLayout)
                    .getTabAt(1)!!.view
                )
            } else if (type == com.norvirex.bermudaCricket.R.id.btnNext) {
                dismissShowcase()
                showSearchTeamHelp(findViewById<TabLayout>(R.id.tabLayout)
                    .getTabAt(1)!!.view
                )
            } else if (type == com.norvirex.bermudaCricket.R.id.btnSkip) {
                dismissShowcase()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_team_selection)

        setSupportActionBar(findViewById<View>(R.id.toolbar) as Toolbar)
        setTitle(getString(R.string.menu_arrange_match))

        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        setupTabs()
        invalidateOptionsMenu()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The filter item's action view is used in place of a plain menu item, so both the badge
        // and the click listener are attached to that view.
        menuInflater.inflate(R.menu.menu_arrange_a_match, menu)
        val countMenuItem: MenuItem = menu.findItem(R.id.action_filter)
        filterActionView = countMenuItem.actionView
        filterCountView = filterActionView?.findViewById<View>(R.id.txtCount) as TextView
        // The menu is rebuilt on every invalidateOptionsMenu, so the badge is restored here from
        // selectedCount each time.
        updateFilterCount(selectedCount)

        filterActionView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The grounds are fetched only once; after that the cached list, with its checked
                // flags from the last pick, is sent straight to the picker.
                if (groundList.size > 0) {
                    openGroundFilter()
                } else {
                    fetchGroundsForCity()
                }
            }
        })

        val itemFilter: MenuItem = menu.findItem(R.id.action_filter)
        itemFilter.isVisible = showFilterItem

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        } else if (item.itemId == R.id.action_challenge_received) {
            // Both history entries open the same activity and differ only in the "position" extra:
            // 0 for received challenges, 1 for sent ones.
            val challengeListIntet = Intent(this, ArrangeMatchHistoryActivityKt::class.java)
            challengeListIntet.putExtra("position", 0)
            this.startActivity(challengeListIntet)
            AppUtils.applyActivityTransition(this, true)
        } else if (item.itemId == R.id.action_challenge_sent) {
            val challengeListIntet = Intent(this, ArrangeMatchHistoryActivityKt::class.java)
            challengeListIntet.putExtra("position", 1)
            this.startActivity(challengeListIntet)
            AppUtils.applyActivityTransition(this, true)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStop() {
        // Cancels the pending requests by their tags when the activity is no longer visible.
        ApiClient.cancelCall("get_team_profile")
        ApiClient.cancelCall("team_filter_data")
        ApiClient.cancelCall("acceptChallenge")
        ApiClient.cancelCall("arrangeMatch")
        ApiClient.cancelCall("rejectChallenge")

        super.onStop()
    }

    override fun onDestroy() {
        // The ground list request opens the picker when it returns, so it is cancelled once the
        // activity is gone.
        ApiClient.cancelCall("getGroundsByCity")
        super.onDestroy()
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    /**
     * The value of tab.position moves the pager to that page and looks up its fragment. The filter item
     * is shown only when that value is 0, which is the team-list tab.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        findViewById<ViewPager>(R.id.pager).currentItem = tab!!.position
        loadTabFragment(tab.position)
        invalidateOptionsMenu()
        showFilterItem = tab.position == 0
        invalidateOptionsMenu()
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            // The span covers the whole title, from 0 to its length, so the entire title uses the
            // Roboto Slab font.
            val string = SpannableString(title)
            string.setSpan(
                CustomTypefaceSpan("", ResourcesCompat.getFont(
                    applicationContext,
                    R.font.roboto_slab_regular
                )), 0, string.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            AppUtils.applyActionBarTitle(string.toString(), supportActionBar, this@ArrangeMatchActivityKt)
            supportActionBar!!.setTitle(string)
        } else
            super.setTitle(title)
    }

    /**
     * First guide step: the filter action is highlighted with Next and Skip buttons. Tapping the
     * highlighted target is routed to showcaseListener under the action view's id. If the menu has
     * not been inflated yet, this does nothing.
     */
    fun showFilterHelp() {
        try {
            if (filterActionView == null)
                return
            // Only one showcase is open at a time, so any earlier one is dismissed before it is
            // replaced.
            if (showcaseView != null)
                showcaseView!!.dismiss()

            showcaseView = ShowcaseView(this, filterActionView!!)
            showcaseView!!.setStep(0)
            showcaseView!!.setTitle(AppUtils.getLocalizedString(this, R.string.similar_team_help_title))
            showcaseView!!.setDescription(AppUtils.getLocalizedString(this, R.string.similar_team_help))
            showcaseView!!.setLanguageText(AppUtils.getLocalizedString(this, R.string.guide_language))
            showcaseView!!.addClickListener(R.id.tvShowCaseLanguage, showcaseListener)
            showcaseView!!.setTargetClickListener(filterActionView!!.id, showcaseListener)
            showcaseView!!.showNextButton(true)
            showcaseView!!.showSkipButton(true)
            showcaseView!!.setHighlightPadding(AppUtils.convertDpToPixels(this, 4))
            showcaseView!!.show()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /** The teams list's own guide step is done: the guide goes on with this screen's steps. */
    fun proceedToArrange() {
        showFilterHelp()
    }

    /**
     * Second and last guide step, highlighting the given view, which the listener passes as the
     * second tab's view. It has no Next or Skip buttons, and a null view makes it do nothing.
     */
    fun showSearchTeamHelp(view: View?) {
        if (view == null)
            return
        try {


            if (showcaseView != null)
                showcaseView!!.dismiss()

            showcaseView = ShowcaseView(this, view!!)
            showcaseView!!.setStep(1)
            showcaseView!!.setTitle(AppUtils.getLocalizedString(this, R.string.find_teams_help_title))
            showcaseView!!.setDescription(AppUtils.getLocalizedString(this, R.string.find_teams_help))
            showcaseView!!.setLanguageText(AppUtils.getLocalizedString(this, R.string.guide_language))
            showcaseView!!.addClickListener(R.id.tvShowCaseLanguage, showcaseListener)
            showcaseView!!.setLastStep(true)
            showcaseView!!.setHighlightPadding(AppUtils.convertDpToPixels(this, 4))
            showcaseView!!.show()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun dismissShowcase() {
        if (showcaseView != null) {
            showcaseView!!.dismiss()
        }
    }

    /**
     * A count of 0 hides the badge; a count of 3 shows it with the text "3". Before the menu
     * exists, filterCountView is null and the call does nothing.
     */
    fun updateFilterCount(count: Int) {
        if (filterCountView != null) {
            runOnUiThread {
                if (count == 0) {
                    filterCountView!!.visibility = View.GONE
                } else {
                    filterCountView!!.visibility = View.VISIBLE
                    filterCountView!!.text = count.toString()
                }

            }
        }
    }

    /**
     * The pages are added in a fixed order, team list then team search, and loadTabFragment
     * depends on that order by index.
     */
    fun setupTabs() {
        findViewById<View>(R.id.layoutNoInternet).visibility = View.GONE
        tabAdapter =
            TabPagerAdapter(supportFragmentManager, findViewById<TabLayout>(R.id.tabLayout).tabCount)
        findViewById<TabLayout>(R.id.tabLayout).tabMode = TabLayout.MODE_FIXED
        tabAdapter!!.addFragment(TeamFragment(), getString(R.string.fr_teams_around_you))
        tabAdapter!!.addFragment(SearchTeamFragment(), getString(R.string.fr_add_search_player))

        //Set the viewpager onPageChange to the TabLayout so that when
        //ViewPager changes its fragment the tab also changes
        findViewById<ViewPager>(R.id.pager).addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(findViewById(R.id.tabLayout)))

        //Set the ViewPager and define on tab select action to bring change in the ViewPager

        findViewById<ViewPager>(R.id.pager).adapter = tabAdapter
        // The offscreen limit equals the page count, so the ViewPager keeps both pages alive
        // instead of destroying the one that is off screen.
        findViewById<ViewPager>(R.id.pager).offscreenPageLimit = tabAdapter!!.count
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(this)

        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById(R.id.pager))


        // The first tab's fragment is looked up 500 ms later, on the main thread.
        Handler().postDelayed({
            loadTabFragment(0)
        }, 500)

    }


    /**
     * Each fragment is looked up only while its field is null. If the lookup still gives null, the
     * field stays null and the next call tries again. The first successful lookup at position 0
     * also switches the team fragment to city mode with the current ground ids.
     */
    private fun loadTabFragment(position: Int) {
        when (position) {
            0 -> {
                if (teamFragment == null) {
                    teamFragment = tabAdapter!!.getCachedFragment(position) as TeamFragment?
                    if (teamFragment != null)
                        teamFragment?.switchToCityMode(true, selectedGroundIds)
                }
            }
            1 -> if (searchFragment == null) {
                searchFragment = tabAdapter!!.getCachedFragment(position) as SearchTeamFragment?
            }
        }
    }

    fun openGroundFilter() {
        val onFilterActivity = Intent(this, AssociationFilterActivity::class.java)
        // The picker gets the whole list with its current checked flags and sends the edited list
        // back under the same "extraGroundList" key.
        onFilterActivity.putExtra("extraGroundList", groundList)
        onFilterActivity.putExtra("isArrangeMatch", true)
        startActivityForResult(onFilterActivity, filterRequestCode)
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
    }

    private fun fetchGroundsForCity() {

        // Without a logged-in user there is no city id to query, so the tap does nothing.
        if (NorviRex.getApp().currentUser == null) {
            return
        }

        val dialog = AppUtils.showProgress(this@ArrangeMatchActivityKt, true)

        ApiClient.makeApiCall("getGroundsByCity",
            NorviRex.api.getGroundsByCityId(
                AppUtils.getDeviceId(
                    this@ArrangeMatchActivityKt
                ), NorviRex.getApp().accessToken2, NorviRex.getApp().currentUser!!.cityId
            ), object : ApiCallback {
                override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                    AppUtils.hideProgress(dialog)
                    // On error the progress dialog is already hidden, the message is shown, and
                    // the cached list is left as it was.
                    if (error != null) {
                        Logger.d("err $error")
                        FeatureUtils.showBottomSuccessBar(
                            this@ArrangeMatchActivityKt,
                            error.message
                        )
                        return
                    }

                    try {
                        val jsonArray = baseResponse!!.jsonArray
                        Logger.d("", "getGroundsByCity: $jsonArray")

                        // The list is rebuilt from scratch, with every ground unchecked, then the
                        // picker opens with it at once.
                        groundList.clear()
                        for (i in 0 until jsonArray.length()) {
                            groundList.add(
                                FilterModel(
                                    jsonArray.getJSONObject(i).optString("id"),
                                    jsonArray.getJSONObject(i).optString("name"),
                                    false
                                )
                            )
                        }

                        openGroundFilter()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })


    }

    // Joins the ids of the checked grounds with commas and counts them in selectedCount
    fun buildGroundIds(list: ArrayList<FilterModel>?): String? {
        // Example: grounds "3" checked, "7" unchecked and "9" checked give "3,9" and add 2 to
        // selectedCount. An empty list, a null list or no checked items gives null, with the count
        // unchanged.
        var idCSV: String? = null
        if (list != null && list.isNotEmpty()) {
            list.forEach {model ->
                if (model.isCheck) {
                    // The count only increases here and is never reset, so a caller must zero
                    // selectedCount before calling.
                    selectedCount++
                    idCSV = if (AppUtils.isEmptyString(idCSV)) {
                        model.id
                        } else {
                        "$idCSV,${model.id}"
                        }
                    }
                }
            }
        return idCSV
    }

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == filterRequestCode) {
            if (data != null) {
                // The count is reset here, before buildGroundIds adds one for each checked ground,
                // so it matches the new selection.
                selectedCount = 0
                groundList = data.getParcelableArrayListExtra("extraGroundList")
                selectedGroundIds = buildGroundIds(groundList)
                if (selectedCount > 0) {
                    updateFilterCount(selectedCount)
                } else {
                    updateFilterCount(0)
                }
                invalidateOptionsMenu()
                // Clearing the cached fragment makes loadTabFragment look it up again and call
                // switchToCityMode with the new ids. Without this, position 0 would skip the call.
                teamFragment = null
                loadTabFragment(0)

            }
        }
    }
}
