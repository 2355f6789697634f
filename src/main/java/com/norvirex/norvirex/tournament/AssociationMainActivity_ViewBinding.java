/*
 * Connects the @BindView fields and the @OnClick method of AssociationMainActivity to the views of its layout, as ButterKnife's generated bindings do;
 * unbind clears them again.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import app.core.common.text.style.CustomTypefaceSpan;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.CustomViewPager;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.MyCricketFragmentHome;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.UpdatePushToken;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.association.AssociationDetailActivity;
import com.norvirex.norvirex.association.AssociationFilterActivity;
import com.norvirex.norvirex.association.CommonFragmentContainerActivityKt;
import com.norvirex.norvirex.association.MultiLangWhiteLabelActivityKt;
import com.norvirex.norvirex.insights.GoProActivityKt;
import com.norvirex.norvirex.insights.PlayerInsighsActivity;
import com.norvirex.norvirex.login.SignUpActivity;
import com.norvirex.norvirex.model.Devices;
import com.norvirex.norvirex.model.FilterModel;
import com.norvirex.norvirex.model.PremiumFeaturesSettings;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.model.YourAppSocialMediaData;
import com.norvirex.norvirex.notification.NotificationActivity;
import com.norvirex.norvirex.quiz.AllQuizPollActivityKt;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FeatureUtils;
import app.util.PrefsHelper;
import app.util.ProgressBarAnimation;
import app.search.Analytics;
import app.adapter.TabPagerAdapter;
import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import app.cricket.main.api.ApiConstants;
import app.core.main.database.PlayerTable;
import app.insights.compare.AlertDialogFragment;
import com.orhanobut.logger.Logger;
import java.io.File;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssociationMainActivity_ViewBinding implements Unbinder {
    private AssociationMainActivity target;
    private View clickView;

    public AssociationMainActivity_ViewBinding(final AssociationMainActivity target, View source) {
        this.target = target;
        target.drawer = Utils.findOptionalViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
        target.navigationView = Utils.findOptionalViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
        target.navigationView2 = Utils.findOptionalViewAsType(source, R.id.nav_view2, "field 'navigationView2'", NavigationView.class);
        target.toolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvToolBarName = Utils.findOptionalViewAsType(source, R.id.tvToolBarName, "field 'tvToolBarName'", TextView.class);
        target.bottomNavigationView = Utils.findOptionalViewAsType(source, R.id.navigation, "field 'bottomNavigationView'", BottomNavigationView.class);
        target.bottomBar = Utils.findOptionalViewAsType(source, R.id.bottomBar, "field 'bottomBar'", BottomAppBar.class);
        target.fabCenter = Utils.findOptionalViewAsType(source, R.id.fabCenter, "field 'fabCenter'", FloatingActionButton.class);
        target.viewPager = Utils.findOptionalViewAsType(source, R.id.viewPager, "field 'viewPager'", CustomViewPager.class);
        // @OnClick(fabCenter) onFabCenterClick
        clickView = source.findViewById(R.id.fabCenter);
        if (clickView != null) {
            clickView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onFabCenterClick();
                }
            });
        }
    }

    @Override
    public void unbind() {
        AssociationMainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        if (clickView != null) clickView.setOnClickListener(null);
        clickView = null;
        this.target = null;
        target.drawer = null;
        target.navigationView = null;
        target.navigationView2 = null;
        target.toolbar = null;
        target.tvToolBarName = null;
        target.bottomNavigationView = null;
        target.bottomBar = null;
        target.fabCenter = null;
        target.viewPager = null;
    }
}
