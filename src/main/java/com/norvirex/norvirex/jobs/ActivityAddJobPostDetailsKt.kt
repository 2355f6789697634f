/*
 * Collects the details of a job post (title, number of positions, qualifications, experience,
 * salary, an HTML description and tags) and writes them into the AddJobPostDataRequestKt passed in
 * through the intent. onCreate builds the description editor, reads the extras (the limits in
 * SettingData and the request), sets up the tag chip view, wires the buttons and, in edit mode,
 * prefills the fields from JobPostDetailsData. While tags are typed, a debounced server search
 * fills the chip view's dropdown adapter. Next validates the fields and forwards the request to
 * ActivityChooseJobLocationKt, whose OK result is passed straight back to this screen's caller.
 * Cancel opens a dialog that either discards the post or saves it as a draft through
 * submitJobPost. Wherever settingData is null, the code falls back to hardcoded limits.
 */
package com.norvirex.norvirex.jobs

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.ArrayAdapter

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView

import app.util.CricUtils
import app.util.FeatureUtils
import com.norvirex.android.view.Button
import com.norvirex.android.view.EditText
import com.norvirex.android.view.RichEditor
import com.norvirex.android.view.TextView
import app.search.Analytics
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.core.common.text.style.CustomTypefaceSpan
import com.norvirex.norvirex.api.request.AddJobPostDataRequestKt
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.jobs.model.JobPostDetailsData
import com.norvirex.norvirex.marketplace.model.SettingData
import com.norvirex.norvirex.marketplace.model.TagModel
import com.norvirex.norvirex.tournament.TextEditorActivity
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.hootsuite.nachos.NachoTextView
import com.hootsuite.nachos.chip.Chip
import com.hootsuite.nachos.validator.ChipifyingNachoValidator
import com.hootsuite.nachos.validator.IllegalCharacterIdentifier

import com.orhanobut.logger.Logger

import retrofit2.Call

import org.json.JSONArray
import org.json.JSONException

class ActivityAddJobPostDetailsKt : BaseActivity() {
    private var progressDialog: Dialog? = null
    private var settingData: SettingData? = null
    private var addJobPostRequest: AddJobPostDataRequestKt? = null
    private var tagAdapter: ArrayAdapter<String>? = null
    /**
     * Set together in the tag view's beforeTextChanged as the range the latest edit will cover,
     * then read in afterTextChanged to find where the tag text ends.
     */
    private var editStart = 0
    private var editEnd = 0
    private var jobPostDetails: JobPostDetailsData? = null
    /**
     * The two request codes tell onActivityResult whether a result came from the location step or
     * from the full-screen description editor.
     */
    private val locationRequestCode = 3
    private val editorRequestCode = 5
    /**
     * Filled in step with tagNames by searchTags, one TagModel per returned tag.
     */
    private val tagModels: ArrayList<TagModel> = ArrayList()
    /**
     * The tag adapter is built over this list, so the adapter and searchTags change the same
     * storage.
     */
    private val tagNames: ArrayList<String> = ArrayList()
    /**
     * Created when the activity is constructed, so it posts to the main thread; it only holds the
     * pending tag search, which is replaced on each edit.
     */
    private val searchHandler = Handler()
    /**
     * These start as false and are overwritten from the extras; later code reads them with !!, so
     * the extras must hold real booleans.
     */
    private var isTournamentEdit: Boolean? = false
    private var isUpgradePlan: Boolean? = false

    companion object {
        fun notifyResult(isPostAdded: Boolean) {}
    }

    internal class AlphanumericCharFilter : IllegalCharacterIdentifier {
        /**
         * The chip view checks each typed character; anything other than an ASCII letter, digit or
         * space is rejected, so "c++" can only produce "c".
         */
        override fun isCharacterIllegal(character: Char?): Boolean {
            return !character!!.toString().matches("[a-z0-9A-Z ]".toRegex())
        }
    }

    private var runnableCode: Runnable = Runnable { // No operation...
    }

    /**
     * Called from the debounced tag watcher. The search runs only when the text reaches
     * settingData's tagSearchCharLimit, or 1 without settings; with a limit of 3, "ab" is skipped
     * and "abc" is sent.
     */
    private fun searchTags(strTag: String) {
        if (strTag.isEmpty()) {
            return
        }
        var tagSearchCharLimit = 1
        if (strTag.length < (settingData?.tagSearchCharLimit ?: tagSearchCharLimit)) {
            return
        }

        val call = NorviRex.api.searchJobTag(CricUtils.getAccessToken(this@ActivityAddJobPostDetailsKt), NorviRex.getApp().accessToken2, strTag)

        // The request is enqueued under the tag "getJobPostTag", and onStop cancels it by that
        // tag.
        ApiClient.enqueue("getJobPostTag", call, object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, responseData: BaseResponse?) {
                if (error == null) {
                    // The Gson array goes through its string form into an org.json JSONArray
                    // because each TagModel is built from a JSONObject.
                    val objResponse = responseData!!.data as JsonArray
                    Logger.d("getJobPostTag $objResponse")
                    try {
                        // Old results are dropped first, so the dropdown shows only the latest
                        // query's matches.
                        tagNames.clear()
                        tagModels.clear()
                        val jsonArray = JSONArray(objResponse.toString())
                        for (i in 0 until jsonArray.length()) {
                            val obj = jsonArray.getJSONObject(i)
                            val tagModel = TagModel(obj)
                            tagNames.add(tagModel.tagName!!)
                            tagModels.add(tagModel)
                        }
                        // The adapter's clear() also empties tagNames, because the adapter wraps
                        // that list; copying the names first keeps them so addAll can put them
                        // back.
                        val names = ArrayList(tagNames)
                        tagAdapter!!.clear()
                        tagAdapter!!.addAll(names)
                        Logger.d("getJobPostTag " + tagNames.size)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                } else {
                    // On a failed search the progress dialog is dismissed and the adapter keeps
                    // its previous suggestions.
                    CricUtils.dismissDialog(progressDialog)
                    Logger.d("err $error")
                    return
                }
            }
        })
    }

    private fun getTagsCsv(): String {
        // Duplicate chips are merged through a HashSet, so ["cricket", "coach", "cricket"] becomes
        // two entries, joined in hash order rather than in typing order.
        val textView = findViewById<NachoTextView>(R.id.tvTagsView)
        val chips = textView.chipValues
        val noRedundantCategories = HashSet(chips)
        return TextUtils.join(",", noRedundantCategories)
    }

    /**
     * Must run before the limits are used: it sets the counter labels to "0/limit", fills the
     * tag-limit text and caps the title at titlecharlimit, or 50 when that value is missing. None
     * of this happens when no SettingData extra is present.
     */
    private fun readIntentExtras() {
        if (intent != null && intent.hasExtra("job_post_setting_data")) {
            settingData = intent.extras?.get("job_post_setting_data") as SettingData?
        }

        if (intent != null && intent.hasExtra("add_post_request")) {
            addJobPostRequest = intent.extras?.get("add_post_request") as AddJobPostDataRequestKt?
        }

        if (intent != null && intent.hasExtra("is_upgrade_plan")) {
            isUpgradePlan = intent.extras?.getBoolean("is_upgrade_plan", false)
        }

        if (settingData != null) {
            findViewById<TextView>(R.id.tvTitleCharacterLimit).text = "0/${settingData?.titlecharlimit}"
            findViewById<TextView>(R.id.tvDescriptionCharacterLimit).text = "0/${settingData?.desccharlimit}"
            findViewById<TextView>(R.id.tvTagsLimit).text = getString(R.string.msg_maximum_tags_allowed, settingData?.tagselectionlimit?.toString())
            findViewById<EditText>(R.id.edtPostTitle).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(settingData?.titlecharlimit ?: 50))
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        CricUtils.finishActivity(this@ActivityAddJobPostDetailsKt)
    }

    /**
     * If analytics logging throws, the exception is only printed, so the exit dialog still opens.
     */
    fun trackCancelAndExit() {
        try {
            Analytics.getInstance(this).logEvent("job_add_post_cancel", "cancelledFrom", ActivityAddJobPostDetailsKt::class.java.simpleName)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        showExitConfirmation()
    }

    /**
     * Sends the current HTML, the screen title, the hint and the min and max description lengths
     * to TextEditorActivity. The edited text comes back under editorRequestCode and is applied in
     * onActivityResult.
     */
    private fun openDescriptionEditor() {
        val intent = Intent(this@ActivityAddJobPostDetailsKt, TextEditorActivity::class.java)
        intent.putExtra("extra_editor_text", findViewById<RichEditor>(R.id.rEditorPostDescription).html)
        intent.putExtra("activity_title", getString(R.string.title_add_description))
        intent.putExtra("extra_editor_hint_text", getString(R.string.description_star))
        intent.putExtra("extra_max_character", settingData?.desccharlimit)
        intent.putExtra("extra_min_character", settingData?.desccharminlimit)
        startActivityForResult(intent, editorRequestCode)
        CricUtils.setSlideAnimation(this@ActivityAddJobPostDetailsKt, true)
    }

    /**
     * Prefills the form only when the edit flag is set and a JobPostDetailsData extra was passed;
     * for a new post the fields stay empty.
     */
    private fun loadJobPostData() {
        if (intent != null && intent.hasExtra("job_post_data")) {
            jobPostDetails = intent.extras?.get("job_post_data") as JobPostDetailsData?
        }

        if (intent != null && intent.hasExtra("is_tournament_edit")) {
            isTournamentEdit = intent.extras?.getBoolean("is_tournament_edit")
        }

        if (isTournamentEdit!! && jobPostDetails != null) {
            findViewById<EditText>(R.id.edtPostTitle).setText("${jobPostDetails!!.jobPostData!!.title}")
            findViewById<EditText>(R.id.edtNoOfPosition).setText("${jobPostDetails!!.jobPostData!!.noOfPositions}")
            findViewById<EditText>(R.id.edtQualification).setText("${jobPostDetails!!.jobPostData!!.qualifications}")
            findViewById<EditText>(R.id.edtExperience).setText("${jobPostDetails!!.jobPostData!!.experience}")
            findViewById<EditText>(R.id.edtSalary).setText("${jobPostDetails!!.jobPostData!!.salary}")
            findViewById<RichEditor>(R.id.rEditorPostDescription).html = "${jobPostDetails!!.jobPostData!!.description}"
            // The editor refresh is posted on a new main-thread Handler 900 ms after the HTML is
            // set, not run at once.
            Handler().postDelayed({
                findViewById<RichEditor>(R.id.rEditorPostDescription)!!.refreshEditor()
            }, 900)
            if (!jobPostDetails!!.tags.isNullOrEmpty()) {
                // The stored tags string is put into the chip view as plain text.
                findViewById<NachoTextView>(R.id.tvTagsView).setText(jobPostDetails!!.tags)
            }
        }
    }

    /**
     * Inline typing in the description is turned off, and the editor's decoration callback opens
     * TextEditorActivity instead, so the description is only changed in the full-screen editor.
     */
    private fun setupDescriptionEditor() {
        findViewById<RichEditor>(R.id.rEditorPostDescription).setPlaceholder(getString(R.string.description_star))
        findViewById<RichEditor>(R.id.rEditorPostDescription).setInputEnabled(false)
        findViewById<RichEditor>(R.id.rEditorPostDescription).setOnDecorationChangeListener(object : RichEditor.OnDecorationChangeListener {
            override fun onDecorationChanged(text: String, types: List<RichEditor.Type>) {
                Logger.d("onStateChangeListener")
                openDescriptionEditor()
            }
        })

        findViewById<RichEditor>(R.id.rEditorPostDescription).setOnTextChangeListener(object : RichEditor.OnTextChangeListener {
            override fun onHtmlChanged(text: String) {
                Logger.d("HTMl Text $text")
            }

            override fun onPlainTextChanged(plainText: String) {
                // The counter uses the plain-text length, not the HTML length. It turns red at or
                // above desccharlimit, or 3500 without settings, so 3500 characters against a 3500
                // limit already shows red.
                findViewById<TextView>(R.id.tvDescriptionCharacterLimit).text = "${plainText.length}/${settingData?.desccharlimit}"
                if (plainText.length >= settingData?.desccharlimit ?: 3500) {
                    findViewById<TextView>(R.id.tvDescriptionCharacterLimit).setTextColor(ContextCompat.getColor(this@ActivityAddJobPostDetailsKt, R.color.red_link))
                } else {
                    findViewById<TextView>(R.id.tvDescriptionCharacterLimit).setTextColor(ContextCompat.getColor(this@ActivityAddJobPostDetailsKt, R.color.sign_up_text_light))
                }
            }
        })
    }

    /**
     * Must run after readIntentExtras because its listeners read settingData. The adapter wraps
     * tagNames, so searchTags can refresh the dropdown by changing that list.
     */
    private fun setupTagsView() {
        tagAdapter = ArrayAdapter(this@ActivityAddJobPostDetailsKt, android.R.layout.simple_dropdown_item_1line, tagNames)
        findViewById<NachoTextView>(R.id.tvTagsView).setAdapter(tagAdapter)
        findViewById<NachoTextView>(R.id.tvTagsView).setIllegalCharacterIdentifier(AlphanumericCharFilter())
        // Newline, space and semicolon each end a chip, each registered with its own behavior code
        // in the chip view.
        findViewById<NachoTextView>(R.id.tvTagsView).addChipTerminator('\n', 0)
        findViewById<NachoTextView>(R.id.tvTagsView).addChipTerminator(' ', 2)
        findViewById<NachoTextView>(R.id.tvTagsView).addChipTerminator(';', 1)
        findViewById<NachoTextView>(R.id.tvTagsView).setNachoValidator(ChipifyingNachoValidator())
        findViewById<NachoTextView>(R.id.tvTagsView).enableEditChipOnTouch(true, true)
        findViewById<NachoTextView>(R.id.tvTagsView).setOnChipClickListener(object : NachoTextView.OnChipClickListener {
            override fun onChipClick(chip: Chip, motionEvent: MotionEvent?) {
                Logger.d("onChipClick: ${chip.text}")
                val size = findViewById<NachoTextView>(R.id.tvTagsView).chipValues.size
                // A chip click only shows the limit message when the chip count is already over
                // the limit (5 without settings); no chip is removed here.
                if (size > settingData?.tagselectionlimit ?: 5) {
                    FeatureUtils.showBottomSuccessBarWithTitle(
                        this@ActivityAddJobPostDetailsKt, "",
                        getString(R.string.msg_maximum_tags_allowed, settingData?.tagselectionlimit ?: "5")
                    )
                }
            }
        })
        findViewById<NachoTextView>(R.id.tvTagsView).setOnChipRemoveListener(object : NachoTextView.OnChipRemoveListener {
            override fun onChipRemoved(chip: Chip) {
                Logger.d("onChipRemoved: ${chip.text}")
                // After a chip is removed, the cursor is moved to the end of the text so typing
                // continues after the remaining chips.
                findViewById<NachoTextView>(R.id.tvTagsView).setSelection(findViewById<NachoTextView>(R.id.tvTagsView).text.length)
            }
        })
        findViewById<NachoTextView>(R.id.tvTagsView).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(message: Editable) {
                // Skips the search when the recorded edit range no longer fits inside the text, so
                // currentTagBefore never reads past the end.
                if (message.length < editEnd || message.length < editStart) {
                    return
                }
                // Debounce the tag search while the user is typing
                searchHandler?.apply {
                    // Removing every pending callback before posting debounces the search: only
                    // the last edit in a burst triggers a query.
                    removeCallbacksAndMessages(null)
                    postDelayed(Runnable {
                        run {
                            // The whole tag being typed up to the end of the edit is searched.
                            // Typing "c" after "ab" gives start=2 and after=1, so the range ends
                            // at 3 and the query is "abc".
                            searchTags(currentTagBefore(message, editEnd))
                        }
                    }, (settingData?.tagSearchCharDuration ?: 1) * 500L)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                editStart = start
                // editEnd is where the new text will end: inserting two characters at position 4
                // gives a range of 4 to 6.
                editEnd = start + after
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
    }

    /**
     * Two dialogs are possible. Editing an active post asks whether to apply the changes; anything
     * else offers to save a draft or discard. Both use the same click listener.
     */
    private fun showExitConfirmation() {
        val onClickListener = View.OnClickListener { view ->
            when (view.id) {
                // The cancel-side button leaves without saving, but still returns RESULT_OK to the
                // caller.
                com.norvirex.bermudaCricket.R.id.btnCancel -> {
                    setResult(Activity.RESULT_OK)
                    CricUtils.finishActivity(this@ActivityAddJobPostDetailsKt)
                    notifyResult(true)
                }
                com.norvirex.bermudaCricket.R.id.btnAction -> {
                    // For an active post being edited, its existing draft and publish flags are
                    // kept. An inactive or new post is forced to draft 1 and publish 0 before
                    // submitJobPost sends it.
                    if (isTournamentEdit!!) {
                        if (jobPostDetails?.jobPostData != null && jobPostDetails?.jobPostData?.isActive == 1) {
                            addJobPostRequest!!.isDraft = jobPostDetails?.jobPostData?.isDraft
                            addJobPostRequest!!.publish = jobPostDetails?.jobPostData?.isPublish
                        } else {
                            addJobPostRequest!!.isDraft = 1
                            addJobPostRequest!!.publish = 0
                        }

                    } else {
                        addJobPostRequest!!.isDraft = 1
                        addJobPostRequest!!.publish = 0
                    }
                    submitJobPost()

                    try {
                        Analytics.getInstance(this@ActivityAddJobPostDetailsKt).logEvent("job_add_post_save_as_draft")

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
        }

        if (isTournamentEdit!! && jobPostDetails?.jobPostData != null && jobPostDetails?.jobPostData?.isActive == 1) {
            CricUtils.showConfirmDialog(
                this@ActivityAddJobPostDetailsKt, getString(R.string.save_changes),
                getString(R.string.active_job_post_changes_apply), "", true, 3,
                getString(R.string.btn_warning), getString(R.string.btn_cancel), onClickListener, false
            )
        } else {
            CricUtils.showConfirmDialog(
                this@ActivityAddJobPostDetailsKt, getString(R.string.save_as_draft_title), getString(R.string.draft_post_msg),
                "", true,
                3, getString(R.string.btn_save_draft),
                getString(R.string.btn_discard), onClickListener, false
            )
        }
    }

    /**
     * Called after a successful submit. It shows a bar message and returns RESULT_OK, adding
     * "is_ad_draft" = true only when the request was saved as a draft (isDraft 1).
     */
    private fun finishWithResult(jobId: Int = 0) {
        CricUtils.dismissDialog(progressDialog)
        val secondActivity = Intent()
        if (addJobPostRequest?.isDraft != null && addJobPostRequest?.isDraft == 1) {
            FeatureUtils.showBottomErrorBarWithTitle(
                this@ActivityAddJobPostDetailsKt, "", getString(R.string.post_draft_msg)
            )
            secondActivity.putExtra(
                "is_ad_draft",
                true
            )
        } else {
            FeatureUtils.showBottomErrorBarWithTitle(this@ActivityAddJobPostDetailsKt, "", getString(R.string.post_modified_msg))
        }

        setResult(Activity.RESULT_OK, secondActivity)
        finish()
    }

    /**
     * Runs only after validateInput passes. It copies every field into the shared request, with
     * salaryUnit taken from settings and tags as deduplicated CSV, then starts the location step.
     */
    private fun goToNextStep() {

        try {
            Analytics.getInstance(this@ActivityAddJobPostDetailsKt).logEvent("job_add_post_details_next_click")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The analytics event is logged even when there is no request to forward.
        if (addJobPostRequest == null) {
            return
        }

        addJobPostRequest?.apply {
            title = findViewById<EditText>(R.id.edtPostTitle).text.toString()
            noOfPositions = findViewById<EditText>(R.id.edtNoOfPosition).text.toString()
            qualifications = findViewById<EditText>(R.id.edtQualification).text.toString()
            experience = findViewById<EditText>(R.id.edtExperience).text.toString()
            salary = findViewById<EditText>(R.id.edtSalary).text.toString()
            salaryUnit = settingData?.salaryUnit
            description = findViewById<RichEditor>(R.id.rEditorPostDescription).html?.toString()
            Logger.d("tags list " + getTagsCsv())
            tags = getTagsCsv()
        }

        val intent = Intent(this@ActivityAddJobPostDetailsKt, ActivityChooseJobLocationKt::class.java)
        intent.putExtra("add_post_request", addJobPostRequest)
        intent.putExtra("job_post_setting_data", settingData)
        // seller_info is passed through from this screen's own intent without being read here.
        intent.putExtra("seller_info", getIntent().extras?.get("seller_info") as Parcelable?)
        // The original post data and the edit flag are forwarded only in edit mode, so the
        // location step can tell an update from a new post.
        if (isTournamentEdit!!) {
            intent.putExtra("job_post_data", jobPostDetails)
            intent.putExtra("is_tournament_edit", isTournamentEdit!!)
        }
        intent.putExtra("is_upgrade_plan", isUpgradePlan)
        startActivityForResult(intent, locationRequestCode)
        CricUtils.setSlideAnimation(this@ActivityAddJobPostDetailsKt, true)
    }

    /**
     * Hides the keyboard and checks the fields in a fixed order, returning false at the first
     * failure. The order is: title filled, title max, title text validity, title min, positions,
     * qualification, experience, salary, empty description HTML, description min and max, and tag
     * count. When showToast is true, the failing field is focused and scrolled to, and a message
     * is shown.
     */
    private fun validateInput(showToast: Boolean): Boolean {
        CricUtils.hideKeyboard(this@ActivityAddJobPostDetailsKt)
        var isValid = true
        if (!CricUtils.isEditTextFilled(findViewById(R.id.edtPostTitle))) {
            isValid = false
            if (showToast) {
                findViewById<EditText>(R.id.edtPostTitle).requestFocus()
                scrollToView(findViewById<EditText>(R.id.edtPostTitle))
                FeatureUtils.showBottomSuccessBarWithTitle(this@ActivityAddJobPostDetailsKt, "", getString(R.string.enter_job_title))
            }
            return false
        }

        // This compares the untrimmed title length with titlecharlimit, or 50 without settings, as
        // does the minimum check further down.
        if (findViewById<EditText>(R.id.edtPostTitle).text!!.length > settingData?.titlecharlimit ?: 50) {
            isValid = false
            if (showToast) {
                findViewById<EditText>(R.id.edtPostTitle).requestFocus()
                scrollToView(findViewById<EditText>(R.id.edtPostTitle))
                FeatureUtils.showBottomSuccessBarWithTitle(
                    this@ActivityAddJobPostDetailsKt, "",
                    getString(R.string.maximum_character_allowed, settingData?.titlecharlimit ?: "50")
                )
            }
            return false
        }

        // Only the validity test trims the title, removing leading and trailing characters at or
        // below a space.
        if (!CricUtils.isValidText(findViewById<EditText>(R.id.edtPostTitle).text.toString().trim { it <= ' ' })) {
            isValid = false
            if (showToast) {
                findViewById<EditText>(R.id.edtPostTitle).requestFocus()
                scrollToView(findViewById<EditText>(R.id.edtPostTitle))
                FeatureUtils.showBottomSuccessBarWithTitle(this@ActivityAddJobPostDetailsKt, "", getString(R.string.error_please_valid_title))
            }
            return false
        }

        if (findViewById<EditText>(R.id.edtPostTitle).text!!.length < settingData?.titlecharminlimit ?: 1) {
            isValid = false
            if (showToast) {
                findViewById<EditText>(R.id.edtPostTitle).requestFocus()
                scrollToView(findViewById<EditText>(R.id.edtPostTitle))
                FeatureUtils.showBottomSuccessBarWithTitle(
                    this@ActivityAddJobPostDetailsKt, "",
                    getString(R.string.minimum_character_allowed, settingData?.titlecharminlimit ?: "1")
                )
            }
            return false
        }

        if (!CricUtils.isEditTextFilled(findViewById(R.id.edtNoOfPosition))) {
            isValid = false
            if (showToast) {
                findViewById<EditText>(R.id.edtNoOfPosition).requestFocus()
                scrollToView(findViewById<EditText>(R.id.edtNoOfPosition))
                FeatureUtils.showBottomSuccessBarWithTitle(this@ActivityAddJobPostDetailsKt, "", getString(R.string.enter_number_of_positions))
            }
            return false
        }

        if (!CricUtils.isEditTextFilled(findViewById(R.id.edtQualification))) {
            isValid = false
            if (showToast) {
                findViewById<EditText>(R.id.edtQualification).requestFocus()
                scrollToView(findViewById<EditText>(R.id.edtQualification))
                FeatureUtils.showBottomSuccessBarWithTitle(
                    this@ActivityAddJobPostDetailsKt, "",
                    getString(R.string.enter_education_qualifications)
                )
            }
            return false
        }

        if (!CricUtils.isEditTextFilled(findViewById(R.id.edtExperience))) {
            isValid = false
            if (showToast) {
                findViewById<EditText>(R.id.edtExperience).requestFocus()
                scrollToView(findViewById<EditText>(R.id.edtExperience))
                FeatureUtils.showBottomSuccessBarWithTitle(this@ActivityAddJobPostDetailsKt, "", getString(R.string.enter_experience))
            }
            return false
        }

        if (!CricUtils.isEditTextFilled(findViewById(R.id.edtSalary))) {
            isValid = false
            if (showToast) {
                findViewById<EditText>(R.id.edtSalary).requestFocus()
                scrollToView(findViewById<EditText>(R.id.edtSalary))
                FeatureUtils.showBottomSuccessBarWithTitle(this@ActivityAddJobPostDetailsKt, "", getString(R.string.enter_salary))
            }
            return false
        }

        if (CricUtils.isEmptyHtml(findViewById<RichEditor>(R.id.rEditorPostDescription).html)) {
            isValid = false
            if (showToast) {
                scrollToView(findViewById<RichEditor>(R.id.rEditorPostDescription))
                FeatureUtils.showBottomSuccessBarWithTitle(this@ActivityAddJobPostDetailsKt, "", getString(R.string.enter_description))
            }
            return false
        }

        // Length checks on the description use its plain text. Without settings, a 40-character
        // description fails the minimum of 50 and one of 3600 characters fails the maximum of
        // 3500.
        if (findViewById<RichEditor>(R.id.rEditorPostDescription).plainContents.length < settingData?.desccharminlimit ?: 50) {
            isValid = false
            if (showToast) {
                scrollToView(findViewById<RichEditor>(R.id.rEditorPostDescription))
                FeatureUtils.showBottomSuccessBarWithTitle(
                    this@ActivityAddJobPostDetailsKt, "",
                    getString(R.string.minimum_character_allowed, settingData?.desccharminlimit ?: "50")
                )
            }
            return false
        }

        if (findViewById<RichEditor>(R.id.rEditorPostDescription).plainContents.length > settingData?.desccharlimit ?: 3500) {
            isValid = false
            if (showToast) {
                scrollToView(findViewById<RichEditor>(R.id.rEditorPostDescription))
                FeatureUtils.showBottomSuccessBarWithTitle(
                    this@ActivityAddJobPostDetailsKt, "",
                    getString(R.string.maximum_character_allowed, settingData?.desccharlimit ?: "3500")
                )
            }
            return false
        }

        // The tag count is read from chip values, so text still being typed counts only once it
        // becomes a chip; the Next button forces that first.
        if (findViewById<NachoTextView>(R.id.tvTagsView).chipValues?.size!! > settingData?.tagselectionlimit ?: 5) {
            isValid = false
            if (showToast) {
                FeatureUtils.showBottomSuccessBarWithTitle(
                    this@ActivityAddJobPostDetailsKt, "", getString(
                        R.string.maximum_tag_allowed, settingData?.tagselectionlimit ?: "5"
                    )
                )
            }
            return false
        }

        return isValid
    }

    /**
     * Any result other than OK is ignored. An OK from the location step is forwarded unchanged to
     * this screen's caller, and this screen finishes.
     */
    override fun onActivityResult(requestCodeCopy: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCodeCopy, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        if (requestCodeCopy == locationRequestCode) {
            setResult(Activity.RESULT_OK, data)
            finish()
        } else if (requestCodeCopy == editorRequestCode) {
            if (data != null && data.hasExtra("extra_editor_text")) {
                // The returned HTML replaces the description, with the same delayed refresh as the
                // prefill.
                findViewById<RichEditor>(R.id.rEditorPostDescription).html = data.extras!!.getString("extra_editor_text", "")
                Handler().postDelayed({
                    findViewById<RichEditor>(R.id.rEditorPostDescription)!!.refreshEditor()
                }, 900)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow goes through onBackPressed, and the call still falls through to the
        // superclass.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * The order matters. readIntentExtras sets the limits before setupTagsView registers its
     * listeners. setupListeners attaches the title counter before loadJobPostData prefills the
     * title, so the counter matches prefilled text.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_job_post_details)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_add_details)
        setupDescriptionEditor()
        readIntentExtras()
        setupTagsView()
        setupListeners()
        loadJobPostData()
    }

    /**
     * Applied through the title assignment in onCreate. The title gets a Roboto Slab typeface
     * span; CricUtils receives its plain string, and then the action bar gets the spanned version.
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
            CricUtils.setActionBarTitle(s.toString(), supportActionBar, this)
            supportActionBar!!.title = s
        } else {
            super.setTitle(title)
        }
    }

    /**
     * Both network calls are cancelled by the tags they were enqueued with, including a draft
     * submission still in progress.
     */
    override fun onStop() {
        super.onStop()
        ApiClient.cancel("getJobPostTag")
        ApiClient.cancel("addUpdateJobPost")
    }

    /**
     * Reached only from the exit dialog after the draft and publish flags are set. It copies the
     * same fields as goToNextStep, then sends the request directly instead of opening the location
     * step.
     */
    private fun submitJobPost() {
        if (addJobPostRequest == null) {
            return
        }

        addJobPostRequest!!.title = findViewById<EditText>(R.id.edtPostTitle).text.toString()
        addJobPostRequest!!.description = findViewById<RichEditor>(R.id.rEditorPostDescription).html.toString()
        addJobPostRequest!!.noOfPositions = findViewById<EditText>(R.id.edtNoOfPosition).text.toString()
        addJobPostRequest!!.qualifications = findViewById<EditText>(R.id.edtQualification).text.toString()
        addJobPostRequest!!.experience = findViewById<EditText>(R.id.edtExperience).text.toString()
        addJobPostRequest!!.salary = findViewById<EditText>(R.id.edtSalary).text.toString()
        addJobPostRequest!!.salaryUnit = settingData?.salaryUnit
        addJobPostRequest!!.tags = getTagsCsv()

        progressDialog = CricUtils.showProgressDialog(this@ActivityAddJobPostDetailsKt, true)

        val call: Call<JsonObject>

        if (isTournamentEdit!!) {
            if (isTournamentEdit!!) {
                // In edit mode the request carries the existing jobId as updateId, so both
                // branches can use the same add call.
                if (jobPostDetails?.jobPostData != null) {
                    addJobPostRequest?.updateId = jobPostDetails?.jobPostData?.jobId
                }
            }
            call = NorviRex.api.addJobPostCall(CricUtils.getAccessToken(this@ActivityAddJobPostDetailsKt), NorviRex.getApp().accessToken2, addJobPostRequest)

        } else {
            call = NorviRex.api.addJobPostCall(CricUtils.getAccessToken(this@ActivityAddJobPostDetailsKt), NorviRex.getApp().accessToken2, addJobPostRequest)
        }
        Logger.d("JSON $addJobPostRequest")

        ApiClient.enqueue("addUpdateJobPost", call, object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, responseData: BaseResponse?) {
                if (error == null) {
                    CricUtils.dismissDialog(progressDialog)
                    try {
                        val jsonObject = responseData!!.jsonObject
                        Logger.d("JSON $jsonObject")

                        // On success, the job id is the existing updateId when editing, or
                        // "job_id" from the response, which optInt turns into 0 when it is absent.
                        finishWithResult(if (isTournamentEdit!!) addJobPostRequest!!.updateId!! else jsonObject!!.optInt("job_id"))
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                } else {
                    CricUtils.dismissDialog(progressDialog)
                    Logger.d("addMarketPlacePost err $error")
                    // On failure, the dialog is closed, the server's message is shown and the
                    // screen stays open.
                    FeatureUtils.showBottomSuccessBar(this@ActivityAddJobPostDetailsKt, error.message)
                }
            }
        })
    }

    private fun setupListeners() {
        findViewById<Button>(R.id.btnCancel).setOnClickListener {
            trackCancelAndExit()
        }

        findViewById<EditText>(R.id.edtPostTitle).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                findViewById<TextView>(R.id.tvTitleCharacterLimit).text = "${findViewById<EditText>(R.id.edtPostTitle).text!!.length}/${settingData?.titlecharlimit}"
                // The title counter turns red only at exactly titlecharlimit, which the length
                // filter makes the highest reachable length; with no settings the comparison with
                // null is never true.
                if (findViewById<EditText>(R.id.edtPostTitle).text!!.length == settingData?.titlecharlimit) {
                    findViewById<TextView>(R.id.tvTitleCharacterLimit).setTextColor(ContextCompat.getColor(this@ActivityAddJobPostDetailsKt, R.color.red_link))
                } else {
                    findViewById<TextView>(R.id.tvTitleCharacterLimit).setTextColor(ContextCompat.getColor(this@ActivityAddJobPostDetailsKt, R.color.sign_up_text_light))
                }
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        findViewById<Button>(R.id.btnNext).setOnClickListener {
            // Adding a space, which is a chip terminator, turns any half-typed tag into a chip
            // before validation counts the chips and getTagsCsv reads them.
            findViewById<NachoTextView>(R.id.tvTagsView).setText(findViewById<NachoTextView>(R.id.tvTagsView).text.append(" "))
            // Next needs a successful validation and an "add_post_request" extra; otherwise the
            // click only shows the validation message.
            if (validateInput(true) && intent != null && intent.hasExtra("add_post_request")) {
                goToNextStep()
            }
        }

        // The tag view's font is loaded from an assets path held in a string resource.
        val font = Typeface.createFromAsset(assets, getString(R.string.font_sourcesans_pro_regular))
        findViewById<NachoTextView>(R.id.tvTagsView).setTypeface(font)
    }

    /**
     * Walks back from end over letters and digits that are not part of a chip. In "ab cd" with end
     * 5, the space stops the walk at 3 and "cd" is returned; if end falls right after a separator,
     * the result is empty and searchTags returns early.
     */
    private fun currentTagBefore(text: Spanned, end: Int): String {
        var start = end
        // The walk stops at a chip, so a finished tag is not searched again with the new one.
        while (start > 0 && text[start - 1].isLetterOrDigit() && text.getSpans(start - 1, start, Chip::class.java).isEmpty()) {
            start--
        }
        return text.subSequence(start, end).toString()
    }

    private fun scrollToView(view: View) {
        // The scroll is posted so it runs after pending layout, and it moves to the view's top as
        // measured inside its parent.
        findViewById<NestedScrollView>(R.id.scrollView).post {
            findViewById<NestedScrollView>(R.id.scrollView).scrollTo(0, view.top)
        }
    }

}
