package com.norvirex.norvirex.jobs

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.util.AppUtils
import app.util.FeatureUtils
import com.google.gson.Gson
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.request.AddJobPostDataRequestKt
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.jobs.model.JobPostDetailsData

/**
 * A job post. With is_preview it is the last step of posting a job: it shows the request built by
 * the earlier steps (add_post_request) and Publish sends it (draft 0, publish 1); when the backend
 * asks for payment the plan chooser follows, otherwise RESULT_OK goes back down the steps.
 * Without it, the post of job_post_id is loaded and shown; its poster's name opens the poster's profile.
 */
class JobPostDetailActivity : BaseActivity() {

    private var addPostRequest: AddJobPostDataRequestKt? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_job_post_detail)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val btnPublish = findViewById<Button>(R.id.btnPublish)
        if (intent.getBooleanExtra("is_preview", false)) {
            addPostRequest = intent.getParcelableExtra("add_post_request")
            show(addPostRequest?.title, addPostRequest?.description, addPostRequest?.salary)
            btnPublish.setOnClickListener { publish() }
        } else {
            btnPublish.visibility = View.GONE
            loadPost(intent.getIntExtra("job_post_id", -1))
        }
    }

    private fun show(title: String?, description: String?, salary: String?) {
        findViewById<TextView>(R.id.tvTitle).text = title
        findViewById<TextView>(R.id.tvDescription).text = description
        findViewById<TextView>(R.id.tvSalary).text = salary
    }

    private fun loadPost(jobPostId: Int) {
        ApiClient.enqueue("getJobDetail",
            NorviRex.api.getJobDetail(AppUtils.udid(this), NorviRex.getApp().accessToken2, jobPostId),
            object : ApiCallback {
                override fun onApiResult(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                    if (errorResponse != null) {
                        FeatureUtils.showBottomErrorBar(this@JobPostDetailActivity, errorResponse.message)
                        return
                    }
                    val details = Gson().fromJson(baseResponse!!.data.toString(), JobPostDetailsData::class.java)
                    show(details.jobPostData?.title, details.jobPostData?.description, details.jobPostData?.salary)
                    val poster = findViewById<TextView>(R.id.tvViewProfile)
                    poster.text = details.sellerOrJobUserInfo?.name
                    poster.setOnClickListener {
                        startActivity(Intent(this@JobPostDetailActivity, JobUserProfileForSeekerActivityKt::class.java)
                            .putExtra("job_user_profile_id", details.sellerOrJobUserInfo?.sellerOrJobUserId ?: -1))
                    }
                }
            })
    }

    private fun publish() {
        val request = addPostRequest ?: return
        request.setDraft(0)
        request.setPublish(1)
        ApiClient.enqueue("addJobPost",
            NorviRex.api.addJobPost(AppUtils.udid(this), NorviRex.getApp().accessToken2, request),
            object : ApiCallback {
                override fun onApiResult(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                    if (errorResponse != null) {
                        FeatureUtils.showBottomErrorBar(this@JobPostDetailActivity, errorResponse.message)
                        return
                    }
                    val result = baseResponse!!.jsonObject
                    val jobPostId = request.updateId ?: result.optInt("job_post_id", result.optInt("job_id", -1))
                    if (result.optBoolean("is_payment_flag")) {
                        val intent = Intent(this@JobPostDetailActivity, ActivityChoosePostJobPlan::class.java)
                        intent.putExtra("job_post_id", jobPostId)
                        startActivityForResult(intent, PLAN_REQUEST)
                    } else {
                        setResult(Activity.RESULT_OK, Intent().putExtra("job_post_id", jobPostId))
                        finish()
                    }
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PLAN_REQUEST && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        const val PLAN_REQUEST = 121
    }
}
