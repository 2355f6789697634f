/*
 * Hosts the four match lists (My matches, Live, Upcoming, Past) as pages of a ViewPager kept in
 * step with a TabLayout, and keeps a separate set of filter options and filter strings for each
 * tab. Selecting a tab records currentPosition and has that page's fragment reload with the tab's
 * filter strings, and every per-tab branch here keys off that index. Filtering runs onFilterClick,
 * which may first fetch the options from the backend, then openFilterScreen. The chosen lists come
 * back as request 501 to onActivityResult, where applyFilterResult turns them into comma-joined
 * ids or names and a count shown as the host activity's badge. The host activity must be a
 * NewsFeedActivity, since several methods cast to it, and it supplies the anchor view for the
 * filter help popup.
 */
package com.norvirex.norvirex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.matches.MatchFilterActivity;
import com.norvirex.norvirex.matches.StartMatchActivityNew;
import com.norvirex.norvirex.model.FilterModel;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import com.orhanobut.logger.Logger;
import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import app.main.adapter.MatchesPagerAdapter;
import app.core.common.showcase.ShowcaseListener;
import app.core.common.showcase.ShowcaseView;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FeatureUtils;
import app.util.PrefsHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Registered as the tab listener in setupTabs, so taps move the pager and reload the chosen tab;
 * only onTabSelected does any work.
 */
public class MatchesFragmentHome extends Fragment implements TabLayout.OnTabSelectedListener {
    @BindView(R.id.pagerMatches)
    public ViewPager viewPager;
    @BindView(R.id.tabLayoutMatches)
    public TabLayout tabLayoutMatches;
    @BindView(com.norvirex.bermudaCricket.R.id.layoutNoInternet)
    public LinearLayout layoutNoInternet;
    @BindView(com.norvirex.bermudaCricket.R.id.mainLayoutForTab)
    public RelativeLayout layoutForTab;
    @BindView(R.id.fabStartMatch)
    public FloatingActionButton fabStartMatch;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(com.norvirex.bermudaCricket.R.id.app_bar_layout)
    public AppBarLayout appBarLayout;
    @BindView(com.norvirex.bermudaCricket.R.id.collapsing_toolbar)
    public CollapsingToolbarLayout collapsing_toolbar;
    @BindView(com.norvirex.bermudaCricket.R.id.lnr_top)
    public LinearLayout lnr_top;
    @BindView(com.norvirex.bermudaCricket.R.id.btnRegister)
    public TextView btnRegister;
    /**
     * The filter help popup last created by showFilterPopup, if any; dismissFilterPopup closes it
     * before a new one replaces it.
     */
    public ShowcaseView showcaseView;
    public MatchesPagerAdapter pagerAdapter;
    public HashMap<Integer, String> tabTitles = new HashMap<>();


    /**
     * Page fragments cached from the adapter by loadTabFragment. Null means the next selection of
     * that tab fetches the page again and reloads it with the tab's filters.
     */
    public MatchesMyMatchesFragment myMatchesFragment;
    public MatchesLiveFragment liveFragment;
    public MatchesUpcomingFragment upcomingFragment;
    public MatchesPastFragment pastFragment;

    /**
     * Tournament options, offered only on the My matches tab (position 0).
     */
    public ArrayList<FilterModel> tournamentFilters = new ArrayList<FilterModel>();

    /**
     * Option lists per tab, filled by addOptions and later replaced by the lists returned from the
     * filter screen; each FilterModel carries its own checked flag.
     */
    public ArrayList<FilterModel> myBallTypeFilters = new ArrayList<FilterModel>();
    public ArrayList<FilterModel> myMatchTypeFilters = new ArrayList<FilterModel>();

    public ArrayList<FilterModel> myLocationFilters = new ArrayList<FilterModel>();

    public ArrayList<FilterModel> liveBallTypeFilters = new ArrayList<FilterModel>();
    public ArrayList<FilterModel> liveMatchTypeFilters = new ArrayList<FilterModel>();
    public ArrayList<FilterModel> liveLocationFilters = new ArrayList<FilterModel>();

    public ArrayList<FilterModel> upcomingBallTypeFilters = new ArrayList<FilterModel>();
    public ArrayList<FilterModel> upcomingMatchTypeFilters = new ArrayList<FilterModel>();
    public ArrayList<FilterModel> upcomingLocationFilters = new ArrayList<FilterModel>();

    public ArrayList<FilterModel> pastBallTypeFilters = new ArrayList<FilterModel>();
    public ArrayList<FilterModel> pastMatchTypeFilters = new ArrayList<FilterModel>();
    public ArrayList<FilterModel> pastLocationFilters = new ArrayList<FilterModel>();

    /**
     * Comma-joined ids (names for ball types) of each tab's checked options, as built by
     * getCheckedIds and getCheckedNames; null when nothing is checked. Tournament ids exist only
     * for My matches.
     */
    public String myLocationIds = null;
    public String myTournamentIds = null;
    public String myBallTypeNames = null;
    public String myMatchTypeIds = null;

    public String liveLocationIds = null;
    public String liveBallTypeNames = null;
    public String liveMatchTypeIds = null;

    public String upcomingLocationIds = null;
    public String upcomingBallTypeNames = null;
    public String upcomingMatchTypeIds = null;


    public String pastLocationIds = null;
    public String pastBallTypeNames = null;
    public String pastMatchTypeIds = null;

    /**
     * Number of checked options per tab, zeroed and recounted in applyFilterResult and shown as
     * the activity's matches badge. A count above zero also makes loadTabFragment reload a page
     * that is already cached.
     */
    public int myFilterCount = 0;
    public int liveFilterCount = 0;
    public int upcomingFilterCount = 0;
    public int pastFilterCount = 0;
    /**
     * Index of the selected tab (0 My matches, 1 Live, 2 Upcoming, 3 Past), set in
     * loadTabFragment. getCheckedNames, getCheckedIds, applyFilterResult and openFilterScreen all
     * branch on it.
     */
    public int currentPosition = 0;
    /**
     * Read only by loadTabFragment's tab 0 case, where true hides lnr_top.
     */
    public boolean hideTopLayout = false;
    /**
     * Joins the names of the checked items with commas and adds one to the current tab's filter
     * count for each checked item. For items A (checked), B and C (checked) it returns "A,C" and
     * adds 2. A null or empty list, or one with nothing checked, returns null and counts nothing.
     */
    public final String getCheckedNames(ArrayList<FilterModel> filterModels) {
        String ballTypes = null;
        if (filterModels != null && filterModels.size() > 0) {
            for (int i = 0; i < filterModels.size(); i++) {
                FilterModel item = filterModels.get(i);
                if (item.isCheck()) {
                    // The count goes to the tab in currentPosition, so the caller must have set it
                    // to the tab whose lists are being read; a position outside 0 to 3 counts
                    // nothing.
                    if (currentPosition == 0) {
                        myFilterCount++;
                    } else if (currentPosition == 1) {
                        liveFilterCount++;
                    } else if (currentPosition == 2) {
                        upcomingFilterCount++;
                    } else if (currentPosition == 3) {
                        pastFilterCount++;
                    }

                    // The first checked item starts the string with no leading comma, and each
                    // later one is appended after a comma.
                    if (AppUtils.isNullOrEmpty(ballTypes))
                        ballTypes = item.getName();
                    else

                        ballTypes = ballTypes + "," + item.getName();
                }
            }
        }
        return ballTypes;
    }

    /**
     * Same join and count as getCheckedNames, but over getId; used for locations, tournaments and
     * match types. Ids "4" and "11" checked out of three give "4,11", and a null list returns
     * null.
     */
    public final String getCheckedIds(ArrayList<FilterModel> filterModels) {
        String locations = null;
        if (filterModels != null && filterModels.size() > 0) {
            for (int i = 0; i < filterModels.size(); i++) {
                FilterModel loc = filterModels.get(i);
                if (loc.isCheck()) {
                    // Position 0 is tested in its own if, but the positions exclude each other, so
                    // each checked item still adds to exactly one count.
                    if (currentPosition == 0) {
                        myFilterCount++;
                    }
                    if (currentPosition == 1) {
                        liveFilterCount++;
                    } else if (currentPosition == 2) {
                        upcomingFilterCount++;
                    } else if (currentPosition == 3) {
                        pastFilterCount++;
                    }
                    if (AppUtils.isNullOrEmpty(locations))
                        locations = loc.getId();
                    else
                        locations = locations + "," + loc.getId();
                }
            }
        }
        return locations;
    }


    /**
     * Set up tabs to host each match type
     */
    public void setupTabs() {
        // Tabs are added in the order My, Live, Upcoming, Past. That order fixes the indexes used
        // by currentPosition, the adapter and every switch in this class.
        TabLayout.Tab item = tabLayoutMatches.newTab();
        item.setText(getString(R.string.fr_my_matches).toUpperCase());
        tabLayoutMatches.addTab(item);

        item = tabLayoutMatches.newTab();
        item.setText(getString(R.string.fr_live_matches).toUpperCase());
        tabLayoutMatches.addTab(item);


        item = tabLayoutMatches.newTab();
        item.setText(getString(R.string.fr_Upcoming_matches).toUpperCase());
        tabLayoutMatches.addTab(item);

        item = tabLayoutMatches.newTab();
        item.setText(getString(R.string.fr_past_matches).toUpperCase());
        tabLayoutMatches.addTab(item);


        tabLayoutMatches.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayoutMatches.setTabGravity(TabLayout.GRAVITY_FILL);
        // The adapter is sized from the tab count, so the four tabs must exist before it is
        // created.
        pagerAdapter = new MatchesPagerAdapter(getChildFragmentManager(), tabLayoutMatches.getTabCount());
        // With four pages, a limit of 4 keeps every created page alive rather than destroying it
        // while the user swipes between tabs.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(pagerAdapter);
        // Swipes update the selected tab here; taps on a tab move the pager through onTabSelected
        // once this fragment is added as a listener below.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutMatches));
        // The host activity's intent can open a given tab through its "position" extra, which
        // defaults to My matches.
        final int position = getActivity().getIntent().getIntExtra("position", 0);
        viewPager.setCurrentItem(position);
        // The listener is added after setCurrentItem, so the start position does not go through
        // onTabSelected; the delayed runnable below loads that tab instead.
        tabLayoutMatches.addOnTabSelectedListener(this);


        fabStartMatch.setVisibility(View.VISIBLE);


        fabStartMatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting a match needs a logged-in user; otherwise a warning bar asks the user
                // to log in and nothing opens.
                if (NorviRex.getInstance().isUserLoggedOut()) {
                    ((FeatureUtils) null).showBottomWarningBar(getActivity(), getString(R.string.please_login_msg));
                    return;
                }

                Intent intent = new Intent(getActivity(), StartMatchActivityNew.class);
                startActivity(intent);
            }
        });
        tabTitles.put(0, getString(R.string.title_matches));


        // Runs 500 ms later and only if the fragment is still attached. getFragment can still
        // return null at that point, which the checks below allow for.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return; // the home tab was left within the delay
                // A non-zero start tab goes through loadTabFragment, which also sets
                // currentPosition, and offers the filter help. Tab 0 only reloads My matches with
                // its current filters and leaves currentPosition at its initial 0.
                if (position > 0) {
                    loadTabFragment(position);
                    showFilterHelp();
                } else {
                    if (myMatchesFragment == null)
                        myMatchesFragment = (MatchesMyMatchesFragment) pagerAdapter.getFragment(position);
                    if (myMatchesFragment != null)
                        myMatchesFragment.applyFilters(myLocationIds, myTournamentIds, myBallTypeNames, myMatchTypeIds, "", "");
                }
            }
        }, 500);
    }

    /**
     * Copies the filter screen's returned lists into the current tab's fields, rebuilds that tab's
     * filter strings and count, and shows the count as the activity's matches badge, or 0 when
     * nothing is checked. The count is zeroed first because the join methods only add to it: with
     * 2 cities and 1 match type checked on Live, the badge reads 3. A list missing from the intent
     * becomes null, and the join methods turn it into a null string.
     */
    public final void applyFilterResult(Intent data) {
        if (currentPosition == 0) {

            myFilterCount = 0;
            myLocationFilters = data.getParcelableArrayListExtra("extra_location");
            myBallTypeFilters = data.getParcelableArrayListExtra("ball_type");
            myMatchTypeFilters = data.getParcelableArrayListExtra("match_type");
            // Tournaments are read back only for My matches.
            tournamentFilters = data.getParcelableArrayListExtra("tournaments");

            myLocationIds = getCheckedIds(myLocationFilters);
            myTournamentIds = getCheckedIds(tournamentFilters);
            myBallTypeNames = getCheckedNames(myBallTypeFilters);
            myMatchTypeIds = getCheckedIds(myMatchTypeFilters);

            if (myFilterCount > 0)
                ((NewsFeedActivity) getActivity()).setMatchesBadge(myFilterCount);
            else
                ((NewsFeedActivity) getActivity()).setMatchesBadge(0);
        } else if (currentPosition == 1) {
            liveFilterCount = 0;
            liveLocationFilters = data.getParcelableArrayListExtra("extra_location");
            liveBallTypeFilters = data.getParcelableArrayListExtra("ball_type");
            liveMatchTypeFilters = data.getParcelableArrayListExtra("match_type");

            liveLocationIds = getCheckedIds(liveLocationFilters);
            liveBallTypeNames = getCheckedNames(liveBallTypeFilters);
            liveMatchTypeIds = getCheckedIds(liveMatchTypeFilters);

            if (liveFilterCount > 0)
                ((NewsFeedActivity) getActivity()).setMatchesBadge(liveFilterCount);
            else
                ((NewsFeedActivity) getActivity()).setMatchesBadge(0);
        } else if (currentPosition == 2) {
            upcomingFilterCount = 0;
            upcomingLocationFilters = data.getParcelableArrayListExtra("extra_location");
            upcomingBallTypeFilters = data.getParcelableArrayListExtra("ball_type");
            upcomingMatchTypeFilters = data.getParcelableArrayListExtra("match_type");


            upcomingLocationIds = getCheckedIds(upcomingLocationFilters);
            upcomingBallTypeNames = getCheckedNames(upcomingBallTypeFilters);
            upcomingMatchTypeIds = getCheckedIds(upcomingMatchTypeFilters);

            if (upcomingFilterCount > 0)
                ((NewsFeedActivity) getActivity()).setMatchesBadge(upcomingFilterCount);
            else
                ((NewsFeedActivity) getActivity()).setMatchesBadge(0);
        } else if (currentPosition == 3) {
            pastFilterCount = 0;
            pastLocationFilters = data.getParcelableArrayListExtra("extra_location");
            pastBallTypeFilters = data.getParcelableArrayListExtra("ball_type");
            pastMatchTypeFilters = data.getParcelableArrayListExtra("match_type");

            pastLocationIds = getCheckedIds(pastLocationFilters);
            pastBallTypeNames = getCheckedNames(pastBallTypeFilters);
            pastMatchTypeIds = getCheckedIds(pastMatchTypeFilters);

            if (pastFilterCount > 0)
                ((NewsFeedActivity) getActivity()).setMatchesBadge(pastFilterCount);
            else
                ((NewsFeedActivity) getActivity()).setMatchesBadge(0);
        }


        getActivity().invalidateOptionsMenu();
    }

    /**
     * Shows the filter help as a ShowcaseView around anchorView. Tapping the language label opens
     * the language chooser and then shows the popup again around the same anchor, and tapping the
     * anchor itself closes it. A null anchor shows nothing.
     */
    public final void showFilterPopup(final View anchorView) {
        if (anchorView == null)
            return;

        final ShowcaseListener showcaseListener = new ShowcaseListener() {
            @Override
            public void onShowcaseClick(int viewId, View view) {

                if (viewId == R.id.tvShowCaseLanguage) {
                    AppUtils.showLanguageSelection(getActivity());
                    dismissFilterPopup();
                    // Show the filter help again after the language has been chosen
                    showFilterPopup(anchorView);
                } else if (viewId == anchorView.getId()) {

                    dismissFilterPopup();
                }


            }
        };

        // Only one popup exists at a time, because the previous one is dismissed before the field
        // is replaced.
        dismissFilterPopup();

        showcaseView = new ShowcaseView(getActivity(), anchorView);
        showcaseView.setPosition(0);
        showcaseView.setTitle(AppUtils.getStringRes(getActivity(), R.string.filter_title));
        showcaseView.setDescription(AppUtils.getStringRes(getActivity(), R.string.filter_help));
        showcaseView.setLanguageLabel(AppUtils.getStringRes(getActivity(), R.string.guide_language));
        showcaseView.addClickListener(R.id.tvShowCaseLanguage, showcaseListener);
        showcaseView.setTargetClickListener(anchorView.getId(), showcaseListener);
        // A 4 dp margin, converted to pixels for the current screen density.
        showcaseView.setMargin(AppUtils.dpToPx(getActivity(), 4));
        showcaseView.show();
    }

    /**
     * Routes results by request code, and any result other than RESULT_OK is ignored. Request 7
     * rebuilds the pager, 99, 1793 and 1794 go to the visible current page, 501 is the filter
     * screen's result, and 4 goes to every child fragment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
        if (resultCode != Activity.RESULT_OK)
            return;

        switch (requestCode) {
            case 7: {
                // A new adapter replaces every page, so the cached fragment references are cleared
                // below, and the next loadTabFragment fetches the new pages and reloads them with
                // the saved filters. Logged-out users get an offscreen limit of 3 instead of 4.
                pagerAdapter = new MatchesPagerAdapter(getChildFragmentManager(), tabLayoutMatches.getTabCount());
                if (!NorviRex.getInstance().isUserLoggedOut()) {
                    viewPager.setOffscreenPageLimit(4);
                } else {
                    viewPager.setOffscreenPageLimit(3);
                }

                viewPager.setAdapter(pagerAdapter);

                myMatchesFragment = null;
                liveFragment = null;
                upcomingFragment = null;
                pastFragment = null;
            }
            break;

            case 99: {
                Fragment fragment = pagerAdapter.getFragment(viewPager.getCurrentItem());
                // Only a page that is currently visible receives the result; otherwise the result
                // is dropped.
                if (fragment != null && fragment.isVisible()) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
            break;

            case 501: {
                Logger.d("onActivityResult", "player profile");
                // A filter result without data changes nothing.
                if (data == null)
                    return;
                Logger.d("position = " + currentPosition);
                if (currentPosition == 0) {

                    // The cached page is dropped before the filters are applied, so the next
                    // selection of this tab fetches it again and reloads it even when no filter is
                    // checked.
                    myMatchesFragment = null;
                    applyFilterResult(data);
                    MatchesMyMatchesFragment fragment = (MatchesMyMatchesFragment) pagerAdapter.getFragment(currentPosition);
                    // The filters are saved even when the page is missing, detached or hidden, and
                    // loadTabFragment applies them when the tab is next shown.
                    if (fragment == null || fragment.getActivity() == null || !fragment.isVisible())
                        return;
                    fragment.applyFilters(myLocationIds, myTournamentIds, myBallTypeNames, myMatchTypeIds, "", "");
                } else if (currentPosition == 1) {
                    liveFragment = null;
                    applyFilterResult(data);
                    MatchesLiveFragment fragment = (MatchesLiveFragment) pagerAdapter.getFragment(currentPosition);
                    if (fragment == null || fragment.getActivity() == null || !fragment.isVisible())
                        return;
                    fragment.reloadDelayed(liveLocationIds, liveBallTypeNames, liveMatchTypeIds, true);
                } else if (currentPosition == 2) {
                    upcomingFragment = null;
                    applyFilterResult(data);
                    MatchesUpcomingFragment fragment = (MatchesUpcomingFragment) pagerAdapter.getFragment(currentPosition);
                    if (fragment == null || fragment.getActivity() == null || !fragment.isVisible())
                        return;
                    fragment.reloadData(upcomingLocationIds, upcomingBallTypeNames, upcomingMatchTypeIds, true);

                } else if (currentPosition == 3) {
                    pastFragment = null;
                    applyFilterResult(data);
                    MatchesPastFragment fragment = (MatchesPastFragment) pagerAdapter.getFragment(currentPosition);
                    if (fragment == null || fragment.getActivity() == null || !fragment.isVisible())
                        return;
                    fragment.reloadMatches(pastLocationIds, pastBallTypeNames, pastMatchTypeIds, true);

                }
            }
            break;
            case 1793:
            case 1794:
                Fragment fragment = pagerAdapter.getFragment(viewPager.getCurrentItem());
                if (fragment != null && fragment.isVisible()) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            case 4:
                Logger.d("MatchesActivity", "onActivityResult");
                if (data == null)
                    return;
                // Every fragment in the child manager gets the result, not only the visible page;
                // null entries are skipped.
                for (Fragment childEvent : getChildFragmentManager().getFragments()) {
                    if (childEvent != null)
                        childEvent.onActivityResult(requestCode, resultCode, data);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.activity_matches, container, false);
        // Binding must come before any @BindView field is used, and setupTabs depends on it
        // through onViewCreated.
        ButterKnife.bind(this, v);

        layoutNoInternet.setVisibility(View.GONE);
        collapsing_toolbar.setVisibility(View.GONE);
        // The toolbar and the filter buttons are the filter screens' (they share this layout), not the home's.
        toolbar.setVisibility(View.GONE);
        v.findViewById(R.id.btnApplyFilter).setVisibility(View.GONE);
        v.findViewById(R.id.btnResetFilter).setVisibility(View.GONE);
        lnr_top.setVisibility(View.VISIBLE);
        // Hands starting a match to the host activity's openStartMatch, so the host must be a
        // NewsFeedActivity.
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NewsFeedActivity) getActivity()).openStartMatch();
            }
        });
        return v;
    }

    /**
     * Permission results go only to the visible current page. This relies on setupTabs having
     * already created pagerAdapter.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Fragment fragment = pagerAdapter.getFragment(viewPager.getCurrentItem());
        if (fragment != null && fragment.isVisible()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Lets the visible page add its own state to this fragment's bundle; the null check covers a
     * save before setupTabs has run.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (pagerAdapter != null) {
            Fragment fragment = pagerAdapter.getFragment(viewPager.getCurrentItem());
            if (fragment != null && fragment.isVisible()) {
                fragment.onSaveInstanceState(outState);
            }
        }
    }

    /**
     * setupTabs runs here, after onCreateView has bound the views it uses.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupTabs();
    }

    /**
     * Moves the pager to the tapped tab, rebuilds the options menu, loads that tab's page with its
     * filters and, except on My matches, offers the filter help.
     */
    @Override
    public void onTabSelected(TabLayout.Tab item) {
        viewPager.setCurrentItem(item.getPosition());
        getActivity().invalidateOptionsMenu();
        loadTabFragment(item.getPosition());
        if (item.getPosition() > 0) {
            showFilterHelp();

        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab item) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab item) {

    }

    /**
     * Records position as currentPosition and has that tab's page show its filtered matches. The
     * first time, with no cached reference, it fetches the page from the adapter and always
     * reloads it with the saved filter strings. Later it reloads only when that tab has checked
     * filters, so a cached page with no filters is left as it is.
     */
    public final void loadTabFragment(int position) {
        // Shown again for every tab; only tab 0 can hide it, through hideTopLayout.
        lnr_top.setVisibility(View.VISIBLE);
        currentPosition = position;

        switch (position) {
            case 0:
                if (myMatchesFragment == null) {
                    myMatchesFragment = (MatchesMyMatchesFragment) pagerAdapter.getFragment(position);
                    if (myMatchesFragment != null)
                        myMatchesFragment.applyFilters(myLocationIds, myTournamentIds, myBallTypeNames, myMatchTypeIds, "", "");
                } else {
                    if (myFilterCount > 0)
                        myMatchesFragment.applyFilters(myLocationIds, myTournamentIds, myBallTypeNames, myMatchTypeIds, "", "");
                }

                if (hideTopLayout) {
                    lnr_top.setVisibility(View.GONE);
                } else {
                    lnr_top.setVisibility(View.VISIBLE);
                }
                break;
            case 1:

                if (liveFragment == null) {
                    liveFragment = (MatchesLiveFragment) pagerAdapter.getFragment(position);
                    if (liveFragment != null)
                        liveFragment.reloadDelayed(liveLocationIds, liveBallTypeNames, liveMatchTypeIds, true);
                } else {
                    if (liveFilterCount > 0)
                        liveFragment.reloadDelayed(liveLocationIds, liveBallTypeNames, liveMatchTypeIds, true);
                }
                break;
            case 2: {

                if (upcomingFragment == null) {
                    upcomingFragment = (MatchesUpcomingFragment) pagerAdapter.getFragment(position);
                    if (upcomingFragment != null)
                        upcomingFragment.reloadData(upcomingLocationIds, upcomingBallTypeNames, upcomingMatchTypeIds, true);
                } else {
                    if (upcomingFilterCount > 0)
                        upcomingFragment.reloadData(upcomingLocationIds, upcomingBallTypeNames, upcomingMatchTypeIds, true);
                }
            }
            break;

            case 3: {
                if (pastFragment == null) {
                    pastFragment = (MatchesPastFragment) pagerAdapter.getFragment(position);
                    if (pastFragment != null)
                        pastFragment.reloadMatches(pastLocationIds, pastBallTypeNames, pastMatchTypeIds, true);
                } else {
                    if (pastFilterCount > 0)
                        pastFragment.reloadMatches(pastLocationIds, pastBallTypeNames, pastMatchTypeIds, true);
                }
            }
            break;
        }
    }

    public void dismissFilterPopup() {
        if (showcaseView != null)
            showcaseView.dismiss();
    }


    /**
     * Shows the filter help on request around the activity's anchor view, with no once-only flag.
     * Nothing happens without an anchor.
     */
    public void openFilterFromActivity() {
        if (((NewsFeedActivity) getActivity()).anchorView != null) {
            showFilterPopup(((NewsFeedActivity) getActivity()).anchorView);
        }
    }

    /**
     * Shows the filter help only until it has been seen once. The "pref_filter_help" flag stops
     * later calls, and it is set only after the popup is shown. The app bar expands first and the
     * popup follows 100 ms later, provided the fragment is still attached and the activity has an
     * anchor; if either check fails, the flag stays unset and a later call tries again.
     */
    public void showFilterHelp() {
        if (PrefsHelper.getPrefs(getActivity(), AppConstants.PREFS_NAME).getBoolean("pref_filter_help", false))
            return;
        // Any exception thrown while expanding the app bar or posting the popup is printed and
        // ignored.
        try {
            appBarLayout.setExpanded(true, true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isAdded() || ((NewsFeedActivity) getActivity()).anchorView == null)
                        return;
                    showFilterPopup(((NewsFeedActivity) getActivity()).anchorView);
                    PrefsHelper.getPrefs(getActivity(), AppConstants.PREFS_NAME).putBoolean("pref_filter_help", true);
                }
            }, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The home's filter action on this page: the filter screen with the current tab's cities, ball types and match
     * types (and tournaments on My matches), loaded from the backend's match filter data the first time. The
     * chosen filters come back as request 501.
     */
    public void onFilterClick() {
        // Options already loaded are reused. The check looks only at My and Live locations and My
        // ball types, so the backend is asked only when all three are empty.
        if ((myLocationFilters != null && !myLocationFilters.isEmpty()) || (liveLocationFilters != null && !liveLocationFilters.isEmpty())
                || (myBallTypeFilters != null && !myBallTypeFilters.isEmpty())) {
            openFilterScreen();
            return;
        }
        // The access token is sent only for a logged-in user and is null otherwise.
        ApiClient.enqueue("get_match_filter_data", NorviRex.api.getMatchFilterData(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().isUserLoggedOut() ? null : NorviRex.getInstance().getAccessToken2(), -1, ""), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // On an error response, or when the fragment has left its activity, the filter
                // screen is not opened.
                if (errorResponse != null || !isAdded()) return;
                try {
                    JSONObject data = baseResponse.getJsonObject();
                    // Each option set is copied into all four tabs' lists, so every tab starts
                    // with the same options and is then filtered on its own. Tournaments go only
                    // to the My matches list.
                    addOptions(data.optJSONArray("cities"), "city_id", "city_name", myLocationFilters, liveLocationFilters, upcomingLocationFilters, pastLocationFilters);
                    addOptions(data.optJSONArray("ball_type"), null, null, myBallTypeFilters, liveBallTypeFilters, upcomingBallTypeFilters, pastBallTypeFilters);
                    addOptions(data.optJSONArray("inning"), "inning_type_id", "inning_type", myMatchTypeFilters, liveMatchTypeFilters, upcomingMatchTypeFilters, pastMatchTypeFilters);
                    addOptions(data.optJSONArray("tournaments"), "tournament_id", "tournament_name", tournamentFilters);
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
                openFilterScreen();
            }
        });
    }

    /** Adds each option (an object's id and name, or a plain text that is both) unchecked to each list. */
    @SafeVarargs
    final void addOptions(JSONArray options, String idKey, String nameKey, ArrayList<FilterModel>... lists) {
        // Options are appended to what each list already holds. Null lists are skipped, and a null
        // array adds nothing.
        for (ArrayList<FilterModel> list : lists) {
            if (list == null)
                continue;
            for (int i = 0; options != null && i < options.length(); i++) {
                JSONObject option = options.optJSONObject(i);
                FilterModel model = new FilterModel();
                // An element that is not an object, such as a plain text "X", gives both id and
                // name "X". For objects the two keys are read, and org.json gives an empty string
                // for a missing key.
                model.setId(option == null ? options.optString(i) : option.optString(idKey));
                model.setName(option == null ? options.optString(i) : option.optString(nameKey));
                model.setCheck(false);
                list.add(model);
            }
        }
    }

    /**
     * Opens MatchFilterActivity with the current tab's option lists under "location", "ball_type"
     * and "match_type", plus "tournaments" on My matches. The result comes back to
     * onActivityResult as request 501.
     */
    void openFilterScreen() {
        Intent intent = new Intent(getActivity(), MatchFilterActivity.class);
        if (currentPosition == 0) {
            intent.putExtra("location", myLocationFilters);
            intent.putExtra("ball_type", myBallTypeFilters);
            intent.putExtra("match_type", myMatchTypeFilters);
            intent.putExtra("tournaments", tournamentFilters);
        } else {
            // Positions 1 and 2 pick the Live or Upcoming lists, and any other non-zero position
            // falls to the Past lists.
            intent.putExtra("location", currentPosition == 1 ? liveLocationFilters : currentPosition == 2 ? upcomingLocationFilters : pastLocationFilters);
            intent.putExtra("ball_type", currentPosition == 1 ? liveBallTypeFilters : currentPosition == 2 ? upcomingBallTypeFilters : pastBallTypeFilters);
            intent.putExtra("match_type", currentPosition == 1 ? liveMatchTypeFilters : currentPosition == 2 ? upcomingMatchTypeFilters : pastMatchTypeFilters);
        }
        intent.putExtra("activity_title", getString(R.string.matches_filte_title));
        startActivityForResult(intent, 501);
    }
}
