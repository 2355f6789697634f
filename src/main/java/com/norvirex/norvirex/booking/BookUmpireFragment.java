/*
 * Shows a paged, pull-to-refresh list of umpire services for a city and lets the user open a
 * profile, view a photo or contact a service. onViewCreated picks a starting city and calls
 * loadBookServices. Refresh, city filter, sort choice, reset and load-more all reload through that
 * same method. The fields cityFilter, selectedSort, contactType and the isLoading/isDataLoaded
 * flags carry state between these calls, and response holds the last page's paging cursor.
 * Contacting a service goes through a confirm dialog, then requestContact, which logs the contact
 * and then opens the dialer or a contact form.
 */
package com.norvirex.norvirex.booking;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.norvirex.norvirex.ContactUsActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.request.ServicesContactLogRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.BookGroundModel;
import com.norvirex.norvirex.model.TitleValueModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.util.AppConstants;
import app.util.CricUtils;
import app.util.FeatureUtils;
import app.util.PrefsHelper;
import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import app.search.Analytics;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's load-more callback, the swipe refresh callback and the sort dialog's
 * selection callback. All three end in loadBookServices.
 */
public class BookUmpireFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener, SortByDialogFragmentKt.SortByListener {

    @BindView(R.id.rvMatches)
    public RecyclerView recyclerView;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.ivImage)
    public ImageView ivImage;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.swipeLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.btnAction)
    public Button btnAction;
    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.viewEmpty)
    public View viewEmpty;
    /**
     * Last successful list response, or null before the first one. Load-more reads its page info
     * (hasPage, getNextPage, getDatetime), and the count label reads its total count.
     */
    public BaseResponse response;
    /**
     * True while a list request is in flight. onRefresh and onLoadMoreRequested start no new
     * request while it is set.
     */
    public boolean isLoading = false;
    /**
     * Backing list given to the adapter when the adapter is created. A refresh clears and refills
     * it, and on an error path its size decides whether the empty view appears.
     */
    public ArrayList<BookGroundModel> bookGroundList;
    /**
     * Created only when the first page with at least one item arrives, so every use checks for
     * null.
     */
    public BookUmpireAdapter adapter;
    /**
     * False from the start of a list request until its callback ends. It also decides whether the
     * centre progress bar shows, and it starts false, so only the first load shows it.
     */
    public boolean isDataLoaded;
    @BindView(R.id.lnr_btm)
    public LinearLayout lnr_btm;
    @BindView(R.id.btn_contact)
    public TextView btnContact;
    @BindView(R.id.txt_tour_title)
    public TextView txtContactTitle;

    @BindView(com.norvirex.norvirex.R.id.btnActionTwo)
    public Button btnActionTwo;
    @BindView(R.id.layRoot)
    public RelativeLayout layRoot;
    @BindView(R.id.txt_error)
    public TextView txt_error;
    @BindView(com.norvirex.norvirex.R.id.tvCount)
    public TextView tvCount;
    @BindView(com.norvirex.norvirex.R.id.lnrTop)
    public LinearLayout lnrTop;
    @BindView(com.norvirex.norvirex.R.id.tvTitleTwo)
    public TextView tvTitleTwo;
    /**
     * Fetched on the first tap of tvSort and reused after that. It is passed to the sort dialog as
     * a parcelable list.
     */
    public ArrayList<TitleValueModel> sortOptions = new ArrayList<>();
    @BindView(com.norvirex.norvirex.R.id.tvSort)
    public TextView tvSort;
    /**
     * Filter used when applyFilter gets an empty city id. It starts as "1" and onCreateView may
     * replace it with "-1".
     */
    public String defaultFilter = "1";
    private Dialog sortProgressDialog;
    public String cityFilter;
    /**
     * Sent with the list request and the contact log. "1", "2" and "3" pick umpire, scorer or
     * commentator wording, and this class only ever reads it.
     */
    public String contactType = "1";
    /**
     * Value of the chosen sort option, empty until the user picks one. Every list request sends
     * it, and the sort dialog preselects it.
     */
    public String selectedSort = "";

    @Override
    public void onActivityCreated(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_matches_live, container, false);
        // Binding must come before any @BindView field is used below.
        ButterKnife.bind(this, view);

        Analytics.init(getActivity());

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(com.norvirex.norvirex.R.color.colorPrimary, com.norvirex.norvirex.R.color.green_background_color, com.norvirex.norvirex.R.color.orange_dark, com.norvirex.norvirex.R.color.blue);
        // Created before any request, because the response callback reads and clears it.
        bookGroundList = new ArrayList<>();
        adapter = null;
        // The bottom register bar is hidden, and this class never shows it again.
        lnr_btm.setVisibility(View.GONE);

        // The empty view stays hidden until a response decides otherwise.
        showEmptyView(false, "");

        txtContactTitle.setText(getActivity().getString(com.norvirex.norvirex.R.string.are_umpire));
        btnContact.setText(getString(com.norvirex.norvirex.R.string.register).toUpperCase());

        // A row tap opens ServicesProfileActivity with the row's service id as "ecosystemId". The
        // checks skip empty data and a fragment whose activity is gone.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (adapter != null) {
                    if (adapter.getData().size() > 0) {
                        if (position >= 0 && getActivity() != null) {
                            Intent intent = new Intent(getActivity(), ServicesProfileActivity.class);
                            intent.putExtra("ecosystemId", ((BookGroundModel) adapter.getData().get(position)).getServiceId());
                            startActivity(intent);
                        }
                    }
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (BookUmpireFragment.this.adapter == null)
                    return;
                // The row is read from this fragment's adapter field, not from the callback's
                // adapter parameter.
                final BookGroundModel model = BookUmpireFragment.this.adapter.getData().get(position);
                // Guests get a login prompt. Signed-in users get a confirm dialog, and its YES
                // button calls requestContact with the service id turned into a string.
                if (view.getId() == R.id.btn_contact) {
                    if (NorviRex.getApp().isGuestUser()) {
                        FeatureUtils.showMessage(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
                    } else {
                        DialogInterface.OnClickListener listenerAction = new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        dialog.dismiss();
                                        requestContact("" + model.getServiceId(), model.getpMobile(), model.getName());
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        };
                        // The dialog text follows contactType. For any value other than "1", "2"
                        // or "3" no dialog opens, so no contact starts.
                        if (contactType.equalsIgnoreCase("1")) {
                            CricUtils.showConfirmDialog(getActivity(), getString(com.norvirex.norvirex.R.string.title_call_umpire, model.getName()), getString(com.norvirex.norvirex.R.string.msg_call_umpire), "YES", "NO", listenerAction, true);
                        } else if (contactType.equalsIgnoreCase("2")) {
                            CricUtils.showConfirmDialog(getActivity(), getString(com.norvirex.norvirex.R.string.title_call_scorer, model.getName()), getString(com.norvirex.norvirex.R.string.msg_call_scorer), "YES", "NO", listenerAction, true);
                        } else if (contactType.equalsIgnoreCase("3")) {
                            CricUtils.showConfirmDialog(getActivity(), getString(com.norvirex.norvirex.R.string.title_call_commentator, model.getName()), getString(com.norvirex.norvirex.R.string.msg_call_commentator), "YES", "NO", listenerAction, true);
                        }
                    }
                } else if (view.getId() == com.norvirex.norvirex.R.id.img_pic) {
                    // A tap on the picture shows the profile photo full size.
                    CricUtils.showFullImage(getActivity(), model.getProfilePhoto());
                } else if (view.getId() == R.id.ivBadge) {
                    CricUtils.showToolTip(getActivity(), view, getString(com.norvirex.norvirex.R.string.certified_umpire, "Umpire"), null);
                }
            }
        });

        // A signed-in user whose city id is neither -1 nor 0 gets defaultFilter "-1". Everyone
        // else keeps "1".
        if (!NorviRex.getApp().isGuestUser() && (NorviRex.getApp().getCurrentUser().getCityId() != -1 && NorviRex.getApp().getCurrentUser().getCityId() != 0))
            defaultFilter = "-1";

        // This is only the starting value. onViewCreated's first load soon replaces it with the
        // stored or user city.
        cityFilter = defaultFilter;

        setupSortListener();
        layRoot.setBackgroundResource(com.norvirex.norvirex.R.color.background_color);
        return view;
    }

    /**
     * The first tap fetches the options, and loadSortOptions opens the dialog when they arrive.
     * Later taps reuse the cached list and open the dialog at once.
     */
    public final void setupSortListener() {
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

    /** The host reloads the list for other cities under this name. */
    public void filterUmpires(String cityId) {
        applyFilter(cityId);
    }

    /**
     * An empty id falls back to defaultFilter, so for a signed-in user applyFilter("") loads "-1".
     * The list is hidden behind the progress bar, and refresh=true replaces the existing rows.
     */
    public void applyFilter(String cityId) {
        if (CricUtils.isEmptyString(cityId)) {
            cityFilter = defaultFilter;
        } else
            cityFilter = cityId;

        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        loadBookServices(null, null, true, cityFilter);
    }

    public final void showEmptyView(boolean show, String msg) {
        // getString on a fragment that is not attached throws, so this returns early instead.
        if (!isAdded())
            return;

        if (!show) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            // Showing the view sets a 10px top margin, the blank state image, msg as the title and
            // a reset filter button. The detail text stays hidden.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewEmpty.getLayoutParams();
            layoutParams.setMargins(0, 10, 0, 0);
            viewEmpty.setLayoutParams(layoutParams);
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.ecosystem_blank_state);
            tvTitle.setText(msg);
            tvDetail.setVisibility(View.GONE);
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setText(getString(com.norvirex.norvirex.R.string.reset_filter));
        }
    }

    /**
     * Null nextPage and datetime request the first page. refresh chooses between replacing and
     * appending rows. The filter is stored in cityFilter so later refresh and load-more calls
     * reuse it.
     */
    public void loadBookServices(Long nextPage, Long datetime, final boolean refresh, final String filter) {
        cityFilter = filter;
        // Only loads that start before any load has finished show the centre spinner. Later loads
        // rely on the swipe indicator or the adapter footer.
        if (!isDataLoaded)
            progressBar.setVisibility(View.VISIBLE);

        isDataLoaded = false;
        isLoading = true;
        showEmptyView(false, "");

        ApiClient.enqueue("get_book_service", NorviRex.apiClient.getBookService(CricUtils.getDeviceHeader(getActivity()),
                NorviRex.getApp().getAccessToken(), filter, contactType, selectedSort, nextPage, datetime), new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                // A response that arrives after the fragment is detached is dropped, because the
                // views and getString would fail.
                if (!isAdded())
                    return;

                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // Error path. A refresh first clears the rows, and a load-more failure marks the
                // footer failed if rows remain. The server message shows in the empty view only
                // when no rows are left.
                if (err != null) {
                    isDataLoaded = true;
                    isLoading = false;
                    Logger.d("getBookServiceData err " + err);

                    mSwipeRefreshLayout.setRefreshing(false);
                    if (refresh) {
                        if (adapter != null) {
                            adapter.getData().clear();
                            bookGroundList.clear();
                        }
                    }

                    if (adapter != null && adapter.getData().size() > 0) {
                        adapter.loadMoreFail();
                    }

                    // Existing rows stay on screen and the empty view stays hidden.
                    if (bookGroundList.size() > 0) {
                        return;
                    }

                    showEmptyView(true, err.getMessage());
                    recyclerView.setVisibility(View.GONE);
                    return;
                }
                response = baseResponse;

                // The total count is updated only for the first page, not for load-more pages.
                if (nextPage == null)
                    updateCountLabel();

                ArrayList<BookGroundModel> list = new ArrayList<>();

                // The Gson array is turned into an org.json array so the opt getters can be used.
                // They give 0, an empty string or NaN for missing keys, so a missing "rating"
                // becomes Float.NaN.
                JsonArray jsonArray = (JsonArray) baseResponse.getData();
                JSONArray jsonArrData;
                try {
                    jsonArrData = new JSONArray(jsonArray.toString());
                    Logger.d("getBookServiceData " + baseResponse);
                    if (jsonArrData.length() > 0) {
                        for (int i = 0; i < jsonArrData.length(); i++) {
                            JSONObject jsonObject = jsonArrData.getJSONObject(i);
                            BookGroundModel model = new BookGroundModel();
                            model.setServiceId(jsonObject.optInt("service_id"));
                            model.setName(jsonObject.optString("name"));
                            model.setType(jsonObject.optString("type"));
                            model.setAddress(jsonObject.optString("address"));
                            model.setDescription(jsonObject.optString("description"));
                            model.setpMobile(jsonObject.optString("primary_mobile"));
                            model.setsMobile(jsonObject.optString("secondary_mobile"));
                            model.setPrice(jsonObject.optString("price"));
                            model.setCityId(jsonObject.optInt("city_id"));
                            model.setCityName(jsonObject.optString("city_name"));
                            model.setProfilePhoto(jsonObject.optString("profile_photo"));
                            model.setMatchCount(jsonObject.optString("match_count"));
                            model.setRating((float) jsonObject.optDouble("rating"));
                            model.setTotalRating(jsonObject.optInt("total_rating"));

                            model.setCertifiedUmpire(jsonObject.optInt("is_certified"));

                            list.add(model);
                        }

                        // The first non-empty page builds the adapter over bookGroundList. If the
                        // response has no page info, the footer is ended at once because no more
                        // pages can be asked for.
                        if (adapter == null) {
                            bookGroundList.addAll(list);
                            adapter = new BookUmpireAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_book_umpire, bookGroundList, contactType);
                            adapter.setEnableLoadMore(true);
                            adapter.setCountLabel("Umpired");
                            recyclerView.setAdapter(adapter);
                            adapter.setOnLoadMoreListener(BookUmpireFragment.this, recyclerView);

                            if (response != null && !response.hasPage()) {
                                adapter.loadMoreEnd(true);
                            }
                        } else {
                            // A refresh replaces the rows with the new list and enables load-more
                            // again. Otherwise the page is appended and the footer is marked
                            // complete.
                            if (refresh) {
                                adapter.getData().clear();
                                adapter.notifyDataSetChanged();
                                bookGroundList.clear();
                                bookGroundList.addAll(list);
                                adapter.setNewData(list);
                                adapter.setEnableLoadMore(true);
                            } else {
                                adapter.addData(list);
                                adapter.loadMoreComplete();
                            }

                            // A next page of 0 marks the last page. For example, a second page
                            // that returns nextPage 0 appends its rows and then shows the "no
                            // more" footer.
                            if (response != null && response.hasPage() && response.getPage().getNextPage() == 0) {
                                adapter.loadMoreEnd(true);
                            }
                        }
                    } else {
                        if (refresh && adapter != null) {
                            adapter.getData().clear();
                            bookGroundList.clear();
                            adapter.notifyDataSetChanged();
                        }
                        // An empty page ends the footer only when it is also the last page, after
                        // a one-second delay.
                        if (response != null && response.hasPage()) {
                            if (response.getPage().getNextPage() == 0) {
                                new android.os.Handler().postDelayed(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                // no adapter yet when the first page came back empty
                                                if (adapter != null)
                                                    adapter.loadMoreEnd(true);
                                            }
                                        }, 1000);
                            }
                        }
                    }

                } catch (JSONException e) {
                    // On a parse failure no rows are added, but the lines after this still stop
                    // the refresh indicator and reset the flags.
                    e.printStackTrace();
                }
                mSwipeRefreshLayout.setRefreshing(false);
                isDataLoaded = true;
                // The empty view shows when no adapter exists yet or the adapter holds zero rows.
                if (adapter == null || adapter.getData().size() == 0) {
                    showEmptyView(true, getString(com.norvirex.norvirex.R.string.error_book_ground));
                } else {
                    showEmptyView(false, "");
                }
                // Cleared last, so a refresh or load-more cannot start while this callback is
                // still updating the rows.
                isLoading = false;
            }
        });
    }

    public void loadSortOptions() {

        // A progress dialog shows while the options for "UMPIRE" load.
        final Dialog progressDialog = CricUtils.showProgress(getActivity(), true);
        sortProgressDialog = progressDialog;
        ApiClient.enqueue("getEcosystemSortByList", NorviRex.apiClient.getEcosystemSortByList(CricUtils.getDeviceHeader(getActivity())
                , NorviRex.getApp().getAccessToken(), "UMPIRE"), new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                CricUtils.hideProgress(progressDialog);
                if (!isAdded()) {
                    return;
                }

                // On an error the message is shown and sortOptions stays empty, so the next tap on
                // tvSort fetches again.
                if (err != null) {
                    Logger.d("err " + err);
                    FeatureUtils.showError(getActivity(), err.getMessage());
                    return;
                }

                try {
                    JSONArray jsonArrData = baseResponse.getJsonArray();

                    Logger.d("", "getEcosystemSortByList: " + jsonArrData);

                    // The list is cleared before it is filled, so a repeated fetch does not add
                    // the same options twice.
                    sortOptions.clear();
                    for (int i = 0; i < jsonArrData.length(); i++) {
                        String title = jsonArrData.getJSONObject(i).optString("title");
                        String value = jsonArrData.getJSONObject(i).optString("value");
                        sortOptions.add(new TitleValueModel(title, value));
                    }

                    showSortDialog();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public final void showSortDialog() {
        // The dialog is shown with the child fragment manager. Its arguments carry the title, the
        // options, the current selection and empty filterType and note values.
        FragmentManager fm = getChildFragmentManager();
        SortByDialogFragmentKt sortByDialogFragment = SortByDialogFragmentKt.Companion.newInstance();
        sortByDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle bundle = new Bundle();
        bundle.putString("dialog_title", getString(com.norvirex.norvirex.R.string.sort_by));
        bundle.putString("filterType", "");
        bundle.putParcelableArrayList("filter_data_list", sortOptions);
        bundle.putString("selectedFilter", selectedSort);
        bundle.putString("filterExtraNote", "");
        sortByDialogFragment.setArguments(bundle);
        sortByDialogFragment.setCancelable(true);
        sortByDialogFragment.show(fm, "fragment_alert");
    }

    /**
     * call to contact umpire
     */
    public final void requestContact(final String serviceId, final String serviceMobile, String serviceName) {
        // Logs the contact with the server. When the callback runs, the progress dialog closes,
        // and an error is only logged. After that the dialer opens if a mobile number exists, and
        // otherwise the contact form opens.
        final Dialog progressDialog = CricUtils.showProgress(getActivity(), true);
        ServicesContactLogRequest servicesContactLogRequest = new ServicesContactLogRequest(serviceId, contactType, serviceMobile, serviceName);
        ApiClient.enqueue("get_book_service", NorviRex.apiClient.servicesContactLog(CricUtils.getDeviceHeader(getActivity()),
                NorviRex.getApp().getAccessToken(), servicesContactLogRequest), new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                CricUtils.hideProgress(progressDialog);
                if (err != null) {
                    Logger.d("servicesContactLog err " + err);
                }
                JsonObject jsonObject = baseResponse != null ? (JsonObject) baseResponse.getData() : null;
                Logger.d("servicesContactLog " + jsonObject);

                // ACTION_DIAL only fills in the number in the dialer and does not place a call. If
                // no app can handle it, the catch shows the device-not-supported error.
                if (!CricUtils.isEmptyString(serviceMobile)) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + serviceMobile));
                        intent.addFlags(268435456); //FLAG_ACTIVITY_NEW_TASK
                        getActivity().startActivity(intent);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        FeatureUtils.showError(getActivity(), getString(com.norvirex.norvirex.R.string.error_device_not_supported));
                    }
                } else {
                    // Without a mobile number, ContactUsActivity opens with "extra_contact_type"
                    // set to UMPIRE, SCORER or COMMENTATOR from contactType.
                    Intent intent = new Intent(getActivity(), ContactUsActivity.class);
                    if (contactType.equalsIgnoreCase("1")) {
                        intent.putExtra("extra_contact_type", "UMPIRE");
                    } else if (contactType.equalsIgnoreCase("2")) {
                        intent.putExtra("extra_contact_type", "SCORER");
                    } else if (contactType.equalsIgnoreCase("3")) {
                        intent.putExtra("extra_contact_type", "COMMENTATOR");
                    }

                    getActivity().startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A stored value of 0 means no city was chosen here. The city then falls back to the
        // current user's city or to "pref_city_id". For example, with 0 stored, no user and
        // pref_city_id 5, the first load asks for "5".
        int cityId = PrefsHelper.with(getActivity(), AppConstants.PREF_NAME).read("key_eco_system_city_id");

        if (cityId == 0) {
            if (NorviRex.getApp().getCurrentUser() != null)
                cityId = NorviRex.getApp().getCurrentUser().getCityId();
            else
                cityId = PrefsHelper.with(getActivity(), AppConstants.PREF_NAME).read("pref_city_id");
        }

        // First load. refresh=false, and nextPage null asks for page one.
        loadBookServices(null, null, false, String.valueOf(cityId));
    }

    @Override
    public void onRefresh() {
        // A pull during a running request starts nothing new. The indicator stops when that
        // request's callback runs.
        if (!isLoading)
            loadBookServices(null, null, true, cityFilter);
    }

    public final void updateCountLabel() {
        // Inside BookingFragmentHome the total count goes to the parent's title. Otherwise this
        // fragment shows its own top bar with the count, or hides the count when it is 0 or no
        // response exists.
        if (getParentFragment() != null && getParentFragment() instanceof BookingFragmentHome && isAdded()) {
            ((BookingFragmentHome) getParentFragment()).updateTitleCount(response.getTotalCount(), null);
        } else {
            lnrTop.setVisibility(View.VISIBLE);
            if (response != null && response.getTotalCount() > 0) {
                tvCount.setVisibility(View.VISIBLE);
                tvCount.setText(getString(com.norvirex.norvirex.R.string.umpire_count, String.valueOf(response.getTotalCount())));
            } else
                tvCount.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFilterSelected(TitleValueModel titleValueModel) {
        // A null choice clears the sort. Either way the first page reloads with refresh=true, so
        // the new order replaces the rows.
        selectedSort = titleValueModel != null ? titleValueModel.getValue() : "";
        loadBookServices(null, null, true, cityFilter);
    }

    @Override
    public void onLoadMoreRequested() {
        // A next page is requested only when no request is running, the last one has finished and
        // the server reports a next page. The request passes that page number and the datetime
        // cursor.
        if (!isLoading && isDataLoaded) {
            if (response != null && response.hasPage() && response.getPage().hasNextPage()) {
                loadBookServices(response.getPage().getNextPage(), response.getPage().getDatetime(), false, cityFilter);
                return;
            }
        }
        // In every other case the footer is ended after 1.5 seconds, but only if data has loaded.
        new android.os.Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        if (isDataLoaded)
                            adapter.loadMoreEnd(true);
                    }
                }, 1500);
    }

    @OnClick(R.id.btn_contact)
    public void registerClicked() {
        if (NorviRex.getApp().isGuestUser()) {
            FeatureUtils.showMessage(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
        } else {
            Intent intent = new Intent(getActivity(), AddUmpireActivityKt.class);
            startActivity(intent);
        }
    }

    @OnClick(com.norvirex.norvirex.R.id.tvResetFilter)
    public void filterClicked() {
        // Clears umpireIds and resets the location to 0 on whichever host holds this fragment,
        // then reloads with the "-1" city filter.
        if (getActivity() != null && getActivity() instanceof BookingActivity && isAdded()) {
            ((BookingActivity) getActivity()).umpireIds = "";
            ((BookingActivity) getActivity()).updateLocation(0);
            loadBookServices(null, null, true, "-1");
        } else if (getParentFragment() != null && getParentFragment() instanceof BookingFragmentHome && isAdded()) {
            ((BookingFragmentHome) getParentFragment()).umpireIds = "";
            ((BookingFragmentHome) getParentFragment()).updateLocationText(0, 0);
            loadBookServices(null, null, true, "-1");
        }
    }

    @OnClick(com.norvirex.norvirex.R.id.btnActionTwo)
    public void contactUsClicked() {
        if (NorviRex.getApp().isGuestUser()) {
            FeatureUtils.showMessage(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
        } else {
            Intent intentContact = new Intent(getActivity(), AddUmpireActivityKt.class);
            startActivity(intentContact);
        }
    }

    @Override
    public void onStop() {
        // Pending requests are cancelled by tag. requestContact uses the same "get_book_service"
        // tag, so a pending contact log is cancelled here too.
        ApiClient.cancel("get_book_service");
        ApiClient.cancel("getEcosystemSortByList");
        CricUtils.hideProgress(sortProgressDialog);
        super.onStop();
    }
}
