/*
 * Shows one tournament's profile: a header with logo, cover, name, dates and view count, a
 * swipeable set of tab fragments, a side drawer of organiser tools, and toolbar actions for
 * sharing, filtering and following. onCreate reads the launch extras, shows a progress dialog,
 * starts fetchTournamentDetail and builds a default tab set. The detail response then fills the
 * shared fields (tournamentJson, tournament, teamsArray, creatorId, isUserScorer and others), may
 * rebuild the tabs, and refreshes the menus and header. loadTabFragment captures each fragment the
 * first time its page is handled and pushes the current fields into it, so clearFragmentRefs must
 * run before a reload for that data to be pushed again. Sharing runs shareTournamentLink, then the
 * storage permission check, then shareTournamentImage, which frames a picture through
 * buildShareBitmap; first-run help tips chain from share to contact-organiser to filter through
 * stored preference flags.
 */
package com.norvirex.norvirex.tournament;

import com.norvirex.norvirex.premium.PremiumFeatureLandingActivity;
import com.norvirex.norvirex.insights.GoProActivityKt;
import com.norvirex.norvirex.user.ViewScanTagActivityKt;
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
 * The activity registers itself in onCreate as the tab listener (tabLayoutScoreCard.addOnTabSelectedListener(this)), as
 * the click listener for the header views and as the navigation item listener, so onTabSelected, onClick and
 * onNavigationItemSelected below all work on the fields of this one instance.
 */
public class TournamentMatchesActivity extends BaseActivity implements TabLayout.OnTabSelectedListener, View.OnClickListener
        , NavigationView.OnNavigationItemSelectedListener, ResultListener2 {

    /**
     * Created in onCreate and dismissed in the detail response callback on both the error and the
     * success path; reloads started later from onActivityResult call fetchTournamentDetail without
     * creating a new one.
     */
    public Dialog progressDialog;
    @BindView(R.id.ivBack)
    public ImageView ivBack;
    @BindView(R.id.tv_help_line)
    public TextView tv_help_line;
    /**
     * Both come from the detail response; the views label in the header is shown only when
     * isDisplayView is 1 and totalViews is above zero.
     */
    public int totalViews, isDisplayView;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.pagerPlayer)
    public ViewPager viewPager;
    @BindView(R.id.collapsing_toolbar)
    public CollapsingToolbarLayout collapsing_toolbar;
    @BindView(R.id.app_bar_layout)
    public AppBarLayout appBarLayout;
    @BindView(R.id.tabLayoutPlayer)
    public TabLayout tabLayoutScoreCard;
    @BindView(R.id.tvShare)
    public TextView tvShare;
    @BindView(R.id.txt_date)
    public TextView txt_date;
    /**
     * Bound to the no-internet layout; it is hidden at start and hidden again by the retry button
     * only when a network is available.
     */
    @BindView(R.id.layoutNoInternet)
    public View vHide;
    @BindView(R.id.imgPlayer)
    public CircleImageView imgPlayer;
    @BindView(R.id.tvViewer)
    public com.norvirex.android.view.TextView tvViewer;
    @BindView(R.id.tvPlayerName)
    public com.norvirex.android.view.TextView tvPlayerName;
    @BindView(R.id.drawer_layout)
    public DrawerLayout drawerLayout;
    @BindView(R.id.lnrDownloadYourApp)
    public LinearLayout lnrDownloadYourApp;
    @BindView(R.id.tvDownloadMsg)
    public com.norvirex.android.view.TextView tvDownloadMsg;
    @BindView(R.id.lnrAdHolder)
    public LinearLayout lnrAdHolder;
    @BindView(R.id.nav_view)
    public NavigationView navigationView;
    @BindView(R.id.layInsights)
    public LinearLayout layInsights;
    @BindView(R.id.lottieInsights)
    public LottieAnimationView lottieInsights;
    @BindView(R.id.layoutcollapse)
    public RelativeLayout layoutcollapse;
    @BindView(R.id.imgBlurBackground)
    public ImageView imgBlurBackground;
    /**
     * Rebuilt from the detail JSON on each successful load and null before the first one, so the
     * QR, edit, NRR and help-video paths that read it rely on a completed load.
     */
    public TournamentModel tournament;
    @BindView(R.id.tvFollow)
    public TextView tvFollow;
    @BindView(R.id.ivNext)
    public ImageView ivNext;
    @BindView(R.id.lnrShowHelpVideos)
    public LinearLayout lnrShowHelpVideos;
    @BindView(R.id.lnrHelpVideos)
    public LinearLayout lnrHelpVideos;
    @BindView(R.id.fabFollow)
    public FloatingActionButton fabFollow;
    @BindView(R.id.fabShare)
    public FloatingActionButton fabShare;
    @BindView(R.id.tvParticipate)
    public TextView tvParticipate;
    @BindView(R.id.tvShowHideVideos)
    public com.norvirex.android.view.TextView tvShowHideVideos;
    @BindView(R.id.pagerVideos)
    public ViewPager pagerVideos;
    @BindView(R.id.indicatorVideos)
    public CircleIndicator indicatorVideos;
    @BindView(R.id.tvInsight)
    public TextView tvInsight;
    @BindView(R.id.tvQrCode)
    public TextView tvQrCode;
    @BindView(R.id.tvCall)
    public TextView tvCall;

    /**
     * Raw detail response kept for the About tab, which receives the whole object through
     * setAboutData.
     */
    public JSONObject tournamentJson;
    /**
     * Teams array from the latest detail response; it is null before loading or when the key is
     * absent, which the NRR drawer item checks and the filter builder skips over.
     */
    public JSONArray teamsArray;
    /**
     * selectedTab starts as the "position" extra and may be replaced by the index of a tab named
     * in "extra_selected_tab_name"; creatorId is compared with the signed-in user's id for
     * creator-only options; isFavourite and canContact hold the server's 0/1 flags.
     */
    public int tournamentType, creatorId = 0, cityId, tournamentId, selectedTab, canContact, isFavourite, associationId;
    /**
     * tournamentName and category start as empty strings, so equalsIgnoreCase and isEmptyString
     * work on them before the detail response; the organiser fields are set only by that response.
     */
    public String coverUrl, logoUrl, tournamentName = "", category = "", organizerName, organizerContactNumber, organizerCountryCode;
    /**
     * isOrganiser is true when the response's is_organiser equals 1; isWhiteLabel gates the
     * download-your-app dialog together with whiteLabelUrl.
     */
    public boolean isWhiteLabel = false, isOrganiser;
    public boolean isFromAssociation;
    /**
     * isUserScorer is read from the response only for a signed-in user and drives the tab set, the
     * drawer lock, the settings item and the QR button; isEditLaunched is set when the edit screen
     * is opened from the organiser dialog.
     */
    public boolean isEditLaunched, isUserScorer = false;
    public TabPagerAdapter pagerAdapter;
    /**
     * These fragment fields stay null until loadTabFragment first finds each fragment in the
     * adapter; clearFragmentRefs resets all of them so a reload pushes fresh data into every page.
     */
    public TournamentMatchesFragment matchesFragment;
    public LeaderBoardFragment leaderBoardFragment;
    public TournamentHeroesFragment heroesFragment;
    public BoundaryTrackerFragment boundaryTrackerFragment;
    public SponsorsFragment sponsorsFragment;
    public TournamentTeamFragment teamFragment;
    public TournamentMediaFragment mediaFragment;
    public StandingsFragment standingsFragment;
    public TournamentNewsFragment newsFragment;
    public TournamentAboutUsFragment aboutUsFragment;
    /**
     * Set in onCreateOptionsMenu, so they are null if the detail response arrives before the menu
     * is built, which is why fetchTournamentDetail checks them for null.
     */
    public MenuItem settingsItem, infoItem;
    public boolean isSharePinEnabled = false;
    /**
     * Built by applyTitle and shown by the collapse listener only while the app bar is collapsed
     * down to the tab strip.
     */
    public SpannableString titleSpan;
    private boolean isCollapseListenerAdded = false;
    private boolean isDetailLoading = false, isDetailStopped = false;
    @BindView(R.id.imgPremiumIcon)
    public ImageView imgPremiumIcon;
    public String whiteLabelUrl;
    public int isSmartNrrEnabled;
    /**
     * From the detail response: the tournament's status (the Sponsors tab offers the super sponsor
     * feature for 1 and 2) and the flag that lets the Standings tab show its NRR notice.
     */
    public int tournamentStatus, nrrKinkFlag;
    /**
     * Read by the Matches tab; this screen has no bottom bar, so it stays false.
     */
    public boolean isBottomBarVisible = false;
    public int bonusPointStatus = 0, inningsType;
    public InsightsHelper insightsHelper;
    public HelpVideosAdapter helpVideosAdapter;
    /**
     * Filter choices handed to and returned from TournamentDetailsFilterActivity; both are empty
     * until the first filter tap, which makes the filter action view build them through
     * loadFilters.
     */
    public ArrayList<FilterModel> teamFilters = new ArrayList<>();
    public ArrayList<FilterModel> statusFilters = new ArrayList<>();
    /**
     * Comma-joined ids of the checked filters, passed to the matches fragment; collectCheckedIds
     * returns null when nothing is checked, so these can become null after a filter result.
     */
    public String teamFilterIds = "", statusFilterIds = "";
    /**
     * Total checked filters across both lists, shown as the badge number; onActivityResult resets
     * it to 0 before recounting.
     */
    public int filterCount = 0;
    /**
     * Action view of the filter menu item: it is both the tap target that opens the filter screen
     * and the anchor of the filter help tip, and it is null until the options menu is created.
     */
    public View filterActionView;
    /**
     * Optional tab name from the launch intent, compared case-insensitively with "aboutus",
     * "sponsered", "extra_tournament_hero" and "team" while tabs are added.
     */
    public String selectedTabName = "";
    public String shareLink;
    public AdBannerHelper adHelper;
    /**
     * Only one help tip exists at a time: every show method dismisses the previous one before
     * replacing this field.
     */
    public ShowcaseView helpTour;
    /**
     * Empty or null means the share bottom sheet is shown; any other value sends the snapshot
     * straight to AppUtils.shareImage with that target.
     */
    public String shareTarget;
    public TextView filterCountView;
    /**
     * True only while the first tab is selected; onCreateOptionsMenu applies it to the filter
     * item.
     */
    public boolean isFilterVisible = false;
    /**
     * Set together with the join button's visibility; it decides whether the share tip continues
     * to the contact-organiser tip or straight to the filter tip.
     */
    public boolean isParticipateAllowed = false;
    public ArrayList<ScorerModelKt> scorers;
    public LinearLayout footerLayout;
    /**
     * Guards loadBannerAd so an ad is requested at most once per activity instance.
     */
    public boolean isAdShown = false;
    /**
     * Server share URL from the detail response; when present it is used in the plain share text
     * in place of the built deep link.
     */
    public String shareUrl = "";

    /**
     * Builds the full tab set. For a tournament type other than 2 the order is Matches,
     * Leaderboard, Standings, Stats, Sponsors, Heroes, Teams, Media, About; for type 2 About moves
     * to the front and every other tab shifts one place right. It replaces pagerAdapter but does
     * not choose the current page; fetchTournamentDetail does that after its response.
     */
    public void addAllFragments() {
        Logger.d("addAllFragments");

        // A new adapter is made on every call, so fragments cached by the old one are no longer
        // returned by getCachedFragment, while the fragment fields keep pointing at old instances
        // until cleared or replaced.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayoutScoreCard.getTabCount());

        if (tournamentType == 2) {
            pagerAdapter.addFragment(new TournamentAboutUsFragment(), getString(R.string.tab_title_about));
            // Right after each tab that can be requested by name, selectedTab is set from
            // pagerAdapter.getCount() minus one, so the value depends on how many tabs were added before
            // that point.
            if (selectedTabName.equalsIgnoreCase("aboutus")) {
                selectedTab = pagerAdapter.getCount() - 1;
            }
        }

        // An existing matches fragment is reused, so its list and filter state survive a rebuild;
        // otherwise a new one is added and loadTabFragment captures it later.
        if (matchesFragment != null) {
            pagerAdapter.addFragment(matchesFragment, AppUtils.getLocalizedString(this, R.string.tab_title_matches));
        } else {
            pagerAdapter.addFragment(new TournamentMatchesFragment(), AppUtils.getLocalizedString(this, R.string.tab_title_matches));
        }

        pagerAdapter.addFragment(new LeaderBoardFragment(), AppUtils.getLocalizedString(this, R.string.tab_title_Leaderboard));
        pagerAdapter.addFragment(new StandingsFragment(), AppUtils.getLocalizedString(this, R.string.tab_title_standings));
        pagerAdapter.addFragment(new BoundaryTrackerFragment(), getString(R.string.tab_title_stats));
        pagerAdapter.addFragment(new SponsorsFragment(), getString(R.string.tab_title_sponsor));
        if (selectedTabName.equalsIgnoreCase("sponsered")) {
            selectedTab = pagerAdapter.getCount() - 1;
        }
        pagerAdapter.addFragment(new TournamentHeroesFragment(), getString(R.string.tab_title_heroes));
        if (selectedTabName.equalsIgnoreCase("extra_tournament_hero")) {
            selectedTab = pagerAdapter.getCount() - 1;
        }
        pagerAdapter.addFragment(new TournamentTeamFragment(), AppUtils.getLocalizedString(this, R.string.tab_title_teams));
        if (selectedTabName.equalsIgnoreCase("team")) {
            selectedTab = pagerAdapter.getCount() - 1;
        }
        pagerAdapter.addFragment(new TournamentMediaFragment(), AppUtils.getLocalizedString(this, R.string.tab_title_media));

        // onCreate runs this before the detail response, while tournamentType is still its default
        // 0, so About first lands last; the response calls this method again for type 2, moving
        // About to the front.
        if (tournamentType != 2) {
            pagerAdapter.addFragment(new TournamentAboutUsFragment(), getString(R.string.tab_title_about));
            if (selectedTabName.equalsIgnoreCase("aboutus")) {
                selectedTab = pagerAdapter.getCount() - 1;
            }
        }

        viewPager.setAdapter(pagerAdapter);
        // The offscreen page limit is taken from the adapter's getCount() after every tab has been added.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
    }

    /**
     * Reduced tab set, used for a scorer of a tournament whose match_count is 0: Matches,
     * Sponsors, Teams and Standings, with About first for type 2 and last otherwise. Unlike
     * addAllFragments it selects the page itself and hides the awards item in the drawer, since
     * this set has no Heroes tab.
     */
    public void addScorerFragments() {
        Logger.d("addScorerFragment");
        // Cleared so loadTabFragment captures the StandingsFragment created below instead of
        // keeping the one from the earlier tab set.
        standingsFragment = null;
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayoutScoreCard.getTabCount());

        if (tournamentType == 2) {
            pagerAdapter.addFragment(new TournamentAboutUsFragment(), getString(R.string.tab_title_about));
            if (selectedTabName.equalsIgnoreCase("aboutus")) {
                selectedTab = pagerAdapter.getCount() - 1;
            }
        }

        if (matchesFragment != null) {
            pagerAdapter.addFragment(matchesFragment, AppUtils.getLocalizedString(this, R.string.tab_title_matches));
        } else {
            pagerAdapter.addFragment(new TournamentMatchesFragment(), AppUtils.getLocalizedString(this, R.string.tab_title_matches));
        }

        pagerAdapter.addFragment(new SponsorsFragment(), getString(R.string.tab_title_sponsor));
        if (selectedTabName.equalsIgnoreCase("sponsered")) {
            selectedTab = pagerAdapter.getCount() - 1;
        }
        pagerAdapter.addFragment(new TournamentTeamFragment(), AppUtils.getLocalizedString(this, R.string.tab_title_teams));
        if (selectedTabName.equalsIgnoreCase("team")) {
            selectedTab = pagerAdapter.getCount() - 1;
        }


        // Standings comes after Teams here, so its index differs from the full set, where it is
        // third.
        pagerAdapter.addFragment(new StandingsFragment(), AppUtils.getLocalizedString(this, R.string.tab_title_standings));
        if (tournamentType != 2) {
            pagerAdapter.addFragment(new TournamentAboutUsFragment(), getString(R.string.tab_title_about));
            if (selectedTabName.equalsIgnoreCase("aboutus")) {
                selectedTab = pagerAdapter.getCount() - 1;
            }
        }

        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setAdapter(pagerAdapter);
        // Any selectedTab at or above pagerAdapter.getCount() minus one goes to that one index; smaller
        // values are used as they are, whether they came from the position extra or from a name
        // match above.
        if (selectedTab >= pagerAdapter.getCount() - 1) {
            viewPager.setCurrentItem(pagerAdapter.getCount() - 1);
        } else {
            viewPager.setCurrentItem(selectedTab);
        }


        // The drawer's awards item is hidden for this set; updateNavigationMenu, which runs later
        // in the same response, sets it again only for the creator when pagerAdapter.getCount() is above
        // 5.
        navigationView.getMenu().findItem(R.id.navTournamentHeroes).setVisible(false);
    }

    /**
     * Toggles the follow state of the tournament.
     */
    public final void followTournament() {
        // The request carries the opposite of the current flag: with isFavourite 1 it sends 0 to
        // unfollow, with 0 or any other value it sends 1 to follow.
        final SetTournametAsFavoriteRequest request = new SetTournametAsFavoriteRequest(tournamentId, isFavourite == 1 ? 0 : 1);

        // The local follow state changes only after a successful response, so a failed call leaves
        // the button as it was and only logs the error.
        ApiClient.makeApiCall("endorse-player", NorviRex.api.setTournamentAsFavourite(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(), request), new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse response) {
                if (err != null) {
                    Logger.d("err " + err);
                } else {
                    // A successful call whose data is null leaves isFavourite and the button
                    // unchanged.
                    JsonObject jsonObject = (JsonObject) response.getData();

                    if (jsonObject != null) {
                        Logger.d("jsonObject " + jsonObject.toString());
                        try {
                            JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                            // The new state is taken from the request that was sent, not read back
                            // from the response; the response body only supplies the success
                            // message.
                            isFavourite = request.isFavourite;
                            refreshFollowButton();
                            //is follow tournament completed
                            if (request.isFavourite == 1) {
                                // Only a follow shows the success bar and logs the analytics
                                // event; an unfollow just updates the button.
                                FeatureUtils.showBottomSuccessBarWithTitle(TournamentMatchesActivity.this, "", jsonObject1.optString("message"));
                                try {
                                    Analytics.getInstance(TournamentMatchesActivity.this).logEvent("global_follow_click", "destination", "tournament", "destinationId", String.valueOf(request.tournamentId));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                }
            }
        });
    }

    /**
     * This method is used to change the follow buttons interface.
     */
    public final void refreshFollowButton() {

        // A signed-out user gets the button hidden, but the text and icon below are still updated.
        if (NorviRex.getInstance().isUserLoggedOut()) {
            tvFollow.setVisibility(View.GONE);
        }
        if (isOrganiser) {
            // isFavourite 1 shows the following label with a tick icon on top; any other value
            // shows the follow label with a plus icon.
            if (isFavourite == 1) {
                tvFollow.setText(getString(R.string.following));
                tvFollow.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_tick_white, 0, 0);
            } else {
                tvFollow.setText(getString(R.string.follow));
                tvFollow.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_add_light, 0, 0);
            }
        } else {
            if (isFavourite == 1) {
                tvFollow.setText(getString(R.string.following));
                tvFollow.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_tick_white, 0, 0);
            } else {
                tvFollow.setText(getString(R.string.follow));
                tvFollow.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_add_light, 0, 0);
            }
        }
    }

    /**
     * Called after every successful detail load; the banner becomes visible again only through the
     * buttons of showDownloadAppDialog.
     */
    public final void hideDownloadYourApp() {
        lnrDownloadYourApp.setVisibility(View.GONE);
    }

    /**
     * Shows the filter tip at most once while the stored flag is kept: when pref_filter_help is
     * already true it returns at once, otherwise after one second it shows the tip on the given
     * view and then stores the flag.
     */
    public final void displayFilterHelp(final View view) {
        Logger.d("displayFilterHelp " + PrefsHelper.getInstance(this, AppConstants.PREFS_NAME).getBoolean("pref_filter_help", false));
        if (PrefsHelper.getInstance(this, AppConstants.PREFS_NAME).getBoolean("pref_filter_help", false)) {
            return;
        }
        new Handler().postDelayed(new Runnable() {
            public void run() {
                TournamentMatchesActivity.this.showFilterHelpTour(view);
                PrefsHelper.getInstance(getApplicationContext(), AppConstants.PREFS_NAME).putBoolean("pref_filter_help", true);
            }
        }, 1000);
    }

    /**
     * This method is used to contact organiser help.
     */
    public void showContactOrganiserHelp() {

        // When the contact tip was already shown, the chain moves on to the filter tip; otherwise
        // the contact tip is shown on tvParticipate after one second, and that tip's own listener
        // continues to the filter tip.
        if (PrefsHelper.getInstance(this, AppConstants.PREFS_NAME).getBoolean("key_contact_organiser_share_help", false)) {
            displayFilterHelp(filterActionView);
        } else {
            try {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        showContactHelpTourView(tvParticipate);
                    }
                }, 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * This method is used to show share help.
     */
    public void showShareHelp() {
        // Entry point of the help chain, called after a load for users who are not scorers. When
        // the share tip was already shown it goes to the contact tip if joining is allowed, else
        // to the filter tip; otherwise it shows the share tip on the toolbar share action after
        // one second.
        if (PrefsHelper.getInstance(this, AppConstants.PREFS_NAME).getBoolean("key_share_help", false)) {
            if (isParticipateAllowed) {
                showContactOrganiserHelp();
            } else {
                displayFilterHelp(filterActionView);
            }
        } else {
            try {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // The share action is looked up only when the delayed task runs; if it is
                        // not found, showShareHelpTourView returns before storing its flag, so the
                        // tip is tried again on a later load.
                        showShareHelpTourView(toolbar.findViewById(R.id.action_share));
                    }
                }, 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Show delete tournament reason dialog
     */
    public final void showDeleteReasons() {
        // The progress dialog covers only this request; the callback dismisses it first, whether
        // the request failed or succeeded.
        Dialog dialog = AppUtils.showProgressDialog(this, true);
        ApiClient.makeApiCall("getDeleteTournamentReasons", NorviRex.api.getDeleteTournamentReasons(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2()), new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse response) {
                try {
                    AppUtils.dismissProgressDialog(dialog);
                    if (err != null) {
                        Logger.d("getDeleteTournamentReasons err " + err);
                        // An error is reported with the server message in a bottom bar and no
                        // dialog opens.
                        FeatureUtils.showBottomSuccessBar(TournamentMatchesActivity.this, err.getMessage());
                    } else {
                        JSONObject jsonObj = new JSONObject(response.getData().toString());
                        Logger.d("getDeleteTournamentReasons " + jsonObj);

                        // Each reason's "value" becomes the FilterModel id and its "title" the
                        // label, all unchecked; when the array is missing or empty the list stays
                        // empty and nothing is shown.
                        JSONArray reasonArray = jsonObj.optJSONArray("reasons");
                        ArrayList<FilterModel> reasons = new ArrayList<>();
                        if (reasonArray != null && reasonArray.length() > 0) {
                            for (int i = 0; i < reasonArray.length(); i++) {
                                FilterModel bean = new FilterModel();
                                bean.setId(reasonArray.optJSONObject(i).optString("value"));
                                bean.setName(reasonArray.optJSONObject(i).optString("title"));
                                bean.setCheck(false);
                                reasons.add(bean);
                            }
                        }

                        if (reasons.size() > 0) {
                            // The selection dialog receives the header title and description, the
                            // type "tournament", this tournament's id and the reason list as its
                            // arguments.
                            SelectionDialogFragmentKt dialogFragment = SelectionDialogFragmentKt.Companion.newInstance();
                            dialogFragment.setStyle(1, 0);
                            Bundle bundle = new Bundle();
                            bundle.putString("dialog_title", jsonObj.optString("header_title"));
                            bundle.putString("dialog_msg", jsonObj.optString("header_description"));
                            bundle.putString("extra_type", "tournament");
                            bundle.putInt("tournament_id", tournamentId);
                            bundle.putParcelableArrayList("filter_data_list", reasons);
                            dialogFragment.setArguments(bundle);
                            dialogFragment.setCancelable(true);
                            dialogFragment.show(getSupportFragmentManager(), "fragment_alert");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Moves the pager to the position from tab.getPosition(), marks the filter item visible only when that
     * position is 0, lets loadTabFragment capture and feed the fragment there, and logs the
     * upper-cased text of tab.getText() with the tournament id.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
        if (tab.getPosition() == 0) {
            isFilterVisible = true;
        } else {
            isFilterVisible = false;
        }

        loadTabFragment(tab.getPosition());
        try {
            Analytics.getInstance(this).logEvent("tournament_profile_visit", "tabName", tab.getText().toString().toUpperCase(), "tournamentId", String.valueOf(tournamentId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * Status filters are rebuilt as three fixed choices with ids 1, 2 and 3 for live, upcoming and
     * past; team filters come from teamsArray's team_id and team_name, all unchecked. Any earlier
     * choices are discarded, and the filter screen opens once both lists are ready.
     */
    public void loadFilters() {

        statusFilters.clear();

        statusFilters.add(new FilterModel("1", "Live", false));
        statusFilters.add(new FilterModel("2", "Upcoming", false));
        statusFilters.add(new FilterModel("3", "Past", false));

        teamFilters.clear();
        if (teamsArray != null) {
            for (int i = 0; i < teamsArray.length(); i++) {
                FilterModel filterModel = new FilterModel();
                // An entry whose team object fails to parse is still added, without the values
                // that could not be read.
                try {
                    filterModel.setId(teamsArray.getJSONObject(i).optString("team_id"));
                    filterModel.setName(teamsArray.getJSONObject(i).optString("team_name"));
                    filterModel.setCheck(false);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                teamFilters.add(filterModel);
            }
        }

        openFilterScreen();
    }

    // Method to concat the checked Id's i.e 2, 3, 4 and so on
    public final String collectCheckedIds(ArrayList<FilterModel> filterData) {
        // Walks the list once and appends each checked id after a comma: for ids 2, 3 and 4 all
        // checked the result is "2,3,4" and filterCount grows by 3. A null or empty list, or one
        // with nothing checked, returns null and leaves filterCount as it was. Because the count
        // is added to the shared field, callers reset filterCount before collecting.
        String filterIds = null;
        if (filterData != null && filterData.size() > 0) {
            for (int i = 0; i < filterData.size(); i++) {
                FilterModel filterModel = filterData.get(i);
                if (filterModel.isCheck()) {
                    ++filterCount;
                    if (AppUtils.isEmptyString(filterIds)) {
                        filterIds = filterModel.getId();
                    } else {
                        filterIds += "," + filterModel.getId();
                    }
                }
            }
        }
        return filterIds;
    }

    /**
     * Builds one tall branded share image whose width is taken from playerImg; only that width of
     * playerImg is used. From top down it holds a white logo strip, the title band with a cup
     * image on each side, the header view drawn on a red background, a name strip, a date strip
     * and a website strip. Any exception, including a null playerImg, is printed and null is
     * returned, which shareTournamentImage then shares as text only.
     */
    public final Bitmap buildShareBitmap(Bitmap playerImg) {
        try {
            Bitmap logoImg = BitmapFactory.decodeResource(getResources(), R.drawable.norvirex_logo);
            // This bitmap matches imgPlayer's current on-screen size; a view not yet laid out has
            // zero size, Bitmap.createBitmap then throws, and the method returns null.
            Bitmap profileBitmap = Bitmap.createBitmap(imgPlayer.getWidth(), imgPlayer.getHeight(), Bitmap.Config.ARGB_8888);
            //draw background color in bitmap
            Canvas canvas = new Canvas(profileBitmap);
            canvas.drawColor(ContextCompat.getColor(this, R.color.red_link));
            imgPlayer.draw(canvas);

            Bitmap tournamentBg = BitmapFactory.decodeResource(getResources(), R.drawable.left_tournament_cup);
            // The right-hand cup is a mirrored copy of the left one, later drawn 70 dp in from the
            // right edge.
            Bitmap tournamentBgRight = AppUtils.mirrorBitmap(tournamentBg);

            // The title band is 100 dp tall and carries the tournament label.
            Bitmap teamTitleBitmap = AppUtils.createTitleBitmap(this, playerImg.getWidth(), AppUtils.dpToPx(this, 100),
                    R.color.white, R.color.red_link, AppUtils.dpToPx(this, 65),
                    getString(R.string.menu_tournament), AppUtils.dpToPx(this, 36), "");

            Bitmap nameHeaderBitmap = Bitmap.createBitmap(playerImg.getWidth(), AppUtils.dpToPx(this, 50), Bitmap.Config.ARGB_8888);
            Canvas canvasNameHeader = new Canvas(nameHeaderBitmap);
            Typeface font = Typeface.createFromAsset(getAssets(), getString(R.string.font_sourcesans_pro_regular));
            Paint namePaint = new Paint();
            namePaint.setColor(ContextCompat.getColor(this, R.color.white));
            namePaint.setTextAlign(Paint.Align.CENTER);
            namePaint.setTypeface(font);
            namePaint.setTextSize(AppUtils.dpToPx(this, 18));
//draw background color in bitmap
            canvasNameHeader.drawColor(ContextCompat.getColor(this, R.color.red_link));
            String playerName = tvPlayerName.getText().toString();
            // The name is centred on the strip's middle with its baseline 18 dp below the top of
            // the 50 dp strip.
            canvasNameHeader.drawText(playerName, canvasNameHeader.getWidth() / 2, AppUtils.dpToPx(this, 18), namePaint);

            Bitmap formatHeaderBitmap = Bitmap.createBitmap(playerImg.getWidth(), AppUtils.dpToPx(this, 35), Bitmap.Config.ARGB_8888);
            Canvas canvasFormatHeaderbitmap = new Canvas(formatHeaderBitmap);
            font = Typeface.createFromAsset(getAssets(), getString(R.string.font_sourcesans_pro_italic));
            Paint formatPaint = new Paint();
            formatPaint.setColor(ContextCompat.getColor(this, R.color.white));
            formatPaint.setTextAlign(Paint.Align.CENTER);
            formatPaint.setTypeface(font);
            formatPaint.setTextSize(AppUtils.dpToPx(this, 16));
//draw background color in bitmap
            canvasFormatHeaderbitmap.drawColor(ContextCompat.getColor(this, R.color.red_link));
            // The date strip shows "Date: " followed by the text in txt_date, so it carries the
            // last range formatted from the detail response.
            canvasFormatHeaderbitmap.drawText("Date: " + txt_date.getText().toString(), canvasFormatHeaderbitmap.getWidth() / 2, AppUtils.dpToPx(this, 18), formatPaint);

            Bitmap africaLanguageBitmap = Bitmap.createBitmap(playerImg.getWidth(), AppUtils.dpToPx(this, 35), Bitmap.Config.ARGB_8888);
            Canvas africaLanguageCanvas = new Canvas(africaLanguageBitmap);
            font = Typeface.createFromAsset(getAssets(), getString(R.string.font_sourcesans_pro_regular));
            Paint africalaPaintMatchTitle = new Paint();
            africalaPaintMatchTitle.setColor(ContextCompat.getColor(this, R.color.gray_sub_title));
            africalaPaintMatchTitle.setTextAlign(Paint.Align.CENTER);
            africalaPaintMatchTitle.setTypeface(font);
            africalaPaintMatchTitle.setTextSize(AppUtils.dpToPx(this, 14));
//draw background color in bitmap
            africaLanguageCanvas.drawColor(ContextCompat.getColor(this, R.color.background_color_old));
            africaLanguageCanvas.drawText(getString(R.string.website_link), africaLanguageCanvas.getWidth() / 2, AppUtils.dpToPx(this, 16), africalaPaintMatchTitle);

            // The logo strip is 20 px taller than the logo, which is drawn 10 px from the top and
            // centred, leaving 10 px of white above and below; on a 300 px wide image a 100 px
            // wide logo lands at x = 100.
            Bitmap newLogoBitmap = Bitmap.createBitmap(playerImg.getWidth(), logoImg.getHeight() + 20, Bitmap.Config.ARGB_8888);
            Canvas logoCanvas = new Canvas(newLogoBitmap);
            //draw background color in bitmap
            logoCanvas.drawColor(ContextCompat.getColor(this, R.color.white));
            logoCanvas.drawBitmap(logoImg, playerImg.getWidth() / 2 - logoImg.getWidth() / 2, 10, null);

            //build combine image
            Bitmap combineBitmap = Bitmap.createBitmap(playerImg.getWidth(), profileBitmap.getHeight() + teamTitleBitmap.getHeight() + logoImg.getHeight() + nameHeaderBitmap.getHeight() + formatHeaderBitmap.getHeight() + africaLanguageBitmap.getHeight() + 30, Bitmap.Config.ARGB_8888);
            Canvas canvasFinal = new Canvas(combineBitmap);

            //draw background color in bitmap
            canvasFinal.drawColor(ContextCompat.getColor(this, R.color.red_link));

            canvasFinal.drawBitmap(newLogoBitmap, 0, 0, null);

            // Pieces are placed by offsets from the logo height: with a 120 px logo the title band
            // starts at y = 135, both cups at y = 150, and the header image at 140 plus the title
            // band height, centred horizontally.
            canvasFinal.drawBitmap(teamTitleBitmap, 0, logoImg.getHeight() + 15, null);
            canvasFinal.drawBitmap(tournamentBg, 0, logoImg.getHeight() + 30, null);
            canvasFinal.drawBitmap(tournamentBgRight, playerImg.getWidth() - AppUtils.dpToPx(this, 70), logoImg.getHeight() + 30, null);

            canvasFinal.drawBitmap(profileBitmap, playerImg.getWidth() / 2 - profileBitmap.getWidth() / 2, logoImg.getHeight() + teamTitleBitmap.getHeight() + 20, null);
            canvasFinal.drawBitmap(nameHeaderBitmap, 0, logoImg.getHeight() + teamTitleBitmap.getHeight() + profileBitmap.getHeight() + 30, null);
            canvasFinal.drawBitmap(formatHeaderBitmap, 0, logoImg.getHeight() + teamTitleBitmap.getHeight() + profileBitmap.getHeight() + nameHeaderBitmap.getHeight() + 30, null);
            canvasFinal.drawBitmap(africaLanguageBitmap, 0, logoImg.getHeight() + teamTitleBitmap.getHeight() + profileBitmap.getHeight() + nameHeaderBitmap.getHeight() + formatHeaderBitmap.getHeight() + 30, null);

            return combineBitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * This method is used to load the tournament detail.
     */
    public void fetchTournamentDetail() {
        // Clears the stored isSelectTeam flag before each load. On error the message is shown and
        // only the collapse listener is set up; on success the fields, header, menus and tab set
        // are refreshed from the response, and then the page is chosen and the collapse listener
        // added.
        PrefsHelper.getInstance(this, AppConstants.PREFS_NAME).putBoolean("isSelectTeam", false);
        isDetailLoading = true;
        ApiClient.makeApiCall("get_tournament_detail", NorviRex.api.getTournamentDetail(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(), tournamentId), new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse response) {
                // The launch progress dialog is dismissed on every response, before the error
                // check.
                isDetailLoading = false;
                AppUtils.dismissProgressDialog(progressDialog);
                if (err != null) {
                    Logger.d("err " + err);
                    FeatureUtils.showBottomSuccessBar(TournamentMatchesActivity.this, err.getMessage());
                    loadBannerAd();
                    setupCollapseListener();
                    return;
                }
                JsonObject jsonObject = (JsonObject) response.getData();
                Logger.d("getTournamentDetail " + jsonObject);
                if (jsonObject != null) {
                    try {
                        tournamentJson = new JSONObject(jsonObject.toString());

                        tournamentName = tournamentJson.optString("name");
                        // These fields use getString, so a response missing any of these keys
                        // throws JSONException and skips every later step in this block; the page
                        // selection and collapse listener below still run.
                        logoUrl = tournamentJson.getString("tournament_logo");
                        coverUrl = tournamentJson.getString("tournament_cover");
                        organizerName = tournamentJson.getString("organizer_name");
                        organizerContactNumber = tournamentJson.getString("organizer_contact_number");
                        organizerCountryCode = tournamentJson.getString("organizer_country_code");
                        tournamentType = tournamentJson.optInt("type");
                        inningsType = tournamentJson.optInt("tournament_inning");
                        creatorId = tournamentJson.optInt("creator_id");
                        isOrganiser = tournamentJson.optInt("is_organiser") == 1;
                        isSmartNrrEnabled = tournamentJson.optInt("is_smart_NRR_calculator_enable");
                        bonusPointStatus = tournamentJson.optInt("is_bonus_point");
                        associationId = tournamentJson.optInt("association_id");
                        tournamentStatus = tournamentJson.optInt("tournament_status");
                        nrrKinkFlag = tournamentJson.optInt("nrr_kink_flag");
                        // The title span and header are refreshed here, replacing anything shown
                        // from the launch extras.
                        applyTitle(tournamentName);
                        updateHeaderImages();
                        isWhiteLabel = tournamentJson.optInt("is_white_label_app") == 1;
                        isSharePinEnabled = tournamentJson.optInt("is_share_pin_enabled") == 1;
                        shareUrl = tournamentJson.optString("share_url");
                        whiteLabelUrl = tournamentJson.optString("android_white_label_url");
                        tournament = new TournamentModel(tournamentJson);
                        // For a signed-out user isUserScorer keeps its earlier value, which is the
                        // field default of false.
                        if (!NorviRex.getInstance().isUserLoggedOut()) {
                            isUserScorer = tournamentJson.optInt("user_is_tournament_scores") == 1;
                        }
                        // The help-video pager is set up only for scorers, after tournament is
                        // built, because setupHelpVideoPager reads its help video list.
                        if (isUserScorer) {
                            setupHelpVideoPager();
                        }
                        isFavourite = tournamentJson.optInt("is_favourite");
                        canContact = tournamentJson.optInt("can_contact");
                        Logger.d("isFavorite " + isFavourite);

                        totalViews = tournamentJson.optInt("total_views");
                        isDisplayView = tournamentJson.optInt("is_display_view");
                        cityId = tournamentJson.optInt("city_id");

                        // The info item is hidden for the tournament's creator and shown for
                        // everyone else; nothing changes while the menu is not built yet.
                        if (infoItem != null && !NorviRex.getInstance().isUserLoggedOut() && NorviRex.getInstance().getCurrentUser().getUserId() == creatorId) {
                            infoItem.setVisible(false);
                        } else {
                            if (infoItem != null) {
                                infoItem.setVisible(true);
                            }
                        }
                        // Example: isDisplayView 1 and totalViews 250 give the label "•   250
                        // views"; zero views or any other isDisplayView hide it.
                        if (isDisplayView == 1 && totalViews > 0) {
                            tvViewer.setVisibility(View.VISIBLE);
                            tvViewer.setText("•   " + String.valueOf(totalViews) + " views");
                        } else {
                            tvViewer.setVisibility(View.GONE);
                        }
                        refreshFollowButton();

                        // Joining is offered only outside the association flow, for a tournament
                        // type other than 3, when can_contact is non-zero and the user is not a
                        // scorer; setToolbarVisibility repeats the same test.
                        if (!isFromAssociation && (tournamentType != 3) && canContact != 0 && !isUserScorer) {
                            isParticipateAllowed = true;
                            tvParticipate.setVisibility(View.VISIBLE);
                        } else {
                            isParticipateAllowed = false;
                            tvParticipate.setVisibility(View.GONE);

                        }

                        // The tab set built in onCreate is replaced only in two cases: a scorer
                        // with match_count 0 gets the reduced scorer set, and type 2 gets the full
                        // set again so About moves to the front; all other cases keep the set from
                        // onCreate.
                        int matchCount = tournamentJson.optInt("match_count");
                        if (isUserScorer && matchCount == 0) {
                            addScorerFragments();
                        } else if (tournamentType == 2) {
                            addAllFragments();
                        }

                        // Scorers get the settings item, the QR button and an unlocked drawer of
                        // organiser tools; everyone else gets a drawer locked closed and the
                        // first-run help chain.
                        if (isUserScorer) {
                            if (settingsItem != null)
                                settingsItem.setVisible(true);

                            tvQrCode.setVisibility(View.VISIBLE);
                            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                        } else {
                            if (settingsItem != null)
                                settingsItem.setVisible(false);

                            tvQrCode.setVisibility(View.GONE);
                            showShareHelp();
                            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                        }
                        // The scorer list is rebuilt from scratch on each load; a missing array
                        // leaves it empty.
                        scorers = new ArrayList<>();
                        if (tournamentJson.optJSONArray("scorers") != null) {

                            JSONArray jsonArray = tournamentJson.optJSONArray("scorers");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ScorerModelKt bean = new ScorerModelKt(jsonArray.optJSONObject(i));
                                scorers.add(bean);
                            }
                        }
                        if (teamsArray != null) {
                            teamsArray = null;
                        }

                        teamsArray = tournamentJson.optJSONArray("teams");
                        // The new teams are pushed into the leaderboard's team filter only when
                        // pagerAdapter.getCount() is above 5 and index 1 holds a LeaderBoardFragment; in
                        // the full set for types other than 2 it does, while for type 2 index 1
                        // holds Matches and the instanceof check skips the call.
                        if (pagerAdapter.getCount() > 5) {
                            Fragment leaderFragment = pagerAdapter.getCachedFragment(1);
                            if (leaderFragment instanceof LeaderBoardFragment) {
                                ((LeaderBoardFragment) leaderFragment).populateTeamFilter(teamsArray);
                            }
                        }

                        // Runs after creatorId, isSmartNrrEnabled and the tab set are settled,
                        // since the drawer items depend on all three.
                        updateNavigationMenu();

                        hideDownloadYourApp();

                        // Both dates are converted from the "yyyy-MM-dd'T'HH:mm:ss" form to "dd
                        // MMM, yyyy" and joined with " to ".
                        txt_date.setText(AppUtils.formatDate(tournamentJson.optString("from_date"), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy") + " to " + AppUtils.formatDate(tournamentJson.optString("to_date"), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy"));
                        category = tournamentJson.optString("tournament_category");
                        loadBannerAd();

                        // Priming page 0 captures and feeds whichever fragment is first in the
                        // current set: the matches page, or the About page for type 2.
                        loadTabFragment(0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // A selectedTab of 9 selects the last page; any other value is used as the index
                // directly. This also runs when parsing failed or the data was null.
                if (selectedTab == 9) {
                    viewPager.setCurrentItem(pagerAdapter.getCount() - 1);
                } else {
                    viewPager.setCurrentItem(selectedTab);
                }
                // The offset listener is added to the app bar only on the first call; later
                // reloads keep using it.
                setupCollapseListener();

            }
        });
    }

    /**
     * Does nothing when no tip has been shown yet.
     */
    public void dismissHelpTour() {
        if (helpTour != null)
            helpTour.dismiss();
    }

    /**
     * Requests a banner at most once, and only when no ad was shown yet, the download banner is
     * not visible, the category is not PREMIUM, FeatureUtils allows ads and the ads settings
     * enable the banner flag.
     */
    public final void loadBannerAd() {


        if (!isAdShown && lnrDownloadYourApp.getVisibility() != View.VISIBLE && !category.equalsIgnoreCase("PREMIUM") && FeatureUtils.isAdDisplayAllowed(this) &&
                NorviRex.getInstance().getAdsSettings() != null &&
                NorviRex.getInstance().getAdsSettings().getFbBannerScoreCard() == 1) {

            adHelper = new AdBannerHelper(this);
            adHelper.loadAd(this, lnrAdHolder, getString(R.string.admob_banner_tournament_profile), new AdBannerListener() {
                @Override
                public void onAdLoaded() {
                    // After the ad loads, the pager stops clipping to its padding and, once the
                    // holder has been laid out, gets bottom padding equal to the ad height plus 4
                    // dp so its last rows can scroll above the banner.
                    viewPager.setClipToPadding(false);

                    try {
                        lnrAdHolder.post(new Runnable() {
                            public void run() {
                                viewPager.setPadding(0, 0, 0, (lnrAdHolder.getHeight()) + AppUtils.dpToPx(TournamentMatchesActivity.this, 4));
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdFailedToLoad() {
                }
            });

            isAdShown = true;
        }
    }

    /**
     * Captures a fragment reference the first time its page is handled and pushes what that page
     * needs: tournament and filters to matches, the tournament id to stats, teams and options to
     * the team tab, the detail object to About, and so on. Later calls for the same page do
     * nothing until clearFragmentRefs or a filter result resets the field. Any page after the
     * first collapses the app bar, and the options menu is rebuilt so the filter item follows
     * isFilterVisible.
     */
    public void loadTabFragment(int pos) {
        Logger.d("POS " + pos);
        if (pagerAdapter.getCachedFragment(pos) instanceof TournamentMatchesFragment) {
            if (matchesFragment == null) {
                matchesFragment = (TournamentMatchesFragment) pagerAdapter.getCachedFragment(pos);
                if (matchesFragment != null) {
                    // The matches page gets the current filter ids and count only here, so a new
                    // filter result takes effect after matchesFragment is cleared and this branch
                    // runs again.
                    matchesFragment.setTournamentData(tournament, isUserScorer, statusFilterIds, teamFilterIds, tournamentType, filterCount, category);
                }
            }
        } else if (pagerAdapter.getCachedFragment(pos) instanceof LeaderBoardFragment) {
            if (leaderBoardFragment == null) {
                leaderBoardFragment = (LeaderBoardFragment) pagerAdapter.getCachedFragment(pos);
                if (leaderBoardFragment != null) {
                    leaderBoardFragment.loadTabFragment(0);
                }
            }
        } else if (pagerAdapter.getCachedFragment(pos) instanceof BoundaryTrackerFragment) {
            if (boundaryTrackerFragment == null) {
                boundaryTrackerFragment = (BoundaryTrackerFragment) pagerAdapter.getCachedFragment(pos);
                if (boundaryTrackerFragment != null) {
                    boundaryTrackerFragment.setTournamentId(tournamentId);
                }
            }
        } else if (pagerAdapter.getCachedFragment(pos) instanceof TournamentHeroesFragment) {
            if (heroesFragment == null) {
                heroesFragment = (TournamentHeroesFragment) pagerAdapter.getCachedFragment(pos);
                if (heroesFragment != null) {
                    // The last argument is true only for a signed-in user who created the
                    // tournament.
                    heroesFragment.setTournament(tournamentId, true, tournamentName, !NorviRex.getInstance().isUserLoggedOut() && NorviRex.getInstance().getCurrentUser().getUserId() == creatorId);
                }
            }
        } else if (pagerAdapter.getCachedFragment(pos) instanceof SponsorsFragment) {
            if (sponsorsFragment == null) {
                sponsorsFragment = (SponsorsFragment) pagerAdapter.getCachedFragment(pos);
                if (sponsorsFragment != null) {
                    sponsorsFragment.loadSponsorList(category);
                }
            }
        } else if (pagerAdapter.getCachedFragment(pos) instanceof TournamentTeamFragment) {
            if (teamFragment == null) {
                teamFragment = (TournamentTeamFragment) pagerAdapter.getCachedFragment(pos);
                if (teamFragment != null) {
                    teamFragment.setTournamentOptions(isUserScorer, isSharePinEnabled, tournamentType);
                    teamFragment.showTournamentTeams(teamsArray, tournamentId);
                }
            }
        } else if (pagerAdapter.getCachedFragment(pos) instanceof StandingsFragment) {
            if (standingsFragment == null) {
                Logger.d(" standingsFragment null");
                standingsFragment = (StandingsFragment) pagerAdapter.getCachedFragment(pos);
                if (standingsFragment != null) {

                    Logger.d(" standingsFragment null not " + isUserScorer);
                    standingsFragment.setTournamentInfo(isUserScorer, tournamentType, inningsType);
                    standingsFragment.refresh();
                }
            }
        } else if (pagerAdapter.getCachedFragment(pos) instanceof TournamentMediaFragment) {
            if (mediaFragment == null) {
                mediaFragment = (TournamentMediaFragment) pagerAdapter.getCachedFragment(pos);
                if (mediaFragment != null) {
                    mediaFragment.reloadMedia();
                }
            }
        } else if (pagerAdapter.getCachedFragment(pos) instanceof TournamentNewsFragment) {
            if (newsFragment == null) {
                newsFragment = (TournamentNewsFragment) pagerAdapter.getCachedFragment(pos);
                if (newsFragment != null) {
                    newsFragment.loadNews();
                }
            }
        } else if (pagerAdapter.getCachedFragment(pos) instanceof TournamentAboutUsFragment) {
            if (aboutUsFragment == null) {
                aboutUsFragment = (TournamentAboutUsFragment) pagerAdapter.getCachedFragment(pos);
                if (aboutUsFragment != null) {
                    // The About page gets the whole detail object, which is still null if no
                    // response has arrived, plus a placeholder string.
                    aboutUsFragment.setAboutData(tournamentJson, getResources().getString(R.string.about_blank_stat));
                }
            }
        }
        if (pos > 0) {
            collapseAppBar();
        }
        invalidateOptionsMenu();
    }

    /**
     * Runs only for a signed-in user. It sets localized titles on the drawer items, then applies
     * visibility: add match follows the app config's scoring flag, premium features and find
     * scorers are always hidden, edit and awards depend on the creator check, and NRR on the
     * smart-NRR flag. It also wires the help-video arrows and the call button, and hides the
     * drawer footer.
     */
    public final void updateNavigationMenu() {
        if (!NorviRex.getInstance().isUserLoggedOut()) {
            User user = NorviRex.getInstance().getCurrentUser();
            Menu m = navigationView.getMenu();
            MenuItem settingsMnu = m.findItem(R.id.navAddTeams);
            MenuItem navRounds = m.findItem(R.id.navRounds);
            MenuItem navGroups = m.findItem(R.id.navGroups);
            MenuItem addMatch = m.findItem(R.id.navAddMatch);
            MenuItem navAddScorer = m.findItem(R.id.navAddScorer);
            MenuItem navEdit = m.findItem(R.id.navEditTournament);
            MenuItem navHeroes = m.findItem(R.id.navTournamentHeroes);
            MenuItem navTournamentOfficial = m.findItem(R.id.navTournamentOfficial);
            MenuItem navPremium = m.findItem(R.id.navPremiumFeatures);


            settingsMnu.setTitle(AppUtils.getLocalizedString(this, R.string.menu_add_teams));
            navRounds.setTitle(AppUtils.getLocalizedString(this, R.string.rounds_menu));
            navGroups.setTitle(AppUtils.getLocalizedString(this, R.string.groups_menu));
            addMatch.setTitle(AppUtils.getLocalizedString(this, R.string.add_match));
            navAddScorer.setTitle(AppUtils.getLocalizedString(this, R.string.scorers));
            navEdit.setTitle(AppUtils.getLocalizedString(this, R.string.edit_tournament));
            navHeroes.setTitle(AppUtils.getLocalizedString(this, R.string.tournament_awards));
            navTournamentOfficial.setTitle(AppUtils.getLocalizedString(this, R.string.menu_tournament_official));
            navPremium.setTitle(AppUtils.getLocalizedString(this, R.string.menu_premium_feature));

            MenuItem navCalNrr = m.findItem(R.id.navNrr);
            navCalNrr.setTitle(AppUtils.getLocalizedString(this, R.string.menu_NRR_calculate));
            MenuItem addScorer = m.findItem(R.id.navAddScorer);
            MenuItem addTeam = m.findItem(R.id.navAddTeams);
            MenuItem addTOff = m.findItem(R.id.navTournamentOfficial);
            MenuItem navTournamentPre = m.findItem(R.id.navPremiumFeatures);

            MenuItem findScorer = m.findItem(R.id.navFindScorer);
            MenuItem round = m.findItem(R.id.navRounds);
            MenuItem group = m.findItem(R.id.navGroups);
            MenuItem awards = m.findItem(R.id.navTournamentHeroes);
            MenuItem nrr = m.findItem(R.id.navNrr);
            addMatch.setTitle(AppUtils.getLocalizedString(this, R.string.add_match));
            addTeam.setTitle(AppUtils.getLocalizedString(this, R.string.menu_add_teams));
            addScorer.setTitle(AppUtils.getLocalizedString(this, R.string.scorers));
            addTOff.setTitle(AppUtils.getLocalizedString(this, R.string.menu_tournament_official));
            navTournamentPre.setTitle(AppUtils.getLocalizedString(this, R.string.menu_premium_feature));

            findScorer.setTitle(AppUtils.getLocalizedString(this, R.string.find_scorers_umpires));
            round.setTitle(AppUtils.getLocalizedString(this, R.string.rounds_menu));
            group.setTitle(AppUtils.getLocalizedString(this, R.string.groups_menu));
            awards.setTitle(AppUtils.getLocalizedString(this, R.string.tournament_awards));
            nrr.setTitle(AppUtils.getLocalizedString(this, R.string.menu_NRR_calculate));


            // Add match is shown only when an app config exists and its scoring flag is 1.
            if (NorviRex.getInstance().getAppConfig() != null && NorviRex.getInstance().getAppConfig().isHavingScoring() == 1) {
                addMatch.setVisible(true);
            } else {
                addMatch.setVisible(false);
            }

            navTournamentPre.setVisible(false);
            findScorer.setVisible(false);

            // Edit tournament and awards are shown only to the creator of the tournament
            if (user.getUserId() == creatorId) {
                m.findItem(R.id.navDeleteTournament);

                navEdit.setTitle(AppUtils.getLocalizedString(this, R.string.edit_tournament));
                navEdit.setVisible(true);
                if (pagerAdapter.getCount() > 5) {
                    navHeroes.setVisible(true);
                } else {
                    navHeroes.setVisible(false);
                }
            }

            // NRR is only ever made visible here, never hidden.
            if (isSmartNrrEnabled == 1) {
                navCalNrr.setVisible(true);
            }
            // The view obtained for the premium item is cast to ImageView and given the arrow
            // image, centred inside.
            ImageView view = (ImageView) MenuItemCompat.getActionView(navigationView.getMenu().findItem(R.id.navPremiumFeatures));
            view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            view.setImageResource(R.drawable.new_arrow);
            MenuItem navHealth = m.findItem(R.id.navHelpFaqs);
            navHealth.setVisible(false);

            footerLayout = (LinearLayout) navigationView.findViewById(R.id.layFooter);
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The back arrow steps the help-video pager back one page and stops at page 0;
                    // the next arrow always asks for one page further.
                    if (pagerVideos.getCurrentItem() != 0) {
                        pagerVideos.setCurrentItem(pagerVideos.getCurrentItem() - 1);
                    }
                }
            });
            ivNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pagerVideos.setCurrentItem(pagerVideos.getCurrentItem() + 1);
                }
            });
            // footerLayout is assigned only in this method, so code that later changes its layout
            // relies on a signed-in load having run.
            footerLayout.setVisibility(View.GONE);

            tvCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Dials the support number; on a device with no dialler the exception is
                        // caught and a not-supported message is shown.
                        Intent myIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.contact_phone_number)));
                        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(myIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        FeatureUtils.showBottomSuccessBar(TournamentMatchesActivity.this, getString(R.string.error_device_not_supported));
                    }
                }
            });

        }
    }

    /**
     * Handles the header and info views registered in onCreate; most cases check sign-in or flags
     * before acting.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lnrDownloadYourApp:
                // The download prompt needs a white-label tournament with a URL and a user who is
                // not a scorer.
                if (isWhiteLabel && !AppUtils.isEmptyString(whiteLabelUrl)) {
                    if (!isUserScorer)
                        showDownloadAppDialog();
                }
                break;
            case R.id.tvInsight:
            case R.id.layInsights:
            case R.id.lottieInsights:
                // Insights require sign-in. A pro user on a valid device opens the insights screen
                // for this tournament, a pro user on another device sees an alert dialog, and a
                // non-pro user goes to the upgrade screen tagged with this tournament as its
                // source.
                if (!NorviRex.getInstance().isUserLoggedOut()) {
                    User user = NorviRex.getInstance().getCurrentUser();
                    if (user.getIsPro() == 1) {
                        if (user.getIsValidDevice() == 1) {
                            Intent intent = new Intent(this, com.norvirex.norvirex.insights.TournamentInsightsActivityKt.class);
                            intent.putExtra("tournament_id", tournamentId);
                            intent.putExtra("title", tournamentName);

                            intent.putExtra("pro_from_tag", this.getClass().getSimpleName());
                            startActivity(intent);
                        } else {
                            FragmentManager supportFragmentManager = getSupportFragmentManager();
                            AlertDialogFragment dialogFragment = AlertDialogFragment.Companion.newInstance();
                            dialogFragment.setStyle(1, 0);
                            dialogFragment.setCancelable(true);
                            dialogFragment.show(supportFragmentManager, "fragment_alert");
                        }
                    } else {
                        Intent intent = new Intent(this, GoProActivityKt.class);
                        intent.putExtra("pro_from_tag", "TOURNAMENT_DETAILS_PRO");
                        intent.putExtra("isProFromType", "tournament");
                        intent.putExtra("isProFromTypeId", tournamentId);
                        startActivity(intent);
                        AppUtils.applyActivityTransition(this, true);
                    }
                } else {
                    FeatureUtils.showBottomWarningBar(this, getString(R.string.please_login_msg));
                }
                break;
            // Retry only hides the no-internet layout when a network is now available; it starts
            // no reload.
            case R.id.btnRetry:
                if (AppUtils.isNetworkAvailable(this)) {
                    vHide.setVisibility(View.GONE);
                }
                break;

            // Expanding the help videos pads the drawer by 280 dp and pulls the footer down with a
            // negative margin of the same size; collapsing uses 90 dp. Both branches read
            // footerLayout, which updateNavigationMenu assigns.
            case R.id.lnrShowHelpVideos:
                if (lnrHelpVideos.getVisibility() == View.GONE) {
                    navigationView.setPadding(0, 0, 0, AppUtils.dpToPx(this, 280));
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) footerLayout.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, AppUtils.dpToPx(this, -280));
                    footerLayout.setLayoutParams(layoutParams);
                    AppUtils.expandView(lnrHelpVideos);
                    tvShowHideVideos.setText(getString(R.string.label_hide));
                } else {
                    navigationView.setPadding(0, 0, 0, AppUtils.dpToPx(this, 90));
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) footerLayout.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, AppUtils.dpToPx(this, -90));
                    footerLayout.setLayoutParams(layoutParams);
                    AppUtils.collapseView(lnrHelpVideos);
                    tvShowHideVideos.setText(getString(R.string.label_show));
                }
                break;
            case R.id.tvFollow:
                // Signed-in users toggle the follow state through followTournament; signed-out
                // users get a login prompt.
                if (!NorviRex.getInstance().isUserLoggedOut()) {
                    if (isOrganiser) {
                        if (isFavourite == 1) {
                            followTournament();
                        } else {
                            followTournament();
                        }
                    } else {
                        if (isFavourite == 1) {
                            followTournament();
                        } else {
                            followTournament();
                        }
                    }
                } else {
                    FeatureUtils.showBottomWarningBar(this, getString(R.string.please_login_msg));
                }
                break;
            case R.id.tvShare:
                // An empty target makes shareTournamentImage show the share bottom sheet.
                shareTournamentLink("");
                break;
            case R.id.tvQrCode:
                // The QR screen receives the tournament model, which is null until the first
                // successful load.
                Intent intent = new Intent(this, ViewScanTagActivityKt.class);
                intent.putExtra("barcodeScanType", "tournament");
                intent.putExtra("extra_tournament_data", tournament);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_zoom_in, R.anim.activity_zoom_out);
                break;

            case R.id.tvParticipate:
                try {
                    // The join tap is logged even for signed-out users. A signed-in user gets a
                    // chat with the organiser opened with a prefilled message naming both, the
                    // number being the country code followed directly by the contact number with
                    // no separator.
                    Analytics.getInstance(this).logEvent("tournament_join_button_click", "tournamentId", String.valueOf(tournamentId));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!NorviRex.getInstance().isUserLoggedOut()) {
                    String userName = NorviRex.getInstance().getCurrentUser().getName();
                    String organizerNo = organizerCountryCode + organizerContactNumber;
                    AppUtils.openWhatsAppChat(this, getString(R.string.share_whatsapp_interested_message, organizerName, userName), organizerNo);
                } else {
                    FeatureUtils.showBottomWarningBar(this, getString(R.string.please_login_msg));
                }

                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Launch order: inflate and bind the views, read the extras, fill the header from the
        // extras when a title was passed, wire the listeners, show the progress dialog, start the
        // detail request, then build the default tabs.
        super.onCreate(savedInstanceState);
        Analytics.getInstance(this);
        setContentView(R.layout.activity_tournament_profile);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tournamentName = getIntent().getStringExtra("title");
        collapsing_toolbar.setTitle(" ");
        // A missing tournamentId extra gives 0, which is still sent with the detail request.
        tournamentId = getIntent().getIntExtra("tournamentId", 0);
        // Used as a page index after the detail response unless a tab name below overrides it.
        selectedTab = getIntent().getIntExtra("position", 0);
        if (getIntent().hasExtra("extra_selected_tab_name")) {
            selectedTabName = getIntent().getStringExtra("extra_selected_tab_name");
        }

        isFromAssociation = getIntent().getBooleanExtra("isFromAssociation", false);
        // With a title in the intent, the header is filled at once from the logo and cover URL
        // extras, before the network response replaces them.
        if (!AppUtils.isEmptyString(tournamentName)) {
            logoUrl = getIntent().getStringExtra("tournament_logo");
            coverUrl = getIntent().getStringExtra("tournament_cover");
            applyTitle(tournamentName);
            updateHeaderImages();
        }

        Logger.d("coverPicUrl", "= " + coverUrl);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (NorviRex.getInstance().getAppConfig() != null) {
            setStatusBarColor(this, NorviRex.getInstance().getAppConfig().getColorPrimary(), NorviRex.getInstance().getAppConfig().getColorPrimaryDark());
        }
        tv_help_line.setText(AppUtils.getLocalizedString(this, R.string.for_further_assistance));
        tvFollow.setOnClickListener(this);
        tvInsight.setOnClickListener(this);
        lottieInsights.setOnClickListener(this);
        layInsights.setOnClickListener(this);
        tvParticipate.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        tvQrCode.setOnClickListener(this);
        lnrShowHelpVideos.setOnClickListener(this);
        tabLayoutScoreCard.setTabGravity(TabLayout.GRAVITY_FILL);
        // Scrollable tabs keep every title reachable, since the full set has nine tabs.
        tabLayoutScoreCard.setTabMode(TabLayout.MODE_SCROLLABLE);
        vHide.setVisibility(View.GONE);
        // Outside the association flow the join button starts hidden until the response decides;
        // in the association flow it keeps its laid-out visibility until then.
        if (!isFromAssociation) {

            isParticipateAllowed = false;
            tvParticipate.setVisibility(View.GONE);
            invalidateOptionsMenu();
        }

        tvFollow.setVisibility(View.VISIBLE);
        fabShare.setVisibility(View.GONE);
        txt_date.setVisibility(View.VISIBLE);

        progressDialog = AppUtils.showProgressDialog(this, true);
        // Tapping the logo opens the image viewer with the logo URL, or an empty string when there
        // is none.
        imgPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TournamentMatchesActivity.this, ImageDetailActivity.class);
                if (AppUtils.isEmptyString(logoUrl)) {
                    intent.putExtra("userPicUrl", "");
                } else {
                    intent.putExtra("userPicUrl", logoUrl);
                }
                startActivity(intent);
            }
        });


        // Pager and tabs are linked both ways: swipes update the tab strip, and tab selections
        // reach this activity through the listener added on the next line.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutScoreCard));
        tabLayoutScoreCard.addOnTabSelectedListener(this);

        // The request starts before addAllFragments below, and its callback reads pagerAdapter, so
        // the adapter has to be built before any response is handled.
        fetchTournamentDetail();

        navigationView.setNavigationItemSelectedListener(this);
        tabLayoutScoreCard.setupWithViewPager(viewPager);
        addAllFragments();

        // When the launch sets extra_show_menu, a drawer call for the end side runs two seconds
        // later.
        if (getIntent().hasExtra("extra_show_menu") && getIntent().getExtras().getBoolean("extra_show_menu", false)) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    drawerLayout.openDrawer(Gravity.END, true);
                }
            }, 2000);
        }
        // The insights entry appears only for a signed-in pro user when the app config enables
        // insights.
        if (!NorviRex.getInstance().isUserLoggedOut() && NorviRex.getInstance().getAppConfig() != null && NorviRex.getInstance().getAppConfig().isHavingInsights() == 1 && NorviRex.getInstance().getCurrentUser().getIsPro() == 1) {
            layInsights.setVisibility(View.VISIBLE);
        } else {
            layInsights.setVisibility(View.GONE);
        }

        tvFollow.setVisibility(View.GONE);

        // In this listener onDrawerClosed checks whether selectedTab is 2 and, if so, asks the team fragment,
        // captured or looked up in the adapter, to maybe show the add-teams guide; the other
        // callbacks do nothing.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                if (selectedTab == 2) {
                    if (teamFragment == null) {
                        Fragment fragment = pagerAdapter.getCachedFragment(selectedTab);
                        if (fragment instanceof TournamentTeamFragment) {
                            ((TournamentTeamFragment) fragment).maybeShowAddTeamsGuide();
                        }
                    } else {
                        teamFragment.maybeShowAddTeamsGuide();
                    }

                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }
        });

        // Created up front with the tournament id; saved state, activity results and permission
        // results are forwarded to it from the matching callbacks below.
        insightsHelper = new InsightsHelper(this, tournamentId, true);
    }

    /**
     * Starts the insights helper, creating it first when it does not exist.
     */
    public void takePhoto() {
        if (insightsHelper != null) {
            insightsHelper.start();
        } else {
            insightsHelper = new InsightsHelper(this, tournamentId, true);
            insightsHelper.start();
        }
    }

    /**
     * Needs tournament to be set, since the adapter, the page limit and the indicator all use its
     * help video list.
     */
    public final void setupHelpVideoPager() {
        helpVideosAdapter = new HelpVideosAdapter(tournament.getHelpTournamentVideo());
        pagerVideos.setAdapter(helpVideosAdapter);
        pagerVideos.setOffscreenPageLimit(tournament.getHelpTournamentVideo().size());
        pagerVideos.setClipToPadding(false);
        indicatorVideos.setViewPager(pagerVideos);
    }

    /**
     * New media goes to the captured media fragment; otherwise page 7 is checked, which holds
     * Media in the full set when About is last (Matches at 0 through Media at 7). In other layouts
     * that page is not a TournamentMediaFragment and the media is not forwarded.
     */
    @Override
    public void onMediaAdded(Media media) {
        if (mediaFragment != null) {
            mediaFragment.addMediaItem(media);
        } else {
            if (pagerAdapter.getCachedFragment(7) instanceof TournamentMediaFragment) {
                mediaFragment = (TournamentMediaFragment) pagerAdapter.getCachedFragment(7);
                if (mediaFragment != null) {
                    mediaFragment.addMediaItem(media);
                }
            }
        }
    }

    /**
     * Pager of the tournament help videos shown in the side menu.
     */
    public class HelpVideosAdapter extends PagerAdapter {

        /**
         * Fixed at construction, so later changes to the list do not change the page count.
         */
        public int count = 0;
        public List<InsightVideos> videos = new ArrayList<>();

        /**
         * The given list is kept as the same reference, and its size at this moment becomes the
         * page count.
         */
        public HelpVideosAdapter(List<InsightVideos> videos) {
            count = videos.size();
            this.videos = videos;
        }

        /**
         * Returns the page count fixed in the constructor.
         */
        @Override
        public int getCount() {
            return count;
        }

        /**
         * Inflates one page, loads the video thumbnail or the default image when the media path is
         * empty, sets a tap that opens the player with that video's id, adds the page to the
         * container and returns the view as the page key.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            LayoutInflater layoutInflater = LayoutInflater.from(TournamentMatchesActivity.this);
            View viewLayout = layoutInflater.inflate(R.layout.raw_help_video_tournament, container, false);
            ((ImageView) viewLayout.findViewById(R.id.ivVideos)).setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (AppUtils.isEmptyString(videos.get(position).getMedia())) {
                AppUtils.loadImage(TournamentMatchesActivity.this, "", ((ImageView) viewLayout.findViewById(R.id.ivVideos)), true, true, R.drawable.default_player, false, null, "", "");
            } else {
                Logger.d("Images Path:" + videos.get(position).getMedia());
                AppUtils.loadImage(TournamentMatchesActivity.this, videos.get(position).getMedia(), ((ImageView) viewLayout.findViewById(R.id.ivVideos)), true, true, -1, false, null,
                        "", "");
            }
            viewLayout.findViewById(R.id.ivVideos).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(TournamentMatchesActivity.this, VideoYouTubePlayerActivity.class);
                        intent.putExtra("extra_video_id", videos.get(position).getId());
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
            container.addView(viewLayout);
            return viewLayout;
        }

        /**
         * Removes the page view that was returned as the key.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(((View) object));
        }

        /**
         * A page's view is its own key, so matching is by identity.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Hides or restores the header actions: shareTournamentLink hides them before layoutcollapse
     * is captured, and the share paths restore them afterwards. The join button can only be shown
     * when the same participation rules as in fetchTournamentDetail hold.
     */
    public final void setToolbarVisibility(boolean isVisible) {
        YourAppConfig yourAppConfig = NorviRex.getInstance().getAppConfig();
        if (yourAppConfig != null && NorviRex.getInstance().getAppConfig().isHavingInsights() == 1) {
            layInsights.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }

        tvShare.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        if (!isFromAssociation && (tournamentType != 3) && canContact != 0 && !isUserScorer) {
            tvParticipate.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        } else {
            tvParticipate.setVisibility(View.GONE);
        }

    }

    /**
     * Drawer item handler: most organiser actions open their own screen with the tournament id,
     * but for type 3 add scorer, rounds, add match, add teams and groups show the organiser dialog
     * instead. Every tap is logged with the item title, and true is always returned.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {

        int id = menuItem.getItemId();
        if (id == R.id.navAddScorer) {
            if (tournamentType == 3) {
                showOrganiserDialog();
            } else {
                Intent intent = new Intent(this, TournamentScorerActivityKt.class);
                intent.putExtra("tournament_id", tournamentId);
                intent.putExtra("scorerId", creatorId);
                intent.putExtra("city_id", cityId);
                startActivity(intent);
            }


        } else if (id == R.id.navRounds) {
            if (tournamentType == 3) {
                showOrganiserDialog();
            } else {
                Intent intent = new Intent(this, TournamentRoundsActivityKt.class);
                intent.putExtra("tournament_id", tournamentId);
                startActivity(intent);
            }

        } else if (id == R.id.navAddMatch) {
            // Add match does nothing until the matches fragment has been captured.
            if (matchesFragment != null) {
                if (tournamentType == 3) {
                    showOrganiserDialog();
                } else {
                    matchesFragment.addMatch();
                }
            }
        } else if (id == R.id.navAddTeams) {
            // Add teams moves the pager to the first teams page; when the team fragment was not
            // captured yet, it is found, given its options and teams, and only then asked to add
            // teams.
            if (tournamentType == 3) {
                showOrganiserDialog();
            } else {
                if (teamFragment != null) {
                    teamFragment.addTeams();
                    for (int i = 0; i < pagerAdapter.getCount(); i++) {
                        if (pagerAdapter.getCachedFragment(i) instanceof TournamentTeamFragment) {
                            viewPager.setCurrentItem(i);
                            break;
                        }
                    }
                } else {
                    for (int i = 0; i < pagerAdapter.getCount(); i++) {
                        if (pagerAdapter.getCachedFragment(i) instanceof TournamentTeamFragment) {
                            teamFragment = ((TournamentTeamFragment) pagerAdapter.getCachedFragment(i));
                            viewPager.setCurrentItem(i);
                            break;
                        }
                    }
                    if (teamFragment != null) {
                        teamFragment.setTournamentOptions(isUserScorer, isSharePinEnabled, tournamentType);
                        teamFragment.showTournamentTeams(teamsArray, tournamentId);
                        teamFragment.addTeams();
                    }

                }
                collapseAppBar();
            }

        } else if (id == R.id.navGroups) {
            if (tournamentType == 3) {
                showOrganiserDialog();
            } else {
                Intent intent = new Intent(this, TournamentGroupsActivityKt.class);
                intent.putExtra("tournament_id", tournamentId);
                startActivity(intent);
            }
        } else if (id == R.id.navEditTournament) {
            Intent intent = new Intent(TournamentMatchesActivity.this, TournamentRegistrationActivity.class);
            intent.putExtra("is_tournament_edit", tournament);
            intent.putExtra("extra_org_name", organizerName);
            intent.putExtra("extra_org_number", organizerContactNumber);
            intent.putExtra("extra_can_contact", canContact == 1);
            // Request code 0 leads onActivityResult to either reload the detail or close this
            // screen.
            startActivityForResult(intent, 0);
        } else if (id == R.id.navTournamentHeroes) {
            Intent intent = new Intent(this, TournamentHeroesChangeActivityKt.class);
            intent.putExtra("tournament_id", tournamentId);
            // Request code 5 lets onActivityResult refresh the captured heroes fragment.
            startActivityForResult(intent, 5);
        } else if (id == R.id.navDeleteTournament) {
            showDeleteReasons();
        } else if (id == R.id.navPremiumFeatures) {
            Intent intent = new Intent(this, PremiumFeatureLandingActivity.class);
            intent.putExtra("is_tournament_match", true);
            startActivity(intent);
            AppUtils.applyActivityTransition(this, true);
        } else if (id == R.id.navFindScorer) {
            startActivity(new Intent(this, EcosystemListingActivityKt.class));
            AppUtils.applyActivityTransition(this, true);
            try {
                Analytics.getInstance(this).logEvent("find_officials");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.navTournamentOfficial) {
            Intent intent = new Intent(this, TournamentOfficialsActivityKt.class);
            intent.putExtra("tournament_id", tournamentId);
            intent.putExtra("scorerId", creatorId);
            intent.putExtra("association_id", associationId);
            startActivity(intent);
            AppUtils.applyActivityTransition(this, true);
        } else if (id == R.id.navHelpFaqs) {
            openWebPage("https://portal.example/faq-mobile", R.string.title_help_faqs);

        } else if (id == R.id.navNrr) {
            // NRR needs the team list; without one a warning is shown. The teams are passed on as
            // a JSON string.
            if (teamsArray == null) {
                FeatureUtils.showBottomWarningBar(this, getString(R.string.error_no_teams_in_tounrnament));

            } else {
                Intent intent = new Intent(this, CalculateNRRActivityKt.class);
                intent.putExtra("tournaments", tournament);
                intent.putExtra("teams", teamsArray.toString());
                startActivity(intent);
            }


        } else if (id == R.id.navViewQrCode) {
            Intent intent = new Intent(this, ViewScanTagActivityKt.class);
            intent.putExtra("barcodeScanType", "tournament");
            intent.putExtra("extra_tournament_data", tournament);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_zoom_in, R.anim.activity_zoom_out);
        }
        try {
            Analytics.getInstance(this).logEvent("tournament_side_menu_item_click", "item_name", menuItem.getTitle().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The framework saves its own state first, then the insights helper adds its part.
        super.onSaveInstanceState(outState);
        if (insightsHelper != null) {
            insightsHelper.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (insightsHelper != null) {
            insightsHelper.onRestoreInstanceState(savedInstanceState);
        }
    }

    /**
     * Shows the styled title only while the app bar is collapsed to within the tab strip's height.
     * Example: with a 600 px scroll range and a 100 px tab strip, offsets of -500 or lower show
     * the title, and anything higher shows a single space.
     */
    public final void setupCollapseListener() {
        if (isCollapseListenerAdded) {
            return;
        }
        isCollapseListenerAdded = true;
        AppBarLayout appBarLayout = findViewById(R.id.app_bar_layout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                if (verticalOffset <= -appBarLayout.getTotalScrollRange() + tabLayoutScoreCard.getHeight()) {
                    collapsing_toolbar.setTitle(titleSpan);
                    // The typeface is loaded from assets on every offset change while collapsed.
                    Typeface font = Typeface.createFromAsset(getAssets(), getString(R.string.font_roboto_slab_regular));
                    collapsing_toolbar.setCollapsedTitleTypeface(font);
                } else {
                    collapsing_toolbar.setTitle(" ");
                }
            }
        });
    }

    public final void applyTitle(String teamName) {
        // The span covers the whole name; an empty name gives an empty span.
        titleSpan = new SpannableString(teamName);
        CustomTypefaceSpan2 font = new CustomTypefaceSpan2(this, getString(R.string.font_roboto_slab_regular));
        titleSpan.setSpan(font, 0, titleSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * A missing logo or cover URL falls back to a bundled image, the cover one loaded blurred at
     * 600 by 200; given URLs load directly.
     */
    public final void updateHeaderImages() {

        tvPlayerName.setText(tournamentName);
        if (AppUtils.isEmptyString(logoUrl)) {
            AppUtils.loadImage(this, "", (ImageView) imgPlayer, true, true, R.drawable.about, false, null, "", "");

        } else {
            AppUtils.loadImageFromUrl(this, logoUrl, (ImageView) imgPlayer, false);
        }

        if (AppUtils.isEmptyString(coverUrl)) {
            AppUtils.loadBlurredImage(TournamentMatchesActivity.this, "", R.drawable.about, null, 600, 200, imgBlurBackground);
        } else {
            AppUtils.loadImageFromUrl(TournamentMatchesActivity.this, coverUrl, imgBlurBackground, false);
        }
    }

    /**
     * Builds the share content from the current page. The text uses the server share URL when both
     * it and shareLink exist, the deep link when only shareLink exists, and no link otherwise;
     * Leaderboard, Stats and Standings pages switch to a tab-specific text. Leaderboard and Stats
     * use their fragment's capture for the image, a Heroes page hands sharing to its fragment and
     * returns, and any other page frames a snapshot of the given view.
     */
    public final void shareTournamentImage(View view) {
        try {

            // Snapshot of the given view at its current size; a view with zero size throws here
            // and the catch restores the toolbar actions.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            String shareMsg = "";

            String shareTo = "";

            if (!AppUtils.isEmptyString(shareLink)) {
                if (!AppUtils.isEmptyString(shareUrl)) {
                    // When tournamentName is empty the activity title is used in every share text.
                    shareMsg = getString(R.string.share_tournament_msg, AppUtils.isEmptyString(tournamentName) ? getTitle().toString() : tournamentName) + " " + shareUrl + " " + getString(R.string.share_via_app);

                } else {
                    shareMsg = getString(R.string.share_tournament_msg, AppUtils.isEmptyString(tournamentName) ? getTitle().toString() : tournamentName) + " " + getString(R.string.deep_link_common, shareLink) + " " + getString(R.string.share_via_app);
                }
            } else {
                shareMsg = getString(R.string.share_tournament_msg, AppUtils.isEmptyString(tournamentName) ? getTitle().toString() : tournamentName) + " " + getString(R.string.share_via_app);

            }

            Bitmap profileImage = null;


            if (pagerAdapter.getCachedFragment(viewPager.getCurrentItem()) instanceof LeaderBoardFragment) {
                shareTo = "Leaderboard of ";
                LeaderBoardFragment leaderBoardFragment = (LeaderBoardFragment) pagerAdapter.getCachedFragment(viewPager.getCurrentItem());
                if (leaderBoardFragment.getActivity() != null) {
                    profileImage = leaderBoardFragment.captureShareImage();
                    profileImage = buildShareBitmap(profileImage);
                }
                if (!AppUtils.isEmptyString(shareLink)) {
                    String[] leaderBoardArray = getResources().getStringArray(R.array.tournament_leaderboard_array);
                    // The leaderboard text names the sub-tab through the fragment's pager
                    // position, looked up in the tournament_leaderboard_array resource.
                    shareMsg = getString(R.string.share_tournament_tabs_msg, leaderBoardArray[leaderBoardFragment.viewPager.getCurrentItem()], AppUtils.isEmptyString(tournamentName) ? getTitle().toString() : tournamentName) + " " + getString(R.string.deep_link_common, shareLink) + " " + getString(R.string.share_via_app);

                } else
                    shareMsg = getString(R.string.share_tournament_tabs_msg, "leaderboard ", AppUtils.isEmptyString(tournamentName) ? getTitle().toString() : tournamentName) + " " + getString(R.string.share_via_app);

            } else if (pagerAdapter.getCachedFragment(viewPager.getCurrentItem()) instanceof BoundaryTrackerFragment) {
                shareTo = "Boundary tracker of ";
                BoundaryTrackerFragment boundaryTrackerFragment = (BoundaryTrackerFragment) pagerAdapter.getCachedFragment(viewPager.getCurrentItem());
                if (!AppUtils.isEmptyString(shareLink)) {
                    shareMsg = getString(R.string.share_tournament_tabs_msg, "stats", AppUtils.isEmptyString(tournamentName) ? getTitle().toString() : tournamentName) + " " + getString(R.string.deep_link_common, shareLink) + " " + getString(R.string.share_via_app);
                } else
                    shareMsg = getString(R.string.share_tournament_tabs_msg, "stats", AppUtils.isEmptyString(tournamentName) ? getTitle().toString() : tournamentName) + " " + getString(R.string.share_via_app);

                if (boundaryTrackerFragment.getActivity() != null) {
                    if (boundaryTrackerFragment != null) {
                        profileImage = boundaryTrackerFragment.createShareBitmap();
                        profileImage = buildShareBitmap(profileImage);

                    }
                }
            } else if (pagerAdapter.getCachedFragment(viewPager.getCurrentItem()) instanceof TournamentHeroesFragment) {
                TournamentHeroesFragment tournamentHeroesFragment = (TournamentHeroesFragment) pagerAdapter.getCachedFragment(viewPager.getCurrentItem());
                if (tournamentHeroesFragment.getActivity() != null) {
                    // Sharing is handed to the heroes fragment and this method returns without
                    // building an image.
                    tournamentHeroesFragment.shareCurrentItem();
                    return;
                }
                shareTo = "Heroes of team ";
            } else {
                if (pagerAdapter.getCachedFragment(viewPager.getCurrentItem()) instanceof StandingsFragment) {
                    shareTo = "Standing of ";
                    if (!AppUtils.isEmptyString(shareLink)) {
                        shareMsg = getString(R.string.share_tournament_tabs_msg, "points table ", AppUtils.isEmptyString(tournamentName) ? getTitle().toString() : tournamentName) + " " + getString(R.string.deep_link_common, shareLink) + " " + getString(R.string.share_via_app);
                    } else
                        shareMsg = getString(R.string.share_tournament_tabs_msg, "points table ", AppUtils.isEmptyString(tournamentName) ? getTitle().toString() : tournamentName) + " " + getString(R.string.share_via_app);
                }

                // The snapshot is copied into a new bitmap before framing.
                Bitmap mutableBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(mutableBitmap);
                int left = 0;
                int top = 0;
                canvas.drawBitmap(bitmap, left, top, null);

                // buildShareBitmap receives this copy and uses only its width.
                profileImage = buildShareBitmap(mutableBitmap);
            }

            if (AppUtils.isEmptyString(shareTarget)) {


                ShareBottomSheetFragment fragment = ShareBottomSheetFragment.newInstance(profileImage);
                Bundle argument = new Bundle();
                argument.putString("extra_share_type", (profileImage == null ? "text/plain" : "image/*"));
                argument.putString("dialog_title", "Share via");
                argument.putString("extra_share_text", shareMsg);
                argument.putBoolean("extra_is_share", true);
                argument.putString("extra_share_content_type", shareTo);
                argument.putString("extra_share_content_name", tournamentName);
                fragment.setArguments(argument);
                fragment.show(getSupportFragmentManager(), fragment.getTag());

            } else {
                AppUtils.shareImage(this, bitmap, "image/*", "Share Via", shareMsg, true, "News share", tournamentName, shareTarget);
            }
            setToolbarVisibility(true);
        } catch (Exception e) {
            e.printStackTrace();
            setToolbarVisibility(true);
        }
    }

    /**
     * Share buttons of the About tab: shares this tournament straight to the app with the given
     * package, or through the share sheet when the package is empty.
     */
    public void openShareApp(String shareAppPackage) {
        shareTournamentLink(shareAppPackage);
    }

    /**
     * Opens the page in the in-app web view.
     */
    public void openWebPage(String url, int titleRes) {
        Intent intent = new Intent(this, com.norvirex.norvirex.WebViewActivity.class);
        intent.putExtra("extra_url", url);
        startActivity(intent);
        AppUtils.applyActivityTransition(this, true);
    }

    public void shareTournamentLink(String shareTarget) {
        // Hides the header actions, remembers the target and builds the deep link from the id and
        // the name with spaces turned into hyphens; for id 42 and name "City Cup" the path ends in
        // 42/City-Cup.
        setToolbarVisibility(false);
        this.shareTarget = shareTarget;
        shareLink = "https://portal.example/tournament/" + tournamentId + "/" + tournamentName;
        shareLink = shareLink.replace(" ", "-");
        // show dialog to ask storage permission if storage permission not granted
        checkStoragePermissionAndShare();
    }

    public final void checkStoragePermissionAndShare() {
        // Below API 23 the share runs at once. From API 23 up to API 32, without the storage
        // permission a dialog explains it: OK requests it with code 102, handled in
        // onRequestPermissionsResult, and Not now restores the header actions without sharing.
        // With the permission already granted, or on API 33 and later, the share runs at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareTournamentImage(layoutcollapse);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.btnAction:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                TournamentMatchesActivity.this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
                            }
                            break;
                        case R.id.btnCancel:
                            setToolbarVisibility(true);
                            break;
                    }
                }
            };
            AppUtils.showPermissionDialog(this, R.drawable.files_graphic, getString(R.string.permission_title), getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), onClickListener, false);
        } else {
            shareTournamentImage(layoutcollapse);
        }
    }

    public void showDownloadAppDialog() {
        // Not shown while the activity is finishing. Every button closes the dialog and shows the
        // download banner again; the positive one also opens whiteLabelUrl and ignores any failure
        // to open it.
        if (!isFinishing()) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.DialogStyle);

            View itemView = LayoutInflater.from(this).inflate(R.layout.dialog_download_your_app, null);
            dialogBuilder.setView(itemView);

            final AlertDialog dialog = dialogBuilder.create();
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setCancelable(false);
            Button btnYes = (Button) itemView.findViewById(R.id.btnPositive);
            Button btnNo = (Button) itemView.findViewById(R.id.btnNegative);

            TextView tvInfoMsg = (TextView) itemView.findViewById(R.id.tvInfoMsg);
            CircleImageView imgIcon = (CircleImageView) itemView.findViewById(R.id.imgIcon);
            // The message includes the tournament name with that name highlighted.
            tvInfoMsg.setText(AppUtils.getHighlightedText(this, getString(R.string.download_your_app_note, tournamentName), tournamentName));
            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    lnrDownloadYourApp.setVisibility(View.VISIBLE);
                    if (!AppUtils.isEmptyString(whiteLabelUrl)) {
                        try {
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(whiteLabelUrl));
                            startActivity(i);
                        } catch (Exception e) {
                            // no app can open the link
                        }
                    }
                }
            });

            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    lnrDownloadYourApp.setVisibility(View.VISIBLE);
                }
            });


            ImageButton btnClose = (ImageButton) itemView.findViewById(R.id.btnClose);
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    lnrDownloadYourApp.setVisibility(View.VISIBLE);
                }
            });

            // The logo loads into the icon after the dialog is shown; without a logo URL the
            // layout's own image stays.
            dialog.show();

            if (!AppUtils.isEmptyString(logoUrl)) {
                //load image
                AppUtils.loadImageFromUrl(this, logoUrl, (ImageView) imgIcon, false);

            }

        }
    }

    /**
     * Show filter help view
     *
     * @param a View
     */
    public final void showFilterHelpTour(final View a) {
        // Without an anchor nothing is shown. Tapping the language label toggles the guide
        // language and rebuilds the tip on the same view; tapping the anchor closes it.
        if (a == null) {
            return;
        }
        //Initialize and define ShowCase view listeners
        ShowcaseListener showcaseViewListener = new ShowcaseListener() {

            @Override
            public void onShowcaseClick(int type, View v) {
                if (type == R.id.tvShowCaseLanguage) {
                    AppUtils.toggleGuideLanguage(TournamentMatchesActivity.this);
                    dismissHelpTour();
                    showFilterHelpTour(a);
                } else if (type == a.getId()) {
                    dismissHelpTour();
                }
            }
        };
        dismissHelpTour(); //Hide help tour if already visible before display again
        helpTour = new ShowcaseView(this, a);
        helpTour.setShowcaseType(0);
        helpTour.setTitle(AppUtils.getLocalizedString(TournamentMatchesActivity.this, R.string.filter_help_title));
        helpTour.setDescription(AppUtils.getLocalizedString(TournamentMatchesActivity.this, R.string.filter_help));
        helpTour.setLanguageLabel(AppUtils.getLocalizedString(TournamentMatchesActivity.this, R.string.guide_language));
        helpTour.setOnViewClickListener(R.id.tvShowCaseLanguage, showcaseViewListener);
        helpTour.setOnTargetClickListener(a.getId(), showcaseViewListener);
        helpTour.show();
    }

    /**
     * Show help view for contact organiser
     *
     * @param a View
     */
    public final void showContactHelpTourView(final View a) {
        if (a == null) {
            return;
        }
        // The flag is stored before the tip is shown, so it is not repeated even if closed another
        // way; tapping the anchor continues the chain to the filter tip.
        PrefsHelper.getInstance(getApplicationContext(), AppConstants.PREFS_NAME).putBoolean("key_contact_organiser_share_help", true);
        //Initialize and define ShowCase view listeners
        ShowcaseListener showcaseViewListener = new ShowcaseListener() {

            @Override
            public void onShowcaseClick(int type, View v) {
                if (type == R.id.tvShowCaseLanguage) {
                    AppUtils.toggleGuideLanguage(TournamentMatchesActivity.this);
                    dismissHelpTour();
                    showContactHelpTourView(a);
                } else if (type == a.getId()) {
                    displayFilterHelp(filterActionView);
                    dismissHelpTour();
                }
            }
        };
        dismissHelpTour(); //Hide help tour if already visible before display again
        helpTour = new ShowcaseView(this, a);
        helpTour.setShowcaseType(0);
        helpTour.setTitle(AppUtils.getLocalizedString(TournamentMatchesActivity.this, R.string.contact_organiser_help_title));
        helpTour.setDescription(AppUtils.getLocalizedString(TournamentMatchesActivity.this, R.string.contact_organiser_help));
        helpTour.setLanguageLabel(AppUtils.getLocalizedString(TournamentMatchesActivity.this, R.string.guide_language));
        helpTour.setOnViewClickListener(R.id.tvShowCaseLanguage, showcaseViewListener);
        helpTour.setOnTargetClickListener(a.getId(), showcaseViewListener);
        helpTour.show();
    }

    /**
     * Show help view for Share tournament
     *
     * @param a View
     */
    public final void showShareHelpTourView(final View a) {
        // A null anchor returns before the flag is stored, so the share tip is tried again on a
        // later load. Any tap other than the language label closes the tip and continues to the
        // contact or filter tip; the next button is offered only when the contact tip follows.
        if (a == null) {
            return;
        }

        PrefsHelper.getInstance(getApplicationContext(), AppConstants.PREFS_NAME).putBoolean("key_share_help", true);
        //Initialize and define ShowCase view listeners
        ShowcaseListener showcaseViewListener = new ShowcaseListener() {

            @Override
            public void onShowcaseClick(int type, View v) {
                if (type == R.id.tvShowCaseLanguage) {
                    AppUtils.toggleGuideLanguage(TournamentMatchesActivity.this);
                    dismissHelpTour();
                    showShareHelpTourView(a);
                } else if (type == a.getId()) {
                    dismissHelpTour();
                    if (isParticipateAllowed) {
                        showContactOrganiserHelp();
                    } else {
                        displayFilterHelp(filterActionView);
                    }
                } else {
                    dismissHelpTour();
                    if (isParticipateAllowed) {
                        showContactOrganiserHelp();
                    } else {
                        displayFilterHelp(filterActionView);
                    }
                }
            }
        };
        dismissHelpTour(); //Hide help tour if already visible before display again
        helpTour = new ShowcaseView(this, a);
        helpTour.setShowcaseType(0);
        helpTour.setTitle(AppUtils.getLocalizedString(TournamentMatchesActivity.this, R.string.share_help_title));
        helpTour.setDescription(AppUtils.getLocalizedString(TournamentMatchesActivity.this, R.string.share_help));
        helpTour.setLanguageLabel(AppUtils.getLocalizedString(TournamentMatchesActivity.this, R.string.guide_language));
        helpTour.setOnViewClickListener(R.id.tvShowCaseLanguage, showcaseViewListener);
        helpTour.setShowNext(isParticipateAllowed);
        helpTour.setOnTargetClickListener(a.getId(), showcaseViewListener);

        helpTour.show();
    }

    public void collapseAppBar() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                appBarLayout.setExpanded(false, true);
            }
        }, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; cancelled screens change nothing here.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) { //tournament edit
                // After an edit, is_refresh is passed back to the caller and this screen closes;
                // otherwise the fragment references are cleared and the detail is reloaded so
                // every page gets fresh data.
                if (data != null && data.hasExtra("is_refresh") && data.getExtras().getBoolean("is_refresh")) {
                    Intent result = new Intent();
                    result.putExtra("is_refresh", true);
                    setResult(RESULT_OK, result);
                    AppUtils.finishActivity(this);
                } else {
                    clearFragmentRefs();
                    fetchTournamentDetail();
                }
            } else if (requestCode == 99) {
                // With isFinishActivity set, a drawer call for the end side runs one second later.
                if (data != null && data.hasExtra("isFinishActivity") && data.getExtras().getBoolean("isFinishActivity", false)) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            drawerLayout.openDrawer(Gravity.END, true);
                        }
                    }, 1000);
                }
            } else if (requestCode == 501) { //filter request code
                // Rebuilds the filter state from the returned lists: the count is reset, both id
                // strings are recollected, the badge is updated, and the matches list is cleared
                // so loadTabFragment(0) pushes the new filters. For example two teams and one
                // status checked give a badge of 3.
                if (data != null) {
                    // Set "FILTER" count to 0
                    filterCount = 0;
                    teamFilters = data.getParcelableArrayListExtra("teams");
                    statusFilters = data.getParcelableArrayListExtra("extra_status");
                    // Build comma separated ids of the checked filters
                    teamFilterIds = collectCheckedIds(teamFilters);
                    statusFilterIds = collectCheckedIds(statusFilters);
                    // Now if any filter available. So show "FILTER" badge with count in action layout
                    if (filterCount > 0) {
                        updateFilterBadge(filterCount);
                    } else {
                        updateFilterBadge(0); //hide filter badge
                    }
                    // Clear the match list so the matches tab is loaded again with the new filters
                    if (matchesFragment != null) {
                        if (matchesFragment.recyclerView != null) {
                            matchesFragment.recyclerView.getRecycledViewPool().clear();
                            if (matchesFragment.matchesAdapter != null)
                                matchesFragment.matchesAdapter.notifyDataSetChanged();
                            matchesFragment = null;
                        }
                    }
                    // Feeds page 0, which is the matches page in every layout except type 2.
                    loadTabFragment(0);
                }
            } else {
                // A heroes edit refreshes the captured heroes fragment and stops; without that
                // fragment the result falls through to the general handling below.
                if (requestCode == 5) { // tournament heroes edit
                    if (heroesFragment != null) {
                        heroesFragment.setTournament(tournamentId, true, tournamentName, !NorviRex.getInstance().isUserLoggedOut() && NorviRex.getInstance().getCurrentUser().getUserId() == creatorId);
                        return;
                    }
                }
                // All other results go to the insights helper and, when data is present, to every
                // fragment in the manager.
                insightsHelper.onActivityResult(requestCode, resultCode, data);
                if (data != null) {
                    FragmentManager fm = getSupportFragmentManager();
                    List<Fragment> fragments = fm.getFragments();
                    for (Fragment fragment : fragments) {
                        if (fragment != null) {
                            fragment.onActivityResult(requestCode,
                                    resultCode, data);
                        }
                    }
                }
            }
        }
    }

    /**
     * Launch filter screen
     */
    public void openFilterScreen() {
        // Sends both filter lists; the result comes back under request code 501.
        Intent intent = new Intent(this, TournamentDetailsFilterActivity.class);
        intent.putExtra("teams", teamFilters);
        intent.putExtra("extra_status", statusFilters);
        startActivityForResult(intent, 501);
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }

    /**
     * Shows the dialog for actions on a tournament that is over.
     */
    public final void showOrganiserDialog() {

        // Signed-out users get nothing. The creator is offered to change the end date, which opens
        // the edit screen with request code 0; anyone else is offered to contact the organiser,
        // which dials the organiser number and shows a not-supported message when no dialler
        // exists.
        if (NorviRex.getInstance().isUserLoggedOut()) {
            return;
        }
        final boolean isEdit = NorviRex.getInstance().getCurrentUser().getUserId() == creatorId;
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btnAction:
                        if (isEdit) {
                            isEditLaunched = true;
                            Intent intent = new Intent(TournamentMatchesActivity.this, TournamentRegistrationActivity.class);
                            intent.putExtra("is_tournament_edit", tournament);
                            intent.putExtra("extra_org_name", organizerName);
                            intent.putExtra("extra_org_number", organizerContactNumber);
                            intent.putExtra("extra_can_contact", canContact == 1);
                            startActivityForResult(intent, 0);
                        } else {

                            try {
                                Intent myIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + organizerContactNumber));
                                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(myIntent);
                            } catch (Exception e) {
                                e.printStackTrace();
                                FeatureUtils.showBottomSuccessBar(TournamentMatchesActivity.this, getString(R.string.error_device_not_supported));
                            }
                        }
                        break;
                }
            }
        };
        if (isEdit) {

            AppUtils.showAlertDialog(this, getString(R.string.tournament_over_scorer_title), getString(R.string.tournament_over_organiser_message), "", true, 4, getString(R.string.btn_change_end_date), "", onClickListener, false);
        } else {
            AppUtils.showAlertDialog(this, getString(R.string.tournament_over_scorer_title), getString(R.string.tournament_over_scorer_message), "", true, 4, getString(R.string.contact_now), "", onClickListener, false);
        }
    }

    public void updateFilterBadge(final int count) {
        // Runs on the UI thread; a count of 0 hides the badge and any other value shows that
        // number. Nothing happens before the menu has created the badge view.
        if (filterCountView != null) {
            runOnUiThread(new Runnable() {
                public void run() {
                    if (count == 0)
                        filterCountView.setVisibility(View.GONE);
                    else {
                        filterCountView.setVisibility(View.VISIBLE);
                        filterCountView.setText(Integer.toString(count));
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
        } else {
            // When not handled by the drawer branch, back relaunches the splash screen if this is
            // the last activity, returns RESULT_OK, closes the screen and clears the
            // isScheduleMatch flag, the same as the home button.
            if (AppUtils.isLastActivity(this)) {
                startActivity(new Intent(this, SplashActivity.class));
            }
            setResult(RESULT_OK);
            AppUtils.finishActivity(this);
            PrefsHelper.getInstance(this, AppConstants.PREFS_NAME).putBoolean("isScheduleMatch", false);
        }
    }

    /**
     * Forgets every captured fragment so loadTabFragment captures and feeds them again on their
     * next visit.
     */
    public final void clearFragmentRefs() {
        matchesFragment = null;
        leaderBoardFragment = null;
        heroesFragment = null;
        boundaryTrackerFragment = null;
        sponsorsFragment = null;
        teamFragment = null;
        mediaFragment = null;
        standingsFragment = null;
        newsFragment = null;
        aboutUsFragment = null;
    }

    /**
     * Rebuilt on every invalidateOptionsMenu, which loadTabFragment calls on each page change;
     * each rebuild replaces filterActionView and filterCountView and restores the badge from
     * filterCount.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_tournament, menu);
        filterActionView = menu.findItem(R.id.action_filter).getActionView();
        MenuItem contactMenu = menu.findItem(R.id.action_filter);
        MenuItem shareMnu = menu.findItem(R.id.action_share);
        contactMenu.setVisible(isFilterVisible);

        filterCountView = (TextView) filterActionView.findViewById(R.id.txtCount);
        updateFilterBadge(filterCount);

        // The first filter tap builds the lists; later taps reopen the screen with the lists
        // chosen last time.
        filterActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (teamFilters.size() == 0 && statusFilters.size() == 0) {
                    loadFilters();
                } else {
                    openFilterScreen();
                }
            }
        });
        settingsItem = menu.findItem(R.id.action_settings);
        infoItem = menu.findItem(R.id.action_info);

        // The settings item follows isUserScorer, which is false until the detail response says
        // otherwise.
        if (isUserScorer) {
            settingsItem.setVisible(true);
        } else {
            settingsItem.setVisible(false);
        }

        if (!NorviRex.getInstance().isUserLoggedOut() && NorviRex.getInstance().getCurrentUser().getUserId() == creatorId) {
            infoItem.setVisible(false);
        } else {
            infoItem.setVisible(true);

        }

        // For a premium tournament the premium icon is shown and the tab whose text matches the
        // sponsor title gets a badge; the loop walks the tab strip's child views and expects each
        // tab to hold its text view at child index 1.
        if (!TextUtils.isEmpty(category) && category.equalsIgnoreCase("PREMIUM")) {

            imgPremiumIcon.setVisibility(View.VISIBLE);
            for (int i = 0; i < tabLayoutScoreCard.getTabCount(); i++) {
                LinearLayout tabHeader = ((LinearLayout) ((LinearLayout) tabLayoutScoreCard.getChildAt(0)).getChildAt(i));
                AppCompatTextView textView = (AppCompatTextView) tabHeader.getChildAt(1);

                if (textView.getText().toString().equalsIgnoreCase(getString(R.string.tab_title_sponsor))) {
                    Logger.d("POS " + i);
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sponsors_tab_badge, 0);
                    textView.setCompoundDrawablePadding(10);
                    textView.setPadding(0, 0, 0, 0);
                }
            }
        }

        shareMnu.setVisible(true);
        return true;
    }

    @Override
    public void onDestroy() {
        // The ad helper is released before the activity is torn down.
        if (adHelper != null) {
            adHelper.destroyAd();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen the same way back does; contact opens the same organiser chat as
        // the join button; info jumps to the last tab; settings toggles the drawer; premium moves
        // to page 1; share performs a tap on tvShare so both take the same path.
        switch (item.getItemId()) {
            case android.R.id.home:
                if (AppUtils.isLastActivity(this)) {
                    startActivity(new Intent(this, SplashActivity.class));
                }
                PrefsHelper.getInstance(this, AppConstants.PREFS_NAME).putBoolean("isScheduleMatch", false);
                setResult(RESULT_OK);
                AppUtils.finishActivity(this);
                break;
            case R.id.action_contact:
                if (!NorviRex.getInstance().isUserLoggedOut()) {
                    String userName = NorviRex.getInstance().getCurrentUser().getName();
                    String organizerNo = organizerCountryCode + organizerContactNumber;
                    AppUtils.openWhatsAppChat(this, getString(R.string.share_whatsapp_interested_message, organizerName, userName), organizerNo);
                } else {
                    FeatureUtils.showBottomWarningBar(this, getString(R.string.please_login_msg));
                }
                break;
            case R.id.action_info:
                viewPager.setCurrentItem(tabLayoutScoreCard.getTabCount() - 1);
                break;
            case R.id.action_settings:
                toggleDrawer();
                break;
            case R.id.action_premium:

                // Page 1 holds Leaderboard in the full set for types other than 2.
                viewPager.setCurrentItem(1);
                break;
            case R.id.action_share:
                tvShare.callOnClick();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
        } else {
            drawerLayout.openDrawer(Gravity.END);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go to the insights helper first; code 102 from the storage dialog
        // shares when granted, otherwise shows a message and restores the header actions.
        Logger.d("requestCode " + requestCode);
        if (insightsHelper != null)
            insightsHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareTournamentImage(layoutcollapse);
            } else {
                FeatureUtils.showBottomSuccessBar(this, getString(R.string.permission_not_granted));
                setToolbarVisibility(true);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onStop() {
        // Only the detail and delete-reason requests are cancelled by their tags when the screen
        // stops.
        isDetailStopped = isDetailLoading;
        ApiClient.cancelApiCall("get_tournament_detail");
        ApiClient.cancelApiCall("getDeleteTournamentReasons");
        super.onStop();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (isDetailStopped) {
            isDetailStopped = false;
            fetchTournamentDetail();
        }
    }
}
