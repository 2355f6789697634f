/*
 * Connects the @BindView fields of MyCricketFragmentHome to the views of its layout, as ButterKnife's generated bindings do;
 * unbind clears them again.
 */
package com.norvirex.norvirex;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.matches.MatchFilterActivity;
import com.norvirex.norvirex.model.FilterModel;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.scorecard.NearByMatchesActivity;
import com.norvirex.norvirex.tournament.TournamentFilterActivity;
import com.norvirex.norvirex.tournament.TournamentFragment;
import com.norvirex.norvirex.tournament.TournamentRegistrationActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import shared.core.app.AnalyticsHelper;
import app.adapter.TabPagerAdapter;
import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import app.lookingfor.TeamsTabFragment;
import app.core.common.showcase.ShowcaseListener;
import app.core.common.showcase.ShowcaseView;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FeatureUtils;
import app.util.PrefsHelper;
import com.orhanobut.logger.Logger;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCricketFragmentHome_ViewBinding implements Unbinder {
    private MyCricketFragmentHome target;

    public MyCricketFragmentHome_ViewBinding(MyCricketFragmentHome target, View source) {
        this.target = target;
        target.tabLayoutTournament = Utils.findOptionalViewAsType(source, R.id.tabLayoutTournament, "field 'tabLayoutTournament'", TabLayout.class);
        target.pagerTournament = Utils.findOptionalViewAsType(source, R.id.pagerTournament, "field 'pagerTournament'", ViewPager.class);
        target.toolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.btnFloatMap = Utils.findOptionalViewAsType(source, R.id.btnFloatMap, "field 'btnFloatMap'", FloatingActionButton.class);
        target.collapsing_toolbar = Utils.findOptionalViewAsType(source, R.id.collapsing_toolbar, "field 'collapsing_toolbar'", CollapsingToolbarLayout.class);
        target.appBarLayout = Utils.findOptionalViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
        target.lnr_top = Utils.findOptionalViewAsType(source, R.id.lnr_top, "field 'lnr_top'", LinearLayout.class);
        target.tvTopTitle = Utils.findOptionalViewAsType(source, R.id.tvTopTitle, "field 'tvTopTitle'", TextView.class);
        target.btnRegister = Utils.findOptionalViewAsType(source, R.id.btnRegister, "field 'btnRegister'", TextView.class);
        target.btnContact = Utils.findOptionalViewAsType(source, R.id.btn_contact, "field 'btnContact'", TextView.class);
        target.mainRel = Utils.findOptionalViewAsType(source, R.id.mainLayoutForTab, "field 'mainRel'", RelativeLayout.class);
        target.lnr_btm = Utils.findOptionalViewAsType(source, R.id.lnr_btm, "field 'lnr_btm'", LinearLayout.class);
        target.vHide = Utils.findOptionalViewAsType(source, R.id.layoutNoInternet, "field 'vHide'", View.class);
        target.txt_error = Utils.findOptionalViewAsType(source, R.id.txt_error, "field 'txt_error'", TextView.class);
        target.btnRetry = Utils.findOptionalViewAsType(source, R.id.btnRetry, "field 'btnRetry'", Button.class);
    }

    @Override
    public void unbind() {
        MyCricketFragmentHome target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tabLayoutTournament = null;
        target.pagerTournament = null;
        target.toolbar = null;
        target.btnFloatMap = null;
        target.collapsing_toolbar = null;
        target.appBarLayout = null;
        target.lnr_top = null;
        target.tvTopTitle = null;
        target.btnRegister = null;
        target.btnContact = null;
        target.mainRel = null;
        target.lnr_btm = null;
        target.vHide = null;
        target.txt_error = null;
        target.btnRetry = null;
    }
}
