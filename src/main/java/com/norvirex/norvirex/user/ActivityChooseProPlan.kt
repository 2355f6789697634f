/*
 * Shows the Pro plans returned by the server, keeps the plan list and the feature comparison grid
 * on the same selected plan, and sends the chosen plan to MakePaymentActivityKt as a new purchase,
 * an upgrade or a renewal. onCreate reads the intent flags first, because isUpgradePlan changes
 * both the plan request and which plan starts selected. It then loads the plans and wires the
 * clicks. The plan adapter's selected position is the shared state: taps in either list set it,
 * showPlanDetails copies it into the header views, and the Next button reads it to build the
 * payment request. An OK payment result is passed back to the caller and the screen closes.
 */
package com.norvirex.norvirex.user

import com.norvirex.norvirex.insights.MakePaymentActivityKt
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.PaymentRequestDetails
import com.norvirex.norvirex.model.ProPlanFeatureGrid
import com.norvirex.norvirex.model.ProPlanItem
import com.norvirex.norvirex.newsfeed.NewsFeedActivity
import com.norvirex.norvirex.user.adapter.ProPlanAdapter
import com.norvirex.norvirex.user.adapter.ProPlanFeaturesGridAdapter
import com.google.gson.Gson

import androidx.core.content.res.ResourcesCompat

import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.search.Analytics
import app.util.AppUtils
import app.util.showBottomSuccessBar
import com.orhanobut.logger.Logger

import org.json.JSONException
import app.core.common.text.style.CustomTypefaceSpan

class ActivityChooseProPlan : BaseActivity() {
    /**
     * Holds the selected plan position that the Next button and the feature grid both read; it
     * stays null until the first response that contains header_details.
     */
    var planAdapter: ProPlanAdapter? = null
    /**
     * Progress dialog shown while plans load; the callback dismisses it on both the error path and
     * the success path.
     */
    var loadingDialog: Dialog? = null
        private set
    /**
     * Comparison grid adapter; every accepted tap sets its selected position together with
     * planAdapter's.
     */
    var featureGridAdapter: ProPlanFeaturesGridAdapter? = null

    private var isTournamentEdit = false
    private var isPlanSelectMode = false
    /**
     * Set once from the intent before loadPlans. It sends 1 in the plan request, moves the default
     * selection past the current plan, blocks taps on the current or hidden plans and routes Next
     * to the upgrade payment.
     */
    var isUpgradePlan = false
        private set
    /**
     * When true and not upgrading, Next starts a renewal payment instead of a new purchase.
     */
    var isRenewPlan = false
        private set
    /**
     * Request code compared in onActivityResult; an OK result under it finishes this screen unless
     * it reports an upgrade.
     */
    private val PlanRequest = 3
    /**
     * Request code for all three payment launches; an OK result under it is forwarded to the
     * caller.
     */
    private val paymentRequestCode = 100
    /**
     * Plans parsed from header_details; its indices match the positions in both adapters.
     */
    private var planItems: ArrayList<ProPlanItem>? = arrayListOf()
    private var featureGridItems: ArrayList<ProPlanFeatureGrid>? = arrayListOf()
    /**
     * Analytics tag from the pro_from_tag extra; only the upgrade payment uses it, and it falls
     * back to UPGRADE_PRO when empty.
     */
    private var fromTag: String = ""




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_go_pro_plans)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Must run before loadPlans, since the request and the default selection both depend on
        // isUpgradePlan.
        readIntentExtras()
        loadPlans()
        setupClickListeners()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    override fun onRestart() {
        super.onRestart()
        // Plans cancelled in onStop before they arrived are requested again on return.
        if (planAdapter == null) {
            AppUtils.dismissDialog(loadingDialog)
            loadPlans()
        }
    }

    override fun onStop() {
        super.onStop()
        // Cancels requests enqueued under these tags when the screen stops; loadPlans enqueues
        // under getMarketPlacePlanData.
        ApiClient.cancelRequest("getMarketPlacePlanData")
        ApiClient.cancelRequest("activeMarketPlace")
        ApiClient.cancelRequest("AddPaymentRequestKt")
        ApiClient.cancelRequest("getMarketPlacePlanData")
    }

    override fun onBackPressed() {
        // When AppUtils says the news feed should open, it becomes the root of a fresh task
        // instead of returning to the previous screen; every other case just closes this activity.
        if (AppUtils.shouldOpenNewsFeed(this)) {
            val intent = Intent(this, NewsFeedActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            AppUtils.applyActivityTransition(this, true)
        } else {
            if (isTournamentEdit) {
                AppUtils.closeActivity(this)
            } else if (isPlanSelectMode) {
                AppUtils.closeActivity(this)
            } else {
                AppUtils.closeActivity(this)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up arrow enabled in onCreate goes through the same back handling.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Assigning title in readIntentExtras lands here. With an action bar, the whole title is
     * covered by the span built for the roboto_slab_regular font and is also passed to
     * AppUtils.setActionBarTitle.
     */
    override fun setTitle(title: CharSequence?) {
        supportActionBar?.let { actionBar ->
            val typefaceHeaderSpan = SpannableString(title)
            typefaceHeaderSpan.setSpan(
                CustomTypefaceSpan("", ResourcesCompat.getFont(applicationContext, R.font.roboto_slab_regular)),
                0,
                typefaceHeaderSpan.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            AppUtils.setActionBarTitle(typefaceHeaderSpan.toString(), supportActionBar, this)
            actionBar.title = typefaceHeaderSpan
        } ?: run {
            super.setTitle(title)
        }
    }

    /**
     * Copies the launch flags into fields, then sets the title and the Next button label; a
     * missing extra leaves its field at the default false or empty value.
     */
    private fun readIntentExtras() {
        if (intent != null && intent.hasExtra("is_tournament_edit")) {
            val extras = intent.extras
            extras?.getBoolean("is_tournament_edit")
        }
        if (intent != null && intent.hasExtra("is_plan_select_mode")) {
            val extras = intent.extras
            isPlanSelectMode = extras?.getBoolean("is_plan_select_mode") ?: false
        }
        if (intent != null && intent.hasExtra("is_upgrade_plan")) {
            val extras = intent.extras
            isUpgradePlan = extras?.getBoolean("is_upgrade_plan") ?: false
        }
        if (intent != null && intent.hasExtra("is_renew_plan")) {
            val extras = intent.extras
            isRenewPlan = extras?.getBoolean("is_renew_plan") ?: false
        }
        if (intent != null && intent.hasExtra("extra_plan_id")) {
            val extras = intent.extras
            extras?.getInt("extra_plan_id")
        }

        if (intent.hasExtra("pro_from_tag")) {
            val extras = intent.extras
            fromTag = extras?.getString("pro_from_tag").toString()
        }

        title = if (isPlanSelectMode) {
            getString(R.string.title_choose_your_plan)
        } else {
            getString(R.string.title_choose_your_plan)
        }

        // Label reads Upgrade in upgrade mode and Continue otherwise, matching the payment path
        // Next will take.
        findViewById<Button>(R.id.btnNext).text =
            getString(if (isUpgradePlan) R.string.upgrade else R.string.btn_continue)
    }

    private fun setupClickListeners() {
        // Upgrade takes priority over renew: if both flags are set, the upgrade payment starts.
        findViewById<Button>(R.id.btnNext).setOnClickListener {
            if (isUpgradePlan) {
                startUpgradePayment(planAdapter?.getSelectedPosition())
            } else {
                if (isRenewPlan) {
                    // Before any plans have loaded there is no adapter, so the click does nothing.
                    val position = planAdapter?.getSelectedPosition() ?: return@setOnClickListener
                    startRenewPayment(position)
                } else {
                    startPlanPayment(planAdapter?.getSelectedPosition())
                }
            }
        }
        findViewById<RecyclerView>(R.id.recyclerViewPlan).addOnItemTouchListener(object :
            OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                // In upgrade mode, a tap on the user's own plan or on a plan with isDisplay 0 is
                // ignored, so the selection and the details stay as they were.
                if (isUpgradePlan && (planItems?.get(position)?.isUserCurrentPlan() == 1 || planItems?.get(position)?.isDisplay() == 0)) {
                    return
                }
                // Both adapters get the same position so the plan tile and the grid column
                // highlight together.
                planAdapter?.setSelectedPosition(position)
                featureGridAdapter?.selectedPosition = position
                showPlanDetails(planItems?.get(position))
            }
        })

        // Tapping a grid row does not select anything; only the column cells inside a row select
        // plans, with the same upgrade guard as the plan list.
        findViewById<RecyclerView>(R.id.recyclerViewPlanGrid).addOnItemTouchListener(object :
            OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                when (view?.id) {
                    // lnrRawOne maps to plan index 0, lnrRawTwo to 1 and lnrRawThree to 2,
                    // whichever row was tapped.
                    R.id.lnrRawOne -> {
                        if (isUpgradePlan && (planItems?.get(0)?.isUserCurrentPlan() == 1 || planItems?.get(0)?.isDisplay() == 0)) {
                            return
                        }
                        planAdapter?.setSelectedPosition(0)
                        featureGridAdapter?.selectedPosition = 0
                        showPlanDetails(planItems?.get(0))
                    }
                    R.id.lnrRawTwo -> {
                        if (isUpgradePlan && (planItems?.get(1)?.isUserCurrentPlan() == 1 || planItems?.get(1)?.isDisplay() == 0)) {
                            return
                        }
                        planAdapter?.setSelectedPosition(1)
                        featureGridAdapter?.selectedPosition = 1
                        showPlanDetails(planItems?.get(1))
                    }
                    R.id.lnrRawThree -> {
                        if (isUpgradePlan && (planItems?.get(2)?.isUserCurrentPlan() == 1 || planItems?.get(2)?.isDisplay() == 0)) {
                            return
                        }
                        planAdapter?.setSelectedPosition(2)
                        featureGridAdapter?.selectedPosition = 2
                        showPlanDetails(planItems?.get(2))
                    }
                }


            }

            // Taps on a grid row outside its column cells do nothing.
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {

            }
        })
    }

    /**
     * Fills the header from a plan. startPlanPayment and startRenewPayment later read the name
     * back from tvPlanName, so this must have run for the selected plan before Next is pressed.
     */
    private fun showPlanDetails(planItem: ProPlanItem?) {
        // Underscores become plus signs, so A_B shows as A + B.
        findViewById<TextView>(R.id.tvPlanName).text =
            planItem?.planType?.replace("_", " + ")
        AppUtils.loadImage(
            this@ActivityChooseProPlan, planItem?.icon, findViewById<AppCompatImageView>(
                R.id.ivPlanIcon
            ), true, true, -1, false, null, "", ""
        )

        // For an upgrade with discounted 499 and actual 999, the text is the rupees string before
        // 499, a space, then the rupees string before 999. The actual part is passed separately so
        // formatPriceSpan can style that substring.
        if (isUpgradePlan) {
            val actualRate = "${getString(R.string.rupees)}${planItem?.actualPrice}"
            val discountedRate = "${getString(R.string.rupees)}${planItem?.discountedPrice}"
            findViewById<TextView>(R.id.tvPlanPrice).text =
                AppUtils.formatPriceSpan(this@ActivityChooseProPlan, "$discountedRate $actualRate", actualRate)
        } else {
            // Other modes show the server's price text as it is.
            findViewById<TextView>(R.id.tvPlanPrice).text = planItem?.price
        }
    }

    /**
     * Chooses the plan selected on first load. Upgrade mode picks the entry right after the user's
     * current plan, or the last entry when the current plan is last, so a current plan at index 0
     * gives 1. Otherwise index 1 is chosen when there
     * are at least two plans, so with three plans the middle one starts selected. One plan, or
     * none, gives 0.
     */
    private fun findDefaultPlanPosition(planItems: ArrayList<ProPlanItem>?): Int {
        if (planItems.isNullOrEmpty()) return 0
        if (isUpgradePlan) {
            for (i in planItems.indices) {
                if (planItems[i].isUserCurrentPlan() == 1) {
                    return (i + 1).coerceAtMost(planItems.size - 1)
                }
            }
        }
        return if (planItems.size > 1) 1 else 0
    }

    private fun loadPlans() {
        // Kept in loadingDialog so the response callback can dismiss it.
        loadingDialog = AppUtils.showProgressDialog(this@ActivityChooseProPlan, true)

        // The tag matches the one cancelled in onStop; the last argument is 1 in upgrade mode and
        // 0 otherwise.
        ApiClient.enqueueRequest(
            "getMarketPlacePlanData",
            NorviRex.api.getPaymentPlanDetails(
                AppUtils.getDeviceId(this),
                NorviRex.getApp().getAccessToken2(),
                NorviRex.getApp().database.countryId.toString(),
                if (isUpgradePlan) 1 else 0
            ), object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {

                    // On error the dialog closes and the server message is shown; the lists keep
                    // whatever they held before.
                    if (err != null) {
                        AppUtils.dismissDialog(loadingDialog)
                        Logger.d("err $err")
                        this@ActivityChooseProPlan.showBottomSuccessBar(err.message)
                    } else {
                        AppUtils.dismissDialog(loadingDialog)
                        val jsonObject = response?.jsonObject

                        Logger.d("getMarketPlacePlanData $jsonObject")
                        try {
                            // Either array may be missing; each is parsed and bound only when
                            // present.
                            val planArray = jsonObject?.optJSONArray("header_details")
                            val featureGridArray = jsonObject?.optJSONArray("features_data")
                            if (planArray != null) {
                                // Gson needs the TypeToken subclass to keep the
                                // ArrayList<ProPlanItem> element type at runtime.
                                planItems = Gson().fromJson(planArray.toString(), ProPlanItemListToken().type)
                                // Grid layout with span count equal to number of plans
                                findViewById<RecyclerView>(R.id.recyclerViewPlan).layoutManager = GridLayoutManager(this@ActivityChooseProPlan, planItems?.size?.takeIf { it > 0 } ?: 3)
                                // With three plans and no upgrade this gives 1, so planItems[1]
                                // fills the header.
                                val defaultPlanPosition = findDefaultPlanPosition(planItems)
                                // On first load the selection is set silently, and the header is
                                // filled directly because no tap has happened yet.
                                if (planAdapter == null) {
                                    planAdapter = ProPlanAdapter(R.layout.raw_pro_plan_item, planItems!!, isUpgradePlan)
                                    planAdapter?.setSelectedPositionSilently(defaultPlanPosition)
                                    showPlanDetails(planItems?.getOrNull(defaultPlanPosition))
                                    findViewById<RecyclerView>(R.id.recyclerViewPlan).adapter = planAdapter
                                } else {
                                    // Later responses only reset the selection and redraw the
                                    // existing adapter.
                                    planAdapter?.setSelectedPositionSilently(defaultPlanPosition)
                                    planAdapter?.notifyDataSetChanged()
                                }
                            }

                            // The grid block runs after the plan block, so it can take the plan
                            // list and the plan adapter's selection; -1 is passed when no plan
                            // adapter exists.
                            if (featureGridArray != null) {
                                featureGridItems = Gson().fromJson(featureGridArray.toString(), FeatureGridListToken().type)
                                if (featureGridAdapter == null) {
                                    // Also receives planItems, so its columns line up with the
                                    // plan indices used by the click handlers.
                                    featureGridAdapter = ProPlanFeaturesGridAdapter(R.layout.raw_pro_plan_feature_grid_item, featureGridItems!!, planItems!!)
                                    featureGridAdapter?.updateSelectedPosition(planAdapter?.getSelectedPosition() ?: -1)
                                    findViewById<RecyclerView>(R.id.recyclerViewPlanGrid).adapter = featureGridAdapter
                                } else {
                                    featureGridAdapter?.updateSelectedPosition(planAdapter?.getSelectedPosition() ?: -1)
                                    featureGridAdapter?.notifyDataSetChanged()
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }


                }
            })
    }

    /**
     * New purchase: charges the plan's actualPrice under the name shown in tvPlanName, with an
     * empty coupon and an empty event tag.
     */
    private fun startPlanPayment(position: Int?) {
        // With no selection, no payment screen opens.
        val currentPosition = position ?: return
        val paymentDetails = PaymentRequestDetails().apply {
            title = findViewById<TextView>(R.id.tvPlanName).text.toString().trim()
            paymentFor = "go_pro"
            // The position indexes the adapter's own data list, the same list the user selected
            // from.
            planId = planAdapter!!.data[currentPosition].planId
            price = planAdapter!!.data[currentPosition].actualPrice?.toString()
            couponCode = ""
            tagForEvent = ""
        }

        val intent = Intent(this@ActivityChooseProPlan, MakePaymentActivityKt::class.java)
        intent.putExtra("extra_payment_details", paymentDetails)
        startActivityForResult(intent, paymentRequestCode)
        AppUtils.applyActivityTransition(this@ActivityChooseProPlan, true)
    }

    /**
     * Upgrade purchase: charges discountedPrice, sets upgradePlan to 1 and names its own analytics
     * events for success, cancel and gateway choice.
     */
    private fun startUpgradePayment(position: Int?) {
        val currentPosition = position ?: return

        // An analytics failure is printed, and the payment still starts.
        try {
            Analytics.getInstance(this@ActivityChooseProPlan).logEvent("ch_pro_upgrade")
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
        val paymentDetails = PaymentRequestDetails().apply {
            title = getString(R.string.upgrade_plan)
            paymentFor = "go_pro"
            planId = planAdapter!!.data[currentPosition].planId
            price = planAdapter!!.data[currentPosition].discountedPrice?.toString()
            couponCode = ""
            // The caller's tag wins; an empty fromTag falls back to UPGRADE_PRO.
            tagForEvent = if (fromTag.isEmpty()) "UPGRADE_PRO" else fromTag
            upgradePlan = 1
            paymentSuccessFullEventName = "upgrade_pro_purchase_successful"
            paymentCancelEventName = "upgrade_pro_cancel_subscription"
            paymentGatewaySelectionEventName = "upgrade_payment_gateway"
        }

        val intent = Intent(this@ActivityChooseProPlan, MakePaymentActivityKt::class.java)
        intent.putExtra("extra_payment_details", paymentDetails)
        startActivityForResult(intent, paymentRequestCode)
        AppUtils.applyActivityTransition(this@ActivityChooseProPlan, true)
    }

    /**
     * Renewal: charges actualPrice with renewPlan set to 1, the RENEW_PRO tag and renewal event
     * names. The click handler has already checked that the position is non-null.
     */
    private fun startRenewPayment(position: Int) {
        val paymentDetails = PaymentRequestDetails().apply {
            title = findViewById<TextView>(R.id.tvPlanName).text.toString().trim()
            paymentFor = "go_pro"
            planId = planAdapter!!.data[position].planId
            price = planAdapter!!.data[position].actualPrice?.toString()
            couponCode = ""
            renewPlan = 1
            tagForEvent = "RENEW_PRO"
            paymentSuccessFullEventName = "ch_pro_renew_purchase_successful"
            paymentCancelEventName = "ch_pro_renew_cancel_subscription"
            paymentGatewaySelectionEventName = "pro_renew_payment_gateway"
        }

        val intent = Intent(this@ActivityChooseProPlan, MakePaymentActivityKt::class.java)
        intent.putExtra("extra_payment_details", paymentDetails)
        startActivityForResult(intent, paymentRequestCode)
        AppUtils.applyActivityTransition(this@ActivityChooseProPlan, true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results are acted on, and request code 188 is always ignored.
        if (resultCode == Activity.RESULT_OK && requestCode != 188) {
            if (requestCode == PlanRequest) {
                // A PlanRequest result that reports an upgrade leaves this screen open; the flag
                // here is read from the result extras, not from the field.
                if (data != null && data.hasExtra("is_upgrade_plan")) {
                    val isUpgradePlan = data.extras?.getBoolean("is_upgrade_plan", false) ?: false
                    if (isUpgradePlan) {
                        val position = planAdapter?.getSelectedPosition() ?: return
                        val planId = planAdapter?.data?.get(position)?.planId ?: return
                        return
                    }
                }
                // Any other OK PlanRequest result closes this screen and reports OK without data.
                setResult(Activity.RESULT_OK)
                finish()
            } else if (requestCode == paymentRequestCode) {
                setResult(Activity.RESULT_OK, data)
                finish()
            }
        }
    }
}
