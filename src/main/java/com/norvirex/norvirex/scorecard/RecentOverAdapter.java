/*
 * Shows each recent-over string as the text of a row and tints the round background image by what
 * the string holds. The branches are checked in order, so the first match decides the color.
 */
package com.norvirex.norvirex.scorecard;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;

import java.util.ArrayList;

public class RecentOverAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * The context argument is not stored; convert uses the adapter's own mContext.
     */
    public RecentOverAdapter(Context context, int layoutResId, ArrayList<String> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, String s) {
        helper.setText(R.id.scoredcard_item_text_view, s);
        // The cast requires ivBackground to be a CircleImageView, otherwise a ClassCastException
        // is thrown.
        ImageView img = (CircleImageView) helper.getView(com.norvirex.bermudaCricket.R.id.ivBackground);
        // Only the whole string "4" or "6" gets a boundary color; "14" falls through to the
        // default.
        if (s.equalsIgnoreCase("4")) {
            img.setColorFilter(Color.parseColor("#BF7F0E"));
        } else if (s.equalsIgnoreCase("6")) {
            img.setColorFilter(Color.parseColor("#768800"));
        } else if (s.contains("wd") || s.contains("nb")) {
            // With no app config the tint is cleared, so a recycled view does not keep its earlier
            // color.
            if (NorviRex.getInstance().getAppConfig() != null) {
                // The accent string must be a format Color.parseColor accepts, such as #RRGGBB, or
                // it throws IllegalArgumentException.
                img.setColorFilter(Color.parseColor(NorviRex.getInstance().getAppConfig().getColorAccent()));
            } else {
                img.clearColorFilter();
            }
        } else if (s.contains("W")) {
            // A string holding both W and wd or nb never gets here, since the accent branch above
            // matches it first.
            img.setColorFilter(mContext.getResources().getColor(R.color.red_text));
        } else {
            // Any other string, such as "0" or "2", gets the default team color.
            img.setColorFilter(mContext.getResources().getColor(R.color.match_team_a_bg_color));
        }
    }
}
