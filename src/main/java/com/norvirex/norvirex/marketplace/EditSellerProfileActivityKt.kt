/*
 * Lets the user edit either a marketplace seller profile or a job user profile, whichever model
 * arrives as an intent extra, and sends the edits to the server. onCreate fills the form from that
 * model and wires up the photo picker, the cropper and the update button. A picked image is
 * cropped to a square, shown and uploaded at once, and the returned url is stored on the model.
 * The city field autocompletes from the local database; when that is empty, a metadata sync
 * service is started and a progress dialog plus a broadcast receiver wait for it, with onPause and
 * onResume dropping and re-adding the receiver. In-flight API calls are cancelled by tag in
 * onStop.
 */
package com.norvirex.norvirex.marketplace

import android.Manifest
import android.annotation.TargetApi
import android.app.Activity
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.MetaDataIntentService
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.request.ProgressRequestBody
import com.norvirex.norvirex.api.request.UpdateSellerProfileRequest
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.jobs.model.JobUserProfileModel
import com.norvirex.norvirex.marketplace.model.MarketPlaceProfileModel
import com.google.gson.JsonObject

import app.util.AppConstants
import app.util.AppUtils
import app.util.FeatureUtils
import app.util.PrefsHelper
import app.core.media.ImageCropper
import app.core.media.ImagePicker
import app.search.AddPlayerListener
import app.search.Analytics
import app.api.service.ApiCallback
import app.api.service.ApiClient
import com.orhanobut.logger.Logger

import java.io.File

import kotlinx.android.synthetic.main.raw_my_profile_info.*

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call

/**
 * The AddPlayerListener methods at the end choose between the gallery and the camera. The activity
 * hands itself to the select-photo dialog in openImageSelector.
 */
class EditSellerProfileActivityKt :BaseActivity() ,AddPlayerListener{
    private var imagePicker: ImagePicker? = null
    private var imageCropper: ImageCropper? = null
    /**
     * Holds the picked, uncropped file only until the crop callback runs. That callback always
     * sets it back to null.
     */
    private var selectedFile: File? = null
    /**
     * Path of the last successfully cropped image. It is set only by the crop callback and cleared
     * whenever the photo is tapped again. onBackPressed returns the profile only while it is
     * non-null.
     */
    private var selectedFilePath: String? = null
    var sellerProfile:MarketPlaceProfileModel?=null
    var jobUserProfile:JobUserProfileModel?=null
    private var syncReceiver: MetaDataSyncReceiver? = null
    var progressDialog: ProgressDialog? = null
    /**
     * Matched in onRequestPermissionsResult to tell this camera request apart from permission
     * requests made by the ImagePicker, which get forwarded to it.
     */
    private val cameraRequestCode = 23
    /**
     * Starts at 1 and is replaced by the profile's cityId in populateProfileData. populateCityList
     * uses it to preselect the city, and both update methods overwrite it with the database id for
     * the typed city name before sending.
     */
    private var cityId=1

    /**
     * Adds the green accent style on top of the base theme only when the "extra_type" extra equals
     * "jobs". Any other value keeps the base theme unchanged.
     */
    override fun getTheme(): Resources.Theme {
        val theme = super.getTheme()
        if(intent!=null && intent.hasExtra("extra_type")){
            val type = intent?.extras?.get("extra_type")?.equals("jobs")
            if(type!!){
                theme.applyStyle(R.style.green_accent_them, true)
            }
        }
        return theme
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results reach neither helper. Every OK result goes to both, picker
        // first and then cropper.
        if (resultCode == Activity.RESULT_OK) {
            imagePicker!!.handleActivityResult(requestCode, resultCode, data)
            imageCropper!!.handleActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * The profile is returned only after a new crop, because the upload may have changed its
     * profilePhoto. In job-user mode sellerProfile is null, so the "seller_info" extra carries
     * null.
     */
    override fun onBackPressed() {
        if(selectedFilePath!=null){
            val intent=Intent()
            intent.putExtra("seller_info", sellerProfile)
            setResult(RESULT_OK,intent);
            AppUtils.closeWithTransition(this)
        }else{
            AppUtils.closeWithTransition(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.raw_my_profile_info)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.elevation = 0f
        title = getString(R.string.edit_profile)

        populateProfileData()
        // The pickers have to exist before onRestoreInstanceState, which Android calls after
        // onCreate and which dereferences them with !!.
        setupImagePickers()
        setupClickListeners()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up button goes through onBackPressed so that it returns the same result as the
        // hardware back key.
        if (item.itemId == android.R.id.home) {
            AppUtils.hideKeyboard(this)
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The receiver is registered only while the city list is empty. Dropping it on pause keeps a
     * broadcast from reaching a paused activity. A sync that finishes while paused is picked up
     * in onResume.
     */
    override fun onPause() {
        super.onPause()
        if (syncReceiver != null) {
            unregisterReceiver(syncReceiver)
            syncReceiver = null
        }
    }

    /**
     * Only acts when a sync wait was interrupted, meaning the progress dialog is still showing and
     * onPause has dropped the receiver. If the sync filled the cities in the meantime, the dialog
     * is closed and the list is built. Otherwise the receiver is registered again to wait for the
     * broadcast.
     */
    override fun onResume() {
        super.onResume()
        if (progressDialog?.isShowing == true && syncReceiver == null) {
            if (NorviRex.getApp().database.getCities().size == 0) {
                syncReceiver = MetaDataSyncReceiver()
                registerReceiver(syncReceiver, IntentFilter("intent_action_metadata_sync"))
            } else {
                progressDialog!!.dismiss()
                populateCityList()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == cameraRequestCode) {
            // Only CAMERA is requested under this code, so exactly one granted entry means
            // success. An empty array, for example after the dialog is interrupted, counts as a
            // denial.
            if (grantResults.size == 1
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
            ) {
                openCamera()
            } else {
                FeatureUtils.showBottomSuccessBar(
                    this,
                    "You need to grant camera permission to use camera"
                )
            }
        } else {
            // Any other request code belongs to the ImagePicker, which handles its own permission
            // requests.
            imagePicker!!.handlePermissionResult(requestCode, permissions, grantResults)
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        imagePicker!!.restoreState(savedInstanceState)
        imageCropper!!.restoreState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Picker and cropper state goes into the same bundle that onRestoreInstanceState reads
        // back, so a pick or crop in progress survives the activity being recreated.
        imagePicker!!.saveState(outState)
        imageCropper!!.saveState(outState)
    }

    override fun onStop() {
        // "upload_media" and "updateSellerProfile" match the tags passed to ApiClient.execute
        // below. Both update paths share the "updateSellerProfile" tag.
        ApiClient.cancel("get_team_profile")
        ApiClient.cancel("upload_media")
        ApiClient.cancel("updateSellerProfile")
        super.onStop()
    }

    private fun setupClickListeners() {
        imgVPlayerProfilePicture.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Clearing the path first means back returns a result only if this new selection
                // also finishes cropping.
                selectedFilePath=null
                openImageSelector()
            }
        })
        btnUpdate.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if(validateInputs()) {
                    // When both extras are present, the seller profile takes priority, which
                    // matches populateProfileData.
                    if (sellerProfile != null) {
                        updateSellerProfile()
                    } else if (jobUserProfile != null) {
                        updateJobUserProfile()
                    }
                }
            }
        })
    }

    fun openCamera() {
        // Reached only once CAMERA is granted, either from checkCameraPermission or from
        // onRequestPermissionsResult. The requested size matches the gallery path in
        // onStartImagePicker.
        imagePicker!!.setRequestedSize(1000, 1000)
        imagePicker!!.startCamera(this)
    }

    private fun checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED
        ) {
            requestCameraPermission()
        } else {
            openCamera()
        }
    }

    private fun scrollToView(view: View?) {
        // Posted so the scroll runs after the pending layout pass, when the view's bottom
        // coordinate is current.
        nestedScrollView.post(Runnable {
            nestedScrollView.scrollTo(0, view!!.bottom)
        })
    }
    private fun setupImagePickers() {
        imagePicker = ImagePicker(this)
        // Pipeline: the picker returns a path, the cropper cuts it to a fixed 1:1 image of at most
        // 800x800, and the crop callback stores the path, starts the upload and shows a preview.
        imagePicker!!.setImagePickListener(object : ImagePicker.ImagePickListener {
            override fun onSuccess(imagePath: String) {
                if (!AppUtils.isEmptyString(imagePath)) {
                    selectedFile = File(imagePath)
                    Logger.d("mCurrentSelectFile ", "- $selectedFile")
                    imageCropper!!.setMaxSize(800, 800)
                    imageCropper!!.setAspectRatio(1, 1)
                    imageCropper!!.setFixAspect(true)
                    imageCropper!!.cropFile(selectedFile)
                } else {
                    FeatureUtils.showBottomSuccessBar(
                        this@EditSellerProfileActivityKt,
                        "select image file error"
                    )
                }
            }

            override fun onPickError() {
                FeatureUtils.showBottomSuccessBar(
                    this@EditSellerProfileActivityKt,
                    "select image file error"
                )
            }
        })

        imageCropper = ImageCropper(this)
        imageCropper!!.setCropCallback { result, inputFile, outputFile, outputUri ->
            selectedFile = null
            if (ImageCropper.CropResult.success == result) {
                // A success with a null or blank output URI falls through silently: no preview, no
                // upload and no path stored.
                if (outputUri != null && !AppUtils.isEmptyString(outputUri.toString())) {
                    // Has to be set before uploadProfilePhoto, which builds its File from this
                    // field.
                    selectedFilePath = outputUri.path
                    uploadProfilePhoto()
                    AppUtils.loadImage(
                        this,
                        outputUri,
                        imgVPlayerProfilePicture,
                        true,
                         true
                    )
                }
            } else if (ImageCropper.CropResult.error_illegal_input_file == result) {
                FeatureUtils.showBottomSuccessBar(this, "input file error")
            } else if (ImageCropper.CropResult.error_illegal_out_file == result) {
                FeatureUtils.showBottomSuccessBar(this, "output file error")
            }
        }
    }

    /**
     * Reads both extras but fills the form from only one, seller first. The mobile field is shown
     * read-only, and neither update request takes its value from the user.
     */
    private fun populateProfileData(){
        tvChange.visibility=View.GONE
        var intent=intent
        if(intent!=null && intent.hasExtra("seller_info")){
            sellerProfile=intent?.extras?.get("seller_info") as MarketPlaceProfileModel?
        }
        if(intent!=null && intent.hasExtra("job_user_info")){
            jobUserProfile = intent?.extras?.get("job_user_info") as JobUserProfileModel?
        }
        if (sellerProfile!=null) {
            rltProfilePhoto.visibility=View.VISIBLE
            with(sellerProfile!!) {
                // A bare sellerId!! requires the seller to have an id; a seller without one throws
                // here before any field is filled.
                sellerId!!
                edtName.setText(name?.trim())
                edtName.setSelection(edtName.text.toString().length)
                edtEmail.setText(email)
                edtMobile.setText(mobile)
                edtWebsite.setText(website)
                edtMobile.isFocusable = false
                edtMobile.isEnabled = false
                // The profile's cityId must be non-null. It seeds the preselection that
                // populateCityList makes further down.
                this@EditSellerProfileActivityKt.cityId = cityId!!
                if (AppUtils.isEmptyString(sellerProfile!!.profilePhoto)) {
                    imgVPlayerProfilePicture.setImageResource(R.drawable.ic_placeholder_player)
                } else {
                    AppUtils.loadProfileImage(
                        this@EditSellerProfileActivityKt,
                        sellerProfile!!.profilePhoto,
                        imgVPlayerProfilePicture, false,
                        false, -1, false, null, "m",
                        if ((sellerProfile?.isUserProfilePhoto()?:0)==1) "user_profile/" else "marketplace_seller/"
                    )
                }
            }
        }else if(jobUserProfile!=null){
            rltProfilePhoto.visibility=View.VISIBLE
            with(jobUserProfile!!) {
                // Same non-null requirement as for sellerId above, applied to the job user's id.
                jobUserProfileId!!
                edtName.setText(name?.trim())
                edtName.setSelection(edtName.text.toString().length)
                edtEmail.setText(email)
                edtMobile.setText(mobile)
                edtWebsite.setText(website)
                edtMobile.isFocusable = false
                edtMobile.isEnabled = false
                this@EditSellerProfileActivityKt.cityId = cityId!!
                if (AppUtils.isEmptyString(jobUserProfile!!.profilePhoto)) {
                    imgVPlayerProfilePicture.setImageResource(R.drawable.ic_placeholder_player)
                } else {
                    AppUtils.loadProfileImage(
                        this@EditSellerProfileActivityKt,
                        jobUserProfile!!.profilePhoto,
                        imgVPlayerProfilePicture,
                        false,
                        false,
                        -1,
                        false,
                        null,
                        "m",
                        if ((jobUserProfile?.isUserProfilePhoto ?: 0) == 1) "user_profile/" else "job_user_profile/"
                    )
                }
            }
        }

        // Runs after cityId is taken from the profile so the matching city is preselected. With
        // neither extra, cityId stays 1.
        populateCityList()

        // The layout is shared with a player profile screen, so the website field is shown and the
        // date-of-birth and player sections are hidden.
        ilWebsite.visibility=View.VISIBLE
        rtlDOB.visibility=View.GONE
        lnrPlayerInfo.visibility=View.GONE
    }

    /**
     * Checks run in a fixed order and stop at the first failure: network, empty name, invalid
     * name, then email. Email is checked only when something was typed, so a blank email passes,
     * while "abc" fails. The location must then match a stored city name. For example, a name the
     * database does not know returns id 0 and is rejected. Only the invalid-name case scrolls to
     * and focuses the field.
     */
    private fun validateInputs(): Boolean {
        if (!AppUtils.isNetworkAvailable(this)) {
            FeatureUtils.showBottomSuccessBar(
                this,
                getString(R.string.alert_no_internet_found)
            )
            return false
        } else if (AppUtils.isEmptyString(edtName.text.toString())) {
            FeatureUtils.showBottomSuccessBar(
                this,
                getString(R.string.error_please_enter_name)
            )
            return false
        } else if (!AppUtils.isValidName(edtName.text.toString())) {
            scrollToView(edtName)
            edtName.requestFocus()

            FeatureUtils.showBottomSuccessBar(
                this,
                getString(R.string.error_please_valid_name)
            )
            return false
        }else if(!AppUtils.isEmptyString(edtEmail.text.toString())){
            if(!AppUtils.isValidEmail(edtEmail.text.toString())) {
                FeatureUtils.showBottomSuccessBar(
                    this,
                    getString(R.string.error_please_enter_valid_email)
                )
                return false
            }
        }
        if(AppUtils.isEmptyString(edtLocation.text.toString())||NorviRex.getApp().database.getCityIdByName(edtLocation.text.toString())==0){
            FeatureUtils.showBottomSuccessBar(
                this,
                getString(R.string.error_please_enter_valid_location)
            )
            return false
        }
        return true
    }

    @TargetApi(Build.VERSION_CODES.M)
    private fun requestCameraPermission() {
        val listener = object : View.OnClickListener {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            override fun onClick(view: View) {
                if (view.id == com.norvirex.bermudaCricket.R.id.btnAction) {
                    ActivityCompat.requestPermissions(
                        this@EditSellerProfileActivityKt,
                        arrayOf<String>(Manifest.permission.CAMERA),
                        cameraRequestCode
                    )
                }
            }
        }

        AppUtils.showPermissionDialog(
            this, R.drawable.camera_graphic,
            getString(R.string.permission_title),
            getString(R.string.camera_permission_msg),
            getString(R.string.im_ok), getString(R.string.not_now), listener, false
        )
    }

    private fun openImageSelector() {
        AppUtils.showSelectPhotoDialog(this, this, false, getString(R.string.title_select_photo))
    }

   /**
    * With no cities stored, it sets "sync_date_time" to 0, starts the metadata service, shows a
    * progress dialog and waits for the broadcast. Otherwise it fills the autocomplete list and
    * preselects the city whose id equals cityId.
    */
   fun populateCityList(){
        val cities = NorviRex.getApp().database.getCities()
        if (cities.size == 0) {
            // No cities stored yet: reset the sync time and wait for the metadata sync to finish
            val sharedPreferences = PrefsHelper.getInstance(
                this,
                AppConstants.PREFS_NAME
            )
            sharedPreferences.putLong("sync_date_time", 0)

            val i = Intent(
                this,
                MetaDataIntentService::class.java
            )
            // From Android O on, an app in the background may not start a plain service, so
            // startForegroundService is used there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(i)
            } else {
                startService(i)
            }
            progressDialog = AppUtils.showProgressDialog(
                this,
                getString(R.string.loadin_meta_data),
                false
            )

            // The guard stops a second registration when the receiver calls this method again
            // while the database is still empty.
            if (syncReceiver == null) {
                syncReceiver = MetaDataSyncReceiver()
                registerReceiver(syncReceiver, IntentFilter("intent_action_metadata_sync"))
            }
            return
        }
        val listCity = arrayOfNulls<String>(cities.size)
        for (i in cities.indices) {
            listCity[i] = cities[i].cityName
            if (cities[i].pkCityId==cityId) {
                edtLocation.setText(cities[i].cityName)
                cityId = cities[i].pkCityId
                edtLocation.setSelection(cities[i].cityName.length)
            }
        }

        val citiesAdapter = ArrayAdapter<String>(
            this,
            R.layout.raw_autocomplete_city_item, listCity
        )
        // Suggestions appear after two typed characters.
        edtLocation.threshold = 2
        edtLocation.setAdapter(citiesAdapter)
        edtLocation.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(p0: AdapterView<*>?, p1: View?, position: Int, id: Long) {
                // Maps the chosen name back to an id, ignoring case. If two cities share a name,
                // the last match wins. The update methods later recompute cityId from the text
                // anyway.
                for (city in cities) {
                    if ((citiesAdapter.getItem(position) as String).equals(city.cityName, ignoreCase = true)) {
                        cityId = city.pkCityId
                    }
                }
            }
        }
    }


    /**
     * The broadcast means the sync has finished. populateCityList runs again; if the database is
     * still empty, it starts another sync and shows a new dialog, while the receiver that is
     * already registered keeps waiting.
     */
    inner class MetaDataSyncReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (!this@EditSellerProfileActivityKt.isFinishing) {
                if (progressDialog != null) progressDialog!!.dismiss()
                populateCityList()
            }
        }
    }

    private fun updateSellerProfile(){
        val analytics = Analytics.getInstance(this)
        analytics.logEvent("City", edtLocation.text.toString())
        // The location passed validation, so the lookup returns a non-zero id here.
        cityId = NorviRex.getApp().database.getCityIdByName(edtLocation.text.toString())

        val updateSellerProfileRequest =
            UpdateSellerProfileRequest(
                sellerProfile?.sellerId?:-1,
                edtName.text.toString().trim(),
                "" + cityId,
                edtMobile.text.toString(),
                edtEmail.text.toString(),
                edtWebsite.text.toString()
            )

        val dialog = AppUtils.showLoader(this, true)
        ApiClient.execute("updateSellerProfile",
            NorviRex.api.updateSellerProfile(
                AppUtils.getAuthToken(this),
                NorviRex.getApp().getAccessToken2(), updateSellerProfileRequest
            ), object :
                ApiCallback {
                override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                    AppUtils.dismissDialog(dialog)
                    // On error the message is shown and the screen stays open, so the user can
                    // retry.
                    if (error != null) {
                        Logger.i("err $error")
                        FeatureUtils.showBottomSuccessBar(
                            this@EditSellerProfileActivityKt, error.getMessage()
                        )
                        return
                    }

                    val json = response!!.data as JsonObject
                    Logger.i("JSON $json")

                    try {
                        val main = JSONObject(json.toString())
                        AppUtils.showToast(
                            this@EditSellerProfileActivityKt,
                            main.optString("message"),
                            2,
                            false
                        )
                        // The model is updated locally from the form rather than from the server
                        // reply and returned to the caller. Any profilePhoto url set by an earlier
                        // upload is carried along with it.
                        if(sellerProfile!=null) {
                            val intent = Intent()
                            sellerProfile?.name=edtName.text.toString()
                            sellerProfile?.cityId=cityId
                            sellerProfile?.cityName = edtLocation.text.toString()
                            sellerProfile?.email=edtEmail.text.toString()
                            sellerProfile?.mobile=edtMobile.text.toString()
                            sellerProfile?.website = edtWebsite.text.toString()
                            intent.putExtra("seller_info", sellerProfile)
                            setResult(RESULT_OK, intent)
                        }
                        finish()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            })
    }
    /**
     * Uploads the cropped image straight after cropping, separately from the profile update.
     * Seller mode calls uploadMedia with the sellerId; job mode calls upload with the
     * jobUserProfileId. When the user is logged out, a null access token is sent.
     */
    private fun uploadProfilePhoto() {
        val file = File(selectedFilePath)
        val fileToUpload = ProgressRequestBody.createMultipartBodyPart(file, null)
        val dialog = AppUtils.showLoader(this, true)

        val uploadPlayerProfilePic: Call<JsonObject>
        if(sellerProfile!=null) {
            uploadPlayerProfilePic = NorviRex.api.uploadMedia(
                AppUtils.getAuthToken(this),
                if (NorviRex.getApp().isUserLoggedOut) null else NorviRex.getApp()
                    .currentUser!!.accessToken, null, null, null, null, null, null, null, null,
                null, null, sellerProfile?.sellerId, null,
                fileToUpload
            )
        }else{
            uploadPlayerProfilePic = NorviRex.api.upload(
                AppUtils.getAuthToken(this),
                if (NorviRex.getApp().isUserLoggedOut) null else NorviRex.getApp()
                    .currentUser!!.accessToken, null,
                fileToUpload,
                null,
                null,
                jobUserProfile?.jobUserProfileId,
                null
            )
        }
        ApiClient.execute("upload_media", uploadPlayerProfilePic, object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                AppUtils.dismissDialog(dialog)
                if (error != null) {
                    Logger.i("err $error")
                    FeatureUtils.showBottomSuccessBar(
                        this@EditSellerProfileActivityKt, error.getMessage()
                    )
                    return
                }

                val jsonObject = response!!.data as JsonObject

                Logger.i("uploadPlayerProfilePic $jsonObject")
                try {
                    val jsonObject1 = JSONObject(jsonObject.toString())
                    if(sellerProfile!=null){
                        // Only the url on the in-memory model is updated. The caller receives it
                        // through onBackPressed or through the update result.
                        sellerProfile?.profilePhoto=jsonObject1.optString("url")
                    }else if(jobUserProfile!=null){
                        jobUserProfile?.profilePhoto=jsonObject1.optString("url")
                    }

                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    override fun onStartImagePicker() {
        // Gallery picks use the same 1000x1000 request as the camera path.
        imagePicker!!.setRequestedSize(1000, 1000)
        imagePicker!!.startGallery(this)
    }

    override fun onStartCamera() {
        // The camera path always goes through the permission check; the gallery path does not.
        checkCameraPermission()
    }

    override fun onPhotoSelectionDone() {

    }

    override fun onPhotoPickerCancelled() {

    }

    /**
     * Builds the request as a hand-made JSON object; mobile is not included. It shares the
     * "updateSellerProfile" cancel tag used in onStop.
     */
    private fun updateJobUserProfile(){
        val analytics = Analytics.getInstance(this)
        analytics.logEvent("City", edtLocation.text.toString())
        cityId = NorviRex.getApp().database.getCityIdByName(edtLocation.text.toString())

        val updateSellerProfileRequest=JsonObject()
        updateSellerProfileRequest.addProperty("job_user_profile_id", jobUserProfile?.jobUserProfileId)
        updateSellerProfileRequest.addProperty("name", edtName.text.toString().trim())
        updateSellerProfileRequest.addProperty("city_id", cityId)
        updateSellerProfileRequest.addProperty("email", edtEmail.text.toString())
        updateSellerProfileRequest.addProperty("website", edtWebsite.text.toString())

        val dialog = AppUtils.showLoader(this, true)
        ApiClient.execute("updateSellerProfile",
            NorviRex.api.updateJobUserProfile(
                AppUtils.getAuthToken(this),
                NorviRex.getApp().getAccessToken2(), updateSellerProfileRequest
            ), object :
                ApiCallback {
                override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                    AppUtils.dismissDialog(dialog)
                    if (error != null) {
                        Logger.i("err $error")
                        FeatureUtils.showBottomSuccessBar(
                            this@EditSellerProfileActivityKt, error.getMessage()
                        )
                        return
                    }

                    val json = response!!.data as JsonObject
                    Logger.i("JSON $json")

                    try {
                        val main = JSONObject(json.toString())
                        AppUtils.showToast(
                            this@EditSellerProfileActivityKt,
                            main.optString("message"),
                            2,
                            false
                        )
                        if(jobUserProfile!=null) {
                            val intent = Intent()
                            jobUserProfile?.name=edtName.text.toString()
                            jobUserProfile?.cityId=cityId
                            jobUserProfile?.cityName = edtLocation.text.toString()
                            jobUserProfile?.email=edtEmail.text.toString()
                            jobUserProfile?.mobile=edtMobile.text.toString()
                            jobUserProfile?.website = edtWebsite.text.toString()
                            // Returned under "job_user_info", the same key the profile was read
                            // from in populateProfileData.
                            intent.putExtra("job_user_info", jobUserProfile)
                            setResult(RESULT_OK, intent)
                        }
                        finish()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            })
    }


}
