package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.norvirex.norvirex.R;

/** Asks whether the batting side declares its innings; the answer goes to the scoring screen. */
public class DeclareInningFragment extends DialogFragment {
    private MatchScoreCardActivity listener;

    public static DeclareInningFragment newInstance(MatchScoreCardActivity listener) {
        DeclareInningFragment fragment = new DeclareInningFragment();
        fragment.listener = listener;
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MatchScoreCardActivity activity = listener != null ? listener : (MatchScoreCardActivity) requireActivity();
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.opt_innings_declared)
                .setPositiveButton(R.string.btn_ok, (dialog, which) -> activity.declareInnings(true, 1))
                .setNegativeButton(R.string.btn_cancel, (dialog, which) -> activity.declareInnings(false, 0))
                .create();
    }
}
