/*
 * Gathers app-wide feature checks, the server checks that gate job and marketplace posting, and
 * one-line helpers for the bottom message bar. The feature checks read the app object's config and
 * current user and return a Boolean. Each posting check shows a progress dialog, enqueues an API
 * call with the access token and the app header, and reports to a JsonResultListener. With
 * checkSeller set, a country check chains into the matching payment check, so the listener hears
 * from whichever call ends the chain. Every bar helper passes fixed arguments to
 * AppUtils.showSnackBar, and the FeatureUtils object gives Java callers static entry points under
 * several names.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.api.service.ApiCallback
import app.api.service.ApiClient
import com.orhanobut.logger.Logger
import app.market.ecosystem.JsonResultListener
import app.search.Analytics
import common.app.ui.bar.BottomBar
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.marketplace.ActivityWhatsInMarketKt
import org.json.JSONException

/**
 * Starts true, but one of the two branches always overwrites it. With the fixed strings shown, the
 * first branch needs a non-null appConfig whose isProAndInsightsFeature is set. Any other case
 * falls to the else-if, whose negated comparison holds, so the result is false. Example: a null
 * appConfig skips the first branch and returns false.
 */
fun checkAllowProFeature(context: Context): Boolean {
    var proFeatureAllowed = true
    if ("1".equals("1", ignoreCase = true) && NorviRex.getApp().appConfig != null && NorviRex.getApp().appConfig.isProAndInsightsFeature) {
        proFeatureAllowed = true
    } else if (!"1".equals("0", ignoreCase = true)) {
        proFeatureAllowed = false
    }
    return proFeatureAllowed
}

/**
 * Defaults to false and turns true only when the outer string comparison matches and the user is
 * either logged out or has isPro equal to 0. The logged-out check runs first, so currentUser is
 * read only for a logged-in user.
 */
fun checkAllowToDisplayAds(context: Context): Boolean {
    var adDisplayAllowed = false
    if ("1".equals("0", ignoreCase = true)) {
        if (NorviRex.getApp().isUserLoggedOut || NorviRex.getApp().currentUser.isPro == 0) {
            adDisplayAllowed = true
        }
    }
    return adDisplayAllowed
}

/**
 * The answer comes from comparing two fixed strings, so neither the context nor any app state
 * affects it.
 */
fun checkIsBehindPayWallFeatures(context: Context): Boolean {
    return "1".equals("0", ignoreCase = true)
}

/**
 * First step of the job posting check. The dialog is shown before the request and closed first
 * thing in the callback, before either branch, so it is gone on success and on error alike.
 */
fun checkJobPostCountryEnable(activity: Activity, canPostMarketPlace: JsonResultListener, checkSeller: Boolean) {
    val progressDialog = AppUtils.showProgressDialog(activity, true)

    ApiClient.enqueue(
            "checkJobCountryEnable",
            NorviRex.api.checkJobCountryEnable(AppUtils.getAccessToken(activity), NorviRex.getApp().header),
            object : ApiCallback {
                override fun onResult(err: ErrorResponse?, baseResponse: BaseResponse?) {
                    AppUtils.dismissProgressDialog(progressDialog)
                    // On error the user sees a warning bar with the server's message and the
                    // listener gets onError. The early return keeps onResponse from also firing.
                    if (err != null) {
                        Logger.d("checkJobCountryEnable err $err")
                        showBottomWarningBarWithTitle(activity, "", err.message)
                        canPostMarketPlace.onError(err)
                        return
                    }
                    try {
                        Logger.d("checkJobCountryEnable${baseResponse?.jsonObject}")
                        // With checkSeller the country response is only logged and not handed on.
                        // The listener's single result then comes from checkJobUserPayment, which
                        // opens its own dialog after this one has closed. It receives the current
                        // user's sellerId, which is null when there is no user or no id, and a job
                        // id of -1.
                        if (checkSeller) {
                            checkJobUserPayment(activity, NorviRex.getApp().currentUser?.sellerId, -1, canPostMarketPlace)
                        } else {
                            canPostMarketPlace.onResponse(baseResponse)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
    )
}

/**
 * sellerId and jobId are each replaced by -1 when null, so the request always carries two
 * integers. Unlike the country checks, the dialog is closed separately in the error path and in
 * the success path.
 */
fun checkJobUserPayment(activity: Activity, sellerId: Int?, jobId: Int?, canPostJob: JsonResultListener) {
    val progressDialog = AppUtils.showProgressDialog(activity, true)

    ApiClient.enqueue(
            "checkJobUserPayment",
            NorviRex.api.checkJobUserPaymentFlow(AppUtils.getAccessToken(activity), NorviRex.getApp().header, sellerId
                    ?: -1, jobId ?: -1),
            object : ApiCallback {
                override fun onResult(err: ErrorResponse?, baseResponse: BaseResponse?) {
                    if (err != null) {
                        AppUtils.dismissProgressDialog(progressDialog)
                        Logger.d("err $err")
                        // Error code 75044 gets a bar with style 3 (the value the warning helpers
                        // pass), duration 0L instead of 4000L, and an OK button whose listener
                        // only dismisses it. Every other code gets the plain error bar. In both
                        // cases the listener then receives onError.
                        if (err.code == 75044) {
                            AppUtils.showSnackBar(activity, BottomBar.MessagePosition.BOTTOM, 0L, "", err.message,
                                    3, false, activity.getString(R.string.btn_ok).toUpperCase(),
                                    object : BottomBar.ActionListener {
                                        override fun onAction(bottomBar: BottomBar) {
                                            bottomBar.dismiss()
                                        }
                                    }, "", null)
                        } else {
                            showBottomErrorBarWithTitle(activity, "", err.message)
                        }
                        canPostJob.onError(err)
                        return
                    }
                    try {
                        AppUtils.dismissProgressDialog(progressDialog)
                        // The response is asserted non-null here, so this path relies on the
                        // callback passing a response whenever err is null.
                        Logger.d("checkJobUserPayment ${baseResponse!!.jsonObject}")
                        canPostJob.onResponse(baseResponse)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
    )
}

/**
 * Same flow as checkJobPostCountryEnable, but against the marketplace endpoint. With checkSeller
 * it chains into checkSellerPayment, with an adId of -1, instead of the job payment check.
 */
fun checkMarketCountryEnable(activity: Activity, canPostMarketPlace: JsonResultListener, checkSeller: Boolean) {
    val progressDialog = AppUtils.showProgressDialog(activity, true)

    ApiClient.enqueue(
            "checkMarketplaceCountryEnable",
            NorviRex.api.checkMarketplaceCountryEnable(AppUtils.getAccessToken(activity), NorviRex.getApp().header),
            object : ApiCallback {
                override fun onResult(err: ErrorResponse?, baseResponse: BaseResponse?) {
                    AppUtils.dismissProgressDialog(progressDialog)
                    if (err != null) {
                        Logger.d("checkMarketplaceCountryEnable err $err")
                        showBottomWarningBarWithTitle(activity, "", err.message)
                        canPostMarketPlace.onError(err)
                        return
                    }
                    try {
                        Logger.d("checkMarketplaceCountryEnable${baseResponse?.jsonObject}")
                        // The listener gets exactly one result: onResponse from this call, or the
                        // outcome of checkSellerPayment when the seller check is chained.
                        if (checkSeller) {
                            checkSellerPayment(activity, NorviRex.getApp().currentUser?.sellerId, -1, canPostMarketPlace)
                        } else {
                            canPostMarketPlace.onResponse(baseResponse)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
    )
}

/**
 * Mirrors checkJobUserPayment for marketplace ads. A null sellerId or adId is sent as -1, code
 * 75044 gets the dismissible bar, and success hands the response to the listener after closing the
 * dialog.
 */
fun checkSellerPayment(activity: Activity, sellerId: Int?, adId: Int?, canPostMarketPlace: JsonResultListener) {
    val progressDialog = AppUtils.showProgressDialog(activity, true)

    ApiClient.enqueue(
            "checkSellerPayment",
            NorviRex.api.checkSellerPaymentFlow(AppUtils.getAccessToken(activity), NorviRex.getApp().header, sellerId
                    ?: -1, adId ?: -1),
            object : ApiCallback {
                override fun onResult(err: ErrorResponse?, baseResponse: BaseResponse?) {
                    if (err != null) {
                        AppUtils.dismissProgressDialog(progressDialog)
                        Logger.d("err $err")
                        if (err.code == 75044) {
                            AppUtils.showSnackBar(activity, BottomBar.MessagePosition.BOTTOM, 0L, "", err.message,
                                    3, false, activity.getString(R.string.btn_ok).toUpperCase(),
                                    object : BottomBar.ActionListener {
                                        override fun onAction(bottomBar: BottomBar) {
                                            bottomBar.dismiss()
                                        }
                                    }, "", null)
                        } else {
                            showBottomErrorBarWithTitle(activity, "", err.message)
                        }
                        canPostMarketPlace.onError(err)
                        return
                    }
                    try {
                        AppUtils.dismissProgressDialog(progressDialog)
                        // As in the job payment check, the response must be non-null whenever err
                        // is null.
                        Logger.d("checkSellerPayment ${baseResponse!!.jsonObject}")
                        canPostMarketPlace.onResponse(baseResponse)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
    )
}

/**
 * Logs a promote click event with type as categoryName, then opens the marketplace screen with the
 * slide transition. The analytics call is wrapped, so any exception it throws is printed and does
 * not stop the navigation.
 */
fun promoteServiceToMarket(context: Activity, id: Int?, type: String, canPostMarketPlace: JsonResultListener) {
    try {
        Analytics.get(context).logEvent("global_promote_click", "categoryName", type)
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
    }
    context.startActivity(Intent(context, ActivityWhatsInMarketKt::class.java))
    AppUtils.setSlideTransition(context, true)
}

/**
 * The plain bars share one pattern: bottom position, an empty title unless one is given, no
 * buttons, and a 4000L duration unless the caller passes one. They differ only in the integer
 * style argument: 1 for the success bars, 2 for the error bars and 3 for the warning bars.
 */
fun showBottomSuccessBar(activity: Activity?, message: String) {
    AppUtils.showSnackBar(activity, BottomBar.MessagePosition.BOTTOM, 4000L, "", message,
            1, true, "", null, "", null)
}

/**
 * Same as showBottomSuccessBar, except that the caller chooses the duration handed to
 * showSnackBar.
 */
fun showBottomSuccessBarFor(activity: Activity?, message: String, duration: Long) {
    AppUtils.showSnackBar(activity, BottomBar.MessagePosition.BOTTOM, duration, "", message,
            1, true, "", null, "", null)
}

fun showBottomSuccessBarWithTitle(activity: Activity?, title: String, message: String) {
    AppUtils.showSnackBar(activity, BottomBar.MessagePosition.BOTTOM, 4000L, title, message,
            1, true, "", null, "", null)
}

fun showBottomErrorBar(activity: Activity?, message: String) {
    AppUtils.showSnackBar(activity, BottomBar.MessagePosition.BOTTOM, 4000L, "", message,
            2, true, "", null, "", null)
}

fun showBottomErrorBarWithTitle(activity: Activity?, title: String, message: String) {
    AppUtils.showSnackBar(activity, BottomBar.MessagePosition.BOTTOM, 4000L, title, message,
            2, true, "", null, "", null)
}

/** The same bar, called on the activity that shows it. */
@JvmName("showBottomErrorBarWithTitleOn")
fun Activity.showBottomErrorBarWithTitle(title: String, message: String) = showBottomErrorBarWithTitle(this, title, message)

fun showBottomWarningBar(activity: Activity?, message: String) {
    AppUtils.showSnackBar(activity, BottomBar.MessagePosition.BOTTOM, 4000L, "", message,
            3, true, "", null, "", null)
}

/**
 * Same as showBottomWarningBar, except that the caller chooses the duration.
 */
fun showBottomWarningBarFor(activity: Activity?, message: String, duration: Long) {
    AppUtils.showSnackBar(activity, BottomBar.MessagePosition.BOTTOM, duration, "", message,
            3, true, "", null, "", null)
}

fun showBottomWarningBarWithTitle(activity: Activity?, title: String, message: String) {
    AppUtils.showSnackBar(activity, BottomBar.MessagePosition.BOTTOM, 4000L, title, message,
            3, true, "", null, "", null)
}

/**
 * Warning bars with buttons pass a duration of 0L rather than 4000L and forward the button label
 * and listener unchanged. This form leaves the negative label empty and its listener null.
 */
fun showBottomWarningBar(activity: Activity, title: String, message: String, positive: String, positiveListener: BottomBar.ActionListener) {
    AppUtils.showSnackBar(activity, BottomBar.MessagePosition.BOTTOM, 0L, title, message,
            3, true, positive, positiveListener, "", null)
}

/**
 * Two-button form. Both labels and both listeners are forwarded in the order positive, then
 * negative.
 */
fun showBottomWarningBar(
        activity: Activity, title: String, message: String, positive: String, positiveListener: BottomBar.ActionListener, negative: String, negativeListener: BottomBar.ActionListener) {
    AppUtils.showSnackBar(activity, BottomBar.MessagePosition.BOTTOM, 0L, title, message,
            3, true, positive, positiveListener, negative, negativeListener)
}

/**
 * Activity shorthand: the receiver becomes the activity argument of the matching top-level bar
 * function.
 */
fun Activity.showError(message: String) = showBottomErrorBar(this, message)

fun Activity.showMessage(title: String, message: String) = showBottomSuccessBarWithTitle(this, title, message)

fun Activity.showSuccessBar(message: String) = showBottomSuccessBar(this, message)

/** The bars shown on this screen (a context that is no activity shows none). */
fun Context.showBottomSuccessBar(message: String?) = showBottomSuccessBar(this as? Activity, message ?: "")

/**
 * A null message becomes an empty string before the bar is built, because the top-level functions
 * take a non-null String.
 */
fun Context.showBottomErrorBar(message: String?) = showBottomErrorBar(this as? Activity, message ?: "")

fun Context.showBottomWarningBar(message: String?) = showBottomWarningBar(this as? Activity, message ?: "")

/**
 * Alias with exactly the same result as checkIsBehindPayWallFeatures.
 */
fun isBehindPayWall(context: Context) = checkIsBehindPayWallFeatures(context)

/**
 * Without this JVM name, this extension and the top-level isBehindPayWall would both compile to a
 * static isBehindPayWall(Context) in the same file class and clash.
 */
@JvmName("isBehindPayWallOf")
fun Context.isBehindPayWall() = checkIsBehindPayWallFeatures(this)

/** A plain message with an OK button. */
fun showAlertDialog(activity: Activity, message: String?) = AppUtils.showAlertDialog(activity, "", message)

/**
 * The functions of this file under the class name that the screens call (FeatureUtils.showBottomSuccessBar...),
 * and the other names they use for them. Error messages use the error bar, warnings and login prompts the
 * warning bar, and every other message the success bar.
 */
object FeatureUtils {
    // Each target is qualified with the package name. An unqualified call inside this object would
    // resolve to the member of the same name and call itself endlessly.
    @JvmStatic fun checkAllowProFeature(context: Context) = app.util.checkAllowProFeature(context)
    // Several members are second names for one top-level function. isProFeatureAllowed, for
    // example, returns exactly what checkAllowProFeature returns.
    @JvmStatic fun isProFeatureAllowed(context: Context) = app.util.checkAllowProFeature(context)
    @JvmStatic fun checkAllowToDisplayAds(context: Context) = app.util.checkAllowToDisplayAds(context)
    @JvmStatic fun isAdDisplayAllowed(context: Context) = app.util.checkAllowToDisplayAds(context)
    @JvmStatic fun checkIsBehindPayWallFeatures(context: Context) = app.util.checkIsBehindPayWallFeatures(context)
    @JvmStatic fun isBehindPayWall(context: Context) = app.util.checkIsBehindPayWallFeatures(context)

    @JvmStatic fun checkJobPostCountryEnable(activity: Activity, listener: JsonResultListener, checkSeller: Boolean) =
            app.util.checkJobPostCountryEnable(activity, listener, checkSeller)
    @JvmStatic fun checkJobUserPayment(activity: Activity, sellerId: Int?, jobId: Int?, listener: JsonResultListener) =
            app.util.checkJobUserPayment(activity, sellerId, jobId, listener)
    @JvmStatic fun checkMarketCountryEnable(activity: Activity, listener: JsonResultListener, checkSeller: Boolean) =
            app.util.checkMarketCountryEnable(activity, listener, checkSeller)
    // checkPostEligibility runs the marketplace country check, not the job check.
    @JvmStatic fun checkPostEligibility(activity: Activity, listener: JsonResultListener, checkSeller: Boolean) =
            app.util.checkMarketCountryEnable(activity, listener, checkSeller)
    @JvmStatic fun checkSellerPayment(activity: Activity, sellerId: Int?, adId: Int?, listener: JsonResultListener) =
            app.util.checkSellerPayment(activity, sellerId, adId, listener)
    @JvmStatic fun promoteServiceToMarket(context: Activity, id: Int?, type: String, listener: JsonResultListener) =
            app.util.promoteServiceToMarket(context, id, type, listener)
    // promoteEcosystem is a second name for promoteServiceToMarket, and every argument is passed
    // on unchanged.
    @JvmStatic fun promoteEcosystem(context: Activity, id: Int?, type: String, listener: JsonResultListener) =
            app.util.promoteServiceToMarket(context, id, type, listener)

    // Bar members accept nullable strings from Java callers and replace null with an empty string
    // before calling the top-level function, whose parameters are non-null.
    @JvmStatic fun showBottomSuccessBar(activity: Activity?, message: String?) = app.util.showBottomSuccessBar(activity, message ?: "")
    @JvmStatic fun showBottomSuccessBarFor(activity: Activity?, message: String?, duration: Long) =
            app.util.showBottomSuccessBarFor(activity, message ?: "", duration)
    @JvmStatic fun showBottomSuccessBarWithTitle(activity: Activity?, title: String?, message: String?) =
            app.util.showBottomSuccessBarWithTitle(activity, title ?: "", message ?: "")
    @JvmStatic fun showBottomErrorBar(activity: Activity?, message: String?) = app.util.showBottomErrorBar(activity, message ?: "")
    // This titled overload makes the same call as showBottomErrorBarWithTitle.
    @JvmStatic fun showBottomErrorBar(activity: Activity?, title: String?, message: String?) =
            app.util.showBottomErrorBarWithTitle(activity, title ?: "", message ?: "")
    @JvmStatic fun showBottomErrorBarWithTitle(activity: Activity?, title: String?, message: String?) =
            app.util.showBottomErrorBarWithTitle(activity, title ?: "", message ?: "")
    @JvmStatic fun showBottomWarningBar(activity: Activity?, message: String?) = app.util.showBottomWarningBar(activity, message ?: "")
    @JvmStatic fun showBottomWarningBarFor(activity: Activity?, message: String?, duration: Long) =
            app.util.showBottomWarningBarFor(activity, message ?: "", duration)
    @JvmStatic fun showBottomWarningBarWithTitle(activity: Activity?, title: String?, message: String?) =
            app.util.showBottomWarningBarWithTitle(activity, title ?: "", message ?: "")
    // These overloads take non-null parameters, so a Java caller that passes null fails Kotlin's
    // parameter check before any bar is shown.
    @JvmStatic fun showBottomWarningBar(activity: Activity, title: String, message: String, positive: String,
                                        positiveListener: BottomBar.ActionListener) =
            app.util.showBottomWarningBar(activity, title, message, positive, positiveListener)
    @JvmStatic fun showBottomWarningBar(activity: Activity, title: String, message: String, positive: String,
                                        positiveListener: BottomBar.ActionListener, negative: String,
                                        negativeListener: BottomBar.ActionListener) =
            app.util.showBottomWarningBar(activity, title, message, positive, positiveListener, negative, negativeListener)
    @JvmStatic fun showBottomWarningBarWithActions(activity: Activity, title: String, message: String, positive: String,
                                                   positiveListener: BottomBar.ActionListener, negative: String,
                                                   negativeListener: BottomBar.ActionListener) =
            app.util.showBottomWarningBar(activity, title, message, positive, positiveListener, negative, negativeListener)

    // From here on, calls resolve to this object's own members, so null titles and messages are
    // already empty strings by the time a bar is built.
    @JvmStatic fun showError(activity: Activity?, message: String?) = showBottomErrorBar(activity, message)
    @JvmStatic fun showErrorMessage(activity: Activity?, message: String?) = showBottomErrorBar(activity, message)
    @JvmStatic fun showErrorToast(activity: Activity?, message: String?) = showBottomErrorBar(activity, message)
    @JvmStatic fun showErrorWithTitle(activity: Activity?, title: String?, message: String?) = showBottomErrorBarWithTitle(activity, title, message)
    // Both login names show the untitled warning bar with no buttons and the 4000L duration.
    @JvmStatic fun showLoginPrompt(activity: Activity?, message: String?) = showBottomWarningBar(activity, message)
    @JvmStatic fun showLoginRequired(activity: Activity?, message: String?) = showBottomWarningBar(activity, message)
    @JvmStatic fun showMessage(activity: Activity?, message: String?) = showBottomSuccessBar(activity, message)
    @JvmStatic fun showMessageDialog(activity: Activity?, message: String?) = showBottomSuccessBar(activity, message)
    @JvmStatic fun showInfo(activity: Activity?, message: String?) = showBottomSuccessBar(activity, message)
    @JvmStatic fun showInfoToast(activity: Activity?, message: String?) = showBottomSuccessBar(activity, message)
    @JvmStatic fun showToast(activity: Activity?, message: String?) = showBottomSuccessBar(activity, message)
    // The titled success names differ only in name. Each forwards title and message to
    // showBottomSuccessBarWithTitle.
    @JvmStatic fun showSuccess(activity: Activity?, title: String?, message: String?) = showBottomSuccessBarWithTitle(activity, title, message)
    @JvmStatic fun showSuccessMessage(activity: Activity?, title: String?, message: String?) = showBottomSuccessBarWithTitle(activity, title, message)
    @JvmStatic fun showMessageWithTitle(activity: Activity?, title: String?, message: String?) = showBottomSuccessBarWithTitle(activity, title, message)
    @JvmStatic fun showBottomInfoBarWithTitle(activity: Activity?, title: String?, message: String?) = showBottomSuccessBarWithTitle(activity, title, message)
}
