package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.MatchScore;

/**
 * Asks the scorer why a one-day innings ends (arguments: bat_match_detail, the batting side's
 * MatchScore; match). The reason goes back to the host (EndInningListener.onInningEnd) with the
 * wickets fallen when the side is all out, else 0.
 */
public class EndInningDialogFragment extends DialogFragment {

    /** Receives the reason chosen and, for an all-out side, the wickets fallen. */
    public interface EndInningListener {
        void onInningEnd(String reasonText, int wicketFallen);
    }

    public static EndInningDialogFragment newInstance(String title) {
        EndInningDialogFragment fragment = new EndInningDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        MatchScore batting = args.getParcelable("bat_match_detail");
        final String[] reasons = {getString(R.string.all_out), getString(R.string.opt_end_inning)};
        final int wickets = batting == null ? 0 : batting.getTotalWicket();
        return new AlertDialog.Builder(requireActivity())
                .setTitle(args.getString("title", getString(R.string.end_innings)))
                .setItems(reasons, (dialog, which) -> {
                    if (getActivity() instanceof EndInningListener) {
                        ((EndInningListener) getActivity()).onInningEnd(reasons[which], which == 0 ? Math.max(wickets, 1) : 0);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
