/*
 * Shows one of four lists in a single RecyclerView: a paged list of matches, a paged list of
 * tournaments, coaches built from a JSON object, or a media grid. The public entry points
 * loadMatchesForFilter, setupTournamentList, showCoaches and showMedia all call requireView(), so
 * they must run after onViewCreated has built the view. The two paged loaders share baseResponse
 * and the loaded and loading flags with onLoadMoreRequested, which uses organizerMode to pick
 * which loader fetches the next page. Taps open match screens, the tournament screen or a
 * slideshow, child taps toggle a tournament favourite, and onStop cancels pending requests by
 * their tags.
 */
package app.booking.slot

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.MyMatchesAdapter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.request.SetTournametAsFavoriteRequest
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.booking.CoachAdapter
import com.norvirex.norvirex.model.Media
import com.norvirex.norvirex.model.MultipleMatchItem
import com.norvirex.norvirex.model.TeamPlayers
import com.norvirex.norvirex.model.TournamentModel
import com.norvirex.norvirex.scorecard.MediaAdapter
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt
import com.norvirex.norvirex.tournament.TournamentAdapter
import com.norvirex.norvirex.tournament.TournamentMatchesActivity
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import app.api.service.ApiCallback
import app.api.service.ApiClient
import com.orhanobut.logger.Logger
import app.scorecard.SlideshowDialogFragment
import app.search.Analytics
import app.util.AppUtils
import app.util.FeatureUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class PlayerHubFragment : Fragment(), BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Null until the first successful matches response builds it. Whether it is null decides if a
     * response creates the adapter or appends to it.
     */
    private var matchesAdapter: MyMatchesAdapter? = null
    /**
     * Kept so the next call to loadMatchesForFilter can remove this listener before it adds a new
     * one.
     */
    private var matchTouchListener: OnItemClickListener? = null
    /**
     * Set to false when a request starts and back to true when its response is handled. The
     * progress bar shows at request start only while this is false, so the first load shows it but
     * a page load after a finished response does not.
     */
    private var loaded = false
    /**
     * The last successful response. Its page data (hasPage, nextPage, datetime) decides whether
     * onLoadMoreRequested fetches another page and which one.
     */
    private var baseResponse: BaseResponse? = null
    /**
     * True from the start of a request until its response is handled. onLoadMoreRequested will not
     * start another page while it is set.
     */
    private var loading = false
    /**
     * Set by loadMatchesForFilter, true only when type is 0. It selects the ground matches
     * endpoint and the ground note text.
     */
    var groundMode = false
    /**
     * Only setupTournamentList sets this, and only to true. Once it is set, load-more goes to
     * loadTournaments instead of loadMatches.
     */
    var organizerMode = false
    private var tournamentAdapter: TournamentAdapter? = null
    /**
     * showCoaches appends to this list, and nothing in this class clears it.
     */
    val coachList = ArrayList<TeamPlayers>()
    /**
     * showMedia appends to this list. The slideshow receives the whole list.
     */
    private val mediaList = ArrayList<Media>()
    /**
     * Backs matchesAdapter. Page items are added here before the adapter is created, and
     * loadMatchesForFilter clears it.
     */
    private var matchList: ArrayList<MultipleMatchItem> = arrayListOf()
    /**
     * Passed with !! to every request, so it must be non-null before any load starts.
     */
    var filterId: Int? = 0
    /**
     * Used with !! only on the non-ground matches request.
     */
    var matchTypeId: Int? = 0
    /**
     * Any value containing "GROUND" selects the ground tournaments endpoint. Every other value,
     * including the empty default, selects the organizer endpoint.
     */
    var filterType: String = ""
    /**
     * Backs tournamentAdapter. The count here decides whether the no-tournament state is shown.
     */
    private var tournamentList: ArrayList<TournamentModel> = arrayListOf()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Every mode uses this one layout, and all later view lookups go through its ids.
        return inflater.inflate(R.layout.fragment_news, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val swipeRefreshLayout: SwipeRefreshLayout = requireView().findViewById(R.id.swipeLayout)
        // Pull-to-refresh stays off. New data comes only from the entry points and adapter
        // load-more.
        swipeRefreshLayout.isEnabled = false
    }


    /**
     * With show false it only hides the blank view. With show true it shows the image and the
     * title, always hides the detail line, and leaves the list's visibility to the caller.
     */
    private fun setEmptyView(show: Boolean, message: String?, @DrawableRes res: Int) {
        if (!show) {
            requireView().findViewById<View>(R.id.viewEmpty).visibility = View.GONE
        } else {
            requireView().findViewById<View>(R.id.viewEmpty).visibility = View.VISIBLE
            val ivImage = requireView().findViewById<ImageView>(R.id.ivImage)
            ivImage.visibility = View.VISIBLE
            ivImage.setImageResource(res)
            val tvTitle = requireView().findViewById<TextView>(R.id.tvTitle)
            tvTitle.text = message
            val tvDetail = requireView().findViewById<TextView>(R.id.tvDetail)
            tvDetail.visibility = View.GONE
        }
    }

    /**
     * page and datetime are null for the first page. onLoadMoreRequested passes the nextPage and
     * datetime of the last response for later pages.
     */
    private fun loadMatches(page: Long?, datetime: Long?) {

        if (!isAdded) return
        // This check runs before loaded is reset, so only a load that follows no finished response
        // shows the spinner.
        if (!loaded) requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        loaded = false
        loading = true


        // Both endpoints get filterId and the page data. Only the non-ground one also gets
        // matchTypeId.
        val callback = if (groundMode) {
            NorviRex.apiClient.getGroundMatches(AppUtils.getAccessToken(activity), NorviRex.getApp().getAccessToken2(), filterId!!, page, datetime)
        } else {
            NorviRex.apiClient.getServicesMatches(AppUtils.getAccessToken(activity), NorviRex.getApp().getAccessToken2(), filterId!!, matchTypeId!!, page, datetime)
        }
        // "get_matches" is the tag that onStop cancels.
        ApiClient.enqueue("get_matches", callback, object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                // The response can arrive after the fragment is detached. Returning here keeps
                // requireView() from throwing.
                if (!isAdded) return

                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.recycle_news).visibility = View.VISIBLE

                // On error, pagination ends instead of allowing a retry. Matches already shown
                // stay, and the blank state with the server message appears only when none are
                // loaded.
                if (error != null) {
                    loaded = true
                    loading = false
                    Logger.d("player matches err $error")
                    matchesAdapter?.loadMoreEnd(true)
                    if (matchList.size > 0) return

                    val message = error?.message
                    setEmptyView(true, message, R.drawable.my_match_blank_state)
                    requireView().findViewById<RecyclerView>(R.id.recycle_news).visibility = View.GONE
                } else {
                    baseResponse = response
                    // This local list shadows the field and holds only this page's items.
                    val matchList = ArrayList<MultipleMatchItem>()
                    // The Gson payload is converted to an org.json array through its string form,
                    // because MultipleMatchItem is built from a JSONObject.
                    val obs = response!!.data as JsonArray
                    try {
                        val jsonArray = JSONArray(obs.toString())

                        Logger.d("player matches $obs")

                        var matchItem: MultipleMatchItem?
                        for (i in 0 until jsonArray.length()) {
                            matchItem = MultipleMatchItem(jsonArray.getJSONObject(i))
                            matchList.add(matchItem)
                        }
                        // First page: the items go into the field list, the adapter is built on
                        // that list and attached, and load-more is registered. If the response
                        // carries no page data, paging ends at once.
                        if (matchesAdapter == null) {

                            getMatchList().addAll(matchList)
                            matchesAdapter = MyMatchesAdapter(activity, getMatchList(), false, null)
                            matchesAdapter!!.setEnableLoadMore(true)
                            (requireView().findViewById<RecyclerView>(R.id.recycle_news)).adapter = matchesAdapter
                            matchesAdapter!!.setOnLoadMoreListener(this@PlayerHubFragment, requireView().findViewById<RecyclerView>(R.id.recycle_news))
                            if (baseResponse != null && !baseResponse!!.hasPage()) {
                                matchesAdapter!!.loadMoreEnd(true)
                            }
                        } else {

                            // Later pages are appended, and the load-more footer is released. A
                            // nextPage of 0 means this was the last page, so paging ends. For
                            // example, a response with nextPage 0 calls loadMoreEnd(true) and no
                            // further requests are made.
                            matchesAdapter!!.addData(matchList)
                            matchesAdapter!!.loadMoreComplete()
                            if (baseResponse != null && baseResponse!!.hasPage()) {
                                val page = baseResponse!!.page
                                if (page.nextPage == 0L) {
                                    matchesAdapter!!.loadMoreEnd(true)
                                }
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    // Set even when parsing threw, so onLoadMoreRequested can still finish the
                    // footer.
                    loaded = true
                    // This also runs when parsing failed. An adapter still holding no items then
                    // shows the blank state, as does an adapter that was never created.
                    if (matchesAdapter == null || matchesAdapter!!.data.size == 0) {
                        val message = getString(R.string.matches_blank_stat)
                        setEmptyView(true, message, R.drawable.my_match_blank_state)
                    }

                    // Cleared last, after the adapter and the blank state are settled.
                    loading = false
                }
            }

        })

    }

    /**
     * Returns the field itself. Clearing the result clears the list that was given to the adapter.
     */
    fun getMatchList(): ArrayList<MultipleMatchItem> {
        return matchList

    }

    /**
     * reload true replaces the adapter contents with this page, and false appends it. Both callers
     * in this class pass false. The page size sent is fixed at 10.
     */
    fun loadTournaments(page: Long?, datetime: Long?, reload: Boolean) {

        if (!isAdded) return
        if (!loaded) requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        loaded = false
        loading = true


        // The endpoint is chosen by substring. A filterType of "GROUND" or any string containing
        // it goes to ground tournaments, and everything else goes to organizer tournaments.
        val callback = if (filterType.contains("GROUND")) NorviRex.apiClient.getGroundTournaments(AppUtils.getAccessToken(activity), NorviRex.getApp().getAccessToken2(), filterId!!, page, datetime, 10) else NorviRex.apiClient.getTournamentOrganizerTournaments(AppUtils.getAccessToken(activity), NorviRex.getApp().getAccessToken2(), filterId!!, page, datetime, 10)
        // This tag is one of those onStop cancels.
        ApiClient.enqueue("getTournamentListByOrganizer", callback, object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                if (!isAdded) return

                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.recycle_news).visibility = View.VISIBLE

                if (error != null) {
                    loaded = true
                    loading = false
                    Logger.d("getTournamentListByOrganizer $error")
                    // Unlike the matches error path, this marks the load as failed instead of
                    // ending it, so the adapter can offer another try.
                    tournamentAdapter?.loadMoreFail()
                    if (tournamentList.size > 0) return

                    val message = error?.message
                    setEmptyView(true, message, R.drawable.my_tournaments_blankstate)
                    requireView().findViewById<RecyclerView>(R.id.recycle_news).visibility = View.GONE
                } else {
                    baseResponse = response
                    // The as? cast yields null for a missing or non-array payload. That null leads
                    // to the no-tournament state below instead of a parse.
                    val obs = response!!.data as? JsonArray
                    Logger.d("getTournamentListByOrganizer $response")
                    val tournamentList = ArrayList<TournamentModel>()
                    // The blank state is hidden first. The size check at the end shows it again if
                    // the list is still empty.
                    setEmptyView(false, "", R.drawable.my_tournaments_blankstate)
                    if (obs != null) {
                        try {
                            val jsonArray = JSONArray(obs.toString())
                            for (i in 0 until jsonArray.length()) {
                                val tournament = TournamentModel(jsonArray.getJSONObject(i))
                                tournamentList.add(tournament)
                            }
                            if (tournamentAdapter == null) {

                                // First page: the field list is filled and the adapter is built on
                                // it. Paging ends at once when the response has no page data.
                                this@PlayerHubFragment.tournamentList.addAll(tournamentList)
                                tournamentAdapter = TournamentAdapter(activity, R.layout.raw_tournament, this@PlayerHubFragment.tournamentList, null)
                                tournamentAdapter!!.setEnableLoadMore(true)
                                (requireView().findViewById<RecyclerView>(R.id.recycle_news)).adapter = tournamentAdapter

                                tournamentAdapter!!.setOnLoadMoreListener(this@PlayerHubFragment, requireView().findViewById<RecyclerView>(R.id.recycle_news))
                                if (baseResponse != null && !baseResponse!!.hasPage()) {
                                    tournamentAdapter!!.loadMoreEnd(true)
                                }
                            } else {
                                // On reload, both the adapter data and the field list are cleared,
                                // refilled with only this page, and load-more is turned back on.
                                if (reload) {
                                    tournamentAdapter!!.data.clear()
                                    this@PlayerHubFragment.tournamentList.clear()
                                    this@PlayerHubFragment.tournamentList.addAll(tournamentList)
                                    tournamentAdapter!!.setNewData(tournamentList)
                                    tournamentAdapter!!.setEnableLoadMore(true)
                                } else {
                                    tournamentAdapter!!.addData(tournamentList)
                                    tournamentAdapter!!.loadMoreComplete()
                                }
                                // A nextPage of 0 ends paging, whether this page was appended or
                                // replaced.
                                if (baseResponse != null && baseResponse!!.hasPage()) {
                                    val page = baseResponse!!.page
                                    if (page.nextPage == 0L)
                                        tournamentAdapter!!.loadMoreEnd(true)
                                }
                            }

                            loaded = true
                            loading = false
                        } catch (e: JSONException) {
                            e.printStackTrace()

                        }
                    } else {
                        val message = getString(R.string.error_no_tournament)
                        setEmptyView(true, message, R.drawable.my_tournaments_blankstate)
                    }


                    // Reset even when parsing threw or the payload was null, so load-more is not
                    // blocked.
                    loaded = true
                    loading = false

                    // Decided by the field list, so an empty first page or a failed parse shows
                    // the no-tournament state, which overrides the hide above.
                    if (this@PlayerHubFragment.tournamentList.size == 0) {
                        val message = getString(R.string.error_no_tournament)
                        setEmptyView(true, message, R.drawable.my_tournaments_blankstate)
                    }

                }
            }

        })

    }

    /**
     * Flips the favourite flag of the tournament at position. An isFavourite of 1 sends 0, and any
     * other value sends 1. The local item changes only after the server answers without error.
     */
    private fun toggleFavoriteAt(position: Int) {
        val tournamentId = (tournamentAdapter!!.data[position] as TournamentModel).tournamentId
        val status = if ((tournamentAdapter!!.data[position] as TournamentModel).isFavourite == 1) 0 else 1
        val request = SetTournametAsFavoriteRequest(tournamentId, status)
        val call = NorviRex.apiClient.setTournamentsAsFavourite(AppUtils.getAccessToken(activity), NorviRex.getApp().getAccessToken2(), request)
        // Sent under the tag "endorse-player", which onStop cancels.
        ApiClient.enqueue("endorse-player", call, object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                if (!isAdded) return


                if (error != null) {
                    Logger.d("err $error")
                } else {
                    // The response data must be a JsonObject. Its "message" field supplies the
                    // confirmation text.
                    val jsonObject = response!!.data as JsonObject
                    if (jsonObject != null) {
                        Logger.d("jsonObject $jsonObject")
                        try {
                            val json = JSONObject(jsonObject.toString())
                            // Only following shows the server message, under an empty title, and
                            // logs the follow event. Unfollowing is silent.
                            if (request.isFavourite == 1) {
                                val activity = activity
                                if (activity != null) {
                                    val message = json.optString("message")
                                    FeatureUtils.showBottomErrorBarWithTitle(activity, "", message)
                                }

                                // An analytics failure is caught here, so it cannot skip the local
                                // update below.
                                try {
                                    Analytics.getInstance(activity).logEvent("global_follow_click", "destination", "tournament", "destinationId", request.tournamentId.toString())
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }

                            // The item is read again by position when the response arrives. It
                            // takes the requested value, not a value from the server, and the
                            // whole list is redrawn.
                            val tournament = (tournamentAdapter!!.data[position] as TournamentModel)
                            tournament.isFavourite = request.isFavourite
                            tournamentAdapter!!.notifyDataSetChanged()
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    }
                }

            }
        })
    }


    /**
     * Builds coach rows from the "coaches" array. optString gives an empty string for any missing
     * key, and a missing array adds no rows.
     */
    fun showCoaches(jsonObject: JSONObject) {
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.recycle_news).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        val jsonArray = jsonObject.optJSONArray("coaches")
        if (jsonArray != null) {
            for (i in 0 until jsonArray.length()) {
                val jsonObjectData = jsonArray.getJSONObject(i)
                val coach = TeamPlayers()
                coach.name = jsonObjectData.optString("contact_person_name")
                coach.profilePhoto = jsonObjectData.optString("profile_photo")
                coach.setPlayerSkills(jsonObjectData.optString("coach_profile"))

                coachList.add(coach)
            }
        }

        // A new adapter is attached on every call over the accumulated coachList. The blank state
        // appears only when the list is empty.
        if (coachList.size > 0) {
            val coachAdapter = CoachAdapter(activity, R.layout.raw_coach, coachList)
            requireView().findViewById<RecyclerView>(R.id.recycle_news).adapter = coachAdapter
        } else {
            val message = getString(R.string.no_data)
            setEmptyView(true, message, R.drawable.coach_blank_state)
        }
    }

    /**
     * type must be non-null because of !!. A type of 0 switches to ground mode, and any other
     * value sends matchTypeId to the services endpoint. For example, type 2 gives groundMode false
     * and the scorer note.
     */
    fun loadMatchesForFilter(filter: Int?, type: Int?) {

        requireView().findViewById<RecyclerView>(R.id.recycle_news).layoutManager = LinearLayoutManager(activity!!)
        filterId = filter
        matchTypeId = type
        groundMode = if (type!! == 0) true else false
        // The spinner shows at once, while the reset and the fetch wait 400 ms on a Handler bound
        // to the calling thread's looper.
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        Handler().postDelayed({
            // The shared list is cleared and handed back to an existing adapter, so old matches
            // disappear. Because the adapter stays non-null, the new first page is appended
            // through addData.
            getMatchList().clear()
            if (matchesAdapter != null) {
                matchesAdapter!!.setNewData(getMatchList())
                matchesAdapter!!.notifyDataSetChanged()
            }

            loadMatches(null, null)
        }, 400)

        // Each call replaces the previous touch listener. Item taps are handled by openMatchDetails
        // through matchesAdapter.
        matchTouchListener?.let { requireView().findViewById<RecyclerView>(R.id.recycle_news).removeOnItemTouchListener(it) }
        matchTouchListener = object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                // Ignores taps when the adapter is empty, the position is negative or the fragment
                // has no activity.
                if (adapter == null || adapter.data.size <= 0 || position < 0 || activity == null) return
                openMatchDetails(position)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recycle_news).addOnItemTouchListener(matchTouchListener!!)
        (requireView().findViewById<TextView>(R.id.tvNote)).visibility = View.VISIBLE
        if (groundMode) {
            (requireView().findViewById<TextView>(R.id.tvNote)).text = getString(R.string.matches_played_on_ground)
        } else if (type == 1) {
            (requireView().findViewById<TextView>(R.id.tvNote)).text = getString(R.string.matches_played_on_umpire)
        } else if (type == 2) {
            (requireView().findViewById<TextView>(R.id.tvNote)).text = getString(R.string.matches_played_on_scorer)
        } else {
            (requireView().findViewById<TextView>(R.id.tvNote)).text = getString(R.string.matches_played_on_commentator)
        }
    }


    /**
     * Fills a two-column grid from the "media" array. getJSONArray throws a JSONException when
     * that key is missing, and this method does not catch it.
     */
    fun showMedia(jsonObject: JSONObject, bucket: String) {
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        val grid = GridLayoutManager(activity, 2)
        requireView().findViewById<RecyclerView>(R.id.recycle_news).layoutManager = grid
        val jsonArray = jsonObject.getJSONArray("media")
        if (jsonArray != null) {
            for (i in 0 until jsonArray.length()) {
                val jsonObjectData = jsonArray.getJSONObject(i)
                val media = Media(jsonObjectData.optInt("media_id")
                        , jsonObjectData.optString("media_type")
                        , jsonObjectData.optString("media")
                        , jsonObjectData.optString("uploaded_by")
                        , ""
                        , jsonObjectData.optString("orientation"))
                // Every item built here is marked as a photo.
                media.isPhoto = 1
                mediaList.add(media)
            }

            // mediaList is not cleared, so each call shows all items from earlier calls as well.
            val mediaAdapter = MediaAdapter(R.layout.raw_media, mediaList)
            mediaAdapter.setEnableLoadMore(true)
            // The bucket argument goes to the adapter unchanged.
            mediaAdapter.bucket = bucket
            (requireView().findViewById<RecyclerView>(R.id.recycle_news)).adapter = mediaAdapter

            // Each call adds another touch listener to the list.
            requireView().findViewById<RecyclerView>(R.id.recycle_news).addOnItemTouchListener(object : OnItemClickListener() {
                override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {

                    val extras = Bundle()
                    // The slideshow gets the full list and the tapped index. The cast needs Media
                    // to be Parcelable.
                    extras.putParcelableArrayList("images", mediaList as ArrayList<out Parcelable>)
                    extras.putInt("position", position)
                    extras.putBoolean("isShare", true)
                    // The cast requires the host context to be an AppCompatActivity.
                    val transaction = (context as AppCompatActivity).supportFragmentManager.beginTransaction()
                    val fragment = SlideshowDialogFragment.newInstance()
                    fragment.setArguments(extras)
                    fragment.show(transaction, "slideshow")
                }
            })
        }
    }

    /**
     * Switches the fragment to tournament mode for good and hides the note line used by match
     * mode.
     */
    fun setupTournamentList(filter: Int?, type: String) {
        requireView().findViewById<RecyclerView>(R.id.recycle_news).layoutManager = LinearLayoutManager(activity!!)
        organizerMode = true
        filterId = filter
        filterType = type
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvNote).visibility = View.GONE

        // After 400 ms the adapter and the field list are emptied and the first page is requested,
        // like the delayed reset in loadMatchesForFilter.
        Handler().postDelayed({
            if (tournamentAdapter != null) {
                tournamentAdapter!!.setNewData(ArrayList())
                tournamentAdapter!!.notifyDataSetChanged()
            }
            tournamentList.clear()
            loadTournaments(null, null, false)
        }, 400)


        requireView().findViewById<RecyclerView>(R.id.recycle_news).addOnItemTouchListener(object : OnItemClickListener() {
            // A child-view tap toggles the favourite. A logged-out user gets a warning bar
            // instead, and no request is sent.
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                if (NorviRex.getApp().isUserLoggedOut) {
                    val activity = activity
                    if (activity != null) {
                        val title = getString(R.string.please_login_msg)
                        FeatureUtils.showBottomWarningBar(activity, title)
                    }
                    return
                }

                toggleFavoriteAt(position)
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                // Taps on an empty adapter or a negative position are ignored before the intent is
                // built.
                if (adapter == null || adapter.data.size <= 0 || position < 0)
                    return

                val intent = Intent(requireContext(), TournamentMatchesActivity::class.java)
                // The safe calls yield null when the adapter is absent. The extras are then null
                // too.
                val tournament = tournamentAdapter?.data?.get(position)
                intent.putExtra("title", tournament?.name)
                intent.putExtra("tournamentId", tournament?.tournamentId)
                intent.putExtra("tournament_logo", tournament?.logo)
                intent.putExtra("tournament_cover", tournament?.coverPhoto)
                startActivity(intent)
            }
        })
    }

    /**
     * The adapter calls this when the list is scrolled to its end. A page is requested only when
     * no request is running, the last one has finished, and its response has page data with a next
     * page.
     */
    override fun onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested")
        // In this case no request is made. After 1.5 s, if the running load has finished by then,
        // the footer is ended on the adapter for the current mode.
        if (loading || !loaded || baseResponse == null || !baseResponse!!.hasPage()) {
            Handler().postDelayed({
                if (loaded) {
                    if (organizerMode) tournamentAdapter!!.loadMoreEnd(true)
                    else matchesAdapter!!.loadMoreEnd(true)
                }
            }, 1500)

            return
        }
        // The last response said there are no more pages, so the footer is ended after the same
        // 1.5 s delay.
        if (!baseResponse!!.page.hasNextPage()) {
            Handler().postDelayed({
                if (loaded) {
                    if (organizerMode) tournamentAdapter!!.loadMoreEnd(true)
                    else matchesAdapter!!.loadMoreEnd(true)
                }
            }, 1500)

            return
        }
        // The next page number and the datetime are both taken from the last response and passed
        // on unchanged.
        val page = baseResponse!!.page.nextPage
        val datetime = baseResponse!!.page.datetime
        if (organizerMode)
            loadTournaments(page, datetime, false)
        else
            loadMatches(page, datetime)
    }


    /**
     * Cancels the three tags used by this fragment's requests before the fragment stops.
     */
    override fun onStop() {
        ApiClient.cancel("endorse-player")
        ApiClient.cancel("getTournamentListByOrganizer")
        ApiClient.cancel("get_matches")
        super.onStop()
    }

    /**
     * Opens a screen for the tapped match. Types 1 and 3 open the scoreboard, except an abandoned
     * or walkover match with no innings, which opens the upcoming-match screen like every other
     * type.
     */
    private fun openMatchDetails(position: Int) {
        val match = matchesAdapter!!.data[position] as MultipleMatchItem

        // only match types 1 (live) and 3 open the scoreboard
        if (match.type == 1 || match.type == 3) {

            // The matchResult and winby checks ignore case. With innings recorded on either side
            // the scoreboard opens as not live, and with none the info screen opens.
            if (match.matchResult.equals("abandoned", ignoreCase = true) || match.winby.equals("walkover", ignoreCase = true)) {
                if ((match.teamAInnings != null && match.teamAInnings.size > 0) || (match.teamBInnings != null && match.teamBInnings.size > 0)) {
                    val intent = Intent(activity, ScoreBoardActivity::class.java)
                    intent.putExtra("isLiveMatch", false)
                    intent.putExtra("showHeroes", true)
                    intent.putExtra("fromMatch", true)
                    // The team that batted first is sent as team1 and teamId_A. For example, when
                    // batFirstTeamId equals teamBId, team B goes first and its logo goes as
                    // team_A_logo.
                    if (match.batFirstTeamId == match.teamAId) {
                        intent.putExtra("team1", match.teamA)
                        intent.putExtra("team2", match.teamB)
                        intent.putExtra("teamId_A", match.teamAId)
                        intent.putExtra("teamId_B", match.teamBId)
                        intent.putExtra("team_A_logo", match.teamALogo)
                        intent.putExtra("team_B_logo", match.teamBLogo)
                    } else {
                        intent.putExtra("team1", match.teamB)
                        intent.putExtra("team2", match.teamA)
                        intent.putExtra("teamId_A", match.teamBId)
                        intent.putExtra("teamId_B", match.teamAId)
                        intent.putExtra("team_A_logo", match.teamBLogo)
                        intent.putExtra("team_B_logo", match.teamALogo)
                    }
                    intent.putExtra("groundName", match.groundName)
                    intent.putExtra("match_id", match.matchId)
                    startActivity(intent)
                    // The match is marked as opened only after a scoreboard launch, not after an
                    // info-screen launch.
                    AppUtils.markMatchOpened(activity, true)
                } else {
                    // This intent uses the keys "matchId", "team_A" and "team_B", not the
                    // scoreboard keys "match_id" and "teamId_A".
                    val intent = Intent(activity, UpcomingMatchInfoActivityKt::class.java)
                    intent.putExtra("matchId", match.matchId)
                    intent.putExtra("team1", match.teamA)
                    intent.putExtra("team2", match.teamB)
                    intent.putExtra("team_A", match.teamAId)
                    intent.putExtra("team_B", match.teamBId)
                    intent.putExtra("tournament_id", match.tournamentId)
                    startActivity(intent)
                }
            } else {
                // Type 1 opens a live scoreboard without heroes. Type 3 opens a finished one with
                // heroes.
                val intent = Intent(activity, ScoreBoardActivity::class.java)
                if (match.type == 1) {
                    intent.putExtra("isLiveMatch", true)
                    intent.putExtra("showHeroes", false)
                } else {
                    intent.putExtra("isLiveMatch", false)
                    intent.putExtra("showHeroes", true)
                }
                intent.putExtra("fromMatch", true)
                if (match.batFirstTeamId == match.teamAId) {
                    intent.putExtra("team1", match.teamA)
                    intent.putExtra("team2", match.teamB)
                    intent.putExtra("teamId_A", match.teamAId)
                    intent.putExtra("teamId_B", match.teamBId)
                    intent.putExtra("team_A_logo", match.teamALogo)
                    intent.putExtra("team_B_logo", match.teamBLogo)
                } else {
                    intent.putExtra("team1", match.teamB)
                    intent.putExtra("team2", match.teamA)
                    intent.putExtra("teamId_A", match.teamBId)
                    intent.putExtra("teamId_B", match.teamAId)
                    intent.putExtra("team_A_logo", match.teamBLogo)
                    intent.putExtra("team_B_logo", match.teamALogo)
                }
                intent.putExtra("groundName", match.groundName)
                intent.putExtra("match_id", match.matchId)
                startActivity(intent)
                AppUtils.markMatchOpened(activity, true)
            }

        } else {
            // Every type other than 1 and 3 ends here, with the same extras as the info-screen
            // branch above.
            val intent = Intent(activity, UpcomingMatchInfoActivityKt::class.java)
            intent.putExtra("matchId", match.matchId)
            intent.putExtra("team1", match.teamA)
            intent.putExtra("team2", match.teamB)
            intent.putExtra("team_A", match.teamAId)
            intent.putExtra("team_B", match.teamBId)
            intent.putExtra("tournament_id", match.tournamentId)
            startActivity(intent)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
