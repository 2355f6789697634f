/*
 * Connects the @BindView fields of MyTeamsFragment to the views of its layout, as ButterKnife's generated bindings do;
 * unbind clears them again.
 */
package com.norvirex.norvirex.matches;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.bermudaCricket.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.VideoYouTubePlayerActivity;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.login.SignUpActivity;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.search.SearchTeamAdapter;
import com.norvirex.norvirex.search.TeamVerificationFragment;
import com.norvirex.norvirex.team.TeamDetailProfileActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FeatureUtils;
import app.core.main.api.ApiCallManager;
import app.api.service.ApiCallback;
import app.cricket.main.api.ApiConstants;
import app.norvirex.playerselect.CreateTeamFragment;
import app.lookingfor.TeamsTabFragment;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyTeamsFragment_ViewBinding implements Unbinder {
    private MyTeamsFragment target;

    public MyTeamsFragment_ViewBinding(MyTeamsFragment target, View source) {
        this.target = target;
        target.swipeLayout = Utils.findOptionalViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findOptionalViewAsType(source, R.id.rvTeams, "field 'mRecyclerView'", RecyclerView.class);
        target.progressBar = Utils.findOptionalViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.btnDone = Utils.findOptionalViewAsType(source, R.id.btnDone, "field 'btnDone'", Button.class);
        target.layoutTeamData = Utils.findOptionalViewAsType(source, R.id.layoutTeamData, "field 'layoutTeamData'", RelativeLayout.class);
        target.viewEmpty = Utils.findOptionalViewAsType(source, R.id.viewEmpty, "field 'viewEmpty'", View.class);
        target.btnAction = Utils.findOptionalViewAsType(source, R.id.btnAction, "field 'btnAction'", Button.class);
        target.ivImage = Utils.findOptionalViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
        target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvDetail = Utils.findOptionalViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
        target.tvError = Utils.findOptionalViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
        target.btnActionSecondary = Utils.findOptionalViewAsType(source, R.id.btnActionSecondary, "field 'btnActionSecondary'", Button.class);
        target.viewSearch = Utils.findOptionalViewAsType(source, R.id.viewSearch, "field 'viewSearch'", CardView.class);
        target.edtSearch = Utils.findOptionalViewAsType(source, R.id.edt_tool_search, "field 'edtSearch'", EditText.class);
        target.ivCross = Utils.findOptionalViewAsType(source, R.id.img_tool_cross, "field 'ivCross'", ImageView.class);
        target.mRecyclerViewSearch = Utils.findOptionalViewAsType(source, com.norvirex.norvirex.R.id.rvTeamsSearch, "field 'mRecyclerViewSearch'", RecyclerView.class);
        target.layoutGuestUser = Utils.findOptionalViewAsType(source, com.norvirex.norvirex.R.id.layoutGuestUser, "field 'layoutGuestUser'", View.class);
        target.btnLogin = Utils.findOptionalViewAsType(source, com.norvirex.norvirex.R.id.btnLogin, "field 'btnLogin'", Button.class);
    }

    @Override
    public void unbind() {
        MyTeamsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.swipeLayout = null;
        target.mRecyclerView = null;
        target.progressBar = null;
        target.btnDone = null;
        target.layoutTeamData = null;
        target.viewEmpty = null;
        target.btnAction = null;
        target.ivImage = null;
        target.tvTitle = null;
        target.tvDetail = null;
        target.tvError = null;
        target.btnActionSecondary = null;
        target.viewSearch = null;
        target.edtSearch = null;
        target.ivCross = null;
        target.mRecyclerViewSearch = null;
        target.layoutGuestUser = null;
        target.btnLogin = null;
    }
}
