/*
 * Hosts the create-team form: a name, a city picked from an autocomplete over locally cached
 * cities, and an optional logo that is picked and cropped or chosen from a gallery. Pressing add
 * first opens a similar-teams screen, and createTeam posts the team only when no existing team is
 * picked there; uploadTeamLogo and addPlayersToTeamList may follow before the team and its players
 * are cached locally. Each step's result arrives through onActivityResult or an ApiCallback, so
 * fields such as team, cityId, logoPath and closeAfterPlayersSaved carry state between them.
 * Outside tournament matches, a picked team goes on to squad selection, whose result is handed
 * back to the host activity.
 */
package app.norvirex.playerselect

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.cursoradapter.widget.SimpleCursorAdapter
import androidx.fragment.app.Fragment

import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.MetaDataIntentService
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.request.AddPlayerToTeamRequest
import com.norvirex.norvirex.api.request.AddTeamRequest
import com.norvirex.norvirex.api.request.CheckUserCreateMatchRequest
import com.norvirex.norvirex.api.request.ProgressRequestBody
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.matches.MyMatchTeamSelection
import com.norvirex.norvirex.team.SimilarTeamsActivity
import com.norvirex.norvirex.matches.PlayingSquadActivityNew
import com.norvirex.norvirex.matches.TeamProfileActivity
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.model.TeamPlayerMapping
import com.norvirex.norvirex.tournament.SelectTournamentGalleryKt
import com.google.gson.JsonArray
import com.google.gson.JsonObject

import app.search.AddPlayerListener
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.util.AESUtils
import app.util.AppConstants
import app.util.AppUtils
import app.util.PrefsHelper
import app.util.showBottomErrorBarWithTitle
import app.util.showBottomSuccessBar
import app.core.main.database.TeamPlayerTable
import app.core.main.database.TeamTable
import app.core.media.ImageCropper
import app.core.media.ImagePicker
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.fragment_add_team.*

import java.io.File
import java.util.Calendar
import java.util.TimeZone

import org.json.JSONException
import org.json.JSONObject

/**
 * Also acts as the AddPlayerListener, whose image callbacks route camera and picker requests back
 * into this fragment's permission and picker flow.
 */
class CreateTeamFragment : Fragment(), View.OnClickListener, AddPlayerListener {
    /**
     * Read from the host intent's "MainActivity" extra in initViews; it picks the route in
     * navigateAfterTeamCreated and decides what a team profile result does.
     */
    private var isFromMainActivity = false
    /**
     * Local path of the chosen logo, set by the crop callback or the gallery result; createTeam
     * uploads it only when it is non-empty and hasLogo is true.
     */
    private var logoPath: String? = null
    /**
     * Resolved again from the typed city text in createTeam, so a value set by initViews or by an
     * autocomplete click is replaced before the request; 0 stops creation with a
     * city-not-available message.
     */
    private var cityId = 0
    private var imagePicker: ImagePicker? = null
    private var imageCropper: ImageCropper? = null
    /**
     * Holds the picked image only between the picker's success and the crop callback, which clears
     * it.
     */
    private var selectedImageFile: File? = null
    /**
     * Own team id from the intent; when non-zero, a team chosen by search must pass
     * checkUserCanCreateMatch before squad selection opens.
     */
    private var teamId = 0
    private var tournamentId = 0
    /**
     * When true, a picked or created team is handed straight back to the host activity instead of
     * opening squad selection.
     */
    private var isTournamentMatch: Boolean = false
    /**
     * The team being worked on, set after creation or from the team profile result;
     * saveTeamPlayers and addPlayersToTeamList dereference it, so it must be set before either
     * runs.
     */
    private var team: Team? = null
    /**
     * Must be true together with a non-empty logoPath for createTeam to upload a logo.
     */
    private var hasLogo: Boolean = true
    /**
     * Progress dialog for team creation; createTeam shows one only when this is null, and the
     * add_team callback dismisses it through getDialog().
     */
    private var loadingDialog: Dialog? = null

    /**
     * Shown while cities are being synced; the receiver or onResume dismisses it.
     */
    private var metaDataProgressDialog: ProgressDialog? = null
    /**
     * Non-null only while registered with the activity; onPause unregisters and nulls it, so
     * setupCityAutoComplete registers a fresh one when needed.
     */
    private var metaDataReceiver: MetaDataSyncReceiver? = null
    private var tournamentName: String? = null
    /**
     * Set when players come back from the player list screen; it stops saveTeamPlayers from
     * navigating and makes closeIfPlayersSaved back out once the add-players call ends.
     */
    private var closeAfterPlayersSaved = false

    /**
     * Request codes tell apart the results handled in onActivityResult; any code not listed there
     * is passed to the image picker and cropper, so these must not collide with theirs.
     */
    companion object {
        val REQUEST_SQUAD_SELECTION = 12
        private val REQUEST_SEARCH_TEAM = 15
        val REQUEST_GALLERY = 3
        private val REQUEST_TEAM_PROFILE = 1001
        private val REQUEST_SELECT_TEAM = 4
        private val REQUEST_PLAYER_LIST = 10
        private val REQUEST_ADD_TEAM = 16
        private val REQUEST_CAMERA_PERMISSION = 23
        /**
         * Kept in the companion, so one value is shared by every instance of this fragment rather
         * than held per screen; it carries the picked team into the squad selection result.
         */
        var selectedTeam: Team? = null
    }

    /**
     * Listens for the metadata sync broadcast that setupCityAutoComplete registers it for.
     */
    internal inner class MetaDataSyncReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The fragment may have been detached while the sync ran, and touching its views then
            // would fail.
            if (!isAdded) {
                return
            }
            if (metaDataProgressDialog != null) {
                metaDataProgressDialog?.dismiss()
            }
            // Runs the city setup again: with cities now cached it builds the adapter, and with
            // none it starts another sync.
            setupCityAutoComplete()
        }
    }

    /**
     * Check user has create match by selected team and tournament
     *
     * @param ownTeamId
     * @param selectedTeamId
     * @param tournamentId
     */
    private fun checkUserCanCreateMatch(ownTeamId: Int, selectedTeamId: Int, tournamentId: Int) {
        val dialog = AppUtils.showProgress(activity, true)
        val request = CheckUserCreateMatchRequest(ownTeamId, selectedTeamId, tournamentId)
        // Asks the server whether a match may be created between the own team and the picked one
        // within the tournament; the tag lets onStop cancel the call.
        ApiClient.enqueue("check_user_create_match", NorviRex.api.checkUserCanCreateMatch(AppUtils.getUdid(activity), NorviRex.getApp().accessToken2, request), object : ApiCallback {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                // Dismissed before the isAdded check, so the dialog closes even when the fragment
                // has gone.
                AppUtils.dismissProgress(dialog)
                if (!isAdded) {
                    return
                }

                if (errorResponse != null) {
                    Logger.d("err $errorResponse")

                    // An error means the pairing is refused; the alert offers choosing another
                    // team, and the flow stops here.
                    AppUtils.showAlertDialog(activity, getString(R.string.msg_team_selection), errorResponse.message, "", true, 3, getString(R.string.btn_another_team), "", null, false)

                } else {
                    Logger.d("Response  " + baseResponse?.data)
                    // selectedTeam is the shared companion value set before this call; if it was
                    // cleared meanwhile, nothing opens.
                    if (selectedTeam == null)
                        return

                    val intent = Intent(activity, PlayingSquadActivityNew::class.java)
                    intent.putExtra("selected_team_name", selectedTeam as Parcelable?)
                    intent.putExtra("from_search", true)
                    startActivityForResult(intent, REQUEST_SQUAD_SELECTION)
                    AppUtils.applyActivityTransition(activity, true)
                }
            }
        })
    }

    /**
     * Empties the name and city so the form is blank when the user returns to it.
     */
    private fun clearInputs() {
        atCityTown.setText("")
        etSearchName.setText("")
    }

    /**
     * Chooses where to go once a team exists: in a tournament match the host activity ends with
     * RESULT_OK, from the main activity the team profile opens for adding players, and otherwise
     * the team profile opens and its result leads to squad selection.
     */
    fun navigateAfterTeamCreated(team: Team?) {
        if (!isAdded) {
            return
        }
        if (isTournamentMatch) {
            val intent = Intent()
            activity?.setResult(Activity.RESULT_OK, intent)
            activity?.finish()
        } else if (isFromMainActivity) {
            val intent = Intent(activity, TeamProfileActivity::class.java)
            clearInputs()
            this.team = team
            intent.putExtra("team_name", team as Parcelable?)
            intent.putExtra("new_team_added", true)
            intent.putExtra("player_ids", "")
            // REQUEST_PLAYER_LIST's result may bring back a player list, which is sent to the
            // server before the screen closes.
            startActivityForResult(intent, REQUEST_PLAYER_LIST)
            activity?.onBackPressed()
        } else {
            val intent = Intent(activity, TeamProfileActivity::class.java)
            // Passes on whether the host itself was opened from a start-match flow.
            intent.putExtra("FromStartMatch", activity!!.intent.getBooleanExtra("FromStartMatch", false))
            clearInputs()
            intent.putExtra("team_name", team as Parcelable?)
            startActivityForResult(intent, REQUEST_TEAM_PROFILE)
        }
    }

    /**
     * Called from the image source dialog's device option; it starts an image pick with a 1000 by
     * 1000 maximum size set, and the picker's success callback then crops the image.
     */
    override fun captureImage() {
        imagePicker!!.setMaxSize(1000, 1000)
        imagePicker!!.startImagePick(this)
    }

    override fun onPickFinished() {
    }

    override fun onPickCancelled() {
    }

    /**
     * The listener's image request goes through the camera permission check, which opens the
     * camera once permission is granted.
     */
    override fun onPickImageRequested() {
        checkCameraPermission()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_add_team, container, false)
    }

    /**
     * The receiver was registered on the activity, so it is unregistered here; nulling it lets
     * onResume tell that a sync may still be pending.
     */
    override fun onPause() {
        super.onPause()
        if (metaDataReceiver != null) {
            activity?.unregisterReceiver(metaDataReceiver)
            metaDataReceiver = null
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only REQUEST_CAMERA_PERMISSION is handled here: a single granted result opens the
        // camera, and an empty or denied result shows a message instead.
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startImageCapture()
            } else {
                activity?.showBottomSuccessBar("You need to grant camera permission to use camera")
            }
        } else {
            // Other permission codes belong to the picker.
            imagePicker?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * The picker and cropper keep their in-progress state in the bundle, so a pick or crop can
     * finish after the fragment is recreated; onViewStateRestored reads it back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        imagePicker?.onSaveInstanceState(outState)
        imageCropper?.onSaveInstanceState(outState)
    }

    override fun onStop() {
        // Cancels pending calls by the tags used when they were enqueued.
        ApiClient.cancel("add_player_to_team")
        ApiClient.cancel("add_team")
        ApiClient.cancel("upload_media")
        ApiClient.cancel("get-tournaments-by-scorer")
        ApiClient.cancel("check_user_create_match")

        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        initImagePickers()

        // The keyboard's done action on the city field only hides the keyboard and consumes the
        // event; other actions fall through to the default handling.
        atCityTown.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                AppUtils.hideKeyboard(activity!!)
                return@OnEditorActionListener true
            }
            false
        })
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        imagePicker?.onRestoreInstanceState(savedInstanceState)
        imageCropper?.onRestoreInstanceState(savedInstanceState)
    }

    /**
     * Only RESULT_OK results are handled, so a cancelled result from any screen is ignored; each
     * branch continues the flow its request code started.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // Team profile result: outside the main-activity route, the returned team (or the
            // previous one if none came back) becomes selectedTeam and goes on to squad selection.
            if (requestCode == REQUEST_TEAM_PROFILE) {
                if (!isFromMainActivity) {
                    val bundle = data!!.extras
                    if (bundle != null) {
                        team = bundle.getParcelable("team_name")
                    }
                    selectedTeam = team
                    if (selectedTeam == null)
                        return

                    val intent = Intent(activity, PlayingSquadActivityNew::class.java)
                    intent.putExtra("selected_team_name", selectedTeam as Parcelable?)
                    startActivityForResult(intent, REQUEST_SQUAD_SELECTION)
                } else {
                    activity?.finish()
                }
            } else if (requestCode == REQUEST_SEARCH_TEAM) {
                // Search result: only the first team of the returned list is used.
                if (data != null && data.hasExtra("Selected Team")) {
                    // In a tournament match, the search result itself is passed back to the host.
                    if (isTournamentMatch && activity != null) {
                        activity?.setResult(Activity.RESULT_OK, data)
                        activity?.finish()
                    } else {
                        // Selected team from search activity
                        val bundle = data.extras!!
                        val teamList = bundle.getParcelableArrayList<Team>("Selected Team")
                        if (teamList != null && teamList.size > 0) {
                            selectedTeam = teamList[0]
                            if (selectedTeam == null)
                                return

                            // With a known own team, the server must first allow the match;
                            // without one, squad selection opens at once.
                            if (teamId != 0)
                                checkUserCanCreateMatch(teamId, selectedTeam?.pk_teamID!!, tournamentId)
                            else {
                                val intent = Intent(activity, PlayingSquadActivityNew::class.java)
                                intent.putExtra("selected_team_name", selectedTeam as Parcelable?)
                                intent.putExtra("from_search", true)
                                startActivityForResult(intent, REQUEST_SQUAD_SELECTION)
                                AppUtils.applyActivityTransition(activity, true)

                            }
                        }
                    }
                }
            } else if (requestCode == REQUEST_SELECT_TEAM) {
                // Select-team result: a picked team goes to squad selection or back to the host;
                // with none picked, a returned search text fills the name field, and the add and
                // cancel buttons are shown.
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null && data.hasExtra("Selected Team")) {
                        if (isTournamentMatch && activity != null) {
                            activity?.setResult(Activity.RESULT_OK, data)
                            activity?.finish()
                        } else {
                            val intent = Intent(activity, PlayingSquadActivityNew::class.java)
                            selectedTeam = data.extras!!.getParcelable("Selected Team")
                            intent.putExtra("selected_team_name", selectedTeam as Parcelable?)
                            intent.putExtra("from_search", true)
                            startActivityForResult(intent, REQUEST_SQUAD_SELECTION)
                        }
                    } else {
                        if (data != null && data.hasExtra("search")) {
                            etSearchName.setText(data.extras?.getString("search"))
                            etSearchName.requestFocus()
                            etSearchName.setSelection(etSearchName.text!!.length)
                            AppUtils.openSoftKeyboard(activity, etSearchName)
                        }
                        btnAdd.visibility = View.VISIBLE
                        btnCancel.visibility = View.VISIBLE
                    }
                }
            } else if (requestCode == REQUEST_PLAYER_LIST) {
                // The activity is closed once the returned players are sent, or at once when
                // none are returned.
                if (data != null && data.hasExtra("player_list")) {
                    val playerList = data.getParcelableArrayListExtra<Player>("player_list")
                    // Must be set before addPlayersToTeamList, whose callbacks read it.
                    closeAfterPlayersSaved = true
                    addPlayersToTeamList(playerList)
                } else {
                    activity?.onBackPressed()
                }
            } else if (requestCode == REQUEST_SQUAD_SELECTION) {
                // The squad selection result goes back to the host with the picked team added
                // under "Selected Team".
                data!!.putExtra("Selected Team", selectedTeam as Parcelable?)
                activity?.setResult(Activity.RESULT_OK, data)
                activity?.finish()
            } else if (requestCode == REQUEST_GALLERY) {
                // Gallery result: the returned image path becomes the logo and is previewed from
                // that file.
                if (data!!.hasExtra(AppConstants.EXTRA_IMAGE_PATH))
                    hasLogo = true
                logoPath = data.extras!!.getString(AppConstants.EXTRA_IMAGE_PATH)
                tvCircleOverlayButton.text = getString(R.string.btn_edit)
                AppUtils.loadImage(
                        activity, "", imgVTeamProfilePicture, true,
                        true, -1, true, File(logoPath as String), "", ""
                )
            } else if (requestCode == REQUEST_ADD_TEAM) {
                // Add-team result from the similar-teams screen: a team picked there is used like
                // a selected team, and a result without one means the typed team should be
                // created.
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null && data.hasExtra("Selected Team")) {
                        if (isTournamentMatch && activity != null) {
                            activity?.setResult(Activity.RESULT_OK, data)
                            activity?.finish()
                        } else {
                            val intent = Intent(activity, PlayingSquadActivityNew::class.java)
                            selectedTeam = data.extras!!.getParcelable("Selected Team")
                            intent.putExtra("selected_team_name", selectedTeam as Parcelable?)
                            intent.putExtra("from_search", true)
                            startActivityForResult(intent, REQUEST_SQUAD_SELECTION)
                        }
                    } else {
                        createTeam()
                    }
                }
            } else {
                // Any other code belongs to the picker or the cropper, and both are given the
                // result.
                imagePicker?.onActivityResult(requestCode, resultCode, data)
                imageCropper?.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The receiver is removed in onPause; a sync still waiting is checked again here.
        if (metaDataReceiver == null && metaDataProgressDialog?.isShowing == true) {
            metaDataProgressDialog?.dismiss()
            setupCityAutoComplete()
        }
    }

    /**
     * Validate input controls
     *
     * @return if success returns true otherwise false
     */
    private fun validateInputs(): Boolean {
        // Checks run in order: name present, name valid, city present. The first failure marks its
        // field, focuses it and returns false, so only one error shows at a time. The trim drops
        // every character up to the space code from both ends, control characters included.
        if (TextUtils.isEmpty(etSearchName.text.toString().trim { it <= ' ' })) {
            ilName.error = getString(R.string.error_please_enter_name)
            etSearchName.requestFocus()
            return false
        } else if (!AppUtils.isValidName(etSearchName.text.toString().trim { it <= ' ' })) {
            ilName.error = getString(R.string.error_please_valid_name)
            etSearchName.requestFocus()
            return false
        } else if (TextUtils.isEmpty(atCityTown.text.toString().trim { it <= ' ' })) {
            ilLocation.error = getString(R.string.error_please_enter_location)
            atCityTown.requestFocus()
            return false
        }

        return true
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.imgVTeamProfilePicture -> {
                showImageSourceDialog(getString(R.string.add_team_logo))
            }
            R.id.btnAdd -> {
                if (!validateInputs())
                    return
                Logger.d(isFromMainActivity)
                if (activity is MyMatchTeamSelection)
                    (activity as MyMatchTeamSelection).isTeamCreated = true
                // The city's teams of a like name are offered first: one picked comes back as "Selected Team",
                // none (the screen's add button or back) creates this one (REQUEST_ADD_TEAM's result).
                val intent = Intent(activity, SimilarTeamsActivity::class.java)
                intent.putExtra("team_name", etSearchName.text.toString().trim { it <= ' ' })
                // The city id is looked up from the typed text, not from the autocomplete choice.
                intent.putExtra("city_id", NorviRex.getApp().cache.getCityIdFromName(atCityTown.text.toString()))
                intent.putExtra("teamId", teamId)
                intent.putExtra("tournament_id", tournamentId)
                intent.putExtra("is_tournament_match", isTournamentMatch)
                startActivityForResult(intent, REQUEST_ADD_TEAM)
            }
            R.id.btnCancel -> {
                // Cancel only hides the add and cancel buttons; the typed text stays.
                btnCancel.visibility = View.GONE
                btnAdd.visibility = View.GONE
            }
            R.id.btnInviteViaLink -> {
                // If encryption throws, the link is built with an empty token.
                var encypt = ""
                try {
                    encypt = AESUtils.encrypt(tournamentId.toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Date.time gives milliseconds since the epoch, which does not depend on the GMT
                // calendar; for example, a link built one second later carries a value 1000
                // larger.
                val date = Calendar.getInstance(TimeZone.getTimeZone("GMT")).time
                val timeStamp = date.time
                Logger.d("encypt str $encypt")
                Logger.d("timeStamp str $timeStamp")
                Logger.d("encypt str $encypt")
                val text = getString(R.string.invite_team_in_tournament_msg, tournamentName, "https://sportsapp.example/invite-tournament/$encypt/$timeStamp")
                // The invite text goes to the share sheet as plain text, with the tournament name
                // as the shared content name.
                val fragment = ShareBottomSheetFragment.newInstance(null)
                val args = Bundle()
                args.putString("extra_share_type", "text/plain")
                args.putString("dialog_title", "Share via")
                args.putString("extra_share_text", text)
                args.putBoolean("extra_is_share", true)
                args.putString("extra_share_content_type", "Team Invitation")
                args.putString("extra_share_content_name", tournamentName)

                fragment.arguments = args
                fragment.show(activity!!.supportFragmentManager, fragment.tag)
            }

        }
    }

    private fun initViews() {
        // The add-myself checkbox is hidden on this screen.
        cbAddMySelf.visibility = View.GONE

        // Each value is read only when its extra is present, so missing extras keep the defaults
        // of 0, false or null.
        if (activity!!.intent != null && activity!!.intent.hasExtra("teamId"))
            teamId = activity!!.intent.extras!!.getInt("teamId")


        if (activity!!.intent != null && activity!!.intent.hasExtra("tournament_id"))
            tournamentId = activity!!.intent.extras!!.getInt("tournament_id")
        else if (activity is MyMatchTeamSelection) {
            tournamentId = (activity as MyMatchTeamSelection).tournamentId
        }

        if (activity!!.intent != null && activity!!.intent.hasExtra("is_tournament_match"))
            isTournamentMatch = activity!!.intent.extras!!.getBoolean("is_tournament_match")

        if (activity!!.intent != null && activity!!.intent.hasExtra("extra_tournament_name"))
            tournamentName = activity!!.intent.extras!!.getString("extra_tournament_name")

        imgVTeamProfilePicture.setOnClickListener(this)

        isFromMainActivity = activity!!.intent.getBooleanExtra("MainActivity", false)

        if (isFromMainActivity) {
            activity!!.title = getString(R.string.create_your_team)
        }

        btnAdd.setOnClickListener(this)
        btnCancel.setOnClickListener(this)
        btnInviteViaLink.setOnClickListener(this)

        // The default city is the logged-in user's city, or for a logged-out user the one stored
        // in preferences; an intent city_id overrides both and also fills the city field.
        if (!NorviRex.getApp().isUserLoggedOut)
            cityId = NorviRex.getApp().currentUser.cityId
        else
            cityId = PrefsHelper.getInstance(activity, AppConstants.PREF_FILE).getInteger("pref_city_id")

        if (activity!!.intent.hasExtra("city_id")) {
            cityId = activity!!.intent.extras!!.getInt("city_id")
            setCityName()
        }
        // May start a city sync and show its progress dialog when no cities are cached.
        setupCityAutoComplete()

        cbAddMySelf.text = AppUtils.getLocalizedText(activity, R.string.add_myself)
        tvAddTeamLogoText.text = AppUtils.getLocalizedText(activity, R.string.team_photo)
        ilName.hint = AppUtils.getLocalizedText(activity, R.string.hint_team_name)
        ilLocation.hint = AppUtils.getLocalizedText(activity, R.string.hint_city_or_town)
    }

    // set search name from params
    fun setSearchName(name: String?) {
        // Ignored when there is no name or the fragment is not attached, since the views would not
        // be there.
        if (name == null || !isAdded)
            return

        etSearchName.setText(name)
        etSearchName.requestFocus()
        // Moves the cursor to the end of the filled name, so typing appends to it.
        etSearchName.setSelection(etSearchName.text!!.length)
        AppUtils.showKeyboard(activity, etSearchName)
    }

    private fun showCameraPermissionRationale() {
        // Only the dialog's action button requests the permission; any other click does nothing in
        // this listener.
        val positiveClickListener = View.OnClickListener {
            if (it.id == R.id.btnAction) {
                // The outcome arrives in onRequestPermissionsResult under
                // REQUEST_CAMERA_PERMISSION.
                ActivityCompat.requestPermissions(activity!!, arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA_PERMISSION)
            }
        }

        AppUtils.showPermissionDialog(activity, R.drawable.camera_graphic, getString(R.string.permission_title), getString(R.string.camera_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), positiveClickListener, false)
    }

    /**
     * Show image source selection dialog
     * @param title dialog title
     */
    fun showImageSourceDialog(title: String) {
        // A title-less dialog with a device option, leading to captureImage, and a gallery option,
        // leading to the logo gallery; each option dismisses the dialog first.
        val dialog = Dialog(activity!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_select_image)

        val txtTitle = dialog.findViewById<TextView>(R.id.txt_title)
        val tvCamera = dialog.findViewById<TextView>(R.id.tvCamera)
        val txtImageview = dialog.findViewById<ImageView>(R.id.imgPhoto)

        txtImageview.setImageResource(R.drawable.upload_icon)
        val tvGallery = dialog.findViewById<TextView>(R.id.tvGallery)
        tvCamera.text = getString(R.string.upload_from_your_device)
        tvGallery.text = getString(R.string.select_from_our_gallery)
        txtTitle.text = title

        val relativeLayoutCamera = dialog.findViewById<RelativeLayout>(R.id.rel_camera)
        val relativeLayoutVideo = dialog.findViewById<LinearLayout>(R.id.layVideo)

        relativeLayoutCamera.setOnClickListener {
            dialog.dismiss()

            captureImage()
        }

        dialog.findViewById<RelativeLayout>(R.id.rel_gallery).setOnClickListener {
            dialog.dismiss()

            galleryTeamPhotoUrl()

        }

        dialog.show()

    }

    private fun galleryTeamPhotoUrl() {
        // Asks the gallery screen for a team logo; its path comes back under REQUEST_GALLERY.
        val intent = Intent(activity, SelectTournamentGalleryKt::class.java)
        intent.putExtra("galleryType", "logo")
        intent.putExtra("galleryFor", "team")
        startActivityForResult(intent, REQUEST_GALLERY)
    }

    /**
     * Setup auto complete text view with cursor adapter
     */
    private fun setupCityAutoComplete() {
        // This cursor is only used to count cached cities and is closed at once; the adapter gets
        // its own cursor below.
        val outList: Cursor? = NorviRex.database.getAllCities()
        val cityCount = outList?.count ?: 0
        outList?.close()

        if (cityCount == 0) {
            // No cities cached yet: reset the sync time and fetch the metadata again
            PrefsHelper.getInstance(activity, AppConstants.PREF_FILE).putLong("sync_date_time", 0L)
            val intent = Intent(activity, MetaDataIntentService::class.java)

            // From Android O, the service is started with startForegroundService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                activity?.startForegroundService(intent)
            else
                activity?.startService(intent)

            metaDataProgressDialog = AppUtils.showProgressDialog(activity, getString(R.string.loadin_meta_data), false)
            // Registered only once, so repeated syncs reuse one receiver; on the sync-done
            // broadcast it calls this method again.
            if (metaDataReceiver == null) {
                metaDataReceiver = MetaDataSyncReceiver()
                activity?.registerReceiver(metaDataReceiver, IntentFilter("intent_action_metadata_sync"))
            }

            // No adapter is attached while cities are missing; the receiver or onResume retries.
            return
        }
        // Suggestions start after two typed characters; each filter pass gets a new cursor from
        // CityFilterQueryProvider, and CityNameColumnMapper turns the chosen row into the field
        // text.
        atCityTown.setThreshold(2)
        // Rows show the cityName column in the platform's one-line list item.
        val adapter = SimpleCursorAdapter(activity, android.R.layout.simple_list_item_1, NorviRex.database.getAllCities(), arrayOf("cityName"), intArrayOf(android.R.id.text1))
        adapter.setCursorToStringConverter(CityNameColumnMapper)
        adapter.setFilterQueryProvider(CityFilterQueryProvider)

        atCityTown.setAdapter(adapter)

        atCityTown.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                AppUtils.hideKeyboard(activity)
                val cursor = adapter.getItem(position) as Cursor?
                if (cursor != null) {
                    // The filtered cursor is moved to the clicked position, so the id read is of
                    // the clicked city.
                    cursor.moveToPosition(position)
                    cityId = cursor.getInt(cursor.getColumnIndex("_id"))
                }
            }

        }
    }

    /**
     * Gives the add_team callback the dialog shown in createTeam.
     */
    fun getDialog(): Dialog? {
        return loadingDialog
    }

    /**
     * Set city name in auto complete text view
     */
    private fun setCityName() {
        // The field is left as it is when the cache has no name for the id.
        val cityName = NorviRex.getApp().cache.getCityNameFromId(cityId)
        if (!AppUtils.isEmptyString(cityName))
            atCityTown.setText(cityName)
    }

    /**
     * Picker success feeds the cropper, which is asked for a square 800 by 800 image; the crop
     * callback then stores its path as the logo and shows a preview.
     */
    private fun initImagePickers() {

        // Create image picker
        imagePicker = ImagePicker(activity)
        imagePicker?.setImagePickListener(object : ImagePicker.ImagePickListener {
            override fun onFailure() {
                // Errors are shown only while the fragment is attached to an activity.
                if (activity != null)
                    activity?.showBottomSuccessBar("select image file error")
            }

            override fun onSuccess(path: String?) {
                if (!TextUtils.isEmpty(path) && activity != null) {
                    selectedImageFile = File(path!!)
                    Logger.i("mCurrentSelectFile ", "- $selectedImageFile")
                    imageCropper?.setOutputSize(800, 800)
                    imageCropper?.setAspectRatio(1, 1)
                    imageCropper?.setScale(true)
                    imageCropper?.crop(selectedImageFile)
                } else {
                    if (activity != null)
                        activity?.showBottomSuccessBar("select image file error")
                }
            }

        })

        imageCropper = ImageCropper(this)
        imageCropper?.setCropCallback(object : ImageCropper.CropCallback {
            override fun onCropFinished(cropResult: ImageCropper.CropResult?, inputFile: File?, outputFile: File?, outputUri: Uri?) {
                // Cleared whatever the outcome, since the pick has been used.
                selectedImageFile = null
                if (cropResult == ImageCropper.CropResult.success) {
                    // An empty output leaves logoPath unchanged and shows the placeholder.
                    if (outputUri != null && !AppUtils.isEmptyString(outputUri.toString())) {
                        logoPath = outputUri.path
                        hasLogo = true
                        Logger.i("logoImagePath", "= $logoPath")
                        imgVTeamProfilePicture.visibility = View.VISIBLE
                        tvCircleOverlayButton.text = getString(R.string.btn_edit)
                        AppUtils.loadImageFromUri(
                                activity, outputUri, imgVTeamProfilePicture, true, true
                        )
                    } else {
                        imgVTeamProfilePicture.setBackgroundResource(R.drawable.ic_placeholder_player)
                    }
                } else if (cropResult == ImageCropper.CropResult.error_illegal_input_file) {
                    if (activity != null)
                        activity?.showBottomSuccessBar("input file error")
                } else if (cropResult == ImageCropper.CropResult.error_illegal_out_file) {
                    if (activity != null)
                        activity?.showBottomSuccessBar("output file error")
                }
            }
        })

    }

    /**
     * Open the camera to capture the team logo
     */
    private fun startImageCapture() {
        // Unlike captureImage, this opens the camera directly; it runs only after the camera
        // permission is granted.
        imagePicker!!.setMaxSize(1000, 1000)
        imagePicker!!.startCamera(this)
    }

    /**
     * Check app has CAMERA permission
     */
    private fun checkCameraPermission() {
        // Without CAMERA permission the rationale dialog asks first; with it, the camera opens at
        // once.
        val permissionCheckWrite = ContextCompat.checkSelfPermission(activity!!, Manifest.permission.CAMERA)
        if (permissionCheckWrite != PackageManager.PERMISSION_GRANTED) {
            showCameraPermissionRationale()
        } else {
            startImageCapture()
        }
    }

    /**
     * Save team vs players to local db
     */
    private fun saveTeamPlayers(playerList: ArrayList<Player>) {
        // One ContentValues row per player, in list order; an empty list gives an empty insert.
        val valuesArray = arrayOfNulls<ContentValues>(playerList.size)
        for (i in playerList.indices) {

            // isSelf is 1 only in the current user's row; for example, user 42 with players 42 and
            // 57 gives 1 and 0.
            val isSelf = if ((NorviRex.getApp().currentUser!!.userId == playerList[i].pkPlayerId)) 1 else 0

            // team must be set, since its id is each row's team key; the player's skill is stored
            // with the mapping.
            val teamPlayMapping = TeamPlayerMapping(team?.pk_teamID!!, playerList[i].pkPlayerId, isSelf, playerList[i].getPlayerSkill())
            valuesArray[i] = teamPlayMapping.contentValue
        }
        // Inserting to local db
        NorviRex.getApp().cache.bulkInsert(TeamPlayerTable.TABLE_NAME, valuesArray)

        // Navigation from here only runs on the "add myself" path; other callers navigate
        // elsewhere, and players returned by the player list close the screen instead.
        if (cbAddMySelf.isChecked && !closeAfterPlayersSaved)
            navigateAfterTeamCreated(team!!)
    }

    /**
     * Upload team logo image to server using API call
     */
    private fun uploadTeamLogo(team: Team) {
        // Reached only after createTeam has found logoPath non-empty, so the cast holds on that
        // path.
        val file = File(logoPath as String)
        val filePart = ProgressRequestBody.createMultipartBodyPart(file, null)

        val loadingDialog = AppUtils.showProgress(activity, true)
        // Uploads the file as a multipart part for the new team's id; the access token is sent
        // only for a logged-in user.
        ApiClient.enqueue("upload_media", NorviRex.api.uploadMedia(AppUtils.getUdid(activity), if (!NorviRex.getApp().isUserLoggedOut) NorviRex.getApp().currentUser.accessToken else null, null, team.pk_teamID, null, null, null, null, null, null, null, null, null, null, filePart), object : ApiCallback {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                AppUtils.dismissProgress(loadingDialog)
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse)

                    activity?.showBottomSuccessBar(errorResponse.message)
                    // The team exists on the server, so it is cached and the flow goes on without a logo.
                    NorviRex.getApp().cache.bulkInsert(TeamTable.TABLE_NAME, arrayOf(team.contentValue))
                    if (activity != null) {
                        if (cbAddMySelf.isChecked) {
                            setTeam(team)
                            addPlayersToTeamList(arrayListOf<Player>(Player(NorviRex.getApp().currentUser.userId, NorviRex.getApp().currentUser.name)))
                        } else
                            navigateAfterTeamCreated(team)
                    }
                    return
                }

                // On success, the returned url becomes the team's logo before the team is cached,
                // then the same add-myself or navigate step follows as on error.
                val jsonObject = baseResponse?.jsonObject
                if (jsonObject != null) {
                    try {
                        Logger.d("JSON " + jsonObject)
                        team.teamLogoUrl = jsonObject.optString("url")

                        NorviRex.getApp().cache.bulkInsert(TeamTable.TABLE_NAME, arrayOf(team.contentValue))
                        if (activity != null) {

                            if (cbAddMySelf.isChecked) {
                                setTeam(team)
                                addPlayersToTeamList(arrayListOf<Player>(Player(NorviRex.getApp().currentUser.userId, NorviRex.getApp().currentUser.name)))
                            } else
                                navigateAfterTeamCreated(team)
                        }

                    } catch (e1: JSONException) {
                        e1.printStackTrace()
                    }

                }
            }
        })
    }

    /**
     * Create new team by api call
     */
    private fun createTeam() {
        // Clears the name error, resolves the city from the typed text and posts the team; on
        // success it either uploads the logo or caches the team and moves on.
        val tilName = ilName
        tilName.error = null
        val cache = NorviRex.getApp().cache
        cityId = cache.getCityIdFromName(atCityTown.text.toString())
        if (cityId == 0) {
            activity?.showBottomSuccessBar(getString(R.string.city_no_available))
            return
        }
        val teamCreate = AddTeamRequest(etSearchName.text.toString().trim { it <= ' ' }, cityId.toString(), tournamentId.toString())
        // A dialog left from an earlier call is reused rather than shown again.
        if (loadingDialog == null)
            loadingDialog = AppUtils.showProgress(activity, true)
        ApiClient.enqueue("add_team", NorviRex.api.addTeam(AppUtils.getUdid(activity), NorviRex.getApp().accessToken2, teamCreate), object : ApiCallback {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                if (!isAdded) {
                    return
                }
                AppUtils.dismissProgress(getDialog())
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse)
                    try {
                        // Any error is shown as the name being taken; the message puts the
                        // adjusted name into all five of its placeholders.
                        val teamName = getTeamNameInput()

                        ilName.error = getString(R.string.team_name_already_exist, teamName, teamName, teamName, teamName, teamName)
                    } catch (e1: JSONException) {
                        e1.printStackTrace()
                    }

                    return
                }

                Logger.d("SearchActivity", "response: $baseResponse")

                val jsonObject = baseResponse?.jsonObject
                Logger.d("JSON $jsonObject")
                if (jsonObject != null) {
                    try {
                        // The team is built from the response, and the current user is recorded as
                        // its creator before caching.
                        val team = Team(jsonObject)
                        team.fk_createdBy = NorviRex.getApp().currentUser.userId
                        // With a logo, the upload runs first and the rest of the flow continues
                        // from its callback; without one, the team is cached here.
                        if (!TextUtils.isEmpty(logoPath) && hasLogo)
                            uploadTeamLogo(team)
                        else {
                            NorviRex.getApp().cache.bulkInsert(TeamTable.TABLE_NAME, arrayOf(team.contentValue))
                            if (activity != null) {

                                if (cbAddMySelf.isChecked) {
                                    setTeam(team)
                                    addPlayersToTeamList(arrayListOf<Player>(Player(NorviRex.getApp().currentUser.userId, NorviRex.getApp().currentUser.name)))
                                } else
                                    navigateAfterTeamCreated(team)
                            }
                        }
                    } catch (e1: JSONException) {
                        e1.printStackTrace()
                    }

                }
            }
        })
    }

    /**
     * Read by the add-players error path, which needs the team stored through setTeam.
     */
    fun getTeam(): Team? {
        return team
    }

    /**
     * Set selected team
     *
     * @param team
     */
    fun setTeam(team: Team) {
        this.team = team
    }

    /**
     * Sends the players' ids for the current team and, after the server answers, caches only the
     * mappings its reply allows; team must already be set.
     */
    private fun addPlayersToTeamList(playerList: ArrayList<Player>) {
        val idsArrayJson = JsonArray()
        for (i in playerList.indices) {
            idsArrayJson.add(playerList[i].pkPlayerId)
        }
        Logger.d("PLAYER IDS $idsArrayJson")
        val teamPlayerReq = AddPlayerToTeamRequest(idsArrayJson, team!!.pk_teamID.toString())

        ApiClient.enqueue("add_player_to_team", NorviRex.api.addPlayersToTeam(AppUtils.getUdid(activity), NorviRex.getApp().accessToken2, teamPlayerReq), object : ApiCallback {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                if (!isAdded) {
                    return
                }
                // On error, the add-myself route still navigates, the message is shown, and any
                // pending close goes ahead.
                if (errorResponse != null) {
                    Logger.d("err $errorResponse")
                    if (cbAddMySelf.isChecked && !closeAfterPlayersSaved) {
                        val team = getTeam()
                        navigateAfterTeamCreated(team!!)
                    }
                    if (activity != null)
                        activity?.showBottomSuccessBar(errorResponse.message)
                    closeIfPlayersSaved()
                    return
                }

                // The reply's message is shown, then not_added_players and already_added_players
                // decide which players are cached.
                val playerListJson = baseResponse!!.data as JsonObject
                Logger.d("JSON $playerListJson")
                try {
                    val responseJSON = JSONObject(playerListJson.toString())
                    if (activity != null)
                        activity?.showBottomErrorBarWithTitle("", responseJSON.optString("message"))

                    val notAddedJsonArray = responseJSON.optJSONArray("not_added_players")
                    val addedJsonArray = responseJSON.optJSONArray("already_added_players")

                    val filterList = ArrayList<Player>()

                    // If either array has entries, every player not listed in not_added_players is
                    // kept, and players in already_added_players are then added if not yet kept.
                    // For example, with players 5, 7 and 9, not_added [7] and already_added [7],
                    // players 5 and 9 are kept and 7 is added back.
                    if (notAddedJsonArray.length() > 0 || addedJsonArray.length() > 0) {
                        for (s in playerList.indices) {
                            var match = false
                            for (j in 0 until notAddedJsonArray.length()) {
                                val id = notAddedJsonArray.optInt(j)
                                if (id == playerList[s].pkPlayerId) {
                                    match = true
                                    break
                                }
                            }
                            if (!match)
                                filterList.add(playerList[s])
                        }
                    }
                    if (addedJsonArray.length() > 0) {
                        for (s in playerList.indices) {
                            var match = false
                            for (j in 0 until addedJsonArray.length()) {
                                val id = addedJsonArray.optInt(j)
                                if (id == playerList[s].pkPlayerId) {
                                    match = true
                                    break
                                }
                            }
                            if (match && !filterList.contains(playerList[s]))
                                filterList.add(playerList[s])
                        }
                    }

                    // With both arrays empty, every player is kept.
                    if (addedJsonArray.length() == 0 && notAddedJsonArray.length() == 0) {
                        filterList.addAll(playerList)
                    }

                    saveTeamPlayers(filterList)
                } catch (e1: JSONException) {
                    e1.printStackTrace()
                }
                // Runs even if parsing threw, so a pending close is not lost.
                closeIfPlayersSaved()

            }
        })
    }

    private fun closeIfPlayersSaved() {
        // The flag is cleared first, so the screen backs out only once for each player-list save.
        if (closeAfterPlayersSaved) {
            closeAfterPlayersSaved = false
            activity?.onBackPressed()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // A name that is exactly "XI", "11" or "Eleven" has those words stripped; any other name is used as typed
    private fun getTeamNameInput(): String {
        return if (etSearchName.text.toString().equals("XI", ignoreCase = true) || etSearchName.text.toString().equals("11", ignoreCase = true) || etSearchName.text.toString().equals("Eleven", ignoreCase = true)

                ) {
            etSearchName.text.toString().replace("XI", "", ignoreCase = true).replace("11", "", ignoreCase = true).replace("Eleven", "", ignoreCase = true)
        } else {

            etSearchName.text.toString()
        }

    }
}
