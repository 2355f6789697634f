/*
 * Manages the photo gallery of one academy, shop or ground record, chosen by typeId, and publishes
 * that record once enough photos exist. Existing photos come from the server; if there are fewer
 * than two, photos of the linked place are fetched through the Places GeoDataClient and cached as
 * local files. New photos go from the chooser through ImagePicker and ImageCropper, then are
 * uploaded one at a time. mediaList is the single list that the grid adapter, the delete flow and
 * both save buttons read and change, so every change is followed by notifyDataSetChanged.
 * Publishing only runs after the upload queue in uploadMediaList has emptied.
 */
package com.norvirex.norvirex.booking

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.bermudaCricket.R
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.request.ProgressRequestBody
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Media
import com.norvirex.norvirex.scorecard.MediaAdapter
import com.google.android.libraries.places.compat.GeoDataClient
import com.google.android.libraries.places.compat.PlacePhotoMetadata
import com.google.android.libraries.places.compat.Places
import com.google.gson.JsonArray
import com.google.gson.JsonObject

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat

import app.search.AddPlayerListener
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.util.CricUtils
import app.util.FeatureUtils
import app.core.media.ImageCropper
import app.core.media.ImagePicker
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.activity_coaches.*

import java.io.File
import java.io.FileOutputStream

import org.json.JSONArray
import org.json.JSONException

import retrofit2.Call
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.core.common.text.style.CustomTypefaceSpan

/**
 * Activity that lists, adds, deletes and publishes photos; it is also the chooser listener, so
 * camera and gallery picks come back through the AddPlayerListener overrides below.
 */
class ServicesImagesActivityKt : AppCompatActivity(), AddPlayerListener {
    var progressDialog: Dialog? = null
    var mediaAdapter: MediaAdapter? = null
    /**
     * Server id of the record whose photos are shown; it is sent as the id in loads and deletes,
     * and as the single path id in each upload.
     */
    private var academyId = 0
    /**
     * 1 is academy, 2 is shop, 3 is ground; 0, the default when the extra is missing, means there
     * is no server record and only place photos are shown.
     */
    var typeId = 0
    /**
     * Together with isActive, must equal 1 for the success dialog to pick the published message.
     */
    private var isPublished = 0
    private var isActive = 0
    private var photoPicker: ImagePicker? = null
    private var imageCropper: ImageCropper? = null
    /**
     * File picked before cropping; cleared as soon as the crop finishes, whatever its result.
     */
    private var currentFile: File? = null
    /**
     * Backing list of the grid adapter; entries with mediaId below 1 count as not yet on the
     * server when either save button runs.
     */
    var mediaList = ArrayList<Media>()
    /**
     * Upload queue: the head is the item currently uploading and is removed only after its upload
     * succeeds.
     */
    var uploadMediaList = ArrayList<Media>()
    /**
     * Module name sent to the publish call: ACADEMY, SHOP or GROUND; it stays empty for typeId 0.
     */
    private var moduleType = ""
    /**
     * Place whose photos fill the list when there are too few server photos; null or empty turns
     * that step into showing the empty view.
     */
    var placeId: String? = ""
    /**
     * Request code of this activity's own camera permission request; results with any other code
     * go to photoPicker.
     */
    private val permissionRequestCode = 23

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coaches)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Extras are read before any loading because academyId and typeId pick every endpoint used
        // later.
        if (intent.hasExtra("extra_academy_id")) academyId =
            intent.extras?.getInt("extra_academy_id") ?: 0
        // A missing extra or a null cast becomes 0, which sends onCreate down the
        // place-photos-only path.
        typeId = intent.extras?.get("extra_type_ID") as Int? ?: 0
        @Suppress("UNUSED_VARIABLE") val cityId =
            intent.extras?.get("city_id") as Int?
        isPublished = intent.getIntExtra("extra_is_published", 0)
        isActive = intent.getIntExtra("extra_is_active", 0)
        if (intent.hasExtra("extra_place_id")) placeId =
            intent.extras?.get("extra_place_id") as String?

        geoDataClient = Places.getGeoDataClient(this)

        setupViews()
        // typeId sets the module name, the title and the adapter's URL prefix; for example typeId
        // 2 gives SHOP and shop/, and any other value leaves all three unset.
        var path = ""
        if (typeId == 1) {
            title = getString(R.string.academy_photos)
            moduleType = "ACADEMY"
            path = "coaching_center/"
        } else if (typeId == 2) {
            moduleType = "SHOP"
            title = getString(R.string.shop_photos)
            path = "shop/"
        } else if (typeId == 3) {
            moduleType = "GROUND"
            title = getString(R.string.grounds_photos)
            path = "ground_media/"
        }

        // The picker and cropper must exist before the chooser can call onGallerySelected or
        // onCameraSelected, since those use them through !!.
        initImagePickers()

        // The adapter holds the same mediaList object, so adds and removes elsewhere show up after
        // notifyDataSetChanged.
        mediaAdapter = MediaAdapter(R.layout.raw_media, mediaList)
        mediaAdapter!!.isEditable = true
        mediaAdapter!!.pathPrefix = path
        rvCoaches.adapter = mediaAdapter

        // Records with a type load their server photos first, and loadMedia falls back to place
        // photos itself; without a type only place photos are shown.
        if (typeId > 0) {
            loadMedia()
        } else {
            loadPlacePhotos(placeId ?: "")
        }
    }

    override fun onChooserDismissed() {

    }

    /**
     * Camera selection first checks the permission; the picture is taken only once it is granted.
     */
    override fun onCameraSelected() {
        checkCameraPermission()
    }

    override fun onRemovePhotoSelected() {

    }

    override fun onGallerySelected() {
        // The gallery pick is capped at 1000 by 1000 before it is handed to the cropper, which
        // then outputs 800 by 800.
        photoPicker!!.setMaxSize(1000, 1000)
        photoPicker!!.pickFromGallery(this)
    }


    /**
     * Show dialog to render
     * message to user why we are using
     * Camera Permission
     *
     */
    private fun showCameraPermissionDialog() {
        // Only the positive button starts the system permission request; the dialog's other button
        // does nothing here, so the camera stays closed.
        val proceedClickListener = View.OnClickListener { v ->
            when (v.id) {
                R.id.btnAction -> {
                    // Maybe with his consent now grant a Camera permission
                    ActivityCompat.requestPermissions(
                        this@ServicesImagesActivityKt,
                        arrayOf(Manifest.permission.CAMERA),
                        permissionRequestCode
                    )
                }
            }
        }
        // Explains the camera use before asking; the answer arrives in onRequestPermissionsResult
        // under permissionRequestCode.
        CricUtils.showPermissionDialog(this,
            R.drawable.camera_graphic,
            getString(R.string.permission_title),
            getString(R.string.camera_permission_msg),
            getString(R.string.im_ok),
            getString(R.string.not_now),
            proceedClickListener,
            false)
    }


    /**
     * If permission is missing, the explanation dialog is shown every time instead of asking at
     * once; if it is granted, the camera opens right away.
     */
    private fun checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            )
            != PackageManager.PERMISSION_GRANTED
        ) {
            // Should we show an request permission explanation?
            showCameraPermissionDialog()
        } else {
            openCamera()
        }
    }

    private fun openCamera() {
        photoPicker!!.setMaxSize(1000, 1000)
        photoPicker!!.takePicture(this)
    }

    /**
     * Use to show success dialog once the photos are submitted
     *
     */
    private fun showSuccessDialog() {
        //show success layout..
        val proceedClickListener = View.OnClickListener { v ->
            when (v.id) {
                // For the shop dialog, both branches return RESULT_OK with isFinishActivity set to
                // true and close the screen.
                R.id.btnAction -> if (typeId == 2) {
                    val intent = Intent()
                    intent.putExtra("isFinishActivity", true)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                } else {
                    val intent = Intent()
                    intent.putExtra("isFinishActivity", true)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        }

        // The message depends on type and status; for example typeId 1 with isPublished 1 and
        // isActive 0 gives success_academy_msg, while both equal to 1 gives the published message
        // for every type.
        var msg: String
        var title = ""
        when {
            typeId == 1 -> {
                title = getString(R.string.academy_app_title)
                msg = if (isPublished == 1 && isActive == 1) {
                    getString(R.string.success_register_academy_msg_published)
                } else {
                    getString(R.string.success_academy_msg)
                }
            }
            // Shops keep an empty title, because their alert dialog below takes no title.
            typeId == 2 -> msg = if (isPublished == 1 && isActive == 1) {
                getString(R.string.success_register_academy_msg_published)
            } else {
                getString(R.string.success_register_shop_msg)
            }
            else -> {
                title = getString(R.string.booking_app__title)
                msg = if (isPublished == 1 && isActive == 1) {
                    getString(R.string.success_register_academy_msg_published)
                } else {
                    getString(R.string.success_ground_msg)
                }
            }
        }
        // Shops get a one-button alert; academies and grounds get the action dialog, where either
        // button finishes with the same result.
        if (typeId == 2) {
            CricUtils.showAlertDialog(this,
                "",
                msg,
                "",
                false,
                2,
                getString(R.string.btn_ok),
                "",
                proceedClickListener,
                false)
        } else {
            CricUtils.showActionDialog(this, msg, title, typeId, View.OnClickListener { view ->
                when (view.id) {
                    R.id.btnAction -> {
                        val intent = Intent()
                        intent.putExtra("isFinishActivity", true)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                    R.id.btnNegative -> {
                        val intent = Intent()
                        intent.putExtra("isFinishActivity", true)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                }
            })
        }
    }

    /**
     * Frozen photo metadata from the latest place lookup; replaced with a new list on each lookup.
     */
    private var photoMetadataList = ArrayList<PlacePhotoMetadata>()
    private lateinit var geoDataClient: GeoDataClient

    /**
     * Publishes the record after all its photos are on the server; a success leads to the success
     * dialog, and an error only shows the message while the screen stays open.
     */
    private fun submitMedia() {
        val call =
            NorviRex.apiClient.setEcoSystemPublish(CricUtils.getAccessToken(this), NorviRex.getApp().accessToken2, academyId, moduleType)
        progressDialog = CricUtils.showProgressDialog(this, true)
        ApiClient.enqueue("deleteTeamFromTournament",
            call,
            object : ApiCallback {
                override fun onResult(error: ErrorResponse?,
                                      successResponse: BaseResponse?) {
                    // On error the progress dialog is dismissed before returning, so it does not
                    // stay on screen.
                    if (error != null) {
                        Logger.d("err " + error)
                        val errMsg = error.message
                        FeatureUtils.showBottomSuccessBar(this@ServicesImagesActivityKt, errMsg)
                        CricUtils.dismissDialog(progressDialog)
                        return
                    }
                    CricUtils.dismissDialog(progressDialog)
                    val data = successResponse!!.jsonObject
                    Logger.d("Response$data")
                    showSuccessDialog()
                }
            })
    }

    /**
     * Uploads one file. In batch mode each success removes the head of uploadMediaList and starts
     * the next upload, so the requests run in sequence, never in parallel; when the queue empties
     * it either publishes or finishes, based on submitOnComplete.
     */
    private fun uploadMedia(filePath: String, isBatchUpload: Boolean, submitOnComplete: Boolean) {
        var pathCoaches: Int? = null
        var pathShop: Int? = null
        var pathGrounds: Int? = null
        // Only one of the three path ids is sent; for example typeId 3 with academyId 57 sends
        // pathGrounds 57 and leaves the other two null.
        if (typeId == 1) pathCoaches = academyId
        else if (typeId == 2) pathShop = academyId
        else if (typeId == 3) pathGrounds = academyId
        val photoFile = ProgressRequestBody.createMultipartBodyPart(File(filePath), null)
        // Each upload has its own progress dialog, dismissed first in the callback so that the
        // next upload in a chain can show a new one.
        val dialog = CricUtils.showProgressDialog(this, true)
        ApiClient.enqueue("upload_media",
            NorviRex.apiClient.uploadMedia(CricUtils.getAccessToken(this),
                if (!NorviRex.getApp().isGuestUser()) NorviRex.getApp().currentUser!!.accessToken else null,
                null,
                null,
                null,
                null,
                null,
                null,
                pathCoaches,
                pathGrounds,
                pathShop,
                null,
                null,
                null,
                photoFile),
            object : ApiCallback {
                override fun onResult(error: ErrorResponse?,
                                      successResponse: BaseResponse?) {
                    CricUtils.dismissDialog(dialog)
                    // An upload error ends a batch chain: the failed item stays at the head of
                    // uploadMediaList and nothing further is uploaded or submitted.
                    if (error != null) {
                        Logger.d("err " + error)
                        val errMsg = error.message
                        FeatureUtils.showBottomSuccessBar(this@ServicesImagesActivityKt, errMsg)
                        return
                    }
                    val data = successResponse!!.data
                    Logger.d("JSON " + data as JsonObject)

                    val json = successResponse.jsonObject
                    // A single upload, from the cropper, appends the Media the server returned, so
                    // the new photo already has its server id.
                    if (!isBatchUpload) {
                        val media = Media(json)
                        FeatureUtils.showBottomErrorBarWithTitle(this@ServicesImagesActivityKt, "",
                            getString(R.string.upload_photo_success))
                        layBottom.visibility = View.VISIBLE
                        setEmptyViewVisible(false, "")
                        mediaList.add(media)
                        mediaAdapter!!.notifyDataSetChanged()
                    } else {
                        // remove the uploaded item and continue with the next one, or finish when none is left
                        if (uploadMediaList.size > 0) {
                            val uploaded = uploadMediaList.removeAt(0)
                            val index = mediaList.indexOfFirst { it === uploaded }
                            if (index >= 0) {
                                mediaList[index] = Media(json)
                                mediaAdapter!!.notifyDataSetChanged()
                            }
                        }
                        if (uploadMediaList.size == 0) {
                            if (submitOnComplete) {
                                submitMedia()

                            } else {
                                setResult(Activity.RESULT_OK)
                                finish()
                            }
                        } else {
                            // Uploads the next queued item with the same flags, which carries on
                            // the chain.
                            val media = uploadMediaList[0]
                            uploadMedia(media.mediaUrl, isBatchUpload, submitOnComplete)
                        }
                    }
                }
            })
    }

    /**
     * Deletes one server photo and, on success, removes it from the grid at position.
     */
    private fun deleteMedia(mediaId: Int, position: Int) {
        val call: Call<JsonObject>?
        call = if (typeId == 1) {
            NorviRex.apiClient.removeCoachingCenterMedia(CricUtils.getAccessToken(this),
                NorviRex.getApp().accessToken2,
                mediaId.toString())
        } else if (typeId == 2) {
            NorviRex.apiClient.removeShopMedia(CricUtils.getAccessToken(this),
                NorviRex.getApp().accessToken2,
                mediaId.toString())
        } else {
            NorviRex.apiClient.removeGroundMedia(CricUtils.getAccessToken(this),
                NorviRex.getApp().accessToken2,
                mediaId.toString())

        }

        progressDialog = CricUtils.showProgressDialog(this, true)
        ApiClient.enqueue("deleteTeamFromTournament",
            call,
            object : ApiCallback {
                override fun onResult(error: ErrorResponse?,
                                      successResponse: BaseResponse?) {
                    if (error != null) {
                        Logger.d("err " + error)
                        val errMsg = error.message
                        FeatureUtils.showBottomSuccessBar(this@ServicesImagesActivityKt, errMsg)
                        CricUtils.dismissDialog(progressDialog)
                        return
                    }
                    // The size check guards against a position the list no longer has, which can
                    // happen if the list changed while the request ran.
                    if (mediaAdapter != null && mediaList.size > position) {
                        mediaList.removeAt(position)
                        mediaAdapter?.notifyDataSetChanged()
                    }
                    // Once the last photo is gone, the bottom bar is hidden and the empty view
                    // takes its place.
                    if (mediaList.size == 0) {
                        layBottom.visibility = View.GONE
                        setEmptyViewVisible(true, "")
                    }
                    CricUtils.dismissDialog(progressDialog)
                }
            })
    }

    /**
     * Loads the record's server photos into mediaList, then adds place photos when fewer than two
     * came back or when the load failed.
     */
    private fun loadMedia() {
        val call: Call<JsonObject>? = if (typeId == 1) {
            NorviRex.apiClient.getCoachingCenterMedia(CricUtils.getAccessToken(this),
                NorviRex.getApp().accessToken2,
                academyId)
        } else if (typeId == 2) {
            NorviRex.apiClient.getShopMedia(CricUtils.getAccessToken(this),
                NorviRex.getApp().accessToken2,
                academyId)
        } else if (typeId == 3) {
            NorviRex.apiClient.getGroundMedia(CricUtils.getAccessToken(this),
                NorviRex.getApp().accessToken2,
                academyId)
        } else {
            // Any typeId outside 1 to 3 gives no call; onCreate only calls this when typeId is
            // above 0.
            null
        }
        progressDialog = CricUtils.showProgressDialog(this, true)
        ApiClient.enqueue("getAllRounds",
            call,
            object : ApiCallback {
                override fun onResult(error: ErrorResponse?,
                                      successResponse: BaseResponse?) {
                    // A failed load hides the bottom bar and shows place photos in place of server
                    // photos.
                    if (error != null) {
                        Logger.d("err " + error)
                        CricUtils.dismissDialog(progressDialog)
                        layBottom.visibility = View.GONE
                        loadPlacePhotos(placeId ?: "")
                        return
                    }
                    val data = successResponse!!.data as JsonArray
                    Logger.d("getAllCoaches $data")
                    try {
                        // The list is cleared first so that a repeat load does not duplicate
                        // entries.
                        mediaList.clear()
                        val dataArray = JSONArray(data.toString())
                        for (i in 0 until dataArray.length()) {
                            val o = dataArray.getJSONObject(i)
                            val media = o.optString("media")

                            // Entries whose URL contains "default" are left out and never shown.
                            if (!media.contains("default")) {
                                val mediaItem = Media(o.optInt("media_id"),
                                    o.optString("media_type"),
                                    o.optString("media"),
                                    o.optString("uploaded_by"),
                                    "",
                                    o.optString("orientation"))
                                // Every server entry is marked as a photo, whatever media_type
                                // says.
                                mediaItem.isPhoto = 1
                                mediaList.add(mediaItem)
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    // Place photos top up lists with fewer than two entries, since btnSave needs
                    // at least two; for example one server photo leads to up to ten place photos
                    // being added.
                    if (mediaList.size > 0) {
                        layBottom.visibility = View.VISIBLE
                        setEmptyViewVisible(false, "")
                        mediaAdapter!!.notifyDataSetChanged()
                        if (mediaList.size < 2)
                            loadPlacePhotos(placeId ?: "")
                    } else {
                        loadPlacePhotos(placeId ?: "")
                    }
                    CricUtils.dismissDialog(progressDialog)
                }
            })
    }

    /**
     * Asks before deleting. Photos with a server id are deleted through the API, while local ones,
     * with mediaId 0 or below, are only removed from the list.
     */
    fun confirmDeleteMedia(media: Media, position: Int) {
        val proceedClickListener = View.OnClickListener { v ->
            when (v.id) {
                R.id.btnAction -> {
                    if (media.mediaId > 0) deleteMedia(media.mediaId, position)
                    else {
                        if (mediaAdapter != null && mediaList.size > position) {
                            mediaList.removeAt(position)
                            mediaAdapter?.notifyDataSetChanged()
                        }
                        if (mediaList.size == 0) {
                            layBottom.visibility = View.GONE
                            setEmptyViewVisible(true, "")
                        }
                    }
                }
            }
        }

        CricUtils.showAlertDialog(this,
            getString(R.string.mnu_title_delete),
            getString(R.string.alert_msg_delete_photo),
            "",
            true,
            1,
            getString(R.string.btn_delete),
            getString(R.string.btn_cancel),
            proceedClickListener,
            false)
    }

    /**
     * Writes a place photo to the cache directory and adds it to mediaList by its file path, so a
     * save button will upload it later.
     */
    private fun saveBitmapToCache(bitmap: Bitmap) {
        val cacheDir = cacheDir
        // createTempFile adds its own unique part to the name, so photos saved in the same
        // millisecond still get separate files.
        val file = File.createTempFile("googlePhoto-${System.currentTimeMillis()}", ".jpg", cacheDir)
        try {
            val fileOutputStream = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fileOutputStream)
            fileOutputStream.close()
            layBottom.visibility = View.VISIBLE
            setEmptyViewVisible(false, "")
            mediaList.add(Media(file.absolutePath))
            mediaAdapter!!.notifyDataSetChanged()
        } catch (e1: Exception) {
            e1.printStackTrace()
        }

    }

    /**
     * Wires the add-photo flow: a picked file goes to the cropper, and a successful crop is
     * uploaded at once as a single upload.
     */
    private fun initImagePickers() {
        photoPicker = ImagePicker(this)
        photoPicker!!.setImagePickListener(object : ImagePicker.ImagePickListener {
            override fun onError() {
                //show error msg
                FeatureUtils.showBottomSuccessBar(this@ServicesImagesActivityKt, "select image file error")
            }

            override fun onSuccess(file: String) {
                if (!CricUtils.isEmptyString(file)) {
                    currentFile = File(file)
                    Logger.i("mCurrentSelectFile ", "- $currentFile")

                    // Crops are square, fixed at 1:1, with an 800 by 800 output.
                    imageCropper!!.setOutputSize(800, 800)
                    imageCropper!!.setAspectRatio(1, 1)
                    imageCropper!!.setFixAspectRatio(true)
                    imageCropper!!.crop(currentFile)
                } else {
                    FeatureUtils.showBottomSuccessBar(this@ServicesImagesActivityKt, "select image file error")
                }
            }
        })

        imageCropper = ImageCropper(this)
        imageCropper!!.setCropCallback(object : ImageCropper.CropCallback {
            override fun onCropComplete(resultCode: ImageCropper.CropResult?, inputFile: File?, outputFile: File?, uri: Uri?) {

                // Reset before the result is checked, so a failed crop also leaves no stale file.
                currentFile = null
                if (resultCode == ImageCropper.CropResult.success) {
                    if (uri != null && !CricUtils.isEmptyString(uri.toString())) {
                        val path = uri.path
                        // The cropped result uses the single-upload path, so it appears in the
                        // grid only after the server accepts it.
                        if (path != null) uploadMedia(path, false, false)
                    }
                } else if (resultCode == ImageCropper.CropResult.error_illegal_input_file) {
                    FeatureUtils.showBottomSuccessBar(this@ServicesImagesActivityKt, "input file error")
                } else if (resultCode == ImageCropper.CropResult.error_illegal_out_file) {
                    FeatureUtils.showBottomSuccessBar(this@ServicesImagesActivityKt, "output file error")
                }
            }
        })
    }

    /**
     * Results for the camera request open the camera only if exactly one permission was granted;
     * any other result just shows a message.
     */
    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == permissionRequestCode) {
            // Check if the only required permission has been granted
            if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera()
            } else {
                FeatureUtils.showBottomSuccessBar(this,
                    "You need to grant camera permission to use camera")
            }
        } else {
            // Every other request code belongs to photoPicker, which made that request.
            photoPicker!!.handleRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Shows the empty state with type-specific text, or hides it; errorMsg is not used in the
     * shown code.
     */
    private fun setEmptyViewVisible(isVisible: Boolean, errorMsg: String) {
        if (isVisible) {
            viewEmpty.visibility = View.VISIBLE
            try {
                // A failure while setting the image is only logged, so the texts below are still
                // set.
                ivImage.setImageResource(R.drawable.media_blankstate)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            tvTitle.setText(R.string.no_media_title)
            ivAction.visibility = View.VISIBLE
            if (typeId == 1) tvDetail.setText(R.string.no_academy_photo_message)
            else if (typeId == 2) tvDetail.setText(R.string.no_shop_photo_message)
            else tvDetail.setText(R.string.no_ground_photo_message)
        } else {
            viewEmpty.visibility = View.GONE
        }
    }

    /**
     * Fetches one place photo bitmap and caches it; photos arrive one at a time and in any order,
     * each added to the list when its fetch completes.
     */
    private fun loadPlacePhoto(metadata: PlacePhotoMetadata) {
        try {
            geoDataClient.getPhoto(metadata).addOnCompleteListener { task ->
                if (!task.isSuccessful) return@addOnCompleteListener
                val photo = task.result!!
                val bitmap = photo.bitmap
                saveBitmapToCache(bitmap)
            }
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
    }

    /**
     * Looks up the place's photo metadata and starts a fetch for each photo; with no place id it
     * just shows the empty view.
     */
    private fun loadPlacePhotos(placeId: String) {
        if (CricUtils.isEmptyString(placeId)) {
            setEmptyViewVisible(true, "")
            return
        }
        geoDataClient.getPlacePhotos(placeId).addOnCompleteListener { task ->
            photoMetadataList = ArrayList()
            if (!task.isSuccessful) {
                if (mediaList.size == 0) setEmptyViewVisible(true, "")
                return@addOnCompleteListener
            }
            val photos = task.result!!
            val photoMetadataBuffer = photos.photoMetadata
            // at most 10 photos of the place are used
            val count = if (photoMetadataBuffer.count > 10) 10 else photoMetadataBuffer.count
            Logger.d("number of photos " + photoMetadataBuffer.count)
            for (i in 0 until count) {
                photoMetadataList.add(photoMetadataBuffer.get(i).freeze())
            }
            // The buffer is released after freezing, since the frozen copies stay usable after
            // release.
            photoMetadataBuffer.release()

            for (i in 0 until photoMetadataList.size) {
                loadPlacePhoto(photoMetadataList[i])
            }
            // Runs before any fetch completes, so the empty view shows only when the place has no
            // photos and the list is already empty.
            if (photoMetadataList.size == 0 && mediaList.size == 0) {
                setEmptyViewVisible(true, "")
            }
        }
    }

    /**
     * The chooser calls this activity back through onCameraSelected or onGallerySelected.
     */
    private fun selectPhoto() {
        CricUtils.showImageChooser(this, this, false, getString(R.string.title_select_photo))
    }

    /**
     * The shared menu is reused with only its add-photo item visible.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menu?.let {
            menuInflater.inflate(R.menu.menu_add_coach, menu)
            val addCoach = it.findItem(R.id.action_add_coach)
            val addAcademy = it.findItem(R.id.action_add_academy)
            val addPhoto = it.findItem(R.id.action_add_Photo)
            addCoach.isVisible = false
            addAcademy.isVisible = false
            addPhoto.isVisible = true
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Home navigates up; the add-photo item opens the same chooser as the empty-state action.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val id = item!!.itemId

        if (id == android.R.id.home) {
            CricUtils.navigateUp(this)
        } else if (id == R.id.action_add_Photo) {
            selectPhoto()
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * The picker and cropper keep pending state, such as the capture target, across the activity
     * being recreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        photoPicker!!.saveState(outState)
        imageCropper!!.saveState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        photoPicker!!.restoreState(savedInstanceState)
        imageCropper!!.restoreState(savedInstanceState)
    }

    /**
     * Only RESULT_OK is forwarded, so a cancelled pick or crop never reaches either helper; both
     * helpers get the same result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            photoPicker!!.handleActivityResult(requestCode, resultCode, data)
            imageCropper!!.handleActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Sets up the two-column grid, the delete icon and the two save buttons; onCreate calls it
     * before the adapter is attached.
     */
    fun setupViews() {
        btnSave.text = getString(R.string.review_and_publish)
        rvCoaches.layoutManager = GridLayoutManager(this, 2)
        rvCoaches.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?,
                                           view: View,
                                           position: Int) {
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?,
                                          view: View?,
                                          position: Int) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.ivDelete -> {
                        // The adapter's data is mediaList, so position is the same index that
                        // confirmDeleteMedia removes.
                        val media = adapter!!.data[position] as Media
                        confirmDeleteMedia(media, position)
                    }
                }
            }
        })

        // Only academies, typeId 1, upload pending local photos before finishing, using a batch
        // that does not publish; other types finish at once without uploading them.
        btnSaveCancel.setOnClickListener {
            // collect the photos that are not uploaded yet
            uploadMediaList.clear()
            for (i in 0 until mediaList.size) {
                if (mediaList[i].mediaId < 1) uploadMediaList.add(mediaList[i])
            }
            // if we have nothing, just finish this activity and callback for result
            if (typeId == 1) {
                if (uploadMediaList.size == 0) {
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    val media = uploadMediaList[0]
                    uploadMedia(media.mediaUrl, true, false)
                }
            } else {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
        // Needs at least two photos in total, server and local counted together; for example one
        // server and one place photo pass, the local one is uploaded, and then the record is
        // published.
        btnSave.setOnClickListener {
            if (mediaList.size >= 2) {
                uploadMediaList.clear()
                for (i in 0 until mediaList.size) {
                    if (mediaList[i].mediaId < 1) uploadMediaList.add(mediaList[i])
                }
                // nothing left to upload, submit directly
                if (uploadMediaList.size == 0)
                    submitMedia()
                else {
                    val media = uploadMediaList[0]
                    uploadMedia(media.mediaUrl, true, true)
                }
            } else
                FeatureUtils.showBottomSuccessBar(this, getString(R.string.error_select_two_photo))
        }
        ivAction.setOnClickListener {
            selectPhoto()
        }
    }

    /**
     * Applies the font span over the whole title before handing it to the action bar; without an
     * action bar the title falls back to the default handling.
     */
    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            val actionBarTitle = SpannableString(title)
            actionBarTitle.setSpan(CustomTypefaceSpan("", ResourcesCompat.getFont(applicationContext,
                R.font.roboto_slab_regular)),
                0,
                actionBarTitle.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            CricUtils.setActionBarTitle(actionBarTitle.toString(), this.supportActionBar, this)
            supportActionBar!!.setTitle(actionBarTitle)
        } else {
            super.setTitle(title)
        }
    }
}
