/*
 * Bottom sheet of scoring shortcuts. Each of its five text views forwards its own id to the host
 * MatchScoreCardActivity through onScoringMenuSelected, and the sheet then closes. A click made
 * while the fragment is detached or hosted by any other activity does nothing and leaves the sheet
 * open.
 */
package app.scorecard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.scorecard.MatchScoreCardActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class QuickActionDialogFragment : BottomSheetDialogFragment(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, before the dialog is built, so the bottom sheet theme applies to it.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.quick_action_bottom_sheet_dialog, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupClickListeners()
    }

    /**
     * All five shortcuts share this fragment as their listener; onClick tells them apart only by
     * view id.
     */
    fun setupClickListeners() {
        requireView().findViewById<TextView>(R.id.tvDropCatch).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvRunSavedMissed).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvScorecard).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvEvent).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvChangeKeeper).setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        if (isAdded && activity is MatchScoreCardActivity) {
            (activity as MatchScoreCardActivity).onScoringMenuSelected(view?.id)
            // Dismissal happens only after the host has handled the selection.
            dialog?.dismiss()
        }
    }

    /**
     * Adds nothing beyond the default teardown.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
