package com.norvirex.norvirex.team;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.matches.PlayerAdapter;
import com.norvirex.norvirex.model.Player;

import org.json.JSONArray;

import java.util.ArrayList;

import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import app.util.AppUtils;

/** The members tab of a team's profile: the team's players (the activity's "teamId"); a tap opens a player's profile. */
public class MeamberFragment extends Fragment {
    public RecyclerView rvMembers;
    public PlayerAdapter adapter;
    public ArrayList<Player> players = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rvMembers = new RecyclerView(requireContext());
        rvMembers.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new PlayerAdapter(R.layout.raw_team_player_list_activity, players, getActivity());
        rvMembers.setAdapter(adapter);
        rvMembers.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter a, View view, int position) {
                AppUtils.openPlayerProfile(requireActivity(), players.get(position).getPkPlayerId(), null, null);
            }
        });
        loadMembers(requireActivity().getIntent().getStringExtra("teamId"));
        return rvMembers;
    }

    void loadMembers(String teamId) {
        if (teamId == null) return;
        ApiClient.makeApiCall("get-team-members", NorviRex.api.getTeamPlayers(AppUtils.getApiHeader(getActivity()),
                NorviRex.getInstance().getAccessToken2(), teamId, 100), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                if (!isAdded() || err != null) return;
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
