package com.norvirex.norvirex.newsfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.story.StoryDetailActivityKtTest;
import com.norvirex.norvirex.tournament.TournamentFlow;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.feed.likes.DailyTopPerformersFragment;
import app.stories.StoryTopPerformersFragment;

/** The top performers' story card leads to the day's top performers of the user's city, tennis ball first, from the backend (after its help text, which names the over slots), one short row each. */
@RunWith(RobolectricTestRunner.class)
public class DailyTopPerformersActivityKtTest {

    /** The stand-in runs before the app is made, so the app talks to it whatever ran first. */
    @BeforeClass
    public static void startStandIn() throws java.io.IOException {
        TournamentFlow.standIn();
    }

    @Test
    public void theStoryCardOpensTheDaysTopPerformers() throws Exception {
        StoryTopPerformersFragment card = (StoryTopPerformersFragment) StoryDetailActivityKtTest.openSavedStory(2);
        assertEquals("Top performers of the day", ((TextView) card.requireView().findViewById(R.id.tvTitle)).getText().toString());
        StoryDetailActivityKtTest.swipeUp(card.requireView().findViewById(R.id.viewFooter));
        Intent intent = TournamentFlow.started(card.requireActivity(), DailyTopPerformersActivityKt.class, false);
        assertEquals("2026-12-18", intent.getStringExtra("extra_init_date"));

        DailyTopPerformersActivityKt screen = Robolectric.buildActivity(DailyTopPerformersActivityKt.class, intent).setup().get();
        DailyTopPerformersFragment[] tennis = new DailyTopPerformersFragment[1];
        TournamentFlow.waitFor(() -> (tennis[0] = (DailyTopPerformersFragment) screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DailyTopPerformersFragment && f.getView() != null
                        && ((RecyclerView) f.requireView().findViewById(R.id.rvDashboard)).getAdapter() != null).findFirst().orElse(null)) != null);
        RecyclerView rows = tennis[0].requireView().findViewById(R.id.rvDashboard);
        assertEquals(2, rows.getAdapter().getItemCount());
        TournamentFlow.layOut(rows);
        assertEquals("Rohan Patil", ((TextView) rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.tvPlayerName)).getText().toString());
        // each row is as high as its content, so the day's second performer shows below the first
        assertNotNull(rows.getLayoutManager().findViewByPosition(1));
        assertEquals("Sameer Joshi", ((TextView) rows.getLayoutManager().findViewByPosition(1).findViewById(R.id.tvPlayerName)).getText().toString());
    }

    @Test
    public void theTabsComeWhenTheUserLeavesBeforeTheHelpTextAndComesBack() throws Exception {
        TournamentFlow.signIn();
        // the screen is left before the backend's help text comes, then come back to
        ActivityController<DailyTopPerformersActivityKt> controller = Robolectric.buildActivity(DailyTopPerformersActivityKt.class).create().start().stop();
        TournamentFlow.settle();
        controller.restart().resume();
        ViewPager pager = controller.get().findViewById(R.id.pager);
        TournamentFlow.waitFor(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
    }
}
