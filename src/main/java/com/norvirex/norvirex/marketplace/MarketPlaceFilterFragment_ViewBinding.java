/*
 * Connects the @BindView fields of MarketPlaceFilterFragment to the views of its layout, as ButterKnife's generated bindings do;
 * unbind clears them again.
 */
package com.norvirex.norvirex.marketplace;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.filter.FilterAdapter;
import com.norvirex.norvirex.model.FilterModel;
import app.util.AppUtils;
import app.search.ApplyFilterListener;
import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;
import java.util.ArrayList;

public class MarketPlaceFilterFragment_ViewBinding implements Unbinder {
    private MarketPlaceFilterFragment target;

    public MarketPlaceFilterFragment_ViewBinding(final MarketPlaceFilterFragment target, View source) {
        this.target = target;
        target.edtSearch = Utils.findOptionalViewAsType(source, R.id.edt_search, "field 'edtSearch'", EditText.class);
        target.txt_error = Utils.findOptionalViewAsType(source, R.id.txt_filter_error, "field 'txt_error'", TextView.class);
        target.recyclerView = Utils.findOptionalViewAsType(source, R.id.recycle_filter, "field 'recyclerView'", IndexFastScrollRecyclerView.class);
        target.progressBar = Utils.findOptionalViewAsType(source, R.id.filter_progressBar, "field 'progressBar'", ProgressBar.class);
        target.txtNote = Utils.findOptionalViewAsType(source, R.id.txtNote, "field 'txtNote'", TextView.class);
        target.rtlSearch = Utils.findOptionalViewAsType(source, R.id.rel_top, "field 'rtlSearch'", RelativeLayout.class);
        target.viewEmpty = Utils.findOptionalViewAsType(source, R.id.viewEmpty, "field 'viewEmpty'", View.class);
        target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvDetail = Utils.findOptionalViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
        target.ivImage = Utils.findOptionalViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
        target.imgClear = Utils.findOptionalViewAsType(source, R.id.img_tool_cross, "field 'imgClear'", ImageView.class);
    }

    @Override
    public void unbind() {
        MarketPlaceFilterFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.edtSearch = null;
        target.txt_error = null;
        target.recyclerView = null;
        target.progressBar = null;
        target.txtNote = null;
        target.rtlSearch = null;
        target.viewEmpty = null;
        target.tvTitle = null;
        target.tvDetail = null;
        target.ivImage = null;
        target.imgClear = null;
    }
}
