/*
 * Lets the user pick a city or a ground and returns the choice to the calling screen in the result
 * intent. loadIntentData picks the mode from the launch extras, fills the shared cities or grounds
 * lists from the local repository and binds the matching adapter. For tournament matches, taps
 * build a multi-selection in selectedGrounds, which the bottom bar shows and btnAddGrounds
 * returns. Typing filters the active adapter, and after a short delay the add-ground button and
 * map markers follow the filtered data. The location menu item starts location updates. A found
 * location loads nearby grounds page by page from the server and requests the map, and onMapReady
 * wires clustering and info windows so that marker taps reach the same selection path as list
 * taps.
 */
package com.norvirex.norvirex.search

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.City
import com.norvirex.norvirex.model.Ground
import com.norvirex.norvirex.model.GroundClusterItem
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import app.core.common.base.AppBaseActivity
import app.core.common.base.LocationClientBuilder
import app.util.FeatureUtils
import com.app.common.utils.GroundClusterRenderer
import app.util.AppUtils
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.search.Analytics
import app.main.data.cache.CityRepository
import com.google.maps.android.clustering.ClusterManager
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_city_ground_search.*
import org.json.JSONException
import java.util.ArrayList

/**
 * Searches cities or grounds and returns the selection to the caller; nearby grounds can also be shown on a map.
 */
class CityGroundSearchActivityKt : AppBaseActivity(), OnMapReadyCallback {

    /**
     * Only one of cityAdapter and groundAdapter is used, depending on the mode. groundAdapter is
     * replaced each time the ground list is rebuilt, and every replacement is bound to
     * recyclerViewSearch straight away, so reads of its data refer to the list on screen.
     */
    var cityAdapter: SearchCityAdapter? = null
    var groundAdapter: SearchGroundAdapter? = null
    /**
     * Set once from the launch extras. When true, list clicks and text filtering go to the city
     * adapter; when false, they go to the ground adapter.
     */
    var citySearch = false

    /**
     * Read only in onCreateOptionsMenu, so each change is followed by invalidateOptionsMenu before
     * it shows.
     */
    private var locationMenuVisible = false
    /**
     * When true, ground taps toggle membership in selectedGrounds instead of finishing with a
     * single ground.
     */
    var tournamentMatch = false
    /**
     * Sent with the nearby and tournament ground requests and stamped on grounds created from
     * typed text. It stays 0 in city mode or when the extra is missing.
     */
    var cityId = 0
    /**
     * A positive value replaces normal ground search with the tournament ground list loaded from
     * the server.
     */
    private var tournamentId = 0

    /**
     * Created in onMapReady and null until then, so the ?. calls elsewhere skip clustering before
     * the map exists.
     */
    var clusterManager: ClusterManager<GroundClusterItem>? = null
    /**
     * Assigned only in onMapReady. Code that can run earlier checks isInitialized before touching
     * it.
     */
    lateinit var map: GoogleMap

    /**
     * Set in onLocationFound. It gates map work in the search listener and decides which view the
     * search text reveals.
     */
    var locationFound = false
    /**
     * True while the map, not the list, is the chosen view. Nearby loading reads it to restore the
     * map and list toggle icons.
     */
    var mapView = false

    var cities: ArrayList<City> = ArrayList()
    var grounds: ArrayList<Ground> = ArrayList()
    var tournamentGrounds: ArrayList<Ground> = ArrayList()
    /**
     * Holds the tournament multi-selection that btnAddGrounds returns. Its entries are matched
     * against the shown lists by pkGroundId, not by object identity, because they may come from
     * the intent or from typed text.
     */
    var selectedGrounds: ArrayList<Ground> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Asks for the soft keyboard to be shown whenever the window gets input focus, so typing
        // can start at once.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        setContentView(R.layout.activity_city_ground_search)
        Analytics.initialize(this)
        supportActionBar!!.elevation = 0F
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // The listeners set up next read citySearch and the adapters only when events fire, so
        // they work with whatever this call binds.
        loadIntentData()
        setupListeners()

    }

    /**
     * Loads the grounds near the given location from the server, following the pages of the response.
     *
     * @param lat
     * @param lon
     * @param paginationId
     * @param paginationDate
     * @param radius
     */
    private fun loadNearbyGrounds(lat: Double, lon: Double, paginationId: Long?, paginationDate: Long?, radius: Long?) {

        // Each call fetches one page. The recursion further down follows nextPage until the
        // response reports no further page.
        ApiClient.execute(
            "get_near_by_matches",
            NorviRex.api.getGroundListByCityLocation(
                AppUtils.getAccessToken(this),
                NorviRex.getInstance().accessToken2,
                cityId,
                lat,
                lon,
                paginationId,
                paginationDate,
                null,
                5000
            ),
            object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                    // On error the list keeps what was loaded before, the message appears in the
                    // bottom bar and paging stops.
                    if (error != null) {
                        Logger.d("get_near_by_matches $error")
                        FeatureUtils.showBottomSuccessBar(this@CityGroundSearchActivityKt, error.message)
                        return
                    }
                    try {
                        Logger.d("get_near_by_matches  ${baseResponse!!.jsonArray}")
                        try {
                            // A null paginationId marks the first page, so the list is reset there
                            // and later pages append. For example, pages with 20 and 7 active
                            // grounds leave 27 entries once the last page arrives.
                            if (paginationId == null)
                                grounds = ArrayList()

                            if (baseResponse.jsonArray != null && baseResponse.jsonArray.length() > 0) {
                                for (j in 0 until baseResponse.jsonArray.length()) {

                                    val ground = Ground(baseResponse.jsonArray.getJSONObject(j))
                                    // Only grounds whose isActive equals 1 are kept; others are
                                    // dropped without notice.
                                    if (ground.isActive == 1)
                                        grounds.add(ground)
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }


                        // The adapter is rebuilt only after the last page, so it receives the
                        // complete accumulated list.
                        if (baseResponse.hasPage() && baseResponse.page.hasNextPage()) {
                            loadNearbyGrounds(
                                lat,
                                lon,
                                baseResponse.page.nextPage,
                                baseResponse.page.datetime,
                                radius
                            )

                        } else {
                            // If no active grounds were found, the current adapter stays as it was
                            // and only the toggle icons below change.
                            if (grounds.isNotEmpty()) {

                                // Marks grounds that are already selected so the rebuilt list
                                // shows them that way. The nested loop compares every pair by
                                // pkGroundId; for example, 40 grounds and 3 selections make 120
                                // comparisons.
                                if (selectedGrounds.size > 0) {
                                    layBottom.visibility = View.VISIBLE
                                    updateSelectedGroundsText()
                                    for (i in 0 until grounds.size) {
                                        for (j in 0 until selectedGrounds.size) {
                                            if (grounds[i].pkGroundId == selectedGrounds[j].pkGroundId) {
                                                grounds[i].isSelected = true
                                            }
                                        }
                                    }

                                }
                                groundAdapter = SearchGroundAdapter(
                                    this@CityGroundSearchActivityKt,
                                    R.layout.raw_city_search,
                                    grounds,
                                    tournamentMatch
                                )
                                recyclerViewSearch.adapter = groundAdapter

                                // Setting the text to its own value fires afterTextChanged again.
                                // That re-applies the filter to the new adapter and refreshes
                                // markers. The cursor is then moved back to the end because
                                // setText resets it.
                                if (!edtSearch.text.isNullOrEmpty()) {
                                    edtSearch.setText(edtSearch.text)
                                    edtSearch.setSelection(edtSearch.text?.length ?: 0)
                                }
                            }
                            // Shows only the toggle for the view that is not currently active.
                            ivMapView.visibility = if (mapView) View.GONE else View.VISIBLE
                            ivListView.visibility = if (mapView) View.VISIBLE else View.GONE
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * Shows the adapter's grounds as map markers and moves the camera to the last one.
     */
    private fun addGroundMarkers() {
        // Clears all markers and cluster items first, so repeated calls replace the markers
        // instead of stacking them.
        if (groundAdapter?.data != null) {
            map.clear()
            clusterManager?.clearItems()
            var ground: Ground? = null
            // The index i is stored in each item. The info window click later passes
            // item.itemPosition to onGroundSelected to pick the matching row.
            for (i in 0 until groundAdapter?.data!!.size) {
                ground = groundAdapter?.data!![i]
                clusterManager?.addItem(
                    GroundClusterItem(
                        ground.latitude,
                        ground.longitude,
                        ground.groundName,
                        "${ground.distance} km",
                        i, ground
                    )
                )
            }
            // After the loop, ground holds the last item. With empty data it stays null, so the
            // camera only zooms.
            moveMapCamera(ground?.latitude, ground?.longitude, true)
        }
    }

    /**
     * Moves the camera to the given position and optionally zooms in.
     *
     * @param lat
     * @param lon
     * @param zoom whether to zoom in
     */
    private fun moveMapCamera(lat: Double?, lon: Double?, zoom: Boolean) {
        // Null coordinates skip the move, but the zoom and re-clustering below still run.
        if (lat != null && lon != null) {
            val myLatLng = LatLng(lat, lon)
            map.moveCamera(CameraUpdateFactory.newLatLng(myLatLng))
        }

        // Zoom level 10 in Maps terms, animated rather than jumped to.
        if (zoom)
            map.animateCamera(CameraUpdateFactory.zoomTo(10f))

        // Items added to a ClusterManager are not drawn until cluster() runs, so this step makes
        // the new markers appear.
        clusterManager?.cluster()
    }

    /**
     * Hides the keyboard, then finishes with the shared-element exit transition. No result is set
     * here.
     */
    override fun onBackPressed() {
        AppUtils.hideKeyboard(this)
        supportFinishAfterTransition()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_location, menu)
        // Visibility follows locationMenuVisible, so the menu has to be rebuilt through
        // invalidateOptionsMenu after that flag changes.
        menu.findItem(R.id.action_location).isVisible = locationMenuVisible
        return true
    }

    override fun onWarningStub() {

    }

    private fun loadIntentData() {
        val cityRepository = CityRepository(this)
        // Missing extras default to false, which means ground search for a normal match.
        citySearch = intent.extras?.getBoolean("extra_is_city_search") ?: false
        tournamentMatch =
            intent.extras?.getBoolean("is_tournament_match") ?: false
        if (citySearch) {
            AppUtils.focus(edtSearch, this)
            cardSearch.transitionName = "search"
            title = getString(R.string.title_search_city)
            // City mode loads all cities from the local repository, and typing filters them inside
            // the adapter.
            cities = cityRepository.getCities()
            cityAdapter = SearchCityAdapter(
                this@CityGroundSearchActivityKt,
                R.layout.raw_city_search,
                cities
            )
            recyclerViewSearch.adapter = cityAdapter
        } else {
            // Ground mode starts from the grounds cached for the city. A missing city_id gives 0.
            cityId = intent.extras?.getInt("city_id") ?: 0
            title = getString(R.string.title_search_ground)
            grounds = cityRepository.getGroundsByCityId(cityId)

            if (tournamentMatch) {
                // Restores the caller's earlier selection and marks those grounds in the cached
                // list, matching them by pkGroundId.
                selectedGrounds =
                    intent.extras?.getParcelableArrayList("extraGroundList")
                        ?: ArrayList()
                if (selectedGrounds.size > 0) {
                    layBottom.visibility = View.VISIBLE
                    updateSelectedGroundsText()
                    for (i in 0 until grounds.size) {
                        for (j in 0 until selectedGrounds.size) {
                            if (grounds[i].pkGroundId == selectedGrounds[j].pkGroundId) {
                                grounds[i].isSelected = true
                            }
                        }
                    }

                }

            }
            // Without this extra, tournamentId stays 0 and the normal ground search below is used.
            if (intent.hasExtra("tournament_id"))
                tournamentId = intent.extras?.getInt("tournament_id", 0) ?: 0

            // With a tournament, the search card is hidden, no adapter is bound until the server
            // list arrives, and the location menu stays hidden.
            if (tournamentId > 0) {
                tvTournamentGroundNote.visibility = View.VISIBLE
                cardSearch.visibility = View.GONE
                loadTournamentGrounds()
                locationMenuVisible = false
            } else {
                AppUtils.focus(edtSearch, this)
                cardSearch.transitionName = "searchGround"

                groundAdapter = SearchGroundAdapter(
                    this@CityGroundSearchActivityKt,
                    R.layout.raw_city_search,
                    grounds,
                    tournamentMatch
                )
                recyclerViewSearch.adapter = groundAdapter
                locationMenuVisible = true
            }
        }

        // Applies the locationMenuVisible value chosen in either branch above.
        invalidateOptionsMenu()
        AppUtils.showKeyboard(this, edtSearch)
    }

    /**
     * Rebuilds the bottom text from scratch by appending each name followed by a comma. For
     * example, grounds A and B give "A,B,".
     */
    private fun updateSelectedGroundsText() {
        tvGrounds.text = ""
        for (i in 0 until selectedGrounds.size) {
            if (selectedGrounds[i] != null)
                tvGrounds.append("${selectedGrounds[i]?.groundName},")
        }
    }

    /**
     * Toggles the ground in the selection for tournament matches, otherwise returns it to the caller.
     *
     * @param position
     */
    private fun onGroundSelected(position: Int) {
        if (tournamentMatch) {

            // Deselecting removes the ground from selectedGrounds by id or name. Selecting adds it
            // only when contains does not already report it, so repeated taps do not duplicate the
            // entry.
            if (groundAdapter?.data?.get(position)?.isSelected!!) {
                removeSelectedGround(
                    groundAdapter?.data?.get(position)!!.pkGroundId,
                    groundAdapter?.data?.get(position)!!.groundName
                )
                groundAdapter?.data?.get(position)?.isSelected = false
                groundAdapter?.notifyItemChanged(position)
            } else {
                if (!selectedGrounds.contains(groundAdapter?.data?.get(position)!!)) {
                    selectedGrounds.add(groundAdapter?.data?.get(position)!!)
                }
                groundAdapter?.notifyItemChanged(position)
                groundAdapter?.data?.get(position)?.isSelected = true
            }

            // The bottom bar is visible only while at least one ground is selected.
            if (selectedGrounds.size > 0) {
                layBottom.visibility = View.VISIBLE
                updateSelectedGroundsText()
            } else {
                layBottom.visibility = View.GONE
            }
        } else {
            // Single-selection mode puts the ground into this activity's own launch intent and
            // returns that intent as the result.
            edtSearch.setText(groundAdapter?.data?.get(position)?.groundName)

            intent.putExtra("extra_ground_id", groundAdapter?.data?.get(position))

            setResult(Activity.RESULT_OK, intent)
            supportFinishAfterTransition()
        }
    }

    private fun setupListeners() {
        recyclerViewSearch.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // One click handler serves both modes. citySearch decides whether to return a city at once
        // or hand the position to onGroundSelected.
        recyclerViewSearch.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                AppUtils.hideKeyboard(this@CityGroundSearchActivityKt)
                val returnIntent = Intent()
                if (citySearch) {
                    // The City object itself is returned, under the key city_id.
                    edtSearch.setText(cityAdapter?.data?.get(position)?.cityName)
                    returnIntent.putExtra(
                        "city_id",
                        cityAdapter?.data?.get(position)
                    )
                    setResult(Activity.RESULT_OK, returnIntent)
                    supportFinishAfterTransition()
                } else {
                    onGroundSelected(position)
                }
            }
        })

        edtSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Empty text hides the list, the map panel and the add button, so results only
                // appear after typing.
                if (!AppUtils.isEmpty(edtSearch.text.toString())) {
                    if (citySearch) {
                        cityAdapter?.filter?.filter(s)
                    } else {
                        groundAdapter?.filter?.filter(s)
                        // Filter.filter runs asynchronously. The 200 ms delay gives it time to
                        // publish before the adapter's data size is read.
                        edtSearch.postDelayed({
                            // No match offers to add the typed text as a new ground and clears the
                            // markers. Otherwise the markers are redrawn from the current data.
                            if (groundAdapter?.data?.size == 0) {
                                btnAddGround.visibility = View.VISIBLE
                                // The map is only touched once it has been assigned, because
                                // map is a lateinit that is assigned only in onMapReady.
                                if (locationFound && this@CityGroundSearchActivityKt::map.isInitialized)
                                    clearMap()
                            } else {
                                btnAddGround.visibility = View.GONE
                                if (locationFound && this@CityGroundSearchActivityKt::map.isInitialized)
                                    addGroundMarkers()
                            }

                        }, 200)
                    }

                    // With a location, the view matching the current toggle is shown: the list
                    // when the map icon is visible, and the map panel when the list icon is
                    // visible. Without a location, the list is shown.
                    if (locationFound && ivMapView.visibility == View.VISIBLE) {
                        recyclerViewSearch.visibility = View.VISIBLE
                    } else if (locationFound && ivListView.visibility == View.VISIBLE) {
                        lnrMapView.visibility = View.VISIBLE
                    } else {
                        recyclerViewSearch.visibility = View.VISIBLE
                    }

                } else {
                    btnAddGround.visibility = View.GONE
                    lnrMapView.visibility = View.GONE
                    recyclerViewSearch.visibility = View.GONE
                    if (locationFound && this@CityGroundSearchActivityKt::map.isInitialized)
                        clearMap()

                }
            }
        })


        // Turns the typed name into a Ground with id 0. Normal mode returns it at once. Tournament
        // mode first removes an earlier entry with the same name, so adding the same text twice
        // keeps one copy.
        btnAddGround.setOnClickListener {
            if (!tournamentMatch) {
                AppUtils.hideKeyboard(this@CityGroundSearchActivityKt)
                val returnIntent = Intent()
                returnIntent.putExtra(
                    "extra_ground_id", Ground(0, edtSearch.text.toString(), cityId)
                )
                setResult(Activity.RESULT_OK, returnIntent)
                supportFinishAfterTransition()
            } else {
                removeSelectedGround(0, edtSearch.text.toString())
                selectedGrounds.add(Ground(0, edtSearch.text.toString(), cityId))
                if (selectedGrounds.size > 0) {
                    layBottom.visibility = View.VISIBLE
                    updateSelectedGroundsText()
                } else {
                    layBottom.visibility = View.GONE
                }
            }
        }

        // The button label doubles as its mode. The add-grounds label returns selectedGrounds; the
        // add-ground label, set by the tournament list, switches to search mode.
        btnAddGrounds.setOnClickListener {
            if (btnAddGrounds.text.toString() == getString(R.string.btn_add_grounds)) {
                AppUtils.hideKeyboard(this@CityGroundSearchActivityKt)
                val returnIntent = Intent()
                returnIntent.putExtra("extraGroundList", selectedGrounds)
                setResult(Activity.RESULT_OK, returnIntent)
                supportFinishAfterTransition()

            } else if (btnAddGrounds.text.toString() == getString(R.string.add_ground)) {
                setupGroundSearchMode()
            }

        }

        // Switching to the map hides the list. The map panel appears only when there is search
        // text.
        ivMapView.setOnClickListener {
            ivListView.visibility = View.VISIBLE
            ivMapView.visibility = View.GONE

            if (!AppUtils.isEmpty(edtSearch.text.toString()))
                lnrMapView.visibility = View.VISIBLE
            recyclerViewSearch.visibility = View.GONE
            AppUtils.hideKeyboard(this)
            mapView = true
        }

        // Switching back shows the list only when there is search text, matching the rule in
        // afterTextChanged.
        ivListView.setOnClickListener {
            ivMapView.visibility = View.VISIBLE
            ivListView.visibility = View.GONE
            lnrMapView.visibility = View.GONE
            if (!AppUtils.isEmpty(edtSearch.text.toString()))
                recyclerViewSearch.visibility = View.VISIBLE
            mapView = false
        }
    }

    /**
     * Removes at most one entry. At each index it checks the id first, and only when pkGroundId is
     * positive, then the name, so a name match is removed even when a positive id was given.
     * Breaking right after removeAt keeps the loop from indexing past the shortened list.
     */
    private fun removeSelectedGround(pkGroundId: Int, groundName: String) {
        for (i in 0 until selectedGrounds.size) {
            if (pkGroundId > 0) {
                if (selectedGrounds[i].pkGroundId == pkGroundId) {
                    selectedGrounds.removeAt(i)
                    break
                }
            }
            if (selectedGrounds[i].groundName == groundName) {
                selectedGrounds.removeAt(i)
                break
            }
        }
    }

    /**
     * Turns the tournament list screen into normal multi-select search over the cached city
     * grounds. The list stays hidden until text is typed, and the location menu is turned back on.
     */
    private fun setupGroundSearchMode() {
        title = getString(R.string.title_search_ground)
        groundAdapter = SearchGroundAdapter(
            this@CityGroundSearchActivityKt,
            R.layout.raw_city_search,
            grounds,
            tournamentMatch
        )
        recyclerViewSearch.adapter = groundAdapter
        layBottom.visibility = View.GONE
        tvGrounds.visibility = View.VISIBLE
        btnAddGrounds.text = getString(R.string.btn_add_grounds)
        cardSearch.visibility = View.VISIBLE
        tvTournamentGroundNote.visibility = View.GONE
        recyclerViewSearch.visibility = View.GONE
        cardSearch.transitionName = "searchGround"
        locationMenuVisible = true
        invalidateOptionsMenu()
    }

    private fun loadTournamentGrounds() {
        // The dialog is dismissed first in the callback, before both the error and success
        // handling.
        val pd = AppUtils.showProgressDialog(this@CityGroundSearchActivityKt, true)
        ApiClient.execute(
            "getTournamentGroundData",
            NorviRex.api.getTournamentGroundData(
                AppUtils.getAccessToken(this),
                NorviRex.getInstance().accessToken2,
                tournamentId,
                cityId
            ),
            object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                    AppUtils.dismissDialog(pd)
                    if (error != null) {
                        Logger.d("getTournamentGroundData $error")
                        // A failed request falls back to regular ground search so grounds can
                        // still be picked.
                        setupGroundSearchMode()
                        return
                    }
                    try {
                        Logger.d("getTournamentGroundData  ${baseResponse!!.jsonArray}")
                        try {
                            tvTournamentGroundNote.transitionName = "searchGround"
                            tournamentGrounds = ArrayList()

                            if (baseResponse.jsonArray != null && baseResponse.jsonArray.length() > 0) {
                                for (j in 0 until baseResponse.jsonArray.length()) {

                                    val ground = Ground(baseResponse.jsonArray.getJSONObject(j))
                                    tournamentGrounds.add(ground)
                                }

                                // An empty server list leaves the screen as loadIntentData set it:
                                // search card hidden, note visible and no adapter bound.
                                if (tournamentGrounds.isNotEmpty()) {
                                    title = getString(R.string.title_select_ground)
                                    recyclerViewSearch.visibility = View.VISIBLE
                                    // Uses the raw_ground_list row layout, hides tvGrounds and
                                    // relabels the button to add_ground, which the btnAddGrounds
                                    // listener checks to switch to search mode.
                                    groundAdapter = SearchGroundAdapter(
                                        this@CityGroundSearchActivityKt,
                                        R.layout.raw_ground_list,
                                        tournamentGrounds,
                                        tournamentMatch
                                    )
                                    recyclerViewSearch.adapter = groundAdapter
                                    layBottom.visibility = View.VISIBLE
                                    tvGrounds.visibility = View.GONE
                                    tvTournamentGroundNote.visibility = View.VISIBLE
                                    btnAddGrounds.text = getString(R.string.add_ground)
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        setupGroundSearchMode()
                    }

                }

            })
    }

    override fun onLocationStopped() {
    }

    override fun onTestLocationError() {
        AppUtils.showMessage(
            this,
            getString(R.string.error_location_not_found), 1, false
        )
    }


    /**
     * Manipulates the map once available.
     * This callback is triggered when the map is ready to be used.
     * If Google Play services is not installed on the device, the user will be prompted to install
     * it inside the SupportMapFragment. This method will only be triggered once the user has
     * installed Google Play services and returned to the app.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        Logger.d("onMapReady")
        // From this point map is initialized, so the isInitialized checks in the search listener
        // pass.
        this.map = googleMap
        map.setOnMapClickListener(MapClickLogger)

        // Markers are drawn through GroundClusterRenderer with the active ground pin. Camera-idle
        // events go to the cluster manager so clusters re-form after zooming or panning.
        clusterManager = ClusterManager(this, map)
        clusterManager?.renderer = GroundClusterRenderer(
            this, map,
            clusterManager, R.drawable.ic_ground_pin_active
        )
        map.setOnCameraIdleListener(object : GoogleMap.OnCameraIdleListener {
            override fun onCameraIdle() {
                clusterManager?.onCameraIdle()
            }

        })

        // The my-location layer is enabled only when both fine and coarse location permissions are
        // granted.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) ==
                PackageManager.PERMISSION_GRANTED
            ) {
                map.isMyLocationEnabled = true
            }
        }

        map.setOnMarkerClickListener(clusterManager)
        // Info windows for cluster markers show the marker's title and snippet in raw_info_window.
        // getInfoWindow returns null so these contents sit inside the default window frame.
        clusterManager!!.markerCollection.setOnInfoWindowAdapter(object :
            GoogleMap.InfoWindowAdapter {
            override fun getInfoContents(marker: Marker): View? {

                val infoView: View =
                    LayoutInflater.from(this@CityGroundSearchActivityKt).inflate(
                        R.layout.raw_info_window, null
                    )
                val infoWindowTitle: TextView = infoView.findViewById(R.id.tvName)
                val infoWindowDistance: TextView = infoView.findViewById(R.id.tvDistance)
                infoWindowDistance.visibility = View.VISIBLE
                infoWindowTitle.text = marker.title
                infoWindowDistance.text = marker.snippet
                return infoView
            }

            override fun getInfoWindow(marker: Marker): View? {
                return null
            }
        })

        // Tapping an info window selects the ground through the same path as a list tap, using the
        // position stored in the marker's tag.
        map.setOnInfoWindowClickListener {
            Logger.d("setOnInfoWindowClickListener------")
            val item = it.tag as GroundClusterItem?
            if (item != null) {
                onGroundSelected(item.itemPosition)
            }
        }

        // The marker manager dispatches to each collection's own info window adapter, which lets
        // the adapter set above take effect.
        map.setInfoWindowAdapter(clusterManager?.markerManager)
    }

    override fun onLocationFound(location: Location) {
        Logger.d("Found location " + location.latitude + " " + location.longitude)
        locationFound = true

        // Null pagination values start a fresh nearby list.
        loadNearbyGrounds(location.latitude, location.longitude, null, null, null)
        // Get the SupportMapFragment and request notification
        // when the map is ready to be used.
        val mapFragment =
            supportFragmentManager.findFragmentById(R.id.mapFragment) as SupportMapFragment
        mapFragment.getMapAsync(this)
        // Updates stop after the first location, so each tap on the location menu yields one
        // nearby load.
        stopLocationUpdates()
    }

    override fun onPermissionDenied() {
        AppUtils.showMessage(
            this,
            getString(R.string.permission_not_granted), 1, false
        )
    }

    /**
     * Must only run once map is initialized, because map is lateinit; callers check isInitialized
     * first.
     */
    fun clearMap() {
        map.clear()
        clusterManager?.clearItems()
    }

    private fun requestLocationUpdates() {

        // Requests balanced-power updates every 5000 ms, and the builder gets a timeout of 30 *
        // 100 = 3000.
        val request = LocationRequest().setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
            .setInterval(5000)
            .setFastestInterval(5000)
        val builder = LocationClientBuilder().apply {
            setLocationRequest(request)
            setTimeout(30 * 100.toLong())
        }
        startLocationUpdates(builder.build())
    }

    override fun onLocationServiceDisabled() {

    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item!!.itemId == android.R.id.home) {
            onBackPressed()
        } else if (item.itemId == R.id.action_location) {

            // The dialog's positive button calls requestLocationUpdates. Other buttons do nothing
            // here.
            val onClickAlertListener = object : View.OnClickListener {

                override fun onClick(view: View) {

                    when (view.id) {

                        R.id.btnPositive -> {
                            requestLocationUpdates()
                        }
                    }
                }

            }

            // When both permissions are granted, updates start at once. Otherwise an explanatory
            // dialog is shown first.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED
            ) {
                requestLocationUpdates()
            } else {
                val graphics = "https://media.example/android_resources/grounds_graphic.png"

                AppUtils.showDialogWithImage(
                    this,
                    graphics,
                    false,
                    null,
                    getString(R.string.ground_near_me),
                    getString(R.string.ground_near_me_message),
                    getString(R.string.yes),
                    getString(R.string.no),
                    onClickAlertListener
                )
            }
        }
        // Every item, including the ones handled above, is also passed on to the superclass.
        return super.onOptionsItemSelected(item)
    }
}
