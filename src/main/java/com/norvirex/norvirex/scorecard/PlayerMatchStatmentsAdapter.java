/*
 * Shows each string in the list as one row of the raw_match_tip layout, parsing it as HTML so its
 * markup styles the statement text, and sets the count and dot views' visibility the same way for
 * every row.
 */
package com.norvirex.norvirex.scorecard;

import android.text.Html;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;

import java.util.List;

public class PlayerMatchStatmentsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public PlayerMatchStatmentsAdapter(List<String> data) {
        super(R.layout.raw_match_tip, data);
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        helper.setGone(R.id.tvItemCount, false);
        helper.setGone(R.id.ivDot, true);
        helper.setText(com.norvirex.bermudaCricket.R.id.tvStatement, Html.fromHtml(item));
    }
}
