/*
 * Shows a paged, pull-to-refresh list of tournament organizers fetched from the server for one
 * city and sort order, with an empty state, a total-count header, a sort dialog and per-row
 * contact actions. onCreateView binds the views and picks a default city, onViewCreated starts the
 * first fetch, and fetchOrganizers serves every later load: refresh, load-more, sort change, city
 * change and filter reset. The fields loading, dataLoaded, lastResponse, organizerList and
 * organizerAdapter are shared by these paths, and the page block in lastResponse decides whether
 * load-more continues. Sort options are fetched on first demand and cached, and the chosen value
 * returns through onFilterSelected. A contact tap is confirmed in a dialog, logged with the
 * server, and then either dials or opens a contact form.
 */
package com.norvirex.norvirex.booking;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FeatureUtils;
import app.util.PrefsHelper;
import app.api.service.ApiClient;
import app.api.service.ApiCallback;
import app.search.Analytics;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's load-more listener, the swipe-refresh listener and the sort dialog's
 * callback, so the adapter, the swipe layout and SortByDialogFragmentKt all call back into this
 * fragment.
 */
public class BookTournamentOrganizerFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, SortByDialogFragmentKt.SortFilterListener {
    @BindView(R.id.viewEmpty)
    public View viewEmpty;

    @BindView(R.id.ivImage)
    public ImageView ivImage;

    @BindView(R.id.progressBar)
    public ProgressBar progressBar;

    @BindView(R.id.txt_tour_title)
    public TextView txtContactTitle;

    @BindView(R.id.btn_contact)
    public TextView btnContact;

    @BindView(R.id.lnr_btm)
    public LinearLayout lnr_btm;

    @BindView(R.id.rvMatches)
    public RecyclerView recyclerView;

    @BindView(R.id.tvTitle)
    public TextView tvTitle;

    @BindView(R.id.tvDetail)
    public TextView tvDetail;

    @BindView(R.id.btnAction)
    public Button btnAction;

    @BindView(R.id.layRoot)
    public RelativeLayout layRoot;

    /**
     * True from the start of fetchOrganizers until its callback finishes, on both error and
     * success. onRefresh and onLoadMoreRequested check it so that two loads don't overlap.
     */
    private boolean loading = false;
    @BindView(R.id.swipeLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Stays null until the first non-empty page arrives, and is then built once over
     * organizerList. Later pages either replace its data or are appended to it.
     */
    private TournamentOrganizerAdapter organizerAdapter;
    /**
     * Latest successful response. Its page block drives load-more and its total feeds the count
     * header. An error leaves it unchanged.
     */
    private BaseResponse lastResponse;
    /**
     * Backing list given to the adapter when the adapter is created. On a clearing load it is
     * emptied together with the adapter data.
     */
    private ArrayList<BookGroundModel> organizerList;
    /**
     * False while a request is in flight and true once a response has been handled. A fetch shows
     * the progress bar only while this is false, so pull-to-refresh and load-more after a finished
     * load don't flash it.
     */
    private boolean dataLoaded;
    /**
     * Kept so that onStop can hide the sort-list progress dialog when it cancels that request
     * before its callback runs.
     */
    private Dialog sortProgressDialog;


    @BindView(com.norvirex.norvirex.R.id.tvTitleTwo)
    public TextView tvTitleTwo;

    @BindView(R.id.txt_error)
    public TextView txt_error;

    @BindView(com.norvirex.norvirex.R.id.btnActionTwo)
    public Button btnActionTwo;

    @BindView(com.norvirex.norvirex.R.id.tvCount)
    public TextView tvCount;

    @BindView(com.norvirex.norvirex.R.id.lnrTop)
    public LinearLayout lnrTop;

    @BindView(com.norvirex.norvirex.R.id.tvSort)
    public TextView tvSort;

    /**
     * Filled by fetchSortOptions. While it is empty, tapping sort fetches the options instead of
     * opening the dialog. It is passed to the dialog as a parcelable list.
     */
    private ArrayList<TitleValueModel> sortOptions = new ArrayList<>();
    /**
     * Fallback city for loadForCity when it is given an empty id. onCreateView may change it to
     * "-1".
     */
    public String defaultCityId = "1";
    /**
     * City reused by refresh, load-more and sort reloads. Each fetchOrganizers call overwrites it
     * with its own argument.
     */
    public String cityId;

    // "1" umpire, "2" scorer, "3" commentator
    public String contactType = "3";

    /**
     * Sort value sent with every organizer request and preselected in the sort dialog. It is empty
     * until a sort is chosen, and onFilterSelected sets it back to empty when given null.
     */
    public String selectedSort = "";

    public BookTournamentOrganizerFragment() {}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife.bind must run before any @BindView field below is used, because those fields
        // are null until then.
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_matches_live, container, false);
        ButterKnife.bind(this, view);

        Analytics.init(getActivity());

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // setPadding takes raw pixels, so these are 8 px, not dp.
        recyclerView.setPadding(8, 0, 8, 8);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(com.norvirex.norvirex.R.color.colorPrimary,
                com.norvirex.norvirex.R.color.green_background_color, com.norvirex.norvirex.R.color.orange_dark,
                com.norvirex.norvirex.R.color.blue);
        organizerList = new ArrayList<>();
        // Reset to null so that the first response after a new view builds a fresh adapter and
        // attaches it to this RecyclerView.
        organizerAdapter = null;
        lnr_btm.setVisibility(View.GONE);

        // The empty view stays hidden until a response decides what to show.
        showEmptyState(false, "");
        // The header text is fixed to the commentator wording, whatever contactType holds.
        txtContactTitle.setText(getActivity().getString(com.norvirex.norvirex.R.string.are_commentator));
        btnContact.setText(getString(com.norvirex.norvirex.R.string.register).toUpperCase());

        // Item and child clicks from the adapter library arrive through this touch listener, so
        // the row actions are handled here rather than inside the adapter.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps are ignored when the list is empty, the position is negative or the
                // fragment has no activity. Otherwise the organizer's details open, keyed by its
                // service id under "ecosystemId".
                if (adapter == null || adapter.getData().size() <= 0 || position < 0 || getActivity() == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), TournamentOrganizersDetailsActivityKt.class);
                intent.putExtra("ecosystemId", ((BookGroundModel) adapter.getData().get(position)).getServiceId());
                startActivity(intent);
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (organizerAdapter == null) {
                    return;
                }
                // The row is read from organizerAdapter, the adapter set on this RecyclerView.
                final BookGroundModel model = organizerAdapter.getData().get(position);
                if (view.getId() == R.id.btn_contact) {
                    // Guests get a login prompt. Logged-in users get a YES/NO confirmation, and
                    // only YES logs the contact and starts it.
                    if (NorviRex.getApp().isGuestUser()) {
                        FeatureUtils.showBottomWarningBar(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
                    } else {
                        DialogInterface.OnClickListener dialogOnClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        dialog.dismiss();
                                        // Appending "" turns the numeric service id into the
                                        // String the request takes.
                                        callContactService(model.getServiceId() + "", model.getpMobile(), model.getName());
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        };
                        // contactType picks the dialog title and message. With a value other than
                        // "1", "2" or "3" no dialog appears and the tap does nothing.
                        if (contactType.equalsIgnoreCase("1")) {
                            AppUtils.showConfirmDialog(getActivity(), getString(com.norvirex.norvirex.R.string.title_call_umpire,
                                    model.getName()), getString(com.norvirex.norvirex.R.string.msg_call_umpire),
                                    "YES", "NO", dialogOnClickListener, true);
                        } else if (contactType.equalsIgnoreCase("2")) {
                            AppUtils.showConfirmDialog(getActivity(), getString(com.norvirex.norvirex.R.string.title_call_scorer,
                                    model.getName()), getString(com.norvirex.norvirex.R.string.msg_call_scorer),
                                    "YES", "NO", dialogOnClickListener, true);
                        } else if (contactType.equalsIgnoreCase("3")) {
                            AppUtils.showConfirmDialog(getActivity(), getString(com.norvirex.norvirex.R.string.title_call_commentator,
                                    model.getName()), getString(com.norvirex.norvirex.R.string.msg_call_commentator),
                                    "YES", "NO", dialogOnClickListener, true);
                        }
                    }
                } else {
                    // Tapping the profile picture shows it full size.
                    if (view.getId() == com.norvirex.norvirex.R.id.img_pic) {
                        AppUtils.showFullImage(getActivity(), model.getProfilePhoto());
                    }
                }
            }
        });
        // A logged-in user whose city id is neither -1 nor 0 starts with "-1"; everyone else keeps
        // "1". getCurrentUser() is dereferenced here without a null check, while onViewCreated
        // does check it.
        if (!NorviRex.getApp().isGuestUser() && (NorviRex.getApp().getCurrentUser().getCityId() != -1 && NorviRex.getApp().getCurrentUser().getCityId() != 0)) {
            defaultCityId = "-1";
        }
        // cityId starts from the default here, and onViewCreated then replaces it with the stored
        // city when it makes the first fetch.
        cityId = defaultCityId;
        setupSortClick();
        layRoot.setBackgroundResource(com.norvirex.norvirex.R.color.background_color);
        return view;
    }

    private void setupSortClick() {
        // The first tap loads the options and opens the dialog when they arrive. Later taps reuse
        // the cached list.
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
     * Public entry point for the host to switch city. An empty id falls back to defaultCityId, the
     * list is hidden behind the progress bar, and the result replaces the current rows because
     * isClear is true. Example: for a logged-in user with city 5, loadForCity("") loads city "-1".
     */
    public void loadForCity(String cityId) {
        if (AppUtils.isEmptyString(cityId)) {
            this.cityId = defaultCityId;
        } else {
            this.cityId = cityId;
        }
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        fetchOrganizers(null, null, true, this.cityId);
    }

    /**
     * Does nothing once the fragment is detached, so late callbacks cannot touch its views.
     * Showing the view sets a 10 px top margin, the blank-state image, msg as the title and a
     * reset-filter label on btnAction, and hides the detail text.
     */
    private void showEmptyState(boolean isShow, String msg) {
        if (!isAdded()) {
            return;
        }
        if (!isShow) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            // The cast requires viewEmpty to sit inside a RelativeLayout; any other parent makes
            // it throw ClassCastException.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewEmpty.getLayoutParams();
            params.setMargins(0, 10, 0, 0);
            viewEmpty.setLayoutParams(params);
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
     * Loads one page of organizers for cityId using selectedSort. mNextPageNo and mDatetime are
     * null for a first page and come from the last response's page block for load-more. isClear
     * chooses between replacing the rows (refresh, sort, city change, reset) and appending them.
     * An empty cityId is sent as "-1".
     */
    public void fetchOrganizers(final Long mNextPageNo, final Long mDatetime, final boolean isClear, String cityId) {
        // The city is stored first so that later refresh and load-more calls reuse it.
        this.cityId = cityId;
        if (!dataLoaded) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // Both flags mark a load in flight for onLoadMoreRequested and onRefresh, and stay so
        // until the callback resets them.
        dataLoaded = false;
        loading = true;
        showEmptyState(false, "");
        // The call is registered under this key so that onStop can cancel it through
        // ApiClient.removeCall.
        ApiClient.makeApiCall("getTournamentOrganizerList", NorviRex.apiService.getTournamentOrganizers(AppUtils.getUdid(getActivity()), NorviRex.getApp().getAccessToken(),
                AppUtils.isEmptyString(cityId) ? "-1" : cityId, selectedSort, mNextPageNo, mDatetime), new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                // A response that arrives after the fragment is detached is dropped before any
                // view is touched.
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // On error a clearing load empties the list. If rows remain, as after a failed
                // append, they stay and only the load-more footer is reset. Otherwise the server's
                // message becomes the empty state. lastResponse is kept, so a retried load-more
                // still uses the previous page info.
                if (err != null) {
                    dataLoaded = true;
                    loading = false;
                    com.orhanobut.logger.Logger.d("getTournamentOrganizerList err " + err);
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (isClear && organizerAdapter != null) {
                        organizerAdapter.getData().clear();
                        organizerList.clear();
                    }
                    if (organizerAdapter != null && organizerAdapter.getData().size() > 0) {
                        organizerAdapter.loadMoreComplete();
                    }
                    if (organizerList.size() > 0) {
                        return;
                    }
                    showEmptyState(true, err.getMessage());
                    recyclerView.setVisibility(View.GONE);
                    return;
                }
                lastResponse = baseResponse;

                // Only first-page loads update the count, so the header is not rewritten by each
                // load-more page.
                if (mNextPageNo == null) {
                    updateHeaderCount();
                }
                ArrayList<BookGroundModel> list = new ArrayList<>();
                // The data arrives as a Gson JsonArray and is re-parsed into org.json objects,
                // because setTournamentData takes a JSONObject.
                JsonArray jsonArray = (JsonArray) baseResponse.getData();

                JSONArray array;
                try {
                    array = new JSONArray(jsonArray.toString());
                    com.orhanobut.logger.Logger.d("getTournamentOrganizerList " + baseResponse);
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            BookGroundModel organizer = new BookGroundModel();
                            organizer.setTournamentData(object);
                            list.add(organizer);
                        }

                        // On the first non-empty page the adapter is built over organizerList and
                        // attached. When the response has no page block, load-more is closed at
                        // once.
                        if (organizerAdapter == null) {
                            organizerList.addAll(list);
                            organizerAdapter = new TournamentOrganizerAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_book_umpire, organizerList);
                            organizerAdapter.setEnableLoadMore(true);
                            recyclerView.setAdapter(organizerAdapter);
                            organizerAdapter.setSearchText("");
                            organizerAdapter.setOnLoadMoreListener(BookTournamentOrganizerFragment.this,
                                    recyclerView);

                            if (lastResponse != null && !lastResponse.hasPage()) {
                                organizerAdapter.loadMoreEnd(true);
                            }
                        } else {
                            // On later pages a clearing load swaps in the new rows and turns
                            // load-more back on, since an earlier loadMoreEnd may have disabled
                            // it. Otherwise the rows are appended and the footer reset. Example: a
                            // response with a page block and nextPage 0 then ends paging.
                            if (isClear) {
                                organizerAdapter.getData().clear();
                                organizerList.clear();
                                organizerList.addAll(list);
                                organizerAdapter.setNewData(list);
                                organizerAdapter.setEnableLoadMore(true);
                            } else {
                                organizerAdapter.addData(list);
                                organizerAdapter.loadMoreComplete();
                            }
                            if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                                organizerAdapter.loadMoreEnd(true);
                            }
                        }
                    } else {
                        // An empty page on a clearing load removes the existing rows, so old
                        // results don't stay under a new city or sort.
                        if (isClear && organizerAdapter != null) {
                            organizerAdapter.getData().clear();
                            organizerList.clear();
                            organizerAdapter.notifyDataSetChanged();
                        }
                        // The page is empty but a next page is expected (nextPage == 0 marks the
                        // end). The end marker is posted after 1 s, and only if an adapter exists.
                        if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (organizerAdapter != null) {
                                        organizerAdapter.loadMoreEnd(true);
                                    }
                                }
                            }, 1000);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after success and after a parse failure, so the spinner and flags are
                // reset in both cases.
                mSwipeRefreshLayout.setRefreshing(false);
                dataLoaded = true;
                // A null adapter means no rows were ever loaded; it shows the "no results" message
                // as an empty adapter does.
                if (organizerAdapter == null || organizerAdapter.getData().size() == 0) {
                    showEmptyState(true, getString(com.norvirex.norvirex.R.string.error_book_ground));
                } else {
                    showEmptyState(false, "");
                }
                loading = false;
            }
        });
    }

    /**
     * Fetches the ORGANIZER sort list behind a progress dialog, replaces sortOptions with a
     * title/value pair for each entry, and then opens the dialog. On error only a warning bar
     * shows and sortOptions is left as it was, so if it was empty the next tap asks again.
     */
    public void fetchSortOptions() {
        final Dialog dialog = AppUtils.showProgress(getActivity(), true);
        sortProgressDialog = dialog;

        ApiClient.makeApiCall("getEcosystemSortByList", NorviRex.apiService.getEcosystemSortByList(AppUtils.getUdid(getActivity()), NorviRex.getApp().getAccessToken(), "ORGANIZER"), new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                // The progress dialog is hidden before the isAdded check, so it does not stay on
                // screen after the fragment has gone.
                AppUtils.hideProgress(dialog);
                if (!isAdded()) {
                    return;
                }
                if (err != null) {
                    com.orhanobut.logger.Logger.d("err " + err);
                    FeatureUtils.showBottomWarningBar(getActivity(), err.getMessage());
                    return;
                }
                try {
                    JSONArray dataArray = baseResponse.getJsonArray();
                    com.orhanobut.logger.Logger.d("", "getEcosystemSortByList: " + dataArray);
                    sortOptions.clear();
                    for (int i = 0; i < dataArray.length(); i++) {
                        // optString does not throw on a missing key, so an entry without a title
                        // or value is still added.
                        String title = dataArray.getJSONObject(i).optString("title");
                        String id = dataArray.getJSONObject(i).optString("value");

                        sortOptions.add(new TitleValueModel(title, id));
                    }
                    showSortDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens the sort dialog through the child fragment manager with the cached options and the
     * current selection. The pick comes back through onFilterSelected.
     */
    private void showSortDialog() {
        FragmentManager fragmentManager = getChildFragmentManager();
        SortByDialogFragmentKt sorFragment = SortByDialogFragmentKt.Companion.newInstance();
        sorFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle bundle = new Bundle();
        bundle.putString("dialog_title", getString(com.norvirex.norvirex.R.string.sort_by));
        bundle.putString("filterType", "");
        bundle.putParcelableArrayList("filter_data_list", sortOptions);
        bundle.putString("selectedFilter", selectedSort);
        bundle.putString("filterExtraNote", "");
        sorFragment.setArguments(bundle);
        sorFragment.setCancelable(true);
        sorFragment.show(fragmentManager, "fragment_alert");
    }

    /**
     * The contact is logged with the server first. The dialer or contact form is opened whatever
     * the result, because an error is only logged. The log line allows a null baseResponse, and
     * the callback stops once the fragment is no longer added.
     */
    private void callContactService(String tournamentId, final String phoneNumber, final String managerName) {

        // Progress shows while the contact is logged and is hidden first thing in the callback.
        final Dialog dialog = AppUtils.showProgress(getActivity(), true);

        // The request carries the row's service id, this fragment's contactType and the phone
        // number and name from the confirmed row.
        ServicesContactLogRequest request = new ServicesContactLogRequest(tournamentId, contactType, phoneNumber, managerName);

        ApiClient.makeApiCall("get_book_service", NorviRex.apiService.servicesContactLog(AppUtils.getUdid(getActivity()), NorviRex.getApp().getAccessToken(), request), new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                AppUtils.hideProgress(dialog);
                if (!isAdded()) {
                    return;
                }

                if (err != null) {
                    com.orhanobut.logger.Logger.d("servicesContactLog err " + err);
                }
                com.orhanobut.logger.Logger.d("servicesContactLog " + (baseResponse != null ? (JsonObject) baseResponse.getData() : null));

                // A phone number opens the dialer with the number filled in; ACTION_DIAL needs no
                // call permission. If starting it throws, a device-not-supported message is shown.
                // Without a number the contact-us screen opens, with the contact type sent as
                // UMPIRE, SCORER or COMMENTATOR.
                if (!AppUtils.isEmptyString(phoneNumber)) {
                    try {
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(Uri.parse("tel:" + phoneNumber));
                        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(callIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        FeatureUtils.showBottomSuccessBar(getActivity(), getString(com.norvirex.norvirex.R.string.error_device_not_supported));
                    }

                } else {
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

    /**
     * Called by the adapter when the list nears its end. With no load running and a next page
     * reported by the last response, that page and its datetime are fetched and appended. Example:
     * nextPage 3 calls fetchOrganizers(3, datetime, false, cityId). Otherwise the footer is closed
     * after 1.5 s, but only if the last load has finished by then.
     */
    @Override
    public void onLoadMoreRequested() {
        if (!loading && dataLoaded) {

            if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {

                fetchOrganizers(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false, cityId);
                return;
            }
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dataLoaded) {
                    organizerAdapter.loadMoreEnd(true);
                }
            }
        }, 1500);
    }

    /**
     * Cancels the list and sort requests by their keys and hides the sort progress dialog. The
     * contact-log request is not among them.
     */
    @Override
    public void onStop() {
        ApiClient.removeCall("getTournamentOrganizerList");
        ApiClient.removeCall("getEcosystemSortByList");
        AppUtils.hideProgress(sortProgressDialog);
        super.onStop();
    }

    /**
     * Swipe refresh reloads page one for the current city and replaces the rows. A refresh during
     * a running load is ignored, and the spinner is then stopped by that load's callback.
     */
    @Override
    public void onRefresh() {
        if (!loading) {
            fetchOrganizers(null, null, true, cityId);
        }
    }

    /**
     * Header tap: guests get a login prompt. Otherwise the host decides: BookingActivity opens its
     * contact screen and NewsFeedActivity starts tournament onboarding. Any other host does
     * nothing.
     */
    @OnClick(R.id.lnr_top)
    public void contactUsClicked() {
        if (NorviRex.getApp().isGuestUser()) {
            FeatureUtils.showBottomWarningBar(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
        } else {
            if (getActivity() != null && getActivity() instanceof BookingActivity
                    && isAdded()) {
                ((BookingActivity) getActivity()).openContactUs();
            } else if (getActivity() != null && getActivity() instanceof NewsFeedActivity
                    && isAdded()) {
                ((NewsFeedActivity) getActivity()).startTournamentOnboarding();
            }
        }
    }

    /**
     * Handles two hosts, a BookingActivity or a BookingFragmentHome parent fragment, and the
     * activity check runs first. With neither host, nothing reloads.
     */
    @OnClick(R.id.btnActionTwo)
    public void filterClicked() {
        // Reset-filter clears the host's organiser filter and its location label, then reloads
        // with city "-1". isClear is true, so the new rows replace whatever the adapter held.
        if (getActivity() != null && getActivity() instanceof BookingActivity
                && isAdded()) {
            ((BookingActivity) getActivity()).organiserIds = "";
            ((BookingActivity) getActivity()).updateLocationText(0);
            fetchOrganizers(null, null, true, "-1");
        } else if (getParentFragment() != null && getParentFragment() instanceof BookingFragmentHome && isAdded()) {
            ((BookingFragmentHome) getParentFragment()).organiserIds = "";
            ((BookingFragmentHome) getParentFragment()).updateLocationText(0, 0);
            fetchOrganizers(null, null, true, "-1");
        }
    }

    /**
     * Chooses the first city: the stored ecosystem city, or, if that is 0, the current user's
     * city, or the stored app city when there is no user. Example: a stored value of 0 and a user
     * city of 7 load city "7". isClear is false because the list is still empty here.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        int cityId = PrefsHelper.getInstance(getActivity(), AppConstants.APP_PREF).getInteger("key_eco_system_city_id");
        if (cityId == 0) {
            if (NorviRex.getApp().getCurrentUser() != null) {
                cityId = NorviRex.getApp().getCurrentUser().getCityId();
            } else {
                cityId = PrefsHelper.getInstance(getActivity(), AppConstants.APP_PREF).getInteger("pref_city_id");
            }
        }
        fetchOrganizers(null, null, false, String.valueOf(cityId));
    }

    /**
     * Inside BookingFragmentHome the total goes to the parent's title. Otherwise the local header
     * shows it, and the count is made INVISIBLE (keeping its space) when the total is 0 or there
     * is no response. Example: a total of 12 fills organizers_count with "12".
     */
    private void updateHeaderCount() {

        if (getParentFragment() != null && getParentFragment() instanceof BookingFragmentHome && isAdded()) {
            ((BookingFragmentHome) getParentFragment()).updateTitleCount(lastResponse.getTotalCount(), null);
        } else {
            lnrTop.setVisibility(View.VISIBLE);
            if (lastResponse != null && lastResponse.getTotalCount() > 0) {
                tvCount.setVisibility(View.VISIBLE);
                tvCount.setText(getString(com.norvirex.norvirex.R.string.organizers_count, String.valueOf(lastResponse.getTotalCount())));
            } else {
                tvCount.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Sort dialog callback: stores the chosen value, or an empty one for null, and reloads page
     * one for the current city, replacing the rows.
     */
    @Override
    public void onFilterSelected(TitleValueModel filter) {
        selectedSort = filter != null ? filter.getValue() : "";
        fetchOrganizers(null, null, true, cityId);
    }

    /**
     * Guests get a login prompt. Other users have the parent fragment, which must be a
     * BookingFragmentHome for the cast, open tournament registration.
     */
    @OnClick(R.id.btnContact)
    public void registerClicked() {
        if (NorviRex.getApp().isGuestUser()) {
            FeatureUtils.showBottomWarningBar(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
        } else {
            ((BookingFragmentHome) getParentFragment()).showTournamentRegistration();
        }
    }
}
