package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;

/** The scorer writes a note on the match; it is kept with the batting side's innings. */
public class MatchNotesDialogFragment extends DialogFragment {

    public static MatchNotesDialogFragment newInstance(String title) {
        MatchNotesDialogFragment fragment = new MatchNotesDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        Match match = args.getParcelable("match");
        MatchScore batting = args.getParcelable("bat_match_detail");
        EditText edtNote = new EditText(requireContext());
        return new AlertDialog.Builder(requireContext())
                .setTitle(args.getString("title"))
                .setView(edtNote)
                .setPositiveButton(R.string.btn_ok, (dialog, which) -> {
                    String note = edtNote.getText().toString().trim();
                    if (!TextUtils.isEmpty(note) && match != null && batting != null) {
                        NorviRex.getInstance().cache.addMatchEvent(match, batting, note, NorviRex.getInstance().cache.getUpdateType("SCORER_NOTE"));
                    }
                })
                .setNegativeButton(R.string.btn_cancel, null)
                .create();
    }
}
