package com.norvirex.norvirex.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.quiz.PollAnswersAdapter;
import com.norvirex.norvirex.quiz.PollAnswersResultAdapter;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/** A quiz or a poll of the feed and of the quiz screens: its questions, when it was published and how long it stays open, whether the user took part, and the votes. The item type (1 quiz, 2 poll) picks the row. */
public class QuizModel implements MultiItemEntity, Parcelable {
    @SerializedName("id")
    public int id;
    @SerializedName("feed_id")
    public int feedId;
    @SerializedName("user_engagement_id")
    public int userEngagementId;
    @SerializedName("title")
    public String title;
    @SerializedName("description")
    public String description;
    @SerializedName("name")
    public String name;
    @SerializedName("photo")
    public String photo;
    @SerializedName("published_date")
    public String publishedDate;
    @SerializedName("remaining_time")
    public String remainingTime;
    @SerializedName("is_applied")
    public int isApplied;
    @SerializedName("total_votes")
    public int totalVotes;
    @SerializedName("questions")
    public ArrayList<QuizQuestion> listQuestions;
    @SerializedName("item_type")
    public int itemType;
    /** The id of the quiz or poll itself (the feed item's type_id), which the quiz screen loads. */
    @SerializedName("type_id")
    public int typeId;
    /** The first question's answers to pick from, and its results once voted; built with the poll. */
    public transient PollAnswersAdapter answersAdapter;
    public transient PollAnswersResultAdapter pollAnswersResultAdapter;

    public QuizModel() {
    }

    public QuizModel(JSONObject json) {
        if (json == null) return;
        id = json.optInt("id");
        feedId = json.optInt("feed_id");
        userEngagementId = json.optInt("user_engagement_id");
        title = json.optString("title");
        description = json.optString("description");
        name = json.optString("name");
        photo = json.optString("photo");
        publishedDate = json.optString("published_date");
        remainingTime = json.optString("remaining_time");
        isApplied = json.optInt("is_applied");
        totalVotes = json.optInt("total_votes");
        typeId = json.optInt("type_id", id);
        listQuestions = new ArrayList<>();
        JSONArray listQuestionsArray = json.optJSONArray("questions");
        for (int i = 0; listQuestionsArray != null && i < listQuestionsArray.length(); i++) {
            listQuestions.add(new QuizQuestion(listQuestionsArray.optJSONObject(i)));
        }
    }

    protected QuizModel(Parcel in) {
        id = in.readInt();
        feedId = in.readInt();
        userEngagementId = in.readInt();
        title = in.readString();
        description = in.readString();
        name = in.readString();
        photo = in.readString();
        publishedDate = in.readString();
        remainingTime = in.readString();
        isApplied = in.readInt();
        totalVotes = in.readInt();
        listQuestions = in.createTypedArrayList(QuizQuestion.CREATOR);
        itemType = in.readInt();
        typeId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(feedId);
        dest.writeInt(userEngagementId);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(name);
        dest.writeString(photo);
        dest.writeString(publishedDate);
        dest.writeString(remainingTime);
        dest.writeInt(isApplied);
        dest.writeInt(totalVotes);
        dest.writeTypedList(listQuestions);
        dest.writeInt(itemType);
        dest.writeInt(typeId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QuizModel> CREATOR = new Creator<QuizModel>() {
        @Override
        public QuizModel createFromParcel(Parcel in) {
            return new QuizModel(in);
        }

        @Override
        public QuizModel[] newArray(int size) {
            return new QuizModel[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFeedId() {
        return feedId;
    }

    public void setFeedId(int feedId) {
        this.feedId = feedId;
    }

    public int getUserEngagementId() {
        return userEngagementId;
    }

    public void setUserEngagementId(int userEngagementId) {
        this.userEngagementId = userEngagementId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public String getPublishedDate() {
        return publishedDate;
    }

    public void setPublishedDate(String publishedDate) {
        this.publishedDate = publishedDate;
    }

    public String getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(String remainingTime) {
        this.remainingTime = remainingTime;
    }

    public int getIsApplied() {
        return isApplied;
    }

    public void setIsApplied(int isApplied) {
        this.isApplied = isApplied;
    }

    public int getTotalVotes() {
        return totalVotes;
    }

    public void setTotalVotes(int totalVotes) {
        this.totalVotes = totalVotes;
    }

    public ArrayList<QuizQuestion> getListQuestions() {
        return listQuestions;
    }

    public void setListQuestions(ArrayList<QuizQuestion> listQuestions) {
        this.listQuestions = listQuestions;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public QuizModel(JSONObject json, boolean isPoll, Context context) {
        this(json);
        itemType = isPoll ? 2 : 1;
        ArrayList<QuizAnswer> answers = listQuestions.isEmpty() ? new ArrayList<>() : listQuestions.get(0).listAnswers;
        answersAdapter = new PollAnswersAdapter(R.layout.raw_poll_answer, answers);
        pollAnswersResultAdapter = new PollAnswersResultAdapter(R.layout.raw_poll_answer_result, answers);
    }
}
