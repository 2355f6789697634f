package com.norvirex.norvirex;

import static com.norvirex.norvirex.scorecard.MatchScreens.find;
import static com.norvirex.norvirex.scorecard.MatchScreens.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.scorecard.MatchScreens;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.standin.BackendStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * My matches: the signed-in user's My Cricket tab lists the matches that user made (from the backend), not the
 * others, and a finished one opens its scoreboard.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchesMyMatchesFragmentTest {

    @BeforeClass
    public static void startStandIn() throws IOException {
        BackendStandIn.startInProcess();
    }

    @Test
    public void myMatchesListTheUsersMatchesAndOpenOne() throws InterruptedException {
        JsonObject user = new JsonObject();
        user.addProperty("user_id", 101);
        user.addProperty("name", "Asha Rao");
        user.addProperty("access_token", "t101");
        ((NorviRex) RuntimeEnvironment.getApplication()).saveCurrentUser(user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsFeedActivity.class)
                .putExtra("extra_parent_position", NewsFeedActivity.TAB_MY_CRICKET);
        NewsFeedActivity home = Robolectric.buildActivity(NewsFeedActivity.class, intent).setup().get();
        waitFor(() -> find(home, MatchesMyMatchesFragment.class) != null && find(home, MatchesMyMatchesFragment.class).matchesAdapter != null);
        MatchesMyMatchesFragment mine = find(home, MatchesMyMatchesFragment.class);
        List<Integer> ids = new ArrayList<>();
        for (Object item : mine.matchesAdapter.getData()) ids.add(((MultipleMatchItem) item).getMatchId());
        assertEquals(List.of(1, 2), ids);

        MatchScreens.tapRow(mine.recyclerView, 1);
        ScoreBoardActivity board = MatchScreens.next(mine.getActivity(), ScoreBoardActivity.class);
        assertEquals(2, board.matchId);
    }
}
