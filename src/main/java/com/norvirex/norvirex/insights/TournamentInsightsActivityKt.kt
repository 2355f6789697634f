/*
 * Hosts the tournament insights screen for the tournament id passed in the intent, optionally
 * narrowed to a single ground. onCreate starts fetchGroundDetails, which rebuilds groundList and
 * hasMultipleGrounds and then calls showInsightsFragment to attach TournamentInsightsFragment and
 * send it the tournament and ground ids. Because the options menu reads hasMultipleGrounds, the
 * menu is invalidated after every fetch so the filter item reappears or hides. The filter item
 * opens a ground picker seeded with groundList and selectedGroundIndex, and onItemSelected applies
 * a chosen position by updating the selected index and id, resending data to the fragment and
 * refreshing the count badge.
 */
package com.norvirex.norvirex.insights

import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableString
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.BookGroundModel

import app.util.AppUtils
import app.util.FeatureUtils
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.search.Analytics
import app.search.ClickListenerCallback
import app.insights.compare.TournamentInsightsFragment
import com.orhanobut.logger.Logger

import org.json.JSONArray
import org.json.JSONException

class TournamentInsightsActivityKt : BaseActivity(), ClickListenerCallback {
    /**
     * Read from the "tournament_id" extra and defaults to 0 when the extra is missing; it is sent
     * both to the ground request and to the fragment.
     */
    var tournamentId=0
    var insightsFragment: TournamentInsightsFragment? = null
    private var filterActionView: View? = null
    /**
     * Never changed in this class, so it only gives onCreateOptionsMenu a starting badge value of
     * 0.
     */
    private var filterCount = 0
    var filterCountView: TextView? = null
    /**
     * Position in groundList, not a ground id; it starts at 0, so the first load selects the first
     * entry, which is the "All Grounds" row whenever there are several grounds.
     */
    private var selectedGroundIndex = 0
    var hasMultipleGrounds = false
    private var title: String? = ""
    private var proFromTag: String? = ""
    /**
     * Stays -1 until a non-empty ground list arrives, and is resent to the fragment on every
     * selection.
     */
    private var selectedGroundId = -1
    /**
     * Cleared and refilled on each fetch; when more than one ground is returned, index 0 holds an
     * added "All Grounds" row, so list positions are shifted by one relative to the response
     * array.
     */
    val groundList: ArrayList<BookGroundModel> = ArrayList()


    /**
     * Shows the sample note bar only when the "isSample" extra is true and adds 36dp of bottom
     * padding to the main container so content is not hidden behind the bar; otherwise the bar is
     * hidden and the padding goes back to 0.
     */
    private fun updateSampleNote() {
        if (intent.hasExtra("isSample") && intent.extras!!.getBoolean("isSample", false)) {
            invalidateOptionsMenu()
            val isSample = intent.extras!!.getBoolean("isSample", false)

            val layoutSampleNote = findViewById<View>(R.id.lnrSampleNote) as LinearLayout
            layoutSampleNote.visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rtlMainContainer).setPadding(0, 0, 0, AppUtils.dpToPx(this,36))
        } else {
            val layoutSampleNote = findViewById<View>(R.id.lnrSampleNote) as LinearLayout
            layoutSampleNote.visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rtlMainContainer).setPadding(0, 0, 0, 0)
        }
    }


    /**
     * Shows a progress dialog, requests this tournament's grounds and, on success, rebuilds
     * groundList and selectedGroundId before showInsightsFragment runs. An error or missing data
     * dismisses the dialog, shows a message and stops without showing the fragment.
     */
    private fun fetchGroundDetails() {
        val dialog = AppUtils.showProgress(this, true)
        ApiClient.call(
            "get-tournament-ground-details-data",
            NorviRex.api.getTournamentGroundDetailsData(
                AppUtils.getDeviceId(this),
                NorviRex.getApp().accessToken2,
                tournamentId
            ),
            object :
                ApiCallback {
                override fun onApiResponse(error: ErrorResponse?, baseResponse1: BaseResponse?) {
                    // Stops here once the activity is finishing, so no views or dialogs of a
                    // closing screen are touched.
                    if (this@TournamentInsightsActivityKt.isFinishing) {
                        return
                    }
                    if (error != null) {
                        AppUtils.dismissProgress(dialog)
                        Logger.d("err $error")
                        FeatureUtils.showBottomSuccessBar(
                            this@TournamentInsightsActivityKt,
                            error.message
                        )
                        return
                    }
                    val data: JSONArray? = baseResponse1?.getJsonArray()
                    if (data == null) {
                        AppUtils.dismissProgress(dialog)
                        FeatureUtils.showBottomSuccessBar(
                            this@TournamentInsightsActivityKt,
                            "Please try again."
                        )
                        return
                    }

                    Logger.d("get-tournament-ground-details-data " + baseResponse1?.getData().toString())
                    try {
                        groundList.clear()
                        val hiringResponseList = JSONArray(data.toString())
                        // Example: a response with 3 grounds yields 4 list entries ("All Grounds"
                        // plus 3) and shows the filter; a response with 1 ground yields 1 entry
                        // and the filter stays hidden.
                        if (hiringResponseList.length() > 1) {
                            groundList.add(
                                BookGroundModel(-1, "All Grounds", "", "", "")
                            )
                            hasMultipleGrounds = true

                        } else {
                            hasMultipleGrounds = false

                        }
                        // Forces onCreateOptionsMenu to run again so the filter item's visibility
                        // follows the new hasMultipleGrounds.
                        invalidateOptionsMenu()
                        for (i in 0 until hiringResponseList.length()) {
                            val `object` = hiringResponseList.getJSONObject(i)
                            val models = BookGroundModel(`object`)
                            groundList.add(models)
                        }
                        // With index 0 this picks the "All Grounds" row for several grounds or the
                        // only ground otherwise; an empty response skips this and keeps the
                        // previous id.
                        if (groundList.size > 0) {
                            selectedGroundId =
                                groundList.get(selectedGroundIndex).groundId
                        }

                        showInsightsFragment()


                    } catch (e: JSONException) {
                        // A parse failure shows a message: groundList may be partly filled, no
                        // fragment is shown, and the progress dialog is still dismissed below.
                        e.printStackTrace()
                        FeatureUtils.showBottomSuccessBar(
                            this@TournamentInsightsActivityKt,
                            "Please try again."
                        )
                    }
                    AppUtils.dismissProgress(dialog)
                }
            })
    }

    /**
     * Returns RESULT_OK to the caller whether or not anything changed.
     */
    override fun onBackPressed() {
        setResult(RESULT_OK)
        AppUtils.finishActivity(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ground_insights)
        setSupportActionBar(findViewById(R.id.toolbar))
        tournamentId = intent.getIntExtra("tournament_id", 0)
        if (intent.hasExtra("title")) {
            title = intent.getStringExtra("title")
            setTitle(title)
        }

        supportActionBar!!.setElevation(0f)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // When offline, the fetch waits for the retry layout's listener, which runs the same two
        // steps as the online branch.
        if (!AppUtils.isNetworkAvailable(this)) {
            setupRetryLayoutWithListener(
                R.id.layoutNoInternet, R.id.rtlMainContainer
            ) { v ->
                fetchGroundDetails()
                updateSampleNote()

            }
        } else {
            findViewById<View>(R.id.layoutNoInternet).visibility = View.GONE
            fetchGroundDetails()
            updateSampleNote()
        }
    }

    /**
     * Runs on first display and again after every invalidateOptionsMenu, so the badge view and its
     * click listener are bound anew each time.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_filter, menu)
        val item = menu.findItem(R.id.action_filter)
        filterActionView = item.actionView
        filterCountView = filterActionView?.findViewById<View>(R.id.txtCount) as TextView
        // Restores the badge from filterCount; at this point the badge view exists, so
        // updateFilterCount no longer skips.
        updateFilterCount(filterCount)

        filterActionView?.setOnClickListener {
            // Opens the picker only once grounds have loaded, so the dialog never gets an empty
            // list.
            if (groundList.isNotEmpty()) {
                showChangeGroundDialog()
            }
        }

        menu.findItem(R.id.action_filter).isVisible = hasMultipleGrounds
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        when (id) {
            android.R.id.home -> {
                setResult(RESULT_OK)
                AppUtils.finishActivity(this)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Creates a fresh fragment on each call, puts it in the container, and hands it data after a
     * fixed 800 ms delay. It also logs a visit event whose source is the "pro_from_tag" extra, or
     * an empty string when that extra is absent.
     */
    private fun showInsightsFragment() {
        findViewById<View>(R.id.layoutNoInternet).visibility = View.GONE
        insightsFragment = TournamentInsightsFragment()
        if (insightsFragment != null) {
            val ft = supportFragmentManager.beginTransaction()
            ft.replace(
                com.google.android.material.R.id.container,
                insightsFragment!!
            )
            ft.addToBackStack(null).commitAllowingStateLoss()

            // Give the fragment time to attach before passing the data
            android.os.Handler().postDelayed({
                insightsFragment?.setTournamentOrGroundData(
                    tournamentId,
                    selectedGroundId,
                    "tournament"
                )
            }, 800)
        }
        if (intent.hasExtra("pro_from_tag")) {
            proFromTag = intent.extras!!.getString("pro_from_tag")
        }
        // Analytics failures are caught so they cannot interrupt showing the insights.
        try {
            Analytics.getInstance(this)
                .logEvent(
                    "pro_tournament_insights_visit", "source", proFromTag,
                    "tournamentId",
                    tournamentId.toString()
                )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Applies a position chosen in the ground picker; the position indexes groundList directly and
     * must be non-null because of the !! below. The existing fragment is placed in the container
     * again and receives the new ground id after the same 800 ms delay used on first show.
     */
    override fun onItemSelected(
        positionOfListItem: Int?,
        serviceFlag: String?,
        message: String?,
        extraFlag: String?,
        spin: SpannableString?
    ) {
        selectedGroundIndex = positionOfListItem!!
        selectedGroundId = groundList[positionOfListItem].groundId

        if (insightsFragment != null) {
            val ft = supportFragmentManager.beginTransaction()
            ft.replace(
                com.google.android.material.R.id.container,
                insightsFragment!!
            )
            ft.addToBackStack(null).commit()


            android.os.Handler().postDelayed({
                insightsFragment?.setTournamentOrGroundData(
                    tournamentId,
                    selectedGroundId,
                    "tournament"
                )
            }, 800)
        }

        // Position 0 hides the badge; any other position shows "1", since only one ground filter
        // can be active. With a single ground, position 0 is that ground itself, but the filter
        // item is hidden in that case.
        if (positionOfListItem == 0) {
            updateFilterCount(0)
        } else {
            updateFilterCount(1)
        }
    }

    /**
     * Opens the ground picker with groundList as a Parcelable list and the current index as
     * "selectedFilter" so it can mark the active choice; the cast requires BookGroundModel to be
     * Parcelable.
     */
    private fun showChangeGroundDialog() {
        val newFragment: ChangeGroundDialogFragmentKt = ChangeGroundDialogFragmentKt.newInstance()
        newFragment.setStyle(1, 0)
        val bundle = Bundle()
        bundle.putString("dialog_title", getString(R.string.change_ground))
        bundle.putString("filterType", "")
        bundle.putParcelableArrayList("filter_data_list", groundList as java.util.ArrayList<out Parcelable>)
        bundle.putInt("selectedFilter", selectedGroundIndex)
        bundle.putString("filterExtraNote", "")
        newFragment.arguments = bundle
        newFragment.isCancelable = true
        val fm = supportFragmentManager
        newFragment.show(fm, "fragment_alert")
    }

    /**
     * Does nothing until the menu has created the badge view; otherwise posts the change to the UI
     * thread so it can be called from any thread.
     */
    private fun updateFilterCount(count: Int) {
        if (filterCountView != null) runOnUiThread {
            if (count == 0) {
                filterCountView?.setVisibility(View.GONE)
            }
            else {
                filterCountView?.setVisibility(View.VISIBLE)
                filterCountView?.setText(count.toString())

            }
        }
    }
}
