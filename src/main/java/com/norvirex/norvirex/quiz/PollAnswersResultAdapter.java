package com.norvirex.norvirex.quiz;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.QuizAnswer;

import java.util.List;

/** The results of a poll once voted: each answer with its share of the votes as a bar and a percentage, the user's own answer marked. */
public class PollAnswersResultAdapter extends BaseQuickAdapter<QuizAnswer, BaseViewHolder> {
    public PollAnswersResultAdapter(int layoutResId, List<QuizAnswer> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, QuizAnswer item) {
        holder.setText(R.id.tvAnswer, item.answer);
        holder.setText(R.id.tvPercentage, item.percentage + "%");
        holder.setProgress(R.id.progressAnswer, item.percentage);
        holder.setVisible(R.id.ivAnswered, item.isAnswered == 1);
    }
}
