package com.norvirex.norvirex.marketplace

import app.util.AppUtils
import app.api.service.ApiCallback
import app.tools.logging.Logger
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.ChatUserModel
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.iid.FirebaseInstanceId
import org.json.JSONException

/**
 * Same custom-token sign-in as the brand chat flow, but only registers the chat user and opens
 * nothing.
 */
class CustomTokenCallback(private val auth: FirebaseAuth) : ApiCallback() {
    override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
        if (error != null) {
            Logger.d("get-custom-token err $error")
            return
        }
        try {
            val jsonObject = response!!.jsonObject
            if (jsonObject != null) {
                val token = jsonObject.optString("firebase_token")
                if (!AppUtils.isEmpty(token)) {
                    // A single shared listener is reused because it holds no state.
                    auth.signInWithCustomToken(token).addOnCompleteListener(SignInCompleteListener.instance)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    class SignInCompleteListener : OnCompleteListener<AuthResult> {
        override fun onComplete(task: Task<AuthResult>) {
            Logger.d("Firebase signInWithCredential:onComplete:" + task.isSuccessful)
            // Starts empty so the user record is still written if the instance id lookup throws.
            var token: String? = ""
            try {
                token = FirebaseInstanceId.getInstance().token
            } catch (e: Exception) {
            }

            if (task.isSuccessful) {
                val user = task.result!!.user
                Logger.d("Firebase user " + user?.displayName)

                val mFirebaseDatabaseReference = FirebaseDatabase.getInstance().reference
                // Fields are null-safe; a missing user yields "null" as the photo text and a null
                // uid.
                val chatUserModel = ChatUserModel(user?.displayName, user?.phoneNumber, "${user?.photoUrl}", user?.uid, token)
                // Keyed by uid so repeat sign-ins overwrite the same record.
                mFirebaseDatabaseReference.child("users").child(chatUserModel.userId).setValue(chatUserModel)

            } else {
                Logger.d("Firebase aulth failed" + task.exception!!.message)
            }
        }

        companion object {
            val instance = SignInCompleteListener()
        }
    }
}
