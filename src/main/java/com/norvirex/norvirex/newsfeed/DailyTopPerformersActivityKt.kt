/*
 * Shows daily top performers in two pager tabs, tennis ball and leather ball, each backed by a
 * DailyTopPerformersFragment. onCreate starts a help-text request, and only a successful response
 * fills helpModel, replaces the title and builds the tabs. Selecting a tab then gives its fragment
 * a ball type, its part of helpModel, and any date and overs from the launching intent. The share
 * action checks storage permission and then shares a bitmap and date taken from the visible tab's
 * fragment. onStop cancels the request by its tag.
 */
package com.norvirex.norvirex.newsfeed

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.DailyTopPerformersHelpModel
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson

import app.util.AppUtils
import app.util.showBottomSuccessBar
import app.search.InsightsListener
import app.adapter.TabPagerAdapter
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.core.common.text.style.CustomTypefaceSpan
import app.feed.likes.DailyTopPerformersFragment

import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.activity_team_selection.*

import org.json.JSONException

class DailyTopPerformersActivityKt : BaseActivity(), TabLayout.OnTabSelectedListener, InsightsListener {

    /**
     * selectTab fills these lazily from the adapter's cache; while one is null, its tab has not
     * been loaded and shareImage has nothing to share for it.
     */
    private var tennisFragment: DailyTopPerformersFragment? = null
    private var leatherFragment: DailyTopPerformersFragment? = null
    private var pagerAdapter: TabPagerAdapter? = null

    /**
     * Optional launch values from the intent, passed to each fragment once through applyFilters;
     * initPosition also picks the tab that opens first.
     */
    private var initDate: String? = null
    private var initPosition = 0
    private var overs: String? = null

    /**
     * Parsed help response; its tennis and leather parts go to the matching fragments, so the tabs
     * are built only after it is set.
     */
    var helpModel: DailyTopPerformersHelpModel? = null
    private var shareLink: String? = null
    private var helpTextPending = false
    private var restartHelpText = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_team_selection)

        setSupportActionBar(toolbar)
        title = getString(R.string.title_daily_top_performers)
        supportActionBar!!.elevation = 0.0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Tab setup waits for this request; if it fails, only an error bar is shown and no tabs
        // are created.
        fetchHelpText()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_bedge_info, menu)
        menu.findItem(R.id.action_share).setVisible(true)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }

            R.id.action_share -> {
                // The link is stored in a field because shareImage reads it from there, and
                // shareImage may run later from the permission callback.
                shareLink = "https://scores.example/daily-top-performers".replace(" ", "-")
                checkStoragePermissionAndShare()
            }

            R.id.action_info -> {
                showInfoDialog()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Always reports RESULT_OK to the caller before AppUtils handles the exit.
        setResult(Activity.RESULT_OK)
        AppUtils.goBack(this)
    }

    fun fetchHelpText() {
        helpTextPending = true
        val progressDialog = AppUtils.showProgressDialog(this, true)
        ApiClient.enqueue(
            "getDailyTopPerformersHelpText",
            NorviRex.api.getDailyTopPerformersHelpText(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2),
            object : ApiCallback {
                override fun onApiResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                    // The dialog is dismissed first so that it closes on both the error path and
                    // the success path.
                    helpTextPending = false
                    AppUtils.dismissProgressDialog(progressDialog)
                    if (err != null) {
                        Logger.d("err $err")
                        showBottomSuccessBar(err.message)
                    } else {
                        try {
                            val response = baseResponse!!.jsonObject
                            Logger.d("getDailyTopPerformersHelpText: $response")
                            val gson = Gson()
                            // Gson maps the whole response object onto
                            // DailyTopPerformersHelpModel; helpModel must be set before
                            // loadInitialTab because selectTab reads it.
                            helpModel = gson.fromJson(response.toString(), DailyTopPerformersHelpModel::class.java)

                            title = helpModel?.title
                            loadInitialTab()
                        } catch (ex: JSONException) {
                            ex.printStackTrace()
                        }

                    }
                }
            })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 102 is the request code that checkStoragePermissionAndShare passes; the permission is
        // read again from the system rather than taken from grantResults.
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                shareImage()
            else
                showBottomSuccessBar(getString(R.string.permission_not_granted))
        }
    }

    private fun loadInitialTab() {

        // Extras are read only when extra_init_date is present; otherwise initDate and overs stay
        // null and position 0, the tennis tab, opens first.
        if (intent.hasExtra("extra_init_date")) {
            initDate = intent.extras?.getString("extra_init_date")
            overs = intent.extras?.getString("overs")
            initPosition = intent.extras?.getInt("position") ?: 0
        }

        layoutNoInternet.setVisibility(View.GONE)
        val tabCount = tabLayout.getTabCount()
        // The adapter is sized from the tabs declared in the layout and then gets two fragments in
        // tab order: 0 for tennis, 1 for leather.
        pagerAdapter = TabPagerAdapter(supportFragmentManager, tabCount)
        tabLayout.setTabMode(TabLayout.MODE_FIXED)
        pagerAdapter!!.addFragment(DailyTopPerformersFragment(), getString(R.string.tennis_ball))
        pagerAdapter!!.addFragment(DailyTopPerformersFragment(), getString(R.string.leather_ball))
        pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        pager.setAdapter(pagerAdapter)
        // Keeping every page alive off screen keeps both fragments attached, so the references
        // that selectTab caches still point at live pages.
        pager.setOffscreenPageLimit(pagerAdapter!!.count)
        tabLayout.addOnTabSelectedListener(this)
        tabLayout.setupWithViewPager(pager)

        // Each tab's fragment is taken from the adapter and loaded when the tab is first selected
        Handler().postDelayed({
            // Runs 500 ms after setup; if the adapter has not cached the fragment yet, selectTab
            // leaves the field null and tries again on the next selection.
            selectTab(initPosition)
            pager.currentItem = initPosition
        }, 500)
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // Keeps the pager in step with the tapped tab and loads that tab's fragment on its first
        // visit.
        pager.currentItem = tab!!.position
        selectTab(tab.position)

        invalidateOptionsMenu()
        invalidateOptionsMenu()
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    /**
     * Each fragment gets applyFilters at most once, on the first call that finds it in the adapter
     * cache, and positions other than 0 and 1 are ignored. For example, opening at position 1
     * loads LEATHER with helpModel.leather, initDate and overs, while the tennis tab loads only
     * when it is first selected.
     */
    private fun selectTab(position: Int) {
        if (position == 0) {
            if (tennisFragment == null) {
                tennisFragment = pagerAdapter!!.getCachedFragment(position) as DailyTopPerformersFragment?
                tennisFragment?.applyFilters("TENNIS", helpModel?.tennis, initDate, overs)
            }
        } else if (position == 1) {
            if (leatherFragment == null) {
                leatherFragment = pagerAdapter!!.getCachedFragment(position) as DailyTopPerformersFragment?
                leatherFragment?.applyFilters("LEATHER", helpModel?.leather, initDate, overs)
            }
        }

    }

    override fun onRetry(from: Int?, message: String?) {
        // Passes the non-null from code to AppUtils.handleAction and then shows the info dialog
        // again.
        AppUtils.handleAction(this, from!!)
        showInfoDialog()
    }

    /**
     * Every title assignment in this activity goes through here, including the one in onCreate and
     * the help model title; with no action bar, the platform title is used.
     */
    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            val spannableString = SpannableString(title)
            spannableString.setSpan(
                CustomTypefaceSpan("", ResourcesCompat.getFont(applicationContext, R.font.roboto_slab_regular)),
                0,
                spannableString.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            AppUtils.changeActionBarFont(spannableString.toString(), supportActionBar, this)
            supportActionBar!!.title = spannableString
        } else {
            super.setTitle(title)
        }
    }

    fun shareImage() {
        try {

            var bmp: Bitmap? = null
            var date: String? = ""
            // A bitmap comes only from the visible page's fragment, and only if selectTab has
            // already cached it; otherwise bmp stays null and nothing is shared.
            if (pager.currentItem == 0 && tennisFragment != null) {
                bmp = tennisFragment?.createShareBitmap()
                date = tennisFragment?.date
            } else if (pager.currentItem == 1 && leatherFragment != null) {
                bmp = leatherFragment?.createShareBitmap()
                date = leatherFragment?.date
            }

            if (bmp != null) {
                // The message is built from the fragment's date and the shareLink set by the share
                // menu action.
                val strMsg = getString(R.string.share_daily_top_performers, date, shareLink)
                // The share is posted 200 ms later; any exception raised while building the bitmap
                // or message is caught and only printed.
                Handler().postDelayed({
                    AppUtils.shareImageViaWhatsapp(
                        this,
                        bmp,
                        "image/*",
                        "Share Via",
                        strMsg,
                        true,
                        getString(R.string.title_daily_top_performers),
                        getString(R.string.title_daily_top_performers)
                    )
                }, 200)

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun checkStoragePermissionAndShare() {
        // Before Android M, storage permission is granted at install, so sharing runs at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareImage()
        } else {
            val permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                shareImage()
            } else {

                // Only a tap on btnAction requests the permission, and the result comes back
                // through onRequestPermissionsResult with the same code, 102.
                val onClickListener = View.OnClickListener { v ->
                    when (v.id) {
                        com.norvirex.bermudaCricket.R.id.btnAction -> {
                            requestPermissions(
                                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                102
                            )
                        }

                    }
                }

                AppUtils.openPermissionDialog(
                    this, R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok), getString(R.string.not_now), onClickListener, false
                )
            }
        }
    }

    fun showInfoDialog() {
        AppUtils.showAlertDialog(
            this, getString(R.string.title_daily_top_performers),
            getString(R.string.info_msg_daily_top_performers), "", true, 4,
            getString(R.string.btn_ok), "", null,
            true
        )
    }

    override fun onStart() {
        super.onStart()
        if (restartHelpText) {
            restartHelpText = false
            fetchHelpText()
        }
    }

    override fun onStop() {
        // Cancels the pending help-text request by the tag that fetchHelpText gave to
        // ApiClient.enqueue.
        restartHelpText = helpTextPending
        ApiClient.cancel("getDailyTopPerformersHelpText")
        super.onStop()
    }
}
