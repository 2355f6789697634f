/*
 * Shows a list of filter options passed in through the fragment arguments, lets the user pick one,
 * and reports the pick to an InsightsListener. The listener is found in onCreate; onViewCreated
 * then reads the arguments, fills the title and notes, builds the list through setupFilterList,
 * relabels the buttons based on the title, and wires the clicks. Done reports the adapter's
 * selected value, while Cancel either just closes or resets the choice to position 0 and reports
 * that. The title string decides both the button labels and what Cancel does, so those two places
 * must stay in step.
 */
package app.insights.compare

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.R
import com.norvirex.norvirex.filter.FilterAdapter
import com.norvirex.norvirex.model.FilterModel
import app.search.InsightsListener
import app.util.AppUtils
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import kotlinx.android.synthetic.main.dialog_filter_graph_data.*

class FilterDialogFragment : DialogFragment() {
    // Set once in onCreate; every callback below goes through it with safe calls.
    private var listener: InsightsListener? = null

    // These are filled from the arguments in onViewCreated; string is the dialog title and is also
    // compared against resource strings to choose button labels and Cancel behaviour.
    var filters: ArrayList<FilterModel>? = ArrayList()
    var string = ""
    var filterType = ""
    // The starting row handed to the adapter, and the value Cancel reports after resetting it to
    // 0.
    var selectedFilter = 0
    private var adapter: FilterAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(1, R.style.DialogStyle)
        try {
            // Lookup order is target fragment, then parent fragment, then activity. A host that
            // does not implement the interface makes onCreate throw, so the dialog fails when it
            // opens rather than at the first click.
            listener = if (targetFragment != null) {
                targetFragment as InsightsListener
            } else if (parentFragment != null) {
                parentFragment as InsightsListener
            } else {
                activity as InsightsListener
            }
        } catch (e: ClassCastException) {
            throw ClassCastException("Calling Fragment must implement InsightsFilter")
        }
    }

    // Uses rvFilters, so it can only run once the view exists. When activity or filters is null it
    // does nothing and adapter stays null, which the Done handler checks for.
    fun setupFilterList() {
        if (activity != null && filters != null) {
            rvFilters!!.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            adapter = FilterAdapter(
                activity,
                R.layout.raw_filter_radio,
                filters!!,
                false,
                false
            )


            // Marks the starting row; for example selectedFilter 2 highlights the third option.
            adapter?.setSelectedPosition(selectedFilter)

            rvFilters!!.adapter = adapter
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Clears the window background so only the inflated layout's own background shows.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_filter_graph_data, container)
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressBar!!.visibility = View.GONE
        
        // Setup runs only when both "dialog_title" and "filter_data" are present; otherwise the
        // title, list and notes keep their layout defaults and adapter stays null.
        if (arguments != null) {
            if (arguments!!.containsKey("dialog_title")) {
                if (arguments!!.containsKey("filter_data")) {
                    string = arguments!!.getString("dialog_title", "")
                    this.filters = arguments!!.getParcelableArrayList("filter_data")
                    // A missing "filterType" key becomes the text "null" through toString, and
                    // that text is then passed back to the listener.
                    filterType = arguments!!.getString("filterType").toString()
                    // A missing key reads as 0, which selects the first option.
                    selectedFilter = arguments!!.getInt("selectedFilter")
                    tvTitle!!.text = string

                    setupFilterList()

                    // The note appears only when the key exists and its text is non-empty; in
                    // every other case it is hidden.
                    if (arguments!!.containsKey("filterExtraNote")) {
                        if (!AppUtils.isEmpty(arguments!!.getString("filterExtraNote", ""))) {
                            tvInfoMsg.visibility = View.VISIBLE
                            tvInfoMsg.text = arguments!!.getString("filterExtraNote", "")
                        } else {
                            tvInfoMsg.visibility = View.GONE
                        }
                    } else {
                        tvInfoMsg.visibility = View.GONE
                    }

                    // The title is compared case-insensitively with localized strings. The
                    // wide-ball and no-ball titles get Cancel/Next, the logout title gets
                    // Cancel/Logout, and any other title keeps the layout's labels.
                    if (string.equals(getString(R.string.wide_ball), true) || string.equals(getString(R.string.no_ball), true)) {
                        btnCancel.text = getString(R.string.btn_cancel)
                        btnDone.text = getString(R.string.btn_next)

                    } else if (string.equals(getString(R.string.logout_title), true)) {

                        btnCancel.text = getString(R.string.btn_cancel)
                        btnDone.text = getString(R.string.menu_logout)
                    }

                    if (arguments != null) {
                        // This runs after the title check, so a non-empty step description
                        // replaces any labels set above with Cancel/Apply.
                        if (arguments!!.containsKey("step_popup_desc")) {
                            if (!AppUtils.isEmpty(arguments!!.getString("step_popup_desc", ""))) {
                                tvDesc.visibility = View.VISIBLE
                                tvDesc.text = arguments!!.getString("step_popup_desc", "")
                                btnCancel.text = getString(R.string.btn_cancel)
                                btnDone.text = getString(R.string.apply)
                            } else {
                                tvDesc.visibility = View.GONE
                            }
                        } else {
                            tvDesc.visibility = View.GONE
                        }
                    } else {
                        tvDesc.visibility = View.GONE
                    }
                }
            }
        }

        // A tap toggles the row when the adapter allows several choices; otherwise the single
        // selection moves to the tapped row.
        rvFilters!!.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

                if (this@FilterDialogFragment.adapter!!.isMultiSelect) {
                    this@FilterDialogFragment.adapter!!.toggleSelection(position)
                } else {
                    this@FilterDialogFragment.adapter!!.setSelectedPosition(position)
                }
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {

                }
            }
        })

        btnCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                // For the three matched titles Cancel only closes. For any other title it reports
                // position 0 with filterType first, which returns the filter to its first option.
                if (string.equals(getString(R.string.wide_ball), true) || string.equals(getString(R.string.no_ball), true)) {
                    dialog!!.dismiss()
                } else if (string.equals(getString(R.string.logout_title), true)) {
                    dialog!!.dismiss()
                } else {
                    selectedFilter = 0
                    listener?.onFilterChanged(selectedFilter, filterType)
                    dialog!!.dismiss()
                }
            }
        })

        // Closes without notifying the listener.
        btnClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dialog!!.dismiss()
            }
        })

        btnDone.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Reports the adapter's current selected value, which may be null, together with
                // filterType. The dialog closes even when nothing is reported.
                if (listener != null && adapter != null) {
                    listener?.onFilterChanged(adapter?.selectedValue, filterType)
                }
                dialog!!.dismiss()
            }
        })
    }
    
    // Commits with commitAllowingStateLoss so the dialog can still be added after the host has
    // saved its state. Any exception is printed and swallowed, and the dialog is then simply not
    // shown.
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft: FragmentTransaction = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Each factory returns a fresh fragment with no arguments. Arguments must be set on the
    // returned instance before it is shown, or onViewCreated fills nothing.
    companion object FACTORY {

        @JvmStatic
        fun createInstance(): FilterDialogFragment {
            return FilterDialogFragment()
        }

        /** The same empty dialog, under the names the screens use. */
        @JvmStatic
        fun newInstance(): FilterDialogFragment = createInstance()

        @JvmStatic
        fun create(): FilterDialogFragment = createInstance()
    }

}
