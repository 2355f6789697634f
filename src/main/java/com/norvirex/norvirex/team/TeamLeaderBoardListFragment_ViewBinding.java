/*
 * Connects the @BindView fields of TeamLeaderBoardListFragment to the views of its layout, as ButterKnife's generated bindings do;
 * unbind clears them again.
 */
package com.norvirex.norvirex.team;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.observablescrollview.ObservableRecyclerView;
import com.norvirex.android.view.TextView;
import com.norvirex.bermudaCricket.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.LeaderBoardModel;
import com.norvirex.norvirex.tournament.LeaderBoardAdapter;
import com.norvirex.norvirex.tournament.TournamentHeroesSelectionActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import app.core.common.showcase.ShowcaseListener;
import app.core.common.showcase.ShowcaseView;
import app.cricket.common.scroll.ScrollDirection;
import app.core.lib.view.ScrollListener;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.PrefsHelper;
import app.api.service.ApiClient;
import app.api.service.ApiCallback;
import com.orhanobut.logger.Logger;
import base.ui.activity.CricketBaseActivity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamLeaderBoardListFragment_ViewBinding implements Unbinder {
    private TeamLeaderBoardListFragment target;

    public TeamLeaderBoardListFragment_ViewBinding(final TeamLeaderBoardListFragment target, View source) {
        this.target = target;
        target.ivImage = Utils.findOptionalViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
        target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvDetail = Utils.findOptionalViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
        target.viewEmpty = Utils.findOptionalViewAsType(source, R.id.viewEmpty, "field 'viewEmpty'", View.class);
        target.recyclerBatsmen = Utils.findOptionalViewAsType(source, com.norvirex.norvirex.R.id.rvLeaderBoard, "field 'recyclerBatsmen'", ObservableRecyclerView.class);
        target.progressBar = Utils.findOptionalViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.spinnerFilter = Utils.findOptionalViewAsType(source, com.norvirex.norvirex.R.id.spinnerFilter, "field 'spinnerFilter'", Spinner.class);
        target.spinnerFilterTeam = Utils.findOptionalViewAsType(source, com.norvirex.norvirex.R.id.spinnerFilterTeam, "field 'spinnerFilterTeam'", Spinner.class);
        target.lnrFilter = Utils.findOptionalViewAsType(source, com.norvirex.norvirex.R.id.lnrFilter, "field 'lnrFilter'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        TeamLeaderBoardListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.ivImage = null;
        target.tvTitle = null;
        target.tvDetail = null;
        target.viewEmpty = null;
        target.recyclerBatsmen = null;
        target.progressBar = null;
        target.spinnerFilter = null;
        target.spinnerFilterTeam = null;
        target.lnrFilter = null;
    }
}
