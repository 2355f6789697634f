package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import app.util.AppUtils;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/** A comment on a feed card: who wrote it and when, its text, its likes, and its replies (each a comment marked as a reply to the parent's id). */
public class NewsfeedComment implements Parcelable {
    public int commentId;
    public int feedId;
    public int playerId;
    public String playerName;
    public String profilePhoto;
    public String comment;
    public String createdDate;
    public int totalLike;
    public int isLiked;
    public int totalReply;
    public boolean isReply;
    public String parentCommentId;
    public ArrayList<NewsfeedComment> replies = new ArrayList<>();

    public NewsfeedComment() {
    }

    /** A comment from its JSON; isReply and parentCommentId say whether it answers another comment, and which. */
    public NewsfeedComment(JSONObject json, boolean isReply, String parentCommentId) {
        this.isReply = isReply;
        this.parentCommentId = parentCommentId;
        if (json == null) return;
        commentId = json.optInt("comment_id", json.optInt("id"));
        feedId = json.optInt("feed_id");
        playerId = json.optInt("player_id");
        playerName = json.optString("player_name", json.optString("name"));
        profilePhoto = json.optString("profile_photo");
        comment = json.optString("comment");
        createdDate = AppUtils.convertDate(json.optString("created_date"), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy hh:mm a");
        totalLike = json.optInt("total_like");
        isLiked = json.optInt("is_liked");
        totalReply = json.optInt("total_reply");
        JSONArray array = json.optJSONArray("replies");
        for (int i = 0; array != null && i < array.length(); i++) {
            replies.add(new NewsfeedComment(array.optJSONObject(i), true, String.valueOf(commentId)));
        }
    }

    protected NewsfeedComment(Parcel in) {
        commentId = in.readInt();
        feedId = in.readInt();
        playerId = in.readInt();
        playerName = in.readString();
        profilePhoto = in.readString();
        comment = in.readString();
        createdDate = in.readString();
        totalLike = in.readInt();
        isLiked = in.readInt();
        totalReply = in.readInt();
        isReply = in.readByte() != 0;
        parentCommentId = in.readString();
        replies = in.createTypedArrayList(CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(commentId);
        dest.writeInt(feedId);
        dest.writeInt(playerId);
        dest.writeString(playerName);
        dest.writeString(profilePhoto);
        dest.writeString(comment);
        dest.writeString(createdDate);
        dest.writeInt(totalLike);
        dest.writeInt(isLiked);
        dest.writeInt(totalReply);
        dest.writeByte((byte) (isReply ? 1 : 0));
        dest.writeString(parentCommentId);
        dest.writeTypedList(replies);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NewsfeedComment> CREATOR = new Creator<NewsfeedComment>() {
        @Override
        public NewsfeedComment createFromParcel(Parcel in) {
            return new NewsfeedComment(in);
        }

        @Override
        public NewsfeedComment[] newArray(int size) {
            return new NewsfeedComment[size];
        }
    };
}
