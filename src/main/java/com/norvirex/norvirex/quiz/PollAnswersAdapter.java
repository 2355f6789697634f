package com.norvirex.norvirex.quiz;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.QuizAnswer;

import java.util.List;

/** The answers of a poll or quiz question to pick from: one is selected at a time (selectedAnswer, -1 for none) and shows checked. */
public class PollAnswersAdapter extends BaseQuickAdapter<QuizAnswer, BaseViewHolder> {
    public int selectedAnswer = -1;

    public PollAnswersAdapter(int layoutResId, List<QuizAnswer> data) {
        super(layoutResId, data);
    }

    /** Selects the answer at position, and unselects the one picked before. */
    public void selectAnswer(int position) {
        selectedAnswer = position;
        notifyDataSetChanged();
    }

    public int getSelectedAnswer() {
        return selectedAnswer;
    }

    public int getSelectedPos() {
        return selectedAnswer;
    }

    @Override
    protected void convert(BaseViewHolder holder, QuizAnswer item) {
        holder.setText(R.id.tvAnswer, item.answer);
        holder.setChecked(R.id.rbAnswer, getData().indexOf(item) == selectedAnswer);
    }
}
