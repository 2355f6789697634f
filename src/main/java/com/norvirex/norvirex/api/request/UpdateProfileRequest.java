package com.norvirex.norvirex.api.request;

/** The JSON body that ApiService sends under this name: the fields the screens set, by name. */
public class UpdateProfileRequest {

    public Object id;
    public Object userName;
    public Object cityId;
    public Object email;
    public Object playingRoleId;
    public Object battingHand;
    public Object bowlingTypeId;
    public Object dob;
    public Object sex;
    public Object mobile;

    public UpdateProfileRequest(Object id, Object userName, Object cityId, Object email, Object playingRoleId, Object battingHand, Object bowlingTypeId, Object dob) {
        this.id = id;
        this.userName = userName;
        this.cityId = cityId;
        this.email = email;
        this.playingRoleId = playingRoleId;
        this.battingHand = battingHand;
        this.bowlingTypeId = bowlingTypeId;
        this.dob = dob;
    }

    public UpdateProfileRequest(Object id, Object userName, Object cityId, Object email, Object playingRoleId, Object battingHand, Object bowlingTypeId, Object dob, Object sex) {
        this.id = id;
        this.userName = userName;
        this.cityId = cityId;
        this.email = email;
        this.playingRoleId = playingRoleId;
        this.battingHand = battingHand;
        this.bowlingTypeId = bowlingTypeId;
        this.dob = dob;
        this.sex = sex;
    }
}
