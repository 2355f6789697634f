package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;
import org.json.JSONObject;

/** An academy, coaching centre, ground or shop of the booking lists and of the user's own listings: its ids, name, contact person and number, address, city, fee, rating, photo, and whether it is active and published. */
public class BookCoachModel implements Parcelable {
    @SerializedName("center_id")
    public int centerId;
    @SerializedName("center_name")
    public String centerName;
    @SerializedName("ground_id")
    public int groundId;
    @SerializedName("shop_id")
    public int shopId;
    @SerializedName("contact_person_name")
    public String contactPersonName;
    @SerializedName("contact_number")
    public String contactNumber;
    @SerializedName("address")
    public String address;
    @SerializedName("city_name")
    public String cityName;
    @SerializedName("price")
    public String price;
    @SerializedName("rating")
    public String rating;
    @SerializedName("logo")
    public String logo;
    @SerializedName("is_active")
    public int isActive;
    @SerializedName("is_publish")
    public int isPublished;
    @SerializedName("is_promote")
    public int isPromote;

    public BookCoachModel() {
    }

    public BookCoachModel(JSONObject json) {
        if (json == null) return;
        centerId = json.optInt("center_id");
        centerName = json.optString("center_name");
        groundId = json.optInt("ground_id");
        shopId = json.optInt("shop_id");
        contactPersonName = json.optString("contact_person_name");
        contactNumber = json.optString("contact_number");
        address = json.optString("address");
        cityName = json.optString("city_name");
        price = json.optString("price");
        rating = json.optString("rating");
        logo = json.optString("logo");
        isActive = json.optInt("is_active");
        isPublished = json.optInt("is_publish");
        isPromote = json.optInt("is_promote");
    }

    protected BookCoachModel(Parcel in) {
        centerId = in.readInt();
        centerName = in.readString();
        groundId = in.readInt();
        shopId = in.readInt();
        contactPersonName = in.readString();
        contactNumber = in.readString();
        address = in.readString();
        cityName = in.readString();
        price = in.readString();
        rating = in.readString();
        logo = in.readString();
        isActive = in.readInt();
        isPublished = in.readInt();
        isPromote = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(centerId);
        dest.writeString(centerName);
        dest.writeInt(groundId);
        dest.writeInt(shopId);
        dest.writeString(contactPersonName);
        dest.writeString(contactNumber);
        dest.writeString(address);
        dest.writeString(cityName);
        dest.writeString(price);
        dest.writeString(rating);
        dest.writeString(logo);
        dest.writeInt(isActive);
        dest.writeInt(isPublished);
        dest.writeInt(isPromote);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getCenterId() {
        return centerId;
    }

    public String getCenterName() {
        return centerName;
    }

    public int getGroundId() {
        return groundId;
    }

    public int getShopId() {
        return shopId;
    }

    public String getContactPersonName() {
        return contactPersonName;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getAddress() {
        return address;
    }

    public String getCityName() {
        return cityName;
    }

    public String getPrice() {
        return price;
    }

    public String getRating() {
        return rating;
    }

    public String getLogo() {
        return logo;
    }

    public int getIsActive() {
        return isActive;
    }

    public int getIsPublished() {
        return isPublished;
    }

    public int getIsPromote() {
        return isPromote;
    }

    public static final Creator<BookCoachModel> CREATOR = new Creator<BookCoachModel>() {
        @Override
        public BookCoachModel createFromParcel(Parcel in) {
            return new BookCoachModel(in);
        }

        @Override
        public BookCoachModel[] newArray(int size) {
            return new BookCoachModel[size];
        }
    };
}
