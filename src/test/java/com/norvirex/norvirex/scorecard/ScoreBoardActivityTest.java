package com.norvirex.norvirex.scorecard;

import static com.norvirex.norvirex.scorecard.MatchScreens.find;
import static com.norvirex.norvirex.scorecard.MatchScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.norvirex.norvirex.MatchesPastFragment;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.standin.BackendStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import app.scorecard.MatchInfoFragment;

/**
 * Viewing a finished match from the home's Matches tab: its row opens the scoreboard, whose tabs load as they are
 * shown: the summary (result, scores, officials), the scorecard (an inning card per inning), the commentary, the
 * info (toss, ground), the MVP, the media and the overs, all from the backend's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreBoardActivityTest {

    @BeforeClass
    public static void startStandIn() throws IOException {
        BackendStandIn.startInProcess();
    }

    @Test
    public void aPastMatchOpensAndEachTabShowsItsPart() throws InterruptedException {
        NewsFeedActivity home = MatchScreens.matchesHome(3);
        waitFor(() -> find(home, MatchesPastFragment.class) != null && find(home, MatchesPastFragment.class).adapter != null);
        MatchesPastFragment past = find(home, MatchesPastFragment.class);
        int row = 0;
        while (past.adapter.getData().get(row).getMatchId() != 2) row++;
        MatchScreens.tapRow(past.recyclerView, row);
        ScoreBoardActivity board = MatchScreens.next(past.getActivity(), ScoreBoardActivity.class);

        board.selectTab(1);
        waitFor(() -> find(board, SummaryFragment.class) != null && find(board, SummaryFragment.class).txtWinBy.length() > 0);
        SummaryFragment summary = find(board, SummaryFragment.class);
        assertEquals("Hilltop Titans won by 12 runs", summary.txtWinBy.getText().toString());
        assertEquals("96/4", summary.tvTeamAScore.getText().toString());
        assertEquals(1, summary.officialRecyclerView.getAdapter().getItemCount());

        board.selectTab(2);
        waitFor(() -> find(board, TeamFullScoreFragment.class) != null && find(board, TeamFullScoreFragment.class).battingDetails.size() > 0);
        TeamFullScoreFragment inning = find(board, TeamFullScoreFragment.class);
        assertEquals("96/4", inning.txtScore.getText().toString());
        assertEquals(2, inning.battingDetails.size());

        board.selectTab(3);
        waitFor(() -> find(board, app.search.CommentaryFragment.class) != null
                && find(board, app.search.CommentaryFragment.class).getCommentaryAdapter() != null
                && find(board, app.search.CommentaryFragment.class).getCommentaryAdapter().getData().size() == 3);
        assertEquals(3, find(board, app.search.CommentaryFragment.class).getCommentaryAdapter().getData().size());

        board.selectTab(0);
        waitFor(() -> find(board, MatchInfoFragment.class).getMatchId() == 2);
        MatchInfoFragment info = find(board, MatchInfoFragment.class);
        assertEquals("Hilltop Titans won the toss and chose to bat",
                ((TextView) info.requireView().findViewById(R.id.tvTossDetails)).getText().toString());

        board.selectTab(5);
        waitFor(() -> find(board, MatchMVPFragment.class) != null && find(board, MatchMVPFragment.class).players.size() > 0);
        assertEquals("Arjun Rao", find(board, MatchMVPFragment.class).players.get(0).getName());

        board.selectTab(4);
        waitFor(() -> find(board, MediaFragment.class) != null && find(board, MediaFragment.class).mediaAdapter != null);
        assertTrue(find(board, MediaFragment.class).mediaAdapter.getData().size() == 2);

        board.selectTab(7);
        waitFor(() -> find(board, OversFragment.class) != null && find(board, OversFragment.class).adapter.getData().size() > 0);
        OversFragment overs = find(board, OversFragment.class);
        assertEquals(2, overs.adapter.getData().size());
        assertEquals("Arjun Rao", overs.adapter.getData().get(0).getBowlerName());
        assertEquals("W", overs.adapter.getData().get(0).getBallTypeTextList().get(3).getText());
    }
}
