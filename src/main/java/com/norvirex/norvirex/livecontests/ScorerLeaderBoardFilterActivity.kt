package com.norvirex.norvirex.livecontests

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.lookingfor.LookingForFilterActivity
import com.norvirex.norvirex.model.FilterModel

/**
 * The months of the scorers' leaderboard ("filter_data"): one is ticked at a time, and Apply hands
 * the list back under the same name.
 */
class ScorerLeaderBoardFilterActivity : BaseActivity() {
    private var months = ArrayList<FilterModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scorer_leader_board_filter)
        setTitle(R.string.title_filter)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        months = intent.getParcelableArrayListExtra<FilterModel>("filter_data") ?: ArrayList()
        val recyclerView = findViewById<RecyclerView>(R.id.rvFilter)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = LookingForFilterActivity.OptionAdapter(months)
        recyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                for (i in months.indices) months[i].isCheck = i == position
                adapter.notifyDataSetChanged()
            }
        })
        findViewById<View>(R.id.btnApply).setOnClickListener {
            setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra("filter_data", months))
            AppUtils.finishActivity(this)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            AppUtils.finishActivity(this)
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
