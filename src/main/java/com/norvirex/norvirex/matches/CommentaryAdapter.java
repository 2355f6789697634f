package com.norvirex.norvirex.matches;

import android.content.Context;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.CommentaryModel;

import app.util.CricUtils;

import java.util.List;

/**
 * A match's commentary, newest first: a ball shows its over.ball, its commentary and, with a video, its play
 * button (a child click); an over's end its summary, a quick insight its statement, the other entries (new
 * batsman, bowler's side, power play, plain text) their text.
 */
public class CommentaryAdapter extends BaseMultiItemQuickAdapter<CommentaryModel, BaseViewHolder> {
    public Context context;

    public CommentaryAdapter(List<CommentaryModel> data, Context context) {
        super(data);
        this.context = context;
        for (int type : new int[]{-1, CommentaryModel.MATCH_COMMENTARY, CommentaryModel.MATCH_SUMMARY, CommentaryModel.QUICK_INSIGHTS,
                CommentaryModel.BOWLER_WITH_SIDE, CommentaryModel.POWER_PLAY, CommentaryModel.NEW_PLAYER, CommentaryModel.COMMON_TEXT}) {
            addItemType(type, R.layout.raw_commentary);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentaryModel item) {
        switch (item.getItemType()) {
            case CommentaryModel.MATCH_COMMENTARY:
                helper.setText(R.id.tvBall, item.getBall());
                helper.setText(R.id.tvCommentary, item.getCommentry());
                helper.setGone(R.id.ivPlay, !CricUtils.isEmptyString(item.getVideoUrl()));
                helper.addOnClickListener(R.id.ivPlay);
                break;
            case CommentaryModel.MATCH_SUMMARY:
                helper.setText(R.id.tvBall, "");
                helper.setText(R.id.tvCommentary, item.getOverSummary());
                break;
            case CommentaryModel.QUICK_INSIGHTS:
                helper.setText(R.id.tvBall, "");
                helper.setText(R.id.tvCommentary, item.getInsightStatement());
                break;
            default:
                helper.setText(R.id.tvBall, "");
                helper.setText(R.id.tvCommentary, item.getCommentry());
        }
    }
}
