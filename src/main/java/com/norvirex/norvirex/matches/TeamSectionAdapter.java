package com.norvirex.norvirex.matches;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamsSection;

import java.util.List;

import app.util.AppUtils;

/** Teams under their groups' headers (a tournament's teams); with isSelectable a tap picks one team. */
public class TeamSectionAdapter extends BaseSectionQuickAdapter<TeamsSection, BaseViewHolder> {
    public Context context;
    public boolean isSelectable;
    public int selectedPosition = -1;

    public TeamSectionAdapter(int layoutResId, int sectionHeadResId, List<TeamsSection> data, Context context, boolean isSelectable) {
        super(layoutResId, sectionHeadResId, data);
        this.context = context;
        this.isSelectable = isSelectable;
    }

    @Override
    protected void convertHead(BaseViewHolder helper, TeamsSection item) {
        helper.setText(R.id.tvTitle, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, TeamsSection item) {
        Team team = item.t;
        helper.setText(R.id.tvTeamName, team.getName());
        ImageView imgTeamLogo = helper.getView(R.id.imgTeamLogo);
        if (!AppUtils.isEmptyString(team.getTeamLogoUrl())) {
            AppUtils.loadImage(mContext, team.getTeamLogoUrl(), imgTeamLogo, true);
        } else {
            imgTeamLogo.setImageResource(R.drawable.ic_placeholder_player);
        }
        View imgSelected = helper.getView(R.id.imgSelected);
        if (imgSelected != null) {
            imgSelected.setVisibility(helper.getLayoutPosition() == selectedPosition ? View.VISIBLE : View.GONE);
        }
    }

    /** Picks the team at the position (a header is not picked). */
    public void selectItem(int position) {
        TeamsSection item = getItem(position);
        if (item == null || item.isHeader) return;
        selectedPosition = position == selectedPosition ? -1 : position;
        notifyDataSetChanged();
    }

    public Team getSelectedTeam() {
        TeamsSection item = selectedPosition >= 0 ? getItem(selectedPosition) : null;
        return item == null || item.isHeader ? null : item.t;
    }
}
