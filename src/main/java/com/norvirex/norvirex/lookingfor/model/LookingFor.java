package com.norvirex.norvirex.lookingfor.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/** A "looking for" post (a team, a player, a match, a ground, an umpire ...): who posts, what is looked for and where (cities, grounds), and how to make contact. */
public class LookingFor implements MultiItemEntity, Parcelable {
    @SerializedName("feed_id")
    public int feedId;
    @SerializedName("user_id")
    public int userId;
    @SerializedName("user_name")
    public String userName;
    @SerializedName("profile_photo")
    public String profilePhoto;
    @SerializedName("is_pro")
    public int isPro;
    @SerializedName("post_type")
    public String postType;
    @SerializedName("title")
    public String title;
    @SerializedName("message")
    public String message;
    @SerializedName("more_detail")
    public String moreDetail;
    @SerializedName("type_icon")
    public String typeIcon;
    @SerializedName("type_color")
    public String typeColor;
    @SerializedName("image_url")
    public String imageUrl;
    @SerializedName("time_ago")
    public String timeAgo;
    @SerializedName("ball_type")
    public ArrayList<Integer> ballType = new ArrayList<>();
    @SerializedName("city_ids")
    public ArrayList<Integer> cityIds;
    @SerializedName("ground_ids")
    public ArrayList<Integer> groundIds;
    @SerializedName("contact_by")
    public String contactBy;
    @SerializedName("contact_type")
    public String contactType;
    @SerializedName("country_code")
    public String countryCode;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("share_id")
    public String shareId;
    @SerializedName("share_type")
    public String shareType;
    @SerializedName("is_closed")
    public boolean isClosed;
    @SerializedName("is_disabled")
    public boolean isDisabled;
    @SerializedName("item_type")
    public int itemType;

    public LookingFor() {
    }

    public LookingFor(JSONObject json) {
        if (json == null) return;
        feedId = json.optInt("feed_id");
        userId = json.optInt("user_id");
        userName = json.optString("user_name");
        profilePhoto = json.optString("profile_photo");
        isPro = json.optInt("is_pro");
        postType = json.optString("post_type");
        title = json.optString("title");
        message = json.optString("message");
        moreDetail = json.optString("more_detail");
        typeIcon = json.optString("type_icon");
        typeColor = json.optString("type_color");
        imageUrl = json.optString("image_url");
        timeAgo = json.optString("time_ago");
        // Ball type ids (1 tennis, 2 leather, 3 other) come as a JSON array or as comma-separated text.
        JSONArray ballTypes = json.optJSONArray("ball_type");
        String[] ballTypeTexts = ballTypes == null ? json.optString("ball_type").split(",") : new String[0];
        for (int i = 0; ballTypes != null && i < ballTypes.length(); i++) {
            ballType.add(ballTypes.optInt(i));
        }
        for (String text : ballTypeTexts) {
            if (text.trim().matches("\\d+")) {
                ballType.add(Integer.parseInt(text.trim()));
            }
        }
        cityIds = new ArrayList<>();
        JSONArray cityIdsArray = json.optJSONArray("city_ids");
        for (int i = 0; cityIdsArray != null && i < cityIdsArray.length(); i++) {
            cityIds.add(cityIdsArray.optInt(i));
        }
        groundIds = new ArrayList<>();
        JSONArray groundIdsArray = json.optJSONArray("ground_ids");
        for (int i = 0; groundIdsArray != null && i < groundIdsArray.length(); i++) {
            groundIds.add(groundIdsArray.optInt(i));
        }
        contactBy = json.optString("contact_by");
        contactType = json.optString("contact_type");
        countryCode = json.optString("country_code");
        mobile = json.optString("mobile");
        shareId = json.optString("share_id");
        shareType = json.optString("share_type");
        isClosed = json.optInt("is_closed") == 1 || json.optBoolean("is_closed");
        isDisabled = json.optInt("is_disabled") == 1 || json.optBoolean("is_disabled");
        itemType = json.optInt("item_type");
    }

    protected LookingFor(Parcel in) {
        feedId = in.readInt();
        userId = in.readInt();
        userName = in.readString();
        profilePhoto = in.readString();
        isPro = in.readInt();
        postType = in.readString();
        title = in.readString();
        message = in.readString();
        moreDetail = in.readString();
        typeIcon = in.readString();
        typeColor = in.readString();
        imageUrl = in.readString();
        timeAgo = in.readString();
        in.readList(ballType, Integer.class.getClassLoader());
        cityIds = new ArrayList<>();
        in.readList(cityIds, Integer.class.getClassLoader());
        groundIds = new ArrayList<>();
        in.readList(groundIds, Integer.class.getClassLoader());
        contactBy = in.readString();
        contactType = in.readString();
        countryCode = in.readString();
        mobile = in.readString();
        shareId = in.readString();
        shareType = in.readString();
        isClosed = in.readByte() != 0;
        isDisabled = in.readByte() != 0;
        itemType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(feedId);
        dest.writeInt(userId);
        dest.writeString(userName);
        dest.writeString(profilePhoto);
        dest.writeInt(isPro);
        dest.writeString(postType);
        dest.writeString(title);
        dest.writeString(message);
        dest.writeString(moreDetail);
        dest.writeString(typeIcon);
        dest.writeString(typeColor);
        dest.writeString(imageUrl);
        dest.writeString(timeAgo);
        dest.writeList(ballType);
        dest.writeList(cityIds);
        dest.writeList(groundIds);
        dest.writeString(contactBy);
        dest.writeString(contactType);
        dest.writeString(countryCode);
        dest.writeString(mobile);
        dest.writeString(shareId);
        dest.writeString(shareType);
        dest.writeByte((byte) (isClosed ? 1 : 0));
        dest.writeByte((byte) (isDisabled ? 1 : 0));
        dest.writeInt(itemType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LookingFor> CREATOR = new Creator<LookingFor>() {
        @Override
        public LookingFor createFromParcel(Parcel in) {
            return new LookingFor(in);
        }

        @Override
        public LookingFor[] newArray(int size) {
            return new LookingFor[size];
        }
    };

    public int getFeedId() {
        return feedId;
    }

    public void setFeedId(int feedId) {
        this.feedId = feedId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public int getIsPro() {
        return isPro;
    }

    public void setIsPro(int isPro) {
        this.isPro = isPro;
    }

    public String getPostType() {
        return postType;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMoreDetail() {
        return moreDetail;
    }

    public void setMoreDetail(String moreDetail) {
        this.moreDetail = moreDetail;
    }

    public String getTypeIcon() {
        return typeIcon;
    }

    public void setTypeIcon(String typeIcon) {
        this.typeIcon = typeIcon;
    }

    public String getTypeColor() {
        return typeColor;
    }

    public void setTypeColor(String typeColor) {
        this.typeColor = typeColor;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTimeAgo() {
        return timeAgo;
    }

    public void setTimeAgo(String timeAgo) {
        this.timeAgo = timeAgo;
    }

    public ArrayList<Integer> getBallType() {
        return ballType;
    }

    public void setBallType(ArrayList<Integer> ballType) {
        this.ballType = ballType;
    }

    public ArrayList<Integer> getCityIds() {
        return cityIds;
    }

    public void setCityIds(ArrayList<Integer> cityIds) {
        this.cityIds = cityIds;
    }

    public ArrayList<Integer> getGroundIds() {
        return groundIds;
    }

    public void setGroundIds(ArrayList<Integer> groundIds) {
        this.groundIds = groundIds;
    }

    public String getContactBy() {
        return contactBy;
    }

    public void setContactBy(String contactBy) {
        this.contactBy = contactBy;
    }

    public String getContactType() {
        return contactType;
    }

    public void setContactType(String contactType) {
        this.contactType = contactType;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public boolean getIsClosed() {
        return isClosed;
    }

    public void setIsClosed(boolean isClosed) {
        this.isClosed = isClosed;
    }

    /** Whether the card takes no actions (the Looking feed's name for isDisabled). */
    public Boolean getDisabled() {
        return isDisabled;
    }

    /** The post's longer text that the detail dialog shows (more_detail). */
    public String getDescription() {
        return moreDetail;
    }

    public boolean getIsDisabled() {
        return isDisabled;
    }

    public void setIsDisabled(boolean isDisabled) {
        this.isDisabled = isDisabled;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
