/*
 * Runs the association app's home screen. It first forwards any deep-link extras to their target
 * screen, then builds the two-page pager, the side drawer and the bottom bar. For a logged-in user
 * it also reports a changed app version, registers the notification receiver and the push token,
 * and fetches the notification count and side-menu data. Server callbacks write shared fields such
 * as progress, devices and the filter lists, which the drawer listener, the menu callbacks and
 * onActivityResult read later. Year and category filters go to AssociationFilterActivity and back,
 * become comma-separated id strings, and are passed to TournamentListFragment.applyFilters.
 */
package com.norvirex.norvirex.tournament;

import com.norvirex.norvirex.user.UserProfileActivityKt;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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

/**
 * Main screen of the association app.
 *
 * <p>Hosts two tabs in a non-swipeable pager driven by the bottom navigation bar:
 * <ol>
 *   <li>tab 0 — {@link TournamentListFragment}: tournaments of the association, filtered by the
 *       years and categories picked in {@link AssociationFilterActivity}.</li>
 *   <li>tab 1 — {@link MyCricketFragmentHome}, also opened from the centre
 *       {@link FloatingActionButton}.</li>
 * </ol>
 *
 * <p>A drawer ({@code nav_view}) holds the association's menu and the user header with the profile
 * progress; {@code nav_view2} holds the NorviRex logo linking to the store page.
 *
 * <p>The toolbar notification badge is loaded by {@link #fetchNotificationCount} on launch and
 * refreshed by {@link NotificationReceiver} when a notification broadcast arrives.
 *
 * @see TournamentListFragment
 * @see MyCricketFragmentHome
 * @see AssociationFilterActivity
 */
public class AssociationMainActivity extends BaseActivity implements
        NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * Drawer hosting both navigation views; it is closed at the end of every
     * onNavigationItemSelected call and by the header click handler in onClick.
     */
    @BindView(R.id.drawer_layout)
    public DrawerLayout drawer;
    /**
     * Drawer menu whose items route through onNavigationItemSelected; their titles, visibility and
     * fonts are set in setupNavigationHeader and fetchWhitelabelSettings.
     */
    @BindView(R.id.nav_view)
    public NavigationView navigationView;
    @BindView(R.id.nav_view2)
    public NavigationView navigationView2;
    /**
     * Badge inside the filter action view. onCreateOptionsMenu looks it up again on every menu
     * inflation, so it is null before the first menu pass, and updateFilterBadge does nothing
     * until then.
     */
    public TextView filterCountView;
    /**
     * Number of checked year and category entries. Only buildFilterIds increments it and never
     * resets it, so onActivityResult sets it to 0 before recounting.
     */
    public int filterCount = 0;
    /**
     * Set by the first back press and cleared by a 2000 ms timer; a second press while it is true
     * finishes the activity.
     */
    public boolean backPressedOnce = false;
    /**
     * Container in the notification action view that shakes whenever updateNotificationBadge shows
     * a non-zero count.
     */
    public RelativeLayout ballLayout;
    public TextView notificationCountView;
    /**
     * Year options for the filter screen. loadFilterOptions fills it from the fragment's filter
     * response, and onActivityResult replaces it with the list AssociationFilterActivity returns.
     */
    public ArrayList<FilterModel> yearFilters = new ArrayList<>();
    public ArrayList<FilterModel> categoryFilters = new ArrayList<>();
    /**
     * Year name that loadFilterOptions pre-checks, compared case-insensitively; while it is empty,
     * no year starts checked.
     */
    public String selectedYear = "";
    public CircleImageView userImage;
    public RelativeLayout headerLayout;
    public TextView userNameView;
    public ProgressBar profileProgress;
    public LinearLayout progressLayout;
    public TextView percentageView, settingsView;
    public ImageView userTypeImage, checkImage;
    public RelativeLayout goProLayout;
    /**
     * Parsed from the insights object of the side-menu response; supplies the title and device
     * list for the dialog shown to a pro user on an unregistered device.
     */
    public Devices devices;
    /**
     * Profile completion percentage from get_player_progress. At 100 the progress row is hidden;
     * below 100, onDrawerOpened reruns the bar animation each time the drawer opens.
     */
    public int progress;
    public TabPagerAdapter pagerAdapter;
    /**
     * Comma-separated ids of checked years, or null when none is checked; passed with
     * selectedCategoryIds to TournamentListFragment.applyFilters.
     */
    public String selectedYearIds = null;
    public String selectedCategoryIds = null;
    public int associationId;
    /**
     * Last local image path loaded into the header avatar; loadProfileImage compares against it so
     * an unchanged path is not loaded again.
     */
    public String userImagePath;
    public ImageView logoImage;
    /**
     * Set in onCreate only for a logged-in user with notifications enabled; onDestroy unregisters
     * it only when it is non-null.
     */
    public NotificationReceiver notificationReceiver;
    /**
     * Static, so the value is shared by every instance and outlives this activity. It stays false
     * until a white-label settings response carries MATCH_OFFICIALS equal to 1.
     */
    public static boolean matchOfficialsEnabled;
    /** True once the association home has started: searches then stay within its association. */
    public static boolean isAssociation;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.tvToolBarName)
    public TextView tvToolBarName;

    @BindView(R.id.navigation)
    public BottomNavigationView bottomNavigationView;

    @BindView(R.id.bottomBar)
    public BottomAppBar bottomBar;

    @BindView(R.id.fabCenter)
    public FloatingActionButton fabCenter;

    @BindView(R.id.viewPager)
    public CustomViewPager viewPager;

    /**
     * Cached the first time page 0 is shown through initFragment. The null check there ensures
     * applyFilters runs from initFragment only once; later filter changes call applyFilters
     * directly.
     */
    public TournamentListFragment tournamentFragment;

    /**
     * Cached on the first visit to page 1, which is also when refreshTabsDelayed is called; later
     * visits only switch pages.
     */
    public MyCricketFragmentHome myCricketFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // If opened from a notification, redirect to the screen it points at
        if (getIntent().getExtras() != null) {
            Logger.i("getIntent().getExtras() " + getIntent().getExtras());
            Bundle b = getIntent().getExtras();
            // A quiz extra skips the redirect entirely. Otherwise a redirect needs an id, and the
            // type plus an optional eco_type choose the target built by
            // AppUtils.getDeepLinkIntent.
            boolean isQuiz = b.getBoolean("extra_is_quiz", false);
            if (!isQuiz) {
                String id = b.getString("id");
                Intent intent = null;
                if (id != null) {
                    String ecoType = "";
                    if (b.containsKey("eco_type")) {
                        ecoType = b.getString("eco_type");
                    }
                    intent = AppUtils.getDeepLinkIntent(AssociationMainActivity.this, b.getString("type"), ecoType, id, 0, true, true);
                    // The pending deep link is cleared as soon as an id is present, whether or not
                    // getDeepLinkIntent returned an intent.
                    AppUtils.clearPendingDeepLink(AssociationMainActivity.this);
                }

                if (intent != null) {
                    // The target starts on top, but this activity still runs its full setup below,
                    // so returning from the target lands on a built home screen.
                    startActivity(intent);
                }
            }

        }

        // The layout is inflated and the @BindView fields are bound before super.onCreate and the
        // setup calls, so every bound view is non-null from here on.
        setContentView(R.layout.activity_association_main);
        ButterKnife.bind(this);

        // Default association id used for every filter call to TournamentListFragment.
        associationId = ApiConstants.ASSOCIATION_ID;
        isAssociation = true;

        // Marks the app guide as seen in the app preferences on every launch.
        PrefsHelper.getPrefs(AssociationMainActivity.this, AppConstants.PREF_APP).putBoolean(AppConstants.KEY_APP_GUIDE, true);

        super.onCreate(savedInstanceState);

        // Order matters. setupToolbar installs the drawer toggle, whose navigation button is an
        // ImageButton child of the toolbar that setupToolbarIconTint then tints.
        // setupNavigationHeader binds the header views that the progress and pro-status callbacks
        // write to later.
        setupToolbar();
        setupNavigationHeader();
        setupViewPager();
        setupToolbarIconTint();
        setupDrawerAndBottomNav();
        // Runs for guests too; only the block below is limited to logged-in users.
        fetchWhitelabelSettings();

        // Guests get no version report, receiver, push-token update, notification count or
        // side-menu data.
        if (!NorviRex.getInstance().isUserLoggedOut()) {
            checkStoredAppVersion();
            if (NorviRex.getInstance().getAppConfig() != null
                    && NorviRex.getInstance().getAppConfig().isHavingNotification() == 1) {
                notificationReceiver = new NotificationReceiver();
                IntentFilter intFilt = new IntentFilter("intent_notification_broadcast");
                // The receiver listens only for the intent_notification_broadcast action, and
                // onDestroy unregisters it.
                registerReceiver(notificationReceiver, intFilt);
                // side menu data is loaded once the push token request finishes
                registerPushToken();
                fetchNotificationCount();
            } else {
                // Without notifications there is no push-token callback to load the side menu, so
                // it is fetched here directly.
                fetchSideMenuData();
            }
        }
    }

    /**
     * The bottom bar shares onNavigationItemSelected with the drawer menu, so taps on both go
     * through one id switch.
     */
    public final void setupDrawerAndBottomNav() {
        // bottom bar setup
        bottomNavigationView.setItemIconTintList(null);
        bottomNavigationView.setOnNavigationItemSelectedListener(this);

        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // When another screen has flagged the profile as updated (is_update_profile), the
                // flag is cleared and progress is fetched again from the server. Otherwise a
                // cached progress below 100 only replays the bar animation, with no request.
                if (!NorviRex.getInstance().isUserLoggedOut()) {
                    boolean isUpdateProgress = PrefsHelper.getPrefs(AssociationMainActivity.this, AppConstants.PREF_APP).getBoolean("is_update_profile", false);
                    if (isUpdateProgress) {
                        PrefsHelper.getPrefs(AssociationMainActivity.this, AppConstants.PREF_APP).putBoolean("is_update_profile", false);
                        // Passing true makes the refetched value animate even at 100, so the
                        // completed check is shown instead of the row simply being hidden.
                        refreshPlayerProgress(AssociationMainActivity.this, true);
                    } else if (progress < 100) {
                        refreshProfileProgress(AssociationMainActivity.this);
                    }
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        // The logo sits in the first header view of the second navigation view.
        logoImage = navigationView2.getHeaderView(0).findViewById(R.id.imgNorviRexLogo);
        logoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // open the app's store page
                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(getString(R.string.app_playstore_url)));
                startActivity(browserIntent);
            }
        });
    }

    /**
     * Sends the device id and version "1.1" to update-app-version. Only on success, and only while
     * the user is still logged in, is "1.1" stored under the version key, so checkStoredAppVersion
     * reports again on later launches until a report succeeds.
     */
    public final void reportAppVersion() {
        ApiClient.enqueue("update-app-version", NorviRex.apiClient.updateAppVersion(AppUtils.getDeviceId(AssociationMainActivity.this)
                , NorviRex.getInstance().getAccessToken2(), AppUtils.getDeviceId(AssociationMainActivity.this), "1.1"), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse mResponse) {
                if (err != null) {
                    Logger.d("update-app-version err " + err);
                    return;
                }
                // Assumes a successful response always carries data; it is only logged.
                JsonObject data = (JsonObject) mResponse.getData();

                if (!NorviRex.getInstance().isUserLoggedOut()) {
                    // storing application last launch version
                    PrefsHelper.getPrefs(AssociationMainActivity.this, AppConstants.PREF_APP).putString("key_app_version" + AppUtils.getVersionKeySuffix(AssociationMainActivity.this), "1.1");
                }

                if (data != null)
                    Logger.d("update-app-version succ " + data.toString());
            }
        });
    }

    /**
     * The version key includes AppUtils.getVersionKeySuffix, so the same suffix must be used by
     * the writers in reportAppVersion and logout.
     */
    public final void checkStoredAppVersion() {
        // if the version name changed then report the new version
        String versionName = PrefsHelper.getPrefs(AssociationMainActivity.this,
                AppConstants.PREF_APP).getString("key_app_version" + AppUtils.getVersionKeySuffix(AssociationMainActivity.this));

        Logger.d("appVersion>> " + versionName);
        Logger.d("BuildConfig.VERSION_NAME >> 1.1");
        // Any stored value other than "1.1", case-insensitively, triggers a report; logout
        // overwrites this key, so the next logged-in launch reports again.
        if (!versionName.equalsIgnoreCase("1.1")) {
            reportAppVersion();
        }
    }

    public final void setupViewPager() {
        // Page 0 is TournamentListFragment and page 1 is MyCricketFragmentHome; initFragment and
        // the bottom-bar handling rely on these positions.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), 0);
        pagerAdapter.addFragment(new TournamentListFragment(), getString(R.string.for_you).toUpperCase());
        pagerAdapter.addFragment(new MyCricketFragmentHome(), getString(R.string.looking).toUpperCase());
        // The offscreen limit equals the page count (2), so both pages stay created while
        // switching, and the fragment references cached by initFragment keep pointing at live
        // pages.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setAdapter(pagerAdapter);

        // select the first tab once the pager is ready
        new Handler().postDelayed(() -> {
            // Posted 500 ms after the adapter is attached, so page 0 is first selected and
            // filtered only after the pager has had a chance to create its pages.
            initFragment(0, false);
        }, 500);
    }

    /**
     * Switches pages without animation, resets the centre button to grey, and on the first visit
     * to each page caches its fragment and starts its load. The menu is then rebuilt because
     * several items depend on the current page.
     */
    public void initFragment(int position, boolean refresh) {
        viewPager.setCurrentItem(position, false);
        // Grey is the default; only the My Cricket page repaints the button in the accent colour
        // below.
        fabCenter.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.dark_gray)));
        fabCenter.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)));
        Logger.i("initFragment pos " + position);
        if (pagerAdapter != null) {
            Fragment fragment = pagerAdapter.getItem(position);
            if (fragment instanceof TournamentListFragment) {
                if (tournamentFragment == null) {
                    tournamentFragment = (TournamentListFragment) fragment;
                    // The first load uses the current filter ids, which are both null until the
                    // user applies a filter.
                    tournamentFragment.applyFilters(associationId, selectedYearIds, selectedCategoryIds);
                }
            } else if (fragment instanceof MyCricketFragmentHome) {
                fabCenter.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorAccent)));
                fabCenter.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)));
                if (myCricketFragment == null) {
                    myCricketFragment = (MyCricketFragmentHome) fragment;
                    myCricketFragment.refreshTabsDelayed();
                }
            }
            // Filter, search and notification items depend on the current page, so the options
            // menu is rebuilt after every switch.
            invalidateOptionsMenu();
        }
    }

    /**
     * Static forwarder used by the callbacks; the flag is passed through to fetchPlayerProgress
     * unchanged.
     */
    public static void refreshPlayerProgress(AssociationMainActivity associationMainActivity, boolean isShowProgressOnlyDataIsNull) {
        associationMainActivity.fetchPlayerProgress(isShowProgressOnlyDataIsNull);
    }

    /**
     * Static forwarder that redraws the header bar from the cached progress, without a request.
     */
    public static void refreshProfileProgress(AssociationMainActivity associationMainActivity) {
        associationMainActivity.updateProgressUi();
    }

    /**
     * Loads side-menu data (the third argument is -1), applies the pro status to the user and the
     * drawer, and stores the premium settings when the response has them.
     */
    public final void fetchSideMenuData() {
        // insights are disabled for this app
        if (NorviRex.getInstance().getAppConfig() != null
                && NorviRex.getInstance().getAppConfig().isHavingInsights() == 0) {
            // With insights disabled no request is sent, so the user-type tag stays hidden and the
            // pro fields of the saved user are not refreshed.
            return;
        }
        ApiClient.enqueue("get_side_menu_data", NorviRex.apiClient.getSideMenuData(AppUtils.getDeviceId(AssociationMainActivity.this)
                , NorviRex.getInstance().getAccessToken2(), -1), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse mResponse) {
                if (err != null) {
                    Logger.i("err " + err);
                    return;
                }
                try {
                    JSONObject jResponse = mResponse.getJsonObject();
                    Logger.i("side menu " + jResponse.toString());

                    // Pro status is applied before the premium settings are stored; both come from
                    // the same response.
                    applySideMenuJson(AssociationMainActivity.this, jResponse);

                    if (jResponse.optJSONObject("premium") != null) {
                        // Gson maps the premium object onto PremiumFeaturesSettings, which is then
                        // kept on the NorviRex instance for other screens to read.
                        PremiumFeaturesSettings premiumFeaturesSettings = new Gson().fromJson(jResponse.optJSONObject("premium").toString(), PremiumFeaturesSettings.class);
                        NorviRex.getInstance().setPremiumFeaturesSettings(premiumFeaturesSettings);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Static accessor so callbacks and posted runnables can reach the header's progress row.
     */
    public static LinearLayout getProgressLayout(AssociationMainActivity associationMainActivity) {
        return associationMainActivity.progressLayout;
    }

    public static TextView getPercentageView(AssociationMainActivity associationMainActivity) {
        return associationMainActivity.percentageView;
    }

    /**
     * Static forwarder used by the push-token callback to start the side-menu request.
     */
    public static void loadSideMenu(AssociationMainActivity associationMainActivity) {
        associationMainActivity.fetchSideMenuData();
    }

    public static void applySideMenuJson(AssociationMainActivity associationMainActivity, JSONObject jResponse) {
        associationMainActivity.applyProStatus(jResponse);
    }


    /**
     * Copies the trial flags to preferences, parses the insights object into devices, saves the
     * updated pro fields on the current user, and then sets the header tag and insights menu items
     * from the saved values.
     */
    public final void applyProStatus(JSONObject jResponse) {

        JSONObject jPremiumFeatures = jResponse.optJSONObject("insights");
        if (!NorviRex.getInstance().isUserLoggedOut()) {
            // optInt reads a missing key as 0, so a response without these keys stores non-trial
            // values and marks the user as not pro.
            PrefsHelper.getPrefs(this, AppConstants.PREF_APP).putInt("pref_is_trial_pro", jResponse.optInt("is_trial_pro"));
            PrefsHelper.getPrefs(this, AppConstants.PREF_APP).putInt("pref_is_trial_check", jResponse.optInt("is_trial_check"));

            devices = new Gson().fromJson(jPremiumFeatures.toString(), Devices.class);

            User user = NorviRex.getInstance().getCurrentUser();
            user.setIsPro(jResponse.optInt("is_pro"));
            user.setIsValidDevice(jResponse.optInt("is_valid_device"));
            user.setSellerId(jResponse.optInt("seller_id"));
            user.setProPlanType(jResponse.optString("pro_plan_type"));
            // The user is saved before the UI reads getIsPro, so the header and any later reader
            // of the current user see the same values.
            NorviRex.getInstance().saveCurrentUser(user.toJson());

            MenuItem navBecomeAPro = navigationView.getMenu().findItem(R.id.navBecomeAPro);
            MenuItem myInsights = navigationView.getMenu().findItem(R.id.navMyInsights);
            // The tag is hidden by setupNavigationHeader and appears only once a side-menu
            // response has been applied.
            userTypeImage.setVisibility(View.VISIBLE);

            // The tag follows the plan type, matched case-insensitively: "infinity", then
            // "yearly", and any other plan gets the third tag. For example, "Yearly" selects
            // ic_pro_annum_tag.
            if (user.getIsPro() == 1) {
                myInsights.setVisible(true);
                navBecomeAPro.setVisible(false);
                if (user.getProPlanType().equalsIgnoreCase("infinity")) {
                    userTypeImage.setImageResource(R.drawable.ic_pro_infinity_tag);
                } else {
                    if (user.getProPlanType().equalsIgnoreCase("yearly")) {
                        userTypeImage.setImageResource(R.drawable.ic_pro_annum_tag);
                    } else {
                        userTypeImage.setImageResource(R.drawable.ic_pro_moon_tag);
                    }
                }
            } else {
                userTypeImage.setImageResource(R.drawable.ic_free_user_tag);
                navBecomeAPro.setVisible(false);
                myInsights.setVisible(false);
            }

            // pro user on a device that is not registered: show the devices dialog
            if (user.getIsPro() == 1 && user.getIsValidDevice() == 0 && !isFinishing()) {
                FragmentManager fm = getSupportFragmentManager();
                AlertDialogFragment alertDialog = AlertDialogFragment.FACTORY.create();
                alertDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                Bundle b = new Bundle();
                b.putString("dialog_title", devices.getTitle());
                // The dialog receives its title under dialog_title and the device list as a
                // parcelable list under devicesList.
                b.putParcelableArrayList("devicesList", (ArrayList<? extends Parcelable>) devices.getDevices());
                alertDialog.setArguments(b);
                alertDialog.setCancelable(true);
                alertDialog.show(fm, "fragment_alert");

            }
        }
    }

    /**
     * Fetches the completion percentage for the current user. A positive country_id is written to
     * the saved user and to the player table, and the header row is then animated or hidden.
     */
    public final void fetchPlayerProgress(boolean isShowProgressOnlyDataIsNull) {
        ApiClient.enqueue("get_player_progress", NorviRex.apiClient.getPlayerProgress(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(), NorviRex.getInstance().getCurrentUser().getUserId()), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse mResponse) {
                if (err != null) {
                    Logger.i("err " + err);
                    return;
                }
                try {
                    JSONObject jResponse = mResponse.getJsonObject();
                    Logger.i("player progress " + jResponse.toString());
                    // optInt gives 0 when progress is missing, and updateProgressUi leaves the bar
                    // untouched at 0.
                    progress = jResponse.optInt("progress");
                    int country_id = jResponse.optInt("country_id");
                    if (country_id > 0 && !NorviRex.getInstance().isUserLoggedOut()) {
                        User user = NorviRex.getInstance().getCurrentUser();
                        user.setCountryId(country_id);
                        NorviRex.getInstance().saveCurrentUser(user.toJson());
                        // The updated user row is inserted into PlayerTable so local lookups see
                        // the new country.
                        NorviRex.getInstance().getDatabase().insert(PlayerTable.TABLE_NAME, new ContentValues[]{user.getContentValue()});
                    }

                    // Examples: progress 80 with the flag false animates the bar to 80; progress
                    // 100 with false hides the row at once; progress 100 with true animates to 100
                    // and then shows the check.
                    if (isShowProgressOnlyDataIsNull || progress != 100) {
                        refreshProfileProgress(AssociationMainActivity.this);
                    } else {
                        getProgressLayout(AssociationMainActivity.this).setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Animates the header bar to the cached progress. At 100 it swaps the percentage for an
     * animated check and then hides the row; below 100 it shows the percentage and makes sure the
     * row is visible.
     */
    public final void updateProgressUi() {

        // The bar animates from its current value to progress over 1000 ms, for example 40 to 75;
        // a progress of 0 leaves the bar and the text unchanged.
        if (progress > 0) {
            ProgressBarAnimation progressBarAnimation = new ProgressBarAnimation(profileProgress, profileProgress.getProgress(), progress);
            progressBarAnimation.setDuration(1000);
            profileProgress.startAnimation(progressBarAnimation);
            percentageView.setText(progress + "%");
        }

        if (progress == 100) {

            // show check icon after animation completed
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    getPercentageView(AssociationMainActivity.this).setVisibility(View.GONE);
                    checkImage.setVisibility(View.VISIBLE);

                    // The animated vector check is set only on Lollipop and newer; on older
                    // versions the layout's drawable stays, and it is started only if it is
                    // Animatable.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        checkImage.setImageDrawable(getDrawable(R.drawable.animated_vector_check));
                    }
                    Drawable drawable = checkImage.getDrawable();
                    if (drawable instanceof Animatable) {
                        ((Animatable) drawable).start();
                    }
                }
            }, 1000);

            // hide the progress layout after 3 seconds
            new Handler().postDelayed(new Runnable() {
                // The row hides at 3000 ms, giving the check about 2 seconds on screen.
                public void run() {
                    AppUtils.hideView(getProgressLayout(AssociationMainActivity.this));
                }
            }, 3000);

        } else {
            percentageView.setVisibility(View.VISIBLE);
            checkImage.setVisibility(View.GONE);
            // The row is shown again only if it was hidden, for example after an earlier 100 was
            // followed by a lower value.
            if (progressLayout.getVisibility() == View.GONE) {
                AppUtils.showView(progressLayout);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_book_ground, menu);

        // The filter item uses a custom action view, so clicks and the badge are wired on that
        // view rather than through onOptionsItemSelected.
        View filter = menu.findItem(R.id.action_filter).getActionView();

        // Filter, search and notification items show only on page 0; initFragment rebuilds the
        // menu on every page change.
        menu.findItem(R.id.action_filter).setVisible(viewPager.getCurrentItem() == 0);


        // Search also needs the app config flag isHavingSearch equal to 1; a missing config hides
        // it.
        menu.findItem(R.id.action_search).setVisible(NorviRex.getInstance().getAppConfig() != null && NorviRex.getInstance().getAppConfig().isHavingSearch() == 1
                && viewPager.getCurrentItem() == 0);


        // The action views are new on each inflation, so the badge fields are looked up again
        // every time.
        filterCountView = filter.findViewById(R.id.txtCount);
        // Reapplies the stored count so a menu rebuild keeps the filter badge.
        updateFilterBadge(filterCount);

        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFilter();
            }
        });


        MenuItem notiMenu = menu.findItem(R.id.action_notification);

        notiMenu.setVisible(NorviRex.getInstance().getAppConfig() != null && NorviRex.getInstance().getAppConfig().isHavingNotification() == 1
                && viewPager.getCurrentItem() == 0);

        View notification = notiMenu.getActionView();
        notificationCountView = notification.findViewById(R.id.txtCount);
        ballLayout = notification.findViewById(R.id.layBall);
        Logger.i("onCreateOptionsMenu");
        // Each rebuild starts the notification badge hidden at 0; the count is set again only when
        // fetchNotificationCount gets a response.
        updateNotificationBadge(0);

        notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guests get a warning bar instead of the notification list.
                if (NorviRex.getInstance().isUserLoggedOut()) {
                    FeatureUtils.showBottomWarningBar(AssociationMainActivity.this, getString(R.string.please_login_msg));
                } else {
                    Intent intent = new Intent(AssociationMainActivity.this, NotificationActivity.class);
                    startActivity(intent);
                    AppUtils.applyEnterTransition(AssociationMainActivity.this, true);
                }
            }
        });

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Runs through runOnUiThread so callers on any thread can use it; 0 hides the badge, and any
     * other count is shown as text.
     */
    public final void updateFilterBadge(final int count) {
        if (filterCountView != null) {
            runOnUiThread(new Runnable() {
                public void run() {
                    if (count == 0) {
                        filterCountView.setVisibility(View.GONE);
                    } else {
                        filterCountView.setVisibility(View.VISIBLE);
                        filterCountView.setText(Integer.toString(count));
                    }
                }
            });
        }

    }

    /**
     * Same rule as the filter badge, but a non-zero count also plays the shake animation on
     * ballLayout; a null badge view means the menu is not inflated yet and the call does nothing.
     */
    public void updateNotificationBadge(final int count) {

        if (notificationCountView != null) {
            runOnUiThread(new Runnable() {
                public void run() {
                    if (count == 0) {
                        notificationCountView.setVisibility(View.GONE);
                    } else {
                        notificationCountView.setVisibility(View.VISIBLE);
                        notificationCountView.setText(Integer.toString(count));

                        Animation shake = AnimationUtils.loadAnimation(AssociationMainActivity.this, R.anim.shake_view);
                        ballLayout.startAnimation(shake);
                    }
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_search) {
            Intent intent = new Intent(AssociationMainActivity.this, com.norvirex.norvirex.GlobalSearchActivityV1.class);
            intent.putExtra("extra_search_type", getString(R.string.fr_players));
            startActivity(intent);
            AppUtils.applyEnterTransition(AssociationMainActivity.this, true);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Two-step exit: the first back press only shows a warning, and a second press within 2000 ms
     * finishes. While the drawer is open, back only closes it and does not count as a first press.
     */
    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (backPressedOnce) {
                finish();
                return;
            }
            backPressedOnce = true;
            FeatureUtils.showBottomWarningBar(this, getString(R.string.back_press_exit_white_label, getString(R.string.app_name)));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);
        }
    }

    /**
     * Handles items from both the drawer and the bottom bar. Every path ends by closing the
     * drawer, rebuilding the options menu and returning true, which lets the tapped bottom item
     * show as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        fabCenter.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.dark_gray)));
        fabCenter.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)));
        int id = item.getItemId();

        // Reapplies the white tint to the toolbar's image buttons on every selection.
        setupToolbarIconTint();

        if (id == R.id.navTournament || id == R.id.action_home) {
            tvToolBarName.setText(getString(R.string.app_name));
            // The second argument is true when the tapped page is already shown.
            initFragment(0, viewPager.getCurrentItem() == 0);
        } else if (id == R.id.action_my_cricket) {
            initFragment(1, viewPager.getCurrentItem() == 1);
        } else if (id == R.id.action_profile) {
            // Profile is not a pager page. It reuses the avatar click (sign-up for guests, own
            // profile for users), and 200 ms later the bottom item of the page still shown is
            // checked again so Profile does not stay highlighted.
            userImage.callOnClick();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    // Uses the page index as the bottom-menu index, matching how setupToolbar
                    // checks item 0 for page 0; the accent colour is restored for page 1 because
                    // onNavigationItemSelected first reset the button to grey.
                    bottomNavigationView.getMenu().getItem(viewPager.getCurrentItem()).setChecked(true);
                    if (viewPager.getCurrentItem() == 1) {
                        fabCenter.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(AssociationMainActivity.this, R.color.colorAccent)));
                        fabCenter.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(AssociationMainActivity.this, R.color.white)));
                    }
                }
            }, 200);

        } else if (id == R.id.navTournamentRegistration) {

            // Guests get a warning; users open the registration screen, whose result comes back as
            // request 502.
            openTournamentRegistration();

        } else if (id == R.id.navAbousUs) {
            Intent intent = new Intent(AssociationMainActivity.this, CommonFragmentContainerActivityKt.class);
            // CommonFragmentContainerActivityKt picks its content from the "Content Type" extra;
            // About us, child associations, news and contact us all use this path.
            intent.putExtra("Content Type", CommonFragmentContainerActivityKt.ContentType.ABOUT_US);
            startActivity(intent);
            AppUtils.applyActivityTransition(this, true);
        } else if (id == R.id.navRepresentatives) {
            startActivity(new Intent(this, RepresentativesActivity.class));
            AppUtils.applyActivityTransition(this, true);

        } else if (id == R.id.navBecomeAPro) {
            if (NorviRex.getInstance().isUserLoggedOut()) {
                FeatureUtils.showBottomWarningBar(this, getString(R.string.please_login_msg));
            } else {
                Intent intent = new Intent(AssociationMainActivity.this, GoProActivityKt.class);
                intent.putExtra("pro_from_tag", "PLAYER_PROFILE_PRO");
                intent.putExtra("isProFromType", "player");
                // The current user's id is the subject of the pro purchase, tagged as coming from
                // a player profile.
                intent.putExtra("isProFromTypeId", NorviRex.getInstance().getCurrentUser().getUserId());
                startActivity(intent);
                AppUtils.applyActivityTransition(AssociationMainActivity.this, true);
            }
        } else if (id == R.id.navMyInsights) {
            // Needs a logged-in user on a registered device; see openMyInsights.
            openMyInsights();
        } else if (id == R.id.navTeams) {
            Intent intent = new Intent(AssociationMainActivity.this, AssociationDetailActivity.class);
            // Teams, players and the leaderboard open AssociationDetailActivity for this
            // association at positions 5, 6 and 4, with child associations hidden.
            intent.putExtra("association_id", String.valueOf(ApiConstants.ASSOCIATION_ID));
            intent.putExtra("position", 5);
            intent.putExtra("is_show_child", false);
            startActivity(intent);
        } else if (id == R.id.navPlayer) {
            Intent intent = new Intent(AssociationMainActivity.this, AssociationDetailActivity.class);
            intent.putExtra("association_id", String.valueOf(ApiConstants.ASSOCIATION_ID));
            intent.putExtra("position", 6);
            intent.putExtra("is_show_child", false);
            startActivity(intent);
        } else if (id == R.id.navGround) {
            Intent intent = new Intent(this, GroundListingActivityKt.class);
            startActivity(intent);
            AppUtils.applyActivityTransition(this, true);
        } else if (id == R.id.navChildAssociation) {
            Intent intent = new Intent(AssociationMainActivity.this, CommonFragmentContainerActivityKt.class);
            intent.putExtra("Content Type", CommonFragmentContainerActivityKt.ContentType.CHILD_ASSOCIATION);
            startActivity(intent);
            AppUtils.applyActivityTransition(this, true);
        } else if (id == R.id.navChangesLanguage) {
            Intent intent = new Intent(this, MultiLangWhiteLabelActivityKt.class);
            // Request 503 returns through onActivityResult, which rebuilds the drawer so titles
            // follow the newly chosen language.
            startActivityForResult(intent, 503);
            AppUtils.applyActivityTransition(AssociationMainActivity.this, true);
        } else if (id == R.id.navQuiz) {
            if (NorviRex.getInstance().isUserLoggedOut()) {
                FeatureUtils.showBottomWarningBar(this, getString(R.string.please_login_msg));
            } else {
                Intent intent = new Intent(AssociationMainActivity.this, AllQuizPollActivityKt.class);
                // Quiz and poll open the same screen, told apart only by extra_is_quiz; both are
                // limited to logged-in users.
                intent.putExtra("extra_is_quiz", true);
                startActivity(intent);
                AppUtils.applyActivityTransition(AssociationMainActivity.this, true);
            }
        } else if (id == R.id.navLeaderboard) {
            Intent intent = new Intent(AssociationMainActivity.this, AssociationDetailActivity.class);
            intent.putExtra("association_id", String.valueOf(ApiConstants.ASSOCIATION_ID));
            intent.putExtra("position", 4);
            intent.putExtra("is_show_child", false);
            startActivity(intent);
            AppUtils.applyActivityTransition(this, true);
        } else if (id == R.id.navPoll) {
            if (NorviRex.getInstance().isUserLoggedOut()) {
                FeatureUtils.showBottomWarningBar(this, getString(R.string.please_login_msg));
            } else {
                Intent intent = new Intent(AssociationMainActivity.this, AllQuizPollActivityKt.class);
                intent.putExtra("extra_is_quiz", false);
                startActivity(intent);
                AppUtils.applyActivityTransition(AssociationMainActivity.this, true);
            }
        } else if (id == R.id.navNews) {
            Intent intent = new Intent(AssociationMainActivity.this, CommonFragmentContainerActivityKt.class);
            intent.putExtra("Content Type", CommonFragmentContainerActivityKt.ContentType.NEWS);
            startActivity(intent);
            AppUtils.applyActivityTransition(this, true);
        } else if (id == R.id.navContactUs) {
            Intent intent = new Intent(AssociationMainActivity.this, CommonFragmentContainerActivityKt.class);
            intent.putExtra("Content Type", CommonFragmentContainerActivityKt.ContentType.CONTACT_US);
            startActivity(intent);
            AppUtils.applyActivityTransition(this, true);
        } else if (id == R.id.navShareTheApp) {
            // The share text is built from the app name and this package name.
            AppUtils.shareContent(AssociationMainActivity.this, null,
                    "text/plain",
                    "Share Via",
                    getString(R.string.share_white_label, getString(R.string.app_name),
                            AssociationMainActivity.this.getApplicationContext().getPackageName()), true,
                    "White Lable share", getString(R.string.app_name));
        } else if (id == R.id.navRegister) {
            // Each social item opens the configured link for its type, or
            // ApiConstants.DEFAULT_LINK when no config entry matches.
            AppUtils.openLink(AssociationMainActivity.this, getSocialMediaLink(AppConstants.REGISTER));
        } else if (id == R.id.navFacebook) {
            AppUtils.openLink(AssociationMainActivity.this, getSocialMediaLink(AppConstants.FACEBOOK));
        } else if (id == R.id.navTwitter) {
            AppUtils.openLink(AssociationMainActivity.this, getSocialMediaLink(AppConstants.TWITTER));
        } else if (id == R.id.navInstagram) {
            AppUtils.openLink(AssociationMainActivity.this, getSocialMediaLink(AppConstants.INSTAGRAM));
        } else if (id == R.id.navYoutube) {
            AppUtils.openLink(AssociationMainActivity.this, getSocialMediaLink(AppConstants.YOUTUBE));
        } else if (id == R.id.navLinkedIn) {
            AppUtils.openLink(AssociationMainActivity.this, getSocialMediaLink(AppConstants.LINKEDIN));
        } else if (id == R.id.navLogOut) {

            // Without a stored user only the app preferences are cleared and sign-up starts as a
            // new task; with a user, sign_out is sent first.
            User user = NorviRex.getInstance().getCurrentUser();
            if (user == null) {
                PrefsHelper.getPrefs(AssociationMainActivity.this, AppConstants.PREF_APP).clear();
                Intent intent = new Intent(AssociationMainActivity.this, SignUpActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } else {
                final ProgressDialog progressDialog = AppUtils.showProgressDialog(AssociationMainActivity.this, getString(R.string.logging_out), false);
                ApiClient.enqueue("sign_out", NorviRex.apiClient.signOut(AppUtils.getDeviceId(this), user.getAccessToken()), new ApiCallback() {
                    @Override
                    public void onResponse(ErrorResponse err, BaseResponse mResponse) {

                        // Cleanup runs for any response, error or not, so a failed sign-out still
                        // logs the device out locally.
                        AppUtils.dismissDialog(progressDialog);

                        PrefsHelper.getPrefs(AssociationMainActivity.this, AppConstants.PREF_APP).clear();
                        PrefsHelper.getPrefs(AssociationMainActivity.this, AppConstants.PREF_IMAGE).putString(AppConstants.KEY_IMAGE_PATH, "");
                        // Blanking the version key makes checkStoredAppVersion report the version
                        // again after the next login.
                        PrefsHelper.getPrefs(AssociationMainActivity.this, AppConstants.PREF_APP).putString("key_app_version" + AppUtils.getVersionKeySuffix(AssociationMainActivity.this), "");
                        PrefsHelper.getPrefs(AssociationMainActivity.this, AppConstants.PREF_APP).remove("sync_date_time");
                        NorviRex.getInstance().logout();
                        // Restarts this activity as the only task, so the whole screen is built
                        // again for a guest.
                        Intent intent = new Intent(AssociationMainActivity.this, AssociationMainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                });
            }
        }

        drawer.closeDrawer(GravityCompat.START);
        this.invalidateOptionsMenu();
        return true;
    }

    /**
     * Linear search of the app-config social links by exact type; the first match wins, so with
     * two FACEBOOK entries the first link is returned.
     */
    public final String getSocialMediaLink(String socialMediaName) {
        if (NorviRex.getInstance().getAppConfig() != null) {
            ArrayList<YourAppSocialMediaData> list = NorviRex.getInstance().getAppConfig().getSocialMedia();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getType().equals(socialMediaName)) {
                    return list.get(i).getLink();
                }
            }
        }

        return ApiConstants.DEFAULT_LINK;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The avatar, the header and the settings view share one handler: guests go to sign-up
            // and this activity finishes, while users open their own profile in edit mode.
            case R.id.imgVUser:
            case R.id.layHeader:
            case R.id.imgVSettings:
                if (NorviRex.getInstance().isUserLoggedOut()) {
                    Intent signUpIntent = new Intent(this, SignUpActivity.class);
                    startActivity(signUpIntent);
                    finish();
                    AppUtils.applyActivityTransition(this, true);
                } else {
                    Intent intentProfile = new Intent(this, UserProfileActivityKt.class);
                    intentProfile.putExtra("myProfile", true);
                    intentProfile.putExtra("edit", true);
                    intentProfile.putExtra("playerId", NorviRex.getInstance().getCurrentUser().getUserId());
                    startActivity(intentProfile);
                    AppUtils.applyActivityTransition(this, true);
                }
                // The drawer is closed on both branches, even when this activity is finishing.
                drawer.closeDrawer(GravityCompat.START);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.i("onResume");

        Analytics.trackScreen(this);

        // Reloads the avatar on each resume so a photo changed on the profile screen shows up when
        // the user returns.
        if (!NorviRex.getInstance().isUserLoggedOut() && userImage != null) {
            loadProfileImage();
        }

        if (!NorviRex.getInstance().isUserLoggedOut()) {
            // The menu is rebuilt on resume for logged-in users so item visibility follows the
            // current page and config.
            invalidateOptionsMenu();
        }


    }


    /**
     * Prefers a locally saved image path; without one it falls back to the user's remote photo and
     * name.
     */
    public final void loadProfileImage() {

        String filePath = PrefsHelper.getPrefs(this, AppConstants.PREF_IMAGE).getString(AppConstants.KEY_IMAGE_PATH);
        if (!filePath.equalsIgnoreCase("")) {
            Logger.d("filePath", "= " + filePath);

            if (!AppUtils.isEmptyString(filePath)) {
                File file = new File(filePath);
                // The first load (userImagePath null) uses one set of loader arguments; a later
                // load happens only when the path differs from the last one, so resuming with the
                // same path does not reload the image.
                if (userImagePath == null) {
                    Logger.d("userImagePath null", "= " + filePath);
                    userImagePath = filePath;
                    AppUtils.loadImage(this, "", userImage, false, false, -1, true, file, "s", "default/");
                } else if (!AppUtils.isEmptyString(userImagePath) && !userImagePath.equalsIgnoreCase(filePath)) {
                    userImagePath = filePath;
                    AppUtils.loadImage(this, "", userImage, false, false, -1, true, file, "", "");
                }
                userImagePath = filePath;
            }

        } else {
            // The remote photo is loaded on every call of this branch; there is no path cache
            // here.
            User user = NorviRex.getInstance().getCurrentUser();
            userNameView.setText(user.getName());
            AppUtils.loadImage(this, user.getProfilePhoto(), userImage, false, false, -1, false, null, "s", "user_profile/");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels the in-flight requests with these tags when the screen stops.
        ApiClient.cancel("get_tournament_detail");
        ApiClient.cancel("get-notifications-count");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled: 501 filters, 502 tournament registration and 503
        // language change.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 501:
                    if (data != null) {
                        // The reset is needed because buildFilterIds only adds to filterCount;
                        // without it the count would keep growing with every filter change.
                        filterCount = 0;
                        yearFilters = data.getParcelableArrayListExtra("associations_years");
                        categoryFilters = data.getParcelableArrayListExtra("categoryName");
                        // Example: year id "7" checked, another year unchecked, and categories "A"
                        // and "B" checked give selectedYearIds "7", selectedCategoryIds "A,B" and
                        // filterCount 3.
                        updateFilterState();
                        if (filterCount > 0) {
                            updateFilterBadge(filterCount);
                        } else {
                            updateFilterBadge(0);
                        }
                        invalidateOptionsMenu();

                        // A fragment that is still attached gets the new ids directly; otherwise
                        // initFragment is used, and it applies them only when the fragment is not
                        // yet cached.
                        if (tournamentFragment != null && tournamentFragment.getActivity() != null) {
                            tournamentFragment.applyFilters(associationId, selectedYearIds, selectedCategoryIds);
                        } else {
                            initFragment(0, false);
                        }
                    }
                    break;
                case 502:
                    refreshTournamentFragment();
                    break;

                case 503:
                    String languagePref = data.getStringExtra("pref_key_app_guide_language");
                    // refresh side menu
                    setupNavigationHeader();
                    break;

            }
        }
    }

    /**
     * Reapplies the current filter ids after a tournament registration returns, so the list can
     * show the new entry.
     */
    public void refreshTournamentFragment() {
        if (tournamentFragment != null && tournamentFragment.getActivity() != null) {
            tournamentFragment.applyFilters(associationId, selectedYearIds, selectedCategoryIds);
        } else {
            initFragment(0, false);
        }
    }

    /**
     * Rebuilds both id strings and the badge from the current lists; the caller must reset
     * filterCount first, because both calls below add to it.
     */
    public void updateFilterState() {
        selectedYearIds = buildFilterIds(yearFilters);
        selectedCategoryIds = buildFilterIds(categoryFilters);
        if (filterCount > 0) {
            updateFilterBadge(filterCount);
        } else {
            updateFilterBadge(0);
        }
        invalidateOptionsMenu();
    }

    /**
     * Joins the ids of checked models with commas and adds one to filterCount for each checked
     * model. Null, empty or all-unchecked lists return null. Example: ids 3, 5 and 9 with 3 and 9
     * checked give "3,9" and add 2 to filterCount.
     */
    public final String buildFilterIds(ArrayList<FilterModel> filterModels) {
        String ids = null;
        if (filterModels != null && filterModels.size() > 0) {
            for (int i = 0; i < filterModels.size(); i++) {
                FilterModel model = filterModels.get(i);
                if (model.isCheck()) {
                    filterCount++;
                    // The first checked id starts the string, and each later one is appended after
                    // a comma.
                    if (AppUtils.isEmptyString(ids)) {
                        ids = model.getId();
                    } else {
                        ids += "," + model.getId();
                    }
                }
            }
        }

        Logger.i("filter count " + filterCount);
        return ids;
    }

    public void fetchNotificationCount() {
        ApiClient.enqueue("get-notifications-count", NorviRex.apiClient.getNotificationCount(AppUtils.getDeviceId(AssociationMainActivity.this), NorviRex.getInstance().getAccessToken2()), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse mResponse) {
                if (err != null) {
                    Logger.i("ERROR " + err.getMessage());
                    return;
                }

                JsonObject data = (JsonObject) mResponse.getData();
                Logger.i("get-notifications-count response" + data.toString());

                try {
                    // The Gson data is parsed again as an org.json object so optInt can read a
                    // missing count as 0, which hides the badge.
                    JSONObject jResponse = new JSONObject(data.toString());
                    updateNotificationBadge(jResponse.optInt("count"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Builds the option lists while both are still empty, then sends both to the filter
     * screen; the chosen lists come back as request 501.
     */
    public void openFilter() {

        if (yearFilters.size() == 0 && categoryFilters.size() == 0) {
            loadFilterOptions();
        }
        Intent intent = new Intent(this, AssociationFilterActivity.class);
        intent.putExtra("associations_years", yearFilters);
        intent.putExtra("categoryName", categoryFilters);
        startActivityForResult(intent, 501);
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }


    /**
     * Reads filter options only from an attached TournamentListFragment; when it has none, both
     * lists stay as they are.
     */
    public void loadFilterOptions() {

        JSONObject filterResponse = null;
        if (tournamentFragment != null && tournamentFragment.getActivity() != null) {
            filterResponse = tournamentFragment.getFilterOptions();
        }
        if (filterResponse != null) {
            // populate filter from API response while keeping any locally selected years
            JSONArray associationsYear = filterResponse.optJSONArray("years");
            // Each year becomes a model with association_year_id as id and year as name, checked
            // only when it equals selectedYear.
            for (int i = 0; associationsYear != null && i < associationsYear.length(); i++) {
                FilterModel filterModel = new FilterModel();
                try {
                    filterModel.setId(associationsYear.getJSONObject(i).getString("association_year_id"));
                    filterModel.setName(associationsYear.getJSONObject(i).getString("year"));

                    boolean isChecked = selectedYear != null && !selectedYear.isEmpty()
                            && selectedYear.equalsIgnoreCase(associationsYear.getJSONObject(i).getString("year"));
                    filterModel.setCheck(isChecked);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A year whose fields fail to parse is still added, keeping whatever was set
                // before the exception.
                yearFilters.add(filterModel);
            }

            JSONArray tournamentCategory = filterResponse.optJSONArray("tournament_category");
            if (tournamentCategory != null) {
                for (int j = 0; j < tournamentCategory.length(); j++) {
                    FilterModel tournamentCategoryModel = new FilterModel();
                    // Categories are plain strings, so each one serves as both id and name and
                    // starts unchecked.
                    tournamentCategoryModel.setId(tournamentCategory.optString(j));
                    tournamentCategoryModel.setName(tournamentCategory.optString(j));
                    tournamentCategoryModel.setCheck(false);
                    categoryFilters.add(tournamentCategoryModel);
                }
            }
        }
    }

    public final void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The toggle draws the drawer icon on the toolbar; adding it as a drawer listener keeps
        // the icon in step as the drawer moves, and syncState sets its starting state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        tvToolBarName.setText(getString(R.string.app_name));
        fabCenter.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.dark_gray)));
        fabCenter.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)));
        if (NorviRex.getInstance().getAppConfig() != null) {
            // Color.parseColor throws on a malformed value, so the config's primary colour must be
            // a valid colour string such as #RRGGBB.
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(NorviRex.getInstance().getAppConfig().getColorPrimary())));
        }
        // status bar color
        if (NorviRex.getInstance().getAppConfig() != null) {
            setStatusBarColor(this, NorviRex.getInstance().getAppConfig().getColorPrimary(), NorviRex.getInstance().getAppConfig().getColorPrimaryDark());
        }

        // Page 0 starts checked in the bottom bar, and swiping is turned off so pages change only
        // through the bottom bar and the centre button.
        bottomNavigationView.getMenu().getItem(0).setChecked(true);
        viewPager.setPagingEnabled(false);
    }

    /**
     * Sets the toolbar title to white and tints every direct ImageButton child of the toolbar
     * white.
     */
    public final void setupToolbarIconTint() {
        tvToolBarName.setTextColor(ContextCompat.getColor(this, R.color.white));
        int filterColor = ContextCompat.getColor(this, R.color.white);

        // tint the toolbar's icon buttons white
        final PorterDuffColorFilter filter
                = new PorterDuffColorFilter(filterColor, PorterDuff.Mode.SRC_ATOP);
        // Only direct ImageButton children are tinted, for example the drawer toggle's navigation
        // button; SRC_ATOP keeps the icon's shape and replaces its colour.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            final View v = toolbar.getChildAt(i);

            if (v instanceof ImageButton) {
                //Action Bar back button
                ((ImageButton) v).setColorFilter(filter);
            }
        }
    }

    /**
     * Rebuilds the drawer: pushes it below the status bar, sets titles, social items and fonts,
     * shows logout only to users and binds the header views. For a user it also starts
     * fetchPlayerProgress. It runs from onCreate and again after a language change.
     */
    public final void setupNavigationHeader() {
        FrameLayout.LayoutParams params =
                (FrameLayout.LayoutParams) navigationView.getLayoutParams();
        int statusBarHeight = AppUtils.getStatusBarHeight(this);
        // A top margin equal to the status bar height keeps the drawer content below the status
        // bar.
        params.setMargins(0, statusBarHeight, 0, 0);
        navigationView.setLayoutParams(params);
        navigationView.setNavigationItemSelectedListener(this);
        Menu menu = navigationView.getMenu();

        setNavigationMenuTitles();
        setSocialMediaMenuItems(menu);

        // Fonts are applied after the titles and social items are set, because a later setTitle
        // with a plain string would replace the styled span.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem mi = menu.getItem(i);
            applyMenuItemFont(mi);
        }

        MenuItem menuItem = menu.findItem(R.id.navLogOut);
        menuItem.setVisible(!NorviRex.getInstance().isUserLoggedOut());

        //initialize header view
        View view = navigationView.getHeaderView(0);
        userImage = view.findViewById(R.id.imgVUser);
        checkImage = view.findViewById(R.id.check);
        settingsView = view.findViewById(R.id.imgVSettings);
        headerLayout = view.findViewById(R.id.layHeader);
        headerLayout.setOnClickListener(this);
        goProLayout = view.findViewById(R.id.rtlGoPro);
        // The Go Pro row is always hidden on this screen.
        goProLayout.setVisibility(View.GONE);
        progressLayout = view.findViewById(R.id.layProgress);

        userNameView = view.findViewById(R.id.tvUname);
        userTypeImage = view.findViewById(R.id.imgUserType);
        profileProgress = view.findViewById(R.id.progressBarProfile);
        percentageView = view.findViewById(R.id.tvPercentage);
        // The user-type tag stays hidden until applyProStatus sets it from a side-menu response.
        userTypeImage.setVisibility(View.GONE);
        TextView tvUserPhone = view.findViewById(R.id.tvUserPhone);
        view.setOnClickListener(this);
        User user = NorviRex.getInstance().getCurrentUser();
        userImage.setOnClickListener(this);
        // For guests, the click on the whole header view is replaced by one that opens sign-up and
        // finishes this activity.
        if (NorviRex.getInstance().isUserLoggedOut()) {
            settingsView.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
            userImage.setImageResource(R.drawable.ic_placeholder_player);
            userNameView.setText(getString(R.string.welcome_guest));
            tvUserPhone.setText(getString(R.string.sign_in));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent signUpIntent = new Intent(AssociationMainActivity.this, SignUpActivity.class);
                    startActivity(signUpIntent);
                    finish();
                    AppUtils.applyActivityTransition(AssociationMainActivity.this, true);
                }
            });
        } else {
            settingsView.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.VISIBLE);
            settingsView.setOnClickListener(this);
            userImage.setOnClickListener(this);
            AppUtils.loadImage(this, user.getProfilePhoto(), userImage, false, false, -1, false, null, "s", "user_profile/");
            userNameView.setText(user.getName());
            tvUserPhone.setText(user.getMobile());
            // With false, a profile already at 100 just hides the row instead of replaying the
            // animation.
            fetchPlayerProgress(false);
        }
    }

    /**
     * Sets drawer and bottom-bar titles from resources on every call, so running it again after a
     * language change relabels them.
     */
    public final void setNavigationMenuTitles() {
        Menu menu = navigationView.getMenu();

        MenuItem registerTournament = menu.findItem(R.id.navRegister);
        MenuItem navTournament = menu.findItem(R.id.navTournament);
        MenuItem navTeams = menu.findItem(R.id.navTeams);
        MenuItem navPlayer = menu.findItem(R.id.navPlayer);
        MenuItem navLeaderboard = menu.findItem(R.id.navLeaderboard);
        MenuItem navChildAssociation = menu.findItem(R.id.navChildAssociation);
        MenuItem navAboutUs = menu.findItem(R.id.navAbousUs);
        MenuItem navNews = menu.findItem(R.id.navNews);
        MenuItem navQuiz = menu.findItem(R.id.navQuiz);
        MenuItem navPoll = menu.findItem(R.id.navPoll);
        MenuItem navContactUs = menu.findItem(R.id.navContactUs);
        MenuItem navShareTheApp = menu.findItem(R.id.navShareTheApp);
        MenuItem navLogout = menu.findItem(R.id.navLogOut);
        MenuItem navGround = menu.findItem(R.id.navGround);
        MenuItem navChangesLanguage = menu.findItem(R.id.navChangesLanguage);
        MenuItem navTournamentReg = menu.findItem(R.id.navTournamentRegistration);
        MenuItem navRepresentatives = menu.findItem(R.id.navRepresentatives);

        //set default menu titles
        navTournament.setTitle(AppUtils.getString(this, R.string.menu_tournaments));
        navTeams.setTitle(AppUtils.getString(this, R.string.menu_teams));
        navPlayer.setTitle(AppUtils.getString(this, R.string.fr_association_players));
        navLeaderboard.setTitle(AppUtils.getString(this, R.string.leaderboard));

        if (NorviRex.getInstance().getAppConfig() != null) {
            // The child association title comes from the app config; without a config, that item
            // keeps its XML title.
            navChildAssociation.setTitle(NorviRex.getInstance().getAppConfig().getLeaguesOptionText());
        }

        navAboutUs.setTitle(AppUtils.getString(this, R.string.tab_title_about_us));
        navNews.setTitle(AppUtils.getString(this, R.string.nav_news));
        navQuiz.setTitle(AppUtils.getString(this, R.string.quiz));
        navPoll.setTitle(AppUtils.getString(this, R.string.poll));
        navContactUs.setTitle(AppUtils.getString(this, R.string.contact_us));
        navShareTheApp.setTitle(AppUtils.getString(this, R.string.menu_share_the_app));
        navRepresentatives.setTitle(AppUtils.getString(this, R.string.title_representatives));
        navLogout.setTitle(AppUtils.getString(this, R.string.menu_logout));
        navGround.setTitle(AppUtils.getString(this, R.string.grounds));
        navChangesLanguage.setTitle(AppUtils.getString(this, R.string.title_change_language));
        navTournamentReg.setTitle(AppUtils.getString(this, R.string.tournament_registration));

        // set up menu visibility
        navPlayer.setVisible(NorviRex.getInstance().getAppConfig() != null && NorviRex.getInstance().getAppConfig().isHavingTeamAndPlayer() == 1);
        navLeaderboard.setVisible(NorviRex.getInstance().getAppConfig() != null && NorviRex.getInstance().getAppConfig().isHavingLeaderboard() == 1);
        navGround.setVisible(NorviRex.getInstance().getAppConfig() != null && NorviRex.getInstance().getAppConfig().isHavingGroundOption() == 1);
        navChildAssociation.setVisible(NorviRex.getInstance().getAppConfig() != null && NorviRex.getInstance().getAppConfig().isHavingLeagueOption() == 1);

        // set up bottom navigation title
        BottomNavigationView nav = bottomNavigationView;
        nav.getMenu().findItem(R.id.action_home).setTitle(AppUtils.getString(this, R.string.title_league));
        nav.getMenu().findItem(R.id.action_my_cricket).setTitle(AppUtils.getString(this, R.string.my_cricket));
        nav.getMenu().findItem(R.id.action_profile).setTitle(AppUtils.getString(this, R.string.my_profile));

    }

    /**
     * Shows and titles only the items whose type appears in the config; items for other types keep
     * their XML visibility, and titles use each entry's display name.
     */
    public final void setSocialMediaMenuItems(Menu menu) {
        if (NorviRex.getInstance().getAppConfig() != null) {
            ArrayList<YourAppSocialMediaData> list = NorviRex.getInstance().getAppConfig().getSocialMedia();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getType().equals(AppConstants.FACEBOOK)) {
                    menu.findItem(R.id.navFacebook).setVisible(true);
                    menu.findItem(R.id.navFacebook).setTitle(list.get(i).getDisplayName());
                } else if (list.get(i).getType().equals(AppConstants.INSTAGRAM)) {
                    menu.findItem(R.id.navInstagram).setVisible(true);
                    menu.findItem(R.id.navInstagram).setTitle(list.get(i).getDisplayName());
                } else if (list.get(i).getType().equals(AppConstants.TWITTER)) {
                    menu.findItem(R.id.navTwitter).setVisible(true);
                    menu.findItem(R.id.navTwitter).setTitle(list.get(i).getDisplayName());
                } else if (list.get(i).getType().equals(AppConstants.YOUTUBE)) {
                    menu.findItem(R.id.navYoutube).setVisible(true);
                    menu.findItem(R.id.navYoutube).setTitle(list.get(i).getDisplayName());
                } else if (list.get(i).getType().equals(AppConstants.LINKEDIN)) {
                    menu.findItem(R.id.navLinkedIn).setVisible(true);
                    menu.findItem(R.id.navLinkedIn).setTitle(list.get(i).getDisplayName());
                } else if (list.get(i).getType().equals(AppConstants.REGISTER)) {
                    menu.findItem(R.id.navRegister).setVisible(true);
                    menu.findItem(R.id.navRegister).setTitle(list.get(i).getDisplayName());
                }
            }
        }
    }

    /**
     * Shows a loading dialog, then sets drawer item visibility from the settings object and stores
     * the child association id list on the app config. The dialog is dismissed first on every
     * response.
     */
    public void fetchWhitelabelSettings() {
        if (NorviRex.getInstance().getAppConfig() == null) {
            return;
        }
        final Dialog dialog = AppUtils.showLoadingDialog(AssociationMainActivity.this, true);
        ApiClient.enqueue("getWhitelabelAppSetting", NorviRex.apiClient.getWhitelabelSettings(AppUtils.getDeviceId(AssociationMainActivity.this), NorviRex.getInstance().getAccessToken2(), ApiConstants.ASSOCIATION_ID, NorviRex.getInstance().getAppConfig().isChildAssociationFilterApply()), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse mResponse) {
                AppUtils.dismissDialog(dialog);
                if (err != null) {
                    Logger.i("err " + err);

                    // fall back to the main association id only
                    if (NorviRex.getInstance().getAppConfig().isChildAssociationFilterApply() == 1) {
                        // On error the id list falls back to the main association id alone, so
                        // filters that read it still have a value.
                        StringBuilder ids = new StringBuilder("" + ApiConstants.ASSOCIATION_ID);
                        NorviRex.getInstance().getAppConfig().setChildAssociationIds(ids.toString());
                    }
                    return;
                }

                try {
                    JSONObject jObject = mResponse.getJsonObject();
                    Logger.i("getWhitelabelAppSetting " + jObject);
                    JSONObject jSettings = jObject.optJSONObject("settings");
                    if (jSettings != null) {
                        MenuItem navTournamentRegistration = navigationView.getMenu().findItem(R.id.navTournamentRegistration);
                        MenuItem navQuiz = navigationView.getMenu().findItem(R.id.navQuiz);
                        MenuItem navPoll = navigationView.getMenu().findItem(R.id.navPoll);
                        MenuItem navNews = navigationView.getMenu().findItem(R.id.navNews);
                        MenuItem navRepresentatives = navigationView.getMenu().findItem(R.id.navRepresentatives);

                        // Each item shows only when its setting is exactly 1; a missing key reads
                        // as 0 and hides it.
                        navTournamentRegistration.setVisible(jSettings.optInt("ADD_TOURNAMENT") == 1);
                        navQuiz.setVisible(jSettings.optInt("QUIZ") == 1);
                        navPoll.setVisible(jSettings.optInt("POLL") == 1);
                        navNews.setVisible(jSettings.optInt("NEWS") == 1);
                        matchOfficialsEnabled = jSettings.optInt("MATCH_OFFICIALS") == 1;
                        navRepresentatives.setVisible(jSettings.optInt("REPRESENTATIVES") == 1);
                    }
                    // Example: main association 10 with child ids [11, 12] gives "10,11,12"; with
                    // no children it gives "10".
                    if (NorviRex.getInstance().getAppConfig().isChildAssociationFilterApply() == 1) {
                        StringBuilder ids = new StringBuilder("" + ApiConstants.ASSOCIATION_ID);
                        JSONArray jA = jObject.optJSONArray("child_association_ids");
                        if (jA != null && jA.length() > 0) {
                            for (int i = 0; i < jA.length(); i++) {
                                ids.append(",");
                                ids.append(jA.optString(i));
                            }
                        }
                        NorviRex.getInstance().getAppConfig().setChildAssociationIds(ids.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Logged-in users on a registered device (is_valid_device 1) open their own insights; other
     * users get the alert dialog without arguments, and guests get a warning.
     */
    public final void openMyInsights() {
        if (NorviRex.getInstance().isUserLoggedOut()) {
            FeatureUtils.showBottomWarningBar(this, getString(R.string.please_login_msg));
        } else {
            User user = NorviRex.getInstance().getCurrentUser();
            if (user != null && user.getIsValidDevice() == 1) {
                Intent intent = new Intent(this, PlayerInsighsActivity.class);
                intent.putExtra("pro_from_tag", getClass().getSimpleName());
                intent.putExtra("playerId", user.getUserId());
                startActivity(intent);
            } else if (!isFinishing()) {
                FragmentManager fm = getSupportFragmentManager();
                AlertDialogFragment alertDialog = AlertDialogFragment.FACTORY.create();
                alertDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                alertDialog.setCancelable(true);
                alertDialog.show(fm, "fragment_alert");
            }
        }
    }

    /**
     * Guests get a warning; otherwise the registration screen opens for this association, and its
     * OK result (request 502) refreshes the tournament list.
     */
    public void openTournamentRegistration() {
        if (NorviRex.getInstance().isUserLoggedOut()) {
            FeatureUtils.showBottomWarningBar(this, getString(R.string.please_login_msg));
        } else {
            Intent intent = new Intent(this, TournamentRegistrationActivity.class);
            intent.putExtra("association_id", String.valueOf(ApiConstants.ASSOCIATION_ID));
            startActivityForResult(intent, 502);
            AppUtils.applyActivityTransition(this, true);
        }
    }

    /**
     * Same deep-link routing as onCreate for intents delivered to the running activity, but
     * without the quiz check, so any extras with an id are redirected.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Analytics.trackScreen(AssociationMainActivity.this);

        Logger.i("NEW INNTET MAIN " + intent.getExtras());
        if (intent.getExtras() != null) {
            Logger.i("getIntent().getExtras() " + getIntent().getExtras());
            Bundle b = intent.getExtras();
            String id = b.getString("id");
            Intent deepLinkIntent = null;
            if (id != null) {
                String ecoType = "";
                if (b.containsKey("eco_type")) {
                    ecoType = b.getString("eco_type");
                }

                deepLinkIntent = AppUtils.getDeepLinkIntent(AssociationMainActivity.this, b.getString("type"), ecoType, id, 0, true, true);
                AppUtils.clearPendingDeepLink(AssociationMainActivity.this);
            }
            if (deepLinkIntent != null) {
                startActivity(deepLinkIntent);
            }
        }
    }

    /**
     * Any broadcast with the registered action makes a logged-in user fetch the count again; the
     * broadcast intent itself is not read.
     */
    public class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!NorviRex.getInstance().isUserLoggedOut()) {
                Logger.i("ON NOTI RECEIVE");
                fetchNotificationCount();
            }
        }
    }

    /**
     * Reads the Firebase token synchronously. An exception or empty token skips the server update
     * and loads the side menu directly; otherwise the side menu loads after the update_push_token
     * response, whatever its outcome.
     */
    public void registerPushToken() {

        String token = null;
        try {
            FirebaseInstanceId fi = FirebaseInstanceId.getInstance();
            token = fi.getToken();
            Logger.i("token >> " + (token == null ? "null" : "received"));
        } catch (Exception e) {
            Logger.i("token >> " + e.getMessage());
        }

        if (AppUtils.isEmptyString(token)) {
            fetchSideMenuData();
            return;
        }

        UpdatePushToken updatePushToken = new UpdatePushToken(token);
        ApiClient.enqueue("update_push_token", NorviRex.apiClient.updatePushToken(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(), updatePushToken), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse mResponse) {
                // load the side menu whether or not the token update succeeded
                loadSideMenu(AssociationMainActivity.this);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver field is null when notifications were off or the user was a guest at
        // creation, and then nothing is unregistered.
        NotificationReceiver receiver = notificationReceiver;
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * Checks My Cricket in the bottom bar and routes through onNavigationItemSelected, giving the
     * same result as tapping that item.
     */
    @OnClick(R.id.fabCenter)
    public void onFabCenterClick() {
        bottomNavigationView.getMenu().findItem(R.id.action_my_cricket).setChecked(true);
        onNavigationItemSelected(bottomNavigationView.getMenu().findItem(R.id.action_my_cricket));
    }

    /**
     * Wraps the title in spans for the asset font and a 1.1x size across its full length. Any
     * failure, such as a missing font asset, is printed and leaves the title unchanged.
     */
    public final void applyMenuItemFont(MenuItem m) {
        try {
            //Create a new SpannableString from the title
            SpannableString spanString = new SpannableString(m.getTitle());
            Typeface font = Typeface.createFromAsset(getAssets(), getString(R.string.font_sourcesans_pro_regular));

            //Set custom typeface
            spanString.setSpan(new CustomTypefaceSpan("", font), 0, spanString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            spanString.setSpan(new RelativeSizeSpan(1.1f), 0, spanString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            //Update the menu item title
            m.setTitle(spanString);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
