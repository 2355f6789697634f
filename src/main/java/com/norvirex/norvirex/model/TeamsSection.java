package com.norvirex.norvirex.model;

import com.chad.library.adapter.base.entity.SectionEntity;

/** An item of a tournament's teams list: a group's header, or a team. */
public class TeamsSection extends SectionEntity<Team> {

    public TeamsSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public TeamsSection(Team team) {
        super(team);
    }
}
