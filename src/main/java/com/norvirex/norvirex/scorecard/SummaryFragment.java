/*
 * Renders the summary tab of a match scoreboard in two modes chosen by showHeroes. Live mode
 * requests the mini score and officials and builds the batting header, current batsmen and
 * bowlers, commentary, notes and run rates through populateScoreboard. Result mode requests the
 * full summary and builds both teams' innings, best performances, player of the match, officials
 * and notes. initViews picks the first request from the hosting intent, and a notification launch
 * first asks the server for the match type. Much state is written straight into ScoreBoardActivity
 * fields and mirrored into the activity intent, requests are tagged so onStop can cancel them, and
 * a Handler rotates quick-insight statements.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Activity;
import com.norvirex.norvirex.insights.PastMatchInsightActivityKT;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.SquaredImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.VideoStreamingActivity;
import com.norvirex.norvirex.VideoYouTubePlayerActivity;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.insights.GoProActivityKt;
import com.norvirex.norvirex.insights.PlayerInsighsActivity;
import com.norvirex.norvirex.insights.PlayerWagonWheelActivityKt;
import com.norvirex.norvirex.login.SignUpActivity;
import com.norvirex.norvirex.matches.CommentaryAdapter;
import com.norvirex.norvirex.model.CloseOfPlayModel;
import com.norvirex.norvirex.model.CommentaryModel;
import com.norvirex.norvirex.model.MatchEcoSystemRateModel;
import com.norvirex.norvirex.model.MatchInning;
import com.norvirex.norvirex.model.MatchNotesModel;
import com.norvirex.norvirex.model.MatchOfficials;
import com.norvirex.norvirex.model.StreamDetails;
import com.norvirex.norvirex.model.User;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.util.CricUtils;
import app.util.FeatureUtils;
import app.search.ActionListener;
import app.search.Analytics;
import app.search.ResultListener;
import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import app.insights.compare.AlertDialogFragment;
import app.scorecard.RateMatchOfficialDialog;
import app.scorecard.ScoreCardBottomSheet;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Acts as three kinds of listener: view clicks for headers and buttons go through the id switch in
 * onClick, pull-to-refresh goes through onRefresh, and dialog actions go through onPrimaryAction
 * and onSecondaryAction. getActivity() is cast to ScoreBoardActivity throughout, mostly without a
 * type check, so the fragment depends on being hosted by that activity and on the public fields it
 * reads and writes there.
 */
public class SummaryFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
        ActionListener {
    /**
     * Static reference to the host activity. It is set in onAttach, onActivityCreated and
     * onCreateView, and onDetach clears it only while it still points at this fragment's activity.
     * initViews reads the match id and mode extras through it, and fetchMiniScore and fetchSummary
     * pass it for the device id, so it must be set before those calls run.
     */
    public static Activity currentActivity;
    @BindView(R.id.btnInfo)
    public TextView btnInfo;
    @BindView(R.id.btnFullCommentary)
    public TextView btnFullCommentary;
    @BindView(com.norvirex.bermudaCricket.R.id.swipeLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.img_teamA)
    public CircleImageView imgTeamA;
    @BindView(com.norvirex.bermudaCricket.R.id.tvMatchType)
    public TextView tvMatchType;
    @BindView(R.id.cardPlayerOfMatch)
    public CardView cardPlayerOfMatch;
    @BindView(R.id.cardBestPerform)
    public CardView cardBestPerform;
    @BindView(R.id.cardMatchNotes)
    public CardView cardMatchNotes;
    @BindView(R.id.cardCloseOfPlay)
    public CardView cardCloseOfPlay;
    @BindView(R.id.recycle_closeOfPlay)
    public RecyclerView closeOfPlayRecyclerView;
    @BindView(R.id.recycle_commentary)
    public RecyclerView commentaryRecyclerView;
    @BindView(R.id.txtComtry)
    public TextView txtComtry;
    @BindView(R.id.recycle_Notes)
    public RecyclerView notesRecyclerView;
    @BindView(R.id.img_teamB)
    public CircleImageView imgTeamB;
    @BindView(com.norvirex.bermudaCricket.R.id.tvTeamAName)
    public TextView tvTeamAName;
    @BindView(com.norvirex.bermudaCricket.R.id.tvTeamAScore)
    public TextView tvTeamAScore;
    @BindView(R.id.tvTeamAOver)
    public TextView tvTeamAOver;
    @BindView(com.norvirex.bermudaCricket.R.id.tvTeamBName)
    public TextView tvTeamBName;
    @BindView(com.norvirex.bermudaCricket.R.id.tvTeamBScore)
    public TextView tvTeamBScore;
    @BindView(R.id.tvTeamBOver)
    public TextView tvTeamBOver;
    @BindView(R.id.txt_teamA)
    public TextView txtTeamA;
    @BindView(R.id.txt_teamB)
    public TextView txtTeamB;
    @BindView(R.id.txt_teamA_score)
    public TextView txtTeamAScore;
    @BindView(R.id.txt_teamB_score)
    public TextView txtTeamBScore;
    @BindView(R.id.txt_teamA_rr)
    public TextView txtTeamARunRate;
    @BindView(R.id.txt_teamB_rr)
    public TextView txtTeamBRunRate;
    @BindView(R.id.rltTeamBDetails)
    public RelativeLayout rltTeamBDetails;
    @BindView(R.id.lnr_teamA_hdr)
    public RelativeLayout lnrTeamAView;
    @BindView(R.id.lnr_teamB_hdr)
    public RelativeLayout lnrTeamBView;
    @BindView(R.id.cardCommentary)
    public LinearLayout cardCommentary;
    @BindView(R.id.lnr_teamA)
    public LinearLayout lnrBat;
    @BindView(R.id.lnr_teamB)
    public LinearLayout lnrBall;
    @BindView(R.id.cardMatchOfficial)
    public CardView cardMatchOfficial;
    @BindView(R.id.layBatBowl)
    public LinearLayout layBatBowl;
    @BindView(R.id.recycle_official)
    public RecyclerView officialRecyclerView;
    @BindView(R.id.layMatchDetail)
    public LinearLayout layMatchDetail;
    @BindView(com.norvirex.bermudaCricket.R.id.rel_error)
    public RelativeLayout relError;
    @BindView(R.id.txt_tournament)
    public TextView txt_tournament;
    /**
     * Id given to the next batsman or bowler row. addBatsmanRow and addBowlerRow assign it with
     * setId and then increment it, so the first four rows inflated get ids 0 to 3, the same values
     * listed with the team headers in onClick.
     */
    public int viewIdCounter = 0;
    @BindView(R.id.txt_match_over)
    public TextView txtMatchOver;
    @BindView(com.norvirex.bermudaCricket.R.id.txt_error)
    public TextView txt_error;
    @BindView(R.id.txt_ptnr_title)
    public TextView txtPtnrTitle;
    @BindView(R.id.txt_ptnr)
    public TextView txtPtnr;
    @BindView(R.id.txt_ball_type)
    public TextView txtBallType;
    @BindView(R.id.txt_recent_over)
    public TextView txtRecentOver;
    @BindView(R.id.txt_last_wkt)
    public TextView txtLastWkt;
    @BindView(R.id.txt_last_wkt_title)
    public TextView txtLastWktTitle;
    @BindView(R.id.txtWinBy)
    public TextView txtWinBy;
    @BindView(R.id.cvMatchStatus)
    public CardView cvMatchStatus;
    @BindView(R.id.tvTeamInning)
    public TextView tvTeamInning;
    @BindView(R.id.lnrRROrProjectedScore)
    public LinearLayout lnrRROrProjectedScore;
    @BindView(R.id.tvRROrProjectedScore)
    public TextView tvRROrProjectedScore;
    @BindView(R.id.ivRRDivider)
    public ImageView ivRRDivider;
    @BindView(R.id.tvRROrProjectedScoreText)
    public TextView tvRROrProjectedScoreText;
    @BindView(com.norvirex.bermudaCricket.R.id.cardViewInsights)
    public CardView cardViewInsights;
    @BindView(com.norvirex.bermudaCricket.R.id.cardQuickInsights)
    public CardView cardQuickInsights;
    @BindView(R.id.lnrViewInsights)
    public LinearLayout lnrViewInsights;
    @BindView(R.id.lnrInsights)
    public FrameLayout lnrInsights;
    @BindView(R.id.recyclerSponsorsSummary)
    public RecyclerView recyclerSponsorSummary;
    @BindView(R.id.txtSponsorName)
    public TextView sponsorName;
    @BindView(R.id.lnrShareView)
    public LinearLayout lnrShareView;
    @BindView(R.id.tvHowPlayerOfTheMatch)
    public TextView tvHowPlayerOfTheMatch;
    @BindView(R.id.lnrRateHere)
    public LinearLayout lnrRateHere;
    @BindView(R.id.btnRateHere)
    public Button btnRateHere;
    @BindView(R.id.tvTossDetail)
    public TextView tvTossDetail;
    @BindView(R.id.lnrRunRate)
    public LinearLayout lnrRunRate;
    @BindView(R.id.txtRunRate)
    public TextView txtRunRate;
    @BindView(R.id.layLiveViews)
    public LinearLayout layLiveViews;
    @BindView(R.id.tvLiveViews)
    public TextView tvLiveViews;
    @BindView(R.id.layViews)
    public LinearLayout layViews;
    @BindView(com.norvirex.bermudaCricket.R.id.tvTotalViews)
    public TextView tvTotalViews;
    @BindView(R.id.tvCurrentPartnership)
    public TextView tvCurrentPartnership;
    @BindView(R.id.tvCurrentRunRate)
    public TextView tvCurrentRunRate;
    @BindView(R.id.tvLast5OverRR)
    public TextView tvLast5OverRR;
    @BindView(com.norvirex.bermudaCricket.R.id.layBestBatsman)
    public LinearLayout layBestBatsman;
    @BindView(com.norvirex.bermudaCricket.R.id.layBestBowler)
    public LinearLayout layBestBowler;
    @BindView(com.norvirex.bermudaCricket.R.id.lnrBowlingHeader)
    public LinearLayout lnrBowlingHeader;
    @BindView(R.id.tvTeamBScore2)
    public TextView tvTeamBScore2;
    @BindView(R.id.tvTeamAScore2)
    public TextView tvTeamAScore2;
    @BindView(R.id.tvTeamBOver2)
    public TextView tvTeamBOver2;
    @BindView(R.id.tvTeamAOver2)
    public TextView tvTeamAOver2;
    @BindView(R.id.tvRPO)
    public TextView tvRPO;
    @BindView(R.id.tvPowerPlay)
    public TextView tvPowerPlay;
    @BindView(R.id.tvPinScore)
    public TextView tvPinScore;
    @BindView(R.id.tvMore)
    public TextView tvMore;
    @BindView(com.norvirex.bermudaCricket.R.id.layStreaming)
    public RelativeLayout layStreaming;
    @BindView(R.id.ivCloseStreamView)
    public ImageView ivCloseStreamView;

    @BindView(com.norvirex.bermudaCricket.R.id.tvInsightsMessage)
    public TextView tvInsightsMessage;
    @BindView(com.norvirex.bermudaCricket.R.id.ivStartStream)
    public Button ivStartStream;
    @BindView(com.norvirex.bermudaCricket.R.id.ivPlay)
    public Button ivPlay;
    @BindView(R.id.tvInsightsDescMessage)
    public TextView tvInsightsDescMessage;
    @BindView(com.norvirex.bermudaCricket.R.id.nestedScrollView)
    public NestedScrollView nestedScrollView;
    @BindView(com.norvirex.bermudaCricket.R.id.btnViewInsights)
    public Button btnViewInsights;
    @BindView(com.norvirex.bermudaCricket.R.id.lottieInsights)
    public LottieAnimationView lottieInsights;
    @BindView(com.norvirex.bermudaCricket.R.id.lottieTap)
    public LottieAnimationView lottieTap;
    @BindView(com.norvirex.bermudaCricket.R.id.lottieUnlockTap)
    public LottieAnimationView lottieUnlockTap;
    @BindView(com.norvirex.bermudaCricket.R.id.lnrUnlockPro)
    public LinearLayout lnrUnlockPro;
    @BindView(com.norvirex.bermudaCricket.R.id.textSwitchesStatement)
    public TextSwitcher textSwitchesStatement;
    @BindView(com.norvirex.bermudaCricket.R.id.tvTarget)
    public TextView tvTarget;
    @BindView(com.norvirex.bermudaCricket.R.id.tvTargetTitle)
    public TextView tvTargetTitle;
    @BindView(com.norvirex.bermudaCricket.R.id.progressBar)
    public ProgressBar progressBar;

    /**
     * Match to show. initViews reads it from the "match_id" intent extra, using 0 when the extra
     * is absent, and it is sent with every request and every insight, chat or video screen
     * launched from here.
     */
    public int matchId;
    public ResultListener refreshListener;
    public String teamAName;
    public String teamBName;
    /**
     * Mode flag: false builds the live layout from the mini score, true builds the result layout
     * from the summary. It starts from the "showHeroes" intent extra, and each switch to true
     * writes the extra back, so later readers such as the chat launch in onClick see the current
     * mode. addBatsmanRow and addBowlerRow also use it to choose their container.
     */
    public boolean showHeroes;
    /**
     * Player ids of every row added, in insertion order. The list is created in onCreateView, so
     * rows can only be added after the view exists.
     */
    public ArrayList<Integer> viewIds;
    /**
     * Time of the last accepted pull-to-refresh, in milliseconds. initViews stamps it, and
     * onRefresh accepts a pull only 10000 ms or more later: stamped at 0, a pull at 6000 ms just
     * stops the spinner, while a pull at 12000 ms fetches and moves the stamp to 12000.
     */
    public long lastRefreshTime;
    public String shareMessage = "";
    /**
     * insightCount is the size of quickInsights when the ticker was last started, and insightIndex
     * is the statement on screen; insightRotator advances the index and wraps it against
     * insightCount.
     */
    public int insightCount = 0, insightIndex = 0;
    public CommentaryModel featuredCommentary = null;
    public String tournamentName, tournamentRoundName;
    public ArrayList<MatchOfficials> officials = new ArrayList<>();
    public ArrayList<String> quickInsights = new ArrayList<>();
    public Handler insightHandler;
    /**
     * Shows the next quick insight. With insightCount 3 the index goes 0, 1, 2, and then 3 wraps
     * back to 0. The size check skips the update when quickInsights has shrunk since insightCount
     * was set. For pro users, startInsightTicker posts this runnable again each time, so the
     * rotation continues every 7000 ms while there is more than one statement.
     */
    public Runnable insightRotator = new Runnable() {
        @Override
        public void run() {
            insightIndex = insightIndex + 1;
            if (insightIndex == insightCount) {
                insightIndex = 0;
            }
            if (insightIndex < quickInsights.size()) {
                startInsightTicker(quickInsights.get(insightIndex));
            }
        }
    };
    /**
     * Rating data cached by fetchEcoSystemRating. While it is null, the Rate Here button fetches
     * it before opening the rating dialog; onSecondaryAction resets it to null, so the next tap
     * fetches again.
     */
    public MatchEcoSystemRateModel ecoSystemRating;
    @BindView(com.norvirex.bermudaCricket.R.id.tvInfo)
    public TextView tvInfo;
    public Gson gson;
    /**
     * Copied from "is_display_view". Only the value 1 lets showLiveViews and showTotalViews
     * display the view counters; any other value hides the counters row.
     */
    public int isDisplayView = 0;
    /**
     * Parsed "streaming_details" entries. Both renderers replace the list only when the payload
     * holds a non-empty array, so a response without the array keeps the previous entries. With
     * one entry the play button opens a single player; with more it opens a list.
     */
    public ArrayList<StreamDetails> streamDetails = new ArrayList<>();

    /**
     * Overs played in the innings shown in the batting header. fillTeamAHeader sets it, and
     * populateScoreboard passes it to updateStreamingState; it stays "0" until a header has been
     * filled.
     */
    public String overPlayed = "0";
    /**
     * Streaming flags cached from the live payload so createShareBitmap can apply
     * updateStreamingVisibility again after drawing. groundId travels with the single-video launch
     * in onClick.
     */
    public int currentInning, isTournamentStreaming, groundId, isStreamingPaid;
    /**
     * "match_inning" from the payload. The value 1 selects limited-overs labels and note grouping
     * by team; any other value selects the test-match labels, and the day grouping is used when it
     * is 2.
     */
    public int matchInning;
    public int tournamentId;
    public String matchResult;
    /**
     * Last payload handed to populateScoreboard. It is forwarded as text to the chat screen and as
     * an object to the More bottom sheet, and stays null until the first live render.
     */
    public JSONObject matchJson;

    /**
     * Shows the notes card and installs a fresh adapter over the merged list on each call, so a
     * refresh replaces the notes rather than appending to them.
     */
    public final void showMatchNotes(ArrayList<MatchNotesModel> matchNotes) {
        cardMatchNotes.setVisibility(View.VISIBLE);
        MatchNotesAdapter mAdapter = new MatchNotesAdapter(R.layout.raw_match_notes, matchNotes, getActivity());
        notesRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Installs an adapter over the shared officials field. fetchOfficials and fetchSummary clear
     * and refill that list before calling here, so the card shows the latest response.
     */
    public final void showMatchOfficials() {
        cardMatchOfficial.setVisibility(View.VISIBLE);
        MatchOfficialsAdapter mAdapter = new MatchOfficialsAdapter(R.layout.raw_match_official, officials, getActivity());
        officialRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Switches the tab to result mode from outside. It hides the pin link, records the mode in the
     * intent, relabels the commentary link and requests the summary as a refresh, then tells the
     * activity the match has a result. The summary response rebuilds the cards; this call does
     * not.
     */
    public void enableHeroesView() {
        showHeroes = true;
        tvPinScore.setVisibility(View.GONE);
        if (getActivity() != null && getActivity().getIntent() != null) {
            getActivity().getIntent().putExtra("showHeroes", showHeroes);
        }
        btnFullCommentary.setText(getString(R.string.scorecard_right));

        if (getActivity() != null && getActivity().getIntent() != null) {
            getActivity().getIntent().putExtra("showHeroes", showHeroes);
        }
        fetchSummary(true);
        ((ScoreBoardActivity) getActivity()).onMatchResult();

    }

    /**
     * Handles pull-to-refresh. A request is made only for a live match once the 10000 ms gap has
     * passed; every other case stops the spinner at once. An accepted pull requests the mini score
     * and officials in live mode, or the summary in result mode, and the response callbacks stop
     * the spinner. lastRefreshTime must be positive, which initViews ensures by stamping it.
     */
    @Override
    public void onRefresh() {
        boolean isLive = ((ScoreBoardActivity) getActivity()).isLive;
        if (isLive) {
            if (lastRefreshTime > 0 && System.currentTimeMillis() - lastRefreshTime >= 10000) {
                lastRefreshTime = System.currentTimeMillis();
                if (!showHeroes) {
                    fetchMiniScore(true);
                    fetchOfficials();
                } else {
                    fetchSummary(true);
                }
            } else {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Builds the live layout from a mini-score payload. It copies match metadata into fields and
     * activity fields, picks the status badge, and fills the batting header from the innings whose
     * number equals current_inning. It then adds the batsmen and bowler rows, commentary, notes,
     * partnership and streaming, and finally the quick insights. A JSONException from a required
     * key (team names and ids, last_wicket, current_partnership) or from a malformed array lands
     * in the catch, leaving the screen partly updated and the later sections skipped. isRefresh
     * true marks a live push and skips the one-time activity setup.
     */
    public final void populateScoreboard(final JSONObject jsonObject, boolean isRefresh) {
        try {
            ((ScoreBoardActivity) getActivity()).setMatchJson(jsonObject, isRefresh);
            matchJson = jsonObject;
            isDisplayView = jsonObject.optInt("is_display_view");
            tournamentName = jsonObject.optString("tournament_name");
            tournamentRoundName = jsonObject.optString("tournament_round_name");
            int isPowerPlay = jsonObject.optInt("is_powerplay_ongoing");
            tvPowerPlay.setVisibility(isPowerPlay == 1 ? View.VISIBLE : View.GONE);

            // The label text is set only for a positive number. For 0 the view keeps whatever text
            // it had, and its visibility depends only on is_powerplay_ongoing.
            int number = jsonObject.optInt("powerplay_number");
            if (number > 0) {
                tvPowerPlay.setText(getString(R.string.power_play_number_display, String.valueOf(number)));
            }

            String ballType = "";
            gson = new Gson();
            // Gson maps each array element to StreamDetails through its JSON text.
            JSONArray arrDetails = jsonObject.optJSONArray("streaming_details");
            if (arrDetails != null && arrDetails.length() > 0) {
                streamDetails.clear();
                for (int j = 0; j < arrDetails.length(); j++) {
                    streamDetails.add(gson.fromJson(arrDetails.getJSONObject(j).toString(), StreamDetails.class));
                }
            }

            // Capitalises only the first letter, so "HARD" and "hard" both become "Hard", which is
            // later shown as "(Hard ball)". An empty value hides the label.
            ballType = jsonObject.optString("ball_type");
            if (CricUtils.isEmptyString(ballType)) {
                txtBallType.setVisibility(View.GONE);
            } else {
                String type = ballType.toLowerCase();
                ballType = type.substring(0, 1).toUpperCase() + type.substring(1);
            }

            ((ScoreBoardActivity) getActivity()).tournamentRoundId = jsonObject.optInt("tournament_round_id");
            currentInning = jsonObject.optInt("current_inning");
            matchInning = jsonObject.optInt("match_inning");
            if (getActivity() != null && getActivity() instanceof ScoreBoardActivity) {
                ((ScoreBoardActivity) getActivity()).matchInning = matchInning;
            }
            String matchEvent = jsonObject.optString("match_event");

            // Builds the heading as the tournament name followed by the round in brackets: "Summer
            // League" with "Final" gives "Summer League (Final)". With no tournament name the
            // heading is "Individual match". The activity then copies the shown text as its
            // tournament title.
            if (!CricUtils.isEmptyString(tournamentName)) {
                String tournamentText = tournamentName + (CricUtils.isEmptyString(tournamentRoundName) ? "" : " (" + tournamentRoundName + ")");
                txt_tournament.setText(tournamentText);
            } else {
                txt_tournament.setText("Individual match");
            }

            ((ScoreBoardActivity) getActivity()).matchDate = CricUtils.formatDateTime(jsonObject.optString("start_datetime"), "yyyy-MM-dd'T'HH:mm:ss",
                    "dd-MMM-yy hh:mm aa");
            ((ScoreBoardActivity) getActivity()).tournamentTitle = txt_tournament.getText().toString();
            ((ScoreBoardActivity) getActivity()).roundName = tournamentRoundName;
            ((ScoreBoardActivity) getActivity()).tournamentName = tournamentName;
            ((ScoreBoardActivity) getActivity()).shareUrl = jsonObject.optString("tiny_share_url");
            // Filled only from match_summary's "rrr", and only when a summary text exists.
            // Otherwise it stays empty, and the appended required-rate line further down is
            // skipped.
            String requiredRunRate = "";

            String winBy = "";
            // Result line made of the trimmed summary plus the match event in brackets: "Team X
            // won by 5 runs" with event "Final" gives "Team X won by 5 runs (Final)". A missing or
            // blank summary hides the line instead. openMatchInsights later reads this text to
            // detect abandoned or walkover matches.
            JSONObject objMatchSummary = jsonObject.optJSONObject("match_summary");
            if (objMatchSummary != null && !CricUtils.isEmptyString(objMatchSummary.optString("summary").trim())) {
                winBy = objMatchSummary.optString("summary").trim();
                requiredRunRate = objMatchSummary.optString("rrr");

                winBy = winBy + (CricUtils.isEmptyString(matchEvent) ? "" : " (" + matchEvent + ")");
                txtWinBy.setText(winBy);


                ((ScoreBoardActivity) getActivity()).setMatchSummary(winBy);

                // Hides the target and its title when the target is empty or "-"; otherwise shows
                // the target text.
                if (CricUtils.isEmptyString(objMatchSummary.optString("target")) || objMatchSummary.optString("target").equalsIgnoreCase("-")) {
                    tvTarget.setVisibility(View.GONE);
                    tvTargetTitle.setVisibility(View.GONE);
                } else {
                    tvTarget.setText(objMatchSummary.optString("target"));
                }

            } else {
                txtWinBy.setVisibility(View.GONE);
            }
            // First setting of the overs label. The same branch is repeated after the headers,
            // where the run-rate panel is added. For a test match the header also shows the inning
            // name given by CricUtils.getInningText(currentInning).
            if (matchInning == 1) {
                txtMatchOver.setText("Match of " + jsonObject.optInt("overs") + " overs");
                ((ScoreBoardActivity) getActivity()).matchOvers = jsonObject.optInt("overs") + " overs";
            } else {
                txtMatchOver.setText("Test Match");
                ((ScoreBoardActivity) getActivity()).matchOvers = "Test Match";
                tvTeamInning.setVisibility(View.VISIBLE);
                tvTeamInning.setText("(" + CricUtils.getInningText(currentInning) + ")");
            }
            txtBallType.setText("(" + ballType + " ball)");

            String status = jsonObject.optString("status");
            String matchEventType = jsonObject.optString("match_event_type");
            jsonObject.optString("match_result");

            //summary panel
            JSONObject objTeamA = jsonObject.optJSONObject("team_a");
            JSONObject objTeamB = jsonObject.optJSONObject("team_b");

            String teamAName = objTeamA.getString("name");
            String teamBName = objTeamB.getString("name");
            ((ScoreBoardActivity) getActivity()).teamAName = teamAName;
            ((ScoreBoardActivity) getActivity()).teamBName = teamBName;

            // Chooses the status badge. The STUMPS and HOLD event types take priority over status
            // and show a grey badge. Status "live" shows a red LIVE badge, takes the activity out
            // of result mode and adds 56 dp of bottom padding. Any other status shows RESULT, puts
            // the activity in result mode and calls fetchSummary(false), so a finished match
            // reached this way is rebuilt by the summary response.
            if (!CricUtils.isEmptyString(matchEventType) && (matchEventType.equalsIgnoreCase("STUMPS") || matchEventType.equalsIgnoreCase("HOLD"))) {
                tvMatchType.setText(matchEventType);
                cvMatchStatus.setCardBackgroundColor(Color.parseColor("#72797f"));
                ((ScoreBoardActivity) getActivity()).setTitle(teamAName + " vs " + teamBName);
            } else if (status.equalsIgnoreCase("live")) {
                cvMatchStatus.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.red_text));
                tvMatchType.setText("LIVE");
                ((ScoreBoardActivity) getActivity()).setTitle(teamAName + " vs " + teamBName);
                ((ScoreBoardActivity) getActivity()).setResultMode(false);
                ((ScoreBoardActivity) getActivity()).onLiveMatch();
                nestedScrollView.setPadding(0, 0, 0, CricUtils.dpToPx(getActivity(), 56));

            } else {
                cvMatchStatus.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.dark_gray));
                tvMatchType.setText("RESULT");
                ((ScoreBoardActivity) getActivity()).setResultTitle(teamAName + " vs " + teamBName);
                ((ScoreBoardActivity) getActivity()).setResultMode(true);
                nestedScrollView.setPadding(0, 0, 0, 0);

                ((ScoreBoardActivity) getActivity()).onMatchResult();
                fetchSummary(false);
            }

            // Logs an innings-break event with the match id, tournament id and user id, sending
            // "-1" as the user id when nobody is logged in. Analytics exceptions are only printed,
            // so rendering continues.
            if (!CricUtils.isEmptyString(matchEventType) && matchEventType.equalsIgnoreCase("INNING-BREAK")) {
                try {
                    Analytics.getInstance(getActivity()).logEvent("innings_break", "matchid", String.valueOf(matchId),
                            "userId", NorviRex.getInstance().isUserLoggedOut() ? "-1" : String.valueOf(NorviRex.getInstance().getCurrentUser().getUserId()),
                            "tournamentId", String.valueOf(tournamentId));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            shareMessage = jsonObject.optString("share_message");

            // getInt throws when a team id is missing, which ends the render in the catch block.
            // The ids are used later to pick note titles and are passed to setMatchTeams.
            int a_id = objTeamA.getInt("id");
            int b_id = objTeamB.getInt("id");

            ArrayList<MatchInning> teamAInningObj = new ArrayList<>();
            ArrayList<MatchInning> teamBInningObj = new ArrayList<>();

            // Each array element becomes a MatchInning. A missing or empty innings array leaves
            // that team's list empty, which the header loops below allow for.
            JSONArray teamAInnings = objTeamA.optJSONArray("innings");
            JSONArray teamBInnings = objTeamB.optJSONArray("innings");

            if (teamAInnings != null && teamAInnings.length() > 0) {
                for (int i = 0; i < teamAInnings.length(); i++) {
                    JSONObject objInnings = teamAInnings.getJSONObject(i);
                    teamAInningObj.add(new MatchInning(objInnings, objTeamA.optString("name")));
                }
            }

            if (teamBInnings != null && teamBInnings.length() > 0) {
                for (int i = 0; i < teamBInnings.length(); i++) {
                    JSONObject objInnings = teamBInnings.getJSONObject(i);
                    teamBInningObj.add(new MatchInning(objInnings, objTeamA.optString("name")));
                }
            }


            // Clears the live batsman and bowler containers before rows are added again, so each
            // render shows only the current pair instead of piling up rows.
            lnrBat.removeAllViews();
            lnrBall.removeAllViews();

            String currentRunRate = "";
            // Puts the team whose inning number equals current_inning in the large header, and the
            // other team's last inning overs in the small one. Team B's loop runs second, so it
            // wins when both teams match. Example: current_inning 2, team A innings [1], team B
            // innings [2]; the first loop finds nothing, and the second shows team B as batting
            // with team A's last overs. The matching loop also shows the current run rate, parsed
            // as HTML in the run-rate line.
            for (int i = 0; i < teamAInningObj.size(); i++) {
                MatchInning matchInning = teamAInningObj.get(i);
                if (matchInning.getInning() == currentInning) {
                    fillTeamAHeader(false, objTeamA, teamAInningObj.get(i));
                    fillTeamBHeader(false, objTeamB, teamBInningObj.size() > 0 ? teamBInningObj.get(teamBInningObj.size() - 1).getOverSummary() : null);
                    if (!TextUtils.isEmpty(teamAInningObj.get(i).getRunRateSummary())) {
                        currentRunRate = teamAInningObj.get(i).getRunRateSummary();
                        String text = "Current Run Rate " + teamAInningObj.get(i).getRunRateSummary();

                        tvCurrentRunRate.setText(teamAInningObj.get(i).getRunRateSummary());
                        txtRunRate.setText(Html.fromHtml(currentRunRate));

                    }


                    break;
                }
            }

            for (int i = 0; i < teamBInningObj.size(); i++) {
                MatchInning matchInning = teamBInningObj.get(i);
                if (matchInning.getInning() == currentInning) {
                    fillTeamAHeader(false, objTeamB, teamBInningObj.get(i));
                    fillTeamBHeader(false, objTeamA, teamAInningObj.size() > 0 ? teamAInningObj.get(teamAInningObj.size() - 1).getOverSummary() : null);

                    if (!TextUtils.isEmpty(teamBInningObj.get(i).getRunRateSummary())) {
                        currentRunRate = teamBInningObj.get(i).getRunRateSummary();
                        String text = "Current Run Rate " + teamBInningObj.get(i).getRunRateSummary();

                        tvCurrentRunRate.setText(teamBInningObj.get(i).getRunRateSummary());
                        txtRunRate.setText(Html.fromHtml(currentRunRate));
                    }

                    break;
                }
            }

            // Run-rate panel for limited overs. In the first innings it shows the projected score
            // with "(at R RPO)" built from the current run rate, except during an INNING-BREAK,
            // when the panel is hidden. In the second innings it is relabelled as required and
            // shows requiredRunRate. Test matches hide the panel.
            if (matchInning == 1) {
                txtMatchOver.setText("Match of " + jsonObject.optInt("overs") + " overs");
                ((ScoreBoardActivity) getActivity()).matchOvers = jsonObject.optInt("overs") + " overs";
                ivRRDivider.setVisibility(View.VISIBLE);
                if (currentInning == 1) {
                    if (jsonObject.optString("match_event_type").equalsIgnoreCase("INNING-BREAK")) {
                        lnrRROrProjectedScore.setVisibility(View.GONE);
                    } else {
                        lnrRROrProjectedScore.setVisibility(View.VISIBLE);
                        tvRROrProjectedScoreText.setText(getString(R.string.projected_score));
                        tvRROrProjectedScore.setText(jsonObject.optString("projected_score"));
                        String result = "(at " + currentRunRate + " RPO)";
                        tvRPO.setText(result);
                    }
                } else if (currentInning == 2) {
                    //in chase
                    tvRROrProjectedScoreText.setText(getString(R.string.req));
                    tvRROrProjectedScore.setText(requiredRunRate);
                }
            } else {
                lnrRROrProjectedScore.setVisibility(View.GONE);
                txtMatchOver.setText("Test Match");
                ((ScoreBoardActivity) getActivity()).matchOvers = "Test Match";
            }

            // Adds a second line to the run-rate text after the first innings when the required
            // rate is present and does not end in "0.00"; for example, "7.50" appends "Required
            // Run Rate 7.50".
            if (currentInning > 1 && !CricUtils.isEmptyString(requiredRunRate) && !requiredRunRate.endsWith("0.00"))
                txtRunRate.append("\n" + "Required Run Rate " + requiredRunRate);

            // Formats the last-five-overs block as runs/wickets (rate): 42, 1 and 8.40 give "42/1
            // (8.40)". getString throws if wickets or runrate is absent.
            JSONObject objRecentLast5Over = jsonObject.optJSONObject("last5_over");
            if (objRecentLast5Over != null) {
                String last5Over = objRecentLast5Over.optString("runs");
                last5Over = last5Over + "/" + objRecentLast5Over.getString("wickets");
                last5Over = last5Over + " (" + objRecentLast5Over.getString("runrate") + ")";
                tvLast5OverRR.setText(last5Over);
            }

            showCloseOfPlay(jsonObject.optJSONArray("match_close_of_play"));
            // Parses every match note in payload order; the merge below groups these models by
            // their team ids or days.
            ArrayList<MatchNotesModel> notesModels = new ArrayList<>();
            JSONArray matchNotes = jsonObject.optJSONArray("match_notes");
            for (int i = 0; i < matchNotes.length(); i++) {
                notesModels.add(new MatchNotesModel(matchNotes.getJSONObject(i)));
            }

            // Merges notes into one card entry per group. Limited overs (match_inning 1) group by
            // team id with the team name as title; match_inning 2 groups by day with "Day N" as
            // title. A note that matches an existing group is appended to that group's text after
            // "<br/> <hr>", and the stored model is changed in place; otherwise it starts a new
            // group. Example in limited overs: notes for team A, team B and team A give two
            // entries, and team A's text is note one, the separator, then note three.
            ArrayList<MatchNotesModel> finalNotesModel = new ArrayList<>();
            for (int i = 0; i < notesModels.size(); i++) {
                MatchNotesModel current = notesModels.get(i);


                if (finalNotesModel.size() != 0) {
                    boolean findTeam = false;
                    boolean findDay = false;
                    for (int teamA = 0; teamA < finalNotesModel.size(); teamA++) {
                        MatchNotesModel matchNotesModel = finalNotesModel.get(teamA);
                        if (jsonObject.optInt("match_inning") == 1) {

                            if (matchNotesModel.getTeamId() == current.getTeamId()) {

                                matchNotesModel.setMatchNoteTitle(matchNotesModel.getTeamId() == a_id ? teamAName : teamBName);
                                matchNotesModel.setMatchNote(matchNotesModel.getMatchNote() + "<br/>" +
                                        " <hr>" + current.getMatchNote());
                                finalNotesModel.set(teamA, matchNotesModel);

                                findTeam = true;
                                break;
                            }
                        } else {
                            if (matchNotesModel.getDay() == current.getDay()) {

                                matchNotesModel.setMatchNoteTitle("Day " + matchNotesModel.getDay());
                                matchNotesModel.setMatchNote(matchNotesModel.getMatchNote() + "<br/>" +
                                        " <hr>" + current.getMatchNote());
                                finalNotesModel.set(teamA, matchNotesModel);


                                findDay = true;
                                break;
                            }
                        }

                    }

                    if (!findTeam && jsonObject.optInt("match_inning") == 1) {
                        current.setMatchNoteTitle(current.getTeamId() == a_id ? teamAName : teamBName);
                        finalNotesModel.add(current);
                    }

                    if (!findDay && jsonObject.optInt("match_inning") == 2) {
                        current.setMatchNoteTitle("Day " + current.getDay());
                        finalNotesModel.add(current);
                    }

                } else {
                    if (jsonObject.optInt("match_inning") == 1) {
                        current.setMatchNoteTitle(current.getTeamId() == a_id ? teamAName : teamBName);
                    } else {
                        current.setMatchNoteTitle("Day " + current.getDay());
                    }
                    finalNotesModel.add(current);
                }
            }

            if (finalNotesModel.size() > 0) showMatchNotes(finalNotesModel);
            // Set when fewer than two batsmen are present, then passed through showCommentary to
            // setLastCommentary. An entry counts only when its JSON text is longer than two
            // characters, so an empty {} adds no row. sb becomes row 1 and nsb row 2.
            boolean isCommentryOfThisBatsman = false;
            if (jsonObject.optJSONObject("batsmen") != null) {
                JSONObject objBatsmen = jsonObject.optJSONObject("batsmen");
                int totalTable1 = 0;
                if (objBatsmen.optJSONObject("sb") != null && objBatsmen.optJSONObject("sb").toString().trim().length() > 2) {
                    totalTable1 = totalTable1 + 1;
                    addBatsmanRow(1, objBatsmen.optJSONObject("sb"), isRefresh);
                }

                if (objBatsmen.optJSONObject("nsb") != null && objBatsmen.optJSONObject("nsb").toString().trim().length() > 2) {
                    totalTable1 = totalTable1 + 1;
                    addBatsmanRow(2, objBatsmen.optJSONObject("nsb"), isRefresh);
                }

                if (totalTable1 < 2) isCommentryOfThisBatsman = true;
            }

            // Bowler rows need only a non-null object, unlike batsmen, so an empty object still
            // produces a row of blank fields.
            if (jsonObject.optJSONObject("bowlers") != null) {
                JSONObject objBowlers = jsonObject.optJSONObject("bowlers");
                if (objBowlers.optJSONObject("sb") != null) addBowlerRow(1, objBowlers.optJSONObject("sb"), isRefresh);
                if (objBowlers.optJSONObject("nsb") != null) addBowlerRow(2, objBowlers.optJSONObject("nsb"), isRefresh);
            }

            // With isRefresh true, the first commentary item is held back and inserted at the top
            // after the adapter is built; see showCommentary.
            showCommentary(jsonObject.optJSONArray("commentary_with_extended_summary"), isRefresh, isCommentryOfThisBatsman);
            txtRecentOver.setText(jsonObject.optString("recent_over"));
            // getString throws when last_wicket is absent, which skips the streaming and activity
            // setup below. An empty value or "-" hides the last-wicket pair.
            if (CricUtils.isEmptyString(jsonObject.getString("last_wicket")) || jsonObject.getString("last_wicket").equalsIgnoreCase("-")) {
                txtLastWkt.setVisibility(View.GONE);
                txtLastWktTitle.setVisibility(View.GONE);
            } else {
                txtLastWkt.setVisibility(View.VISIBLE);
                txtLastWktTitle.setVisibility(View.VISIBLE);
                txtLastWkt.setText(jsonObject.optString("last_wicket"));
            }

            // The partnership appears both in the detail line and in the compact field. getString
            // throws if the key is absent. An empty value hides the detail pair but leaves the
            // compact field's previous text.
            if (CricUtils.isEmptyString(jsonObject.getString("current_partnership"))) {
                txtPtnr.setVisibility(View.GONE);
                txtPtnrTitle.setVisibility(View.GONE);
            } else {
                txtPtnr.setVisibility(View.VISIBLE);
                txtPtnrTitle.setVisibility(View.VISIBLE);
                txtPtnr.setText(jsonObject.optString("current_partnership"));
                tvCurrentPartnership.setText(jsonObject.optString("current_partnership"));

            }

            // Cached for createShareBitmap, then applied straight away through
            // updateStreamingVisibility.
            isTournamentStreaming = jsonObject.optInt("is_enable_tournament_streaming");
            isStreamingPaid = jsonObject.optInt("is_streaming_paid_by_user");

            updateStreamingVisibility(jsonObject.optInt("is_enable_tournament_streaming"), jsonObject.optInt("is_streaming_paid_by_user"),
                    ((ScoreBoardActivity) getActivity()).isVideoAnalyst);

            tournamentId = jsonObject.optInt("tournament_id");
            groundId = jsonObject.optInt("ground_id");
            jsonObject.optInt("tournament_type");
            int roundId = jsonObject.optInt("tournament_round_id");
            String premiumTournament = jsonObject.optString("tournament_category");

            // One-time activity setup, done on the first render only. A PREMIUM category with a
            // positive tournament id goes to setPremiumTournament, and any other goes to
            // setTournamentDetails with the city; the streaming flags are then handed over. Pushed
            // refreshes skip this block.
            if (!isRefresh) {
                if (!TextUtils.isEmpty(premiumTournament) && tournamentId > 0 && premiumTournament.equalsIgnoreCase("PREMIUM")) {
                    ((ScoreBoardActivity) getActivity()).setPremiumTournament(tournamentId);
                } else {
                    ((ScoreBoardActivity) getActivity()).setTournamentDetails(tournamentId, jsonObject.optInt("city_id"));
                }

                ((ScoreBoardActivity) getActivity()).setStreamingDetails(jsonObject.optInt("is_enable_tournament_streaming"),
                        jsonObject.optInt("is_video_analyst"), jsonObject.optInt("is_streaming_paid_by_user"), jsonObject.optInt("streaming_paid_transaction_id"),
                        jsonObject.optInt("live_streaming_purchased_plan_inning")

                );
            }
            // A local copy shadows the field so the field is not changed. During an "innings
            // break" event the streaming state is given the next inning, so a field value of 1
            // becomes 2 for this call only.
            int currentInning = this.currentInning;
            if (matchEvent.equalsIgnoreCase("innings break"))
                currentInning = this.currentInning + 1;
            ((ScoreBoardActivity) getActivity()).updateStreamingState(currentInning, overPlayed,
                    matchEvent, streamDetails.size() > 0, matchInning);

            // Only logged-in users register the tournament, and only on the first render; -1 is
            // passed when the match has no tournament.
            if (!NorviRex.getInstance().isUserLoggedOut() && !isRefresh)
                ((ScoreBoardActivity) getActivity()).setUserTournament(tournamentId > 0 ? tournamentId : -1);

            ((ScoreBoardActivity) getActivity()).setMatchTeams(a_id, b_id, tournamentId, roundId, jsonObject);

            // When any of out_batsman, next_batsman or next_bowler is present, quick insights wait
            // 7000 ms, and the delayed task checks isAdded because the fragment may have been
            // removed by then. Otherwise the insights appear at once. jsonObject is final so the
            // delayed task can read it.
            JSONObject objOutBatsman = jsonObject.optJSONObject("out_batsman");
            JSONObject objNextBatsman = jsonObject.optJSONObject("next_batsman");
            JSONObject objNextBowler = jsonObject.optJSONObject("next_bowler");

            if (objOutBatsman != null || objNextBatsman != null || objNextBowler != null) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            showQuickInsights(jsonObject.optJSONArray("insight_statements"));
                        }
                    }
                }, 7000);
            } else {
                showQuickInsights(jsonObject.optJSONArray("insight_statements"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the Latest_Awards user property to MoM when the logged-in user is the player of the
     * match. Logged-out users get nothing, and any exception is ignored.
     */
    public void trackPlayerOfMatchView(int playerId) {
        try {
            if (NorviRex.getInstance().isUserLoggedOut()) {
            } else if (NorviRex.getInstance().getCurrentUser().getUserId() == playerId) {
                Analytics.getInstance(getActivity()).setUserProperty("Latest_Awards", "MoM");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Schedules the display of one statement. For a logged-in pro user it first removes any
     * pending rotator, so only one is queued, then posts it again after 7000 ms when there is more
     * than one statement; other users see only the first statement. The text appears 1200 ms
     * later, together with the Lottie animation, if the fragment is still added. HTML is parsed in
     * compact mode on Android N and later.
     */
    public final void startInsightTicker(String text) {
        if (insightHandler == null) insightHandler = new Handler();
        if (!NorviRex.getInstance().isUserLoggedOut()) {
            if (NorviRex.getInstance().getCurrentUser().getIsPro() == 1) {
                insightHandler.removeCallbacks(insightRotator);
                if (insightCount > 1 && isAdded()) insightHandler.postDelayed(insightRotator, 7000);
            }
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    try {
                        lottieInsights.playAnimation();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        textSwitchesStatement.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT));
                    } else {
                        textSwitchesStatement.setText(Html.fromHtml(text));
                    }
                }
            }
        }, 1200);
    }

    /**
     * Rebuilds the statement list and swaps the cards. A non-empty list slides the plain insights
     * card out and the quick-insights card in, resets to the first statement and starts the
     * ticker; an empty or missing array does the reverse. The visibility checks keep a card that
     * is already in place from replaying its slide. Logged-out and non-pro users also see the
     * unlock banner.
     */
    public final void showQuickInsights(JSONArray arrayInsightStatements) {
        quickInsights.clear();
        // Blanks the shown statement at once, so old text does not linger while the new first
        // statement waits 1200 ms.
        textSwitchesStatement.setCurrentText("");
        if (arrayInsightStatements != null) {
            for (int insightIndex = 0; insightIndex < arrayInsightStatements.length(); insightIndex++) {
                quickInsights.add(arrayInsightStatements.optString(insightIndex));
            }
            Logger.d("setQuickInsightsStatement " + arrayInsightStatements);
            if (quickInsights.size() > 0) {
                insightIndex = 0;
                if (cardViewInsights.getVisibility() != View.GONE) {
                    animateViewSlide(cardViewInsights, R.anim.view_slide_out, false);
                }
                if (cardQuickInsights.getVisibility() != View.VISIBLE) {
                    animateViewSlide(cardQuickInsights, R.anim.view_slide_in, true);
                }

                if (NorviRex.getInstance().isUserLoggedOut() || NorviRex.getInstance().getCurrentUser().getIsPro() == 0) {
                    lnrUnlockPro.setVisibility(View.VISIBLE);
                } else {
                    lnrUnlockPro.setVisibility(View.GONE);
                }

                insightCount = quickInsights.size();
                if (insightIndex < quickInsights.size()) {
                    startInsightTicker(quickInsights.get(insightIndex));
                }
            } else {
                if (cardQuickInsights.getVisibility() != View.GONE) {
                    animateViewSlide(cardQuickInsights, R.anim.view_slide_out, false);
                }

                if (cardViewInsights.getVisibility() != View.VISIBLE) {
                    animateViewSlide(cardViewInsights, R.anim.view_slide_in, true);
                }
            }
        } else {

            if (cardQuickInsights.getVisibility() != View.GONE) {
                animateViewSlide(cardQuickInsights, R.anim.view_slide_out, false);
            }
            if (cardViewInsights.getVisibility() != View.VISIBLE) {
                animateViewSlide(cardViewInsights, R.anim.view_slide_in, true);
            }
        }
    }

    /**
     * Fills the large header for the batting side; isStartScoreBoard true leaves it unchanged. The
     * logo URL is also stored as the "team_A_logo" intent extra. A score containing "&" (two
     * innings) goes through CricUtils.formatScore; other text is shown as it is. "Yet To Bat"
     * clears the overs; otherwise the overs get the all-out string as a prefix when the inning is
     * all out. overPlayed is taken from this inning for the streaming state.
     */
    public final void fillTeamAHeader(boolean isStartScoreBoard, JSONObject objTeamA, MatchInning matchInning) {
        if (!isStartScoreBoard) {
            if (CricUtils.isEmptyString(objTeamA.optString("logo"))) {
                imgTeamA.setImageResource(R.drawable.ic_placeholder_player);
            } else {
                getActivity().getIntent().putExtra("team_A_logo", objTeamA.optString("logo"));
                CricUtils.loadImage(getActivity(), objTeamA.optString("logo"), imgTeamA,
                        true, true, -1, false, null, "s", "team_logo/");

            }
            teamAName = objTeamA.optString("name");
            tvTeamAName.setText(teamAName);

            String summary = matchInning.getScoreSummary();
            if (!CricUtils.isEmptyString(summary)) {
                if (summary.contains("&")) {
                    tvTeamAScore.setText(CricUtils.formatScore(summary));
                } else {
                    tvTeamAScore.setText(summary);
                }
            }

            if (summary.equalsIgnoreCase("Yet To Bat")) tvTeamAOver.setText("");
            else {
                if (!CricUtils.isEmptyString(matchInning.getOverSummary())) {
                    tvTeamAOver.setText((matchInning.getIsAllOut() == 1 ? getString(R.string.all_out) : "") + matchInning.getOverSummary());
                } else {
                    tvTeamAOver.setText("");
                }
            }

            lnrTeamAView.setOnClickListener(this);

            overPlayed = matchInning.getOverPlayed();

        }
    }

    /**
     * Fills the small header for the other side with its name, the team's own "summary" text and
     * the overs string passed in, which is its last inning's over summary. The overs are blank for
     * "Yet To Bat" or when none is given. The logo URL is stored as "team_B_logo" in the intent.
     */
    public final void fillTeamBHeader(boolean isStartScoreBoard, JSONObject objTeamB, String teamBOvers) {
        if (!isStartScoreBoard) {

            if (CricUtils.isEmptyString(objTeamB.optString("logo"))) {
                imgTeamB.setImageResource(R.drawable.ic_placeholder_player);
            } else {
                getActivity().getIntent().putExtra("team_B_logo", objTeamB.optString("logo"));
                CricUtils.loadImage(getActivity(), objTeamB.optString("logo"), imgTeamB,
                        true, true, -1, false, null, "s", "team_logo/");

            }
            teamBName = objTeamB.optString("name");
            txtTeamB.setText(teamBName);

            String summary = objTeamB.optString("summary").trim();
            if (!CricUtils.isEmptyString(summary)) {
                txtTeamBScore.setText(summary);
            }

            if (summary.equalsIgnoreCase("Yet To Bat")) txtTeamBRunRate.setText("");
            else {
                if (!CricUtils.isEmptyString(teamBOvers)) {
                    txtTeamBRunRate.setText(teamBOvers);
                } else {
                    txtTeamBRunRate.setText("");
                }
            }
            lnrTeamBView.setOnClickListener(this);
        }
    }

    @Override
    public void onPrimaryAction() {

    }

    /**
     * Clears the cached rating so the next Rate Here tap requests fresh data, then tells the
     * activity, but only while the fragment is attached and has an activity.
     */
    @Override
    public void onSecondaryAction() {
        ecoSystemRating = null;

        if (isAdded() && getActivity() != null) ((ScoreBoardActivity) getActivity()).onRatingCleared();
    }

    //Animates a view in or out.
    //pass true if want to show view else pass false
    public void animateViewSlide(View v, int anim, boolean b) {
        if (getActivity() == null || !isAdded()) {
            return;
        }

        Animation animation = AnimationUtils.loadAnimation(getActivity(), anim);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(b ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        v.startAnimation(animation);
    }

    /**
     * INVISIBLE rather than GONE keeps the Rate Here space in the layout while it is hidden.
     */
    public void setRateHereVisible(boolean visible) {
        lnrRateHere.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Inflates one batting row from raw_score and fills runs, balls, fours, sixes and strike rate.
     * A team name, present in best-performance entries, shows in italics above the name. The name
     * gets "*" when status is SB, or when a player_name entry has is_out 0: player_name "P" with
     * is_out 0 shows "P*", and with is_out 1 shows "P". Entries with neither fall back to the
     * plain name.
     */
    public final void addBatsmanRow(int table_no, JSONObject objBatsman, boolean isRefresh) {

        View view = getActivity().getLayoutInflater().inflate(R.layout.raw_score, null);
        LinearLayout lnrMain = (LinearLayout) view.findViewById(com.norvirex.bermudaCricket.R.id.lnr_main);
        TextView textView = (TextView) view.findViewById(R.id.txt_out_type);
        if (!CricUtils.isEmptyString(objBatsman.optString("team_name"))) {
            textView.setText(objBatsman.optString("team_name"));
            CricUtils.setTypeface(getActivity(), textView, getString(R.string.font_sourcesans_pro_italic));
            textView.setTextSize(12);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
        TextView name = (TextView) view.findViewById(R.id.txtName);
        name.setTextColor(getResources().getColor(R.color.green_background_color));

        String batsmanName = "*";

        if (!CricUtils.isEmptyString(objBatsman.optString("status")) && objBatsman.optString("status").equalsIgnoreCase("SB")) {
            batsmanName = objBatsman.optString("name") + "*";
            name.setText(batsmanName);
        } else if (objBatsman.has("player_name")) {
            batsmanName = objBatsman.optString("player_name")
                    + (objBatsman.optInt("is_out") != 0 ? "" : "*");
            name.setText(batsmanName);
        } else {
            name.setText(objBatsman.optString("name"));
        }

        String runs = objBatsman.optString("runs");
        String balls = objBatsman.optString("balls");
        ((TextView) view.findViewById(R.id.txtRun)).setText(runs);
        ((TextView) view.findViewById(R.id.txtBall)).setText(balls);
        ((TextView) view.findViewById(R.id.txt_four)).setText(objBatsman.optString("4s"));
        ((TextView) view.findViewById(R.id.txt_six)).setText(objBatsman.optString("6s"));
        ((TextView) view.findViewById(R.id.txt_sr)).setText(objBatsman.optString("strike_rate"));
        view.findViewById(R.id.img_line).setVisibility(View.GONE);


        // The player id goes into viewIds and into the row tag; the click listener reads the tag
        // back to open that player's profile.
        viewIds.add(objBatsman.optInt("player_id"));

        view.setId(viewIdCounter);
        view.setTag(objBatsman.optInt("player_id"));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CricUtils.openPlayerProfile((AppCompatActivity) getActivity(), (Integer) v.getTag(), null, null);
            }
        });

        // In result mode the row joins the best-batsman list; in live mode it joins the current
        // batting table.
        if (showHeroes) {
            layBestBatsman.addView(view);
        } else {
            lnrBat.addView(view);
        }

        viewIdCounter++;
    }

    /**
     * Draws lnrShareView into a bitmap 10 px taller than the view, then resets the views used for
     * sharing. The view counters are shown, the streaming panel is worked out again for the
     * current mode, and the insights section is shown or hidden by the app config and pro status.
     * Returns null when anything throws, such as a zero view width, which Bitmap.createBitmap
     * rejects.
     */
    public Bitmap createShareBitmap() {
        try {
            Bitmap bmp = Bitmap.createBitmap(lnrShareView.getWidth(), lnrShareView.getHeight() + 10,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            this.lnrShareView.draw(canvas);
            layViews.setVisibility(View.VISIBLE);
            // Live mode reapplies the cached streaming flags; result mode shows only the
            // recordings button, and only when stream details exist.
            if (!showHeroes)
                updateStreamingVisibility(this.isTournamentStreaming, this.isStreamingPaid,
                        ((ScoreBoardActivity) getActivity()).isVideoAnalyst);
            else {
                if (streamDetails.size() > 0) {
                    layStreaming.setVisibility(View.VISIBLE);
                    ivPlay.setVisibility(View.VISIBLE);
                    ivPlay.setText(R.string.watch_recordings);
                    ivStartStream.setVisibility(View.GONE);

                } else {
                    layStreaming.setVisibility(View.GONE);
                    ivPlay.setVisibility(View.GONE);
                    ivStartStream.setVisibility(View.GONE);
                }
            }
            // Shows the insights section for logged-in pro users when the config enables insights,
            // and hides it when the config is missing or disabled. A logged-in non-pro user with
            // insights enabled keeps the current visibility.
            if (NorviRex.getInstance().getAppConfig() != null && NorviRex.getInstance().getAppConfig().isHavingInsights() == 1) {
                if (!NorviRex.getInstance().isUserLoggedOut()) {
                    if (NorviRex.getInstance().getCurrentUser().getIsPro() == 1) {
                        lnrInsights.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                lnrInsights.setVisibility(View.GONE);
            }
            return bmp;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sets 58 dp of bottom padding, and only while the fragment is attached.
     */
    public void updateNestedScrollPadding() {
        if (isAdded()) {
            if (nestedScrollView != null) nestedScrollView.setPadding(0, 0, 0, CricUtils.dpToPx(getActivity(), 58));
        }
    }

    /**
     * Shows the live counter only when is_display_view was 1; otherwise hides the whole counters
     * row.
     */
    public void showLiveViews(String views) {
        if (isDisplayView == 1) {
            layViews.setVisibility(View.VISIBLE);
            layLiveViews.setVisibility(View.VISIBLE);
            tvLiveViews.setText(views);
        } else {
            layViews.setVisibility(View.GONE);
        }
    }

    /**
     * Handles a live push. A "data" object with status live is rendered by populateScoreboard as a
     * refresh. Any other status ends the live session: the activity's live listener, the
     * connection's listener, the connection and the handler are cleared in that order, then the
     * tab switches to result mode and requests the summary. A missing status throws, and the
     * exception is only printed.
     */
    public void handleSummaryResponse(JSONObject jsonObject) {
        if (jsonObject != null) {
            JSONObject jsonObjectData = jsonObject.optJSONObject("data");
            if (jsonObjectData != null) {
                try {
                    //match is not completed yet. update the score board
                    if (jsonObjectData.getString("status").equalsIgnoreCase("live")) {
                        populateScoreboard(jsonObjectData, true);
                    } else {
                        ((ScoreBoardActivity) getActivity()).liveListener = null;
                        if (((ScoreBoardActivity) getActivity()).liveConnection != null)
                            ((ScoreBoardActivity) getActivity()).liveConnection.listener = null;
                        ((ScoreBoardActivity) getActivity()).liveConnection = null;
                        ((ScoreBoardActivity) getActivity()).liveHandler = null;
                        showHeroes = true;
                        if (getActivity() != null && getActivity().getIntent() != null) {
                            getActivity().getIntent().putExtra("showHeroes", showHeroes);
                        }
                        btnFullCommentary.setText(getString(R.string.scorecard_right));

                        if (getActivity() != null && getActivity().getIntent() != null) {
                            getActivity().getIntent().putExtra("showHeroes", showHeroes);
                        }
                        fetchSummary(true);
                        ((ScoreBoardActivity) getActivity()).onMatchResult();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Applies the same is_display_view rule as showLiveViews, here to the total views counter.
     */
    public void showTotalViews(String views) {
        if (isDisplayView == 1) {
            layViews.setVisibility(View.VISIBLE);
            tvTotalViews.setText(views);
        } else {
            layViews.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the server how to open a match launched from a notification. Type 1 switches to live
     * mode and requests the mini score and officials; type 2 opens the upcoming-match screen and
     * finishes this activity; type 3 switches to result mode and requests the summary. Other
     * types, errors and parse failures leave the error layout that initViews showed. In type 1 the
     * attachment check comes after the intent update, so a detached fragment still records the
     * mode.
     */
    public final void fetchMatchType() {
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                } else {
                    JsonObject resp = (JsonObject) baseResponse.getData();
                    Logger.d("JSON match Type" + resp);
                    try {
                        JSONObject jsonObject = new JSONObject(resp.toString());
                        int type = jsonObject.getInt("type");
                        if (type == 1) {
                            showHeroes = false;
                            if (getActivity() != null && getActivity().getIntent() != null) {
                                getActivity().getIntent().putExtra("showHeroes", showHeroes);
                            }
                            if (getActivity() == null || !isAdded()) return;
                            fetchMiniScore(false);
                            fetchOfficials();
                            btnFullCommentary.setText(getString(R.string.full_commentary));
                            ((ScoreBoardActivity) getActivity()).isLive = true;
                            ((ScoreBoardActivity) getActivity()).invalidateOptionsMenu();
                        } else if (type == 2) {
                            // The match id and the notification flag go to the upcoming screen,
                            // and finish() then removes this activity from the back stack.
                            Intent intent = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
                            intent.putExtra("matchId", matchId);
                            intent.putExtra("from_notification", true);
                            startActivity(intent);
                            getActivity().finish();

                        } else if (type == 3) {
                            if (getActivity() != null && getActivity().getIntent() != null) {
                                showHeroes = true;
                                tvPinScore.setVisibility(View.GONE);
                                getActivity().getIntent().putExtra("showHeroes", showHeroes);
                                btnFullCommentary.setText(getString(R.string.scorecard_right));
                                fetchSummary(false);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // The request is tagged "get_match_type", the tag onStop uses to cancel it.
        Call<JsonObject> call = NorviRex.api.getMatchType(CricUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), matchId);

        ApiClient.enqueue("get_match_type", call, callback);
    }

    /**
     * Requests the live mini score and renders it with populateScoreboard. An error stops the
     * spinner and shows the server message. A success hides the error layout and renders, but only
     * while an activity is attached. The device id comes from currentActivity.
     */
    public final void fetchMiniScore(final boolean isRefresh) {
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);
                getActivity();

                if (errorResponse != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    Logger.d("err " + errorResponse);
                    txt_error.setVisibility(View.VISIBLE);
                    txt_error.setText(errorResponse.getMessage());
                } else {
                    relError.setVisibility(View.GONE);
                    JsonObject resp = (JsonObject) baseResponse.getData();
                    if (resp != null && getActivity() != null) {
                        Logger.d("jsonObject " + resp.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(resp.toString());
                            populateScoreboard(jsonObject, false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
            }
        };

        Call<JsonObject> call = NorviRex.api.getMiniScore(CricUtils.getDeviceId(currentActivity),
                NorviRex.getInstance().getAccessToken2(), matchId + "");

        ApiClient.enqueue("get_mini_score", call, callback);
    }

    /**
     * Requests the full summary and builds the result layout. It covers metadata and activity
     * fields, the RESULT badge, every innings of both teams, best batting and bowling, close of
     * play, officials, player of the match, recordings, merged notes and tournament setup, with
     * quick insights 2000 ms later. Unlike populateScoreboard it sets the result badge without
     * checking status. A JSONException, from a missing team name or id or a missing
     * match_official, ends the render in the catch, but the spinner is still stopped afterwards.
     */
    public void fetchSummary(final boolean isRefresh) {
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);
                if (errorResponse != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    Logger.d("err " + errorResponse);
                    txt_error.setVisibility(View.VISIBLE);
                    txt_error.setText(errorResponse.getMessage());

                } else {
                    relError.setVisibility(View.GONE);
                    JsonObject resp = (JsonObject) baseResponse.getData();
                    if (resp != null && getActivity() != null) {
                        Logger.d("jsonObject " + resp.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(resp.toString());
                            ((ScoreBoardActivity) getActivity()).setMatchJson(jsonObject, false);
                            // Ground id is written both to the field and to the activity.
                            groundId = jsonObject.optInt("ground_id");
                            ((ScoreBoardActivity) getActivity()).groundId = groundId;
                            isDisplayView = jsonObject.optInt("is_display_view");
                            tournamentName = jsonObject.optString("tournament_name");
                            tournamentRoundName = jsonObject.optString("tournament_round_name");

                            gson = new Gson();
                            JSONArray arrDetails = jsonObject.optJSONArray("streaming_details");
                            if (arrDetails != null && arrDetails.length() > 0) {
                                streamDetails.clear();
                                for (int j = 0; j < arrDetails.length(); j++) {
                                    streamDetails.add(gson.fromJson(arrDetails.getJSONObject(j).toString(), StreamDetails.class));
                                }
                            }

                            String ballType = jsonObject.optString("ball_type");
                            if (CricUtils.isEmptyString(ballType)) {
                                txtBallType.setVisibility(View.GONE);
                            } else {
                                String type = ballType.toLowerCase();
                                ballType = type.substring(0, 1).toUpperCase() + type.substring(1);
                            }

                            ((ScoreBoardActivity) getActivity()).tournamentRoundId = jsonObject.optInt("tournament_round_id");
                            currentInning = jsonObject.optInt("current_inning");
                            String matchEvent = jsonObject.optString("match_event");

                            if (!CricUtils.isEmptyString(tournamentName)) {
                                String tournamentText = tournamentName + (CricUtils.isEmptyString(tournamentRoundName) ? "" : " (" + tournamentRoundName + ")");
                                txt_tournament.setText(tournamentText);
                            } else {
                                txt_tournament.setText("Individual match");
                            }

                            ((ScoreBoardActivity) getActivity()).matchDate = CricUtils.formatDateTime(jsonObject.optString("start_datetime"), "yyyy-MM-dd'T'HH:mm:ss",
                                    "dd-MMM-yy hh:mm aa");
                            ((ScoreBoardActivity) getActivity()).tournamentTitle = txt_tournament.getText().toString();
                            ((ScoreBoardActivity) getActivity()).roundName = tournamentRoundName;
                            ((ScoreBoardActivity) getActivity()).tournamentName = tournamentName;
                            ((ScoreBoardActivity) getActivity()).shareUrl = jsonObject.optString("tiny_share_url");

                            JSONObject objMatchSummary = jsonObject.optJSONObject("match_summary");
                            if (objMatchSummary != null && !CricUtils.isEmptyString(objMatchSummary.optString("summary").trim())) {
                                String winBy = objMatchSummary.optString("summary").trim();
                                winBy = winBy + (CricUtils.isEmptyString(matchEvent) ? "" : " (" + matchEvent + ")");
                                txtWinBy.setText(winBy);
                                ((ScoreBoardActivity) getActivity()).setMatchSummary(winBy);
                            } else {
                                txtWinBy.setVisibility(View.GONE);
                            }

                            // Read before updateTeamAScore and updateTeamBScore, which use it to
                            // decide whether overs are shown under each score.
                            matchInning = jsonObject.optInt("match_inning");
                            if (getActivity() != null && getActivity() instanceof ScoreBoardActivity) {
                                ((ScoreBoardActivity) getActivity()).matchInning = matchInning;
                            }

                            if (matchInning == 1) {
                                txtMatchOver.setText("Match of " + jsonObject.optInt("overs") + " overs");
                                ((ScoreBoardActivity) getActivity()).matchOvers = jsonObject.optInt("overs") + " overs";
                            } else {
                                txtMatchOver.setText("Test Match");
                                ((ScoreBoardActivity) getActivity()).matchOvers = "Test Match";
                            }

                            txtBallType.setText("(" + ballType + " ball)");

                            matchResult = jsonObject.optString("match_result");


                            // The badge, the insights message and result mode are set without
                            // looking at the status field.
                            cvMatchStatus.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.dark_gray));
                            tvMatchType.setText("RESULT");
                            tvInsightsMessage.setText(getString(R.string.what_went_right_wrong));

                            shareMessage = jsonObject.optString("share_message");
                            JSONObject objTeamA = jsonObject.optJSONObject("team_a");
                            JSONObject objTeamB = jsonObject.optJSONObject("team_b");

                            // winTeamName holds team A's trimmed name and is used below wherever
                            // team A's name is needed, including note titles.
                            String winTeamName = objTeamA.getString("name").trim();
                            String teamBName = objTeamB.getString("name").trim();

                            ((ScoreBoardActivity) getActivity()).teamAName = winTeamName;
                            ((ScoreBoardActivity) getActivity()).teamBName = teamBName;

                            ((ScoreBoardActivity) getActivity()).setResultTitle(winTeamName + " vs " + teamBName);
                            ((ScoreBoardActivity) getActivity()).setResultMode(true);
                            nestedScrollView.setPadding(0, 0, 0, 0);

                            int a_id = objTeamA.getInt("id");
                            int b_id = objTeamB.getInt("id");

                            ArrayList<MatchInning> teamAInningObj = new ArrayList<>();
                            ArrayList<MatchInning> teamBInningObj = new ArrayList<>();

                            JSONArray teamAInnings = objTeamA.optJSONArray("innings");
                            JSONArray teamBInnings = objTeamB.optJSONArray("innings");

                            if (teamAInnings != null && teamAInnings.length() > 0) {
                                for (int i = 0; i < teamAInnings.length(); i++) {
                                    JSONObject objInnings = teamAInnings.getJSONObject(i);
                                    teamAInningObj.add(new MatchInning(objInnings, winTeamName));
                                }
                            }

                            if (teamBInnings != null && teamBInnings.length() > 0) {
                                for (int i = 0; i < teamBInnings.length(); i++) {
                                    JSONObject objInnings = teamBInnings.getJSONObject(i);
                                    teamBInningObj.add(new MatchInning(objInnings, teamBName));
                                }
                            }

                            // Clears both best-performance lists so a refresh does not stack rows.
                            layBestBatsman.removeAllViews();
                            layBestBowler.removeAllViews();

                            updateTeamAScore(objTeamA, teamAInningObj); //update team 1 score
                            updateTeamBScore(objTeamB, teamBInningObj); //update team 2 score
                            // Result layout: the best-performance card is shown, and the live
                            // batting and bowling tables and the run-rate line are hidden. Best
                            // batting and bowling entries are added in payload order through
                            // addBatsmanRow and addBowlerRow, which place them by showHeroes.
                            cardBestPerform.setVisibility(View.VISIBLE);
                            layBatBowl.setVisibility(View.GONE);
                            lnrRunRate.setVisibility(View.GONE);
                            JSONObject objBestPerfomance = jsonObject.optJSONObject("best_performances");
                            if (objBestPerfomance != null) {
                                JSONArray bestBatting = objBestPerfomance.optJSONArray("batting");
                                if (bestBatting != null)
                                    for (int i = 0; i < bestBatting.length(); i++) {
                                        addBatsmanRow(i + 1, bestBatting.getJSONObject(i), false);
                                    }

                                JSONArray bestBowling = objBestPerfomance.optJSONArray("bowling");
                                if (bestBowling != null)
                                    for (int i = 0; i < bestBowling.length(); i++) {
                                        addBowlerRow(i + 1, bestBowling.getJSONObject(i), false);
                                    }
                            }


                            // Last wicket and partnership have no meaning in the result layout, so
                            // both pairs are hidden.
                            txtLastWkt.setVisibility(View.GONE);
                            txtLastWktTitle.setVisibility(View.GONE);
                            txtPtnr.setVisibility(View.GONE);
                            txtPtnrTitle.setVisibility(View.GONE);

                            showCloseOfPlay(jsonObject.optJSONArray("match_close_of_play"));

                            // The insights appear 2000 ms later, after an isAdded check, because
                            // the fragment may be gone by then.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (isAdded()) {
                                        showQuickInsights(jsonObject.optJSONArray("insight_statements"));
                                    }
                                }
                            }, 2000);

                            // getJSONArray throws when match_official is missing, which skips
                            // everything after it. The cleared list is refilled, and the card is
                            // shown only when at least one official was parsed.
                            officials.clear();
                            JSONArray jsonArray1 = jsonObject.getJSONArray("match_official");
                            if (jsonArray1 != null && jsonArray1.length() > 0) {
                                for (int i1 = 0; i1 < jsonArray1.length(); i1++) {
                                    MatchOfficials mOfficial = new MatchOfficials(jsonArray1.getJSONObject(i1));
                                    officials.add(mOfficial);
                                }

                                if (officials.size() > 0) {
                                    showMatchOfficials();
                                }
                            }

                            rltTeamBDetails.setVisibility(View.VISIBLE);

                            // The card appears only when the object has a player_name. Tapping the
                            // wagon-wheel link opens that player's wagon wheel for this match, and
                            // tapping the photo opens the profile. trackPlayerOfMatchView records
                            // the award when the viewer is that player.
                            JSONObject objPlayerOfMatch = jsonObject.optJSONObject("player_of_the_match");
                            if (objPlayerOfMatch != null && objPlayerOfMatch.has("player_name")) {
                                Logger.d(objPlayerOfMatch);
                                cardPlayerOfMatch.setVisibility(View.VISIBLE);
                                ImageView ivPlayer = (SquaredImageView) cardPlayerOfMatch.findViewById(R.id.ivPlayer);
                                TextView tvTitle = (TextView) cardPlayerOfMatch.findViewById(com.norvirex.bermudaCricket.R.id.tvTitle);
                                TextView tvDetail = (TextView) cardPlayerOfMatch.findViewById(com.norvirex.bermudaCricket.R.id.tvDetail);
                                TextView tvTeamNameOfPlayer = (TextView) cardPlayerOfMatch.findViewById(R.id.tvTeamNameOfPlayer);
                                TextView tvWagonWheel = (TextView) cardPlayerOfMatch.findViewById(com.norvirex.bermudaCricket.R.id.tvWagonWheel);
                                String playerName = objPlayerOfMatch.optString("player_name");
                                String profileURL = objPlayerOfMatch.optString("profile_photo");
                                tvTitle.setText("Player of the match");
                                tvDetail.setText(playerName);
                                tvTeamNameOfPlayer.setText(" (" + objPlayerOfMatch.optString("team_name") + ")");
                                int playerId = objPlayerOfMatch.optInt("player_id");
                                trackPlayerOfMatchView(playerId);

                                CricUtils.loadImage(getActivity(), profileURL, ivPlayer, true, true, -1, false, null, "s", "user_profile/");


                                tvWagonWheel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intentWagonWheel = new Intent(getActivity(), PlayerWagonWheelActivityKt.class);
                                        intentWagonWheel.putExtra("match_id", matchId);
                                        intentWagonWheel.putExtra("playerId", playerId);
                                        intentWagonWheel.putExtra("playerName", playerName);
                                        startActivity(intentWagonWheel);
                                    }
                                });

                                ivPlayer.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        CricUtils.openPlayerProfile((AppCompatActivity) getActivity(), playerId, null, null);
                                    }
                                });
                            }

                            // Result mode offers only recordings: the play button reads "watch
                            // recordings" when stream details exist, and the start-stream button
                            // stays hidden in both cases.
                            if (streamDetails.size() > 0) {
                                layStreaming.setVisibility(View.VISIBLE);
                                ivPlay.setVisibility(View.VISIBLE);
                                ivPlay.setText(R.string.watch_recordings);
                                ivStartStream.setVisibility(View.GONE);

                            } else {
                                layStreaming.setVisibility(View.GONE);
                                ivPlay.setVisibility(View.GONE);
                                ivStartStream.setVisibility(View.GONE);
                            }

                            // Uses the same note merge as populateScoreboard, with team A's
                            // trimmed name as the team A title.
                            ArrayList<MatchNotesModel> notesModels = new ArrayList<>();
                            JSONArray jsonArrayM = jsonObject.optJSONArray("match_notes");
                            for (int i1 = 0; i1 < jsonArrayM.length(); i1++) {
                                notesModels.add(new MatchNotesModel(jsonArrayM.getJSONObject(i1)));
                            }
                            ArrayList<MatchNotesModel> finalNotesModel = new ArrayList<>();
                            for (int i = 0; i < notesModels.size(); i++) {
                                MatchNotesModel current = notesModels.get(i);
                                if (finalNotesModel.size() != 0) {
                                    boolean findTeam = false;
                                    boolean findDay = false;
                                    for (int teamA = 0; teamA < finalNotesModel.size(); teamA++) {
                                        MatchNotesModel matchNotesModel = finalNotesModel.get(teamA);
                                        if (jsonObject.optInt("match_inning") == 1) {
                                            if (matchNotesModel.getTeamId() == current.getTeamId()
                                            ) {
                                                matchNotesModel.setMatchNoteTitle(matchNotesModel.getTeamId() == a_id ? winTeamName : teamBName);
                                                matchNotesModel.setMatchNote(matchNotesModel.getMatchNote() + "<br/>" +
                                                        " <hr>" + current.getMatchNote());
                                                finalNotesModel.set(teamA, matchNotesModel);
                                                findTeam = true;
                                                break;
                                            }
                                        } else {
                                            if (matchNotesModel.getDay() == current.getDay()) {
                                                matchNotesModel.setMatchNoteTitle("Day " + matchNotesModel.getDay());
                                                matchNotesModel.setMatchNote(matchNotesModel.getMatchNote() + "<br/>" +
                                                        " <hr>" + current.getMatchNote());
                                                finalNotesModel.set(teamA, matchNotesModel);
                                                findDay = true;
                                                break;
                                            }
                                        }


                                    }
                                    if (!findTeam && jsonObject.optInt("match_inning") == 1) {
                                        current.setMatchNoteTitle(current.getTeamId() == a_id ? winTeamName : teamBName);
                                        finalNotesModel.add(current);
                                    }

                                    if (!findDay && jsonObject.optInt("match_inning") == 2) {
                                        current.setMatchNoteTitle("Day " + current.getDay());
                                        finalNotesModel.add(current);
                                    }
                                } else {
                                    // As in populateScoreboard, the first note here gets a title.
                                    if (jsonObject.optInt("match_inning") == 1) {
                                        current.setMatchNoteTitle(current.getTeamId() == a_id ? winTeamName : teamBName);
                                    } else {
                                        current.setMatchNoteTitle("Day " + current.getDay());
                                    }
                                    finalNotesModel.add(current);
                                }
                            }

                            if (finalNotesModel.size() > 0) showMatchNotes(finalNotesModel);
                            ((ScoreBoardActivity) getActivity()).setStreamingDetails(0, 0, 0, 0, 0
                            );

                            // The streaming flags were reset to zero just above. The tournament
                            // setup here runs on every summary response, refresh or not, unlike
                            // the first-render-only setup in the live path.
                            tournamentId = jsonObject.optInt("tournament_id");
                            int roundId = jsonObject.optInt("tournament_round_id");
                            String premiumTournament = jsonObject.optString("tournament_category");

                            if (!TextUtils.isEmpty(premiumTournament) && tournamentId > 0 && premiumTournament.equalsIgnoreCase("PREMIUM")) {
                                ((ScoreBoardActivity) getActivity()).setPremiumTournament(tournamentId);
                            } else {
                                ((ScoreBoardActivity) getActivity()).setTournamentDetails(tournamentId, jsonObject.optInt("city_id"));
                            }

                            if (!NorviRex.getInstance().isUserLoggedOut())
                                ((ScoreBoardActivity) getActivity()).setUserTournament(tournamentId > 0 ? tournamentId : -1);
                            ((ScoreBoardActivity) getActivity()).setMatchTeams(a_id, b_id, tournamentId, roundId, jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Stops the spinner even when parsing failed above.
                        mSwipeRefreshLayout.setRefreshing(false);
                        getActivity();
                    }
                }
            }
        };

        // Tagged "get_summary", the tag onStop uses to cancel it.
        Call<JsonObject> call = NorviRex.api.getMatchSummary(CricUtils.getDeviceId(currentActivity),
                NorviRex.getInstance().getAccessToken2(), matchId + "");

        ApiClient.enqueue("get_summary", call, callback);

    }

    /**
     * Writes the given innings into the team B result row. The first inning sets the score and,
     * for limited overs only, its overs with the all-out prefix. Each later inning is appended as
     * " & " plus the all-out prefix and its score. For innings "150/10" and "200/5", with the
     * second not all out, the score reads "150/10 & 200/5".
     */
    public final void updateTeamBScore(JSONObject objTeamB, ArrayList<MatchInning> teamAInningObj) {
        teamBName = objTeamB.optString("name");
        tvTeamBName.setText(teamBName);
        for (int i = 0; i < teamAInningObj.size(); i++) {
            if (i == 0) {
                tvTeamBScore.setText(teamAInningObj.get(i).getScoreSummary());
                if (matchInning == 1) {
                    tvTeamBOver.setText((teamAInningObj.get(i).getIsAllOut() == 1 ? getString(R.string.all_out) : "") + teamAInningObj.get(i).getOverSummary());
                }
            } else {
                tvTeamBScore.append(" & " + (teamAInningObj.get(i).getIsAllOut() == 1 ? getString(R.string.all_out) : "") + teamAInningObj.get(i).getScoreSummary());
            }
        }

    }

    /**
     * Same building as updateTeamBScore, for the team A row.
     */
    public final void updateTeamAScore(JSONObject objTeamA, ArrayList<MatchInning> teamAInningObj) {
        teamAName = objTeamA.optString("name");
        tvTeamAName.setText(teamAName);
        for (int i = 0; i < teamAInningObj.size(); i++) {
            if (i == 0) {
                tvTeamAScore.setText(teamAInningObj.get(i).getScoreSummary());
                if (matchInning == 1) {
                    tvTeamAOver.setText((teamAInningObj.get(i).getIsAllOut() == 1 ? getString(R.string.all_out) : "") + teamAInningObj.get(i).getOverSummary());
                }
            } else {
                tvTeamAScore.append(" & " + (teamAInningObj.get(i).getIsAllOut() == 1 ? getString(R.string.all_out) : "") + teamAInningObj.get(i).getScoreSummary());
            }
        }
    }

    /**
     * Inflates one bowling row from raw_bowling with overs, maidens, runs, wickets and economy.
     * The name comes from player_name when that key exists, otherwise from name, and a team name
     * adds a padded label. The player id is stored in viewIds and in the tag used by the profile
     * click. In result mode the bowling header turns white and the row joins the best-bowler list;
     * otherwise it joins the live bowling table.
     */
    public final void addBowlerRow(int table_no, JSONObject objBowling, boolean isRefresh) {

        View view = getActivity().getLayoutInflater().inflate(R.layout.raw_bowling, null);
        LinearLayout lnrMain = (LinearLayout) view.findViewById(com.norvirex.bermudaCricket.R.id.lnr_main);
        lnrMain.setPadding(0, 0, 0, 15);
        TextView name = (TextView) view.findViewById(R.id.txtName);
        if (objBowling.has("player_name")) name.setText(objBowling.optString("player_name"));
        else name.setText(objBowling.optString("name"));

        TextView textView = (TextView) view.findViewById(R.id.txt_out_type);
        if (!CricUtils.isEmptyString(objBowling.optString("team_name"))) {
            textView.setText(objBowling.optString("team_name"));

            textView.setPadding(CricUtils.dpToPx(getActivity(), 12), 0, CricUtils.dpToPx(getActivity(), 12), CricUtils.dpToPx(getActivity(), 3));
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }

        String over = objBowling.optString("overs");
        String madian = objBowling.optString("maidens");


        String run = objBowling.optString("runs");
        String wick = objBowling.optString("wickets");

        name.setTextColor(getResources().getColor(R.color.green_background_color));

        ((TextView) view.findViewById(R.id.txover)).setText(over);
        ((TextView) view.findViewById(R.id.txtmadain)).setText(madian);
        ((TextView) view.findViewById(R.id.txt_run)).setText(run);
        ((TextView) view.findViewById(R.id.txt_wkt)).setText(wick);
        ((TextView) view.findViewById(R.id.txt_eco)).setText(objBowling.optString("economy_rate"));

        viewIds.add(objBowling.optInt("player_id"));

        view.setId(viewIdCounter);
        view.setTag(objBowling.optInt("player_id"));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CricUtils.openPlayerProfile((AppCompatActivity) getActivity(), (Integer) v.getTag(), null, null);
            }
        });

        if (showHeroes) {

            lnrBowlingHeader.setBackgroundResource(R.color.white);
            layBestBowler.addView(view);
        } else {
            lnrBall.addView(view);
        }

        viewIdCounter++;

    }

    /**
     * Parses close-of-play entries. A malformed entry stops parsing but keeps the entries before
     * it, and an adapter is installed when any were parsed.
     */
    public final void showCloseOfPlay(JSONArray jsonArray) {
        ArrayList<CloseOfPlayModel> matchNotesModels = new ArrayList<>();
        if (jsonArray != null) {

            try {
                for (int i = 0; i < jsonArray.length(); i++)
                    matchNotesModels.add(new CloseOfPlayModel(jsonArray.getJSONObject(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (matchNotesModels.size() > 0) {
            cardCloseOfPlay.setVisibility(View.GONE);
            CloseOfPlayAdapter mAdapter = new CloseOfPlayAdapter(R.layout.raw_match_notes, matchNotesModels, getActivity());
            closeOfPlayRecyclerView.setAdapter(mAdapter);
        } else {
            cardCloseOfPlay.setVisibility(View.GONE);
        }
    }

    /**
     * Turns commentary into adapter items, skipping item type 0 or less. On a refresh with more
     * than one entry, a qualifying first entry is held back as featured. For setLastCommentary, if
     * the lead entry (featured, else the first in the list) is not type 11 and the list has more
     * than one item, the next entry is passed: index 0 with a featured entry, index 1 without.
     * Otherwise the lead entry is passed. Example without featured: types [5, 3] pass the second.
     * The array must be non-null, since only JSONException is caught.
     */
    public final void showCommentary(JSONArray jsonArray, boolean isRefresh, boolean isCurrentBatsmen) {
        ArrayList<CommentaryModel> commentaryModels = new ArrayList<>();
        // Reset on each call, so a featured entry from an earlier payload is never inserted again.
        featuredCommentary = null;

        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                CommentaryModel commentaryModel = new CommentaryModel(jsonArray.getJSONObject(i));

                if (commentaryModel.getItemType() > 0) {
                    if (i == 0 && isRefresh && jsonArray.length() > 1) {
                        featuredCommentary = commentaryModel;
                    } else {
                        commentaryModels.add(commentaryModel);
                    }
                }
            }

            if (commentaryModels.size() > 0) {
                cardCommentary.setVisibility(View.VISIBLE);
                CommentaryAdapter mAdapter = new CommentaryAdapter(commentaryModels, getContext());
                commentaryRecyclerView.setAdapter(mAdapter);

                if ((featuredCommentary == null ? commentaryModels.get(0) : featuredCommentary).getItemType() != 11 && commentaryModels.size() > 1) {
                    ((ScoreBoardActivity) getActivity()).setLastCommentary(commentaryModels.get(featuredCommentary != null ? 0 : 1), isRefresh, isCurrentBatsmen);
                    commentaryModels.get(featuredCommentary != null ? 0 : 1).getIsOut();
                } else {
                    ((ScoreBoardActivity) getActivity()).setLastCommentary(featuredCommentary == null ? commentaryModels.get(0) : featuredCommentary, isRefresh, isCurrentBatsmen);
                    (featuredCommentary == null ? commentaryModels.get(0) : featuredCommentary).getIsOut();
                }


                if (isRefresh && featuredCommentary != null && isAdded()) {
                    mAdapter.addData(0, featuredCommentary);
                    // scrollToPosition is called with
                    // position 0 after the featured entry is inserted at index 0.
                    commentaryRecyclerView.scrollToPosition(0);
                }
            } else {
                cardCommentary.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the streaming panel for limited overs or when tournament streaming is enabled or paid.
     * It reveals the play button when stream details exist, shows the start-stream button in live
     * mode, and hides the whole panel when neither button is visible. It only ever turns the play
     * button on, so a button shown earlier stays visible.
     */
    public void updateStreamingVisibility(int isTournamentStreaming, int isStreamingPaid, boolean isVideoAnalyst) {
        if (matchInning == 1 || isTournamentStreaming == 1 || isStreamingPaid == 1) {
            layStreaming.setVisibility(View.VISIBLE);
        }

        if (ivPlay.getVisibility() == View.GONE && streamDetails.size() > 0) {
            layStreaming.setVisibility(View.VISIBLE);
            ivPlay.setVisibility(View.VISIBLE);
        }

        if (!showHeroes) {
            ivStartStream.setVisibility(View.VISIBLE);
        }
        if (ivStartStream.getVisibility() == View.GONE && ivPlay.getVisibility() == View.GONE) {
            layStreaming.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the officials list, whose data is a JSON array. The shared list is cleared first,
     * so a refresh replaces it. The tag "create_official" is the one onStop cancels.
     */
    public final void fetchOfficials() {
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                } else {
                    JsonArray resp = (JsonArray) baseResponse.getData();
                    Logger.d("JSON " + resp);
                    try {
                        officials.clear();
                        JSONArray jsonArray = new JSONArray(resp.toString());
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                MatchOfficials mOfficial = new MatchOfficials(jsonArray.getJSONObject(i));
                                officials.add(mOfficial);
                            }

                            if (officials.size() > 0) {
                                showMatchOfficials();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        Call<JsonObject> call = NorviRex.api.getMatchOfficials(CricUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), matchId);

        ApiClient.enqueue("create_official", call, callback);
    }

    /**
     * Requests rating data, caches it in ecoSystemRating and opens the rating dialog with it. When
     * the response holds no object, the dialog gets the previous value. Errors show a toast, and
     * the response is ignored when the fragment is no longer attached.
     */
    public final void fetchEcoSystemRating() {
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (!isAdded()) return;
                if (errorResponse != null) {
                    Logger.d("getMatchEcoSystemRatingData err " + errorResponse);
                    CricUtils.showToast(getActivity(), errorResponse.getMessage(), 1, false);
                } else {
                    try {
                        JSONObject jsonObject = baseResponse.getJsonObject();
                        Logger.d("getMatchEcoSystemRatingData JSON " + jsonObject);
                        Gson gson = new Gson();
                        if (jsonObject != null)
                            ecoSystemRating = gson.fromJson(jsonObject.toString(), MatchEcoSystemRateModel.class);

                        RateMatchOfficialDialog alertDayNightMatchFragment = RateMatchOfficialDialog.factory.newInstance(matchId, ecoSystemRating);
                        alertDayNightMatchFragment.show(getChildFragmentManager(), alertDayNightMatchFragment.getTag());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        Call<JsonObject> call = NorviRex.api.getMatchEcoSystemRatingData(CricUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), matchId);

        ApiClient.enqueue("getMatchEcoSystemRatingData ", call, callback);
    }

    /**
     * Routes clicks by view id. The commentary link opens tab 2 in result mode and tab 3 in live
     * mode, and Info opens tab 0. The insights buttons send logged-out users to sign-up and log
     * the claim click. For other users they pick summary or live insights from the badge text,
     * which is "RESULT" only after a result render. Team header taps report that team's name to
     * refreshListener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnFullCommentary:
                if (showHeroes) {
                    ((ScoreBoardActivity) getActivity()).selectTab(2);
                } else {
                    ((ScoreBoardActivity) getActivity()).selectTab(3);
                }

                break;
            case R.id.btnInfo:
                ((ScoreBoardActivity) getActivity()).selectTab(0);

                break;
            case com.norvirex.bermudaCricket.R.id.ivStartStream:
                ((ScoreBoardActivity) getActivity()).startStreaming();
                break;
            case com.norvirex.bermudaCricket.R.id.btnViewInsights:
            case com.norvirex.bermudaCricket.R.id.cardQuickInsights:
                if (NorviRex.getInstance().isUserLoggedOut()) {
                    Intent intentLogin = new Intent(getActivity(), SignUpActivity.class);
                    startActivity(intentLogin);
                    CricUtils.applyTransition(getActivity(), true);
                    try {
                        Analytics.getInstance(getActivity()).logEvent("claim_button_click");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    if (tvMatchType.getText().toString().equalsIgnoreCase("RESULT")) {
                        openMatchInsights("SUMMARY_MATCH_INSIGHTS");

                    } else {
                        openMatchInsights("LIVE_MATCH_INSIGHTS");
                    }
                }
                break;
            // Row views take their ids from viewIdCounter
            case 0:
            case 1:
            case R.id.lnr_teamA_hdr:
                refreshListener.onResultReceived(null, teamAName, true, 0, true, false, false);
                break;
            case 2:
            case 3:
            case R.id.lnr_teamB_hdr:
                refreshListener.onResultReceived(null, teamBName, true, 0, true, false, false);
                break;
            case R.id.layLiveViews:
                // Chat opens only for logged-in users with chat enabled, passing the past-match
                // flag from the intent, the activity's summary text and the last payload; request
                // code 2 is used for the result.
                if (!NorviRex.getInstance().isUserLoggedOut() && ((ScoreBoardActivity) getActivity()).isChatEnabled) {
                    Intent intentComments = new Intent(getActivity(), MatchChatActivity.class);
                    intentComments.putExtra("match_id", matchId);
                    intentComments.putExtra("extra_is_past_match", getActivity().getIntent().getBooleanExtra("showHeroes",
                            false));
                    intentComments.putExtra("extra_match_summary", ((ScoreBoardActivity) getActivity()).matchSummary);
                    if (matchJson != null)
                        intentComments.putExtra("json_data", matchJson.toString());
                    startActivityForResult(intentComments, 2);
                    CricUtils.applyResultTransition(getActivity(), true);
                }
                break;
            // Collapses the streaming panel and tells the activity it was closed.
            case R.id.ivCloseStreamView:
                CricUtils.collapseView(layStreaming);
                ((ScoreBoardActivity) getActivity()).onStreamViewClosed();
                break;
            // One stream opens the player directly with its URL, status and ground; several open
            // the video list with all the details. Both launches turn off the transition
            // animation.
            case com.norvirex.bermudaCricket.R.id.ivPlay:
                if (streamDetails.size() > 0) {
                    if (streamDetails.size() > 1) {
                        Intent intentVideos = new Intent(getActivity(), MatchYoutubeVideosActivity.class);
                        intentVideos.putExtra("extra_video_ids", streamDetails);
                        intentVideos.putExtra("match_id", matchId);
                        intentVideos.putExtra("extra_is_live", ((ScoreBoardActivity) getActivity()).isLive);
                        intentVideos.putExtra("tournament_id", tournamentId);
                        startActivity(intentVideos);
                        getActivity().overridePendingTransition(0, 0);
                    } else {
                        Intent intent = new Intent(getActivity(), VideoYouTubePlayerActivity.class);
                        intent.putExtra("extra_video_id", streamDetails.get(0).getStreamingUrl());
                        intent.putExtra("extra_video_status", streamDetails.get(0).getStatus());
                        intent.putExtra("match_id", matchId);
                        intent.putExtra("extra_is_live", ((ScoreBoardActivity) getActivity()).isLive);
                        intent.putExtra("tournament_id", tournamentId);
                        intent.putExtra("extra_ground_id", groundId);
                        startActivity(intent);
                        getActivity().overridePendingTransition(0, 0);
                    }
                }
                break;
        }
    }

    /**
     * Controls access to match insights. Logged-out users get a login message, and result text
     * containing the abandoned or walkover string gets a no-insights message. A pro user on a
     * valid device goes on to the purchase check, a pro user on another device sees an alert
     * dialog, and non-pro users go to the Go Pro screen tagged with this match.
     */
    public void openMatchInsights(String callRequest) {
        if (NorviRex.getInstance().isUserLoggedOut()) {
            FeatureUtils.showMessageDialog(getActivity(), getString(R.string.please_login_msg));
        } else if (!CricUtils.isEmptyString(txtWinBy.getText().toString()) && txtWinBy.getText().toString().contains(getString(R.string.abandoned_match))) {
            FeatureUtils.showMessageDialog(getActivity(), getString(R.string.no_match_insight_available));
        } else if (!CricUtils.isEmptyString(txtWinBy.getText().toString()) && txtWinBy.getText().toString().contains(getString(R.string.walkover))) {
            FeatureUtils.showMessageDialog(getActivity(), getString(R.string.no_match_insight_available));
        } else {
            User currentUser = NorviRex.getInstance().getCurrentUser();
            if (currentUser.getIsPro() == 1) {
                if (currentUser.getIsValidDevice() == 1) {
                    checkMatchInsightPurchase(callRequest);
                } else {
                    FragmentManager fm1 = getChildFragmentManager();
                    AlertDialogFragment editNameDialog1 = AlertDialogFragment.factory.newInstance();
                    editNameDialog1.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                    editNameDialog1.setCancelable(true);
                    editNameDialog1.show(fm1, "fragment_alert");
                }
            } else {
                Intent intentPro = new Intent(getActivity(), GoProActivityKt.class);
                intentPro.putExtra("pro_from_tag", "MATCH_INSIGHTS_PRO");
                intentPro.putExtra("isProFromType", "match");
                intentPro.putExtra("isProFromTypeId", matchId);
                startActivity(intentPro);
                CricUtils.applyTransition(getActivity(), true);
            }
        }
    }

    /**
     * Checks the insight purchase on the server. An error sends the user to the Go Pro screen. On
     * success the request name decides: if it contains "LIVE", live insights open with the
     * quick-insight statements, otherwise past-match insights open. The response content is only
     * logged.
     */
    public final void checkMatchInsightPurchase(final String from) {

        ApiCallback callback = new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (!isAdded()) return;

                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    Intent intentPro = new Intent(getActivity(), GoProActivityKt.class);
                    intentPro.putExtra("pro_from_tag", "MATCH_INSIGHTS_PRO");
                    intentPro.putExtra("isProFromType", "match");
                    startActivity(intentPro);
                } else {
                    try {
                        Logger.d("check_user_buy_match_insight " + baseResponse.getData().toString());
                        Intent intent;
                        if (from.contains("LIVE")) {
                            intent = new Intent(getActivity(), com.norvirex.norvirex.insights.LiveMatchInsightsActivityKt.class);
                            intent.putExtra("pro_from_tag", "SummaryTab");
                            intent.putExtra("extra_quick_insights", quickInsights);
                        } else {
                            intent = new Intent(getActivity(), PastMatchInsightActivityKT.class);
                            intent.putExtra("pro_from_tag", "SummaryTab");
                        }
                        intent.putExtra("match_id", matchId);
                        startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        Call<JsonObject> call = NorviRex.api.checkUserBuyMatchInsight(CricUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), matchId);
        ApiClient.enqueue("check_user_buy_match_insight", call, callback);

    }

    @OnClick(R.id.tvPinScore)
    public void onPinMatchScoreClicked() {
        ((ScoreBoardActivity) getActivity()).pinMatchScore(false);
    }

    /**
     * Opens the More sheet with the last live payload, which is null until populateScoreboard has
     * run.
     */
    @OnClick(R.id.tvMore)
    public void onMoreClicked() {
        ScoreCardBottomSheet bottomSheet = ScoreCardBottomSheet.factory.newInstance(matchJson);
        bottomSheet.show(getChildFragmentManager(), bottomSheet.getTag());
    }

    @OnClick(R.id.tvPlayerOfTheMatch)
    public void onPlayerOfTheMatchClicked() {
        ((ScoreBoardActivity) getActivity()).selectTab(6);
    }

    /**
     * Refreshes the static activity reference once the activity has been created.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        currentActivity = getActivity();
    }


    /**
     * Inflates and binds the layout, gives the four lists linear managers with nested scrolling
     * off inside the scroll view, wires pull-to-refresh and installs the commentary click
     * handling. It calls initViews last, since initViews needs the bound views and the new viewIds
     * list.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.summary_screen, container, false);
        ButterKnife.bind(this, rootView);
        // currentActivity is static; it is cleared again in onDetach.
        currentActivity = getActivity();
        viewIds = new ArrayList<Integer>();
        commentaryRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        commentaryRecyclerView.setNestedScrollingEnabled(false);
        officialRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        officialRecyclerView.setNestedScrollingEnabled(false);
        closeOfPlayRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        closeOfPlayRecyclerView.setNestedScrollingEnabled(false);
        notesRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        notesRecyclerView.setNestedScrollingEnabled(false);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                R.color.green_background_color, R.color.orange_dark, R.color.blue);

        commentaryRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Item type 23 opens insights. Logged-out users get a toast; pro users get live
                // insights, with the statements, in live mode, or past-match insights in result
                // mode; other users get the Go Pro screen.
                CommentaryModel commentaryModel = (CommentaryModel) adapter.getData().get(position);
                if (commentaryModel.getItemType() == 23) {
                    if (NorviRex.getInstance().isUserLoggedOut()) {
                        CricUtils.showToast(getActivity(), getString(R.string.please_login_msg), 3, false);
                    } else {
                        if (NorviRex.getInstance().getCurrentUser().getIsPro() == 1) {
                            Intent insightsIntent;
                            if (!showHeroes) {
                                insightsIntent = new Intent(getActivity(), com.norvirex.norvirex.insights.LiveMatchInsightsActivityKt.class);
                                insightsIntent.putExtra("pro_from_tag", "SummaryTab");
                                insightsIntent.putExtra("extra_quick_insights", quickInsights);
                            } else {
                                insightsIntent = new Intent(getActivity(), PastMatchInsightActivityKT.class);
                                insightsIntent.putExtra("pro_from_tag", "SummaryTab");
                            }
                            insightsIntent.putExtra("match_id", matchId);
                            startActivity(insightsIntent);

                        } else {
                            Intent proIntent = new Intent(getActivity(), GoProActivityKt.class);
                            proIntent.putExtra("pro_from_tag", "Match Commentary");
                            proIntent.putExtra("isProFromType", "player");
                            startActivity(proIntent);
                            CricUtils.applyTransition(getActivity(), true);
                        }
                    }
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);

                // A play tap on an item with a video URL opens a list dialog when the ball has
                // several videos, otherwise the streaming player with sharing enabled. An insights
                // tap opens that player's insights under the same login, pro and device rules as
                // openMatchInsights, and ignores entries whose player id is 0 or less.
                if (view.getId() == com.norvirex.bermudaCricket.R.id.ivPlay && adapter != null) {
                    CommentaryModel commentaryModel = (CommentaryModel) adapter.getData().get(position);
                    String url = commentaryModel.getVideoUrl();
                    String text = commentaryModel.getCommentry();
                    if (!CricUtils.isEmptyString(url)) {
                        if (commentaryModel.getVideoUrls().size() > 1) {
                            BallVideoListFragment videoListFragment = BallVideoListFragment.newInstance(commentaryModel.getVideoUrls(), text, commentaryModel.getBall());
                            videoListFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                            videoListFragment.show(getChildFragmentManager(), getString(R.string.verify));
                        } else {
                            Intent videoIntent = new Intent(getActivity(), VideoStreamingActivity.class);
                            videoIntent.putExtra("extra_video_url", url);
                            videoIntent.putExtra("extra_is_share", true);
                            videoIntent.putExtra("extra_share_text", text);
                            startActivity(videoIntent);
                            CricUtils.applyTransition(getActivity(), true);
                        }
                    }
                } else if (view.getId() == com.norvirex.bermudaCricket.R.id.btnViewInsights && adapter != null) {
                    if (NorviRex.getInstance().isUserLoggedOut()) {
                        CricUtils.showToast(getActivity(), getString(R.string.please_login_msg), 3, false);
                    } else {
                        CommentaryModel commentaryModel = (CommentaryModel) adapter.getData().get(position);
                        int playerId = commentaryModel.getPlayerStatsData().getPlayerInfo().getPlayerId();
                        if (playerId > 0) {
                            User currentUser = NorviRex.getInstance().getCurrentUser();
                            if (currentUser.getIsPro() == 1) {
                                if (currentUser.getIsValidDevice() == 1) {
                                    Intent intent = new Intent(getActivity(), PlayerInsighsActivity.class);
                                    intent.putExtra("playerId", playerId);
                                    intent.putExtra("pro_from_tag", "Match Commentary");
                                    startActivity(intent);
                                } else {
                                    FragmentManager fm = getChildFragmentManager();
                                    AlertDialogFragment editNameDialog1 = AlertDialogFragment.factory.newInstance();
                                    editNameDialog1.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                                    editNameDialog1.setCancelable(true);
                                    editNameDialog1.show(fm, "fragment_alert");
                                }
                            } else {
                                Intent intent = new Intent(getActivity(), GoProActivityKt.class);
                                intent.putExtra("pro_from_tag", "Match Commentary");
                                intent.putExtra("isProFromType", "player");
                                startActivity(intent);
                                CricUtils.applyTransition(getActivity(), true);
                            }
                        }
                    }
                }
            }
        });

        initViews();
        return rootView;
    }

    /**
     * Sets the TextSwitcher's view factory, fade animations and the Lottie files. The factory must
     * be in place before setCurrentText or setText is used on the switcher. Lottie loading errors
     * are only printed.
     */
    public final void setupInsightsAnimations() {

        textSwitchesStatement.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                View rootView = inflater.inflate(R.layout.raw_text_view_item, null);
                return rootView;
            }
        });

        Animation in = AnimationUtils.loadAnimation(getActivity(), R.anim.view_face_in);
        Animation out = AnimationUtils.loadAnimation(getActivity(), R.anim.view_face_out);
        textSwitchesStatement.setInAnimation(in);
        textSwitchesStatement.setOutAnimation(out);

        try {

            CricUtils.loadLottie(getActivity(), lottieInsights, "https://media.example/android_resources/insights.json");
            CricUtils.loadLottie(getActivity(), lottieTap, "https://media.example/android_resources/tap.json");
            CricUtils.loadLottie(getActivity(), lottieUnlockTap, "https://media.example/android_resources/tap.json");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets up from the intent: insight texts for guests or members, underlines, match id and mode,
     * the error layout shown until a response hides it, click listeners and the insights section.
     * It then makes the first request. Live mode fetches the mini score and officials and marks
     * the activity live. Result mode asks for the match type first when launched from a
     * notification, and otherwise fetches the summary. lastRefreshTime is stamped before these
     * requests, so the first pull is throttled from this point.
     */
    public final void initViews() {
        if (NorviRex.getInstance().isUserLoggedOut()) {
            tvInsightsMessage.setText(getString(R.string.guest_summary_title));
            tvInsightsDescMessage.setVisibility(View.VISIBLE);
            tvInsightsDescMessage.setText(getString(R.string.guest_summary_desc));
            btnViewInsights.setText(getString(R.string.btn_clain));
            btnViewInsights.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            tvInsightsMessage.setText(getString(R.string.nalyse_in_depth_with));
            btnViewInsights.setText(getString(R.string.view_insights));
            btnViewInsights.setCompoundDrawablesWithIntrinsicBounds(R.drawable.insight_icon, 0, 0, 0);
        }
        tvPinScore.setPaintFlags(tvPinScore.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvHowPlayerOfTheMatch.setPaintFlags(tvHowPlayerOfTheMatch.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Read through the static currentActivity, which onAttach and onCreateView set before this
        // runs.
        matchId = currentActivity.getIntent().getIntExtra("match_id", 0);
        showHeroes = currentActivity.getIntent()
                .getBooleanExtra("showHeroes", false);

        relError.setVisibility(View.VISIBLE);

        btnFullCommentary.setOnClickListener(this);
        btnInfo.setOnClickListener(this);
        btnViewInsights.setOnClickListener(this);
        cardQuickInsights.setOnClickListener(this);
        layLiveViews.setOnClickListener(this);
        ivPlay.setOnClickListener(this);
        ivCloseStreamView.setOnClickListener(this);
        ivStartStream.setOnClickListener(this);

        btnInfo.setText("<<" + getString(R.string.info));

        if (NorviRex.getInstance().getAppConfig() != null && NorviRex.getInstance().getAppConfig().isHavingInsights() == 1
                && !NorviRex.getInstance().isUserLoggedOut()
                && NorviRex.getInstance().getCurrentUser().getIsPro() == 1) {
            lnrInsights.setVisibility(View.VISIBLE);
        } else {
            lnrInsights.setVisibility(View.GONE);
        }

        btnFullCommentary.setPaintFlags(btnFullCommentary.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        btnInfo.setPaintFlags(btnInfo.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

        lastRefreshTime = System.currentTimeMillis();
        if (!showHeroes) {
            fetchMiniScore(false);
            fetchOfficials();
            btnFullCommentary.setText(getString(R.string.full_commentary));
            if (((ScoreBoardActivity) getActivity()) != null) {
                ((ScoreBoardActivity) getActivity()).isLive = true;
                ((ScoreBoardActivity) getActivity()).invalidateOptionsMenu();
            }
        } else {
            boolean isComingFromNotification = currentActivity.getIntent().getBooleanExtra("extra_from_notification", false);

            if (isComingFromNotification) {
                tvPinScore.setVisibility(View.GONE);
                fetchMatchType();
            } else {
                tvPinScore.setVisibility(View.GONE);
                btnFullCommentary.setText(getString(R.string.scorecard_right));
                fetchSummary(false);
            }
        }

        // Rate Here fetches the rating data on the first tap and reuses the cached value
        // afterwards.
        btnRateHere.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ecoSystemRating == null) {
                    fetchEcoSystemRating();
                } else {
                    RateMatchOfficialDialog alertDayNightMatchFragment = RateMatchOfficialDialog.factory.newInstance(matchId,
                            ecoSystemRating);
                    alertDayNightMatchFragment.show(getChildFragmentManager(), alertDayNightMatchFragment.getTag());
                }
            }
        });

        setupInsightsAnimations();

    }

    /**
     * Makes the same request choice as an accepted pull-to-refresh, without the throttle or the
     * live check.
     */
    public void refreshData() {
        if (!showHeroes) {
            fetchMiniScore(true);
            fetchOfficials();
        } else {
            fetchSummary(true);
        }
    }

    /**
     * Keeps the activity as refreshListener when it implements ResultListener; otherwise the error
     * is logged and the field stays null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        currentActivity = (Activity) context;
        try {
            refreshListener = (ResultListener) context;
        } catch (ClassCastException e) {
            Logger.e("TAG", "must implement RefreshScroreBoard");
        }
    }

    /**
     * Clears the static reference only while it still points at this fragment's activity, so a
     * value already replaced by another instance is kept.
     */
    @Override
    public void onDetach() {
        if (currentActivity == getActivity()) currentActivity = null;
        super.onDetach();
    }

    /**
     * Cancels the pending requests by their tags before stopping.
     */
    @Override
    public void onStop() {
        ApiClient.cancel("get_mini_score");
        ApiClient.cancel("get_match_type");
        ApiClient.cancel("create_official");
        ApiClient.cancel("get_summary");
        ApiClient.cancel("get-tournament-sponsor-detail");
        ApiClient.cancel("get-tournament-sponsor-viewer");
        ApiClient.cancel("get_mvp_player_data");
        ApiClient.cancel("check_user_buy_match_insight");


        super.onStop();
    }
}
