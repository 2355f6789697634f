/*
 * Collects a coach's name, phone number, description and an optional square photo for an academy,
 * and either creates a new entry or edits one passed in through the intent. The photo takes this
 * path: the chooser dialog, then the camera (after the permission check) or the gallery through
 * ImagePicker, then ImageCropper for a fixed 1:1 crop, whose output path is kept in
 * currentFilePath and shown as a preview. On Done, the inputs are checked and either addServices
 * or updateServicesDetail is sent. If a cropped path is set, uploadMedia follows with the returned
 * service id or the coach's playerId, and the activity finishes with RESULT_OK only after the last
 * request succeeds. The picker and cropper are built in onCreate and are used with !! by the
 * result, permission and state callbacks, so they must exist before any of those run.
 */
package com.norvirex.norvirex.booking

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.request.AddCoachToAcademyRequest
import com.norvirex.norvirex.api.request.ProgressRequestBody
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.TeamPlayers
import com.google.gson.JsonObject
import app.search.AddPlayerListener
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.util.AppUtils
import app.util.FeatureUtils
import app.core.media.ImageCropper
import app.core.media.ImagePicker
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_add_coach.*
import okhttp3.MultipartBody
import java.io.File

/**
 * AddPlayerListener is implemented because showPhotoChooser passes this activity as the second
 * argument to showImagePickerDialog.
 */
class AddCoachActivityKt : BaseActivity(), AddPlayerListener {

    private var imagePicker: ImagePicker? = null
    private var imageCropper: ImageCropper? = null
    /**
     * Raw picked file handed to the cropper; the crop callback sets it back to null whatever the
     * crop result.
     */
    private var currentFile: File? = null
    /**
     * Path of the last successful crop; a non-empty value means every later save also uploads a
     * photo, and nothing here clears it.
     */
    private var currentFilePath: String? = null
    /**
     * Read from the "extra_academy_id" extra, or 0 when that extra is absent.
     */
    private var axademyId = 0
    private var cityId = 0
    private var coach: TeamPlayers? = null
    /**
     * Holds the service_id from a successful create that still needed a photo upload, so a second
     * Done press resends only the photo instead of creating a duplicate.
     */
    private var addedServiceId: Int? = null
    /**
     * Camera permission results carry this code; results with any other code go to imagePicker.
     */
    private val permissionRequestCode = 23

    /**
     * Both bounds default to 10 and are replaced by the country's limits when the country is found
     * in the cache.
     */
    private var maxMobileLength = 10
    private var minMobileLength = 10


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_coach)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.elevation = 0f
        title = getString(R.string.title_add_coach)

        val filterArray = arrayOfNulls<InputFilter>(1)
        // With no current user the country id falls back to 1; if the cache has no country for the
        // id, the defaults above stay.
        val countryId = if (NorviRex.getApp().currentUser != null) NorviRex.getApp().currentUser!!.countryId else 1
        val country = NorviRex.getApp().cache.getCountryById(countryId)
        if (country != null) {
            maxMobileLength = country.mobileMaxLength
            minMobileLength = country.mobileMinLength
        }

        // The nullable cast turns a missing extra into null, and the elvis operator turns that
        // into 0.
        axademyId = intent.extras?.get("extra_academy_id") as Int? ?:0
        cityId = intent.extras?.get("city_id") as Int? ?:0
        // The presence of this extra switches the screen into edit mode, and the fields are filled
        // right away.
        if(intent.hasExtra("extra_coaches")){
            coach = intent.getParcelableExtra("extra_coaches")
            populateCoachFields()
        }

        // InputFilter for max characters allowed
        filterArray[0] = InputFilter.LengthFilter(maxMobileLength)
        // The length filter only caps typing at maxMobileLength; the minimum length is checked in
        // validateInputs.
        etPhoneNumber.filters = filterArray

        setupImagePicker()

        tvAddPhoto.setOnClickListener {
            showPhotoChooser()
        }

        imgVPlayerProfilePicture.setOnClickListener {
            showPhotoChooser()
        }


        btnDone.setOnClickListener {
            if (validateInputs()) {
                // A null coach means a new entry, unless one was added before a failed photo
                // upload: then only the photo is sent again. Otherwise the update reuses the
                // passed coach's playerId.
                if(coach==null){
                    val savedId = addedServiceId
                    if (savedId != null) uploadMedia(savedId) else addCoach()
                }else{
                    updateCoach()
                }

            }
        }
        // Closes the screen without sending anything or setting a result.
        btnSaveAndAdd.setOnClickListener {
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Hides the keyboard before finishing, and the item still goes on to the superclass.
        if (item.itemId == android.R.id.home) {
            AppUtils.hideSoftKeyboard(this)
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPhotoRequested() {
        checkCameraPermission()
    }

    override fun onCancelled() {

    }

    override fun onCompleted() {

    }

    /**
     * Gallery picks are limited to 1000x1000 before the cropper reduces them further to 800x800.
     */
    override fun openImagePicker() {
        imagePicker!!.setMaxSize(1000, 1000)
        imagePicker!!.pickFromGallery(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results reach neither helper; each successful result is given to both the
        // picker and the cropper.
        if (resultCode == Activity.RESULT_OK) {
            imagePicker!!.handleActivityResult(requestCode, resultCode, data)
            imageCropper!!.handleActivityResult(requestCode, resultCode, data)
        }
    }

    private fun checkCameraPermission() {

        // Without the permission, the rationale dialog is shown first, and the system request
        // happens only when its action button is tapped.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            showCameraPermissionRationale()
        } else {
            openCamera()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == permissionRequestCode) {
            // The camera opens only when exactly one result came back and it is a grant; any other
            // outcome shows the message bar.
            if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera()
            } else {
                FeatureUtils.showBottomSuccessBar(this@AddCoachActivityKt, "You need to grant camera permission to use camera")
            }
        } else {
            imagePicker!!.handlePermissionResult(requestCode, permissions, grantResults)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Both helpers write into the same bundle, so a capture or crop in progress survives
        // recreation of the activity.
        imagePicker!!.saveState(outState)
        imageCropper!!.saveState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        imagePicker!!.restoreState(savedInstanceState)
        imageCropper!!.restoreState(savedInstanceState)
    }

    /**
     * Checks run in order (empty name, invalid name, phone pattern, phone length), and the first
     * failure sets its error, focuses the field and returns false. For example, with bounds of 10
     * and 10, "98765" fails the length check (5 < 10) if it passes isValidPhoneNumber. The trim
     * drops every character up to and including the space.
     */
    private fun validateInputs(): Boolean {
        if (TextUtils.isEmpty(edt_playerName.text.toString().trim { it <= ' ' })) {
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
        } else if (etPhoneNumber.text.toString().trim { it <= ' ' }.length > maxMobileLength || etPhoneNumber.text.toString().trim { it <= ' ' }.length < minMobileLength) {
            ilPhoneNumber.error = getString(R.string.error_please_enter_phone_number)
            etPhoneNumber.requestFocus()
            return false
        }
        return true
    }

    private fun setupImagePicker() {
        imagePicker = ImagePicker(this)
        imagePicker!!.setListener(object : ImagePicker.ImagePickListener {
            override fun onError() {
                FeatureUtils.showBottomSuccessBar(this@AddCoachActivityKt, "select image file error")
            }

            // An empty path counts as a failed pick; otherwise the cropper starts on the file with
            // a fixed square output of at most 800x800.
            override fun onSuccess(file: String) {
                if (!AppUtils.isStringEmpty(file)) {
                    currentFile = File(file)
                    Logger.d("mCurrentSelectFile ", "- $currentFile")
                    imageCropper!!.setMaxSize(800, 800)
                    imageCropper!!.setAspectRatio(1, 1)
                    imageCropper!!.setFixAspectRatio(true)

                    imageCropper!!.start(currentFile)
                } else {
                    FeatureUtils.showBottomSuccessBar(this@AddCoachActivityKt, "select image file error")
                }
            }
        })

        imageCropper = ImageCropper(this)
        imageCropper!!.setCropCallback(object : ImageCropper.CropCallback {
            override fun onCropResult(cropResult: ImageCropper.CropResult?, inputFile: File?, outputFile: File?, uri: Uri?) {
                // Only a success with a non-empty uri replaces currentFilePath, so a failed crop
                // keeps any earlier cropped photo.
                currentFile = null
                if (cropResult == ImageCropper.CropResult.success) {
                    if (uri != null && !AppUtils.isStringEmpty(uri.toString())) {
                        currentFilePath = uri.path
                        AppUtils.loadImage(this@AddCoachActivityKt, uri, imgVPlayerProfilePicture, true, true)
                    }
                } else if (cropResult == ImageCropper.CropResult.error_illegal_input_file) {
                    FeatureUtils.showBottomSuccessBar(this@AddCoachActivityKt, "input file error")
                } else if (cropResult == ImageCropper.CropResult.error_illegal_out_file) {
                    FeatureUtils.showBottomSuccessBar(this@AddCoachActivityKt, "output file error")
                }
            }
        })
    }

    private fun showCameraPermissionRationale() {
        val dialogClickListener = View.OnClickListener { view ->
            when (view.id) {
                R.id.btnAction -> ActivityCompat.requestPermissions(this,
                    arrayOf(Manifest.permission.CAMERA),
                    permissionRequestCode)
            }
        }
        AppUtils.showPermissionDialog(this, R.drawable.camera_graphic,
            getString(R.string.permission_title),
            getString(R.string.camera_permission_msg), getString(R.string.im_ok),
            getString(R.string.not_now), dialogClickListener, false)
    }

    private fun showPhotoChooser() {
        AppUtils.showImagePickerDialog(this, this, false, getString(R.string.title_select_photo))
    }

    private fun openCamera() {
        imagePicker!!.setMaxSize(1000, 1000)
        imagePicker!!.openCamera(this)
    }

    /**
     * Creates the entry with 0 in the id position; the request tag given to ApiClient.execute is
     * only a label here.
     */
    private fun addCoach(){
        val name = edt_playerName.text.toString()
        val cityId = cityId
        val academyId = axademyId
        val mobile = etPhoneNumber.text.toString()
        val description = edtAboutCoach.text.toString()
        val addCoachToAcademyRequest = AddCoachToAcademyRequest(name, cityId, academyId, 0, mobile, description)
        val pDialog = AppUtils.showProgressDialog(this, true)
        ApiClient.execute(
            "create_tournament_registration",
            NorviRex.api.addServices(AppUtils.getDeviceId(this), NorviRex.getApp().accessToken2, addCoachToAcademyRequest),
            object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, data: BaseResponse?) {
                    AppUtils.dismissDialog(pDialog)
                    // On error the dialog is closed and the message is shown; the screen stays
                    // open, so Done can be pressed again.
                    if (err != null) {
                        FeatureUtils.showBottomSuccessBar(this@AddCoachActivityKt, err.message)
                        return
                    }
                    val jsonObject = data!!.jsonObject
                    Logger.d("Response$jsonObject")
                    // optInt gives 0 when "service_id" is missing.
                    val serviceId = jsonObject.optInt("service_id")

                    // upload media if any
                    if (AppUtils.isStringEmpty(currentFilePath)) {
                        setResult(Activity.RESULT_OK)
                        finish()
                    } else {
                        // Stored before the upload so that a failed upload can be retried from
                        // Done without sending the create request again.
                        addedServiceId = serviceId
                        uploadMedia(serviceId)
                    }
                }
            })
    }
    /**
     * Sends the same fields as addCoach but with the passed coach's playerId, and the server's
     * message is shown as a toast.
     */
    private fun updateCoach(){
        val name = edt_playerName.text.toString()
        val cityId = cityId
        val academyId = axademyId
        val id = coach!!.playerId
        val mobile = etPhoneNumber.text.toString()
        val description = edtAboutCoach.text.toString()
        val addCoachToAcademyRequest = AddCoachToAcademyRequest(name, cityId, academyId,id, mobile, description)
        val pDialog = AppUtils.showProgressDialog(this, true)
        ApiClient.execute("create_tournament_registration",
            NorviRex.api.updateServicesDetail(AppUtils.getDeviceId(this), NorviRex.getApp().accessToken2, addCoachToAcademyRequest),
            object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, data: BaseResponse?) {
                    AppUtils.dismissDialog(pDialog)
                    if (err != null) {
                        FeatureUtils.showBottomSuccessBar(this@AddCoachActivityKt, err.message)
                        return
                    }
                    val jsonObject = data!!.jsonObject
                    Logger.d("Response$jsonObject")
                    AppUtils.showToast(this@AddCoachActivityKt, jsonObject.optString("message"), 2, false)

                    // upload media if any
                    if (AppUtils.isStringEmpty(currentFilePath)) {
                        setResult(Activity.RESULT_OK)
                        finish()
                    } else {
                        // In edit mode the photo is uploaded against the coach's playerId.
                        uploadMedia(coach!!.playerId)
                    }
                }
            })
    }
    /**
     * Builds a multipart part from the file at currentFilePath and sends it with the given id in
     * the service-id position, leaving the other media arguments null.
     */
    private fun uploadMedia(serviceId: Int) {
        // Media that will be uploaded
        val file = File(currentFilePath)

        val fileToUpload: MultipartBody.Part?
        fileToUpload = ProgressRequestBody.createMultipartBodyPart(file, null)

        // Start uploading file
        val pDialog = AppUtils.showProgressDialog(this, true)
        // The access token is sent only when the user is not logged out; otherwise null is passed.
        ApiClient.execute("upload_media", NorviRex.api.uploadMedia(AppUtils.getDeviceId(this), if (!NorviRex.getApp().isUserLoggedOut) NorviRex.getApp().currentUser!!.accessToken else null, null, null, null,
            null, null, serviceId, null, null, null, null, null, null, fileToUpload), object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, data: BaseResponse?) {
                AppUtils.dismissDialog(pDialog)
                // A failed upload leaves the activity open with addedServiceId and currentFilePath
                // unchanged, so the next Done press retries only the upload.
                if (err != null) {
                    Logger.d("err $err")
                    FeatureUtils.showBottomSuccessBar(this@AddCoachActivityKt, err.message)
                } else {
                    val response = data?.data
                    Logger.d("JSON " + (response as JsonObject))

                    // RESULT_OK is set only here or after a save that had no photo to send.
                    setResult(Activity.RESULT_OK)
                    finish()
                }

            }

        })
    }

    /**
     * Fills the form from the passed coach; the description field shows the coach's playerSkills,
     * and the existing photo is loaded into the same preview view that a new crop later replaces.
     */
    private fun populateCoachFields(){
        edt_playerName.setText(coach!!.name)
        etPhoneNumber.setText(coach!!.mobile)
        edtAboutCoach.setText(coach!!.playerSkills)
        AppUtils.loadProfileImage(this, coach!!.profilePhoto, imgVPlayerProfilePicture, true, true, -1, false, null,
        "m","services_media/")
    }
}
