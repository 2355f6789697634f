/*
 * Lets the user pick the cities for a marketplace post, then either passes the post request on to
 * the buyer-contact screen or saves it directly. City names for the autocomplete come from the
 * local database. If that table is empty, a metadata sync service is started and a broadcast
 * receiver reloads the list when the sync reports back. Picking a name fetches that city from the
 * server by id, and the returned cities are appended to selectedLocations, which feeds the list
 * adapter. Saving, from the exit dialog or the upgrade action, submits the request and uploads
 * local images one at a time before returning RESULT_OK.
 */
package com.norvirex.norvirex.marketplace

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
import com.norvirex.norvirex.api.request.AddMarketPlaceDateRequestKt
import com.norvirex.norvirex.api.request.ProgressRequestBody
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.marketplace.adapter.PostLocationsAdapterKt
import com.norvirex.norvirex.marketplace.model.MarketPlaceDetailsData
import com.norvirex.norvirex.marketplace.model.SettingData
import com.norvirex.norvirex.model.City
import com.norvirex.norvirex.model.Media
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import androidx.core.content.res.ResourcesCompat
import app.util.AppConstants
import app.util.AppUtils
import app.util.FeatureUtils
import app.util.PrefsHelper
import common.app.ui.bar.BottomBar as MessageBar
import app.search.Analytics
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.core.common.text.style.CustomTypefaceSpan
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_choose_category.*
import org.json.JSONArray
import org.json.JSONException
import retrofit2.Call
import java.io.File
import java.util.Locale

class ActivityChooseLocationKt : BaseActivity() {
    var settingData: SettingData? = null
    var addPostRequest: AddMarketPlaceDateRequestKt? = null
    var cityAdapter: ArrayAdapter<String>? = null
    var locationAdapter: PostLocationsAdapterKt? = null
    var loadingDialog: Dialog? = null
    /**
     * Request code for the buyer-contact screen. onActivityResult only passes a result back to the
     * caller when the code matches this value.
     */
    private val requestCode = 3
    /**
     * Every city known to the local database. Autocomplete selections are matched back to entries
     * here by name, not by index.
     */
    private var cities: ArrayList<City> = ArrayList()
    /**
     * Cities chosen so far, in the order they were added. The id and name strings sent to the
     * server and to analytics are built from this list, and duplicates are rejected with contains.
     */
    private var selectedLocations: ArrayList<City> = ArrayList()
    /**
     * True when an existing post is being edited. It switches submitPost from add to update and
     * forwards the post details to the next screen.
     */
    private var tournamentEdit: Boolean? = false
    var marketPlaceDetails: MarketPlaceDetailsData? = null
    private var metaDataReceiver: MetaDataSyncReceiver? = null
    private var progressDialog: ProgressDialog? = null
    /**
     * Queue of images still to be handled after the post is saved. The head item is removed after
     * each upload or skip.
     */
    private var mediaList: ArrayList<Media>? = ArrayList()
    /**
     * Set only by the upgrade action. It makes the finishing result carry is_upgrade_plan and the
     * post id instead of showing the draft or modified toast.
     */
    private var upgradePurchased: Boolean = false
    private var upgradePlanFlag: Boolean? = false
    
    /**
     * Receives the broadcast sent when the metadata sync finishes. It does nothing while the
     * activity is finishing, so no dialog is touched on a closing screen. Otherwise it closes the
     * sync progress dialog and runs loadCities again.
     */
    inner class MetaDataSyncReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (!isFinishing) {
                progressDialog?.dismiss()
                loadCities()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_category)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_choose_location)

        readIntentExtras()
        setupListeners()
    }

    /**
     * Reads the setting data, request, flags, post details and images from the intent and prepares
     * the views. In edit mode it also pre-fills the selection from the post's existing cities.
     */
    fun readIntentExtras() {
        if (intent != null && intent.hasExtra("market_place_setting_data")) {
            settingData = intent.extras?.get("market_place_setting_data") as SettingData?
        }
        if (intent != null && intent.hasExtra("add_post_request")) {
            addPostRequest = intent.extras?.get("add_post_request") as AddMarketPlaceDateRequestKt?
        }

        if (intent != null && intent.hasExtra("is_upgrade_plan")) {
            upgradePlanFlag = intent.extras?.getBoolean("is_upgrade_plan", false)
        }

        rvCategory.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        ilCity.visibility = TextInputLayout.VISIBLE
        tvTitle.text = getString(R.string.choose_location_header)

        // The limit message falls back to "3" when the settings carry no citySelectionLimit, which
        // is the same default used in the click handler.
        settingData?.let {
            tvCategoryLimit.text =
                getString(R.string.choose_location_limit_msg, settingData?.citySelectionLimit ?: "3")
        }

        loadCities()

        if (intent != null && intent.hasExtra("market_place_data")) {
            marketPlaceDetails =
                intent.extras?.get("market_place_data") as MarketPlaceDetailsData?
        }

        if (intent != null && intent.hasExtra("is_tournament_edit")) {
            tournamentEdit = intent.extras?.getBoolean("is_tournament_edit")
        }

        // When editing a post that already has cities, those cities are re-fetched by id so the
        // list starts filled in. A post without cities skips the request.
        if (tournamentEdit!! && marketPlaceDetails != null && marketPlaceDetails?.cities!!.isNotEmpty()) {
            fetchCitiesByIds(getCityIdsFromDetails())
        }
        if (intent != null && intent.hasExtra("image_list")) {
            mediaList =
                intent.extras?.get("image_list") as ArrayList<Media>?
        }
    }

    /**
     * A blank id string returns before any dialog is shown or request is made. Otherwise it shows
     * a progress dialog and requests the cities for the comma-separated ids. Each returned object
     * becomes a City and is appended unless it is already selected.
     */
    private fun fetchCitiesByIds(ids: String?) {
        if (ids.isNullOrBlank()) {
            return
        }
        loadingDialog = AppUtils.showProgress(this, true)
        val call = NorviRex.api.getMarketplaceCitiesWithActiveUsers(
            AppUtils.getDeviceId(this),
            NorviRex.getApp().accessToken2,
            ids
        )

        ApiClient.makeApiCall("getCityWithActiveUsers", call, object : ApiCallback {
            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                if (error == null) {
                    AppUtils.dismissProgress(loadingDialog)
                    val jsonArray = baseResponse!!.data as JsonArray
                    Logger.d("getCityWithActiveUsers $jsonArray")
                    try {
                        val jsonArray1 = JSONArray(jsonArray.toString())
                        for (i in 0 until jsonArray1.length()) {
                            val json = jsonArray1.optJSONObject(i)
                            val city = City(json)

                            // Duplicates are detected by City equality, so picking the same city
                            // twice leaves a single entry.
                            if (!selectedLocations.contains(city)) {
                                selectedLocations.add(city)
                            }
                        }

                        // The adapter is created on the first successful response with
                        // selectedLocations as its list, so later responses only need
                        // notifyDataSetChanged.
                        if (locationAdapter == null) {
                            locationAdapter =
                                PostLocationsAdapterKt(
                                    R.layout.raw_post_selected_location,
                                    selectedLocations
                                )
                            val rvCategory = findViewById<RecyclerView>(R.id.rvCategory)
                            rvCategory.adapter = locationAdapter
                        } else {
                            locationAdapter!!.notifyDataSetChanged()
                        }
                        // Clearing the autocomplete field after a successful add means the next
                        // search starts from an empty field.
                        atCity.setText("")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                } else {
                    AppUtils.dismissProgress(loadingDialog)
                    Logger.d("err $error")
                    FeatureUtils.showBottomSuccessBar(
                        this@ActivityChooseLocationKt,
                        error.message
                    )
                }
            }
        })
    }

    /**
     * Joins the pkCityId values of the post's existing cities with commas. For example, cities
     * with ids 5 and 12 give "5,12". A null or empty list gives an empty string, which makes
     * fetchCitiesByIds return at once.
     */
    fun getCityIdsFromDetails(): String {
        var ids = ""
        val cityList = marketPlaceDetails?.cities
        if (cityList != null) {
            if (cityList.isNotEmpty()) {
                for (i in cityList.indices) {
                    ids = if (ids.isBlank()) {
                        cityList[i].pkCityId.toString()
                    } else {
                        "$ids,${cityList[i].pkCityId}"
                    }
                }
            }
        }
        return ids
    }

    /**
     * Fills the autocomplete from the local database. If the table is empty, it starts a sync
     * instead and returns, and the receiver calls this method again later.
     */
    private fun loadCities() {
        cities = NorviRex.getApp().database.fetchCities()
        if (cities.size == 0) {
            // The stored sync_date_time preference is set to 0 before the sync service is started.
            PrefsHelper.getInstance(this, AppConstants.PREF_NAME)!!.putLong("sync_date_time", 0L)
            val intentSync = Intent(this, MetaDataIntentService::class.java)
            // From API 26 the service is started with startForegroundService, because background
            // service starts are restricted on those versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intentSync)
            } else {
                startService(intentSync)
            }
            progressDialog = AppUtils.showProgressWithMessage(this, getString(R.string.loadin_meta_data), false)
            // The receiver is registered only once. onPause unregisters it and clears the field,
            // which lets a later call register it again.
            if (metaDataReceiver == null) {
                metaDataReceiver = MetaDataSyncReceiver()
                val intentFilter =
                    IntentFilter("intent_action_metadata_sync")
                registerReceiver(metaDataReceiver, intentFilter)
            }
            return
        }

        // The names are placed in the same order as cities. Suggestions appear after two typed
        // characters because of the threshold set below.
        val cityIds = Array(cities.size) { cities[it].cityName }
        cityAdapter =
            ArrayAdapter(this, R.layout.raw_autocomplete_city_item, cityIds)

        atCity.threshold = 2
        atCity.setAdapter(cityAdapter)
    }

    fun setupListeners() {
        btnNext.setOnClickListener {
            // Moving on requires at least one selected city. Otherwise a minimum-selection message
            // is shown.
            if (hasSelectedLocations()) {
                try {
                    Analytics.getInstance(this).logEvent(
                        "market_add_post_location_next_click",
                        "locations",
                        getSelectedCityNames()
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // The request's cityIds are overwritten with the current selection just before it
                // is handed to the next screen.
                addPostRequest!!.cityIds = getSelectedCityIds()
                val intent = Intent(this, ActivityBuyersContactKt::class.java).apply {
                    putExtra("add_post_request", addPostRequest)
                    putExtra("market_place_setting_data", settingData)
                    // image_list and seller_info are copied from this activity's own intent
                    // unchanged, so the next screen receives what the caller supplied.
                    putParcelableArrayListExtra(
                        "image_list",
                        getIntent().extras?.get("image_list") as ArrayList<Parcelable>?
                    )
                    putExtra(
                        "seller_info",
                        getIntent().extras?.get("seller_info") as Parcelable?
                    )
                }
                if (tournamentEdit!!) {
                    intent.putExtra("market_place_data", marketPlaceDetails)
                    intent.putExtra("is_tournament_edit", tournamentEdit!!)
                }
                startActivityForResult(intent, requestCode)
                AppUtils.activityChangeAnimation(this, true)
            } else {
                FeatureUtils.showBottomSuccessBarWithTitle(
                    this,
                    "",
                    getString(R.string.city_minimum_selection_limit)
                )
            }
        }

        btnCancel.setOnClickListener {
            cancelAddPost()
        }

        // A pick is accepted only while the selection is below the limit, which defaults to 3. For
        // example, with 2 cities selected a pick goes ahead, and with 3 selected the warning
        // branch runs. An accepted name is matched to the first city with that name, ignoring
        // case, and then fetched by id instead of being added directly.
        atCity.onItemClickListener =
            AdapterView.OnItemClickListener { _, _, position, _ ->
                if (selectedLocations.size < (settingData?.citySelectionLimit ?: 3)) {
                    for (city in cities) {
                        // The position refers to the adapter's filtered suggestions, so the
                        // clicked name is read from the adapter and then compared by name against
                        // cities.
                        if (cityAdapter!!.getItem(position)!!
                                .equals(city.cityName, true)
                        ) {
                            if (!selectedLocations.contains(city)) {
                                val ids = city.pkCityId.toString()
                                fetchCitiesByIds(ids)
                            } else {
                                FeatureUtils.showBottomSuccessBarWithTitle(
                                    this,
                                    "",
                                    getString(R.string.already_city_added, city.cityName)
                                )
                                AppUtils.hideKeyboard(this@ActivityChooseLocationKt)
                            }
                            break
                        }
                    }
                } else {
                    // Choosing upgrade saves the post right away. Because upgradePurchased is set,
                    // the finishing result then asks the caller to continue with the upgrade for
                    // this post id.
                    val upgradeListener = object : MessageBar.OnActionListener {
                        override fun onAction(bar: MessageBar) {
                            upgradePurchased = true
                            try {
                                Analytics.getInstance(this@ActivityChooseLocationKt).logEvent("upgrade_market_plan", "field", "Location")
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                            saveAsDraftOrPublish()
                        }
                    }
                    val dismissListener = UpgradeDialogListener()
                    AppUtils.hideKeyboard(this@ActivityChooseLocationKt)
                    // Plan 2 cannot be upgraded any further
                    if (addPostRequest?.planId != 2 && upgradePlanFlag!!) {
                        FeatureUtils.showBottomWarningBarWithActions(
                            this,
                            "",
                            getString(
                                R.string.choose_location_limit_msg_upgrade_plan,
                                settingData?.citySelectionLimit ?: "3"
                            ),
                            getString(R.string.upgrade).uppercase(Locale.getDefault()),
                            upgradeListener,
                            getString(R.string.not_now).uppercase(Locale.getDefault()),
                            dismissListener
                        )
                        return@OnItemClickListener
                    }
                    FeatureUtils.showBottomWarningBarWithTitle(
                        this,
                        "",
                        getString(
                            R.string.choose_location_limit_msg,
                            settingData?.citySelectionLimit ?: "3"
                        )
                    )
                }
            }

        // Only the delete icon inside a row reacts. It asks for confirmation and shows the city's
        // name in the prompt.
        rvCategory.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
            }

            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                if (view!!.id == R.id.imgDeleteLocation) {
                    val city = (this@ActivityChooseLocationKt.locationAdapter!!.data[position] as City).cityName
                    confirmRemoveCity(position, city)
                }
            }
        })
    }

    /**
     * The cancel event is logged before the exit dialog is shown. A logging failure is caught, so
     * it cannot stop the dialog from opening.
     */
    private fun cancelAddPost() {
        try {
            Analytics.getInstance(this).logEvent(
                "market_add_post_cancel",
                "cancelledFrom",
                ActivityChooseLocationKt::class.java.simpleName
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        showExitDialog()
    }

    /**
     * Editing an active post gives a save-changes dialog that keeps the post's current draft and
     * publish flags. Any other case gives a save-as-draft dialog that sets isDraft to 1 and
     * isPublish to 0. The second button closes with RESULT_OK and saves nothing.
     */
    fun showExitDialog() {
        val listener = View.OnClickListener {
            when (it.id) {
                com.norvirex.bermudaCricket.R.id.btnAction -> {
                    if (tournamentEdit!! && marketPlaceDetails?.marketPlaceData != null && marketPlaceDetails?.marketPlaceData?.isActive == 1) {
                        addPostRequest!!.isDraft =
                            marketPlaceDetails?.marketPlaceData?.isDraft
                        addPostRequest!!.isPublish =
                            marketPlaceDetails?.marketPlaceData?.isPublish
                    } else {
                        addPostRequest!!.isDraft = 1
                        addPostRequest!!.isPublish = 0
                    }

                    submitPost()
                    try {
                        Analytics.getInstance(this@ActivityChooseLocationKt).logEvent("market_add_post_save_as_draft")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                com.norvirex.bermudaCricket.R.id.btnCancel -> {
                    setResult(Activity.RESULT_OK)
                    AppUtils.finishActivity(this@ActivityChooseLocationKt)
                }
            }
        }

        if (tournamentEdit!! && marketPlaceDetails?.marketPlaceData != null && marketPlaceDetails?.marketPlaceData?.isActive == 1) {
            AppUtils.showAlertDialog(
                this,
                getString(R.string.save_changes),
                getString(R.string.active_post_changes_apply),
                "",
                true,
                3,
                getString(R.string.btn_warning),
                getString(R.string.btn_cancel),
                listener,
                false
            )
        } else {
            AppUtils.showAlertDialog(
                this,
                getString(R.string.save_as_draft_title),
                getString(R.string.draft_post_msg),
                "",
                true,
                3,
                getString(R.string.btn_save_draft),
                getString(R.string.btn_discard),
                listener,
                false
            )
        }
    }

    /**
     * Writes the current selection into the request, then calls update in edit mode or add
     * otherwise. On success it works out the post id and hands over to the media upload chain,
     * which finishes the activity.
     */
    private fun submitPost() {
        addPostRequest?.let { post ->
            post.cityIds = getSelectedCityIds()

            loadingDialog = AppUtils.showProgress(this, true)
            val call: Call<JsonObject> = if (tournamentEdit!!) {
                // In edit mode the post id is copied from the loaded details, so the update call
                // and the id read back after success both refer to the same post.
                marketPlaceDetails?.marketPlaceData?.let {
                    post.marketPlaceId = it.marketPlaceId
                }
                NorviRex.api.updateMarketPlace(
                    AppUtils.getDeviceId(this),
                    NorviRex.getApp().accessToken2,
                    addPostRequest
                )
            } else {
                NorviRex.api.addMarketPlace(
                    AppUtils.getDeviceId(this),
                    NorviRex.getApp().accessToken2,
                    addPostRequest
                )
            }

            ApiClient.makeApiCall("getAddMarketPlacePost", call, object : ApiCallback {
                override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                    if (error == null) {
                        AppUtils.dismissProgress(loadingDialog)

                        try {
                            val response = baseResponse!!.jsonObject
                            // A newly created post keeps its id and switches to edit mode, so a
                            // later save updates it rather than creating another.
                            if (!tournamentEdit!!) {
                                addPostRequest!!.marketPlaceId = response.optInt("market_place_id")
                                tournamentEdit = true
                            }
                            // In edit mode the id comes from the request, which was set above. A
                            // new post takes the market_place_id returned by the server.
                            var marketPlaceId =
                                if (tournamentEdit!!) addPostRequest!!.marketPlaceId!! else response.optInt(
                                    "market_place_id"
                                )

                            uploadMediaThenFinish(marketPlaceId)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    } else {
                        AppUtils.dismissProgress(loadingDialog)
                        Logger.d("addMarketPlacePost err $error")
                        FeatureUtils.showBottomSuccessBar(
                            this@ActivityChooseLocationKt,
                            error.message
                        )
                    }
                }
            })
        }
    }

    private fun hasSelectedLocations(): Boolean {
        return selectedLocations.isNotEmpty()
    }

    /**
     * Joins the selected cities' ids with commas in selection order. For example, ids 4 and 9 give
     * "4,9", and an empty selection gives an empty string.
     */
    private fun getSelectedCityIds(): String {
        val selectedCount = selectedLocations.count()
        var cities = ""
        for (i in 0 until selectedCount) {
            cities =
                if (cities.isBlank()) {
                    selectedLocations[i].pkCityId.toString()
                } else {
                    "$cities,${selectedLocations[i].pkCityId}"
                }

        }
        return cities
    }

    /**
     * Builds the same comma-joined form from city names, for the analytics event on Next.
     */
    private fun getSelectedCityNames(): String {
        val list = selectedLocations.count()
        var cities = ""
        for (i in 0 until list) {
            cities =
                if (cities.isBlank()) {
                    selectedLocations[i].cityName
                } else {
                    "$cities,${selectedLocations[i].cityName}"
                }

        }
        return cities
    }

    /**
     * On confirmation, the row at position is removed from the adapter's list. Removing the last
     * row triggers a full refresh instead of an item-removed animation.
     */
    private fun confirmRemoveCity(position: Int, cityName: String) {
        val listener = View.OnClickListener {
            if (it.id == com.norvirex.bermudaCricket.R.id.btnAction) {
                locationAdapter!!.data.removeAt(position)
                if (locationAdapter!!.data.size > 0) {
                    locationAdapter!!.notifyItemRemoved(position)
                } else {
                    locationAdapter!!.notifyDataSetChanged()
                }
            }
        }

        AppUtils.showAlertDialog(this, getString(R.string.remove), getString(R.string.remove_city_confirmation, cityName), "", true, 1, getString(R.string.btn_remove), getString(R.string.btn_cancel), listener, false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The back action closes the screen directly, without the exit dialog and without setting a
     * result.
     */
    override fun onBackPressed() {
        AppUtils.finishActivity(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The slab font span covers the whole title. Without an action bar, the platform title is set
     * instead.
     */
    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            val s = SpannableString(title)
            s.setSpan(
                CustomTypefaceSpan("", ResourcesCompat.getFont(applicationContext, R.font.roboto_slab_regular)),
                0,
                s.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            AppUtils.setActionBarTitle(s.toString(), supportActionBar, this)
            supportActionBar!!.setTitle(s)
        } else {
            super.setTitle(title)
        }
    }

    /**
     * The three tags match those passed to makeApiCall in this class, so no pending request calls
     * back after the screen stops.
     */
    override fun onStop() {
        super.onStop()
        ApiClient.cancelCall("upload_media")
        ApiClient.cancelCall("getAddMarketPlacePost")
        ApiClient.cancelCall("getCityWithActiveUsers")
    }

    /**
     * The buyer-contact flow's successful result is passed through to this screen's caller, and
     * then this screen closes as well.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if ( resultCode == Activity.RESULT_OK && requestCode == this@ActivityChooseLocationKt.requestCode) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    /**
     * Unregistering on pause and clearing the field keeps loadCities from registering the receiver
     * a second time.
     */
    override fun onPause() {
        super.onPause()
        if (metaDataReceiver != null) {
            unregisterReceiver(metaDataReceiver)
            metaDataReceiver = null
        }
    }

    /**
     * While the sync dialog is still up, the receiver is registered again. If the sync already
     * filled the table during the pause, the dialog is closed and the list is loaded now.
     */
    override fun onResume() {
        super.onResume()
        if (metaDataReceiver == null && progressDialog?.isShowing == true) {
            metaDataReceiver = MetaDataSyncReceiver()
            registerReceiver(metaDataReceiver, IntentFilter("intent_action_metadata_sync"))
            if (NorviRex.getApp().database.fetchCities().isNotEmpty()) {
                progressDialog?.dismiss()
                loadCities()
            }
        }
    }

    /**
     * Works through mediaList recursively. When the list is empty, it sets the result and
     * finishes. When the head item has a local path, it uploads that file. A head item whose path
     * is null or starts with "http" is dropped and the method runs again. For example, a list of
     * one remote URL and one local file drops the first, uploads the second, then finishes. A null
     * list only dismisses the progress dialog.
     */
    private fun uploadMediaThenFinish(marketPlaceId: Int) {
        if (mediaList != null && mediaList!!.size == 0) {
            AppUtils.dismissProgress(loadingDialog)
            val intent = Intent()
            if (upgradePurchased) {
                intent.putExtra("is_upgrade_plan", true)
                intent.putExtra("market_place_id", marketPlaceId)
            } else {
                // A draft save shows the draft toast and marks the result with is_ad_draft. A
                // published save shows the modified toast.
                if (addPostRequest?.isDraft == 1) {
                    AppUtils.showToast(this, getString(R.string.post_draft_msg), 2, false)
                    intent.putExtra("is_ad_draft", true)
                    Analytics.getInstance(this).setUserProperty("IS_POST_DRAFT", "1")
                } else {
                    AppUtils.showToast(this, getString(R.string.post_modified_msg), 2, false)
                }
            }
            setResult(Activity.RESULT_OK, intent)
            finish()
            return
        }
        if (mediaList != null && mediaList!!.size > 0) {
            val mediaItem = mediaList!![0]
            val path = mediaItem.mediaUrl
            if (path != null && !path.startsWith("http")) {
                // upload normal media
                uploadMedia(path, marketPlaceId)
            } else {
                mediaList!!.removeAt(0)
                uploadMediaThenFinish(marketPlaceId)
            }
        } else {
            AppUtils.dismissProgress(loadingDialog)
        }
    }

    /**
     * Sends one file as a multipart body tied to the post id. The access token is sent only when a
     * user is logged in. An error stops the chain and leaves the head item in the queue. A success
     * removes the head item and continues with uploadMediaThenFinish.
     */
    fun uploadMedia(filePath: String, marketPlaceId: Int) {
        val file = File(filePath)
        val body = ProgressRequestBody.createMultipartBodyPart(file, null)
        // The progress dialog is shown again only when one exists but is hidden, so an upload in
        // progress keeps a visible spinner.
        if (loadingDialog != null && !loadingDialog!!.isShowing) {
            loadingDialog = AppUtils.showProgress(this, true)
        }
        ApiClient.makeApiCall("upload_media", NorviRex.api.uploadMedia(AppUtils.getDeviceId(this), if (NorviRex.getApp().isUserLoggedOut) null else NorviRex.getApp().currentUser!!.accessToken, null, null, null, null, null, null, null, null, null, marketPlaceId, null, null, body),
            object : ApiCallback {
                override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                    if (error != null) {
                        AppUtils.dismissProgress(loadingDialog)
                        Logger.d("err $error")
                        FeatureUtils.showBottomSuccessBar(
                            this@ActivityChooseLocationKt,
                            error.message
                        )
                        return
                    }

                    val jsonObject = baseResponse!!.data as JsonObject
                    Logger.d("JSON $jsonObject")
                    val response = baseResponse.jsonObject
                    if (mediaList!!.size > 0)
                        mediaList!!.removeAt(0)
                    uploadMediaThenFinish(marketPlaceId)
                }
            })
    }

    /**
     * Sets the same draft and publish flags as the exit dialog's save button and then submits.
     * This is the path taken by the upgrade action.
     */
    private fun saveAsDraftOrPublish() {
        if (tournamentEdit!! && marketPlaceDetails?.marketPlaceData != null && marketPlaceDetails?.marketPlaceData?.isActive == 1) {
            addPostRequest!!.isDraft = marketPlaceDetails?.marketPlaceData?.isDraft
            addPostRequest!!.isPublish = marketPlaceDetails?.marketPlaceData?.isPublish
        } else {
            addPostRequest!!.isDraft = 1
            addPostRequest!!.isPublish = 0
        }

        submitPost()
    }
}
