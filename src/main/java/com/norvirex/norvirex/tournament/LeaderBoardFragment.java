/*
 * Shows a tabbed leaderboard for a tournament and feeds each page's LeaderBoardListFragment either
 * the team filter lists or a filter response fetched from the API. The pages are batting, bowling
 * and fielding, plus an MVP page except under the two association activities. onCreateView binds
 * the views, reads the tournament id from the launching intent and builds the pager, and selecting
 * a tab restyles it and calls loadTabFragment. applyFilter stores the team, group and match type,
 * clears the page references and calls fetchLeaderboardFilter, whose callback stores the JSON and
 * passes it to the current page. populateTeamFilter rebuilds the team lists and toggles the empty
 * state, and captureShareImage draws a title, a subtitle and the current page's top rows into one
 * bitmap.
 */
package com.norvirex.norvirex.tournament;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.association.AssociationDetailActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import app.util.AppUtils;
import app.util.FeatureUtils;
import app.api.service.ApiClient;
import app.api.service.ApiCallback;
import app.adapter.TabPagerAdapter;
import app.adapter.InsightsTabHost;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class LeaderBoardFragment extends Fragment implements View.OnClickListener, TabLayout.OnTabSelectedListener {

    /**
     * Intent extra key for the tournament id; onCreateView reads it and falls back to 0 when the
     * extra is absent.
     */
    public static final String KEY_TOURNAMENT_ID = "tournamentId";


    @BindView(com.norvirex.bermudaCricket.R.id.txt_error)
    public com.norvirex.android.view.TextView txt_error;
    @BindView(com.norvirex.bermudaCricket.R.id.progressBar)
    public ProgressBar progressBar;

    public View rootView;

    @BindView(R.id.txt_fielder1)
    public TextView txtFielder1;
    @BindView(R.id.txt_fielder2)
    public TextView txtFielder2;
    @BindView(com.norvirex.bermudaCricket.R.id.txt_fielding)
    public TextView txt_fielding;
    @BindView(com.norvirex.bermudaCricket.R.id.ivDivider)
    public ImageView ivDivider;
    @BindView(R.id.tvMVP)
    public TextView tvMVP;
    @BindView(R.id.ivDivider2)
    public ImageView ivDivider2;

    @BindView(com.norvirex.bermudaCricket.R.id.card_top)
    public CardView cardTop;
    @BindView(com.norvirex.bermudaCricket.R.id.leader_pager)
    public ViewPager viewPager;
    @BindView(com.norvirex.bermudaCricket.R.id.lnr_btm)
    public LinearLayout lnrBtm;
    @BindView(R.id.btn_ViewInsights)
    public TextView btnLogin;
    @BindView(com.norvirex.bermudaCricket.R.id.tabLayout)
    public TabLayout tabLayout;
    @BindView(R.id.rlMainLeaderboard)
    public RelativeLayout rlMainLeaderboard;


    /**
     * Group sent to getLeaderboardFilter; it stays null until applyFilter sets it.
     */
    public String groupId;
    @BindView(com.norvirex.bermudaCricket.R.id.viewEmpty)
    public View viewEmpty;
    @BindView(com.norvirex.bermudaCricket.R.id.tvTitle)
    public TextView tvTitle;
    @BindView(com.norvirex.bermudaCricket.R.id.tvDetail)
    public TextView tvDetail;
    @BindView(com.norvirex.bermudaCricket.R.id.ivImage)
    public ImageView ivImage;
    /**
     * "-1" matches the id of the leading "All Teams" entry that populateTeamFilter adds, so the
     * default request covers all teams. matchType stays null until applyFilter and is then handed
     * to each page along with the filter data.
     */
    public String selectedTeamId = "-1", matchType = null;
    public int tournamentId;
    /**
     * Parallel lists: index i of teamNames names the team whose id is at index i of teamIds, and
     * populateTeamFilter puts the "All Teams"/"-1" pair at index 0.
     */
    public ArrayList<String> teamNames = new ArrayList<>(), teamIds = new ArrayList<>();
    public TabPagerAdapter pagerAdapter;
    /**
     * Page fragments taken from the adapter cache; a null entry means that page has not yet been
     * given data, and loadTabFragment sends data only while the entry is null.
     */
    public LeaderBoardListFragment battingFragment, fieldingFragment, bowlingFragment, mvpFragment;
    /**
     * Shown when fetchLeaderboardFilter starts and dismissed at the top of its callback.
     */
    public Dialog progressDialog;
    /**
     * Tournament name drawn under the title by captureShareImage, which fills it from the host
     * activity.
     */
    public String subTitle = "";
    /**
     * Set by applyFilter; while it is true, loadTabFragment sends the filter JSON to pages instead
     * of the team lists.
     */
    public boolean filterApplied = false;
    /**
     * Filter response kept as org.json; applyFilter clears it and fetches it again for every
     * filter change.
     */
    public JSONObject leaderboardJson;


    public LeaderBoardFragment() {
        // Required empty public constructor
    }


    /**
     * Renders a view into a new w by h ARGB_8888 bitmap at 4 bytes per pixel, so 1080 by 750 takes
     * about 3.2 MB. The background, or plain white, is painted first so that transparent areas of
     * the view are not left clear.
     */
    public static Bitmap captureView(View view, int w, int h) {
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        // Lay the view out at the requested size so rows beyond the visible area are drawn as well
        view.layout(0, 0, w, h);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            bgDrawable.draw(c);
        else
            c.drawColor(Color.WHITE);
        view.draw(c);
        return bmp;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Moves the pager to the tapped tab; the page listener added in setupViewPager keeps the
        // tabs in step when the user swipes instead.
        viewPager.setCurrentItem(tab.getPosition());
        View v = tab.getCustomView();

        if (v != null) {
            // The selected style is a green fill with white text; onTabUnselected restores the
            // gray fill and black text but leaves the padding set here.
            v.setBackgroundResource(R.drawable.round_corner_green_fill);
            TextView tvTabText = (TextView) v.findViewById(R.id.tvTabText);
            tvTabText.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            tvTabText.setPadding(10, 10, 10, 10);

        }

        // Gives the newly shown page its data if it has not had it since the last applyFilter.
        loadTabFragment(tab.getPosition());

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_player_stats, container, false);
        // Fills the @BindView fields through LeaderBoardFragment_ViewBinding; every view field
        // used below is null until this runs.
        ButterKnife.bind(this, rootView);

        tabLayout.setVisibility(View.VISIBLE);

        // The id comes from the host activity's intent, not from fragment arguments.
        tournamentId = getActivity().getIntent().getIntExtra(KEY_TOURNAMENT_ID, 0);

        tabLayout.setBackgroundColor(getResources().getColor(R.color.white));

        viewPager.setVisibility(View.VISIBLE);
        cardTop.setVisibility(View.GONE);

        txtFielder1.setOnClickListener(this);
        txtFielder2.setOnClickListener(this);
        txt_fielding.setOnClickListener(this);
        tvMVP.setOnClickListener(this);
        txtFielder1.setText(getString(R.string.batting_short));
        txtFielder2.setText(getString(R.string.bowling_short));
        txt_fielding.setText(getString(R.string.fielding_short));

        // The fielding and MVP labels and their dividers are shown only when the host is
        // TournamentMatchesActivity or AssociationDetailActivity.
        if (getActivity() != null && (getActivity() instanceof TournamentMatchesActivity)
                || (getActivity() instanceof AssociationDetailActivity)) {
            txt_fielding.setVisibility(View.VISIBLE);
            tvMVP.setVisibility(View.VISIBLE);
            ivDivider.setVisibility(View.VISIBLE);
            ivDivider2.setVisibility(View.VISIBLE);
        }

        // Runs after binding because it needs tabLayout and viewPager.
        setupViewPager();

        return rootView;
    }


    /**
     * true hides the tabs and pager and shows the blank-state image, using the default leaderboard
     * title when errormessage is empty. false hides the empty view and shows the tabs and pager
     * again.
     */
    public void showEmptyState(boolean err_visiblity, String errormessage) {
        if (err_visiblity) {
            tabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setImageResource(R.drawable.leaderboard_blankstate);
            if (AppUtils.isEmptyString(errormessage))
                tvTitle.setText(R.string.leaderbord_blank_stat);
            else
                tvTitle.setText(errormessage);
            tvDetail.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.GONE);
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Requests filter data for the current selectedTeamId, tournamentId and groupId, sending the
     * device id and access token; a progress dialog covers the call.
     */
    public void fetchLeaderboardFilter() {

        Call<JsonObject> callGetTeamList = NorviRex.api.getLeaderboardFilter(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), selectedTeamId, tournamentId, groupId);
        progressDialog = AppUtils.showProgress(getActivity(), true);
        ApiClient.callApi("getLeaderboardFilter", callGetTeamList, new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                // Dismissed before the error check so that it closes on both failure and success.
                AppUtils.dismissProgress(progressDialog);


                if (err != null) {
                    Logger.d("getLeaderboardFilter err " + err);
                    // On error the message is shown in a bottom bar and leaderboardJson keeps its
                    // current value.
                    FeatureUtils.showBottomSuccessBar(getActivity(), err.getMessage());
                    return;
                }
                JsonObject jsonObject = (JsonObject) baseResponse.getData();
                Logger.d("getLeaderboardFilter " + jsonObject);
                if (jsonObject != null) {
                    try {
                        // Converts the Gson object to org.json through its string form, since the
                        // pages take a JSONObject; a parse failure is only printed.
                        leaderboardJson = new JSONObject(jsonObject.toString());


                        // Only the visible page gets the data now; other pages get it through
                        // onTabSelected when they are shown.
                        loadTabFragment(viewPager.getCurrentItem());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * Builds three pages, plus MVP unless hosted by AssociationDetailActivity or
     * AssociationMainActivity. Positions 0 to 2 are batting, bowling and fielding, and 3 is MVP
     * when present.
     */
    public final void setupViewPager() {
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), 4);
        pagerAdapter.addFragment(LeaderBoardListFragment.newInstance(InsightsTabHost.BATTING), getString(R.string.batting_short));
        pagerAdapter.addFragment(LeaderBoardListFragment.newInstance(InsightsTabHost.BOWLING), getString(R.string.bowling_short));
        pagerAdapter.addFragment(LeaderBoardListFragment.newInstance(InsightsTabHost.FIELDING), getString(R.string.fielding_short));
        if (!(getActivity() instanceof AssociationDetailActivity) && !(getActivity() instanceof AssociationMainActivity)) {
            pagerAdapter.addFragment(LeaderBoardListFragment.newInstance(InsightsTabHost.MVP), getString(R.string.mvp_tab));
        }
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        // restyle tabs on selection changes
        tabLayout.addOnTabSelectedListener(this);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(pagerAdapter);
        // The offscreen limit equals the page count, so every page stays created rather than
        // destroyed while the user switches tabs.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        // Keeps the tab selection in step with swipes, which in turn fires onTabSelected.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Custom views are set after the adapter so they land on the final tabs; onTabSelected and
        // onTabUnselected look up tvTabText inside them.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(pagerAdapter.createTextTabView(i, getActivity()));

            }

        }
    }

    /**
     * Example: applyFilter("12", "g1", "m") sets selectedTeamId to "12" and filterApplied to true,
     * clears all four page references and the JSON, and fetches. The callback then calls
     * setFilterData(json, "m", "12") on the current page.
     */
    public void applyFilter(String teamId, String groupId,String matchType) {
        this.selectedTeamId = teamId;
        this.filterApplied = true;
        this.groupId=groupId;
        this.matchType=matchType;
        battingFragment = null;
        bowlingFragment = null;
        fieldingFragment = null;
        mvpFragment = null;
        leaderboardJson = null;
        if (leaderboardJson == null) {
            fetchLeaderboardFilter();
        } else {
            loadTabFragment(viewPager.getCurrentItem());
        }
    }

    /**
     * Sends data to the page at position only while its reference is null. The fragment is looked
     * up in the adapter cache; if it is not there yet, nothing is sent and a later call tries
     * again. Once a reference is set, later calls do nothing until applyFilter clears it, so each
     * page gets one setFilterData or setTeamFilterData per filter change. Positions other than 0
     * to 3 are ignored.
     */
    public void loadTabFragment(int position) {
        switch (position) {

            case 0:
                if (battingFragment == null) {
                    battingFragment = (LeaderBoardListFragment) pagerAdapter.getCachedFragment(0);
                    if (battingFragment != null) {

                        if (filterApplied) {
                            battingFragment.setFilterData(leaderboardJson, matchType,selectedTeamId);
                        } else {
                            battingFragment.setTeamFilterData(teamNames,teamIds);
                        }

                    }
                }
                break;
            case 1:
                if (bowlingFragment == null) {
                    bowlingFragment = (LeaderBoardListFragment) pagerAdapter.getCachedFragment(1);
                    if (bowlingFragment != null) {

                        if (filterApplied) {
                            bowlingFragment.setFilterData(leaderboardJson, matchType,selectedTeamId);
                        } else {
                            bowlingFragment.setTeamFilterData(teamNames,teamIds);
                        }

                    }
                }
                break;
            case 2:
                if (fieldingFragment == null) {
                    fieldingFragment = (LeaderBoardListFragment) pagerAdapter.getCachedFragment(2);
                    if (fieldingFragment != null) {
                        if (filterApplied) {
                            fieldingFragment.setFilterData(leaderboardJson, matchType,selectedTeamId);
                        } else {
                            fieldingFragment.setTeamFilterData(teamNames,teamIds);
                        }

                    }
                }
                break;
            case 3:
                if (mvpFragment == null) {
                    mvpFragment = (LeaderBoardListFragment) pagerAdapter.getCachedFragment(3);
                    if (mvpFragment != null) {
                        if (filterApplied) {
                            mvpFragment.setFilterData(leaderboardJson, matchType,selectedTeamId);
                        } else {
                            mvpFragment.setTeamFilterData(teamNames,teamIds);
                        }

                    }
                }
                break;

        }


    }
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        View v = tab.getCustomView();

        if (v != null) {
            v.setBackgroundResource(R.drawable.round_corner_gray_fill);
            TextView tvTabText = (TextView) v.findViewById(R.id.tvTabText);
            tvTabText.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_text));

        }
    }


    /**
     * Rebuilds both team lists with "All Teams"/"-1" first, then one entry per squad object.
     * optString gives an empty string for a missing key, and an entry that is not an object is
     * skipped. Example: two squads give names [All Teams, A, B] and size 3, so the empty state is
     * hidden; a null or empty array leaves size 1 and shows the default blank-state title.
     */
    public void populateTeamFilter(JSONArray jsonArraySquad) {
        teamNames = new ArrayList<>();
        teamIds = new ArrayList<>();
        teamNames.add("All Teams");
        teamIds.add("-1");

        if (jsonArraySquad != null) {

            for (int i = 0; i < jsonArraySquad.length(); i++) {
                try {
                    JSONObject jsonObject = jsonArraySquad.getJSONObject(i);
                    teamNames.add(jsonObject.optString("team_name"));
                    teamIds.add(jsonObject.optString("team_id"));


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if (teamNames.size() == 1) {

            showEmptyState(true, "");
        } else {
            showEmptyState(false, "");
        }
    }

    /**
     * Builds the share image for the current page: a 25dp title strip, a 14dp strip with the
     * tournament name, and the list cut to at most five rows, stacked under a 20px margin. Any
     * exception, including a host that is not TournamentMatchesActivity or a missing batting page
     * or row, is printed and null is returned.
     */
    public Bitmap captureShareImage() {
        try {
            subTitle = ((TournamentMatchesActivity) getActivity()).tournamentName;
            // The first row of the batting list sets the row height used for whichever page is
            // captured.
            View v = battingFragment.recyclerBatsmen.getChildAt(0);
            Logger.d("Height:" + v.getHeight() + "\nSize:" + battingFragment.leaderboardList.size());
            //title bitmap


            Bitmap bitmapTitle = Bitmap.createBitmap(battingFragment.recyclerBatsmen.getWidth(), AppUtils.dpToPx(getActivity(), 25), Bitmap.Config.ARGB_8888);
            Canvas canvasTitle = new Canvas(bitmapTitle);
            // Typefaces are loaded from asset paths held in string resources.
            Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.font_roboto_slab_bold));
            Paint paint = new Paint();
            paint.setColor(ContextCompat.getColor(getActivity(), R.color.dark_bold_text));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTypeface(typeface);
            paint.setTextSize(AppUtils.dpToPx(getActivity(), 16));
            canvasTitle.drawColor(ContextCompat.getColor(getActivity(), R.color.background_color));


            // subTitle bitmap
            Bitmap bitmapSubTitle = Bitmap.createBitmap(battingFragment.recyclerBatsmen.getWidth(), AppUtils.dpToPx(getActivity(), 14), Bitmap.Config.ARGB_8888);
            Canvas canvasSubTitle = new Canvas(bitmapSubTitle);
            Typeface type = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.font_sourcesans_pro_italic));
            Paint subTitlePaint = new Paint();
            subTitlePaint.setColor(ContextCompat.getColor(getActivity(), R.color.dark_bold_text));
            subTitlePaint.setTextAlign(Paint.Align.CENTER);
            subTitlePaint.setTypeface(type);
            subTitlePaint.setTextSize(AppUtils.dpToPx(getActivity(), 11));
            canvasSubTitle.drawColor(ContextCompat.getColor(getActivity(), R.color.background_color));
            // The subtitle baseline sits 12dp down in the 14dp strip, centered horizontally.
            canvasSubTitle.drawText(subTitle, canvasSubTitle.getWidth() / 2, AppUtils.dpToPx(getActivity(), 12), subTitlePaint);


            LeaderBoardListFragment leaderBoardListFragment = (LeaderBoardListFragment) pagerAdapter.getCachedFragment(viewPager.getCurrentItem());
            Bitmap bitmap = null;
            if (leaderBoardListFragment != null) {
                int size = 0;
                // Position 3 is the MVP page, which counts mvpList rather than leaderboardList.
                if (viewPager.getCurrentItem() == 3) {
                    size = leaderBoardListFragment.mvpList.size();
                } else {
                    size = leaderBoardListFragment.leaderboardList.size();
                }
                // Caps the capture at five rows: 7 items give 5 and 3 give 3, and with a 150px
                // row, 5 rows make a capture 750px tall.
                int newItemCount = size > 4 ? 5 : size;
                bitmap = captureView(leaderBoardListFragment.recyclerBatsmen, leaderBoardListFragment.recyclerBatsmen.getWidth(), newItemCount * v.getHeight());
                Canvas canvas = new Canvas(bitmap);
                leaderBoardListFragment.recyclerBatsmen.draw(canvas);

                // The title text comes from the captured page and is drawn with its baseline 14dp
                // down the 25dp strip.
                canvasTitle.drawText(leaderBoardListFragment.shareTitle, canvasTitle.getWidth() / 2, AppUtils.dpToPx(getActivity(), 14), paint);

            }


            // finaly combine title,subtitle and the list
            Bitmap bitmapFinalCombined = Bitmap.createBitmap(bitmap.getWidth(), 20 + bitmapTitle.getHeight() + bitmapSubTitle.getHeight() + bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvasFinal = new Canvas(bitmapFinalCombined);

            canvasFinal.drawColor(ContextCompat.getColor(getActivity(), R.color.background_color));
            // The 20px top margin above the title is included in the combined height, and the
            // subtitle and list are shifted down by it.
            canvasFinal.drawBitmap(bitmapTitle, bitmap.getWidth() / 2 - bitmapTitle.getWidth() / 2, 20, null);
            canvasFinal.drawBitmap(bitmapSubTitle, 0, bitmapTitle.getHeight() + 20, null);
            canvasFinal.drawBitmap(bitmap, 0, bitmapTitle.getHeight() + bitmapSubTitle.getHeight() + 20, null);


            // The list bitmap is freed once copied into the combined bitmap; only the combined one
            // is returned to the caller.
            bitmap.recycle();
            return bitmapFinalCombined;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
