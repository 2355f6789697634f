package com.norvirex.norvirex.login

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.util.AppUtils
import app.util.CricUtils
import app.util.FeatureUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.ReferEarnStep

/**
 * Refer and earn (started by class from the live contests page): the signed-in user's reward steps
 * from the refer-and-earn page, each with its action: refer now shares the invite, an unlocked Pro or
 * market reward is redeemed with the backend, and the other rewards offer a contact button.
 */
class ReferAndEarnActivityKt : BaseActivity() {
    private val steps = ArrayList<ReferEarnStep>()
    private var shareText: String? = null
    private var contactNumber: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_refer_and_earn)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val list = findViewById<RecyclerView>(R.id.rvList)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = ReferAndEarnAdapterKt(R.layout.raw_refer_and_earn, steps)
        list.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                val step = steps[position]
                when (view?.id) {
                    R.id.btnAction -> startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, shareText), step.buttonText))
                    R.id.lnrActiveView -> redeem(step)
                    R.id.btnContact -> CricUtils.callNumber(this@ReferAndEarnActivityKt, contactNumber)
                }
            }
        })
        loadPage()
    }

    /** The page: its title, the invite text, the contact number and the steps. */
    private fun loadPage() {
        val dialog = AppUtils.showProgressDialog(this, true)
        ApiClient.enqueue("getReferAndEarnPage", NorviRex.api.getReferAndEarnPage(AppUtils.getDeviceId(this),
            NorviRex.getApp().accessToken2, NorviRex.getApp().getCurrentUser().userId), object : ApiCallback {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                AppUtils.dismissDialog(dialog)
                if (errorResponse != null) {
                    FeatureUtils.showBottomSuccessBar(this@ReferAndEarnActivityKt, errorResponse.message)
                    return
                }
                val page = baseResponse!!.jsonObject
                title = page.optString("title")
                findViewById<TextView>(R.id.tvTitle).text = page.optString("description")
                shareText = page.optString("share_text")
                contactNumber = page.optString("contact_number")
                steps.clear()
                val array = page.optJSONArray("steps")
                for (i in 0 until (array?.length() ?: 0)) {
                    steps.add(Gson().fromJson(array!!.getJSONObject(i).toString(), ReferEarnStep::class.java))
                }
                findViewById<RecyclerView>(R.id.rvList).adapter!!.notifyDataSetChanged()
            }
        })
    }

    /** An unlocked reward: Pro is activated, a market post is paid for by the referrals; the page then reloads. */
    private fun redeem(step: ReferEarnStep) {
        val body = JsonObject()
        body.addProperty("user_id", NorviRex.getApp().getCurrentUser().userId)
        body.addProperty("type", step.type)
        val call = if (step.type == "pro") NorviRex.api.makeReferAndEarnPro(AppUtils.getDeviceId(this), NorviRex.getApp().accessToken2, body)
        else NorviRex.api.makeReferAndEarnPayment(AppUtils.getDeviceId(this), NorviRex.getApp().accessToken2, body)
        ApiClient.enqueue("redeemReferAndEarn", call, object : ApiCallback {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                FeatureUtils.showBottomSuccessBar(this@ReferAndEarnActivityKt, errorResponse?.message ?: baseResponse?.message)
                if (errorResponse == null) loadPage()
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStop() {
        ApiClient.cancelRequest("getReferAndEarnPage")
        super.onStop()
    }
}
