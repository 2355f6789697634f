package com.norvirex.norvirex.premium

import android.os.Bundle
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.util.AppUtils
import com.google.gson.Gson
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.TitleValueModel

/** How to pay for a premium feature: the payment (bank) details that the backend gives, one title and value a row. */
class PremiumFeaturePaymentDetailsActivity : BaseActivity() {
    val paymentDetails = ArrayList<TitleValueModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val recyclerView = RecyclerView(this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = BankDetailsAdapter(R.layout.raw_bank_details, paymentDetails)
        setContentView(recyclerView)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setTitle(R.string.payment_details)
        ApiClient.enqueue("getPaymentDetails", NorviRex.api.getPaymentDetails(AppUtils.getDeviceId(this), NorviRex.getApp().accessToken2), object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (isFinishing) return
                if (err != null) {
                    AppUtils.showToast(this@PremiumFeaturePaymentDetailsActivity, err.message, 1, false)
                    return
                }
                val array = response?.jsonArray ?: return
                for (i in 0 until array.length()) {
                    paymentDetails.add(Gson().fromJson(array.optJSONObject(i).toString(), TitleValueModel::class.java))
                }
                recyclerView.adapter?.notifyDataSetChanged()
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            AppUtils.finishActivity(this)
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
