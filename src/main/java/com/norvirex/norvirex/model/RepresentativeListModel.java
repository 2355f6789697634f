package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/** A representative of a tournament or an association: the person, the role and the city. */
public class RepresentativeListModel implements Parcelable {
    @SerializedName("service_id")
    public int serviceId;
    @SerializedName("name")
    public String name;
    @SerializedName("photo")
    public String photo;
    @SerializedName("designation")
    public String designation;
    @SerializedName("city_name")
    public String cityName;

    public RepresentativeListModel() {
    }

    protected RepresentativeListModel(Parcel in) {
        serviceId = in.readInt();
        name = in.readString();
        photo = in.readString();
        designation = in.readString();
        cityName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(serviceId);
        dest.writeString(name);
        dest.writeString(photo);
        dest.writeString(designation);
        dest.writeString(cityName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RepresentativeListModel> CREATOR = new Creator<RepresentativeListModel>() {
        @Override
        public RepresentativeListModel createFromParcel(Parcel in) {
            return new RepresentativeListModel(in);
        }

        @Override
        public RepresentativeListModel[] newArray(int size) {
            return new RepresentativeListModel[size];
        }
    };

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
