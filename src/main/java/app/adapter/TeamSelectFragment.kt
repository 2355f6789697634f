/*
 * Shows the signed-in user's teams as a paged, multi-select list and hands the chosen teams back
 * to the host activity as a result. onViewCreated sets up the list and starts the first loadTeams
 * call. Its callback turns each page into Team objects, creates the adapter on the first non-empty
 * page, and afterwards either replaces the data (refresh) or appends to it (load-more). The stored
 * baseResponse carries the page cursor that onLoadMoreRequested uses for the next call.
 * isRequesting and isLoaded keep refresh and load-more from overlapping, and onStop cancels both
 * tagged requests.
 */
package app.adapter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.Button
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.search.SearchTeamAdapter
import com.norvirex.norvirex.search.TeamVerificationFragment
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonArray
import app.util.AppUtils
import app.util.showBottomWarningBar
import app.api.service.ApiCallback
import app.api.service.ApiClient
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import com.orhanobut.logger.Logger
import java.util.ArrayList

/**
 * Acts as both the swipe-to-refresh listener and the adapter's load-more listener, so both
 * gestures end up in loadTeams.
 */
class TeamSelectFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Stays null until the first page with at least one kept team arrives, which is why later code
     * checks it for null or uses safe calls.
     */
    var adapter: SearchTeamAdapter? = null
    /**
     * Teams whose pk_teamID equals this value are left out of every page; this class only ever
     * sets it to 0.
     */
    private var currentTeamId = 0
    /**
     * False while a request is in flight and true once its callback has run; onLoadMoreRequested
     * and the delayed load-more end both wait for it.
     */
    private var isLoaded = false
    /**
     * Last successful response; its page info supplies nextPage and datetime for the next
     * load-more call.
     */
    private var baseResponse: BaseResponse? = null
    private var isRequesting = false
    /**
     * The list given to the adapter when it is created; refresh clears and refills it so
     * teams.size can decide the empty view.
     */
    var teams = ArrayList<Team>()

    /**
     * isError true hides the list and shows the add-team prompt, false does the reverse; message
     * is never displayed. The isAdded check matters because network callbacks call this and may
     * run after the fragment is detached.
     */
    private fun updateEmptyView(isError: Boolean, message: String) {
        if (!isAdded) {
            return
        }

        if (isError) {
            requireView().findViewById<RelativeLayout>(R.id.layoutTeamData).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.layoutEmptyView).visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.btnAddOrSearch).text = getString(R.string.add_team)
            requireView().findViewById<TextView>(R.id.tvMsgEmpty).text = AppUtils.getString(activity, R.string.add_team_msg)
        } else {
            requireView().findViewById<RelativeLayout>(R.id.layoutTeamData).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.layoutEmptyView).visibility = View.GONE
        }
    }

    /**
     * page and datetime are null for the first page or a refresh, or the values from the previous
     * page's info for load-more. isRefresh picks between replacing and appending the adapter data.
     */
    private fun loadTeams(page: Long?, datetime: Long?, isRefresh: Boolean) {
        // Only the first load, or a call made before the previous one finished, shows the centre
        // spinner; later refreshes rely on the swipe indicator instead.
        if (!isLoaded) requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        isLoaded = false
        isRequesting = true
        val service = NorviRex.api
        // The "my_team" tag is the one onStop passes to ApiClient.cancel.
        ApiClient.enqueue(
            "my_team",
            service.getMyTeams(AppUtils.getAccessToken(activity), NorviRex.getApp().accessToken2, "", page, datetime, 8),
            object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, result: BaseResponse?) {
                    // requireView throws once the view is destroyed, so hiding the indicators is
                    // wrapped to keep a late callback from crashing.
                    try {
                        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // An error with nothing loaded hides the list and shows the add-team prompt. The server
                    // message is passed along but updateEmptyView does not display it.
                    if (error != null) {
                        isLoaded = true
                        isRequesting = false
                        // With data already shown, a failed refresh leaves the list as it is, and
                        // a failed load-more switches the footer to its fail state.
                        if (adapter == null || adapter!!.data.isEmpty()) {
                            updateEmptyView(true, error.message)
                        } else if (!isRefresh) {
                            adapter!!.loadMoreFail()
                        }
                        return
                    }

                    baseResponse = result
                    Logger.d("JSON $result")
                    try {
                        val jsonArray: JSONArray? = result!!.jsonArray
                        // An empty or null page skips the steps below. The else branch clears the
                        // request flags and closes load-more.
                        if (jsonArray!=null && jsonArray.length() > 0) {
                            val nextPageTeams = ArrayList<Team>()
                            for (i in 0 until jsonArray.length()) {
                                val team = Team(jsonArray.getJSONObject(i))
                                // Filtering happens before paging decisions, so a page whose only
                                // team is filtered out still counts as non-empty here but can end
                                // up showing the empty view.
                                if (currentTeamId!=team.pk_teamID){
                                    nextPageTeams.add(team)
                                }
                            }

                            // First page: the adapter is bound to teams in multi-select mode, and
                            // configureAdapter registers load-more. Example: 8 teams arrive with
                            // page.nextPage 2. The adapter is created, and scrolling to the end
                            // calls loadTeams(2, datetime, false), which appends through addData.
                            if (adapter == null) {
                                teams.addAll(nextPageTeams)
                                adapter = SearchTeamAdapter(R.layout.raw_team_search, teams, activity, true)
                                adapter!!.isMultiSelect = true
                                requireView().findViewById<RecyclerView>(R.id.rvTeams).adapter = adapter
                                configureAdapter()
                            } else {
                                // Refresh resets the adapter data and re-enables load-more,
                                // because an earlier page may have ended it.
                                if (isRefresh) {
                                    adapter!!.data.clear()
                                    teams.clear()
                                    teams.addAll(nextPageTeams)
                                    adapter!!.setNewData(nextPageTeams)
                                    adapter!!.setEnableLoadMore(true)
                                    configureAdapter()
                                } else {
                                    adapter!!.addData(nextPageTeams)
                                    adapter!!.loadMoreComplete()
                                }

                                if (baseResponse != null) {
                                    // A nextPage of 0 from the server ends load-more, so the
                                    // footer stops asking for more.
                                    if (baseResponse!!.hasPage() && baseResponse!!.page.nextPage == 0L) {
                                        adapter!!.loadMoreEnd(true)
                                    }
                                }
                            }

                            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
                            isLoaded = true
                            isRequesting = false

                            // Checked after filtering, so a page that contained only filtered-out
                            // teams still shows the no-team prompt.
                            if (teams.size == 0) {
                                updateEmptyView(true, getString(R.string.no_team_found))
                            } else {
                                updateEmptyView(false, "")
                            }
                        } else {
                            // An empty or missing array means no more pages. A refresh also wipes
                            // the old list, so the empty view appears when nothing is left.
                            isLoaded = true
                            isRequesting = false
                            if (isRefresh) {
                                teams.clear()
                                adapter?.setNewData(ArrayList())
                            }
                            adapter?.loadMoreEnd(true)
                            if (adapter == null || adapter!!.data.isEmpty()) {
                                updateEmptyView(true, getString(R.string.no_team_found))
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }


    /**
     * Fetches the team's players, with a limit of 100 passed to the API, and opens
     * TeamVerificationFragment as a dialog. An error shows a warning bar instead.
     */
    private fun showTeamVerification(team: Team, showPlayers: Boolean) {
        val service = NorviRex.api
        ApiClient.enqueue(
            "get_team_player",
            service.getTeamPlayers(AppUtils.getAccessToken(activity), NorviRex.getApp().accessToken2, team.pk_teamID.toString(), 100),
            object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, result: BaseResponse?) {
                    // The callback can fire after the fragment is detached, and getString and
                    // activity need it attached.
                    if (!isAdded) {
                        return
                    }

                    if (error != null) {
                        Logger.d("getTeamPlayer err $error")
                        val ctx = activity
                        ctx?.showBottomWarningBar(getString(R.string.no_team_players))

                        return
                    }

                    // The Gson array is re-parsed as an org.json array through its string form,
                    // because Player is built from a JSONObject.
                    val array = result!!.data as JsonArray
                    try {
                        Logger.d("getTeamPlayer $array")
                        val players = ArrayList<Player>()
                        val jsonArray = JSONArray(array.toString())
                        NorviRex.getApp().currentUser!!.userId
                        for (i in 0 until jsonArray.length()) {
                            val jsonObject = jsonArray.getJSONObject(i)
                            players.add(Player(jsonObject, false))
                        }

                        // Any dialog already shown under the verify tag is removed in the same
                        // transaction, so only one stays open. addToBackStack lets Back close the
                        // dialog.
                        val ft = activity!!.supportFragmentManager.beginTransaction()
                        val prev = activity!!.supportFragmentManager.findFragmentByTag(getString(R.string.verify))
                        if (prev != null) {
                            ft.remove(prev)
                        }

                        ft.addToBackStack(null)
                        val newFragment = TeamVerificationFragment.newInstance(team, players, showPlayers)
                        // Theme 0 keeps the default dialog theme and only drops the title.
                        newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                        newFragment.show(ft, getString(R.string.verify))

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * Must run after the adapter is attached to rvTeams or its data is replaced, since it
     * re-registers this fragment as the load-more listener on that list. If the last response has
     * no page info at all, load-more ends at once.
     */
    private fun configureAdapter() {
        adapter?.setEnableLoadMore(true)
        adapter?.setOnLoadMoreListener(this, requireView().findViewById(R.id.rvTeams))

        if (baseResponse != null) {
            if (!baseResponse!!.hasPage()) {
                adapter?.loadMoreEnd(true)
            }
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * A refresh that arrives while a request is running is dropped rather than queued.
     */
    override fun onRefresh() {
        if (!isRequesting) {
            loadTeams(null, null, true)
        }
    }

    /**
     * The fragment_my_match layout supplies the list, swipe layout, empty view and buttons that
     * the rest of this class looks up by id.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_my_match, container, false)
        currentTeamId = 0
        return view
    }

    /**
     * Loads the next page only when no request is running, the last one finished, and the page
     * info reports another page. Otherwise, after 1500 ms, it ends load-more if loading has
     * finished by then.
     */
    override fun onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested")
        if (!isRequesting && isLoaded && baseResponse != null && baseResponse!!.hasPage() && baseResponse!!.page.hasNextPage()) {
            loadTeams(baseResponse!!.page.nextPage, baseResponse!!.page.datetime, false)
        } else {
            Handler().postDelayed({
                if (isLoaded) {
                    adapter!!.loadMoreEnd(true)
                }
            }, 1500)
        }
    }

    /**
     * The tags match those given to ApiClient.enqueue in loadTeams and showTeamVerification.
     */
    override fun onStop() {
        super.onStop()
        ApiClient.cancel("my_team")
        ApiClient.cancel("get_team_player")
    }

    /**
     * btnDone starts hidden and appears after the first item tap. Without a network, the first
     * load is skipped and only the error text is shown.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener(this)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setColorSchemeResources(R.color.colorPrimary, R.color.green_background_color, R.color.orange_dark, R.color.blue)

        requireView().findViewById<Button>(R.id.btnDone).visibility = View.GONE

        val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvTeams).layoutManager = layoutManager
        if (AppUtils.isNetworkAvailable(activity)) {
            loadTeams(null, null, false)
        } else {
            requireView().findViewById<TextView>(R.id.tvError).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvError).text = getString(R.string.alert_no_internet_found)
        }

        // Returns adapter.selectedTeams under the "Selected Team" extra with RESULT_OK and
        // finishes the host activity. With nothing selected, it only shows a warning.
        requireView().findViewById<Button>(R.id.btnDone).setOnClickListener {
            if (adapter!!.selectedTeams.size > 0) {
                Logger.d("Selected data " + adapter!!.selectedTeams.size)
                val result = Intent()
                result.putExtra("Selected Team", adapter!!.selectedTeams)
                activity!!.setResult(Activity.RESULT_OK, result)
                activity!!.finish()
            } else {
                activity?.showBottomWarningBar(getString(R.string.msg_select_teams))
            }
        }

        // Switches the host activity's tabLayout to the first tab whose text equals btn_title_add,
        // so the host must have that tab layout.
        requireView().findViewById<Button>(R.id.btnAddOrSearch).setOnClickListener {
            val activity = activity
            val tabLayout = activity!!.findViewById<View>(R.id.tabLayout) as TabLayout
            for (i in 0 until tabLayout.tabCount) {
                val tab = tabLayout.getTabAt(i)
                if (tab?.text?.toString()?.equals(AppUtils.getString(activity, R.string.btn_title_add))!!) {
                    tab!!.select()
                    break
                }
            }
        }

        // A tap on tvMembers opens the verification dialog with showPlayers false. A plain row tap
        // passes the row to selectTeam and reveals the Done button.
        requireView().findViewById<RecyclerView>(R.id.rvTeams).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                val team = adapter!!.data[position] as Team
                if (view!!.id == R.id.tvMembers) {
                    showTeamVerification(team, false)
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                val team = adapter!!.data[position] as Team
                this@TeamSelectFragment.adapter!!.selectTeam(position, team)
                requireView().findViewById<Button>(R.id.btnDone).visibility = View.VISIBLE
            }
        })

        // The note explaining team selection is shown every time the view is created.
        requireView().findViewById<TextView>(R.id.tvNote).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvNote).text = AppUtils.getString(activity, R.string.tv_team_select_note)

    }
}
