/*
 * Shows sponsor logos in a list: for each SponsorModel, convert loads its logo URL into
 * imgSponsorLogo and registers that view for child clicks.
 */
package com.norvirex.norvirex.tournament;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.SponsorModel;

import app.util.AppUtils;

public class MatchSponsorsAdapter extends BaseQuickAdapter<SponsorModel, BaseViewHolder> {

    public Context context;

    @Override
    public void convert(BaseViewHolder holder, SponsorModel sponsorModel) {

        ImageView imgSponsor = holder.getView(R.id.imgSponsorLogo);
        // The logo is loaded through the adapter's public context field, with fixed loader
        // options.
        AppUtils.loadImageFromUrl(context, sponsorModel.getLogo(), imgSponsor, false, false, -1, false,
                null, "m", "tournament_sponsor/");

        // Taps on the logo reach the adapter's child-click listener rather than the whole-row
        // listener.
        holder.addOnClickListener(R.id.imgSponsorLogo);

    }

    protected MatchSponsorsAdapter() {
        super(0);
    }
}
