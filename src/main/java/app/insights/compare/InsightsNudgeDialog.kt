/*
 * Bottom sheet that nudges the user toward Pro and always opens fully expanded. Its one button
 * starts GoProActivityKt with the source tag, the type "player" and the current user's id, then
 * dismisses the sheet. Instances come from create or newInstance, which set sourceTag directly on
 * the new object. show adds the sheet through its own fragment transaction.
 */
package app.insights.compare

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.norvirex.android.view.Button
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.insights.GoProActivityKt
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.search.Analytics

class InsightsNudgeDialog : BottomSheetDialogFragment() {

    /**
     * Sent to GoProActivityKt as the "pro_from_tag" extra when the button is pressed.
     */
    var sourceTag = ""

    companion object {
        /**
         * Builds the sheet and stores the tag on it before it is shown.
         */
        fun create(sourceTag: String): InsightsNudgeDialog {
            return InsightsNudgeDialog().apply {
                this.sourceTag = sourceTag
            }
        }

        /**
         * Same as create, under the alternate factory name.
         */
        fun newInstance(sourceTag: String) = create(sourceTag)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onCreateDialog, whose `theme` argument reads back this style.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        dialog.setOnShowListener(BottomSheetShowListener())
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.go_pro_bottom_sheet_dialog, container, false)
    }

    // Opens the bottom sheet fully expanded
    class BottomSheetShowListener : DialogInterface.OnShowListener {
        /**
         * Finds the sheet's design_bottom_sheet container; if it is missing, the sheet keeps the
         * behavior's default state.
         */
        override fun onShow(di: DialogInterface?) {
            val bottomSheetDialog = di as BottomSheetDialog
            val bottomSheet = bottomSheetDialog.findViewById<View>(
                R.id.design_bottom_sheet
            )
            bottomSheet?.let {
                val behavior = BottomSheetBehavior.from(it)
                // Forces the full height instead of the collapsed peek height.
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupBecomeProButton()
    }

    /**
     * Adds the sheet without a back-stack entry; commit schedules the transaction rather than
     * running it at once.
     */
    override fun show(fragmentManager: FragmentManager, tag: String?) {
        val ft = fragmentManager.beginTransaction()
        ft.add(this,tag)
        ft.commit()
    }

    /**
     * Called from onViewCreated, so `view` is already set when the button is looked up.
     */
    fun setupBecomeProButton() {
        val buyNowButton = view?.findViewById<Button>(R.id.btnBecomePro)
        buyNowButton?.setOnClickListener {
            // Without an activity the launch and analytics are skipped, but the sheet is still
            // dismissed.
            if(activity!=null) {
                val intent = Intent(activity, GoProActivityKt::class.java)
                intent.putExtra("pro_from_tag", sourceTag)
                intent.putExtra("isProFromType", "player")
                intent.putExtra(
                    "isProFromTypeId",
                    NorviRex.getApp().currentUser.userId
                )
                startActivity(intent)
                try {
                    Analytics.with(activity).logEvent("my_performance_pro_dialog_button_click")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Dismisses on every press, whether or not an activity was started.
            dismiss() // Close dialog
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
