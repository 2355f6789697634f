package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/** One question of a quiz or a poll, with its picture and its answers. */
public class QuizQuestion implements Parcelable {
    @SerializedName("question_id")
    public int questionId;
    @SerializedName("question")
    public String question;
    @SerializedName("photo")
    public String photo;
    @SerializedName("answers")
    public ArrayList<QuizAnswer> listAnswers;

    public QuizQuestion() {
    }

    public QuizQuestion(JSONObject json) {
        if (json == null) return;
        questionId = json.optInt("question_id");
        question = json.optString("question");
        photo = json.optString("photo");
        listAnswers = new ArrayList<>();
        JSONArray listAnswersArray = json.optJSONArray("answers");
        for (int i = 0; listAnswersArray != null && i < listAnswersArray.length(); i++) {
            listAnswers.add(new QuizAnswer(listAnswersArray.optJSONObject(i)));
        }
    }

    protected QuizQuestion(Parcel in) {
        questionId = in.readInt();
        question = in.readString();
        photo = in.readString();
        listAnswers = in.createTypedArrayList(QuizAnswer.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(questionId);
        dest.writeString(question);
        dest.writeString(photo);
        dest.writeTypedList(listAnswers);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QuizQuestion> CREATOR = new Creator<QuizQuestion>() {
        @Override
        public QuizQuestion createFromParcel(Parcel in) {
            return new QuizQuestion(in);
        }

        @Override
        public QuizQuestion[] newArray(int size) {
            return new QuizQuestion[size];
        }
    };

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public ArrayList<QuizAnswer> getListAnswers() {
        return listAnswers;
    }

    public void setListAnswers(ArrayList<QuizAnswer> listAnswers) {
        this.listAnswers = listAnswers;
    }
}
