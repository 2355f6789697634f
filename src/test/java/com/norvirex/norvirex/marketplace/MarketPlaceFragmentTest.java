package com.norvirex.norvirex.marketplace;

import static com.norvirex.norvirex.scorecard.MatchScreens.next;
import static com.norvirex.norvirex.scorecard.MatchScreens.settle;
import static com.norvirex.norvirex.scorecard.MatchScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvirex.norvirex.MetaDataIntentService;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.marketplace.model.MarketPlaceFeed;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.scorecard.MatchScreens;
import com.norvirex.norvirex.tournament.TournamentFlow;
import com.norvirex.standin.BackendStandIn;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.market.ecosystem.MarketPlaceFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shop tab lists the posts for sale and the featured brands, a post is liked and saved, the market searched, a brand's page and the landing open. */
@RunWith(RobolectricTestRunner.class)
public class MarketPlaceFragmentTest {
    private static BackendStandIn standIn;

    @BeforeClass
    public static void startStandIn() throws IOException {
        standIn = BackendStandIn.startInProcess();
    }

    private static List<String> titles(RecyclerView list) throws InterruptedException {
        MarketScreens.layOut(list, 1);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tvCardTitle);
            if (title != null && title.isShown() && title.length() > 0) titles.add(title.getText().toString());
        }
        return titles;
    }

    @Test
    public void shopTabListsLikesSavesAndSearches() throws InterruptedException {
        MetaDataIntentService.sync(RuntimeEnvironment.getApplication());
        TournamentFlow.signIn();
        NewsFeedActivity home = MarketScreens.home(NewsFeedActivity.TAB_SHOP);
        MarketPlaceFragment shop = MatchScreens.find(home, MarketPlaceFragment.class);
        RecyclerView list = shop.requireView().findViewById(R.id.rvDashboard);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 5);
        waitFor(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().stream()
                .anyMatch(card -> ((com.norvirex.norvirex.marketplace.model.MarketPlaceFeed) card).getItemType() == com.norvirex.norvirex.marketplace.model.MarketPlaceFeed.TYPE_FEATURES_BRAND));
        // the first open loads the featured brands and the posts, newest first
        List<String> all = List.of("Kookaburra Kahuna bat", "Weekend batting coaching", "Junior kit bag, full set", "English willow bat, grade 1");
        assertEquals(all, MarketScreens.among(titles(list), all));

        // like and save the kit bag: the backend keeps both for this user, the card shows its like
        JsonObject kitBag = standIn.getStore().find("market-place", "2");
        MarketScreens.tap(list, MarketScreens.row(list, R.id.tvCardTitle, "Junior kit bag, full set"), R.id.layLike);
        waitFor(() -> kitBag.getAsJsonArray("liked_by").size() == 1);
        assertEquals(101, kitBag.getAsJsonArray("liked_by").get(0).getAsInt());
        settle();
        View kitRow = MarketScreens.row(list, R.id.tvCardTitle, "Junior kit bag, full set");
        assertEquals("1", ((TextView) kitRow.findViewById(R.id.tvLikes)).getText().toString());
        MarketScreens.tap(list, kitRow, R.id.imgBookMark);
        waitFor(() -> kitBag.getAsJsonArray("saved_by").size() == 1);
        settle();
        kitRow = MarketScreens.row(list, R.id.tvCardTitle, "Junior kit bag, full set");
        assertEquals(R.drawable.ic_bookmark_fill, shadowOf(((ImageView) kitRow.findViewById(R.id.imgBookMark)).getDrawable()).getCreatedFromResId());
        // the saved card offers the user's saved ads: the seller profile lists the kit bag there
        MarketScreens.tap(list, kitRow, R.id.rtlSavedCollection);
        RecyclerView saved = next(home, SellerProfileActivityKt.class).findViewById(R.id.rvMySavedPost);
        waitFor(() -> saved.getAdapter() != null);
        assertNotNull(MarketScreens.row(saved, R.id.tvTitle, "Junior kit bag, full set"));

        // the toolbar's search opens the market search: no words are refused, words find the posts that hold them
        shadowOf(home).clickMenuItem(R.id.action_search);
        ActivityMarketSearchKt search = next(home, ActivityMarketSearchKt.class);
        EditText words = search.findViewById(R.id.edt_tool_search);
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        RecyclerView found = search.findViewById(R.id.rvDashboard);
        assertEquals(null, found.getAdapter());
        words.setText("willow");
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> found.getAdapter() != null && found.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, search.findViewById(R.id.mainLayoutForTab).getVisibility());
        assertEquals(List.of("Kookaburra Kahuna bat", "English willow bat, grade 1"), MarketScreens.among(titles(found), all));
        assertTrue(standIn.getStore().all("market-place-search").stream().anyMatch(s -> s.get("words").getAsString().equals("willow")));

        // a featured brand opens on its page, which lists the brand's posts alone
        MarketScreens.layOut(list, 1);
        RecyclerView brands = null;
        for (int i = 0; brands == null; i++) brands = list.getChildAt(i).findViewById(R.id.recyclerViewBrands);
        MatchScreens.tapRow(brands, 0);
        MarketBrandDetailsActivityKt brand = next(home, MarketBrandDetailsActivityKt.class);
        RecyclerView posts = brand.findViewById(R.id.recyclerView);
        waitFor(() -> posts.getAdapter() != null);
        assertEquals(List.of("Kookaburra spike shoes", "Kookaburra Kahuna bat"), titles(posts));

        // the market's landing page is the one of the user's country
        shop.requireView().findViewById(R.id.cardWhatIsMarketPlace).performClick();
        TextView intro = next(home, ActivityWhatsInMarketKt.class).findViewById(R.id.tvTextOne);
        waitFor(() -> intro.length() > 0);
        assertEquals("Sell your cricket gear to players near you", intro.getText().toString());
    }

    /** The cards of the shop's list, and how many of them are the featured brands. */
    private static long cards(RecyclerView list, boolean brands) {
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().stream()
                .filter(card -> (((MarketPlaceFeed) card).getItemType() == MarketPlaceFeed.TYPE_FEATURES_BRAND) == brands).count();
    }

    @Test
    public void aSecondPageOfPostsKeepsOneFeaturedBrandsCard() throws InterruptedException {
        // more posts than a page holds: twenty more kit bags on sale
        List<JsonObject> added = new ArrayList<>();
        try {
            for (int i = 1; i <= 20; i++) {
                JsonObject post = standIn.getStore().find("market-place", "2").deepCopy();
                post.addProperty("title", "Spare kit bag " + i);
                post.add("liked_by", new JsonArray());
                post.add("saved_by", new JsonArray());
                added.add(standIn.getStore().add("market-place", post));
                added.get(added.size() - 1).add("market_place_id", added.get(added.size() - 1).get("id"));
            }
            MetaDataIntentService.sync(RuntimeEnvironment.getApplication());
            TournamentFlow.signIn();
            NewsFeedActivity home = MarketScreens.home(NewsFeedActivity.TAB_SHOP);
            RecyclerView list = MatchScreens.find(home, MarketPlaceFragment.class).requireView().findViewById(R.id.rvDashboard);
            waitFor(() -> list.getAdapter() != null && cards(list, true) == 1 && cards(list, false) == 20);
            // the list scrolled to its end brings the second page
            MarketScreens.layOut(list, 21);
            waitFor(() -> cards(list, false) > 20);
            settle();
            assertEquals(1, cards(list, true));
        } finally {
            added.forEach(post -> post.addProperty("is_publish", 0));
        }
    }
}
