package com.norvirex.norvirex.team;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.login.TeamStatsFragment;

import org.json.JSONObject;

import app.adapter.TabPagerAdapter;
import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import app.util.AppUtils;

/**
 * A team's profile (the "teamId" extra, a String; "isArrangeMatch"/"arrangeMatchId" when it is opened from a
 * match challenge, "tournamentId" from a tournament): the team's logo, name and city from the backend, and its
 * members, stats, leaderboard and info tabs.
 */
public class TeamDetailProfileActivity extends BaseActivity {
    public ImageView imgTeamLogo;
    public TextView tvTeamName;
    public TextView tvTeamCity;
    public String teamId;
    public boolean isArrangeMatch;
    public JSONObject teamJson;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        imgTeamLogo = new ImageView(this);
        int size = (int) (96 * getResources().getDisplayMetrics().density);
        content.addView(imgTeamLogo, new LinearLayout.LayoutParams(size, size));
        tvTeamName = new TextView(this);
        tvTeamCity = new TextView(this);
        content.addView(tvTeamName);
        content.addView(tvTeamCity);
        tabLayout = new TabLayout(this);
        viewPager = new ViewPager(this);
        viewPager.setId(R.id.pager);
        content.addView(tabLayout);
        content.addView(viewPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(content);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        teamId = getIntent().getStringExtra("teamId");
        isArrangeMatch = getIntent().getBooleanExtra("isArrangeMatch", false);
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), 4);
        pagerAdapter.addFragment(new MeamberFragment(), getString(R.string.team_members));
        pagerAdapter.addFragment(new TeamStatsFragment(), getString(R.string.title_stats));
        pagerAdapter.addFragment(new TeamLeaderBoardFragment(), getString(R.string.leaderboard));
        pagerAdapter.addFragment(new PlayerInfoFragment(), getString(R.string.info));
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        loadTeam();
    }

    void loadTeam() {
        ApiClient.makeApiCall("get-team-profile-info", NorviRex.api.getTeamProfileInfo(AppUtils.getApiHeader(this),
                NorviRex.getInstance().getAccessToken2(), teamId, 0), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                if (isFinishing()) return;
                if (err != null) {
                    AppUtils.showToast(TeamDetailProfileActivity.this, err.getMessage(), 1, false);
                    return;
                }
                try {
                    showTeam(new JSONObject(((JsonObject) response.getData()).toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    void showTeam(JSONObject json) {
        teamJson = json;
        String name = json.optString("team_name", json.optString("name"));
        setTitle(name);
        tvTeamName.setText(name);
        tvTeamCity.setText(json.optString("city_name"));
        AppUtils.loadImage(this, json.optString("logo"), imgTeamLogo, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            AppUtils.finishActivity(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
