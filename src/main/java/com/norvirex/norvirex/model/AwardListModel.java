package com.norvirex.norvirex.model;

/** An award that a tournament can give: its id, type, name and description. */
public class AwardListModel {
    public int tournamentAwardId;
    public String awardType;
    public String awardText;
    public String description;
}
