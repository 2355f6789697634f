package com.norvirex.norvirex.jobs

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.jobs.adapter.JobFeedAdapter
import com.norvirex.norvirex.jobs.model.JobFeed

/**
 * The jobs list: the job feed of the user's city, page by page (getJobFeeds), shown with
 * JobFeedAdapter. POST_JOB_RESULT is the request code of the post-a-job screens started from it.
 */
class ActivityJobsListKt : AppCompatActivity(), BaseQuickAdapter.RequestLoadMoreListener,
    JobFeedAdapter.JobFeedActionListener {

    companion object {
        const val POST_JOB_RESULT = 111
        private const val PAGE_SIZE = 20
    }

    private val jobFeeds = ArrayList<JobFeed>()
    private var adapter: JobFeedAdapter? = null
    private var nextPage: Long? = null
    private var datetime: Long? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jobs_list)
        findViewById<RecyclerView>(R.id.rvJobs).layoutManager = LinearLayoutManager(this)
        loadJobs(null, null)
    }

    private fun loadJobs(page: Long?, time: Long?) {
        val user = NorviRex.getApp().currentUser
        val cityId = if (user != null && user.cityId > 0) user.cityId.toString() else ""
        ApiClient.enqueue("get_job_feeds", NorviRex.apiJobs.getJobFeeds(AppUtils.getDeviceId(this),
            NorviRex.getApp().accessToken, cityId, "", page, time, PAGE_SIZE, false), object : ApiCallback {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                if (isFinishing) return
                findViewById<ProgressBar>(R.id.progressJobs).visibility = View.GONE
                val list = ArrayList<JobFeed>()
                if (errorResponse == null && baseResponse != null) {
                    val array = baseResponse.jsonArray
                    for (i in 0 until (array?.length() ?: 0)) {
                        val jobFeed = JobFeed(array!!.getJSONObject(i))
                        if (jobFeed.itemType != 0) list.add(jobFeed)
                    }
                    nextPage = if (baseResponse.hasPage() && baseResponse.page.nextPage > 0) baseResponse.page.nextPage else null
                    datetime = if (baseResponse.hasPage()) baseResponse.page.datetime else null
                } else {
                    nextPage = null
                }
                if (adapter == null) {
                    jobFeeds.addAll(list)
                    adapter = JobFeedAdapter(this@ActivityJobsListKt, jobFeeds)
                    adapter!!.setEnableLoadMore(true)
                    val recyclerView = findViewById<RecyclerView>(R.id.rvJobs)
                    recyclerView.adapter = adapter
                    adapter!!.setOnLoadMoreListener(this@ActivityJobsListKt, recyclerView)
                } else {
                    adapter!!.addData(list)
                    adapter!!.loadMoreComplete()
                }
                if (nextPage == null) adapter!!.loadMoreEnd(true)
                val empty = findViewById<TextView>(R.id.tvJobsEmpty)
                empty.visibility = if (jobFeeds.isEmpty()) View.VISIBLE else View.GONE
                empty.text = errorResponse?.message ?: getString(R.string.no_data)
            }
        })
    }

    override fun onLoadMoreRequested() {
        if (nextPage != null) loadJobs(nextPage, datetime) else adapter?.loadMoreEnd(true)
    }

    override fun onFeedItemEvent(id: String?, type: String?, item: JobFeed?) {
    }
}
