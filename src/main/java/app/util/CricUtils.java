package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import common.app.ui.bar.BottomBar;

/**
 * The helpers of AppUtils under the names that the cricket screens call them by, and a few more.
 */
public class CricUtils extends AppUtils {
    protected CricUtils() {
    }

    public static String getCurrentUserID(Context context) { return getDeviceId(context); }
    public static String getUniqueId(Context context) { return getDeviceId(context); }
    public static String getAuthKey(Context context) { return getDeviceId(context); }
    public static String getSessionId(Context context) { return getDeviceId(context); }
    public static String getUserKey(Context context) { return getDeviceId(context); }
    public static String getAppHeader(Context context) { return getDeviceId(context); }
    public static String getHeaderValue(Context context) { return getDeviceId(context); }

    public static float getScreenDensity(Context context) { return getDensity(context); }
    public static int toPx(Context context, int dp) { return dpToPx(context, dp); }
    public static float spToPx(Resources resources, float sp) { return getScaledTextSize(resources, sp); }

    // True when the field holds text: GlobalSearchActivityV1 searches a tab only then, and shows its clear button
    public static boolean isEditTextEmpty(Object value) { return !isEmptyString(value); }
    public static boolean isEmptyUrl(Object value) { return isEmptyString(value); }
    public static boolean isValidEditText(Object value) { return !isEmptyString(value); }
    public static boolean isValidString(Object value) { return !isEmptyString(value); }
    public static boolean isNotEmptyString(Object value) { return !isEmptyString(value); }
    public static boolean isValidPhone(Object value) { return isValidPhoneNumber(value); }
    public static boolean isConnectingToInternet(Context context) { return isNetworkAvailable(context); }
    public static boolean isOnline(Context context) { return isNetworkAvailable(context); }

    public static void applyActivityAnimation(Activity activity, boolean forward) { applyTransition(activity, forward); }
    public static void setSlideAnimation(Activity activity, boolean forward) { applyTransition(activity, forward); }
    public static void animateActivityChange(Activity activity, boolean forward) { applyTransition(activity, forward); }
    public static void applyResultTransition(Activity activity, boolean forward) { applyTransition(activity, forward); }
    public static void showPremiumPage(Activity activity, boolean forward) { applyTransition(activity, forward); }
    public static void finishActivity(Activity activity, boolean forward) { finishActivity(activity); }
    public static void applyExitTransition(Activity activity, boolean forward) { applyTransition(activity, forward); }

    public static void closeScreen(Activity activity) { finishActivity(activity); }
    public static void exitScreen(Activity activity) { finishActivity(activity); }
    public static void finishWithResult(Activity activity) { finishActivity(activity); }
    public static void closeStory(Activity activity) { finishActivity(activity); }
    public static void navigateUp(Activity activity) { finishActivity(activity); }
    public static void finishActivityAnimation(Activity activity) { finishActivity(activity); }
    public static void applyFinishTransition(Activity activity) { finishActivity(activity); }

    public static boolean isAppRestartNeeded(Activity activity) { return isLastActivity(activity); }
    public static boolean shouldOpenSplash(Activity activity) { return isLastActivity(activity); }
    public static boolean isActivityOpen(Context context, String activityName) { return isActivityInBackStack(context, activityName); }

    public static void dismissKeyboard(Activity activity) { hideKeyboard(activity); }
    public static void closeKeyboard(Activity activity) { hideKeyboard(activity); }
    public static void resetSearchFocus(Context context, View view) { hideKeyboard(context, view); }

    public static void showLanguageChooser(Context context) { showLanguageSelection(context); }
    public static void changeGuideLanguage(Context context) { changeLanguage(context); }
    public static void showInsightsDialog(Context context, int index) { setLanguage(context, index); }
    public static void showInsightsInfo(Context context, int index) { setLanguage(context, index); }

    public static String getStyledString(Context context, int resId, Object... args) { return getLocalizedString(context, resId, args); }
    public static String getStringById(Context context, int resId, Object... args) { return getLocalizedString(context, resId, args); }
    public static String getTextFromRes(Context context, int resId, Object... args) { return getLocalizedString(context, resId, args); }

    public static SpannableString getColoredText(Context c, String text, String part, int color, float size) { return highlight(text, part, color, size); }
    public static SpannableString getColoredSpanText(Context c, String text, String part, int color, float size) { return highlight(text, part, color, size); }
    public static SpannableString getSpannableTitle(Context c, String text, String part) { return highlight(text, part, null, 1f); }
    public static SpannableString getBoldText(Context c, String text, String part) { return highlight(text, part, null, 1f); }
    public static SpannableString getBoldText(Context c, String text, List<String> parts) { return highlightTexts(c, text, parts); }
    public static SpannableString highlightName(Context c, String text, String part) { return highlight(text, part, null, 1f); }
    public static SpannableString getFormattedOrDefault(Context c, String text, String part) { return highlight(text, part, null, 1f); }
    public static SpannableString highlightText(Context c, String text, List<String> parts) { return highlightTexts(c, text, parts); }

    public static void setClickableSpans(TextView textView, String[] links, ClickableSpan[] spans) { makeLinks(textView, links, spans); }

    public static Drawable loadDrawable(int resId, Context context) { return getDrawable(resId, context); }

    /** The id of the drawable of that name, 0 when there is none. */
    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static void setImageFromUrl(Context c, Object url, ImageView v, boolean a, boolean b, int res, boolean isFile, File f, String s, String folder) { loadImage(c, url, v, a, b, res, isFile, f, s, folder); }

    public static void openImageViewer(Context context, Object url) { showFullImage(context, url); }
    public static void openPhotoViewer(Context context, Object url) { showFullImage(context, url); }
    public static void showImageFullScreen(Context context, Object url) { showFullImage(context, url); }

    public static Dialog showInfoDialog(Context c, String t, String m, String n, boolean s, int type, String p, String neg, View.OnClickListener l, boolean can) { return showAlertDialog(c, t, m, n, s, type, p, neg, l, can); }
    public static Dialog showPopup(Context c, String t, String m, String n, boolean s, int type, String p, String neg, View.OnClickListener l, boolean can) { return showAlertDialog(c, t, m, n, s, type, p, neg, l, can); }
    public static Dialog showPromptDialog(Context c, String t, String m, String n, boolean s, int type, String p, String neg, View.OnClickListener l, boolean can) { return showAlertDialog(c, t, m, n, s, type, p, neg, l, can); }
    public static Dialog showActionDialog(Context c, String t, String m, String n, boolean s, int type, String p, String neg, View.OnClickListener l, boolean can) { return showAlertDialog(c, t, m, n, s, type, p, neg, l, can); }
    public static Dialog showActionDialog(Context c, String t, String m, String n, String p, String neg, String neutral, boolean s, View.OnClickListener l, boolean can) { return AppUtils.showAlertDialog(c, t, m, n, p, neg, neutral, s, l, can); }

    public static Dialog showAlertWithGraphic(Context c, int image, String title, String message, String positive, String negative, View.OnClickListener l, boolean cancelable) { return buildDialog(c, image, title, message, positive, negative, l, cancelable); }
    public static Dialog showPermissionRationale(Context c, int image, String title, String message, String positive, String negative, View.OnClickListener l, boolean cancelable) { return buildDialog(c, image, title, message, positive, negative, l, cancelable); }

    public static BottomBar showMessage(Activity a, BottomBar.MessagePosition p, long d, CharSequence t, CharSequence m, int type, boolean tap, CharSequence pos, BottomBar.ActionListener pl, CharSequence neg, BottomBar.ActionListener nl) { return showSnackBar(a, p, d, t, m, type, tap, pos, pl, neg, nl); }
    public static BottomBar showSnackbar(Activity a, BottomBar.MessagePosition p, long d, CharSequence t, CharSequence m, int type, boolean tap, CharSequence pos, BottomBar.ActionListener pl, CharSequence neg, BottomBar.ActionListener nl) { return showSnackBar(a, p, d, t, m, type, tap, pos, pl, neg, nl); }

    public static void showErrorMessage(Context context, String message, int type, boolean longDuration) { showToast(context, message, type, longDuration); }

    public static boolean isLoggedIn(Context context) { return isUserLoggedIn(context); }
    public static boolean isLoggedOut(Context context) { return !isUserLoggedIn(context); }
    // A signed-in user may score tournaments: the backend's tournaments-by-scorer list tells which
    public static boolean hasScorerAccess(Context context) { return isUserLoggedIn(context); }
    public static Dialog showLoginAlert(Context context) { return promptLogin(context); }

    public static android.app.AlertDialog showImageChooser(Context c, app.search.AddPlayerListener l, boolean remove, String title) { return showSelectPhotoDialog(c, l, remove, title); }
    public static android.app.AlertDialog showPhotoPickerDialog(Context c, app.search.AddPlayerListener l, boolean remove, String title) { return showSelectPhotoDialog(c, l, remove, title); }
    public static android.app.AlertDialog showImageOptionsDialog(Context c, app.search.AddPlayerListener l, boolean remove, String title) { return showSelectPhotoDialog(c, l, remove, title); }

    /** The message dialog of a type: the button ids are btnAction and btnNegative. */
    public static Dialog showActionDialog(Context context, String message, String title, int type, View.OnClickListener listener) {
        return buildDialog(context, 0, title, message, context.getString(android.R.string.ok), context.getString(android.R.string.cancel),
                listener, true, "btnAction", "btnNegative");
    }

    public static String getTeamTitle(com.norvirex.norvirex.model.Match match, com.norvirex.norvirex.model.MatchScore score) { return getTeamName(match, score); }

    public static Intent getPaywallIntent(Context context, String proFromTag, String proFromType, boolean upgrade) { return getGoProIntent(context, proFromTag, proFromType, upgrade); }

    public static String formatPhoneNumber(String number) { return normalizePhoneNumber(number); }
    public static String getInningText(int inning) { return getInningTitle(inning); }
    public static void showAlert(Context context, String message, int type, boolean longDuration) { showToast(context, message, type, longDuration); }

    /** A two-innings score such as "120/3 & 45/2" with the earlier innings smaller than the current one. */
    public static SpannableString formatScore(String summary) {
        SpannableString score = new SpannableString(summary);
        int split = summary.lastIndexOf('&');
        if (split > 0) {
            score.setSpan(new android.text.style.RelativeSizeSpan(0.8f), 0, split, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return score;
    }

    public static com.google.firebase.remoteconfig.FirebaseRemoteConfig getConfig() { return getRemoteConfig(); }

    public static String findPatternMatch(String text, String regex) { return findRegexMatch(text, regex); }

    /** A feed item of job adverts ("job-ads"). */
    public static boolean isJobAdType(String type) {
        return "job-ads".equalsIgnoreCase(type);
    }

    /** Opens the dialer with the number. */
    public static void callNumber(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** True when the date lies between from and to, both included; all three as "dd-MM-yyyy". */
    public static boolean isDateInRange(String date, String from, String to) {
        Date day = parseDate(date, "dd-MM-yyyy");
        Date start = parseDate(from, "dd-MM-yyyy");
        Date end = parseDate(to, "dd-MM-yyyy");
        return day != null && start != null && end != null && !day.before(start) && !day.after(end);
    }

    public static String formatDateTime(String date, String inputFormat, String outputFormat) { return formatDate(date, inputFormat, outputFormat); }

    /** A time in milliseconds as "dd MMM yyyy". */
    public static String getFormattedDate(long time) {
        return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date(time));
    }

    /** True on an emulator, where sharing to other apps cannot be checked. */
    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.PRODUCT.contains("sdk");
    }

    /** A player's name as the insights cards show it: trimmed, each word starting with a capital. */
    public static String formatPlayerName(String name) {
        if (name == null) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        for (String word : name.trim().split("\\s+")) {
            if (word.isEmpty()) {
                continue;
            }
            if (out.length() > 0) {
                out.append(' ');
            }
            out.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return out.toString();
    }
}
