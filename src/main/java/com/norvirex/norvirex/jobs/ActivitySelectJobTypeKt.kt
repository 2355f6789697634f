/*
 * Lets the user pick a job type while posting or editing a job, then passes the choice on to the
 * job details screen. initViews reads the intent extras and starts loading. In edit mode it first
 * fetches the saved post, which may fill in planId, and then the form data; otherwise it fetches
 * the form data at once. The form data fills a JobTypeAdapterKt, and in edit mode the saved
 * subtypes are then marked as selected. Next opens the details screen for a result, and an OK
 * result is passed back to this screen's caller. Both requests are cancelled by tag in onStop.
 */
package com.norvirex.norvirex.jobs

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import common.app.ui.bar.BottomBar
import app.util.CricUtils
import app.util.FeatureUtils
import app.search.Analytics
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import app.api.service.ApiCallback
import app.api.service.ApiClient
import com.norvirex.norvirex.api.request.AddJobPostDataRequestKt
import com.norvirex.norvirex.jobs.adapter.JobTypeAdapterKt
import com.norvirex.norvirex.jobs.model.JobPostDetailsData
import com.norvirex.norvirex.jobs.model.JobPostFormData
import com.norvirex.norvirex.jobs.model.JobSubTypeData
import com.norvirex.norvirex.newsfeed.NewsFeedActivity
import com.norvirex.norvirex.tournament.AssociationMainActivity
import com.google.gson.Gson
import com.google.gson.JsonObject

import androidx.core.content.res.ResourcesCompat
import app.core.common.text.style.CustomTypefaceSpan

import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.activity_choose_category.*

import org.json.JSONException

class ActivitySelectJobTypeKt : BaseActivity(),
    JobTypeAdapterKt.JobTypeSelectionListener {
    var progressDialog: Dialog? = null
    var jobPostFormData: JobPostFormData? = null
    var jobPostDetailsData: JobPostDetailsData? = null
    var jobTypeAdapter: JobTypeAdapterKt? = null
    /**
     * Tags the launch of the details screen; onActivityResult forwards only results that carry
     * this code.
     */
    private val requestCode = 3
    private var selectedSubTypeId = -1
    private var selectedCategoryNames = ""
    /**
     * Defaults to 0 when no extra is given. It is passed with !! to getJobDetail and is returned
     * to the caller in the upgrade result.
     */
    private var jobPostId: Int? = 0
    /**
     * -1 means the plan is not yet known. loadJobPostDetails replaces only this value, and
     * loadJobFormData sends -1 when the field is null.
     */
    private var planId: Int? = -1
    /**
     * These flags are read with !!, so they must stay non-null after initViews assigns them from
     * the extras.
     */
    private var isTournamentEdit: Boolean? = false
    private var isUpgradePlan: Boolean? = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_category)
        val actionBar = supportActionBar
        actionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_select_job_type)

        initViews()
        setupClickListeners()
        // A failure in analytics is caught so it cannot stop the screen from setting up.
        try {
            Analytics.getInstance(this).logEvent("job_add_post_choose_category")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                CricUtils.goBack(this)
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onStop() {
        super.onStop()
        // These tags match the ones given to ApiClient.enqueue, so pending callbacks for this
        // screen are dropped once it stops.
        ApiClient.cancel("getJobFormData")
        ApiClient.cancel("getJobPostDetails")
        CricUtils.dismissProgress(this.progressDialog)
    }

    override fun onRestart() {
        super.onRestart()
        // Requests dropped in onStop are started again when the form data is still missing.
        if (jobPostFormData == null) {
            if (isTournamentEdit!!) {
                loadJobPostDetails()
            } else {
                loadJobFormData()
            }
        }
    }


    override fun onSubTypeSelected(data: JobSubTypeData) {
    }

    override fun onSubTypeDeselected(data: JobSubTypeData) {
    }

    /**
     * Shows the category selection limit message. In an upgrade flow on a plan other than 2, the
     * bar offers Upgrade, which returns is_upgrade_plan=true and the job post id as RESULT_OK and
     * closes this screen. Not now only dismisses the bar.
     */
    override fun onSelectionCleared() {
        val cancelListener = object : BottomBar.Callback {
            override fun onDialogAction(bottomSheet: BottomBar) {
                try {
                    Analytics.getInstance(this@ActivitySelectJobTypeKt)
                        .logEvent(
                            "upgrade_job_plan",
                            "field", "Category"
                        )
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                val intent = Intent()
                intent.putExtra("is_upgrade_plan", true)
                intent.putExtra("job_post_id", jobPostId)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }

        }

        val notNowListener = object : BottomBar.Callback {
            override fun onDialogAction(bottomSheet: BottomBar) {
                bottomSheet.dismiss()

            }

        }

        // Offer a plan upgrade unless the current plan is 2
        if (planId != 2 && isUpgradePlan!!) {
            // If the settings give no limit, for example because form data has not loaded, the
            // text falls back to 3.
            FeatureUtils.showBottomWarningBarWithActions(
                this@ActivitySelectJobTypeKt,
                "",
                getString(
                    R.string.categories_selection_limit_plan_upgrade,
                    jobPostFormData?.settingData?.categoryselectionlimit?.toString() ?: "3"
                ), getString(R.string.upgrade).toUpperCase(), cancelListener,
                getString(R.string.not_now).toUpperCase(), notNowListener
            )
        } else {
            // Without upgrade actions the fallback limit shown is 1.
            FeatureUtils.showBottomWarningBar(
                this@ActivitySelectJobTypeKt,
                getString(
                    R.string.categories_selection_limit,
                    jobPostFormData?.settingData?.categoryselectionlimit?.toString() ?: "1"
                )
            )
        }
    }

    fun setupClickListeners() {
        btnNext.setOnClickListener {

            // Continues only when the adapter reports a positive subtype id. Otherwise it shows
            // the minimum selection message and nothing is launched.
            if (hasSelection()) {
                val request = AddJobPostDataRequestKt()
                // hasSelection has already confirmed that the adapter exists and its id is above
                // 0, so this is never null here.
                request.jobSubTypeMasterId = jobTypeAdapter?.getSelectedSubTypeId()?.toString()
                request.planId = this@ActivitySelectJobTypeKt.planId
                val intent = Intent(this@ActivitySelectJobTypeKt, ActivityAddJobPostDetailsKt::class.java)
                intent.putExtra("add_post_request", request)
                intent.putExtra("job_post_setting_data", jobPostFormData?.settingData)
                intent.putExtra("seller_info", jobPostFormData?.jobUserOrJobUserInfo)
                intent.putExtra("is_upgrade_plan", isUpgradePlan)
                // Only edit mode passes the loaded post details and the edit flag to the next
                // screen.
                if (isTournamentEdit!!) {
                    intent.putExtra("job_post_data", jobPostDetailsData)
                    intent.putExtra("is_tournament_edit", isTournamentEdit!!)

                }
                try {
                    Analytics.getInstance(this@ActivitySelectJobTypeKt)
                        .logEvent(
                            "job_add_post_cancel",
                            "categorySelected",
                            selectedSubTypeId.toString() + " : " + selectedCategoryNames
                        )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The result returns through onActivityResult and is matched against requestCode
                // 3.
                startActivityForResult(intent, requestCode)
                CricUtils.setTransition(this@ActivitySelectJobTypeKt, true)
            } else {
                FeatureUtils.showBottomSuccessBarWithTitle(
                    this@ActivitySelectJobTypeKt,
                    "",
                    getString(R.string.job_type_minimum_selection_limit)
                )
            }
        }

        btnCancel.setOnClickListener {
            try {
                Analytics.getInstance(this@ActivitySelectJobTypeKt)
                    .logEvent(
                        "job_add_post_cancel",
                        "cancelledFrom",
                        ActivitySelectJobTypeKt::class.java.simpleName
                    )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result, or one with another request code, leaves this screen open.
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }

    }

    override fun onBackPressed() {
        super.onBackPressed()
        // For a logged-in user, the association main screen is started with NEW_TASK and
        // CLEAR_TASK. This replaces the task's back stack instead of returning to earlier screens.
        if (CricUtils.isLoggedIn(this)) {
            val intent = if ("1" == "0") {
                Intent(this, NewsFeedActivity::class.java)
            } else {
                Intent(this, AssociationMainActivity::class.java)
            }
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            CricUtils.setTransition(this, true)
        }
        CricUtils.goBack(this)
    }

    private fun hasSelection(): Boolean {
        selectedCategoryNames = ""
        // A missing adapter counts as -1, so before form data loads, or when it holds no job
        // types, there is never a selection. Ids of 0 or below also count as none.
        return (jobTypeAdapter?.getSelectedSubTypeId() ?: -1) > 0

    }

    private fun loadJobFormData() {
        // The dialog is kept in a field so the callback can dismiss it on both the error path and
        // the success path.
        progressDialog = CricUtils.showProgress(this, true)
        ApiClient.enqueue(
            "getJobFormData",
            NorviRex.api.getJobFormData(
                CricUtils.getAccessToken(this),
                NorviRex.getApp().accessToken2,
                this.planId ?: -1
            ),
            ApiCallback { errorResponse, response ->
                if (errorResponse != null) {
                    CricUtils.dismissProgress(this.progressDialog)
                    Logger.d("err $errorResponse")
                    FeatureUtils.showBottomSuccessBar(this, errorResponse.message)
                } else {
                    CricUtils.dismissProgress(this.progressDialog)
                    // The payload must be a JsonObject. Gson maps it through its string form into
                    // JobPostFormData.
                    val jsonObject = response?.data as JsonObject
                    Logger.d("getJobFormData ${jsonObject.toString()}")
                    jobPostFormData = Gson().fromJson(
                        jsonObject.toString(),
                        JobPostFormData::class.java
                    )

                    // The adapter is created only when there is at least one job type. Otherwise
                    // the list stays empty and Next keeps showing the minimum selection message.
                    if (jobPostFormData != null && (jobPostFormData?.jobTypeData?.isNotEmpty() == true)) {
                        jobTypeAdapter = JobTypeAdapterKt(
                            this,
                            R.layout.raw_job_type,
                            jobPostFormData?.jobTypeData!!, 1
                        )
                        rvCategory.adapter = jobTypeAdapter
                    }
                    // Preselection needs jobTypeData, so it runs here after parsing. In edit mode
                    // this request starts only after the details have loaded, so
                    // jobPostDetailsData is already set.
                    if (isTournamentEdit!!) {
                        preselectSubTypes()
                    }
                }
            })
    }

    fun loadJobPostDetails() {
        progressDialog = CricUtils.showProgress(this, true)
        ApiClient.enqueue(
            "getJobPostDetails",
            NorviRex.api.getJobDetail(
                CricUtils.getAccessToken(this),
                NorviRex.getApp().accessToken2,
                jobPostId!!
            ),
            ApiCallback { errorResponse, response ->
                if (errorResponse != null) {
                    CricUtils.dismissProgress(this.progressDialog)
                    FeatureUtils.showBottomSuccessBar(this, errorResponse.message)
                } else {
                    Logger.d("getJobPostDetails $response")
                    // If jsonObject is null, the dialog is dismissed and nothing more happens, so
                    // form data is never requested.
                    val jsonObject = response!!.jsonObject
                    CricUtils.dismissProgress(this.progressDialog)
                    if (jsonObject != null) {
                        try {
                            jobPostDetailsData = Gson().fromJson(
                                jsonObject.toString(),
                                JobPostDetailsData::class.java
                            )
                            // A plan id from the intent is kept; only the -1 default is replaced.
                            // For example, with no extra_plan_id the value stays -1, and a saved
                            // post on plan 2 sets planId to 2 for both the form request and Next.
                            if (planId != null && planId == -1) {
                                planId = jobPostDetailsData?.jobPostData?.planId
                            }
                            // Chained after the details so that the form data request uses the
                            // resolved planId.
                            loadJobFormData()
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    }
                }
            })
    }

    fun initViews() {
        // The layout manager is set here, before the adapter is attached when form data arrives.
        rvCategory.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        if (intent != null && this@ActivitySelectJobTypeKt.intent.hasExtra(
                "job_post_id"
            )
        ) {
            jobPostId = this@ActivitySelectJobTypeKt.intent
                .extras?.getInt("job_post_id", 0)
        }

        if (intent != null && this@ActivitySelectJobTypeKt.intent.hasExtra("is_tournament_edit")) {
            isTournamentEdit =
                this@ActivitySelectJobTypeKt.intent
                    .extras?.getBoolean("is_tournament_edit")
        }

        if (intent != null && this@ActivitySelectJobTypeKt.intent.hasExtra("is_upgrade_plan")) {
            isUpgradePlan =
                this@ActivitySelectJobTypeKt.intent
                    .extras?.getBoolean("is_upgrade_plan", false)
        }

        if (intent != null && this@ActivitySelectJobTypeKt.intent.hasExtra("extra_plan_id")) {
            planId =
                this@ActivitySelectJobTypeKt.intent
                    .extras?.getInt("extra_plan_id")
        }

        tvTitle.text = getString(R.string.types_of_jobs)
        tvCategoryLimit.visibility = View.GONE

        // This must run after all extras are read, because both requests use jobPostId and planId.
        if (isTournamentEdit!!) {
            loadJobPostDetails()
        } else {
            loadJobFormData()
        }
    }

    private fun preselectSubTypes() {
        var ids: List<String>? = null
        // The saved ids are a comma-separated string: "4,7" becomes ["4","7"]. They are compared
        // as exact strings with subTypeMasterId.toString(), so " 7" would not match. A null or
        // blank value leaves ids null and nothing is preselected.
        if (!jobPostDetailsData?.jobPostData?.jobSubTypeMasterId.isNullOrBlank()) {
            ids = jobPostDetailsData?.jobPostData?.jobSubTypeMasterId?.split(",")
        }

        // Uses !! on jobTypeData and on every subTypeData, so each job type must come with a
        // subtype list.
        for (i in 0 until jobPostFormData?.jobTypeData!!.size) {
            for (j in 0 until jobPostFormData?.jobTypeData!![i].subTypeData!!.size) {

                if (ids != null) {
                    if (ids.contains(jobPostFormData?.jobTypeData!![i].subTypeData!![j].subTypeMasterId.toString())) {
                        jobPostFormData?.jobTypeData!![i].subTypeData!![j].isSelected = true
                    }
                }
            }
        }

        // Redraws the list so the newly set isSelected flags appear.
        jobTypeAdapter?.notifyDataSetChanged()
    }

    /**
     * onCreate sets the title through this override. When an action bar exists, a span from the
     * roboto_slab_regular resource covers the whole title, from 0 to its length and exclusive at
     * both ends, before CricUtils.applyActionBarTitle gets it. Otherwise the default title
     * handling applies.
     */
    override fun setTitle(title: CharSequence) {
        if (supportActionBar != null) {
            val s = SpannableString(title)
            s.setSpan(
                CustomTypefaceSpan("", ResourcesCompat.getFont(
                    applicationContext,
                    R.font.roboto_slab_regular
                )), 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            CricUtils.applyActionBarTitle(s.toString(), supportActionBar, this)
            supportActionBar?.title = s
        } else {
            super.setTitle(title)

        }
    }
}
