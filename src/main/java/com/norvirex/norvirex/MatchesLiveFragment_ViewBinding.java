/*
 * Connects the @BindView fields and the @OnClick method of MatchesLiveFragment to the views of its layout, as ButterKnife's generated bindings do;
 * unbind clears them again.
 */
package com.norvirex.norvirex;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.core.content.ContextCompat;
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
import com.norvirex.norvirex.model.NewsFeed;
import com.norvirex.norvirex.model.SponsorPromotion;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.scorecard.NearByMatchesActivity;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt;
import com.norvirex.norvirex.tournament.TournamentMatchesActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import app.util.AppConstants;
import app.util.CricUtils;
import app.util.PrefsHelper;
import app.search.SponsorPromotionListener;
import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import app.lookingfor.TournamentHostFragment;
import app.norvirex.playerselect.LiveMatchResumer;
import app.norvirex.playerselect.MatchListener;
import com.orhanobut.logger.Logger;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchesLiveFragment_ViewBinding implements Unbinder {
    private MatchesLiveFragment target;
    private View clickView;

    public MatchesLiveFragment_ViewBinding(final MatchesLiveFragment target, View source) {
        this.target = target;
        target.recyclerView = Utils.findOptionalViewAsType(source, com.norvirex.bermudaCricket.R.id.rvMatches, "field 'recyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findOptionalViewAsType(source, com.norvirex.bermudaCricket.R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.layRoot = Utils.findOptionalViewAsType(source, com.norvirex.bermudaCricket.R.id.layRoot, "field 'layRoot'", RelativeLayout.class);
        target.ivImage = Utils.findOptionalViewAsType(source, com.norvirex.bermudaCricket.R.id.ivImage, "field 'ivImage'", ImageView.class);
        target.tvTitle = Utils.findOptionalViewAsType(source, com.norvirex.bermudaCricket.R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvDetail = Utils.findOptionalViewAsType(source, com.norvirex.bermudaCricket.R.id.tvDetail, "field 'tvDetail'", TextView.class);
        target.btnAction = Utils.findOptionalViewAsType(source, com.norvirex.bermudaCricket.R.id.btnAction, "field 'btnAction'", Button.class);
        target.viewLocation = Utils.findOptionalViewAsType(source, com.norvirex.bermudaCricket.R.id.viewLocation, "field 'viewLocation'", LinearLayout.class);
        target.tvPostLocation = Utils.findOptionalViewAsType(source, com.norvirex.bermudaCricket.R.id.tvPostLocation, "field 'tvPostLocation'", TextView.class);
        target.tvChangeLocation = Utils.findOptionalViewAsType(source, com.norvirex.bermudaCricket.R.id.tvChangeLocation, "field 'tvChangeLocation'", TextView.class);
        target.btnFloatMap = Utils.findOptionalViewAsType(source, com.norvirex.bermudaCricket.R.id.btnFloatMap, "field 'btnFloatMap'", FloatingActionButton.class);
        target.progressBar = Utils.findOptionalViewAsType(source, com.norvirex.bermudaCricket.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.viewEmpty = Utils.findOptionalViewAsType(source, com.norvirex.bermudaCricket.R.id.viewEmpty, "field 'viewEmpty'", View.class);
        // @OnClick(btnAction) filterClicked
        clickView = source.findViewById(com.norvirex.bermudaCricket.R.id.btnAction);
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
        MatchesLiveFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        if (clickView != null) clickView.setOnClickListener(null);
        clickView = null;
        this.target = null;
        target.recyclerView = null;
        target.mSwipeRefreshLayout = null;
        target.layRoot = null;
        target.ivImage = null;
        target.tvTitle = null;
        target.tvDetail = null;
        target.btnAction = null;
        target.viewLocation = null;
        target.tvPostLocation = null;
        target.tvChangeLocation = null;
        target.btnFloatMap = null;
        target.progressBar = null;
        target.viewEmpty = null;
    }
}
