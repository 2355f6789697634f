package com.norvirex.norvirex.lookingfor

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.FilterModel
import app.util.AppUtils

/**
 * The Looking feed's filter: the locations ("location"), kinds of post ("cardType") and ball types
 * ("ball_type") it was given, each option ticked on or off. Apply hands the lists back with their
 * ticks ("extra_location", "cardType", "ball_type"); Reset clears every tick.
 */
class LookingForFilterActivity : BaseActivity() {
    private var locations = ArrayList<FilterModel>()
    private var cardTypes = ArrayList<FilterModel>()
    private var ballTypes = ArrayList<FilterModel>()
    private val adapters = ArrayList<OptionAdapter>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_looking_for_filter)
        setTitle(R.string.title_filter)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        locations = intent.getParcelableArrayListExtra<FilterModel>("location") ?: ArrayList()
        cardTypes = intent.getParcelableArrayListExtra<FilterModel>("cardType") ?: ArrayList()
        ballTypes = intent.getParcelableArrayListExtra<FilterModel>("ball_type") ?: ArrayList()
        bindOptions(R.id.rvLocation, locations)
        bindOptions(R.id.rvCardType, cardTypes)
        bindOptions(R.id.rvBallType, ballTypes)
        findViewById<View>(R.id.btnReset).setOnClickListener { reset() }
        findViewById<View>(R.id.btnApply).setOnClickListener { apply() }
    }

    private fun bindOptions(recyclerId: Int, options: ArrayList<FilterModel>) {
        val recyclerView = findViewById<RecyclerView>(recyclerId)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.isNestedScrollingEnabled = false
        val adapter = OptionAdapter(options)
        adapters.add(adapter)
        recyclerView.adapter = adapter
        recyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                options[position].isCheck = !options[position].isCheck
                adapter.notifyItemChanged(position)
            }
        })
    }

    fun reset() {
        for (list in listOf(locations, cardTypes, ballTypes)) {
            for (option in list) option.isCheck = false
        }
        adapters.forEach { it.notifyDataSetChanged() }
    }

    fun apply() {
        val data = Intent()
        data.putParcelableArrayListExtra("extra_location", locations)
        data.putParcelableArrayListExtra("cardType", cardTypes)
        data.putParcelableArrayListExtra("ball_type", ballTypes)
        setResult(Activity.RESULT_OK, data)
        AppUtils.finishActivity(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            AppUtils.finishActivity(this)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /** One tickable option per row. */
    class OptionAdapter(options: List<FilterModel>) :
        BaseQuickAdapter<FilterModel, BaseViewHolder>(R.layout.raw_looking_filter_option, options) {
        override fun convert(holder: BaseViewHolder, item: FilterModel) {
            holder.setText(R.id.cbOption, item.name)
            holder.setChecked(R.id.cbOption, item.isCheck)
        }
    }
}
