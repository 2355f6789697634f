/*
 * Shows the owner's players in a paged, pull-to-refresh list, plus a second list of search
 * results, so the user can pick players for a team squad, a scorer or a playing-squad change.
 * onCreateView binds the views and reads the intent extras. onActivityCreated then calls
 * setupViews, which configures both lists and requests the first page through loadMyPlayers.
 * Typing in the search box starts a delayed searchMyPlayers on a Timer. Both loaders share the
 * isLoading and hasLoaded flags and keep their last response, so onLoadMoreRequested can fetch the
 * next page and onRefresh can reload page one. Picks end up in the adapters and in
 * selectedPlayers, and the add button hands them back to the calling activity as its result.
 */
package com.norvirex.norvirex.matches;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.search.AddPlayerVerificationFragment;
import com.google.android.material.tabs.TabLayout;

import androidx.fragment.app.FragmentTransaction;

import app.util.AppUtils;
import app.util.FeatureUtils;
import app.util.PrefsHelper;
import app.api.service.ApiCallback;
import app.api.service.ApiClient;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The fragment is itself the refresh listener for swipeLayout and the load-more listener for both
 * adapters, so the callbacks at the end of the class serve the main list and the search list
 * alike.
 */
public class MyPlayerFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Read from the "team_name" extra only when not adding a scorer, so it stays null in scorer
     * mode; setupViews reads its name for the title only in squad mode.
     */
    public Team team;
    @BindView(R.id.viewEmpty)
    public View viewEmpty;
    @BindView(R.id.viewSearch)
    public CardView viewSearch;
    @BindView(R.id.ivImage)
    public ImageView ivImage;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.swipeLayout)
    public SwipeRefreshLayout swipeLayout;
    @BindView(R.id.rvPlayerSearch)
    public RecyclerView mRecyclerViewSearch;
    @BindView(R.id.rvPlayer)
    public RecyclerView mRecyclerView;
    @BindView(R.id.edt_tool_search)
    public EditText edtSearch;
    @BindView(R.id.btnPlayerAdd)
    public Button btnPlayerAdd;
    @BindView(R.id.btnAddPlayer)
    public Button btnAddPlayer;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.layoutNoPlayer)
    public LinearLayout layoutNoPlayer;
    public String teamName;
    /**
     * Built on the first non-empty page of loadMyPlayers and null until then, so the add button
     * and load-more callbacks must tolerate its absence.
     */
    public PlayerAdapter adapter;
    /**
     * Set back to null each time a new query fires, so the first response of every query builds a
     * fresh adapter instead of appending to the old results.
     */
    public PlayerAdapter searchAdapter;
    /**
     * Backs the main adapter: the first page is added here and this same list is handed to the
     * adapter, and a refresh replaces its contents.
     */
    public ArrayList<Player> players = new ArrayList<>();
    public ArrayList<Player> searchPlayers = new ArrayList<>();
    /**
     * Players picked in the search list, kept across queries so results can be re-marked as
     * selected and returned as "player_list".
     */
    public ArrayList<Player> selectedPlayers = new ArrayList<>();
    public boolean isAddScorer = false;
    public BaseResponse myPlayersResponse;
    public BaseResponse searchResponse;
    /**
     * From the "change_playing_squad" extra; when true both adapters are single-select, every tap
     * opens the verification dialog, and the add button returns one player.
     */
    public boolean changingPlayingSquad = false;
    public PrefsHelper preferences;
    /**
     * Loaded from preferences with a default of true and cleared by showAddPlayerAlert, so the
     * alert is shown only once across launches.
     */
    public boolean showAlertMessage = true;
    public boolean fromStartMatch = false;
    /**
     * isLoading is true while a request is in flight and hasLoaded turns true once its response is
     * handled; onLoadMoreRequested needs isLoading false and hasLoaded true before asking for
     * another page.
     */
    public boolean isLoading = false;
    public boolean hasLoaded;
    public boolean isSearching;
    /**
     * Snapshot of the search box taken when the debounce timer fires; later pages and refreshes
     * reuse it rather than reading the box again.
     */
    public String searchQuery;
    /**
     * Mirrors the text watcher's current Timer so onDestroyView can cancel a search that is still
     * waiting to fire.
     */
    private Timer searchTimer;

    public final void setAddButtonVisible(boolean isVisible) {
        if (isVisible) {
            btnAddPlayer.setVisibility(View.VISIBLE);
        } else {
            btnAddPlayer.setVisibility(View.GONE);
        }
    }

    /**
     * With isError true it hides the list, selects the first tab of the host's tabLayoutPlayer,
     * and shows the empty card with msg as the title; with false it only restores the list. It
     * returns early once detached, because getActivity() would then be null.
     */
    public final void showEmptyState(boolean isError, String msg) {

        if (!isAdded() || getActivity() == null) {
            return;
        }

        if (isError) {
            swipeLayout.setVisibility(View.GONE);
            ((TabLayout) getActivity().findViewById(R.id.tabLayoutPlayer)).getTabAt(0).select();
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            tvDetail.setVisibility(View.GONE);
            ivImage.setImageResource(R.drawable.team_member_card_empty);
            tvTitle.setText(msg);
        } else {
            viewEmpty.setVisibility(View.GONE);
            swipeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pass null for both arguments to get the first page; later pages pass the page number and
     * datetime from the previous response. isToRefresh replaces the list instead of appending to
     * it.
     */
    public final void loadMyPlayers(Long nextPageNo, Long datetime, boolean isToRefresh) {

        // The progress bar shows only when the previous load never finished, as on the first call;
        // refreshes and later pages rely on the swipe spinner or the load-more footer.
        if (!hasLoaded) {
            progressBar.setVisibility(View.VISIBLE);
        }

        hasLoaded = false;
        isLoading = true;
        String ownerUserId = AppUtils.getOwnerUserId(getActivity());

        ApiCallback myPlayerCallback = new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // Both spinners are stopped before the outcome is checked, so they clear on
                // success and on error.
                progressBar.setVisibility(View.GONE);
                swipeLayout.setRefreshing(false);
                // On error the flags are reset so refresh and load-more still work, and the server
                // message replaces the list.
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    hasLoaded = true;
                    isLoading = false;
                    showEmptyState(true, errorResponse.getMessage());
                    if (swipeLayout.isRefreshing()) {
                        swipeLayout.setRefreshing(false);
                    }
                    return;
                }

                showEmptyState(false, "");

                // Stored before parsing so the paging checks below and onLoadMoreRequested read
                // this page's metadata.
                myPlayersResponse = baseResponse;

                viewSearch.setVisibility(View.VISIBLE);
                Logger.d("JSON " + baseResponse);

                try {
                    JSONArray jsonArray = baseResponse.getJsonArray();
                    // An empty or missing array ends the load, shows the no-player message when
                    // there are no players, and closes load-more.
                    if (jsonArray != null && jsonArray.length() > 0) {

                        ArrayList<Player> playerList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Player player = new Player(jsonArray.getJSONObject(i), true);
                            playerList.add(player);
                        }

                        // The first non-empty page builds the adapter around the players field;
                        // later pages reach the else branch and reuse it.
                        if (adapter == null) {
                            players.addAll(playerList);
                            adapter = new PlayerAdapter(R.layout.raw_team_player_list_activity, players, getActivity());
                            adapter.setEnableLoadMore(true);
                            adapter.isViewOnly = false;
                            adapter.isEditMode = false;
                            // Multi-select is used for adding players and turned off when changing
                            // the playing squad, where one player is chosen.
                            adapter.isMultiSelect = !changingPlayingSquad;
                            mRecyclerView.setAdapter(adapter);

                            mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
                                @Override
                                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    // Reads the fragment's adapter field, because the callback's
                                    // own adapter parameter shadows it.
                                    Player player = MyPlayerFragment.this.adapter.getItem(position);
                                    // Tapping an unselected player, or any tap while changing the
                                    // squad, opens the verification dialog; tapping an already
                                    // selected player in multi-select just clears it.
                                    if (changingPlayingSquad || !player.isSelected()) {
                                        // Any dialog still shown under the same tag is removed
                                        // first, and the transaction goes on the back stack so
                                        // Back dismisses the new one.
                                        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                                        Fragment prev = getChildFragmentManager().findFragmentByTag(getString(R.string.verify));
                                        if (prev != null) {
                                            ft.remove(prev);
                                        }
                                        ft.addToBackStack(null);
                                        // Passes the tapped player, the scorer mode and the tapped
                                        // row position to the dialog.
                                        AddPlayerVerificationFragment newFragment = AddPlayerVerificationFragment.newInstance(player, isAddScorer, position, true);
                                        // no-title dialog style
                                        newFragment.setStyle(1, 0);
                                        newFragment.show(ft, MyPlayerFragment.this.getString(R.string.verify));
                                    } else {
                                        MyPlayerFragment.this.adapter.toggleSelection(view, player, position);
                                    }
                                }
                            });
                            // From here on, scrolling near the end of mRecyclerView calls
                            // onLoadMoreRequested.
                            adapter.setOnLoadMoreListener(MyPlayerFragment.this, mRecyclerView);

                            // A response without page metadata is treated as the only page, so the
                            // load-more footer is closed at once.
                            if (myPlayersResponse != null && !myPlayersResponse.hasPage()) {
                                adapter.loadMoreEnd(true);
                            }

                            // Tells the host that the first page is in; the cast requires the host
                            // to be AddPlayerActivity.
                            if (getActivity() != null) {
                                ((AddPlayerActivity) getActivity()).onMyPlayersLoaded();
                            }
                        } else {
                            // A refresh drops the old rows and old selections, fills the list with
                            // page one, and re-enables load-more, which an earlier last page may
                            // have closed.
                            if (isToRefresh) {
                                adapter.getData().clear();
                                players.clear();
                                players.addAll(playerList);
                                adapter.setNewData(playerList);
                                adapter.setEnableLoadMore(true);
                                adapter.selectedItems.clear();
                            } else {
                                // A load-more appends the page and marks the footer complete so it
                                // can fire again.
                                adapter.addData(playerList);
                                adapter.loadMoreComplete();
                            }

                            if (myPlayersResponse != null && myPlayersResponse.hasPage()) {
                                // A next page of 0 marks the last page, so no further load-more is
                                // offered.
                                if (myPlayersResponse.getPage().getNextPage() == 0) {
                                    adapter.loadMoreEnd(true);
                                }
                            }
                        }

                        swipeLayout.setRefreshing(false);
                        hasLoaded = true;

                        if (players.size() == 0) {
                            showEmptyState(true, getString(R.string.no_my_player));
                        }

                        isLoading = false;
                    } else {
                        hasLoaded = true;
                        isLoading = false;
                        if (players.size() == 0) {
                            showEmptyState(true, getString(R.string.no_my_player));
                        }
                        if (adapter != null) {
                            adapter.loadMoreEnd(true);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        // 12 = page size
        ApiClient.makeApiCall("get_my_player", NorviRex.api.getMyPlayers(ownerUserId, NorviRex.getInstance().getAccessToken2(), nextPageNo, datetime, 12), myPlayerCallback);
    }

    /**
     * Same flow as loadMyPlayers, but it sends searchQuery, fills searchPlayers and searchAdapter,
     * and re-marks players already in selectedPlayers.
     */
    public final void searchMyPlayers(Long nextPageNo, Long datetime, boolean isToRefresh) {

        if (!hasLoaded) {
            progressBar.setVisibility(View.VISIBLE);
        }
        hasLoaded = false;
        isLoading = true;

        String ownerUserId = AppUtils.getOwnerUserId(getActivity());

        ApiCallback myPlayerSearchCallback = new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {

                // The response can arrive after the fragment is detached; the early return keeps
                // it from touching views or getActivity() then.
                if (!isAdded()) {
                    return;
                }

                progressBar.setVisibility(View.GONE);
                swipeLayout.setRefreshing(false);
                // The keyboard is hidden once results arrive, so the list is not covered.
                AppUtils.hideKeyboard(getActivity(), edtSearch);
                if (errorResponse != null) {
                    hasLoaded = true;
                    isLoading = false;
                    showEmptyState(true, errorResponse.getMessage());
                    return;
                }

                showEmptyState(false, "");

                searchResponse = baseResponse;

                // Results always appear in the search list, and the main list is hidden.
                mRecyclerView.setVisibility(View.GONE);
                mRecyclerViewSearch.setVisibility(View.VISIBLE);

                Logger.d("my_player_search " + baseResponse + " selected size " + selectedPlayers.size());

                try {
                    JSONArray jsonArray = baseResponse.getJsonArray();
                    if (jsonArray != null && jsonArray.length() > 0) {

                        ArrayList<Player> playerList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Player player = new Player(jsonArray.getJSONObject(i), true);

                            // keep players already picked marked as selected
                            for (int j = 0; j < selectedPlayers.size(); j++) {
                                // Matching is by player id, so a player picked under one query
                                // shows as selected under another; for example, id 7 picked while
                                // searching "ab" is marked again in the results for "a".
                                if (player.getPkPlayerId() == selectedPlayers.get(j).getPkPlayerId()) {
                                    player.setSelected(true);
                                    break;
                                }
                            }
                            playerList.add(player);
                        }

                        // Runs for the first page of each query, because the timer nulls
                        // searchAdapter before calling this method.
                        if (searchAdapter == null) {
                            searchPlayers.clear();
                            searchPlayers.addAll(playerList);

                            searchAdapter = new PlayerAdapter(R.layout.raw_team_player_list_activity, searchPlayers, getActivity());
                            searchAdapter.setEnableLoadMore(true);
                            searchAdapter.isViewOnly = false;
                            searchAdapter.isEditMode = false;
                            searchAdapter.isMultiSelect = !changingPlayingSquad;

                            mRecyclerViewSearch.setAdapter(searchAdapter);

                            searchAdapter.setOnLoadMoreListener(MyPlayerFragment.this, mRecyclerViewSearch);

                            if (searchResponse != null && !searchResponse.hasPage()) {
                                searchAdapter.loadMoreEnd(true);
                            }
                        } else {
                            if (isToRefresh) {
                                searchAdapter.getData().clear();
                                searchPlayers.clear();
                                searchPlayers.addAll(playerList);
                                searchAdapter.setNewData(playerList);
                                searchAdapter.setEnableLoadMore(true);
                                searchAdapter.selectedItems.clear();
                            } else {
                                searchAdapter.addData(playerList);
                                searchAdapter.loadMoreComplete();
                            }

                            // As in loadMyPlayers, a next page of 0 ends load-more for the search
                            // list.
                            if (searchResponse != null && searchResponse.hasPage()) {
                                if (searchResponse.getPage().getNextPage() == 0) {
                                    searchAdapter.loadMoreEnd(true);
                                }
                            }
                        }

                        swipeLayout.setRefreshing(false);
                        hasLoaded = true;

                        if (searchPlayers.size() == 0) {
                            showEmptyState(true, getString(R.string.no_my_player));
                        }

                        isLoading = false;
                    } else {
                        hasLoaded = true;
                        isLoading = false;
                        if (searchPlayers.size() == 0) {
                            showEmptyState(true, getString(R.string.no_my_player));
                        }
                        if (searchAdapter != null) {
                            searchAdapter.loadMoreEnd(true);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // 12 = page size
        ApiClient.makeApiCall("my_player_search", NorviRex.api.searchMyPlayers(ownerUserId, NorviRex.getInstance().getAccessToken2(), searchQuery, nextPageNo, datetime, 12), myPlayerSearchCallback);
    }

    /**
     * Needs the bindings and intent extras set in onCreateView; it is called once from
     * onActivityCreated.
     */
    public final void setupViews() {

        swipeLayout.setOnRefreshListener(this);
        // The refresh spinner cycles through these four colours.
        swipeLayout.setColorSchemeResources(R.color.colorPrimary,
                R.color.green_background_color, R.color.orange_dark, R.color.blue);

        layoutNoPlayer.setVisibility(View.GONE);

        // In squad mode the title uses team's name, so team must have come in the intent; scorer
        // mode uses a fixed title.
        if (!isAddScorer) {
            teamName = team.getName();
            getActivity().setTitle(getString(R.string.add_player_to_squad, teamName));
        } else {
            getActivity().setTitle(AppUtils.getLocalizedString(getActivity(), R.string.add_scorer_title));
        }

        String selectedPlayerId = getActivity().getIntent().getStringExtra("player_ids");

        // The add-player alert appears only for a start-match launch and only while the preference
        // has not yet been cleared.
        if (fromStartMatch) {
            if (showAlertMessage) {
                showAddPlayerAlert();
            }
        }

        // Each RecyclerView gets its own LayoutManager, because one instance cannot be attached to
        // two views.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        RecyclerView.LayoutManager mLayoutManager2 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerViewSearch.setLayoutManager(mLayoutManager2);

        // With no network, no request is made and the no-internet message takes the list's place.
        if (AppUtils.isNetworkAvailable(getContext())) {
            loadMyPlayers(null, null, false);
        } else {
            showEmptyState(true, getString(R.string.alert_no_internet_found));
        }

        btnAddPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // While changing the squad, the single selectedPlayer of whichever list is active
                // goes back with RESULT_OK and the activity finishes.
                if (changingPlayingSquad) {

                    Intent intent = new Intent(getActivity(), StartInningsActivity.class);
                    intent.putExtra("Selected Player", isSearching ? searchAdapter.selectedPlayer : adapter.selectedPlayer);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                } else if (isSearching && searchAdapter != null) {
                    if (searchAdapter.isMultiSelect) {

                        if (selectedPlayers.isEmpty()) {
                            FeatureUtils.showBottomSuccessBar(getActivity(), getString(R.string.error_msg_please_select_any_player));
                            return;
                        }

                        Intent intent = new Intent();

                        intent.putParcelableArrayListExtra("player_list", selectedPlayers);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    } else {
                        // In single-select search mode, adding is delegated to the search adapter.
                        searchAdapter.addSelectedPlayers(getActivity());
                    }
                } else if (adapter != null) {
                    adapter.addSelectedPlayers(getActivity());
                }
            }
        });

        // The second add button just switches to the first tab.
        btnPlayerAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TabLayout) getActivity().findViewById(R.id.tabLayoutPlayer)).getTabAt(0).select();
            }
        });

        edtSearch.addTextChangedListener(new TextWatcher() {
            // The first Timer is created with the watcher and recorded in searchTimer at the same
            // moment.
            private Timer timer = searchTimer = new Timer();

            @Override
            public void afterTextChanged(final Editable s) {

                // Debounce: each edit cancels the pending timer and starts a new one, because a
                // cancelled java.util.Timer cannot schedule again. Typing "abc" within 1500 ms
                // sends one search, for "abc".
                timer.cancel();
                timer = new Timer();
                // Kept in step so onDestroyView cancels the timer that is actually pending.
                searchTimer = timer;

                // The UI reacts at once: non-empty text shows the progress bar and an emptied
                // search list, while empty text brings the main list back.
                if (s.toString().length() > 0) {
                    progressBar.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                    mRecyclerViewSearch.setVisibility(View.VISIBLE);

                    if (searchAdapter != null) {
                        searchAdapter.getData().clear();
                        searchAdapter.notifyDataSetChanged();
                    }
                } else {
                    showEmptyState(false, "");
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mRecyclerViewSearch.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }

                // wait for typing to pause before searching
                timer.schedule(
                        new TimerTask() {
                            @Override
                            public void run() {
                                // The timer runs on its own background thread. If the fragment is
                                // detached by then, getActivity() may be null, so the
                                // search is skipped.
                                if (!isAdded()) {
                                    return;
                                }
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        if (s.toString().length() > 0) {
                                            // A new query resets the paging state: isSearching
                                            // routes refresh and load-more to search, the flags
                                            // let the progress bar show, and a null searchAdapter
                                            // makes the response build a new one.
                                            isSearching = true;
                                            searchQuery = edtSearch.getText().toString();
                                            searchPlayers.clear();
                                            if (searchAdapter != null) {
                                                searchAdapter.notifyDataSetChanged();
                                            }
                                            isLoading = false;
                                            hasLoaded = false;
                                            searchAdapter = null;
                                            searchMyPlayers(null, null, false);
                                        } else {
                                            // If the box is empty when the delay ends, search mode
                                            // is left and the main list is shown.
                                            AppUtils.hideKeyboard(getActivity(), edtSearch);
                                            isSearching = false;
                                            showEmptyState(false, "");
                                            mRecyclerView.setVisibility(View.VISIBLE);
                                            mRecyclerViewSearch.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            }
                        },
                        1500
                );
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the text switches back right away, without waiting for the timer, and
                // hides the add button; selectedPlayers is kept.
                if (s.toString().length() == 0) {
                    isSearching = false;
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mRecyclerViewSearch.setVisibility(View.GONE);
                    AppUtils.hideKeyboard(getActivity(), edtSearch);
                    setAddButtonVisible(false);
                }
            }
        });

        // The same tap rules as the main list apply, with one addition: clearing a search pick
        // also removes it from selectedPlayers.
        mRecyclerViewSearch.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Reads the searchAdapter field, because the callback's parameter shadows the
                // name.
                Player p = searchAdapter.getItem(position);

                if (changingPlayingSquad || !p.isSelected()) {
                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    Fragment prev = getChildFragmentManager().findFragmentByTag(getString(R.string.verify));
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);
                    AddPlayerVerificationFragment newFragment = AddPlayerVerificationFragment.newInstance(p, isAddScorer, position, true);
                    // no-title dialog style
                    newFragment.setStyle(1, 0);
                    newFragment.show(ft, getString(R.string.verify));
                } else {
                    // A search-list tap that deselects goes through searchAdapter, and the
                    // player is dropped from selectedPlayers.
                    searchAdapter.toggleSelection(view, p, position);
                    // Removal is by player id and stops at the first match.
                    for (int j = 0; j < selectedPlayers.size(); j++) {
                        if (selectedPlayers.get(j).getPkPlayerId() == p.getPkPlayerId()) {
                            selectedPlayers.remove(j);
                            break;
                        }
                    }
                }
            }
        });

    }

    /**
     * Picks the adapter by which list is visible, toggles the player, and shows the add button
     * while anything is selected.
     */
    public void onPlayerSelectionChanged(Player player, int position) {
        if (mRecyclerViewSearch.getVisibility() == View.VISIBLE) {
            searchAdapter.toggleSelection(null, player, position);

            if (searchAdapter.getSelectedPlayers().size() > 0 || searchAdapter.selectedPlayer != null) {
                setAddButtonVisible(true);
            } else {
                setAddButtonVisible(false);
            }
            // The item's state is read after the toggle, so selecting player A adds A to
            // selectedPlayers and selecting A again removes it.
            if (searchAdapter.getData().get(position).isSelected()) {
                selectedPlayers.add(searchAdapter.getData().get(position));
            } else {
                // ArrayList.remove(Object) matches by equals, not by id as the tap handler does.
                selectedPlayers.remove(searchAdapter.getData().get(position));
            }
        } else {
            // Main-list selections live only in the adapter and are not copied into
            // selectedPlayers.
            adapter.toggleSelection(null, player, position);
            if (adapter.getSelectedPlayers().size() > 0 || adapter.selectedPlayer != null) {
                setAddButtonVisible(true);
            } else {
                setAddButtonVisible(false);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_my_player, container, false);
        // Binds the annotated view fields; every view access in this class depends on this having
        // run.
        ButterKnife.bind(this, view);
        // Calls getExtras() on the launching intent, so that intent must carry extras.
        isAddScorer = getActivity().getIntent().getExtras().getBoolean("isAddScorer", false);
        if (!isAddScorer) {
            team = getActivity().getIntent().getParcelableExtra("team_name");
        }
        changingPlayingSquad = getActivity().getIntent().getBooleanExtra("change_playing_squad", false);

        fromStartMatch = getActivity().getIntent().getBooleanExtra("FromStartMatch", false);
        preferences = PrefsHelper.getInstance(getActivity(), "pref");
        // Defaults to true, so the alert is shown until showAddPlayerAlert first clears it.
        showAlertMessage = preferences.getBoolean(getActivity().getString(R.string.pref_key_is_show_alert_message), true);
        // Starts the backing list empty each time the view is created.
        players.clear();
        return view;
    }

    /**
     * Runs after onCreateView, so the bound views, extras and activity are all ready for
     * setupViews.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
    }

    /**
     * Yes switches to the first tab and No finishes the activity. The preference is cleared before
     * the dialog opens, so the alert never returns, even if dismissed.
     */
    public void showAddPlayerAlert() {

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        ((TabLayout) getActivity().findViewById(R.id.tabLayoutPlayer)).getTabAt(0).select();

                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        getActivity().finish();
                        break;
                }
            }
        };

        showAlertMessage = false;
        preferences.putBoolean(getActivity().getString(R.string.pref_key_is_show_alert_message), false);
        AppUtils.showAlertDialog(getActivity(), "", getActivity().getString(R.string.alert_msg_add_player), getActivity().getString(R.string.btn_yes),
                getActivity().getString(R.string.btn_no), listener, true);
    }

    /**
     * Reloads page one of whichever list is active while layoutNoPlayer is hidden; otherwise it
     * switches to the first tab.
     */
    @Override
    public void onRefresh() {
        Logger.d(" refresh call");
        if (layoutNoPlayer.getVisibility() == View.GONE) {
            if (isSearching) {
                searchMyPlayers(null, null, true);
            } else {
                loadMyPlayers(null, null, true);
            }
        } else {
            ((TabLayout) getActivity().findViewById(R.id.tabLayoutPlayer)).getTabAt(0).select();
        }
    }

    /**
     * Fetches the next page only when no request is in flight, the last load has finished, and the
     * stored response reports a next page. Otherwise, after 1500 ms it closes the footer if a load
     * has finished by then, so a slow in-flight page keeps its footer.
     */
    @Override
    public void onLoadMoreRequested() {

        Logger.d("onLoadMoreRequested");

        if (isSearching) {
            if (!isLoading && hasLoaded && searchResponse != null
                    && searchResponse.hasPage() && searchResponse.getPage().hasNextPage()) {
                searchMyPlayers(searchResponse.getPage().getNextPage(), searchResponse.getPage().getDatetime(), false);
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (hasLoaded) {
                            searchAdapter.loadMoreEnd(true);
                        }
                    }
                }, 1500);
            }
        } else {
            if (!isLoading && hasLoaded && myPlayersResponse != null
                    && myPlayersResponse.hasPage() && myPlayersResponse.getPage().hasNextPage()) {
                loadMyPlayers(myPlayersResponse.getPage().getNextPage(), myPlayersResponse.getPage().getDatetime(), false);
            } else {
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
    }

    @Override
    public void onStop() {
        // Uses the same tag as the request in loadMyPlayers.
        ApiClient.cancelApiCall("get_my_player");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Stops a pending search from firing after the views are gone; the TimerTask's own isAdded
        // check covers a task that is already running.
        if (searchTimer != null) {
            searchTimer.cancel();
        }
        super.onDestroyView();
    }
}
