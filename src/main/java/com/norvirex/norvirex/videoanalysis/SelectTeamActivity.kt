/*
 * Lists teams fetched page by page from the batch-list API, lets the user pick one, and passes the
 * pick on to SelectPlayersActivity. onCreate builds the views, starts the first load with no page
 * or datetime, then wires the clicks. loadTeams fills `teams` and creates the adapter on its first
 * non-empty response, and onLoadMoreRequested calls it again with page values taken from the
 * stored baseResponse. The isRequesting and isLoaded flags are shared by the loader and the
 * load-more callback, so a new page is requested only after the previous response has been
 * handled. When SelectPlayersActivity returns RESULT_OK, the chosen team is added to its result
 * Intent and handed back to this activity's caller.
 */
package com.norvirex.norvirex.videoanalysis

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.search.SearchTeamAdapter
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.util.AppConstants
import app.util.AppUtils
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_select_players.*
import org.json.JSONException

class SelectTeamActivity : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Set when a request starts and cleared once its response is handled; onLoadMoreRequested will
     * not start another page while it is true.
     */
    private var isRequesting: Boolean = false
    /**
     * Starts false and becomes true after each handled response, so only the first load shows
     * progressBar and later page loads rely on the adapter's load-more footer.
     */
    private var isLoaded: Boolean = false
    /**
     * Last successful response; its page data supplies nextPage and datetime for the next request
     * and tells whether more pages exist.
     */
    private var baseResponse: BaseResponse? = null
    /**
     * Any team whose pk_teamID equals this value is dropped from each loaded page; it starts at 0.
     */
    private var selectedTeamId: Int = 0
    /**
     * Tags the SelectPlayersActivity launch so onActivityResult acts only on that screen's result.
     */
    private val requestCode: Int = 1
    /**
     * Backing list given to the adapter when it is created; whether it is empty decides if the
     * empty state is shown.
     */
    var teams = ArrayList<Team>()
    var adapter: SearchTeamAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_players)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_select_team_batch)
        setupViews()
        loadTeams(null, null, false)
        setClickListeners()
    }

    private fun setupViews() {

        // Connectivity is checked only here; onCreate still issues the first load either way.
        if (!AppUtils.isNetworkAvailable(this)) {
            layoutNoInternet.visibility = View.VISIBLE
            btnDone.visibility = View.VISIBLE
        } else {
            layoutNoInternet.visibility = View.INVISIBLE
            viewEmpty.visibility = View.VISIBLE
        }

        rvList.layoutManager = LinearLayoutManager(this)
        btnDone.text = getString(R.string.btn_next)

    }

    private fun setClickListeners() {

        btnDone.setOnClickListener {
            val a = adapter
            // Next acts only when a row is selected (selectedPosition above -1) and that index is
            // still inside the adapter data, e.g. selectedPosition 3 with 3 rows is ignored.
            if (a != null && a.selectedPosition > -1 && a.data.size > a.selectedPosition) {
                val intent = Intent(this@SelectTeamActivity, SelectPlayersActivity::class.java)
                // The team travels as a Parcelable under "Selected Team", the same key
                // onActivityResult uses for the returned result.
                intent.putExtra("Selected Team", a.data[a.selectedPosition] as android.os.Parcelable)
                startActivityForResult(intent, requestCode)
                AppUtils.startActivityAnimation(this, true)
            }
        }
        rvList.addOnItemTouchListener(object :
            OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                // The adapter keeps the selection and Next appears once a row is tapped; rows
                // exist only after a non-empty page has created the adapter.
                this@SelectTeamActivity.adapter!!.selectItem(position, adapter!!.data[position] as Team)
                btnDone.visibility = View.VISIBLE
            }
        })
    }

    /**
     * With true the list is swapped for the empty view showing the given message; with false the
     * empty view is hidden and the list shown.
     */
    private fun showEmptyState(showState: Boolean, message: String) {
        if (showState) {
            ivImage.setImageResource(R.drawable.teams_blank_state)

            tvTitle.text = getString(R.string.no_team_found)
            tvTitle.setTextColor(Color.parseColor("#2A373F"))
            tvDetail.text = message
            btnAction.visibility = View.GONE
            btnAction.text = getString(R.string.btn_next)
            rvList.visibility = View.GONE
            viewEmpty.visibility = View.VISIBLE
        } else {
            viewEmpty.visibility = View.GONE
            rvList.visibility = View.VISIBLE
        }
    }

    /**
     * Load data from server
     *
     * @param nextPage the next page
     * @param datetime date time got from server response
     * @param isRefresh if true then replace the current list with the loaded data
     */
    private fun loadTeams(nextPage: Long?, datetime: Long?, isRefresh: Boolean) {

        // show loader while nothing has been loaded yet
        if (!isLoaded) progressBar!!.visibility = View.VISIBLE

        // reset loading flag
        isLoaded = false
        isRequesting = true

        // Clears any empty state left by an earlier response while the new page loads.
        showEmptyState(false, "")
        // Both page arguments are null for the first page; pages are requested 10 rows at a time.
        val call = NorviRex.api.getBatchList(
            AppUtils.getDeviceId(this),
            NorviRex.getApp().accessToken2, AppConstants.BATCH_LIST_TYPE, nextPage, datetime, 10
        )
        ApiClient.callApi("my_team", call, object : ApiCallback {

            override fun onApiResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                // Hiding the bar is guarded so a failure there does not stop the response from
                // being processed.
                try {
                    progressBar!!.visibility = View.GONE
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (err != null) {

                    // On error both flags are cleared so load-more is not blocked, and the server
                    // message fills the empty state.
                    isLoaded = true
                    isRequesting = false
                    showEmptyState(true, err.message)
                } else {
                    this@SelectTeamActivity.baseResponse = baseResponse
                    Logger.d("JSON $baseResponse")
                    try {
                        tvDescription.text = getString(R.string.select_team_batch_message)
                        tvDescription.visibility = View.VISIBLE
                        val json = baseResponse!!.jsonArray

                        // An empty or missing array ends loading and the load-more footer, and
                        // shows the empty state when no teams are listed.
                        if (json != null && json.length() > 0) {

                            val teamsList = ArrayList<Team>()
                            for (index in 0 until json.length()) {
                                val t = Team(json.getJSONObject(index))
                                if (selectedTeamId != t.pk_teamID) {
                                    teamsList.add(t)
                                }
                            }

                            // The first non-empty page creates the adapter over `teams` and
                            // attaches load-more; if that response carries no page info the footer
                            // is ended at once.
                            if (adapter == null) {
                                teams.addAll(teamsList)
                                adapter =
                                    SearchTeamAdapter(
                                        R.layout.raw_team_video_analysis,
                                        teams,
                                        this@SelectTeamActivity, true
                                    )
                                adapter!!.showSelection = false
                                rvList.adapter = adapter

                                adapter?.setEnableLoadMore(true)
                                adapter?.setOnLoadMoreListener(this@SelectTeamActivity, rvList)
                                this@SelectTeamActivity.baseResponse?.let {
                                    if (!it.hasPage()) {
                                        adapter?.loadMoreEnd(true)
                                    }
                                }
                            } else {
                                // A refresh replaces the whole list and re-enables load-more;
                                // otherwise the page is appended and the footer marked complete.
                                if (isRefresh) {
                                    // clear old list data
                                    adapter!!.data.clear()
                                    teams.clear()
                                    teams.addAll(teamsList)
                                    adapter!!.setNewData(teamsList)
                                    // reset pagination flag
                                    adapter!!.setEnableLoadMore(true)
                                } else {
                                    adapter!!.addData(teamsList)
                                    adapter!!.loadMoreComplete()
                                }

                                this@SelectTeamActivity.baseResponse?.let {
                                    if (it.hasPage()) {
                                        // A nextPage of 0 marks the last page, so the footer is
                                        // closed.
                                        if (it.page.nextPage == 0L) {
                                            adapter!!.loadMoreEnd(true)
                                        }
                                    }
                                }
                            }

                            // set loading completed
                            isLoaded = true
                            isRequesting = false
                            // Decided on the accumulated list rather than this page, so a later
                            // page never hides rows already shown.
                            if (teams.isEmpty()) {
                                // show empty state
                                showEmptyState(true, getString(R.string.no_team_found))
                            } else {
                                showEmptyState(false, "")
                            }
                        } else {
                            isLoaded = true
                            isRequesting = false
                            adapter?.loadMoreEnd(true)
                            if (teams.isEmpty()) {
                                showEmptyState(true, getString(R.string.no_team_found))
                            }
                        }

                    } catch (e: JSONException) {
                        // Parse failures are only printed.
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }

            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK from the players screen launched here is forwarded; the selected team
        // is added to that Intent so the caller gets both results.
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            data?.putExtra("Selected Team", adapter!!.data[adapter!!.selectedPosition] as android.os.Parcelable)
            setResult(Activity.RESULT_OK, data)
            finish()
        }

    }

    override fun onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested")
        // load the next page when no request is running and one is available
        if (!isRequesting && isLoaded) {
            // The next page is requested with the nextPage and datetime from the last response,
            // and the method returns so the footer stays open.
            baseResponse?.let {
                if (it.hasPage()) {
                    if (it.page.hasNextPage()) {
                        loadTeams(it.page.nextPage, baseResponse!!.page.datetime, false)
                        return
                    }
                }
            }
        }

        // With no next page or a request still running, the footer is ended after 1.5 seconds, but
        // only if a response has been handled by then.
        Handler().postDelayed(Runnable {
            if (isLoaded) {
                adapter!!.loadMoreEnd(true)
            }
        }, 1500L)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

            // The Up arrow closes the screen without a result.
            android.R.id.home -> {
                finish()
            }

        }
        return super.onOptionsItemSelected(item)
    }
}
