/*
 * Shows one paged team leaderboard (batting, bowling or fielding, picked from the fragment
 * arguments) by fetching pages from the API and turning each JSON row into a LeaderBoardModel with
 * two HTML summary lines, in which the stat chosen in the filter spinner is emphasized.
 * onCreateView binds the views and reads the team id and list type. setFilterData must then run to
 * store the filter ids, fill the spinner and request page one. A spinner change reloads from page
 * one, replacing the rows. Reaching the list end calls onLoadMoreRequested, which fetches the next
 * page using the page info of lastResponse. retryLoadMore guards against overlapping page
 * requests, and after a non-empty batting load two one-time showcase hints are chained on the
 * first row.
 */
package com.norvirex.norvirex.team;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.observablescrollview.ObservableRecyclerView;
import com.norvirex.android.view.TextView;
import com.norvirex.bermudaCricket.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.LeaderBoardModel;
import com.norvirex.norvirex.tournament.LeaderBoardAdapter;
import com.norvirex.norvirex.tournament.TournamentHeroesSelectionActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.core.common.showcase.ShowcaseListener;
import app.core.common.showcase.ShowcaseView;
import app.cricket.common.scroll.ScrollDirection;
import app.core.lib.view.ScrollListener;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.PrefsHelper;
import app.api.service.ApiClient;
import app.api.service.ApiCallback;
import com.orhanobut.logger.Logger;
import base.ui.activity.CricketBaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the adapter's load-more listener and the filter spinner's selection listener. One
 * instance shows exactly one list type: batting when "batsman" is true, otherwise fielding when
 * "fielder" is true, otherwise bowling. setFilterData, onLoadMoreRequested and onItemSelected all
 * check the two flags in that same order.
 */
public class TeamLeaderBoardListFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, AdapterView.OnItemSelectedListener {

    /**
     * Empty-state views are bound by ButterKnife in onCreateView, so every bound field is null
     * until then; setFilterData and the load methods must not run before the view exists.
     */
    @BindView(R.id.ivImage)
    public ImageView ivImage;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.viewEmpty)
    public View viewEmpty;
    /**
     * A single list serves all three leaderboard types. onCreateView installs its layout manager
     * and its click and scroll listeners, and the first successful response creates its adapter.
     */
    @BindView(com.norvirex.norvirex.R.id.rvLeaderBoard)
    public ObservableRecyclerView recyclerBatsmen;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    /**
     * Its selected position does two jobs: it indexes filterCodes for the request, and it picks
     * the per-position HTML layout in each load method.
     */
    @BindView(com.norvirex.norvirex.R.id.spinnerFilter)
    public Spinner spinnerFilter;
    @BindView(com.norvirex.norvirex.R.id.spinnerFilterTeam)
    public Spinner spinnerFilterTeam;
    /**
     * Row holding the filter controls; it is hidden on an upward scroll gesture and shown again on
     * a downward one, together with the parent's tab layout.
     */
    @BindView(com.norvirex.norvirex.R.id.lnrFilter)
    public LinearLayout lnrFilter;

    /**
     * retryLoadMore is false while a request is in flight and true once its callback has run,
     * whether the request succeeded, failed or hit a parse error. A load shows the full progress
     * bar only while it is false, so only the first load after creation does. onLoadMoreRequested
     * refuses to fetch while it is false, so two page requests never overlap.
     */
    public boolean isBatsmanList, isFielderList, retryLoadMore;
    /**
     * Null until the first successful response. setFilterData resets it to null so the next
     * response builds a fresh adapter instead of appending to the old one.
     */
    public LeaderBoardAdapter leaderBoardAdapter;
    /**
     * The adapter is created over this same list, so they share rows from the first page on. Its
     * size decides the empty state and signals a fresh ranking in getProgressRate.
     */
    public ArrayList<LeaderBoardModel> leaderBoardModels = new ArrayList<>();
    /**
     * Holds the latest successful response; its page info supplies the next page number and
     * datetime for load-more and decides when loadMoreEnd is called. Error responses leave it
     * unchanged.
     */
    public BaseResponse lastResponse;

    /**
     * Parallel lists read from string-array resources: filterNames is shown in the spinner, and
     * filterCodes at index i is the code sent when spinner position i is selected. Both must have
     * the same length and order, and both are null until setFilterData runs.
     */
    public List<String> filterNames, filterCodes;
    /**
     * Filter ids stored by setFilterData and passed unchanged into every request; any of them may
     * be null.
     */
    public String tournamentId, seasonId, stageId, groupId, venueId, roundId;
    /**
     * Read from the host activity's "teamId" intent extra in onCreateView; it stays 0 when the
     * extra is absent.
     */
    public int teamId;
    public ArrayList<String> tempList;

    public TeamLeaderBoardListFragment() {
    }

    /**
     * Shows mini profile open help
     */
    public final void checkMiniProfileHelp() {
        // Once the mini-profile hint is marked as shown, nothing is scheduled. showMiniProfileHelp
        // sets that flag itself, so the hint appears at most once.
        if (PrefsHelper.getPrefs(getActivity(), AppConstants.PREFS_NAME).getBoolean("pref_key_leaderboard_mini_profile_help", false)) {
            return;
        }
        try {
            // The 100 ms delay gives the list time to lay out its first row. If there is no layout
            // manager or no row 0 when the runnable fires, the hint is skipped without retry; the
            // flag stays unset, so a later call can try again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (recyclerBatsmen.getLayoutManager() != null && recyclerBatsmen.getLayoutManager().findViewByPosition(0) != null) {
                        // Targets the player image in row 0, the same view whose child click opens
                        // the player profile.
                        View v = recyclerBatsmen.getLayoutManager().findViewByPosition(0).findViewById(R.id.img_player);
                        showMiniProfileHelp(v);
                    }

                }
            }, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows leaderboard card help
     */
    public final void checkLeaderBoardCardHelp() {
        // If the card hint was already shown, the chain skips straight to the mini-profile hint,
        // so the hints always come in the order card first, then mini profile.
        if (PrefsHelper.getPrefs(getActivity(), AppConstants.PREFS_NAME).getBoolean("pref_key_leaderboad_card_help", false)) {
            checkMiniProfileHelp();
            return;
        }
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (recyclerBatsmen.getLayoutManager() != null && recyclerBatsmen.getLayoutManager().findViewByPosition(0) != null) {
                        // Targets the whole card of row 0; tapping it inside the showcase later
                        // chains on to the mini-profile hint.
                        View v = recyclerBatsmen.getLayoutManager().findViewByPosition(0).findViewById(com.norvirex.norvirex.R.id.card_view);
                        showLeaderBoardCardHelp(v);
                    }

                }
            }, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Toggles the shared empty-state block. When shown it always uses the leaderboard blank image
     * and title and hides the detail text, so the same look covers all three list types and both
     * errors and empty results.
     */
    public final void showEmptyState(boolean showState) {
        if (!showState) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.leaderboard_blankstate);
            tvTitle.setText(com.norvirex.norvirex.R.string.team_leaderbord_blank_stat);
            tvDetail.setVisibility(View.GONE);
        }
    }

    /**
     * Requests one page of batting rows and builds a LeaderBoardModel per row with a detail and a
     * moreDetails HTML string. npage and datetime are null for page one and come from the last
     * response when paging. dontAppendData true replaces the rows (filter change); false appends
     * them (first load or load-more).
     */
    public void loadBattingLeaderBoard(Long npage, Long datetime, boolean dontAppendData) {
        // Only the first load after creation shows the full progress bar; later loads rely on the
        // adapter's load-more footer.
        if (!retryLoadMore) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // Marks a request as in flight so onLoadMoreRequested will not start another page until
        // the callback sets the flag back.
        retryLoadMore = false;
        showEmptyState(false);
        // Enqueued under the "get_bat_leader_board" tag so onStop and a filter change can cancel
        // it. The selected spinner position picks the filter code, so filterCodes must already be
        // set by setFilterData.
        ApiClient.enqueue("get_bat_leader_board", NorviRex.apiClient.getBattingLeaderBoard(AppUtils.getAppLanguage(getActivity()), NorviRex.getInstance().getAccessToken2(), teamId, -1, seasonId,
                -1, tournamentId, roundId, stageId, groupId,
                venueId, filterCodes.get(spinnerFilter.getSelectedItemPosition()), npage, datetime), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // Runs for both outcomes: the progress bar is hidden and the list made visible
                // before branching, so the error path has to hide the list again itself.
                progressBar.setVisibility(View.GONE);
                recyclerBatsmen.setVisibility(View.VISIBLE);
                // On error, paging is unlocked and the adapter footer switches to its failure
                // state. Rows already loaded stay on screen; the empty state appears only when
                // nothing has been loaded yet.
                if (errorResponse != null) {
                    retryLoadMore = true;
                    Logger.d("getTeamBattingLeaderboard err " + errorResponse);
                    if (leaderBoardAdapter != null) {
                        leaderBoardAdapter.loadMoreFail();
                    }
                    if (leaderBoardModels.size() > 0) {
                        return;
                    }
                    showEmptyState(true);
                    recyclerBatsmen.setVisibility(View.GONE);
                } else if (getActivity() != null) {
                    lastResponse = baseResponse;

                    ArrayList<LeaderBoardModel> listArray = new ArrayList<>();
                    // The Gson array is serialized and re-parsed with org.json so the opt
                    // accessors can be used: a missing key yields "" from optString and 0 from
                    // optInt instead of throwing.
                    JsonArray data = (JsonArray) baseResponse.getData();

                    JsonObject objectFilter = baseResponse.getFilter();

                    try {
                        tempList = new ArrayList<>();
                        JSONArray mJsonArray = new JSONArray(data.toString());

                        Logger.d("getTeamBattingLeaderboard " + data);
                        Logger.d("objectFilter " + objectFilter);

                        // Clearing before the loop matters to getProgressRate, which treats an
                        // empty list at row 0 as the start of a fresh ranking.
                        if (dontAppendData)
                            leaderBoardModels.clear();

                        for (int i = 0; i < mJsonArray.length(); i++) {
                            JSONObject mJsonObject = mJsonArray.getJSONObject(i);
                            LeaderBoardModel bean = new LeaderBoardModel();
                            bean.setPlayerId(mJsonObject.optInt("player_id"));
                            bean.setIsPlayerPro(mJsonObject.optInt("is_player_pro"));
                            bean.setName(mJsonObject.optString("name"));
                            bean.setProfilePhoto(mJsonObject.optString("profile_photo"));
                            bean.setTotalMatch(mJsonObject.optString("total_match"));
                            bean.setTotalInnings(mJsonObject.optString("innings"));
                            bean.setTotalRuns(mJsonObject.optString("total_runs"));
                            bean.setHighestRun(mJsonObject.optString("highest_run"));
                            bean.setAverage(mJsonObject.optString("average"));
                            bean.setStrikeRate(mJsonObject.optString("strike_rate"));
                            bean.setNotOut(mJsonObject.optString("not_out"));
                            bean.setSixes(mJsonObject.optString("6s"));
                            bean.setFours(mJsonObject.optString("4s"));
                            bean.setFifties(mJsonObject.optString("50s"));
                            bean.setCenturies(mJsonObject.optString("100s"));
                            bean.setTeamName(mJsonObject.optString("team_name"));
                            bean.setAssociationTag(mJsonObject.optString("association_tag"));
                            bean.setHighestRunNotOut(mJsonObject.optString("highest_run_with_not_out"));

                            // Positions 1, 4, 5, 6 and 7 use the else layout, where the chosen
                            // stat becomes the fourth item of the detail line. Every other
                            // position uses this layout: Inn, Runs, Avg and SR in the detail line,
                            // then HS, N/O, 6s, 4s, 50s and 100s in the second line.
                            if (spinnerFilter.getSelectedItemPosition() != 1 && spinnerFilter.getSelectedItemPosition() != 4 &&
                                    spinnerFilter.getSelectedItemPosition() != 5 && spinnerFilter.getSelectedItemPosition() != 6 &&
                                    spinnerFilter.getSelectedItemPosition() != 7) {
                                // Only position 0 gets a bar width, derived from total runs.
                                // Positions 2 and 3 set it to 0, and the else branch never sets
                                // it.
                                int rate = 0;
                                if (spinnerFilter.getSelectedItemPosition() == 0) {
                                    rate = getProgressRate(i, bean.getTotalRuns());
                                }
                                bean.setProgressRate(rate);
                                String detail = "";
                                // The innings label is written as "Inn: " followed by the value,
                                // so 12 innings shows as "Inn: 12".
                                detail = "<font color='#14212A'> Inn: " + bean.getTotalInnings() + "</font><font color='#cccccc'>&#160|&#160</font>";
                                // Of the next three items, the one matching the spinner position
                                // gets the emphasis color plus bold: Runs at position 0, Avg at 3,
                                // SR at 2. For example, position 0 with 120 runs gives "<b>Runs:
                                // 120</b>" inside the emphasis font tag, while Avg and SR stay
                                // plain.
                                detail = detail + "<font color='" + (spinnerFilter.getSelectedItemPosition() == 0 ? "#000000" : "#14212A") + "'>" + wrapBold("Runs: " + bean.getTotalRuns(), spinnerFilter.getSelectedItemPosition() == 0) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                                detail = detail + "<font color='" + (spinnerFilter.getSelectedItemPosition() == 3 ? "#000000" : "#14212A") + "'>" + wrapBold("Avg: " + bean.getAverage(), spinnerFilter.getSelectedItemPosition() == 3) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                                detail = detail + "<font color='" + (spinnerFilter.getSelectedItemPosition() == 2 ? "#000000" : "#14212A") + "'>" + wrapBold("SR: " + bean.getStrikeRate(), spinnerFilter.getSelectedItemPosition() == 2) + "</font>";

                                // HS joins highest_run and highest_run_with_not_out with nothing
                                // between them, so the second field appears straight after the
                                // score. Items are separated by a pipe between non-breaking
                                // spaces.
                                String moreDetail = "<font color='#14212A'>" + wrapBold("HS: " + bean.getHighestRun() + bean.getHighestRunNotOut(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                moreDetail = moreDetail + "<font color='#14212A'> N/O: " + bean.getNotOut() + "</font><font color='#cccccc'>&#160|&#160</font>";
                                moreDetail = moreDetail + "<font color='#14212A'>" + wrapBold("6s: " + bean.getSixes(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                moreDetail = moreDetail + "<font color='#14212A'>" + wrapBold("4s: " + bean.getFours(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                moreDetail = moreDetail + "<font color='#14212A'>" + wrapBold("50s: " + bean.getFifties(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                moreDetail = moreDetail + "<font color='#14212A'>" + wrapBold("100s: " + bean.getCenturies(), false) + "</font>";
                                bean.setDetail(detail);
                                bean.setMoreDetails(moreDetail);
                            } else {
                                // Here the detail line starts with Inn, Runs and Avg unemphasized,
                                // while SR and N/O move to the front of the second line. The
                                // branches below append the chosen stat to the detail line and the
                                // other four of HS, 6s, 4s, 50s and 100s to the second line.
                                String detail = "<font color='#14212A'> Inn: " + bean.getTotalInnings() + "</font><font color='#cccccc'>&#160|&#160</font>";
                                detail = detail + "<font color='#14212A'>" + wrapBold("Runs: " + bean.getTotalRuns(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                detail = detail + "<font color='#14212A'>" + wrapBold("Avg: " + bean.getAverage(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                String moreDetail = "<font color='#14212A'>" + wrapBold("SR: " + bean.getStrikeRate(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                moreDetail = moreDetail + "<font color='#14212A'> N/O: " + bean.getNotOut() + "</font><font color='#cccccc'>&#160|&#160</font>";
                                // Position 1 puts HS, bold and in the emphasis color, at the end
                                // of the detail line.
                                if (spinnerFilter.getSelectedItemPosition() == 1) {
                                    detail = detail + "<font color='#000000'>" + wrapBold("HS: " + bean.getHighestRun() + bean.getHighestRunNotOut(), true) + "</font>";
                                    moreDetail = moreDetail + "<font color='#14212A'>" + wrapBold("6s: " + bean.getSixes(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                    moreDetail = moreDetail + "<font color='#14212A'>" + wrapBold("4s: " + bean.getFours(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                    moreDetail = moreDetail + "<font color='#14212A'>" + wrapBold("50s: " + bean.getFifties(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                    moreDetail = moreDetail + "<font color='#14212A'>" + wrapBold("100s: " + bean.getCenturies(), false) + "</font>";
                                } else if (spinnerFilter.getSelectedItemPosition() == 4) {
                                    detail = detail + "<font color='#14212A'>" + wrapBold("6s: " + bean.getSixes(), true) + "</font>";
                                    moreDetail = moreDetail + "<font color='#000000'>" + wrapBold("HS: " + bean.getHighestRun() + bean.getHighestRunNotOut(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                    moreDetail = moreDetail + "<font color='#14212A'>" + wrapBold("4s: " + bean.getFours(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                    moreDetail = moreDetail + "<font color='#14212A'>" + wrapBold("50s: " + bean.getFifties(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                    moreDetail = moreDetail + "<font color='#14212A'>" + wrapBold("100s: " + bean.getCenturies(), false) + "</font>";
                                } else if (spinnerFilter.getSelectedItemPosition() == 5) {
                                    detail = detail + "<font color='#14212A'>" + wrapBold("4s: " + bean.getFours(), true) + "</font>";
                                    moreDetail = moreDetail + "<font color='#000000'>" + wrapBold("HS: " + bean.getHighestRun() + bean.getHighestRunNotOut(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                    moreDetail = moreDetail + "<font color='#14212A'>" + wrapBold("6s: " + bean.getSixes(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                    moreDetail = moreDetail + "<font color='#14212A'>" + wrapBold("50s: " + bean.getFifties(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                    moreDetail = moreDetail + "<font color='#14212A'>" + wrapBold("100s: " + bean.getCenturies(), false) + "</font>";
                                } else if (spinnerFilter.getSelectedItemPosition() == 6) {
                                    detail = detail + "<font color='#14212A'>" + wrapBold("50s: " + bean.getFifties(), true) + "</font>";
                                    moreDetail = moreDetail + "<font color='#000000'>" + wrapBold("HS: " + bean.getHighestRun() + bean.getHighestRunNotOut(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                    moreDetail = moreDetail + "<font color='#14212A'>" + wrapBold("6s: " + bean.getSixes(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                    moreDetail = moreDetail + "<font color='#14212A'>" + wrapBold("4s: " + bean.getFours(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                    moreDetail = moreDetail + "<font color='#14212A'>" + wrapBold("100s: " + bean.getCenturies(), false) + "</font>";
                                } else if (spinnerFilter.getSelectedItemPosition() == 7) {
                                    detail = detail + "<font color='#14212A'>" + wrapBold("100s: " + bean.getCenturies(), true) + "</font>";
                                    moreDetail = moreDetail + "<font color='#000000'>" + wrapBold("HS: " + bean.getHighestRun() + bean.getHighestRunNotOut(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                    moreDetail = moreDetail + "<font color='#14212A'>" + wrapBold("6s: " + bean.getSixes(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                    moreDetail = moreDetail + "<font color='#14212A'>" + wrapBold("4s: " + bean.getFours(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                    moreDetail = moreDetail + "<font color='#14212A'>" + wrapBold("50s: " + bean.getFifties(), false) + "</font>";
                                }
                                bean.setDetail(detail);
                                bean.setMoreDetails(moreDetail);
                            }

                            // team_id is read after the detail strings and does not affect them; a
                            // missing key gives 0.
                            bean.setTeamId(mJsonObject.optInt("team_id"));
                            listArray.add(bean);
                        }

                        // First successful response: the adapter is created over leaderBoardModels
                        // itself and registered for load-more on this list. If the response has no
                        // page info, load-more is ended at once.
                        if (leaderBoardAdapter == null) {
                            Logger.d("NEW ADAPTER SET");
                            leaderBoardModels.addAll(listArray);
                            leaderBoardAdapter = new LeaderBoardAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_leaderboard, leaderBoardModels, true);
                            leaderBoardAdapter.setEnableLoadMore(true);
                            recyclerBatsmen.setAdapter(leaderBoardAdapter);
                            leaderBoardAdapter.setOnLoadMoreListener(TeamLeaderBoardListFragment.this, recyclerBatsmen);
                            if (lastResponse != null && !lastResponse.hasPage()) {
                                leaderBoardAdapter.loadMoreEnd(true);
                            }
                        } else {
                            // A filter change replaces the adapter's data and the field list with
                            // the new page. It re-enables load-more, which an earlier loadMoreEnd
                            // may have stopped, and scrolls back to the top.
                            if (dontAppendData) {
                                leaderBoardAdapter.getData().clear();
                                leaderBoardModels.clear();
                                leaderBoardModels.addAll(listArray);
                                leaderBoardAdapter.setNewData(listArray);
                                leaderBoardAdapter.setEnableLoadMore(true);

                                recyclerBatsmen.scrollToPosition(0);
                            } else {
                                // Load-more appends the page and releases the footer so the
                                // adapter can ask for the next one.
                                leaderBoardAdapter.addData(listArray);
                                leaderBoardAdapter.loadMoreComplete();
                            }

                            // When page info is present, a next page of 0 counts as the last page
                            // and ends load-more.
                            if (lastResponse != null && (lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0)) {
                                //hide progressbar
                                leaderBoardAdapter.loadMoreEnd(true);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Set after the try block, so even a JSON parse failure unlocks paging.
                    retryLoadMore = true;
                    // An empty result shows the blank state. A non-empty batting list starts the
                    // help chain after 1.5 s, giving the rows time to draw before
                    // checkLeaderBoardCardHelp looks up row 0.
                    if (leaderBoardModels.size() == 0) {
                        showEmptyState(true);
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                checkLeaderBoardCardHelp();
                            }
                        }, 1500);

                    }
                }
            }
        });
    }

    /**
     * Bowling counterpart of loadBattingLeaderBoard, with the same request, paging, adapter and
     * empty-state flow under the "get_bowl_leader_board" tag. It differs in the JSON keys read and
     * the detail layout, does not check for an attached activity, and does not start the help
     * hints.
     */
    public void loadBowlingLeaderBoard(Long npage, Long datetime, boolean dontAppendData) {
        if (!retryLoadMore) {
            progressBar.setVisibility(View.VISIBLE);
        }
        retryLoadMore = false;
        showEmptyState(false);
        ApiClient.enqueue("get_bowl_leader_board", NorviRex.apiClient.getBowlingLeaderBoard(AppUtils.getAppLanguage(getActivity()), NorviRex.getInstance().getAccessToken2(),
                teamId, -1, seasonId, -1, tournamentId, roundId, stageId, groupId,
                venueId, filterCodes.get(spinnerFilter.getSelectedItemPosition()), npage, datetime), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);
                recyclerBatsmen.setVisibility(View.VISIBLE);
                if (errorResponse != null) {
                    retryLoadMore = true;
                    Logger.d("getTeamBowlingLeaderboard err " + errorResponse);
                    if (leaderBoardAdapter != null) {
                        leaderBoardAdapter.loadMoreFail();
                    }
                    if (leaderBoardModels.size() > 0) {
                        return;
                    }
                    showEmptyState(true);
                    recyclerBatsmen.setVisibility(View.GONE);
                } else {
                    lastResponse = baseResponse;

                    ArrayList<LeaderBoardModel> listArray = new ArrayList<>();
                    JsonArray data = (JsonArray) baseResponse.getData();
                    try {
                        tempList = new ArrayList<>();
                        JSONArray mJsonArray = new JSONArray(data.toString());
                        Logger.d("getTeamBowlingLeaderboard " + data);
                        if (dontAppendData)
                            leaderBoardModels.clear();
                        for (int i = 0; i < mJsonArray.length(); i++) {
                            JSONObject mJsonObject = mJsonArray.getJSONObject(i);

                            LeaderBoardModel bean = new LeaderBoardModel();
                            bean.setPlayerId(mJsonObject.optInt("player_id"));
                            bean.setIsPlayerPro(mJsonObject.optInt("is_player_pro"));
                            bean.setName(mJsonObject.optString("name"));
                            bean.setProfilePhoto(mJsonObject.optString("profile_photo"));
                            bean.setTotalMatch(mJsonObject.optString("total_match"));
                            bean.setTotalInnings(mJsonObject.optString("innings"));
                            // Bowling rows read the average from "avg" and the strike rate from
                            // "SR", not the keys the batting rows use.
                            bean.setAverage(mJsonObject.optString("avg"));
                            bean.setMaiden(mJsonObject.optString("maidens"));
                            bean.setTotalWickets(mJsonObject.optString("total_wickets"));
                            bean.setBalls(mJsonObject.optString("balls"));
                            bean.setHighestWicket(mJsonObject.optString("highest_wicket"));
                            bean.setEconomy(mJsonObject.optString("economy"));
                            bean.setStrikeRate(mJsonObject.optString("SR"));
                            bean.setTeamName(mJsonObject.optString("team_name"));
                            bean.setAssociationTag(mJsonObject.optString("association_tag"));

                            String moreDetail = "";
                            String detail;
                            // Positions 3, 4 and 5 put Inn, W and Eco in the detail line, then
                            // bold SR, HW or M respectively. Avg plus the other two of SR, HW and
                            // M form the second line. No progress rate is set on this path.
                            if (spinnerFilter.getSelectedItemPosition() > 2) {
                                detail = "<font color='#14212A'>Inn: " + bean.getTotalInnings() + "</font><font color='#cccccc'>&#160|&#160</font>";
                                detail = detail + "<font color='#14212A'>" + wrapBold("W: " + bean.getTotalWickets(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                detail = detail + "<font color='#14212A'>" + wrapBold("Eco: " + bean.getEconomy(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";

                                if (spinnerFilter.getSelectedItemPosition() == 3) {
                                    detail = detail + "<font color='#2A373F'>" + wrapBold("SR: " + bean.getStrikeRate(), true) + "</font>";
                                    moreDetail = "<font color='#14212A'>" + wrapBold("Avg: " + bean.getAverage(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                    moreDetail = moreDetail + "<font color='#14212A'>" + wrapBold("M: " + bean.getMaiden(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                    moreDetail = moreDetail + "<font color='#14212A'>" + wrapBold("HW: " + bean.getHighestWicket(), false) + "</font>";
                                } else if (spinnerFilter.getSelectedItemPosition() == 4) {
                                    detail = detail + "<font color='#2A373F'>" + wrapBold("HW: " + bean.getHighestWicket(), true) + "</font>";
                                    moreDetail = "<font color='#14212A'>" + wrapBold("Avg: " + bean.getAverage(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                    moreDetail = moreDetail + "<font color='#14212A'>" + wrapBold("M: " + bean.getMaiden(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                    moreDetail = moreDetail + "<font color='#14212A'>" + wrapBold("SR: " + bean.getStrikeRate(), false) + "</font>";
                                } else if (spinnerFilter.getSelectedItemPosition() == 5) {
                                    detail = detail + "<font color='#2A373F'>" + wrapBold("M: " + bean.getMaiden(), true) + "</font>";
                                    moreDetail = "<font color='#14212A'>" + wrapBold("Avg: " + bean.getAverage(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                    moreDetail = moreDetail + "<font color='#14212A'>" + wrapBold("HW: " + bean.getHighestWicket(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                    moreDetail = moreDetail + "<font color='#14212A'>" + wrapBold("SR: " + bean.getStrikeRate(), false) + "</font>";
                                }
                            } else {
                                // Positions up to 2 keep W, Eco and Avg in the detail line,
                                // emphasizing W at 0, Avg at 1 and Eco at 2, and always put M, HW
                                // and SR in the second line. Only position 0 gets a bar width,
                                // taken from total wickets.
                                int rate = 0;
                                if (spinnerFilter.getSelectedItemPosition() == 0) {
                                    rate = getProgressRate(i, bean.getTotalWickets());
                                }
                                bean.setProgressRate(rate);
                                detail = "<font color='#14212A'>Inn: " + bean.getTotalInnings() + "</font><font color='#cccccc'>&#160|&#160</font>";
                                // Emphasis is the color switch plus wrapBold; for example,
                                // position 0 with 14 wickets renders "W: 14" in bold.
                                detail = detail + "<font color='" + (spinnerFilter.getSelectedItemPosition() == 0 ? "#2A373F" : "#14212A") + "'>" + wrapBold("W: " + bean.getTotalWickets(), spinnerFilter.getSelectedItemPosition() == 0) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                                detail = detail + "<font color='" + (spinnerFilter.getSelectedItemPosition() == 2 ? "#2A373F" : "#14212A") + "'>" + wrapBold("Eco: " + bean.getEconomy(), spinnerFilter.getSelectedItemPosition() == 2) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                                detail = detail + "<font color='" + (spinnerFilter.getSelectedItemPosition() == 1 ? "#2A373F" : "#14212A") + "'>" + wrapBold("Avg: " + bean.getAverage(), spinnerFilter.getSelectedItemPosition() == 1) + "</font>";
                                moreDetail = "<font color='#14212A'>" + wrapBold("M: " + bean.getMaiden(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                moreDetail = moreDetail + "<font color='#14212A'>" + wrapBold("HW: " + bean.getHighestWicket(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                moreDetail = moreDetail + "<font color='#14212A'>" + wrapBold("SR: " + bean.getStrikeRate(), false) + "</font>";
                            }
                            bean.setDetail(detail);
                            bean.setMoreDetails(moreDetail);
                            bean.setTeamId(mJsonObject.optInt("team_id"));
                            listArray.add(bean);
                        }

                        if (leaderBoardAdapter == null) {
                            leaderBoardModels.addAll(listArray);
                            leaderBoardAdapter = new LeaderBoardAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_leaderboard, leaderBoardModels, true);
                            leaderBoardAdapter.setEnableLoadMore(true);
                            recyclerBatsmen.setAdapter(leaderBoardAdapter);
                            leaderBoardAdapter.setOnLoadMoreListener(TeamLeaderBoardListFragment.this, recyclerBatsmen);
                            if (lastResponse != null && !lastResponse.hasPage()) {
                                leaderBoardAdapter.loadMoreEnd(true);
                            }
                        } else {
                            if (dontAppendData) {
                                leaderBoardAdapter.getData().clear();
                                leaderBoardModels.clear();
                                leaderBoardModels.addAll(listArray);
                                leaderBoardAdapter.setNewData(listArray);
                                leaderBoardAdapter.setEnableLoadMore(true);

                                recyclerBatsmen.scrollToPosition(0);
                            } else {
                                leaderBoardAdapter.addData(listArray);
                                // Appending here also forces a full refresh with
                                // notifyDataSetChanged before the load-more footer is released.
                                leaderBoardAdapter.notifyDataSetChanged();
                                leaderBoardAdapter.loadMoreComplete();
                            }

                            if (lastResponse != null && (lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0)) {
                                //hide progressbar
                                leaderBoardAdapter.loadMoreEnd(true);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Unlocks paging after success or a parse failure. An empty list shows the
                    // blank state; no help hints are scheduled for bowling.
                    retryLoadMore = true;
                    if (leaderBoardModels.size() == 0) {
                        showEmptyState(true);
                    }
                }
            }
        });
    }

    /**
     * Fielding counterpart under the "get_field_leader_board" tag, with the same request, paging
     * and adapter flow as the bowling loader but rows built around dismissals.
     */
    public void loadFieldingLeaderBoard(Long npage, Long datetime, boolean dontAppendData) {
        if (!retryLoadMore) {
            progressBar.setVisibility(View.VISIBLE);
        }
        retryLoadMore = false;
        showEmptyState(false);
        ApiClient.enqueue("get_field_leader_board", NorviRex.apiClient.getFieldingLeaderBoard(AppUtils.getAppLanguage(getActivity()), NorviRex.getInstance().getAccessToken2(),
                teamId, -1, seasonId, -1, tournamentId, roundId, stageId, groupId, venueId,
                filterCodes.get(spinnerFilter.getSelectedItemPosition()), npage, datetime), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);
                recyclerBatsmen.setVisibility(View.VISIBLE);
                if (errorResponse != null) {
                    retryLoadMore = true;
                    Logger.d("getTeamFieldingLeaderboard err " + errorResponse);
                    if (leaderBoardAdapter != null) {
                        leaderBoardAdapter.loadMoreFail();
                    }
                    if (leaderBoardModels.size() > 0) {
                        return;
                    }
                    showEmptyState(true);
                    recyclerBatsmen.setVisibility(View.GONE);
                } else {
                    lastResponse = baseResponse;

                    ArrayList<LeaderBoardModel> listArray = new ArrayList<>();
                    JsonArray data = (JsonArray) baseResponse.getData();
                    try {
                        tempList = new ArrayList<>();
                        JSONArray mJsonArray = new JSONArray(data.toString());
                        Logger.d("getTeamFieldingLeaderboard " + data);
                        if (dontAppendData)
                            leaderBoardModels.clear();
                        for (int i = 0; i < mJsonArray.length(); i++) {
                            // Starts empty for each row; every position reaching either branch
                            // below assigns it.
                            String moreDetail = "";
                            JSONObject mJsonObject = mJsonArray.getJSONObject(i);
                            LeaderBoardModel bean = new LeaderBoardModel();
                            bean.setPlayerId(mJsonObject.optInt("player_id"));
                            bean.setIsPlayerPro(mJsonObject.optInt("is_player_pro"));
                            bean.setName(mJsonObject.optString("name"));
                            bean.setProfilePhoto(mJsonObject.optString("profile_photo"));
                            bean.setTotalMatch(mJsonObject.optString("total_match"));
                            bean.setTotalInnings(mJsonObject.optString("innings"));
                            bean.setAverage(mJsonObject.optString("avg"));
                            bean.setCatches(mJsonObject.optString("catches"));
                            bean.setCaughtBehind(mJsonObject.optString("caught_behind"));
                            bean.setRunOuts(mJsonObject.optString("run_outs"));
                            bean.setAssistRunOuts(mJsonObject.optString("assist_run_outs"));
                            bean.setStumpings(mJsonObject.optString("stumpings"));
                            bean.setCaughtAndBowled(mJsonObject.optString("caught_and_bowl"));
                            bean.setTeamName(mJsonObject.optString("team_name"));
                            // total_dismissal feeds both the Dismissal item and the position-0
                            // progress rate.
                            bean.setDismissal(mJsonObject.optString("total_dismissal"));
                            bean.setAssociationTag(mJsonObject.optString("association_tag"));
                            String detail;
                            // Positions other than 2 and 4 show Mat, Dismissal, Catches and R/O,
                            // emphasizing Dismissal at 0, Catches at 1 and R/O at 3. C&B, C.B.,
                            // St. and Asst. R/O form the second line.
                            if (spinnerFilter.getSelectedItemPosition() != 2 && spinnerFilter.getSelectedItemPosition() != 4) {
                                int rate = 0;
                                if (spinnerFilter.getSelectedItemPosition() == 0) {
                                    rate = getProgressRate(i, bean.getDismissal());
                                }
                                bean.setProgressRate(rate);
                                detail = "<font color='#14212A'>Mat: " + bean.getTotalMatch() + "</font><font color='#cccccc'>&#160|&#160</font>";
                                detail = detail + "<font color='" + (spinnerFilter.getSelectedItemPosition() == 0 ? "#2A373F" : "#14212A") + "'>" + wrapBold("Dismissal: " + bean.getDismissal(), spinnerFilter.getSelectedItemPosition() == 0) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                                detail = detail + "<font color='" + (spinnerFilter.getSelectedItemPosition() == 1 ? "#2A373F" : "#14212A") + "'>" + wrapBold("Catches: " + bean.getCatches(), spinnerFilter.getSelectedItemPosition() == 1) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                                detail = detail + "<font color='" + (spinnerFilter.getSelectedItemPosition() == 3 ? "#2A373F" : "#14212A") + "'>" + wrapBold("R/O: " + bean.getRunOuts(), spinnerFilter.getSelectedItemPosition() == 3) + "</font>";
                                moreDetail = "<font color='#14212A'>" + wrapBold("C&B: " + bean.getCaughtAndBowled(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                moreDetail = moreDetail + "<font color='#14212A'>" + wrapBold("C.B.: " + bean.getCaughtBehind(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                moreDetail = moreDetail + "<font color='#14212A'>" + wrapBold("St.: " + bean.getStumpings(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                moreDetail = moreDetail + "<font color='#14212A'>" + wrapBold("Asst. R/O: " + bean.getAssistRunOuts(), false) + "</font>";
                            } else {
                                // For positions 2 and 4, Mat, Dismissal and Catches stay
                                // unemphasized, since the position is neither 0 nor 1, and St. or
                                // Asst. R/O is appended in bold. R/O then leads the second line,
                                // followed by the remaining items.
                                detail = "<font color='#14212A'>Mat: " + bean.getTotalMatch() + "</font><font color='#cccccc'>&#160|&#160</font>";
                                detail = detail + "<font color='" + (spinnerFilter.getSelectedItemPosition() == 0 ? "#2A373F" : "#14212A") + "'>" + wrapBold("Dismissal: " + bean.getDismissal(), spinnerFilter.getSelectedItemPosition() == 0) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                                detail = detail + "<font color='" + (spinnerFilter.getSelectedItemPosition() == 1 ? "#2A373F" : "#14212A") + "'>" + wrapBold("Catches: " + bean.getCatches(), spinnerFilter.getSelectedItemPosition() == 1) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";

                                if (spinnerFilter.getSelectedItemPosition() == 2) {
                                    detail = detail + "<font color='#2A373F'>" + wrapBold("St.: " + bean.getStumpings(), true) + "</font>";
                                    moreDetail = "<font color='#14212A'>" + wrapBold("R/O: " + bean.getRunOuts(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                    moreDetail = moreDetail + "<font color='#14212A'>" + wrapBold("C&B: " + bean.getCaughtAndBowled(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                    moreDetail = moreDetail + "<font color='#14212A'>" + wrapBold("C.B.: " + bean.getCaughtBehind(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                    moreDetail = moreDetail + "<font color='#14212A'>" + wrapBold("Asst. R/O: " + bean.getAssistRunOuts(), false) + "</font>";
                                } else if (spinnerFilter.getSelectedItemPosition() == 4) {
                                    detail = detail + "<font color='#2A373F'>" + wrapBold("Asst. R/O: " + bean.getAssistRunOuts(), true) + "</font>";
                                    moreDetail = "<font color='#14212A'>" + wrapBold("R/O: " + bean.getRunOuts(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                    moreDetail = moreDetail + "<font color='#14212A'>" + wrapBold("C&B: " + bean.getCaughtAndBowled(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                    moreDetail = moreDetail + "<font color='#14212A'>" + wrapBold("C.B.: " + bean.getCaughtBehind(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                    moreDetail = moreDetail + "<font color='#14212A'>" + wrapBold("St.: " + bean.getStumpings(), false) + "</font>";
                                }
                            }
                            bean.setDetail(detail);
                            bean.setMoreDetails(moreDetail);
                            bean.setTeamId(mJsonObject.optInt("team_id"));
                            listArray.add(bean);
                        }
                        if (leaderBoardAdapter == null) {
                            leaderBoardModels.addAll(listArray);
                            leaderBoardAdapter = new LeaderBoardAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_leaderboard, leaderBoardModels, true);
                            leaderBoardAdapter.setEnableLoadMore(true);
                            recyclerBatsmen.setAdapter(leaderBoardAdapter);
                            leaderBoardAdapter.setOnLoadMoreListener(TeamLeaderBoardListFragment.this, recyclerBatsmen);
                            if (lastResponse != null && !lastResponse.hasPage()) {
                                leaderBoardAdapter.loadMoreEnd(true);
                            }
                        } else {
                            if (dontAppendData) {
                                leaderBoardAdapter.getData().clear();
                                leaderBoardModels.clear();
                                leaderBoardModels.addAll(listArray);
                                leaderBoardAdapter.setNewData(listArray);
                                leaderBoardAdapter.setEnableLoadMore(true);

                                recyclerBatsmen.scrollToPosition(0);
                            } else {
                                leaderBoardAdapter.addData(listArray);
                                // As in the bowling loader, appending forces a full refresh before
                                // the footer is released.
                                leaderBoardAdapter.notifyDataSetChanged();
                                leaderBoardAdapter.loadMoreComplete();
                            }

                            if (lastResponse != null && (lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0)) {
                                //hide progressbar
                                leaderBoardAdapter.loadMoreEnd(true);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    retryLoadMore = true;
                    if (leaderBoardModels.size() == 0) {
                        showEmptyState(true);
                    }
                }
            }
        });
    }

    /**
     * Wraps the text in bold tags only when asked: wrapBold("SR: 140.5", true) gives "<b>SR:
     * 140.5</b>", and false returns the text unchanged. The result is embedded in the HTML detail
     * strings.
     */
    public final String wrapBold(String text, boolean isBold) {
        return isBold ? "<b>" + text + "</b>" : text;
    }

    /**
     * Reference value captured from row 0 of a fresh list; it is kept across load-more pages, so
     * later pages compare against the same top value.
     */
    public String tempPreviousName;

    // The first row of a fresh list is the 100% reference; later rows are compared against it
    public final int getProgressRate(int position, String strValue) {
        // Example: a fresh batting list with rows "500" and "420". Row 0 sees an empty list,
        // stores "500" and returns 100; row 1 returns AppUtils.compareStrings("500", "420"). Rows
        // join leaderBoardModels only after the loop, so during the first page only row 0 sets the
        // reference. When earlier rows are already in the list, even row 0 of a new page is
        // compared.
        if (position == 0 && leaderBoardModels.size() == 0) {
            tempPreviousName = strValue;
            return 100;
        } else {
            return AppUtils.compareStrings(tempPreviousName, strValue);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested");
        if (retryLoadMore && lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
            if (isBatsmanList) {
                Logger.d("Load more");
                loadBattingLeaderBoard(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false);
            } else if (isFielderList) {
                loadFieldingLeaderBoard(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false);
            } else {
                loadBowlingLeaderBoard(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false);
            }
        } else {
            // Delayed loadMoreEnd; the null check covers a call arriving before any adapter
            // exists.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (leaderBoardAdapter != null)
                        leaderBoardAdapter.loadMoreEnd(true);
                }
            }, 1500);
        }
    }

    @Override
    public void onStop() {
        // Cancels by tag all three possible in-flight requests, whichever list type this fragment
        // shows, before the fragment stops.
        ApiClient.cancel("get_bat_leader_board");
        ApiClient.cancel("get_bowl_leader_board");
        ApiClient.cancel("get_field_leader_board");
        super.onStop();
    }

    /**
     * Both hint methods and their click handlers dismiss the current showcase through this shared
     * helpView.
     */
    public void dismissHelp() {
        if (helpView != null) {
            helpView.dismiss();
        }
    }

    /**
     * A Spinner reports its initial selection through onItemSelected after setFilterAdapter.
     * setFilterData already loads page one, so that first callback is skipped to avoid a second
     * identical request.
     */
    public boolean ignoreFirstSelection = true;
    /**
     * Only one showcase exists at a time; each show method dismisses the previous one before
     * replacing this reference.
     */
    public ShowcaseView helpView;

    /**
     * Must run after onCreateView, since it touches bound views. It stores the filter ids, drops
     * the adapter and rows so the next response starts a new list, registers the spinner listener,
     * loads the name and code arrays for this list type, and requests page one with dontAppendData
     * false.
     */
    public void setFilterData(String tnId, String tournamentId, String seasonId, String groupId, String stageId, String roundId, String venueId) {
        this.tournamentId = tournamentId;
        this.seasonId = seasonId;
        this.groupId = groupId;
        this.stageId = stageId;
        this.roundId = roundId;
        this.venueId = venueId;

        progressBar.setVisibility(View.VISIBLE);

        spinnerFilter.setVisibility(View.VISIBLE);
        spinnerFilter.setOnItemSelectedListener(this);
        // Nulling the adapter sends the next successful response down the create-adapter path,
        // which installs the load-more listener again.
        leaderBoardAdapter = null;
        leaderBoardModels.clear();
        if (isBatsmanList) {
            filterNames = Arrays.asList(getResources().getStringArray(com.norvirex.norvirex.R.array.arrayBattingFilter));
            filterCodes = Arrays.asList(getResources().getStringArray(com.norvirex.norvirex.R.array.arrayBattingFilterCode));
            setFilterAdapter();

            Logger.d("Setdata");
            loadBattingLeaderBoard(null, null, false);
        } else if (isFielderList) {
            filterNames = Arrays.asList(getResources().getStringArray(com.norvirex.norvirex.R.array.arrayFieldingFilter));
            filterCodes = Arrays.asList(getResources().getStringArray(com.norvirex.norvirex.R.array.arrayFieldingFilterCode));
            setFilterAdapter();
            loadFieldingLeaderBoard(null, null, false);
        } else {
            filterNames = Arrays.asList(getResources().getStringArray(com.norvirex.norvirex.R.array.arrayBowlingFilter));
            filterCodes = Arrays.asList(getResources().getStringArray(com.norvirex.norvirex.R.array.arrayBowlingFilterCode));
            setFilterAdapter();
            loadBowlingLeaderBoard(null, null, false);
        }

    }

    /**
     * The spinner shows filterNames with separate item and dropdown layouts; each position maps
     * one-to-one onto filterCodes.
     */
    public final void setFilterAdapter() {
        ArrayAdapter adapter = new ArrayAdapter<String>(getContext(), com.norvirex.norvirex.R.layout.raw_spinner_item_chart, filterNames);
        adapter.setDropDownViewResource(com.norvirex.norvirex.R.layout.raw_simple_spinner_dropdown_item); // The drop down view
        spinnerFilter.setAdapter(adapter);
    }

    /**
     * Marks the card hint as shown before anything else, so it counts as shown even when v is null
     * or the activity is gone and nothing is displayed.
     */
    public final void showLeaderBoardCardHelp(final View v) {
        PrefsHelper.getPrefs(getActivity(), AppConstants.PREFS_NAME).putBoolean("pref_key_leaderboad_card_help", true);

        if (v == null)
            return;

        ShowcaseListener showcaseListener = new ShowcaseListener() {
            @Override
            public void onShowcaseClick(int viewType, View view) {
                if (viewType == com.norvirex.norvirex.R.id.tvShowCaseLanguage) {
                    AppUtils.resetLanguage(getActivity());
                    //dismiss dialog
                    helpView.dismiss();
                    //call method for show help
                    showLeaderBoardCardHelp(v);
                } else if (viewType == v.getId()) {
                    dismissHelp();
                    checkMiniProfileHelp();
                } else if (viewType == R.id.btnNext) {
                    dismissHelp();
                } else if (viewType == R.id.btnSkip) {
                    dismissHelp();
                }
            }
        };

        if (helpView != null)
            helpView.dismiss();

        if (getActivity() == null)
            return;

        // Configured with style 1, hide on outside touch, single-shot and a 4 dp content margin;
        // the language button and the target view both report to showcaseListener.
        helpView = new ShowcaseView(getActivity(), v);
        helpView.setStyle(1);
        helpView.setTitle(AppUtils.getString(getActivity(), com.norvirex.norvirex.R.string.tab_help_title));
        helpView.setContentText(AppUtils.getString(getActivity(), com.norvirex.norvirex.R.string.more_stat_help));
        helpView.setButtonText(AppUtils.getString(getActivity(), com.norvirex.norvirex.R.string.guide_language));
        helpView.setViewClickListener(com.norvirex.norvirex.R.id.tvShowCaseLanguage, showcaseListener);
        helpView.setTargetClickListener(v.getId(), showcaseListener);
        helpView.setHideOnTouchOutside(true);
        helpView.setSingleShot(true);
        helpView.setContentMargin(AppUtils.dpToPx(getActivity(), 4));
        helpView.show();
    }

    /**
     * Follows the card hint's pattern for the player image and marks its own preference first.
     * Tapping the target, Next or Skip only dismisses, so this hint ends the chain. It is
     * configured with style 0 and a 0 dp margin, without the outside-touch and single-shot
     * settings.
     */
    public final void showMiniProfileHelp(final View v) {
        PrefsHelper.getPrefs(getActivity(), AppConstants.PREFS_NAME).putBoolean("pref_key_leaderboard_mini_profile_help", true);

        if (v == null)
            return;

        ShowcaseListener showcaseListener = new ShowcaseListener() {
            @Override
            public void onShowcaseClick(int viewType, View view) {
                if (viewType == com.norvirex.norvirex.R.id.tvShowCaseLanguage) {
                    AppUtils.resetLanguage(getActivity());
                    //dismiss dialog
                    dismissHelp();
                    //call method for show help
                    showMiniProfileHelp(v);
                } else if (viewType == v.getId()) {
                    dismissHelp();
                } else if (viewType == R.id.btnNext) {
                    dismissHelp();
                } else if (viewType == R.id.btnSkip) {
                    dismissHelp();
                }
            }
        };

        if (helpView != null)
            helpView.dismiss();

        if (getActivity() == null)
            return;

        helpView = new ShowcaseView(getActivity(), v);
        helpView.setStyle(0);
        helpView.setTitle(AppUtils.getString(getActivity(), com.norvirex.norvirex.R.string.tab_help_title));
        helpView.setContentText(AppUtils.getString(getActivity(), com.norvirex.norvirex.R.string.mini_profile_help));
        helpView.setButtonText(AppUtils.getString(getActivity(), com.norvirex.norvirex.R.string.guide_language));
        helpView.setViewClickListener(com.norvirex.norvirex.R.id.tvShowCaseLanguage, showcaseListener);
        helpView.setTargetClickListener(v.getId(), showcaseListener);
        helpView.setContentMargin(AppUtils.dpToPx(getActivity(), 0));
        helpView.show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Gives the fragment a new, empty row list each time its activity is created.
        leaderBoardModels = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the views, then reads teamId and the list-type flags before any load can run. The
        // teamId extra is read as a string and parsed with Integer.parseInt, so it must hold a
        // decimal integer; getArguments must be non-null.
        View rootView = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_leaderboard, container, false);
        ButterKnife.bind(this, rootView);
        if (getActivity().getIntent() != null && getActivity().getIntent().hasExtra("teamId")) {
            teamId = Integer.parseInt(getActivity().getIntent().getStringExtra("teamId"));
        }
        isBatsmanList = getArguments().getBoolean("batsman", false);
        isFielderList = getArguments().getBoolean("fielder", false);
        recyclerBatsmen.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerBatsmen.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Inside the heroes selection activity, a tap marks the row as selected and hands
                // its model to the activity; anywhere else it toggles the row's more-detail
                // section.
                if (getActivity() != null && getActivity() instanceof TournamentHeroesSelectionActivity) {
                    leaderBoardAdapter.setSelectedItem(position);
                    ((TournamentHeroesSelectionActivity) getActivity()).onPlayerSelected(leaderBoardAdapter.getData().get(position));
                } else {
                    LeaderBoardModel bean = new LeaderBoardModel();
                    // The section's visibility is read from the row's view on each tap, so expand
                    // and collapse simply alternate.
                    if (leaderBoardAdapter.getViewByPosition(recyclerBatsmen, position, com.norvirex.norvirex.R.id.layMoreDetail).getVisibility() == View.GONE) {
                        AppUtils.showView(leaderBoardAdapter.getViewByPosition(recyclerBatsmen, position, com.norvirex.norvirex.R.id.layMoreDetail));
                    } else {
                        AppUtils.hideView(leaderBoardAdapter.getViewByPosition(recyclerBatsmen, position, com.norvirex.norvirex.R.id.layMoreDetail));
                    }
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the player image opens a profile, using the player id of the tapped row
                // from the adapter's current data.
                if (view.getId() == R.id.img_player) {
                    AppUtils.openPlayerProfile((CricketBaseActivity) getActivity(), leaderBoardAdapter.getData().get(position).getPlayerId(), null, null);
                }
            }
        });

        recyclerBatsmen.addOnScrollListener(new ScrollListener() {
            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
            }

            @Override
            public void onScrollStart() {
            }

            @Override
            public void onMotionEvent(ScrollDirection lastDirection) {
                Logger.d("onUpOrCancelMotionEvent " + lastDirection);
                // An upward gesture hides the parent's tab layout and the filter row, and a
                // downward one shows them again. Both act only when the parent is a
                // TeamLeaderBoardFragment, and each view is toggled only when its visibility
                // differs, so repeated gestures in one direction do nothing.
                if (lastDirection == ScrollDirection.UP) {

                    if (getParentFragment() != null && getParentFragment() instanceof TeamLeaderBoardFragment) {
                        if (((TeamLeaderBoardFragment) getParentFragment()).tabLayout.getVisibility() == View.VISIBLE) {
                            AppUtils.hideView((((TeamLeaderBoardFragment) getParentFragment()).tabLayout));
                        }
                        if (lnrFilter.getVisibility() == View.VISIBLE) {
                            AppUtils.hideView(lnrFilter);
                        }
                    }
                } else if (lastDirection == ScrollDirection.DOWN) {
                    if (getParentFragment() != null && getParentFragment() instanceof TeamLeaderBoardFragment) {
                        if (((TeamLeaderBoardFragment) getParentFragment()).tabLayout.getVisibility() == View.GONE) {
                            AppUtils.showView((((TeamLeaderBoardFragment) getParentFragment()).tabLayout));
                        }
                        if (lnrFilter.getVisibility() == View.GONE) {
                            AppUtils.showView(lnrFilter);
                        }
                    }
                }
            }
        });

        return rootView;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Dispatches on the spinner's id, since one callback serves every spinner this fragment
        // listens to.
        switch (((Spinner) adapterView).getId()) {
            case com.norvirex.norvirex.R.id.spinnerFilter:
                // Drops the callback produced by the initial selection; later choices count as
                // real filter changes.
                if (ignoreFirstSelection) {
                    ignoreFirstSelection = false;
                    return;
                }
                // All three tags are cancelled so a response for the previous filter does not land
                // after the reload has started.
                ApiClient.cancel("get_bat_leader_board");
                ApiClient.cancel("get_bowl_leader_board");
                ApiClient.cancel("get_field_leader_board");
                if (isBatsmanList) {
                    Logger.d("On iTem select");
                    // With dontAppendData true, the response replaces the rows and scrolls the
                    // list to the top.
                    loadBattingLeaderBoard(null, null, true);
                } else if (isFielderList) {
                    loadFieldingLeaderBoard(null, null, true);
                } else {
                    loadBowlingLeaderBoard(null, null, true);
                }
                break;
            // The team spinner also reloads page one with replacement, but it does not skip a
            // first selection and does not cancel pending requests.
            case com.norvirex.norvirex.R.id.spinnerFilterTeam:
                if (isBatsmanList) {
                    Logger.d("On iTem select");
                    loadBattingLeaderBoard(null, null, true);
                } else if (isFielderList) {
                    loadFieldingLeaderBoard(null, null, true);
                } else {
                    loadBowlingLeaderBoard(null, null, true);
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
