/*
 * Runs the form for registering a new ground, or editing an existing one when the launching intent
 * carries a positive ground id. Fields are filled by the user, by a place picker result (address,
 * city by reverse geocoding, phone), or by a ground-detail fetch in edit mode. The city
 * autocomplete reads cached city metadata; when that cache is empty, a sync service is started and
 * MetadataSyncReceiver reloads the list once the service broadcasts. Saving validates the form,
 * sends a create or update request, and then opens the photo screen, whose result either closes
 * this screen or reloads the details. cityId, placeId and groundId are shared by all these paths
 * and end up in both the request and the photo screen extras.
 */
package com.norvirex.norvirex.booking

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
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import app.util.AppConstants
import app.util.PrefsHelper
import app.util.Utils
import app.util.showBottomErrorBar
import app.util.showBottomSuccessBar
import com.norvirex.android.view.RichEditor
import app.search.Analytics
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.MetaDataIntentService
import com.norvirex.norvirex.R
import app.core.main.api.ApiCallManager
import app.api.service.ApiCallback
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.City
import com.norvirex.norvirex.model.Country
import com.norvirex.norvirex.model.GroundRegistrationRequest
import com.norvirex.norvirex.model.Media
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

import kotlinx.android.synthetic.main.activity_ground_registration.*

import org.json.JSONException
import org.json.JSONObject

import java.util.Locale

class RegisterGroundActivityKt : BaseActivity(), GoogleApiClient.OnConnectionFailedListener {

    /**
     * Set only by a successful place picker result. While non-null, its coordinates and id are
     * sent in the request instead of the loaded coordinates (empty for a new ground) and placeId.
     */
    private var selectedPlace: Place? = null
    /**
     * Assigned at the start of loadCities, which onCreate calls before the city click listener can
     * ever read it.
     */
    lateinit var cities: ArrayList<City>
    /**
     * Fallback bounds used when no country record is found. onCreate overwrites both from the
     * user's country, or from country 1 when nobody is signed in, before building the length
     * filter.
     */
    private var mobileMaxLength = 10
    private var mobileMinLength = 10
    /**
     * 0 means no city is chosen, and validateInput rejects the form while it stays 0. It is set by
     * choosing an autocomplete entry, by reverse geocoding a picked place, or from loaded ground
     * details.
     */
    private var cityId: Int = 0
    /**
     * 0 means a new ground. A positive value puts onCreate in edit mode and makes btnSave call
     * updateGround. createGround fills it from the server response.
     */
    private var groundId: Int = 0
    /**
     * Read from the intent in edit mode and passed unchanged to the ground-detail request.
     */
    private var groundActive = 0
    /**
     * Set from loaded details only when the response has a non-empty value; requests take
     * coordinates from selectedPlace instead.
     */
    private var latitude: Double = 0.toDouble()
    private var longitude: Double = 0.toDouble()
    private lateinit var mediaAdapter: MediaAdapter

    /**
     * Non-null only from registration in loadCities or onResume until onPause unregisters it; the null check
     * in loadCities keeps it from being registered twice.
     */
    private var metadataSyncReceiver: MetadataSyncReceiver? = null
    /**
     * Request codes that onActivityResult uses to tell apart the photo screen and text editor
     * results.
     */
    private val imagesRequestCode = 9
    private val editorRequestCode = 5

    /**
     * Shown while the metadata sync runs and dismissed by MetadataSyncReceiver.
     */
    private var progressDialog: ProgressDialog? = null

    val placePickerRequestCode = 1

    /**
     * Backing list handed to mediaAdapter. loadGroundDetails clears and refills this same
     * instance, so the adapter keeps seeing it.
     */
    private val mediaList = ArrayList<Media>()
    /**
     * Starts empty and is overwritten by a picked place's id or by the loaded "place_id". It is
     * sent in the request only when no place was picked in this session.
     */
    private var placeId: String? = ""

    /**
     * Hands the current HTML to the full-screen editor. The edited text comes back in
     * onActivityResult under editorRequestCode and replaces the editor content.
     */
    private fun openDescriptionEditor() {
        val intent = Intent(this, TextEditorActivity::class.java)
        intent.putExtra("extra_editor_text", edtAboutAcademy?.html)
        intent.putExtra("activity_title", getString(R.string.describe_your_tournament))
        startActivityForResult(intent, editorRequestCode)
        Utils.setEditorTransition(this, true)
    }

    /**
     * Fills the city autocomplete from the local database. If the table is empty, it resets the
     * stored sync time to 0 so the service fetches again, and starts the service (as a foreground
     * service on Android O and later, where background starts are restricted). It then shows a
     * non-cancelable dialog and returns early; MetadataSyncReceiver calls this method again when
     * the sync broadcast arrives.
     */
    private fun loadCities() {

        cities = NorviRex.getApp().database.cities
        if (cities.size == 0) {
            PrefsHelper.getPrefs(this, AppConstants.PREFS_NAME)!!.save("sync_date_time", 0L)
            val intent = Intent(this, MetaDataIntentService::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent)
            } else {
                startService(intent)
            }
            progressDialog = Utils.showProgressDialog(this, getString(R.string.loadin_meta_data), false)
            if (metadataSyncReceiver == null) {
                metadataSyncReceiver = MetadataSyncReceiver()
                registerReceiver(metadataSyncReceiver, IntentFilter("intent_action_metadata_sync"))
            }
            return
        }

        // One name per city, in the same order as cities.
        val adapter = ArrayAdapter<String>(this, R.layout.raw_autocomplete_city_item, Array(cities.size) {
            cities[it].cityName
        })
        // Suggestions appear only after two characters are typed.
        atCity.threshold = 2
        atCity.setAdapter(adapter)

        atCity.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The position refers to the adapter's filtered list, not to cities, so the chosen
                // text is matched back by case-insensitive name. The first match wins. If nothing
                // matches, cityId keeps its previous value, and text typed without choosing a
                // suggestion never changes it.
                for (city in cities) {

                    if (adapter.getItem(position)!!.equals(city.cityName, true)) {
                        cityId = city.pkCityId
                        break
                    }
                }

            }
        }
    }

    fun setAddress(address: String) {
        etAcademyAddress.setText(address)
    }

    /**
     * Strips spaces, dashes and parentheses before the country code step. For example, "(022)
     * 555-1234" becomes "0225551234" before it is passed on.
     */
    private fun formatMobileNumber(mobile: String): String {

        return Utils.getMobileNumberByRemovingCountryCode(mobile.replace(" ", "").replace("-", "").replace("(", "").replace(")", ""))

    }

    /**
     * Builds the request from the current form, including groundId, and posts it as an update.
     * With a place picked in this session, that place's coordinates and id are sent; otherwise
     * the loaded coordinates and the current placeId are sent. An error shows the server message.
     * Success shows the response message and opens the photo screen with the same ids.
     */
    private fun updateGround(save: Boolean) {
        val groundRegistrationRequest: GroundRegistrationRequest
        if (selectedPlace != null) {
            groundRegistrationRequest = GroundRegistrationRequest(
                etAcademyName.text.toString(), etAcademyAddress.text.toString(),
                selectedPlace!!.latLng.latitude.toString(), selectedPlace!!.latLng.longitude.toString(), cityId,
                etContactName.text.toString(), etAcademyNumber.text.toString(), edtFeeDay.text.toString(), edtFeeNight.text.toString(),
                etAcademyNumber2.text.toString(), edtAboutAcademy.html, spinGroundType.selectedItem.toString(), selectedPlace!!.id, groundId
            )
        } else {
            groundRegistrationRequest = GroundRegistrationRequest(
                etAcademyName.text.toString(), etAcademyAddress.text.toString(),
                latitude.toString(), longitude.toString(), cityId,
                etContactName.text.toString(), etAcademyNumber.text.toString(), edtFeeDay.text.toString(), edtFeeNight.text.toString(),
                etAcademyNumber2.text.toString(), edtAboutAcademy.html, spinGroundType.selectedItem.toString(), placeId, groundId
            )
        }
        // Non-cancelable dialog, dismissed first in the callback whether or not the call failed.
        val dialog = Utils.showProgressDialog(this, getString(R.string.updating_ground), false)
        val apiCallback = object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                Utils.dismissProgressDialog(dialog)
                if (error != null) {
                    showBottomErrorBar(this@RegisterGroundActivityKt, error.message)
                } else {
                    Logger.d("Response$response")
                    val respObj = response?.jsonObject
                    Logger.d("Response$respObj")
                    try {
                        showBottomSuccessBar(this@RegisterGroundActivityKt, respObj!!.optString("message"))

                        // Same extras as the tvAddPhoto button. The photo screen's result is
                        // handled in onActivityResult under imagesRequestCode.
                        val intent = Intent(this@RegisterGroundActivityKt, ServicesImagesActivityKt::class.java)
                        intent.putExtra("extra_academy_id", groundId)
                        intent.putExtra("extra_place_id", placeId)
                        intent.putExtra("city_id", cityId)
                        intent.putExtra("extra_type_ID", 3)
                        startActivityForResult(intent, imagesRequestCode)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        }

        ApiCallManager.enqueue("create_tournament_registration", NorviRex.apiClient.updateGround(Utils.getDeviceId(this), NorviRex.getApp().accessToken, groundRegistrationRequest), apiCallback)
    }

    /**
     * Checks the fields from top to bottom and stops at the first failure, so only one error shows
     * at a time. The order is: name present, name valid, address, city text, cityId set, contact
     * person, mobile format, mobile length within the country bounds, and ground type chosen.
     */
    private fun validateInput(): Boolean {
        val academyName = etAcademyName.text.toString().trim { it <= ' ' }
        if (academyName.isEmpty()) {
            ilAcademyName.error = getString(R.string.error_please_enter_name)
            etAcademyName.requestFocus()
            scrollToView(etAcademyName)
            return false
        }

        val name = etAcademyName.text.toString().trim { it <= ' ' }
        if (!Utils.isValidName(name)) {
            ilAcademyName.error = getString(R.string.error_please_valid_name)
            etAcademyName.requestFocus()
            scrollToView(etAcademyName)
            return false
        }

        val address = etAcademyAddress.text.toString().trim { it <= ' ' }

        if (address.isEmpty()) {
            ilAcademyAddress.error = getString(R.string.error_please_enter_location)
            etAcademyAddress.requestFocus()
            scrollToView(etAcademyAddress)
            return false
        }
        // Non-empty city text alone is not enough, because text can be typed without choosing a
        // suggestion. The cityId check below catches that case when no other path has set an id.
        val city = atCity.text.toString().trim { it <= ' ' }

        if (city.isEmpty()) {
            ilCity.error = getString(R.string.error_Please_enter_city_town)
            atCity.requestFocus()
            return false
        }
        if (cityId == 0) {
            showBottomErrorBar(this, getString(R.string.error_Please_enter_valid_city_town))
            return false
        }
        val contactName = etContactName.text.toString().trim { it <= ' ' }

        if (contactName.isEmpty()) {
            ilContactName.error = getString(R.string.error_please_enter_contact_person)
            etContactName.requestFocus()
            return false
        }
        if (!Utils.isValidMobile(etAcademyNumber.text.toString())) {
            ilAcademyNumber.error = getString(R.string.error_please_enter_phone_number)
            etAcademyNumber.requestFocus()
            return false
        }

        // Length is counted after trimming. For example, with both bounds at 10, a 9-digit number
        // fails here even if it passed the format check.
        if ((etAcademyNumber.text.toString().trim { it <= ' ' }.length > mobileMaxLength) || (etAcademyNumber.text.toString().trim { it <= ' ' }.length < mobileMinLength)) {
            ilAcademyNumber.error = getString(R.string.error_please_enter_phone_number)
            etAcademyNumber.requestFocus()
            return false
        }

        // Spinner position 0 counts as no ground type chosen.
        if (spinGroundType.selectedItemPosition == 0) {
            showBottomErrorBar(this, getString(R.string.error_Please_select_ground_type))
            return false
        }
        return true
    }

    /**
     * Handles results only when they are RESULT_OK, with one exception. A place picker that
     * returns any other result, for example when the user backs out, shows a non-cancelable
     * AddressDialogFragment instead.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == placePickerRequestCode && data != null) {
                // A picked place fills the address, the city name (reverse geocoding also sets
                // cityId), the primary number and placeId.
                selectedPlace = PlacePicker.getPlace(this, data)
                Logger.d(selectedPlace?.address)
                etAcademyAddress.setText(selectedPlace?.address)
                atCity.setText(getCityNameFromLocation(selectedPlace?.latLng))
                etAcademyNumber.setText(formatMobileNumber(selectedPlace?.phoneNumber?.toString() ?: ""))
                placeId = selectedPlace?.id
            } else if (requestCode == imagesRequestCode) {
                // The photo screen can ask this screen to close through the "isFinishActivity"
                // extra. Otherwise the details are fetched again so the media grid shows the
                // current uploads.
                if (data != null && data.hasExtra("isFinishActivity") && data.getBooleanExtra("isFinishActivity", false)) {
                    finish()
                } else
                    loadGroundDetails()

            } else if (requestCode == editorRequestCode) {
                if (data != null) {
                    if (data.hasExtra("extra_editor_text")) {
                        // Falls back to an empty string when the extras or the key are missing.
                        edtAboutAcademy.setHtml(data.extras?.getString("extra_editor_text", "") ?: "")

                    }
                }
            }

        } else if (requestCode == placePickerRequestCode) {
            val fragmentManager = supportFragmentManager
            val alertDialog = AddressDialogFragment.newInstance("")
            alertDialog.isCancelable = false
            alertDialog.show(fragmentManager, "fragment_alert")
        }
    }

    /**
     * Edit mode, where groundId is positive, reads the active flag, relabels the cancel button and
     * fetches the details. New grounds hide the photo section, because there is no id yet to
     * attach uploads to. The remaining setup runs in both modes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ground_registration)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.elevation = 0f
        title = getString(R.string.title_register_ground)
        groundId = intent.getIntExtra("extra_ground_id", 0)
        if (groundId > 0) {
            groundActive = intent.getIntExtra("extra_is_active", 0)
            intent.getIntExtra("extra_is_published", 0)

            btnSaveCancel.text = getString(R.string.save_for_later)
            loadGroundDetails()

        } else {
            layPhotos.visibility = View.GONE
        }

        // A single LengthFilter shared by both number fields caps typing at the country's maximum
        // length.
        val FilterArray = arrayOfNulls<InputFilter>(1)
        val currentCountry: Country?
        currentCountry = if (NorviRex.getApp().currentUser != null) {
            NorviRex.getApp().database.getCountry(NorviRex.getApp().currentUser!!.countryId)
        } else {
            NorviRex.getApp().database.getCountry(1)
        }
        if (currentCountry != null) {
            mobileMaxLength = currentCountry.mobileMaxLength
            mobileMinLength = currentCountry.mobileMinLength
        }

        FilterArray[0] = InputFilter.LengthFilter(mobileMaxLength)
        etAcademyNumber.filters = FilterArray
        etAcademyNumber2.filters = FilterArray


        // The picker opens only while the address is empty, so a filled address can still be
        // edited by hand. Without fine location permission, fine and coarse permission are
        // requested instead of opening the picker.
        etAcademyAddress.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus && Utils.isEmptyString(etAcademyAddress.text.toString())) {
                if (ContextCompat.checkSelfPermission(
                        this,
                        android.Manifest.permission.ACCESS_FINE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    val builder = PlacePicker.IntentBuilder()
                    startActivityForResult(builder.build(this), placePickerRequestCode)
                } else {
                    ActivityCompat.requestPermissions(
                        this, arrayOf(
                            android.Manifest.permission.ACCESS_FINE_LOCATION,
                            android.Manifest.permission.ACCESS_COARSE_LOCATION
                        ), 1
                    )
                }
            }
        }

        // Covers taps while the field already has focus, when the focus listener does not fire
        // again.
        etAcademyAddress.setOnClickListener {
            if (Utils.isEmptyString(etAcademyAddress.text.toString())) {
                if (ContextCompat.checkSelfPermission(
                        this,
                        android.Manifest.permission.ACCESS_FINE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    val builder = PlacePicker.IntentBuilder()
                    startActivityForResult(builder.build(this), placePickerRequestCode)
                } else {
                    ActivityCompat.requestPermissions(
                        this, arrayOf(
                            android.Manifest.permission.ACCESS_FINE_LOCATION,
                            android.Manifest.permission.ACCESS_COARSE_LOCATION
                        ), 1
                    )
                }
            }
        }
        val mGoogleApiClient = Places.getGeoDataClient(this)
        // May start the metadata sync and return before the autocomplete is set up.
        loadCities()

        recycleAcademyPhoto.isNestedScrollingEnabled = false
        // Wraps mediaList, so loadGroundDetails only has to refill the list and notify the
        // adapter.
        mediaAdapter = MediaAdapter(R.layout.raw_media, mediaList).apply {
            mediaFolder = "ground_media/"
        }
        recycleAcademyPhoto.layoutManager = GridLayoutManager(this, 2)
        recycleAcademyPhoto.adapter = mediaAdapter
        // Only the delete icon inside an item reacts; it removes that item through the adapter.
        recycleAcademyPhoto.addOnItemTouchListener(object : OnItemClickListener() {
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

        // Opens the same photo screen used after a save, and its result is handled the same way.
        tvAddPhoto.setOnClickListener {
            val intent = Intent(this, ServicesImagesActivityKt::class.java)
            intent.putExtra("extra_academy_id", groundId)
            intent.putExtra("extra_place_id", placeId)
            intent.putExtra("city_id", cityId)
            intent.putExtra("extra_type_ID", 3)
            startActivityForResult(intent, imagesRequestCode)
        }

        // Validation decides whether anything is sent, and groundId chooses between update and
        // create. The analytics event is logged on every tap, even when validation fails, and any
        // exception it throws is caught so the tap cannot crash the screen.
        btnSave.setOnClickListener {
            if (validateInput()) {
                if (groundId > 0) {
                    updateGround(true)
                } else {
                    createGround(true)
                }
            }
            try {
                Analytics.getInstance(this@RegisterGroundActivityKt).logEvent("ecosystem_register_next_click", "tabName", "GROUND")
            } catch (ee: Exception) {
                ee.printStackTrace()
            }

        }

        // Closes the screen without sending anything, in both new and edit modes.
        btnSaveCancel.setOnClickListener {
            finish()
            try {
                Analytics.getInstance(this@RegisterGroundActivityKt).logEvent("ecosystem_register_cancel_click", "tabName", "GROUND")
            } catch (ee: Exception) {
                ee.printStackTrace()
            }
        }

        // Sets the padding, the placeholder and a fixed 100 height for the description editor.
        edtAboutAcademy?.setPadding(10, 8, 10, 10)
        edtAboutAcademy?.setPlaceholder(getString(R.string.ground_about))
        edtAboutAcademy?.setEditorHeight(100)

        // Not editable in place; a tap opens the full text editor
        edtAboutAcademy?.setInputEnabled(false)

        // Since in-place input is disabled, any state change, such as a tap inside the editor,
        // opens the full text editor instead.
        edtAboutAcademy?.setOnDecorationChangeListener(object : RichEditor.OnDecorationChangeListener {
            override fun onStateChanged(text: String?, types: List<RichEditor.Type>?) {
                Logger.d("onStateChangeListener ")
                openDescriptionEditor()
            }
        })
    }

    override fun onConnectionFailed(result: ConnectionResult) {
    }

    /**
     * Hides the keyboard before closing on the toolbar's up button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == android.R.id.home) {
            Utils.hideKeyboard(this)
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The receiver is kept only while the screen is in the foreground. Setting it to null lets a
     * later loadCities call register a fresh one.
     */
    override fun onPause() {
        super.onPause()
        if (metadataSyncReceiver != null) {
            unregisterReceiver(metadataSyncReceiver)
            metadataSyncReceiver = null
        }
    }

    override fun onResume() {
        super.onResume()
        // A sync still running at the pause is listened for again; one that ended meanwhile
        // reloads the cities at once.
        if (metadataSyncReceiver == null && progressDialog?.isShowing == true) {
            metadataSyncReceiver = MetadataSyncReceiver()
            registerReceiver(metadataSyncReceiver, IntentFilter("intent_action_metadata_sync"))
            if (NorviRex.getApp().database.cities.size > 0) metadataSyncReceiver?.onReceive(this, intent)
        }
    }

    /**
     * Same request as updateGround but without groundId, so the server creates a new ground. On
     * success it stores the returned "ground_id", which is 0 if the key is absent, opens the photo
     * screen with it and finishes this screen. On failure it shows the server message.
     */
    private fun createGround(save: Boolean) {
        val groundRegistrationRequest: GroundRegistrationRequest
        if (selectedPlace != null) {
            groundRegistrationRequest = GroundRegistrationRequest(
                etAcademyName.text.toString(), etAcademyAddress.text.toString(),
                selectedPlace!!.latLng.latitude.toString(), selectedPlace!!.latLng.longitude.toString(), cityId,
                etContactName.text.toString(), etAcademyNumber.text.toString(), edtFeeDay.text.toString(), edtFeeNight.text.toString(),
                etAcademyNumber2.text.toString(), edtAboutAcademy.html, spinGroundType.selectedItem.toString(), selectedPlace!!.id
            )
        } else {
            groundRegistrationRequest = GroundRegistrationRequest(
                etAcademyName.text.toString(), etAcademyAddress.text.toString(),
                "", "", cityId,
                etContactName.text.toString(), etAcademyNumber.text.toString(), edtFeeDay.text.toString(), edtFeeNight.text.toString(),
                etAcademyNumber2.text.toString(), edtAboutAcademy.html, spinGroundType.selectedItem.toString(), placeId
            )
        }
        val dialog = Utils.showProgressDialog(this, getString(R.string.creating_ground), false)
        val apiCallback = object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                Utils.dismissProgressDialog(dialog)
                if (error != null) {
                    showBottomErrorBar(this@RegisterGroundActivityKt, error.message)
                } else {
                    val respObj = response!!.jsonObject
                    Logger.d("Response$respObj")
                    groundId = respObj.optInt("ground_id")

                    try {
                        val intent = Intent(this@RegisterGroundActivityKt, ServicesImagesActivityKt::class.java)
                        intent.putExtra("extra_academy_id", groundId)
                        intent.putExtra("extra_place_id", placeId)
                        intent.putExtra("city_id", cityId)
                        intent.putExtra("extra_type_ID", 3)
                        startActivityForResult(intent, imagesRequestCode)
                        finish()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        }

        ApiCallManager.enqueue("create_ground_registration", NorviRex.apiClient.addGround(Utils.getDeviceId(this), NorviRex.getApp().accessToken, groundRegistrationRequest), apiCallback)
    }

    /**
     * Returns the locality of the given location and selects the matching city id.
     */
    private fun getCityNameFromLocation(lat: LatLng?): String {
        // Returns an empty string when the location is null, when the geocoder finds no address,
        // or when the lookup throws. Only one address is requested, and cityId changes only when
        // that address has a non-empty locality.
        var cityName = ""
        if (lat != null) {
            val gcd = Geocoder(this, Locale.getDefault())
            try {
                val addresses = gcd.getFromLocation(lat.latitude, lat.longitude, 1)
                if (addresses.size > 0 && addresses[0] != null) {
                    val locality = addresses[0].locality
                    if (!Utils.isEmptyString(locality)) {
                        cityId = NorviRex.getApp().database.getCityIdByName(locality)
                    }
                    cityName = locality
                }
            } catch (ignored: Exception) {
            }

        }
        return cityName
    }

    private fun scrollToView(view: View) {
        // Posted so that the scroll runs after the pending layout pass, when view.bottom holds its
        // laid-out position in the scroll content.
        tournamentScrollView.post { tournamentScrollView.scrollTo(0, view.bottom) }
    }

    /**
     * Fetches the ground by groundId, with zero coordinates and groundActive, and fills every form
     * field from the response. It then rebuilds the media list. An error only dismisses the dialog
     * and leaves the form as it was.
     */
    private fun loadGroundDetails() {
        val dialog = Utils.showProgressDialog(this, getString(R.string.creating_tournament), false)

        ApiCallManager.enqueue(
            "get_coach_detail",
            NorviRex.apiClient.getGroundDetail(Utils.getDeviceId(this), NorviRex.getApp().accessToken, groundId, 0.0, 0.0, groundActive),
            object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                    dialog.dismiss()

                    if (error != null) {
                        Logger.d("getCoachDetail $error")
                        return
                    }
                    Logger.d("getCoachDetail $response")
                    val obj = response!!.data as JsonObject

                    if (obj != null) {
                        try {
                            val groundObj = JSONObject(obj.toString())
                            etAcademyAddress.setText(groundObj.optString("address"))
                            val groundName = groundObj.optString("name")
                            placeId = groundObj.optString("place_id")
                            val groundType = groundObj.optString("ground_type")
                            etAcademyName.setText(groundName)
                            title = groundName

                            // The ground type is matched to the spinner by exact string against
                            // the ground_type array.
                            val array = resources.getStringArray(R.array.ground_type)
                            spinGroundType.setSelection(array.indexOf(groundType))
                            etAcademyNumber.setText(groundObj.optString("primary_mobile"))
                            etAcademyNumber2.setText(groundObj.optString("secondary_mobile"))
                            etContactName.setText(groundObj.optString("contact_person_name"))
                            edtAboutAcademy.setHtml(groundObj.optString("description"))
                            cityId = groundObj.optInt("city_id")
                            atCity.setText(groundObj.optString("city_name"))

                            // Only the part before the first "/" is shown. For example, "500/hr"
                            // becomes "500", and a value with no slash is shown whole.
                            val dayPrice = groundObj.optString("day_price")
                            val nightPrice = groundObj.optString("night_price")
                            if (!Utils.isEmptyString(dayPrice)) {
                                edtFeeDay.setText(dayPrice.split("/").first())
                            }
                            if (!Utils.isEmptyString(nightPrice)) {
                                edtFeeNight.setText(nightPrice.split("/").first())
                            }
                            if (!Utils.isEmptyString(groundObj.optString("latitude"))) {
                                latitude = groundObj.optDouble("latitude")
                            }
                            if (!Utils.isEmptyString(groundObj.optString("longitude"))) {
                                longitude = groundObj.optDouble("longitude")
                            }

                            // getJSONArray throws if "media" is missing. That exception is caught
                            // below, which leaves the media list and photo section untouched while
                            // the fields above are already filled.
                            val media = groundObj.getJSONArray("media")
                            // Details are reloaded after returning from the images screen
                            mediaList.clear()

                            if (media != null) {
                                for (i in 0 until media.length()) {
                                    val mediaJson = media.getJSONObject(i)
                                    val url = mediaJson.optString("media")
                                    // Entries whose URL contains "default" are skipped, so they
                                    // are never shown or deletable.
                                    if (url.contains("default"))
                                        continue
                                    val mediaItem = Media(
                                        mediaJson.optInt("media_id"),
                                        mediaJson.optString("media_type"),
                                        mediaJson.optString("media"),
                                        mediaJson.optString("uploaded_by"),
                                        "",
                                        mediaJson.optString("orientation")
                                    )
                                    mediaItem.setIsPhoto(1)
                                    mediaList.add(mediaItem)
                                }
                            }

                            // The photo section is visible only when at least one media item
                            // remains after filtering.
                            if (mediaList.size > 0) {
                                layPhotos.visibility = View.VISIBLE
                                recycleAcademyPhoto.visibility = View.VISIBLE
                                mediaAdapter.notifyDataSetChanged()
                            } else {
                                layPhotos.visibility = View.GONE
                                mediaAdapter.notifyDataSetChanged()
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    }
                }
            })
    }

    /**
     * Runs when the sync service sends its broadcast and ignores it once the screen is finishing.
     * It dismisses the dialog and calls loadCities again. If the table is still empty, that call
     * restarts the sync and shows the dialog again, but does not register a second receiver.
     */
    internal inner class MetadataSyncReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (!isFinishing) {
                if (progressDialog != null) {
                    progressDialog?.dismiss()
                }
                loadCities()
            }
        }
    }
}
