/*
 * Collects how buyers should contact the seller of a marketplace post, as the step before a
 * preview screen. The incoming intent carries the post request, the contact types, media and, when
 * editing, the existing post; the types become RecyclerView rows, and the stored choice or the
 * first row is preselected one second after creation. Next validates the selected row, writes its
 * values into the request and opens the preview, whose OK result closes this screen too. Cancel
 * offers saving as a draft, which adds or updates the post, then uploads local media one at a time
 * before returning RESULT_OK.
 */
package com.norvirex.norvirex.marketplace

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.spinner.MaterialSpinner
import com.norvirex.android.view.EditText
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.request.AddMarketPlaceDateRequestKt
import com.norvirex.norvirex.api.request.ProgressRequestBody
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.marketplace.adapter.BuyerContactsAdapterKt
import com.norvirex.norvirex.marketplace.model.BuyerContactTypeData
import com.norvirex.norvirex.marketplace.model.MarketPlaceDetailsData
import com.norvirex.norvirex.marketplace.model.SettingData
import com.norvirex.norvirex.model.Media
import com.google.gson.JsonObject
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.res.ResourcesCompat
import app.util.AppUtils
import app.util.FeatureUtils
import app.search.Analytics
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.core.common.text.style.CustomTypefaceSpan
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_choose_category.*
import org.json.JSONException
import retrofit2.Call
import java.io.File

/**
 * Screen that fills the contact fields of addPostRequest; the same request object is passed
 * forward to the preview or submitted directly from the save dialog.
 */
class ActivityBuyersContactKt : BaseActivity() {
    /**
     * Source of the contact-type rows; without a non-empty buyercontacttypedata list no adapter is
     * created and validation always fails.
     */
    private var settingData: SettingData? = null
    var addPostRequest: AddMarketPlaceDateRequestKt? = null
    var buyerContactsAdapter: BuyerContactsAdapterKt? = null
    var progressDialog: Dialog? = null
    var marketPlaceDetails: MarketPlaceDetailsData? = null
    /**
     * Used as a queue by uploadNextMedia: the head item is removed after it is uploaded or
     * skipped, so the list is consumed as the upload proceeds.
     */
    private var mediaList: ArrayList<Media>? = ArrayList()
    /**
     * Nullable but dereferenced with !! throughout; it stays false unless the intent carries
     * "is_tournament_edit", and true switches to update calls and prefill from marketPlaceDetails.
     */
    private var isTournamentEdit: Boolean? = false
    /**
     * Shared by startActivityForResult and onActivityResult so only the preview's result is
     * forwarded.
     */
    private val previewRequestCode = 3

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_category)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.buyer_contact_title)

        readIntentExtras()

        setupClickListeners()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Home goes through onBackPressed, and therefore AppUtils.goBack, before the call still falls
     * through to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val id = item!!.itemId

        if (id == android.R.id.home) {
            onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }


    /**
     * The tags must match those given to ApiClient.enqueue below, so leaving the screen cancels a
     * pending post submission or media upload.
     */
    override fun onStop() {
        super.onStop()
        ApiClient.cancelRequest("getCityWithActiveUsers")
        ApiClient.cancelRequest("upload_media")
        ApiClient.cancelRequest("getAddMarketPlacePost")
    }

    private fun setupClickListeners() {
        btnNext.setOnClickListener {

            // Passing true makes validation show a message and focus the failing field instead of
            // failing silently.
            if (validateContacts(true)) {

                // In edit mode the existing post id is copied into the request before preview, so
                // the preview carries the id of the post being updated.
                if (isTournamentEdit!!) {
                    if (marketPlaceDetails?.marketPlaceData != null && addPostRequest != null) {
                        addPostRequest!!.marketPlaceId = marketPlaceDetails?.marketPlaceData?.marketPlaceId
                    }
                }
                try {
                    Analytics.getInstance(this@ActivityBuyersContactKt).logEvent("market_add_post_cancel", "contactMethod", addPostRequest?.contactType)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }

                val intent = Intent(this@ActivityBuyersContactKt, MarketPlacePostDetailActivity::class.java)
                intent.putExtra("add_post_request", addPostRequest)
                // Images and seller info are forwarded unchanged from this screen's own intent
                // rather than from mediaList.
                intent.putParcelableArrayListExtra("image_list", getIntent().extras?.get("image_list") as ArrayList<out Parcelable>?)
                intent.putExtra("seller_info", getIntent().extras?.get("seller_info") as Parcelable?)

                if (isTournamentEdit!!) {
                    intent.putExtra("market_place_data", marketPlaceDetails)
                    intent.putExtra("is_tournament_edit", isTournamentEdit!!)
                }
                intent.putExtra("is_preview", true)

                // The preview runs for a result; an OK result is relayed by onActivityResult,
                // which also finishes this screen.
                startActivityForResult(intent, previewRequestCode)
                AppUtils.applyTransition(this@ActivityBuyersContactKt, true)

            }
        }

        btnCancel.setOnClickListener { cancelPost() }

        rvCategory.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

            }

            // Both the radio button and the label of a row select it; selectItem is left to the
            // adapter, which validation later reads through isSelected.
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)

                when (view!!.id) {
                    R.id.radioContactType, R.id.tvContactType -> {
                        buyerContactsAdapter!!.selectItem(position)
                    }
                }
            }
        })
    }

    /**
     * Scans rows in order and decides on the first selected one only, returning at once from
     * inside its when branch. contactType is written before the fields are checked, so it changes
     * even when the result is false. Example: if the selected row is "EMAIL_ME" and the field
     * holds "abc", isValidEmail fails, the email field is focused, the error is shown and false is
     * returned without looking at later rows. A selected key outside the listed ones, or no
     * selection at all, reaches the generic "select contact type" error.
     */
    private fun validateContacts(showToast: Boolean): Boolean {
        var isValid = false

        AppUtils.hideKeyboard(this@ActivityBuyersContactKt)
        buyerContactsAdapter?.let {
            for (position in 0 until it.data.size) {
                val item = it.data[position] as BuyerContactTypeData
                if (item.isSelected!!) {
                    addPostRequest!!.contactType = item.key

                    when (item.key) {
                        "CHAT", "WHATSAPP_ME", "CALL_ME" -> {
                            // Field values are read from the row's current views, not from the
                            // adapter data, so the row must be on screen for getViewByPosition to
                            // find them.
                            val etCountryCode = it.getViewByPosition(rvCategory, position, R.id.etCountryCode) as EditText
                            val etPhoneNumber = it.getViewByPosition(rvCategory, position, com.norvirex.bermudaCricket.R.id.etPhoneNumber) as EditText

                            // Both country code and number must be filled; only then are they
                            // copied into the request.
                            if (AppUtils.isEditTextFilled(etCountryCode) && AppUtils.isEditTextFilled(etPhoneNumber)) {
                                addPostRequest!!.countryCode = etCountryCode.text.toString()
                                addPostRequest!!.mobile = etPhoneNumber.text.toString()
                                isValid = true
                            } else if (showToast) {

                                etPhoneNumber.requestFocus()
                                FeatureUtils.showBottomSuccessBarWithTitle(this@ActivityBuyersContactKt, "", getString(R.string.error_please_enter_phone_number))
                            }

                            return isValid
                        }

                        "WEBSITE" -> {
                            val etWebsite = it.getViewByPosition(rvCategory, position, R.id.etWebsite) as EditText
                            val spinnerPostCategory = it.getViewByPosition(rvCategory, position, R.id.spinnerActionButton) as MaterialSpinner
                            if (!AppUtils.isEmptyString(etWebsite.text.toString())) {
                                addPostRequest!!.website = etWebsite.text.toString()
                                // The action button name is the spinner item at its selected
                                // index, stored as the string shown to the user.
                                addPostRequest!!.actionButtonName = spinnerPostCategory.items[spinnerPostCategory.selectedIndex] as String?
                                isValid = true
                            } else if (showToast) {

                                etWebsite.requestFocus()
                                FeatureUtils.showBottomSuccessBarWithTitle(this@ActivityBuyersContactKt, "", getString(R.string.enter_website_url_link))
                            }
                            return isValid
                        }

                        "EMAIL_ME" -> {
                            val etEmail = it.getViewByPosition(rvCategory, position, R.id.etEmail) as EditText

                            // Unlike the other types, email needs a valid format, not just a
                            // non-empty field.
                            if (AppUtils.isValidEmail(etEmail.text.toString())) {
                                addPostRequest!!.email = etEmail.text.toString()
                                isValid = true
                            } else if (showToast) {
                                etEmail.requestFocus()
                                FeatureUtils.showBottomSuccessBarWithTitle(this@ActivityBuyersContactKt, "", getString(R.string.error_please_enter_valid_email))
                            }
                            return isValid
                        }
                    }
                }
            }
        }

        if (showToast) {
            FeatureUtils.showBottomSuccessBarWithTitle(this@ActivityBuyersContactKt, "", getString(R.string.select_contact_type_error))
        }

        return isValid
    }

    override fun onBackPressed() {
        AppUtils.goBack(this)
    }

    /**
     * Closes the chain: when the preview finishes with OK, its data is passed back as this
     * screen's result and this screen finishes too.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == previewRequestCode) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    /**
     * Logs the cancel event, then lets the dialog decide between saving and discarding; an
     * analytics failure is only printed.
     */
    private fun cancelPost() {

        try {
            Analytics.getInstance(this@ActivityBuyersContactKt)
                .logEvent("market_add_post_cancel", "cancelledFrom", ActivityBuyersContactKt::class.java.simpleName)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        showSaveDialog()
    }

    fun showSaveDialog() {
        // One listener serves both dialog variants; btnAction is save and btnCancel is discard in
        // either case.
        val dialogListener = View.OnClickListener { v ->
            when (v.id) {
                com.norvirex.bermudaCricket.R.id.btnAction -> {

                    var isActivePost = false
                    // Editing an active post (isActive == 1) keeps its stored draft and publish
                    // flags so saving does not turn it back into a draft.
                    if (isTournamentEdit!!) {
                        if (marketPlaceDetails?.marketPlaceData != null && marketPlaceDetails?.marketPlaceData?.isActive == 1) {
                            addPostRequest!!.isDraft = marketPlaceDetails?.marketPlaceData?.isDraft
                            addPostRequest!!.isPublish = marketPlaceDetails?.marketPlaceData?.isPublish
                            isActivePost = true
                        }
                    }

                    // Any other case is saved as an unpublished draft: isDraft 1, isPublish 0.
                    if (!isActivePost) {
                        addPostRequest!!.isDraft = 1
                        addPostRequest!!.isPublish = 0
                    }



                    submitMarketPlacePost()

                    try {
                        Analytics.getInstance(this@ActivityBuyersContactKt).logEvent("market_add_post_save_as_draft")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
                // Discarding still reports RESULT_OK to the caller, with no data, before going
                // back.
                com.norvirex.bermudaCricket.R.id.btnCancel -> {
                    setResult(Activity.RESULT_OK)
                    AppUtils.goBack(this@ActivityBuyersContactKt)
                }
            }
        }

        // The wording depends on the post state: an active post being edited gets a "save changes"
        // warning, everything else gets "save as draft" or "discard".
        if (isTournamentEdit!! && marketPlaceDetails?.marketPlaceData?.isActive == 1) {
            AppUtils.showConfirmDialog(this@ActivityBuyersContactKt,
                getString(R.string.save_changes),
                getString(R.string.active_post_changes_apply), "", true, 3, getString(R.string.btn_warning), getString(R.string.btn_cancel), dialogListener, false)

        } else {
            AppUtils.showConfirmDialog(this@ActivityBuyersContactKt,
                getString(R.string.save_as_draft_title),
                getString(R.string.draft_post_msg), "", true, 3, getString(R.string.btn_save_draft), getString(R.string.btn_discard), dialogListener, false)
        }
    }

    /**
     * Sends the request as an update in edit mode, otherwise as a new post, under the tag
     * cancelled in onStop. On error the dialog is dismissed and the server message shown, and the
     * screen stays open. On success the post id feeds the media upload that finishes the flow.
     */
    private fun submitMarketPlacePost() {
        if (addPostRequest == null) {
            return
        }

        progressDialog = AppUtils.showProgressDialog(this@ActivityBuyersContactKt, true)


        val callback: Call<JsonObject> =
            if (isTournamentEdit!!) {
                if (isTournamentEdit!!) {
                    if (marketPlaceDetails?.marketPlaceData != null && addPostRequest != null) {
                        addPostRequest!!.marketPlaceId = marketPlaceDetails?.marketPlaceData?.marketPlaceId
                    }
                }
                NorviRex.api.updateMarketPlace(AppUtils.getSessionToken(this), NorviRex.getApp().accessToken, addPostRequest)
            } else
                NorviRex.api.addMarketPlace(AppUtils.getSessionToken(this), NorviRex.getApp().accessToken, addPostRequest)

        ApiClient.enqueue("getAddMarketPlacePost", callback, object : ApiCallback {
            override fun onResult(err: ErrorResponse?, res: BaseResponse?) {
                if (err != null) {
                    AppUtils.dismissProgressDialog(progressDialog)
                    Logger.d("addMarketPlacePost err $err")
                    FeatureUtils.showBottomSuccessBar(this@ActivityBuyersContactKt, err.message)
                    return
                }
                AppUtils.dismissProgressDialog(progressDialog)
                try {
                    val jsonObject = res!!.jsonObject
                    // Edit mode already knows the id; a new post reads "market_place_id" from the
                    // response, and optInt gives 0 if that key is absent.
                    uploadNextMedia(if (isTournamentEdit!!) addPostRequest!!.marketPlaceId!! else jsonObject.optInt("market_place_id"))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Recursively drains mediaList; each step handles only the head item. Example: with a remote
     * URL first and a local path second, the URL (it contains "http") is removed without upload,
     * the local file is uploaded, its success callback removes it and calls back here, and the now
     * empty list ends the flow. Only an empty list sets the result and finishes; if mediaList is
     * null neither branch runs and only the progress dialog is dismissed.
     */
    private fun uploadNextMedia(postId: Int) {
        if (mediaList != null && mediaList?.size == 0) {
            AppUtils.dismissProgressDialog(progressDialog)
            val intent = Intent()
            // A draft save shows the draft message, flags "is_ad_draft" in the result and sets the
            // IS_POST_DRAFT user property; any other save shows the modified message.
            if (addPostRequest?.isDraft != null && addPostRequest?.isDraft == 1) {
                AppUtils.showMessage(this@ActivityBuyersContactKt, getString(R.string.post_draft_msg), 2, false)
                intent.putExtra("is_ad_draft", true)

                Analytics.getInstance(this@ActivityBuyersContactKt).setUserProperty("IS_POST_DRAFT", "1")
            } else
                AppUtils.showMessage(this@ActivityBuyersContactKt, getString(R.string.post_modified_msg), 2, false)

            setResult(Activity.RESULT_OK, intent)
            finish()
            return
        }

        if (mediaList != null && mediaList!!.size > 0) {
            // Local files are uploaded, remote ones are skipped
            if (mediaList!![0].mediaUrl != null && !mediaList!![0].mediaUrl.contains("http")) {
                uploadMedia(mediaList!![0].mediaUrl, postId)
            } else {
                mediaList!!.removeAt(0)
                uploadNextMedia(postId)
            }
            return
        }
        AppUtils.dismissProgressDialog(progressDialog)
    }

    /* uplaod media */
    fun uploadMedia(filePath: String, postId: Int) {
        val fileToUpload = File(filePath)
        val mediaFileBody = ProgressRequestBody.createMultipartBodyPart(fileToUpload, null)

        // The dialog was dismissed after the post request, so it is shown again here when it
        // exists but is hidden.
        if (progressDialog != null && !progressDialog!!.isShowing)
            progressDialog = AppUtils.showProgressDialog(this@ActivityBuyersContactKt, true)

        // A logged-out user sends no user access token, only the session token.
        val accessToken = if (!NorviRex.getApp().isUserLoggedOut) NorviRex.getApp().currentUser!!.accessToken else null
        val callPhoto: Call<JsonObject> = NorviRex.api.uploadMedia(AppUtils.getSessionToken(this@ActivityBuyersContactKt),
            accessToken, null, null, null, null, null, null,
            null, null, null, postId, null, null, mediaFileBody)

        ApiClient.enqueue("upload_media", callPhoto, object : ApiCallback {
            override fun onResult(err: ErrorResponse?, res: BaseResponse?) {
                if (err != null) {
                    AppUtils.dismissProgressDialog(progressDialog)
                    Logger.d("err $err")
                    FeatureUtils.showBottomSuccessBar(this@ActivityBuyersContactKt, err.message)
                    return
                }
                Logger.d("JSON ${res!!.data as JsonObject}")

                res.jsonObject
                if (mediaList!!.size > 0)
                    mediaList!!.removeAt(0)

                uploadNextMedia(postId)
            }

        })
    }

    /**
     * The prompt appears only when NotificationManagerCompat.from(this).areNotificationsEnabled() returns false; "Enable" opens notification
     * settings and "Not now" does nothing in the listener.
     */
    private fun showNotificationPrompt() {
        if (!NotificationManagerCompat.from(this@ActivityBuyersContactKt).areNotificationsEnabled()) {
            val dialogListener = View.OnClickListener { v ->
                when (v.id) {
                    com.norvirex.bermudaCricket.R.id.btnAction -> {
                        openNotificationSettings()
                    }
                }
            }

            AppUtils.showConfirmDialog(this@ActivityBuyersContactKt,
                getString(R.string.chat_notification_title),
                getString(R.string.chat_notification_msg), "", true, 3, getString(R.string.btn_enable), getString(R.string.not_now), dialogListener, false)
        }
    }

    /**
     * Applies a span across the whole title using the object obtained for
     * R.font.roboto_slab_regular, then also passes the plain text to AppUtils.setActionBarTitle;
     * without an action bar the default title handling is used.
     */
    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            val s = SpannableString(title)
            s.setSpan(CustomTypefaceSpan("", ResourcesCompat.getFont(applicationContext, R.font.roboto_slab_regular)), 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            AppUtils.setActionBarTitle(s.toString(), supportActionBar, this@ActivityBuyersContactKt)
            supportActionBar!!.title = s
        } else {
            super.setTitle(title)
        }
    }

    /**
     * Reads every extra, builds the contact list and schedules the prefill. The adapter is created
     * before the edit flags are read, which works only because preFillSellerDetails runs later
     * through the Handler.
     */
    private fun readIntentExtras() {
        if (intent != null && intent.hasExtra("market_place_setting_data")) {
            settingData = intent.extras?.get("market_place_setting_data") as SettingData?
        }

        if (intent != null && intent.hasExtra("add_post_request")) {
            addPostRequest = intent.extras?.get("add_post_request") as AddMarketPlaceDateRequestKt?
        }

        if (intent != null && intent.hasExtra("image_list")) {
            mediaList = intent.extras?.get("image_list") as ArrayList<Media>?
        }

        rvCategory.layoutManager = LinearLayoutManager(this@ActivityBuyersContactKt, LinearLayoutManager.VERTICAL, false)
        viewHeader.visibility = View.GONE
        // No adapter exists unless the contact-type list is present and non-empty, and later code
        // checks buyerContactsAdapter for null before using it.
        if (settingData != null && settingData?.buyercontacttypedata != null && settingData?.buyercontacttypedata!!.isNotEmpty()) {
            buyerContactsAdapter = BuyerContactsAdapterKt(R.layout.raw_post_buyers_contact, settingData?.buyercontacttypedata!!)
            rvCategory.adapter = buyerContactsAdapter
        }

        if (intent != null && intent.hasExtra("market_place_data")) {
            marketPlaceDetails = intent.extras?.get("market_place_data") as MarketPlaceDetailsData?
        }

        if (intent != null && intent.hasExtra("is_tournament_edit")) {
            isTournamentEdit = intent.extras?.getBoolean("is_tournament_edit")
        }

        // Deferred by 1000 ms on the main thread; by then every extra has been read, including the
        // edit flag and marketPlaceDetails that prefill depends on.
        Handler().postDelayed({
            preFillSellerDetails()
        }, 1000)

        btnNext.text = getString(R.string.preview)
    }

    /**
     * In edit mode it finds the row whose key equals the stored contactType, marks it selected,
     * copies the stored value into selectionData and calls notifyItemChanged so the row redraws
     * with it. Otherwise it selects the first row as the default. Missing stored values become
     * empty strings.
     */
    private fun preFillSellerDetails() {
       if (isTournamentEdit!! && marketPlaceDetails?.marketPlaceData != null && buyerContactsAdapter != null) {
               buyerContactsAdapter?.let { adapter ->
                   for (position in 0 until adapter.data.size) {
                       val item = adapter.data[position] as BuyerContactTypeData
                       if (item.key.equals(marketPlaceDetails?.marketPlaceData!!.contactType!!)) {
                           when (marketPlaceDetails?.marketPlaceData!!.contactType!!) {

                               "WHATSAPP_ME", "CHAT", "CALL_ME" -> {
                                   (adapter.data[position] as BuyerContactTypeData).isSelected = true
                                   (adapter.data[position] as BuyerContactTypeData).selectionData = marketPlaceDetails?.marketPlaceData?.mobile?:""
                                   (adapter.data[position] as BuyerContactTypeData).countryCode =  marketPlaceDetails?.marketPlaceData?.countryCode?:""
                                    adapter.notifyItemChanged(position)

                                   // Phone-based types (WhatsApp, chat, call) are followed by the
                                   // notification-permission prompt; website and email are not.
                                   showNotificationPrompt()

                               }

                               "WEBSITE" -> {
                                   val etWebsite = adapter.getViewByPosition(rvCategory, position, R.id.etWebsite) as EditText?
                                   (adapter.data[position] as BuyerContactTypeData).isSelected = true
                                   (adapter.data[position] as BuyerContactTypeData).selectionData = marketPlaceDetails?.marketPlaceData?.websiteUrl?:""

                                   // Matches the stored button name case-insensitively, so "visit"
                                   // matches "Visit"; if nothing matches, selectedActionIndex
                                   // keeps its previous value.
                                   for(btnIndex in 0 until (adapter.data[position] as BuyerContactTypeData).actionButtons!!.size){
                                       if((adapter.data[position] as BuyerContactTypeData).actionButtons!![btnIndex].equals(marketPlaceDetails?.marketPlaceData?.actionButtonName?:"", ignoreCase = true)){
                                           (adapter.data[position] as BuyerContactTypeData).selectedActionIndex = btnIndex
                                           break
                                       }
                                   }

                                   adapter.notifyItemChanged(position)
                               }

                               "EMAIL_ME" -> {
                                   val etEmail = adapter.getViewByPosition(rvCategory, position, R.id.etEmail) as EditText?
                                   (adapter.data[position] as BuyerContactTypeData).isSelected = true
                                   (adapter.data[position] as BuyerContactTypeData).selectionData = marketPlaceDetails?.marketPlaceData?.email?:""
                                   adapter.notifyItemChanged(position)
                               }
                           }


                       }
                   }
               }
       }else {
           // A new post defaults to the first contact type and triggers the notification prompt.
           buyerContactsAdapter?.let { adapter ->
               if((adapter.data?.size ?: 0) > 0){
                   (adapter.data[0] as BuyerContactTypeData).isSelected = true
                   adapter.notifyItemChanged(0)
                   showNotificationPrompt()
               }
           }
       }
    }

    /**
     * Chooses the intent by SDK level: above 25 (API 26 and later) the app notification settings
     * screen takes the package extra, 21 to 25 take package name and uid extras, and older
     * versions open the app details screen through a "package:" URI.
     */
    private fun openNotificationSettings() {
        val intent = Intent()
        if (Build.VERSION.SDK_INT > 25) {
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("app_package", packageName)
            intent.putExtra("app_uid", applicationInfo.uid)
        } else {
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.data = Uri.parse("package:$packageName")
        }
        startActivity(intent)
    }

}
