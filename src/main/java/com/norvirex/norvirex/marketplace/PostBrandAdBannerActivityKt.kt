/*
 * Lets the user post a new brand ad banner or edit an existing one, depending on the intent extras
 * read at start. For a new ad, the form data (categories, positions and titles) loads straight
 * away. For an edit, the ad's details load first, then the form data, and then the saved sub
 * category is pre-selected and the position is locked. The banner comes from the camera or
 * gallery, is cropped to a square and kept as coverPath. Submitting checks the single selected
 * category and the cover, posts the ad, then uploads the cover against the returned ad id before
 * finishing with RESULT_OK.
 */
package com.norvirex.norvirex.marketplace

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.spinner.MaterialSpinner
import com.norvirex.android.view.Button
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.request.ProgressRequestBody
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.marketplace.adapter.CategoryAdapterKt
import com.norvirex.norvirex.marketplace.adapter.CategoryAdapterKt.CategorySelectionListener
import com.norvirex.norvirex.marketplace.model.CategoryData
import com.norvirex.norvirex.marketplace.model.MarketBrandAdModel
import com.norvirex.norvirex.marketplace.model.MarketPlaceFormData
import com.norvirex.norvirex.marketplace.model.SubCategoryData
import com.norvirex.norvirex.newsfeed.NewsFeedActivity
import com.norvirex.norvirex.tournament.AssociationMainActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.util.AppUtils
import app.core.common.util.MessageUtils
import app.search.AddPlayerListener
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.core.common.text.style.CustomTypefaceSpan
import app.core.media.ImageCropper
import app.core.media.ImagePicker
import com.orhanobut.logger.Logger
import org.json.JSONException
import java.io.File

/**
 * Serves as the category adapter's selection listener and as the image picker dialog's listener.
 * onPlayerPickedUp leads to the camera and onPickFromGallery to the gallery, while the player add
 * and remove callbacks do nothing here.
 */
class PostBrandAdBannerActivityKt : BaseActivity(), CategorySelectionListener,
    AddPlayerListener {
    private var displayMetrics: DisplayMetrics? = null
    var dialog: Dialog? = null
    /**
     * Request code checked in onActivityResult; a successful result with it is handed straight
     * back to this screen's caller and closes the screen.
     */
    private val resultRequestCode = 3
    /**
     * Request code for the storage and camera request made by checkCameraPermission;
     * onRequestPermissionsResult handles it here instead of forwarding it to the image picker.
     */
    private val permissionRequestCode = 1
    /**
     * Set once camera permission is seen as granted, by checkCameraPermission or by the permission
     * result; nothing in this class sets it back to false.
     */
    private var cameraPermissionGranted: Boolean = false
    /**
     * Categories, positions and titles parsed from the form data call; null until that call
     * succeeds.
     */
    var formData: MarketPlaceFormData? = null
    /**
     * Set only in edit mode, from the ad details call, and read by populateForm.
     */
    var brandAdModel: MarketBrandAdModel? = null
    var categoryAdapter: CategoryAdapterKt? = null
    private var imageCropper: ImageCropper? = null
    private var imagePicker: ImagePicker? = null
    /**
     * Raw picked image handed to the cropper; cleared as soon as cropping ends, whatever the
     * result.
     */
    private var coverFile: File? = null
    /**
     * Filled by validateSelection with the first selected category's id; any value at or below
     * zero counts as no selection.
     */
    private var categoryMasterId: Int? = -1
    /**
     * Comma separated ids of the selected sub categories, rebuilt on every validateSelection call
     * and sent with the ad.
     */
    private var subCategoryIds = ""
    /**
     * Ad being edited, taken from the intent; after a submit it is replaced by the id the server
     * returns, which is then the upload target.
     */
    private var brandAdId = 0
    private var brandId = -1
    /**
     * True when the intent asks to edit an existing ad. It decides which loading call runs,
     * whether a new cover is required and whether the position can change.
     */
    private var isTournamentEdit = false
    /**
     * Local path of the cropped banner; empty means no new banner was picked, in which case no
     * upload happens.
     */
    var coverPath = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_brand_custom_ad)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.post_ad_banner)
        setupBannerView()
        initPickers()
        setupClickListeners()
    }

    fun setupBannerView() {
        val rvCategory = findViewById<RecyclerView>(R.id.rvCategory)
        rvCategory.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        if (intent != null && intent.hasExtra("market_place_brand_ad_id")) {
            val bundle = intent.extras
            // A missing extras bundle leaves the id at 0.
            brandAdId = bundle?.getInt("market_place_brand_ad_id", 0)?:0
        }

        if (intent != null && intent.hasExtra("is_tournament_edit")) {
            val bundle = intent.extras
            isTournamentEdit = bundle?.getBoolean("is_tournament_edit")?:false
        }

        if (intent != null && intent.hasExtra("market_place_brand_id")) {
            val bundle = intent.extras
            brandId = bundle?.getInt("market_place_brand_id")?:-1
        }

        displayMetrics = resources.displayMetrics

        // The banner is sized as a 4:1 strip, e.g. on a 1080 px wide screen the height is
        // 25*1080/100 = 270 px. Integer division truncates, so 1081 px also gives 270.
        val bannerHeight: Int = 25*(displayMetrics?.widthPixels?:0)/ 100
        val imgBanner = findViewById<ImageView>(R.id.imgBannerImage)
        imgBanner.layoutParams.height = bannerHeight
        imgBanner.layoutParams.width = displayMetrics!!.widthPixels
        imgBanner.scaleType = ImageView.ScaleType.CENTER_CROP

        // Edit mode fetches the ad first and calls loadFormData from that callback, so both modes
        // end up building the category list.
        if (isTournamentEdit) {
            loadBrandAdDetails()
        } else {
            loadFormData()
        }
    }

    /**
     * Builds the picker and the cropper and chains them: a picked file goes to the cropper, and a
     * successful crop becomes the banner preview and coverPath. The picker's listener reads
     * imageCropper only when an image arrives, so the cropper only has to exist by the time an
     * image is picked.
     */
    fun initPickers() {
        imagePicker = ImagePicker(this)
        imagePicker?.setListener(object : ImagePicker.ImageCaptureMode {
            override fun onFailure() {
                MessageUtils.showErrorMessage(this@PostBrandAdBannerActivityKt, getString(R.string.error_select_file))
            }

            override fun onSuccess(imageFuleNmae: String) {
                if (!TextUtils.isEmpty(imageFuleNmae)) {
                    coverFile = File(imageFuleNmae)
                    // The crop output is an 800 by 800 square even though the banner shows as a
                    // 4:1 strip; the preview relies on the centre crop scale type set in
                    // setupBannerView.
                    imageCropper?.setOutputSize(800, 800)
                    imageCropper?.setAspectRatio(1, 1)
                    imageCropper?.setCropEnabled(true)
                    imageCropper?.cropImage(coverFile)
                } else {
                    MessageUtils.showErrorMessage(this@PostBrandAdBannerActivityKt, "select image file error")
                }
            }
        })

        imageCropper = ImageCropper(this)
        imageCropper?.setCallback(object : ImageCropper.CropCallback {
            override fun onCropFinished(
                result: ImageCropper.CropResult?,
                error: File?,
                input: File?,
                output: Uri?
            ) {
                // The raw input is no longer needed, however cropping ended.
                coverFile = null
                if (result == ImageCropper.CropResult.success) {
                    //display the image.
                    if (output != null && !AppUtils.isEmptyString(output.toString())) {
                        // coverPath is what validateCover and uploadCoverAndFinish check; a null
                        // path leaves it empty, so that crop counts as no banner.
                        coverPath = output.path?:""
                        val cardBanner = findViewById<FrameLayout>(R.id.cardBannerImage)
                        cardBanner.visibility = View.VISIBLE
                        val imgBannerImage = findViewById<AppCompatImageView>(R.id.imgBannerImage)
                        AppUtils.loadLocalImage(
                            this@PostBrandAdBannerActivityKt, output, imgBannerImage, true, true
                        )
                    } else {
                        val imgBannerImage = findViewById<AppCompatImageView>(R.id.imgBannerImage)
                        imgBannerImage.setBackgroundResource(R.drawable.ic_placeholder_player)
                    }
                } else if (result == ImageCropper.CropResult.error_illegal_input_file) {
                    MessageUtils.showErrorMessage(this@PostBrandAdBannerActivityKt, "input file error")
                } else if (result == ImageCropper.CropResult.error_illegal_out_file) {
                    MessageUtils.showErrorMessage(this@PostBrandAdBannerActivityKt, "output file error")
                }
            }
        })
    }

    /**
     * Images are requested at 1000 by 1000 and then cropped down to 800 by 800.
     */
    override fun openImagePicker() {
        imagePicker?.setImageSize(1000, 1000)
        imagePicker?.openCamera(this)
    }

    // Marks the category and sub category of the ad being edited as selected
    private fun populateForm() {
        // Runs only once both the ad details and the form data have loaded. Category flags are
        // cleared first, then a category is marked when any of its sub categories matches the ad's
        // single sub category id. The loops do not stop at the first match, so every match is
        // marked.
        val categoryData = formData?.categoryData!!
        for (i in 0 until categoryData.size) {
            categoryData[i].isSelected = false
            for (j in 0 until categoryData[i].subCategoryData!!.size) {
                val id = categoryData[i].subCategoryData!![j].subCategoryMasterId
                if (id == brandAdModel?.marketBrandSubCategoryId) {
                    categoryData[i].isSelected = true
                    categoryData[i].subCategoryData!![j].isSelected = true
                }
            }
        }
        categoryAdapter?.notifyDataSetChanged()

        val positions: ArrayList<Int> = ArrayList()
        // The spinner is replaced by one item, the ad's saved position (0 when missing), and
        // disabled, so an edit always resends the same position.
        val selectedItem: Int = brandAdModel?.marketBrandAdPosition?:0
        positions.add(selectedItem)
        val spinnerPosition = findViewById<MaterialSpinner>(R.id.spinnerPosition)
        spinnerPosition.setItems(positions)
        spinnerPosition.isEnabled=false

        // With no saved media a placeholder is shown. Otherwise the existing banner loads from the
        // market_brand_ad/ folder, and validateCover does not demand a new one in edit mode.
        if (brandAdModel?.marketBrandAdMedia == null || brandAdModel?.marketBrandAdMedia!!.isBlank()) {
            val imgBannerImage = findViewById<ImageView>(R.id.imgBannerImage)
            imgBannerImage.setImageResource(R.drawable.ic_job_filled_gray)
        } else {
            val cardBanner = findViewById<FrameLayout>(R.id.cardBannerImage)
            cardBanner.visibility = View.VISIBLE
            val imgBannerImage = findViewById<ImageView>(R.id.imgBannerImage)
            AppUtils.loadRemoteImage(
                this,
                brandAdModel?.marketBrandAdMedia,
                imgBannerImage, true, true, -1, false, null, "", "market_brand_ad/"
            )
        }
    }

    /**
     * Sends the cropped banner as a multipart upload tied to updateId, the ad id from the submit
     * response. On success the screen finishes with RESULT_OK. On error it dismisses the dialog
     * held in the dialog field and shows the message, leaving the user on the form even though the
     * ad itself was already saved.
     */
    fun uploadCover(updateId: Int, imagePath: String) {
        Logger.d("Profile pic file path: %s", imagePath)
        val mediaFile = File(imagePath)
        val mediaPart = ProgressRequestBody.createMultipartBodyPart(mediaFile, null)
        ApiClient.enqueue(
            "upload_media",
            NorviRex.api.uploadMedia(
                AppUtils.getApiHeader(this), NorviRex.getApp().accessToken2,
                mediaPart, null, null, null, null, updateId
            ), object : ApiCallback {
                override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                    if (error != null) {
                        AppUtils.dismissProgressDialog(dialog)
                        MessageUtils.showAlert(this@PostBrandAdBannerActivityKt, "", error.message)
                        return
                    }
                    finishWithResult()
                }

            })
    }

    /**
     * After the normal back handling, if this was the last activity in its task, a home screen is
     * started with the task cleared.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (AppUtils.isLastActivity(this)) {
            var homeIntent: Intent?
            if ("1" == "0") {
                homeIntent = Intent(this, NewsFeedActivity::class.java)
            } else {
                homeIntent = Intent(this, AssociationMainActivity::class.java)
            }
            homeIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(homeIntent)
            AppUtils.animateTransition(this, true)
        }
       AppUtils.animateBack(this)
    }

    /**
     * A cover is required only for a new ad; in edit mode the saved banner stays. On failure the
     * alert is shown and the form scrolls back to the top.
     */
    private fun validateCover(): Boolean {
        if (AppUtils.isEmptyString(coverPath) && !isTournamentEdit) {
            MessageUtils.showAlert(this, "", getString(R.string.error_cover_validation))
            findViewById<ScrollView>(R.id.scrollView).smoothScrollTo(0, 0)
            return false
        }
        return true
    }

    /**
     * Rebuilds categoryMasterId and subCategoryIds from the adapter's data, taking only the first
     * selected category. That category's selected sub category ids are joined with commas, e.g.
     * ids 4 and 9 give "4,9". Returns false when there is no adapter, no selected category, a
     * category id at or below zero, or no selected sub category.
     */
    private fun validateSelection(): Boolean {
        subCategoryIds = ""
        categoryMasterId = -1
        if (categoryAdapter != null) {
            for (i in 0 until categoryAdapter!!.data.size) {
                val item = categoryAdapter!!.data[i] as CategoryData
                if (item.isSelected!!) {
                    categoryMasterId = item.categoryMasterId
                    //sub-category
                    for (j in 0 until item.subCategoryData!!.size) {
                        val sub = item.subCategoryData!![j]
                        if (sub.isSelected!!)
                            subCategoryIds =
                                if (subCategoryIds.isBlank()) sub.subCategoryMasterId.toString() else "$subCategoryIds,${sub.subCategoryMasterId}"
                    }
                    break
                }
            }
        }

        if (categoryMasterId!! <= 0 || subCategoryIds.isEmpty())
            return false
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            AppUtils.animateBack(this)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Only the request made by checkCameraPermission is handled here. Storage grants are just
     * logged, and only a camera grant leads to the camera. Other request codes go to the base
     * class and then to the image picker.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        if (requestCode == permissionRequestCode) {
            if (grantResults.isNotEmpty()) {
                for (i in permissions.indices) {
                    if (permissions[i] == Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            Logger.i("msg", "storage granted")
                        }
                    } else if (permissions[i] == Manifest.permission.READ_EXTERNAL_STORAGE) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            Logger.i("msg", "READ granted")
                        }
                    }
                    else if (permissions[i] == Manifest.permission.CAMERA) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            Logger.i("msg", "CAMERA granted")
                            cameraPermissionGranted = true
                        }
                    }
                }

            }
            // The flag may already be true from checkCameraPermission, so a result that grants
            // only storage still opens the camera.
            if (cameraPermissionGranted) {
                openImagePicker()
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            imagePicker?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        imagePicker?.onRestoreInstanceState(savedInstanceState)
        imageCropper?.onRestoreInstanceState(savedInstanceState)
    }

    /**
     * The picker and the cropper save their own state alongside the activity's and restore it in
     * onRestoreInstanceState, so their state is kept when the activity is recreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        imagePicker?.onSaveInstanceState(outState)
        imageCropper?.onSaveInstanceState(outState)
    }

    /**
     * Reached from the title assignment in onCreate. The title gets a Roboto Slab font span before
     * going to the action bar; without an action bar the platform sets the plain title.
     */
    override fun setTitle(title: CharSequence) {
        if (supportActionBar != null) {
            val s = SpannableString(title)
            s.setSpan(
                CustomTypefaceSpan("", ResourcesCompat.getFont(
                    applicationContext, R.font.roboto_slab_regular
                )), 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            AppUtils.applyActionBarTitle(s.toString(), supportActionBar, this)
            supportActionBar!!.title = s
        } else
            super.setTitle(title)
    }

    /**
     * Only the two loading calls are cancelled when the screen stops. The submit and upload calls
     * keep running, and the submit callback checks isFinishing itself.
     */
    override fun onStop() {
        super.onStop()
        ApiClient.cancel("getMarketPlaceBrandAdFormData")
        ApiClient.cancel("getMarketPlaceBrandAdDetails")
    }

    /**
     * From Android M on, collects whichever of write storage, read storage and camera permission
     * are missing. It asks for them through an explanation dialog and requests them only when that
     * dialog's positive button is pressed. Returns false while anything is missing, and true below
     * M or when everything is granted. A granted camera sets cameraPermissionGranted even while
     * storage is still being asked for.
     */
    fun checkCameraPermission(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val writePermission =
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            val readPermission =
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
            val cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
            val listPermissionsNeeded = ArrayList<String>()
            if (writePermission != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            if (readPermission != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
            if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.CAMERA)
            } else {
                cameraPermissionGranted = true
            }
            if (listPermissionsNeeded.isNotEmpty()) {
                val listener = object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        if (view!!.id == com.norvirex.bermudaCricket.R.id.btnPositive) {
                            requestPermissions(
                                listPermissionsNeeded.toTypedArray(),
                                permissionRequestCode
                            )
                        }
                    }
                }
                AppUtils.showPermissionDialog(
                    this,
                    R.drawable.camera_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.camera_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now),
                    listener
                )
                return false
            }
        }
        return true
    }

    /**
     * Only successful results are handled. A result with resultRequestCode is passed on to this
     * screen's caller; every other code is given to both the picker and the cropper.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == resultRequestCode) {
                setResult(Activity.RESULT_OK, data)
                finish()
            } else {
                imagePicker?.onActivityResult(requestCode, resultCode, data)
                imageCropper?.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onPlayerAdded() {
    }

    override fun onPlayerRemoved() {
    }

    /**
     * Leads to the camera. It opens the camera directly when camera permission is held, and
     * otherwise goes through the permission flow.
     */
    override fun onPlayerPickedUp() {
        ensureCameraPermission()
    }

    /**
     * Only camera permission is checked here, so when it is already granted the camera opens even
     * if storage permissions are missing.
     */
    fun ensureCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED
        ) {
            checkCameraPermission()
        } else {
            openImagePicker()
        }
    }

    /**
     * Gallery images get the same 1000 by 1000 size and then the same crop as camera images.
     */
    override fun onPickFromGallery() {
        imagePicker?.setImageSize(1000, 1000)
        imagePicker?.openGallery(this)
    }

    /**
     * The limit of 1 matches the selection limit passed to the category adapter in loadFormData.
     */
    override fun onSelectionLimitReached() {
        val message = getString(R.string.categories_selection_limit, 1)
        MessageUtils.showInfoMessage(this, message)
    }

    override fun onSubCategorySelected(data: SubCategoryData) {
    }

    override fun onSubCategoryUnselected(data: SubCategoryData) {
    }

    /**
     * Fetches the categories, positions and titles, parses them with Gson into formData and builds
     * a category list that allows one selection. A new ad gets the server's position list in the
     * spinner. An edit skips that list and calls populateForm, which needs both formData and
     * brandAdModel and so only works after loadBrandAdDetails. The progress dialog is closed on
     * both outcomes.
     */
    private fun loadFormData() {
        dialog = AppUtils.showProgress(this, true)
        ApiClient.enqueue(
            "getMarketPlaceBrandAdFormData",
            NorviRex.api.getMarketPlaceBrandAdFormData(AppUtils.getApiHeader(this), NorviRex.getApp().accessToken2),
            object : ApiCallback {
                override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                    if (error != null) {
                        AppUtils.dismissProgressDialog(dialog)
                        Logger.d("err $error")
                        MessageUtils.showErrorMessage(this@PostBrandAdBannerActivityKt, error.message)
                        return
                    }
                    AppUtils.dismissProgressDialog(dialog)
                    val data = response?.data as JsonObject
                    Logger.d("getMarketPlaceBrandAdFormData ${data.toString()}")
                    val gson = Gson()
                    formData = gson.fromJson(
                        data.toString(),
                        MarketPlaceFormData::class.java
                    )
                    val tvCategoriesTitle = findViewById<TextView>(R.id.tvCategoriesTitle)
                    tvCategoriesTitle.setText(formData?.categoryTitle)
                    val tvBannerTitle = findViewById<TextView>(R.id.tvBannerTitle)
                    tvBannerTitle.setText(formData?.bannerAddTitle)
                    var categoryItems: List<CategoryData>? = null
                    if (formData != null) {
                        // With no categories no adapter is created, so validateSelection always
                        // returns false and the ad cannot be submitted.
                        if (!formData?.categoryData.isNullOrEmpty()) {
                            categoryItems = formData?.categoryData!!
                            val tvCategoryLimit = findViewById<TextView>(R.id.tvCategoryLimit)
                            tvCategoryLimit.setText(
                                getString(
                                    R.string.categories_selection_limit,
                                    "1"
                                )
                            )
                            categoryAdapter = CategoryAdapterKt(
                                this@PostBrandAdBannerActivityKt,
                                R.layout.raw_post_category,
                                categoryItems,
                                1
                            )
                            val rvCategory = findViewById<RecyclerView>(R.id.rvCategory)
                            rvCategory.adapter = categoryAdapter
                        }
                    }

                    if (formData?.positions != null && !formData?.positions.isNullOrEmpty() && !isTournamentEdit) {
                        val spinnerPosition = findViewById<MaterialSpinner>(R.id.spinnerPosition)
                        spinnerPosition.setItems(formData!!.positions)
                    }
                    if (isTournamentEdit)
                        populateForm()
                }
            })
    }

    /**
     * Used only in edit mode. It fetches the ad by brandAdId, stores it in brandAdModel, relabels
     * the add button as update and then chains into loadFormData. The progress dialog is dismissed
     * before the form data call opens its own.
     */
    fun loadBrandAdDetails() {
        dialog = AppUtils.showProgress(this, true)
        ApiClient.enqueue(
            "getMarketPlaceBrandAdDetails",
            NorviRex.api.getMarketPlaceBrandAdDetails(
                AppUtils.getApiHeader(this), NorviRex.getApp().accessToken2, brandAdId
            ),
            object : ApiCallback {
                override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                    if (error != null) {
                        AppUtils.dismissProgressDialog(dialog)
                        MessageUtils.showErrorMessage(this@PostBrandAdBannerActivityKt, error.message)
                        return
                    }

                    Logger.d("getMarketPlaceBrandAdDetails $response")
                    val jsonObject = response!!.jsonObject
                    AppUtils.dismissProgressDialog(dialog)
                    if (jsonObject != null) {
                        try {
                            val gson = Gson()
                            brandAdModel = gson.fromJson(
                                jsonObject.toString(),
                                MarketBrandAdModel::class.java
                            )
                            val btnAdd = findViewById<Button>(R.id.btnAdd)
                            btnAdd.setText(getString(R.string.title_update))
                            loadFormData()
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            })
    }

    /**
     * Submit checks the category selection first and then the cover. A failed selection shows the
     * minimum selection alert, while a missing cover shows the alert from validateCover. Cancel
     * reuses onBackPressed and its home screen handling. The banner button opens the picker dialog
     * with this activity as its listener.
     */
    fun setupClickListeners() {
        val btnAdd = findViewById<Button>(R.id.btnAdd)
        btnAdd.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (validateSelection()) {
                    if (validateCover())
                        submitAdForm()
                } else {
                    MessageUtils.showAlert(
                        this@PostBrandAdBannerActivityKt,
                        "",
                        getString(R.string.categories_minimum_selection_limit)
                    )
                }
            }
        })

        val btnCancel = findViewById<Button>(R.id.btnCancel)
        btnCancel.setOnClickListener {
            onBackPressed()
        }

        val btnSelectBanner = findViewById<Button>(R.id.btnSelectBanner)
        btnSelectBanner.setOnClickListener {
            AppUtils.showImagePickerDialog(
                this,
                this,
                false,
                getString(R.string.add_tournament_banner)
            )
        }
    }

    /**
     * Relies on validateSelection having just filled subCategoryIds. update_id is brandAdId when
     * editing and 0 for a new ad. The position is the spinner's selected item, which in edit mode
     * is the single locked value from populateForm. The returned custom_ad_id, or -1 when there is
     * no body, becomes brandAdId and the upload target.
     */
    private fun submitAdForm() {
        val jsonObject = JsonObject()
        jsonObject.addProperty("update_id", if (isTournamentEdit) brandAdId else 0)
        jsonObject.addProperty("marketplace_brand_id", brandId)
        jsonObject.addProperty("marketplace_sub_category_id", subCategoryIds)
        val spinnerPosition = findViewById<MaterialSpinner>(R.id.spinnerPosition)
        jsonObject.addProperty("position", spinnerPosition.items[spinnerPosition.selectedIndex] as Number)


        Logger.d("addUpdateMarketBrandCustomAd data $jsonObject")
        val progressDialog = AppUtils.showProgress(this, true)
        ApiClient.enqueue(
            "addUpdateMarketBrandCustomAd",
            NorviRex.api.addUpdateMarketBrandCustomAd(AppUtils.getApiHeader(this), NorviRex.getApp().accessToken2, jsonObject),
            object : ApiCallback {
                override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                    // The callback is ignored once the activity is finishing, so no dialog is
                    // touched and no upload starts for a closed screen.
                    if (isFinishing) return
                    AppUtils.dismissProgressDialog(progressDialog)
                    if (error != null) {
                        Logger.d("addUpdateMarketBrandCustomAd err $error")
                        MessageUtils.showAlert(this@PostBrandAdBannerActivityKt, "", error.message)
                        return
                    }
                    val jsonObject1 = response?.jsonObject
                    Logger.d("addUpdateOtherServiceProvider Response$jsonObject1")
                    brandAdId = jsonObject1?.optInt("custom_ad_id") ?: -1
                    uploadCoverAndFinish(brandAdId)
                }
            })
    }

    /**
     * With no new banner, as in an edit that keeps the old one, the screen finishes at once;
     * otherwise it finishes only after the upload succeeds.
     */
    private fun uploadCoverAndFinish(id: Int) {
        if (!TextUtils.isEmpty(coverPath)) {
            Logger.d("Inside Cover Path$coverPath")
            uploadCover(id, coverPath)
        } else {
            finishWithResult()
        }
    }

    /**
     * Returns RESULT_OK with no data to the caller, both after a plain submit and after a
     * successful upload.
     */
    private fun finishWithResult() {
        setResult(Activity.RESULT_OK)
        finish()
    }
}
