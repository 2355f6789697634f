package com.norvirex.norvirex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.norvirex.norvirex.LocalMqtt;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.SplashActivity;
import com.norvirex.norvirex.TeamScreens;
import com.norvirex.norvirex.tournament.AssociationMainActivity;
import com.norvirex.norvirex.user.UserProfileActivityKt;
import com.norvirex.standin.BackendStandIn;

import app.util.AppConstants;
import app.util.PrefsHelper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A new user, from the app's start, signs up with a number and the code sent, fills in the profile and reaches the home; then opens the own profile. */
@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {

    @BeforeClass
    public static void startStandIn() throws IOException {
        BackendStandIn.startInProcess();
    }

    /** The screen of that class that the given one starts, once the backend has answered. */
    static Intent next(Activity screen, Class<? extends Activity> type) throws InterruptedException {
        LocalMqtt.await(() -> TeamScreens.started(screen, type));
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void newUserSignsUpWithTheCodeAndReachesTheHome() throws Exception {
        BackendStandIn standIn = BackendStandIn.startInProcess();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, next(splash, SignUpActivity.class)).setup().get();
        // the phone's number picker (the phone-hint request) is dismissed
        shadowOf(signUp).getNextStartedActivity();
        // the countries came with the metadata that the start loaded; India is picked
        signUp.spCountryPicker.setSelection(java.util.Arrays.asList(signUp.countryNames).indexOf("India"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("+91", signUp.tvCountryCode.getText().toString());
        // on a phone the code and the number field have room beside the country picker
        assertTrue(signUp.tvCountryCode.getWidth() > 0 && signUp.etPhoneNumber.getWidth() > 0);

        signUp.etPhoneNumber.setText("98765");
        signUp.btnDone.performClick();
        assertNotNull(((TextInputLayout) signUp.findViewById(R.id.ilPhoneNumber)).getError());
        assertNull(shadowOf(signUp).getNextStartedActivity());

        signUp.etPhoneNumber.setText("9876543210");
        signUp.btnDone.performClick();
        Intent code = next(signUp, VerificationActivity.class);
        assertEquals(VerificationActivity.class.getName(), code.getComponent().getClassName());
        VerificationActivity verification = Robolectric.buildActivity(VerificationActivity.class, code).setup().get();
        // the code sent is filled in from the sign-in answer
        assertEquals(5, verification.etOtp.getText().length());
        verification.btnVerify.performClick();

        Intent profileIntent = next(verification, ProfileActivity.class);
        assertEquals(ProfileActivity.class.getName(), profileIntent.getComponent().getClassName());
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, profileIntent).setup().get();
        profile.etName.setText("Ravi Kumar");
        profile.btnDone.performClick();
        Intent homeIntent = next(profile, AssociationMainActivity.class);
        assertEquals(AssociationMainActivity.class.getName(), homeIntent.getComponent().getClassName());

        NorviRex app = (NorviRex) RuntimeEnvironment.getApplication();
        assertEquals("Ravi Kumar", app.getCurrentUser().getName());
        JsonObject stored = standIn.getStore().findBy("user", "mobile", "9876543210");
        assertEquals("Ravi Kumar", stored.get("name").getAsString());
        assertEquals(stored.get("access_token").getAsString(), app.getAccessToken2());

        // the own profile, from the home's bottom bar, tells since when the new user is on the app: today
        AssociationMainActivity home = Robolectric.buildActivity(AssociationMainActivity.class, homeIntent).setup().get();
        home.onNavigationItemSelected(home.bottomNavigationView.getMenu().findItem(R.id.action_profile));
        UserProfileActivityKt own = Robolectric.buildActivity(UserProfileActivityKt.class, next(home, UserProfileActivityKt.class)).setup().get();
        TextView since = own.findViewById(R.id.tvSinceDate);
        LocalMqtt.await(() -> since.length() > "Since ".length());
        assertEquals("Since " + new SimpleDateFormat("dd-MMM-yyyy").format(new Date()), since.getText().toString());
    }

    /** A number kept from an earlier sign-in on this phone stays whole in the box when the screen opens, under its own country (first listed: Australia, 9 digits). */
    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void theKeptNumberStaysInTheBoxWhenSignUpOpens() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent signUpIntent = next(splash, SignUpActivity.class);
        PrefsHelper.getInstance(splash, AppConstants.PREF_NAME).putString("pref_key_my_number", "9876543210");
        PrefsHelper.getInstance(splash, AppConstants.PREF_NAME).putInt("pref_country_id", 1);
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, signUpIntent).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("9876543210", signUp.etPhoneNumber.getText().toString());
    }
}
