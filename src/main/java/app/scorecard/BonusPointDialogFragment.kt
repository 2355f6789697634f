/*
 * A dialog that shows two teams' current points, lets the user enter a bonus for each team, and
 * previews each team's total as it is typed. Its input arrives as a JSON string under the
 * "json_data" argument. bindData fills the views from that JSON and stores the team, match and
 * tournament ids, and Submit later reads those ids back. On Submit, an empty bonus becomes 0, and
 * a request holding match_id, tournament_id and a two-entry bonus_points array is handed to the
 * hosting activity, chosen by its type.
 */
package app.scorecard

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.util.AppUtils
import com.norvirex.android.view.Button
import com.norvirex.android.view.EditText
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt
import org.json.JSONArray
import org.json.JSONObject

class BonusPointDialogFragment : DialogFragment() {
    /**
     * Set only by bindData and copied into the submit request; optInt leaves them at 0 when the
     * JSON lacks the key.
     */
    var matchId: Int = 0
    var tournamentId: Int = 0

    companion object {
        fun newInstance() = BonusPointDialogFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.raw_dialog_fragment_bonus_point, container)
        view.setBackgroundResource(R.color.colordialog)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)



        // The !! throws if the fragment has no arguments. newInstance sets none, so the caller
        // must supply a bundle containing json_data before showing the dialog.
        val data = arguments!!.getString("json_data")


        // Binding happens here, not in onCreateView, because bindData looks views up through
        // requireView, which only works once onCreateView has returned.
        if(!AppUtils.isEmptyString(data)){
            bindData(JSONObject(data))
        } else {
            // The listeners below are still attached after this dismissal.
            dialog?.dismiss()
        }

        requireView().findViewById<Button>(R.id.btnCancel).setOnClickListener {
            dialog!!.dismiss()
        }

        requireView().findViewById<Button>(R.id.btnSubmit).setOnClickListener {

            val teamABonusPoint = requireView().findViewById<EditText>(R.id.etTeamABonusPoint)
            val teamBBonusPoint = requireView().findViewById<EditText>(R.id.etTeamBBonusPoint)

            // Submit is refused only when both fields are empty. If one field is filled, the other
            // is sent as 0.
            if(AppUtils.isEmptyString(teamABonusPoint.text.toString()) && AppUtils.isEmptyString(teamBBonusPoint.text.toString())){
                AppUtils.showToast(
                    activity,
                    getString(R.string.error_enter_value_for_bonus_point),
                    1,
                    true
                )
                return@setOnClickListener
            }
            // The dialog is dismissed before the request is built. The two EditText references
            // captured above are still read after that.
            dialog!!.dismiss()

            val requestJson = JSONObject()
            val bonusPoints = JSONArray()
            requestJson.put("match_id", matchId)
            requestJson.put("tournament_id", tournamentId)

            val bonusPointA = JSONObject()
            bonusPointA.put("team_id", teamAId)
            // For example, "5" becomes 5 and empty text becomes 0. toInt throws on text that is
            // not a plain integer.
            val bonusPointABonusPointValue = if (AppUtils.isEmptyString(teamABonusPoint.text.toString()))
                0
            else
                teamABonusPoint.text.toString().toInt()
            bonusPointA.put("bonus_point", bonusPointABonusPointValue)
            bonusPoints.put(bonusPointA)

            val bonusPointB = JSONObject()
            bonusPointB.put("team_id", teamBId)
            val bonusPointBBonusPointValue = if (AppUtils.isEmptyString(teamBBonusPoint.text.toString()))
                0
            else
                teamBBonusPoint.text.toString().toInt()
            bonusPointB.put("bonus_point", bonusPointBBonusPointValue)
            bonusPoints.put(bonusPointB)

            // For example, the request might be
            // {"match_id":12,"tournament_id":3,"bonus_points":[{"team_id":7,"bonus_point":5},{"team_id":8,"bonus_point":0}]}.
            requestJson.put("bonus_points", bonusPoints)

            // If the host is neither activity type, the request is not passed anywhere.
            when (activity) {
                is ScoreBoardActivity -> {
                    (activity as ScoreBoardActivity)
                        .updateBonusPoints(requestJson)
                }
                is UpcomingMatchInfoActivityKt -> {
                    (activity as UpcomingMatchInfoActivityKt)
                        .submitBonusPoints(requestJson)
                }
            }

        }

            // The total is recomputed from the base points shown in tvTeamAPoints after each edit.
            // For example, base 10 with bonus "3" gives 13, and clearing the field resets the
            // total to 10.
            requireView().findViewById<EditText>(R.id.etTeamABonusPoint).addTextChangedListener(object : TextWatcher{
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable) {
                    val teamABonusPoint = requireView().findViewById<EditText>(R.id.etTeamABonusPoint)
                    if(!AppUtils.isEmptyString(teamABonusPoint.text.toString())){
                        requireView().findViewById<TextView>(R.id.tvTeamATotal).text =
                            (requireView().findViewById<TextView>(R.id.tvTeamAPoints).text.toString()
                                .toInt() + teamABonusPoint.text.toString().toInt()).toString()
                    } else {
                        requireView().findViewById<TextView>(R.id.tvTeamATotal).text =
                            requireView().findViewById<TextView>(R.id.tvTeamAPoints).text.toString()
                    }
                }
            })

            // This mirrors the team A watcher but updates in onTextChanged. Both watchers read the
            // field's current text rather than the callback arguments.
            requireView().findViewById<EditText>(R.id.etTeamBBonusPoint).addTextChangedListener(object : TextWatcher{
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    val teamBBonusPoint = requireView().findViewById<EditText>(R.id.etTeamBBonusPoint)
                    if(!AppUtils.isEmptyString(teamBBonusPoint.text.toString())){
                        requireView().findViewById<TextView>(R.id.tvTeamBTotal).text =
                            (requireView().findViewById<TextView>(R.id.tvTeamBPoints).text.toString()
                                .toInt() + teamBBonusPoint.text.toString().toInt()).toString()
                    } else {
                        requireView().findViewById<TextView>(R.id.tvTeamBTotal).text =
                            requireView().findViewById<TextView>(R.id.tvTeamBPoints).text.toString()
                    }
                }

                override fun afterTextChanged(s: Editable) {
                }

            })

    }

    // Adds the dialog through its own transaction
    override fun show(manager: FragmentManager, tag: String?) {
        // Because the add uses commitAllowingStateLoss, it does not throw when called after the
        // host has saved its state. The cost is that the dialog may be missing after a state
        // restore.
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
    }

    /**
     * Set by bindData and sent as team_id for the matching bonus entry. They stay 0 when the JSON
     * lacks the key.
     */
    var teamAId: Int = 0
    var teamBId = 0
    fun bindData(json: JSONObject?) {
        json?.apply {
            requireView().findViewById<TextView>(R.id.tvTeamAName).text = optString("team_a_name")
            requireView().findViewById<TextView>(R.id.tvTeamBName).text = optString("team_b_name")
            // The totals start equal to the base points, so the preview is correct before anything
            // is typed. The watchers parse these texts back with toInt.
            requireView().findViewById<TextView>(R.id.tvTeamAPoints).text = optInt("team_a_points").toString()
            requireView().findViewById<TextView>(R.id.tvTeamBPoints).text = optInt("team_b_points").toString()
            requireView().findViewById<TextView>(R.id.tvTeamATotal).text = optInt("team_a_points").toString()
            requireView().findViewById<TextView>(R.id.tvTeamBTotal).text = optInt("team_b_points").toString()
            requireView().findViewById<TextView>(R.id.tvTitle).text = optString("header_text")
            // Button text comes from the JSON: button_2_text labels Submit and button_1_text
            // labels Cancel.
            requireView().findViewById<Button>(R.id.btnSubmit).text = optString("button_2_text")
            requireView().findViewById<Button>(R.id.btnCancel).text = optString("button_1_text")


            teamAId = optInt("team_a_id")
            teamBId = optInt("team_b_id")
            matchId = optInt("match_id")
            tournamentId = optInt("tournament_id")
        }
    }

    /**
     * This only delegates to super. The fragment keeps no view references in fields, only ints, so
     * nothing needs clearing.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
