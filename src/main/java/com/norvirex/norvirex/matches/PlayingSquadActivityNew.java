package com.norvirex.norvirex.matches;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;

import org.json.JSONArray;

import java.util.ArrayList;

import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import app.util.AppUtils;

/**
 * The playing squad of a team picked for a match ("selected_team_name", a Team): the team's players from the
 * backend, of whom the user ticks the ones who play. Done hands the squad back ("player_list") with the team, and "from_search" when the team was
 * found by a search (not the user's own: the start verifies it by a code sent to one of its players).
 */
public class PlayingSquadActivityNew extends BaseActivity {
    public Team team;
    public ArrayList<Player> players = new ArrayList<>();
    public PlayerAdapter adapter;
    public RecyclerView rvPlayers;
    public Button btnDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        rvPlayers = new RecyclerView(this);
        rvPlayers.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PlayerAdapter(R.layout.raw_team_player_list_activity, players, this);
        adapter.isMultiSelect = true;
        rvPlayers.setAdapter(adapter);
        rvPlayers.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter a, View view, int position) {
                adapter.toggleSelection(view, players.get(position), position);
            }
        });
        btnDone = new Button(this);
        btnDone.setText(R.string.btn_done);
        btnDone.setOnClickListener(v -> {
            if (adapter.getSelectedPlayers().isEmpty()) {
                AppUtils.showToast(this, getString(R.string.error_msg_please_select_any_player), 1, false);
                return;
            }
            Intent data = new Intent();
            data.putParcelableArrayListExtra("player_list", adapter.getSelectedPlayers());
            data.putExtra("selected_team_name", (android.os.Parcelable) team);
            data.putExtra("from_search", getIntent().getBooleanExtra("from_search", false));
            setResult(RESULT_OK, data);
            finish();
        });
        content.addView(rvPlayers, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        content.addView(btnDone);
        setContentView(content);
        team = getIntent().getParcelableExtra("selected_team_name");
        if (team != null) {
            setTitle(team.getName());
            loadPlayers();
        }
    }

    void loadPlayers() {
        ApiClient.makeApiCall("get-team-players", NorviRex.api.getTeamPlayers(AppUtils.getApiHeader(this),
                NorviRex.getInstance().getAccessToken2(), String.valueOf(team.getPk_teamID()), 100), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                if (isFinishing()) return;
                if (err != null) {
                    AppUtils.showToast(PlayingSquadActivityNew.this, err.getMessage(), 1, false);
                    return;
                }
                JSONArray array = response.getJsonArray();
                players.clear();
                for (int i = 0; array != null && i < array.length(); i++) {
                    players.add(new Player(array.optJSONObject(i)));
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
