package com.norvirex.norvirex.matches;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.Button;
import android.widget.TextView;

import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerBattingInfo;
import com.norvirex.norvirex.model.PlayerBowlingInfo;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.scorecard.MatchScoreCardActivity;
import com.norvirex.norvirex.sync.SyncJobIntentService;

import app.util.AppUtils;

/**
 * The start of an innings ("match", "team_A"/"team_B"; "bat_match_detail"/"bowl_match_detail" once the sides have
 * scores; "extra_change_inning" when an innings follows another): the openers and the bowler, picked from the playing
 * squads on this device. After the toss the two sides' scores start here; a match without its toss goes to the toss
 * first. The innings rows of the three players are stored, the match is sent to the backend and the scorer is
 * started on it; when the scorer itself asked for the next innings ("extra_change_inning_from_scoring") they go
 * back to it as the result. The change-scorer dialog hands the new scorer to changeScorer.
 */
public class StartInningsActivity extends BaseActivity {
    static final int REQUEST_STRIKER = 1, REQUEST_NON_STRIKER = 2, REQUEST_BOWLER = 3;
    public Match match;
    public Team teamA;
    public Team teamB;
    public MatchScore battingScore;
    public MatchScore bowlingScore;
    public boolean changeInning;
    public Player scorer;
    public Player striker;
    public Player nonStriker;
    public Player bowler;
    public TextView tvBattingTeam;
    public TextView tvBowlingTeam;
    public TextView tvStriker;
    public TextView tvNonStriker;
    public TextView tvBowler;
    public Button btnStartScoring;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_innings);
        tvBattingTeam = findViewById(R.id.tvBattingTeam);
        tvBowlingTeam = findViewById(R.id.tvBowlingTeam);
        tvStriker = findViewById(R.id.tvStriker);
        tvNonStriker = findViewById(R.id.tvNonStriker);
        tvBowler = findViewById(R.id.tvBowler);
        btnStartScoring = findViewById(R.id.btnStartScoring);
        match = getIntent().getParcelableExtra("match");
        teamA = getIntent().getParcelableExtra("team_A");
        teamB = getIntent().getParcelableExtra("team_B");
        battingScore = getIntent().getParcelableExtra("bat_match_detail");
        bowlingScore = getIntent().getParcelableExtra("bowl_match_detail");
        changeInning = getIntent().getBooleanExtra("extra_change_inning", false);
        if (match.getFkTossWonTeamID() == 0) {
            // a match resumed before its toss: the toss comes first
            startActivity(new Intent(this, StartMatchActivityNew.class).putExtra("match", match)
                    .putExtra("selected_team_a", (Parcelable) teamA).putExtra("selected_team_b", (Parcelable) teamB)
                    .putExtra("resume_score", true).putExtra("tournament_id", match.getTournamentId())
                    .putExtra("tournament_round_id", match.getTournamentRoundId()));
            finish();
            return;
        }
        if (battingScore == null) {
            // the first innings after the toss: the two sides' scores start
            int batFirst = match.getFkBatFirstTeamID();
            battingScore = newInningScore(batFirst, match.getCurrentInning());
            bowlingScore = newInningScore(batFirst == match.getFkATeamID() ? match.getFkBTeamID() : match.getFkATeamID(), match.getCurrentInning() + 1);
        } else if (battingScore.getInning() != match.getCurrentInning()) {
            // the innings just ended: the side that fielded bats in the new one
            MatchScore next = NorviRex.cache.getMatchScore(match.getPkMatchId(), match.getCurrentInning());
            bowlingScore = battingScore;
            battingScore = next != null ? next : newInningScore(bowlingScore.getFkTeamId() == teamA.getPk_teamID()
                    ? teamB.getPk_teamID() : teamA.getPk_teamID(), match.getCurrentInning());
        }
        if (teamA.getPk_teamID() != battingScore.getFkTeamId()) {
            Team batting = teamB;
            teamB = teamA;
            teamA = batting;
        }
        tvBattingTeam.setText(teamA.getName());
        tvBowlingTeam.setText(teamB.getName());
        tvStriker.setOnClickListener(v -> pickPlayer(REQUEST_STRIKER, teamA, "Striker"));
        tvNonStriker.setOnClickListener(v -> pickPlayer(REQUEST_NON_STRIKER, teamA, "NonStriker"));
        tvBowler.setOnClickListener(v -> pickPlayer(REQUEST_BOWLER, teamB, "Bowler"));
        btnStartScoring.setOnClickListener(v -> startScoring());
    }

    MatchScore newInningScore(int teamId, int inning) {
        MatchScore score = new MatchScore();
        score.setFkMatchId(match.getPkMatchId());
        score.setFkTeamId(teamId);
        score.setInning(inning);
        score.setOversPlayed("0");
        score.setInningStartTime("");
        score.setInningEndTime("");
        NorviRex.cache.insertMatchScore(score);
        return score;
    }

    /** Sends the match as it stands on this device to the backend, in the background. */
    static void syncMatch(Context context, Match match, Team teamA, Team teamB) {
        Bundle bundle = new Bundle();
        bundle.putInt("match_id", match.getPkMatchId());
        bundle.putInt("teamId_A", teamA.getPk_teamID());
        bundle.putInt("teamId_B", teamB.getPk_teamID());
        bundle.putInt("is_match_end", 0);
        bundle.putInt("current_inning", match.getCurrentInning());
        bundle.putBoolean("leave_scoring", false);
        bundle.putString("access_token", NorviRex.getInstance().getAccessToken2());
        SyncJobIntentService.enqueueSyncWork(context, new Intent(context, SyncJobIntentService.class).putExtra("bundle", bundle));
    }

    /** The squad of the team on this device, to pick one player from. */
    void pickPlayer(int requestCode, Team team, String type) {
        Intent intent = new Intent(this, TeamPlayerActivity.class);
        intent.putExtra("team_name", team.getName());
        intent.putExtra("teamId", team.getPk_teamID());
        intent.putExtra("match_id", match.getPkMatchId());
        intent.putExtra("select_bowler", type);
        intent.putExtra("match", match);
        intent.putExtra("bat_match_detail", battingScore);
        intent.putExtra("current_inning", match.getCurrentInning());
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Player player = data.getParcelableExtra("Selected Player");
        if (requestCode == REQUEST_STRIKER) {
            striker = player;
            tvStriker.setText(player.getName());
        } else if (requestCode == REQUEST_NON_STRIKER) {
            nonStriker = player;
            tvNonStriker.setText(player.getName());
        } else if (requestCode == REQUEST_BOWLER) {
            bowler = player;
            tvBowler.setText(player.getName());
        }
    }

    /** Stores the openers' and the bowler's innings rows and hands the innings to the scorer. */
    void startScoring() {
        if (striker == null || nonStriker == null || bowler == null) {
            AppUtils.showToast(this, getString(R.string.start_error_openers), 1, false);
            return;
        }
        if (striker.getPkPlayerId() == nonStriker.getPkPlayerId()) {
            AppUtils.showToast(this, getString(R.string.start_error_same_batsman), 1, false);
            return;
        }
        int matchId = match.getPkMatchId();
        int teamId = battingScore.getFkTeamId();
        int inning = battingScore.getInning();
        for (Player batsman : new Player[]{striker, nonStriker}) {
            NorviRex.cache.insertBattingInfo(matchId, teamId, batsman.getPkPlayerId(), inning);
            batsman.setBattingInfo(NorviRex.cache.getPlayerBattingInfo(matchId, teamId, batsman.getPkPlayerId(), inning));
        }
        striker.getBattingInfo().setStriker();
        nonStriker.getBattingInfo().setNonStriker();
        NorviRex.cache.updateStrikerStatus(matchId, teamId, striker.getPkPlayerId(), inning);
        NorviRex.cache.updatePartnership(battingScore, striker, nonStriker);

        PlayerBowlingInfo bowlingInfo = new PlayerBowlingInfo();
        bowlingInfo.setFkTeamId(bowlingScore.getFkTeamId());
        bowlingInfo.setFkMatchId(matchId);
        bowlingInfo.setFkPlayerId(bowler.getPkPlayerId());
        bowlingInfo.setOvers("0");
        bowlingInfo.setRun(0);
        bowlingInfo.setCreatedDate(AppUtils.getCurrentDateTime());
        bowlingInfo.setModifiedDate(AppUtils.getCurrentDateTime());
        bowlingInfo.setInning(inning);
        NorviRex.cache.insertPlayerBowlingInfo(bowlingInfo);
        bowler.setBowlingInfo(bowlingInfo);

        syncMatch(this, match, teamA, teamB);

        Intent intent = new Intent(this, MatchScoreCardActivity.class);
        intent.putExtras(getIntent());
        intent.putExtra("team_name", AppUtils.getBattingTeamName(match, battingScore));
        intent.putExtra("match", match);
        intent.putExtra("striker", striker);
        intent.putExtra("non_striker", nonStriker);
        intent.putExtra("select_bowler", bowler);
        intent.putExtra("team_A", (android.os.Parcelable) teamA);
        intent.putExtra("team_B", (android.os.Parcelable) teamB);
        intent.putExtra("bat_match_detail", battingScore);
        intent.putExtra("bowl_match_detail", bowlingScore);
        if (getIntent().getBooleanExtra("extra_change_inning_from_scoring", false)) {
            setResult(RESULT_OK, intent);
        } else {
            startActivity(intent);
        }
        finish();
    }

    /** The player who scores the match from now on. */
    public void changeScorer(Player player) {
        scorer = player;
    }
}
