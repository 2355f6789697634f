/*
 * Builds a list of players, or of scorers when the host intent sets isAddScorer, and returns it to
 * the host activity. A number typed, picked from contacts or scanned is looked up on the server by
 * searchPlayerByMobile. A known profile goes into selectedPlayers. An unknown number becomes a row
 * in newPlayers, where the user types a name and can attach a cropped photo. Confirming a row runs
 * checkPlayerExists, then createPlayer or createUser, then uploadPlayerPhoto if there is a photo,
 * and the created player moves from newPlayers to selectedPlayers. selectedPosition and imagePath
 * carry the active row through these async callbacks, and btnAddAll returns selectedPlayers as
 * "player_list" only once newPlayers is empty.
 */
package app.norvirex.playerselect

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.common.tooltip.ToolTipManager
import app.core.common.tooltip.Tooltip.TabItem
import app.core.common.tooltip.Tooltip.ToolTipAnimation
import app.core.common.tooltip.Tooltip.ToolTipBuilder
import app.core.common.tooltip.Tooltip.ToolTipPosition
import app.core.common.tooltip.Tooltip.TooltipListener
import app.util.AppUtils
import app.util.AESUtils as CryptoUtils
import app.util.FeatureUtils
import app.core.media.ImageCropper
import app.core.media.ImagePicker
import app.search.AddPlayerListener
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.core.main.database.PlayerTable
import app.core.main.database.TeamPlayerTable
import com.orhanobut.logger.Logger
import butterknife.ButterKnife
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.EditText
import com.norvirex.norvirex.user.BarcodeScannerActivityKt
import com.norvirex.bermudaCricket.R
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.request.CheckPlayerExistRequest
import com.norvirex.norvirex.api.request.CreatePlayerRequest
import com.norvirex.norvirex.api.request.CreateUserRequest
import com.norvirex.norvirex.api.request.ProgressRequestBody
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.matches.AddNewPlayerAdapter
import com.norvirex.norvirex.matches.AddPlayerAdapter
import com.norvirex.norvirex.model.Country
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.model.TeamPlayerMapping
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.fragment_add_player.*
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.util.Calendar
import java.util.TimeZone

/**
 * The fragment is its own listener for clicks, upload progress, photo-picker and selection
 * callbacks, and tooltip events, so all of these callbacks land on this instance.
 */
class AddPlayerFragment : Fragment(), View.OnClickListener, ProgressRequestBody.UploadCallbacks, AddPlayerListener,
    AdapterView.OnItemSelectedListener, TooltipListener {

    /**
     * Set in onAttach by casting the host. Attaching to a host that does not implement
     * ActivityListener throws.
     */
    private var callbacks: ActivityListener? = null
    /**
     * Created on the first addPlayerToSelection and bound directly to selectedPlayers. Code that
     * changes that list only needs to call a notify method afterwards.
     */
    var playerAdapter: AddPlayerAdapter? = null
    /**
     * Created on the first addNewPlayer and bound to newPlayers. It is also used to look up a
     * row's views (name field, add button) by position.
     */
    var newPlayerAdapter: AddNewPlayerAdapter? = null
    /**
     * Read from the "team_name" extra in player mode, and again when scanning. Its pk_teamID goes
     * into the invite link, createPlayer and the local team mapping.
     */
    private var team: Team? = null
    private var imagePicker: ImagePicker? = null
    private var imageCropper: ImageCropper? = null
    /**
     * The file picked before cropping. It is cleared as soon as a crop result arrives, whatever
     * that result is.
     */
    private var selectedFile: File? = null
    /**
     * Read from the "isAddScorer" extra. It switches the texts, the new-row adapter mode and the
     * button labels. It also makes checkPlayerExists fall back to createUser instead of
     * createPlayer, and skips the local database writes when an existing player is confirmed.
     */
    private var addScorerMode = false
    /**
     * Taken from the "city_id" extra in scorer mode. createUser replaces a value of 0 or below
     * with the current user's city.
     */
    private var cityId = 0
    /**
     * Loaded once in initViews and applied to every tooltip.
     */
    private var typeface: Typeface? = null

    /**
     * Has no members. The host only has to declare it for onAttach to succeed.
     */
    interface ActivityListener

    /**
     * Players confirmed for the result. This list backs playerAdapter and is sent as "player_list"
     * by btnAddAll.
     */
    private val selectedPlayers = ArrayList<Player>()
    /**
     * Numbers with no server profile, each waiting for a name. While this list is non-empty,
     * btnAddAll shows a tooltip instead of finishing.
     */
    private val newPlayers = ArrayList<Player>()
    /**
     * Dial code sent with searches and stored on new rows. It starts as the current user's code,
     * or "+91" when there is no user, and normalizeNumber may switch it.
     */
    private var countryCode: String = ""
    /**
     * Path of the cropped photo for the row being created. A non-empty value makes the create
     * callbacks call uploadPlayerPhoto before moving the row.
     */
    private var imagePath: String? = ""
    /**
     * Upper bound for the number's length. It feeds the edit text's LengthFilter and
     * validatePhoneNumber, and stays at 10 until a country lookup replaces it.
     */
    private var mobileMaxLength = 10
    /**
     * Lower bound checked by validatePhoneNumber and isMobileLengthValid's caller path. It stays
     * at 10 until a country lookup replaces it.
     */
    private var mobileMinLength = 10
    /**
     * Falls back to 1 when there is no current user. createPlayer and createUser send it as a
     * string.
     */
    private var countryId = 1
    /**
     * Index in newPlayers of the row whose photo pick or create call is in progress. -1 means no
     * row, and removeNewPlayer returns early for negative values.
     */
    private var selectedPosition = -1

    /**
     * Filled in initViews in the same order as countries.
     */
    private var countryNames: ArrayList<String>? = ArrayList()
    /**
     * Loaded from the app database in initViews. normalizeNumber and isMobileLengthValid reload it
     * if it is null or empty.
     */
    private var countries: ArrayList<Country>? = ArrayList()

    /**
     * Only inflates and binds. View setup waits for onViewCreated, where the synthetic view
     * properties can resolve against the inflated layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_add_player, container, false)
        ButterKnife.bind(this, rootView)
        return rootView
    }

    /**
     * Fails attachment early if the host lacks ActivityListener, rather than at a later use of
     * callbacks.
     */
    override fun onAttach(activity: Context) {
        super.onAttach(activity)
        try {
            callbacks = activity as ActivityListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$activity must implement OnFragmentInteractionListener")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Because onViewCreated runs before this and creates the picker, the restore branch is the
     * usual path. Without a picker, both objects are created fresh and the saved state is not
     * applied.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (imagePicker != null)
            imagePicker?.onRestoreInstanceState(savedInstanceState)
        else {
            initImagePickers()
        }
        imageCropper?.onRestoreInstanceState(savedInstanceState)
    }

    override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
    }

    override fun onNothingSelected(parent: AdapterView<*>) {

    }

    /**
     * Invite, why-phone and add-from-contacts go through onClick. Find and the two lists get their
     * own listeners here.
     */
    private fun setupClickListeners() {
        btnInviteViaLink.setOnClickListener(this)
        txt_why_phone.setOnClickListener(this)
        btnAddFromContact.setOnClickListener(this)
        // fillNumberAndSearch triggers this same listener with callOnClick, so numbers picked from
        // contacts pass the same length check before the search.
        btnFind.setOnClickListener {
            if (validatePhoneNumber())
                searchPlayerByMobile()
        }

        // Handles the remove button on a selected player's row.
        rvPlayerList.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                if (view?.id == R.id.tvRemove) {
                    if (null != playerAdapter) {
                        selectedPlayers.removeAt(position)
                        // When the last player is removed, the whole section is hidden instead of
                        // animating the removal.
                        if (selectedPlayers.size == 0)
                            lnrPlayerListView.visibility = View.GONE
                        else
                            playerAdapter?.notifyItemRemoved(position)

                        // The label depends on the count (singular below 2), so it is refreshed
                        // after every removal.
                        updateAddAllButtonText()
                    }
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }
        })

        // Handles three child buttons on a new-player row: close, add and photo.
        rvNewPlayerList.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                if (view?.id == R.id.btnClose) {
                    removeNewPlayer(position)
                } else if (view?.id == R.id.btnAdd) {
                    // validateNewPlayerName shows its error on the row's input layout and returns
                    // false, so a failing name stops here with no request sent.
                    if (validateNewPlayerName(position)) {
                        val etPlayerName = newPlayerAdapter?.getViewByPosition(rvNewPlayerList, position, R.id.etPlayerName) as EditText
                        // Recorded before the async create chain, because the create and upload
                        // callbacks use it to remove this row later.
                        selectedPosition = position
                        // A cropped photo for this row is carried through imagePath, and
                        // uploadPlayerPhoto reads it after create. If the row has no image,
                        // imagePath is cleared.
                        if (newPlayers[position].imageUri != null && !AppUtils.isEmpty(newPlayers[position].imageUri.toString())) {
                            imagePath = newPlayers[position].imageUri?.path
                        } else {
                            imagePath = null
                        }
                        // Sends the dial code and mobile stored on the row when it was created,
                        // not the current field values, so later typing in edtNumber does not
                        // change this request.
                        checkPlayerExists(newPlayers[position].countryCode, newPlayers[position].mobile, etPlayerName.text.toString())
                        // The name was already converted to a String for the request, so clearing
                        // the field does not change what is sent.
                        etPlayerName.setText("")
                    }
                } else if (view?.id == R.id.imgVPlayerProfilePicture) {
                    // A fresh pick replaces any earlier photo path. The crop callback uses
                    // selectedPosition to put the new image URI on this row.
                    imagePath = null
                    openImagePicker()
                    selectedPosition = position
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }
        })

        // Finishes only when every new row has been created or closed. The result may be an empty
        // list if nothing was selected.
        btnAddAll.setOnClickListener {
            if (newPlayers.isEmpty()) {
                val intent = Intent()
                intent.putParcelableArrayListExtra("player_list", selectedPlayers)
                activity?.setResult(Activity.RESULT_OK, intent)
                activity?.finish()
            } else {
                scrollView.smoothScrollTo(0, rvNewPlayerList.top)
                // getViewByPosition returns null when row 0 is not laid out, and then no tooltip
                // is shown.
                val btnAdd = newPlayerAdapter?.getViewByPosition(rvNewPlayerList, 0, R.id.btnAdd)

                if (null != btnAdd)
                    showTooltip(btnAdd, getString(R.string.add_new_player_first, if (addScorerMode) "scorer" else "player"), 0)
            }
        }
    }

    /**
     * Reads the current user's country and the host intent's mode, fills the mode-specific texts,
     * sets the number length limits and gives both lists vertical layout managers.
     */
    private fun initViews() {
        // With no signed-in user, the defaults are "+91" and country id 1.
        countryCode = if (NorviRex.getApp().currentUser != null) NorviRex.getApp().currentUser.countryCode else "+91"
        countryId = NorviRex.getApp().currentUser?.countryId ?: 1
        addScorerMode = activity?.intent?.extras?.getBoolean("isAddScorer", false)
                ?: false

        // The font path comes from a string resource. activity!! relies on this running from
        // onViewCreated, while attached.
        typeface = Typeface.createFromAsset(activity!!.assets, getString(R.string.font_sourcesans_pro_regular))

        if (!addScorerMode) {
            tvAddContactNote.text = AppUtils.getStyledText(activity, R.string.add_player_from_contacts_or_link)
            tvNoteOne.text = AppUtils.getStyledText(activity, R.string.add_player_note, "player")
            tvNoteTwo.text = getString(R.string.add_more_player_note, "players")

            team = activity?.intent?.getParcelableExtra("team_name")
            btnFind.text = AppUtils.getStyledText(activity, R.string.find)

        } else {
            tvAddContactNote.text = AppUtils.getStyledText(activity, R.string.note_add_player_from_contacts, getString(R.string.scorer_title))
            cityId = activity?.intent?.getIntExtra("city_id", 0) ?: 0
            tvNoteOne.text = AppUtils.getStyledText(activity, R.string.add_player_note, getString(R.string.scorer_title))
            tvNoteTwo.text = getString(R.string.add_more_player_note, "scorers")
            tvWeWillSendSms.text = getString(R.string.sms_msg)

            btnFind.text = AppUtils.getStyledText(activity, R.string.find)
        }

        edtNumber.setHint(AppUtils.getStyledText(activity, R.string.valid_mobile_number))


        countries = NorviRex.getApp().database.countries
        countries?.size
        countryNames = ArrayList()
        // countryNames ends up parallel to countries, index for index.
        for (i in 0 until countries!!.size) {
            countryNames?.add(countries!![i].countryName)

            if (countries!![i].pk_CountryId == countryId) {
            }
        }

        // If no country row matches countryId, both bounds keep their defaults of 10.
        val country = NorviRex.getApp().database.getCountryById(countryId)
        if (country != null) {
            mobileMaxLength = country.mobileMaxLength
            mobileMinLength = country.mobileMinLength
        }
        // The input cap follows the user's country. fillNumberAndSearch refreshes this filter
        // after normalizeNumber changes the limits.
        edtNumber.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(mobileMaxLength))

        val linearLayoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        rvPlayerList.layoutManager = linearLayoutManager

        rvNewPlayerList.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        // Stays hidden until addPlayerToSelection shows it for the first selected player.
        lnrPlayerListView.visibility = View.GONE

    }

    /**
     * Reached only once CAMERA is granted, either directly from checkCameraPermission or from
     * onRequestPermissionsResult.
     */
    private fun openCamera() {
        imagePicker?.setImageSize(1000, 1000)
        imagePicker?.startCamera(this)
    }

    /**
     * The dialog gets this fragment as its listener. onCameraClicked and bindImagePicker are the
     * fragment's entry points to the camera and the gallery.
     */
    override fun openImagePicker() {
        AppUtils.showSelectPhotoDialog(activity, this, false, getString(R.string.title_select_photo))
    }

    /**
     * Opens the gallery with the same 1000 by 1000 size request as the camera.
     */
    override fun bindImagePicker() {
        imagePicker?.setImageSize(1000, 1000)
        imagePicker?.startGallery(this)
    }

    /**
     * Wires the two stages. The picker hands a file path to onSuccess, which starts the cropper,
     * and the cropper's callback stores the resulting URI on newPlayers[selectedPosition]. Both
     * objects need this fragment for their activity results and saved state.
     */
    private fun initImagePickers() {
        imagePicker = ImagePicker(activity)
        imagePicker?.setListener(object : ImagePicker.ImagePickListener {
            override fun onFailure() {
                FeatureUtils.showBottomSuccessBar(activity, "select image file error")
            }

            override fun onSuccess(file: String) {
                if (!TextUtils.isEmpty(file)) {
                    selectedFile = File(file)

                    Logger.d("mCurrentSelectFile ", "- " + selectedFile)
                    // Output is an 800 by 800 square with scaling allowed, so every stored player
                    // photo has a 1:1 ratio.
                    imageCropper?.setOutputSize(800, 800)
                    imageCropper?.setAspectRatio(1, 1)
                    imageCropper?.setScaleEnabled(true)
                    imageCropper?.crop(selectedFile)
                } else
                    FeatureUtils.showBottomSuccessBar(activity, "select image file error")
            }
        })

        imageCropper = ImageCropper(this)
        imageCropper?.setCallback(object : ImageCropper.CropCallback {
            override fun onCropResult(result: ImageCropper.CropResult?, src: File?, dst: File?, uri: Uri?) {
                selectedFile = null
                if (result == ImageCropper.CropResult.success) {
                    if (uri != null && !AppUtils.isEmpty(uri.toString())) {
                        // Stores the URI only while selectedPosition is below the list size. For
                        // example, a row closed during cropping, leaving one row with
                        // selectedPosition 1, gets no image.
                        if (selectedPosition < newPlayers.size && newPlayers.size > 0) {
                            newPlayers[selectedPosition].imageUri = uri
                            newPlayerAdapter?.notifyDataSetChanged()
                        }
                    }
                } else if (result == ImageCropper.CropResult.error_illegal_input_file) {
                    FeatureUtils.showBottomSuccessBar(activity, "input file error")
                } else if (result == ImageCropper.CropResult.error_illegal_out_file) {
                    FeatureUtils.showBottomSuccessBar(activity, "output file error")
                }
            }
        })
    }

    /**
     * Chooses between singular and plural labels. For example, 0 or 1 selected players in player
     * mode gives add_in_team, and 2 or more gives add_them_in_team.
     */
    private fun updateAddAllButtonText() {
        if (addScorerMode) {
            if (selectedPlayers.size < 2) {
                btnAddAll.text = getString(R.string.add_scorer_title)
            } else {
                btnAddAll.text = getString(R.string.add_scorers_title)
            }
        } else {
            if (selectedPlayers.size < 2) {
                btnAddAll.text = getString(R.string.add_in_team)
            } else {
                btnAddAll.text = getString(R.string.add_them_in_team)
            }
        }
    }

    /**
     * Does nothing when the player is null or the fragment has no activity. Otherwise it appends
     * the player, shows the section, creates or refreshes the adapter, clears the number field and
     * updates the button label.
     */
    private fun addPlayerToSelection(player: Player?) {
        if (player != null && activity != null) {
            // contains relies on Player.equals. A repeated player is not appended again, but the
            // field is still cleared and the section shown.
            if (!selectedPlayers.contains(player)) {
                selectedPlayers.add(player)
            }

            lnrPlayerListView.visibility = View.VISIBLE
            if (null == playerAdapter) {
                playerAdapter = AddPlayerAdapter(R.layout.raw_add_player_list_item, selectedPlayers)
                rvPlayerList.visibility = View.VISIBLE
                rvPlayerList.adapter = playerAdapter
            } else {
                playerAdapter?.notifyDataSetChanged()
            }

            edtNumber.setText("")

            updateAddAllButtonText()
        }
    }

    /**
     * Appends an unknown number as a row that still needs a name. The adapter is built with
     * addScorerMode so the row matches the current mode.
     */
    private fun addNewPlayer(player: Player?) {
        if (player == null)
            return

        newPlayers.add(player)
        rvNewPlayerList.visibility = View.VISIBLE
        if (null == newPlayerAdapter) {
            newPlayerAdapter = AddNewPlayerAdapter(R.layout.raw_add_new_player_list_item, newPlayers, addScorerMode)
            rvNewPlayerList.adapter = newPlayerAdapter
        } else {
            newPlayerAdapter?.notifyDataSetChanged()
        }

        edtNumber.setText("")
    }

    /**
     * Callers pass selectedPosition, which may be -1. The negative check and the adapter null
     * check make this a no-op in those cases.
     */
    private fun removeNewPlayer(position: Int) {
        if (position < 0) {
            return
        }
        if (null != newPlayerAdapter) {
            newPlayers.removeAt(position)
            // Emptying the list hides the new-player list entirely, which matches the check in
            // btnAddAll.
            if (newPlayers.size == 0)
                rvNewPlayerList.visibility = View.GONE
            else
                newPlayerAdapter?.notifyItemRemoved(position)
        }
    }

    /**
     * Clicks that arrive after detach are ignored, since every branch needs the activity or
     * resources.
     */
    override fun onClick(v: View) {
        if (!isAdded) {
            return
        }

        when (v.id) {
            R.id.btnInviteViaLink -> {

                // Any exception during encryption leaves an empty token in the link rather than
                // cancelling the share.
                val encryptedText = try {
                    CryptoUtils.encrypt(team?.pk_teamID.toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
                // Date.getTime is epoch milliseconds, so the GMT calendar gives the same value as
                // any other time zone would.
                val timeStamp: Long = Calendar.getInstance(TimeZone.getTimeZone("GMT")).time.time

                Logger.d("encypt str $encryptedText")
                Logger.d("timeStamp str $timeStamp")
                // The invite text embeds the team name and a link built from the encrypted team id
                // and the timestamp.
                val message = getString(R.string.invite_in_team_msg, team?.name, "https://sportsapp.example/invite-team/$encryptedText/$timeStamp")
                // The share sheet is configured only through its argument bundle: plain-text type,
                // title, message and labels for the shared content.
                val sheet = ShareBottomSheetFragment.newInstance(null)
                val args = Bundle()
                args.putString("extra_share_type", "text/plain")
                args.putString("dialog_title", "Share via")
                args.putString("extra_share_text", message)
                args.putBoolean("extra_is_share", true)
                args.putString("extra_share_content_type", "Team Invitation")
                args.putString("extra_share_content_name", team?.name)
                sheet.arguments = args
                sheet.show(activity!!.supportFragmentManager, sheet.tag)
            }
            R.id.txt_why_phone -> {
                showWhyPhoneDialog()
            }
            R.id.btnAddFromContact -> {
                checkContactsPermission()
            }
            // Opens the scanner in "addPlayer" mode, passing the team when the host intent carries
            // one. The scan result comes back under REQUEST_SCAN_CODE.
            R.id.btnScanCode -> {
                val intentBarcode = Intent(activity, BarcodeScannerActivityKt::class.java)
                intentBarcode.putExtra("barcodeScanType", "addPlayer")
                if (activity?.intent != null && activity!!.intent.hasExtra("team_name")) {
                    team = activity!!.intent.getParcelableExtra("team_name")
                    intentBarcode.putExtra("team_name", team as android.os.Parcelable?)
                }
                startActivityForResult(intentBarcode, REQUEST_SCAN_CODE)
                activity?.overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out)
            }
        }
    }

    /**
     * On M and above without READ_CONTACTS, an explanatory dialog appears first, and its action
     * button requests the permission. The outcome continues in onRequestPermissionsResult. Below
     * M, permissions are granted at install, so the contact picker opens directly.
     */
    private fun checkContactsPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val cameraPermissionCheck = ContextCompat.checkSelfPermission(activity!!, Manifest.permission.READ_CONTACTS)
            if (cameraPermissionCheck != PackageManager.PERMISSION_GRANTED) {
                val permissionListener = View.OnClickListener { v ->
                    if (v.id == R.id.btnAction) {
                        // The dialog can be clicked after the fragment detaches.
                        // Fragment.requestPermissions throws when the fragment is not attached, so
                        // the click returns early instead.
                        if (!isAdded) {
                            return@OnClickListener
                        }
                        requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS),
                                REQUEST_CONTACTS_PERMISSION)

                    }
                }

                AppUtils.showPermissionDialog(activity, R.drawable.contact_graphic,
                        getString(R.string.permission_title), getString(R.string.contact_permission_msg),
                        getString(R.string.im_ok), getString(R.string.not_now), permissionListener, false)
            } else {
                pickContact()
            }
        } else {
            pickContact()
        }
    }

    /**
     * checkSelfPermission reports granted below M, so on those versions this goes straight to
     * openCamera.
     */
    private fun checkCameraPermission() {
        val cameraPermissionCheck = ContextCompat.checkSelfPermission(activity!!, Manifest.permission.CAMERA)

        if (cameraPermissionCheck != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission()
        } else {
            openCamera()
        }
    }

    /**
     * The phone_v2 directory type makes the picker return a phone data row. The query in
     * onActivityResult reads that row's data1, display_name and _id columns. Any exception, such
     * as no activity to handle the intent, is printed and dropped.
     */
    private fun pickContact() {
        try {
            val contactUri = Uri.parse("content://contacts")
            val pickContactIntent = Intent(Intent.ACTION_PICK, contactUri)
            pickContactIntent.type = "vnd.android.cursor.dir/phone_v2" // Show user only contacts w/ phone numbers
            startActivityForResult(pickContactIntent, REQUEST_PICK_CONTACT)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only RESULT_OK is handled. A scan result is forwarded, a contact result is parsed, and any
     * other request code goes to the picker and cropper.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_SCAN_CODE) {

                // A scanned player skips selectedPlayers entirely: the scanner's own intent, plus
                // from_search=true, becomes the host's result and the host finishes.
                if (data != null && data.hasExtra("Selected Player")) {
                    val objPlayer = data.extras?.getParcelable<Player>("Selected Player")
                    if (objPlayer != null) {
                        data.putExtra("from_search", true)
                        activity?.setResult(Activity.RESULT_OK, data)
                        activity?.finish()
                    }
                }
            } else if (requestCode == REQUEST_PICK_CONTACT) {
                val contactUri: Uri? = data?.data
                Logger.d("Uri $contactUri")
                val projection = arrayOf("data1", "display_name", "_id")
                val cursor: Cursor? = if (contactUri != null)
                    activity?.contentResolver?.query(contactUri, projection, null, null, null)
                else
                    null

                if (cursor != null && cursor.count > 0) {
                    cursor.moveToFirst()
                    // Strips spaces, dashes and parentheses, so "+1 (441) 555-0123" becomes
                    // "+14415550123" before the dial-code checks.
                    val rawContactPhoneNumber = cursor.getString(cursor.getColumnIndex("data1"))
                            .trim { it <= ' ' }
                            .replace(" ", "")
                            .replace("-", "")
                            .replace("(", "")
                            .replace(")", "")

                    // Validation runs before normalizeNumber because normalizeNumber changes
                    // countryCode, countryId and the length limits as a side effect.
                    if (isMobileLengthValid(rawContactPhoneNumber)) {
                        val contactPhoneNumber = normalizeNumber(rawContactPhoneNumber)

                        val contactName = cursor.getString(cursor.getColumnIndex("display_name")).trim { it <= ' ' }
                        val contactId = cursor.getString(cursor.getColumnIndex("_id"))

                        Logger.d("contactId $contactId")

                        fillNumberAndSearch(contactName, contactPhoneNumber)
                    } else {
                        FeatureUtils.showBottomSuccessBar(activity, getString(R.string.error_phone_number_not_valid))
                    }
                }
                // Closed on every path, including when the cursor is empty.
                cursor?.close()

            } else {
                Logger.d("call ", "on ac")

                // Each of the two objects is expected to act only on its own request codes. If the
                // picker does not exist yet, both are created and this particular result is not
                // delivered to them.
                if (imagePicker != null) {
                    imagePicker?.onActivityResult(requestCode, resultCode, data)
                    imageCropper?.onActivityResult(requestCode, resultCode, data)
                } else {
                    initImagePickers()
                }


            }
        }
    }

    /**
     * Removes the first matching dial code, in list order, and then one leading zero. For example,
     * with a "+44" row present, "+447700900123" returns "7700900123" and switches countryCode to
     * "+44". "07700900123" matches no code, so it returns "7700900123" and the current user's
     * country is kept.
     */
    fun normalizeNumber(phoneNumber: String): String {

        var phoneNumber = phoneNumber
        // The country list is reloaded here when empty, so this method also works when called
        // before initViews.
        if (countries == null || countries!!.size == 0) {
            countries = NorviRex.getApp().database.countries
        }
        // Each picked number starts from the user's country, so an earlier contact's country
        // does not stay for a number without a dial code.
        countryCode = if (NorviRex.getApp().currentUser != null) NorviRex.getApp().currentUser.countryCode else "+91"
        countryId = NorviRex.getApp().currentUser?.countryId ?: 1
        NorviRex.getApp().database.getCountryById(countryId)?.let {
            mobileMaxLength = it.mobileMaxLength
            mobileMinLength = it.mobileMinLength
        }

        for (i in 0 until countries!!.size) {

            val queryContactCountryCode = countries!![i].countryCode
            if (phoneNumber.startsWith(queryContactCountryCode)) {
                phoneNumber = phoneNumber.replace(queryContactCountryCode, "")
                // This switches countryCode, countryId and both length limits to the matched
                // country as a side effect, so a later createPlayer or createUser sends this
                // country's id rather than the current user's.
                countryCode = queryContactCountryCode
                countryId = countries!![i].pk_CountryId
                mobileMaxLength = countries!![i].mobileMaxLength
                mobileMinLength = countries!![i].mobileMinLength
                break
            }

        }


        // Only a single zero is removed, so "0077" becomes "077".
        if (phoneNumber.startsWith("0")) {
            phoneNumber = phoneNumber.substring(1)
        }

        return phoneNumber
    }

    /**
     * Checks the number against the first country whose dial code prefixes it. A number with no
     * recognised code returns true and is left for validatePhoneNumber. For example, with "+91"
     * limited to 10 digits, "+919876543210" leaves 10 digits and passes, while "+91987654321"
     * leaves 9 and fails.
     */
    private fun isMobileLengthValid(phoneNo: String): Boolean {

        var queryContactCountryCode: String

        if (countries == null || countries!!.size == 0) {
            countries = NorviRex.getApp().database.countries
        }

        var phoneNo = phoneNo
        for (i in 0 until countries!!.size) {

            queryContactCountryCode = countries!![i].countryCode
            if (phoneNo.startsWith(queryContactCountryCode)) {
                phoneNo = phoneNo.replace(queryContactCountryCode, "")
                if (phoneNo.trim { it <= ' ' }.length > countries!![i].mobileMaxLength) {
                    return false
                } else {
                    return phoneNo.trim { it <= ' ' }.length >= countries!![i].mobileMinLength
                }
            }
        }
        return true
    }

    /**
     * The length filter is reset before setText because TextView applies input filters to set
     * text. Without it, the old maximum could cut a number from a country with a longer limit.
     * callOnClick then runs btnFind's listener, which validates and searches.
     */
    fun fillNumberAndSearch(contactName: String, contactPhoneNumber: String) {
        AppUtils.isEmpty(contactName)
        edtNumber.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(mobileMaxLength))
        edtNumber.setText(contactPhoneNumber)

        btnFind.visibility = View.VISIBLE
        btnFind.callOnClick()
    }

    /**
     * Sends the current countryCode with the trimmed field text. Any error response is treated as
     * "no profile", and the number becomes a new row. A parsed profile goes straight into the
     * selection.
     */
    private fun searchPlayerByMobile() {
        val pDialog = AppUtils.showProgress(activity, true)
        ApiClient.call("getPlayerProfileByMobile", NorviRex.apiClient.getPlayerProfileByMobile(AppUtils.getDeviceId(activity), NorviRex.getApp().accessToken2,
                countryCode, edtNumber.text.toString().trim { it <= ' ' }), object : ApiCallback {
            override fun onApiResponse(mError: ErrorResponse?, mAzErrorResponse: BaseResponse?) {
                // The result is dropped if the fragment was detached while the call was running.
                // The progress dialog is dismissed first either way.
                AppUtils.dismissProgress(pDialog)
                if (!isAdded) return
                if (mError != null) {
                    Logger.d("getPlayerProfileByMobile err $mError")
                    // The new row keeps the field's text and the dial code at this moment.
                    // Confirming the row later sends these stored values.
                    val player = Player()
                    player.mobile = edtNumber.text.toString()
                    player.countryCode = countryCode
                    addNewPlayer(player)
                    return
                }
                val jsonObject = mAzErrorResponse?.jsonObject
                Logger.d("getPlayerProfileByMobile JSON $jsonObject")
                if (jsonObject != null) {
                    try {
                        // Parse failures are printed and swallowed, so nothing is added and no
                        // message is shown.
                        val objPlayer = Player(jsonObject, true)
                        addPlayerToSelection(objPlayer)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }

            }
        })
    }

    /**
     * An error response is taken to mean no match, and the code moves on to create the player or
     * user with the same values. A match shows a confirmation dialog instead. Confirming it moves
     * the row to the selection and, in player mode, also writes the player and team mapping to the
     * local database.
     */
    private fun checkPlayerExists(countryCode: String?, mobile: String?, name: String?) {
        val request = CheckPlayerExistRequest(countryCode, mobile, name)
        val pDialog = AppUtils.showProgress(activity, true)
        ApiClient.call("check_player_exist", NorviRex.apiClient.checkPlayerExist(AppUtils.getDeviceId(activity), NorviRex.getApp().accessToken2, request), object : ApiCallback {
            override fun onApiResponse(mError: ErrorResponse?, mAzErrorResponse: BaseResponse?) {
                AppUtils.dismissProgress(pDialog)
                if (mError != null) {
                    Logger.d("err $mError")
                    if (addScorerMode) {
                        createUser(countryCode, mobile, name)
                    } else
                        createPlayer(countryCode, mobile, name)
                    return
                }
                val jsonObject = mAzErrorResponse?.jsonObject
                Logger.d("JSON $jsonObject")
                if (jsonObject != null) {
                    try {
                        val objPlayer = Player(jsonObject, true)
                        val warningMsg: String
                        val warningTitle: String
                        if (addScorerMode) {
                            warningMsg = getString(R.string.already_exists_scorer_msg,
                                    objPlayer.mobile, objPlayer.name, objPlayer.name)
                            warningTitle = getString(R.string.already_exists_scorer_title)
                        } else {
                            warningMsg = getString(R.string.already_exists_player_msg,
                                    objPlayer.name, objPlayer.mobile)
                            warningTitle = getString(R.string.already_exists_player_title)
                        }
                        val listener = View.OnClickListener { v ->
                            if (v.id == R.id.btnAction) {
                                if (!addScorerMode) {
                                    NorviRex.getApp().database.insertOrUpdate(PlayerTable.TABLE, arrayOf(objPlayer.contentValue))

                                    // The third value is 1 when the found player is the signed-in
                                    // user, otherwise 0. A missing team maps to team id 0.
                                    val objTeamPlayerMapping = TeamPlayerMapping(team?.pk_teamID ?: 0, objPlayer.pkPlayerId,
                                            if (NorviRex.getApp().currentUser!!.userId == objPlayer.pkPlayerId) 1 else 0, objPlayer.playerSkill)
                                    NorviRex.getApp().database.insertOrUpdate(TeamPlayerTable.TABLE, arrayOf(objTeamPlayerMapping.contentValue))
                                }
                                removeNewPlayer(selectedPosition)
                                addPlayerToSelection(objPlayer)
                            }
                        }

                        // The listener reacts only to btnAction. Cancelling leaves the row in
                        // newPlayers so the user can change it.
                        AppUtils.showConfirmDialog(activity, warningTitle, warningMsg, "",
                                true, 3, getString(R.string.btn_warning),
                                getString(R.string.btn_cancel), listener, false)


                    } catch (e: JSONException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
        })
    }

    /**
     * Sends the row's dial code, mobile and name together with the fragment's countryId and a city
     * id.
     */
    private fun createUser(countryCode: String?, mobile: String?, name: String?) {
        if (cityId <= 0)
            cityId = NorviRex.getApp().currentUser!!.cityId
        val request = CreateUserRequest(countryCode, countryId.toString(), mobile, name, cityId.toString())
        val pDialog = AppUtils.showProgress(activity, true)
        ApiClient.call("create_user", NorviRex.apiClient.createUser(AppUtils.getDeviceId(activity), NorviRex.getApp().accessToken2, request), object : ApiCallback {
            override fun onApiResponse(mError: ErrorResponse?, mAzErrorResponse: BaseResponse?) {
                AppUtils.dismissProgress(pDialog)
                if (mError != null) {
                    Logger.d("err $mError")
                    FeatureUtils.showBottomSuccessBar(activity, mError.message)
                    return
                }
                val jsonObject = mAzErrorResponse?.jsonObject
                Logger.d("JSON $jsonObject")
                if (jsonObject != null) {
                    try {
                        val objPlayer = Player(jsonObject, true)
                        // When there is a photo, uploadPlayerPhoto takes over moving the row.
                        // Either way, the row leaves newPlayers once the create succeeds.
                        if (!AppUtils.isEmpty(imagePath)) {
                            uploadPlayerPhoto(objPlayer)
                        } else {
                            removeNewPlayer(selectedPosition)
                            addPlayerToSelection(objPlayer)
                        }


                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            }
        })
    }

    /**
     * The team id is sent as a string built from team. On success the player and the team mapping
     * are saved locally before the row is moved, in the same way as a confirmed existing player.
     */
    private fun createPlayer(countryCode: String?, mobile: String?, name: String?) {
        val request = CreatePlayerRequest(countryCode, countryId.toString(), mobile, name, team?.pk_teamID.toString())
        val pDialog = AppUtils.showProgress(activity, true)
        ApiClient.call("create_player", NorviRex.apiClient.createPlayer(AppUtils.getDeviceId(activity), NorviRex.getApp().accessToken2, request), object : ApiCallback {
            override fun onApiResponse(mError: ErrorResponse?, mAzErrorResponse: BaseResponse?) {
                AppUtils.dismissProgress(pDialog)
                if (mError != null) {
                    Logger.d("err $mError")
                    FeatureUtils.showBottomSuccessBar(activity, mError.message)
                    return
                }
                val jsonObject = mAzErrorResponse?.jsonObject
                Logger.d("JSON $jsonObject")
                if (jsonObject != null) {
                    try {
                        val objPlayer = Player(jsonObject, true)
                        NorviRex.getApp().database.insertOrUpdate(PlayerTable.TABLE, arrayOf(objPlayer.contentValue))

                        // 1 marks the mapping for the signed-in user, otherwise 0. A missing team
                        // maps to team id 0.
                        val objTeamPlayerMapping = TeamPlayerMapping(team?.pk_teamID ?: 0, objPlayer.pkPlayerId,
                                if (NorviRex.getApp().currentUser!!.userId == objPlayer.pkPlayerId) 1 else 0, objPlayer.playerSkill)
                        NorviRex.getApp().database.insertOrUpdate(TeamPlayerTable.TABLE, arrayOf(objTeamPlayerMapping.contentValue))

                        if (!AppUtils.isEmpty(imagePath)) {
                            uploadPlayerPhoto(objPlayer)
                        } else {
                            removeNewPlayer(selectedPosition)
                            addPlayerToSelection(objPlayer)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            }
        })
    }

    /**
     * Uploads the file at imagePath as a multipart part for the new player's id, with every other
     * media field null. The returned "url" becomes player.photo, and then the row moves to the
     * selection.
     */
    private fun uploadPlayerPhoto(player: Player) {
        val requestBodyFile = ProgressRequestBody.createMultipartBodyPart(File(imagePath!!), null)

        val pDialog = AppUtils.showProgress(activity, true)

        // Guest users upload without an access token
        val accessToken = if (!NorviRex.getApp().isGuestUser) NorviRex.getApp().accessToken2 else null

        ApiClient.call("upload_media", NorviRex.apiClient.uploadMedia(AppUtils.getDeviceId(activity), accessToken, player.pkPlayerId, null, null,
                null, null, null, null, null,
                null, null, null, null, requestBodyFile), object : ApiCallback {
            override fun onApiResponse(mErrorResponse: ErrorResponse?, baseResponse: BaseResponse?) {

                AppUtils.dismissProgress(pDialog)
                if (mErrorResponse != null) {
                    Logger.d("err $mErrorResponse")
                    FeatureUtils.showBottomSuccessBar(activity, mErrorResponse.message)
                    return
                }
                // The Gson object is reparsed with org.json. optString returns an empty string
                // when "url" is absent.
                val jsonObject = baseResponse?.data as JsonObject
                Logger.d("JSON $jsonObject")
                try {
                    val jsonObjectData = JSONObject(jsonObject.toString())
                    player.photo = jsonObjectData.optString("url")
                    removeNewPlayer(selectedPosition)
                    addPlayerToSelection(player)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
        })
    }


    override fun onProgressUpdate(percentage: Int) {

    }

    override fun onPickerCancelled() {

    }

    /**
     * Camera access goes through the permission check every time.
     */
    override fun onCameraClicked() {
        checkCameraPermission()
    }

    override fun onPickerReset() {

    }

    /**
     * Anchors tooltip 101 below the view, with an overlay, an arrow and the fragment's typeface.
     * delay is passed to the entry animation, and this fragment receives the tooltip callbacks.
     */
    fun showTooltip(view: View, msg: String, delay: Long) {
        val builder = ToolTipBuilder(101)
        builder.setStyle(R.style.ToolTipLayout)
        builder.setAnchor(view, ToolTipPosition.BOTTOM)
        builder.setAnimation(ToolTipAnimation.DEFAULT, delay)
        builder.setArrowEnabled(true)
        builder.setText(msg)
        builder.setCallback(this)
        builder.setFloatingAnimation(false)
        builder.setOverlay(true)
        builder.setTypeface(typeface)
        builder.build()

        ToolTipManager.make(activity!!, builder).show()
    }

    override fun onTooltipShown(tabItem: TabItem?, shouldClosePrevious: Boolean, animated: Boolean) {

    }

    override fun onTooltipHidden(tabItem: TabItem?) {

    }

    override fun onTooltipDismissed(tabItem: TabItem?) {

    }

    override fun onTooltipClicked(tabItem: TabItem?) {

    }

    /**
     * Returns true when there is no adapter, because there is then no row to read. Otherwise it
     * reads the row's name field: blank text after trimming and names rejected by
     * AppUtils.isValidName each set their own error on the row's input layout.
     */
    private fun validateNewPlayerName(position: Int): Boolean {
        AppUtils.hideKeyboard(activity)
        if (newPlayerAdapter == null) {
            return true
        }
        val etPlayerName = newPlayerAdapter?.getViewByPosition(rvNewPlayerList, position, R.id.etPlayerName) as EditText
        val ilName = newPlayerAdapter?.getViewByPosition(rvNewPlayerList, position, R.id.ilName) as TextInputLayout

        if (TextUtils.isEmpty(etPlayerName.text.toString().trim { it <= ' ' })) {
            ilName.error = getString(R.string.error_please_enter_name)
            etPlayerName.requestFocus()
            return false
        } else if (!AppUtils.isValidName(etPlayerName.text.toString().trim { it <= ' ' })) {
            ilName.error = getString(R.string.error_please_valid_name)
            etPlayerName.requestFocus()
            return false
        }

        return true
    }

    /**
     * Checks that the trimmed field length lies within the current country's bounds. For example,
     * with bounds of 10 and 10, "98765" is rejected and focus returns to the field.
     */
    private fun validatePhoneNumber(): Boolean {
        AppUtils.hideSoftKeyboard(activity, edtNumber)

        if (!AppUtils.hasValue(edtNumber)) {
            FeatureUtils.showBottomSuccessBar(activity, getString(R.string.error_enter_full_phone_number))
            return false
        } else if (edtNumber.text.toString().trim { it <= ' ' }.length > mobileMaxLength || edtNumber.text.toString().trim { it <= ' ' }.length < mobileMinLength) {
            edtNumber.requestFocus()
            FeatureUtils.showBottomSuccessBar(activity, getString(R.string.error_enter_valid__phone_number))
            return false
        }

        return true
    }

    /**
     * initViews must run first because it sets addScorerMode, the typeface and the layout managers
     * that the pickers and listeners rely on. The pickers exist before any photo tap can reach
     * them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        initImagePickers()
        setupClickListeners()
    }

    /**
     * Saves picker and cropper state so an in-progress pick or crop can resume after recreation in
     * onViewStateRestored.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (imagePicker != null) {
            imagePicker?.onSaveInstanceState(outState)
            imageCropper?.onSaveInstanceState(outState)
        }
    }

    /**
     * The explanatory dialog's action button issues the actual request, which is answered in
     * onRequestPermissionsResult under REQUEST_CAMERA_PERMISSION.
     */
    private fun requestCameraPermission() {
        val permissionListener = View.OnClickListener { v ->
            if (v.id == R.id.btnAction) {
                requestPermissions(arrayOf(Manifest.permission.CAMERA),
                        REQUEST_CAMERA_PERMISSION)
            }
        }

        AppUtils.showPermissionDialog(activity, R.drawable.camera_graphic,
                getString(R.string.permission_title), getString(R.string.camera_permission_msg),
                getString(R.string.im_ok), getString(R.string.not_now), permissionListener, false)
    }

    /**
     * Camera access needs exactly one granted result, and contacts access needs a granted first
     * result. Any other code is forwarded to the picker.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera()
            } else {
                FeatureUtils.showBottomSuccessBar(activity, "You need to grant camera permission to use camera")
            }
        } else if (requestCode == REQUEST_CONTACTS_PERMISSION) {
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickContact()
            } else {
                FeatureUtils.showBottomSuccessBar(activity, "You need to grant contacts permission to pick contacts")

            }
        } else {
            if (imagePicker != null)
                imagePicker?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    fun focusNumberField(intent: Intent?) {
        // Only moves focus to the number field.
        edtNumber?.requestFocus()
    }

    /**
     * Cancels by the same tag strings that were passed to ApiClient.call, so renaming a tag in one
     * place requires renaming it in the other.
     */
    override fun onStop() {
        ApiClient.cancel("upload_media")
        ApiClient.cancel("check_player_exist")
        ApiClient.cancel("create_player")
        ApiClient.cancel("create_user")
        super.onStop()
    }

    /**
     * Closes the dialog only for the positive button.
     */
    object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                dialog.dismiss()
            }
        }
    }

    /**
     * The empty string is the negative-button label passed to AppUtils.showAlertDialog.
     */
    private fun showWhyPhoneDialog() {
        AppUtils.showAlertDialog(activity, "Why phone number?", getString(R.string.why_need_user_number), "OK", "",
                DismissClickListener, true)
    }

    /**
     * These request codes are distinct, which lets onActivityResult and onRequestPermissionsResult
     * tell the flows apart. Codes not listed here are passed to the image picker, so a new code
     * must not clash with the picker's.
     */
    companion object {
        const val REQUEST_SCAN_CODE = 5
        const val REQUEST_CAMERA_PERMISSION = 23
        const val REQUEST_CONTACTS_PERMISSION = 12
        const val REQUEST_PICK_CONTACT = 15
    }
}
