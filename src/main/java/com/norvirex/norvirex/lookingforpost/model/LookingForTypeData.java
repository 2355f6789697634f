package com.norvirex.norvirex.lookingforpost.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/**
 * One kind of "looking for" post (a team, a player, a ground, an umpire ...) with the form it asks
 * for: the labels of the what, when, where, how, ground, comment and ball type fields, the choices
 * offered for what, how and the ball type, and, when a post is edited, the values it holds (typeId
 * then holds the post's ball type ids). Gson maps it from the JSON the backend sends.
 */
public class LookingForTypeData {
    @SerializedName("type")
    public String type;
    @SerializedName("type_id")
    public Integer typeId2;
    @SerializedName("ball_type_id")
    public ArrayList<Integer> typeId = new ArrayList<>();
    @SerializedName("type_icon")
    public String typeIcon;
    @SerializedName("type_color")
    public String typeColor;
    @SerializedName("i_am_label_text")
    public String iAmLabelText;
    @SerializedName("i_am_value_text")
    public String iAmValueText;
    @SerializedName("what_label_text")
    public String whatLabelText;
    @SerializedName("what_value_list")
    public ArrayList<String> whatValueList = new ArrayList<>();
    @SerializedName("what_selected_value")
    public String whatSelectedValue;
    @SerializedName("when_label_text")
    public String whenLabelText;
    @SerializedName("when_selected_value")
    public String whenSelectedValue;
    @SerializedName("where_label_text")
    public String whereLabelText;
    @SerializedName("where_selected_value")
    public ArrayList<String> whereSelectedValue = new ArrayList<>();
    @SerializedName("how_label_text")
    public String howLabelText;
    @SerializedName("how_value_list")
    public ArrayList<String> howValueList = new ArrayList<>();
    @SerializedName("how_selected_value")
    public String howSelectedValue;
    @SerializedName("ground_label_text")
    public String groundLabelText;
    @SerializedName("ground_selected_value")
    public ArrayList<String> groundSelectedValue = new ArrayList<>();
    @SerializedName("comment_label_text")
    public String commentLabelText;
    @SerializedName("comment_selected_value")
    public String commentSelectedValue;
    @SerializedName("ball_type_label_text")
    public String ballTypeLabelText;
    @SerializedName("ball_type_value_list")
    public ArrayList<String> ballTypeValueList = new ArrayList<>();
}
