/*
 * Shows one live-match insight section, either attacking batsmen or wicket-taking bowlers, picked
 * by matchType. In onViewCreated the type is restored from arguments, then initViews reads a pro
 * type id from the activity intent, sets up four vertical lists and starts the single request that
 * matches the type. Each request goes through ApiClient under a string tag that onStop cancels.
 * Its callback dismisses the progress dialog and then either hides the section on error or parses
 * the data into TopThreeBatsman. A bind method then fills team A and team B separately, showing a
 * no-data label for any empty team.
 */
package app.insights.compare

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.service.ApiCallback
import app.api.service.ApiClient
import com.orhanobut.logger.Logger
import app.search.Analytics
import app.util.AppUtils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.AttackingPlayerAdapter
import com.norvirex.norvirex.model.TopThreeBatsman
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.raw_go_pro_live_match_insights.*

class GoProLiveInsightsFragment : Fragment() {
    // Decides which section loads; any value other than the two checked in initViews, including
    // null, starts no request and shows neither section.
    private var matchType: InsightType2? = null
    // Passed to both insight requests; stays -1 unless the hosting activity's intent carries
    // "isProFromTypeId".
    private var proTypeId: Int = -1

    companion object {
        /**
         * The type is set on the instance and also put in its arguments, so a fragment the system
         * recreates takes it back in onViewCreated and loads the same section.
         */
        fun newInstance(type: InsightType2?, statement: String): GoProLiveInsightsFragment {
            val fragment = GoProLiveInsightsFragment()
            fragment.setInsightType(type)
            fragment.setStatement(statement)
            fragment.arguments = Bundle().apply { putSerializable("matchType", type) }
            return fragment
        }

        /**
         * Same result as newInstance, including the type stored in arguments.
         */
        fun createInstance(type: InsightType2?, statement: String): GoProLiveInsightsFragment =
            newInstance(type, statement)
    }

    // initViews reads the type only once, so it must be set before onViewCreated runs.
    fun setInsightType(type: InsightType2?) {
        matchType = type
    }

    fun setStatement(statement: String) {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.raw_go_pro_live_match_insights,
            container,
            false
        )
    }

    override fun onStop() {
        // These tags must match the strings passed to ApiClient.call in the two fetch methods, or
        // the cancel does not reach those requests.
        ApiClient.cancel("get_attacking_batsman")
        ApiClient.cancel("get_wicket_tacking_bowlers")
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments are read after any direct setInsightType call, so their value wins;
        // newInstance puts the same type in both places.
        arguments?.let { setInsightType(it.getSerializable("matchType") as InsightType2?) }
        initViews()
        setupNoteListener()
    }

    private fun setupNoteListener() {
        // The click only logs an analytics event; an exception from logging is printed and the
        // click still completes.
        tvNote.setOnClickListener {
            try {
                Analytics.get(getActivity()).logEvent(
                    "go_pro_bottom_sheet_open"
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initViews() {
        Typeface.createFromAsset(
            getActivity()!!.assets,
            getString(R.string.font_sourcesans_pro_regular)
        )

        // With no extra present, the -1 default from the field is kept; getInt falls back to -1 as
        // well.
        if (getActivity()!!.intent.hasExtra("isProFromTypeId"))
            proTypeId =
                getActivity()!!.intent.extras?.getInt("isProFromTypeId", -1) ?: -1

        // Each RecyclerView needs its own LayoutManager instance, because one manager cannot serve
        // two lists.
        val layoutManager1 = LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false)
        val layoutManager2 = LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false)
        val layoutManager3 = LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false)
        val layoutManager4 = LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false)
        recycleTeamAAttackingBatsman.layoutManager = layoutManager1
        recycleTeamBAttackingBatsman.layoutManager = layoutManager2
        recycleTeamAWicketTackingBowlers.layoutManager = layoutManager3
        recycleTeamBWicketTackingBowlers.layoutManager = layoutManager4

        // Only one request runs per fragment, so only that section's container is ever made
        // visible or hidden by this code; MATCH_WICKET_TAKING_BOWLER, for example, leaves
        // layAttackingBatsman as the layout defines it.
        if (matchType == InsightType2.MATCH_ATTACKING_BATSMAN) {
            fetchAttackingBatsman()
        } else if (matchType == InsightType2.MATCH_WICKET_TAKING_BOWLER) {
            fetchWicketTakingBowlers()
        }

        // play lottie anim
        try {
            // Any exception from starting the animation is caught here, so the request started
            // above still proceeds.
            AppUtils.playLottieAnimation(
                getActivity(),
                animationView,
                "https://media.example/android_resources/swipe_hand_right_to_left.json"
            )
        } catch (e: Exception) {
        }
    }

    private fun fetchAttackingBatsman() {

        // The dialog stays up until the callback dismisses it after confirming the fragment is
        // still added.
        val pd = AppUtils.showProgressDialog(getActivity(), true)
        ApiClient.call(
            "get_attacking_batsman", NorviRex.apiService.getAttackingBatsmenInsights(
                AppUtils.getAccessToken(
                    getActivity()
                ), NorviRex.getApp().accessToken2, proTypeId
            ), object : ApiCallback {
                override fun onResult(error: ErrorResponse?, result: BaseResponse?) {
                    // A callback that arrives after the fragment is detached returns before
                    // touching the synthetic view references, which need a live view.
                    if (!isAdded)
                        return
                    AppUtils.dismissDialog(pd)
                    if (error != null) {
                        Logger.d("err $error")
                        // On error the whole attacking section is hidden rather than partly bound.
                        layAttackingBatsman.visibility = View.GONE
                        return
                    }
                    val gson = Gson()
                    // The response data must be a JSON object; it is turned back into a string so
                    // Gson can map it onto TopThreeBatsman.
                    val jsonObject = result?.data as JsonObject
                    Logger.d("get_attacking_batsman $jsonObject")
                    val data = gson.fromJson<TopThreeBatsman>(
                        jsonObject.toString(),
                        TopThreeBatsman::class.java
                    )
                    bindAttackingBatsman(data)
                }
            })
    }

    private fun fetchWicketTakingBowlers() {
        val pd = AppUtils.showProgressDialog(getActivity(), true)
        ApiClient.call(
            "get_wicket_tacking_bowlers",
            NorviRex.apiService.getWicketTakingBowlersInsights(
                AppUtils.getAccessToken(getActivity()),
                NorviRex.getApp().accessToken2, proTypeId
            ), object : ApiCallback {
                override fun onResult(error: ErrorResponse?, result: BaseResponse?) {
                    // Same guard as the batsman callback: a detached fragment returns before any
                    // view is touched.
                    if (!isAdded)
                        return
                    AppUtils.dismissDialog(pd)
                    if (error != null) {
                        Logger.d("err $error")
                        // On error only the bowler section is hidden.
                        layWicketTackingBowlers.visibility = View.GONE
                        return
                    }
                    val gson = Gson()
                    val jsonObject = result?.data as JsonObject
                    Logger.d("get_wicket_tacking_bowlers $jsonObject")
                    // The bowler response is parsed into the same TopThreeBatsman model, and its
                    // graphDataBestBatsman lists carry the rows for this section.
                    val data = gson.fromJson<TopThreeBatsman>(
                        jsonObject.toString(),
                        TopThreeBatsman::class.java
                    )
                    bindWicketTakingBowlers(data)
                }
            })
    }

    // Makes the section visible and sets the title and team names, then handles each team on its
    // own: a non-empty list shows its card with a new adapter, and an empty one shows the no-data
    // label instead. For example, three players for team A and none for team B show team A's card
    // and team B's label.
    private fun bindAttackingBatsman(data: TopThreeBatsman?) {
        layAttackingBatsman.visibility = View.VISIBLE
        tvAttackingBatsmanTitle.text = data?.graphConfig!!.name
        tvTeamAAttackingBatsmanTitle.text = data?.matchInfo!!.teamAName
        tvTeamBAttackingBatsmanTitle.text = data.matchInfo!!.teamBName

        if (!data.graphDataBestBatsman!!.teamA!!.isEmpty()) {
            cardTeamAAttackingBatsman.visibility = View.VISIBLE
            // The final flag is true here and false in bindWicketTakingBowlers; it is the only
            // difference in how the two sections build this adapter with the same row layout.
            val adapter = AttackingPlayerAdapter(
                getActivity(),
                R.layout.go_pro_raw_attacking_player,
                data.graphDataBestBatsman!!.teamA!!,
                true
            )
            recycleTeamAAttackingBatsman.adapter = adapter
        } else {
            tvNotDataTeamAAttacking.visibility = View.VISIBLE
        }

        if (!data.graphDataBestBatsman!!.teamB!!.isEmpty()) {
            cardTeamBAttackingBatsman.visibility = View.VISIBLE
            val adapter = AttackingPlayerAdapter(
                getActivity(),
                R.layout.go_pro_raw_attacking_player,
                data.graphDataBestBatsman!!.teamB!!,
                true
            )
            recycleTeamBAttackingBatsman.adapter = adapter
        } else {
            tvNotDataTeamBAttacking.visibility = View.VISIBLE
        }
    }

    // Mirrors bindAttackingBatsman on the bowler section's views, with the same team A and team B
    // empty-list branching and the adapter flag set to false.
    private fun bindWicketTakingBowlers(data: TopThreeBatsman?) {
        layWicketTackingBowlers.visibility = View.VISIBLE
        tvWicketTackingBowlersTitle.text = data?.graphConfig!!.name
        tvTeamAWicketTackingBowlersTitle.text = data.matchInfo!!.teamAName
        tvTeamBWicketTackingBowlersTitle.text = data.matchInfo!!.teamBName

        if (!data.graphDataBestBatsman!!.teamA!!.isEmpty()) {
            cardTeamAWicketTackingBowlers.visibility = View.VISIBLE
            val adapter = AttackingPlayerAdapter(
                getActivity(),
                R.layout.go_pro_raw_attacking_player,
                data.graphDataBestBatsman!!.teamA!!,
                false
            )
            recycleTeamAWicketTackingBowlers.adapter = adapter
        } else {
            tvNotDataTeamAWicketTaicking.visibility = View.VISIBLE
        }
        if (!data.graphDataBestBatsman!!.teamB!!.isEmpty()) {
            cardTeamBWicketTackingBowlers.visibility = View.VISIBLE
            val adapter = AttackingPlayerAdapter(
                getActivity(),
                R.layout.go_pro_raw_attacking_player,
                data.graphDataBestBatsman!!.teamB!!,
                false
            )
            recycleTeamBWicketTackingBowlers.adapter = adapter
        } else {
            tvNotDataTeamBWicketTaicking.visibility = View.VISIBLE
        }
    }
}
