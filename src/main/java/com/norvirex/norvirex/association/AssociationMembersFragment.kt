package com.norvirex.norvirex.association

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
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.JsonArray
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.search.SearchPlayerAdapter
import com.norvirex.norvirex.search.SearchTeamAdapter
import com.norvirex.norvirex.team.TeamDetailProfileActivity
import org.json.JSONArray
import org.json.JSONObject

/**
 * A page of an association's screen (AssociationDetailActivity): its teams or its players, from
 * association/get-teams-by-association or get-all-players-by-association. A tapped team opens the
 * team's profile, a tapped player the player's.
 */
class AssociationMembersFragment : Fragment() {

    /** TEAMS or PLAYERS, the page's position on the association's screen. */
    var type = TEAMS
    @JvmField
    val rows = ArrayList<JSONObject>()
    @JvmField
    var list: RecyclerView? = null
    private var progressBar: ProgressBar? = null
    private var txtError: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        type = arguments?.getInt(ARG_TYPE) ?: TEAMS
        val view = inflater.inflate(R.layout.fragment_search_results, container, false)
        list = view.findViewById(R.id.rvSearchResults)
        progressBar = view.findViewById(R.id.progressBar)
        txtError = view.findViewById(R.id.txt_error)
        list!!.layoutManager = LinearLayoutManager(activity)
        list!!.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val host = activity ?: return
                if (type == PLAYERS) {
                    AppUtils.openProfile(host, Player(rows[position], true).pkPlayerId, null, null)
                } else {
                    startActivity(Intent(host, TeamDetailProfileActivity::class.java).putExtra("teamId", "" + Team(rows[position]).pk_teamID))
                }
            }
        })
        return view
    }

    /** Loads the association's teams or players, when the host shows the page. */
    fun load(associationId: String) {
        progressBar?.visibility = View.VISIBLE
        val header = AppUtils.getRequestHeader(activity)
        val token = NorviRex.getApp().accessToken2
        val call = if (type == PLAYERS) NorviRex.api.getAllPlayersByAssociation(header, token, associationId, null)
                else NorviRex.api.getTeamsByAssociation(header, token, associationId, null)
        ApiClient.callApi("association_members_$type", call, object : ApiCallback {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (!isAdded) return
                progressBar?.visibility = View.GONE
                rows.clear()
                val data = response?.data
                if (err == null && data is JsonArray) {
                    val array = JSONArray(data.toString())
                    for (i in 0 until array.length()) array.optJSONObject(i)?.let { rows.add(it) }
                }
                list?.adapter = if (type == PLAYERS) SearchPlayerAdapter(R.layout.raw_player_search, rows.map { Player(it, true) }, activity, false)
                        else SearchTeamAdapter(R.layout.raw_team_search, rows.map { Team(it) }, activity, false)
                txtError?.text = err?.message ?: getString(R.string.no_data)
                txtError?.visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
            }
        })
    }

    companion object {
        private const val ARG_TYPE = "type"
        const val TEAMS = 5
        const val PLAYERS = 6

        @JvmStatic
        fun newInstance(type: Int): AssociationMembersFragment {
            val fragment = AssociationMembersFragment()
            fragment.arguments = Bundle().apply { putInt(ARG_TYPE, type) }
            return fragment
        }
    }
}
