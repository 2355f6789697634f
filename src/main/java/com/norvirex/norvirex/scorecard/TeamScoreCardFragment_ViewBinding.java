/*
 * Connects the @BindView fields of TeamScoreCardFragment to the views of its layout, as ButterKnife's generated
 * bindings do; unbind clears them again.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.MatchInning;
import com.google.gson.JsonObject;
import app.util.CricUtils;
import app.core.main.api.ApiCallManager;
import app.api.service.ApiCallback;
import app.search.Analytics;
import app.search.ResultListener;
import com.orhanobut.logger.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamScoreCardFragment_ViewBinding implements Unbinder {
    public TeamScoreCardFragment target;

    public TeamScoreCardFragment_ViewBinding(final TeamScoreCardFragment target, View source) {
        this.target = target;

        target.txtMatchDetail = Utils.findRequiredViewAsType(source, R.id.txt_tournament, "field 'txtMatchDetail'", TextView.class);
        target.tvInfo = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.tvInfo, "field 'tvInfo'", TextView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.viewEmpty = Utils.findRequiredView(source, com.norvirex.bermudaCricket.R.id.viewEmpty, "field 'viewEmpty'");
        target.tvTitle = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvDetail = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.tvDetail, "field 'tvDetail'", TextView.class);
        target.ivImage = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.ivImage, "field 'ivImage'", ImageView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        target.txtMatchSummary = Utils.findRequiredViewAsType(source, R.id.txtWinBy, "field 'txtMatchSummary'", TextView.class);
        target.btnViewInsights = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.btnViewInsights, "field 'btnViewInsights'", Button.class);
        target.lnrViewInsights = Utils.findRequiredViewAsType(source, R.id.lnrViewInsights, "field 'lnrViewInsights'", LinearLayout.class);
        target.layThankFull = Utils.findRequiredViewAsType(source, R.id.layThankFull, "field 'layThankFull'", RelativeLayout.class);
        target.btnKnowMore = Utils.findRequiredViewAsType(source, R.id.btnKnowMore, "field 'btnKnowMore'", Button.class);
        target.recyclerSponsors = Utils.findRequiredViewAsType(source, R.id.recyclerSponsors, "field 'recyclerSponsors'", RecyclerView.class);
        target.txtSponsorName = Utils.findRequiredViewAsType(source, R.id.txtSponsorName, "field 'txtSponsorName'", TextView.class);
    }

    @Override
    public void unbind() {
        TeamScoreCardFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtMatchDetail = null;
        target.tvInfo = null;
        target.mSwipeRefreshLayout = null;
        target.progressBar = null;
        target.viewEmpty = null;
        target.tvTitle = null;
        target.tvDetail = null;
        target.ivImage = null;
        target.scrollView = null;
        target.txtMatchSummary = null;
        target.btnViewInsights = null;
        target.lnrViewInsights = null;
        target.layThankFull = null;
        target.btnKnowMore = null;
        target.recyclerSponsors = null;
        target.txtSponsorName = null;
    }
}
