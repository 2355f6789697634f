/*
 * Lets a user register a new academy or edit an existing one through a single form, then sends it
 * to the backend as an AcademyRegistrationRequest. With no academy id in the launching intent it
 * runs in create mode: the coach and photo sections are hidden and one default fee row is added.
 * With an id it runs in edit mode and loadAcademyDetails fills the form, fee rows, coaches and
 * photos from the server. Picking a place for the address fills the address, city, phone and place
 * id. The city suggestions come from a cached list, and when that list is empty a metadata sync
 * service is started and a broadcast receiver reloads it. Both buttons run validateForm and then
 * createAcademy or updateAcademy, which either open the coaches screen or close this one.
 */
package com.norvirex.norvirex.booking

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.os.Build
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import app.util.AppConstants
import app.util.CricUtils
import app.util.FeatureUtils
import app.util.PrefsHelper
import com.norvirex.android.view.AutoCompleteTextView
import com.norvirex.android.view.Button
import com.norvirex.android.view.CheckBox
import com.norvirex.android.view.EditText
import com.norvirex.android.view.RichEditor
import app.core.common.snap.GravitySnapHelper
import app.search.Analytics
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.MetaDataIntentService
import com.norvirex.norvirex.R
import com.norvirex.norvirex.adapter.AcademyFeesAdapter
import app.api.service.ApiCallback
import app.api.service.ApiClient
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.AcademyFeesModel
import com.norvirex.norvirex.model.AcademyRegistrationRequest
import com.norvirex.norvirex.model.City
import com.norvirex.norvirex.model.Country
import com.norvirex.norvirex.model.Media
import com.norvirex.norvirex.model.TeamPlayers
import com.norvirex.norvirex.scorecard.MediaAdapter
import com.norvirex.norvirex.tournament.TextEditorActivity
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.compat.Place
import com.google.android.libraries.places.compat.Places
import com.google.android.libraries.places.compat.ui.PlacePicker
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import java.io.IOException
import java.util.Locale
import kotlinx.android.synthetic.main.activity_academy_registration.*
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * All form state lives in the fields below. GoogleApiClient connection failures are received
 * through the listener interface but have no effect.
 */
class RegisterAcademyActivityKt :BaseActivity(), GoogleApiClient.OnConnectionFailedListener {

    /**
     * Non-null only while registered. onPause unregisters it and sets it back to null, and the
     * null checks in loadCities and onResume keep it from being registered twice.
     */
    private var syncReceiver: MetaDataSyncReceiver? = null
    /**
     * The "loading metadata" dialog shown by loadCities. onResume reads isShowing to tell whether
     * a sync started earlier has not yet reported back. The other methods use their own local
     * dialogs, not this one.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Set only by an OK result from the place picker. While it is non-null, createAcademy and
     * updateAcademy take the coordinates, id and rating from it instead of from latitude,
     * longitude and placeId.
     */
    private var place: Place? = null

    /**
     * Filled from the cache by loadCities. The city suggestion click handler searches it by name
     * to find the matching pkCityId.
     */
    lateinit var cities: ArrayList<City>
    /**
     * A value of 0 means no known city has been matched, and validateForm rejects it. It is set by
     * picking a suggestion, by the loaded details, or by the geocoder lookup in
     * getCityFromLocation.
     */
    private var cityId = 0
    private lateinit var mediaAdapter: MediaAdapter
    private lateinit var coachHorozontalAdapter: CoachHorozontalAdapter
    private lateinit var academyFeesAdapter: AcademyFeesAdapter
    /**
     * A value of 0 means create mode and anything above 0 means edit mode. createAcademy
     * overwrites it with the coaching_center_id from the server's response.
     */
    private var academyId = 0
    /**
     * Both flags are read from the intent only in edit mode. isActive is sent with the detail
     * request, and both are forwarded to the coaches and photos screens.
     */
    private var isActive = 0
    private var isPublished = 0
    /**
     * A comma-joined facility string, rebuilt by getFacilitiesString right before each create or
     * update request.
     */
    private var facilities = ""

    /**
     * Request code for the coaches and photos screens. An OK result under this code finishes this
     * activity in onActivityResult.
     */
    private val cancelRequestCode = 9
    private var snapGravity = Gravity.START
    /**
     * Filled only by loadAcademyDetails and used only by updateAcademy when no place was picked.
     * Each stays 0.0 when the server sends an empty value.
     */
    private var latitude = 0.0
    private var longitude = 0.0
    /**
     * Comes from the loaded details or from the picked place. It is sent in the request when no
     * place object is available, and it is forwarded to the screens opened from here.
     */
    private var placeId: String? = ""
    /**
     * Request code for TextEditorActivity. Its result replaces the HTML of the about-academy
     * editor.
     */
    private val editorRequestCode = 5

    /**
     * The home (up) button hides the keyboard and finishes the activity. The event is still passed
     * to super either way.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            CricUtils.hideKeyboard(this@RegisterAcademyActivityKt)
            finish()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onConnectionFailed(result: ConnectionResult) {

    }

    /**
     * Sets up the form in an order that matters. The mode is taken from the intent first, then the
     * country phone limits, then the address picker triggers, the city list, the three lists with
     * their adapters, the button handlers, and finally the description editor.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_academy_registration)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setElevation(0f)
        title = getString(R.string.title_register_academy)

        // The default of 0 selects create mode when the launching intent carries no academy id.
        academyId = intent.getIntExtra("extra_academy_id", 0)

        if (academyId > 0) {

            isActive = intent.getIntExtra("extra_is_active", 0)
            isPublished = intent.getIntExtra("extra_is_published", 0)
            // In edit mode the second button reads "save for later". It still runs
            // updateAcademy(false), which saves and then closes the screen.
            findViewById<Button>(R.id.btnSaveCancel).text = getString(R.string.save_for_later)
            loadAcademyDetails()
        } else {
            // Both lists are still empty in create mode. In edit mode loadAcademyDetails sets
            // these sections visible only when it finds entries.
            findViewById<LinearLayout>(R.id.layCoaches).visibility = View.GONE
            findViewById<LinearLayout>(R.id.layPhotos).visibility = View.GONE
        }

        // Phone number length limits come from the user's country, falling back to country 1
        val countryId = if (NorviRex.getInstance().currentUser != null) {
            NorviRex.getInstance().currentUser!!.countryId
        } else {
            1
        }
        // When the cache has no entry for this country, the 10-digit defaults declared in
        // mobileMaxLength and mobileMinLength stay in force.
        val country: Country? = NorviRex.getInstance().cache.getCountry(countryId)
        if (country != null) {
            mobileMaxLength = country.mobileMaxLength
            mobileMinLength = country.mobileMinLength
        }

        // The filter captures mobileMaxLength when it is built, so it has to come after the
        // country lookup above. Example: a country whose maximum is 9 blocks a tenth digit from
        // being typed.
        findViewById<EditText>(R.id.etAcademyNumber)!!.filters =
            arrayOf<InputFilter>(InputFilter.LengthFilter(mobileMaxLength))

        // The picker opens only while the address is empty. Once the address is filled, focusing
        // the field lets the user edit it by hand. Without fine location permission, both location
        // permissions are requested instead and the picker is not opened.
        findViewById<EditText>(R.id.etAcademyAddress).setOnFocusChangeListener() { v, hasFocus ->
            if (hasFocus && CricUtils.isEmpty(findViewById<EditText>(R.id.etAcademyAddress).text.toString())) {
                if (ContextCompat.checkSelfPermission(
                        this@RegisterAcademyActivityKt,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                ) {

                    val builder = PlacePicker.IntentBuilder()
                    startActivityForResult(builder.build(this@RegisterAcademyActivityKt), getPlacePickerRequestCode())
                } else {
                    // Request location permissions.
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(
                            android.Manifest.permission.ACCESS_FINE_LOCATION,
                            android.Manifest.permission.ACCESS_COARSE_LOCATION
                        ),
                        1
                    )
                }
            }
        }

        // Handles taps on a field that already has focus, since those raise no new focus change.
        // The same empty check and permission check apply as in the focus listener.
        findViewById<EditText>(R.id.etAcademyAddress).setOnClickListener() {

            if (CricUtils.isEmpty(findViewById<EditText>(R.id.etAcademyAddress).text.toString())) {
                if (ContextCompat.checkSelfPermission(
                        this@RegisterAcademyActivityKt,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                ) {

                    val builder = PlacePicker.IntentBuilder()
                    startActivityForResult(builder.build(this@RegisterAcademyActivityKt), getPlacePickerRequestCode())
                } else {
                    // Request location permissions.
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(
                            android.Manifest.permission.ACCESS_FINE_LOCATION,
                            android.Manifest.permission.ACCESS_COARSE_LOCATION
                        ),
                        1
                    )
                }
            }
        }

        Places.getGeoDataClient(this)


        loadCities()

        // With nested scrolling off, the three lists move together with the outer NestedScrollView
        // instead of scrolling on their own.
        findViewById<RecyclerView>(R.id.recycleAcademyPhoto).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.recycleCoaches).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.recycleAcademyFees).isNestedScrollingEnabled = false

        // The adapters are handed the activity's own lists, so loadAcademyDetails fills mediaList
        // and coaches in place and only has to notify the adapters afterwards.
        mediaAdapter = MediaAdapter(R.layout.raw_media, mediaList)
        coachHorozontalAdapter = CoachHorozontalAdapter(this, R.layout.raw_horizontal_coach, coaches, true)
        // A new academy starts with one fee row of price 500 for 1 month, so the fee list is never
        // empty in create mode.
        if (academyId == 0) {
            academyFees.add(AcademyFeesModel(500, 1))
        }
        academyFeesAdapter = AcademyFeesAdapter(this, academyFees)

        mediaAdapter.folderPath = "coaching_center/"

        findViewById<RecyclerView>(R.id.recycleAcademyPhoto).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.recycleCoaches).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        // SnapHelper.attachToRecyclerView throws if the RecyclerView already has an
        // OnFlingListener, so any existing one is cleared first.
        findViewById<RecyclerView>(R.id.recycleCoaches).onFlingListener = null
        val gravitySnapHelper = GravitySnapHelper(snapGravity, false)
        gravitySnapHelper.attachToRecyclerView(findViewById<RecyclerView>(R.id.recycleCoaches))
        findViewById<RecyclerView>(R.id.recycleAcademyFees).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        findViewById<RecyclerView>(R.id.recycleAcademyPhoto).adapter = mediaAdapter
        findViewById<RecyclerView>(R.id.recycleCoaches).adapter = coachHorozontalAdapter
        findViewById<RecyclerView>(R.id.recycleAcademyFees).adapter = academyFeesAdapter

        // Plain taps on a photo do nothing. Only the ivDelete child removes the media item at that
        // adapter position.
        findViewById<RecyclerView>(R.id.recycleAcademyPhoto).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.ivDelete -> {
                        mediaAdapter.removeMedia(position)
                    }
                }
            }
        })

        // Same pattern as for the photos: tapping ivDelete removes the coach at that position, and
        // other taps are ignored.
        findViewById<RecyclerView>(R.id.recycleCoaches).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.ivDelete -> {
                        coachHorozontalAdapter.removeCoach(position)
                    }
                }
            }
        })

        // Opens the coaches screen with the current academy context. It is launched under
        // cancelRequestCode, so an OK result there also closes this form.
        tvAddCoach.setOnClickListener {
            val intent = Intent(this@RegisterAcademyActivityKt, CoachesActivityKt::class.java)
            intent.putExtra("extra_academy_id", academyId)
            intent.putExtra("extra_place_id", placeId)
            intent.putExtra("city_id", cityId)
            intent.putExtra("extra_is_published", isPublished)
            intent.putExtra("extra_is_active", isActive)
            startActivityForResult(
                intent,
                cancelRequestCode
            )
        }

        // Opens the image screen with type ID 1. It shares cancelRequestCode with the coaches
        // screen, so an OK result closes this form as well.
        tvAddPhoto.setOnClickListener {
            val intent = Intent(this@RegisterAcademyActivityKt, ServicesImagesActivityKt::class.java)
            intent.putExtra("extra_academy_id", academyId)
            intent.putExtra("extra_place_id", placeId)
            intent.putExtra("city_id", cityId)
            intent.putExtra("extra_type_ID", 1)
            intent.putExtra("extra_is_published", isPublished)
            startActivityForResult(
                intent,
                cancelRequestCode
            )
        }

        // An invalid form leaves the screen open with the error already shown. The analytics event
        // is logged whether or not the save starts, and any failure while logging is caught and
        // printed.
        btnSave.setOnClickListener {
            if (validateForm()) {
                if (academyId > 0) {
                    updateAcademy(true)
                } else {
                    createAcademy(true)
                }
            }
            try {
                Analytics.getInstance(this).logEvent(
                    "ecosystem_register_next_click", "tabName", "ACADEMY"
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // With a valid form the academy is saved without moving on to the coaches screen. With an
        // invalid form the screen simply closes and nothing is sent.
        btnSaveCancel.setOnClickListener {
            if (validateForm()) {
                if (academyId > 0) {
                    updateAcademy(false)
                } else {
                    createAcademy(false)
                }
            } else {
                finish()
            }
            try {
                Analytics.getInstance(this).logEvent(
                    "ecosystem_register_cancel_click", "tabName", "ACADEMY"
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        edtAboutAcademy?.setPadding(10, 8, 10, 10)
        edtAboutAcademy?.setPlaceholder(getString(R.string.academy_about))
        edtAboutAcademy?.setEditorHeight(100)


        // Typing into the inline editor is switched off. Any decoration change it reports opens
        // TextEditorActivity instead, and the edited HTML comes back through onActivityResult
        // under editorRequestCode.
        edtAboutAcademy?.setInputEnabled(false)
        edtAboutAcademy?.setOnDecorationChangeListener(object : RichEditor.OnDecorationChangeListener {
            override fun onStateChanged(text: String?, types: MutableList<RichEditor.Type>?) {
                Logger.d("onStateChangeListener ")

                openDescriptionEditor()
            }
        })
    }

    /**
     * Passes the editor's current HTML as the starting text, so edits made in TextEditorActivity
     * build on what is already there.
     */
    private fun openDescriptionEditor() {
        val intent = Intent(this, TextEditorActivity::class.java)
        intent.putExtra("extra_editor_text", edtAboutAcademy?.html)
        intent.putExtra("activity_title", getString(R.string.describe_your_tournament))
        startActivityForResult(intent, editorRequestCode)
        CricUtils.setTransition(this, true)
    }

    /**
     * Requests the details of academyId, sending 0.0 coordinates and the isActive flag, then
     * copies the reply into every part of the form. If the request fails, the error is only logged
     * and the form stays as onCreate left it.
     */
    fun loadAcademyDetails() {

        val progressDialog = CricUtils.showProgressDialog(this@RegisterAcademyActivityKt, getString(R.string.creating_tournament), false)
        val norviRex = NorviRex.getInstance()

        ApiClient.enqueue("get_coach_detail",
            NorviRex.api.getCoachingCenterDetail(
                CricUtils.getUserId(this@RegisterAcademyActivityKt),
                norviRex.accessToken2,
                academyId, 0.0, 0.0, isActive
            ),
            object : ApiCallback {

                override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                    progressDialog.dismiss()

                    if (error != null) {
                        Logger.d("getCoachDetail $error")
                        return
                    }

                    Logger.d("getCoachDetail $response")
                    // The Gson object is turned back into text and parsed again as an org.json
                    // JSONObject. A missing facilities, price_data, coaches or media array makes
                    // getJSONArray throw, which skips every later step while fields filled earlier
                    // keep their values.
                    val json = response!!.data as JsonObject

                    try {
                        if (json != null) {
                            val obj = JSONObject(json.toString())


                            findViewById<EditText>(R.id.etAcademyAddress).setText((obj.optString("address")))

                            val coachName = obj.optString("center_name")
                            placeId = obj.optString("place_id")
                            findViewById<EditText>(R.id.etAcademyName).setText(coachName)
                            title = coachName

                            // An empty or missing price is shown as the text "N/A".
                            if (CricUtils.isEmpty(obj.optString("price"))) {
                                findViewById<EditText>(R.id.etAcademyFees).setText("N/A")
                            } else {
                                findViewById<EditText>(R.id.etAcademyFees).setText(obj.optString("price"))
                            }

                            findViewById<EditText>(R.id.etAcademyNumber).setText(obj.optString("contact_number"))
                            findViewById<EditText>(R.id.etContactName).setText(obj.optString("contact_person_name"))
                            findViewById<RichEditor>(R.id.edtAboutAcademy).html = obj.optString("description")
                            cityId = obj.optInt("city_id")
                            findViewById<AutoCompleteTextView>(R.id.atCity).setText(obj.optString("city_name"))

                            // A coordinate is read only when its string is non-empty. Otherwise
                            // the field keeps its previous value, which is 0.0 on first load.
                            if (!CricUtils.isEmpty(obj.optString("latitude")))
                                latitude = obj.optDouble("latitude")

                            if (!CricUtils.isEmpty(obj.optString("longitude")))
                                longitude = obj.optDouble("longitude")


                            // Each known label is matched exactly against the current string
                            // resources; a match ticks its box and is removed from the list. The
                            // first leftover entry goes into the Other field and any further
                            // leftovers are dropped. Example: the playing kit label plus "Nets"
                            // and "Gym" gives cbPlayingKit and cbOther ticked, with "Nets" as the
                            // Other text.
                            val facilities = obj.getJSONArray("facilities")

                            val listFacility = ArrayList<String>()
                            for (i in 0 until facilities.length()) {
                                listFacility.add(facilities.get(i) as String)
                            }

                            if (listFacility.contains(getString(R.string.physical_training))) {
                                findViewById<CheckBox>(R.id.cbPhysicalTraining).isChecked = true
                                listFacility.remove(getString(R.string.physical_training))
                            }

                            if (listFacility.contains(getString(R.string.turf_wicket))) {
                                findViewById<CheckBox>(R.id.cbTurfWicket).isChecked = true
                                listFacility.remove(getString(R.string.turf_wicket))
                            }


                            if (listFacility.contains(getString(R.string.concrete_wicket))) {
                                findViewById<CheckBox>(R.id.cbConcreteWicket).isChecked = true
                                listFacility.remove(getString(R.string.concrete_wicket))
                            }

                            if (listFacility.contains(getString(R.string.playing_kit))) {
                                findViewById<CheckBox>(R.id.cbPlayingKit).isChecked = true
                                listFacility.remove(getString(R.string.playing_kit))
                            }

                            if (listFacility.size > 0) {
                                findViewById<CheckBox>(R.id.cbOther).isChecked = true
                                findViewById<EditText>(R.id.edtOtherFacilities).setText(listFacility[0])
                            }


                            // The server's fee rows replace the local ones. If price_data is
                            // empty, the list ends up empty, and validateForm will then refuse to
                            // save until a row is added.
                            val price = obj.getJSONArray("price_data")
                            academyFees.clear()
                            for (i in 0 until price.length()) {
                                val feeJson = price.getJSONObject(i)

                                val academyFee = AcademyFeesModel(
                                    feeJson.optInt("price"),
                                    feeJson.optInt("months")
                                )

                                academyFees.add(academyFee)
                                academyFeesAdapter.notifyDataSetChanged()

                            }

                            // Only the name, photo and skills of each coach are copied, since that
                            // is all the horizontal coach adapter is given here.
                            val coaches = obj.getJSONArray("coaches")
                            this@RegisterAcademyActivityKt.coaches.clear()
                            for (i in 0 until coaches.length()) {
                                val coachJson = coaches.getJSONObject(i)
                                val teamPlayer = TeamPlayers()
                                teamPlayer.setName(coachJson.optString("contact_person_name"))
                                teamPlayer.setProfilePhoto(coachJson.optString("profile_photo"))
                                teamPlayer.setPlayerSkills(coachJson.optString("coach_profile"))
                                this@RegisterAcademyActivityKt.coaches.add(teamPlayer)
                            }

                            // Entries whose media path contains "default" are skipped. All others
                            // are added to mediaList and marked as photos.
                            val media = obj.getJSONArray("media")
                            for (i in 0 until media.length()) {
                                val `object` = media.getJSONObject(i)
                                if (!`object`.optString("media").contains("default")) {
                                    val mData = Media(
                                        `object`.optInt("media_id"),
                                        `object`.optString("media_type"),
                                        `object`.optString("media"),
                                        `object`.optString("uploaded_by"),
                                        "",
                                        `object`.optString("orientation")
                                    )
                                    mData.setIsPhoto(1)
                                    mediaList.add(mData)
                                }
                            }

                            // Each section is visible only when its list has entries, which
                            // matches the hidden state set up in create mode.
                            if (mediaList.size > 0) {
                                findViewById<LinearLayout>(R.id.layPhotos).visibility = View.VISIBLE
                                mediaAdapter.notifyDataSetChanged()
                            } else {
                                findViewById<LinearLayout>(R.id.layPhotos).visibility = View.GONE
                            }


                            if (this@RegisterAcademyActivityKt.coaches.size > 0) {
                                findViewById<LinearLayout>(R.id.layCoaches).visibility = View.VISIBLE
                                coachHorozontalAdapter.notifyDataSetChanged()
                            } else {
                                findViewById<LinearLayout>(R.id.layCoaches).visibility = View.GONE
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            })
    }

    /**
     * Serializes academyFees as a JSON array string. Example: rows (500, 1) and (1200, 3) give
     * [{"price":500,"months":1},{"price":1200,"months":3}]. An empty list gives "[]". Both buttons
     * run validateForm first, which refreshes academyFees from the adapter.
     */
    private fun buildFeesJson(): String {
        val jsonArray = JSONArray()
        for (i in 0 until academyFees.size) {
            val `object` = JSONObject()
            `object`.put("price", academyFees.get(i).price)
            `object`.put("months", academyFees.get(i).months)

            jsonArray.put(`object`)
        }
        return jsonArray.toString()
    }

    /**
     * Reacts to the metadata sync broadcast by closing the loading dialog and reloading the
     * cities. If the cache is still empty, loadCities starts the sync again and shows a new
     * dialog, and the receiver that is already registered stays in place.
     */
    inner class MetaDataSyncReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (!isFinishing) {
                if (progressDialog != null)
                    progressDialog?.dismiss()
                loadCities()
            }

        }
    }


    /**
     * A filled cache goes straight into the city suggestions. An empty cache starts
     * MetaDataIntentService, shows a blocking dialog and waits for its broadcast, which calls this
     * method again.
     */
    private fun loadCities() {
        cities = NorviRex.getInstance().cache.getCities()

        if (cities.size == 0) {
            PrefsHelper.getPrefs(this@RegisterAcademyActivityKt, AppConstants.PREF_FILE_NAME)!!.putLong(
                "sync_date_time", 0L
            )
            val intent = Intent(this@RegisterAcademyActivityKt, MetaDataIntentService::class.java)
            // From API 26 on, the service is started with startForegroundService, which obliges it
            // to call startForeground soon after it starts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                startForegroundService(intent)
            else
                startService(intent)
            progressDialog =
                CricUtils.showProgressDialog(this@RegisterAcademyActivityKt, getString(R.string.loadin_meta_data), false)
            // The receiver is registered at most once and is unregistered in onPause; onResume
            // registers it again.
            if (syncReceiver == null) {
                syncReceiver = MetaDataSyncReceiver()
                registerReceiver(syncReceiver, IntentFilter("intent_action_metadata_sync"))
            }
        } else {

            // This local array shadows the field of the same name, which is why the field is
            // reached through this@RegisterAcademyActivityKt.
            val cities = arrayOfNulls<String>(cities.size)
            for (i in cities.indices) {
                cities[i] = (this@RegisterAcademyActivityKt.cities[i].cityName)
            }

            val adapter = ArrayAdapter(
                this, R.layout.raw_autocomplete_city_item,
                cities
            )
            // Suggestions appear only after two characters have been typed.
            findViewById<AutoCompleteTextView>(R.id.atCity).threshold = 2
            findViewById<AutoCompleteTextView>(R.id.atCity).setAdapter(adapter)
            // The position refers to the filtered suggestions, so the name is taken from the
            // adapter and matched case-insensitively against the cached cities. Typing a city
            // without picking a suggestion leaves cityId unchanged.
            findViewById<AutoCompleteTextView>(R.id.atCity).onItemClickListener =
                AdapterView.OnItemClickListener { parent, arg1, position, id ->
                    for (city in this@RegisterAcademyActivityKt.cities) {
                        val cityName = adapter.getItem(position)!!
                        if (cityName.equals(city.cityName, ignoreCase = true)) {
                            cityId = city.pkCityId
                            break
                        }
                    }
                }
        }
    }

    /**
     * A public entry point that fills the address field from outside this class.
     */
    fun setAddressText(address:String){
        findViewById<EditText>(R.id.etAcademyAddress).setText(address)
    }

    /**
     * Limits on the phone length. onCreate overwrites both from the user's country, and both the
     * input filter and validateForm use them.
     */
    private var mobileMaxLength = 10
    private var mobileMinLength = 10

    /**
     * Strips spaces, dashes and parentheses before CricUtils removes any country code. Example:
     * "(555) 123-4567" becomes "5551234567" before that last step.
     */
    private fun cleanPhoneNumber(phoneNumber: String): String {
        var retVal = phoneNumber.replace(" ", "").replace("-", "")
        retVal = retVal.replace("(", "").replace(")", "")

        return CricUtils.getMobileNumberByRemovingCountryCode(retVal)
    }

    /* Create Academy*/
    private fun createAcademy(isNext: Boolean) {
        // Builds the request from the form. A picked place supplies the coordinates, id and
        // rating. Without one, the coordinates are empty, placeId is sent and the rating is "0";
        // the loaded latitude and longitude are not used here. A server error is shown in the
        // bottom bar and the form stays open.
        facilities = getFacilitiesString()
        val feesArray = buildFeesJson()
        var request:AcademyRegistrationRequest
        if (place != null) {

             request = AcademyRegistrationRequest(
                findViewById<EditText>(R.id.etAcademyName).text.toString(),
                findViewById<EditText>(R.id.etAcademyFees).text.toString(),
                feesArray,
                findViewById<EditText>(R.id.etAcademyAddress).text.toString(),
                findViewById<EditText>(R.id.etAcademyNumber).text.toString(),
                findViewById<EditText>(R.id.etContactName).text.toString(),
                 findViewById<RichEditor>(R.id.edtAboutAcademy).html,
                facilities, place!!.latLng.latitude.toString(), place!!.latLng.longitude.toString(),
                place!!.id, place!!.rating.toString(), cityId
            )

        } else {
            request = AcademyRegistrationRequest(
                findViewById<EditText>(R.id.etAcademyName).text.toString(),
                findViewById<EditText>(R.id.etAcademyFees).text.toString(),
                feesArray,
                findViewById<EditText>(R.id.etAcademyAddress).text.toString(),
                findViewById<EditText>(R.id.etAcademyNumber).text.toString(),
                findViewById<EditText>(R.id.etContactName).text.toString(),
                findViewById<RichEditor>(R.id.edtAboutAcademy).html,
                facilities, "", "",
                placeId, "0", cityId
            )
        }

        val progressDialog = CricUtils.showProgressDialog(
            this@RegisterAcademyActivityKt, getString(R.string.creating_academy), false
        )
        ApiClient.enqueue(
            "create_tournament_registration",
            NorviRex.api.addCoachingCenter(
                CricUtils.getUserId(this@RegisterAcademyActivityKt),
                NorviRex.getInstance().accessToken2, request
            ),
            object : ApiCallback {
                override fun onResponse(
                    error: ErrorResponse?,
                    response: BaseResponse?
                ) {
                    CricUtils.dismissDialog(progressDialog)
                    if (error != null) {
                        FeatureUtils.showBottomSuccessBar(this@RegisterAcademyActivityKt, error.message)
                        return
                    }

                    val data = response!!.jsonObject
                    Logger.d("Response$data")

                    // optInt returns 0 when the id is missing, and that sends the flow to the
                    // plain finish branch even if the user chose to continue.
                    academyId = data.optInt("coaching_center_id")

                    if (isNext && academyId > 0) {
                        val intent = Intent(this@RegisterAcademyActivityKt, CoachesActivityKt::class.java)
                        intent.putExtra("extra_academy_id", academyId)
                        intent.putExtra("extra_place_id", placeId)
                        intent.putExtra("city_id", cityId)
                        intent.putExtra("extra_is_published", isPublished)
                        intent.putExtra("extra_is_active", isActive)
                        startActivityForResult(intent, cancelRequestCode)
                        // This screen closes right after launching the coaches screen, so the
                        // coaches screen takes its place in the back stack.
                        finish()
                    } else {
                        finish()
                    }

                }
            })
    }

    /* Update Academy*/
    private fun updateAcademy(isNext: Boolean) {

        // Works like createAcademy but also sends academyId. Without a picked place it falls back
        // to the latitude and longitude from loadAcademyDetails and sends an empty rating.
        facilities = getFacilitiesString()

        val feesArray = buildFeesJson()

        var request:AcademyRegistrationRequest
        if (place != null) {
            request = AcademyRegistrationRequest(
                findViewById<EditText>(R.id.etAcademyName).text.toString(),
                findViewById<EditText>(R.id.etAcademyFees).text.toString(),
                feesArray,
                findViewById<EditText>(R.id.etAcademyAddress).text.toString(),
                findViewById<EditText>(R.id.etAcademyNumber).text.toString(),
                findViewById<EditText>(R.id.etContactName).text.toString(),
                findViewById<RichEditor>(R.id.edtAboutAcademy).html,
                facilities, place!!.latLng.latitude.toString(), place!!.latLng.longitude.toString(),
                place!!.id, place!!.rating.toString(), cityId, academyId
            )
        } else {
            request = AcademyRegistrationRequest(
                findViewById<EditText>(R.id.etAcademyName).text.toString(),
                findViewById<EditText>(R.id.etAcademyFees).text.toString(),
                feesArray,
                findViewById<EditText>(R.id.etAcademyAddress).text.toString(),
                findViewById<EditText>(R.id.etAcademyNumber).text.toString(),
                findViewById<EditText>(R.id.etContactName).text.toString(),
                findViewById<RichEditor>(R.id.edtAboutAcademy).html,
                facilities, latitude.toString(), longitude.toString(),
                placeId, "", cityId, academyId
            )
        }


        val progressDialog = CricUtils.showProgressDialog(
            this@RegisterAcademyActivityKt, getString(R.string.updating_academy), false
        )
        ApiClient.enqueue(
            "create_tournament_registration",
            NorviRex.api.updateCoachingCenter(
                CricUtils.getUserId(this@RegisterAcademyActivityKt),
                NorviRex.getInstance().accessToken2, request
            ),
            object : ApiCallback {
                override fun onResponse(
                    error: ErrorResponse?,
                    response: BaseResponse?
                ) {
                    CricUtils.dismissDialog(progressDialog)
                    if (error != null) {
                        FeatureUtils.showBottomSuccessBar(this@RegisterAcademyActivityKt, error.message)
                        return
                    }

                    val data = response!!.jsonObject
                    Logger.d("Response$data")

                    // The server's message is shown before the screen either moves on or closes.
                    CricUtils.showMessage(this@RegisterAcademyActivityKt, data.optString("message"), 2,false)

                    // Continuing opens the coaches screen without finishing this one. An OK result
                    // from it later closes this screen through the cancelRequestCode branch of
                    // onActivityResult.
                    if (isNext) {
                        val intent = Intent(this@RegisterAcademyActivityKt, CoachesActivityKt::class.java)
                        intent.putExtra("extra_academy_id", academyId)
                        intent.putExtra("extra_place_id", placeId)
                        intent.putExtra("city_id", cityId)
                        intent.putExtra("extra_is_published", isPublished)
                        intent.putExtra("extra_is_active", isActive)
                        startActivityForResult(
                            intent,
                            cancelRequestCode
                        )
                    } else {
                        finish()
                    }

                }
            })
    }

    /* Validates the form and shows an error for the first invalid field*/
    private fun validateForm(): Boolean {

        // Pulls the edited rows from the adapter first, so the fee checks below and the later
        // buildFeesJson call see what the user typed. The checks run in a fixed order and stop at
        // the first failure.
        academyFees = academyFeesAdapter.updatedList


        if (TextUtils.isEmpty(findViewById<EditText>(R.id.etAcademyName).text.toString().trim())) {
            findViewById<TextInputLayout>(R.id.ilAcademyName).error = this@RegisterAcademyActivityKt.getString(R.string.error_please_enter_name)
            findViewById<EditText>(R.id.etAcademyName).requestFocus()
            scrollToView(findViewById(R.id.etAcademyName))
            return false
        } else if (!CricUtils.isValidName(findViewById<EditText>(R.id.etAcademyName).text.toString().trim())) {

            findViewById<TextInputLayout>(R.id.ilAcademyName).error = this@RegisterAcademyActivityKt.getString(R.string.error_please_valid_name)
            findViewById<EditText>(R.id.etAcademyName).requestFocus()
            scrollToView(findViewById(R.id.etAcademyName))
            return false
        } else if (TextUtils.isEmpty(findViewById<EditText>(R.id.etAcademyAddress).text.toString().trim())) {

            findViewById<TextInputLayout>(R.id.ilAcademyAddress).error = this@RegisterAcademyActivityKt.getString(R.string.error_please_enter_location)
            findViewById<EditText>(R.id.etAcademyAddress).requestFocus()
            scrollToView(findViewById(R.id.etAcademyAddress))
            return false
        } else if (TextUtils.isEmpty(findViewById<AutoCompleteTextView>(R.id.atCity).text.toString().trim())) {

            findViewById<TextInputLayout>(R.id.ilCity).error =
                this@RegisterAcademyActivityKt.getString(R.string.error_Please_enter_city_town)
            findViewById<AutoCompleteTextView>(R.id.atCity).requestFocus()
            scrollToView(findViewById(R.id.atCity))
            return false
        } else if (cityId == 0) {

            FeatureUtils.showBottomSuccessBar(
                this@RegisterAcademyActivityKt, this@RegisterAcademyActivityKt.getString(
                    R.string.error_Please_enter_valid_city_town
                )
            )
            return false
        } else if (TextUtils.isEmpty(findViewById<EditText>(R.id.etContactName).text.toString().trim())) {

            findViewById<TextInputLayout>(R.id.ilContactName).error = this@RegisterAcademyActivityKt.getString(R.string.error_please_enter_contact_person)
            findViewById<EditText>(R.id.etContactName).requestFocus()
            return false
        }
        if (!CricUtils.isValidPhone(findViewById<EditText>(R.id.etAcademyNumber).text.toString())) {
            findViewById<TextInputLayout>(R.id.ilAcademyNumber).error =
                this@RegisterAcademyActivityKt.getString(R.string.error_please_enter_phone_number)
            findViewById<EditText>(R.id.etAcademyNumber).requestFocus()

            return false
        } else if (findViewById<EditText>(R.id.etAcademyNumber).text.toString().trim().length > mobileMaxLength
            || findViewById<EditText>(R.id.etAcademyNumber).text.toString().trim().length < mobileMinLength
        ) {
            findViewById<TextInputLayout>(R.id.ilAcademyNumber).error =
                this@RegisterAcademyActivityKt.getString(R.string.error_please_enter_phone_number)
            findViewById<EditText>(R.id.etAcademyNumber).requestFocus()

            return false
        }  else if (academyFees.size == 0) {
            FeatureUtils.showBottomSuccessBar(
                this@RegisterAcademyActivityKt, this@RegisterAcademyActivityKt.getString(
                    R.string.error_please_enter_academy_fee
                )
            )
            return false
        } else if (academyFees.get(0).months == 0 || academyFees.get(0).price == 0) {
            FeatureUtils.showBottomSuccessBar(
                this@RegisterAcademyActivityKt, this@RegisterAcademyActivityKt.getString(
                    R.string.error_please_enter_academy_fee
                )
            )
            return false
        }


        return true
    }

   private fun scrollToView(view: View) {
        // The scroll is posted so it runs after the focus change and the layout pass that come
        // with it.
        findViewById<NestedScrollView>(R.id.tournamentScrollView).post(Runnable {
            findViewById<NestedScrollView>(R.id.tournamentScrollView).scrollTo(0,view.bottom)

        })
    }

    override fun onPause() {
        super.onPause()
        // Nulling the field lets onResume know that the receiver has to be registered again.
        if (syncReceiver != null) {
            unregisterReceiver(syncReceiver)
            syncReceiver = null
        }
    }

    override fun onResume() {
        super.onResume()
        // A sync still running at the pause is listened for again; one that ended meanwhile
        // reloads the cities at once.
        if (syncReceiver == null && progressDialog?.isShowing == true) {
            // The activity's own intent is passed only to satisfy the signature, since onReceive
            // does not read it.
            syncReceiver = MetaDataSyncReceiver()
            registerReceiver(syncReceiver, IntentFilter("intent_action_metadata_sync"))
            if (NorviRex.getInstance().cache.getCities().size > 0) syncReceiver?.onReceive(this, intent)
        }
    }

    /**
     * These lists are shared with their adapters. academyFees is replaced by the adapter's
     * updatedList in validateForm.
     */
    private var mediaList: ArrayList<Media> = ArrayList()
    private var coaches: ArrayList<TeamPlayers> = ArrayList()
    private var academyFees: ArrayList<AcademyFeesModel> = ArrayList()

    private fun getFacilitiesString():String {
        // Joins the ticked facility labels with commas, in the same fixed order that
        // loadAcademyDetails uses to decode them. The Other text is appended whenever it is
        // non-empty, whether or not its box is ticked. Example: physical training and playing kit
        // ticked, with "Nets" typed into Other, gives "<physical label>,<playing kit label>,Nets".
        val builder = StringBuilder()
        if (findViewById<CheckBox>(R.id.cbPhysicalTraining).isChecked) {
            builder.append(findViewById<CheckBox>(R.id.cbPhysicalTraining).text.toString())
        }

            if (findViewById<CheckBox>(R.id.cbTurfWicket).isChecked) {
                if (!CricUtils.isEmpty(builder.toString())) {
                    builder.append(",")
                }
                builder.append( findViewById<CheckBox>(R.id.cbTurfWicket).text.toString())
            }


            if (findViewById<CheckBox>(R.id.cbConcreteWicket).isChecked ) {
                if (!CricUtils.isEmpty(builder.toString())) {
                    builder.append(",")
                }
                builder.append(findViewById<CheckBox>(R.id.cbConcreteWicket).text.toString())
            }


            if (findViewById<CheckBox>(R.id.cbPlayingKit).isChecked ) {
                if (!CricUtils.isEmpty(builder.toString())) {
                    builder.append(",")
                }
                builder.append(findViewById<CheckBox>(R.id.cbPlayingKit).text.toString())
            }



            if (findViewById<CheckBox>(R.id.cbOther).isChecked && !CricUtils.isEmpty(findViewById<EditText>(R.id.edtOtherFacilities).text.toString())) {
                if (!CricUtils.isEmpty(builder.toString())) {
                    builder.append(",")
                }
                builder.append(findViewById<EditText>(R.id.edtOtherFacilities).text.toString())
                return builder.toString()
            }

            // Reached only when the Other box is unticked or its text is empty, so a non-empty
            // Other text is still appended at the end.
            if ((!CricUtils.isEmpty(findViewById<EditText>(R.id.edtOtherFacilities).text.toString()))) {
                if (!CricUtils.isEmpty(builder.toString())) {
                    builder.append(",")
                }

                builder.append(findViewById<EditText>(R.id.edtOtherFacilities).text.toString())
            }

        return builder.toString()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The picker, editor and cancel paths all act only on an OK result. Any other result from
        // the place picker falls through to the address dialog in the outer else branch.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == placePickerRequestCode && data != null) {
                // A successful pick fills the address, the city (through the geocoder, which may
                // also set cityId), the cleaned phone number when the place has one, and placeId.
                findViewById<Button>(R.id.btnSaveCancel).text = getString(R.string.save_for_later)


                place = PlacePicker.getPlace(this, data)
                Logger.d(place?.address)


                findViewById<EditText>(R.id.etAcademyAddress).setText(place?.address)
                findViewById<AutoCompleteTextView>(R.id.atCity).setText(getCityFromLocation(place?.latLng))
                if (!place?.phoneNumber.isNullOrEmpty()) {
                    findViewById<EditText>(R.id.etAcademyNumber).setText(
                        cleanPhoneNumber(
                            place?.phoneNumber
                                .toString()
                        )
                    )
                }


                placeId = place?.id

                Logger.d("place id "+placeId)

                // When the place has no address, the first address line from reverse geocoding its
                // coordinates is used instead. An IOException from the geocoder is only printed.
                if (CricUtils.isEmpty(place?.address as String? ?: "")) {
                    try {
                        val geoCoder = Geocoder(this)
                        val addresses = geoCoder.getFromLocation(
                            place?.latLng?.latitude ?: 0.0,
                            place?.latLng?.longitude ?: 0.0,
                            1
                        )
                        if (addresses.size > 0) {
                            val highAdd = addresses[0].getAddressLine(0)
                            val lowAdd = addresses[0].getAddressLine(1)
                            findViewById<EditText>(R.id.etAcademyAddress).setText(highAdd)

                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                }


            } else if (requestCode == cancelRequestCode) {
                finish()

            } else if (requestCode == editorRequestCode && data != null && data.hasExtra("extra_editor_text")) {
               findViewById<RichEditor>(R.id.edtAboutAcademy).setHtml(data.extras?.getString("extra_editor_text", ""))
            }
        } else if (requestCode == placePickerRequestCode) {

            val fm = supportFragmentManager

            val dialogFragment = AddressDialogFragment.newInstance("")

            // Show DialogFragment
            dialogFragment.isCancelable = false
            dialogFragment.show(fm, "fragment_alert")
        }
    }

    /**
     * Reverse geocodes one address and returns its locality. When the locality is non-empty, it
     * also sets cityId from the cache by name as a side effect. Any exception, including one from
     * a null location, is printed and the empty name is returned with cityId left as it was.
     */
    fun getCityFromLocation(currentLocation: LatLng?): String? {
        var cityName = ""
        try {
            val gcd = Geocoder(this, Locale.getDefault())
            val addresses: List<Address?> = gcd.getFromLocation(
                currentLocation!!.latitude, currentLocation.longitude, 1
            )
            if (addresses.size > 0) {
                addresses[0]?.let {
                    cityName = it.locality

                    if (!CricUtils.isEmpty(cityName))
                        cityId = NorviRex.getInstance().cache.getCityIdByName(cityName)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return cityName
    }



    /**
     * Used when the place picker is launched, so the request code matches the check in
     * onActivityResult.
     */
    fun getPlacePickerRequestCode(): Int {
        return placePickerRequestCode
    }

    /**
     * Declared after its first use in code, but it is initialized during construction, so it is
     * already set by the time onCreate runs.
     */
    private val placePickerRequestCode = 1

}
