package com.norvirex.norvirex.priteno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonParser;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.story.StoryDetailActivityKtTest;
import com.norvirex.standin.BackendStandIn;

import app.priteno.stories.PriteNoStoryFragment;
import app.priteno.stories.PriteNoStoryFragment3;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.IOException;
import java.time.Duration;

/** A player's yearly innings story: its pages follow the sections the backend (its stand-in) sends. */
@RunWith(RobolectricTestRunner.class)
public class PlayerPriteNoActivityTest {
    private static BackendStandIn standIn;

    // Started before the app is made, so that the app's base URL points at it.
    @BeforeClass
    public static void startStandIn() throws IOException {
        standIn = BackendStandIn.startInProcess();
    }

    @Test
    public void storyHasAPageForEachSectionSent() throws Exception {
        PlayerPriteNoActivityKt story = openStory();
        assertEquals("My 2024 in cricket", story.getPriteNoModel().title);
        // The intro, then batting and awards; no bowling, badges, highlights or insights were sent.
        assertEquals(3, story.getStoriesAdapter().getCount());
        assertTrue(story.getStoriesAdapter().getItem(1) instanceof PriteNoStoryFragment3);
        assertTrue(story.getStoriesAdapter().getItem(2) instanceof PriteNoStoryFragment);
    }

    @Test
    public void aTapOnNextShowsTheNextPage() throws Exception {
        ShadowChoreographer.setPaused(true); // the progress bars fill as the clock goes, not at once
        PlayerPriteNoActivityKt story = openStory();
        ViewPager pages = story.findViewById(R.id.viewPagerStories);
        assertEquals(0, pages.getCurrentItem());
        StoryDetailActivityKtTest.tapOnce(story.findViewById(R.id.next));
        assertEquals(1, pages.getCurrentItem());
    }

    private static PlayerPriteNoActivityKt openStory() throws Exception {
        String playerId = standIn.getStore().add("innings-of", JsonParser.parseString("{\"title\":\"My 2024 in cricket\","
                + "\"thank_you_message\":\"Thanks for playing\",\"story_duration\":5,"
                + "\"batting\":{\"title\":\"Batting\",\"statistics\":[{\"title\":\"Runs\",\"value\":\"412\"}]},"
                + "\"award\":{\"title\":\"Awards\",\"statistics\":[{\"title\":\"Player of the match\",\"value\":\"3\"}]}}")
                .getAsJsonObject()).get("id").getAsString();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerPriteNoActivityKt.class)
                .putExtra("playerId", Integer.parseInt(playerId)).putExtra("year", "2024");
        PlayerPriteNoActivityKt story = Robolectric.buildActivity(PlayerPriteNoActivityKt.class, intent).setup().get();
        for (int i = 0; i < 300 && story.getStoriesAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return story;
    }
}
