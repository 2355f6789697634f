package com.norvirex.norvirex.lookingfor.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/** What the backend answers to a new "looking for" post: the message to show and, when posts relevant to it exist (relevant 1), the dialog that offers them and where they are (cities, grounds). */
public class LookingPostAddPopUp implements Parcelable {
    @SerializedName("post_type")
    public String postType;
    @SerializedName("type_id")
    public String typeId;
    @SerializedName("title")
    public String title;
    @SerializedName("sub_title")
    public String subTitle;
    @SerializedName("message")
    public String message;
    @SerializedName("image")
    public String image;
    @SerializedName("button_text")
    public String buttonText;
    @SerializedName("positive_button_text")
    public String positiveButtonText;
    @SerializedName("negative_button_text")
    public String negativeButtonText;
    @SerializedName("is_relevant")
    public Integer relevant;
    @SerializedName("city_ids")
    public ArrayList<Integer> cityIds;
    @SerializedName("ground_ids")
    public ArrayList<Integer> groundIds;

    public LookingPostAddPopUp() {
    }

    protected LookingPostAddPopUp(Parcel in) {
        postType = in.readString();
        typeId = in.readString();
        title = in.readString();
        subTitle = in.readString();
        message = in.readString();
        image = in.readString();
        buttonText = in.readString();
        positiveButtonText = in.readString();
        negativeButtonText = in.readString();
        relevant = (Integer) in.readValue(Integer.class.getClassLoader());
        cityIds = new ArrayList<>();
        in.readList(cityIds, Integer.class.getClassLoader());
        groundIds = new ArrayList<>();
        in.readList(groundIds, Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(postType);
        dest.writeString(typeId);
        dest.writeString(title);
        dest.writeString(subTitle);
        dest.writeString(message);
        dest.writeString(image);
        dest.writeString(buttonText);
        dest.writeString(positiveButtonText);
        dest.writeString(negativeButtonText);
        dest.writeValue(relevant);
        dest.writeList(cityIds);
        dest.writeList(groundIds);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LookingPostAddPopUp> CREATOR = new Creator<LookingPostAddPopUp>() {
        @Override
        public LookingPostAddPopUp createFromParcel(Parcel in) {
            return new LookingPostAddPopUp(in);
        }

        @Override
        public LookingPostAddPopUp[] newArray(int size) {
            return new LookingPostAddPopUp[size];
        }
    };

    public String getPostType() {
        return postType;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getPositiveButtonText() {
        return positiveButtonText;
    }

    public void setPositiveButtonText(String positiveButtonText) {
        this.positiveButtonText = positiveButtonText;
    }

    public String getNegativeButtonText() {
        return negativeButtonText;
    }

    public void setNegativeButtonText(String negativeButtonText) {
        this.negativeButtonText = negativeButtonText;
    }

    public Integer getRelevant() {
        return relevant;
    }

    public void setRelevant(Integer relevant) {
        this.relevant = relevant;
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

    public Integer getIsRelevant() {
        return relevant;
    }
}
