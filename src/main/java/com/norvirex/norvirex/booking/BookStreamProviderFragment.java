/*
 * Shows a pageable, pull-to-refresh list of live-stream providers for a location filter and a sort
 * value, and reports views and clicks on providers back to the server. Every load goes through
 * fetchStreamProviders, which holds the current filter in selectedFilterId and adds to, replaces
 * or empties the adapter depending on the page and reset flags. Refresh, load-more, filter
 * changes, sort changes and the reset-filter button all call it again with the filter they need.
 * The isLoading and hasLoaded flags are shared by these entry points to keep refreshes and extra
 * pages from starting while a request is still pending. Sort options are fetched once on the first
 * tap on the sort label, kept in sortOptions and reused after that.
 */
package com.norvirex.norvirex.booking;

import android.app.Dialog;
import android.content.Intent;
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
import androidx.fragment.app.Fragment;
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
import com.norvirex.norvirex.model.StreamProviderModel;
import com.norvirex.norvirex.model.TitleValueModel;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FeatureUtils;
import app.util.PrefsHelper;
import app.search.Analytics;
import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import app.booking.slot.ResultCallback;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class BookStreamProviderFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener, SortByDialogFragmentKt.SortByListener, ResultCallback {
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.rvMatches)
    public RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.ivImage)
    public ImageView ivImage;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.btnAction)
    public Button btnAction;
    public StreamProviderAdapter adapter;
    public ArrayList<StreamProviderModel> streamProviders;
    /**
     * False from the moment a request starts until its response has been handled; load-more only
     * asks for the next page when this is true.
     */
    public boolean hasLoaded;
    /**
     * True while a provider list request is pending; onRefresh and onLoadMoreRequested do nothing
     * or end paging while it is set.
     */
    public boolean isLoading = false;
    @BindView(com.norvirex.norvirex.R.id.btnActionTwo)
    public Button btnActionTwo;
    @BindView(R.id.lnr_btm)
    public LinearLayout lnr_btm;
    @BindView(R.id.btn_contact)
    public TextView btnContact;
    @BindView(R.id.txt_tour_title)
    public TextView txtContactTitle;
    @BindView(R.id.txt_error)
    public TextView txt_error;
    @BindView(com.norvirex.norvirex.R.id.tvCount)
    public TextView tvCount;
    @BindView(com.norvirex.norvirex.R.id.lnrTop)
    public LinearLayout lnrTop;
    @BindView(com.norvirex.norvirex.R.id.tvTitleTwo)
    public TextView tvTitleTwo;
    @BindView(com.norvirex.norvirex.R.id.tvSort)
    public TextView tvSort;
    @BindView(R.id.viewEmpty)
    public View viewEmpty;
    @BindView(R.id.layRoot)
    public RelativeLayout layRoot;

    /**
     * The last successful list response; its page data supplies the next page number and datetime
     * for load-more and decides when paging ends.
     */
    public BaseResponse listResponse;

    /**
     * The location filter id sent with every list request; fetchStreamProviders overwrites it on
     * each call, so refresh and later pages reuse the last filter asked for.
     */
    public String selectedFilterId;
    public ArrayList<TitleValueModel> sortOptions = new ArrayList<>();
    /**
     * Used by applyFilter when it gets an empty id; set to "-1" in onCreateView when a user is
     * logged in.
     */
    public String defaultFilterId = "1";
    private Dialog sortProgressDialog;
    private boolean providerLoadStopped = false;
    /**
     * Sort value sent with each list request and preselected in the sort dialog; empty means no
     * sort has been chosen.
     */
    public String selectedSortValue = "";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A stored city id of 0 counts as unset, so the user's own city is used, then
        // pref_city_id; for example a stored 0 with a logged-in user whose city is 12 loads
        // providers for "12".
        int cityId = PrefsHelper.getInstance(getActivity(), AppConstants.PREF_FILE).getInteger("key_eco_system_city_id");
        if (cityId == 0) {
            if (NorviRex.getInstance().getCurrentUser() != null) {
                cityId = NorviRex.getInstance().getCurrentUser().getCityId();
            } else {
                cityId = PrefsHelper.getInstance(getActivity(), AppConstants.PREF_FILE).getInteger("pref_city_id");
            }
        }

        // onCreateView runs before this, so this first fetch replaces the selectedFilterId set
        // there with the city id string.
        fetchStreamProviders(null, null, false, String.valueOf(cityId));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_matches_live, container, false);
        ButterKnife.bind(this, v);
        Analytics.initialize(getActivity());

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Padding values are raw pixels, not dp.
        recyclerView.setPadding(8, 0, 8, 8);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(com.norvirex.norvirex.R.color.colorPrimary,
                com.norvirex.norvirex.R.color.green_background_color,
                com.norvirex.norvirex.R.color.orange_dark,
                com.norvirex.norvirex.R.color.blue);
        // Created here before any request is made, so the error path in fetchStreamProviders can
        // always check its size.
        streamProviders = new ArrayList<>();
        adapter = null;

        lnr_btm.setVisibility(View.GONE);
        toggleEmptyView(false, "");

        txtContactTitle.setText(getActivity().getString(com.norvirex.norvirex.R.string.are_commentator));
        btnContact.setText(getString(com.norvirex.norvirex.R.string.register).toUpperCase());

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                if (adapter == null) {
                    return;
                }

                // Position i is read straight from the adapter's data; a tap on the logo image
                // opens it full screen and any other child view is ignored.
                StreamProviderModel object = adapter.getData().get(i);
                if (view.getId() == com.norvirex.norvirex.R.id.img_pic) {
                    AppUtils.showFullImage(getActivity(), object.getLogo());
                }
            }

            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                if (baseQuickAdapter == null) {
                    return;
                }

                // A click is logged as NEWS_FEED_CLICK before the details screen opens, and the
                // provider's live-stream id is passed under the key "ecosystemId".
                if (baseQuickAdapter.getData().size() > 0 && i >= 0 && getActivity() != null) {
                    sendStreamProviderAction("NEWS_FEED_CLICK", (StreamProviderModel) baseQuickAdapter.getData().get(i));
                    Intent intent = new Intent(getActivity(), LiveStreamProviderDetailsActivityKt.class);
                    intent.putExtra("ecosystemId", ((StreamProviderModel) baseQuickAdapter.getData().get(i)).getLiveStreamProviderId());
                    startActivity(intent);
                }
            }
        });

        // set initial region filter
        if (!NorviRex.getInstance().isUserLoggedOut() && (NorviRex.getInstance().getCurrentUser().getCityId() != -1 && NorviRex.getInstance().getCurrentUser().getCityId() != 0)) {
            // A logged-in user whose city is set gets "-1" as the default filter, the same value
            // fetchStreamProviders sends when the filter is empty.
            defaultFilterId = "-1";
        }

        selectedFilterId = defaultFilterId;

        setupSortClick();

        layRoot.setBackgroundResource(com.norvirex.norvirex.R.color.background_color);
        return v;
    }

    public final void setupSortClick() {
        tvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap loads the options from the server and fetchSortOptions opens the
                // dialog when they arrive; later taps reuse the cached list.
                if (sortOptions.size() > 0) {
                    showSortDialog();
                } else {
                    fetchSortOptions();
                }
            }
        });
    }

    /** The host reloads the list for other cities under this name. */
    public void filterStreamProviders(String id) {
        applyFilter(id);
    }

    /**
     * An empty or null id falls back to defaultFilterId; the list is hidden behind the progress
     * bar and reloaded from the first page with reset set.
     */
    public void applyFilter(final String id) {
        if (AppUtils.isEmptyString(id)) {
            selectedFilterId = defaultFilterId;
        } else {
            selectedFilterId = id;
        }

        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        fetchStreamProviders(null, null, true, selectedFilterId);
    }

    public final void toggleEmptyView(boolean show, String message) {
        // Returns early when the fragment is detached, because the bound views and getString need
        // an attached fragment.
        if (!isAdded()) {
            return;
        }

        if (!show) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            // The layout params are cast to RelativeLayout.LayoutParams, so viewEmpty must sit
            // directly inside a RelativeLayout; the top margin is 10 pixels.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) (viewEmpty.getLayoutParams());
            lp.setMargins(0, 10, 0, 0);
            viewEmpty.setLayoutParams(lp);

            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.ecosystem_blank_state);
            tvTitle.setText(message);
            tvDetail.setVisibility(View.GONE);

            btnAction.setVisibility(View.VISIBLE);
            // The empty state always offers a reset-filter button, which runs filterClicked.
            btnAction.setText(getString(com.norvirex.norvirex.R.string.reset_filter));
        }
    }

    @OnClick(R.id.btnAction)
    public void filterClicked() {
        // The filter state is cleared on whichever host holds it, either BookingActivity or a
        // parent BookingFragmentHome, before reloading with "-1". If neither host applies, nothing
        // happens.
        if (getActivity() != null && getActivity() instanceof BookingActivity && isAdded()) {
            ((BookingActivity) getActivity()).filterIds = "";
            ((BookingActivity) getActivity()).updateFilterCount(0);
            fetchStreamProviders(null, null, true, "-1");
        } else if (getParentFragment() != null && getParentFragment() instanceof BookingFragmentHome && isAdded()) {
            ((BookingFragmentHome) getParentFragment()).streamProviderIds = "";
            ((BookingFragmentHome) getParentFragment()).updateLocationText(0, 0);
            fetchStreamProviders(null, null, true, "-1");
        }
    }

    @OnClick(com.norvirex.norvirex.R.id.btnActionTwo)
    public void contactUsClicked() {
        // Logged-out users only see a login prompt; otherwise the action depends on the host
        // activity, and other hosts do nothing.
        if (NorviRex.getInstance().isUserLoggedOut()) {
            FeatureUtils.showBottomWarningBar(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
        } else if (getActivity() != null && getActivity() instanceof BookingActivity && isAdded()) {
            ((BookingActivity) getActivity()).contactUs();
        } else if (getActivity() != null && getActivity() instanceof NewsFeedActivity && isAdded()) {
            ((NewsFeedActivity) getActivity()).startTournamentOnboarding();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // A next page is requested only when no load is running, the last one finished, and the
        // stored response reports a next page; the page number and its datetime are passed on
        // together.
        if (!isLoading && hasLoaded && listResponse != null && listResponse.hasPage() && listResponse.getPage().hasNextPage()) {
            fetchStreamProviders(listResponse.getPage().getNextPage(), listResponse.getPage().getDatetime(), false, selectedFilterId);
        } else {
            // Otherwise paging is closed after 1.5 seconds, and only if no load has started in the
            // meantime (hasLoaded still true).
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (hasLoaded) {
                        adapter.loadMoreEnd(true);
                    }
                }
            }, 1500);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A provider load cancelled in onStop is started again from the first page.
        if (providerLoadStopped) {
            providerLoadStopped = false;
            isLoading = false;
            fetchStreamProviders(null, null, true, selectedFilterId);
        }
    }

    @Override
    public void onStop() {
        // Pending requests are cancelled by tag when the fragment stops; callbacks that still
        // arrive are also stopped by their isAdded checks.
        providerLoadStopped = isLoading;
        ApiClient.cancelRequest("getLiveStreamProviderList");
        ApiClient.cancelRequest("getEcosystemSortByList");
        AppUtils.hideProgress(sortProgressDialog);
        super.onStop();
    }

    /**
     * nextPage and datetime are null for a first page; reset makes a successful response replace
     * the current rows instead of adding to them.
     */
    public void fetchStreamProviders(final Long nextPage, final Long datetime, final boolean reset, final String filterLocationId) {
        selectedFilterId = filterLocationId;

        // The progress bar only appears when the previous load has finished, so a load-more
        // started during a load does not cover the list again.
        if (!hasLoaded) {
            progressBar.setVisibility(View.VISIBLE);
        }
        hasLoaded = false;
        isLoading = true;

        toggleEmptyView(false, "");

        // An empty filter is sent as "-1", so the server always gets a location value.
        ApiClient.sendRequest("getLiveStreamProviderList", NorviRex.api.getLiveStreamProviderList(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), AppUtils.isEmptyString(filterLocationId) ? "-1" : filterLocationId, selectedSortValue, nextPage, datetime), new ApiCallback() {
            @Override
            public void onApiResponse(final ErrorResponse errorResponse, final BaseResponse baseResponse) {
                // Responses that arrive after the fragment is detached are dropped before touching
                // any view.
                if (!isAdded()) {
                    return;
                }

                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                if (errorResponse != null) {
                    hasLoaded = true;
                    isLoading = false;

                    Logger.d("getLiveStreamProviderList err " + errorResponse);
                    mSwipeRefreshLayout.setRefreshing(false);

                    // On failure with reset, both the adapter's rows and streamProviders are
                    // emptied, so the empty-state logic below sees no data.
                    if (reset && adapter != null) {
                        adapter.getData().clear();
                        streamProviders.clear();
                    }

                    if (adapter != null && adapter.getData().size() > 0) {
                        adapter.loadMoreComplete();
                    }

                    // With rows still on screen, the failure is not shown and the existing list
                    // stays.
                    if (streamProviders.size() > 0) {
                        return;
                    }

                    // A first-page failure with a filter set presses the reset-filter button in
                    // code, which clears the host's filter and refetches with "-1"; later-page
                    // failures or an empty filter show the error message instead.
                    if (nextPage == null && !AppUtils.isEmptyString(filterLocationId) && !"-1".equals(filterLocationId)) { //in case no data found for applied filter then reset filter
                        btnAction.callOnClick();
                    } else {
                        toggleEmptyView(true, errorResponse.getMessage());
                        recyclerView.setVisibility(View.GONE);
                    }
                    return;
                }

                listResponse = baseResponse;
                // The total count is only updated for a first page, so load-more responses do not
                // change the title.
                if (nextPage == null) {
                    updateCountView();
                }

                ArrayList<StreamProviderModel> tempContacts = new ArrayList<>();
                // The data is cast to a Gson JsonArray and rebuilt as an org.json JSONArray so
                // each element can be parsed into StreamProviderModel one at a time.
                JsonArray jsonArray = (JsonArray) baseResponse.getData();
                try {
                    JSONArray mainArray = new JSONArray(jsonArray.toString());
                    Logger.d("getTournamentOrganizerList " + baseResponse);
                    Gson gson = new Gson();
                    if (mainArray.length() > 0) {
                        for (int i = 0; i < mainArray.length(); i++) {
                            StreamProviderModel item = gson.fromJson(mainArray.optJSONObject(i).toString(), StreamProviderModel.class);
                            tempContacts.add(item);
                        }

                        // The first non-empty response creates the adapter on top of
                        // streamProviders and registers this fragment for load-more and, through
                        // the third argument, result callbacks.
                        if (adapter == null) {
                            streamProviders.addAll(tempContacts);

                            adapter = new StreamProviderAdapter(com.norvirex.norvirex.R.layout.raw_book_umpire,
                                    streamProviders, BookStreamProviderFragment.this);
                            adapter.setEnableLoadMore(true);
                            recyclerView.setAdapter(adapter);
                            adapter.setOnLoadMoreListener(BookStreamProviderFragment.this, recyclerView);

                            // A response with no page block means everything came back at once, so
                            // load-more is closed right away.
                            if (listResponse != null && !listResponse.hasPage()) {
                                adapter.loadMoreEnd(true);
                            }
                        } else {
                            // Reset replaces the rows and turns load-more back on, since it may
                            // have been closed on an earlier list; otherwise the page is added and
                            // the loading footer finishes.
                            if (reset) {
                                adapter.getData().clear();
                                streamProviders.clear();

                                streamProviders.addAll(tempContacts);
                                adapter.setNewData(tempContacts);
                                adapter.setEnableLoadMore(true);
                            } else {
                                adapter.addData(tempContacts);
                                adapter.loadMoreComplete();
                            }

                            if (listResponse != null && listResponse.hasPage()) {
                                // A next page of 0 marks the last page.
                                if (listResponse.getPage().getNextPage() == 0) {
                                    adapter.loadMoreEnd(true);
                                }
                            }
                        }
                    } else {
                        // An empty page closes paging after one second when the server reports no
                        // next page; the adapter may still be null here if nothing was ever shown.
                        if (reset && adapter != null) {
                            adapter.getData().clear();
                            streamProviders.clear();
                            adapter.notifyDataSetChanged();
                        }
                        if (listResponse != null && listResponse.hasPage()) {
                            if (listResponse.getPage().getNextPage() == 0) {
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
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after a parse error as well, so the refresh spinner and hasLoaded are
                // always reset on a successful response.
                mSwipeRefreshLayout.setRefreshing(false);
                hasLoaded = true;

                // No adapter yet or an adapter with no rows gets the empty state with the
                // no-results message.
                if (adapter == null || adapter.getData().size() == 0) {
                    toggleEmptyView(true, getString(com.norvirex.norvirex.R.string.error_book_ground));
                } else {
                    toggleEmptyView(false, "");
                }

                // Cleared last, after all adapter changes, so a refresh or load-more triggered
                // during them is ignored.
                isLoading = false;
            }
        });
    }

    public final void updateCountView() {
        // Inside BookingFragmentHome the count goes to the parent's title; otherwise the
        // fragment's own top bar shows it, and the count text is hidden when the total is 0 or
        // there is no response.
        if (getParentFragment() != null && getParentFragment() instanceof BookingFragmentHome && isAdded()) {
            ((BookingFragmentHome) getParentFragment()).updateTitleCount(listResponse.getTotalCount(), null);
        } else {
            lnrTop.setVisibility(View.VISIBLE);

            if (listResponse != null && listResponse.getTotalCount() > 0) {
                tvCount.setVisibility(View.VISIBLE);
                tvCount.setText(getString(com.norvirex.norvirex.R.string.organizers_count, String.valueOf(listResponse.getTotalCount())));
            } else {
                tvCount.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void fetchSortOptions() {
        // A blocking progress dialog stays until the response arrives or the fragment stops.
        final Dialog dialog = AppUtils.showProgress(getActivity(), true);
        sortProgressDialog = dialog;
        ApiClient.sendRequest("getEcosystemSortByList", NorviRex.api.getEcosystemSortByList(
                AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(),
                "LIVE_STREAM_PROVIDER"), new ApiCallback() {
            @Override
            public void onApiResponse(final ErrorResponse err, final BaseResponse baseResponse) {
                AppUtils.hideProgress(dialog);
                if (!isAdded()) {
                    return;
                }
                if (err != null) {
                    Logger.d("err " + err);
                    FeatureUtils.showBottomWarningBar(getActivity(), err.getMessage());
                    return;
                }

                try {
                    JSONArray jsonArray = baseResponse.getJsonArray();
                    Logger.d("", "getEcosystemSortByList: " + jsonArray);
                    // The cached options are cleared before being filled, so a second fetch
                    // replaces them instead of adding duplicates.
                    sortOptions.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Missing title or value fields become empty strings through optString.
                        String title = jsonArray.getJSONObject(i).optString("title");
                        String value = jsonArray.getJSONObject(i).optString("value");
                        sortOptions.add(new TitleValueModel(title, value));
                    }

                    showSortDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Each flag is 1 only for its matching action; for example "NEWS_FEED_CLICK" sends is_viewed
     * 0, is_clicked 1, is_called 0, and an unknown action sends all three as 0.
     */
    public final void sendStreamProviderAction(String action, StreamProviderModel streamProviderModel) {
        JsonObject object = new JsonObject();
        object.addProperty("id", streamProviderModel.getLiveStreamProviderId());
        object.addProperty("is_viewed", action.equalsIgnoreCase("NEWS_FEED_VIEW") ? 1 : 0);
        object.addProperty("is_clicked", action.equalsIgnoreCase("NEWS_FEED_CLICK") ? 1 : 0);
        object.addProperty("is_called", action.equalsIgnoreCase("FEED_CALL_YES") ? 1 : 0);

        Logger.d("request " + object);
        postViewClick(object);
    }

    public final void postViewClick(JsonObject object) {
        // The server response is only logged; errors are logged and otherwise ignored, so a failed
        // report never changes the screen.
        ApiClient.sendRequest("setOtherServiceProviderViewClick", NorviRex.api.setOtherServiceProviderViewClick(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), object), new ApiCallback() {
            @Override
            public void onApiResponse(final ErrorResponse errorResponse, final BaseResponse baseResponse) {
                if (!isAdded()) {
                    return;
                }

                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    return;
                }

                try {
                    Logger.json(baseResponse.getJsonObject().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // A pull during a running load is ignored; otherwise the first page is reloaded with the
        // current filter and the rows are replaced.
        if (!isLoading) {
            fetchStreamProviders(null, null, true, selectedFilterId);
        }
    }

    public final void showSortDialog() {
        // The dialog is added to the child fragment manager; the chosen option comes back through
        // onFilterSelected.
        FragmentManager fm = getChildFragmentManager();
        SortByDialogFragmentKt sortByDialogFragment = SortByDialogFragmentKt.Companion.newInstance();
        sortByDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle args = new Bundle();
        args.putString("dialog_title", getString(com.norvirex.norvirex.R.string.sort_by));
        args.putString("filterType", "");
        // The cached options and the current sort value are passed so the dialog can mark the
        // active choice.
        args.putParcelableArrayList("filter_data_list", sortOptions);
        args.putString("selectedFilter", selectedSortValue);
        args.putString("filterExtraNote", "");
        sortByDialogFragment.setArguments(args);
        sortByDialogFragment.setCancelable(true);
        sortByDialogFragment.show(fm, "fragment_alert");
    }

    @Override
    public void onFilterSelected(TitleValueModel filter) {
        // A null selection clears the sort; either way the list reloads from the first page with
        // reset, keeping the current location filter.
        selectedSortValue = filter != null ? filter.getValue() : "";

        fetchStreamProviders(null, null, true, selectedFilterId);
    }

    @Override
    public void onResult(Object object) {
        // Providers passed back through the result callback are logged as NEWS_FEED_VIEW; other
        // objects are ignored.
        if (object instanceof StreamProviderModel) {
            sendStreamProviderAction("NEWS_FEED_VIEW", (StreamProviderModel) object);
        }
    }

    @OnClick(R.id.btn_contact)
    public void registerClicked() {
        // Logged-out users get a login prompt instead of the live-stream provider registration screen.
        if (NorviRex.getInstance().isUserLoggedOut()) {
            FeatureUtils.showBottomWarningBar(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
        } else {
            startActivity(new Intent(getActivity(), AddLiveStreamProviderActivityKt.class));
        }
    }
}
