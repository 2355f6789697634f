/*
 * Shows a match's commentary, either ball by ball or grouped by over, in one list that supports
 * pull-to-refresh. loadCommentary and loadOverCommentary each send an ApiClient request, parse the
 * reply and install a fresh adapter on recyclerView. Each one also clears the other mode's
 * adapter, and onRefresh relies on that to know which request to repeat. matchId, teamId,
 * currentInning and the filter fields are shared by every load path, so the reload helpers can
 * reuse them. Row taps lead to video playback or to insight screens, gated by login and pro
 * status. Every network callback checks isAdded before it touches the views.
 */
package app.search

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.insights.compare.AlertDialogFragment
import com.orhanobut.logger.Logger
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.VideoStreamingActivity
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.GoProActivityKt
import com.norvirex.norvirex.insights.LiveMatchInsightsActivityKt
import com.norvirex.norvirex.insights.PastMatchInsightActivityKT
import com.norvirex.norvirex.insights.PlayerInsighsActivity
import com.norvirex.norvirex.matches.CommentaryAdapter
import com.norvirex.norvirex.model.CommentaryModel
import com.norvirex.norvirex.model.OverCommentaryData
import com.norvirex.norvirex.scorecard.BallVideoListFragment
import com.norvirex.norvirex.scorecard.OverCommentaryAdapterKt
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.fragment_commetory_detail.*
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class CommentaryFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {
   /**
    * Set from the arguments in onViewCreated and overwritten by each load call;
    * reloadOverCommentary and loadCommentaryWithFilter reuse it instead of taking a match id.
    */
   private var matchId = 0
    var teamId = 0
    var filterKey: String? = null
    var filterValue: String? = null
    var currentInning = 0
    /**
     * loadOverCommentary clears commentaryAdapter and loadCommentary clears overAdapter, and
     * onRefresh picks the mode by whether overAdapter is null.
     */
    private var commentaryAdapter: CommentaryAdapter? = null
    private var overAdapter: OverCommentaryAdapterKt? = null
    /**
     * Assigned only inside the over commentary callback, before parsing; getGson throws if it is
     * called before any over commentary response has arrived.
     */
    private lateinit var gson: Gson
    /**
     * Zero means no pull-to-refresh has run yet, so the first one always goes through.
     */
    private var lastRefreshTime: Long = 0L
    /**
     * Cleared and refilled on each over commentary response, then passed to the new
     * OverCommentaryAdapterKt.
     */
    var overCommentaryList: ArrayList<OverCommentaryData> = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_commetory_detail, container, false)
    }

    override fun onStop() {
        // The tag matches the one loadCommentary passes to ApiClient.execute; over commentary and
        // match type requests are not cancelled here, so their callbacks depend on the isAdded
        // checks.
        ApiClient.cancel("get_commentary")
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.setPadding(0, 0, 0, AppUtils.dpToPx(activity, 72))
        swipeLayout.setOnRefreshListener(this)
        swipeLayout.setColorSchemeResources(
            R.color.colorPrimary,
            R.color.green_background_color,
            R.color.orange_dark,
            R.color.blue
        )
        // Bundle.getInt returns 0 for a missing key, so the creator must supply match_id, teamId
        // and current_inning under exactly these keys.
        matchId = arguments!!.getInt("match_id")
        teamId = arguments!!.getInt("teamId")
        currentInning = arguments!!.getInt("current_inning")
        arguments!!.getInt("position")
        recyclerView.addOnItemTouchListener(object : OnItemClickListener() {

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                // Only CommentaryModel rows whose itemType is 23 respond to a plain tap; other
                // rows and types are ignored.
                if (adapter!!.data[position] is CommentaryModel) {
                    val commentaryModel = adapter.data[position] as CommentaryModel
                    if (commentaryModel.itemType == 23) {
                        if (NorviRex.getApp().isUserLoggedOut) {
                            AppUtils.showMessage(
                                activity,
                                getString(R.string.please_login_msg),
                                3,
                                false
                            )
                        } else {
                            val currentUser = NorviRex.getApp().currentUser
                            // Pro users (isPro 1) go through a match type request before an
                            // insights screen opens; everyone else is sent to the upgrade screen,
                            // tagged as coming from Match Commentary.
                            if (currentUser.isPro == 1) {
                                fetchMatchTypeAndOpenInsights()
                            } else {
                                val intent = Intent(activity!!, GoProActivityKt::class.java)
                                intent.putExtra("pro_from_tag", "Match Commentary")
                                intent.putExtra("isProFromType", "player")
                                startActivity(intent)
                                AppUtils.setTransitionAnimation(activity, true)
                            }
                        }
                    }

                }
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                Logger.d("item clicked $position")
                if (view.id == R.id.ivPlay) {
                    if (getCommentaryAdapter() != null) {
                        // Reads the row from commentaryAdapter rather than from the adapter passed
                        // in, so position must index the ball commentary list.
                        val commentaryModel = getCommentaryAdapter()!!.data[position] as CommentaryModel
                        val videoUrl = commentaryModel.videoUrl
                        val commentary = commentaryModel.commentry
                        Logger.d("url is $videoUrl")
                        Logger.d("commentary is $commentary")
                        // A non-empty videoUrl is required even when videoUrls holds several
                        // entries; with more than one URL a list dialog opens, otherwise the
                        // single videoUrl plays in the streaming activity with sharing enabled.
                        if (!AppUtils.isNullOrEmpty(videoUrl)) {
                            if (commentaryModel.videoUrls.size>1) {
                                val fragment = BallVideoListFragment.newInstance(commentaryModel.videoUrls, commentary,commentaryModel.ball)
                                fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                                fragment.show(childFragmentManager, getString(R.string.verify))
                            } else {
                                val intent = Intent(activity, VideoStreamingActivity::class.java)
                                intent.putExtra("extra_video_url", videoUrl)
                                intent.putExtra("extra_is_share", true)
                                intent.putExtra("extra_share_text", commentary)
                                startActivity(intent)
                                AppUtils.setTransitionAnimation(activity, true)
                            }
                        }
                    }
                } else if (view.id == R.id.btnViewInsights) {
                    if (getCommentaryAdapter() != null) {
                        if (NorviRex.getApp().isUserLoggedOut) {
                            AppUtils.showMessage(
                                activity,
                                getString(R.string.please_login_msg),
                                3,
                                false
                            )
                        } else {
                            val commentary = getCommentaryAdapter()?.data?.get(position)
                            val playerId = commentary?.playerStatsData?.playerInfo?.playerId
                            // A null or non-positive player id makes the tap do nothing.
                            if (playerId != null && playerId > 0) {
                                val currentUser = NorviRex.getApp().currentUser
                                if (currentUser.isPro == 1) {
                                    // Pro users also need isValidDevice equal to 1; otherwise an
                                    // alert dialog is shown instead of the player insights screen.
                                    if (currentUser.isValidDevice == 1) {
                                        val intent = Intent(activity, PlayerInsighsActivity::class.java)
                                        intent.putExtra("playerId", playerId)
                                        intent.putExtra("pro_from_tag", "Match Commentary")
                                        startActivity(intent)
                                    } else {
                                        AlertDialogFragment.AlertFactory.create()
                                            .run {
                                                setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                                                isCancelable = true
                                                show(this@CommentaryFragment.childFragmentManager, "fragment_alert")
                                            }
                                    }

                                } else {
                                    val intent = Intent(activity!!, GoProActivityKt::class.java)
                                    intent.putExtra("pro_from_tag", "Match Commentary")
                                    intent.putExtra("isProFromType", "player")
                                    startActivity(intent)
                                    AppUtils.setTransitionAnimation(activity, true)
                                }
                            }
                        }

                    }
                }
            }
        })
    }

    fun getMatchId(): Int {
        return matchId
    }

    fun getGson(): Gson {
        return gson
    }

    fun setGson(gson: Gson) {
        this.gson = gson
    }

    /**
     * Fetches per-over commentary for the given innings and replaces the list adapter with an
     * OverCommentaryAdapterKt. Clearing commentaryAdapter marks over mode for onRefresh. It also
     * makes getCommentaryAdapter return null, so the play and insights child clicks do nothing
     * until ball commentary is loaded again.
     */
    fun loadOverCommentary(mathId: Int, teamId: Int, inning: Int) {
        // Returns without sending a request when the fragment is not attached, because the call
        // needs activity and later the views.
        if (!isAdded)
            return
        this.matchId = mathId
        this.teamId = teamId
        currentInning = inning
        setEmptyState(false, "")
        commentaryAdapter = null

        ApiClient.execute(
            "get_over_commentary",
            NorviRex.api.getOverCommentary(
                AppUtils.fetchAccessToken(activity),
                NorviRex.getApp().accessToken2,
                mathId,
                teamId,
                inning
            ), object : ApiCallback {
                override fun onResult(error: ErrorResponse?, baseResponse: BaseResponse?) {
                    if (!isAdded)
                        return
                    // Made visible before the error check; on failure, setEmptyState(true, ...)
                    // hides it again.
                    swipeLayout.visibility = View.VISIBLE
                    if (error != null) {
                        Logger.d("getCommentary overs $error")
                        swipeLayout.isRefreshing = false
                        val message = error.message
                        setEmptyState(true, message)
                        return
                    }
                    try {
                        swipeLayout.isRefreshing = false
                        // Unlike loadCommentary, this response is read as a top-level array.
                        val jsonArray: JSONArray? = baseResponse!!.jsonArray
                        Logger.d("getCommentary overs $jsonArray")
                        // A fresh Gson is created for each response, which also initialises the
                        // lateinit field before getGson is used below.
                        setGson(Gson())
                        overCommentaryList.clear()
                        if (jsonArray != null && jsonArray.length() > 0) {
                            var i = 0
                            val size = jsonArray.length()
                            while (i < size) {
                                // Each element is turned back into a JSON string and mapped onto
                                // OverCommentaryData.
                                val overCommentaryData = getGson().fromJson<OverCommentaryData>(
                                    jsonArray[i].toString(),
                                    OverCommentaryData::class.java
                                )
                                overCommentaryList.add(overCommentaryData)
                                i++
                            }
                        } else {
                            // An empty message makes setEmptyState fall back to the default
                            // no-commentary title.
                            setEmptyState(true, "")
                        }
                        // With an empty response no adapter is set, so overAdapter keeps whatever
                        // value it had and the list keeps its previous adapter.
                        if (overCommentaryList.size > 0) {
                            setOverAdapter(OverCommentaryAdapterKt(R.layout.raw_over_commentary, overCommentaryList,activity))
                            recyclerView.adapter = getOverAdapter()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    } catch (e: Exception) {

                    }

                }
            })
    }

    fun setOverAdapter(overAdapter: OverCommentaryAdapterKt) {
        this.overAdapter = overAdapter
    }


    /**
     * Fetches ball-by-ball commentary, with an optional filter key and value, and rebuilds the
     * list through populateCommentary. The innings and filter are stored so onRefresh can repeat
     * the same query, and clearing overAdapter switches onRefresh to this method.
     */
    fun loadCommentary(
        mathId: Int,
        teamId: Int,
        inning: Int,
        filterKey: String?,
        filterValue: String?,
        fromPullToRefresh: Boolean
    ) {
        if (!isAdded)
            return
        this.matchId = mathId
        this.teamId = teamId
        currentInning = inning
        this.filterKey = filterKey
        this.filterValue = filterValue
        // On pull-to-refresh the swipe spinner is already showing, so the progress bar appears
        // only for other loads.
        if (!fromPullToRefresh)
            progressBar.visibility = View.VISIBLE
        setEmptyState(false, "")
        overAdapter = null

        ApiClient.execute(
            "get_commentary",
            NorviRex.api.getCommentary(
                AppUtils.fetchAccessToken(activity),
                NorviRex.getApp().accessToken2,
                mathId,
                teamId,
                inning,
                filterKey,
                filterValue
            ), object : ApiCallback {
                override fun onResult(error: ErrorResponse?, baseResponse: BaseResponse?) {
                    if (!isAdded)
                        return
                    progressBar.visibility = View.GONE
                    recyclerView.visibility = View.VISIBLE
                    if (error != null) {
                        Logger.d("getCommentary $error")
                        swipeLayout.isRefreshing = false
                        val message = error.message
                        setEmptyState(true, message)
                        return
                    }
                    try {
                        swipeLayout.isRefreshing = false
                        // Rows come from the commentary_with_extended_summary array inside the
                        // response object; a missing or empty array, or a detached activity, shows
                        // the empty state with the default title.
                        val jsonArray: JSONArray? =
                            baseResponse!!.jsonObject.optJSONArray("commentary_with_extended_summary")
                        if (jsonArray == null || jsonArray.length() == 0 || activity == null) {
                            setEmptyState(true, "")
                            return
                        }
                        setEmptyState(false, "")
                        Logger.d("jsonArray $jsonArray")
                        // fromPullToRefresh doubles as the animation flag, so only refreshed lists
                        // get the delayed first row.
                        populateCommentary(jsonArray, fromPullToRefresh)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            })
    }

    fun getCommentaryAdapter(): CommentaryAdapter? {
        return commentaryAdapter
    }

    /**
     * Keeps the stored match id and reloads over commentary for another team or innings.
     */
    fun reloadOverCommentary(teamId: Int, selectedInnings: Int) {
        this.teamId = teamId
        this.currentInning = selectedInnings
        loadOverCommentary(matchId, teamId, currentInning)
    }

    /**
     * Keeps the stored match id; loadCommentary sets the same fields again, so the assignments
     * here only matter if it returns early.
     */
    fun loadCommentaryWithFilter(
        teamId: Int,
        inning: Int,
        filterKey: String?,
        filterValue: String?,
        fromPullToRefresh: Boolean
    ) {
        this.teamId = teamId
        this.currentInning = inning
        this.filterKey = filterKey
        this.filterValue = filterValue
        loadCommentary(matchId, teamId, inning, filterKey, filterValue, fromPullToRefresh)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * With fromError true, the empty view replaces the list and is titled with message, or with
     * the default no-commentary string when message is null or empty; with false, the list is
     * simply restored. Returns early when detached, because the views may be gone.
     */
    fun setEmptyState(fromError: Boolean, message: String?) {
        if (!isAdded)
            return

        if (!fromError) {
            viewEmpty.visibility = View.GONE
            swipeLayout.visibility = View.VISIBLE
        } else {
            viewEmpty.visibility = View.VISIBLE
            swipeLayout.visibility = View.GONE
            ivImage.visibility = View.GONE
            if (AppUtils.isNullOrEmpty(message))
                tvTitle.setText(R.string.error_no_commentary_data)
            else
                tvTitle.text = message
            tvDetail.visibility = View.GONE
        }
    }

    fun getOverAdapter(): OverCommentaryAdapterKt? {
        return overAdapter
    }

    /**
     * Reloads whichever mode is showing, judged by overAdapter, with the stored match, team,
     * innings and filter. Example: a refresh at 20,000 ms sets lastRefreshTime. One at 27,000 ms
     * is 7,000 ms later, below 10,000, so the spinner stops without a request. One at 30,000 ms
     * reloads.
     */
    override fun onRefresh() {
        // The host must be a ScoreBoardActivity; when its isRefreshAllowed is false, the spinner
        // is stopped at once.
        val activity = (activity as ScoreBoardActivity?)!!
        if (activity.isRefreshAllowed) {
            // a manual refresh is allowed at most once every 10 seconds
            if (lastRefreshTime == 0L || (lastRefreshTime > 0 && System.currentTimeMillis() - lastRefreshTime >= 10000)) {
                lastRefreshTime = System.currentTimeMillis()
                if (overAdapter == null) {
                    loadCommentary(matchId, teamId, currentInning, filterKey, filterValue, true)
                }else{
                    loadOverCommentary(matchId, teamId, currentInning)
                }
            } else {
                swipeLayout.isRefreshing = false
            }
        } else {
            swipeLayout.isRefreshing = false
        }
    }

    /**
     * Builds CommentaryModel rows from the array, drops any whose itemType is not positive, and
     * installs a new CommentaryAdapter. Example: three positive rows with isAnimation true give an
     * adapter holding rows 1 and 2; 200 ms later, row 0 is added at the top and the list scrolls
     * to it. If row 0 is dropped for its type, nothing is held back.
     */
    fun populateCommentary(jsonArray: JSONArray, isAnimation: Boolean) {
        val list = ArrayList<CommentaryModel>()
        var heldBackCommentary: CommentaryModel? = null
        try {
            var i = 0
            val size =  jsonArray.length()
            while (i < size) {
                val commentaryModel = CommentaryModel(jsonArray.getJSONObject(i))
                if (commentaryModel.itemType > 0) {
                    // with animation, the first item is held back and inserted after a short delay
                    if (i == 0 && isAnimation && jsonArray.length() > 1) {
                        // The size check counts raw array entries. With two entries where the
                        // second has itemType 0, the adapter starts empty and gains row 0 only
                        // after the delay.
                        heldBackCommentary = commentaryModel
                    } else {
                        list.add(commentaryModel)
                    }
                }
                i++
            }
            commentaryAdapter = CommentaryAdapter(list,context)
            recyclerView.adapter = commentaryAdapter
            Logger.d("isAnimation $isAnimation")
            if (isAnimation && heldBackCommentary != null) {
                Handler().postDelayed(Runnable {
                    // Runs only while the fragment is still attached, and adds to whatever adapter
                    // is current at that moment, which a newer load may have replaced.
                    if (isAdded) {
                        val commentary = getCommentaryAdapter()
                        if (commentary != null)
                            commentary!!.addData(0, heldBackCommentary)
                        recyclerView.scrollToPosition(0)
                    }
                }, 200)
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Asks the server for the type of the current matchId while a progress dialog shows. A type of
     * 1 opens the live insights screen, and any other value opens the past match insights screen,
     * passing match_id. Request errors and JSON failures are only logged, so the tap then has no
     * visible effect.
     */
    fun fetchMatchTypeAndOpenInsights() {
        val pd = AppUtils.showProgressDialog(activity, true)

        ApiClient.execute("get_match_type",
            NorviRex.api.getMatchType(
                AppUtils.fetchAccessToken(activity),
                NorviRex.getApp().accessToken2, matchId
            ), object : ApiCallback {
                override fun onResult(error: ErrorResponse?, baseResponse: BaseResponse?) {
                    // The dialog is dismissed before the detached check, so it closes even when
                    // the fragment has left.
                    AppUtils.dismissProgressDialog(pd)
                    if (!isAdded)
                        return

                    if (error != null) {
                        Logger.d("err $error")
                    } else {
                        val jsonResult = baseResponse!!.data as JsonObject
                        Logger.d("JSON match Type$jsonResult")
                        try {
                            // The Gson JsonObject in data is re-parsed as an org.json JSONObject
                            // so getInt can read type; a missing type throws JSONException and is
                            // caught below.
                            val jsonObject = JSONObject(jsonResult.toString())
                            val matchType = jsonObject.getInt("type")
                            var intent: Intent? = null
                            if (matchType == 1) {
                                intent = Intent(activity!!, LiveMatchInsightsActivityKt::class.java)
                                intent.putExtra("pro_from_tag", "commentaryTab")
                            } else {
                                intent = Intent(activity!!, PastMatchInsightActivityKT::class.java)
                                intent.putExtra("pro_from_tag", "commentaryTab")
                            }
                            intent.putExtra("match_id", getMatchId())
                            startActivity(intent)

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    }
                }
            })
    }

}
