/*
 * Shows a paged, sortable list of cricket shops for a city and the device location, and lets the
 * user open a shop, call it after logging the contact, or register a shop. Every load goes through
 * fetchShops: onViewCreated (via refreshForCity), filterByCity, sort selection, retry and the
 * reset button call it as a refresh, while onLoadMoreRequested passes the next page and datetime
 * taken from lastResponse. Its callback builds the adapter on the first non-empty page, then
 * replaces or appends items and sets the empty state and count header. The flags fetching and
 * loadFinished gate paging and the progress bar, and cityId, latitude, longitude and selectedSort
 * are sent with each request. Location fixes are stored in preferences with a geocoded address and
 * city id, and the city is reported to a BookingFragmentHome parent.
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
import com.norvirex.norvirex.ContactUsActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.request.ServicesContactLogRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.CricketShopsModel;
import com.norvirex.norvirex.model.TitleValueModel;
import com.google.android.gms.location.LocationRequest;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import app.core.common.base.BaseFragment;
import app.core.common.base.LocationClientBuilder;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FeatureUtils;
import app.util.PrefsHelper;
import app.search.Analytics;
import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import androidx.core.content.ContextCompat;

/**
 * Serves as the adapter's load-more listener and as the SortByListener of the sort dialog it opens
 * as a child fragment.
 */
public class ShopsFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, SortByDialogFragmentKt.SortByListener {
    @BindView(R.id.rvMatches)
    public RecyclerView recyclerView;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.txt_error)
    public TextView txt_error;


    /**
     * True once the last shop request has answered, whether with data or an error; false while one
     * is in flight. fetchShops shows the progress bar only while it is still false, so the spinner
     * appears on the first load but not on later refreshes or pages. onLoadMoreRequested asks for
     * a page only when it is true.
     */
    public boolean loadFinished;
    @BindView(R.id.swipeLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;


    /**
     * Backing list handed to the adapter when it is created; made empty in onCreateView, cleared
     * and refilled on refreshes, and its size decides the error empty state.
     */
    public ArrayList<CricketShopsModel> shops;
    /**
     * Most recent successful response; its page info gives the next page number and datetime for
     * load-more and decides when load-more is ended, and its total count feeds the count header.
     */
    public BaseResponse lastResponse;
    public CricketShopAdapter adapter;
    /**
     * Set while a shop request is outstanding, so onRetry and onLoadMoreRequested do not start a
     * second one.
     */
    public boolean fetching = false;

    @BindView(R.id.txt_tour_title)
    public TextView txtContactTitle;
    @BindView(R.id.btn_contact)
    public TextView btnContact;
    @BindView(R.id.lnr_btm)
    public LinearLayout lnr_btm;
    /**
     * Sent with every shop request and passed to the detail screen; restored from preferences in
     * onViewCreated and replaced by refreshForCity and by each location fix.
     */
    public double latitude;
    public double longitude;
    /**
     * Shown while waiting for a location fix; each location callback dismisses it if it is still
     * showing.
     */
    public Dialog progressDialog;
    /**
     * Loader of the sort-options request, kept so onStop can close it when that request is
     * cancelled.
     */
    private Dialog sortProgressDialog;


    @Override
    public void onLocationChanged(Location location) {
        // The fields and stored coordinates are updated before geocoding, so they are kept even
        // when the lookup below fails.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Logger.d("Found location " + location.getLatitude() + " " + location.getLongitude());
            latitude = location.getLatitude();
            longitude = location.getLongitude();

            PrefsHelper.getPrefs(getActivity(), AppConstants.PREFS_NAME).putDouble("key_eco_latitude", location.getLatitude());
            PrefsHelper.getPrefs(getActivity(), AppConstants.PREFS_NAME).putDouble("key_eco_longitude", location.getLongitude());

            Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
            // Geocoding and saving the city run only while attached, since preferences, getString
            // and the parent lookup need the activity.
            if (isAdded()) {
                // getFromLocation blocks on the geocoder and can throw IOException. The outer
                // catch then tells the user the location was not found; the city id and address
                // are not saved.
                List<Address> addressList = geocoder.getFromLocation(latitude, longitude, 1);

                // Defaults saved when no address comes back: an empty address and city id 0.
                // onViewCreated later reads 0 as no stored city and falls back to the user's or
                // preferred city.
                String address = "";
                int id = 0;
                if (addressList != null && addressList.size() > 0) {
                    address = addressList.get(0).getLocality();
                    System.out.println(address);
                }

                // The city id is looked up by locality only when the first result also has a
                // non-empty first address line; with a locality but no address line the address is
                // saved and the id stays 0.
                if (null != addressList && addressList.size() > 0 && !AppUtils.isNullOrEmpty(addressList.get(0).getAddressLine(0))) {
                    String addressLine = addressList.get(0).getAddressLine(0);
                    NorviRex.getApp();
                    id = NorviRex.database.getCityIdByName(addressList.get(0).getLocality());
                    System.out.println(addressLine);
                }
                PrefsHelper.getPrefs(getActivity(), AppConstants.PREFS_NAME).putInt("key_eco_system_city_id", id);
                PrefsHelper.getPrefs(getActivity(), AppConstants.PREFS_NAME).putString("key_eco_system_address", address);

                // The new id becomes the city for later fetches. This method starts no fetch
                // itself; a BookingFragmentHome parent is told through onCityChanged instead.
                cityId = String.valueOf(id);

                if (getParentFragment() != null && getParentFragment() instanceof BookingFragmentHome && isAdded()) {
                    ((BookingFragmentHome) getParentFragment()).onCityChanged(id);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (isAdded()) {
                AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.error_location_not_found), 1, false);
            }
        }
    }

    /**
     * On failure the dialog is closed and the stored address and coordinates are reset; the stored
     * city id and the latitude and longitude fields keep their values.
     */
    @Override
    public void onLocationUpdateFailed() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        clearSavedLocation();
    }

    /**
     * Same as a failed update, plus a toast saying no location was found.
     */
    @Override
    public void onLocationNotFound() {
        AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.error_location_not_found), 1, false);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        clearSavedLocation();
    }

    @Override
    public void onLocationPermissionDenied() {
        Logger.d("onLocationPermissionDenied");
        AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.permission_not_granted), 1, false);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Location updates are stopped before the stored location is reset.
        stopLocationUpdates();
        clearSavedLocation();
    }

    @BindView(com.norvirex.norvirex.R.id.tvSort)
    public TextView tvSort;

    /**
     * Sort choices from the server, cached after the first fetch and handed to the sort dialog;
     * fetchSortOptions clears and refills this same list.
     */
    public ArrayList<TitleValueModel> sortOptions = new ArrayList<>();

    /**
     * Options are fetched on the first tap and the cached list is shown on later taps; if the
     * server returned no options, each tap fetches again. Called from onCreateView after binding,
     * since tvSort must be bound.
     */
    public final void setupSortClick() {
        tvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sortOptions.size() > 0) {
                    showSortDialog();
                } else {
                    fetchSortOptions();
                }
            }
        });
    }

    /**
     * Only closes a pending progress dialog; the location request is restarted from
     * onRequestPermissionsResult.
     */
    @Override
    public void onLocationPermissionGranted() {
        Logger.d("onLocationPermissionGranted");
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * City sent with the next shop request, kept as a string; "-1" is used by the reset button and
     * may be the default.
     */
    public String cityId;
    /**
     * Fallback for filterByCity when given null or empty; onCreateView may change it to "-1".
     */
    public String defaultCityId = "1";
    /**
     * Sort value sent with every shop request and passed to the sort dialog as the current
     * selection; empty until a sort is chosen.
     */
    public String selectedSort = "";

    /**
     * A null or empty id falls back to defaultCityId, so "" becomes "1" unless onCreateView set
     * the default to "-1". The list is hidden behind the progress bar until the callback shows it
     * again, and loading restarts from page one as a refresh.
     */
    public void filterByCity(String city_id) {
        if (AppUtils.isNullOrEmpty(city_id)) {
            cityId = defaultCityId;
        } else {
            cityId = city_id;
        }
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        fetchShops(null, null, true, cityId);
    }

    /**
     * Blanks the stored address and zeroes the stored coordinates; the stored city id is left as
     * it is, so the next onViewCreated sends coordinates 0.0 with that city.
     */
    public final void clearSavedLocation() {
        PrefsHelper.getPrefs(getActivity(), AppConstants.PREFS_NAME).putString("key_eco_system_address", "");
        PrefsHelper.getPrefs(getActivity(), AppConstants.PREFS_NAME).putDouble("key_eco_latitude", 0.0);
        PrefsHelper.getPrefs(getActivity(), AppConstants.PREFS_NAME).putDouble("key_eco_longitude", 0.0);
    }

    @BindView(R.id.viewEmpty)
    public View viewEmpty;
    @BindView(R.id.ivImage)
    public ImageView ivImage;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.btnAction)
    public Button btnAction;

    @BindView(R.id.layRoot)
    public RelativeLayout layRoot;
    @BindView(com.norvirex.norvirex.R.id.lnrTop)
    public LinearLayout lnrTop;
    @BindView(com.norvirex.norvirex.R.id.tvCount)
    public TextView tvCount;

    @BindView(com.norvirex.norvirex.R.id.btnActionTwo)
    public Button btnActionTwo;
    @BindView(com.norvirex.norvirex.R.id.tvTitleTwo)
    public TextView tvTitleTwo;

    /**
     * With isBlank true the empty view gets the blank image, reason as its title and a
     * reset-filter button bound to filterClicked, the count header is hidden and a 10 pixel top
     * margin is set; with false only the empty view is hidden. Nothing happens while detached,
     * because getString needs a context.
     */
    public final void showEmptyState(boolean isBlank, String reason) {
        if (isAdded()) {
            if (isBlank) {
                // viewEmpty must carry RelativeLayout params, or this cast throws.
                RelativeLayout.LayoutParams layoutParams =
                        (RelativeLayout.LayoutParams) viewEmpty.getLayoutParams();
                layoutParams.setMargins(0, 10, 0, 0);
                viewEmpty.setLayoutParams(layoutParams);
                viewEmpty.setVisibility(View.VISIBLE);
                lnrTop.setVisibility(View.GONE);

                ivImage.setVisibility(View.VISIBLE);
                ivImage.setImageResource(com.norvirex.norvirex.R.drawable.ecosystem_blank_state);

                tvTitle.setText(reason);
                tvDetail.setVisibility(View.GONE);
                btnAction.setVisibility(View.VISIBLE);
                btnAction.setText(getString(com.norvirex.norvirex.R.string.reset_filter));
            } else {
                viewEmpty.setVisibility(View.GONE);
            }
        }
    }

    /**
     * nextPage and datetime are null for a first page and come from lastResponse for later ones;
     * isRefresh decides whether results replace or extend the list. The request is tagged
     * "get_cricket_shop" so onStop can cancel it. The callback resets fetching and loadFinished on
     * the error path and after parsing, but not when it arrives after the fragment is detached.
     */
    public void fetchShops(Long nextPage, Long datetime, final boolean isRefresh, String currenCityId) {
        cityId = currenCityId;
        // The spinner shows only before the first completed load; later loads keep the list
        // visible instead.
        if (!loadFinished)
            progressBar.setVisibility(View.VISIBLE);

        loadFinished = false;
        fetching = true;
        showEmptyState(false, "");
        // Sends device id, access token, city, coordinates and sort together with the page cursor.
        ApiClient.sendRequest("get_cricket_shop", NorviRex.apiClient.getCricketShops(AppUtils.getDeviceId(getActivity()), NorviRex.getApp().getAccessToken(), currenCityId, latitude, longitude, selectedSort, nextPage, datetime), new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse response) {
                // A late answer for a detached fragment is dropped, leaving fetching and
                // loadFinished as they were.
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                if (err != null) {
                    loadFinished = true;
                    fetching = false;
                    Logger.d("get_cricket_shop err " + err);
                    // set isrefreshing to false
                    mSwipeRefreshLayout.setRefreshing(false);
                    // A failed refresh drops the old items so the error empty state below can
                    // appear; a failed page load keeps what is already listed.
                    if (isRefresh && adapter != null) {
                        adapter.getData().clear();
                        shops.clear();
                    }

                    //show retry button on error
                    if (adapter != null && adapter.getData().size() > 0)
                        adapter.loadMoreFail();

                    // The server's error text becomes the empty-state title only when nothing is
                    // listed; otherwise the items stay and the adapter shows its load-more
                    // failure.
                    if (shops.size() <= 0) {
                        showEmptyState(true, err.getMessage());
                        recyclerView.setVisibility(View.GONE);
                    }

                    return;
                }

                // Stored before parsing so updateShopCount and the load-more checks read this
                // page's info.
                lastResponse = response;

                // Only first-page answers update the count, so paging does not rewrite the header.
                if (nextPage == null) {
                    updateShopCount();
                }
                ArrayList<CricketShopsModel> items = new ArrayList<>();
                // The data is cast to a Gson JsonArray, re-serialised into an org.json JSONArray,
                // and each object is parsed back into CricketShopsModel with Gson. A JSONException
                // skips the rest of the page, but the flags and empty state are still updated
                // after the catch.
                JsonArray jsonArray = (JsonArray) response.getData();
                try {
                    JSONArray jArray = new JSONArray(jsonArray.toString());
                    Gson gson = new Gson();
                    Logger.d("get_cricket_shop " + jsonArray);
                    if (jArray.length() > 0) {
                        for (int i = 0; i < jArray.length(); i++) {
                            jArray.getJSONObject(i);
                            items.add(gson.fromJson(jArray.getJSONObject(i).toString(), CricketShopsModel.class));
                        }

                        // if adapter is null, creating adpater
                        if (adapter == null) {
                            // The adapter is built from the first non-empty page around shops, and
                            // the click and load-more listeners are attached here once.
                            if (getActivity() != null && isAdded()) {
                                shops.addAll(items);
                                adapter = new CricketShopAdapter(com.norvirex.norvirex.R.layout.raw_cricket_shops, shops);
                                adapter.setEnableLoadMore(true);
                                recyclerView.setAdapter(adapter);

                                // Touches on rows are handled at the RecyclerView: child clicks on
                                // btn_contact and plain row clicks.
                                recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                        super.onItemChildClick(adapter, view, position);

                                        if (ShopsFragment.this.adapter == null)
                                            return;

                                        // The shop is read from this fragment's adapter at the
                                        // clicked position and captured final for the dialog
                                        // listener.
                                        final CricketShopsModel shop = ShopsFragment.this.adapter.getData().get(position);

                                        switch (view.getId()) {
                                            case R.id.btn_contact: {
                                                // Logged-out users get a login warning instead of
                                                // the call dialog.
                                                if (NorviRex.getApp().isUserLoggedOut()) {
                                                    FeatureUtils.showBottomWarningBarWithTitle(getActivity(), "", getResources().getString(com.norvirex.norvirex.R.string.please_login_msg));
                                                } else {

                                                    // Only the positive button goes on to contactShop;
                                                    // the negative button just closes the dialog.
                                                    DialogInterface.OnClickListener positiveButtonClickListener = new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            switch (which) {
                                                                case DialogInterface.BUTTON_POSITIVE:
                                                                    dialog.dismiss();
                                                                    contactShop(shop);
                                                                    break;

                                                                case DialogInterface.BUTTON_NEGATIVE:
                                                                    dialog.dismiss();
                                                                    break;
                                                            }
                                                        }
                                                    };

                                                    // The confirm dialog names the shop's contact person
                                                    // in its title.
                                                    AppUtils.showConfirmDialog(getActivity(), getString(com.norvirex.norvirex.R.string.title_call_ground, shop.getContactPersonName()), getString(com.norvirex.norvirex.R.string.msg_call_shop), "YES", "NO", positiveButtonClickListener, true);

                                                }
                                                break;
                                            }
                                        }
                                    }

                                    @Override
                                    public void onSimpleItemClick(BaseQuickAdapter adapter, final View view, final int position) {
                                        // Opens the shop detail screen with the shop id, the shop
                                        // name as title and the current coordinates, guarded
                                        // against an empty list or negative position.
                                        if (adapter != null && adapter.getData().size() > 0 && position >= 0) {
                                            if (getActivity() == null) {
                                                return;
                                            }
                                            Intent intent = new Intent(getActivity(), CricketShopDetailActivity.class);
                                            intent.putExtra("extra_shop_id", ShopsFragment.this.adapter.getData().get(position).getShopId());
                                            intent.putExtra("activity_title", ShopsFragment.this.adapter.getData().get(position).getShopName());
                                            intent.putExtra("key_eco_latitude", latitude);
                                            intent.putExtra("key_eco_longitude", longitude);
                                            startActivity(intent);
                                        }
                                    }
                                });

                                // Load-more callbacks from the adapter come back to
                                // onLoadMoreRequested.
                                adapter.setOnLoadMoreListener(ShopsFragment.this, recyclerView);
                                // A first page without paging info ends load-more at once, so the
                                // adapter never asks for a second page.
                                if (lastResponse != null && !lastResponse.hasPage()) {
                                    adapter.loadMoreEnd(true);
                                }
                            }
                        } else {
                            //adapter is not null append data

                            if (isRefresh) {
                                // A refresh with results replaces both lists with this page and
                                // turns load-more back on after an earlier end.
                                adapter.getData().clear();
                                shops.clear();
                                shops.addAll(items);
                                adapter.setNewData(items);
                                adapter.setEnableLoadMore(true);
                            } else {
                                // A page load appends its items and marks the load-more request
                                // done.
                                adapter.addData(items);
                                adapter.loadMoreComplete();
                            }
                            // A next page number of 0 marks the last page: a response whose page
                            // has nextPage 0 ends load-more right after its items are shown.
                            if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                                adapter.loadMoreEnd(true);
                            }
                        }
                    } else {
                        // Empty page: on a refresh the old items are removed, so the empty state
                        // below appears.
                        if (isRefresh && adapter != null) {
                            adapter.getData().clear();
                            shops.clear();
                            adapter.notifyDataSetChanged();
                        }
                        if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                            // Ending load-more is delayed by a second and skipped if no adapter
                            // exists by then.
                            new Handler().postDelayed(new Runnable() {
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
                // set isrefreshing to false
                mSwipeRefreshLayout.setRefreshing(false);

                loadFinished = true;
                // The empty state is decided from the adapter after parsing. If the adapter was
                // never created, because the first page was empty, the empty state is shown too.
                if (adapter == null || adapter.getData().size() == 0) {
                    // The no-shops text is used here; the error path uses the server message
                    // instead.
                    showEmptyState(true, getString(com.norvirex.norvirex.R.string.error_book_ground));
                } else {
                    showEmptyState(false, "");
                }
                // Cleared last, after the list and empty state are updated.
                fetching = false;
            }
        });
    }

    /**
     * With permission it shows a progress dialog and requests balanced-power fixes every 5000 ms
     * with an expiration of 3000; the location callbacks close the dialog. Without permission it
     * asks for fine location, and a grant re-enters this method from onRequestPermissionsResult.
     */
    public void requestCurrentLocation() {
        if (hasLocationPermission()) {
            progressDialog = AppUtils.showProgressDialog(getActivity(), getString(com.norvirex.norvirex.R.string.get_current_location), true);
            LocationRequest request = new LocationRequest()
                    .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                    .setInterval(5000)
                    .setFastestInterval(5000);

            LocationClientBuilder builder = new LocationClientBuilder();
            builder.setLocationRequest(request);
            builder.setExpiration(3000);

            requestLocationUpdates(builder.build());
        } else {
            requestLocationPermission();
        }
    }

    /**
     * Verify that Location permissions have been granted.
     */
    public final boolean hasLocationPermission() {
        // Only fine location is checked, so a grant of coarse location alone counts as not
        // granted.
        return (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);

    }

    public final void requestLocationPermission() {
        // Request code 55 must match the check in onRequestPermissionsResult.
        requestPermissions(
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                55);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 55) {
            // Only the first result is checked, matching the single permission asked; a denial or
            // an empty result does nothing here.
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestCurrentLocation();
            }
        }
    }

    /**
     * Hides the count header, which updateShopCount shows again when a first page arrives outside
     * a BookingFragmentHome, then reloads from page one as a refresh.
     */
    public void refreshForCity(String currentCityId, double Latitude, double Longitude) {
        lnrTop.setVisibility(View.GONE);
        cityId = currentCityId;
        latitude = Latitude;
        longitude = Longitude;
        fetchShops(null, null, true, currentCityId);
    }


    /**
     * Tagged "getEcosystemSortByList" so onStop can cancel it; asks for the "SHOP" sort list.
     */
    public void fetchSortOptions() {
        final Dialog dialog = AppUtils.showLoader(getActivity(), true);
        sortProgressDialog = dialog;
        ApiClient.sendRequest("getEcosystemSortByList", NorviRex.apiClient.getSortByList(AppUtils.getDeviceId(getActivity()), NorviRex.getApp().getAccessToken(), "SHOP"), new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse response) {
                // The loader is closed before the attach check, so it does not stay up after a
                // late answer.
                AppUtils.dismissDialog(dialog);
                if (!isAdded()) {
                    return;
                }
                if (err != null) {
                    Logger.d("err " + err);
                    FeatureUtils.showBottomWarningBarWithTitle(getActivity(), "", err.getMessage());
                    return;
                }
                // Old options are cleared before filling, and optString gives an empty string for
                // a missing title or value. A JSONException leaves the list as far as it got and
                // shows no dialog.
                try {
                    JSONArray jArray = response.getJsonArray();
                    Logger.d("getEcosystemSortByList: " + jArray);
                    sortOptions.clear();
                    for (int i = 0; i < jArray.length(); i++) {
                        String titles = jArray.getJSONObject(i).optString("title");
                        String values = jArray.getJSONObject(i).optString("value");

                        TitleValueModel model = new TitleValueModel(titles, values);
                        sortOptions.add(model);
                    }
                    showSortDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onFilterSelected(TitleValueModel model) {
        // A null model clears the sort; either way the list reloads from page one as a refresh for
        // the current city.
        selectedSort = model != null ? model.getValue() : "";
        fetchShops(null, null, true, cityId);
    }

    /**
     * Shown with the child fragment manager under tag "fragment_alert"; the arguments carry the
     * title, the cached options and the current selection.
     */
    public final void showSortDialog() {
        FragmentManager fm = getChildFragmentManager();
        SortByDialogFragmentKt dialog = SortByDialogFragmentKt.Companion.newInstance();
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);

        Bundle arg = new Bundle();
        arg.putString("dialog_title", getString(com.norvirex.norvirex.R.string.sort_by));
        arg.putString("filterType", "");
        arg.putParcelableArrayList("filter_data_list", sortOptions);
        arg.putString("selectedFilter", selectedSort);
        arg.putString("filterExtraNote", "");

        dialog.setArguments(arg);
        dialog.setCancelable(true);
        dialog.show(fm, "fragment_alert");
    }

    /**
     * Logs the contact with the server first and then dials; an error from the log is only logged
     * and does not stop the call. A non-empty mobile opens the dialer with that number, since
     * ACTION_DIAL does not place the call itself; without a number the contact-us screen opens for
     * type "SHOP". Nothing starts if the fragment was detached in the meantime.
     */
    public final void contactShop(final CricketShopsModel shop) {
        final Dialog dialog = AppUtils.showLoader(getActivity(), true);

        final ServicesContactLogRequest request = new ServicesContactLogRequest("" + shop.getShopId(), "6", shop.getPrimaryMobile(), shop.getContactPersonName());

        ApiClient.sendRequest("get_book_service", NorviRex.apiClient.saveServicesContactLog(AppUtils.getDeviceId(getActivity()), NorviRex.getApp().getAccessToken(), request), new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse response) {
                AppUtils.dismissDialog(dialog);
                if (err != null) {
                    Logger.d("servicesContactLog err " + err);
                }
                if (!isAdded()) {
                    return;
                }

                if (!AppUtils.isNullOrEmpty(shop.getPrimaryMobile())) {
                    try {
                        // Starting the dialer can throw on devices without one; the catch shows a
                        // not-supported bar instead.
                        Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + shop.getPrimaryMobile()));
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        FeatureUtils.showBottomSuccessBarWithTitle(getActivity(), "", getString(com.norvirex.norvirex.R.string.error_device_not_supported));
                    }
                } else {
                    Intent intent = new Intent(getActivity(), ContactUsActivity.class);
                    intent.putExtra("extra_contact_type", "SHOP");
                    startActivity(intent);
                }
            }
        });
    }

    @OnClick(R.id.btnAction)
    public void filterClicked() {
        // Two hosts are handled: a BookingActivity has its filter text and filter reset, and a
        // BookingFragmentHome parent has its shopIds and location text reset. With neither host
        // the button does nothing.
        if (getActivity() != null && getActivity() instanceof BookingActivity && isAdded()) {
            ((BookingActivity) getActivity()).filterText = "";
            ((BookingActivity) getActivity()).updateFilter(0);
            // Resetting the filter clears the parent's filter state and reloads with city "-1".
            // isRefresh is true here, so new items replace the existing list.
            fetchShops(null, null, true, "-1");
        } else if (getParentFragment() != null && getParentFragment() instanceof BookingFragmentHome && isAdded()) {
            ((BookingFragmentHome) getParentFragment()).shopIds = "";
            ((BookingFragmentHome) getParentFragment()).updateLocationText(0, 0);
            fetchShops(null, null, true, "-1");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_matches_live, container, false);
        // Views must be bound before any of them are configured below.
        ButterKnife.bind(this, rootView);

        Analytics.trackScreen(getActivity());

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setPadding(8, 0, 8, 8);
        // refresh layout for pull down to refresh
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(com.norvirex.norvirex.R.color.colorPrimary, com.norvirex.norvirex.R.color.green_background_color, com.norvirex.norvirex.R.color.orange_dark, com.norvirex.norvirex.R.color.blue);

        // A new view starts with an empty list and no adapter, so the first successful page builds
        // a fresh adapter for the new RecyclerView.
        shops = new ArrayList<>();
        adapter = null;
        // The bottom contact bar is hidden, though its texts are still set below.
        lnr_btm.setVisibility(View.GONE);
        showEmptyState(false, "");

        //contact shop
        txtContactTitle.setText(getActivity().getString(com.norvirex.norvirex.R.string.are_shop_owner));
        btnContact.setText(getString(com.norvirex.norvirex.R.string.register).toUpperCase());

        // A logged-in user whose city id is neither -1 nor 0 gets a default city of "-1".
        if (!NorviRex.getApp().isUserLoggedOut() && (NorviRex.getApp().getCurrentUser().getCityId() != -1 && NorviRex.getApp().getCurrentUser().getCityId() != 0)) {
            defaultCityId = "-1";
        }
        cityId = defaultCityId;

        setupSortClick();
        layRoot.setBackgroundResource(com.norvirex.norvirex.R.color.background_color);
        return rootView;
    }

    /**
     * Bound to the empty state's second button; same login check and target as registerClicked.
     */
    @OnClick(R.id.btnActionTwo)
    public void contactUsClicked() {
        if (NorviRex.getApp().isUserLoggedOut()) {
            FeatureUtils.showBottomWarningBarWithTitle(getActivity(), "", getString(com.norvirex.norvirex.R.string.please_login_msg));
        } else {
            startActivity(new Intent(getActivity(), RegisterShopActivityKt.class));
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onRetry() {
        //start again requesting page
        if (!fetching) {
            // Retries reload from page one as a refresh with the current city, unless a request is
            // already outstanding.
            fetchShops(null, null, true, cityId);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // A page is requested only when nothing is in flight, the last load has finished and
        // lastResponse reports a next page; for example nextPage 2 with its datetime loads page 2
        // as an append. Otherwise load-more is ended a second later if a load has finished by
        // then.
        if (!fetching && loadFinished) {
            if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
                fetchShops(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false, cityId);
                return;
            }
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadFinished) {
                    adapter.loadMoreEnd(true);
                }
            }
        }, 1000);
    }

    @Override
    public void onStop() {
        // Pending list and sort requests are cancelled when the fragment stops, and the progress
        // dialog of a cancelled sort request is closed. The contact-log request is not cancelled.
        ApiClient.cancelRequest("get_cricket_shop");
        ApiClient.cancelRequest("getEcosystemSortByList");
        AppUtils.dismissDialog(sortProgressDialog);
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restores the last stored coordinates and city id; a stored id of 0, as saved when
        // geocoding finds no city, falls back to the current user's city, or to the pref_city_id
        // preference when there is no user.
        latitude = PrefsHelper.getPrefs(getActivity(), AppConstants.PREFS_NAME).getDouble("key_eco_latitude");
        longitude = PrefsHelper.getPrefs(getActivity(), AppConstants.PREFS_NAME).getDouble("key_eco_longitude");
        int city_id = PrefsHelper.getPrefs(getActivity(), AppConstants.PREFS_NAME).getInt("key_eco_system_city_id");
        if (city_id == 0) {
            if (NorviRex.getApp().getCurrentUser() != null) {
                city_id = NorviRex.getApp().getCurrentUser().getCityId();
            } else {
                city_id = PrefsHelper.getPrefs(getActivity(), AppConstants.PREFS_NAME).getInt("pref_city_id");
            }
        }
        // The first load starts here, after onCreateView has bound the views and set up the list.
        refreshForCity(String.valueOf(city_id), latitude, longitude);
    }

    /**
     * Called only after lastResponse is set, for first pages. Inside a BookingFragmentHome the
     * total goes to the parent's title; otherwise the own header is shown, with the count text
     * only when the total is above 0.
     */
    public final void updateShopCount() {
        if (getParentFragment() != null && getParentFragment() instanceof BookingFragmentHome && isAdded()) {
            ((BookingFragmentHome) getParentFragment()).updateTitleCount(lastResponse.getTotalCount(), null);
        } else {
            lnrTop.setVisibility(View.VISIBLE);
            if (lastResponse != null && lastResponse.getTotalCount() > 0) {
                tvCount.setVisibility(View.VISIBLE);
                tvCount.setText(getString(com.norvirex.norvirex.R.string.shop_count, String.valueOf(lastResponse.getTotalCount())));
            } else {
                tvCount.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Logged-out users get a login warning; others open shop registration.
     */
    @OnClick(R.id.btn_contact)
    public void registerClicked() {
        if (NorviRex.getApp().isUserLoggedOut()) {
            FeatureUtils.showBottomWarningBarWithTitle(getActivity(), "", getString(com.norvirex.norvirex.R.string.please_login_msg));
        } else {
            startActivity(new Intent(getActivity(), RegisterShopActivityKt.class));
        }
    }
}
