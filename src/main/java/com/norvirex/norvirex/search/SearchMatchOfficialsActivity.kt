package com.norvirex.norvirex.search

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.util.AppUtils
import app.util.FeatureUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.MatchOfficials
import com.norvirex.norvirex.tournament.TournamentOfficialAdapterKt
import kotlinx.android.synthetic.main.activity_search_live_streamer.*
import org.json.JSONArray

/**
 * Finds match officials of the "official_type" extra (1 umpire, 2 scorer, 3 commentator) by mobile
 * number or name, within the association when the caller names one, and hands the official tapped
 * back to the caller (TournamentOfficialsFragment) as "selected_official", with the caller's extras.
 */
class SearchMatchOfficialsActivity : BaseActivity() {
    private val officials = ArrayList<MatchOfficials>()
    private var adapter: TournamentOfficialAdapterKt? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_live_streamer)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.search)
        btnAddAll.visibility = View.GONE
        adapter = TournamentOfficialAdapterKt(R.layout.raw_team_data_grid_activity, officials, this, false)
        rvPlayerList.layoutManager = LinearLayoutManager(this)
        rvPlayerList.adapter = adapter
        rvPlayerList.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val intent = Intent()
                intent.putExtras(getIntent().extras!!)
                intent.putExtra("selected_official", officials[position])
                intent.putExtra("from_add", false)
                setResult(RESULT_OK, intent)
                finish()
            }
        })
        btnFind.setOnClickListener { searchOfficials(edtNumber.text.toString().trim()) }
    }

    private fun searchOfficials(keyword: String) {
        if (keyword.isEmpty()) {
            FeatureUtils.showBottomSuccessBar(this, getString(R.string.error_enter_name))
            return
        }
        val type = intent.getIntExtra("official_type", 1)
        val searchBy = if (keyword.all { it.isDigit() }) "mobile" else "name"
        val call = if (intent.hasExtra("association_id"))
            NorviRex.apiClient.searchAssociationMatchOfficials(AppUtils.getAccessToken(this), NorviRex.getApp().accessToken2,
                intent.getIntExtra("association_id", -1), type, searchBy, keyword, null, null, 12)
        else
            NorviRex.apiClient.searchMatchOfficials(AppUtils.getAccessToken(this), NorviRex.getApp().accessToken2,
                type, searchBy, keyword, null, null, 12)
        val dialog = AppUtils.showProgressDialog(this, true)
        ApiClient.enqueue("searchMatchOfficials", call, object : ApiCallback {
            override fun onResult(err: ErrorResponse?, baseResponse: BaseResponse?) {
                AppUtils.dismissProgressDialog(dialog)
                officials.clear()
                if (err != null) {
                    FeatureUtils.showBottomSuccessBar(this@SearchMatchOfficialsActivity, err.message)
                } else {
                    val found = JSONArray(baseResponse!!.data.toString())
                    for (i in 0 until found.length()) {
                        officials.add(MatchOfficials(found.getJSONObject(i)))
                    }
                }
                adapter!!.notifyDataSetChanged()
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
