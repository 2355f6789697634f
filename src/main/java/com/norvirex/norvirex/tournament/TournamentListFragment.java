package com.norvirex.norvirex.tournament;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.JsonObject;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.TournamentModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import app.util.AppUtils;

/**
 * The "For you" tab of the association home: the association's tournaments, narrowed by the year
 * and category ids that the home's filter screen picked. The filter choices (years, categories)
 * come from the association's filter data and are handed to the home through getFilterOptions.
 */
public class TournamentListFragment extends Fragment {
    private RecyclerView recycleTournament;
    private View tvEmpty;
    private TournamentAdapter adapter;
    private final ArrayList<TournamentModel> tournaments = new ArrayList<>();
    private JSONObject filterOptions;
    private int associationId;
    private String yearIds;
    private String categoryIds;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tournament_list, container, false);
        recycleTournament = view.findViewById(R.id.recycle_tournament);
        tvEmpty = view.findViewById(R.id.tvEmpty);
        recycleTournament.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new TournamentAdapter(getActivity(), R.layout.raw_tournament, tournaments, null);
        adapter.hasNotification = NorviRex.getInstance().getAppConfig() != null && NorviRex.getInstance().getAppConfig().isHavingNotification() == 1;
        recycleTournament.setAdapter(adapter);
        recycleTournament.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter a, View v, int position) {
                if (position < 0 || position >= tournaments.size() || tournaments.get(position).getPromotionl() != null) {
                    return;
                }
                TournamentModel tournament = tournaments.get(position);
                Intent intent = new Intent(requireContext(), TournamentMatchesActivity.class);
                intent.putExtra("title", tournament.getName());
                intent.putExtra("tournamentId", tournament.getTournamentId());
                intent.putExtra("tournament_logo", tournament.getLogo());
                intent.putExtra("tournament_cover", tournament.getCoverPhoto());
                intent.putExtra("isFromAssociation", true);
                startActivity(intent);
            }
        });
        return view;
    }

    /** Loads the association's tournaments for the given year and category ids (null: all). */
    public void applyFilters(int associationId, String yearIds, String categoryIds) {
        this.associationId = associationId;
        this.yearIds = yearIds;
        this.categoryIds = categoryIds;
        if (filterOptions == null) {
            loadFilterOptions();
        }
        loadTournaments();
    }

    /** The years and tournament categories the filter screen offers, or null before they have loaded. */
    public JSONObject getFilterOptions() {
        return filterOptions;
    }

    private void loadFilterOptions() {
        ApiClient.enqueue("get_association_filter", NorviRex.apiClient.getAssociationFilter(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), String.valueOf(associationId), 0), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                if (err == null && response.getData() instanceof JsonObject) {
                    filterOptions = toJson(response.getData().toString());
                }
            }
        });
    }

    private void loadTournaments() {
        ApiClient.enqueue("get_tournaments_by_association", NorviRex.apiClient.getTournamentsByAssociation(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), String.valueOf(associationId), yearIds, categoryIds, null, null, "association_tournament_tab"), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                if (!isAdded()) {
                    return;
                }
                tournaments.clear();
                JSONArray list = err == null ? response.getJsonArray() : null;
                for (int i = 0; list != null && i < list.length(); i++) {
                    tournaments.add(new TournamentModel(list.optJSONObject(i)));
                }
                if (err == null && response.getFilter() != null && filterOptions == null) {
                    filterOptions = toJson(response.getFilter().toString());
                }
                adapter.notifyDataSetChanged();
                tvEmpty.setVisibility(tournaments.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    private static JSONObject toJson(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }
}
