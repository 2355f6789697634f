/*
 * Runs a find-friends screen that first asks the server whether the user's contacts were already
 * uploaded, then shows either an empty state with a button to start a contact sync or two pager
 * tabs. The sync runs in SyncContactsIntentService, which starts only once READ_CONTACTS is
 * granted or not needed. Its progress comes back as broadcasts that SyncStatusReceiver passes to
 * handleSyncStatus, and a "completed" status leads to showTabs. The shared contactsUploaded flag
 * decides which menu items show and which progress views a broadcast updates. Removing contacts
 * from the menu calls the server and puts the screen back into the empty state.
 */
package com.norvirex.norvirex.user

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.core.content.ContextCompat

import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.SplashActivity
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout

import app.util.AppConstants
import app.util.AppUtils
import app.util.FeatureUtils
import app.util.PrefsHelper
import app.util.ProgressBarAnimation
import app.barcode.ui.SuggestedPlayersFragment
import app.barcode.ui.ContactsInviteFragment
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.search.Analytics
import app.adapter.TabPagerAdapter
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.activity_team_selection.*

class ConnectionsActivityKt : BaseActivity(), TabLayout.OnTabSelectedListener {

    // Null until the first showTabs call builds it; removing contacts sets it back to null, so the
    // next showTabs builds a new adapter.
    var pagerAdapter: TabPagerAdapter? = null
    // Null means the follow tab's data has not been loaded yet; loadTabFragment fills it once and
    // loads the data, and setting it to null makes the next load run again.
    var followFragment: SuggestedPlayersFragment? = null
    // Same rule as followFragment, for the invite tab at pager index 1.
    var inviteFragment: ContactsInviteFragment? = null
    // Starting page read from the launch intent's "position" extra, 0 when absent.
    var position = 0
    // Created anew on each onResume and unregistered in onDestroy.
    private var statusReceiver: SyncStatusReceiver? = null
    // Only ever set to true or false and read with !!, so it is never null in practice; it starts
    // false until the server or a completed sync says otherwise.
    var contactsUploaded: Boolean? = false
    // Sent as the "source" property of the landing-page analytics event; stays empty when the
    // launch intent has no "isFromSource" extra.
    private var sourceFrom: String? = ""

    /**
     * Read the launch source, reset the notification flag and check uploaded contacts
     */
    private fun initializeScreen() {
        if (intent != null && intent.hasExtra("isFromSource")) {
            sourceFrom = intent?.extras?.getString("isFromSource", "")
        }

        // The !! throws if no preferences helper is returned, which would stop screen setup.
        val prefs: PrefsHelper = PrefsHelper.getInstance(this, AppConstants.PREFS_NAME)!!
        prefs.putBoolean("is_required_send_notification", false)
        // The server's answer decides the whole layout, so nothing below depends on it having
        // returned.
        checkUploadedContacts()

        // Analytics failures are caught so they cannot interrupt opening the screen.
        try {
            Analytics.getInstance(this).logEventWithProperty("find_friends_landing_page_visit", "source", sourceFrom)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Check user already uploaded contacts
     */
    private fun checkUploadedContacts() {
        // Any error response is treated as "contacts not uploaded" and shows the empty state; a
        // successful response sets contactsUploaded and shows the tabs.
        ApiClient.execute(
            "checkUserUploadContacts",
            NorviRex.apiInterface.checkUserAlreadyUploadContact(AppUtils.getUserId(this@ConnectionsActivityKt), NorviRex.getApp().accessToken2), object : ApiCallback {
                override fun onResponse(errorResponse: ErrorResponse?, response: BaseResponse?) {
                    // Hides the spinner shown in onCreate before either branch runs.
                    rtlProgress.visibility = View.GONE
                    if (errorResponse != null) {
                        Logger.d("checkUserUploadContacts err $errorResponse")
                        applyEmptyState(true)
                        layoutNoInternet.visibility = View.GONE
                        tabLayout.visibility = View.GONE
                        btnCreateTeam.visibility = View.VISIBLE
                        // Scroll flags of 0 keep the collapsing toolbar from scrolling while the
                        // empty state is shown.
                        val params = (collapsing_toolbar.layoutParams as AppBarLayout.LayoutParams)
                        params.scrollFlags = 0
                        btnCreateTeam.text = getString(R.string.btn_find_my_contacts)
                        // When offline, the click shows the retry layout, whose own click runs the
                        // permission check later; when online, it hides the no-internet layout and
                        // checks permission at once.
                        btnCreateTeam.setOnClickListener {
                            if (!AppUtils.isNetworkAvailable(this@ConnectionsActivityKt)) {
                                setupRetryLayoutWithListener(R.id.layoutNoInternet, R.id.mainLayoutForTab,View.OnClickListener {
                                    checkContactsPermission()
                                })
                            } else {
                                layoutNoInternet!!.visibility = View.GONE
                                checkContactsPermission()
                            }
                        }
                    } else {
                        try {
                            // If response is null, the !! throws into the catch, so
                            // contactsUploaded stays false and no tabs appear.
                            Logger.d("checkUserUploadContacts " + response!!.data.toString())
                            contactsUploaded = true
                            showTabs()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                }
            })
    }

    // true fills and shows the empty view and hides the pager; false only hides the empty view and
    // leaves the pager's visibility unchanged.
    private fun applyEmptyState(blank: Boolean) {
        if (!blank) {

            viewEmpty.visibility = View.GONE
        } else {
            viewEmpty.visibility = View.VISIBLE
            pager.visibility = View.GONE
            tvDetail.visibility = View.VISIBLE
            AppUtils.loadImage(this, "https://media.sample.example/android_resources/friends_graphic.png", ivImage, false, true, -1, false, null, "", "")
            tvTitle.setText(R.string.phone_contact_blank_stat)
            tvTitle.setTextColor(ContextCompat.getColor(this, R.color.dark_bold_text))
            tvTitle.textSize = 20f
            tvDetail.setText(R.string.phone_contact_blank_stat_detail)
            btnAction.text = getString(R.string.btn_find_my_contacts)
            // The permission check runs first, so a failure in the analytics call cannot block the
            // sync.
            btnAction.setOnClickListener {
                checkContactsPermission()
                try {
                    Analytics.getInstance(this@ConnectionsActivityKt).logEvent("Contact_Import")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

    }

    // Below API 23, permissions are granted at install, so the sync starts at once; otherwise
    // request code 102 is matched in onRequestPermissionsResult.
    private fun checkContactsPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            startContactSync()
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                startContactSync()
            } else {
                requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS), 102)
            }
        }
    }

    /**
     * Exit from screen
     */
    private fun exitScreen() {
        // A logged-in user is sent to SplashActivity before this screen finishes; RESULT_OK is set
        // either way.
        try {
            AppUtils.hideKeyboard(this)
            if (AppUtils.isUserLoggedIn(this)) {
                startActivity(Intent(this, SplashActivity::class.java))
            }
            setResult(Activity.RESULT_OK)
            AppUtils.finishWithAnimation(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

    }

    // super is not called, so back closes the screen only through exitScreen.
    override fun onBackPressed() {
        AppUtils.hideKeyboard(this)
        exitScreen()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_team_selection)
        setSupportActionBar(toolbar)

        title = getString(R.string.title_find_friends)
        rtlProgress.visibility = View.VISIBLE
        tvToolBarTitle.text = getString(R.string.title_find_friends)
        supportActionBar!!.setElevation(0f)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        initializeScreen()
    }

    // Settings and update show only after an upload; delete is hidden while the sync service runs.
    // For example, before the server check returns, contactsUploaded is false, so only delete can
    // be visible.
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_add_friends, menu)
        val itemSetting = menu.findItem(R.id.action_settings)
        val itemDelete = menu.findItem(R.id.action_delete)
        val itemUpdate = menu.findItem(R.id.action_update)
        itemSetting.isVisible = contactsUploaded!!
        itemDelete.isVisible = !AppUtils.isServiceRunning(this, SyncContactsIntentService::class.java)
        itemUpdate.isVisible = contactsUploaded!!
        return super.onCreateOptionsMenu(menu)
    }

    // Balances the registration made in the last onResume.
    override fun onDestroy() {
        super.onDestroy()
        if (statusReceiver != null)
            unregisterReceiver(statusReceiver)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        val id = item.itemId

        //noinspection SimplifiableIfStatement
        when (id) {
            // The toolbar's up arrow ends the screen the same way back does.
            android.R.id.home -> {
                exitScreen()
                return true
            }
            R.id.action_delete -> {
                showRemoveContactsDialog()
                return true
            }
            // Update reruns the permission check, which starts a new sync.
            R.id.action_update -> {
                checkContactsPermission()
                return true
            }
            else -> {
            }
        }

        // Any other item, including action_settings, gets the default handling.
        return super.onOptionsItemSelected(item)
    }

    // Records whether the sync service is still running when the screen leaves the foreground;
    // onResume clears the flag again.
    override fun onPause() {
        super.onPause()
        if (AppUtils.isServiceRunning(this, SyncContactsIntentService::class.java)) {
            Logger.d("Running")
            val prefs: PrefsHelper = PrefsHelper.getInstance(this, AppConstants.PREFS_NAME)!!
            prefs.putBoolean("is_required_send_notification", true)
        } else {
            Logger.d("Service Stopped")
            val prefs: PrefsHelper = PrefsHelper.getInstance(this, AppConstants.PREFS_NAME)!!
            prefs.putBoolean("is_required_send_notification", false)
        }
    }

    // Checks the permission state again instead of reading grantResults; a denial only shows a
    // message bar.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                startContactSync()
            } else {
                FeatureUtils.showBottomSuccessBar(this, getString(R.string.permission_not_granted))
            }
        }
    }

    // The receiver stays registered through onPause, so sync broadcasts are still handled while
    // the screen is paused.
    override fun onResume() {
        super.onResume()
        // drop the receiver of an earlier resume so it is not registered twice
        statusReceiver?.let { unregisterReceiver(it) }
        statusReceiver = SyncStatusReceiver()
        // Only broadcasts with this exact action reach SyncStatusReceiver.
        registerReceiver(statusReceiver, IntentFilter("intent_sync_contact_broadcast"))
        Logger.d("Running")
        val prefs: PrefsHelper = PrefsHelper.getInstance(this, AppConstants.PREFS_NAME)!!
        prefs.putBoolean("is_required_send_notification", false)
    }

    // Only a click on the dialog's btnAction removes contacts; any other button just closes the
    // dialog.
    private fun showRemoveContactsDialog() {
        val removeClickListener = View.OnClickListener { view ->
            if (view.id == R.id.btnAction) {
                removeAllUploadedContacts()
            }
        }

        AppUtils.showConfirmationDialog(this,getString(R.string.remove), getString(R.string.contats_remove_msg),"", true, 1, getString(R.string.btn_remove), getString(R.string.btn_cancel), removeClickListener, false)
    }

    private fun removeAllUploadedContacts() {
        // Dismissed first in the callback, so it closes on both success and error.
        val dialog = AppUtils.showProgressDialog(this, true)
        ApiClient.execute(
            "removeUploadedContacts",
            NorviRex.apiInterface.uploadContactRemove(AppUtils.getUserId(this@ConnectionsActivityKt), NorviRex.getApp().accessToken2), object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                    AppUtils.dismissDialog(dialog)
                    if (err != null) {
                        Logger.d("removeUploadedContacts err $err")
                        FeatureUtils.showBottomSuccessBar(this@ConnectionsActivityKt, err.message!!)
                        return
                    }
                    try {
                        // Clearing the adapter and fragment fields makes the next showTabs build a
                        // new adapter and reload both tabs.
                        title = getString(R.string.title_find_friends)
                        tvToolBarTitle.text = getString(R.string.title_find_friends)
                        pagerAdapter = null
                        followFragment = null
                        inviteFragment = null
                        contactsUploaded = false
                        // A successful removal resets the screen to the empty state, so the UI
                        // shows no uploaded contacts.
                        applyEmptyState(true)
                        layoutNoInternet.visibility = View.GONE
                        tabLayout.visibility = View.GONE
                        val params = (collapsing_toolbar.layoutParams as AppBarLayout.LayoutParams)
                        params.scrollFlags = 0
                        btnCreateTeam.visibility = View.VISIBLE
                        btnCreateTeam.text = getString(R.string.btn_find_my_contacts)
                        btnCreateTeam.setOnClickListener {
                            if (!AppUtils.isNetworkAvailable(this@ConnectionsActivityKt)) {
                                setupRetryLayoutWithListener(R.id.layoutNoInternet, R.id.container, View.OnClickListener {
                                    checkContactsPermission()
                                })
                            } else {
                                layoutNoInternet!!.visibility = View.GONE
                                checkContactsPermission()
                            }
                        }
                        // If response is null, the !! throws into the catch below, so the menu is
                        // not invalidated and no message bar is shown.
                        val jsonObject = response!!.jsonObject
                        // Rebuilds the menu so settings and update hide now that contactsUploaded
                        // is false.
                        invalidateOptionsMenu()
                        Logger.d("jsonObject " + jsonObject.toString())
                        // Shows the server's "message" field; optString gives an empty string when
                        // the field is absent.
                        FeatureUtils.showBottomErrorBarWithTitle(this@ConnectionsActivityKt, "", jsonObject.optString("message"))
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /* Tab selection listener ------start */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        // The !! assumes the tab is non-null. The step moves the pager, loads that tab's data on
        // its first visit and rebuilds the menu.
        pager.currentItem = tab!!.position
        loadTabFragment(tab.position)
        invalidateOptionsMenu()
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }/* Tab selection listener -------end-*/

    // The TabLayoutOnPageChangeListener added in showTabs moves the tab indicator to match.
    fun selectPage(pageIndex: Int) {
        pager.currentItem = pageIndex
    }

    // Adds scroll and enter-always flags so the toolbar hides on scroll and comes back as soon as
    // the user scrolls back. The params are assigned back so the change takes effect.
    fun showTabs() {
        val params = (collapsing_toolbar.layoutParams as AppBarLayout.LayoutParams)
        params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
        collapsing_toolbar.layoutParams = params
        btnCreateTeam.visibility = View.GONE
        title = getString(R.string.title_find_friends)
        tvToolBarTitle.text = getString(R.string.title_find_friends)

        pager.visibility = View.VISIBLE
        // The first call builds two pages, follow at index 0 and invite at index 1. Later calls
        // only clear the fragment fields, so the delayed load below fetches the current tab's data
        // again, for example after a second sync completes.
        if (pagerAdapter == null) {
            pagerAdapter = TabPagerAdapter(
                supportFragmentManager,
                tabLayout.tabCount
            )
            tabLayout.tabMode = TabLayout.MODE_FIXED //MODE_FIXED,MODE_SCROLLABLE
            tabLayout.visibility = View.VISIBLE
            pagerAdapter!!.addFragment(SuggestedPlayersFragment(), getString(R.string.follow))

            pagerAdapter!!.addFragment(ContactsInviteFragment(), getString(R.string.invite))
            pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
            pager.adapter = pagerAdapter
            // A limit equal to the page count (2) keeps both fragments alive, so the adapter's
            // cached lookup can find either one.
            pager.offscreenPageLimit = pagerAdapter!!.count
            tabLayout.addOnTabSelectedListener(this)
            // Builds the tabs from the adapter's page titles.
            tabLayout.setupWithViewPager(pager)

            position = this.getIntent().getIntExtra("position", 0)
            this.selectPage(position)
        } else {
            followFragment = null
            inviteFragment = null
        }
        // The load runs 500 ms later on the main thread. If the cached lookup gives null then, the
        // nullable cast keeps the field null and the next tab selection tries again.
        Handler().postDelayed({

            this@ConnectionsActivityKt.invalidateOptionsMenu()
            loadTabFragment(pager.currentItem)
        }, 500)
    }

    // Loads each tab's data at most once until its field is reset to null; positions other than 0
    // and 1 do nothing.
    private fun loadTabFragment(position: Int) {
        when (position) {
            0 -> {
                if (followFragment == null) {
                    followFragment = pagerAdapter!!.getCachedFragment(position) as SuggestedPlayersFragment?
                    followFragment?.loadContactPlayers(null, null, true)
                }

            }
            1 -> {
                if (inviteFragment == null) {
                    inviteFragment = pagerAdapter!!.getCachedFragment(position) as ContactsInviteFragment?
                    inviteFragment?.loadInviteContacts(null, null, true)
                }

            }
        }
    }

    // An inner class so it can reach the activity's views and state. The !! throws on a broadcast
    // without extras, and a missing status is ignored.
    inner class SyncStatusReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val status: String? = intent.extras!!.getString("extra_status")
            status?.let { handleSyncStatus(it, intent) }
        }

    }

    /**
     * Update the screen for a contact sync status broadcast
     */
    private fun handleSyncStatus(status: String, intent: Intent) {
        // Always hides the empty view first. An already-uploaded user re-syncing from the update
        // item sees only the small progress bar, while a first upload drives the detailed progress
        // layout. Any unknown status changes nothing else.
        applyEmptyState(false)
        if (contactsUploaded!!) {
            if (status.equals("inProgress", true) || status.equals("uploading", true)) {
                progressBar.visibility = View.VISIBLE
            } else if (status.equals("completed", true)) {
                progressBar.visibility = View.GONE
                showTabs()
            } else if (status.equals("error", true)) {
                progressBar.visibility = View.GONE
                val msg = intent.extras!!.getString("dialog_msg")
                if (msg != null) {
                    FeatureUtils.showBottomSuccessBar(this, msg)
                }
            }
        } else {
            if (status.equals("inProgress", true)) {
                // getInt gives 0 when the extra is missing. For example, 40 animates the bar from
                // its current value to 40 over 10 ms and shows "40%". A value of 0 leaves
                // layProgress and the bar as they were.
                val extraProgress: Int = intent.extras!!.getInt("extraProgress")
                tvPercentage.visibility = View.VISIBLE
                tvContactStatusDetail.visibility = View.VISIBLE
                progressBarContact.visibility = View.VISIBLE
                tvContactStatusTitle.text = getString(R.string.fetching_your_contacts)
                if (extraProgress > 0) {
                    layProgress.visibility = View.VISIBLE
                    val anim = ProgressBarAnimation(progressBarContact, progressBarContact.progress.toFloat(), extraProgress)
                    anim.duration = 10
                    progressBarContact.startAnimation(anim)
                    tvPercentage.text = "$extraProgress%"
                }
            } else if (status.equals("uploading", true)) {
                tvPercentage.visibility = View.GONE
                tvContactStatusDetail.visibility = View.GONE
                progressBarContact.visibility = View.GONE
                tvContactStatusTitle.text = getString(R.string.uploading_to_server)

            } else if (status.equals("completed", true)) {
                layProgress.visibility = View.GONE
                // Set before showTabs, whose delayed menu rebuild then shows settings and update.
                contactsUploaded = true
                showTabs()
            } else if (status.equals("error", true)) {
                layProgress.visibility = View.GONE
                val msg = intent.extras!!.getString("dialog_msg")
                if (msg != null) {
                    FeatureUtils.showBottomSuccessBar(this, msg)
                }
            }

            // Runs for every status in the first-upload branch, including unknown ones.
            btnCreateTeam.visibility = View.GONE
        }

    }

    /** Shows the tab at the position (the empty suggestions page sends the user to the invite tab). */
    fun selectTab(position: Int) {
        pager.currentItem = position
    }

    // Rebuilds the menu so the delete item can hide while the service runs.
    private fun startContactSync() {
        startService(Intent(this, SyncContactsIntentService::class.java))
        invalidateOptionsMenu()
    }
}
