package com.norvirex.norvirex.tournament;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.android.view.WrapContentStaggeredGridLayoutManager;
import com.norvirex.bermudaCricket.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.VideoYouTubePlayerActivity;
import com.norvirex.norvirex.api.request.AddTeamsToTournamentRequestKt;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.matches.PlayingSquadActivityNew;
import com.norvirex.norvirex.matches.TeamAdapter;
import com.norvirex.norvirex.matches.TeamProfileActivity;
import com.norvirex.norvirex.matches.TeamSectionAdapter;
import com.norvirex.norvirex.matches.TeamSelectionActivity;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamsSection;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.team.TeamDetailProfileActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import app.core.common.showcase.ShowcaseListener;
import app.core.common.showcase.ShowcaseView;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FeatureUtils;
import app.util.PrefsHelper;
import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import app.search.Analytics;
import app.adapter.TournamentPinDialog;
import app.insights.compare.AlertDialogFragment;
import com.orhanobut.logger.Logger;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;

/**
 * Binds the fragment's fields to views of its layout and wires its click handlers (ButterKnife's
 * generated binding, written out since the build runs no annotation processor).
 */
public class TournamentTeamFragment_ViewBinding implements Unbinder {
  public TournamentTeamFragment target;
  public View viewbtnAdd;

  public TournamentTeamFragment_ViewBinding(final TournamentTeamFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rvTournamentTeams, "field 'recyclerView'", RecyclerView.class);
    target.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
    target.btnDone = Utils.findRequiredViewAsType(source, R.id.btnDone, "field 'btnDone'", Button.class);
    target.switchSharePin = Utils.findRequiredViewAsType(source, R.id.switchSharePin, "field 'switchSharePin'", SwitchCompat.class);
    target.btnAction = Utils.findRequiredViewAsType(source, R.id.btnAction, "field 'btnAction'", Button.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.tvSharePin = Utils.findRequiredViewAsType(source, R.id.tvSharePin, "field 'tvSharePin'", TextView.class);
    target.btnSharePin = Utils.findRequiredViewAsType(source, R.id.btnSharePin, "field 'btnSharePin'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvSwitchStatus = Utils.findRequiredViewAsType(source, R.id.tvSwitchStatus, "field 'tvSwitchStatus'", TextView.class);
    target.tvSharePinNote = Utils.findRequiredViewAsType(source, R.id.tvSharePinNote, "field 'tvSharePinNote'", TextView.class);
    target.viewSharePin = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.viewSharePin, "field 'viewSharePin'");
    target.tvSharePinMsg = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvSharePinMsg, "field 'tvSharePinMsg'", TextView.class);
    target.lnrMessageView = Utils.findRequiredViewAsType(source, R.id.lnrMessageView, "field 'lnrMessageView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnAdd, "method 'addTeams'");
    viewbtnAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addTeams();
      }
    });
  }

  @Override
  public void unbind() {
    TournamentTeamFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.viewEmpty = null;
    target.btnDone = null;
    target.switchSharePin = null;
    target.btnAction = null;
    target.ivImage = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.tvSharePin = null;
    target.btnSharePin = null;
    target.progressBar = null;
    target.tvSwitchStatus = null;
    target.tvSharePinNote = null;
    target.viewSharePin = null;
    target.tvSharePinMsg = null;
    target.lnrMessageView = null;
    viewbtnAdd.setOnClickListener(null);
    viewbtnAdd = null;
  }
}
