package com.norvirex.norvirex.model;

/** The signed-in player's own profile as the profile screen reads it (my_profile_data.data). */
public class PlayerData {
    public String playerId;
    public String name;
    public String dob;
    public String age;
    public int gender;
    public String profilePhoto;
    public String playerSkill;
    public String cityName;
    public String countryId;
    public String battingHand;
    public String playingRole;
    public int playingRoleId;
    public String bowlingStyle;
    public String bowlingTypeCode;
    public int bowlingTypeId;
    public int isPrimaryLogin;
}
