/*
 * Shows a paged, pull-to-refresh list of past matches with sponsor cards mixed in, and opens a
 * scorecard or match-info screen when an entry is tapped. loadMatches is the one path to the
 * server. applyFilters and reloadMatches fetch a fresh first page after a short delay, onRefresh
 * reloads the first page, and onLoadMoreRequested asks for the next page using the page and
 * datetime kept in lastResponse. The callback builds the adapter on the first success; after that
 * it either replaces or appends data, while isLoading and isFirstPageLoaded gate overlapping
 * requests and the spinner. Sponsor cards are reported as viewed or clicked through
 * trackSponsorEvent.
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

import androidx.annotation.Nullable;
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
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.model.SponsorPromotion;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt;
import com.norvirex.norvirex.tournament.TournamentMatchesActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.util.CricUtils;
import app.api.service.ApiClient;
import app.api.service.ApiCallback;
import app.search.SponsorPromotionListener;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchesPastFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener, SponsorPromotionListener {
    @BindView(com.norvirex.bermudaCricket.R.id.rvMatches)
    public RecyclerView recyclerView;

    @BindView(com.norvirex.bermudaCricket.R.id.txt_error)
    public TextView txt_error;

    @BindView(com.norvirex.bermudaCricket.R.id.progressBar)
    public ProgressBar progressBar;

    @BindView(com.norvirex.bermudaCricket.R.id.swipeLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(com.norvirex.bermudaCricket.R.id.viewEmpty)
    public View viewEmpty;

    @BindView(com.norvirex.bermudaCricket.R.id.tvTitle)
    public TextView tvTitle;

    @BindView(com.norvirex.bermudaCricket.R.id.tvDetail)
    public TextView tvDetail;
    @BindView(com.norvirex.bermudaCricket.R.id.btnAction)
    public Button btnAction;

    @BindView(com.norvirex.bermudaCricket.R.id.ivImage)
    public ImageView ivImage;

    /**
     * Created lazily in the first successful loadMatches callback, so it stays null until then and
     * every use outside that callback checks for null.
     */
    public MyMatchesAdapter adapter;
    /**
     * The same list instance is handed to the adapter on first load and on refresh, so clearing or
     * rebuilding it changes what the adapter shows.
     */
    public ArrayList<MultipleMatchItem> matchItems;
    /**
     * Set false at the start of every loadMatches call and true when its callback finishes. It
     * therefore means "no request is mid-flight since the last completed page", and it decides
     * both whether the full-screen spinner shows and whether load-more may be ended.
     */
    public boolean isFirstPageLoaded;
    /**
     * Holds the paging info of the latest successful response; load-more reads its next page
     * number and datetime from here.
     */
    public BaseResponse lastResponse;
    /**
     * Remembered on tap so handleFinishResult can still read the tournament after the launched
     * screen returns.
     */
    public MultipleMatchItem selectedItem;
    /**
     * "-1" means no association scope; it is sent to the server as is and also picks the
     * empty-state style in updateEmptyState.
     */
    public String associationId = "-1";
    /**
     * The team, tournament and season filters are stored on each loadMatches call so refresh and
     * load-more repeat the same query.
     */
    public String filterTeamId = null;
    public String filterTournamentId = null;
    public String filterSeasonId = null;
    /**
     * Sponsor cards are kept across pages and rebuilt only after a refresh or a first-page load,
     * so later pages never re-insert them.
     */
    public ArrayList<MultipleMatchItem> sponsorItems = new ArrayList<>();
    /**
     * Guards against overlapping requests: onRefresh and reloadMatches do nothing while it is
     * true, and onLoadMoreRequested does not fetch.
     */
    public boolean isLoading = false;
    public String searchQuery = null;
    public String filterCategory = null;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d("My matches", "onActivityResult");
        getActivity();
        // Request code 99 is used for both the scorecard and the match-info launches, so either
        // result can trigger the tournament redirect.
        if (resultCode == Activity.RESULT_OK && requestCode == 99) {
            handleFinishResult(data);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Binds the views and sets up refresh but starts no load; loading begins through
        // applyFilters, reloadMatches or a swipe.
        View view = inflater.inflate(R.layout.fragment_matches_live, container, false);
        ButterKnife.bind(this, view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.green_background_color, R.color.orange_dark, R.color.blue);

        matchItems = new ArrayList<>();
        txt_error.setText(getActivity().getString(R.string.error_past_matches));
        // When the host passes an association id the list is scoped to it and swipe refresh is
        // turned off for that scoped view.
        if (getArguments() != null && getArguments().getString("association_id") != null) {
            associationId = getArguments().getString("association_id", "-1");
            mSwipeRefreshLayout.setEnabled(false);
        }

        return view;
    }

    @Override
    public void onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested", "onLoadMoreRequested");

        // Fetches only when idle, after a completed page, and when the server reported a next
        // page. The datetime from that response is sent back, presumably to keep later pages
        // consistent with the first.
        if (!isLoading && isFirstPageLoaded && lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
            loadMatches(filterTeamId, filterTournamentId, filterSeasonId, lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false, false);
        } else {
            // With nothing to fetch, the load-more footer is ended after 1.5 s, but only if no
            // request has started meanwhile, since loadMatches clears isFirstPageLoaded.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFirstPageLoaded) {
                        adapter.loadMoreEnd(true);
                    }
                }
            }, 1500);
        }
    }

    /**
     * Requests one page: page and rTime are null for a first page, and isRefresh means replace the
     * list rather than append. reloadAll additionally clears the list when the request fails. The
     * callback below ignores the result if the fragment is detached.
     */
    public void loadMatches(String teamId, String tournamentId, String seasonId, Long page, Long rTime, boolean isRefresh, boolean reloadAll) {
        filterTeamId = teamId;
        filterTournamentId = tournamentId;
        filterSeasonId = seasonId;
        // The full spinner shows only when no completed page precedes this call, so load-more
        // requests keep the list visible without it.
        if (!isFirstPageLoaded)
            progressBar.setVisibility(View.VISIBLE);
        isFirstPageLoaded = false;
        isLoading = true;

        txt_error.setVisibility(View.GONE);
        // A null team id is sent as "-1". The call is tagged "get_matches" so onStop can cancel
        // it.
        ApiClient.enqueue("get_matches", NorviRex.api.getMatches(CricUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken(), 3, -1, -1, teamId == null ? String.valueOf(-1) : teamId, filterCategory, associationId, seasonId, tournamentId, null, null, searchQuery, String.valueOf(3), page, rTime, false, "past_match_tab"),
                new ApiCallback() {
                    @Override
                    public void onApiResponse(final ErrorResponse err, final BaseResponse baseResponse) {
                        if (getActivity() == null || !isAdded()) {
                            return;
                        }

                        progressBar.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                        // On failure, state is reset so later requests are allowed. A failed
                        // load-more keeps the existing list and just marks the footer failed,
                        // while a refresh or an empty list falls through to the empty state with
                        // the server message.
                        if (err != null) {
                            isFirstPageLoaded = true;
                            isLoading = false;
                            String errMsg = getString(R.string.error_past_matches);
                            Logger.d("getPastMatches err " + err);
                            mSwipeRefreshLayout.setRefreshing(false);
                            if (adapter != null)
                                adapter.loadMoreFail();

                            if (reloadAll) {
                                matchItems.clear();
                                if (adapter != null)
                                    adapter.setNewData(matchItems);
                            }
                            if (!isRefresh && matchItems.size() > 0) {
                                return;
                            }
                            updateEmptyState(true, err.getMessage());
                            return;
                        }

                        lastResponse = baseResponse;
                        ArrayList<MultipleMatchItem> multipleMatchItemArrayList = new ArrayList<MultipleMatchItem>();
                        JsonArray jsonArray = (JsonArray) baseResponse.getData();
                        JSONObject config = baseResponse.getJsonConfig();

                        // A refresh or a first page (page null) discards cached sponsors so they
                        // are rebuilt from this response's config.
                        if (isRefresh || page == null)
                            sponsorItems.clear();
                        try {
                            updateEmptyState(false, "");
                            JSONArray json_array_match = new JSONArray(jsonArray.toString());
                            Logger.d("getPastMatches " + jsonArray);

                            // Sponsors are parsed only when the cache is empty, so load-more pages
                            // with sponsor_data do not add duplicates.
                            if (config != null && sponsorItems.size() == 0) {
                                JSONArray sponsorData = config.optJSONArray("sponsor_data");
                                if (sponsorData != null && sponsorData.length() > 0) {
                                    Gson gson = new Gson();
                                    for (int x = 0; x < sponsorData.length(); ++x) {
                                        MultipleMatchItem multipleMatchItem = new MultipleMatchItem();
                                        multipleMatchItem.setType(MyMatchesAdapter.TYPE_SPONSOR);
                                        multipleMatchItem.setSponsor(gson.fromJson(sponsorData.getJSONObject(x).toString(), SponsorPromotion.class));
                                        sponsorItems.add(multipleMatchItem);
                                    }
                                }
                            }

                            for (int j = 0; j < json_array_match.length(); j++) {
                                JSONObject jsonObject = json_array_match.getJSONObject(j);
                                MultipleMatchItem multipleMatchItem = new MultipleMatchItem(jsonObject);
                                multipleMatchItemArrayList.add(multipleMatchItem);
                            }

                            // First successful response: the list is built, the adapter and click
                            // handling are created once, and load-more is wired to this fragment.
                            if (adapter == null) {
                                matchItems.addAll(multipleMatchItemArrayList);

                                // place sponsor items at their 1-based positions, or at the end if the list is shorter
                                if (sponsorItems.size() > 0) {
                                    for (int x = 0; x < sponsorItems.size(); ++x) {
                                        MultipleMatchItem multipleMatchItem = sponsorItems.get(x);
                                        int pos = multipleMatchItem.getSponsor().getPosition() - 1;
                                        if (matchItems.size() < pos) {
                                            matchItems.add(multipleMatchItem);
                                        } else {
                                            matchItems.add(pos, multipleMatchItem);
                                        }
                                    }
                                }

                                adapter = new MyMatchesAdapter(getActivity(), matchItems, false, MatchesPastFragment.this);
                                adapter.setEnableLoadMore(true);
                                recyclerView.setAdapter(adapter);
                                recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                                    @Override
                                    public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                                        // The tapped row is looked up in the adapter's current
                                        // data rather than matchItems, so it matches what is on
                                        // screen.
                                        if (baseQuickAdapter == null || baseQuickAdapter.getData().size() <= 0)
                                            return;
                                        selectedItem = ((ArrayList<MultipleMatchItem>) baseQuickAdapter.getData()).get(i);
                                        // A sponsor tap is recorded as a click (isViewed false)
                                        // and opens its redirection URL only when one is present.
                                        if (selectedItem.getType() == MyMatchesAdapter.TYPE_SPONSOR) {
                                            trackSponsorEvent(selectedItem.getSponsor(), false);
                                            if (!CricUtils.isEmptyString(selectedItem.getSponsor().getRedirectionUrl())) {
                                                CricUtils.openUrl(getActivity(), selectedItem.getSponsor().getRedirectionUrl());
                                            }
                                        } else if (selectedItem.getMatchResult().equalsIgnoreCase(getString(R.string.abandoned)) || selectedItem.getWinby().equalsIgnoreCase(getString(R.string.walkover))) {

                                            if (selectedItem.getTeamAInnings() != null && selectedItem.getTeamAInnings().size() > 0
                                                    || selectedItem.getTeamBInnings() != null && selectedItem.getTeamBInnings().size() > 0) {
                                                Intent intent = new Intent(getActivity(), ScoreBoardActivity.class);
                                                intent.putExtra("isLiveMatch", false);
                                                intent.putExtra("fromMatch", true);
                                                intent.putExtra("showHeroes", true);
                                                intent.putExtra("team1", selectedItem.getTeamA());
                                                intent.putExtra("team2", (((ArrayList<MultipleMatchItem>) baseQuickAdapter.getData()).get(i)).getTeamB());
                                                intent.putExtra("teamId_A", selectedItem.getTeamAId());
                                                intent.putExtra("teamId_B", selectedItem.getTeamBId());
                                                intent.putExtra("team_A_logo", selectedItem.getTeamALogo());
                                                intent.putExtra("team_B_logo", selectedItem.getTeamBLogo());
                                                intent.putExtra("groundName", selectedItem.getGroundName());
                                                intent.putExtra("match_id", selectedItem.getMatchId());
                                                startActivityForResult(intent, 99);
                                                CricUtils.applyTransition(getActivity(), true);
                                            } else {
                                                Intent intent = new Intent(getActivity(),
                                                        UpcomingMatchInfoActivityKt.class);
                                                intent.putExtra("matchId", selectedItem.getMatchId());
                                                intent.putExtra("team1", selectedItem.getTeamA());
                                                intent.putExtra("team2", selectedItem.getTeamB());
                                                intent.putExtra("team_A", selectedItem.getTeamAId());
                                                intent.putExtra("team_B", selectedItem.getTeamBId());
                                                intent.putExtra("tournament_id", selectedItem.getTournamentId());
                                                intent.putExtra("tournament_round_id", selectedItem.getTournamentRoundId());
                                                startActivityForResult(intent, 99);

                                            }
                                        } else {

                                            // Every other completed match opens the non-live
                                            // scorecard with the same extras as the
                                            // abandoned-with-innings case.
                                            Intent intent = new Intent(getActivity(), ScoreBoardActivity.class);
                                            intent.putExtra("isLiveMatch", false);
                                            intent.putExtra("fromMatch", true);
                                            intent.putExtra("showHeroes", true);
                                            intent.putExtra("team1", selectedItem.getTeamA());
                                            intent.putExtra("team2", (((ArrayList<MultipleMatchItem>) baseQuickAdapter.getData()).get(i)).getTeamB());
                                            intent.putExtra("teamId_A", selectedItem.getTeamAId());
                                            intent.putExtra("teamId_B", selectedItem.getTeamBId());
                                            intent.putExtra("team_A_logo", selectedItem.getTeamALogo());
                                            intent.putExtra("team_B_logo", selectedItem.getTeamBLogo());
                                            intent.putExtra("groundName", selectedItem.getGroundName());
                                            intent.putExtra("match_id", selectedItem.getMatchId());
                                            startActivityForResult(intent, 99);
                                            CricUtils.applyTransition(getActivity(), true);
                                        }

                                    }
                                });
                                adapter.setOnLoadMoreListener(MatchesPastFragment.this, recyclerView);
                                // A response without paging info means the list is complete, so
                                // load-more is ended straight away.
                                if (lastResponse != null && !lastResponse.hasPage()) {
                                    adapter.loadMoreEnd(true);
                                }
                            } else {
                                // Refresh rebuilds matchItems from this page plus sponsors, then
                                // hands the same list back to the adapter and re-enables
                                // load-more, which may have been ended earlier.
                                if (isRefresh) {
                                    adapter.getData().clear();
                                    matchItems.clear();
                                    matchItems.addAll(multipleMatchItemArrayList);

                                    // place sponsor items at their 1-based positions, or at the end if the list is shorter
                                    if (sponsorItems.size() > 0) {
                                        for (int x = 0; x < sponsorItems.size(); ++x) {
                                            MultipleMatchItem multipleMatchItem = sponsorItems.get(x);
                                            int pos = multipleMatchItem.getSponsor().getPosition() - 1;
                                            if (matchItems.size() < pos) {
                                                matchItems.add(multipleMatchItem);
                                            } else {
                                                matchItems.add(pos, multipleMatchItem);
                                            }
                                        }
                                    }
                                    adapter.setNewData(matchItems);
                                    adapter.setEnableLoadMore(true);
                                } else {
                                    // not refresh
                                    adapter.addData(multipleMatchItemArrayList);
                                    adapter.loadMoreComplete();
                                }
                                // A next page of 0 is treated as no further page.
                                if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                                    adapter.loadMoreEnd(true);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        mSwipeRefreshLayout.setRefreshing(false);
                        isFirstPageLoaded = true;
                        // The empty state uses the generic past-matches message here, unlike the
                        // server message used on errors.
                        if (matchItems.size() == 0) {
                            updateEmptyState(true, getString(R.string.error_past_matches));
                        }
                        isLoading = false;
                    }
                });


    }


    /**
     * Runs after a screen launched with code 99 returns OK. If that screen asked to finish and the
     * tapped match belongs to a tournament (id above 0), it opens that tournament's matches with
     * the menu shown, about 10 ms later.
     */
    public final void handleFinishResult(final Intent data) {
        if (data != null && data.hasExtra("isFinishActivity")) {
            final boolean isFinish = data.getExtras().getBoolean("isFinishActivity", false);
            if (isFinish) {
                if (selectedItem != null && selectedItem.getTournamentId() > 0) {
                    final Intent tourIntent = new Intent(getActivity(), TournamentMatchesActivity.class);
                    tourIntent.putExtra("tournamentId", selectedItem.getTournamentId());
                    // Clears the static flag on MatchesActivity before the tournament screen
                    // starts.
                    MatchesActivity.refreshOnResume = false;

                    tourIntent.putExtra("extra_show_menu", true);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(tourIntent);
                        }
                    }, 10);

                }
            }
        }
    }

    /**
     * Swipe refresh reloads the first page with the current filters and is ignored while a request
     * is running.
     */
    @Override
    public void onRefresh() {
        //swipe refresh
        if (!isLoading)
            loadMatches(filterTeamId, filterTournamentId, filterSeasonId, null, null, true, false);
    }

    @OnClick(com.norvirex.bermudaCricket.R.id.imgFilter)
    public void filterClicked() {
        if (getActivity() == null)
            return;
        // Opens the filter UI only when hosted in MatchesFragmentHome and still attached.
        if (getParentFragment() instanceof MatchesFragmentHome && isAdded()) {
            ((MatchesFragmentHome) getParentFragment()).openFilterFromActivity();
        }
    }

    /**
     * The new association, query and category are stored first because loadMatches reads them from
     * fields. Team, tournament and season filters are cleared by passing null.
     */
    public void applyFilters(String associationId, String searchQuery, String filterCategory, boolean reloadAll) {
        this.associationId = associationId;
        this.searchQuery = searchQuery;
        this.filterCategory = filterCategory;

        reloadMatches(null, null, null, reloadAll);
    }

    /**
     * Skipped entirely while a request runs, so a filter change made during loading is stored but
     * not fetched.
     */
    public void reloadMatches(String teamId, String tournamentId, String seasonId, boolean reloadAll) {
        if (isLoading)
            return;
        progressBar.setVisibility(View.VISIBLE);
        // wait to reload list with new filter
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.d("getPastMatches call");
                if (reloadAll)
                    progressBar.setVisibility(View.VISIBLE);
                else
                    isFirstPageLoaded = false;
                loadMatches(teamId, tournamentId, seasonId, null, null, true, reloadAll);
            }
        }, 300);
    }


    /**
     * Shows or hides the empty view; msg is used only when isEmpty is true.
     */
    public final void updateEmptyState(boolean isEmpty, String msg) {
        if (!isEmpty) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);

            tvTitle.setText(msg);
            // The unscoped view ("-1") gets a small top margin and the filter-themed image. The
            // action button text is set but the button stays hidden in both branches.
            if (associationId.equalsIgnoreCase("-1")) {
                // The cast assumes viewEmpty sits in a RelativeLayout; another parent type would
                // throw here.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewEmpty.getLayoutParams();
                params.setMargins(0, 10, 0, 0);
                viewEmpty.setLayoutParams(params);
                ivImage.setImageResource(R.drawable.past_match_blank_state_filter);
                tvDetail.setVisibility(View.GONE);
                btnAction.setVisibility(View.GONE);
                btnAction.setText(getString(R.string.go_to_filters));
            } else {
                ivImage.setImageResource(R.drawable.past_match_blank_state);
                tvDetail.setVisibility(View.GONE);
                btnAction.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onStop() {
        // Cancels any pending match request by its tag before stopping; the callback also returns
        // early when detached.
        ApiClient.cancel("get_matches");
        super.onStop();
    }

    @Override
    public void onSponsorSelected(SponsorPromotion sponsorPromotion) {
        // The adapter calls this when a sponsor card is shown, so it is reported as a view.
        trackSponsorEvent(sponsorPromotion, true);
    }

    /**
     * Sends one sponsor event. Exactly one of is_viewed and is_clicked is 1, chosen by isViewed,
     * and is_called is always 0. The response is only logged, so failures do not affect the list.
     */
    public final void trackSponsorEvent(SponsorPromotion sponsorPromotion, boolean isViewed) {
        JsonObject body = new JsonObject();
        body.addProperty("master_id", sponsorPromotion.getListingAdMasterId());
        body.addProperty("transaction_id", sponsorPromotion.getListingAdTransactionId());
        body.addProperty("newsfeed_content_id", sponsorPromotion.getNewsfeedContentId());
        body.addProperty("type", sponsorPromotion.getType());
        body.addProperty("screen_location", sponsorPromotion.getScreenLocation());
        body.addProperty("position", sponsorPromotion.getPosition());
        body.addProperty("is_viewed", isViewed ? 1 : 0);
        body.addProperty("is_clicked", isViewed ? 0 : 1);
        body.addProperty("is_called", 0);

        ApiClient.enqueue("set-news-feed-view-and-click", NorviRex.api.setNewsFeedViewAndClick(CricUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken(), body), new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                if (!isAdded()) {
                    return;
                }

                if (err != null) {
                    Logger.d("err " + err);
                    return;
                }
                try {
                    Logger.json(baseResponse.getJsonObject().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
