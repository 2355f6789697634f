package com.norvirex.norvirex.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.PlayerIdRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Player;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.adapter.TabPagerAdapter;
import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import app.util.AppUtils;

/**
 * A player's profile (the "playerId" extra; "myProfile" when it is the signed-in user's own): the player's
 * photo, name, role and city from the backend, a follow button (not on one's own profile), and its pages: the
 * stats (StateFragment) and the awards (AwardFragment), each loaded for the player as soon as its view is made.
 * The pages read the flags below from it.
 */
public class PlayerProfileActivity extends BaseActivity {
    public ImageView imgPlayer;
    public TextView tvPlayerName;
    public TextView tvPlayerInfo;
    public int playerId;
    public boolean myProfile;
    /** The player's insights, once loaded; null until then. */
    public InsightsData insightsData;
    public boolean showAllStats;
    public boolean showTeamAllStats;
    public boolean skipOverWiseStats;
    public JSONObject playerJson;
    public Button btnFollow;
    /** Shown when the profile was opened by a scan made to add the player to a team ("addPlayer"). */
    public Button btnAdd;
    public int followStatus;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public TabPagerAdapter pagerAdapter;

    /** The pages load the player's data as soon as their views are made. */
    final FragmentManager.FragmentLifecycleCallbacks pageLoader = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentViewCreated(FragmentManager fm, Fragment page, View v, Bundle state) {
            if (page instanceof StateFragment) {
                ((StateFragment) page).setStatsParams(playerId, null, null, null, null, null, null, 0, null);
            } else if (page instanceof AwardFragment) {
                ((AwardFragment) page).updateAwardData(playerId, null, null, null, null, null, null, 0, null);
            }
        }
    };

    /** The player's insights list, as the stats tab checks it before opening the insights screen. */
    public static class InsightsData {
        public List<JSONObject> insightsList = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        imgPlayer = new ImageView(this);
        int size = (int) (96 * getResources().getDisplayMetrics().density);
        content.addView(imgPlayer, new LinearLayout.LayoutParams(size, size));
        tvPlayerName = new TextView(this);
        tvPlayerInfo = new TextView(this);
        content.addView(tvPlayerName);
        content.addView(tvPlayerInfo);
        btnFollow = new Button(this);
        btnFollow.setText(R.string.follow);
        content.addView(btnFollow);
        btnAdd = new Button(this);
        btnAdd.setText(R.string.btn_add);
        btnAdd.setVisibility("addPlayer".equals(getIntent().getStringExtra("barcodeScanType")) ? View.VISIBLE : View.GONE);
        btnAdd.setOnClickListener(v -> returnScannedPlayer());
        content.addView(btnAdd);
        tabLayout = new TabLayout(this);
        viewPager = new ViewPager(this);
        viewPager.setId(R.id.pager);
        content.addView(tabLayout);
        content.addView(viewPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(content);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        playerId = getIntent().getIntExtra("playerId", 0);
        myProfile = getIntent().getBooleanExtra("myProfile", false);
        btnFollow.setVisibility(myProfile || NorviRex.getInstance().isUserLoggedOut() ? View.GONE : View.VISIBLE);
        btnFollow.setOnClickListener(v -> sendFollowRequest());
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(pageLoader, false);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), 2);
        pagerAdapter.addFragment(new StateFragment(), getString(R.string.title_stats));
        pagerAdapter.addFragment(new AwardFragment(), getString(R.string.title_awards));
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        loadProfile();
    }

    void loadProfile() {
        ApiClient.makeApiCall("get-player-profile", NorviRex.api.getPlayerProfile(AppUtils.getApiHeader(this),
                NorviRex.getInstance().getAccessToken2(), playerId), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                if (isFinishing()) return;
                if (err != null) {
                    AppUtils.showToast(PlayerProfileActivity.this, err.getMessage(), 1, false);
                    return;
                }
                try {
                    showProfile(new JSONObject(((JsonObject) response.getData()).toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    void showProfile(JSONObject json) {
        playerJson = json;
        String name = json.optString("name");
        setTitle(name);
        tvPlayerName.setText(name);
        String role = json.optString("playing_role");
        String city = json.optString("city_name");
        tvPlayerInfo.setText(AppUtils.isEmptyString(city) ? role : AppUtils.isEmptyString(role) ? city : role + " | " + city);
        AppUtils.loadImage(this, json.optString("profile_photo"), imgPlayer, false);
        followStatus = json.optInt("is_follow");
        btnFollow.setText(followStatus == 1 ? R.string.following : R.string.follow);
    }

    /** Hands the scanned player to the screen that started the scan (its "Selected Player", as it reads it). */
    void returnScannedPlayer() {
        if (playerJson == null) return;
        setResult(RESULT_OK, new Intent().putExtra("Selected Player", new Player(playerJson, true)));
        finish();
    }

    /** Follows the player, or unfollows when followed ("is_follow" of the profile), as the mini profile does. */
    void sendFollowRequest() {
        PlayerIdRequest request = new PlayerIdRequest(String.valueOf(playerId));
        ApiClient.makeApiCall("follow-player", followStatus == 0
                ? NorviRex.api.followPlayer(AppUtils.getApiHeader(this), NorviRex.getInstance().getAccessToken2(), request)
                : NorviRex.api.unfollowPlayer(AppUtils.getApiHeader(this), NorviRex.getInstance().getAccessToken2(), request), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                if (isFinishing()) return;
                if (err != null) {
                    AppUtils.showToast(PlayerProfileActivity.this, err.getMessage(), 1, false);
                    return;
                }
                followStatus = followStatus == 1 ? 0 : 1;
                btnFollow.setText(followStatus == 1 ? R.string.following : R.string.follow);
            }
        });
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
