package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;
import org.json.JSONObject;

/** An official of a match or a tournament (umpire, scorer, commentator, streamer ...): the person, the service, and the user's rating of the service. */
public class MatchOfficials implements Parcelable {
    @SerializedName("service_id")
    public int serviceId;
    @SerializedName("tournament_official_id")
    public int tournamentOfficialId;
    @SerializedName("name")
    public String name;
    @SerializedName("profile_photo")
    public String profilePhoto;
    @SerializedName("city_name")
    public String cityName;
    @SerializedName("primary_number")
    public String primaryNumber;
    @SerializedName("country_code")
    public String countryCode;
    @SerializedName("country_id")
    public int countryId;
    @SerializedName("service_type")
    public int serviceType;
    @SerializedName("match_service_type")
    public String matchServiceType;
    @SerializedName("user_rating_id")
    public int userRatingId;
    @SerializedName("user_rating")
    public float userRating;
    @SerializedName("user_comment")
    public String userComment;

    public MatchOfficials() {
    }

    public MatchOfficials(JSONObject json) {
        if (json == null) return;
        serviceId = json.optInt("service_id");
        tournamentOfficialId = json.optInt("tournament_official_id");
        name = json.optString("name");
        profilePhoto = json.optString("profile_photo");
        cityName = json.optString("city_name");
        primaryNumber = json.optString("primary_number");
        countryCode = json.optString("country_code");
        countryId = json.optInt("country_id");
        serviceType = json.optInt("service_type");
        matchServiceType = json.optString("match_service_type");
        userRatingId = json.optInt("user_rating_id");
        userRating = (float) json.optDouble("user_rating", 0);
        userComment = json.optString("user_comment");
    }

    protected MatchOfficials(Parcel in) {
        serviceId = in.readInt();
        tournamentOfficialId = in.readInt();
        name = in.readString();
        profilePhoto = in.readString();
        cityName = in.readString();
        primaryNumber = in.readString();
        countryCode = in.readString();
        countryId = in.readInt();
        serviceType = in.readInt();
        matchServiceType = in.readString();
        userRatingId = in.readInt();
        userRating = in.readFloat();
        userComment = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(serviceId);
        dest.writeInt(tournamentOfficialId);
        dest.writeString(name);
        dest.writeString(profilePhoto);
        dest.writeString(cityName);
        dest.writeString(primaryNumber);
        dest.writeString(countryCode);
        dest.writeInt(countryId);
        dest.writeInt(serviceType);
        dest.writeString(matchServiceType);
        dest.writeInt(userRatingId);
        dest.writeFloat(userRating);
        dest.writeString(userComment);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MatchOfficials> CREATOR = new Creator<MatchOfficials>() {
        @Override
        public MatchOfficials createFromParcel(Parcel in) {
            return new MatchOfficials(in);
        }

        @Override
        public MatchOfficials[] newArray(int size) {
            return new MatchOfficials[size];
        }
    };

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    /** The official's role in this match (its service type: 6 is the referee), as the match info tab reads it. */
    public int getMatchServiceId() {
        return serviceType;
    }

    public int getTournamentOfficialId() {
        return tournamentOfficialId;
    }

    public void setTournamentOfficialId(int tournamentOfficialId) {
        this.tournamentOfficialId = tournamentOfficialId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getPrimaryNumber() {
        return primaryNumber;
    }

    public void setPrimaryNumber(String primaryNumber) {
        this.primaryNumber = primaryNumber;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public String getMatchServiceType() {
        return matchServiceType;
    }

    public void setMatchServiceType(String matchServiceType) {
        this.matchServiceType = matchServiceType;
    }

    public int getUserRatingId() {
        return userRatingId;
    }

    public void setUserRatingId(int userRatingId) {
        this.userRatingId = userRatingId;
    }

    public float getUserRating() {
        return userRating;
    }

    public void setUserRating(float userRating) {
        this.userRating = userRating;
    }

    public String getUserComment() {
        return userComment;
    }

    public void setUserComment(String userComment) {
        this.userComment = userComment;
    }
}
