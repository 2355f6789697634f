/*
 * Shows a steps popup that lists InsightVideos items passed in through the launching intent, under
 * localized title, description and button text. initViews reads that list and the tournament
 * context extras, then binds the list to a vertical RecyclerView through
 * TournamentStepsPopupAdapterKt. The start button forwards the tournament id, selected tab name
 * and menu flag to TournamentMatchesActivity and closes the popup.
 */
package com.norvirex.norvirex.tournament

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.search.Analytics
import app.util.CricUtils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.InsightVideos
import kotlinx.android.synthetic.main.activity_tournament_steps_popup.*

class TournamentStepsPopupActivityKt : Activity() {

    private var adapter: TournamentStepsPopupAdapterKt? = null

    private var popupData: ArrayList<InsightVideos>? = ArrayList()
    private var tournamentId: Int? = 0
    private var selectedTabName: String? = null
    var showMenu: Boolean? = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.init(this)
        setContentView(R.layout.activity_tournament_steps_popup)
        nestedScrollView.isSmoothScrollingEnabled = true
        initViews()
    }

    fun initViews() {

        try {
            // Any exception from loading the animation is swallowed, so the rest of initViews
            // still runs.
            CricUtils.setLottieAnimation(this, lottieView, "https://media.scoreapp.example/android_resources/submit_successful.json")
        } catch (ex: Exception) {
        }

        // This replaces the initial empty list; when the extra is absent the result is null, and
        // the adapter is built with null data.
        popupData = intent.getParcelableArrayListExtra("step_popup_data")

        val popupTitle = intent.getStringExtra("step_popup_title")
        val popupDescription = intent.getStringExtra("step_popup_desc")
        val popupButtonText = intent.getStringExtra("step_popup_btn_text")

        tvTitle1.text = CricUtils.getLocalizedString(this, R.string.label_tournament_popup_title)
        tvTitle2.text = CricUtils.getLocalizedString(this, R.string.label_tournament_popup_desc)
        btnStart.text = CricUtils.getLocalizedString(this, R.string.btn_ok_lets_go)

        rvPopupData.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        adapter = TournamentStepsPopupAdapterKt(R.layout.raw_steps_popup, popupData, this)
        rvPopupData.adapter = adapter
        // getIntExtra returns 0 when the extra is missing, so tournamentId is never null and the
        // non-null assertion in the click handler cannot throw.
        tournamentId = intent.getIntExtra("tournamentId", 0)
        // The tab name and menu flag keep their defaults, null and false, unless the extras exist;
        // both are forwarded unchanged.
        if (intent.hasExtra("extra_selected_tab_name")) {
            selectedTabName = intent.getStringExtra("extra_selected_tab_name")
        }
        if (intent.hasExtra("extra_show_menu")) {
            showMenu = intent.getBooleanExtra("extra_show_menu", false)
        }
        btnStart.setOnClickListener {
            val intent = Intent(this, TournamentMatchesActivity::class.java).apply {
                putExtra("tournamentId", tournamentId!!)
                putExtra("extra_selected_tab_name", selectedTabName)
                putExtra("extra_show_menu", showMenu)
            }
            startActivity(intent)
            // Finishing removes the popup from the back stack, so pressing back on the matches
            // screen does not return here.
            finish()
            CricUtils.applyActivityTransition(this@TournamentStepsPopupActivityKt, true)
        }
    }

    // Closes the popup without opening the matches screen; the transition helper gets false here,
    // while the start button passes true.
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        CricUtils.applyActivityTransition(this, false)
    }
}
