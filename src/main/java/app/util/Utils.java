package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.SpannableString;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The helpers of AppUtils under the names that the chat, booking and looking-for screens call them by, and
 * the ones that read e-mail addresses, phone numbers and links out of a chat message.
 */
public class Utils extends AppUtils {
    protected Utils() {
    }

    public static android.app.Dialog callLoginSignUpUI(Context context) { return promptLogin(context); }

    /** Records that the screen was opened. */
    public static void sendScreenView(Activity activity) { app.search.Analytics.trackScreen(activity); }

    /** The dialog after a post is added: a picture, the message and one button (btnPositive). */
    public static android.app.Dialog showPostAddedDialog(Context context, int image, String title, String heading, String message,
                                                         String button, View.OnClickListener listener) {
        return buildDialog(context, image, isEmptyString(title) ? heading : title, isEmptyString(title) ? message : heading + "\n" + message,
                button, "", listener, true, "btnPositive", "btnNegative");
    }

    /**
     * The looking-for popup: the picture of the address, a greeting, the title, the subtitle and the message,
     * with a button (btnPositive) and a close (btnNegative) when cancelable.
     */
    public static android.app.Dialog showLookingForPopup(Context context, String imageUrl, boolean cancelable, String subTitle,
                                                         String greeting, String title, String message, String button,
                                                         View.OnClickListener listener) {
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{greeting, subTitle, message}) {
            if (!isEmptyString(part)) {
                text.append(text.length() > 0 ? "\n" : "").append(part);
            }
        }
        return buildDialog(context, imageUrl, title, text.toString(), button, cancelable ? context.getString(android.R.string.cancel) : "",
                listener, cancelable, "btnPositive", "btnNegative");
    }

    public static String getDefaultHeaders(Context context) { return getDeviceId(context); }

    public static void applyEnterAnimation(Activity activity, boolean forward) { applyTransition(activity, forward); }
    public static void applySecondaryEnterAnimation(Activity activity, boolean forward) { applyTransition(activity, forward); }
    public static void setEditorOpened(Activity activity, boolean forward) { applyTransition(activity, forward); }
    public static void setEditorTransition(Activity activity, boolean forward) { applyTransition(activity, forward); }

    public static void hideKeyboardForView(Context context, View view) { hideKeyboard(context, view); }
    public static void changeGuideLanguage(Context context) { changeLanguage(context); }


    public static android.app.ProgressDialog showProgress(Context context, String message, boolean cancelable) { return showProgressDialog(context, message, cancelable); }

    public static boolean isValidMobileNumber(Object value) { return isValidPhoneNumber(value); }
    public static boolean isValidMobile(Object value) { return isValidPhoneNumber(value); }

    public static float convertDpToPixel(Resources resources, float dp) { return dp * resources.getDisplayMetrics().density; }

    public static SpannableString getSpanText(Context context, String text, String part, float size) { return highlight(text, part, null, size); }
    public static SpannableString highlightNames(Context context, String text, List<String> parts) { return highlightTexts(context, text, parts); }
    public static SpannableString getHighlightedText(Context context, String text, List<String> parts) { return highlightTexts(context, text, parts); }

    public static void shareDialogForFeed(Context c, android.graphics.Bitmap b, String mime, String title, String text, boolean withText, String event, String subject) { shareImage(c, b, mime, title, text, withText, event, subject, null); }

    /** The first e-mail address among the words of a message, or "". */
    public static String getEmailAddress(String text) { return first(text, android.util.Patterns.EMAIL_ADDRESS); }

    /** The first web address among the words of a message, or "". */
    public static String getStringWebUrl(String text) { return first(text, android.util.Patterns.WEB_URL); }

    /** The first phone number among the words of a message, or "". */
    public static String getPhoneNumber(String text) { return first(text, android.util.Patterns.PHONE); }

    public static String getMobileNumberFromString(String text) { return getPhoneNumber(text); }

    /** The same, over the words of a message split on spaces. */
    public static String getEmailAddress(List<String> words) { return getEmailAddress(String.join(" ", words)); }
    public static String getStringWebUrl(List<String> words) { return getStringWebUrl(String.join(" ", words)); }
    public static String getPhoneNumber(List<String> words) { return getPhoneNumber(String.join(" ", words)); }
    public static String getMobileNumberFromString(List<String> words) { return getPhoneNumber(words); }

    private static String first(String text, Pattern pattern) {
        if (text == null) {
            return "";
        }
        Matcher matcher = pattern.matcher(text);
        return matcher.find() ? matcher.group() : "";
    }

    /** Opens the mail app with the address, subject and body. */
    public static void sendEmail(Context context, String address, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (address == null ? "" : address)));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(Intent.createChooser(intent, "Send email"));
    }

    /** A message time in milliseconds as "dd MMM, hh:mm a". */
    public static String formatTimestamp(long time) {
        return new SimpleDateFormat("dd MMM, hh:mm a", Locale.getDefault()).format(new Date(time));
    }
}
