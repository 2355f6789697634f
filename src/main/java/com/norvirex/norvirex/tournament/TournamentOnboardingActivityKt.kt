/*
 * Runs a role-choice onboarding screen. onCreate loads role definitions from the API, maps the
 * "choose_your_role" array onto ChooseYourRole objects and shows them in a two-column grid.
 * Tapping a tile swaps the grid for a card with that role's texts, sends the role to the server
 * and wires two buttons. Both buttons branch on whether the chosen role is "player", so
 * selectedRole must be set before setButtonListeners runs.
 */
package com.norvirex.norvirex.tournament

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.View

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.GlobalSearchActivityV1
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.ChooseYourRole
import com.norvirex.norvirex.newsfeed.NewsFeedActivity
import com.google.gson.Gson
import com.google.gson.JsonObject

import androidx.appcompat.app.AppCompatActivity

import app.util.CricUtils
import app.util.showBottomSuccessBar
import app.api.service.ApiCallback
import app.api.service.ApiClient

import com.orhanobut.logger.Logger

class TournamentOnboardingActivityKt : AppCompatActivity() {

    /**
     * Null until the role list loads successfully; the tile click handler reads its data list.
     */
    private var adapter: TournamentOnboardingAdapterKt? = null
    var selectedRole: ChooseYourRole? = null
    /**
     * Appended to on each successful load and never cleared, and the grid adapter is built on this
     * list.
     */
    var roles = ArrayList<ChooseYourRole>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tournament_onboarding)

        loadRoles()

    }

    /**
     * Posts {"role": role} with the device id and access token. On success the response is only
     * logged, and on failure the error message is shown in a bottom bar, so the card already on
     * screen does not depend on this call.
     */
    private fun saveRole(role: String?){
        var reqJsonObject = JsonObject()
        reqJsonObject.addProperty("role", role)
        val progressDialog = CricUtils.showProgress(this, true)
        val call = NorviRex.api.saveRoleDetails(CricUtils.getDeviceId(this), NorviRex.getApp().accessToken2, reqJsonObject)
        ApiClient.enqueue("choose-your-role-details", call, object : ApiCallback {

            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                CricUtils.dismissProgress(progressDialog)


                if (error != null) {
                    Logger.d("err $error")
                    showBottomSuccessBar(this@TournamentOnboardingActivityKt, error.message)
                } else {
                    // A null baseResponse makes the !! throw, and this catch swallows the
                    // exception after printing its stack trace.
                    try {
                        Logger.d("Save Role Json:" + baseResponse!!.jsonObject)




                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            }

        })

    }

    private fun loadRoles() {

        // The dialog covers the screen while the roles load and is dismissed at the top of the
        // callback, on both the error and the success path.
        val progressDialog = CricUtils.showProgress(this, true)
        val call = NorviRex.api.getRoleDetails(CricUtils.getDeviceId(this), NorviRex.getApp().accessToken2)
        ApiClient.enqueue("choose-your-role-details", call, object : ApiCallback {

            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                CricUtils.dismissProgress(progressDialog)


                if (error != null) {
                    Logger.d("err $error")
                    showBottomSuccessBar(this@TournamentOnboardingActivityKt, error.message)
                } else {
                    try {
                        // baseResponse!! and the JSON lookups below all throw inside this try, so
                        // a missing body or a missing "choose_your_role" key leaves the grid
                        // unbuilt, with only a printed stack trace.
                        val resp = baseResponse!!.jsonObject
                        Logger.d("Choose Role Json:" + resp)


                        val tvHeader = findViewById<com.norvirex.android.view.TextView>(R.id.tvHeader)
                        tvHeader.text = Html.fromHtml(getString(R.string.choose_your_role))


                        val chooseRole = resp.getJSONArray("choose_your_role")

                        val gson = Gson()
                        for (i in 0 until chooseRole.length()) {
                            selectedRole = ChooseYourRole()
                            val chooseYourRole = gson.fromJson(chooseRole.optJSONObject(i).toString(), ChooseYourRole::class.java)

                            roles.add(chooseYourRole)
                        }

                        val rvRoleData = findViewById<RecyclerView>(R.id.rvRoleData)
                        // Two columns, so for example five roles fill three rows, with a single
                        // tile in the last row.
                        rvRoleData.layoutManager = GridLayoutManager(this@TournamentOnboardingActivityKt, 2)

                        adapter = TournamentOnboardingAdapterKt(R.layout.raw_tournament_onboarding, roles, this@TournamentOnboardingActivityKt)
                        rvRoleData.adapter = adapter

                        // Registered after the adapter is set, so any click arrives only once the
                        // adapter holds the parsed roles.
                        rvRoleData.addOnItemTouchListener(object : OnItemClickListener() {
                            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                                if (adapter != null) {
                                    // Guards against an empty list and against position -1, the
                                    // value RecyclerView uses for no position.
                                    if (adapter.data.size > 0 && position >= 0) {
                                        // Reads data from the activity's adapter field, which is
                                        // assigned before this listener is added, so data!! does
                                        // not throw.
                                        val data = this@TournamentOnboardingActivityKt.adapter?.data
                                        selectedRole = data!![position]

                                        Logger.d("Data is:" + selectedRole)
                                        val selectedRoleObj = selectedRole
                                        val tvHeader = findViewById<com.norvirex.android.view.TextView>(R.id.tvHeader)
                                        tvHeader.text = selectedRoleObj?.title


                                        val rvRoleData = findViewById<RecyclerView>(R.id.rvRoleData)
                                        rvRoleData.visibility = View.GONE

                                        val cardChooseYourRole = findViewById<CardView>(R.id.cardChooseRole)
                                        cardChooseYourRole.visibility = View.VISIBLE

                                        val tvRole = findViewById<com.norvirex.android.view.TextView>(R.id.tvRole)
                                        tvRole.text = selectedRoleObj?.roleText


                                        val btnOk = findViewById<com.norvirex.android.view.Button>(R.id.btnOk)
                                        btnOk.visibility = View.VISIBLE
                                        val btnCheck = findViewById<com.norvirex.android.view.Button>(R.id.btnCheck)
                                        btnCheck.visibility = View.VISIBLE

                                        btnOk.text = selectedRoleObj?.primaryButtonText
                                        btnCheck.text = selectedRoleObj?.secondaryButtonText

                                        // The role is saved as soon as a tile is tapped, before
                                        // either button is pressed.
                                        saveRole(selectedRole?.role)

                                        // Called after selectedRole is assigned; the listeners
                                        // read selectedRole when they are clicked, not when they
                                        // are set.
                                        setButtonListeners()
                                    }
                                }
                            }
                        })
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }


        })
    }

    /**
     * setOnClickListener replaces any earlier listener on each button, so calling this again does
     * not stack handlers.
     */
    private fun setButtonListeners() {

        val btnOk = findViewById<com.norvirex.android.view.Button>(R.id.btnOk)
        btnOk.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // String?.equals returns false for a null role, so a missing role takes the
                // non-player branch.
                if(selectedRole?.role.equals("player")){
                    // Players go to the news feed with a my-matches data URI, and this activity
                    // stays open.
                    Intent(this@TournamentOnboardingActivityKt, NewsFeedActivity::class.java).apply {
                        data = Uri.parse("https://home-screen.in/my-cricket/my-matches")
                        startActivity(this)
                    }
                }else {
                    // Other roles go to tournament registration with a transition, and this screen
                    // is finished so Back does not return to it.
                    val intent = Intent(this@TournamentOnboardingActivityKt, TournamentRegistrationActivity::class.java)
                    startActivity(intent)
                    CricUtils.applyTransition(this@TournamentOnboardingActivityKt, true)
                    finish()
                }
            }
        })
        val btnCheck = findViewById<com.norvirex.android.view.Button>(R.id.btnCheck)
        btnCheck.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Players go to global search with extra_search_type "Feed" and this screen
                // closes; other roles open the news feed on an all-tournaments data URI without
                // finishing.
                if(selectedRole?.role.equals("player")){
                    val intent = Intent(this@TournamentOnboardingActivityKt, GlobalSearchActivityV1::class.java)
                    intent.putExtra("extra_search_type", "Feed")
                    startActivity(intent)
                    finish()
                }else{
                    Intent(this@TournamentOnboardingActivityKt, NewsFeedActivity::class.java).apply {
                        data = Uri.parse("https://home-screen.in/my-cricket/all-tournaments")
                        startActivity(this)
                    }
                }
            }
        })


    }
}
