/*
 * Shows a bottom sheet for one team, loads that team and its players from the API, and lets the
 * user either join the team or, if they already belong to it, open the team profile. After the
 * view is created, setupViews reads teamId and timeStamp from the arguments, wires the button and
 * starts loadTeamPlayers. Its callback fills team, players, captain and isMember, then calls
 * updateViews to render them. The button reads isMember to choose between navigating and calling
 * joinTeam, which sends the teamId and timeStamp stored earlier.
 */
package app.feed.likes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.search.Analytics
import app.util.AppUtils
import app.util.FeatureUtils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.newsfeed.NewsFeedActivity
import com.norvirex.norvirex.search.PlayerSelectionAdapter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.team_invitaion_bottom_sheet_dialog.*
import org.json.JSONException
import retrofit2.Call

class TeamInviteDialog : BottomSheetDialogFragment() {
    /**
     * Stays 0 until setupViews reads the arguments; both the player fetch and the join request
     * send this value.
     */
    var teamId: Int = 0
    var playerAdapter: PlayerSelectionAdapter? = null
    var team: Team? = null
    /**
     * Holds the "extra_time_stamp" argument, which joinTeam sends as link_datetime; it stays null
     * when there are no arguments.
     */
    var timeStamp: Long? = null
    /**
     * The only assignment is guarded by !isMember, so once a loaded player matches the current
     * user this stays true for the life of the fragment.
     */
    var isMember: Boolean = false
    /**
     * If several players carry is_captain 1, the last one in the response wins.
     */
    var captain: Player? = null
    var players: ArrayList<Player> = ArrayList()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Called in onCreate because the style must be set before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.team_invitaion_bottom_sheet_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here rather than in onCreateView because the synthetic view references only resolve
        // once the inflated view exists.
        setupViews()
    }

    // Adds the dialog through its own transaction instead of the default show
    override fun show(manager: FragmentManager, tag: String?) {
        val ft: FragmentTransaction = manager.beginTransaction()
        ft.add(this, tag)
        // Committing with state loss lets show succeed after the host's state is saved, at the
        // cost of the add being dropped if that state is later restored.
        ft.commitAllowingStateLoss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupViews() {

        // With no arguments, teamId stays 0 and timeStamp stays null.
        arguments?.let {
            teamId = it.getInt("teamId")
            timeStamp = it.getLong("extra_time_stamp")
        }

        recycleMembers.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)

        btnJoinTeam.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // isMember is only known after loadTeamPlayers returns, so a tap before then takes
                // the join path.
                if (isMember) {
                    // If the host is not a NewsFeedActivity, the tap does nothing and the sheet
                    // stays open.
                    if (activity != null && activity is NewsFeedActivity) {
                        (activity as NewsFeedActivity).openTeamProfile(team)
                        dialog?.dismiss()
                    }
                } else {
                    joinTeam()
                }
            }
        })

        loadTeamPlayers()
    }

    fun loadTeamPlayers() {
        // Each branch of the callback below dismisses this progress dialog before doing anything
        // else.
        val progressDialog = AppUtils.showProgressDialog(activity, true)
        val call: Call<JsonObject> =
            NorviRex.apiClient.getTeamWithPlayers(
                AppUtils.getAccessToken(activity),
                NorviRex.getApp().accessToken2,
                teamId.toString(),
                100
            )
        ApiClient.execute<JsonObject>("get_team_player", call, object :
            ApiCallback {
            override fun onResponse(
                error: ErrorResponse?,
                response: BaseResponse?
            ) {

                when {
                    // A detached fragment dismisses the progress dialog and returns here.
                    !isAdded -> {
                        AppUtils.dismissProgressDialog(progressDialog)
                        return
                    }
                    error != null -> {
                        AppUtils.dismissProgressDialog(progressDialog)
                        Logger.d("err $error")
                        return
                    }
                    else -> AppUtils.dismissProgressDialog(progressDialog)
                }
                val json = response!!.jsonObject
                Logger.d("JSON $json")

                try {
                    team = Team(json)
                    val jsonArray = json.optJSONArray("players")
                    players = ArrayList()
                    val userId = NorviRex.getApp().currentUser.userId
                    // The array comes from optJSONArray, so a response without "players" makes
                    // jsonArray null and the loop runs zero times.
                    for (i in 0 until (jsonArray?.length() ?: 0)) {
                        val jsonArray1 = jsonArray.getJSONObject(i)
                        val player = Player(jsonArray1, false)
                        // optInt returns 0 when the key is absent, so only an explicit 1 marks a
                        // captain.
                        if (jsonArray1.optInt("is_captain") == 1) {
                            captain = player
                        }
                        // After the first match, later players are not compared; for example, if
                        // the user is the player at index 2, indices 3 onward skip the check.
                        if (!isMember) {
                            isMember = userId == player.pkPlayerId
                        }
                        players.add(player)
                    }

                    // Runs only when parsing finishes without a JSONException; on that exception
                    // the views are left as they were.
                    updateViews()
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
        })
    }

    fun updateViews() {
        // Guards against the network callback arriving after the fragment has been detached, when
        // getString and the views would fail.
        if (!isAdded) {
            return
        }

        if (captain != null) {
            tvCaptainName.text = getString(R.string.team_captain_name, captain?.name)
        } else {
            tvCaptainName.text = ""
        }
        tvTeamName.text = team?.name
        AppUtils.loadImage(
            context,
            team?.teamLogoUrl,
            imgTeam,
            true,
            true,
            -1,
            false,
            null, "m", "team_logo/"
        )

        // Example: with 5 players and a non-member user, the title is formatted with "5"; for a
        // member, the already-member text is shown and the button is relabelled to go to the team.
        if (players.size > 0) {
            if (isMember) {
                tvMemberTitle.text = getString(R.string.already_team_member)
                btnJoinTeam.setText(getString(R.string.btn_go_to_team))
            } else {
                tvMemberTitle.text = getString(R.string.team_member_title, players.size.toString())
            }
            // The adapter receives the same players list that the callback just built.
            playerAdapter = PlayerSelectionAdapter(
                activity, R.layout.raw_invite_team_player, players, false
            )
            recycleMembers.adapter = playerAdapter
        } else {
            tvMemberTitle.text = getString(R.string.no_team_member)
            // An empty team hides the member list entirely.
            recycleMembers.visibility = View.GONE
        }
    }

    fun joinTeam() {
        val jsonObject = JsonObject()
        jsonObject.addProperty("link_datetime", timeStamp)
        jsonObject.addProperty("team_id", teamId)
        Logger.d("Add player in team request $jsonObject")

        val progressDialog = AppUtils.showProgressDialog(activity, true)

        val call = NorviRex.apiClient.joinPlayerToTeam(
            AppUtils.getAccessToken(activity),
            NorviRex.getApp().accessToken2, jsonObject
        )
        ApiClient.execute<JsonObject>("add_player_to_team", call, object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {

                AppUtils.dismissProgressDialog(progressDialog)
                // Process request result
                if (error != null) {
                    Logger.d("err $error")

                    // A failed join shows the server's message in a bottom bar and then closes the
                    // sheet.
                    FeatureUtils.showBottomSuccessBar(activity, error.message)
                    dialog?.dismiss()
                    return
                }
                // The parsed body is only logged; a success is handled by navigating to the team.
                val json = response!!.data as JsonObject

                Logger.d("JSON $json")
                try {
                    // On success with a host other than NewsFeedActivity, this returns without
                    // dismissing the sheet or logging the analytics event.
                    if (activity == null || activity !is NewsFeedActivity) {
                        return
                    }
                    (activity as NewsFeedActivity).openTeamProfile(team)
                    dialog?.dismiss()

                    // The analytics failure is caught on its own, so it cannot undo the navigation
                    // and dismissal already performed.
                    try {
                        Analytics.getInstance(activity).logEvent("join_team_via_link")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
        })
    }
}
