/*
 * Collects how job seekers should contact the poster of a job post. This is a step in building the
 * AddJobPostDataRequestKt passed in through the intent. The contact types from the setting data
 * fill a RecyclerView. One item is preselected after a delay: from the existing post when editing,
 * otherwise the first item. btnNext validates the selected item, copies its entered values into
 * the request and opens JobPostDetailActivity as a preview, whose RESULT_OK is relayed back before
 * this screen closes. Cancel offers a save-as-draft dialog that submits the request through the
 * API, and tournamentEdit switches these paths between editing an existing post and creating a new
 * one.
 */
package com.norvirex.norvirex.jobs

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
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.spinner.MaterialSpinner
import com.norvirex.android.view.EditText
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.request.AddJobPostDataRequestKt
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.jobs.model.JobPostDetailsData
import com.norvirex.norvirex.marketplace.adapter.BuyerContactsAdapterKt
import com.norvirex.norvirex.marketplace.model.BuyerContactTypeData
import com.norvirex.norvirex.marketplace.model.SettingData
import kotlinx.android.synthetic.main.activity_choose_category.*
import org.json.JSONException
import app.search.Analytics
import app.api.service.ApiClient
import app.core.common.text.style.CustomTypefaceSpan
import app.util.CricUtils
import app.util.FeatureUtils
import com.orhanobut.logger.Logger

class ActivityHowJobSeekerContactKt : BaseActivity() {
    /**
     * Source of the contact-type options; the adapter is built only when its buyercontacttypedata
     * list is non-empty.
     */
    private var settingData: SettingData? = null
    /**
     * Request being built across screens; validateContactFields writes the chosen contact details
     * into it, and it is sent both to the preview and to submitJobPost.
     */
    var addJobPostDataRequest: AddJobPostDataRequestKt? = null
    var buyerContactsAdapter: BuyerContactsAdapterKt? = null
    /**
     * Existing post when editing; supplies the preselected contact values, the update id and the
     * active, draft and publish flags.
     */
    var jobPostDetailsData: JobPostDetailsData? = null
    /**
     * Shown by submitJobPost and dismissed in onResponse and showPostSavedMessage.
     */
    var progressDialog: Dialog? = null
    /**
     * Request code for the preview screen; onActivityResult only relays results that carry it.
     */
    private val resultRequestCode: Int = 3
    /**
     * Stays false unless the "is_tournament_edit" extra is present; it selects edit behaviour in
     * selection, preview, draft saving and the response handling.
     */
    private var tournamentEdit: Boolean? = false


    /**
     * initViews reads the intent extras and builds the adapter before setupClickListeners attaches
     * the handlers that use them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_choose_category)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.how_job_seeker_contact)
        initViews()
        setupClickListeners()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The home button goes through onBackPressed, which closes without the draft prompt; the super
     * call still runs afterwards.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            this.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Cancels requests by the tags they were enqueued with; "getAddMarketPlacePost" is the tag
     * submitJobPost uses.
     */
    override fun onStop() {
        super.onStop()
        ApiClient.cancelRequest("getCityWithActiveUsers")
        ApiClient.cancelRequest("getAddMarketPlacePost")
    }

    /**
     * Each extra is read only when its key is present, so a missing extra leaves the field at its
     * default of null or false.
     */
    private fun initViews() {
        val intent = intent
        if (intent != null) {
            if (intent.hasExtra("job_post_setting_data")) {
                settingData = intent.extras?.get("job_post_setting_data") as SettingData?
            }
        }
        if (intent != null) {
            if (intent.hasExtra("add_post_request")) {
                addJobPostDataRequest = intent.extras?.get("add_post_request") as AddJobPostDataRequestKt?
            }
        }

        rvCategory.layoutManager = LinearLayoutManager(this@ActivityHowJobSeekerContactKt, androidx.recyclerview.widget.LinearLayoutManager.VERTICAL, false)
        viewHeader.visibility = View.GONE
        // With no contact types, buyerContactsAdapter stays null; preselection then does nothing
        // and validation reports that no contact type is selected.
        if (settingData != null && settingData?.buyercontacttypedata != null && settingData?.buyercontacttypedata?.isNotEmpty()!!) {
            val buyerContactTypeAdapter = settingData?.buyercontacttypedata
            buyerContactsAdapter = BuyerContactsAdapterKt(R.layout.raw_post_buyers_contact, buyerContactTypeAdapter!!)
            rvCategory.adapter = buyerContactsAdapter
        }

        if (intent != null) {
            if (intent.hasExtra("job_post_data")) {
                jobPostDetailsData = intent.extras?.get("job_post_data") as JobPostDetailsData?
            }
        }

        if (intent != null) {
            if (intent.hasExtra("is_tournament_edit")) {
                tournamentEdit = intent.extras?.getBoolean("is_tournament_edit")
            }
        }

        // Preselect the contact type once the list items are laid out
        Handler().postDelayed({
            initContactSelection()

        }, 1000)
        // Relabels the shared layout's button because this screen leads to the preview.
        btnNext.text = getString(R.string.preview)

    }

    /**
     * Sets the right actionbar title
     */
    override fun setTitle(titleId: CharSequence) {
        // Applies the Roboto Slab font span over the whole title, from 0 to its length, then
        // passes it to the shared helper; without an action bar it falls back to the framework
        // title.
        if (supportActionBar != null) {
            val text = SpannableString(
                titleId
            )
            text.setSpan(
                CustomTypefaceSpan("", ResourcesCompat.getFont(
                    applicationContext,
                    R.font.roboto_slab_regular
                )), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            CricUtils.setActionBarTitle(
                text.toString(),
                supportActionBar,
                this@ActivityHowJobSeekerContactKt
            )
            supportActionBar!!.title = text
        } else {
            super.setTitle(titleId)
        }
    }

    /**
     * Analytics failures are caught and printed so the draft dialog always appears after a cancel.
     */
    private fun trackCancelAndClose() {
        try {
            // log event
            Analytics.getInstance(this@ActivityHowJobSeekerContactKt)
                .logEvent("job_add_post_cancel", "cancelledFrom", ActivityHowJobSeekerContactKt::class.java.simpleName)
        } catch (ie: Exception) {
            ie.printStackTrace()
        }

        showSaveDraftDialog()
    }

    /**
     * One listener serves both dialog variants: btnAction sets the draft and publish flags and
     * submits, and btnCancel finishes with RESULT_OK without saving.
     */
    private fun showSaveDraftDialog() {
        val listener = View.OnClickListener {
            when (it.id) {
                com.norvirex.bermudaCricket.R.id.btnAction -> {
                    // Editing an active post keeps its existing draft and publish values so the
                    // changes apply to the live post. A new post, or an edited inactive one, is
                    // forced to draft 1 and publish 0. For example, editing a post with isActive 1
                    // and isPublish 1 sends publish 1.
                    if (tournamentEdit!!) {
                        if (jobPostDetailsData != null && jobPostDetailsData?.jobPostData != null && jobPostDetailsData?.jobPostData?.isActive() == 1) {
                            addJobPostDataRequest!!.setDraft(jobPostDetailsData?.jobPostData?.isDraft())
                            addJobPostDataRequest!!.setPublish(jobPostDetailsData?.jobPostData?.isPublish())
                        } else {
                            addJobPostDataRequest!!.setDraft(1)
                            addJobPostDataRequest!!.setPublish(0)
                        }
                    } else {
                        addJobPostDataRequest!!.setDraft(1)
                        addJobPostDataRequest!!.setPublish(0)
                    }
                    submitJobPost()
                    // log event
                    try {
                        Analytics.getInstance(this).logEvent("job_add_post_save_as_draft")
                    } catch (ie: Exception) {
                        ie.printStackTrace()
                    }

                }

                // Returns RESULT_OK with no extras, so the caller never sees "is_ad_draft" on this
                // path.
                com.norvirex.bermudaCricket.R.id.btnCancel -> {
                    setResult(Activity.RESULT_OK)
                    CricUtils.finishActivity(this@ActivityHowJobSeekerContactKt)
                }
            }
        }

        var msg = getString(R.string.draft_post_msg)
        var saveAsDraft = getString(R.string.btn_save_draft)
        var title = getString(R.string.save_as_draft_title)
        // An active edited post gets the save-changes wording with a Cancel button and returns
        // early; every other case falls through to the draft dialog with a Discard button.
        if (tournamentEdit!!) {
            val isActive = jobPostDetailsData?.jobPostData?.isActive()
            if (isActive != null && isActive == 1) {
                saveAsDraft = getString(R.string.btn_warning)
                title = getString(R.string.save_changes)
                msg = getString(R.string.active_job_post_changes_apply)

                CricUtils.showPromptDialog(
                    this,
                    title,
                    msg,
                    "",
                    true,
                    3,
                    saveAsDraft,
                    getString(R.string.btn_cancel),
                    listener,
                    false
                )
                return
            }
        }

        CricUtils.showPromptDialog(
            this@ActivityHowJobSeekerContactKt,
            title,
            msg,
            "",
            true,
            3,
            saveAsDraft,
            getString(R.string.btn_discard),
            listener,
            false
        )
    }

    /**
     * Initiate view listeners
     */
    private fun setupClickListeners() {
        // Nothing happens unless validation passes, and validation is also what copies the contact
        // details into the request. When editing, updateId is set to the existing job id before
        // the request is handed to the preview.
        btnNext.setOnClickListener {
            if (validateContactFields(true)) {
                if (tournamentEdit!!) {
                    if (jobPostDetailsData != null && jobPostDetailsData?.jobPostData != null && addJobPostDataRequest != null) {
                        addJobPostDataRequest!!.updateId = jobPostDetailsData?.jobPostData?.jobId
                    }
                }
                try {
                    Analytics.getInstance(this@ActivityHowJobSeekerContactKt)
                        .logEvent("job_add_post_buyer_contact_preview_click", "contactMethod", addJobPostDataRequest?.contactType)
                } catch (ie: Exception) {
                    ie.printStackTrace()
                }
                val intent = Intent(this@ActivityHowJobSeekerContactKt, JobPostDetailActivity::class.java)
                intent.putExtra("add_post_request", addJobPostDataRequest)
                // seller_info is forwarded unchanged from the intent that started this screen, and
                // is null when absent.
                val extras = getIntent().extras
                intent.putExtra(
                    "seller_info",
                    extras?.get("seller_info") as Parcelable?
                )
                // Edit data is attached only in edit mode, so a new post's preview receives no
                // job_post_data.
                if (tournamentEdit!!) {
                    intent.putExtra("job_post_data", jobPostDetailsData)
                    intent.putExtra("is_tournament_edit", tournamentEdit!!)
                }
                intent.putExtra("is_preview", true)
                // Started for a result so onActivityResult can relay the preview's outcome to this
                // screen's caller.
                startActivityForResult(intent, resultRequestCode)
                CricUtils.applyActivityTransition(this@ActivityHowJobSeekerContactKt, true)
            }
        }
        btnCancel.setOnClickListener {
            trackCancelAndClose()
        }
        // Plain item clicks do nothing. Only a child click on the radio button or its label
        // changes the selection, through the adapter's selectItem with the tapped position.
        rvCategory.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {

            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when (view.id) {
                    R.id.radioContactType,
                    R.id.tvContactType -> {
                        buyerContactsAdapter!!.selectItem(position)
                    }
                }
            }

        })
    }

    /**
     * In edit mode with post data, every item whose key contains the post's contactType is marked
     * selected and prefilled. Phone-based types get the mobile number and country code and trigger
     * the notification prompt, and EMAIL_ME gets the email; null values become "". Matching keys
     * of other types, such as WEBSITE, pass through the when unchanged. Otherwise the first item
     * is selected.
     */
    private fun initContactSelection() {
        if (tournamentEdit!!) {
            if (jobPostDetailsData != null && jobPostDetailsData?.jobPostData != null && buyerContactsAdapter != null) {
                for (i in 0 until buyerContactsAdapter!!.data.size) {
                    val itemData = buyerContactsAdapter!!.data[i] as BuyerContactTypeData
                    // A substring test, so key "CALL_ME" matches contactType "CALL_ME", and so
                    // would any longer key that contains it.
                    if (itemData.key!!.contains(jobPostDetailsData?.jobPostData!!.contactType!!)) {
                        when (jobPostDetailsData?.jobPostData!!.contactType!!) {
                            "CHAT",
                            "WHATSAPP_ME",
                            "CALL_ME" -> {
                                (buyerContactsAdapter!!.data[i] as BuyerContactTypeData).isSelected =
                                    true

                                (buyerContactsAdapter!!.data[i] as BuyerContactTypeData).setSelectionData(
                                    jobPostDetailsData?.jobPostData?.mobile ?: ""
                                )
                                (buyerContactsAdapter!!.data[i] as BuyerContactTypeData).setCountryCode(
                                    jobPostDetailsData?.jobPostData?.countryCode ?: ""
                                )
                                // Rebinds the row so the prefilled number and country code appear
                                // in its fields.
                                buyerContactsAdapter!!.notifyItemChanged(i)
                                showNotificationPrompt()
                            }
                            "EMAIL_ME" -> {
                                val etEmail = buyerContactsAdapter!!.getViewByPosition(
                                    rvCategory,
                                    i,
                                    R.id.etEmail
                                ) as EditText?
                                (buyerContactsAdapter!!.data[i] as BuyerContactTypeData).isSelected =
                                    true

                                (buyerContactsAdapter!!.data[i] as BuyerContactTypeData).setSelectionData(
                                    jobPostDetailsData?.jobPostData?.email ?: ""
                                )

                                buyerContactsAdapter!!.notifyItemChanged(i)
                            }
                        }
                    }
                }
            } else if (buyerContactsAdapter != null && buyerContactsAdapter!!.data.size > 0) {
                (buyerContactsAdapter!!.data[0] as BuyerContactTypeData).isSelected = true
                // Edit mode without post data falls back to the same first-item selection used for
                // new posts.
                buyerContactsAdapter!!.notifyItemChanged(0)
                showNotificationPrompt()
            }

        } else if (buyerContactsAdapter != null && buyerContactsAdapter!!.data.size > 0) {
            (buyerContactsAdapter!!.data[0] as BuyerContactTypeData).isSelected = true
            buyerContactsAdapter!!.notifyItemChanged(0)
            showNotificationPrompt()
        }
    }

    /**
     * Hides the keyboard, then scans the items for the first with isSelected true. It sets
     * contactType from that item's key and reads the row's input views with getViewByPosition. The
     * result of the first selected item with a known key is returned, so later items are not
     * checked. A selected item with any other key leaves contactType set and the scan continues.
     */
    private fun validateContactFields(isShowErrorMsg: Boolean): Boolean {
        CricUtils.hideKeyboard(this@ActivityHowJobSeekerContactKt)
        if (buyerContactsAdapter != null) {
            for (i in 0 until buyerContactsAdapter!!.data.size) {
                val itemData = buyerContactsAdapter!!.data[i] as BuyerContactTypeData
                if (itemData.isSelected!!) {
                    addJobPostDataRequest!!.contactType = itemData.key

                    when (itemData.key) {
                        "CHAT",
                        "WHATSAPP_ME",
                        "CALL_ME" -> {
                            val countryCode = buyerContactsAdapter!!.getViewByPosition(
                                rvCategory,
                                i,
                                R.id.etCountryCode
                            ) as EditText
                            val mobileNumber = buyerContactsAdapter!!.getViewByPosition(
                                rvCategory,
                                i,
                                com.norvirex.bermudaCricket.R.id.etPhoneNumber
                            ) as EditText
                            // Phone types need both the country code and the number to pass
                            // isValidEditText; only then are both strings copied into the request.
                            // On failure, focus goes to the number field even when the country
                            // code was the invalid one.
                            return if (CricUtils.isValidEditText(countryCode) && CricUtils.isValidEditText(
                                    mobileNumber
                                )
                            ) {
                                addJobPostDataRequest!!.countryCode = countryCode.text.toString()
                                addJobPostDataRequest!!.mobile = mobileNumber.text.toString()
                                true
                            } else {
                                // isShowErrorMsg only controls the focus change and the message;
                                // the return value is the same either way.
                                if (isShowErrorMsg) {
                                    mobileNumber.requestFocus()
                                    FeatureUtils.showBottomSuccessBarWithTitle(
                                        this@ActivityHowJobSeekerContactKt,
                                        "",
                                        getString(R.string.error_please_enter_phone_number)
                                    )
                                }
                                false
                            }

                        }
                        "EMAIL_ME" -> {
                            val email = buyerContactsAdapter!!.getViewByPosition(
                                rvCategory,
                                i,
                                R.id.etEmail
                            ) as EditText
                            // The email must pass isValidEmail before it is stored in the request.
                            if (CricUtils.isValidEmail(email.text.toString())) {
                                addJobPostDataRequest!!.email = email.text.toString()
                                return true
                            } else {
                                if (isShowErrorMsg) {
                                    email.requestFocus()
                                    FeatureUtils.showBottomSuccessBarWithTitle(
                                        this@ActivityHowJobSeekerContactKt,
                                        "",
                                        getString(R.string.error_please_enter_valid_email)
                                    )
                                }
                                return false
                            }
                        }
                        "WEBSITE" -> {
                            val website = buyerContactsAdapter!!.getViewByPosition(
                                rvCategory,
                                i,
                                R.id.etWebsite
                            ) as EditText
                            val spinnerActionButton = buyerContactsAdapter!!.getViewByPosition(
                                rvCategory,
                                i,
                                R.id.spinnerActionButton
                            ) as MaterialSpinner
                            // The website is only checked for being non-empty. The action button
                            // name is taken from the spinner's items at its current selectedIndex.
                            return if (!CricUtils.isEmptyText(website.text.toString())) {
                                addJobPostDataRequest!!.website = website.text.toString()
                                addJobPostDataRequest!!.actionButtonName =
                                    spinnerActionButton.items[spinnerActionButton.selectedIndex] as String?
                                true
                            } else {
                                if (isShowErrorMsg) {
                                    website.requestFocus()
                                    FeatureUtils.showBottomSuccessBarWithTitle(
                                        this@ActivityHowJobSeekerContactKt,
                                        "",
                                        getString(R.string.enter_website_url_link)
                                    )
                                }
                                false
                            }
                        }
                    }
                }
            }
        }

        // Reached when the adapter is null or empty, or no item has a handled key and is selected.
        if (isShowErrorMsg) {
            FeatureUtils.showBottomSuccessBarWithTitle(
                this@ActivityHowJobSeekerContactKt,
                "",
                getString(R.string.select_contact_type_error)
            )
        }
        return false
    }

    /**
     * Picks the settings screen by SDK level. Above N_MR1 it opens the app notification settings
     * with the public package extra. From Lollipop through N_MR1 it uses the same action with the
     * "app_package" and "app_uid" extras. Older versions open the app details page through a
     * package: URI.
     */
    private fun openNotificationSettings() {
        val intent = Intent()
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("android.provider.extra.APP_PACKAGE", applicationContext.packageName)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("app_package", applicationContext.packageName)
            intent.putExtra("app_uid", applicationContext.applicationInfo.uid)
        } else {
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.data = Uri.parse("package:" + applicationContext.packageName)
        }
        startActivity(intent)
    }

    /**
     * Prompts only when notifications are disabled for this app; only the Enable button opens the
     * settings. It runs whenever a phone-based or first contact type is preselected.
     */
    private fun showNotificationPrompt() {
        val notificationManagerCompat = NotificationManagerCompat.from(this)
        val areNotificationEnabled = notificationManagerCompat.areNotificationsEnabled()
        if (!areNotificationEnabled) {
            val listener = View.OnClickListener {
                if (it.id == com.norvirex.bermudaCricket.R.id.btnAction) {
                    openNotificationSettings()
                }
            }
            CricUtils.showPromptDialog(
                this@ActivityHowJobSeekerContactKt,
                getString(R.string.chat_notification_title),
                getString(R.string.chat_notification_msg),
                "",
                true,
                3,
                getString(R.string.btn_enable),
                getString(R.string.not_now),
                listener,
                false
            )

        }
    }

    /**
     * Does nothing without a request. In edit mode updateId is set again so a draft saved from the
     * cancel dialog targets the existing post. The call is enqueued under the tag cancelled in
     * onStop, and its outcome goes to onResponse.
     */
    private fun submitJobPost() {
        if (addJobPostDataRequest == null)
            return
        progressDialog = CricUtils.showProgressDialog(this, true)

        if (tournamentEdit!!) {
            if (jobPostDetailsData?.jobPostData != null)
                addJobPostDataRequest?.updateId = jobPostDetailsData?.jobPostData?.jobId
        }

        val call = NorviRex.apiClient.addJob(CricUtils.getAccessToken(this), NorviRex.getApp().accessToken2, addJobPostDataRequest)

        ApiClient.enqueue("getAddMarketPlacePost", call, this::onResponse)
    }

    /**
     * On success the id passed on is updateId in edit mode; otherwise it is "job_id" from the
     * response JSON, where optInt yields 0 if absent. On error the message is logged and shown,
     * and the screen stays open.
     */
    private fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
        if (error == null) {
            CricUtils.dismissDialog(progressDialog)
            try {
                val jsonObject = response!!.jsonObject
                showPostSavedMessage(
                    if (tournamentEdit!!) addJobPostDataRequest!!.updateId!! else jsonObject.optInt(
                        "job_id"
                    )
                )
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } else {
            CricUtils.dismissDialog(progressDialog)
            Logger.d("addMarketPlacePost err $error")
            FeatureUtils.showBottomSuccessBar(this@ActivityHowJobSeekerContactKt, error.message)
        }
    }

    /**
     * The message depends on the request's draft flag. A draft adds the "is_ad_draft" extra and
     * sets the IS_POST_DRAFT user property, then RESULT_OK with that intent is set before
     * finishing.
     */
    private fun showPostSavedMessage(jobId: Int) {
        CricUtils.dismissDialog(progressDialog)
        val intent = Intent()
        if (addJobPostDataRequest?.isDraft() != null && addJobPostDataRequest?.isDraft() == 1) {
            FeatureUtils.showBottomErrorBarWithTitle(
                this,
                "",
                getString(R.string.post_draft_msg)
            )
            intent.putExtra("is_ad_draft", true)
            Analytics.getInstance(this).setUserProperty("IS_POST_DRAFT", "1")
        } else
            FeatureUtils.showBottomErrorBarWithTitle(
                this,
                "",
                getString(R.string.post_modified_msg)
            )
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Back closes the screen through CricUtils.finishActivity, skipping the draft prompt, and sets
     * no result here.
     */
    override fun onBackPressed() {
        CricUtils.finishActivity(this)
    }

    /**
     * Only RESULT_OK for the preview request code is relayed, with the preview's data passed
     * through unchanged, and this screen then closes. Any other result leaves it open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == resultRequestCode) {
                setResult(Activity.RESULT_OK, data)
                finish()
            }
        }
    }
}
