package app.lookingfor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.LocalMqtt;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.ForYouFeedDataModel;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.newsfeed.SuggestedPlayerActivity;
import com.norvirex.norvirex.quiz.QuizActivity;
import com.norvirex.standin.BackendStandIn;

import java.io.IOException;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The home's For-you feed lists the cards of the user's city from the backend (a player followed shown so), its quiz card starts the quiz and Read more shows all the suggested players. */
@RunWith(RobolectricTestRunner.class)
public class LookingForFragmentTest {

    @BeforeClass
    public static void startStandIn() throws IOException {
        BackendStandIn.startInProcess();
    }

    /** A tap on a view inside a row of the list, where the list's item-child listener finds it. */
    public static void tap(RecyclerView list, View target) {
        int[] at = new int[2];
        int[] origin = new int[2];
        target.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        float x = at[0] - origin[0] + target.getWidth() / 2f;
        float y = at[1] - origin[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            list.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void forYouFeedShowsItsCardsAndTheQuizCardStartsTheQuiz() throws Exception {
        // a user of its own, whose follows are only this test's whatever other tests followed as user 101
        JsonObject user = new JsonObject();
        user.addProperty("user_id", 6801);
        user.addProperty("name", "Tara Sen");
        user.addProperty("city_id", 1);
        user.addProperty("access_token", "t6801");
        BackendStandIn.startInProcess().getStore().add("user", user);
        ((NorviRex) RuntimeEnvironment.getApplication()).saveCurrentUser(user);
        // the user follows Ravi Kumar, one of the players the feed suggests
        JsonObject follow = new JsonObject();
        follow.addProperty("player_id", 2);
        follow.addProperty("user_id", 6801);
        BackendStandIn.startInProcess().getStore().add("player-follow", follow);
        NewsFeedActivity home = Robolectric.buildActivity(NewsFeedActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TournamentHostFragment host = (TournamentHostFragment) home.getSupportFragmentManager().findFragmentById(R.id.layoutContainer);
        LocalMqtt.await(() -> host.getForYouFragment() != null && host.getForYouFragment().getAdapter() != null);
        LookingForFragment forYou = host.getForYouFragment();
        // the city's cards: suggested players, the followed teams' matches, the quiz, the poll, the upcoming tournaments
        assertEquals(5, forYou.getAdapter().getData().size());
        int quiz = -1;
        int suggested = -1;
        for (int i = 0; i < forYou.getAdapter().getData().size(); i++) {
            ForYouFeedDataModel card = forYou.getAdapter().getData().get(i);
            if (card.getItemType() == ForYouFeedDataModel.TYPE_QUIZ) quiz = i;
            if (card.getItemType() == ForYouFeedDataModel.TYPE_CUSTOM_MATCH) assertEquals(2, card.getMatchesList().size());
            if (card.getItemType() == ForYouFeedDataModel.TYPE_SUGGESTED_PLAYER) {
                suggested = i;
                for (Player player : card.getSuggestedPlayerList()) assertEquals(player.getName().equals("Ravi Kumar") ? 1 : 0, player.getIsFollow());
            }
        }
        RecyclerView list = forYou.getView().findViewById(R.id.rvDashboard);
        list.scrollToPosition(quiz);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        View row = list.getLayoutManager().findViewByPosition(quiz);
        tap(list, row.findViewById(R.id.btnStartQuiz));
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(QuizActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(3, started.getIntExtra("extra_quiz_id", 0));
        // the suggested players' Read more opens all of them, shown on a phone with no empty state or Skip beside them
        list.scrollToPosition(suggested);
        list.layout(0, 0, 480, 4000);
        list.getLayoutManager().findViewByPosition(suggested).findViewById(R.id.btnMore).performClick();
        Intent more = shadowOf(home).getNextStartedActivity();
        assertEquals(SuggestedPlayerActivity.class.getName(), more.getComponent().getClassName());
        SuggestedPlayerActivity players = Robolectric.buildActivity(SuggestedPlayerActivity.class, more).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = players.findViewById(R.id.rvSearchResult);
        assertEquals(forYou.getAdapter().getData().get(suggested).getSuggestedPlayerList().size(), grid.getAdapter().getItemCount());
        assertTrue(grid.getChildCount() > 0 && grid.getChildAt(0).getGlobalVisibleRect(new Rect()));
        assertFalse(players.findViewById(R.id.viewEmpty).isShown());
        assertFalse(players.findViewById(R.id.btnSkip).isShown());
        // the cross on a suggested player takes it off the card, and the reloaded feed suggests it no more
        int at = suggested;
        for (int i = 0; i < 20; i++, Thread.sleep(50)) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the feed's first loads end
        list.layout(0, 0, 480, 4000);
        RecyclerView cardPlayers = list.getLayoutManager().findViewByPosition(at).findViewById(R.id.dataViewer);
        cardPlayers.scrollToPosition(0);
        cardPlayers.layout(cardPlayers.getLeft(), cardPlayers.getTop(), cardPlayers.getRight(), cardPlayers.getBottom());
        tap(cardPlayers, cardPlayers.getLayoutManager().findViewByPosition(0).findViewById(R.id.ivCross));
        LocalMqtt.await(() -> forYou.getAdapter().getData().get(at).getSuggestedPlayerList().size() == 2);
        assertEquals(2, forYou.getAdapter().getData().get(at).getSuggestedPlayerList().size());
        String left = names(forYou, at);
        ForYouFeedDataModel card = forYou.getAdapter().getData().get(at);
        forYou.loadData();
        LocalMqtt.await(() -> forYou.getAdapter().getData().size() == 5 && forYou.getAdapter().getData().get(at) != card);
        assertEquals(left, names(forYou, at));
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void anEmptyFeedOffersItsActionButton() throws Exception {
        // a user of a city that has no cards
        JsonObject user = new JsonObject();
        user.addProperty("user_id", 6802);
        user.addProperty("name", "Ravi Menon");
        user.addProperty("city_id", 77);
        user.addProperty("access_token", "t6802");
        BackendStandIn.startInProcess().getStore().add("user", user);
        ((NorviRex) RuntimeEnvironment.getApplication()).saveCurrentUser(user);
        NewsFeedActivity home = Robolectric.buildActivity(NewsFeedActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TournamentHostFragment host = (TournamentHostFragment) home.getSupportFragmentManager().findFragmentById(R.id.layoutContainer);
        LocalMqtt.await(() -> host.getForYouFragment() != null && host.getForYouFragment().getAdapter() != null);
        View page = host.getForYouFragment().requireView();
        android.widget.TextView detail = page.findViewById(R.id.tvDetail);
        LocalMqtt.await(() -> home.getString(R.string.looking_for_blank_stat).equals(detail.getText().toString()));
        android.widget.TextView action = page.findViewById(R.id.btnAction);
        assertEquals(View.VISIBLE, action.getVisibility());
        assertEquals(home.getString(R.string.reset_filter), action.getText().toString());
    }

    @Test
    public void contactOnTheTournamentPageOffersRegistrationInWords() throws Exception {
        JsonObject user = new JsonObject();
        user.addProperty("user_id", 6803);
        user.addProperty("name", "Asha Rao");
        user.addProperty("city_id", 1);
        user.addProperty("access_token", "t6803");
        BackendStandIn.startInProcess().getStore().add("user", user);
        ((NorviRex) RuntimeEnvironment.getApplication()).saveCurrentUser(user);
        NewsFeedActivity home = Robolectric.buildActivity(NewsFeedActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TournamentHostFragment host = (TournamentHostFragment) home.getSupportFragmentManager().findFragmentById(R.id.layoutContainer);
        host.requireView().findViewById(R.id.btn_contact).performClick();
        android.view.ViewGroup dialog = (android.view.ViewGroup) ((android.view.ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(home.getString(R.string.tournament_registration_msg), ((android.widget.TextView) dialog.getChildAt(0)).getText().toString());
    }

    static String names(LookingForFragment forYou, int card) {
        return forYou.getAdapter().getData().get(card).getSuggestedPlayerList().stream().map(Player::getName).sorted().collect(java.util.stream.Collectors.toList()).toString();
    }
}
