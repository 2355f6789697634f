package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.SplashActivity;
import com.norvirex.norvirex.TeamScreens;
import com.norvirex.norvirex.tournament.AssociationMainActivity;
import com.norvirex.norvirex.tournament.TournamentFlow;
import com.norvirex.norvirex.user.ProLearnMoreABTestingActivityKt;
import com.norvirex.norvirex.user.UserProfileActivityKt;
import com.norvirex.standin.BackendStandIn;

import java.io.IOException;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Team insights, as a user who has not paid sees them: from the profile's Become Pro, the learn-more page's team sample
 * opens the team's insights (its profile and its stats tab from the backend), and its compare tab compares it with a
 * team the picker finds; a team the backend holds no insights of leaves the stats empty.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamInsighsActivityTest {

    @BeforeClass
    public static void startStandIn() throws IOException {
        BackendStandIn.startInProcess();
    }

    private static TeamInsighsActivity open(Intent intent) throws InterruptedException {
        TeamInsighsActivity team = Robolectric.buildActivity(TeamInsighsActivity.class, intent).setup().get();
        View root = team.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        TournamentFlow.settle();
        return team;
    }

    @Test
    public void theTeamSampleIsComparedWithATeamThePickerFinds() throws Exception {
        TeamScreens.signIn();
        // the app's start, the association home's profile, its Become Pro and the plans' learn-more page
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TeamScreens.waitFor("the start", () -> shadowOf(splash).peekNextStartedActivity() != null);
        AssociationMainActivity home = Robolectric.buildActivity(AssociationMainActivity.class).setup().get();
        home.onNavigationItemSelected(home.bottomNavigationView.getMenu().findItem(R.id.action_profile));
        UserProfileActivityKt profile = TeamScreens.next(home, UserProfileActivityKt.class);
        TournamentFlow.settle();
        profile.findViewById(R.id.btnBecomePro).performClick();
        GoProActivityKt goPro = Robolectric.buildActivity(GoProActivityKt.class,
                TournamentFlow.started(profile, GoProActivityKt.class, true)).setup().get();
        GoProABTestingActivityKtV2 plans = TeamScreens.next(goPro, GoProABTestingActivityKtV2.class);
        RecyclerView banners = plans.findViewById(R.id.recyclerTopBanners);
        TournamentFlow.waitFor(() -> banners.getAdapter() != null);
        TournamentFlow.tapRow(banners, 0);
        ProLearnMoreABTestingActivityKt learn = Robolectric.buildActivity(ProLearnMoreABTestingActivityKt.class,
                TournamentFlow.started(plans, ProLearnMoreABTestingActivityKt.class, true)).setup().get();
        RecyclerView cards = learn.findViewById(R.id.rvList);
        TournamentFlow.waitFor(() -> cards.getAdapter() != null);
        cards.scrollToPosition(1);
        TournamentFlow.tapChild(cards, 1, R.id.btnSample);
        Intent teamIntent = shadowOf(learn).getNextStartedActivity();
        assertEquals(TeamInsighsActivity.class.getName(), teamIntent.getComponent().getClassName());
        assertTrue(teamIntent.getBooleanExtra("isSample", false));

        TeamInsighsActivity team = open(teamIntent);
        TextView stats = team.findViewById(R.id.tvStats);
        TournamentFlow.waitFor(() -> stats.getText().length() > 0);
        assertEquals("Team stats", stats.getText().toString());
        assertEquals("31", ((TextView) team.findViewById(R.id.txtTotalMatches)).getText().toString());

        // the compare tab: team B picked (a name no team has finds none)
        ((TabLayout) team.findViewById(R.id.tabLayout)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View compare = team.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof app.insights.compare.TeamCompareFragment).findFirst().get().requireView();
        compare.findViewById(R.id.lnrSelectTeamB).performClick();
        Intent pick = TournamentFlow.started(team, SelectPlayerActivity.class, true);
        SelectPlayerActivity picker = Robolectric.buildActivity(SelectPlayerActivity.class, pick).setup().get();
        RecyclerView found = picker.findViewById(R.id.rvSearchResults);
        ((EditText) picker.findViewById(R.id.edSearchPlayer)).setText("zzz");
        TournamentFlow.waitFor(() -> picker.findViewById(R.id.tvEmptySearch).getVisibility() == View.VISIBLE);
        assertEquals(0, found.getAdapter().getItemCount());
        ((EditText) picker.findViewById(R.id.edSearchPlayer)).setText("Harbour");
        TournamentFlow.waitFor(() -> found.getAdapter().getItemCount() > 0);
        TournamentFlow.tapRow(found, 0);
        shadowOf(team).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("Harbour Strikers", ((TextView) compare.findViewById(R.id.tvTeamBName)).getText().toString());
        TextView faceOff = compare.findViewById(R.id.tvFaceOff);
        TournamentFlow.waitFor(() -> faceOff.getText().length() > 0);
        assertEquals("Face-off", faceOff.getText().toString());
        assertEquals(View.VISIBLE, compare.findViewById(R.id.cardFaceOff).getVisibility());
        assertEquals(0, NorviRex.getApp().getCurrentUser().isPro);

        // a team the backend holds no insights of: no stats
        TeamInsighsActivity none = open(new Intent(teamIntent).putExtra("teamId", "9"));
        assertEquals("", ((TextView) none.findViewById(R.id.tvStats)).getText().toString());
        TournamentFlow.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing));
    }
}
