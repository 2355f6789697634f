/*
 * Shows a paged, pull-to-refresh list of commentator service listings, loaded from the
 * book-service API with contact type "3" and filtered by city and an optional sort value.
 * fetchBookServices is the one loader: the first load from onViewCreated, swipe refresh, sort
 * selection, the reset-filter button, reload and load-more all call it. Its callback either builds
 * the adapter on the first non-empty reply or replaces or appends rows. The fields requesting,
 * dataLoaded, response, cityId and sortValue carry state between these callers and gate further
 * requests. Tapping a row's contact button logs the contact through the API and then opens the
 * dialer or a contact form.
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
import app.util.FeatureUtils;
import app.util.PrefsHelper;
import app.util.AppUtils;
import app.core.main.api.ApiCallManager;
import app.api.service.ApiCallback;
import app.search.Analytics;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own load-more, swipe-refresh and sort-selection listener, so all three paths
 * end in fetchBookServices and share the fields below.
 */
public class BookCommentatorFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, SortByDialogFragmentKt.SortFilterListener {
    @BindView(R.id.ivImage)
    public ImageView ivImage;
    @BindView(R.id.txt_tour_title)
    public TextView txtContactTitle;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.btnAction)
    public Button btnAction;
    @BindView(R.id.btn_contact)
    public TextView btnContact;
    @BindView(R.id.txt_error)
    public TextView txt_error;
    @BindView(R.id.viewEmpty)
    public View viewEmpty;
    @BindView(R.id.rvMatches)
    public RecyclerView recyclerView;

    @BindView(R.id.lnr_btm)
    public LinearLayout lnr_btm;

    @BindView(R.id.layRoot)
    public RelativeLayout layRoot;

    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.swipeLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * The last successful list reply. updateCountView reads its total, and onLoadMoreRequested
     * reads its next page number and datetime. Error replies leave it unchanged.
     */
    public BaseResponse response;
    /**
     * Stays null until the first reply that has at least one row. onCreateView sets it back to
     * null, so a recreated view builds a new adapter.
     */
    public BookUmpireAdapter adapter;
    /**
     * False while a list request is in flight. It also decides whether the centre progress bar
     * shows on the next fetch and whether the delayed loadMoreEnd in onLoadMoreRequested runs.
     */
    public boolean dataLoaded;
    /**
     * True from enqueue until the callback finishes. It stops onRefresh and onLoadMoreRequested
     * from starting a second request. onFilterSelected, filterClicked and reload do not check it.
     */
    public boolean requesting = false;
    /**
     * The list given to the adapter when it is created. It is cleared and refilled on reset, and
     * on error its size decides whether the existing rows stay on screen.
     */
    public ArrayList<BookGroundModel> commentators = new ArrayList<>();
    public String cityId;
    /**
     * Used by reload when it is given an empty city id. onCreateView may switch it to "-1".
     */
    public String defaultCityId = "1";
    private Dialog sortProgressDialog;
    /**
     * Sent to the API, the adapter and the contact log. The values "1", "2" and "3" pick the
     * umpire, scorer or commentator texts in the contact flows.
     */
    public String contactType = "3";
    @BindView(com.norvirex.norvirex.R.id.tvCount)
    public TextView tvCount;
    @BindView(com.norvirex.norvirex.R.id.tvSort)
    public TextView tvSort;
    /**
     * Sent with every list request. Empty means no sort is chosen, and it is also what
     * onFilterSelected stores for a null selection.
     */
    public String sortValue = "";
    @BindView(com.norvirex.norvirex.R.id.btnActionTwo)
    public Button btnActionTwo;
    @BindView(com.norvirex.norvirex.R.id.lnrTop)
    public LinearLayout lnrTop;
    @BindView(com.norvirex.norvirex.R.id.tvTitleTwo)
    public TextView tvTitleTwo;


    /**
     * Filled by fetchSortOptions. While it is non-empty, taps on the sort label reuse it without a
     * new request.
     */
    public ArrayList<TitleValueModel> sortOptions = new ArrayList<>();

    /**
     * Any selection, including a cleared one, reloads from the first page with reset, so the old
     * rows are replaced rather than appended.
     */
    @Override
    public void onFilterSelected(TitleValueModel data) {
        if (data == null) {
            sortValue = "";
        } else {
            sortValue = data.getValue();
        }
        fetchBookServices(null, null, true, cityId);
    }

    @Override
    public void onRefresh() {
        // Skipped while a request runs. The swipe spinner is then stopped by that request's
        // callback, which calls setRefreshing(false) on both the error and success paths.
        if (!requesting) {
            fetchBookServices(null, null, true, cityId);
        }
    }

    /**
     * Logged-out users only get a warning bar. Others open the commentator registration screen.
     */
    @OnClick(R.id.btn_contact)
    public void contactUsClicked() {
        if (NorviRex.getInstance().isUserLoggedOut()) {
            FeatureUtils.showBottomWarningBar(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
        } else {
            startActivity(new Intent(getActivity(), AddCommentatorActivityKt.class));
        }
    }

    /**
     * Handles the reset-filter button that showEmptyState puts on the empty view. It clears the
     * host's selected commentator ids and location text, then reloads all cities with "-1". If the
     * host is neither BookingActivity nor BookingFragmentHome, nothing happens.
     */
    @OnClick(R.id.btnAction)
    public void filterClicked() {
        if (getActivity() != null && getActivity() instanceof BookingActivity && isAdded()) {
            ((BookingActivity) getActivity()).commentatorIds = "";
            ((BookingActivity) getActivity()).updateLocationText(0);
            fetchBookServices(null, null, true, "-1");
        } else if (getParentFragment() != null && getParentFragment() instanceof BookingFragmentHome && isAdded()) {
            ((BookingFragmentHome) getParentFragment()).commentatorIds = "";
            ((BookingFragmentHome) getParentFragment()).updateLocationText(0, 0);
            fetchBookServices(null, null, true, "-1");
        }
    }

    /**
     * The first tap fetches the options and opens the dialog when they arrive. Later taps open the
     * dialog straight away.
     */
    public final void initSortListener() {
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
     * show=false only hides the container and leaves the image, texts and button as they were. It
     * returns early when the fragment is not added.
     */
    public final void showEmptyState(boolean show, String msg) {
        if (!isAdded()) {
            return;
        }

        if (!show) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewEmpty.getLayoutParams();
            // setMargins takes raw pixels, so this top margin is 10 px, not 10 dp.
            layoutParams.setMargins(0, 10, 0, 0);
            viewEmpty.setLayoutParams(layoutParams);

            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);

            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.ecosystem_blank_state);
            tvTitle.setText(msg);
            tvDetail.setVisibility(View.GONE);


            // The action button becomes the reset-filter button handled by filterClicked.
            btnAction.setVisibility(View.VISIBLE);

            btnAction.setText(getString(com.norvirex.norvirex.R.string.reset_filter));
        }
    }


    //book services api calling
    public void fetchBookServices(final Long next_page_count, Long next_page_datetime, final boolean reset, String cityId) {
        // Loads one page. Null next_page_count and next_page_datetime mean the first page, and
        // reset decides whether the reply replaces the rows or extends them. An empty cityId is
        // sent as "-1", and the id passed in becomes the fragment's current city.
        this.cityId = cityId;
        // The centre progress bar shows only before any load has finished or while one is still
        // pending. Later refreshes and pages rely on the swipe spinner and the adapter's load-more
        // footer.
        if (!dataLoaded) {
            progressBar.setVisibility(View.VISIBLE);
        }

        // Cleared before enqueueing, so the delayed loadMoreEnd in onLoadMoreRequested skips while
        // this request runs.
        dataLoaded = false;
        requesting = true;
        showEmptyState(false, "");

        // The tag "get_book_service" lets onStop cancel this call. contactCommentator enqueues
        // under the same tag, so onStop cancels that too.
        ApiCallManager.enqueue("get_book_service", NorviRex.apiInterface.getBookServiceData(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), AppUtils.isEmptyString(cityId) ? "-1" : cityId, contactType, sortValue, next_page_count, next_page_datetime), new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse response1) {

                // Replies that arrive after the fragment is detached are dropped before any view
                // is touched.
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);


                // On error the rows are kept unless this was a reset. The empty view with the
                // server message shows only when no rows remain.
                if (err != null) {
                    dataLoaded = true;
                    requesting = false;
                    Logger.d("getBookServiceData err " + err);
                    mSwipeRefreshLayout.setRefreshing(false);

                    if (reset && adapter != null) {
                        adapter.getData().clear();
                        commentators.clear();
                    }

                    // Stops the load-more footer's spinner while rows are still shown.
                    if (adapter != null && adapter.getData().size() > 0) {
                        adapter.loadMoreComplete();
                    }
                    if (commentators.size() > 0) {
                        return;
                    }
                    showEmptyState(true, err.getMessage());
                    recyclerView.setVisibility(View.GONE);
                    return;
                }

                response = response1;
                // Only first-page replies update the count, so fetching later pages leaves it as
                // it is.
                if (next_page_count == null) {
                    updateCountView();
                }

                JSONArray jsonArray = null;
                final ArrayList<BookGroundModel> listBooking = new ArrayList<>();

                // Converts the Gson array to its string form and parses it again with org.json, so
                // each element can go to setCommentatorData as a JSONObject.
                JsonArray jsonArrayData = (JsonArray) response.getData();
                try {
                    jsonArray = new JSONArray(jsonArrayData.toString());
                    Logger.d("getBookServiceData " + response1);

                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            BookGroundModel bookGroundModel = new BookGroundModel();

                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            bookGroundModel.setCommentatorData(jsonObject);

                            listBooking.add(bookGroundModel);
                        }
                        // The first non-empty reply builds the adapter over commentators, labels
                        // counts as "Commentated" and registers this fragment for load-more on the
                        // recycler view.
                        if (adapter == null) {
                            commentators.addAll(listBooking);
                            adapter = new BookUmpireAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_book_umpire, commentators, contactType);
                            adapter.setEnableLoadMore(true);
                            recyclerView.setAdapter(adapter);
                            adapter.setCountLabel("Commentated");

                            adapter.setOnLoadMoreListener(BookCommentatorFragment.this, recyclerView);

                            // A reply with no page info has nothing more to load, so the footer is
                            // ended at once.
                            if (response != null && !response.hasPage()) {
                                adapter.loadMoreEnd(true);
                            }
                        } else {
                            // A reset replaces all rows with this page and turns load-more back on
                            // for the new list.
                            if (reset) {
                                adapter.getData().clear();
                                commentators.clear();
                                commentators.addAll(listBooking);
                                adapter.setNewData(listBooking);
                                adapter.setEnableLoadMore(true);
                            } else {
                                // Without reset the reply is the next page: its rows are appended
                                // and the footer spinner is stopped.
                                adapter.addData(listBooking);
                                adapter.loadMoreComplete();
                            }

                            // A next page number of 0 marks the last page. For example, a page-3
                            // reply with nextPage 0 appends its rows and then ends load-more.
                            if (response != null && response.hasPage() && response.getPage().getNextPage() == 0) {
                                adapter.loadMoreEnd(true);
                            }
                        }
                    } else {
                        // An empty reply clears the rows only on reset. Without reset the current
                        // rows stay.
                        if (reset && adapter != null) {
                            adapter.getData().clear();
                            commentators.clear();
                            adapter.notifyDataSetChanged();
                        }
                        // When the empty reply is also the last page, loadMoreEnd is posted one
                        // second later instead of being called directly.
                        if (response != null && response.hasPage() && response.getPage().getNextPage() == 0) {
                            Handler handler = new Handler();

                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    if (adapter != null) {
                                        adapter.loadMoreEnd(true);
                                    }
                                }
                            }, 1000);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed element stops parsing. Rows parsed so far from this reply are
                    // not added, because listBooking is only used inside the try, and the steps
                    // below still end the request.
                    e.printStackTrace();
                }

                mSwipeRefreshLayout.setRefreshing(false);
                dataLoaded = true;
                // The empty state depends on the adapter rows after the update. If the adapter was
                // never created, because the first reply was empty, the error text is shown as
                // well.
                if (adapter == null || adapter.getData().size() == 0) {
                    showEmptyState(true, getString(com.norvirex.norvirex.R.string.error_book_ground));
                } else {
                    showEmptyState(false, "");
                }
                // Cleared last, so refresh and load-more stay blocked until the rows and empty
                // state are settled.
                requesting = false;
            }
        });

    }

    /**
     * The progress dialog is also kept in sortProgressDialog, so onStop can dismiss it if the call
     * is cancelled before it replies.
     */
    public void fetchSortOptions() {
        Dialog dialog = AppUtils.showProgress(getActivity(), true);
        sortProgressDialog = dialog;

        ApiCallManager.enqueue("getEcosystemSortByList", NorviRex.apiInterface.getEcosystemSortByList(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), "COMMENTATOR"), new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // The progress dialog is dismissed first, also for a reply that comes back
                // detached.
                AppUtils.dismissProgress(dialog);
                if (!isAdded()) {
                    return;
                }

                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    FeatureUtils.showBottomWarningBar(getActivity(), errorResponse.getMessage());
                    return;
                }

                try {
                    JSONArray jsonArray = baseResponse.getJsonArray();
                    Logger.d("", "getEcosystemSortByList: " + jsonArray);

                    // The options are replaced rather than merged, so a repeat fetch does not
                    // duplicate entries.
                    sortOptions.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // optString returns an empty string for a missing key, so an incomplete
                        // entry still produces an option.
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
     * Passes the options and the current sortValue so the dialog can mark the active choice. The
     * dialog is shown through the child fragment manager, and this fragment implements its
     * SortFilterListener, whose onFilterSelected reloads the list.
     */
    public final void showSortDialog() {
        SortByDialogFragmentKt dialogFragment = SortByDialogFragmentKt.Companion.newInstance();
        FragmentManager fragmentManager = getChildFragmentManager();
        dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle bundle = new Bundle();
        bundle.putString("dialog_title", getString(com.norvirex.norvirex.R.string.sort_by));
        bundle.putString("filterType", "");
        bundle.putParcelableArrayList("filter_data_list", sortOptions);
        bundle.putString("selectedFilter", sortValue);
        bundle.putString("filterExtraNote", "");
        dialogFragment.setArguments(bundle);
        dialogFragment.setCancelable(true);
        dialogFragment.show(fragmentManager, "fragment_alert");
    }

    /**
     * Logs the contact with the API, then acts whatever the result. With a phone number it opens
     * the dialer; without one it opens ContactUsActivity with the service type. An API error is
     * only logged.
     */
    public final void contactCommentator(String serviceId, String phone, String name) {
        Dialog dialog = AppUtils.showProgress(getActivity(), true);

        final ServicesContactLogRequest servicesContactLogRequest = new ServicesContactLogRequest(serviceId, contactType, phone, name);
        ApiCallManager.enqueue("get_book_service", NorviRex.apiInterface.servicesContactLog(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), servicesContactLogRequest), new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse response) {

                AppUtils.dismissProgress(dialog);
                if (err != null) {
                    Logger.d("servicesContactLog err " + err);
                }
                // response can be null on error, hence the guard before reading its data.
                JsonObject jsonObject = response != null ? (JsonObject) response.getData() : null;
                Logger.d("servicesContactLog " + jsonObject);

                if (!AppUtils.isEmptyString(phone)) {
                    try {
                        Intent intentCall = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                        // ACTION_DIAL opens the dialer with the number filled in; the call itself
                        // is left to the user.
                        intentCall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(intentCall);
                    } catch (Exception ee) {
                        // A device with no dialer fails here, and the user gets the not-supported
                        // message instead.
                        ee.printStackTrace();
                        FeatureUtils.showBottomSuccessBar(getActivity(), getString(com.norvirex.norvirex.R.string.error_device_not_supported));
                    }
                } else {
                    Intent intent = new Intent(getActivity(), ContactUsActivity.class);
                    // Maps contactType to the extra: "1" to UMPIRE, "2" to SCORER and "3" to
                    // COMMENTATOR. Any other value adds no extra.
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
     * Inside BookingFragmentHome the parent shows the total in its title. Otherwise the fragment's
     * own top bar shows it, hidden when the total is 0 or there is no reply yet.
     */
    public final void updateCountView() {
        if (getParentFragment() != null && getParentFragment() instanceof BookingFragmentHome && isAdded()) {
            ((BookingFragmentHome) getParentFragment()).updateTitleCount(response.getTotalCount(), null);
        } else {
            lnrTop.setVisibility(View.VISIBLE);
            if (response != null && response.getTotalCount() > 0) {
                tvCount.setVisibility(View.VISIBLE);
                tvCount.setText(getString(com.norvirex.norvirex.R.string.commentator_count, String.valueOf(response.getTotalCount())));
            } else {
                tvCount.setVisibility(View.GONE);
            }
        }
    }

    //region Life cycle method
    public BookCommentatorFragment() {
    }


    /**
     * Binds the views and resets the rows and adapter so a recreated view starts empty. It wires
     * refresh, row taps and sort, and picks the default city. The first fetch happens in
     * onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_matches_live, container, false);
        ButterKnife.bind(this, view);
        Analytics.init(getActivity());

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(
                com.norvirex.norvirex.R.color.colorPrimary,
                com.norvirex.norvirex.R.color.green_background_color,
                com.norvirex.norvirex.R.color.orange_dark,
                com.norvirex.norvirex.R.color.blue);

        commentators = new ArrayList<>();
        adapter = null;

        lnr_btm.setVisibility(View.GONE);
        showEmptyState(false, "");
        txtContactTitle.setText(getActivity().getString(com.norvirex.norvirex.R.string.are_commentator));


        btnContact.setText(getString(com.norvirex.norvirex.R.string.register).toUpperCase());

        // One touch listener handles both whole-row taps and taps on a row's child views.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores taps when there are no rows or the position is negative.
                if (adapter == null || adapter.getData().size() <= 0 || position < 0) return;

                if (getActivity() == null) return;

                Intent intent = new Intent(getActivity(), ServicesProfileActivity.class);
                // Opens the profile of the tapped service, identified by its service id.
                intent.putExtra("ecosystemId", ((BookGroundModel) adapter.getData().get(position)).getServiceId());
                startActivity(intent);
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Reads the fragment's own adapter field, not the listener parameter of the same
                // name.
                if (BookCommentatorFragment.this.adapter == null) return;

                final BookGroundModel bookServiceModel = BookCommentatorFragment.this.adapter.getData().get(position);
                if (view.getId() == R.id.btn_contact) {
                    if (NorviRex.getInstance().isUserLoggedOut()) {
                        FeatureUtils.showBottomWarningBar(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
                    } else {

                        // The positive button logs the contact and dials. The negative button only
                        // closes the dialog.
                        DialogInterface.OnClickListener dialogCallClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:

                                        dialog.dismiss();
                                        // The service id becomes a string by concatenating it with
                                        // an empty string.
                                        contactCommentator("" + bookServiceModel.getServiceId(), bookServiceModel.getpMobile(), bookServiceModel.getName());


                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:
                                        //No button clicked
                                        dialog.dismiss();
                                        break;

                                }
                            }
                        };

                        // The dialog's title and message follow contactType. With a value outside
                        // "1" to "3", no dialog is shown.
                        if (contactType.equalsIgnoreCase("1")) {
                            AppUtils.showAlertDialog(getActivity(), getString(com.norvirex.norvirex.R.string.title_call_umpire, bookServiceModel.getName()), getString(com.norvirex.norvirex.R.string.msg_call_umpire), "YES", "NO", dialogCallClickListener, true);
                        } else if (contactType.equalsIgnoreCase("2")) {
                            AppUtils.showAlertDialog(getActivity(), getString(com.norvirex.norvirex.R.string.title_call_scorer, bookServiceModel.getName()), getString(com.norvirex.norvirex.R.string.msg_call_scorer), "YES", "NO", dialogCallClickListener, true);
                        } else if (contactType.equalsIgnoreCase("3")) {
                            AppUtils.showAlertDialog(getActivity(), getString(com.norvirex.norvirex.R.string.title_call_commentator, bookServiceModel.getName()), getString(com.norvirex.norvirex.R.string.msg_call_commentator), "YES", "NO", dialogCallClickListener, true);

                        }
                    }
                } else if (view.getId() == com.norvirex.norvirex.R.id.img_pic) {
                    AppUtils.showFullImage(getActivity(), bookServiceModel.getProfilePhoto());
                } else if (view.getId() == R.id.ivBadge) {
                    // The badge tooltip reuses the certified-umpire text, filled with
                    // "Commentator".
                    AppUtils.showToolTip(getActivity(), view, getString(com.norvirex.norvirex.R.string.certified_umpire, "Commentator"), null);
                }
            }

        });


        // A logged-in user whose city is set (not 0 and not -1) starts with city "-1" instead of
        // "1". onViewCreated then overrides cityId with the saved or profile city.
        if (!NorviRex.getInstance().isUserLoggedOut() && (NorviRex.getInstance().getCurrentUser().getCityId() != -1 && NorviRex.getInstance().getCurrentUser().getCityId() != 0)) {
            defaultCityId = "-1";
        }
        // This value holds only until the fetch in onViewCreated replaces cityId. Later, reload
        // falls back to defaultCityId.
        cityId = defaultCityId;

        initSortListener();

        layRoot.setBackgroundResource(com.norvirex.norvirex.R.color.background_color);

        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The saved ecosystem city is used first. A value of 0 means none is saved, and the code
        // then falls back to the current user's city, or to the saved app city when there is no
        // user. For example, saved 0 with a user in city 5 loads "5".
        int cityId = PrefsHelper.getInstance(getActivity(), AppConstants.PREF_NAME).getInteger("key_eco_system_city_id");
        //setup cityId based on user
        if (cityId == 0) {
            if (NorviRex.getInstance().getCurrentUser() != null) {
                cityId = NorviRex.getInstance().getCurrentUser().getCityId();
            } else {
                cityId = PrefsHelper.getInstance(getActivity(), AppConstants.PREF_NAME).getInteger("pref_city_id");
            }
        }
        // On a fresh view the adapter is still null, so reset=false has no effect: the callback
        // builds the adapter anyway.
        fetchBookServices(null, null, false, String.valueOf(cityId));
    }

    /**
     * Does the same as contactUsClicked, but for the second action button.
     */
    @OnClick(com.norvirex.norvirex.R.id.btnActionTwo)
    public void registerClicked() {
        if (NorviRex.getInstance().isUserLoggedOut()) {
            FeatureUtils.showBottomWarningBar(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
        } else {

            startActivity(new Intent(getActivity(), AddCommentatorActivityKt.class));
        }
    }


    /**
     * Fetches the next page only when no request is running, the last load has finished, and the
     * last reply says another page exists, passing its page number and datetime. Otherwise it ends
     * the footer after 1.5 seconds, but only if no new request has started in the meantime.
     */
    @Override
    public void onLoadMoreRequested() {
        if (!requesting && dataLoaded && response != null && response.hasPage() && response.getPage().hasNextPage()) {
            fetchBookServices(response.getPage().getNextPage(), response.getPage().getDatetime(), false, cityId);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dataLoaded) {
                        adapter.loadMoreEnd(true);
                    }
                }
            }, 1500);
        }
    }


    @Override
    public void onStop() {
        // Cancelling by tag also cancels any pending contact log, since contactCommentator uses
        // the same "get_book_service" tag.
        ApiCallManager.cancelCall("get_book_service");
        ApiCallManager.cancelCall("getEcosystemSortByList");
        AppUtils.dismissProgress(sortProgressDialog);
        super.onStop();
    }

    /**
     * Entry point for hosts. An empty id falls back to defaultCityId. The list is hidden and the
     * centre progress bar shown before a reset fetch, so the old rows disappear until the reply
     * arrives.
     */
    public void reload(String cityId) {
        if (AppUtils.isEmptyString(cityId)) {
            this.cityId = defaultCityId;
        } else {
            this.cityId = cityId;
        }

        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        fetchBookServices(null, null, true, this.cityId);
    }
    //endregion
}
