package com.norvirex.norvirex.premium;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.tournament.TournamentFlow;
import com.norvirex.norvirex.tournament.TournamentMatchesActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Premium features, from a tournament's drawer: the landing page shows the tournament features from the backend, the
 * own-app card opens its page with its plans, the super sponsor card opens its page (its offer, cards and price from
 * the backend) and "contact" opens WhatsApp to the backend's number.
 */
@RunWith(RobolectricTestRunner.class)
public class PremiumFeatureLandingActivityTest {

    @BeforeClass
    public static void startStandIn() throws Exception {
        TournamentFlow.standIn();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aTournamentsSuperSponsorPageShowsItsOfferAndContact() throws Exception {
        TournamentFlow.signIn();
        TournamentMatchesActivity tournament = TournamentFlow.openTournament("Harbour Premier League");
        PremiumFeatureLandingActivity landing = TournamentFlow.drawerItem(tournament, R.id.navPremiumFeatures, PremiumFeatureLandingActivity.class);
        ViewPager tournamentPager = landing.findViewById(R.id.viewPageForTournament);
        TournamentFlow.waitFor(() -> tournamentPager.getAdapter() != null);
        assertEquals(View.GONE, landing.findViewById(R.id.layPlayer).getVisibility());
        assertEquals("For tournaments", text(landing, R.id.tvBottomTitle));
        assertEquals(4, tournamentPager.getAdapter().getCount());

        // the own-app card: its page and plans from the backend
        View yourApp = (View) tournamentPager.getAdapter().instantiateItem(tournamentPager, 2);
        yourApp.findViewById(R.id.card_header).performClick();
        Intent own = shadowOf(landing).getNextStartedActivity();
        assertEquals("WHITE_LABEL_APP", own.getStringExtra("PREMIUM_FEATURE_TYPE"));
        PremiumFeatureActivity app = Robolectric.buildActivity(PremiumFeatureActivity.class, own).setup().get();
        TournamentFlow.waitFor(() -> text(app, R.id.tvMainTitle).length() > 0);
        assertEquals("Your own app", text(app, R.id.tvMainTitle));
        assertEquals(View.VISIBLE, app.findViewById(R.id.lnrYourAppPlans).getVisibility());
        assertEquals(2, ((RecyclerView) app.findViewById(R.id.recyclerViewPlan)).getAdapter().getItemCount());

        View card = (View) tournamentPager.getAdapter().instantiateItem(tournamentPager, 0);
        card.findViewById(R.id.card_header).performClick();
        Intent started = shadowOf(landing).getNextStartedActivity();
        assertEquals("SUPER_SPONSOR", started.getStringExtra("PREMIUM_FEATURE_TYPE"));
        PremiumFeatureActivity page = Robolectric.buildActivity(PremiumFeatureActivity.class, started).setup().get();
        TournamentFlow.waitFor(() -> text(page, R.id.tvMainTitle).length() > 0);
        assertEquals("Super sponsor", text(page, R.id.tvMainTitle));
        assertEquals("\u20b94,999", text(page, R.id.tvPrice));
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        page.findViewById(R.id.btnContact).performClick();
        Intent contact = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, contact.getAction());
        assertEquals("919800000099", contact.getData().getQueryParameter("phone"));
    }
}
