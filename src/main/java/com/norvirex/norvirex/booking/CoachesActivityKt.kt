package com.norvirex.norvirex.booking

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.util.AppUtils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.TeamPlayers

/**
 * The coaches of an academy being registered ("extra_academy_id"): the academy's coaches from the backend, a
 * button that adds one (AddCoachActivityKt, with the academy and its city) and Done, which reports success to
 * the registration form.
 */
class CoachesActivityKt : BaseActivity() {
    private val coaches = ArrayList<TeamPlayers>()
    private var academyId = 0
    private var cityId = 0
    private var isActive = 0
    private lateinit var coachAdapter: CoachHorozontalAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        academyId = intent.getIntExtra("extra_academy_id", 0)
        cityId = intent.getIntExtra("city_id", 0)
        isActive = intent.getIntExtra("extra_is_active", 0)
        val content = LinearLayout(this)
        content.orientation = LinearLayout.VERTICAL
        val btnAddCoach = Button(this)
        btnAddCoach.setText(R.string.add_coach)
        val btnDone = Button(this)
        btnDone.setText(android.R.string.ok)
        val rvCoaches = RecyclerView(this)
        rvCoaches.layoutManager = LinearLayoutManager(this)
        coachAdapter = CoachHorozontalAdapter(this, R.layout.raw_horizontal_coach, coaches, false)
        rvCoaches.adapter = coachAdapter
        content.addView(btnAddCoach)
        content.addView(rvCoaches, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        content.addView(btnDone)
        setContentView(content)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setTitle(R.string.coaches)
        btnAddCoach.setOnClickListener {
            val addCoach = Intent(this, AddCoachActivityKt::class.java)
            addCoach.putExtra("extra_academy_id", academyId)
            addCoach.putExtra("city_id", cityId)
            startActivityForResult(addCoach, REQUEST_ADD_COACH)
        }
        btnDone.setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }
        loadCoaches()
    }

    private fun loadCoaches() {
        ApiClient.enqueue("getCoachingCenterDetail", NorviRex.api.getCoachingCenterDetail(AppUtils.getDeviceId(this),
            NorviRex.getApp().accessToken2, academyId, 0.0, 0.0, isActive), object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (isFinishing || err != null) return
                val array = response?.jsonObject?.optJSONArray("coaches") ?: return
                coaches.clear()
                for (i in 0 until array.length()) {
                    val coach = array.getJSONObject(i)
                    val teamPlayer = TeamPlayers()
                    teamPlayer.setName(coach.optString("contact_person_name"))
                    teamPlayer.setProfilePhoto(coach.optString("profile_photo"))
                    teamPlayer.setPlayerSkills(coach.optString("coach_profile"))
                    coaches.add(teamPlayer)
                }
                coachAdapter.notifyDataSetChanged()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_ADD_COACH && resultCode == Activity.RESULT_OK) {
            loadCoaches()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        private const val REQUEST_ADD_COACH = 1
    }
}
