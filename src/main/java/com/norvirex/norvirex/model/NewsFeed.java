package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/** The kinds of item that feeds list: a match (the same item as a list of matches holds) and a news story. */
public class NewsFeed {

    /** A match shown in a feed. */
    public static class Match extends MultipleMatchItem {
        public Match(JSONObject json) {
            super(json);
        }

        protected Match(Parcel in) {
            super(in);
        }

        public static final Creator<Match> CREATOR = new Creator<Match>() {
            @Override
            public Match createFromParcel(Parcel in) {
                return new Match(in);
            }

            @Override
            public Match[] newArray(int size) {
                return new Match[size];
            }
        };
    }

    /** A news story of the local news list: its title, picture, city and date, and where it is read. */
    public static class News implements Parcelable {
        @SerializedName("news_id")
        public int newsId;
        @SerializedName("title")
        public String title;
        @SerializedName("description")
        public String description;
        @SerializedName("media_url")
        public String mediaUrl;
        @SerializedName("news_url")
        public String newsUrl;
        @SerializedName("city_name")
        public String cityName;
        @SerializedName("date")
        public String date;
        @SerializedName("tournament_new_app_title")
        public String tournamentNewAppTitle;

        public News(JSONObject json) {
            newsId = json.optInt("news_id");
            title = json.optString("title");
            description = json.optString("description");
            mediaUrl = json.optString("media_url");
            newsUrl = json.optString("news_url");
            cityName = json.optString("city_name");
            date = json.optString("date");
            tournamentNewAppTitle = json.optString("tournament_new_app_title");
        }

        protected News(Parcel in) {
            newsId = in.readInt();
            title = in.readString();
            description = in.readString();
            mediaUrl = in.readString();
            newsUrl = in.readString();
            cityName = in.readString();
            date = in.readString();
            tournamentNewAppTitle = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(newsId);
            dest.writeString(title);
            dest.writeString(description);
            dest.writeString(mediaUrl);
            dest.writeString(newsUrl);
            dest.writeString(cityName);
            dest.writeString(date);
            dest.writeString(tournamentNewAppTitle);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<News> CREATOR = new Creator<News>() {
            @Override
            public News createFromParcel(Parcel in) {
                return new News(in);
            }

            @Override
            public News[] newArray(int size) {
                return new News[size];
            }
        };

        public int getNewsId() {
            return newsId;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getMediaUrl() {
            return mediaUrl;
        }

        public String getNewsUrl() {
            return newsUrl;
        }

        public String getCityName() {
            return cityName;
        }

        public String getDate() {
            return date;
        }

        public String getTournamentNewAppTitle() {
            return tournamentNewAppTitle;
        }
    }
}
