package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import androidx.appcompat.app.AppCompatActivity;

import app.search.AddPlayerListener;
import app.search.InsightsListener;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void oversAreOversAndBalls() {
        assertEquals(8.5f, AppUtils.parseOvers("8.3"), 0.0001f);
        assertEquals(51, AppUtils.oversToBalls("8.3"));
        assertEquals(0f, AppUtils.parseOvers(""), 0f);
        // the DLS allotment: 50 overs less 8.3 lost leaves 41.3
        assertEquals("41.3", AppUtils.formatOvers(50 - AppUtils.parseOvers("8.3")));
        assertEquals("20", AppUtils.formatOvers(20f));
        assertEquals(6f, AppUtils.getRunRate(51, 8.5f), 0.0001f);
        assertEquals(0f, AppUtils.getRunRate(10, 0f), 0f);
        // 26 runs off 4.2 overs (26 balls) is 6 an over
        assertEquals(6f, AppUtils.getEconomy(26, "4.2"), 0.0001f);
        // 30 needed from 20 balls is 9 an over
        assertEquals(9f, AppUtils.getRunRate(30, 20), 0.0001f);
        assertEquals("9.00", AppUtils.getRequiredRunRate(20, 30));
        assertEquals("120", AppUtils.getProjectedScoreText("20", "6"));
        assertEquals("2nd Innings", AppUtils.getInningTitle(2));
        assertTrue(AppUtils.isNoBall(10) && AppUtils.isLegalBallExtra(10) && !AppUtils.isLegalBallExtra(2));
    }

    @Test
    public void emptyValuesAndChecks() {
        assertTrue(AppUtils.isEmptyString(null));
        assertTrue(AppUtils.isEmptyString("   "));
        assertTrue(AppUtils.isEmptyString(Collections.emptyList()));
        assertFalse(AppUtils.isEmptyString("null"));
        EditText text = new EditText(context);
        assertTrue(AppUtils.isEmptyField(text));
        text.setText("x");
        assertTrue(AppUtils.hasText(text));
        assertTrue(AppUtils.isValidEmail("a@b.co"));
        assertFalse(AppUtils.isValidEmail("a@"));
        assertTrue(AppUtils.isValidPhoneNumber("+919876543210"));
        assertFalse(AppUtils.isValidPhoneNumber("12ab"));
        assertTrue(Utils.isValidNumber("9876543210"));
        assertFalse(Utils.isValidNumber("37.5"));
        assertEquals("9876543210", CricUtils.getMobileNumberByRemovingCountryCode("+91 98765-43210"));
    }

    @Test
    public void datesAndCodes() {
        assertEquals("05 Jan, 2021", AppUtils.formatDate("2021-01-05T10:00:00", "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy"));
        assertEquals("not a date", AppUtils.formatDate("not a date", "yyyy-MM-dd", "dd MMM"));
        assertTrue(CricUtils.isDateInRange("05-01-2021", "01-01-2021", "05-01-2021"));
        assertFalse(CricUtils.isDateInRange("06-01-2021", "01-01-2021", "05-01-2021"));
        assertEquals("12345", AppUtils.findRegexMatch("Your OTP is 12345.", "\\d{5}"));
        assertEquals("", AppUtils.findRegexMatch("no code", "\\d{5}"));
        assertEquals(50, AppUtils.compareStrings("200", "100"));
        // the scanner reads the id back as the second path segment
        Uri tag = Uri.parse(AppUtils.buildQrCodeData("team", 42, "Blue Stars"));
        assertEquals("team-profile", tag.getPathSegments().get(0));
        assertEquals("42", tag.getPathSegments().get(1));
    }

    @Test
    public void deviceIdIsKeptAndUserIsReadFromThePreferences() {
        String id = AppUtils.getDeviceId(context);
        assertFalse(AppUtils.isEmptyString(id));
        assertEquals(id, AppUtils.getAccessToken(context));
        assertFalse(AppUtils.isUserLoggedIn(context));
        PrefsHelper.getInstance(context, AppConstants.PREFS_NAME).putString("current_user", "{\"user_id\":7}");
        assertTrue(CricUtils.isLoggedIn(context));
        assertEquals(7, AppUtils.currentUserId(context));
    }

    @Test
    public void languageOfTheGuides() {
        assertEquals("en", AppUtils.getAppLanguage(context));
        AppUtils.changeLanguage(context);
        assertEquals("hi", AppUtils.getAppLanguage(context));
        AppUtils.toggleGuideLanguage(context);
        assertEquals("en", AppUtils.getAppLanguage(context));
        AppUtils.setLanguage(context, 1);
        assertEquals("hi", PrefsHelper.getInstance(context, AppConstants.APP_PREF).getString(AppUtils.PREF_GUIDE_LANGUAGE));
    }

    /** A screen that names its language callback onLanguageSelected. */
    public static class LanguageScreen extends AppCompatActivity implements InsightsListener {
        final List<Integer> picked = new ArrayList<>();

        @Override
        public void onLanguageSelected(Integer id, String value) {
            picked.add(id);
            AppUtils.setAppLanguage(this, id);
        }
    }

    @Test
    public void theLanguageChoiceReachesTheScreensOwnCallback() {
        LanguageScreen screen = Robolectric.buildActivity(LanguageScreen.class).setup().get();
        AppUtils.showLanguageSelection(screen);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(1), screen.picked);
        assertEquals("hi", AppUtils.getAppLanguage(screen));
    }

    @Test
    public void thePhotoChoiceReachesTheScreensOwnCallbacks() {
        List<String> calls = new ArrayList<>();
        AddPlayerListener listener = new AddPlayerListener() {
            @Override
            public void onGalleryClick() {
                calls.add("gallery");
            }

            @Override
            public void onStartCamera() {
                calls.add("camera");
            }

            @Override
            public void onPhotoReset() {
                calls.add("remove");
            }
        };
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        for (int item = 0; item < 3; item++) {
            AlertDialog dialog = AppUtils.showSelectPhotoDialog(activity, listener, true, "Photo");
            assertNotNull(dialog);
            dialog.getListView().performItemClick(null, item, item);
        }
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("camera", "gallery", "remove"), calls);
    }
}
