/*
 * Shows a cricket score summary in a bottom sheet, filled from a JSONObject held in a field.
 * newInstance stores the data first, and onViewCreated then binds it once through bindScoreCard.
 * Each section reads its keys with optString or optJSONObject. Depending on the values, a field is
 * filled, shows "-" or is hidden. Setting new data later does not refresh the sheet unless
 * bindScoreCard is called again while the view exists.
 */
package app.scorecard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.util.AppUtils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.json.JSONObject

class ScoreCardBottomSheet : BottomSheetDialogFragment() {
    /**
     * Set through setScoreData or newInstance; while it is null, bindScoreCard leaves every view
     * as the layout defines it.
     */
    private var scoreData: JSONObject? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_score_card_bottom_sheet_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding has to happen here, because bindScoreCard calls requireView, which throws until
        // onCreateView has returned a view.
        bindScoreCard()
    }

    /**
     * Only stores the object; it does not rebind a sheet that is already shown.
     */
    fun setScoreData(scoreData: JSONObject?) {
        this.scoreData = scoreData
    }

    /**
     * Callable from outside to rebind, but only while the view exists, since every branch calls
     * requireView.
     */
    fun bindScoreCard() {
        val data: JSONObject? = scoreData
        if (data != null) {
            if (!AppUtils.isEmptyString(data.optString("current_partnership"))) {
                val tvPartnership: TextView = requireView().findViewById(R.id.tvPartnership)
                tvPartnership.setText(data.optString("current_partnership"))
                val partnershipData: JSONObject? = data.optJSONObject("current_partnership_data")
                if (partnershipData != null && !AppUtils.isEmptyString(partnershipData.optString("runRate"))) {
                    // For current_partnership "45(32)" and runRate "8.43", the text becomes
                    // "45(32)  RR:  8.43".
                    tvPartnership.append("  RR:  " + partnershipData.optString("runRate"))
                }
            } else {
                requireView().findViewById<TextView>(R.id.tvPartnership).setText("-")
            }
            // These two fields are set unconditionally, so a missing key shows empty text instead
            // of the layout's text.
            requireView().findViewById<TextView>(R.id.tvLastWicket).setText(data.optString("last_wicket"))
            requireView().findViewById<TextView>(R.id.tvLastOvers).setText(data.optString("recent_over"))
            // A missing "match_summary" object is read as an empty one.
            val matchSummary: JSONObject = data.optJSONObject("match_summary") ?: JSONObject()
            // tvAtThisTime is only ever made visible here; when the value is empty, the view keeps
            // whatever visibility the layout gives it.
            if (!AppUtils.isEmptyString(matchSummary.optString("at_this_time"))) {
                val tvAtThisTime: TextView = requireView().findViewById(R.id.tvAtThisTime)
                tvAtThisTime.visibility = View.VISIBLE
                tvAtThisTime.setText(matchSummary.optString("at_this_time"))
            }
            // A target of "-" in any case counts as no target, and then both the value and its
            // title are hidden.
            if (!AppUtils.isEmptyString(matchSummary.optString("target")) && !matchSummary.optString("target").equals("-", ignoreCase = true)) {
                requireView().findViewById<TextView>(R.id.tvTarget).setText(matchSummary.optString("target"))
            } else {
                requireView().findViewById<TextView>(R.id.tvTarget).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvTargetTitle).visibility = View.GONE
            }
            val last5Over: JSONObject? = data.optJSONObject("last5_over")
            if (last5Over != null) {
                // All keys are read leniently. A missing key is shown as empty text.
                requireView().findViewById<TextView>(R.id.tvLastFiveOvers).setText(last5Over.optString("runs") + "/" + last5Over.optString("wickets") + " (" + last5Over.optString("runrate") + ")")
            }
        }
    }

    /**
     * The companion is named so Java code can reach newInstance through
     * ScoreCardBottomSheet.Factory.
     */
    companion object Factory {
        /** The factory under the name that the Java callers use. */
        @JvmField
        val factory = Factory

        /**
         * Stores the data before the sheet is shown, which is the order bindScoreCard depends on.
         */
        fun newInstance(data: JSONObject?): ScoreCardBottomSheet {
            val f = ScoreCardBottomSheet()
            f.setScoreData(data)
            return f
        }
    }
}
