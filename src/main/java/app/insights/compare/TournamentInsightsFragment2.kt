/*
 * Shows a paged list of tournaments whose insights the user has viewed, or of trial tournament
 * data, in a RecyclerView with pull-to-refresh and load-more. loadInsightHistory and
 * loadInsightTrial each enqueue a tagged API call. Its callback parses the JSON array into
 * TournamentModel items, builds the adapter and its click listeners on the first success, and on
 * later responses either replaces the list (pull refresh) or appends a page. The last successful
 * response is kept so onLoadMoreRequested can ask for the next page, while the requesting and
 * loadFinished flags keep one request in flight and tell the load-more footer when to stop. Taps
 * open the insights screen, an alert or the upgrade screen depending on the user's pro and device
 * flags, and child clicks flip the favourite state through a third call.
 */
package app.insights.compare

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.request.SetTournametAsFavoriteRequest
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.GoProActivityKt
import com.norvirex.norvirex.model.TournamentModel
import com.norvirex.norvirex.tournament.TournamentAdapter
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.search.Analytics
import app.util.AppUtils
import app.util.FeatureUtils
import com.orhanobut.logger.Logger

/**
 * Acts as its own load-more and refresh listener, so both paging paths come back through the two
 * load methods, chosen by isTrialMode.
 */
class TournamentInsightsFragment2 : Fragment(), BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Null until the first successful response; this null check decides between building the
     * adapter and its listeners or updating the existing list.
     */
    private var tournamentAdapter: TournamentAdapter? = null
    /**
     * Backing list handed to the adapter when it is built. Its size decides whether an error shows
     * the empty state or is ignored, and whether the no-tournament message appears after a
     * response.
     */
    private lateinit var tournaments: ArrayList<TournamentModel>
    /**
     * False before the first response and while a request is pending. The load methods show the
     * full-screen progress bar only when it is false, so later pages rely on the adapter's footer
     * instead. The delayed check in onLoadMoreRequested ends paging only once it is true.
     */
    private var loadFinished = false
    /**
     * Set by loadInsightTrial and not reset anywhere in this class, so once a trial load runs,
     * refresh and load-more keep using the trial endpoint.
     */
    private var isTrialMode = false
    /**
     * Last successful response; its page data supplies the offset and datetime for the next page
     * and tells whether paging has ended. Error responses do not overwrite it.
     */
    private var lastResponse: BaseResponse? = null
    /**
     * True from the moment a load starts until its callback finishes, so refresh and load-more do
     * nothing while a call is in flight.
     */
    private var requesting = false


    /**
     * Shows or hides the empty placeholder. When shown, it stretches the view to fill the parent
     * with no margins, pads the detail text 25dp on each side, paints a white background, sets the
     * uppercase no-insights title and the empty-card image, and puts msg in the detail text.
     * Hiding only sets GONE, so the layout changes made when showing remain for the next time.
     */
    private fun showEmptyState(visible: Boolean, msg: String?) {
        if (visible) {
            val rl = requireView().findViewById<View>(R.id.viewEmpty).layoutParams as RelativeLayout.LayoutParams
            rl.setMargins(0, 0, 0, 0)
            rl.height = ViewGroup.LayoutParams.MATCH_PARENT
            requireView().findViewById<View>(R.id.viewEmpty).layoutParams = rl
            requireView().findViewById<TextView>(R.id.tvDetail).setPadding(AppUtils.dpToPx(activity, 25), 0, AppUtils.dpToPx(activity, 25), 0)
            requireView().findViewById<View>(R.id.viewEmpty).setBackgroundResource(R.color.white)
            requireView().findViewById<View>(R.id.viewEmpty).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvDetail).text = msg

            requireView().findViewById<TextView>(R.id.tvTitle).setTextColor(ContextCompat.getColor(activity!!, R.color.dark_gray))
            requireView().findViewById<TextView>(R.id.tvDetail).setTextColor(ContextCompat.getColor(activity!!, R.color.dark_gray))
            requireView().findViewById<TextView>(R.id.tvTitle).text = AppUtils.getStyledTitle(activity, getString(R.string.no_insights_viewed).uppercase(Locale.getDefault()), getString(R.string.no_insights_viewed).uppercase(Locale.getDefault()))
            requireView().findViewById<ImageView>(R.id.ivImage).setImageResource(R.drawable.tournament_match_empty_card)
        } else {
            requireView().findViewById<View>(R.id.viewEmpty).visibility = View.GONE
        }
    }

    /**
     * Requests one page of insight history; offset and datetime come from the previous page and
     * are both null for the first page or a refresh. The page size is 12, and the tag
     * getTournamentInsightHistory lets onStop cancel the call. It uses requireView and the
     * lateinit list, so it may only be called after onViewCreated.
     */
    fun loadInsightHistory(offset: Long?, datetime: Long?, isPullRefresh: Boolean) {
        if (!loadFinished) {
            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        }
        loadFinished = false
        requesting = true
        requireView().findViewById<TextView>(R.id.txt_error).visibility = View.GONE

        val userToken = AppUtils.getUserToken(activity)
        val token2 = NorviRex.getApp().accessToken2

        val call = NorviRex.api.getTournamentInsightsHistory(userToken, token2, offset, datetime, 12)
        ApiClient.enqueue(
            "getTournamentInsightHistory",
            call,
            object : ApiCallback {
            override fun onResponse(errorResponse: ErrorResponse?, response: BaseResponse?) {
                // The callback can arrive after the fragment is detached; returning here guards
                // the requireView calls below.
                if (!isAdded) {
                    return
                }
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.rvMatches).visibility = View.VISIBLE
                // On error the adapter's footer switches to its failed state. The message is shown
                // on screen only when nothing has been loaded yet, so a failed next page leaves
                // the existing rows visible.
                if (errorResponse != null) {
                    loadFinished = true
                    requesting = false
                    Logger.d("getTournamentInsightHistory $errorResponse")
                    if (tournamentAdapter != null) {
                        tournamentAdapter?.loadMoreFail()
                    }

                    if (tournaments.size > 0) {
                        return
                    }
                    requireView().findViewById<TextView>(R.id.txt_error).text = errorResponse.message
                    requireView().findViewById<RecyclerView>(R.id.rvMatches).visibility = View.GONE
                    showEmptyState(true, errorResponse.message)
                    return
                } else {
                    // Stored before parsing, so the paging checks below and in onLoadMoreRequested
                    // use this page even if parsing later fails.
                    lastResponse = response

                    val jsonArray: JsonElement? = response!!.data as JsonArray
                    Logger.d("getTournamentInsightHistory $response")
                    val list = ArrayList<TournamentModel>()
                    showEmptyState(false, "")
                    if (jsonArray != null) {
                        try {
                            // Converts the Gson array to org.json through its string form because
                            // TournamentModel is built from a JSONObject. A malformed item throws
                            // JSONException and skips the list update for the whole page.
                            val jsonArray = JSONArray(jsonArray.toString())
                            for (i in 0 until jsonArray.length()) {
                                val jsonObject = jsonArray.getJSONObject(i)
                                list.add(TournamentModel(jsonObject))
                            }

                            // On the first success the adapter wraps tournaments. The touch
                            // listener and load-more listener are attached only here, so they are
                            // registered once however many pages follow.
                            if (tournamentAdapter == null) {
                                tournaments.addAll(list)
                                tournamentAdapter =
                                    TournamentAdapter(activity, R.layout.raw_tournament, tournaments, null)
                                tournamentAdapter?.setEnableLoadMore(true)
                                requireView().findViewById<RecyclerView>(R.id.rvMatches).adapter = tournamentAdapter

                                // Row taps and child-view taps both go through this one touch
                                // listener; position is an index into the adapter's data.
                                requireView().findViewById<RecyclerView>(R.id.rvMatches).addOnItemTouchListener(object : OnItemClickListener() {
                                    override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                                        // Ignores taps when the adapter is empty or the position
                                        // is negative.
                                        if (adapter != null && adapter.data.size > 0 && position >= 0) {
                                            if (NorviRex.getApp().isUserLoggedOut) {
                                                activity?.let { FeatureUtils.showBottomWarningBar(it, getString(R.string.please_login_msg)) }
                                            } else {
                                                val user = NorviRex.getApp().currentUser!!
                                                // A pro user on a valid device opens the insights
                                                // screen for the tapped tournament, and a pro user
                                                // on another device gets a cancelable alert dialog.
                                                // Everyone else is sent to the upgrade screen, with
                                                // the tournament id as its source.
                                                if (user.isPro == 1) {
                                                    if (user.isValidDevice == 1) {
                                                        val intent = Intent(activity, com.norvirex.norvirex.insights.TournamentInsightsActivityKt::class.java)
                                                        intent.putExtra("tournament_id", (tournamentAdapter?.data?.get(position) as TournamentModel).getTournamentId())
                                                        intent.putExtra("title", (tournamentAdapter?.data?.get(position) as TournamentModel).name)

                                                        intent.putExtra("pro_from_tag", "InsightsHistory")
                                                        startActivity(intent)
                                                    } else {
                                                        val fm = childFragmentManager
                                                        val alertDialogFragment = AlertDialogFragment.AlertFactory.create()
                                                        alertDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                                                        alertDialogFragment.isCancelable = true
                                                        alertDialogFragment.show(fm, "fragment_alert")
                                                    }
                                                } else {
                                                    val intent = Intent(requireActivity(), GoProActivityKt::class.java)
                                                    intent.putExtra("pro_from_tag", "TOURNAMENT_DETAILS_PRO")
                                                    intent.putExtra("isProFromType", "tournament")
                                                    intent.putExtra("isProFromTypeId", (tournamentAdapter?.data?.get(position) as TournamentModel).getTournamentId())
                                                    startActivity(intent)
                                                    AppUtils.updateProStatus(activity, true)
                                                }
                                            }
                                        }
                                    }

                                    // Child-view clicks in a row flip the favourite state, but
                                    // only for a logged-in user.
                                    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                                        if (NorviRex.getApp().isUserLoggedOut) {
                                            activity?.let { FeatureUtils.showBottomWarningBar(it, getString(R.string.please_login_msg)) }
                                        } else {
                                            toggleFavourite(position)
                                        }
                                    }
                                })


                                // Registers this fragment for load-more on the list view. If the
                                // first response carries no page data, paging is ended at once.
                                tournamentAdapter?.setOnLoadMoreListener(this@TournamentInsightsFragment2, requireView().findViewById<RecyclerView>(R.id.rvMatches))
                                if (lastResponse != null && !lastResponse!!.hasPage()) {
                                    tournamentAdapter!!.loadMoreEnd(true)
                                }
                            } else {
                                // On pull refresh the old rows are dropped and replaced with this
                                // page, and tournaments is refilled to match. Load-more is enabled
                                // again in case the previous list had reached its end. Otherwise
                                // the page is appended and the footer is told the load completed.
                                if (isPullRefresh) {
                                    tournamentAdapter?.data?.clear()
                                    tournaments.clear()
                                    tournaments.addAll(list)
                                    tournamentAdapter?.setNewData(list)
                                    tournamentAdapter!!.setEnableLoadMore(true)
                                } else {
                                    tournamentAdapter?.addData(list)
                                    tournamentAdapter?.loadMoreComplete()
                                }

                                // Paging ends when the response's page data reports 0 as the next
                                // page; a response without page data leaves paging as it is on
                                // this path.
                                if (lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page.getNextPage() == 0L) {
                                    tournamentAdapter?.loadMoreEnd(true)
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    } else {
                        showEmptyState(true, getString(R.string.error_no_tournament))
                    }
                }
                // Reached after success or a parse failure. It clears both flags so new loads are
                // allowed and shows the no-tournament message whenever the list is still empty,
                // which also covers an empty first page.
                loadFinished = true
                requesting = false
                if (tournaments.size == 0) {
                    showEmptyState(true, getString(R.string.error_no_tournament))
                }
            }
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

    }

    /**
     * Only logs; results from activities started here are not acted on.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.d("My matches", "onActivityResult")
    }

    /**
     * Inflates the layout that supplies rvMatches, progressBar, txt_error and the viewEmpty
     * placeholder used throughout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_player_matches, container, false)
    }

    /**
     * Called by the adapter when the list nears its end. The next page is fetched only when no
     * call is pending, the last one has finished, and the last response has page data saying
     * another page exists. That page's next offset and datetime are passed on.
     */
    override fun onLoadMoreRequested() {
        if (!requesting && loadFinished && lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page.hasNextPage()) {
            if (isTrialMode) {
                loadInsightTrial(lastResponse!!.page.getNextPage(), lastResponse!!.page.datetime, false)
            } else {
                loadInsightHistory(lastResponse!!.page.getNextPage(), lastResponse!!.page.datetime, false)
            }
        } else {
            // Otherwise, after 1500 ms the footer is ended if no load is running by then; if a
            // load is still running, that load's callback settles the footer.
            Handler().postDelayed({
                if (loadFinished) {
                    tournamentAdapter?.loadMoreEnd(true)
                }
            }, 1500)
        }
    }

    /**
     * Pull-to-refresh reloads from the first page with null offset and datetime; it is skipped
     * while a request runs or when the user is logged out.
     */
    override fun onRefresh() {
        if (!requesting && !NorviRex.getApp().isUserLoggedOut) {
            if (isTrialMode) {
                loadInsightTrial(null, null, true)
            } else {
                loadInsightHistory(null, null, true)
            }
        }
    }

    /**
     * Cancels both list requests by tag when the fragment stops. The favourite call, tagged
     * endorse-player, is not cancelled here and relies on its own isAdded check.
     */
    override fun onStop() {
        ApiClient.cancel("getTournamentInsightHistory")
        ApiClient.cancel("getInsightTrialData")
        super.onStop()
    }

    /**
     * Sets up the layout manager and a fresh tournaments list each time the view is created.
     * Nothing in this class starts the first load, so a caller must do so after this runs.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.rvMatches).layoutManager = LinearLayoutManager(activity)
        tournaments = ArrayList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Same flow as loadInsightHistory, but it fetches TOURNAMENT trial data 10 at a time under tag
     * getInsightTrialData. It first switches the fragment into trial mode, so later paging and
     * refreshes call this method.
     */
    fun loadInsightTrial(offset: Long?, datetime: Long?, isPullRefresh: Boolean) {
        isTrialMode = true
        if (!loadFinished) {
            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        }
        loadFinished = false
        requesting = true
        requireView().findViewById<TextView>(R.id.txt_error).visibility = View.GONE

        val call = NorviRex.api.getTrialDataList(AppUtils.getUserToken(activity), NorviRex.getApp().accessToken2, "TOURNAMENT", offset, datetime, 10)
        ApiClient.enqueue(
            "getInsightTrialData",
            call,
            object : ApiCallback {
            override fun onResponse(errorResponse: ErrorResponse?, response: BaseResponse?) {
                // Same detach guard as the history callback.
                if (!isAdded) {
                    return
                }
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.rvMatches).visibility = View.VISIBLE
                // A failed page keeps any rows already shown; only an empty list turns into the
                // error empty state.
                if (errorResponse != null) {
                    loadFinished = true
                    requesting = false
                    Logger.d("getInsightTrialData $errorResponse")
                    if (tournamentAdapter != null) {
                        tournamentAdapter?.loadMoreFail()
                    }

                    if (tournaments.size > 0) {
                        return
                    }
                    requireView().findViewById<TextView>(R.id.txt_error).text = errorResponse.message
                    requireView().findViewById<RecyclerView>(R.id.rvMatches).visibility = View.GONE
                    showEmptyState(true, errorResponse.message)
                    return
                } else {
                    lastResponse = response

                    val jsonArray: JsonElement? = response!!.data as JsonArray
                    Logger.d("getInsightTrialData $response")
                    val list = ArrayList<TournamentModel>()
                    showEmptyState(false, "")
                    if (jsonArray != null) {
                        try {
                            // Parsed into TournamentModel the same way as history items, so both
                            // modes share one adapter type and row layout.
                            val jsonArray = JSONArray(jsonArray.toString())
                            for (i in 0 until jsonArray.length()) {
                                val jsonObject = jsonArray.getJSONObject(i)
                                list.add(TournamentModel(jsonObject))
                            }

                            // Builds the adapter and attaches the listeners on the first
                            // successful trial response. If a history load had already built the
                            // adapter, this branch is skipped and the trial page updates the
                            // existing list.
                            if (tournamentAdapter == null) {
                                tournaments.addAll(list)
                                tournamentAdapter =
                                    TournamentAdapter(activity, R.layout.raw_tournament, tournaments, null)
                                tournamentAdapter?.setEnableLoadMore(true)
                                requireView().findViewById<RecyclerView>(R.id.rvMatches).adapter = tournamentAdapter

                                // Same tap handling as the history list: a login check, then pro
                                // and device checks choose between the insights screen, an alert
                                // and the upgrade screen.
                                requireView().findViewById<RecyclerView>(R.id.rvMatches).addOnItemTouchListener(object : OnItemClickListener() {
                                    override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                                        if (adapter != null && adapter.data.size > 0 && position >= 0) {
                                            if (NorviRex.getApp().isUserLoggedOut) {
                                                activity?.let { FeatureUtils.showBottomWarningBar(it, getString(R.string.please_login_msg)) }
                                            } else {
                                                val user = NorviRex.getApp().currentUser!!
                                                if (user.isPro == 1) {
                                                    if (user.isValidDevice == 1) {
                                                        val intent = Intent(activity, com.norvirex.norvirex.insights.TournamentInsightsActivityKt::class.java)
                                                        intent.putExtra("tournament_id", (tournamentAdapter?.data?.get(position) as TournamentModel).getTournamentId())
                                                        intent.putExtra("title", (tournamentAdapter?.data?.get(position) as TournamentModel).name)
                                                        intent.putExtra("pro_from_tag", "InsightsHistory")
                                                        startActivity(intent)
                                                    } else {
                                                        val fm = childFragmentManager
                                                        val alertDialogFragment = AlertDialogFragment.AlertFactory.create()
                                                        alertDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                                                        alertDialogFragment.isCancelable = true
                                                        alertDialogFragment.show(fm, "fragment_alert")
                                                    }
                                                } else {
                                                    val intent = Intent(requireActivity(), GoProActivityKt::class.java)
                                                    intent.putExtra("pro_from_tag", "TOURNAMENT_DETAILS_PRO")
                                                    intent.putExtra("isProFromType", "tournament")
                                                    intent.putExtra("isProFromTypeId", (tournamentAdapter?.data?.get(position) as TournamentModel).getTournamentId())
                                                    startActivity(intent)
                                                    AppUtils.updateProStatus(activity, true)
                                                }
                                            }
                                        }
                                    }

                                    // Favourite toggling works the same way for trial rows.
                                    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                                        if (NorviRex.getApp().isUserLoggedOut) {
                                            activity?.let { FeatureUtils.showBottomWarningBar(it, getString(R.string.please_login_msg)) }
                                        } else {
                                            toggleFavourite(position)
                                        }
                                    }
                                })


                                // Load-more comes back through onLoadMoreRequested, which picks
                                // this method while isTrialMode is true.
                                tournamentAdapter?.setOnLoadMoreListener(this@TournamentInsightsFragment2, requireView().findViewById<RecyclerView>(R.id.rvMatches))
                                if (lastResponse != null && !lastResponse!!.hasPage()) {
                                    tournamentAdapter!!.loadMoreEnd(true)
                                }
                            } else {
                                if (isPullRefresh) {
                                    tournamentAdapter?.data?.clear()
                                    tournaments.clear()
                                    tournaments.addAll(list)
                                    tournamentAdapter?.setNewData(list)
                                    tournamentAdapter!!.setEnableLoadMore(true)
                                } else {
                                    tournamentAdapter?.addData(list)
                                    tournamentAdapter?.loadMoreComplete()
                                }

                                // A next page of 0 in the page data ends paging.
                                if (lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page.getNextPage() == 0L) {
                                    tournamentAdapter?.loadMoreEnd(true)
                                }
                            }
                            // Clears the flags as soon as the page is applied; they are cleared
                            // again below for the parse-failure and null-data paths.
                            loadFinished = true
                            requesting = false
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    } else {
                        showEmptyState(true, getString(R.string.error_no_tournament))
                    }
                }
                loadFinished = true
                requesting = false
                // An empty list after any successful response shows the no-tournament message.
                if (tournaments.size == 0) {
                    showEmptyState(true, getString(R.string.error_no_tournament))
                }
            }
        })
    }

    /**
     * Flips the favourite flag of the row at position on the server. The row's local flag changes
     * only after a successful, parseable response, so a failed call leaves the row as it was.
     */
    private fun toggleFavourite(position: Int) {
        val tournamentId =
            (tournamentAdapter!!.data[position] as TournamentModel).tournamentId
        // A current value of 1 sends 0; any other value, such as 0, sends 1.
        val isFavourite = if ((tournamentAdapter!!.data[position] as TournamentModel).isFavourite == 1) 0 else 1

        val request = SetTournametAsFavoriteRequest(tournamentId, isFavourite)

        val call = NorviRex.api.setTournamentsAsFavourite(
            AppUtils.getUserToken(activity),
            NorviRex.getApp().accessToken2,
            request
        )
        ApiClient.enqueue(
            "endorse-player",
            call,
            object : ApiCallback {
            override fun onResponse(errorResponse: ErrorResponse?, response: BaseResponse?) {
                if (!isAdded) {
                    return
                }
                // Errors are only logged; the row keeps its old state.
                if (errorResponse != null) {
                    Logger.d("err $errorResponse")
                } else {
                    val jsonObj: JsonElement? = response!!.data as JsonObject
                    if (jsonObj != null) {
                        Logger.d("jsonObject $jsonObj")
                        try {
                            val jsonObject = JSONObject(jsonObj.toString())
                            // Only favouriting shows the server's message, in a bottom bar with an
                            // empty title; unfavouriting is silent.
                            if (request.isFavourite == 1) {
                                activity?.let {
                                    FeatureUtils.showBottomErrorBarWithTitle(
                                        it,
                                        "",
                                        jsonObject.optString("message")
                                    )
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            // A body that cannot be parsed returns before the analytics and the
                            // local update, so the row is not changed.
                            return
                        }
                        // Follow analytics are only sent when the tournament becomes a favourite
                        if (request.isFavourite == 1) {
                            // An analytics failure is caught on its own so it cannot stop the
                            // local update that follows.
                            try {
                                Analytics.getInstance(activity).logEvent(
                                    "global_follow_click",
                                    "destination",
                                    "tournament",
                                    "destinationId",
                                    request.tournamentId.toString()
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        (tournamentAdapter!!.data[position] as TournamentModel).isFavourite = request.isFavourite
                        tournamentAdapter?.notifyDataSetChanged()
                    }
                }
            }
        })
    }
}
