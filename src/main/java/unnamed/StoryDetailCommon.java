package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/**
 * A general story card (news, poll, quiz, promotion ...): its id, picture, title, text, hashtag,
 * source and date, the share and "see more" texts, and the action it leads to (type, such as
 * player, team, match, website, call, with its value). Gson maps it from the story's JSON.
 */
public class StoryDetailCommon implements Parcelable {
    @SerializedName("id")
    public int id;
    @SerializedName("title")
    public String title;
    @SerializedName("description")
    public String description;
    @SerializedName("media_url")
    public String mediaUrl;
    @SerializedName("hash_tag")
    public String hashTag;
    @SerializedName("source")
    public String source;
    @SerializedName("created_date")
    public String createdDate;
    @SerializedName("share_text")
    public String shareText;
    @SerializedName("see_more_text")
    public String seeMoreText;
    @SerializedName("type")
    public String type;
    @SerializedName("value")
    public String value;

    public StoryDetailCommon() {
    }

    protected StoryDetailCommon(Parcel in) {
        id = in.readInt();
        title = in.readString();
        description = in.readString();
        mediaUrl = in.readString();
        hashTag = in.readString();
        source = in.readString();
        createdDate = in.readString();
        shareText = in.readString();
        seeMoreText = in.readString();
        type = in.readString();
        value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(mediaUrl);
        dest.writeString(hashTag);
        dest.writeString(source);
        dest.writeString(createdDate);
        dest.writeString(shareText);
        dest.writeString(seeMoreText);
        dest.writeString(type);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getImageUrl() {
        return mediaUrl;
    }

    public String getTag() {
        return hashTag;
    }

    public String getSeeMore() {
        return seeMoreText;
    }

    public String getDescription() {
        return description;
    }

    public String getShareText() {
        return shareText;
    }

    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }

    public static final Creator<StoryDetailCommon> CREATOR = new Creator<StoryDetailCommon>() {
        @Override
        public StoryDetailCommon createFromParcel(Parcel in) {
            return new StoryDetailCommon(in);
        }

        @Override
        public StoryDetailCommon[] newArray(int size) {
            return new StoryDetailCommon[size];
        }
    };
}
