/*
 * Shows a paged list of one tournament's matches, with sponsor banners spliced in, and routes taps
 * to scorecards, match info, sponsor links or match-start checks. The host calls
 * setTournamentData, which stores the filter and mode, clears sponsors and calls refreshMatches.
 * refreshMatches drops the adapter and list, then calls loadMatches for the first page. In the
 * response callback, the first page builds a new adapter, later pages append to it, and a filter
 * response rebuilds the list after a short delay. onCreateView must run first because it binds the
 * views and creates matchItems and the LiveMatchResumer, and onStop cancels any pending matches
 * request by its tag.
 */
package com.norvirex.norvirex.tournament;

import com.norvirex.norvirex.matches.StartMatchSelectionActivity;
import static android.app.Activity.RESULT_OK;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.bermudaCricket.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.MatchesActivity;
import com.norvirex.norvirex.MyMatchesAdapter;
import com.norvirex.norvirex.VideoYouTubePlayerActivity;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.model.NewsFeed;
import com.norvirex.norvirex.model.SponsorPromotion;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.norvirex.notification.NotificationSettingsActivityKt;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FeatureUtils;
import app.util.PrefsHelper;
import app.search.SponsorPromotionListener;
import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import app.norvirex.playerselect.LiveMatchResumer;
import app.norvirex.playerselect.MatchListener;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the adapter's load-more listener, as the MatchListener passed to MyMatchesAdapter and
 * LiveMatchResumer, and as the sponsor listener that reports banner views.
 */
public class TournamentMatchesFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, MatchListener,
        SponsorPromotionListener {
    @BindView(R.id.rvMatches)
    public RecyclerView recyclerView;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.viewEmpty)
    public View viewEmpty;
    @BindView(R.id.btnAddTeam)
    public Button btnAddTeam;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.btnAction)
    public Button btnAction;
    @BindView(R.id.ivImage)
    public ImageView ivImage;
    /**
     * A null adapter means the next response builds a fresh adapter from matchItems;
     * refreshMatches nulls it so a reload starts from scratch.
     */
    public MyMatchesAdapter matchesAdapter;
    /**
     * Latest successful response; onLoadMoreRequested reads the next page number and datetime
     * cursor from its page info.
     */
    public BaseResponse lastResponse;
    /**
     * isLoaded is false while a request is in flight, which hides the full progress bar on later
     * pages and stops onLoadMoreRequested from firing another request.
     */
    public boolean isLoaded, isUpcomingMode = false;
    /**
     * Only sponsorItems gets the initializer in this declaration, so matchItems stays null until
     * onCreateView assigns it.
     */
    public ArrayList<MultipleMatchItem> matchItems, sponsorItems = new ArrayList<>();
    /**
     * Read from the host activity's intent extra "tournamentId" in onCreateView, with 0 when the
     * extra is absent.
     */
    public int tournamentId;
    /**
     * A value of 3 turns off the schedule blank state and the add-match button, even in upcoming
     * mode.
     */
    public int matchType;
    /**
     * Created in onCreateView; it receives score-card and start-match requests plus forwarded
     * activity and permission results.
     */
    public LiveMatchResumer matchActionHelper;
    /**
     * Stays false until the first onResume finishes, so the first resume never triggers the
     * delayed refresh.
     */
    public boolean isResumed = false;
    /**
     * Set to false only in the error path of loadMatches, and only when the list is empty and no
     * filter is set.
     */
    public boolean showEmptyState = true;
    /**
     * filterValue and filterKey are sent unchanged with every matches request.
     */
    public String filterValue = "";
    public String filterKey = "";
    /**
     * Any value above 0 switches the blank-state title to the filter wording.
     */
    public int filterCount = 0;
    /**
     * A value equal to "PREMIUM" (case ignored) skips sponsor banners; setTournamentData
     * overwrites it only with a non-empty value.
     */
    public String membershipType = "";
    /**
     * Supplies the video id for the blank-state image tap and is the single entry passed to the
     * match-selection screen.
     */
    public TournamentModel tournament;

    /**
     * Passing false hides the empty view and the add button. Passing true shows either the
     * schedule variant, used in upcoming mode when matchType is not 3 and scoring is enabled
     * (value 1), or the static image with a title that depends on filterCount.
     */
    public final void updateBlankState(boolean show) {

        if (!show) {
            btnAddTeam.setVisibility(View.GONE);
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            // The detail text is hidden in both variants, so only the image, the title and
            // possibly the action button show.
            tvDetail.setVisibility(View.GONE);
            // The same three-part condition gates the "Add Matches" button after a non-empty load,
            // so both places must change together.
            if (isUpcomingMode && matchType != 3 && null != NorviRex.getInstance().getAppConfig()
                    && NorviRex.getInstance().getAppConfig().isHavingScoring() == 1) {
                // The schedule image is loaded from a remote resource instead of a drawable.
                AppUtils.loadImage(getActivity(), "https://media.sportsapp.example/android_resources/schedule_match_blank_state.png", ivImage, true, true, -1, false, null, "", "");
                btnAddTeam.setVisibility(View.GONE);
                tvTitle.setText(AppUtils.getStringResource(getActivity(), R.string.matches_blank_stat_tournament_schedule));
                btnAction.setVisibility(View.VISIBLE);
                btnAction.setText(AppUtils.getStringResource(getActivity(), R.string.add_match));
                // Tapping the image opens the video player with the tournament's match video id,
                // so tournament must have been set through setTournamentData first.
                ivImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), VideoYouTubePlayerActivity.class);
                        intent.putExtra("extra_video_id", tournament.getMatchVideoId());
                        startActivity(intent);
                    }
                });

            } else {
                // The static branch hides the action button; the title comes from a string
                // resource chosen by whether any filter is active.
                ivImage.setImageResource(R.drawable.upcoming_match_blank_state);
                if (filterCount > 0) {
                    tvTitle.setText(R.string.matches_blank_stat_tournament_filter);
                } else {
                    tvTitle.setText(R.string.matches_blank_stat_tournament);
                }

                btnAction.setVisibility(View.GONE);
            }
        }
    }

    /**
     * nextPage null means the first page, datetime is the paging cursor from the previous
     * response, and isFilter makes the response replace the list instead of appending to it.
     */
    public final void loadMatches(Long nextPage, Long datetime, boolean isFilter) {

        // The full-screen spinner appears only for an initial load (isLoaded false after
        // refreshMatches), not for load-more pages, which show the adapter footer instead.
        if (!isLoaded) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // Clearing isLoaded before the call makes onLoadMoreRequested end load-more instead of
        // issuing an overlapping request.
        isLoaded = false;
        updateBlankState(false);
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {

                // Both outcomes hide the spinner and show the list first; the error path may then
                // hide the list again when it shows the blank state.
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                // On error the adapter footer shows a failure. Matches already listed are kept,
                // and the blank state appears only when nothing has loaded.
                if (err != null) {
                    isLoaded = true;
                    Logger.d("getTournamentMatches err " + err);
                    if (matchesAdapter != null) {
                        matchesAdapter.loadMoreFail();
                    }

                    if (matchItems.size() > 0) {
                        return;
                    }

                    // This check only clears showEmptyState when the host is a
                    // TournamentMatchesActivity in upcoming mode with no items and both filter
                    // fields empty.
                    if (isUpcomingMode && getActivity() != null && getActivity() instanceof TournamentMatchesActivity
                            && matchItems.size() == 0 && showEmptyState && AppUtils.isEmptyString(filterValue) && AppUtils.isEmptyString(filterKey)) {
                        showEmptyState = false;
                    }
                    updateBlankState(true);
                    recyclerView.setVisibility(View.GONE);

                    return;
                }
                // Stored before parsing so paging decisions below and in onLoadMoreRequested use
                // this response.
                lastResponse = baseResponse;

                ArrayList<MultipleMatchItem> matchList = new ArrayList<>();
                // The payload is a Gson array; it is re-parsed into org.json below because
                // MultipleMatchItem is built from a JSONObject.
                JsonArray jsonArray = (JsonArray) baseResponse.getData();
                JSONObject jsonConfig = baseResponse.getJsonConfig();

                // Sponsors are re-read from the config only on a first page or a filter reload; on
                // later pages the list is non-empty, so the config is not parsed again.
                if (isFilter || nextPage == null) {
                    sponsorItems.clear();
                }

                try {
                    JSONArray jsonArr1 = new JSONArray(jsonArray.toString());
                    Logger.d("getTournamentMatches " + jsonArray);

                    // Each entry of "sponsor_data" becomes a type-4 item carrying a
                    // SponsorPromotion, which the click handler later recognises as a banner.
                    if (!membershipType.equalsIgnoreCase("PREMIUM")) {
                        if (jsonConfig != null && sponsorItems.size() == 0) {

                            JSONArray jsonArraySponsor = jsonConfig.optJSONArray("sponsor_data");

                            if (jsonArraySponsor != null && jsonArraySponsor.length() > 0) {
                                Gson gson = new Gson();
                                for (int i = 0; i < jsonArraySponsor.length(); i++) {
                                    MultipleMatchItem item = new MultipleMatchItem();
                                    item.setType(4);
                                    item.setSponsor(gson.fromJson(jsonArraySponsor.getJSONObject(i).toString(), SponsorPromotion.class));
                                    sponsorItems.add(item);
                                }
                            }
                        }
                    }

                    // Every element must be a JSON object; a non-object entry throws JSONException
                    // and skips the rest of the try block.
                    for (int i = 0; i < jsonArr1.length(); i++) {
                        JSONObject jsonObject = jsonArr1.getJSONObject(i);
                        matchList.add(new MultipleMatchItem(jsonObject));
                    }


                    // No adapter means a first page, so the list is rebuilt from this response
                    // alone and then handed to a new adapter.
                    if (matchesAdapter == null) {
                        matchItems.clear();
                        matchItems.addAll(matchList);
                        // Sponsor banners go to their 1-based position, or to the end if the list is shorter
                        if (sponsorItems.size() > 0) {
                            for (int i = 0; i < sponsorItems.size(); i++) {
                                MultipleMatchItem item = sponsorItems.get(i);
                                // Sponsors are inserted in list order, so earlier inserts shift
                                // later ones: with 5 matches and positions 2 then 4, the first
                                // banner goes to index 1 (6 items), the second to index 3, which
                                // counts the first banner. A position of 10 gives index 9; 5 < 9,
                                // so the banner is appended.
                                int position = item.getSponsor().getPosition() - 1;
                                if (matchItems.size() < position) {
                                    matchItems.add(item);
                                } else {
                                    matchItems.add(position, item);
                                }
                            }
                        }
                        // Passing this fragment lets the adapter call back into onMatchClicked and
                        // onSponsorSelected.
                        matchesAdapter = new MyMatchesAdapter(getActivity(), matchItems, true, TournamentMatchesFragment.this);
                        // The bell icon is shown only when the app config exists and reports
                        // notifications as 1.
                        matchesAdapter.showNotificationIcon = NorviRex.getInstance().getAppConfig() != null && NorviRex.getInstance().getAppConfig().isHavingNotification() == 1;
                        matchesAdapter.setEnableLoadMore(true);
                        recyclerView.setAdapter(matchesAdapter);
                        // Load-more is attached to the RecyclerView only after the adapter is set
                        // on it.
                        matchesAdapter.setOnLoadMoreListener(TournamentMatchesFragment.this, recyclerView);
                        // A first response without page info ends load-more at once, so no further
                        // page is requested.
                        if (lastResponse != null && !lastResponse.hasPage()) {
                            matchesAdapter.loadMoreEnd(true);
                        }
                    } else {
                        // For a filter with an existing adapter, load-more is paused and the list
                        // is rebuilt 500 ms later on the main thread. Because of the delay, the
                        // emptiness check after the try block still sees the list from before the
                        // filter.
                        if (isFilter) {
                            matchesAdapter.setEnableLoadMore(false);
                            final ArrayList<MultipleMatchItem> finalMatchList = matchList;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    matchesAdapter.getData().clear();
                                    matchItems.clear();
                                    matchItems.addAll(finalMatchList);

                                    // Same splicing rule as the first page, applied to the
                                    // filtered matches with the sponsors read from this response.
                                    if (sponsorItems.size() > 0) {
                                        for (int i = 0; i < sponsorItems.size(); i++) {
                                            MultipleMatchItem item = sponsorItems.get(i);
                                            int position = item.getSponsor().getPosition() - 1;
                                            if (matchItems.size() < position) {
                                                matchItems.add(item);
                                            } else {
                                                matchItems.add(position, item);
                                            }
                                        }
                                    }

                                    matchesAdapter.setNewData(matchItems);
                                    // Load-more is re-enabled only after the new data is in place,
                                    // then the view scrolls back to the top.
                                    matchesAdapter.setEnableLoadMore(true);
                                    recyclerView.scrollToPosition(0);
                                }
                            }, 500);
                        } else {
                            // Later pages are appended without sponsor banners, which are spliced
                            // in only on a first page or a filter rebuild.
                            matchesAdapter.addData(matchList);
                            matchesAdapter.loadMoreComplete();
                        }

                        // A next page of 0 marks the last page; loadMoreEnd(true) stops further
                        // requests from the footer.
                        if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                            matchesAdapter.loadMoreEnd(true);
                        }
                    }

                } catch (JSONException e) {
                    // After a parse failure isLoaded is still set below, so load-more is not
                    // blocked and the blank-state check still runs.
                    e.printStackTrace();
                }
                isLoaded = true;

                // An empty list shows the blank state; otherwise the "Add Matches" button shows
                // under the same conditions as the schedule blank state.
                if (matchItems.size() == 0) {

                    updateBlankState(true);

                } else {
                    if (isUpcomingMode && matchType != 3 && null != NorviRex.getInstance().getAppConfig()
                            && NorviRex.getInstance().getAppConfig().isHavingScoring() == 1) {
                        btnAddTeam.setText("Add Matches");
                        btnAddTeam.setVisibility(View.VISIBLE);
                        if (getActivity() != null && getActivity() instanceof TournamentMatchesActivity) {
                            matchItems.size();
                        }
                    }

                }
            }
        };
        // The call is tagged "get_tournament_matches", the same tag onStop cancels. The -1 and
        // null arguments are passed unchanged, and the last argument names the calling screen.
        ApiClient.makeApiCall("get_tournament_matches", NorviRex.api.getTournamentMatches(
                AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), -1, -1, -1, -1,
                tournamentId, null, null, nextPage, datetime, filterValue, filterKey, "tournament_matches_tab"), callback);


    }

    /**
     * The recycled view pool is cleared and the response, adapter and items are dropped, so
     * loadMatches treats the next response as a fresh first page. Sponsors are cleared there too,
     * because nextPage is null; this method reads the isUpcomingMode field for its checks.
     */
    public void refreshMatches(boolean isUpcomingMode) {
        recyclerView.getRecycledViewPool().clear();
        lastResponse = null;
        matchesAdapter = null;
        matchItems.clear();
        isLoaded = false;
        loadMatches(null, null, false);
    }

    /**
     * isOpen true records a view (is_viewed 1, is_clicked 0) and false records a click (0 and 1);
     * is_called is always 0. onSponsorSelected sends views, and tapping a type-4 row sends clicks.
     */
    public final void sendSponsorEvent(SponsorPromotion item, boolean isOpen) {
        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("master_id", item.getListingAdMasterId());
        jsonObject.addProperty("transaction_id", item.getListingAdTransactionId());
        jsonObject.addProperty("newsfeed_content_id", item.getNewsfeedContentId());
        jsonObject.addProperty("type", item.getType());
        jsonObject.addProperty("screen_location", item.getScreenLocation());
        jsonObject.addProperty("position", item.getPosition());
        jsonObject.addProperty("is_viewed", isOpen ? 1 : 0);
        jsonObject.addProperty("is_clicked", !isOpen ? 1 : 0);
        jsonObject.addProperty("is_called", 0);

        ApiCallback apiCallback = new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {

                // The response is ignored once the fragment is detached; otherwise an error is
                // logged and a success has its JSON body logged.
                if (!isAdded())
                    return;

                if (err != null) {
                    Logger.d("err " + err);
                    return;
                } else {
                    try {
                        Logger.json(baseResponse.getJsonObject().toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        ApiClient.makeApiCall("set-news-feed-view-and-click", NorviRex.api.setNewsFeedViewAndClick(
                AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(),
                jsonObject), apiCallback);
    }

    /**
     * The layout manager is set here, before any response attaches an adapter, and the item
     * listeners are registered once for each created view.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        setupItemListeners();
    }

    /**
     * A single touch listener handles both row taps and child-view taps. Rows are read by position
     * straight from the adapter's data, which includes the spliced sponsor banners.
     */
    public final void setupItemListeners() {
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (matchesAdapter != null && matchesAdapter.getData().size() > 0) {
                    MultipleMatchItem item = matchesAdapter.getData().get(position);

                    // Sponsor rows report a click, open their redirection URL when it is
                    // non-empty, and never reach the match routing below.
                    if (item.getType() == 4) {
                        sendSponsorEvent(item.getSponsor(), false);
                        if (!AppUtils.isEmptyString(item.getSponsor().getRedirectionUrl())) {
                            AppUtils.openUrl(getActivity(), item.getSponsor().getRedirectionUrl());
                        }
                        return;
                    }
                    // Logged-out users, and configs that report scoring as 0, get read-only
                    // navigation: types 1 and 3 open the scorecard path and type 2 opens the
                    // upcoming match info screen.
                    if (NorviRex.getInstance().isUserLoggedOut() || (NorviRex.getInstance().getAppConfig() != null && NorviRex.getInstance().getAppConfig().isHavingScoring() == 0)) {
                        if (getActivity() != null && getActivity() instanceof TournamentMatchesActivity) {
                            TournamentMatchesActivity activity = (TournamentMatchesActivity) getActivity();
                            if (activity.isBottomBarVisible && btnAddTeam.getVisibility() == View.VISIBLE) {
                            }
                        }

                        if (item.getType() == 1 || item.getType() == 3) {
                            openMatchDetail(item);
                        } else if (item.getType() == 2) {
                            Intent intent = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
                            intent.putExtra("matchId", item.getMatchId());
                            intent.putExtra("team1", item.getTeamA());
                            intent.putExtra("team2", item.getTeamB());
                            intent.putExtra("team_A", item.getTeamAId());
                            intent.putExtra("team_B", item.getTeamBId());
                            intent.putExtra("tournament_id", item.getTournamentId());
                            intent.putExtra("tournament_round_id", item.getTournamentRoundId());
                            startActivity(intent);
                            AppUtils.startActivityAnimation(getActivity(), true);
                        }
                    } else {

                        if (getActivity() != null && getActivity() instanceof TournamentMatchesActivity) {
                            TournamentMatchesActivity activity = (TournamentMatchesActivity) getActivity();
                            if (activity.isBottomBarVisible && btnAddTeam.getVisibility() == View.VISIBLE) {
                            }
                        }

                        // With scoring enabled (value 1), upcoming matches (type 2) open through
                        // the helper's score card, and other types first check whether the user
                        // can start the match. A missing config, or any other scoring value, falls
                        // back to openMatchDetail.
                        if (item.getType() == 2 && null != NorviRex.getInstance().getAppConfig() && NorviRex.getInstance().getAppConfig().isHavingScoring() == 1) {
                            if (matchActionHelper != null) {
                                matchActionHelper.openScoreCard(position, item.getMatchId(), null, item);
                            }
                        } else if (null != NorviRex.getInstance().getAppConfig() && NorviRex.getInstance().getAppConfig().isHavingScoring() == 1) {
                            if (matchActionHelper != null) {
                                matchActionHelper.checkUserCanStartMatch(position, item.getMatchId(), null, item);
                            }
                        } else {
                            openMatchDetail(item);
                        }
                    }
                }
            }

            // Only the notification bell is handled. Logged-out users see a login warning;
            // otherwise notification settings open, with changes allowed unless the match is type
            // 3.
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(matchesAdapter, view, position);
                if (view.getId() == R.id.imgNotification) {
                    if (NorviRex.getInstance().isUserLoggedOut()) {
                        FeatureUtils.showBottomWarningBar(getActivity(), getString(R.string.please_login_msg));
                        return;
                    }
                    if (matchesAdapter != null && matchesAdapter.getData().size() > 0) {
                        MultipleMatchItem item = matchesAdapter.getData().get(position);
                        Intent intent = new Intent(getActivity(), NotificationSettingsActivityKt.class);
                        intent.putExtra("match_id", item.getMatchId());
                        intent.putExtra("tournament_id", tournamentId);
                        intent.putExtra("type", "matches");
                        intent.putExtra("canChagne", item.getType() != 3);
                        startActivity(intent);
                        AppUtils.startActivityAnimation(getActivity(), true);
                    }
                }
            }
        });
    }

    /**
     * getMatchResult and getWinby must be non-null because equalsIgnoreCase is called on them.
     * Abandoned or walkover matches open the scorecard only when either team has innings, and open
     * the info screen otherwise; all other matches open the scorecard, live only for type 1.
     */
    public final void openMatchDetail(MultipleMatchItem item) {
        if (item.getMatchResult().equalsIgnoreCase("abandoned") || item.getWinby().equalsIgnoreCase("walkover")) {
            if ((item.getTeamAInnings() != null && item.getTeamAInnings().size() > 0) || (item.getTeamBInnings() != null && item.getTeamBInnings().size() > 0)) {
                Intent intent = new Intent(getActivity(), ScoreBoardActivity.class);
                intent.putExtra("isLiveMatch", false);
                intent.putExtra("showHeroes", true);

                // The team that batted first is always sent as team1 and teamId_A. For example, if
                // the bat-first id equals team B's id, B's name, id and logo fill the A slots and
                // A's fill the B slots.
                if (item.getBatFirstTeamId() == item.getTeamAId()) {
                    intent.putExtra("team1", item.getTeamA());
                    intent.putExtra("team2", item.getTeamB());
                    intent.putExtra("teamId_A", item.getTeamAId());
                    intent.putExtra("teamId_B", item.getTeamBId());
                    intent.putExtra("team_A_logo", item.getTeamALogo());
                    intent.putExtra("team_B_logo", item.getTeamBLogo());
                } else {
                    intent.putExtra("team1", item.getTeamB());
                    intent.putExtra("team2", item.getTeamA());
                    intent.putExtra("teamId_A", item.getTeamBId());
                    intent.putExtra("teamId_B", item.getTeamAId());
                    intent.putExtra("team_A_logo", item.getTeamBLogo());
                    intent.putExtra("team_B_logo", item.getTeamALogo());
                }
                intent.putExtra("groundName", item.getGroundName());
                intent.putExtra("match_id", item.getMatchId());
                // Request code 99 lets onActivityResult look for the isFinishActivity extra
                // instead of forwarding the result to the helper.
                startActivityForResult(intent, 99);
            } else {
                Intent intent = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
                intent.putExtra("matchId", item.getMatchId());
                intent.putExtra("team1", item.getTeamA());
                intent.putExtra("team2", item.getTeamB());
                intent.putExtra("team_A", item.getTeamAId());
                intent.putExtra("team_B", item.getTeamBId());
                intent.putExtra("tournament_id", item.getTournamentId());
                intent.putExtra("tournament_round_id", item.getTournamentRoundId());
                startActivityForResult(intent, 99);
            }
        } else {
            Intent intent = new Intent(getActivity(), ScoreBoardActivity.class);

            if (item.getType() == 1) {
                intent.putExtra("isLiveMatch", true);
                intent.putExtra("showHeroes", false);
            } else {
                intent.putExtra("isLiveMatch", false);
                intent.putExtra("showHeroes", true);
            }
            intent.putExtra("fromMatch", true);

            if (item.getBatFirstTeamId() == item.getTeamAId()) {
                intent.putExtra("team1", item.getTeamA());
                intent.putExtra("team2", item.getTeamB());
                intent.putExtra("teamId_A", item.getTeamAId());
                intent.putExtra("teamId_B", item.getTeamBId());
                intent.putExtra("team_A_logo", item.getTeamALogo());
                intent.putExtra("team_B_logo", item.getTeamBLogo());
            } else {
                intent.putExtra("team1", item.getTeamB());
                intent.putExtra("team2", item.getTeamA());
                intent.putExtra("teamId_A", item.getTeamBId());
                intent.putExtra("teamId_B", item.getTeamAId());
                intent.putExtra("team_A_logo", item.getTeamBLogo());
                intent.putExtra("team_B_logo", item.getTeamALogo());
            }
            intent.putExtra("groundName", item.getGroundName());
            intent.putExtra("match_id", item.getMatchId());
            startActivityForResult(intent, 99);
        }
        AppUtils.startActivityAnimation(getActivity(), true);
    }

    /**
     * Called back by the adapter or the helper. A news-feed match takes priority over a list item
     * when both are given, and a null activity ignores the call.
     */
    @Override
    public void onMatchClicked(int matchId, NewsFeed.Match match, MultipleMatchItem item) {
        if (getActivity() != null) {
            if (match != null) {
                if (match.getType() == 1 || match.getType() == 3) {
                    openNewsFeedMatch(match);
                } else if (match.getType() == 2) {
                    Intent intent = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
                    intent.putExtra("matchId", match.getMatchId());
                    intent.putExtra("team1", match.getTeamA());
                    intent.putExtra("team2", match.getTeamB());
                    intent.putExtra("team_A", match.getTeamAId());
                    intent.putExtra("team_B", match.getTeamBId());
                    intent.putExtra("tournament_id", match.getTournamentId());
                    // Request code 9 is not 99, so its result goes to the helper and triggers a
                    // refresh in upcoming mode.
                    startActivityForResult(intent, 9);
                    AppUtils.startActivityAnimation(getActivity(), true);
                }

            } else if (item != null) {
                if (item.getType() == 1 || item.getType() == 3) {
                    openMatchDetail(item);
                } else if (item.getType() == 2) {
                    Intent intent = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
                    intent.putExtra("matchId", item.getMatchId());
                    intent.putExtra("team1", item.getTeamA());
                    intent.putExtra("team2", item.getTeamB());
                    intent.putExtra("team_A", item.getTeamAId());
                    intent.putExtra("team_B", item.getTeamBId());
                    intent.putExtra("tournament_id", item.getTournamentId());
                    intent.putExtra("tournament_round_id", item.getTournamentRoundId());
                    startActivityForResult(intent, 9);
                    AppUtils.startActivityAnimation(getActivity(), true);
                }
            }

        }
    }

    /**
     * Routes a news-feed match with the same rules as openMatchDetail, including the non-null
     * result and win-by strings, the innings check and the bat-first team ordering.
     */
    public final void openNewsFeedMatch(NewsFeed.Match item) {
        if (item.getMatchResult().equalsIgnoreCase("abandoned") || item.getWinby().equalsIgnoreCase("walkover")) {
            if ((item.getTeamAInnings() != null && item.getTeamAInnings().size() > 0) || (item.getTeamBInnings() != null && item.getTeamBInnings().size() > 0)) {
                Intent intent = new Intent(getActivity(), ScoreBoardActivity.class);
                intent.putExtra("isLiveMatch", false);
                intent.putExtra("showHeroes", true);

                if (item.getBatFirstTeamId() == item.getTeamAId()) {
                    intent.putExtra("team1", item.getTeamA());
                    intent.putExtra("team2", item.getTeamB());
                    intent.putExtra("teamId_A", item.getTeamAId());
                    intent.putExtra("teamId_B", item.getTeamBId());
                    intent.putExtra("team_A_logo", item.getTeamALogo());
                    intent.putExtra("team_B_logo", item.getTeamBLogo());
                } else {
                    intent.putExtra("team1", item.getTeamB());
                    intent.putExtra("team2", item.getTeamA());
                    intent.putExtra("teamId_A", item.getTeamBId());
                    intent.putExtra("teamId_B", item.getTeamAId());
                    intent.putExtra("team_A_logo", item.getTeamBLogo());
                    intent.putExtra("team_B_logo", item.getTeamALogo());
                }
                intent.putExtra("groundName", item.getGroundName());
                intent.putExtra("match_id", item.getMatchId());
                startActivityForResult(intent, 99);
            } else {
                Intent intent = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
                intent.putExtra("matchId", item.getMatchId());
                intent.putExtra("team1", item.getTeamA());
                intent.putExtra("team2", item.getTeamB());
                intent.putExtra("team_A", item.getTeamAId());
                intent.putExtra("team_B", item.getTeamBId());
                intent.putExtra("tournament_id", item.getTournamentId());
                intent.putExtra("tournament_round_id", item.getTournamentRoundId());
                startActivityForResult(intent, 99);
            }
        } else {
            Intent intent = new Intent(getActivity(), ScoreBoardActivity.class);

            if (item.getType() == 1) {
                intent.putExtra("isLiveMatch", true);
                intent.putExtra("showHeroes", false);
            } else {
                intent.putExtra("isLiveMatch", false);
                intent.putExtra("showHeroes", true);
            }
            intent.putExtra("fromMatch", true);

            if (item.getBatFirstTeamId() == item.getTeamAId()) {
                intent.putExtra("team1", item.getTeamA());
                intent.putExtra("team2", item.getTeamB());
                intent.putExtra("teamId_A", item.getTeamAId());
                intent.putExtra("teamId_B", item.getTeamBId());
                intent.putExtra("team_A_logo", item.getTeamALogo());
                intent.putExtra("team_B_logo", item.getTeamBLogo());
            } else {
                intent.putExtra("team1", item.getTeamB());
                intent.putExtra("team2", item.getTeamA());
                intent.putExtra("teamId_A", item.getTeamBId());
                intent.putExtra("teamId_B", item.getTeamAId());
                intent.putExtra("team_A_logo", item.getTeamBLogo());
                intent.putExtra("team_B_logo", item.getTeamALogo());
            }
            intent.putExtra("groundName", item.getGroundName());
            intent.putExtra("match_id", item.getMatchId());
            startActivityForResult(intent, 99);
        }
        AppUtils.startActivityAnimation(getActivity(), true);
    }

    /**
     * Must be called after onCreateView, since the refresh touches the bound RecyclerView and
     * matchItems. An empty membershipType keeps the previous value, and sponsors are cleared so
     * the first page re-reads them from the config.
     */
    public void setTournamentData(TournamentModel tournament, boolean isMatchUpcoming, String filterKey, String filterValue, int matchType, int filterCount, String membershipType) {

        this.tournament = tournament;
        this.isUpcomingMode = isMatchUpcoming;
        this.filterKey = filterKey;
        this.filterValue = filterValue;
        this.matchType = matchType;
        this.filterCount = filterCount;

        if (!AppUtils.isEmptyString(membershipType)) {
            this.membershipType = membershipType;
        }

        sponsorItems.clear();
        refreshMatches(isMatchUpcoming);
    }

    /**
     * Both the add button and the blank-state action open match selection with this tournament as
     * the only entry. The static MatchesActivity.isRefreshRequired is set first, so onResume
     * reloads the list when the user comes back.
     */
    @OnClick({R.id.btnAddTeam, R.id.btnAction})
    public void addMatch() {
        if (getActivity() != null && isAdded()) {
            MatchesActivity.isRefreshRequired = true;
            ArrayList<TournamentModel> tournamentModels = new ArrayList<>();
            tournamentModels.add(tournament);
            Intent intent = new Intent(getActivity(), StartMatchSelectionActivity.class);
            intent.putParcelableArrayListExtra("tournaments", tournamentModels);
            intent.putExtra("is_from_tournament", true);
            startActivity(intent);
            AppUtils.startActivityAnimation(getActivity(), true);
            // The schedule flag is stored in the shared preferences file named by
            // AppConstants.PREF_NAME.
            PrefsHelper.getInstance(getActivity(), AppConstants.PREF_NAME).putBoolean("isScheduleMatch", true);
        }


    }

    @Override
    public void onSponsorSelected(SponsorPromotion sponsor) {
        sendSponsorEvent(sponsor, true);
    }

    /**
     * A new page is requested only when the previous load finished and the last response has a
     * next page, using that page number and datetime cursor. Otherwise load-more is ended after
     * one second, which relies on the adapter existing because the footer only fires once an
     * adapter is attached.
     */
    @Override
    public void onLoadMoreRequested() {

        if (isLoaded && lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
            loadMatches(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    matchesAdapter.loadMoreEnd(true);
                }
            }, 1000);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Only RESULT_OK is handled. Code 99 with isFinishActivity true opens the host's end drawer
     * after one second, and only when the host is a TournamentMatchesActivity. Every other code
     * goes to the helper and then reloads the list in upcoming mode.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d("Tournament matches", "onActivityResult");
        if (resultCode == RESULT_OK) {
            if (requestCode == 99) {
                if (data != null && data.hasExtra("isFinishActivity") && data.getExtras().getBoolean("isFinishActivity", false)) {
                    if (getActivity() != null && getActivity() instanceof TournamentMatchesActivity) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (((TournamentMatchesActivity) getActivity()).drawerLayout != null) {
                                    ((TournamentMatchesActivity) getActivity()).drawerLayout.openDrawer(GravityCompat.END, true);
                                }
                            }
                        }, 1000);
                    }
                }
            } else {
                if (matchActionHelper != null) {
                    matchActionHelper.handleActivityResult(requestCode, resultCode, data);
                }
                if (isUpcomingMode) {
                    refreshMatches(isUpcomingMode);
                }
            }
        }
    }

    /**
     * Binds the views and creates matchItems and the helper before anything else can call
     * loadMatches; getActivity must be non-null here to read the tournament id.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_matches, container, false);
        ButterKnife.bind(this, rootView);

        tournamentId = getActivity().getIntent().getIntExtra("tournamentId", 0);
        matchItems = new ArrayList<>();
        matchActionHelper = new LiveMatchResumer(getActivity(), inflater, this);
        Logger.d("onCreateView");
        return rootView;
    }

    /**
     * Permission results are forwarded so the helper can continue whatever it asked permission
     * for.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (matchActionHelper != null) {
            matchActionHelper.handlePermissionResult(requestCode, permissions, grantResults);
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Reload after returning from adding a match
        if (isResumed && MatchesActivity.isRefreshRequired) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshMatches(isUpcomingMode);
                }
            }, 1000);
            MatchesActivity.isRefreshRequired = false;

        }

        // Set after the check, so the first resume after creation only marks the fragment as
        // resumed.
        isResumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The helper writes its own state into the same bundle.
        if (matchActionHelper != null) {
            matchActionHelper.saveInstanceState(outState);
        }
    }


    @Override
    public void onStop() {
        // Only the matches request is cancelled, by the tag used in loadMatches; sponsor event
        // calls use a different tag.
        ApiClient.cancelApiCall("get_tournament_matches");
        super.onStop();
    }
}
