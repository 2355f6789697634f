package com.norvirex.norvirex.tournament;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import butterknife.BindView;
import butterknife.ButterKnife;
import com.airbnb.lottie.LottieAnimationView;
import com.norvirex.android.util.CircleIndicator;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.ImageDetailActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.SplashActivity;
import com.norvirex.norvirex.VideoYouTubePlayerActivity;
import com.norvirex.norvirex.api.request.SetTournametAsFavoriteRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.booking.EcosystemListingActivityKt;
import com.norvirex.norvirex.model.FilterModel;
import com.norvirex.norvirex.model.InsightVideos;
import com.norvirex.norvirex.model.Media;
import com.norvirex.norvirex.model.ScorerModelKt;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.model.YourAppConfig;
import com.norvirex.norvirex.scorecard.SelectionDialogFragmentKt;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import app.core.common.showcase.ShowcaseListener;
import app.core.common.showcase.ShowcaseView;
import app.core.common.text.span.CustomTypefaceSpan2;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FeatureUtils;
import app.util.PrefsHelper;
import app.search.Analytics;
import app.search.ResultListener2;
import app.adapter.TabPagerAdapter;
import app.pin.ads.AdBannerHelper;
import app.pin.ads.AdBannerListener;
import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import app.insights.compare.AlertDialogFragment;
import app.scorecard.InsightsHelper;
import com.orhanobut.logger.Logger;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

/**
 * Binds the activity's fields to views of its layout and wires its click handlers (ButterKnife's
 * generated binding, written out since the build runs no annotation processor).
 */
public class TournamentMatchesActivity_ViewBinding implements Unbinder {
  public TournamentMatchesActivity target;

  public TournamentMatchesActivity_ViewBinding(TournamentMatchesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TournamentMatchesActivity_ViewBinding(final TournamentMatchesActivity target, View source) {
    this.target = target;

    View view;
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.tv_help_line = Utils.findRequiredViewAsType(source, R.id.tv_help_line, "field 'tv_help_line'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pagerPlayer, "field 'viewPager'", ViewPager.class);
    target.collapsing_toolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsing_toolbar'", CollapsingToolbarLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.tabLayoutScoreCard = Utils.findRequiredViewAsType(source, R.id.tabLayoutPlayer, "field 'tabLayoutScoreCard'", TabLayout.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tvShare, "field 'tvShare'", TextView.class);
    target.txt_date = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txt_date'", TextView.class);
    target.vHide = Utils.findRequiredView(source, R.id.layoutNoInternet, "field 'vHide'");
    target.imgPlayer = Utils.findRequiredViewAsType(source, R.id.imgPlayer, "field 'imgPlayer'", CircleImageView.class);
    target.tvViewer = Utils.findRequiredViewAsType(source, R.id.tvViewer, "field 'tvViewer'", com.norvirex.android.view.TextView.class);
    target.tvPlayerName = Utils.findRequiredViewAsType(source, R.id.tvPlayerName, "field 'tvPlayerName'", com.norvirex.android.view.TextView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.lnrDownloadYourApp = Utils.findRequiredViewAsType(source, R.id.lnrDownloadYourApp, "field 'lnrDownloadYourApp'", LinearLayout.class);
    target.tvDownloadMsg = Utils.findRequiredViewAsType(source, R.id.tvDownloadMsg, "field 'tvDownloadMsg'", com.norvirex.android.view.TextView.class);
    target.lnrAdHolder = Utils.findRequiredViewAsType(source, R.id.lnrAdHolder, "field 'lnrAdHolder'", LinearLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
    target.layInsights = Utils.findRequiredViewAsType(source, R.id.layInsights, "field 'layInsights'", LinearLayout.class);
    target.lottieInsights = Utils.findRequiredViewAsType(source, R.id.lottieInsights, "field 'lottieInsights'", LottieAnimationView.class);
    target.layoutcollapse = Utils.findRequiredViewAsType(source, R.id.layoutcollapse, "field 'layoutcollapse'", RelativeLayout.class);
    target.imgBlurBackground = Utils.findRequiredViewAsType(source, R.id.imgBlurBackground, "field 'imgBlurBackground'", ImageView.class);
    target.tvFollow = Utils.findRequiredViewAsType(source, R.id.tvFollow, "field 'tvFollow'", TextView.class);
    target.ivNext = Utils.findRequiredViewAsType(source, R.id.ivNext, "field 'ivNext'", ImageView.class);
    target.lnrShowHelpVideos = Utils.findRequiredViewAsType(source, R.id.lnrShowHelpVideos, "field 'lnrShowHelpVideos'", LinearLayout.class);
    target.lnrHelpVideos = Utils.findRequiredViewAsType(source, R.id.lnrHelpVideos, "field 'lnrHelpVideos'", LinearLayout.class);
    target.fabFollow = Utils.findRequiredViewAsType(source, R.id.fabFollow, "field 'fabFollow'", FloatingActionButton.class);
    target.fabShare = Utils.findRequiredViewAsType(source, R.id.fabShare, "field 'fabShare'", FloatingActionButton.class);
    target.tvParticipate = Utils.findRequiredViewAsType(source, R.id.tvParticipate, "field 'tvParticipate'", TextView.class);
    target.tvShowHideVideos = Utils.findRequiredViewAsType(source, R.id.tvShowHideVideos, "field 'tvShowHideVideos'", com.norvirex.android.view.TextView.class);
    target.pagerVideos = Utils.findRequiredViewAsType(source, R.id.pagerVideos, "field 'pagerVideos'", ViewPager.class);
    target.indicatorVideos = Utils.findRequiredViewAsType(source, R.id.indicatorVideos, "field 'indicatorVideos'", CircleIndicator.class);
    target.tvInsight = Utils.findRequiredViewAsType(source, R.id.tvInsight, "field 'tvInsight'", TextView.class);
    target.tvQrCode = Utils.findRequiredViewAsType(source, R.id.tvQrCode, "field 'tvQrCode'", TextView.class);
    target.tvCall = Utils.findRequiredViewAsType(source, R.id.tvCall, "field 'tvCall'", TextView.class);
    target.imgPremiumIcon = Utils.findRequiredViewAsType(source, R.id.imgPremiumIcon, "field 'imgPremiumIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    TournamentMatchesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tv_help_line = null;
    target.toolbar = null;
    target.viewPager = null;
    target.collapsing_toolbar = null;
    target.appBarLayout = null;
    target.tabLayoutScoreCard = null;
    target.tvShare = null;
    target.txt_date = null;
    target.vHide = null;
    target.imgPlayer = null;
    target.tvViewer = null;
    target.tvPlayerName = null;
    target.drawerLayout = null;
    target.lnrDownloadYourApp = null;
    target.tvDownloadMsg = null;
    target.lnrAdHolder = null;
    target.navigationView = null;
    target.layInsights = null;
    target.lottieInsights = null;
    target.layoutcollapse = null;
    target.imgBlurBackground = null;
    target.tvFollow = null;
    target.ivNext = null;
    target.lnrShowHelpVideos = null;
    target.lnrHelpVideos = null;
    target.fabFollow = null;
    target.fabShare = null;
    target.tvParticipate = null;
    target.tvShowHideVideos = null;
    target.pagerVideos = null;
    target.indicatorVideos = null;
    target.tvInsight = null;
    target.tvQrCode = null;
    target.tvCall = null;
    target.imgPremiumIcon = null;
  }
}
