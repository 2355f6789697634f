/*
 * Shows the signed-in user's own matches in a paged list with pull-to-refresh, mixes in sponsor
 * rows taken from the response config, and sends taps on to score, match-info, tournament or
 * sponsor screens. loadMatches does all the loading: onRefresh, onLoadMoreRequested, applyFilters,
 * onResume, the blank-state button and an OK result for request code 3 all call it. It shares
 * isLoading, isLoaded, lastResponse, matchItems and matchesAdapter with those callers.
 * onCreateView must run first, because it binds the views and creates matchItems, which the load
 * callback reads. When the app config enables scoring, taps on live or upcoming matches go through
 * the LiveMatchResumer helper; other taps open activities directly, and screens started for a
 * result report back through onActivityResult.
 */
package com.norvirex.norvirex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.login.SignUpActivity;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.model.NewsFeed;
import com.norvirex.norvirex.model.SponsorPromotion;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt;
import com.norvirex.norvirex.tournament.TournamentMatchesActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.util.AppUtils;
import app.util.AppConstants;
import app.api.service.ApiClient;
import app.api.service.ApiCallback;
import app.norvirex.playerselect.MatchListener;
import app.norvirex.playerselect.LiveMatchResumer;
import app.search.SponsorPromotionListener;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the adapter's load-more listener, the swipe layout's refresh listener, the match-action
 * listener passed to MyMatchesAdapter and the receiver of sponsor-view callbacks, so list events
 * all come back into this fragment.
 */
public class MatchesMyMatchesFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener, MatchListener,
        SponsorPromotionListener {
    /**
     * Static pointer to the helper of the most recently created view; onDestroyView nulls it only
     * while it still points to this instance's helper.
     */
    public static LiveMatchResumer sharedScoringHelper;
    /**
     * Created in onCreateView with this fragment as its listener; it receives forwarded activity
     * results, permission results and saved state.
     */
    private LiveMatchResumer scoringHelper;
    @BindView(com.norvirex.bermudaCricket.R.id.swipeLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(com.norvirex.bermudaCricket.R.id.layRoot)
    public RelativeLayout layRoot;
    @BindView(com.norvirex.bermudaCricket.R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(com.norvirex.bermudaCricket.R.id.rvMatches)
    public RecyclerView recyclerView;
    @BindView(com.norvirex.bermudaCricket.R.id.txt_error)
    public TextView txt_error;
    @BindView(R.id.btnLogin)
    public Button btnLogin;
    @BindView(R.id.layoutGuestUser)
    public View vHide;
    /**
     * Query filters set by applyFilters and sent with every getMyMatches call; null leaves a
     * filter unset, and they are passed in the order one, five, four, three, two, six.
     */
    public String filterParamOne = null;
    public String filterParamTwo = null;
    public String filterParamThree = null;
    public String filterParamFour = null;
    public String filterParamFive = null;
    public String filterParamSix = null;

    @BindView(com.norvirex.bermudaCricket.R.id.ivImage)
    public ImageView ivImage;
    @BindView(com.norvirex.bermudaCricket.R.id.btnAction)
    public Button btnAction;
    @BindView(com.norvirex.bermudaCricket.R.id.btnActionSecondary)
    public Button btnActionSecondary;
    @BindView(com.norvirex.bermudaCricket.R.id.tvTitle)
    public TextView tvTitle;
    @BindView(com.norvirex.bermudaCricket.R.id.tvDetail)
    public TextView tvDetail;
    @BindView(com.norvirex.bermudaCricket.R.id.viewEmpty)
    public View viewEmpty;
    /**
     * Null until the first successful load builds it; applyFilters sets it back to null to force a
     * rebuild from matchItems.
     */
    public MyMatchesAdapter matchesAdapter;
    /**
     * Rows as built by this fragment: match items first, then sponsor rows inserted at their
     * configured positions.
     */
    public ArrayList<MultipleMatchItem> matchItems;
    /**
     * False from the start of a request until its callback finishes, so onLoadMoreRequested and
     * the delayed load-more end do nothing while a request is in flight.
     */
    public boolean isLoaded;
    /**
     * Paging info of the newest successful response; onLoadMoreRequested reads the next page and
     * datetime from it.
     */
    public BaseResponse lastResponse;
    /**
     * Time in milliseconds of the last accepted pull-to-refresh; 0 means none yet.
     */
    public long lastRefreshTime;
    /**
     * Row last tapped; handleFinishResult reads its tournament id when the score screen returns.
     */
    public MultipleMatchItem selectedItem;
    /**
     * Sponsor rows parsed from the config; cleared on refresh or first-page loads so they are
     * parsed again, and kept while later pages load.
     */
    public ArrayList<MultipleMatchItem> sponsorItems = new ArrayList<>();
    /**
     * True between the start of a request and the end of its callback; refresh, filter changes and
     * the resume reload are skipped while it is set.
     */
    public boolean isLoading = false;

    /**
     * Shows or hides the blank-state panel; the isAdded check keeps getString and view access off
     * a detached fragment when this runs from a network callback.
     */
    public final void updateEmptyState(boolean emptyState, String msg) {
        if (!isAdded()) {
            return;
        }
        if (emptyState) {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewEmpty.getLayoutParams();
            // Zeroes the panel's margins each time it is shown, whatever the layout set.
            layoutParams.setMargins(0, 0, 0, 0);
            ivImage.setImageResource(R.drawable.my_matches_blankstate);
            // The caller's message goes in the title, so the same panel shows both the no-matches
            // text and server error messages.
            tvTitle.setText(msg);
            tvDetail.setVisibility(View.GONE);
            btnAction.setText(getString(R.string.menu_start_a_match));
            btnActionSecondary.setText(getString(R.string.help));
        } else {
            // Hiding touches only the container; the image and texts keep their last values until
            // the panel is shown again.
            viewEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Loads one page of matches: nextPage null means first page, and isRefreshing rebuilds the
     * list instead of appending to it. Example: a pull-to-refresh calls (null, null, true), while
     * load-more passes the next page and datetime from lastResponse with false.
     */
    public final void loadMatches(final Long nextPage, Long dateTime, final boolean isRefreshing) {
        // The spinner appears only if the previous load finished; a load started while another is
        // unfinished leaves it as it is.
        if (!isLoaded) {
            progressBar.setVisibility(View.VISIBLE);
        }
        isLoaded = false;
        isLoading = true;
        // A first-page load empties the existing adapter at once, so stale rows never stay on
        // screen next to the new results.
        if (nextPage == null && matchesAdapter != null) {
            matchesAdapter.getData().clear();
            matchesAdapter.notifyDataSetChanged();
        }
        updateEmptyState(false, "");
        // Tagged "get_matches" so onStop can cancel it by that tag.
        ApiClient.enqueue("get_matches",
                NorviRex.apiClient.getMyMatches(AppUtils.getRequestHeader(getActivity()),
                        NorviRex.getInstance().getAuthToken(), filterParamOne, filterParamFive, filterParamFour,
                        filterParamThree, filterParamTwo, filterParamSix, NorviRex.getInstance().getAppConfig().getChildAssociationIds(), nextPage, dateTime, "my_matches_tab"), new ApiCallback() {
                    @Override
                    public void onComplete(ErrorResponse errorResponse, BaseResponse baseResponse) {
                        // The response can arrive after the fragment is detached; returning here
                        // keeps views and getString from being used then.
                        if (!isAdded()) {
                            return;
                        }
                        progressBar.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // On failure, paging is marked failed and loading state is reset. Rows
                        // already shown are kept; only an empty list turns into the error panel.
                        if (errorResponse != null) {
                            isLoaded = true;
                            isLoading = false;
                            Logger.d("getMyMatches " + errorResponse);
                            mSwipeRefreshLayout.setRefreshing(false);
                            if (matchesAdapter != null) {
                                matchesAdapter.loadMoreFail();
                            }
                            if (matchItems.size() > 0) {
                                return;
                            }
                            updateEmptyState(true, errorResponse.getMessage());
                            recyclerView.setVisibility(View.GONE);
                            return;
                        }

                        // Stored before parsing, so paging checks below and in onLoadMoreRequested
                        // use this response.
                        lastResponse = baseResponse;
                        JsonArray jsonArray = (JsonArray) baseResponse.getData();
                        Logger.d("getMyMatches " + baseResponse);
                        ArrayList<MultipleMatchItem> tempItems = new ArrayList<>();

                        JSONObject configObject = baseResponse.getJsonConfig();

                        // Clearing here makes the next block re-read sponsor_data, so refreshed
                        // and first-page lists get current sponsors and later pages reuse the
                        // parsed ones.
                        if (isRefreshing || nextPage == null) {
                            sponsorItems.clear();
                        }

                        try {
                            JSONArray matchesJsonArray = new JSONArray(jsonArray.toString());

                            // Sponsors are parsed only when none are held, so appending a later
                            // page never adds the same sponsors again.
                            if (configObject != null && sponsorItems.size() == 0) {
                                JSONArray jsonSponsorArray = configObject.optJSONArray("sponsor_data");
                                if (jsonSponsorArray != null && jsonSponsorArray.length() > 0) {
                                    Gson gson = new Gson();
                                    for (int i = 0; i < jsonSponsorArray.length(); i++) {
                                        MultipleMatchItem multipleMatchItem = new MultipleMatchItem();
                                        multipleMatchItem.setType(MyMatchesAdapter.TYPE_SPONSOR);
                                        multipleMatchItem.setSponsor(gson.fromJson(jsonSponsorArray.getJSONObject(i).toString(), SponsorPromotion.class));
                                        sponsorItems.add(multipleMatchItem);
                                    }
                                }
                            }

                            // Each element of the data array becomes one match row; a malformed
                            // element raises JSONException, which skips the rest of this block,
                            // including adapter updates.
                            for (int i = 0; i < matchesJsonArray.length(); i++) {
                                JSONObject jsonObject = matchesJsonArray.getJSONObject(i);
                                tempItems.add(new MultipleMatchItem(jsonObject));
                            }
                            // First successful load: rows go into matchItems, sponsors are placed,
                            // then the adapter is built on that list and wired for load-more.
                            if (matchesAdapter == null) {
                                matchItems.addAll(tempItems);
                                if (sponsorItems.size() > 0) {
                                    for (int i = 0; i < sponsorItems.size(); i++) {
                                        MultipleMatchItem multipleMatchItem = sponsorItems.get(i);
                                        // Sponsor positions count from 1. Example: position 3
                                        // gives index 2, so with 5 matches the sponsor becomes the
                                        // third row; with only 1 match, 1 < 2, so it is appended.
                                        // Sponsors are placed in list order, so each insert shifts
                                        // the rows after it.
                                        int p = multipleMatchItem.getSponsor().getPosition() - 1;
                                        if (matchItems.size() < p) {
                                            matchItems.add(multipleMatchItem);
                                        } else {
                                            matchItems.add(p, multipleMatchItem);
                                        }
                                    }
                                }

                                matchesAdapter = new MyMatchesAdapter(getActivity(), matchItems, false, MatchesMyMatchesFragment.this);
                                matchesAdapter.setEnableLoadMore(true);
                                recyclerView.setAdapter(matchesAdapter);
                                matchesAdapter.setOnLoadMoreListener(MatchesMyMatchesFragment.this, recyclerView);
                                // With no paging info in the response there is nothing more to
                                // fetch, so load-more is closed right away.
                                if (lastResponse != null) {
                                    if (!lastResponse.hasPage()) {
                                        matchesAdapter.loadMoreEnd(true);
                                    }
                                }
                            } else {
                                // Refresh rebuilds matchItems the same way as the first load, then
                                // hands the whole list to the adapter and turns load-more back on,
                                // since an earlier page may have closed it.
                                if (isRefreshing) {
                                    matchesAdapter.getData().clear();
                                    matchItems.clear();
                                    matchItems.addAll(tempItems);

                                    if (sponsorItems.size() > 0) {
                                        for (int i = 0; i < sponsorItems.size(); i++) {
                                            MultipleMatchItem multipleMatchItem = sponsorItems.get(i);
                                            int p = multipleMatchItem.getSponsor().getPosition() - 1;
                                            if (matchItems.size() < p) {
                                                matchItems.add(multipleMatchItem);
                                            } else {
                                                matchItems.add(p, multipleMatchItem);
                                            }
                                        }
                                    }

                                    matchesAdapter.setNewData(matchItems);
                                    matchesAdapter.setEnableLoadMore(true);
                                } else {
                                    // Later pages are appended as plain match rows; sponsors are
                                    // placed only when the list is rebuilt.
                                    matchesAdapter.addData(tempItems);
                                    matchesAdapter.loadMoreComplete();
                                }

                                if (lastResponse != null) {
                                    // A next page of 0 in the paging info marks the last page, so
                                    // load-more shows its end state.
                                    if (lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                                        matchesAdapter.loadMoreEnd(true);
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Runs after both success paths, so a reply with no matches and no
                        // sponsors shows the no-matches panel.
                        if (matchItems.size() == 0) {
                            updateEmptyState(true, getString(R.string.my_matches_blank_stat));
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                        isLoaded = true;
                        isLoading = false;
                    }
                });
    }

    /**
     * Reports a sponsor impression or click: isViewed true sends is_viewed 1 and is_clicked 0,
     * false sends the reverse, and is_called is always 0. The reply is only logged and errors are
     * ignored, so the list never waits on this call.
     */
    public final void sendSponsorEvent(final SponsorPromotion sponsorPromotion, final boolean isViewed) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("master_id", sponsorPromotion.getListingAdMasterId());
        jsonObject.addProperty("transaction_id", sponsorPromotion.getListingAdTransactionId());
        jsonObject.addProperty("newsfeed_content_id", sponsorPromotion.getNewsfeedContentId());
        jsonObject.addProperty("type", sponsorPromotion.getType());
        jsonObject.addProperty("screen_location", sponsorPromotion.getScreenLocation());
        jsonObject.addProperty("position", sponsorPromotion.getPosition());

        jsonObject.addProperty("is_viewed", isViewed ? 1 : 0);
        jsonObject.addProperty("is_clicked", !isViewed ? 1 : 0);
        jsonObject.addProperty("is_called", 0);

        ApiClient.enqueue("set-news-feed-view-and-click",
                NorviRex.apiClient.setNewsFeedViewAndClick(AppUtils.getRequestHeader(getActivity()),
                        NorviRex.getInstance().getAuthToken(), jsonObject), new ApiCallback() {
                    @Override
                    public void onComplete(ErrorResponse errorResponse, BaseResponse baseResponse) {
                        if (!isAdded()) {
                            return;
                        }
                        if (errorResponse != null) {
                            Logger.d("err " + errorResponse);
                            return;
                        }
                        try {
                            Logger.json(baseResponse.getJsonObject().toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    /**
     * Opens the right screen for a finished or live match. Abandoned or walkover matches show the
     * scoreboard only if some innings exist and the info screen otherwise; every other match opens
     * the scoreboard. Each uses request code 99, which onActivityResult routes to
     * handleFinishResult.
     */
    public final void openScoreOrInfo(MultipleMatchItem multipleMatchItem) {
        if (multipleMatchItem.getMatchResult().equalsIgnoreCase("abandoned") || multipleMatchItem.getWinby().equalsIgnoreCase("walkover")) {
            // Either team having at least one innings is enough to have a scorecard to show.
            if ((multipleMatchItem.getTeamAInnings() != null && multipleMatchItem.getTeamAInnings().size() > 0) || (multipleMatchItem.getTeamBInnings() != null && multipleMatchItem.getTeamBInnings().size() > 0)) {
                Intent intent = new Intent(getActivity(), ScoreBoardActivity.class);
                intent.putExtra("isLiveMatch", false);
                intent.putExtra("showHeroes", true);
                // Team extras are reordered so team1, teamId_A and team_A_logo always describe the
                // side that batted first; if team B batted first, A and B are swapped.
                if (multipleMatchItem.getBatFirstTeamId() == multipleMatchItem.getTeamAId()) {
                    intent.putExtra("team1", multipleMatchItem.getTeamA());
                    intent.putExtra("team2", multipleMatchItem.getTeamB());
                    intent.putExtra("teamId_A", multipleMatchItem.getTeamAId());
                    intent.putExtra("teamId_B", multipleMatchItem.getTeamBId());
                    intent.putExtra("team_A_logo", multipleMatchItem.getTeamALogo());
                    intent.putExtra("team_B_logo", multipleMatchItem.getTeamBLogo());
                } else {
                    intent.putExtra("team1", multipleMatchItem.getTeamB());
                    intent.putExtra("team2", multipleMatchItem.getTeamA());
                    intent.putExtra("teamId_A", multipleMatchItem.getTeamBId());
                    intent.putExtra("teamId_B", multipleMatchItem.getTeamAId());
                    intent.putExtra("team_A_logo", multipleMatchItem.getTeamBLogo());
                    intent.putExtra("team_B_logo", multipleMatchItem.getTeamALogo());
                }
                intent.putExtra("groundName", multipleMatchItem.getGroundName());
                intent.putExtra("match_id", multipleMatchItem.getMatchId());

                startActivityForResult(intent, 99);
            } else {
                Intent intent = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
                intent.putExtra("matchId", multipleMatchItem.getMatchId());
                intent.putExtra("team1", multipleMatchItem.getTeamA());
                intent.putExtra("team2", multipleMatchItem.getTeamB());
                intent.putExtra("team_A", multipleMatchItem.getTeamAId());
                intent.putExtra("team_B", multipleMatchItem.getTeamBId());
                intent.putExtra("tournament_id", multipleMatchItem.getTournamentId());
                intent.putExtra("tournament_round_id", multipleMatchItem.getTournamentRoundId());

                startActivityForResult(intent, 99);
            }
        } else {
            Intent intent = new Intent(getActivity(), ScoreBoardActivity.class);
            // Type 1 opens the scoreboard in live mode without heroes; any other type is treated
            // as completed.
            if (multipleMatchItem.getType() == 1) {
                intent.putExtra("isLiveMatch", true);
                intent.putExtra("showHeroes", false);
            } else {
                intent.putExtra("isLiveMatch", false);
                intent.putExtra("showHeroes", true);
            }
            intent.putExtra("fromMatch", true);
            if (multipleMatchItem.getBatFirstTeamId() == multipleMatchItem.getTeamAId()) {
                intent.putExtra("team1", multipleMatchItem.getTeamA());
                intent.putExtra("team2", multipleMatchItem.getTeamB());
                intent.putExtra("teamId_A", multipleMatchItem.getTeamAId());
                intent.putExtra("teamId_B", multipleMatchItem.getTeamBId());
                intent.putExtra("team_A_logo", multipleMatchItem.getTeamALogo());
                intent.putExtra("team_B_logo", multipleMatchItem.getTeamBLogo());
            } else {
                intent.putExtra("team1", multipleMatchItem.getTeamB());
                intent.putExtra("team2", multipleMatchItem.getTeamA());
                intent.putExtra("teamId_A", multipleMatchItem.getTeamBId());
                intent.putExtra("teamId_B", multipleMatchItem.getTeamAId());
                intent.putExtra("team_A_logo", multipleMatchItem.getTeamBLogo());
                intent.putExtra("team_B_logo", multipleMatchItem.getTeamALogo());
            }
            intent.putExtra("groundName", multipleMatchItem.getGroundName());
            intent.putExtra("match_id", multipleMatchItem.getMatchId());

            startActivityForResult(intent, 99);
        }

        // Runs after whichever branch was taken, so every path gets the same opening animation.
        AppUtils.animateActivityOpen(getActivity(), true);
    }

    /**
     * Opens the scoreboard for the adapter row at position; out-of-range positions return without
     * doing anything. Unlike openScoreOrInfo it keeps the A/B team order, adds is_match_player,
     * and starts without a result.
     */
    public final void openMatchAtPosition(int position) {
        if (position >= matchesAdapter.getData().size()) {
            return;
        }
        if (matchesAdapter != null && matchesAdapter.getData().size() > 0 && position >= 0) {
            Intent intent = new Intent(getActivity(), ScoreBoardActivity.class);
            if (matchesAdapter.getData().get(position).getType() == 1) {
                intent.putExtra("isLiveMatch", true);
                intent.putExtra("showHeroes", false);
            } else {
                intent.putExtra("isLiveMatch", false);
                intent.putExtra("showHeroes", true);
            }
            intent.putExtra("fromMatch", true);

            intent.putExtra("team1", matchesAdapter.getData().get(position).getTeamA());
            intent.putExtra("team2", matchesAdapter.getData().get(position).getTeamB());
            intent.putExtra("teamId_A", matchesAdapter.getData().get(position).getTeamAId());
            intent.putExtra("teamId_B", matchesAdapter.getData().get(position).getTeamBId());
            intent.putExtra("team_A_logo", matchesAdapter.getData().get(position).getTeamALogo());
            intent.putExtra("team_B_logo", matchesAdapter.getData().get(position).getTeamBLogo());
            intent.putExtra("groundName", matchesAdapter.getData().get(position).getGroundName());
            intent.putExtra("match_id", matchesAdapter.getData().get(position).getMatchId());
            intent.putExtra("is_match_player", true);
            startActivity(intent);
        }
    }

    /**
     * Handles request code 99: if the scoreboard asked to finish and the tapped match belongs to a
     * tournament (id above 0), opens that tournament's match list.
     */
    public final void handleFinishResult(Intent data) {
        if (data != null) {
            if (data.hasExtra("isFinishActivity") && data.getExtras().getBoolean("isFinishActivity", false)) {
                if (selectedItem != null && selectedItem.getTournamentId() > 0) {
                    final Intent tournamentIntent = new Intent(getActivity(), TournamentMatchesActivity.class);
                    tournamentIntent.putExtra("tournamentId", selectedItem.getTournamentId());
                    // Cleared before leaving so that onResume skips its automatic reload when the
                    // user comes back.
                    MatchesActivity.refreshOnResume = false;
                    tournamentIntent.putExtra("extra_show_menu", true);
                    Handler mHandler = new Handler();
                    // Started 10 ms later through a Handler rather than from inside the result
                    // callback.
                    mHandler.postDelayed(new Runnable() {
                        public void run() {
                            startActivity(tournamentIntent);
                        }
                    }, 10);
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife must bind before any bound view is touched; every later setup step and every
        // loadMatches call depend on these fields.
        View rootView = inflater.inflate(R.layout.fragment_matches_live, container, false);
        ButterKnife.bind(this, rootView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        layRoot.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.background_color));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.green_background_color, R.color.orange_dark, R.color.blue);
        // Created here rather than at declaration, so every new view starts with an empty list;
        // loadMatches and applyFilters read it.
        matchItems = new ArrayList<>();
        // Each instance keeps its own helper; the static field points to the last created one
        // and is released when that view is destroyed.
        scoringHelper = new LiveMatchResumer(getActivity(), inflater, this);
        sharedScoringHelper = scoringHelper;
        // The login button clears the guest overlay, opens sign-up and finishes the host activity.
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                vHide.setVisibility(View.GONE);
                Intent it = new Intent(getActivity(), SignUpActivity.class);
                startActivity(it);
                getActivity().finish();
            }
        });
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int i) {
                // The click position indexes the adapter's data, and the tapped row is kept in
                // selectedItem for handleFinishResult.
                if (matchesAdapter != null && matchesAdapter.getData().size() > 0) {
                    selectedItem = matchesAdapter.getData().get(i);
                    Logger.d("Type " + selectedItem.getType());
                    // Sponsor rows report a click and open their redirection URL only when one is
                    // set.
                    if (selectedItem.getType() == MyMatchesAdapter.TYPE_SPONSOR) {
                        sendSponsorEvent(selectedItem.getSponsor(), false);
                        if (!AppUtils.isEmptyString(selectedItem.getSponsor().getRedirectionUrl())) {
                            AppUtils.openUrl(getActivity(), selectedItem.getSponsor().getRedirectionUrl());
                        }
                    } else if (NorviRex.getInstance().isUserLoggedOut() || (NorviRex.getInstance().getAppConfig() != null && NorviRex.getInstance().getAppConfig().isHavingScoring() == 0)) {
                        if (selectedItem.getType() != 1 && selectedItem.getType() != 3) {
                            if (selectedItem.getType() != 2) {
                                return;
                            }
                            Intent intent = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
                            intent.putExtra("matchId", selectedItem.getMatchId());
                            intent.putExtra("team1", selectedItem.getTeamA());
                            intent.putExtra("team2", selectedItem.getTeamB());
                            intent.putExtra("team_A", selectedItem.getTeamAId());
                            intent.putExtra("team_B", selectedItem.getTeamBId());
                            intent.putExtra("tournament_id", selectedItem.getTournamentId());
                            intent.putExtra("tournament_round_id", selectedItem.getTournamentRoundId());
                            startActivity(intent);

                            AppUtils.animateActivityOpen(getActivity(), true);
                            return;
                        }
                        openScoreOrInfo(selectedItem);
                        return;
                    } else if (selectedItem.getType() == 1 && NorviRex.getInstance().getAppConfig() != null && NorviRex.getInstance().getAppConfig().isHavingScoring() == 1) {
                        scoringHelper.openLiveMatch(i, selectedItem.getMatchId(), null, selectedItem);
                    } else if (selectedItem.getType() == 2 && NorviRex.getInstance().getAppConfig() != null && NorviRex.getInstance().getAppConfig().isHavingScoring() == 1) {
                        scoringHelper.openUpcomingMatch(i, selectedItem.getMatchId(), null, selectedItem);
                    } else {
                        openScoreOrInfo(selectedItem);
                    }
                }
            }
        });

        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start-match action works only when the host activity is NewsFeedActivity;
                // under any other host the tap does nothing.
                if (getActivity() instanceof NewsFeedActivity) {
                    NewsFeedActivity newsFeedActivity = (NewsFeedActivity) getActivity();
                    newsFeedActivity.openStartMatch();
                }
            }
        });

        btnActionSecondary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The secondary blank-state button plays the help video from the seek offset in
                // AppConstants.
                Intent playVideoIntent = new Intent(getActivity(), VideoYouTubePlayerActivity.class);
                playVideoIntent.putExtra("extra_video_id", AppConstants.HELP_VIDEO_ID);
                playVideoIntent.putExtra("video_seek_seconds", AppConstants.HELP_VIDEO_SEEK_SECONDS);
                startActivity(playVideoIntent);
            }
        });

        return rootView;
    }

    @Override
    public void onRefresh() {
        // A pull while a request is running, or while logged out, only stops the spinner.
        if (isLoading || NorviRex.getInstance().isUserLoggedOut()) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        // Refresh at most once every 20 seconds
        if (lastRefreshTime == 0 || (lastRefreshTime > 0 && (System.currentTimeMillis() - lastRefreshTime) >= 20000L)) {
            // Example: a refresh accepted at time t makes a pull at t+15 s only stop the spinner,
            // while one at t+20 s reloads.
            lastRefreshTime = System.currentTimeMillis();
            loadMatches(null, null, true);
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Fetches the next page only when no request is running, the last one finished and its
        // paging info reports a next page.
        if (!isLoading && isLoaded && lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
            loadMatches(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false);
        } else {
            // Otherwise load-more is closed after 1.5 s, and only if no load started in the
            // meantime, so an in-flight page is not cut off.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isLoaded) {
                        matchesAdapter.loadMoreEnd(true);
                    }
                }
            }, 1500);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d("My matches", "onActivityResult");

        // Results other than RESULT_OK are ignored. Code 3 comes from the info screens opened in
        // onItemAction and reloads the list; code 99 comes from openScoreOrInfo; everything else
        // goes to the scoring helper.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 3:
                    loadMatches(null, null, true);
                    break;
                case 4:
                case 5:
                    if (scoringHelper != null) {
                        scoringHelper.onActivityResult(requestCode, resultCode, data);
                    }
                    break;
                case 99:
                    handleFinishResult(data);
                    break;
                default:
                    if (scoringHelper != null) {
                        scoringHelper.onActivityResult(requestCode, resultCode, data);
                    }
                    break;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The helper saves its own state into the same bundle as the fragment.
        if (scoringHelper != null) {
            scoringHelper.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroyView() {
        // The check comes before super so a newer instance's helper is left in place.
        if (sharedScoringHelper == scoringHelper) {
            sharedScoringHelper = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        // Cancels requests by tag; "get_matches" is the tag used by loadMatches.
        ApiClient.cancel("get_sync_scoring");
        ApiClient.cancel("check_user_start_match");
        ApiClient.cancel("check_user_token");
        ApiClient.cancel("get_matches");

        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results, which the helper's own flows may have requested.
        if (scoringHelper != null) {
            scoringHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Row actions from the adapter; action is used as the adapter position for live and completed
     * rows. A non-null match takes precedence over multipleMatchItem.
     */
    @Override
    public void onItemAction(int action, NewsFeed.Match match, MultipleMatchItem multipleMatchItem) {
        if (getActivity() == null) {
            return;
        }
        if (match != null) {
            // Types 1 and 3 open the scoreboard at that position; type 2 opens match info for
            // request code 3, so an OK result reloads the list. Other types do nothing.
            if (match.getType() == 1 || match.getType() == 3) {
                openMatchAtPosition(action);
            } else if (match.getType() == 2) {
                Intent intent = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
                intent.putExtra("matchId", match.getMatchId());
                intent.putExtra("team1", match.getTeamA());
                intent.putExtra("team2", match.getTeamB());
                intent.putExtra("team_A", match.getTeamAId());
                intent.putExtra("team_B", match.getTeamBId());
                intent.putExtra("tournament_id", match.getTournamentId());

                startActivityForResult(intent, 3);

                AppUtils.animateActivityOpen(getActivity(), true);
            }
        } else if (multipleMatchItem != null) {
            if (multipleMatchItem.getType() == 1 || multipleMatchItem.getType() == 3) {
                openMatchAtPosition(action);
            } else if (multipleMatchItem.getType() == 2) {
                Intent intent = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
                intent.putExtra("matchId", multipleMatchItem.getMatchId());
                intent.putExtra("team1", multipleMatchItem.getTeamA());
                intent.putExtra("team2", multipleMatchItem.getTeamB());
                intent.putExtra("team_A", multipleMatchItem.getTeamAId());
                intent.putExtra("team_B", multipleMatchItem.getTeamBId());
                intent.putExtra("tournament_id", multipleMatchItem.getTournamentId());

                startActivityForResult(intent, 3);

                AppUtils.animateActivityOpen(getActivity(), true);
            }
        }
    }

    @Override
    public void onSponsorSelected(SponsorPromotion sponsorPromotion) {
        sendSponsorEvent(sponsorPromotion, true);
    }

    /**
     * The blank-state retry reloads only while attached under MatchesFragmentHome or
     * MyCricketFragmentHome; both branches do the same reload.
     */
    @OnClick(R.id.btnBlankStat)
    public void blackStatClicked() {
        if (getActivity() != null && getParentFragment() instanceof MatchesFragmentHome && isAdded()) {
            loadMatches(null, null, true);
        } else if (getActivity() != null && getParentFragment() instanceof MyCricketFragmentHome && isAdded()) {
            loadMatches(null, null, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume while the shared flag is set. The 100 ms delay runs after the
        // resume, and the check inside skips the reload if the fragment was detached or a load is
        // already running.
        if (MatchesActivity.refreshOnResume) {
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                public void run() {
                    if (getActivity() != null && !isLoading) {
                        Logger.d("Resume call");
                        loadMatches(null, null, true);
                    }
                }
            }, 100);
        }
    }

    /**
     * Replaces all filters and reloads from scratch. The call is dropped while a load is running,
     * and a logged-out user gets the guest panel instead. Parameters come in the order one, four,
     * two, three, five, six and are stored by name.
     */
    public void applyFilters(String filter_one, String filter_four, String filter_two, String filter_three, String filter_five, String filter_six) {
        if (isLoading) {
            return;
        }

        if (NorviRex.getInstance().isUserLoggedOut()) {
            progressBar.setVisibility(View.GONE);
            vHide.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setVisibility(View.GONE);
        } else {
            filterParamOne = filter_one;
            filterParamTwo = filter_two;
            filterParamThree = filter_three;
            filterParamFour = filter_four;
            filterParamFive = filter_five;
            filterParamSix = filter_six;

            progressBar.setVisibility(View.VISIBLE);
            vHide.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);

            // Clearing the recycled view pool, setting lastResponse and matchesAdapter to null and
            // emptying matchItems makes loadMatches build a fresh adapter instead of appending to
            // the old one.
            recyclerView.getRecycledViewPool().clear();
            lastResponse = null;
            matchesAdapter = null;
            matchItems.clear();
            isLoaded = false;
            // isRefreshing is false here, but with the adapter null the first-load branch runs,
            // which also parses sponsors because the first page cleared them.
            loadMatches(null, null, false);
        }
    }
}
