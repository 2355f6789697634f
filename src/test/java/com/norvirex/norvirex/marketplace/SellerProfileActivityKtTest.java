package com.norvirex.norvirex.marketplace;

import static com.norvirex.norvirex.scorecard.MatchScreens.next;
import static com.norvirex.norvirex.scorecard.MatchScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.MetaDataIntentService;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 65: from the shop tab a seller opens their profile, marks a post as sold, reads the weekly report and edits the profile. */
@RunWith(RobolectricTestRunner.class)
public class SellerProfileActivityKtTest {
    private static BackendStandIn standIn;

    @BeforeClass
    public static void startStandIn() throws IOException {
        standIn = BackendStandIn.startInProcess();
    }

    @Test
    public void sellerSeesPostsAndReportAndEditsTheProfile() throws InterruptedException {
        MetaDataIntentService.sync(RuntimeEnvironment.getApplication());
        TournamentFlow.signIn();
        NewsFeedActivity home = MarketScreens.home(NewsFeedActivity.TAB_SHOP);
        MatchScreens.find(home, MarketPlaceFragment.class).requireView().findViewById(R.id.cardYou).performClick();
        SellerProfileActivityKt profile = next(home, SellerProfileActivityKt.class);
        TextView name = profile.findViewById(R.id.tvPlayerName);
        waitFor(() -> "Asha Rao".contentEquals(name.getText()));
        assertEquals("Asha Rao", name.getText().toString());
        RecyclerView posts = profile.findViewById(R.id.rvMyPost);
        MarketScreens.tap(posts, MarketScreens.row(posts, R.id.tvTitle, "Batting pads, youth size"), R.id.tvTitle);

        // the seller's own post is marked as sold after a confirmation
        MarketPlacePostDetailActivity pads = next(profile, MarketPlacePostDetailActivity.class);
        TextView action = pads.findViewById(R.id.btnPositive);
        waitFor(() -> pads.getString(R.string.btn_mark_as_sold).contentEquals(action.getText()));
        action.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAction).performClick();
        waitFor(() -> pads.getString(R.string.copy_post).contentEquals(action.getText()));
        assertEquals(0, standIn.getStore().find("market-place", "5").get("is_available").getAsInt());

        // the weekly report lists the weeks of this month with the figures of the seller's posts
        profile.findViewById(R.id.tvWeeklyReport).performClick();
        WeeklyReportActivityKt report = next(profile, WeeklyReportActivityKt.class);
        RecyclerView weeks = report.findViewById(R.id.rvWeeklyReport);
        waitFor(() -> weeks.getAdapter() != null && weeks.getAdapter().getItemCount() >= 4);
        MarketScreens.layOut(weeks, 1);
        assertEquals("1 - 7 " + java.time.YearMonth.now().getMonth().getDisplayName(java.time.format.TextStyle.SHORT, java.util.Locale.ENGLISH),
                ((TextView) weeks.getChildAt(0).findViewById(R.id.tvWeekTitle)).getText().toString());

        // the edit refuses a blank name, then saves the new name and city
        profile.findViewById(R.id.tvEditProfile).performClick();
        EditSellerProfileActivityKt edit = next(profile, EditSellerProfileActivityKt.class);
        EditText editName = edit.findViewById(R.id.edtName);
        editName.setText("");
        edit.findViewById(R.id.btnUpdate).performClick();
        MatchScreens.settle();
        assertFalse(edit.isFinishing());
        editName.setText("Asha Cricket Corner");
        ((EditText) edit.findViewById(R.id.edtLocation)).setText("Mumbai");
        ((EditText) edit.findViewById(R.id.edtWebsite)).setText("ashacorner.example");
        edit.findViewById(R.id.btnUpdate).performClick();
        waitFor(edit::isFinishing);
        JsonObject seller = standIn.getStore().findBy("marketplace-seller-profile", "seller_id", "101");
        assertEquals("Asha Cricket Corner", seller.get("name").getAsString());
        assertEquals("Mumbai", seller.get("city_name").getAsString());
        assertEquals("ashacorner.example", seller.get("website").getAsString());
    }
}
