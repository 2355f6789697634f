/*
 * Binds each MatchNotesModel to a row with its title and its HTML note. The note is parsed in
 * compact mode on Android N and later and with the older overload before that. Both paths pass an
 * HtmlTagHandler for tags the framework parser hands off to a handler.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Activity;
import android.os.Build;
import android.text.Html;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.bermudaCricket.R;
import com.norvirex.norvirex.model.MatchNotesModel;

import app.text.HtmlTagHandler;
import com.orhanobut.logger.Logger;

import java.util.List;

public class MatchNotesAdapter extends BaseQuickAdapter<MatchNotesModel, BaseViewHolder> {
    /**
     * Holds the same list reference the base adapter was given as its data.
     */
    public List<MatchNotesModel> notes;

    public MatchNotesAdapter(int layoutResId, List<MatchNotesModel> data, Activity activity) {
        super(layoutResId, data);
        this.notes = data;
    }

    @Override
    public void convert(BaseViewHolder helper, MatchNotesModel item) {

        helper.setText(R.id.tvNoteTitle, item.getMatchNoteTitle());
        Logger.d("NOTE " + item.getMatchNote());
        TextView tvNote = (com.norvirex.android.view.TextView) helper.getView(R.id.tvNote);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvNote.setText(Html.fromHtml(item.getMatchNote(), Html.FROM_HTML_MODE_COMPACT, null, new HtmlTagHandler()));
        } else {
            tvNote.setText(Html.fromHtml(item.getMatchNote(), null, new HtmlTagHandler()));
        }
    }
}
