/*
 * Registers or edits a commentator service profile: the form collects name, phone, city, fees and
 * experience, validates them, and sends an add or update request, then optionally uploads a
 * cropped profile photo for the service id. The commentator field decides between create and
 * update, and it is non-null only after loadCommentatorProfile has loaded and parsed the existing
 * record in edit mode. City suggestions come from the local database. When that list is empty, the
 * screen starts the metadata service and waits for a broadcast before building the field. A chosen
 * photo passes from ImagePicker (gallery or permission-gated camera) into ImageCropper, whose
 * callback stores photoPath for the later upload.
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
import com.norvirex.android.view.AutoCompleteTextView
import com.norvirex.android.view.CircleImageView
import com.norvirex.android.view.EditText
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
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import app.util.AppConstants
import app.util.CricUtils
import app.util.PrefsHelper
import app.util.showBottomErrorBar
import app.util.showBottomSuccessBar
import app.util.showBottomSuccessBarWithTitle
import app.core.media.ImageCropper
import app.core.media.ImagePicker
import app.search.AddPlayerListener
import app.search.Analytics
import app.api.service.ApiCallback
import app.api.service.ApiClient
import com.orhanobut.logger.Logger
import org.json.JSONException
import retrofit2.Call
import java.io.File

class AddCommentatorActivityKt : BaseActivity(), AddPlayerListener {
    /**
     * Holds the raw picked image only between a successful pick and the end of cropping; the crop
     * callback clears it whatever the result.
     */
    private var selectedFile: File? = null
    /**
     * Path of the cropped image. Null or empty means no new photo: validation then fails in add
     * mode, and the save flows skip the upload.
     */
    var photoPath: String? = null
    /**
     * Zero means no city has been resolved, and validateForm rejects it. It is set by the
     * logged-in user prefill, by populateFields, or by picking an autocomplete suggestion.
     */
    var cityId = 0
    /**
     * Stays null until a profile load succeeds; the Done button creates a new service while it is
     * null and updates this one otherwise.
     */
    private var commentator: BookGroundModel? = null
    private lateinit var imagePicker: ImagePicker
    private lateinit var imageCropper: ImageCropper
    lateinit var cities: ArrayList<City>
    /**
     * Non-null only while registered. onPause unregisters it and resets it to null, so the null
     * checks elsewhere keep it from being registered twice.
     */
    var metaDataReceiver: MetaDataSyncReceiver? = null
    /**
     * Shown while the city metadata sync is awaited; onResume reads isShowing to tell whether that
     * wait is still in progress.
     */
    private var progressDialog: ProgressDialog? = null
    var isEditMode = false
    /**
     * Lets onRequestPermissionsResult tell this screen's camera request apart from permission
     * requests made by the image picker.
     */
    private val cameraRequestCode = 23
    /**
     * Both bounds default to 10 and are replaced in onCreate by the current country's limits when
     * that country is found in the database.
     */
    private var mobileMaxLength = 10
    private var mobileMinLength = 10
    /**
     * Only a click on the dialog's action button triggers the system permission request; its
     * answer arrives in onRequestPermissionsResult under cameraRequestCode.
     */
    private fun showCameraPermissionRationale() {
        val clickListener = View.OnClickListener { v ->
            when (v.id) {
                R.id.btnAction -> {
                    ActivityCompat.requestPermissions(this@AddCommentatorActivityKt, arrayOf(Manifest.permission.CAMERA), cameraRequestCode)
                }
            }
        }
        CricUtils.showPermissionDialog(this, R.drawable.camera_graphic, getString(R.string.permission_title), getString(R.string.camera_permission_msg), getString(R.string.im_ok),
            getString(R.string.not_now), clickListener, false)
    }

    fun openPhotoPicker() {
        // The activity is passed as the AddPlayerListener, so the dialog's choices come back
        // through onGalleryClick, onCameraClick, onRemovePhotoClick and onPickDismiss.
        CricUtils.showPhotoPickerDialog(this, this, false, getString(R.string.title_select_photo))
    }

    /**
     * Has two paths. With cities stored, it wires the autocomplete field. With none, it starts a
     * metadata sync and shows a blocking progress dialog, and MetaDataSyncReceiver calls this
     * method again once the sync broadcast arrives.
     */
    private fun setupCityField() {
        cities = NorviRex.getApp().database.getCities()
        if (cities.size == 0) {
            val prefs = PrefsHelper.getPrefs(this@AddCommentatorActivityKt, AppConstants.PREF_NAME)
            prefs.write("sync_date_time", 0L)
            val syncIntent = Intent(this@AddCommentatorActivityKt, MetaDataIntentService::class.java)
            // From Android O, startForegroundService is needed when the app may be in the
            // background, and the started service must then call startForeground.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(syncIntent)
            } else {
                startService(syncIntent)
            }
            progressDialog = CricUtils.showProgressDialog(this@AddCommentatorActivityKt, getString(R.string.loadin_meta_data), false)
            // If this method runs again from the receiver while the city list is still empty, the
            // receiver already registered is reused rather than registered a second time.
            if (metaDataReceiver == null) {
                metaDataReceiver = MetaDataSyncReceiver()
                registerReceiver(metaDataReceiver, IntentFilter("intent_action_metadata_sync"))
            }
            // Returns before building any adapter, so the city field has no suggestions until the
            // sync broadcast triggers another call.
            return
        }
        // The names keep the order of cities, but selection below matches by name rather than by
        // index.
        val city = Array(cities.size, init = {
            cities[it].cityName
        })

        val adapter: ArrayAdapter<String> = ArrayAdapter<String>(
            this, R.layout.raw_autocomplete_city_item, city
        )
        val atTown = findViewById<View>(R.id.atCity) as com.norvirex.android.view.AutoCompleteTextView
        // Suggestions appear only after two characters have been typed.
        atTown.threshold = 2
        atTown.setAdapter(adapter)
        // The position refers to the filtered suggestion list, not to cities, so the chosen text
        // is matched case-insensitively against every city name, and the first match wins. For
        // example, typing "ha" and picking "Hamilton" sets cityId to the first city named
        // "hamilton" in any case. Typing a name without picking a suggestion leaves cityId
        // unchanged.
        atTown.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                for (cityObjData in cities) {
                    val currentCity = adapter.getItem(position)
                    if (currentCity!!.equals(cityObjData.cityName, true)) {
                        cityId = cityObjData.pkCityId
                        break
                    }
                }
            }
        }
    }

    /**
     * Must run only after commentator is set, because the !! throws otherwise;
     * loadCommentatorProfile calls it right after assigning the parsed record. It copies the
     * stored cityId, so a loaded profile passes the city check without a new pick.
     */
    fun populateFields() {
        val cmtObject = commentator!!
        val name = findViewById<EditText>(R.id.edt_playerName)
        val atCity = findViewById<AutoCompleteTextView>(R.id.atCity)
        val etPhoneNumber = findViewById<EditText>(R.id.etPhoneNumber)
        val edtMatches = findViewById<EditText>(R.id.edtMatches)
        val edtMonths = findViewById<EditText>(R.id.edtMonths)
        val edtDay = findViewById<EditText>(R.id.edtDay)
        val edtExp = findViewById<EditText>(R.id.edtExp)
        val imgVPlayerProfilePicture = findViewById<CircleImageView>(R.id.imgVPlayerProfilePicture)
        name.setText(cmtObject.name)
        atCity.setText(cmtObject.cityName)
        cityId = cmtObject.cityId
        val serviceId = cmtObject.serviceId
        etPhoneNumber.setText(cmtObject.pMobile)
        edtMatches.setText(cmtObject.matchCount)
        // The field named edtMonths carries the per-match price, which matches the per-match fee
        // message validateForm shows when it is empty.
        edtMonths.setText(cmtObject.pricePerMatch)
        edtDay.setText(cmtObject.pricePerDay)
        edtExp.setText(cmtObject.experience)
        CricUtils.loadImage(this@AddCommentatorActivityKt, cmtObject.profilePhoto, imgVPlayerProfilePicture, false, false, -1, false, null, "s", "services_media/")
    }

    /**
     * Used only in add mode after a successful create or upload. The caller receives RESULT_OK
     * only when the user presses the dialog's action button, which also closes the screen.
     */
    private fun showSuccessDialog() {
        val clickListener = View.OnClickListener { v ->
            when (v.id) {
                R.id.btnAction -> {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }
        val genericIcon = ""
        val msg = getString(R.string.success_service_add_msg)
        val secTitleButton = ""
        CricUtils.showMessageDialog(
            this,
            genericIcon,
            msg,
            secTitleButton,
            true,
            2,
            getString(R.string.btn_ok),
            "",
            clickListener,
            false
        )
    }

    private fun startCameraCapture() {
        // Uses the same 1000 by 1000 size as the gallery path, so both sources feed the cropper a
        // comparable image.
        imagePicker.setImageSize(1000, 1000)
        imagePicker.openCameraForImage(this)
    }

    /**
     * Sends the same fields as createCommentator but with the loaded record's serviceId. Without a
     * new photo it finishes with RESULT_OK right away; otherwise finishing waits for uploadMedia.
     */
    private fun updateCommentator() {
        val name = findViewById<EditText>(R.id.edt_playerName)
        val etPhoneNumber = findViewById<EditText>(R.id.etPhoneNumber)
        val edtMatches = findViewById<EditText>(R.id.edtMatches)
        val edtMonths = findViewById<EditText>(R.id.edtMonths)
        val edtDay = findViewById<EditText>(R.id.edtDay)
        val edtExp = findViewById<EditText>(R.id.edtExp)

        val request = AddUmpireRequest(
            name.text.toString(),
            cityId,
            commentator!!.serviceId,
            etPhoneNumber.text.toString(),
            edtMatches.text.toString(),
            edtMonths.text.toString(),
            edtDay.text.toString(),
            edtExp.text.toString(),
            3
        )
        val dialog = CricUtils.showLoadingDialog(this, true)
        ApiClient.request(
            "update_scorer",
            NorviRex.api.updateServicesDetail(CricUtils.getUniqueId(this),
                NorviRex.getApp().accessToken2, request),
            object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, apiResponse: BaseResponse?) {
                    CricUtils.dismissDialog(dialog)
                    // The loading dialog is dismissed before any outcome is handled, so on an
                    // error the form stays open with its input for another attempt.
                    if (error != null) {
                        showBottomSuccessBarWithTitle(this@AddCommentatorActivityKt, "", error.message)
                        return
                    }
                    val response = apiResponse!!.jsonObject
                    Logger.d("Response$response")
                    val message = response.optString("message")
                    showBottomErrorBar(this@AddCommentatorActivityKt, message)
                    // In edit mode an empty photoPath means the user kept the existing photo, so
                    // nothing is uploaded.
                    if (CricUtils.isEmpty(photoPath)) {
                        setResult(Activity.RESULT_OK)
                        finish()
                    } else {
                        //update photo.
                        uploadMedia(commentator!!.serviceId)
                    }
                }
            })
    }

    /**
     * Uploads the cropped file as a multipart part, filling only the service id among the optional
     * ids. The access token is sent only for a logged-in user, and null otherwise. After a
     * successful upload, edit mode closes with RESULT_OK and add mode shows the success dialog.
     */
    private fun uploadMedia(serviceId: Int) {
        //upload photo
        val file = File(photoPath!!)
        val img = ProgressRequestBody.createMultipartBodyPart(file, null)
        val loadingDialog = CricUtils.showLoadingDialog(this, true)
        var accessToken: String? = null
        if (!NorviRex.getApp().isUserLoggedOut) {
            accessToken = NorviRex.getApp().currentUser!!.accessToken
        }
        ApiClient.request("upload_media",
            NorviRex.api.uploadMedia(CricUtils.getUniqueId(this),
                accessToken, null, null,
                null, null, null, serviceId, null, null, null, null,
                null, null, img),
            object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, apiResponse: BaseResponse?) {
                    CricUtils.dismissDialog(loadingDialog)
                    if (error != null) {
                        Logger.d("err $error")
                        showBottomSuccessBarWithTitle(this@AddCommentatorActivityKt, "", error.message)
                        return
                    }
                    val response = apiResponse!!.data as JsonObject
                    Logger.d("JSON $response")
                    if (isEditMode) {
                        setResult(Activity.RESULT_OK)
                        finish()
                    } else {
                        showSuccessDialog()
                    }
                }
            })
    }

    /**
     * Checks run in a fixed order, and the first failure stops the rest. Name, phone and
     * empty-city errors are shown on their input layouts and focus that field. A missing photo, an
     * unresolved city and missing fees are shown in a bottom bar. The photo is required only in
     * add mode, and match count and experience are never checked.
     */
    private fun validateForm(): Boolean {
        if (CricUtils.isEmpty(photoPath) && !isEditMode) {
            val errMsg = getString(R.string.error_Please_add_profile_photo)
            showBottomSuccessBarWithTitle(this, "", errMsg)
            return false
        }
        val name = findViewById<EditText>(R.id.edt_playerName)
        // This trim predicate drops leading and trailing characters up to the space character, as
        // Java's String.trim does.
        val playerName = name.text.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(playerName)) {
            val inputName = findViewById<TextInputLayout>(R.id.input_playerName)
            inputName.error = getString(R.string.error_please_enter_name)
            findViewById<EditText>(R.id.edt_playerName).requestFocus()
            return false
        }
        if (!CricUtils.isValidName(playerName)) {
            val inputName = findViewById<TextInputLayout>(R.id.input_playerName)
            inputName.error = getString(R.string.error_please_valid_name)
            findViewById<EditText>(R.id.edt_playerName).requestFocus()
            return false
        }

        val etPhoneNumber = findViewById<EditText>(R.id.etPhoneNumber)
        // The format check runs on the raw text, while the length bounds below run on the trimmed
        // text.
        if (!CricUtils.isValidPhone(etPhoneNumber.text.toString())) {
            val inputPhoneNumber = findViewById<TextInputLayout>(R.id.ilPhoneNumber)
            inputPhoneNumber.error = getString(R.string.error_please_enter_phone_number)
            findViewById<EditText>(R.id.etPhoneNumber).requestFocus()
            return false
        }
        val phoneNumber = etPhoneNumber.text.toString().trim { it <= ' ' }

        // With the default bounds of 10 and 10, only a trimmed number of exactly ten characters
        // passes; for example, "12345" fails with the same phone error as a bad format.
        if (phoneNumber.length > mobileMaxLength || phoneNumber.length < mobileMinLength) {
            val inputPhoneNumber = findViewById<TextInputLayout>(R.id.ilPhoneNumber)
            inputPhoneNumber.error = getString(R.string.error_please_enter_phone_number)
            findViewById<EditText>(R.id.etPhoneNumber).requestFocus()
            return false
        }
        val atCity = findViewById<AutoCompleteTextView>(R.id.atCity)
        val city = atCity.text.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(city)) {
            val inputCity = findViewById<TextInputLayout>(R.id.ilCity)
            inputCity.error = getString(R.string.error_Please_enter_city_town)
            findViewById<AutoCompleteTextView>(R.id.atCity).requestFocus()
            return false
        }

        // Reached when the city text is non-empty but no city id was ever resolved for it.
        if (cityId == 0) {
            val errCityMgs = getString(R.string.error_Please_enter_valid_city_town)
            showBottomSuccessBarWithTitle(this, "", errCityMgs)
            return false
        }
        // edtMonths holds the per-match fee; see populateFields.
        val edtMonths = findViewById<EditText>(R.id.edtMonths)
        val monthsTeam = edtMonths.text.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(monthsTeam)) {
            val errMsg = getString(R.string.error_Please_enter_fee_match)
            showBottomSuccessBarWithTitle(this, "", errMsg)
            return false
        }

        val edtDay = findViewById<EditText>(R.id.edtDay)
        val days = edtDay.text.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(days)) {
            val errMsg = getString(R.string.error_Please_enter_fee_day)
            showBottomSuccessBarWithTitle(this, "", errMsg)
            return false
        }
        return true
    }

    /**
     * Dismissing the picker and choosing to remove the photo both do nothing, so any earlier
     * photoPath is kept.
     */
    override fun onPickDismiss() {}

    override fun onRemovePhotoClick() {}

    override fun onGalleryClick() {
        imagePicker.setImageSize(1000, 1000)
        imagePicker.openGalleryForImage(this)
    }

    override fun onCameraClick() {
        checkCameraPermission()
    }

    private fun checkCameraPermission() {
        // Without permission, the rationale dialog is shown first; the system prompt appears only
        // if the user accepts it.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            showCameraPermissionRationale()
        } else {
            startCameraCapture()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are not forwarded to either helper, so a cancelled pick
        // leaves photoPath as it was.
        if (resultCode == RESULT_OK) {
            // handle image callbacks
            imagePicker.handleActivityResult(requestCode, resultCode, data)
            imageCropper.handleActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_commentator)

        // The helpers must exist before any picker callback or saved-state restore can reach them,
        // and the phone filter is installed before the prefill below sets the number.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.elevation = 0F
        title = getString(R.string.title_add_commentator)
        // A single-element array replaces any filters the layout put on the phone field.
        val FilterArray = arrayOfNulls<InputFilter>(1)
        // Falls back to country id 1 when no user is signed in.
        var countryId = 1
        if (NorviRex.getApp().currentUser != null) {
            countryId = NorviRex.getApp().currentUser.countryId
        }


        val countryObject = NorviRex.getApp().database.getCountryDataById(countryId)
        if (countryObject != null) {
            mobileMaxLength = countryObject.mobileMaxLength
            mobileMinLength = countryObject.mobileMinLength
        }
        // Caps how many characters the phone field accepts at the country's maximum, for example
        // 10 when no country record is found.
        val editTextPhoneLengthFilter = InputFilter.LengthFilter(mobileMaxLength)
        FilterArray[0] = editTextPhoneLengthFilter
        val etPhoneNumber = findViewById<EditText>(R.id.etPhoneNumber)
        etPhoneNumber.filters = FilterArray
        setupImageHelpers()
        setupCityField()

        // Edit mode is turned on only by a true "is_tournament_edit" extra; when the extra is
        // missing, the screen stays in add mode.
        if (intent.hasExtra("is_tournament_edit")) {
            isEditMode = intent.extras?.getBoolean("is_tournament_edit") ?: false
        }
        if (isEditMode) {
            title = getString(R.string.my_commentator_profile)
            // The load is asynchronous: populateFields later overwrites whatever the add-mode
            // prefill wrote, but the prefill is skipped in edit mode anyway.
            loadCommentatorProfile()
        }
        findViewById<View>(R.id.tvAddPhoto).setOnClickListener { openPhotoPicker() }
        findViewById<View>(R.id.imgVPlayerProfilePicture).setOnClickListener {
            openPhotoPicker()
        }

        findViewById<View>(R.id.btnDone).setOnClickListener {
            if (validateForm()) {
                // If the profile load failed in edit mode, commentator is still null, and Done
                // sends a create request instead of an update.
                if (commentator == null) {
                    createCommentator()
                } else {
                    updateCommentator()
                }
                // The analytics call runs after the request has started, and its exceptions are
                // caught, so a logging failure cannot block or undo the save.
                try {
                    Analytics.getInstance(this@AddCommentatorActivityKt).logEvent("ecosystem_register_next_click","tabName","COMMENTATOR")

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        findViewById<View>(R.id.btnSaveAndAdd).setOnClickListener {
            // Closes without setting a result, so the caller sees the default cancelled result.
            finish()
            try {
                Analytics.getInstance(this@AddCommentatorActivityKt).logEvent("ecosystem_register_cancel_click","tabName","COMMENTATOR")

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // In add mode a logged-in user's name, phone and city are prefilled; cityId is set
        // directly, so the user does not need to pick the city from suggestions.
        if (!NorviRex.getApp().isUserLoggedOut && !isEditMode) {
            val currentObjData = NorviRex.getApp().currentUser
            findViewById<EditText>(R.id.edt_playerName).setText(currentObjData.name)
            findViewById<EditText>(R.id.etPhoneNumber).setText(currentObjData.mobile)
            cityId = currentObjData.cityId
            findViewById<AutoCompleteTextView>(R.id.atCity).setText(NorviRex.getApp().database.getCityName(currentObjData.cityId))
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Hides the keyboard before finishing; the item is still passed on to the superclass.
        if (item.itemId == android.R.id.home) {
            CricUtils.hideKeyboard(this)
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The receiver is unregistered on pause; onResume registers it again, or reloads the cities
     * at once if the sync finished while the screen was paused.
     */
    override fun onPause() {
        super.onPause()
        if (metaDataReceiver != null) {
            unregisterReceiver(metaDataReceiver)
            metaDataReceiver = null
        }
    }

    override fun onResume() {
        super.onResume()
        // A sync still running at the pause is listened for again; one that ended meanwhile
        // reloads the cities at once.
        if (metaDataReceiver == null && progressDialog?.isShowing == true) {
            metaDataReceiver = MetaDataSyncReceiver()
            registerReceiver(metaDataReceiver, IntentFilter("intent_action_metadata_sync"))
            // onReceive ignores its intent argument, so passing the activity's own intent only
            // triggers the city rebuild for a sync that finished during the pause.
            if (NorviRex.getApp().database.getCities().size > 0) metaDataReceiver?.onReceive(this, intent)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == cameraRequestCode) {
            // Only one permission is requested under this code, so exactly one granted result is
            // required.
            if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // granted
                startCameraCapture()
            } else {
                showBottomSuccessBar(this, "You need to grant camera permission to use camera")
            }
        } else {
            // Any other request code belongs to the image picker's own permission requests.
            imagePicker.handlePermission(requestCode, permissions, grantResults)
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Restores the picker and cropper state that onSaveInstanceState stored, so an in-progress
        // pick or crop can continue after the activity is recreated.
        imagePicker.restoreInstanceState(savedInstanceState)
        imageCropper.restoreInstanceState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        imagePicker.onSaveInstanceState(outState)
        imageCropper.onSaveInstanceState(outState)
    }

    /**
     * The request uses service id 0 because no service exists yet. The id used for the photo
     * upload is read from the response's "service_id" field.
     */
    private fun createCommentator() {
        val name = findViewById<EditText>(R.id.edt_playerName)
        val etPhoneNumber = findViewById<EditText>(R.id.etPhoneNumber)
        val edtMatches = findViewById<EditText>(R.id.edtMatches)
        val edtMonths = findViewById<EditText>(R.id.edtMonths)
        val edtDay = findViewById<EditText>(R.id.edtDay)
        val edtExp = findViewById<EditText>(R.id.edtExp)

        val request = AddUmpireRequest(
            name.text.toString(),
            cityId,
            0,
            etPhoneNumber.text.toString(),
            edtMatches.text.toString(),
            edtMonths.text.toString(),
            edtDay.text.toString(),
            edtExp.text.toString(),
            3
        )
        val dialog = CricUtils.showLoadingDialog(this, true)
        ApiClient.request(
            "create_scorer",
            NorviRex.api.addServices(CricUtils.getUniqueId(this),
                NorviRex.getApp().accessToken2, request),
            object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, apiResponse: BaseResponse?) {
                    CricUtils.dismissDialog(dialog)
                    if (error != null) {
                        showBottomSuccessBarWithTitle(this@AddCommentatorActivityKt, "", error.message)
                        return
                    }
                    val response = apiResponse!!.jsonObject
                    Logger.d("Response$response")
                    // optInt returns 0 when "service_id" is missing, and that 0 is then passed to
                    // uploadMedia.
                    val serviceId = response.optInt("service_id")
                    if (CricUtils.isEmpty(photoPath)) {
                        showSuccessDialog()
                    } else {
                        //update photo.
                        uploadMedia(serviceId)
                    }
                }
            })
    }

    /**
     * Fetches this user's service of type 3. On an error it only logs and dismisses the dialog; on
     * a JSONException from parsing, the record is never assigned. In both cases commentator stays
     * null.
     */
    private fun loadCommentatorProfile() {
        val serviceData: Call<JsonObject> = NorviRex.api.getMyServicesData(CricUtils.getUniqueId(this),
            NorviRex.getApp().getAccessToken2(), 3)
        val dialog = CricUtils.showLoadingDialog(this, true)
        ApiClient.request("get_commentator", serviceData, object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, apiResponse: BaseResponse?) {
                if (error != null) {
                    Logger.d("err $error")
                    CricUtils.dismissDialog(dialog)
                    return
                }
                val response = apiResponse!!.jsonObject
                Logger.d("get commentator $response")
                try {
                    val loaded = BookGroundModel()
                    loaded.setCommentatorData(response)
                    commentator = loaded
                    populateFields()
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                CricUtils.dismissDialog(dialog)
            }
        })
    }

    /**
     * Chains the two helpers: a successful pick starts a square crop at 800 by 800, and the crop
     * callback stores photoPath and shows a preview. This must run before the first pick or any
     * saved-state restore.
     */
    private fun setupImageHelpers() {
        imagePicker = ImagePicker(this)
        imagePicker.setImagePickListener(object : ImagePicker.ImagePickListener {
            override fun onError() {
                showBottomSuccessBar(this@AddCommentatorActivityKt, "select image file error")
            }

            override fun onSuccess(imagePath: String) {
                if (!CricUtils.isEmpty(imagePath)) {
                    selectedFile = File(imagePath)
                    Logger.d("mCurrentSelectFile ", "- $selectedFile")
                    imageCropper.setAspectRatio(800, 800)
                    imageCropper.setMaxAspectRatio(1, 1)
                    imageCropper.setSquareAspectRatio(true)
                    imageCropper.cropFromFile(selectedFile)
                } else {
                    showBottomSuccessBar(this@AddCommentatorActivityKt, "select image file error")
                }
            }
        })

        imageCropper = ImageCropper(this)
        imageCropper.addCropCallback(object : ImageCropper.CropCallback {
            override fun onCropFinished(result: ImageCropper.CropResult?, resultFile: File?, originalImageFile: File?, resultImageUriFile: Uri?) {
                // The raw pick is no longer needed once cropping ends, so it is cleared whatever
                // the result.
                selectedFile = null
                if (result === ImageCropper.CropResult.success) {
                    if (resultImageUriFile != null && !CricUtils.isEmpty(resultImageUriFile.toString())) {
                        // Only the path part of the Uri is kept; uploadMedia later opens it as a
                        // File.
                        photoPath = resultImageUriFile.path
                        CricUtils.loadImageUri(this@AddCommentatorActivityKt, resultImageUriFile, findViewById<CircleImageView>(R.id.imgVPlayerProfilePicture), true, true)
                    }
                } else if (result === ImageCropper.CropResult.error_illegal_input_file) {
                    showBottomSuccessBar(this@AddCommentatorActivityKt, "input file error")
                } else if (result === ImageCropper.CropResult.error_illegal_out_file) {
                    showBottomSuccessBar(this@AddCommentatorActivityKt, "output file error")
                }
            }
        })
    }

    /**
     * An inner class, so it can reach the activity's progress dialog and setupCityField.
     */
    inner class MetaDataSyncReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Skips UI work when the screen is already closing.
            if (isFinishing) {
                return
            }
            progressDialog?.dismiss()
            // Rebuilds the city field. If the database is still empty, setupCityField starts
            // another sync and shows a new progress dialog.
            setupCityField()
        }
    }
}
