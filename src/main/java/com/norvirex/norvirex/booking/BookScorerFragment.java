/*
 * Shows a paged, sortable list of scorers from the booking services API for one city filter, with
 * pull-to-refresh, load-more paging and a contact flow per row. onCreateView binds the views,
 * picks the default filter and wires row clicks. onViewCreated then makes the first fetch with a
 * stored city id. fetchBookServices is the one loader used by the first load, refresh, load more,
 * sort change and filter reset. They share the fields adapter, groundList, response, filterId,
 * selectedSort, isLoading and isDataLoaded. contactType starts at "2", picks the contact dialog
 * texts and is sent with every list and contact-log request.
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
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FeatureUtils;
import app.util.PrefsHelper;
import app.search.Analytics;
import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's load-more callback, the swipe layout's refresh callback and the sort
 * dialog's listener, so all three route back into fetchBookServices.
 */
public class BookScorerFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, SortByDialogFragmentKt.SortByListener {
    /**
     * Stays null until the first non-empty page arrives, because fetchBookServices creates it
     * then; the row click handler and the empty-state check test for null.
     */
    public BookUmpireAdapter adapter;

    @BindView(R.id.rvMatches)
    public RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.txt_error)
    public TextView txt_error;
    @BindView(R.id.viewEmpty)
    public View viewEmpty;
    @BindView(R.id.lnr_btm)
    public LinearLayout lnr_btm;
    @BindView(R.id.layRoot)
    public RelativeLayout layRoot;
    @BindView(R.id.btnAction)
    public Button btnAction;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.ivImage)
    public ImageView ivImage;
    @BindView(R.id.txt_tour_title)
    public TextView txtContactTitle;
    @BindView(R.id.btn_contact)
    public TextView btnContact;
    @BindView(com.norvirex.norvirex.R.id.tvCount)
    public TextView tvCount;
    @BindView(com.norvirex.norvirex.R.id.lnrTop)
    public LinearLayout lnrTop;
    @BindView(com.norvirex.norvirex.R.id.tvSort)
    public TextView tvSort;
    @BindView(com.norvirex.norvirex.R.id.tvTitleTwo)
    public TextView tvTitleTwo;
    @BindView(com.norvirex.norvirex.R.id.btnActionTwo)
    public Button btnActionTwo;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;

    /**
     * Backs the adapter when it is created; a refresh clears it and refills it with the new page.
     */
    public ArrayList<BookGroundModel> groundList;
    /**
     * Last successful response; its page info gives the next page and datetime for load more, and
     * its total count feeds updateCount.
     */
    public BaseResponse response;
    /**
     * True from the moment a list request is enqueued until the end of its callback; onRefresh and
     * onLoadMoreRequested do nothing while it is set.
     */
    public boolean isLoading = false;
    /**
     * False while a list request is in flight; gates load more and decides whether the full-screen
     * progress bar is shown.
     */
    public boolean isDataLoaded;

    /**
     * Filled by fetchSortOptions; once non-empty, later taps on the sort label open the dialog
     * without another request.
     */
    public ArrayList<TitleValueModel> sortOptions = new ArrayList<>();

    /**
     * Replaced by "-1" in onCreateView when a logged-in user has a city id other than 0 or -1.
     */
    public String defaultFilterId = "1";
    /**
     * Kept so onStop can dismiss the loading dialog of a sort-options request that is still
     * pending.
     */
    private Dialog sortProgressDialog;
    /**
     * Filter or city id sent with the last list request; refresh, load more and sort changes reuse
     * it.
     */
    public String filterId;
    /**
     * "1", "2" and "3" select the umpire, scorer and commentator texts in the contact dialog and
     * the contact-us extra.
     */
    public String contactType = "2";
    /**
     * Empty means no sort choice; it is sent with each list request and updated by
     * onFilterSelected.
     */
    public String selectedSort = "";

    /**
     * Must run after ButterKnife has bound tvSort, which is why onCreateView calls it last among
     * the view setup steps.
     */
    public final void setupSortClick() {
        tvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If a previous options request failed or returned nothing, the list stays empty,
                // so the next tap simply requests the options again.
                if (sortOptions.size() > 0) {
                    showSortDialog();
                } else
                    fetchSortOptions();
            }
        });
    }

    /** The host reloads the list for other cities under this name. */
    public void filterScorers(String filterId) {
        // Thin alias that applies the same empty-string fallback as loadWithFilter.
        loadWithFilter(filterId);
    }

    /**
     * Loads the scorer list with the specified filter.
     *
     * @param filterId The filter ID to apply.
     */
    public void loadWithFilter(String filterId) {

        // Null or empty falls back to the default, e.g. "" for a logged-in user with a city gives
        // "-1", and "" otherwise gives "1".
        if (AppUtils.isNullOrEmpty(filterId)) {
            this.filterId = defaultFilterId;
        } else {
            this.filterId = filterId;
        }
        // The list is hidden behind the spinner until the response callback makes it visible
        // again.
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        // Refresh mode, so the rows for the old filter are replaced instead of having the new page
        // appended to them.
        fetchBookServices(null, null, true, this.filterId);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // ButterKnife.bind must run before any @BindView field is touched; every later view call
        // in this method depends on it.
        View rootView = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_matches_live, container, false);
        ButterKnife.bind(this, rootView);
        Analytics.trackScreen(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));


        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(com.norvirex.norvirex.R.color.colorPrimary, com.norvirex.norvirex.R.color.green_background_color, com.norvirex.norvirex.R.color.orange_dark, com.norvirex.norvirex.R.color.blue);
        // A fresh list and a null adapter mean a recreated view builds a new adapter on its first
        // non-empty page instead of reusing one tied to the old RecyclerView.
        groundList = new ArrayList<>();
        adapter = null;
        // The bottom contact bar is hidden; registration is reached through btn_contact instead.
        lnr_btm.setVisibility(View.GONE);

        // The empty view stays hidden until a response decides whether there are rows.
        showEmptyState(false, "");
        txtContactTitle.setText(getActivity().getString(com.norvirex.norvirex.R.string.are_scorer));
        btnContact.setText(getString(com.norvirex.norvirex.R.string.register).toUpperCase());
        // A single touch listener serves both child-view clicks (contact button, photo, badge) and
        // whole-row clicks.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, View view, int i) {

                // Rows are read from the fragment's adapter field rather than the callback
                // argument, so nothing is done if that field is still null.
                if (BookScorerFragment.this.adapter == null) {
                    return;
                }
                final BookGroundModel groundModel = BookScorerFragment.this.adapter.getData().get(i);
                if (view.getId() == R.id.btn_contact) {

                    // Contacting needs a session; logged-out users only get the login warning and
                    // no dialog.
                    if (NorviRex.getInstance().isUserLoggedOut())
                        FeatureUtils.showBottomWarningBar(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
                    else {
                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Positive dismisses, then logs the contact and dials; negative
                                // only closes the dialog.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    dialog.dismiss();
                                    // Concatenating with "" turns the numeric service id into the
                                    // string the request expects.
                                    contactService("" + groundModel.getServiceId(), groundModel.getpMobile(), groundModel.getName());
                                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                                    dialog.dismiss();
                                }
                            }
                        };
                        // Only "1", "2" and "3" produce a dialog; any other contactType shows
                        // nothing, so no contact is made.
                        if (contactType.equalsIgnoreCase("1")) {
                            AppUtils.showAlertDialog(getActivity(), getString(com.norvirex.norvirex.R.string.title_call_umpire, groundModel.getName()), getString(com.norvirex.norvirex.R.string.msg_call_umpire), "YES", "NO", listener, true);
                        } else if (contactType.equalsIgnoreCase("2")) {
                            AppUtils.showAlertDialog(getActivity(), getString(com.norvirex.norvirex.R.string.title_call_scorer, groundModel.getName()), getString(com.norvirex.norvirex.R.string.msg_call_scorer), "YES", "NO", listener, true);
                        } else if (contactType.equalsIgnoreCase("3")) {
                            AppUtils.showAlertDialog(getActivity(), getString(com.norvirex.norvirex.R.string.title_call_commentator, groundModel.getName()), getString(com.norvirex.norvirex.R.string.msg_call_commentator), "YES", "NO", listener, true);
                        }
                    }
                } else if (view.getId() == com.norvirex.norvirex.R.id.img_pic) {
                    AppUtils.showProfilePhoto(getActivity(), groundModel.getProfilePhoto());
                }
                else if (view.getId() == R.id.ivBadge) {

                    // Shows a tooltip anchored to the badge view, with "Scorer" filled into the
                    // certified text.
                    AppUtils.showTooltip(getActivity(), view, getString(com.norvirex.norvirex.R.string.certified_umpire, "Scorer"), null);
                }
            }

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Guards against an empty list, a negative position such as -1 and a detached
                // fragment, any of which would break the get() call or the Intent.
                if (adapter != null && adapter.getData().size() > 0 && position >= 0 && getActivity() != null) {
                    Intent intent = new Intent(getActivity(), ServicesProfileActivity.class);
                    // The adapter data is cast to ArrayList to read the BookGroundModel, and its
                    // service id is passed to the profile screen as the "ecosystemId" extra.
                    intent.putExtra("ecosystemId", ((BookGroundModel) ((ArrayList) adapter.getData()).get(position)).getServiceId());
                    BookScorerFragment.this.startActivity(intent);
                }
            }
        });


        // Logged-in users with a known city (neither -1 nor 0) get "-1" as the default filter;
        // everyone else keeps "1".
        if (!NorviRex.getInstance().isUserLoggedOut() && (NorviRex.getInstance().getCurrentUser().getCityId() != -1 && NorviRex.getInstance().getCurrentUser().getCityId() != 0)) {
            defaultFilterId = "-1";
        }
        // This is only the starting value, because the first fetch in onViewCreated overwrites
        // filterId with the resolved city id.
        filterId = defaultFilterId;
        setupSortClick();

        layRoot.setBackgroundResource(com.norvirex.norvirex.R.color.background_color);


        return rootView;
    }


    /**
     * Does nothing beyond the superclass; all setup happens in onCreateView and onViewCreated.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    @Override
    public void onLoadMoreRequested() {

        // Another page is requested only when no request is running, the last one finished and the
        // response reports a next page; the page's datetime is sent along with the page number.
        if (!isLoading && isDataLoaded && response != null && response.hasPage() && response.getPage().hasNextPage()) {
            fetchBookServices(response.getPage().getNextPage(), response.getPage().getDatetime(), false, filterId);
        } else {
            // When no page can be fetched, the footer is ended after 1.5 s, but only once data has
            // loaded, so a request still in flight is not cut off.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isDataLoaded) {
                        adapter.loadMoreEnd(true);
                    }
                }
            }, 1500);
        }
    }

    @Override
    public void onStop() {
        // Requests are cancelled by tag; contactService uses the same "get_book_service" tag, so a
        // pending contact log is cancelled here too.
        ApiClient.cancelRequests("get_book_service");
        ApiClient.cancelRequests("getEcosystemSortByList");
        // The sort loading dialog would otherwise outlive the fragment if its request was
        // cancelled before the callback ran.
        AppUtils.dismissDialog(sortProgressDialog);
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The city id is resolved in order: stored ecosystem city, then the user's city, then
        // "pref_city_id". For example, a stored 0 with a user city of 12 sends "12".
        PrefsHelper prefs = PrefsHelper.getPreferences(getActivity(), AppConstants.PREF_NAME);
        int cityId = prefs.getInt("key_eco_system_city_id");
        // Zero means no ecosystem city is stored, so the next source is tried.
        if (cityId == 0) {
            if (NorviRex.getInstance().getCurrentUser() != null) {
                cityId = NorviRex.getInstance().getCurrentUser().getCityId();
            } else {
                cityId = PrefsHelper.getPreferences(getActivity(), AppConstants.PREF_NAME).getInt("pref_city_id");
            }
        }
        // Not a refresh, because no adapter exists yet on first load and the rows are simply set
        // when it is created.
        fetchBookServices(null, null, false, String.valueOf(cityId));
    }

    /**
     * fetch ground, scorer, commentator ,umpire list
     */
    public void fetchBookServices(final Long nextPage, Long datetime, final boolean IsRefresh, String cityId) {
        // Storing the id here makes later refreshes, load-more calls and sort changes reuse the
        // same city.
        this.filterId = cityId;
        // The full-screen spinner appears only when no load has finished yet; after that,
        // refreshes rely on the swipe indicator and pages on the adapter footer.
        if (!isDataLoaded)
            progressBar.setVisibility(View.VISIBLE);

        // Clearing isDataLoaded and setting isLoading blocks load more and refresh until this
        // request's callback runs.
        isDataLoaded = false;
        isLoading = true;

        showEmptyState(false, "");

        // nextPage and datetime are null for a first page or refresh, and the page values from the
        // last response for load more.
        ApiClient.enqueue("get_book_service", NorviRex.api.getBookServices(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), cityId, contactType, selectedSort, nextPage, datetime),
                new ApiCallback() {
                    @Override
                    public void onResponse(ErrorResponse err, BaseResponse mResponse) {
                        // A detached fragment's views are not touched; the response is dropped.
                        if (!isAdded()) {
                            return;
                        }
                        progressBar.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                        // Error path: the flags are reset first so refresh and load more work
                        // again.
                        if (err != null) {
                            isDataLoaded = true;
                            isLoading = false;
                            Logger.d("getBookServiceData err " + err);
                            mSwipeRefreshLayout.setRefreshing(false);
                            // On a failed refresh the old rows are removed, so rows from the
                            // previous filter or sort do not stay on screen.
                            if (IsRefresh && adapter != null) {
                                adapter.getData().clear();
                                adapter.notifyDataSetChanged();
                                groundList.clear();
                            }
                            // If rows remain, the footer switches to its failed state so the user
                            // can retry paging.
                            if (adapter != null && (adapter.getData().size() > 0))
                                adapter.loadMoreFail();
                            // A load-more error keeps the existing rows on screen; only an empty
                            // list falls through to show the error text in the empty view.
                            if (groundList.size() > 0) {
                                return;
                            }
                            showEmptyState(true, err.getMessage());
                            recyclerView.setVisibility(View.GONE);
                            return;
                        }

                        // Saved before parsing so updateCount and the next load-more call see this
                        // response.
                        response = mResponse;

                        // The total count is updated only for first pages (initial load, refresh,
                        // sort, filter reset), not for appended pages.
                        if (nextPage == null && isAdded()) {
                            updateCount();
                        }
                        ArrayList<BookGroundModel> groundModelArrayList = new ArrayList<>();

                        // The Gson array is rebuilt as an org.json JSONArray through its string
                        // form, because setScorerData takes org.json objects.
                        JsonArray jsonArray = (JsonArray) mResponse.getData();
                        try {
                            JSONArray jres = new JSONArray(jsonArray.toString());
                            Logger.d("getBookServiceData " + jsonArray);

                            if (jres.length() > 0) {

                                for (int i = 0; i < jres.length(); i++) {

                                    JSONObject jsonObject = jres.getJSONObject(i);
                                    BookGroundModel model = new BookGroundModel();
                                    model.setScorerData(jsonObject);
                                    groundModelArrayList.add(model);
                                }
                                // The first non-empty page creates the adapter on groundList, with
                                // "Scored" as the count label for each row.
                                if (adapter == null) {
                                    groundList.addAll(groundModelArrayList);
                                    adapter = new BookUmpireAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_book_umpire, groundList, contactType);
                                    adapter.setEnableLoadMore(true);
                                    adapter.setCountLabel("Scored");
                                    recyclerView.setAdapter(adapter);
                                    // After registration, the adapter calls onLoadMoreRequested
                                    // when the list is scrolled to its end.
                                    adapter.setOnLoadMoreListener(BookScorerFragment.this, recyclerView);

                                    // A response with no page info has only one page, so the
                                    // footer ends immediately.
                                    if (response != null && !response.hasPage())
                                        adapter.loadMoreEnd(true);
                                } else {
                                    // A refresh swaps in the new page and turns load more on
                                    // again, so the new result set can page from the start.
                                    if (IsRefresh) {
                                        adapter.getData().clear();
                                        adapter.notifyDataSetChanged();
                                        groundList.clear();
                                        groundList.addAll(groundModelArrayList);
                                        adapter.setNewData(groundModelArrayList);
                                        adapter.setEnableLoadMore(true);
                                    } else {
                                        // A load-more page is appended, and loadMoreComplete
                                        // returns the footer to idle for the next request.
                                        adapter.addData(groundModelArrayList);
                                        adapter.loadMoreComplete();
                                    }

                                    // A next page of 0 marks the last page, so no further
                                    // load-more requests are made.
                                    if (response != null && response.hasPage() && response.getPage().getNextPage() == 0) {
                                        adapter.loadMoreEnd(true);
                                    }
                                }

                            } else {
                                // An empty refresh result clears the old rows, which then leads to
                                // the empty state below.
                                if (IsRefresh && adapter != null) {
                                    adapter.getData().clear();
                                    adapter.notifyDataSetChanged();
                                    groundList.clear();
                                }
                                // The load-more footer is ended after a 1 s delay.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // No adapter exists yet when the very first page comes back empty
                                        if (adapter != null) {
                                            adapter.loadMoreEnd(true);
                                        }
                                    }
                                }, 1000);

                            }
                        } catch (JSONException e) {
                            // A parse failure is only printed; the flags and empty state below are
                            // still updated.
                            e.printStackTrace();
                        }
                        // Runs for both the success and the parse-failure paths, so the swipe
                        // indicator never stays spinning.
                        mSwipeRefreshLayout.setRefreshing(false);
                        isDataLoaded = true;

                        // The empty state is shown when no adapter exists or it holds no rows. If
                        // the first page comes back empty, no adapter is made and the empty view
                        // is shown.
                        if (adapter == null || adapter.getData().size() == 0) {
                            showEmptyState(true, getString(com.norvirex.norvirex.R.string.error_book_ground));
                        } else {
                            showEmptyState(false, "");
                        }

                        // Cleared last, so onRefresh keeps ignoring pulls until the whole callback
                        // has finished.
                        isLoading = false;
                    }
                });
    }

    public final void showEmptyState(boolean show, String txt) {

        // Calls before the fragment is attached are ignored, because getString and the bound views
        // need a host.
        if (isAdded()) {
            if (!show) {
                viewEmpty.setVisibility(View.GONE);
            } else {
                // setMargins takes pixels, so the top gap is 10 px whatever the screen density.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewEmpty.getLayoutParams();
                params.setMargins(0, 10, 0, 0);
                viewEmpty.setLayoutParams(params);
                viewEmpty.setVisibility(View.VISIBLE);

                ivImage.setVisibility(View.VISIBLE);
                ivImage.setImageResource(com.norvirex.norvirex.R.drawable.ecosystem_blank_state);

                tvTitle.setText(txt);
                tvDetail.setVisibility(View.GONE);
                // The action button reads "reset filter" and is bound to filterClicked, which
                // reloads with "-1".
                btnAction.setVisibility(View.VISIBLE);
                btnAction.setText(getString(com.norvirex.norvirex.R.string.reset_filter));
            }
        }

    }

    @Override
    public void onRefresh() {

        // A pull during an active request is dropped, so two responses cannot both clear and
        // refill the list.
        if (isLoading)
            return;

        fetchBookServices(null, null, true, filterId);
    }


    /**
     * Fetches the scorer sort options from the API and then shows the sort dialog.
     */
    public void fetchSortOptions() {
        // The loading dialog is also stored in sortProgressDialog so onStop can close it.
        final Dialog progressLeaderBoard = AppUtils.showLoadingDialog(getActivity(), true);
        sortProgressDialog = progressLeaderBoard;

        // "SCORER" asks for this list's sort options; the request uses its own tag, which onStop
        // cancels.
        ApiClient.enqueue("getEcosystemSortByList", NorviRex.api.getEcosystemSortByList(
                        AppUtils.getDeviceId(getActivity()),
                        NorviRex.getInstance().getAccessToken2(), "SCORER"),
                new ApiCallback() {
                    @Override
                    public void onResponse(ErrorResponse err, BaseResponse mResponse) {
                        // Dismissed before the isAdded check, so the dialog closes even if the
                        // fragment was detached meanwhile.
                        AppUtils.dismissDialog(progressLeaderBoard);
                        if (!isAdded()) {
                            return;
                        }

                        if (err != null) {
                            Logger.d("err " + err);
                            FeatureUtils.showBottomWarningBar(getActivity(), err.getMessage());
                            return;
                        }

                        try {
                            JSONArray include = mResponse.getJsonArray();
                            Logger.d("", new Object[]{"getEcosystemSortByList: " + include});

                            // Cleared first so a second fetch does not duplicate options;
                            // optString gives "" for a missing title or value.
                            sortOptions.clear();
                            for (int i = 0; i < include.length(); i++) {
                                String title = include.getJSONObject(i).optString("title");
                                String value = include.getJSONObject(i).optString("value");
                                sortOptions.add(new TitleValueModel(title, value));
                            }

                            showSortDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    /**
     * Displays a dialog to sort the scorers.
     * The dialog is created using the SortByDialogFragmentKt class.
     * The dialog fragment is named "fragment_alert".
     * The dialog is initialized with the following parameters:
     * - dialog title: the string resource R.string.sort_by
     * - filterType: an empty string
     * - filter_data_list: an ArrayList of TitleValueModel objects representing the sort options
     * - selectedFilter: the filter value that is currently selected
     * - filterExtraNote: an empty string
     * The dialog is then shown to the user.
     */
    public final void showSortDialog() {
        // The child fragment manager ties the dialog to this fragment's lifecycle rather than the
        // activity's.
        FragmentManager fm = getChildFragmentManager();
        SortByDialogFragmentKt dialogFragment = SortByDialogFragmentKt.Companion.newInstance();
        dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle bundle = new Bundle();
        bundle.putString("dialog_title", getString(com.norvirex.norvirex.R.string.sort_by));
        bundle.putString("filterType", "");
        // sortOptions must be non-empty here; setupSortClick and fetchSortOptions call this only
        // after the list is filled.
        bundle.putParcelableArrayList("filter_data_list", sortOptions);
        bundle.putString("selectedFilter", selectedSort);
        bundle.putString("filterExtraNote", "");
        dialogFragment.setArguments(bundle);
        dialogFragment.setCancelable(true);
        dialogFragment.show(fm, "fragment_alert");
    }

    /**
     * Logs the contact with the server, then, whatever the log result, dials the number or opens
     * the contact-us screen.
     */
    public final void contactService(String serviceId, final String mobileNumber, final String playerName) {
        final Dialog pd = AppUtils.showLoadingDialog(getActivity(), true);
        ServicesContactLogRequest request = new ServicesContactLogRequest(serviceId, contactType, mobileNumber, playerName);
        // Shares the list request's tag, so onStop and any cancel of "get_book_service" also
        // cancel this call.
        ApiClient.enqueue("get_book_service", NorviRex.api.servicesContactLog(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), request), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse mResponse) {
                AppUtils.dismissDialog(pd);
                // A logging error is only written to the log; the dial or contact-us step still
                // runs.
                if (err != null) {
                    Logger.d("servicesContactLog err " + err);
                }

                // mResponse may be null on error, so the data is read only when a response exists.
                JsonObject jres = mResponse != null ? (JsonObject) mResponse.getData() : null;
                Logger.d("servicesContactLog " + jres);
                // With a number, ACTION_DIAL opens the dialer prefilled from a tel: URI without
                // placing the call; if that fails, for example with no dialer app, a message is
                // shown.
                if (!AppUtils.isNullOrEmpty(mobileNumber)) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobileNumber));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        FeatureUtils.showBottomSuccessBar(getActivity(), getString(com.norvirex.norvirex.R.string.error_device_not_supported));
                    }
                } else {
                    // Without a number, the contact-us screen opens with a type name matching
                    // contactType; other values send no type extra.
                    Intent intent = new Intent(getActivity(), ContactUsActivity.class);

                    if (contactType.equalsIgnoreCase("1"))
                        intent.putExtra("extra_contact_type", "UMPIRE");
                    else if (contactType.equalsIgnoreCase("2"))
                        intent.putExtra("extra_contact_type", "SCORER");
                    else if (contactType.equalsIgnoreCase("3"))
                        intent.putExtra("extra_contact_type", "COMMENTATOR");

                    getActivity().startActivity(intent);
                }
            }
        });
    }

    /**
     * If the fragment is added to the activity and the parent fragment is an instance of BookingFragmentHome,
     * then the updateTitleCount method is called on the parent fragment.
     * <p>
     * Otherwise, the lnrTop view is made visible and the count of records is displayed, along with a string
     * describing the records.
     */
    public final void updateCount() {
        // Inside a BookingFragmentHome the parent shows the count in its title; otherwise this
        // fragment's own top bar shows it.
        if (getParentFragment() != null && getParentFragment() instanceof BookingFragmentHome && isAdded()) {
            ((BookingFragmentHome) getParentFragment()).updateTitleCount(response.getTotalCount(), null);
        }
        else {
            lnrTop.setVisibility(View.VISIBLE);
            // The count text is hidden when there is no response or the total is 0.
            if (response != null && response.getTotalCount() > 0) {
                tvCount.setVisibility(View.VISIBLE);
                tvCount.setText(getString(com.norvirex.norvirex.R.string.scorer_count, String.valueOf(response.getTotalCount())));
            } else {
                tvCount.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Callback function when a sort option is selected.
     * Reloads the scorer list with the selected sort option.
     * @param titleValue the selected sort option. If null, the sort option is cleared.
     */
    @Override
    public void onFilterSelected(TitleValueModel titleValue) {
        // A null choice clears the sort to "", the same value as no sort.
        selectedSort = titleValue!=null?titleValue.getValue() : "";

        // Reloads as a refresh with the current filter, so the sorted rows replace the old order
        // instead of being appended.
        fetchBookServices(null,null, true, filterId);
    }

    /**
     * If a user is logged out, a warning message is displayed, otherwise an intent is started
     * to launch the AddScorerActivityKt activity.
     */
    @OnClick(2131362051)
    public void contactUsClicked() {
        // Same flow as registerClicked: logged-out users get the login warning, others open the
        // add-scorer screen.
        if (NorviRex.getInstance().isUserLoggedOut()) {
            FeatureUtils.showBottomWarningBar(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
        }
        else {
            startActivity(new Intent(getActivity(), AddScorerActivityKt.class));

        }
    }

    /**
     * If the current activity is of type BookingActivity, it resets its location filter,
     * selects the first tab and fetches the list again. Otherwise, if the parent fragment
     * is of type BookingFragmentHome, it resets the filter, updates the location
     * text and fetches the list again.
     */
    @OnClick(R.id.btnAction)
    public void filterClicked() {

        // Inside a BookingActivity, the activity's location filter is cleared and the first tab
        // selected before reloading with "-1".
        if (getActivity() != null && getActivity() instanceof BookingActivity && isAdded()) {
            ((BookingActivity) getActivity()).locationFilter = "";
            ((BookingActivity) getActivity()).setCurrentTab(0);
            // This is a refresh, so the response replaces the existing rows.
            fetchBookServices(null, null, true, "-1");
        } else if (getParentFragment() != null && getParentFragment() instanceof BookingFragmentHome && isAdded()) {
            ((BookingFragmentHome) getParentFragment()).scorerIds = "";
            ((BookingFragmentHome) getParentFragment()).updateLocationText(0, 0);
            fetchBookServices(null, null, true, "-1");
        }
    }

    /**
     * if user is logged out, show a bottom warning bar with message to login,
     * else start the AddScorerActivityKt
     */
    @OnClick(R.id.btn_contact)
    public void registerClicked() {
        // Registering needs a session; logged-out users only get the warning bar.
        if (NorviRex.getInstance().isUserLoggedOut())
            FeatureUtils.showBottomWarningBar(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
        else {
            startActivity(new Intent(getActivity(), AddScorerActivityKt.class));
        }
    }
}
