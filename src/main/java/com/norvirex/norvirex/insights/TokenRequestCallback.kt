/*
 * Handles the reply to a custom-token request by reading firebase_token from the response JSON and
 * signing into Firebase Auth with it. When sign-in completes, SignInCompleteListener fetches the
 * instance ID token and, on success, writes a ChatUserModel built from the signed-in user under
 * the users node of the Realtime Database. An error response, a missing JSON body or an empty
 * token ends the flow with nothing written.
 */
package com.norvirex.norvirex.insights

import android.util.Log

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

import app.util.AppUtils
import app.api.service.ApiCallback

import org.json.JSONException

class TokenRequestCallback(private val auth: FirebaseAuth) : ApiCallback {

    override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
        if (error != null) {
            Logger.d("get-custom-token err $error")
            return
        }

        try {
            val responseJson = response!!.jsonObject
            if (responseJson != null) {
                // optString does not throw when the key is missing, unlike getString, so a reply
                // without a token simply fails the check below.
                val customToken = responseJson.optString("firebase_token")
                // Sign-in runs only when the custom token is not empty according to AppUtils.isEmptyString.
                if (!AppUtils.isEmptyString(customToken)) {
                    auth.signInWithCustomToken(customToken)
                        .addOnCompleteListener(SignInCompleteListener)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private object SignInCompleteListener : OnCompleteListener<AuthResult> {
        override fun onComplete(task: Task<AuthResult>) {
            Logger.d("Firebase signInWithCredential:onComplete:" + task.isSuccessful)
            // Starts empty so that a failed token lookup, whose exception is ignored, still lets
            // the user record be written.
            var taskToken = ""
            try {
                taskToken = FirebaseInstanceId.getInstance().token
                Log.d("token >> ", "is $taskToken")
            } catch (e: Exception) {
            }
            if (task.isSuccessful) {
                val firebaseUser = task.result!!.user
                Logger.d("Firebase user " + firebaseUser?.displayName)
                val mFirebaseDatabaseReference = FirebaseDatabase.getInstance().reference
                val model = ChatUserModel(firebaseUser?.displayName, firebaseUser?.phoneNumber, firebaseUser?.photoUrl?.toString(), firebaseUser?.uid, taskToken)
                // setValue replaces whatever is stored at that child path, so each successful
                // sign-in overwrites that user's earlier record.
                mFirebaseDatabaseReference.child("users").child(model.getUserId()).setValue(model)

            } else {
                Logger.d("Firebase aulth failed" + task.exception!!.message)
            }
        }
    }
}
