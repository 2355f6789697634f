package com.norvirex.norvirex.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.TeamData;
import com.norvirex.norvirex.team.TeamDetailProfileActivity;

import java.util.ArrayList;

import app.util.AppUtils;

/** A searched player's teams in a dialog; a team opens its profile. */
public class TeamListFragment extends DialogFragment {

    public static TeamListFragment newInstance(Player player, ArrayList<TeamData> teams) {
        TeamListFragment fragment = new TeamListFragment();
        Bundle args = new Bundle();
        args.putParcelable("player", player);
        args.putParcelableArrayList("team_list", teams);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_team_list, container, false);
        Player player = requireArguments().getParcelable("player");
        ArrayList<TeamData> teams = requireArguments().getParcelableArrayList("team_list");
        ((TextView) view.findViewById(R.id.tvTitle)).setText(player == null ? "" : player.getName());
        RecyclerView list = view.findViewById(R.id.rvTeams);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(new TeamsAdapter(getActivity(), R.layout.raw_team, teams == null ? new ArrayList<>() : teams));
        list.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View v, int position) {
                TeamData team = (TeamData) adapter.getData().get(position);
                Intent intent = new Intent(getActivity(), TeamDetailProfileActivity.class);
                intent.putExtra("teamId", String.valueOf(team.getTeamId()));
                startActivity(intent);
                AppUtils.startActivityAnimation(getActivity(), true);
                dismiss();
            }
        });
        return view;
    }
}
