/*
 * Lets the user pick a gallery image, decodes the barcodes in it, and opens the matching player,
 * team or tournament screen. onCreate hosts TeamSelectionScanFragment and reads the scan type,
 * team and team id from the intent. setupScanner wires an ImagePicker whose success callback
 * stores the image path and calls decodeImage, which hands a bitmap to BarcodeDecoder. As the
 * decoder's BarcodeListener, this activity gets the outcome through onBarcodesDetected or
 * onFailure. The picker also relies on this activity to forward its result, permission and
 * instance-state callbacks.
 */
package com.norvirex.norvirex.user

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import app.barcode.ui.TeamSelectionScanFragment
import com.app.core.scan.BarcodeDecoder
import com.app.core.scan.BarcodeListener
import app.util.CricUtils
import app.util.FeatureUtils
import app.core.media.ImagePicker
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.Team
import com.orhanobut.logger.Logger
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcode as Barcode
import kotlinx.android.synthetic.main.activity_my_match_team_selection.*
import java.io.File
import java.io.IOException

class BarcodeScannerActivityKt : BaseActivity(), BarcodeListener<Barcode> {

    /**
     * Both helpers are created in setupScanner; before that they are null, and the safe calls do
     * nothing.
     */
    private var decoder: BarcodeDecoder? = null
    private var scanner: ImagePicker? = null
    /**
     * Stays 0 unless the teamId extra is present, and is passed to openTeamProfile.
     */
    private var teamId: Int = 0
    private var imagePath: String? = null
    private var team: Team? = null
    /**
     * Defaults to globalScan and is forwarded to whichever opener a matched barcode selects.
     */
    private var scanType: String = "globalScan"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_match_team_selection)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.scan_a_tag)

        initViews()

        setupScanner()
    }

    fun initViews() {
        btnCreateTeam.visibility = View.GONE
        // The check stops a second fragment being added on recreation, when the fragment manager
        // has already restored the first.
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            supportFragmentManager.beginTransaction().apply {
                add(R.id.fragment_container, TeamSelectionScanFragment())
                commit()
            }
        }
        layoutNoInternet.visibility = View.GONE

        if (intent.hasExtra("barcodeScanType")) {
            val extras = intent.extras
            scanType = extras?.getString("barcodeScanType") ?: ""
        }

        if (intent != null && intent.hasExtra("team_name")) {
            team = intent.getParcelableExtra("team_name")
        }

        if (intent != null && intent.hasExtra("teamId")) {
            teamId = intent.getIntExtra("teamId", 0)
        }
    }

    fun setupScanner() {
        // Setup helper to pick images from the gallery
        decoder = BarcodeDecoder(this)
        scanner = ImagePicker(this)

        scanner?.setImagePickListener(object : ImagePicker.ImagePickListener {
                override fun onFailure() {
                    FeatureUtils.showErrorMessage(this@BarcodeScannerActivityKt, getString(R.string.error_select_file))
                }

                // The path is written to the activity field, not the parameter that shadows it,
                // because decodeImage reads the field.
                override fun onSuccess(imagePath: String) {
                    // A null or empty path is handled like a failed pick and shows the same error.
                    if (!imagePath.isNullOrEmpty()) {
                        Logger.d("Retrieved image $imagePath")
                        this@BarcodeScannerActivityKt.imagePath = imagePath
                        decodeImage()
                    } else {
                        FeatureUtils.showErrorMessage(this@BarcodeScannerActivityKt, getString(R.string.error_select_file))
                    }
                }
            })
    }

    /**
     * Returns RESULT_OK with an empty intent, so the caller learns only that the scanner closed.
     * Any exception thrown while finishing or during the transition is caught and printed.
     */
    fun finishWithResult() {
        try {
            val data = Intent()

            setResult(Activity.RESULT_OK, data)
            finish()
            CricUtils.hideKeyboard(this)
            CricUtils.applyFinishTransition(this)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onBackPressed() {
        CricUtils.hideKeyboard(this)
        finishWithResult()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_scan_tag, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Home is the up arrow enabled in onCreate. Both branches still fall through to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finishWithResult()
        } else if (item.itemId == R.id.action_gallery) {
            openGallery()
        }
        return super.onOptionsItemSelected(item)
    }

    fun openGallery() {
        // The image size is set on every open, before the picker starts.
        scanner?.setImageSize(1000, 1000)
        scanner?.startGalleryPicker(this@BarcodeScannerActivityKt)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only results with RESULT_OK reach the picker; cancelled picks are not forwarded.
        if (resultCode == RESULT_OK) {
            scanner?.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * super restores the view hierarchy state, then the picker restores its own state.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        scanner?.onRestoreInstanceState(savedInstanceState)
    }

    /**
     * The picker saves its state after the activity's own, and onRestoreInstanceState reads it
     * back in the same order.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        scanner?.onSaveInstanceState(outState)
    }

    /**
     * Permission results are forwarded only to the picker; super is not called.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        scanner?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun decodeImage() {
        try {
            // Returns without decoding if no path has been stored yet.
            val filePath = imagePath ?: return
            val imgFile = File(filePath)

            val options = BitmapFactory.Options()
            // decodeFile returns null for a file it cannot read, and then the let block skips
            // detection.
            val bitmap = BitmapFactory.decodeFile(imgFile.absolutePath, options)

            bitmap?.let { decoder?.detect(it) }
        } catch (e: IOException) {
            Logger.d("Error retrieving saved image")
        }
    }

    /**
     * Walks the barcodes in order and acts on the first whose raw value contains the player
     * profile, team profile or tournament link prefix, over http or https, then returns. The
     * checks run in that order, so a value matching several opens the player profile. For example,
     * a list holding an unrelated code followed by a team link opens the team profile.
     */
    override fun onBarcodesDetected(bitmap: Bitmap?, barcodes: List<Barcode>?) {
        if (barcodes!!.isNotEmpty()) {
            for (i in 0 until barcodes.size) {
                val barcode = barcodes[i]
                Logger.d("Barcode  detected! " + barcodes[i].rawValue)
                if (barcode.rawValue != null && !CricUtils.isEmptyString(barcode.rawValue.toString())) {
                    if (barcode.rawValue.toString().contains("http://scoreapp.example/player-profile/") || barcode.rawValue
                            .toString().contains("https://scoreapp.example/player-profile/")
                    ) {
                        CricUtils.openPlayerProfile(this, barcode.rawValue, scanType, team, false)
                        return
                    } else if (barcode.rawValue.toString().contains("http://scoreapp.example/team-profile/") || barcode.rawValue
                            .toString().contains("https://scoreapp.example/team-profile/")
                    ) {
                        CricUtils.openTeamProfile(this, barcode.rawValue, scanType, teamId, false)
                        return
                    } else if (barcode.rawValue.toString().contains("http://scoreapp.example/tournament/") || barcode.rawValue
                            .toString().contains("https://scoreapp.example/tournament/")
                    ) {
                        CricUtils.openTournament(this, barcode.rawValue, scanType, false)
                        return
                    }
                }
            }
        } else {
            // Only an empty list shows this message; a non-empty list with no matching link ends
            // without one.
            FeatureUtils.showErrorMessage(this, getString(R.string.barcode_not_found, " player or team or tournament"))
        }
    }

    /**
     * A decoder error shows the same not-found message as an empty result.
     */
    override fun onFailure(e: Exception) {
        Logger.d("Line  detected! ")
        FeatureUtils.showErrorMessage(this, getString(R.string.barcode_not_found, " player or team or tournament"))
    }
}
