/*
 * Lets the user split one innings' overs into up to three power plays, each shown as an
 * eight-column grid of over cells. Three parallel lists of PowerPlayOver hold one cell per over,
 * and the same index in each list describes the same over. The lists are built either from the
 * server, when a match id above zero is passed, or from a JSON string in the intent; only then are
 * the adapters created and attached. Taps toggle isPowerPlay in one grid and set isDisable at the
 * same index in the other two, so an over belongs to at most one power play, while extra checks
 * keep each selection contiguous and placed after the previous power play. Done checks the order
 * and then posts the selection to the server or returns it as JSON in the result intent.
 */
package com.norvirex.norvirex.matches

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.PowerPlayOver
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.activity_power_play_selection.*
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import common.app.ui.bar.BottomBar.MessagePosition
import app.util.CricUtils
import app.search.Analytics
import app.api.service.ApiCallback
import app.api.service.ApiClient
import com.orhanobut.logger.Logger

class PowerPlaySelectionActivity : BaseActivity() {

    /**
     * The adapters stay null until initAdapters runs, and every click handler and the Done path
     * dereference them with !!, so these paths depend on loading having finished.
     */
    private var powerPlay1Adapter: PowerPlayOversAdapter? = null
    private var powerPlay2Adapter: PowerPlayOversAdapter? = null
    private var powerPlay3Adapter: PowerPlayOversAdapter? = null
    /**
     * A value above zero selects server loading and server submission; zero selects the intent
     * JSON path in both readIntentExtras and submitPowerPlay.
     */
    private var matchId: Int = 0
    private var currentInning: Int = 1
    /**
     * Number of cells built per grid; zero yields three empty grids.
     */
    private var matchOvers: Int = 0
    /**
     * Position i in each of the three lists holds over i + 1, and the cross-grid disabling relies
     * on this shared indexing.
     */
    val overList1: ArrayList<PowerPlayOver> = arrayListOf()
    val overList2: ArrayList<PowerPlayOver> = arrayListOf()
    val overList3: ArrayList<PowerPlayOver> = arrayListOf()
    /**
     * Expected to be JSON with a power_play_data array whose first three objects carry an overs
     * array for power plays 1, 2 and 3; submitPowerPlay produces the same shape.
     */
    private var extraPowerPlayData: String? = ""

    /**
     * The layout is set before the listeners so the synthetic view references resolve;
     * readIntentExtras runs last because it starts loading the grids.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.init(this)
        setContentView(R.layout.activity_power_play_selection)
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        this.title = getString(R.string.title_select_power_play)
        setupClickListeners()
        readIntentExtras()
    }

    private fun setupClickListeners() {
        // Submission happens only when validateSelection accepts the order of the power plays.
        btnDone.setOnClickListener {
            if (validateSelection())
                submitPowerPlay()
        }
        recyclePowerPlay1.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                super.onItemLongClick(adapter, view, position)
                Logger.d("on long click ")
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                Logger.d(" simple click")
                // A disabled cell already belongs to another power play, so the tap is ignored
                // without a message.
                if (powerPlay1Adapter!!.data.get(position)?.isDisable == 1)
                    return

                //an unselected over whose neighbours are both unselected
                //cannot be added while other overs are selected
                if (position > 0 && powerPlay1Adapter!!.data.get(position)?.isPowerPlay == 0 && getSelectedCount(powerPlay1Adapter!!.data) > 0
                    && powerPlay1Adapter!!.data.get(position-1)?.isPowerPlay == 0 && (position >= powerPlay1Adapter!!.data.size -1
                    || powerPlay1Adapter!!.data.get(position+1)?.isPowerPlay == 0)) {
                    // Reached when a new over would not touch the current run. Example: overs 1-3
                    // are selected (positions 0-2); tapping position 5 is refused because
                    // positions 4 and 6 are unselected, while tapping position 3 is allowed
                    // because position 2 is selected. At the last position the missing right
                    // neighbour counts as unselected, and position 0 is left to the third check.
                    CricUtils.showMessage(this@PowerPlaySelectionActivity, MessagePosition.BOTTOM,
                        3000, "", getString(R.string.error_select_powerplay_overs), 1, true, "", null, "", null)
                    return
                }

                //an over in the middle of the selected range
                //cannot be unselected
                if (position < powerPlay1Adapter!!.data.size - 1 && powerPlay1Adapter!!.data.get(position)?.isPowerPlay == 1
                    && powerPlay1Adapter!!.data.get(position+1)?.isPowerPlay == 1
                    && position > 0 && powerPlay1Adapter!!.data.get(position-1)?.isPowerPlay == 1) {
                    // Only an end of a run can be removed. Example: overs 1-4 are selected;
                    // tapping position 2 is refused because both neighbours are selected, while
                    // position 3 can be cleared, which leaves overs 1-3 as one run.
                    CricUtils.showMessage(this@PowerPlaySelectionActivity, MessagePosition.BOTTOM,
                        3000, "", getString(R.string.error_unselect_powerplay_overs), 1, true, "", null, "", null)
                    return
                }

                //the first over cannot be toggled while the next over is unselected
                //and other overs are selected
                if (position == 0 && position < powerPlay1Adapter!!.data.size - 1
                    && getSelectedCount(powerPlay1Adapter!!.data) > (if (powerPlay1Adapter!!.data.get(position)?.isPowerPlay == 1) 1 else 0)
                    && powerPlay1Adapter!!.data.get(position+1)?.isPowerPlay == 0) {
                    // The threshold is 1 when position 0 is itself selected, so that cell is not
                    // counted against itself. Example: with only over 1 selected the count is 1,
                    // not above 1, so it can be cleared; with position 0 unselected, overs 3-4
                    // selected and position 1 unselected, the tap is refused because over 1 would
                    // start a second run.
                    CricUtils.showMessage(this@PowerPlaySelectionActivity, MessagePosition.BOTTOM,
                        3000, "", getString(R.string.error_unselect_powerplay_overs), 1, true, "", null, "", null)
                    return
                }
                powerPlay1Adapter!!.data[position]?.isPowerPlay =
                    if (powerPlay1Adapter!!.data[position]?.isPowerPlay == 1) 0 else 1

                // Selecting an over clears and disables it in the other grids; unselecting it
                // enables those cells again.
                if (powerPlay1Adapter!!.data[position]?.isPowerPlay == 1) {
                    //disable other adapter item which should not have this item checked too
                    powerPlay2Adapter!!.data[position]?.isDisable = 1
                    powerPlay2Adapter!!.data[position]?.isPowerPlay = 0

                    powerPlay3Adapter!!.data[position]?.isDisable = 1
                    powerPlay3Adapter!!.data[position]?.isPowerPlay = 0
                }
                else {
                    powerPlay2Adapter!!.data[position]?.isDisable = 0
                    powerPlay3Adapter!!.data[position]?.isDisable = 0
                }
                // The same position changed in all three lists, so each grid redraws that cell.
                powerPlay1Adapter!!.notifyItemChanged(position)
                powerPlay2Adapter!!.notifyItemChanged(position)
                powerPlay3Adapter!!.notifyItemChanged(position)
            }
        })
        recyclePowerPlay2.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                super.onItemLongClick(adapter, view, position)
                Logger.d("on long click ")
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                Logger.d(" simple click")
                if (powerPlay2Adapter!!.data.get(position)?.isDisable == 1)
                    return

                //an unselected over whose neighbours are both unselected
                //cannot be added while other overs are selected
                if (position > 0 && powerPlay2Adapter!!.data.get(position)?.isPowerPlay == 0 && getSelectedCount(powerPlay2Adapter!!.data) > 0
                    && powerPlay2Adapter!!.data.get(position-1)?.isPowerPlay == 0 && (position >= powerPlay2Adapter!!.data.size -1
                    || powerPlay2Adapter!!.data.get(position+1)?.isPowerPlay == 0)) {
                    // Same adjacency check as the first grid; no special rule for position 0
                    // exists in this grid.
                    CricUtils.showMessage(this@PowerPlaySelectionActivity, MessagePosition.BOTTOM,
                        3000, "", getString(R.string.error_select_powerplay_overs), 1, true, "", null, "", null)
                    return
                }

                //an over in the middle of the selected range
                //cannot be unselected
                if (position < powerPlay2Adapter!!.data.size - 1 && powerPlay2Adapter!!.data.get(position)?.isPowerPlay == 1
                    && powerPlay2Adapter!!.data.get(position+1)?.isPowerPlay == 1
                    && position > 0 && powerPlay2Adapter!!.data.get(position-1)?.isPowerPlay == 1) {
                    CricUtils.showMessage(this@PowerPlaySelectionActivity, MessagePosition.BOTTOM,
                        3000, "", getString(R.string.error_unselect_powerplay_overs), 1, true, "", null, "", null)
                    return
                }

                //when we have unchecked all item of power play1 adapter
                //show error to select over for power play 1
                if (getSelectedCount(powerPlay1Adapter!!.data) == 0) {
                    // Power play 2 cannot be edited until power play 1 has at least one over.
                    CricUtils.showMessage(this@PowerPlaySelectionActivity, MessagePosition.BOTTOM,
                        3000, "", getString(R.string.error_select_power_play1), 1, true, "", null, "", null)
                    return
                }
                //overs before the last power play 1 over
                //cannot be used for power play 2
                if (position < findLastPowerPlayIndex(powerPlay1Adapter!!.data))
                    return

                powerPlay2Adapter!!.data[position]?.isPowerPlay =
                    if (powerPlay2Adapter!!.data[position]?.isPowerPlay == 1) 0 else 1

                // Selecting an over here clears and disables it in grids 1 and 3, so an over stays
                // in only one power play.
                if (powerPlay2Adapter!!.data[position]?.isPowerPlay == 1) {
                    //disable other adapter item which should not have this item checked too
                    powerPlay1Adapter!!.data[position]?.isDisable = 1
                    powerPlay1Adapter!!.data[position]?.isPowerPlay = 0

                    powerPlay3Adapter!!.data[position]?.isDisable = 1
                    powerPlay3Adapter!!.data[position]?.isPowerPlay = 0
                    powerPlay1Adapter!!.notifyItemChanged(position)
                    powerPlay3Adapter!!.notifyItemChanged(position)
                }
                else {
                    powerPlay1Adapter!!.data[position]?.isDisable = 0
                    powerPlay3Adapter!!.data[position]?.isDisable = 0
                }
                powerPlay1Adapter!!.notifyItemChanged(position)
                powerPlay3Adapter!!.notifyItemChanged(position)
                powerPlay2Adapter!!.notifyItemChanged(position)
            }
        })
        recyclePowerPlay3.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                super.onItemLongClick(adapter, view, position)
                Logger.d("on long click ")
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                Logger.d(" simple click")
                if (powerPlay3Adapter!!.data.get(position)?.isDisable == 1)
                    return

                // The count is taken once, before any toggle, and only the adjacency check uses
                // it.
                val selectedCount = getSelectedCount(powerPlay3Adapter!!.data)
                //an unselected over whose neighbours are both unselected
                //cannot be added while other overs are selected
                if (position > 0 && powerPlay3Adapter!!.data.get(position)?.isPowerPlay == 0 && selectedCount > 0
                    && powerPlay3Adapter!!.data.get(position-1)?.isPowerPlay == 0 && (position >= powerPlay3Adapter!!.data.size -1
                    || powerPlay3Adapter!!.data.get(position+1)?.isPowerPlay == 0)) {
                    CricUtils.showMessage(this@PowerPlaySelectionActivity, MessagePosition.BOTTOM,
                        3000, "", getString(R.string.error_select_powerplay_overs), 1, true, "", null, "", null)
                    return
                }

                //an over in the middle of the selected range
                //cannot be unselected
                if (position < powerPlay3Adapter!!.data.size - 1 && powerPlay3Adapter!!.data.get(position)?.isPowerPlay == 1
                    && powerPlay3Adapter!!.data.get(position+1)?.isPowerPlay == 1
                    && position > 0 && powerPlay3Adapter!!.data.get(position-1)?.isPowerPlay == 1) {
                    CricUtils.showMessage(this@PowerPlaySelectionActivity, MessagePosition.BOTTOM,
                        3000, "", getString(R.string.error_unselect_powerplay_overs), 1, true, "", null, "", null)
                    return
                }

                //when we have unchecked all item of power play1 adapter
                //return error to select over for power play 1
                if (getSelectedCount(powerPlay1Adapter!!.data) == 0) {
                    // Power play 3 requires both earlier power plays to have overs; these checks
                    // come after the adjacency checks, so an adjacency message can appear first.
                    CricUtils.showMessage(this@PowerPlaySelectionActivity, MessagePosition.BOTTOM, 3000, "", getString(R.string.error_select_power_play1), 1, true, "", null, "", null)
                    return
                }
                //when we have unchecked all item of power play2 adapter
                //return error to select over for power play 2
                if (getSelectedCount(powerPlay2Adapter!!.data) == 0) {
                    CricUtils.showMessage(this@PowerPlaySelectionActivity, MessagePosition.BOTTOM, 3000, "", getString(R.string.error_select_power_play2), 1, true, "", null, "", null)
                    return
                }
                //overs before the last power play 2 over
                //cannot be used for power play 3
                if (position < findLastPowerPlayIndex(powerPlay2Adapter!!.data))
                    // Overs before the last power play 2 over are ignored without a message, so
                    // power play 3 can only start after power play 2 ends.
                    return
                powerPlay3Adapter!!.data[position]?.isPowerPlay =
                    if (powerPlay3Adapter!!.data[position]?.isPowerPlay == 1) 0 else 1

                // Claiming an over for power play 3 clears and disables it in grids 1 and 2;
                // releasing it enables both again.
                if (powerPlay3Adapter!!.data[position]?.isPowerPlay == 1) {
                    //disable other adapter item which should not have this item checked too
                    powerPlay1Adapter!!.data[position]?.isDisable = 1
                    powerPlay1Adapter!!.data[position]?.isPowerPlay = 0

                    powerPlay2Adapter!!.data[position]?.isDisable = 1
                    powerPlay2Adapter!!.data[position]?.isPowerPlay = 0
                }
                else {
                    powerPlay1Adapter!!.data[position]?.isDisable = 0
                    powerPlay2Adapter!!.data[position]?.isDisable = 0
                }
                powerPlay1Adapter!!.notifyItemChanged(position)
                powerPlay2Adapter!!.notifyItemChanged(position)
                powerPlay3Adapter!!.notifyItemChanged(position)
            }
        })
    }

    /**
     * Counts cells whose isPowerPlay equals 1; an empty list gives 0.
     */
    private fun getSelectedCount(data: MutableList<PowerPlayOver>): Int {
        val index = data.filter {
            it.isPowerPlay == 1
        }.count()
        Logger.d("data selected $index")
        return index
    }

    /**
     * Keeps overwriting the index on each selected cell, so the result is the highest selected
     * position. It returns 0 both when nothing is selected and when only position 0 is; the click
     * handlers check the selected count first.
     */
    private fun findLastPowerPlayIndex(data: MutableList<PowerPlayOver>): Int {
        var index = 0
        data.forEachIndexed { i, overData ->
            if (overData.isPowerPlay == 1) {
                index = i
            }
        }

        Logger.d("data index $index")
        return index
    }

    private fun readIntentExtras() {
        // The values after ?: apply only when the intent has no extras at all; with extras
        // present, a missing key reads as 0 from Bundle.getInt.
        matchId = intent.extras?.getInt("match_id") ?: 0
        currentInning = intent.extras?.getInt("current_inning") ?: 1
        matchOvers = intent.extras?.getInt("match_overs") ?: 0
        intent.extras?.getInt("teamId", 0) ?: 0
        extraPowerPlayData = intent?.extras?.getString("extra_power_play_data", "")

        // Each grid shows eight overs per row.
        recyclePowerPlay1.layoutManager = GridLayoutManager(this, 8)
        recyclePowerPlay2.layoutManager = GridLayoutManager(this, 8)
        recyclePowerPlay3.layoutManager = GridLayoutManager(this, 8)
        // With a match id, the grids are built from the server response; otherwise they are built
        // from the JSON passed in the intent.
        if (matchId > 0) {
            //load power play detail
            loadPowerPlayDetail()
        } else {
            overList1.clear()
            // The three arrays start empty, so a power play missing from the JSON leaves every
            // cell in its grid unselected.
            var pp1 = JSONArray()
            var pp2 = JSONArray()
            var pp3 = JSONArray()
            if (!CricUtils.isEmptyString(extraPowerPlayData)) {
                val mainArray = JSONObject(extraPowerPlayData).optJSONArray("power_play_data")
                if (mainArray != null && mainArray.length() > 0) {
                    // Only the first three elements are read; any further element is ignored.
                    for (i in 0 until mainArray.length()) {
                        if (i == 0) {
                            pp1 = mainArray.getJSONObject(i).optJSONArray("overs")
                        } else if (i == 1) {
                            pp2 = mainArray.getJSONObject(i).optJSONArray("overs")
                        } else if (i == 2) {
                            pp3 = mainArray.getJSONObject(i).optJSONArray("overs")
                        }
                    }
                }
            }

            (1..matchOvers).forEach {
                val overPP1 = PowerPlayOver(it, 0)
                val overPP2 = PowerPlayOver(it, 0)
                val overPP3 = PowerPlayOver(it, 0)

                for (i in 0 until pp1.length()) {
                    // Compares the raw JSON element with the over number using equals; the first
                    // match marks the cell and ends the scan.
                    if (pp1.get(i) == overPP1.over) {
                        overPP1.isPowerPlay = 1
                        overPP1.powerPlayNumber = 1
                        break
                    }
                }

                for (i in 0 until pp2.length()) {
                    if (pp2.get(i) == overPP2.over) {
                        overPP2.isPowerPlay = 1
                        overPP2.powerPlayNumber = 2
                        break
                    }
                }

                for (i in 0 until pp3.length()) {
                    if (pp3.get(i) == overPP3.over) {
                        overPP3.isPowerPlay = 1
                        overPP3.powerPlayNumber = 3
                        break
                    }
                }

                // Power play 1 takes priority, then 2, then 3: the first list that holds the over
                // disables the same over in the other two grids.
                if (overPP1.isPowerPlay == 1) {
                    overPP2.isDisable = 1
                    overPP3.isDisable = 1
                } else if (overPP2.isPowerPlay == 1) {
                    overPP1.isDisable = 1
                    overPP3.isDisable = 1
                } else if (overPP3.isPowerPlay == 1) {
                    overPP1.isDisable = 1
                    overPP2.isDisable = 1
                }
                overList1.add(overPP1)
                overList2.add(overPP2)
                overList3.add(overPP3)
            }
            initAdapters()
        }
    }

    /**
     * Fetches the saved power plays for this match and innings, keeping a progress dialog open
     * until the response arrives.
     */
    private fun loadPowerPlayDetail() {
        val dialog = CricUtils.showProgressDialog(this@PowerPlaySelectionActivity, true)
        val call = NorviRex.apiClient.getMatchPowerPlay(
            CricUtils.getRequestHeader(this),
            NorviRex.getApp().currentAcToken,
            matchId,
            currentInning
        )
        ApiClient.call("getPowerPlayDetail", call, object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                // A response that arrives after the activity starts finishing is dropped, so no
                // adapters are attached to a closing screen.
                if (isFinishing)
                    return

                CricUtils.dismissProgressDialog(dialog)
                if (error != null) {
                    Logger.d("getPowerPlayDetail err " + error)
                    //fill empty power play for all overs
                    overList1.clear()
                    (1..matchOvers).forEach {
                        val overPP1 = PowerPlayOver(it, 0)
                        val overPP2 = PowerPlayOver(it, 0)
                        val overPP3 = PowerPlayOver(it, 0)
                        overList1.add(overPP1)
                        overList2.add(overPP2)
                        overList3.add(overPP3)
                    }
                    initAdapters()
                } else {
                    Logger.d("getPowerPlayDetail JSON " + response + "!!.data")
                    // The server data is used as an array of entries, each read into a
                    // PowerPlayOver with its over, powerPlayNumber and isPowerPlay; it passes
                    // through its string form into org.json for indexed access.
                    val jsonData = response!!.data as JsonArray
                    try {
                        val jsonArray = JSONArray(jsonData.toString())
                        val gson = Gson()
                        overList1.clear()
                        overList2.clear()
                        overList3.clear()
                        (1..matchOvers).forEach {
                            val overPP1 = PowerPlayOver(it, 0)
                            val overPP2 = PowerPlayOver(it, 0)
                            val overPP3 = PowerPlayOver(it, 0)
                            // Each over scans the whole response and deserializes entries until it
                            // finds one for that over. Example: 20 overs and 20 entries can mean
                            // up to 400 deserializations.
                            for (i in 0 until jsonArray.length()) {
                                val powerPlayOver = gson.fromJson(jsonArray.get(i).toString(), PowerPlayOver::class.java)
                                if (powerPlayOver.over == it) {
                                    // A powerPlayNumber other than 1, 2 or 3 still ends the scan,
                                    // but it leaves all three cells for that over enabled and
                                    // unselected.
                                    when (powerPlayOver.powerPlayNumber) {
                                        1 -> {
                                            overPP1.isPowerPlay = powerPlayOver.isPowerPlay
                                            //disable other adapter item which should not have this item checked too
                                            overPP2.isDisable = 1
                                            overPP3.isDisable = 1
                                        }
                                        2 -> {
                                            overPP2.isPowerPlay = powerPlayOver.isPowerPlay
                                            //disable other adapter item which should not have this item checked too
                                            overPP1.isDisable = 1
                                            overPP3.isDisable = 1
                                        }
                                        3 -> {
                                            overPP3.isPowerPlay = powerPlayOver.isPowerPlay
                                            //disable other adapter item which should not have this item checked too
                                            overPP1.isDisable = 1
                                            overPP2.isDisable = 1
                                        }
                                    }
                                    break
                                }
                            }
                            overList1.add(overPP1)
                            overList2.add(overPP2)
                            overList3.add(overPP3)
                        }
                        initAdapters()
                    } catch (je: JSONException) {
                        je.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * Creates new adapters on each call, replacing any earlier ones; it must follow the filling of
     * all three lists because every cell's state is read from them.
     */
    private fun initAdapters() {
        powerPlay1Adapter = PowerPlayOversAdapter(this, R.layout.raw_power_play_over, overList1)
        powerPlay2Adapter = PowerPlayOversAdapter(this, R.layout.raw_power_play_over, overList2)
        powerPlay3Adapter = PowerPlayOversAdapter(this, R.layout.raw_power_play_over, overList3)
        recyclePowerPlay1.adapter = powerPlay1Adapter
        recyclePowerPlay2.adapter = powerPlay2Adapter
        recyclePowerPlay3.adapter = powerPlay3Adapter
    }

    /**
     * Builds {"power_play_data":[...]} with one object for each of the three power plays, each
     * holding its overs array and power_play_no, even when a power play has no overs.
     * powerPlayCount ends as the highest power play number with at least one over. Example: overs
     * 1-6 in power play 1 and overs 15-16 in power play 2 give a count of 2.
     */
    private fun submitPowerPlay() {
        val data = JsonObject()
        val pp1 = JsonObject()
        var powerPlayCount = 0
        val powerPlayOvers = JsonArray()
        var powerPlay1Overs = JsonArray()
        for (i in 0 until powerPlay1Adapter!!.data.size) {
            if (powerPlay1Adapter?.getItem(i)?.isPowerPlay == 1)
                powerPlay1Overs.add(powerPlay1Adapter?.getItem(i)?.over)
        }
        if (powerPlay1Overs.size() > 0)
            powerPlayCount = 1
        pp1.add("overs", powerPlay1Overs)
        pp1.addProperty("power_play_no", 1)
        powerPlayOvers.add(pp1)
        //end power play 1

        powerPlay1Overs = JsonArray()
        // A new JsonArray is assigned before this loop because pp1 still holds the previous array,
        // and appending to that array would change power play 1's overs.
        for (i in 0 until powerPlay2Adapter!!.data.size) {
            if (powerPlay2Adapter?.getItem(i)?.isPowerPlay == 1)
                powerPlay1Overs.add(powerPlay2Adapter?.getItem(i)?.over)
        }
        if (powerPlay1Overs.size() > 0)
            powerPlayCount = 2

        val pp2 = JsonObject()
        pp2.add("overs", powerPlay1Overs)
        pp2.addProperty("power_play_no", 2)
        powerPlayOvers.add(pp2)
        //end power play 2

        powerPlay1Overs = JsonArray()
        for (i in 0 until powerPlay3Adapter!!.data.size) {
            if (powerPlay3Adapter?.getItem(i)?.isPowerPlay == 1)
                powerPlay1Overs.add(powerPlay3Adapter?.getItem(i)?.over)
        }
        if (powerPlay1Overs.size() > 0)
            powerPlayCount = 3

        val pp3 = JsonObject()
        pp3.add("overs", powerPlay1Overs)
        pp3.addProperty("power_play_no", 3)
        powerPlayOvers.add(pp3)
        //end power play 3

        data.add("power_play_data", powerPlayOvers)
        // In server mode the match id and inning are added and the payload is posted. Otherwise
        // the payload is returned as a string under extra_power_play_data, which is the key and
        // format that readIntentExtras parses. On reading it back, only the order of the entries
        // matters; power_play_no is not used.
        if (matchId > 0) {
            data.addProperty("match_id", matchId)
            data.addProperty("inning", currentInning)
            Logger.d("Submit data $data")
            val dialog = CricUtils.showProgressDialog(this@PowerPlaySelectionActivity, true)
            val call = NorviRex.apiClient.setMatchPowerPlay(
                CricUtils.getRequestHeader(this),
                NorviRex.getApp().currentAcToken,
                data
            )
            ApiClient.call("submitPowerPlayDetail", call, object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                    if (isFinishing)
                        return

                    CricUtils.dismissProgressDialog(dialog)
                    if (error != null) {
                        Logger.d("submitPowerPlayDetail err " + error)
                        // On failure the error is shown and the screen stays open, so the user can
                        // try again.
                        CricUtils.showErrorMessage(this@PowerPlaySelectionActivity, error.message, 1, false)
                    } else {
                        Logger.d("submitPowerPlayDetail JSON " + response + "!!.data")
                        // After a successful save only the power play count is returned, because
                        // the selection is already stored on the server.
                        val intent = Intent()
                        intent.putExtra("extra_power_play_number", powerPlayCount)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                }
            })
        }
        else {
            Logger.d("Submit data $data")
            val intent = Intent()
            intent.putExtra("extra_power_play_data", data.toString())
            intent.putExtra("extra_power_play_number", powerPlayCount)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    /**
     * Checks only that power plays are filled in order; an empty selection passes and is submitted
     * with a count of 0.
     */
    private fun validateSelection(): Boolean {
        //select power play 1 first
        if (getSelectedCount(powerPlay2Adapter!!.data) > 0 && getSelectedCount(powerPlay1Adapter!!.data) == 0) {
            CricUtils.showMessage(this@PowerPlaySelectionActivity, MessagePosition.BOTTOM,
                3000, "", getString(R.string.error_select_power_play1), 1, true, "", null, "", null)
            return false
        }
        //select power play 2 next
        if (getSelectedCount(powerPlay3Adapter!!.data) > 0 && getSelectedCount(powerPlay2Adapter!!.data) == 0) {
            CricUtils.showMessage(this@PowerPlaySelectionActivity, MessagePosition.BOTTOM,
                3000, "",
                getString(R.string.error_select_power_play2), 1, true, "", null, "", null)
            return false
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up arrow goes back like the back button without calling setResult, so the caller
            // receives the default cancelled result.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
