package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.MatchScore;

import app.util.AppUtils;

/**
 * Confirms the end of a match: shows the winner and the margin the scoring screen worked out (the
 * margin can be edited) and, on confirming, hands the result to the screen's endMatch. Handed no
 * winner nor reason (a chase that ended), it works them out from the two score rows as the
 * scorer's header does.
 */
public class EndMatchDialogFragment extends DialogFragment {

    public static EndMatchDialogFragment newInstance() {
        return new EndMatchDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        String reason = args.getString("extra_end_reason", "");
        String teamName = args.getString("team_name", "");
        int winTeamMatchDetailId = args.getInt("win_team_match_detail_id", 0);
        String wonBy = args.getString("wonBy", "");
        if (winTeamMatchDetailId == 0 && reason.isEmpty()) {
            // The chasing side ahead wins by its wickets in hand; behind, the other side wins by
            // the runs between them; level is a tie.
            MatchScore bat = args.getParcelable("bat_match_detail"), bowl = args.getParcelable("bowl_match_detail");
            int runs = bowl.getTotalRun() - bat.getTotalRun();
            int wicketRemaining = NorviRex.getInstance().cache.getTeamPlayerCount(bat.getFkMatchId(), bat.getFkTeamId()) - 1 - bat.getTotalWicket();
            MatchScore winner = runs < 0 ? bat : bowl;
            reason = runs == 0 ? "Tie" : "Resulted";
            wonBy = runs == 0 ? "Tie" : runs < 0 ? (wicketRemaining > 1 ? wicketRemaining + " wickets" : wicketRemaining + " wicket") : (runs > 1 ? runs + " runs" : runs + " run");
            teamName = runs == 0 ? "" : AppUtils.getTeamName(args.getParcelable("match"), winner);
            winTeamMatchDetailId = runs == 0 ? 0 : winner.getPkMatchDetId();
        }
        final String result = reason;
        final int winnerId = winTeamMatchDetailId;
        EditText edtWonBy = new EditText(requireContext());
        edtWonBy.setText(wonBy);
        String title = teamName.isEmpty() ? reason : teamName + " won by";
        return new AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setView(edtWonBy)
                .setPositiveButton(R.string.btn_ok, (dialog, which) -> {
                    if (getActivity() instanceof OverCompleteFragment.ScoreCardCallbacks) {
                        ((OverCompleteFragment.ScoreCardCallbacks) getActivity()).endMatch(result, edtWonBy.getText().toString(), winnerId);
                    }
                })
                .setNegativeButton(R.string.btn_cancel, null)
                .create();
    }
}
