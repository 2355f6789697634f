/*
 * Runs live ball-by-ball scoring for one match inside a single activity. The match, both team
 * scores, the two batters, the bowler, the partnership and the last ball are static fields, so
 * other scoring classes can read them, and scoringRuleData and undoRuleData hold copies of the
 * same references. initScoreCard either resumes from a saved ball (restoreResumedBall) or starts a
 * fresh inning, then builds the horizontal list of ball buttons. reloadCurrentBall later re-reads
 * all of that state from the local database and refreshes the board and sync. The navigation
 * drawer's items are shown or hidden by match format, current inning and flags.
 */
package com.norvirex.norvirex.scorecard;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.ImageView;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.norvirex.android.util.CustomTypefaceSpan;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.BallTypeText;
import com.norvirex.norvirex.model.EndOverSummary;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Partnership;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PowerPlayOver;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.UndoRuleData;
import com.google.android.material.navigation.NavigationView;

import app.search.PlayerSelectListener;
import common.core.data.database.MatchTable;
import common.core.data.database.PlayerBowlingInfoTable;
import app.scorecard.InsightsHelper;
import common.core.ui.base.AppBaseActivity;
import common.core.ui.util.CricUtils;
import common.core.ui.widget.ScoreSheetHelper;
import common.logging.core.Logger;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MatchScoreCardActivity extends AppBaseActivity implements OverCompleteFragment.OverCompleteListener, NavigationView.OnNavigationItemSelectedListener, View
        .OnClickListener, EndInningDialogFragment.EndInningListener, ChangeMaxOverFragment.MaxOverChangeListener, ProgressRequestBody.UploadCallbacks,
        MatchEventDialogFragment.MatchEventListener, PlayerSelectListener {

    public static Team teamA;
    /**
     * Static so that dialogs and helpers can read the live state. Reassigning one of these does
     * not update scoringRuleData, which keeps the old reference until syncScoringRuleData or
     * initScoreCard copies it again.
     */
    public static Match match;
    public static MatchScore battingScore, bowlingScore;
    /**
     * Both counters start at 1, and initScoreCard puts them back to 1 each time it runs.
     */
    public static int currentBall = 1;
    public static int currentOver = 1;
    public static BallStatistics lastBallStatistics;
    public static boolean isMatchStarted;
    public static ScoringRuleData scoringRuleData = new ScoringRuleData();
    public static UndoRuleData undoRuleData;
    /**
     * Cleared to null by reloadCurrentBall once the undo snapshot has been taken.
     */
    public static BallStatistics previousBallStatistics = null;
    /**
     * Only the value 1 lets the add-another-ball and force-end-over drawer items change
     * visibility.
     */
    public static int fiveSevenBall;
    public static Player striker;
    public static Player nonStriker;
    public static Player currentBowler;
    public static Partnership partnership;
    /**
     * The edit-score drawer item is visible only when this equals 1.
     */
    public static int isLiveMatchEditScore;
    public List<BallTypeText> ballTypeTexts;
    public ScoreCardGridButtonAdapter gridButtonAdapter;
    public List<PowerPlayOver> powerPlayOvers = new ArrayList<>();
    public InsightsHelper lifecycleHelper;
    public boolean isMatchEnded = false;
    /**
     * Compared with teamA's id in isBallChanged; with the default 0, those checks fail unless
     * teamA's id is also 0.
     */
    public int teamId = 0;
    /**
     * resumeOver is matched against the last ball's over string, and lastBallText holds either the
     * last ball's primary key as text or the "resume_ball" extra.
     */
    public String resumeOver = "", lastBallText = "";
    public int ballCount = 0;
    public boolean isBallDeleted = false;
    public int extraRunsCount = 0;
    /**
     * The value 22 makes restoreResumedBall skip its batter and bowler prompts and leave the
     * inning paused state alone.
     */
    public int lastRequestCode = -1;
    @BindView(com.norvirex.bermudaCricket.R.id.imgBg)
    public ImageView imgBg;
    @BindView(R.id.lvItems)
    public RecyclerView lvItems;
    @BindView(R.id.btnEndOverInning1)
    public Button btnEndOverInning1;
    @BindView(R.id.btnEndOverInning)
    public Button btnEndOverInning;
    @BindView(R.id.tvOverStatics)
    public TextView tvOverStatics;
    @BindView(R.id.tvPowerPlay)
    public TextView tvPowerPlay;
    @BindView(R.id.nav_view_match_setting)
    public NavigationView navigationView;
    public ScoreSheetHelper bottomSheetHelper;
    /**
     * Guards hideEndOverButtons so that restoreBallAndOverFromLast runs only on the first call
     * while this is false.
     */
    public boolean isOverEnding = false;

    /**
     * Reloads everything that scoring depends on for the over of the current last ball, then
     * rebuilds the ball buttons and restarts sync. lastBallStatistics must be non-null on entry,
     * because its over number is read before anything else.
     */
    public final void reloadCurrentBall() {
        extraRunsCount = 1;
        // Replaces lastBallStatistics with the database row for the same over and the current
        // inning.
        lastBallStatistics = NorviRex.getApp().database.getBallStatisticsForOver(match.getPkMatchId(), battingScore.getFkTeamId(), lastBallStatistics.getCurrentOver(), match
                .getCurrentInning());
        // Recording the ball's primary key lets isBallChanged return false while this same ball is
        // still the last one.
        lastBallText = lastBallStatistics.getPkMatchStatId() + "";
        // Both scores are fetched again by their own inning number, so any totals changed in the
        // database take effect.
        battingScore = NorviRex.getApp().database.getMatchScore(match.getPkMatchId(), battingScore.getInning());
        bowlingScore = NorviRex.getApp().database.getMatchScore(match.getPkMatchId(), bowlingScore.getInning());
        // After a wicket, only the surviving batter is loaded. If the dismissed id equals the
        // striker's id, the non-striker is kept and the striker slot is left null for a new
        // batter. Otherwise the striker is kept and the non-striker slot is null.
        if (lastBallStatistics.getFkDismissTypeID() != 0) {
            if (lastBallStatistics.getFkDismissPlayerID() == lastBallStatistics.getFkSbPlayerId()) {
                nonStriker = NorviRex.getApp().database.getBatsman(match.getPkMatchId(), battingScore.getFkTeamId(), battingScore.getInning(),
                        lastBallStatistics.getFkNsbPlayerId());
                // The returned player's batting info carries its role flag, so it is set again
                // after loading.
                nonStriker.getBattingInfo().setNonStriker();
                striker = null;
            } else {
                striker = NorviRex.getApp().database.getBatsman(match.getPkMatchId(), battingScore.getFkTeamId(), battingScore.getInning(), lastBallStatistics
                        .getFkSbPlayerId());
                striker.getBattingInfo().setStriker();
                nonStriker = null;
            }
        } else {
            striker = NorviRex.getApp().database.getBatsman(match.getPkMatchId(), battingScore.getFkTeamId(), battingScore.getInning(), lastBallStatistics
                    .getFkSbPlayerId());
            nonStriker = NorviRex.getApp().database.getBatsman(match.getPkMatchId(), battingScore.getFkTeamId(), battingScore.getInning(), lastBallStatistics
                    .getFkNsbPlayerId());
            nonStriker.getBattingInfo().setNonStriker();
            striker.getBattingInfo().setStriker();
        }
        // The bowler is found with the bowling team's id but the batting score's inning number,
        // because both refer to the same inning.
        currentBowler = NorviRex.getApp().database.getBowler(match.getPkMatchId(), bowlingScore
                .getFkTeamId(), battingScore.getInning(), lastBallStatistics.getFkBowlerPlayerId());
        partnership = NorviRex.getApp().database.getPartnership(match.getPkMatchId(), battingScore.getFkTeamId());

        // The batters are saved and the undo copy is taken before previousBallStatistics is
        // cleared, so the undo snapshot holds the freshly loaded players.
        saveBatsmenState();
        copyScoringDataToUndo();
        previousBallStatistics = null;

        NorviRex.getApp().database.updateMatchData(match.getPkMatchId());

        if (lastBallStatistics != null) {
            // The list is cleared before it is rebuilt so that the buttons of the over are not
            // added twice; the adapter then gets the same list.
            ballTypeTexts.clear();
            buildBallTypeList();
            gridButtonAdapter.setItems(ballTypeTexts);
        }
        refreshScoreboard();
        // Restarts score sync with the current ballCount after the screen has been refreshed.
        startScoringSync(false, ballCount, false);
    }

    /**
     * Decides whether the last ball differs from where scoring was resumed. It returns false when
     * lastBallText already equals the last ball's key. It also returns false when teamA is the
     * tracked team and either there is no last ball or resumeOver equals the ball's over. A ball
     * value without a decimal is normalised first: ball "3" becomes "3.0", which matches
     * resumeOver "3.0" and gives false.
     */
    public final boolean isBallChanged() {
        String oversPlayedInner = "";
        // With no last ball, oversPlayedInner stays empty, so only the null-ball check below can
        // return false.
        if (lastBallStatistics != null) {
            oversPlayedInner = lastBallStatistics.getBall();
            if (lastBallText.length() > 0 && lastBallText.equalsIgnoreCase(lastBallStatistics.getPkMatchStatId() + "")) {
                return false;
            } else {
                if (!lastBallStatistics.getBall().contains(".")) {
                    oversPlayedInner = lastBallStatistics.getBall() + ".0";
                }
            }
        }

        if (teamA != null && teamA.getPk_teamID() == teamId && lastBallStatistics == null)
            return false;

        if (teamA != null && teamA.getPk_teamID() == teamId && resumeOver.equalsIgnoreCase(oversPlayedInner)) {
            return false;
        }

        return true;
    }

    /**
     * Shows overs played with a limit suffix in single-innings matches. The suffix is chosen in
     * this order: DLS revised overs, then VJD revised overs, then reduced overs, then the
     * configured overs. For example, 12.3 overs played with 18 revised overs under DLS shows
     * "(12.3/18-DLS)".
     */
    public final void updateOverStatics() {
        if (match.getInning() == 1) {
            if (match.getIsDL() == 1)
                tvOverStatics.setText("(" + battingScore.getOversPlayed() + "/" + battingScore.getRevisedOvers() + "-DLS)");
            else if (match.getIsVJD() == 1)
                tvOverStatics.setText("(" + battingScore.getOversPlayed() + "/" + battingScore.getRevisedOvers() + "-VJD/Oth)");
            else if (!CricUtils.isEmpty(match.getOverReduce()))
                tvOverStatics.setText("(" + battingScore.getOversPlayed() + "/" + match.getOverReduce() + "-RO)");
            else
                tvOverStatics.setText("(" + battingScore.getOversPlayed() + "/" + match.getOvers() + ")");
        } else {
            // Matches with two innings per side show only the overs played, with no limit.
            tvOverStatics.setText("(" + battingScore.getOversPlayed() + ")");
        }
    }

    @Override
    public void onLocationNotFound() {
        CricUtils.showToast(this, getString(R.string.error_location_not_found), 1, false);
    }

    /**
     * Hides both end-over buttons on every call, but restores ball and over from the last ball
     * only once.
     */
    public final void hideEndOverButtons() {
        btnEndOverInning.setVisibility(View.GONE);
        btnEndOverInning1.setVisibility(View.GONE);

        if (!isOverEnding) {
            isOverEnding = true;
            restoreBallAndOverFromLast();
        }
    }

    /**
     * Closes every DialogFragment currently attached to this activity's fragment manager and
     * leaves other fragments alone.
     */
    public final void dismissFragmentDialogs() {
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (fragmentList.size() > 0) {
            for (int i = 0; i < fragmentList.size(); i++) {
                if (fragmentList.get(i) instanceof DialogFragment)
                    ((DialogFragment) fragmentList.get(i)).dismiss();
            }
        }
    }

    /**
     * Restores a resumed session. It loads the last ball for the overs already played and the
     * current partnership, then decides whether ball buttons for the current over need rebuilding
     * and whether a batter or bowler must be picked.
     */
    public final void restoreResumedBall() {
        // Defaults to an empty string when the extra is absent, which makes the key comparison in
        // isBallChanged fail.
        lastBallText = getIntent().getExtras().getString("resume_ball", "");
        lastBallStatistics = NorviRex.getApp().database.getLastBallStatistics(match.getPkMatchId(), battingScore.getFkTeamId(), battingScore.getOversPlayed(), match.getCurrentInning());
        scoringRuleData.currentBall = lastBallStatistics;
        partnership = NorviRex.getApp().database.getPartnership(match.getPkMatchId(), battingScore.getFkTeamId());
        scoringRuleData.partnership = partnership;
        if (lastBallStatistics != null) {
            syncBallAndOver();
            Logger.log("RESUME " + lastBallStatistics.getBall());
            // Buttons are rebuilt only when the over is unfinished: the ball's decimal part must
            // be at most 5, and overs played must have no decimal or a decimal above 0. For
            // example, ball "4.3" with overs played "4.3" rebuilds the list, while ball "4.6" does
            // not.
            if (lastBallStatistics.getBall().contains(".") || lastBallStatistics.getBall().equalsIgnoreCase(battingScore.getOversPlayed())) {
                String ball[] = lastBallStatistics.getBall().split("\\.");
                String over[] = battingScore.getOversPlayed().split("\\.");
                if (ball.length > 1 && Integer.parseInt(ball[1]) <= 5) {
                    if (over.length > 1) {
                        if (Integer.parseInt(over[1]) > 0)
                            buildBallTypeList();
                    } else
                        buildBallTypeList();
                }
            }

            // Fallback for a last ball with no decimal part whose isCountBall is 0: if the list is
            // still empty, the current over's buttons are built anyway.
            if (ballTypeTexts != null && ballTypeTexts.size() == 0) {
                if (!lastBallStatistics.getBall().contains(".") && lastBallStatistics.getIsCountBall() == 0)
                    buildBallTypeList();
            }
        }
        Logger.log("reCode " + lastRequestCode);
        // For any other request code, a missing batter is asked for first, otherwise a missing
        // bowler, and then the inning is unpaused.
        if (lastRequestCode != 22) {
            if (needsBatsmanSelection()) {
                showPlayerSelectionOut();
            } else if (currentBowler == null) {
                openBowlerSelection();
            }

            setPauseInning(false);
        }
    }

    /**
     * Has no effect unless fiveSevenBall is 1, so the item keeps its menu-defined visibility
     * otherwise.
     */
    public final void setAddBallMenuVisible(boolean isVisible) {
        if (fiveSevenBall == 1) {
            navigationView.getMenu().findItem(R.id.navAddAnotherBall).setVisible(isVisible);
            navigationView.invalidate();
        }

    }

    public void dismissScoreSheetDialog() {
        if (bottomSheetHelper != null) {
            bottomSheetHelper.dismiss();
        }
    }

    /**
     * Points scoringRuleData at the current static instances. Call it after any of them is
     * reassigned, or the rules keep working on the old objects.
     */
    public final void syncScoringRuleData() {
        scoringRuleData.bowler = currentBowler;
        scoringRuleData.batsmanA = striker;
        scoringRuleData.batsmanB = nonStriker;
        scoringRuleData.currentBall = lastBallStatistics;
        scoringRuleData.battingTeamMatchDetail = battingScore;
        scoringRuleData.bowlingTeamMatchDetail = bowlingScore;
        scoringRuleData.match = match;
        scoringRuleData.partnership = partnership;
    }

    /**
     * Like setAddBallMenuVisible, this only acts when fiveSevenBall is 1.
     */
    public final void setForceEndOverMenuVisible(boolean isVisible) {
        if (fiveSevenBall == 1) {
            navigationView.getMenu().findItem(R.id.navForceEndOver).setVisible(isVisible);
            navigationView.invalidate();
        }

    }

    /**
     * Resets the power-play display, loads the header image and runs initScoreCard. It then
     * registers this activity for drawer clicks, restyles every item and submenu item, and sets
     * which items are visible.
     */
    public final void setupNavigationMenu() {
        powerPlayOvers.clear();
        tvPowerPlay.setText("");
        tvPowerPlay.setVisibility(View.GONE);
        CricUtils.loadImage(this, "https://media.example/android_resources/scoring_header_bg.png", imgBg, false, false, -1, false, null, "", "");
        initScoreCard();
        navigationView.setNavigationItemSelectedListener(this);
        Menu menu = navigationView.getMenu();
        // Submenu items are restyled before their parent item; both go through applyMenuItemFont.
        for (int j = 0; j < menu.size(); j++) {
            MenuItem mi = menu.getItem(j);
            SubMenu subMenu = mi.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int k = 0; k < subMenu.size(); k++) {
                    applyMenuItemFont(subMenu.getItem(k));
                }
            }
            applyMenuItemFont(mi);
        }
        MenuItem navEndInnings = navigationView.getMenu().findItem(R.id.navEndInnings);
        MenuItem navChangeMaxOvers = navigationView.getMenu().findItem(R.id.navChangeMaxOvers);
        navigationView.getMenu().findItem(R.id.navEvent);
        MenuItem navEditScore = navigationView.getMenu().findItem(R.id.navEditScore);
        MenuItem navPowerPlay = navigationView.getMenu().findItem(R.id.navPowerPlay);
        navEditScore.setVisible(isLiveMatchEditScore == 1 ? true : false);
        // End Innings is hidden in the final inning: inning 2 of a one-innings match or inning 4
        // of a two-innings match.
        if ((match.getInning() == 1 && match.getCurrentInning() == 2) || (match.getInning() == 2 && match.getCurrentInning() == 4)) {
            navEndInnings.setVisible(false);
        } else {
            navEndInnings.setVisible(true);
        }

        // Two-innings matches have no over limit, so max-overs and power-play options are hidden.
        if (match.getInning() == 2) {
            navChangeMaxOvers.setVisible(false);
            navPowerPlay.setVisible(false);
        } else {
            navChangeMaxOvers.setVisible(true);
            navPowerPlay.setVisible(true);
        }
        // Each action view is null when the menu item has none; the checks below skip badging in
        // that case.
        ImageView imgforceEndOver = (ImageView) MenuItemCompat.getActionView(navigationView.getMenu().findItem(R.id.navForceEndOver));
        ImageView imgaddAnotherBall = (ImageView) MenuItemCompat.getActionView(navigationView.getMenu().findItem(R.id.navAddAnotherBall));
        ImageView imgPowerPlay = (ImageView) MenuItemCompat.getActionView(navigationView.getMenu().findItem(R.id.navPowerPlay));
        if (imgforceEndOver != null) {
            imgforceEndOver.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imgforceEndOver.setImageResource(R.drawable.new_badge);
        }
        if (imgaddAnotherBall != null) {
            imgaddAnotherBall.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imgaddAnotherBall.setImageResource(R.drawable.new_badge);
        }
        if (imgPowerPlay != null) {
            imgPowerPlay.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imgPowerPlay.setImageResource(R.drawable.new_badge);
        }
        showScoringHelp();
        NorviRex.getApp().database.getCity(match.getFkCityId());
        // Created after initScoreCard because it takes the match's primary key.
        createScoreCardLoader();
    }

    /**
     * Shows the score text in an alert; its action button opens a share sheet carrying the same
     * text as plain text.
     */
    public final void shareScore(String scoreText) {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    // Only the alert's action button is handled; any other view id does nothing.
                    case com.norvirex.bermudaCricket.R.id.btnAction:
                        ShareBottomSheetFragment shareBottomSheetAdd = ShareBottomSheetFragment.newInstance(null);
                        Bundle args = new Bundle();
                        args.putString("extra_share_type", "text/plain");
                        args.putString("dialog_title", "Share via");
                        args.putString("extra_share_text", scoreText);
                        args.putBoolean("extra_is_share", true);
                        args.putString("extra_share_content_type", "Score share");
                        args.putString("extra_share_content_name", MatchScoreCardActivity.this.getString(R.string.tab_title_scorecard));

                        shareBottomSheetAdd.setArguments(args);
                        shareBottomSheetAdd.show(getSupportFragmentManager(), shareBottomSheetAdd.getTag());

                        break;
                }
            }

        };
        CricUtils.showAlertDialog(this, getString(R.string.alert_title_share_score), scoreText, "", true, 4, getString(R.string.btn_share),
                "", onClickListener, false);
    }

    /**
     * Recalculates the current bowler's maidens when the over had six balls and no extra runs, and saves them
     */
    public final void updateMaidenOvers() {
        if (currentBowler != null) {
            EndOverSummary endOverSummary = NorviRex.getApp().database.getEndOverSummary(battingScore.getFkMatchId(),
                    battingScore.getFkTeamId(), currentBowler.getPkPlayerId(),
                    lastBallStatistics.getCurrentOver(), battingScore.getInning());

            // A maiden needs a full six-ball summary with zero extra runs. The count is then
            // re-read from the database instead of incremented, so repeated calls for the same
            // over do not double it.
            if (endOverSummary != null && endOverSummary.getBalls() == 6 && endOverSummary.getExtraTypeRuns() == 0) {
                int maidenCount = NorviRex.getApp().database.getMaidenCount(battingScore.getFkTeamId(), currentBowler.getBowlingInfo().getFkMatchId(),
                        currentBowler.getBowlingInfo().getFkPlayerId(), battingScore.getInning());
                currentBowler.getBowlingInfo().setMaidens(maidenCount);

                // Only the maiden column is written, matched on the bowling row's key and inning.
                NorviRex.getApp().database.updateRecord(PlayerBowlingInfoTable.TABLE_NAME, currentBowler.getBowlingInfo().getContentValuesMaidenUpdate(),
                        PlayerBowlingInfoTable.COLUMN_PK_PLAYER_BOWL_ID + "=='"
                                + currentBowler.getBowlingInfo().getPkPlayerBowlId() + "' And " + PlayerBowlingInfoTable.COLUMN_INNING + "=='"
                                + currentBowler.getBowlingInfo().getInning() + "'", null);
            }
        }
    }

    public final void createScoreCardLoader() {
        lifecycleHelper = new InsightsHelper(this, match.getPkMatchId(), false);
    }

    /**
     * Fetches the mini score only when a network is present, and otherwise shows a no-internet
     * toast.
     */
    public void loadIfNetworkAvailable() {
        if (CricUtils.isNetworkAvailable(this)) {
            fetchMiniScore();
        } else
            CricUtils.showToast(this, getString(R.string.alert_no_internet_found), 1, true);
    }

    /**
     * Applies the semibold asset font across the whole title. If the font cannot be loaded, the
     * exception is printed and the item keeps its plain title.
     */
    public final void applyMenuItemFont(MenuItem mi) {
        try {
            SpannableString spannableTitle = new SpannableString(mi.getTitle());
            Typeface typeface = Typeface.createFromAsset(getAssets(),
                    getString(R.string.font_sourcesans_pro_semibold));
            spannableTitle.setSpan(new CustomTypefaceSpan("", typeface), 0, spannableTitle.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mi.setTitle(spannableTitle);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Resets ball and over counters, points scoringRuleData at the current state and takes a fresh
     * undo snapshot. It then either resumes a saved ball or starts a new inning, and finally wires
     * the ball-button list.
     */
    public final void initScoreCard() {
        currentBall = 1;
        currentOver = 1;
        isMatchStarted = false;

        scoringRuleData.bowler = currentBowler;
        scoringRuleData.batsmanA = striker;
        scoringRuleData.batsmanB = nonStriker;
        scoringRuleData.battingTeamMatchDetail = battingScore;
        scoringRuleData.bowlingTeamMatchDetail = bowlingScore;
        scoringRuleData.match = match;

        //to reset the value in undo ball
        undoRuleData = new UndoRuleData(match, battingScore, bowlingScore, striker, nonStriker, currentBowler);

        MenuItem navEndInnings = navigationView.getMenu().findItem(R.id.navEndInnings);
        MenuItem navChangeMaxOvers = navigationView.getMenu().findItem(R.id.navChangeMaxOvers);
        navigationView.getMenu().findItem(R.id.navEvent);
        MenuItem navDLMethod = navigationView.getMenu().findItem(R.id.navDLMethod);

        // Same End Innings visibility rule as setupNavigationMenu, which calls this method before
        // applying it again.
        if ((match.getInning() == 1 && match.getCurrentInning() == 2) || (match.getInning() == 2 && match.getCurrentInning() == 4)) {
            navEndInnings.setVisible(false);
        } else {
            navEndInnings.setVisible(true);
        }

        if (match.getInning() == 2) {
            navChangeMaxOvers.setVisible(false);
            navDLMethod.setVisible(false);
        } else {
            navChangeMaxOvers.setVisible(true);
            navDLMethod.setVisible(true);
        }


        refreshScoreboard();
        ballTypeTexts = new ArrayList<>();

        fetchMatchSettings();

        // A true "overData" extra means a saved ball exists. It is reset to false after use, so a
        // later run on the same intent takes the new-inning branch.
        if (getIntent().getBooleanExtra("overData", false)) {
            restoreResumedBall();
            getIntent().putExtra("overData", false);
            // From the second inning on, the previous inning is closed at this inning's recorded
            // start time.
            if (match.getCurrentInning() > 1) {
                NorviRex.getApp().database.setInningEndTime(match.getCurrentInning() - 1, match.getPkMatchId(), battingScore.getInningStartTime());
            }
        } else {
            // New inning: the next players are queued and the start time is stamped and saved
            // locally. The inning is started remotely only if a network is available; otherwise
            // only a toast is shown.
            queueNextPlayers();
            battingScore.setInningStartTime(CricUtils.getCurrentDateTime());
            NorviRex.getApp().database.updateMatchDetail(battingScore.getPkMatchDetId(), battingScore.getContentValues());
            if (CricUtils.isNetworkAvailable(this)) {
                startNewInning();
            } else
                CricUtils.showToast(this, getString(R.string.alert_no_internet_found), 1, false);

            // The first inning records the match start timestamp, and later innings close the
            // inning before them.
            if (match.getCurrentInning() == 1) {
                saveMatchTimestamp(NorviRex.getApp().database.getAppTimestamp("MATCH_START"));
            } else {
                NorviRex.getApp().database.setInningEndTime(match.getCurrentInning() - 1, match.getPkMatchId(), battingScore.getInningStartTime());
            }
        }

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(MatchScoreCardActivity.this, LinearLayoutManager.HORIZONTAL, false);
        lvItems.setLayoutManager(mLayoutManager);

        // The adapter holds the same ballTypeTexts list that later methods clear and refill.
        gridButtonAdapter = new ScoreCardGridButtonAdapter(this, R.layout.raw_scorecard_grid_buttons, ballTypeTexts);
        lvItems.setAdapter(gridButtonAdapter);
        if (lvItems != null && ballTypeTexts != null && ballTypeTexts.size() > 1) {
            lvItems.n1(ballTypeTexts.size() - 1);
        }

        // If the scheduled match time is later than the actual first-inning start, the match time
        // is moved back and saved. For example, a 10:00 schedule with a 09:45 start becomes 09:45.
        if (match.getCurrentInning() == 1) {
            Date matchDateTime = CricUtils.parseDate(match.getMatchDateTime(), "yyyy-MM-dd'T'HH:mm:ss");
            Date inningStartDateTime = CricUtils.parseDate(battingScore.getInningStartTime(), "yyyy-MM-dd'T'HH:mm:ss");
            if (matchDateTime != null && inningStartDateTime != null) {
                Date matchDate = CricUtils.parseDate(match.getMatchDateTime(), "yyyy-MM-dd'T'HH:mm:ss");
                Date inningDate = CricUtils.parseDate(battingScore.getInningStartTime(), "yyyy-MM-dd'T'HH:mm:ss");
                if (matchDate.after(inningDate)) {
                    match.setMatchDateTime(battingScore.getInningStartTime());
                    NorviRex.getApp().database.updateRecord(MatchTable.TABLE_NAME, match
                            .getContentValueAll(), MatchTable.COLUMN_PK_MATCH_ID + "=='" + match.getPkMatchId() + "'", null);

                }
            }

        }
        // Wicket-type selection is set up before the scoring panel is initialised.
        showWicketTypeSelection();
        initScoringPanel();
    }

    /**
     * Warns about the batter and offers to change the scorer; only the action button sets the
     * change-scorer status message.
     */
    public final void showChangeScorerDialog() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case com.norvirex.bermudaCricket.R.id.btnAction:
                        MatchScoreCardActivity activity = MatchScoreCardActivity.this;
                        setStatusMessage(activity, activity.getString(R.string.change_scorer));
                        break;
                }
            }

        };
        CricUtils.showAlertDialog(this, getString(R.string.batter_low), getString(R.string.batter_low_mesg), "", true, 4, getString(R.string
                .change_scorer), getString(R.string.not_now), onClickListener, false);
    }

}
