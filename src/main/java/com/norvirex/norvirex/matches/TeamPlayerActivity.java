package com.norvirex.norvirex.matches;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerBattingInfo;

import java.util.ArrayList;

/**
 * Picking a player of a team's playing squad while scoring ("teamId" and "match_id"; "team_name" is the title
 * shown; "select_bowler" tells what is picked): the squad as scored on this device, less the batsmen in or out
 * of the innings ("current_inning") when a new batsman is picked, and less the bowler of the over just ended
 * ("bowler_id") when the next over's bowler is. A tap hands the player back as "Selected Player".
 */
public class TeamPlayerActivity extends BaseActivity {
    public int teamId;
    public int matchId;
    public String selectionType;
    public ArrayList<Player> players = new ArrayList<>();
    public PlayerAdapter adapter;
    public RecyclerView rvPlayers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rvPlayers = new RecyclerView(this);
        rvPlayers.setLayoutManager(new LinearLayoutManager(this));
        setContentView(rvPlayers);
        teamId = getIntent().getIntExtra("teamId", 0);
        matchId = getIntent().getIntExtra("match_id", 0);
        selectionType = getIntent().getStringExtra("select_bowler");
        String title = getIntent().getStringExtra("team_name");
        if (title != null) {
            setTitle(title);
        }
        int inning = getIntent().getIntExtra("current_inning", 1);
        int bowlerId = getIntent().getIntExtra("bowler_id", 0);
        for (Player player : NorviRex.getApp().getCache().getSquad(teamId, matchId, "")) {
            if ("PlayerSelectionOut".equals(selectionType)) {
                // a new batsman is one who is neither in nor out (one who retired hurt may come back)
                PlayerBattingInfo batting = NorviRex.getApp().getCache().getPlayerBattingInfo(matchId, teamId, player.getPkPlayerId(), inning);
                if (batting != null && !"retired_hurt".equals(batting.getStatus())) continue;
            } else if ("BowlerSelectionOverComplete".equals(selectionType) && player.getPkPlayerId() == bowlerId) {
                // the bowler of the over just ended doesn't bowl the next one
                continue;
            }
            players.add(player);
        }
        adapter = new PlayerAdapter(R.layout.raw_team_player_list_activity, players, this);
        rvPlayers.setAdapter(adapter);
        rvPlayers.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter a, View view, int position) {
                Intent data = new Intent();
                data.putExtra("Selected Player", players.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
