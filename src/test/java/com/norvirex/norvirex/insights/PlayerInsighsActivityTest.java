package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.TeamScreens;
import com.norvirex.norvirex.marketplace.SellerProfileActivityKt;
import com.norvirex.norvirex.tournament.AssociationMainActivity;
import com.norvirex.norvirex.tournament.TournamentFlow;
import com.norvirex.norvirex.user.UserProfileActivityKt;
import com.norvirex.norvirex.user.ProLearnMoreABTestingActivityKt;
import com.norvirex.standin.BackendStandIn;

import app.insights.compare.FilterDialogFragment;
import app.insights.compare.PlayerFaceOffFragment;
import app.insights.compare.PlayerFaceOffFragment2;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * My insights, from the profile: the player's batting and bowling tabs load the player's insights from the
 * backend, behind the Pro lock for a user who has not paid; a new player, without insights, gets both tabs' empty view.
 * A sample player, from Go Pro's learn-more page, is faced off with a player the picker finds, the user unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerInsighsActivityTest {

    @BeforeClass
    public static void startStandIn() throws IOException {
        BackendStandIn.startInProcess();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The signed-in user 1, who has not paid for Pro. */
    static void signInUnpaid() {
        JsonObject user = new JsonObject();
        user.addProperty("user_id", 1);
        user.addProperty("name", "Arjun Mehta");
        user.addProperty("access_token", "token-1");
        user.addProperty("is_valid_device", 1);
        user.addProperty("is_pro", 0);
        ((NorviRex) RuntimeEnvironment.getApplication()).saveCurrentUser(user);
    }

    private static PlayerInsighsActivity open(Intent intent) throws InterruptedException {
        PlayerInsighsActivity screen = Robolectric.buildActivity(PlayerInsighsActivity.class, intent).setup().get();
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        waitFor(() -> screen.getPagerAdapter().getFragmentList().get(1).getView() != null);
        return screen;
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void myInsightsShowTheBattingAndBowlingTabsBehindTheProLock() throws Exception {
        signInUnpaid();

        SellerProfileActivityKt profile = Robolectric.buildActivity(SellerProfileActivityKt.class).setup().get();
        profile.findViewById(R.id.btnMyInsights).performClick();
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(PlayerInsighsActivity.class.getName(), next.getComponent().getClassName());

        PlayerInsighsActivity screen = open(next);
        View batting = screen.getPagerAdapter().getFragmentList().get(0).getView();
        View bowling = screen.getPagerAdapter().getFragmentList().get(1).getView();
        RecyclerView battingStats = batting.findViewById(R.id.rvStates);
        RecyclerView bowlingStats = bowling.findViewById(R.id.rvStates);
        TextView battingTitle = batting.findViewById(R.id.tvStats);
        TextView bowlingTitle = bowling.findViewById(R.id.tvStats);
        waitFor(() -> battingTitle.getText().length() > 0 && bowlingTitle.getText().length() > 0);

        assertEquals("Arjun Mehta", ((TextView) screen.findViewById(R.id.tvPlayerName)).getText().toString());
        assertEquals("Batting stats", battingTitle.getText().toString());
        assertEquals(6, battingStats.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, batting.findViewById(R.id.lnrInsightData).getVisibility());
        // on a phone's screen the stats, below the page's first screenful, show their rows once scrolled to
        waitFor(() -> battingStats.getChildCount() > 0);
        battingStats.requestRectangleOnScreen(new Rect(0, 0, battingStats.getWidth(), battingStats.getHeight()), true);
        assertTrue(battingStats.getChildCount() > 0 && battingStats.getChildAt(0).getHeight() > 0
                && battingStats.getChildAt(0).getGlobalVisibleRect(new Rect()));
        assertEquals("Bowling stats", bowlingTitle.getText().toString());
        assertEquals(4, bowlingStats.getAdapter().getItemCount());
        // the user has not paid: the stats stay behind the Pro lock
        assertEquals(View.VISIBLE, batting.findViewById(R.id.viewStatsLock).getVisibility());
        assertEquals(0, NorviRex.getApp().getCurrentUser().isPro);

        // a new player, from the app's start to the profile's My insights: the backend holds no insights of the
        // player, and both tabs show their empty view
        JsonObject fields = new JsonObject();
        fields.addProperty("name", "Kiran Das");
        fields.addProperty("player_role", "Batsman");
        fields.addProperty("batting_hand", "RHB");
        fields.addProperty("bowling_type", "Off spin");
        JsonObject player = BackendStandIn.startInProcess().getStore().add("user", fields);
        player.add("user_id", player.get("id"));
        player.addProperty("access_token", "token-new-player");
        NorviRex.getApp().saveCurrentUser(player.deepCopy());
        TeamScreens.home();
        AssociationMainActivity home = Robolectric.buildActivity(AssociationMainActivity.class).setup().get();
        waitFor(() -> NorviRex.getApp().getCurrentUser().isValidDevice == 1);
        home.onNavigationItemSelected(home.bottomNavigationView.getMenu().findItem(R.id.action_profile));
        UserProfileActivityKt own = Robolectric.buildActivity(UserProfileActivityKt.class, TournamentFlow.started(home, UserProfileActivityKt.class, false)).setup().get();
        own.findViewById(R.id.btnMyInsights).performClick();
        PlayerInsighsActivity mine = open(TournamentFlow.started(own, PlayerInsighsActivity.class, false));
        for (Fragment tab : mine.getPagerAdapter().getFragmentList().subList(0, 2)) {
            View empty = tab.requireView().findViewById(R.id.viewEmpty);
            TextView retry = empty.findViewById(R.id.btnAction);
            waitFor(() -> retry.getText().toString().equals(tab.getString(R.string.try_again)));
            assertEquals(tab.getString(R.string.try_again), retry.getText().toString());
            assertTrue(empty.isShown() && ((TextView) empty.findViewById(R.id.tvTitle)).length() > 0);
            assertEquals(View.GONE, tab.requireView().findViewById(R.id.lnrInsightData).getVisibility());
        }
    }

    @Test
    public void aSamplePlayerIsFacedOffWithAPlayerFoundByThePicker() throws Exception {
        JsonObject user = new JsonObject();
        user.addProperty("user_id", 7);
        user.addProperty("name", "Ravi Menon");
        user.addProperty("access_token", "token-7");
        user.addProperty("is_pro", 0);
        ((NorviRex) RuntimeEnvironment.getApplication()).saveCurrentUser(user);

        // Go Pro's insights card, then the learn-more page's sample of player insights
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GoProActivityKt.class).putExtra("isProFromType", "player");
        GoProActivityKt goPro = Robolectric.buildActivity(GoProActivityKt.class, open).setup().get();
        GoProABTestingActivityKtV2 plans = Robolectric.buildActivity(GoProABTestingActivityKtV2.class, shadowOf(goPro).getNextStartedActivity()).setup().get();
        RecyclerView banners = plans.findViewById(R.id.recyclerTopBanners);
        waitFor(() -> banners.getAdapter() != null);
        TournamentFlow.tapRow(banners, 0);
        Intent learnIntent = TournamentFlow.started(plans, ProLearnMoreABTestingActivityKt.class, true);
        ProLearnMoreABTestingActivityKt learn = Robolectric.buildActivity(ProLearnMoreABTestingActivityKt.class, learnIntent).setup().get();
        RecyclerView cards = learn.findViewById(R.id.rvList);
        waitFor(() -> cards.getAdapter() != null);
        TournamentFlow.tapChild(cards, 0, R.id.btnSample);
        PlayerInsighsActivity screen = open(shadowOf(learn).getNextStartedActivity());
        PlayerFaceOffFragment faceOff = (PlayerFaceOffFragment) screen.getPagerAdapter().getFragmentList().get(2);
        waitFor(() -> faceOff.getView() != null);

        faceOff.requireView().findViewById(R.id.lnrSelectPlayer).performClick();
        Intent pick = TournamentFlow.started(screen, SelectPlayerActivity.class, true);
        SelectPlayerActivity picker = Robolectric.buildActivity(SelectPlayerActivity.class, pick).setup().get();
        RecyclerView found = picker.findViewById(R.id.rvSearchResults);
        ((EditText) picker.findViewById(R.id.edSearchPlayer)).setText("zzz");
        waitFor(() -> picker.findViewById(R.id.tvEmptySearch).getVisibility() == View.VISIBLE);
        assertEquals(0, found.getAdapter().getItemCount());
        ((EditText) picker.findViewById(R.id.edSearchPlayer)).setText("Ravi");
        waitFor(() -> found.getAdapter().getItemCount() > 0);
        TournamentFlow.tapRow(found, 0);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("Ravi Kumar", ((TextView) faceOff.requireView().findViewById(R.id.tvSelectPlayerName)).getText().toString());
        assertEquals(View.VISIBLE, faceOff.requireView().findViewById(R.id.rltFaceOff).getVisibility());
        assertEquals(0, NorviRex.getApp().getCurrentUser().isPro);
        // the face-off pages' answers come in (their progress closes) before the next test
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing));
        // the two players' records: the sample player as a batsman against the other, and as a bowler
        List<Integer> rows = new ArrayList<>();
        for (Fragment page : faceOff.getChildFragmentManager().getFragments()) {
            RecyclerView stats = page instanceof PlayerFaceOffFragment2 ? page.requireView().findViewById(R.id.rvStates) : null;
            if (stats != null && stats.getAdapter() != null) rows.add(stats.getAdapter().getItemCount());
        }
        assertEquals(List.of(5, 4), rows);
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void aProUserOpensTheTypeOfRunsFilterOfTheBattingTab() throws Exception {
        JsonObject user = new JsonObject();
        user.addProperty("user_id", 1);
        user.addProperty("name", "Arjun Mehta");
        user.addProperty("access_token", "token-1");
        user.addProperty("is_valid_device", 1);
        user.addProperty("is_pro", 1);
        ((NorviRex) RuntimeEnvironment.getApplication()).saveCurrentUser(user);

        SellerProfileActivityKt profile = Robolectric.buildActivity(SellerProfileActivityKt.class).setup().get();
        profile.findViewById(R.id.btnMyInsights).performClick();
        PlayerInsighsActivity screen = open(shadowOf(profile).getNextStartedActivity());
        View batting = screen.getPagerAdapter().getFragmentList().get(0).getView();
        TextView typeOfRuns = batting.findViewById(R.id.tvTypeOfRuns);
        waitFor(() -> typeOfRuns.getText().length() > 0);

        // the first tap on the card's filter, before any filter was chosen
        batting.findViewById(R.id.ivFilterTypeOfRuns).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment filter = screen.getSupportFragmentManager().findFragmentByTag("fragment_alert");
        assertTrue(filter instanceof FilterDialogFragment);
        assertEquals(screen.getString(R.string.type_of_runs), ((TextView) filter.requireView().findViewById(R.id.tvTitle)).getText().toString());
        assertTrue(((RecyclerView) filter.requireView().findViewById(R.id.rvFilters)).getAdapter().getItemCount() > 0);
    }
}
