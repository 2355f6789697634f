/*
 * Embeds a barcode scanner in this fragment's layout and opens the player, team or tournament
 * screen that a scanned link points to. onViewCreated reads the scan type, team and team id from
 * the host activity's intent and hides the create-team button and the no-internet layout. It then
 * attaches a ScanPreviewHelper as a child fragment, or reuses one the child fragment manager
 * restored. The helper reports results through the ScanResultListener callbacks, and only
 * onBarcodeDetected acts on them. It matches the raw value against fixed link prefixes and passes
 * the intent values along to AppUtils.
 */
package app.barcode.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.norvirex.android.barcodescanner.camera.CameraSourcePreview
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.Team
import com.google.android.gms.vision.barcode.Barcode
import core.barcode.BarcodeScanMode
import core.barcode.ScanPreviewHelper
import app.util.AppUtils
import app.util.FeatureUtils
import com.orhanobut.logger.Logger

class TeamSelectionScanFragment : Fragment(), ScanPreviewHelper.ScanResultListener {

    /**
     * Taken from the intent's "team_name" extra and left null when that extra is absent. Only the
     * player-profile opener receives it.
     */
    private var team: Team? = null
    private var cameraId: Int = 0
    /**
     * Taken from the "teamId" extra, defaulting to 0, and passed only to the team-profile opener.
     */
    private var teamId: Int = 0
    /**
     * Used only when a new helper is created, because a restored helper keeps its own settings.
     */
    private var scanMode: BarcodeScanMode = BarcodeScanMode.SINGLE_AUTO
    /**
     * Used as is unless the intent has a "barcodeScanType" extra. A present extra with a null
     * value becomes an empty string.
     */
    private var barcodeScanType = "globalScan"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return    inflater.inflate(R.layout.activity_my_match_team_selection, container, false)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {

            // The home arrow finishes the host activity, and the super call still runs afterwards.
            AppUtils.finishActivity(activity!!)
        }
        return super.onOptionsItemSelected(item)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


       /*

       To start the BarcodeScanner adding into your custom Fragments
       Use ScanPreviewHelper
        */


        val restoredHelper = childFragmentManager.findFragmentById(R.id.fragment_container) as? ScanPreviewHelper
        // Reusing the restored helper after recreation keeps a second scanner fragment from being
        // added to the same container.
        val scanPreviewHelper = restoredHelper ?: ScanPreviewHelper.newInstance(scanMode, CameraSourcePreview.ScaleType.FIT_CENTER, cameraId)
        if (activity!!.intent.hasExtra("barcodeScanType")) {
            barcodeScanType = activity!!.intent.extras?.getString("barcodeScanType")?:""
        }

        if (activity!!.intent != null && activity!!.intent.hasExtra("team_name")) {
            team = activity!!.intent.getParcelableExtra("team_name")
        }
        if (activity!!.intent != null && activity!!.intent.hasExtra("teamId")) {
            teamId = activity!!.intent.getIntExtra("teamId", 0)
        }

        (requireView().findViewById<View>(R.id.btnCreateTeam) as Button).visibility = View.GONE
        requireView().findViewById<View>(R.id.layoutNoInternet).visibility = View.GONE



        // The listener is set on restored helpers too, because a restored instance does not point
        // at this newly created fragment.
        scanPreviewHelper.setScanResultListener(this)
        // A restored helper is already attached, so only a newly created one is added.
        if (restoredHelper == null) {
            val transaction = childFragmentManager.beginTransaction()
            transaction.add(R.id.fragment_container, scanPreviewHelper)
            transaction.commit()
        }




    }



    /**
     * This callback only logs; all navigation happens in onBarcodeDetected.
     */
    override fun onBarcodesDetected(barcodes: List<Barcode>?) {
        Logger.d("BARCODE-SCANNER","gots in scanner");
    }

    /**
     * Scan errors are ignored, so the user gets no feedback.
     */
    override fun onScanError(reason: String) {
    }

    /*
    Opens the player, team or tournament page that the scanned link points to.
     */
    override fun onBarcodeDetected(barcode: Barcode) {

        // Logs the raw value, which may be null; the check below ignores such scans.
        Logger.d("Barcode  detected fragment! " + barcode.rawValue)


        // Null or empty raw values are dropped without showing any message.
        if (barcode.rawValue != null && !AppUtils.isEmptyString(barcode.rawValue.toString())) {
            // Each target accepts both the http and https form of its prefix. Prefixes are tried
            // in the order player, team, tournament, and the first match wins.
            if (barcode.rawValue.toString().startsWith("http://scorebook.example/player-profile/") || barcode.rawValue.toString().startsWith("https://scorebook.example/player-profile/")) {
                AppUtils.openPlayerProfile(activity as AppCompatActivity, barcode.rawValue, barcodeScanType, team, true)
            } else if (barcode.rawValue.toString().startsWith("http://scorebook.example/team-profile/") || barcode.rawValue.toString().startsWith("https://scorebook.example/team-profile/")) {
                AppUtils.openTeamProfile(activity as AppCompatActivity, barcode.rawValue, barcodeScanType, teamId, true)
            } else if (barcode.rawValue.toString().startsWith("http://scorebook.example/tournament/") || barcode.rawValue.toString().startsWith("https://scorebook.example/tournament/")) {
                AppUtils.openTournament(activity as AppCompatActivity, barcode.rawValue, barcodeScanType, true)
            }
            else{
                // The bar shows only while an activity is attached. The not-found string is
                // formatted with the list of accepted link kinds.
                activity?.let { FeatureUtils.showBottomSuccessBar(it, getString(R.string.barcode_not_found, " player or team or tournament")) }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
