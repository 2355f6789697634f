package com.norvirex.norvirex.tournament;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import butterknife.BindView;
import butterknife.ButterKnife;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.bermudaCricket.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.login.StateFragment;
import com.norvirex.norvirex.login.StatesListFragment;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.StatesModel;
import com.norvirex.norvirex.model.Team;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import app.util.CricUtils;
import app.util.FeatureUtils;
import app.api.service.ApiClient;
import app.api.service.ApiCallback;
import app.search.Analytics;
import app.adapter.TabPagerAdapter;
import app.adapter.TeamSpinnerAdapter;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;

/**
 * Binds the fragment's fields to views of its layout and wires its click handlers (ButterKnife's
 * generated binding, written out since the build runs no annotation processor).
 */
public class BoundaryTrackerFragment_ViewBinding implements Unbinder {
  public BoundaryTrackerFragment target;

  public BoundaryTrackerFragment_ViewBinding(final BoundaryTrackerFragment target, View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.leader_pager, "field 'viewPager'", ViewPager.class);
    target.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
    target.cardTop = Utils.findRequiredViewAsType(source, R.id.card_top, "field 'cardTop'", CardView.class);
    target.lnrMainData = Utils.findRequiredViewAsType(source, R.id.lnrMainData, "field 'lnrMainData'", LinearLayout.class);
    target.spinnerFilter = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.spinnerFilter, "field 'spinnerFilter'", Spinner.class);
    target.rlMainLeaderboard = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rlMainLeaderboard, "field 'rlMainLeaderboard'", RelativeLayout.class);
    target.tvHeaderTextTwo = Utils.findRequiredViewAsType(source, R.id.tvHeaderTextTwo, "field 'tvHeaderTextTwo'", TextView.class);
    target.tvDiscoveredProMessage = Utils.findRequiredViewAsType(source, R.id.tvDiscoveredProMessage, "field 'tvDiscoveredProMessage'", TextView.class);
    target.btnGoPro = Utils.findRequiredViewAsType(source, R.id.btnGoPro, "field 'btnGoPro'", Button.class);
    target.tvLangChange = Utils.findRequiredViewAsType(source, R.id.tvLangChange, "field 'tvLangChange'", TextView.class);
    target.tvHeaderTextOne = Utils.findRequiredViewAsType(source, R.id.tvHeaderTextOne, "field 'tvHeaderTextOne'", TextView.class);
  }

  @Override
  public void unbind() {
    BoundaryTrackerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.tvTitle = null;
    target.ivImage = null;
    target.progressBar = null;
    target.tvDetail = null;
    target.viewPager = null;
    target.viewEmpty = null;
    target.cardTop = null;
    target.lnrMainData = null;
    target.spinnerFilter = null;
    target.rlMainLeaderboard = null;
    target.tvHeaderTextTwo = null;
    target.tvDiscoveredProMessage = null;
    target.btnGoPro = null;
    target.tvLangChange = null;
    target.tvHeaderTextOne = null;
  }
}
