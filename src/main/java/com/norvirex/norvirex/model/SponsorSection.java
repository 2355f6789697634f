package com.norvirex.norvirex.model;

import com.chad.library.adapter.base.entity.SectionEntity;

/** An item of the sponsors list: a sponsor category's header, or a sponsor. */
public class SponsorSection extends SectionEntity<SponsorModel> {

    public SponsorSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public SponsorSection(SponsorModel sponsorModel) {
        super(sponsorModel);
    }
}
