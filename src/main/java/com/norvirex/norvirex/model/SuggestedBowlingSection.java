package com.norvirex.norvirex.model;

import com.chad.library.adapter.base.entity.SectionEntity;

/** An item of a suggested bowling order: a spell's header (the overs), or a bowler suggested for it. */
public class SuggestedBowlingSection extends SectionEntity<SuggestedBowlingOrderData> {

    public SuggestedBowlingSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public SuggestedBowlingSection(SuggestedBowlingOrderData bowler) {
        super(bowler);
    }
}
