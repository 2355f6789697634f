package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.norvirex.norvirex.R;

/**
 * Changes the overs of the match being scored (arguments: over_completed, the overs bowled so far;
 * match_overs, the overs now set). A new value must be above the overs bowled and differ from the
 * current one; it goes back to the host as text (MaxOverChangeListener.onMaxOverChanged).
 */
public class ChangeMaxOverFragment extends DialogFragment {

    /** Receives the new number of overs. */
    public interface MaxOverChangeListener {
        void onMaxOverChanged(String setOvers);
    }

    public static ChangeMaxOverFragment newInstance() {
        return new ChangeMaxOverFragment();
    }

    /** Whether overs can be set to the value: a whole number above the overs completed, other than the current overs. */
    public static boolean isValidOvers(String value, int overCompleted, int matchOvers) {
        try {
            int overs = Integer.parseInt(value.trim());
            return overs > overCompleted && overs != matchOvers;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        final int overCompleted = args.getInt("over_completed");
        final int matchOvers = args.getInt("match_overs");
        final EditText edtOvers = new EditText(requireActivity());
        edtOvers.setInputType(InputType.TYPE_CLASS_NUMBER);
        edtOvers.setText(String.valueOf(matchOvers));
        AlertDialog dialog = new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.change_max_overs)
                .setView(edtOvers)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String value = edtOvers.getText().toString();
            if (!isValidOvers(value, overCompleted, matchOvers)) {
                edtOvers.setError(getString(R.string.max_over_change_validation_msg));
                return;
            }
            if (getActivity() instanceof MaxOverChangeListener) {
                ((MaxOverChangeListener) getActivity()).onMaxOverChanged(value.trim());
            }
            dismiss();
        }));
        return dialog;
    }
}
