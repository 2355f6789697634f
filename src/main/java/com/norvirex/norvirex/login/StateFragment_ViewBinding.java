/*
 * Connects the @BindView fields and @OnClick methods of StateFragment to the views of its layout, as ButterKnife's generated bindings do;
 * unbind clears them again.
 */
package com.norvirex.norvirex.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.insights.GoProActivityKt;
import com.norvirex.norvirex.insights.PlayerInsighsActivity;
import com.norvirex.norvirex.model.StatesModel;
import com.norvirex.norvirex.model.User;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import androidx.fragment.app.FragmentManager;
import app.util.AppUtils;
import app.util.FeatureUtils;
import app.search.Analytics;
import app.adapter.TabPagerAdapter;
import app.core.main.api.ApiCallManager;
import app.api.service.ApiCallback;
import app.insights.compare.AlertDialogFragment;
import com.orhanobut.logger.Logger;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import androidx.core.content.ContextCompat;

public class StateFragment_ViewBinding implements Unbinder {
    private StateFragment target;
    private final java.util.List<View> clickViews = new java.util.ArrayList<>();

    public StateFragment_ViewBinding(final StateFragment target, View source) {
        this.target = target;
        target.cardAnalyse = Utils.findOptionalViewAsType(source, R.id.cardAnalyse, "field 'cardAnalyse'", CardView.class);
        target.tabLayout = Utils.findOptionalViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findOptionalViewAsType(source, R.id.leader_pager, "field 'viewPager'", ViewPager.class);
        target.progressBar = Utils.findOptionalViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.cardTop = Utils.findOptionalViewAsType(source, R.id.card_top, "field 'cardTop'", CardView.class);
        target.txt_error = Utils.findOptionalViewAsType(source, R.id.txt_error, "field 'txt_error'", TextView.class);
        target.ivImage = Utils.findOptionalViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
        target.ivDivider = Utils.findOptionalViewAsType(source, R.id.ivDivider, "field 'ivDivider'", ImageView.class);
        target.ivDivider2 = Utils.findOptionalViewAsType(source, R.id.ivDivider2, "field 'ivDivider2'", ImageView.class);
        target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvDetail = Utils.findOptionalViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
        target.txtFielder1 = Utils.findOptionalViewAsType(source, R.id.txt_fielder1, "field 'txtFielder1'", TextView.class);
        target.txtFielder2 = Utils.findOptionalViewAsType(source, R.id.txt_fielder2, "field 'txtFielder2'", TextView.class);
        target.txt_fielding = Utils.findOptionalViewAsType(source, R.id.txt_fielding, "field 'txt_fielding'", TextView.class);
        target.tvMVP = Utils.findOptionalViewAsType(source, R.id.tvMVP, "field 'tvMVP'", TextView.class);
        target.btnLogin = Utils.findOptionalViewAsType(source, R.id.btn_ViewInsights, "field 'btnLogin'", TextView.class);
        target.viewEmpty = Utils.findOptionalViewAsType(source, R.id.viewEmpty, "field 'viewEmpty'", View.class);
        target.tvInsightsMessage = Utils.findOptionalViewAsType(source, R.id.tvInsightsMessage, "field 'tvInsightsMessage'", TextView.class);
        bindClick(source.findViewById(R.id.btn_ViewInsights), new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.showPlayerInsights();
            }
        });
        bindClick(source.findViewById(R.id.tvMVP), new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.showPlayerInsights();
            }
        });
    }

    private void bindClick(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
            clickViews.add(view);
        }
    }

    @Override
    public void unbind() {
        StateFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.cardAnalyse = null;
        target.tabLayout = null;
        target.viewPager = null;
        target.progressBar = null;
        target.cardTop = null;
        target.txt_error = null;
        target.ivImage = null;
        target.ivDivider = null;
        target.ivDivider2 = null;
        target.tvTitle = null;
        target.tvDetail = null;
        target.txtFielder1 = null;
        target.txtFielder2 = null;
        target.txt_fielding = null;
        target.tvMVP = null;
        target.btnLogin = null;
        target.viewEmpty = null;
        target.tvInsightsMessage = null;
        for (View view : clickViews) view.setOnClickListener(null);
        clickViews.clear();
    }
}
