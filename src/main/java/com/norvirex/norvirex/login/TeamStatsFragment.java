package com.norvirex.norvirex.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.StatesModel;

import java.util.ArrayList;
import java.util.Map;

import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import app.util.AppUtils;

/** The stats tab of a team's profile (the activity's "teamId"): each of the team's statistics, title and value. */
public class TeamStatsFragment extends Fragment {
    public RecyclerView rvStats;
    public StatesAdapter adapter;
    public ArrayList<StatesModel> stats = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rvStats = new RecyclerView(requireContext());
        rvStats.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new StatesAdapter(getActivity(), R.layout.raw_player_states, stats);
        rvStats.setAdapter(adapter);
        String teamId = requireActivity().getIntent().getStringExtra("teamId");
        if (teamId != null && teamId.matches("\\d+")) {
            loadStats(Integer.parseInt(teamId));
        }
        return rvStats;
    }

    void loadStats(int teamId) {
        ApiClient.makeApiCall("get-team-statistic", NorviRex.api.getTeamStatistic(AppUtils.getApiHeader(getActivity()),
                NorviRex.getInstance().getAccessToken2(), teamId, null, null, null, null, null, null), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                if (!isAdded() || err != null || !(response.getData() instanceof JsonObject)) return;
                stats.clear();
                for (Map.Entry<String, JsonElement> entry : ((JsonObject) response.getData()).entrySet()) {
                    if (entry.getValue().isJsonPrimitive()) {
                        StatesModel stat = new StatesModel(entry.getKey());
                        stat.value = entry.getValue().getAsString();
                        stats.add(stat);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
