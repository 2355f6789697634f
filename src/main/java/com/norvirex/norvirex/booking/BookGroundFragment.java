/*
 * Fetches pages of bookable grounds from the API for a city id, a saved latitude and longitude and
 * a sort value, and shows them in a RecyclerView with swipe refresh, load-more and a blank state
 * with a reset button. onCreateView binds the views and sets the default city, and then
 * onViewCreated reads the saved location and city and starts the first fetch through
 * loadGroundsForLocation. Every fetch goes through fetchGrounds, whose callback builds the adapter
 * on the first non-empty page and after that replaces or appends rows. The fields cityFilter,
 * latitude, longitude and selectedFilter are shared by every path and are sent with each request,
 * while loaded, loading and lastResponse decide whether another page may be requested. Sort
 * options are fetched on demand and cached, and the location callbacks save the position and a
 * city id looked up from the geocoded locality.
 */
package com.norvirex.norvirex.booking;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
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
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.BookGroundModel;
import com.norvirex.norvirex.model.TitleValueModel;
import com.google.android.gms.location.LocationRequest;
import com.google.gson.JsonArray;

import app.core.common.base.LocationClientBuilder;
import app.main.core.location.LocationFragment;
import app.util.AppConstants;
import app.util.PrefsHelper;
import app.util.AppUtils;
import app.util.FeatureUtils;
import app.api.service.ApiClient;
import app.api.service.ApiCallback;
import app.search.Analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import androidx.core.content.ContextCompat;

public class BookGroundFragment extends LocationFragment
        implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener,
        SortByDialogFragmentKt.SortByListener {

    @BindView(R.id.rvMatches)
    public RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.layRoot)
    public RelativeLayout layRoot;
    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.btnAction)
    public Button btnAction;
    @BindView(R.id.ivImage)
    public ImageView ivImage;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.viewEmpty)
    public View viewEmpty;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.btn_contact)
    public TextView btnContact;
    @BindView(R.id.lnr_btm)
    public LinearLayout lnr_btm;
    @BindView(R.id.txt_error)
    public TextView txt_error;
    @BindView(R.id.txt_tour_title)
    public TextView txtContactTitle;
    @BindView(com.norvirex.norvirex.R.id.tvSort)
    public TextView tvSort;
    @BindView(com.norvirex.norvirex.R.id.tvTitleTwo)
    public TextView tvTitleTwo;
    @BindView(com.norvirex.norvirex.R.id.lnrTop)
    public LinearLayout lnrTop;
    @BindView(com.norvirex.norvirex.R.id.btnActionTwo)
    public Button btnActionTwo;
    @BindView(com.norvirex.norvirex.R.id.tvCount)
    public TextView tvCount;
    /**
     * Backing list handed to the adapter when it is created; it is cleared together with the
     * adapter data whenever rows are replaced.
     */
    public ArrayList<BookGroundModel> groundList;
    /**
     * False while a ground request is in flight and true once any response, success or error, has
     * been handled; load-more and the progress bar both depend on it.
     */
    public boolean loaded;
    public BookGroundAdapter groundAdapter;
    /**
     * Most recent successful ground response. Its page gives the next page id and datetime for
     * load-more, and its total count feeds the header. Errors leave it unchanged.
     */
    public BaseResponse lastResponse;
    /**
     * City id string sent with every ground request; fetchGrounds overwrites it with whatever city
     * its caller passes, including "-1" from the reset button.
     */
    public String cityFilter;
    public double latitude;
    public double longitude;
    public Dialog locationDialog;
    private Dialog sortProgressDialog;
    /**
     * Starts as "1"; onCreateView changes it to "-1" for a signed-in user whose city id is neither
     * -1 nor 0.
     */
    public String defaultCityId = "1";
    /**
     * Sort value sent with each request; the empty string means no sort was picked.
     */
    public String selectedFilter = "";
    public boolean loading = false;
    /**
     * Filled by loadSortOptions and reused by later sort clicks. It stays empty after a failed or
     * empty fetch, so the next click fetches again.
     */
    public ArrayList<TitleValueModel> sortOptions = new ArrayList<>();

    /**
     * Passing false only hides the blank view. Passing true also hides the sort/count header and
     * offers the reset button, which is handled by filterClicked.
     */
    public final void showEmptyState(boolean showError, String message) {

        if (!showError) {
            viewEmpty.setVisibility(View.GONE);
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewEmpty.getLayoutParams();
        // The top margin is 10 in pixels, because LayoutParams margins are raw pixel values.
        layoutParams.setMargins(0, 10, 0, 0);
        viewEmpty.setLayoutParams(layoutParams);
        viewEmpty.setVisibility(View.VISIBLE);
        lnrTop.setVisibility(View.GONE);
        ivImage.setVisibility(View.VISIBLE);
        ivImage.setImageResource(com.norvirex.norvirex.R.drawable.ecosystem_blank_state);
        tvTitle.setText(message);
        tvDetail.setVisibility(View.GONE);
        btnAction.setVisibility(View.VISIBLE);
        btnAction.setText(getString(com.norvirex.norvirex.R.string.reset_filter));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Saved by onLocationChanged and reset to 0.0 by clearSavedLocation, so with no known
        // position the request carries 0.0, 0.0.
        latitude = PrefsHelper.getInstance(getActivity(), AppConstants.PREF_NAME).getDouble("key_eco_latitude");
        longitude = PrefsHelper.getInstance(getActivity(), AppConstants.PREF_NAME).getDouble("key_eco_longitude");

        // The city is resolved in order: the saved location city, then the signed-in user's city,
        // then the general saved city. For example, a saved id of 0 and a user city of 5 give "5".
        int cityId = PrefsHelper.getInstance(getActivity(), AppConstants.PREF_NAME).getInt("key_eco_system_city_id");
        if (cityId == 0) {
            if (NorviRex.getApp().getCurrentUser() != null) {
                cityId = NorviRex.getApp().getCurrentUser().getCityId();
            } else {
                cityId = PrefsHelper.getInstance(getActivity(), AppConstants.PREF_NAME).getInt("pref_city_id");
            }
        }

        // This replaces the cityFilter that onCreateView set from defaultCityId.
        loadGroundsForLocation(String.valueOf(cityId), latitude, longitude);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The first click only fetches the options, and loadSortOptions opens the dialog when they
     * arrive.
     */
    public void onSortClicked() {
        if (sortOptions.size() > 0) {
            showSortDialog();
        } else {
            loadSortOptions();
        }
    }

    public final void setupSortClickListener() {
        tvSort.setOnClickListener(v -> onSortClicked());
    }

    /**
     * The dialog gets the cached options and the current selectedFilter so it can mark the active
     * choice; it is shown with the child fragment manager.
     */
    public final void showSortDialog() {
        FragmentManager fm = getChildFragmentManager();
        SortByDialogFragmentKt fontsDialogFragment = SortByDialogFragmentKt.Companion.newInstance();
        fontsDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);

        Bundle b = new Bundle();
        b.putString("dialog_title", getString(com.norvirex.norvirex.R.string.sort_by));
        b.putString("filterType", "");
        b.putParcelableArrayList("filter_data_list", sortOptions);
        b.putString("selectedFilter", selectedFilter);
        b.putString("filterExtraNote", "");

        fontsDialogFragment.setArguments(b);
        fontsDialogFragment.setCancelable(true);
        fontsDialogFragment.show(fm, "fragment_alert");
    }

    public void onDialogDismissed() {

    }

    @Override
    public void onFilterSelected(TitleValueModel filter) {
        if (filter != null) {
            selectedFilter = filter.getValue();
            fetchGrounds(null, null, true, cityFilter);
        } else {
            selectedFilter = "";
            fetchGrounds(null, null, true, cityFilter);
        }


    }

    /**
     * An empty id falls back to defaultCityId. The list is hidden and the progress bar shown until
     * the callback makes the list visible again.
     */
    public void applyCityFilter(String cityId) {
        if (AppUtils.isEmpty(cityId)) {
            cityFilter = defaultCityId;
        } else {
            cityFilter = cityId;
        }
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        fetchGrounds(null, null, true, cityFilter);
    }

    /**
     * Reset button on the blank state: clears the city in the host and reloads with city "-1",
     * replacing the rows shown.
     */
    @OnClick({R.id.btnAction})
    public void filterClicked() {
        // When the host is neither BookingActivity nor BookingFragmentHome, or the fragment is
        // detached, nothing is reset or reloaded.
        if (getActivity() instanceof BookingActivity && isAdded()) {
            ((BookingActivity) getActivity()).cityName = "";
            ((BookingActivity) getActivity()).updateCity(0);
            fetchGrounds(null, null, true, "-1");

        } else if (getParentFragment() instanceof BookingFragmentHome && isAdded()) {
            ((BookingFragmentHome) getParentFragment()).groundIds = "";
            ((BookingFragmentHome) getParentFragment()).updateLocationText(0, 0);
            fetchGrounds(null, null, true, "-1");
        }


    }

    @OnClick(R.id.btn_contact)
    public void contactUsClicked() {

        // Guests get a login prompt instead of the registration screen; registerClicked follows
        // the same rule.
        if (NorviRex.getApp().isGuestUser()) {
            FeatureUtils.showLoginPrompt(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
            return;
        }

        Intent intent = new Intent(getActivity(), RegisterGroundActivityKt.class);
        startActivity(intent);

    }

    @OnClick(R.id.btnActionTwo)
    public void registerClicked() {

        if (NorviRex.getApp().isGuestUser()) {
            FeatureUtils.showLoginPrompt(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
            return;
        }

        Intent intent = new Intent(getActivity(), RegisterGroundActivityKt.class);
        startActivity(intent);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one used when launching the slot list for an unbooked ground, so a
        // successful result there reloads the first page.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            onRefresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_matches_live, container, false);
        ButterKnife.bind(this, view);
        Analytics.init(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(com.norvirex.norvirex.R.color.colorPrimary,
                com.norvirex.norvirex.R.color.green_background_color, com.norvirex.norvirex.R.color.orange_dark,
                com.norvirex.norvirex.R.color.blue);
        groundList = new ArrayList<>();
        // Leaving the adapter null makes the first non-empty response build it and attach the
        // click and load-more listeners.
        groundAdapter = null;
        lnr_btm.setVisibility(View.GONE);
        showEmptyState(false, "");
        txtContactTitle.setText(getActivity().getString(com.norvirex.norvirex.R.string.own_ground));
        btnContact.setText(getString(com.norvirex.norvirex.R.string.register).toUpperCase());

        // The guest check comes first, and only a signed-in user's city is read here.
        if (!NorviRex.getApp().isGuestUser()) {
            if (NorviRex.getApp().getCurrentUser().getCityId() != -1 && NorviRex.getApp().getCurrentUser().getCityId() != 0) {
                defaultCityId = "-1";
            }
        }
        cityFilter = defaultCityId;
        setupSortClickListener();
        layRoot.setBackgroundResource(com.norvirex.norvirex.R.color.background_color);

        return view;
    }

    /**
     * Asks for balanced-accuracy updates every 5 seconds with a 3 second timeout. Results arrive
     * in onLocationChanged, onLocationNotFound or onLocationError. Without the permission it asks
     * with code 55, and onRequestPermissionsResult calls this again once permission is granted.
     */
    public void requestLocation() {
        if (hasLocationPermission()) {
            locationDialog = AppUtils.showProgressDialog(getActivity(), getString(com.norvirex.norvirex.R.string.get_current_location), true);
            LocationRequest request = new LocationRequest()
                    .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                    .setInterval(5_000)
                    .setFastestInterval(5_000);

            LocationClientBuilder builder = new LocationClientBuilder();
            builder.setLocationRequest(request);
            builder.setTimeout(3_000);
            startLocationUpdates(builder.build());
        } else {
            requestLocationPermission();
        }
    }

    @Override
    public void onLoadMoreRequested() {

        // Another page is fetched only when no request is running, the previous one has finished,
        // and the last response reports a next page. fromAction is false, so the new rows are
        // appended.
        if (!loading && loaded && lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
            fetchGrounds(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false, cityFilter);
        } else {
            // Otherwise the footer is closed after 1.5 seconds, but only once no request is
            // pending, so a running fetch can still settle the footer itself.
            new Handler().postDelayed(() -> {
                if (loaded) {
                    groundAdapter.loadMoreEnd(true);
                }
            }, 1500);
        }

    }

    public void loadGroundsForLocation(String cityId, double latitude, double longitude) {
        // The header stays hidden until updateGroundCount shows it again for the first page.
        lnrTop.setVisibility(View.GONE);
        this.cityFilter = cityId;
        this.latitude = latitude;
        this.longitude = longitude;
        fetchGrounds(null, null, true, cityFilter);
    }


    /**
     * A null pageId means the first page. fromAction true replaces the current rows and false
     * appends to them. The datetime from the previous page is passed back with its page id.
     */
    public void fetchGrounds(Long pageId, Long datetime, boolean fromAction, String cityId) {
        this.cityFilter = cityId;
        // The progress bar appears only when no earlier request has finished, such as on the very
        // first load; later refreshes rely on the swipe indicator.
        if (!loaded) {
            progressBar.setVisibility(View.VISIBLE);
        }
        loaded = false;
        loading = true;
        showEmptyState(false, "");
        ApiCallback apiCallback = new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse response) {

                // A response that arrives after the fragment is detached is dropped, and in that
                // case loaded and loading are not reset.
                if (!isAdded())
                    return;


                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                if (error != null) {
                    loaded = true;
                    loading = false;
                    com.orhanobut.logger.Logger.d("getBookChoaching err " + error);
                    mSwipeRefreshLayout.setRefreshing(false);
                    // A failed replace empties the list. A failed append keeps the rows already
                    // shown, marks the footer as failed, and returns before the blank state is
                    // shown.
                    if (fromAction) {
                        if (groundAdapter != null) {
                            groundAdapter.getData().clear();
                            groundList.clear();
                        }
                    }

                    if (groundAdapter != null && groundAdapter.getData().size() > 0) {
                        groundAdapter.loadMoreFail();
                    }

                    if (groundList.size() > 0) {
                        return;
                    }
                    showEmptyState(true, error.getMessage());
                    recyclerView.setVisibility(View.GONE);

                    return;
                }

                lastResponse = response;

                // The count is only updated for first-page responses, because later pages do not
                // change the total shown.
                if (pageId == null) {
                    updateGroundCount();
                }

                ArrayList<BookGroundModel> tempList = new ArrayList<>();
                // The Gson array is turned back into text and parsed with org.json, because
                // BookGroundModel is built from a JSONObject.
                JsonArray jsonArray = (JsonArray) response.getData();

                try {
                    JSONArray j = new JSONArray(jsonArray.toString());
                    com.orhanobut.logger.Logger.d("getBookChoaching " + jsonArray);
                    if (j.length() > 0) {
                        for (int i = 0; i < j.length(); i++) {
                            JSONObject jsonObject = j.getJSONObject(i);
                            BookGroundModel model = new BookGroundModel(jsonObject);
                            tempList.add(model);
                        }

                        // The first non-empty page creates the adapter on groundList and registers
                        // row and child click handling and load-more. If the response carries no
                        // paging info, the footer is closed at once.
                        if (groundAdapter == null) {
                            groundList.addAll(tempList);
                            groundAdapter = new BookGroundAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_book_ground, groundList);
                            groundAdapter.setEnableLoadMore(true);
                            recyclerView.setAdapter(groundAdapter);

                            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                                @Override
                                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    // Ignores clicks that come while the list is empty, have a
                                    // negative position, or happen after the fragment has lost its
                                    // activity.
                                    if (adapter == null || adapter.getData().size() <= 0 || position < 0 || getActivity() == null) {
                                        return;
                                    }
                                    Intent intent = new Intent(getActivity(), BookGroundDetailActivity.class);
                                    intent.putExtra("groundId", ((ArrayList<BookGroundModel>) adapter.getData()).get(position).getGroundId());
                                    intent.putExtra("title", ((ArrayList<BookGroundModel>) adapter.getData()).get(position).getName());
                                    intent.putExtra("key_eco_latitude", latitude);
                                    intent.putExtra("key_eco_longitude", longitude);
                                    startActivity(intent);
                                }

                                @Override
                                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                    super.onItemChildClick(adapter, view, position);
                                    if (groundAdapter == null) {
                                        return;
                                    }

                                    // The contact button opens the ground's sponsored URL. The
                                    // book button prompts guests to log in, opens the existing
                                    // booking when getIsBooked() is 1, and otherwise opens the
                                    // slot list for a result with code 1, which onActivityResult
                                    // turns into a refresh.
                                    BookGroundModel ground = groundAdapter.getData().get(position);
                                    if (view.getId() == R.id.btn_contact) {
                                        AppUtils.openUrl(getActivity(), ground.getSponsoredUrl());
                                    } else if (view.getId() == R.id.btnBook) {
                                        if (NorviRex.getApp().isGuestUser()) {
                                            FeatureUtils.showLoginPrompt(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
                                        } else {
                                            if (ground.getIsBooked() == 1) {
                                                Intent intent = new Intent(getActivity(), ViewGroundBookingActivity.class);
                                                intent.putExtra("extra_ground_details", ground);
                                                startActivity(intent);
                                            } else {
                                                Intent intent = new Intent(getActivity(), GroundRangeListActivityKt.class);
                                                intent.putExtra("extra_ground_details", ground);
                                                startActivityForResult(intent, 1);
                                            }
                                        }
                                    }

                                }
                            });
                            groundAdapter.setOnLoadMoreListener(BookGroundFragment.this, recyclerView);
                            if (lastResponse != null && !lastResponse.hasPage()) {
                                groundAdapter.loadMoreEnd(true);
                            }
                        } else {
                            // For a refresh or filter change, both lists are cleared and refilled
                            // with the new page and load-more is enabled again. A load-more page
                            // is appended and its footer released.
                            if (fromAction) {
                                groundAdapter.getData().clear();
                                groundList.clear();
                                groundList.addAll(tempList);
                                groundAdapter.setNewData(tempList);
                                groundAdapter.setEnableLoadMore(true);
                            } else {
                                groundAdapter.addData(tempList);
                                groundAdapter.loadMoreComplete();
                            }

                            // A next page id of 0 means the server has no further page, so the
                            // footer is closed for good.
                            if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                                groundAdapter.loadMoreEnd(true);
                            }
                        }

                    } else {
                        // An empty page from a refresh or filter change clears the rows shown,
                        // which leads to the blank state below.
                        if (fromAction && groundAdapter != null) {
                            groundAdapter.getData().clear();
                            groundList.clear();
                            groundAdapter.setNewData(tempList);
                        }
                        // An empty last page closes the footer of a list already shown after a delay of 1 second.
                        if (groundAdapter != null && lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                            new Handler().postDelayed(() -> groundAdapter.loadMoreEnd(true), 1000);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // loaded is set before loading is cleared, so load-more can proceed once both
                // flags allow it again.
                mSwipeRefreshLayout.setRefreshing(false);
                loaded = true;

                // No adapter yet or an adapter holding no rows shows the blank state with the
                // no-grounds message.
                if (groundAdapter == null || groundAdapter.getData().size() == 0) {
                    showEmptyState(true, getString(com.norvirex.norvirex.R.string.error_book_ground));
                } else {
                    showEmptyState(false, "");
                }
                loading = false;
            }
        };

        ApiClient.enqueue("get_book_ground",
                NorviRex.apiService.getBookGrounds(AppUtils.getDeviceId(getActivity()), NorviRex.getApp().getAccessToken(),
                        cityId, latitude, longitude, selectedFilter, pageId, datetime),
                apiCallback);

    }

    /**
     * Inside BookingFragmentHome, the total goes to the parent's title. Elsewhere the fragment's
     * own header shows it, and the count text appears only when the total is above 0. This is
     * called only after lastResponse has been set.
     */
    public final void updateGroundCount() {
        if (getParentFragment() instanceof BookingFragmentHome && isAdded()) {
            ((BookingFragmentHome) getParentFragment()).updateTitleCount(lastResponse.getTotalCount(), null);
        } else {

            lnrTop.setVisibility(View.VISIBLE);
            if (lastResponse != null && lastResponse.getTotalCount() > 0) {
                tvCount.setVisibility(View.VISIBLE);
                tvCount.setText(getString(com.norvirex.norvirex.R.string.grounds_count, String.valueOf(lastResponse.getTotalCount())));
            } else {
                tvCount.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRefresh() {
        // A pull made while a request is running is ignored. Its spinner is stopped when that
        // running request's callback calls setRefreshing(false).
        if (!loading) {
            fetchGrounds(null, null, true, cityFilter);
        }
    }

    /**
     * Only fine location is checked; coarse-only access counts as not granted.
     */
    public final boolean hasLocationPermission() {
        return (ContextCompat.checkSelfPermission(getActivity(), "android.permission.ACCESS_FINE_LOCATION")
                == PackageManager.PERMISSION_GRANTED);
    }

    public final void requestLocationPermission() {
        // Code 55 must match the check in onRequestPermissionsResult, or a granted permission
        // would never start the location request.
        requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 55);
    }

    /**
     * Saves the new position, then turns it into a city id through the Geocoder and the local city
     * table. The id stays 0 when no address line comes back. Any exception, such as a Geocoder I/O
     * failure, shows the location-not-found message, and the saved latitude and longitude are kept.
     */
    @Override
    public void onLocationChanged(Location location) {
        // Every step below, including the geocoder lookup, runs inside this try, so any exception
        // ends in the location-not-found toast.
        try {
            if (locationDialog != null && locationDialog.isShowing()) {
                locationDialog.dismiss();
            }
            com.orhanobut.logger.Logger.d("Found location " + location.getLatitude() + " " + location.getLongitude());

            latitude = location.getLatitude();
            longitude = location.getLongitude();

            PrefsHelper.getInstance(getActivity(), AppConstants.PREF_NAME).putDouble("key_eco_latitude", location.getLatitude());
            PrefsHelper.getInstance(getActivity(), AppConstants.PREF_NAME).putDouble("key_eco_longitude", location.getLongitude());


            Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
            // Geocoding and city resolution only run while attached, because they use
            // getActivity() and getParentFragment().
            if (isAdded()) {
                List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                String address = "";
                String city = "";
                int cityId = 0;

                // The locality, not the full address line, is what gets saved as the display
                // address.
                if (addresses != null && addresses.size() > 0) {
                    address = addresses.get(0).getLocality();
                    System.out.println(address);
                }

                // The city id comes from matching the locality against the local city table, and
                // only when the first address has a non-empty first line.
                if (addresses != null && addresses.size() > 0) {
                    if (!AppUtils.isEmpty(addresses.get(0).getAddressLine(0))) {
                        city = addresses.get(0).getAddressLine(0);
                        NorviRex.getApp();
                        cityId = NorviRex.database.getCityIdByName(addresses.get(0).getLocality());
                        System.out.println(city);
                    }
                }
                PrefsHelper.getInstance(getActivity(), AppConstants.PREF_NAME).putInt("key_eco_system_city_id", cityId);

                PrefsHelper.getInstance(getActivity(), AppConstants.PREF_NAME).putString("key_eco_system_address", address);
                // No reload is started here; only a BookingFragmentHome parent is told of the new
                // city.
                cityFilter = String.valueOf(cityId);


                if (getParentFragment() instanceof BookingFragmentHome && isAdded()) {
                    ((BookingFragmentHome) getParentFragment()).onCityChanged(cityId);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (isAdded()) {
                AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.error_location_not_found), 1, false);
            }
        }

    }

    @Override
    public void onLocationNotFound() {
        AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.error_location_not_found), 1, false);
        if (locationDialog != null && locationDialog.isShowing()) {
            locationDialog.dismiss();
        }
        // Wiping the saved position means the next onViewCreated sends 0.0, 0.0 and falls back to
        // the user or general saved city.
        clearSavedLocation();

    }

    @Override
    public void onLocationError() {
        if (locationDialog != null && locationDialog.isShowing()) {
            locationDialog.dismiss();
        }
        clearSavedLocation();
    }

    /**
     * Along with the toast and dialog cleanup, this stops location updates before clearing the
     * saved position.
     */
    @Override
    public void onLocationPermissionDenied() {
        com.orhanobut.logger.Logger.d("onLocationPermissionDenied");
        AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.permission_not_granted), 1, false);
        if (locationDialog != null && locationDialog.isShowing()) {
            locationDialog.dismiss();
        }
        stopLocationUpdates();
        clearSavedLocation();

    }

    public final void clearSavedLocation() {
        PrefsHelper.getInstance(getActivity(), AppConstants.PREF_NAME).putString("key_eco_system_address", "");
        PrefsHelper.getInstance(getActivity(), AppConstants.PREF_NAME).putDouble("key_eco_latitude", 0.0);
        PrefsHelper.getInstance(getActivity(), AppConstants.PREF_NAME).putDouble("key_eco_longitude", 0.0);
    }

    @Override
    public void onLocationPermissionGranted() {
        com.orhanobut.logger.Logger.d("onLocationPermissionGranted");
        if (locationDialog != null && locationDialog.isShowing()) {
            locationDialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 55) {
            // An empty grantResults array, which a cancelled request can produce, is treated as a
            // denial.
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestLocation();
            }
        }
    }


    @Override
    public void onStop() {
        // Cancels the requests queued under both tags used in this class and hides any sort loader
        // still on screen.
        ApiClient.cancel("get_book_ground");
        ApiClient.cancel("getEcosystemSortByList");
        AppUtils.hideLoader(sortProgressDialog);
        super.onStop();
    }

    /**
     * The loader is stored in sortProgressDialog so onStop can hide it. The request asks for sort
     * options of type "GROUND".
     */
    public void loadSortOptions() {

        Dialog dialog = AppUtils.showLoader(getActivity(), true);
        sortProgressDialog = dialog;
        ApiCallback apiCallback = new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse response) {

                // The loader is hidden before the isAdded check, so a late response cannot leave
                // it on screen.
                AppUtils.hideLoader(dialog);
                if (!isAdded()) {
                    return;
                }

                // On error the message is shown and sortOptions keeps its previous contents, so a
                // later sort click will fetch again if it is still empty.
                if (error != null) {

                    com.orhanobut.logger.Logger.d("err " + error);
                    FeatureUtils.showError(getActivity(), error.getMessage());

                    return;
                }
                try {
                    JSONArray jsonArray = response.getJsonArray();
                    com.orhanobut.logger.Logger.d("getEcosystemSortByList: " + jsonArray);
                    // Entries missing title or value become empty strings through optString rather
                    // than failing the parse.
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

        ApiClient.enqueue("getEcosystemSortByList",
                NorviRex.apiService.getEcosystemSortByList(AppUtils.getDeviceId(getActivity()), NorviRex.getApp().getAccessToken(), "GROUND"),
                apiCallback);
    }
}
