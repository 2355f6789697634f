package com.norvirex.norvirex.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

/**
 * One row of a highlights list: the section's title on its first row and note on its last, and the
 * kind of the section (TYPE_), which picks the row's layout.
 */
public class HighlightsPlayerData implements MultiItemEntity {
    public final int TYPE_BATTING = 1;
    public final int TYPE_BOWLING = 2;
    public final int TYPE_DUO = 3;
    public final int TYPE_FASTEST_FIFTY = 4;
    public final int TYPE_FASTEST_CENTURY = 5;
    public final int TYPE_MOST_RUNS_GIVEN = 6;
    public final int TYPE_MOST_RUNS_SCORED = 7;
    public final int TYPE_TEAM_FASTEST_FIFTY = 8;
    public final int TYPE_TEAM_FASTEST_CENTURY = 9;
    public final int TYPE_TEAM_MOST_RUNS_SCORED = 10;

    public transient String title;
    public transient int itemTypeId;
    public transient String itemTypeName;
    public transient String extraNote;

    /** The player (or, on a team card, the team) of the row, its figure, and the match it was made in. */
    @SerializedName("player_id")
    public Integer playerId;
    @SerializedName("name")
    public String name;
    @SerializedName("team_name")
    public String teamName;
    @SerializedName("value")
    public String value;
    @SerializedName("match_id")
    public Integer matchId;
    @SerializedName("inning")
    public Integer inning;
    @SerializedName("overs")
    public String overs;

    public static HighlightsPlayerData newInstance() {
        return new HighlightsPlayerData();
    }

    @Override
    public int getItemType() {
        return itemTypeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getItemTypeId() {
        return itemTypeId;
    }

    public void setItemTypeId(int itemTypeId) {
        this.itemTypeId = itemTypeId;
    }

    public String getItemTypeName() {
        return itemTypeName;
    }

    public void setItemTypeName(String itemTypeName) {
        this.itemTypeName = itemTypeName;
    }

    public String getExtraNote() {
        return extraNote;
    }

    public void setExtraNote(String extraNote) {
        this.extraNote = extraNote;
    }
}
