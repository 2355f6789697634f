package com.norvirex.norvirex.matches;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Team;

import java.util.List;

import app.util.AppUtils;

/**
 * Teams as cards (logo and name). With isSelectable a tap picks one team (selectItem, getSelectedTeam); with
 * canAddTeam the first card is the add-team cell; with canRemoveTeam each card shows its delete button, which
 * reports its taps as a child click.
 */
public class TeamAdapter extends BaseQuickAdapter<Team, BaseViewHolder> {
    public Context context;
    public boolean isSelectable;
    public boolean canAddTeam;
    public boolean canRemoveTeam;
    public int selectedPosition = -1;

    public TeamAdapter(int layoutResId, List<Team> data, Context context, boolean isSelectable) {
        super(layoutResId, data);
        this.context = context;
        this.isSelectable = isSelectable;
    }

    @Override
    protected void convert(BaseViewHolder helper, Team item) {
        boolean addCell = canAddTeam && helper.getLayoutPosition() == 0;
        TextView tvTeamName = helper.getView(R.id.tvTeamName);
        if (tvTeamName != null) {
            tvTeamName.setText(addCell ? mContext.getString(R.string.add_team) : item.getName());
        }
        ImageView imgTeamLogo = helper.getView(R.id.imgTeamLogo);
        if (imgTeamLogo != null) {
            if (!addCell && !AppUtils.isEmptyString(item.getTeamLogoUrl())) {
                AppUtils.loadImage(mContext, item.getTeamLogoUrl(), imgTeamLogo, true);
            } else {
                imgTeamLogo.setImageResource(R.drawable.ic_placeholder_player);
            }
        }
        View imgSelected = helper.getView(R.id.imgSelected);
        if (imgSelected != null) {
            imgSelected.setVisibility(isSelectable && helper.getLayoutPosition() == selectedPosition ? View.VISIBLE : View.GONE);
        }
        View btnDelete = helper.getView(R.id.btnDelete);
        if (btnDelete != null) {
            btnDelete.setVisibility(canRemoveTeam && !addCell ? View.VISIBLE : View.GONE);
            helper.addOnClickListener(R.id.btnDelete);
        }
    }

    public void selectItem(int position) {
        selectedPosition = position == selectedPosition ? -1 : position;
        notifyDataSetChanged();
    }

    /** The team picked, or null. */
    public Team getSelectedTeam() {
        return selectedPosition >= 0 && selectedPosition < getData().size() ? getData().get(selectedPosition) : null;
    }
}
