package com.norvirex.norvirex.marketplace

import com.norvirex.norvirex.insights.MakePaymentActivityKt
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.Gson
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.marketplace.adapter.MarketPlacePlanAdapter
import com.norvirex.norvirex.marketplace.model.MarketPlacePlan
import com.norvirex.norvirex.model.PaymentRequestDetails

/**
 * The market place plans of a seller's post (getPlanDetail2). In plan select mode
 * (is_plan_select_mode) the picked plan goes on to ActivityChooseCategoryKt as extra_plan_id;
 * otherwise a paid plan is paid for on the payment screen and a free plan (id 0) goes on like a
 * picked one. Extras read: market_place_id, seller_id, extra_plan_id (preselected),
 * is_tournament_edit. The result of the following screens is handed back to the caller.
 */
class ActivityChooseMarketPlacePlan : BaseActivity() {

    var planAdapter: MarketPlacePlanAdapter? = null
    private val plans = ArrayList<MarketPlacePlan>()
    private var marketPlaceId = -1
    private var sellerId = -1
    private var selectedPlanId = -1
    private var planSelectMode = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_market_place_plan)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_choose_your_plan)
        marketPlaceId = intent.getIntExtra("market_place_id", -1)
        sellerId = intent.getIntExtra("seller_id", -1)
        selectedPlanId = intent.getIntExtra("extra_plan_id", -1)
        planSelectMode = intent.getBooleanExtra("is_plan_select_mode", false)
        val rvPostPlans = findViewById<RecyclerView>(R.id.rvPostPlans)
        rvPostPlans.layoutManager = LinearLayoutManager(this)
        planAdapter = MarketPlacePlanAdapter(R.layout.raw_market_place_plan, this, plans, true)
        rvPostPlans.adapter = planAdapter
        rvPostPlans.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                planAdapter!!.selectPlan(position)
            }
        })
        findViewById<View>(R.id.btnNext).setOnClickListener { goOn() }
        findViewById<View>(R.id.btnCancel).setOnClickListener { onBackPressed() }
        loadPlans()
    }

    private fun loadPlans() {
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        progressBar.visibility = View.VISIBLE
        val call = NorviRex.api.getPlanDetail2(AppUtils.getDeviceId(this), NorviRex.getApp().accessToken2,
            marketPlaceId, sellerId, null)
        ApiClient.callApi("getMarketPlacePlanDetail", call, object : ApiCallback {
            override fun onApiResult(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                progressBar.visibility = View.GONE
                if (errorResponse != null) {
                    AppUtils.showToast(this@ActivityChooseMarketPlacePlan, errorResponse.message, 1, false)
                    return
                }
                // the plans come as the data list, or as plan_details beside the seller's data
                val array = baseResponse?.jsonObject?.optJSONArray("plan_details") ?: baseResponse?.jsonArray ?: return
                plans.clear()
                var selectedPosition = 0
                for (i in 0 until array.length()) {
                    val plan = Gson().fromJson(array.optJSONObject(i).toString(), MarketPlacePlan::class.java)
                    if (plan.planId == selectedPlanId) {
                        selectedPosition = plans.size
                    }
                    plans.add(plan)
                }
                planAdapter!!.setSelectedPosition(selectedPosition)
            }
        })
    }

    private fun goOn() {
        if (plans.isEmpty()) {
            return
        }
        val plan = plans[planAdapter!!.getSelectedPosition()]
        if (planSelectMode || plan.planId == 0) {
            val intent = Intent(this, ActivityChooseCategoryKt::class.java)
            intent.putExtra("extra_plan_id", plan.planId)
            intent.putExtra("market_place_id", marketPlaceId)
            intent.putExtra("is_tournament_edit", this.intent.getBooleanExtra("is_tournament_edit", false))
            startActivityForResult(intent, REQUEST_NEXT)
        } else {
            val details = PaymentRequestDetails()
            details.title = getString(R.string.title_choose_your_plan) + " : " + (plan.planName ?: plan.planType)
            details.paymentFor = "market_place"
            details.planId = plan.planId
            details.price = plan.planPrice
            details.couponCode = ""
            details.tagForEvent = ""
            details.sellerOrJobUserId = sellerId
            details.marketPlaceOrJobId = marketPlaceId
            // The payment screen is started by its name: it is the insights area's screen.
            val intent = Intent(this, MakePaymentActivityKt::class.java)
            intent.putExtra("extra_payment_details", details)
            startActivityForResult(intent, REQUEST_NEXT)
        }
        AppUtils.activityChangeAnimation(this, true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_NEXT && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data)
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
        private const val REQUEST_NEXT = 502
    }
}
