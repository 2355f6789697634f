package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

/** A group of a tournament round and its teams. Passed to the edit screen alone (Parcelable); two groups with the same id are the same group. */
public class GroupsModelKt implements Parcelable {
    public String groupId;
    public String groupName;
    public int roundId;
    public String roundName;
    public ArrayList<Team> teams = new ArrayList<>();
    public Boolean isSelected = false;

    public GroupsModelKt(JSONObject json) {
        groupId = json.optString("group_id");
        groupName = json.optString("group_name");
        roundId = json.optInt("round_id");
        roundName = json.optString("round_name");
        JSONArray array = json.optJSONArray("teams");
        if (array != null) {
            teams.addAll(Arrays.asList(new Gson().fromJson(array.toString(), Team[].class)));
        }
    }

    protected GroupsModelKt(Parcel in) {
        groupId = in.readString();
        groupName = in.readString();
        roundId = in.readInt();
        roundName = in.readString();
        teams = in.createTypedArrayList(Team.CREATOR);
        isSelected = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupId);
        dest.writeString(groupName);
        dest.writeInt(roundId);
        dest.writeString(roundName);
        dest.writeTypedList(teams);
        dest.writeInt(Boolean.TRUE.equals(isSelected) ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GroupsModelKt> CREATOR = new Creator<GroupsModelKt>() {
        @Override
        public GroupsModelKt createFromParcel(Parcel in) {
            return new GroupsModelKt(in);
        }

        @Override
        public GroupsModelKt[] newArray(int size) {
            return new GroupsModelKt[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        return o instanceof GroupsModelKt && String.valueOf(groupId).equals(((GroupsModelKt) o).groupId);
    }

    @Override
    public int hashCode() {
        return String.valueOf(groupId).hashCode();
    }
}
