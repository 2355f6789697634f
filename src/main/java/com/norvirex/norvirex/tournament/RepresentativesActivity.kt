/*
 * Shows the association's officials in a scrollable tab strip, with one page per group of
 * officials. onCreate sets up the toolbar and starts a single request for the association id in
 * AppConstants. The response callback either switches the screen to an empty state that carries
 * the error message, or parses the data into a RepresentativeModel and builds the pager from it.
 * Each group's key becomes a tab title, and its values go to a RepresentativesFragment as a
 * parcelable list. The activity also recolors the custom tab views as tabs change, and runs an
 * exit transition when left by back or the up arrow.
 */
package com.norvirex.norvirex.tournament

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.util.AppUtils
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.util.AppConstants
import app.adapter.RepresentativesFragment
import app.adapter.TabPagerAdapter
import com.orhanobut.logger.Logger
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.RepresentativeModel
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.activity_representatives.*
import org.json.JSONException

/**
 * Class for binding representatives
 *
 */
class RepresentativesActivity : BaseActivity(), TabLayout.OnTabSelectedListener {
    private lateinit var gson: Gson
    /**
     * This field and representativeModel are assigned only when a response parses, so reading
     * either one earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var commonPagerAdapter: TabPagerAdapter
    private lateinit var representativeModel: RepresentativeModel
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_representatives)
        setSupportActionBar(toolbar)
        supportActionBar!!.elevation = 0f
        val actionBar = supportActionBar
        actionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_representatives)
        loadRepresentatives(AppConstants.ASSOCIATION_ID.toString())
    }


    private fun loadRepresentatives(ass: String?) {
        // The device id and the app's accessToken2 are sent along with the association id on every
        // call.
        val serviceCall = NorviRex.api.getAssociationOfficials(AppUtils.getDeviceId(this),
                NorviRex.getApp().accessToken2, ass)
        // The first argument is a tag. The callback receives either an error or a response.
        ApiClient.makeApiCall("getAllRepresentatives", serviceCall, object : ApiCallback {
            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                // Any error replaces the tabs with the empty view, puts the message into tvTitle
                // and repeats it as a long toast. The early return keeps the binding below from
                // running.
                if (error != null) {
                    Logger.d("getAllRepresentatives err " + error)
                    viewEmpty.visibility = View.VISIBLE
                    tabLayout.visibility = View.GONE
                    ivImage.visibility = View.GONE
                    tvTitle.text = error.message
                    tvDetail.visibility = View.GONE
                    AppUtils.showToast(this@RepresentativesActivity, error.message, Toast.LENGTH_LONG, false)
                    return
                }
                try {
                    gson = Gson()
                    // A null data field gives null here, so the null check below skips the
                    // binding.
                    val json = baseResponse?.getData() as? JsonObject
                    if (json != null) {
                        Logger.d("getAllRepresentatives " + json)
                        representativeModel = gson.fromJson(json.toString(), RepresentativeModel::class.java)
                        // officialsData and each entry's key must be non-null, or the !! throw.
                        // With three groups, the adapter is sized 3 and three fragments are added
                        // in list order.
                        commonPagerAdapter = TabPagerAdapter(supportFragmentManager, representativeModel.officialsData?.size!!)
                        for (i in 0 until (representativeModel.officialsData?.size!!)) {
                            val bundle = Bundle()
                            // Each fragment reads its group's officials from the
                            // "representativesData" argument.
                            bundle.putParcelableArrayList("representativesData", representativeModel.officialsData!![i].values)
                            commonPagerAdapter.addFragmentWithArguments(RepresentativesFragment(), bundle, representativeModel.officialsData?.get(i)?.key!!)
                        }
                        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER)
                        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE)
                        tabLayout.addOnTabSelectedListener(this@RepresentativesActivity)
                        // setupWithViewPager is called before the adapter is set. TabLayout
                        // refills its tabs when setAdapter runs, so by the loop below the tab
                        // count matches the page count.
                        tabLayout.setupWithViewPager(pager)
                        // An offscreen limit equal to the page count keeps every group's fragment
                        // alive while the user pages.
                        pager!!.setOffscreenPageLimit(commonPagerAdapter.count)
                        pager!!.setAdapter(commonPagerAdapter)
                        pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))

                        // Custom tab views are applied only after the adapter is set, because the
                        // tabs exist only from then on. The tab listeners skip any tab whose
                        // custom view is still null.
                        for (i in 0 until tabLayout.tabCount) {
                            tabLayout.getTabAt(i)?.setCustomView(commonPagerAdapter.createTextTabView(i, this@RepresentativesActivity))
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
        })
    }

    public override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The up arrow goes through onBackPressed so that it also gets the exit transition; the
        // result of the super call is still returned.
        if (item != null && item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        AppUtils.applyExitTransition(this)
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        val tabItem = tab?.customView
        if (tabItem != null) {
            // A selected tab gets the green background with white text, and onTabUnselected
            // restores the gray background with black text.
            tabItem.setBackgroundResource(R.drawable.round_corner_green_fill)
            (tabItem.findViewById(R.id.tvTabText) as com.norvirex.android.view.TextView).setTextColor(ContextCompat.getColor(this, R.color.white))
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        val tabItem = tab?.customView
        if (tabItem != null) {
            tabItem.setBackgroundResource(R.drawable.round_corner_gray_fill)
            (tabItem.findViewById(R.id.tvTabText) as com.norvirex.android.view.TextView).setTextColor(ContextCompat.getColor(this, R.color.black_text))
        }
    }
}
