/*
 * Shows nearby matches as clustered pins on a Google Map, with a horizontal card list for the
 * matches under a tapped pin or cluster. Location updates requested in onCreate arrive in
 * onLocationUpdate, which calls fetchNearByMatches when there is no fetch yet or the user has
 * moved out of the fetched radius. A successful response refills matchItems and the cluster
 * manager together, then setupMapMarkers moves the camera and wires the click listeners. Each
 * marker's title is its position in matchItems. When the camera stops, a zoomed-out view widens
 * radiusKm and triggers another fetch, at most once every 2 seconds.
 */
package com.norvirex.norvirex.scorecard

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.MyMatchesAdapter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.GroundClusterItem
import com.norvirex.norvirex.model.MultipleMatchItem
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.clustering.ClusterManager
import app.util.AppUtils
import app.util.FeatureUtils
import com.app.common.utils.GroundClusterRenderer
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.core.common.base.AppBaseActivity
import app.core.common.base.LocationClientBuilder
import app.core.common.snap.GravitySnapHelper
import com.orhanobut.logger.Logger
import org.json.JSONException

class NearByMatchesActivity : AppBaseActivity(), OnMapReadyCallback {
    /**
     * Set only in onMapReady; code that may run earlier checks isInitialized first.
     */
    private lateinit var mMap: GoogleMap
    /**
     * Last reported position, null until the first location update. Both coordinates are sent as
     * the centre of each fetch.
     */
    var latitude:Double? = null
    var longitude:Double? =null
    /**
     * Time in ms of the last fetch started by a camera move; 0 means none has happened yet.
     */
    var lastCameraMoveTime = 0L
    private var matchesAdapter: MyMatchesAdapter? =null
    private var clusterManager: ClusterManager<GroundClusterItem>? = null
    /**
     * Search radius sent to the API, also used by onLocationUpdate as the distance (×1000 m) the
     * user must move before a full refetch. It starts at 10 and only grows, in onCameraIdle.
     */
    private var radiusKm=10.0
    /**
     * Location of the last fetch started by a location update; null forces the next update to
     * fetch.
     */
    private var fetchedAt: Location? = null
    /**
     * Holds the last successful response in server order. Cluster item titles are indexes into
     * this list, so it must be cleared and refilled together with the cluster items.
     */
    val matchItems:ArrayList<MultipleMatchItem> = arrayListOf()
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
    /**
     * supportFinishAfterTransition plays any reverse activity transition before finishing; the
     * back button in setupMatchList does the same.
     */
    override fun onBackPressed() {
        supportFinishAfterTransition()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_near_by_matches)
        supportActionBar?.hide()
        setupMatchList()
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
        mapFragment!!.getMapAsync(this)
        // Balanced-power location at 5000 ms intervals; results reach onLocationUpdate.
        val request = LocationRequest()
        request.priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
        request.interval = 5000
        request.fastestInterval = 5000
        val builder = LocationClientBuilder()
        builder.setLocationRequest(request)
        builder.setMaxWaitTime(1000)
        this.requestLocationUpdates(builder.build())
    }

    override fun onMapReady(googleMap: GoogleMap) {
        Logger.d("onMapReady")
        mMap = googleMap

        mMap.setOnMapClickListener(object : GoogleMap.OnMapClickListener {
            override fun onMapClick(point: LatLng) {
                Logger.d("On map click")
                val rvList = findViewById<RecyclerView>(R.id.recyclerMatches)
                // Tapping empty map hides the card list that showMatchList revealed.
                rvList.visibility = View.GONE
            }

        })

        // The ClusterManager needs the map, so it only exists once onMapReady has run.
        clusterManager = ClusterManager(this, mMap)
        clusterManager?.setRenderer(GroundClusterRenderer(this, mMap, clusterManager,R.drawable.match_pin_active))
        mMap.setOnCameraIdleListener(object : GoogleMap.OnCameraIdleListener {
            override fun onCameraIdle() {
                // Lets the cluster manager re-cluster for the new zoom level before any refetch
                // decision.
                clusterManager!!.onCameraIdle()
                // debounce for 2 seconds so that we don't keep refetching matches rapidly
                if (latitude != null && longitude != null) {
                    val cameraPosition: CameraPosition = mMap.cameraPosition
                    // computeVisibleRadiusKm returns metres, so dividing by 1000 gives km. For
                    // example, a 24000 m by 32000 m view gives sqrt(24000² + 32000²) / 2 = 20000
                    // m, which is 20.0 km.
                    val disKm = computeVisibleRadiusKm() / 1000

                    // Refetch only when the view reaches past the radius already fetched. With
                    // radiusKm at 10 and the 20 km view above, this fires and radiusKm becomes 20.
                    // A 5 km view never fires.
                    if (disKm > radiusKm && (lastCameraMoveTime == 0L || System.currentTimeMillis() - lastCameraMoveTime > 2000)) {
                        lastCameraMoveTime = System.currentTimeMillis()
                        radiusKm = disKm
                        // false skips the zoom reset and leaves fetchedAt alone if parsing fails.
                        fetchNearByMatches(false)
                    }
                    Logger.d("KM Dis $disKm")
                    val latLng = cameraPosition.target
                    val targetLatitude = latLng.latitude
                    val targetLongitude = latLng.longitude
                }
            }
        })
        // The my-location layer is enabled only when both fine and coarse permissions are already
        // granted; nothing here requests them.
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        ) {
            mMap.isMyLocationEnabled = true
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun setupMatchList() {
        val rvList = findViewById<RecyclerView>(R.id.recyclerMatches)
        rvList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        // Clears any existing fling listener so the snap helper attached below can install its
        // own.
        rvList.onFlingListener = null
        rvList.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                // Rows come from the tapped adapter's data, which showMatchList filled with
                // MultipleMatchItem entries.
                val multipleMatchItem: MultipleMatchItem? = adapter?.data?.get(position) as MultipleMatchItem
                if (null != multipleMatchItem) {
                    // Opens the scoreboard as a live match, passing the team names, ids, logos,
                    // ground and match id from the tapped item.
                    val i = Intent(this@NearByMatchesActivity, ScoreBoardActivity::class.java)
                    i.putExtra("isLiveMatch", true)
                    i.putExtra("fromMatch", true)
                    i.putExtra("showHeroes",false)
                    i.putExtra("team1", multipleMatchItem.teamA)
                    i.putExtra("team2", multipleMatchItem.teamB)
                    i.putExtra("teamId_A", multipleMatchItem.teamAId)
                    i.putExtra("teamId_B", multipleMatchItem.teamBId)
                    i.putExtra("team_A_logo", multipleMatchItem.teamALogo)
                    i.putExtra("team_B_logo", multipleMatchItem.teamBLogo)
                    i.putExtra("groundName", multipleMatchItem.groundName)
                    i.putExtra("match_id", multipleMatchItem.matchId)
                    startActivity(i)
                    AppUtils.slideInTransition(this@NearByMatchesActivity, true)
                }
            }
        })

        val snapHelperStart = GravitySnapHelper(Gravity.START, false)
        snapHelperStart.attachToRecyclerView(rvList)

        val btnBack = findViewById<ImageView>(R.id.btnBack)

        btnBack.setOnClickListener {
            supportFinishAfterTransition()
        }

    }

    /**
     * Runs after every non-empty successful fetch and installs the map and cluster listeners again
     * each time. It needs mMap and clusterManager, so the map must be ready.
     */
    private fun setupMapMarkers(lat:Double?, long:Double?, getAllMatches:Boolean){
        if (lat !=null && long !=null) {
            // The caller passes the coordinates of the last match parsed, so the camera centres on
            // that match, not on the user.
            mMap.moveCamera(CameraUpdateFactory.newLatLng(LatLng(lat, long)))
        }
        if(getAllMatches) {
            // Zoom level 10 is applied only for fetches started by location updates.
            mMap.animateCamera(CameraUpdateFactory.zoomTo(10.0f))
        }
        // Set a listener for marker click.
        mMap.setOnMarkerClickListener(clusterManager)
        clusterManager!!.markerCollection.setOnInfoWindowAdapter(object : GoogleMap.InfoWindowAdapter {
            // Returning null keeps the default info window frame and fills it with
            // getInfoContents.
            override fun getInfoWindow(marker: Marker): View? = null
            override fun getInfoContents(marker: Marker): View? {
                val view: View = LayoutInflater.from(this@NearByMatchesActivity).inflate(R.layout.raw_info_window, null)
                val tvName = view.findViewById<TextView>(com.norvirex.bermudaCricket.R.id.tvName)
                tvName.text = marker.snippet
                return view
            }
        })

        // The map's info-window requests go through the marker manager, which forwards them to the
        // marker collection adapter set above.
        mMap.setInfoWindowAdapter(clusterManager!!.markerManager)

        // Set a listener for the cluster click.
        clusterManager!!.setOnClusterClickListener { cluster ->
            val multipleMatchItems: ArrayList<MultipleMatchItem> = arrayListOf()
            // Copies the cluster's items into a list so they can be read by position.
            val tempList = ArrayList(cluster!!.items)
            for (item in 0 until cluster.size) {
                // Each member's title indexes into matchItems. This relies on the cluster's item
                // count matching cluster.size.
                multipleMatchItems.add(matchItems[tempList[item].title.toInt()])
            }
            // The card list shows every match in the tapped cluster; hasMultipleMatches becomes
            // true when there is more than one.
            showMatchList(multipleMatchItems)
            // Returning false leaves the click unconsumed, so the map's default marker handling
            // still runs.
            false
        }

        // Set a listener for the cluster item click.
        clusterManager!!.setOnClusterItemClickListener { item ->
            if (item.title != null) {
                // The title is the item's position from the fetch loop, turned back into an int to
                // find its match.
                val multipleMatchItems = arrayListOf(matchItems[item.title.toInt()])
                showMatchList(multipleMatchItems)
            }
            false
        }

    }

    /**
     * Builds a new adapter on each call and makes the list visible; a map click hides it again.
     */
    private fun showMatchList(multipleMatchItems: ArrayList<MultipleMatchItem>) {
        val rvList = findViewById<RecyclerView>(R.id.recyclerMatches)
        rvList.visibility = View.VISIBLE
        matchesAdapter = MyMatchesAdapter(this, multipleMatchItems, false, null)
        matchesAdapter!!.hasMultipleMatches = multipleMatchItems.size > 1
        rvList.adapter = matchesAdapter
    }

    private fun fetchNearByMatches(getAllMatches:Boolean){
        // Sends the current coordinates and radiusKm; latitude and longitude are non-null at both
        // call sites.
        val call = NorviRex.api.getNearbyMatches(AppUtils.getAccessToken(this), NorviRex.getApp().accessToken2,latitude,longitude,radiusKm)

        ApiClient.enqueue("get_near_by_matches", call, object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                // Skips a response that arrives after the activity has started finishing.
                if (isFinishing) {
                    return
                }

                if (error != null) {
                    Logger.d("get_near_by_matches $error")
                    FeatureUtils.showBottomSuccessBar(this@NearByMatchesActivity,error.message)
                    // The request can finish before onMapReady, so the map is touched only once
                    // initialised. On error the camera recentres on the user at zoom 10.
                    if (this@NearByMatchesActivity::mMap.isInitialized) {
                        if (latitude != null && longitude != null) {
                            mMap.moveCamera(CameraUpdateFactory.newLatLng(LatLng(latitude!!, longitude!!)))
                        }
                        mMap.animateCamera(CameraUpdateFactory.zoomTo(10.0f))
                    }
                } else {
                    try {
                        val respData = baseResponse!!.jsonArray
                        Logger.d("get_near_by_matches  $respData")
                        // Old items are removed only on success. An error keeps the previous
                        // markers, and an empty array leaves the map with none.
                        matchItems.clear()
                        clusterManager?.clearItems()
                        if (respData != null && respData.length() > 0) {
                            var item: MultipleMatchItem? = null
                            for (i in 0 until respData.length()) {
                                val jsonObject = respData.getJSONObject(i)
                                item = MultipleMatchItem(jsonObject)
                                matchItems.add(item)

                                // Position i is handed to the cluster item both as text and as a
                                // number, tying each marker to the matchItems entry added just
                                // before it.
                                val markerItem = GroundClusterItem(item.latitude, item.longitude,i.toString(),item.groundName,i)
                                clusterManager?.addItem(markerItem)
                            }
                            setupMapMarkers(item?.latitude,item?.longitude,getAllMatches)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        Logger.d("get_near_by_matches $e")
                        // Clearing fetchedAt after a failed location-driven fetch makes the next
                        // location update try again.
                        if (getAllMatches) fetchedAt = null
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Logger.d("get_near_by_matches $e")
                        if (getAllMatches) fetchedAt = null
                    }

                }


            }


        })
    }


    // Radius of the visible map area, in metres
    fun computeVisibleRadiusKm(): Double {
        // Reads the four corners of the camera's visible region, which can be a trapezoid when the
        // map is tilted.
        val visibleRegion = mMap.projection.visibleRegion

        val distanceWidth = FloatArray(1)
        val distanceHeight = FloatArray(1)

        val farRight = visibleRegion.farRight
        val farLeft = visibleRegion.farLeft
        val nearRight = visibleRegion.nearRight
        val nearLeft = visibleRegion.nearLeft

        //calculate the distance between left <-> right of map on the center of the map
        Location.distanceBetween(
            (farLeft.latitude + nearLeft.latitude) / 2,
            farLeft.longitude,
            (farRight.latitude + nearRight.latitude) / 2,
            farRight.longitude,
            distanceWidth
        )

        //calculate the distance between top <-> bottom of map on the center of the map
        Location.distanceBetween(
            farRight.latitude,
            (farRight.longitude + farLeft.longitude) / 2,
            nearRight.latitude,
            (nearRight.longitude + nearLeft.longitude) / 2,
            distanceHeight
        )

        // visible radius is (hypotenuse of width and height) / 2
        return Math.sqrt(Math.pow(distanceWidth[0].toDouble(), 2.0) + Math.pow(distanceHeight[0].toDouble(), 2.0)) / 2
    }



    /**
     * Called by the base activity for each location update; a null location clears both
     * coordinates and skips fetching.
     */
    override fun onLocationUpdate(location: Location?) {
        Logger.d("currentLocation")
        latitude = location?.latitude
        longitude = location?.longitude
        Logger.d("latitude $latitude")
        Logger.d("longitude $longitude")
        // The radius is in km and distanceTo returns metres. With radiusKm 10, a move of 10001 m
        // from fetchedAt triggers a fetch, and a move of 9000 m does not.
        if (latitude != null && longitude != null && (fetchedAt == null || fetchedAt!!.distanceTo(location!!) > radiusKm * 1000)) {
            // Only the first location update, and one that leaves the radius fetched for, fires a
            // request with a zoom reset to 10; a failed one (the map not yet ready) is retried.
            // Updates are requested every 5000 ms.
            fetchedAt = location
            fetchNearByMatches(true)
        }
    }

    override fun onLocationPaused() {
    }
    override fun onLocationResumed() {
    }
    override fun onLocationDisabled() {
    }
    override fun onLocationCleared() {
    }
    override fun onLocationStarted() {
    }
}
