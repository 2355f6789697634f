/*
 * Receives the SMS Retriever broadcast, and on a success status pulls the first run of five digits
 * from the message text and hands it to the VerificationActivity that getInstance returns, through
 * setOtp. The code reaches the activity only through that static getInstance call, and skips the
 * hand-off when it returns null. A timeout, any other status code or a missing status matches no
 * branch and does nothing.
 */
package com.norvirex.norvirex.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.norvirex.norvirex.login.VerificationActivity
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.orhanobut.logger.Logger
import java.util.regex.Pattern

class IncomingMessageReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
            val extras = intent.extras;
            val retriever = extras?.get(SmsRetriever.EXTRA_STATUS) as Status?

            Logger.d("IncomingMessageReceiver retriever " + retriever?.statusCode)
            when (retriever?.statusCode) {
                CommonStatusCodes.SUCCESS -> {
                    // The cast is to a non-null String, so a success broadcast without the message
                    // extra throws here instead of giving null.
                    val message = extras?.get(SmsRetriever.EXTRA_SMS_MESSAGE) as String
                    // Pick the first five-digit code out of the SMS text
                    val pattern: Pattern = Pattern.compile("(\\d{5})")
                    val matcher = pattern.matcher(message)
                    // With no five-digit run, otp is the empty string and is still passed to
                    // setOtp; in "Code 48213 expires" find stops at 48213, and a longer run such
                    // as 123456 yields its first five digits, 12345.
                    val otp: String = if (matcher.find()) {
                        println(matcher.group(1))
                        matcher.group(1)
                    } else {
                        ""
                    }

                    Logger.d("IncomingMessageReceiver retriever message : $otp")

                    println("message : $otp")

                    val activity = VerificationActivity.getInstance()
                    activity?.setOtp(otp)
                }
                CommonStatusCodes.TIMEOUT -> {
                    // Timed out waiting for the SMS; ignored
                }
            }
        }
    }
}
