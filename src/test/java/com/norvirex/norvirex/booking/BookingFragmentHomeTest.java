package com.norvirex.norvirex.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.norvirex.norvirex.tournament.TournamentFlow.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.SplashActivity;
import com.norvirex.norvirex.TeamScreens;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvirex.norvirex.model.BookCoachModel;
import com.norvirex.norvirex.model.CricketShopsModel;
import com.norvirex.norvirex.model.EcoSystemModel;
import com.norvirex.norvirex.model.OtherServiceProviderModel;
import com.norvirex.norvirex.model.StreamProviderModel;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.premium.PremiumFeaturePaymentDetailsActivity;
import com.norvirex.norvirex.scorecard.MediaAdapter;
import com.norvirex.norvirex.tournament.TournamentFlow;
import com.norvirex.norvirex.tournament.TournamentRegistrationActivity;
import com.norvirex.standin.BackendStandIn;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

import app.booking.slot.PlayerHubFragment;
import app.booking.slot.RatingReviewFragment;
import app.booking.slot.ServiceAboutFragment;
import app.util.AppConstants;
import app.util.PrefsHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The booking jobs from the home's ecosystem tab (54, 56, 58, 61): its kinds load on the first open, and a kind's card opens its list. */
@RunWith(RobolectricTestRunner.class)
public class BookingFragmentHomeTest {

    private static BackendStandIn standIn;

    @BeforeClass
    public static void startStandIn() throws IOException {
        standIn = BackendStandIn.startInProcess();
    }

    @Before
    public void signIn() {
        TournamentFlow.signIn();
    }

    private static void tapRow(RecyclerView list, int index) throws InterruptedException {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > index);
        list.scrollToPosition(index);
        waitFor(() -> list.findViewHolderForAdapterPosition(index) != null);
        View row = list.findViewHolderForAdapterPosition(index).itemView;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, row.getLeft() + 4, row.getTop() + 4, 0);
            list.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on the view, which a list's row holds, where it is on the screen. */
    private static void tapIn(RecyclerView list, View target) {
        int[] at = new int[2];
        int[] origin = new int[2];
        target.getLocationOnScreen(at);
        list.getLocationOnScreen(origin);
        float x = at[0] + target.getWidth() / 2f;
        float y = at[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            event.offsetLocation(-origin[0], -origin[1]);
            list.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app started (its metadata loaded) and the home's ecosystem tab tapped; its kinds shown without a pull to refresh; the card of the kind titled so tapped. */
    static EcosystemListingActivityKt openKind(String title) throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> TeamScreens.started(splash, NewsFeedActivity.class));
        NewsFeedActivity home = Robolectric.buildActivity(NewsFeedActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        home.getTabLayout().getTabAt(NewsFeedActivity.TAB_BOOKING).select();
        BookingFragmentHome[] tab = new BookingFragmentHome[1];
        waitFor(() -> (tab[0] = (BookingFragmentHome) home.getSupportFragmentManager()
                .findFragmentByTag(BookingFragmentHome.class.getName())) != null
                && tab[0].recycleTop.getAdapter() != null && tab[0].recycleTop.getAdapter().getItemCount() > 0);
        List<EcoSystemModel> kinds = tab[0].ecoSystemList;
        assertEquals(9, kinds.size());
        int index = 0;
        while (!kinds.get(index).title.equals(title)) {
            index++;
        }
        tapRow(tab[0].recycleTop, index);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(EcosystemListingActivityKt.class.getName(), started.getComponent().getClassName());
        listing = Robolectric.buildActivity(EcosystemListingActivityKt.class, started).setup();
        return listing.get();
    }

    /** The kind's list last opened, to come back to once a screen it started is done. */
    private static ActivityController<EcosystemListingActivityKt> listing;

    /** A city chosen from the form's suggestions, as a user picks it. */
    private static void pickCity(Activity form, String name) throws InterruptedException {
        AutoCompleteTextView city = form.findViewById(R.id.atCity);
        waitFor(() -> city.getAdapter() != null);
        city.setText(name);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(name, city.getAdapter().getItem(0));
        city.getOnItemClickListener().onItemClick(null, null, 0, 0);
    }

    /** The picker answers the form's pick with a picture, as the form's onActivityResult reads it. */
    private static void pickPicture(Activity form) {
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The kind's "My ..." button tapped: the user's own listings of the kind, as their page lists them. */
    private static List<?> myListings(EcosystemListingActivityKt list) throws InterruptedException {
        list.getHomeFragment().tvPost.performClick();
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(MyAcademiesActivityKt.class.getName(), started.getComponent().getClassName());
        MyAcademiesActivityKt page = Robolectric.buildActivity(MyAcademiesActivityKt.class, started).setup().get();
        RecyclerView rows = page.findViewById(R.id.rvCoaches);
        waitFor(() -> rows.getAdapter() != null && rows.getChildCount() == rows.getAdapter().getItemCount());
        return ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData();
    }

    /** The listing form's name, address, city, contact and number filled in. */
    private static void fillListing(Activity form, String name, String number) throws InterruptedException {
        pickCity(form, "Mumbai");
        form.<EditText>findViewById(R.id.etAcademyName).setText(name);
        form.<EditText>findViewById(R.id.etAcademyAddress).setText("Dock Road");
        form.<EditText>findViewById(R.id.etContactName).setText("Sunil Patil");
        form.<EditText>findViewById(R.id.etAcademyNumber).setText(number);
    }

    /** The photos step that follows a saved listing: its photos loaded, none yet, it asks for some. */
    private static ServicesImagesActivityKt assertNoPhotosYet(Intent photos, int message) throws InterruptedException {
        ServicesImagesActivityKt step = Robolectric.buildActivity(ServicesImagesActivityKt.class, photos).setup().get();
        View empty = step.findViewById(R.id.viewEmpty);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(step.getString(message), step.<TextView>findViewById(R.id.tvDetail).getText().toString());
        return step;
    }

    @Test
    public void groundsOfACityWithNoneThenOfTheUsersCityAndAGroundsDetails() throws Exception {
        PrefsHelper.getInstance(RuntimeEnvironment.getApplication(), AppConstants.PREF_NAME).putInteger("key_eco_system_city_id", 99);
        EcosystemListingActivityKt grounds = openKind("Grounds");
        waitFor(() -> grounds.getHomeFragment().groundFragment != null && grounds.getHomeFragment().groundFragment.loaded);
        BookGroundFragment list = grounds.getHomeFragment().groundFragment;
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(list.groundAdapter);

        list.applyCityFilter("1");
        waitFor(() -> list.groundAdapter != null);
        assertEquals("Riverside Ground", list.groundAdapter.getData().get(0).getName());
        tapRow(list.recyclerView, 0);
        Intent started = shadowOf(grounds).getNextStartedActivity();
        assertEquals(BookGroundDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("groundId", 0));
        assertEquals("Riverside Ground", started.getStringExtra("title"));

        // back to a city without grounds: the list empties and tells so
        list.applyCityFilter("99");
        waitFor(() -> list.viewEmpty.getVisibility() == View.VISIBLE);
        assertTrue(list.groundAdapter.getData().isEmpty());
        assertEquals("No grounds in this city yet", list.tvTitle.getText().toString());
    }

    @Test
    public void aFinishedMatchOnAGroundOpensWithEachTeamsOwnLogo() throws Exception {
        JsonObject finished = standIn.getStore().find("match", "2");
        finished.addProperty("team_alogo", "hilltop.png");
        finished.addProperty("team_blogo", "harbour.png");
        try {
            EcosystemListingActivityKt grounds = openKind("Grounds");
            waitFor(() -> grounds.getHomeFragment().groundFragment != null && grounds.getHomeFragment().groundFragment.groundAdapter != null);
            tapRow(grounds.getHomeFragment().groundFragment.recyclerView, 0);
            BookGroundDetailActivity ground = Robolectric.buildActivity(BookGroundDetailActivity.class, shadowOf(grounds).getNextStartedActivity()).setup().get();
            PlayerHubFragment[] matches = new PlayerHubFragment[1];
            waitFor(() -> (matches[0] = (PlayerHubFragment) ground.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof PlayerHubFragment && ((PlayerHubFragment) f).getGroundMode()).findFirst().orElse(null)) != null
                    && !matches[0].getMatchList().isEmpty());
            int row = 0;
            while (matches[0].getMatchList().get(row).getMatchId() != 2) {
                row++;
            }
            tapRow(matches[0].requireView().findViewById(R.id.recycle_news), row);

            // the record names no team batting first, so Harbour Strikers (team B) is sent as the first team
            Intent scorecard = shadowOf(ground).getNextStartedActivity();
            assertEquals("Harbour Strikers", scorecard.getStringExtra("team1"));
            assertEquals("harbour.png", scorecard.getStringExtra("team_A_logo"));
            assertEquals("hilltop.png", scorecard.getStringExtra("team_B_logo"));
        } finally {
            finished.addProperty("team_alogo", "");
            finished.addProperty("team_blogo", "");
        }
    }

    @Test
    public void liveStreamProvidersListedAndOneOpened() throws Exception {
        EcosystemListingActivityKt streamers = openKind("Live Stream Providers");
        waitFor(() -> streamers.getHomeFragment().streamProviderFragment != null
                && streamers.getHomeFragment().streamProviderFragment.adapter != null);
        BookStreamProviderFragment list = streamers.getHomeFragment().streamProviderFragment;
        assertEquals(2, list.adapter.getData().size());
        assertEquals("StumpCam Live", list.adapter.getData().get(0).getCompanyName());

        tapRow(list.recyclerView, 0);
        Intent started = shadowOf(streamers).getNextStartedActivity();
        assertEquals(LiveStreamProviderDetailsActivityKt.class.getName(), started.getComponent().getClassName());
        LiveStreamProviderDetailsActivityKt details = Robolectric.buildActivity(LiveStreamProviderDetailsActivityKt.class, started).setup().get();
        waitFor(() -> details.getProvider() != null);
        assertEquals("Kiran Shah", details.getProvider().getContactPersonName());
    }

    @Test
    public void anUmpireShowsTheStepsToBeCertifiedAndIsReviewedOnceARatingIsGiven() throws Exception {
        EcosystemListingActivityKt umpires = openKind("Umpires");
        waitFor(() -> umpires.getHomeFragment().umpireFragment != null && umpires.getHomeFragment().umpireFragment.adapter != null);
        tapRow(umpires.getHomeFragment().umpireFragment.recyclerView, 0);
        Intent started = shadowOf(umpires).getNextStartedActivity();
        ServicesProfileActivity profile = Robolectric.buildActivity(ServicesProfileActivity.class, started).setup().get();
        waitFor(() -> profile.getServiceJson() != null);
        assertEquals("Vikram Umpire", profile.getServiceJson().optString("name"));
        View about = profile.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ServiceAboutFragment).findFirst().get().getView();
        about.findViewById(R.id.btnContact).performClick();
        Intent certify = shadowOf(profile).getNextStartedActivity();
        BecomeCertifiedUmpireActivityKt steps = Robolectric.buildActivity(BecomeCertifiedUmpireActivityKt.class, certify).setup().get();
        RecyclerView stepList = steps.findViewById(R.id.recyclerView);
        waitFor(() -> stepList.getAdapter() != null);
        assertEquals("Become a certified umpire", steps.<TextView>findViewById(R.id.tvHeading).getText().toString());
        waitFor(() -> stepList.getChildCount() == 4);
        assertEquals(4, stepList.getChildCount());
        assertEquals("Pass the online laws test", stepList.getChildAt(2).<TextView>findViewById(R.id.tvDescription).getText().toString());
        // the steps' payment: the bank details to pay to
        shadowOf(steps).clickMenuItem(R.id.action_payment);
        PremiumFeaturePaymentDetailsActivity payment = Robolectric.buildActivity(PremiumFeaturePaymentDetailsActivity.class, shadowOf(steps).getNextStartedActivity()).setup().get();
        waitFor(() -> payment.getPaymentDetails().size() > 0);
        assertEquals("Account number 001234567890", payment.getPaymentDetails().get(2).title + " " + payment.getPaymentDetails().get(2).value);

        profile.<TabLayout>findViewById(R.id.tabLayout).getTabAt(1).select();
        RatingReviewFragment reviews = (RatingReviewFragment) profile.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RatingReviewFragment).findFirst().get();
        waitFor(() -> reviews.getView() != null);
        reviews.getView().<Button>findViewById(R.id.btnWriteReview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WriteReviewFragment dialog = (WriteReviewFragment) reviews.getChildFragmentManager().findFragmentByTag("write_review");
        int before = standIn.getStore().all("rating").size();
        dialog.edtReviewMessage.setText("Fair and firm calls");
        dialog.btnOk.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, standIn.getStore().all("rating").size());

        dialog.ratingBar.setRating(4);
        dialog.btnOk.performClick();
        waitFor(() -> standIn.getStore().all("rating").size() > before);
        JsonObject stored = standIn.getStore().all("rating").get(before);
        assertEquals("Fair and firm calls", stored.get("comment").getAsString());
        assertEquals(1, stored.get("ecosystem_id").getAsInt());
        RecyclerView reviewList = reviews.getView().findViewById(R.id.recycleReviews);
        waitFor(() -> reviewList.getChildCount() == 1);
        assertEquals(1, reviewList.getChildCount());
        assertEquals("Fair and firm calls", reviewList.getChildAt(0).<TextView>findViewById(R.id.tvReviewComment).getText().toString());
    }
    @Test
    public void aGroundsSlotIsBookedForATeam() throws Exception {
        EcosystemListingActivityKt grounds = openKind("Grounds");
        waitFor(() -> grounds.getHomeFragment().groundFragment != null && grounds.getHomeFragment().groundFragment.groundAdapter != null);
        BookGroundFragment list = grounds.getHomeFragment().groundFragment;
        waitFor(() -> list.recyclerView.getChildCount() > 0);
        tapIn(list.recyclerView, list.recyclerView.getChildAt(0).findViewById(R.id.btnBook));
        Intent started = shadowOf(grounds).getNextStartedActivity();
        assertEquals(GroundRangeListActivityKt.class.getName(), started.getComponent().getClassName());

        GroundRangeListActivityKt ranges = Robolectric.buildActivity(GroundRangeListActivityKt.class, started).setup().get();
        waitFor(() -> ranges.getRangeAdapter() != null);
        assertEquals("New Year fixtures", ranges.getRangeAdapter().getData().get(0).getRangeName());
        tapRow(ranges.findViewById(R.id.recycle_notification), 0);
        Intent dayIntent = shadowOf(ranges).getNextStartedActivity();
        RangeWiseSlotDetailsActivityKt days = Robolectric.buildActivity(RangeWiseSlotDetailsActivityKt.class, dayIntent).setup().get();
        waitFor(() -> days.getSlotsAdapter() != null);
        assertEquals(3, days.getSlotsAdapter().getData().size());
        RecyclerView dayList = days.findViewById(R.id.rvList);
        waitFor(() -> dayList.getChildCount() > 0);
        RecyclerView firstDaySlots = dayList.getChildAt(0).findViewById(R.id.rvBookingAmount);
        waitFor(() -> firstDaySlots.getChildCount() == 3);
        tapIn(firstDaySlots, firstDaySlots.getChildAt(0).findViewById(R.id.lnrMain));
        started = shadowOf(days).getNextStartedActivity();
        assertEquals(BookSlotActivityMainKt.class.getName(), started.getComponent().getClassName());

        BookSlotActivityMainKt form = Robolectric.buildActivity(BookSlotActivityMainKt.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        View team = form.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof app.booking.slot.BookSlotFragment).findFirst().get().getView();
        team.<EditText>findViewById(R.id.edtNameOfTeam).setText("Hilltop Titans");
        team.findViewById(R.id.btnDone).performClick();
        assertNull(shadowOf(form).getNextStartedActivity());
        team.<EditText>findViewById(R.id.edtContactName).setText("Ravi Kumar");
        team.<EditText>findViewById(R.id.edtContactNumber).setText("9876543210");
        team.findViewById(R.id.btnDone).performClick();
        started = shadowOf(form).getNextStartedActivity();
        assertEquals(BookGroundPreviewActivity.class.getName(), started.getComponent().getClassName());

        BookGroundPreviewActivity preview = Robolectric.buildActivity(BookGroundPreviewActivity.class, started).setup().get();
        int before = standIn.getStore().all("slot").size();
        preview.findViewById(R.id.btnDone).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btnAction).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().findViewById(R.id.btnAction) != null);
        JsonObject booking = standIn.getStore().all("slot").get(before);
        assertEquals("Hilltop Titans", booking.get("team_name").getAsString());
        assertEquals(100101, booking.get("slot_day_price_config_id").getAsInt());
        assertEquals(1, booking.get("ground_id").getAsInt());

        ShadowDialog.getLatestDialog().findViewById(R.id.btnAction).performClick();
        started = shadowOf(preview).getNextStartedActivity();
        assertEquals(ViewGroundBookingActivity.class.getName(), started.getComponent().getClassName());
        ViewGroundBookingActivity mine = Robolectric.buildActivity(ViewGroundBookingActivity.class, started).setup().get();
        RecyclerView rows = mine.findViewById(R.id.recycleChanges);
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals(1, rows.getChildCount());
        assertTrue(rows.getChildAt(0).<TextView>findViewById(R.id.tvTeamName).getText().toString().contains("Hilltop Titans"));
        tapIn(rows, rows.getChildAt(0).findViewById(R.id.tvCancel));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAction).performClick();
        waitFor(() -> rows.getChildCount() == 0);
        assertEquals(0, rows.getChildCount());
        RangeWiseSlotDetailsActivityKt again = Robolectric.buildActivity(RangeWiseSlotDetailsActivityKt.class, dayIntent).setup().get();
        waitFor(() -> again.getSlotsAdapter() != null);
        assertEquals(0, (int) again.getSlotsAdapter().getData().get(0).slotData.get(0).isSlotBook);
    }
    @Test
    public void aGroundIsListedOnceItsTypeIsChosen() throws Exception {
        EcosystemListingActivityKt grounds = openKind("Grounds");
        waitFor(() -> grounds.getHomeFragment().groundFragment != null && grounds.getHomeFragment().groundFragment.loaded);
        grounds.getHomeFragment().tvPost.performClick();
        Intent started = shadowOf(grounds).getNextStartedActivity();
        assertEquals(RegisterGroundActivityKt.class.getName(), started.getComponent().getClassName());

        RegisterGroundActivityKt form = Robolectric.buildActivity(RegisterGroundActivityKt.class, started).setup().get();
        fillListing(form, "Harbour Oval", "9876500011");
        int before = standIn.getStore().all("ground").size();
        form.findViewById(R.id.btnSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, standIn.getStore().all("ground").size());

        form.<Spinner>findViewById(R.id.spinGroundType).setSelection(1);
        form.findViewById(R.id.btnSave).performClick();
        waitFor(() -> TeamScreens.started(form, ServicesImagesActivityKt.class));
        JsonObject ground = standIn.getStore().all("ground").get(before);
        assertEquals("Harbour Oval", ground.get("name").getAsString());
        assertEquals("Turf", ground.get("ground_type").getAsString());
        Intent photos = shadowOf(form).getNextStartedActivity();
        assertEquals(ServicesImagesActivityKt.class.getName(), photos.getComponent().getClassName());
        ServicesImagesActivityKt step = assertNoPhotosYet(photos, R.string.no_ground_photo_message);
        // two photos from the gallery, then Review and publish: the ground is published
        for (int i = 0; i < 2; i++) {
            step.findViewById(R.id.ivAction).performClick();
            shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            pickPicture(step);
        }
        RecyclerView shown = step.findViewById(R.id.rvCoaches);
        waitFor(() -> ground.getAsJsonArray("media").size() == 2 && shown.getAdapter() != null && shown.getAdapter().getItemCount() == 2);
        step.findViewById(R.id.btnSave).performClick();
        Dialog sending = ShadowDialog.getLatestDialog();
        waitFor(() -> ShadowDialog.getLatestDialog() != sending);
        assertEquals(1, ground.get("is_publish").getAsInt());
    }

    @Test
    public void anAcademyIsFoundAndCalledWithTheCallLogged() throws Exception {
        EcosystemListingActivityKt academies = openKind("Cricket Academies");
        waitFor(() -> academies.getHomeFragment().coachFragment != null && academies.getHomeFragment().coachFragment.adapter != null);
        List<BookCoachModel> inMyCity = academies.getHomeFragment().coachFragment.adapter.getData();
        assertEquals("Riverside Cricket Academy", inMyCity.get(0).centerName);
        assertTrue(inMyCity.stream().noneMatch(a -> a.centerName.equals("Hilltop Coaching Centre")));
        tapRow(academies.getHomeFragment().coachFragment.recyclerView, 0);
        Intent started = shadowOf(academies).getNextStartedActivity();
        assertEquals(CoachDetailActivity.class.getName(), started.getComponent().getClassName());

        CoachDetailActivity details = Robolectric.buildActivity(CoachDetailActivity.class, started).setup().get();
        TextView contact = details.findViewById(R.id.tvContact);
        waitFor(() -> contact.getText().toString().equals(details.getString(R.string.call)));
        details.<TabLayout>findViewById(R.id.tabLayout).getTabAt(2).select();
        RecyclerView[] photos = new RecyclerView[1];
        waitFor(() -> (photos[0] = details.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof PlayerHubFragment)
                .map(f -> f.requireView().<RecyclerView>findViewById(R.id.recycle_news)).filter(r -> r.getAdapter() instanceof MediaAdapter)
                .findFirst().orElse(null)) != null && photos[0].getChildCount() > 0);
        assertEquals(standIn.getStore().find("book-coach", "101").getAsJsonArray("media").size(), photos[0].getChildCount());
        contact.performClick();
        int before = standIn.getStore().all("services-contact-log").size();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAction).performClick();
        waitFor(() -> shadowOf(details).peekNextStartedActivity() != null && Intent.ACTION_DIAL.equals(shadowOf(details).peekNextStartedActivity().getAction()));
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9800000001", dial.getData().toString());
        JsonObject log = standIn.getStore().all("services-contact-log").get(before);
        assertEquals("1", log.get("serviceId").getAsString());
        assertEquals(101, log.get("user_id").getAsInt());
    }

    @Test
    public void aShopIsFoundAndItsNumberDialled() throws Exception {
        EcosystemListingActivityKt shops = openKind("Cricket Shops");
        waitFor(() -> shops.getHomeFragment().shopsFragment != null && shops.getHomeFragment().shopsFragment.adapter != null);
        ShopsFragment list = shops.getHomeFragment().shopsFragment;
        assertEquals("Boundary Sports", list.adapter.getData().get(0).getShopName());
        tapRow(list.recyclerView, 0);
        Intent started = shadowOf(shops).getNextStartedActivity();
        assertEquals(CricketShopDetailActivity.class.getName(), started.getComponent().getClassName());

        CricketShopDetailActivity details = Robolectric.buildActivity(CricketShopDetailActivity.class, started).setup().get();
        TextView name = details.findViewById(R.id.tvName);
        waitFor(() -> name.getText().length() > 0);
        assertEquals("Boundary Sports", name.getText().toString());
        assertEquals("12 Marine Drive, Mumbai", details.<TextView>findViewById(R.id.tvAddress).getText().toString());
        details.findViewById(R.id.tvContact).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment call = (DialogFragment) details.getSupportFragmentManager().findFragmentByTag("fragment_alert");
        call.requireView().findViewById(R.id.btnCallPrimary).performClick();
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9876501234", dial.getData().toString());
    }

    @Test
    public void scorerCommentatorOrganiserAndOtherProviderListsOpenTheirDetails() throws Exception {
        EcosystemListingActivityKt scorers = openKind("Scorers");
        waitFor(() -> scorers.getHomeFragment().scorerFragment != null && scorers.getHomeFragment().scorerFragment.recyclerView != null);
        tapRow(scorers.getHomeFragment().scorerFragment.recyclerView, 0);
        ServicesProfileActivity scorer = Robolectric.buildActivity(ServicesProfileActivity.class, shadowOf(scorers).getNextStartedActivity()).setup().get();
        waitFor(() -> scorer.getServiceJson() != null);
        assertEquals("Meera Scorer", scorer.getServiceJson().optString("name"));

        EcosystemListingActivityKt commentators = openKind("Commentators");
        waitFor(() -> commentators.getHomeFragment().commentatorFragment != null && commentators.getHomeFragment().commentatorFragment.recyclerView != null);
        tapRow(commentators.getHomeFragment().commentatorFragment.recyclerView, 0);
        assertEquals(1, commentators.getHomeFragment().commentatorFragment.recyclerView.getAdapter().getItemCount());
        ServicesProfileActivity commentator = Robolectric.buildActivity(ServicesProfileActivity.class, shadowOf(commentators).getNextStartedActivity()).setup().get();
        waitFor(() -> commentator.getServiceJson() != null);
        assertEquals("Arjun Commentator", commentator.getServiceJson().optString("name"));

        EcosystemListingActivityKt organisers = openKind("Tournament Organisers");
        waitFor(() -> organisers.getHomeFragment().tournamentOrganizerFragment != null && organisers.getHomeFragment().tournamentOrganizerFragment.recyclerView != null);
        tapRow(organisers.getHomeFragment().tournamentOrganizerFragment.recyclerView, 0);
        Intent started = shadowOf(organisers).getNextStartedActivity();
        assertEquals(TournamentOrganizersDetailsActivityKt.class.getName(), started.getComponent().getClassName());
        TournamentOrganizersDetailsActivityKt organiser = Robolectric.buildActivity(TournamentOrganizersDetailsActivityKt.class, started).setup().get();
        waitFor(() -> organiser.getOrganizerJson() != null);
        assertEquals("Western Cricket Events", organiser.getOrganizerJson().optString("name"));
        Button call = organiser.findViewById(R.id.btnCall);
        assertEquals(View.VISIBLE, call.getVisibility());
        call.performClick();
        int logs = standIn.getStore().all("services-contact-log").size();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAction).performClick();
        waitFor(() -> shadowOf(organiser).peekNextStartedActivity() != null && Intent.ACTION_DIAL.equals(shadowOf(organiser).peekNextStartedActivity().getAction()));
        Intent dial = shadowOf(organiser).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + standIn.getStore().find("tournament-organizer", "401").get("mobile").getAsString(), dial.getData().toString());
        assertEquals("401", standIn.getStore().all("services-contact-log").get(logs).get("serviceId").getAsString());

        EcosystemListingActivityKt physios = openKind("Physiotherapists");
        waitFor(() -> physios.getHomeFragment().otherServiceProviderFragment != null && physios.getHomeFragment().otherServiceProviderFragment.recyclerView != null);
        tapRow(physios.getHomeFragment().otherServiceProviderFragment.recyclerView, 1);
        started = shadowOf(physios).getNextStartedActivity();
        assertEquals(OtherServiceProviderDetailsActivityKt.class.getName(), started.getComponent().getClassName());
        OtherServiceProviderDetailsActivityKt physio = Robolectric.buildActivity(OtherServiceProviderDetailsActivityKt.class, started).setup().get();
        waitFor(() -> physio.getServiceProvider() != null);
        assertEquals("Recover Sports Care", physio.getServiceProvider().getName());
    }

    @Test
    public void anAcademyAndAShopAreListedFromTheirKinds() throws Exception {
        EcosystemListingActivityKt academies = openKind("Cricket Academies");
        waitFor(() -> academies.getHomeFragment().coachFragment != null && academies.getHomeFragment().coachFragment.adapter != null);
        academies.getHomeFragment().tvPost.performClick();
        Intent started = shadowOf(academies).getNextStartedActivity();
        RegisterAcademyActivityKt academy = Robolectric.buildActivity(RegisterAcademyActivityKt.class, started).setup().get();
        fillListing(academy, "Seaside Nets Academy", "98765");
        int before = standIn.getStore().all("book-coach").size();
        academy.findViewById(R.id.btnSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, standIn.getStore().all("book-coach").size());

        academy.<EditText>findViewById(R.id.etAcademyNumber).setText("9876500022");
        academy.findViewById(R.id.btnSave).performClick();
        waitFor(() -> TeamScreens.started(academy, CoachesActivityKt.class));
        JsonObject stored = standIn.getStore().all("book-coach").get(before);
        assertEquals("Seaside Nets Academy", stored.get("center_name").getAsString());
        assertEquals(101, stored.get("created_by").getAsInt());
        started = shadowOf(academy).getNextStartedActivity();
        assertEquals(CoachesActivityKt.class.getName(), started.getComponent().getClassName());
        assertEquals(stored.get("center_id").getAsInt(), started.getIntExtra("extra_academy_id", 0));
        // a coach added from the academy's coaches step
        CoachesActivityKt coaches = Robolectric.buildActivity(CoachesActivityKt.class, started).setup().get();
        ((ViewGroup) ((ViewGroup) coaches.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        AddCoachActivityKt coach = Robolectric.buildActivity(AddCoachActivityKt.class, shadowOf(coaches).getNextStartedActivity()).setup().get();
        coach.<TextView>findViewById(R.id.edt_playerName).setText("Vinod Kamat");
        coach.<TextView>findViewById(R.id.etPhoneNumber).setText("9876500077");
        coach.<TextView>findViewById(R.id.edtAboutCoach).setText("Batting coach");
        coach.findViewById(R.id.btnDone).performClick();
        waitFor(coach::isFinishing);
        listing.pause().resume();
        waitFor(() -> academies.getHomeFragment().tvPost.getText().toString().equals(academies.getString(R.string.my_academies)));
        assertEquals(academies.getString(R.string.my_academies), academies.getHomeFragment().tvPost.getText().toString());
        // edited from My academies: the form shows its city, and Save keeps the change
        academies.getHomeFragment().tvPost.performClick();
        MyAcademiesActivityKt myPage = Robolectric.buildActivity(MyAcademiesActivityKt.class, shadowOf(academies).getNextStartedActivity()).setup().get();
        RecyclerView rows = myPage.findViewById(R.id.rvCoaches);
        waitFor(() -> rows.getAdapter() != null && rows.getChildCount() > 0 && rows.getChildCount() == rows.getAdapter().getItemCount());
        int at = 0;
        while (((BookCoachAdapter) rows.getAdapter()).getData().get(at).getCenterId() != stored.get("center_id").getAsInt()) at++;
        tapIn(rows, rows.getChildAt(at).findViewById(R.id.ivEdit));
        RegisterAcademyActivityKt edit = Robolectric.buildActivity(RegisterAcademyActivityKt.class, shadowOf(myPage).getNextStartedActivity()).setup().get();
        AutoCompleteTextView city = edit.findViewById(R.id.atCity);
        waitFor(() -> city.getText().length() > 0);
        assertEquals("Mumbai", city.getText().toString());
        edit.<EditText>findViewById(R.id.etContactName).setText("Sunil Rao");
        edit.findViewById(R.id.btnSaveCancel).performClick();
        waitFor(() -> stored.get("contact_person_name").getAsString().equals("Sunil Rao"));
        assertEquals("Sunil Rao", stored.get("contact_person_name").getAsString());
        // among its city's academies it opens its page, which offers its maker to promote it
        BookCoachFragment inMumbai = academies.getHomeFragment().coachFragment;
        // the kind's new list (made again on the return) has its own city's answer before the city is changed
        waitFor(() -> inMumbai.adapter != null);
        inMumbai.filterByCity("2");
        waitFor(() -> inMumbai.adapter.getData().stream().anyMatch(a -> a.centerName.equals("Seaside Nets Academy")));
        int row = 0;
        while (!inMumbai.adapter.getData().get(row).centerName.equals("Seaside Nets Academy")) row++;
        tapRow(inMumbai.recyclerView, row);
        CoachDetailActivity page = Robolectric.buildActivity(CoachDetailActivity.class, shadowOf(academies).getNextStartedActivity()).setup().get();
        TextView promote = page.findViewById(R.id.tvContact);
        waitFor(() -> promote.getText().toString().equals(page.getString(R.string.btn_promote)));
        assertEquals(page.getString(R.string.btn_promote), promote.getText().toString());
        // its page's Coaches tab lists the coach
        RecyclerView[] coachRows = new RecyclerView[1];
        waitFor(() -> (coachRows[0] = page.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof PlayerHubFragment)
                .map(f -> f.requireView().<RecyclerView>findViewById(R.id.recycle_news)).filter(r -> r.getAdapter() instanceof CoachAdapter)
                .findFirst().orElse(null)) != null);
        assertEquals("Vinod Kamat", ((CoachAdapter) coachRows[0].getAdapter()).getData().get(0).name);

        EcosystemListingActivityKt shops = openKind("Cricket Shops");
        waitFor(() -> shops.getHomeFragment().shopsFragment != null && shops.getHomeFragment().shopsFragment.adapter != null);
        shops.getHomeFragment().tvPost.performClick();
        RegisterShopActivityKt shop = Robolectric.buildActivity(RegisterShopActivityKt.class, shadowOf(shops).getNextStartedActivity()).setup().get();
        fillListing(shop, "Willow Corner", "9876500033");
        shop.findViewById(R.id.btnSave).performClick();
        waitFor(() -> TeamScreens.started(shop, ServicesImagesActivityKt.class));
        JsonObject listed = standIn.getStore().findBy("cricket-shop", "shop_name", "Willow Corner");
        assertEquals(101, listed.get("created_by").getAsInt());
        started = shadowOf(shop).getNextStartedActivity();
        assertEquals(ServicesImagesActivityKt.class.getName(), started.getComponent().getClassName());
        assertEquals(listed.get("shop_id").getAsInt(), started.getIntExtra("extra_academy_id", 0));
        assertNoPhotosYet(started, R.string.no_shop_photo_message);
        listing.pause().resume();
        waitFor(() -> shops.getHomeFragment().tvPost.getText().toString().equals(shops.getString(R.string.my_shops)));
        List<?> mine = myListings(shops);
        assertEquals(1, mine.size());
        assertEquals("Willow Corner", ((CricketShopsModel) mine.get(0)).getShopName());
    }

    @Test
    public void myAcademiesListedOnePromotedAndOneDeleted() throws Exception {
        JsonObject mine = new JsonObject();
        mine.addProperty("center_name", "Own Nets Academy");
        mine.addProperty("created_by", 101);
        JsonObject own = standIn.getStore().add("book-coach", mine);
        own.add("center_id", own.get("id"));
        EcosystemListingActivityKt academies = openKind("Cricket Academies");
        BookingFragmentHome home = academies.getHomeFragment();
        waitFor(() -> home.getChildFragmentManager().findFragmentByTag("fragment_alert") != null);
        assertEquals(academies.getString(R.string.my_academies), home.tvPost.getText().toString());
        DialogFragment boost = (DialogFragment) home.getChildFragmentManager().findFragmentByTag("fragment_alert");
        boost.requireView().findViewById(R.id.btnPositive).performClick();
        Intent started = shadowOf(academies).getNextStartedActivity();
        assertEquals(MyAcademiesActivityKt.class.getName(), started.getComponent().getClassName());

        MyAcademiesActivityKt page = Robolectric.buildActivity(MyAcademiesActivityKt.class, started).setup().get();
        RecyclerView rows = page.findViewById(R.id.rvCoaches);
        waitFor(() -> rows.getAdapter() != null && rows.getChildCount() == rows.getAdapter().getItemCount());
        List<BookCoachModel> listed = ((BookCoachAdapter) rows.getAdapter()).getData();
        int at = 0;
        while (listed.get(at).getCenterId() != own.get("center_id").getAsInt()) {
            at++;
        }
        tapIn(rows, rows.getChildAt(at).findViewById(R.id.btnPromote));
        assertEquals("com.norvirex.norvirex.marketplace.ActivityWhatsInMarketKt", shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        int count = listed.size();
        tapIn(rows, rows.getChildAt(at).findViewById(R.id.ivDelete));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAction).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() < count);
        assertEquals(count - 1, rows.getAdapter().getItemCount());
        assertNull(standIn.getStore().find("book-coach", own.get("id").getAsString()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anUmpireScorerAndCommentatorRegisterWithAPhotoAndTheirKindThenOpensTheirProfile() throws Exception {
        String[] kinds = {"Umpires", "Scorers", "Commentators"};
        Class<?>[] forms = {AddUmpireActivityKt.class, AddScorerActivityKt.class, AddCommentatorActivityKt.class};
        for (int k = 0; k < kinds.length; k++) {
            EcosystemListingActivityKt list = openKind(kinds[k]);
            BookingFragmentHome home = list.getHomeFragment();
            waitFor(() -> home.recycleTop.getAdapter() != null);
            home.tvPost.performClick();
            Intent started = shadowOf(list).getNextStartedActivity();
            assertEquals(forms[k].getName(), started.getComponent().getClassName());
            Activity form = Robolectric.buildActivity(forms[k].asSubclass(Activity.class), started).setup().get();
            pickCity(form, "Bengaluru");
            form.<TextView>findViewById(R.id.edt_playerName).setText("Asha Rao");
            form.<TextView>findViewById(R.id.etPhoneNumber).setText("9876500044");
            form.<TextView>findViewById(R.id.edtMonths).setText("1500");
            form.<TextView>findViewById(R.id.edtDay).setText("4000");
            int before = standIn.getStore().all("book-service").size();
            form.findViewById(R.id.btnDone).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(before, standIn.getStore().all("book-service").size());

            form.findViewById(R.id.tvAddPhoto).performClick();
            shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            pickPicture(form);
            form.findViewById(R.id.btnDone).performClick();
            waitFor(() -> standIn.getStore().all("book-service").size() > before);
            JsonObject service = standIn.getStore().all("book-service").get(before);
            assertEquals(k + 1, service.get("type_id").getAsInt());
            assertEquals("9876500044", service.get("primary_mobile").getAsString());

            listing.pause().resume();
            waitFor(() -> home.tvPost.getText().toString().equals(list.getString(R.string.my_profile)));
            home.tvPost.performClick();
            started = shadowOf(list).getNextStartedActivity();
            assertEquals(ServicesProfileActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(service.get("id").getAsInt(), started.getIntExtra("ecosystemId", 0));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLiveStreamerAndAPhysioRegisterWithTheirLogoAndCoverAndTheirKindThenShowsMyProfile() throws Exception {
        String[] kinds = {"Live Stream Providers", "Physiotherapists"};
        Class<?>[] forms = {AddLiveStreamProviderActivityKt.class, AddUpdateOtherServiceProviderActivityKt.class};
        String[] kept = {"live-stream-provider", "other-service-provider"};
        for (int k = 0; k < kinds.length; k++) {
            EcosystemListingActivityKt list = openKind(kinds[k]);
            BookingFragmentHome home = list.getHomeFragment();
            waitFor(() -> home.streamProviderFragment != null || home.otherServiceProviderFragment != null);
            home.tvPost.performClick();
            Intent started = shadowOf(list).getNextStartedActivity();
            assertEquals(forms[k].getName(), started.getComponent().getClassName());
            Activity form = Robolectric.buildActivity(forms[k].asSubclass(Activity.class), started).setup().get();
            pickCity(form, "Bengaluru");
            form.<TextView>findViewById(R.id.etCompanyName).setText(k == 0 ? "Stadium Lens" : "Joint Care Clinic");
            form.<TextView>findViewById(R.id.etAddress).setText("Ring Road");
            form.<TextView>findViewById(R.id.etProviderNumber).setText("9876500055");
            form.<TextView>findViewById(R.id.etYoutubeLink).setText("https://www.youtube.com/@stadiumlens");
            String collection = kept[k];
            int before = standIn.getStore().all(collection).size();
            form.findViewById(R.id.btnSave).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(before, standIn.getStore().all(collection).size());

            for (int view : new int[] {R.id.imgCircleIcon, R.id.llCover}) {
                form.findViewById(view).performClick();
                if (k == 0) {
                    ShadowDialog.getLatestDialog().findViewById(R.id.rel_camera).performClick();
                } else {
                    shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
                }
                pickPicture(form);
            }
            form.findViewById(R.id.btnSave).performClick();
            waitFor(() -> standIn.getStore().all(collection).size() > before);
            assertEquals(101, standIn.getStore().all(collection).get(before).get("created_by").getAsInt());

            listing.pause().resume();
            waitFor(() -> home.tvPost.getText().toString().equals(list.getString(R.string.my_profile)));
            List<?> mine = myListings(list);
            assertEquals(1, mine.size());
            assertEquals(k == 0 ? "Stadium Lens" : "Joint Care Clinic", k == 0
                    ? ((StreamProviderModel) mine.get(0)).getCompanyName() : ((OtherServiceProviderModel) mine.get(0)).getName());
        }
    }

    /** A live streamer types their city in full, picking no suggestion, and is registered in it; no loading dialog stays. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLiveStreamerRegistersInTheCityTypedWithoutASuggestion() throws Exception {
        JsonObject user = new JsonObject(); // a user of their own, so the other cases still find user 101 with no listing
        user.addProperty("user_id", 104);
        user.addProperty("name", "Kabir Sethi");
        user.addProperty("access_token", "t104");
        user.addProperty("city_id", 1);
        user.addProperty("country_code", "+91");
        user.addProperty("mobile", "9876500077");
        standIn.getStore().add("user", user);
        ((NorviRex) RuntimeEnvironment.getApplication()).saveCurrentUser(user);
        EcosystemListingActivityKt list = openKind("Live Stream Providers");
        BookingFragmentHome home = list.getHomeFragment();
        waitFor(() -> home.streamProviderFragment != null);
        home.tvPost.performClick();
        Activity form = Robolectric.buildActivity(AddLiveStreamProviderActivityKt.class, shadowOf(list).getNextStartedActivity()).setup().get();
        AutoCompleteTextView city = form.findViewById(R.id.atCity);
        waitFor(() -> city.getAdapter() != null);
        city.setText("Bengaluru");
        form.<TextView>findViewById(R.id.etCompanyName).setText("Boundary Cams");
        form.<TextView>findViewById(R.id.etAddress).setText("Ring Road");
        form.<TextView>findViewById(R.id.etProviderNumber).setText("9876500077");
        form.<TextView>findViewById(R.id.etYoutubeLink).setText("https://www.youtube.com/@boundarycams");
        for (int view : new int[] {R.id.imgCircleIcon, R.id.llCover}) {
            form.findViewById(view).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.rel_camera).performClick();
            pickPicture(form);
        }
        int before = standIn.getStore().all("live-stream-provider").size();
        int dialogsBefore = ShadowDialog.getShownDialogs().size();
        form.findViewById(R.id.btnSave).performClick();
        waitFor(() -> standIn.getStore().all("live-stream-provider").size() > before);
        assertEquals(3, standIn.getStore().all("live-stream-provider").get(before).get("city_id").getAsInt());
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btnAction) != null);
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (Dialog dialog : shown.subList(dialogsBefore, shown.size())) {
            assertTrue(!(dialog instanceof android.app.ProgressDialog) || !dialog.isShowing());
        }
    }

    @Test
    public void anOrganiserRegistersATournamentAndTheirKindThenOpensTheirProfile() throws Exception {
        JsonObject user = new JsonObject();
        user.addProperty("user_id", 103);
        user.addProperty("name", "Dev Malhotra");
        user.addProperty("access_token", "t103");
        user.addProperty("city_id", 1);
        user.addProperty("country_code", "+91");
        user.addProperty("mobile", "9876500066");
        standIn.getStore().add("user", user);
        ((NorviRex) RuntimeEnvironment.getApplication()).saveCurrentUser(user);
        EcosystemListingActivityKt organisers = openKind("Tournament Organisers");
        BookingFragmentHome home = organisers.getHomeFragment();
        waitFor(() -> home.tournamentOrganizerFragment != null && home.tournamentOrganizerFragment.recyclerView != null);
        home.tvPost.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAction).performClick();
        Intent started = shadowOf(organisers).getNextStartedActivity();
        TournamentRegistrationActivity form = Robolectric.buildActivity(TournamentRegistrationActivity.class, started).setup().get();
        form.<EditText>findViewById(R.id.etTournamentName).setText("Harbour Cup");
        form.<EditText>findViewById(R.id.etCityName).setText("Mumbai");
        form.<EditText>findViewById(R.id.etOrganizerName).setText("Harbour Sports Club");
        form.<EditText>findViewById(R.id.etOrganizerNumber).setText("9876500066");
        form.findViewById(R.id.btnRegister).performClick();
        waitFor(form::isFinishing);

        listing.pause().resume();
        waitFor(() -> home.tvPost.getText().toString().equals(organisers.getString(R.string.my_profile)));
        home.tvPost.performClick();
        started = shadowOf(organisers).getNextStartedActivity();
        assertEquals(TournamentOrganizersDetailsActivityKt.class.getName(), started.getComponent().getClassName());
        TournamentOrganizersDetailsActivityKt organiser = Robolectric.buildActivity(TournamentOrganizersDetailsActivityKt.class, started).setup().get();
        waitFor(() -> organiser.getOrganizerJson() != null);
        assertEquals("Harbour Sports Club", organiser.getOrganizerJson().optString("name"));

        organiser.findViewById(R.id.btnEdit).performClick();
        UpdateOrganiserActivityKt edit = Robolectric.buildActivity(UpdateOrganiserActivityKt.class, shadowOf(organiser).getNextStartedActivity()).setup().get();
        EditText name = edit.findViewById(R.id.etName);
        assertEquals("Harbour Sports Club", name.getText().toString());
        name.setText("");
        edit.findViewById(R.id.btnUpdate).performClick();
        assertEquals(false, edit.isFinishing());
        name.setText("Harbour Cricket Club");
        edit.findViewById(R.id.btnUpdate).performClick();
        waitFor(edit::isFinishing);
        JsonObject stored = standIn.getStore().find("tournament-organizer", String.valueOf(home.organiserId));
        assertEquals("Harbour Cricket Club", stored.get("name").getAsString());
        assertEquals(103, stored.get("created_by").getAsInt());
    }
}
