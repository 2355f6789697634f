/*
 * Shows awards in two swipeable pages, match awards and tournament awards, each an
 * AwardListFragment held by a TabPagerAdapter and linked to a TabLayout and two text toggles.
 * onCreateView binds the views, and onActivityCreated then builds the pager, so setupViewPager
 * always runs after the views exist. Selecting a tab restyles its custom view and calls
 * loadTabFragment, which fetches that page's child fragment once and pushes the stored filters
 * into it. updateAwardData replaces the filters, then 400 ms later forgets both fetched fragments
 * and reloads the visible page.
 */
package com.norvirex.norvirex.login;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.view.TextView;
import com.norvirex.bermudaCricket.R;
import com.norvirex.norvirex.model.AwardModel;
import com.google.android.material.tabs.TabLayout;

import app.adapter.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as click listener for the two text toggles and as selection listener for the tabs, so both
 * kinds of input lead to the same page changes.
 */
public class AwardFragment extends Fragment implements View.OnClickListener, TabLayout.OnTabSelectedListener {
    @BindView(R.id.tabLayout) public TabLayout tabLayout;
    @BindView(R.id.leader_pager) public ViewPager viewPager;
    @BindView(com.norvirex.norvirex.R.id.txt_fielder1) public TextView txtFielder1;
    @BindView(com.norvirex.norvirex.R.id.txt_fielder2) public TextView txtFielder2;
    @BindView(R.id.txt_error) public TextView txt_error;
    @BindView(R.id.progressBar) public ProgressBar progressBar;
    @BindView(R.id.card_top) public CardView cardTop;

    public TabPagerAdapter pagerAdapter;
    /**
     * Null means that page has not yet received the current filters; loadTabFragment fills these
     * and updateAwardData clears them.
     */
    public AwardListFragment matchFragment, tournamentFragment;
    /**
     * Passed into reloadWithFilters as is, so the list fragment gets whatever these lists hold at
     * load time.
     */
    public List<AwardModel> tournamentAwards = new ArrayList<>();
    public List<AwardModel> matchAwards = new ArrayList<>();

    /**
     * The filter fields below are set only by updateAwardData and forwarded unchanged, so until
     * the first update the strings are null and the ints are 0.
     */
    public int groupId;
    public String startDate;
    public String endDate;
    public String seasonName;
    public String matchFormat;
    public String teamName;
    public String opponentName;
    public int sortType;

    public AwardFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_player_stats, container, false);
        ButterKnife.bind(this, rootView);
        tabLayout.setVisibility(View.VISIBLE);
        cardTop.setVisibility(View.GONE);

        txtFielder1.setText("Match");
        txtFielder2.setText("Tournament");

        txtFielder1.setOnClickListener(this);
        txtFielder2.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so the bound tabLayout and viewPager are non-null here.
        setupViewPager();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tabs without a custom view skip the styling but still load their page below.
        View view = tab.getCustomView();
        if (view != null) {
            view.setBackgroundResource(com.norvirex.norvirex.R.drawable.round_corner_green_fill);
            TextView tv = view.findViewById(com.norvirex.norvirex.R.id.tvTabText);
            tv.setTextColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.white));
            tv.setPadding(10, 10, 10, 10);
        }

        loadTabFragment(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        View view = tab.getCustomView();
        if (view != null) {
            view.setBackgroundResource(com.norvirex.norvirex.R.drawable.round_corner_gray_fill);
            TextView tv = view.findViewById(com.norvirex.norvirex.R.id.tvTabText);
            tv.setTextColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.black_text));
        }
    }

    /**
     * Left empty, so tapping the current tab again does not reload it.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    // Fetches the tab's fragment from the adapter once and passes it the current filters
    public final void loadTabFragment(int currentTab) {
        // Position 1 maps to the tournament page and any other position to the match page,
        // matching the order set in setupViewPager. If getCachedFragment returns null, the
        // reference stays null and the next selection tries again. If the fragment is found but
        // not attached, the reference is kept without a reload, so no reload follows until
        // updateAwardData clears it.
        if (currentTab == 1) {
            if (tournamentFragment == null) {
                tournamentFragment = (AwardListFragment) pagerAdapter.getCachedFragment(1);
                if (tournamentFragment != null && tournamentFragment.getActivity() != null) {
                    tournamentFragment.reloadWithFilters(tournamentAwards, groupId, startDate, endDate, seasonName, matchFormat, teamName, opponentName, sortType);
                }
            }
        } else if (matchFragment == null) {
            matchFragment = (AwardListFragment) pagerAdapter.getCachedFragment(0);
            if (matchFragment != null && matchFragment.getActivity() != null) {
                matchFragment.reloadWithFilters(matchAwards, groupId, startDate, endDate, seasonName, matchFormat, teamName, opponentName, sortType);
            }
        }
    }

    public final void setupViewPager() {
        // The order of the two add calls fixes the positions: the match list is 0 and the
        // tournament list is 1.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), 2);

        Bundle argument = new Bundle();
        // The "matchAward" flag is the only thing that tells the two otherwise identical list
        // fragments apart.
        argument.putBoolean("matchAward", true);
        pagerAdapter.addFragmentWithArguments(new AwardListFragment(), argument, getString(com.norvirex.norvirex.R.string.matches));

        argument = new Bundle();
        argument.putBoolean("matchAward", false);
        pagerAdapter.addFragmentWithArguments(new AwardListFragment(), argument, getString(com.norvirex.norvirex.R.string.tab_tournament));

        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addOnTabSelectedListener(this);
        tabLayout.setupWithViewPager(viewPager);

        viewPager.setAdapter(pagerAdapter);
        // Keeps all pages alive (2 here), so getCachedFragment can find the page that is not on
        // screen.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        // Swiping the pager selects the matching tab, which in turn fires onTabSelected.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Swaps in custom views, which onTabSelected and onTabUnselected restyle through
        // tvTabText.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null)
                tab.setCustomView(pagerAdapter.createTextTabView(i, getActivity()));
        }
    }

    @Override
    public void onClick(View v) {
        // Changing the pager page also selects the tab through the page-change listener, so the
        // chosen page loads as well as the toggle colours changing.
        switch (v.getId()) {
            case com.norvirex.norvirex.R.id.txt_fielder1:
                viewPager.setCurrentItem(0);
                highlightMatchTab();
                break;
            case com.norvirex.norvirex.R.id.txt_fielder2:
                viewPager.setCurrentItem(1);
                highlightTournamentTab();
                break;
        }
    }

    /**
     * Stores the new filters; the fetched fragment references are kept until the delayed task
     * clears them.
     */
    public void updateAwardData(int groupId, String startDate, String endDate, String seasonName, String formate, String teamid, String opponentId, int sortType, String filterName) {
        this.groupId = groupId;
        this.startDate = startDate;
        this.endDate = endDate;
        this.seasonName = seasonName;
        this.matchFormat = formate;
        this.teamName = teamid;
        this.opponentName = opponentId;
        this.sortType = sortType;
        // Drop the cached tab fragments and reload the visible one after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clearing both references makes the next loadTabFragment for either page reload;
                // only the visible page reloads now, and the other reloads when its tab is next
                // selected.
                matchFragment = null;
                tournamentFragment = null;
                loadTabFragment(viewPager.getCurrentItem());

            }
        }, 400);
    }

    /**
     * Mirror image of highlightTournamentTab: the two toggles swap the same pair of text and
     * background colours.
     */
    public final void highlightMatchTab() {
        txtFielder2.setTextColor(Color.parseColor("#2A373F"));
        txtFielder1.setTextColor(Color.WHITE);

        txtFielder2.setBackgroundColor(Color.parseColor("#E7E8EA"));
        txtFielder1.setBackgroundColor(Color.parseColor("#2A373F"));
    }

    public final void highlightTournamentTab() {
        txtFielder2.setTextColor(Color.WHITE);
        txtFielder1.setTextColor(Color.parseColor("#2A373F"));

        txtFielder2.setBackgroundColor(Color.parseColor("#2A373F"));
        txtFielder1.setBackgroundColor(Color.parseColor("#E7E8EA"));
    }
}
