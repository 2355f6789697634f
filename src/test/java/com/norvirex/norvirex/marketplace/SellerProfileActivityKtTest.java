package com.norvirex.norvirex.marketplace;

import static com.norvirex.norvirex.scorecard.MatchScreens.next;
import static com.norvirex.norvirex.scorecard.MatchScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.norvirex.norvirex.MetaDataIntentService;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.TeamScreens;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.scorecard.MediaAdapter;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * From the shop tab a seller opens their profile, marks a post as sold, reads the weekly report, edits the
 * profile, (a brand's seller) posts an ad banner whose picture goes to that ad, and copies a post, after which the profile
 * opens and its See all lists the seller's posts.
 */
@RunWith(RobolectricTestRunner.class)
public class SellerProfileActivityKtTest {
    private static BackendStandIn standIn;

    @BeforeClass
    public static void startStandIn() throws IOException {
        standIn = BackendStandIn.startInProcess();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the banner picked is shown from its file
    @Config(qualifiers = "w480dp-h800dp")
    public void sellerSeesPostsAndReportAndEditsTheProfile() throws InterruptedException {
        MetaDataIntentService.sync(RuntimeEnvironment.getApplication());
        TournamentFlow.signIn();
        standIn.getStore().findBy("marketplace-seller-profile", "seller_id", "101").addProperty("market_place_brand_id", 2);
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

        // the brand's ad banner: a sub category (none is refused), a picture, and the ad is listed with that picture
        TextView adBanner = profile.findViewById(R.id.btnAdBanner);
        waitFor(() -> adBanner.getVisibility() == android.view.View.VISIBLE);
        assertEquals(android.view.View.VISIBLE, adBanner.getVisibility());
        adBanner.performClick();
        PostBrandAdBannerActivityKt banner = next(profile, PostBrandAdBannerActivityKt.class);
        RecyclerView categories = banner.findViewById(R.id.rvCategory);
        waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getItemCount() == 2);
        banner.findViewById(R.id.btnAdd).performClick();
        MatchScreens.settle();
        assertFalse(banner.isFinishing());
        ViewGroup products = MarketScreens.row(categories, R.id.tvCategoryName, "Products").findViewById(R.id.chipCloud);
        products.getChildAt(0).performClick();
        banner.findViewById(R.id.btnSelectBanner).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(banner).getNextStartedActivityForResult();
        shadowOf(banner).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(80, 20, Bitmap.Config.ARGB_8888)));
        banner.findViewById(R.id.btnAdd).performClick();
        waitFor(banner::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(banner).getResultCode());
        JsonObject ad = standIn.getStore().findBy("market-brand-custom-ad", "marketplace_brand_id", "2");
        assertEquals("21", ad.get("marketplace_sub_category_id").getAsString());
        assertEquals(new java.io.File(banner.getCoverPath()).getName(), ad.get("market_brand_ad_media").getAsString());
        shadowOf(profile).receiveResult(banner.getIntent(), Activity.RESULT_OK, null);
        RecyclerView ads = profile.findViewById(R.id.rvMyAdBannerPost);
        waitFor(() -> ads.getAdapter() != null && ads.getAdapter().getItemCount() == 1);
        MarketScreens.layOut(ads, 1);
        assertEquals(profile.getResources().getDisplayMetrics().widthPixels / 4,
                ads.getChildAt(0).findViewById(R.id.imgBannerImage).getLayoutParams().height); // a banner with its picture

        // the pads copied twice from the post's menu: each copy is the seller's new post that goes on to its plan
        for (int copy = 0; copy < 2; copy++) {
            MarketScreens.tap(posts, MarketScreens.row(posts, R.id.tvTitle, "Batting pads, youth size"), R.id.imgMenu);
            MarketScreens.pickMenuItem("Copy");
            ShadowDialog.getLatestDialog().findViewById(R.id.btnAction).performClick();
            Intent[] plan = new Intent[1];
            waitFor(() -> (plan[0] = shadowOf(profile).getNextStartedActivity()) != null && plan[0].hasExtra("market_place_id"));
            int id = plan[0].getIntExtra("market_place_id", 5);
            JsonObject copied = standIn.getStore().find("market-place", String.valueOf(id));
            assertTrue(id != 5 && "Batting pads, youth size".equals(copied.get("title").getAsString()));
            assertEquals(101, copied.get("seller_id").getAsInt());
        }

        // the profile still opens, and its See all (on the screen once scrolled to) lists every post of the seller
        MatchScreens.find(home, MarketPlaceFragment.class).requireView().findViewById(R.id.cardYou).performClick();
        SellerProfileActivityKt again = next(home, SellerProfileActivityKt.class);
        TextView seeAll = again.findViewById(R.id.tvMyPostSeeAll);
        waitFor(() -> seeAll.isShown() && seeAll.getWidth() > 0);
        again.findViewById(R.id.nestedScrollView).scrollTo(0, seeAll.getTop()); // scrolled to, as a finger would
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue(seeAll.getGlobalVisibleRect(shown) && shown.width() > 0);
        seeAll.performClick();
        RecyclerView all = next(again, ActivityPostListKt.class).findViewById(R.id.rvCategory);
        long mine = standIn.getStore().all("market-place").stream().filter(post -> new JsonPrimitive(101).equals(post.get("seller_id"))).count();
        waitFor(() -> all.getAdapter() != null && all.getAdapter().getItemCount() == mine);
        assertEquals(mine, all.getAdapter().getItemCount());
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void editedPostKeepsItsPhotosAndStoresItsNewTitle() throws InterruptedException {
        MetaDataIntentService.sync(RuntimeEnvironment.getApplication());
        TournamentFlow.signIn();
        JsonObject pads = standIn.getStore().find("market-place", "5");
        pads.getAsJsonArray("market_place_media").add(JsonParser.parseString("{\"media_id\": 900, \"media\": \"https://media.example/marketplace/pads.jpg\", \"media_type\": \"image\"}"));
        NewsFeedActivity home = MarketScreens.home(NewsFeedActivity.TAB_SHOP);
        MatchScreens.find(home, MarketPlaceFragment.class).requireView().findViewById(R.id.cardYou).performClick();
        SellerProfileActivityKt profile = next(home, SellerProfileActivityKt.class);
        RecyclerView posts = profile.findViewById(R.id.rvMyPost);
        waitFor(() -> posts.getAdapter() != null && posts.getAdapter().getItemCount() > 0);
        MarketScreens.tap(posts, MarketScreens.row(posts, R.id.tvTitle, "Batting pads, youth size"), R.id.imgMenu);
        MarketScreens.pickMenuItem("Edit");
        waitFor(() -> TeamScreens.started(profile, ActivityChooseCategoryKt.class));

        // the post's category is chosen, and the photo step shows its photo (with the add tile) on the screen
        ActivityChooseCategoryKt category = next(profile, ActivityChooseCategoryKt.class);
        RecyclerView categories = category.findViewById(R.id.rvCategory);
        waitFor(() -> categories.getAdapter().getItemCount() == 5);
        category.findViewById(R.id.btnNext).performClick();
        ActivityChooseImageKt photos = next(category, ActivityChooseImageKt.class);
        RecyclerView grid = photos.findViewById(R.id.rvCategory);
        waitFor(() -> grid.getChildCount() == 2 && grid.getChildAt(0).getWidth() > 0);
        assertEquals("https://media.example/marketplace/pads.jpg", ((MediaAdapter) grid.getAdapter()).getData().get(0).mediaUrl);
        photos.findViewById(R.id.btnNext).performClick();

        // the title is changed; the city and the contact come from the post; the preview publishes the edit
        ActivityAddPostDetailsKt details = next(photos, ActivityAddPostDetailsKt.class);
        EditText title = details.findViewById(R.id.edtPostTitle);
        assertEquals("Batting pads, youth size", title.getText().toString());
        title.setText("Batting pads, youth size, as new");
        details.findViewById(R.id.btnNext).performClick();
        ActivityChooseLocationKt location = next(details, ActivityChooseLocationKt.class);
        RecyclerView cities = location.findViewById(R.id.rvCategory);
        waitFor(() -> cities.getAdapter() != null && cities.getAdapter().getItemCount() == 1);
        location.findViewById(R.id.btnNext).performClick();
        ActivityBuyersContactKt contact = next(location, ActivityBuyersContactKt.class);
        MatchScreens.settle();
        MatchScreens.settle();
        contact.findViewById(R.id.btnNext).performClick();
        MarketPlacePostDetailActivity preview = next(contact, MarketPlacePostDetailActivity.class);
        preview.findViewById(R.id.btnPositive).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAction).performClick();
        waitFor(preview::isFinishing);
        assertEquals("Batting pads, youth size, as new", pads.get("title").getAsString());
        assertEquals(1, pads.getAsJsonArray("market_place_media").size());
    }
}
