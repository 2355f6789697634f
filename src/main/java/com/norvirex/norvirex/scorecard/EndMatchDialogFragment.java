package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.norvirex.norvirex.R;

/**
 * Confirms the end of a match: shows the winner and the margin the scoring screen worked out (the
 * margin can be edited) and, on confirming, hands the result to the screen's endMatch.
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
        EditText edtWonBy = new EditText(requireContext());
        edtWonBy.setText(args.getString("wonBy", ""));
        String title = teamName.isEmpty() ? reason : teamName + " won by";
        return new AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setView(edtWonBy)
                .setPositiveButton(R.string.btn_ok, (dialog, which) -> {
                    if (getActivity() instanceof OverCompleteFragment.ScoreCardCallbacks) {
                        ((OverCompleteFragment.ScoreCardCallbacks) getActivity()).endMatch(reason, edtWonBy.getText().toString(), winTeamMatchDetailId);
                    }
                })
                .setNegativeButton(R.string.btn_cancel, null)
                .create();
    }
}
