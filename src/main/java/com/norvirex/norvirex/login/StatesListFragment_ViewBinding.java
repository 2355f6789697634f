/*
 * Connects the @BindView fields of StatesListFragment to the views of its layout, as ButterKnife's generated bindings do;
 * unbind clears them again.
 */
package com.norvirex.norvirex.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.PlayerStatModel;
import com.norvirex.norvirex.model.StatesModel;
import com.norvirex.norvirex.model.TournamentWiseStatModel;
import com.google.gson.JsonObject;
import androidx.appcompat.widget.AppCompatTextView;
import app.util.AppConstants;
import app.util.PrefsHelper;
import app.util.AppUtils;
import app.api.service.ApiClient;
import app.api.service.ApiCallback;
import com.orhanobut.logger.Logger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatesListFragment_ViewBinding implements Unbinder {
    private StatesListFragment target;

    public StatesListFragment_ViewBinding(final StatesListFragment target, View source) {
        this.target = target;
        target.rlMain = Utils.findOptionalViewAsType(source, R.id.rlMain, "field 'rlMain'", RelativeLayout.class);
        target.spinnerType = Utils.findOptionalViewAsType(source, R.id.spinnerType, "field 'spinnerType'", AppCompatSpinner.class);
        target.headerTab = Utils.findOptionalViewAsType(source, R.id.headerTab, "field 'headerTab'", LinearLayout.class);
        target.tvFirstColumn = Utils.findOptionalViewAsType(source, R.id.tvFirstColumn, "field 'tvFirstColumn'", TextView.class);
        target.tvSecondColumn = Utils.findOptionalViewAsType(source, R.id.tvSecondColumn, "field 'tvSecondColumn'", TextView.class);
        target.tvThirdColumn = Utils.findOptionalViewAsType(source, R.id.tvThirdColumn, "field 'tvThirdColumn'", TextView.class);
        target.tvOthers = Utils.findOptionalViewAsType(source, R.id.tvOthers, "field 'tvOthers'", TextView.class);
        target.recyclerBatsmen = Utils.findOptionalViewAsType(source, com.norvirex.bermudaCricket.R.id.rvStates, "field 'recyclerBatsmen'", RecyclerView.class);
        target.txt_error = Utils.findOptionalViewAsType(source, com.norvirex.bermudaCricket.R.id.txt_error, "field 'txt_error'", TextView.class);
        target.llShare = Utils.findOptionalViewAsType(source, R.id.llShare, "field 'llShare'", LinearLayout.class);
        target.tvCaptainRecordNote = Utils.findOptionalViewAsType(source, R.id.tvCaptainRecordNote, "field 'tvCaptainRecordNote'", TextView.class);
        target.progressBar = Utils.findOptionalViewAsType(source, com.norvirex.bermudaCricket.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.viewEmpty = Utils.findOptionalViewAsType(source, com.norvirex.bermudaCricket.R.id.viewEmpty, "field 'viewEmpty'", View.class);
        target.ivImage = Utils.findOptionalViewAsType(source, com.norvirex.bermudaCricket.R.id.ivImage, "field 'ivImage'", ImageView.class);
        target.tvTitle = Utils.findOptionalViewAsType(source, com.norvirex.bermudaCricket.R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvDetail = Utils.findOptionalViewAsType(source, com.norvirex.bermudaCricket.R.id.tvDetail, "field 'tvDetail'", TextView.class);
    }

    @Override
    public void unbind() {
        StatesListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.rlMain = null;
        target.spinnerType = null;
        target.headerTab = null;
        target.tvFirstColumn = null;
        target.tvSecondColumn = null;
        target.tvThirdColumn = null;
        target.tvOthers = null;
        target.recyclerBatsmen = null;
        target.txt_error = null;
        target.llShare = null;
        target.tvCaptainRecordNote = null;
        target.progressBar = null;
        target.viewEmpty = null;
        target.ivImage = null;
        target.tvTitle = null;
        target.tvDetail = null;
    }
}
