/*
 * Shows the officials attached to one tournament for a single official type, and lets the user
 * add, remove or pick an official. Setup runs in a fixed order: readArguments loads the ids and
 * type, fetchOfficials requests the list, and refreshAdapter fills the shared officials list and
 * binds the grid. Adding starts a search activity, and onActivityResult either appends the result
 * locally or posts it through addOfficial. Removing goes through confirmRemove and removeOfficial.
 * Each server callback updates the same officials list, then either notifies the adapter or
 * switches to the empty state.
 */
package app.adapter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.search.SearchLiveStreamerActivity
import com.norvirex.norvirex.search.SearchMatchOfficialsActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.booking.EcosystemListingActivityKt
import com.norvirex.norvirex.model.MatchOfficials
import com.norvirex.norvirex.tournament.TournamentOfficialAdapterKt
import com.google.gson.JsonObject
import app.search.Analytics
import app.api.service.ApiCallback
import app.api.service.ApiClient
import com.orhanobut.logger.Logger
import app.util.CricUtils
import app.util.FeatureUtils
import kotlinx.android.synthetic.main.fragment_reviews.*
import org.json.JSONArray
import org.json.JSONException

class TournamentOfficialsFragment : Fragment() {

    /**
     * Read from the host activity's intent in readArguments; it is sent with the fetch and add
     * requests and forwarded to the official search screen.
     */
    private var tournamentId: Int = 0
    /**
     * Passed to the adapter as selectedOfficialId, in string form, each time refreshAdapter builds
     * a new adapter.
     */
    private var scorerId = 0
    /**
     * Stays null until refreshAdapter first runs with a non-empty list; later add and remove paths
     * use this null check to choose between rebuilding and notifying.
     */
    private var adapter: TournamentOfficialAdapterKt? = null
    /**
     * Backing list handed to the adapter; index 0 holds the synthetic add tile whenever
     * refreshAdapter inserted one, so list positions match grid positions.
     */
    private val officials = ArrayList<MatchOfficials>()
    /**
     * When true, tapping an existing official returns it to the caller with setResult instead of
     * doing nothing.
     */
    private var selectTournament = false
    /**
     * Stays -1 unless the fragment arguments carry official_type; it selects the request filter,
     * button texts, empty-state image and which search screen opens.
     */
    private var officialType = -1

    /**
     * Called immediately after [.onCreateView]
     * has returned, but before any saved state has been restored in to the view.
     * This gives subclasses a chance to initialize themselves once
     * they know their view hierarchy has been completely created.  The fragment's
     * view hierarchy is not however attached to its parent at this point.
     *
     * @param view The View returned by [.onCreateView].
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     * from a previous saved state as given here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // readArguments must run before fetchOfficials, because the request reads tournamentId and
        // officialType, and it also needs the inflated views to set the layout manager.
        super.onViewCreated(view, savedInstanceState)
        readArguments()
        fetchOfficials()
        setupClickListeners()
    }

    /**
     * btnWriteReview is kept hidden but holds the real add handler; the empty-state button and the
     * first grid tile both fire it through callOnClick, which runs the listener even while the
     * view is GONE.
     */
    private fun setupClickListeners() {
        btnWriteReview.visibility = View.GONE
        btnWriteReview.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Type 7 opens the live-streamer search under its own request code, without a
                // tournament id; every other type opens the match-official search with the
                // tournament id.
                if (officialType == 7) {
                    val intent = Intent(activity, SearchLiveStreamerActivity::class.java)
                    intent.putExtra("official_type", 7)
                    // The association id is copied only when the host intent carries it, so the
                    // search screen sees no extra rather than a default of -1.
                    val associationId = if (getActivity() != null && getActivity()!!.intent.hasExtra("association_id")) getActivity()?.intent?.getIntExtra("association_id", -1) else null
                    if (associationId != null) {
                        intent.putExtra("association_id", associationId)
                    }
                    startActivityForResult(intent, liveStreamerRequestCode)
                    CricUtils.applyTransition(getActivity(), true)
                }else {
                    val searchOfficialIntent = Intent(activity, SearchMatchOfficialsActivity::class.java)
                    searchOfficialIntent.putExtra("official_type", officialType)
                    searchOfficialIntent.putExtra("tournament_id", tournamentId)
                    val associationId = if (getActivity() != null && getActivity()!!.intent.hasExtra("association_id")) getActivity()?.intent?.getIntExtra("association_id", -1) else null
                    if (associationId != null) {
                        searchOfficialIntent.putExtra("association_id", associationId)
                    }
                    startActivityForResult(searchOfficialIntent, officialRequestCode)
                    CricUtils.applyTransition(getActivity(), true)
                }
            }

        })

        // Runs the same add flow as the hidden button first, then logs an analytics event for
        // types 1, 2 and 3; other types map to an empty name and log nothing.
        btnAction.setOnClickListener {
            btnWriteReview.callOnClick()
            val event = when (officialType) {
                1 -> "add_umpire_button_click"
                2 -> "add_scorer_button_click"
                3 -> "add_commentators_button_click"
                else -> ""
            }
            // Analytics failures are caught and printed so they never interrupt the add flow,
            // which has already started.
            try {
                if (!CricUtils.isEmptyString(event)) {
                    Analytics.getInstance(getActivity()).logEvent(event)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        btnActionSecondary.setOnClickListener {
            val intent = Intent(getActivity(), EcosystemListingActivityKt::class.java)
            startActivity(intent)
            CricUtils.applyTransition(getActivity(), true)
        }

        rvReviews.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)

                // Only taps on the delete button inside a tile open the removal dialog; the
                // position comes straight from the adapter data, which includes the add tile.
                if (view!!.id == R.id.btnDelete) {
                    val official = adapter!!.data[position] as MatchOfficials
                    confirmRemove(official, position)
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Position 0 is treated as the add tile: with three officials loaded the grid
                // holds four items, and tapping the first one starts the add flow.
                if (position == 0) {
                    btnWriteReview.callOnClick()
                } else if (isSelectTournament()) {
                    val intent = Intent()
                    val official = adapter.data[position] as MatchOfficials
                    intent.putExtra("selected_official", official)
                    intent.putExtra("from_add", false) // Default state when clicking existing
                    intent.putExtra("official_type", officialType)
                    // Position and match_official_id are echoed back only when the launching
                    // intent supplied them, so the caller can tell which slot the chosen official
                    // fills.
                    val position = if (getActivity()!!.intent.hasExtra("position")) getActivity()!!.intent.getIntExtra("position", 0) else null
                    if (position != null) {
                        intent.putExtra("position", position)
                    }
                    val matchOfficialId = if (getActivity()!!.intent.hasExtra("match_official_id")) getActivity()!!.intent.getIntExtra("match_official_id", 0) else null
                    if (matchOfficialId != null) {
                        intent.putExtra("match_official_id", matchOfficialId)
                    }
                    getActivity()?.setResult(Activity.RESULT_OK, intent)
                    getActivity()?.finish()
                    CricUtils.applyTransition(getActivity(), false)
                }
            }
        })
    }

    /**
     * Asks for confirmation with the official's name before calling removeOfficial with the same
     * list position.
     */
    fun confirmRemove(official: MatchOfficials?, position: Int) {
        val onClickListener = object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Only a click whose view id is R.id.btnAction triggers removal; any other dialog
                // button falls through and does nothing here.
                if (view!!.id == R.id.btnAction) {
                    removeOfficial(official, position)
                }
            }
        }
        CricUtils.showAlertDialog(
            getActivity(),
            getString(R.string.remove),
            getString(R.string.remove_city_confirmation,
                official?.name),
            "", true, 1, getString(R.string.btn_remove), getString(R.string.btn_cancel), onClickListener, false)
    }

    /**
     * Toggles between the data grid and the empty placeholder; when showing the placeholder it
     * also sets the add and find button labels and the image for the current official type.
     */
    private fun updateEmptyState(isEmpty: Boolean, detail: String) {
        // Called from network callbacks, so it returns early once the fragment is detached rather
        // than touching views or resources.
        if (!isAdded) {
            return
        }

        if (!isEmpty) {
            viewEmpty.visibility = View.GONE
            scrollViewViewEmpty.visibility = View.GONE
            viewData.visibility = View.VISIBLE
        } else {
            viewEmpty.visibility = View.VISIBLE
            scrollViewViewEmpty.visibility = View.VISIBLE
            viewData.visibility = View.GONE
            ivImage.visibility = View.VISIBLE
            btnAction.visibility = View.VISIBLE
            btnActionSecondary.visibility = if (selectTournament || "1".equals("1", true)) View.GONE else View.VISIBLE
            btnActionSecondary.setBackgroundResource(R.drawable.ripple_btn_from_gallary_corner)
            btnActionSecondary.setTextColor(ContextCompat.getColor(getActivity()!!, R.color.pie_text))
            btnWriteReview.visibility = View.GONE
            
            // Type 7 always hides the secondary find button, whatever the earlier visibility
            // result was.
            if (officialType == 7) {
                 btnActionSecondary.visibility = View.GONE
            }

            // Types 1, 2, 3 and 7 get their own labels; any other value, including the -1 default,
            // falls back to the literal "Add" and "Find".
            btnAction.text = when (officialType) {
                1 -> getString(R.string.title_add_umpire)
                3 -> getString(R.string.title_add_commentator)
                7 -> getString(R.string.title_add_live_streamer)
                2 -> getString(R.string.add_scorer)
                else -> "Add"
            }
            btnActionSecondary.text = when (officialType) {
                1 -> getString(R.string.find_umpire)
                3 -> getString(R.string.find_commentator)
                7 -> getString(R.string.find_live_streamer)
                2 -> getString(R.string.find_scorer)
                else -> "Find"
            }
            ivImage.setImageResource(when (officialType) {
                1 -> R.drawable.ic_umpire_blank_stat
                3 -> R.drawable.ic_commentator_blank_stat
                7 -> R.drawable.ic_live_streamer_blankstate
                2 -> R.drawable.rating_blankstate
                else -> R.drawable.rating_blankstate
            })

            tvTitle.text = getString(R.string.its_empty_in_here)
            tvDetail.text = detail
        }
    }

    fun getOfficialType(): Int {
        return officialType
    }

    /**
     * Loads every official of the current type for the tournament and rebuilds the list from
     * scratch, showing a blocking progress dialog until the reply arrives.
     */
    private fun fetchOfficials() {
        val progressDialog = CricUtils.showProgressDialog(getActivity(), true)
        ApiClient.execute("getTournamentOfficials",
            NorviRex.apiClient.getTournamentOfficials(
                CricUtils.getSessionToken(getActivity()),
                NorviRex.getApp().getAccessToken2(),
                tournamentId,
                officialType), object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                // The dialog is dismissed on every path, including after detachment, so it cannot
                // stay on screen.
                if (!isAdded) {
                    CricUtils.dismissDialog(progressDialog)
                    return
                }
                if (error != null) {
                    CricUtils.dismissDialog(progressDialog)
                    Logger.d("err $error")
                    // A failed request shows the empty state with the server's message as the
                    // detail text.
                    updateEmptyState(true, error.message)
                    return
                }
                CricUtils.dismissDialog(progressDialog)
                val jsonArray = response!!.jsonArray
                Logger.d("getTournamentOfficials " + response.jsonArray.toString())
                try {
                    // The list is cleared before parsing so that a repeated fetch replaces the
                    // earlier results instead of adding to them.
                    officials.clear()
                    // The response array is copied into an org.json JSONArray through its string
                    // form, so that each element can be read with optJSONObject.
                    val responseArray = JSONArray(jsonArray.toString())

                    if (responseArray.length() > 0) {
                        var i = 0
                        val len = responseArray.length()
                        while (i < len) {
                            val official = MatchOfficials(responseArray.optJSONObject(i))
                            officials.add(official)
                            i++
                        }
                    }
                    // refreshAdapter inserts the add tile and binds a new adapter; a JSONException
                    // skips this step and leaves the previous display unchanged.
                    refreshAdapter()
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Collects the inputs from two places: tournament_id, scorerId and extra_select_tournament
     * come from the host activity's intent, while official_type comes from the fragment arguments
     * set by newInstance.
     */
    private fun readArguments() {
        if (getActivity()!!.intent.hasExtra("tournament_id")) {
            tournamentId = getActivity()!!.intent.extras!!.getInt("tournament_id")
        }

        if (getActivity()!!.intent.hasExtra("scorerId")) {
            scorerId = getActivity()!!.intent.extras?.get("scorerId") as Int
        }

        if (arguments != null && arguments!!.containsKey("official_type")) {
            officialType = arguments!!.getInt("official_type")
        }

        if (getActivity()!!.intent.hasExtra("extra_select_tournament")) {
            selectTournament = getActivity()!!.intent.getBooleanExtra("extra_select_tournament", false)
        }

        // A three-column vertical staggered grid; position 0 of the data is the first cell of the
        // top row.
        val layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        rvReviews.layoutManager = layoutManager

        // Label for the hidden add button; it has no case for type 7, so a live-streamer screen
        // gets "Add" here.
        btnWriteReview.text = when (officialType) {
            1 -> getString(R.string.title_add_umpire)
            3 -> getString(R.string.title_add_commentator)
            2 -> getString(R.string.add_scorer)
            else -> "Add"
        }
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     * This will be called between [.onCreate] and
     * [.onViewCreated].
     *
     * It is recommended to **only** inflate the layout in this method and move
     * logic that operates on the returned View to [.onViewCreated].
     *
     *
     * If you return a View from here, you will later be called in
     * [.onDestroyView] when the view is being released.
     *
     * @param inflater The LayoutInflater object that can be used to inflate
     * any views in the fragment,
     * @param container If non-null, this is the parent view that the fragment's
     * UI should be attached to. The fragment should not add the view itself,
     * but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     * from a previous saved state as given here.
     *
     * @return Return the View for the fragment's UI, or null.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Resets the id before the view exists, so it keeps 0 unless readArguments later finds
        // tournament_id in the intent.
        tournamentId = 0
        return inflater.inflate(R.layout.fragment_reviews, container, false)
    }

    fun isSelectTournament(): Boolean {
        return selectTournament
    }

    /**
     * Cancels the fetch and remove requests by their tags so their callbacks do not run after the
     * fragment stops.
     */
    override fun onStop() {
        super.onStop()
        ApiClient.cancelRequest("getTournamentOfficials")
        ApiClient.cancelRequest("removeOfficialFromTournament")
    }

    fun getAdapter(): TournamentOfficialAdapterKt? {
        return adapter
    }

    /**
     * Deletes one tournament official on the server by tournamentOfficialId, and on success drops
     * the item at list position d and refreshes the grid.
     */
    private fun removeOfficial(official: MatchOfficials?, d: Int) {
        // A null official ends the call before any request is sent or any dialog is shown.
        if (official == null) return
        
        val call = NorviRex.apiClient.removeTournamentOfficial(
            CricUtils.getSessionToken(getActivity()),
            NorviRex.getApp().accessToken2,
            official.tournamentOfficialId
        )
        val progressDialog = CricUtils.showProgressDialog(getActivity(), true)

        ApiClient.execute("removeOfficialFromTournament", call, object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                // On failure the server message is shown in a bottom bar and the list is left
                // unchanged.
                if (error != null) {
                    Logger.d("err $error")
                    getActivity()?.let { activity ->
                        FeatureUtils.showBottomSuccessBar(activity, error.message)
                    }
                    CricUtils.dismissDialog(progressDialog)
                    return
                }
                Logger.d("removeOfficialFromTournament ${response?.jsonObject}")
                
                // Removal happens only when the adapter exists and d is inside the list; for
                // example, with [tile, A, B] and d = 2 the list becomes [tile, A].
                if (getAdapter() != null && officials.size > d) {
                     officials.removeAt(d)
                    getAdapter()!!.notifyDataSetChanged()
                }

                // An empty list switches the screen to the placeholder with the generic no-data
                // text.
                if (officials.size == 0) {
                    updateEmptyState(true, getString(R.string.no_data))
                }
                CricUtils.dismissDialog(progressDialog)
            }
        })
    }

    /**
     * Add official to tournament
     */
    private fun addOfficial(official: MatchOfficials, type: Int, position: Int, matchOfficialId: Int) {
        // A non-zero match official id ends the call at once, so only results without one are
        // posted to the server.
        if (matchOfficialId != 0) return
        
        // The request body uses the field officialType rather than the type parameter, and sends
        // -1 as the tournament official id.
        val params = JsonObject().apply {
            addProperty("tournament_id", tournamentId)
            addProperty("type", officialType)
            addProperty("service_user_id", official.serviceId)
            addProperty("tournament_official_id", -1)
        }
        
        val progressDialog = CricUtils.showProgressDialog(getActivity(), true)
        ApiClient.execute("create_official", 
             NorviRex.apiClient.setTournamentOfficials(
                 CricUtils.getSessionToken(getActivity()),
                 NorviRex.getApp().accessToken2,
                 params), object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                 CricUtils.dismissDialog(progressDialog)
                 // The dialog is dismissed before the attachment check, so it closes even when the
                 // fragment has left.
                 if (!isAdded) return

                 if (error != null) {
                     Logger.d("err $error")
                     getActivity()?.let { activity ->
                         FeatureUtils.showBottomSuccessBar(activity, error.message)
                     }
                     return
                 }
                 
                 val jsonArray = response?.jsonArray
                 Logger.d("JSON SET OFFICIAL $jsonArray")

                 try {
                     // Officials returned by the server are appended to the existing list; without
                     // an adapter yet, refreshAdapter runs instead so the add tile and binding are
                     // set up.
                     if (jsonArray != null && jsonArray.length() > 0) {
                          for (i in 0 until jsonArray.length()) {
                                val o = MatchOfficials(jsonArray.optJSONObject(i))
                                officials.add(o)
                           }
                     }
                     if (getAdapter() == null) {
                         refreshAdapter()
                     } else {
                         getAdapter()?.notifyDataSetChanged()
                     }
                 } catch (e: JSONException) { e.printStackTrace() }

                 // Return selected official if valid
                 if (type == 7) { // Live Streamer
                     val intent = Intent()
                     intent.putExtra("selected_official", official)
                     intent.putExtra("from_add", false)
                     intent.putExtra("official_type", officialType)
                     val position = if (getActivity()!!.intent.hasExtra("position")) getActivity()!!.intent.getIntExtra("position", 0) else null
                     if (position != null) {
                         intent.putExtra("position", position)
                     }
                     val matchOfficialId = if (getActivity()!!.intent.hasExtra("match_official_id")) getActivity()!!.intent.getIntExtra("match_official_id", 0) else null
                     if (matchOfficialId != null) {
                         intent.putExtra("match_official_id", matchOfficialId)
                     }
                      getActivity()?.setResult(Activity.RESULT_OK, intent)
                      getActivity()?.finish()
                      CricUtils.applyTransition(getActivity(), false)
                 }
            }
        })
    }

    /**
     * Handles results from both search screens, and only acts when the result is OK and carries a
     * selected_official extra.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == officialRequestCode) { // 2
                if (data!!.hasExtra("selected_official")) {
                    val selectedOfficial = data.extras!!.getParcelable<MatchOfficials>("selected_official")
                    // Missing extras fall back to position 1, match official id 0 and type 1; this
                    // local officialType shadows the field and is used only as addOfficial's type
                    // argument.
                    val position = data.getIntExtra("position", 1)
                    val matchOfficialId = data.getIntExtra("match_official_id", 0)
                    val officialType = data.getIntExtra("official_type", 1)

                    // When from_add is true the official is only appended locally, skipping one
                    // already in the list, without any server call; otherwise addOfficial posts
                    // it.
                    if (data.getBooleanExtra("from_add", false)) {
                        if (!officials.contains(selectedOfficial) && selectedOfficial != null) {
                            officials.add(selectedOfficial)
                        }

                        if (getAdapter() == null) {
                            refreshAdapter()
                        } else {
                            getAdapter()!!.notifyDataSetChanged()
                        }
                    } else {
                        if (selectedOfficial != null) {
                            addOfficial(selectedOfficial, officialType, position, matchOfficialId)
                        }
                    }
                }
            } else if (requestCode == liveStreamerRequestCode) {
                if (data!!.hasExtra("selected_official")) {
                    val selectedOfficial = data.extras!!.getParcelable<MatchOfficials>("selected_official")
                    val matchOfficialId = data.getIntExtra("match_official_id", 0)
                    // Live-streamer results always go through addOfficial with type 7, which
                    // returns the official to the caller once the server accepts it.
                    addOfficial(selectedOfficial!!, 7, 1, matchOfficialId)
                }
            }
        }
    }

    /**
     * Builds a new adapter over the officials list and binds it to the grid, or shows the empty
     * state when there is nothing to show.
     */
    private fun refreshAdapter() {
        // Guest users and empty lists get no add tile, so an empty fetch still reaches the empty
        // state and shows its own add button.
        if (!NorviRex.getApp().isGuestUser && officials.size > 0) {
            // The first tile acts as the add button
            val addTile = MatchOfficials()
            addTile.name = getString(R.string.add).toUpperCase()
            addTile.profilePhoto = ""
            officials.add(0, addTile)
        }
        if (officials.size == 0) {
            updateEmptyState(true, getString(R.string.no_data))
        } else {
            updateEmptyState(false, "")
            adapter = TournamentOfficialAdapterKt(R.layout.raw_team_data_grid_activity, officials,
                getActivity()!!, true)
            // The adapter receives the scorer id and the signed-in user's id as strings for
            // comparison against each official.
            adapter!!.selectedOfficialId = scorerId.toString()
            adapter!!.currentOfficialId = NorviRex.getApp().currentUser.userId.toString()
            rvReviews.adapter = adapter
        }
    }

    /**
     * Called when the view previously created by [.onCreateView] has
     * been detached from the fragment.  The next time the fragment needs
     * to be displayed, a new view will be created.  This is called
     * after [.onStop] and before [.onDestroy].  It is called
     * *regardless* of whether [.onCreateView] returned a non-null view.
     * Internally it is called after the view's state has been saved but before
     * it has been removed from its parent.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Builds the fragment with its official type stored in the arguments and holds the request
     * codes that separate the two search screens in onActivityResult.
     */
    companion object Factory {

        fun newInstance(officialType: Int): TournamentOfficialsFragment {
            val fragment = TournamentOfficialsFragment()
            val bundle = Bundle()
            bundle.putInt("official_type", officialType)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Same result as newInstance.
         */
        fun getInstance(officialType: Int) = newInstance(officialType)

        private val officialRequestCode = 2

        private val liveStreamerRequestCode = 3
    }
}
