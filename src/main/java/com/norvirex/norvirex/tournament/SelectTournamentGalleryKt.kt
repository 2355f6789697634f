/*
 * Fetches a list of default image URLs from one of three server endpoints, shows them as a
 * selectable grid or list, and downloads the chosen image so its local path can be returned to the
 * caller. onCreate runs initViews, which reads the "galleryType" and "galleryFor" extras, and then
 * loadGallery, whose callback fills mTeamGalleryList and builds a new adapter around it. Tapping
 * an item toggles its selection and reveals Done. Done goes through the storage permission check
 * to downloadImage, and the DownloadTask signals handler, which sets RESULT_OK with the file path
 * and leaves. mTeamGalleryList is shared by the adapter and downloadImage, and download is shared
 * by downloadImage and handler.
 */
package com.norvirex.norvirex.tournament

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.R
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.GalleryModelKt
import com.google.gson.JsonArray
import com.google.gson.JsonObject

import app.util.AppConstants
import app.util.AppUtils
import app.base.common.util.DownloadTask
import app.api.service.ApiCallback
import app.api.service.ApiClient

import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.fragment_my_match.*

import org.json.JSONArray
import org.json.JSONException

import retrofit2.Call

/**
 * Implements the refresh listener so pull-to-refresh on swipeLayout repeats the same load that
 * onCreate starts.
 */
class SelectTournamentGalleryKt : AppCompatActivity(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * handler treats a message whose what equals this value as a finished download; nothing in
     * this class ever changes it from 0.
     */
    private var messageCode = 0
    var mProgressDialog: Dialog? = null
    var mAdapter: TournamentGalleryAdapterKt? = null
    lateinit var download: DownloadTask
    /**
     * Becomes true once READ_EXTERNAL_STORAGE is reported granted, and it gates the download after
     * a permission request.
     */
    var readPermissionGranted = false
    private val PERMISSION_REQUEST_CODE = 1
    /**
     * The same list instance is handed to the adapter, so the adapter's selected position indexes
     * straight into it in downloadImage.
     */
    var mTeamGalleryList = ArrayList<GalleryModelKt>()
    /**
     * Both galleryType and galleryFor are filled from intent extras in initViews, and this must
     * happen before loadGallery runs.
     */
    private var galleryType: String = ""
    private var galleryFor: String = ""

    override fun onRefresh() {
        loadGallery(galleryType)
    }

    /**
     * true hides the data layout and shows emptyMsg in the empty layout; false reverses the two
     * layouts and leaves the message and button alone.
     */
    private fun updateEmptyView(isShowEmptyView: Boolean, emptyMsg: String?) {
        if (isShowEmptyView) {
            findViewById<RelativeLayout>(R.id.layoutTeamData).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.layoutEmptyView).visibility = View.VISIBLE
            findViewById<Button>(R.id.btnAddOrSearch).visibility = View.GONE
            findViewById<TextView>(R.id.tvMsgEmpty).text = emptyMsg
            findViewById<Button>(R.id.btnAddOrSearch).text = getString(R.string.title_activity_add_rounds)
        } else {
            findViewById<RelativeLayout>(R.id.layoutTeamData).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.layoutEmptyView).visibility = View.GONE
        }
    }

    /**
     * The parameter shadows the field, and both callers pass the field. "tournament" is matched
     * ignoring case but "LIVE_STREAM_PROVIDER" needs the exact case, so "Tournament" reaches the
     * tournament endpoint while "live_stream_provider" falls through to the team endpoint.
     */
    fun loadGallery(galleryType: String) {
        val apiCall: Call<JsonObject>
        if (galleryFor.equals("tournament", true)) {
            apiCall = NorviRex.apiClient.getTournamentDefaultMedia(AppUtils.getDeviceId(this), NorviRex.getApp().accessToken, galleryType)
        } else if (galleryFor == "LIVE_STREAM_PROVIDER") {
            apiCall = NorviRex.apiClient.getLiveStreamDefaultMedia(AppUtils.getDeviceId(this), NorviRex.getApp().accessToken, galleryType)
        } else {
            apiCall = NorviRex.apiClient.getTeamDefaultMedia(AppUtils.getDeviceId(this), NorviRex.getApp().accessToken, galleryType)
        }
        // The dialog appears before the call is queued, and both the error path and the success
        // path of the callback hide it.
        mProgressDialog = AppUtils.showProgressDialog(this, true)
        ApiClient.enqueue("getTournamentGallery", apiCall,
                object : ApiCallback {
                    override fun onResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                        // The refresh spinner stops whatever the outcome, because onRefresh
                        // started it.
                        if (swipeLayout.isRefreshing) {
                            swipeLayout.isRefreshing = false
                        }
                        // On an error the server message goes to the empty view and the list and
                        // adapter are left as they were.
                        if (errorResponse != null) {
                            Logger.d("err $errorResponse")
                            AppUtils.hideProgressDialog(mProgressDialog)
                            updateEmptyView(true, errorResponse.message)
                            return
                        }

                        // data must be a Gson JsonArray, otherwise this cast throws. A null
                        // baseResponse throws at the !! operator.
                        val jArty = baseResponse!!.data as JsonArray

                        Logger.d("getTournamentGallery ${jArty.toString()}")

                        try {
                            // Clearing first makes a refresh replace the entries instead of
                            // appending to them. Each element must be a string. A JSONException
                            // stops the loop, and the entries added before it are kept.
                            mTeamGalleryList.clear()
                            mAdapter?.notifyDataSetChanged()
                            btnDone.visibility = View.GONE
                            var jsonArty = JSONArray(jArty.toString())
                            for (idx in 0 until jsonArty.length()) {
                                mTeamGalleryList.add(GalleryModelKt(jsonArty.get(idx) as String))
                            }

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                        // An empty result leaves the cleared adapter in place. A non-empty one builds a fresh
                        // adapter: "logo" (any case) uses the logo layout with status "s", and
                        // every other type uses the banner layout with status "l". This matches
                        // the layout manager chosen in initViews.
                        if (mTeamGalleryList.size > 0) {
                            if (galleryType.equals("logo", true)) {
                                mAdapter = TournamentGalleryAdapterKt(R.layout.raw_tournamet_gallery_logo, mTeamGalleryList, this@SelectTournamentGalleryKt, true)
                                mAdapter!!.statusText = "s"
                                rvTeams.adapter = mAdapter
                            } else {
                                mAdapter = TournamentGalleryAdapterKt(R.layout.raw_tournamet_gallery_banner, mTeamGalleryList, this@SelectTournamentGalleryKt, true)
                                mAdapter!!.statusText = "l"
                                rvTeams.adapter = mAdapter
                            }
                            updateEmptyView(false, "")
                        }

                        AppUtils.hideProgressDialog(mProgressDialog)
                    }
                })
    }

    fun initViews() {
        // A missing extras bundle or missing key throws here, because of !! and the cast to
        // String.
        galleryType = intent.extras!!.get("galleryType") as String
        galleryFor = intent.extras!!.get("galleryFor") as String

        // Done stays hidden until an item has been tapped.
        btnDone.visibility = View.GONE
        swipeLayout.setOnRefreshListener(this)
        swipeLayout.setColorSchemeResources(R.color.colorPrimary, R.color.green_background_color, R.color.orange_dark, R.color.blue)
        rvTeams.setBackgroundColor(ContextCompat.getColor(this, R.color.background_color_old))

        // Logos get a two-column grid and every other type gets a vertical list.
        if (galleryType.equals("logo", true)) {
            rvTeams.layoutManager = GridLayoutManager(this, 2)
        } else {
            rvTeams.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        }

        rvTeams.addOnItemTouchListener(object : OnItemClickListener() {

            // mAdapter is always set by the time an item exists to tap, because items only appear
            // after loadGallery assigns the adapter. Done is shown after any tap.
            override fun onSimpleItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {

                mAdapter!!.toggleSelection(position, mAdapter!!.data[position] as GalleryModelKt)
                btnDone.visibility = View.VISIBLE
            }
        })

        // If the check returns false, a dialog is shown instead, and the download continues later
        // in onRequestPermissionsResult.
        btnDone.setOnClickListener {
            if (checkStoragePermission()) {
                downloadImage()
            }
        }

        btnAddOrSearch.setOnClickListener { }

    }

    /**
     * Below API 23 this returns true at once, since permissions are granted at install. Otherwise
     * only the missing storage permissions are collected. For example, with write granted and read
     * denied the list is [READ_EXTERNAL_STORAGE], and the method returns false after showing the
     * dialog.
     */
    private fun checkStoragePermission(): Boolean {

        if (Build.VERSION.SDK_INT >= 23) {

            val result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            val result2 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
            val result1 = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
            val listPermissionsNeeded = ArrayList<String>()

            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }

            if (result2 != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            }

            if (listPermissionsNeeded.isNotEmpty()) {

                var dialogClickListener: View.OnClickListener
                dialogClickListener = View.OnClickListener { v ->
                    if (v.id == com.norvirex.bermudaCricket.R.id.btnAction) {
                        // The result arrives in onRequestPermissionsResult under
                        // PERMISSION_REQUEST_CODE.
                        requestPermissions(listPermissionsNeeded.toTypedArray(), PERMISSION_REQUEST_CODE)
                    }
                }

                AppUtils.showPermissionDialog(this, R.drawable.files_graphic, getString(R.string.permission_title), getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), dialogClickListener, false)
                return false
            }
        }
        return true
    }

    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity, so
     * handleMessage runs on the main thread, where setResult and navigation are allowed.
     */
    var handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            if (msg.what == messageCode) {
                if (download != null) {
                    val returnIntent = Intent()
                    // download.filePath is the local file written by the task, and the caller
                    // receives it under EXTRA_FILE_PATH.
                    returnIntent.putExtra(AppConstants.EXTRA_FILE_PATH, download.filePath)
                    setResult(Activity.RESULT_OK, returnIntent)
                    Logger.d("getTournamentGallery " + download.filePath)
                    AppUtils.goBack(this@SelectTournamentGalleryKt)
                }
            }
        }
    }

    /**
     * A negative selected position means nothing is selected, and then no download starts. Each
     * call replaces download, and handler reads whichever task is current.
     */
    fun downloadImage() {
        if (mAdapter!!.selectedPosition >= 0) {
            download = DownloadTask(this, handler)
            download.execute(mTeamGalleryList[mAdapter!!.selectedPosition].url)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_my_match)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setTitle(getString(R.string.title_activity_gallery))

        // initViews must run first, because loadGallery and the callback's adapter choice depend
        // on the extras it reads.
        initViews()
        loadGallery(galleryType)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The up arrow goes back through AppUtils.goBack, and super still receives the item.
        if (id == android.R.id.home) {
            AppUtils.goBack(this)
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            PERMISSION_REQUEST_CODE -> {
                // permissions and grantResults are parallel arrays, so index i pairs a name with
                // its result. An empty result, as from a cancelled dialog, skips the loop.
                if (grantResults.isNotEmpty()) {
                    for (i in permissions.indices) {
                        if (permissions[i] == Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                Logger.d("msg", "storage granted")
                            }
                        } else if (permissions[i] == Manifest.permission.READ_EXTERNAL_STORAGE) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                Logger.d("msg", "READ granted")
                                readPermissionGranted = true
                            }
                        }
                    }
                }

                // Only the read grant sets the flag, so the download proceeds when read is granted
                // even if write was denied.
                if (readPermissionGranted) {
                    downloadImage()
                }
            }
            else ->
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

}
