package com.norvirex.norvirex.team;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norvirex.bermudaCricket.R;

import app.adapter.TabPagerAdapter;

/**
 * The leaderboard tab of a team profile (TeamPagerAdapter): the team's batting, bowling and fielding leaders,
 * one TeamLeaderBoardListFragment each. Each list loads (setFilterData, with the profile's "tournamentId" when it
 * has one) as soon as its view is made. The lists hide and show the tabs as they scroll.
 */
public class TeamLeaderBoardFragment extends Fragment {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public TabPagerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_team_leader_board, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.pager);
        Object tournamentId = requireActivity().getIntent().getExtras() == null ? null
                : requireActivity().getIntent().getExtras().get("tournamentId");
        getChildFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
                if (f instanceof TeamLeaderBoardListFragment) {
                    ((TeamLeaderBoardListFragment) f).setFilterData(null, tournamentId == null ? null : String.valueOf(tournamentId),
                            null, null, null, null, null);
                }
            }
        }, false);
        adapter = new TabPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        adapter.addFragmentWithArguments(new TeamLeaderBoardListFragment(), listArguments(true, false), getString(R.string.batting));
        adapter.addFragmentWithArguments(new TeamLeaderBoardListFragment(), listArguments(false, false), getString(R.string.bowling));
        adapter.addFragmentWithArguments(new TeamLeaderBoardListFragment(), listArguments(false, true), getString(R.string.fielding));
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    /** A list shows batsmen, fielders, or (neither) bowlers. */
    public static Bundle listArguments(boolean batsman, boolean fielder) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("batsman", batsman);
        bundle.putBoolean("fielder", fielder);
        return bundle;
    }
}
