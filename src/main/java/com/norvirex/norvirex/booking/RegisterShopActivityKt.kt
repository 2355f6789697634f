/*
 * A shop registration screen that collects a shop's name, address, city, contact numbers and
 * rich-text description, then either creates the shop or, when started with a positive shop id,
 * loads and updates an existing one. onCreate wires the fields, caps phone length by the user's
 * country, and fills the city autocomplete from the local database; if that table is empty it
 * starts a metadata sync service and waits for a broadcast before trying again. Focusing or
 * tapping an empty address field opens the place picker once location permission is granted, and
 * the result fills address, city and phone. Save runs validateForm, then createShop or updateShop;
 * on success both open ServicesImagesActivityKt, and an OK result from that screen finishes this
 * one.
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
import android.location.Geocoder
import android.os.Build
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import app.util.AppConstants
import app.util.PrefsHelper as CricPreferences
import app.util.Utils
import app.util.showAlertDialog
import com.norvirex.android.view.RichEditor
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import app.search.Analytics as FirebaseHelper
import com.norvirex.norvirex.MetaDataIntentService
import com.norvirex.norvirex.R
import app.api.service.ApiCallback
import app.api.service.ApiClient
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.City
import com.norvirex.norvirex.model.Media
import com.norvirex.norvirex.model.ShopRegistrationRequest
import com.norvirex.norvirex.scorecard.MediaAdapter
import com.norvirex.norvirex.tournament.TextEditorActivity
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.compat.Place
import com.google.android.libraries.places.compat.Places
import com.google.android.libraries.places.compat.ui.PlacePicker
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_shop_registration.*
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale
import java.io.IOException

class RegisterShopActivityKt : BaseActivity(), GoogleApiClient.OnConnectionFailedListener {
    /**
     * Set only from a place picker result. When non-null, its coordinates and id go into the
     * request; otherwise the request carries empty coordinates.
     */
    private var place: Place? = null
    /**
     * Reassigned on every loadCities call. The autocomplete click handler searches this list by
     * name to resolve cityId.
     */
    lateinit var cities: ArrayList<City>
    /**
     * 0 means no city has been resolved, and validateForm rejects it. It is set by a suggestion
     * pick, by reverse geocoding in getLocalityName, or from loaded shop detail.
     */
    private var cityId: Int = 0
    private lateinit var mediaAdapter: MediaAdapter
    /**
     * Read from the launching intent. A value above 0 selects edit mode and the update call. After
     * a create it is replaced by the server's shop_id.
     */
    private var shopId: Int = 0
    /**
     * Sent as the status argument of the detail request in loadShopDetail.
     */
    private var activeStatus: Int = 0
    /**
     * Filled only from loaded shop detail. Request building reads coordinates from place instead.
     */
    private var latitude: Double = 0.0
    private var longitude: Double = 0.0
    /**
     * Non-null exactly while registered. loadCities checks it to avoid registering twice, and
     * onPause unregisters it and clears it.
     */
    private var syncReceiver: MetadataSyncReceiver? = null
    private var progressDialog: ProgressDialog? = null
    /**
     * Request codes 5, 1 and 9 separate the editor, place picker and services results in
     * onActivityResult.
     */
    private val EDITOR_REQUEST_CODE = 5
    val PLACE_PICKER_REQUEST = 1
    private val mediaList = ArrayList<Media>()
    /**
     * Both default to 10 and are overwritten by the user's country in onCreate. The max feeds the
     * input length filter, and both bound the check in validateForm.
     */
    private var maxMobileLength = 10
    private var minMobileLength = 10
    private val SERVICES_REQUEST_CODE = 9
    /**
     * Starts as an empty string. It is set from the picker or from loaded detail, sent by
     * updateShop when no new place was picked, and forwarded to the services screen.
     */
    private var placeId: String? =""

    /**
     * Registered by loadCities only when the city table is empty. On the sync broadcast it closes
     * the progress dialog and calls loadCities again, which now fills the adapter or, if the table
     * is still empty, repeats the sync.
     */
    inner class MetadataSyncReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            // Skips view work when the activity is already closing.
            if (!isFinishing) {

                if (progressDialog != null) {
                    progressDialog?.dismiss()
                }

                loadCities()
            }

        }
    }

    /**
     * Hands the current HTML to TextEditorActivity. The edited text comes back under
     * EDITOR_REQUEST_CODE and replaces the editor content in onActivityResult. The inline editor
     * has input disabled, so this is how the description gets changed.
     */
    private fun openDescriptionEditor() {
        val intent = Intent(this@RegisterShopActivityKt, TextEditorActivity::class.java)
        intent.putExtra("extra_editor_text", edtAboutAcademy?.html)
        intent.putExtra("activity_title", getString(R.string.describe_your_tournament))
        startActivityForResult(intent, EDITOR_REQUEST_CODE)

        Utils.setEditorOpened(this@RegisterShopActivityKt, true)
    }

    /**
     * Builds a String array parallel to cities so that index i holds the name of cities[i].
     */
    private fun loadCities() {
        cities = NorviRex.getApp().getDatabase().getCities()
        val city = arrayOfNulls<String>(cities.size)
        // When the table is empty, this stores 0 under sync_date_time before starting the metadata
        // service.
        if (cities.size == 0) {


            val preferences = CricPreferences.getPreferences(this, AppConstants.APP_PREF)!!
            preferences.setValue("sync_date_time", 0L)

            val service = Intent(this@RegisterShopActivityKt, MetaDataIntentService::class.java)

            // From Android O onward, background service starts are restricted, so
            // startForegroundService is used there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(service)
            } else {
                startService(service)
            }


            // Kept in a field so that MetadataSyncReceiver can dismiss it when the broadcast
            // arrives.
            progressDialog = Utils.showProgress(this, getString(R.string.loadin_meta_data), false)

            if (syncReceiver == null) {
                syncReceiver = MetadataSyncReceiver()
                registerReceiver(syncReceiver, IntentFilter("intent_action_metadata_sync"))
            }

            // Returns early, so atCity has no adapter until the receiver calls loadCities again.
            return

        } else {
            for (i in cities.indices) {
                city[i] = cities.get(i).cityName
            }
            val adapter = ArrayAdapter<String>(this, R.layout.raw_autocomplete_city_item, city)
            // Suggestions appear only after two characters have been typed.
            atCity.threshold = 2
            atCity.setAdapter(adapter)

            // The position i refers to the filtered adapter, so the name is read from the adapter
            // and compared case-insensitively against the full list. The first match wins, so with
            // duplicate names the first city's id is used. Typing a name without picking a
            // suggestion leaves cityId unchanged.
            atCity.setOnItemClickListener { _, _, i, _ ->
                for (c in cities) {
                    val name = adapter.getItem(i) as String
                    if (name.equals(c.cityName, ignoreCase = true)) {
                        cityId = c.pkCityId
                        break
                    }
                }

            }
        }
    }

    /**
     * Lets code outside this class fill the address field directly.
     */
    fun setAddress(address: String) {
        etAcademyAddress.setText(address)
    }

    /**
     * Removes spaces, hyphens and parentheses before the country-code removal. For example, "(022)
     * 123-4567" becomes "0221234567" before Utils processes it.
     */
    private fun normalizeMobileNumber(number: String): String {
        return Utils.getMobileNumberByRemovingCountryCode(number.replace(" ", "").replace("-", "").replace("(", "").replace(")", ""))
    }

    /**
     * Builds the request with shopId as its last argument. If a place was picked, it sends that
     * place's latitude, longitude and id as strings; otherwise it sends the loaded coordinates and
     * the stored placeId. A success shows the server message as a toast, then opens the services
     * screen.
     */
    private fun updateShop(isEditMode: Boolean) {


        val objInput: ShopRegistrationRequest
        if (place != null) {
            objInput = ShopRegistrationRequest(
                etAcademyName.text.toString(),
                etAcademyAddress.text.toString(),
                place!!.latLng.latitude.toString(),
                place!!.latLng.longitude.toString(),
                cityId,
                NorviRex.getApp().currentUser.countryCode,
                etAcademyNumber.text.toString(),
                etShopLandLine.text.toString(),
                etShopStd.text.toString(),
                etContactName.text.toString(),
                etAcademyNumber2.text.toString(),
                edtAboutAcademy.html,
                place!!.id,shopId
            )
        } else {
            objInput = ShopRegistrationRequest(
                etAcademyName.text.toString(),
                etAcademyAddress.text.toString(),
                latitude.toString(),
                longitude.toString(),
                cityId,
                NorviRex.getApp().currentUser.countryCode,
                etAcademyNumber.text.toString(),
                etShopLandLine.text.toString(),
                etShopStd.text.toString(),
                etContactName.text.toString(),
                etAcademyNumber2.text.toString(),
                edtAboutAcademy.html,
                placeId,shopId
            )
        }
        // Dismissed first in the callback, so the dialog closes on both error and success.
        val dialog = Utils.showProgress(this, getString(R.string.updating_shop), false)
        ApiClient.makeJSONApiRequest("create_tournament_registration",
            NorviRex.apiClient.updateShopRegistration(Utils.getDefaultHeaders(this), NorviRex.getApp().getAccessToken2(), objInput), object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, responseObj: BaseResponse?) {
                    Utils.dismissProgress(dialog)
                    if (error != null) {
                        showAlertDialog(this@RegisterShopActivityKt, error.message)
                        return
                    }
                    // Assumes a body is present whenever error is null.
                    val response: JSONObject = responseObj!!.jsonObject
                    Logger.d("Response$response")
                    Utils.showToast(this@RegisterShopActivityKt, response.optString("message"), 2, false)

                    try {
                        // Uses the same extras as the add-photo button and createShop: shop id,
                        // place id, city id and type 2.
                        val servicesIntent = Intent(this@RegisterShopActivityKt, ServicesImagesActivityKt::class.java)
                        servicesIntent.putExtra("extra_academy_id", shopId)
                        servicesIntent.putExtra("extra_place_id", placeId)
                        servicesIntent.putExtra("city_id", cityId)
                        servicesIntent.putExtra("extra_type_ID", 2)
                        startActivityForResult(servicesIntent, SERVICES_REQUEST_CODE)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }


    /**
     * Checks the fields in screen order and stops at the first failure. It shows the error on the
     * matching input layout and focuses the field; the name, address and city checks also scroll
     * to it. The trim with it <= ' ' strips spaces and control characters from both ends.
     */
    private fun validateForm(): Boolean {

        if (TextUtils.isEmpty(etAcademyName.text.toString().trim { it <= ' ' })) {
            ilAcademyName.error = getString(R.string.error_please_enter_name)
            etAcademyName.requestFocus()
            scrollToView(etAcademyName)
            return false
        }
        if (!Utils.isValidName(etAcademyName.text.toString().trim { it <= ' ' })) {
            ilAcademyName.error = getString(R.string.error_please_valid_name)
            etAcademyName.requestFocus()
            scrollToView(etAcademyName)
            return false
        }
        if (TextUtils.isEmpty(etAcademyAddress.text.toString().trim { it <= ' ' })) {
            ilAcademyAddress.error = getString(R.string.error_please_enter_location)
            etAcademyAddress.requestFocus()
            scrollToView(etAcademyAddress)
            return false
        }


        if (TextUtils.isEmpty(atCity.text.toString().trim { it <= ' ' })) {
            ilCity.error = getString(R.string.error_Please_enter_city_town)
            atCity.requestFocus()
            scrollToView(atCity)
            return false
        }
        // City text alone is not enough. cityId is nonzero only after a suggestion pick, a
        // geocoded name match or loaded detail, so free-typed text with no match shows this alert.
        if (cityId == 0) {
            showAlertDialog(this, getString(R.string.error_Please_enter_valid_city_town))
            return false
        }
        if (TextUtils.isEmpty(etContactName.text.toString().trim { it <= ' ' })) {
            ilContactName.error = getString(R.string.error_please_enter_contact_person)
            etContactName.requestFocus()
            return false
        }
        // First the Utils format check, then the country length range on the trimmed text. For
        // example, with min 10 and max 10, "98765" (5 characters) fails here. The second number
        // and the landline are not validated.
        if (!Utils.isValidMobileNumber(etAcademyNumber.text.toString())) {
            ilAcademyNumber.error = getString(R.string.error_please_enter_phone_number)
            etAcademyNumber.requestFocus()
            return false
        }

        val numbers = etAcademyNumber.text.toString().trim { it <= ' ' }
        if (numbers.length > maxMobileLength || numbers.length < minMobileLength) {
            ilAcademyNumber.error = getString(R.string.error_please_enter_phone_number)
            etAcademyNumber.requestFocus()
            return false
        }


        return true
    }

    /**
     * With RESULT_OK, the request code selects the branch. A non-OK place picker result opens a
     * non-cancelable AddressDialogFragment for manual entry.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == PLACE_PICKER_REQUEST) {
                if (null != data) {
                    place = PlacePicker.getPlace(this, data)

                    Logger.d(place?.address)

                    etAcademyAddress.setText(place?.address)
                    // getLocalityName also sets cityId as a side effect when the geocoded locality
                    // matches a stored city.
                    atCity.setText(getLocalityName(place?.latLng))

                    // When the place has a phone number, it overwrites any typed primary number
                    // after normalizeMobileNumber.
                    if (!place?.phoneNumber.isNullOrEmpty()) {
                        etAcademyNumber.setText(normalizeMobileNumber(place?.phoneNumber.toString()))
                    }
                    placeId = place?.id

                }
            }else if (requestCode==SERVICES_REQUEST_CODE){
                // An OK result from the services screen closes registration as well.
                finish()

            }else if (requestCode==EDITOR_REQUEST_CODE){
               if (null != data && data.hasExtra("extra_editor_text")) {
                   // Replaces the description with the returned HTML, or with an empty string when
                   // the extra is null.
                   edtAboutAcademy.html = data.extras?.getString("extra_editor_text", "") ?: ""

               }
           }

        } else {
            // Any non-OK result from the picker, such as a cancel, leads to the manual address
            // dialog.
            if (requestCode == PLACE_PICKER_REQUEST) {
                val fm = supportFragmentManager
                val addressDialogFragment = AddressDialogFragment.newInstance("")
                addressDialogFragment.isCancelable = false
                addressDialogFragment.show(fm, "fragment_alert")
            }
        }

    }

    /**
     * Order matters here. Edit mode is decided before the fields are set up, the length filters
     * need the country limits read just above them, and mediaAdapter must exist before
     * loadShopDetail's callback notifies it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shop_registration)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.elevation = 0f
        title = getString(R.string.title_register_shop)
        shopId = intent.getIntExtra("extra_shop_id",0)
        // In edit mode the cancel button becomes "save for later" and the stored detail is
        // fetched. A new shop hides the photos section.
        if (shopId>0){
            activeStatus = intent.getIntExtra("extra_is_active",0)
            val isPublished = intent.getIntExtra("extra_is_published",0)
            btnSaveCancel.text = getString(R.string.save_for_later)
            loadShopDetail()
        }else{
            layPhotos.visibility = View.GONE
        }
        // Falls back to country id 1 when there is no current user. If the country is not found,
        // the 10/10 defaults stay.
        var countryId = 1
        if (NorviRex.getApp().currentUser != null)
            countryId = NorviRex.getApp().currentUser.countryId
        val country = NorviRex.getApp().getDatabase().getCountry(countryId)
        if (country != null) {
            maxMobileLength = country.mobileMaxLength
            minMobileLength = country.mobileMinLength
        }
        // One filter array is shared by both mobile fields and the landline, so the landline is
        // capped at maxMobileLength too.
        val maxLengthFilter = InputFilter.LengthFilter(maxMobileLength)
        val employerDetailsActivityEditTextArray = arrayOf<InputFilter>(maxLengthFilter)
        etAcademyNumber.filters = employerDetailsActivityEditTextArray
        etAcademyNumber2.filters = employerDetailsActivityEditTextArray
        etShopLandLine.filters = employerDetailsActivityEditTextArray //set maxLengthFilter


        // Both the focus and click handlers open the picker only while the address is empty. Once
        // it holds text, the field is edited by hand. Without fine location permission, they
        // request it instead of opening the picker.
        etAcademyAddress.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus && Utils.isEmpty(etAcademyAddress.text.toString())) {
                //if fine location permission not granted
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(
                            this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                            1)
                } else {
                    val builder = PlacePicker.IntentBuilder()
                    startActivityForResult(builder.build(this), PLACE_PICKER_REQUEST)
                }
            }
        }

        // Needed alongside the focus listener, because tapping an already-focused field triggers
        // no focus change.
        etAcademyAddress.setOnClickListener {
            if (Utils.isEmpty(etAcademyAddress.text.toString())) {
                //if fine location permission not granted
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(
                            this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                            1)
                } else {
                    val builder = PlacePicker.IntentBuilder()
                    startActivityForResult(builder.build(this), PLACE_PICKER_REQUEST)
                }
            }
        }
        Places.getGeoDataClient(this)
        // May start the metadata sync and show a progress dialog if no cities are stored.
        loadCities()

        recycleAcademyPhoto.isNestedScrollingEnabled = false
        // A two-column grid over mediaList, which loadShopDetail fills.
        mediaAdapter = MediaAdapter(R.layout.raw_media, mediaList)
        mediaAdapter.pathPrefix = "shop/"
        val mLayoutManager = GridLayoutManager(this, 2)
        recycleAcademyPhoto.layoutManager = mLayoutManager
        recycleAcademyPhoto.adapter = mediaAdapter

        recycleAcademyPhoto.addOnItemTouchListener(object : OnItemClickListener() {

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {

            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)

                // Tapping the delete icon removes that item from the adapter at its position. No
                // request is made from here.
                if (view!!.id == R.id.ivDelete) {

                    mediaAdapter.removeItem(position)
                }
            }
        })

        // Opens the same services screen that follows a save, using the current shop, place and
        // city ids.
        tvAddPhoto.setOnClickListener {
            val servicesIntent = Intent(this@RegisterShopActivityKt, ServicesImagesActivityKt::class.java)
            servicesIntent.putExtra("extra_academy_id", shopId)
            servicesIntent.putExtra("extra_place_id", placeId)
            servicesIntent.putExtra("city_id",cityId)
            servicesIntent.putExtra("extra_type_ID", 2)
            startActivityForResult(servicesIntent, SERVICES_REQUEST_CODE)
        }
        // Chooses update or create by shopId, but only after validation passes. The analytics
        // event is logged on every tap, even a failed one, and the try keeps logging errors from
        // affecting the screen.
        btnSave.setOnClickListener {

            if (validateForm()) {
                if (shopId>0){
                    updateShop(true)
                }else {
                    createShop(true)
                }
            }
            try {
                FirebaseHelper.getInstance(this).logEvent("ecosystem_register_next_click", "tabName", "SHOP")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Finishes before logging. The event is still sent, because finish only schedules the
        // close.
        btnSaveCancel.setOnClickListener {
            finish()
            try {
                FirebaseHelper.getInstance(this).logEvent("ecosystem_register_cancel_click", "tabName", "SHOP")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        edtAboutAcademy?.setPadding(10, 8, 10, 10)
        edtAboutAcademy?.setPlaceholder(getString(R.string.shop_about))
        edtAboutAcademy?.setEditorHeight(100)
        // Direct typing is off, and a decoration change opens the full-screen editor instead.
        edtAboutAcademy?.setInputEnabled(false)

        edtAboutAcademy?.setOnDecorationChangeListener(object : RichEditor.OnDecorationChangeListener {
            override fun onStateChanged(text: String?, types: MutableList<RichEditor.Type>?) {
                Logger.d("onStateChangeListener ")
                openDescriptionEditor()
            }
        })
    }

    /**
     * Hides the keyboard before closing on the toolbar back arrow, then still defers to the
     * superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            Utils.hideKeyboard(this)
            finish()
        }
        return super.onOptionsItemSelected(item)
    }


    /**
     * Unregisters and clears the receiver, so a later loadCities call registers a new one.
     */
    override fun onPause() {
        super.onPause()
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
            syncReceiver = MetadataSyncReceiver()
            registerReceiver(syncReceiver, IntentFilter("intent_action_metadata_sync"))
            if (NorviRex.getApp().getDatabase().getCities().size > 0) syncReceiver?.onReceive(this, intent)
        }
    }

    /**
     * Same request as updateShop but without shopId. With no picked place, it sends an empty place
     * id rather than the stored placeId. The id from the response is stored, the services screen
     * is started, and this activity finishes right away.
     */
    private fun createShop(isEditMode: Boolean) {
        val objInput: ShopRegistrationRequest
        if (place != null) {
             objInput = ShopRegistrationRequest(
                 etAcademyName.text.toString(),
                 etAcademyAddress.text.toString(),
                 place!!.latLng.latitude.toString(),
                 place!!.latLng.longitude.toString(),
                 cityId,
                NorviRex.getApp().currentUser.countryCode,
                 etAcademyNumber.text.toString(),
                 etShopLandLine.text.toString(),
                 etShopStd.text.toString(),
                 etContactName.text.toString(),
                 etAcademyNumber2.text.toString(),
                 edtAboutAcademy.html,
                 place!!.id
            )
        } else {
             objInput = ShopRegistrationRequest(
                 etAcademyName.text.toString(),
                 etAcademyAddress.text.toString(),
                 "",
                 "",
                 cityId,
                 NorviRex.getApp().currentUser.countryCode,
                 etAcademyNumber.text.toString(),
                 etShopLandLine.text.toString(),
                 etShopStd.text.toString(),
                 etContactName.text.toString(),
                 etAcademyNumber2.text.toString(),
                 edtAboutAcademy.html,
                 ""
            )
        }
        val dialog = Utils.showProgress(this, getString(R.string.creating_shop), false)
        ApiClient.makeJSONApiRequest("create_shop_registration",
            NorviRex.apiClient.createShopRegistration(Utils.getDefaultHeaders(this), NorviRex.getApp().getAccessToken2(), objInput), object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, responseObj: BaseResponse?) {
                    Utils.dismissProgress(dialog)
                    if (error != null) {
                        showAlertDialog(this@RegisterShopActivityKt, error.message)
                        return
                    }
                    val response: JSONObject = responseObj!!.jsonObject
                    Logger.d("Response$response")
                    // optInt yields 0 when shop_id is absent.
                    shopId =response.optInt("shop_id")
                    try {
                        val servicesIntent = Intent(this@RegisterShopActivityKt, ServicesImagesActivityKt::class.java)
                        servicesIntent.putExtra("extra_academy_id", shopId)
                        servicesIntent.putExtra("extra_place_id", placeId)
                        servicesIntent.putExtra("city_id",cityId)
                        servicesIntent.putExtra("extra_type_ID", 2)
                        startActivityForResult(servicesIntent, SERVICES_REQUEST_CODE)
                        finish()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * Posted so the scroll runs after the pending layout pass. It scrolls vertically to the view's
     * bottom edge, which is measured relative to its parent.
     */
    private fun scrollToView(g: View) {
        tournamentScrollView.post {
            tournamentScrollView.scrollTo(0, g.bottom)
        }
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {

    }

    /**
     * Reverse-geocodes at most one address and returns its locality, or "" when none is found. As
     * a side effect, it looks up that name in the local database and sets cityId. latLng must be
     * non-null. A geocoding IOException yields "", and other exceptions reach the caller.
     */
    private fun getLocalityName(latLng: LatLng?): String? {

        try {
            val geocoder = Geocoder(this, Locale.getDefault())

            val addresses = geocoder.getFromLocation(latLng!!.latitude, latLng.longitude, 1)
            var cityName: String? = ""
            if (addresses.size > 0 && addresses[0] != null) {
                cityName = addresses[0].locality //Here is your city
                if (!Utils.isEmpty(cityName)) {
                    cityId = NorviRex.getApp().getDatabase().getCityIdByName(cityName)
                }
            }
            return cityName

        } catch (e: IOException) {
            e.printStackTrace()
            return ""
        } catch (e: Exception) {
            throw e
        }
    }

    /**
     * Fetches a single shop through getShopList, using shopId, zero coordinates and activeStatus,
     * and fills the form from it. On error it logs the error and shows its message in an alert,
     * and the form stays empty.
     */
    private fun loadShopDetail() {
        val dialog = Utils.showProgress(this, getString(R.string.creating_tournament), false)
        ApiClient.makeJSONApiRequest("get_shop_detail",
            NorviRex.apiClient.getShopList(Utils.getDefaultHeaders(this), NorviRex.getApp().getAccessToken2(), shopId, 0.0, 0.0, activeStatus), object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, responseObj: BaseResponse?) {
                    dialog.dismiss()
                    if (error != null) {
                        Logger.d("getShopDetail $error")
                        showAlertDialog(this@RegisterShopActivityKt, error.message)
                        return
                    }
                    val response: BaseResponse? = responseObj
                    Logger.d("getShopDetail $response")
                    // The Gson object is reparsed as an org.json JSONObject so the opt helpers can
                    // be used.
                    val jsonObject = response!!.data as JsonObject

                    if (jsonObject != null) {

                        try {
                            val jsonObject = JSONObject(jsonObject.toString())
                              etAcademyAddress.setText(jsonObject.optString("address"))
                            val shopName = jsonObject.optString("shop_name")
                            // Kept so that updateShop can send it when no new place is picked.
                            placeId = jsonObject.optString("place_id")

                            etAcademyName.setText(shopName)

                            title = shopName
                              etShopStd.setText(jsonObject.optString("pin_code"))
                            etShopLandLine.setText(jsonObject.optString("land_line_no"))
                            etAcademyNumber.setText(jsonObject.optString("primary_mobile"))
                            etAcademyNumber2.setText(jsonObject.optString("secondary_mobile"))
                            etContactName.setText(jsonObject.optString("contact_person_name"))
                            edtAboutAcademy.html = jsonObject.optString("description")
                            // Setting cityId directly lets validateForm pass without a new
                            // suggestion pick.
                            cityId = jsonObject.optInt("city_id")
                            atCity.setText(jsonObject.optString("city_name"))

                            // Only non-empty values overwrite the 0.0 defaults.
                            if (!Utils.isEmpty(jsonObject.optString("latitude"))) {
                                latitude = jsonObject.optDouble("latitude")
                            }
                            if (!Utils.isEmpty(jsonObject.optString("longitude"))) {
                                longitude = jsonObject.optDouble("longitude")
                            }

                            // getJSONArray throws JSONException when media is missing. The catch
                            // below then skips the photo section, while the fields already set
                            // stay filled.
                            val tournamentMedia: JSONArray = jsonObject.getJSONArray("media")
                            if (tournamentMedia != null) {
                                for (i in 0 until tournamentMedia.length()) {
                                    val objMedia = (tournamentMedia).getJSONObject(i)
                                    val mediaName = objMedia.optString("media")
                                    // Entries whose media name begins with "default" are left out
                                    // of the list.
                                    if (!mediaName.startsWith("default")) {


                                        val media = Media(objMedia.optInt("media_id"), objMedia.optString("media_type"), objMedia.optString("media")
                                                , objMedia.optString("uploaded_by"), "", objMedia.optString("orientation"))
                                        media.setIsPhoto(1)
                                         mediaList.add(media)
                                    }
                                }
                            }
                            // The photos section is shown only when at least one media item was
                            // kept.
                            if (mediaList.size>0){
                                layPhotos.visibility = View.VISIBLE
                                recycleAcademyPhoto.visibility = View.VISIBLE
                                mediaAdapter.notifyDataSetChanged()
                            }else{
                                layPhotos.visibility = View.GONE
                            }

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            })
    }


}
