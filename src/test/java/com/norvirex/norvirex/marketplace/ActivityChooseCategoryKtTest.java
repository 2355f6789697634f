package com.norvirex.norvirex.marketplace;

import static com.norvirex.norvirex.scorecard.MatchScreens.next;
import static com.norvirex.norvirex.scorecard.MatchScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norvirex.android.view.RichEditor;
import com.norvirex.norvirex.MetaDataIntentService;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.TeamScreens;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.scorecard.MatchScreens;
import com.norvirex.norvirex.tournament.TournamentFlow;
import com.norvirex.standin.BackendStandIn;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import app.market.ecosystem.MarketPlaceFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** From the shop tab a new seller posts a bat for sale: category, photo, details, city, contact, preview, publish. */
@RunWith(RobolectricTestRunner.class)
public class ActivityChooseCategoryKtTest {
    private static BackendStandIn standIn;

    @BeforeClass
    public static void startStandIn() throws IOException {
        standIn = BackendStandIn.startInProcess();
    }

    @Test
    public void newSellerPostsABatThatGoesLive() throws Exception {
        MetaDataIntentService.sync(RuntimeEnvironment.getApplication());
        TournamentFlow.signIn();
        NewsFeedActivity home = MarketScreens.home(NewsFeedActivity.TAB_SHOP);
        MarketPlaceFragment shop = MatchScreens.find(home, MarketPlaceFragment.class);
        shop.requireView().findViewById(R.id.cardPost).performClick();
        waitFor(() -> TeamScreens.started(home, ActivityChooseCategoryKt.class));
        ActivityChooseCategoryKt category = next(home, ActivityChooseCategoryKt.class);

        // the categories of the form; going on without one is refused
        RecyclerView categories = category.findViewById(R.id.rvCategory);
        waitFor(() -> categories.getAdapter().getItemCount() == 5);
        category.findViewById(R.id.btnNext).performClick();
        assertNull(shadowOf(category).getNextStartedActivity());
        MarketScreens.row(categories, android.R.id.text1, "Products - Bats").findViewById(android.R.id.text1).performClick();
        category.findViewById(R.id.btnNext).performClick();

        // the photos step opens the picker at once, and a picked photo goes on to the details
        ActivityChooseImageKt photos = next(category, ActivityChooseImageKt.class);
        Intent picker = shadowOf(photos).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File photo = File.createTempFile("bat", ".png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(photos).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse(photo.getPath())));
        ActivityAddPostDetailsKt details = next(photos, ActivityAddPostDetailsKt.class);
        ((EditText) details.findViewById(R.id.edtPostTitle)).setText("SS Ton bat, barely used");
        ((EditText) details.findViewById(R.id.edtPrice)).setText("3200");
        ((RichEditor) details.findViewById(R.id.rEditorPostDescription))
                .setHtml("<p>Short handle English willow bat, used in four matches, with a grip and a full cover.</p>");
        details.findViewById(R.id.btnNext).performClick();

        // the city is picked from the suggestions, then the contact: a call on the seller's number
        ActivityChooseLocationKt location = next(details, ActivityChooseLocationKt.class);
        MarketScreens.pickCity(location, "Pune");
        location.findViewById(R.id.btnNext).performClick();
        ActivityBuyersContactKt contact = next(location, ActivityBuyersContactKt.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecyclerView ways = contact.findViewById(R.id.rvCategory);
        MarketScreens.layOut(ways, 5);
        ((TextView) ways.getChildAt(0).findViewById(R.id.etPhoneNumber)).setText("9800000001");
        contact.findViewById(R.id.btnNext).performClick();

        // the preview publishes the post after a confirmation; a new seller's first post goes live at once
        MarketPlacePostDetailActivity preview = next(contact, MarketPlacePostDetailActivity.class);
        assertEquals("SS Ton bat, barely used", ((TextView) preview.findViewById(R.id.tvPostTitle)).getText().toString());
        TextView publish = preview.findViewById(R.id.btnPositive);
        assertEquals(preview.getString(R.string.publish), publish.getText().toString());
        publish.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAction).performClick();
        waitFor(preview::isFinishing);
        assertTrue(preview.isFinishing());

        JsonObject post = standIn.getStore().findBy("market-place", "title", "SS Ton bat, barely used");
        assertEquals("101", post.get("seller_id").getAsString());
        assertEquals("3200", post.get("price").getAsString());
        assertEquals("CALL_ME", post.get("contact_type").getAsString());
        assertEquals("9800000001", post.get("mobile").getAsString());
        assertEquals("Pune", post.getAsJsonArray("cities").get(0).getAsJsonObject().get("city_name").getAsString());
        assertEquals(1, post.getAsJsonArray("market_place_media").size());
        assertEquals(1, post.get("is_publish").getAsInt());
        assertEquals(1, post.get("is_active").getAsInt());
    }
}
