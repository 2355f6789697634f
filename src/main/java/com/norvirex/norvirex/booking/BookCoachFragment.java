/*
 * Shows a paged list of coaching academies loaded from the API, filtered by a city id string, the
 * stored latitude and longitude, and an optional sort value. onViewCreated reads the saved
 * location and city, then calls loadCoachesAt, which calls loadCoaches. Swipe refresh, load-more,
 * the sort dialog, filterByCity and the reset button all go back through loadCoaches. Its callback
 * builds the adapter from the first non-empty page, then replaces or appends rows. The location
 * callbacks save coordinates and a geocoded city in preferences and report the city id to a
 * BookingFragmentHome parent. The fields isLoading, requestInProgress, lastResponse, cityFilter
 * and selectedSort carry paging and filter state between calls, and onStop cancels the tagged
 * requests.
 */
package com.norvirex.norvirex.booking;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.bermudaCricket.R;
import com.norvirex.norvirex.ContactUsActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.request.ServicesContactLogRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.BookCoachModel;
import com.norvirex.norvirex.model.TitleValueModel;
import com.google.android.gms.location.LocationRequest;
import com.google.gson.JsonArray;

import androidx.fragment.app.FragmentManager;

import app.core.common.base.BaseFragment;
import app.core.common.base.LocationClientBuilder;
import app.util.AppConstants;
import app.util.FeatureUtils;
import app.util.PrefsHelper;
import app.util.AppUtils;
import app.api.service.ApiClient;
import app.api.service.ApiCallback;
import app.search.Analytics;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import androidx.core.content.ContextCompat;

/**
 * Hosts the list for either a BookingActivity or a BookingFragmentHome parent, and several methods
 * branch on which host is present. It listens for load-more, swipe refresh and sort selection, and
 * its overridden location callbacks answer the fetch started by requestCurrentLocation.
 */
public class BookCoachFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener, SortByDialogFragmentKt.SortByListener {
    /**
     * Request code that onRequestPermissionsResult matches before retrying the location fetch.
     */
    private static final int REQ_LOCATION_PERMISSION = 55;
    /**
     * Sent as the city id by filterClicked, so reset reloads with "-1".
     */
    private static final String NO_CACHE = "-1";
    /**
     * Tags let onStop cancel these two requests; the contact-log call in callCoach uses its own
     * tag and is not cancelled there.
     */
    private static final String TAG_COACH = "get_book_coach";
    private static final String TAG_SORT = "getEcosystemSortByList";
    /**
     * Rows already shown; the callback keeps it in step with the adapter data and clears both
     * together on refresh.
     */
    public ArrayList<BookCoachModel> coachList;
    @BindView(R.id.rvMatches)
    public RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.btnAction)
    public Button btnAction;
    @BindView(R.id.txt_tour_title)
    public TextView txtContactTitle;
    @BindView(R.id.btn_contact)
    public TextView btnContact;
    @BindView(R.id.lnr_btm)
    public LinearLayout lnr_btm;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.ivImage)
    public ImageView ivImage;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.txt_error)
    public TextView txt_error;
    @BindView(R.id.viewEmpty)
    public View viewEmpty;
    @BindView(R.id.layRoot)
    public RelativeLayout layRoot;
    @BindView(R.id.tvSort)
    public TextView tvSort;
    @BindView(R.id.tvCount)
    public TextView tvCount;
    @BindView(R.id.btnActionTwo)
    public Button btnActionTwo;
    @BindView(R.id.tvTitleTwo)
    public TextView tvTitleTwo;
    @BindView(R.id.lnrTop)
    public LinearLayout lnrTop;
    /**
     * Filled by loadSortOptions; a tap on tvSort opens the dialog straight away once this holds
     * entries.
     */
    public ArrayList<TitleValueModel> sortOptions = new ArrayList<>();
    public BookCoachAdapter adapter;
    /**
     * Last successful reply, never an error one. Its page info drives load-more and end-of-list
     * checks, and showCount reads its total.
     */
    public BaseResponse lastResponse;
    /**
     * False from the start of loadCoaches until its reply is handled, then true; load-more
     * proceeds only when true.
     */
    public boolean isLoading = false;
    /**
     * City id string sent with refresh and next-page requests; every loadCoaches call overwrites
     * it.
     */
    public String cityFilter;
    /**
     * True while a coach request is pending; onRefresh and onLoadMoreRequested do nothing while it
     * is set.
     */
    public boolean requestInProgress = false;
    /**
     * Becomes "-1" in onCreateView for a logged-in user with a real city; filterByCity falls back
     * to it on empty input.
     */
    public String defaultFilter = "1";

    /**
     * Sent with every coach request and passed to the detail screen.
     */
    public double latitude;
    public double longitude;
    /**
     * Progress dialog shown while a location is fetched; every location callback except
     * onLocationResolved closes it.
     */
    public Dialog locationDialog;
    private Dialog sortProgressDialog;
    /**
     * Empty means no sort chosen; it is sent as-is with each coach request.
     */
    public String selectedSort = "";

    @Override
    public void onLocationChanged(Location location) {
        try {
            if (locationDialog != null && locationDialog.isShowing()) {
                locationDialog.dismiss();
            }
            Logger.d("Found location " + location.getLatitude() + " " + location.getLongitude());
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            PrefsHelper.getPrefs(getActivity(), AppConstants.PREF_NAME).setDouble("key_eco_latitude", location.getLatitude());
            PrefsHelper.getPrefs(getActivity(), AppConstants.PREF_NAME).setDouble("key_eco_longitude", location.getLongitude());
            Geocoder geoCoder = new Geocoder(getActivity(), Locale.getDefault());
            // A detached fragment stops here, after the coordinates are saved but before the city
            // keys are written.
            if (!isAdded())
                return;
            List<Address> addresses = geoCoder.getFromLocation(latitude, longitude, 1);
            String cityName = "";
            int cityId = 0;
            if (addresses != null && addresses.size() > 0) {
                cityName = addresses.get(0).getLocality();
                System.out.println(cityName);
            }
            // The id is looked up only when the first address has a non-empty address line. A
            // locality with a blank address line saves its name but leaves city id 0.
            if (addresses != null && addresses.size() > 0 && !AppUtils.isEmptyString(addresses.get(0).getAddressLine(0))) {
                String address = addresses.get(0).getAddressLine(0);
                cityId = NorviRex.getApp().cache.getCityIdByName(addresses.get(0).getLocality());
                System.out.println(address);
            }
            // Written even when unresolved, so 0 and "" replace any earlier city.
            PrefsHelper.getPrefs(getActivity(), AppConstants.PREF_NAME).setInt("key_eco_system_city_id", cityId);
            PrefsHelper.getPrefs(getActivity(), AppConstants.PREF_NAME).setString("key_eco_system_address", cityName);

            // cityFilter becomes "0" when no city was found; this method does not reload the list
            // itself.
            cityFilter = String.valueOf(cityId);
            if (getParentFragment() != null && getParentFragment() instanceof BookingFragmentHome && isAdded()) {
                ((BookingFragmentHome) getParentFragment()).onCityChanged(cityId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (isAdded()) {
                AppUtils.showToast(getActivity(), getString(R.string.error_location_not_found), 1, false);
            }
        }
    }

    @Override
    public void onLocationNotFound() {
        AppUtils.showToast(getActivity(), getString(R.string.error_location_not_found), 1, false);
        if (locationDialog != null && locationDialog.isShowing()) {
            locationDialog.dismiss();
        }
        clearLocationPrefs();
    }

    @Override
    public void onLocationResolved() {
    }

    @Override
    public void onLocationFailed() {
        if (locationDialog != null && locationDialog.isShowing()) {
            locationDialog.dismiss();
        }
        clearLocationPrefs();
    }

    /**
     * Clear Location fields to default values.
     */
    public final void clearLocationPrefs() {
        PrefsHelper.getPrefs(getActivity(), AppConstants.PREF_NAME).setString("key_eco_system_address", "");
        PrefsHelper.getPrefs(getActivity(), AppConstants.PREF_NAME).setDouble("key_eco_latitude", 0.0);
        PrefsHelper.getPrefs(getActivity(), AppConstants.PREF_NAME).setDouble("key_eco_longitude", 0.0);
    }

    @Override
    public void onLocationPermissionDenied() {
        Logger.d("onLocationPermissionDenied");
        AppUtils.showToast(getActivity(), getString(R.string.permission_not_granted), 1, false);
        if (locationDialog != null && locationDialog.isShowing()) {
            locationDialog.dismiss();
        }
        stopLocationUpdates();
        clearLocationPrefs();
    }

    @Override
    public void onLocationPermissionGranted() {
        Logger.d("onLocationPermissionGranted");
        if (locationDialog != null && locationDialog.isShowing()) {
            locationDialog.dismiss();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        latitude = PrefsHelper.getPrefs(getActivity(), AppConstants.PREF_NAME).getDouble("key_eco_latitude");
        longitude = PrefsHelper.getPrefs(getActivity(), AppConstants.PREF_NAME).getDouble("key_eco_longitude");
        int cityId = PrefsHelper.getPrefs(getActivity(), AppConstants.PREF_NAME).getInt("key_eco_system_city_id");
        if (cityId == 0) {
            if (NorviRex.getApp().getCurrentUser() != null)
                cityId = NorviRex.getApp().getCurrentUser().getCityId();
            else
                cityId = PrefsHelper.getPrefs(getActivity(), AppConstants.PREF_NAME).getInt("pref_city_id");
        }
        loadCoachesAt("" + cityId, latitude, longitude);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_matches_live, container, false);
        ButterKnife.bind(this, rootView);
        Analytics.trackScreen(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.green_background_color,
                R.color.orange_dark, R.color.blue);
        coachList = new ArrayList<>();
        adapter = null;
        lnr_btm.setVisibility(View.GONE);
        toggleEmptyView(false, "");
        txtContactTitle.setText(getActivity().getString(R.string.want_to_register_academy));
        btnContact.setText(getString(R.string.register).toUpperCase());
        // The check passes only for a logged-in user whose city id is neither -1 nor 0.
        // defaultFilter then becomes "-1", the same value as NO_CACHE.
        if (!NorviRex.getApp().isUserLoggedOut() && (NorviRex.getApp().getCurrentUser().getCityId() != -1 && NorviRex.getApp().getCurrentUser().getCityId() != 0)) {
            defaultFilter = "-1";
        }
        cityFilter = defaultFilter;
        setupSortClick();
        layRoot.setBackgroundResource(R.color.background_color);
        return rootView;
    }

    /**
     * The first tap fetches the options, and that reply opens the dialog; later taps reuse the
     * cached list.
     */
    public final void setupSortClick() {
        tvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sortOptions.size() > 0) {
                    showSortDialog();
                } else {
                    loadSortOptions();
                }
            }
        });
    }

    /**
     * False hides only viewEmpty. True also hides lnrTop and shows the blank-state image, the
     * message and a reset button. lnrTop comes back only through showCount.
     */
    public final void toggleEmptyView(boolean toggle, String msg) {
        if (!toggle) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) viewEmpty.getLayoutParams();
            // setMargins takes pixels, so the top margin is 10 px rather than 10 dp.
            param.setMargins(0, 10, 0, 0);
            viewEmpty.setLayoutParams(param);
            viewEmpty.setVisibility(View.VISIBLE);
            lnrTop.setVisibility(View.GONE);
            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(R.drawable.ecosystem_blank_state);
            tvTitle.setText(msg);
            tvDetail.setVisibility(View.GONE);
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setText(getString(R.string.reset_filter));
        }
    }

    @Override
    public void onLoadMoreRequested() {
        if (!requestInProgress && isLoading && lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
            loadCoaches(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false, cityFilter);
        } else {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isLoading) {
                        adapter.loadMoreEnd(true);
                    }
                }
            }, 1000);
        }
    }

    /**
     * A null nextPage means the first page, and refresh true replaces existing rows instead of
     * appending. Both flags are set before the request is enqueued, so refresh and load-more are
     * blocked until the callback clears them.
     */
    public void loadCoaches(Long nextPage, Long datetime, boolean refresh, String cityId) {
        cityFilter = cityId;
        // Only the very first load, or a call made while one is still pending, shows the bar;
        // later loads rely on the swipe or load-more indicators.
        if (!isLoading)
            progressBar.setVisibility(View.VISIBLE);
        isLoading = false;
        requestInProgress = true;
        toggleEmptyView(false, "");
        ApiCallback bookCoachesCallback = new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse error, BaseResponse baseResponse) {
                // Views may already be unbound once the fragment is detached, so the reply is
                // dropped.
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // An error on a refresh drops the old rows. With rows still present, the footer
                // shows a failure and those rows stay; with none, the empty view shows the server
                // message.
                if (error != null) {
                    isLoading = true;
                    requestInProgress = false;
                    Logger.d("getBookCoaching err " + error);
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (refresh && adapter != null) {
                        adapter.getData().clear();
                        coachList.clear();
                    }
                    if (adapter != null && adapter.getData().size() > 0) {
                        adapter.loadMoreFail();
                    }
                    if (coachList.size() > 0)
                        return;
                    toggleEmptyView(true, error.getMessage());
                    recyclerView.setVisibility(View.GONE);
                    return;
                }
                // Saved only on success, so load-more after an error resumes from the last good
                // page.
                lastResponse = baseResponse;
                // Only first-page replies update the count.
                if (nextPage == null) {
                    showCount();
                }
                ArrayList<BookCoachModel> list = new ArrayList<>();
                // The Gson array is reparsed through its string form, because BookCoachModel is
                // built from org.json objects.
                JsonArray jsonArray = (JsonArray) baseResponse.getData();
                try {
                    JSONArray jsonArrayServices = new JSONArray(jsonArray.toString());
                    Logger.d("getBookChoaching " + jsonArray);
                    if (jsonArrayServices.length() > 0) {
                        for (int i = 0; i < jsonArrayServices.length(); i++) {
                            JSONObject objService = jsonArrayServices.getJSONObject(i);
                            list.add(new BookCoachModel(objService));
                        }
                        // The adapter and its item listener are created once, from the first
                        // non-empty page; later pages take the else branch.
                        if (adapter == null) {
                            coachList.addAll(list);
                            adapter = new BookCoachAdapter(getActivity(), R.layout.raw_book_coaching, coachList);
                            adapter.setEnableLoadMore(true);
                            recyclerView.setAdapter(adapter);
                            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                                @Override
                                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                    // Reads the row from the fragment's own adapter field; only
                                    // the contact button reacts here.
                                    super.onItemChildClick(adapter, view, position);
                                    if (BookCoachFragment.this.adapter == null)
                                        return;
                                    BookCoachModel model = BookCoachFragment.this.adapter.getData().get(position);
                                    if (view.getId() == R.id.btn_contact) {
                                        if (NorviRex.getApp().isUserLoggedOut()) {
                                            FeatureUtils.showBottomWarningBar(getActivity(), getString(R.string.please_login_msg));
                                            return;
                                        }
                                        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                // -1 and -2 are DialogInterface.BUTTON_POSITIVE and
                                                // BUTTON_NEGATIVE; only the positive button places
                                                // the call.
                                                switch (id) {
                                                    case -1:
                                                        dialog.dismiss();
                                                        callCoach(model);
                                                        break;
                                                    case -2:
                                                        dialog.dismiss();
                                                        break;
                                                }
                                            }
                                        };
                                        AppUtils.showConfirmDialog(getActivity(), getString(R.string.title_call_ground,
                                                model.getContactPersonName()), getString(R.string.msg_call_coach), "YES", "NO", onClickListener, true);
                                    }
                                }

                                @Override
                                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    if (adapter != null && adapter.getData().size() > 0 && position >= 0) {
                                        if (getActivity() ==null)
                                            return;
                                        Intent intent = new Intent(getActivity(), CoachDetailActivity.class);
                                        intent.putExtra("centerId", ((ArrayList<BookCoachModel>) adapter.getData()).get(position).getCenterId());
                                        intent.putExtra("title", ((ArrayList<BookCoachModel>) adapter.getData()).get(position).getCenterName());
                                        intent.putExtra("key_eco_latitude", latitude);
                                        intent.putExtra("key_eco_longitude", longitude);
                                        startActivity(intent);
                                    }
                                }
                            });
                            adapter.setOnLoadMoreListener(BookCoachFragment.this, recyclerView);
                            // A first reply without page info ends load-more at once.
                            if (lastResponse != null && !lastResponse.hasPage()) {
                                adapter.loadMoreEnd(true);
                            }
                        } else {
                            // A refresh swaps in the new page; otherwise the page is appended and
                            // the footer is reset.
                            if (refresh) {
                                adapter.getData().clear();
                                coachList.clear();
                                coachList.addAll(list);
                                adapter.setNewData(list);
                                adapter.setEnableLoadMore(true);
                            } else {
                                adapter.addData(list);
                                adapter.loadMoreComplete();
                            }
                            // A next page of 0 is treated as the last page.
                            if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                                adapter.loadMoreEnd(true);
                            }
                        }
                    } else {
                        // An empty first page on refresh clears the old rows, so the empty view
                        // follows below.
                        if (refresh && adapter != null) {
                            adapter.getData().clear();
                            coachList.clear();
                            adapter.notifyDataSetChanged();
                        }
                        // An empty page on a later request closes load-more after a delay.
                        if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (adapter != null) {
                                        adapter.loadMoreEnd(true);
                                    }
                                }
                            }, 1000);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after success and after a JSONException alike, so the flags are reset
                // either way. If getJSONObject fails at row 3, rows 0 to 2 are parsed but never
                // shown, because the exception skips the adapter update.
                mSwipeRefreshLayout.setRefreshing(false);
                isLoading = true;
                // When the adapter is still null, nothing has ever loaded, so the empty view is
                // shown as well.
                if (adapter == null || adapter.getData().size() == 0) {
                    toggleEmptyView(true, getString(R.string.error_book_ground));
                } else {
                    toggleEmptyView(false, "");
                }
                // Cleared last, after the views are updated.
                requestInProgress = false;
            }
        };
        // Null page and datetime ask for the first page; the reply goes to the callback above.
        ApiClient.enqueue(
                TAG_COACH,
                NorviRex.apiService.getBookCoaches(AppUtils.getAccessToken(getActivity()),
                        NorviRex.getApp().getAccessToken2(), cityId, latitude, longitude, selectedSort, nextPage, datetime),
                bookCoachesCallback);
    }

    /**
     * Public entry point that stores the city and coordinates, hides the top bar, then refreshes
     * from the first page.
     */
    public void loadCoachesAt(String cityId, double latitude, double longitude) {
        lnrTop.setVisibility(View.GONE);
        this.cityFilter = cityId;
        this.latitude = latitude;
        this.longitude = longitude;
        loadCoaches(null, null, true, cityId);
    }

    /**
     * An empty city falls back to defaultFilter, so "" with the default "1" loads city "1". The
     * list is hidden behind the progress bar until the reply arrives.
     */
    public void filterByCity(String city) {
        if (AppUtils.isEmptyString(city)) {
            cityFilter = defaultFilter;
        } else {
            cityFilter = city;
        }
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        loadCoaches(null, null, true, cityFilter);
    }

    @OnClick({R.id.btnActionTwo, R.id.btn_contact})
    public void contactUsClicked() {
        if (NorviRex.getApp().isUserLoggedOut()) {
            FeatureUtils.showBottomWarningBar(getActivity(), getString(R.string.please_login_msg));
        } else {
            startActivity(new Intent(getActivity(), RegisterAcademyActivityKt.class));
        }
    }

    @OnClick(R.id.btnAction)
    public void filterClicked() {
        // Both branches clear the host's filter ids and city, then reload with "-1". The load is
        // a refresh, so the results replace the current rows.
        if (getActivity() != null && getActivity() instanceof BookingActivity && isAdded()) {
            ((BookingActivity) getActivity()).filterIds = "";
            ((BookingActivity) getActivity()).setCityId(0);
            loadCoaches(null, null, true, NO_CACHE);
        } else if (getParentFragment() != null && getParentFragment() instanceof BookingFragmentHome && isAdded()) {
            ((BookingFragmentHome) getParentFragment()).academyIds = "";
            ((BookingFragmentHome) getParentFragment()).updateLocationText(0, 0);
            loadCoaches(null, null, true, NO_CACHE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onRefresh() {
        if (!requestInProgress) {
            loadCoaches(null, null, true, cityFilter);
        }
    }

    @Override
    public void onStop() {
        // Pending requests are cancelled when the fragment stops, so their callbacks never update
        // views that are going away; the progress dialog of a cancelled sort request is closed.
        ApiClient.cancel(TAG_COACH);
        ApiClient.cancel(TAG_SORT);
        AppUtils.dismissDialog(sortProgressDialog);
        super.onStop();
    }

    /** The host asks for the list near the current location under this name. */
    public void fetchCurrentLocation() {
        requestCurrentLocation();
    }

    public void requestCurrentLocation() {
        // With permission, shows the progress dialog and starts updates at balanced accuracy every
        // 5000 ms, with a 3000 ms timeout. Results arrive through the location callbacks above.
        // Without permission, it asks first.
        if (hasLocationPermission()) {
            locationDialog = AppUtils.showProgressDialog(getActivity(), getString(R.string.get_current_location), true);
            LocationRequest request = new LocationRequest()
                    .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                    .setInterval(5000)
                    .setFastestInterval(5000);

            LocationClientBuilder builder = new LocationClientBuilder();
            builder.setRequest(request);
            builder.setTimeout(3 * 1000);
            startLocationUpdates(builder.build());
        } else {
            requestLocationPermission();
        }
    }

    public final boolean hasLocationPermission() {
        // Only fine location is checked and requested.
        return ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public final void requestLocationPermission() {
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQ_LOCATION_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQ_LOCATION_PERMISSION) {
            // An empty result array, as when the prompt is dismissed, counts as not granted, and a
            // denial here does nothing.
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestCurrentLocation();
            }
        }
    }

    public void loadSortOptions() {
        // Kept in a field so onStop can close it when it cancels this request.
        final Dialog progressDialog = AppUtils.showLoadingDialog(getActivity(), true);
        sortProgressDialog = progressDialog;
        ApiCallback getSortByListCallback = new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse error, BaseResponse baseResponse) {
                // The progress dialog is dismissed even when the fragment is detached before the
                // reply.
                AppUtils.dismissDialog(progressDialog);
                if (!isAdded()) {
                    return;
                }
                if (error != null) {
                    Logger.d("err " + error);
                    FeatureUtils.showBottomWarningBar(getActivity(), error.getMessage());
                    return;
                }
                try {
                    JSONArray jsonArray = baseResponse.getJsonArray();
                    Logger.d("", "getEcosystemSortByList: " + jsonArray);
                    // Cleared first so a repeated fetch does not duplicate entries. A parse
                    // failure midway leaves a partial list, and since it is non-empty the next tap
                    // shows it.
                    sortOptions.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String title = jsonArray.getJSONObject(i).optString("title");
                        String value = jsonArray.getJSONObject(i).optString("value");
                        sortOptions.add(new TitleValueModel(title, value));
                    }
                    showSortDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        ApiClient.enqueue(
                TAG_SORT,
                NorviRex.apiService.getSortByList(AppUtils.getAccessToken(getActivity()),
                        NorviRex.getApp().getAccessToken2(), "ACADEMY"),
                getSortByListCallback);
    }

    public final void showSortDialog() {
        // Uses the child fragment manager, so the dialog belongs to this fragment. The current
        // selectedSort and the cached options go in its arguments.
        FragmentManager ft = getChildFragmentManager();
        SortByDialogFragmentKt newFragment = SortByDialogFragmentKt.Companion.newInstance();
        // 1 is DialogFragment.STYLE_NO_TITLE, and theme 0 keeps the default theme.
        newFragment.setStyle(1, 0);
        Bundle bundle = new Bundle();
        bundle.putString("dialog_title", getString(R.string.sort_by));
        bundle.putString("filterType", "");
        bundle.putParcelableArrayList("filter_data_list", sortOptions);
        bundle.putString("selectedFilter", selectedSort);
        bundle.putString("filterExtraNote", "");
        newFragment.setArguments(bundle);
        newFragment.setCancelable(true);
        newFragment.show(ft, "fragment_alert");
    }

    @Override
    public void onFilterSelected(TitleValueModel selected) {
        selectedSort = selected != null ? selected.getValue() : "";
        loadCoaches(null, null, true, cityFilter);
    }

    public final void showCount() {
        // Inside BookingFragmentHome the total goes to the parent's title. Otherwise it goes to
        // this fragment's top bar, which hides the count when the total is 0. Callers run only
        // after lastResponse is set, so the parent branch reads it safely.
        if (getParentFragment() != null && getParentFragment() instanceof BookingFragmentHome && isAdded()) {
            ((BookingFragmentHome) getParentFragment()).updateTitleCount(lastResponse.getTotalCount(), null);
        } else {
            lnrTop.setVisibility(View.VISIBLE);
            if (lastResponse != null && lastResponse.getTotalCount() > 0) {
                tvCount.setVisibility(View.VISIBLE);
                tvCount.setText(getString(R.string.academies_count, String.valueOf(lastResponse.getTotalCount())));
            } else {
                // tvCount is hidden here and shown again when a later response has a count.
                tvCount.setVisibility(View.GONE);
            }
        }
    }

    public final void callCoach(BookCoachModel model) {
        // Logs the contact request first, then dials whether or not the log succeeded; an error is
        // only written to the log. A blank number opens the contact screen with type "COACH"
        // instead.
        final Dialog progressDialog = AppUtils.showLoadingDialog(getActivity(), true);
        ServicesContactLogRequest request = new ServicesContactLogRequest(model.getCenterId() + "",
                "5", model.getContactNumber(), model.getContactPersonName());
        ApiCallback servicesContactLogCallback = new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse error, BaseResponse baseResponse) {
                // Closed before the isAdded check, so the dialog goes away even if the fragment
                // detached while waiting.
                AppUtils.dismissDialog(progressDialog);
                if (error != null) {
                    Logger.d("servicesContactLog err " + error);
                }
                if (!isAdded()) {
                    return;
                }
                if (!AppUtils.isEmptyString(model.getContactNumber())) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:" + model.getContactNumber()));
                        // Dial failures, such as a device without a dialer, are caught and shown
                        // as a message bar.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        FeatureUtils.showBottomSuccessBar(getActivity(), getString(R.string.error_device_not_supported));
                    }
                } else {
                    Intent contactUs = new Intent(getActivity(), ContactUsActivity.class);
                    contactUs.putExtra("extra_contact_type", "COACH");
                    startActivity(contactUs);
                }
            }
        };
        ApiClient.enqueue(
                "get_book_service",
                NorviRex.apiService.submitContactLog(AppUtils.getAccessToken(getActivity()),
                        NorviRex.getApp().getAccessToken2(), request),
                servicesContactLogCallback);
    }
}
