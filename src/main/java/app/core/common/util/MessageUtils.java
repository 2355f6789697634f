package app.core.common.util;

import android.app.Activity;
import android.content.Context;

import app.util.AppUtils;
import common.app.ui.bar.BottomBar;

/**
 * Messages in the bottom bar (type 1 success or information, 2 error) for four seconds, and alerts.
 */
public final class MessageUtils {
    private MessageUtils() {
    }

    static void bar(Activity activity, String message, int type) {
        AppUtils.showSnackBar(activity, BottomBar.MessagePosition.BOTTOM, 4000L, "", message, type, true, "", null, "", null);
    }

    public static void showBottomSuccessBar(Activity activity, String message) { bar(activity, message, 1); }
    public static void showMessage(Activity activity, String message) { bar(activity, message, 1); }
    public static void showInfoMessage(Activity activity, String message) { bar(activity, message, 1); }
    public static void showErrorMessage(Activity activity, String message) { bar(activity, message, 2); }
    public static void showError(Activity activity, String message) { bar(activity, message, 2); }

    public static void showAlert(Context context, String title, String message) {
        AppUtils.showAlertDialog(context, title, message);
    }
}
