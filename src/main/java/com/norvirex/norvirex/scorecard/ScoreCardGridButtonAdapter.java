package com.norvirex.norvirex.scorecard;

import android.content.Context;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.BallTypeText;

import java.util.ArrayList;
import java.util.List;

/**
 * The balls scored so far, one circle each: the runs on top and the extra's code ("wd", "nb",
 * "lb", "bye", "RNO") under them, coloured by kind.
 */
public class ScoreCardGridButtonAdapter extends BaseQuickAdapter<BallTypeText, BaseViewHolder> {

    public Context context;

    public ScoreCardGridButtonAdapter(Context context, int layoutResId, List<BallTypeText> balls) {
        super(layoutResId, balls == null ? new ArrayList<>() : new ArrayList<>(balls));
        this.context = context;
    }

    /** Shows a copy of the given balls, so later changes to the caller's list need another call. */
    public void setData(List<BallTypeText> balls) {
        setNewData(balls == null ? new ArrayList<>() : new ArrayList<>(balls));
    }

    public void updateList(List<BallTypeText> balls) {
        setData(balls);
    }

    public void setItems(List<BallTypeText> balls) {
        setData(balls);
    }

    @Override
    protected void convert(BaseViewHolder helper, BallTypeText item) {
        String text = item.getText() == null ? "" : item.getText();
        int comma = text.indexOf(',');
        helper.setText(R.id.tvBallText, comma < 0 ? text : text.substring(0, comma));
        helper.setText(R.id.tvExtraText, comma < 0 ? "" : text.substring(comma + 1));
        helper.setGone(R.id.tvExtraText, comma >= 0);

        int color = R.color.dark_gray;
        if ("four".equalsIgnoreCase(item.getType())) {
            color = R.color.ball_four;
        } else if ("six".equalsIgnoreCase(item.getType())) {
            color = R.color.ball_six;
        } else if ("extra".equalsIgnoreCase(item.getType())) {
            color = R.color.ball_wide_no;
        } else if ("wicket".equalsIgnoreCase(item.getType())) {
            color = R.color.start_match_bg_overlay_color;
        } else if ("0".equals(text)) {
            color = R.color.sign_up_text_light;
        }
        ((CardView) helper.getView(R.id.card)).setCardBackgroundColor(ContextCompat.getColor(context, color));
    }
}
