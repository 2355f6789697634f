/*
 * Fetches an inning's over-by-over commentary from the backend and turns it into rows for
 * OversAdapter. onCreateView binds the views and attaches an adapter whose context is set by hand.
 * loadOvers needs those views: it shows the progress bar, queues the request, and in the callback
 * converts each JSON object into an Overs row whose ball strip is built by ballText. The result
 * replaces the adapter's data, and the error text is shown only when no rows came back.
 */
package com.norvirex.norvirex.scorecard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.norvirex.android.view.TextView;
import com.norvirex.bermudaCricket.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.BallTypeText;
import com.norvirex.norvirex.model.OverBall;
import com.norvirex.norvirex.model.OverCommentaryData;
import com.norvirex.norvirex.model.Overs;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import app.util.CricUtils;

/**
 * The scoreboard's Overs tab: the overs of an inning (its over commentary), each with its bowler and the strip of
 * its balls; a progress bar while they load and an error text when there are none.
 */
public class OversFragment extends Fragment {
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.txt_error)
    public TextView txt_error;
    /**
     * Looked up with findViewById from the norvirex R class rather than through ButterKnife, so it
     * is assigned only in onCreateView.
     */
    public RecyclerView rvOvers;
    public OversAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_overs, container, false);
        ButterKnife.bind(this, view);
        rvOvers = view.findViewById(com.norvirex.norvirex.R.id.rvOvers);
        rvOvers.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new OversAdapter();
        // OversAdapter.convert builds each row's inner ball list with this context, so it must be
        // set before the adapter receives any data.
        adapter.context = getActivity();
        rvOvers.setAdapter(adapter);
        return view;
    }

    /** Loads the overs of the team's inning and shows them, latest first as the backend gives them. */
    public void loadOvers(int matchId, int teamId, int inning) {
        // Uses the bound views, so this may only be called after onCreateView has run.
        progressBar.setVisibility(View.VISIBLE);
        txt_error.setVisibility(View.GONE);
        ApiClient.enqueue("get_overs", NorviRex.api.getOverCommentary(CricUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(),
                matchId, teamId, inning), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // The reply can arrive after the fragment has left its activity. Returning early
                // then avoids touching views and calling getString on a detached fragment.
                if (!isAdded()) return;
                progressBar.setVisibility(View.GONE);
                List<Overs> overs = new ArrayList<>();
                // On an error response data stays null and the loop condition skips it. The list
                // is then empty and the error message is shown.
                JSONArray data = errorResponse == null ? baseResponse.getJsonArray() : null;
                for (int i = 0; data != null && i < data.length(); i++) {
                    OverCommentaryData over = new Gson().fromJson(data.optJSONObject(i).toString(), OverCommentaryData.class);
                    Overs row = new Overs();
                    row.setOver(String.valueOf(over.getOver()));
                    // Only the first listed bowler names the row. An over with no bowlers gets an
                    // empty name.
                    row.setBowlerName(over.getBowlers() == null || over.getBowlers().isEmpty() ? "" : over.getBowlers().get(0).getPlayerName());
                    for (OverBall ball : over.getBalls()) row.getBallTypeTextList().add(ballText(ball));
                    overs.add(row);
                }
                adapter.setNewData(overs);
                // Both texts are set on every reply, but the view is visible only for an empty
                // list. An empty successful reply therefore shows the no-commentary string.
                txt_error.setText(errorResponse != null ? errorResponse.getMessage() : getString(com.norvirex.norvirex.R.string.error_no_commentary_data));
                txt_error.setVisibility(overs.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    /** A ball as the strip shows it: W for a wicket, the extra's code, else its runs (a boundary as four or six). */
    static BallTypeText ballText(OverBall ball) {
        BallTypeText text = new BallTypeText();
        // A missing run count is treated as 0.
        int runs = ball.getRun() == null ? 0 : ball.getRun();
        // A wicket takes precedence over an extra on the same ball: any dismissal id above 0 shows
        // W, whatever the extra code or runs.
        if (ball.getDismissTypeId() != null && ball.getDismissTypeId() > 0) {
            text.setText("W");
            text.setType("wicket");
        } else if (!CricUtils.isEmptyString(ball.getExtraTypeCode())) {
            // An extra shows its code, with +runs only when runs are above 0. A code with 1 run
            // becomes the code followed by +1; with 0 runs it is just the code.
            text.setText(ball.getExtraTypeCode() + (runs > 0 ? "+" + runs : ""));
            text.setType("extra");
        } else {
            text.setText(String.valueOf(runs));
            // The type is set only when the boundary flag is 1. It is six for exactly 6 runs and
            // four for any other run count. A ball without the flag gets an empty type.
            text.setType(ball.getIsBoundry() != null && ball.getIsBoundry() == 1 ? (runs == 6 ? "six" : "four") : "");
        }
        return text;
    }
}
