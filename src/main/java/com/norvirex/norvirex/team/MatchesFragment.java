/*
 * Shows a paged list of cricket matches for a player or for a team, mixes sponsor cards into it
 * and opens a matching detail screen on tap. A host calls refreshPlayerMatches or
 * refreshTeamMatches with filters. After a short delay these clear the list and call
 * loadPlayerMatches or loadTeamMatches with no page. Their callbacks parse the JSON, place sponsor
 * cards into the first page, and then create, refill or append to MyMatchesAdapter. Scrolling to
 * the end reaches onLoadMoreRequested, which uses the page cursor saved in playerResponse or
 * teamResponse to fetch and append the next page, with the loading and initialLoaded flags keeping
 * it from starting while a load is in flight. onCreateView must run first, because every method
 * here touches the bound views.
 */
package com.norvirex.norvirex.team;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.TextView;
import com.norvirex.bermudaCricket.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.MyMatchesAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.login.PlayerProfileActivity;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.model.SponsorPromotion;
import com.norvirex.norvirex.notification.NotificationSettingsActivityKt;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.util.CricUtils;
import app.util.FeatureUtils;
import app.search.SponsorPromotionListener;
import app.core.main.api.ApiCallManager;
import app.api.service.ApiCallback;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class MatchesFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, SponsorPromotionListener {

    /**
     * Bound by ButterKnife in onCreateView. This and the other bound views are null until then, so
     * the load and refresh methods must not run before the view exists.
     */
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.rvMatches)
    public RecyclerView recyclerView;
    /**
     * Set while a page request is outstanding. While it is true, onLoadMoreRequested will not
     * start another fetch.
     */
    public boolean loading = false;
    /**
     * Backing list handed to the adapter when it is created and refilled on refresh. It holds
     * match rows with sponsor rows inserted among them. If it has any rows when a request fails,
     * the list is kept instead of being replaced by the empty state.
     */
    public ArrayList<MultipleMatchItem> matchItems = new ArrayList<>();
    /**
     * Last successful player response. Its page cursor feeds the next player-page request, and
     * whether it is null decides if a player load-more can be ended.
     */
    public BaseResponse playerResponse;
    /**
     * Team counterpart of playerResponse, read only by the team branch of onLoadMoreRequested.
     */
    public BaseResponse teamResponse;
    @BindView(R.id.txt_error)
    public TextView txt_error;
    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.ivImage)
    public ImageView ivImage;
    @BindView(R.id.viewEmpty)
    public View viewEmpty;
    /**
     * Sent only with player requests.
     */
    public int matchType;
    public String teamId;
    public String tournamentId;
    public String groundId;
    public String seasonId;
    public String fromDate;
    public String toDate;
    /**
     * Status filter sent only with team requests. refreshPlayerMatches stores its own matchStatus
     * argument in matchFilter instead.
     */
    public String matchStatus;
    /**
     * Created by the first successful load callback, so it stays null until a response arrives.
     */
    public MyMatchesAdapter matchesAdapter;
    /**
     * Sponsor rows parsed from sponsor_data in the response config. The list is cleared on each
     * first-page load and reused for later pages.
     */
    public ArrayList<MultipleMatchItem> sponsorItems = new ArrayList<>();
    public String matchFilter;
    /**
     * False from the start of a load until its callback finishes. Besides gating load-more, it
     * decides whether the progress bar appears when a load begins.
     */
    public boolean initialLoaded;

    /**
     * Toggles the empty-state panel. When shown, it uses a fixed image, puts message in the title
     * and hides the detail line. The message is ignored when hiding.
     */
    public final void showEmptyState(boolean show, String message) {
        if (!show) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.tournament_match_empty_card);
            tvTitle.setText(message);
            tvDetail.setVisibility(View.GONE);
        }
    }

    public MatchesFragment() {
        // Required empty public constructor
    }

    /**
     * Fetches one page of player matches. Pass nulls for the first page, or the next page number
     * and datetime from the previous response to get the following page. The callback builds the
     * adapter if none exists, rebuilds it when nextPage is null, and otherwise appends.
     */
    public final void loadPlayerMatches(Long nextPage, Long datetime) {
        // The progress bar shows on the very first load, and again only if an earlier load never
        // finished. After a completed load, page fetches rely on the adapter's load-more footer
        // instead.
        if (!initialLoaded) {
            progressBar.setVisibility(View.VISIBLE);
        }
        initialLoaded = false;

        loading = true;

        txt_error.setVisibility(View.GONE);
        // Sends the filters stored by refreshPlayerMatches, the child association ids from the app
        // config and a fixed tab name.
        ApiCallManager.enqueue("get_matches", NorviRex.apiClient.getPlayerMatchesForTeamProfile(CricUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken(), matchType, teamId, tournamentId, groundId, seasonId, fromDate, toDate, NorviRex.getInstance().getAppConfig().getChildAssociationIds(), nextPage, datetime, "player_matches_tab", matchFilter)
                , new ApiCallback() {
                    @Override
                    public void onResponse(ErrorResponse error, BaseResponse baseResponse) {
                        progressBar.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                        // On failure, load-more is ended. A list that already has rows is left as
                        // it is, and only an empty list is replaced by the empty state carrying
                        // the server's message.
                        if (error != null) {
                            initialLoaded = true;
                            loading = false;
                            Logger.d("player matches err " + error);
                            if (matchesAdapter != null) {
                                matchesAdapter.loadMoreEnd(true);
                            }

                            if (matchItems.size() > 0) {
                                return;
                            }
                            showEmptyState(true, error.getMessage());
                            recyclerView.setVisibility(View.GONE);
                            return;
                        }

                        playerResponse = baseResponse;
                        ArrayList<MultipleMatchItem> matchList = new ArrayList<>();
                        // The response data must be a Gson JsonArray or this cast throws. It is
                        // re-parsed into an org.json array below because MultipleMatchItem is
                        // built from a JSONObject.
                        JsonElement playerMatches = (JsonArray) playerResponse.getData();
                        JSONObject config = baseResponse.getJsonConfig();

                        // A first-page request drops the old sponsors, so sponsor_data is read
                        // afresh for the new list.
                        if (nextPage == null) {
                            sponsorItems.clear();
                        }
                        try {

                            JSONArray matches = new JSONArray(playerMatches.toString());
                            Logger.d("player matches " + playerMatches);

                            // Sponsors are parsed only while none are held, so later pages reuse
                            // the first page's set instead of adding duplicates.
                            if (config != null && sponsorItems.size() == 0) {
                                JSONArray sponsorArray = config.optJSONArray("sponsor_data");
                                if (sponsorArray != null && sponsorArray.length() > 0) {
                                    Gson gson = new Gson();
                                    for (int i = 0; i < sponsorArray.length(); i++) {
                                        MultipleMatchItem item = new MultipleMatchItem();
                                        // Type 4 marks a sponsor row. Both the click handler and
                                        // openMatchDetail branch on this type.
                                        item.setType(4);
                                        item.setSponsor(gson.fromJson(sponsorArray.getJSONObject(i).toString(), SponsorPromotion.class));
                                        sponsorItems.add(item);
                                    }
                                }
                            }


                            showEmptyState(false, "");
                            for (int i = 0; i < matches.length(); i++) {
                                JSONObject match = matches.getJSONObject(i);
                                matchList.add(new MultipleMatchItem(match));
                            }

                            // No adapter yet: this first successful load builds the list, creates
                            // the adapter and wires up load-more.
                            if (matchesAdapter == null) {
                                matchItems.addAll(matchList);
                                // Sponsor cards go to their 1-based position, or to the end if the list is shorter
                                if (sponsorItems.size() > 0) {
                                    for (int i = 0; i < sponsorItems.size(); i++) {
                                        MultipleMatchItem sponsorTmp = sponsorItems.get(i);
                                        // Worked example with 5 matches: a sponsor at position 3
                                        // gives pos 2 and lands at index 2, the third row.
                                        // Position 6 gives pos 5, which equals the size, so add
                                        // appends. Position 10 gives pos 9, which is larger than
                                        // 5, so it also appends. Sponsors are placed in list
                                        // order, so earlier insertions shift the indexes for later
                                        // ones.
                                        int pos = sponsorTmp.getSponsor().getPosition() - 1;

                                        if (matchItems.size() < pos) {
                                            matchItems.add(sponsorTmp);
                                        } else {
                                            matchItems.add(pos, sponsorTmp);
                                        }
                                    }
                                }
                                // The fragment is passed in as the SponsorPromotionListener, whose
                                // onSponsorSelected records a sponsor view.
                                matchesAdapter = new MyMatchesAdapter(getActivity(), matchItems, false, MatchesFragment.this);
                                // The bell icon is enabled only when the app config exists and its
                                // notification flag equals 1.
                                matchesAdapter.showNotificationBell = NorviRex.getInstance().getAppConfig() != null && NorviRex.getInstance().getAppConfig().isHavingNotification() == 1;
                                matchesAdapter.setEnableLoadMore(true);
                                recyclerView.setAdapter(matchesAdapter);
                                // Registering with the RecyclerView lets the adapter call
                                // onLoadMoreRequested as the list nears its end.
                                matchesAdapter.setOnLoadMoreListener(MatchesFragment.this, recyclerView);
                                // A response without page info has nothing more to fetch, so the
                                // load-more footer is ended at once.
                                if (playerResponse != null && !playerResponse.hasPage()) {
                                    matchesAdapter.loadMoreEnd(true);
                                }
                            } else {
                                // With an adapter present, a null nextPage means a refresh: the
                                // adapter data and backing list are rebuilt with sponsors
                                // reinserted. A non-null nextPage appends only the new matches,
                                // without sponsors, and completes the pending load-more.
                                if (nextPage == null) {
                                    matchesAdapter.getData().clear();
                                    matchItems.clear();
                                    matchItems.addAll(matchList);

                                    if (sponsorItems.size() > 0) {
                                        for (int i = 0; i < sponsorItems.size(); i++) {
                                            MultipleMatchItem sponsorTmp = sponsorItems.get(i);
                                            int pos = sponsorTmp.getSponsor().getPosition() - 1;

                                            if (matchItems.size() < pos) {
                                                matchItems.add(sponsorTmp);
                                            } else {
                                                matchItems.add(pos, sponsorTmp);
                                            }
                                        }
                                    }
                                    matchesAdapter.setNewData(matchItems);
                                    matchesAdapter.setEnableLoadMore(true);
                                } else {
                                    matchesAdapter.addData(matchList);
                                    matchesAdapter.loadMoreComplete();
                                }

                                // A next page of 0 marks the last page, so further load-more is
                                // stopped.
                                if (playerResponse != null && playerResponse.hasPage() && playerResponse.getPage().getNextPage() == 0) {
                                    matchesAdapter.loadMoreEnd(true);
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed match or sponsor object abandons the rest of this page,
                            // but the flags below are still reset.
                            e.printStackTrace();
                        }

                        // Marks the load finished so onLoadMoreRequested may fetch again.
                        initialLoaded = true;
                        // When a successful call leaves the adapter empty, the standard blank-list
                        // message is shown. The team loader has no such step.
                        if (matchesAdapter.getData().size() == 0) {
                            showEmptyState(true, getString(com.norvirex.norvirex.R.string.player_match_blank_stat_msg));
                        }
                        loading = false;

                    }
                });
    }

    /**
     * Team counterpart of loadPlayerMatches, with the same paging, sponsor and error handling. It
     * sends matchStatus rather than matchType, matchFilter and association ids, and shows no
     * message when a successful result is empty.
     */
    public final void loadTeamMatches(Long nextPage, Long datetime) {
        if (!initialLoaded) {
            progressBar.setVisibility(View.VISIBLE);
        }
        initialLoaded = false;

        loading = true;

        txt_error.setVisibility(View.GONE);
        // teamId must be a decimal integer string. Integer.parseInt throws NumberFormatException
        // for null or any other text before a request is queued.
        ApiCallManager.enqueue("get_matches", NorviRex.apiClient.getTeamMatches(CricUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken(), Integer.parseInt(teamId), tournamentId, groundId, seasonId, fromDate, toDate, matchStatus, nextPage, datetime, "team_matches_tab")
                , new ApiCallback() {
                    @Override
                    public void onResponse(ErrorResponse error, BaseResponse baseResponse) {
                        progressBar.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        if (error != null) {
                            initialLoaded = true;
                            loading = false;
                            Logger.d("tean matches err " + error);
                            if (matchesAdapter != null) {
                                matchesAdapter.loadMoreEnd(true);
                            }

                            // Keeps the rows already shown when a later page fails.
                            if (matchItems.size() > 0) {
                                return;
                            }
                            showEmptyState(true, error.getMessage());
                            recyclerView.setVisibility(View.GONE);
                            return;
                        }

                        teamResponse = baseResponse;
                        ArrayList<MultipleMatchItem> matchList = new ArrayList<>();
                        // Same JsonArray precondition as the player loader, converted to org.json
                        // for MultipleMatchItem.
                        JsonElement teamMatches = (JsonArray) teamResponse.getData();
                        JSONObject config = baseResponse.getJsonConfig();

                        if (nextPage == null) {
                            sponsorItems.clear();
                        }
                        try {

                            JSONArray matches = new JSONArray(teamMatches.toString());
                            Logger.d("Team matches " + teamMatches);

                            // Sponsors are parsed only when none are held, so a later page does
                            // not duplicate them.
                            if (config != null && sponsorItems.size() == 0) {
                                JSONArray sponsorArray = config.optJSONArray("sponsor_data");
                                if (sponsorArray != null && sponsorArray.length() > 0) {
                                    Gson gson = new Gson();
                                    for (int i = 0; i < sponsorArray.length(); i++) {
                                        MultipleMatchItem item = new MultipleMatchItem();
                                        item.setType(4);
                                        item.setSponsor(gson.fromJson(sponsorArray.getJSONObject(i).toString(), SponsorPromotion.class));
                                        sponsorItems.add(item);
                                    }
                                }
                            }

                            showEmptyState(false, "");
                            for (int i = 0; i < matches.length(); i++) {
                                JSONObject match = matches.getJSONObject(i);
                                matchList.add(new MultipleMatchItem(match));
                            }

                            // First successful team load: builds the list with sponsors and
                            // creates the adapter.
                            if (matchesAdapter == null) {
                                matchItems.addAll(matchList);
                                // Sponsor cards go to their 1-based position, or to the end if the list is shorter
                                if (sponsorItems.size() > 0) {
                                    for (int i = 0; i < sponsorItems.size(); i++) {
                                        MultipleMatchItem sponsorTmp = sponsorItems.get(i);
                                        int pos = sponsorTmp.getSponsor().getPosition() - 1;

                                        if (matchItems.size() < pos) {
                                            matchItems.add(sponsorTmp);
                                        } else {
                                            matchItems.add(pos, sponsorTmp);
                                        }
                                    }
                                }
                                matchesAdapter = new MyMatchesAdapter(getActivity(), matchItems, false, MatchesFragment.this);
                                matchesAdapter.showNotificationBell = NorviRex.getInstance().getAppConfig() != null && NorviRex.getInstance().getAppConfig().isHavingNotification() == 1;
                                matchesAdapter.setEnableLoadMore(true);
                                recyclerView.setAdapter(matchesAdapter);
                                matchesAdapter.setOnLoadMoreListener(MatchesFragment.this, recyclerView);
                                // A response without page info stops load-more immediately.
                                if (teamResponse != null && !teamResponse.hasPage()) {
                                    matchesAdapter.loadMoreEnd(true);
                                }

                            } else {
                                // A null nextPage rebuilds the whole list with sponsors. Otherwise
                                // the page is appended and the pending load-more is completed.
                                if (nextPage == null) {
                                    matchesAdapter.getData().clear();
                                    matchItems.clear();
                                    matchItems.addAll(matchList);
                                    if (sponsorItems.size() > 0) {
                                        for (int i = 0; i < sponsorItems.size(); i++) {
                                            MultipleMatchItem sponsorTmp = sponsorItems.get(i);
                                            int pos = sponsorTmp.getSponsor().getPosition() - 1;

                                            if (matchItems.size() < pos) {
                                                matchItems.add(sponsorTmp);
                                            } else {
                                                matchItems.add(pos, sponsorTmp);
                                            }
                                        }
                                    }
                                    matchesAdapter.setNewData(matchItems);
                                    matchesAdapter.setEnableLoadMore(true);
                                } else {
                                    matchesAdapter.addData(matchList);
                                    matchesAdapter.loadMoreComplete();
                                }

                                // A next page of 0 ends load-more for the team list.
                                if (teamResponse != null && teamResponse.hasPage() && teamResponse.getPage().getNextPage() == 0) {
                                    matchesAdapter.loadMoreEnd(true);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Unlike the player loader, there is no empty-list message after a
                        // successful response here.
                        initialLoaded = true;
                        loading = false;

                    }
                });
    }

    /**
     * Reports one view or one click of a sponsor card. When isViewed is true it sends is_viewed 1
     * and is_clicked 0, when false it sends the reverse, and is_called is always 0. The sponsor's
     * ids, type, screen location and position are passed through unchanged.
     */
    public final void sendSponsorStat(SponsorPromotion sponsor, boolean isViewed) {
        JsonObject params = new JsonObject();
        params.addProperty("master_id", sponsor.getListingAdMasterId());
        params.addProperty("transaction_id", sponsor.getListingAdTransactionId());
        params.addProperty("newsfeed_content_id", sponsor.getNewsfeedContentId());
        params.addProperty("type", sponsor.getType());
        params.addProperty("screen_location", sponsor.getScreenLocation());
        params.addProperty("position", sponsor.getPosition());
        params.addProperty("is_viewed", (isViewed) ? 1 : 0);
        params.addProperty("is_clicked", (!isViewed) ? 1 : 0);
        params.addProperty("is_called", 0);

        ApiCallManager.enqueue("set-news-feed-view-and-click", NorviRex.apiClient.setNewsFeedStat(CricUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken(), params), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse error, BaseResponse baseResponse) {
                // Returns early once the fragment is detached. Either way the result is only
                // logged, so nothing on screen depends on it.
                if (!isAdded()) {
                    return;
                }

                if (error != null) {
                    Logger.d("err " + error);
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
     * Serves both modes. Each block checks its own saved response, so in a player list the team
     * block ends load-more only if a team response exists, and the reverse holds for a team list.
     */
    @Override
    public void onLoadMoreRequested() {
        // A next page is fetched only when no load is running, the previous one has finished and
        // the saved page reports another page. The request uses that page's number and datetime as
        // its cursor.
        if (!loading && initialLoaded && playerResponse != null && playerResponse.hasPage() && playerResponse.getPage().hasNextPage()) {
            loadPlayerMatches(playerResponse.getPage().getNextPage(), playerResponse.getPage().getDatetime());
        } else {
            // Otherwise, after 1.5 seconds, the footer is ended if loading has finished and this
            // mode has a response. If a load is still running, nothing changes and the footer is
            // left to that load's callback.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (initialLoaded) {
                        if (playerResponse != null) {
                            matchesAdapter.loadMoreEnd(true);
                        }
                    }
                }
            }, 1500);
        }

        // Same gate for the team list, using teamResponse's page cursor.
        if (!loading && initialLoaded && teamResponse != null && teamResponse.hasPage() && teamResponse.getPage().hasNextPage()) {
            loadTeamMatches(teamResponse.getPage().getNextPage(), teamResponse.getPage().getDatetime());
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (initialLoaded) {
                        if (teamResponse != null) {
                            matchesAdapter.loadMoreEnd(true);
                        }
                    }
                }
            }, 1500);
        }

    }

    /**
     * Stores new filters and reloads the first player page. The matchStatus argument goes into
     * matchFilter, which only the player request sends.
     */
    public void refreshPlayerMatches(int matchType, String teamId, String tournamentId, String groundId, String seasonId, String fromDate, String toDate, String matchStatus) {
        this.matchType = matchType;
        this.teamId = teamId;
        this.tournamentId = tournamentId;
        this.groundId = groundId;
        this.seasonId = seasonId;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.matchFilter = matchStatus;
        progressBar.setVisibility(View.VISIBLE);
        // After 400 ms the adapter is emptied, the empty state hidden and the backing list cleared
        // before the first-page load, so the callback's refresh branch starts from nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (matchesAdapter != null) {
                    matchesAdapter.setNewData(new ArrayList<>());
                    matchesAdapter.notifyDataSetChanged();
                }
                showEmptyState(false, "");
                matchItems.clear();
                loadPlayerMatches(null, null);
            }
        }, 400);

    }

    /**
     * Team version of the refresh. It stores matchStatus directly and leaves matchType and
     * matchFilter untouched.
     */
    public void refreshTeamMatches(String teamId, String tournamentId, String groundId, String seasonId, String fromDate, String toDate, String matchStatus) {
        this.teamId = teamId;
        this.tournamentId = tournamentId;
        this.groundId = groundId;
        this.seasonId = seasonId;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.matchStatus = matchStatus;
        progressBar.setVisibility(View.VISIBLE);
        // Same 400 ms delayed clear-then-load sequence as the player refresh.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (matchesAdapter != null) {
                    matchesAdapter.setNewData(new ArrayList<>());
                    matchesAdapter.notifyDataSetChanged();
                }
                showEmptyState(false, "");
                matchItems.clear();
                loadTeamMatches(null, null);
            }
        }, 400);

    }

    /**
     * Picks the screen for the tapped row by type. Types 1 and 3 go to the scoreboard: type 1 as
     * live without heroes, type 3 as not live with heroes. Any other type opens the upcoming-match
     * info screen. position indexes the adapter data, which includes sponsor rows.
     */
    public final void openMatchDetail(int position) {
        MultipleMatchItem matchItem = matchesAdapter.getData().get(position);
        if (matchItem.getType() == 3 || matchItem.getType() == 1) {
            // Abandoned or walkover results skip the normal scoreboard path and fall to the
            // innings check below.
            if (!matchItem.getMatchResult().equalsIgnoreCase("abandoned") && !matchItem.getWinby().equalsIgnoreCase("walkover")) {
                Intent intent = new Intent(getActivity(), ScoreBoardActivity.class);
                if (matchItem.getType() == 1) {
                    intent.putExtra("isLiveMatch", true);
                    intent.putExtra("showHeroes", false);
                } else {
                    intent.putExtra("isLiveMatch", false);
                    intent.putExtra("showHeroes", true);
                }
                intent.putExtra("fromMatch", true);
                // The side that batted first is passed as team1. For example, if team B batted
                // first, team1, teamId_A and team_A_logo all carry team B's values.
                if (matchItem.getBatFirstTeamId() == matchItem.getTeamAId()) {
                    intent.putExtra("team1", matchItem.getTeamA());
                    intent.putExtra("team2", matchItem.getTeamB());
                    intent.putExtra("teamId_A", matchItem.getTeamAId());
                    intent.putExtra("teamId_B", matchItem.getTeamBId());
                    intent.putExtra("team_A_logo", matchItem.getTeamALogo());
                    intent.putExtra("team_B_logo", matchItem.getTeamBLogo());
                } else {
                    intent.putExtra("team1", matchItem.getTeamB());
                    intent.putExtra("team2", matchItem.getTeamA());
                    intent.putExtra("teamId_A", matchItem.getTeamBId());
                    intent.putExtra("teamId_B", matchItem.getTeamAId());
                    intent.putExtra("team_A_logo", matchItem.getTeamBLogo());
                    intent.putExtra("team_B_logo", matchItem.getTeamALogo());
                }

                intent.putExtra("groundName", matchItem.getGroundName());
                intent.putExtra("match_id", matchItem.getMatchId());
                startActivity(intent);
                CricUtils.animateActivityChange(getActivity(), true);
            } else {
                // Abandoned or walkover: show the scorecard only if an innings was played
                if ((matchItem.getTeamAInnings() != null && matchItem.getTeamAInnings().size() > 0) || (matchItem.getTeamBInnings() != null && matchItem.getTeamBInnings().size() > 0)) {
                    // Here the scoreboard always opens as a finished match with heroes, even for a
                    // type 1 row.
                    Intent intent = new Intent(getActivity(), ScoreBoardActivity.class);
                    intent.putExtra("isLiveMatch", false);
                    intent.putExtra("showHeroes", true);
                    intent.putExtra("fromMatch", true);
                    if (matchItem.getBatFirstTeamId() == matchItem.getTeamAId()) {
                        intent.putExtra("team1", matchItem.getTeamA());
                        intent.putExtra("team2", matchItem.getTeamB());
                        intent.putExtra("teamId_A", matchItem.getTeamAId());
                        intent.putExtra("teamId_B", matchItem.getTeamBId());
                        intent.putExtra("team_A_logo", matchItem.getTeamALogo());
                        intent.putExtra("team_B_logo", matchItem.getTeamBLogo());
                    } else {
                        intent.putExtra("team1", matchItem.getTeamB());
                        intent.putExtra("team2", matchItem.getTeamA());
                        intent.putExtra("teamId_A", matchItem.getTeamBId());
                        intent.putExtra("teamId_B", matchItem.getTeamAId());
                        intent.putExtra("team_A_logo", matchItem.getTeamBLogo());
                        intent.putExtra("team_B_logo", matchItem.getTeamALogo());
                    }

                    intent.putExtra("groundName", matchItem.getGroundName());
                    intent.putExtra("match_id", matchItem.getMatchId());
                    startActivity(intent);
                    CricUtils.animateActivityChange(getActivity(), true);
                } else {
                    // With no innings recorded, match info is shown instead. This screen takes the
                    // keys matchId, team_A and team_B, not the scoreboard's match_id and teamId_A.
                    Intent intent = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
                    intent.putExtra("matchId", matchItem.getMatchId());
                    intent.putExtra("team1", matchItem.getTeamA());
                    intent.putExtra("team2", matchItem.getTeamB());
                    intent.putExtra("team_A", matchItem.getTeamAId());
                    intent.putExtra("team_B", matchItem.getTeamBId());
                    intent.putExtra("tournament_id", matchItem.getTournamentId());
                    startActivity(intent);
                }
            }


        } else {
            // Every type other than 1 and 3 lands here, with teams passed in their listed order,
            // not batting order.
            Intent intent = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
            intent.putExtra("matchId", matchItem.getMatchId());
            intent.putExtra("team1", matchItem.getTeamA());
            intent.putExtra("team2", matchItem.getTeamB());
            intent.putExtra("team_A", matchItem.getTeamAId());
            intent.putExtra("team_B", matchItem.getTeamBId());
            intent.putExtra("tournament_id", matchItem.getTournamentId());
            startActivity(intent);
        }


    }

    /**
     * Called through the SponsorPromotionListener interface. It records a view, as opposed to the
     * click recorded by the item click handler.
     */
    @Override
    public void onSponsorSelected(SponsorPromotion sponsor) {
        sendSponsorStat(sponsor, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_player_matches, container, false);
        // Binding must come before any use of the annotated views, including setting the layout
        // manager next.
        ButterKnife.bind(this, rootView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Row clicks are handled only when the host is the player or team profile screen. Under
        // any other host, taps on rows do nothing here.
        if (getActivity() instanceof PlayerProfileActivity  || getActivity() instanceof TeamDetailProfileActivity) {
            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    super.onItemChildClick(adapter, view, position);

                    // Only the notification bell child view is handled. Logged-out users get a
                    // login prompt instead.
                    if (view.getId() == com.norvirex.norvirex.R.id.imgNotification) {
                        if (NorviRex.getInstance().isUserLoggedOut()) {
                            FeatureUtils.showBottomWarningBar(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
                        } else {
                            if (matchesAdapter != null && matchesAdapter.getData().size() > 0) {
                                MultipleMatchItem matchItem = matchesAdapter.getData().get(position);
                                Intent intent = new Intent(getActivity(), NotificationSettingsActivityKt.class);
                                intent.putExtra("match_id", matchItem.getMatchId());
                                // Uses the fragment's tournament filter, not the match's own
                                // tournament id.
                                intent.putExtra("tournament_id", tournamentId);

                                intent.putExtra("type", "matches");
                                // Settings can be changed for any match except type 3. The extra
                                // is keyed canChagne, spelled as shown.
                                intent.putExtra("canChagne", matchItem.getType() != 3);
                                Logger.d("can change " + (matchItem.getType() != 3));

                                startActivity(intent);
                                CricUtils.animateActivityChange(getActivity(), true);
                            }
                        }
                    }
                }

                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Guards against empty data and negative positions. The row is then read from
                    // matchesAdapter rather than the adapter argument.
                    if (adapter != null && adapter.getData().size() > 0 && position >= 0) {
                        if (getActivity() != null) {
                            MultipleMatchItem item = matchesAdapter.getData().get(position);
                            // Sponsor rows record a click and open their redirection URL when it
                            // is non-empty. Every other row goes to openMatchDetail.
                            if (item.getType() == 4) {
                                sendSponsorStat(item.getSponsor(), false);

                                if (!CricUtils.isEmptyString(item.getSponsor().getRedirectionUrl())) {
                                    CricUtils.openUrl(getActivity(), item.getSponsor().getRedirectionUrl());
                                }
                            } else {
                                openMatchDetail(position);
                            }
                        }


                    }
                }
            });
        }
        return rootView;
    }

}
