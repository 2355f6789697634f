package com.norvirex.norvirex.tournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.standin.BackendStandIn;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home's Tournament page lists the backend's live tournaments; follow marks one, a tap opens one, the filter narrows the list. */
@RunWith(RobolectricTestRunner.class)
public class TournamentFragmentTest {
    private static BackendStandIn standIn;

    @BeforeClass
    public static void start() throws Exception {
        standIn = TournamentFlow.standIn();
    }

    private static List<String> names(TournamentFragment list) {
        List<String> names = new ArrayList<>();
        for (TournamentModel t : list.tournamentList) names.add(t.getName());
        return names;
    }

    @Test
    public void tournamentsListedFollowedOpenedAndFiltered() throws Exception {
        TournamentFlow.signIn();
        TournamentFragment list = TournamentFlow.homeTournaments();
        List<String> names = names(list);
        assertTrue(names.contains("Harbour Premier League"));
        assertFalse(names.contains("Coastal Champions Trophy")); // a past one: the page opens on the live status

        int harbour = names.indexOf("Harbour Premier League");
        TournamentFlow.tapChild(list.recycleTournament, harbour, R.id.btnFollow);
        TournamentFlow.waitFor(() -> list.tournamentList.get(harbour).getIsFavourite() == 1);
        assertEquals(1, standIn.getStore().find("tournament", "2").get("is_favourite").getAsInt());
        TournamentFlow.layOut(list.recycleTournament);
        assertEquals("Following", ((TextView) list.recycleTournament.getLayoutManager().findViewByPosition(harbour).findViewById(R.id.btnFollow)).getText().toString());

        NewsFeedActivity home = (NewsFeedActivity) list.getActivity();
        TournamentFlow.tapRow(list.recycleTournament, names.indexOf("Monsoon Trophy"));
        Intent started = TournamentFlow.started(home, TournamentMatchesActivity.class, true);
        assertEquals(TournamentMatchesActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(3, started.getIntExtra("tournamentId", 0));

        // the filter: its lists from the backend, one ball type (LEATHER) picked, the list reloaded with it
        shadowOf(home).clickMenuItem(R.id.action_filter);
        Intent[] filterIntent = new Intent[1];
        TournamentFlow.waitFor(() -> (filterIntent[0] = TournamentFlow.started(home, TournamentFilterActivity.class, true)) != null);
        TournamentFilterActivity filter = Robolectric.buildActivity(TournamentFilterActivity.class, filterIntent[0]).setup().get();
        TournamentFlow.settle();
        TournamentFilterFragment ballTypes = null;
        for (Fragment f : filter.getSupportFragmentManager().getFragments()) {
            if (f instanceof TournamentFilterFragment && !((TournamentFilterFragment) f).filterItems.isEmpty()
                    && "LEATHER".equals(((TournamentFilterFragment) f).filterItems.get(0).getName())) ballTypes = (TournamentFilterFragment) f;
        }
        TournamentFlow.tapRow(ballTypes.recyclerView, 0);
        filter.findViewById(R.id.btnApplyFilter).performClick();
        shadowOf(home).receiveResult(filterIntent[0], Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        TournamentFlow.waitFor(() -> !names(list).contains("Harbour Premier League"));
        assertTrue(names(list).contains("City Winter Cup"));
        assertFalse(names(list).contains("Harbour Premier League")); // a tennis-ball one
    }
}
