/*
 * Creates a new "looking for" post or edits an existing one. In create mode loadPostTypes fills a
 * grid of post types, and a tap reveals only the fields whose label text is non-empty. In edit
 * mode loadEditData fetches one type with its saved values, and showPostForm prefills those
 * fields. City names come from the local database, with a metadata sync and a broadcast wait when
 * none are stored, and typeId2 3 types also page ground data in before the ground field appears.
 * submitPost sends the add or update request, ensures a Firebase user is signed in, then finishes
 * with the server's pop-up data.
 */
package com.norvirex.norvirex.lookingfor

import android.view.View
import com.norvirex.android.view.AutoCompleteTextView
import com.norvirex.android.view.MultiAutoCompleteTextView
import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.widget.ArrayAdapter
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import app.util.AppConstants
import app.util.DatePickerHelper as DateTimePicker
import app.util.FeatureUtils
import app.util.PrefsHelper
import app.util.Utils
import app.search.Analytics
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.MetaDataIntentService
import com.norvirex.norvirex.R
import app.api.service.ApiCallback
import app.api.service.ApiClient
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.booking.EcoSystemAdapter
import app.core.main.db.GroundTable
import com.norvirex.norvirex.lookingfor.adapter.PostCityAdapterKt
import com.norvirex.norvirex.lookingfor.model.LookingPostAddPopUp
import com.norvirex.norvirex.lookingforpost.model.LookingForTypeData
import com.norvirex.norvirex.model.City
import com.norvirex.norvirex.model.EcoSystemModel
import com.norvirex.norvirex.model.Ground
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_looking_for_post.*
import org.json.JSONException
import retrofit2.Call
import java.util.ArrayList
import java.util.Date

/**
 * Implements DateTimePicker.Listener so that the picker opened from the when field reports back
 * through onDateSelected.
 */
class LookingForPostActivity : BaseActivity(), DateTimePicker.Listener {

    /**
     * Listeners that open the dropdown of the autocomplete fields
     */
    internal object AutoCompleteFocusDropdownListener : View.OnFocusChangeListener {
        /**
         * Opens the dropdown on every focus change, including losing focus. The cast throws
         * ClassCastException if this is attached to any other view type.
         */
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            (v as AutoCompleteTextView).showDropDown()
        }
    }

    internal object AutoCompleteClickDropdownListener : View.OnClickListener {
        override fun onClick(v: View?) {
            (v as AutoCompleteTextView).showDropDown()
        }
    }

    internal object AutoCompleteFocusGainDropdownListener : View.OnFocusChangeListener {
        /**
         * Unlike the first focus listener, this one opens the dropdown only when focus is gained.
         */
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            if (hasFocus)
                (v as AutoCompleteTextView).showDropDown()
        }
    }

    internal object AutoCompleteClickDropdownListenerB : View.OnClickListener {
        override fun onClick(v: View?) {
            (v as AutoCompleteTextView).showDropDown()
        }
    }

    internal object AutoCompleteFocusGainDropdownListenerB : View.OnFocusChangeListener {
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            if (hasFocus)
                (v as AutoCompleteTextView).showDropDown()
        }
    }

    internal object AutoCompleteClickDropdownListenerC : View.OnClickListener {
        override fun onClick(v: View?) {
            (v as AutoCompleteTextView).showDropDown()
        }
    }


    internal object MultiAutoCompleteFocusDropdownListener : View.OnFocusChangeListener {
        /**
         * Same as the autocomplete variants but casts to MultiAutoCompleteTextView, the type the
         * where field uses.
         */
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            (v as MultiAutoCompleteTextView).showDropDown()
        }
    }

    internal object MultiAutoCompleteClickDropdownListener : View.OnClickListener {
        override fun onClick(v: View?) {
            (v as MultiAutoCompleteTextView).showDropDown()
        }
    }
    /**
     * Progress dialog shown by loadPostTypes, loadEditData and submitPost and dismissed from their
     * callbacks. fetchCustomTokenAndFinish dismisses the one submitPost opened.
     */
    lateinit var dialog: Dialog
    private var cityAdapter: ArrayAdapter<String>? = null
    private var groundAdapter: ArrayAdapter<String>? = null
    var locationAdapter: PostCityAdapterKt? = null
    /**
     * Replaced from the database in showWhereField. It is used to turn typed city names into ids
     * and to find the city whose grounds are synced.
     */
    private var cities: ArrayList<City>? = ArrayList()
    /**
     * Grounds of the currently selected city, loaded in showGroundField and searched by name in
     * getSelectedGroundId.
     */
    private var grounds: ArrayList<Ground>? = ArrayList()
    /**
     * Filled in the same loop as ecoSystemModels, so type card i in the grid is postTypes[i].
     */
    private var postTypes = ArrayList<LookingForTypeData>()
    private var ecoSystemModels = ArrayList<EcoSystemModel>()
    /**
     * Set by a grid tap or by loadEditData. The field, validate and submit methods read it and
     * throw UninitializedPropertyAccessException if it is not yet set.
     */
    lateinit var postType: LookingForTypeData
    /**
     * Created in loadPostTypes or loadEditData. submitPost's response callback parses with it, so
     * one of those must have run first.
     */
    lateinit var gson: Gson
    lateinit var dateTimePicker: DateTimePicker

    /**
     * whatValue and howValue hold the list's own spelling of the chosen entry, and whenValue holds
     * the picked date. Null or empty means nothing was chosen, which validatePostInput reports for
     * any field the type shows.
     */
    var whatValue: String? = null
    var whenValue: String? = null
    var howValue: String? = null
    /**
     * Read once in onCreate. The field methods prefill from postType's selected values only when
     * this is true.
     */
    private var isEditMode = false
    /**
     * Empty in create mode. In edit mode it selects the post to load and is sent back as _id on
     * update.
     */
    private var feedId: String = ""
    /**
     * Upper bound on entries in the where field: 1 for typeId2 3, otherwise 3. It is also printed
     * in the limit text.
     */
    var maxCities = 3
    /**
     * Registered at most once while waiting for the metadata sync, and unregistered in onDestroy.
     */
    private var syncReceiver: MetaDataSyncReceiver? = null
    /**
     * Shared by the metadata wait and the ground sync. Null means no such dialog is showing, which
     * syncGroundData checks before opening another.
     */
    private var progressDialog: ProgressDialog? = null

    /**
     * The picker and all listeners are set up before any data loads. isEditMode is read before
     * loadEditData because the field methods it leads to check it to decide whether to prefill.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_looking_for_post)

        supportActionBar!!.elevation = 0F
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_looking_for)

        dateTimePicker = DateTimePicker(this)
        setupViews()

        isEditMode = intent.getBooleanExtra("is_tournament_edit", false)
        if (isEditMode) {
            // The !! makes a missing feed id extra throw in edit mode.
            feedId = intent.getStringExtra(AppConstants.EXTRA_FEED_ID)!!
            btnDone.text = getString(R.string.update_post)
            loadEditData()
        }else{
            loadPostTypes()
        }

    }

    /**
     * The up arrow closes the screen without setting a result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    fun setupViews() {

        val layoutManager = GridLayoutManager(this, 2)
        recycleLookingOptions.layoutManager = layoutManager
        // Tapping a type card resets the what, when, how, where and ground entries and their
        // stored values before revealing the new type's fields. This keeps a previously tapped
        // type's choices from being carried over.
        recycleLookingOptions.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                recycleLookingOptions.visibility = View.GONE
                layMain.visibility = View.VISIBLE
                layWhere.visibility = View.GONE
                ilWhat.visibility = View.GONE
                ilWhen.visibility = View.GONE
                ilHow.visibility = View.GONE
                tvHowInfo.visibility = View.GONE
                ilGround.visibility = View.GONE
                layBallType.visibility = View.GONE

                whatValue = null
                whenValue = null
                howValue = null
                etDateOrTime.setText("")
                atWhere.setText("")
                atWhat.setText("")
                atHow.setText("")
                atHow.setText("")
                atGround.setText("")

                // Positions map straight into postTypes because the grid adapter's models were
                // built in the same order.
                postType = postTypes[position]
                tvIamLooking.text = getString(R.string.looking_for, postType.iAmValueText)

                if (postType != null) {
                    // maxCities is set before showWhereField runs, because that method prints the
                    // limit from it.
                    if (postType.typeId2 == 3) {
                        maxCities = 1
                    } else {
                        maxCities = 3
                    }

                    if (!Utils.isEmptyString(postType.whatLabelText)) {
                        showWhatField()
                    }
                    if (!Utils.isEmptyString(postType.whenLabelText)) {
                        showWhenField()
                    }
                    if (!Utils.isEmptyString(postType.whereLabelText)) {
                        showWhereField()
                    }
                    if (!Utils.isEmptyString(postType.howLabelText)) {
                        showHowField()
                    }
                    if (!Utils.isEmptyString(postType.commentLabelText)) {
                        showDescriptionField()
                    }
                    if (!Utils.isEmptyString(postType.ballTypeLabelText)) {
                        showBallTypeFields()
                    }

                    btnDone.visibility = View.VISIBLE
                }
                // Scrolls so the form header sits at the top once the fields appear.
                nestedScrollView.smoothScrollTo(0, tvIamLooking.top)
            }
        })

        // Stores the list's spelling of the entry that matches the text, ignoring case. For
        // example, text "batsman" against a list entry "Batsman" stores "Batsman". With no match,
        // the previous whatValue stays.
        atWhat.setOnItemClickListener { adapterView, view, i, l ->
            for (x in postType.whatValueList!!.indices) {
                if (atWhat.text.toString()
                        .equals(postType.whatValueList!![x], ignoreCase = true)
                ) {
                    whatValue = postType.whatValueList!![x]
                    break
                }
            }
        }

        atHow.setOnItemClickListener { adapterView, view, i, l ->
            for (x in postType.howValueList!!.indices) {
                if (atHow.text.toString().equals(
                        postType.howValueList!![x],
                        ignoreCase = true
                    )
                ) {
                    howValue = postType.howValueList!![x]
                    break
                }
            }
            Logger.d("howValue $howValue")
            // Choosing Chat, in any case, asks for notification access if notifications are off.
            if (howValue.equals("Chat", ignoreCase = true)) {
                showChatNotificationPrompt()
            }
        }

        // Focus opens the picker when the field is first entered, and the click listener below
        // reopens it on taps while the field already has focus. The keyboard is hidden first
        // because the field takes no typed input.
        etDateOrTime.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                Utils.hideKeyboard(this@LookingForPostActivity, v)
                dateTimePicker.show(
                    this@LookingForPostActivity, "yyyy-MM-dd",
                    Date().time,
                    0,
                    Date().time
                )
            }
        }

        etDateOrTime.setOnClickListener { v ->
            Utils.hideKeyboard(this, v)
            dateTimePicker.show(
                this@LookingForPostActivity, "yyyy-MM-dd",
                Date().time,
                0,
                Date().time
            )
        }

        // After each suggestion pick, the text is reparsed and deduplicated. It is then rewritten
        // as is if it is within maxCities, or cut to the first maxCities names with a message. For
        // example, with maxCities 3, "Alpha, Beta, Alpha, Gamma, Delta," dedups to four names and
        // is rewritten as "Alpha, Beta, Gamma, ".
        atWhere.setOnItemClickListener { parent, view, position, id ->
            val list = ArrayList<String>()
            list.addAll(parseCityNames())

            if (list.size <= maxCities) {
                showSelectedCities(list)

                // Single-city types reload grounds whenever the city changes, clearing the old
                // ground text first.
                if (maxCities == 1) {
                    atGround.text.clear()
                    val prefs = PrefsHelper.getPrefs(this@LookingForPostActivity, AppConstants.PREFS_NAME)!!
                    // The stored sync time is passed as serverDateTime, which syncGroundData only
                    // forwards from page to page.
                    val syncTime = prefs.read("sync_ground_date_time", 0)
                    syncGroundData(null, null, syncTime, findSelectedCity())
                }
            } else {
                showTruncatedCities(list)
                Utils.hideSoftKeyboard(this@LookingForPostActivity)
                val message = getString(R.string.choose_location_limit_msg, maxCities.toString())
                FeatureUtils.showBottomSuccessBarWithTitle(this@LookingForPostActivity, "", message)
            }
        }

        // A tap on a row's delete icon asks for confirmation before that city is removed from
        // locationAdapter.
        rvCity.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.imgDeleteLocation -> {
                        confirmRemoveCityFor(position, locationAdapter!!.data[position].cityName)
                    }
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            }
        })

        // Nothing is sent unless validation passes.
        btnDone.setOnClickListener {
            if (validatePostInput()) {
                submitPost()
            }
        }
    }

    /**
     * Checks what, when, where and how in that order and stops at the first field whose label is
     * set but whose value is empty, naming that field's label in the message. Description, ground
     * and ball type are not checked. The where check looks only at the raw text, not at whether it
     * names a known city.
     */
    private fun validatePostInput(): Boolean {
        if (postType == null) {
            val message = getString(R.string.error_post_type, postType.iAmLabelText)
            FeatureUtils.showBottomSuccessBarWithTitle(this@LookingForPostActivity, "", message)
            return false
        } else if (!Utils.isEmptyString(postType.whatLabelText) && Utils.isEmptyString(whatValue)) {
            val message = getString(R.string.error_post_type, postType.whatLabelText)
            FeatureUtils.showBottomSuccessBarWithTitle(this@LookingForPostActivity, "", message)
            return false
        } else if (!Utils.isEmptyString(postType.whenLabelText) && Utils.isEmptyString(whenValue)) {
            val message = getString(R.string.error_post_type, postType.whenLabelText)
            FeatureUtils.showBottomSuccessBarWithTitle(this@LookingForPostActivity, "", message)
            return false
        } else if (!Utils.isEmptyString(postType.whereLabelText) && Utils.isEmptyString(
                atWhere.text.toString()
            )
        ) {
            val message = getString(R.string.error_post_type, postType.whereLabelText)
            FeatureUtils.showBottomSuccessBarWithTitle(this@LookingForPostActivity, "", message)
            return false
        } else if (!Utils.isEmptyString(postType.howLabelText) && Utils.isEmptyString(howValue)) {
            val message = getString(R.string.error_post_type, postType.howLabelText)
            FeatureUtils.showBottomSuccessBarWithTitle(this@LookingForPostActivity, "", message)
            return false
        }

        return true
    }

    /**
     * Returns the cached city whose name matches the first comma-separated entry, ignoring case,
     * or null when there is none; with duplicate names the last match wins. For example, "Alpha,
     * Beta," splits to [Alpha, Beta] and only Alpha is looked up.
     */
    private fun findSelectedCity(): City? {
        val typedCityText = atWhere.text.toString().trim()

        // The regex removes the whitespace around each comma, and dropLastWhile removes the empty
        // piece that a trailing comma leaves.
        val parts = typedCityText.trim().split("\\s*,\\s*".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val list = ArrayList(listOf(*parts))

        var selectedCity: City? = null
        for (j in cities!!.indices) {
            if (list.size > 0) {
                if (cities!![j].cityName.equals(list[0], true)) {
                    selectedCity = cities!![j]
                }
            }
        }

        return selectedCity
    }

    /**
     * The picked date becomes both the visible text and whenValue, which is what validation checks
     * and submitPost sends.
     */
    override fun onDateSelected(date: String?) {
        etDateOrTime.setText(date)
        whenValue = date
    }

    /**
     * Part of DateTimePicker.Listener; this screen does nothing with it.
     */
    override fun onMessageReceived(message: String?) {

    }

    override fun onStatusChanged(status: String?) {

    }

    /**
     * Each name is trimmed and followed by ", ", and the cursor moves to the end so the next pick
     * is appended after the separator. For example, [Alpha, Beta] becomes "Alpha, Beta, ".
     */
    private fun showSelectedCities(list: ArrayList<String>) {
        Logger.d("remove list $list")

        val stringBuilder = StringBuilder()
        list.forEach {
            stringBuilder.append(it.trim()).append(", ")
        }
        atWhere.setText("${stringBuilder}")
        atWhere.setSelection(stringBuilder.toString().length)
        Logger.d("remove duplicate ${stringBuilder}")
    }

    private fun showTruncatedCities(list: ArrayList<String>) {
        Logger.d("remove 3 $list")
        val stringBuilder = StringBuilder()
        var counter = 0
        list.forEach {
            // return@forEach only skips this element, so it acts like continue and drops the names
            // past maxCities. With maxCities 1 and [Alpha, Beta] the result is "Alpha, ".
            if (counter >= maxCities) {
                return@forEach
            }

            stringBuilder.append(it.trim()).append(", ")

            counter += 1
        }

        Logger.d("remove more then ${stringBuilder}")
        atWhere.setText("${stringBuilder}")
        atWhere.setSelection(stringBuilder.toString().length)
    }

    /**
     * Edit-mode counterpart of the grid tap. It reveals fields by the same label rules but resets
     * nothing, so the field methods can prefill the saved values.
     */
    private fun showPostForm() {
        layMain.visibility = View.VISIBLE
        recycleLookingOptions.visibility = View.GONE
        tvIamLooking.text = getString(R.string.looking_for, postType.iAmValueText)
        if (!Utils.isEmptyString(postType.whatLabelText)) {
            showWhatField()
        }
        if (!Utils.isEmptyString(postType.whenLabelText)) {
            showWhenField()
        }
        if (!Utils.isEmptyString(postType.whereLabelText)) {
            showWhereField()
        }
        if (!Utils.isEmptyString(postType.howLabelText)) {
            showHowField()
        }
        if (!Utils.isEmptyString(postType.commentLabelText)) {
            showDescriptionField()
        }
        if (!Utils.isEmptyString(postType.ballTypeLabelText)) {
            showBallTypeFields()
        }
        btnDone.visibility = View.VISIBLE
    }

    private fun showChatNotificationPrompt() {
        // The prompt appears only when notifications are turned off for the app. Its callback
        // opens settings only for a tap on the action button.
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            val callback = View.OnClickListener { v: View ->
                val viewId = v.id
                if (viewId == com.norvirex.bermudaCricket.R.id.btnAction) {
                    openNotificationSettings()
                }
            }
            Utils.showAlertDialog(
                this, getString(R.string.chat_notification_title), getString(
                    R.string.chat_looking_notification_msg
                ), "", true, 3,
                getString(R.string.btn_enable), getString(R.string.not_now), callback, false
            )
        }
    }

    /**
     * API 26 and above pass the package through the EXTRA_APP_PACKAGE key. API 21 to 25 pass it
     * through app_package and app_uid extras, and older versions open the app details page
     * instead.
     */
    private fun openNotificationSettings() {
        val intent = Intent()
        when {
            Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1 -> {
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("app_package", packageName)
                intent.putExtra("app_uid", applicationInfo.uid)
            }
            else -> {
                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                intent.data = Uri.parse("package:$packageName")
            }
        }
        startActivity(intent)
    }

    /**
     * Splits the where text on commas and keeps the first occurrence of each name, in order.
     * Matching is case-sensitive, so "Alpha, Beta, Alpha" gives [Alpha, Beta] but "alpha, Alpha"
     * keeps both.
     */
    private fun parseCityNames(): Collection<String> {
        val typedCityText = atWhere.text.toString().trim()

        val parts = typedCityText.trim().split("\\s*,\\s*".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        val list = ArrayList(listOf(*parts))
        Logger.d("list before sort $list")
        //remove duplicate entry
        val listWithNoDuplicates: ArrayList<String> = ArrayList<String>()
        for (x in list) {
            if (!listWithNoDuplicates.contains(x)) {
                listWithNoDuplicates.add(x)
            }
        }

        Logger.d("list after sort $listWithNoDuplicates")

        return listWithNoDuplicates
    }

    /**
     * Shows the how field with postType's value list as suggestions. Focus and click both open the
     * dropdown, so a value can be picked without typing.
     */
    private fun showHowField() {
        ilHow.visibility = View.VISIBLE
        tvHowInfo.visibility = View.VISIBLE
        ilHow.hint = postType.howLabelText

        val adapter = ArrayAdapter<String>(
            this@LookingForPostActivity, R.layout.raw_autocomplete_city_item, postType.howValueList!!
        )
        atHow.threshold = 0
        atHow.setAdapter(adapter)
        atHow.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                (v as AutoCompleteTextView).showDropDown()
            }
        }
        // In edit mode the saved value goes into both the text and howValue, because setting text
        // does not fire the item click listener that normally sets howValue.
        if (isEditMode) {
            atHow.setText(postType.howSelectedValue)
            howValue = postType.howSelectedValue
        }
        atHow.setOnClickListener { v -> (v as AutoCompleteTextView).showDropDown() }
    }


    /**
     * Same pattern as showHowField, applied to the what field and whatValue.
     */
    private fun showWhatField() {
        ilWhat.visibility = View.VISIBLE
        ilWhat.hint = postType.whatLabelText

        val adapter = ArrayAdapter<String>(
            this@LookingForPostActivity, R.layout.raw_autocomplete_city_item, postType.whatValueList!!
        )
        atWhat.threshold = 0
        atWhat.setAdapter(adapter)
        atWhat.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                (v as AutoCompleteTextView).showDropDown()
            }
        }
        atWhat.setOnClickListener { v -> (v as AutoCompleteTextView).showDropDown() }
        if (isEditMode) {
            atWhat.setText(postType.whatSelectedValue)
            whatValue = postType.whatSelectedValue
        }
    }

    /**
     * inputType 0 (TYPE_NULL) stops the keyboard typing into the field, so a date arrives only
     * through the picker.
     */
    private fun showWhenField() {
        ilWhen.visibility = View.VISIBLE
        ilWhen.hint = postType.whenLabelText
        etDateOrTime.inputType = 0
        if (isEditMode) {
            etDateOrTime.setText(postType.whenSelectedValue)
            whenValue = postType.whenSelectedValue
        }
    }

    /**
     * The grid cards come from ecoSystemModels, which is built alongside postTypes.
     */
    private fun showEcoSystemList() {
        val adapter = EcoSystemAdapter(R.layout.raw_eco_system_card, ecoSystemModels)
        recycleLookingOptions.adapter = adapter
    }

    private fun showEcoSystemListEmpty() {

    }

    /**
     * Fetches the post type list and fills postTypes and ecoSystemModels from its "list" array,
     * one card per type built from its iAm text, icon and colour. On error the dialog closes and
     * the server message is shown. The grid appears only when at least one type was parsed.
     */
    fun loadPostTypes() {
        dialog = Utils.showProgress(this@LookingForPostActivity, true)
        val call = NorviRex.apiClient.getLookingForTypeList(Utils.getUserToken(this), NorviRex.getApp().accessToken)
        ApiClient.enqueueCall("get_looking_for_data", call, object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (err != null) {
                    Logger.d("err " + err.message)
                    Utils.dismissDialog(dialog)

                    FeatureUtils.showBottomSuccessBarWithTitle(this@LookingForPostActivity, "", err.message)
                    return
                }

                val json = response!!.jsonObject
                if (json != null) {
                    Logger.d("get_looking_for_data $json")
                    val jsonArray = json.optJSONArray("list")
                    if (jsonArray != null) {
                        // A JSONException ends the loop but keeps the types parsed before it.
                        try {
                            if (jsonArray.length() > 0) {
                                gson = Gson()
                                ecoSystemModels.clear()
                                for (i in 0 until jsonArray.length()) {
                                    val postType = gson.fromJson(
                                        jsonArray.getJSONObject(i).toString(), LookingForTypeData::class.java
                                    )
                                    postTypes.add(postType)

                                    ecoSystemModels.add(
                                        EcoSystemModel(
                                            postType.iAmValueText, postType.typeIcon, postType.typeColor
                                        )
                                    )
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }

                Utils.dismissDialog(dialog)
                if (postTypes.size > 0) {
                    showEcoSystemListEmpty()
                    showEcoSystemList()
                }
            }
        })
    }

    /**
     * Fetches the saved post as a single LookingForTypeData, whose selected values drive the
     * prefill in the field methods.
     */
    fun loadEditData() {
        dialog = Utils.showProgress(this@LookingForPostActivity, true)
        val call = NorviRex.apiClient.getEditLookingFor(
                Utils.getUserToken(this),
                NorviRex.getApp().accessToken, feedId
            )
        ApiClient.enqueueCall("get_looking_for_edit_data", call, object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (err != null) {
                    Logger.d("err " + err.message)
                    Utils.dismissDialog(dialog)

                    FeatureUtils.showBottomSuccessBarWithTitle(this@LookingForPostActivity, "", err.message)
                    return
                }

                val json = response!!.jsonObject
                if (json != null) {
                    Logger.d("get_looking_for_edit_data $json")
                    try {
                        gson = Gson()
                        postType = gson.fromJson(json.toString(), LookingForTypeData::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                Utils.dismissDialog(dialog)
                // The form opens only if parsing set postType. After a failed parse it stays
                // hidden once the dialog closes.
                if (this@LookingForPostActivity::postType.isInitialized) {
                    showPostForm()
                }
            }
        })
    }

    /**
     * Logs an analytics event and builds the request from the fields postType defines. It sends
     * the request as an update with _id in edit mode, or as a new post otherwise.
     */
    private fun submitPost() {
        try {
            // Analytics takes alternating key and value strings: CategoryName then the type's
            // text, and Location then the raw where text.
            val bundle = arrayOfNulls<String>(4)
            bundle[0] = "CategoryName"
            bundle[1] = postType.iAmValueText
            bundle[2] = "Location"
            bundle[3] = atWhere.text.toString()
            val params = arrayOf(*bundle)
            Analytics.getInstance(this).logEvent("looking_for_post_click", *params)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        val jsonObject = JsonObject()

        jsonObject.addProperty("type", postType.type)
        jsonObject.addProperty("type_id", postType.typeId2)
        // A key is sent only when its field exists for this type, matching the fields
        // validatePostInput checked.
        if (!Utils.isEmptyString(postType.whatLabelText)) {
            jsonObject.addProperty("what_value", whatValue)
        }
        if (!Utils.isEmptyString(postType.whenLabelText)) {
            jsonObject.addProperty("when_value", whenValue)
        }
        if (!Utils.isEmptyString(postType.whereLabelText)) {
            jsonObject.add("city_id", getSelectedCityIds())
        }
        if (!Utils.isEmptyString(postType.howLabelText)) {
            jsonObject.addProperty("how_value", howValue)
        }
        // The description is optional and left out when empty.
        if (!Utils.isEmptyString(edtPostDescription.text.toString())) {
            jsonObject.addProperty("comment_value", edtPostDescription.text.toString())
        }

        // A ground id is sent only for typeId2 3 with non-empty ground text. getSelectedGroundId
        // gives 0 when the text names no cached ground.
        if (postType.typeId2 == 3) {
            if (!Utils.isEmptyString(atGround.text.toString())) {
                jsonObject.addProperty("ground_id", getSelectedGroundId())
            }
        }

        if (!Utils.isEmptyString(postType.ballTypeLabelText)) {
            // Checked boxes map to id 1 for tennis, 2 for leather and 3 for other, the same ids
            // showBallTypeFields reads back in edit mode. An empty array is sent when no box is
            // checked.
            val ballTypeValue = JsonArray()
            if (cbTennis.isChecked) {
                ballTypeValue.add(1)
            }
            if (cbLeather.isChecked) {
                ballTypeValue.add(2)
            }
            if (cbOther.isChecked) {
                ballTypeValue.add(3)
            }
            Logger.d("ballTypeValue $ballTypeValue")
            jsonObject.add("ball_type_id", ballTypeValue)
        }

        Logger.d("request $jsonObject")
        dialog = Utils.showProgress(this@LookingForPostActivity, true)
        val call: Call<JsonObject>
        if (isEditMode) {
            jsonObject.addProperty("_id", feedId)
            call = NorviRex.apiClient.updateLookingFor(
                Utils.getUserToken(this),
                NorviRex.getApp().accessToken, jsonObject
            )
        } else {
            call = NorviRex.apiClient.addLookingFor(
                Utils.getUserToken(this),
                NorviRex.getApp().accessToken, jsonObject
            )
        }

        ApiClient.enqueueCall("add_looking_for_post", call, object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (err != null) {
                    Logger.d("err " + err)
                    Utils.dismissDialog(dialog)

                    FeatureUtils.showBottomSuccessBarWithTitle(this@LookingForPostActivity, "", err.message)
                    return
                }
                var addPopUpPost: LookingPostAddPopUp? = null
                val json = response!!.jsonObject
                if (json != null) {
                    Logger.d("add_looking_for_post $json")
                    try {
                        addPopUpPost = gson.fromJson(json.toString(), LookingPostAddPopUp::class.java)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

                // Without a signed-in Firebase user, a custom token is fetched first. Both paths
                // finish with RESULT_OK and the parsed pop-up data, which stays null when the
                // response has no JSON object.
                val firebaseAuth = FirebaseAuth.getInstance()
                val user = firebaseAuth.currentUser
                if (user == null) {
                    fetchCustomTokenAndFinish(firebaseAuth, addPopUpPost)
                } else {
                    val intent = Intent()
                    intent.putExtra("extra_post_add_response", addPopUpPost)

                    Utils.dismissDialog(dialog)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        })

    }

    /**
     * Finishes with RESULT_OK whether or not the token request succeeds. The sign-in is only
     * started; the empty completion listener means the screen closes without waiting for its
     * outcome.
     */
    private fun fetchCustomTokenAndFinish(firebaseAuth: FirebaseAuth, addPopUpPost: LookingPostAddPopUp?) {
        val call = NorviRex.apiClient.getCustomToken(Utils.getUserToken(this), NorviRex.getApp().accessToken)
        ApiClient.enqueueCall("get-custom-token", call, object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (err != null) {
                    Logger.d("get-custom-token err $err")
                    val intent = Intent()
                    intent.putExtra("extra_post_add_response", addPopUpPost)
                    Utils.dismissDialog(dialog)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                    return
                }
                try {
                    val json = response!!.jsonObject
                    if (json != null) {
                        Logger.d(json.toString())
                        val firebaseToken = json.optString("firebase_token")
                        if (!Utils.isEmptyString(firebaseToken)) {
                            firebaseAuth.signInWithCustomToken(firebaseToken).addOnCompleteListener { }
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                val intent = Intent()
                intent.putExtra("extra_post_add_response", addPopUpPost)
                Utils.dismissDialog(dialog)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })
    }

    /**
     * Maps the typed names to city ids, ignoring case. The ids follow the cities cache order, not
     * the typed order, and names with no cached city add nothing. For example, with a cache
     * ordered Alpha (1), Beta (2), the text "Beta, Alpha," gives [1, 2].
     */
    fun getSelectedCityIds(): JsonArray {

        val idsJsonArray = JsonArray()

        val typedCityText = atWhere.text.toString().trim()
        val parts = typedCityText.trim().split("\\s*,\\s*".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val list = ArrayList(listOf(*parts))

        for(x in cities!!.indices) {
            for(y in list.indices) {
                if (cities!![x].cityName.equals(list[y], true)) {
                    idsJsonArray.add(cities!![x].pkCityId)
                }
            }
        }

        return idsJsonArray
    }

    /**
     * Returns the id of the ground whose name equals the ground text, ignoring case. If several
     * match it returns the last one, and it returns 0 when none match.
     */
    fun getSelectedGroundId(): Int {
        var selectedGroundId = 0
        for (x in grounds!!.indices) {
            if (grounds!![x].groundName.equals(atGround.text.toString(), true)) {
                selectedGroundId = grounds!![x].pkGroundId
            }
        }

        return selectedGroundId
    }

    /**
     * Shows the multi-city where field built from the local city table. It then prefills the field
     * from saved ids in edit mode, or from the user's own city otherwise.
     */
    private fun showWhereField() {
        layWhere.visibility = View.VISIBLE
        ilWhere.hint = postType.whereLabelText

        // Single-city types hide the limit text.
        if (postType.typeId2 == 3) {
            tvCityLimit.visibility = View.GONE
        } else {
            tvCityLimit.visibility = View.VISIBLE
        }

        tvCityLimit.text = getString(R.string.choose_location_limit_msg, maxCities.toString())

        cities = NorviRex.getApp().database.getCities()
        // With no cities stored, the sync time is reset to 0 and the metadata service is started,
        // as a foreground service on Android 8 and above. The method then returns behind a
        // blocking dialog, and MetaDataSyncReceiver calls it again once the sync broadcast
        // arrives. The receiver is registered only once even if this path repeats.
        if (cities != null && cities!!.size == 0) {
            val prefs = PrefsHelper.getPrefs(this, AppConstants.PREFS_NAME)!!
            prefs.putLong("sync_date_time", 0)
            val intent1 = Intent(this, MetaDataIntentService::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent1)
            } else {
                startService(intent1)
            }

            progressDialog = Utils.showProgressWithMessage(this, getString(R.string.loadin_meta_data), false)

            if (syncReceiver == null) {
                syncReceiver = MetaDataSyncReceiver()
                registerReceiver(syncReceiver, IntentFilter("intent_action_metadata_sync"))
            }

            return
        }

        Logger.d("city size " + cities!!.size)
        // The names array keeps the cities order, one suggestion per city.
        val list = arrayOfNulls<String>(cities!!.size)
        for (x in cities!!.indices) {
            list[x] = cities!![x].cityName
        }

        cityAdapter = ArrayAdapter<String>(
            this@LookingForPostActivity, R.layout.raw_autocomplete_city_item, list
        )

        atWhere.threshold = 0
        atWhere.setAdapter(cityAdapter)
        atWhere.setTokenizer(MultiAutoCompleteTextView.CommaTokenizer())
        atWhere.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                (v as MultiAutoCompleteTextView).showDropDown()
            }
        }
        atWhere.setOnClickListener { v -> (v as MultiAutoCompleteTextView).showDropDown() }

        // Saved where values are ids. Each cached city whose id matches is added in cache order,
        // giving for example "Alpha, Beta", and a trailing comma is added so the next pick starts
        // a new entry. selectedCity ends as the last match, and single-city types sync its
        // grounds.
        if (isEditMode) {
            var autoTerms = ""

            var selectedCity: City? = null

            for (i in cities!!.indices) {

                for (j in postType.whereSelectedValue!!.indices) {

                    if (cities!![i].pkCityId == postType.whereSelectedValue!![j].toInt()) {

                        selectedCity = cities!![i]

                        if (Utils.isEmptyString(autoTerms)) {
                            autoTerms = cities!![i].cityName
                        } else {
                            autoTerms += ", " + cities!![i].cityName
                        }
                        break
                    }
                }
            }

            if (!Utils.isEmptyString(autoTerms))
                atWhere.setText("$autoTerms,")

            if (selectedCity != null && postType.typeId2 == 3) {
                val prefs = PrefsHelper.getPrefs(this, AppConstants.PREFS_NAME)!!
                syncGroundData(null, null, prefs.read("sync_ground_date_time", 0), selectedCity)
            }
        } else {
            // New posts start with the user's own city if it is found, and single-city types load
            // its grounds at once.
            val myCity = NorviRex.getApp().database.getCity(NorviRex.getApp().currentUser.cityId)
            if (myCity != null) {
                Logger.d("city id " + myCity.cityName)
                atWhere.setText("${myCity.cityName},")

                if (postType.typeId2 == 3) {
                    val prefs = PrefsHelper.getPrefs(this, AppConstants.PREFS_NAME)!!
                    syncGroundData(null, null, prefs.read("sync_ground_date_time", 0), myCity)
                }
            }
        }
    }

    /**
     * Each box appears only if the value list contains its exact uppercase name. In edit mode the
     * boxes are checked from the saved ids 1, 2 and 3, the same ids submitPost sends.
     */
    private fun showBallTypeFields() {
        layBallType.visibility = View.VISIBLE
        tvBallTypeLabel.text = postType.ballTypeLabelText

        edtPostDescription.hint = postType.commentLabelText

        cbTennis.visibility = if (postType.ballTypeValueList!!.contains("TENNIS")
        ) View.VISIBLE else View.GONE
        cbLeather.visibility = if (postType.ballTypeValueList!!.contains("LEATHER")
        ) View.VISIBLE else View.GONE
        cbOther.visibility = if (postType.ballTypeValueList!!.contains("OTHER")
        ) View.VISIBLE else View.GONE

        if (isEditMode) {
            cbTennis.isChecked = postType.typeId!!.contains(1)
            cbLeather.isChecked = postType.typeId!!.contains(2)
            cbOther.isChecked = postType.typeId!!.contains(3)
        }
    }

    /**
     * Shows a live "n/280" counter under the description, driven by the watcher below.
     */
    private fun showDescriptionField() {
        edtPostDescription.visibility = View.VISIBLE
        tvDescriptionCharacterLimit.visibility = View.VISIBLE
        edtPostDescription.hint = postType.commentLabelText
        tvDescriptionCharacterLimit.text = "0/280"

        edtPostDescription.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                tvDescriptionCharacterLimit.text = "${edtPostDescription.text!!.length}/280"
                // The counter turns red only at exactly 280 characters; any other length uses the
                // light colour.
                if (edtPostDescription.text!!.length == 280) {
                    tvDescriptionCharacterLimit.setTextColor(
                        ContextCompat.getColor
                            (
                            this@LookingForPostActivity,
                            R.color.red_link
                        )
                    )
                } else {
                    tvDescriptionCharacterLimit.setTextColor(
                        ContextCompat.getColor
                            (
                            this@LookingForPostActivity,
                            R.color.sign_up_text_light
                        )
                    )
                }

            }

        })

        // setText also fires the watcher above, so the counter and its colour follow the saved
        // text.
        if (isEditMode) {
            edtPostDescription.setText(postType.commentSelectedValue)
            tvDescriptionCharacterLimit.text = "${edtPostDescription.text!!.length}/280"
        }
    }

    /**
     * Does nothing for a null city. Otherwise the ground list is read from the database for that
     * city, so it reflects whatever syncGroundData stored. In edit mode the first saved ground id
     * is shown by name when it is above 0.
     */
    private fun showGroundField(city: City?) {
        if (city != null) {
            ilGround.visibility = View.VISIBLE
            ilGround.hint = postType.groundLabelText
            grounds = NorviRex.getApp().database.getGroundsByCityId(city.pkCityId)
            Logger.d("grounds size " + grounds!!.size)
            val list = arrayOfNulls<String>(grounds!!.size)
            for (x in grounds!!.indices) {
                list[x] = grounds!![x].groundName
            }
            groundAdapter = ArrayAdapter<String>(this@LookingForPostActivity, R.layout.raw_autocomplete_city_item, list)
            atGround.threshold = 0
            atGround.setAdapter(groundAdapter)
            atGround.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    (v as AutoCompleteTextView).showDropDown()
                }
            }
            atGround.setOnClickListener { v -> (v as AutoCompleteTextView).showDropDown() }
            if (isEditMode) {
                if (postType.groundSelectedValue!!.isNotEmpty() && postType.groundSelectedValue!![0].toInt() > 0) {
                    atGround.setText(NorviRex.getApp().database.getGroundNameById(postType.groundSelectedValue!![0].toInt()))
                }
            }
        }
    }

    /**
     * On YES the row is removed from locationAdapter. A single removal animation is used while
     * rows remain, and a full refresh once the list is empty. Either button closes the dialog.
     */
    private fun confirmRemoveCityFor(position: Int, cityName: String) {
        val dialogClickListener = DialogInterface.OnClickListener { dialogInterface, which ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    dialogInterface.dismiss()
                    locationAdapter!!.data.removeAt(position)
                    if (locationAdapter!!.data.size > 0) {
                        locationAdapter!!.notifyItemRemoved(position)
                    } else {
                        locationAdapter!!.notifyDataSetChanged()
                    }
                }
                DialogInterface.BUTTON_NEGATIVE -> dialogInterface.dismiss()
            }
        }
        Utils.showConfirmDialog(
            this, getString(R.string.remove), getString(R.string.remove_city_confirmation, cityName),
            "YES", "NO", dialogClickListener, true
        )
    }

    /**
     * Downloads the grounds of one city page by page into the ground table, then shows the ground
     * field. page and datetime are null on the first call and come from the previous response
     * afterwards. serverDateTime is only forwarded and is never part of the request.
     */
    private fun syncGroundData(page: Long?, datetime: Long?, serverDateTime: Long?, city: City?) {
        // One progress dialog covers every page. It opens only if none is showing and the screen
        // is not finishing, and any exception while opening it is ignored.
        if (progressDialog == null && !isFinishing) {
            try {
                progressDialog = Utils.showProgressWithMessage(this, getString(R.string.loadin_ground_data), false)
            } catch (e: Exception) {
            }
        }
        val call = NorviRex.apiClient.getGroundMetaData(
            Utils.getUserToken(this), city!!.pkCityId, page, datetime, null, 5000
        )
        ApiClient.enqueueCall("get_metadata", call, object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                // On error the field still appears, listing whatever grounds are already stored
                // for the city.
                if (err != null) {
                    Utils.dismissDialog(progressDialog)
                    progressDialog = null
                    Logger.d(err.message)
                    showGroundField(city)
                    return
                }
                Logger.d("Cities", "response: " + response!!)
                try {
                    val jsonArray = response.jsonArray
                    if (jsonArray != null && jsonArray.length() > 0) {
                        val values = arrayOfNulls<ContentValues>(jsonArray.length())
                        for (i in 0 until jsonArray.length()) {
                            values[i] = Ground(jsonArray.getJSONObject(i)).contentValue
                        }
                        NorviRex.getApp().database.insertBulk(GroundTable.TABLE, values)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // If there is another page, the method calls itself with the next page and its
                // datetime. The last page closes the dialog, saves the server time under
                // sync_ground_date_time when the response has page data, and shows the field.
                if (response.hasPage() && response.page.hasNextPage()) {
                    syncGroundData(response.page.nextPage, response.page.datetime, serverDateTime, city)
                } else {
                    Utils.dismissDialog(progressDialog)
                    progressDialog = null
                    val prefs = PrefsHelper.getPrefs(this@LookingForPostActivity, AppConstants.PREFS_NAME)!!
                    if (response.hasPage()) prefs.putLong("sync_ground_date_time", response.page.serverdatetime)
                    showGroundField(city)
                }
            }
        })
    }

    /**
     * Reacts to the metadata sync broadcast by closing the wait dialog and rerunning
     * showWhereField, which then reads the newly stored cities.
     */
    inner class MetaDataSyncReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (this@LookingForPostActivity != null && !this@LookingForPostActivity.isFinishing) {
                if (progressDialog != null) {
                    progressDialog?.dismiss()
                    progressDialog = null
                }
                showWhereField()
            }
        }
    }

    /**
     * The receiver registered during the metadata wait is removed here so it does not outlive the
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (syncReceiver != null) {
            unregisterReceiver(syncReceiver)
            syncReceiver = null
        }
    }
}
