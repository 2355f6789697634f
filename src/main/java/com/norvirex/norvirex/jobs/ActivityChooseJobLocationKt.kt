/*
 * Lets the user pick the cities for a job post that is being created or edited, then passes the
 * request to the next screen or saves it straight to the server. City names for the autocomplete
 * come from a local cache; when that cache is empty, a metadata sync service is started and a
 * broadcast receiver reloads the list once the sync reports back. Picked cities are collected in
 * selectedLocations and shown through locationAdapter. Both the next step and the save calls turn
 * that list into a comma-separated id string on the request. Results from the next screen or from
 * the server are passed back to the caller with setResult before this screen finishes.
 */
package com.norvirex.norvirex.jobs

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.MetaDataIntentService
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.request.AddJobPostDataRequestKt
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.jobs.model.JobPostDetailsData
import com.norvirex.norvirex.marketplace.adapter.PostLocationsAdapterKt
import com.norvirex.norvirex.marketplace.model.SettingData
import com.norvirex.norvirex.model.City
import com.google.gson.JsonArray

import app.search.Analytics
import app.api.service.ApiCallback
import app.api.service.ApiClient
import common.app.ui.bar.BottomBar
import app.util.AppConstants
import app.util.AppUtils
import app.util.FeatureUtils
import app.util.PrefsHelper
import com.orhanobut.logger.Logger

import androidx.core.content.res.ResourcesCompat
import app.core.common.text.style.CustomTypefaceSpan

import kotlinx.android.synthetic.main.activity_choose_category.*

import org.json.JSONArray
import org.json.JSONException

import java.util.Locale

class ActivityChooseJobLocationKt : BaseActivity() {

    /**
     * Used by both network calls. It is reassigned on each call and dismissed in their callbacks,
     * so a newer dialog replaces the reference to an older one.
     */
    var loadingDialog: Dialog? = null
    var settingData: SettingData? =null
    var addPostRequest: AddJobPostDataRequestKt? =null
    var cityAdapter: ArrayAdapter<String>? = null
    var locationAdapter: PostLocationsAdapterKt? =null
    var jobPostDetails: JobPostDetailsData? = null
    /**
     * Set when the user taps upgrade on the over-limit warning.
     */
    private var upgradeRequested = false
    /**
     * Stays null while no receiver is registered. loadCityList registers one only when the city
     * cache is empty, and onPause unregisters it and clears it back to null.
     */
    private var receiver: MetaDataSyncReceiver? = null
    private var progressDialog: ProgressDialog? = null
    /**
     * Request code for the next screen in the flow. onActivityResult relays a result only when
     * this code matches.
     */
    private val jobLocationRequestCode = 3
    /**
     * The full cached city list. Its order matches the name array given to the autocomplete
     * adapter.
     */
    private var cities: ArrayList<City>? = ArrayList()
    /**
     * Cities chosen so far. The list adapter is built from this list, and the next screen receives
     * it as a comma-separated id string.
     */
    private var selectedLocations: ArrayList<City>? = ArrayList()
    /**
     * Nullable flags that default to false and are read with !! throughout, so they must never be
     * set to null.
     */
    private var isTournamentEdit: Boolean? = false
    private var isUpgradePlan: Boolean? = false

    /**
     * Runs when the metadata sync broadcast arrives. It is ignored while the activity is
     * finishing. Otherwise it closes the progress dialog and retries loadCityList, which starts
     * another sync if the cache is still empty.
     */
    inner class MetaDataSyncReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (this@ActivityChooseJobLocationKt.isFinishing()) {
                return
            }
            progressDialog?.dismiss()
            loadCityList()
        }
    }


    /**
     * setupView must run before setupListeners, because the listeners read settingData,
     * addPostRequest and the edit flags that setupView takes from the intent extras.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_category)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_choose_location)
        setupView()
        setupListeners()
    }

    /**
     * Cancels any in-flight calls enqueued under these two tags, which are the same tag strings
     * used in submitJobPost and loadCitiesWithActiveUsers.
     */
    override fun onStop() {
        super.onStop()
        ApiClient.cancelCall("getAddMarketPlacePost")
        ApiClient.cancelCall("getJobCityWithActiveUsers")
    }

    /**
     * Applies a span from R.font.roboto_slab_regular across the whole title, from 0 to its length.
     * When there is no action bar, it falls back to the platform title.
     */
    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            val s = SpannableString(title)
            s.setSpan(
                CustomTypefaceSpan("", ResourcesCompat.getFont(
                    applicationContext,
                    R.font.roboto_slab_regular
                )), 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            AppUtils.applyActionBarTitle(s.toString(), supportActionBar, this)
            supportActionBar!!.setTitle(s)
        } else
            super.setTitle(title)
    }

    private fun setupView() {
        // Every extra is optional. Whichever one is missing leaves its field at its default value.
        if (intent != null && intent.hasExtra("job_post_setting_data")) {
            settingData =
                intent.extras?.get("job_post_setting_data") as SettingData?
        }
        if (intent != null && intent.hasExtra("add_post_request")) {
            addPostRequest =
                intent.extras?.get("add_post_request") as AddJobPostDataRequestKt?
        }
        if (intent != null && intent.hasExtra("is_upgrade_plan")) {
            isUpgradePlan =
                intent.extras?.getBoolean("is_upgrade_plan", false)
        }

        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rvCategory.layoutManager = layoutManager

        ilCity.visibility = View.VISIBLE
        tvTitle.text =
            getString(R.string.choose_job_location_header)

        //show location selection limit
        if (settingData != null) {
            // The limit text is shown only when setting data was passed. A null citySelectionLimit
            // falls back to "3".
            tvCategoryLimit.text =
                getString(
                    R.string.choose_location_limit_msg,
                    settingData?.citySelectionLimit ?: "3"
                )
        }

        // The city list is loaded before the edit preselection below, so the autocomplete works
        // even while the existing cities are still being fetched.
        loadCityList()

        //pre select in case of edit
        if (intent != null && intent.hasExtra("job_post_data"))
            jobPostDetails = intent.extras?.get("job_post_data") as JobPostDetailsData?

        if (intent != null && intent.hasExtra("is_tournament_edit"))
            isTournamentEdit = intent.extras?.getBoolean("is_tournament_edit")

        //load cities in case of already selected
        if (isTournamentEdit!! && jobPostDetails!=null && jobPostDetails?.cities?.isNotEmpty() == true) {
            val cityIds = getCityIdsFromJobDetails()
            loadCitiesWithActiveUsers(cityIds, true)
        }
    }

    /**
     * The analytics failure is swallowed so that the save or discard dialog always appears.
     */
    private fun cancelJobPost() {
        try {
            Analytics.getInstance(this).logEventWithParam(
                "job_add_post_cancel", "cancelledFrom",
                ActivityChooseJobLocationKt::class.java.simpleName
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        showSaveOptionsDialog()
    }

    /**
     * Joins the ids of the post's existing cities. For example, cities 5 and 12 give "5,12". It
     * returns an empty string when there are none, and loadCitiesWithActiveUsers ignores an empty
     * string.
     */
    private fun getCityIdsFromJobDetails(): String {
        var cityIds = ""
        if (jobPostDetails?.cities != null)
            if (jobPostDetails?.cities!!.isNotEmpty()) {
                for (i in 0 until jobPostDetails?.cities!!.size) {
                    cityIds = if (cityIds.isNullOrBlank())
                        jobPostDetails?.cities!![i].pkCityId.toString()
                    else
                        "$cityIds,${jobPostDetails?.cities!![i].pkCityId}"
                }
            }

        return cityIds
    }

    /**
     * With a non-empty cache, the autocomplete is filled right away. With an empty cache, it
     * returns early, and the receiver calls this method again after the sync.
     */
    private fun loadCityList() {
        cities = NorviRex.getInstance().cache.getCities()
        if (cities!!.size == 0) {
            //no cities stored yet: reset the sync time and start the metadata sync
            val settings = PrefsHelper.getInstance(this, AppConstants.PREF_NAME)
            settings!!.putLong("sync_date_time", 0L)
            //start service
            val intent = Intent(this@ActivityChooseJobLocationKt, MetaDataIntentService::class.java)
            // Start the service
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On API 26 and above the service has to be started with startForegroundService.
                startForegroundService(intent)
            } else {
                startService(intent)
            }
            progressDialog = AppUtils.showProgressDialog(
                this, getString(R.string.loadin_meta_data),
                false
            )
            // The null check keeps a second call from registering a duplicate receiver while a
            // sync is still pending.
            if (receiver == null) {
                receiver = MetaDataSyncReceiver()
                registerReceiver(receiver, IntentFilter("intent_action_metadata_sync"))
            }
            return
        }

        // The names keep the order of cities. The item-click handler matches the picked text back
        // to a City by comparing names.
        val array = Array(cities!!.size) { cities!![it].cityName }
        cityAdapter =
            ArrayAdapter(this, R.layout.raw_autocomplete_city_item, array)
        // Suggestions start appearing only after two characters are typed.
        atCity.threshold = 2
        atCity.setAdapter(cityAdapter)
    }

    /**
     * The action button saves and the cancel button discards. Discarding still returns RESULT_OK,
     * so the caller finishes its flow without a saved post.
     */
    private fun showSaveOptionsDialog() {
        val listener = View.OnClickListener { view ->
            when (view.id) {
                R.id.btnAction -> {
                    // An active post being edited keeps its current draft and publish flags. Any
                    // other post is saved as a draft, with isDraft 1 and isPublish 0.
                    if (isTournamentEdit!! && jobPostDetails?.jobPostData != null && jobPostDetails?.jobPostData?.isActive() == 1) {
                        addPostRequest!!.isDraft = jobPostDetails?.jobPostData?.isDraft()
                        addPostRequest!!.isPublish = jobPostDetails?.jobPostData?.isPublish()
                    } else {
                        addPostRequest!!.isDraft = 1
                        addPostRequest!!.isPublish = 0
                    }
                    submitJobPost()
                    try {
                        Analytics.getInstance(this).logEvent("job_add_post_save_as_draft")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                R.id.btnCancel -> {
                    setResult(Activity.RESULT_OK)
                    AppUtils.finishActivity(this)
                }
            }
        }

        // Only the dialog wording differs between editing an active post and saving a draft. Both
        // use the same listener.
        if (isTournamentEdit!! && jobPostDetails?.jobPostData != null && (jobPostDetails?.jobPostData?.isActive() == 1)) {
            AppUtils.showConfirmDialog(
                this,
                getString(R.string.save_changes),
                getString(R.string.active_job_post_changes_apply),
                "", true, 3, getString(R.string.btn_warning), getString(R.string.btn_cancel), listener, false
            )
        } else {
            AppUtils.showConfirmDialog(this, getString(R.string.save_as_draft_title),
                getString(R.string.draft_post_msg),
                "", true, 3, getString(R.string.btn_save_draft), getString(R.string.btn_discard), listener, false)
        }
    }

    /**
     * position is captured when the delete icon is tapped, and it is used later when the removal
     * is confirmed.
     */
    private fun confirmRemoveCity(position: Int, cityName: String) {
        val listener = View.OnClickListener { view ->
            when (view.id) {
                R.id.btnAction -> {
                    // Removing the last city triggers a full refresh instead of a single-item
                    // removal.
                    val data = locationAdapter?.data!!
                    data.removeAt(position)
                    if (data.size > 0) {
                        locationAdapter?.notifyItemRemoved(position)
                    } else {
                        locationAdapter?.notifyDataSetChanged()
                    }
                }
            }
        }

        AppUtils.showConfirmDialog(this, getString(R.string.remove),
            getString(R.string.remove_city_confirmation, cityName),
            "", true, 1, getString(R.string.btn_remove), getString(R.string.btn_cancel), listener, false)
    }


    private fun setupListeners() {

        // Continuing requires at least one city. The chosen ids are written into the request, and
        // the request, settings, seller info and, in edit mode, the job data are passed on.
        btnNext.setOnClickListener {
            if (hasSelectedLocations()) {
                try {
                    Analytics.getInstance(this).logEventWithParam(
                        "job_add_post_location_next_click", "locations",
                        getSelectedLocationNames()
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                addPostRequest!!.cityIds = getSelectedCityIds()
                val i = Intent(this, ActivityHowJobSeekerContactKt::class.java)
                i.putExtra("add_post_request", addPostRequest)
                i.putExtra("job_post_setting_data", settingData)
                i.putExtra("seller_info", intent.extras?.get("seller_info") as Parcelable?)
                if (isTournamentEdit!!) {
                    i.putExtra("job_post_data", jobPostDetails)
                    i.putExtra("is_tournament_edit", isTournamentEdit!!)
                }
                // The next screen is started for a result so that onActivityResult can close this
                // screen when the flow completes.
                startActivityForResult(i, jobLocationRequestCode)
                AppUtils.applyActivityTransition(this, true)

            } else {
                FeatureUtils.showBottomSuccessBarWithTitle(
                    this@ActivityChooseJobLocationKt,
                    "",
                    this@ActivityChooseJobLocationKt.getString(R.string.city_minimum_selection_limit)
                )
            }
        }

        btnCancel.setOnClickListener {
           cancelJobPost()
        }

        // Handles a pick from the autocomplete. For example, with a limit of 3, a pick is accepted
        // while 0 to 2 cities are selected, and the warning appears once 3 are selected. A null
        // setting falls back to 3.
        atCity.onItemClickListener =
            AdapterView.OnItemClickListener { _, _, position, _ ->

                val citySelectedCount = selectedLocations!!.size
                val limitFromAdmin = settingData?.citySelectionLimit ?: 3

                if (citySelectedCount < limitFromAdmin) {
                    for (city in cities!!) {
                        // The picked suggestion text is matched case-insensitively against the
                        // cached names, and the first match wins.
                        if (cityAdapter!!.getItem(position)!!.equals(city.cityName, true)) {
                            // A duplicate pick shows a message, hides the keyboard and returns
                            // without changing the selection.
                            if (selectedLocations!!.contains(city)) {
                                FeatureUtils.showBottomSuccessBarWithTitle(
                                    this@ActivityChooseJobLocationKt,
                                    "",
                                    this@ActivityChooseJobLocationKt.getString(
                                        R.string.already_city_added,
                                        city.cityName
                                    )
                                )
                                AppUtils.hideKeyboard(this)
                                return@OnItemClickListener
                            }

                            // The city is added first, then refreshed from the server without a
                            // loading dialog. The response replaces the local entry in place.
                            addCity(city)
                            loadCitiesWithActiveUsers(city.pkCityId.toString(), false)
                            break
                        }
                    }
                } else {
                    // Tapping upgrade saves the post through saveJobPost, using the same draft
                    // rules as the save dialog.
                    val actionListener = object :
                        BottomBar.ActionListener {
                        override fun onAction(bottomBar: BottomBar) {
                            upgradeRequested = true
                            try {
                                Analytics.getInstance(this@ActivityChooseJobLocationKt)
                                    .logEventWithParam("upgrade_job_plan", "field", "Location")
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                            saveJobPost()
                        }
                    }
                    val cancelListener: BottomBar.ActionListener =
                        DismissDialogListener()

                    AppUtils.hideKeyboard(this)
                    // The upgrade offer is shown only when the plan id is not 2 and the caller
                    // passed is_upgrade_plan as true. Otherwise a plain limit warning is shown.
                    if (addPostRequest?.planId != 2 && isUpgradePlan!!)
                        FeatureUtils.showBottomWarningBarWithActions(
                            this@ActivityChooseJobLocationKt,
                            "",
                            this@ActivityChooseJobLocationKt.getString(
                                R.string.choose_location_limit_msg_upgrade_plan,
                                settingData?.citySelectionLimit ?: "3" // get limit value from settings
                            ),
                            this@ActivityChooseJobLocationKt.getString(R.string.upgrade)
                                .uppercase(Locale.getDefault()),
                            actionListener,
                            this@ActivityChooseJobLocationKt.getString(R.string.not_now)
                                .uppercase(Locale.getDefault()),
                            cancelListener
                        )
                    else
                        FeatureUtils.showBottomWarningBarWithTitle(
                            this@ActivityChooseJobLocationKt,
                            "",
                            this@ActivityChooseJobLocationKt.getString(
                                R.string.choose_location_limit_msg,
                                settingData?.citySelectionLimit ?: "3" // get limit value from settings
                            )
                        )
                }
                return@OnItemClickListener

            }

        // Only the delete icon inside a row reacts. Plain row taps do nothing.
        rvCategory!!.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
            }

            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                when (view.id) {
                    R.id.imgDeleteLocation -> {
                        // The city name is taken from the adapter's data at the tapped position,
                        // then shown in the confirmation text.
                        val cityName =
                            (locationAdapter?.data!![position] as City).cityName
                        confirmRemoveCity(position, cityName)
                    }
                }
            }
        })
    }

    /**
     * A null city is ignored, and a city that is already selected is not added twice. The first
     * city creates and attaches the adapter, and later cities only refresh it.
     */
    private fun addCity(city: City?) {
        if (city == null)
            return

        if (!selectedLocations!!.contains(city))
            selectedLocations?.add(city)

        if (locationAdapter == null) {
            locationAdapter =
                PostLocationsAdapterKt(R.layout.raw_post_selected_location, selectedLocations!!)
            rvCategory!!.adapter = locationAdapter
        } else {
            locationAdapter?.notifyDataSetChanged()
        }
        atCity.setText("")
    }

    /**
     * Does nothing for blank ids. isManualDispaly controls only whether a loading dialog is shown.
     */
    private fun loadCitiesWithActiveUsers(cityIds: String?, isManualDispaly: Boolean) {
        if (cityIds.isNullOrBlank())
            return

        if (isManualDispaly)
            loadingDialog = AppUtils.showLoadingDialog(this, true)

        val call = NorviRex.api.getJobCityWithActiveUsers(
            AppUtils.getDeviceId(this),
            NorviRex.getInstance().accessToken2,
            cityIds
        )
        ApiClient.enqueueCall("getJobCityWithActiveUsers",call, object : ApiCallback {
            override fun onApiResponse(ex: ErrorResponse?, response: BaseResponse?) {
                // On error, the dialog is closed and the message is shown. The current selection
                // is left unchanged.
                if (ex != null) {
                    AppUtils.dismissDialog(loadingDialog)
                    Logger.d("err " + ex)
                    FeatureUtils.showBottomSuccessBar(this@ActivityChooseJobLocationKt, ex.message)
                    return
                }

                AppUtils.dismissDialog(loadingDialog)

                // The Gson array is reparsed with org.json so that each object can be passed to
                // the City(JSONObject) constructor.
                val dataJson = response!!.data as JsonArray
                Logger.d("getJobCityWithActiveUsers $dataJson")
                try {
                    val jCityArray = JSONArray(dataJson.toString())
                    val cityCount = jCityArray.length()
                    for (j in 0 until cityCount) {
                        val jObj = jCityArray.optJSONObject(j)
                        val city = City(jObj)
                        // A city equal to one already selected replaces it at the same index, and
                        // any other city is appended. For example, selected [A] and response [A',
                        // B] give [A', B].
                        if (selectedLocations!!.contains(city))
                            selectedLocations!![selectedLocations!!.indexOf(city)] = city
                        else
                            selectedLocations!!.add(city)
                    }

                    if (locationAdapter == null) {
                        locationAdapter =
                            PostLocationsAdapterKt(
                                R.layout.raw_post_selected_location,
                                selectedLocations!!
                            )
                        rvCategory!!.adapter = locationAdapter
                    } else {
                        locationAdapter?.notifyDataSetChanged()
                    }

                    atCity.setText("")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * The local variable shadows the field, so this.selectedLocations refers to the list. Names
     * are joined with commas, for example "Pune,Surat", and an empty selection gives "".
     */
    private fun getSelectedLocationNames(): String {
        var selectedLocations =""
        this.selectedLocations!!.indices.forEach {
            selectedLocations += if (selectedLocations.isNullOrBlank())
                this.selectedLocations!![it].cityName.toString()
            else
                "," + this.selectedLocations!![it].cityName.toString()
        }
        return selectedLocations
    }

    /**
     * Ids are joined with commas. For example, cities 5 and 12 give "5,12", and an empty selection
     * gives "".
     */
    private fun getSelectedCityIds(): String{
        var loactioIds =""
        selectedLocations!!.indices.forEach {
            loactioIds = if (loactioIds.isNullOrBlank())
                "${selectedLocations!![it].pkCityId}"
            else
                "$loactioIds,${selectedLocations!![it].pkCityId}"
        }

        return loactioIds
    }

    private fun hasSelectedLocations(): Boolean {
        // Returns false when the list is null or empty.
        return !selectedLocations.isNullOrEmpty()
    }

    /**
     * Uses the same draft and publish rule as the save dialog, then submits. It is called from the
     * upgrade action.
     */
    private fun saveJobPost(){

       if (isTournamentEdit!! && jobPostDetails?.jobPostData != null
           && jobPostDetails?.jobPostData?.isActive() == 1) {

           addPostRequest!!.isDraft = jobPostDetails?.jobPostData?.isDraft()
           addPostRequest!!.isPublish = jobPostDetails?.jobPostData?.isPublish()
       } else {
           addPostRequest!!.isDraft = 1
           addPostRequest!!.isPublish = 0
       }

        submitJobPost()
    }

    private fun submitJobPost() {

        // Nothing is sent when no request was passed in.
        if (addPostRequest == null)
            return

        // The city ids are refreshed from the current selection, so removals made after the
        // request arrived are included.
        addPostRequest!!.cityIds = getSelectedCityIds()
        loadingDialog = AppUtils.showLoadingDialog(this, true)

        if (isTournamentEdit!! && jobPostDetails?.jobPostData != null) {

            // In edit mode, updateId carries the existing job's id.
            addPostRequest?.updateId = jobPostDetails?.jobPostData?.jobId
        }

        val call = NorviRex.api.addJobPost(
            AppUtils.getDeviceId(this),
            NorviRex.getInstance().accessToken2,
            addPostRequest
        )
        ApiClient.enqueueCall("getAddMarketPlacePost", call, object : ApiCallback {
            override fun onApiResponse(ex: ErrorResponse?, response: BaseResponse?) {
                if (ex != null) {
                    AppUtils.dismissDialog(loadingDialog)
                    Logger.d("addMarketPlacePost err " + ex)
                    FeatureUtils.showBottomSuccessBar(this@ActivityChooseJobLocationKt, ex.message)
                    return
                }

                AppUtils.dismissDialog(loadingDialog)

                try {
                    val data = response!!.jsonObject

                    // In edit mode the id comes from updateId. Otherwise it comes from "job_id" in
                    // the response, and optInt gives 0 when that key is missing.
                    var id = if (isTournamentEdit!!)
                        addPostRequest!!.updateId!!
                    else
                        data.optInt("job_id")

                    onJobPosted(id)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
        })
    }

    /**
     * Finishes directly without the save or discard dialog and without setting a result.
     */
    override fun onBackPressed() {
        AppUtils.finishActivity(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        // The home button is routed through onBackPressed, so it behaves the same as the back
        // button.
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Clearing the field lets a later loadCityList register a receiver again.
     */
    override fun onPause() {
        super.onPause()
        if (receiver != null) {
            unregisterReceiver(receiver)
            receiver = null
        }
    }

    override fun onResume() {
        super.onResume()
        if (receiver == null && progressDialog?.isShowing == true) {
            progressDialog?.dismiss()
            loadCityList()
        }
    }
    private fun onJobPosted(jobId: Int) {
        AppUtils.dismissDialog(loadingDialog)
        val i = Intent()

        // A draft shows the draft message and sets is_ad_draft to true. Any other save shows the
        // modified message. Both cases return RESULT_OK.
        if (addPostRequest?.isDraft == 1) {
            FeatureUtils.showBottomErrorBarWithTitle(
                this,
                "",
                getString(R.string.post_draft_msg)
            )
            i.putExtra("is_ad_draft", true)
        } else {
            FeatureUtils.showBottomErrorBarWithTitle(
                this,
                "",
                getString(R.string.post_modified_msg)
            )
        }
        setResult(Activity.RESULT_OK, i)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from the next screen is relayed, which closes this screen as well. Any
        // other result keeps the user here.
        if (resultCode == Activity.RESULT_OK && requestCode == jobLocationRequestCode) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }
}
