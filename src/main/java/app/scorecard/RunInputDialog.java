/*
 * A dialog for entering the runs of one kind of delivery: leg bye, bye, no ball, wide or
 * five/seven. newInstance packs the run type, keeper name, match and score into arguments, and
 * onCreate unpacks them. onCreateView then sets up the view for that run type and attaches text
 * watchers that show or hide the boundary checkbox and the bye options as runs are typed. Done
 * validates the entry and hands the runs and the bye, leg-bye and boundary flags to the host
 * MatchScoreCardActivity's openWagonWheel, then dismisses. The keyboard layout listener registered
 * in watchKeyboard is removed again in onDestroyView.
 */
package app.scorecard;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.CheckBox;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.RadioButton;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.scorecard.MatchScoreCardActivity;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.PrefsHelper;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class RunInputDialog extends DialogFragment {

    public Button doneButton;
    public Button cancelButton;
    public Context context;
    public TextView runTypeView;
    public TextView titleView;
    public TextView runCountView;
    public TextView fiveOrSevenMsgView;
    public TextView keeperNameView;
    public String runType;
    public EditText runInput;
    public RadioButton byeRadio;
    public RadioButton legByeRadio;
    public RadioButton fromBatRadio;
    public RadioGroup byeGroup;
    public CheckBox boundaryCheck;
    public Match match;
    public String keeperName;
    public MatchScore matchScore;
    /**
     * Remembers the last keyboard state, so the input is cleared only on the change from closed to
     * open, not on every layout pass.
     */
    public boolean keyboardOpen = false;
    /**
     * The view and listener are kept so onDestroyView can unregister exactly the listener that was
     * added.
     */
    private View keyboardContentView;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;

    // Clears the run input once when the soft keyboard opens.
    public void watchKeyboard() {
        try {
            // getActivity() can be null before attach, and then this throws. The empty
            // catch means the dialog still opens, just without the clear-on-keyboard behaviour.
            final View contentView = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
            keyboardContentView = contentView;
            keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The difference between the root height and the content height stands in for
                    // the keyboard height. For example, root 1920 and content 1200 gives 720,
                    // which is over 100, so the keyboard counts as open.
                    int heightDiff = contentView.getRootView().getHeight() - contentView.getHeight();

                    if (heightDiff > 100) {
                        if (!keyboardOpen) {
                            keyboardOpen = true;
                            // Clearing the text fires every attached watcher with empty input, and
                            // the last watcher then hides and resets the bye options and the
                            // boundary checkbox.
                            runInput.setText("");
                        }
                    } else {
                        if (keyboardOpen) {
                            keyboardOpen = false;
                        }
                    }
                }
            };
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
        } catch (Exception e) {
        }
    }

    /**
     * The argument keys written here must match the ones onCreate reads back.
     */
    public static RunInputDialog newInstance(String runType, String keeperName, Match match, MatchScore matchScore) {
        RunInputDialog frag = new RunInputDialog();
        Bundle args = new Bundle();
        args.putString("run_type", runType);
        args.putString("extra_keeper_name", keeperName);
        args.putParcelable("match", match);
        args.putParcelable("bat_match_detail", matchScore);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This context is later cast to MatchScoreCardActivity in the Done handler, so the dialog
        // must be hosted by that activity.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Style 1: no title
        setStyle(1, R.style.DialogStyle);

        // Without arguments, runType stays null when onCreateView compares it, so the dialog is
        // meant to be created through newInstance.
        if (getArguments() != null) {
            runType = getArguments().getString("run_type");
            keeperName = getArguments().getString("extra_keeper_name");
            match = getArguments().getParcelable("match");
            matchScore = getArguments().getParcelable("bat_match_detail");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.raw_dialog_fragment_common_outlike_legbye, container, false);
        titleView = (TextView) view.findViewById(com.norvirex.bermudaCricket.R.id.tvTitle);
        runTypeView = (TextView) view.findViewById(R.id.tvRunType);
        runCountView = (TextView) view.findViewById(com.norvirex.bermudaCricket.R.id.tvRun);
        fiveOrSevenMsgView = (TextView) view.findViewById(R.id.tvFiveOrSevenRunMsg);
        keeperNameView = (TextView) view.findViewById(R.id.tvKeeperName);
        runInput = (EditText) view.findViewById(R.id.etRun);
        byeRadio = (RadioButton) view.findViewById(com.norvirex.bermudaCricket.R.id.cbBye);
        legByeRadio = (RadioButton) view.findViewById(com.norvirex.bermudaCricket.R.id.cbLegBye);
        fromBatRadio = (RadioButton) view.findViewById(com.norvirex.bermudaCricket.R.id.cbFromBat);
        byeGroup = (RadioGroup) view.findViewById(com.norvirex.bermudaCricket.R.id.layBye);
        boundaryCheck = (CheckBox) view.findViewById(R.id.cbBoundary);
        // Called after runInput is assigned, because the keyboard listener clears that field.
        watchKeyboard();
        // Runs awarded for the extra itself (no ball or wide)
        int defaultNoBallRun = 1;

        if (runType.equals("run_type_LBW")) {
            runTypeView.setText("");
            titleView.setText(getString(R.string.tv_leg_bye));
            // The initial text is set before any watcher is attached, so it fires none of them,
            // and the checkbox keeps its layout state.
            runInput.setText("1");
            // Selecting all on focus lets a typed digit replace the preset value instead of
            // appending to it.
            runInput.setSelectAllOnFocus(true);

            runInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                        if (!AppUtils.isEmptyString(runInput.getText().toString())) {
                            if (Integer.parseInt(runInput.getText().toString()) != 0) {
                                // For a leg bye, 4 or 6 shows and ticks the boundary checkbox. Any
                                // other non-zero value hides and unticks it, and 0 leaves it
                                // unchanged.
                                if (Integer.parseInt(runInput.getText().toString()) == 4
                                        || Integer.parseInt(runInput.getText().toString()) == 6) {
                                    boundaryCheck.setVisibility(View.VISIBLE);
                                    boundaryCheck.setChecked(true);
                                } else {
                                    boundaryCheck.setVisibility(View.GONE);
                                    boundaryCheck.setChecked(false);
                                }
                            }


                        }
                    
                }
            });


        } else if (runType.equals("run_type_BYE")) {
            runTypeView.setText("");
            titleView.setText(getString(R.string.btn_bye));
            runInput.setText("1");

            fiveOrSevenMsgView.setVisibility(View.VISIBLE);
            fiveOrSevenMsgView.setText(R.string.current_keeper);
            keeperNameView.setVisibility(View.VISIBLE);
            keeperNameView.setText(keeperName);
            runInput.setSelectAllOnFocus(true);
            runInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                 
                        if (!AppUtils.isEmptyString(runInput.getText().toString())) {
                            if (Integer.parseInt(runInput.getText().toString()) != 0) {
                                // For a bye, only 4 counts as a boundary; 6 hides and unticks the
                                // checkbox.
                                if (Integer.parseInt(runInput.getText().toString()) == 4) {
                                    boundaryCheck.setVisibility(View.VISIBLE);
                                    boundaryCheck.setChecked(true);
                                } else {
                                    boundaryCheck.setVisibility(View.GONE);
                                    boundaryCheck.setChecked(false);
                                }
                            }
                        }
                    
                }
            });

        } else if (runType.equals("run_type_NB")) {
            runTypeView.setText(getString(R.string.btn_nb) + " + ");
            titleView.setText(getString(R.string.title_nb));
            runInput.setText("0");

            // Unless default extra runs apply, the award comes from a per-match preference, for
            // example the key "pref_no_ball_runs-42" for match id 42.
            if (!AppUtils.useDefaultExtraRuns(match, matchScore)) {
                defaultNoBallRun = PrefsHelper.getPrefsHelper(context, AppConstants.PREFS_NAME).getInteger("pref_no_ball_runs-" + match.getPkMatchId());
            }
            runCountView.setText(" = " + defaultNoBallRun + " Run");


            // A final copy is needed so the anonymous watcher can capture the award value.
            final int tempRun = defaultNoBallRun;
            runInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!AppUtils.isEmptyString(runInput.getText().toString())) {
                        int enteredRun = Integer.parseInt(runInput.getText().toString());
                        // Non-zero runs off a no ball reveal the bye, leg-bye and from-bat choice.
                        // Zero hides the choice and clears it, so a stale selection cannot reach
                        // Done.
                        if (enteredRun != 0) {
                            byeGroup.setVisibility(View.VISIBLE);
                            if (enteredRun == 4 || enteredRun == 6) {
                                boundaryCheck.setVisibility(View.VISIBLE);
                                boundaryCheck.setChecked(true);
                            } else {
                                boundaryCheck.setVisibility(View.GONE);
                                boundaryCheck.setChecked(false);
                            }

                        } else {
                            boundaryCheck.setVisibility(View.GONE);
                            boundaryCheck.setChecked(false);
                            byeGroup.setVisibility(View.GONE);

                            byeGroup.clearCheck();
                            legByeRadio.setChecked(false);
                            byeRadio.setChecked(false);
                            fromBatRadio.setChecked(false);

                        }
                        // The total adds the typed runs to the award; for example an award of 1
                        // and input 4 shows " = 5 Runs".
                        runCountView.setText(" = " + (enteredRun + tempRun) + " Runs");
                    } else {
                        // With empty input only the award is shown, and all three run sources are
                        // unticked.
                        runCountView.setText(" = " + tempRun + " Run");

                        legByeRadio.setChecked(false);
                        byeRadio.setChecked(false);
                        fromBatRadio.setChecked(false);

                    }
                }
            });

        } else if (runType.equals("run_type_WIDE ")) {
            runTypeView.setText(getString(R.string.wd) + " + ");
            titleView.setText(getString(R.string.title_wide));
            runInput.setText("0");
            boundaryCheck.setVisibility(View.GONE);
            boundaryCheck.setChecked(false);
            // Same lookup as for a no ball, but under the wide preference key for this match.
            if (!AppUtils.useDefaultExtraRuns(match, matchScore)) {
                defaultNoBallRun = PrefsHelper.getPrefsHelper(context, AppConstants.PREFS_NAME).getInteger("pref_wide_ball_runs-" + match.getPkMatchId());
            }
            runCountView.setText(" = " + defaultNoBallRun + " Run");

            final int tempRun = defaultNoBallRun;
            runInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!AppUtils.isEmptyString(runInput.getText().toString())) {
                        int enteredRun = Integer.parseInt(runInput.getText().toString());
                        if (enteredRun != 0) {
                            // For a wide, only 4 ticks the boundary checkbox, and no bye choice is
                            // offered.
                            if (enteredRun == 4) {
                                boundaryCheck.setVisibility(View.VISIBLE);
                                boundaryCheck.setChecked(true);
                            } else {
                                boundaryCheck.setVisibility(View.GONE);
                                boundaryCheck.setChecked(false);
                            }

                        }
                        // For example an award of 1 with 2 typed shows " = 3 Runs".
                        runCountView.setText(" = " + (enteredRun + tempRun) + " Runs");
                    } else {
                        runCountView.setText(" = " + tempRun + " Run");
                    }
                }
            });
        } else if (runType.equals("run_type_FIVEORSEVEN")) {
            // This branch adds no watcher and no preset value. Done handles the five/seven type in
            // its final branch, which requires a non-zero entry.
            runTypeView.setText("");
            titleView.setText(R.string.tv_fiveorseven_more);
            fiveOrSevenMsgView.setVisibility(View.VISIBLE);
            fiveOrSevenMsgView.setText(getString(R.string.five_seven_info_msg));
        }

        // Each of the three run-source radios refuses to be ticked while the input is empty or not
        // positive. Unticking it re-enters the listener with false, which does nothing.
        byeRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    if (runInput.getText().toString().equalsIgnoreCase("") || Integer.parseInt(runInput.getText().toString()) <= 0) {
                        AppUtils.showToast(getActivity(), getActivity().getString(R.string.bye_run_non_zero), Toast.LENGTH_LONG, false);
                        byeRadio.setChecked(false);
                        runInput.requestFocus();
                        AppUtils.showKeyboard(getActivity(), runInput);
                    }
                }
            }
        });

        legByeRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    if (runInput.getText().toString().equalsIgnoreCase("") || Integer.parseInt(runInput.getText().toString()) <= 0) {
                        AppUtils.showToast(getActivity(), getActivity().getString(R.string.bye_run_non_zero), Toast.LENGTH_LONG, false);
                        legByeRadio.setChecked(false);
                        runInput.requestFocus();
                        AppUtils.showKeyboard(getActivity(), runInput);
                    }
                }

            }
        });

        fromBatRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    if (runInput.getText().toString().equalsIgnoreCase("") || Integer.parseInt(runInput.getText().toString()) <= 0) {
                        AppUtils.showToast(getActivity(), getActivity().getString(R.string.bye_run_non_zero), Toast.LENGTH_LONG, false);
                        fromBatRadio.setChecked(false);
                        runInput.requestFocus();
                        AppUtils.showKeyboard(getActivity(), runInput);
                    }
                }
            }
        });

        boundaryCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    // The boundary can be ticked only for 4 or 6 runs. The toast appears only when
                    // the checkbox is visible, because the watchers also tick and untick it while
                    // it is hidden.
                    if (runInput.getText().toString().equalsIgnoreCase("") ||
                            (Integer.parseInt(runInput.getText().toString()) != 4
                                    && Integer.parseInt(runInput.getText().toString()) != 6)) {
                        if (boundaryCheck.getVisibility() == View.VISIBLE) {
                            AppUtils.showToast(getActivity(), getActivity().getString(R.string.no_ball_boundary_check), Toast.LENGTH_LONG, false);
                        }
                        boundaryCheck.setChecked(false);
                        runInput.requestFocus();
                        AppUtils.showKeyboard(getActivity(), runInput);
                    } else {
                        boundaryCheck.setChecked(true);
                    }
                } 
            }
        });

        // Watch for button clicks.
        cancelButton = (Button) view.findViewById(com.norvirex.bermudaCricket.R.id.btnCancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AppUtils.hideKeyboard(context, v);
                // Dismissing without calling openWagonWheel records nothing for this delivery.
                getDialog().dismiss();
            }
        });
        doneButton = (Button) view.findViewById(com.norvirex.bermudaCricket.R.id.btnDone);
        doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AppUtils.hideKeyboard(context, v);
                int currentRun = 0;

                // Empty input counts as 0 runs in every branch below.
                if (runInput.getText().toString().equalsIgnoreCase("")) {
                    currentRun = 0;
                } else {
                    currentRun = Integer.parseInt(runInput.getText().toString());
                }
                if (runType.equals("run_type_NB")) {
                    // A no ball with runs off it must say where they came from; for example 2 runs
                    // with no radio ticked stops here with a toast.
                    if((currentRun > 0) && (!byeRadio.isChecked() && !legByeRadio.isChecked() && !fromBatRadio.isChecked())){
                        AppUtils.showToast(getActivity(), getActivity().getString(R.string.error_bye_legbye_frombat), Toast.LENGTH_LONG, false);
                        return;
                    }

                    if (byeRadio.isChecked()) {
                        if (currentRun == 0) {
                            AppUtils.showToast(getActivity(), getActivity().getString(R.string.bye_run_non_zero), Toast.LENGTH_LONG, false);
                            return;
                        }
                    }

                    // The boundary flag is passed as true only when the box is ticked and the runs
                    // are exactly 4 or 6.
                    if (boundaryCheck.isChecked() && (currentRun == 4 || currentRun == 6)) {
                        ((MatchScoreCardActivity) context).openWagonWheel(runType, String.valueOf(currentRun), byeRadio.isChecked(), legByeRadio.isChecked(), true);
                    } else {
                        ((MatchScoreCardActivity) context).openWagonWheel(runType, String.valueOf(currentRun), byeRadio.isChecked(), legByeRadio.isChecked(), false);
                    }
                } else if (runType.equals("run_type_WIDE ")) {
                    // For a wide, the third argument is true whenever runs were added; for example
                    // 2 gives true and 0 gives false. A ticked boundary with 4 always gives true.
                    if (boundaryCheck.isChecked() && currentRun == 4) {
                        ((MatchScoreCardActivity) context).openWagonWheel(runType, String.valueOf(currentRun), true, false, true);
                    } else {
                        ((MatchScoreCardActivity) context).openWagonWheel(runType, String.valueOf(currentRun), currentRun > 0, false, false);
                    }
                } else if (runType.equals("run_type_BYE") || runType.equals("run_type_LBW")) {
                    // Byes and leg byes need at least one run.
                    if (currentRun == 0) {
                        AppUtils.showToast(getActivity(), getActivity().getString(R.string.bye_run_non_zero), Toast.LENGTH_LONG, false);
                        return;
                    }
                    if (boundaryCheck.isChecked() && (currentRun == 4 || currentRun == 6)) {
                        ((MatchScoreCardActivity) context).openWagonWheel(runType, String.valueOf(currentRun), false, false, true);
                    } else {
                        ((MatchScoreCardActivity) context).openWagonWheel(runType, String.valueOf(currentRun), false, false, false);
                    }

                } else {
                    // Any other run type, such as five/seven, also needs a non-zero entry, but
                    // with its own error message.
                    if (currentRun == 0) {
                        AppUtils.showToast(getActivity(), getActivity().getString(R.string.error_enter_run), Toast.LENGTH_LONG, false);
                        return;
                    }
                    if (boundaryCheck.isChecked() && (currentRun == 4 || currentRun == 6)) {
                        ((MatchScoreCardActivity) context).openWagonWheel(runType, String.valueOf(currentRun), false, false, true);
                    } else {
                        ((MatchScoreCardActivity) context).openWagonWheel(runType, String.valueOf(currentRun), false, false, false);
                    }
                }

                // Reached only when no validation check returned early, so the dialog stays open
                // after an error toast.
                dismissDialog();
            }
        });
        runInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Added last, so it runs after the type-specific watcher. For a no ball it ticks
                // the boundary box again on 4 or 6. Empty input resets every option for all types.
                if (runType.equals("run_type_NB") && !runInput.getText().toString().equalsIgnoreCase("") && (Integer.parseInt(runInput.getText().toString()) == 4 || Integer.parseInt(runInput.getText().toString()) == 6)) {
                    boundaryCheck.setChecked(true);
                } else if (AppUtils.isEmptyString(runInput.getText().toString())) {
                    // Empty input resets all run options
                    byeGroup.setVisibility(View.GONE);
                    byeGroup.clearCheck();
                    legByeRadio.setChecked(false);
                    byeRadio.setChecked(false);
                    fromBatRadio.setChecked(false);
                    boundaryCheck.setVisibility(View.GONE);
                    boundaryCheck.setChecked(false);
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregisters the keyboard listener so it stops clearing a view that no longer belongs to
        // this dialog.
        if (keyboardContentView != null && keyboardListener != null) {
            keyboardContentView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
        }
        keyboardContentView = null;
        keyboardListener = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // Allowing state loss lets the dialog be shown even after the host has saved its state, at
        // the cost of that show not being restored.
        ft.commitAllowingStateLoss();
    }

    public void dismissDialog() {
        // Used by Done after openWagonWheel has been called.
        getDialog().dismiss();
    }    
   
}
