/*
 * Shows a player's scan tag card with a QR code, and lets the user share an image of the card or
 * save it to external storage. When the view is created, the card is filled from the current user
 * (only if the hosting intent has "isPlayer" set to true), and then the two buttons are wired up.
 * Each button sets saveToGallery, hides both buttons and calls checkStoragePermission. That either
 * calls saveQrCode directly or first asks for WRITE_EXTERNAL_STORAGE with request code 102 and
 * resumes in onRequestPermissionsResult. saveQrCode draws rtlScanView into a bitmap, then writes
 * it to a file or hands it to a share sheet, and the buttons are shown again afterwards.
 */
package app.barcode.ui

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import app.util.AppUtils
import app.util.FeatureUtils
import kotlinx.android.synthetic.main.activity_view_scan_tag.*
import net.glxn.qrgen.android.QRCode
import java.io.File
import java.io.FileOutputStream
import java.util.Locale

class ScanTagFragment : Fragment() {
    /**
     * True only when the hosting activity's intent carries "isPlayer" as true; without it the card
     * keeps the layout's defaults.
     */
    private var playerMode = false
    /**
     * Chooses the save or share branch in saveQrCode. It is set before the permission flow starts,
     * so it still holds the user's choice when saving resumes from the permission callback.
     */
    private var saveToGallery = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.activity_view_scan_tag, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        populatePlayerInfo()
        setClickListeners()
    }

    /**
     * The two listeners differ only in the flag value they set.
     */
    fun setClickListeners() {
        btnScanATag!!.setOnClickListener { v: View? ->
            saveToGallery = false
            setSaveOptionsVisible(false)
            checkStoragePermission()
        }
        tvSaveToGallery!!.setOnClickListener { v: View? ->
            saveToGallery = true
            setSaveOptionsVisible(false)
            checkStoragePermission()
        }
    }

    /**
     * Sizes an ARGB_8888 bitmap to rtlScanView's current width and height and draws the view into
     * it. If the view has zero size, createBitmap throws; this method catches that, shows the
     * buttons again and returns null, so callers just return.
     */
    private fun captureScanView(): Bitmap? {
        try {
            val view = rtlScanView
            val width = view.width
            val height = rtlScanView.height
            val b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val c = Canvas(b)
            rtlScanView.draw(c)
            return b
        } catch (e: Exception) {
            e.printStackTrace()
            setSaveOptionsVisible(true)
        }
        return null
    }

    /**
     * GONE rather than INVISIBLE, so hidden buttons take no layout space.
     */
    private fun setSaveOptionsVisible(visible: Boolean) {
        tvSaveToGallery!!.visibility = if (visible) View.VISIBLE else View.GONE
        btnScanATag!!.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The close and share icons are hidden in every mode; the name, subtitle, photo, QR code and
     * button label are set only in player mode.
     */
    private fun populatePlayerInfo() {
        ivFullScreenClose!!.visibility = View.GONE
        ivShareScanTag!!.visibility = View.GONE
        if (activity!!.intent.hasExtra("isPlayer")) {
            playerMode = activity!!.intent.extras?.getBoolean("isPlayer", false) ?: false
        }
        if (playerMode) {
            val user = NorviRex.getApp().currentUser
            tvScanTagTitle!!.text = user.name
            // The non-empty values of role, batting hand and bowling type are joined with ", ",
            // e.g. role "Bowler", hand "" and type "Leg spin" give "Bowler, Leg spin"; if all
            // three are empty, the subtitle is empty.
            var subtitleTextTemp = ""
            if (user.playerRole.length > 0) {
                subtitleTextTemp += user.playerRole
            }
            if (user.battingHand.length > 0) {
                subtitleTextTemp = if (subtitleTextTemp.length > 0) {
                    "$subtitleTextTemp, ${user.battingHand}"
                } else {
                    user.battingHand
                }
            }
            if (user.bowlingType.length > 0) {
                subtitleTextTemp = if (subtitleTextTemp.length > 0) {
                    "$subtitleTextTemp, ${user.bowlingType}"
                } else {
                    user.bowlingType
                }
            }
            tvScanTagMobile!!.text = subtitleTextTemp
            if (AppUtils.isEmptyString(user.profilePhoto)) {
                imgPlayer!!.setImageResource(R.drawable.ic_placeholder_player)
            } else {
                AppUtils.loadImage(
                    activity!!,
                    user.profilePhoto,
                    imgPlayer!!,
                    false,
                    false,
                    -1,
                    false,
                    null,
                    "m",
                    "user_profile/"
                )
            }
            // QR code bitmap built from the player's tag content
            var bitmap: Bitmap? =
                QRCode.from(AppUtils.getQrCodeContent("player", user.userId, user.name)).bitmap()
            // If no bitmap is produced, the QR image view keeps whatever the layout gave it.
            if (bitmap != null) {
                ivQrCode!!.setImageBitmap(bitmap)
            }
            btnScanATag!!.text = getString(R.string.share_my_tag)
        }
    }

    private fun saveQrCode() {
        //File Save logic
        try {
            if (saveToGallery) {
                // The target folder is the external storage root, then the app's package name,
                // then "qr-code"; mkdirs is called each time and its result is not checked.
                val myDir = File(
                    Environment.getExternalStorageDirectory().toString() + File.separator + activity!!.packageName + File.separator + "qr-code" + File.separator
                )
                myDir.mkdirs()
                // Only spaces are replaced, e.g. the title "Test Player" gives
                // "qr-code-test-player-<current millis>.jpg".
                val fname =
                    "qr-code-" + tvScanTagTitle!!.text.toString().replace(" ", "-").toLowerCase(
                        Locale.getDefault()
                    ) + "-" + System.currentTimeMillis() + ".jpg"
                val file = File(myDir, fname)
                if (file.exists()) file.delete()
                val out = FileOutputStream(file)
                // When capture fails, this returns early; captureScanView has already restored the
                // buttons.
                val screenShotBm = captureScanView() ?: return
                screenShotBm.compress(Bitmap.CompressFormat.PNG, 60, out)
                out.flush()
                out.close()
                // Makes the file readable by every user before asking AppUtils to refresh the
                // gallery with it.
                file.setReadable(true, false)
                AppUtils.refreshGallery(activity!!, file)
                // Re-checks activity, since the fragment may have been detached while the file was
                // written.
                if (activity != null) {
                    FeatureUtils.showBottomErrorBarWithTitle(
                        activity,
                        "",
                        getString(R.string.image_saved_successfully)
                    )
                }
            } else {
                // The share sheet is built from the captured bitmap; a failed capture returns
                // before any sheet is created.
                val shareBottomSheetFragment =
                    ShareBottomSheetFragment.newInstance(captureScanView() ?: return)
                // The share sheet reads its type, title, text and content labels from these
                // argument keys.
                val bundle = Bundle()
                bundle.putString("extra_share_type", "image/*")
                bundle.putString("dialog_title", "Share via")
                bundle.putString(
                    "extra_share_text",
                    getString(R.string.share_player_scan_msg)
                )
                bundle.putBoolean("extra_is_share", true)
                bundle.putString("extra_share_content_type", "Player Scan Tag")
                bundle.putString("extra_share_content_name", "")
                shareBottomSheetFragment.arguments = bundle
                shareBottomSheetFragment.show(
                    childFragmentManager,
                    shareBottomSheetFragment.getTag()
                )
            }
            // Both branches end here so the buttons come back; the catch below does the same on
            // any exception.
            setSaveOptionsVisible(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setSaveOptionsVisible(true)
        }
    }

    private fun checkStoragePermission() {
        // Below API 23, permissions are granted at install time, so saving proceeds without a
        // runtime check.
        if (Build.VERSION.SDK_INT < 23) {
            saveQrCode()
        } else {
            val readPermissionCheck = ContextCompat.checkSelfPermission(
                activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            // When not granted, an explanation dialog comes first: its action button requests the
            // permission with code 102, and its cancel button only restores the buttons.
            if (readPermissionCheck != PackageManager.PERMISSION_GRANTED) {
                AppUtils.showAlertDialogWithImage(activity!!,
                    R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now),
                    object : View.OnClickListener {
                        override fun onClick(v: View) {
                            when (v.id) {
                                R.id.btnAction -> requestPermissions(
                                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                    102
                                )
                                R.id.btnCancel -> setSaveOptionsVisible(true)
                            }
                        }
                    }, false
                )
            } else {
                saveQrCode()
            }
        }
    }

    /**
     * Handles only request code 102. It rechecks the permission through checkSelfPermission rather
     * than grantResults; when granted, it resumes saveQrCode using the stored saveToGallery
     * choice, otherwise it restores the buttons and shows the permission message.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String?>, grantResults: IntArray
    ) {
        //resume tasks needing this permission
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 102) {
            val cameraPermissionCheck = ContextCompat.checkSelfPermission(
                activity!!,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            if (cameraPermissionCheck == PackageManager.PERMISSION_GRANTED) {
                saveQrCode()
            } else {
                setSaveOptionsVisible(true)
                if (activity != null) {
                    FeatureUtils.showBottomSuccessBar(
                        activity,
                        getString(R.string.permission_not_granted)
                    )
                }
            }
        }
    }

}
