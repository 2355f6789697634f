package com.norvirex.norvirex.matches;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
 * The profile of one of the user's own teams (the "team_name" extra, a Team): its logo and name, and its players
 * from the backend in TeamPlayerFragment's grid, whose first cell adds players (AddPlayerActivity; the grid then
 * sends them to the team). Done hands the team back to the caller under "team_name" (a new team goes on to its
 * squad).
 */
public class TeamProfileActivity extends BaseActivity {
    public Team team;
    public ImageView imgTeamLogo;
    public TextView tvTeamName;
    public Button btnDone;
    public TeamPlayerFragment playerFragment;
    public ArrayList<Player> players = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        imgTeamLogo = new ImageView(this);
        int size = (int) (96 * getResources().getDisplayMetrics().density);
        content.addView(imgTeamLogo, new LinearLayout.LayoutParams(size, size));
        tvTeamName = new TextView(this);
        content.addView(tvTeamName);
        FrameLayout playersView = new FrameLayout(this);
        playersView.setId(R.id.fragment_container);
        content.addView(playersView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        btnDone = new Button(this);
        btnDone.setText(R.string.btn_done);
        content.addView(btnDone);
        setContentView(content);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        team = getIntent().getParcelableExtra("team_name");
        playerFragment = new TeamPlayerFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, playerFragment).commitNow();
        btnDone.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("team_name", (android.os.Parcelable) team);
            setResult(RESULT_OK, intent);
            finish();
        });
        if (team != null) {
            setTitle(team.getName());
            tvTeamName.setText(team.getName());
            AppUtils.loadImage(this, team.getTeamLogoUrl(), imgTeamLogo, false);
            loadPlayers();
        }
    }

    /** The team's players, after the grid's add cell (ItemClickListener opens the add-player screen from it). */
    void loadPlayers() {
        ApiClient.makeApiCall("get-team-players", NorviRex.api.getTeamPlayers(AppUtils.getApiHeader(this),
                NorviRex.getInstance().getAccessToken2(), String.valueOf(team.getPk_teamID()), 100), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                if (isFinishing()) return;
                if (err != null) {
                    AppUtils.showToast(TeamProfileActivity.this, err.getMessage(), 1, false);
                }
                JSONArray array = err == null ? response.getJsonArray() : null;
                players.clear();
                for (int i = 0; array != null && i < array.length(); i++) {
                    players.add(new Player(array.optJSONObject(i)));
                }
                ArrayList<Player> grid = new ArrayList<>();
                grid.add(new Player(0, getString(R.string.btn_title_add)));
                grid.addAll(players);
                playerFragment.setupPlayerList(grid, 0, team.getPk_teamID(), true, 0, team);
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
