/*
 * Shows the user a paged list of cricket matches fetched from the server, with sponsor cards
 * placed among them at positions given in the response config. loadMatches is the single request
 * path. Pull-to-refresh, load-more, delayed filter reloads, resume and refreshData all funnel into
 * it with different isListEmpty and isFiltered flags. The fields response, matchList,
 * sponsorItems, loadingMore and requesting carry state between calls, and a null response tells
 * loadMatches to build a new adapter. onCreateView must run first, because it binds the views,
 * creates matchList and the static matchActions. Taps pick a scoreboard or match-info screen from
 * filterType and each item's type.
 */
package com.norvirex.norvirex;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.model.NewsFeed;
import com.norvirex.norvirex.model.SponsorPromotion;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.scorecard.NearByMatchesActivity;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt;
import com.norvirex.norvirex.tournament.TournamentMatchesActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.util.AppConstants;
import app.util.CricUtils;
import app.util.PrefsHelper;
import app.search.SponsorPromotionListener;
import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import app.lookingfor.TournamentHostFragment;
import app.norvirex.playerselect.LiveMatchResumer;
import app.norvirex.playerselect.MatchListener;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the list's load-more and pull-to-refresh listener, the adapter's match-click callback
 * (MatchListener) and its sponsor-view callback (SponsorPromotionListener).
 */
public class MatchesLiveFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener,MatchListener, SponsorPromotionListener {
    /**
     * Static, so it is shared by every instance of this fragment. onCreateView replaces it and
     * onDestroy nulls it. Taps by logged-in users on live or upcoming matches go to it, and
     * activity results, permission results and saved state are forwarded to it.
     */
    public static LiveMatchResumer matchActions;
    @BindView(com.norvirex.bermudaCricket.R.id.rvMatches)
    public RecyclerView recyclerView;
    @BindView(com.norvirex.bermudaCricket.R.id.swipeLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(com.norvirex.bermudaCricket.R.id.layRoot)
    public RelativeLayout layRoot;
    @BindView(com.norvirex.bermudaCricket.R.id.ivImage)
    public ImageView ivImage;
    @BindView(com.norvirex.bermudaCricket.R.id.tvTitle)
    public TextView tvTitle;
    @BindView(com.norvirex.bermudaCricket.R.id.tvDetail)
    public TextView tvDetail;
    @BindView(com.norvirex.bermudaCricket.R.id.btnAction)
    public Button btnAction;
    @BindView(com.norvirex.bermudaCricket.R.id.viewLocation)
    public LinearLayout viewLocation;
    @BindView(com.norvirex.bermudaCricket.R.id.tvPostLocation)
    public TextView tvPostLocation;
    @BindView(com.norvirex.bermudaCricket.R.id.tvChangeLocation)
    public TextView tvChangeLocation;
    @BindView(com.norvirex.bermudaCricket.R.id.btnFloatMap)
    public FloatingActionButton btnFloatMap;
    /**
     * Stays null until the first successful network load or a cache load creates it, which is why
     * several methods check it before use.
     */
    public MyMatchesAdapter adapter;
    /**
     * Holds the latest server response; its page data drives load-more. Null means no network load
     * has built the adapter yet, and onCreateView resets it so a recreated view gets a fresh
     * adapter.
     */
    public BaseResponse response;
    /**
     * associationId "-1" chooses the filter-style blank state in showEmptyState. cachedMatchesJson
     * is filled by loadCachedMatches, and whether it is empty is sent with every match request.
     */
    public String associationId = "-1", dateFilter = null, typeFilter = null, tournamentFilter = null, cachedMatchesJson = "";
    /**
     * Parsed from the response's filter, and only when the data array and the filter are both
     * non-null; otherwise it keeps its previous value.
     */
    public JSONObject filterJson;
    /**
     * After the first load, matchList is what the adapter shows. sponsorItems is rebuilt from
     * config only while it is empty, so appended pages reuse the sponsors of the first page.
     */
    public ArrayList<MultipleMatchItem> matchList, sponsorItems = new ArrayList<>();
    /**
     * Starts false and is cleared at the start of each request, so onLoadMoreRequested refuses to
     * page until a response arrives. Any response, success or error, sets it back to true.
     */
    public boolean loadingMore;
    @BindView(com.norvirex.bermudaCricket.R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(com.norvirex.bermudaCricket.R.id.viewEmpty)
    public View viewEmpty;
    /**
     * True from enqueue until the response arrives; refresh, load-more and the resume reload all
     * skip while it is set.
     */
    public boolean requesting = false;
    /**
     * Set by openCompletedScoreboard and by the logged-in branch of openUpcomingMatchInfo.
     * handleFinishResult reads it after a request-99 result to decide whether to open the
     * tournament's matches.
     */
    public MultipleMatchItem selectedItem;
    public String searchKey = null;
    public String sortKey = null;
    // 1 = live, 2 = upcoming, 3 = completed, 4 = chosen per item type
    public int filterType = 1;
    /**
     * Time in milliseconds of the last accepted pull-to-refresh; 0 means no refresh has been
     * accepted yet.
     */
    public long lastRefreshTime = 0;

    public MatchesLiveFragment() {
    }

    /**
     * Only acts when the host is a NewsFeedActivity; for any other host it does nothing.
     */
    public void refreshNewsFeed() {
        if (getActivity() != null && getActivity() instanceof NewsFeedActivity) {
            ((NewsFeedActivity) getActivity()).refreshFeed();
        }
    }

    /**
     * Passing true hides the location line and shows the blank image with the message; passing
     * false only hides the empty view. Both blank variants hide the detail text and the action
     * button.
     */
    public final void showEmptyState(boolean showEmptyView, String message) {
        if (showEmptyView) {
            viewLocation.setVisibility(View.GONE);
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            tvTitle.setText(message);
            if (associationId.equalsIgnoreCase("-1")) {
                // With no association, the empty view is pushed down by a 10-pixel top margin and
                // gets the filter blank-state image.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewEmpty.getLayoutParams();
                params.setMargins(0, 10, 0, 0);
                viewEmpty.setLayoutParams(params);
                ivImage.setImageResource(R.drawable.live_match_blank_state_filter);
                tvDetail.setVisibility(View.GONE);
                btnAction.setVisibility(View.GONE);
                btnAction.setText(getString(R.string.go_to_filters));
            } else {
                ivImage.setImageResource(R.drawable.my_match_blank_state);
                tvDetail.setVisibility(View.GONE);
                btnAction.setVisibility(View.GONE);
            }
        } else {
            viewEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the filters first so refresh, resume and load-more repeat the same query. nextPage
     * and datetime are null for a first page. isListEmpty true replaces the list and false appends
     * a page. isFiltered true makes an error empty the list. The request is tagged "get_matches",
     * which onStop cancels.
     */
    public void loadMatches(final String dateFilter, final String typeFilter, final String tournamentFilter, Long nextPage, Long datetime, final boolean isListEmpty, boolean isFiltered) {
        this.dateFilter = dateFilter;
        this.typeFilter = typeFilter;
        this.tournamentFilter = tournamentFilter;
        // loadingMore is false before the first response, so that load shows the spinner. Later
        // calls show it here only if something cleared the flag again, as reloadDelayed does.
        if (!loadingMore)
            progressBar.setVisibility(View.VISIBLE);
        loadingMore = false;
        requesting = true;
        showEmptyState(false, "");

        // A null dateFilter is sent as "-1", and filterType goes both as a number and as a string.
        // The boolean sent is true when no cached match JSON was loaded.
        ApiClient.enqueue("get_matches", NorviRex.api.getMatches(CricUtils.getUserToken(getActivity()), NorviRex.getInstance().getAccessToken2(), filterType, -1, -1, dateFilter == null ? String.valueOf(-1) : dateFilter, sortKey, associationId, tournamentFilter, typeFilter, null, null, searchKey, String.valueOf(filterType), nextPage, datetime, CricUtils.isEmptyString(cachedMatchesJson), "live_match_tab"), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, final BaseResponse baseResponse) {
                // The callback can arrive after the fragment is detached, when views and getString
                // can no longer be used, so it returns without touching the UI.
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                if (err == null) {
                    ArrayList<MultipleMatchItem> liveMatchesList = new ArrayList<>();
                    JsonArray responseJsonArray;
                    JSONObject responseObject;
                    responseJsonArray = (JsonArray) baseResponse.getData();
                    JSONObject configObject = baseResponse.getJsonConfig();
                    // A fresh first-page load drops the old sponsors so the config's sponsor_data
                    // is read again; an appended page keeps them.
                    if (isListEmpty || nextPage == null)
                        sponsorItems.clear();
                    try {
                        showEmptyState(false, "");
                        if (responseJsonArray != null) {
                            if (baseResponse.getFilter() != null)
                                filterJson = new JSONObject(String.valueOf(baseResponse.getFilter()));
                        }
                        // Sponsors are built only while the list is empty, so a page that still
                        // carries sponsor_data does not add duplicates.
                        if (configObject != null && sponsorItems.size() == 0) {
                            JSONArray sponsorData = configObject.optJSONArray("sponsor_data");
                            if (sponsorData != null && sponsorData.length() > 0) {
                                Gson gson = new Gson();
                                for (int i = 0; i < sponsorData.length(); i++) {
                                    MultipleMatchItem multipleMatchItem = new MultipleMatchItem();
                                    // sponsor items use type 4
                                    multipleMatchItem.setType(MyMatchesAdapter.TYPE_SPONSOR);
                                    multipleMatchItem.setSponsor(gson.fromJson(sponsorData.getJSONObject(i).toString(), SponsorPromotion.class));
                                    sponsorItems.add(multipleMatchItem);
                                }
                            }
                        }
                        // A null data array is treated as an empty list.
                        JSONArray jsonarray = responseJsonArray != null ? new JSONArray(responseJsonArray.toString()) : new JSONArray();
                        Logger.d("getLiveMatches " + isListEmpty + " >" + responseJsonArray);
                        for (int i = 0; i < jsonarray.length(); i++) {
                            responseObject = jsonarray.getJSONObject(i);
                            liveMatchesList.add(new MultipleMatchItem(responseObject));
                        }
                        // First successful load: the raw array is saved under
                        // "pref_my_matches_data" for loadCachedMatches, then the adapter, click
                        // listener and load-more listener are created once.
                        if (response == null) {
                            response = baseResponse;

                            PrefsHelper.with(getActivity(), AppConstants.PREFS_NAME).save("pref_my_matches_data", jsonarray.toString());
                            matchList.addAll(liveMatchesList);
                            if (sponsorItems.size() > 0) {
                                for (int i = 0; i < sponsorItems.size(); i++) {
                                    MultipleMatchItem sponsor = sponsorItems.get(i);
                                    // Sponsor positions are 1-based. With 5 matches, position 3
                                    // gives index 2, so the sponsor goes in before the third
                                    // match. Position 9 gives index 8, which is more than 5, so it
                                    // is appended. Each insert shifts the items after it, in
                                    // config order.
                                    int index = sponsor.getSponsor().getPosition() - 1;
                                    if (matchList.size() < index) {
                                        matchList.add(sponsor);
                                    } else {
                                        matchList.add(index, sponsor);
                                    }
                                }
                            }
                            adapter = new MyMatchesAdapter(getActivity(), matchList, false, MatchesLiveFragment.this);
                            adapter.setEnableLoadMore(true);
                            recyclerView.setAdapter(adapter);
                            // Registered only in the branch where response is null, so a reload
                            // does not stack further listeners on the same view.
                            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                                @Override
                                public void onSimpleItemClick(BaseQuickAdapter adapter1, View view, int position) {

                                    // Guards against taps that arrive while the data is empty or
                                    // after the fragment detaches.
                                    if (adapter1 != null && adapter1.getData().size() > 0
                                            && position >= 0 && getActivity() != null) {

                                        MultipleMatchItem multipleMatchItem = (MultipleMatchItem) adapter1.getData().get(position);
                                        // A sponsor tap records a click event, then opens the
                                        // redirection URL only if it is non-empty.
                                        if (multipleMatchItem.getType() == MyMatchesAdapter.TYPE_SPONSOR) {
                                            sendSponsorEvent(multipleMatchItem.getSponsor(), false);

                                            if (!CricUtils.isEmptyString(multipleMatchItem.getSponsor().getRedirectionUrl()))
                                                CricUtils.openUrl(getActivity(), multipleMatchItem.getSponsor().getRedirectionUrl());
                                        } else {
                                            // filterType picks the screen. For 4, the item's own
                                            // type chooses it: 1 live, 2 upcoming, 3 completed.
                                            // Any other value opens nothing.
                                            switch (filterType) {
                                                case 2:
                                                    openUpcomingMatchInfo(adapter1, position);
                                                    break;
                                                case 3:
                                                    openCompletedScoreboard(adapter1, position);
                                                    break;
                                                case 1:
                                                    openLiveScoreboard(adapter1, position);
                                                    break;
                                                case 4:
                                                    if (multipleMatchItem != null && multipleMatchItem.getType() == 1) {
                                                        openLiveScoreboard(adapter1, position);
                                                    } else if (multipleMatchItem != null && multipleMatchItem.getType() == 2) {
                                                        openUpcomingMatchInfo(adapter1, position);
                                                    } else if (multipleMatchItem != null && multipleMatchItem.getType() == 3) {
                                                        openCompletedScoreboard(adapter1, position);
                                                    }
                                                    break;
                                            }
                                        }
                                    }
                                }
                            });
                            adapter.setOnLoadMoreListener(MatchesLiveFragment.this, recyclerView);
                            // On the first load, paging ends right away when the response has no
                            // page object.
                            if (response != null && !response.hasPage()) {
                                adapter.loadMoreEnd(true);
                            }
                        } else {
                            // Later loads: reload paths with isListEmpty true rebuild the list
                            // with sponsors re-inserted, while load-more pages are appended
                            // without sponsors.
                            response = baseResponse;

                            if (isListEmpty) {
                                adapter.getData().clear();
                                matchList.clear();
                                matchList.addAll(liveMatchesList);
                                if (sponsorItems.size() > 0) {
                                    for (int i = 0; i < sponsorItems.size(); i++) {
                                        MultipleMatchItem sponsor = sponsorItems.get(i);
                                        int index = sponsor.getSponsor().getPosition() - 1;
                                        if (matchList.size() < index) {
                                            matchList.add(sponsor);
                                        } else {
                                            matchList.add(index, sponsor);
                                        }
                                    }
                                }

                                adapter.setNewData(matchList);
                                adapter.setEnableLoadMore(true);
                            } else {
                                adapter.addData(liveMatchesList);
                                adapter.loadMoreComplete();
                            }

                            // A nextPage of 0 marks the last page. For example, a response with
                            // page data and nextPage 0 ends load-more, so no further request is
                            // made.
                            if (response != null && response.hasPage() && response.getPage().getNextPage() == 0) {
                                adapter.loadMoreEnd(true);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    mSwipeRefreshLayout.setRefreshing(false);
                    loadingMore = true;
                    // An empty list after a successful load shows the no-live-matches message.
                    if (matchList.size() == 0) {
                        showEmptyState(true, getString(R.string.error_live_matches));
                    }
                    requesting = false;
                } else {
                    // The flags are reset first so that a later refresh or load-more can retry.
                    loadingMore = true;
                    requesting = false;
                    String message = getString(R.string.error_live_matches);
                    Logger.d("getLiveMatches err " + err);

                    mSwipeRefreshLayout.setRefreshing(false);
                    if (adapter != null) {
                        // loadMoreFail lets the adapter offer a retry of the failed page.
                        adapter.loadMoreFail();
                    }
                    // Filtered reloads drop their stale results on error instead of showing
                    // matches from the previous filter.
                    if (isFiltered) {
                        matchList.clear();
                        if (adapter != null)
                            adapter.setNewData(matchList);
                    }
                    // The server's error message is shown and the list hidden when this was a
                    // fresh load or nothing is left to show.
                    if (isListEmpty || matchList.size() <= 0) {
                        showEmptyState(true, err.getMessage());
                        recyclerView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Called by the adapter. On the upcoming filter (2) it opens match info directly after a
     * bounds check; for every other filter it defers to openMatchByType, which always opens the
     * scoreboard screen.
     */
    @Override
    public void onMatchClick(int position, NewsFeed.Match match, MultipleMatchItem multipleMatchItem) {
        if (filterType == 2 && adapter != null && adapter.getData().size() > 0) {
            if (position >= 0 && getActivity() != null) {
                if (position >= adapter.getData().size())
                    return;

                Intent intentScoreboard = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
                intentScoreboard.putExtra("matchId", adapter.getData().get(position).getMatchId());
                intentScoreboard.putExtra("team1", adapter.getData().get(position).getTeamA());
                intentScoreboard.putExtra("team2", adapter.getData().get(position).getTeamB());
                intentScoreboard.putExtra("team_A", adapter.getData().get(position).getTeamAId());
                intentScoreboard.putExtra("team_B", adapter.getData().get(position).getTeamBId());
                intentScoreboard.putExtra("tournament_id", adapter.getData().get(position).getTournamentId());
                startActivity(intentScoreboard);
            }
        } else {
            openMatchByType(position);
        }
    }

    /**
     * Reports one sponsor event. is_viewed and is_clicked are complementary, so each call records
     * either a view (true, from onSponsorSelected) or a click (false, from a list tap). The
     * response is only logged.
     */
    public final void sendSponsorEvent(SponsorPromotion sponsorPromotion, boolean isViewed) {
        JsonObject jsObject = new JsonObject();
        jsObject.addProperty("master_id", sponsorPromotion.getListingAdMasterId());
        jsObject.addProperty("transaction_id", sponsorPromotion.getListingAdTransactionId());
        jsObject.addProperty("newsfeed_content_id", sponsorPromotion.getNewsfeedContentId());
        jsObject.addProperty("type", sponsorPromotion.getType());
        jsObject.addProperty("screen_location", sponsorPromotion.getScreenLocation());
        jsObject.addProperty("position", sponsorPromotion.getPosition());
        jsObject.addProperty("is_viewed", isViewed ? 1 : 0);
        jsObject.addProperty("is_clicked", isViewed ? 0 : 1);
        jsObject.addProperty("is_called", 0);

        ApiClient.enqueue("set-news-feed-view-and-click", NorviRex.api.setNewsFeedViewAndClick(CricUtils.getUserToken(getActivity()), NorviRex.getInstance().getAccessToken2(), jsObject), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse baseResponse) {
                // Skips logging once the fragment is detached.
                if (!isAdded())
                    return;
                if (err != null) {
                    Logger.d("err " + err);
                } else {

                    try {
                        Logger.json(baseResponse.getJsonObject().toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * When isUserLoggedOut returns true, this opens ScoreBoardActivity as a live match with heroes
     * hidden and applies the transition. Otherwise the item goes to matchActions, and nothing
     * happens if matchActions is null.
     */
    public final void openLiveScoreboard(BaseQuickAdapter baseQuickAdapter, int position) {
        if (NorviRex.getInstance().isUserLoggedOut()) {
            Intent intentScoreboard = new Intent(getActivity(), ScoreBoardActivity.class);

            intentScoreboard.putExtra("isLiveMatch", true);
            intentScoreboard.putExtra("fromMatch", true);
            intentScoreboard.putExtra("showHeroes", false);
            intentScoreboard.putExtra("team1", ((ArrayList<MultipleMatchItem>) baseQuickAdapter.getData()).get(position).getTeamA());
            intentScoreboard.putExtra("team2", ((ArrayList<MultipleMatchItem>) baseQuickAdapter.getData()).get(position).getTeamB());
            intentScoreboard.putExtra("teamId_A", ((ArrayList<MultipleMatchItem>) baseQuickAdapter.getData()).get(position).getTeamAId());
            intentScoreboard.putExtra("teamId_B", ((ArrayList<MultipleMatchItem>) baseQuickAdapter.getData()).get(position).getTeamBId());
            intentScoreboard.putExtra("team_A_logo", ((ArrayList<MultipleMatchItem>) baseQuickAdapter.getData()).get(position).getTeamALogo());
            intentScoreboard.putExtra("team_B_logo", ((ArrayList<MultipleMatchItem>) baseQuickAdapter.getData()).get(position).getTeamBLogo());
            intentScoreboard.putExtra("groundName", ((ArrayList<MultipleMatchItem>) baseQuickAdapter.getData()).get(position).getGroundName());
            intentScoreboard.putExtra("match_id", ((ArrayList<MultipleMatchItem>) baseQuickAdapter.getData()).get(position).getMatchId());
            startActivity(intentScoreboard);
            CricUtils.applyTransition(getActivity(), true);
        } else {
            if (matchActions != null)
                matchActions.onLiveMatchSelected(position, ((ArrayList<MultipleMatchItem>) baseQuickAdapter.getData()).get(position).getMatchId(), null, ((ArrayList<MultipleMatchItem>) baseQuickAdapter.getData()).get(position));
        }
    }

    /**
     * Keeps the tapped item in selectedItem for handleFinishResult. Normal results open the
     * scoreboard. Abandoned or walkover results, matched case-insensitively against the localized
     * strings, open the scoreboard only if either side has innings; otherwise they open match
     * info. Every path starts with request code 99.
     */
    public final void openCompletedScoreboard(BaseQuickAdapter baseQuickAdapter, int position) {
        selectedItem = ((ArrayList<MultipleMatchItem>) baseQuickAdapter.getData()).get(position);
        if (!selectedItem.getMatchResult().equalsIgnoreCase(getString(R.string.abandoned)) && !selectedItem.getWinby().equalsIgnoreCase(getString(R.string.walkover))) {
            Intent intentScoreboard = new Intent(getActivity(), ScoreBoardActivity.class);

            intentScoreboard.putExtra("isLiveMatch", false);
            intentScoreboard.putExtra("fromMatch", true);
            intentScoreboard.putExtra("showHeroes", true);
            intentScoreboard.putExtra("team1", selectedItem.getTeamA());
            intentScoreboard.putExtra("team2", ((ArrayList<MultipleMatchItem>) baseQuickAdapter.getData()).get(position).getTeamB());
            intentScoreboard.putExtra("teamId_A", selectedItem.getTeamAId());
            intentScoreboard.putExtra("teamId_B", selectedItem.getTeamBId());
            intentScoreboard.putExtra("team_A_logo", selectedItem.getTeamALogo());
            intentScoreboard.putExtra("team_B_logo", selectedItem.getTeamBLogo());
            intentScoreboard.putExtra("groundName", selectedItem.getGroundName());
            intentScoreboard.putExtra("match_id", selectedItem.getMatchId());
            startActivityForResult(intentScoreboard, 99);
            CricUtils.applyTransition(getActivity(), true);
        } else { // match abandoned or won by walkover
            if ((selectedItem.getTeamAInnings() != null && selectedItem.getTeamAInnings().size() > 0) || (selectedItem.getTeamBInnings() != null && selectedItem.getTeamBInnings().size() > 0)) {
                Intent intentScoreboard = new Intent(getActivity(), ScoreBoardActivity.class);

                intentScoreboard.putExtra("isLiveMatch", false);
                intentScoreboard.putExtra("fromMatch", true);
                intentScoreboard.putExtra("showHeroes", true);
                intentScoreboard.putExtra("team1", selectedItem.getTeamA());
                intentScoreboard.putExtra("team2", ((ArrayList<MultipleMatchItem>) baseQuickAdapter.getData()).get(position).getTeamB());
                intentScoreboard.putExtra("teamId_A", selectedItem.getTeamAId());
                intentScoreboard.putExtra("teamId_B", selectedItem.getTeamBId());
                intentScoreboard.putExtra("team_A_logo", selectedItem.getTeamALogo());
                intentScoreboard.putExtra("team_B_logo", selectedItem.getTeamBLogo());
                intentScoreboard.putExtra("groundName", selectedItem.getGroundName());
                intentScoreboard.putExtra("match_id", selectedItem.getMatchId());
                startActivityForResult(intentScoreboard, 99);
                CricUtils.applyTransition(getActivity(), true);
            } else {
                // show match info
                Intent matchInfo = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
                matchInfo.putExtra("matchId", selectedItem.getMatchId());
                matchInfo.putExtra("team1", selectedItem.getTeamA());
                matchInfo.putExtra("team2", selectedItem.getTeamB());
                matchInfo.putExtra("team_A", selectedItem.getTeamAId());
                matchInfo.putExtra("team_B", selectedItem.getTeamBId());
                matchInfo.putExtra("tournament_id", selectedItem.getTournamentId());
                matchInfo.putExtra("tournament_round_id", selectedItem.getTournamentRoundId());

                startActivityForResult(matchInfo, 99);
            }
        }
    }

    /**
     * Match details are read from the fragment's adapter field at this position; the
     * baseQuickAdapter parameter is used only to set selectedItem in the logged-in branch.
     */
    public final void openUpcomingMatchInfo(BaseQuickAdapter baseQuickAdapter, int position) {
        if (NorviRex.getInstance().isUserLoggedOut()) {
            Intent intentMatchInfo = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
            intentMatchInfo.putExtra("matchId", adapter.getData().get(position).getMatchId());
            intentMatchInfo.putExtra("team1", adapter.getData().get(position).getTeamA());
            intentMatchInfo.putExtra("team2", adapter.getData().get(position).getTeamB());
            intentMatchInfo.putExtra("team_A", adapter.getData().get(position).getTeamAId());
            intentMatchInfo.putExtra("team_B", adapter.getData().get(position).getTeamBId());
            intentMatchInfo.putExtra("tournament_id", adapter.getData().get(position).getTournamentId());
            startActivity(intentMatchInfo);
        } else {
            selectedItem = ((ArrayList<MultipleMatchItem>) baseQuickAdapter.getData()).get(position);

            if (matchActions != null)
                matchActions.onUpcomingMatchSelected(position, adapter.getData().get(position).getMatchId(), null, adapter.getData().get(position));
        }
    }

    /**
     * Returns quietly for a position past the data. Type 1 opens the scoreboard as live without
     * heroes; any other type opens it as finished with heroes shown. For example, a type-3 item
     * gets isLiveMatch false and showHeroes true.
     */
    public final void openMatchByType(int position) {
        if (adapter != null && position >= adapter.getData().size())
            return;
        if (adapter != null && adapter.getData().size() > 0 && position >= 0) {
            if (getActivity() == null) {
                return;
            }
            Intent intentScoreboard = new Intent(getActivity(), ScoreBoardActivity.class);
            if (adapter.getData().get(position).getType() == 1) {
                intentScoreboard.putExtra("isLiveMatch", true);
                intentScoreboard.putExtra("showHeroes", false);
            } else {
                intentScoreboard.putExtra("isLiveMatch", false);
                intentScoreboard.putExtra("showHeroes", true);
            }

            intentScoreboard.putExtra("fromMatch", true);
            intentScoreboard.putExtra("team1", adapter.getData().get(position).getTeamA());
            intentScoreboard.putExtra("team2", adapter.getData().get(position).getTeamB());
            intentScoreboard.putExtra("teamId_A", adapter.getData().get(position).getTeamAId());
            intentScoreboard.putExtra("teamId_B", adapter.getData().get(position).getTeamBId());
            intentScoreboard.putExtra("team_A_logo", adapter.getData().get(position).getTeamALogo());
            intentScoreboard.putExtra("team_B_logo", adapter.getData().get(position).getTeamBLogo());
            intentScoreboard.putExtra("groundName", adapter.getData().get(position).getGroundName());
            intentScoreboard.putExtra("match_id", adapter.getData().get(position).getMatchId());
            intentScoreboard.putExtra("is_match_player", false);
            startActivity(intentScoreboard);
        }
    }

    /**
     * Stores the association, search and sort keys, then reloads after 300 ms with null date, type
     * and tournament filters. showLoader reaches reloadDelayed as isSelectAll, where it also makes
     * a failed reload empty the list.
     */
    public void setFilters(String associationId, String searchKey, String sortKey, boolean showLoader) {
        this.associationId = associationId;
        this.searchKey = searchKey;
        this.sortKey = sortKey;
        reloadDelayed(null, null, null, showLoader);
    }

    /**
     * The filterType text is normalized to one number. Empty becomes "1", "2,3" keeps "2", and
     * text that does not parse, such as "abc", falls back to 1 when the delayed task runs.
     */
    public void reloadWithPageDelayed(final String dateFilter, final String typeFilter, final String tournamentFilter, String filterType) {
        if (CricUtils.isEmptyString(filterType))
            filterType = "1";
        else if (filterType.contains(","))
            filterType = filterType.split(",")[0];
        final String filterText = filterType;
        // The Handler posts to the looper of the calling thread; the reload runs 300 ms later as a
        // fresh, filtered first page.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.d("setData call");
                if (matchList != null)
                    progressBar.setVisibility(View.VISIBLE);
                try {
                    MatchesLiveFragment.this.filterType = Integer.parseInt(filterText);
                } catch (Exception e) {
                    MatchesLiveFragment.this.filterType = 1;
                }
                loadMatches(dateFilter, typeFilter, tournamentFilter, null, null, true, true);
            }
        }, 300);
    }

    /**
     * The tournaments host's names: its filters are kept for the next load (refreshData), a
     * filter result reloads the list with its status, and the location line shows the cities.
     */
    public void setFilterData(String dateFilter, String typeFilter, String tournamentFilter, boolean isSelectAll) {
        // Only stores the filters and makes no request; refreshData or any later load sends them.
        this.dateFilter = dateFilter;
        this.typeFilter = typeFilter;
        this.tournamentFilter = tournamentFilter;
    }

    public void applyFilter(String dateFilter, String typeFilter, String tournamentFilter, String filterType) {
        reloadWithPageDelayed(dateFilter, typeFilter, tournamentFilter, filterType);
    }

    /**
     * Reloads the first page with the stored filters. isFiltered is true, so an error empties the
     * list.
     */
    public void refreshData() {
        loadMatches(dateFilter, typeFilter, tournamentFilter, null, null, true, true);
    }

    public void setLocationText(String location) {
        showLocation(location);
    }

    /**
     * Reloads the first page after 300 ms. isSelectAll is passed on as isFiltered and, when
     * matchList is null, also clears loadingMore so loadMatches shows its own spinner.
     */
    public void reloadDelayed(final String dateFilter, final String typeFilter, final String tournamentFilter, final boolean isSelectAll) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.d("setData call");
                if (matchList != null)
                    progressBar.setVisibility(View.VISIBLE);
                else {
                    if (isSelectAll)
                        loadingMore = false;
                }

                loadMatches(dateFilter, typeFilter, tournamentFilter, null, null, true, isSelectAll);

            }
        }, 300);
    }

    /**
     * Rebuilds the list from the JSON saved by the last first-page load, using a separate list and
     * adapter; matchList is left as it is. With no saved JSON, the list is hidden and errorMessage
     * is shown in the empty state.
     */
    public final void loadCachedMatches(String errorMessage) {
        cachedMatchesJson = PrefsHelper.with(getActivity(), AppConstants.PREFS_NAME).getString("pref_my_matches_data");
        if (!CricUtils.isEmptyString(cachedMatchesJson)) {
            try {
                JSONObject responseObject;
                ArrayList<MultipleMatchItem> liveMatchesList = new ArrayList<>();
                JSONArray jsonarray = new JSONArray(cachedMatchesJson);
                Logger.d("old data " + jsonarray.toString());
                for (int i = 0; i < jsonarray.length(); i++) {
                    responseObject = jsonarray.getJSONObject(i);
                    liveMatchesList.add(new MultipleMatchItem(responseObject));
                }

                adapter = new MyMatchesAdapter(getActivity(), liveMatchesList, false, MatchesLiveFragment.this);
                recyclerView.setAdapter(adapter);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            showEmptyState(true, errorMessage);
        }
    }

    /**
     * Makes the location text clickable. Tapping it opens the filter only when the parent fragment
     * is a TournamentHostFragment; under any other parent the tap does nothing.
     */
    public void showLocation(String location) {
        viewLocation.setVisibility(View.VISIBLE);

        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (getParentFragment() instanceof TournamentHostFragment) {
                    ((TournamentHostFragment) getParentFragment()).onFilterClick();
                }
            }
        };


        tvPostLocation.setText(getString(R.string.all_matches_in, location));
        CricUtils.setClickableSpans(tvPostLocation, new String[]{location}, new ClickableSpan[]{clickableSpan1});

    }

    /**
     * Ignored while a request is pending. Otherwise pulls are throttled to one per 20000 ms. The
     * first pull passes because lastRefreshTime is 0; a pull 5 s later only stops the indicator;
     * one 25 s later reloads. isFiltered is false, so a failed refresh keeps the current list.
     */
    @Override
    public void onRefresh() {
        if (!requesting) {
            if (lastRefreshTime != 0 && (lastRefreshTime <= 0 || (System.currentTimeMillis() - lastRefreshTime) < 20000)) {
                mSwipeRefreshLayout.setRefreshing(false);
                return;
            }
            lastRefreshTime = System.currentTimeMillis();
            loadMatches(dateFilter, typeFilter, tournamentFilter, null, null, true, false);
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Acts only when the returned intent has isFinishActivity set to true and the selected match
     * has a tournament id above 0. It then clears MatchesActivity.refreshRequested, so onResume
     * skips its reload, and opens that tournament's matches with the menu after a 10 ms post.
     */
    public final void handleFinishResult(Intent data) {
        if (data != null && data.hasExtra("isFinishActivity") && data.getExtras().getBoolean("isFinishActivity", false)) {
            if (selectedItem != null && selectedItem.getTournamentId() > 0) {
                final Intent intentTournamentMatches = new Intent(getActivity(), TournamentMatchesActivity.class);
                intentTournamentMatches.putExtra("tournamentId", selectedItem.getTournamentId());
                MatchesActivity.refreshRequested = false;
                intentTournamentMatches.putExtra("extra_show_menu", true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(intentTournamentMatches);
                    }
                }, 10);
            }
        }
    }

    /**
     * Bound to the empty-state button; it asks MatchesFragmentHome or MyCricketFragmentHome to
     * open its filter, and does nothing under any other parent.
     */
    @OnClick(com.norvirex.bermudaCricket.R.id.btnAction)
    public void filterClicked() {
        if (getActivity() != null && getParentFragment() instanceof MatchesFragmentHome && isAdded()) {
            ((MatchesFragmentHome) getParentFragment()).openFilterFromActivity();
        } else if (getActivity() != null && getParentFragment() instanceof MyCricketFragmentHome && isAdded()) {
            ((MyCricketFragmentHome) getParentFragment()).showFilterTooltipFromActivity();
        }
    }

    /**
     * Invoked by the adapter when a sponsor card is viewed, so it records a view rather than a
     * click.
     */
    @Override
    public void onSponsorSelected(SponsorPromotion sponsor) {
        sendSponsorEvent(sponsor, true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Only RESULT_OK results are handled. They are forwarded to matchActions first, and then
     * request 99, started by openCompletedScoreboard, is checked for the tournament redirect.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.d("My matches", "onActivityResult");
        getActivity();
        if (resultCode == Activity.RESULT_OK) {
            if (matchActions != null)
                matchActions.onActivityResult(requestCode, resultCode, data);

            if (requestCode == 99) {
                handleFinishResult(data);
            }
        }
    }

    /**
     * ButterKnife must bind before any view is touched. A new matchList and a null response make
     * the next loadMatches build a fresh adapter. An association_id argument fixes the association
     * and disables pull-to-refresh. Only cached data loads here, and only under NewsFeedActivity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_matches_live, container, false);
        ButterKnife.bind(this, view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        layRoot.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.background_color));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.green_background_color, R.color.orange_dark, R.color.blue);
        matchList = new ArrayList<>();
        response = null;

        // Replaces the static resumer on every view creation, so it always refers to the newest
        // view's inflater and fragment.
        matchActions = new LiveMatchResumer(getActivity(), inflater, this);
        Logger.d("onCreateView", "LIVE");
        if (getArguments() != null && getArguments().getString("association_id") != null) {
            associationId = getArguments().getString("association_id", "-1");
            mSwipeRefreshLayout.setEnabled(false);
        }

        if (getActivity() != null && getActivity() instanceof NewsFeedActivity)
            loadCachedMatches(getString(R.string.error_live_matches));
        btnFloatMap.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.colorPrimary)));
        btnFloatMap.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.white)));
        btnFloatMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentNearMatches = new Intent(getActivity(), NearByMatchesActivity.class);
                startActivity(intentNearMatches);
            }
        });
        return view;
    }

    /**
     * Releases the static resumer so it does not outlive this fragment.
     */
    @Override
    public void onDestroy() {
        if (matchActions != null)
            matchActions.onDestroy();
        matchActions = null;
        super.onDestroy();
    }


    /**
     * Fetches the next page with the response's nextPage and datetime, appending to the list, only
     * when no request is pending and the server reports more. Otherwise, after 1500 ms, it ends
     * load-more if no request is pending by then.
     */
    @Override
    public void onLoadMoreRequested() {
        if (!requesting && loadingMore && response != null && response.hasPage() && response.getPage().hasNextPage()) {
            this.loadMatches(dateFilter, typeFilter, tournamentFilter, response.getPage().getNextPage(), response.getPage().getDatetime(), false, false);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loadingMore) {
                        Logger.d("END LOAD MORE");
                        adapter.loadMoreEnd(true);
                    }
                }
            }, 1500);

        }
    }

    /**
     * Forwards permission results to matchActions when it exists.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (matchActions != null)
            matchActions.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * When MatchesActivity.refreshRequested is set, reloads the first page after 300 ms, unless a
     * request is pending or the fragment has detached by then. The flag itself is not cleared
     * here.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (MatchesActivity.refreshRequested) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!requesting && getActivity() != null) {
                        Logger.d("Resume call");
                        loadMatches(dateFilter, typeFilter, tournamentFilter, null, null, true, false);
                    }
                }
            }, 300);

        }
    }

    /**
     * Lets matchActions add its own state to the saved bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (matchActions != null)
            matchActions.onSaveInstanceState(outState);
    }

    /**
     * Cancels the pending match request by its "get_matches" tag when the fragment stops.
     */
    @Override
    public void onStop() {
        ApiClient.cancel("get_matches");
        super.onStop();
    }
}
