package com.norvirex.norvirex.tournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.norvirex.norvirex.R;

import com.norvirex.standin.BackendStandIn;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.norvirex.norvirex.model.TournamentModel;

/** Job 33: the home's Tournament page lists the backend's tournaments; a tap opens one, follow marks it. */
@RunWith(RobolectricTestRunner.class)
public class TournamentFragmentTest {
    private static BackendStandIn standIn;

    @BeforeClass
    public static void start() throws Exception {
        standIn = TournamentFlow.standIn();
    }

    @Test
    public void tournamentsListedFollowedAndOpened() throws Exception {
        TournamentFlow.signIn();
        TournamentFragment list = TournamentFlow.homeTournaments();
        List<String> names = new ArrayList<>();
        for (TournamentModel t : list.tournamentList) names.add(t.getName());
        assertTrue(names.contains("Harbour Premier League"));
        assertFalse(names.contains("Coastal Champions Trophy")); // a past one: the page opens on the live status

        int harbour = names.indexOf("Harbour Premier League");
        TournamentFlow.tapChild(list.recycleTournament, harbour, R.id.btnFollow);
        TournamentFlow.waitFor(() -> list.tournamentList.get(harbour).getIsFavourite() == 1);
        assertEquals(1, standIn.getStore().find("tournament", "2").get("is_favourite").getAsInt());
        TournamentFlow.layOut(list.recycleTournament);
        assertEquals("Following", ((TextView) list.recycleTournament.getLayoutManager().findViewByPosition(harbour).findViewById(R.id.btnFollow)).getText().toString());

        TournamentFlow.tapRow(list.recycleTournament, names.indexOf("Monsoon Trophy"));
        Intent started = shadowOf(list.getActivity()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(TournamentMatchesActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(3, started.getIntExtra("tournamentId", 0));
    }
}
