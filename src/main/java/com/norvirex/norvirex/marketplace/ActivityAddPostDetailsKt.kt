/*
 * Drives the details step of creating or editing a marketplace post: a title, a rich-text
 * description edited in a separate screen, a price and chip-style tags with server autocomplete.
 * Limit settings, a partly filled request and a media list arrive as intent extras. Next validates
 * the form, copies it into the request and forwards everything to the location chooser, whose OK
 * result also closes this screen. Cancel offers to save instead, which sends the request as an add
 * or an update and then uploads local media one by one before finishing. The request, the media
 * queue, the edit flag and the progress dialog are mutable state shared by these callbacks.
 */
package com.norvirex.norvirex.marketplace

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.ArrayAdapter
import app.util.AppUtils
import app.util.FeatureUtils
import app.search.Analytics
import app.api.service.ApiCallback
import app.api.service.ApiClient
import com.orhanobut.logger.Logger
import com.norvirex.android.view.RichEditor
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.request.AddMarketPlaceDateRequestKt
import com.norvirex.norvirex.api.request.ProgressRequestBody
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.marketplace.model.MarketPlaceDetailsData
import com.norvirex.norvirex.marketplace.model.SettingData
import com.norvirex.norvirex.marketplace.model.TagModel
import com.norvirex.norvirex.model.Media
import com.norvirex.norvirex.tournament.TextEditorActivity
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.hootsuite.nachos.NachoTextView
import com.hootsuite.nachos.chip.Chip
import com.hootsuite.nachos.validator.ChipifyingNachoValidator
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.core.common.text.style.CustomTypefaceSpan
import kotlinx.android.synthetic.main.activity_add_post_details.*
import org.json.JSONArray
import org.json.JSONException
import retrofit2.Call
import java.io.File

/**
 * Callers get RESULT_OK in three cases: with is_ad_draft set when the saved post is a draft, with
 * the location chooser's data passed through, or with no extras after Discard.
 */
class ActivityAddPostDetailsKt : BaseActivity() {
    /**
     * A single dialog reference is shared by submitPost and the upload chain; each error path and
     * the end of the queue dismiss it.
     */
    var progressDialog: Dialog? = null
    var settingData: SettingData? = null
    /**
     * Stays null when the add_post_request extra is missing; then submitPost does nothing and Next
     * never reaches the location chooser.
     */
    var addPostRequest: AddMarketPlaceDateRequestKt? = null
    private lateinit var tagAdapter: ArrayAdapter<String>
    /**
     * Range of the text inserted by the latest tag edit, captured in beforeTextChanged and read by
     * the debounced search; typing one letter at offset 4 gives start 4 and end 5.
     */
    private var tagEditStart: Int = 0
    private var tagEditEnd: Int = 0
    var marketPlaceDetails: MarketPlaceDetailsData? = null
    /**
     * Request codes that onActivityResult uses to tell the two child screens apart.
     */
    private val chooseLocationRequestCode = 3
    private val descriptionRequestCode = 5
    /**
     * Results of the last tag search; both lists are cleared and refilled on each successful
     * response.
     */
    private var tagModels = ArrayList<TagModel>()
    private var tagNames = ArrayList<String>()
    private val NOOP = Runnable { }
    /**
     * Main-thread handler used only to debounce tag searches; each edit drops the pending search
     * before scheduling a new one.
     */
    val searchHandler = Handler()
    /**
     * Chooses update over add in submitPost, the save-changes dialog variant and whether edit
     * extras are forwarded; submitPost sets it to true once a new post has an id.
     */
    private var isTournamentEdit: Boolean? = false
    /**
     * Queue of media consumed from the head by uploadNextMedia; replaced by the image_list extra
     * when present.
     */
    private var mediaList: ArrayList<Media>? = ArrayList()
    /**
     * Read from the intent and only passed on to the location chooser.
     */
    private var isUpgradePlan: Boolean? = false

    companion object {
        /**
         * Set whenever this screen closes through back, the Up arrow or Discard.
         */
        var backPressed = false

        // ActivityChooseImageKt reads and clears the flag under this name
        var isBackPressed: Boolean
            /**
             * The JvmName annotations set the JVM names of these accessors; both read and write
             * the same backPressed field.
             */
            @JvmName("readIsBackPressed") get() = backPressed
            @JvmName("writeIsBackPressed") set(value) { backPressed = value }
    }

    /**
     * setContentView must come first because the synthetic view properties look up views in that
     * layout. Listeners are attached before loadEditData, so its setText calls already update the
     * title counter. The listeners read settingData only when they fire, so the description setup
     * may run before the extras are loaded.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_post_details)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Goes through the overridden setTitle below, which applies the custom font.
        title = getString(R.string.title_add_details)
        setupDescriptionEditor()

        loadIntentExtras()
        setupTagsInput()

        setupListeners()
        loadEditData()
    }

    /**
     * Prefills the form only when the edit flag is true and the post details extra exists;
     * otherwise the form starts empty.
     */
    private fun loadEditData() {
        if (intent != null && intent.hasExtra("market_place_data")) {
            marketPlaceDetails = intent.extras?.get("market_place_data") as MarketPlaceDetailsData?
        }
        if (intent != null && intent.hasExtra("is_tournament_edit")) {
            isTournamentEdit = intent.extras?.getBoolean("is_tournament_edit")
        }

        if (isTournamentEdit!! && marketPlaceDetails != null) {
            edtPostTitle.setText(marketPlaceDetails!!.marketPlaceData!!.title.toString())
            rEditorPostDescription.setHtml(marketPlaceDetails!!.marketPlaceData!!.description.toString())
            // The editor is refreshed a second time 900 ms after setHtml; the same delay is used
            // when the description editor returns.
            Handler().postDelayed(Runnable {
                rEditorPostDescription!!.refreshContent()
            }, 900)
            edtPrice.setText(marketPlaceDetails!!.marketPlaceData!!.price)

            // Tags arrive as one string and are placed as text into the chip view.
            if (!marketPlaceDetails!!.tags.isNullOrEmpty()) {
                tvTagsView.setText(marketPlaceDetails!!.tags)
            }
        }
    }

    /**
     * Cancels pending calls under the same tags that searchTags, uploadMedia and submitPost
     * enqueue with.
     */
    override fun onStop() {
        super.onStop()
        ApiClient.cancelRequest("getMarketPlaceTag")
        ApiClient.cancelRequest("upload_media")
        ApiClient.cancelRequest("getAddMarketPlacePost")
    }

    /**
     * Up goes through onBackPressed, so it also closes via AppUtils and sets backPressed; the
     * super call still runs afterwards.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Builds the tag input: an autocomplete adapter over the search results, a character filter,
     * chip terminators, and the listeners that drive the limit warning and the debounced search.
     */
    private fun setupTagsInput() {
        tagAdapter = ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, tagNames)
        tvTagsView.setAdapter(tagAdapter)

        tvTagsView.setIllegalCharacterIdentifier(IllegalCharacterChecker())

        // Newline, space and semicolon each end a chip, and each is given its own terminator
        // behaviour code.
        tvTagsView.addChipTerminator('\n', 0)
        tvTagsView.addChipTerminator(' ', 2)
        tvTagsView.addChipTerminator(';', 1)
        tvTagsView.setNachoValidator(ChipifyingNachoValidator())

        tvTagsView.enableEditChipOnTouch(true, true)

        tvTagsView.setOnChipClickListener(object : NachoTextView.OnChipClickListener {
            override fun onChipClick(chip: Chip, event: MotionEvent?) {
                Logger.d("onChipClick: ${chip.text}")
                // Only warns; no chip is removed. With a limit of 5 the message shows once 6 or
                // more chips exist, and a null settingData falls back to 5.
                if (tvTagsView.chipValues.size > (settingData?.tagselectionlimit ?: 5)) {
                    FeatureUtils.showBottomSuccessBarWithTitle(
                        this@ActivityAddPostDetailsKt,
                        "",
                        getString(
                            R.string.msg_maximum_tags_allowed,
                            settingData?.tagselectionlimit ?: "5"
                        )
                    )
                }
            }

        })

        tvTagsView.setOnChipRemoveListener(object : NachoTextView.OnChipRemoveListener {
            override fun onChipRemoved(chip: Chip) {
                Logger.d("onChipRemoved: ${chip.text}")
                // Puts the cursor after the last chip so typing continues at the end.
                tvTagsView.setSelection(tvTagsView.text.length)
            }

        })

        tvTagsView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(message: Editable) {
                // The bounds check keeps subSequence inside the current text. The delay is 500 ms
                // times tagSearchCharDuration, so 2 gives 1000 ms and the default of 1 gives 500
                // ms. Only the last edit within that window triggers searchTags.
                if (message.length >= tagEditEnd && message.length >= tagEditStart && searchHandler != null) {
                    searchHandler.removeCallbacksAndMessages(null)
                    searchHandler.postDelayed(Runnable {
                        searchTags(
                            message.subSequence(tagEditStart, tagEditEnd).toString()
                        )
                    }, 500 * (settingData?.tagSearchCharDuration ?: 1).toLong())
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // New characters begin at start and span after characters, so pasting 3 letters at
                // offset 7 gives the range 7 to 10.
                tagEditStart = start;
                tagEditEnd = tagEditStart + after;
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
    }

    /**
     * Makes the inline editor a read-only preview: input is off, and any decoration state callback
     * opens the full-screen editor instead.
     */
    private fun setupDescriptionEditor() {
        rEditorPostDescription.setPlaceholder(getString(R.string.description_star))
        rEditorPostDescription.setInputEnabled(false)
        rEditorPostDescription.setOnDecorationChangeListener(object :
            RichEditor.OnDecorationChangeListener {
            override fun onStateChangeListener(text: String?, types: List<RichEditor.Type>?) {
                Logger.i("onStateChangeListener")
                openDescriptionEditor()
            }
        })

        rEditorPostDescription.setOnTextChangeListener(object : RichEditor.OnTextChangeListener {
            override fun onTextChanged(plainText: String) {
                // Shows used/limit, for example 120/3500, and turns red once the plain-text length
                // reaches the limit, which is 3500 when there are no settings.
                tvDescriptionCharacterLimit.text =
                    "${plainText.length}/" + settingData?.desccharlimit
                if (plainText.length >= (settingData?.desccharlimit ?: 3500)) {
                    tvDescriptionCharacterLimit.setTextColor(
                        ContextCompat.getColor(
                            this@ActivityAddPostDetailsKt,
                            R.color.red_link
                        )
                    )
                } else {
                    tvDescriptionCharacterLimit.setTextColor(
                        ContextCompat.getColor(
                            this@ActivityAddPostDetailsKt,
                            R.color.sign_up_text_light
                        )
                    )
                }
            }

            override fun onHtmlChanged(text: String) {
                Logger.i("HTMl Text $text")
            }

        })
    }

    /**
     * Loads the settings, the request, the upgrade flag and the media list from the intent, then
     * sets the limit labels and the price hint.
     */
    private fun loadIntentExtras() {
        if (intent != null && intent.hasExtra("market_place_setting_data")) {
            settingData = intent.extras?.get("market_place_setting_data") as SettingData?
        }

        if (intent != null && intent.hasExtra("add_post_request")) {
            addPostRequest = intent.extras?.get("add_post_request") as AddMarketPlaceDateRequestKt?
        }

        if (intent != null && intent.hasExtra("is_upgrade_plan")) {
            isUpgradePlan = intent?.extras?.getBoolean("is_upgrade_plan", false)
        }


        // The counters and the title length filter are set only when settings exist; the filter
        // uses 50 if titlecharlimit is null, so typing stops there.
        if (settingData != null) {
            tvTitleCharacterLimit.text = "0/" + settingData?.titlecharlimit
            tvDescriptionCharacterLimit.text = "0/" + settingData?.desccharlimit
            tvTagsLimit.text = getString(
                R.string.msg_maximum_tags_allowed,
                settingData?.tagselectionlimit?.toString()
            )

            edtPostTitle.filters = arrayOf(InputFilter.LengthFilter(settingData?.titlecharlimit ?: 50))
        }

        if (intent != null && intent.hasExtra("image_list")) {
            mediaList = intent.extras?.get("image_list") as java.util.ArrayList<Media>?
        }

        // Logged-out users see the rupee string in the price hint; others see the currency symbol
        // from the app database.
        if (NorviRex.getApp().isUserLoggedOut) {
            ilPrice.hint = getString(R.string.price_optional, getString(R.string.rupees))
        } else {
            ilPrice.hint =
                getString(R.string.price_optional, NorviRex.getApp().database.currencySymbol)
        }

    }

    /**
     * Wires Cancel, the live title counter, Next and the fonts.
     */
    private fun setupListeners() {
        btnCancel.setOnClickListener {
            cancelPost()
        }
        edtPostTitle.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                tvTitleCharacterLimit.text =
                    "${edtPostTitle.text!!.length}/" + settingData?.titlecharlimit
                // Red only at exactly the limit; the length filter stops input beyond it, so
                // equality is the maximum. With a limit of 50, 49 characters stay light and 50
                // turn red.
                if (edtPostTitle.text!!.length != settingData?.titlecharlimit) {
                    tvTitleCharacterLimit.setTextColor(
                        ContextCompat.getColor(
                            this@ActivityAddPostDetailsKt,
                            R.color.sign_up_text_light
                        )
                    )
                } else {
                    tvTitleCharacterLimit.setTextColor(
                        ContextCompat.getColor(
                            this@ActivityAddPostDetailsKt,
                            R.color.red_link
                        )
                    )
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        btnNext.setOnClickListener {
            // Appends a space, which is a chip terminator, so tag text still being typed becomes a
            // chip before validation and before getTagsCsv reads the chips.
            tvTagsView.setText(tvTagsView.text.append(" "))
            // Leaves the screen only when every field passes and both the request and image list
            // extras exist.
            if (validateForm(true) && intent != null && intent.hasExtra("add_post_request") && intent.hasExtra(
                    "image_list"
                )
            ) {
                openLocationChooser()
            }
        }

        //Apply custom font for tagview and price
        val montserrat: Typeface =
            Typeface.createFromAsset(assets, getString(R.string.font_sourcesans_pro_regular))
        tvTagsView.typeface = montserrat
        ilPrice.typeface = montserrat
    }

    /**
     * Analytics errors are caught and printed so the save-draft dialog still shows.
     */
    private fun cancelPost() {
        try {
            Analytics.getInstance(this).logEvent(
                "market_add_post_cancel",
                "cancelledFrom",
                ActivityAddPostDetailsKt::class.java.simpleName
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        showSaveDraftDialog()
    }

    /**
     * Spans the whole title with the Roboto Slab font before handing it to the action bar; without
     * an action bar the plain title goes to the default handler.
     */
    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            val mTitleSpanned = SpannableString(title)
            mTitleSpanned.setSpan(
                CustomTypefaceSpan("", ResourcesCompat.getFont(applicationContext, R.font.roboto_slab_regular)),
                0,
                mTitleSpanned.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            AppUtils.applyTitleFont(mTitleSpanned.toString(), supportActionBar, this)
            supportActionBar!!.setTitle(mTitleSpanned)
        } else {
            super.setTitle(title)
        }
    }

    /**
     * Save sets the draft flags and submits without running validateForm; Discard returns
     * RESULT_OK without saving.
     */
    private fun showSaveDraftDialog() {
        val listener = View.OnClickListener { view ->
            when (view.id) {
                com.norvirex.bermudaCricket.R.id.btnAction -> {
                    // An active post being edited keeps its current draft and publish flags; a new
                    // or inactive post is saved as draft 1, publish 0. For example, editing a post
                    // with isActive 1, isDraft 0 and isPublish 1 resends 0 and 1.
                    if (isTournamentEdit!!) {
                        if (marketPlaceDetails?.marketPlaceData != null && (marketPlaceDetails?.marketPlaceData?.isActive != null && marketPlaceDetails?.marketPlaceData?.isActive == 1)) {
                            addPostRequest!!.isDraft = marketPlaceDetails?.marketPlaceData?.isDraft
                            addPostRequest!!.isPublish = marketPlaceDetails?.marketPlaceData?.isPublish
                        } else {
                            addPostRequest!!.isDraft = 1
                            addPostRequest!!.isPublish = 0
                        }
                    } else {
                        addPostRequest!!.isDraft = 1
                        addPostRequest!!.isPublish = 0
                    }

                    submitPost()
                    try {
                        Analytics.getInstance(this@ActivityAddPostDetailsKt)
                            .logEvent("market_add_post_save_as_draft")
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }

                }

                com.norvirex.bermudaCricket.R.id.btnCancel -> {
                    // Discard still reports RESULT_OK, but without the is_ad_draft extra.
                    setResult(Activity.RESULT_OK)
                    AppUtils.closeActivity(this@ActivityAddPostDetailsKt)
                    backPressed = true
                }
            }
        }

        // The same active-edit test picks the wording: a warning about applying changes to a live
        // post, or else save as draft versus discard. Both variants share one listener.
        if (isTournamentEdit!! && marketPlaceDetails?.marketPlaceData != null && (marketPlaceDetails?.marketPlaceData?.isActive != null && marketPlaceDetails?.marketPlaceData?.isActive == 1)
        ) {
            AppUtils.showConfirmDialog(
                this,
                getString(R.string.save_changes),
                getString(R.string.active_post_changes_apply),
                "",
                true, 3,
                getString(R.string.btn_warning), getString(R.string.btn_cancel),
                listener, false
            )
        } else {
            AppUtils.showConfirmDialog(
                this,
                getString(R.string.save_as_draft_title),
                getString(R.string.draft_post_msg),
                "",
                true, 3,
                getString(R.string.btn_save_draft), getString(R.string.btn_discard),
                listener, false
            )
        }
    }

    /**
     * Copies the form into the request and opens the location chooser with it; that screen's OK
     * result is passed back by onActivityResult.
     */
    private fun openLocationChooser() {
        try {
            Analytics.getInstance(this).logEvent("market_add_post_details_next_click")
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        // Skipped entirely when addPostRequest is null, though Next only calls this when the extra
        // exists.
        addPostRequest?.apply {
            this.title = edtPostTitle.text.toString()
            this.description = rEditorPostDescription.html?.toString()
            this.price = edtPrice.text.toString()
            Logger.d("tags list ${getTagsCsv()}")
            addPostRequest!!.tags = getTagsCsv()

            // Inside this block the local intent shadows the activity's intent, so the incoming
            // extras are read through getIntent().
            var intent = Intent(
                this@ActivityAddPostDetailsKt,
                ActivityChooseLocationKt::class.java
            )
            intent.putExtra("add_post_request", addPostRequest)
            intent.putParcelableArrayListExtra(
                "image_list",
                getIntent().extras?.get("image_list") as java.util.ArrayList<out Parcelable>?
            )
            intent.putExtra("market_place_setting_data", settingData)
            intent.putExtra(
                "seller_info",
                getIntent().extras?.get("seller_info") as Parcelable?
            )
            // Edit extras are added only in edit mode.
            if (isTournamentEdit!!) {
                intent.putExtra("market_place_data", marketPlaceDetails)
                intent.putExtra("is_tournament_edit", isTournamentEdit!!);
            }

            intent.putExtra("is_upgrade_plan", isUpgradePlan)

            startActivityForResult(
                intent,
                chooseLocationRequestCode
            )
            AppUtils.applyTransition(this@ActivityAddPostDetailsKt, true)
        }
    }

    /**
     * Skips empty fragments and fragments shorter than tagSearchCharLimit (default 1); with a
     * limit of 3, typing "ba" sends nothing.
     */
    private fun searchTags(tagName: String) {
        if (tagName.isEmpty()) {
            return
        }

        if (tagName.length < (settingData?.tagSearchCharLimit ?: 1)) {
            return
        }

        val call = NorviRex.api.searchMarketplaceTag(
            AppUtils.getUserId(this),
            NorviRex.getApp().accessToken2,
            tagName
        )
        ApiClient.enqueue("getMarketPlaceTag", call, object : ApiCallback {
            override fun onResponse(errorResponse: ErrorResponse?, response: BaseResponse?) {
                // A failed search is only logged, and the previous suggestions stay.
                if (errorResponse != null) {
                    Logger.d("err $errorResponse")
                    return
                }

                var data: JsonArray = response!!.data as JsonArray
                Logger.d("getMarketPlaceTag $data")

                try {
                    // Both lists are cleared before parsing, so a JSONException partway through
                    // leaves only the tags parsed so far.
                    tagNames.clear()
                    tagModels.clear()

                    val jsonArray = JSONArray(data.toString())
                    for (i in 0 until jsonArray.length()) {
                        val jsonObject = jsonArray.getJSONObject(i)

                        val tagModel = TagModel(jsonObject)
                        tagNames.add(tagModel.tagName!!)
                        tagModels.add(tagModel)
                    }

                    tagAdapter.clear()
                    tagAdapter.addAll(tagNames)
                    Logger.d("getMarketPlaceTag " + tagNames.size)
                } catch (je: JSONException) {
                    je.printStackTrace()
                }
            }

        })
    }

    /**
     * Saves the post: fills the request from the form, sends an update or an add, then hands the
     * resulting id to the media upload chain.
     */
    private fun submitPost() {
        if (addPostRequest != null) {

            addPostRequest?.apply {
                this.title = edtPostTitle.text.toString()
                this.description = rEditorPostDescription.html.toString()
                this.price = edtPrice.text.toString()
                this.tags = getTagsCsv()
            }

            // Shown before the call; every response path dismisses it before the upload chain may
            // show a new one.
            progressDialog = AppUtils.showProgressDialog(this@ActivityAddPostDetailsKt, true)
            Logger.d("JSON $addPostRequest")
            // Edit mode sends an update carrying the existing post id; otherwise a new post is
            // added.
            val call: Call<JsonObject>? = if (isTournamentEdit!! && isTournamentEdit!!) {
                if (marketPlaceDetails?.marketPlaceData != null && addPostRequest != null) {
                    addPostRequest?.marketPlaceId = marketPlaceDetails?.marketPlaceData?.marketPlaceId
                }

                NorviRex.api.updateMarketPlace(
                    AppUtils.getUserId(this@ActivityAddPostDetailsKt),
                    NorviRex.getApp().accessToken2,
                    addPostRequest
                )
            } else {
                NorviRex.api.addMarketPlace(
                    AppUtils.getUserId(this@ActivityAddPostDetailsKt),
                    NorviRex.getApp().accessToken2,
                    addPostRequest
                )
            }
            ApiClient.enqueue("getAddMarketPlacePost", call, object : ApiCallback {
                override fun onResponse(errorResponse: ErrorResponse?, response: BaseResponse?) {
                    // On error the dialog closes and the message shows; no media are uploaded and
                    // the screen stays open.
                    if (errorResponse != null) {
                        AppUtils.dismissDialog(progressDialog)
                        Logger.d("addMarketPlacePost err $errorResponse")
                        FeatureUtils.showBottomErrorBar(
                            this@ActivityAddPostDetailsKt,
                            errorResponse.message
                        )
                        return
                    }

                    AppUtils.dismissDialog(progressDialog)

                    try {
                        val jsonObject = response!!.jsonObject
                        Logger.d("JSON $jsonObject")

                        // A newly created post keeps its id and switches to edit mode, so a later
                        // save updates it rather than creating another.
                        if (!isTournamentEdit!!) {
                            addPostRequest!!.marketPlaceId = jsonObject.optInt("market_place_id")
                            isTournamentEdit = true
                        }
                        // isTournamentEdit is always true at this point, so the id comes from the
                        // request: either the new id just stored or the one copied from
                        // marketPlaceDetails for an edit.
                        uploadNextMedia(if (isTournamentEdit!!) addPostRequest!!.marketPlaceId!! else jsonObject.optInt("market_place_id"))
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            })
        }
    }

    /**
     * Duplicates collapse through a HashSet, so order is not kept: chips a, b, a give "a,b" or
     * "b,a".
     */
    private fun getTagsCsv(): String {
        val stringsSet: HashSet<String?> = HashSet(tvTagsView.chipValues)
        return TextUtils.join(",", stringsSet)
    }

    override fun onBackPressed() {
        // super.onBackPressed finishes the activity; the flag is then read by the image chooser
        // named in the companion.
        super.onBackPressed()

        AppUtils.closeActivity(this)
        backPressed = true
    }

    /**
     * Uploads one local file for the post as a multipart part; every other upload field is null.
     */
    private fun uploadMedia(media: String, marketPlaceId: Int) {
        val media_body_1 = ProgressRequestBody.createMultipartBodyPart(File(media), null)

        // Reopens the progress dialog only when one exists but is hidden, as after submitPost has
        // dismissed it.
        if (progressDialog != null) {
            if (!progressDialog!!.isShowing) {
                progressDialog = AppUtils.showProgressDialog(this@ActivityAddPostDetailsKt, true)
            }
        }

        // Logged-out users upload with a null token.
        var accessToken: String? = null
        if (!NorviRex.getApp().isUserLoggedOut) {
            val user = NorviRex.getApp().currentUser
            accessToken = user!!.accessToken
        }

        val call = NorviRex.api.uploadMedia(
            AppUtils.getUserId(this),
            accessToken,
            null, null, null, null, null
            , null, null, null, null, marketPlaceId, null, null, media_body_1
        )
        ApiClient.enqueue("upload_media", call, object : ApiCallback {
            override fun onResponse(errorResponse: ErrorResponse?, response: BaseResponse?) {
                // An error stops the chain: the dialog closes, and the failed item and the rest
                // stay in mediaList.
                if (errorResponse != null) {
                    AppUtils.dismissDialog(progressDialog)
                    Logger.d("err $errorResponse")
                    FeatureUtils.showBottomErrorBar(
                        this@ActivityAddPostDetailsKt,
                        errorResponse.message
                    )
                    return
                }

                val data = response!!.data as JsonObject
                Logger.d("JSON $data")

                response.jsonObject

                // Drops the item just uploaded so the next call sees the following one.
                if (mediaList!!.size > 0) {
                    mediaList!!.removeAt(0)
                }

                // Upload the remaining media one at a time
                uploadNextMedia(marketPlaceId)
            }

        })
    }


    /**
     * Walks mediaList recursively, and each call uploads or drops the head. For a list of a remote
     * URL followed by a local path, the first call drops the URL, the second uploads the file, and
     * a later call finds the list empty and finishes.
     */
    private fun uploadNextMedia(marketPlaceId: Int) {
        // Queue drained: reports the result and closes the screen; a draft also adds is_ad_draft
        // and sets a user property.
        if (mediaList != null && mediaList!!.size == 0) {
            AppUtils.dismissDialog(progressDialog)
            val intent = Intent()

            if (addPostRequest?.isDraft != null && addPostRequest?.isDraft == 1) {
                FeatureUtils.showBottomInfoBarWithTitle(
                    this@ActivityAddPostDetailsKt,
                    "",
                    getString(R.string.post_draft_msg)
                )
                intent.putExtra("is_ad_draft", true)
                Analytics.getInstance(this@ActivityAddPostDetailsKt)
                    .setUserProperty("IS_POST_DRAFT", "1")
            } else {
                FeatureUtils.showBottomInfoBarWithTitle(
                    this@ActivityAddPostDetailsKt,
                    "",
                    getString(R.string.post_modified_msg)
                )
            }

            setResult(Activity.RESULT_OK, intent)
            finish()
            return
        }
        if (mediaList != null && mediaList!!.size > 0) {
            if (mediaList!![0].mediaUrl != null) {
                // Only local paths are uploaded; entries that already start with http are skipped,
                // as are entries with no URL.
                if (!mediaList!![0].mediaUrl.startsWith("http")) {
                    uploadMedia(mediaList!![0].mediaUrl, marketPlaceId)
                } else {
                    if (mediaList!!.size > 0) {
                        mediaList!!.removeAt(0)
                    }
                    uploadNextMedia(marketPlaceId)
                }
            } else {
                if (mediaList!!.size > 0) {
                    mediaList!!.removeAt(0)
                }
                uploadNextMedia(marketPlaceId)
            }
        } else {
            // A null mediaList only closes the dialog; the screen stays open and no result is set.
            AppUtils.dismissDialog(progressDialog)
        }


    }

    /**
     * Opens the full-screen editor with the current HTML and the minimum and maximum limits; the
     * edited HTML comes back through onActivityResult.
     */
    private fun openDescriptionEditor() {
        val intent = Intent(this, TextEditorActivity::class.java);
        intent.putExtra("extra_editor_text", rEditorPostDescription.html)
        intent.putExtra("extra_type", "MARKETPLACE")
        intent.putExtra("activity_title", getString(R.string.title_add_description))
        intent.putExtra(
            "extra_editor_hint_text",
            getString(R.string.description_star)
        )
        intent.putExtra("extra_max_character", settingData?.desccharlimit)
        intent.putExtra("extra_min_character", settingData?.desccharminlimit)
        startActivityForResult(
            intent,
            descriptionRequestCode
        );
        AppUtils.applyTransition(this, true)
    }

    private fun scrollToView(view: View) {
        // Posted so the scroll runs after pending layout; it scrolls to the view's top within its
        // parent.
        scrollView.post { scrollView.scrollTo(0, view.top) }
    }

    /**
     * Checks the fields in a fixed order and returns false at the first failure, so only one
     * message shows; isShowAlert decides whether it focuses, scrolls and shows that message.
     * Without settings the defaults are a title of 1 to 50 characters, a description of 50 to 3500
     * and at most 5 tags. A 30-character description fails the minimum check even when the title
     * is fine.
     */
    private fun validateForm(isShowAlert: Boolean): Boolean {

        AppUtils.hideKeyboard(this@ActivityAddPostDetailsKt)
        if (AppUtils.isEmptyField(edtPostTitle)) {
            if (isShowAlert) {
                edtPostTitle.requestFocus()
                scrollToView(edtPostTitle)
                FeatureUtils.showBottomSuccessBarWithTitle(
                    this,
                    "",
                    getString(R.string.enter_title)
                )
            }
            return false
        } else if (edtPostTitle.text!!.length > (settingData?.titlecharlimit ?: 50)) {
            if (isShowAlert) {
                edtPostTitle.requestFocus()
                scrollToView(edtPostTitle)
                FeatureUtils.showBottomSuccessBarWithTitle(
                    this,
                    "",
                    getString(
                        R.string.maximum_character_allowed,
                        settingData?.titlecharlimit ?: "50"
                    )
                )
            }
            return false
        } else if (!AppUtils.isValidTitle(
                edtPostTitle.text.toString().trim { it <= ' ' }
            )
        ) {
            if (isShowAlert) {
                edtPostTitle.requestFocus()
                scrollToView(edtPostTitle)
                FeatureUtils.showBottomSuccessBarWithTitle(
                    this,
                    "",
                    getString(R.string.error_please_valid_title)
                )
            }
            return false
        } else if (edtPostTitle.text!!.length < (settingData?.titlecharminlimit ?: 1)) {
            if (isShowAlert) {
                edtPostTitle.requestFocus()
                scrollToView(edtPostTitle)
                FeatureUtils.showBottomSuccessBarWithTitle(
                    this,
                    "",
                    getString(
                        R.string.minimum_character_allowed,
                        settingData?.titlecharminlimit ?: "1"
                    )
                )
            }
            return false
        } else if (AppUtils.isEmptyHtml(rEditorPostDescription.html)) {
            if (isShowAlert) {
                scrollToView(rEditorPostDescription)
                FeatureUtils.showBottomSuccessBarWithTitle(
                    this,
                    "",
                    getString(R.string.enter_description)
                )
            }
            return false
        } else if (rEditorPostDescription.plainContents.length < (settingData?.desccharminlimit
                ?: 50)
        ) {
            if (isShowAlert) {
                scrollToView(rEditorPostDescription)
                FeatureUtils.showBottomSuccessBarWithTitle(
                    this,
                    "",
                    getString(
                        R.string.minimum_character_allowed,
                        settingData?.desccharminlimit ?: "50"
                    )
                )
            }
            return false
        } else if (rEditorPostDescription.plainContents.length > (settingData?.desccharlimit
                ?: 3500)
        ) {
            if (isShowAlert) {
                scrollToView(rEditorPostDescription)
                FeatureUtils.showBottomSuccessBarWithTitle(
                    this,
                    "",
                    getString(
                        R.string.maximum_character_allowed,
                        settingData?.desccharlimit ?: "3500"
                    )
                )
            }
            return false
        } else if (tvTagsView.chipValues.size > (settingData?.tagselectionlimit ?: 5)) {
            if (isShowAlert) {
                FeatureUtils.showBottomSuccessBarWithTitle(
                    this,
                    "",
                    getString(
                        R.string.maximum_tag_allowed,
                        settingData?.tagselectionlimit ?: "5"
                    )
                )
            }
            return false
        }

        return true
    }

    /**
     * Only RESULT_OK is handled. A finished location step passes its data up and closes this
     * screen; a description result replaces the editor HTML and refreshes it after 900 ms.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == chooseLocationRequestCode) {
                setResult(Activity.RESULT_OK, data)
                this.finish()
            } else if (requestCode == descriptionRequestCode && data != null && data.hasExtra(
                    "extra_editor_text"
                )
            ) {
                rEditorPostDescription.setHtml(data.extras!!.getString("extra_editor_text", ""))
                Handler().postDelayed(Runnable {
                    rEditorPostDescription!!.refreshContent()
                }, 900)
            }
        }
    }

}
