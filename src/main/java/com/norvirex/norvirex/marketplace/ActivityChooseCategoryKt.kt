package com.norvirex.norvirex.marketplace

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.request.AddMarketPlaceDateRequestKt
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.marketplace.model.MarketPlaceDetailsData
import com.norvirex.norvirex.marketplace.model.SettingData
import com.google.gson.Gson

/**
 * First step of posting an item for sale: the seller picks the sub category of the item from the
 * market place form data, then goes on to the photos (ActivityChooseImageKt) with the post request
 * started here and the form's settings (limits, contact types). Extras read: extra_plan_id, market_place_id, is_tournament_edit, is_upgrade_plan;
 * they are handed on, with the post being edited (market_place_data, its category chosen) that the form data carries. The result of the following steps is handed back to the caller.
 */
class ActivityChooseCategoryKt : BaseActivity() {

    class SubCategory(val id: Int, val name: String)

    private val subCategories = ArrayList<SubCategory>()
    private var selectedPosition = -1
    private var adapter: SubCategoryAdapter? = null
    private var settingData: SettingData? = null
    private var marketPlaceDetails: MarketPlaceDetailsData? = null

    inner class SubCategoryAdapter(data: List<SubCategory>) :
        BaseQuickAdapter<SubCategory, BaseViewHolder>(android.R.layout.simple_list_item_1, data) {
        override fun convert(holder: BaseViewHolder, item: SubCategory) {
            holder.setText(android.R.id.text1, item.name)
            holder.setBackgroundColor(android.R.id.text1,
                if (holder.adapterPosition == selectedPosition) Color.LTGRAY else Color.TRANSPARENT)
            holder.getView<View>(android.R.id.text1).setOnClickListener {
                selectedPosition = holder.adapterPosition
                notifyDataSetChanged()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_category)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.choose_category)
        val rvCategory = findViewById<RecyclerView>(R.id.rvCategory)
        rvCategory.layoutManager = LinearLayoutManager(this)
        adapter = SubCategoryAdapter(subCategories)
        rvCategory.adapter = adapter
        findViewById<View>(R.id.btnNext).setOnClickListener { openChooseImage() }
        findViewById<View>(R.id.btnCancel).setOnClickListener { onBackPressed() }
        loadCategories()
    }

    private fun loadCategories() {
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        progressBar.visibility = View.VISIBLE
        val call = NorviRex.api.getMarketplaceFormData(AppUtils.getDeviceId(this), NorviRex.getApp().accessToken2,
            intent.getIntExtra("extra_plan_id", -1), intent.getIntExtra("market_place_id", -1))
        ApiClient.callApi("getMarketPlaceFormData", call, object : ApiCallback {
            override fun onApiResult(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                progressBar.visibility = View.GONE
                if (errorResponse != null) {
                    AppUtils.showToast(this@ActivityChooseCategoryKt, errorResponse.message, 1, false)
                    return
                }
                settingData = Gson().fromJson(baseResponse?.jsonObject?.optJSONObject("setting_data")?.toString(), SettingData::class.java)
                val post = baseResponse?.jsonObject?.optJSONObject("market_place_data")
                marketPlaceDetails = Gson().fromJson(post?.toString(), MarketPlaceDetailsData::class.java)
                val categories = baseResponse?.jsonObject?.optJSONArray("category_data") ?: return
                subCategories.clear()
                for (i in 0 until categories.length()) {
                    val category = categories.optJSONObject(i) ?: continue
                    val subs = category.optJSONArray("sub_category_data") ?: continue
                    for (j in 0 until subs.length()) {
                        val sub = subs.optJSONObject(j) ?: continue
                        subCategories.add(SubCategory(sub.optInt("sub_category_master_id"),
                            category.optString("category_name") + " - " + sub.optString("sub_category_name")))
                    }
                }
                val chosen = post?.optJSONObject("market_place_data")?.optString("sub_category_ids")?.split(",")
                selectedPosition = subCategories.indexOfFirst { chosen?.contains(it.id.toString()) == true }
                adapter?.notifyDataSetChanged()
            }
        })
    }

    private fun openChooseImage() {
        if (selectedPosition < 0) {
            findViewById<TextView>(R.id.tvCategoryLimit).text = getString(R.string.choose_category)
            return
        }
        val request = AddMarketPlaceDateRequestKt()
        request.planId = intent.getIntExtra("extra_plan_id", -1)
        request.marketPlaceId = intent.getIntExtra("market_place_id", -1)
        request.subCategoryIds = subCategories[selectedPosition].id.toString()
        // The photos step is started by its name while it is left out of the build.
        val next = Intent(this, ActivityChooseImageKt::class.java)
        next.putExtra("add_post_request", request)
        next.putExtra("market_place_setting_data", settingData)
        next.putExtra("market_place_data", marketPlaceDetails)
        next.putExtra("is_tournament_edit", intent.getBooleanExtra("is_tournament_edit", false))
        next.putExtra("is_upgrade_plan", intent.getBooleanExtra("is_upgrade_plan", false))
        startActivityForResult(next, REQUEST_POST)
        AppUtils.activityChangeAnimation(this, true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_POST && resultCode == RESULT_OK) {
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
        private const val REQUEST_POST = 501
    }
}
