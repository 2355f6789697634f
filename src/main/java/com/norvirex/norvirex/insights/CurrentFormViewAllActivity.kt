/*
 * Shows a paged list of a player's or team's recent matches, with a filter badge in the action
 * bar. Intent extras set the insight type, the content id and the starting filter lists.
 * refreshFilterParams turns the checked FilterModel entries into comma-joined query strings and
 * counts them. loadTeamCurrentForm or loadPlayerCurrentForm then fetches pages, and
 * onLoadMoreRequested follows the page cursor kept in baseResponse, guarded by isLoading and
 * isLoaded. The filter action either opens FilterPlayerProfileActivity at once or first fetches
 * the filter options. Its result replaces the filter lists, resets the count and reloads from the
 * first page as a refresh.
 */
package com.norvirex.norvirex.insights

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.filter.FilterPlayerProfileActivity
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.FilterPlayerProfile
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.TeamLastMatches
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.util.AppConstants
import app.util.AppUtils
import app.util.showBottomSuccessBar
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.insights.compare.InsightType
import app.core.common.tooltip.Tooltip
import app.core.common.tooltip.Tooltip.TabItem
import app.core.common.tooltip.Tooltip.ToolTipAnimation
import app.core.common.tooltip.Tooltip.ToolTipBuilder
import app.core.common.tooltip.Tooltip.ToolTipPosition
import app.core.common.tooltip.Tooltip.TooltipListener
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.list_activity.*
import org.json.JSONArray
import org.json.JSONException
import retrofit2.Call

/**
 * The activity is its own load-more listener for whichever adapter is active, and its own tooltip
 * listener so it can swap the help icon while a tooltip is on screen.
 */
class CurrentFormViewAllActivity : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener, TooltipListener {
    /**
     * Badge text inside the filter action view. It stays null until onCreateOptionsMenu runs, and
     * until then showFilterCount does nothing.
     */
    private var filterCountView: TextView? = null
    private val filterMap = HashMap<Int, String>()

    private var lastMatchesAdapter: LastMatchesAdapter? = null
    private var teamLastMatchesAdapter: TeamLastMatchesAdapter? = null
    /**
     * Last successful list response. Its page object (nextPage, datetime) is what
     * onLoadMoreRequested uses to ask for the next page, and an error response leaves it
     * unchanged.
     */
    private var baseResponse: BaseResponse? = null
    /**
     * isLoading is true while a list request is in flight. isLoaded is true once a response has
     * been handled, and both must be in the idle state before load-more starts another request.
     */
    private var isLoading: Boolean = false
    private var isLoaded: Boolean = false
    /**
     * Player or team id read from the "Conntent Id" extra, or -1 when there are no extras. It is
     * sent to every endpoint here.
     */
    private var contentId = 0
    private var helpImageView: SquaredImageView? = null
    private var typeface: Typeface? = null
    private var menuItem: MenuItem? = null
    /**
     * Running number of checked filter entries. joinCheckedIds, getBallTypeNames and
     * applyPlayerFilterData add to it, and only onActivityResult sets it back to 0 before
     * recounting.
     */
    private var filterCount = 0
    /**
     * Must match the check in onActivityResult, or returned filters are ignored.
     */
    private val filterRequestCode = 501

    /**
     * Comma-joined ids for each filter group, null when nothing is checked. These are rebuilt by
     * refreshFilterParams and sent as request parameters.
     */
    private var tournamentIds: String? = null
    private var teamIds: String? = null
    private var associationId: String? = null
    private var ballTypeNames: String? = null
    private var matchInningIds: String? = null
    private var oversIds: String? = null
    private var yearIds: String? = null
    private var associationYearId: String? = null


    private val lastMatches: ArrayList<LastMatch> = arrayListOf()
    private val teamLastMatches: ArrayList<TeamLastMatches> = arrayListOf()
    /**
     * Overwritten in initView by the "extra_type" extra. If that extra is absent it becomes null,
     * and the let block there then starts no load.
     */
    private var insightType: InsightType? = InsightType.BATTING_INSIGHTS
    /**
     * Rows from the player filter endpoint. A non-empty list lets the filter action open the
     * filter screen without fetching again.
     */
    private val playerFilterData: ArrayList<FilterPlayerProfile> = arrayListOf()
    private var matchInningFilters: ArrayList<FilterModel> = arrayListOf()
    /**
     * Unlike the other filter lists this one is nullable, so getBallTypeNames checks it for null
     * before reading.
     */
    private var ballTypeFilters: ArrayList<FilterModel>? = null
    private var teamFilters: ArrayList<FilterModel> = arrayListOf()
    private var tournamentFilters: ArrayList<FilterModel> = arrayListOf()
    private var oversFilters: ArrayList<FilterModel> = arrayListOf()
    private var yearFilters: ArrayList<FilterModel> = arrayListOf()

    /**
     * initView starts the first request, and the row click listener is attached right after it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.list_activity)
        // The non-null assertions throw if the theme provides no action bar.
        supportActionBar!!.elevation = 0F
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        initView()
        setupItemClickListeners()
    }

    private fun initView() {
        // Loaded once here and reused for every tooltip's text.
        typeface = Typeface.createFromAsset(assets, getString(R.string.font_sourcesans_pro_regular))
        rvList.layoutManager = LinearLayoutManager(this)
        rvList.setPadding(0, 0, 0, 0)

        if (intent != null) {
            if (intent.hasExtra("activity_title")) {
                // The title falls back to an empty string when extras are missing.
                title = if (intent.extras != null) intent.extras!!.getString("activity_title", "") else ""
            }

            // The extra key is read exactly as written, and a missing key gives -1.
            contentId = if (intent?.extras != null)
                intent.extras!!.getInt("Conntent Id", -1) else -1

            // The cast yields null when the extra is absent, so insightType can end up null.
            insightType = intent.extras?.get("extra_type") as InsightType?
        }

        // Team mode only takes tournaments from the intent, because the team request sends only
        // tournament and year ids.
        insightType?.let {
            when (it) {
                InsightType.TEAM_INSIGHTS -> {
                    tournamentFilters = intent.getParcelableArrayListExtra("tournaments")
                    // Must run before the load, since the load reads the id strings it builds.
                    refreshFilterParams()
                    // A null page and datetime request the first page, and isRefresh false means
                    // no empty state is shown on error.
                    loadTeamCurrentForm(null, null, false)
                }

                else -> {
                    // Player mode takes every filter group from the intent, so the first page is
                    // already filtered as the caller left it.
                    tournamentFilters = intent.getParcelableArrayListExtra("tournaments")
                    teamFilters = intent.getParcelableArrayListExtra("teams")
                    oversFilters = intent.getParcelableArrayListExtra("overs")
                    ballTypeFilters = intent.getParcelableArrayListExtra("ball_type")
                    matchInningFilters = intent.getParcelableArrayListExtra("match_inning")
                    yearFilters = intent.getParcelableArrayListExtra("year")
                    refreshFilterParams()
                    loadPlayerCurrentForm(null, null, false)
                }
            }
        }
    }

    private fun setupItemClickListeners() {
        // One touch listener serves both the player and the team adapter, because it is added to
        // the RecyclerView itself.
        rvList.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                super.onItemChildClick(adapter, view, position)

                when {
                    // tvEconomy and tvOvers show the same tooltip text, and 2000 ends up as the
                    // fade animation argument in showTooltip.
                    view.id == R.id.tvEconomy -> {
                        showTooltip(view, "Test Match", 2000)
                    }

                    view.id == com.norvirex.bermudaCricket.R.id.tvOvers -> {
                        showTooltip(view, "Test Match", 2000)
                    }
                }
            }

            // Only the player adapter reacts to a row tap. In team mode lastMatchesAdapter stays
            // null, so team rows do nothing here.
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (lastMatchesAdapter != null) {
                    // The dialog's listener opens the scoreboard only when btnAction was pressed.
                    // It uses the matchId of the row at the position captured when the row was
                    // tapped.
                    val onClickListener = View.OnClickListener {
                        if (it.id == com.norvirex.bermudaCricket.R.id.btnAction) {
                            val intentCeremony = Intent(this@CurrentFormViewAllActivity, ScoreBoardActivity::class.java)
                            intentCeremony.putExtra("showHeroes", true)
                            intentCeremony.putExtra("fromMatch", true)
                            intentCeremony.putExtra("match_id", lastMatchesAdapter!!.data[position].matchId)
                            startActivity(intentCeremony)
                        }
                    }
                    AppUtils.showConfirmDialog(this@CurrentFormViewAllActivity,
                        getString(R.string.mnu_title_full_scoreboard),
                        getString(R.string.confirm_view_scoreboard),
                        "",
                        true,
                        3,
                        getString(R.string.btn_warning),
                        getString(R.string.btn_cancel),
                        onClickListener,
                        false)
                }
            }
        })
    }

    /**
     * Rebuilds every query string from the current filter lists and refreshes the badge. Each call
     * adds the checked entries to filterCount, so the caller must reset the count first when
     * recounting. For example, tournaments A checked, B unchecked and C checked give "A,C" and add
     * 2.
     */
    private fun refreshFilterParams() {
        tournamentIds = joinCheckedIds(tournamentFilters)
        teamIds = joinCheckedIds(teamFilters)
        ballTypeNames = getBallTypeNames()
        matchInningIds = joinCheckedIds(matchInningFilters)
        oversIds = joinCheckedIds(oversFilters)
        yearIds = joinCheckedIds(yearFilters)

        if (filterCount > 0) {
            showFilterCount(filterCount)
        } else {
            showFilterCount(0)
        }
    }

    /**
     * Returns null for a null list, an empty list or no checked entries. Otherwise it joins the
     * checked ids in list order, for example "12" and "15" give "12,15", and adds one to
     * filterCount for each.
     */
    private fun joinCheckedIds(filters: ArrayList<FilterModel>?): String? {
        var ids: String? = null
        if (!filters.isNullOrEmpty()) {
            filters.forEach {
                if (it.isCheck) {
                    filterCount++
                    ids = if (AppUtils.isEmptyString(ids)) it.id else "$ids,${it.id}"
                }
            }
        }

        return ids
    }

    /**
     * The batting header is used only for BATTING_INSIGHTS. Any other type, null included, gets
     * the bowling header.
     */
    private fun createCurrentFormHeader(): View {
        var header: View
        val inflater = LayoutInflater.from(this)
        header = if (currentInsightType() == InsightType.BATTING_INSIGHTS) inflater.inflate(R.layout.raw_batting_current_form_header,
            null) else inflater.inflate(R.layout.raw_bowling_current_form_header, null)

        return header
    }

    private fun createTeamHeaderView(): View {
        val inflater = LayoutInflater.from(this)
        return inflater.inflate(R.layout.raw_team_current_form_header, null)
    }

    /**
     * nextPage and datetime come from the previous page's cursor, or null for the first page.
     * isRefresh chooses whether a successful response replaces the list or is appended to it. The
     * final argument is the constant 18.
     */
    private fun loadTeamCurrentForm(nextPage: Long?, datetime: Long?, isRefresh: Boolean) {
        // The full-screen spinner appears only before anything has loaded. Later pages rely on the
        // adapter's own load-more footer.
        if (!isLoaded) {
            progressBar.visibility = View.VISIBLE
        }

        // These flags are set before enqueueing so that onLoadMoreRequested ignores scrolls until
        // this response is handled.
        isLoaded = false
        isLoading = true

        // The player load uses the same tag, and onStop cancels by that tag.
        ApiClient.enqueue(
            "getBattingInsightsAllCurrentForm",
            NorviRex.api.getTeamCurrentForm(
                AppUtils.getAccessToken(this),
                NorviRex.getApp().accessToken2, contentId,
                tournamentIds, yearIds, nextPage, datetime, 10 + 8),
            object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                    progressBar.visibility = View.GONE

                    // On error, the flags return to idle so a later load-more or filter change can
                    // try again. On a refresh, the empty state shows the server's message.
                    if (error != null) {
                        isLoaded = true
                        isLoading = false

                        if (isRefresh) {
                            showEmptyState(true, error.message)
                            lastMatches.clear()
                            lastMatchesAdapter?.notifyDataSetChanged()
                        }

                        if (teamLastMatches.size > 0) {
                        }

                        return
                    }

                    // Stored before parsing so that load-more reads this page's cursor.
                    baseResponse = response
                    Logger.d("getBattingInsightsAllCurrentForm JSON $response")

                    try {
                        showEmptyState(false, "")
                        val jsonArray: JSONArray? = response!!.jsonArray

                        val insightsData = ArrayList<TeamLastMatches>()
                        val gson = Gson()
                        // Each element is re-serialised and parsed by Gson. A null or empty array
                        // gives an empty list, which still goes through the adapter paths below.
                        if (null != jsonArray && jsonArray.length() > 0) {
                            for (j in 0 until jsonArray.length()) {
                                insightsData.add(gson.fromJson(jsonArray.getJSONObject(j).toString(), TeamLastMatches::class.java))
                            }
                        }

                        // The first successful response builds the adapter, header and load-more
                        // listener. Later responses either replace the rows (refresh) or append
                        // them (next page).
                        if (teamLastMatchesAdapter == null) {
                            teamLastMatches.clear()
                            teamLastMatches.addAll(insightsData)
                            teamLastMatchesAdapter = TeamLastMatchesAdapter(contentId.toString(), R.layout.raw_last_matches, teamLastMatches)
                            teamLastMatchesAdapter!!.isViewAll = true
                            teamLastMatchesAdapter!!.addHeaderView(createTeamHeaderView())
                            teamLastMatchesAdapter!!.setEnableLoadMore(true)
                            rvList.adapter = teamLastMatchesAdapter
                            teamLastMatchesAdapter!!.setOnLoadMoreListener(this@CurrentFormViewAllActivity, rvList)

                            // A response without a page object has only one page, so load-more is
                            // ended at once.
                            if (baseResponse != null && !baseResponse!!.hasPage()) {
                                teamLastMatchesAdapter!!.loadMoreEnd(true)
                            }
                        } else {
                            // A refresh clears the old rows and enables load-more again, since an
                            // earlier last page may have ended it.
                            if (isRefresh) {
                                teamLastMatchesAdapter!!.data.clear()
                                teamLastMatches.clear()
                                teamLastMatches.addAll(insightsData)
                                teamLastMatchesAdapter!!.setNewData(insightsData)
                                teamLastMatchesAdapter!!.setEnableLoadMore(true)
                            } else {
                                // loadMoreComplete lets the adapter raise onLoadMoreRequested
                                // again for the next page.
                                teamLastMatchesAdapter!!.addData(insightsData)
                                teamLastMatchesAdapter!!.loadMoreComplete()
                            }

                            // A nextPage of 0 marks the last page.
                            if (baseResponse != null && baseResponse!!.hasPage() && baseResponse!!.page.nextPage == 0L) {
                                teamLastMatchesAdapter!!.loadMoreEnd(true)
                            }
                        }

                        // The flags return to idle only after parsing succeeds. Exceptions are
                        // only printed.
                        isLoaded = true
                        isLoading = false
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * Same flow as loadTeamCurrentForm, but it sends every filter group and picks the batting or
     * bowling endpoint.
     */
    private fun loadPlayerCurrentForm(nextPage: Long?, datetime: Long?, isRefresh: Boolean) {
        if (!isLoaded) {
            progressBar.visibility = View.VISIBLE
        }

        isLoaded = false
        isLoading = true

        val call: Call<JsonObject>
        // Only BATTING_INSIGHTS uses the batting endpoint. Every other type goes to the bowling
        // endpoint.
        call = if (insightType == InsightType.BATTING_INSIGHTS) {
            NorviRex.api.getPlayerBattingCurrentForm(
                AppUtils.getAccessToken(this),
                NorviRex.getApp().accessToken2, contentId, teamIds,
                tournamentIds, ballTypeNames, matchInningIds, oversIds, yearIds, nextPage, datetime, 10 + 8)
        } else {
            NorviRex.api.getPlayerBowlingCurrentForm(
                AppUtils.getAccessToken(this),
                NorviRex.getApp().accessToken2, contentId, teamIds,
                tournamentIds, ballTypeNames, matchInningIds, oversIds, yearIds, nextPage, datetime, 10 + 8)
        }

        ApiClient.enqueue(
            "getBattingInsightsAllCurrentForm",
            call,
            object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                    progressBar.visibility = View.GONE

                    // On error, the flags return to idle. On a refresh, the empty state shows the
                    // server's message.
                    if (error != null) {
                        isLoaded = true
                        isLoading = false

                        if (isRefresh) {
                            showEmptyState(true, error.message)
                            lastMatches.clear()
                            lastMatchesAdapter?.notifyDataSetChanged()
                        }

                        if (lastMatches.size > 0) {
                        }

                        return
                    }

                    baseResponse = response
                    Logger.d("getBattingInsightsAllCurrentForm JSON $response")

                    try {
                        showEmptyState(false, "")
                        val jsonArray: JSONArray? = response!!.jsonArray

                        val insightsData = ArrayList<LastMatch>()
                        val gson = Gson()
                        // Each array element becomes a LastMatch through Gson. A missing or empty
                        // array yields no rows.
                        if (null != jsonArray && jsonArray.length() > 0) {
                            for (j in 0 until jsonArray.length()) {
                                insightsData.add(gson.fromJson(jsonArray.getJSONObject(j).toString(), LastMatch::class.java))
                            }
                        }


                        // The adapter is created once. Batting uses raw_last_matches with false,
                        // and any other type uses the bowler layout with true.
                        if (lastMatchesAdapter == null) {
                            lastMatches.clear()
                            lastMatches.addAll(insightsData)

                            lastMatchesAdapter = if (currentInsightType() == InsightType.BATTING_INSIGHTS) LastMatchesAdapter(
                                this@CurrentFormViewAllActivity,
                                R.layout.raw_last_matches,
                                lastMatches,
                                false) else LastMatchesAdapter(this@CurrentFormViewAllActivity, R.layout.raw_last_matches_bowler, lastMatches, true)
                            // The header is added before the adapter is attached, so it sits above
                            // the first row.
                            lastMatchesAdapter!!.addHeaderView(createCurrentFormHeader())
                            lastMatchesAdapter!!.isViewAll = true
                            lastMatchesAdapter!!.setEnableLoadMore(true)
                            rvList.adapter = lastMatchesAdapter
                            lastMatchesAdapter!!.setOnLoadMoreListener(this@CurrentFormViewAllActivity, rvList)

                            if (baseResponse != null && !baseResponse!!.hasPage()) {
                                lastMatchesAdapter!!.loadMoreEnd(true)
                            }
                        } else {
                            // A refresh replaces the rows and enables load-more again. A later
                            // page is appended, and completion is signalled so the adapter can ask
                            // for more.
                            if (isRefresh) {
                                lastMatchesAdapter!!.data.clear()
                                lastMatches.clear()
                                lastMatches.addAll(insightsData)
                                lastMatchesAdapter!!.setNewData(insightsData)
                                lastMatchesAdapter!!.setEnableLoadMore(true)
                            } else {
                                lastMatchesAdapter!!.addData(insightsData)
                                lastMatchesAdapter!!.loadMoreComplete()
                            }

                            // A nextPage of 0 means the server has no more rows, so load-more is
                            // ended.
                            if (baseResponse != null && baseResponse!!.hasPage() && baseResponse!!.page.nextPage == 0L) {
                                lastMatchesAdapter!!.loadMoreEnd(true)
                            }
                        }

                        isLoaded = true
                        isLoading = false
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    private fun currentInsightType(): InsightType? {
        return insightType
    }

    /**
     * Switches between the data container and the empty view. Each successful response calls it
     * with false first, so an earlier error message disappears once data arrives.
     */
    private fun showEmptyState(isEmpty: Boolean, message: String) {
        if (!isEmpty) {
            viewEmpty.visibility = View.GONE
            lnrViewData.visibility = View.VISIBLE
        } else {
            viewEmpty.visibility = View.VISIBLE
            lnrViewData.visibility = View.GONE

            ivImage.visibility = View.VISIBLE
            ivImage.setImageResource(R.drawable.insights_filter_blankstate)

            // The empty view's action button is hidden, so it shows only the image, title and
            // message.
            btnAction.visibility = View.GONE
            tvTitle.text = getString(R.string.its_empty_in_here)
            tvDetail.text = message
        }
    }

    /**
     * Sends the current filter lists so the filter screen opens with the same checks. Team mode
     * sends playerId 0, and the answer comes back through onActivityResult with filterRequestCode.
     */
    private fun openFilterScreen() {
        val intent = Intent(this, FilterPlayerProfileActivity::class.java)
        intent.putExtra("filterMap", filterMap)
        intent.putExtra("playerId", if (currentInsightType() == InsightType.TEAM_INSIGHTS) 0 else contentId)
        intent.putExtra("title", "Stats")
        intent.putExtra(AppConstants.KEY_IS_APPLY_FILTER_FROM_TOP, true)
        intent.putExtra("tournaments", tournamentFilters)
        intent.putExtra("overs", oversFilters)
        intent.putExtra("teams", teamFilters)
        intent.putExtra("ball_type", ballTypeFilters)
        intent.putExtra("match_inning", matchInningFilters)
        intent.putExtra("year", yearFilters)
        intent.putParcelableArrayListExtra("filter_data", playerFilterData as java.util.ArrayList<out Parcelable>?)
        startActivityForResult(intent, filterRequestCode)
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out)

    }

    /**
     * Rebuilds playerFilterData from the filter endpoint's array. If no filter has been counted,
     * it then derives tournamentFilters from those rows. It always ends by refreshing the menu and
     * opening the filter screen, even for a null array.
     */
    private fun applyPlayerFilterData(jsonArray: JSONArray?) {
        playerFilterData.clear()
        if (jsonArray != null) {
            for (i in 0 until jsonArray.length()) {
                // optString gives an empty string, not null, when a key is missing.
                val associationId = jsonArray.getJSONObject(i).optString("association_id")
                val associationYearIdValue = jsonArray.getJSONObject(i).optString("association_year_id")

                // Because && binds tighter than ||, a row is kept as-is when both activity fields
                // are null, or when both of the row's values are null.
                if (this@CurrentFormViewAllActivity.associationYearId == null && this@CurrentFormViewAllActivity.associationId == null
                    || associationId == null && associationYearIdValue == null
                ) {
                    val filterPlayerProfile = FilterPlayerProfile(jsonArray.getJSONObject(i))
                    playerFilterData.add(filterPlayerProfile)
                } else {
                    // Both the association and the year must match, ignoring case, before the row
                    // is kept. Its tournament id is then added to tournamentIds if not already
                    // there, for example "4" plus "7" gives "4,7", and each addition adds one to
                    // filterCount.
                    if (associationId!!.equals(this@CurrentFormViewAllActivity.associationId,
                            ignoreCase = true)
                    ) {
                        if (associationYearIdValue!!.equals(this@CurrentFormViewAllActivity.associationYearId,
                                ignoreCase = true)
                        ) {
                            val filterPlayerProfile = FilterPlayerProfile(jsonArray.getJSONObject(i))

                            if (AppUtils.isEmptyString(tournamentIds)) {
                                filterCount++
                                tournamentIds = filterPlayerProfile.tournamentId
                            } else {
                                if (tournamentIds?.contains(filterPlayerProfile.tournamentId) == false) {
                                    filterCount++
                                    tournamentIds = "${tournamentIds},${filterPlayerProfile.tournamentId}"
                                }
                            }

                            playerFilterData.add(filterPlayerProfile)
                        }
                    }
                }
            }

            // The literal comparison is always true, so only filterCount <= 0 decides whether
            // tournament filters are rebuilt from the profiles.
            if (filterCount <= 0 && "1".equals("1", ignoreCase = true)) {
                tournamentFilters = arrayListOf()
                // One FilterModel is made per profile that has a tournament id. It is checked only
                // when that id equals the whole tournamentIds string, ignoring case.
                for (i in playerFilterData.indices) {
                    val filterPlayerProfile: FilterPlayerProfile = playerFilterData[i]
                    if (!AppUtils.isEmptyString(filterPlayerProfile.tournamentId)) {
                        val filterModel = FilterModel()

                        if ("1".equals("1", ignoreCase = true) && filterPlayerProfile.tournamentId.equals(tournamentIds,
                                ignoreCase = true)
                        ) {
                            filterModel.setCheck(true)
                        } else {
                            filterModel.setCheck(false)
                        }
                        filterModel.id = filterPlayerProfile.tournamentId
                        filterModel.name = filterPlayerProfile.tournamentName
                        tournamentFilters.add(filterModel)
                    }
                }

                // Keyed by the numeric id, so duplicates collapse: ids 5, 9, 5 leave keys 5 and 9
                // in that order, with key 5 holding the later model. A null id throws at the
                // non-null assertion, and a non-numeric id throws when converted to Int.
                val nameToAgeMap: MutableMap<Int, FilterModel> = LinkedHashMap()
                for (p in tournamentFilters) {
                    nameToAgeMap[p.id!!.toInt()] = p
                }

                tournamentFilters.clear()
                tournamentFilters.addAll(nameToAgeMap.values)

                // Checked entries left after removing duplicates are added to the badge count.
                for (filterModel in tournamentFilters) {
                    if (filterModel.isCheck) {
                        ++filterCount
                    }
                }
            }
        }

        // Always open the filter screen after finishing applyPlayerFilterData
        invalidateOptionsMenu()
        // invalidateOptionsMenu re-runs onCreateOptionsMenu, which redraws the badge from the
        // updated filterCount.
        openFilterScreen()
    }

    /**
     * Parse team filter response
     */
    private fun applyTeamFilterResponse(response: BaseResponse) {
        // Replaces the tournament and year lists with unchecked entries from the team filter
        // response. Each year string serves as both id and name. The filter screen opens only when
        // the response has a JSON object.
        try {
            val jsonObject = response.jsonObject
            Logger.d("getTeamFilter response: $jsonObject")

            tournamentFilters.clear()
            yearFilters.clear()
            if (jsonObject != null) {
                val jsonArrayTournament = jsonObject.optJSONArray("tournaments")
                if (jsonArrayTournament != null) {
                    for (i in 0 until jsonArrayTournament.length()) {
                        val filterModel = FilterModel()
                        filterModel.id = jsonArrayTournament.optJSONObject(i).optString("tournament_id")
                        filterModel.name = jsonArrayTournament.optJSONObject(i).optString("tournament_name")
                        filterModel.isCheck = false
                        tournamentFilters.add(filterModel)
                    }
                }

                val jsonArrayYears = jsonObject.optJSONArray("years")
                if (jsonArrayYears != null) {
                    for (i in 0 until jsonArrayYears.length()) {
                        val filterModel = FilterModel()
                        filterModel.id = jsonArrayYears.optString(i)
                        filterModel.name = jsonArrayYears.optString(i)
                        filterModel.isCheck = false
                        yearFilters.add(filterModel)
                    }
                }

                openFilterScreen()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * The filter item uses a custom action view, so its clicks are handled by the listener set
     * below rather than by onOptionsItemSelected.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_search, menu)

        val item = menu.findItem(R.id.action_search) as MenuItem
        // The shared menu resource also contains a search item, which this screen hides.
        item.isVisible = false

        menuItem = menu.findItem(R.id.action_filter)
        if (menuItem != null) {
            menuItem!!.isVisible = true
        }

        val menuFilter = menu.findItem(R.id.action_filter)
        val actionView = menuFilter.actionView
        filterCountView = actionView.findViewById(R.id.txtCount) as TextView
        // Runs each time the menu is rebuilt, so the badge shows whatever filterCount holds at
        // that moment.
        showFilterCount(filterCount)

        actionView.setOnClickListener {
            when (currentInsightType()) {
                InsightType.TEAM_INSIGHTS -> {
                    // Team mode opens the filter screen directly once tournament or year options
                    // are known, from the intent or an earlier fetch. Otherwise it fetches them
                    // first.
                    if (tournamentFilterList().isNotEmpty() || yearFilterList().isNotEmpty()) {
                        openFilterScreen()
                    } else {
                        fetchPlayerFilterInsights()
                    }
                }

                else -> {
                    // Only fetchPlayerFilterInsights fills playerFilterData, so in player mode the
                    // first tap always fetches.
                    if (playerFilterData.isNotEmpty()) {
                        openFilterScreen()
                    } else {
                        fetchPlayerFilterInsights()
                    }
                }
            }
        }

        return true
    }

    /**
     * A next page is requested only when no request is running, the last one finished and the page
     * reports another page. If loading has finished but there is no next page, load-more is ended.
     * While a request is in flight, neither branch runs.
     */
    override fun onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested")

        if (insightType == InsightType.TEAM_INSIGHTS) {
            if (!isLoading && isLoaded && baseResponse != null && baseResponse!!.hasPage() && baseResponse!!.page.hasNextPage()) {
                loadTeamCurrentForm(baseResponse!!.page.nextPage, baseResponse!!.page.datetime, false)
            } else if (isLoaded && teamLastMatchesAdapter != null) {
                teamLastMatchesAdapter!!.loadMoreEnd(true)
            }
        } else {
            if (!isLoading && isLoaded && baseResponse != null && baseResponse!!.hasPage() && baseResponse!!.page.hasNextPage()) {
                loadPlayerCurrentForm(baseResponse!!.page.nextPage, baseResponse!!.page.datetime, false)
            } else if (isLoaded && lastMatchesAdapter != null) {
                lastMatchesAdapter!!.loadMoreEnd(true)
            }
        }
    }

    /***
     * Show filter count in badge on filter menu icon
     */
    private fun showFilterCount(count: Int) {
        // Does nothing before the menu exists. Otherwise the update is posted to the UI thread, a
        // count of 0 hides the badge and any other count is shown as text.
        if (filterCountView != null) {
            runOnUiThread(Runnable {
                if (count == 0) {
                    if (filterCountView != null) {
                        filterCountView!!.visibility = View.GONE
                    }
                } else {
                    if (filterCountView != null) {
                        filterCountView!!.visibility = View.VISIBLE
                    }

                    if (filterCountView != null) {
                        filterCountView!!.text = count.toString()
                    }
                }
            })
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // After the up arrow triggers back navigation, the base implementation still receives the
        // item.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onStop() {
        // Cancels both list loads by their shared tag when the screen leaves view.
        ApiClient.cancel("getBattingInsightsAllCurrentForm")
        super.onStop()
    }

    /**
     * Shows a modal progress dialog and calls the team or player filter endpoint. On error it
     * shows the message in a bottom bar. On success it passes the response to the matching parser,
     * and that parser opens the filter screen.
     */
    private fun fetchPlayerFilterInsights() {
        val progressDialog = AppUtils.showProgress(this@CurrentFormViewAllActivity, true)
        val call: Call<JsonObject>

        call = if (currentInsightType() == InsightType.TEAM_INSIGHTS) {
            NorviRex.api.getTeamFilterNew(AppUtils.getAccessToken(this), NorviRex.getApp().accessToken2, contentId)
        } else {
            NorviRex.api.getPlayerFilterInsights(
                AppUtils.getAccessToken(this@CurrentFormViewAllActivity),
                NorviRex.getApp().accessToken2, contentId)
        }

        ApiClient.enqueue("get-player-filter-insights", call, object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                AppUtils.hideProgress(progressDialog)

                if (error != null) {
                    Logger.d("err $error")
                    showBottomSuccessBar(this@CurrentFormViewAllActivity, error.message)
                    return
                }

                try {
                    when (currentInsightType()) {
                        InsightType.TEAM_INSIGHTS -> {
                            applyTeamFilterResponse(response!!)
                        }

                        else -> {
                            Logger.d("get-player-filter-insights ${response?.data}")
                            // Player filter data arrives as a JSON array, while the team response
                            // is read as an object in applyTeamFilterResponse.
                            val jsonArray: JSONArray? = response?.jsonArray
                            applyPlayerFilterData(jsonArray)
                        }
                    }

                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Works like joinCheckedIds but joins the checked entries' names rather than their ids, for
     * example "Tennis" and "Leather" give "Tennis,Leather". Each checked entry adds one to
     * filterCount.
     */
    private fun getBallTypeNames(): String? {
        var ids: String? = null
        if (ballTypeFilters != null) {
            if (ballTypeFilters!!.size > 0) {
                for (i in 0 until ballTypeFilters!!.size) {
                    val filterModel: FilterModel = ballTypeFilters!![i]
                    if (filterModel.isCheck) {
                        filterCount++
                        ids = if (AppUtils.isEmptyString(ids)) {
                            filterModel.name
                        } else {
                            "$ids,${filterModel.name}"
                        }
                    }
                }
            }
        }

        return ids
    }

    private fun tournamentFilterList(): ArrayList<FilterModel> {
        return tournamentFilters
    }

    private fun yearFilterList(): ArrayList<FilterModel> {
        return yearFilters
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result from the filter screen with data is applied.
        if (resultCode == RESULT_OK && requestCode == filterRequestCode && data != null) {
            // this is return Data from the intent
            filterCount = 0
            tournamentFilters = data.getParcelableArrayListExtra("tournaments")
            teamFilters = data.getParcelableArrayListExtra("teams")
            oversFilters = data.getParcelableArrayListExtra("overs")
            ballTypeFilters = data.getParcelableArrayListExtra("ball_type")
            matchInningFilters = data.getParcelableArrayListExtra("match_inning")
            yearFilters = data.getParcelableArrayListExtra("year")

            // The query strings are rebuilt first, the badge is redrawn, and then the first page
            // is reloaded as a refresh so the adapter replaces its rows instead of appending.
            refreshFilterParams()
            invalidateOptionsMenu()

            currentInsightType()?.let {
                when (it) {
                    InsightType.TEAM_INSIGHTS -> {
                        loadTeamCurrentForm(null, null, true)
                    }

                    else -> {
                        loadPlayerCurrentForm(null, null, true)
                    }
                }
            }
        }
    }

    /**
     * The help icon turns green while a tooltip is visible. helpImageView is set only when the
     * tooltip was anchored to a SquaredImageView.
     */
    override fun onTooltipShown(tootTip: TabItem?) {
        if (helpImageView != null) {
            helpImageView!!.setImageResource(R.drawable.ic_help_green_18)
        }
    }

    /**
     * Once the tooltip hides, the icon returns to gray and the reference is cleared.
     */
    override fun onTooltipHidden(tootTip: TabItem?) {
        if (helpImageView != null) {
            helpImageView!!.setImageResource(R.drawable.help_gray_18)
            helpImageView = null
        }
    }

    override fun onTooltipDismissed(tootTip: TabItem?) {
    }

    override fun onTooltipStateChanged(tooltip: TabItem?, active: Boolean, parent: Boolean) {
    }

    /**
     * The pos argument is passed as the fade animation's value. The tooltip hides by itself,
     * closes on click, has no arrow and reports to this activity as its listener.
     */
    private fun showTooltip(view: View, message: String, pos: Long) {
        if (view is SquaredImageView) {
            helpImageView = view
        }
        val builder = ToolTipBuilder(101)
        builder.setStyle(R.style.ToolTipLayout)
        builder.setAnchor(view, ToolTipPosition.BOTTOM)
        builder.setAnimation(ToolTipAnimation.FADE, pos)
        builder.setDismissOnClick(true)
        builder.setText(message)
        builder.setArrow(false)
        builder.setListener(this)
        builder.setAutoHide(true)
        builder.setTypeface(typeface)
        builder.build()
        Tooltip.create(this, builder).show()
    }
}
