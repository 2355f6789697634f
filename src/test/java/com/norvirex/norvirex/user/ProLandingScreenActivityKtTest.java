package com.norvirex.norvirex.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.norvirex.norvirex.GlobalSearchActivityV1;
import com.norvirex.norvirex.GlobalSearchActivityV1Test;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.insights.GroundInsightsActivityKt;
import com.norvirex.norvirex.insights.InsightsHelpVideosActivityKt;
import com.norvirex.norvirex.insights.ProLandingScreenActivityKt;
import com.norvirex.norvirex.tournament.TournamentFlow;

import app.insights.compare.ProPlanBottomSheet;
import app.search.SearchResultsFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Managing Pro from the profile, as a user who has not paid: the Pro page shows the user and the membership on offer
 * from the backend, its insight cards labelled and shown, no Cancel subscription or Renew; its help-videos link,
 * labelled and shown on a phone, opens the help videos; an empty review is refused, a written one is kept by the
 * backend and shown with a labelled link to edit it, also when the page opens again. Its Ground insights card searches
 * the grounds, and a ground found opens its insights. The upgrade's plan sheet keeps its plans when the screen turns.
 */
@RunWith(RobolectricTestRunner.class)
public class ProLandingScreenActivityKtTest {

    @BeforeClass
    public static void startStandIn() throws Exception {
        UserProfileActivityKtTest.startStandIn();
    }

    private static ProLandingScreenActivityKt openProPage(UserProfileActivityKt profile) throws Exception {
        profile.findViewById(R.id.btnProLanding).performClick();
        ProLandingScreenActivityKt pro = UserProfileActivityKtTest.open(ProLandingScreenActivityKt.class, UserProfileActivityKtTest.next(profile, ProLandingScreenActivityKt.class));
        UserProfileActivityKtTest.settle();
        return pro;
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void theProPageShowsTheOfferAndKeepsTheUsersReview() throws Exception {
        UserProfileActivityKt profile = UserProfileActivityKtTest.signedInProfile("9811100049");
        assertEquals("Become Pro", UserProfileActivityKtTest.text(profile, R.id.btnBecomePro)); // the profile's button
        ProLandingScreenActivityKt pro = openProPage(profile);
        assertEquals("Meera Iyer", UserProfileActivityKtTest.text(pro, R.id.tvPlayerName));
        assertEquals("Become Pro", UserProfileActivityKtTest.text(pro, R.id.tvGoProCardTitle));
        assertEquals("Every insight of every player, team and match.", UserProfileActivityKtTest.text(pro, R.id.tvProCardDescription));
        int[] cards = {R.id.cardPlayerInsights, R.id.cardMatchInsights, R.id.cardTeamInsights, R.id.cardTournamentInsights,
                R.id.cardGroundInsights, R.id.cardMyInsight};
        String[] titles = {"Player insights", "Match insights", "Team insights", "Tournament insights", "Ground insights", "My insights"};
        for (int i = 0; i < cards.length; i++) {
            ViewGroup card = pro.findViewById(cards[i]);
            assertTrue(titles[i], card.getHeight() > 0);
            assertEquals(titles[i], ((TextView) card.getChildAt(0)).getText().toString());
        }
        for (int id : new int[] {R.id.btnCancelSubscription, R.id.btnRenew, R.id.tvHeaderRenew}) {
            assertFalse(pro.findViewById(id).isShown());
        }
        TextView helpVideos = pro.findViewById(R.id.tvHelpVideo);
        assertEquals(pro.getString(R.string.title_cricinsights_help_videos), helpVideos.getText().toString());
        helpVideos.requestRectangleOnScreen(new Rect(0, 0, helpVideos.getWidth(), helpVideos.getHeight()), true);
        assertTrue(helpVideos.getWidth() > 0 && helpVideos.getGlobalVisibleRect(new Rect()));
        helpVideos.performClick();
        InsightsHelpVideosActivityKt videos = UserProfileActivityKtTest.open(InsightsHelpVideosActivityKt.class,
                UserProfileActivityKtTest.next(pro, InsightsHelpVideosActivityKt.class));
        assertEquals(pro.getString(R.string.title_cricinsights_help_videos), videos.getSupportActionBar().getTitle().toString());
        // the upgrade's plan sheet lays out its plans
        pro.findViewById(R.id.btnBottomUpgradePro).performClick();
        Fragment[] sheet = new Fragment[1];
        TournamentFlow.waitFor(() -> (sheet[0] = pro.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ProPlanBottomSheet).findFirst().orElse(null)) != null && sheet[0].getView() != null);
        RecyclerView plans = sheet[0].requireView().findViewById(R.id.recyclerViewPlans);
        TournamentFlow.layOut(plans);
        assertTrue(plans.getChildCount() > 0);

        pro.findViewById(R.id.btnFeedBackCardSubmit).performClick();
        UserProfileActivityKtTest.settle();
        JsonObject me = UserProfileActivityKtTest.stored("9811100049");
        assertEquals(null, UserProfileActivityKtTest.standIn.getStore().findBy("pro-review", "user_id", me.get("id").getAsString()));

        ((EditText) pro.findViewById(R.id.edtFeedBack)).setText("The bowling insights won us a final");
        pro.findViewById(R.id.btnFeedBackCardSubmit).performClick();
        UserProfileActivityKtTest.settle();
        assertEquals(View.GONE, pro.findViewById(R.id.edtFeedBack).getVisibility());
        TextView edit = pro.findViewById(R.id.tvEditFeedBack);
        assertEquals("Edit", edit.getText().toString());
        assertTrue(edit.isShown() && edit.getWidth() > 0);
        assertEquals("The bowling insights won us a final",
                UserProfileActivityKtTest.standIn.getStore().findBy("pro-review", "user_id", me.get("id").getAsString()).get("comment").getAsString());

        ProLandingScreenActivityKt again = openProPage(profile);
        assertEquals("The bowling insights won us a final", UserProfileActivityKtTest.text(again, R.id.tvFeedBack));
        assertEquals(0, NorviRex.getApp().getCurrentUser().isPro);
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void theGroundInsightsCardFindsAGroundAndOpensItsInsights() throws Exception {
        ProLandingScreenActivityKt pro = openProPage(UserProfileActivityKtTest.signedInProfile("9811100078"));
        pro.findViewById(R.id.cardGroundInsights).performClick();
        GlobalSearchActivityV1 search = UserProfileActivityKtTest.open(GlobalSearchActivityV1.class,
                UserProfileActivityKtTest.next(pro, GlobalSearchActivityV1.class));
        TournamentFlow.waitFor(() -> search.<TabLayout>findViewById(R.id.tabLayout).getTabCount() == 5);
        EditText box = search.findViewById(R.id.edt_tool_search);
        box.setText("Oval");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TournamentFlow.waitFor(() -> search.findViewById(R.id.mainLayoutForTab).getVisibility() == View.VISIBLE);
        assertEquals("Oval Maidan", GlobalSearchActivityV1Test.tapFirst(search, 4, SearchResultsFragment.TYPE_GROUND));
        Intent started = UserProfileActivityKtTest.next(search, GroundInsightsActivityKt.class);
        assertEquals(2, started.getIntExtra("extra_ground_id", 0));
        GroundInsightsActivityKt insights = UserProfileActivityKtTest.open(GroundInsightsActivityKt.class, started);
        assertEquals("Oval Maidan", insights.getTitle().toString());
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void thePlanSheetKeepsItsPlansWhenTheScreenTurns() throws Exception {
        UserProfileActivityKt profile = UserProfileActivityKtTest.signedInProfile("9811100083");
        profile.findViewById(R.id.btnProLanding).performClick();
        ActivityController<ProLandingScreenActivityKt> controller = Robolectric.buildActivity(ProLandingScreenActivityKt.class,
                UserProfileActivityKtTest.next(profile, ProLandingScreenActivityKt.class)).setup();
        UserProfileActivityKtTest.settle();
        controller.get().findViewById(R.id.btnBottomUpgradePro).performClick();
        UserProfileActivityKtTest.settle();
        int shown = ((RecyclerView) sheetOf(controller.get()).requireView().findViewById(R.id.recyclerViewPlans)).getAdapter().getItemCount();
        assertTrue(shown > 0);

        // the screen turns with the sheet open: the system builds the screen and the sheet again
        controller.recreate();
        UserProfileActivityKtTest.settle();
        RecyclerView plans = sheetOf(controller.get()).requireView().findViewById(R.id.recyclerViewPlans);
        assertEquals(shown, plans.getAdapter().getItemCount());
    }

    private static Fragment sheetOf(ProLandingScreenActivityKt pro) {
        return pro.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ProPlanBottomSheet).findFirst().orElse(null);
    }
}
