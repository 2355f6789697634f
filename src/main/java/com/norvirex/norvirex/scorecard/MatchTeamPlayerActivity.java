package com.norvirex.norvirex.scorecard;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import app.util.CricUtils;
import retrofit2.Call;

/**
 * The playing squads of a match (extras match_id, team_A, team_B): one tab per team, opened on the
 * tab of extra position (0 team A, 1 team B), listing the players of the match's playing squad
 * (data.team_a / data.team_b of get-match-playing-squad).
 */
public class MatchTeamPlayerActivity extends BaseActivity {
    public int matchId;
    public final List<List<JSONObject>> squads = new ArrayList<>();
    public TabLayout tabLayout;
    public TextView txtError;
    public PlayerAdapter adapter;

    /** A player of the squad: name, and role when the server sends one. */
    public static class PlayerAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {
        PlayerAdapter() {
            super(android.R.layout.simple_list_item_2, new ArrayList<>());
        }

        @Override
        protected void convert(BaseViewHolder helper, JSONObject item) {
            String name = item.optString("name");
            if (item.optInt("is_captain") == 1) name += " (c)";
            if (item.optInt("is_wicket_keeper") == 1) name += " (wk)";
            helper.setText(android.R.id.text1, name);
            helper.setText(android.R.id.text2, item.optString("player_role"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_team_player);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.squads_title));
        matchId = getIntent().getIntExtra("match_id", 0);
        tabLayout = findViewById(R.id.tabLayout);
        txtError = findViewById(R.id.txt_error);
        tabLayout.addTab(tabLayout.newTab().setText(getIntent().getStringExtra("team_A")));
        tabLayout.addTab(tabLayout.newTab().setText(getIntent().getStringExtra("team_B")));
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PlayerAdapter();
        recyclerView.setAdapter(adapter);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTeam(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        TabLayout.Tab tab = tabLayout.getTabAt(getIntent().getIntExtra("position", 0) == 1 ? 1 : 0);
        if (tab != null) tab.select();
        loadSquads();
    }

    public void loadSquads() {
        Call<JsonObject> call = NorviRex.api.getMatchPlayingSquad(CricUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(),
                String.valueOf(matchId));
        ApiClient.enqueue("get_match_playing_squad", call, new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (isFinishing()) return;
                squads.clear();
                txtError.setText("");
                if (errorResponse != null || baseResponse == null || baseResponse.getData() == null) {
                    txtError.setText(errorResponse != null ? errorResponse.getMessage() : getString(R.string.something_wrong));
                    showTeam(tabLayout.getSelectedTabPosition());
                    return;
                }
                try {
                    JSONObject data = new JSONObject(baseResponse.getData().toString());
                    squads.add(players(data.optJSONArray("team_a")));
                    squads.add(players(data.optJSONArray("team_b")));
                } catch (Exception e) {
                    txtError.setText(getString(R.string.something_wrong));
                }
                showTeam(tabLayout.getSelectedTabPosition());
            }
        });
    }

    static List<JSONObject> players(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            if (array.optJSONObject(i) != null) list.add(array.optJSONObject(i));
        }
        return list;
    }

    /** Shows the squad of the tab's team; a team without players (or a failed load) shows its text. */
    public void showTeam(int position) {
        List<JSONObject> players = position >= 0 && position < squads.size() ? squads.get(position) : new ArrayList<>();
        adapter.setNewData(players);
        if (players.isEmpty() && squads.size() > 0) txtError.setText(getString(R.string.no_players_in_squad));
        txtError.setVisibility(players.isEmpty() && txtError.length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
