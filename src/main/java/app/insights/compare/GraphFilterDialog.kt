/*
 * Shows a dialog that narrows graph data by innings and by one bowling type or batting hand, then
 * reports the choice to the target fragment through ClickListenerCallback.onFilterApplied. The
 * caller's arguments carry the title, the graph records, the innings options and the earlier
 * selections. onViewCreated reads them, wires the spinner, the list and the buttons, restores the
 * spinner index and then calls buildBowlingTypeFilter. That builder scans graphData for
 * OutTypeGraph, OutBetweenGraph and WagonWheelDataItem records in the chosen innings and lists
 * each distinct option after an "All" entry. Changing the innings clears the selected id and
 * rebuilds the list, and Done turns the spinner index and the adapter's selection into the
 * callback arguments.
 */
package app.insights.compare

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import app.search.ClickListenerCallback
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.spinner.MaterialSpinner
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.filter.FilterAdapter
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.OutBetweenGraph
import com.norvirex.norvirex.model.OutTypeGraph
import com.norvirex.norvirex.model.PlayerDataItem
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.norvirex.scorecard.FilterPlayerAdapterKt
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Dialog that filters graph data by innings and by bowling type or batting hand.
 */
class GraphFilterDialog : DialogFragment() {
    /**
     * Both factory methods return a fresh dialog with no arguments, so the caller must attach the
     * argument bundle before showing it; onViewCreated only loads data when both "dialog_title"
     * and "filter_data_list" are present.
     */
    companion object FACTORY {
        fun newInstance(): GraphFilterDialog = GraphFilterDialog()
        fun create(): GraphFilterDialog = newInstance()
    }

    private var filterAdapter: FilterAdapter? = null
    /**
     * Holds the adapter that buildBowlingTypeFilter creates for rvBatsman; each rebuild replaces
     * it, and Done reads its selectedPosition and selectedId.
     */
    private var batsmanAdapter: FilterPlayerAdapterKt? = null
    private var bowlerAdapter:  FilterPlayerAdapterKt? = null
    /**
     * Spinner index taken from the "selectedFilter" argument and applied to the spinner just
     * before the first list build, so the restored list matches the saved innings.
     */
    private var selectedFilterIndex = 0
    private var listener: ClickListenerCallback? = null
    private var graphData: ArrayList<Parcelable>? = null
    private var dialogTitle: String = ""
    /**
     * Read from the arguments and passed back unchanged by both Cancel and Done, so the caller can
     * tell which graph the result belongs to; only this class can set it.
     */
    var filterType: String = ""
        private set
    /**
     * -1 means nothing is chosen; the value is handed to the adapter as a string, and an innings
     * change resets it to -1.
     */
    private var selectedBatsmanId: Int = -1

    /**
     * Becomes true only when the "isBatsman" argument is false; it switches the "All" label and
     * makes wagon-wheel records group by batting hand instead of bowling type.
     */
    private var isBattingFilter: Boolean = false
    /**
     * Innings options from the "filter_data" argument; only their names are used, to fill the
     * spinner.
     */
    private val filterInningsData = ArrayList<FilterModel>()
    /**
     * Rebuilt on every call to buildBowlingTypeFilter: index 0 is always the "All" entry with id
     * "-1", and later entries are kept unique through contains, so duplicate detection depends on
     * how FilterModel defines equality.
     */
    val bowlingTypeData   = ArrayList<FilterModel>()
    /**
     * Spinner labels in the same order as filterInningsData; index 0 supplies the label that
     * Cancel and Done report when no single innings is chosen.
     */
    val inningsNames = ArrayList<String?>()
    /**
     * Scratch list that Done refills with the one selected option name before building the span
     * text.
     */
    val selectedFilters = ArrayList<String?>()

    fun setSelectedBatsmanId(id: Int) {
        selectedBatsmanId = id
    }

    /**
     * Needs graphData set and the view inflated, because it reads the spinner's current index.
     * Spinner index 0 accepts every record, and an index n from 1 to 4 accepts only records whose
     * inning equals n; a record with a null inning passes only at index 0. Example: records
     * Pace/inning 1, Spin/inning 2 and Pace/inning 1 with index 1 give [All, Pace].
     */
    private fun buildBowlingTypeFilter() {
        // Clearing first keeps repeated builds, one per innings change, from piling up old
        // options.
        bowlingTypeData.clear()

        // Always include the "All" option first
        val allPlayersData = PlayerDataItem(-1, -1, if (isBattingFilter) "All" else "All bowlers")
        // The PlayerDataItem only carries the -1 id and the label; its id becomes the string "-1",
        // the same sentinel that Cancel sends back, and the entry is created already selected.
        bowlingTypeData.add(FilterModel(allPlayersData.playerId.toString(), allPlayersData.playerName!!, true))

        // Here we add bat/bowl type data to list
        for (i in 0 until graphData!!.size) {
            // The OutTypeGraph and OutBetweenGraph branches apply the same innings test to
            // bowlingTypeId and bowlingTypeName; records of any other type add nothing.
            if (graphData!![i] is OutTypeGraph) {
                val graph: OutTypeGraph = graphData!![i] as OutTypeGraph
                // Records without a bowling type name are skipped so that no blank option appears
                // in the list.
                if (!AppUtils.isEmptyString(graph.bowlingTypeName)) {
                    val gd = FilterModel(graph.bowlingTypeId, graph.bowlingTypeName, false)

                    // The spinner is looked up again for every comparison, so each record is
                    // tested against the index that is current when this loop runs.
                    if (requireView().findViewById<MaterialSpinner>(R.id.spinnerInnings).selectedIndex == 0) {
                        // Add if not already in bowlingTypeData
                        if (!bowlingTypeData.contains(gd)) {
                            bowlingTypeData.add(gd)
                        }
                    } else if (requireView().findViewById<MaterialSpinner>(R.id.spinnerInnings).selectedIndex == 1 && graph.inning != null && graph.inning == 1) {
                        // Add if: 1) Not already exists in bowlingTypeData; 2) inning exists; 3) inning == 1
                        if (!bowlingTypeData.contains(gd)) {
                            bowlingTypeData.add(gd)
                        }
                    } else if (requireView().findViewById<MaterialSpinner>(R.id.spinnerInnings).selectedIndex == 2 && graph.inning != null && graph.inning == 2) {
                        // Add if: 1) Not already exists in bowlingTypeData; 2) inning exists; 3) inning == 2
                        if (!bowlingTypeData.contains(gd)) {
                            bowlingTypeData.add(gd)
                        }
                    } else if (requireView().findViewById<MaterialSpinner>(R.id.spinnerInnings).selectedIndex == 3 && graph.inning != null && graph.inning == 3) {
                        // Add if: 1) Not already exists in bowlingTypeData; 2) inning exists; 3) inning == 3
                        if (!bowlingTypeData.contains(gd)) {
                            bowlingTypeData.add(gd)
                        }
                    } else if (requireView().findViewById<MaterialSpinner>(R.id.spinnerInnings).selectedIndex == 4 && graph.inning != null && graph.inning == 4) {
                        // Add if: 1) Not already exists in bowlingTypeData; 2) inning exists; 3) inning == 4
                        if (!bowlingTypeData.contains(gd)) {
                            bowlingTypeData.add(gd)
                        }
                    }
                }
            } else if (graphData!![i] is OutBetweenGraph) {
                val graph: OutBetweenGraph = graphData!![i] as OutBetweenGraph
                if (!AppUtils.isEmptyString(graph.bowlingTypeName)) {
                    val gd = FilterModel(graph.bowlingTypeId, graph.bowlingTypeName, false)

                    if (requireView().findViewById<MaterialSpinner>(R.id.spinnerInnings).selectedIndex == 0) {
                        // Add if not already in bowlingTypeData
                        if (!bowlingTypeData.contains(gd)) {
                            bowlingTypeData.add(gd)
                        }
                    } else if (requireView().findViewById<MaterialSpinner>(R.id.spinnerInnings).selectedIndex == 1 && graph.inning != null && graph.inning == 1) {
                        // Add if: 1) Not already exists in bowlingTypeData; 2) inning exists; 3) inning == 1
                        if (!bowlingTypeData.contains(gd)) {
                            bowlingTypeData.add(gd)
                        }
                    } else if (requireView().findViewById<MaterialSpinner>(R.id.spinnerInnings).selectedIndex == 2 && graph.inning != null && graph.inning == 2) {
                        // Add if: 1) Not already exists in bowlingTypeData; 2) inning exists; 3) inning == 2
                        if (!bowlingTypeData.contains(gd)) {
                            bowlingTypeData.add(gd)
                        }
                    } else if (requireView().findViewById<MaterialSpinner>(R.id.spinnerInnings).selectedIndex == 3 && graph.inning != null && graph.inning == 3) {
                        // Add if: 1) Not already exists in bowlingTypeData; 2) inning exists; 3) inning == 3
                        if (!bowlingTypeData.contains(gd)) {
                            bowlingTypeData.add(gd)
                        }
                    } else if (requireView().findViewById<MaterialSpinner>(R.id.spinnerInnings).selectedIndex == 4 && graph.inning != null && graph.inning == 4) {
                        // Add if: 1) Not already exists in bowlingTypeData; 2) inning exists; 3) inning == 4
                        if (!bowlingTypeData.contains(gd)) {
                            bowlingTypeData.add(gd)
                        }
                    }
                }
            } else if (graphData!![i] is WagonWheelDataItem) {
                // For wagon-wheel records the grouping key depends on the mode: batting hand when
                // isBattingFilter is set, bowling type otherwise.
                if (isBattingFilter) {
                    // Batting filter: group by batting hand
                    val wagonWheelDataItem: WagonWheelDataItem = graphData!![i] as WagonWheelDataItem
                    if (!AppUtils.isEmptyString(wagonWheelDataItem.battingHand)) {
                        // The id comes from getBattingHandCode while the label keeps the original
                        // text, so "rhb" shows as "rhb" with id "1".
                        val gd = FilterModel(
                            getBattingHandCode(wagonWheelDataItem.battingHand),
                            wagonWheelDataItem.battingHand,
                            false
                        )
                        if (requireView().findViewById<MaterialSpinner>(R.id.spinnerInnings).selectedIndex == 0) {
                            if (!bowlingTypeData.contains(gd)) {
                                bowlingTypeData.add(gd)
                            }
                        } else if (requireView().findViewById<MaterialSpinner>(R.id.spinnerInnings).selectedIndex == 1 && wagonWheelDataItem.inning != null && wagonWheelDataItem.inning == 1) {
                            // Add if: 1) Not already exists in bowlingTypeData; 2) inning exists; 3) inning == 1
                            if (!bowlingTypeData.contains(gd)) {
                                bowlingTypeData.add(gd)
                            }
                        } else if (requireView().findViewById<MaterialSpinner>(R.id.spinnerInnings).selectedIndex == 2 && wagonWheelDataItem.inning != null && wagonWheelDataItem.inning == 2) {
                            // Add if: 1) Not already exists in bowlingTypeData; 2) inning exists; 3) inning == 2
                            if (!bowlingTypeData.contains(gd)) {
                                bowlingTypeData.add(gd)
                            }
                        } else if (requireView().findViewById<MaterialSpinner>(R.id.spinnerInnings).selectedIndex == 3 && wagonWheelDataItem.inning != null && wagonWheelDataItem.inning == 3) {
                            // Add if: 1) Not already exists in bowlingTypeData; 2) inning exists; 3) inning == 3
                            if (!bowlingTypeData.contains(gd)) {
                                bowlingTypeData.add(gd)
                            }
                        } else if (requireView().findViewById<MaterialSpinner>(R.id.spinnerInnings).selectedIndex == 4 && wagonWheelDataItem.inning != null && wagonWheelDataItem.inning == 4) {
                            // Add if: 1) Not already exists in bowlingTypeData; 2) inning exists; 3) inning == 4
                            if (!bowlingTypeData.contains(gd)) {
                                bowlingTypeData.add(gd)
                            }
                        }
                    }
                } else {
                    // Bowling filter (isBattingFilter=false): group by bowling type
                    val wagonWheelDataItem: WagonWheelDataItem = graphData!![i] as WagonWheelDataItem
                    if (!AppUtils.isEmptyString(wagonWheelDataItem.bowlingTypeName)) {
                        val gd = FilterModel(
                            wagonWheelDataItem.bowlingTypeId,
                            wagonWheelDataItem.bowlingTypeName,
                            false
                        )
                        if (requireView().findViewById<MaterialSpinner>(R.id.spinnerInnings).selectedIndex == 0) {
                            // Add if not already in bowlingTypeData
                            if (!bowlingTypeData.contains(gd)) {
                                bowlingTypeData.add(gd)
                            }
                        } else if (requireView().findViewById<MaterialSpinner>(R.id.spinnerInnings).selectedIndex == 1 && wagonWheelDataItem.inning != null && wagonWheelDataItem.inning == 1) {
                            // Add if: 1) Not already exists in bowlingTypeData; 2) inning exists; 3) inning == 1
                            if (!bowlingTypeData.contains(gd)) {
                                bowlingTypeData.add(gd)
                            }
                        } else if (requireView().findViewById<MaterialSpinner>(R.id.spinnerInnings).selectedIndex == 2 && wagonWheelDataItem.inning != null && wagonWheelDataItem.inning == 2) {
                            // Add if: 1) Not already exists in bowlingTypeData; 2) inning exists; 3) inning == 2
                            if (!bowlingTypeData.contains(gd)) {
                                bowlingTypeData.add(gd)
                            }
                        } else if (requireView().findViewById<MaterialSpinner>(R.id.spinnerInnings).selectedIndex == 3 && wagonWheelDataItem.inning != null && wagonWheelDataItem.inning == 3) {
                            // Add if: 1) Not already exists in bowlingTypeData; 2) inning exists; 3) inning == 3
                            if (!bowlingTypeData.contains(gd)) {
                                bowlingTypeData.add(gd)
                            }
                        } else if (requireView().findViewById<MaterialSpinner>(R.id.spinnerInnings).selectedIndex == 4 && wagonWheelDataItem.inning != null && wagonWheelDataItem.inning == 4) {
                            // Add if: 1) Not already exists in bowlingTypeData; 2) inning exists; 3) inning == 4
                            if (!bowlingTypeData.contains(gd)) {
                                bowlingTypeData.add(gd)
                            }
                        }
                    }
                }
            }
        }

        // After the scan, a new adapter replaces any earlier one on rvBatsman. batsmanAdapter is
        // pointed at it and seeded with selectedBatsmanId, which is "-1" right after an innings
        // change.
        requireView().findViewById<RecyclerView>(R.id.rvBatsman).layoutManager = LinearLayoutManager(
            this.activity, LinearLayoutManager.VERTICAL, false
        )
        requireView().findViewById<RecyclerView>(R.id.rvBatsman).adapter = FilterPlayerAdapterKt(
            R.layout.raw_add_rounds,
            bowlingTypeData,
            this.activity!!,
            false
        ).also {
            batsmanAdapter = it
            it.selectedId = selectedBatsmanId.toString()
        }
    }

    /**
     * The match ignores case: "RHB" gives "1" and "lhb" gives "2". Any other text, or null, gives
     * "0", because a null receiver never equals a non-null string.
     */
    fun getBattingHandCode(battingHand: String?): String = when {
        battingHand.equals("RHB", ignoreCase = true) -> "1"
        battingHand.equals("LHB", ignoreCase = true) -> "2"
        else -> "0"
    }



    /**
     * Called once from onViewCreated after filterInningsData is loaded. It fills the spinner and
     * attaches the innings and list-tap listeners that drive the rebuilds and selections.
     */
    private fun setupFilterViews() {
        // Collect innings names
        for (i in 0 until filterInningsData.size) {
            // Names are appended without clearing, in the same order as the innings models.
            inningsNames.add(filterInningsData[i].name)
        }

        //Setup innings filter
        requireView().findViewById<MaterialSpinner>(R.id.spinnerInnings).setItems(inningsNames)
        requireView().findViewById<MaterialSpinner>(R.id.spinnerInnings)
            .setOnItemSelectedListener(object : MaterialSpinner.OnItemSelectedListener<Any> {
                // Any innings change makes the old type selection meaningless, so the id is
                // cleared before the list is rebuilt for the new innings.
                override fun onItemSelected(
                    view: MaterialSpinner, position: Int, id: Long, item: Any?
                ) {
                    // Reset selected batsman when innings changes and rebuild the filter list for the new innings
                    setSelectedBatsmanId(-1)
                    buildBowlingTypeFilter()
                }
            })

        //Setup batsman filter
        requireView().findViewById<RecyclerView>(R.id.rvBatsman).addOnItemTouchListener(object : OnItemClickListener() {
            // Taps go to whichever adapter batsmanAdapter points to at that moment, so they follow
            // rebuilds; the tapped item is cast to FilterModel.
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>?, view: View, position: Int
            ) {
                batsmanAdapter?.toggleSelection(position, adapter!!.data[position] as FilterModel)
            }
        })

        //Setup bowler filter
        requireView().findViewById<RecyclerView>(R.id.rvBowler).addOnItemTouchListener(object : OnItemClickListener() {
            // rvBowler is hidden in onViewCreated, and taps only reach bowlerAdapter when it is
            // not null.
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>?, view: View, position: Int
            ) {
                bowlerAdapter?.toggleSelection(position, adapter!!.data[position] as FilterModel)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(1, R.style.DialogStyle)
        try {
            // A missing target fragment leaves listener null, and the Cancel and Done callbacks
            // are then skipped; a target of the wrong type makes the cast fail and rethrows
            // ClassCastException.
            listener = this.targetFragment as ClickListenerCallback?
        } catch (e: ClassCastException) {
            throw ClassCastException("Calling Fragment must implement AnalysisFilter")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A transparent window background lets the inflated layout's own background set the
        // dialog's visible shape.
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_filter_graph_data, container)
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The progress bar is hidden at once because all the data arrives through the arguments.
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE

        // All data loading and mode setup happen only when both the title and the graph list keys
        // exist.
        if (arguments != null && arguments!!.containsKey("dialog_title") && arguments!!.containsKey("filter_data_list")) {
            dialogTitle = arguments!!.getString("dialog_title", null)
            graphData = arguments!!.getParcelableArrayList("filter_data_list")
            filterInningsData.clear()
            // "filter_data" must be present, because the list is unwrapped with !! before it is
            // copied into filterInningsData.
            filterInningsData.addAll(
                arguments?.getParcelableArrayList<FilterModel>("filter_data")!!
            )
            filterType = arguments!!.getString("filterType").toString()
            selectedFilterIndex = arguments!!.getInt("selectedFilter")
            // Bundle.getInt returns 0 when the key is absent, so a missing id becomes 0, not -1.
            selectedBatsmanId = arguments!!.getInt("selectedFilterBatId")
            arguments!!.getInt("selectedFilterBowlId")

            requireView().findViewById<LinearLayout>(R.id.moreFilter).visibility = View.VISIBLE
            // Determine filter mode from caller intent. If isBatsman==true, caller wants bowling-style filters
            if (arguments!!.getBoolean("isBatsman", true)) {
                // Batsman filter: show bowling styles
                requireView().findViewById<TextView>(R.id.tvListOne).setText(getString(R.string.title_bowling_style))
            } else {
                // Bowler filter: show batting styles
                requireView().findViewById<TextView>(R.id.tvListOne).setText(getString(R.string.title_batting_style))
                // The mode must be set here, before setupFilterViews and the first build, because
                // buildBowlingTypeFilter reads it for the label and the wagon-wheel grouping.
                isBattingFilter = true
            }
            // Only the single rvBatsman list is used; the second title and rvBowler are hidden.
            requireView().findViewById<TextView>(R.id.tvListTwo).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvTitle).text = dialogTitle
            requireView().findViewById<RecyclerView>(R.id.rvBatsman).isNestedScrollingEnabled = false
            requireView().findViewById<RecyclerView>(R.id.rvBowler).visibility = View.GONE

            // Must run after filterInningsData is filled, since it builds the spinner items from
            // it.
            setupFilterViews()

            // ----- load the extra message -----

            if (arguments!!.containsKey("filterExtraNote") && !AppUtils.isEmptyString(
                    arguments!!.getString(
                        "filterExtraNote", ""
                    )
                )
            ) {
                // The note is shown only when "filterExtraNote" exists and is not empty; otherwise
                // the view stays hidden.
                requireView().findViewById<TextView>(R.id.tvInfoMsg).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvInfoMsg).text =
                    arguments!!.getString("filterExtraNote", "")
            } else {
                requireView().findViewById<TextView>(R.id.tvInfoMsg).visibility = View.GONE
            }
        }



        requireView().findViewById<RecyclerView>(R.id.rvFilters).addOnItemTouchListener(
            object : OnItemClickListener() {
                override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    filterAdapter?.selectItem(position)
                }

                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                    super.onItemChildClick(adapter, view, position)
                    when (view!!.id) {
                    }
                }
            })

        // Cancel reports a cleared filter: index 0, ids "-1", the unchanged filterType and the
        // first innings label, then dismisses.
        requireView().findViewById<Button>(R.id.btnCancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Reset to the first innings option if user cancels
                val selectedInnings = SpannableString(inningsNames[0])
                if (listener != null) listener!!.onFilterApplied(0, "-1", "-1", filterType, selectedInnings)
                dialog!!.dismiss()
            }
        })

        //close button
        requireView().findViewById<ImageButton>(R.id.btnClose).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Close dismisses without any callback, so the caller keeps whatever filter it had
                // before.
                dialog!!.dismiss()
            }
        })

        //done button
        requireView().findViewById<Button>(R.id.btnDone).setOnClickListener(object : View.OnClickListener {
            // At spinner index 0 the label is the first innings name. Otherwise it is the name of
            // the bowlingTypeData entry at the adapter's selectedPosition, falling back to index 0
            // ("All") when no adapter exists, formatted through AppUtils.getSpanText with an empty
            // prefix.
            override fun onClick(v: View?) {
                val selectedInnings: SpannableString

                if (requireView().findViewById<MaterialSpinner>(R.id.spinnerInnings).selectedIndex == 0) {
                    selectedInnings = SpannableString(inningsNames[0])
                } else {
                    selectedFilters.clear()
                    selectedFilters.add(bowlingTypeData[batsmanAdapter?.selectedPosition ?: 0].name)
                    selectedInnings = AppUtils.getSpanText(activity, "", selectedFilters)
                }

                // Sends the spinner index, the adapters' selected ids, or an empty string when an
                // adapter is null, and the unchanged filterType.
                if (listener != null) listener!!.onFilterApplied(
                    requireView().findViewById<MaterialSpinner>(R.id.spinnerInnings).selectedIndex,
                    batsmanAdapter?.selectedId ?: "",
                    bowlerAdapter?.selectedId ?: "",
                    filterType,
                    selectedInnings
                )
                dialog!!.dismiss()
            }
        })

        // Restores the saved innings before the first build, so the first list is already filtered
        // for that innings.
        requireView().findViewById<MaterialSpinner>(R.id.spinnerInnings).selectedIndex = selectedFilterIndex

        // Initial build; it relies on graphData, the spinner items and isBattingFilter set above.
        buildBowlingTypeFilter()
    }

    /**
     * Adds the dialog with commitAllowingStateLoss, so showing it after the host's state is saved
     * does not throw; any exception during the transaction is caught and only printed.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
