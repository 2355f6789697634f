package com.norvirex.norvirex.model;

import com.chad.library.adapter.base.entity.SectionEntity;

/** An item of a suggested batting order: a position's header, or a player suggested for it. */
public class SuggestedBattingSection extends SectionEntity<SuggestedPlayerData> {

    public SuggestedBattingSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public SuggestedBattingSection(SuggestedPlayerData player) {
        super(player);
    }
}
