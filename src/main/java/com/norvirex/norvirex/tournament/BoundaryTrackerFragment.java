/*
 * Shows a tournament's boundary tracker as a three-page pager (overall batting stats, most sixes,
 * most fours) with a team filter spinner. onCreateView builds the tabs and reads the tournament id
 * from the launching intent, and setTournamentId schedules the first load. That load requests
 * boundary data for all teams plus per-team boundary counts. Responses are parsed into shared
 * lists of players, teams and stats, then pushed into the child pages, which are looked up in the
 * pager adapter by index 0, 1 and 2, so the tab order set in setupTabs must stay fixed. Picking a
 * team reloads boundary data for that team only, and createShareBitmap renders the visible sixes
 * or fours list as an image.
 */
package com.norvirex.norvirex.tournament;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.bermudaCricket.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.login.StateFragment;
import com.norvirex.norvirex.login.StatesListFragment;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.StatesModel;
import com.norvirex.norvirex.model.Team;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import app.util.CricUtils;
import app.util.FeatureUtils;
import app.api.service.ApiClient;
import app.api.service.ApiCallback;
import app.search.Analytics;
import app.adapter.TabPagerAdapter;
import app.adapter.TeamSpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Acts as the listener for both the tab strip and the team spinner, so tab styling and team
 * filtering happen in the callbacks below.
 */
public class BoundaryTrackerFragment extends Fragment implements TabLayout.OnTabSelectedListener, AdapterView.OnItemSelectedListener {

    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.ivImage)
    public ImageView ivImage;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.leader_pager)
    public ViewPager viewPager;
    @BindView(R.id.viewEmpty)
    public View viewEmpty;
    @BindView(R.id.card_top)
    public CardView cardTop;
    @BindView(R.id.lnrMainData)
    public LinearLayout lnrMainData;
    @BindView(com.norvirex.norvirex.R.id.spinnerFilter)
    public Spinner spinnerFilter;
    @BindView(com.norvirex.norvirex.R.id.rlMainLeaderboard)
    public RelativeLayout rlMainLeaderboard;
    @BindView(R.id.tvHeaderTextTwo)
    public TextView tvHeaderTextTwo;
    @BindView(R.id.tvDiscoveredProMessage)
    public TextView tvDiscoveredProMessage;
    @BindView(R.id.btnGoPro)
    public Button btnGoPro;
    @BindView(R.id.tvLangChange)
    public TextView tvLangChange;
    @BindView(R.id.tvHeaderTextOne)
    public TextView tvHeaderTextOne;


    /**
     * Holds the three pages in the fixed order overall (0), sixes (1), fours (2);
     * getCachedFragment is queried by these indexes throughout.
     */
    public TabPagerAdapter pagerAdapter;
    /**
     * Child pages at pager positions 1 and 2, filled from the adapter cache when first needed and
     * null until then.
     */
    public BoundaryTrackerChildFragment sixesFragment, foursFragment;
    public View rootView;
    /**
     * Leaderboard rows for the current request; fetchBoundaryData clears them before each call,
     * parseBoundaryResponse appends to them, and createShareBitmap uses their sizes to decide how
     * many rows to capture.
     */
    public List<Player> foursPlayers = new ArrayList<>(), sixesPlayers = new ArrayList<>();
    /**
     * Reset to false when a boundary request finishes, and when a teams request fails.
     */
    public boolean dataLoading;

    /**
     * Read from the launching intent in onCreateView (0 when absent); setTournamentId may replace
     * it before loading.
     */
    public int tournamentId;
    /**
     * Spinner entries: index 0 is an All Teams entry with id -1, followed by teams from the
     * boundary response, so a spinner position is a direct index into this list.
     */
    public List<Team> teams = new ArrayList<>();

    /**
     * Teams with their boundary counts from the separate teams request, shown on both child pages;
     * kept apart from the spinner list above.
     */
    public List<Team> teamLeaderboard = new ArrayList<>();
    public StatesListFragment statesFragment;
    public List<StatesModel> states = new ArrayList<>();
    /**
     * False until the spinner has delivered its first selection; see onItemSelected.
     */
    public boolean spinnerReady = false;
    public String tournamentTitle = "";

    public BoundaryTrackerFragment() {
    }

    /**
     * Renders a view into a new bitmap of the requested size plus 30 extra pixels of height. The
     * view is laid out again at its current bounds. Its background is drawn first, or plain white
     * when it has none, then its content, and anything beyond the bitmap is clipped. For example,
     * a 1080 by 600 request yields a 1080 by 630 bitmap.
     */
    public static Bitmap captureViewBitmap(final View view, int drawViewWidth, int drawViewHeight) {
        final Bitmap returnedBitmap = Bitmap.createBitmap(drawViewWidth, drawViewHeight + 30, Bitmap.Config.ARGB_8888);
        //Bind a canvas to it
        final Canvas canvas = new Canvas(returnedBitmap);
        //Get the view's background
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        final Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            //has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        else
            //does not have background drawable, then draw white background on the canvas
            canvas.drawColor(Color.WHITE);
        // draw the view on the canvas
        view.draw(canvas);
        //return the bitmap
        return returnedBitmap;
    }

    /**
     * Switches between the pager with its tabs and the blank-state panel. When the blank state is
     * hidden, the spinner reappears only if a sixes or fours page is showing and teams are known,
     * the same rule onTabSelected uses.
     */
    public void showEmptyState(boolean isVisible) {
        if (!isVisible) {
            viewEmpty.setVisibility(View.GONE);
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            spinnerFilter.setVisibility(viewPager.getCurrentItem() != 0 && teams.size() != 0 ? View.VISIBLE : View.GONE);
        } else {
            System.gc();
            tabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            spinnerFilter.setVisibility(View.GONE);
            viewEmpty.setVisibility(View.VISIBLE);
            // The blank state always shows the boundary tracker image and message, with the detail
            // line hidden.
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.boundary_tracker_blank_state);
            tvTitle.setText(com.norvirex.norvirex.R.string.boundary_tracker_blank_stat);
            tvDetail.setVisibility(View.GONE);
        }
    }

    /**
     * Requests boundary data for one team when teamId is a team key, or for all teams when it is
     * -1. isForTeam tells parseBoundaryResponse whether to leave the team list and overall tab
     * untouched. The player lists are emptied first, so the response replaces the leaderboards
     * instead of extending them.
     */
    public final void fetchBoundaryData(int teamId, final boolean isForTeam) {
        foursPlayers.clear();
        sixesPlayers.clear();
        // When both child pages are already known, their empty state is cleared before the new
        // data arrives; otherwise they are fetched from the adapter cache at positions 1 (sixes)
        // and 2 (fours).
        if (foursFragment != null && sixesFragment != null) {
            foursFragment.setEmptyState(false);
            sixesFragment.setEmptyState(false);
        } else {
            sixesFragment = (BoundaryTrackerChildFragment) pagerAdapter.getCachedFragment(1);
            foursFragment = (BoundaryTrackerChildFragment) pagerAdapter.getCachedFragment(2);
        }
        Call<JsonElement> leaderboardCall = NorviRex.apiClient.getTournamentBoundaryData(CricUtils.getAccessToken(getActivity()), NorviRex.getInstance().getAccessToken2(), tournamentId, teamId);
        // The tag is what onStop passes to ApiClient.cancel, so the two must stay in step.
        ApiClient.execute("get_boundary_data", leaderboardCall, new ApiCallback() {

            @Override
            public void onResponse(ErrorResponse err, BaseResponse baseResponse) {
                try {
                    if (err == null) {
                        showEmptyState(false);
                        JSONObject mainObj = baseResponse.getJsonObject();
                        // The paywall applies only when all of these hold: the app is behind a
                        // paywall, the premium settings set the boundary tracker to 1, and the
                        // user is logged out or not pro. In that case both boundary pages show the
                        // pro prompt and only the overall stats are parsed, so no leaderboard rows
                        // are loaded.
                        if (FeatureUtils.isBehindPayWall(getActivity()) && (NorviRex.getInstance().getPremiumFeaturesSettings() != null && NorviRex.getInstance().getPremiumFeaturesSettings().getBoundaryTracker() == 1) && (NorviRex.getInstance().isUserLoggedOut() || NorviRex.getInstance().getCurrentUser().getIsPro() != 1)) {
                            //boundary traacker paywall
                            try {
                                // The analytics call is wrapped so a logging failure cannot stop
                                // the pro prompt from showing.
                                Analytics.getInstance(getActivity()).logEvent("paywall_pro_visit", "source", "BOUNDARY_TRACKER_PAYWALL");
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            // Looked up again here because the pages may have been created only
                            // after the request was sent.
                            if (foursFragment == null || sixesFragment == null) {
                                sixesFragment = (BoundaryTrackerChildFragment) pagerAdapter.getCachedFragment(1);
                                foursFragment = (BoundaryTrackerChildFragment) pagerAdapter.getCachedFragment(2);
                            }
                            foursFragment.showDiscoveredPro();
                            sixesFragment.showDiscoveredPro();
                            parseStats(mainObj);
                        } else {
                            parseBoundaryResponse(mainObj, teamId, isForTeam);
                        }
                    } else {
                        // On an error response the blank state replaces the pager.
                        dataLoading = false;
                        com.orhanobut.logger.Logger.d("boundary err: %s", err);
                        showEmptyState(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after either branch, and also after a JSON failure caught above.
                dataLoading = false;
            }
        });
    }


    /**
     * Call api to get team list with boundary counts
     */
    public final void fetchTeams() {
        // Uses the same tokens as the boundary request but no team id, under the tag get_team_data
        // that onStop cancels.
        Call<JsonElement> teamsCall = NorviRex.apiClient.getTournamentBoundaryTeams(CricUtils.getAccessToken(getActivity()), NorviRex.getInstance().getAccessToken2(), tournamentId);

        ApiClient.execute("get_team_data", teamsCall, new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse baseResponse) {
                if (err == null) {
                    // The data arrives as a Gson array and is converted to org.json through its
                    // string form, so each Team can be built from a JSONObject.
                    JsonArray teams = (JsonArray) baseResponse.getData();
                    JSONArray teamArray = null;
                    // Cleared before parsing. The child pages receive the list only when the array
                    // is non-empty and every entry parsed; a JSON failure skips the update.
                    teamLeaderboard.clear();
                    try {
                        com.orhanobut.logger.Logger.d("boundary teams response: %s", teams.toString());
                        teamArray = new JSONArray(teams.toString());
                        if (teamArray.length() > 0) {
                            for (int i = 0; i < teamArray.length(); i++) {
                                Team team = new Team(teamArray.getJSONObject(i));
                                teamLeaderboard.add(team);
                            }

                            com.orhanobut.logger.Logger.d("teamleaderboard:" + teamLeaderboard.toString());

                            // fetchBoundaryData, called just before this request, looks up the
                            // pages, so they are normally set by now; a null page is skipped.
                            if (foursFragment != null)
                                foursFragment.showTeams(teamLeaderboard);
                            if (sixesFragment != null)
                                sixesFragment.showTeams(teamLeaderboard);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    dataLoading = false;
                    com.orhanobut.logger.Logger.d("boundary teams err: %s", err);
                }
            }
        });
    }

    /**
     * Setup tab layout
     */
    public final void setupTabs() {
        // The page count of 3 matches the three pages added below, whose order fixes the indexes
        // used by getCachedFragment: 0 overall, 1 sixes, 2 fours.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), 3);
        pagerAdapter.addFragment(StatesListFragment.newInstance(StateFragment.StatType.BATTING), getString(com.norvirex.norvirex.R.string.overall));

        Bundle bundle = new Bundle();
        // The two child pages differ only in the boundryTracker value in their bundle: 6 here and
        // 4 for the fours page.
        bundle.putInt("boundryTracker", 6);
        bundle.putInt("tournamentId", tournamentId);
        BoundaryTrackerChildFragment boundaryFragment6 = new BoundaryTrackerChildFragment();
        pagerAdapter.addFragmentWithArguments(boundaryFragment6, bundle, getString(com.norvirex.norvirex.R.string.most_sixes));

        Bundle b = new Bundle();
        b.putInt("boundryTracker", 4);
        b.putInt("tournamentId", tournamentId);
        BoundaryTrackerChildFragment boundaryFragment4 = new BoundaryTrackerChildFragment();
        pagerAdapter.addFragmentWithArguments(boundaryFragment4, b, getString(com.norvirex.norvirex.R.string.most_fours));

        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        // This fragment receives tab selection callbacks, which restyle tabs and toggle the
        // spinner.
        tabLayout.addOnTabSelectedListener(this);
        tabLayout.setupWithViewPager(viewPager);

        viewPager.setAdapter(pagerAdapter);
        // Keeps all three pages attached, so the fragments cached at positions 1 and 2 stay
        // available to the index lookups.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Each tab gets a text view from the adapter; onTabSelected and onTabUnselected look up
        // tvTabText inside it to restyle it.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null)
                tab.setCustomView(pagerAdapter.createTextTabView(i, getActivity()));
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Returns a tab to the gray pill with dark text; tabs without a custom view are left as
        // they are.
        View customView = tab.getCustomView();
        if (customView != null) {
            customView.setBackgroundResource(com.norvirex.norvirex.R.drawable.round_corner_gray_fill);
            TextView tvTabText = customView.findViewById(com.norvirex.norvirex.R.id.tvTabText);
            tvTabText.setTextColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.black_text));
        }
    }

    /**
     * Makes the data area visible and starts loading after 100 ms, posting to a Handler on the
     * calling thread's looper. The activity check skips the load if the fragment was detached in
     * the meantime. The spinner listener is attached only here, after the all-teams request, so a
     * team selection cannot trigger a fetch earlier.
     */
    public final void scheduleLeaderboardLoad() {
        lnrMainData.setVisibility(View.VISIBLE);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    fetchBoundaryData(-1, false);
                    fetchTeams();
                    spinnerFilter.setOnItemSelectedListener(BoundaryTrackerFragment.this);
                }
            }
        }, 100);
    }

    /**
     * Replaces the id read from the intent and triggers a fresh all-teams load.
     */
    public void setTournamentId(int tournamentId) {
        this.tournamentId = tournamentId;
        scheduleLeaderboardLoad();
    }

    /**
     * Fills the pro prompt and language toggle texts through CricUtils.getString; it runs at view
     * creation and again after each language change.
     */
    public final void bindLabels() {
        tvLangChange.setText(CricUtils.getString(getActivity(), com.norvirex.norvirex.R.string.hindi));
        tvHeaderTextOne.setText(CricUtils.getString(getActivity(), com.norvirex.norvirex.R.string.you_discovered_a));
        tvHeaderTextTwo.setText(CricUtils.getString(getActivity(), com.norvirex.norvirex.R.string.feature));
        tvDiscoveredProMessage.setText(CricUtils.getString(getActivity(), com.norvirex.norvirex.R.string.msg_discovered_pro_feature));
    }

    /**
     * To display teams in the filter spinner
     */
    public final void setupTeamSpinner() {
        // Binds the current teams list, All Teams first, to the spinner; skipped when the fragment
        // has no activity.
        if (getActivity() != null) {
            com.orhanobut.logger.Logger.d("Teams:" + teams.toString());
            TeamSpinnerAdapter teamAdapter = new TeamSpinnerAdapter(getActivity(),
                    com.norvirex.norvirex.R.layout.raw_spinner_item_chart,
                    android.R.id.text1,
                    teams);
            teamAdapter.setDropDownViewResource(com.norvirex.norvirex.R.layout.raw_simple_spinner_dropdown_item);
            spinnerFilter.setAdapter(teamAdapter);
        }
    }

    /**
     * To parse json to display overall tab
     */
    public final void parseStats(JSONObject mainObj) {
        try {
            JSONArray stats = mainObj.optJSONArray("stats");
            // The list is replaced only when stats is a non-empty array; otherwise the previous
            // stats and the overall page stay as they were.
            if (stats != null && stats.length() > 0) {
                states.clear();
                for (int i = 0; i < stats.length(); i++) {
                    StatesModel stateModel = new StatesModel(stats.getJSONObject(i));
                    states.add(stateModel);
                }

                // The overall page is looked up once from adapter position 0 and then kept; the
                // update is skipped if the pager has not created that page yet.
                if (statesFragment == null)
                    statesFragment = (StatesListFragment) pagerAdapter.getCachedFragment(0);
                if (statesFragment != null)
                    statesFragment.showTournamentStats(states);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a shareable image of the visible boundary page by stacking three parts: a header
     * strip with the page title, a strip with the tournament name, and a capture of up to five
     * leaderboard rows. On the overall page nothing is captured, so the method returns null; it
     * also returns null when any step throws.
     */
    public Bitmap createShareBitmap() {
        try {
            // The title comes from the host activity, so this works only under
            // TournamentMatchesActivity; with any other host the cast fails and null is returned.
            tournamentTitle = ((TournamentMatchesActivity)getActivity()).tournamentName;

            //for image width and height and adding places for it
            Bitmap bitmapTable = Bitmap.createBitmap(sixesFragment.llMainSix.getWidth(), CricUtils.dpToPx(getActivity(), 23), Bitmap.Config.ARGB_8888);
            // Header strip 23 dp high and as wide as the sixes page layout; its text is drawn
            // later, once the visible page is known.
            Canvas canvasTitle = new Canvas(bitmapTable);


            //Add logo options
            Typeface typeFaceBridal = Typeface.createFromAsset(getActivity().getAssets(), getString(com.norvirex.norvirex.R.string.font_roboto_slab_bold));
            Paint paintLogo = new Paint();
            paintLogo.setColor(ContextCompat.getColor(getActivity(),com.norvirex.norvirex.R.color.dark_bold_text));
            paintLogo.setTextAlign(Paint.Align.CENTER);
            paintLogo.setTypeface(typeFaceBridal);
            paintLogo.setTextSize(CricUtils.dpToPx(getActivity(), 16));
            canvasTitle.drawColor(ContextCompat.getColor(getActivity(),com.norvirex.norvirex.R.color.background_color));

            //for creating image of tournament name
            Bitmap biti = Bitmap.createBitmap(sixesFragment.llMainSix.getWidth(), CricUtils.dpToPx(getActivity(), 14), Bitmap.Config.ARGB_8888);
            // Second strip, 14 dp high, holding the tournament name in italics at 11 dp, centred
            // horizontally with its baseline 11 dp down.
            Canvas canvas = new Canvas(biti);


            Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), getString(com.norvirex.norvirex.R.string.font_sourcesans_pro_italic));
            Paint paint = new Paint();
            paint.setColor(ContextCompat.getColor(getActivity(),com.norvirex.norvirex.R.color.dark_bold_text));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTypeface(typeFace);
            paint.setTextSize(CricUtils.dpToPx(getActivity(), 11));
            canvas.drawColor(ContextCompat.getColor(getActivity(),com.norvirex.norvirex.R.color.background_color));

            canvas.drawText(tournamentTitle, canvas.getWidth() / 2, CricUtils.dpToPx(getActivity(), 11), paint);



            Bitmap old = null;
            if (viewPager.getCurrentItem() == 1) {
                // Row height comes from the second visible row when there is more than one player,
                // else from the first, and the capture covers at most five rows. Example: 8
                // players with 120 px rows give 5 × 120 = 600 px, and captureViewBitmap adds 30
                // px.
                View childView = sixesFragment.recycle_6s.getChildAt(sixesPlayers.size() > 1 ? 1 : 0);
                old = captureViewBitmap(sixesFragment.recycle_6s, sixesFragment.recycle_6s.getWidth(), childView.getHeight() * (sixesPlayers.size() <= 5 ? sixesPlayers.size() : 5));

                Canvas canvas1 = new Canvas(old);
                sixesFragment.recycle_6s.draw(canvas1);

                canvasTitle.drawText("Most 6's", canvasTitle.getWidth() / 2, CricUtils.dpToPx(getActivity(), 12), paintLogo);

            } else if (viewPager.getCurrentItem() == 2) {
                // The fours page exposes its list under the same field name, so this branch
                // repeats the sixes logic using foursPlayers.
                View childView = foursFragment.recycle_6s.getChildAt(foursPlayers.size() > 1 ? 1 : 0);
                old = captureViewBitmap(foursFragment.recycle_6s, foursFragment.recycle_6s.getWidth(), childView.getHeight() * (foursPlayers.size() <= 5 ? foursPlayers.size() : 5));

                Canvas canvas1 = new Canvas(old);
                foursFragment.recycle_6s.draw(canvas1);

                canvasTitle.drawText("Most 4's", canvasTitle.getWidth() / 2, CricUtils.dpToPx(getActivity(), 12), paintLogo);

            }


            //combining different bitmaps to one
            int width = old.getWidth();
            // Total height is the three parts stacked, and the width follows the capture. Example:
            // a 69 px header, a 42 px name strip and a 630 px capture give 741 px.
            int height = bitmapTable.getHeight() + biti.getHeight() + old.getHeight();

            Bitmap comboBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas comboImage = new Canvas(comboBitmap);
            comboImage.drawColor(ContextCompat.getColor(getActivity(),com.norvirex.norvirex.R.color.background_color));

            // The header is centred horizontally and drawn 20 px down. The name strip starts 10 px
            // above the header's bottom edge, so the two overlap. The capture begins below both
            // strips' combined height.
            comboImage.drawBitmap(bitmapTable, old.getWidth() / 2 - bitmapTable.getWidth() / 2, 20f, null);
            comboImage.drawBitmap(biti, 0, bitmapTable.getHeight() - 10, null);
            comboImage.drawBitmap(old, 0, bitmapTable.getHeight() + biti.getHeight() , null);
            // The capture is recycled once copied into the combined image; only the returned
            // bitmap survives.
            old.recycle();
            return comboBitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Reuses the player stats layout; the top card is hidden, and the tab strip and container
        // get a white background.
        rootView = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_player_stats, container, false);
        ButterKnife.bind(this, rootView);
        cardTop.setVisibility(View.GONE);

        tabLayout.setVisibility(View.VISIBLE);
        tabLayout.setBackgroundColor(getResources().getColor(com.norvirex.norvirex.R.color.white));
        rlMainLeaderboard.setBackgroundColor(getResources().getColor(com.norvirex.norvirex.R.color.white));
        tournamentId = getActivity().getIntent().getIntExtra("tournamentId", 0);

        int touchSlop = ViewConfiguration.get(getActivity()).getScaledTouchSlop();
        // Tabs are set up here, before any load, because every data path looks pages up through
        // pagerAdapter.
        setupTabs();
        bindLabels();
        setupClickListeners();
        return rootView;
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (spinnerReady)
            fetchBoundaryData(teams.get(position).getPk_teamID(), true);
        spinnerReady = true;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onStop() {
        // Cancels both requests by the tags given to ApiClient.execute.
        ApiClient.cancel("get_boundary_data");
        ApiClient.cancel("get_team_data");
        super.onStop();
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        View customView = tab.getCustomView();
        if (customView != null) {
            customView.setBackgroundResource(com.norvirex.norvirex.R.drawable.round_corner_green_fill);
            TextView tvTabText = customView.findViewById(com.norvirex.norvirex.R.id.tvTabText);
            tvTabText.setTextColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.white));

            tvTabText.setPadding(10, 10, 10, 10);


        }

        spinnerFilter.setVisibility(tab.getPosition() != 0 && teams.size() != 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * To parse boundary json response
     */
    public final void parseBoundaryResponse(JSONObject mainObj, int teamId, boolean isForTeam) {
        // Fills both boundary pages from one response: counters from total_boundary, then, for
        // all-teams loads, the spinner teams and overall stats, then the fours and sixes
        // leaderboards.
        try {
            com.orhanobut.logger.Logger.d("boundary response: %s", mainObj.toString());

            if (mainObj != null) {
                JSONObject counter = mainObj.optJSONObject("total_boundary");
                if (counter != null) {
                    String totalFourCount = counter.optString("total_four");
                    String totalSixCount = counter.optString("total_six");

                    // If either counter is missing or empty, the blank-state check is skipped but
                    // the counters are still shown. The blank state is used only when both totals
                    // are "0" on an all-teams load (teamId -1), so a single team with no
                    // boundaries still gets zero counters.
                    if (CricUtils.isEmpty(totalFourCount) || CricUtils.isEmpty(totalSixCount)) {

                    } else if (totalFourCount.equalsIgnoreCase("0") && totalSixCount.equalsIgnoreCase("0") && teamId == -1) {
                        //Show blank state
                        showEmptyState(true);
                        return;
                    }
                    com.orhanobut.logger.Logger.d("Six:" + totalSixCount + " and Four:" + totalFourCount + " teamId:" + teamId);
                    // Pages are read from the adapter again here, since the counters and
                    // leaderboards below use them without null checks.
                    sixesFragment = (BoundaryTrackerChildFragment) pagerAdapter.getCachedFragment(1);
                    foursFragment = (BoundaryTrackerChildFragment) pagerAdapter.getCachedFragment(2);

                    //to show counter for 6 & 4
                    foursFragment.showSixDigits(teamId, totalFourCount, "");
                    sixesFragment.showSixDigits(teamId, "", totalSixCount);
                }

                // Only all-teams loads rebuild the spinner list and overall tab; team loads keep
                // the existing entries, so spinner positions still match teams.
                if (!isForTeam) {
                    JSONArray teamArray = mainObj.optJSONArray("team");

                    if (teamArray != null && teamArray.length() > 0) {
                        teams.clear();

                        // Sentinel at index 0 with id -1, the value fetchBoundaryData treats as
                        // all teams.
                        Team team = new Team();
                        team.setPk_teamID(-1);
                        team.setName("All Teams");
                        teams.add(team);

                        for (int i = 0; i < teamArray.length(); i++) {
                            Team t = new Team(teamArray.getJSONObject(i));
                            teams.add(t);
                        }

                        setupTeamSpinner();
                    }

                    //display overall tab
                    parseStats(mainObj);
                }

                //four for leaderboard
                JSONObject fourObj = mainObj.optJSONObject("four_counter");
                // The fours page is updated even when the leaderboard array is empty or absent, so
                // the cleared list replaces stale rows.
                if (fourObj != null) {
                    JSONArray leaderboardFour = fourObj.optJSONArray("leaderboard");
                    //last four data
                    JSONObject lastfour = fourObj.optJSONObject("last_four");
                    if (leaderboardFour != null && leaderboardFour.length() > 0) {
                        //Set detail of four leaderboard
                        for (int i = 0; i < leaderboardFour.length(); i++) {
                            Player player = new Player();
                            player.setFoursLeaderboardData(leaderboardFour.getJSONObject(i));
                            foursPlayers.add(player);
                        }
                    }
                    //Set four leaderboard players data
                    foursFragment.showSixesLeaderboard(foursPlayers);
                    //Get last four data
                    if (lastfour != null) {
                        Player fourPlayer = new Player();
                        fourPlayer.setLastBoundary(lastfour);
                    }
                }

                //six for leaderboard
                JSONObject sixesObj = mainObj.optJSONObject("six_counter");
                // Sixes follow the same rules as fours, passed on through showSixesPlayers.
                if (sixesObj != null) {
                    JSONArray leaderboardSix = sixesObj.optJSONArray("leaderboard");
                    //currently not displaying last 6 data
                    JSONObject lastsixes = sixesObj.optJSONObject("last_six");

                    if (leaderboardSix != null && leaderboardSix.length() > 0) {
                        for (int i = 0; i < leaderboardSix.length(); i++) {
                            Player player = new Player();
                            player.setSixLeaderboardData(leaderboardSix.getJSONObject(i));
                            sixesPlayers.add(player);
                        }
                    }

                    sixesFragment.showSixesPlayers(sixesPlayers);
                    //Get last six data
                    if (lastsixes != null) {
                        Player sixPlayer = new Player();
                        sixPlayer.setLastBoundary(lastsixes);
                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires the pro button to the paywall screen, using the same source label as the analytics
     * event, and the language toggle to a language switch followed by relabelling.
     */
    public final void setupClickListeners() {

        btnGoPro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = CricUtils.getPaywallIntent(getActivity(), "BOUNDARY_TRACKER_PAYWALL", "", false);
                // When the paywall intent is null, nothing is opened.
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });

        tvLangChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CricUtils.changeLanguage(getActivity());
                bindLabels();
            }
        });

        // The spinner starts hidden; onTabSelected or showEmptyState reveal it once teams exist.
        spinnerFilter.setVisibility(View.GONE);

    }
}
