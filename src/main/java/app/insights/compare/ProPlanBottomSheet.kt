/*
 * Shows a bottom sheet listing the plans of a pricing-plan model, optionally with an upgrade
 * header, and reports the chosen plan to a listener. A caller builds the sheet with newInstance,
 * which stores the model and the preferred plan id. onCreate resolves the listener from the target
 * fragment, the parent fragment or the activity. onViewCreated first wires the clicks and then
 * builds the adapter, preselecting the plan whose id matches. Tapping Done dismisses the sheet and
 * hands the adapter's selected item to the listener.
 */
package app.insights.compare

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.InsightPricingPlanPaymentKt
import com.norvirex.norvirex.user.adapter.ProPlanBottomSheetAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.search.ProPlanListener
import kotlinx.android.synthetic.main.go_pro_plans_bottom_sheet_dialog.*

internal class ProPlanBottomSheet : BottomSheetDialogFragment() {

    var pricingPlan: InsightPricingPlanPaymentKt? = null
    var listener: ProPlanListener? = null
    var adapter: ProPlanBottomSheetAdapter? = null
    // Plan id to preselect; newInstance overwrites this default with the given id, or with 0 when
    // no id is given.
    var selectedPlanId: Int = 2


    companion object {

        fun newInstance(
            pricingPlan: InsightPricingPlanPaymentKt?,
            planId: Int?
        ): ProPlanBottomSheet {

            val fragment = ProPlanBottomSheet()
            fragment.pricingPlan = pricingPlan
            fragment.selectedPlanId =
                planId ?: 0
            fragment.arguments = Bundle().apply { putParcelable("pricingPlan", pricingPlan); putInt("planId", fragment.selectedPlanId) }

            return fragment
        }
    }

    // Maps selectedPlanId to a list position, falling back to the first row when no plan has that
    // id: ids [1, 2, 3] with selectedPlanId 5 give -1 from indexOfFirst, so the result is 0.
    // Throws if the model or its plan list is null.
    private fun findSelectedPlanIndex(): Int {
        return pricingPlan?.plans!!.indexOfFirst { it.planId == selectedPlanId }.takeIf { it >= 0 } ?: 0
    }
    private fun setupPlanViews() {
        // The upgrade block keeps its layout-default visibility unless isUpgrade is exactly 1.
        if (pricingPlan?.isUpgrade == 1) {
            tvUpgradeTitle.text = pricingPlan?.upgradeTitle
            tvUpgradeDescription.text = buildUpgradeDescription()
            tvUpgradeNote.text = Html.fromHtml(pricingPlan?.upgradeNote)
            tvDone.text = pricingPlan?.upgradeButtonText
            lnrUpgradeUI.visibility = View.VISIBLE
        }

        adapter = ProPlanBottomSheetAdapter(
            R.layout.raw_pro_plan_drawer,
            pricingPlan?.plans!!
            ,false
        )
        // The preselected position is set before the adapter is attached to the RecyclerView, so
        // the first layout already shows it.
        adapter?.setSelectedPositionSilently(findSelectedPlanIndex())
        recyclerViewPlans.adapter = adapter
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { pricingPlan = it.getParcelable("pricingPlan"); selectedPlanId = it.getInt("planId") }
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetDialog)
        try {
            // Uses the first non-null of target fragment, parent fragment and activity, and that
            // host must implement ProPlanListener. If it does not, the cast fails and onCreate
            // rethrows, so the sheet cannot be created under such a host.
            listener = when {
                targetFragment != null -> targetFragment as ProPlanListener
                parentFragment != null -> parentFragment as ProPlanListener
                else -> activity as ProPlanListener
            }
        } catch (e: ClassCastException) {
            throw ClassCastException("Calling Fragment must implement ReviewListener")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        dialog.setOnShowListener(ExpandOnShowListener)
        return dialog
    }

    // Fully expands the sheet when the dialog appears by finding the material design_bottom_sheet
    // container. If that view is not found, the sheet keeps its default state.
    object ExpandOnShowListener : DialogInterface.OnShowListener {
        override fun onShow(di: DialogInterface) {
            val bottomSheet = (di as BottomSheetDialog)
                .findViewById<View>(R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                BottomSheetBehavior.from(bottomSheet).state =
                    BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.go_pro_plans_bottom_sheet_dialog,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
        setupPlanViews()
    }

    // Adds the fragment through its own transaction. Because commit is asynchronous, the views and
    // click handlers exist only after the manager executes it.
    override fun show(manager: FragmentManager, tag: String?) {
        val ft: FragmentTransaction = manager.beginTransaction()
        ft.add(this, tag)
        ft.commit()
    }

    private fun setupListeners() {

        // Reads the adapter's selection when Done is clicked, so row taps made after setup are
        // included. When no adapter exists, the listener receives null.
        tvDone.setOnClickListener {
            dismiss()
            listener?.onProPlanSelected(adapter?.let {
                it.data[it.getSelectedPosition()]
            })
        }

        // Row taps only move the adapter's selection; nothing is reported to the listener until
        // Done is pressed.
        recyclerViewPlans.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                this@ProPlanBottomSheet.adapter?.setSelectedPosition(position)
            }
        })

    }

    // Joins the description, a newline, and each feature formatted through bullet_dot followed by
    // two spaces. For example, features [A, B] give the description, a newline, bullet(A), two
    // spaces, bullet(B) and two spaces. Requires a non-null feature list.
    private fun buildUpgradeDescription(): String {
        var desc = pricingPlan?.upgradeDescription + "\n"
        pricingPlan?.upgradeFeatures!!.forEach { feature ->
            desc += "${getString(R.string.bullet_dot, feature)}  "
        }
        return desc
    }

}
