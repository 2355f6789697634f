/*
 * Shows a month's weekly report list fetched from the server and lets the user switch months
 * through a filter screen. Setup loads the default report with the pair -1, -1 and then fetches
 * the month options into filterList. The menu badge and the empty-state button both send
 * filterList to the filter activity. onActivityResult reads the returned list, mirrors the chosen
 * entry into filterList and reloads the report. reports is shared by the loader, the adapter and
 * the tap listener that expands rows.
 */
package com.norvirex.norvirex.marketplace

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.api.service.ApiCallback
import app.api.service.ApiClient
import com.orhanobut.logger.Logger
import app.util.AppUtils
import app.util.FeatureUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.marketplace.adapter.WeeklyReporterAdapterKt
import com.norvirex.norvirex.marketplace.model.WeeklyReport
import com.norvirex.norvirex.model.FilterModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.activity_weekly_report.*
import org.json.JSONException
import org.json.JSONObject

class WeeklyReportActivityKt : BaseActivity() {

    /**
     * Backing list given to the adapter; each load clears and refills it, and the tap listener
     * indexes it by adapter position.
     */
    val reports = ArrayList<WeeklyReport>()
    var weeklyAdapter: WeeklyReporterAdapterKt? = null
    var filterCountView: TextView? = null

    var filterList = ArrayList<FilterModel>()
    /**
     * Request code used by both filter launches and checked again in onActivityResult.
     */
    val filterRequestCode = 401

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_weekly_report)

        setupViews()

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_tournament, menu)

        val filterMenu = menu!!.findItem(R.id.action_filter)
        val infoMenu = menu.findItem(R.id.action_info)

        val actionView = menu.findItem(R.id.action_filter).actionView
        // updateFilterCount does nothing until this assignment, so badge updates made before the
        // menu is created are lost.
        filterCountView = actionView.findViewById<View>(R.id.txtCount) as TextView
        infoMenu.isVisible = false
        filterMenu.isVisible = true

        // The click is set on the action view itself, so taps on the badge layout open the filter
        // screen, passing the current selection state.
        actionView.setOnClickListener {
            val intentFilter = Intent(this, MarketPlaceFilterActivity::class.java)
            intentFilter.putExtra("filterType", localClassName)
            intentFilter.putExtra("weekly_report", filterList)
            startActivityForResult(intentFilter, filterRequestCode)
            AppUtils.applyTransition(this, true)
        }

        updateFilterCount(0)


        return true
    }

    /**
     * A positive count shows the badge with its number (1 shows "1"); zero or a negative count
     * hides it.
     */
    fun updateFilterCount(count: Int) {
        if (filterCountView != null)
            if (count > 0) {
                filterCountView?.visibility = View.VISIBLE
                filterCountView?.text = count.toString()
            } else
                filterCountView?.visibility = View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == filterRequestCode && data != null) {
            val filterList =
                    data.getParcelableArrayListExtra<FilterModel>("weekly_report")
            // Ends as the index of the last checked entry, or stays 0 when nothing is checked.
            var selectedFilter = 0

            // The local filterList hides the field here, so the field is reached through this.
            // Indexes are assumed to match between the returned list and the field, since both
            // come from the same list.
            filterList?.forEachIndexed { index, filter ->
                if (filter.isCheck) {
                    selectedFilter = index
                } else {
                    this.filterList[index].isCheck = false
                }
            }
            // When nothing was checked, entry 0 is unchecked too, so control drops to the else
            // branch and the default report is restored.
            if (filterList[selectedFilter].isCheck) {
                // The id has the form "month,year" built in loadFilterData. For example, "3,2021"
                // splits to ["3", "2021"] and leads to loadWeeklyReport(3, 2021).
                val idList = filterList[selectedFilter].id!!.split(",")
                tvHeaderTitle.text = getString(R.string.header_weekly_report) + " (" + filterList[selectedFilter].name + ")"
                updateFilterCount(1)
                // Marks the choice in the field so the next filter launch shows it as selected.
                this.filterList[selectedFilter].isCheck = true

                loadWeeklyReport(idList[0].toInt(), idList[1].toInt())
            } else {
                tvHeaderTitle.text = getString(R.string.header_weekly_report) + " (" + AppUtils.getCurrentDate("MMMM yyyy") + ")"
                // Uses the same -1, -1 pair as setupViews, and the header falls back to the
                // current month.
                loadWeeklyReport(-1, -1)
                updateFilterCount(0)
            }

        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            AppUtils.hideSoftKeyboard(this)
            finish()
        }
        // The home case still falls through to super after finish.
        return super.onOptionsItemSelected(item)
    }

    fun setupViews() {
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.header_weekly_report)
        // The request is started before the header text is set; showEmptyState later decides
        // whether the header stays visible.
        loadWeeklyReport(-1, -1)
        tvHeaderTitle.text = getString(R.string.header_weekly_report) + " (" + AppUtils.getCurrentDate("MMMM yyyy") + ")"

        loadFilterData()
        rvWeeklyReport.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                // isExpand is nullable, so a report parsed without that field makes the !! throw
                // on tap.
                reports[position].isExpand = !reports[position].isExpand!!
                weeklyAdapter!!.notifyItemChanged(position)
            }
        })
    }

    fun loadFilterData() {
        // Cleared first so repeated calls do not append duplicate options.
        if (filterList.size > 0)
            filterList.clear()
        val dialog = AppUtils.showProgressDialog(this, true)
        // On error the message is shown in a bottom bar and filterList stays empty, so the filter
        // screen gets no options.
        ApiClient.callApi("player_filter_data", NorviRex.api.getMarketplacePostWeeklyReportFilter(AppUtils.getAccessToken(this), NorviRex.getApp().accessToken2), object : ApiCallback {
            override fun onResult(err: ErrorResponse?, response: BaseResponse?) {
                AppUtils.hideLoader(dialog)
                if (err != null) {
                    Logger.d("err " + err)
                    FeatureUtils.showBottomSuccessBar(this@WeeklyReportActivityKt, err.message)
                    return
                }

                try {
                    val data = response!!.jsonArray
                    Logger.d("Json Data:$data")
                    for (i in 0 until data.length()) {
                        val type = FilterModel()
                        // Uses optString, so a missing month or year becomes an empty part of the
                        // id.
                        type.id = data.optJSONObject(i).optString("month") + "," + data.optJSONObject(i).optString("year")
                        type.name = data.optJSONObject(i).optString("text")
                        type.isCheck = false
                        filterList.add(type)
                    }


                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    fun loadWeeklyReport(month: Int?, year: Int?) {
        val dialog = AppUtils.showProgressDialog(this, true)
        val params = JsonObject()
        params.addProperty("month", month)
        params.addProperty("year", year)
        ApiClient.callApi("get-marketplace-post-weekly-report", NorviRex.api.getMarketplacePostWeeklyReport(AppUtils.getAccessToken(this), NorviRex.getApp().accessToken2, params), object : ApiCallback {
            override fun onResult(err: ErrorResponse?, response: BaseResponse?) {
                AppUtils.hideLoader(dialog)
                if (err != null) {
                    Logger.d("err " + err)
                    showEmptyState(true, err.message)
                    return
                }

                try {
                    // The old rows are dropped before parsing, so a failed parse leaves the list
                    // empty.
                    if (reports.size > 0)
                        reports.clear()
                    val gson = Gson()
                    var json: JSONObject?
                    Logger.d("JSON OBJECT:$response")
                    // The payload must be an object holding a "reports" array; otherwise the
                    // JSONException is caught below and the no-data state is shown.
                    val data = JSONObject(response!!.data.toString()).getJSONArray("reports")
                    // The empty view is hidden before parsing; a parse failure below brings the
                    // empty state back from the catch block.
                    showEmptyState(false, "")
                    for (i in 0 until data.length()) {
                        json = data.getJSONObject(i)
                        reports.add(gson.fromJson<WeeklyReport>(json.toString(), WeeklyReport::class.java))

                    }
                    // A new layout manager and adapter are attached on every successful load
                    // instead of notifying the old adapter.
                    val mLayoutManager = LinearLayoutManager(this@WeeklyReportActivityKt, LinearLayoutManager.VERTICAL, false)
                    rvWeeklyReport.layoutManager = mLayoutManager
                    weeklyAdapter = WeeklyReporterAdapterKt(this@WeeklyReportActivityKt, R.layout.raw_weekly_report, reports)
                    rvWeeklyReport.adapter = weeklyAdapter

                } catch (e: Exception) {
                    e.printStackTrace()
                    // Any failure during parsing or binding ends here, with the generic no-data
                    // message in place of the server message.
                    showEmptyState(true, getString(R.string.no_data))
                }
            }
        })
    }

    /**
     * true shows the empty view with msg, hides the list and header, and turns the button into a
     * filter relaunch carrying the current filterList. false does the reverse but leaves tvTitle's
     * text as it was.
     */
    fun showEmptyState(isEmpty: Boolean, msg: String) {
        if (isEmpty) {
            viewEmpty.visibility = View.VISIBLE
            rvWeeklyReport.visibility = View.GONE
            tvHeaderTitle.visibility = View.GONE
            tvTitle.visibility = View.VISIBLE
            tvTitle.text = msg
            tvDetail.visibility = View.GONE
            tvDetail.text = ""
            ivImage.setImageResource(R.drawable.ic_report)
            btnAction.visibility = View.VISIBLE
            btnAction.text = getString(R.string.reset_filter)
            btnAction.setOnClickListener {
                val intentFilter = Intent(this, MarketPlaceFilterActivity::class.java)
                intentFilter.putExtra("filterType", localClassName)
                intentFilter.putExtra("weekly_report", filterList)
                startActivityForResult(intentFilter, filterRequestCode)
                AppUtils.applyTransition(this, true)
            }

        } else {
            viewEmpty.visibility = View.GONE
            rvWeeklyReport.visibility = View.VISIBLE
            tvHeaderTitle.visibility = View.VISIBLE
            btnAction.visibility = View.GONE
        }
    }
}
