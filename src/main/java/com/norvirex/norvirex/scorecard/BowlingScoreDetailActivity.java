package com.norvirex.norvirex.scorecard;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.InningBowlingDetail;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.util.AppUtils;

/**
 * The full bowling figures of an innings in one wide table (extras bowling_jason: the innings'
 * bowling array as the scorecard got it, team_name: the fielding team), opened from the scorecard's
 * landscape button.
 */
public class BowlingScoreDetailActivity extends BaseActivity {
    public ArrayList<InningBowlingDetail> bowlingDetails = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bowling_score_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String teamName = getIntent().getStringExtra("team_name");
        setTitle(teamName == null ? "" : teamName);
        try {
            JSONArray bowling = new JSONArray(getIntent().getStringExtra("bowling_jason"));
            for (int i = 0; i < bowling.length(); i++) bowlingDetails.add(toDetail(bowling.getJSONObject(i)));
        } catch (JSONException | NullPointerException e) {
            bowlingDetails.clear();
        }
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new BowlingDetailAdapter(R.layout.raw_bowling_detail, bowlingDetails));
    }

    /** A bowler's row from the keys the scorecard reads; the economy is worked out when it is not sent. */
    static InningBowlingDetail toDetail(JSONObject data) {
        InningBowlingDetail detail = new InningBowlingDetail();
        detail.setPlyearId(data.optInt("player_id"));
        detail.setPlayerName(data.optString("name"));
        detail.setTotalRun(data.optInt("runs"));
        detail.setTotalWkt(data.optInt("wickets", 0));
        detail.setTotalOver(data.optString("overs"));
        detail.setMaiden(data.optInt("maidens"));
        detail.setExtraTypeRunWide(data.optInt("extra_type_run_wide"));
        detail.setExtraTypeRunNoBall(data.optInt("extra_type_run_noball"));
        detail.setExtraRun(data.optInt("extra_run"));
        String economy = data.optString("economy_rate").replace(",", "");
        try {
            detail.setEconomy(economy.isEmpty() ? 0 : Float.parseFloat(economy));
        } catch (NumberFormatException e) {
            detail.setEconomy(0);
        }
        if (detail.getEconomy() == 0 && detail.getTotalRun() > 0 && !detail.getTotalOver().isEmpty()) {
            detail.setEconomy(AppUtils.getEconomy(detail.getTotalRun(), detail.getTotalOver()));
        }
        return detail;
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
