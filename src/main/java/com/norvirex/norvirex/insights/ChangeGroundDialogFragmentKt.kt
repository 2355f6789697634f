/*
 * Shows a dialog with a list of grounds from which one is picked. The fragment arguments supply
 * the title, the ground list, a filter type, the index of the ground to start on and an optional
 * note. setupGroundList then creates GroundAdapterKt with that ground preselected. Tapping a row
 * moves the adapter's selection, and Done passes the selected position and the filter type to the
 * listener found in onCreate. Cancel and close dismiss the dialog without calling the listener.
 */
package com.norvirex.norvirex.insights

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import app.search.ClickListenerCallback as AnalysisFilterPlayer
import com.norvirex.norvirex.R
import app.api.service.ApiClient
import com.norvirex.norvirex.model.BookGroundModel

import app.util.CricUtils

class ChangeGroundDialogFragmentKt : DialogFragment() {
    private var dialogTitle: String = ""
    private var groundList = ArrayList<BookGroundModel>()
    /**
     * An index into groundList read from "selectedFilter"; it is 0 when that argument is missing.
     */
    private var defaultGround: Int = 0
    private var targetListener: AnalysisFilterPlayer? = null
    /**
     * Only read from the arguments and handed back unchanged in onFilterApplied, so the caller can
     * tell which filter the result belongs to.
     */
    var filterType: String = ""
        private set
    private var groundAdapter: GroundAdapterKt? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle)
        try {
            // The listener is the target fragment if one is set, otherwise the parent fragment,
            // otherwise the activity. A host that does not implement the interface fails here with
            // a ClassCastException.
            targetListener = when {
                targetFragment != null -> targetFragment as AnalysisFilterPlayer?
                parentFragment != null// fragment
                -> parentFragment as AnalysisFilterPlayer?

                else -> // activity
                    activity as AnalysisFilterPlayer
            }

        } catch (e: ClassCastException) {
            throw ClassCastException("Calling Fragment must implement AnalysisFilterPlayer")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Makes the window background transparent, so only the inflated layout draws behind the
        // dialog content.
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_filter_graph_data, container)
    }

    override fun onStop() {
        // Requests queued under these two tags are cancelled when the dialog leaves the
        // foreground.
        ApiClient.cancelAllRequestsWithTag("getUserPaymentDetails")
        ApiClient.cancelAllRequestsWithTag("removeRegisteredDevice")
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list comes only from the arguments and nothing here loads data, so the progress bar
        // is hidden straight away.
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        arguments?.let {
            // Both keys must be present. If either is missing, the title, list, filter type and
            // starting index keep their defaults, and the dialog shows an empty list.
            if (it.containsKey("dialog_title") && it.containsKey("filter_data_list")) {
                dialogTitle = it.getString("dialog_title", null)
                // The !! throws if the key is present but holds null.
                groundList = it.getParcelableArrayList("filter_data_list")!!
                // The string template turns a missing "filterType" into the text "null" and not a
                // null value.
                filterType = "${it.getString("filterType")}"
                defaultGround = it.getInt("selectedFilter")
                requireView().findViewById<TextView>(R.id.tvTitle).text = dialogTitle

                val tvFilterMsg = requireView().findViewById<TextView>(R.id.tvInfoMsg)
                // The note is shown only when the key exists and holds a non-empty string;
                // otherwise its view is removed from the layout.
                if (it.containsKey("filterExtraNote") && !CricUtils.isNullOrEmpty(it.getString("filterExtraNote", "")))   {
                    tvFilterMsg.visibility = View.VISIBLE
                    tvFilterMsg.text = it.getString("filterExtraNote","")
                }else{
                    tvFilterMsg.visibility = View.GONE
                }
            }
        }

        requireView().findViewById<Button>(R.id.btnCancel).text = getString(R.string.btn_cancel)
        requireView().findViewById<RecyclerView>(R.id.rvFilters).addOnItemTouchListener( object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                }
            }
            // groundAdapter is created at the end of onViewCreated, so by the time a row is tapped
            // the null check passes and the tapped row's model goes to toggleSelection.
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                if (null != groundAdapter) {
                    groundAdapter!!.toggleSelection(position, adapter!!.data[position] as BookGroundModel)
                }

            }
        })

        requireView().findViewById<Button>(R.id.btnCancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog!!.dismiss()
            }
        })

        requireView().findViewById<ImageButton>(R.id.btnClose).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog!!.dismiss()
            }
        })

        requireView().findViewById<Button>(R.id.btnDone).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Reports the adapter's selectedPosition, which starts at the default ground and
                // follows each tapped row.
                targetListener?.onFilterApplied(groundAdapter?.selectedPosition, "", "", filterType, null)
                dialog!!.dismiss()
            }
        })

        setupGroundList()
    }

    /**
     * Adding the dialog with commitAllowingStateLoss lets it be shown after the host's state is
     * saved without an exception. Any other failure is only printed, and the dialog is then not
     * shown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
    }

    fun setupGroundList() {
        requireView().findViewById<RecyclerView>(R.id.rvFilters).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        groundAdapter = GroundAdapterKt(R.layout.raw_add_rounds, groundList)
        // This guard skips preselection when the list is empty. defaultGround must be a valid
        // index, otherwise the lookup throws. For example, with 3 grounds and selectedFilter 1,
        // the second ground's id is selected and selectedPosition starts at 1.
        if (groundList.size > 0) {
            groundAdapter?.selectedGroundId = groundList[defaultGround].groundId
            groundAdapter?.selectedPosition = defaultGround
        }

        requireView().findViewById<RecyclerView>(R.id.rvFilters).adapter = groundAdapter
    }

    companion object {
        /**
         * The instance has no arguments, so the caller must set them before show for the title and
         * list to appear.
         */
        fun newInstance(): ChangeGroundDialogFragmentKt {
            return ChangeGroundDialogFragmentKt()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Keeps a single selection by ground id. convert styles a row as selected only when its
     * groundId equals selectedGroundId, so moving that id and redrawing moves the highlight.
     */
    class GroundAdapterKt(layoutResId: Int, data: List<BookGroundModel>) : BaseQuickAdapter<BookGroundModel, BaseViewHolder>(layoutResId, data) {
        private var checkedGrounds: ArrayList<BookGroundModel> = java.util.ArrayList()
        /**
         * With -1 no row is highlighted until an id is assigned, unless a ground uses -1 as its
         * id.
         */
        var selectedGroundId: Int = -1
        var selectedPosition: Int = 0

        override fun convert(holder: BaseViewHolder, filterModel: BookGroundModel) {
            holder.setText(com.norvirex.bermudaCricket.R.id.tvName, filterModel.name)
            if (selectedGroundId == filterModel.groundId) {
                // Binding the selected row also writes its current adapter position into
                // selectedPosition, which keeps the index in step with the id.
                selectedPosition = holder.adapterPosition
                setSelectedStyle(holder)
                holder.setImageResource(R.id.ivTick, R.drawable.player_selection_active)
            } else {
                setUnselectedStyle(holder)
                holder.setImageResource(R.id.ivTick, R.drawable.player_selection)
            }
        }

        fun setUnselectedStyle(holder: BaseViewHolder) {
            val cardView = holder.getView<View>(R.id.card_view) as CardView
            val color: Int = ContextCompat.getColor(mContext, R.color.white)

            cardView.setCardBackgroundColor(color)
            cardView.cardElevation = 4f
        }

        /**
         * isCheck and checkedGrounds toggle on each tap, but the highlighted row always moves to
         * the tapped position. Tapping row 2 twice sets isCheck to true and then false, while row
         * 2 stays selected both times. notifyDataSetChanged rebinds every row, so the previously
         * highlighted row goes back to the unselected style.
         */
        fun toggleSelection(position: Int, round: BookGroundModel) {
            //get the ground with the given position from the set of items
            data[position].also {
                //toggle the boolen variable
                if (it.isCheck) {
                    it.isCheck = false
                    checkedGrounds.remove(round)
                } else {
                    it.isCheck = true
                    checkedGrounds.add(round)
                }
            }
            selectedPosition = position
            selectedGroundId = data[position].groundId
            notifyDataSetChanged()
            //notify the data
        }

        fun setSelectedStyle(holder: BaseViewHolder) {
            val cardView = holder.getView<View>(R.id.card_view) as CardView
            val color: Int = ContextCompat.getColor(mContext, R.color.green_background_color)

            cardView.setCardBackgroundColor(color)
            // The higher elevation (10 against 4) and the green background together set the
            // selected card apart from the white cards.
            cardView.cardElevation = 10f
        }
    }
}
