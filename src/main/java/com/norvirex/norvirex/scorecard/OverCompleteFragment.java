/*
 * Shows a dialog at the end of an over or of an innings and passes the scorer's choice back to the
 * hosting activity. bindArguments reads the argument bundle and records in overComplete which of
 * the two cases applies. It then fills the summary from the bundle and from database lookups. The
 * three click listeners read overComplete, and for the main button also the label bindArguments
 * chose, to decide which ScoreCardCallbacks method to call. The listeners cast getActivity() to
 * both ScoreCardCallbacks and MatchScoreCardActivity, so the host must be both. Each listener
 * dismisses the dialog first and clears the shared static MatchScoreCardActivity.isMatchStarted
 * flag last.
 */
package com.norvirex.norvirex.scorecard;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.EndOverSummary;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.util.AppUtils;

public class OverCompleteFragment extends DialogFragment {
    @BindView(R.id.btnStartNextOver)
    public Button btnStartNextOver;
    @BindView(R.id.btnContinueThisOver)
    public Button btnContinueThisOver;
    @BindView(R.id.tvEntOver)
    public TextView tvEntOver;
    @BindView(R.id.tvRuns)
    public TextView tvRuns;
    @BindView(R.id.tvWickets)
    public TextView tvWickets;
    @BindView(com.norvirex.bermudaCricket.R.id.tvExtras)
    public TextView tvExtras;
    @BindView(R.id.tvScore)
    public TextView tvScore;
    @BindView(R.id.tvScoreTitle)
    public TextView tvScoreTitle;
    @BindView(R.id.tvStriker)
    public TextView tvStriker;
    @BindView(R.id.tvNonStriker)
    public TextView tvNonStriker;
    @BindView(R.id.tvBowler)
    public TextView tvBowler;
    @BindView(R.id.tvStrikerScore)
    public TextView tvStrikerScore;
    @BindView(R.id.tvNonStrikerScore)
    public TextView tvNonStrikerScore;
    @BindView(R.id.tvBowlerScore)
    public TextView tvBowlerScore;
    @BindView(R.id.ivSettings)
    public ImageView ivSettings;
    @BindView(R.id.tvUserName)
    public TextView tvTitle;
    @BindView(R.id.layStriker)
    public LinearLayout layStriker;
    @BindView(R.id.layNonStriker)
    public LinearLayout layNonStriker;
    @BindView(R.id.layBowler)
    public LinearLayout layBowler;
    /**
     * Set by bindArguments from the arguments. Each click listener branches on it, so the
     * listeners depend on onCreateView having already run bindArguments.
     */
    public boolean overComplete;
    public MatchScore matchScore;
    public Match match;
    /**
     * Stays null unless a bowler was passed, since the database lookup runs only then. The runs,
     * wickets, extras and score texts are filled only when it is non-null.
     */
    public EndOverSummary endOverSummary;

    /**
     * Creates the dialog with no arguments. bindArguments dereferences getArguments(), so a bundle
     * with the keys it reads must be set before the fragment's view is created.
     */
    public static OverCompleteFragment newInstance() {
        return new OverCompleteFragment();
    }

    /**
     * Called when a fragment is first attached to its activity.
     * {@link #onCreate(Bundle)} will be called after this.
     *
     * @param context
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * @param savedInstanceState The last saved instanceState
     * @see Fragment#onCreate(Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is built, which is why it is called here in
        // onCreate rather than later.
        setStyle(1, R.style.DialogStyle);
    }

    /**
     * Inflates the raw_dialog_fragment_over_complete layout and wires up the dialog buttons.
     *
     * @param inflater           The LayoutInflater object that can be used to inflate
     *                           any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's
     *                           UI should be attached to.  The fragment should not add the view itself,
     *                           but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     * @return Return the View for the fragment's UI, or null.
     * @see Fragment#onCreateView(LayoutInflater, ViewGroup, Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View viewRoot = inflater.inflate(R.layout.raw_dialog_fragment_over_complete, container);
        viewRoot.setBackgroundResource(R.color.colordialog);
        // Binding has to come before the listeners and bindArguments below, because both
        // dereference the @BindView fields and would hit null otherwise.
        ButterKnife.bind(this, viewRoot);

        btnStartNextOver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
                ScoreCardCallbacks scoreCardCallbacks = (ScoreCardCallbacks) getActivity();
                // When the over is complete, this button starts the next over. Otherwise the
                // button's own text separates end of match from end of innings. bindArguments
                // relabels the button to the end-match string only when the inning number is 1 and
                // the match result is non-empty. Changing that label string therefore changes
                // which callback runs.
                if (isOverComplete(OverCompleteFragment.this)) {
                    ((MatchScoreCardActivity) getActivity()).saveAuditLog("popup_end_over_start_next_over");
                    scoreCardCallbacks.startNextOver();
                } else if (btnStartNextOver.getText().toString().equalsIgnoreCase(getString(R.string.mnu_title_end_match))) {
                    // endMatch gets a null message, a null status and code 0. In this branch and
                    // the next-innings branch the audit entry is written after the callback; in
                    // the over branch it is written before.
                    scoreCardCallbacks.endMatch(null, null, 0);
                    ((MatchScoreCardActivity) getActivity()).saveAuditLog("popup_end_match_btn_end_match");
                } else {
                    scoreCardCallbacks.startNextInning(false);
                    ((MatchScoreCardActivity) getActivity()).saveAuditLog("popup_end_inning_start_next_inning");
                }
                // This runs on all three paths, so the static flag is always false after this
                // button.
                MatchScoreCardActivity.isMatchStarted = false;
            }

        });

        /**
         *  Below onClick() method passes the user action i.e., continue this over/inning as per requirement to the  interface
         */
        btnContinueThisOver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
                ScoreCardCallbacks scoreCardCallbacks = (ScoreCardCallbacks) getActivity();
                // continueInnings receives the end_over string when the over is complete and
                // end_innings otherwise. Unlike the other two controls, this path writes no audit
                // log entry.
                scoreCardCallbacks.continueInnings(getString(isOverComplete(OverCompleteFragment.this) ? R.string.end_over :
                        R.string.end_innings));
                MatchScoreCardActivity.isMatchStarted = false;
            }
        });

        /**
         *  Below onClick() method handles user action and opens the settings via the interface
         */
        ivSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
                ScoreCardCallbacks scoreCardCallbacks = (ScoreCardCallbacks) getActivity();
                // Passes openSettings the same end_over or end_innings choice that the continue
                // button uses.
                scoreCardCallbacks.openSettings(getString(isOverComplete(OverCompleteFragment.this) ? R.string.end_over : R.string.end_innings));
                ((MatchScoreCardActivity) getActivity()).saveAuditLog("popup_end_over_inning_open_settings");
                MatchScoreCardActivity.isMatchStarted = false;
            }
        });

        // Runs after binding and listener setup. That way the views it fills exist, and
        // overComplete is set before any click can read it.
        bindArguments();

        return viewRoot;
    }

    /**
     * Reads the arguments and fills in the over or innings summary shown in the dialog.
     */
    public final void bindArguments() {
        // args must be non-null. A missing parcelable comes back null, but only the bowler,
        // striker and non-striker are null-checked below, so matchScore is always required and
        // match is required for the innings summary.
        Bundle args = getArguments();
        overComplete = args.getBoolean("is_over_complete");
        matchScore = args.getParcelable("bat_match_detail");
        match = args.getParcelable("match");
        MatchScore bowlMatchScore = args.getParcelable("bowl_match_detail");
        Player selectedBowler = args.getParcelable("select_bowler");
        final Player selectedStriker = args.getParcelable("striker");
        final Player selectedNonStriker = args.getParcelable("non_striker");
        BallStatistics ballStatistic = args.getParcelable("extra_ball_statistics");
        if (overComplete) {
            args.getString("extra_match_summary");
            tvTitle.setText(getString(R.string.tv_over_complete));
            if (selectedBowler != null) {
                // The text reads "End of over" followed by the overs played and the bowler's name.
                // Without a bowler, the " by" part is dropped.
                tvEntOver.setText("End of over " + matchScore.getOversPlayed() + " by " + selectedBowler.getName());
            } else {
                tvEntOver.setText("End of over " + matchScore.getOversPlayed());
            }

            if (selectedBowler != null) {
                NorviRex.getApp();
                // Fetches this bowler's totals for the current over of this match, team and
                // inning. ballStatistic is dereferenced without a check, so extra_ball_statistics
                // must be supplied whenever a bowler is.
                endOverSummary = NorviRex.database.getEndOverSummary(matchScore.getFkMatchId(), matchScore.getFkTeamId(), selectedBowler.getPkPlayerId(), ballStatistic.getCurrentOver(), matchScore.getInning());
            }

            if (endOverSummary != null) {
                // Both extra fields count as extras and are also added into the over's runs. For
                // example, getRuns() 7, getExtraTypeRuns() 2 and getExtraRun() 1 show 10 runs and
                // 3 extras.
                int extras = endOverSummary.getExtraRun() + endOverSummary.getExtraTypeRuns();

                int run = endOverSummary.getRuns() + endOverSummary.getExtraTypeRuns() + endOverSummary.getExtraRun();
                tvRuns.setText(String.valueOf(run));
                tvWickets.setText(String.valueOf(endOverSummary.getWickets()));
                tvExtras.setText(String.valueOf(extras));
                // Shows the team's running total as runs/wickets, for example 85/3, under the
                // team_score title set at the end of this branch.
                tvScore.setText(matchScore.getTotalRun() + "/" + matchScore.getTotalWicket());
            }

            if (selectedStriker != null) {
                layStriker.setVisibility(View.VISIBLE);
                tvStriker.setText(selectedStriker.getName());
                // The batsman line shows runs, then balls faced in brackets, for example 24(18).
                // getBattingInfo() must be non-null for any batsman passed in.
                tvStrikerScore.setText(selectedStriker.getBattingInfo().getRunScored() + "(" + selectedStriker.getBattingInfo().getBallFaced() + ")");
            } else {
                layStriker.setVisibility(View.GONE);
            }
            if (selectedNonStriker != null) {
                layNonStriker.setVisibility(View.VISIBLE);
                tvNonStriker.setText(selectedNonStriker.getName());
                tvNonStrikerScore.setText(selectedNonStriker.getBattingInfo().getRunScored() + "(" + selectedNonStriker.getBattingInfo().getBallFaced() + ")");
            } else {
                layNonStriker.setVisibility(View.GONE);
            }
            if (selectedBowler != null) {
                layBowler.setVisibility(View.VISIBLE);
                String currentName = "<font color='#72797F'>" + selectedBowler.getName() + "&#160&#160</font>";
                tvBowler.setText(selectedBowler.getName());
                // Bowler figures read overs-maidens-runs-wickets, for example 4-0-27-2.
                // getBowlingInfo() must be non-null for the passed bowler.
                tvBowlerScore.setText(selectedBowler.getBowlingInfo().getOvers() + "-" + selectedBowler.getBowlingInfo().getMaidens() + "-" + selectedBowler.getBowlingInfo().getRun() + "-" + selectedBowler.getBowlingInfo().getWickets());
            } else {
                layBowler.setVisibility(View.GONE);
            }
            tvScoreTitle.setText(getString(R.string.team_score));
        } else {
            // Complete Innings
            tvTitle.setText(getString(R.string.complete_innings));
            // match is used here without a null check, so the match argument is required for an
            // innings summary.
            tvEntOver.setText("End of innings team " + AppUtils.getTeamName(match, matchScore));
            tvRuns.setText(String.valueOf(matchScore.getTotalRun()));
            tvWickets.setText(String.valueOf(matchScore.getTotalWicket()));
            tvExtras.setText(String.valueOf(matchScore.getTotalExtra()));
            // tvScore is reused for overs played, and its title is switched to the overs string
            // below. The same box therefore shows the score in the over view and the overs in the
            // innings view.
            tvScore.setText(matchScore.getOversPlayed());
            layStriker.setVisibility(View.GONE);
            layNonStriker.setVisibility(View.GONE);
            layBowler.setVisibility(View.GONE);
            tvScoreTitle.setText(getString(R.string.overs));


            // When the inning number is 1, a non-empty result from getMatchResult for the bowling
            // side's score relabels the main button to end the match, which the click listener
            // detects by its text. Otherwise, and for any other inning number, the button offers
            // the next innings and the settings icon is shown. getMatchResult must not return
            // null, or the comparison throws.
            if (match.getInning() == 1) {
                NorviRex.getApp();
                String target = NorviRex.database.getMatchResult(bowlMatchScore);
                if (!target.equalsIgnoreCase("")) {
                    btnStartNextOver.setText(getString(R.string.mnu_title_end_match));
                } else {
                    ivSettings.setVisibility(View.VISIBLE);
                    btnStartNextOver.setText(getString(R.string.start_next_inning));
                }
            } else {
                ivSettings.setVisibility(View.VISIBLE);
                btnStartNextOver.setText(getString(R.string.start_next_inning));
            }
        }
    }

    /**
     * Implemented by the host activity. This dialog calls startNextOver, continueInnings,
     * startNextInning, endMatch and openSettings from its controls. onOverPopupDismissed is not
     * called anywhere in this class.
     */
    public interface ScoreCardCallbacks {

        /**
         * Starts the next over after the dialog is dismissed.
         */
        void startNextOver();

        /**
         * to continue the inning
         *
         * @param message
         */
        void continueInnings(String message);

        void onOverPopupDismissed();

        void startNextInning(boolean overCheck);

        void endMatch(String message, String status, int code);

        void openSettings(String message);
    }

    @Override
    public void show(FragmentManager getFragmentManager, String tag) {
        // Adds the dialog through its own transaction committed with commitAllowingStateLoss.
        // Showing it after the host has saved its state therefore does not throw, but the addition
        // can be lost if that saved state is later restored.
        FragmentTransaction fragmentTransaction = getFragmentManager.beginTransaction();
        fragmentTransaction.add(this, tag);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * The listeners pass OverCompleteFragment.this, so each one reads the value bindArguments
     * stored on this instance.
     */
    public static boolean isOverComplete(OverCompleteFragment overCompleteFragment) {
        return overCompleteFragment.overComplete;
    }
}
