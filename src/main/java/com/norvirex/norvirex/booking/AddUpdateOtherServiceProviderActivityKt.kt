/*
 * Runs a form that either registers a new other-service provider or updates an existing one; a
 * positive ecosystemId in the launch intent selects update mode. onCreate wires the views and
 * builds the image picker and cropper. It then fills the city autocomplete from the local
 * database, or starts a metadata sync and waits for its broadcast when no cities are stored. Last
 * it reads the intent, which in update mode loads the stored provider from the server. Saving runs
 * validateForm, resolves cityId, posts the fields as JSON, then chains a logo upload and a cover
 * upload before a success dialog. Picked or cropped images go to logoPath or coverPath depending
 * on logoSelected, which each image tap sets before the chooser opens.
 */
package com.norvirex.norvirex.booking

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter

import com.norvirex.android.view.RichEditor
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.MetaDataIntentService
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.request.ProgressRequestBody
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.City
import com.norvirex.norvirex.model.EcoSystemModel
import com.norvirex.norvirex.model.OtherServiceProviderModel
import com.norvirex.norvirex.tournament.TextEditorActivity
import com.google.gson.Gson
import com.google.gson.JsonObject

import app.core.common.text.style.CustomTypefaceSpan
import app.util.AppConstants
import app.util.AppUtils
import app.util.FeatureUtils
import app.util.PrefsHelper
import app.search.AddPlayerListener
import app.core.main.api.ApiCallManager
import app.api.service.ApiCallback
import app.core.media.ImageCropper
import app.core.media.ImagePicker
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.activity_add_live_stream_provider.*

import java.io.File
import java.util.ArrayList
import androidx.core.content.ContextCompat

/**
 * Activity behind the provider form; onCameraRequested and onImagePickerReady are called from
 * outside this class and lead to the camera or the chooser.
 */
class AddUpdateOtherServiceProviderActivityKt: BaseActivity(), AddPlayerListener {
    private var imagePicker: ImagePicker? = null
    /**
     * Raw picked file handed to the cropper; cleared as soon as any crop result comes back.
     */
    private var imageFile: File? = null
    /**
     * Set when the camera permission is found already granted or is granted in
     * onRequestPermissionsResult; nothing here sets it back to false.
     */
    private var cameraGranted = false
    /**
     * Becomes true once server details are loaded; while true, validateForm accepts an empty
     * logoPath and coverPath.
     */
    var hasRemoteImage = false
    /**
     * 0 means no city is resolved. Every edit of atCity resets it to 0. It is set by picking a
     * suggestion, by loading provider details, or by the name match in submitProviderForm.
     */
    private var cityId = 0
    private var imageCropper: ImageCropper? = null
    /**
     * True only after a tap on the circle icon; the three other image targets set it false, so
     * picker and crop results go to the cover.
     */
    private var logoSelected = false
    /**
     * Sent as update_id, so it is 0 for a new provider. readEcosystemIntent sets it in update
     * mode, and it is replaced by the id the server returns after a save.
     */
    var providerId = 0
    /**
     * Shared by the metadata wait, the submit-and-upload chain and the details load; each new
     * dialog overwrites this reference.
     */
    var progressDialog: Dialog? = null
    /**
     * Non-null exactly while this activity holds a registration for the metadata-sync broadcast.
     */
    private var syncReceiver: MetaDataSyncReceiver? = null
    /**
     * Together with publishStatus, chooses the success message: both must equal 1 to get the
     * published text.
     */
    private var activeStatus = 0
    var publishStatus = 0
    private var ecoSystem: EcoSystemModel? = null
    /**
     * True by default, so a new provider sends any chosen logo. Update mode clears it until a new
     * logo is picked or cropped.
     */
    var upLoadLogo = true
    var upLoadCover = true
    /**
     * Local path of the chosen logo; stays empty until a pick or crop sets it, and an empty value
     * skips the logo upload.
     */
    var logoPath: String? = ""
    var coverPath: String? = ""
    /**
     * Snapshot of the database cities, used for name-to-id lookups on submit; onResume treats an
     * empty list as sync still pending.
     */
    private var cities = ArrayList<City>()
    /**
     * When the metadata sync broadcast arrives, this receiver dismisses the loading dialog and
     * runs setupCityAutoComplete again. It is ignored once the activity is finishing.
     */
    inner class MetaDataSyncReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (isFinishing) {
                return
            }
            progressDialog?.dismiss()
            setupCityAutoComplete()
        }
    }
    /**
     * Default 10-digit bounds, replaced by the user's country limits in initViews; the maximum
     * also caps typing through a LengthFilter.
     */
    private var mobileMaxLength = 10
    private var mobileMinLength = 10
    /**
     * readEcosystemIntent runs last because in update mode it sets the title and the save-button
     * text, and it starts a load that writes into views wired by the calls before it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_live_stream_provider)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        initViews()
        initImagePickers()
        setupCityAutoComplete()
        readEcosystemIntent()
    }

    override fun onDataReady() {

    }

    /**
     * Goes through handleCameraAccess, so the camera opens only after the camera permission is
     * confirmed.
     */
    override fun onCameraRequested() {
        handleCameraAccess()
    }

    override fun onCleanup() {

    }

    private fun openCamera() {
        // The capture is requested at 1000x1000; the cropper later brings it down to 800x800.
        imagePicker?.setImageDimensions(1000, 1000)
        imagePicker?.openCamera(this)
    }

    /**
     * Sets up the description box, the four image targets, the logged-in/logged-out layout and the
     * save action.
     */
    private fun initViews() {

        edtAbout?.setPadding(10, 8, 10, 10);
        edtAbout?.setPlaceholder(getString(R.string.about_other_service_provider));
        edtAbout?.setEditorHeight(100);
        // Typing into the inline editor is disabled; the text is edited in TextEditorActivity and
        // written back in onActivityResult under EDITOR_REQUEST_CODE.
        edtAbout?.setInputEnabled(false);

        // Any decoration or state change on the read-only editor opens the full-screen editor
        // instead.
        edtAbout?.setOnDecorationChangeListener(object : RichEditor.OnDecorationChangeListener {
            override fun onStateChangeListener(s: String?, types: MutableList<RichEditor.Type>?) {
                Logger.d("onStateChangeListener ");
                launchDescriptionEditor()
            }
        })

        imgCircleIcon?.setOnClickListener {
            logoSelected = true
            showImageChooser(getString(R.string.add_tournament_banner))
        }

        llCover?.setOnClickListener {
            logoSelected = false
            showImageChooser(getString(R.string.add_tournament_banner))
        }

        imgVProfilePicture?.setOnClickListener {
            logoSelected = false
            showImageChooser(getString(R.string.add_tournament_banner))
        }

        layGalleryIconCover?.setOnClickListener {
            logoSelected = false
            showImageChooser(getString(R.string.add_tournament_banner))
        }

        // A logged-out user sees neither the form nor the save button, so nothing can be
        // submitted.
        if (NorviRex.getApp().isUserLoggedOut) {
            tournamentScrollView?.visibility = View.GONE
            btnSave?.visibility = View.GONE
        } else {
            val user = NorviRex.getApp().currentUser
            etContactPersonName?.setText(user?.name)
            etProviderNumber?.setText(user.mobile)
            // If the user's country is found, its limits replace the defaults. For example, max 11
            // and min 9 accept numbers of 9 to 11 characters.
            val country =
                NorviRex.getApp().database.getCountryById(user.countryId)
            if (null != country) {
                mobileMaxLength = country.mobileMaxLength
                mobileMinLength = country.mobileMinLength
            }
            // The filter caps only the length that can be typed; the minimum is checked only in
            // validateForm.
            val provideFilters = arrayOfNulls<InputFilter>(1)
            provideFilters[0] = InputFilter.LengthFilter(mobileMaxLength)
            etProviderNumber?.filters = provideFilters
            tournamentScrollView?.visibility = View.VISIBLE
            btnSave?.visibility = View.VISIBLE
        }

        // submitProviderForm runs only after every validation check passes.
        btnSave.setOnClickListener {
            if (validateForm()) {
                submitProviderForm()
            }
        }
    }

    /**
     * The picker hands a chosen file to the cropper, and the cropper's result fills logoPath or
     * coverPath and the preview.
     */
    private fun initImagePickers() {
        imagePicker = ImagePicker(this)
        imagePicker?.setImagePickerCallback(object : ImagePicker.ImagePickCallback {
            override fun onSuccess(filePath: String) {
                if (!TextUtils.isEmpty(filePath)) {
                    imageFile = File(filePath)
                    // Both targets are cropped to an 800x800 square with hashing on; the cover
                    // uses startCropper and the logo uses startLogoCropper.
                    imageCropper?.setDimension(800, 800)
                    imageCropper?.setAspectRatio(1, 1)
                    imageCropper?.setHash(true)
                    if (!logoSelected) {
                        imageCropper?.startCropper(imageFile)
                    } else {
                        imageCropper?.startLogoCropper(imageFile)
                    }
                } else {
                    FeatureUtils.showBottomSuccessBar(
                        this@AddUpdateOtherServiceProviderActivityKt,
                        "select image file error"
                    )
                }
            }

            override fun onError() {
                val errorMessage = getString(R.string.error_select_file)
                FeatureUtils.showBottomSuccessBar(
                    this@AddUpdateOtherServiceProviderActivityKt,
                    errorMessage
                )
            }
        })

        // The picker callback above refers to imageCropper only after a pick completes, so the
        // cropper is created here, after it.
        imageCropper = ImageCropper(this)
        imageCropper?.init(object : ImageCropper.CropCallback {
            override fun onCropperCallback(
                result: ImageCropper.CropResult?,
                inputFile: File,
                outputFile: File?,
                bmpUri: Uri?
            ) {
                // The raw input file is dropped whatever the result is.
                imageFile = null
                if (result == ImageCropper.CropResult.success) {
                    // A successful crop with a non-empty URI stores the URI path and sets the
                    // matching upload flag, so a new image is sent even in update mode.
                    if (bmpUri != null && !AppUtils.isEmptyString(bmpUri.toString())) {
                        if (logoSelected) {
                            upLoadLogo = true
                            logoPath = bmpUri.path
                            imgCircleIcon.visibility = View.VISIBLE
                            AppUtils.loadImageFromUri(
                                this@AddUpdateOtherServiceProviderActivityKt,
                                bmpUri,
                                imgCircleIcon,
                                true,
                                true
                            )

                        } else {
                            upLoadCover = true
                            coverPath = bmpUri.path
                            imgVProfilePicture.visibility = View.VISIBLE
                            AppUtils.loadImageFromUri(
                                this@AddUpdateOtherServiceProviderActivityKt,
                                bmpUri,
                                imgVProfilePicture,
                                true,
                                true
                            )

                            // The empty cover placeholder is hidden and the gallery icon is shown
                            // over the new cover.
                            llCover.visibility = View.GONE
                            layGalleryIconCover.visibility = View.VISIBLE
                        }
                    } else {
                        // A successful crop without a usable URI only shows a placeholder on the
                        // cover view, even when a logo was being cropped.
                        imgVProfilePicture.setBackgroundResource(R.drawable.ic_placeholder_player)
                    }
                } else if (result == ImageCropper.CropResult.error_illegal_input_file) {
                    FeatureUtils.showBottomSuccessBar(
                        this@AddUpdateOtherServiceProviderActivityKt,
                        "input file error"
                    )
                } else if (result == ImageCropper.CropResult.error_illegal_out_file) {
                    FeatureUtils.showBottomSuccessBar(
                        this@AddUpdateOtherServiceProviderActivityKt,
                        "output file error"
                    )
                }
            }
        })
    }

    /**
     * Builds the city autocomplete from the local database. When the database has no cities, it
     * starts a metadata sync and waits; MetaDataSyncReceiver or onResume calls this method again
     * later.
     */
    private fun setupCityAutoComplete() {
        val cityRepo = NorviRex.getApp().database
        val cities = cityRepo.getCities()
        val total = cities.size
        if (total == 0) {
            // The stored sync timestamp is reset to 0 before the metadata service starts.
            PrefsHelper.getInstance(this, AppConstants.APP_PREF)
                .putLong("sync_date_time", 0L)
            val msgIntent = Intent(this, MetaDataIntentService::class.java)
            // From Android 8 a service started while the app may be in the background has to be
            // started as a foreground service.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(msgIntent)
            } else {
                startService(msgIntent)
            }
            progressDialog = AppUtils.showLoadingDialog(
                this,
                getString(R.string.loadin_meta_data),
                false
            )
            // Registers only once. onPause unregisters the receiver and clears it, and onResume
            // registers it again while the city list is still empty.
            if (syncReceiver == null) {
                syncReceiver = MetaDataSyncReceiver()
                registerReceiver(
                    syncReceiver,
                    IntentFilter("intent_action_metadata_sync")
                )
            }
            // No adapter is attached on this path; the receiver rebuilds it after the sync.
            return
        }
        // Kept in the field so submitProviderForm can match a typed name without a picked
        // suggestion.
        this.cities = cities
        val cityNames = arrayOfNulls<String>(total)

        for (i in 0 until total) {
            cityNames[i] = cities[i].cityName
        }

        val aAdapter: ArrayAdapter<String?> = ArrayAdapter<String?>(
            this,
            R.layout.raw_autocomplete_city_item, cityNames
        )
        // Suggestions appear once two characters are typed.
        atCity.threshold = 2
        atCity.setAdapter(aAdapter)
        // The selected name is compared case-insensitively with every city. The loop does not stop
        // at a match, so if two cities share a name, the later one's id wins. Each match also
        // resets sync_ground_date_time to 0.
        atCity.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                for (city in cities) {
                    if (aAdapter.getItem(position).equals(city.cityName, ignoreCase = true)) {
                        cityId = city.pkCityId
                        PrefsHelper.getInstance(this, AppConstants.APP_PREF)
                            .putInt("sync_ground_date_time", 0)
                    }
                }
            }
        atCity.addTextChangedListener(EmptyTextWatcher())
        atCity.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Any edit, including setText from loadProviderDetails, drops the resolved city id.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                cityId = 0
            }
            override fun afterTextChanged(s: Editable?) {}
        })
    }

    /**
     * Clears old errors, then checks company name, address, city, contact name, mobile length and
     * images in that order. It stops at the first failure and reports it inline and in a bottom
     * bar, returning false.
     */
    private fun validateForm(): Boolean {
        ilCompanyName.error = null
        ilAddress.error = null
        ilCity.error = null
        ilContactPersonName.error = null
        ilProviderNumber.error = null

        // The trim predicate removes spaces and control characters from both ends, so an input of
        // only blanks counts as empty.
        val companyName = etCompanyName.text.toString().trim { it <= ' ' }
        if (companyName.isEmpty()) {
            ilCompanyName.error = getString(R.string.error_valid_company_name)
            etCompanyName.requestFocus()
            scrollToView(etCompanyName)
            FeatureUtils.showBottomSuccessBarWithTitle(
                this, "",
                getString(R.string.error_valid_company_name)
            )
            return false
        } else if (!AppUtils.isValidName(companyName)) {
            ilCompanyName.error = getString(R.string.error_please_valid_name)
            etCompanyName.requestFocus()
            scrollToView(etCompanyName)
            FeatureUtils.showBottomSuccessBarWithTitle(
                this, "",
                getString(R.string.error_please_valid_name)
            )
            return false
        }

        val address = etAddress.text.toString().trim { it <= ' ' }
        if (address.isEmpty()) {
            ilAddress.error = getString(R.string.enter_address)
            etAddress.requestFocus()
            scrollToView(etAddress)
            FeatureUtils.showBottomSuccessBarWithTitle(
                this, "",
                getString(R.string.enter_address)
            )
            return false
        }

        // Only non-empty city text is required here; whether it names a known city is checked in
        // submitProviderForm.
        val city = atCity.text.toString().trim { it <= ' ' }
        if (city.isEmpty()) {
            ilCity.error = getString(R.string.error_valid_city)
            atCity.requestFocus()
            FeatureUtils.showBottomSuccessBarWithTitle(
                this, "",
                getString(R.string.error_valid_city)
            )
            return false
        }

        val contactPersonName = etContactPersonName.text.toString().trim { it <= ' ' }
        if (contactPersonName.isEmpty()) {
            ilContactPersonName.error = getString(R.string.error_valid_contact_person_name)
            etContactPersonName.requestFocus()
            scrollToView(etContactPersonName)
            FeatureUtils.showBottomSuccessBarWithTitle(
                this, "",
                getString(R.string.error_valid_contact_person_name)
            )
            return false
        } else if (!AppUtils.isValidName(contactPersonName)) {
            ilContactPersonName.error = getString(R.string.error_please_valid_name)
            etContactPersonName.requestFocus()
            FeatureUtils.showBottomSuccessBarWithTitle(
                this, "",
                getString(R.string.error_please_valid_name)
            )
            scrollToView(etContactPersonName)
            return false
        }
        val mobileNumber = etProviderNumber.text.toString().trim { it <= ' ' }
        // Only the length is checked here. With both bounds at 10, "98765432" (8) fails and
        // "9876543210" (10) passes.
        if (mobileNumber.length > mobileMaxLength || mobileNumber.length < mobileMinLength) {
            ilProviderNumber.error = getString(R.string.error_valid_contact_person_number)
            FeatureUtils.showBottomSuccessBarWithTitle(
                this, "",
                getString(R.string.error_valid_contact_person_number)
            )
            scrollToView(etContactPersonName)
            etProviderNumber.requestFocus()
            return false
        }
        // A local logo is required unless details were loaded from the server; the cover check
        // below follows the same rule.
        if (AppUtils.isEmptyString(logoPath) && !hasRemoteImage) {
            FeatureUtils.showBottomSuccessBarWithTitle(
                this, "",
                getString(R.string.error_logo_validation)
            )
            tournamentScrollView.smoothScrollTo(0, 0)
            return false
        }

        if (AppUtils.isEmptyString(coverPath) && !hasRemoteImage) {
            FeatureUtils.showBottomSuccessBarWithTitle(
                this, "",
                getString(R.string.error_cover_validation)
            )
            tournamentScrollView.smoothScrollTo(0, 0)
            return false
        }

        // Error flags are only turned off after every check passes. The address field's error flag
        // is left as it is here.
        ilCompanyName.isErrorEnabled = false
        ilCity.isErrorEnabled = false
        ilContactPersonName.isErrorEnabled = false
        ilProviderNumber.isErrorEnabled = false

        return true
    }

    /**
     * Resolves the city, sends the form fields, and on success starts the image uploads for the id
     * returned by the server.
     */
    private fun submitProviderForm() {
        // A city typed without picking a suggestion is matched by exact case-insensitive name; for
        // example, "mumbai" matches a stored "Mumbai", and the first match wins.
        if (cityId == 0) {
            val cityName = atCity.text.toString().trim { it <= ' ' }
            for (city in cities) {
                if (cityName.equals(city.cityName, ignoreCase = true)) {
                    cityId = city.pkCityId
                    break
                }
            }
        }

        // Text that matches no stored city blocks the request.
        if (cityId == 0) {
            FeatureUtils.showBottomSuccessBarWithTitle(
                this, "",
                getString(R.string.city_no_available)
            )
            return
        }

        val requestBody = JsonObject()
        // The value is 0 for a new provider, or the edited provider's id in update mode.
        requestBody.addProperty("update_id", providerId)
        // typeText comes from the ecosystemData extra; if that extra was absent, ecoSystem is null
        // and this property is sent as null.
        requestBody.addProperty("service_type", ecoSystem?.typeText);
        requestBody.addProperty("name", etCompanyName.text.toString())
        requestBody.addProperty("address", etAddress.text.toString())
        requestBody.addProperty("city_id", cityId)
        requestBody.addProperty("contact_person_name", etContactPersonName.text.toString())
        requestBody.addProperty("country_code", NorviRex.getApp().currentUser.countryCode)
        requestBody.addProperty("mobile", etProviderNumber.text.toString())
        // The description is sent as HTML from the editor, not as plain text.
        requestBody.addProperty("about_us", edtAbout.html)
        requestBody.addProperty("facebook_link", etFacebookLink.text.toString())
        requestBody.addProperty("youtube_link", etYoutubeLink.text.toString())
        // Coordinates are sent as fixed zeros.
        requestBody.addProperty("latitude", 0)
        requestBody.addProperty("longitude", 0)
        Logger.d("request " + requestBody.toString())

        // This dialog stays up through the uploads; it is dismissed on an error or by
        // showSuccessDialog.
        progressDialog = AppUtils.showProgressDialog(this@AddUpdateOtherServiceProviderActivityKt, true)
        ApiCallManager.enqueue(
            "addUpdateOtherServiceProvider",
            NorviRex.apiClient.addOrUpdateOtherServiceProvider(AppUtils.getUserToken(this), NorviRex.getApp().accessToken2, requestBody),
            object : ApiCallback {
                override fun onResult(
                    error: ErrorResponse?,
                    response: BaseResponse?
                ) {
                    // On failure the dialog closes and the form stays filled, so the user can save
                    // again.
                    if (error != null) {
                        AppUtils.dismissDialog(progressDialog)
                        FeatureUtils.showBottomSuccessBarWithTitle(
                            this@AddUpdateOtherServiceProviderActivityKt,
                            "",
                            error.message
                        )
                    } else {
                        val jsonResponse = response?.jsonObject
                        Logger.d("addUpdateOtherServiceProvider Response" + jsonResponse)
                        // The returned id replaces providerId; a missing response or JSON gives
                        // -1.
                        providerId = jsonResponse?.optInt("id") ?: -1
                        uploadImages(providerId)
                    }
                }
            }
        )
    }

    /**
     * Opens the shared image chooser for this activity; the chosen image returns through
     * onActivityResult or the picker and cropper callbacks.
     */
    fun showImageChooser(title: String) {
        AppUtils.openImageChooser(this, this, false, title)
    }

    /**
     * Starts at most one upload. The logo goes first, and the cover is chained from the logo
     * upload's callback. With no local paths, as in an update with no new images, it goes straight
     * to the success dialog.
     */
    private fun uploadImages(id: Int) {
        if (TextUtils.isEmpty(logoPath) && TextUtils.isEmpty(coverPath)) {
            showSuccessDialog()
        } else if (!TextUtils.isEmpty(logoPath) && upLoadLogo) {
            Logger.d("Inside Logo Path$logoPath")
            uploadMedia(id, logoPath, "logo")
        } else if (!TextUtils.isEmpty(coverPath) && upLoadCover) {
            Logger.d("Inside Cover Path$coverPath")
            uploadMedia(id, coverPath, "cover")
        }
    }

    /**
     * Closes the progress dialog and shows a one-button dialog; its action returns RESULT_OK to
     * the caller and finishes the activity.
     */
    private fun showSuccessDialog() {
        AppUtils.dismissDialog(progressDialog)
        val onClickListener = View.OnClickListener { view ->
            when (view.id) {
                com.norvirex.bermudaCricket.R.id.btnAction -> {
                    setResult(RESULT_OK)
                    finish()
                }
            }
        }
        // Example: a provider that is published (1) but inactive (0) gets the general registration
        // message.
        val message = if ((publishStatus == 1 && activeStatus == 1))
            getString(R.string.success_register_academy_msg_published)
        else
            getString(R.string.success_register_other_service_provider_msg)

        AppUtils.showDialog(
            this,
            "",
            message,
            "",
            true,
            2,
            getString(R.string.btn_ok),
            "",
            onClickListener,
            false
        )
    }

    /**
     * Uploads one local file as multipart, tagged with imageFor ("logo" or "cover"), against
     * provider id.
     */
    private fun uploadMedia(id: Int, path: String?, imageFor: String) {
        val file = path
        Logger.d("Profile pic file path: %s", file)
        val body = ProgressRequestBody.createMultipartBodyPart(File(file), null)

        val key = ProgressRequestBody.createMultipartBodyPartString(imageFor)
        ApiCallManager.enqueue(
            "upload_media",
            NorviRex.apiClient.upload(AppUtils.getUserToken(this), NorviRex.getApp().accessToken2, body, key, null, id, null, null),
            object : ApiCallback {
                override fun onResult(
                    error: ErrorResponse?,
                    response: BaseResponse?
                ) {
                    // A failed upload shows its message, but the chain still goes on: a failed
                    // logo still leads to the cover upload, and the last step still opens the
                    // success dialog.
                    if (error != null) {
                        AppUtils.dismissDialog(progressDialog)
                        FeatureUtils.showBottomSuccessBarWithTitle(
                            this@AddUpdateOtherServiceProviderActivityKt,
                            "",
                            error.message
                        )
                        // Only the logo step chains into the cover upload; the cover step ends
                        // with the success dialog.
                        if (imageFor.equals("logo", true) && !TextUtils.isEmpty(coverPath) && upLoadCover) {
                            Logger.d("Inside Cover Path$coverPath")
                            uploadMedia(id, coverPath, "cover")
                        } else {
                            showSuccessDialog()
                        }
                    } else {
                        if (imageFor.equals("logo", true) && !TextUtils.isEmpty(coverPath) && upLoadCover) {
                            Logger.d("Inside Cover Path$coverPath")
                            uploadMedia(id, coverPath, "cover")
                        } else {
                            showSuccessDialog()
                        }
                    }
                }
            }
        )
    }

    /**
     * From Android 6, it collects whichever of write storage, read storage and camera are missing.
     * It shows an explanation dialog whose positive button asks for just those. It returns false
     * when the dialog is shown, and true when nothing is missing or the OS is older.
     */
    fun requestCameraPermissions(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val wExtCheck =
                ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
            val rExtCheck =
                ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)
            val cameraCheck = ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA)
            val permissionNeeded: MutableList<String> = ArrayList()
            if (wExtCheck != PackageManager.PERMISSION_GRANTED) {
                permissionNeeded.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            if (rExtCheck != PackageManager.PERMISSION_GRANTED) {
                permissionNeeded.add(android.Manifest.permission.READ_EXTERNAL_STORAGE)
            }
            if (cameraCheck != PackageManager.PERMISSION_GRANTED) {
                permissionNeeded.add(android.Manifest.permission.CAMERA)
            } else {
                // The camera can be marked granted here even while storage permissions are still
                // missing.
                cameraGranted = true
            }
            if (permissionNeeded.isNotEmpty()) {
                val onClickListener = View.OnClickListener { v ->
                    when (v.id) {
                        com.norvirex.bermudaCricket.R.id.btnPositive -> {
                            requestPermissions(permissionNeeded.toTypedArray(), PERMISSION_REQUEST_CODE)
                        }
                    }
                }
                AppUtils.showPermissionDialog(
                    this@AddUpdateOtherServiceProviderActivityKt,
                    R.drawable.camera_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.camera_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now),
                    onClickListener
                )

                return false
            }
        }
        return true
    }

    /**
     * Only PERMISSION_REQUEST_CODE is handled here; every other code goes to the base class and
     * then to the image picker.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.isNotEmpty()) {
                val len = permissions.size
                for (i in 0 until len) {
                    if (permissions[i] == android.Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            Logger.d("msg", "storage granted")
                        }
                    } else if (permissions[i] == android.Manifest.permission.READ_EXTERNAL_STORAGE) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            Logger.d("msg", "READ granted")
                        }
                    } else if (permissions[i] == android.Manifest.permission.CAMERA) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            Logger.d("msg", "CAMERA granted")
                            cameraGranted = true
                        }
                    }
                }
            }
            // The camera opens whenever the camera permission is held, even if the storage
            // permissions were denied.
            if (cameraGranted) {
                openCamera()
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            imagePicker?.handlePermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Only the camera permission decides here: if it is granted the camera opens directly,
     * otherwise the permission flow starts.
     */
    private fun handleCameraAccess() {
        if (ContextCompat.checkSelfPermission(
                this@AddUpdateOtherServiceProviderActivityKt,
                android.Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestCameraPermissions()
        } else {
            openCamera()
        }
    }

    /**
     * Only RESULT_OK results are handled; cancelled or failed results for any request, including
     * the picker and cropper, are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            // A path returned by the chooser is used as it is, with no cropping, and sets the
            // matching upload flag like a crop does.
            if (requestCode == PICK_IMAGE_REQUEST_CODE) {
                if (data != null && data.hasExtra(AppConstants.EXTRA_IMAGE_PATH)) {
                    if (logoSelected) {
                        upLoadLogo = true
                        logoPath = data.extras?.getString(AppConstants.EXTRA_IMAGE_PATH)
                        imgCircleIcon.visibility = View.VISIBLE
                        AppUtils.loadImage(
                            this,
                            "",
                            imgCircleIcon,
                            true,
                            true,
                            -1,
                            true,
                            File(logoPath),
                            "",
                            ""
                        )

                    } else {
                        upLoadCover = true
                        coverPath = data.extras?.getString(AppConstants.EXTRA_IMAGE_PATH)
                        imgVProfilePicture.visibility = View.VISIBLE
                        AppUtils.loadImage(
                            this,
                            "",
                            imgVProfilePicture,
                            true,
                            true,
                            -1,
                            true,
                            File(coverPath),
                            "",
                            ""
                        )

                        llCover.visibility = View.GONE
                        layGalleryIconCover.visibility = View.VISIBLE
                    }
                }
            } else if (requestCode == EDITOR_REQUEST_CODE) {
                if (data != null && data.hasExtra("extra_editor_text")) {
                    edtAbout.html = data.extras?.getString("extra_editor_text", "") ?: ""
                }
            } else {
                // Every other request code is passed to both the picker and the cropper.
                imagePicker?.handleActivityResult(requestCode, resultCode, data)
                imageCropper?.handleActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * Sends the current HTML to the editor; the edited text comes back in onActivityResult under
     * EDITOR_REQUEST_CODE.
     */
    private fun launchDescriptionEditor() {
        val editorIntent =
            Intent(this, TextEditorActivity::class.java)
        editorIntent.putExtra("extra_editor_text", edtAbout?.html)
        editorIntent.putExtra("activity_title", getString(R.string.describe_your_tournament))
        startActivityForResult(editorIntent, EDITOR_REQUEST_CODE)
        AppUtils.setTransitionAnimation(this, true)
    }

    override fun onBackPressed() {
        // The toolbar home button calls this too, so both exits share the same handling.
        AppUtils.handleBackPress(this)
    }

    /**
     * The receiver is dropped while paused; setting it to null lets onResume register it again.
     */
    public override fun onPause() {
        super.onPause()
        if (syncReceiver != null) {
            unregisterReceiver(syncReceiver)
            syncReceiver = null
        }
    }

    /**
     * Runs only when no receiver is held and no cities have been loaded. If the database is still
     * empty, it waits for the broadcast again. Otherwise the sync finished while paused, so it
     * closes the loading dialog and builds the list.
     */
    public override fun onResume() {
        super.onResume()
        if (syncReceiver == null && cities.isEmpty()) {
            if (NorviRex.getApp().database.getCities().isEmpty()) {
                syncReceiver = MetaDataSyncReceiver()
                registerReceiver(
                    syncReceiver,
                    IntentFilter("intent_action_metadata_sync")
                )
            } else {
                progressDialog?.dismiss()
                setupCityAutoComplete()
            }
        }
    }

    /* Text watcher that ignores all text changes */
    private class EmptyTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {}
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // The picker and cropper keep their own in-progress state across activity recreation.
        imagePicker?.restoreState(savedInstanceState)
        imageCropper?.restoreState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        imagePicker?.saveState(outState)
        imageCropper?.saveState(outState)
    }

    /**
     * override [setTitle] to set custom font on title
     */
    public override fun setTitle(title: CharSequence) {
        if (supportActionBar != null) {
            val ss = SpannableString(title)
            // The typeface span covers the whole title, from index 0 to its length.
            ss.setSpan(
                CustomTypefaceSpan(this, getString(R.string.font_roboto_slab_regular)),
                0,
                ss.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            supportActionBar?.setTitle(ss)
            AppUtils.setActionBarTitle(ss.toString(), supportActionBar, this)
        } else {
            super.setTitle(title)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Fetches the stored provider by providerId, fills the form and marks remote images as
     * present. The dialog is dismissed before either outcome is handled.
     */
    private fun loadProviderDetails() {
        progressDialog = AppUtils.showProgressDialog(this, true)
        ApiCallManager.enqueue(
            "getOtherServiceProviderDetails",
            NorviRex.apiClient.getOtherServiceProviderDetailById(
                AppUtils.getUserToken(this),
                NorviRex.getApp().accessToken2, providerId
            ),
            object : ApiCallback {
                override fun onResult(
                    serverError: ErrorResponse?,
                    serverResponse: BaseResponse?
                ) {
                    AppUtils.dismissDialog(progressDialog)
                    if (serverError != null) {
                        Logger.d("getOtherServiceProviderDetails $serverError")
                        FeatureUtils.showBottomSuccessBarWithTitle(
                            this@AddUpdateOtherServiceProviderActivityKt,
                            "",
                            serverError.message
                        )
                    } else {
                        Logger.d("getOtherServiceProviderDetails $serverResponse")
                        val jsonResponse = serverResponse?.jsonObject
                        // The JSON response is turned back into a string and parsed by Gson into
                        // the provider model.
                        val provider = Gson().fromJson(jsonResponse.toString(), OtherServiceProviderModel::class.java)

                        imgVProfilePicture?.visibility = View.VISIBLE
                        // Set before any check, so validateForm then accepts an empty local logo
                        // and cover path.
                        hasRemoteImage = true
                        AppUtils.loadImage(
                            this@AddUpdateOtherServiceProviderActivityKt,
                            provider.cover,
                            imgVProfilePicture,
                            true,
                            true,
                            -1,
                            false,
                            null,
                            "l",
                            "live_stream_provider_cover/"
                        )

                        // Shows the loaded cover the same way a newly picked cover is shown.
                        llCover?.visibility = View.GONE
                        layGalleryIconCover?.visibility = View.VISIBLE

                        AppUtils.loadImage(
                            this@AddUpdateOtherServiceProviderActivityKt,
                            provider.logo,
                            imgCircleIcon,
                            false,
                            false,
                            -1,
                            false,
                            null,
                            "s",
                            "live_stream_provider_logo/"
                        )

                        etCompanyName.setText(provider.name)

                        etAddress.setText(provider.address)

                        atCity?.setText(provider.cityName)

                        // Must follow setText above, whose text watcher zeroes cityId; a null id
                        // from the server leaves 0, which submit then resolves by name.
                        cityId = provider.cityId ?: 0

                        edtAbout?.html = provider.aboutUs

                        etProviderNumber?.setText(provider.mobile)

                        etContactPersonName?.setText(provider.contactPersonName)

                        etYoutubeLink?.setText(provider.youtubeLink)

                        etFacebookLink?.setText(provider.facebookLink)

                        // Null flags become 0, which selects the unpublished success message.
                        activeStatus = provider.isActive ?: 0

                        publishStatus = provider.isPublish ?: 0
                    }
                }
            }
        )
    }

    /**
     * A positive ecosystemId starts update mode and becomes providerId. Without it, an
     * ecosystemData extra alone gives register mode. With neither extra, no title is set and
     * ecoSystem stays null.
     */
    private fun readEcosystemIntent() {
        if (intent.hasExtra("ecosystemId") && intent.getIntExtra("ecosystemId", 0) > 0) {
            providerId = intent.getIntExtra("ecosystemId", 0)
            publishStatus = intent.getIntExtra("extra_is_published", 0)
            activeStatus = intent.getIntExtra("extra_is_active", 0)
            ecoSystem = intent.extras?.get("ecosystemData") as EcoSystemModel?
            title = "${getString(R.string.title_update)} ${ecoSystem?.title}"
            btnSave?.text = getString(R.string.title_update)

            // Existing images are not uploaded again on update unless a new image is picked, which
            // sets the matching flag back to true.
            upLoadLogo = false
            upLoadCover = false
            ilYoutubeLink.hint = getString(R.string.youtube_channel_optional)
            loadProviderDetails()
        } else if (intent.hasExtra("ecosystemData")) {
            ecoSystem = intent.extras?.get("ecosystemData") as EcoSystemModel?
            title = "Register ${ecoSystem?.title}"
        }
    }

    override fun onImagePickerReady() {
        // The chooser uses the same 1000x1000 request size as the camera.
        imagePicker?.setImageDimensions(1000, 1000)
        imagePicker?.openChooser(this@AddUpdateOtherServiceProviderActivityKt)
    }

    /**
     * Posted so the scroll runs after pending layout; the target is the view's bottom edge,
     * measured in its parent's coordinates.
     */
    private fun scrollToView(view: View?) {
        tournamentScrollView.post {
            view?.let {
                tournamentScrollView.scrollTo(0, it.bottom)
            }
        }
    }

    companion object {
        /**
         * These codes separate this activity's own permission and activity results from those
         * passed on to the image picker and cropper.
         */
        private const val PERMISSION_REQUEST_CODE = 1
        private const val PICK_IMAGE_REQUEST_CODE = 3
        private const val EDITOR_REQUEST_CODE = 5
    }
}
