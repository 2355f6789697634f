package app.search

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.util.AppConstants
import app.util.AppUtils
import app.util.PrefsHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.JsonArray
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.booking.BookGroundDetailActivity
import com.norvirex.norvirex.booking.CoachDetailActivity
import com.norvirex.norvirex.booking.CricketShopDetailActivity
import com.norvirex.norvirex.booking.ServicesProfileActivity
import com.norvirex.norvirex.booking.TournamentOrganizersDetailsActivityKt
import com.norvirex.norvirex.insights.GroundInsightsActivityKt
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.norvirex.norvirex.search.SearchPlayerAdapter
import com.norvirex.norvirex.search.SearchTeamAdapter
import com.norvirex.norvirex.team.TeamDetailProfileActivity
import com.norvirex.norvirex.tournament.TournamentMatchesActivity
import org.json.JSONArray
import org.json.JSONObject

/**
 * One tab of the global search: the results of one kind (searchText is its type code: "1" teams,
 * "2" players, "3" tournaments, "4" matches, the others the ecosystem kinds) for the text handed to
 * searchFor. A tapped row opens its screen, as the row of its kind's own list does; a ground in the insights
 * search ("cricInsights") opens its insights.
 */
class SearchResultsFragment : Fragment() {

    /** The type code of this tab, as the search tabs list gives it. */
    var searchText: String = ""
    private var rows: RecyclerView? = null
    private var progressBar: ProgressBar? = null
    private var txtError: TextView? = null
    private val results = ArrayList<JSONObject>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        searchText = arguments?.getString(ARG_TYPE) ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_search_results, container, false)
        rows = view.findViewById(R.id.rvSearchResults)
        progressBar = view.findViewById(R.id.progressBar)
        txtError = view.findViewById(R.id.txt_error)
        rows!!.layoutManager = LinearLayoutManager(activity)
        rows!!.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                open(results[position])
            }
        })
        return view
    }

    /** Searches this tab's kind for the text; a new search replaces the rows shown. */
    fun searchFor(text: String, isNewSearch: Boolean) {
        if (isNewSearch) showRows()
        progressBar?.visibility = View.VISIBLE
        txtError?.visibility = View.GONE
        val tag = "global_search_$searchText"
        ApiClient.cancel(tag)
        ApiClient.enqueue(tag, NorviRex.apiService.getGlobalSearchAll(AppUtils.getDeviceId(activity),
            NorviRex.getApp().accessToken, text, searchText, null, null), object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                if (!isAdded) return
                progressBar?.visibility = View.GONE
                results.clear()
                val data = response?.data
                if (error == null && data is JsonArray) {
                    val array = JSONArray(data.toString())
                    for (i in 0 until array.length()) array.optJSONObject(i)?.let { results.add(it) }
                }
                showRows()
                txtError?.text = error?.message ?: getString(R.string.search_error)
                txtError?.visibility = if (results.isEmpty()) View.VISIBLE else View.GONE
            }
        })
    }

    private fun showRows() {
        val list = rows ?: return
        list.adapter = when (searchText) {
            TYPE_PLAYER -> SearchPlayerAdapter(R.layout.raw_player_search, results.map { Player(it, true) }, activity, false)
            TYPE_TEAM -> SearchTeamAdapter(R.layout.raw_team_search, results.map { Team(it) }, activity, false)
            else -> NameAdapter(results)
        }
    }

    private fun open(item: JSONObject) {
        val host = activity ?: return
        val id = item.optInt("id")
        when (searchText) {
            TYPE_PLAYER -> AppUtils.openProfile(host, Player(item, true).pkPlayerId, null, null)
            TYPE_TEAM -> startActivity(Intent(host, TeamDetailProfileActivity::class.java).putExtra("teamId", "" + Team(item).pk_teamID))
            TYPE_TOURNAMENT -> startActivity(Intent(host, TournamentMatchesActivity::class.java).putExtra("tournamentId", id))
            TYPE_MATCH -> startActivity(Intent(host, ScoreBoardActivity::class.java).putExtra("match_id", id))
            TYPE_UMPIRE, TYPE_SCORER, TYPE_COMMENTATOR -> startActivity(Intent(host, ServicesProfileActivity::class.java)
                .putExtra("ecosystemId", item.optInt("service_id")))
            TYPE_ORGANIZER -> startActivity(Intent(host, TournamentOrganizersDetailsActivityKt::class.java)
                .putExtra("ecosystemId", item.optInt("service_id")))
            TYPE_GROUND -> if (host.intent.getStringExtra("extra_search_type") == "cricInsights") {
                startActivity(Intent(host, GroundInsightsActivityKt::class.java).putExtra("extra_ground_id", item.optInt("ground_id"))
                    .putExtra("extra_ground_name", item.optString("name")))
            } else {
                startActivity(located(Intent(host, BookGroundDetailActivity::class.java).putExtra("groundId", item.optInt("ground_id"))
                    .putExtra("title", item.optString("name"))))
            }
            TYPE_ACADEMY -> startActivity(located(Intent(host, CoachDetailActivity::class.java).putExtra("centerId", item.optInt("center_id"))
                .putExtra("title", item.optString("center_name"))))
            TYPE_SHOP -> startActivity(located(Intent(host, CricketShopDetailActivity::class.java).putExtra("extra_shop_id", item.optInt("shop_id"))
                .putExtra("activity_title", item.optString("shop_name"))))
        }
    }

    /** The intent with the place the ecosystem lists measure from, as their rows send it. */
    private fun located(intent: Intent): Intent {
        val prefs = PrefsHelper.getInstance(activity, AppConstants.PREF_NAME)
        return intent.putExtra("key_eco_latitude", prefs.getDouble("key_eco_latitude"))
            .putExtra("key_eco_longitude", prefs.getDouble("key_eco_longitude"))
    }

    /** Rows of the other kinds: the name of each result. */
    private class NameAdapter(data: List<JSONObject>) : BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.raw_recent_search, data) {
        override fun convert(holder: BaseViewHolder, item: JSONObject) {
            holder.setText(R.id.tvRecentSearch, item.optString("name", item.optString("title",
                item.optString("center_name", item.optString("shop_name")))))
        }
    }

    companion object {
        private const val ARG_TYPE = "search_type"
        const val TYPE_TEAM = "1"
        const val TYPE_PLAYER = "2"
        const val TYPE_TOURNAMENT = "3"
        const val TYPE_MATCH = "4"
        const val TYPE_UMPIRE = "6"
        const val TYPE_ACADEMY = "7"
        const val TYPE_GROUND = "8"
        const val TYPE_SHOP = "9"
        const val TYPE_ORGANIZER = "10"
        const val TYPE_SCORER = "11"
        const val TYPE_COMMENTATOR = "12"

        @JvmStatic
        fun newInstance(type: String?): SearchResultsFragment {
            val fragment = SearchResultsFragment()
            fragment.arguments = Bundle().apply { putString(ARG_TYPE, type) }
            return fragment
        }
    }
}
