/*
 * Runs the ecosystem landing screen: a three-column grid of service categories, built from the
 * get_eco_system_detail API or from the copy cached under pref_booking_data, and a header that
 * switches to a child listing fragment when a category is opened through openEcoSystem.
 * fetchEcoSystemDetails and loadEcoSystemsFromPrefs rebuild ecoSystemList in the same way, along
 * with per-type ownership flags and ids, which later decide whether the tvPost button opens the
 * user's own listing or a registration flow. openEcoSystem sets filterType, the numeric string
 * that the class's switches key on, and keeps a reference to the child fragment it creates so that
 * sort, location and filter actions can be forwarded to it. City filters come back from
 * FilterActivity through onActivityResult and are stored in per-type id strings, which
 * updateLocation re-seeds from one saved city. First-run showcase tooltips chain location help
 * into sort help and then, in a NewsFeedActivity host, into its ecosystem help.
 */
package com.norvirex.norvirex.booking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.filter.FilterActivity;
import com.norvirex.norvirex.jobs.ActivityJobsListKt;
import com.norvirex.norvirex.login.SignUpActivity;
import com.norvirex.norvirex.model.EcoSystemModel;
import com.norvirex.norvirex.model.FilterModel;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.tournament.TournamentRegistrationActivity;
import com.google.gson.Gson;

import app.core.common.showcase.ShowcaseListener;
import app.core.common.showcase.ShowcaseView;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FeatureUtils;
import app.util.PrefsHelper;
import app.search.Analytics;
import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import app.market.ecosystem.BoostDialogFragment;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class BookingFragmentHome extends Fragment implements SwipeRefreshLayout.OnRefreshListener {


    /**
     * References to the child listing fragment that openEcoSystem created for each type. Header
     * actions and onActivityResult forward work only to references that are non-null and still
     * attached, checked through getActivity, so a cleared or detached fragment is skipped rather
     * than called.
     */
    public BookCoachFragment coachFragment;
    public BookScorerFragment scorerFragment;
    public BookUmpireFragment umpireFragment;
    public BookGroundFragment groundFragment;
    public ShopsFragment shopsFragment;
    public BookCommentatorFragment commentatorFragment;
    public BookTournamentOrganizerFragment tournamentOrganizerFragment;
    public BookStreamProviderFragment streamProviderFragment;
    public OtherServiceProviderFragment otherServiceProviderFragment;
    /**
     * filterType selects the active mode: -1 on the landing grid, 0 academy, 1 umpire, 2 scorer, 3
     * commentator, 4 ground, 5 shop, 6 organiser, 7 live stream provider and 8 special ecosystem.
     * It must stay a parseable integer because several switches call Integer.parseInt on it. Each
     * *Ids string holds comma-separated city ids for one listing type; updateLocation seeds all of
     * them from one city, and a filter result replaces the attached ones.
     */
    public String filterType = "-1", academyIds = "", shopIds = "", groundIds = "", umpireIds = "", scorerIds = "", commentatorIds = "",
        organiserIds = "", streamProviderIds = "", ecoSystemIds = "", otherServiceIds = "";
    /**
     * Number of cities shown in the last location label, as written by updateLocationText;
     * resetToLanding puts it back to 1.
     */
    public int itemCount = 1;
    /**
     * The user's own scorer, commentator, umpire and organiser listing ids, taken from the raw id
     * field of the matching entry marked isMyDisplay 1. A value of 0 means no listing, and tvPost
     * and openEcoSystem test these ids with > 0.
     */
    public int scorerId;
    public int commentatorId;
    public int umpireId;
    public int organiserId;
    @BindView(R.id.tvPageTitle)
    public TextView tvPageTitle;
    @BindView(R.id.tvPost)
    public TextView tvPost;
    @BindView(R.id.layHeader)
    public LinearLayout layHeader;
    @BindView(R.id.layRootContainer)
    public LinearLayout layRootContainer;
    @BindView(R.id.lnrEcosystemHome)
    public LinearLayout lnrEcosystemHome;
    @BindView(R.id.ivCurrentLocation)
    public ImageView ivCurrentLocation;
    @BindView(R.id.tvAddress)
    public TextView tvAddress;
    @BindView(R.id.recycleTop)
    public RecyclerView recycleTop;
    @BindView(R.id.laySwipeRefresh)
    public SwipeRefreshLayout laySwipeRefresh;
    @BindView(R.id.ivSort)
    public ImageView ivSort;
    @BindView(R.id.tvChangeLocation)
    public TextView tvChangeLocation;
    @BindView(R.id.cardJobsHeader)
    public CardView cardJobsHeader;

    /**
     * The category last opened by openEcoSystem or tapped in the grid. It is null on the landing
     * grid after resetToLanding, and getEcoSystemKey and openFilter then treat the selection as
     * non-special.
     */
    public EcoSystemModel selectedEcoSystem;
    /**
     * Only one showcase is kept at a time: each tooltip method dismisses the previous one before
     * creating its own, and the click listeners dismiss through this field.
     */
    public ShowcaseView showCase;
    /**
     * typeText of the category passed to openEcoSystem; getEcoSystemKey and trackRegisterClick
     * read it.
     */
    public String ecoSystemType = "";
    /**
     * Passed whole to FilterActivity; onViewCreated puts the location label under key 0.
     */
    public HashMap<Integer, String> filterMap = new HashMap();
    /**
     * These flags are set when the parsed list holds an ACADEMY, GROUND, SHOP or
     * LIVE_STREAM_PROVIDER entry with isMyDisplay 1. They decide whether tvPost shows "my
     * listings" or registration, and each list rebuild resets them to false.
     */
    public boolean hasAcademy = false;
    public boolean hasGround = false;
    public boolean hasShop = false;
    public boolean hasLiveStreamProvider;
    /**
     * Resolved by updateLocation from the saved ecosystem city, else the user's city, else
     * pref_city_id.
     */
    public int cityId;
    /**
     * Backing list for the grid adapter. Grid clicks index into it by adapter position, so it must
     * stay the same instance the adapter wraps, which is why rebuilds clear and refill it instead
     * of replacing it.
     */
    public ArrayList<EcoSystemModel> ecoSystemList = new ArrayList<>();
    /**
     * Type to open after the list is rebuilt. Only setTypeAndReload sets it and nothing here
     * clears it, so each later rebuild, from the API or the cache, opens that type again.
     */
    public String pendingEcoSystemType = "";
    /**
     * Set when tvPost sends the user into a registration flow. onResume then refetches once and
     * clears it, so a newly created listing switches the header button on return.
     */
    public boolean pendingRefresh = false;

    public BookingFragmentHome() {
    }

    // Maps the selected ecosystem type to its key; special ecosystems use the generic key
    public String getEcoSystemKey() {
        // Example: for a non-special category with ecoSystemType "umpire", the case-insensitive
        // match returns "6". LIVE_STREAM_PROVIDER, any unlisted type, every special category and a
        // null selection all give "ecosystem".
        if (selectedEcoSystem == null) return "ecosystem";
        if (selectedEcoSystem.isSpecialEcoSystem == 0) {
            if (ecoSystemType.equalsIgnoreCase("ACADEMY")) {
                return "7";
            } else if (ecoSystemType.equalsIgnoreCase("GROUND")) {
                return "8";
            } else if (ecoSystemType.equalsIgnoreCase("SHOP")) {
                return "9";
            } else if (ecoSystemType.equalsIgnoreCase("UMPIRE")) {
                return "6";
            } else if (ecoSystemType.equalsIgnoreCase("SCORER")) {
                return "11";
            } else if (ecoSystemType.equalsIgnoreCase("COMMENTATOR")) {
                return "12";
            } else if (ecoSystemType.equalsIgnoreCase("ORGANISER")) {
                return "10";
            } else if (ecoSystemType.equalsIgnoreCase("LIVE_STREAM_PROVIDER")) {
                return "ecosystem";
            }
        }
        return "ecosystem";
    }

    /**
     * Splits the string on commas, trimming spaces around each comma, and converts each part to an
     * integer. As a side effect it refreshes the location label through updateLocationText, using
     * the first id and the count. Example: "12, 40,7" gives [12, 40, 7] and the call
     * updateLocationText(12, 3). Each part must be an integer or Integer.valueOf throws. A string
     * that AppUtils.isEmptyString treats as empty yields an empty list and a label reset with
     * count 0.
     */
    public final ArrayList<Integer> parseFilterIds(String ids) {
        ArrayList<Integer> filterCityIds = new ArrayList<>();
        if (!AppUtils.isEmptyString(ids)) {
            List<String> filterTeamList = Arrays.asList(ids.split("\\s*,\\s*"));
            for (int i = 0; i < filterTeamList.size(); i++) {
                filterCityIds.add(Integer.valueOf(filterTeamList.get(i)));
            }
            updateLocationText(filterCityIds.get(0), filterTeamList.size());
        } else {
            updateLocationText(0, 0);
        }
        return filterCityIds;
    }

    /**
     * Requests the category list, sending the device id and access token. The callback does
     * nothing once the fragment is detached. On error it keeps the previous list, flags and cache.
     * A non-empty result is saved under pref_booking_data for loadEcoSystemsFromPrefs; an empty
     * result leaves the earlier cache as it was.
     */
    public void fetchEcoSystemDetails() {
        ApiClient.callApi("get_eco_system_detail", NorviRex.api.getEcoSystemDetails(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2()), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse error, BaseResponse response) {
                if (!isAdded()) {
                    return;
                }
                // The spinner is stopped before the error check, so a failed pull-to-refresh still
                // ends.
                laySwipeRefresh.setRefreshing(false);
                if (error != null) {
                    Logger.d("err " + error);
                    return;
                }
                try {
                    Gson gson = new Gson();
                    JSONArray data = response.getJsonArray();
                    Logger.d("get_eco_system_detail: " + data);
                    // The list and the per type flags are reset before parsing so that a listing
                    // the user no longer owns does not keep a stale flag or id.
                    ecoSystemList.clear();
                    hasAcademy = false;
                    hasGround = false;
                    hasShop = false;
                    hasLiveStreamProvider = false;
                    umpireId = 0;
                    scorerId = 0;
                    commentatorId = 0;
                    organiserId = 0;
                    // An empty array leaves the list cleared and the flags reset, and the grid is
                    // given an adapter over the empty list.
                    if (data != null && data.length() > 0) {
                        PrefsHelper.getInstance(getActivity(),
                                AppConstants.PREF_NAME).putString("pref_booking_data", data.toString());
                        for (int i = 0; i < data.length(); i++) {
                            EcoSystemModel ecoSystemModel = gson.fromJson(data.getJSONObject(i).toString(),
                                    EcoSystemModel.class);
                            ecoSystemList.add(ecoSystemModel);
                            // Only the first branch whose type matches applies, and only entries
                            // marked isMyDisplay 1 count as the user's own. If several qualifying
                            // entries share an id-carrying type, the last one's id wins.
                            if (ecoSystemModel.typeText.equalsIgnoreCase("ACADEMY") && ecoSystemModel.isMyDisplay == 1) {
                                hasAcademy = true;
                            } else if (ecoSystemModel.typeText.equalsIgnoreCase("GROUND") && ecoSystemModel.isMyDisplay == 1) {
                                hasGround = true;
                            } else if (ecoSystemModel.typeText.equalsIgnoreCase("SHOP") && ecoSystemModel.isMyDisplay == 1) {
                                hasShop = true;
                            } else if (ecoSystemModel.typeText.equalsIgnoreCase("SCORER") && ecoSystemModel.isMyDisplay == 1) {
                                // The id is read from the raw JSON object rather than the Gson
                                // model. optInt gives 0 when the field is missing, which the > 0
                                // checks treat as no listing.
                                scorerId = data.getJSONObject(i).optInt("id");
                            } else if (ecoSystemModel.typeText.equalsIgnoreCase("COMMENTATOR") && ecoSystemModel.isMyDisplay == 1) {
                                commentatorId = data.getJSONObject(i).optInt("id");
                            } else if (ecoSystemModel.typeText.equalsIgnoreCase("UMPIRE") && ecoSystemModel.isMyDisplay == 1) {
                                umpireId = data.getJSONObject(i).optInt("id");
                            } else if (ecoSystemModel.typeText.equalsIgnoreCase("ORGANISER") && ecoSystemModel.isMyDisplay == 1) {
                                organiserId = data.getJSONObject(i).optInt("id");
                            } else if (ecoSystemModel.typeText.equalsIgnoreCase("LIVE_STREAM_PROVIDER") && ecoSystemModel.isMyDisplay == 1) {
                                hasLiveStreamProvider = true;
                            }
                        }
                        EcoSystemAdapter ecoSystemAdapter = new EcoSystemAdapter(R.layout.raw_eco_system_card,
                                ecoSystemList);
                        recycleTop.setAdapter(ecoSystemAdapter);
                        // The pending type opens right after the grid is rebuilt, because
                        // selectEcoSystemByType searches the freshly filled list; a type with no
                        // match does nothing.
                        if (!AppUtils.isEmptyString(pendingEcoSystemType)) {
                            selectEcoSystemByType(pendingEcoSystemType);
                        }
                    } else {
                        recycleTop.setAdapter(new EcoSystemAdapter(R.layout.raw_eco_system_card,
                                ecoSystemList));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Records the type and rebuilds from the cache, which then opens it. With no cache, the
     * rebuild goes to the API and the fetch callback opens it instead.
     */
    public void setTypeAndReload(String typeText) {
        pendingEcoSystemType = typeText;
        loadEcoSystemsFromPrefs();
    }

    /**
     * Starts FilterActivity with request code 501, passing the active type's title and its current
     * city ids. parseFilterIds also refreshes the location label here as a side effect.
     */
    public void openFilter() {
        if (!isAdded()) return;
        Intent intent = new Intent(getActivity(), FilterActivity.class);
        intent.putExtra("filterMap", filterMap);
        // A filterType outside -1 to 8 matches no case, so only filterMap, type and any
        // special-ecosystem extras are sent.
        switch (Integer.parseInt(filterType)) {
            case -1:
                intent.putExtra("title", "Ecosystem");
                intent.putIntegerArrayListExtra("filter_team_data", parseFilterIds(ecoSystemIds));
                break;
            case 0:
                intent.putExtra("title", "Cricket Academies");
                intent.putIntegerArrayListExtra("filter_team_data", parseFilterIds(academyIds));
                break;
            case 1:
                intent.putExtra("title", "Umpire");
                intent.putIntegerArrayListExtra("filter_team_data", parseFilterIds(umpireIds));
                break;
            case 2:
                intent.putExtra("title", "Scorer");
                intent.putIntegerArrayListExtra("filter_team_data", parseFilterIds(scorerIds));
                break;
            case 3:
                intent.putExtra("title", "Commentator");
                intent.putIntegerArrayListExtra("filter_team_data", parseFilterIds(commentatorIds));
                break;
            case 4:
                intent.putExtra("title", "Ground");
                intent.putIntegerArrayListExtra("filter_team_data", parseFilterIds(groundIds));
                break;
            case 5:
                intent.putExtra("title", "Shops");
                intent.putIntegerArrayListExtra("filter_team_data", parseFilterIds(shopIds));
                break;
            case 6:
                intent.putExtra("title", "Oraganizer");
                intent.putIntegerArrayListExtra("filter_team_data", parseFilterIds(organiserIds));
                break;
            case 7:
                intent.putExtra("title", "Live Stream Provider");
                intent.putIntegerArrayListExtra("filter_team_data", parseFilterIds(streamProviderIds));
                break;
            case 8:
                intent.putExtra("title", "Ecosystem");
                intent.putIntegerArrayListExtra("filter_team_data", parseFilterIds(otherServiceIds));
                break;
        }
        // These extras are written after the switch, so a special ecosystem's own title replaces
        // the generic "Ecosystem" title that case 8 set.
        if (selectedEcoSystem != null && selectedEcoSystem.isSpecialEcoSystem == 1) {
            intent.putExtra("typeText", selectedEcoSystem.typeText);
            intent.putExtra("title", selectedEcoSystem.title);
        }
        intent.putExtra("type", filterType);
        // onActivityResult handles request code 501 as a filter result and reads filter_team_data
        // back as a comma-separated string.
        startActivityForResult(intent, 501);
    }

    /**
     * Only the action button opens sign-up; any other view id the dialog reports is ignored.
     */
    public final void showLoginDialog() {
        View.OnClickListener onClickListener = view -> {
            int id = view.getId();
            if (id == R.id.btnAction) {
                Intent intent = new Intent(getActivity(), SignUpActivity.class);
                startActivity(intent);
            }
        };
        AppUtils.showAlertDialog(getActivity(),
                getString(R.string.label_needs_authorisarion), getString(R.string.please_login_msg), "", true, 3,
                getString(R.string.sure), getString(R.string.btn_cancel), onClickListener, false);
    }

    // Shows the dialog only once per key
    public final void showRegisterDialog(String ecosystemType, String key, int ecosystemId) {
        // The flag is written right after show is called, so a user who dismisses the dialog at
        // once still never sees it again for that key. The title greets the current user by name,
        // so getCurrentUser must return a user here. Academy, ground and shop callers pass -1 as
        // ecosystemId; umpire, scorer and commentator callers pass their listing id.
        boolean register = PrefsHelper.getInstance(getActivity(), AppConstants.PREF_NAME).getBoolean(key, false);
        if (register) return;
        FragmentManager fm = getChildFragmentManager();
        BoostDialogFragment dialogFragment = BoostDialogFragment.Companion.newInstance();
        dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle bundle = new Bundle();
        bundle.putString("dialog_title", getString(R.string.hi_name,
                NorviRex.getInstance().getCurrentUser().getName()));
        bundle.putString("ecosystemType", ecosystemType);
        bundle.putInt("ecosystemId", ecosystemId);
        dialogFragment.setArguments(bundle);
        dialogFragment.setCancelable(true);
        dialogFragment.show(fm, "fragment_alert");
        PrefsHelper.getInstance(getActivity(), AppConstants.PREF_NAME).putBoolean(key, true);
    }

    /**
     * Logs the register tap with the current ecoSystemType as tabName. An analytics exception is
     * printed and does not stop the navigation that callers start after this call.
     */
    public final void trackRegisterClick() {
        try {
            Analytics.getInstance(getActivity()).logEventWithParam("ecosystem_register_click", "tabName", ecoSystemType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A logged-out user only gets a toast. Otherwise a confirm dialog leads to
     * TournamentRegistrationActivity; register_tournament is logged first, and an analytics
     * failure is printed without blocking the screen.
     */
    public void showTournamentRegistration() {
        if (NorviRex.getInstance().isUserLoggedOut()) {
            FeatureUtils.showToast(getActivity(), getString(R.string.please_login_msg));
            return;
        }

        View.OnClickListener onClickListener = view -> {
            int id = view.getId();
            if (id == R.id.btnAction) {
                try {
                    Analytics.getInstance(getActivity()).logEvent("register_tournament");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(getActivity(), TournamentRegistrationActivity.class);
                startActivity(intent);
                AppUtils.applyTransition(getActivity(), true);
            }
        };

        AppUtils.showAlertDialog(getActivity(), getString(R.string.tournament_registration),
            getString(R.string.tournament_registration_msg), "", false, 3,
            getString(R.string.register), getString(R.string.btn_title_cancel), onClickListener, true);
    }

    /**
     * Returns from a listing to the category grid. It hides the listing container and the location
     * button, shows the header and the grid, pops one child back-stack entry, resets itemCount and
     * filterType to their landing values, then drops the fragment references and the selection.
     * The layRootContainer check skips the work when the bound views are not available.
     */
    public void resetToLanding() {
        if (!isAdded()) return;
        if (layRootContainer == null) return;
        layRootContainer.setVisibility(View.GONE);
        ivCurrentLocation.setVisibility(View.GONE);
        layHeader.setVisibility(View.VISIBLE);
        lnrEcosystemHome.setVisibility(View.VISIBLE);
        // Each openEcoSystem call adds exactly one back-stack entry, so one pop undoes one
        // opening.
        getChildFragmentManager().popBackStack();
        itemCount = 1;
        filterType = "-1";
        getActivity().invalidateOptionsMenu();
        clearFragments();
        selectedEcoSystem = null;
    }

    /**
     * Appends the listing's total to the page title; for example, 25 umpires gives the umpire
     * label followed by " (25)". A count of 0 or less leaves the title unchanged. Special
     * ecosystems use their own title. For a non-special model, filterType -1 or 8 matches no case
     * and the title stays as it was.
     */
    public void updateTitleCount(int totalCount, EcoSystemModel ecoSystemModel) {
        if (totalCount > 0) {
            if (ecoSystemModel != null && ecoSystemModel.isSpecialEcoSystem == 1) {
                tvPageTitle.setText(ecoSystemModel.title + " (" + totalCount + ")");
            } else {
                switch (Integer.parseInt(filterType)) {
                    case 0:
                        tvPageTitle.setText(getString(R.string.menu_academies) + " (" + totalCount + ")");
                        break;
                    case 1:
                        tvPageTitle.setText(getString(R.string.menu_umpire) + " (" + totalCount + ")");
                        break;
                    case 2:
                        tvPageTitle.setText(getString(R.string.menu_scorer) + " (" + totalCount + ")");
                        break;
                    case 3:
                        tvPageTitle.setText(getString(R.string.menu_commentator) + " (" + totalCount + ")");
                        break;
                    case 4:
                        tvPageTitle.setText(getString(R.string.menu_ground) + " (" + totalCount + ")");
                        break;
                    case 5:
                        tvPageTitle.setText(getString(R.string.cricket_shops) + " (" + totalCount + ")");
                        break;
                    case 6:
                        tvPageTitle.setText(getString(R.string.tab_tournament_organizers) + " (" + totalCount + ")");
                        break;
                    case 7:
                        tvPageTitle.setText(getString(R.string.tab_live_stream_providers) + " (" + totalCount + ")");
                        break;
                }
            }
        }
    }

    /**
     * Opens the first category whose typeText matches, ignoring case. Later duplicates are never
     * reached, and no match does nothing.
     */
    public void selectEcoSystemByType(String typeText) {
        for (int i = 0; i < ecoSystemList.size(); i++) {
            if (ecoSystemList.get(i).typeText.equalsIgnoreCase(typeText)) {
                openEcoSystem(ecoSystemList.get(i));
                break;
            }
        }
    }

    /**
     * The fetch is skipped while detached, because the request reads the device id through
     * getActivity.
     */
    public void refreshEcoSystems() {
        if (isAdded()) {
            fetchEcoSystemDetails();
        }
    }

    // Shows the listing fragment for the chosen ecosystem type and sets up the header actions
    public final void openEcoSystem(EcoSystemModel selectedEcoSystemModel) {
        // Order matters here. clearFragments drops the previous listing references before the new
        // one is stored. updateLocation then re-seeds every per-type id string from the saved
        // ecosystem city before parseFilterIds reads this type's string. As a result, a multi-city
        // filter picked inside an earlier listing does not carry over; only a city saved from the
        // landing grid does.
        if (!isAdded()) return;
        selectedEcoSystem = selectedEcoSystemModel;
        Logger.d(selectedEcoSystem.myTitle);
        Logger.d(selectedEcoSystem.title);
        ecoSystemType = selectedEcoSystemModel.typeText;
        FragmentManager fragmentManager = getChildFragmentManager();
        clearFragments();
        updateLocation();
        // The header button defaults to a plus icon with the register label. The branches below
        // swap in a type icon and the "my listing" label when the last rebuild shows the user
        // already has a listing of that type.
        tvPost.setCompoundDrawablesRelativeWithIntrinsicBounds(AppUtils.getDrawable(R.drawable.ic_plus_button_14,
                getActivity()), null, null, null);
        tvPageTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        tvPost.setText(getString(R.string.register));
        tvPost.setVisibility(View.VISIBLE);

        // Non-special categories branch on typeText. A non-special type outside these eight leaves
        // the header button set up but changes no container, filterType or fragment.
        if (selectedEcoSystemModel.isSpecialEcoSystem == 0) {
            if (ecoSystemType.equalsIgnoreCase("ACADEMY")) {
                layRootContainer.setVisibility(View.VISIBLE);
                lnrEcosystemHome.setVisibility(View.GONE);
                ivCurrentLocation.setVisibility(View.VISIBLE);
                filterType = "0";
                tvPageTitle.setText(getString(R.string.menu_academies));
                // Called for its side effect of refreshing the location label from the freshly
                // seeded academy ids; the returned list is discarded.
                parseFilterIds(academyIds);
                coachFragment = new BookCoachFragment();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                // replace with addToBackStack swaps out the previous listing and lets one pop in
                // resetToLanding undo it. commit is asynchronous, so the new fragment is not yet
                // attached when this method returns, and forwarding code checks getActivity for
                // that reason.
                ft.replace(R.id.container, coachFragment);
                ft.addToBackStack(null);
                ft.commit();
                if (hasAcademy) {
                    tvPost.setCompoundDrawablesRelativeWithIntrinsicBounds(AppUtils.getDrawable(R.drawable.ic_cricket_academies,
                            getActivity()), null, null, null);
                    tvPost.setText(getString(R.string.my_academies));
                    showRegisterDialog("ACADEMY", "key_has_academy", -1);
                }
                // The location tooltip comes first only for academy, ground and shop, the listings
                // that show ivCurrentLocation; it then chains into the sort help.
                showLocationHelpIfNeeded();
            } else if (ecoSystemType.equalsIgnoreCase("GROUND")) {
                layRootContainer.setVisibility(View.VISIBLE);
                lnrEcosystemHome.setVisibility(View.GONE);
                ivCurrentLocation.setVisibility(View.VISIBLE);
                tvPageTitle.setText(getString(R.string.menu_ground));
                filterType = "4";
                parseFilterIds(groundIds);
                groundFragment = new BookGroundFragment();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.replace(R.id.container, groundFragment);
                ft.addToBackStack(null);
                ft.commit();
                if (hasGround) {
                    tvPost.setCompoundDrawablesRelativeWithIntrinsicBounds(AppUtils.getDrawable(R.drawable.ic_cricket_ground,
                            getActivity()), null, null, null);
                    tvPost.setText(getString(R.string.my_grounds));
                    showRegisterDialog("GROUND", "key_has_ground", -1);
                }
                showLocationHelpIfNeeded();
            } else if (ecoSystemType.equalsIgnoreCase("SHOP")) {
                layRootContainer.setVisibility(View.VISIBLE);
                lnrEcosystemHome.setVisibility(View.GONE);
                ivCurrentLocation.setVisibility(View.VISIBLE);
                tvPageTitle.setText(getString(R.string.cricket_shops));
                filterType = "5";
                parseFilterIds(shopIds);
                shopsFragment = new ShopsFragment();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.replace(R.id.container, shopsFragment);
                ft.addToBackStack(null);
                ft.commit();
                if (hasShop) {
                    tvPost.setCompoundDrawablesRelativeWithIntrinsicBounds(AppUtils.getDrawable(R.drawable.ic_cricket_shop,
                            getActivity()), null, null, null);
                    tvPost.setText(getString(R.string.my_shops));
                    showRegisterDialog("SHOP", "key_has_shop", -1);
                }
                showLocationHelpIfNeeded();
            } else if (ecoSystemType.equalsIgnoreCase("UMPIRE")) {
                layRootContainer.setVisibility(View.VISIBLE);
                lnrEcosystemHome.setVisibility(View.GONE);
                filterType = "1";
                tvPageTitle.setText(getString(R.string.menu_umpire));
                // The help icon at the end of the title goes with the title click handler in
                // onViewCreated, which shows help text only for filterType 1 to 3.
                tvPageTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                        AppUtils.getDrawable(R.drawable.ic_help_green_18, getActivity()), null);
                parseFilterIds(umpireIds);
                umpireFragment = new BookUmpireFragment();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.replace(R.id.container, umpireFragment);
                ft.addToBackStack(null);
                ft.commit();
                // umpireId comes from the last list rebuild. 0 means the user has no umpire
                // listing, and the dialog receives the real id.
                if (umpireId > 0) {
                    tvPost.setCompoundDrawablesRelativeWithIntrinsicBounds(AppUtils.getDrawable(R.drawable.ic_umpire,
                            getActivity()), null, null, null);
                    tvPost.setText(getString(R.string.my_profile));
                    showRegisterDialog("UMPIRE", "key_has_umpire", umpireId);
                }
                // Listings without a location button skip the location tooltip and go straight to
                // the sort help.
                showSortHelpIfNeeded();
            } else if (ecoSystemType.equalsIgnoreCase("SCORER")) {
                layRootContainer.setVisibility(View.VISIBLE);
                lnrEcosystemHome.setVisibility(View.GONE);
                tvPageTitle.setText(getString(R.string.menu_scorer));
                tvPageTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                        AppUtils.getDrawable(R.drawable.ic_help_green_18, getActivity()), null);
                filterType = "2";
                parseFilterIds(scorerIds);
                scorerFragment = new BookScorerFragment();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.replace(R.id.container, scorerFragment);
                ft.addToBackStack(null);
                ft.commit();
                if (scorerId > 0) {
                    tvPost.setCompoundDrawablesRelativeWithIntrinsicBounds(AppUtils.getDrawable(R.drawable.ic_scorer,
                            getActivity()), null, null, null);
                    tvPost.setText(getString(R.string.my_profile));
                    showRegisterDialog("SCORER", "key_has_scorer", scorerId);
                }
                showSortHelpIfNeeded();
            } else if (ecoSystemType.equalsIgnoreCase("COMMENTATOR")) {
                layRootContainer.setVisibility(View.VISIBLE);
                lnrEcosystemHome.setVisibility(View.GONE);
                tvPageTitle.setText(getString(R.string.menu_commentator));
                tvPageTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                        AppUtils.getDrawable(R.drawable.ic_help_green_18, getActivity()), null);
                filterType = "3";
                parseFilterIds(commentatorIds);
                commentatorFragment = new BookCommentatorFragment();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.replace(R.id.container, commentatorFragment);
                ft.addToBackStack(null);
                ft.commit();
                if (commentatorId > 0) {
                    tvPost.setCompoundDrawablesRelativeWithIntrinsicBounds(AppUtils.getDrawable(R.drawable.ic_commentator,
                            getActivity()), null, null, null);
                    tvPost.setText(getString(R.string.my_profile));
                    showRegisterDialog("COMMENTATOR", "key_has_commentator", commentatorId);
                }
                showSortHelpIfNeeded();
            } else if (ecoSystemType.equalsIgnoreCase("ORGANISER")) {
                tvPageTitle.setText(getString(R.string.tab_tournament_organizers));
                layRootContainer.setVisibility(View.VISIBLE);
                lnrEcosystemHome.setVisibility(View.GONE);
                filterType = "6";
                parseFilterIds(organiserIds);
                tournamentOrganizerFragment = new BookTournamentOrganizerFragment();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.replace(R.id.container, tournamentOrganizerFragment);
                ft.addToBackStack(null);
                ft.commit();
                // Unlike the umpire, scorer and commentator branches, the organiser branch opens
                // no register dialog.
                if (organiserId > 0) {
                    tvPost.setCompoundDrawablesRelativeWithIntrinsicBounds(AppUtils.getDrawable(R.drawable.ic_tournament_organizer,
                            getActivity()), null, null, null);
                    tvPost.setText(getString(R.string.my_profile));
                }
                showSortHelpIfNeeded();
            } else if (ecoSystemType.equalsIgnoreCase("LIVE_STREAM_PROVIDER")) {
                tvPageTitle.setText(getString(R.string.tab_live_stream_providers));
                layRootContainer.setVisibility(View.VISIBLE);
                lnrEcosystemHome.setVisibility(View.GONE);
                filterType = "7";
                parseFilterIds(streamProviderIds);
                streamProviderFragment = new BookStreamProviderFragment();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.replace(R.id.container, streamProviderFragment);
                ft.addToBackStack(null);
                ft.commit();
                // Live stream ownership is shown with the scorer icon and the profile label.
                if (hasLiveStreamProvider) {
                    tvPost.setCompoundDrawablesRelativeWithIntrinsicBounds(AppUtils.getDrawable(R.drawable.ic_scorer,
                            getActivity()), null, null, null);
                    tvPost.setText(getString(R.string.my_profile));
                }
                showSortHelpIfNeeded();
            }
        } else {
            // Special categories all use one fragment type that receives the model directly, with
            // filterType 8 and the otherServiceIds city list. The model's own isMyDisplay decides
            // the header label.
            tvPageTitle.setText(selectedEcoSystemModel.title);
            layRootContainer.setVisibility(View.VISIBLE);
            lnrEcosystemHome.setVisibility(View.GONE);
            filterType = "8";
            parseFilterIds(otherServiceIds);
            otherServiceProviderFragment = new OtherServiceProviderFragment();
            // The model is set as a field before the transaction, so it is in place by the time
            // the fragment is attached and creates its view.
            otherServiceProviderFragment.ecoSystem = selectedEcoSystemModel;
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.container, otherServiceProviderFragment);
            ft.addToBackStack(null);
            ft.commit();
            if (selectedEcoSystemModel.isMyDisplay == 1) {
                tvPost.setCompoundDrawablesRelativeWithIntrinsicBounds(AppUtils.getDrawable(R.drawable.ic_scorer,
                        getActivity()), null, null, null);
                tvPost.setText(getString(R.string.my_profile));

            }
            showSortHelpIfNeeded();
        }
    }

    /**
     * Nulls the eight per-type listing references, so header actions and filter results stop
     * reaching a fragment that has been replaced.
     */
    public final void clearFragments() {
        coachFragment = null;
        groundFragment = null;
        shopsFragment = null;
        scorerFragment = null;
        commentatorFragment = null;
        umpireFragment = null;
        tournamentOrganizerFragment = null;
        streamProviderFragment = null;
    }

    /**
     * Rebuilds the ecosystem list from the cached response; with no cache, it is fetched.
     */
    public final void loadEcoSystemsFromPrefs() {
        String displayData = PrefsHelper.getInstance(getActivity(),
                AppConstants.PREF_NAME).getString("pref_booking_data");
        // The cached string is the last non-empty API array, so this rebuilds exactly as
        // fetchEcoSystemDetails does, but without a network call or the swipe spinner. With no
        // cache, refreshEcoSystems fetches, and its callback performs the rebuild and the pending
        // selection.
        if (!AppUtils.isEmptyString(displayData)) {
            try {
                // Parsing happens before the list is cleared, so a cached string that is not a
                // JSON array leaves the previous list and flags intact.
                JSONArray data = new JSONArray(displayData);
                ecoSystemList.clear();
                hasAcademy = false;
                hasGround = false;
                hasShop = false;
                hasLiveStreamProvider = false;
                scorerId = 0;
                commentatorId = 0;
                umpireId = 0;
                organiserId = 0;
                Gson gson = new Gson();
                for (int i = 0; i < data.length(); i++) {
                    EcoSystemModel ecoSystemModel = gson.fromJson(data.getJSONObject(i).toString(),
                            EcoSystemModel.class);
                    ecoSystemList.add(ecoSystemModel);
                    if (ecoSystemModel.typeText.equalsIgnoreCase("ACADEMY") && ecoSystemModel.isMyDisplay == 1) {
                        hasAcademy = true;
                    } else if (ecoSystemModel.typeText.equalsIgnoreCase("GROUND") && ecoSystemModel.isMyDisplay == 1) {
                        hasGround = true;
                    } else if (ecoSystemModel.typeText.equalsIgnoreCase("SHOP") && ecoSystemModel.isMyDisplay == 1) {
                        hasShop = true;
                    } else if (ecoSystemModel.typeText.equalsIgnoreCase("SCORER") && ecoSystemModel.isMyDisplay == 1) {
                        scorerId = data.getJSONObject(i).optInt("id");
                    } else if (ecoSystemModel.typeText.equalsIgnoreCase("COMMENTATOR") && ecoSystemModel.isMyDisplay == 1) {
                        commentatorId = data.getJSONObject(i).optInt("id");
                    } else if (ecoSystemModel.typeText.equalsIgnoreCase("UMPIRE") && ecoSystemModel.isMyDisplay == 1) {
                        umpireId = data.getJSONObject(i).optInt("id");
                    } else if (ecoSystemModel.typeText.equalsIgnoreCase("ORGANISER") && ecoSystemModel.isMyDisplay == 1) {
                        organiserId = data.getJSONObject(i).optInt("id");
                    } else if (ecoSystemModel.typeText.equalsIgnoreCase("LIVE_STREAM_PROVIDER") && ecoSystemModel.isMyDisplay == 1) {
                        hasLiveStreamProvider = true;
                    }
                }
                EcoSystemAdapter ecoSystemAdapter = new EcoSystemAdapter(R.layout.raw_eco_system_card,
                        ecoSystemList);
                // Setting the adapter needs recycleTop to be bound, so this path must not run
                // before onCreateView has bound the views.
                recycleTop.setAdapter(ecoSystemAdapter);
                if (!AppUtils.isEmptyString(pendingEcoSystemType)) {
                    selectEcoSystemByType(pendingEcoSystemType);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            refreshEcoSystems();
        }
    }

    // Falls back to the user's city, then the stored city, when no ecosystem city is saved
    public final void updateLocation() {
        User user = NorviRex.getInstance().getCurrentUser();
        new FilterModel();
        // A saved ecosystem city id of 0 counts as unset. Example: nothing is saved and a
        // logged-in user lives in city 14. cityId becomes 14, the address becomes the cached name
        // of city 14, and every per-type id string becomes "14".
        cityId = PrefsHelper.getInstance(getActivity(), AppConstants.PREF_NAME).getInteger("key_eco_system_city_id");
        String address = PrefsHelper.getInstance(getActivity(), AppConstants.PREF_NAME).getString("key_eco_system_address");
        Logger.d("CityId 1 > " + cityId);
        if (cityId == 0) {
            if (user != null) {
                cityId = user.getCityId();
            } else {
                cityId = PrefsHelper.getInstance(getActivity(), AppConstants.PREF_NAME).getInteger("pref_city_id");
            }
            Logger.d("CityId 1 > " + cityId);
        }
        // An empty saved address falls back to the cached name of whichever city id was resolved
        // above.
        if (AppUtils.isEmptyString(address)) {
            address = NorviRex.getInstance().getCache().getCityNameFromId(cityId);
        }
        tvAddress.setVisibility(View.VISIBLE);
        tvAddress.setText(address);

        // Every per-type filter is reset to this single city, replacing any multi-city selection
        // made earlier inside a listing.
        academyIds = Integer.toString(cityId);
        shopIds = Integer.toString(cityId);
        groundIds = Integer.toString(cityId);
        umpireIds = Integer.toString(cityId);
        scorerIds = Integer.toString(cityId);
        commentatorIds = Integer.toString(cityId);
        organiserIds = Integer.toString(cityId);
        streamProviderIds = Integer.toString(cityId);
        otherServiceIds = Integer.toString(cityId);
        ecoSystemIds = Integer.toString(cityId);
    }

    /**
     * Spotlights the location button. The language toggle switches the guide language and shows
     * this tooltip again on ivCurrentLocation. Tapping the highlighted view closes it and moves on
     * to the sort help. A null view shows nothing and ends the chain.
     */
    public final void showLocationTooltip(View currentLocationView) {
        if (currentLocationView == null) return;
        ShowcaseListener myShowcaseListener = (position, showView) -> {
            if (position == R.id.tvShowCaseLanguage) {
                AppUtils.toggleShowcaseLanguage(getActivity());
                showCase.dismiss();
                showLocationTooltip(ivCurrentLocation);
            } else if (position == currentLocationView.getId()) {
                showCase.dismiss();
                showSortHelpIfNeeded();
            }
        };
        if (showCase != null) {
            showCase.dismiss();
        }
        showCase = new ShowcaseView(getActivity(), currentLocationView);
        showCase.setStyle(1);
        showCase.setTitle(AppUtils.getLocalizedString(getActivity(), R.string.your_location));
        showCase.setDescription(AppUtils.getLocalizedString(getActivity(), R.string.your_location_help));
        showCase.setLanguageText(AppUtils.getLocalizedString(getActivity(), R.string.guide_language));
        showCase.addClickListener(R.id.tvShowCaseLanguage, myShowcaseListener);
        showCase.addClickListener(currentLocationView.getId(), myShowcaseListener);
        showCase.setPadding(AppUtils.dpToPx(getActivity(), 4));
        showCase.show();
    }

    /**
     * The last tooltip in the chain. Tapping the sort view closes it and hands over to the host's
     * ecosystem help when the host is a NewsFeedActivity; the language toggle shows it again on
     * ivSort.
     */
    public final void showSortTooltip(View showSort) {
        if (showSort == null) return;
        ShowcaseListener myShowcaseListener = (position, showView) -> {
            if (position == R.id.tvShowCaseLanguage) {
                AppUtils.toggleShowcaseLanguage(getActivity());
                showCase.dismiss();
                showSortTooltip(ivSort);
            } else if (position == showSort.getId()) {
                showCase.dismiss();
                if (getActivity() != null && getActivity() instanceof NewsFeedActivity) {
                    ((NewsFeedActivity) getActivity()).showEcosystemHelp();
                }
            }
        };
        if (showCase != null) {
            showCase.dismiss();
        }
        showCase = new ShowcaseView(getActivity(), showSort);
        showCase.setStyle(1);
        showCase.setTitle(AppUtils.getLocalizedString(getActivity(), R.string.sort));
        showCase.setDescription(AppUtils.getLocalizedString(getActivity(), R.string.sort_help));
        showCase.setLanguageText(AppUtils.getLocalizedString(getActivity(), R.string.guide_language));
        showCase.addClickListener(R.id.tvShowCaseLanguage, myShowcaseListener);
        showCase.addClickListener(showSort.getId(), myShowcaseListener);
        showCase.setPadding(AppUtils.dpToPx(getActivity(), 4));
        showCase.show();
    }

    // Label is the first city's name, followed by "+ n" for the remaining selected cities
    public void updateLocationText(int cityId, int count) {
        // Example: cityId 12 with count 3 and a cached name gives that name followed by " + 2",
        // and count 0 gives the placeholder location text. For academy, ground and shop, stored
        // coordinates other than 0,0 mean a device location is in use, so the label reads
        // your_location, with the extra count when there are two or more cities.
        this.itemCount = count;
        Logger.d("count " + count);
        // The label work is posted to the UI thread because this method is also reached from
        // parseFilterIds, which callers may run off the main thread; it needs the fragment to be
        // attached or getActivity returns null.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvChangeLocation.setSelected(true);
                String address;
                address = PrefsHelper.getInstance(getActivity(), AppConstants.PREF_NAME).getString("key_eco_system_address");
                if (count == 0) {
                    tvChangeLocation.setText(getText(R.string.location_in_square));
                } else if (selectedEcoSystem != null && (selectedEcoSystem.typeText.equals("ACADEMY") ||
                    selectedEcoSystem.typeText.equals("GROUND") || selectedEcoSystem.typeText.equals("SHOP"))) {
                    Double latitude = PrefsHelper.getInstance(getActivity(), AppConstants.PREF_NAME).getDouble("key_eco_latitude");
                    Double longitude = PrefsHelper.getInstance(getActivity(), AppConstants.PREF_NAME).getDouble("key_eco_longitude");
                    if (latitude == 0 && longitude == 0) {
                        // With no stored coordinates and a cityId of 0, the label text is left as
                        // it was.
                        if (cityId > 0) {
                            address = NorviRex.getInstance().getCache().getCityNameFromId(cityId);
                            if (count == 1) {
                                tvChangeLocation.setText(AppUtils.isEmptyString(address) ? getText(R.string.your_location)
                                    : address);
                            } else {
                                tvChangeLocation.setText(AppUtils.isEmptyString(address) ? getText(R.string.your_location)
                                    : address + " + " + (count - 1));
                            }
                        }
                    } else {
                        if (count < 2) {
                            tvChangeLocation.setText(getText(R.string.your_location));
                        } else {
                            tvChangeLocation.setText(getText(R.string.your_location) + " + " + (count - 1));
                        }
                    }
                } else {
                    if (cityId > 0) {
                        address = NorviRex.getInstance().getCache().getCityNameFromId(cityId);
                        if (count == 1) {
                            tvChangeLocation.setText(AppUtils.isEmptyString(address) ? getText(R.string.your_location)
                                : address);
                        } else {
                            tvChangeLocation.setText(AppUtils.isEmptyString(address) ? getText(R.string.your_location)
                                : address + " + " + (count - 1));
                        }
                    }
                }
                getActivity().invalidateOptionsMenu();
            }

        });
    }

    /**
     * Applies one city to whichever location-based listing is attached, checking academy, then
     * shop, then ground, and stopping at the first match. Other listing types only get the label
     * update.
     */
    public void onCityChanged(int cityId) {
        updateLocationText(cityId, 1);
        if (coachFragment != null && coachFragment.getActivity() != null) {
            academyIds = String.valueOf(cityId);
            coachFragment.filterByCity(academyIds);
        } else if (shopsFragment != null && shopsFragment.getActivity() != null) {
            shopIds = String.valueOf(cityId);
            shopsFragment.filterByCity(shopIds);
        } else if (groundFragment != null && groundFragment.getActivity() != null) {
            groundIds = String.valueOf(cityId);
            groundFragment.applyCityFilter(groundIds);
        }
    }

    @Override
    public void onRefresh() {
        fetchEcoSystemDetails();
    }

    /**
     * Request code 302 comes from the organiser details screen that tvPost starts, and reloads
     * organisers for the current organiser ids. Request code 501 is the FilterActivity result.
     * Both are acted on only with RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 302) {
                if (tournamentOrganizerFragment != null && tournamentOrganizerFragment.getActivity() != null) {
                    tournamentOrganizerFragment.loadForCity(organiserIds);
                }
            } else if (requestCode == 501 && data != null) {
                String filterTeam = data.getStringExtra("filter_team_data");
                ArrayList<Integer> filterCityIds = parseFilterIds(filterTeam);
                if (filterCityIds.size() > 0) {
                    updateLocationText(filterCityIds.get(0), filterCityIds.size());
                } else {
                    updateLocationText(0, 0);
                }
                // The filter result goes to every attached listing fragment, not only the active
                // one, and each id string is updated only when its fragment is attached. Because
                // clearFragments runs on every openEcoSystem, normally only the current listing is
                // reached.
                if (coachFragment != null && coachFragment.getActivity() != null) {
                    academyIds = filterTeam;
                    coachFragment.filterByCity(filterTeam);
                } else {
                    Logger.d("LOG_TAG", "BookCoachFragment is not initialized");
                }
                if (shopsFragment != null && shopsFragment.getActivity() != null) {
                    shopIds = filterTeam;
                    shopsFragment.filterByCity(filterTeam);
                } else {
                    Logger.d("LOG_TAG", "shopsFragment is not initialized");
                }
                if (groundFragment != null && groundFragment.getActivity() != null) {
                    groundIds = filterTeam;
                    groundFragment.applyCityFilter(filterTeam);
                } else {
                    Logger.d("LOG_TAG", "BookGroundFragment is not initialized");
                }
                if (umpireFragment != null && umpireFragment.getActivity() != null) {
                    umpireIds = filterTeam;
                    umpireFragment.filterUmpires(filterTeam);
                } else {
                    Logger.d("LOG_TAG", "BookUmpireFragment is not initialized");
                }
                if (scorerFragment != null && scorerFragment.getActivity() != null) {
                    scorerIds = filterTeam;
                    scorerFragment.filterScorers(filterTeam);
                } else {
                    Logger.d("LOG_TAG", "BookScorerFragment is not initialized");
                }
                if (commentatorFragment != null && commentatorFragment.getActivity() != null) {
                    commentatorIds = filterTeam;
                    commentatorFragment.reload(filterTeam);
                } else {
                    Logger.d("LOG_TAG", "BookScorerFragment is not initialized");
                }
                if (tournamentOrganizerFragment != null && tournamentOrganizerFragment.getActivity() != null) {
                    organiserIds = filterTeam;
                    tournamentOrganizerFragment.loadForCity(filterTeam);
                } else {
                    Logger.d("LOG_TAG", "BookScorerFragment is not initialized");
                }
                if (streamProviderFragment != null && streamProviderFragment.getActivity() != null) {
                    streamProviderIds = filterTeam;
                    streamProviderFragment.filterStreamProviders(filterTeam);
                } else {
                    Logger.d("LOG_TAG", "BookScorerFragment is not initialized");
                }
                if (otherServiceProviderFragment != null && otherServiceProviderFragment.getActivity() != null) {
                    otherServiceIds = filterTeam;
                    otherServiceProviderFragment.applyFilter(filterTeam);
                } else {
                    Logger.d("LOG_TAG", "otherServiceProviderFragment is not initialized");
                }
                // On the landing grid, the first chosen city becomes the saved ecosystem city and
                // address. The saved coordinates are zeroed so that the label shows city names
                // instead of your_location, and updateLocation then re-seeds every per-type id
                // string. An empty selection saves nothing.
                if (!AppUtils.isEmptyString(filterType) && filterType.equalsIgnoreCase("-1")) {
                    ecoSystemIds = filterTeam;
                    Logger.d("filterTeamList " + filterCityIds.size());
                    if (filterCityIds.size() > 0) {
                        PrefsHelper.getInstance(getActivity(),
                            AppConstants.PREF_NAME).putInteger("key_eco_system_city_id", filterCityIds.get(0));

                        String address = NorviRex.getInstance().getCache().getCityNameFromId(filterCityIds.get(0));
                        PrefsHelper.getInstance(getActivity(), AppConstants.PREF_NAME).putString("key_eco_system_address", address);

                        PrefsHelper.getInstance(getActivity(), AppConstants.PREF_NAME).putDouble("key_eco_latitude", 0.0);
                        PrefsHelper.getInstance(getActivity(), AppConstants.PREF_NAME).putDouble("key_eco_longitude", 0.0);
                        updateLocation();
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_ecosysystem_landing, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    /**
     * Refetches after returning from a registration screen so that a new listing switches its flag
     * or id. The flag is cleared first, so one return triggers one fetch.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (pendingRefresh) {
            pendingRefresh = false;
            fetchEcoSystemDetails();
        }
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Three category cards per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recycleTop.setLayoutManager(layoutManager);

        // Grid taps never open a listing inside this fragment. The jobs category goes to the jobs
        // list and every other type goes to EcosystemListingActivityKt with its typeText; the
        // click is logged afterwards. The adapter position indexes ecoSystemList directly.
        recycleTop.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                selectedEcoSystem = ecoSystemList.get(position);
                if (selectedEcoSystem.typeText.toLowerCase().equalsIgnoreCase("jobs".toLowerCase())) {
                    Intent intent = new Intent(getActivity(), ActivityJobsListKt.class);
                    startActivity(intent);
                    AppUtils.applyTransition(getActivity(), true);
                } else {
                    Intent intent = new Intent(getActivity(), EcosystemListingActivityKt.class);
                    intent.putExtra("ecosystemType", selectedEcoSystem.typeText);
                    startActivity(intent);
                    AppUtils.applyTransition(getActivity(), true);
                }
                try {
                    Analytics.getInstance(getActivity()).logEventWithParam("ecosystem_click", "tabName",
                        selectedEcoSystem.typeText);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Key 0 of filterMap carries the location label to FilterActivity.
        filterMap.put(0, getString(R.string.title_loaction));
        getActivity().getIntent().getIntExtra("pos", 0);
        // Seeds the city id strings before any listing or the filter screen can read them.
        updateLocation();

        tvAddress.setSelected(true);
        tvAddress.setOnClickListener(view -> openFilter());

        // Only filterType 1 to 3 have help text; in any other mode the tap is ignored.
        tvPageTitle.setOnClickListener(v1 -> {
            String helpFor = "";
            if (filterType.equalsIgnoreCase("1")) {
                helpFor = "umpires";
            } else if (filterType.equalsIgnoreCase("2")) {
                helpFor = "scorers";
            } else if (filterType.equalsIgnoreCase("3")) {
                helpFor = "commentators";
            }
            if (!AppUtils.isEmptyString(helpFor)) {
                AppUtils.showAlertDialog(getActivity(), "",
                    getString(R.string.ecosystem_info_msg, helpFor), "", true, 4,
                    getString(R.string.btn_ok), "", null, false);
            }
        });

        // Opens the user's own listing if one exists, otherwise the registration screen
        tvPost.setOnClickListener(v12 -> {
            if (NorviRex.getInstance().isUserLoggedOut()) {
                showLoginDialog();
            } else {
                // Each case opens the user's own listing when the flag or id from the last rebuild
                // shows one exists. Otherwise it sets pendingRefresh and opens the registration
                // flow, so onResume refetches on return. filterType -1 matches no case, so on the
                // landing grid a logged-in tap does nothing.
                switch (Integer.parseInt(filterType)) {
                    case 0:
                        if (hasAcademy) {
                            Intent intent = new Intent(getActivity(), MyAcademiesActivityKt.class);
                            intent.putExtra("ecosystemType", "ACADEMY");
                            startActivity(intent);
                        } else {
                            pendingRefresh = true;
                            Intent intent = new Intent(getActivity(), RegisterAcademyActivityKt.class);
                            trackRegisterClick();
                            startActivity(intent);
                        }
                        break;
                    case 1:
                        if (umpireId > 0) {
                            Intent intent = new Intent(getActivity(), ServicesProfileActivity.class);
                            intent.putExtra("ecosystemId", umpireId);
                            startActivity(intent);
                        } else {
                            pendingRefresh = true;
                            Intent intent = new Intent(getActivity(), AddUmpireActivityKt.class);
                            trackRegisterClick();
                            startActivity(intent);
                        }
                        break;
                    case 2:
                        if (scorerId > 0) {
                            Intent intent = new Intent(getActivity(), ServicesProfileActivity.class);
                            intent.putExtra("ecosystemId", scorerId);
                            startActivity(intent);
                        } else {
                            pendingRefresh = true;
                            Intent intent = new Intent(getActivity(), AddScorerActivityKt.class);
                            trackRegisterClick();
                            startActivity(intent);
                        }
                        break;
                    case 3:
                        if (commentatorId > 0) {
                            Intent intent = new Intent(getActivity(), ServicesProfileActivity.class);
                            intent.putExtra("ecosystemId", commentatorId);
                            startActivity(intent);
                        } else {
                            pendingRefresh = true;
                            Intent intent = new Intent(getActivity(), AddCommentatorActivityKt.class);
                            trackRegisterClick();
                            startActivity(intent);
                        }
                        break;
                    case 4:
                        if (hasGround) {
                            Intent intent = new Intent(getActivity(), MyAcademiesActivityKt.class);
                            intent.putExtra("ecosystemType", "GROUND");
                            startActivity(intent);
                        } else {
                            pendingRefresh = true;
                            Intent intent = new Intent(getActivity(), RegisterGroundActivityKt.class);
                            trackRegisterClick();
                            startActivity(intent);
                        }
                        break;
                    case 5:
                        if (hasShop) {
                            Intent intent = new Intent(getActivity(), MyAcademiesActivityKt.class);
                            intent.putExtra("ecosystemType", "SHOP");
                            startActivity(intent);
                        } else {
                            pendingRefresh = true;
                            Intent intent = new Intent(getActivity(), RegisterShopActivityKt.class);
                            trackRegisterClick();
                            startActivity(intent);
                        }
                        break;
                    case 6:
                        if (organiserId > 0) {
                            Intent intent = new Intent(getActivity(), TournamentOrganizersDetailsActivityKt.class);
                            intent.putExtra("ecosystemId", organiserId);
                            intent.putExtra("is_tournament_edit", true);
                            // Started for result 302, so onActivityResult reloads the organiser
                            // list after an edit.
                            startActivityForResult(intent, 302);
                        } else {
                            pendingRefresh = true;
                            // Registration here goes through a confirm dialog, and pendingRefresh
                            // is set before it, so a cancel still causes a refetch on the next
                            // resume.
                            showTournamentRegistration();
                            trackRegisterClick();
                        }
                        break;
                    case 7:
                        if (hasLiveStreamProvider) {
                            Intent intent = new Intent(getActivity(), MyAcademiesActivityKt.class);
                            intent.putExtra("ecosystemType", "LIVE_STREAM_PROVIDER");
                            startActivity(intent);
                        } else {
                            pendingRefresh = true;
                            Intent intent = new Intent(getActivity(), AddLiveStreamProviderActivityKt.class);
                            trackRegisterClick();
                            startActivity(intent);
                        }
                        break;
                    case 8:
                        // selectedEcoSystem is the special category opened by openEcoSystem. It is
                        // passed on so the next screen knows which category to show or register
                        // under.
                        if (selectedEcoSystem.isMyDisplay == 1) {
                            Intent intent = new Intent(getActivity(), MyAcademiesActivityKt.class);
                            intent.putExtra("ecosystemType", "OTHER_SERVICE_PROVIDER");
                            intent.putExtra("ecosystemData", selectedEcoSystem);
                            startActivity(intent);
                        } else {
                            pendingRefresh = true;
                            Intent intent = new Intent(getActivity(), AddUpdateOtherServiceProviderActivityKt.class);
                            intent.putExtra("ecosystemData", selectedEcoSystem);
                            startActivity(intent);
                            trackRegisterClick();
                        }
                        break;
                }
            }
        });

        // Sort taps are forwarded to the active listing's own sort control. A null fragment
        // reference or filterType -1 does nothing.
        ivSort.setOnClickListener(v13 -> {
            switch (Integer.parseInt(filterType)) {
                case 0:
                    if (coachFragment != null)
                        coachFragment.tvSort.callOnClick();
                    break;
                case 1:
                    if (umpireFragment != null)
                        umpireFragment.tvSort.callOnClick();
                    break;
                case 2:
                    if (scorerFragment != null)
                        scorerFragment.tvSort.callOnClick();
                    break;
                case 3:
                    if (commentatorFragment != null)
                        commentatorFragment.tvSort.callOnClick();
                    break;
                case 4:
                    if (groundFragment != null)
                        groundFragment.tvSort.callOnClick();
                    break;
                case 5:
                    if (shopsFragment != null)
                        shopsFragment.tvSort.callOnClick();
                    break;
                case 6:
                    if (tournamentOrganizerFragment != null)
                        tournamentOrganizerFragment.tvSort.callOnClick();
                    break;
                case 7:
                    if (streamProviderFragment != null)
                        streamProviderFragment.tvSort.callOnClick();
                    break;
                case 8:
                    if (otherServiceProviderFragment != null)
                        otherServiceProviderFragment.tvSort.callOnClick();
                    break;
            }
        });

        // Only academy, ground and shop handle current location, matching the listings for which
        // openEcoSystem shows this button.
        ivCurrentLocation.setOnClickListener(v14 -> {
            switch (Integer.parseInt(filterType)) {
                case 0:
                    if (coachFragment != null)
                        coachFragment.fetchCurrentLocation();
                    break;
                case 4:
                    if (groundFragment != null)
                        groundFragment.requestLocation();
                    break;
                case 5:
                    if (shopsFragment != null)
                        shopsFragment.requestCurrentLocation();
                    break;
            }
        });

        // Opens the same filter screen as tapping the address.
        tvChangeLocation.setOnClickListener(v15 -> openFilter());

        laySwipeRefresh.setOnRefreshListener(this);

        // In an EcosystemListingActivityKt host, the grid is not filled here; setTypeAndReload or
        // a swipe refresh fills it instead.
        if (!(getActivity() instanceof EcosystemListingActivityKt)) {
            loadEcoSystemsFromPrefs();
        }

        // Opens the same jobs list as the jobs category card, then logs the click.
        cardJobsHeader.setOnClickListener(v16 -> {
            Intent intent = new Intent(getActivity(), ActivityJobsListKt.class);
            startActivity(intent);
            AppUtils.applyTransition(getActivity(), true);
            try {
                Analytics.getInstance(getActivity()).logEvent("job_topbar_click ");
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    // Shows the location help once, then moves on to the sort help
    public final void showLocationHelpIfNeeded() {
        // The preference flag records that the tooltip has already been shown. The tooltip is
        // posted 700 ms later on a Handler for the calling thread's looper and checks isAdded
        // first, because the fragment may be detached by then. The flag is written only after the
        // tooltip is shown, so a skipped run tries again next time.
        boolean show = PrefsHelper.getInstance(getActivity(), AppConstants.PREF_NAME).getBoolean(
                "pref_key_current_location_help", false);
        if (show) {
            showSortHelpIfNeeded();
            return;
        } else {
            try {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) return;
                        showLocationTooltip(ivCurrentLocation);
                        PrefsHelper.getInstance(getActivity(),
                                AppConstants.PREF_NAME).putBoolean("pref_key_current_location_help", true);
                    }
                }, 700);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Follows the same pattern as the location help. Once the sort help has been shown, each later
     * call goes straight to the host's ecosystem help in a NewsFeedActivity. Otherwise the sort
     * tooltip appears after 700 ms, and tapping it leads to the host's ecosystem help.
     */
    public final void showSortHelpIfNeeded() {
        boolean show = PrefsHelper.getInstance(getActivity(),
                AppConstants.PREF_NAME).getBoolean("pref_key_sort_help", false);

        if (show) {
            if (getActivity() != null && getActivity() instanceof NewsFeedActivity) {
                ((NewsFeedActivity) getActivity()).showEcosystemHelp();
            }
            return;
        } else {
            try {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) return;
                        showSortTooltip(ivSort);
                        PrefsHelper.getInstance(getActivity(), AppConstants.PREF_NAME).putBoolean("pref_key_sort_help", true);
                    }
                }, 700);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
