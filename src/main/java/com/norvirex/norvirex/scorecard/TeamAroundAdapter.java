/*
 * Binds each Team item into a list row, setting the team name and loading the team logo into the
 * image view. The activity field must be set before rows are bound, because the image loader
 * receives it.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Activity;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.bermudaCricket.R;
import com.norvirex.norvirex.model.Team;

import app.util.CricUtils;

public class TeamAroundAdapter extends BaseQuickAdapter {

    public Activity activity;

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        Team team = (Team) item;
        helper.setText(R.id.tvTeamName,team.getName());

        // With a logo URL, the image is loaded into imgTeamLogo through CricUtils. Without one, a
        // bundled drawable is shown instead, so a recycled row never keeps another team's logo.
        if (team.getTeamLogoUrl() != null) {
            CricUtils.loadImage(activity, team.getTeamLogoUrl(), (ImageView) helper.getView(com.norvirex.norvirex.R.id.imgTeamLogo),
                    false, false, -1,
                    false, null,
                    "m", "team_logo/");
        } else {
            helper.setImageResource(com.norvirex.norvirex.R.id.imgTeamLogo,
                    com.norvirex.norvirex.R.drawable.about);
        }
    }

    protected TeamAroundAdapter() {
        super(0);
    }
}
