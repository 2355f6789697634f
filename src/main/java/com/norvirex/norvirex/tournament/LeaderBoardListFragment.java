package com.norvirex.norvirex.tournament;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvirex.android.observablescrollview.ObservableRecyclerView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.LeaderBoardModel;

import app.adapter.InsightsTabHost;
import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import app.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * One tab of a tournament's (or an association's) leaderboard: batting, bowling, fielding or MVP
 * (the type given to newInstance, an InsightsTabHost constant). The host feeds it the leaderboard's
 * filter data and picked team (setFilterData) or the team names and ids (setTeamFilterData); the
 * list then loads from the backend for the host activity's "tournamentId" (or "association_id")
 * and the team picked in spinnerFilterTeam, a page at a time. leaderboardList (mvpList for MVP) and
 * shareTitle are what the host's share image shows.
 */
public class LeaderBoardListFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.rvLeaderBoard)
    public ObservableRecyclerView recyclerBatsmen;
    @BindView(R.id.tvMvpCalculation)
    public TextView tvMvpCalculation;
    @BindView(com.norvirex.bermudaCricket.R.id.viewEmpty)
    public View viewEmpty;
    @BindView(com.norvirex.bermudaCricket.R.id.tvTitle)
    public TextView tvTitle;
    @BindView(com.norvirex.bermudaCricket.R.id.tvDetail)
    public TextView tvDetail;
    @BindView(com.norvirex.bermudaCricket.R.id.ivImage)
    public ImageView ivImage;
    @BindView(com.norvirex.bermudaCricket.R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.spinnerFilter)
    public Spinner spinnerFilter;
    @BindView(R.id.spinnerFilterTeam)
    public Spinner spinnerFilterTeam;
    @BindView(R.id.spinnerFilterTournament)
    public Spinner spinnerFilterTournament;
    @BindView(R.id.lnrFilter)
    public LinearLayout lnrFilter;

    public ArrayList<LeaderBoardModel> leaderboardList = new ArrayList<>();
    public ArrayList<LeaderBoardModel> mvpList = new ArrayList<>();
    public String shareTitle = "";
    public LeaderBoardAdapter adapter;
    public JSONObject filterJson;
    public String matchType, teamId = "-1";
    public BaseResponse lastResponse;
    private ArrayList<String> teamIds = new ArrayList<>();
    private int type;

    public static LeaderBoardListFragment newInstance(int type) {
        LeaderBoardListFragment fragment = new LeaderBoardListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_leaderboard, container, false);
        ButterKnife.bind(this, rootView);
        type = getArguments() == null ? InsightsTabHost.BATTING : getArguments().getInt("type");
        String[] titles = {getString(R.string.batting_short), getString(R.string.bowling_short), getString(R.string.fielding_short), getString(R.string.mvp_tab)};
        shareTitle = titles[type];
        recyclerBatsmen.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new LeaderBoardAdapter(getActivity(), R.layout.raw_leaderboard, type == InsightsTabHost.MVP ? mvpList : leaderboardList, true);
        adapter.setOnLoadMoreListener(this, recyclerBatsmen);
        recyclerBatsmen.setAdapter(adapter);
        recyclerBatsmen.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                View more = adapter.getViewByPosition(recyclerBatsmen, position, R.id.layMoreDetail);
                if (more != null) {
                    more.setVisibility(more.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                }
            }
        });
        spinnerFilter.setVisibility(View.GONE);
        spinnerFilterTeam.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position < teamIds.size() && !teamIds.get(position).equals(teamId)) {
                    teamId = teamIds.get(position);
                    loadLeaderboard(null, null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return rootView;
    }

    /** The host's filter data and choices: loads the list for them. */
    public void setFilterData(JSONObject filterJson, String matchType, String teamId) {
        this.filterJson = filterJson;
        this.matchType = matchType;
        this.teamId = teamId == null ? "-1" : teamId;
        loadLeaderboard(null, null);
    }

    /** The teams the list may be narrowed to ("-1" is all teams): fills the team picker and loads the list. */
    public void setTeamFilterData(ArrayList<String> teamNames, ArrayList<String> teamIds) {
        this.teamIds = teamIds;
        if (spinnerFilterTeam != null && getActivity() != null) {
            spinnerFilterTeam.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, teamNames));
        }
        loadLeaderboard(null, null);
    }

    @Override
    public void onLoadMoreRequested() {
        if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() > 0) {
            loadLeaderboard(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime());
        } else {
            adapter.loadMoreEnd(true);
        }
    }

    public void loadLeaderboard(final Long page, Long datetime) {
        if (getActivity() == null) {
            return;
        }
        String header = AppUtils.getRequestHeader(getActivity());
        String token = NorviRex.getInstance().getAccessToken2();
        int tournamentIdValue = getActivity().getIntent().getIntExtra("tournamentId", 0);
        String tournamentId = tournamentIdValue > 0 ? String.valueOf(tournamentIdValue) : null;
        String associationId = getActivity().getIntent().getStringExtra("association_id");
        int team = AppUtils.isEmptyString(teamId) ? -1 : Integer.parseInt(teamId);
        int typeOfMatch = AppUtils.isEmptyString(matchType) ? 0 : Integer.parseInt(matchType);
        Call<JsonObject> call;
        if (type == InsightsTabHost.MVP) {
            call = NorviRex.api.getTournamentPlayerMVP(header, token, tournamentId, associationId, team);
        } else if (type == InsightsTabHost.BOWLING) {
            call = NorviRex.api.getBowlingLeaderboard(header, token, associationId, tournamentId, typeOfMatch, 0, 0, team, null, page, datetime);
        } else if (type == InsightsTabHost.FIELDING) {
            call = NorviRex.api.getFieldingLeaderboard(header, token, associationId, tournamentId, typeOfMatch, 0, 0, team, null, page, datetime);
        } else {
            call = NorviRex.api.getBattingLeaderboard(header, token, associationId, tournamentId, typeOfMatch, 0, 0, team, null, page, datetime);
        }
        progressBar.setVisibility(View.VISIBLE);
        ApiClient.callApi("get_leaderboard_" + type, call, new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                if (err != null) {
                    adapter.loadMoreFail();
                    showEmptyState(adapter.getData().isEmpty(), err.getMessage());
                    return;
                }
                lastResponse = baseResponse;
                ArrayList<LeaderBoardModel> rows = new ArrayList<>();
                try {
                    Object data = baseResponse.getData();
                    JSONArray array = new JSONArray((data instanceof JsonArray ? data : new JsonArray()).toString());
                    for (int i = 0; i < array.length(); i++) {
                        rows.add(row(array.getJSONObject(i)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (page == null) {
                    adapter.getData().clear();
                }
                adapter.addData(rows);
                adapter.loadMoreComplete();
                showEmptyState(adapter.getData().isEmpty(), getString(R.string.no_data));
            }
        });
    }

    /** A player's row, with the figure the list ranks by as its detail and his other figures below. */
    private LeaderBoardModel row(JSONObject json) {
        LeaderBoardModel bean = new LeaderBoardModel(json);
        if (type == InsightsTabHost.BOWLING) {
            bean.setDetail("<b>" + bean.totalWickets + "</b> Wkts");
            bean.setMoreDetails("Econ: " + bean.economy + " | Maidens: " + bean.maiden + " | Best: " + bean.highestWicket);
        } else if (type == InsightsTabHost.FIELDING) {
            bean.setDetail("<b>" + bean.dismissal + "</b> Dismissals");
            bean.setMoreDetails("Catches: " + bean.catches + " | Run outs: " + bean.runOuts + " | Stumpings: " + bean.stumpings);
        } else if (type == InsightsTabHost.MVP) {
            bean.setDetail("<b>" + json.optString("total_score") + "</b> Pts");
            bean.setMoreDetails("Batting: " + json.optString("batting_score") + " | Bowling: " + json.optString("bowling_score") + " | Fielding: " + json.optString("fielding_score"));
        } else {
            bean.setDetail("<b>" + bean.totalRuns + "</b> Runs");
            bean.setMoreDetails("HS: " + bean.highestRun + bean.highestRunNotOut + " | Avg: " + bean.average + " | SR: " + bean.strikeRate + " | 4s: " + bean.fours + " | 6s: " + bean.sixes);
        }
        return bean;
    }

    public void showEmptyState(boolean show, String message) {
        viewEmpty.setVisibility(show ? View.VISIBLE : View.GONE);
        tvTitle.setText(message);
        recyclerBatsmen.setVisibility(show ? View.GONE : View.VISIBLE);
    }
}
