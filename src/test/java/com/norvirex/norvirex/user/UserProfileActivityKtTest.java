package com.norvirex.norvirex.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.norvirex.norvirex.login.PlayerProfileActivity;
import com.norvirex.norvirex.marketplace.MarketScreens;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.adapter.TabPagerAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.google.android.material.tabs.TabLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.LocalMqtt;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.SplashActivity;
import com.norvirex.norvirex.TeamScreens;
import com.norvirex.norvirex.login.SignInWithPinActivity;
import com.norvirex.norvirex.login.SignUpActivity;
import com.norvirex.norvirex.login.VerificationActivity;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.tournament.AssociationMainActivity;
import com.norvirex.standin.BackendStandIn;

import java.io.IOException;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

/** The account jobs from the home: own profile (4), edit profile (5), change number (3), set and sign in with a PIN (2), the QR tag (7). */
@RunWith(RobolectricTestRunner.class)
public class UserProfileActivityKtTest {

    static BackendStandIn standIn;

    @BeforeClass
    public static void startStandIn() throws IOException {
        standIn = BackendStandIn.startInProcess();
    }

    static Intent next(Activity screen, Class<? extends Activity> type) throws InterruptedException {
        LocalMqtt.await(() -> TeamScreens.started(screen, type));
        return shadowOf(screen).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A user of the backend, signed in on the app, which has started (metadata loaded); the profile opened from the home's bottom bar. */
    static UserProfileActivityKt signedInProfile(String mobile) throws Exception {
        JsonObject fields = new JsonObject();
        fields.addProperty("name", "Meera Iyer");
        fields.addProperty("mobile", mobile);
        fields.addProperty("country_code", "+91");
        fields.addProperty("country_id", 1);
        fields.addProperty("city_id", 1);
        fields.addProperty("player_role", "Bowler");
        fields.addProperty("batting_hand", "RHB");
        fields.addProperty("bowling_type", "Off spin");
        JsonObject user = standIn.getStore().add("user", fields);
        user.add("user_id", user.get("id"));
        user.addProperty("access_token", "token-" + mobile);
        ((NorviRex) RuntimeEnvironment.getApplication()).saveCurrentUser(user.deepCopy());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        next(splash, NewsFeedActivity.class);
        AssociationMainActivity home = Robolectric.buildActivity(AssociationMainActivity.class).setup().get();
        home.onNavigationItemSelected(home.bottomNavigationView.getMenu().findItem(R.id.action_profile));
        UserProfileActivityKt profile = open(UserProfileActivityKt.class, shadowOf(home).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
        return profile;
    }

    /** The backend's answers to what was just sent come back. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static JsonObject stored(String mobile) {
        return standIn.getStore().findBy("user", "mobile", mobile);
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void ownProfileShowsTheUsersFields() throws Exception {
        UserProfileActivityKt profile = signedInProfile("9811100001");
        assertEquals("Meera Iyer", text(profile, R.id.tvPlayerName));
        assertEquals("Bowler", text(profile, R.id.tvPlayingRole));
        assertEquals("Pune", text(profile, R.id.tvLocation));
        assertEquals("Bowler, RHB, Off spin", text(profile, R.id.tvQrPlayerRole));
        // the profile's cards, as the backend answers the own profile
        assertEquals("Go to my cricket profile", text(profile, R.id.btnGotoMyCricketProfile));
        assertEquals("My scan tag", text(profile, R.id.tvScanTagTitle));
        assertEquals("My PIN", text(profile, R.id.tvPinTitle));
        assertEquals("Set PIN", text(profile, R.id.btnSetPin));
        assertEquals("My connections", text(profile, R.id.tvConnectionTitle));
        // an unpaid user sees none of a Pro member's plan controls
        for (int plan : new int[] {R.id.layBilling, R.id.cardUpgrade, R.id.tvProCardUpgrade, R.id.btnTopUpgrade, R.id.cardRenew}) {
            assertFalse(profile.findViewById(plan).isShown());
        }
        // on a phone's screen the PIN card, below the page's first screenful, shows once scrolled to
        View pin = profile.findViewById(R.id.btnSetPin);
        pin.requestRectangleOnScreen(new Rect(0, 0, pin.getWidth(), pin.getHeight()), true);
        assertTrue(pin.getHeight() > 0 && pin.getGlobalVisibleRect(new Rect()));
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void editedCityReachesTheBackend() throws Exception {
        UserProfileActivityKt profile = signedInProfile("9811100002");
        // on a phone both starters of the edit, the edit link and the profile's progress line, have a size to tap
        assertTrue(profile.findViewById(R.id.tvEditProfile).getWidth() > 0 && profile.findViewById(R.id.tvCompletedProfile).getWidth() > 0);
        profile.findViewById(R.id.tvEditProfile).performClick();
        EditUserProfileActivityKt edit = open(EditUserProfileActivityKt.class, shadowOf(profile).getNextStartedActivity());
        EditText city = edit.findViewById(R.id.edtLocation);
        // a city that the metadata doesn't hold is refused
        city.setText("Atlantis");
        edit.findViewById(R.id.btnUpdate).performClick();
        settle();
        assertEquals("1", stored("9811100002").get("city_id").getAsString());
        city.setText("Mumbai");
        ((Spinner) edit.findViewById(R.id.spinBowlingStyle)).setSelection(0); // Right-arm fast
        shadowOf(Looper.getMainLooper()).idle();
        edit.findViewById(R.id.btnUpdate).performClick();
        // the backend's record is changed before its answer reaches the app's user
        LocalMqtt.await(() -> ((NorviRex) RuntimeEnvironment.getApplication()).getCurrentUser().getCityId() == 2);
        assertEquals("2", stored("9811100002").get("city_id").getAsString());
        assertEquals(2, ((NorviRex) RuntimeEnvironment.getApplication()).getCurrentUser().getCityId());
        // back on the profile, the bowling style chosen shows
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(profile);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(profile);
        assertEquals("Right-arm fast", text(profile, R.id.tvBowlingStyle));
    }

    /** A user signed in by e-mail changes the mobile number on the edit screen; the backend keeps the new number. */
    @Test
    public void editedMobileOfAnEmailUserReachesTheBackend() throws Exception {
        UserProfileActivityKt profile = signedInProfile("9811100063");
        JsonObject user = stored("9811100063");
        user.addProperty("is_primary_login", 1);
        user.addProperty("email", "meera@example.com");
        ((NorviRex) RuntimeEnvironment.getApplication()).saveCurrentUser(user.deepCopy());
        profile.findViewById(R.id.tvEditProfile).performClick();
        EditUserProfileActivityKt edit = open(EditUserProfileActivityKt.class, shadowOf(profile).getNextStartedActivity());
        ((EditText) edit.findViewById(R.id.edtMobile)).setText("9811100064");
        edit.findViewById(R.id.btnUpdate).performClick();
        LocalMqtt.await(edit::isFinishing);
        assertEquals("9811100064", ((NorviRex) RuntimeEnvironment.getApplication()).getCurrentUser().getMobile());
        assertEquals("9811100064", user.get("mobile").getAsString());
    }

    @Test
    public void changedNumberIsVerifiedWithTheCode() throws Exception {
        UserProfileActivityKt profile = signedInProfile("9811100003");
        profile.findViewById(R.id.tvEditProfile).performClick();
        EditUserProfileActivityKt edit = open(EditUserProfileActivityKt.class, shadowOf(profile).getNextStartedActivity());
        edit.findViewById(R.id.tvChange).performClick();
        ChangeNumberActivity change = open(ChangeNumberActivity.class, shadowOf(edit).getNextStartedActivity());
        Spinner countries = change.findViewById(R.id.spCountryPicker);
        for (int i = 0; i < countries.getCount(); i++) {
            if ("India".equals(countries.getItemAtPosition(i))) change.onItemSelected(countries, new View(change), i, i);
        }
        shadowOf(Looper.getMainLooper()).idle();
        EditText number = change.findViewById(R.id.etPhoneNumber);
        number.setText("123");
        change.findViewById(R.id.btnLater).performClick();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown == null || shown.findViewById(R.id.dialog_txt_yes) == null);
        // a number in use (Asha Rao's) is refused with the app's dialog, which offers to sign in with it
        number.setText("9800000001");
        change.findViewById(R.id.btnLater).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_txt_yes).performClick();
        LocalMqtt.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btnAction) != null);
        assertEquals(change.getString(R.string.btn_login), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.btnAction)).getText().toString());
        number.setText("9811100033");
        change.findViewById(R.id.btnLater).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_txt_yes).performClick();
        VerificationActivity verification = open(VerificationActivity.class, next(change, VerificationActivity.class));
        assertEquals(5, verification.etOtp.getText().length());
        verification.btnVerify.performClick();
        LocalMqtt.await(verification::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(verification).getResultCode());
        assertEquals("9811100033", ((NorviRex) RuntimeEnvironment.getApplication()).getCurrentUser().getMobile());
        assertEquals("Meera Iyer", stored("9811100033").get("name").getAsString());
    }

    @Test
    public void setPinSignsInLater() throws Exception {
        UserProfileActivityKt profile = signedInProfile("9811100004");
        profile.findViewById(R.id.btnSetPin).performClick();
        SetPinActivityKt setPin = open(SetPinActivityKt.class, shadowOf(profile).getNextStartedActivity());
        // a PIN of fewer than four digits is refused
        setPin.hiddenPinField.setText("12");
        setPin.findViewById(R.id.btnSubmit).performClick();
        settle();
        assertEquals(null, stored("9811100004").get("pin"));
        setPin.hiddenPinField.setText("4321");
        setPin.findViewById(R.id.btnSubmit).performClick();
        LocalMqtt.await(() -> stored("9811100004").has("pin"));
        assertEquals("4321", stored("9811100004").get("pin").getAsString());

        ((NorviRex) RuntimeEnvironment.getApplication()).logout();
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        shadowOf(signUp).getNextStartedActivity();
        signUp.spCountryPicker.setSelection(java.util.Arrays.asList(signUp.countryNames).indexOf("India"));
        shadowOf(Looper.getMainLooper()).idle();
        signUp.etPhoneNumber.setText("9811100004");
        signUp.btnPin.performClick();
        SignInWithPinActivity pin = open(SignInWithPinActivity.class, shadowOf(signUp).getNextStartedActivity());
        pin.onPinEntered("1111");
        settle();
        assertNull(shadowOf(pin).getNextStartedActivity());
        pin.onPinEntered("4321");
        assertEquals(AssociationMainActivity.class.getName(), next(pin, AssociationMainActivity.class).getComponent().getClassName());
        assertEquals("Meera Iyer", ((NorviRex) RuntimeEnvironment.getApplication()).getCurrentUser().getName());
    }

    /** The profile's Logout link, labelled and shown on a phone, signs the user out to the sign-up screen. */
    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void logoutLinkSignsOut() throws Exception {
        UserProfileActivityKt profile = signedInProfile("9811100041");
        TextView logout = profile.findViewById(R.id.tvLogout);
        assertEquals(profile.getString(R.string.menu_logout), logout.getText().toString());
        logout.requestRectangleOnScreen(new Rect(0, 0, logout.getWidth(), logout.getHeight()), true);
        assertTrue(logout.getWidth() > 0 && logout.getGlobalVisibleRect(new Rect()));
        logout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment choice = profile.getSupportFragmentManager().findFragmentByTag("fragment_alert");
        choice.getView().findViewById(R.id.btnDone).performClick();
        next(profile, SignUpActivity.class);
        assertTrue(((NorviRex) RuntimeEnvironment.getApplication()).isUserLoggedOut());
    }

    /** The phone's contacts: a friend who isn't on the app and one who is (user 101 of the backend). */
    public static class PhoneContacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {"Rahul Nair", "+91 98111 00077"});
            cursor.addRow(new Object[] {"Asha Rao", "98000 00001"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    static int rows(Fragment page) {
        RecyclerView list = page.getView().findViewById(R.id.recycle_news);
        return list.getAdapter() == null ? 0 : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /** The phone's contacts are uploaded from Find friends; those on the app are offered to follow, the others to invite. */
    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void uploadedContactsOfferFriendsToFollowAndToInvite() throws Exception {
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new PhoneContacts());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        UserProfileActivityKt profile = signedInProfile("9811100005");
        JsonObject follow = new JsonObject(); // the user follows Asha Rao (user 101) already
        follow.addProperty("player_id", 101);
        follow.add("user_id", stored("9811100005").get("id"));
        JsonObject followed = standIn.getStore().add("player-follow", follow);
        profile.findViewById(R.id.ivNoConnections).performClick();
        ConnectionsActivityKt connections = open(ConnectionsActivityKt.class, shadowOf(profile).getNextStartedActivity());
        settle();
        // nothing uploaded yet: the button to find the contacts
        assertEquals(View.VISIBLE, connections.findViewById(R.id.btnCreateTeam).getVisibility());
        connections.findViewById(R.id.btnCreateTeam).performClick();
        Intent sync = shadowOf(connections).getNextStartedService();
        SyncContactsIntentService service = Robolectric.buildService(SyncContactsIntentService.class, sync).create().get();
        service.onHandleIntent(sync);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
        TabPagerAdapter pages = (TabPagerAdapter) ((ViewPager) connections.findViewById(R.id.pager)).getAdapter();
        LocalMqtt.await(() -> rows(pages.getCachedFragment(0)) > 0);
        assertEquals(1, rows(pages.getCachedFragment(0)));
        // she shows followed, and an unfollow there is stored
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView friends = pages.getCachedFragment(0).getView().findViewById(R.id.recycle_news);
        MarketScreens.tap(friends, friends, R.id.btnFollow);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAction).performClick();
        LocalMqtt.await(() -> !standIn.getStore().all("player-follow").contains(followed));
        assertFalse(standIn.getStore().all("player-follow").contains(followed));
        ((TabLayout) connections.findViewById(R.id.tabLayout)).getTabAt(1).select();
        LocalMqtt.await(() -> rows(pages.getCachedFragment(1)) > 0);
        assertEquals(1, rows(pages.getCachedFragment(1)));
        // the contact's WhatsApp button shows with a size, and a tap on it invites the contact on WhatsApp
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((ViewPager) connections.findViewById(R.id.pager)).computeScroll();
        RecyclerView invites = pages.getCachedFragment(1).getView().findViewById(R.id.recycle_news);
        View whatsApp = invites.findViewById(R.id.ivWhatsApp);
        assertTrue(whatsApp.getWidth() > 0 && whatsApp.getGlobalVisibleRect(new Rect()));
        MarketScreens.tap(invites, invites, R.id.ivWhatsApp);
        LocalMqtt.await(() -> shadowOf(connections).peekNextStartedActivity() != null);
        assertTrue(shadowOf(connections).getNextStartedActivity().getDataString().startsWith("https://api.whatsapp.com/send?phone="));
        assertEquals(2, standIn.getStore().all("uploaded-contact").stream()
                .filter(c -> c.get("user_id").getAsString().equals(stored("9811100005").get("id").getAsString())).count());
    }

    /** Find friends removes the user's uploaded contacts (not another user's); they are gone when it opens again. */
    @Test
    public void removedContactsAreGoneWhenFindFriendsOpensAgain() throws Exception {
        UserProfileActivityKt profile = signedInProfile("9811100061");
        for (String owner : new String[] {stored("9811100061").get("id").getAsString(), "101"}) {
            JsonObject contact = new JsonObject();
            contact.addProperty("user_id", owner);
            contact.addProperty("contact_name", "Rahul Nair");
            contact.addProperty("mobile", "9811100077");
            standIn.getStore().add("uploaded-contact", contact);
        }
        int held = standIn.getStore().all("uploaded-contact").size();
        profile.findViewById(R.id.ivNoConnections).performClick();
        ConnectionsActivityKt connections = open(ConnectionsActivityKt.class, shadowOf(profile).getNextStartedActivity());
        settle();
        assertEquals(View.GONE, connections.findViewById(R.id.btnCreateTeam).getVisibility()); // contacts uploaded: their tabs
        assertEquals(View.GONE, connections.findViewById(R.id.rtlProgress).getVisibility()); // answered: no spinner over them
        shadowOf(connections).clickMenuItem(R.id.action_delete);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btnAction).performClick();
        settle();
        assertEquals(held - 1, standIn.getStore().all("uploaded-contact").size());
        profile.findViewById(R.id.ivNoConnections).performClick();
        ConnectionsActivityKt again = open(ConnectionsActivityKt.class, shadowOf(profile).getNextStartedActivity());
        settle();
        assertEquals(View.VISIBLE, again.findViewById(R.id.btnCreateTeam).getVisibility()); // nothing uploaded: find them
    }

    /** A paid Pro plan loads the profile again; the avatars of five connections keep one overlap, not one more a load. */
    @Test
    public void reloadedProfileKeepsOneOverlapOfItsConnections() throws Exception {
        UserProfileActivityKt profile = signedInProfile("9811100062");
        for (int player = 101; player <= 105; player++) {
            JsonObject follow = new JsonObject();
            follow.addProperty("player_id", player);
            follow.add("user_id", stored("9811100062").get("id"));
            standIn.getStore().add("player-follow", follow);
        }
        for (int paid = 0; paid < 2; paid++) {
            profile.findViewById(R.id.btnBecomePro).performClick();
            shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
            settle();
        }
        assertEquals(1, ((RecyclerView) profile.findViewById(R.id.rvConnections)).getItemDecorationCount());
    }

    /** The own QR tag from the profile; "Scan a tag" reads a tag from a picked picture and opens its profile. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void ownQrTagReadFromAPickedPictureOpensTheProfile() throws Exception {
        UserProfileActivityKt profile = signedInProfile("9811100006");
        profile.findViewById(R.id.cardQrCode).performClick();
        ViewScanTagActivityKt tag = open(ViewScanTagActivityKt.class, shadowOf(profile).getNextStartedActivity());
        assertEquals("Meera Iyer", text(tag, R.id.tvScanTagTitle));
        Bitmap qr = ((BitmapDrawable) ((ImageView) tag.findViewById(R.id.ivQrCode)).getDrawable()).getBitmap();
        tag.findViewById(R.id.btnScanATag).performClick();
        BarcodeScannerActivityKt scanner = open(BarcodeScannerActivityKt.class, shadowOf(tag).getNextStartedActivity());
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        pick(scanner, blank);
        ViewGroup content = scanner.findViewById(android.R.id.content);
        TextView bar = (TextView) ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
        assertEquals(scanner.getString(R.string.barcode_not_found, " player or team or tournament"), bar.getText().toString());
        assertNull(shadowOf(scanner).getNextStartedActivity());
        pick(scanner, qr);
        Intent opened = shadowOf(scanner).getNextStartedActivity();
        assertEquals(PlayerProfileActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(stored("9811100006").get("id").getAsInt(), opened.getIntExtra("playerId", 0));
        assertTrue(opened.getBooleanExtra("myProfile", false));
    }

    /** "Scan a tag" opened from the own QR tag. */
    static org.robolectric.android.controller.ActivityController<BarcodeScannerActivityKt> scanATag(String mobile) throws Exception {
        UserProfileActivityKt profile = signedInProfile(mobile);
        profile.findViewById(R.id.cardQrCode).performClick();
        ViewScanTagActivityKt tag = open(ViewScanTagActivityKt.class, shadowOf(profile).getNextStartedActivity());
        tag.findViewById(R.id.btnScanATag).performClick();
        Intent scanning = shadowOf(tag).getNextStartedActivity();
        assertEquals(BarcodeScannerActivityKt.class.getName(), scanning.getComponent().getClassName());
        return Robolectric.buildActivity(BarcodeScannerActivityKt.class, scanning).setup();
    }

    /** A code that the camera reads without a value is ignored; the scanner stays open. */
    @Test
    public void aScannedCodeWithoutValueIsIgnored() throws Exception {
        BarcodeScannerActivityKt scanner = scanATag("9811100008").get();
        app.barcode.ui.TeamSelectionScanFragment scan = (app.barcode.ui.TeamSelectionScanFragment)
                scanner.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        scan.onBarcodeDetected(new com.google.android.gms.vision.barcode.Barcode());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(scanner).getNextStartedActivity());
        assertFalse(scanner.isFinishing());
    }

    /** Turning the phone while scanning keeps one camera preview on the screen. */
    @Test
    public void turningThePhoneKeepsOneCamera() throws Exception {
        org.robolectric.android.controller.ActivityController<BarcodeScannerActivityKt> scanning = scanATag("9811100009");
        assertEquals(1, cameras(scanning.get().findViewById(android.R.id.content)));
        scanning.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, cameras(scanning.get().findViewById(android.R.id.content)));
    }

    static int cameras(View view) {
        int count = view instanceof com.norvirex.android.barcodescanner.camera.CameraSourcePreview ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) count += cameras(((ViewGroup) view).getChildAt(i));
        }
        return count;
    }

    /** The gallery answers the scanner's pick with the picture. */
    static void pick(BarcodeScannerActivityKt scanner, Bitmap picture) {
        shadowOf(scanner).clickMenuItem(R.id.action_gallery);
        ShadowActivity.IntentForResult gallery = shadowOf(scanner).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(scanner).getNextStartedActivity().getAction());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/" + System.nanoTime());
        shadowOf(scanner.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(scanner).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(uri));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
