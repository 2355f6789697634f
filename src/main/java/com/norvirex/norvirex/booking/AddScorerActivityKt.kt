/*
 * Lets a user register as a scorer or edit an existing scorer profile, with a cropped profile
 * photo, a country-limited phone number, a city picked from local metadata and fee fields. When
 * Done is pressed the form is validated, then sent as a create or an update request; if a photo
 * was picked, a media upload follows that uses the service id from the first step. The photo comes
 * from a camera or gallery picker whose file goes to a square cropper, and only the cropper's
 * output path is uploaded. If no cities are stored yet, a metadata sync service is started and a
 * broadcast receiver reloads the city field when it ends; onPause and onResume keep that receiver
 * registered only while the activity is in the foreground.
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
import android.text.InputFilter
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.MetaDataIntentService
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.request.AddUmpireRequest
import com.norvirex.norvirex.api.request.ProgressRequestBody
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.BookGroundModel
import com.norvirex.norvirex.model.City
import com.norvirex.norvirex.model.Country
import com.google.gson.JsonObject

import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.search.AddPlayerListener
import app.search.Analytics
import app.util.AppConstants
import app.util.AppUtils
import app.util.FeatureUtils
import app.util.PrefsHelper

import app.core.media.ImageCropper
import app.core.media.ImagePicker
import com.orhanobut.logger.Logger

import java.io.File

import kotlinx.android.synthetic.main.activity_add_scorer.*

import okhttp3.MultipartBody

import org.json.JSONException
import org.json.JSONObject

/**
 * Also acts as the listener for the image source dialog, so gallery and camera choices come back
 * through onGalleryClick and onCameraClick.
 */
class AddScorerActivityKt : BaseActivity(), AddPlayerListener {
    private var imagePicker: ImagePicker? = null
    private var imageCropper: ImageCropper? = null
    /**
     * The raw picked file, held only until the cropper reports back; the crop callback clears it.
     */
    private var selectedFile: File? = null
    /**
     * Local path of the cropped photo; a non-empty value is what makes createScorer and
     * updateScorer go on to uploadMedia.
     */
    private var photoPath: String? = null
    /**
     * Zero means no city has been resolved; it is set only by a suggestion click, the logged-in
     * user's defaults or a loaded profile, not by typing.
     */
    private var cityId = 0
    private var syncReceiver: ScorerSyncReceiver? = null
    private var progressDialog: ProgressDialog? = null
    /**
     * Taken from the is_tournament_edit extra; it decides the title, whether a profile is fetched,
     * whether a photo is required and where a successful upload leads.
     */
    private var isEditMode = false
    /**
     * Non-null only after a profile loaded and parsed; the Done button uses it, not isEditMode, to
     * choose between update and create.
     */
    private var scorer: BookGroundModel? = null
    lateinit var cities: ArrayList<City>
    private val PERMISSION_REQUEST_CODE = 23
    /**
     * Both bounds default to 10 and are replaced by the user's country limits in onCreate.
     */
    private var mobileMaxLength = 10
    private var mobileMinLength = 10

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_scorer)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.elevation = 0f

        title = getString(R.string.title_add_scorer)

        // Country 1 is the fallback when no user is signed in; its phone length limits are then
        // used.
        var countryId = 1
        if (NorviRex.getApp().currentUser != null) {
            countryId = NorviRex.getApp().currentUser!!.countryId
        }
        val country: Country? = NorviRex.getApp().getDatabase().getCountryById(countryId)
        if (country != null) {
            mobileMaxLength = country.mobileMaxLength
            mobileMinLength = country.mobileMinLength
        }

        val filerArray = arrayOfNulls<InputFilter>(1)
        // Caps typing at the maximum length; the minimum is checked only in validateInput.
        filerArray[0] = InputFilter.LengthFilter(mobileMaxLength)
        etPhoneNumber.filters = filerArray

        // The pickers must exist before any callback, save or restore method runs, since those use
        // them with !!.
        initPickers()
        setupCityField()

        if (intent.hasExtra("is_tournament_edit")) {
            isEditMode = intent.extras?.getBoolean("is_tournament_edit") ?: false
        }

        if (isEditMode) {
            title = getString(R.string.my_scorer_profile)
            loadScorerProfile()
        }

        tvAddPhoto.setOnClickListener {
            selectPhoto()
        }
        imgVPlayerProfilePicture.setOnClickListener {
            selectPhoto()
        }
        btnDone.setOnClickListener {
            if (validateInput()) {
                // A profile fetch that failed or has not returned yet leaves scorer null, so even
                // in edit mode this can send a create request.
                if (scorer == null) {
                    createScorer()
                } else {
                    updateScorer()
                }

                // The event is logged after the request is queued, and any analytics exception is
                // swallowed so it cannot affect the submit.
                try {
                    val analytics = Analytics.getInstance(this@AddScorerActivityKt)
                    analytics.logEvent("ecosystem_register_next_click", "tabName", "SCORER")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }


        // This button closes the form without saving; the event it logs is the cancel event.
        btnSaveAndAdd.setOnClickListener {
            finish()

            try {
                val analytics = Analytics.getInstance(this@AddScorerActivityKt)
                analytics.logEvent("ecosystem_register_cancel_click", "tabName", "SCORER")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // New registrations start from the signed-in user's name, mobile and city, so cityId is
        // already valid without picking a suggestion.
        if (!NorviRex.getApp().isUserLoggedOut && !isEditMode) {
            val user = NorviRex.getApp().currentUser
            edt_playerName.setText(user.name)
            etPhoneNumber.setText(user.mobile)
            cityId = user.cityId
            atCity.setText(NorviRex.getApp().database.getCityNameById(user.cityId))
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Only the camera request started by requestCameraPermission uses this code; a single
            // granted result goes straight on to the camera.
            PERMISSION_REQUEST_CODE -> {
                if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    startImagePicker()
                else
                    FeatureUtils.showBottomSuccessBar(this@AddScorerActivityKt, "You need to grant camera permission to use camera")
            }
            else -> {
                // Any other request code is assumed to belong to the image picker and is passed on
                // to it.
                imagePicker!!.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }

    private fun populateForm() {
        edt_playerName.setText(scorer!!.name)
        atCity.setText(scorer!!.cityName)
        cityId = scorer!!.cityId

        // Read but not used; updateScorer reads the service id from scorer again.
        val serviceId = scorer!!.serviceId

        etPhoneNumber.setText(scorer!!.getpMobile())
        edtMatches.setText(scorer!!.matchCount)
        edtMonths.setText(scorer!!.pricePerMatch)
        edtDay.setText(scorer!!.pricePerDay)
        edtExp.setText(scorer!!.experience)

        // Shows the stored photo; photoPath stays empty, so an edit without a new photo skips the
        // upload.
        AppUtils.loadProfileImage(this, scorer!!.profilePhoto, imgVPlayerProfilePicture, false, false, -1, false, null, "s", "services_media/")
    }

    /**
     * Checks run in order and stop at the first failure, which either marks the field and focuses
     * it or shows a bottom bar.
     */
    private fun validateInput(): Boolean {
        // A photo is required only outside edit mode, because an edited profile already has a
        // stored one.
        if (AppUtils.isEmptyString(photoPath) && !isEditMode) {
            val message = getString(R.string.error_Please_add_profile_photo)
            FeatureUtils.showBottomSuccessBarWithTitle(this@AddScorerActivityKt, "", message)
            return false
        } else if (TextUtils.isEmpty(edt_playerName.text.toString().trim { it <= ' ' })) {
            input_playerName.error = getString(R.string.error_please_enter_name)
            edt_playerName.requestFocus()
            return false
        } else if (!AppUtils.isValidName(edt_playerName.text.toString().trim { it <= ' ' })) {
            input_playerName.error = getString(R.string.error_please_valid_name)
            edt_playerName.requestFocus()
            return false
        } else if (!AppUtils.isValidPhoneNumber(etPhoneNumber.text.toString())) {
            ilPhoneNumber.error = getString(R.string.error_please_enter_phone_number)
            etPhoneNumber.requestFocus()
            return false
        } else if (etPhoneNumber.text.toString().trim { it <= ' ' }.length > mobileMaxLength || (etPhoneNumber.text.toString().trim { it <= ' ' }.length < mobileMinLength)) {
            // Phone number length must lie within the country's allowed range
            ilPhoneNumber.error = getString(R.string.error_please_enter_phone_number)
            etPhoneNumber.requestFocus()
            return false
        } else if (TextUtils.isEmpty(atCity.text.toString().trim { it <= ' ' })) {
            ilCity.error = getString(R.string.error_Please_enter_city_town)
            atCity.requestFocus()
            return false
        } else if (cityId == 0) {
            val message = getString(R.string.error_Please_enter_valid_city_town)
            FeatureUtils.showBottomSuccessBarWithTitle(this@AddScorerActivityKt, "", message)
            return false
        }  else if (TextUtils.isEmpty(edtMonths.text.toString().trim { it <= ' ' })) {
            val message = getString(R.string.error_Please_enter_fee_match)
            FeatureUtils.showBottomSuccessBarWithTitle(this@AddScorerActivityKt, "", message)
            return false
        } else if (TextUtils.isEmpty(edtDay.text.toString().trim { it <= ' ' })) {
            val message = getString(R.string.error_Please_enter_fee_day)
            FeatureUtils.showBottomSuccessBarWithTitle(this@AddScorerActivityKt, "", message)
            return false
        }

        return true
    }

    private fun createScorer() {
        val name = edt_playerName.text.toString()
        val matches = edtMatches.text.toString()
        val months = edtMonths.text.toString()
        val day = edtDay.text.toString()
        val mobile = etPhoneNumber.text.toString()
        val experience = edtExp.text.toString()
        // Service id 0 marks a new entry; updateScorer sends the loaded profile's id in the same
        // position.
        val umpireRequest = AddUmpireRequest(name, cityId, 0, mobile, matches, months, day, experience, 2)

        // The dialog is dismissed first thing in the callback, on both error and success.
        val dialog = AppUtils.showProgressDialog(this@AddScorerActivityKt, true)
        ApiClient.enqueue("create_scorer",
                NorviRex.apiClient.addServices(
                        AppUtils.getAuthToken(this@AddScorerActivityKt),
                        NorviRex.getApp().getAccessToken2(), umpireRequest), object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                    AppUtils.dismissDialog(dialog)
                    if (error != null) {
                        val message: String = error.getMessage()
                        FeatureUtils.showBottomSuccessBarWithTitle(this@AddScorerActivityKt, "", message)
                    } else {
                        val jsonObject: JSONObject = baseResponse!!.jsonObject
                        Logger.d("Response$jsonObject")
                        // optInt gives 0 if service_id is missing, and that 0 would then be passed
                        // to the upload.
                        val serviceID: Int = jsonObject.optInt("service_id")


                        // Outside edit mode validateInput requires a photo, so this direct success
                        // dialog is reached only on the create path of an edit-mode screen.
                        if (AppUtils.isEmptyString(photoPath)) {
                            showSuccessDialog()
                        } else {
                            uploadProfileImage(serviceID)
                        }
                    }
                }
            })
    }

    private fun updateScorer() {
        val name = edt_playerName.text.toString()
        val matches = edtMatches.text.toString()
        val months = edtMonths.text.toString()
        val day = edtDay.text.toString()
        val mobile = etPhoneNumber.text.toString()
        val experience = edtExp.text.toString()
        val serviceID = scorer!!.serviceId
        val updateScorerRequest = AddUmpireRequest(name, cityId, serviceID, mobile, matches, months, day, experience, 2)

        val dialog = AppUtils.showProgressDialog(this@AddScorerActivityKt, true)
        ApiClient.enqueue("update_scorer",
                NorviRex.apiClient.updateServicesDetail(
                        AppUtils.getAuthToken(this@AddScorerActivityKt),
                        NorviRex.getApp().getAccessToken2(), updateScorerRequest), object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                    AppUtils.dismissDialog(dialog)
                    if (error != null) {
                        val message: String = error.getMessage()
                        FeatureUtils.showBottomSuccessBarWithTitle(this@AddScorerActivityKt, "", message)
                    } else {
                        val jsonObject: JSONObject = baseResponse!!.jsonObject
                        Logger.d("Response$jsonObject")
                        // Shows the server's message text from the response whether or not a photo
                        // upload follows.
                        FeatureUtils.showBottomErrorBar(this@AddScorerActivityKt, jsonObject.optString("message"))


                        // Without a new photo, the update finishes the screen with RESULT_OK so
                        // the caller can refresh.
                        if (AppUtils.isEmptyString(photoPath)) {
                            setResult(Activity.RESULT_OK)
                            finish()
                        } else {
                            uploadProfileImage(scorer!!.serviceId)
                        }
                    }
                }
            })
    }

    private fun showSuccessDialog() {
        // Only the dialog's action button finishes the screen; other clicks leave it open.
        val okClickListener: View.OnClickListener = object : View.OnClickListener {
            override fun onClick(v: View) {
                if (v.id == com.norvirex.bermudaCricket.R.id.btnAction) {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }
        val msg = getString(R.string.success_service_add_msg)
        AppUtils.showAlertDialog(this@AddScorerActivityKt, "", msg, "", false, 2,
                getString(R.string.btn_ok), "", okClickListener, false)
    }

    private fun uploadProfileImage(serviceID: Int) {
        // photoPath is non-empty here, because both callers check it first.
        val fileToUpload = File(photoPath)
        val filePart: MultipartBody.Part = ProgressRequestBody.createMultipartBodyPart(fileToUpload, null)

        val dialog = AppUtils.showProgressDialog(this@AddScorerActivityKt, true)
        ApiClient.enqueue("upload_media", NorviRex.apiClient.uploadMedia(
                AppUtils.getAuthToken(this@AddScorerActivityKt),
                if (!NorviRex.getApp().isUserLoggedOut) NorviRex.getApp().currentUser!!.accessToken else null, null, null, null, null, null, serviceID, null,
                null, null, null, null, null, filePart),
                object : ApiCallback {
                    override fun onResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                        AppUtils.dismissDialog(dialog)
                        if (error != null) {
                            Logger.d("err $error")
                            val message: String = error.getMessage()
                            FeatureUtils.showBottomSuccessBarWithTitle(this@AddScorerActivityKt, "", message)
                        } else {
                            val json = baseResponse!!.getData()
                            Logger.d("JSON " + json as JsonObject)

                            // Edit mode returns straight to the caller, while a new registration
                            // first shows the success dialog, which finishes the screen itself.
                            if (isEditing()) {
                                setResult(Activity.RESULT_OK)
                                finish()
                            } else {
                                showSuccessDialog()
                            }
                        }
                    }
                })
    }

    private fun startImagePicker() {
        // Both picker paths set the 1000 by 1000 size before launching, and the cropper later
        // limits the output to 800 by 800.
        imagePicker!!.setSize(1000, 1000)
        imagePicker!!.pickFromCamera(this@AddScorerActivityKt)
    }

    override fun onGalleryClick() {
        imagePicker!!.setSize(1000, 1000)
        imagePicker!!.pickFromGallery(this@AddScorerActivityKt)
    }

    override fun onCameraClick() {
        checkCameraAndPick()
    }

    /**
     * Resetting or dismissing a photo has no effect here, and photoPath keeps any earlier crop.
     */
    override fun onPhotoReset() {

    }

    override fun onPhotoDismissed() {

    }

    /**
     * If camera permission is already granted the picker opens at once; otherwise the rationale
     * dialog is shown first.
     */
    private fun checkCameraAndPick() {
        if (ContextCompat.checkSelfPermission(this@AddScorerActivityKt,
                        arrayOf(Manifest.permission.CAMERA)[0]) != PackageManager.PERMISSION_GRANTED)
            requestCameraPermission()
        else
            startImagePicker()
    }

    private fun requestCameraPermission() {
        // The system permission request starts only when the user taps the dialog's action button;
        // dismissing it means nothing is requested.
        val clickListener: View.OnClickListener = object : View.OnClickListener {
            override fun onClick(v: View) {
                if (v.id == com.norvirex.bermudaCricket.R.id.btnAction) {
                    ActivityCompat.requestPermissions(this@AddScorerActivityKt, arrayOf(Manifest.permission.CAMERA), PERMISSION_REQUEST_CODE)
                }
            }
        }
        AppUtils.showPermissionDialog(this@AddScorerActivityKt, R.drawable.camera_graphic, getString(R.string.permission_title),
                getString(R.string.camera_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), clickListener, false)
    }

    private fun selectPhoto() {
        // The choice made in this dialog comes back through the AddPlayerListener methods of this
        // activity.
        AppUtils.showImageSourceDialog(
                this@AddScorerActivityKt,
                this@AddScorerActivityKt,
                false,
                getString(R.string.title_select_photo)
        )
    }


    private fun initPickers() {
        imagePicker = ImagePicker(this)
        imagePicker!!.setListener(object : ImagePicker.ImagePickListener {
            override fun onError() {
                FeatureUtils.showBottomSuccessBar(this@AddScorerActivityKt, "select image file error")
            }

            // Every picked file is cropped to a fixed 1:1 ratio before it can become the profile
            // photo; an empty path counts as an error.
            override fun onSuccess(file: String) {
                if (!AppUtils.isEmptyString(file)) {
                    selectedFile = File(file)
                    Logger.d("mCurrentSelectFile ", "- $selectedFile")
                    imageCropper!!.setMaxSize(800, 800)
                    imageCropper!!.setAspectRatio(1, 1)
                    imageCropper!!.setFixAspectRatio(true)
                    imageCropper!!.startCrop(selectedFile)

                } else {
                    FeatureUtils.showBottomSuccessBar(this@AddScorerActivityKt, "select image file error")
                }
            }
        })


        imageCropper = ImageCropper(this)
        imageCropper!!.setCropCallback(object : ImageCropper.CropCallback {
            override fun onCropResult(result: ImageCropper.CropResult?, inImage: File?, outImage: File?, outUri: Uri?) {
                // The raw file is dropped whatever the crop result; only the cropper's output is
                // kept.
                selectedFile = null

                if (result == ImageCropper.CropResult.success) {
                    // photoPath and the preview change only for a usable output Uri, so a failed
                    // crop leaves any earlier photo in place.
                    if (outUri != null && !AppUtils.isEmptyString(outUri.toString())) {
                        photoPath = outUri.path
                        AppUtils.loadImageUri(this@AddScorerActivityKt, outUri, imgVPlayerProfilePicture, true, true)
                    }
                } else if (result == ImageCropper.CropResult.error_illegal_input_file) {
                    FeatureUtils.showBottomSuccessBar(this@AddScorerActivityKt, "input file error")
                } else if (result == ImageCropper.CropResult.error_illegal_out_file) {
                    FeatureUtils.showBottomSuccessBar(this@AddScorerActivityKt, "output file error")
                }
            }
        })
    }

    private fun setupCityField() {
        // Runs both from onCreate and from the sync receiver; with an empty city table it starts a
        // sync and returns without setting up the adapter.
        cities = NorviRex.getApp().getDatabase().cities
        if (cities.size == 0) {
            val prefHelper = PrefsHelper.getPrefsHelper(this@AddScorerActivityKt, AppConstants.PREFS_NAME)!!
            // Clearing the stored sync time to 0 makes the next metadata sync start from scratch.
            prefHelper.savePref("sync_date_time", 0L)
            val intent = Intent(this@AddScorerActivityKt, MetaDataIntentService::class.java)
            // From Android O onward a background service has to be started as a foreground
            // service.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent)
            } else {
                startService(intent)
            }
            // The loading dialog blocks the form until the sync broadcast arrives; onResume also
            // uses its being shown to know that a sync is still pending.
            progressDialog = AppUtils.showLoadingDialog(this@AddScorerActivityKt, getString(R.string.loadin_meta_data), false)
            // The check keeps a second receiver from being registered if this runs again while one
            // is active.
            if (syncReceiver == null) {
                syncReceiver = ScorerSyncReceiver()
                val intentFilter = IntentFilter("intent_action_metadata_sync")
                registerReceiver(syncReceiver, intentFilter)
            }
            return
        }

        val adapter = ArrayAdapter<String>(this,
                R.layout.raw_autocomplete_city_item,
                Array<String>(cities.size) {
                    cities[it].cityName
                })
        // Suggestions appear once two characters have been typed.
        atCity.setThreshold(2)
        atCity.setAdapter(adapter)
        atCity.setOnItemClickListener { adapterView, view, position, id ->
            for (city in cities) {
                if (adapter.getItem(position)!!.equals(city.cityName, ignoreCase = true)) {
                    setCityId(city.pkCityId)
                    break
                }
            }
        }
    }

    fun setCityId(cityId: Int) {
        this.cityId = cityId
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results never reach the picker or the cropper, so a cancelled pick
        // changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            imagePicker!!.onActivityResult(requestCode, resultCode, data)
            imageCropper!!.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * The picker and cropper keep their own in-progress state, such as pending camera files,
     * across process recreation.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        imagePicker!!.onRestoreInstanceState(savedInstanceState)
        imageCropper!!.onRestoreInstanceState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        imagePicker!!.onSaveInstanceState(outState)
        imageCropper!!.onSaveInstanceState(outState)
    }

    // Reloads the city list once the metadata sync has finished
    inner class ScorerSyncReceiver : BroadcastReceiver() {
        /**
         * Ignored once the activity is finishing, so no dialog or adapter work is done on a
         * closing screen.
         */
        override fun onReceive(context: Context, intent: Intent) {
            if (isFinishing) {
                return
            }
            if (progressDialog != null) {
                progressDialog?.dismiss()
            }
            // If the sync stored no cities, this starts another sync and shows the loading dialog
            // again.
            setupCityField()
        }
    }

    private fun loadScorerProfile() {
        // Fetches the signed-in user's existing entry, passing the same 2 that the create and
        // update requests carry.
        val call = NorviRex.apiClient.getMyServicesData(
                AppUtils.getAuthToken(this@AddScorerActivityKt),
                NorviRex.getApp().getAccessToken2(),
                2
        )
        val dialog = AppUtils.showProgressDialog(this@AddScorerActivityKt, true)
        ApiClient.enqueue("getAllRounds", call, object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                // On error only the dialog is closed; scorer stays null and the form stays empty,
                // so Done will create a new entry.
                if (error != null) {
                    Logger.d("err $error")
                    AppUtils.dismissDialog(dialog)
                } else {
                    val json: JSONObject = baseResponse!!.jsonObject
                    Logger.d("get umpire $json")
                    // If parsing fails, scorer is cleared, which sends the Done button down the
                    // create path.
                    try {
                        // scorer is assigned before parsing, so it must be reset to null in the
                        // catch for the Done button to take the create path.
                        scorer = BookGroundModel()
                        scorer!!.setScorerData(json)
                        populateForm()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        scorer = null
                    }
                    AppUtils.dismissDialog(dialog)
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // A sync still running at the pause is listened for again; one that ended meanwhile
        // reloads the cities at once.
        if (syncReceiver == null && progressDialog?.isShowing == true) {
            syncReceiver = ScorerSyncReceiver()
            registerReceiver(syncReceiver, IntentFilter("intent_action_metadata_sync"))
            // Calling onReceive directly closes the loading dialog and builds the city adapter
            // when the cities arrived while the screen was paused.
            if (NorviRex.getApp().getDatabase().cities.size > 0) syncReceiver?.onReceive(this, intent)
        }
    }

    override fun onPause() {
        super.onPause()
        // The receiver is unregistered on every pause and set to null, which is what lets onResume
        // tell whether to register it again.
        syncReceiver?.let {
            unregisterReceiver(it)
            syncReceiver = null
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up button closes the form without saving, hiding the keyboard first so it does not
        // stay on screen over the previous activity.
        if (item.itemId == android.R.id.home) {
            AppUtils.hideKeyboard(this@AddScorerActivityKt)
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    fun isEditing(): Boolean {
        return isEditMode
    }
}
