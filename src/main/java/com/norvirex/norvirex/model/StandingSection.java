package com.norvirex.norvirex.model;

import com.chad.library.adapter.base.entity.SectionEntity;

/** An item of a points table: a group's header, or a team's row. */
public class StandingSection extends SectionEntity<Standing> {

    public StandingSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public StandingSection(Standing standing) {
        super(standing);
    }
}
