package com.norvirex.norvirex.matches;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
 * The profile of one of the user's own teams (the "team_name" extra, a Team): its logo, name and players from
 * the backend. Done hands the team back to the caller under "team_name" (a new team goes on to its squad).
 */
public class TeamProfileActivity extends BaseActivity {
    public Team team;
    public ImageView imgTeamLogo;
    public TextView tvTeamName;
    public LinearLayout lnrPlayers;
    public Button btnDone;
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
        lnrPlayers = new LinearLayout(this);
        lnrPlayers.setOrientation(LinearLayout.VERTICAL);
        content.addView(lnrPlayers);
        btnDone = new Button(this);
        btnDone.setText(R.string.btn_done);
        content.addView(btnDone);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(content);
        setContentView(scrollView);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        team = getIntent().getParcelableExtra("team_name");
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

    void loadPlayers() {
        ApiClient.makeApiCall("get-team-players", NorviRex.api.getTeamPlayers(AppUtils.getApiHeader(this),
                NorviRex.getInstance().getAccessToken2(), String.valueOf(team.getPk_teamID()), 100), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                if (isFinishing()) return;
                if (err != null) {
                    AppUtils.showToast(TeamProfileActivity.this, err.getMessage(), 1, false);
                    return;
                }
                JSONArray array = response.getJsonArray();
                players.clear();
                lnrPlayers.removeAllViews();
                for (int i = 0; array != null && i < array.length(); i++) {
                    Player player = new Player(array.optJSONObject(i));
                    players.add(player);
                    TextView tvPlayer = new TextView(TeamProfileActivity.this);
                    tvPlayer.setText(player.getName());
                    lnrPlayers.addView(tvPlayer);
                }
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
