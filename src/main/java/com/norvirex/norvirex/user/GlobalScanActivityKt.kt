/*
 * Shows a two-tab scan screen and turns barcodes found in a gallery image into profile navigation.
 * The first tab is always present; the second is added only for logged-in users, and the gallery
 * menu action is visible only while the first tab is selected. Picking from the gallery goes
 * through ImagePicker, whose activity results, permission results and saved state this activity
 * forwards to it; the pick listener stores the path and decodeImage loads a bitmap for
 * BarcodeDecoder. Decoded results come back through onBarcodesScanned, which matches player and
 * team profile links and opens a profile, or for team links may select the team, depending on
 * scanType.
 */
package com.norvirex.norvirex.user

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.app.core.scan.BarcodeDecoder
import app.core.common.barcode.BarcodeResultListener
import app.util.AppUtils
import app.util.FeatureUtils
import app.adapter.TabPagerAdapter
import app.barcode.ui.ScanTagFragment
import app.barcode.ui.TeamSelectionScanFragment
import app.core.media.ImagePicker
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.team.TeamDetailProfileActivity
import com.google.android.material.tabs.TabLayout
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcode
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_team_selection.*
import java.io.File
import java.io.IOException

class GlobalScanActivityKt : BaseActivity(), TabLayout.OnTabSelectedListener, BarcodeResultListener<FirebaseVisionBarcode> {
    private var pagerAdapter: TabPagerAdapter? = null
    /**
     * Tab index taken from the "position" extra, applied to the pager only after the delayed post
     * in setupTabs.
     */
    var startPosition = 0
    /**
     * Despite the name this is the gallery ImagePicker; it stays null until setupScanner runs, so
     * every forwarding call uses a safe call.
     */
    private var barcodeScanner: ImagePicker? = null
    /**
     * Written by the pick listener just before decodeImage reads it.
     */
    private var imagePath: String? = null
    private var barcodeDecoder: BarcodeDecoder? = null
    private var team: Team? = null
    /**
     * True only while tab 0 is selected; onCreateOptionsMenu reads it each time the menu is
     * invalidated.
     */
    private var showGalleryAction = true
    /**
     * Compared against "globalScan", "searchTeam" and "addTeam" in openTeamProfile; the default
     * makes team links open the team detail screen.
     */
    private var scanType = "globalScan"

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results reach the picker, so a cancelled pick never triggers its
        // listener and shows no error bar.
        if (resultCode == RESULT_OK) {
            barcodeScanner?.handleActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        AppUtils.hideKeyboard(this)
        // Back always finishes with RESULT_OK, even when nothing was scanned.
        finishWithResult()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_team_selection)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        title = getString(R.string.scan_a_tag)
        // The non-null assertions rely on setSupportActionBar having just installed the toolbar.
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        if (intent.hasExtra("position")) {
            val args = intent.extras
            // Missing extras fall back to tab 0.
            startPosition = args?.getInt("position") ?: 0
        }
        setupTabs()
        setupScanner()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_scan_tag, menu)
        val mMore = menu.findItem(R.id.action_gallery)
        mMore.isVisible = showGalleryAction
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finishWithResult()
        } else if (item.itemId == R.id.action_gallery) {
            openGallery()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Permission results go only to the picker, which may need them before it can open the
     * gallery.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        barcodeScanner?.handlePermissionResult(requestCode, permissions, grantResults)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        barcodeScanner?.restoreState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        barcodeScanner?.saveState(outState)
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    /**
     * Keeps the pager in step with the tab, then invalidates the menu so the gallery action is
     * shown only on the scan tab.
     */
    override fun onTabSelected(position: TabLayout.Tab?) {
        pager.currentItem = position!!.position
        showGalleryAction = position.position == 0
        invalidateOptionsMenu()
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    private fun setupTabs() {
        val fm = supportFragmentManager
        pagerAdapter = TabPagerAdapter(fm, tabLayout.tabCount)
        tabLayout.tabMode = TabLayout.MODE_FIXED

        pagerAdapter!!.addFragment(TeamSelectionScanFragment(), getString(R.string.scan))
        // Logged-out users get a single tab, so the adapter holds either one or two fragments.
        if (!NorviRex.getApp().isUserLoggedOut)
            pagerAdapter!!.addFragment(ScanTagFragment(), getString(R.string.my_scan_tag))

        pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        pager.adapter = pagerAdapter
        // A limit equal to the page count keeps every tab's fragment alive while switching.
        pager.offscreenPageLimit = pagerAdapter!!.count
        tabLayout.addOnTabSelectedListener(this)
        tabLayout.setupWithViewPager(pager)

        // The delay lets the pager finish its first layout before jumping to startPosition; the
        // menu is refreshed so the gallery action matches the tab shown at that point.
        Handler().postDelayed(
            {
                invalidateOptionsMenu()
                pager.currentItem = startPosition
            }, 500
        )

        if (intent.hasExtra("barcodeScanType"))
            // An extra that is present but holds no string becomes "", which matches no branch in
            // openTeamProfile, so team links then do nothing.
            scanType = intent.extras?.getString("barcodeScanType") ?: ""

        if (intent != null && intent.hasExtra("team_name"))
            // Used only in "addTeam" mode, where it is handed to AppUtils.selectEntity.
            team = intent.getParcelableExtra("team_name")
    }

    override fun onBarcodesScanned(bitmap: Bitmap?, barcodes: MutableList<FirebaseVisionBarcode>?) {
        // An empty list shows the not-found bar; otherwise every barcode is examined, so an image
        // with several profile codes opens one screen per code.
        if (barcodes!!.size > 0) {
            for (i in 0 until barcodes.size) {
                val barcode = barcodes[i]
                Logger.d("Barcode  detected! " + barcodes[i].rawValue)

                // The value is tested for the player-profile prefix, then the team-profile prefix,
                // each over http or https; any other text is skipped without a message.
                if (barcode.rawValue != null && !AppUtils.isBlankString(barcode.rawValue.toString())) {
                    if (barcode.rawValue.toString().startsWith("http://norvirex.in/player-profile/") || barcode.rawValue.toString()
                            .startsWith("https://norvirex.in/player-profile/")
                    ) {
                        openPlayerProfile(barcode.rawValue.toString())
                    } else if (barcode.rawValue.toString().startsWith("http://norvirex.in/team-profile/") || barcode.rawValue.toString()
                            .startsWith("https://norvirex.in/team-profile/")
                    ) {
                        openTeamProfile(barcode.rawValue.toString())
                    }
                }
            }
        } else {
            var s = getString(R.string.barcode_not_found, " player or team")
            FeatureUtils.showBottomSuccessBar(this, s)
        }
    }

    /**
     * Decoder failures are ignored, so a failed decode shows nothing to the user.
     */
    override fun onFailure(exception: Exception?) {
    }

    private fun decodeImage() {
        try {
            val file = File(imagePath ?: return)
            // decodeFile returns null for a file it cannot decode, and the method then returns
            // quietly.
            val bitmap = BitmapFactory.decodeFile(file.absolutePath, BitmapFactory.Options()) ?: return

            barcodeDecoder?.decode(bitmap)
        } catch (exception: IOException) {
            Logger.d("Error retrieving saved image")
        }
    }

    private fun finishWithResult() {
        try {
            val returnIntent = Intent()
            // The result is always RESULT_OK with an empty intent.
            setResult(RESULT_OK, returnIntent)
            finish()
            AppUtils.hideKeyboard(this)
            AppUtils.applyExitTransition(this)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    private fun openTeamProfile(url: String) {
        val uri = Uri.parse(url)
        val segments = uri.pathSegments
        // Segment 1 is the id: for a path /team-profile/1.234/x the segments are team-profile,
        // 1.234, x, and stripping the characters -+.^:, gives "1234" and then 1234; a missing
        // segment or text that is still not a number ends the method quietly.
        val teamId = segments.getOrNull(1)?.replace("[-+.^:,]".toRegex(), "")?.toIntOrNull() ?: return
        // Search and global scans open the team detail screen with the id as a string; "addTeam"
        // passes the id and the intent's team to selectEntity instead.
        if (scanType == "globalScan" || scanType == "searchTeam") {
            val i = Intent(this, TeamDetailProfileActivity::class.java)
            i.putExtra("teamId", "" + teamId)
            startActivity(i)
        } else if (scanType == "addTeam") {
            AppUtils.selectEntity(this, "team", teamId, team, false)
        }
    }

    private fun openPlayerProfile(url: String) {
        val uri = Uri.parse(url)
        val segments = uri.pathSegments
        // Parsed the same way as team ids, then passed to openProfile as an Int.
        val playerId = segments.getOrNull(1)?.replace("[-+.^:,]".toRegex(), "") ?: return
        AppUtils.openProfile(this, playerId.toIntOrNull() ?: return, null, null)
    }

    private fun setupScanner() {
        // Initialize the barcode detector
        barcodeDecoder = BarcodeDecoder(this)

        // Image picker used to choose a photo from the gallery
        barcodeScanner = ImagePicker(this)
        barcodeScanner?.setImagePickListener(object : ImagePicker.ImagePickListener {
            override fun onSuccess(path: String) {
                // An empty path counts as a failed pick and shows the same error bar as onError.
                if (!TextUtils.isEmpty(path)) {
                    Logger.d("Retrieved image $path")
                    imagePath = path
                    decodeImage()
                } else {
                    FeatureUtils.showBottomSuccessBar(this@GlobalScanActivityKt, getString(R.string.error_select_file))

                }
            }

            override fun onError() {
                FeatureUtils.showBottomSuccessBar(this@GlobalScanActivityKt, getString(R.string.error_select_file))

            }
        })
    }

    private fun openGallery() {
        // Limit the picked image to 1000x1000.
        barcodeScanner?.setImageSize(1000, 1000)
        // The chosen image returns through onActivityResult and handleActivityResult to the
        // listener set in setupScanner.
        barcodeScanner?.pickFromGallery(this)
    }
}
