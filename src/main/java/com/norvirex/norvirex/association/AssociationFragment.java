/*
 * Shows a paged list of associations fetched from a remote API, with a delayed text search that
 * swaps a second list into view, and opens a detail screen when a row in either list is tapped.
 * onCreateView binds the views and may start the first load; setPosition and setFilter start fresh
 * loads later. loadNews and searchAssociations share the dataLoaded and searching flags, which
 * gate the load-more requests arriving through onLoadMoreRequested, where searchActive picks which
 * list pages. Each response callback builds a new adapter, replaces its data or appends a page,
 * and ends paging when the server reports no further page. onStop cancels both tagged calls and
 * clears any loading state left pending.
 */
package com.norvirex.norvirex.association;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.bermudaCricket.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.AssociationModel;
import com.google.gson.JsonArray;

import app.util.AppUtils;
import app.api.service.ApiClient;
import app.api.service.ApiCallback;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

/**
 * The fragment is the load-more listener for both adapters and the refresh listener for the swipe
 * layout, so onLoadMoreRequested and onRefresh serve both lists and must check which one is in
 * use.
 */
public class AssociationFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.recycle_news)
    public RecyclerView rvAssociation;

    @BindView(R.id.edt_tool_search)
    public EditText edtSearch;

    @BindView(R.id.rvSearchResult)
    public RecyclerView mRecyclerViewSearch;

    @BindView(R.id.progressBar)
    public ProgressBar progressBar;

    @BindView(R.id.swipeLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.ivImage)
    public ImageView ivImage;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;

    @BindView(R.id.img_tool_cross)
    public ImageView ivCross;
    @BindView(R.id.viewSearch)
    public CardView viewSearch;

    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.viewEmpty)
    public View viewEmpty;
    /**
     * associationList backs the main adapter when that adapter is built; later builds clear and
     * refill this same list object.
     */
    public ArrayList<AssociationModel> associationList = new ArrayList<>();
    public AssociationAdapter associationAdapter;
    public ArrayList<AssociationModel> searchList = new ArrayList<>();
    public AssociationAdapter searchAdapter;

    /**
     * Last successful main-list response; its page info decides whether another page is requested
     * or paging ends.
     */
    public BaseResponse localResponse;
    /**
     * False while a list or search request is in flight; it gates load-more requests and whether
     * the progress bar is shown.
     */
    public boolean dataLoaded;
    /**
     * When true, loadNews uses the filter endpoint with filterValue in place of position.
     */
    public boolean isFiltered = false;
    /**
     * Sent with both list and search requests; 1 lets onCreateView start the first load, and
     * setPosition with 4 also shows the search box.
     */
    public int position = 0;
    public String filterValue = "";

    /**
     * True from the start of a search request until its callback finishes, so onLoadMoreRequested
     * cannot stack search page requests.
     */
    public boolean searching = false;
    /**
     * Routes onLoadMoreRequested to the search list; set when the delayed search fires and cleared
     * when the box is emptied.
     */
    public boolean searchActive = false;
    /**
     * Last search response and the text it was run for; page requests reuse searchQuery, so later
     * pages match the first even if the box changes meanwhile.
     */
    public BaseResponse searchResponse;
    public String searchQuery;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_news, container, false);
        // Binding must happen before any view field is used; until then every bound field is null.
        ButterKnife.bind(this, rootView);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(com.norvirex.norvirex.R.color.colorPrimary, com.norvirex.norvirex.R.color.green_background_color, com.norvirex.norvirex.R.color.orange_dark, com.norvirex.norvirex.R.color.blue);

        int cityId = 1;
        if (getActivity().getIntent().hasExtra("cityId")) {
            cityId = getActivity().getIntent().getIntExtra("cityId", 1);
        }

        // position defaults to 0 when no argument is given, which skips the initial load below.
        if (getArguments() != null) {
            if (getArguments().containsKey("position"))
                position = getArguments().getInt("position", 0);
        }

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(com.norvirex.norvirex.R.color.colorPrimary, com.norvirex.norvirex.R.color.green_background_color, com.norvirex.norvirex.R.color.orange_dark, com.norvirex.norvirex.R.color.blue);
        rvAssociation.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerViewSearch.setLayoutManager(new LinearLayoutManager(getActivity()));

        associationList = new ArrayList<>();
        // Only position 1 loads here; other positions wait for setPosition or setFilter. Without a
        // network the spinner is hidden and the list stays empty.
        if (AppUtils.isNetworkAvailable(getActivity()) && position == 1)
            loadNews(null, null, false);
        else
            progressBar.setVisibility(GONE);

        bindListeners();

        return rootView;
    }

    public final void bindListeners() {
        edtSearch.addTextChangedListener(new TextWatcher() {

            // Each keystroke cancels this Timer and makes a new one, because a cancelled Timer
            // cannot schedule further tasks.
            public Timer timer = new Timer();

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Clearing the box returns to the main list and hides the keyboard at once,
                // without waiting for the delayed task.
                if (charSequence.toString().length() == 0) {
                    searchActive = false;

                    mSwipeRefreshLayout.setVisibility(VISIBLE);
                    mRecyclerViewSearch.setVisibility(GONE);

                    AppUtils.hideKeyboard(getActivity(), edtSearch);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

                /**
                 * timer will executed if the user is not typed anything in
                 * mentioned time (1500) ms
                 */
                timer.cancel();
                timer = new Timer();
                // With text present, the spinner and search list appear at once and old results
                // are emptied, so stale rows are not shown during the delay.
                if (editable.toString().length() > 0) {
                    progressBar.setVisibility(VISIBLE);
                    mSwipeRefreshLayout.setVisibility(GONE);
                    mRecyclerViewSearch.setVisibility(VISIBLE);

                    if (searchAdapter != null) {
                        searchAdapter.getData().clear();
                        searchAdapter.notifyDataSetChanged();
                    }
                } else {
                    showEmptyState(false, "");
                    mSwipeRefreshLayout.setVisibility(VISIBLE);
                    mRecyclerViewSearch.setVisibility(GONE);
                    progressBar.setVisibility(GONE);
                }

                // Example: typing "a" then "b" within 1500 ms schedules a task for "a", then
                // cancels it and schedules one for "ab", so a single search runs 1500 ms after the
                // last keystroke.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {

                        // The TimerTask runs on the Timer's background thread. The fragment may
                        // have been detached during the delay, and getActivity() is only
                        // touched after this check.
                        if (!isAdded())
                            return;

                        // Views may only be changed on the main thread, so the work is posted
                        // there from the Timer thread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // The text is read again when the task runs, so the search uses
                                // what the box holds at that moment.
                                if (editable.toString().length() > 0) {

                                    searchActive = true;
                                    searchQuery = edtSearch.getText().toString();

                                    // Nulling searchAdapter makes the callback build a fresh
                                    // adapter for the new query, and dataLoaded false lets
                                    // searchAssociations show the spinner.
                                    searchList.clear();
                                    if (searchAdapter != null)
                                        searchAdapter.notifyDataSetChanged();
                                    searching = false;
                                    dataLoaded = false;
                                    searchAdapter = null;

                                    searchAssociations(null, null, false);

                                } else {

                                    AppUtils.hideKeyboard(getActivity(), edtSearch);

                                    showEmptyState(false, "");
                                    searchActive = false;
                                    mSwipeRefreshLayout.setVisibility(VISIBLE);
                                    mRecyclerViewSearch.setVisibility(GONE);
                                }

                            }
                        });

                    }
                }, 1500);
            }
        });

        // Opens the detail screen with the association id of the tapped row, read from the search
        // adapter's own data at the tapped index.
        mRecyclerViewSearch.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position1) {
                Intent startMatchIntent = new Intent(getActivity(), AssociationDetailActivity.class);
                startMatchIntent.putExtra("association_id", ((ArrayList<AssociationModel>) adapter.getData()).get(position1).getAssociationId());
                startActivity(startMatchIntent);
                AppUtils.applyActivityTransition(getActivity(), true);
            }
        });

    }

    /**
     * With show false only the container is hidden; with true the blank-state image and msg are
     * shown and the detail text is hidden.
     */
    public final void showEmptyState(boolean show, String msg) {

        if (show == false) {
            viewEmpty.setVisibility(GONE);
        } else {
            viewEmpty.setVisibility(VISIBLE);
            ivImage.setVisibility(VISIBLE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.association_blank_state);
            tvTitle.setText(msg);
            tvDetail.setVisibility(GONE);
        }
    }

    /**
     * Null nextPage and dateTime request the first page; onLoadMoreRequested passes values from
     * localResponse's page info to fetch the next one. isPullToRefresh keeps the current adapter
     * and replaces its rows.
     */
    public void loadNews(final Long nextPage, final Long dateTime, final boolean isPullToRefresh) {

        // The spinner shows only when no earlier load has completed or one is still pending; later
        // pages and refreshes rely on the load-more footer or the swipe indicator.
        if (!dataLoaded)
            progressBar.setVisibility(VISIBLE);
        dataLoaded = false;

        showEmptyState(false, "");

        // The tag lets onStop cancel this call. The filter endpoint takes filterValue where the
        // plain endpoint takes position.
        ApiClient.makeApiCall("get_local_news", isFiltered ?
                NorviRex.apiRxEnd.getLocalAssociationFilter(AppUtils.getDeviceId(getActivity()),
                        NorviRex.getInstance().getAccessToken2(), filterValue, nextPage, dateTime) :
                NorviRex.apiRxEnd.getLocalAssociation(AppUtils.getDeviceId(getActivity()),
                        NorviRex.getInstance().getAccessToken2(), position, nextPage, dateTime), new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                progressBar.setVisibility(GONE);
                rvAssociation.setVisibility(VISIBLE);
                // The progress bar and list visibility are set before this check. The rest of the
                // callback needs an attached fragment because it calls getString and
                // getActivity().
                if (!isAdded())
                    return;

                JsonArray data;
                // On error the footer is set to failed so the page can be retried; rows already
                // shown stay, and only an empty list gets the error message.
                if (err != null) {
                    dataLoaded = true;
                    Logger.d("err " + err);
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (associationAdapter != null)
                        associationAdapter.loadMoreFail();

                    if (associationList.size() > 0) return;

                    showEmptyState(true, err.getMessage());
                    rvAssociation.setVisibility(GONE);
                    return;
                }

                localResponse = baseResponse;
                mRecyclerViewSearch.setVisibility(GONE);


                ArrayList<AssociationModel> associationLists = new ArrayList<>();
                Logger.d("getLocalNewsList " + baseResponse);


                // The Gson array is reparsed as an org.json array through its string form, since
                // AssociationModel is built from a JSONObject.
                data = (JsonArray) baseResponse.getData();
                showEmptyState(false, "");
                if (data != null) {
                    try {
                        JSONArray jsonArray = new JSONArray(data.toString());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);


                            AssociationModel news = new AssociationModel(jsonObject);

                            associationLists.add(news);
                        }

                        // A new adapter is built when none exists or for a first-page load that is
                        // not a refresh. Example: setFilter passes nextPage null and false, so the
                        // list is rebuilt; a load-more passes a non-null nextPage and takes the
                        // append branch.
                        if (associationAdapter == null || (nextPage == null && !isPullToRefresh)) {


                            // The adapter needs a context, so nothing is built if the fragment has
                            // no activity.
                            if (getActivity() != null) {
                                boolean firstBind = associationAdapter == null;
                                associationList.clear();
                                associationList.addAll(associationLists);
                                associationAdapter = new AssociationAdapter(getActivity(), associationList, false, position);
                                associationAdapter.setEnableLoadMore(true);
                                rvAssociation.setAdapter(associationAdapter);


                                // The click listener is attached only when the first adapter is
                                // created, so it is not added again on later pages or reloads.
                                if (firstBind)
                                rvAssociation.addOnItemTouchListener(new OnItemClickListener() {
                                    @Override
                                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        Intent startMatchIntent = new Intent(getActivity(), AssociationDetailActivity.class);
                                        startMatchIntent.putExtra("association_id", ((ArrayList<AssociationModel>) adapter.getData()).get(position).getAssociationId());
                                        startActivity(startMatchIntent);
                                        AppUtils.applyActivityTransition(getActivity(), true);
                                    }
                                });

                                associationAdapter.setOnLoadMoreListener(AssociationFragment.this, rvAssociation);


                                // A response without page info counts as a single page, so
                                // load-more ends at once.
                                if (localResponse != null && !localResponse.hasPage())
                                    associationAdapter.loadMoreEnd(true);
                            }
                        } else {

                            if (isPullToRefresh) {

                                // Pull to refresh replaces the loaded content with the fresh first page
                                associationAdapter.getData().clear();
                                associationList.clear();
                                associationList.addAll(associationLists);
                                associationAdapter.setNewData(associationLists);
                                associationAdapter.setEnableLoadMore(true);


                            } else {
                                // Appends the page and clears the footer's loading state so the
                                // next page can be requested.
                                associationAdapter.addData(associationLists);
                                associationAdapter.loadMoreComplete();
                            }

                            // A next-page value of 0 marks the last page and ends load-more.
                            if (localResponse != null && localResponse.hasPage() && localResponse.getPage().getNextPage() == 0) {
                                associationAdapter.loadMoreEnd(true);
                            }
                        }


                    } catch (JSONException e) {
                        // A parse failure leaves the shown rows unchanged; the steps below still
                        // stop refreshing and set dataLoaded.
                        e.printStackTrace();
                    }

                } else {
                    // A response with no data array shows the no-more message.
                    showEmptyState(true, getString(com.norvirex.norvirex.R.string.error_no_more_news));
                }
                // Runs after success and after a parse failure, so the swipe indicator stops and
                // load-more is enabled again.
                mSwipeRefreshLayout.setRefreshing(false);
                dataLoaded = true;

                // Also covers a data array that was present but empty, which leaves
                // associationList empty.
                if (associationList.size() == 0) {
                    showEmptyState(true, getString(com.norvirex.norvirex.R.string.error_no_more_news));
                }
            }


        });
    }

    /**
     * Changing position always reloads the first page, replacing the current adapter.
     */
    public void setPosition(int position) {
        this.position = position;
        if (position == 4)
            viewSearch.setVisibility(VISIBLE);
        loadNews(null, null, false);
    }

    /**
     * Changing the filter reloads the first page through the filter or plain endpoint.
     */
    public void setFilter(boolean filtered, String filterValue) {
        this.isFiltered = filtered;
        this.filterValue = filterValue;
        loadNews(null, null, false);
    }

    @Override
    public void onRefresh() {
        // Requests the first page with the refresh flag, so an existing adapter keeps its identity
        // and only its rows are replaced.
        loadNews(null, null, true);
    }


    @Override
    public void onLoadMoreRequested() {
        Logger.d("LOAD MORE " + dataLoaded);
        if (searchActive) {


            // A search page is requested only when no search is in flight, the last one finished,
            // and the server reports a next page.
            if (!searching && dataLoaded && searchResponse != null && searchResponse.hasPage() && searchResponse.getPage().hasNextPage()) {
                searchAssociations(searchResponse.getPage().getNextPage(), searchResponse.getPage().getDatetime(), false);
            } else {
                // Otherwise the footer is ended after 1500 ms, and only if no request has started
                // meanwhile.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (dataLoaded)
                            searchAdapter.loadMoreEnd(true);
                    }
                }, 1500);
            }
        } else {
            // The main list pages only after its last load finished and the server reports a next
            // page.
            if (dataLoaded && localResponse != null && localResponse.hasPage() && localResponse.getPage().hasNextPage()) {
                loadNews(localResponse.getPage().getNextPage(), localResponse.getPage().getDatetime(), false);
            } else {
                // Otherwise the main footer is ended after 1500 ms without checking dataLoaded.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        associationAdapter.loadMoreEnd(true);
                    }
                }, 1500);
            }
        }
    }

    /**
     * Searches associations.
     *
     * @param nextPage the next page
     * @param dateTime the date time
     */
    public final void searchAssociations(Long nextPage, Long dateTime, final boolean isReset) {

        // isReset chooses between replacing the search rows and appending a page; both callers in
        // this fragment pass false, so a new query relies on searchAdapter being null instead.
        if (!dataLoaded)
            progressBar.setVisibility(VISIBLE);

        dataLoaded = false;
        searching = true;
        // Sends the current query, position and page values under a tag that onStop cancels.
        ApiClient.makeApiCall("getAssociationQuickSearch", NorviRex.apiRxEnd.getAssociationQuickSearch(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), searchQuery, position, nextPage, dateTime), new ApiCallback() {
                    @Override
                    public void onApiResponse(ErrorResponse err, BaseResponse responseCallBack) {
                        // Unlike loadNews, this returns before any view is touched when the
                        // fragment is detached.
                        if (!isAdded())
                            return;

                        progressBar.setVisibility(GONE);
                        mSwipeRefreshLayout.setRefreshing(false);
                        AppUtils.hideKeyboard(getActivity(), edtSearch);
                        // Any error shows the empty state with the server message over the search
                        // results and resets both flags.
                        if (err != null) {
                            dataLoaded = true;
                            searching = false;
                            showEmptyState(true, err.getMessage());
                            return;
                        }

                        searchResponse = responseCallBack;


                        mSwipeRefreshLayout.setVisibility(GONE);
                        mRecyclerViewSearch.setVisibility(VISIBLE);



                        Logger.d("JSON " + responseCallBack);
                        try {
                            // The response already exposes an org.json array, so no reparsing is
                            // needed here.
                            JSONArray matchArr = responseCallBack.getJsonArray();

                            ArrayList<AssociationModel> newList = new ArrayList<AssociationModel>();

                            if (matchArr != null && matchArr.length() > 0) {

                                for (int i = 0; i < matchArr.length(); i++) {

                                    JSONObject jsonObject = matchArr.getJSONObject(i);


                                    AssociationModel news = new AssociationModel(jsonObject);

                                    newList.add(news);
                                }
                            }

                            // A null adapter means a new query, so the first page builds the
                            // adapter and its load-more wiring.
                            if (searchAdapter == null) {
                                searchList.clear();
                                searchList.addAll(newList);


                                searchAdapter = new AssociationAdapter(getActivity(), searchList, false, position);
                                mRecyclerViewSearch.setAdapter(searchAdapter);
                                searchAdapter.setEnableLoadMore(true);
                                searchAdapter.setOnLoadMoreListener(AssociationFragment.this, mRecyclerViewSearch);

                                if (searchResponse != null && !searchResponse.hasPage())
                                    searchAdapter.loadMoreEnd(true);
                            } else {
                                if (isReset) {
                                    searchAdapter.getData().clear();
                                    searchList.clear();
                                    searchList.addAll(newList);

                                    searchAdapter.setNewData(newList);
                                    searchAdapter.setEnableLoadMore(true);
                                } else {
                                    searchAdapter.addData(newList);
                                    searchAdapter.loadMoreComplete();
                                }

                                // A next-page value of 0 marks the last search page.
                                if (searchResponse != null && searchResponse.hasPage() && searchResponse.getPage().getNextPage() == 0) {
                                    searchAdapter.loadMoreEnd(true);
                                }
                            }
                            mSwipeRefreshLayout.setRefreshing(false);
                            dataLoaded = true;
                            searching = false;

                            // getString needs an attached fragment, so the empty-state text is set
                            // only while added.
                            if (isAdded()) {
                                if (searchList.size() == 0) {
                                    showEmptyState(true, getString(com.norvirex.norvirex.R.string.no_team_found));
                                } else {
                                    showEmptyState(false, "");
                                }
                            }

                        } catch (JSONException e) {
                            // Both catch blocks restore the flags and mark the footer failed, so a
                            // later load-more can retry the page.
                            e.printStackTrace();
                            dataLoaded = true;
                            searching = false;
                            if (searchAdapter != null)
                                searchAdapter.loadMoreFail();
                        } catch (Exception e) {
                            e.printStackTrace();
                            dataLoaded = true;
                            searching = false;
                            if (searchAdapter != null)
                                searchAdapter.loadMoreFail();
                        }
                    }
                }
        );

    }

    @Override
    public void onStop() {
        // Cancels both tagged requests when the fragment stops being visible.
        ApiClient.cancelApiCall("get_local_news");
        ApiClient.cancelApiCall("getAssociationQuickSearch");
        // A request cut off by the cancel would otherwise leave dataLoaded false and searching
        // true, which blocks every later load-more and keeps the spinner up.
        if (!dataLoaded) {
            dataLoaded = true;
            searching = false;
            progressBar.setVisibility(GONE);
            mSwipeRefreshLayout.setRefreshing(false);
            if (associationAdapter != null)
                associationAdapter.loadMoreFail();
            if (searchAdapter != null)
                searchAdapter.loadMoreFail();
        }
        super.onStop();
    }

}
