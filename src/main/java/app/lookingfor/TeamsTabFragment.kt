/*
 * Shows three pages of the same team-list fragment in a ViewPager under a tab strip: own teams,
 * opponent teams and followed teams. Selecting a tab moves the pager, restyles the tab's custom
 * view and calls refreshTab, which gets the adapter's cached page and tells it which list to show.
 * Child-fragment lifecycle callbacks, registered in setupTabs and removed in onDestroyView,
 * configure the first two pages as soon as their views exist. handleTeamsClick sends scorers
 * through a tournament fetch and a picker before team selection, and onActivityResult tells the
 * two screens' results apart by request code.
 */
package app.lookingfor

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import app.search.InsightsListener
import app.adapter.TabPagerAdapter
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.util.CricUtils
import app.util.FeatureUtils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.matches.MyMatchTeamSelection
import com.norvirex.norvirex.matches.MyTeamsFragment
import com.norvirex.norvirex.matches.TournamentSelectionActivity
import com.norvirex.norvirex.model.TournamentModel
import com.google.android.material.tabs.TabLayout
import org.json.JSONArray
import org.json.JSONException

class TeamsTabFragment : androidx.fragment.app.Fragment(),
    TabLayout.OnTabSelectedListener,InsightsListener {

    /**
     * Cached page references. Null means refreshTab will look the page up again and configure it,
     * which is how page 0 is reloaded after a team-selection result.
     */
    private var myTeamsFragment: MyTeamsFragment? = null
    private var opponentTeamsFragment: MyTeamsFragment? = null
    private var tournamentTeamsFragment: MyTeamsFragment? = null
    private var pagerAdapter: TabPagerAdapter? = null
    private var teamsLifecycleCallbacks: FragmentManager.FragmentLifecycleCallbacks? = null
    /**
     * Request code for the team-selection screen. Its result may carry "is_app_update_available",
     * and a true value reloads page 0.
     */
    private val appUpdateRequestCode = 1
    /**
     * Request code for the tournament picker started by loadTournaments.
     */
    private val tournamentRequestCode = 3
    /**
     * Tournament chosen in the picker, or 0 when the result has no "tournament_id" extra.
     */
    private var tournamentId = 0

    /**
     * Shows the teams title and info text. The other arguments are passed unchanged to CricUtils.
     */
    fun showTeamsInfoDialog() {
        CricUtils.showInfoDialog(
            activity,
            getString(R.string.title_teams),
            getString(R.string.info_teams),
            "",
            true,
            4,
            getString(R.string.btn_ok),
            "",
            null,
            true
        )
    }


    /**
     * The pager position follows the tab, then the page is configured. For the followed page this
     * reloads the list on every selection. The restyling only runs once setupTabs has given the
     * tab a custom view.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        val pager = requireView().findViewById<View>(R.id.leader_pager) as ViewPager
        pager.currentItem = tab.position
        refreshTab(tab.position)

        val tabCustomView = tab.customView
        if (tabCustomView != null) {
            tabCustomView!!.setBackgroundResource(R.drawable.round_corner_green_fill)
            val mTextView = tabCustomView.findViewById(R.id.tvTabText) as com.norvirex.android.view.TextView
            mTextView!!.setTextColor(
                ContextCompat.getColor(
                    activity!!,
                    R.color.white
                )
            )
        }
    }

    /**
     * Undoes the selected styling with the gray background and black text.
     */
    override fun onTabUnselected(tab: TabLayout.Tab) {
        val tabCustomView = tab.customView
        if (tabCustomView != null) {
            tabCustomView!!.setBackgroundResource(R.drawable.round_corner_gray_fill)
            val mTextView = tabCustomView.findViewById(R.id.tvTabText) as com.norvirex.android.view.TextView
            mTextView!!.setTextColor(
                ContextCompat.getColor(
                    activity!!,
                    R.color.black_text
                )
            )
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab) {

    }
    /**
     * The message is not used. The insights dialog for the id is shown first, followed by the
     * teams info dialog.
     */
    override fun onInsightsUpdated(id: Int, message: String?) {
        CricUtils.showInsightsDialog(activity, id)
        showTeamsInfoDialog()
    }


    /**
     * Does nothing if the fragment has no activity or the activity is finishing.
     */
    private fun openTeamSelection(tournamentId: Int) {
        activity?.let {
            if (!it.isFinishing) {
                val intent = Intent(it, MyMatchTeamSelection::class.java)
                intent.putExtra("MainActivity", true)
                intent.putExtra(
                    "activity_title",
                    getString(R.string.title_teams)
                )

                // Callers pass -1 for "no tournament". Any id of 0 or below leaves the extra out.
                if (tournamentId > 0) {
                    intent.putExtra("tournament_id", tournamentId)
                }
                startActivityForResult(intent, appUpdateRequestCode)
                CricUtils.overrideTransition(
                    activity,
                    true
                )
            }
        }
    }

    /**
     * Results other than RESULT_OK are ignored for both request codes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when {
                requestCode == appUpdateRequestCode -> {
                    // refresh top tabs
                    val isAppUpdateAvailable = data?.hasExtra("is_app_update_available")

                    // Page 0 is reset only when the extra is present and true. Dropping the cached
                    // reference makes refreshTab(0) fetch the page again and call
                    // showOpponentTeams(false) on it.
                    if (isAppUpdateAvailable!!) {
                        if (data!!.getBooleanExtra("is_app_update_available", false)) {
                            myTeamsFragment = null
                            refreshTab(0)
                        }
                    }
                }
                // For example, a picked id of 7 is stored here and written into the host
                // activity's intent as "tournament_id" 7. Team selection then opens with that id.
                requestCode == tournamentRequestCode -> {
                    tournamentId = data!!.getIntExtra("tournament_id", 0)
                    activity?.intent?.putExtra("tournament_id", tournamentId)
                    openTeamSelection(tournamentId)
                }
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated layout must contain tabLayout, card_top and leader_pager, because setupTabs
        // looks them up.
        return inflater.inflate(R.layout.fragment_player_stats, container, false)
    }


    override fun onStop() {
        // Uses the same tag as the fetch in loadTournaments, so a pending tournament request is
        // cancelled when the fragment stops.
        ApiClient.cancelRequests("get-tournaments-by-scorer")
        super.onStop()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the view exists, because setupTabs reads its views through requireView.
        setupTabs()

    }

    /**
     * Logged-out users only get a warning bar. Scorers fetch their tournaments first, and everyone
     * else goes straight to team selection without a tournament.
     */
    fun handleTeamsClick() {
        if (NorviRex.getApp().isUserLoggedOut) {
            activity?.let {
                FeatureUtils.showBottomWarningBar(
                    it,
                    getString(R.string.please_login_msg)
                )
            }
            return
        }
        if (CricUtils.hasScorerAccess(activity)) {
            loadTournaments()
        } else {
            openTeamSelection(-1)
        }
    }

    /**
     * The progress dialog is dismissed when the callback runs, before anything else. An error, an
     * empty array or a parse failure all fall back to team selection without a tournament.
     */
    fun loadTournaments() {
        val progressDialog = CricUtils.showProgressDialog(activity, true)
        val userId = CricUtils.getUserId(activity)
        val accessToken = NorviRex.getApp().accessToken2

        ApiClient.enqueueRequest(
            "get-tournaments-by-scorer",
            NorviRex.api.getTournamentsByScorer(userId, accessToken),
            object : ApiCallback {
                override fun onResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                    // The response can arrive after the fragment is detached, and getString,
                    // startActivityForResult and the dialog calls below all need an attached
                    // fragment, so a late response only dismisses the dialog.
                    CricUtils.dismissDialog(progressDialog)
                    if (!isAdded) return

                    if (errorResponse != null) {
                        com.orhanobut.logger.Logger.d("err $errorResponse")
                        openTeamSelection(-1)
                    } else {
                        try {
                            // The response data is turned into text and parsed as a JSON array.
                            // Anything that is not an array throws JSONException, which is caught
                            // below.
                            val dataArray = JSONArray(baseResponse!!.data.toString())
                            val tournamentList = ArrayList<TournamentModel>()

                            // For example, "[]" has length 0 and opens team selection directly. An
                            // array of two objects builds two TournamentModel entries and opens
                            // the picker.
                            if (dataArray.length() > 0) {
                                for (i in 0 until dataArray.length()) {
                                    tournamentList.add(TournamentModel(dataArray.getJSONObject(i)))
                                }

                                if (tournamentList.isNotEmpty()) {
                                    val intent = Intent(activity, TournamentSelectionActivity::class.java)
                                    intent.putParcelableArrayListExtra("tournaments", tournamentList)
                                    // The chosen tournament comes back through onActivityResult
                                    // under tournamentRequestCode.
                                    startActivityForResult(intent, tournamentRequestCode)
                                    CricUtils.overrideTransition(activity, true)
                                } else {
                                    openTeamSelection(-1)
                                }
                            } else {
                                openTeamSelection(-1)
                            }

                        } catch (je: JSONException) {
                            je.printStackTrace()
                            openTeamSelection(-1)
                        }
                    }
                }
            }
        )
    }

    /**
     * Positions other than 0, 1 and 2 do nothing.
     */
    fun refreshTab(position: Int) {
        if (position == 0) {
            if (myTeamsFragment == null) {
                // If the adapter has not cached this page yet, the cast gives null and the field
                // stays null, so a later call tries again.
                myTeamsFragment = pagerAdapter?.getCachedFragment(position) as MyTeamsFragment?
                myTeamsFragment?.showOpponentTeams(false)
            }
        } else if (position == 1) {
            if (opponentTeamsFragment == null) {
                opponentTeamsFragment =
                    pagerAdapter?.getCachedFragment(position) as MyTeamsFragment?
                opponentTeamsFragment?.showOpponentTeams(true)
            }
        } else if (position == 2) {
            // The followed page is told to show its list on every call, cached or not.
            if (tournamentTeamsFragment == null) {
                tournamentTeamsFragment =
                    pagerAdapter?.getCachedFragment(position) as MyTeamsFragment?
                tournamentTeamsFragment?.showFollowingTeams()
            } else {
                tournamentTeamsFragment?.showFollowingTeams()
            }
        }
    }

    fun setupTabs() {
        val tabLayout = requireView().findViewById<TabLayout>(R.id.tabLayout)
        tabLayout.visibility = View.VISIBLE
        val cardTop = requireView().findViewById<CardView>(R.id.card_top)
        cardTop.visibility = View.GONE
        tabLayout.setBackgroundColor(
            ContextCompat.getColor(
                activity!!,
                R.color.background_color
            )
        )
        tabLayout.tabGravity = TabLayout.GRAVITY_CENTER
        tabLayout.tabMode = TabLayout.MODE_FIXED

        // The adapter takes the tab count the layout has before setupWithViewPager rebuilds the
        // tabs.
        val numberOfTabs = tabLayout.tabCount
        pagerAdapter = TabPagerAdapter(childFragmentManager, numberOfTabs)
        pagerAdapter!!.addFragment(MyTeamsFragment(), getString(R.string.fr_my_teams))
        pagerAdapter!!.addFragment(MyTeamsFragment(), getString(R.string.title_opponent))
        pagerAdapter!!.addFragment(MyTeamsFragment(), getString(R.string.following))

        val pager = requireView().findViewById<ViewPager>(R.id.leader_pager)
        // Keeps all three pages alive so the cached references in the fields stay attached.
        pager.offscreenPageLimit = pagerAdapter!!.count

        pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        // The own and opponent teams' pages load their lists (refreshTab) as soon as the pager has made them; the
        // followed teams' page loads each time it is shown.
        teamsLifecycleCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
            // Compares by identity with the cached pages 0 and 1 only. For example, when the
            // second page's view is created, it is 1 and refreshTab(1) runs. The followed page is
            // skipped because it loads on selection.
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                (0 until 2).firstOrNull { pagerAdapter!!.getCachedFragment(it) === f }?.let { refreshTab(it) }
            }
        }
        // Not recursive, so only direct child fragments of this fragment trigger the callback.
        childFragmentManager.registerFragmentLifecycleCallbacks(teamsLifecycleCallbacks!!, false)
        // The callbacks are registered before the adapter is set, so view creation of the first
        // pages is caught.
        pager.adapter = pagerAdapter

        tabLayout.addOnTabSelectedListener(this)
        // setupWithViewPager rebuilds the tabs from the adapter's page titles, so custom views can
        // only be set after this call.
        tabLayout.setupWithViewPager(pager)
        for (i in 0 until pagerAdapter!!.count) {
            val tab: TabLayout.Tab? = tabLayout.getTabAt(i)
            if (tab != null) {
                tab.setCustomView(pagerAdapter!!.createTextTabView(i, activity!!))
            }
        }
    }

    /**
     * The callbacks refer to this view's adapter. They are removed here, and the next view
     * registers fresh ones in setupTabs.
     */
    override fun onDestroyView() {
        teamsLifecycleCallbacks?.let { childFragmentManager.unregisterFragmentLifecycleCallbacks(it) }
        teamsLifecycleCallbacks = null
        super.onDestroyView()
    }

}
