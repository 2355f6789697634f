/*
 * Lets a logged-in user register a live stream provider through a form with company, address,
 * city, contact, links, a rich-text description, a logo and a cover; a positive ecosystemId extra
 * switches it to editing an existing provider. onCreate wires the views and sets up an ImagePicker
 * and ImageCropper pair. It then loads cities from the local database, starting a metadata sync
 * and waiting for its broadcast when none are stored, and in update mode fetches the existing
 * record to fill the form. Images come either from the device, through the picker and then the
 * cropper, or from an in-app gallery activity, and the shared logoPicked flag decides whether each
 * result becomes the logo or the cover. Saving runs validateForm, then submitProvider posts the
 * form as JSON. On success uploadPendingMedia uploads the logo and then the cover, one after the
 * other, before the success dialog closes the screen with RESULT_OK.
 */
package com.norvirex.norvirex.booking

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.webkit.URLUtil
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.norvirex.android.view.RichEditor
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.MetaDataIntentService
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.request.ProgressRequestBody
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.City
import com.norvirex.norvirex.model.StreamProviderModel
import com.norvirex.norvirex.tournament.SelectTournamentGalleryKt
import com.norvirex.norvirex.tournament.TextEditorActivity
import com.google.gson.Gson
import com.google.gson.JsonObject

import app.search.AddPlayerListener
import app.util.AppConstants
import app.util.CricUtils
import app.util.FeatureUtils
import app.util.PrefsHelper
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.core.common.text.span.CustomTypefaceSpan2
import app.core.media.ImageCropper
import app.core.media.ImagePicker
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.activity_add_live_stream_provider.*

import java.io.File
import java.util.ArrayList
import java.util.Date

/**
 * Implements AddPlayerListener, but only selectFromDevice does work; the search, add and remove
 * callbacks are left empty.
 */
class AddLiveStreamProviderActivityKt : BaseActivity(), AddPlayerListener {

    /**
     * Created in initImageHelpers; it receives the state, permission and activity-result callbacks
     * that this activity forwards.
     */
    var imagePicker: ImagePicker? = null
    /**
     * Holds the picked source file only between the picker's success and the crop callback, which
     * clears it.
     */
    private var pickedImageFile: File? = null
    /**
     * Set once CAMERA is granted under PERMISSION_REQUEST_CODE and never cleared afterwards, so
     * each later result for that code opens the picker again.
     */
    private var cameraPermissionGranted =false
    /**
     * Server id of the chosen city; 0 means none is chosen, which submitProvider rejects after
     * trying to match the typed text.
     */
    private var selectedCityId = 0
    /**
     * Crops the picker output to 800 by 800 at 1:1; its callback fills logoPath or coverPath.
     */
    private var imageCropper: ImageCropper? = null
    /**
     * Shared switch for every image flow: true sends the next crop or gallery result to the logo,
     * false sends it to the cover. It must be set before the chooser dialog opens, since the crop
     * callback and onActivityResult both read it later.
     */
    private var logoPicked = false
    /**
     * 0 when registering; in update mode it holds the ecosystemId extra, and after a save it is
     * overwritten with the id the server returns.
     */
    var providerId = 0
    /**
     * Reused for both the metadata-sync wait and the network progress; whichever dialog was shown
     * last is the one that gets hidden later.
     */
    var progressDialog: Dialog? = null
    /**
     * Non-null only while registered; onPause unregisters and nulls it, and onResume or
     * loadCityList register it again.
     */
    var metadataReceiver: MetadataSyncReceiver? = null
    /**
     * Read from the launching intent in update mode and 0 otherwise; isActive is sent with the
     * details request, and both values pick the success message.
     */
    private var isActive = 0
    private var isPublished = 0
    /**
     * True when the matching path holds a newly chosen image that still needs uploading. Update
     * mode starts both at false, so images only shown from the server are not sent again.
     */
    var uploadLogo = true
    var uploadCover = true
    /**
     * Set once server images are shown in update mode; it lets validateForm accept the form
     * without a newly picked logo or cover.
     */
    var existingImageLoaded = false
    /**
     * Local path of the chosen logo, and below it of the cover, taken from a crop or gallery
     * result; each stays empty until an image is picked.
     */
    var logoPath: String? = ""
    var coverPath: String? = ""
    /**
     * Accepted phone length range; both default to 10, and setupViews replaces them with the
     * user's country limits when that country is found.
     */
    private var maxPhoneLength = 10
    private var minPhoneLength = 10
    /**
     * Snapshot of the database cities, filled only when the list is non-empty; submitProvider
     * matches typed text against it, and onResume treats an empty list as a sync still pending.
     */
    private var cities: ArrayList<City> = ArrayList()

    var selectedDate: Date = Date()
    var today = Date()
    /**
     * loadCityList runs before initUpdateMode, so the city text watcher is already attached when
     * the fetched record later sets the city text; the update-mode title and button label replace
     * the defaults set here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_live_stream_provider)
        title = getString(R.string.register_live_stream_provider)
        val actionbar = supportActionBar
        actionbar?.setDisplayHomeAsUpEnabled(true)
        setupViews()
        initImageHelpers()
        loadCityList()
        initUpdateMode()
    }

    /**
     * The inline RichEditor has input disabled, so it only shows HTML. Any decoration-state change
     * it reports opens TextEditorActivity, and that activity's result replaces edtAbout.html in
     * onActivityResult.
     */
    fun setupViews() {
        edtAbout?.setPadding(10, 8, 10, 10)
        edtAbout?.setPlaceholder(getString(R.string.about_live_steam_provider))
        edtAbout?.setEditorHeight(100)
        edtAbout?.setInputEnabled(false)
        edtAbout?.setOnDecorationChangeListener(object :
            RichEditor.OnDecorationStateListener {
            override fun onStateChange(
                stateToStringText: String?,
                types: List<RichEditor.Type>?
            ) {
                Logger.i("onStateChangeListener ")
                openDescriptionEditor()
            }
        })

        // The round icon picks the logo. The cover frame, the cover image and the cover gallery
        // icon all pick the cover, and every target opens the same chooser dialog.
        imgCircleIcon?.setOnClickListener {
            logoPicked = true
            showImagePickerDialog(getString(R.string.add_tournament_banner))
        }

        llCover?.setOnClickListener {
            logoPicked = false
            showImagePickerDialog(getString(R.string.add_tournament_banner))
        }

        imgVProfilePicture?.setOnClickListener {
            logoPicked = false
            showImagePickerDialog(getString(R.string.add_tournament_banner))
        }

        layGalleryIconCover?.setOnClickListener {
            logoPicked = false
            showImagePickerDialog(getString(R.string.add_tournament_banner))
        }

        val norviRex = NorviRex.getApp()
        // A logged-out user sees neither the form nor the save button, so nothing can be
        // submitted.
        if (norviRex.isUserLoggedOut) {
            tournamentScrollView?.visibility = View.GONE
            btnSave?.visibility = View.GONE
        } else {
            val user = NorviRex.getApp().currentUser
            etContactPersonName?.setText(user?.name)
            etProviderNumber?.setText(user.mobile)
            // One-slot filter array. A LengthFilter at the country maximum stops typing past it,
            // while validateForm still enforces the minimum. Example: with limits 8 and 10, an
            // eleventh digit is blocked and a 7-digit number is rejected on save.
            val fArray = arrayOfNulls<InputFilter>(1)

            val cache = NorviRex.getApp().database
            val countries = cache.getCountry(user.countryId)
            // When the user's country is not in the local database, both limits stay at 10.
            if (countries != null) {
                maxPhoneLength = countries.mobileMaxLength
                minPhoneLength = countries.mobileMinLength
            }
            fArray[0] = InputFilter.LengthFilter(maxPhoneLength)
            etProviderNumber?.filters = fArray
            tournamentScrollView?.visibility = View.VISIBLE
            btnSave?.visibility = View.VISIBLE
        }

        // Validation gates the request, and submitProvider still checks the city on its own.
        btnSave.setOnClickListener {
            if (validateForm()) {
                submitProvider()
            }
        }
    }

    /**
     * Update mode is chosen only when ecosystemId is present and greater than 0; a missing extra
     * or a 0 keeps the screen in register mode with providerId at 0.
     */
    fun initUpdateMode() {
        if (intent.hasExtra("ecosystemId") && intent.getIntExtra("ecosystemId", 0) > 0) {
            providerId = intent.getIntExtra("ecosystemId", 0)
            isPublished = intent.getIntExtra("extra_is_published", 0)
            isActive = intent.getIntExtra("extra_is_active", 0)
            title = getString(R.string.update_live_stream_provider)
            btnSave?.text = getString(R.string.title_update)
            // Both upload flags start false so untouched server images are not uploaded again; a
            // new pick turns the matching flag back on.
            uploadLogo = false
            uploadCover = false
            fetchProviderDetails()
        }
    }

    /**
     * Wires the two image helpers. A picker success hands the file to the cropper, and the crop
     * callback stores the resulting path and shows it in the logo or cover view.
     */
    fun initImageHelpers() {

        imagePicker = ImagePicker(this)
        imagePicker?.setImagePickListener(object : ImagePicker.ImagePickListener {
            override fun onSuccess(file: String) {
                if (!file.isNullOrEmpty()) {
                    pickedImageFile = File(file)
                    // Both shapes are cropped to 800 by 800 at 1:1; logoPicked selects a circular
                    // crop for the logo and a rectangular one for the cover.
                    imageCropper?.setOutputSize(
                        800,
                        800
                    )
                    imageCropper?.setAspectRatio(1, 1)
                    imageCropper?.setScaleEnabled(true)
                    if (!logoPicked) {
                        imageCropper?.cropRectangle(pickedImageFile)
                    } else {
                        imageCropper?.cropCircle(pickedImageFile)
                    }
                } else {
                    FeatureUtils.showBottomSuccessBar(this@AddLiveStreamProviderActivityKt, "select image file error")
                }
            }

            override fun onError() {
                FeatureUtils.showBottomSuccessBar(this@AddLiveStreamProviderActivityKt, this@AddLiveStreamProviderActivityKt.getString(R.string.error_select_file))
            }
        })

        imageCropper = ImageCropper(this)
        // pickedImageFile is cleared first, so the source file reference is dropped whatever the
        // crop outcome.
        imageCropper?.setCropCallback(ImageCropper.CropCallback { cropResult, sourceFile, croppedImageFile, croppedImageUri ->
            pickedImageFile = null
            if (cropResult === ImageCropper.CropResult.success) {
                // A success without a usable Uri puts the placeholder background on the cover
                // view, whichever image was being picked.
                if (croppedImageUri != null && !CricUtils.isEmptyString(croppedImageUri.toString())) {
                    if (logoPicked) {
                        // Setting uploadLogo here is what later makes uploadPendingMedia send the
                        // logo, even in update mode.
                        uploadLogo = true
                        logoPath = croppedImageUri.path
                        imgCircleIcon.visibility = View.VISIBLE
                        CricUtils.loadImageFromUri(
                            this@AddLiveStreamProviderActivityKt,
                            croppedImageUri,
                            imgCircleIcon,
                            true,
                            true
                        )
                    } else {
                        uploadCover = true
                        coverPath = croppedImageUri.path
                        imgVProfilePicture.visibility = View.VISIBLE
                        CricUtils.loadImageFromUri(
                            this@AddLiveStreamProviderActivityKt,
                            croppedImageUri,
                            imgVProfilePicture,
                            true,
                            true
                        )
                        // Once a cover is shown, the empty cover frame is hidden and the small
                        // gallery icon becomes the way to change the cover.
                        llCover.visibility = View.GONE
                        layGalleryIconCover.visibility = View.VISIBLE
                    }
                } else {
                    imgVProfilePicture.setBackgroundResource(R.drawable.ic_placeholder_player)
                }
            } else if (cropResult === ImageCropper.CropResult.error_illegal_input_file) {
                FeatureUtils.showBottomSuccessBar(this, "input file error")
            } else if (cropResult === ImageCropper.CropResult.error_illegal_out_file) {
                FeatureUtils.showBottomSuccessBar(this, "output file error")
            }
        })
    }

    /**
     * Called only after the camera permission is granted. It uses openPicker, while
     * selectFromDevice uses pickImage; both cap the image at 1000 by 1000 before cropping.
     */
    fun startImagePicker() {
        imagePicker?.setMaxSize(
            1000,
            1000
        )
        imagePicker?.openPicker(this)
    }

    /**
     * Runs for the device option in the chooser dialog; the picked file reaches the crop step
     * through the ImagePickListener set in initImageHelpers.
     */
    override fun selectFromDevice() {
        imagePicker?.setMaxSize(
            1000,
            1000
        )
        imagePicker?.pickImage(this)
    }



    override fun onSearchPlayer() {}

    override fun onRemovePlayer() {}

    override fun onAddPlayer() {}

    /**
     * Builds the two-option chooser and dismisses it before acting on either option. The device
     * row calls selectFromDevice. The gallery row opens SelectTournamentGalleryKt for
     * IMAGE_REQUEST_CODE, with galleryType set to logo or banner from logoPicked and galleryFor
     * set to LIVE_STREAM_PROVIDER.
     */
    fun showImagePickerDialog(title: String) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_select_image)
        val txtTitle = dialog.findViewById<View>(R.id.txt_title) as TextView
        val tvCamera = dialog.findViewById<View>(R.id.tvCamera) as TextView
        val imgPhoto = dialog.findViewById<View>(R.id.imgPhoto) as ImageView
        imgPhoto.setImageResource(R.drawable.upload_icon)
        val tvGallery = dialog.findViewById<View>(R.id.tvGallery) as TextView
        tvCamera.text = "Upload from your device"
        tvGallery.text = "Select from our Gallery"
        txtTitle.text = title
        val rel_camera = dialog.findViewById<View>(R.id.rel_camera) as RelativeLayout
        val layVideo = dialog.findViewById<View>(R.id.layVideo) as LinearLayout
        rel_camera.setOnClickListener {
            dialog.dismiss()
            selectFromDevice()
        }
        val rel_gallery = dialog.findViewById<View>(R.id.rel_gallery) as RelativeLayout
        rel_gallery.setOnClickListener {
            dialog.dismiss()
            val intent = Intent(this, SelectTournamentGalleryKt::class.java)
            if (logoPicked){
                intent.putExtra("galleryType","logo")
            }else{
                intent.putExtra("galleryType","banner")
            }

            intent.putExtra("galleryFor", "LIVE_STREAM_PROVIDER")
            startActivityForResult(intent, IMAGE_REQUEST_CODE)
        }

        dialog.show()
    }

    /**
     * Sends the current HTML to TextEditorActivity; the edited text comes back under the same
     * extra_editor_text key with EDITOR_REQUEST_CODE.
     */
    private fun openDescriptionEditor() {
        val intent = Intent(this, TextEditorActivity::class.java)
        intent.putExtra("extra_editor_text", edtAbout?.html)
        intent.putExtra("activity_title", getString(R.string.describe_your_tournament))
        startActivityForResult(intent, EDITOR_REQUEST_CODE)
        CricUtils.startActivityAnimation(this, true)
    }

    /**
     * Only RESULT_OK results are handled, so a cancelled result for any request code, the helpers'
     * own included, is dropped here. Gallery results are routed by logoPicked the same way crop
     * results are, and every other request code goes to both the picker and the cropper.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                IMAGE_REQUEST_CODE -> {
                    if (data != null && data.hasExtra(AppConstants.EXTRA_IMAGE_PATH)) {
                        if (logoPicked) {
                            uploadLogo = true
                            logoPath = data.extras?.getString(AppConstants.EXTRA_IMAGE_PATH)
                            imgCircleIcon.visibility = View.VISIBLE
                            // Gallery images are shown from the local file and, like crops, turn
                            // on the matching upload flag.
                            CricUtils.loadImageFromUrl(this, "", imgCircleIcon, true, true, -1, true, File(logoPath!!), "", "")
                        } else {
                            uploadCover = true
                            coverPath = data.extras?.getString(AppConstants.EXTRA_IMAGE_PATH)
                            imgVProfilePicture.visibility = View.VISIBLE
                            CricUtils.loadImageFromUrl(this, "", imgVProfilePicture, true, true, -1, true, File(coverPath!!), "", "")
                            llCover.visibility = View.GONE
                            layGalleryIconCover.visibility = View.VISIBLE
                        }
                    }
                }

                EDITOR_REQUEST_CODE -> {
                    if (data != null && data.hasExtra("extra_editor_text")) {
                        // A missing string becomes an empty description.
                        edtAbout.html = data.extras?.getString("extra_editor_text", "") ?: ""
                    }
                }

                else -> {
                    // Image Helper
                    imagePicker?.onActivityResult(requestCode, resultCode, data)
                    imageCropper?.onActivityResult(requestCode, resultCode, data)
                }
            }
        }
    }

    /**
     * Both Back and the action-bar home button finish the screen through CricUtils.finishActivity.
     */
    override fun onBackPressed() {
        CricUtils.finishActivity(this)
    }

    /**
     * Fills the city autocomplete from the local database. With no stored cities it stores 0 under
     * sync_date_time and starts MetaDataIntentService, as a foreground service from Android O
     * onward. It then shows a progress dialog and waits for the sync broadcast.
     * MetadataSyncReceiver calls this method again when the broadcast arrives, so each empty read
     * starts another sync.
     */
    private fun loadCityList() {
        val city_list = NorviRex.getApp().database.getCities()
        if (city_list.size == 0) {
            PrefsHelper.getInstance(this,
                AppConstants.APP_PREF_NAME).putLong("sync_date_time", 0)
            val intent = Intent(this, MetaDataIntentService::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent)
            } else {
                startService(intent)
            }
            progressDialog = CricUtils.showProgressWithMessage(this, getString(R.string.loadin_meta_data), false)
            // The null check keeps a repeated call from registering a second receiver.
            if (metadataReceiver == null) {
                metadataReceiver = MetadataSyncReceiver()
                registerReceiver(metadataReceiver, IntentFilter("intent_action_metadata_sync"))
            }
            return
        }

        cities = ArrayList(city_list)
        // Names are copied in database order, so before filtering the adapter positions line up
        // with city_list.
        val cityArray = Array<String?>(city_list.size) { null }
        for (i in city_list.indices) {
            cityArray[i] = city_list[i].cityName
        }

        val city_adapter = ArrayAdapter(this, R.layout.raw_autocomplete_city_item, cityArray)
        // Suggestions appear after two typed characters.
        atCity.setThreshold(2)
        atCity.setAdapter(city_adapter)
        atCity.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The tapped suggestion is matched by name, ignoring case, against every city, and
                // each match also writes 0 under sync_ground_date_time. The loop does not stop at
                // the first match, so if two cities are both named Springfield, the later one's id
                // wins.
                for (city in city_list) {
                    val suggestion = city_adapter.getItem(position)
                    if (suggestion.equals(city.cityName, ignoreCase = true)) {
                        selectedCityId = city.pkCityId
                        PrefsHelper.getInstance(this@AddLiveStreamProviderActivityKt, AppConstants.APP_PREF_NAME).putInt("sync_ground_date_time", 0)
                    }
                }
            }
        })
        // Adds a watcher that does nothing; the next watcher carries the reset.
        atCity.addTextChangedListener(NoOpTextWatcher())
        atCity.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // Any edit drops the earlier pick; a tapped suggestion sets the id again right after.
            override fun afterTextChanged(s: Editable) { selectedCityId = 0 }
        })
    }

    override fun onResume() {
        super.onResume()
        // A sync still pending from before a pause is listened for again; one that ended meanwhile
        // reloads the list at once.
        if (progressDialog?.isShowing == true && metadataReceiver == null && cities.isEmpty()) {
            metadataReceiver = MetadataSyncReceiver()
            registerReceiver(metadataReceiver, IntentFilter("intent_action_metadata_sync"))
            if (NorviRex.getApp().database.getCities().size > 0) metadataReceiver?.onReceive(this, intent)
        }
    }

    override fun onPause() {
        super.onPause()
        // Unregistering here means a sync that ends while the screen is paused does not reload the
        // city list until onResume.
        if (metadataReceiver != null) {
            unregisterReceiver(metadataReceiver)
            metadataReceiver = null
        }
    }

    /**
     * Forwards the bundle so the picker and the cropper can restore their own state when the
     * activity is recreated.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        imagePicker?.onRestoreInstanceState(savedInstanceState)
        imageCropper?.onRestoreInstanceState(savedInstanceState)
    }

    /**
     * Gives the picker and the cropper the same bundle so they can save their state before
     * recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        imagePicker?.onSaveInstanceState(outState)
        imageCropper?.onSaveInstanceState(outState)
    }

    /**
     * Only PERMISSION_REQUEST_CODE is handled here, and each permission is matched by name at its
     * own index in the result. Storage grants are only logged, while a CAMERA grant starts the
     * picker. Other codes go to the superclass and then to the picker.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.size > 0) {
                for (i in permissions.indices) {
                    if (permissions[i] == Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            Logger.i("msg", "storage granted")
                        }
                    } else if (permissions[i] == Manifest.permission.READ_EXTERNAL_STORAGE) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            Logger.i("msg", "READ granted")
                        }
                    } else if (permissions[i] == Manifest.permission.CAMERA) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            Logger.i("msg", "CAMERA granted")
                            cameraPermissionGranted = true
                        }
                    }
                }
            }
            // Because the flag is never reset, this opens the picker even when CAMERA is absent
            // from this particular result but was granted earlier.
            if (cameraPermissionGranted) {
                startImagePicker()
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            imagePicker?.onRequestPermissionsResult(requestCode, permissions, grantResults)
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
     * Every title change passes through here, including the title assignments in onCreate and
     * initUpdateMode. With an action bar, the text gets a Roboto Slab typeface span over its full
     * length and is also handed to CricUtils.setActionBarTitle; without one, the platform title is
     * set unstyled.
     */
    override fun setTitle(title: CharSequence) {
        if (supportActionBar != null) {
            val s = SpannableString(title)
            s.setSpan(
                CustomTypefaceSpan2(
                    this, getString(R.string.font_roboto_slab_regular)
                ),
                0, s.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            supportActionBar?.setTitle(s)
            CricUtils.setActionBarTitle(s.toString(), supportActionBar, this)
        } else {
            super.setTitle(title)
        }
    }

    /**
     * Resolves the city, builds the JSON body and posts it; on success the returned id drives the
     * media uploads. The progress dialog stays up until an error or showSuccessDialog hides it.
     */
    private fun submitProvider() {

        // Typed text without a tapped suggestion is trimmed and matched against the cached cities,
        // ignoring case. Example: "  pune " resolves to a stored "Pune" and takes its id.
        if (selectedCityId == 0) {
            for (city in cities) {
                if (atCity.text.toString().trim { it <= ' ' }
                        .equals(city.cityName, ignoreCase = true)) {
                    selectedCityId = city.pkCityId
                    break
                }
            }
        }

        if (selectedCityId == 0) {
            FeatureUtils.showBottomSuccessBarWithTitle(
                this,
                "",
                getString(R.string.city_no_available)
            )
            return
        }

        val jsonObject = JsonObject()
        // update_id is 0 for a new provider and the existing id in update mode.
        jsonObject.addProperty("update_id", providerId)
        jsonObject.addProperty("company_name", etCompanyName.text.toString())
        jsonObject.addProperty("address", etAddress.text.toString())
        jsonObject.addProperty("city_id", selectedCityId)

        jsonObject.addProperty("contact_person_name", etContactPersonName.text.toString())
        val norviRex = NorviRex.getApp()
        val user = norviRex.currentUser
        jsonObject.addProperty("country_code", user.countryCode)
        jsonObject.addProperty("mobile", etProviderNumber.text.toString())
        jsonObject.addProperty("about_us", edtAbout.html)
        jsonObject.addProperty("facebook_link", etFacebookLink.text.toString())
        jsonObject.addProperty("youtube_link", etYoutubeLink.text.toString())
        // Coordinates are always sent as 0.
        jsonObject.addProperty("latitude", 0)
        jsonObject.addProperty("longitude", 0)
        Logger.d("request $jsonObject")

        progressDialog = CricUtils.showProgress(this,true)
        val call =
            NorviRex.api.addLiveStreamProvider(CricUtils.getDeviceId(this), norviRex.accessToken2, jsonObject)

        ApiClient.makeApiCall("addLiveStreamProvider", call, object :
            ApiCallback {
            override fun onApiResponse(error: ErrorResponse?, baseRes: BaseResponse?) {
                if (error != null) {
                    CricUtils.hideProgress(progressDialog)
                    FeatureUtils.showBottomSuccessBarWithTitle(this@AddLiveStreamProviderActivityKt, "", error.message)
                } else {
                    val jsonObjectData = baseRes?.getJsonObject()
                    Logger.d("addLiveStreamProvider Response$jsonObjectData")
                    // A null data object gives -1; the id set here is the one the uploads attach
                    // the media to.
                    providerId = jsonObjectData?.optInt("id") ?: -1
                    uploadPendingMedia(providerId)
                }
            }
        })
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, marking its layout,
     * focusing it and showing the message in the bottom bar. The order is: company name present
     * and valid, address, city text, contact name present and valid, phone length, YouTube link,
     * and then the logo and cover.
     */
    private fun validateForm(): Boolean {
        ilCompanyName.error = null
        ilCity.error = null
        ilContactPersonName.error = null
        ilProviderNumber.error = null

        // Values are trimmed of leading and trailing spaces and control characters before each
        // check.
        if (etCompanyName.text.toString().trim { it <= ' ' }.isEmpty()) {
            ilCompanyName.error = getString(R.string.error_valid_company_name)
            etCompanyName.requestFocus()
            scrollToView(etCompanyName)
            FeatureUtils.showBottomSuccessBarWithTitle(
                this,
                "",
                getString(R.string.error_valid_company_name)
            )
            return false
        } else if (!CricUtils.isValidName(etCompanyName.text.toString().trim { it <= ' ' })) {
            ilCompanyName.error = getString(R.string.error_please_valid_name)
            etCompanyName.requestFocus()
            scrollToView(etCompanyName)
            FeatureUtils.showBottomSuccessBarWithTitle(
                this,
                "",
                getString(R.string.error_please_valid_name)
            )
            return false
        } else if (etAddress.text.toString().trim { it <= ' ' }.isEmpty()) {
            ilAddress.error = getString(R.string.enter_address)
            etAddress.requestFocus()
            scrollToView(etAddress)
            FeatureUtils.showBottomSuccessBarWithTitle(this, "", getString(R.string.enter_address))
            return false
        } else if (atCity.text.toString().trim { it <= ' ' }.isEmpty()) {
            ilCity.error = getString(R.string.error_valid_city)
            atCity.requestFocus()
            FeatureUtils.showBottomSuccessBarWithTitle(this, "", getString(R.string.error_valid_city))
            return false
        } else if (etContactPersonName.text.toString().trim { it <= ' ' }.isEmpty()) {
            ilContactPersonName.error = getString(R.string.error_valid_contact_person_name)
            etContactPersonName.requestFocus()
            scrollToView(etContactPersonName)
            FeatureUtils.showBottomSuccessBarWithTitle(
                this,
                "",
                getString(R.string.error_valid_contact_person_name)
            )
            return false
        } else if (!CricUtils.isValidName(
                etContactPersonName.text.toString().trim { it <= ' ' })
        ) {
            ilContactPersonName.error = getString(R.string.error_please_valid_name)
            etContactPersonName.requestFocus()
            FeatureUtils.showBottomSuccessBarWithTitle(
                this,
                "",
                getString(R.string.error_please_valid_name)
            )
            scrollToView(etContactPersonName)
            return false
        } else if (etProviderNumber.text.toString().trim { it <= ' ' }.length <= maxPhoneLength && etProviderNumber.text.toString().trim { it <= ' ' }.length >= minPhoneLength) {

            // URLUtil.isValidUrl rejects an empty string, so a YouTube link is required; the
            // Facebook link is not checked.
            if (!URLUtil.isValidUrl(etYoutubeLink.text.toString())) {
                ilYoutubeLink.error = getString(R.string.error_valid_url)
                etYoutubeLink.requestFocus()
                FeatureUtils.showBottomSuccessBarWithTitle(
                    this,
                    "",
                    getString(R.string.error_valid_url)
                )
                scrollToView(etYoutubeLink)
                return false
            }

            // New providers must pick both images; in update mode, once existingImageLoaded is
            // true, empty paths pass.
            if (CricUtils.isEmptyString(logoPath) && !existingImageLoaded) {
                FeatureUtils.showBottomSuccessBarWithTitle(
                    this,
                    "",
                    getString(R.string.error_logo_validation)
                )
                tournamentScrollView.smoothScrollTo(0, 0)
                return false
            } else if (CricUtils.isEmptyString(coverPath) && !existingImageLoaded) {
                FeatureUtils.showBottomSuccessBarWithTitle(
                    this,
                    "",
                    getString(R.string.error_cover_validation)
                )
                tournamentScrollView.smoothScrollTo(0, 0)
                return false
            }
            // On success the four layouts checked at the start stop showing their error areas.
            ilCompanyName.isErrorEnabled = false
            ilCity.isErrorEnabled = false
            ilContactPersonName.isErrorEnabled = false
            ilProviderNumber.isErrorEnabled = false
            return true
        } else {
            ilProviderNumber.error = getString(R.string.error_valid_contact_person_number)
            FeatureUtils.showBottomSuccessBarWithTitle(
                this,
                "",
                getString(R.string.error_valid_contact_person_number)
            )
            scrollToView(etContactPersonName)
            etProviderNumber.requestFocus()
            return false
        }
    }

    // Scrolls the form so that the bottom of the given view is visible
    fun scrollToView(view: View?) {
        // Posting defers the scroll until the layout work queued on the scroll view has run; a
        // null view causes no scroll.
        tournamentScrollView.post {
            if (view != null) {
                val bottom = view.bottom
                tournamentScrollView.scrollTo(0, bottom)
            }
        }
    }

    /**
     * Declared inner so it can reach the activity's dialog and reload method; a broadcast that
     * arrives while the activity is finishing is ignored. It never reads its intent, so onResume
     * can call it directly.
     */
    inner class MetadataSyncReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (!isFinishing) {
                if (progressDialog != null) {
                    progressDialog?.dismiss()
                }
                loadCityList()
            }
        }

    }

    /**
     * Decides the first upload. With nothing to send it shows the success dialog at once;
     * otherwise the logo goes first when its path is set and flagged, and the cover goes first
     * when it is not. Examples: a new provider with both images uploads the logo and then the
     * cover; an update with only a new cover goes straight to the cover; an update with no new
     * image shows the dialog.
     */
    private fun uploadPendingMedia(registrationId: Int) {
        if (TextUtils.isEmpty(logoPath) && TextUtils.isEmpty(coverPath)) {
            showSuccessDialog()
        } else if (!TextUtils.isEmpty(logoPath) && uploadLogo) {
            Logger.d("Inside Logo Path$logoPath")
            uploadMedia(registrationId, logoPath!!, "logo")
        } else if (!TextUtils.isEmpty(coverPath) && uploadCover) {
            Logger.d("Inside Cover Path$coverPath")
            uploadMedia(registrationId, coverPath!!, "cover")
        }

    }


    /**
     * Sends one image as a multipart part, together with its type string and the ecosystem id. The
     * callback chains the uploads: after a logo upload, successful or not, the cover follows when
     * its path is set and uploadCover is true; every other case ends in showSuccessDialog.
     */
    private fun uploadMedia(ecosystemId: Int, imagePath: String, fileType: String) {
        Logger.d("Profile pic file path: %s", imagePath)
        val part_image =
            ProgressRequestBody.createMultipartBodyPart(File(imagePath), null)
        val File_type =
            ProgressRequestBody.createMultipartBodyPartString(fileType)
        val call = NorviRex.api.uploadMedia(
            CricUtils.getDeviceId(this),
            NorviRex.getApp().accessToken2,
            part_image,
            File_type,
            ecosystemId,
            null,
            null,
            null
        )
        ApiClient.makeApiCall("upload_media", call, object : ApiCallback {
            override fun onApiResponse(error: ErrorResponse?, baseRes: BaseResponse?) {
                // The error message is shown in the bottom bar, but the chain still continues to
                // the cover upload or the success dialog.
                if (error != null) {
                    CricUtils.hideProgress(progressDialog)
                    FeatureUtils.showBottomSuccessBarWithTitle(
                        this@AddLiveStreamProviderActivityKt,
                        "",
                        error.message
                    )
                    if (fileType.equals("logo", true) && !TextUtils.isEmpty(
                            coverPath
                        ) && uploadCover
                    ) {
                        Logger.d("Inside Cover Path$coverPath")
                        uploadMedia(ecosystemId, coverPath!!, "cover")
                    } else {
                        showSuccessDialog()
                    }
                } else {
                    if (fileType.equals("logo", true) && !TextUtils.isEmpty(
                            coverPath
                        ) && uploadCover
                    ) {
                        Logger.d("Inside Cover Path$coverPath")
                        uploadMedia(ecosystemId, coverPath!!, "cover")
                    } else {
                        showSuccessDialog()
                    }
                }
            }
        })
    }

    /**
     * Hides the progress and shows a single-button alert; tapping btnAction returns RESULT_OK to
     * the caller and finishes. The published message is used only when the launching intent marked
     * the provider as both published and active.
     */
    private fun showSuccessDialog() {
        CricUtils.hideProgress(progressDialog)
        val listener = View.OnClickListener { view ->
            if (view.id == com.norvirex.bermudaCricket.R.id.btnAction) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }

        var message = if (isPublished == 1 && isActive == 1) {
            getString(R.string.success_register_academy_msg_published)
        } else {
            getString(R.string.success_register_live_stream_provider_msg)
        }
        CricUtils.showAlertDialog(this@AddLiveStreamProviderActivityKt, "", message, "", true, 2, getString(R.string.btn_ok), "", listener, false)
    }

    /**
     * Loads the existing provider with zero coordinates and the isActive flag, parses the data
     * object into StreamProviderModel with Gson and fills the form. On error the dialog is hidden
     * and the error is only logged, which leaves the form empty.
     */
    fun fetchProviderDetails() {
        progressDialog = CricUtils.showProgress(this,true)
        val call =
            NorviRex.api.getLiveStreamProviderDetails(CricUtils.getDeviceId(this), NorviRex.getApp().accessToken2, providerId, 0.0, 0.0, isActive)
        ApiClient.makeApiCall("getLiveStreamProviderDetails", call, object : ApiCallback {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                CricUtils.hideProgress(progressDialog)
                if (errorResponse != null) {
                    Logger.d("getLiveStreamProviderDetails $errorResponse")
                } else {
                    Logger.d("getLiveStreamProviderDetails $baseResponse")
                    val jsonObjectData = baseResponse?.getJsonObject()
                    val gson = Gson()
                    val streamProviderModel: StreamProviderModel = gson.fromJson(jsonObjectData.toString(), StreamProviderModel::class.java)
                    // Showing the server images sets existingImageLoaded, which lets validation
                    // pass without new picks; the upload flags stay false, so these images are not
                    // sent again.
                    imgVProfilePicture?.visibility = View.VISIBLE
                    existingImageLoaded = true
                    CricUtils.loadImageFromUrl(
                        this@AddLiveStreamProviderActivityKt,
                        streamProviderModel.cover,
                        imgVProfilePicture,
                        true,
                        true,
                        -1,
                        false,
                        null,
                        "l",
                        "live_stream_provider_cover/"
                    )
                    llCover?.visibility = View.GONE
                    layGalleryIconCover?.visibility = View.VISIBLE

                    CricUtils.loadImageFromUrl(
                        this@AddLiveStreamProviderActivityKt,
                        streamProviderModel.logo,
                        imgCircleIcon,
                        false,
                        false,
                        -1,
                        false,
                        null,
                        "s",
                        "live_stream_provider_logo/"
                    )

                    etCompanyName.setText(streamProviderModel.companyName)
                    etAddress.setText(streamProviderModel.address)
                    // Setting the city text fires the watcher that clears selectedCityId, so the
                    // id must be assigned after it. A null cityId leaves the id at 0, and
                    // submitProvider then falls back to matching the city by name.
                    atCity?.setText(streamProviderModel.cityName)
                    selectedCityId = streamProviderModel.cityId ?: 0

                    edtAbout?.html = streamProviderModel.aboutUs
                    etProviderNumber?.setText(streamProviderModel.mobile)
                    etContactPersonName?.setText(streamProviderModel.contactPersonName)
                    etYoutubeLink?.setText(streamProviderModel.youtubeLink)
                    etFacebookLink?.setText(streamProviderModel.facebookLink)
                }
            }
        })

    }

    /**
     * A watcher whose callbacks are all empty; loadCityList attaches one to the city field.
     */
    class NoOpTextWatcher : TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            //No op
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            //No op
        }

        override fun afterTextChanged(s: Editable) {
            //No op
        }
    }

    /**
     * IMAGE_REQUEST_CODE marks gallery results, EDITOR_REQUEST_CODE marks editor results, and
     * PERMISSION_REQUEST_CODE marks the permission results handled in this activity.
     * onActivityResult hands every other request code to the image helpers.
     */
    companion object {
        const val IMAGE_REQUEST_CODE = 3
        const val EDITOR_REQUEST_CODE = 5
        const val PERMISSION_REQUEST_CODE = 1
    }
}
