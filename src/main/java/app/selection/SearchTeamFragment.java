package app.selection;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.search.SearchTeamAdapter;
import com.norvirex.norvirex.team.TeamDetailProfileActivity;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import app.util.AppUtils;

/**
 * The "search a team" tab of arranging a match: teams found by the name typed (at least two letters); a tap
 * opens the team's profile, from where it is challenged.
 */
public class SearchTeamFragment extends Fragment {
    public EditText edtSearch;
    public RecyclerView rvTeams;
    public SearchTeamAdapter adapter;
    public ArrayList<Team> teams = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        edtSearch = new EditText(getActivity());
        edtSearch.setHint(R.string.search_team);
        rvTeams = new RecyclerView(getActivity());
        rvTeams.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SearchTeamAdapter(R.layout.raw_team_search, teams, getActivity(), false);
        rvTeams.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter a, View view, int position) {
                openTeam(teams.get(position));
            }
        });
        rvTeams.setAdapter(adapter);
        root.addView(edtSearch);
        root.addView(rvTeams, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString().trim());
            }
        });
        return root;
    }

    void search(String name) {
        ApiClient.cancel("search-team-by-name");
        if (name.length() < 2) {
            teams.clear();
            adapter.notifyDataSetChanged();
            return;
        }
        ApiClient.makeApiCall("search-team-by-name", NorviRex.api.searchTeamByName(AppUtils.getApiHeader(getActivity()),
                NorviRex.getInstance().getAccessToken2(), name, 1L, null), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                if (!isAdded()) return;
                teams.clear();
                if (err == null) {
                    JSONArray array = response.getJsonArray();
                    for (int i = 0; array != null && i < array.length(); i++) {
                        try {
                            teams.add(new Team(array.getJSONObject(i)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    void openTeam(Team team) {
        Intent intent = new Intent(getActivity(), TeamDetailProfileActivity.class);
        intent.putExtra("teamId", String.valueOf(team.getPk_teamID()));
        intent.putExtra("isArrangeMatch", true);
        startActivity(intent);
    }
}
