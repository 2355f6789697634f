/*
 * Shows a dialog that spells out how a team's net run rate or quotient is worked out, from a
 * StandingMoreInfo and other values read from the fragment arguments in onViewCreated. A
 * TournamentInning of 1 picks the run-rate layout; any other value relabels the same views to show
 * the quotient. newInstance sets no arguments, so the caller supplies the bundle before showing.
 */
package app.adapter

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.StandingMoreInfo
import kotlinx.android.synthetic.main.raw_dialog_nrr_calculation_info.*

class NrrInfoDialog : DialogFragment() {
    // Assigned only in onViewCreated when arguments exist; reading it earlier throws.
    lateinit var info: StandingMoreInfo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The dialog already exists by onCreateView, so its window can be styled here; the
        // transparent background leaves only the inflated layout's drawing visible.
        val window: Window = dialog!!.window!!
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        return inflater.inflate(R.layout.raw_dialog_nrr_calculation_info, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (arguments != null) {
            // getInt returns 0 when the key is missing, so only an explicit 1 selects the run-rate
            // branch.
            val tournamentInning = arguments!!.getInt("TournamentInning")
            // Throws if the parcelable is absent, even when other arguments are present.
            info = arguments!!.getParcelable("extra_standing_more_info")!!
            if (tournamentInning == 1) {
                viewDivider.visibility = View.VISIBLE
                llBottomData.visibility = View.VISIBLE
                // A missing team_name concatenates as the text "null", giving "null NRR".
                tvTitle.text = arguments!!.getString("team_name") + " NRR"
                tvDivisionDivider1.text =
                    "((" + info.devision1 + ") " + getString(R.string.divider) + " (" + info.devidor1 + "))"
                tvDivisionDivider2.text =
                    "((" + info.devision2 + ") " + getString(R.string.divider) + " (" + info.devidor2 + "))"
                // Shows the batting ratio minus the bowling ratio.
                tvBattingBowlingValue.text =
                    "((" + info.battingDevision + ") " + getString(R.string.divider) + " (" + info.battingDevidor + "))" + " - ((" + info.bowlingDevision + ") " + getString(
                        R.string.divider
                    ) + " (" + info.bowlingDevidor + "))"

                tvResult.text = info.netRr
            } else {
                tvFormula.text = getString(R.string.quotient_division)
                tvNrrTitle.text = getString(R.string.quotient)

                tvTitle.text = arguments!!.getString("team_name") + " QUOTIENT"
                tvDivisionDivider1.text =
                    "((" + info.devision1 + ") " + getString(R.string.divider) + " (" + info.devidor1 + "))"
                // Swapping both minus signs for the divider makes the shown formula a ratio of
                // ratios.
                tvMinus.text = getString(R.string.divider)
                tvMinus1.text = getString(R.string.divider)

                tvDivisionDivider2.text =
                    "((" + info.devision2 + ") " + getString(R.string.divider) + " (" + info.devidor2 + "))"
                // Here the bowling ratio divides the batting ratio instead of being subtracted.
                tvBattingBowlingValue.text =
                    "((" + info.battingDevision + ") " + getString(R.string.divider) + " (" + info.battingDevidor + ")) " + getString(
                        R.string.divider
                    ) + "((" + info.bowlingDevision + ") " + getString(R.string.divider) + " (" + info.bowlingDevidor + "))"

                tvResult.text = info.quotient
            }
        }

        // Wired even without arguments, so the dialog can always be closed.
        btnClose.setOnClickListener {
            dialog!!.dismiss()
        }
    }

    companion object {
        fun newInstance(): NrrInfoDialog {
            return NrrInfoDialog()
        }
    }

    // Adds the dialog through a plain transaction; failures are only logged
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
