/*
 * Shows a paged list of upcoming matches from the "get_matches" API, with sponsor cards placed at
 * positions given in the response config. Every fetch goes through loadMatches, whether it comes
 * from the first load, swipe refresh, load-more, resume or a filter change. Its callback builds
 * the adapter on the first success, then either replaces the list or appends a page. The flags
 * initialLoaded and isRequesting, plus lastResponse, decide when a refresh or next page may start.
 * Match taps open the match info screen or go through the static LiveMatchResumer, and sponsor
 * views and clicks are posted as tracking events.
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
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt;
import com.norvirex.norvirex.tournament.TournamentMatchesActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.util.AppUtils;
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

public class MatchesUpcomingFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener, MatchListener, SponsorPromotionListener {

    @BindView(com.norvirex.bermudaCricket.R.id.rvMatches)
    public RecyclerView recyclerView;

    @BindView(com.norvirex.bermudaCricket.R.id.progressBar)
    public ProgressBar progressBar;

    @BindView(com.norvirex.bermudaCricket.R.id.txt_error)
    public TextView txt_error;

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
     * "-1" means no association is selected. It is replaced from the "association_id" argument or
     * by applyFilters, and updateEmptyView compares against it to pick which blank state to show.
     */
    public String associationId = "-1";

    public MultipleMatchItem selectedMatch;
    /**
     * loadMatches stores these keys, so onRefresh, onLoadMoreRequested and onResume repeat the
     * last search without being passed them again.
     */
    public String searchKey = null, teamKey = null, groupKey = null;
    public MyMatchesAdapter adapter;
    /**
     * Handed to the adapter when it is created and again on refresh, so it holds match rows and
     * sponsor rows together in display order.
     */
    public ArrayList<MultipleMatchItem> matchItems;
    /**
     * Set false whenever loadMatches starts and true once its response is handled, success or
     * error. While it is false, onLoadMoreRequested skips paging.
     */
    public boolean initialLoaded;
    /**
     * Last successful response; its page info supplies the next page number and datetime for
     * load-more.
     */
    public BaseResponse lastResponse;
    /**
     * Sponsor rows built from the config's "sponsor_data". They are cleared on refresh or
     * first-page loads and rebuilt only while empty, so later pages never parse them again.
     */
    public ArrayList<MultipleMatchItem> sponsorItems = new ArrayList<>();
    /**
     * True from the start of loadMatches until its callback finishes; onRefresh and onResume skip
     * their reload while it is set.
     */
    public boolean isRequesting = false;
    public String sortKey = null;
    public String statusKey = null;

    /**
     * Static, so it stays reachable from the click listener and is shared across instances;
     * onDestroy resets and clears it.
     */
    public static LiveMatchResumer matchesHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_matches_live, container, false);
        ButterKnife.bind(this, view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.green_background_color, R.color.orange_dark, R.color.blue);

        matchItems = new ArrayList<>();
        txt_error.setText(getActivity().getString(R.string.error_upcoming_matches));
        // A new helper is created for each view and replaces any earlier static instance.
        matchesHelper = new LiveMatchResumer(getActivity(), inflater, this);
        // When an association is passed in, swipe refresh is turned off and the list is fixed to
        // that association.
        if (getArguments() != null && getArguments().getString("association_id") != null) {
            associationId = getArguments().getString("association_id", "-1");
            mSwipeRefreshLayout.setEnabled(false);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        // matchesHelper is static, so its state is reset and the reference cleared here. Otherwise
        // it would outlive this fragment.
        if (matchesHelper != null) {
            matchesHelper.resetState();
            matchesHelper = null;
        }
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d("My matches", "onActivityResult");
        getActivity();

        // Only successful results are handled; cancelled or failed ones are dropped here.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Request code 99 is the only one handled, and it may reopen a tournament screen.
        if (requestCode == 99) {
            openTournamentFromResult(data);
        }
    }

    /**
     * A null nextPage asks for the first page. isRefresh replaces the shown list instead of
     * appending, and clearOnFail empties the list when the call fails.
     */
    public void loadMatches(final String searchKey, final String teamKey, final String groupKey, Long nextPage, Long nextDatetime, final boolean isRefresh, final boolean clearOnFail) {
        this.searchKey = searchKey;
        this.teamKey = teamKey;
        this.groupKey = groupKey;
        // The progress bar shows only when no response has been handled since the last call, for
        // example on the first load.
        if (!initialLoaded) {
            progressBar.setVisibility(View.VISIBLE);
        }

        // Cleared before the call so load-more cannot start a second request until this one
        // answers.
        initialLoaded = false;
        isRequesting = true;
        updateEmptyView(false, "");
        ApiCallback matchesCallback = new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                // The response can arrive after the fragment is detached; touching views or
                // resources then is avoided by returning early.
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                if (err != null) {
                    initialLoaded = true;
                    isRequesting = false;
                    String errorMessage = getString(R.string.error_upcoming_matches);
                    Logger.d("getUpcomingMatches err " + err);
                    mSwipeRefreshLayout.setRefreshing(false);

                    if (adapter != null) {
                        // Tells the adapter the pending page failed, so its load-more footer
                        // leaves the loading state.
                        adapter.loadMoreFail();
                    }

                    // Used by forced filter reloads so rows from the old filter are not left on
                    // screen after an error.
                    if (clearOnFail) {
                        matchItems.clear();
                        if (adapter != null) {
                            adapter.setNewData(matchItems);
                        }
                    }

                    // A failed next-page load leaves the existing rows visible. The error view
                    // replaces the list only for a refresh or when nothing is shown.
                    if (isRefresh || matchItems.size() == 0) {
                        updateEmptyView(true, err.getMessage());
                        recyclerView.setVisibility(View.GONE);
                    }
                } else {
                    lastResponse = baseResponse;

                    ArrayList<MultipleMatchItem> items = new ArrayList<>();
                    // The data is read as a Gson array and converted to org.json through its
                    // string form, because the match rows are built from org.json objects.
                    JsonArray jsonArray = (JsonArray) baseResponse.getData();
                    JSONObject extraConfig = baseResponse.getJsonConfig();

                    // Sponsors belong to the first page only. They are reset whenever a fresh list
                    // is loaded, so the newest config decides them.
                    if (isRefresh || nextPage == null) {
                        sponsorItems.clear();
                    }

                    try {
                        updateEmptyView(false, "");
                        JSONArray jsonArrayMatches = new JSONArray(jsonArray.toString());
                        Logger.d("getUpcomingMatches " + jsonArray);
                        // Parsed only when the cache is empty. A refresh has just cleared it, so a
                        // refresh reparses while a later page does not.
                        if (extraConfig != null && sponsorItems.size() == 0) {
                            JSONArray data = extraConfig.optJSONArray("sponsor_data");
                            if (data != null && data.length() > 0) {
                                Gson gson = new Gson();
                                for (int i = 0; i < data.length(); i++) {
                                    MultipleMatchItem sponsorItem = new MultipleMatchItem();
                                    sponsorItem.setType(MyMatchesAdapter.TYPE_SPONSOR);
                                    sponsorItem.setSponsor(gson.fromJson(data.getJSONObject(i).toString(), SponsorPromotion.class));
                                    sponsorItems.add(sponsorItem);
                                }
                            }
                        }
                        for (int i = 0; i < jsonArrayMatches.length(); i++) {
                            JSONObject item = jsonArrayMatches.getJSONObject(i);
                            items.add(new MultipleMatchItem(item));
                        }

                        if (adapter == null) {
                            matchItems.addAll(items);

                            if (sponsorItems.size() > 0) {
                                for (int i = 0; i < sponsorItems.size(); i++) {
                                    MultipleMatchItem sponsorItem = sponsorItems.get(i);
                                    // The sponsor position counts from 1. For example, with 5
                                    // matches and position 3, pos is 2 and the card becomes the
                                    // third row. With 1 match and position 4, size 1 is below 3,
                                    // so the card is appended. Sponsors are inserted one after
                                    // another, so an earlier insert shifts the rows that later
                                    // ones count past.
                                    int pos = sponsorItem.getSponsor().getPosition() - 1;
                                    if (matchItems.size() < pos) {
                                        matchItems.add(sponsorItem);
                                    } else {
                                        matchItems.add(pos, sponsorItem);
                                    }
                                }
                            }
                            // Built only on the first success; later responses reuse this adapter,
                            // so the touch listener below is added once.
                            adapter = new MyMatchesAdapter(getActivity(), matchItems, false, MatchesUpcomingFragment.this);
                            adapter.setEnableLoadMore(true);
                            recyclerView.setAdapter(adapter);
                            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                                @Override
                                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    // The adapter parameter here hides the field, so the field is
                                    // named through MatchesUpcomingFragment.this when rows are
                                    // read.
                                    if (adapter == null || adapter.getData().size() <= 0 || position < 0 || getActivity() == null) {
                                        return;
                                    }
                                    MultipleMatchItem clickedItem = MatchesUpcomingFragment.this.adapter.getData().get(position);
                                    // A sponsor tap sends a click event (isViewCall false) and
                                    // opens its redirection URL only when one is set.
                                    if (clickedItem.getType() == MyMatchesAdapter.TYPE_SPONSOR) {
                                        sendSponsorEvent(clickedItem.getSponsor(), false);
                                        if (!AppUtils.isEmptyString(clickedItem.getSponsor().getRedirectionUrl())) {
                                            AppUtils.openUrl(getActivity(), clickedItem.getSponsor().getRedirectionUrl());
                                        }

                                        return;
                                    }

                                    // Logged-out users get the match info screen. Otherwise the
                                    // helper opens the scorecard, and nothing happens if onDestroy
                                    // has already cleared it.
                                    if (NorviRex.getInstance().isUserLoggedOut()) {
                                        Intent intent = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
                                        intent.putExtra("matchId", MatchesUpcomingFragment.this.adapter.getData().get(position).getMatchId());
                                        intent.putExtra("team1", MatchesUpcomingFragment.this.adapter.getData().get(position).getTeamA());
                                        intent.putExtra("team2", MatchesUpcomingFragment.this.adapter.getData().get(position).getTeamB());
                                        intent.putExtra("team_A", MatchesUpcomingFragment.this.adapter.getData().get(position).getTeamAId());
                                        intent.putExtra("team_B", MatchesUpcomingFragment.this.adapter.getData().get(position).getTeamBId());

                                        intent.putExtra("tournament_id", MatchesUpcomingFragment.this.adapter.getData().get(position).getTournamentId());
                                        startActivity(intent);
                                    } else {
                                        MultipleMatchItem match = (MultipleMatchItem) adapter.getData().get(position);

                                        if (matchesHelper != null)
                                            matchesHelper.openScoreCard(position, MatchesUpcomingFragment.this.adapter.getData().get(position).getMatchId(), null, MatchesUpcomingFragment.this.adapter.getData().get(position));
                                    }
                                }
                            });

                            adapter.setOnLoadMoreListener(MatchesUpcomingFragment.this, recyclerView);
                            // A response without page info cannot be paged, so load-more ends at
                            // once.
                            if (lastResponse != null && !lastResponse.hasPage()) {
                                adapter.loadMoreEnd(true);
                            }
                        } else {
                            // A refresh rebuilds the list, including sponsor placement, the same
                            // way as the first build, then hands it back to the adapter and turns
                            // load-more on again.
                            if (isRefresh) {
                                adapter.getData().clear();
                                matchItems.clear();
                                matchItems.addAll(items);

                                if (sponsorItems.size() > 0) {
                                    for (int i = 0; i < sponsorItems.size(); i++) {
                                        MultipleMatchItem sponsorItem = sponsorItems.get(i);
                                        int pos = sponsorItem.getSponsor().getPosition() - 1;
                                        if (matchItems.size() < pos) {
                                            matchItems.add(sponsorItem);
                                        } else {
                                            matchItems.add(pos, sponsorItem);
                                        }
                                    }
                                }
                                adapter.setNewData(matchItems);
                                adapter.setEnableLoadMore(true);
                            } else {
                                // A next page is appended as plain match rows; sponsors are never
                                // inserted into later pages.
                                adapter.addData(items);
                                adapter.loadMoreComplete();
                            }

                            // A next page number of 0 marks the last page, so the load-more footer
                            // stops.
                            if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                                adapter.loadMoreEnd(true);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    mSwipeRefreshLayout.setRefreshing(false);
                    initialLoaded = true;

                    // Covers a success that produced no rows at all, including one that ended in a
                    // parse error on an empty list.
                    if (matchItems.size() == 0) {
                        updateEmptyView(true, getString(R.string.error_upcoming_matches));
                    }
                    isRequesting = false;
                }
            }
        };

        //get upcoming matches
        ApiClient.call("get_matches",
                NorviRex.api.getMatches(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(),
                        2, -1, -1, searchKey == null ? String.valueOf(-1) : searchKey, statusKey, associationId, groupKey, teamKey,
                        null, null, sortKey, String.valueOf(2), nextPage, nextDatetime, false,
                        "upcoming_match_tab"), matchesCallback);
    }

    /**
     * Acts only when this fragment sits inside MatchesFragmentHome, which opens the filter UI.
     */
    @OnClick(com.norvirex.bermudaCricket.R.id.btnAction)
    public void filterClicked(){
        if (getActivity() == null || !(getParentFragment() instanceof MatchesFragmentHome) || !isAdded()) {
            return;
        }

        ((MatchesFragmentHome) getParentFragment()).openFilterFromActivity();
    }

    /**
     * Hides the blank state, or shows it with the message. The default association ("-1") gets the
     * filter image and a 10-pixel top margin, while a fixed association gets the plain image.
     */
    public final void updateEmptyView(boolean isVisible, String message) {
        if (!isVisible) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            tvTitle.setText(message);
            if (associationId.equalsIgnoreCase("-1")) {
                RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams)viewEmpty.getLayoutParams();
                relParams.setMargins(0, 10, 0, 0);
                viewEmpty.setLayoutParams(relParams);
                ivImage.setImageResource(R.drawable.upcoming_match_blank_state_filter);
                tvDetail.setVisibility(View.GONE);
                btnAction.setVisibility(View.GONE);
                btnAction.setText(getString(R.string.go_to_filters));
            } else {
                ivImage.setImageResource(R.drawable.upcoming_match_blank_state);
                tvDetail.setVisibility(View.GONE);
                btnAction.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // While a request is running or the first response has not arrived, no page is fetched.
        // Otherwise the next page is loaded using the page number and datetime from lastResponse.
        if (isRequesting || !initialLoaded) {
            //skip dupe api call
        } else {
            //load more
            if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
                loadMatches(searchKey, teamKey, groupKey, lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false, false);
                return;
            }
        }

        // Every path that does not return above ends load-more after 1500 ms, including a skipped
        // duplicate request and a last page.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.loadMoreEnd(true);
            }
        }, 1500L);
    }

    @Override
    public void onRefresh() {
        // Ignored while a request is in flight. Otherwise the first page is reloaded as a refresh
        // with the remembered keys.
        if (!isRequesting) {
            loadMatches(searchKey, teamKey, groupKey, null, null, true, false);
        }
    }

    @Override
    public void onMatchClick(int pos, NewsFeed.Match match, MultipleMatchItem matchItem) {
        // Also checks pos against the list size, because the position comes from the adapter
        // callback rather than from a touch on the current data.
        if (adapter == null || adapter.getData().size() <= 0 || pos < 0 || getActivity() == null || pos >= adapter.getData().size()) {
            return;
        }

        // Sends the same extras as the logged-out row tap in loadMatches.
        Intent intent = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
        intent.putExtra("matchId", adapter.getData().get(pos).getMatchId());
        intent.putExtra("team1", adapter.getData().get(pos).getTeamA());
        intent.putExtra("team2", adapter.getData().get(pos).getTeamB());
        intent.putExtra("team_A", adapter.getData().get(pos).getTeamAId());
        intent.putExtra("team_B", adapter.getData().get(pos).getTeamBId());

        intent.putExtra("tournament_id", adapter.getData().get(pos).getTournamentId());
        startActivity(intent);
    }

    /**
     * Stores the association, sort and status used by loadMatches. Search, team and group keys are
     * reset to null through reloadData.
     */
    public void applyFilters(String association, String sortKey, String statusKey, boolean isForceLoad) {
        associationId = association;
        this.sortKey = sortKey;
        this.statusKey = statusKey;

        reloadData(null, null, null, isForceLoad);
    }

    /**
     * The reload runs 300 ms later. A forced load shows the progress bar and clears the list on
     * failure. Otherwise initialLoaded is reset, so loadMatches itself shows the progress bar.
     * Both cases load the first page as a refresh.
     */
    public void reloadData(String searchKey, String teamKey, String groupKey, boolean isForceLoad) {
        progressBar.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.d("setData call");
                if (isForceLoad) {
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    initialLoaded = false;
                }
                loadMatches(searchKey, teamKey, groupKey, null, null, true, isForceLoad);
            }
        }, 300);
    }

    @Override
    public void onStop() {
        // Cancels only the match list call, so no list response is handled after the fragment
        // stops; sponsor tracking calls are not tagged here.
        ApiClient.cancel("get_matches");
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The static flag on MatchesActivity asks for a reload on return. It runs 300 ms later and
        // is skipped if a request is already running or the fragment is detached.
        if (MatchesActivity.refreshOnResume) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isRequesting || getActivity() == null) {
                        return;
                    }
                    Logger.d("Resume call");
                    loadMatches(searchKey, teamKey, groupKey, null, null, true, false);
                }
            }, 300);
        }
    }

    public final void openTournamentFromResult(Intent data) {
        // Acts only when the result carries "isFinishActivity" set to true and a selected match
        // belongs to a tournament (id above 0).
        if (data != null && data.hasExtra("isFinishActivity") && data.getExtras().getBoolean("isFinishActivity", false)) {
            if (selectedMatch != null && selectedMatch.getTournamentId() > 0) {
                final Intent i = new Intent(getActivity(), TournamentMatchesActivity.class);
                i.putExtra("tournamentId", selectedMatch.getTournamentId());
                // Cleared so that returning from the tournament screen does not trigger the
                // onResume reload.
                MatchesActivity.refreshOnResume = false;
                i.putExtra("extra_show_menu", true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(i);
                    }
                }, 10);
            }
        }
    }

    @Override
    public void onSponsorSelected(SponsorPromotion sponsorPromotion) {
        sendSponsorEvent(sponsorPromotion, true);
    }

    /**
     * Posts one tracking record for a sponsor. is_viewed and is_clicked are always opposite, set
     * by isViewCall, and is_called is always 0.
     */
    public final void sendSponsorEvent(SponsorPromotion sponsorPromotion, boolean isViewCall) {
        JsonObject postData = new JsonObject();
        postData.addProperty("master_id", sponsorPromotion.getListingAdMasterId());
        postData.addProperty("transaction_id", sponsorPromotion.getListingAdTransactionId());
        postData.addProperty("newsfeed_content_id", sponsorPromotion.getNewsfeedContentId());
        postData.addProperty("type", sponsorPromotion.getType());
        postData.addProperty("screen_location", sponsorPromotion.getScreenLocation());
        postData.addProperty("position", sponsorPromotion.getPosition());
        postData.addProperty("is_viewed", isViewCall ? 1 : 0);
        postData.addProperty("is_clicked", isViewCall ? 0 : 1);
        postData.addProperty("is_called", 0);

        ApiClient.call("set-news-feed-view-and-click",
                NorviRex.api.setNewsFeedViewAndClick(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), postData), new ApiCallback() {
                    @Override
                    public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                        // The reply is only logged, and only while the fragment is still added;
                        // errors are logged and otherwise ignored.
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
