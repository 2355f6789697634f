package com.norvirex.norvirex.search;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Team;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;

/**
 * Rows of teams (logo, name, city, captain) for the team lists and searches. A tap handed to
 * selectTeam picks a team or drops it again; the picked teams show a check when showSelection is on.
 * The members link is a child click.
 */
public class SearchTeamAdapter extends BaseQuickAdapter<Team, BaseViewHolder> {

    public boolean showSelection;
    /** Several teams may be picked: selectItem then adds to the pick instead of replacing it. */
    public boolean isMultiSelect;
    public int selectedPosition = -1;
    public ArrayList<Team> selectedTeams = new ArrayList<>();
    private final Context context;

    public SearchTeamAdapter(int layoutResId, List<Team> teams, Context context, boolean showSelection) {
        super(layoutResId, teams);
        this.context = context;
        this.showSelection = showSelection;
    }

    @Override
    protected void convert(BaseViewHolder holder, Team team) {
        holder.setText(R.id.tvTeamName, team.getName());
        holder.setText(R.id.tvCity, AppUtils.isEmptyString(team.getCaptainName())
                ? team.getCityName() : team.getCityName() + " | " + team.getCaptainName());
        if (!AppUtils.isEmptyString(team.getTeamLogoUrl())) {
            AppUtils.loadImage(mContext, team.getTeamLogoUrl(), (ImageView) holder.getView(R.id.ivTeamLogo), true);
        } else {
            holder.setImageResource(R.id.ivTeamLogo, R.drawable.ic_placeholder_player);
        }
        holder.getView(R.id.ivSelect).setVisibility(showSelection && team.isSelected ? View.VISIBLE : View.INVISIBLE);
        holder.addOnClickListener(R.id.tvMembers, R.id.btnDelete);
    }

    /** Picks the tapped team, or drops it when it was picked. */
    public void selectTeam(int position, Team team) {
        team.isSelected = !team.isSelected;
        if (team.isSelected) {
            selectedTeams.add(team);
            selectedPosition = position;
        } else {
            selectedTeams.remove(team);
            selectedPosition = selectedTeams.isEmpty() ? -1 : getData().indexOf(selectedTeams.get(selectedTeams.size() - 1));
        }
        notifyDataSetChanged();
    }

    /** Picks the tapped team as the only one picked. */
    public void selectItem(int position, Team team) {
        if (isMultiSelect) {
            selectTeam(position, team);
            return;
        }
        for (Team picked : selectedTeams) {
            picked.isSelected = false;
        }
        selectedTeams.clear();
        selectTeam(position, team);
    }

    /** The team picked last, or null. */
    public Team getSelectedTeam() {
        return selectedTeams.isEmpty() ? null : selectedTeams.get(selectedTeams.size() - 1);
    }
}
