package com.norvirex.norvirex.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.JsonArray;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import app.util.AppConstants;
import app.util.AppUtils;

/**
 * Searches players ("extra_search_type" "player") or teams ("team") of the association by the typed
 * name. The one tapped goes back to the caller as "Selected Player" (a Player) or "Selected Team" (a
 * Team). With "hasAddOption", the typed text can go back instead, as "search", for the caller to add
 * a new one under that name. The team of "teamId" and those of "extra_team_ids", already picked, are
 * left out of the teams found.
 */
public class SearchActivity extends BaseActivity {

    public static final String SEARCH_TAG = "search_screen";

    public boolean isTeamSearch;
    public boolean hasAddOption;
    public int associationId;
    public ArrayList<Integer> excludedTeamIds = new ArrayList<>();
    public EditText edtSearch;
    public Button btnAddNew;
    public ProgressBar progressBar;
    public TextView tvEmpty;
    public RecyclerView rvSearch;
    public ArrayList<Player> players = new ArrayList<>();
    public ArrayList<Team> teams = new ArrayList<>();
    public SearchPlayerAdapter playerAdapter;
    public SearchTeamAdapter teamAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        Intent intent = getIntent();
        isTeamSearch = "team".equalsIgnoreCase(intent.getStringExtra("extra_search_type"));
        hasAddOption = intent.getBooleanExtra("hasAddOption", false);
        associationId = intent.getIntExtra("association_id", AppConstants.associationId);
        if (intent.getIntExtra("teamId", 0) > 0) {
            excludedTeamIds.add(intent.getIntExtra("teamId", 0));
        }
        if (intent.getIntegerArrayListExtra("extra_team_ids") != null) {
            excludedTeamIds.addAll(intent.getIntegerArrayListExtra("extra_team_ids"));
        }

        edtSearch = findViewById(R.id.edt_tool_search);
        btnAddNew = findViewById(R.id.btnAddNew);
        progressBar = findViewById(R.id.progressBar);
        tvEmpty = findViewById(R.id.tvEmpty);
        rvSearch = findViewById(R.id.rvSearch);
        rvSearch.setLayoutManager(new LinearLayoutManager(this));

        if (isTeamSearch) {
            setTitle(getString(R.string.search_team));
            edtSearch.setHint(getString(R.string.search_team));
            teamAdapter = new SearchTeamAdapter(R.layout.raw_team_search, teams, this, false);
            rvSearch.setAdapter(teamAdapter);
        } else {
            setTitle(getString(R.string.search_player));
            edtSearch.setHint(getString(R.string.search_player));
            playerAdapter = new SearchPlayerAdapter(R.layout.raw_player_search, players, this, false);
            rvSearch.setAdapter(playerAdapter);
        }
        rvSearch.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent data = new Intent();
                if (isTeamSearch) {
                    data.putExtra("Selected Team", (Parcelable) teams.get(position));
                    data.putExtra("from_search", true);
                } else {
                    data.putExtra("Selected Player", (Parcelable) players.get(position));
                }
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
        btnAddNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("search", edtSearch.getText().toString().trim());
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                btnAddNew.setVisibility(hasAddOption && !text.isEmpty() ? View.VISIBLE : View.GONE);
                btnAddNew.setText(getString(R.string.search_add_named, text));
                if (!text.isEmpty()) {
                    search(text);
                }
            }
        });
        edtSearch.requestFocus();
    }

    /** Asks for the players or teams named like the text; the answer replaces the list. */
    public void search(String name) {
        ApiClient.cancel(SEARCH_TAG);
        progressBar.setVisibility(View.VISIBLE);
        String udid = AppUtils.getDeviceId(this);
        String token = NorviRex.getApp().getAccessToken();
        ApiClient.enqueue(SEARCH_TAG, isTeamSearch
                ? NorviRex.apiService.searchTeams(udid, token, "" + associationId, name, null, null, 20)
                : NorviRex.apiService.searchPlayers(udid, token, "" + associationId, name, null, null, 20), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse error, BaseResponse response) {
                if (isFinishing()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                players.clear();
                teams.clear();
                if (error == null && response.getData() instanceof JsonArray) {
                    try {
                        JSONArray array = new JSONArray(response.getData().toString());
                        for (int i = 0; i < array.length(); i++) {
                            if (isTeamSearch) {
                                Team team = new Team(array.getJSONObject(i));
                                if (!excludedTeamIds.contains(team.getPk_teamID())) {
                                    teams.add(team);
                                }
                            } else {
                                players.add(new Player(array.getJSONObject(i), true));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (isTeamSearch) {
                    teamAdapter.notifyDataSetChanged();
                } else {
                    playerAdapter.notifyDataSetChanged();
                }
                boolean empty = isTeamSearch ? teams.isEmpty() : players.isEmpty();
                tvEmpty.setText(error != null ? error.getMessage() : getString(R.string.search_no_result));
                tvEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        ApiClient.cancel(SEARCH_TAG);
        super.onStop();
    }
}
