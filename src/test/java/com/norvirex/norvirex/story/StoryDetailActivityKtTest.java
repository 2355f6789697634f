package com.norvirex.norvirex.story;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.NewsDetailActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.tournament.AssociationMainActivity;
import com.norvirex.norvirex.tournament.TournamentFlow;
import com.norvirex.norvirex.user.UserProfileActivityKt;
import com.norvirex.standin.BackendStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import app.stories.NewsStoryFragment;
import app.stories.StoryFragment;
import app.stories.StoryViewerFragment;

/** A story saved on the user's profile opens in the story viewer with its cards from the backend; a news card leads to the news. */
@RunWith(RobolectricTestRunner.class)
public class StoryDetailActivityKtTest {

    /** The stand-in runs before the app is made, so the app talks to it whatever ran first. */
    @BeforeClass
    public static void startStandIn() throws java.io.IOException {
        TournamentFlow.standIn();
    }

    /** A signed-in user whose profile holds the backend's saved story of that id, opened from the home's profile button, the story tapped. */
    public static Fragment openSavedStory(int storyId) throws InterruptedException, java.io.IOException {
        BackendStandIn standIn = TournamentFlow.standIn();
        JsonObject story = standIn.getStore().find("story", String.valueOf(storyId)).deepCopy();
        story.remove("cards");
        // a user like user 101 whose own profile holds the saved story
        com.google.gson.JsonArray stories = new com.google.gson.JsonArray();
        stories.add(story);
        JsonObject user = standIn.getStore().find("user", "101").deepCopy();
        user.add("story", stories);
        user = standIn.getStore().add("user", user);
        user.addProperty("mobile", "98111007" + storyId);
        user.add("user_id", user.get("id"));
        user.addProperty("access_token", "token-story-" + storyId);
        ((NorviRex) RuntimeEnvironment.getApplication()).saveCurrentUser(user.deepCopy());

        AssociationMainActivity home = Robolectric.buildActivity(AssociationMainActivity.class).setup().get();
        home.onNavigationItemSelected(home.bottomNavigationView.getMenu().findItem(R.id.action_profile));
        UserProfileActivityKt profile = Robolectric.buildActivity(UserProfileActivityKt.class,
                TournamentFlow.started(home, UserProfileActivityKt.class, false)).setup().get();
        RecyclerView saved = profile.findViewById(R.id.rvSavedStories);
        TournamentFlow.waitFor(() -> saved.getAdapter() != null && saved.getAdapter().getItemCount() > 0);
        TournamentFlow.tapRow(saved, 0);
        StoryDetailActivityKt viewer = Robolectric.buildActivity(StoryDetailActivityKt.class,
                TournamentFlow.started(profile, StoryDetailActivityKt.class, false)).setup().get();
        Fragment[] card = new Fragment[1];
        TournamentFlow.waitFor(() -> {
            Fragment page = viewer.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof StoryViewerFragment || f instanceof StoryFragment).findFirst().orElse(null);
            card[0] = page == null ? null : page.getChildFragmentManager().getFragments().stream()
                    .filter(f -> f.getView() != null).findFirst().orElse(null);
            return card[0] != null;
        });
        TournamentFlow.settle();
        return card[0];
    }

    /** Swipes up on the card's footer, as a user asks for more. */
    public static void swipeUp(View footer) {
        long now = SystemClock.uptimeMillis();
        footer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 600, 0));
        footer.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 50, 400, 0));
        footer.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_MOVE, 50, 200, 0));
        footer.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 150, 0));
    }

    /** A single tap on a story's tap zone, as a finger makes it. */
    public static void tapOnce(View zone) throws InterruptedException {
        long now = SystemClock.uptimeMillis();
        zone.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 300, 0));
        zone.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 300, 0));
        TournamentFlow.settle();
    }

    @Test
    public void aTapOnNextShowsTheMatchStorysNextPage() throws Exception {
        JsonObject story = com.google.gson.JsonParser.parseString("{\"type\":\"match\",\"type_code\":4,\"type_id\":88,\"cards\":{\"type_id\":88,"
                + "\"quick_insights_statements\":{\"title\":\"Quick insights\",\"data\":[\"Won by 5 wickets\"]},"
                + "\"match_official\":{\"title\":\"Officials\",\"data\":[]}}}").getAsJsonObject();
        int id = TournamentFlow.standIn().getStore().add("story", story).get("id").getAsInt();
        ShadowChoreographer.setPaused(true); // the progress bars fill as the clock goes, not at once
        StoryFragment page = (StoryFragment) openSavedStory(id).getParentFragment();
        TournamentFlow.settle(); // the viewer starts the story a second after it opens
        TournamentFlow.settle();
        ViewPager pages = page.requireView().findViewById(R.id.viewPagerStories);
        assertEquals(0, pages.getCurrentItem());
        tapOnce(page.requireView().findViewById(R.id.next));
        assertEquals(1, pages.getCurrentItem());
    }

    @Test
    public void aTopPerformersStoryOfTwoCardsSavesTheCardShown() throws Exception {
        BackendStandIn standIn = TournamentFlow.standIn();
        JsonObject story = standIn.getStore().find("story", "2").deepCopy();
        JsonObject second = story.getAsJsonArray("cards").get(0).getAsJsonObject().deepCopy();
        second.addProperty("_id", "92");
        second.addProperty("is_story_save", 1); // the second card is saved already, the first not
        story.getAsJsonArray("cards").add(second);
        story.remove("id");
        int id = standIn.getStore().add("story", story).get("id").getAsInt();
        ShadowChoreographer.setPaused(true); // the first card stays shown while the user looks at it
        StoryViewerFragment viewer = (StoryViewerFragment) openSavedStory(id).getParentFragment();
        TournamentFlow.settle();
        android.widget.ImageView heart = viewer.getStoriesAdapter().getCachedFragment(0).requireView().findViewById(R.id.ivHart);
        assertEquals(R.drawable.ic_hart_white, shadowOf(heart.getDrawable()).getCreatedFromResId());

        heart.performClick();
        TournamentFlow.waitFor(() -> standIn.getStore().findBy("story", "ref", "2/save") != null);
        assertEquals(R.drawable.ic_filled_hart_white, shadowOf(heart.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aSavedNewsStoryShowsItsCardAndLeadsToTheNews() throws Exception {
        NewsStoryFragment card = (NewsStoryFragment) openSavedStory(1);
        assertEquals("City Winter Cup fixtures are out", ((TextView) card.requireView().findViewById(R.id.tvNewsTitle)).getText().toString());
        assertEquals("#WinterCup", ((TextView) card.requireView().findViewById(R.id.tvHasTag)).getText().toString());

        swipeUp(card.requireView().findViewById(R.id.viewFooter));
        Intent news = TournamentFlow.started(card.requireActivity(), NewsDetailActivity.class, false);
        assertEquals(201, news.getIntExtra("newsId", 0));
    }
}
