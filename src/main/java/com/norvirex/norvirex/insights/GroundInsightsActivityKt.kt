/*
 * Shows the tournament insights fragment for one ground, whose id and name come from the launching
 * intent. When offline at start, a retry layout is set up and the fragment appears only after
 * retry is tapped; otherwise it appears at once. showInsights replaces the container, hands over
 * the ground data 800ms later and logs a visit event tagged with the source. updateSampleNote
 * shows or hides a bottom note based on the "isSample" extra. Back and the toolbar's up button
 * both set RESULT_OK before finishing.
 */
package com.norvirex.norvirex.insights

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.util.CricUtils
import app.search.Analytics
import app.insights.compare.TournamentInsightsFragment
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R

class GroundInsightsActivityKt : BaseActivity() {

    /**
     * Kept as a field so the delayed runnable in showInsights can reach the fragment it created.
     */
    var insightsFragment: TournamentInsightsFragment?=null
    var groundId=0
    var groundName: String? = ""
    private var proFromTag: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ground_insights)
        setSupportActionBar(findViewById(R.id.toolbar))
        // Stays 0 when the extra is missing.
        groundId=intent.getIntExtra("extra_ground_id",0)
        if (intent.hasExtra("extra_ground_name")){
            groundName=intent.getStringExtra("extra_ground_name")
            // The title changes only when the name extra is present.
            title=groundName
        }
        supportActionBar!!.apply {
            elevation=0f
            setDisplayHomeAsUpEnabled(true)
        }
         if (!CricUtils.isNetworkAvailable(this)) {
             // On retry, the same two steps run as in the online branch below.
             setupRetryLayoutWithListener(R.id.layoutNoInternet, R.id.rtlMainContainer, object : View.OnClickListener {
                 override fun onClick(v: View?) {
                     showInsights()
                     updateSampleNote()
                 }
             })
         }else{
             findViewById<View>(R.id.layoutNoInternet).visibility = View.GONE
              showInsights()
              updateSampleNote()
         }
    }

    private fun updateSampleNote() {
        if (intent.hasExtra("isSample") && intent.extras!!.getBoolean("isSample", false)) {
            intent.extras!!.getBoolean("isSample", false)
            invalidateOptionsMenu()
            val lnrSampleNote = findViewById<LinearLayout>(R.id.lnrSampleNote)
            lnrSampleNote.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvBecomePro).text = getString(R.string.ground_sample_note)
            // Reserves 36dp at the bottom of the main container only while the note is visible;
            // the else branch resets it to 0.
            findViewById<RelativeLayout>(R.id.rtlMainContainer).setPadding(0,0,0,CricUtils.dpToPx(this,36))
        } else {
            val lnrSampleNote = findViewById<LinearLayout>(R.id.lnrSampleNote)
            lnrSampleNote.visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rtlMainContainer).setPadding(0,0,0,0)
        }
    }

    private fun showInsights(){
        findViewById<View>(R.id.layoutNoInternet).visibility = View.GONE
        insightsFragment= TournamentInsightsFragment()
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, insightsFragment!!)
            .addToBackStack(null)
            .commit()

        val handler  = Handler()
        // A fragment transaction commit runs asynchronously, so the ground data is passed after a
        // fixed 800ms delay rather than straight away. The first and third arguments are -1 and
        // "".
        handler.postDelayed(object : Runnable {
            override fun run() {
                insightsFragment?.setGroundData(-1,groundId,"",groundName)
            }
        }, 800)

        if (intent.hasExtra("pro_from_tag"))
            proFromTag=intent.extras!!.getString("pro_from_tag")
        try {
            // proFromTag stays "" when the extra is absent; any failure while logging is printed
            // and ignored.
            Analytics.getInstance(this).logEvent("pro_tournament_insights_visit", "source", proFromTag)
        }catch (e:Exception){
            e.printStackTrace()
        }

    }

    override fun onBackPressed() {
        // super is not called, so the fragment added to the back stack is not popped first, and
        // one press closes the activity.
        setResult(Activity.RESULT_OK)
        CricUtils.finishActivity(this)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            android.R.id.home -> {
                setResult(Activity.RESULT_OK)
                CricUtils.finishActivity(this)
            }
        }

        return super.onOptionsItemSelected(item)
    }
}
