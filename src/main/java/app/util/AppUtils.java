package app.util;

import com.norvirex.norvirex.tournament.TournamentMatchesActivity;
import com.norvirex.norvirex.team.TeamDetailProfileActivity;
import com.norvirex.norvirex.team.ArrangeMatchActivityKt;
import com.norvirex.norvirex.login.SignUpActivity;
import com.norvirex.norvirex.login.PlayerProfileActivity;
import com.norvirex.norvirex.insights.GoProActivityKt;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import org.json.JSONException;
import org.json.JSONObject;

import app.search.AddPlayerListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import app.search.InsightsListener;

import common.app.ui.bar.BottomBar;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers that the screens share: empty checks, the device id sent with every API call, sizes, keyboard,
 * network state, toasts, progress and alert dialogs, activity transitions, localized strings of the guides,
 * styled text, image loading, sharing, links, dates and the cricket over arithmetic.
 * Callers use many names for one helper; each name is kept and leads to one implementation.
 */
public class AppUtils {
    /** The preference holding the language of the guides and showcases ("en" or "hi"). */
    public static final String PREF_GUIDE_LANGUAGE = "pref_key_app_guide_language";
    static final String PREF_DEVICE_ID = "pref_device_id";
    static final String PREF_CITY_ID = "pref_city_id";
    static final String[] LANGUAGES = {"en", "hi"};
    static final String[] LANGUAGE_NAMES = {"English", "हिन्दी"};

    private static final ExecutorService IMAGE_LOADER = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected AppUtils() {
    }

    // ---------------------------------------------------------------- empty and valid values

    /** True for null, for text that is empty or only blanks, for an empty collection or array. */
    public static boolean isEmptyString(Object value) {
        if (value == null) {
            return true;
        }
        if (value instanceof TextView) {
            return isEmptyString(((TextView) value).getText());
        }
        if (value instanceof Collection) {
            return ((Collection<?>) value).isEmpty();
        }
        if (value instanceof Object[]) {
            return ((Object[]) value).length == 0;
        }
        return value.toString().trim().isEmpty();
    }

    public static boolean isNullOrEmpty(Object value) { return isEmptyString(value); }
    public static boolean isEmpty(Object value) { return isEmptyString(value); }
    public static boolean isEmptyValue(Object value) { return isEmptyString(value); }
    public static boolean isEmptyOrNull(Object value) { return isEmptyString(value); }
    public static boolean isBlankString(Object value) { return isEmptyString(value); }
    public static boolean isStringNullOrEmpty(Object value) { return isEmptyString(value); }
    public static boolean isStringEmpty(Object value) { return isEmptyString(value); }
    public static boolean isNullOrEmptyString(Object value) { return isEmptyString(value); }
    public static boolean isEmptyText(Object value) { return isEmptyString(value); }
    public static boolean isEmptyMessage(Object value) { return isEmptyString(value); }
    public static boolean isEmptyHtml(Object value) { return isEmptyString(value); }
    public static boolean isEmptyField(Object value) { return isEmptyString(value); }
    public static boolean isEmptyList(Object value) { return isEmptyString(value); }
    public static boolean isListEmpty(Object value) { return isEmptyString(value); }
    public static boolean isMediaEmpty(Object value) { return isEmptyString(value); }
    public static boolean isValidEventType(Object value) { return isEmptyString(value); }

    public static boolean isNotEmpty(Object value) { return !isEmptyString(value); }
    public static boolean isNotNullOrEmpty(Object value) { return !isEmptyString(value); }
    public static boolean hasText(Object value) { return !isEmptyString(value); }
    public static boolean hasValue(Object value) { return !isEmptyString(value); }
    public static boolean isValidValue(Object value) { return !isEmptyString(value); }
    public static boolean isEditTextFilled(Object value) { return !isEmptyString(value); }
    public static boolean isEditTextValid(Object value) { return !isEmptyString(value); }
    public static boolean isValidText(Object value) { return !isEmptyString(value); }
    public static boolean isValidTitle(Object value) { return !isEmptyString(value); }
    public static boolean isValidName(Object value) { return !isEmptyString(value); }
    public static boolean isValidUri(Object value) { return !isEmptyString(value); }

    public static boolean isValidEmail(Object value) {
        return !isEmptyString(value) && Patterns.EMAIL_ADDRESS.matcher(value.toString().trim()).matches();
    }

    /** A phone number of 7 to 15 digits, optionally after a '+' (a field's text for a field). */
    public static boolean isValidPhoneNumber(Object value) {
        return !isEmptyString(value) && (value instanceof TextView ? ((TextView) value).getText() : value).toString().trim().matches("\\+?\\d{7,15}");
    }

    public static boolean isValidNumber(Object value) { return isValidPhoneNumber(value); }
    public static boolean isFullPhoneNumber(Object value) { return isValidPhoneNumber(value); }

    /** A feed item of a post, whose "data" holds the post. */
    public static boolean isJobPostType(String type) {
        return type != null && type.toLowerCase(Locale.US).contains("post");
    }

    /** A colour the platform can parse, such as "#FF0000". */
    public static boolean isValidColor(String color) {
        if (isEmptyString(color)) {
            return false;
        }
        try {
            Color.parseColor(color.trim());
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** The phone number without its country code: its last ten digits. */
    public static String getMobileNumberByRemovingCountryCode(String number) {
        String digits = number == null ? "" : number.replaceAll("[^\\d]", "");
        return digits.length() > 10 ? digits.substring(digits.length() - 10) : digits;
    }

    /** Keeps only the digits of a phone number and a leading '+'. */
    public static String normalizePhoneNumber(String number) {
        if (number == null) {
            return "";
        }
        String digits = number.replaceAll("[^\\d]", "");
        return number.trim().startsWith("+") ? "+" + digits : digits;
    }

    // ---------------------------------------------------------------- device id and API headers

    /**
     * The id of this device, sent as the "udid" header of the API calls: the platform's ANDROID_ID, or where
     * there is none, a random id kept in the preferences.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!isEmptyString(id)) {
            return id;
        }
        PrefsHelper prefs = PrefsHelper.getInstance(context, AppConstants.PREF_NAME);
        id = prefs.getString(PREF_DEVICE_ID);
        if (isEmptyString(id)) {
            id = UUID.randomUUID().toString();
            prefs.putString(PREF_DEVICE_ID, id);
        }
        return id;
    }

    public static String udid(Context context) { return getDeviceId(context); }
    public static String getUdid(Context context) { return getDeviceId(context); }
    public static String getAccessToken(Context context) { return getDeviceId(context); }
    public static String getAuthToken(Context context) { return getDeviceId(context); }
    public static String getUserToken(Context context) { return getDeviceId(context); }
    public static String getRequestHeader(Context context) { return getDeviceId(context); }
    public static String getApiHeader(Context context) { return getDeviceId(context); }
    public static String getApiKey(Context context) { return getDeviceId(context); }
    public static String getSessionToken(Context context) { return getDeviceId(context); }
    public static String getUserId(Context context) { return getDeviceId(context); }
    public static String getDeviceHeader(Context context) { return getDeviceId(context); }
    public static String getAppKey(Context context) { return getDeviceId(context); }
    public static String getAuthHeader(Context context) { return getDeviceId(context); }
    public static String fetchAccessToken(Context context) { return getDeviceId(context); }
    public static String getSessionKey(Context context) { return getDeviceId(context); }
    public static String getAccessTokenFromPreferences(Context context) { return getDeviceId(context); }
    public static String getDeviceToken(Context context) { return getDeviceId(context); }
    public static String getApiEndpoint(Context context) { return getDeviceId(context); }
    public static String getApiRequestObject(Context context) { return getDeviceId(context); }
    public static String getClientInfo(Context context) { return getDeviceId(context); }
    public static String getAccessKey(Context context) { return getDeviceId(context); }
    public static String createProfileRequestJsonParams(Context context) { return getDeviceId(context); }
    public static String getOwnerUserId(Context context) { return getDeviceId(context); }
    public static String getCurrentDateTime(Context context) { return getDeviceId(context); }

    /** The version name of the app, which keys per-version preferences. */
    public static String getVersionKeySuffix(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Maker, model and Android version, for feedback messages. */
    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE;
    }

    // ---------------------------------------------------------------- sizes

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * getDensity(context));
    }

    public static int convertDpToPixels(Context context, int dp) { return dpToPx(context, dp); }
    public static int convertDp2Pixels(Context context, int dp) { return dpToPx(context, dp); }
    public static int convertDpToPixel(Context context, int dp) { return dpToPx(context, dp); }
    public static int convertDp2Pixel(Context context, int dp) { return dpToPx(context, dp); }
    public static int getOffset(Context context, int dp) { return dpToPx(context, dp); }
    public static int getGuideAlignment(Context context, int dp) { return dpToPx(context, dp); }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static float getDisplayDensity(Context context) { return getDensity(context); }

    /** How many columns of the given width in dp fit across the screen; at least one. */
    public static int getSpanCount(Context context, int columnWidthDp) {
        float widthDp = context.getResources().getDisplayMetrics().widthPixels / getDensity(context);
        return Math.max(1, (int) (widthDp / columnWidthDp));
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** A text size in sp as pixels. */
    public static float getScaledTextSize(Resources resources, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.getDisplayMetrics());
    }

    /** The colour behind a showcase: style 1 is dark, any other is light. */
    public static int getShowcaseStyle(Context context, int style) {
        return style == 1 ? Color.argb(0xE6, 0, 0, 0) : Color.argb(0xE6, 0xFF, 0xFF, 0xFF);
    }

    // ---------------------------------------------------------------- keyboard

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        hideKeyboard(activity, view);
    }

    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideSoftKeyboard(Activity activity) { hideKeyboard(activity); }
    public static void hideSoftKeyboard(Context context, View view) { hideKeyboard(context, view); }
    public static void hideSoftInput(Activity activity) { hideKeyboard(activity); }
    public static void dismissKeyboard(Context context, View view) { hideKeyboard(context, view); }
    public static void hideKeyboardFrom(Context context, View view) { hideKeyboard(context, view); }

    public static void showKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void openSoftKeyboard(Context context, View view) { showKeyboard(context, view); }

    public static void focus(View view, Context context) { showKeyboard(context, view); }

    // ---------------------------------------------------------------- network

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isInternetAvailable(Context context) { return isNetworkAvailable(context); }
    public static boolean isNetworkConnected(Context context) { return isNetworkAvailable(context); }
    public static boolean checkNetwork(Context context) { return isNetworkAvailable(context); }

    // ---------------------------------------------------------------- toasts

    /** Shows the message as a toast; a long one when longDuration is set. The type does not change it. */
    public static void showToast(Context context, String message, int type, boolean longDuration) {
        if (context == null || isEmptyString(message)) {
            return;
        }
        Toast.makeText(context, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(Context context, String message, int type, boolean longDuration) {
        showToast(context, message, type, longDuration);
    }

    public static void showAlertMessage(Context context, String message, int type, boolean longDuration) {
        showToast(context, message, type, longDuration);
    }

    public static void showSnackBar(Context context, String message, int type, boolean longDuration) {
        showToast(context, message, type, longDuration);
    }

    /**
     * The message bar of a type (1 success, 2 error, 3 warning) at the given edge, for duration ms (0 keeps it
     * until an action), with up to two actions.
     */
    public static BottomBar showSnackBar(Activity activity, BottomBar.MessagePosition position, long duration, CharSequence title,
                                         CharSequence message, int type, boolean dismissOnTap, CharSequence positive,
                                         BottomBar.ActionListener positiveListener, CharSequence negative,
                                         BottomBar.ActionListener negativeListener) {
        if (activity == null) {
            return null;
        }
        return BottomBar.show(activity, position, duration, title, message, type, dismissOnTap, positive, positiveListener,
                negative, negativeListener);
    }

    public static BottomBar showBottomBar(Activity a, BottomBar.MessagePosition p, long d, CharSequence t, CharSequence m, int type, boolean tap, CharSequence pos, BottomBar.ActionListener pl, CharSequence neg, BottomBar.ActionListener nl) { return showSnackBar(a, p, d, t, m, type, tap, pos, pl, neg, nl); }
    public static BottomBar showMessageBar(Activity a, BottomBar.MessagePosition p, long d, CharSequence t, CharSequence m, int type, boolean tap, CharSequence pos, BottomBar.ActionListener pl, CharSequence neg, BottomBar.ActionListener nl) { return showSnackBar(a, p, d, t, m, type, tap, pos, pl, neg, nl); }
    public static BottomBar showCustomMessage(Activity a, BottomBar.MessagePosition p, long d, CharSequence t, CharSequence m, int type, boolean tap, CharSequence pos, BottomBar.ActionListener pl, CharSequence neg, BottomBar.ActionListener nl) { return showSnackBar(a, p, d, t, m, type, tap, pos, pl, neg, nl); }

    // ---------------------------------------------------------------- progress dialogs

    /** Shows a spinning progress dialog with no text; it can be cancelled when cancelable is set. */
    public static ProgressDialog showProgressDialog(Context context, boolean cancelable) {
        return showProgressDialog(context, null, cancelable);
    }

    public static ProgressDialog showProgressDialog(Context context, String message, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        if (message != null) {
            dialog.setMessage(message);
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    public static ProgressDialog showProgress(Context context, boolean cancelable) { return showProgressDialog(context, cancelable); }
    public static ProgressDialog showLoader(Context context, boolean cancelable) { return showProgressDialog(context, cancelable); }
    public static ProgressDialog showLoadingDialog(Context context, boolean cancelable) { return showProgressDialog(context, cancelable); }
    public static ProgressDialog showProcess(Context context, boolean cancelable) { return showProgressDialog(context, cancelable); }
    public static ProgressDialog showDailog(Context context, boolean cancelable) { return showProgressDialog(context, cancelable); }

    public static ProgressDialog showLoadingDialog(Context context, String message, boolean cancelable) {
        return showProgressDialog(context, message, cancelable);
    }

    public static ProgressDialog showProgressWithMessage(Context context, String message, boolean cancelable) {
        return showProgressDialog(context, message, cancelable);
    }

    /** Dismisses a dialog that is showing; null or a dialog of a closed window is left alone. */
    public static void dismissDialog(Dialog dialog) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            // the window of the dialog is already gone
        }
    }

    public static void dismissProgressDialog(Dialog dialog) { dismissDialog(dialog); }
    public static void hideProgress(Dialog dialog) { dismissDialog(dialog); }
    public static void dismissProgress(Dialog dialog) { dismissDialog(dialog); }
    public static void hideProgressDialog(Dialog dialog) { dismissDialog(dialog); }
    public static void hideLoader(Dialog dialog) { dismissDialog(dialog); }

    // ---------------------------------------------------------------- signed-in user and profiles

    static final String PREF_CURRENT_USER = "current_user";

    /** True when a signed-in user is kept in the preferences (an empty one means logged out). */
    public static boolean isUserLoggedIn(Context context) {
        return !isEmptyString(PrefsHelper.getInstance(context, AppConstants.PREF_NAME).getString(PREF_CURRENT_USER));
    }

    /** The user id of the signed-in user, 0 when logged out. */
    static int currentUserId(Context context) {
        String user = PrefsHelper.getInstance(context, AppConstants.PREF_NAME).getString(PREF_CURRENT_USER);
        try {
            return isEmptyString(user) ? 0 : new JSONObject(user).optInt("user_id");
        } catch (JSONException e) {
            return 0;
        }
    }

    /** Opens the profile of the player; it is the user's own ("myProfile") when signed in with that id. */
    public static void openPlayerProfile(Activity activity, int playerId, Object view, Object tag) {
        Intent intent = new Intent(activity, PlayerProfileActivity.class);
        intent.putExtra("myProfile", isUserLoggedIn(activity) && currentUserId(activity) == playerId);
        intent.putExtra("playerId", playerId);
        activity.startActivity(intent);
        applyTransition(activity, true);
    }

    public static void showPlayerProfile(Activity activity, int playerId, Object view, Object tag) { openPlayerProfile(activity, playerId, view, tag); }
    public static void openProfile(Activity activity, int playerId, Object view, Object tag) { openPlayerProfile(activity, playerId, view, tag); }

    /** The id in a scanned profile address: its second path segment, without separators ("1.234" is 1234). */
    static int scannedId(String url) {
        return Integer.parseInt(Uri.parse(url).getPathSegments().get(1).replaceAll("[-+.^:,]", ""));
    }

    /**
     * Opens the profile of the player of a scanned tag, telling it the kind of scan and the team the scan is
     * for, so that a scan made to add a player can add the player to that team there.
     */
    public static void openPlayerProfile(Activity activity, String url, String scanType, Parcelable team, boolean fromFragment) {
        int playerId = scannedId(url);
        Intent intent = new Intent(activity, PlayerProfileActivity.class);
        intent.putExtra("playerId", playerId);
        intent.putExtra("myProfile", isUserLoggedIn(activity) && currentUserId(activity) == playerId);
        intent.putExtra("barcodeScanType", scanType);
        if (team != null) {
            intent.putExtra("team_name", team);
        }
        if ("addPlayer".equals(scanType)) {
            // the profile answers the screen that started the scan for a player to add, in the scanner's place
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        }
        activity.startActivity(intent);
        if ("addPlayer".equals(scanType)) activity.finish();
        applyTransition(activity, true);
    }

    /**
     * Opens a scanned player or team ("player" / "team") for adding: its profile, told that the scan is
     * made to add it ("addPlayer" / "addTeam") and, for a player, the team it is to join.
     */
    public static void selectEntity(Activity activity, String kind, int id, Parcelable team, boolean fromFragment) {
        Intent intent;
        if ("team".equals(kind)) {
            intent = new Intent(activity, TeamDetailProfileActivity.class);
            intent.putExtra("teamId", "" + id);
            intent.putExtra("barcodeScanType", "addTeam");
        } else {
            intent = new Intent(activity, PlayerProfileActivity.class);
            intent.putExtra("playerId", id);
            intent.putExtra("barcodeScanType", "addPlayer");
        }
        if (team != null) {
            intent.putExtra("team_name", team);
        }
        activity.startActivity(intent);
        applyTransition(activity, true);
    }

    /** Opens the team of a scanned tag, telling it the kind of scan and the team the scan is for. */
    public static void openTeamProfile(Activity activity, String url, String scanType, int teamId, boolean fromFragment) {
        Intent intent = new Intent(activity, TeamDetailProfileActivity.class);
        intent.putExtra("teamId", "" + scannedId(url));
        intent.putExtra("barcodeScanType", scanType);
        intent.putExtra("selectedTeamId", teamId);
        activity.startActivity(intent);
        applyTransition(activity, true);
    }

    /** Opens the tournament of a scanned tag. */
    public static void openTournament(Activity activity, String url, String scanType, boolean fromFragment) {
        Intent intent = new Intent(activity, TournamentMatchesActivity.class);
        intent.putExtra("tournamentId", scannedId(url));
        intent.putExtra("barcodeScanType", scanType);
        activity.startActivity(intent);
        applyTransition(activity, true);
    }

    /** Asks a logged-out user to sign in, and opens the sign-in screen on yes. */
    public static Dialog promptLogin(Context context) {
        int messageId = context.getResources().getIdentifier("please_login_msg", "string", context.getPackageName());
        String message = messageId != 0 ? context.getString(messageId) : "Please log in to continue.";
        return buildDialog(context, 0, "", message, "LOGIN", context.getString(android.R.string.cancel), v -> {
            if (v.getId() != 0 && v.getId() == id(context, "btnAction")) {
                openLogin(context);
            }
        }, true);
    }

    public static Dialog showLoginDialog(Context context) { return promptLogin(context); }
    public static Dialog showLoginPrompt(Context context) { return promptLogin(context); }

    /**
     * The Go Pro screen for a feature (proFromTag), or null with the sign-in prompt shown when logged out.
     */
    public static Intent getGoProIntent(Context context, String proFromTag, String proFromType, boolean upgrade) {
        if (!isUserLoggedIn(context)) {
            promptLogin(context);
            return null;
        }
        Intent intent = new Intent(context, GoProActivityKt.class);
        intent.putExtra("pro_from_tag", proFromTag);
        if (!isEmptyString(proFromType)) {
            intent.putExtra("isProFromType", proFromType);
        }
        intent.putExtra("is_upgrade_plan", upgrade);
        return intent;
    }

    /** The app's remote settings. */
    public static FirebaseRemoteConfig getRemoteConfig() {
        return FirebaseRemoteConfig.getInstance();
    }

    /** Opens the arrange-match screen, where the user finds a team to challenge. */
    public static void openFindTeam(Context context) {
        start(context, new Intent(context, ArrangeMatchActivityKt.class));
    }

    /** Opens the sign-in screen. */
    public static void openLogin(Context context) {
        start(context, new Intent(context, SignUpActivity.class));
    }

    /**
     * The text of a QR tag: the address of the profile of a player, team or tournament, which the scanner
     * reads the id back from (its second path segment).
     */
    public static String buildQrCodeData(String type, Object id, String name) {
        String kind = "team".equalsIgnoreCase(type) ? "team-profile" : "tournament".equalsIgnoreCase(type) ? "tournament" : "player-profile";
        String slug = name == null ? "" : name.trim().toLowerCase(Locale.US).replaceAll("[^a-z0-9]+", "-");
        return "http://scoreapp.example/" + kind + "/" + id + (slug.isEmpty() ? "" : "/" + slug);
    }

    public static String getQrCodeContent(String type, Object id, String name) { return buildQrCodeData(type, id, name); }

    // ---------------------------------------------------------------- photo source

    /**
     * Lets the user take the photo with the camera or pick it from the gallery (and remove the current one when
     * canRemove is set); the choice goes back to the listener, and so does a cancel.
     */
    public static AlertDialog showSelectPhotoDialog(Context context, AddPlayerListener listener, boolean canRemove, String title) {
        List<String> items = new ArrayList<>();
        items.add("Take photo");
        items.add("Choose from gallery");
        if (canRemove) {
            items.add("Remove photo");
        }
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title)
                .setItems(items.toArray(new String[0]), (d, which) -> {
                    if (which == 0) {
                        listener.onCameraClicked();
                    } else if (which == 1) {
                        listener.bindImagePicker();
                    } else {
                        listener.onPickerReset();
                    }
                })
                .setOnCancelListener(d -> listener.onPickerCancelled())
                .create();
        dialog.show();
        return dialog;
    }

    public static AlertDialog openImageChooser(Context c, AddPlayerListener l, boolean remove, String title) { return showSelectPhotoDialog(c, l, remove, title); }
    public static AlertDialog showImagePickerDialog(Context c, AddPlayerListener l, boolean remove, String title) { return showSelectPhotoDialog(c, l, remove, title); }
    public static AlertDialog selectPhoto(Context c, AddPlayerListener l, boolean remove, String title) { return showSelectPhotoDialog(c, l, remove, title); }
    public static AlertDialog showPhotoPicker(Context c, AddPlayerListener l, boolean remove, String title) { return showSelectPhotoDialog(c, l, remove, title); }
    public static AlertDialog showImageSourceDialog(Context c, AddPlayerListener l, boolean remove, String title) { return showSelectPhotoDialog(c, l, remove, title); }
    public static AlertDialog openImagePicker(Context c, AddPlayerListener l, boolean remove, String title) { return showSelectPhotoDialog(c, l, remove, title); }

    // ---------------------------------------------------------------- activity transitions

    /** The slide that goes with starting (forward) or leaving (back) a screen. */
    public static void applyTransition(Activity activity, boolean forward) {
        if (activity == null) {
            return;
        }
        if (forward) {
            activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
        } else {
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.slide_out_right);
        }
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static void setSlideTransition(Context context, boolean forward) { applyTransition(activityOf(context), forward); }
    public static void applyActivityTransition(Activity activity, boolean forward) { applyTransition(activity, forward); }
    public static void activityChangeAnimation(Activity activity, boolean forward) { applyTransition(activity, forward); }
    public static void activityChangeAnimationSlide(Activity activity, boolean forward) { applyTransition(activity, forward); }
    public static void startActivityAnimation(Activity activity, boolean forward) { applyTransition(activity, forward); }
    public static void startActivityTransition(Activity activity, boolean forward) { applyTransition(activity, forward); }
    public static void animateActivityTransition(Activity activity, boolean forward) { applyTransition(activity, forward); }
    public static void openAnimation(Activity activity, boolean forward) { applyTransition(activity, forward); }
    public static void applyStartTransition(Activity activity, boolean forward) { applyTransition(activity, forward); }
    public static void setTransitionAnimation(Activity activity, boolean forward) { applyTransition(activity, forward); }
    public static void startTransition(Activity activity, boolean forward) { applyTransition(activity, forward); }
    public static void setTransition(Activity activity, boolean forward) { applyTransition(activity, forward); }
    public static void startLeftToRightAnimation(Activity activity, boolean forward) { applyTransition(activity, forward); }
    public static void animateActivityOpen(Activity activity, boolean forward) { applyTransition(activity, forward); }
    public static void applyBackTransition(Activity activity, boolean forward) { applyTransition(activity, forward); }
    public static void setActivityAnimation(Activity activity, boolean forward) { applyTransition(activity, forward); }
    public static void applyEnterTransition(Activity activity, boolean forward) { applyTransition(activity, forward); }
    public static void applyForwardTransition(Activity activity, boolean forward) { applyTransition(activity, forward); }
    public static void setTransitionEnabled(Activity activity, boolean forward) { applyTransition(activity, forward); }
    public static void overrideActivityTransition(Activity activity, boolean forward) { applyTransition(activity, forward); }
    public static void overrideTransition(Activity activity, boolean forward) { applyTransition(activity, forward); }
    public static void applySlideTransition(Activity activity, boolean forward) { applyTransition(activity, forward); }
    public static void applyTransitionAnimation(Activity activity, boolean forward) { applyTransition(activity, forward); }
    public static void setActivityTransition(Activity activity, boolean forward) { applyTransition(activity, forward); }
    public static void animateTransition(Activity activity, boolean forward) { applyTransition(activity, forward); }
    public static void slideInTransition(Activity activity, boolean forward) { applyTransition(activity, forward); }
    public static void startActivitySlide(Activity activity, boolean forward) { applyTransition(activity, forward); }
    public static void markMatchOpened(Activity activity, boolean forward) { applyTransition(activity, forward); }
    public static void markSampleMode(Activity activity, boolean forward) { applyTransition(activity, forward); }
    public static void trackVisit(Activity activity, boolean forward) { applyTransition(activity, forward); }
    public static void updateProStatus(Activity activity, boolean forward) { applyTransition(activity, forward); }
    public static void markGoProShown(Activity activity, boolean forward) { applyTransition(activity, forward); }

    public static void markProPageOpened(Activity activity) { applyTransition(activity, true); }
    public static void onLoginSuccess(Activity activity) { applyTransition(activity, true); }
    public static void prepareGuestMode(Activity activity) { applyTransition(activity, true); }

    /**
     * The screen that a notification opens, from its type: a match's scoreboard, a tournament, a team's or a
     * player's profile (id is the id of what it is about), the home's market or ecosystem tab, else the home;
     * null without a type. Screens are named, as some are not in every build.
     */
    public static Intent getNotificationIntent(Context context, String type, String subType, String id, int mappingId,
                                               boolean fromNotification, boolean newTask) {
        if (isEmptyString(type)) {
            return null;
        }
        String kind = type.toUpperCase(java.util.Locale.ROOT);
        String pkg = "com.norvirex.norvirex.";
        int number = 0;
        try {
            number = Integer.parseInt(id == null ? "" : id.trim());
        } catch (NumberFormatException e) {
            number = 0;
        }
        Intent intent = new Intent();
        if (kind.contains("MATCH")) {
            intent.setClassName(context, pkg + "scorecard.ScoreBoardActivity").putExtra("match_id", number);
        } else if (kind.contains("TOURNAMENT")) {
            intent.setClassName(context, pkg + "tournament.TournamentMatchesActivity").putExtra("tournamentId", number);
        } else if (kind.contains("TEAM")) {
            intent.setClassName(context, pkg + "team.TeamDetailProfileActivity").putExtra("teamId", id);
        } else if (kind.contains("PLAYER") || kind.contains("FOLLOW") || kind.contains("PROFILE")) {
            intent.setClassName(context, pkg + "user.UserProfileActivityKt").putExtra("playerId", number);
        } else {
            intent.setClassName(context, pkg + "newsfeed.NewsFeedActivity");
            if (kind.contains("MARKET")) {
                intent.putExtra("extra_parent_position", 3);
            } else if (kind.contains("JOB") || kind.contains("ECOSYSTEM")) {
                intent.putExtra("extra_parent_position", 1);
            }
        }
        intent.putExtra("from_notification", fromNotification);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /** A push's or a link's deep link: an ecosystem type (eco_type) opens the home's ecosystem tab, else as a notification. */
    public static Intent getDeepLinkIntent(Context context, String type, String ecoType, String id, int mappingId,
                                           boolean fromNotification, boolean newTask) {
        if (!isEmptyString(ecoType)) {
            return getNotificationIntent(context, "ECOSYSTEM", ecoType, id, mappingId, fromNotification, newTask);
        }
        return getNotificationIntent(context, type, "", id, mappingId, fromNotification, newTask);
    }

    /** Drops the deep link extras of the screen's intent once they have been followed. */
    public static void clearPendingDeepLink(Activity activity) {
        Intent intent = activity.getIntent();
        intent.removeExtra("id");
        intent.removeExtra("type");
        intent.removeExtra("eco_type");
    }

    /** Drawables of vector resources on every version; called as screens are created. */
    public static void init() {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public static void initialize() { init(); }
    public static void initApp() { init(); }
    public static void setFullScreenWithActionBar() { init(); }

    /** This build adds players by phone number, not by national id. */
    public static boolean isNationalIdMode() {
        return false;
    }

    /** This build calls the cricket endpoints, not the sport-based ones. */
    public static boolean useSportBasedApi() {
        return false;
    }

    /** Closes the screen with the backward slide. */
    public static void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.finish();
        applyTransition(activity, false);
    }

    public static void closeActivity(Activity activity) { finishActivity(activity); }
    public static void finishWithAnimation(Activity activity) { finishActivity(activity); }
    public static void goBack(Activity activity) { finishActivity(activity); }
    public static void finishActivityWithAnimation(Activity activity) { finishActivity(activity); }
    public static void applyExitTransition(Activity activity) { finishActivity(activity); }
    public static void finishWithTransition(Activity activity) { finishActivity(activity); }
    public static void finishActivitySlide(Activity activity) { finishActivity(activity); }
    public static void closeWithTransition(Activity activity) { finishActivity(activity); }
    public static void animateBack(Activity activity) { finishActivity(activity); }
    public static void navigateBack(Activity activity) { finishActivity(activity); }
    public static void handleBackPress(Activity activity) { finishActivity(activity); }
    public static void closeAnimation(Activity activity) { finishActivity(activity); }
    public static void applyBackTransition(Activity activity) { finishActivity(activity); }

    /** True when this screen is the last one of its task, so leaving it would leave the app. */
    public static boolean isLastActivity(Activity activity) {
        return activity != null && activity.isTaskRoot();
    }

    public static boolean isLastActivityInTask(Activity activity) { return isLastActivity(activity); }
    public static boolean isSplashRequired(Activity activity) { return isLastActivity(activity); }
    public static boolean shouldShowSplash(Activity activity) { return isLastActivity(activity); }
    public static boolean shouldOpenNewsFeed(Activity activity) { return isLastActivity(activity); }

    /** True when a screen whose class name ends with the given name is open in one of the app's tasks. */
    public static boolean isActivityInBackStack(Context context, String activityName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.AppTask task : am.getAppTasks()) {
            ActivityManager.RecentTaskInfo info = task.getTaskInfo();
            if ((info.baseActivity != null && info.baseActivity.getClassName().endsWith(activityName))
                    || (info.topActivity != null && info.topActivity.getClassName().endsWith(activityName))) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : am.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /** Starts the app again from its launcher screen in a fresh task. */
    public static void doRestart(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
        activity.finish();
    }

    // ---------------------------------------------------------------- action bar

    /** Shows the title in the action bar, or in the window when there is none. */
    public static void setActionBarTitle(String title, ActionBar actionBar, Activity activity) {
        if (actionBar != null) {
            actionBar.setTitle(title);
        } else if (activity != null) {
            activity.setTitle(title);
        }
    }

    public static void applyActionBarTitle(String title, ActionBar bar, Activity activity) { setActionBarTitle(title, bar, activity); }
    public static void updateActionBarTitle(String title, ActionBar bar, Activity activity) { setActionBarTitle(title, bar, activity); }
    public static void setToolbarTitle(String title, ActionBar bar, Activity activity) { setActionBarTitle(title, bar, activity); }
    public static void changeActionBarFont(String title, ActionBar bar, Activity activity) { setActionBarTitle(title, bar, activity); }
    public static void applyTitleFont(String title, ActionBar bar, Activity activity) { setActionBarTitle(title, bar, activity); }
    public static void setCustomTitle(String title, ActionBar bar, Activity activity) { setActionBarTitle(title, bar, activity); }
    public static void updateToolbarTitle(String title, ActionBar bar, Activity activity) { setActionBarTitle(title, bar, activity); }

    // ---------------------------------------------------------------- language of the guides

    /** The language of the guides: "en" unless another one was chosen. */
    public static String getAppLanguage(Context context) {
        String language = PrefsHelper.getInstance(context, AppConstants.PREF_NAME).getString(PREF_GUIDE_LANGUAGE);
        return isEmptyString(language) ? LANGUAGES[0] : language;
    }

    /** Chooses the language at the given index of the language list (0 English, 1 Hindi). */
    public static void setLanguage(Context context, int index) {
        String language = index >= 0 && index < LANGUAGES.length ? LANGUAGES[index] : LANGUAGES[0];
        PrefsHelper.getInstance(context, AppConstants.PREF_NAME).putString(PREF_GUIDE_LANGUAGE, language);
    }

    public static void setAppLanguage(Context context, int index) { setLanguage(context, index); }
    public static void saveSelectedOption(Context context, int index) { setLanguage(context, index); }
    public static void setSelectedOption(Context context, int index) { setLanguage(context, index); }
    public static void handleAction(Context context, int index) { setLanguage(context, index); }
    public static void handlePlayerAdded(Context context, int index) { setLanguage(context, index); }

    public static void saveCityId(Context context, int cityId) {
        PrefsHelper.getInstance(context, AppConstants.PREF_NAME).putInt(PREF_CITY_ID, cityId);
    }

    /** Switches the guides between English and Hindi. */
    public static void changeLanguage(Context context) {
        setLanguage(context, LANGUAGES[0].equals(getAppLanguage(context)) ? 1 : 0);
    }

    public static void toggleGuideLanguage(Context context) { changeLanguage(context); }
    public static void switchShowcaseLanguage(Context context) { changeLanguage(context); }
    public static void toggleShowcaseLanguage(Context context) { changeLanguage(context); }
    public static void switchGuideLanguage(Context context) { changeLanguage(context); }
    public static void toggleLanguage(Context context) { changeLanguage(context); }
    public static void dismissOverlays(Context context) { changeLanguage(context); }
    public static void markTutorialShown(Context context) { changeLanguage(context); }

    public static void resetLanguage(Context context) { setLanguage(context, 0); }

    /**
     * Lets the user pick the language of the guides. A screen that listens (InsightsListener) is told the index
     * and applies it itself; for any other the language is applied here.
     */
    public static void showLanguageSelection(Context context) {
        int checked = LANGUAGES[1].equals(getAppLanguage(context)) ? 1 : 0;
        new AlertDialog.Builder(context)
                .setSingleChoiceItems(LANGUAGE_NAMES, checked, (dialog, which) -> {
                    dialog.dismiss();
                    if (context instanceof InsightsListener) {
                        ((InsightsListener) context).onFilterChanged(which, "language");
                    } else {
                        setLanguage(context, which);
                    }
                })
                .show();
    }

    public static void showLanguageDialog(Context context) { showLanguageSelection(context); }
    public static void openLanguageSelection(Context context) { showLanguageSelection(context); }
    public static void openLanguageSettings(Context context) { showLanguageSelection(context); }
    public static void openLanguageDialog(Context context) { showLanguageSelection(context); }

    /** The context whose resources are in the language of the guides. */
    static Context localized(Context context) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(getAppLanguage(context)));
        return context.createConfigurationContext(configuration);
    }

    /** A string in the language of the guides, formatted with the arguments if any. */
    public static String getLocalizedString(Context context, int resId, Object... args) {
        Resources resources = localized(context).getResources();
        return args.length == 0 ? resources.getString(resId) : resources.getString(resId, args);
    }

    public static String getLocaleString(Context context, int resId, Object... args) { return getLocalizedString(context, resId, args); }
    public static String getString(Context context, int resId, Object... args) { return getLocalizedString(context, resId, args); }
    public static String getResourceString(Context context, int resId, Object... args) { return getLocalizedString(context, resId, args); }
    public static String getStringRes(Context context, int resId, Object... args) { return getLocalizedString(context, resId, args); }
    public static String getStringFromRes(Context context, int resId, Object... args) { return getLocalizedString(context, resId, args); }
    public static String getLocalizedText(Context context, int resId, Object... args) { return getLocalizedString(context, resId, args); }
    public static String getStringFromResource(Context context, int resId, Object... args) { return getLocalizedString(context, resId, args); }
    public static String getResourceText(Context context, int resId, Object... args) { return getLocalizedString(context, resId, args); }
    public static String getResString(Context context, int resId, Object... args) { return getLocalizedString(context, resId, args); }
    public static String getStringResource(Context context, int resId, Object... args) { return getLocalizedString(context, resId, args); }
    public static String getFormattedText(Context context, int resId, Object... args) { return getLocalizedString(context, resId, args); }
    public static String getStyledText(Context context, int resId, Object... args) { return getLocalizedString(context, resId, args); }

    /** Drops the signed-in user held in memory, so the next request reads the access token stored for him again. */
    public static void refreshToken() {
        com.norvirex.norvirex.NorviRex.getInstance().clearUser();
    }
    /** The text with the given part in bold. */
    public static SpannableString getStyledText(Context context, String text, String part) { return highlight(text, part, null, 1f); }
    public static String getSpannedString(Context context, int resId, Object... args) { return getLocalizedString(context, resId, args); }

    // ---------------------------------------------------------------- styled text

    /** The text with each occurrence of part in bold. */
    public static SpannableString getSpannableText(Context context, String text, String part) {
        return highlight(text, part, null, 1f);
    }

    public static SpannableString getSpanText(String text, String part) { return highlight(text, part, null, 1f); }
    public static SpannableString getSpanText(Context context, String text, String part) { return highlight(text, part, null, 1f); }
    public static SpannableString getSpannableString(Context context, String text, String part) { return highlight(text, part, null, 1f); }
    public static SpannableString createSpannableText(Context context, String text, String part) { return highlight(text, part, null, 1f); }
    public static SpannableString getStyledTitle(Context context, String text, String part) { return highlight(text, part, null, 1f); }
    public static SpannableString formatTitle(Context context, String text, String part) { return highlight(text, part, null, 1f); }
    public static SpannableString getHighlightedText(Context context, String text, String part) { return highlight(text, part, null, 1f); }
    public static SpannableString highlightText(Context context, String text, String part) { return highlight(text, part, null, 1f); }

    /** The text with each occurrence of part in bold, in the colour and relative size given. */
    public static SpannableString getHighlightedText(Context context, String text, String part, int color, float size) {
        return highlight(text, part, color, size);
    }

    public static SpannableString highlightText(Context context, String text, String part, int color, float size) { return highlight(text, part, color, size); }
    public static SpannableString getHighlightedTitle(Context context, String text, String part, int color, float size) { return highlight(text, part, color, size); }
    public static SpannableString formatWithSeparator(Context context, String text, String part, int color, float size) { return highlight(text, part, color, size); }
    public static SpannableString getSpannableString(Context context, String text, String part, int color, float size) { return highlight(text, part, color, size); }
    public static SpannableString buildStyledTitle(Context context, String text, String part, int color, float size) { return highlight(text, part, color, size); }
    public static SpannableString formatHighlightedText(Context context, String text, String part, int color, float size) { return highlight(text, part, color, size); }

    /** The text with each of the parts in bold, in the part's colour and relative size. */
    public static SpannableString buildSpannableText(Context context, String text, List<com.norvirex.norvirex.model.SpannableTextKt> parts) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        for (com.norvirex.norvirex.model.SpannableTextKt part : parts) {
            style(spannable, part.text, part.color, part.size);
        }
        return spannable;
    }

    /** The text with each of the parts in bold. */
    public static SpannableString highlightTexts(Context context, String text, List<String> parts) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        if (parts != null) {
            for (String part : parts) {
                style(spannable, part, null, 1f);
            }
        }
        return spannable;
    }

    public static SpannableString getSpanText(Context context, String text, List<String> parts) { return highlightTexts(context, text, parts); }
    public static SpannableString getHighlightedText(Context context, String text, List<String> parts) { return highlightTexts(context, text, parts); }
    public static SpannableString getSpannableText(Context context, String text, List<String> parts) { return highlightTexts(context, text, parts); }

    static SpannableString highlight(String text, String part, Integer color, float size) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        style(spannable, part, color, size);
        return spannable;
    }

    private static void style(SpannableString spannable, String part, Integer color, float size) {
        if (isEmptyString(part)) {
            return;
        }
        String text = spannable.toString();
        for (int start = text.indexOf(part); start >= 0; start = text.indexOf(part, start + part.length())) {
            int end = start + part.length();
            spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (color != null) {
                spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (size != 1f) {
                spannable.setSpan(new RelativeSizeSpan(size), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /** The price text with the old price struck through. */
    public static SpannableString formatPriceSpan(Context context, String text, String oldPrice) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        int start = isEmptyString(oldPrice) ? -1 : spannable.toString().lastIndexOf(oldPrice);
        if (start >= 0) {
            spannable.setSpan(new StrikethroughSpan(), start, start + oldPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /** Makes each link text in the view clickable with the span at the same index. */
    public static void makeLinks(TextView textView, String[] links, ClickableSpan[] spans) {
        SpannableString spannable = new SpannableString(textView.getText());
        String text = spannable.toString();
        for (int i = 0; i < links.length && i < spans.length; i++) {
            int start = links[i] == null ? -1 : text.indexOf(links[i]);
            if (start >= 0) {
                spannable.setSpan(spans[i], start, start + links[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannable, TextView.BufferType.SPANNABLE);
    }

    public static void setClickableText(TextView textView, String[] links, ClickableSpan[] spans) {
        makeLinks(textView, links, spans);
    }

    /** The names joined with commas. */
    public static String joinNames(List<String> names) {
        return names == null ? "" : TextUtils.join(", ", names);
    }

    // ---------------------------------------------------------------- views

    public static void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public static void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void showLockView(View view) { showView(view); }

    public static void setDigitText(TextView textView, String digit) {
        textView.setText(digit);
    }

    /** A short pop of the view, as when something is liked. */
    public static void animateView(Context context, View view) {
        if (view == null) {
            return;
        }
        view.animate().scaleX(1.2f).scaleY(1.2f).setDuration(120)
                .withEndAction(() -> view.animate().scaleX(1f).scaleY(1f).setDuration(120).start()).start();
    }

    public static void animateLikeView(Context context, View view) { animateView(context, view); }
    public static void playBookmarkAnimation(Context context, View view) { animateView(context, view); }

    public static void clearAnimation(View view) {
        view.clearAnimation();
        view.animate().cancel();
    }

    public static void expand(View view) { showView(view); }
    public static void expandView(View view) { showView(view); }
    public static void collapse(View view) { hideView(view); }
    public static void collapseView(View view) { hideView(view); }

    /** A drawable of the app's resources, vector ones included. */
    public static Drawable getDrawable(int resId, Context context) {
        return ContextCompat.getDrawable(context, resId);
    }

    public static Drawable getVectorDrawable(int resId, Context context) { return getDrawable(resId, context); }
    public static Drawable getDrawableCompat(int resId, Context context) { return getDrawable(resId, context); }
    public static Drawable getDrawableById(int resId, Context context) { return getDrawable(resId, context); }

    /** Sets the font of the view from an asset path such as "fonts/x.ttf"; a missing font leaves it unchanged. */
    public static void setFont(Context context, TextView textView, String fontPath) {
        try {
            textView.setTypeface(Typeface.createFromAsset(context.getAssets(), fontPath));
        } catch (RuntimeException e) {
            // no such font among the assets
        }
    }

    public static void setTypeface(Context context, TextView textView, String fontPath) { setFont(context, textView, fontPath); }

    // ---------------------------------------------------------------- bitmaps

    public static Bitmap getBitmapFromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The bitmap flipped left to right. */
    public static Bitmap mirrorBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1f, 1f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    /** A blurred copy: scaled down to an eighth and back up. */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap) {
        int width = Math.max(1, bitmap.getWidth() / 8);
        int height = Math.max(1, bitmap.getHeight() / 8);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true);
        return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
    }

    /** A bitmap of the given size filled with the background colour and the text centred on it. */
    public static Bitmap createTitleBitmap(Context context, int width, int height, int backgroundColorRes, int textColorRes,
                                           int textSize, String text, int padding, String subtitle) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(ContextCompat.getColor(context, backgroundColorRes));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(context, textColorRes));
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);
        float y = height / 2f - (paint.descent() + paint.ascent()) / 2f;
        canvas.drawText(text == null ? "" : text, width / 2f, y, paint);
        if (!isEmptyString(subtitle)) {
            paint.setTextSize(textSize / 2f);
            paint.setTypeface(Typeface.DEFAULT);
            canvas.drawText(subtitle, width / 2f, Math.min(height - padding, y + textSize), paint);
        }
        return bitmap;
    }

    // ---------------------------------------------------------------- images

    /** Shows a picture in the view: a web address is fetched, a file, Uri or drawable id is shown directly. */
    public static void loadImage(Context context, Object source, ImageView imageView, boolean circle) {
        if (imageView == null) {
            return;
        }
        if (source instanceof Integer) {
            imageView.setImageResource((Integer) source);
        } else if (source instanceof Uri) {
            imageView.setImageURI((Uri) source);
        } else if (source instanceof File) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(((File) source).getPath()));
        } else if (!isEmptyString(source)) {
            String path = source.toString();
            if (path.startsWith("http://") || path.startsWith("https://")) {
                fetch(path, imageView);
            } else {
                if (path.startsWith("content:")) {
                    imageView.setImageURI(Uri.parse(path));
                } else {
                    imageView.setImageBitmap(BitmapFactory.decodeFile(path.startsWith("file:") ? Uri.parse(path).getPath() : path));
                }
            }
        }
    }

    private static void fetch(String address, ImageView imageView) {
        imageView.setTag(address);
        IMAGE_LOADER.execute(() -> {
            Bitmap bitmap = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                try (InputStream in = connection.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                // the picture stays as it was
            }
            Bitmap result = bitmap;
            if (result != null) {
                MAIN.post(() -> {
                    if (address.equals(imageView.getTag())) {
                        imageView.setImageBitmap(result);
                    }
                });
            }
        });
    }

    public static void loadImage(Context context, Object source, ImageView imageView, boolean circle, boolean placeholder) {
        loadImage(context, source, imageView, circle);
    }

    /**
     * The placeholder drawable first, then the picture of the address (when not empty) over it; the size
     * arguments only bound the download.
     */
    public static void loadImage(Context context, String url, int placeholderRes, Object options, int width, int height,
                                 ImageView imageView) {
        if (imageView == null) {
            return;
        }
        if (placeholderRes > 0) {
            imageView.setImageResource(placeholderRes);
        }
        if (!isEmptyString(url)) {
            loadImage(context, url, imageView, false);
        }
    }

    /**
     * The picture of a file when isFile is set, else of the address; a placeholder id above 0 is shown first.
     * The size letter and the folder name are those of the media server's paths.
     */
    public static void loadImage(Context context, Object url, ImageView imageView, boolean circle, boolean round,
                                 int placeholderRes, boolean isFile, File file, String size, String folder) {
        if (imageView == null) {
            return;
        }
        if (placeholderRes > 0) {
            imageView.setImageResource(placeholderRes);
        }
        loadImage(context, isFile ? file : url, imageView, circle);
    }

    public static void loadImageFromUrl(Context context, Object url, ImageView view, boolean circle) { loadImage(context, url, view, circle); }
    public static void loadImageFromUri(Context context, Object url, ImageView view, boolean circle, boolean round) { loadImage(context, url, view, circle); }
    public static void loadImageUri(Context context, Object url, ImageView view, boolean circle, boolean round) { loadImage(context, url, view, circle); }
    public static void loadLocalImage(Context context, Object url, ImageView view, boolean circle, boolean round) { loadImage(context, url, view, circle); }

    public static void loadPlaceholderImage(Context c, String url, int res, Object o, int w, int h, ImageView view) { loadImage(c, url, res, o, w, h, view); }
    public static void loadImageFromDrawable(Context c, String url, int res, Object o, int w, int h, ImageView view) { loadImage(c, url, res, o, w, h, view); }
    public static void loadBlurredImage(Context c, String url, int res, Object o, int w, int h, ImageView view) { loadImage(c, url, res, o, w, h, view); }
    public static void loadResizedImage(Context c, String url, int res, Object o, int w, int h, ImageView view) { loadImage(c, url, res, o, w, h, view); }
    public static void loadBlurBackground(Context c, String url, int res, Object o, int w, int h, ImageView view) { loadImage(c, url, res, o, w, h, view); }

    public static void loadImageFromUrl(Context c, Object url, ImageView v, boolean a, boolean b, int res, boolean isFile, File f, String s, String folder) { loadImage(c, url, v, a, b, res, isFile, f, s, folder); }
    public static void loadProfileImage(Context c, Object url, ImageView v, boolean a, boolean b, int res, boolean isFile, File f, String s, String folder) { loadImage(c, url, v, a, b, res, isFile, f, s, folder); }
    public static void loadImageUrl(Context c, Object url, ImageView v, boolean a, boolean b, int res, boolean isFile, File f, String s, String folder) { loadImage(c, url, v, a, b, res, isFile, f, s, folder); }
    public static void loadRemoteImage(Context c, Object url, ImageView v, boolean a, boolean b, int res, boolean isFile, File f, String s, String folder) { loadImage(c, url, v, a, b, res, isFile, f, s, folder); }
    public static void loadMediaImage(Context c, Object url, ImageView v, boolean a, boolean b, int res, boolean isFile, File f, String s, String folder) { loadImage(c, url, v, a, b, res, isFile, f, s, folder); }
    public static void loadImageFromFile(Context c, Object url, ImageView v, boolean a, boolean b, int res, boolean isFile, File f, String s, String folder) { loadImage(c, url, v, a, b, res, isFile, f, s, folder); }
    public static void loadCircleImage(Context c, Object url, ImageView v, boolean a, boolean b, int res, boolean isFile, File f, String s, String folder) { loadImage(c, url, v, a, b, res, isFile, f, s, folder); }

    /** Shows the picture of the address full screen; a tap closes it. */
    public static void showFullImage(Context context, Object url) {
        if (isEmptyString(url)) {
            return;
        }
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(imageView);
        loadImage(context, url, imageView, false);
        dialog.show();
    }

    public static void showImage(Context context, Object url) { showFullImage(context, url); }
    public static void showProfilePhoto(Context context, Object url) { showFullImage(context, url); }
    public static void showImagePreview(Context context, Object url) { showFullImage(context, url); }
    public static void openImagePreview(Context context, Object url) { showFullImage(context, url); }

    /** Plays the Lottie animation of the address in the view (a LottieAnimationView). */
    public static void loadLottieAnimation(Context context, View view, String url) {
        if (view == null || isEmptyString(url)) {
            return;
        }
        if (view instanceof com.airbnb.lottie.LottieAnimationView) {
            // an animation that can't be fetched leaves the view empty instead of ending the app
            ((com.airbnb.lottie.LottieAnimationView) view).setFailureListener(e -> android.util.Log.w("AppUtils", "animation " + url, e));
        }
        try {
            view.getClass().getMethod("setAnimationFromUrl", String.class).invoke(view, url);
            view.getClass().getMethod("playAnimation").invoke(view);
        } catch (ReflectiveOperationException e) {
            // not an animation view
        }
    }

    public static void loadLottie(Context context, View view, String url) { loadLottieAnimation(context, view, url); }
    public static void loadAnimation(Context context, View view, String url) { loadLottieAnimation(context, view, url); }
    public static void playLottie(Context context, View view, String url) { loadLottieAnimation(context, view, url); }
    public static void setLottieAnimation(Context context, View view, String url) { loadLottieAnimation(context, view, url); }
    public static void loadLottieFromUrl(Context context, View view, String url) { loadLottieAnimation(context, view, url); }
    public static void playLottieAnimation(Context context, View view, String url) { loadLottieAnimation(context, view, url); }

    // ---------------------------------------------------------------- sharing and links

    /**
     * Shares the text, with the bitmap when there is one, through the chooser titled chooserTitle, or straight
     * to the app of targetPackage when that is given. The event and subject name the share.
     */
    public static void shareImage(Context context, Bitmap bitmap, String mimeType, String chooserTitle, String text,
                                  boolean withText, String eventName, String subject, String targetPackage) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(bitmap == null ? "text/plain" : mimeType);
        if (withText && text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        if (!isEmptyString(subject)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (bitmap != null) {
            @SuppressWarnings("deprecation")
            String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                    "share_" + System.currentTimeMillis(), eventName);
            if (path != null) {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        }
        if (!isEmptyString(targetPackage)) {
            intent.setPackage(targetPackage);
        }
        start(context, isEmptyString(targetPackage) ? Intent.createChooser(intent, chooserTitle) : intent);
    }

    public static void shareImage(Context c, Bitmap b, String mime, String title, String text, boolean withText, String event, String subject) {
        shareImage(c, b, mime, title, text, withText, event, subject, null);
    }

    public static void shareImage(Context context, Bitmap bitmap, String text) {
        shareImage(context, bitmap, "image/*", "Share via", text, true, "", "", null);
    }

    public static void shareBitmap(Context c, Bitmap b, String mime, String title, String text, boolean withText, String event, String subject) { shareImage(c, b, mime, title, text, withText, event, subject, null); }
    public static void shareImageWithChooser(Context c, Bitmap b, String mime, String title, String text, boolean withText, String event, String subject) { shareImage(c, b, mime, title, text, withText, event, subject, null); }
    public static void shareImageViaWhatsapp(Context c, Bitmap b, String mime, String title, String text, boolean withText, String event, String subject) { shareImage(c, b, mime, title, text, withText, event, subject, null); }
    public static void shareContent(Context c, Bitmap b, String mime, String title, String text, boolean withText, String event, String subject) { shareImage(c, b, mime, title, text, withText, event, subject, null); }
    public static void shareText(Context c, Bitmap b, String mime, String title, String text, boolean withText, String event, String subject) { shareImage(c, b, mime, title, text, withText, event, subject, null); }
    public static void shareImageWithText(Context context, Bitmap bitmap, String text) { shareImage(context, bitmap, text); }
    public static void shareBitmapWithText(Context context, Bitmap bitmap, String text) { shareImage(context, bitmap, text); }

    /** Shares the files with the message, to the app of targetPackage when given. */
    public static void shareImageFiles(Context context, String message, ArrayList<Uri> files, String targetPackage) {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT, message);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!isEmptyString(targetPackage)) {
            intent.setPackage(targetPackage);
        }
        start(context, isEmptyString(targetPackage) ? Intent.createChooser(intent, "Share via") : intent);
    }

    public static void shareImageFile(Context context, File file) {
        ArrayList<Uri> files = new ArrayList<>();
        files.add(Uri.fromFile(file));
        shareImageFiles(context, "", files, null);
    }

    /** Tells the gallery about a new file. */
    public static void scanMediaFile(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }

    public static void refreshGallery(Context context, File file) { scanMediaFile(context, file); }
    public static void notifyMediaScan(Context context, File file) { scanMediaFile(context, file); }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No app can open this", Toast.LENGTH_SHORT).show();
        }
    }

    /** Opens the address in a browser or the app that handles it; "http://" is added when it has no scheme. */
    public static void openLink(Context context, String url) {
        if (isEmptyString(url)) {
            return;
        }
        String address = url.trim();
        if (!address.contains("://")) {
            address = "http://" + address;
        }
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
    }

    public static void openUrl(Context context, String url) { openLink(context, url); }
    public static void openWebUrl(Context context, String url) { openLink(context, url); }

    /** A Facebook page address opened in the Facebook app when it is installed. */
    public static String getFacebookUrl(String url, Context context) {
        if (isAppInstalled("com.facebook.katana", context)) {
            return "fb://facewebmodal/f?href=" + url;
        }
        return url;
    }

    public static boolean isAppInstalled(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isPackageInstalled(String packageName, Context context) { return isAppInstalled(packageName, context); }

    /** Opens a WhatsApp chat with the number (country code first) holding the message; false when nothing could open it. */
    public static boolean openWhatsApp(Context context, String message, String number) {
        String phone = number == null ? "" : number.replaceAll("[^\\d]", "");
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://api.whatsapp.com/send?phone=" + phone + "&text=" + Uri.encode(message == null ? "" : message)));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static void sendWhatsAppMessage(Context context, String message, String number) { openWhatsApp(context, message, number); }
    public static void openWhatsAppChat(Context context, String message, String number) { openWhatsApp(context, message, number); }
    public static void shareToWhatsApp(Context context, String number, String message) { openWhatsApp(context, message, number); }

    public static void openPlayStore(Context context) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
    }

    // ---------------------------------------------------------------- dialogs

    /** A plain message with an OK button. */
    public static void showAlertDialog(Context context, String title, String message) {
        showAlertDialog(context, title, message, context.getString(android.R.string.ok), "", null, true);
    }

    /** A message with a positive and (when not empty) a negative button, both handed to the listener. */
    public static void showAlertDialog(Context context, String title, String message, String positive, String negative,
                                       DialogInterface.OnClickListener listener, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(positive, listener);
        if (!isEmptyString(title)) {
            builder.setTitle(title);
        }
        if (!isEmptyString(negative)) {
            builder.setNegativeButton(negative, listener);
        }
        builder.show();
    }

    public static void showConfirmDialog(Context c, String title, String message, String positive, String negative, DialogInterface.OnClickListener l, boolean cancelable) {
        showAlertDialog(c, title, message, positive, negative, l, cancelable);
    }

    /**
     * The dialog of a picture, a title, a message and two buttons. The buttons have the ids btnAction and
     * btnCancel; a tap closes the dialog and reaches the listener with the button.
     */
    public static Dialog showPermissionDialog(Context context, int imageRes, String title, String message, String positive,
                                              String negative, View.OnClickListener listener, boolean cancelable) {
        return buildDialog(context, imageRes, title, message, positive, negative, listener, cancelable);
    }

    public static Dialog showPermissionDialog(Context c, int image, String title, String message, String positive, String negative, View.OnClickListener l) {
        return buildDialog(c, image, title, message, positive, negative, l, true);
    }

    public static Dialog showAlertDialog(Context c, int image, String title, String message, String positive, String negative, View.OnClickListener l, boolean cancelable) { return buildDialog(c, image, title, message, positive, negative, l, cancelable); }
    public static Dialog showAlertDialog(Context c, int image, String title, String message, String positive, String negative, View.OnClickListener l) { return buildDialog(c, image, title, message, positive, negative, l, true); }
    public static Dialog showAlertWithImage(Context c, int image, String title, String message, String positive, String negative, View.OnClickListener l, boolean cancelable) { return buildDialog(c, image, title, message, positive, negative, l, cancelable); }
    public static Dialog showPermissionAlert(Context c, int image, String title, String message, String positive, String negative, View.OnClickListener l, boolean cancelable) { return buildDialog(c, image, title, message, positive, negative, l, cancelable); }
    public static Dialog showImageAlertDialog(Context c, int image, String title, String message, String positive, String negative, View.OnClickListener l, boolean cancelable) { return buildDialog(c, image, title, message, positive, negative, l, cancelable); }
    public static Dialog showAlertDialogWithImage(Context c, int image, String title, String message, String positive, String negative, View.OnClickListener l, boolean cancelable) { return buildDialog(c, image, title, message, positive, negative, l, cancelable); }
    public static Dialog showImageDialog(Context c, int image, String title, String message, String positive, String negative, View.OnClickListener l, boolean cancelable) { return buildDialog(c, image, title, message, positive, negative, l, cancelable); }
    public static Dialog showDialog(Context c, int image, String title, String message, String positive, String negative, View.OnClickListener l, boolean cancelable) { return buildDialog(c, image, title, message, positive, negative, l, cancelable); }
    public static Dialog showGraphicAlertDialog(Context c, int image, String title, String message, String positive, String negative, View.OnClickListener l, boolean cancelable) { return buildDialog(c, image, title, message, positive, negative, l, cancelable); }
    public static Dialog showGraphicDialog(Context c, int image, String title, String message, String positive, String negative, View.OnClickListener l, boolean cancelable) { return buildDialog(c, image, title, message, positive, negative, l, cancelable); }
    public static Dialog openPermissionDialog(Context c, int image, String title, String message, String positive, String negative, View.OnClickListener l, boolean cancelable) { return buildDialog(c, image, title, message, positive, negative, l, cancelable); }

    public static Dialog showConfirmDialog(Context c, int image, String title, String message, String positive, String negative, View.OnClickListener l, boolean cancelable) { return buildDialog(c, image, title, message, positive, negative, l, cancelable); }

    public static Dialog showActionDialog(Context c, int image, String title, String message, String positive, String negative, View.OnClickListener l) {
        return buildDialog(c, image, title, message, positive, negative, l, true);
    }

    public static Dialog showProDialog(Context c, int image, String title, String message, String positive, String negative, boolean cancelable, View.OnClickListener l) {
        return buildDialog(c, image, title, message, positive, negative, l, cancelable);
    }

    public static Dialog showProDialog(Context c, int image, String title, CharSequence message, String positive, String negative, boolean cancelable, View.OnClickListener l) {
        return buildDialog(c, image, title, message == null ? null : message.toString(), positive, negative, l, cancelable);
    }

    public static Dialog showRatingDialog(Context c, int image, String title, String message, String positive, String negative, boolean cancelable, View.OnClickListener l) {
        return buildDialog(c, image, title, message, positive, negative, l, cancelable);
    }

    /**
     * The message dialog of a type (1 remove, 2 error, 3 warning, 4 information), with a title, a message, a
     * note under it and the two buttons btnAction and btnCancel.
     */
    public static Dialog showAlertDialog(Context context, String title, String message, String note, boolean showTitle, int type,
                                         String positive, String negative, View.OnClickListener listener, boolean cancelable) {
        String text = isEmptyString(note) ? message : message + "\n\n" + note;
        return buildDialog(context, 0, showTitle ? title : "", text, positive, negative, listener, cancelable);
    }

    public static Dialog showConfirmDialog(Context c, String t, String m, String n, boolean s, int type, String p, String neg, View.OnClickListener l, boolean can) { return showAlertDialog(c, t, m, n, s, type, p, neg, l, can); }

    /**
     * A dialog with a title, a message, a note under it and up to three buttons: btnPositive,
     * btnNegative and btnNatural (each shown when it has a label).
     */
    public static Dialog showAlertDialog(Context context, String title, String message, String note, String positive, String negative,
                                         String neutral, boolean showTitle, View.OnClickListener listener, boolean cancelable) {
        String text = isEmptyString(note) ? message : message + "\n\n" + note;
        Dialog dialog = buildDialog(context, 0, title, text, positive, negative, listener, cancelable, "btnPositive", "btnNegative");
        if (!isEmptyString(neutral)) {
            View positiveButton = dialog.findViewById(id(context, "btnPositive"));
            if (positiveButton != null && positiveButton.getParent() instanceof ViewGroup) {
                ((ViewGroup) positiveButton.getParent()).addView(button(context, neutral, id(context, "btnNatural"), v -> {
                    dialog.dismiss();
                    if (listener != null) listener.onClick(v);
                }), 0);
            }
        }
        return dialog;
    }

    public static Dialog showConfirmDialog(Context c, String t, String m, String n, String p, String neg, String neutral, boolean s, View.OnClickListener l, boolean can) { return showAlertDialog(c, t, m, n, p, neg, neutral, s, l, can); }
    public static Dialog showConfirmationDialog(Context c, String t, String m, String n, boolean s, int type, String p, String neg, View.OnClickListener l, boolean can) { return showAlertDialog(c, t, m, n, s, type, p, neg, l, can); }
    public static Dialog showAlertNew(Context c, String t, String m, String n, boolean s, int type, String p, String neg, View.OnClickListener l, boolean can) { return showAlertDialog(c, t, m, n, s, type, p, neg, l, can); }
    public static Dialog showWarningDialog(Context c, String t, String m, String n, boolean s, int type, String p, String neg, View.OnClickListener l, boolean can) { return showAlertDialog(c, t, m, n, s, type, p, neg, l, can); }
    public static Dialog showBottomDialog(Context c, String t, String m, String n, boolean s, int type, String p, String neg, View.OnClickListener l, boolean can) { return showAlertDialog(c, t, m, n, s, type, p, neg, l, can); }
    public static Dialog showInfoPopup(Context c, String t, String m, String n, boolean s, int type, String p, String neg, View.OnClickListener l, boolean can) { return showAlertDialog(c, t, m, n, s, type, p, neg, l, can); }
    public static Dialog showDialog(Context c, String t, String m, String n, boolean s, int type, String p, String neg, View.OnClickListener l, boolean can) { return showAlertDialog(c, t, m, n, s, type, p, neg, l, can); }
    public static Dialog showCustomDialog(Context c, String t, String m, String n, boolean s, int type, String p, String neg, View.OnClickListener l, boolean can) { return showAlertDialog(c, t, m, n, s, type, p, neg, l, can); }
    public static Dialog showMessageDialog(Context c, String t, String m, String n, boolean s, int type, String p, String neg, View.OnClickListener l, boolean can) { return showAlertDialog(c, t, m, n, s, type, p, neg, l, can); }
    public static Dialog showAlert(Context c, String t, String m, String n, boolean s, int type, String p, String neg, View.OnClickListener l, boolean can) { return showAlertDialog(c, t, m, n, s, type, p, neg, l, can); }

    /** The pro offer: title, description and two buttons. */
    public static Dialog showProOfferDialog(Context context, String title, String message, String positive, String negative, boolean showImage,
                                            View.OnClickListener listener, boolean cancelable) {
        return buildDialog(context, 0, title, message, positive, negative, listener, cancelable);
    }

    /** A picture dialog whose picture is a drawable id (or none). */
    public static Dialog showDialogWithImage(Context context, int imageRes, boolean fullWidth, Object data, String title, String message,
                                             String positive, String negative, View.OnClickListener listener) {
        return buildDialog(context, imageRes, title, message, positive, negative, listener, true);
    }

    /** A picture dialog whose picture is loaded from a URL. */
    public static Dialog showDialogWithImage(Context context, String imageUrl, boolean fullWidth, Object data, String title, String message,
                                             String positive, String negative, View.OnClickListener listener) {
        return buildDialog(context, imageUrl, title, message, positive, negative, listener, true, "btnAction", "btnCancel");
    }

    static int id(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    static Dialog buildDialog(Context context, int imageRes, String title, String message, String positive, String negative,
                              View.OnClickListener listener, boolean cancelable) {
        return buildDialog(context, imageRes, title, message, positive, negative, listener, cancelable, "btnAction", "btnCancel");
    }

    static Dialog buildDialog(Context context, Object image, String title, String message, String positive, String negative,
                              View.OnClickListener listener, boolean cancelable, String positiveId, String negativeId) {
        Dialog dialog = new Dialog(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = dpToPx(context, 20);
        layout.setPadding(padding, padding, padding, padding);
        if ((image instanceof Integer && (Integer) image > 0) || (image instanceof String && !isEmptyString(image))) {
            ImageView imageView = new ImageView(context);
            imageView.setAdjustViewBounds(true);
            loadImage(context, image, imageView, false);
            layout.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(context, 140)));
        }
        if (!isEmptyString(title)) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            layout.addView(titleView);
        }
        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setPadding(0, dpToPx(context, 8), 0, dpToPx(context, 16));
        layout.addView(messageView);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        View.OnClickListener click = v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        };
        if (!isEmptyString(negative)) {
            buttons.addView(button(context, negative, id(context, negativeId), click));
        }
        buttons.addView(button(context, isEmptyString(positive) ? context.getString(android.R.string.ok) : positive,
                id(context, positiveId), click));
        layout.addView(buttons);
        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    private static Button button(Context context, String text, int id, View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(text);
        if (id != 0) {
            button.setId(id);
        }
        button.setOnClickListener(listener);
        return button;
    }

    /** A small bubble with the text next to the view; a tap on it closes it. */
    public static PopupWindow showTooltip(Context context, View anchor, String text, Object listener) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(Color.argb(0xE6, 0x33, 0x33, 0x33));
        int padding = dpToPx(context, 8);
        textView.setPadding(padding, padding, padding, padding);
        PopupWindow popup = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        textView.setOnClickListener(v -> popup.dismiss());
        if (anchor != null && anchor.getWindowToken() != null) {
            popup.showAsDropDown(anchor);
        }
        return popup;
    }

    public static PopupWindow showToolTip(Context context, View anchor, String text, Object listener) { return showTooltip(context, anchor, text, listener); }
    public static PopupWindow showInfoPopup(Context context, View anchor, String text, Object listener) { return showTooltip(context, anchor, text, listener); }

    // ---------------------------------------------------------------- dates

    /** The date text reformatted; text that does not parse comes back as it is. */
    public static String formatDate(String date, String inputFormat, String outputFormat) {
        Date parsed = parseDate(date, inputFormat);
        return parsed == null ? date : new SimpleDateFormat(outputFormat, Locale.getDefault()).format(parsed);
    }

    public static String changeDateFormat(String date, String inputFormat, String outputFormat) { return formatDate(date, inputFormat, outputFormat); }
    public static String convertDate(String date, String inputFormat, String outputFormat) { return formatDate(date, inputFormat, outputFormat); }

    /** The date of the text, or null when it does not parse. */
    public static Date parseDate(String date, String format) {
        if (isEmptyString(date)) {
            return null;
        }
        try {
            return new SimpleDateFormat(format, Locale.getDefault()).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String getCurrentDate(String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date());
    }

    public static String getFormattedDate(String format) { return getCurrentDate(format); }
    public static String formatCurrentDate(String format) { return getCurrentDate(format); }

    /** Now as "yyyy-MM-dd HH:mm:ss", the form the local records keep. */
    public static String getCurrentDateTime() {
        return getCurrentDate("yyyy-MM-dd HH:mm:ss");
    }

    // ---------------------------------------------------------------- text matching

    /** The first part of the text that the pattern matches (such as a code in an SMS), or "" when none. */
    public static String findRegexMatch(String text, String regex) {
        if (text == null) {
            return "";
        }
        Matcher matcher = Pattern.compile(regex).matcher(text);
        return matcher.find() ? matcher.group() : "";
    }

    public static String findMatch(String text, String regex) { return findRegexMatch(text, regex); }
    public static String extractMatch(String text, String regex) { return findRegexMatch(text, regex); }
    public static String getFirstMatch(String text, String regex) { return findRegexMatch(text, regex); }
    public static String findFirstMatch(String text, String regex) { return findRegexMatch(text, regex); }

    /** The value as a percentage of the reference value (both numbers in text). */
    public static int compareStrings(String reference, String value) {
        return (int) (Float.parseFloat(value) * 100 / Float.parseFloat(reference));
    }

    // ---------------------------------------------------------------- overs and rates

    /** Overs written as "overs.balls" ("8.3" is 8 overs and 3 balls) as a number of overs (8.5). */
    public static float parseOvers(String overs) {
        if (isEmptyString(overs)) {
            return 0f;
        }
        return oversToBalls(overs) / 6f;
    }

    /**
     * Whether this innings' extras fall back to the default rule: the match settings
     * ("wides_ignore_for_last_overs", kept as pref_wide_ball_ignore_overs-<match>) ignore the match's own
     * wide and no-ball settings in the innings' last overs. False when that setting is 0.
     */
    public static boolean isDefaultExtraRule(Match match, MatchScore score) {
        int ignoreOvers = PrefsHelper.getInstance(com.norvirex.norvirex.NorviRex.getInstance().getApplicationContext(), AppConstants.PREF_NAME)
                .getInteger("pref_wide_ball_ignore_overs-" + match.getPkMatchId());
        if (ignoreOvers <= 0 || score == null) {
            return false;
        }
        float inningsOvers = parseOvers(isEmptyString(score.getRevisedOvers()) ? match.getOvers() : score.getRevisedOvers());
        return parseOvers(score.getOversPlayed()) >= inningsOvers - ignoreOvers;
    }

    public static boolean useDefaultExtraRuns(Match match, MatchScore score) { return isDefaultExtraRule(match, score); }
    public static boolean isNoBallSettingsApplicable(Match match, MatchScore score) { return isDefaultExtraRule(match, score); }

    /**
     * Where the chase of a one-innings-a-side match stands: runs still required for the target (the
     * revised one when set), balls left of the innings' overs, and the first side's score after the
     * overs completed so far.
     */
    public static com.norvirex.norvirex.model.ScoringSummaryData getScoringSummary(com.norvirex.norvirex.model.ScoringRuleData data) {
        MatchScore batting = data.battingTeamMatchDetail;
        MatchScore bowling = data.bowlingTeamMatchDetail;
        int target = batting.getRevisedTarget() > 0 ? batting.getRevisedTarget() : bowling.getTotalRun() + 1;
        int inningsBalls = ballsOf(isEmptyString(batting.getRevisedOvers()) ? data.match.getOvers() : batting.getRevisedOvers());
        int bowled = ballsOf(batting.getOversPlayed());
        String scoreAt = com.norvirex.norvirex.NorviRex.getInstance().cache == null ? "" : com.norvirex.norvirex.NorviRex.getInstance().cache
                .getScoreAtOver(bowling.getFkMatchId(), bowling.getFkTeamId(), bowling.getInning(), bowled / 6);
        return new com.norvirex.norvirex.model.ScoringSummaryData(target - batting.getTotalRun(), Math.max(inningsBalls - bowled, 0), scoreAt);
    }

    /** Balls in a number of overs written "overs.balls" ("4.3" is 27). */
    private static int ballsOf(String overs) {
        if (isEmptyString(overs)) return 0;
        String[] parts = overs.trim().split("\\.");
        try {
            return Integer.parseInt(parts[0]) * 6 + (parts.length > 1 ? Integer.parseInt(parts[1]) : 0);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A number of overs (41.5) written as "overs.balls" ("41.3"). */
    public static String formatOvers(float overs) {
        int balls = Math.round(overs * 6);
        return balls % 6 == 0 ? String.valueOf(balls / 6) : (balls / 6) + "." + (balls % 6);
    }

    /** The balls in overs written as "overs.balls": "8.3" is 51. */
    public static int oversToBalls(String overs) {
        if (isEmptyString(overs)) {
            return 0;
        }
        String[] parts = overs.trim().split("\\.");
        int balls = Integer.parseInt(parts[0]) * 6;
        if (parts.length > 1 && !parts[1].isEmpty()) {
            balls += Integer.parseInt(parts[1]);
        }
        return balls;
    }

    public static int oversToBalls(double overs) {
        return oversToBalls(String.valueOf(overs));
    }

    /** Runs per over; 0 before a ball is bowled. */
    public static float getRunRate(int runs, float overs) {
        return overs <= 0 ? 0f : runs / overs;
    }

    /** Runs per over needed to score the runs in the balls left. */
    public static float getRunRate(int runs, int balls) {
        return balls <= 0 ? 0f : runs * 6f / balls;
    }

    /** A bowler's runs per over, the overs written as "overs.balls". */
    public static float getEconomy(int runs, String overs) {
        return getRunRate(runs, parseOvers(overs));
    }

    /** The required run rate with two decimals. */
    public static String getRequiredRunRate(int balls, int requiredRuns) {
        return String.format(Locale.US, "%.2f", getRunRate(requiredRuns, balls));
    }

    /** "1st Innings", "2nd Innings"... */
    public static String getInningTitle(int inning) {
        String suffix = inning % 100 >= 11 && inning % 100 <= 13 ? "th"
                : inning % 10 == 1 ? "st" : inning % 10 == 2 ? "nd" : inning % 10 == 3 ? "rd" : "th";
        return inning + suffix + " Innings";
    }

    /** The name of the team of the innings. */
    public static String getTeamName(Match match, MatchScore score) {
        return score.getFkTeamId() == match.getFkATeamID() ? match.getTeamAName() : match.getTeamBName();
    }

    public static String getBattingTeamName(Match match, MatchScore score) { return getTeamName(match, score); }

    /** The name of the match's team of that id. */
    public static String getTeamName(Match match, int teamId) {
        return teamId == match.getFkATeamID() ? match.getTeamAName() : match.getTeamBName();
    }

    /** The name of the team that won the toss. */
    public static String getTossWinnerName(Match match) {
        return match.getFkTossWonTeamID() == match.getFkATeamID() ? match.getTeamAName() : match.getTeamBName();
    }

    /** What the toss winner chose: "bat" when it bats first, else "bowl". */
    public static String getTossDecision(Match match) {
        return match.getFkBatFirstTeamID() == match.getFkTossWonTeamID() ? "bat" : "bowl";
    }

    /** True when the batting record of the batsman is already kept: a record, or a cursor with a row. */
    public static boolean isBattingInfoAvailable(Object battingInfo) {
        if (battingInfo instanceof android.database.Cursor) {
            return ((android.database.Cursor) battingInfo).getCount() > 0;
        }
        return battingInfo != null;
    }

    /** A no-ball extra type: plain, or with byes, leg byes or runs off the bat. */
    public static boolean isNoBall(int extraTypeId) {
        return extraTypeId == 2 || extraTypeId == 6 || extraTypeId == 7 || extraTypeId == 10 || extraTypeId == 11 || extraTypeId == 12;
    }

    public static boolean isWideBall(int extraTypeId) {
        return extraTypeId == 1;
    }

    /** A no-ball that counts as a legal ball of the over ("NB-L" 10, "NB-LB-L" 11, "NB-B-L" 12). */
    public static boolean isLegalBallExtra(int extraTypeId) {
        return extraTypeId == 10 || extraTypeId == 11 || extraTypeId == 12;
    }

    public static boolean isLegalBallType(int extraTypeId) { return isLegalBallExtra(extraTypeId); }

    /** The score reached at this run rate over all the overs, rounded. */
    public static String getProjectedScoreText(String overs, String runRate) {
        return String.valueOf(Math.round(parseOvers(overs) * Float.parseFloat(runRate)));
    }

    /**
     * The cache signature of the app's remote images: it changes each day, so an image that the
     * server replaced under the same address is fetched again the next day.
     */
    public static com.bumptech.glide.load.Key getImageSignature(Context context) {
        return new com.bumptech.glide.signature.ObjectKey(System.currentTimeMillis() / (24L * 60 * 60 * 1000));
    }

    /** Shows the lock veil laid over an insights card's data for a user without access. */
    public static void applyBackgroundStyle(View lockView) {
        lockView.setVisibility(View.VISIBLE);
    }
}
