/*
 * Loads the signed-in user's notification settings from the server, lets the user switch entries
 * on or off, and sends the whole list back. onCreate reads the intent extras and wires up the list
 * and the Done button through setupViews. It then loads the settings at once, or when offline,
 * from a click on the retry layout. The app config's isHavingNotification flag picks the
 * association endpoints or the category/user endpoints, and it is tested the same way for both
 * loading and saving. The loaded categories back a NotificationSettingsAdapter whose items are
 * changed in place and turned into the save request, and a successful save closes the screen.
 */
package com.norvirex.norvirex.notification

import android.app.Dialog
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.NotificationCategory
import com.google.gson.JsonArray
import com.google.gson.JsonObject

import app.util.AppUtils
import app.util.FeatureUtils
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.core.common.text.style.CustomTypefaceSpan
import com.orhanobut.logger.Logger

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call

class NotificationSettingsActivityKt : BaseActivity() {
    /**
     * Holds the dialog from the latest showProgress call, and each API callback dismisses it on
     * both its error and success paths.
     */
    var progressDialog: Dialog? = null
    /**
     * Stays null until a load returns at least one category. Both request builders and the row
     * click listener dereference it with !!, so they depend on such a load having finished.
     */
    var adapter: NotificationSettingsAdapter? = null
    /**
     * Cleared and refilled on each successful load. This same list instance is handed to the
     * adapter, so toggles change these objects.
     */
    var categories = ArrayList<NotificationCategory>()
    /**
     * These defaults (0, -1, 0, empty type) are sent whenever the matching intent extra is absent.
     */
    private var categoryId = 0
    private var matchId = -1
    private var tournamentId = 0
    private var type=""
    /**
     * Copied into adapter.enabled after every load. False makes both row taps and switches
     * read-only.
     */
    var canChange=true

    /**
     *
     * Builds the association notification settings request from all items of the adapter,
     * together with the match, tournament and type of this screen.
     */
    private fun buildCategoryRequest(): JsonObject {
        // Match, tournament and type are repeated in every entry. For example, one active item
        // with subCategoryId 5 and categoryId 2, with no extras, gives
        // {"notification_setting_data":[{"sub_category_id":5,"is_enable":1,"category_id":2,"match_id":-1,"tournament_id":0,"type":""}]}.
        val categoryObj = JsonObject()
        val arrCategory = JsonArray()

        for (i in 0 until adapter!!.data.size) {
            val categoryObject = JsonObject()
            categoryObject.addProperty("sub_category_id", adapter!!.data[i].subCategoryId)
            // The server receives the flag as 1 or 0, not as a JSON boolean.
            categoryObject.addProperty("is_enable", if (adapter!!.data[i].isActive) 1 else 0)
            categoryObject.addProperty("category_id", adapter!!.data[i].categoryId)
            categoryObject.addProperty("match_id", matchId)
            categoryObject.addProperty("tournament_id", tournamentId)
            categoryObject.addProperty("type", type)


            arrCategory.add(categoryObject)
        }
        categoryObj.add("notification_setting_data", arrCategory)
        Logger.e("reequesttttttttttt " + categoryObj.toString())
        return categoryObj
    }

    /**
     *
     * Builds the user notification settings request from all items of the adapter.
     */
    private fun buildSubCategoryRequest(): JsonObject {
        // The keys differ from the association request (subcategory_id/is_active vs
        // sub_category_id/is_enable). For example, an inactive item 7 becomes
        // {"subcategory_id":7,"is_active":0}.
        val subCategoryObj = JsonObject()
        val arrSubCategory = JsonArray()
        for (i in 0 until adapter!!.data.size) {
            val subCategoryObject = JsonObject()
            subCategoryObject.addProperty("subcategory_id", adapter!!.data[i].subCategoryId)
            subCategoryObject.addProperty("is_active", if (adapter!!.data[i].isActive) 1 else 0)

            arrSubCategory.add(subCategoryObject)
        }
        subCategoryObj.add("notification_setting_data", arrSubCategory)
        return subCategoryObj
    }

    /**
     *
     * Get notifications categories and sub categories for particular login user from server
     * and this will populate the same in notifications settings.
     */
    private fun loadNotifications() {
        // The inline progress bar is hidden because a blocking dialog is shown below while the
        // call runs.
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        val apiCall:Call<JsonObject>
        if("1".equals("1",true)){
            // A flag equal to 1 selects the association endpoint, which is keyed by type, match
            // and tournament. Any other value, or a missing config, falls back to the categoryId
            // endpoint.
            if(NorviRex.getInstance().appConfig!=null && NorviRex.getInstance().appConfig.isHavingNotification!=null && NorviRex.getInstance().appConfig.isHavingNotification==1){
                apiCall = NorviRex.apiClient.getAssociationNotificationPrefSetting(
                    AppUtils.getDeviceId(this),
                    NorviRex.getInstance().accessToken2,
                    type,
                    matchId,
                    tournamentId
                )
            }else{
                apiCall = NorviRex.apiClient.getNotificationsSettingsByCategory(
                    AppUtils.getDeviceId(this),
                    NorviRex.getInstance().accessToken2,
                    this.categoryId
                )
            }

        }else{
            apiCall = NorviRex.apiClient.getNotificationsSettingsByCategory(
                AppUtils.getDeviceId(this),
                NorviRex.getInstance().accessToken2,
                this.categoryId
            )
        }


        // The dialog is shown only after the call is built, and every callback branch dismisses
        // it.
        progressDialog = AppUtils.showProgress(this@NotificationSettingsActivityKt, true)

        ApiClient.makeApiCall("get-notifications-settings", apiCall, object : ApiCallback {
            override fun onResponse(
                error: ErrorResponse?,
                baseResponse: BaseResponse?
            ) {
                if (error != null) {

                    // On error the message goes to the bottom bar and the current list and adapter
                    // stay as they are.
                    FeatureUtils.showBottomSuccessBar(
                        this@NotificationSettingsActivityKt,
                        error.message
                    )
                    Logger.e("err $error")
                    when (error.code) {
                        else -> {}
                    }
                    AppUtils.dismissProgress(progressDialog)
                    return
                }
                // On success the data must be a JsonArray, otherwise the cast throws. It is turned
                // back into text so that org.json can parse each entry for NotificationCategory's
                // JSONObject constructor.
                val responseArray = baseResponse!!.data as JsonArray
                Logger.e("getAllRounds $responseArray")
                try {

                    // The clear sits inside the try, so a parse error part-way leaves the entries
                    // parsed before it in the list. Those entries still reach the adapter below.
                    categories.clear()
                    val jsonArrayOfCategories = JSONArray(responseArray.toString())

                    for (position in 0 until jsonArrayOfCategories.length()) {
                        val category = NotificationCategory(jsonArrayOfCategories.getJSONObject(position))
                        categories.add(category)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                // An empty result leaves the adapter and the description untouched. The
                // description always comes from the first category only.
                if (categories.size > 0) {
                    findViewById<TextView>(R.id.tvDescription).text = categories[0].categoryDescription
                    // A new adapter is built on each load with showSwitches true, so rows show
                    // switches rather than icons.
                    adapter = NotificationSettingsAdapter(categories, true)
                    // Applied before the adapter is attached, so the first bind already reflects
                    // the read-only state.
                    adapter!!.enabled = canChange
                    findViewById<RecyclerView>(R.id.recycle_notification).adapter = adapter
                }
                AppUtils.dismissProgress(progressDialog)
            }
        })
    }

    /**
     *
     * When this screen loaded for first time, this method will initialise views and
     * setup a recycler view for populate the data with UI.
     */
    private fun setupViews() {
        // Each extra is read only if present, so the field defaults above survive when a caller
        // omits it.
        if (intent.hasExtra("categoryId")) {
            categoryId = intent.getIntExtra("categoryId", 0)
        }
        if (intent.hasExtra("match_id")) {
            matchId = intent.getIntExtra("match_id", -1)
        }
        if (intent.hasExtra("tournament_id")) {
            tournamentId = intent.getIntExtra("tournament_id", -1)
        }
        if (intent.hasExtra("type")) {
            // The type extra must be a non-null string, because !! throws otherwise.
            type = intent.getStringExtra("type")!!
        }
        // Callers must use this exact key spelling for the flag to be read.
        if (intent.hasExtra("canChagne")){
            canChange=intent.getBooleanExtra("canChagne",true)
        }

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        val tvTitle: String?
        if (intent.hasExtra("categoryName")) {
            tvTitle = intent.getStringExtra("categoryName")

            // The title assignment goes through the setTitle override below. For example,
            // categoryName "Cricket" gives "Cricket - " followed by the action_notification
            // string.
            title = "$tvTitle - ${getString(R.string.action_notification)}"

        } else {
            title = getString(R.string.notifications_settings_title)

        }

        val mLayoutManager = LinearLayoutManager(
            this,
            RecyclerView.VERTICAL,
            false
        )


        findViewById<RecyclerView>(R.id.recycle_notification).layoutManager = mLayoutManager

        // Pull-to-refresh is off, so a reload happens only through the retry layout.
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isEnabled = false

        findViewById<RecyclerView>(R.id.recycle_notification).addOnItemTouchListener(
            object :
                OnItemClickListener() {
                override fun onSimpleItemClick(
                    adapter1: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
                ) {
                    // When editing is disabled, taps do nothing. Otherwise the item flips and the
                    // Done button is shown, and nothing here hides it again.
                    if (adapter!!.enabled) {
                        adapter!!.toggleItemActive(position)
                        findViewById<Button>(R.id.btnDone).visibility = View.VISIBLE
                    }
                }
            })

        findViewById<Button>(R.id.btnDone).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                updateSettings()
            }

        })
    }

    /**
     *
     * When user click on done button, this method will call an api
     * to update the settings in server.
     */
    private fun updateSettings() {
        // The same endpoint choice as in loadNotifications keeps the save request shape paired
        // with the data that was loaded.
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        val apiCall:Call<JsonObject>
        if("1".equals("1",true)) {
            if (NorviRex.getInstance().appConfig != null && NorviRex.getInstance().appConfig.isHavingNotification != null && (NorviRex.getInstance().appConfig.isHavingNotification==1)) {
                apiCall = NorviRex.apiClient.setAssociationNotificationPref(
                    AppUtils.getDeviceId(this),
                    NorviRex.getInstance().accessToken2,
                    buildCategoryRequest()
                )
            } else {
                apiCall = NorviRex.apiClient.updateNotificationSettingsForUser(
                    AppUtils.getDeviceId(this),
                    NorviRex.getInstance().accessToken2,
                    buildSubCategoryRequest()
                )
            }
        }else{
            apiCall = NorviRex.apiClient.updateNotificationSettingsForUser(
                AppUtils.getDeviceId(this),
                NorviRex.getInstance().accessToken2,
                buildSubCategoryRequest()
            )
        }

        // The request body is built before the dialog appears, from the adapter's current item
        // states.
        progressDialog = AppUtils.showProgress(this@NotificationSettingsActivityKt, true)
        ApiClient.makeApiCall(
            "update-notifications-settings-for-user",
            apiCall, object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                    if (error != null) {

                        FeatureUtils.showBottomSuccessBar(
                            this@NotificationSettingsActivityKt,
                            error.message
                        )
                        Logger.e("err $error")
                        AppUtils.dismissProgress(progressDialog)
                        return
                    }
                    // On success the data must be a JsonObject. Its "message" (empty if missing)
                    // is shown as a toast before the screen closes.
                    val responseObject = baseResponse!!.data as JsonObject
                    val jsonObject = JSONObject(responseObject.toString())
                    Logger.e("update-notifications-settings-for-user $jsonObject")

                    AppUtils.showToast(
                        applicationContext,
                        jsonObject.optString("message").toString(), 2, false);
                    AppUtils.dismissProgress(progressDialog)
                    // Closes the screen only after a successful save, while an error keeps it open
                    // for another try.
                    AppUtils.finishActivity(this@NotificationSettingsActivityKt)
                }
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification)
        // setupViews must run before any load, because it fills categoryId, matchId, tournamentId
        // and type from the intent.
        setupViews()
        // When offline, the retry layout is shown and its click calls loadNotifications. When
        // online, the load starts immediately.
        if (!AppUtils.isNetworkAvailable(this)){
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            setupRetryLayoutWithListener(R.id.layoutNoInternet, R.id.swipeLayout, object :
                View.OnClickListener {
                override fun onClick(v: View?) {
                    loadNotifications()
                }
            })
        }else{
            loadNotifications()
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home arrow closes the screen, and the event is still passed to super.
        if (item.itemId == android.R.id.home) {
           AppUtils.finishActivity(this)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        // These tags must match the ones passed to makeApiCall, so pending calls are dropped once
        // the screen is destroyed; a screen that is only stopped still gets their answers.
        ApiClient.cancelApiCall("get-notifications-settings")
        ApiClient.cancelApiCall("update-notifications-settings-for-user")

    }

    /**
     * Wraps the whole title in a span using the roboto_slab_regular font from 0 to its length. The
     * plain text goes to AppUtils.setActionBarTitle, then the spanned title is set directly.
     * Without an action bar, the default behaviour applies.
     */
    override fun setTitle(title: CharSequence) {
        if (supportActionBar != null) {
            val s = SpannableString(title)
            s.setSpan(
                CustomTypefaceSpan("", ResourcesCompat.getFont(applicationContext, R.font.roboto_slab_regular)),
                0,
                s.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            AppUtils.setActionBarTitle(s.toString(), supportActionBar, this)
            supportActionBar!!.title = s
        } else {
            super.setTitle(title)
        }
    }
}
