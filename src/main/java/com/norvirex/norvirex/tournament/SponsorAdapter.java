/*
 * Adapter for a sectioned sponsor list. Header rows write the section's header text into
 * txtSponsors. Item rows take the SponsorModel held by the section and show its category name and
 * logo.
 */
package com.norvirex.norvirex.tournament;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.view.SquaredImageView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.SponsorModel;
import com.norvirex.norvirex.model.SponsorSection;

import app.util.CricUtils;

import java.util.List;

public class SponsorAdapter extends BaseSectionQuickAdapter<SponsorSection, BaseViewHolder> {
    public SponsorAdapter(int layoutResId, int sectionHeadResId, List data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    public void convertHead(BaseViewHolder helper, SponsorSection item) {
        helper.setText(R.id.txtSponsors, item.header);
    }

    @Override
    public void convert(BaseViewHolder helper, SponsorSection item) {
        SponsorModel data = item.t;
        SquaredImageView roundedImageSquaredImageView = helper.getView(R.id.imgSponsorLogo);

        helper.setText(R.id.txtSponsorName, data.getSponsorCategoryName());
        // The logo URL and target view go to CricUtils.loadImage along with a fixed set of flags
        // and the strings "m" and "tournament_sponsor/", which this adapter passes on without
        // reading.
        CricUtils.loadImage(mContext, data.getLogo(), roundedImageSquaredImageView, false, false, -1, false, null, "m", "tournament_sponsor/");
    }
}
