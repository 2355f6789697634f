/*
 * Shows a single-choice list of TitleValueModel options in a dialog and reports the chosen model
 * back to its host. onCreate resolves the host listener first, trying the target fragment, then
 * the parent fragment, then the activity. onViewCreated then reads the title, options, preselected
 * value and optional note from the arguments and builds the list. Row taps go to the nested
 * adapter, which keeps the current choice and redraws every row when it changes. Done hands the
 * chosen model to the listener and dismisses, while Cancel and Close only dismiss.
 */
package com.norvirex.norvirex.booking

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
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.TitleValueModel

import app.util.AppUtils

class SortByDialogFragmentKt  : DialogFragment() {
    /**
     * Set this to handle button clicks
     * In order to provide a communication interface with calling activity
     */
    var listener: SortByListener? = null
    /**
     * Only filled when the arguments hold both dialog_title and filter_data_list.
     * setupRecyclerView asserts it is non-null, so both keys must be supplied before the dialog is
     * shown.
     */
    var filterList : ArrayList<TitleValueModel>? = null

    /**
     * Compared against each option's value to mark the preselected row.
     */
    var selectedFilter:String= ""

    interface SortByListener {
        fun onFilterSelected(selectedModel:TitleValueModel?)

    }

    /** The same listener under the name some lists use. */
    interface SortFilterListener : SortByListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, which is why it sits in onCreate
        // rather than onCreateView.
        val style = STYLE_NO_TITLE
        val theme = R.style.DialogStyle
        setStyle(style, theme)

        try {
            // If the host does not implement SortByListener, the cast throws and is rethrown with
            // a clearer message. A null activity gives a null listener, and Done then reports
            // nothing.
            listener = if (targetFragment != null) {
                targetFragment as SortByListener?
            } else if (parentFragment != null) {
                parentFragment as SortByListener?
            } else {
                activity as SortByListener?
            }
        } catch (e: ClassCastException) {
            throw ClassCastException("Calling Fragment must implement SortByListener")
        }

    }

    companion object {

        fun newInstance(): SortByDialogFragmentKt {
            val frag = SortByDialogFragmentKt()
            return frag
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The window is made transparent so only the inflated layout's own background shows.
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val view = inflater.inflate(R.layout.dialog_filter_graph_data, container)
        return view

    }

    override fun onStop() {
        super.onStop()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val progressBar = requireView().findViewById<ProgressBar>(R.id.progressBar)
        progressBar.visibility = View.GONE

        if (arguments != null) {
            if (arguments!!.containsKey("dialog_title")) {
                if (arguments!!.containsKey("filter_data_list")) {
                   filterList = arguments!!.getParcelableArrayList("filter_data_list")
                    // Kotlin's toString on a null String gives the text "null", so a missing key
                    // leaves no row preselected unless an option's value is exactly that text.
                    selectedFilter = arguments?.getString("selectedFilter").toString()
                    requireView().findViewById<TextView>(R.id.tvTitle).text = arguments!!.getString("dialog_title", null)
                    if (arguments!!.containsKey("filterExtraNote")) {
                        // The note row is shown only for a non-empty note; a missing or empty note
                        // hides it.
                        if (!AppUtils.isEmptyString(arguments!!.getString("filterExtraNote", ""))) {
                            requireView().findViewById<TextView>(R.id.tvInfoMsg).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tvInfoMsg).text = arguments!!.getString(
                                    "filterExtraNote",
                                    ""
                            )
                        } else {
                            requireView().findViewById<TextView>(R.id.tvInfoMsg).visibility = View.GONE
                        }
                    } else {
                        requireView().findViewById<TextView>(R.id.tvInfoMsg).visibility = View.GONE
                    }
                }
            }
        }

        requireView().findViewById<Button>(R.id.btnCancel).text = getString(R.string.btn_cancel)
        requireView().findViewById<RecyclerView>(R.id.rvFilters).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // The qualified this picks the fragment's adapter over the listener parameter of
                // the same name. The item itself is read from the clicked adapter's data at the
                // tapped position.
                this@SortByDialogFragmentKt.adapter?.toggleSelection(position, adapter!!.data[position] as TitleValueModel)
            }

            override fun onItemChildClick(
                    adapter: BaseQuickAdapter<*, *>?,
                    view: View?,
                    position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {

                }
            }
        })

        requireView().findViewById<Button>(R.id.btnCancel).setOnClickListener {
            dialog!!.dismiss()
        }

        requireView().findViewById<ImageButton>(R.id.btnClose).setOnClickListener {
            dialog!!.dismiss()
        }


        // selectedModel is only set by a tap, so if the user accepts the preselected row without
        // tapping it, the listener receives null.
        requireView().findViewById<Button>(R.id.btnDone).setOnClickListener {
            if (listener != null) {
                listener!!.onFilterSelected(adapter?.selectedModel)
            }
            dialog!!.dismiss()
        }


        setupRecyclerView()



    }

    /**
     * Adds the fragment through a plain transaction. Any exception is printed and swallowed, so in
     * that case the dialog does not appear.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commit()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * Null until setupRecyclerView runs at the end of onViewCreated.
     */
    var adapter:SortByAdapterKt?=null

    fun setupRecyclerView() {


        requireView().findViewById<RecyclerView>(R.id.rvFilters).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
         adapter = SortByAdapterKt(R.layout.raw_add_rounds, filterList!!)
        adapter?.selectedValue = selectedFilter
        requireView().findViewById<RecyclerView>(R.id.rvFilters).adapter = adapter



    }

    /**
     * The choice is held twice: selectedValue drives row styling and selectedModel is the result.
     * toggleSelection sets both together, while the host sets only selectedValue for the
     * preselection.
     */
    class SortByAdapterKt(layoutResId: Int, data: List<TitleValueModel>) : BaseQuickAdapter<TitleValueModel, BaseViewHolder>(layoutResId, data) {
        var selectedValue: String = ""
        var selectedModel: TitleValueModel? = null

        override fun convert(holder: BaseViewHolder, filterModel: TitleValueModel) {
            holder.setText(R.id.tvName, filterModel.title)
            // Rows match by value, not by identity, so two options that share a value are both
            // styled as selected.
            if (selectedValue == filterModel.value) {
                setSelectedStyle(holder)
                holder.setImageResource(R.id.ivTick, R.drawable.player_selection_active)
            } else {
                setUnselectedStyle(holder)
                holder.setImageResource(R.id.ivTick, R.drawable.player_selection)
            }
        }

        fun setUnselectedStyle(holder: BaseViewHolder) {
            val card = holder.getView<CardView>(R.id.card_view)
            card.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
            card.cardElevation = 4f;
        }

        fun setSelectedStyle(holder: BaseViewHolder) {
            val card = holder.getView<CardView>(R.id.card_view)
            card.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.green_background_color))
            card.cardElevation = 10f;
        }

        fun toggleSelection(position: Int, valueModel: TitleValueModel) {
            // Tapping the selected row clears the choice, and tapping any other row takes it over.
            // For example, with "a" chosen, tapping "b" selects "b", and tapping "b" again leaves
            // nothing chosen.
            if (selectedValue == valueModel.value) {
                selectedValue = ""
                selectedModel = null

            } else {
                selectedValue = valueModel.value
                 selectedModel =valueModel
            }
            // A full refresh rebinds every row, so the previously selected row loses its tick and
            // highlight.
            notifyDataSetChanged()
        }
    }

}
