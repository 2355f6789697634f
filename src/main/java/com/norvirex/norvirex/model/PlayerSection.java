package com.norvirex.norvirex.model;

import com.chad.library.adapter.base.entity.SectionEntity;

/** A row of a team's sectioned player list: a section header (its title) or one player. */
public class PlayerSection extends SectionEntity<Player> {

    public PlayerSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public PlayerSection(Player player) {
        super(player);
    }
}
