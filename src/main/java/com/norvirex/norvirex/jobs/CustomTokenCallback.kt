/*
 * Turns a server reply that carries a Firebase custom token into a Firebase sign-in and a user
 * record in the Realtime Database. onResponse reads the "firebase_token" field and, when it is
 * non-empty, calls signInWithCustomToken on the injected FirebaseAuth. The result arrives later at
 * one shared AuthCompleteListener. On success, that listener builds a ChatUserModel from the
 * signed-in user plus the instance ID token and writes it under users/<uid>; on failure it only
 * logs.
 */
package com.norvirex.norvirex.jobs

import android.util.Log
import app.api.service.ApiCallback
import app.util.AppUtils
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.ChatUserModel
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.iid.FirebaseInstanceId
import com.orhanobut.logger.Logger
import org.json.JSONException

class CustomTokenCallback(val auth: FirebaseAuth) : ApiCallback {

   override fun onResponse(errResponse: ErrorResponse?, response: BaseResponse?) {
        // An error reply ends here with a log, so no sign-in is attempted.
        if (errResponse != null) {
            Logger.d("get-custom-token err $errResponse")
            return
        }
        try {
            val jsonObject = response!!.jsonObject
            if (jsonObject != null) {
                val mFirebaseToken = jsonObject.optString("firebase_token")
                // optString yields an empty string when the key is absent, so a reply without a
                // token skips sign-in.
                if (!AppUtils.isNullOrEmpty(mFirebaseToken)) {
                    auth.signInWithCustomToken(mFirebaseToken)
                        .addOnCompleteListener(AuthCompleteListener.getListener())
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private class AuthCompleteListener<TResult> : OnCompleteListener<AuthResult> {

        override fun onComplete(task: Task<AuthResult>) {
            Logger.d("Firebase signInWithCredential:onComplete:" + task.isSuccessful)
            // If fetching the token throws, the exception is swallowed and the token stays empty
            // but non-null for the model.
            var refreshedToken: String? = ""
            try {
                refreshedToken = FirebaseInstanceId.getInstance().token
                // Only whether the token exists is logged, never its value.
                Log.d("token >> ", "is " + if (refreshedToken.isNullOrEmpty()) "empty" else "present")
            } catch (ex: Exception) {
            }

            // The token is fetched before this check, but it is only used on success.
            if (task.isSuccessful) {

                // The user's fields may be null; photoUrl then stays a null value.
                val user = task.result!!.user
                Logger.d("Firebase user " + user?.displayName)
                val info = ChatUserModel(
                    user?.displayName,
                    user?.phoneNumber,
                    user?.photoUrl?.toString(),
                    user?.uid,
                    refreshedToken
                )

                // Store the signed-in user under "users/<userId>"
                FirebaseDatabase.getInstance().reference.child("users").child(info.userId).setValue(
                    info
                )
            } else {
                // On failure nothing is written to the database.
                Logger.d("Firebase aulth failed" + task.exception!!.message)

            }
        }

        companion object {
            /**
             * The listener has no fields, so every sign-in completes through this same instance.
             */
            private val listener = AuthCompleteListener<Any>()

            fun getListener(): AuthCompleteListener<Any> {
                return listener
            }
        }

    }
}
