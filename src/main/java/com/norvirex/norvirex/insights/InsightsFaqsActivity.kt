package com.norvirex.norvirex.insights

import android.os.Bundle
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.util.AppUtils
import org.json.JSONObject

/** The questions and answers about Pro insights (insights/match/get-match-insights-faq), opened from the Pro plans screens. */
class InsightsFaqsActivity : BaseActivity() {

    private val adapter = object : BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.raw_insights_faq, ArrayList()) {
        override fun convert(helper: BaseViewHolder, item: JSONObject) {
            helper.setText(R.id.tvQuestion, item.optString("question"))
            helper.setText(R.id.tvAnswer, item.optString("answer"))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_insights_faqs)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.faqs)
        val recyclerView = findViewById<RecyclerView>(R.id.rvFaqs)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        val progress = AppUtils.showProgress(this, true)
        ApiClient.enqueue("getMatchInsightsFaq", NorviRex.apiService.getMatchInsightsFaq(
            AppUtils.getRequestHeader(this), NorviRex.getApp().accessToken2, "en"), object : ApiCallback {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                AppUtils.dismissProgress(progress)
                if (err != null) {
                    AppUtils.showToast(this@InsightsFaqsActivity, err.message, 1, true)
                    return
                }
                val array = response?.jsonArray ?: return
                val faqs = ArrayList<JSONObject>()
                for (i in 0 until array.length()) {
                    array.optJSONObject(i)?.let { faqs.add(it) }
                }
                adapter.setNewData(faqs)
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
