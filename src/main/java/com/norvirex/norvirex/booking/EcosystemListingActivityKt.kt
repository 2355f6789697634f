/*
 * Hosts the ecosystem listing screen, in which a BookingFragmentHome does the listing and this
 * activity supplies the toolbar, the search and filter actions, and the listing type. The type
 * comes either from the path segments of an https app link or from the "ecosystemType" extra, and
 * it is given to the fragment shortly after the fragment is attached. Without a network, a retry
 * layout is shown and the fragment loads only when the user retries. The filter action opens the
 * fragment's filter, its badge shows the fragment's item count, and the search action opens global
 * search scoped to the fragment's current key.
 */
package com.norvirex.norvirex.booking

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.GlobalSearchActivityV1
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import app.search.Analytics
import app.util.AppUtils
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_ground_insights.*

/**
 * Lists ecosystem entries, holds the instance of [BookingFragmentHome]
 */
class EcosystemListingActivityKt : BaseActivity() {

    // Set by loadHomeFragment; stays null until the first load, and the menu handlers check it
    // before use.
    var homeFragment: BookingFragmentHome? = null
    private var filterActionView: View? = null
    // Badge inside the filter action view; null until the options menu is created.
    var countView: TextView? = null
    // Type passed to the fragment; it stays empty if neither a matching link nor the extra
    // supplies one.
    var ecosystemType: String? = ""

    override fun onBackPressed() {
        // Reports success to any caller that started this screen for a result.
        setResult(Activity.RESULT_OK)
        AppUtils.finishWithAnimation(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ground_insights)
        setSupportActionBar(toolbar)
        title = getString(R.string.eco_system)

        // App links take priority over the extra, and the extra is not read when the data starts
        // with "https".
        if(intent.data != null && intent.data.toString().startsWith("https")){
                val appLinkIntent: Intent = getIntent()
                val appLinkData = appLinkIntent.data
                Logger.d("URI $appLinkData")
                if(appLinkData != null) {

                    // The first matching keyword wins, checked in this order; for example a path
                    // of /grounds/123 gives "GROUND".
                    val path = appLinkData.pathSegments
                    if (path != null && path.size > 0) {
                        /*academies, scorers,grounds,umpires,live-stream-provider,shops,commentators,organisers, other-service-provider*/

                        if(path.contains("academies")) {
                            ecosystemType = "ACADEMY"
                        }else if(path.contains("grounds")) {
                            ecosystemType = "GROUND"
                        }else if(path.contains("shops")) {
                            ecosystemType = "SHOP"
                        }else if(path.contains("organisers")) {
                            ecosystemType = "ORGANISER"
                        }else if(path.contains("scorers")) {
                            ecosystemType = "SCORER"
                        }else if(path.contains("umpires")) {
                            ecosystemType = "UMPIRE"
                        }else if(path.contains("commentators")) {
                            ecosystemType = "COMMENTATOR"
                        }else if(path.contains("live-stream-provider")) {
                            ecosystemType = "LIVE_STREAM_PROVIDER"
                        }else if(path.contains("other-service-provider") && path.size > 2) {
                            ecosystemType = path[2]
                        }
                    }
                }
        }else if(intent.hasExtra("ecosystemType")){
            ecosystemType = intent.getStringExtra("ecosystemType")
        }
        supportActionBar?.elevation = 0F
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        if (!AppUtils.isNetworkAvailable(this))
            // The retry callback calls loadHomeFragment, which also hides the no-internet layout.
            setupRetryLayoutWithListener(com.norvirex.norvirex.R.id.layoutNoInternet,com.norvirex.norvirex.R.id.rtlMainContainer,{v: View? -> loadHomeFragment()})
        else{
            layoutNoInternet.visibility = View.GONE
            loadHomeFragment()
        }
    }

    private fun loadHomeFragment() {
        layoutNoInternet.visibility = View.GONE
        // Each call creates a new fragment, replacing any earlier one in the container.
        homeFragment = BookingFragmentHome()
        val fragmentManager: FragmentManager
        // Attach home screen fragment to its container and mark it as first fragment for back button handling.
        fragmentManager = supportFragmentManager
        val left_to_right: FragmentTransaction
        left_to_right = fragmentManager.beginTransaction()
        left_to_right.replace(R.id.container, homeFragment!!)
        left_to_right.addToBackStack(null)
        left_to_right.commit()

        // commit() runs the transaction asynchronously, so the type is handed over after a delay,
        // once the fragment has had time to attach.
        Handler().postDelayed({
            homeFragment?.setTypeAndReload(ecosystemType)
        }, 100)
    }

    private fun refreshCount() {
        // Before the fragment exists there is no count to show.
        if (homeFragment == null) {
            return
        }
        showCount(homeFragment!!.itemCount)
    }

    private fun showCount(count: Int) {
        if (countView != null) {
            runOnUiThread {
                // A count of 0 hides the badge, not showing "0"; the update runs on the UI thread
                // because callers may be on other threads.
                if (count == 0) {
                    countView?.visibility = View.GONE
                } else {
                    countView?.visibility = View.VISIBLE
                    countView?.text = count.toString()
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_search, menu)

        val menuItem = menu.findItem(R.id.action_filter)
        filterActionView = menuItem.actionView
        val itemFilter: MenuItem = menu.findItem(R.id.action_filter)
        val itemInfo = menu.findItem(R.id.action_info)
        itemInfo.isVisible = false
        itemFilter.isVisible = true
        // The badge must be found in the action view before refreshCount, otherwise showCount does
        // nothing.
        countView = filterActionView?.findViewById<View>(R.id.txtCount) as TextView

        filterActionView?.setOnClickListener { v: View? ->
            if (homeFragment == null || !homeFragment!!.isAdded) {
                return@setOnClickListener
            }
            homeFragment?.openFilter()
        }

        // Shows the current count at once, because the fragment may already hold items when the
        // menu is built.
        refreshCount()

        return true
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }

        R.id.action_search -> {
            val intent = Intent(this,GlobalSearchActivityV1::class.java)

            intent.putExtra("extra_search_type","ecosystem")
            // The tab key is sent only when the fragment is attached; otherwise global search gets
            // only the type.
            if(homeFragment != null && homeFragment!!.isAdded) {
                intent.putExtra("extra_selected_tab_name",homeFragment?.getEcoSystemKey())
            }
            startActivity(intent)
            AppUtils.applyTransition(this,true)
            // An analytics failure is logged and swallowed so it cannot stop the navigation that
            // has already started.
            try {
                Analytics.getInstance(this).trackEvent("global_search_visit","type","Ecosystem")
            }catch (e:Exception){ e.printStackTrace()}

        }


        }
        // Every item, handled or not, also goes to the superclass.
        return super.onOptionsItemSelected(menuItem)
    }

    // Only replaces the stored reference; it does not attach the filter click listener or look up
    // the count badge again.
    fun setFilterView(filterActionView: View?) {
        this@EcosystemListingActivityKt.filterActionView = filterActionView
    }

}
