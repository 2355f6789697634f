package com.norvirex.norvirex

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.cricket.main.api.ApiConstants
import app.util.AppUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.login.SignUpActivity
import com.norvirex.norvirex.model.YourAppConfig
import com.norvirex.norvirex.newsfeed.NewsFeedActivity
import java.io.IOException

/**
 * The launcher. It first brings the local metadata up to date (the countries that the sign-up offers, the
 * cities, grounds and types that the screens read; see MetaDataIntentService) and loads the association's
 * app config (colours, features, contacts; NorviRex.getAppConfig), off the main thread. Then a signed-in user
 * (a current user stored in prefs, see NorviRex.getCurrentUser) goes to the home, anyone else to the sign-up
 * screen. Screens that were opened on their own (a deep link or a notification) start this one to get back
 * into the app, so the link and the extras are handed on to the home.
 */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        Thread {
            MetaDataIntentService.sync(this)
            loadAppConfig()
            runOnUiThread { openNext() }
        }.start()
    }

    fun loadAppConfig() {
        try {
            val response = NorviRex.apiInterface.getAssociationsAppConfigData(AppUtils.getDeviceId(this),
                NorviRex.getInstance().accessToken2, ApiConstants.ASSOCIATION_ID).execute()
            val data = response.body()?.let { BaseResponse(it).data }
            if (data is JsonObject) {
                NorviRex.getInstance().setAppConfig(Gson().fromJson(data, YourAppConfig::class.java))
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun openNext() {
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
