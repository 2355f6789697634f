/*
 * Shows one close-of-play note per row. Each row has a title made of the day number and the
 * match-day date, with the note body below it.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.bermudaCricket.R;
import com.norvirex.norvirex.model.CloseOfPlayModel;

import app.util.AppUtils;

import java.util.List;

public class CloseOfPlayAdapter extends BaseQuickAdapter<CloseOfPlayModel, BaseViewHolder> {

    public List<CloseOfPlayModel> listOfPlays;

    public CloseOfPlayAdapter(int layoutRes, List<CloseOfPlayModel> data, Activity activity) {
        super(layoutRes, data);
        listOfPlays = data;
    }

    @Override
    public void convert(BaseViewHolder helper, CloseOfPlayModel item) {
        // The date is parsed with the yyyy-MM-dd'T'HH:mm:ss pattern and written as dd MMM, yyyy,
        // so the title reads "Day: ", then the day, a space and that date.
        helper.setText(R.id.tvNoteTitle, "Day: " + item.getDay() + " " + AppUtils.changeDateFormat(item.getMatchDayDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy"));
        helper.setText(R.id.tvNote, item.getNote());
    }
}
