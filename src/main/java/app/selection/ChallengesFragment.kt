/*
 * Shows a paged list of match challenges from the server: either those the user sent or those sent
 * to the user, chosen by yourChallenges. setYourChallenges and onRefresh start loadChallenges. Its
 * callback creates the adapter on the first data, replaces the list when refreshing, or otherwise
 * appends a page. onLoadMoreRequested asks for the next page using the cursor kept in
 * lastResponse. The loading and loaded flags stop refresh and load-more from starting a request
 * while one is pending. Row buttons act on each challenge's status: they dial a number, open the
 * team profile, or confirm a reject or cancel, and a confirmed change removes the row once the
 * server agrees.
 */
package app.selection

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.ChallengesKt
import com.norvirex.norvirex.team.ChallengesAdapterKt
import com.norvirex.norvirex.team.TeamDetailProfileActivity
import com.google.gson.JsonObject

import app.api.service.ApiCallback
import app.api.service.ApiClient
import com.orhanobut.logger.Logger
import app.util.CricUtils
import app.util.FeatureUtils

import kotlinx.android.synthetic.main.fragment_player_matches.*

import org.json.JSONException
import org.json.JSONObject

class ChallengesFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Most recent successful history response; error responses leave it unchanged. Its page info
     * supplies the nextPage and datetime cursor for load-more and decides when the footer ends.
     */
    private var lastResponse: BaseResponse? = null
    var adapter: ChallengesAdapterKt? = null
    /**
     * Picks the query sent to the server, "YOUR_CHALLENGES" when true and "CHALLENGES_FOR_YOU"
     * otherwise, and also picks the empty-state message in showEmptyState.
     */
    private var yourChallenges: Boolean = true
    /**
     * When true, the next non-empty response replaces the whole list instead of appending to it;
     * every handled history response resets it to false.
     */
    var refreshing: Boolean = false
    /**
     * False while a history request is pending and true once a response has been handled. When it
     * is false at the start of a load, the progress bar is shown, and the delayed footer updates
     * only run when it is true.
     */
    private var loaded: Boolean = false
    /**
     * True from the start of a history request until its callback clears it; onRefresh and
     * onLoadMoreRequested will not start another request while it is set.
     */
    private var loading: Boolean = false
    /**
     * Rows gathered so far; it is passed to the adapter when the adapter is created and again on
     * refresh through setNewData.
     */
    val challenges = ArrayList<ChallengesKt>()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_player_matches, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rvMatches.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.background_color_old))
        rvMatches.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        // Only child-view clicks do anything; a tap on the row itself is ignored.
        rvMatches.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                val challenge = adapter!!.data[position] as ChallengesKt
                // What the accept button does depends on the challenge status, compared
                // case-insensitively: "CALL" opens the dialer with the challenger's mobile number,
                // "ACCEPT" opens the team profile in arrange-match mode, and any other status does
                // nothing.
                if (view!!.id == R.id.btnAccept) {
                    if (challenge.status.equals("CALL", true)) {
                        try {
                            val callIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + challenge.mobile))
                            callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(callIntent)
                        } catch (ae: Exception) {
                            ae.printStackTrace()
                            activity?.let { FeatureUtils.showBottomSuccessBar(it, getString(R.string.error_device_not_supported)) }
                        }
                    } else if (challenge.status.equals("ACCEPT", true)) {
                        val intent = Intent(activity, TeamDetailProfileActivity::class.java)
                        intent.putExtra("arrangeMatchId", challenge.arrangeMatchId)
                        // The team id is sent as a String, so a teamId of 42 arrives as "42", and
                        // the receiving screen has to read it as a string extra.
                        intent.putExtra("teamId", "" + challenge.teamId)
                        intent.putExtra("isArrangeMatch", true)
                        startActivity(intent)
                    }
                }
                // The ignore button rejects an "ACCEPT" challenge and withdraws a "SEND"
                // challenge; both actions go through a confirmation dialog first.
                if (view.id == R.id.btnIgnore) {
                    if (challenge.status.equals("ACCEPT", true)) {
                        showRejectDialog(position)
                    } else if (challenge.status.equals("SEND", true)) {
                        showCancelDialog(position)
                    }
                }
                // Tapping the team name always opens the profile, whatever the status.
                if (view.id == R.id.tvMag) {
                    val intent = Intent(activity, TeamDetailProfileActivity::class.java)
                    intent.putExtra("arrangeMatchId", challenge.arrangeMatchId)
                    intent.putExtra("teamId", "" + challenge.teamId)
                    intent.putExtra("isArrangeMatch", true)
                    startActivity(intent)
                }
            }
        })

        // The empty-state action button leads the user to the screen for finding a team to
        // challenge.
        btnAction.setOnClickListener {
            CricUtils.openFindTeam(activity)
        }
    }

    /**
     * id and datetime are the page cursor taken from the previous response; passing null for both
     * asks for the first page.
     */
    private fun loadChallenges(id: Long?, datetime: Long?) {
        // The full-screen progress bar is shown only when the previous load did not finish; page
        // loads after that rely on the adapter's load-more footer.
        if (!loaded)
            progressBar!!.visibility = View.VISIBLE
        loaded = false
        loading = true
        ApiClient.enqueue("getArrangeMatchHistory",
                NorviRex.api.getHistoryArrangeMatch(CricUtils.getSessionId(activity),
                        NorviRex.getApp().accessToken2,
                        if (yourChallenges) "YOUR_CHALLENGES" else "CHALLENGES_FOR_YOU",
                        id,
                        datetime
                ), object : ApiCallback {
            override fun onResponse(errResponse: ErrorResponse?, response: BaseResponse?) {
                // The view may be gone when the callback arrives, making the synthetic progressBar
                // null; the try keeps the `!!` from crashing the callback.
                try {
                    progressBar!!.visibility = View.GONE
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                // On an error, paging is ended and rows already on screen are kept; the error
                // message replaces the list only when there is nothing to show.
                if (errResponse != null) {
                    loaded = true
                    loading = false
                    adapter?.loadMoreEnd(true)
                    if (challenges.size > 0) return
                    showEmptyView(true, errResponse.message)
                    return
                }
                lastResponse = response
                Logger.d("getArrangeMatchHistory $response")
                try {
                    val data = response!!.jsonArray
                    if (data != null && data.length() > 0) {
                        // This local list shadows the field, which is why the field is reached
                        // through this@ChallengesFragment below.
                        val challenges = ArrayList<ChallengesKt>()
                        val len = data.length()
                        for (i in 0 until len) {
                            val dataObj = data.getJSONObject(i)
                            challenges.add(ChallengesKt(dataObj))
                        }
                        // On the first data the adapter is created and load-more is wired up; a
                        // response with no page info means there is nothing further, so the footer
                        // is ended at once.
                        if (adapter == null) {
                            this@ChallengesFragment.challenges.addAll(challenges)
                            adapter = ChallengesAdapterKt(activity!!, this@ChallengesFragment.challenges)
                            adapter?.setEnableLoadMore(true)
                            rvMatches.adapter = adapter
                            adapter?.setOnLoadMoreListener(this@ChallengesFragment, rvMatches)
                            lastResponse?.let {
                                if (!lastResponse!!.hasPage()) {
                                    adapter?.loadMoreEnd(true)
                                }
                            }
                        } else {
                            // A refresh clears both the adapter data and the field and then sets
                            // the fresh page, so no old rows survive.
                            if (refreshing) {
                                adapter?.data?.clear()
                                this@ChallengesFragment.challenges.clear()
                                this@ChallengesFragment.challenges.addAll(challenges)
                                adapter?.setNewData(this@ChallengesFragment.challenges)
                                adapter?.setEnableLoadMore(true)
                            } else {
                                // Any other response is a further page: its rows are appended and
                                // the footer goes back to idle.
                                adapter?.addData(challenges)
                                adapter?.loadMoreComplete()
                            }
                            lastResponse?.let {
                                // A nextPage of 0 marks the last page; for example, page info with
                                // nextPage 0 ends the footer so that no more requests are made.
                                if (lastResponse!!.hasPage() && (lastResponse!!.page.nextPage == 0L)) {
                                    adapter?.loadMoreEnd(true)
                                }
                            }
                        }
                        loaded = true
                        loading = false
                        refreshing = false
                        if (this@ChallengesFragment.challenges.size == 0) {
                            showEmptyView(true, getString(R.string.error_book_ground))
                        } else {
                            showEmptyView(false, "")
                        }
                    } else {
                        loaded = true
                        loading = false
                        refreshing = false
                        adapter?.loadMoreComplete()
                        if (this@ChallengesFragment.challenges.size == 0) {
                            showEmptyView(true, getString(R.string.error_book_ground))
                        }
                    }

                    // This repeats the last-page check after both branches, so an empty final page
                    // also ends the footer.
                    lastResponse?.let {
                        if (lastResponse!!.hasPage() && lastResponse!!.page.nextPage == 0L) {
                            adapter?.loadMoreEnd(true)
                        }
                    }

                } catch (e: JSONException) {
                    e.printStackTrace()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
        )
    }

    /**
     * Called by the adapter when the user scrolls to the end of the list.
     */
    override fun onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested")
        // A new page is requested only when no request is running and the last one has finished.
        if (!loading && loaded) {
            if (lastResponse!=null && lastResponse!!.hasPage() && lastResponse!!.page.hasNextPage()) {

                // For example, page info with nextPage 3 and datetime T leads to loadChallenges(3,
                // T).
                loadChallenges(lastResponse!!.page.nextPage, lastResponse!!.page.datetime)
            } else {
                // There is no further page, so after 1.5 s the footer is ended, but only if no new
                // load has started meanwhile.
                Handler().postDelayed({
                    if (loaded) {
                        adapter!!.loadMoreEnd(true)
                    }
                }, 1500)
            }
        } else {
            // While busy, the footer is reset to idle after 1.5 s if the pending load has finished
            // by then.
            Handler().postDelayed({
                if (loaded) {
                    adapter!!.loadMoreComplete()
                }
            }, 1500)
        }
    }

    /**
     * Builds the confirmation for rejecting a received challenge; only a click on btnAction starts
     * the reject. "'s" is appended to the team name, so "Kings XI" becomes "Kings XI's".
     */
    private fun showRejectDialog(position: Int) {
        val challenge = adapter!!.data[position] as ChallengesKt
        val stringId = challenge.teamName + "'s"
        val onClickListener = View.OnClickListener { v ->
            if (v.id == com.norvirex.bermudaCricket.R.id.btnAction) {
                rejectChallenge(position)
            }
        }
        CricUtils.showConfirmDialog(activity, getString(R.string.reject_challenge_msg),
                getString(R.string.reject_challenge_msg, stringId), "", false,
                3, getString(R.string.btn_warning),
                getString(R.string.btn_cancel), onClickListener, false)
    }

    /**
     * The position is captured when the dialog opens and used to pick the challenge, which is the
     * row removed when the response arrives.
     */
    private fun rejectChallenge(position: Int) {
        // Nothing is sent without an adapter, or when the challenge's arrangeMatchId is -1.
        if (null != adapter) {
            val challenge = adapter!!.data[position]
            val id = challenge.arrangeMatchId!!
            if (id != -1) {
                // The progress dialog is dismissed first in the callback, whether the call
                // succeeded or failed.
                val progressDialog = CricUtils.showProgressDialog(activity, true)
                ApiClient.enqueue("rejectChallenge",
                        NorviRex.api.rejectChallenge(CricUtils.getSessionId(activity),
                                NorviRex.getApp().currentUser!!.accessToken,
                                adapter!!.data[position].arrangeMatchId!!
                        ), object : ApiCallback {
                    override fun onResponse(errResponse: ErrorResponse?, response: BaseResponse?) {
                        CricUtils.dismissDialog(progressDialog)
                        // On failure the server message is shown and the row stays in the list.
                        if (errResponse != null) {
                            Logger.d("rejectChallenge err $errResponse")
                            activity?.let {
                                FeatureUtils.showBottomErrorBarWithTitle(it, "", errResponse.message)
                            }

                            return
                        }
                        // The Gson body is re-parsed as an org.json object to read "message";
                        // optString gives "" when the key is absent.
                        val json = response!!.data as JsonObject
                        Logger.d("rejectChallenge $json")
                        try {
                            val jsonObject = JSONObject(json.toString())
                            activity?.let {
                                FeatureUtils.showBottomSuccessBar(it, jsonObject.optString("message"))
                            }

                            // The row is removed by the captured object, not by index, so the
                            // correct row goes even if rows moved while the request ran.
                            adapter!!.data.remove(challenge)
                            adapter!!.notifyDataSetChanged()
                            showEmptyState()
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                })
            }
        }
    }

    /**
     * Shows the empty state that matches the current mode once the last row is gone, and hides it
     * otherwise.
     */
    private fun showEmptyState() {
        if (adapter!!.data.size == 0) {
            var message = R.string.error_msg_your_challenges
            if (!yourChallenges) message = R.string.error_msg_challenge_for_you
            showEmptyView(true, getString(message))
        } else {
            showEmptyView(false, "")
        }
    }

    override fun onStop() {
        super.onStop()
        // Cancels the pending history request by its tag when the fragment stops.
        ApiClient.cancel("getArrangeMatchHistory")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Builds the confirmation for withdrawing a challenge the user sent; the team name is used
     * without the possessive.
     */
    private fun showCancelDialog(position: Int) {
        val challenge = adapter!!.data[position] as ChallengesKt
        val stringId = challenge.teamName
        val onClickListener = View.OnClickListener { v ->
            if (v.id == com.norvirex.bermudaCricket.R.id.btnAction) {
                cancelChallenge(position)
            }
        }
        CricUtils.showConfirmDialog(activity,
                getString(R.string.cancel_challenge),
                getString(R.string.cancel_challenge_msg, stringId), "",
                false,
                3,
                getString(R.string.btn_warning),
                getString(R.string.btn_cancel), onClickListener, false)
    }

    /**
     * Works like rejectChallenge, but calls the cancel endpoint for a challenge the user sent.
     */
    private fun cancelChallenge(position: Int) {
        if (null != adapter) {
            val challenge = adapter!!.data[position]
            val id = challenge.arrangeMatchId!!
            if (id != -1) {
                val progressDialog = CricUtils.showProgressDialog(activity, true)
                ApiClient.enqueue("cancelChallenge",
                        NorviRex.api.cancelChallenge(CricUtils.getSessionId(activity),
                                NorviRex.getApp().currentUser!!.accessToken,
                                adapter!!.data[position].arrangeMatchId!!
                        ), object : ApiCallback {
                    override fun onResponse(errResponse: ErrorResponse?, response: BaseResponse?) {
                        CricUtils.dismissDialog(progressDialog)
                        if (errResponse != null) {
                            Logger.d("cancelChallenge err $errResponse")
                            activity?.let {
                                FeatureUtils.showBottomErrorBarWithTitle(it, "", errResponse.message)
                            }

                            return
                        }
                        val json = response!!.data as JsonObject
                        Logger.d("cancelChallenge $json")
                        try {
                            val jsonObject = JSONObject(json.toString())
                            activity?.let {
                                FeatureUtils.showBottomSuccessBar(it, jsonObject.optString("message"))
                            }

                            // As with reject, the captured challenge is removed only after the
                            // server accepts the cancel.
                            adapter!!.data.remove(challenge)
                            adapter!!.notifyDataSetChanged()
                            showEmptyState()
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                })
            }
        }
    }

    override fun onRefresh() {
        // A pull-to-refresh is ignored while a history request is pending; otherwise the first
        // page is requested with no cursor.
        if (!loading) loadChallenges(null, null)
    }

    private fun showEmptyView(isVisible: Boolean, emptyMessageId: String) {
        // The try and the isAdded check guard against the synthetic views being gone once the
        // fragment is detached or its view destroyed.
        try {
            if (!isAdded) return

            // The argument is shown directly as the title text; the detail line is hidden and the
            // find-a-team button is shown.
            if (isVisible) {
                viewEmpty.visibility = View.VISIBLE
                ivImage.setImageResource(R.drawable.arrange_a_match_blank_state_icon)
                tvTitle.text = emptyMessageId
                tvDetail.visibility = View.GONE
                btnAction.visibility = View.VISIBLE
                btnAction.text = getString(R.string.find_a_team)
            } else {
                viewEmpty.visibility = View.GONE
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Switches between sent and received challenges and, when the network is available, requests
     * the first page; without a network only the mode changes, and the next load uses it.
     */
    fun setYourChallenges(isYourChallenge: Boolean) {
        yourChallenges = isYourChallenge
        if (CricUtils.isNetworkAvailable(activity)) {
            loadChallenges(null, null)
        }
    }
}
