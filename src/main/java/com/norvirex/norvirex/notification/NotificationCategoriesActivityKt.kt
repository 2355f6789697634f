package com.norvirex.norvirex.notification

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.util.AppUtils
import app.util.FeatureUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.JsonArray
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.NotificationCategory
import org.json.JSONArray

/**
 * The notification settings' categories of the signed-in user, from the backend; a category opens its
 * switches (NotificationSettingsActivityKt with its "categoryId" and "categoryName").
 */
class NotificationCategoriesActivityKt : BaseActivity() {

    val categories = ArrayList<NotificationCategory>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.visibility = View.VISIBLE
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.notifications_settings_title)
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isEnabled = false
        val recycler = findViewById<RecyclerView>(R.id.recycle_notification)
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = object : BaseQuickAdapter<NotificationCategory, BaseViewHolder>(android.R.layout.simple_list_item_2, categories) {
            override fun convert(holder: BaseViewHolder, item: NotificationCategory) {
                holder.setText(android.R.id.text1, item.categoryName)
                holder.setText(android.R.id.text2, item.categoryDescription)
            }
        }
        recycler.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val category = categories[position]
                val intent = Intent(this@NotificationCategoriesActivityKt, NotificationSettingsActivityKt::class.java)
                intent.putExtra("categoryId", category.categoryId)
                intent.putExtra("categoryName", category.categoryName)
                startActivity(intent)
                AppUtils.startActivityAnimation(this@NotificationCategoriesActivityKt, true)
            }
        })
        loadCategories()
    }

    fun loadCategories() {
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        progressBar.visibility = View.VISIBLE
        ApiClient.makeApiCall("get-notifications-categories",
            NorviRex.api.getNotificationsSettings(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2),
            object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                    progressBar.visibility = View.GONE
                    if (error != null) {
                        FeatureUtils.showBottomErrorBar(this@NotificationCategoriesActivityKt, error.message)
                        return
                    }
                    val data = baseResponse?.data as? JsonArray ?: return
                    val array = JSONArray(data.toString())
                    categories.clear()
                    for (i in 0 until array.length()) {
                        categories.add(NotificationCategory(array.getJSONObject(i)))
                    }
                    findViewById<RecyclerView>(R.id.recycle_notification).adapter?.notifyDataSetChanged()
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

    override fun onDestroy() {
        super.onDestroy()
        ApiClient.cancelApiCall("get-notifications-categories")
    }
}
