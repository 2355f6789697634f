package com.norvirex.norvirex.matches;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.AddPlayingSquadRequest;
import com.norvirex.norvirex.api.request.CheckUserTokenRequest;
import com.norvirex.norvirex.api.request.CreateMatchRequest;
import com.norvirex.norvirex.api.request.MatchPauseRequest;
import com.norvirex.norvirex.api.request.UpdateTossDetailsRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import app.core.main.database.MatchScoreTable;
import app.core.main.database.MatchTable;
import app.core.main.database.PlayingSquadTable;
import app.core.main.database.TeamTable;
import app.util.AppUtils;

/**
 * Start of a new match (or of a resumed one: "resume_score" with "match", "selected_team_a"/"selected_team_b",
 * "tournament_id", "tournament_round_id"). First the two teams with their playing squads and the match's
 * settings: Next creates the match on the backend and on this device. Then the toss and the officials: Start
 * sends the toss, starts the match and opens the innings (openers and bowler). The team OTP dialog reports a
 * verified team (one picked from a search, not the user's own) through onTeamVerified; the delay dialog hands the
 * reason for a late start to submitDelayReason.
 */
public class StartMatchActivityNew extends BaseActivity {
    static final int REQUEST_TEAM_A = 1, REQUEST_TEAM_B = 2, REQUEST_SQUAD_A = 3, REQUEST_SQUAD_B = 4;
    public Team teamA;
    public Team teamB;
    public ArrayList<Player> squadA = new ArrayList<>();
    public ArrayList<Player> squadB = new ArrayList<>();
    public boolean teamAFromSearch;
    public boolean teamBFromSearch;
    public Match match;
    public boolean resumeScore;
    public int tournamentId;
    public int tournamentRoundId;
    public boolean teamVerified;
    public String delayReason;
    public String delayDescription;
    public TextView tvTeamA;
    public TextView tvTeamB;
    public TextView tvSquadA;
    public TextView tvSquadB;
    public EditText edtOvers;
    public Spinner spnInnings;
    public Spinner spnBallType;
    public LinearLayout layTeams;
    public LinearLayout layToss;
    public RadioGroup rgTossWon;
    public RadioGroup rgChoice;
    public RadioButton rbTossTeamA;
    public RadioButton rbTossTeamB;
    public Button btnNext;
    public Button btnOfficials;
    public Button btnStartMatch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_match_new);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        tvTeamA = findViewById(R.id.tvTeamA);
        tvTeamB = findViewById(R.id.tvTeamB);
        tvSquadA = findViewById(R.id.tvSquadA);
        tvSquadB = findViewById(R.id.tvSquadB);
        edtOvers = findViewById(R.id.edtOvers);
        spnInnings = findViewById(R.id.spnInnings);
        spnBallType = findViewById(R.id.spnBallType);
        layTeams = findViewById(R.id.layTeams);
        layToss = findViewById(R.id.layToss);
        rgTossWon = findViewById(R.id.rgTossWon);
        rgChoice = findViewById(R.id.rgChoice);
        rbTossTeamA = findViewById(R.id.rbTossTeamA);
        rbTossTeamB = findViewById(R.id.rbTossTeamB);
        btnNext = findViewById(R.id.btnNext);
        btnOfficials = findViewById(R.id.btnOfficials);
        btnStartMatch = findViewById(R.id.btnStartMatch);

        teamA = getIntent().getParcelableExtra("selected_team_a");
        teamB = getIntent().getParcelableExtra("selected_team_b");
        match = getIntent().getParcelableExtra("match");
        resumeScore = getIntent().getBooleanExtra("resume_score", false);
        tournamentId = getIntent().getIntExtra("tournament_id", 0);
        tournamentRoundId = getIntent().getIntExtra("tournament_round_id", 0);

        tvTeamA.setOnClickListener(v -> pickTeam(true));
        tvTeamB.setOnClickListener(v -> pickTeam(false));
        btnNext.setOnClickListener(v -> next());
        btnOfficials.setOnClickListener(v -> openOfficials());
        btnStartMatch.setOnClickListener(v -> startMatch());
        if (match != null) {
            // the match exists: its teams are set, their squads are those kept on this device
            edtOvers.setText(match.getOvers());
            spnInnings.setSelection(match.getInning() == 2 ? 1 : 0);
            squadA.addAll(NorviRex.cache.getSquad(teamA.getPk_teamID(), match.getPkMatchId(), ""));
            squadB.addAll(NorviRex.cache.getSquad(teamB.getPk_teamID(), match.getPkMatchId(), ""));
        }
        showTeams();
        if (match != null && !squadA.isEmpty() && !squadB.isEmpty()) {
            showToss();
        }
    }

    void showTeams() {
        tvTeamA.setText(teamA != null ? teamA.getName() : getString(R.string.start_select_team_a));
        tvTeamB.setText(teamB != null ? teamB.getName() : getString(R.string.start_select_team_b));
        tvSquadA.setText(squadA.isEmpty() ? getString(R.string.start_squad_pick) : getString(R.string.start_squad_count, squadA.size()));
        tvSquadB.setText(squadB.isEmpty() ? getString(R.string.start_squad_pick) : getString(R.string.start_squad_count, squadB.size()));
        rbTossTeamA.setText(tvTeamA.getText());
        rbTossTeamB.setText(tvTeamB.getText());
    }

    /** A team and its squad out of the user's teams; for a match that exists, only the squad of its team. */
    void pickTeam(boolean isTeamA) {
        if (match != null) {
            Intent intent = new Intent(this, PlayingSquadActivityNew.class);
            intent.putExtra("selected_team_name", (Parcelable) (isTeamA ? teamA : teamB));
            startActivityForResult(intent, isTeamA ? REQUEST_SQUAD_A : REQUEST_SQUAD_B);
            return;
        }
        Team other = isTeamA ? teamB : teamA;
        Intent intent = new Intent(this, MyMatchTeamSelection.class);
        intent.putExtra("activity_title", getString(isTeamA ? R.string.start_select_team_a : R.string.start_select_team_b));
        if (other != null) {
            intent.putExtra("teamId", other.getPk_teamID());
        }
        if (tournamentId > 0) {
            intent.putExtra("tournament_id", tournamentId);
        }
        startActivityForResult(intent, isTeamA ? REQUEST_TEAM_A : REQUEST_TEAM_B);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        ArrayList<Player> squad = data.getParcelableArrayListExtra("player_list");
        if (requestCode == REQUEST_TEAM_A) {
            teamA = data.getParcelableExtra("Selected Team");
            teamAFromSearch = data.getBooleanExtra("from_search", false);
            teamVerified = false;
        } else if (requestCode == REQUEST_TEAM_B) {
            teamB = data.getParcelableExtra("Selected Team");
            teamBFromSearch = data.getBooleanExtra("from_search", false);
            teamVerified = false;
        }
        if (requestCode == REQUEST_TEAM_A || requestCode == REQUEST_SQUAD_A) {
            squadA = squad;
        } else if (requestCode == REQUEST_TEAM_B || requestCode == REQUEST_SQUAD_B) {
            squadB = squad;
        }
        showTeams();
    }

    /** Teams, squads and settings done: the match is created (a team from a search is verified first). */
    void next() {
        if (teamA == null || teamB == null || squadA.isEmpty() || squadB.isEmpty()) {
            AppUtils.showToast(this, getString(R.string.start_error_teams), 1, false);
            return;
        }
        String overs = edtOvers.getText().toString().trim();
        if (overs.isEmpty() || Integer.parseInt(overs) == 0) {
            AppUtils.showToast(this, getString(R.string.start_error_overs), 1, false);
            return;
        }
        if (!teamVerified && (teamAFromSearch || teamBFromSearch)) {
            TeamVerifyViaOtpFragment.newInstance(teamAFromSearch ? squadA : squadB, teamA, teamB)
                    .show(getSupportFragmentManager(), TeamVerifyViaOtpFragment.class.getSimpleName());
            return;
        }
        if (match != null) {
            saveSquads();
            showToss();
            return;
        }
        final Dialog progress = AppUtils.showProgress(this, false);
        final int innings = spnInnings.getSelectedItemPosition() + 1;
        final String matchDateTime = AppUtils.getCurrentDate("yyyy-MM-dd'T'HH:mm:ss");
        CreateMatchRequest request = new CreateMatchRequest(teamA.getPk_teamID(), teamA.getName(), teamB.getPk_teamID(),
                teamB.getName(), overs, innings, spnBallType.getSelectedItem().toString(), tournamentId, tournamentRoundId, matchDateTime);
        ApiClient.makeApiCall("create_match", NorviRex.api.createMatch(AppUtils.getApiHeader(this),
                NorviRex.getInstance().getAccessToken2(), request), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                AppUtils.hideProgress(progress);
                if (isFinishing()) return;
                if (err != null) {
                    AppUtils.showToast(StartMatchActivityNew.this, err.getMessage(), 1, false);
                    return;
                }
                match = new Match();
                match.setPkMatchId(((JsonObject) response.getData()).get("match_id").getAsInt());
                match.setFkATeamID(teamA.getPk_teamID());
                match.setFkBTeamID(teamB.getPk_teamID());
                match.setTeamAName(teamA.getName());
                match.setTeamBName(teamB.getName());
                match.setOvers(overs);
                match.setInning(innings);
                match.setTournamentId(tournamentId);
                match.setTournamentRoundId(tournamentRoundId);
                match.setMatchDateTime(matchDateTime);
                NorviRex.cache.insert(MatchTable.TABLE, match.getContentValueAll());
                saveSquads();
                showToss();
            }
        });
    }

    /** The two teams and their playing squads, on this device and on the backend. */
    void saveSquads() {
        NorviRex.cache.deleteMatchData(PlayingSquadTable.TABLE, match.getPkMatchId());
        for (Team team : new Team[]{teamA, teamB}) {
            NorviRex.cache.insert(TeamTable.TABLE, team.getContentValue());
            List<Integer> playerIds = new ArrayList<>();
            for (Player player : team == teamA ? squadA : squadB) {
                NorviRex.cache.insertTeamPlayer(team.getPk_teamID(), match.getPkMatchId(), player);
                playerIds.add(player.getPkPlayerId());
            }
            ApiClient.makeApiCall("add_playing_squad", NorviRex.api.addPlayingSquad(AppUtils.getApiHeader(this),
                    NorviRex.getInstance().getAccessToken2(), new AddPlayingSquadRequest(match.getPkMatchId(), team.getPk_teamID(), playerIds)),
                    new ApiCallback() {
                        @Override
                        public void onResponse(ErrorResponse err, BaseResponse response) {
                            if (err != null && !isFinishing()) {
                                AppUtils.showToast(StartMatchActivityNew.this, err.getMessage(), 1, false);
                            }
                        }
                    });
        }
    }

    void showToss() {
        layTeams.setVisibility(View.GONE);
        layToss.setVisibility(View.VISIBLE);
    }

    /** The officials of the match (umpires, scorers, referee...). */
    void openOfficials() {
        Intent intent = new Intent(this, MatchOfficialSelectionActivity.class);
        intent.putExtra("match_id", match.getPkMatchId());
        intent.putExtra("extra_ground_id", match.getFkGroundId());
        startActivity(intent);
    }

    /** Sends the toss and starts the match; a resumed match that starts after its time first asks why. */
    void startMatch() {
        if (rgTossWon.getCheckedRadioButtonId() == View.NO_ID || rgChoice.getCheckedRadioButtonId() == View.NO_ID) {
            AppUtils.showToast(this, getString(R.string.start_error_toss), 1, false);
            return;
        }
        Date scheduled = AppUtils.parseDate(match.getMatchDateTime(), "yyyy-MM-dd'T'HH:mm:ss");
        if (resumeScore && delayReason == null && scheduled != null && scheduled.before(new Date())) {
            MatchDelayDialogFragment.newInstance().show(getSupportFragmentManager(), MatchDelayDialogFragment.class.getSimpleName());
            return;
        }
        Team tossWinner = rgTossWon.getCheckedRadioButtonId() == R.id.rbTossTeamA ? teamA : teamB;
        Team tossLoser = tossWinner == teamA ? teamB : teamA;
        final Team batting = rgChoice.getCheckedRadioButtonId() == R.id.rbBat ? tossWinner : tossLoser;
        final Team fielding = batting == teamA ? teamB : teamA;
        match.setFkTossWonTeamID(tossWinner.getPk_teamID());
        match.setFkBatFirstTeamID(batting.getPk_teamID());
        match.setFkFieldFirstTeamID(fielding.getPk_teamID());
        match.setCurrentInning(1);
        final Dialog progress = AppUtils.showProgress(this, false);
        ApiClient.makeApiCall("update_toss_details", NorviRex.api.updateTossDetails(AppUtils.getApiHeader(this), NorviRex.getInstance().getAccessToken2(),
                new UpdateTossDetailsRequest(match.getPkMatchId(), tossWinner.getPk_teamID(), batting.getPk_teamID(), fielding.getPk_teamID())),
                new ApiCallback() {
                    @Override
                    public void onResponse(ErrorResponse err, BaseResponse response) {
                        if (err != null) {
                            AppUtils.hideProgress(progress);
                            AppUtils.showToast(StartMatchActivityNew.this, err.getMessage(), 1, false);
                            return;
                        }
                        ApiClient.makeApiCall("match_start", NorviRex.api.matchStart(AppUtils.getApiHeader(StartMatchActivityNew.this),
                                NorviRex.getInstance().getAccessToken2(), new CheckUserTokenRequest(String.valueOf(match.getPkMatchId()), tournamentId)),
                                new ApiCallback() {
                                    @Override
                                    public void onResponse(ErrorResponse err, BaseResponse response) {
                                        AppUtils.hideProgress(progress);
                                        if (isFinishing()) return;
                                        if (err != null) {
                                            AppUtils.showToast(StartMatchActivityNew.this, err.getMessage(), 1, false);
                                            return;
                                        }
                                        openInnings(batting, fielding);
                                    }
                                });
                    }
                });
    }

    /** The toss is kept on this device and sent on with the match; the openers are picked next. */
    void openInnings(Team batting, Team fielding) {
        NorviRex.cache.updateMatch(match.getPkMatchId(), match.getContentValue());
        NorviRex.cache.deleteMatchData(MatchScoreTable.TABLE, match.getPkMatchId());
        StartInningsActivity.syncMatch(this, match, teamA, teamB);
        Intent intent = new Intent(this, StartInningsActivity.class);
        intent.putExtra("match", match);
        intent.putExtra("team_A", (Parcelable) batting);
        intent.putExtra("team_B", (Parcelable) fielding);
        intent.putExtra("FromStartMatch", true);
        startActivity(intent);
        finish();
    }

    /** The team's players confirmed the OTP sent to them: the match may go on with this team. */
    public void onTeamVerified() {
        teamVerified = true;
        next();
    }

    /** The reason (and its description) why the match starts late, sent before the start. */
    public void submitDelayReason(String reason, String description) {
        delayReason = reason;
        delayDescription = description;
        ApiClient.makeApiCall("match_pause", NorviRex.api.pauseMatch(AppUtils.getApiHeader(this), NorviRex.getInstance().getAccessToken2(),
                new MatchPauseRequest(String.valueOf(match.getPkMatchId()), reason, description)), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                if (isFinishing()) return;
                if (err != null) {
                    AppUtils.showToast(StartMatchActivityNew.this, err.getMessage(), 1, false);
                    return;
                }
                startMatch();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            AppUtils.finishActivity(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
