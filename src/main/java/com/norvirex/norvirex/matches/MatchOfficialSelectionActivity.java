package com.norvirex.norvirex.matches;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norvirex.android.view.Button;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.SetMatchOfficialRequest;
import com.norvirex.norvirex.model.MatchOfficials;
import com.norvirex.norvirex.search.SearchMatchOfficialsActivity;

import org.json.JSONArray;

import app.api.service.ApiClient;
import app.util.AppUtils;
import butterknife.ButterKnife;

/**
 * The officials of a match ("match_id"): umpires, scorers, commentator, referee, groundsman and live streamer.
 * Each slot shows the official the backend holds for it; a tap finds another of that type and done stores them.
 */
public class MatchOfficialSelectionActivity extends BaseActivity {
    /** The service type of each slot, in the order of the slots. */
    static final int[] TYPES = {1, 1, 1, 1, 2, 2, 3, 6, 5, 7};
    public View viewUmpire1, viewUmpire2, viewUmpire3, viewUmpire4, viewScorer1, viewScorer2, viewCommentator,
            viewMatchReferee, viewGroundMan, viewLiveStreamer;
    public Button btnDone;
    public MatchOfficials[] officials = new MatchOfficials[TYPES.length];
    int matchId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_official_selection);
        ButterKnife.bind(this);
        matchId = getIntent().getIntExtra("match_id", 0);
        ApiClient.enqueue("getMatchOfficial", NorviRex.apiClient.getMatchOfficial(AppUtils.getAccessToken(this),
                NorviRex.getInstance().getAccessToken2(), matchId), (err, response) -> {
            JSONArray held = err == null ? response.getJsonArray() : null;
            for (int i = 0; held != null && i < held.length(); i++) {
                MatchOfficials official = new MatchOfficials(held.optJSONObject(i));
                int slot = held.optJSONObject(i).optInt("slot", indexOfType(official.serviceType));
                if (slot >= 0 && slot < TYPES.length && officials[slot] == null) {
                    show(slot, official);
                }
            }
        });
    }

    int indexOfType(int type) {
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i] == type && officials[i] == null) return i;
        }
        return -1;
    }

    View[] slots() {
        return new View[]{viewUmpire1, viewUmpire2, viewUmpire3, viewUmpire4, viewScorer1, viewScorer2, viewCommentator,
                viewMatchReferee, viewGroundMan, viewLiveStreamer};
    }

    void show(int slot, MatchOfficials official) {
        officials[slot] = official;
        TextView view = (TextView) slots()[slot];
        view.setText(view.getText().toString().split(": ")[0] + ": " + official.name);
    }

    /** Finds an official of the slot's type; the one picked comes back to the slot. */
    void pick(int slot) {
        Intent intent = new Intent(this, SearchMatchOfficialsActivity.class);
        intent.putExtra("official_type", TYPES[slot]);
        intent.putExtra("match_id", matchId);
        startActivityForResult(intent, slot);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && requestCode < TYPES.length) {
            show(requestCode, data.getParcelableExtra("selected_official"));
        }
    }

    public void viewUmpire1(View v) {
        pick(0);
    }

    public void viewUmpire2(View v) {
        pick(1);
    }

    public void viewUmpire3(View v) {
        pick(2);
    }

    public void viewUmpire4(View v) {
        pick(3);
    }

    public void viewScorer1(View v) {
        pick(4);
    }

    public void viewScorer2(View v) {
        pick(5);
    }

    public void viewCommentator(View v) {
        pick(6);
    }

    public void viewMatchReferee(View v) {
        pick(7);
    }

    public void viewGroundMan(View v) {
        pick(8);
    }

    public void viewLiveStreamer(View v) {
        pick(9);
    }

    /** Stores the match's officials on the backend and closes. */
    public void btnDone(View v) {
        SetMatchOfficialRequest request = new SetMatchOfficialRequest();
        request.matchId = matchId;
        for (int i = 0; i < TYPES.length; i++) {
            if (officials[i] != null) {
                request.officials.add(new SetMatchOfficialRequest.Official(officials[i].serviceId, TYPES[i], i));
            }
        }
        ApiClient.enqueue("setMatchOfficial", NorviRex.apiClient.setMatchOfficial(AppUtils.getAccessToken(this),
                NorviRex.getInstance().getAccessToken2(), request), (err, response) -> {
            if (err != null) {
                AppUtils.showToast(this, err.getMessage(), 1, false);
                return;
            }
            finish();
        });
    }
}
