package com.norvirex.norvirex.marketplace;

import static com.norvirex.norvirex.scorecard.MatchScreens.next;
import static com.norvirex.norvirex.scorecard.MatchScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.scorecard.MatchScreens;
import com.norvirex.norvirex.tournament.TournamentFlow;
import com.norvirex.standin.BackendStandIn;

import java.io.IOException;

import app.market.ecosystem.MarketPlaceFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A buyer opens a post from the shop tab, then its seller's profile (view profile): the seller's name, city and posts show. */
@RunWith(RobolectricTestRunner.class)
public class SellerProfileForBuyerActivityKtTest {

    @BeforeClass
    public static void startStandIn() throws IOException {
        BackendStandIn.startInProcess();
    }

    @Test
    public void buyerOpensTheSellerOfAPost() throws InterruptedException {
        TournamentFlow.signIn();
        NewsFeedActivity home = MarketScreens.home(NewsFeedActivity.TAB_SHOP);
        RecyclerView list = MatchScreens.find(home, MarketPlaceFragment.class).requireView().findViewById(R.id.rvDashboard);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 5);
        MarketScreens.tap(list, MarketScreens.row(list, R.id.tvCardTitle, "English willow bat, grade 1"), R.id.layViewDetails);
        MarketMultiplePostActivityKt posts = next(home, MarketMultiplePostActivityKt.class);
        MarketScreens.postPage(posts, "English willow bat, grade 1").findViewById(R.id.tvViewProfile).performClick();

        SellerProfileForBuyerActivityKt seller = next(posts, SellerProfileForBuyerActivityKt.class);
        TextView name = seller.findViewById(R.id.tvName);
        waitFor(() -> "Kapil Sports".contentEquals(name.getText()));
        assertEquals("Kapil Sports", name.getText().toString());
        assertEquals("Pune", ((TextView) seller.findViewById(R.id.tvLocation)).getText().toString());
        RecyclerView sellerPosts = seller.findViewById(R.id.rvMyPost);
        assertNotNull(MarketScreens.row(sellerPosts, R.id.tvTitle, "English willow bat, grade 1"));
        assertNotNull(MarketScreens.row(sellerPosts, R.id.tvTitle, "Weekend batting coaching"));
    }
}
