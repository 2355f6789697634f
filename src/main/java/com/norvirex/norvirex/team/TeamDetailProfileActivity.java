package com.norvirex.norvirex.team;

import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;

import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.scorecard.MediaFragment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import app.selection.TeamPagerAdapter;
import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import app.util.AppUtils;
import app.util.FeatureUtils;

/**
 * A team's profile (the "teamId" extra, a String; "isArrangeMatch"/"arrangeMatchId" when it is opened from a
 * match challenge, "tournamentId" from a tournament): the team's logo, name and city from the backend, a follow
 * button, when arranging a match a button that challenges the team with one of the user's (or accepts the
 * challenge it was opened from), and the pages of TeamPagerAdapter (members, stats, matches, leaderboard, media, info). The matches and
 * media pages load the team's own lists (refreshTeamMatches, updateTeamFilters).
 */
public class TeamDetailProfileActivity extends BaseActivity {
    public ImageView imgTeamLogo;
    public TextView tvTeamName;
    public TextView tvTeamCity;
    public Button btnFollow;
    public Button btnChallenge;
    public int arrangeMatchId;
    public String teamId;
    public String tournamentId;
    public boolean isArrangeMatch;
    public boolean isFollow;
    public JSONObject teamJson;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public TeamPagerAdapter pagerAdapter;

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
        btnFollow = new Button(this);
        btnFollow.setText(R.string.follow);
        content.addView(tvTeamName);
        content.addView(tvTeamCity);
        content.addView(btnFollow);
        btnChallenge = new Button(this);
        content.addView(btnChallenge);
        tabLayout = new TabLayout(this);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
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
        arrangeMatchId = getIntent().getIntExtra("arrangeMatchId", 0);
        btnChallenge.setText(arrangeMatchId > 0 ? R.string.btn_accept_challenge : R.string.btn_challenge);
        btnChallenge.setVisibility(isArrangeMatch ? View.VISIBLE : View.GONE);
        btnChallenge.setOnClickListener(v -> {
            if (arrangeMatchId > 0) {
                acceptChallenge();
            } else {
                pickOwnTeam();
            }
        });
        if (getIntent().hasExtra("tournamentId")) {
            tournamentId = String.valueOf(getIntent().getExtras().get("tournamentId"));
        }
        int[] titles = {R.string.team_members, R.string.title_stats, R.string.matches, R.string.leaderboard,
                R.string.title_media, R.string.info};
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(pageLoader, false);
        pagerAdapter = new TeamPagerAdapter(getSupportFragmentManager(), titles.length);
        viewPager.setOffscreenPageLimit(titles.length);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < titles.length; i++) {
            tabLayout.getTabAt(i).setText(titles[i]);
        }
        btnFollow.setOnClickListener(v -> followTeam());
        loadTeam();
    }

    /** The matches and media pages load the team's lists as soon as their views are made. */
    final FragmentManager.FragmentLifecycleCallbacks pageLoader = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentViewCreated(FragmentManager fm, Fragment page, View v, Bundle state) {
            if (page instanceof MatchesFragment) {
                ((MatchesFragment) page).refreshTeamMatches(teamId, tournamentId, null, null, null, null, null);
            } else if (page instanceof MediaFragment) {
                ((MediaFragment) page).updateTeamFilters(teamId, null, null, null, null, null, null);
            }
        }
    };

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
        isFollow = json.optInt("is_follow") == 1;
        btnFollow.setText(isFollow ? R.string.following : R.string.follow);
    }

    /** Arranging a match: the user picks one of the teams that can challenge (get-my-team-list). */
    void pickOwnTeam() {
        ApiClient.makeApiCall("get-my-team-list", NorviRex.api.getMyTeamList(AppUtils.getApiHeader(this),
                NorviRex.getInstance().getAccessToken2(), null, null), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                if (isFinishing()) return;
                if (err != null) {
                    AppUtils.showToast(TeamDetailProfileActivity.this, err.getMessage(), 1, false);
                    return;
                }
                JSONArray array = response.getJsonArray();
                ArrayList<Team> teams = new ArrayList<>();
                for (int i = 0; array != null && i < array.length(); i++) {
                    teams.add(new Team(array.optJSONObject(i)));
                }
                String[] names = new String[teams.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = teams.get(i).getName();
                }
                new AlertDialog.Builder(TeamDetailProfileActivity.this).setTitle(R.string.title_pick_your_team)
                        .setItems(names, (dialog, which) -> challenge(teams.get(which))).show();
            }
        });
    }

    /** Challenges this team with the picked one, unless a challenge between them is still open. */
    void challenge(Team ownTeam) {
        int otherTeamId = Integer.parseInt(teamId);
        ApiClient.makeApiCall("check-active-challenge", NorviRex.api.checkActiveChallenge(AppUtils.getApiHeader(this),
                NorviRex.getInstance().getAccessToken2(), ownTeam.getPk_teamID(), otherTeamId), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                if (isFinishing()) return;
                if (err == null) {
                    AppUtils.showToast(TeamDetailProfileActivity.this, response.getMessage(), 1, false);
                    return;
                }
                ApiClient.makeApiCall("arrange-match", NorviRex.api.arrangeMatch(AppUtils.getApiHeader(TeamDetailProfileActivity.this),
                        NorviRex.getInstance().getAccessToken2(), ownTeam.getPk_teamID(), teamId), new ApiCallback() {
                    @Override
                    public void onResponse(ErrorResponse error, BaseResponse sent) {
                        if (isFinishing()) return;
                        AppUtils.showToast(TeamDetailProfileActivity.this, error != null ? error.getMessage() : sent.getMessage(), 1, false);
                        btnChallenge.setEnabled(error != null);
                    }
                });
            }
        });
    }

    /** Accepts the challenge this profile was opened from ("arrangeMatchId"). */
    void acceptChallenge() {
        ApiClient.makeApiCall("acceptChallenge", NorviRex.api.acceptChallenge(AppUtils.getApiHeader(this),
                NorviRex.getInstance().getAccessToken2(), arrangeMatchId), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                if (isFinishing()) return;
                AppUtils.showToast(TeamDetailProfileActivity.this, err != null ? err.getMessage() : response.getMessage(), 1, false);
                btnChallenge.setEnabled(err != null);
            }
        });
    }

    /** Follows the team, or unfollows it when it is followed (flag 1 follows, 0 unfollows). */
    void followTeam() {
        if (NorviRex.getInstance().isUserLoggedOut()) {
            FeatureUtils.showBottomWarningBar(this, getString(R.string.please_login_msg));
            return;
        }
        ApiClient.makeApiCall("follow-unfollow-team", NorviRex.api.followUnfollowTeam(AppUtils.getApiHeader(this),
                NorviRex.getInstance().getAccessToken2(), Integer.parseInt(teamId), isFollow ? 0 : 1), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                if (isFinishing()) return;
                if (err != null) {
                    AppUtils.showToast(TeamDetailProfileActivity.this, err.getMessage(), 1, false);
                    return;
                }
                isFollow = !isFollow;
                btnFollow.setText(isFollow ? R.string.following : R.string.follow);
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
