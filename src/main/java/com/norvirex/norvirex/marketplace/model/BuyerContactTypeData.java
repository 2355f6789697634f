package com.norvirex.norvirex.marketplace.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/** One way a buyer or job seeker can make contact (call, WhatsApp, e-mail ...): its key, title and icon, the buttons it offers, and what the poster entered. */
public class BuyerContactTypeData implements Parcelable {
    @SerializedName("key")
    public String key;
    @SerializedName("title")
    public String title;
    @SerializedName("photo")
    public String photo;
    @SerializedName("action_buttons")
    public ArrayList<String> actionButtons;
    @SerializedName("selected_action_index")
    public Integer selectedActionIndex = 0;
    @SerializedName("is_selected")
    public Boolean isSelected = false;
    @SerializedName("selection_data")
    public String selectionData;
    @SerializedName("country_code")
    public String countryCode;

    public BuyerContactTypeData() {
    }

    protected BuyerContactTypeData(Parcel in) {
        key = in.readString();
        title = in.readString();
        photo = in.readString();
        actionButtons = in.createStringArrayList();
        selectedActionIndex = (Integer) in.readValue(Integer.class.getClassLoader());
        isSelected = (Boolean) in.readValue(Boolean.class.getClassLoader());
        selectionData = in.readString();
        countryCode = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(title);
        dest.writeString(photo);
        dest.writeStringList(actionButtons);
        dest.writeValue(selectedActionIndex);
        dest.writeValue(isSelected);
        dest.writeString(selectionData);
        dest.writeString(countryCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BuyerContactTypeData> CREATOR = new Creator<BuyerContactTypeData>() {
        @Override
        public BuyerContactTypeData createFromParcel(Parcel in) {
            return new BuyerContactTypeData(in);
        }

        @Override
        public BuyerContactTypeData[] newArray(int size) {
            return new BuyerContactTypeData[size];
        }
    };

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public ArrayList<String> getActionButtons() {
        return actionButtons;
    }

    public void setActionButtons(ArrayList<String> actionButtons) {
        this.actionButtons = actionButtons;
    }

    public Integer getSelectedActionIndex() {
        return selectedActionIndex;
    }

    public void setSelectedActionIndex(Integer selectedActionIndex) {
        this.selectedActionIndex = selectedActionIndex;
    }

    public Boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(Boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getSelectionData() {
        return selectionData;
    }

    public void setSelectionData(String selectionData) {
        this.selectionData = selectionData;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
