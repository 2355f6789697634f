/*
 * Connects the @BindView fields and the @OnClick method of MatchesPastFragment to the views of its layout, as ButterKnife's generated bindings do;
 * unbind clears them again.
 */
package com.norvirex.norvirex;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.model.SponsorPromotion;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt;
import com.norvirex.norvirex.tournament.TournamentMatchesActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import app.util.CricUtils;
import app.api.service.ApiClient;
import app.api.service.ApiCallback;
import app.search.SponsorPromotionListener;
import com.orhanobut.logger.Logger;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchesPastFragment_ViewBinding implements Unbinder {
    private MatchesPastFragment target;
    private View clickView;

    public MatchesPastFragment_ViewBinding(final MatchesPastFragment target, View source) {
        this.target = target;
        target.recyclerView = Utils.findOptionalViewAsType(source, com.norvirex.bermudaCricket.R.id.rvMatches, "field 'recyclerView'", RecyclerView.class);
        target.txt_error = Utils.findOptionalViewAsType(source, com.norvirex.bermudaCricket.R.id.txt_error, "field 'txt_error'", TextView.class);
        target.progressBar = Utils.findOptionalViewAsType(source, com.norvirex.bermudaCricket.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.mSwipeRefreshLayout = Utils.findOptionalViewAsType(source, com.norvirex.bermudaCricket.R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.viewEmpty = Utils.findOptionalViewAsType(source, com.norvirex.bermudaCricket.R.id.viewEmpty, "field 'viewEmpty'", View.class);
        target.tvTitle = Utils.findOptionalViewAsType(source, com.norvirex.bermudaCricket.R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvDetail = Utils.findOptionalViewAsType(source, com.norvirex.bermudaCricket.R.id.tvDetail, "field 'tvDetail'", TextView.class);
        target.btnAction = Utils.findOptionalViewAsType(source, com.norvirex.bermudaCricket.R.id.btnAction, "field 'btnAction'", Button.class);
        target.ivImage = Utils.findOptionalViewAsType(source, com.norvirex.bermudaCricket.R.id.ivImage, "field 'ivImage'", ImageView.class);
        // @OnClick(imgFilter) filterClicked
        clickView = source.findViewById(com.norvirex.bermudaCricket.R.id.imgFilter);
        if (clickView != null) {
            clickView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.filterClicked();
                }
            });
        }
    }

    @Override
    public void unbind() {
        MatchesPastFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        if (clickView != null) clickView.setOnClickListener(null);
        clickView = null;
        this.target = null;
        target.recyclerView = null;
        target.txt_error = null;
        target.progressBar = null;
        target.mSwipeRefreshLayout = null;
        target.viewEmpty = null;
        target.tvTitle = null;
        target.tvDetail = null;
        target.btnAction = null;
        target.ivImage = null;
    }
}
