/*
 * Shows one team's full scorecard for a single innings inside a collapsible card. The fragment
 * reads a MatchInning and a score JSON string from its arguments and fills the header, batting,
 * to-bat, extras, total, bowling and fall-of-wicket sections. initViews must run after ButterKnife
 * has bound the views, and it hands the data to bindInning, which calls the load methods that
 * build the list adapters. Tapping the header or arrow toggles the expandable body with a height
 * animation, an arrow rotation and a header color swap. A one-time help overlay can point at the
 * first player row, and row taps open player detail screens.
 */
package com.norvirex.norvirex.scorecard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.InningBattingDetail;
import com.norvirex.norvirex.model.InningBowlingDetail;
import com.norvirex.norvirex.model.MatchInning;

import app.core.common.showcase.ShowcaseListener;
import app.core.common.showcase.ShowcaseView;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.PrefsHelper;
import app.search.ResultListener;
import app.api.service.ApiClient;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment whose host is expected to be a ScoreBoardActivity: the row click handlers cast
 * getActivity() to it to read the match and tournament name. Every field below annotated with
 * BindView is null until ButterKnife.bind runs in onCreateView.
 */
public class TeamFullScoreFragment extends Fragment implements View.OnClickListener {
    @BindView(com.norvirex.bermudaCricket.R.id.recycle_bowling)
    public RecyclerView recyclerBowling;

    @BindView(com.norvirex.bermudaCricket.R.id.recycle_wkt)
    public RecyclerView recyclerWkt;

    @BindView(com.norvirex.bermudaCricket.R.id.recycle_batting)
    public RecyclerView recyclerBatting;

    @BindView(com.norvirex.bermudaCricket.R.id.ivArrow)
    public ImageView ivArrow;

    @BindView(com.norvirex.bermudaCricket.R.id.img_score_land)
    public ImageView imgScoreLand;

    @BindView(com.norvirex.bermudaCricket.R.id.progressBar)
    public ProgressBar progressBar;

    @BindView(R.id.txt_runRate)
    public TextView txtRunRate;

    @BindView(R.id.card_bowl)
    public LinearLayout cardBowl;

    @BindView(com.norvirex.bermudaCricket.R.id.rel_score_name)
    public RelativeLayout relTop;

    @BindView(com.norvirex.bermudaCricket.R.id.txt_score_name)
    public TextView txtTeamName;

    @BindView(R.id.txt_to_bat)
    public TextView txtToBat;

    @BindView(com.norvirex.bermudaCricket.R.id.rel_to_bat)
    public LinearLayout lnrToBat;

    @BindView(com.norvirex.bermudaCricket.R.id.txt_score)
    public TextView txtScore;

    @BindView(R.id.txt_penalty_run)
    public TextView txtPenaltyRun;

    @BindView(R.id.layData)
    public RelativeLayout layData;

    @BindView(com.norvirex.bermudaCricket.R.id.layExpand)
    public RelativeLayout layExpand;

    @BindView(com.norvirex.bermudaCricket.R.id.lnr_wkt)
    public LinearLayout lnrWkt;

    @BindView(com.norvirex.bermudaCricket.R.id.tvTitle)
    public TextView tvTitle;

    @BindView(com.norvirex.bermudaCricket.R.id.tvDetail)
    public TextView tvDetail;

    @BindView(com.norvirex.bermudaCricket.R.id.ivImage)
    public ImageView ivImage;

    @BindView(com.norvirex.bermudaCricket.R.id.txt_team_rr)
    public TextView txt_team_rr;

    @BindView(com.norvirex.bermudaCricket.R.id.txt_extras)
    public TextView txtExtras;

    @BindView(com.norvirex.bermudaCricket.R.id.rltTotal)
    public RelativeLayout rltTotal;

    @BindView(com.norvirex.bermudaCricket.R.id.rltExtras)
    public RelativeLayout rltExtras;

    @BindView(com.norvirex.bermudaCricket.R.id.viewEmpty)
    public View viewEmpty;

    @BindView(com.norvirex.bermudaCricket.R.id.tvInningName)
    public TextView tvInningName;

    /**
     * Header row for the batting list, inflated once in initViews and reused by every batting
     * adapter that loadBattingList builds.
     */
    public View battingHeaderView;
    public BattingAdapter battingAdapter;
    public BowlingAdapter bowlingAdapter, wicketAdapter;
    public ArrayList<InningBattingDetail> battingDetails;
    public ArrayList<InningBowlingDetail> bowlingDetails, wicketDetails;
    /**
     * Only written to the log in initViews; nothing else in this class reads it.
     */
    public int position = 0;
    public int matchId;
    /**
     * Inning number taken from the argument MatchInning and sent to PlayerMatchDetailActivity as
     * "extra_match_innings".
     */
    public int inningNumber;
    /**
     * Raw JSON text of the bowling array, stored by loadBowlingList and passed to
     * BowlingScoreDetailActivity when the landscape icon is tapped. It stays empty until a bowling
     * list has loaded.
     */
    public String bowlingJson = "";
    /**
     * Set to teamB in bindInning and sent with the bowling JSON to the bowling detail screen.
     */
    public String teamName = "";

    /**
     * Overlay currently on screen, if any; showHelpOverlay replaces it and dismissHelpOverlay
     * closes it.
     */
    public ShowcaseView helpOverlay;
    /**
     * Set to true only on the yet-to-bat path of bindInning.
     */
    public boolean yetToBat = false;

    /**
     * Host activity cast in onAttach; it stays null when the host does not implement
     * ResultListener.
     */
    public ResultListener refreshListener;

    /**
     * Shrinks the view from its measured height to zero over 200 ms, then rotates the arrow back
     * and switches the header to the dark-on-white theme. Example: with a measured height of 400
     * px, the height at interpolatedTime 0.5 is 400 - 200 = 200 px.
     */
    public final void collapseLayout(final View v) {

        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the view is hidden with GONE instead of being given a zero
                // height, and that is what the visibility check in onClick sees.
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration(200);
        v.startAnimation(a);
        rotateArrow(200, 180, 0);
        applyDarkHeaderTheme(200);
    }

    /**
     * Shows white header text on a dark gray background, the look of the expanded state. The int
     * parameter is not read.
     */
    public final void applyWhiteHeaderTheme(int de) {
        txtTeamName.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        txt_team_rr.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));

        txtScore.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));

        tvInningName.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));

        relTop.setBackgroundResource(R.color.dark_gray);
    }

    /**
     * Schedules the player-analysis help overlay unless the preference flag says it was already
     * shown. The flag is written right after the delayed task is posted, so later calls return
     * early whether or not the overlay actually appeared.
     */
    public void showAnalysisHelpOnce() {
        Boolean isShown = PrefsHelper.getInstance(getActivity(), AppConstants.PREFS_NAME).getBoolean("pref_key_player_analysis_help", false);

        if (isShown) {
            return;
        }

        // The 1500 ms delay gives the batting list time to lay out its rows. isAdded guards
        // against the fragment having been removed in the meantime.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    // Adapter position 1 is the first player row when the batting header occupies
                    // position 0. findViewByPosition returns null if that row is not currently
                    // laid out, and then no overlay is shown.
                    if (recyclerBatting.getLayoutManager().findViewByPosition(1) != null) {
                        View selectedView = recyclerBatting.getLayoutManager().findViewByPosition(1).findViewById(com.norvirex.bermudaCricket.R.id.lnr_main);
                        showHelpOverlay(selectedView);
                    }
                }
            }
        }, 1500);
        PrefsHelper.getInstance(getActivity(), AppConstants.PREFS_NAME).putBoolean("pref_key_player_analysis_help", true);
    }

    /**
     * Either hides the empty placeholder or shows it with only the title text, hiding its image
     * and detail line.
     */
    public final void setEmptyState(boolean isEmpty, String text) {
        if (!isEmpty) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.GONE);
            tvTitle.setText(text);
            tvDetail.setVisibility(View.GONE);
        }
    }

    /**
     * Grows the view from 1 px to its natural height over 200 ms, rotates the arrow from 0 to 180
     * degrees and applies the white header theme.
     */
    public final void expandLayout(final View v) {

        // Measured at the parent's width with an unbounded height, which gives the natural
        // height.
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targettHeight = v.getMeasuredHeight();

        // Starting at 1 px instead of the measured height keeps the view from showing at full size
        // for one frame once it becomes VISIBLE.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame switches to WRAP_CONTENT so the view keeps following its content
                // after the animation. Example: with a target of 400 px, interpolatedTime 0.25
                // gives a height of 100 px.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targettHeight * interpolatedTime);
                v.requestLayout();

            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration(200);
        v.startAnimation(a);
        rotateArrow(200, 0, 180);

        applyWhiteHeaderTheme(200);
    }

    /**
     * Safe to call when no overlay has been created; it only dismisses one that exists.
     */
    public final void dismissHelpOverlay() {
        if (helpOverlay != null)
            helpOverlay.dismiss();
    }

    /**
     * Prepares the three lists and the click handlers, then reads the fragment arguments and binds
     * the inning. It needs getArguments() to be non-null, and it binds nothing when "match_inning"
     * is absent.
     */
    public final void initViews() {
        battingDetails = new ArrayList<>();
        recyclerBatting.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerBowling.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerWkt.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Turning off nested scrolling on the three lists stops them from scrolling on their own,
        // so the enclosing layout scrolls them as one page.
        recyclerBatting.setNestedScrollingEnabled(false);
        recyclerBowling.setNestedScrollingEnabled(false);
        recyclerWkt.setNestedScrollingEnabled(false);

        ivArrow.setOnClickListener(this);
        relTop.setOnClickListener(this);

        Logger.d("INIT ", "position " + position);

        // Inflated with a null parent, so the header has no layout parent until a batting adapter
        // adds it.
        battingHeaderView = getActivity().getLayoutInflater().inflate(R.layout.raw_battin_score_card_header, null);
        imgScoreLand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), BowlingScoreDetailActivity.class);
                i.putExtra("bowling_jason", bowlingJson);
                i.putExtra("team_name", teamName);
                startActivity(i);
            }
        });

        // Argument keys: the inning parcelable, the score JSON string, the two team names, an int
        // that bindInning uses both as the inning-title switch and as the batting adapter's enable
        // flag, and the match id.
        MatchInning inning = getArguments().getParcelable("match_inning");
        String jsondata = getArguments().getString("json_data");
        String teamA = getArguments().getString("team_A");
        String teamB = getArguments().getString("team_B");
        int isFull = getArguments().getInt("extra_match_innings");
        matchId = getArguments().getInt("match_id");

        if (inning != null) {
            inningNumber = inning.getInning();
            bindInning(inning, jsondata, teamA, teamB, isFull);
        }
    }

    /**
     * Sets black and gray text on a white background, the look of the collapsed state. The int
     * parameter is not read.
     */
    public final void applyDarkHeaderTheme(int de) {
        txtTeamName.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_text));
        txt_team_rr.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_text));

        txtScore.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_text));

        tvInningName.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_text));

        relTop.setBackgroundResource(R.color.white);
    }

    /**
     * Rotates the arrow about its center. setFillAfter keeps the final angle after the animation
     * ends, so the arrow stays pointing the new way until the next toggle.
     */
    public final void rotateArrow(int de, int fromAngle, int toAngle) {
        RotateAnimation anim = new RotateAnimation(fromAngle, toAngle,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(de);
        anim.setFillAfter(true);
        anim.setInterpolator(new LinearInterpolator());
        ivArrow.startAnimation(anim);

    }

    /**
     * Turns each batting JSON object into an InningBattingDetail and attaches a new BattingAdapter
     * to recyclerBatting. isEnable is passed through to the adapter. isToBat selects the simpler
     * mode with no header row, in which a row tap opens the player profile. An entry that is not a
     * JSON object is logged and skipped, so the rest still appear.
     */
    public final void loadBattingList(JSONArray battingList, int isEnable, boolean isToBat) {
        if (battingList == null) {
            return;
        }
        JSONObject pData;
        InningBattingDetail battingDetail;
        battingDetails = new ArrayList<>();
        for (int i = 0; i < battingList.length(); i++) {
            try {
                pData = battingList.getJSONObject(i);
                battingDetail = new InningBattingDetail();
                battingDetail.setPlyearId(pData.optInt("player_id"));
                battingDetail.setPlayerName(pData.optString("name"));
                battingDetail.setOutType(pData.optString("how_to_out"));
                battingDetail.setTotalRun(pData.optInt("runs"));
                battingDetail.setTotalBall(pData.optInt("balls"));
                battingDetail.setFourRun(pData.optInt("4s"));
                battingDetail.setSixRun(pData.optInt("6s"));
                battingDetail.setMinutes(pData.optInt("minutes"));
                // optString returns an empty string for a missing key, so the length check sends
                // an absent "SR" to the zero branch.
                if (pData.optString("SR") != null && pData.optString("SR").length() > 0) {
                    // A reported "0.00" is computed again from runs and balls, with an early
                    // return of 0 so nothing divides by zero balls. This uses float maths, so 7
                    // runs off 3 balls gives 700 / 3 = 233.33.
                    if (pData.optString("SR").equalsIgnoreCase("0.00")) {
                        if (battingDetail.getTotalRun() == 0 || battingDetail.getTotalBall() == 0) {
                            battingDetail.setStrick(0);
                        } else {
                            battingDetail.setStrick((battingDetail.getTotalRun() * 100f) / battingDetail.getTotalBall());
                        }
                    } else {
                        // an unparsable strike rate falls back to zero
                        try {
                            // Commas are stripped before parsing, so "1,250.00" is read as 1250.0.
                            battingDetail.setStrick(Float.parseFloat(pData.optString("SR").replace(",", "")));
                        } catch (Exception e) {
                            e.printStackTrace();
                            battingDetail.setStrick(0f);
                        }
                    }
                } else {
                    battingDetail.setStrick(0f);
                }

                battingDetails.add(battingDetail);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The shared header view can belong to only one parent, so it is detached from the
        // previous adapter before a new adapter adds it.
        if (battingAdapter != null) {
            battingAdapter.removeAllHeaderView();
        }

        battingAdapter = new BattingAdapter(R.layout.raw_score, battingDetails, getActivity(), isEnable, isToBat);
        if (!isToBat) {
            battingAdapter.addHeaderView(battingHeaderView);
        }

        // The minutes column is made visible in the shared header. The weight sum of 1.12 sets the
        // width shares of the header columns with that column showing.
        TextView tvMinutes = battingHeaderView.findViewById(R.id.tvMinutes);
        LinearLayout lnr_top = battingHeaderView.findViewById(com.norvirex.bermudaCricket.R.id.lnr_top);

        if (tvMinutes != null) {
            tvMinutes.setVisibility(View.VISIBLE);
        }

        if (lnr_top != null) {
            lnr_top.setWeightSum(1.12f);
        }

        recyclerBatting.setAdapter(battingAdapter);
        recyclerBatting.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Row positions are used to index getData() directly; this relies on the to-bat
                // list having no header.
                InningBattingDetail inningBattingDetail = battingAdapter.getData().get(position);

                //for to be batting
                if (isToBat) {
                    AppUtils.showPlayerProfile((AppCompatActivity) getActivity(), inningBattingDetail.getPlyearId(), null, null);
                } else {
                    Intent intent = new Intent(getActivity(), PlayerMatchDetailActivity.class);
                    intent.putExtra("playerId", inningBattingDetail.getPlyearId());
                    intent.putExtra("match_id", matchId);
                    intent.putExtra("extra_match_innings", inningNumber);
                    intent.putExtra("isBatsman", true);
                    // This cast requires the host to be a ScoreBoardActivity. An empty tournament
                    // name falls back to the individual-match string.
                    intent.putExtra("match", ((ScoreBoardActivity) getActivity()).match);
                    intent.putExtra("extra_tournament_name", AppUtils.isEmptyString(((ScoreBoardActivity) getActivity()).tournamentName) ? getString(R.string.individual_match) : ((ScoreBoardActivity) getActivity()).tournamentName);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Builds InningBowlingDetail rows from the bowling JSON and shows them in recyclerBowling with
     * a tap opening PlayerMatchDetailActivity for the bowler. It also keeps the raw array text for
     * the bowling detail screen. A null array returns before anything changes, so bowlingJson
     * keeps its previous value.
     */
    public final void loadBowlingList(JSONArray bowlingList) {
        if (bowlingList == null) {
            return;
        }
        bowlingJson = bowlingList.toString();
        JSONObject pData;
        InningBowlingDetail bowlingDetail;
        bowlingDetails = new ArrayList<>();
        for (int i = 0; i < bowlingList.length(); i++) {
            try {
                pData = bowlingList.getJSONObject(i);
                bowlingDetail = new InningBowlingDetail();
                bowlingDetail.setPlyearId(pData.optInt("player_id"));
                bowlingDetail.setPlayerName(pData.optString("name"));
                bowlingDetail.setTotalRun(pData.optInt("runs"));
                // A missing "wickets" key gives 0, and "overs" is kept as text, for example "3.4",
                // not as a number.
                bowlingDetail.setTotalWkt(pData.optInt("wickets", 0));
                bowlingDetail.setTotalOver(pData.optString("overs"));
                bowlingDetail.setMaiden(pData.optInt("maidens"));
                bowlingDetail.setExtraTypeRunWide(pData.optInt("extra_type_run_wide"));
                bowlingDetail.setExtraTypeRunNoBall(pData.optInt("extra_type_run_noball"));
                bowlingDetail.setExtraRun(pData.optInt("extra_run"));

                if (pData.optString("economy_rate") != null && pData.optString("economy_rate").length() > 0) {
                    if (pData.optString("economy_rate").equalsIgnoreCase("0.00")) {
                        // For a reported "0.00", a bowler with zero overs keeps 0 and any other
                        // bowler has it recomputed from runs and overs. An overs value that is not
                        // a number falls back to zero.
                        try {
                            // The length check keeps an empty overs string away from Float.valueOf
                            // and sends it to getEconomy instead. Example: "0" or "0.0" gives
                            // economy 0, while "4" has the rate computed from runs and overs.
                            if (bowlingDetail.getTotalOver().length() > 0 && Float.valueOf(bowlingDetail.getTotalOver()) == 0f) {
                                bowlingDetail.setEconomy(0);
                            } else {
                                bowlingDetail.setEconomy(AppUtils.getEconomy(bowlingDetail.getTotalRun(), bowlingDetail.getTotalOver()));
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            bowlingDetail.setEconomy(0);
                        }

                    } else {
                        // A non-numeric economy_rate falls back to zero.
                        try {
                            // Commas are stripped before parsing, so "1,000.00" becomes 1000.0.
                            bowlingDetail.setEconomy(Float.parseFloat(pData.optString("economy_rate").replace(",", "")));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            bowlingDetail.setEconomy(0);
                        }
                    }
                } else {
                    bowlingDetail.setEconomy(0);
                }
                bowlingDetails.add(bowlingDetail);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The final true argument sets up this adapter for bowler rows, unlike the wicket adapter,
        // which passes false.
        bowlingAdapter = new BowlingAdapter(R.layout.raw_bowling, bowlingDetails, getActivity(), true);
        recyclerBowling.setAdapter(bowlingAdapter);
        recyclerBowling.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                InningBowlingDetail inningBowlingDetail = bowlingAdapter.getData().get(position);
                Intent intent = new Intent(getActivity(), PlayerMatchDetailActivity.class);
                intent.putExtra("playerId", inningBowlingDetail.getPlyearId());
                intent.putExtra("match_id", matchId);
                intent.putExtra("extra_match_innings", inningNumber);
                intent.putExtra("isBatsman", false);
                intent.putExtra("match", ((ScoreBoardActivity) getActivity()).match);
                intent.putExtra("extra_tournament_name", AppUtils.isEmptyString(((ScoreBoardActivity) getActivity()).tournamentName) ? getString(R.string.individual_match) : ((ScoreBoardActivity) getActivity()).tournamentName);
                startActivity(intent);
            }
        });
    }

    /**
     * Expands the body with animation; it can be called from outside the fragment.
     */
    public void expandScoreLayout() {
        Logger.d("SET EXPAND");

        expandLayout(layExpand);
    }

    /**
     * Fills the fall-of-wicket list, reusing InningBowlingDetail with the dismissed batter's name,
     * the team score, the wicket number and the over. The section is shown only when at least one
     * entry was parsed. A null array gives an empty list and hides the section without replacing
     * the existing adapter.
     */
    public final void loadFallOfWickets(JSONArray wktList) {
        JSONObject pData;
        InningBowlingDetail bowlingDetail;
        wicketDetails = new ArrayList<>();
        if (wktList != null) {
            for (int i = 0; i < wktList.length(); i++) {
                try {
                    pData = wktList.getJSONObject(i);
                    bowlingDetail = new InningBowlingDetail();
                    bowlingDetail.setPlayerName(pData.optString("dismiss_player_name"));
                    bowlingDetail.setTotalRun(pData.optInt("run"));
                    bowlingDetail.setTotalWkt(pData.optInt("wicket"));
                    bowlingDetail.setTotalOver(pData.optString("over"));
                    wicketDetails.add(bowlingDetail);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            wicketAdapter = new BowlingAdapter(R.layout.raw_wicket, wicketDetails, getActivity(), false);
            recyclerWkt.setAdapter(wicketAdapter);
        }

        if (wicketDetails.size() == 0) {
            lnrWkt.setVisibility(View.GONE);
        } else {
            lnrWkt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Joins the names of players who have not batted into one comma-separated line. Example: names
     * A, B and C give "A, B, C", with no comma after the last. A null or empty array hides the
     * row, and so does any entry that fails to read as a JSON object.
     */
    public final void loadToBatList(JSONArray jsonArrayNotBatted) {

        lnrToBat.setVisibility(View.VISIBLE);
        // The text is cleared first because each name is appended to whatever the view already
        // holds.
        txtToBat.setText("");
        if (jsonArrayNotBatted != null) {
            for (int i = 0; i < jsonArrayNotBatted.length(); i++) {
                try {
                    JSONObject jsonObject = jsonArrayNotBatted.getJSONObject(i);
                    if (i == jsonArrayNotBatted.length() - 1) {
                        txtToBat.setText(txtToBat.getText().toString() + jsonObject.optString("name"));
                    } else {
                        txtToBat.setText(txtToBat.getText().toString() + jsonObject.optString("name") + ", ");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    lnrToBat.setVisibility(View.GONE);
                }
            }
            if(jsonArrayNotBatted.length() == 0) {
                lnrToBat.setVisibility(View.GONE);
            }
        } else {
            lnrToBat.setVisibility(View.GONE);
        }
    }

    /**
     * Parses the score JSON and chooses one of three displays. An inning with zero overs and zero
     * runs shows "Yet To Bat" or "Forfeited" with only the to-bat list. A played inning fills
     * every section. A null inning shows the empty placeholder. If the JSON does not parse,
     * nothing after the spinner step runs.
     */
    public final void bindInning(MatchInning inning, String score, String teamA, String teamB, int innings) {
        layData.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        JSONObject jsonObjectScore = null;

        try {
            jsonObjectScore = new JSONObject(score);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObjectScore != null) {
            if (inning != null) {
                // Example: overs "0.0" with 0 runs takes this path, but overs "0.0" with 1 run,
                // such as a wide off the first ball, shows the full card. The forfeited flag only
                // changes the label.
                if ((inning.getOverPlayed().equalsIgnoreCase("0") || inning.getOverPlayed().equalsIgnoreCase("0.0")) && inning.getTotalRun() == 0) {
                    progressBar.setVisibility(View.GONE);
                    layData.setVisibility(View.VISIBLE);
                    txtTeamName.setText(teamA);
                    txtScore.setText(inning.getIsForfeited() == 1 ? "Forfeited" : "Yet To Bat");
                    txt_team_rr.setText("");
                    // The yet-to-bat players are shown through the batting adapter in to-bat mode,
                    // with no header and taps opening profiles. The return then skips the bowling
                    // and wicket sections, which are hidden here.
                    loadBattingList(jsonObjectScore.optJSONArray("to_be_bat"), innings, true);
                    yetToBat = true;

                    rltTotal.setVisibility(View.GONE);
                    cardBowl.setVisibility(View.GONE);
                    lnrWkt.setVisibility(View.GONE);
                    return;
                }

                txtScore.setText(inning.getScoreSummary());
                txt_team_rr.setText(inning.getOverSummary());


                //SET INNING NAME
                if (innings == 2) {
                    tvInningName.setVisibility(View.VISIBLE);
                    tvInningName.setText(AppUtils.getInningTitle(inning.getInning()));
                } else {
                    tvInningName.setVisibility(View.GONE);
                }

                txtTeamName.setText(teamA);

                if (inning.getPenaltyRun() > 0) {
                    txtPenaltyRun.setVisibility(View.VISIBLE);
                    // The penalty count is wrapped in a bold tag and rendered as HTML. The label
                    // is set only when the count is positive.
                    String strPenaltyRun = getString(R.string.mnu_title_penalty_runs) + " <b>" + inning.getPenaltyRun() + "</b> ";
                    txtPenaltyRun.setText(Html.fromHtml(strPenaltyRun));
                }

                teamName = teamB;
                loadBattingList(jsonObjectScore.optJSONArray("batting"), innings, false);

                loadToBatList(jsonObjectScore.optJSONArray("to_be_bat"));

                if (jsonObjectScore.optJSONObject("extras") != null) {
                    txtExtras.setVisibility(View.VISIBLE);
                    rltExtras.setVisibility(View.VISIBLE);
                    // The extras total is shown bold in a dark slate color, followed by the plain
                    // breakdown text from "summary".
                    String strSummary = "<b> " + "<font color=\'#303c44\'> " + jsonObjectScore.optJSONObject("extras").optString("total") + "</font></b> " + jsonObjectScore.optJSONObject("extras").optString("summary");
                    txtExtras.setText(Html.fromHtml(strSummary));
                }

                // The label reads "CRR" only when a run-rate summary exists and this inning is the
                // match's current inning; otherwise it reads "RR". Both branches show the total
                // row, and an all-out inning gets the all-out suffix after the score.
                if (!TextUtils.isEmpty(inning.getRunRateSummary()) && inning.getCurrentInning() == inning.getInning()) {
                    txtRunRate.setVisibility(View.VISIBLE);
                    rltTotal.setVisibility(View.VISIBLE);
                    String strTotal = "<b>" + "<font color=\'#303c44\'>" + inning.getScoreSummary() + (inning.getIsAllOut() == 1 ? getString(R.string.all_out) : "") + "</font></b>  " + inning.getOverSummary() + "<font color=\'#303c44\'><b>" + "&nbsp;&nbsp;&nbsp;&nbsp;CRR " + inning.getRunRateSummary() + "</b></font>";
                    txtRunRate.setText(Html.fromHtml(strTotal));
                } else {
                    rltTotal.setVisibility(View.VISIBLE);
                    txtRunRate.setVisibility(View.VISIBLE);
                    String strTotal = "<b>" + "<font color=\'#303c44\'>" + inning.getScoreSummary() + (inning.getIsAllOut() == 1 ? getString(R.string.all_out) : "") + "</font></b>  " + inning.getOverSummary() + "<font color=\'#303c44\'><b>" + "&nbsp;&nbsp;&nbsp;&nbsp;RR " + inning.getRunRateSummary() + "</b></font>";
                    txtRunRate.setText(Html.fromHtml(strTotal));
                }

                loadBowlingList(jsonObjectScore.optJSONArray("bowling"));
                JSONObject jsonObjectWkt = jsonObjectScore.optJSONObject("fall_of_wicket");
                // The wicket list sits under "fall_of_wicket" then "data". A missing object or
                // array hides the section, and so does an empty one, through loadFallOfWickets.
                if (jsonObjectWkt != null) {
                    JSONArray jsonArrayWkt = jsonObjectWkt.optJSONArray("data");
                    if (jsonArrayWkt != null) {
                        loadFallOfWickets(jsonArrayWkt);
                    } else {
                        lnrWkt.setVisibility(View.GONE);
                    }
                } else {
                    lnrWkt.setVisibility(View.GONE);
                }


                // The data and header are revealed only after every section is filled, and the
                // progress bar is hidden.
                layData.setVisibility(View.VISIBLE);
                relTop.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                setEmptyState(false, "");
            } else {
                //inning not start
                progressBar.setVisibility(View.GONE);
                layData.setVisibility(View.GONE);
                // The empty placeholder uses teamA as its title while the header shows teamB.
                txtTeamName.setText(teamB);
                setEmptyState(true, teamA);
            }
        }
    }

    public TeamFullScoreFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_team_full_scorecard, container, false);

        // Binding has to come before initViews, which reads the annotated view fields.
        ButterKnife.bind(this, rootView);
        initViews();

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that is not a ResultListener only produces a log line, and the listener stays
            // null.
            refreshListener = (ResultListener) context;
        } catch (ClassCastException e) {
            Logger.d("TAG", "must implement RefreshScroreBoard");
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {

        // The arrow and the header row share one toggle. The current visibility of the expandable
        // body decides whether it collapses or expands.
        switch (v.getId()) {
            case com.norvirex.bermudaCricket.R.id.ivArrow:
            case com.norvirex.bermudaCricket.R.id.rel_score_name:
                if (layExpand.getVisibility() == View.VISIBLE) {
                    collapseLayout(layExpand);
                } else {
                    expandLayout(layExpand);
                }
                break;
        }
    }


    @Override
    public void onStop() {
        // Cancels any request sent under the "get_score_card" tag when the fragment stops.
        ApiClient.cancelCall("get_score_card");
        super.onStop();
    }

    /**
     * Shows the expanded body at once without animation and applies the expanded header colors.
     * The arrow is not rotated.
     */
    public void showExpandedHeader() {
        layExpand.setVisibility(View.VISIBLE);
        applyWhiteHeaderTheme(1);
    }

    /**
     * Shows a showcase overlay around the given view, replacing any overlay already open. Tapping
     * the language control opens the language dialog and then rebuilds the overlay on the same
     * anchor, fetching its texts again. Tapping the anchor closes the overlay.
     */
    public final void showHelpOverlay(View view) {
        if (view == null || getActivity() == null)
            return;

        dismissHelpOverlay();
        final View anchor = view;
        ShowcaseListener listener = new ShowcaseListener() {
            @Override
            public void onShowcaseClick(int tag, View view) {
                if (tag == R.id.tvShowCaseLanguage) {
                    AppUtils.showLanguageDialog(getActivity());
                    dismissHelpOverlay();
                    showHelpOverlay(anchor);
                } else if (tag == anchor.getId()) {
                    dismissHelpOverlay();
                }
            }
        };
        // Type 1 and the localized title, description and language label set up the overlay. A
        // highlight padding of -4 dp draws the highlight slightly inside the anchor's bounds, and
        // outside touches can dismiss it.
        helpOverlay = new ShowcaseView(getActivity(), anchor);
        helpOverlay.setType(1);
        helpOverlay.setTitle(AppUtils.getLocalizedString(getActivity(), R.string.player_analysis_help_title));
        helpOverlay.setDescription(AppUtils.getLocalizedString(getActivity(), R.string.player_analysis_help_detail));
        helpOverlay.setLanguageText(AppUtils.getLocalizedString(getActivity(), R.string.guide_language));
        helpOverlay.addClickListener(R.id.tvShowCaseLanguage, listener);
        helpOverlay.addClickListener(anchor.getId(), listener);
        helpOverlay.setDismissible(true);
        helpOverlay.setOutsideTouchEnabled(true);
        helpOverlay.setHighlightPadding(AppUtils.dpToPx(getActivity(), -4));
        helpOverlay.show();
    }
}
