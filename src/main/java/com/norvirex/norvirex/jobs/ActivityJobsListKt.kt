package com.norvirex.norvirex.jobs

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.main.data.cache.CityRepository
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.Gson
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.jobs.adapter.JobFeedAdapter
import com.norvirex.norvirex.jobs.model.JobFeed
import com.norvirex.norvirex.jobs.model.JobPostFormData
import com.norvirex.norvirex.model.FilterModel

/**
 * The jobs list: the job feed of the user's city, page by page (getJobFeeds), shown with
 * JobFeedAdapter under its header (what posting a job offers, post a job, my job profile, the filter of
 * cities and job types, JobsFilterActivity). A row
 * opens the job (JobPostDetailActivity), its shortlist button saves it (setJobBookmark), the
 * toolbar's search opens the job search. POST_JOB_RESULT is the request code of the post-a-job
 * screens started from it; a job posted reloads the list.
 */
class ActivityJobsListKt : AppCompatActivity(), BaseQuickAdapter.RequestLoadMoreListener,
    JobFeedAdapter.JobFeedActionListener {

    companion object {
        const val POST_JOB_RESULT = 111
        private const val FILTER_RESULT = 112
        private const val PAGE_SIZE = 20
    }

    private val jobFeeds = ArrayList<JobFeed>()
    private var adapter: JobFeedAdapter? = null
    private var nextPage: Long? = null
    private var datetime: Long? = null
    private var locations = ArrayList<FilterModel>()
    private var jobTypes = ArrayList<FilterModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jobs_list)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val recyclerView = findViewById<RecyclerView>(R.id.rvJobs)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                openJob(jobFeeds[position])
            }

            override fun onItemChildClick(baseQuickAdapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                onRowChildClick(view!!, position)
            }
        })
        loadJobs(null, null)
    }

    private fun loadJobs(page: Long?, time: Long?) {
        val user = NorviRex.getApp().currentUser
        // the user's city until the filter names the cities and job types
        val cityId = if (locations.isNotEmpty()) checkedIds(locations) else if (user != null && user.cityId > 0) user.cityId.toString() else ""
        ApiClient.enqueue("get_job_feeds", NorviRex.apiJobs.getJobFeeds(AppUtils.getDeviceId(this),
            NorviRex.getApp().accessToken, cityId, checkedIds(jobTypes), page, time, PAGE_SIZE, false), object : ApiCallback {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                if (isFinishing) return
                findViewById<ProgressBar>(R.id.progressJobs).visibility = View.GONE
                val list = ArrayList<JobFeed>()
                if (page == null) {
                    val repository = CityRepository(this@ActivityJobsListKt)
                    val cities = cityId.split(",").filter { it.isNotEmpty() }.joinToString(", ") { repository.getCityName(it.toInt()) ?: "" }
                    list.add(JobFeed(cities, getString(R.string.location_in_square)))
                }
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
                if (adapter == null || page == null) {
                    jobFeeds.clear()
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
                empty.visibility = if (jobFeeds.size <= 1) View.VISIBLE else View.GONE
                empty.text = errorResponse?.message ?: getString(R.string.no_data)
            }
        })
    }

    private fun openJob(jobFeed: JobFeed) {
        if (jobFeed.itemType == JobFeed.TYPE_POST) {
            startActivity(Intent(this, JobPostDetailActivity::class.java).putExtra("job_post_id", jobFeed.jobPostId))
            AppUtils.applyTransition(this, true)
        }
    }

    private fun checkedIds(choices: List<FilterModel>) = choices.filter { it.isCheck }.joinToString(",") { it.id ?: "" }

    /** The filter of cities (the user's checked at first) and job types (from the job form data). */
    private fun openFilter() {
        if (locations.isNotEmpty() || jobTypes.isNotEmpty()) {
            startFilter()
            return
        }
        ApiClient.enqueue("getJobFormData", NorviRex.api.getJobFormData(AppUtils.getDeviceId(this), NorviRex.getApp().accessToken, -1),
            object : ApiCallback {
                override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                    if (errorResponse != null) {
                        AppUtils.showToast(this@ActivityJobsListKt, errorResponse.message, 1, false)
                        return
                    }
                    val userCity = NorviRex.getApp().currentUser?.cityId ?: 0
                    for (city in CityRepository(this@ActivityJobsListKt).cities) {
                        locations.add(FilterModel(city.pkCityId.toString(), city.cityName, city.pkCityId == userCity))
                    }
                    val form = Gson().fromJson(baseResponse!!.data.toString(), JobPostFormData::class.java)
                    form.jobTypeData?.forEach { type ->
                        type.subTypeData?.forEach { jobTypes.add(FilterModel(it.subTypeMasterId.toString(), it.subTypeName, false)) }
                    }
                    startFilter()
                }
            })
    }

    private fun startFilter() {
        startActivityForResult(Intent(this, JobsFilterActivity::class.java).putParcelableArrayListExtra("location", locations)
            .putParcelableArrayListExtra("job_types", jobTypes), FILTER_RESULT)
    }

    private fun onRowChildClick(view: View, position: Int) {
        if (view.id == R.id.tvChangeLocation) {
            openFilter()
            return
        }
        if (NorviRex.getApp().isUserLoggedOut) {
            AppUtils.showLoginPrompt(this)
            return
        }
        when (view.id) {
            R.id.tvShortlist -> shortlist(jobFeeds[position], position)
            R.id.tvWhatsInMarketPlace, R.id.tvPost ->
                startActivityForResult(Intent(this, ActivityWhatsInJobKt::class.java), POST_JOB_RESULT)
            R.id.tvYou -> startActivity(Intent(this, JobUserProfileActivityKt::class.java))
        }
    }

    /** Shortlists the job, or takes it off the shortlist, and shows the new state on its row. */
    private fun shortlist(jobFeed: JobFeed, position: Int) {
        val action = if (jobFeed.isBookmark == 1) "unbookmark" else "bookmark"
        ApiClient.enqueue("setJobBookmark", NorviRex.apiJobs.setJobBookmark(AppUtils.getDeviceId(this),
            NorviRex.getApp().accessToken, jobFeed.id, action), object : ApiCallback {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                if (errorResponse != null) {
                    AppUtils.showToast(this@ActivityJobsListKt, errorResponse.message, 1, false)
                    return
                }
                jobFeed.isBookmark = if (action == "bookmark") 1 else 0
                val idx = adapter?.data?.indexOf(jobFeed) ?: -1
                if (idx >= 0) adapter?.notifyItemChanged(idx)
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(Menu.NONE, R.id.action_search, Menu.NONE, R.string.search).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_search -> startActivity(Intent(this, ActivityJobSearchKt::class.java))
            android.R.id.home -> finish()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == FILTER_RESULT && resultCode == Activity.RESULT_OK && data != null) {
            locations = data.getParcelableArrayListExtra("extra_location") ?: locations
            jobTypes = data.getParcelableArrayListExtra("job_types") ?: jobTypes
        }
        if ((requestCode == POST_JOB_RESULT || requestCode == FILTER_RESULT) && resultCode == Activity.RESULT_OK) loadJobs(null, null)
    }

    override fun onLoadMoreRequested() {
        if (nextPage != null) loadJobs(nextPage, datetime) else adapter?.loadMoreEnd(true)
    }

    override fun onFeedItemEvent(id: String?, type: String?, item: JobFeed?) {
    }
}
