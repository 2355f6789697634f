/*
 * Collects an umpire's profile and sends it to the server: name, phone, city, match count, fees,
 * experience and a photo. It either creates a new umpire service or updates the one fetched at
 * start in edit mode. onCreate sets the phone length limits from the user's country, wires the
 * image picker and cropper, and fills the city autocomplete, or starts a metadata sync and waits
 * for its broadcast. On Done, validateInputs gates the request: createUmpire runs when umpireModel
 * is null and submitUmpire otherwise, and each chains to uploadProfilePhoto only when a cropped
 * photoPath exists. photoPath, cityId and umpireModel are the shared state that validation,
 * submission and upload all read.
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
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.norvirex.bermudaCricket.R
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.MetaDataIntentService
import com.norvirex.norvirex.api.request.AddUmpireRequest
import com.norvirex.norvirex.api.request.ProgressRequestBody
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.BookGroundModel
import com.norvirex.norvirex.model.City
import com.google.gson.JsonObject
import app.util.AppConstants
import app.util.AppUtils
import app.util.FeatureUtils
import app.util.PrefsHelper
import app.search.AddPlayerListener
import app.search.Analytics
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.core.media.ImageCropper
import app.core.media.ImagePicker
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_add_umpire.*
import org.json.JSONException
import java.io.File
import java.util.ArrayList

/**
 * Implements AddPlayerListener so the photo-source dialog opened by showImagePicker can call back
 * onCameraClick and onGalleryClick here; remove and cancel are left empty.
 */
class AddUmpireActivityKt : BaseActivity(), AddPlayerListener {
    private var imagePicker: ImagePicker? = null
    private var imageCropper: ImageCropper? = null
    /**
     * Holds the picked file only between picking and cropping; the crop callback clears it
     * whatever the crop result.
     */
    private var photoFile: File? = null
    /**
     * Path of the cropped image; null or empty means no new photo, which skips the upload and,
     * outside edit mode, fails validation.
     */
    private var photoPath: String? = null
    /**
     * 0 means no city chosen yet and is rejected by validateInputs; it is set only by a suggestion
     * click, the logged-in user's city or the loaded profile.
     */
    private var cityId = 0
    var isEditMode = false
    /**
     * Set only by loadUmpireProfile; when non-null, Done updates this record instead of creating a
     * new one.
     */
    private var umpireModel: BookGroundModel? = null
    private var createdServiceId = 0
    lateinit var cities: ArrayList<City>
    private var metaDataReceiver: MetaDataSyncReceiver? = null
    private var progressDialog: ProgressDialog? = null
    /**
     * Separates this screen's camera request from the image picker's own permission requests in
     * onRequestPermissionsResult.
     */
    private val permissionRequestCode = 23
    /**
     * Both default to 10 and are kept when no country row is found; they bound the trimmed phone
     * length in validateInputs.
     */
    private var mobileMaxLength = 10
    private var mobileMinLength = 10

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_umpire)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.elevation = 0f

        title = getString(R.string.title_add_umpire)
        val user = NorviRex.getApp().currentUser
        // Country 1 is used when there is no current user.
        var countryId = 1
        if (user != null) {
            countryId = user.countryId
        }
        val country = NorviRex.getApp().database.getCountryById(countryId)
        if (country != null) {
            mobileMaxLength = country.mobileMaxLength
            mobileMinLength = country.mobileMinLength
        }

        // LengthFilter stops typing past mobileMaxLength, for example 10 digits; the minimum is
        // checked only on submit.
        val filterArray = arrayOfNulls<InputFilter>(1)
        filterArray[0] = InputFilter.LengthFilter(mobileMaxLength)
        etPhoneNumber.filters = filterArray
        setupImagePickers()
        loadCities()

        // A missing extras bundle leaves edit mode false.
        if (intent.hasExtra("is_tournament_edit")) {
            isEditMode = intent.extras?.getBoolean("is_tournament_edit") ?: false
        }

        if (isEditMode) {
            title = getString(R.string.my_umpire_profile)
            loadUmpireProfile()

        }
        tvAddPhoto.setOnClickListener {
            showImagePicker()
        }
        imgVPlayerProfilePicture.setOnClickListener {
            showImagePicker()
        }
        btnDone.setOnClickListener {
            if (validateInputs()) {
                // Create versus update is decided by whether a profile was loaded, not by
                // isEditMode. An umpire created before a failed photo upload only gets the photo
                // sent again.
                if (umpireModel == null && createdServiceId != 0)
                    uploadProfilePhoto(createdServiceId)
                else if (umpireModel == null)
                    createUmpire()
                else
                    submitUmpire()

                // Analytics failures only print a stack trace, so they never affect the submit
                // that already started.
                try {
                    Analytics.getInstance(this).logEvent("ecosystem_register_next_click", "tabName", "UMPIRE")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // Leaves the screen without saving and is logged as a cancel.
        btnSaveAndAdd.setOnClickListener {
            finish()
            try {
                Analytics.getInstance(this).logEvent("ecosystem_register_cancel_click", "tabName", "UMPIRE")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        // Prefills a new profile from the logged-in user; cityId is assigned directly because
        // setting atCity's text does not fire its item click listener.
        if (!NorviRex.getApp().isUserLoggedOut) {
                if (!isEditMode) {
                    edt_playerName.setText(user!!.name)
                    etPhoneNumber.setText(user.mobile)
                    cityId = user.cityId
                    atCity.setText(NorviRex.getApp().database.getCityNameById(user.cityId))
                }
        }

    }

    /**
     * With the camera already granted it opens straight away; otherwise an explanatory dialog
     * comes before the system prompt.
     */
    private fun checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission()
        } else {
            openCamera()
        }
    }

    private fun requestCameraPermission() {
        val dialogListener = View.OnClickListener {
            // Only the dialog's action button leads to the system request; "not now" ends the
            // flow.
            if (it.id == R.id.btnAction) {
                ActivityCompat.requestPermissions(this, Array(1) { Manifest.permission.CAMERA }, permissionRequestCode)
            }
        }
        AppUtils.showAlertDialogWithImage(this, R.drawable.camera_graphic, getString(R.string.permission_title), getString(R.string.camera_permission_msg), getString(R.string.im_ok),
                getString(R.string.not_now), dialogListener, false)
    }

   override fun onCameraClick() {
       checkCameraPermission()
    }

    override fun onRemovePhotoClick() {
    }
    override fun onCancelClick() {
    }
    private fun showImagePicker() {
        AppUtils.showSelectPhotoDialog(this, this,
                false, getString(R.string.title_select_photo))
    }

    override fun onGalleryClick() {
        // Caps the picked image at 1000 by 1000; the result comes back through onActivityResult,
        // which forwards it to the picker.
        imagePicker!!.maxSize(1000, 1000)
        imagePicker!!.openGallery(this)
    }

    private fun loadCities() {

        // An empty list means the local metadata has not been synced yet.
        cities = NorviRex.getApp().database.cities

        if (cities.size == 0) {
            val prefs = PrefsHelper.getInstance(this, AppConstants.PREF_NAME)
            prefs!!.putLong("sync_date_time", 0L)
            // On API 26 and above the service is started as a foreground service because of
            // background start limits; the progress dialog stays until MetaDataSyncReceiver runs
            // loadCities again.
            val cacheBuilderIntent = Intent(this, MetaDataIntentService::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(cacheBuilderIntent)
            } else {
                startService(cacheBuilderIntent)
            }
            progressDialog = AppUtils.showProgressDialog(this, getString(R.string.loadin_meta_data), false)

            // The null check keeps a repeated empty load from registering a second receiver.
            if (metaDataReceiver == null) {
                metaDataReceiver = MetaDataSyncReceiver()
                registerReceiver(metaDataReceiver, IntentFilter("intent_action_metadata_sync"))
            }

        } else {

            // Names are kept in the same order as cities.
            val strCities = Array(cities.size) { "" }
            for (i in cities.indices) {
                strCities[i] = cities[i].cityName
            }
            val adapter = ArrayAdapter(this, R.layout.raw_autocomplete_city_item, strCities)
            // Suggestions appear after two typed characters.
            atCity.threshold = 2
            atCity.setAdapter(adapter)
            // pos indexes the filtered adapter, not cities, so the clicked text is matched
            // case-insensitively against the list; the first match wins, and with no match cityId
            // is left unchanged.
            atCity.onItemClickListener = AdapterView.OnItemClickListener { _, _, pos, _ ->
                for (city in cities) {
                    val selectedCity = adapter.getItem(pos) as String
                    if (selectedCity.equals(city.cityName, true)) {
                        setCityId(city.pkCityId)
                        break
                    }
                }
            }
        }
    }

    fun setCityId(cityId: Int) {
        this.cityId = cityId
    }

    inner class MetaDataSyncReceiver : BroadcastReceiver() {

        /**
         * Ignored once the activity is finishing; otherwise it retries loadCities, which starts
         * another sync with a new dialog if the list is still empty.
         */
        override fun onReceive(context: Context, intent: Intent) {
            if (!isFinishing) {
                if (progressDialog != null) {
                    progressDialog?.dismiss()
                }
                loadCities()
            }
        }
    }

    /**
     * Copies the loaded profile into the form, cityId included, so validation passes without
     * picking the city again; edtMonths holds the per-match fee.
     */
    private fun fillForm() {
        edt_playerName.setText(umpireModel!!.name)
        cityId = umpireModel!!.cityId
        atCity.setText(umpireModel!!.cityName)
        umpireModel!!.serviceId
        etPhoneNumber.setText(umpireModel!!.pMobile)
        edtMatches.setText(umpireModel!!.matchCount)
        edtMonths.setText(umpireModel!!.pricePerMatch)
        edtDay.setText(umpireModel!!.pricePerDay)
        edtExp.setText(umpireModel!!.experience)

        // load profile photo
        AppUtils.loadImageFromUrl(this, umpireModel!!.profilePhoto, imgVPlayerProfilePicture, false, false, -1, false, null, "s", "services_media/")

    }

    /**
     * Used after a successful create; only the dialog's action button sets RESULT_OK and closes
     * the screen.
     */
    private fun showSuccessAndFinish() {

        val listener = View.OnClickListener {
            if (it.id == R.id.btnAction) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }

        val message = getString(R.string.success_service_add_msg)

        AppUtils.showMessageDialog(this, "", message, "", false, 2, getString(R.string.btn_ok), "", listener, false)
    }

    private fun openCamera() {
        imagePicker!!.maxSize(1000, 1000)
        imagePicker!!.openCamera(this)
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            resultCode == RESULT_OK -> {
                imagePicker!!.onActivityResult(requestCode, resultCode, data)
                imageCropper!!.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == permissionRequestCode) {
            // Exactly one granted result opens the camera; any other request code goes to the
            // picker.
            if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera()
            } else {
                FeatureUtils.showBottomSuccessBar(this, "You need to grant camera permission to use camera")
            }
        } else {
            imagePicker!!.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            AppUtils.hideKeyboard(this)
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The receiver is unregistered and cleared on pause; onResume registers it again, or runs
     * loadCities at once if the sync finished meanwhile.
     */
    override fun onPause() {
        super.onPause()
        metaDataReceiver?.apply {
            unregisterReceiver(this)
            metaDataReceiver = null
        }
    }

    override fun onResume() {
        super.onResume()
        if (metaDataReceiver == null && progressDialog?.isShowing == true) {
            metaDataReceiver = MetaDataSyncReceiver()
            registerReceiver(metaDataReceiver, IntentFilter("intent_action_metadata_sync"))
            if (NorviRex.getApp().database.cities.size > 0) {
                progressDialog?.dismiss()
                loadCities()
            }
        }
    }

    /**
     * The picker and cropper are created in onCreate, which runs before this, so their saved state
     * can be restored here and a pending pick or crop survives recreation.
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

    private fun setupImagePickers() {
        imagePicker = ImagePicker(this)
        imagePicker!!.setImagePickListener(object : ImagePicker.ImagePickListener {
            // A picked file goes straight to the cropper with an 800 by 800 output at a 1:1 ratio,
            // and its result arrives in the CropCallback below.
            override fun onSuccess(file: String) {
                if (!AppUtils.isEmptyString(file)) {
                    photoFile = File(file)
                    Logger.d("mCurrentSelectFile ", "- $photoFile")
                    imageCropper!!.setOutputSize(800, 800)
                    imageCropper!!.setAspectRatio(1, 1)
                    imageCropper!!.setScaleEnabled(true)
                    imageCropper!!.crop(photoFile)
                } else {
                    FeatureUtils.showBottomSuccessBar(this@AddUmpireActivityKt, "select image file error")
                }
            }

            override fun onError() {
                FeatureUtils.showBottomSuccessBar(this@AddUmpireActivityKt, "select image file error")
            }

        })

        imageCropper = ImageCropper(this)
        imageCropper!!.setCropCallback(object : ImageCropper.CropCallback {
            override fun onCropFinished(cropResult: ImageCropper.CropResult, source: File?, output: File?, uri: Uri?) {
                // photoPath changes only on a successful crop with a non-empty uri, so a failed
                // crop keeps any earlier photo.
                photoFile = null

                // check cropped or not
                if (cropResult == ImageCropper.CropResult.success) {
                    if (uri != null && !AppUtils.isEmptyString(uri.toString())) {
                        photoPath = uri.path
                        AppUtils.loadImageFromUri(this@AddUmpireActivityKt, uri, imgVPlayerProfilePicture, true, true)
                    }
                }
                else if (cropResult == ImageCropper.CropResult.error_illegal_input_file) {
                    FeatureUtils.showBottomSuccessBar(this@AddUmpireActivityKt, "input file error")
                } else if (cropResult == ImageCropper.CropResult.error_illegal_out_file) {
                    FeatureUtils.showBottomSuccessBar(this@AddUmpireActivityKt, "output file error")
                }
            }
        })
    }

    private fun createUmpire() {
        val name = edt_playerName.text.toString()
        // Copied to a local so the request uses the value held at submit time.
        val cityId = cityId
        val phone = etPhoneNumber.text.toString()
        val matchCount = edtMatches.text.toString()
        val pricePerMatch = edtMonths.text.toString()
        val pricePerDay = edtDay.text.toString()
        val experience = edtExp.text.toString()


        // serviceId 0 marks a new record; the trailing 1 is sent the same way in both create and
        // update.
        val request = AddUmpireRequest(name, cityId, 0, phone, matchCount, pricePerMatch, pricePerDay, experience, 1)
        val dialog = AppUtils.showLoadingDialog(this, true)
        ApiClient.makeApiCall("create_umpire", NorviRex.api.createUmpire(AppUtils.getDeviceId(this), NorviRex.getApp().accessToken2, request), object : ApiCallback {
            override fun onApiResponse(err: ErrorResponse?, resp: BaseResponse?) {
                AppUtils.dismissDialog(dialog)
                if (err != null) {
                    FeatureUtils.showBottomSuccessBar(this@AddUmpireActivityKt, err.message)
                    return
                }

                val jObj = resp!!.jsonObject
                Logger.d("Response$jObj")
                // optInt gives 0 when service_id is missing; this id is what the photo upload
                // attaches to.
                val serviceId = jObj.optInt("service_id")

                // Without a photo the success dialog shows now; otherwise uploadProfilePhoto shows
                // it after the upload succeeds.
                if (AppUtils.isEmptyString(photoPath)) {
                    showSuccessAndFinish()
                } else {
                    createdServiceId = serviceId
                    uploadProfilePhoto(serviceId)
                }
            }

        })
    }

    private fun submitUmpire() {
        val name = edt_playerName.text.toString()
        val cityId = cityId
        // The id of the loaded record makes this request an update rather than a create.
        val serviceId = umpireModel!!.serviceId
        val matchCount = edtMatches.text.toString()
        val phone = etPhoneNumber.text.toString()
        val pricePerMatch = edtMonths.text.toString()
        val pricePerDay = edtDay.text.toString()
        val experience = edtExp.text.toString()

        val request = AddUmpireRequest(name, cityId, serviceId, phone, matchCount, pricePerMatch, pricePerDay, experience, 1)
        val dialog = AppUtils.showLoadingDialog(this, true)
        ApiClient.makeApiCall("update_umpire", NorviRex.api.updateUmpire(AppUtils.getDeviceId(this), NorviRex.getApp().accessToken2, request), object : ApiCallback {
            override fun onApiResponse(err: ErrorResponse?, resp: BaseResponse?) {
                AppUtils.dismissDialog(dialog)
                if (err != null) {
                    FeatureUtils.showBottomSuccessBar(this@AddUmpireActivityKt, err.message)
                    return
                }

                val jObj = resp!!.jsonObject
                Logger.d("Response$jObj")
                val message = jObj.optString("message")

                // The server's message is shown before the screen finishes or the photo upload
                // starts.
                FeatureUtils.showBottomErrorBar(this@AddUmpireActivityKt, message)
                if (AppUtils.isEmptyString(photoPath)) {
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    // The upload reuses the loaded record's service id.
                    uploadProfilePhoto(umpireModel!!.serviceId)
                }
            }

        })
    }

    private fun uploadProfilePhoto(serviceId: Int) {
        // Callers reach this only after checking that photoPath is not empty.
        val myProfilePhoto = File(photoPath!!)
        val imageBody = ProgressRequestBody.createMultipartBodyPart(myProfilePhoto, null)
        // The service id goes in its positional slot of the multipart call, and the access token
        // is null when the user is logged out.
        val uploadImgReq = NorviRex.api.uploadMedia(AppUtils.getDeviceId(this),
                if (NorviRex.getApp().isUserLoggedOut) null else NorviRex.getApp().currentUser!!.accessToken, null, null, null,
                null, null, serviceId, null, null, null, null, null, null, imageBody)

        val progressDialog = AppUtils.showLoadingDialog(this, true)
        ApiClient.makeApiCall("upload_media", uploadImgReq, object : ApiCallback {
            override fun onApiResponse(err: ErrorResponse?, resp: BaseResponse?) {
                AppUtils.dismissDialog(progressDialog)

                if (err != null) {
                    Logger.d("err $err")
                    FeatureUtils.showBottomSuccessBar(this@AddUmpireActivityKt, err.message)

                } else {
                    val jsonUploadObj = resp!!.data as JsonObject
                    Logger.d("JSON $jsonUploadObj")
                    // In edit mode the screen closes with RESULT_OK; a new profile gets the
                    // success dialog instead. On error the screen stays open, although in create
                    // mode the umpire record was already created.
                    if (isEditMode) {
                        setResult(Activity.RESULT_OK)
                        finish()
                    } else {
                        showSuccessAndFinish()
                    }
                }

            }
        })

    }

    /**
     * Checks run in order and the first failure shows its error and returns false: photo (new
     * profiles only), name present, name valid, phone format, phone length, city text, city
     * chosen, per-match fee, per-day fee. With bounds of 10 to 10, a 9-digit number that passes
     * isValidPhoneNumber still falls to the final else branch.
     */
    private fun validateInputs(): Boolean {
        if (AppUtils.isEmptyString(photoPath) && !isEditMode) {
            FeatureUtils.showBottomSuccessBar(this, getString(R.string.error_Please_add_profile_photo))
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
        } else if (etPhoneNumber.text.toString().trim { it <= ' ' }.length <= mobileMaxLength && etPhoneNumber.text.toString().trim { it <= ' ' }.length >= mobileMinLength) {

            if (TextUtils.isEmpty(atCity.text.toString().trim { it <= ' ' })) {
                ilCity.error = getString(R.string.error_Please_enter_city_town)
                atCity.requestFocus()
                return false
            } else if (cityId == 0) {
                FeatureUtils.showBottomSuccessBar(this, getString(R.string.error_Please_enter_valid_city_town))
                return false
            } else if (TextUtils.isEmpty(edtMonths.text.toString().trim { it <= ' ' })) {
                FeatureUtils.showBottomSuccessBar(this, getString(R.string.error_Please_enter_fee_match))
                return false
            }
            else if (TextUtils.isEmpty(edtDay.text.toString().trim { it <= ' ' })) {
                FeatureUtils.showBottomSuccessBar(this, getString(R.string.error_Please_enter_fee_day))
                return false
            }
        }else
        {
            ilPhoneNumber.error =
                getString(R.string.error_please_enter_phone_number)
            etPhoneNumber.requestFocus()
            return false
        }
        return true
    }

    private fun loadUmpireProfile() {

        // The profile is requested with the same type value 1 that create and update send.
        val call = NorviRex.api.getUmpireProfile(AppUtils.getDeviceId(this), NorviRex.getApp().accessToken2, 1)
        val progressDialog = AppUtils.showLoadingDialog(this, true)
        ApiClient.makeApiCall("getAllRounds", call, object : ApiCallback {
            override fun onApiResponse(err: ErrorResponse?, resp: BaseResponse?) {
                // On error umpireModel stays null, so Done will create a new record.
                if (err != null) {
                    Logger.d("err $err")
                    AppUtils.dismissDialog(progressDialog)

                } else {

                    val result = resp!!.jsonObject
                    Logger.d("get umpire $result")

                    try {
                        // umpireModel is assigned before parsing, so even if setUmpireData throws
                        // it stays non-null and Done takes the update path.
                        umpireModel = BookGroundModel()
                        umpireModel!!.setUmpireData(result)
                        fillForm()

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    AppUtils.dismissDialog(progressDialog)
                }
            }
        })
    }
}
