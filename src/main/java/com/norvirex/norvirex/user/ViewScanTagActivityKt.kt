/*
 * Shows a QR scan tag for the current user, a team or a tournament, and lets the user save it to
 * external storage or share it as an image. onCreate reads the tag kind from the intent, fills in
 * the title, subtitle, picture and QR code, and then wires up the buttons. Save and share both set
 * saveMode, hide the controls and go through checkStoragePermission. That method calls
 * performSaveOrShare either at once or after the permission prompt, by way of
 * onRequestPermissionsResult. performSaveOrShare draws the tag layout to a bitmap through
 * captureScanTag and either writes it to a file or hands it to a share sheet.
 */
package com.norvirex.norvirex.user

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.RelativeLayout

import com.norvirex.android.view.PullDownLayout
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.model.TournamentModel

import app.util.AppUtils
import app.util.FeatureUtils

import java.io.File
import java.io.FileOutputStream
import java.util.Locale

import kotlinx.android.synthetic.main.activity_view_scan_tag.*

import net.glxn.qrgen.android.QRCode
import androidx.core.content.ContextCompat

class ViewScanTagActivityKt : BaseActivity() {

    /**
     * Tag kind, which picks the branch in loadScanTagData and the share text; it stays "player"
     * when the intent has no barcodeScanType extra.
     */
    private var scanType = "player"
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult to
     * resume the pending save or share.
     */
    val PERMISSION_REQUEST_WRITE_STORAGE = 102
    /**
     * Set by the save and share buttons before the permission check, because performSaveOrShare
     * may run later from the permission callback and reads the choice from here.
     */
    private var saveMode = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the requested orientation is in place before the base
        // activity sets up its window.
        lockOrientation()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_scan_tag)
        loadScanTagData()
        initClickListeners()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            PERMISSION_REQUEST_WRITE_STORAGE -> {

                // Re-checks the permission itself rather than reading grantResults; on denial the
                // hidden controls are shown again so the screen stays usable.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    performSaveOrShare()
                } else {
                    showScanControls(true)
                    FeatureUtils.showBottomSuccessBar(this, getString(R.string.permission_not_granted))
                }
            }
        }
    }

    fun initClickListeners() {
        ivFullScreenClose.setOnClickListener {
            finish()
        }
        btnScanATag.setOnClickListener {
            // Opens the scanner with the same tag kind this screen is showing.
            val intent = Intent(this, BarcodeScannerActivityKt::class.java)
            intent.putExtra("barcodeScanType", getScanType())
            startActivity(intent)
            overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out)
        }
        ivShareScanTag.setOnClickListener {
            // Controls are hidden before the permission check and are shown again by the paths
            // that finish, fail or cancel the save or share.
            setSaveMode(false)
            showScanControls(false)
            checkStoragePermission()

        }
        ivSaveScanTag.setOnClickListener {
            setSaveMode(true)
            showScanControls(false)
            checkStoragePermission()

        }

        // Pulling the layout all the way down closes the screen like the close button; the other
        // pull stages do nothing.
        haulerView.setCallback(object: PullDownLayout.Callback{
            override fun onPullStart() {

            }

            override fun onPull(progress: Float) {

            }

            override fun onPullComplete() {
                finish()
            }

            override fun onPullCancel() {

            }

        })
    }

    fun getScanType(): String {
        return scanType
    }

    /**
     * Draws rtlScanView into a new ARGB_8888 bitmap of its current size. If that throws, for
     * example when the view is not laid out yet and has zero width or height, it shows the
     * controls again and returns null.
     */
    fun captureScanTag(): Bitmap? {
        try {
            val rtlScanView = findViewById<RelativeLayout>(R.id.rtlScanView)
            val bmp = Bitmap.createBitmap(rtlScanView.width, rtlScanView.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bmp)
            rtlScanView.draw(canvas)
            return bmp
        } catch (e: Exception) {
            e.printStackTrace()
            showScanControls(true)
        }
        return null
    }

    fun loadScanTagData() {

        if (intent.hasExtra("barcodeScanType")) {
            // An extra that is present but null gives an empty string, which matches none of the
            // branches below, so nothing is filled in.
            scanType = intent?.extras?.getString("barcodeScanType") ?: ""
        }

        if (scanType.equals("player", ignoreCase = true)) {
            val user = NorviRex.getApp().currentUser
            tvScanTagTitle.text = user.name
            // Joins the non-empty player fields with ", ": role "Bowler", hand "" and bowling
            // "Spin" give "Bowler, Spin", and all empty leaves the subtitle blank.
            var message = ""
            if (user.playerRole.isNotEmpty()) {
                message = user.playerRole
            }
            if (user.battingHand.isNotEmpty()) {
                message = if (message.isNotEmpty()) "$message, ${user.battingHand}" else user.battingHand
            }
            if (user.bowlingType.isNotEmpty()) {
                message = if (message.isNotEmpty()) "$message, ${user.bowlingType}" else user.bowlingType
            }
            tvScanTagMobile.text = message
            //----load use profile
            if (AppUtils.isEmptyString(user.profilePhoto)) {
                imgPlayer.setImageResource(R.drawable.ic_placeholder_player)
            } else {
                AppUtils.loadImageFromUrl(this@ViewScanTagActivityKt,user.profilePhoto, imgPlayer,false,false,-1,false,null,"m","user_profile/")
            }
            //load qr code
            val bitmap = QRCode.from(AppUtils.buildQrCodeData(scanType,user.userId,user.name)).bitmap()
            if (bitmap != null) {
                ivQrCode.setImageBitmap(bitmap)
            }

        } else if (scanType.equals("team", ignoreCase = true)) {
            tvScanTagMessage.text = getString(R.string.view_team_scan_msg)
            tvScanTagNote.text = getString(R.string.scan_team_code_note)
            // The team is read from the "Selected Team" extra, and its name and city fill the
            // title and subtitle.
            val team = intent?.extras?.get("Selected Team") as Team
            if (team != null) {
                tvScanTagTitle.text = team.name
                tvScanTagMobile.text = team.cityName
                if (AppUtils.isEmptyString(team.teamLogoUrl)) {
                    imgPlayer.setImageResource(R.drawable.ic_placeholder_player)
                } else {
                    AppUtils.loadImageFromUrl(this@ViewScanTagActivityKt,team.teamLogoUrl, imgPlayer,false,false,-1,false,null,"m","team_logo/")
                }
                //load qr code
                val bitmap = QRCode.from(AppUtils.buildQrCodeData(scanType,team.pk_teamID,team.name)).bitmap()
                if (bitmap != null) {
                    ivQrCode.setImageBitmap(bitmap)
                }
            }

        } else if (scanType.equals("tournament", ignoreCase = true)) {
            tvScanTagMessage.text = getString(R.string.view_tournament_scan_msg)
            tvScanTagNote.text = getString(R.string.scan_tournament_code_note)
            // The tournament is read from the "extra_tournament_data" extra and shown the same way
            // as a team.
            val tournament = intent?.extras?.get("extra_tournament_data") as TournamentModel
            if (tournament != null) {
                tvScanTagTitle.text = tournament.name
                tvScanTagMobile.text = tournament.cityName
                if (AppUtils.isEmptyString(tournament.logo)) {
                    imgPlayer.setImageResource(R.drawable.ic_placeholder_player)
                } else {
                    AppUtils.loadImageFromUrl(this@ViewScanTagActivityKt, tournament.logo, imgPlayer,false,false,-1,false,null,"m","tournament_logo/")
                }
                //load qr code
                val bitmap = QRCode.from(AppUtils.buildQrCodeData(scanType,tournament.tournamentId,tournament.name)).bitmap()
                if (bitmap != null) {
                    ivQrCode.setImageBitmap(bitmap)
                }
            }
        }
    }

    fun lockOrientation() {
        try {
            // API 26 exactly gets no fixed orientation; every other API level is locked to
            // portrait.
            requestedOrientation = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            } else {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setSaveMode(isSave: Boolean) {
        saveMode = isSave
    }

    /**
     * Toggles the close, share, save and scan buttons together, using GONE so they take up no
     * space while hidden.
     */
    fun showScanControls(isShow:Boolean) {
        ivFullScreenClose.visibility = if(isShow) View.VISIBLE else View.GONE
        ivShareScanTag.visibility = if(isShow) View.VISIBLE else View.GONE
        ivSaveScanTag.visibility = if(isShow) View.VISIBLE else View.GONE
        btnScanATag.visibility = if(isShow) View.VISIBLE else View.GONE
    }

    fun performSaveOrShare(){
        try {
            if (saveMode) {
                val root =
                    getPackageName() + File.separator + "qr-code"
                // Files go under external storage / package name / qr-code /, and any missing
                // folders are created first.
                val myDir = File(Environment.getExternalStorageDirectory().toString() + File.separator + root + File.separator)
                myDir.mkdirs()
                // Spaces in the title become dashes and it is lowercased, then a millisecond
                // timestamp is appended: title "Red Lions" gives qr-code-red-lions-<millis>.jpg. A
                // file that already has that name is deleted first.
                val fileName = "qr-code-" + tvScanTagTitle.text.toString().replace(" ", "-").lowercase(Locale.getDefault()) + "-" + System.currentTimeMillis() + ".jpg"

                val file = File(myDir, fileName)
                if (file.exists())
                    file.delete()
                val out = FileOutputStream(file)
                val bitmap = captureScanTag()
                if(bitmap == null)
                    return

                bitmap.compress(Bitmap.CompressFormat.PNG, 60, out)

                out.flush()
                out.close()
                // Makes the file readable by all users and asks the gallery to pick it up before
                // reporting success.
                file.setReadable(true, false)
                AppUtils.refreshGallery(this@ViewScanTagActivityKt, file)
                FeatureUtils.showBottomErrorBarWithTitle(
                    this,
                    "",
                    getString(R.string.qr_code_saved_successfully)
                )
            } else {
                val shareBottomSheetFragment =
                    ShareBottomSheetFragment.newInstance(captureScanTag() ?: return)
                val args = Bundle()
                args.putString("extra_share_type", "image/*")
                args.putString("dialog_title", "Share via")
                // Only player and team tags get an extra_share_text; a tournament tag is shared
                // without one.
                if(scanType.equals("player", ignoreCase = true)){
                    args.putString("extra_share_text", getString(R.string.share_player_scan_msg))
                }else if(scanType.equals("team", ignoreCase = true)){
                    args.putString("extra_share_text", getString(R.string.share_team_scan_msg))
                }
                args.putBoolean("extra_is_share",true)
                args.putString("extra_share_content_type","Player Scan Tag")
                args.putString("extra_share_content_name","")

                shareBottomSheetFragment.arguments = args
                shareBottomSheetFragment.show(supportFragmentManager,shareBottomSheetFragment.tag)
            }
            // Reached after either branch succeeds; any exception goes to the catch below, which
            // also shows the controls again.
            showScanControls(true)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            showScanControls(true)
        }
    }

    fun checkStoragePermission() {

        // Below API 23 the permission is granted at install time, so the work runs at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            performSaveOrShare()
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                performSaveOrShare()
            } else {
                // Explains the need first. btnAction asks the system for the permission, whose
                // answer arrives in onRequestPermissionsResult, and btnCancel only shows the
                // controls again.
                AppUtils.showAlertWithImage(
                    this@ViewScanTagActivityKt,
                    R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok), getString(R.string.not_now),
                    View.OnClickListener {
                        when (it.id) {
                            com.norvirex.bermudaCricket.R.id.btnAction -> {
                                this@ViewScanTagActivityKt.requestPermissions(
                                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                    PERMISSION_REQUEST_WRITE_STORAGE)
                            }

                            com.norvirex.bermudaCricket.R.id.btnCancel -> {
                                showScanControls(true)
                            }
                        }
                    },false
                )
            }
        }

    }
}
