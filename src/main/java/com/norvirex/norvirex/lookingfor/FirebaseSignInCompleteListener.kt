package com.norvirex.norvirex.lookingfor

import android.util.Log
import com.orhanobut.logger.Logger
import com.norvirex.norvirex.model.ChatUserModel
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.iid.FirebaseInstanceId

/**
 * After a Firebase sign-in completes, stores the user's chat profile when sign-in succeeded, or
 * logs the failure.
 */
object FirebaseSignInCompleteListener : OnCompleteListener<AuthResult> {
    override fun onComplete(task: Task<AuthResult>) {
        Logger.d("Firebase signInWithCredential:onComplete:" + task.isSuccessful)
        // Starts empty so the profile is still written if the token lookup throws.
        var refreshedToken: String? = ""
        try {
            val instanceId = FirebaseInstanceId.getInstance()
            refreshedToken = instanceId.token
            // Only whether a token was received is logged, not the token itself
            Log.d("token >> ", "is " + if (refreshedToken.isNullOrEmpty()) "empty" else "received")
        } catch (e: Exception) {
            // Without a token the user is stored with an empty one
        }

        if (task.isSuccessful) {
            val firebaseUser = task.result!!.user
            Logger.d("Firebase user " + firebaseUser?.displayName)
            val mFirebaseDatabaseReference = FirebaseDatabase.getInstance()
            val users = mFirebaseDatabaseReference.reference

            // A missing photo URL is stored as an empty string.
            val user = ChatUserModel(firebaseUser?.displayName, firebaseUser?.phoneNumber, firebaseUser?.photoUrl?.toString() ?: "", firebaseUser?.uid, refreshedToken)
            // Writes to users/<userId>, replacing any earlier record for the same id.
            users.child("users").child(user.userId).setValue(user)
        } else {
            val exception = task.exception
            Logger.d("Firebase aulth failed" + exception!!.message)
        }
    }

}
