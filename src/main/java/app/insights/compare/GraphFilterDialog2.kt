/*
 * Shows a filter dialog that lets the user pick an innings and team scope from a spinner, then a
 * batsman and a bowler from two lists built from the WagonWheelData passed in the arguments.
 * onCreate takes the callback from the target fragment, and onViewCreated reads the arguments and
 * builds the spinner labels. It then restores the spinner index and calls populatePlayers, which
 * rebuilds both player lists and their adapters on every spinner change. Done reports the spinner
 * index, both adapters' selected ids, filterType and a spanned label to the callback, while Cancel
 * reports a reset to index 0 with ids "-1".
 */
package app.insights.compare

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.spinner.MaterialSpinner
import com.norvirex.android.view.Button
import com.norvirex.norvirex.R
import com.norvirex.norvirex.filter.FilterAdapter
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.PlayerDataItem
import com.norvirex.norvirex.model.WagonWheelData
import com.norvirex.norvirex.scorecard.FilterPlayerAdapterKt
import app.search.ClickListenerCallback
import app.util.AppUtils

class GraphFilterDialog2 : DialogFragment() {

    private var filterAdapter: FilterAdapter? = null
    private var batsmanAdapter: FilterPlayerAdapterKt? = null
    private var bowlerAdapter: FilterPlayerAdapterKt? = null
    /**
     * Spinner index restored from the "selectedFilter" argument; it is applied just before the
     * first populatePlayers call.
     */
    private var selectedFilter=0

    private var listener: ClickListenerCallback? = null
    private var wheelData: WagonWheelData? = null

    private var dialogTitle = ""
    var filterType = ""

    /**
     * An id of -1 matches the "All players" default row, whose FilterModel id is "-1". Both ids
     * are forced back to -1 whenever a both-teams index is chosen.
     */
    private var selectedBatsmanId: Int = -1
    private var selectedBowlerId: Int = -1

    // -------------------- DATA MODELS --------------------

    val inningsLabels = ArrayList<String>()
    /**
     * Reused buffer of the two names that getSpanText should span; it is cleared on every Done
     * click.
     */
    val selectedLabels = ArrayList<String?>()
    /**
     * teamAPlayers backs the batsman list and teamBPlayers the bowler list, whichever team is
     * batting. Index 0 of each is always the default "All players" row.
     */
    var teamAPlayers = ArrayList<FilterModel>()
    var teamBPlayers = ArrayList<FilterModel>()

    // -------------------- CREATION --------------------

    companion object {
        // Returns a bare instance, so the caller must supply arguments with the keys read in
        // onViewCreated and set a target fragment.
        fun newInstance(): GraphFilterDialog2 {
            return GraphFilterDialog2()
        }
    }

    // -------------------- POPULATE PLAYERS --------------------

    private fun populatePlayers() {
        // Both lists are rebuilt from scratch on each spinner change, so a scope switch never
        // keeps players from the previous team.
        teamAPlayers.clear()
        teamBPlayers.clear()
        val defaultPlayer = PlayerDataItem(-1, -1, "All players")
        teamAPlayers.add(FilterModel(defaultPlayer.playerId.toString(), defaultPlayer.playerName!!, isDefault = true))
        teamBPlayers.add(FilterModel(defaultPlayer.playerId.toString(), defaultPlayer.playerName!!, isDefault = true))

        // With no wheel data, only the two default rows remain.
        val allPlayers = wheelData?.playerData ?: ArrayList()

        // Index meaning follows the label order built in setupInningsSpinner: 0 and 3 are both
        // teams, 1 and 4 are team A batting, and 2 and 5 are team B batting. Both-teams indices
        // leave only the default rows.
        when (requireView().findViewById<MaterialSpinner>(R.id.spinnerInnings).selectedIndex) {

            3 -> { // Both teams, 2nd innings
                selectedBatsmanId = -1
                selectedBowlerId = -1
            }
            0 -> // Both teams
            {
                selectedBatsmanId = -1
                selectedBowlerId = -1
            }

            else -> {
                // Each player goes into exactly one list: the batting list if on the selected
                // team, otherwise the bowling list.
                for (player in allPlayers) {
                    when (requireView().findViewById<MaterialSpinner>(R.id.spinnerInnings).selectedIndex) {
                        1, 4 -> { // Team A
                            // A missing teamAId falls back to 0. A batter with batting hand "L" is
                            // shown as "Name (L)", and a blank hand adds no suffix.
                            if (player.teamId == (wheelData?.matchInfo?.teamAId ?: 0)) {
                                val hand = if (!player.battingHand.isNullOrBlank()) " (${player.battingHand})" else ""
                                teamAPlayers.add(
                                    FilterModel(
                                        id = player.playerId.toString(),
                                        name = "${player.playerName}$hand",
                                        isDefault = false
                                    )
                                )
                            } else {
                                // Opponents are labelled with their bowling type code in
                                // parentheses when it is not blank.
                                val bowl = if (!player.bowlingTypeCode.isNullOrBlank()) " (${player.bowlingTypeCode})" else ""
                                teamBPlayers.add(
                                    FilterModel(
                                        id = player.playerId.toString(),
                                        name = "${player.playerName}$bowl",
                                        isDefault = false
                                    )
                                )
                            }
                        }

                        else -> { // Team B
                            // For indices 2 and 5, team B players fill teamAPlayers, the batting
                            // list, and team A players fill the bowling list.
                            if (player.teamId == (wheelData?.matchInfo?.teamBId ?: 0)) {
                                val hand = if (!player.battingHand.isNullOrBlank()) " (${player.battingHand})" else ""
                                teamAPlayers.add(
                                    FilterModel(
                                        id = player.playerId.toString(),
                                        name = "${player.playerName}$hand",
                                        isDefault = false
                                    )
                                )
                            } else {
                                val bowl = if (!player.bowlingTypeCode.isNullOrBlank()) " (${player.bowlingTypeCode})" else ""
                                teamBPlayers.add(
                                    FilterModel(
                                        id = player.playerId.toString(),
                                        name = "${player.playerName}$bowl",
                                        isDefault = false
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }

        // Batsman adapter

        val rvBatsman =  requireView().findViewById<RecyclerView>(R.id.rvBatsman)
        // A new adapter is created on every call over the same list objects. selectedId is preset
        // from the saved id as a string, in the same form as FilterModel ids (for example -1
        // becomes "-1").
        rvBatsman.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        // activity!! throws if the fragment is no longer attached.
        batsmanAdapter = FilterPlayerAdapterKt(R.layout.raw_add_rounds, teamAPlayers, activity!!, false)
        batsmanAdapter?.selectedId = selectedBatsmanId.toString()
        rvBatsman.adapter = batsmanAdapter


        // Bowler adapter
        val rvBowler =  requireView().findViewById<RecyclerView>(R.id.rvBowler)
        rvBowler?.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        bowlerAdapter = FilterPlayerAdapterKt(R.layout.raw_add_rounds, teamBPlayers, activity!!, false)
        bowlerAdapter?.selectedId = selectedBowlerId.toString()
        rvBowler?.adapter = bowlerAdapter
    }

    // -------------------- INNINGS SPINNER --------------------

    private fun setupInningsSpinner() {
        // Runs only when wheelData is set, and a missing matchInfo or team name throws. A
        // first-innings match gets three labels, and otherwise six in the order both/A/B for the
        // 1st and then the 2nd innings, so index i and i+3 share a scope. Labels are appended
        // without clearing.
        wheelData?.let {
            if (wheelData?.matchInfo!!.inning==1) {
                inningsLabels.add(getString(R.string.both_teams))
                inningsLabels.add(wheelData?.matchInfo!!.teamAName!!)
                inningsLabels.add(wheelData?.matchInfo!!.teamBName!!)
            }else {
                inningsLabels.add(getString(R.string.both_teams) +" "+"1st innings")
                inningsLabels.add(wheelData?.matchInfo!!.teamAName!! +" "+"1st innings")
                inningsLabels.add(wheelData?.matchInfo!!.teamBName!! +" "+"1st innings")

                inningsLabels.add(getString(R.string.both_teams) +" "+"2nd innings")
                inningsLabels.add(wheelData?.matchInfo!!.teamAName!! +" "+"2nd innings")
                inningsLabels.add(wheelData?.matchInfo!!.teamBName!! +" "+"2nd innings")
            }


            val spinnerInnings =  requireView().findViewById<MaterialSpinner>(R.id.spinnerInnings)
            spinnerInnings.setItems(inningsLabels)
            // Every spinner selection rebuilds both lists and adapters through populatePlayers.
            spinnerInnings.setOnItemSelectedListener { _, _, _, _ ->
                populatePlayers()
            }

            // Batsman adapter


            requireView().findViewById<RecyclerView>(R.id.rvBatsman).addOnItemTouchListener(object: OnItemClickListener() {
                override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                    batsmanAdapter?.also { ad -> ad.toggleSelection(position, adapter!!.data[position] as FilterModel) }
                }
            })
            requireView().findViewById<RecyclerView>(R.id.rvBowler).addOnItemTouchListener(object: OnItemClickListener() {
                override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                    bowlerAdapter?.also { ad -> ad.toggleSelection(position, adapter!!.data[position] as FilterModel) }
                }
            })
        }
    }

    // -------------------- LIFECYCLE --------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle)

        // A null target gives a null listener, so every later callback is skipped. A target that
        // does not implement ClickListenerCallback throws when the dialog is created.
        listener = try {
            targetFragment as ClickListenerCallback?
        } catch (e: ClassCastException) {
            throw (ClassCastException("Calling Fragment must implement InsightsFilter"))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A transparent window background lets the inflated layout supply the dialog's visible
        // shape.
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_filter_graph_data, container)
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        // State is loaded only when both "dialog_title" and "filter_data_list" are present.
        // Missing int keys read as 0 through getInt, so a missing batsman id becomes 0 rather than
        // -1.
        arguments?.let { it ->
            when {
                it.containsKey("dialog_title") -> {
                    if(it.containsKey("filter_data_list")) {
                        dialogTitle = it.getString("dialog_title", null)
                        wheelData = it.getParcelable("filter_data_list")
                        // A missing "filterType" becomes the string "null" through toString.
                        filterType=arguments?.getString("filterType").toString()
                        selectedFilter=it.getInt("selectedFilter")
                        selectedBatsmanId=it.getInt("selectedFilterBatId")
                        selectedBowlerId=it.getInt("selectedFilterBowlId")

                        requireView().findViewById<LinearLayout>(R.id.moreFilter).setVisibility(View.VISIBLE)

                        requireView().findViewById<TextView>(R.id.tvTitle).text = dialogTitle
                        requireView().findViewById<RecyclerView>(R.id.rvBatsman).isNestedScrollingEnabled = false
                        requireView().findViewById<RecyclerView>(R.id.rvBowler).isNestedScrollingEnabled = false
                        setupInningsSpinner()
                    }
                }
            }
        }


        // Taps on the rvFilters list are forwarded to filterAdapter's select when that adapter is
        // set.
        requireView().findViewById<RecyclerView>(R.id.rvFilters).addOnItemTouchListener(object: OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

                filterAdapter?.also { it.select(position) }
            }
        })

        requireView().findViewById<Button>(R.id.btnCancel).setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                // Reads inningsLabels[0], so it depends on setupInningsSpinner having run. The
                // callback receives index 0, both ids as "-1" and the first label, which is the
                // both-teams entry.
                val text: SpannableString = SpannableString(inningsLabels[0])
                listener?.also { it.onFilterApplied(0, "-1", "-1",filterType,
                    text) }
                dialog!!.dismiss()
            }
        })
        // Close dismisses the dialog without calling the listener, so the caller keeps its
        // previous filter.
        requireView().findViewById<ImageButton>(R.id.btnClose).setOnClickListener(object: View.OnClickListener
        {
            override fun onClick(view: View) {
                 dialog!!.dismiss()
            }
        })

        requireView().findViewById<Button>(R.id.btnDone).setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {


                val selectedInning = requireView().findViewById<MaterialSpinner>(R.id.spinnerInnings).selectedIndex
                // Index 0 or 3 reports its "both teams" label as is. Any other index builds "batsman vs
                // bowler" from the current rows, e.g. "Name (RHB) vs All players". Both names are
                // passed as the parts to span.
                val bothSelected = if (selectedInning == 0 || selectedInning == 3) {
                    SpannableString(inningsLabels[selectedInning])
                } else {
                        selectedLabels.clear()
                        // A null adapter falls back to index 0, which is the "All players" row.
                        // For example, a chosen batsman at row 2 with no adapter for the bowler
                        // gives "Batter vs All players".
                        selectedLabels.add(teamAPlayers[batsmanAdapter?.selectedPlayerIndex ?: 0].name)
                        selectedLabels.add(teamBPlayers[bowlerAdapter?.selectedPlayerIndex ?: 0].name)
                        val selectedString = "${teamAPlayers[batsmanAdapter?.selectedPlayerIndex ?: 0].name} vs ${teamBPlayers[bowlerAdapter?.selectedPlayerIndex ?: 0].name}"
                        AppUtils.getSpanText(activity, selectedString, selectedLabels)

                }

                // The ids sent are the adapters' selectedId strings, or an empty string when an
                // adapter is missing. They are not taken from the rows used for the label.
                listener?.onFilterApplied(
                    requireView().findViewById<MaterialSpinner>(R.id.spinnerInnings).selectedIndex,
                    batsmanAdapter?.selectedId ?: "",
                    bowlerAdapter?.selectedId ?: "",
                    filterType,
                    bothSelected
                )

                dialog!!.dismiss()
            }
        })
        // The saved index is set before populatePlayers, which reads selectedIndex to decide which
        // players to list.
        requireView().findViewById<MaterialSpinner>(R.id.spinnerInnings).selectedIndex=selectedFilter
        populatePlayers()

    }

    /**
     * Adds the dialog through its own transaction. Any exception, such as committing after the
     * host's state was saved, is printed and swallowed, so the dialog simply does not appear.
     */
    override fun show(manager: androidx.fragment.app.FragmentManager, tag: String?) {
        try {
            val ft: androidx.fragment.app.FragmentTransaction = manager.beginTransaction()
            ft.add(this, tag)
            ft.commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
