package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;
import org.json.JSONObject;

/** One answer of a quiz or poll question: whether it is the right one (quiz) and whether the user chose it. */
public class QuizAnswer implements Parcelable {
    @SerializedName("answer_id")
    public int answerId;
    @SerializedName("answer")
    public String answer;
    @SerializedName("is_correct")
    public int isCorrect;
    @SerializedName("is_answered")
    public int isAnswered;
    /** The share of the poll's votes that went to this answer, in percent. */
    @SerializedName("percentage")
    public int percentage;

    public QuizAnswer() {
    }

    public QuizAnswer(JSONObject json) {
        if (json == null) return;
        answerId = json.optInt("answer_id");
        answer = json.optString("answer");
        isCorrect = json.optInt("is_correct");
        isAnswered = json.optInt("is_answered");
        percentage = json.optInt("percentage");
    }

    protected QuizAnswer(Parcel in) {
        answerId = in.readInt();
        answer = in.readString();
        isCorrect = in.readInt();
        isAnswered = in.readInt();
        percentage = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(answerId);
        dest.writeString(answer);
        dest.writeInt(isCorrect);
        dest.writeInt(isAnswered);
        dest.writeInt(percentage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QuizAnswer> CREATOR = new Creator<QuizAnswer>() {
        @Override
        public QuizAnswer createFromParcel(Parcel in) {
            return new QuizAnswer(in);
        }

        @Override
        public QuizAnswer[] newArray(int size) {
            return new QuizAnswer[size];
        }
    };

    public int getAnswerId() {
        return answerId;
    }

    public void setAnswerId(int answerId) {
        this.answerId = answerId;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getIsCorrect() {
        return isCorrect;
    }

    public void setIsCorrect(int isCorrect) {
        this.isCorrect = isCorrect;
    }

    public int getIsAnswered() {
        return isAnswered;
    }

    public void setIsAnswered(int isAnswered) {
        this.isAnswered = isAnswered;
    }
}
