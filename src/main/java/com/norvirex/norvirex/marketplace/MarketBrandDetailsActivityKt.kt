package com.norvirex.norvirex.marketplace

import android.content.Intent
import app.util.AppUtils
import app.search.Analytics
import app.api.service.ApiCallback
import app.tools.logging.Logger
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.chat.ChatActivity
import com.norvirex.norvirex.chat.ChatUserModulesActivity
import com.norvirex.norvirex.model.ChatUserModel
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.iid.FirebaseInstanceId
import org.json.JSONException

/**
 * Exchanges a server-issued custom token for a Firebase sign-in, then opens chat for the given
 * player; the activity must outlive the asynchronous sign-in because the listener writes to it.
 */
class FirebaseTokenCallback(private val activity: MarketBrandDetailsActivityKt, private val playerId: Int, private val chatType: String, private val marketPlaceId: Int, private val chatMessage: String) : ApiCallback() {

        /**
         * An error response is only logged; no sign-in is attempted and nothing is opened.
         */
        override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
            if (error != null) {
                Logger.d("get-custom-token err $error")
                return
            }
            try {
                val jsonObject = response!!.jsonObject
                if (jsonObject != null) {
                    val token = jsonObject.optString("firebase_token")
                    // An absent "firebase_token" makes optString return an empty string, so
                    // sign-in is skipped silently.
                    if (!AppUtils.isEmpty(token)) {
                        activity.firebaseAuth!!.signInWithCustomToken(token).addOnCompleteListener(FirebaseSignInListener())
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        inner class FirebaseSignInListener() : OnCompleteListener<AuthResult> {
            override fun onComplete(task: Task<AuthResult>) {
                Logger.d("Firebase signInWithCredential:onComplete:" + task.isSuccessful)
                // Starts empty so the user record is still written when the instance id lookup
                // throws.
                var token: String? = ""
                try {
                    token = FirebaseInstanceId.getInstance().token
                } catch (e1: Exception) {
                }

                if (task.isSuccessful) {
                    // The signed-in user is stored on the activity before use, so later screens
                    // can read it.
                    activity.firebaseUser = task.result.user
                    Logger.d("Firebase user " + activity.firebaseUser!!.displayName)

                    val mFirebaseDatabaseReference = FirebaseDatabase.getInstance().reference
                    // photoUrl is interpolated, so a missing photo is stored as the text "null"
                    // rather than as no value.
                    val chatUserModel = ChatUserModel(activity.firebaseUser!!.displayName, activity.firebaseUser!!.phoneNumber, "${activity.firebaseUser!!.photoUrl}", activity.firebaseUser!!.uid, token)
                    // The record is keyed by the Firebase uid, so repeated sign-ins overwrite the
                    // same entry instead of adding duplicates.
                    mFirebaseDatabaseReference.child("users").child(chatUserModel.userId).setValue(chatUserModel)

                    // A positive player id opens a direct chat, zero opens the chat module list
                    if (playerId > 0) {
                        run {
                            val intent = Intent(activity, ChatActivity::class.java)
                            intent.putExtra("playerId", playerId)
                            intent.putExtra("extra_chat_type", chatType)
                            intent.putExtra("market_place_id", marketPlaceId)
                            intent.putExtra("extra_chat_msg", chatMessage)
                            activity.startActivity(intent)
                        }
                    } else if (playerId == 0) {
                        try {
                            // A failing analytics call must not stop the chat module list from
                            // opening.
                            Analytics.getInstance(activity).logEvent("global_chat", "userid", NorviRex.getApp().currentUser.userId.toString())
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        run {
                            val intent = Intent(activity, ChatUserModulesActivity::class.java)
                            intent.putExtra("position", 0)
                            activity.startActivity(intent)
                        }
                    }
                } else {
                    // Assumes a failed task always carries an exception; a null one would throw
                    // here.
                    Logger.d("Firebase aulth failed" + task.exception!!.message)
                }
            }
        }
    }

/**
 * Logs the raw response body only; callers get no result back.
 */
class ApiErrorLogCallback() : ApiCallback() {

    override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
        if (error != null) {
            Logger.d("err $error")
            return
        }

        try {
            Logger.i(response?.jsonObject.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
