package com.norvirex.norvirex.tournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.norvirex.norvirex.LocalMqtt;
import com.norvirex.norvirex.SplashActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.association.CommonFragmentContainerActivityKt;
import com.norvirex.norvirex.login.SignUpActivity;
import com.norvirex.standin.BackendStandIn;

import java.io.IOException;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 79: a guest ("Later" on the sign-up) reaches the association home, with its pages, bottom bar and drawer. */
@RunWith(RobolectricTestRunner.class)
public class AssociationMainActivityTest {

    @BeforeClass
    public static void startStandIn() throws IOException {
        BackendStandIn.startInProcess();
    }

    @Test
    public void guestUsesTheAssociationHome() throws Exception {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        signUp.findViewById(R.id.btnLater).performClick();
        Intent next = shadowOf(signUp).getNextStartedActivity();
        assertEquals(AssociationMainActivity.class.getName(), next.getComponent().getClassName());

        AssociationMainActivity home = Robolectric.buildActivity(AssociationMainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the first page (the association's tournaments) is shown, and the centre button opens My Cricket
        assertEquals(0, home.viewPager.getCurrentItem());
        assertNotNull(home.tournamentFragment);
        home.fabCenter.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, home.viewPager.getCurrentItem());
        assertNotNull(home.myCricketFragment);
        BottomNavigationView bottom = home.findViewById(R.id.navigation);
        assertEquals(home.getString(R.string.my_cricket), bottom.getMenu().findItem(R.id.action_my_cricket).getTitle().toString());
        // the drawer's About us opens the association's about-us page
        NavigationView drawer = home.findViewById(R.id.nav_view);
        home.onNavigationItemSelected(drawer.getMenu().findItem(R.id.navAbousUs));
        Intent about = shadowOf(home).getNextStartedActivity();
        assertEquals(CommonFragmentContainerActivityKt.class.getName(), about.getComponent().getClassName());
        assertEquals(CommonFragmentContainerActivityKt.ContentType.ABOUT_US, about.getSerializableExtra("Content Type"));

        // the drawer's Grounds lists the association's grounds
        home.onNavigationItemSelected(drawer.getMenu().findItem(R.id.navGround));
        GroundListingActivityKt grounds = Robolectric.buildActivity(GroundListingActivityKt.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView list = grounds.findViewById(R.id.rvMatches);
        TournamentFlow.waitFor(() -> list.getAdapter() != null && !((GroundListingAdapterKt) list.getAdapter()).getData().isEmpty());
        assertEquals("Riverside Ground", ((GroundListingAdapterKt) list.getAdapter()).getData().get(0).getName());
    }

    static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(30);
        }
    }

    /** Job 80: the app's association from the drawer: its about us, its representatives and its contacts (from the app's config). */
    @Test
    public void drawerOpensTheAssociationsPages() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        LocalMqtt.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        AssociationMainActivity home = Robolectric.buildActivity(AssociationMainActivity.class).setup().get();
        NavigationView drawer = home.findViewById(R.id.nav_view);

        home.onNavigationItemSelected(drawer.getMenu().findItem(R.id.navAbousUs));
        CommonFragmentContainerActivityKt about = Robolectric.buildActivity(CommonFragmentContainerActivityKt.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        settle();
        TournamentAboutUsFragment aboutUs = (TournamentAboutUsFragment) about.getSupportFragmentManager().findFragmentById(R.id.layContainer);
        String shown = new String(Base64.decode(shadowOf(aboutUs.web).getLastLoadData().data, Base64.DEFAULT));
        assertTrue(shown.startsWith("The Western Cricket Association runs"));

        home.onNavigationItemSelected(drawer.getMenu().findItem(R.id.navRepresentatives));
        Intent representativesIntent = shadowOf(home).getNextStartedActivity();
        RepresentativesActivity representatives = Robolectric.buildActivity(RepresentativesActivity.class, representativesIntent).setup().get();
        settle();
        TabLayout groups = representatives.findViewById(R.id.tabLayout);
        assertEquals(2, groups.getTabCount());

        home.onNavigationItemSelected(drawer.getMenu().findItem(R.id.navContactUs));
        CommonFragmentContainerActivityKt contact = Robolectric.buildActivity(CommonFragmentContainerActivityKt.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        settle();
        RecyclerView contacts = contact.findViewById(R.id.recyclerView);
        assertEquals(2, contacts.getAdapter().getItemCount());
    }
}
