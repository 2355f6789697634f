/*
 * Shows a player's profile statistics as four pages (batting, bowling, fielding, captain) in a
 * ViewPager, fed by one stats API call. setStatsParams stores the filters, waits briefly, then
 * calls fetchStatistics. The response goes to parseStatistics, which fills the four shared
 * StatesModel lists and calls refreshTabs to hand each list to its page fragment. refreshTabs
 * narrows the pager to a single batting page when a tournament or team filter is active.
 * Separately, the fragment opens the insights screens, captures a share bitmap, and cancels the
 * pending request in onStop.
 */
package com.norvirex.norvirex.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.insights.GoProActivityKt;
import com.norvirex.norvirex.insights.PlayerInsighsActivity;
import com.norvirex.norvirex.model.StatesModel;
import com.norvirex.norvirex.model.User;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import androidx.fragment.app.FragmentManager;

import app.util.AppUtils;
import app.util.FeatureUtils;
import app.search.Analytics;
import app.adapter.TabPagerAdapter;
import app.core.main.api.ApiCallManager;
import app.api.service.ApiCallback;
import app.insights.compare.AlertDialogFragment;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import androidx.core.content.ContextCompat;

/**
 * Must be hosted by PlayerProfileActivity, because several methods cast getActivity() to it to
 * read insightsData, showAllStats and showTeamAllStats. The four label views txtFielder1,
 * txtFielder2, txt_fielding and tvMVP act as a custom tab row, and their order matches pager pages
 * 0 to 3.
 */
public class StateFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.cardAnalyse)
    public CardView cardAnalyse;
    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;
    @BindView(R.id.leader_pager)
    public ViewPager viewPager;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.card_top)
    public CardView cardTop;
    @BindView(R.id.txt_error)
    public TextView txt_error;
    @BindView(R.id.ivImage)
    public ImageView ivImage;
    @BindView(R.id.ivDivider)
    public ImageView ivDivider;
    @BindView(R.id.ivDivider2)
    public ImageView ivDivider2;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.txt_fielder1)
    public TextView txtFielder1;
    @BindView(R.id.txt_fielder2)
    public TextView txtFielder2;
    @BindView(R.id.txt_fielding)
    public TextView txt_fielding;
    @BindView(R.id.tvMVP)
    public TextView tvMVP;
    @BindView(R.id.btn_ViewInsights)
    public TextView btnLogin;
    @BindView(R.id.viewEmpty)
    public View viewEmpty;

    @BindView(R.id.tvInsightsMessage)
    public TextView tvInsightsMessage;
    /**
     * Page fragments looked up from the adapter in refreshTabs; null means not yet fetched or
     * filled. setStatsParams and parseStatistics reset them to null so the next refreshTabs looks
     * them up again.
     */
    public StatesListFragment battingFragment;
    public StatesListFragment bowlingFragment;
    public StatesListFragment fieldingFragment;
    public StatesListFragment captainFragment;
    public TabPagerAdapter pagerAdapter;

    /**
     * Parsed rows per category, cleared and refilled on every successful fetch and passed by
     * reference to the page fragments through setData.
     */
    public List<StatesModel> battingStats = new ArrayList<>();
    public List<StatesModel> bowlingStats = new ArrayList<>();
    public List<StatesModel> fieldingStats = new ArrayList<>();
    public List<StatesModel> captainStats = new ArrayList<>();

    /**
     * Filter values sent unchanged to getPlayerStats; setStatsParams sets all of them together.
     */
    public String matchType;
    public String tournamentId;
    public String seasonFilter;
    public String clubId;
    public String teamId;
    public String ballType;
    public int playerId;
    public int sortOrder;
    public String dateRange;

    /**
     * Does nothing if the fragment is not attached, because getString and getChildFragmentManager
     * need a host. Page order here defines the indices 0 to 3 that onClick and refreshTabs rely
     * on.
     */
    public final void setupViewPager() {
        if (!isAdded()) {
            return;
        }

        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), 4);

        pagerAdapter.addFragment(StatesListFragment.newInstance(StatType.BATTING), getString(R.string.batting));
        pagerAdapter.addFragment(StatesListFragment.newInstance(StatType.BOWLING), getString(R.string.bowling));
        pagerAdapter.addFragment(StatesListFragment.newInstance(StatType.FIELDING), getString(R.string.fielding));
        pagerAdapter.addFragment(StatesListFragment.newInstance(StatType.CAPTAIN), getString(R.string.captain));

        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Both listener lists are cleared first because this runs from onActivityCreated and again
        // from refreshTabs; without it, each call would stack another set of listeners.
        tabLayout.clearOnTabSelectedListeners();
        viewPager.clearOnPageChangeListeners();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs without a custom view are skipped, so styling applies only after the loop
                // at the end of this method has set the views.
                View tabView = tab.getCustomView();

                if (tabView != null) {
                    tabView.setBackgroundResource(R.drawable.round_corner_green_fill);
                    TextView tvTabText = tabView.findViewById(R.id.tvTabText);
                    tvTabText.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                    tvTabText.setPadding(10, 10, 10, 10);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View tabView = tab.getCustomView();

                if (tabView != null) {
                    tabView.setBackgroundResource(R.drawable.round_corner_gray_fill);
                    TextView tvTabText = tabView.findViewById(R.id.tvTabText);
                    tvTabText.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_text));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tabItem) {

            }
        });
        // The tab row is linked before the adapter is set, and the custom views are set only after
        // setAdapter, because tabs are built from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);

        viewPager.setAdapter(pagerAdapter);
        // An offscreen limit equal to the page count (4 here) keeps every page alive instead of
        // destroying it when scrolled away.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Replaces each tab's default label with the adapter's text view so the selected and
        // unselected colours above can be applied.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tabItem = tabLayout.getTabAt(i);
            if (tabItem != null) {
                tabItem.setCustomView(pagerAdapter.createTextTabView(i, getActivity()));
            }
        }
    }

    /**
     * Passing false only hides the empty view; it does not show the tabs or pager again. Passing
     * true hides both and shows the blank-state image with emptyMessage as the title.
     */
    public final void updateEmptyState(boolean isEmpty, String emptyMessage) {
        if (!isEmpty) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);

            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(R.drawable.player_stats_blank_state);
            tvTitle.setText(emptyMessage);
            tvDetail.setVisibility(View.GONE);
        }
    }

    /**
     * Builds an analytics key from a category prefix and a stat title. Count titles are spelled
     * out, so "50s" becomes BATTING_FIFTIES. Any other title is upper-cased with spaces turned to
     * underscores, so "Strike Rate" becomes BATTING_STRIKE_RATE.
     */
    public final String buildStatKey(String prefix, String title) {
        if (title.equalsIgnoreCase("30S")) {
            return prefix + "THIRTIES";
        }
        if (title.equalsIgnoreCase("50S")) {
            return prefix + "FIFTIES";
        }
        if (title.equalsIgnoreCase("100S")) {
            return prefix + "HUNDREDS";
        }
        if (title.equalsIgnoreCase("4S")) {
            return prefix + "FOURS";
        }
        if (title.equalsIgnoreCase("6S")) {
            return prefix + "SIXES";
        }
        return prefix + title.replace(" ", "_").toUpperCase();
    }

    /**
     * Sends every stat flagged isUserProperty from the batting, bowling and fielding lists as an
     * analytics user property. captainStats is not sent. Any exception stops the rest of the loop
     * and is only logged.
     */
    public final void trackUserProperties() {
        if (!isAdded()) {
            return;
        }

        JSONObject userProperties = new JSONObject();

        try {
            for (int i = 0; i < battingStats.size(); i++) {
                if (battingStats.get(i).isUserProperty()) {
                    String key = buildStatKey("BATTING_", battingStats.get(i).getTitle());
                    Analytics.getInstance(getActivity()).setUserProperty(key, battingStats.get(i).getValue());
                }
            }

            for (int i = 0; i < bowlingStats.size(); i++) {
                if (bowlingStats.get(i).isUserProperty()) {
                    String key = buildStatKey("BOWLING_", bowlingStats.get(i).getTitle());
                    Analytics.getInstance(getActivity()).setUserProperty(key, bowlingStats.get(i).getValue());
                }
            }

            for (int i = 0; i < fieldingStats.size(); i++) {
                if (fieldingStats.get(i).isUserProperty()) {
                    String key = buildStatKey("FIELDING_", fieldingStats.get(i).getTitle());
                    Analytics.getInstance(getActivity()).setUserProperty(key, fieldingStats.get(i).getValue());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles both the insights button and tvMVP, so tvMVP is wired here and also through onClick.
     */
    @OnClick({R.id.btn_ViewInsights, R.id.tvMVP})
    public void showPlayerInsights() {

        try {
            Analytics.getInstance(getActivity()).logEvent("From_Player_Profile_Stats_Tab_To_Player_Insights");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Decides where to go. A logged-out user gets a warning. A pro user on a valid device
        // opens insights. A pro user on another device gets an alert dialog. A non-pro user
        // viewing their own profile opens insights, and any other non-pro case opens the Go Pro
        // screen.
        if (NorviRex.getInstance().isUserLoggedOut()) {
            FeatureUtils.showBottomWarningBar(getActivity(), getString(R.string.please_login_msg));
        } else {
            User user = NorviRex.getInstance().getCurrentUser();
            if (user.getIsPro() == 1) {

                int isValidDevice = user.getIsValidDevice();
                if (isValidDevice == 1) {

                    // With no insightsData loaded yet, insights open directly; with data loaded,
                    // they open only when the list has at least one entry, otherwise a no-insights
                    // warning is shown.
                    if (((PlayerProfileActivity) getActivity()).insightsData == null) {
                        Intent intent = new Intent(getActivity(), PlayerInsighsActivity.class);
                        intent.putExtra("playerId", playerId);
                        intent.putExtra("pro_from_tag", "StatsTab");
                        startActivity(intent);
                    } else {
                        if (((PlayerProfileActivity) getActivity()).insightsData != null && ((PlayerProfileActivity) getActivity()).insightsData.insightsList.size() > 0) {
                            Intent intent = new Intent(getActivity(), PlayerInsighsActivity.class);
                            intent.putExtra("pro_from_tag", "StatsTab");
                            intent.putExtra("playerId", playerId);
                            startActivity(intent);
                        } else {
                            FeatureUtils.showBottomWarningBar(getActivity(), getString(R.string.no_player_insights));
                        }
                    }


                } else {
                    FragmentManager fm = getChildFragmentManager();
                    AlertDialogFragment alertDialogFragment = AlertDialogFragment.AlertFactory.newInstance();
                    alertDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                    alertDialogFragment.setCancelable(true);
                    alertDialogFragment.show(fm, "fragment_alert");
                }


            } else {
                // Non-pro users can still open insights for their own profile. Inside this branch
                // getIsPro() is not 1, so the is_pro value logged is always "false".
                if (playerId == NorviRex.getInstance().getCurrentUser().getUserId()) {
                    try {
                        Analytics.getInstance(getActivity()).logEvent("my_performance_visit", "source", "player_profile_stats_tab",
                                "is_pro", user.getIsPro() == 1 ? "" + true : "" + false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(getActivity(), PlayerInsighsActivity.class);
                    intent.putExtra("playerId", playerId);
                    intent.putExtra("pro_from_tag", "StatsTab");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), GoProActivityKt.class);
                    intent.putExtra("pro_from_tag", "PLAYER_STAT_PRO");
                    intent.putExtra("isProFromType", "player");
                    intent.putExtra("isProFromTypeId", playerId);
                    startActivity(intent);
                    AppUtils.activityChangeAnimation(getActivity(), true);
                }
            }
        }
    }

    /**
     * Shows the analyse card only when app config exists and reports isHavingInsights equal to 1;
     * a null config hides it.
     */
    public void updateInsightsVisibility() {
        if (NorviRex.getInstance().getAppConfig() != null && NorviRex.getInstance().getAppConfig().isHavingInsights() == 1) {
            cardAnalyse.setVisibility(View.VISIBLE);
        } else {
            cardAnalyse.setVisibility(View.GONE);
        }
    }

    /**
     * The four select methods share one pattern: the chosen label gets light text on the dark
     * shade, and the other three get dark text on the light shade.
     */
    public final void selectBattingTab() {
        txtFielder1.setTextColor(Color.parseColor("#ffffff"));
        txtFielder2.setTextColor(Color.parseColor("#2A373F"));
        txt_fielding.setTextColor(Color.parseColor("#2A373F"));
        tvMVP.setTextColor(Color.parseColor("#2A373F"));

        txtFielder1.setBackgroundColor(Color.parseColor("#2A373F"));
        txtFielder2.setBackgroundColor(Color.parseColor("#E7E8EA"));
        txt_fielding.setBackgroundColor(Color.parseColor("#E7E8EA"));
        tvMVP.setBackgroundColor(Color.parseColor("#E7E8EA"));
    }

    public final void selectBowlingTab() {
        txtFielder1.setTextColor(Color.parseColor("#2A373F"));
        txtFielder2.setTextColor(Color.parseColor("#ffffff"));
        txt_fielding.setTextColor(Color.parseColor("#2A373F"));
        tvMVP.setTextColor(Color.parseColor("#2A373F"));

        txtFielder1.setBackgroundColor(Color.parseColor("#E7E8EA"));
        txtFielder2.setBackgroundColor(Color.parseColor("#2A373F"));
        txt_fielding.setBackgroundColor(Color.parseColor("#E7E8EA"));
        tvMVP.setBackgroundColor(Color.parseColor("#E7E8EA"));
    }

    public final void selectFieldingTab() {
        txtFielder1.setTextColor(Color.parseColor("#2A373F"));
        txtFielder2.setTextColor(Color.parseColor("#2A373F"));
        txt_fielding.setTextColor(Color.parseColor("#ffffff"));
        tvMVP.setTextColor(Color.parseColor("#2A373F"));

        txtFielder1.setBackgroundColor(Color.parseColor("#E7E8EA"));
        txtFielder2.setBackgroundColor(Color.parseColor("#E7E8EA"));
        txt_fielding.setBackgroundColor(Color.parseColor("#2A373F"));
        tvMVP.setBackgroundColor(Color.parseColor("#E7E8EA"));
    }

    public final void selectCaptainTab() {
        txtFielder1.setTextColor(Color.parseColor("#2A373F"));
        txtFielder2.setTextColor(Color.parseColor("#2A373F"));
        txt_fielding.setTextColor(Color.parseColor("#2A373F"));

        txtFielder1.setBackgroundColor(Color.parseColor("#E7E8EA"));
        txtFielder2.setBackgroundColor(Color.parseColor("#E7E8EA"));
        txt_fielding.setBackgroundColor(Color.parseColor("#E7E8EA"));

        tvMVP.setTextColor(Color.parseColor("#ffffff"));
        tvMVP.setBackgroundColor(Color.parseColor("#2A373F"));
    }

    /**
     * Picks one of three layouts. A tournament filter (unless showAllStats) gives a fresh single
     * batting page. A team filter (unless showTeamAllStats) keeps one batting page. Otherwise all
     * four tabs are rebuilt and filled.
     */
    public final void refreshTabs() {
        if (!AppUtils.isEmptyString(tournamentId) && !((PlayerProfileActivity) getActivity()).showAllStats) {
            // Tournament filter: a single batting page without tabs
            tabLayout.setVisibility(View.GONE);
            // Replacing the adapter discards the four-page one, so only index 0 exists in this
            // branch.
            pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), 1);

            pagerAdapter.addFragment(StatesListFragment.newInstance(StatType.BATTING), "");

            viewPager.setAdapter(pagerAdapter);
            viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
            if (null == battingFragment) {
                battingFragment = (StatesListFragment) pagerAdapter.getCachedFragment(0);
                // This page gets the tournament id and player id rather than battingStats through
                // setData.
                battingFragment.setTournamentFilter(tournamentId, playerId);
            }
        } else if (teamId != null && !((PlayerProfileActivity) getActivity()).showTeamAllStats) {
            if (!((PlayerProfileActivity) getActivity()).showTeamAllStats) {
                // Team filter: keep only the batting page
                tabLayout.setVisibility(View.GONE);
                if (null == battingFragment) {
                    battingFragment = (StatesListFragment) pagerAdapter.getCachedFragment(0);
                    viewPager.setCurrentItem(0);
                    // Removes pages from the end until one remains, notifying the pager after each
                    // removal so its page count stays in step with the adapter.
                    while (pagerAdapter.getCount() > 1) {
                        Logger.d("Count is:" + pagerAdapter.getCount());
                        pagerAdapter.removeFragment(pagerAdapter.getCount() - 1);
                        pagerAdapter.notifyDataSetChanged();
                    }
                    battingFragment.setData(battingStats, sortOrder, teamId, playerId);
                }
            }
        } else {
            tabLayout.setVisibility(View.VISIBLE);
            // Rebuilds the four-page adapter, so the fragment fields are looked up again from
            // indices 0 to 3 below.
            setupViewPager();
            if (null == battingFragment) {
                battingFragment = (StatesListFragment) pagerAdapter.getCachedFragment(0);
                // A page is filled only when it exists and is attached; otherwise its field may
                // remain set without data, and it will not be looked up again until the fields are
                // reset.
                if (battingFragment != null && battingFragment.getActivity() != null) {
                    battingFragment.setData(battingStats, sortOrder, teamId, playerId);
                }
            }

            if (null == bowlingFragment) {
                bowlingFragment = (StatesListFragment) pagerAdapter.getCachedFragment(1);
                if (bowlingFragment != null && bowlingFragment.getActivity() != null) {
                    bowlingFragment.setData(bowlingStats, sortOrder, teamId, playerId);
                }
            }

            if (null == fieldingFragment) {
                // Makes the fielding and captain labels and their dividers visible, since only the
                // full layout has these pages.
                txt_fielding.setVisibility(View.VISIBLE);
                ivDivider.setVisibility(View.VISIBLE);
                fieldingFragment = (StatesListFragment) pagerAdapter.getCachedFragment(2);
                if (fieldingFragment != null && fieldingFragment.getActivity() != null) {
                    fieldingFragment.setData(fieldingStats, sortOrder, teamId, playerId);
                }
            }
            if (null == captainFragment) {
                tvMVP.setVisibility(View.VISIBLE);
                ivDivider2.setVisibility(View.VISIBLE);
                captainFragment = (StatesListFragment) pagerAdapter.getCachedFragment(3);
                if (captainFragment != null && captainFragment.getActivity() != null) {
                    captainFragment.setData(captainStats, sortOrder, teamId, playerId);
                }
            }
            // The analyse card reappears only in the full layout and only if pro features are
            // allowed.
            cardAnalyse.setVisibility(FeatureUtils.isProFeatureAllowed(getActivity()) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Sets the api params and reloads the stats after a short delay.
     */
    public void setStatsParams(int playerId, String matchType, String tournamentId, String seasonFilter, String clubId, String teamId, String ballType, int sortOrder, String dateRange) {
        // Stores every filter first so the delayed fetch reads the new values.
        this.playerId = playerId;
        this.matchType = matchType;
        this.tournamentId = tournamentId;
        this.seasonFilter = seasonFilter;
        this.clubId = clubId;
        this.teamId = teamId;
        this.ballType = ballType;
        this.sortOrder = sortOrder;
        this.dateRange = dateRange;

        // Hides the tabs and analyse card and shows the spinner immediately, while the reload runs
        // 400 ms later.
        tabLayout.setVisibility(View.GONE);
        cardAnalyse.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fragment may be detached during the delay, so the run stops if it no longer
                // has a view to update.
                if (!isAdded() || getView() == null) {
                    return;
                }
                battingFragment = null;
                bowlingFragment = null;
                fieldingFragment = null;
                captainFragment = null;
                fetchStatistics();
            }
        }, 400);

    }

    /**
     * Precondition: app config must be non-null, because getChildAssociationIds() is called on it
     * while building the request.
     */
    public final void fetchStatistics() {
        progressBar.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);

        // The tag "get_player_stat" is the one onStop cancels, so a response does not arrive after
        // the fragment stops.
        ApiCallManager.enqueue("get_player_stat", NorviRex.api.getPlayerStats(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), playerId, matchType, tournamentId, seasonFilter, clubId, teamId, ballType, dateRange, NorviRex.getInstance().getAppConfig().getChildAssociationIds()), new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);
                if (err != null) {
                    Logger.d("err " + err);
                    progressBar.setVisibility(View.GONE);
                    // An API error replaces the pager with the empty state and uses the server
                    // message as its title.
                    updateEmptyState(true, err.getMessage());
                    return;
                }
                // The Gson object is re-serialised and parsed as an org.json object so
                // parseStatistics can use opt-style lookups. A JSONException is only logged and
                // leaves the spinner hidden with the lists empty.
                JsonObject loginObj = (JsonObject) baseResponse.getData();
                Logger.d("JSON " + loginObj);
                try {
                    JSONObject statistics = new JSONObject(loginObj.toString());

                    // The lists are cleared before parsing because parseStatistics fills them only
                    // when batting and bowling are both empty.
                    battingStats.clear();
                    bowlingStats.clear();
                    fieldingStats.clear();
                    captainStats.clear();

                    parseStatistics(statistics.optJSONObject("statistics"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public final void parseStatistics(JSONObject statistics) {

        // Runs only when both the batting and bowling lists are empty; a call made while they
        // still hold data changes nothing.
        if (battingStats.size() == 0 && bowlingStats.size() == 0) {
            battingStats.clear();
            bowlingStats.clear();
            fieldingStats.clear();
            captainStats.clear();
            battingFragment = null;
            bowlingFragment = null;
            fieldingFragment = null;
            captainFragment = null;
            JSONArray battingArray = statistics.optJSONArray("batting");
            JSONArray bowlingArray = statistics.optJSONArray("bowling");
            JSONArray fieldingArray = statistics.optJSONArray("fielding");
            JSONArray captainArray = statistics.optJSONArray("captain");

            // Each array element becomes one StatesModel in its list. A malformed element is
            // logged and skipped, and the rest are kept, so an array of 5 with one bad entry
            // yields 4 rows.
            for (int i = 0; i < battingArray.length(); i++) {
                try {
                    JSONObject objPlayer = battingArray.getJSONObject(i);
                    StatesModel statsModel = new StatesModel(objPlayer);

                    battingStats.add(statsModel);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            for (int i = 0; i < bowlingArray.length(); i++) {
                try {
                    JSONObject objPlayer = bowlingArray.getJSONObject(i);
                    StatesModel statsModel = new StatesModel(objPlayer);

                    bowlingStats.add(statsModel);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            for (int i = 0; i < fieldingArray.length(); i++) {
                try {
                    JSONObject objPlayer = fieldingArray.getJSONObject(i);
                    StatesModel statsModel = new StatesModel(objPlayer);

                    fieldingStats.add(statsModel);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The captain array may be absent, in which case captainStats stays empty and the
            // captain page gets an empty list.
            if (captainArray != null) {
                for (int i = 0; i < captainArray.length(); i++) {
                    try {
                        JSONObject objPlayer = captainArray.getJSONObject(i);
                        StatesModel statsModel = new StatesModel(objPlayer);

                        captainStats.add(statsModel);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Showing the pager and hiding the spinner happen before refreshTabs, which then
            // decides how many pages are shown.
            viewPager.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

            refreshTabs();

            // User properties are sent only when a logged-in user is viewing their own profile.
            if (!NorviRex.getInstance().isUserLoggedOut() && NorviRex.getInstance().getCurrentUser() != null && NorviRex.getInstance().getCurrentUser().getUserId() == playerId) {
                trackUserProperties();
            }
        }
    }

    /**
     * Root of the inflated layout; onRequestPermissionsResult captures it.
     */
    public View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The tab row and top card start hidden; refreshTabs shows the tabs once data has arrived.
        rootView = inflater.inflate(R.layout.fragment_player_stats, container, false);
        ButterKnife.bind(this, rootView);

        tabLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        tabLayout.setVisibility(View.GONE);

        cardTop.setVisibility(View.GONE);

        // The four labels act as custom tab buttons and are routed through onClick.
        txtFielder1.setOnClickListener(this);
        txtFielder2.setOnClickListener(this);
        txt_fielding.setOnClickListener(this);
        tvMVP.setOnClickListener(this);

        txt_fielding.setVisibility(View.VISIBLE);
        ivDivider.setVisibility(View.VISIBLE);
        tvMVP.setText(R.string.captain);

        tvInsightsMessage.setText(AppUtils.getSpannableText(getActivity(), getString(R.string.analyse_your_performance), getString(R.string.menu_cric_insight)));

        txtFielder1.setTextSize(16);
        txtFielder2.setTextSize(16);
        txt_fielding.setTextSize(16);
        tvMVP.setTextSize(16);
        return rootView;
    }

    /**
     * Capture view
     *
     * @param viewToCapture - view
     */
    public final Bitmap captureView(View viewToCapture) {
        try {
            cardAnalyse.setVisibility(View.GONE);
            Bitmap bitmap = Bitmap.createBitmap(viewToCapture.getWidth(), viewToCapture.getHeight() + 20,
                    Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            viewToCapture.draw(c);

            cardAnalyse.setVisibility(View.VISIBLE);
            return bitmap;
        } catch (Exception ex) {
            ex.printStackTrace();
            cardAnalyse.setVisibility(View.VISIBLE);
        }
        return null;
    }


    /**
     * Returns a capture of the batting page's share area only when that page exists and its header
     * is visible; otherwise null.
     */
    public Bitmap getShareBitmap(String type) {
        if (battingFragment != null && battingFragment.headerTab != null && battingFragment.headerTab.getVisibility() == View.VISIBLE)
            return captureView(battingFragment.llShare);

        return null;
    }


    /**
     * Builds the four-page pager here, once the views bound in onCreateView exist.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViewPager();
    }

    /**
     * Each label moves the pager to its page index (0 to 3) and applies the matching highlight.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_fielder1:
                viewPager.setCurrentItem(0);
                selectBattingTab();
                break;
            case R.id.txt_fielder2:
                viewPager.setCurrentItem(1);
                selectBowlingTab();
                break;
            case R.id.txt_fielding:
                viewPager.setCurrentItem(2);
                selectFieldingTab();
                break;
            case R.id.tvMVP:
                viewPager.setCurrentItem(3);
                selectCaptainTab();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Logger.d("requestCode " + requestCode);
        if (requestCode == 102) {

            int result = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (result == PackageManager.PERMISSION_GRANTED) {
                if (rootView != null)
                    captureView(rootView);
            } else {
                FeatureUtils.showBottomSuccessBar(getActivity(), getString(R.string.permission_not_granted));
            }

        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Cancels the stats request so its callback does not update views after the fragment stops.
     */
    @Override
    public void onStop() {
        ApiCallManager.cancelCall("get_player_stat");
        super.onStop();
    }

    /**
     * Declaration order matches the page order built in setupViewPager.
     */
    public enum StatType {
        BATTING, BOWLING, FIELDING, CAPTAIN
    }
}
