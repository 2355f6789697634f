/*
 * Shows a paged, refreshable list of service providers for one ecosystem type, fetched from the
 * API with a city filter and an optional sort value. Every fetch goes through loadProviders.
 * onViewCreated starts it with a stored or user city. Swipe refresh, sort choice, applyFilter, the
 * reset button and onStart restart it from the first page, and load-more passes the page cursor
 * from the last response. The shared fields requesting, hasLoaded, response, providers and adapter
 * tie these callers together, and ecoSystem must be set before any load happens. Sort options are
 * fetched on the first tap of the sort label and chosen in a child dialog, while row views and
 * taps send tracking events.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.norvirex.norvirex.model.EcoSystemModel;
import com.norvirex.norvirex.model.OtherServiceProviderModel;
import com.norvirex.norvirex.model.TitleValueModel;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.util.AppConstants;
import app.util.FeatureUtils;
import app.util.PrefsHelper;
import app.util.AppUtils;
import app.search.Analytics;
import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import app.booking.slot.ResultCallback;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the adapter's load-more listener, the swipe-refresh listener and the sort dialog's
 * selection listener. It is also a ResultCallback, whose onResult records a view event for any
 * provider model it receives.
 */
public class OtherServiceProviderFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, SortByDialogFragmentKt.SortByListener, ResultCallback {

    @BindView(R.id.rvMatches)
    public RecyclerView recyclerView;

    @BindView(R.id.ivImage)
    public ImageView ivImage;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.btnAction)
    public Button btnAction;
    @BindView(R.id.viewEmpty)
    public View viewEmpty;
    @BindView(R.id.layRoot)
    public RelativeLayout layRoot;
    @BindView(R.id.swipeLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Passed to the adapter when the adapter is first built, and recreated empty in onCreateView.
     * A new-filter load clears it together with the adapter data.
     */
    public ArrayList<OtherServiceProviderModel> providers;
    /**
     * Stays null until the first non-empty page arrives. Null checks on it tell a first load apart
     * from later ones.
     */
    public OtherServiceProviderAdapter adapter;
    /**
     * False while a provider request is in flight and true once its response is handled. Load-more
     * needs it true, and when it is false at the start of a load the progress bar is shown.
     */
    public boolean hasLoaded;
    /**
     * Set at the start of each provider load and cleared when its response is handled. It keeps
     * refresh and load-more from starting an overlapping request.
     */
    public boolean requesting = false;
    /**
     * Set in onStop to whether a provider request was in flight, so that onStart can issue it
     * again.
     */
    private boolean providerLoadStopped = false;
    /**
     * Kept so onStop can close the dialog when it cancels the sort-options request.
     */
    private Dialog sortProgressDialog;
    /**
     * Last successful provider response. Its page supplies the next-page number and datetime for
     * load-more, and its total count feeds the count label.
     */
    public BaseResponse response;

    @BindView(R.id.txt_error)
    public TextView txt_error;
    @BindView(R.id.btn_contact)
    public TextView btnContact;
    @BindView(R.id.txt_tour_title)
    public TextView txtContactTitle;

    @BindView(R.id.lnr_btm)
    public LinearLayout lnr_btm;

    @BindView(com.norvirex.norvirex.R.id.lnrTop)
    public LinearLayout lnrTop;

    @BindView(com.norvirex.norvirex.R.id.tvCount)
    public TextView tvCount;
    public EcoSystemModel ecoSystem;
    /**
     * Used when applyFilter gets an empty city id. onCreateView may change it to "-1".
     */
    public String defaultFilter = "1";
    /**
     * Holds the city last passed to loadProviders. Refresh, sort changes and load-more reuse it.
     */
    public String cityFilter;
    /**
     * Empty until loadSortOptions fills it. Its size decides whether a tap on the sort label
     * fetches the options or shows them.
     */
    public ArrayList<TitleValueModel> sortOptions = new ArrayList<>();
    /**
     * Sent with every provider request. It is an empty string until an option is chosen, and again
     * after the dialog returns a null model.
     */
    public String selectedSort = "";

    @BindView(com.norvirex.norvirex.R.id.tvTitleTwo)
    public TextView tvTitleTwo;
    @BindView(com.norvirex.norvirex.R.id.tvSort)
    public TextView tvSort;
    @BindView(com.norvirex.norvirex.R.id.btnActionTwo)
    public Button btnActionTwo;

    /**
     * Called from onCreateView. On the first tap the fetch itself opens the dialog once the
     * options arrive. Later taps reuse the cached options, and after a failed fetch the list is
     * still empty, so the next tap fetches again.
     */
    public final void setupSortClick() {
        tvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sortOptions.size() > 0) {
                    showSortDialog();
                } else {
                    loadSortOptions();
                }
            }
        });
    }

    /**
     * An empty id falls back to defaultFilter. For example, with a logged-in user whose city is 5,
     * applyFilter("") sends "-1"; otherwise it sends "1". The list stays hidden behind the
     * progress bar until the callback shows it again. The load replaces the current rows.
     */
    public void applyFilter(String cityId) {
        if (AppUtils.isEmpty(cityId)) {
            cityFilter = defaultFilter;
        } else {
            cityFilter = cityId;
        }

        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        loadProviders(null, null, true, cityFilter);
    }

    public final void toggleEmptyView(boolean visible, String message) {
        // getString needs an attached fragment, so a detached fragment changes no views.
        if (!isAdded()) {
            return;
        }

        if (!visible) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            // The cast requires viewEmpty to sit inside a RelativeLayout. The top margin of 10 is
            // given to setMargins in pixels.
            RelativeLayout.LayoutParams parms = (RelativeLayout.LayoutParams) viewEmpty.getLayoutParams();
            parms.setMargins(0, 10, 0, 0);
            viewEmpty.setLayoutParams(parms);
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.ecosystem_blank_state);
            tvTitle.setText(message);
            tvDetail.setVisibility(View.GONE);
            // The reset-filter button is bound to filterClicked, so the empty state always offers
            // a reload for all cities.
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setText(getString(com.norvirex.norvirex.R.string.reset_filter));
        }
    }


    /**
     * Only calls super; setup happens in onCreateView and onViewCreated.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * The parent holding the selected city can be either a BookingActivity or a
     * BookingFragmentHome. Both are cleared and reloaded with "-1", meaning all cities, as a
     * refresh, so the new rows replace the adapter's data.
     */
    @OnClick(R.id.btnAction)
    public void filterClicked() {
        if (getActivity() != null && getActivity() instanceof BookingActivity && isAdded()) {
            ((BookingActivity) getActivity()).selectedCity = "";
            ((BookingActivity) getActivity()).updateLocationText(0);
            loadProviders(null, null, true, "-1");
        } else if (getParentFragment() != null && getParentFragment() instanceof BookingFragmentHome && isAdded()) {
            ((BookingFragmentHome) getParentFragment()).otherServiceIds = "";
            ((BookingFragmentHome) getParentFragment()).updateLocationText(0, 0);
            loadProviders(null, null, true, "-1");
        }
    }

    /**
     * Pass null for next and datetime to get the first page. If loadNewOnFilter is true, the
     * response replaces the current rows; if it is false, the rows are appended. An empty
     * cityFilter is sent as "-1". The city and the current selectedSort go into the request.
     */
    public void loadProviders(Long next, Long datetime, boolean loadNewOnFilter, String cityFilter) {
        if (ecoSystem == null) {
            return;
        }
        this.cityFilter = cityFilter;

        if (!hasLoaded) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // Keeps onLoadMoreRequested from asking for another page until this response is handled.
        hasLoaded = false;
        requesting = true;
        // Hides any earlier empty state while the new request runs.
        toggleEmptyView(false, "");
        // Tagged so onStop can cancel this request by name.
        ApiClient.enqueue("getOtherServiceProviderList",
                NorviRex.apiService.getOtherServiceProviderList(AppUtils.getAuthToken(getActivity()),
                        NorviRex.getInstance().getAccessToken2(),
                        AppUtils.isEmpty(cityFilter) ? "-1" : cityFilter,
                        ecoSystem.typeText, selectedSort, next, datetime),
                new ApiCallback() {

                    @Override
                    public void onResponse(ErrorResponse err, BaseResponse data) {
                        // A response that arrives after the fragment is detached changes no state
                        // or views.
                        if (!isAdded()) {
                            return;
                        }
                        progressBar.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                        if (err != null) {
                            // Both flags are reset on error so that refresh and load-more work
                            // again.
                            hasLoaded = true;
                            requesting = false;
                            Logger.d("getOtherServiceProviderList err " + err);
                            mSwipeRefreshLayout.setRefreshing(false);
                            // On a new-filter load, a failure still removes the rows of the
                            // previous filter.
                            if (loadNewOnFilter) {
                                if (adapter != null){
                                    adapter.getData().clear();
                                    providers.clear();
                                }

                            }

                            if (adapter != null && adapter.getData().size() > 0) {
                                adapter.loadMoreComplete();
                            }
                            // If rows remain, for example after a failed next page, the list stays
                            // as it is and no empty view is shown.
                            if (providers.size() > 0) {
                                return;
                            }

                            // Nothing found for the chosen city on a first page: reset the filter
                            if (next == null && !AppUtils.isEmpty(cityFilter) && !cityFilter.equals("-1")) {
                                // This runs filterClicked, which reloads with "-1". A second
                                // failure then has cityFilter "-1" and falls to the else branch,
                                // so it does not repeat. If the host is neither BookingActivity
                                // nor BookingFragmentHome, the click does nothing.
                                btnAction.callOnClick();
                            } else {
                                toggleEmptyView(true, err.getMessage());
                                recyclerView.setVisibility(View.GONE);
                            }
                            return;
                        }
                        // Stored before parsing, so the page cursor and count stay current even if
                        // parsing fails.
                        response = data;

                        // The total count covers the whole query, so only a first-page response
                        // updates the label.
                        if (next == null) {
                            updateCountLabel();
                        }


                        ArrayList<OtherServiceProviderModel> responseList = new ArrayList<>();
                        // The response data must be a Gson JsonArray. It is turned into an
                        // org.json array through its string form, and each element is mapped back
                        // to a model by Gson.
                        JsonArray jsonArray = (JsonArray) data.getData();
                        try {
                            JSONArray responseArray = new JSONArray(jsonArray.toString());
                            Logger.d("getOtherServiceProviderList " + data);
                            Gson gson = new Gson();
                            if (responseArray.length() > 0) {

                                for (int i = 0; i < responseArray.length(); i++) {
                                    responseList.add(gson.fromJson(responseArray.optJSONObject(i).toString(), OtherServiceProviderModel.class));
                                }

                                // For the first non-empty page, the adapter is built on the
                                // providers list, load-more is turned on, and this fragment is
                                // registered as the load-more listener for recyclerView.
                                if (adapter == null) {
                                    providers.addAll(responseList);
                                    adapter = new OtherServiceProviderAdapter(com.norvirex.norvirex.R.layout.raw_book_umpire, providers, OtherServiceProviderFragment.this);
                                    adapter.setEnableLoadMore(true);
                                    recyclerView.setAdapter(adapter);
                                    adapter.setOnLoadMoreListener(OtherServiceProviderFragment.this, recyclerView);

                                    // A response with no page info counts as a single page, so
                                    // load-more ends at once. Passing true to loadMoreEnd hides
                                    // the end footer.
                                    if (response !=null && !response.hasPage()){
                                        adapter.loadMoreEnd(true);
                                    }
                                } else {
                                    // A refresh, filter or sort change replaces all rows.
                                    // Load-more is turned back on because an earlier loadMoreEnd
                                    // may have stopped it.
                                    if (loadNewOnFilter) {
                                        adapter.getData().clear();
                                        providers.clear();
                                        providers.addAll(responseList);
                                        adapter.setNewData(responseList);

                                        adapter.setEnableLoadMore(true);
                                    } else {
                                        // A next page is appended, and the load-more footer goes
                                        // back to idle.
                                        adapter.addData(responseList);
                                        adapter.loadMoreComplete();
                                    }

                                    // A next-page value of 0 marks the last page. A response with
                                    // nextPage 3 keeps load-more on, while nextPage 0 ends it.
                                    if (response!=null && response.hasPage() && response.getPage().getNextPage() == 0){
                                        adapter.loadMoreEnd(true);
                                    }

                                }

                            }else {
                                // An empty page on a new-filter load clears the old rows, so the
                                // empty view below is shown.
                                if (loadNewOnFilter && adapter != null) {
                                    adapter.getData().clear();
                                    providers.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                if (response!=null && response.hasPage() && response.getPage().getNextPage() == 0){
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The null check is needed because an empty first page
                                            // never creates the adapter.
                                            if (adapter != null) {
                                                adapter.loadMoreEnd(true);
                                            }
                                        }
                                    }, 1000);
                                }
                            }


                        } catch (JSONException e) {
                            // A parse failure is only logged. The steps after the try still stop
                            // the refresh spinner and reset both flags.
                            e.printStackTrace();
                        }

                        mSwipeRefreshLayout.setRefreshing(false);
                        hasLoaded = true;

                        // The empty view is keyed to the adapter's data; an empty first page
                        // that never created an adapter shows the empty view too.
                        if (adapter == null || adapter.getData().size() == 0) {
                            toggleEmptyView(true, getString(com.norvirex.norvirex.R.string.error_book_ground));
                        } else {
                            toggleEmptyView(false, "");
                        }
                        // Cleared last, after the views reflect the response.
                        requesting = false;
                    }
                });
    }


    /**
     * Inside a BookingFragmentHome, the total count goes to the parent's title together with
     * ecoSystem. Anywhere else, it is shown in this fragment's top bar.
     */
    public final void updateCountLabel() {
        if (getParentFragment() != null && getParentFragment() instanceof BookingFragmentHome && isAdded()) {
            ((BookingFragmentHome) getParentFragment()).updateTitleCount(response.getTotalCount(), ecoSystem);
        } else {
            lnrTop.setVisibility(View.VISIBLE);
            if (response != null && response.getTotalCount() > 0) {
                tvCount.setVisibility(View.VISIBLE);
                tvCount.setText(getString(com.norvirex.norvirex.R.string.organizers_count, String.valueOf(response.getTotalCount())));
            } else {
                // INVISIBLE rather than GONE keeps the label's space in the top bar when the count
                // is zero or missing.
                tvCount.setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * Fetches the sort options for the "OTHER_SERVICE_PROVIDER" type behind a progress dialog,
     * then opens the sort dialog. On error, a bottom bar shows the message and the options stay
     * empty.
     */
    public void loadSortOptions() {
        final Dialog dialog = AppUtils.showProgressDialog(getActivity(), true);
        sortProgressDialog = dialog;
        ApiClient.enqueue("getEcosystemSortByList",
                NorviRex.apiService.getEcosystemSortByList(AppUtils.getAuthToken(getActivity()),
                        NorviRex.getInstance().getAccessToken2(), "OTHER_SERVICE_PROVIDER"),
                new ApiCallback() {

                    @Override
                    public void onResponse(ErrorResponse err, BaseResponse data) {
                        // Closed before the isAdded check, so a detached fragment does not leave
                        // the dialog open.
                        AppUtils.dismissProgressDialog(dialog);
                        if (!isAdded()) {
                            return;
                        }

                        if (err != null) {
                            Logger.d("err " + err);
                            FeatureUtils.showBottomErrorBar(getActivity(), err.getMessage());
                            return;
                        }
                        try {
                            JSONArray response = data.getJsonArray();
                            Logger.d("", "getEcosystemSortByList: " + response);
                            // Cleared before filling, so a repeated fetch does not duplicate
                            // entries. optString gives an empty string for a missing title or
                            // value.
                            sortOptions.clear();

                            for (int i = 0; i < response.length(); i++) {
                                String title = response.getJSONObject(i).optString("title");

                                String value = response.getJSONObject(i).optString("value");
                                sortOptions.add(new TitleValueModel(title, value));
                            }
                            showSortDialog();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_matches_live, container, false);
        // Binding must happen before any @BindView field is used in the rest of this method.
        ButterKnife.bind(this, view);
        Analytics.init(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Padding values are in pixels.
        recyclerView.setPadding(8, 0, 8, 8);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(com.norvirex.norvirex.R.color.colorPrimary, com.norvirex.norvirex.R.color.green_background_color, com.norvirex.norvirex.R.color.orange_dark, com.norvirex.norvirex.R.color.blue);

        providers = new ArrayList<>();
        // A recreated view gets a new RecyclerView, so the adapter is reset and the next non-empty
        // response builds one for it.
        adapter = null;
        lnr_btm.setVisibility(View.GONE);
        toggleEmptyView(false, "");
        txtContactTitle.setText(getActivity().getString(com.norvirex.norvirex.R.string.are_commentator));
        btnContact.setText(getString(com.norvirex.norvirex.R.string.register).toUpperCase());
        // The listener receives the adapter attached to the RecyclerView. A row tap records a
        // click event, then opens the details screen with the provider's service provider id under
        // "ecosystemId".
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores taps with no rows, a negative position or no host activity.
                if (adapter == null || adapter.getData().size() <= 0 || position < 0 || getActivity() == null) {
                    return;
                }
                trackProviderEvent("NEWS_FEED_CLICK", (OtherServiceProviderModel) ((ArrayList) adapter.getData()).get(position));
                Intent intent = new Intent(getActivity(), OtherServiceProviderDetailsActivityKt.class);
                intent.putExtra("ecosystemId", ((OtherServiceProviderModel) ((ArrayList) adapter.getData()).get(position)).getServiceProviderId());
                startActivity(intent);
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child clicks read the fragment's own adapter. Only the logo view opens the
                // image; any other child id is ignored.
                if (OtherServiceProviderFragment.this.adapter == null) {
                    return;
                }
                OtherServiceProviderModel provider = OtherServiceProviderFragment.this.adapter.getData().get(position);
                switch (view.getId()) {

                    case com.norvirex.norvirex.R.id.img_pic:
                        AppUtils.showImage(getActivity(), provider.getLogo());
                        break;
                    default:
                        break;
                }
            }
        });


        // For a logged-in user whose city id is neither -1 nor 0 the default filter becomes "-1",
        // which is sent to the API as no city filter.
        if (!NorviRex.getInstance().isUserLoggedOut()) {
            if (NorviRex.getInstance().getCurrentUser().getCityId() != -1 && NorviRex.getInstance().getCurrentUser().getCityId() != 0) {
                defaultFilter = "-1";
            }
        }

        // onViewCreated then starts the first load with the stored or user city, which replaces
        // this value.
        cityFilter = defaultFilter;
        setupSortClick();
        layRoot.setBackgroundResource(com.norvirex.norvirex.R.color.background_color);
        return view;
    }

    @Override
    public void onRefresh() {
        if (!requesting) {
            loadProviders(null, null, true, cityFilter);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        if (!requesting && hasLoaded) {
            if (response != null && response.hasPage() && response.getPage().hasNextPage()) {
                loadProviders(response.getPage().getNextPage(), response.getPage().getDatetime(), false, cityFilter);
                return;
            }
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hasLoaded)
                    adapter.loadMoreEnd(true);
            }
        }, 1500);
    }

    @Override
    public void onStart() {
        // Nothing is reloaded unless onStop recorded an interrupted provider load.
        super.onStart();
        // A provider load cancelled in onStop is started again from the first page.
        if (providerLoadStopped) {
            providerLoadStopped = false;
            // Reset because the cancelled request never reached the callback that clears it.
            requesting = false;
            loadProviders(null, null, true, cityFilter);
        }
    }

    @Override
    public void onStop() {
        // Pending requests are cancelled by their tag when the fragment stops; the progress dialog
        // of a cancelled sort request is closed.
        providerLoadStopped = requesting;
        // Any of these tags may have no pending request; cancelling is still done for all three.
        ApiClient.cancel("getOtherServiceProviderList");
        ApiClient.cancel("getEcosystemSortByList");
        ApiClient.cancel("setOtherLiveStreamProviderViewClick");
        AppUtils.dismissProgressDialog(sortProgressDialog);
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int cityId = PrefsHelper.getPrefs(getActivity(), AppConstants.PREF_NAME).getInt("key_eco_system_city_id");
        if (cityId == 0) {
            if (NorviRex.getInstance().getCurrentUser() != null) {
                cityId = NorviRex.getInstance().getCurrentUser().getCityId();
            } else {
                cityId = PrefsHelper.getPrefs(getActivity(), AppConstants.PREF_NAME).getInt("pref_city_id");
            }

        }
        loadProviders(null, null, false, String.valueOf(cityId));
    }

    @OnClick(R.id.btn_contact)
    public void contactUsClicked() {
        if (NorviRex.getInstance().isUserLoggedOut()) {
            FeatureUtils.showBottomWarningBar(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
        } else if (getActivity() != null && getActivity() instanceof BookingActivity && isAdded()) {
            ((BookingActivity) getActivity()).openContactUs();
        } else if (getActivity() != null && getActivity() instanceof NewsFeedActivity && isAdded()) {
            ((NewsFeedActivity) getActivity()).startTournamentOnboarding();
        }
    }

    /**
     * Builds one event with three 0/1 flags, compared without regard to case. "NEWS_FEED_CLICK"
     * gives is_viewed 0, is_clicked 1 and is_called 0. A type outside the three known ones sends
     * all zeros.
     */
    public final void trackProviderEvent(String etype, OtherServiceProviderModel provider) {
        JsonObject request = new JsonObject();
        request.addProperty("id",
                provider.getServiceProviderId());
        request.addProperty("is_viewed", etype.equalsIgnoreCase("NEWS_FEED_VIEW") ? 1 : 0);
        request.addProperty("is_clicked", etype.equalsIgnoreCase("NEWS_FEED_CLICK") ? 1 : 0);
        request.addProperty("is_called", etype.equalsIgnoreCase("FEED_CALL_YES") ? 1 : 0);
        Logger.d("request " + request);
        sendEventRequest(request);
    }

    @Override
    public void onResult(Object result) {
        if (result instanceof OtherServiceProviderModel) {
            trackProviderEvent("NEWS_FEED_VIEW", (OtherServiceProviderModel) result);
        }
    }

    /**
     * Fire-and-forget: the response is only logged, and onStop cancels the request by its tag.
     */
    public final void sendEventRequest(JsonObject request) {
        ApiClient.enqueue("setOtherLiveStreamProviderViewClick",
                NorviRex.apiService.setOtherLiveStreamProviderViewClick(AppUtils.getAuthToken(
                        getActivity()), NorviRex.getInstance().getAccessToken2(), request),
                new ApiCallback() {

                    @Override
                    public void onResponse(ErrorResponse err, BaseResponse data) {
                        if (!isAdded()) {
                            return;
                        }

                        if (err != null) {
                            Logger.d("err " + err);
                            return;
                        }
                        try {
                            JSONObject response = data.getJsonObject();
                            Logger.d(response.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The child fragment manager ties the dialog to this fragment. The cached options and the
     * current selectedSort are passed as arguments, and the choice comes back through
     * onFilterSelected.
     */
    public final void showSortDialog() {
        FragmentManager ft = getChildFragmentManager();
        SortByDialogFragmentKt sortByFragmentKt = SortByDialogFragmentKt.Companion.newInstance();
        sortByFragmentKt.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle bundle = new Bundle();
        bundle.putString("dialog_title", getString(com.norvirex.norvirex.R.string.sort_by));
        bundle.putString("filterType", "");
        bundle.putParcelableArrayList("filter_data_list", sortOptions);
        bundle.putString("selectedFilter", selectedSort);
        bundle.putString("filterExtraNote", "");
        sortByFragmentKt.setArguments(bundle);
        sortByFragmentKt.setCancelable(true);
        sortByFragmentKt.show(ft, "fragment_alert");
    }

    @Override
    public void onFilterSelected(TitleValueModel model) {
        selectedSort = model != null ? model.getValue() : "";
        loadProviders(null, null, true, cityFilter);
    }

    @OnClick(R.id.btnActionTwo)
    public void registerClicked() {
        if (NorviRex.getInstance().isUserLoggedOut()) {
            FeatureUtils.showBottomWarningBar(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
        } else {
            startActivity(new Intent(getActivity(), AddUpdateOtherServiceProviderActivityKt.class).putExtra("ecosystemData", ecoSystem));
        }
    }
}
