/*
 * Lets an organizer pick which round-robin and knockout rounds a tournament uses, and turn its
 * bonus-point option on or off. onCreate reads the tournament id and the already chosen rounds
 * from the intent. fetchAllRounds then loads every available round, marks those whose roundId
 * matches a chosen round's masterRoundId, and hands each non-empty list to its own
 * AddRoundAdapterKt. Tapping Done gathers both adapters' selections, removes repeated round ids
 * and posts the result; on success the activity returns RESULT_OK with a "hasGroups" flag. The two
 * section headers expand and collapse their lists with ExpandAnimation and CollapseAnimation.
 */
package com.norvirex.norvirex.tournament

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.search.InsightsListener
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.util.AppUtils
import app.util.FeatureUtils
import com.orhanobut.logger.Logger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.request.AddRoundsToTournamentRequestKt
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Round
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.activity_add_rounds.*
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.core.common.text.style.CustomTypefaceSpan

class AddRoundsActivityKt : AppCompatActivity(), View.OnClickListener, InsightsListener {
    /**
     * Filled once from the "roundRobin" and "knockOut" arrays of the getAllRounds response. Each
     * list backs its adapter directly, so isSelected flags set on these rounds show up in the
     * rows.
     */
    val roundRobinRounds = ArrayList<Round>()
    val knockOutRounds = ArrayList<Round>()
    var progressDialog: Dialog? = null
    var roundRobinAdapter: AddRoundAdapterKt? = null
    var knockOutAdapter: AddRoundAdapterKt? = null
    /**
     * Starts as the rounds passed in by the caller. It is later reused to hold the combined
     * selection of both adapters, being cleared and refilled on Done and again when the result is
     * built.
     */
    var selectedRounds = ArrayList<Round>()
    /**
     * Read from the "tournament_id" extra before any request is made; every API call here sends
     * it.
     */
    private var tournamentId: Int = 0
    /**
     * Compared in onActivityResult; a result that carries this code with RESULT_OK closes this
     * screen with RESULT_OK as well.
     */
    private val requestCode = 561

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_rounds)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.add_rounds_title)

        // Views and intent data must be set up first, because fetchAllRounds needs tournamentId
        // and its callback writes into the views and adapters wired here.
        setupViews()

        fetchAllRounds()
    }

    /**
     * Both extras must be present with these types, or the casts throw. Done is shown only when
     * the caller already had rounds; any later row tap also reveals it, and an empty selection is
     * handled in onClick.
     */
    private fun setupViews() {
        //getting intent data
        tournamentId = intent.extras?.get("tournament_id") as Int
        selectedRounds = intent.extras!!.get("extra_tournament_rounds") as ArrayList<Round>

        if (selectedRounds.size > 0) {
            btnDone.visibility = View.VISIBLE
        } else {
            btnDone.visibility = View.GONE
        }

        rvRoundRobin.apply {
            setBackgroundColor(ContextCompat.getColor(this@AddRoundsActivityKt, R.color.background_color_old))
            layoutManager = LinearLayoutManager(this@AddRoundsActivityKt, RecyclerView.VERTICAL, false)
            addOnItemTouchListener(object : OnItemClickListener() {
                override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                    // The adapter is created only once the fetch returns rounds, so there are rows
                    // to tap only after that; toggleSelection receives the row's Round along with
                    // its position.
                    roundRobinAdapter!!.toggleSelection(position, roundRobinAdapter!!.data[position] as Round)
                    btnDone.visibility = View.VISIBLE
                }
            })
        }

        rvKnockOut.apply {
            setBackgroundColor(ContextCompat.getColor(this@AddRoundsActivityKt, R.color.background_color_old))
            layoutManager = LinearLayoutManager(this@AddRoundsActivityKt, RecyclerView.VERTICAL, false)
            addOnItemTouchListener(object : OnItemClickListener() {
                override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                    knockOutAdapter!!.toggleSelection(position, knockOutAdapter!!.data[position] as Round)
                    btnDone.visibility = View.VISIBLE
                }
            })
        }
        rvRoundRobin.isNestedScrollingEnabled = false
        rvKnockOut.isNestedScrollingEnabled = false

        btnDone.setOnClickListener(this)
        tvRoundRobin.setOnClickListener(this)
        tvKnockOut.setOnClickListener(this)
    }

    /**
     * A blocking progress dialog stays up until the response arrives. On error the message is
     * shown and the method stops, so both lists stay empty.
     */
    private fun fetchAllRounds() {
        val request = NorviRex.api.getAllRounds(AppUtils.getAccessToken(this), NorviRex.getApp().accessToken2, tournamentId)
        progressDialog = AppUtils.showProgressDialog(this, true)
        ApiClient.enqueue("getAllRounds", request, object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                if (error != null) {
                    Logger.d("err $error")
                    FeatureUtils.showBottomSuccessBar(
                            this@AddRoundsActivityKt, error.message)
                    AppUtils.dismissProgressDialog(progressDialog)
                    return
                }
                val apiResonse = response!!.getJsonObject()
                Logger.d("getAllRounds $apiResonse")
                try {
                    // A JSONException from a malformed entry is caught below, and the marking and
                    // adapter steps still run with whatever rounds were parsed before it.
                    val roundRobin: JSONArray = apiResonse.optJSONArray("roundRobin")
                    val knockOut: JSONArray = apiResonse.optJSONArray("knockOut")
                    // For an empty array the range is 0..-1, which maps to nothing; for length 3
                    // it is 0..2 and adds three rounds.
                    roundRobinRounds += (0..roundRobin.length() - 1).map {
                        Round(roundRobin.getJSONObject(it))
                    }
                    knockOutRounds += (0..knockOut.length() - 1).map {
                        Round(knockOut.getJSONObject(it))
                    }
                    // Missing keys give empty strings from optString. A missing
                    // is_bonus_point_enable gives 0, so the switch starts unchecked.
                    tvBonusHeader.text = apiResonse.optString("header")
                    tvBonusTitle.text = apiResonse.optString("title")
                    tvBonusDetail.text = apiResonse.optString("detail")

                    switchBonusPoint.text = apiResonse.optString("switch_text")
                    switchBonusPoint.isChecked = apiResonse.optInt("is_bonus_point_enable") == 1

                } catch ( e: JSONException) {
                    e.printStackTrace()
                }

                //Marking selected rounds
                val selectedRoundRobinRounds = ArrayList<Round>()
                val selectedknockOutRounds = ArrayList<Round>()
                // Passed-in rounds carry the master round id, which is matched here against
                // roundId. Example: a passed-in round with masterRoundId 7 marks the available
                // round whose roundId is 7, and if both lists contain 7, both are marked. The
                // flagged rounds are then copied into per-list selections that seed each adapter.
                if (selectedRounds.size > 0) {
                    for (selectedRound in selectedRounds) {
                        for (i in roundRobinRounds.indices) {
                            if (roundRobinRounds[i].roundId == selectedRound.masterRoundId) {
                                roundRobinRounds[i].isSelected = true
                            }
                        }

                        for (i in knockOutRounds.indices) {
                            if (knockOutRounds[i].roundId == selectedRound.masterRoundId) {
                                knockOutRounds[i].isSelected = true
                            }
                        }
                    }
                    for (i in roundRobinRounds.indices) {
                        if (roundRobinRounds[i].isSelected) {
                            selectedRoundRobinRounds.add(roundRobinRounds[i])
                        }
                    }
                    for (i in knockOutRounds.indices) {
                        if (knockOutRounds[i].isSelected) {
                            selectedknockOutRounds.add(knockOutRounds[i])
                        }
                    }
                }

                // An adapter is created only for a non-empty list, so a section with no rounds
                // keeps a null adapter.
                if (roundRobinRounds.size > 0) {
                    roundRobinAdapter = AddRoundAdapterKt(R.layout.raw_add_rounds, roundRobinRounds, this@AddRoundsActivityKt, false, true)
                    roundRobinAdapter!!.setSelectedRounds(selectedRoundRobinRounds)
                    rvRoundRobin.adapter = roundRobinAdapter
                }

                if (knockOutRounds.size > 0) {
                    knockOutAdapter = AddRoundAdapterKt(R.layout.raw_add_rounds, knockOutRounds, this@AddRoundsActivityKt, false, true)
                    knockOutAdapter!!.setSelectedRounds(selectedknockOutRounds)
                    rvKnockOut.adapter = knockOutAdapter
                }


                AppUtils.dismissProgressDialog(progressDialog)
                // Attached after isChecked is set from the response, so applying the server's
                // state does not itself send an update. Each later change sends 1 when checked and
                // 0 when not.
                switchBonusPoint.setOnCheckedChangeListener { buttonView, isChecked ->
                    updateBonusPointOption(if (isChecked) 1 else 0)

                }
            }
        })
    }

    /**
     * Called through InsightsListener; it stores the chosen option via AppUtils, then shows the
     * same info dialog as the menu's info action.
     */
    override fun onOptionSelected(option: Int?, text: String?) {
        AppUtils.setSelectedOption(this, option!!)
        showInfoDialog()
    }

    private fun showInfoDialog() {
        AppUtils.showCustomDialog(this, getString(R.string.rounds_title), getString(R.string.add_round_info),
                "", true, 4, getString(R.string.btn_ok), "", null, true)
    }
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_bedge_info, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Home goes back through AppUtils, and the info action opens the rounds info dialog; both
     * cases still fall through to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {

        when (item!!.itemId) {

            android.R.id.home -> {
                AppUtils.goBack(this)
            }
            R.id.action_info -> {
                showInfoDialog()
            }

        }
        return super.onOptionsItemSelected(item)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            com.norvirex.bermudaCricket.R.id.btnDone -> {

                // The combined list is rebuilt from both adapters on every press, so rounds
                // deselected since the screen opened are dropped. With nothing selected, a prompt
                // is shown and no request is sent.
                selectedRounds.clear()
                roundRobinAdapter?.let { selectedRounds.addAll(it.getSelectedRounds()) }
                knockOutAdapter?.let { selectedRounds.addAll(it.getSelectedRounds()) }
                if (selectedRounds.size == 0) {
                    FeatureUtils.showBottomSuccessBar(this, getString(R.string.msg_add_rounds))
                } else {

                    submitSelectedRounds(selectedRounds)
                }
            }
            // Visibility decides the direction: GONE means the list is collapsed.
            // CollapseAnimation sets GONE when it finishes, so the next tap expands the list
            // again.
            com.norvirex.bermudaCricket.R.id.tvRoundRobin -> {
                if (rvRoundRobin.visibility == View.GONE) {
                    activateHeader(tvRoundRobin)
                    expandView(rvRoundRobin)
                } else {
                    deactivateHeader(tvRoundRobin)
                    collapseView(rvRoundRobin)
                }
            }
            com.norvirex.bermudaCricket.R.id.tvKnockOut -> {
                if (rvKnockOut.visibility == View.GONE) {
                    activateHeader(tvKnockOut)
                    expandView(rvKnockOut)
                } else {
                    deactivateHeader(tvKnockOut)
                    collapseView(rvKnockOut)
                }
            }
        }
    }

    /**
     * Each round becomes {"round_id": id}. Because JsonArray.contains compares elements by value,
     * a repeated id is added only once. Example: ids 3, 3, 5 give [{"round_id":3},{"round_id":5}].
     */
    private fun submitSelectedRounds(selectedRounds: ArrayList<Round>) {
        val array = JsonArray()
        var roundList = ""
        for (i in selectedRounds.indices) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("round_id", selectedRounds[i].roundId)
            if (!array.contains(jsonObject)) {
                array.add(jsonObject)
                if (i == 0) {
                    roundList = "  " + getString(R.string.bullet_dot, selectedRounds[i].roundName)
                } else {
                    roundList += ("\n  " + getString(R.string.bullet_dot, selectedRounds[i].roundName))
                }
            }
        }
        postAddRounds(array)
    }

    /**
     * Sends the id array with the tournament id as a string. On error the message is shown and the
     * screen stays open. On success the result intent is set before going back, so the caller
     * receives RESULT_OK with "hasGroups".
     */
    private fun postAddRounds(roundArray: JsonArray) {
        Logger.i("$roundArray")
        val request = AddRoundsToTournamentRequestKt(roundArray, tournamentId.toString())

        val call = NorviRex.api.addTournamentRound(AppUtils.getAccessToken(this), NorviRex.getApp().accessToken2, request)
        progressDialog = AppUtils.showProgressDialog(this, true)
        ApiClient.enqueue("addTournamentRound", call, object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                if (error != null) {
                    Logger.d("err $error")
                    FeatureUtils.showBottomSuccessBar(
                        this@AddRoundsActivityKt, error.message)
                    AppUtils.dismissProgressDialog(progressDialog)
                    return
                }
                val returnIntent = Intent()
                returnIntent.putExtra("hasGroups", hasSelectedGroup())
                setResult(Activity.RESULT_OK, returnIntent)
                AppUtils.goBack(this@AddRoundsActivityKt)
                AppUtils.dismissProgressDialog(progressDialog)
            }
        })

    }

    /**
     * Rebuilds the combined selection from both adapters and returns true as soon as one selected
     * round has hasGroup equal to 1; an empty selection gives false.
     */
    private fun hasSelectedGroup() : Boolean {
        selectedRounds.clear()
        roundRobinAdapter?.let { selectedRounds.addAll(it.getSelectedRounds()) }
        knockOutAdapter?.let { selectedRounds.addAll(it.getSelectedRounds()) }
        for (i in selectedRounds.indices) {
            if (selectedRounds[i].hasGroup == 1) {
                return true
            }
        }
        return false
    }

    private fun activateHeader(mHeaderView: TextView) {
        mHeaderView.setTextColor(ContextCompat.getColor(this@AddRoundsActivityKt, R.color.white))
        mHeaderView.setBackgroundColor(ContextCompat.getColor(this@AddRoundsActivityKt, R.color.dark_gray))
        mHeaderView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0)
    }

    private fun deactivateHeader(mHeaderView: TextView) {
        mHeaderView.setTextColor(ContextCompat.getColor(this@AddRoundsActivityKt, R.color.dark_gray))
        mHeaderView.setBackgroundColor(ContextCompat.getColor(this@AddRoundsActivityKt, R.color.white))
        mHeaderView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.arrow_down_gray, 0)
    }

    /**
     * Measures the view to find the height it will grow to. The view is made visible only after
     * its height has been set small, so it does not flash at full size before the 200 ms animation
     * starts.
     */
    private fun expandView(rv: View) {
        rv.measure(View.MeasureSpec.makeMeasureSpec((rv.parent as View).width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        val targetHeight = rv.measuredHeight

        // Start from a height of 1 pixel and grow to the measured height
        rv.layoutParams.height = 1
        rv.visibility = View.VISIBLE
        val a = ExpandAnimation(rv, targetHeight)
        a.duration = 200
        rv.startAnimation(a)
    }

    /**
     * Shrinks the view from its last measured height to zero over 200 ms; the view ends as GONE.
     */
    private fun collapseView(rv: View) {
        val initialHeight = rv.measuredHeight
        val a = CollapseAnimation(rv, initialHeight)
        a.duration = 200
        rv.startAnimation(a)
    }

    /**
     * Only a RESULT_OK that carries this screen's own request code closes it, passing RESULT_OK
     * back without data.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == this.requestCode) {
                    setResult(Activity.RESULT_OK)
                    finish()
            }
        }
    }

    /**
     * Reached from the title assignment in onCreate. With an action bar, the text is wrapped in a
     * SpannableString that applies the roboto_slab_regular font resource across its full length,
     * then passed to AppUtils.setActionBarTitle. Without an action bar, the platform title is
     * used.
     */
    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            val s = SpannableString(title)
            s.setSpan(CustomTypefaceSpan("", ResourcesCompat.getFont(applicationContext, R.font.roboto_slab_regular)), 0, s.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            AppUtils.setActionBarTitle(s.toString(), supportActionBar, this)
            supportActionBar!!.title = s
        } else {
            super.setTitle(title)
        }
    }


    /**
     * Uses a local progress dialog and dismisses it first in the callback, so it closes on both
     * error and success. On success the "message" field of the response data is shown.
     */
    private fun updateBonusPointOption(enable : Int) {
        val progressDialog = AppUtils.showProgressDialog(this, true)
        ApiClient.enqueue("enable_bonus_point_option",
            NorviRex.api.enableDisableTournamentBonusPoint(AppUtils.getAccessToken(this), NorviRex.getApp().accessToken2,
                tournamentId, enable),
            object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                    AppUtils.dismissProgressDialog(progressDialog)
                    if (error != null) {
                        Logger.d("err $error")
                        FeatureUtils.showBottomSuccessBar(
                            this@AddRoundsActivityKt, error.message)
                        return
                    }

                    try {
                        // response.data is turned into a string and parsed again as JSON; a parse
                        // failure is caught and only logged.
                        val apiResonse = JSONObject(response!!.data.toString())
                        Logger.d("enable_bonus_point_option $apiResonse")
                        FeatureUtils.showBottomErrorBarWithTitle(this@AddRoundsActivityKt, "", apiResonse.optString("message")!!)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }
}
