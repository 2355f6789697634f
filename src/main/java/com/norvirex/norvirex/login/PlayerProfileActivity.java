package com.norvirex.norvirex.login;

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

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import app.util.AppUtils;

/**
 * A player's profile (the "playerId" extra; "myProfile" when it is the signed-in user's own): the player's
 * photo, name, role and city from the backend. Its stats and awards tabs read the flags below from it.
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
        setContentView(content);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        playerId = getIntent().getIntExtra("playerId", 0);
        myProfile = getIntent().getBooleanExtra("myProfile", false);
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
