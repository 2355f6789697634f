/*
 * Registers a new player for a team from a name and an identifier, optionally with a square
 * profile photo, and hands the created player back to the calling activity. onViewCreated reads
 * the team from the launching intent, builds the image picker and cropper, and sets up the
 * identifier radio buttons from the app config. Tapping add runs validateInput, then
 * submitAddPlayer, which posts the request, caches the player and its team mapping, and then
 * either uploads the photo or finishes at once. The crop callback is what sets imagePath, and
 * submitAddPlayer reads it later to decide whether to upload. onStop cancels both network calls by
 * the tags they were enqueued under.
 */
package app.norvirex.playerselect

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import butterknife.ButterKnife

import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.request.CreatePlayerViaNationalIdRequestKt
import com.norvirex.norvirex.api.request.ProgressRequestBody
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.model.TeamPlayerMapping
import com.norvirex.norvirex.model.User
import com.google.gson.JsonObject

import app.util.AppUtils
import app.util.FeatureUtils
import app.core.media.ImageCropper
import app.core.media.ImagePicker
import app.search.AddPlayerListener
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.util.AppConstants
import app.core.main.database.PlayerTable
import app.core.main.database.TeamPlayerTable
import com.orhanobut.logger.Logger

import java.io.File

import kotlinx.android.synthetic.main.fragment_add_player_via_nationalid.*

import org.json.JSONException
import org.json.JSONObject

class AddPlayerViaNationalIdFragment : Fragment(), AdapterView.OnItemSelectedListener, View.OnClickListener,
    ProgressRequestBody.UploadCallbacks, AddPlayerListener {
    /**
     * Created in setupImagePicker; camera, gallery, permission and activity results are forwarded
     * to it.
     */
    private var imagePicker: ImagePicker? = null
    /**
     * Set only when a crop succeeds with a usable output path, and cleared on each photo tap; a
     * non-null value makes submitAddPlayer upload the photo after the player is created.
     */
    private var imagePath: String? = null
    private var imageCropper: ImageCropper? = null
    /**
     * Holds the picked source file only between picking and the crop result, which resets it to
     * null.
     */
    private var currentFile: File? = null
    /**
     * Read from the "team_name" intent extra; its pk_teamID goes into the create request and the
     * team-player cache row.
     */
    private var team: Team? = null
    private var schoolId: String? = null
    /**
     * Request code for a player picked in another screen; onActivityResult matches it to pass that
     * selection straight back to this activity's caller.
     */
    private val PLAYER_REQUEST_CODE = 4

    /**
     * Sends a player back to the hosting activity's caller under the "Selected Player" extra, with
     * "from_search" added only when asked, then closes the activity; it does nothing when the
     * fragment is detached.
     */
    private fun returnSelectedPlayer(player: Player, fromSearch: Boolean) {
        if (activity == null) return
        val returnIntent = Intent()
        returnIntent.putExtra("Selected Player", player)
        if (fromSearch) {
            returnIntent.putExtra("from_search", true)
        }
        activity!!.setResult(Activity.RESULT_OK, returnIntent)
        activity!!.finish()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_add_player_via_nationalid, container, false)
        ButterKnife.bind(this, view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        btnAdd.setOnClickListener(this)
        imgVPlayerProfilePicture.setOnClickListener(this)

        // The team must come from the hosting activity's intent before any submission, because the
        // create request and the cache mapping read it.
        val intent = activity!!.intent
        team = intent.getParcelableExtra("team_name")
        setupImagePicker()

        // flavour-specific flow: add via mobile number or unique id
        if ("com.norvirex.bermudaCricket".equals("com.norvirex.ttcc", true)) {
            layoutNationalId.visibility = View.GONE
            llUniqueId.visibility = View.VISIBLE
            tvWeWillSendSms.text = getString(R.string.inform_add_player_twenty)
            // default country code
            edtCountryCode.setText(NorviRex.getApp().currentUser.countryCode)

            rgAddViaUniqueId.setOnCheckedChangeListener { radioGroup, i ->
                val selectedRadioButtonId = radioGroup.checkedRadioButtonId

                if (selectedRadioButtonId == rbMobile.id) {
                    if (llNumber.visibility == View.GONE) {
                        if (tilUniqueId.visibility == View.VISIBLE)
                            AppUtils.hideView(tilUniqueId)
                        AppUtils.showView(llNumber)
                    }
                } else if (radioGroup.checkedRadioButtonId == rbPlayerId.id) {
                    AppUtils.hideView(llNumber)
                    AppUtils.showView(tilUniqueId)
                }

            }


        } else {
            // Only the id layout is shown here; the hint text lists every enabled id type, built
            // by getIdTitleText, inside the app-name message.
            layoutNationalId.visibility = View.VISIBLE
            llUniqueId.visibility = View.GONE
            tvWeWillSendSms.text = getString(
                R.string.inform_player_while_add_srilanka,
                getString(R.string.app_name),
                getIdTitleText()
            )
            // set listener on radio button click
            rgAddViaId.setOnCheckedChangeListener { radioGroup, i ->
                val selectedRadioButtonId = radioGroup.checkedRadioButtonId

                if (selectedRadioButtonId == rbSchoolId.id) {

                    if (tilSchoolId.visibility == View.GONE) {
                        if (tilNationalId.visibility == View.VISIBLE)
                            AppUtils.hideView(tilNationalId)

                        if (tilAssociationId.visibility == View.VISIBLE)
                            AppUtils.hideView(tilAssociationId)

                        AppUtils.showView(tilSchoolId)

                        // Only the school branch checks the field's visibility first, so it shows
                        // the field only when it was hidden.
                        schoolId = etSchoolId.text.toString().trim()
                    }


                } else if (radioGroup.checkedRadioButtonId == rbNationalId.id) {

                    if (tilSchoolId.visibility == View.VISIBLE)
                        AppUtils.hideView(tilSchoolId)

                    if (tilAssociationId.visibility == View.VISIBLE)
                        AppUtils.hideView(tilAssociationId)

                    AppUtils.showView(tilNationalId)

                } else if (radioGroup.checkedRadioButtonId == rbAssociationId.id) {
                    if (tilNationalId.visibility == View.VISIBLE)
                        AppUtils.hideView(tilNationalId)

                    if (tilSchoolId.visibility == View.VISIBLE)
                        AppUtils.hideView(tilSchoolId)

                    AppUtils.showView(tilAssociationId)
                }

            }

            // Without an app config none of the buttons are set up here, so visibility, labels and
            // the default choice stay as the layout defines them.
            if (NorviRex.getApp().appConfig != null) {
                // change title
                rbSchoolId.visibility = if (NorviRex.getApp().appConfig.isSchoolId != null && NorviRex.getApp().appConfig.isSchoolId == 1) View.VISIBLE else View.GONE
                rbNationalId.visibility = if (NorviRex.getApp().appConfig.isNationalid != null && NorviRex.getApp().appConfig.isNationalid == 1) View.VISIBLE else View.GONE
                rbAssociationId.visibility = if (NorviRex.getApp().appConfig.isAssociationId != null && NorviRex.getApp().appConfig.isAssociationId == 1) View.VISIBLE else View.GONE

                rbSchoolId.text = NorviRex.getApp().appConfig.schoolIdTitleText
                rbNationalId.text = NorviRex.getApp().appConfig.nationalIdTitleText
                rbAssociationId.text = NorviRex.getApp().appConfig.associationIdTitleText

                // Each hint is built from the same title text shown on its radio button, so labels
                // and hints always name the same id type.
                tilSchoolId.hint = getString(
                    R.string.hint_enter_player_id,
                    NorviRex.getApp().appConfig.schoolIdTitleText
                )
                tilNationalId.hint = getString(
                    R.string.hint_enter_player_id,
                    NorviRex.getApp().appConfig.nationalIdTitleText
                )
                tilAssociationId.hint = getString(
                    R.string.hint_enter_player_id,
                    NorviRex.getApp().appConfig.associationIdTitleText
                )

                // The first visible option in the order school, national, association becomes
                // checked. Example: school hidden, national visible, so national is checked and
                // association is not, even if association is also visible.
                rbSchoolId.isChecked = rbSchoolId.visibility == View.VISIBLE
                rbNationalId.isChecked =
                    rbSchoolId.visibility == View.GONE && rbNationalId.visibility == View.VISIBLE
                rbAssociationId.isChecked =
                    rbSchoolId.visibility == View.GONE && rbNationalId.visibility == View.GONE && rbAssociationId.visibility == View.VISIBLE
            }

        }
    }

    /**
     * Public entry point that fills the name field from an optional "search" extra, puts the
     * cursor at the end of the text, and shows the add button.
     */
    fun prepareSearchField(intent: Intent?) {


        if (intent != null && intent.hasExtra("search"))
            etSearchName.setText(intent.extras!!.getString("search"))

        etSearchName.requestFocus()
        etSearchName.setSelection(etSearchName.text!!.length)
        // Hiding and then showing the keyboard forces it open on the newly focused name field.
        AppUtils.hideKeyboard(activity, etSearchName)
        AppUtils.showKeyboard(activity, etSearchName)

        Logger.d("name " + etSearchName.text!!)

        btnAdd.visibility = View.VISIBLE
    }

    /**
     * Builds the two-stage photo pipeline: the picker returns a file path, which is handed
     * straight to the cropper, and the crop callback stores the final path. This runs from
     * onViewCreated and again from onActivityResult if the picker is missing.
     */
    private fun setupImagePicker() {
        imagePicker = ImagePicker(activity)
        imagePicker!!.setImagePickListener(object : ImagePicker.ImagePickListener {
            override fun onSuccess(imagepath: String) {
                // A non-empty path is cropped to a fixed 800 by 800 square; an empty path is
                // reported with the same message as a picker error.
                if (!imagepath.isEmpty()) {
                    currentFile = File(imagepath)
                    Logger.d("mCurrentSelectFile ", "- ${currentFile!!}")
                    imageCropper!!.setOutputSize(800, 800)
                    imageCropper!!.setAspectRatio(1, 1)
                    imageCropper!!.setFixAspectRatio(true)
                    imageCropper!!.startCrop(currentFile)
                } else {
                    FeatureUtils.showBottomSuccessBar(
                        activity,
                        "select image file error"
                    )
                }
            }

            override fun onError() {
                FeatureUtils.showBottomSuccessBar(
                    activity,
                    "select image file error"
                )
            }
        })

        // The cropper is built after the picker's listener is set, but the listener only uses it
        // when a pick result arrives, by which point it exists.
        imageCropper = ImageCropper(this)
        imageCropper!!.setCropCallback(object : ImageCropper.CropCallback {
            override fun done(
                cropResult: ImageCropper.CropResult?,
                inputFile: File?,
                outputFile: File?,
                outputPath: Uri?
            ) {

                // The source file is no longer needed once cropping finishes, whatever the result.
                currentFile = null

                if (cropResult == ImageCropper.CropResult.success) {

                    // The path and preview are taken only when the output path is non-null and
                    // AppUtils.isValidUri returns false for its string form; otherwise the view
                    // gets the player placeholder background and imagePath stays null.
                    if (outputPath != null && !AppUtils.isValidUri(outputPath.toString())) {
                        imagePath = outputPath.path
                        Logger.d("imagePath", "= ${imagePath!!}")
                        imgVPlayerProfilePicture.visibility = View.VISIBLE
                        AppUtils.loadImage(
                            activity,
                            outputPath,
                            imgVPlayerProfilePicture,
                            true,
                            true
                        )

                    } else {
                        imgVPlayerProfilePicture.setBackgroundResource(R.drawable.ic_placeholder_player)
                    }
                } else if (cropResult == ImageCropper.CropResult.error_illegal_input_file) {
                    FeatureUtils.showBottomSuccessBar(
                        activity,
                        "input file error"
                    )
                } else if (cropResult == ImageCropper.CropResult.error_illegal_out_file) {
                    FeatureUtils.showBottomSuccessBar(
                        activity,
                        "output file error"
                    )
                }
            }

        })
    }

    /**
     * Results for this fragment's own camera request open the camera if the single permission was
     * granted; any other request code belongs to the picker and is forwarded to it.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == permissionRequestCode) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera()
            } else {
                FeatureUtils.showBottomSuccessBar(
                    activity,
                    "You need to grant camera permission to use camera"
                )
            }
        } else {
            imagePicker!!.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }


    }

    /**
     * Only RESULT_OK results are handled. A player chosen elsewhere is passed back through the
     * same intent with "from_search" added, and this activity finishes; all other codes are
     * treated as picker or crop results.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PLAYER_REQUEST_CODE) {
                // The intent is assumed non-null once the result is OK for this request code.
                if (data!!.hasExtra("Selected Player")) {

                    val player =
                        data.extras!!.getParcelable<Player>("Selected Player")
                    btnAdd.visibility = View.GONE
                    layoutAddNewplayer.visibility = View.GONE
                    btnAdd.text = getString(R.string.btn_add)
                    if (player != null) {
                        data.putExtra("from_search", true)
                        activity!!.setResult(Activity.RESULT_OK, data)
                        activity!!.finish()
                    }
                }


            } else {
                Logger.d("call ", "on ac")
                // Each result goes to both the picker and the cropper, since either may own the
                // request code. If the picker is missing it is only rebuilt, and this result is
                // not forwarded.
                if (imagePicker != null) {
                    imagePicker!!.onActivityResult(requestCode, resultCode, data)
                    imageCropper!!.onActivityResult(requestCode, resultCode, data)
                } else {
                    setupImagePicker()
                }
            }


        }

    }

    override fun onClick(v: View) {
        // Clicks that arrive after the fragment is detached are ignored, because both branches
        // need the activity.
        if (!isAdded) return
        when (v.id) {

            R.id.btnAdd -> {
                if (!validateInput())
                    return
                AppUtils.hideKeyboard(activity, v)
                submitAddPlayer()
            }
            R.id.imgVPlayerProfilePicture -> {
                // Open  gallery
                imagePath = null
                openGallery()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onItemSelected(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {

    }

    override fun onNothingSelected(adapterView: AdapterView<*>) {

    }

    /**
     * Request code for this fragment's own camera permission request, matched in
     * onRequestPermissionsResult.
     */
    private val permissionRequestCode = 23
    /**
     * Gallery picks are limited to 1000 by 1000 before the cropper reduces them to 800 by 800.
     */
    override fun onGalleryRequested() {
        imagePicker!!.setMaxSize(1000, 1000)
        imagePicker!!.pickFromGallery(this)
    }

    override fun onCameraRequested() {
        //check app has camera permission
        checkCameraPermission()

    }

    override fun onPickerCancelled() {

    }

    override fun onPickerDismissed() {

    }

    /**
     * Shows an explanatory dialog first; the system permission request is sent only when its
     * action button is pressed.
     */
    private fun showCameraPermissionDialog() {
        val listener : View.OnClickListener =  View.OnClickListener { it ->
            if (it.id == R.id.btnAction) {
                requestPermissions(arrayOf(Manifest.permission.CAMERA), permissionRequestCode)
            }
        }
        AppUtils.showPermissionDialog(activity, R.drawable.camera_graphic, getString(R.string.permission_title),
            getString(R.string.camera_permission_msg), getString(R.string.im_ok), getString(R.string.not_now),
            listener, false)
    }

    /**
     * When permission is already granted the camera opens immediately; otherwise the camera opens
     * only after a grant comes back through onRequestPermissionsResult.
     */
    private fun checkCameraPermission() {
        val permissionCheck = ContextCompat.checkSelfPermission(activity!!, Manifest.permission.CAMERA)
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            showCameraPermissionDialog()
        } else {
            //camera permission already granted, open the camera
            openCamera()
        }

    }

    /**
     * Passes this fragment, which implements onGalleryRequested, onCameraRequested and the cancel
     * callbacks, together with the dialog title.
     */
    private fun openGallery() {
        AppUtils.openImagePicker(
            activity,
            this@AddPlayerViaNationalIdFragment,
            false,
            getString(R.string.title_select_photo)
        )
    }

    private fun openCamera() {
        imagePicker!!.setMaxSize(1000, 1000)
        imagePicker!!.pickFromCamera(this)
    }

    /**
     * Runs only after the player exists on the server, because the upload is keyed by the new
     * player's pkPlayerId. The "url" field of the response becomes the player's photo before the
     * player is returned, and an empty string is used when that field is missing.
     */
    private fun uploadPlayerPhoto(player: Player) {
        val imageFile = File(imagePath!!)
        val fileBody = ProgressRequestBody.createMultipartBodyPart(imageFile, null)

        val dialog: Dialog = AppUtils.showProgressDialog(activity, true)
        ApiClient.enqueue(
            "upload_media",
            NorviRex.apiClient.uploadMedia(
                AppUtils.getAccessToken(activity),
                if (!NorviRex.getApp().isUserLoggedOut) NorviRex.getApp().accessToken2 else null,
                player.pkPlayerId, null, null, null, null, null, null, null, null, null, null, null, fileBody
            ),
            object : ApiCallback {
                override fun onApiResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                    // The progress dialog is closed before the error check, so it goes away on
                    // both failure and success.
                    AppUtils.dismissProgressDialog(dialog)

                    if (err != null) {
                        Logger.d("err $err")
                        FeatureUtils.showBottomSuccessBar(activity, err.message)
                        return
                    }
                    val jsonObject = baseResponse!!.data as JsonObject
                    Logger.d("JSON $jsonObject")
                    try {
                        val objJSON = JSONObject(jsonObject.toString())
                        val photoPath = objJSON.optString("url")
                        player.photo = photoPath
                        returnSelectedPlayer(player, false)

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            }
        )
    }

    override fun onProgressUpdate(percentage: Int) {

    }

    /**
     * Builds the create request for the active flow, sends it under the "add_player_registration"
     * tag, and on success caches the player and its team mapping before finishing through either
     * the photo upload or returnSelectedPlayer.
     */
    private fun submitAddPlayer() {
        val norviRex =  NorviRex.getApp()
        val currentUser: User  = norviRex.currentUser
        // Drops the first character of the user's country code; for example "+94" becomes "94", so
        // a mobile id reads "94-771234567".
        val countryCode = currentUser.countryCode.substring(1)
        Logger.d("Main Value" + countryCode + "-" + edtMobileNumber.text)
        var createPlayerRequest: CreatePlayerViaNationalIdRequestKt? = null
        if ("com.norvirex.bermudaCricket".equals("com.norvirex.ttcc", true)) {

            // Mobile ids are the trimmed code and number joined by a hyphen; otherwise the trimmed
            // unique id is sent. The two trailing flags are always opposites, for example 1 and 0
            // for mobile.
            val ids = if (isMobileSelected()) countryCode + "-" + edtMobileNumber.text.toString()
                .trim() else edtUniqueId.text.toString().trim()

            createPlayerRequest = CreatePlayerViaNationalIdRequestKt(
                ids,
                etSearchName.text!!.toString().trim(),
                AppConstants.sportType,
                0,
                0,
                team!!.pk_teamID,
                if (isMobileSelected()) 1 else 0, if (isMobileSelected()) 0 else 1
            )

        } else {
            // Each id-type flag is 1 only for the checked radio button, so with national checked
            // the flags are 0, 1 and 0; the team id falls back to 0 when no team was passed.
            createPlayerRequest = CreatePlayerViaNationalIdRequestKt(
                getSelectedIdText(),
                etSearchName.text.toString(),
                AppConstants.sportType,
                if (rbSchoolId.isChecked) 1 else 0,
                if (rbNationalId.isChecked) 1 else 0,
                team?.pk_teamID ?: 0,
                0,
                if (rbAssociationId.isChecked) 1 else 0
            )
        }


        val dialog: Dialog = AppUtils.showProgressDialog(activity, true)
        ApiClient.enqueue(
            "add_player_registration", NorviRex.apiClient.addPlayerRegistration(
                AppUtils.getAccessToken(activity), NorviRex.getApp().accessToken2, createPlayerRequest
            ),
            object : ApiCallback {
                override fun onApiResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                    AppUtils.dismissProgressDialog(dialog)
                    if (err != null) {
                        Logger.d("err $err")
                        FeatureUtils.showBottomSuccessBar(activity, err.message)

                        return
                    }
                    // The response data is read as a Gson object and re-parsed with org.json,
                    // because Player is built from a JSONObject.
                    val jsonObject = baseResponse!!.data as JsonObject
                    Logger.d("JSON $jsonObject")
                    try {
                        val json = JSONObject(jsonObject.toString())
                        val player = Player(json, true)

                        //insert to database
                        NorviRex.getApp().cache.bulkInsert(
                            PlayerTable.uri,
                            arrayOf(player.contentValue)
                        )

                        // The mapping's flag is 1 only when the new player's id equals the current
                        // user's id; the skill comes from the server's player data.
                        val teamPlayer =
                            TeamPlayerMapping(
                                team!!.pk_teamID,
                                player.pkPlayerId,
                                if (NorviRex.getApp().currentUser!!.userId == player.pkPlayerId) 1 else 0,
                                player.playerSkill
                            )

                        //insert to database
                        NorviRex.getApp().cache.bulkInsert(
                            TeamPlayerTable.uri,
                            arrayOf(teamPlayer.contentValue)
                        )

                        // imagePath is set only by a successful crop, so a player without a photo
                        // is returned straight away.
                        if (imagePath != null)
                            uploadPlayerPhoto(player)
                        else
                            returnSelectedPlayer(player, false)

                    } catch (e: JSONException) {
                        e.printStackTrace()
                        FeatureUtils.showBottomSuccessBar(activity, "Unable to read player details")
                    }
                }
            }
        )
    }

    /**
     * Reads the text of the field that matches the checked radio button, untrimmed; with nothing
     * checked it returns an empty string.
     */
    private fun getSelectedIdText(): String {
        val selectedId: String
        when (rgAddViaId.checkedRadioButtonId) {
            R.id.rbSchoolId -> {
                selectedId = etSchoolId.text.toString()

            }
            R.id.rbNationalId -> {
                selectedId = etNationalId.text.toString()
            }
            R.id.rbAssociationId -> {
                selectedId = etAssociationId.text.toString()
            }
            else -> {
                selectedId = ""
            }
        }
        return selectedId

    }

    /**
     * Joins the titles of the enabled id types in the order school, national, association, putting
     * "/" only between them. Example: school and association enabled with titles "School" and
     * "Association" gives "School/Association"; with no config or nothing enabled the result is
     * empty.
     */
    private fun getIdTitleText(): String {
        var headerString = ""
        if (NorviRex.getApp().getAppConfig() != null) {
            if (NorviRex.getApp().appConfig.isSchoolId != null && NorviRex.getApp().appConfig.isSchoolId == 1) {
                headerString = headerString + NorviRex.getApp().appConfig.schoolIdTitleText
            }
            if (NorviRex.getApp().appConfig.isNationalid != null && NorviRex.getApp().appConfig.isNationalid == 1) {
                headerString = headerString + (if (headerString.isBlank()) "" else "/") + NorviRex.getApp().appConfig.nationalIdTitleText
            }
            if (NorviRex.getApp().appConfig.isAssociationId != null && NorviRex.getApp().appConfig.isAssociationId == 1) {
                headerString =
                    headerString + (if (headerString.isBlank()) "" else "/") + NorviRex.getApp().appConfig.associationIdTitleText
            }
        }

        return headerString

    }


    // Validate user input
    private fun validateInput(): Boolean {

        // Earlier errors are cleared first so that only the current first failure is shown; checks
        // stop at the first failure and focus its field.
        ilName.error = null
        tilSchoolId.error = null
        tilNationalId.error = null
        tilAssociationId.error = null


        // The empty check uses untrimmed text, so a name made only of spaces passes here and is
        // then judged, trimmed, by isValidName.
        if (etSearchName.text.toString().isEmpty()) {
            ilName.error = getString(R.string.error_please_enter_name)
            etSearchName.requestFocus()
            return false
        }

        if (!AppUtils.isValidName(etSearchName.text!!.toString().trim())) {
            ilName.error = getString(R.string.error_please_valid_name)
            etSearchName.requestFocus()
            return false
        }

        if ("com.norvirex.bermudaCricket".equals("com.norvirex.ttcc", true)) {
            if (llNumber.visibility == View.VISIBLE) {
                if (edtMobileNumber.text.toString().isEmpty()) {
                    tilMobile.error = getString(R.string.error_enter_unique_id)
                    edtMobileNumber.requestFocus()
                    return false
                }
            }

            if (tilUniqueId.visibility == View.VISIBLE) {
                if (edtUniqueId.text.toString().isEmpty()) {
                    tilUniqueId.error = getString(R.string.error_enter_unique_id)
                    edtUniqueId.requestFocus()
                    return false
                }
            }
        } else {
            // Only the visible id field is checked, so a hidden field left empty never blocks
            // submission; the error names the id type from its radio button label.
            if (tilNationalId.visibility == View.VISIBLE) {
                if (etNationalId.text.toString().isEmpty()) {
                    tilNationalId.error = getString(
                        R.string.error_enter_player_id,
                        rbNationalId.text.toString()
                    )
                    etNationalId.requestFocus()
                    return false
                }
            }

            if (tilSchoolId.visibility == View.VISIBLE) {
                if (etSchoolId.text.toString().isEmpty()) {
                    tilSchoolId.error =
                        getString(R.string.error_enter_player_id, rbSchoolId.text.toString())
                    etSchoolId.requestFocus()
                    return false
                }
            }

            if (tilAssociationId.visibility == View.VISIBLE) {
                if (etAssociationId.text.toString().isEmpty()) {
                    tilAssociationId.error =
                        getString(R.string.error_enter_player_id, rbAssociationId.text.toString())
                    etAssociationId.requestFocus()
                    return false
                }
            }
        }

        return true
    }

    /**
     * Cancels both tagged calls before the fragment stops.
     */
    override fun onStop() {
        ApiClient.cancel("upload_media")
        ApiClient.cancel("add_player_registration")
        super.onStop()
    }

    /**
     * Only meaningful in the mobile or unique-id flow, where this radio group is shown.
     */
    private fun isMobileSelected(): Boolean {
        return rgAddViaUniqueId.checkedRadioButtonId == R.id.rbMobile
    }
}
