package com.norvirex.norvirex.scorecard;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Overs;

/**
 * Each row is one over: the bowler name, the over label, and a horizontal strip of per-ball
 * results.
 */
public class OversAdapter extends BaseQuickAdapter<Overs, BaseViewHolder> {

    public Context context;

    protected OversAdapter() {
        super(R.layout.raw_overs);
    }

    /**
     * Implement this method and use the helpers to complete the view.
     * <p>
     * Remember to refresh your fields' values! ViewHolders are recycled and therefore may already have
     * values set.
     *
     * @param holder        The ViewHolder for the view.
     * @param overs Our data item for this view.
     */
    @Override
    public void convert(BaseViewHolder holder, Overs overs) {
        //ball wise matrics
        RecyclerView lvItems = holder.getView(R.id.lvItems);
        // A new layout manager and adapter are built on each bind, because recycled rows may still
        // hold an earlier over's balls. The context field must be set before this runs.
        lvItems.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        ScoreCardGridButtonAdapter scoreCardGridButtonAdapter = new ScoreCardGridButtonAdapter(context, R.layout.raw_scorecard_grid_buttons, overs.getBallTypeTextList());
        lvItems.setAdapter(scoreCardGridButtonAdapter);
        // These ids come from the bermudaCricket R class.
        holder.setText(com.norvirex.bermudaCricket.R.id.tvBowlerName, overs.getBowlerName());
        holder.setText(com.norvirex.bermudaCricket.R.id.tvOvers, "Ov " + overs.getOver());
    }
}
