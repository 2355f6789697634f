/*
 * An Android screen where the signed-in user edits a profile: name, email, mobile, date of birth,
 * gender, city, playing role, batting hand, bowling type and photo. onCreate calls populateFields,
 * which copies the current user into the widgets and fills the city, role and bowling lists from
 * the local database. Spinner and autocomplete listeners keep the chosen ids in fields. The update
 * button runs validateInput and then updateProfile, which sends those ids, writes the server's
 * answer back into the user and the player table, and closes the screen. For the photo, a tap
 * clears profileImagePath and opens a camera picker; onResume then reads the saved file path from
 * preferences and uploads it, and a metadata sync receiver refills the city list when the city
 * table is empty.
 */
package com.norvirex.norvirex.user

import android.Manifest
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter

import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.MetaDataIntentService
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.request.ProgressRequestBody
import com.norvirex.norvirex.api.request.UpdateProfileRequest
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.User
import com.google.gson.JsonObject

import app.util.AppConstants
import app.util.AppUtils
import app.util.DatePickerHelper as DatePicker
import app.util.FeatureUtils
import app.util.PrefsHelper
import app.search.Analytics
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.core.main.database.PlayerTable
import app.core.media.ImagePicker

import com.orhanobut.logger.Logger

import java.io.File
import java.util.Date

import kotlinx.android.synthetic.main.raw_my_profile_info.*

import org.json.JSONException
import org.json.JSONObject
import androidx.core.content.ContextCompat

class EditUserProfileActivityKt : BaseActivity(), DatePicker.Callback {
    /**
     * Request code for checkPermissions; onRequestPermissionsResult handles only results carrying
     * this code and passes every other code to super.
     */
    private val permissionRequestCode = 1
    var battingStyles: Array<String> = arrayOf()
    var user: User? = null
    /**
     * Set true only by checkPermissions or by a granted camera result, and never set back to false
     * here, so later permission results still launch the picker.
     */
    var cameraPermissionGranted = false
    /**
     * Replaced in updateProfile from the spinner: position 0 gives "LHB" and any other position
     * gives "RHB".
     */
    var battingHand: String? = "LHB"
    var bowlingType: String? = null
    /**
     * Has three states that onResume compares: "" at start, null after the picture is tapped, and
     * afterwards the path of the last image it handled.
     */
    private var profileImagePath: String? = ""
    var datePicker: DatePicker? = null
    var playingRole: String? = null
    /**
     * Kept as a string; it stays empty when no bowling type matched, and updateProfile then stores
     * 0 in the user.
     */
    var bowlingTypeId: String = ""
    var playingRoleId = ""
    /**
     * Starts at 1 and becomes the user's city in populateFields; updateProfile recomputes it from
     * the typed location text before sending.
     */
    private var cityId = 1
    /**
     * The JvmName annotations make Java callers see getProfileUserId and setProfileUserId instead
     * of the default accessor names.
     */
    @get:JvmName("getProfileUserId") @set:JvmName("setProfileUserId") var userId = 0
    private var metaDataReceiver: MetaDataSyncReceiver? = null
    private var progressDialog: ProgressDialog? = null
    /**
     * Replaced by the country's maximum when the country row is found; applied as a length filter
     * only when the mobile field is editable.
     */
    var mobileMaxLength = 10

    /**
     * Fills the role spinner from the database and preselects the role whose name equals
     * playingRole, ignoring case; with no match it selects the last entry, so 4 roles and no match
     * select position 3.
     */
    fun loadPlayingRoles() {
        val playingRoles = NorviRex.getApp().database.playingRoles

        val rolesArray = arrayOfNulls<String>(playingRoles.size)

        // Set default value
        var playingRolePosition = playingRoles.size - 1

        for (i in 0 until playingRoles.size) {
            rolesArray[i] = playingRoles[i].role

            // The safe call compared with true makes a null playingRole match nothing; if two
            // roles share a name, the later one wins both the id and the position.
            if (playingRole?.equals(playingRoles[i].role, true) == true) {
                playingRoleId = "" + playingRoles[i].pkPlayingRoleId
                playingRolePosition = i
            }
        }

        // Each row shows its text in the tvName view of raw_spinner_item.
        val dataAdapter = ArrayAdapter(this@EditUserProfileActivityKt, R.layout.raw_spinner_item, com.norvirex.bermudaCricket.R.id.tvName, rolesArray)
        spinPlayingRole.adapter = dataAdapter

        spinPlayingRole.setSelection(playingRolePosition)

        // The spinner holds only names, so the listener maps the selected text back to an id by
        // searching the captured role list again.
        spinPlayingRole.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
                for (playingRole in playingRoles) {
                    if (spinPlayingRole.selectedItem.toString().equals(playingRole.role, true)) {
                        playingRoleId = "" + playingRole.pkPlayingRoleId
                    }
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {}
        }
    }


    /**
     * The picked date goes into the DOB field as a string, and updateProfile sends that text
     * unchanged.
     */
    override fun onDateSelected(date: String?) {
        tvDOB.setText(date)
    }

    /**
     * This screen shows only a date picker, so the time callbacks are empty.
     */
    override fun onTimeSelected(time: String) {
    }

    override fun onDateTimeSelected(dateTime: String) {
    }

    /**
     * Builds the request from the widgets and the stored ids, then mirrors the accepted values
     * into user; it is reached only from the update button after validateInput passes, and does
     * nothing when user is null.
     */
    private fun updateProfile() {
        // The typed city text is logged before any request is sent.
        Analytics.getInstance(this).logEvent("City", edtLocation.text.toString())
        battingHand = if (spinBatingStyle.selectedItemPosition == 0) "LHB" else "RHB"
        if (user != null) {
            // validateInput has already rejected names that resolve to 0, so a real city id is
            // sent here.
            cityId = NorviRex.getApp().database.getCityIdByName(edtLocation.text.toString())

            // Sends 0 for male and 1 for female, or -1 when neither radio is checked.
            val sex = when {
                radioMale.isChecked -> 0
                radioFemale.isChecked -> 1
                else -> -1
            }

            val id = user!!.userId
            // A non-empty name is trimmed of spaces and control characters (every char up to ' ');
            // an empty name is passed through as it is.
            val userName = if (!TextUtils.isEmpty(edtName.text.toString()))
                edtName.text.toString().trim { it <= ' ' }
            else
                edtName.text.toString()

            val request = UpdateProfileRequest(id, userName, "" + cityId, edtEmail.text.toString(), playingRoleId, battingHand, bowlingTypeId, tvDOB.text.toString(), sex)
            // Only a number the user could edit is sent; a locked one is the login, which its own
            // verified flow changes.
            if (edtMobile.isEnabled) request.mobile = edtMobile.text.toString()
            // The loader is dismissed first in the callback, on both the error and the success
            // path.
            val dialogLoader = AppUtils.showLoader(this, true)
            ApiClient.enqueue("update_user", NorviRex.apiClient.updateProfile(AppUtils.getAccessToken(this), NorviRex.getApp().accessToken2, request), object : ApiCallback {
                override fun onResult(err: ErrorResponse?, response: BaseResponse?) {
                    AppUtils.dismissDialog(dialogLoader)
                    // On error the server message is shown and the screen stays open, so the user
                    // can correct the data and press update again.
                    if (err != null) {
                        Logger.d("err $err")
                        FeatureUtils.showBottomSuccessBar(this@EditUserProfileActivityKt, err.message)
                    } else run {
                        // The Gson object is re-parsed as org.json so that optString and optInt
                        // can be used; they give "" or 0 for missing keys instead of throwing.
                        val jsonObject1: JsonObject = response!!.data as JsonObject

                        Logger.d("JSON $jsonObject1")
                        try {
                            val jsonObject = JSONObject(jsonObject1.toString())
                            // Name, email, DOB, mobile, ids and city come from local state; role
                            // name, bowling type name, the pro and device flags and gender come
                            // from the response.
                            user!!.name = if (!TextUtils.isEmpty(edtName.text.toString())) edtName.text.toString().trim { it <= ' ' } else edtName.text.toString()

                            user!!.email = edtEmail.text.toString()
                            user!!.dob = tvDOB.text.toString()
                            user!!.mobile = edtMobile.text.toString()
                            user!!.playerRole = jsonObject.optString("player_role")
                            user!!.pkPlayingRoleId = if (AppUtils.isEmpty(playingRoleId)) 0 else Integer.parseInt(playingRoleId)
                            user!!.battingHand = battingHand
                            user!!.bowlingType = jsonObject.optString("bowling_type")
                            user!!.pkBowlingTypeId = if (AppUtils.isEmpty(bowlingTypeId)) 0 else Integer.parseInt(bowlingTypeId)
                            user!!.cityId = cityId
                            user!!.isPro = jsonObject.optInt("is_pro")
                            user!!.isValidDevice = jsonObject.optInt("is_valid_device")
                            user!!.gender = jsonObject.optInt("gender")
                            // The user is saved both as the app's current-user JSON and as a
                            // player table row, so readers of either see the same profile.
                            NorviRex.getApp().saveCurrentUser(user!!.toJson())
                            NorviRex.getApp().database.bulkInsert(PlayerTable.TABLE_NAME, arrayOf(user!!.contentValue))
                            AppUtils.showSnackBar(this@EditUserProfileActivityKt, "Your profile successfully updated.", 2, false)

                            // Records in the meta preferences that a profile update succeeded,
                            // then closes the screen.
                            val pref = PrefsHelper.getPrefsHelper(this@EditUserProfileActivityKt, AppConstants.PREFS_META)!!
                            pref.put("is_update_profile", true)
                            this@EditUserProfileActivityKt.finish()
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            })
        }
    }

    /**
     * Sends the image at profileImagePath as a multipart part; onResume sets that path just before
     * calling this.
     */
    fun uploadProfilePic() {
        var file = File(profileImagePath as String)
        val fileToUpload = ProgressRequestBody.createMultipartBodyPart(file, null)
        var token: String? = null
        val dialogLoader = AppUtils.showLoader(this, true)
        // The second token is the current user's own access token and stays null when the user is
        // logged out.
        if (!NorviRex.getApp().isUserLoggedOut) {
            token = NorviRex.getApp().currentUser!!.accessToken
        }
        // The "upload_media" tag is the one onStop cancels, so leaving the screen drops a pending
        // upload; the unused media fields are sent as null.
        ApiClient.enqueue("upload_media", NorviRex.apiClient.uploadMedia(AppUtils.getAccessToken(this),
                token, userId, null, null, null, null, null, null, null, null, null, null, null, fileToUpload), object : ApiCallback {
            override fun onResult(err: ErrorResponse?, response: BaseResponse?) {
                AppUtils.dismissDialog(dialogLoader)
                if (err != null) {
                    Logger.d("err $err")
                    FeatureUtils.showBottomSuccessBar(this@EditUserProfileActivityKt, err.message)
                } else run {
                    val jsonObject1 = response!!.data as JsonObject
                    Logger.d("uploadPlayerProfilePic $jsonObject1")
                    try {
                        // Only the photo URL changes; the local file is already on screen from
                        // onResume, and the user is saved again in both stores.
                        val cachedPlayer = NorviRex.getApp().currentUser

                        val jsonObject = JSONObject(jsonObject1.toString())
                        cachedPlayer!!.setProfilePhoto(jsonObject.optString("url"))

                        val currentUser: User = NorviRex.getApp().currentUser
                        currentUser.setProfilePhoto(jsonObject.optString("url"))

                        NorviRex.getApp().saveCurrentUser(cachedPlayer.toJson())
                        NorviRex.getApp().database.bulkInsert(PlayerTable.TABLE_NAME, arrayOf(cachedPlayer.contentValue))
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    fun setupClickListeners() {

        imgVPlayerProfilePicture.setOnClickListener {
            // Setting the path to null makes onResume treat the next saved image path as new and
            // upload it.
            profileImagePath = null
            requestImagePick()
        }


        btnUpdate.setOnClickListener {
            if (validateInput())
                updateProfile()
        }

        // The mobile number is changed on a separate screen.
        tvChange.setOnClickListener {
            val intent = Intent(this, ChangeNumberActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Returns true below Android M or when everything is already granted. Otherwise it requests
     * only the missing permissions and returns false, and onRequestPermissionsResult continues the
     * flow; for example, with storage granted and camera denied, only CAMERA is requested.
     */
    fun checkPermissions(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            val readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
            val cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)

            val permissionNeeded: ArrayList<String> = ArrayList()
            if (writePermission != PackageManager.PERMISSION_GRANTED)
                permissionNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)

            if (readPermission != PackageManager.PERMISSION_GRANTED)
                permissionNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE)

            if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                permissionNeeded.add(Manifest.permission.CAMERA)
            } else cameraPermissionGranted = true

            if (permissionNeeded.isNotEmpty()) {
                requestPermissions(permissionNeeded.toTypedArray(), permissionRequestCode)
                return false
            }
        }

        return true
    }

    /**
     * post waits for the pending layout pass, so targetView.bottom has a measured value before
     * scrolling.
     */
    fun scrollToView(targetView: View) {
        nestedScrollView.post {
            nestedScrollView.scrollTo(0, targetView.bottom)
        }
    }

    /**
     * The layout must be set before populateFields touches the synthetic views, and the fields are
     * filled before the click listeners are attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.raw_my_profile_info)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setElevation(0f)
        title = getString(R.string.edit_profile)
        populateFields()
        setupClickListeners()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                AppUtils.hideKeyboard(this)
                // The screen is finished and the item is still passed to super.
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // The receiver is registered in loadCities, which can run from onCreate, and is dropped on
        // pause; onResume registers it again and loads the cities if the sync finished meanwhile.
        if (metaDataReceiver != null) {
            unregisterReceiver(metaDataReceiver)
            metaDataReceiver = null
        }
    }

    /**
     * Every result is only logged, except a camera grant, which sets the flag. The picker opens
     * whenever the camera is granted now or was granted before, whatever happened to the storage
     * permissions.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {

        if (requestCode == permissionRequestCode) {
            if (grantResults.isNotEmpty()) {
                for (i in permissions.indices) {
                    if (permissions[i] == Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            Logger.d("msg", "storage granted")
                        }
                    } else if (permissions[i] == Manifest.permission.READ_EXTERNAL_STORAGE) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            Logger.d("msg", "READ granted")
                        }
                    } else if (permissions[i] == Manifest.permission.CAMERA) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            Logger.d("msg", "CAMERA granted")
                            cameraPermissionGranted = true
                        }
                    }
                }
            }
            if (cameraPermissionGranted) {
                launchImagePicker()
            }
        } else super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // The receiver comes back only while the metadata progress dialog still shows, which means
        // a sync was started and the receiver was dropped in onPause.
        if (metaDataReceiver == null && progressDialog?.isShowing == true) {
            metaDataReceiver = MetaDataSyncReceiver()
            registerReceiver(metaDataReceiver, IntentFilter("intent_action_metadata_sync"))
            if (NorviRex.getApp().database.cities.isNotEmpty()) {
                progressDialog?.dismiss()
                loadCities()
            }
        }
        // The profile preferences hold the captured image path; launchImagePicker blanks it first,
        // so a non-empty value is treated as a new capture.
        val pref = PrefsHelper.getPrefsHelper(this, AppConstants.PREFS_PROFILE)!!
        val imgPath = pref.getString(AppConstants.KEY_FILE_PATH)
        if (!imgPath.equals("", true)) {
            Logger.d("filePath", "= $imgPath")
            if (!AppUtils.isEmpty(imgPath)) {
                val file = File(imgPath)

                // Null (photo tapped) or a different non-empty path triggers an upload and a local
                // preview. For the initial "" nothing is uploaded; for example, a stale "a.jpg"
                // with "" stored just becomes the stored path.
                if (profileImagePath == null) {
                    Logger.d("userImagePath null", "= $imgPath")
                    profileImagePath = imgPath
                    uploadProfilePic()
                    AppUtils.loadImage(this, "", imgVPlayerProfilePicture, false, false, -1, true, file, "", "")
                } else if (!AppUtils.isEmpty(profileImagePath) && !profileImagePath.equals(imgPath, true)) {
                    profileImagePath = imgPath
                    uploadProfilePic()
                    AppUtils.loadImage(this, "", imgVPlayerProfilePicture, false, false, -1, true, file, "", "")
                }

                // Storing the handled path stops later resumes with the same file from uploading
                // it again.
                profileImagePath = imgPath
            }
        }
    }

    override fun onStop() {
        // Pending requests are cancelled by tag when the screen stops.
        ApiClient.cancel("get_team_profile")
        ApiClient.cancel("upload_media")
        super.onStop()
    }

    /**
     * Copies the current user into the widgets, then loads the lists; playingRole, bowlingType and
     * cityId must be set first because the list loaders preselect from them.
     */
    fun populateFields() {
        user = NorviRex.getApp().currentUser
        if (user != null) {

            rltProfilePhoto.visibility = View.VISIBLE
            userId = user!!.userId

            edtName.setText(user!!.name.trim { it <= ' ' })
            edtName.setSelection(edtName.text.toString().length)
            edtEmail.setText(user!!.email)
            edtMobile.setText(user!!.mobile)

            // A value of 0 locks the mobile field; any other value locks email instead, keeps
            // mobile editable, hides the change link and limits the mobile length by country.
            if (user?.isPrimaryLogin == 0) {
                edtMobile.isFocusable = false
                edtMobile.isEnabled = false
            } else {
                edtEmail.isFocusable = false
                edtEmail.isEnabled = false

                edtMobile.isFocusable = true
                edtMobile.isEnabled = true
                tvChange.visibility = View.GONE


                // Falls back to country "1" when there is no current user; the id is read as a
                // string and parsed back to an int for the lookup.
                var countryId = "1"
                if (NorviRex.getApp().currentUser != null)
                    countryId = NorviRex.getApp().currentUser.countryId.toString()



                val userModel = NorviRex.dbHelper.getCountryById(Integer.parseInt(countryId))

                // When no country row is found, mobileMaxLength keeps its earlier value, 10 by
                // default.
                if (userModel != null) {
                    // mobile max length
                    mobileMaxLength = userModel?.mobileMaxLength!!

                    // mobile min length
                    val mobileMinLength = userModel?.mobileMinLength

                }

                edtMobile.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(mobileMaxLength))
            }

            tvDOB.setText(user!!.dob)

            playingRole = user!!.playerRole
            bowlingType = user!!.bowlingType
            battingHand = user!!.battingHand
            cityId = user!!.cityId
            // Only 0 and 1 check a radio; any other value leaves both unchecked, and updateProfile
            // then sends -1.
            if (user!!.gender == 0) {
                radioMale.isChecked = true
            } else if (user!!.gender == 1) {
                radioFemale.isChecked = true
            }

            if (AppUtils.isEmpty(user!!.profilePhoto)) {
                imgVPlayerProfilePicture.setImageResource(R.drawable.ic_placeholder_player)
            } else {
                AppUtils.loadImage(this, user!!.profilePhoto, imgVPlayerProfilePicture, false, false, -1, false, null, "m", "user_profile/")
            }
        }
        // The lists are loaded even when there is no user, with cityId 1 and null role and bowling
        // names.
        loadCities()
        loadPlayingRoles()
        loadBowlingTypes()
        // The DOB field cannot be typed into; it changes only through the picker or the clear
        // icon.
        tvDOB.isFocusable = false
        tvDOB.setOnClickListener {
            showDatePicker()
        }

        ivClear.setOnClickListener {
            tvDOB.setText("")
        }

        battingStyles = resources.getStringArray(R.array.arrayBattingStyle)
        val arrBattingStyle = ArrayAdapter(this, R.layout.raw_spinner_item, com.norvirex.bermudaCricket.R.id.tvName, battingStyles)
        spinBatingStyle.adapter = arrBattingStyle
        // Index 0 is LHB, matching the mapping in updateProfile; a null or any other hand selects
        // index 1.
        if (battingHand != null && battingHand.equals("LHB", true)) {
            spinBatingStyle.setSelection(0);
        } else {
            spinBatingStyle.setSelection(1);
        }

    }

    /**
     * Checks run in order and stop at the first failure with a message; only an invalid name also
     * scrolls to and focuses its field. An empty email passes, and the location must resolve to a
     * city id other than 0.
     */
    fun validateInput(): Boolean {
        if (!AppUtils.isNetworkAvailable(this)) {
            FeatureUtils.showBottomSuccessBar(this, getString(R.string.alert_no_internet_found))
            return false
        } else if (AppUtils.isEmpty(edtName.text.toString())) {
            FeatureUtils.showBottomSuccessBar(this, getString(R.string.error_please_enter_name))
            return false
        } else if (!AppUtils.isValidName(edtName.text.toString())) {
            scrollToView(edtName)
            edtName.requestFocus()
            FeatureUtils.showBottomSuccessBar(this, getString(R.string.error_please_valid_name))
            return false
        } else if (!AppUtils.isEmpty(edtEmail.text.toString()) && !AppUtils.isValidEmail(edtEmail.text.toString())) {
            FeatureUtils.showBottomSuccessBar(this, getString(R.string.error_please_enter_valid_email))
            return false
        } else if (AppUtils.isEmpty(edtLocation.text.toString()) || NorviRex.getApp().database.getCityIdByName(edtLocation.text.toString()) == 0) {
            FeatureUtils.showBottomSuccessBar(this, getString(R.string.error_please_enter_valid_location))
            return false
        }


        return true
    }

    fun launchImagePicker() {
        val pref = PrefsHelper.getPrefsHelper(this, AppConstants.PREFS_PROFILE)!!
        // Blanking the saved path before the camera opens keeps onResume from treating an old
        // capture as new.
        pref.put(AppConstants.KEY_FILE_PATH, "")
        ImagePicker.cameraOnly().start(this)
    }

    private fun requestImagePick() {
        if (checkPermissions()) {
            launchImagePicker()
        }
    }

    // Load data from database and display
    private fun loadCities() {
        // An empty city table starts a metadata sync and waits for its broadcast; otherwise the
        // autocomplete is filled and the user's city is prefilled.
        val cities = NorviRex.getApp().database.cities
        if (cities.isEmpty()) {
            // Meta data syncing in progress
            val pref = PrefsHelper.getPrefsHelper(this, AppConstants.PREFS_META)!!
            pref.put("sync_date_time", 0L)

            // start Download service
            val i = Intent(this, MetaDataIntentService::class.java)
            // From Android O a service started from here must be started as a foreground service.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(i)
            } else {
                startService(i)
            }
            // onResume checks this dialog to decide whether a sync is still pending.
            progressDialog = AppUtils.showProgressDialog(this, getString(R.string.loadin_meta_data), false)
            // The guard keeps the receiver from being registered twice when loadCities runs again
            // while a sync is pending.
            if (metaDataReceiver == null) {
                metaDataReceiver = MetaDataSyncReceiver()
                registerReceiver(metaDataReceiver, IntentFilter("intent_action_metadata_sync"))
            }
        } else {
            val cityNames = arrayOfNulls<String>(cities.size)

            for (i in 0 until cities.size) {
                cityNames[i] = cities[i].cityName

                // Prefills the text of the city whose id equals cityId; if two cities share the
                // id, the later one's name stays.
                if (cities[i].pkCityId == cityId) {
                    edtLocation.setText(cities[i].cityName)
                    cityId = cities[i].pkCityId
                    edtLocation.setSelection(cities[i].cityName.length)
                }
            }

            // Getting adapter
            val adapter = ArrayAdapter(this@EditUserProfileActivityKt, R.layout.raw_autocomplete_city_item, cityNames)

            // Set a threshold value for the textview.
            // The enter must starts from the value set to start auto suggestion
            edtLocation.threshold = 2

            edtLocation.setAdapter(adapter)
            // A picked suggestion is mapped back to an id by name, ignoring case; typed text that
            // was never picked leaves cityId as it was.
            edtLocation.onItemClickListener = object : AdapterView.OnItemClickListener {
                override fun onItemClick(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                    for (city in cities) {
                        if ((adapter.getItem(pos)!!).equals(city.cityName, true)) {
                            cityId = city.pkCityId
                        }
                    }
                }
            }
        }
    }

    /**
     * Same pattern as loadPlayingRoles: names fill the spinner, the bowlingType name picks the
     * start position, and the last entry is the default.
     */
    fun loadBowlingTypes() {
        val bowlingTypes = NorviRex.getApp().database.getBowlingTypes(true)

        val bowlingTypeArray = arrayOfNulls<String>(bowlingTypes.size)

        var bowlingTypePosition = bowlingTypes.size - 1

        for (i in 0 until bowlingTypes.size) {
            bowlingTypeArray[i] = bowlingTypes[i].type

            // A null bowlingType matches nothing; with duplicate names the last match wins.
            if (bowlingType?.equals(bowlingTypes[i].type, true) == true) {
                bowlingTypeId = "" + bowlingTypes[i].pkBowlingTypeId
                bowlingTypePosition = i
            }
        }

        // Creating adapter for spinner
        val dataAdapter = ArrayAdapter<String>(this@EditUserProfileActivityKt, R.layout.raw_spinner_item, com.norvirex.bermudaCricket.R.id.tvName, bowlingTypeArray)

        spinBowlingStyle.adapter = dataAdapter

        spinBowlingStyle.setSelection(bowlingTypePosition)

        // The listener maps the selected name back to an id, because the adapter holds only the
        // names.
        spinBowlingStyle.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                for (bowlingType in bowlingTypes) {
                    if (spinBowlingStyle.selectedItem.toString().equals(bowlingType.type, true)) {
                        bowlingTypeId = "" + bowlingType.pkBowlingTypeId
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        }
    }

    /**
     * Dates can range from time 0 to now, and the picker opens on the current DOB, or on today
     * when the text parses to null.
     */
    private fun showDatePicker() {
        datePicker = DatePicker(this@EditUserProfileActivityKt)
        val date = AppUtils.parseDate(tvDOB.text.toString(), "yyyy-MM-dd")
        datePicker!!.show(this@EditUserProfileActivityKt, "yyyy-MM-dd", 0L, Date().time,
                date?.time ?: Date().time)
    }

    /**
     * On the sync broadcast it closes the progress dialog and reloads the cities unless the screen
     * is finishing; if the table is still empty, loadCities starts another sync.
     */
    inner class MetaDataSyncReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (!isFinishing) {
                if (progressDialog != null) {
                    progressDialog?.dismiss()
                }
                loadCities()
            }
        }
    }
}
