/*
 * Displays one match's details on the score board screen: teams, tournament, format, date, toss,
 * ground, officials, notes and close of play. The host activity must be a ScoreBoardActivity. It
 * passes match JSON in through showMatchInfo, which fills the views, builds the adapters, and
 * either fetches officials over the network or reads them from the JSON. Until that call the
 * fragment shows its error state. The officials list is shared state: loadMatchOfficials and
 * showMatchInfo rebuild it, and showMatchOfficials wraps it in a new adapter whose row clicks open
 * a review dialog or a service profile.
 */
package app.scorecard

import com.norvirex.norvirex.login.SignUpActivity
import com.norvirex.norvirex.insights.GoProActivityKt
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.booking.ServicesProfileActivity
import com.norvirex.norvirex.model.CloseOfPlayModel
import com.norvirex.norvirex.model.MatchNotesModel
import com.norvirex.norvirex.model.MatchOfficials
import com.norvirex.norvirex.scorecard.CloseOfPlayAdapter
import com.norvirex.norvirex.scorecard.MatchNotesAdapter
import com.norvirex.norvirex.scorecard.MatchOfficialsAdapter
import com.norvirex.norvirex.scorecard.MatchTeamPlayerActivity
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.norvirex.norvirex.scorecard.WriteReviewFromScorecardFragment
import com.norvirex.norvirex.tournament.TournamentMatchesActivity
import com.google.gson.JsonArray
import app.search.ActionListener
import app.search.Analytics
import app.api.service.ApiClient
import app.api.service.ApiCallback
import app.util.AppUtils
import app.util.FeatureUtils
import app.insights.compare.AlertDialogFragment
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.fragment_match_info.*
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Shows match details, officials, notes and close of play.
 */

class MatchInfoFragment : Fragment(), ActionListener {
    /**
     * Backing list shared with officialsAdapter. Both loadMatchOfficials and showMatchInfo clear
     * and refill it in place, so an adapter built over it sees the new contents.
     */
    private val matchOfficials = ArrayList<MatchOfficials>()
    /**
     * Stays -1 until showMatchInfo reads "match_id". loadMatchOfficials ignores negative ids, so a
     * reload before that call sends no request.
     */
    var matchId = -1
    /**
     * Also -1 until showMatchInfo sets it. The ground click opens insights only when this is above
     * zero.
     */
    var groundId = -1
    private var teamAName: String = ""
    private var groundName: String = ""
    private var teamBName: String = ""
    /**
     * Null until showMatchOfficials first sees a non-empty list. The row click handlers and
     * notifyOfficialsChanged check it before use.
     */
    var officialsAdapter: MatchOfficialsAdapter? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_match_info, container, false)
    }

    override fun onStop() {
        // The tag matches the one loadMatchOfficials enqueues with, so a pending officials request
        // is cancelled when the fragment stops.
        ApiClient.cancelCall("create_official")
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Swipe-to-refresh is turned off; only its colours are configured.
        swipeLayout.setEnabled(false)
        swipeLayout.setColorSchemeResources(
            R.color.colorPrimary,
            R.color.green_background_color,
            R.color.orange_dark, R.color.blue
        )

        rvMatchOfficials.layoutManager = LinearLayoutManager(activity)
        // With nested scrolling off, each list is laid out inside the enclosing scroll view
        // instead of scrolling on its own. The same applies to the two lists below.
        rvMatchOfficials.isNestedScrollingEnabled = false

        rvCloseOfPlay.layoutManager = LinearLayoutManager(activity)
        rvCloseOfPlay.isNestedScrollingEnabled = false

        rvMatchNotes.layoutManager = LinearLayoutManager(activity)
        rvMatchNotes.isNestedScrollingEnabled = false

        // Team A passes position 0 to the player screen and team B passes 1, through
        // openTeamPlayers.
        rltTeamA.setOnClickListener {
            openTeamPlayers(0)
        }

        rltTeamB.setOnClickListener {
            openTeamPlayers(1)
        }
        // The insights block is shown only when the app config exists, its pro-and-insights flag
        // is set, and the user is logged in and pro. Every other case hides it.
        if (NorviRex.getApp().appConfig != null && NorviRex.getApp().appConfig.isProAndInsightsFeature && !NorviRex.getApp().isUserLoggedOut && NorviRex.getApp().currentUser.isPro == 1) {
            layInsights.visibility = View.VISIBLE
            tvInsights.visibility = View.VISIBLE
        } else {
            layInsights.visibility = View.GONE
            tvInsights.visibility = View.GONE
        }
        // Starts in the error state; showMatchInfo swaps in the content once match data arrives.
        showErrorState(true)
        bindInsightsSection()
    }


    /**
     * Sets the insights prompt and button text for guests or logged-in users. It also installs the
     * click handlers for the insights button, the officials rows and the ground label. It reads
     * isLiveMatch from the host, so the activity must be a ScoreBoardActivity.
     */
    fun bindInsightsSection() {
        // Guests get a start prompt with no icon. Logged-in users get live or post-match text and
        // the insight icon.
        if (NorviRex.getApp().isUserLoggedOut) {
            tvInsightsMessage.text = getString(R.string.guest_info_match_title)
            btnViewInsights.text = getString(R.string.lets_start)
            btnViewInsights.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        } else {
            if ((activity as ScoreBoardActivity).isLiveMatch) {
                tvInsightsMessage.text = getString(R.string.nalyse_in_depth_with)
            } else {
                tvInsightsMessage.text = getString(R.string.what_went_right_wrong)
            }
            btnViewInsights.text = getString(R.string.view_insights)
            btnViewInsights.setCompoundDrawablesWithIntrinsicBounds(R.drawable.insight_icon, 0, 0, 0)
        }

        btnViewInsights.setOnClickListener {
            // Guests go to sign-up and an analytics event is logged. A failing event call is only
            // printed, so the navigation still happens.
            if (NorviRex.getApp().isUserLoggedOut) {
                startActivity(Intent(activity!!, SignUpActivity::class.java))
                AppUtils.applyActivityTransition(activity, true)

                try {
                    Analytics.getInstance(activity).logEvent("lets_start_button_click")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                if (activity != null) {
                    // Live matches open insights with "LIVE_MATCH_INSIGHTS", all others with
                    // "ANALYSYS_MATCH_INSIGHTS".
                    if ((activity as ScoreBoardActivity).isLiveMatch) {
                        (activity as ScoreBoardActivity).openMatchInsights("LIVE_MATCH_INSIGHTS")
                    } else {
                        (activity as ScoreBoardActivity).openMatchInsights("ANALYSYS_MATCH_INSIGHTS")
                    }
                }
            }
        }

        rvMatchOfficials.addOnItemTouchListener(object : OnItemClickListener() {

            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                // Ignores clicks before an adapter exists, on an empty list, or at a negative
                // position. Only the rate view inside a row acts.
                if (officialsAdapter != null && officialsAdapter!!.data.size > 0 && position >= 0) {
                    if (view != null && view.id == R.id.tvRate) {
                        // Guests see a login message and no dialog opens.
                        if (NorviRex.getApp().isUserLoggedOut) {
                            if (activity != null) {
                                FeatureUtils.showMessage(activity, resources.getString(R.string.please_login_msg))
                            }
                            return
                        }

                        val officials = officialsAdapter!!.data[position]
                        // The review dialog receives the official, a title, the match id and an
                        // edit flag. It cannot be cancelled by the user and has this fragment as
                        // its target; this fragment's onSecondaryAction reloads officials and
                        // refreshes the score board.
                        val newFragment = WriteReviewFromScorecardFragment.newInstance("")
                        val extras = Bundle()
                        extras.putParcelable(
                            "extra_popup_data",
                            officials
                        )
                        extras.putString(
                            "dialog_title",
                            getString(R.string.rate_and_review)
                        )
                        extras.putInt("match_id", matchId)
                        // Edit mode applies when the user has already rated this official. For
                        // example, userRatingId 12 gives true, while 0 or a null official gives
                        // false.
                        extras.putBoolean(
                            "is_tournament_edit",
                            (officials?.userRatingId ?: 0) > 0
                        )
                        newFragment.arguments = extras
                        newFragment.isCancelable = false
                        newFragment.setTargetFragment(this@MatchInfoFragment, 0)
                        newFragment.show(activity!!.supportFragmentManager, "fragment_alert")
                    }
                }
            }

            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View,
                position: Int
            ) {
                // Same guard as in the child-click handler above.
                if (officialsAdapter == null || officialsAdapter!!.data.size <= 0 || position < 0) {
                    return
                }

                if (activity != null) {
                    Logger
                        .d((officialsAdapter?.data as ArrayList<MatchOfficials>)[position].matchServiceId)

                    if (AppUtils.isEmptyString((officialsAdapter?.data as ArrayList<MatchOfficials>)[position].serviceId.toString()) || (officialsAdapter?.data as ArrayList<MatchOfficials>)[position].serviceId == 0) {
                        val matchServiceId = "1"
                        if (matchServiceId.equals("0", ignoreCase = true)) {
                            if ((officialsAdapter?.data as ArrayList<MatchOfficials>)[position].matchServiceId == 6) {
                                AppUtils.showAlertDialog(
                                    activity!!,
                                    getString(R.string.match_officials),
                                    getString(
                                        R.string.msg_no_service_profile_referee,
                                        (officialsAdapter?.data as ArrayList<MatchOfficials>)[position].name
                                    ),
                                    "OK", "", DismissDialogListener, true
                                )
                            } else {
                                AppUtils.showAlertDialog(
                                    activity!!,
                                    getString(R.string.match_officials),
                                    getString(
                                        R.string.msg_no_service_profile,
                                        (officialsAdapter?.data as ArrayList<MatchOfficials>)[position].name,
                                        (officialsAdapter!!.data as ArrayList<MatchOfficials>)[position].name
                                    ),
                                    "OK", "", DismissDialogListener, true
                                )
                            }
                            return
                        }
                    } else {
                        // An official with a non-zero serviceId opens their service profile, with
                        // that id passed as "ecosystemId".
                        val intent =
                            Intent(activity!!, ServicesProfileActivity::class.java)
                        intent.putExtra(
                            "ecosystemId",
                            (officialsAdapter?.data as ArrayList<MatchOfficials>)[position].serviceId
                        )
                        startActivity(intent)
                    }
                }
            }
        })

        // Ground insights need an app config whose isHavingInsights equals 1, a logged-in pro user
        // and a groundId above zero; otherwise the click does nothing. This is the only caller of
        // openGroundInsights, so the guest and non-pro branches there are not reached from here.
        tvGround.setOnClickListener {
            if (NorviRex.getApp().appConfig != null) {
                val havingInsights = NorviRex.getApp().appConfig.isHavingInsights
                if (havingInsights != null && havingInsights == 1) {
                    if (!NorviRex.getApp().isUserLoggedOut && NorviRex.getApp().currentUser.isPro == 1 && groundId > 0) {
                        openGroundInsights()
                    }
                }
            }
        }
    }


    /**
     * Fetches officials for a match id under the "create_official" tag and rebuilds matchOfficials
     * from the response. Errors are only logged and leave the current list as it was.
     */
    fun loadMatchOfficials(id: Int) {
        if (id < 0) return
        ApiClient.enqueue(
            "create_official",
            NorviRex.apiClient.getMatchOfficials(
                AppUtils.getDeviceId(activity),
                NorviRex.getApp().accessToken2,
                id
            ),
            object : ApiCallback {
                override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                    // Drops responses that arrive after the fragment is detached, since the code
                    // below touches views and the host activity.
                    if (!isAdded) return
                    if (errorResponse != null) {
                        Logger.d("err $errorResponse")
                    } else {
                        // Expects a non-null response whose data is a Gson JsonArray. It is turned
                        // into text and reparsed as an org.json array, so each element can build a
                        // MatchOfficials from a JSONObject.
                        val jArray = baseResponse!!.data as JsonArray
                        Logger.d("JSON $jArray")
                        try {
                            // Clearing first means each successful response replaces the previous
                            // officials rather than adding to them.
                            matchOfficials.clear()
                            val jsonArray = JSONArray(jArray.toString())
                            // An empty response notifies the previous adapter of the cleared
                            // backing list and hides the officials section.
                            if (jsonArray.length() > 0) {
                                for (i in 0 until jsonArray.length()) {
                                    val officials = MatchOfficials(jsonArray.optJSONObject(i))
                                    matchOfficials.add(officials)
                                }
                                showMatchOfficials()
                            } else {
                                officialsAdapter?.notifyDataSetChanged()
                                showMatchOfficials()
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            })
    }


    /**
     * Re-fetches officials for the current matchId, only while the fragment is attached.
     */
    fun reloadOfficials() {
        if (isAdded) {
            loadMatchOfficials(matchId)
        }
    }


    /**
     * Refreshes the officials list with the latest scoreboard data.
     */
    fun notifyOfficialsChanged() {
        // Copies the host's latest scoreBoardData into the adapter and redraws the rows. It does
        // nothing before the adapter exists or while the fragment is detached.
        if (officialsAdapter == null || !isAdded || activity == null) return
        officialsAdapter?.scoreBoardData =
            (activity as ScoreBoardActivity).scoreBoardData
        officialsAdapter?.notifyDataSetChanged()
    }


    /**
     * Reloads officials from the server and asks the host to refresh its score board; skipped
     * while detached.
     */
    override fun onSecondaryAction() {
        if (isAdded && activity != null) {
            reloadOfficials()
            (activity as ScoreBoardActivity).refreshScoreBoard()
        }

    }

    override fun onPrimaryAction() {

    }

    /*  To open ground insights*/
    private fun openGroundInsights() {
        // There are four outcomes. Guests see a login message. Pro users on a valid device open
        // ground insights with the ground id, the ground name and this class name as source tag.
        // Pro users on any other device get an alert dialog. Non-pro users go to the pro screen,
        // tagged with type "GROUND" and the ground id.
        if (NorviRex.getApp().isUserLoggedOut) {
            FeatureUtils.showMessage(activity, getString(R.string.please_login_msg))
        } else {
            if (NorviRex.getApp().currentUser.isPro == 1) {
                if (NorviRex.getApp().currentUser.isValidDevice == 1) {
                    val intent = Intent(activity!!, com.norvirex.norvirex.insights.GroundInsightsActivityKt::class.java)
                    intent.putExtra("extra_ground_id", groundId)
                    intent.putExtra("extra_ground_name", groundName)
                    intent.putExtra(
                        "pro_from_tag",
                        MatchInfoFragment::class.java.simpleName
                    )
                    startActivity(intent)
                    AppUtils.applyActivityTransition(activity, true)
                } else {
                    // The alert is shown on the child fragment manager, so it is tied to this
                    // fragment.
                    val fragmentManager = childFragmentManager
                    AlertDialogFragment.newInstance().apply {
                        setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                        isCancelable = true
                        show(fragmentManager, "fragment_alert")
                    }
                }
            } else {
                val intent = Intent(activity!!, GoProActivityKt::class.java)
                intent.putExtra(
                    "pro_from_tag",
                    "GROUND_INSIGHTS_PRO"
                ) //means insights sections
                intent.putExtra("isProFromType", "GROUND")
                intent.putExtra("isProFromTypeId", groundId)
                startActivity(intent)
                AppUtils.applyActivityTransition(activity, true)
            }
        }
    }


    /**
     * To show all match data
     *
     * @param jsonResult JSONObject
     */
    fun showMatchInfo(jsonResult: JSONObject, officialLoaded: Boolean) {
        // Leaves the error state first so the filled views are visible.
        showErrorState(false)
        // optInt yields 0 when "match_id" is missing.
        matchId = jsonResult.optInt("match_id")
        // Both "team_a" and "team_b" objects are expected; the lines below read from them
        // directly.
        val teamA = jsonResult.optJSONObject("team_a")
        val teamB = jsonResult.optJSONObject("team_b")
        teamAName = teamA.optString("name")
        teamBName = teamB.optString("name")
        val teamAID = teamA.optInt("id")
        val teamBID = teamB.optInt("id")


        // An empty logo string shows the placeholder image; otherwise AppUtils loads the logo into
        // the view. Team B follows the same rule below.
        if (AppUtils.isEmptyString(teamA.optString("logo"))) {
            imgTeamALogo.setImageResource(R.drawable.ic_placeholder_player)
        } else {
            AppUtils.loadImage(
                activity,
                teamA.optString("logo"),
                imgTeamALogo,
                true, true, -1, false, null, "s", "team_logo/"
            )
        }

        tvTeamAName.text = teamA.optString("name")

        //team b
        if (AppUtils.isEmptyString(teamB.optString("logo"))) {
            imgTeamBLogo.setImageResource(R.drawable.ic_placeholder_player)
        } else {
            AppUtils.loadImage(
                activity,
                teamB.optString("logo"),
                imgTeamBLogo,
                true, true, -1, false, null, "s", "team_logo/"
            )
        }

        tvTeamBName.text = teamB.optString("name")

        // For example, with a tournament name present, " Final " trims to "Final", is prefixed to
        // " Final", then trimmed back to "Final", while an empty round shows "-". Matches without
        // a tournament name show the individual-match label and hide the round row.
        var matchRound = jsonResult.optString("tournament_round_name").trim()
        if (!AppUtils.isEmptyString(jsonResult.optString("tournament_name"))) {
            matchRound = if (AppUtils.isEmptyString(matchRound)) "-" else " $matchRound"
            tvMatchRound.text = matchRound.trim()
            tvTournamentName.text = jsonResult.optString("tournament_name").trim()

            AppUtils.setTypeface(
                activity, tvTournamentName, getString(
                    R.string.font_sourcesans_pro_semibold
                )
            )
            val context = activity
            if (context != null) {
                val color = ContextCompat.getColor(context, R.color.win_team)
                tvTournamentName.setTextColor(color)
            }
            // Read once here and captured by the click listener, which opens the tournament's
            // matches along with the current matchId.
            val tournamentId = jsonResult.optInt("tournament_id")
            tvTournamentName.setOnClickListener {
                val intent = Intent(activity!!, TournamentMatchesActivity::class.java)
                intent.putExtra("match_id", matchId)
                intent.putExtra("tournamentId", tournamentId)
                startActivity(intent)
                AppUtils.applyActivityTransition(activity, true)

            }
        } else {
            tvTournamentName.text = getString(R.string.individual_match)
            lnrRound.visibility = View.GONE
        }


        // match_inning 1 is treated as a limited-overs match, showing overs and match type. Any
        // other value shows the two-innings label and hides the overs row.
        if (jsonResult.optInt("match_inning") == 1) {
            tvOvers.text = jsonResult.optString("overs")
            tvMatchType.text = jsonResult.optString("match_type").trim()
        } else {
            tvMatchType.text = getString(R.string.two_inning)
            lnrOvers.visibility = View.GONE
        }

        // Reformats start_datetime from the server's ISO-style pattern into a short day-month-year
        // text with a 12-hour clock.
        tvDateTime.text = AppUtils.formatDate(
            jsonResult.optString("start_datetime"),
            "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy hh:mm aa"
        )
        tvTossDetails.text = jsonResult.optString("toss_details").trim()
        // groundId and groundName feed openGroundInsights. A missing ground id becomes 0, which
        // keeps the ground click inert.
        groundId = jsonResult.optInt("ground_id")
        groundName = jsonResult.optString("ground_name")

        // Shown as "ground, city", styled in the win colour and semibold font with the insight
        // icon at its end. A missing city still leaves the trailing comma, since optString gives
        // an empty string.
        tvGround.text =
            jsonResult.optString("ground_name") + ", " + jsonResult.optString("city_name")

        val context = activity
        if (context != null) {
            val color = ContextCompat.getColor(context, R.color.win_team)
            tvGround.setTextColor(color)
        }

        AppUtils.setTypeface(
            activity, tvGround, getString(
                R.string.font_sourcesans_pro_semibold
            )
        )

        tvGround.setCompoundDrawablesRelativeWithIntrinsicBounds(
            null,
            null,
            AppUtils.getDrawable(R.drawable.insight_icon, activity),
            null
        )

        tvBallType.text = jsonResult.optString("ball_type")

        // Officials come from the network only when type is 1 and the caller has not already
        // loaded them. Otherwise they are read from "match_official" in this JSON.
        if (jsonResult.optInt("type") == 1 && !officialLoaded) {
            loadMatchOfficials(jsonResult.optInt("match_id"))

        } else {
            //show officials included in the match data

            val officialArray = jsonResult.optJSONArray("match_official")
            // A missing or empty embedded array leaves matchOfficials and the officials section as
            // they were.
            if (officialArray != null && officialArray.length() > 0) {
                matchOfficials.clear()
                for (i in 0 until officialArray.length()) {
                    val officials =
                        MatchOfficials(officialArray.optJSONObject(i))
                    // matchOfficials is cleared before this loop, so calling showMatchInfo again
                    // replaces the officials, as the network path does.
                    matchOfficials.add(officials)
                }
                showMatchOfficials()
            }
        }

        // Notes are parsed into a flat list here, then grouped in the loop below.
        val matchNotesList = ArrayList<MatchNotesModel>()
        val matchNotesArray = jsonResult.optJSONArray("match_notes")
        // optJSONArray returns null when "match_notes" is absent, and then no notes are added.
        if (matchNotesArray != null) {
            for (i in 0 until matchNotesArray.length()) {
                matchNotesList.add(MatchNotesModel(matchNotesArray.optJSONObject(i)))
            }
        }

        val tempMatchNotes = ArrayList<MatchNotesModel>()

        // With match_inning 1, notes sharing a teamId merge into one entry titled by team name.
        // With match_inning 2, notes sharing a day merge into one entry titled "Day N". Merged
        // texts are joined with "<br/> <hr>". For example, inning 1 with notes for teams A, B, A
        // gives two entries: teamAName with "a1<br/> <hr>a3", then teamBName. Any other
        // match_inning value yields no notes.
        for (i in 0 until matchNotesList.size) {

            var matchNotesModel = matchNotesList[i]
            // The first note always takes the else branch, since there is nothing to merge with
            // yet.
            if (!tempMatchNotes.isNullOrEmpty()) {
                var match = false
                var isMatchNotes = false
                for (j in 0 until tempMatchNotes.size) {
                    var tempNotesModel = tempMatchNotes[j]
                    if (jsonResult.optInt("match_inning") == 1 &&
                        tempNotesModel.teamId == matchNotesModel.teamId
                    ) {
                        isMatchNotes = true
                        // Any team id other than team A's is titled with team B's name.
                        if (tempNotesModel.teamId == teamAID) {
                            tempNotesModel.matchNoteTitle = teamAName
                        } else {
                            tempNotesModel.matchNoteTitle = teamBName
                        }

                        // Appends to the entry already kept; that stored object is changed in
                        // place, and the current note is not added separately.
                        tempNotesModel.matchNote =
                            tempNotesModel.matchNote + "<br/> <hr>" + matchNotesModel.matchNote

                        tempMatchNotes[j] = tempNotesModel
                        break

                    } else if (jsonResult.optInt("match_inning") != 1 && tempNotesModel.day == matchNotesModel.day) {
                        match = true
                        tempNotesModel = tempMatchNotes[j]
                        tempNotesModel.matchNoteTitle = "Day " + tempNotesModel.day
                        tempNotesModel.matchNote =
                            tempNotesModel.matchNote + "<br/> <hr>" + matchNotesModel.matchNote
                        tempMatchNotes[j] = tempNotesModel
                        break
                    }
                }

                // No entry exists yet for this team, so the note starts a new group.
                if (!isMatchNotes && jsonResult.optInt("match_inning") == 1) {
                    if (matchNotesModel.teamId == teamAID) {
                        matchNotesModel.matchNoteTitle = teamAName
                    } else {
                        matchNotesModel.matchNoteTitle = teamBName
                    }
                    tempMatchNotes.add(matchNotesModel)
                }

                // No entry exists yet for this day, so the note starts a new group; this check
                // needs match_inning to be exactly 2.
                if (!match && jsonResult.optInt("match_inning") == 2) {
                    matchNotesModel.matchNoteTitle = "Day " + matchNotesModel.day
                    tempMatchNotes.add(matchNotesModel)
                }

            } else {
                if (jsonResult.optInt("match_inning") == 1) {

                    if (matchNotesModel.teamId == teamAID) {
                        matchNotesModel.matchNoteTitle = teamAName
                    } else {
                        matchNotesModel.matchNoteTitle = teamBName
                    }
                    tempMatchNotes.add(matchNotesModel)
                }
                if (jsonResult.optInt("match_inning") == 2) {
                    matchNotesModel.matchNoteTitle = "Day " + matchNotesModel.day
                    tempMatchNotes.add(matchNotesModel)
                }
            }
        }

        showMatchNotes(tempMatchNotes)

        // optJSONArray gives null when the key is absent, and showCloseOfPlay treats null as an
        // empty list.
        val matchCloseJsonArray = jsonResult.optJSONArray("match_close_of_play")

        showCloseOfPlay(matchCloseJsonArray)
    }

    /**
     * Builds close-of-play rows and shows the section only when at least one exists. Each call
     * replaces the previous adapter with a new one.
     */
    private fun showCloseOfPlay(matchCloseJsonArray: JSONArray?) {
        val closeOfPlayList = ArrayList<CloseOfPlayModel>()
        try {
            matchCloseJsonArray?.let {
                for (i in 0 until matchCloseJsonArray.length()) {
                    closeOfPlayList.add(CloseOfPlayModel(matchCloseJsonArray.optJSONObject(i)))
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        if (closeOfPlayList.size > 0) {
            layCloseOfPlay.visibility = View.VISIBLE
            val adapter = CloseOfPlayAdapter(
                R.layout.raw_match_notes,
                closeOfPlayList,
                activity
            )
            rvCloseOfPlay.adapter = adapter

        } else {
            layCloseOfPlay.visibility = View.GONE
        }

    }

    /**
     * Shows the grouped notes in a new adapter, or hides the section when the list is empty.
     */
    private fun showMatchNotes(tempMatchNotes: ArrayList<MatchNotesModel>) {
        if (tempMatchNotes.size > 0) {
            layMatchNotes.visibility = View.VISIBLE
            val adapter = MatchNotesAdapter(
                R.layout.raw_match_notes,
                tempMatchNotes,
                activity
            )
            rvMatchNotes.adapter = adapter

        } else {
            layMatchNotes.visibility = View.GONE
        }
    }

    /**
     * A non-empty list gets a new adapter over the shared matchOfficials list, holding the host's
     * scoreBoardData. An empty list only hides the section, and officialsAdapter keeps its
     * previous instance.
     */
    private fun showMatchOfficials() {
        if (matchOfficials.size > 0) {
            layMatchOfficial.visibility = View.VISIBLE
            officialsAdapter = MatchOfficialsAdapter(
                R.layout.raw_match_official,
                matchOfficials,
                activity
            )
            officialsAdapter?.scoreBoardData = (activity as ScoreBoardActivity).scoreBoardData
            rvMatchOfficials.adapter = officialsAdapter

        } else {
            layMatchOfficial.visibility = View.GONE
        }
    }

    /**
     * The extras carry the match id, both team names, and which team was tapped (0 for A, 1 for
     * B).
     */
    private fun openTeamPlayers(position: Int) {
        val intent = Intent(activity, MatchTeamPlayerActivity::class.java)
        intent.putExtra("match_id", matchId)
        intent.putExtra("team_A", teamAName)
        intent.putExtra("team_B", teamBName)
        intent.putExtra("position", position)
        // Uses activity!!, so the fragment must be attached when a team row is clicked.
        activity!!.startActivity(intent)
    }

    /**
     * true shows the error container with the generic message and hides the progress bar. false
     * only swaps the scroll view back in, leaving progressBar and txt_error as they were.
     */
    private fun showErrorState(isError: Boolean) {
        if (isError) {
            nestedScrollView.visibility = View.GONE
            rel_error.visibility = View.VISIBLE
            progressBar.visibility = View.GONE
            txt_error.visibility = View.VISIBLE
            txt_error.text = getString(R.string.something_wrong)
        } else {
            nestedScrollView.visibility = View.VISIBLE
            rel_error.visibility = View.GONE
        }
    }


    /**
     * Adds bottom padding to the scroll view.
     */
    fun applyBottomPadding() {
        // Sets 58dp of bottom padding and zero on the other sides. It is skipped while detached or
        // before the scroll view exists.
        if (isAdded) {
            if (nestedScrollView != null) {
                nestedScrollView.setPadding(
                    0, 0, 0,
                    AppUtils.dpToPx(activity, 58)
                )
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
