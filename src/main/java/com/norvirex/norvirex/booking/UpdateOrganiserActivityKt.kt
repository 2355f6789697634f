/*
 * Lets the user edit a tournament organiser's profile: name, cities, a note, a contact flag and a
 * photo. onCreate takes the organiser from an intent extra or fetches it by ecosystemId. It then
 * loads cities from the local database, or starts a metadata sync and waits for its broadcast when
 * the table is empty, and wires up the picker, cropper and view listeners. Tapping update checks
 * the form and sends the details. If a cropped photo exists, it is uploaded next, and the activity
 * finishes with RESULT_OK only after the last call succeeds. The fields organiser, cities and
 * selectedFilePath are shared across these steps.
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
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.MultiAutoCompleteTextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.MetaDataIntentService
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.request.ProgressRequestBody
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.BookGroundModel
import com.norvirex.norvirex.model.City
import com.google.gson.JsonObject

import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.search.AddPlayerListener
import app.util.AppConstants
import app.util.CricUtils
import app.util.FeatureUtils
import app.util.PrefsHelper
import app.core.media.ImageCropper
import app.core.media.ImageCropper.CropCallback
import app.core.media.ImageCropper.CropResult
import app.core.media.ImagePicker
import app.core.media.ImagePicker.ImagePickListener
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.activity_update_organiser.*

import java.io.File
import java.util.ArrayList

import org.json.JSONException

/**
 * The AddPlayerListener overrides below receive callbacks from the photo picker dialog that
 * showPhotoPickerDialog opens.
 */
class UpdateOrganiserActivityKt : BaseActivity(), AddPlayerListener {
    private var imagePicker: ImagePicker? = null
    private var imageCropper: ImageCropper? = null
    /**
     * Holds the image returned by the picker while it waits for cropping, and is cleared when the
     * cropper reports back.
     */
    private var selectedFile: File? = null
    /**
     * Set only after a successful crop. Whether it is empty decides if updateOrganiserDetails goes
     * on to uploadProfilePhoto.
     */
    private var selectedFilePath: String? = null
    private var cityAdapter: ArrayAdapter<String>? = null
    private var organiser: BookGroundModel? = null
    /**
     * Non-null only while registered. onPause unregisters it and sets it to null so that onResume
     * can register it again.
     */
    private var syncReceiver: MetaDataSyncReceiver? = null
    /**
     * A showing dialog marks a metadata sync that is still being waited for. onResume relies on
     * this.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Lets onRequestPermissionsResult tell this camera request apart from requests made by
     * imagePicker, which are passed on to it.
     */
    private val permissionRequestCode = 23
    private var ecosystemId: Int? = 0
    /**
     * Replaced by the database list in loadCities. getCityIds reads it to map entered names to
     * ids.
     */
    private var cities: ArrayList<City>? = ArrayList()

    /**
     * Opens a confirm dialog. Only a click on the view with id btnAction asks the system for
     * CAMERA, and the answer comes back to onRequestPermissionsResult under permissionRequestCode.
     */
    fun requestCameraPermission() {
        val listener = View.OnClickListener { v ->
            when (v.id) {
                com.norvirex.bermudaCricket.R.id.btnAction -> ActivityCompat.requestPermissions(
                    this@UpdateOrganiserActivityKt,
                    arrayOf(Manifest.permission.CAMERA),
                    permissionRequestCode
                )
            }
        }
        CricUtils.showConfirmDialog(
            this@UpdateOrganiserActivityKt, R.drawable.camera_graphic,
            getString(R.string.permission_title),
            getString(R.string.camera_permission_msg),
            getString(R.string.im_ok),
            getString(R.string.not_now),
            listener,
            false
        )
    }

    private fun showPhotoPickerDialog() {
        // The activity is passed as the second argument, and its AddPlayerListener overrides
        // (onPickImageClick, onRetryPermission) are implemented below.
        CricUtils.showPhotoPicker(
            this@UpdateOrganiserActivityKt,
            this,
            false,
            getString(R.string.title_select_photo)
        )
    }

    /**
     * Has two outcomes. An empty city table starts a sync and returns, and MetaDataSyncReceiver
     * later calls this method again. A filled table builds the autocomplete adapter for atCity.
     */
    private fun loadCities() {
        cities = NorviRex.getApp().database.cities
        if (cities != null && cities!!.size == 0) {
            // No cities stored yet: force a metadata sync and wait for its broadcast
            val preference = PrefsHelper.getPrefs(this, AppConstants.PREF_NAME)
            preference.putLong("sync_date_time", 0)
            val downloadIntent = Intent(
                this,
                MetaDataIntentService::class.java
            )
            // From API 26, a service started from the app has to go through
            // startForegroundService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(downloadIntent)
            } else {
                startService(downloadIntent)
            }
            progressDialog =
                CricUtils.showProgressDialog(
                    this@UpdateOrganiserActivityKt,
                    getString(R.string.loadin_meta_data),
                    false
                )
            // The guard keeps a second call through the empty branch from registering another
            // receiver.
            if (syncReceiver == null) {
                syncReceiver =
                    MetaDataSyncReceiver()
                registerReceiver(syncReceiver, IntentFilter("intent_action_metadata_sync"))
            }
            // Returning here means no adapter is built from an empty list. The adapter is built on
            // the next call, made after the sync broadcast.
            return
        }
        Logger.d("city size " + cities!!.size)

        val cityArray = cities!!
        // The names keep the same order as cities. Matching back to ids in getCityIds is done by
        // name, though, not by position.
        val cityNamesArray = Array(cityArray.size) { i -> cityArray[i].cityName }

        cityAdapter = ArrayAdapter(
            this@UpdateOrganiserActivityKt,
            R.layout.raw_autocomplete_city_item,
            cityNamesArray
        )

        atCity.threshold = 0
        atCity.setAdapter(cityAdapter)
        // CommaTokenizer completes only the token under the cursor and ends it with ", ", so
        // several cities can be entered in one field.
        atCity.setTokenizer(MultiAutoCompleteTextView.CommaTokenizer())
        // Focus and click both open the dropdown at once, so a city can be chosen without typing
        // first.
        atCity.onFocusChangeListener = View.OnFocusChangeListener { v, _ ->
            (v as com.norvirex.android.view.MultiAutoCompleteTextView).showDropDown()
        }
        atCity.setOnClickListener { v ->
            (v as com.norvirex.android.view.MultiAutoCompleteTextView).showDropDown()
        }
    }

    fun setOrganiser(organiser: BookGroundModel?) {
        this.organiser = organiser
    }

    /**
     * Needs a non-null organiser. The phone number is shown read-only.
     */
    private fun populateFields() {
        etName.setText(organiser!!.name)
        etPhoneNumber.setText(organiser?.getpMobile())
        etPhoneNumber.isEnabled = false
        // The trailing ", " ends the stored cities as a finished token, so the next entry starts a
        // new one.
        atCity.setText("${organiser?.cities}, ")
        edtAboutCoach.setText(organiser?.description)
        // The box is ticked only when isAllowContact is exactly 1.
        cbContact.isChecked = organiser?.isAllowContact == 1
        CricUtils.loadImage(
            this@UpdateOrganiserActivityKt,
            organiser!!.profilePhoto,
            imgVPlayerProfilePicture,
            true,
            true,
            -1,
            false,
            null,
            "m",
            "tournament_organizer/"
        )
    }

    /**
     * Called from checkCameraPermission or onRequestPermissionsResult only once CAMERA is granted.
     * The size is set before capture, and the result reaches the picker through onActivityResult.
     */
    fun startCameraCapture() {
        imagePicker!!.setSize(1000, 1000)
        imagePicker!!.takePhoto(this@UpdateOrganiserActivityKt)
    }

    /**
     * The details are sent before the photo because the upload is tied to the organiser's
     * serviceId. With city_ids, typed names that do not match a known city are left out.
     */
    private fun updateOrganiserDetails() {
        val requestParam = JsonObject()
        requestParam.addProperty("tournament_organizer_id", organiser!!.serviceId)
        requestParam.addProperty("name", etName.text.toString())
        requestParam.addProperty("city_ids", getCityIds())
        requestParam.addProperty("note", edtAboutCoach.text.toString())
        requestParam.addProperty("is_allow_contact", if (cbContact.isChecked) 1 else 0)

        Logger.d("request $requestParam")
        // Each path of the callback dismisses this dialog before doing anything else.
        val dialog = CricUtils.showLoadingDialog(this@UpdateOrganiserActivityKt, true)
        ApiClient.enqueue(
            "updateCoachDetail",
            NorviRex.apiClient.updateTournamentOrganizer(
                CricUtils.getUserToken(this@UpdateOrganiserActivityKt),
                NorviRex.getApp().accessToken, requestParam
            ),
            object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                    CricUtils.dismissDialog(dialog)
                    // On error the activity stays open with the form as it is, so the user can try
                    // again.
                    if (err != null) {
                        FeatureUtils.showBottomSuccessBar(
                            this@UpdateOrganiserActivityKt,
                            err.message
                        )
                        return
                    }

                    val jsonElement = response!!.jsonObject
                    Logger.d("updateCoachDetail Response$jsonElement")
                    CricUtils.showToast(
                        this@UpdateOrganiserActivityKt,
                        jsonElement.optString("message"), 2, false
                    )
                    // Upload the new photo only if one was picked
                    if (CricUtils.isNullOrEmpty(selectedFilePath)) {
                        setResult(RESULT_OK)
                        finish()
                    } else {
                        // Uses the same serviceId that was sent as tournament_organizer_id above.
                        uploadProfilePhoto(getOrganiser()!!.serviceId)
                    }
                }
            })
    }

    /**
     * Sends the cropped file as a multipart part with only the organizer id filled among the
     * optional fields. The access token is null when the user is logged out. A failure here leaves
     * the activity open after the details have already been saved.
     */
    private fun uploadProfilePhoto(organizerId: Int) {
        val imagePart = ProgressRequestBody.createMultipartBodyPart(File(selectedFilePath), null)
        val dialog = CricUtils.showLoadingDialog(this@UpdateOrganiserActivityKt, true)

        ApiClient.enqueue("upload_media",
            NorviRex.apiClient.uploadMedia(
                CricUtils.getUserToken(this),
                if (NorviRex.getApp().isUserLoggedOut) null else NorviRex.getApp().currentUser!!.accessToken,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                organizerId,
                imagePart
            ), object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                    CricUtils.dismissDialog(dialog)
                    if (err != null) {
                        Logger.d("err $err")
                        FeatureUtils.showBottomSuccessBar(this@UpdateOrganiserActivityKt, err.message)
                        return
                    }


                    // The response data is cast to JsonObject and only logged, so its content
                    // affects nothing else.
                    val jsonObject = response!!.data as JsonObject
                    Logger.d("JSON $jsonObject")
                    setResult(Activity.RESULT_OK)
                    finish()

                }
            }
        )
    }

    /**
     * The checks run in order and stop at the first failure, which gets its error text and focus.
     * The trim lambda treats every char up to space as whitespace. A name of three spaces trims to
     * empty and fails the first check, so phone and city are not checked.
     */
    private fun isFormValid(): Boolean {
        var valid = true
        if (TextUtils.isEmpty(etName.text.toString().trim { it <= ' ' })) {
            input_playerName.error = getString(R.string.error_please_enter_name)
            etName.requestFocus()
            valid = false
        } else if (!CricUtils.isValidName(etName.text.toString().trim { it <= ' ' })) {
            input_playerName.error = getString(R.string.error_please_valid_name)
            etName.requestFocus()
            valid = false
        } else if (!CricUtils.isValidPhone(etPhoneNumber.text.toString())) {
            ilPhoneNumber.error = getString(R.string.error_please_enter_phone_number)
            etPhoneNumber.requestFocus()
            valid = false
        } else if (TextUtils.isEmpty(atCity.text.toString().trim { it <= ' ' })) {
            ilCity.error = getString(R.string.error_Please_enter_city_town)
            atCity.requestFocus()
            valid = false
        }

        return valid
    }

    override fun onRefresh() {
    }

    /**
     * Gallery images are requested at the same 1000 by 1000 size as camera captures.
     */
    override fun onPickImageClick() {
        imagePicker!!.setSize(1000, 1000)
        imagePicker!!.pickFromGallery(this)
    }

    /**
     * Runs the permission check again: the camera opens if permission is now granted, otherwise
     * the explanation dialog is shown again.
     */
    override fun onRetryPermission() {
        checkCameraPermission()
    }

    override fun onCloseRequest() {
        // no-op
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are dropped here. Every OK result is handed to both helpers.
        if (resultCode == RESULT_OK) {
            imagePicker!!.onActivityResult(requestCode, resultCode, data)
            imageCropper!!.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Fields are filled before loadCities, which may start a sync. initMediaHelpers runs here so
     * imagePicker and imageCropper exist before any restore, result or click handler uses them
     * with !!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update_organiser)
        title = getString(R.string.edit_profile)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        val elevation = 0f
        supportActionBar!!.setElevation(elevation)
        if (intent.hasExtra("ORGANIZER")) {
            organiser = intent.getParcelableExtra<BookGroundModel>("ORGANIZER")
            populateFields()
        } else if (intent.hasExtra("ecosystemId")) {
            // Falls back to 0 when the extra is present but unreadable.
            ecosystemId = intent?.extras?.getInt("ecosystemId", 0)
            fetchOrganiserDetails()
        }

        loadCities()
        initMediaHelpers()
        setupListeners()

    }

    /**
     * Home hides the keyboard and closes the screen, then still returns the superclass result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                CricUtils.hideKeyboard(this@UpdateOrganiserActivityKt)
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // Unregistering while paused stops broadcasts from reaching a screen that is not visible.
        // Setting the field to null lets onResume re-register.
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
            syncReceiver = MetaDataSyncReceiver()
            registerReceiver(syncReceiver, IntentFilter("intent_action_metadata_sync"))
            // The activity's own intent is only a placeholder argument, since the receiver ignores
            // its intent. This handles a sync that finished while the receiver was unregistered.
            if (NorviRex.getApp().database.cities.size > 0) syncReceiver?.onReceive(this, intent)
        }
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Requests with other codes belong to imagePicker and are passed on to it.
        if (requestCode == permissionRequestCode) {
            // One permission was requested, so a single granted result is required. An empty
            // result array, as from a cancelled request, counts as a denial.
            if (grantResults.size == 1
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
            ) {
                startCameraCapture()
            } else {
                FeatureUtils.showBottomSuccessBar(
                    this@UpdateOrganiserActivityKt,
                    "You need to grant camera permission to use camera"
                )
            }
        } else {
            imagePicker!!.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Restores the picker and cropper state that onSaveInstanceState wrote, so a capture or crop
     * in progress survives the activity being recreated.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Restore state members from saved instance
        imagePicker!!.onRestoreInstanceState(savedInstanceState)
        imageCropper!!.onRestoreInstanceState(savedInstanceState)
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        imagePicker!!.onSaveInstanceState(savedInstanceState)
        imageCropper!!.onSaveInstanceState(savedInstanceState)
    }

    fun setupListeners() {
        // After the tokenizer inserts the chosen city, the field is rewritten without duplicates.
        // For example, "Pune, Delhi, Pune, " becomes "Pune, Delhi, ".
        atCity.setOnItemClickListener { parent, view, position, id ->
            val cList = ArrayList<String>()
            cList.addAll(getEnteredCitiesList())
            setCityField(cList)

        }

        tvAddPhoto.setOnClickListener {
            showPhotoPickerDialog()
        }

        imgVPlayerProfilePicture.setOnClickListener {
            showPhotoPickerDialog()
        }

        btnUpdate.setOnClickListener {
            if (isFormValid()) {
                updateOrganiserDetails()
            }
        }

        btnCancel.setOnClickListener { finish() }

        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed. Any failure to start it, such as no dialer app, shows the not-supported message.
        tvContact.setOnClickListener {
            try {
                val intent = Intent(
                    Intent.ACTION_DIAL,
                    Uri.parse("tel:" + getString(R.string.cric_contact))
                )
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                FeatureUtils.showBottomSuccessBar(
                    this@UpdateOrganiserActivityKt,
                    getString(R.string.error_device_not_supported)
                )
            }
        }
    }

    /**
     * An inner class, so it can reach progressDialog and loadCities. If the table is still empty,
     * loadCities starts another sync and shows a new dialog.
     */
    inner class MetaDataSyncReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Skipped when the activity is finishing, so no dialog or view of a closing screen is
            // touched.
            if (!isFinishing) {
                if (progressDialog != null) {
                    progressDialog!!.dismiss()
                }
                loadCities()
            }
        }
    }

    fun checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED
        ) {
            requestCameraPermission()
        } else {
            startCameraCapture()
        }
    }

    fun getOrganiser(): BookGroundModel? {
        return organiser
    }

    /**
     * Trims the text, splits on commas with any spacing around them, drops trailing empty tokens
     * and removes exact duplicates in first-seen order. "Pune, Delhi,pune , Delhi, " gives [Pune,
     * Delhi, pune], because the duplicate check is case-sensitive.
     */
    private fun getEnteredCitiesList(): Collection<String> {
        val cityList = atCity.text.toString().trim { it <= ' ' }.split(Regex("\\s*,\\s*"))
            .dropLastWhile { it.isEmpty() }.toList()
        val newCityList: MutableList<String> = ArrayList(cityList)
        Logger.d("list before sort $newCityList")

        // remove duplicate name
        val tmp: MutableList<String> = ArrayList()
        for (city in newCityList) {
            if (!tmp.contains(city)) tmp.add(city)
        }
        Logger.d("list after sort $tmp")
        return tmp
    }

    // Comma-separated ids of the entered cities that match a known city name
    fun getCityIds(): String {
        var cityId = ""
        // Same parsing as getEnteredCitiesList but without removing duplicates, so a name typed
        // twice yields its id twice.
        val cityList = atCity.text.toString().trim { it <= ' ' }.split(Regex("\\s*,\\s*"))
            .dropLastWhile { it.isEmpty() }.toList()
        val newCityList: MutableList<String> = ArrayList(cityList)
        // Each name takes the id of the first city whose name matches ignoring case, and names
        // with no match add nothing. With Pune=4 and Delhi=7, "pune, Delhi, Goa" gives "4,7" when
        // no city is named Goa.
        for (str in newCityList) {
            for (city in cities!!) {
                if (str.equals(city.cityName, true)) {
                    cityId = if (cityId.isEmpty()) {
                        city.pkCityId.toString()

                    } else {
                        "$cityId,${city.pkCityId}"
                    }
                    break
                }
            }
        }
        return cityId
    }

    /**
     * Needs ecosystemId from the intent. On success it replaces organiser with a fresh model
     * filled from the response JSON and fills the form. The loading dialog is dismissed on every
     * path.
     */
    fun fetchOrganiserDetails() {
        val dialog = CricUtils.showLoadingDialog(this@UpdateOrganiserActivityKt, true)
        ApiClient.enqueue("getTournamentOrganizerDetails",
            NorviRex.apiClient.getTournamentOrganizerDetail(
                CricUtils.getUserToken(this), NorviRex.getApp().accessToken, ecosystemId!!
            ), object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                    if (err != null) {
                        CricUtils.dismissDialog(dialog)
                        Logger.d("err $err")
                        FeatureUtils.showBottomSuccessBar(this@UpdateOrganiserActivityKt, err.message)
                        return
                    }

                    Logger.d("getTournamentOrganizerDetails $response")

                    val jsonObject = response!!.jsonObject

                    if (jsonObject == null) {
                        CricUtils.dismissDialog(dialog)
                        FeatureUtils.showBottomSuccessBar(
                            this@UpdateOrganiserActivityKt,
                            "Please try again."
                        )
                        return
                    }

                    // Errors from parsing or filling the form are only logged, and control still
                    // reaches the dismiss below.
                    try {
                        setOrganiser(BookGroundModel())
                        getOrganiser()?.setTournamentData(jsonObject)
                        populateFields()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    CricUtils.dismissDialog(dialog)
                }
            }
        )
    }

    /**
     * Links the two helpers in a chain: a picked image goes to the cropper as an 800 by 800 square
     * crop, and a successful crop sets selectedFilePath and shows a preview. Must run before any
     * lifecycle method that uses them with !!.
     */
    fun initMediaHelpers() {
        imagePicker = ImagePicker(this)
        imagePicker!!.setListener(object : ImagePickListener {
            override fun onSuccess(imagePath: String) {
                if (!CricUtils.isNullOrEmpty(imagePath)) {
                    selectedFile = File(imagePath)
                    Logger.d("mCurrentSelectFile ", "- $selectedFile")
                    imageCropper!!.setAspectOutputSize(800, 800)
                    imageCropper!!.setAspectRatio(1, 1)
                    imageCropper!!.setCropping(true)
                    imageCropper!!.startCrop(selectedFile)
                } else {
                    FeatureUtils.showBottomSuccessBar(
                        this@UpdateOrganiserActivityKt,
                        "select image file error"
                    )
                }
            }

            override fun onError() {
                FeatureUtils.showBottomSuccessBar(
                    this@UpdateOrganiserActivityKt,
                    "select image file error"
                )
            }
        })

        imageCropper = ImageCropper(this)
        imageCropper!!.setCallback(object : CropCallback {
            override fun onCropResult(
                cropResult: CropResult?,
                originalFile: File?,
                croppedFile: File?,
                croppedFileUri: Uri?
            ) {
                selectedFile = null
                // Only success changes selectedFilePath. Other results keep the path from an
                // earlier successful crop, and results other than the three named ones show
                // nothing.
                if (cropResult == CropResult.success) {
                    if (croppedFileUri != null && !CricUtils.isNullOrEmpty(croppedFileUri.toString())) {
                        selectedFilePath = croppedFileUri.path
                        CricUtils.loadImageFromUri(
                            this@UpdateOrganiserActivityKt,
                            croppedFileUri,
                            imgVPlayerProfilePicture,
                            true,
                            true
                        )
                    }
                } else if (cropResult == CropResult.error_illegal_input_file) {
                    FeatureUtils.showBottomSuccessBar(
                        this@UpdateOrganiserActivityKt,
                        "input file error"
                    )
                } else if (cropResult == CropResult.error_illegal_out_file) {
                    FeatureUtils.showBottomSuccessBar(
                        this@UpdateOrganiserActivityKt,
                        "output file error"
                    )
                }
            }
        })
    }

    /**
     * Joins the trimmed names, each followed by ", ", and puts the cursor at the end. ["Pune",
     * "Delhi"] gives "Pune, Delhi, " with the selection at 13, ready for the next token.
     */
    private fun setCityField(cList: ArrayList<String>) {
        Logger.d("remove list $cList")
        val cityName = StringBuilder()
        for (city in cList) {
            val c = city.trim { it <= ' ' }
            cityName.append(c).append(", ")
        }

        atCity.setText(cityName.toString())
        atCity.setSelection(cityName.toString().length)
        Logger.d("remove duplicate $cityName")
    }
}
