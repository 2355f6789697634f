/*
 * Shows one category of a player's statistics in a RecyclerView, either from a list handed in by
 * the caller or from a server request. setData picks the path: with an overs string, and the host
 * PlayerProfileActivity not skipping over-wise stats, it sets the over headers, resets the spinner
 * and calls loadStats; otherwise it lays out a grid and passes the list to the show method
 * matching statsType. loadStats reads the spinner into statType and calls loadPlayerStats when
 * overs is set, or loadTournamentStats when it is null. setTournamentFilter stores a tournament id
 * and filter before loading. Emptiness and request errors are reported through showEmptyState. All
 * view fields are bound in onCreateView, so every other method must run after it.
 */
package com.norvirex.norvirex.login;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.PlayerStatModel;
import com.norvirex.norvirex.model.StatesModel;
import com.norvirex.norvirex.model.TournamentWiseStatModel;
import com.google.gson.JsonObject;

import androidx.appcompat.widget.AppCompatTextView;

import app.util.AppConstants;
import app.util.PrefsHelper;
import app.util.AppUtils;
import app.api.service.ApiClient;
import app.api.service.ApiCallback;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the request state shared by the load methods: setData, setTournamentFilter and loadStats
 * fill filterId, overs, tournamentId and statType before a request goes out, and each load or show
 * call replaces the adapter on the single list.
 */
public class StatesListFragment extends Fragment {

    @BindView(R.id.rlMain)
    public RelativeLayout rlMain;
    @BindView(R.id.spinnerType)
    public AppCompatSpinner spinnerType;
    @BindView(R.id.headerTab)
    public LinearLayout headerTab;
    @BindView(R.id.tvFirstColumn)
    public TextView tvFirstColumn;
    @BindView(R.id.tvSecondColumn)
    public TextView tvSecondColumn;
    @BindView(R.id.tvThirdColumn)
    public TextView tvThirdColumn;
    @BindView(R.id.tvOthers)
    public TextView tvOthers;

    /**
     * One list serves every stat kind, not only batting; its layout manager switches between a
     * grid for caller-supplied lists and a vertical linear layout for server data.
     */
    @BindView(com.norvirex.bermudaCricket.R.id.rvStates)
    public RecyclerView recyclerBatsmen;
    @BindView(com.norvirex.bermudaCricket.R.id.txt_error)
    public TextView txt_error;
    @BindView(R.id.llShare)
    public LinearLayout llShare;

    public StatesAdapter statesAdapter;
    /**
     * Last no-op listener added by a show method, kept so the next show call can remove it before
     * adding its own and listeners don't pile up. The expand listener added in onCreateView is not
     * held here and is never removed.
     */
    private RecyclerView.OnItemTouchListener statsTouchListener;
    public TournamentWiseStatesAdapter tournamentWiseAdapter;
    /**
     * Read from the "extra_type" argument in onCreateView; picks the show method in setData, where
     * any type other than BATTING, FIELDING or CAPTAIN falls through to bowling.
     */
    public StateFragment.StatType statsType;

    @BindView(R.id.tvCaptainRecordNote)
    public TextView tvCaptainRecordNote;

    public String tournamentId;
    /**
     * Sent with both requests; in the over path setData stores the playerId argument here rather
     * than its filterId argument.
     */
    public int filterId;
    /**
     * Comma-separated over values such as "6,10,20"; non-null makes loadStats use the player-stats
     * request and drives setOverHeaders, null selects the tournament request.
     */
    public String overs;
    @BindView(com.norvirex.bermudaCricket.R.id.progressBar)
    public ProgressBar progressBar;
    /**
     * Used only to parse the tournament response through loadFromJSON.
     */
    public TournamentWiseStatModel tournamentStats = new TournamentWiseStatModel();
    /**
     * Upper-cased spinner text, sent as the stat type and inserted into the empty-state message.
     */
    public String statType;
    public PlayerStatesAdapter playerStatesAdapter;
    @BindView(com.norvirex.bermudaCricket.R.id.viewEmpty)
    public View viewEmpty;
    @BindView(com.norvirex.bermudaCricket.R.id.ivImage)
    public ImageView ivImage;
    @BindView(com.norvirex.bermudaCricket.R.id.tvTitle)
    public TextView tvTitle;
    @BindView(com.norvirex.bermudaCricket.R.id.tvDetail)
    public TextView tvDetail;
    /**
     * Row count of the last tournament response, set before the empty check, so it can be 0.
     */
    public int statCount;

    public StatesListFragment() {

    }

    /**
     * onCreateView reads the type back from these arguments under "extra_type", so the fragment
     * has to be created through this method.
     */
    public static StatesListFragment newInstance(StateFragment.StatType type) {
        StatesListFragment fragment = new StatesListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_states_list, container, false);
        // Binding must happen before anything below touches a field, since every view field is
        // filled here.
        ButterKnife.bind(this, rootView);

        statsType = (StateFragment.StatType) getArguments().getSerializable("extra_type");

        // Starts as a grid whose span count comes from AppUtils.getSpanCount; the server-data
        // paths later swap in a vertical linear layout.
        recyclerBatsmen.setLayoutManager(new GridLayoutManager(getActivity(), AppUtils.getSpanCount(getActivity(), 120)));
        recyclerBatsmen.setNestedScrollingEnabled(true);
        // Starts with the list visible and the blank-state view hidden.
        showEmptyState(false, "No statistics found.");
        // Tap handler for tournament-wise rows: it acts only once tournamentWiseAdapter exists and
        // only when the tapped row's tvOtherData has text, expanding it if GONE and collapsing it
        // otherwise.
        recyclerBatsmen.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(final BaseQuickAdapter adapter, final View view, final int position) {
                Logger.d("POs " + position);
                if (tournamentWiseAdapter != null) {
                    // The null check skips rows whose tvOtherData view can't be found at that
                    // position.
                    TextView tvOthers = (TextView) tournamentWiseAdapter.getViewByPosition(recyclerBatsmen, position, R.id.tvOtherData);
                    if (tvOthers != null) {
                        if (!AppUtils.isEmptyString(tvOthers.getText().toString())) {
                            // toggle the extra stats row of the tapped item
                            if (tvOthers.getVisibility() == View.GONE) {
                                AppUtils.expand(adapter.getViewByPosition(recyclerBatsmen, position, R.id.tvOtherData));
                            } else {
                                AppUtils.collapse(adapter.getViewByPosition(recyclerBatsmen, position, R.id.tvOtherData));
                            }
                        }
                    }
                }
            }
        });

        return rootView;
    }

    /**
     * Sends the API header, access token, filterId, statType and tournamentId; the callback hides
     * the progress bar, shows an error message or an empty message, or else parses the rows, fills
     * the column headers and installs a new tournament-wise adapter.
     */
    public final void loadTournamentStats() {
        ApiClient.callApi("get-player-stat-by-tournament-id", NorviRex.api.getPlayerStatByTournamentId(AppUtils.getApiHeader(getActivity()),
                NorviRex.getInstance().getAccessToken2(), filterId, statType, tournamentId), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    progressBar.setVisibility(View.GONE);
                    showEmptyState(true, errorResponse.getMessage());
                    return;
                }

                // Checked only after the error branch; from here getString and getActivity need an
                // attached fragment, so a late response is dropped.
                if (!isAdded()) {
                    return;
                }
                try {
                    headerTab.setVisibility(View.VISIBLE);
                    JSONArray jsonArray = baseResponse.getJsonArray();
                    Logger.d("Tournament Wise Data: " + jsonArray);
                    statCount = jsonArray.length();
                    if (jsonArray.length() == 0) {
                        // The message is formatted with statType, so a spinner entry "Batting"
                        // appears as "BATTING"; the spinner is hidden as well on this path.
                        showEmptyState(true, getString(R.string.err_msg_stats, statType));
                        spinnerType.setVisibility(View.GONE);
                        return;
                    }
                    showEmptyState(false, "");
                    spinnerType.setVisibility(View.VISIBLE);

                    ArrayList<TournamentWiseStatModel> tournamentWiseStatModels = tournamentStats.loadFromJSON(jsonArray);

                    // Header titles come from entries 0 to 3 of the first row's stats, so the
                    // response needs at least four stats in its first row.
                    tvFirstColumn.setText(tournamentWiseStatModels.get(0).getStatsData().get(0).getTitle());
                    tvSecondColumn.setText(tournamentWiseStatModels.get(0).getStatsData().get(1).getTitle());
                    tvThirdColumn.setText(tournamentWiseStatModels.get(0).getStatsData().get(2).getTitle());
                    tvOthers.setText(tournamentWiseStatModels.get(0).getStatsData().get(3).getTitle());

                    // Switches from the initial grid to a one-column vertical list, one row per
                    // tournament.
                    recyclerBatsmen.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                    tournamentWiseAdapter = new TournamentWiseStatesAdapter(getActivity(), R.layout.raw_stats_data, tournamentWiseStatModels);
                    recyclerBatsmen.setAdapter(tournamentWiseAdapter);

                    //show expand layout tip only the first time

                    if (!PrefsHelper.getInstance(getActivity(), AppConstants.PREF_NAME).getBoolean("key_tournament_wise_stat_expand", false)) {
                        Logger.d("inside if");
                        // The preference is written only inside the delayed run and only while
                        // still attached, so if the fragment is detached within the 1000 ms delay
                        // the tip shows again on a later load. The tip is anchored to the view of
                        // the first list position.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isAdded()) {
                                    PrefsHelper.getInstance(getActivity(), AppConstants.PREF_NAME).putBoolean("key_tournament_wise_stat_expand", true);
                                    AppUtils.showToolTip(getActivity(), recyclerBatsmen.getLayoutManager().findViewByPosition(0), getString(R.string.tap_to_view_more), null);
                                }
                            }
                        }, 1000);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * false hides the blank-state view and shows the list; true shows the placeholder image with
     * errorMsg as its title and hides both the detail text and the list.
     */
    public final void showEmptyState(boolean show, String errorMsg) {
        if (!show) {
            viewEmpty.setVisibility(View.GONE);
            recyclerBatsmen.setVisibility(View.VISIBLE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(R.drawable.player_stats_blank_state);
            tvTitle.setText(errorMsg);
            recyclerBatsmen.setVisibility(View.GONE);
            tvDetail.setVisibility(View.GONE);
        }
    }

    /**
     * Same call pattern as loadTournamentStats but sends overs instead of tournamentId. The
     * "graph_data" object maps each match type to an array of values, one per over column followed
     * by an "others" value, and each key becomes one PlayerStatModel row.
     */
    public final void loadPlayerStats() {
        ApiClient.callApi("get_player_stats", NorviRex.api.getPlayerStats(AppUtils.getApiHeader(getActivity()),
                NorviRex.getInstance().getAccessToken2(), filterId, statType, overs), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    progressBar.setVisibility(View.GONE);
                    showEmptyState(true, errorResponse.getMessage());
                    return;
                }

                if (!isAdded()) {
                    return;
                }
                // The payload arrives as a Gson JsonObject and is re-parsed from its string into
                // org.json so its keys can be iterated below.
                JsonObject jsonObject = (JsonObject) baseResponse.getData();
                Logger.d("JSON " + jsonObject);

                try {

                    JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                    recyclerBatsmen.setBackgroundColor(getResources().getColor(R.color.header_color_light));
                    JSONObject graphData = jsonObject1.getJSONObject("graph_data");
                    // An empty "graph_data" object gives the empty message; a missing one throws
                    // JSONException, caught by the outer try, and leaves the view as it was.
                    if (graphData.length() == 0) {
                        showEmptyState(true, getString(R.string.err_msg_stats, statType));
                        return;
                    }

                    showEmptyState(false, "");
                    Iterator keys = graphData.keys();
                    showEmptyState(false, "");
                    List<PlayerStatModel> playerStatModels = new ArrayList<>();
                    while (keys.hasNext()) {
                        String key = (String) keys.next();
                        // Per-key try: a key whose value isn't an array, or is too short, is
                        // skipped while the other keys still load.
                        try {
                            JSONArray jsonArray = graphData.getJSONArray(key);
                            PlayerStatModel playerStatModel = new PlayerStatModel();
                            playerStatModel.setMatchType(key);

                            tvOthers.setText(getString(R.string.others));

                            // the number of values decides which over columns are shown
                            if (jsonArray.length() == 2) {
                                // Two values fill the first and others columns; for "graph_data"
                                // {"T20": [12, 4]} the row shows 12 and 4 with second and third
                                // headers hidden.
                                tvSecondColumn.setVisibility(View.GONE);
                                tvThirdColumn.setVisibility(View.GONE);
                                playerStatModel.setFirstColumn(jsonArray.get(0).toString());
                                playerStatModel.setOtherColumn(jsonArray.get(1).toString());
                            } else if (jsonArray.length() == 3) {
                                tvSecondColumn.setVisibility(View.VISIBLE);
                                tvThirdColumn.setVisibility(View.GONE);
                                playerStatModel.setFirstColumn(jsonArray.get(0).toString());
                                playerStatModel.setSecondColumn(jsonArray.get(1).toString());
                                playerStatModel.setOtherColumn(jsonArray.get(2).toString());
                            } else {
                                tvSecondColumn.setVisibility(View.VISIBLE);
                                tvThirdColumn.setVisibility(View.VISIBLE);
                                playerStatModel.setFirstColumn(jsonArray.get(0).toString());
                                playerStatModel.setSecondColumn(jsonArray.get(1).toString());
                                playerStatModel.setThirdColumn(jsonArray.get(2).toString());
                                playerStatModel.setOtherColumn(jsonArray.get(3).toString());
                            }

                            playerStatModels.add(playerStatModel);

                            // The adapter is rebuilt after each key over the same growing list, so
                            // after the loop it holds every parsed row; the parent StateFragment
                            // is told to update its insights each time.
                            recyclerBatsmen.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                            playerStatesAdapter = new PlayerStatesAdapter(getActivity(), R.layout.raw_stats_data, playerStatModels);
                            recyclerBatsmen.setAdapter(playerStatesAdapter);

                            // The instanceof test alone already fails for null.
                            if (getParentFragment() != null && getParentFragment() instanceof StateFragment) {
                                ((StateFragment) getParentFragment()).updateInsightsVisibility();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Installs the list and swaps the placeholder touch listener. An empty list shows the filter
     * message when filterId is above 0 (for example 3 gives the "batting" filter text) and the
     * plain "Batting" message at 0; a null list skips the check and shows the list.
     */
    public final void showBattingStats(List<StatesModel> battingStats, int filterId) {
        statesAdapter = new StatesAdapter(getActivity(), R.layout.raw_player_states, battingStats);
        recyclerBatsmen.setAdapter(statesAdapter);
        if (statsTouchListener != null) {
            recyclerBatsmen.removeOnItemTouchListener(statsTouchListener);
        }
        statsTouchListener = new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(final BaseQuickAdapter adapter, final View view, final int position) {

            }
        };
        recyclerBatsmen.addOnItemTouchListener(statsTouchListener);

        if (battingStats != null && battingStats.size() == 0) {
            if (filterId > 0) {
                showEmptyState(true, getString(R.string.err_msg_stats_filter, "batting"));
            } else {
                showEmptyState(true, getString(R.string.err_msg_stats, "Batting"));
            }
        } else {
            showEmptyState(false, "");
        }
    }

    /**
     * Same flow as showBattingStats, with "bowling" and "Bowling" in the empty messages.
     */
    public final void showBowlingStats(List<StatesModel> bowlingStats, int filterId) {
        statesAdapter = new StatesAdapter(getActivity(), R.layout.raw_player_states, bowlingStats);
        recyclerBatsmen.setAdapter(statesAdapter);
        if (statsTouchListener != null) {
            recyclerBatsmen.removeOnItemTouchListener(statsTouchListener);
        }
        statsTouchListener = new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(final BaseQuickAdapter adapter, final View view, final int position) {

            }
        };
        recyclerBatsmen.addOnItemTouchListener(statsTouchListener);

        if (bowlingStats != null && bowlingStats.size() == 0) {
            if (filterId > 0) {
                showEmptyState(true, getString(R.string.err_msg_stats_filter, "bowling"));
            } else {
                showEmptyState(true, getString(R.string.err_msg_stats, "Bowling"));
            }
        } else {
            showEmptyState(false, "");
        }
    }

    /**
     * Same flow as showBattingStats plus the captain note; the note is made visible here and
     * nothing in this class hides it again.
     */
    public final void showCaptainStats(List<StatesModel> captainStats, int filterId) {
        tvCaptainRecordNote.setVisibility(View.VISIBLE);
        statesAdapter = new StatesAdapter(getActivity(), R.layout.raw_player_states, captainStats);
        recyclerBatsmen.setAdapter(statesAdapter);
        if (statsTouchListener != null) {
            recyclerBatsmen.removeOnItemTouchListener(statsTouchListener);
        }
        statsTouchListener = new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(final BaseQuickAdapter adapter, final View view, final int position) {

            }
        };
        recyclerBatsmen.addOnItemTouchListener(statsTouchListener);

        if (captainStats != null && captainStats.size() == 0) {
            if (filterId > 0) {
                showEmptyState(true, getString(R.string.err_msg_stats_filter, "captain"));
            } else {
                showEmptyState(true, getString(R.string.err_msg_stats, "Captain"));
            }
        } else {
            showEmptyState(false, "");
        }
    }

    /**
     * In the over branch list and filterId are not used; the request uses playerId and overs
     * instead. The cast to PlayerProfileActivity is evaluated only when overs is non-null, so only
     * that branch needs the host to be that activity.
     */
    public void setData(List<StatesModel> list, int filterId, String overs, int playerId) {
        Logger.d("setData", "call");

        this.overs = overs;
        // with an over filter the stats are fetched from the server, else the given list is shown
        if (overs != null && !((PlayerProfileActivity) getActivity()).skipOverWiseStats) {
            Logger.d("Length:" + overs.split(",").length);
            this.filterId = playerId;
            headerTab.setVisibility(View.VISIBLE);
            setOverHeaders();
            // Resetting to the first entry before loadStats makes statType the first spinner
            // value; the listener is attached afterwards so later choices reload with the new
            // type.
            spinnerType.setSelection(0);
            loadStats();
            setSpinnerListener();
        } else {
            headerTab.setVisibility(View.GONE);
            // Restores the grid layout, which a previous server load may have replaced with a
            // linear one.
            recyclerBatsmen.setLayoutManager(new GridLayoutManager(getActivity(), AppUtils.getSpanCount(getActivity(), 120)));
            if (statsType.equals(StateFragment.StatType.BATTING)) {
                showBattingStats(list, filterId);
            } else if (statsType.equals(StateFragment.StatType.FIELDING)) {
                showFieldingStats(list, filterId);
            } else if (statsType.equals(StateFragment.StatType.CAPTAIN)) {
                showCaptainStats(list, filterId);
            } else {
                showBowlingStats(list, filterId);
            }
        }
    }

    /**
     * Same flow as showBattingStats, with "fielding" and "Fielding" in the empty messages.
     */
    public final void showFieldingStats(List<StatesModel> bowlingStats, int filterId) {
        statesAdapter = new StatesAdapter(getActivity(), R.layout.raw_player_states, bowlingStats);
        recyclerBatsmen.setAdapter(statesAdapter);
        if (statsTouchListener != null) {
            recyclerBatsmen.removeOnItemTouchListener(statsTouchListener);
        }
        statsTouchListener = new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(final BaseQuickAdapter adapter, final View view, final int position) {

            }
        };
        recyclerBatsmen.addOnItemTouchListener(statsTouchListener);

        if (bowlingStats != null && bowlingStats.size() == 0) {
            if (filterId > 0) {
                showEmptyState(true, getString(R.string.err_msg_stats_filter, "fielding"));
            } else {
                showEmptyState(true, getString(R.string.err_msg_stats, "Fielding"));
            }
        } else {
            showEmptyState(false, "");
        }
    }

    /**
     * The spinner must hold a selection, since its item is read and upper-cased here; overs alone
     * decides which request runs, and setOverHeaders runs again after the player request is sent.
     */
    public final void loadStats() {
        statType = spinnerType.getSelectedItem().toString().toUpperCase();
        if (overs != null) {
            loadPlayerStats();
            setOverHeaders();
        } else {
            loadTournamentStats();
        }
    }

    /**
     * Replaces any earlier listener; each selection recolours the chosen item and reloads with its
     * stat type.
     */
    public final void setSpinnerListener() {
        spinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The selected view may be null, so only a present view is recoloured; the cast
                // expects the spinner's item view to be an AppCompatTextView.
                if (view != null) {
                    ((AppCompatTextView) view).setTextColor(Color.WHITE);
                }
                spinnerType.setSelection(position);
                loadStats();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Like showBattingStats but on a white background, with no filter-specific message: an empty
     * list always shows the "Tournament" message.
     */
    public void showTournamentStats(List<StatesModel> data) {
        rlMain.setBackgroundResource(R.color.white);
        statesAdapter = new StatesAdapter(getActivity(), R.layout.raw_player_states, data);
        recyclerBatsmen.setAdapter(statesAdapter);
        if (statsTouchListener != null) {
            recyclerBatsmen.removeOnItemTouchListener(statsTouchListener);
        }
        statsTouchListener = new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(final BaseQuickAdapter adapter, final View view, final int position) {

            }
        };
        recyclerBatsmen.addOnItemTouchListener(statsTouchListener);

        if (data != null && data.size() == 0) {
            showEmptyState(true, getString(R.string.err_msg_stats, "Tournament"));
        } else {
            showEmptyState(false, "");
        }

    }

    /**
     * When overs is null, loadStats already requests tournament stats, so the call at the end
     * sends a second request with the same parameters; when overs is set, loadStats requests
     * player stats and this call adds the tournament request.
     */
    public void setTournamentFilter(String tournamenId, int filterId) {
        this.filterId = filterId;
        this.tournamentId = tournamenId;
        spinnerType.setSelection(0);
        loadStats();
        setSpinnerListener();
        loadTournamentStats();
    }

    /**
     * One header per over value, each with "Ov." appended directly: "6,10" gives "6Ov." and
     * "10Ov." with the third column hidden. One value shows only the first column, three show all
     * three, and four or more leave the headers as they were.
     */
    public final void setOverHeaders() {
        List<String> items = Arrays.asList(overs.split(","));
        if (items.size() == 1) {
            tvFirstColumn.setText(items.get(0) + "Ov.");
            tvSecondColumn.setVisibility(View.GONE);
            tvThirdColumn.setVisibility(View.GONE);
        }

        if (items.size() == 2) {
            tvFirstColumn.setText(items.get(0) + "Ov.");
            tvSecondColumn.setText(items.get(1) + "Ov.");
            tvSecondColumn.setVisibility(View.VISIBLE);
            tvThirdColumn.setVisibility(View.GONE);
        } else if (items.size() == 3) {
            tvFirstColumn.setText(items.get(0) + "Ov.");
            tvSecondColumn.setText(items.get(1) + "Ov.");
            tvThirdColumn.setText(items.get(2) + "Ov.");
            tvSecondColumn.setVisibility(View.VISIBLE);
            tvThirdColumn.setVisibility(View.VISIBLE);
        }

    }
}
