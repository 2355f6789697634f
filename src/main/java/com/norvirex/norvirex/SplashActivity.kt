package com.norvirex.norvirex

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.norvirex.norvirex.login.SignUpActivity
import com.norvirex.norvirex.newsfeed.NewsFeedActivity

/**
 * The launcher. A signed-in user (a current user stored in prefs, see NorviRex.getCurrentUser)
 * goes to the home, anyone else to the sign-up screen. Screens that were opened on their own (a
 * deep link or a notification) start this one to get back into the app, so the link and the
 * extras are handed on to the home.
 */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        val next = if (NorviRex.getInstance().isUserLoggedOut) {
            Intent(this, SignUpActivity::class.java)
        } else {
            Intent(this, NewsFeedActivity::class.java).apply {
                data = intent.data
                intent.extras?.let { putExtras(it) }
            }
        }
        startActivity(next)
        finish()
    }
}
