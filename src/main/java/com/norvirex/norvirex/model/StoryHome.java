package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/** A story of the story bar (a match result, a milestone, a year in cricket ...): its kind (type code) and the item it is about, its icon, and whether the user has seen it. */
public class StoryHome implements Parcelable {
    @SerializedName("id")
    public int id;
    @SerializedName("type")
    public String type;
    @SerializedName("type_code")
    public int typeCode;
    @SerializedName("type_id")
    public int typeId;
    @SerializedName("icon")
    public String icon;
    @SerializedName("is_viewed")
    public int isViewed;
    /** The hashtag shown under a story's remote icon. */
    @SerializedName("hash_code")
    public String hashCode;

    public StoryHome() {
    }

    protected StoryHome(Parcel in) {
        id = in.readInt();
        type = in.readString();
        typeCode = in.readInt();
        typeId = in.readInt();
        icon = in.readString();
        isViewed = in.readInt();
        hashCode = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(type);
        dest.writeInt(typeCode);
        dest.writeInt(typeId);
        dest.writeString(icon);
        dest.writeInt(isViewed);
        dest.writeString(hashCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StoryHome> CREATOR = new Creator<StoryHome>() {
        @Override
        public StoryHome createFromParcel(Parcel in) {
            return new StoryHome(in);
        }

        @Override
        public StoryHome[] newArray(int size) {
            return new StoryHome[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(int typeCode) {
        this.typeCode = typeCode;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getIsViewed() {
        return isViewed;
    }

    public void setIsViewed(int isViewed) {
        this.isViewed = isViewed;
    }

    /** What the story shows, as the backend sends it; not kept when the story is parcelled. */
    @SerializedName("data")
    public JsonElement data;

    public JsonElement getData() {
        return data;
    }

    public int getViewed() {
        return isViewed;
    }

    public void setViewed(int viewed) {
        this.isViewed = viewed;
    }
}
