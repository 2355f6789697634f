package com.norvirex.norvirex.tournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.MatchOfficials;
import com.norvirex.norvirex.search.SearchLiveStreamerActivity;
import com.norvirex.norvirex.search.SearchMatchOfficialsActivity;
import com.norvirex.standin.BackendStandIn;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.adapter.TournamentOfficialsFragment;

/** The organiser adds umpires found by the officials search (an empty search and a second add of the same one are refused), and a scorer on the scorers page. */
@RunWith(RobolectricTestRunner.class)
public class TournamentOfficialsActivityKtTest {
    private static BackendStandIn standIn;

    @BeforeClass
    public static void start() throws Exception {
        standIn = TournamentFlow.standIn();
    }

    private static TournamentOfficialsFragment officials(Activity screen, int type) {
        for (Fragment f : ((androidx.fragment.app.FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (f instanceof TournamentOfficialsFragment && ((TournamentOfficialsFragment) f).getOfficialType() == type) return (TournamentOfficialsFragment) f;
        }
        return null;
    }

    /** Add (the empty page's button or the list's add tile), search by the text, and tap the first one found. */
    private static void addOfficial(Activity screen, TournamentOfficialsFragment list, String text) throws InterruptedException {
        RecyclerView rows = list.requireView().findViewById(R.id.rvReviews);
        if (rows.getAdapter() == null) {
            list.requireView().findViewById(R.id.btnAction).performClick();
        } else {
            TournamentFlow.tapRow(rows, 0);
        }
        Intent searchIntent = TournamentFlow.started(screen, SearchMatchOfficialsActivity.class, true);
        assertEquals(SearchMatchOfficialsActivity.class.getName(), searchIntent.getComponent().getClassName());
        SearchMatchOfficialsActivity search = Robolectric.buildActivity(SearchMatchOfficialsActivity.class, searchIntent).setup().get();
        RecyclerView found = search.findViewById(R.id.rvPlayerList);
        search.findViewById(R.id.btnFind).performClick(); // nothing typed: refused
        TournamentFlow.settle();
        assertEquals(0, found.getAdapter().getItemCount());
        ((EditText) search.findViewById(R.id.edtNumber)).setText(text);
        search.findViewById(R.id.btnFind).performClick();
        TournamentFlow.waitFor(() -> found.getAdapter().getItemCount() > 0);
        TournamentFlow.tapRow(found, 0);
        shadowOf(screen).receiveResult(searchIntent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        TournamentFlow.settle();
    }

    private static List<String> names(TournamentOfficialsFragment list) {
        List<String> names = new ArrayList<>();
        for (Object official : list.getAdapter().getData()) names.add(((MatchOfficials) official).getName());
        return names;
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void umpiresAndAScorerAreAdded() throws Exception {
        TournamentFlow.signIn();
        TournamentMatchesActivity page = TournamentFlow.openTournament("Harbour Premier League");

        TournamentOfficialsActivityKt screen = TournamentFlow.drawerItem(page, R.id.navTournamentOfficial, TournamentOfficialsActivityKt.class);
        TournamentFlow.settle();
        TournamentOfficialsFragment umpires = officials(screen, 1);
        assertTrue(umpires.requireView().findViewById(R.id.btnAction).getGlobalVisibleRect(new Rect())); // none yet: "Add umpire" on the phone's screen
        addOfficial(screen, umpires, "Vikram");
        for (int id : new int[] {R.id.ivImage, R.id.tvTitle, R.id.tvDetail, R.id.btnAction}) {
            assertFalse(umpires.requireView().findViewById(id).isShown()); // an umpire listed: no empty state beside it
        }
        addOfficial(screen, umpires, "9800000012"); // Ravi Official, found by number
        addOfficial(screen, umpires, "Vikram"); // already an official: refused
        assertEquals(List.of("ADD", "Vikram Umpire", "Ravi Official"), names(umpires));
        List<String> stored = new ArrayList<>();
        for (JsonObject official : standIn.getStore().all("tournament-official")) {
            if (official.get("tournament_id").getAsInt() == 2) stored.add(official.get("name").getAsString());
        }
        assertTrue(stored.containsAll(List.of("Vikram Umpire", "Ravi Official")));

        // a live streamer searched by number: what is found lays out its rows
        TournamentOfficialsFragment streamers = officials(screen, 7);
        streamers.requireView().findViewById(R.id.btnAction).performClick();
        SearchLiveStreamerActivity streamerSearch = Robolectric.buildActivity(SearchLiveStreamerActivity.class,
                TournamentFlow.started(screen, SearchLiveStreamerActivity.class, true)).setup().get();
        ((EditText) streamerSearch.findViewById(R.id.edtNumber)).setText("9800000015");
        streamerSearch.findViewById(R.id.btnFind).performClick();
        RecyclerView streamerRows = streamerSearch.findViewById(R.id.rvPlayerList);
        TournamentFlow.waitFor(() -> streamerRows.getAdapter() != null);
        TournamentFlow.layOut(streamerRows);
        assertTrue(streamerRows.getChildCount() > 0);

        TournamentScorerActivityKt scorers = TournamentFlow.drawerItem(page, R.id.navAddScorer, TournamentScorerActivityKt.class);
        TournamentFlow.settle();
        TournamentOfficialsFragment scorerList = officials(scorers, 2);
        addOfficial(scorers, scorerList, "Meera");
        assertEquals(List.of("ADD", "Meera Scorer"), names(scorerList));
    }
}
