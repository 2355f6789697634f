/*
 * Shows how to become certified for one role, chosen by a numeric code in the launching intent.
 * The code picks both the screen title and the type string sent to the server. The reply fills the
 * heading, the image and a numbered list of HTML steps shown through BecomeCertifiedStepsAdapter.
 * A contact button opens the dialer, and the menu shows only a payment action that leads to the
 * premium payment screen. Every title set here passes through the overridden setTitle.
 */
package com.norvirex.norvirex.booking

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import app.util.CricUtils
import app.util.FeatureUtils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import app.api.service.ApiCallback
import app.api.service.ApiClient
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.premium.PremiumFeaturePaymentDetailsActivity
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_become_certified_umpire_kt.*
import java.util.ArrayList
import app.core.common.text.style.CustomTypefaceSpan

class BecomeCertifiedUmpireActivityKt : AppCompatActivity() {

    /**
     * Starts at 0 and is replaced in onCreate; Bundle.getInt returns 0 when the key is absent,
     * which lands in the commentator branch.
     */
    var ecosystemType: Int? = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_become_certified_umpire_kt)

        getSupportActionBar()!!.setDisplayHomeAsUpEnabled(true)
        // Needs extras to be present: the !! throws if the activity was started without any.
        ecosystemType = intent.extras!!.getInt("ecosystemType")
        // 1 = umpire, 2 = scorer, anything else = commentator
        title = getString(R.string.title_certified_umpire, when {
            ecosystemType == 1 -> "UMPIRE "
            ecosystemType == 2 -> "SCORER"
            else -> "COMMENTATOR"
        })

        // Uses the same role code as the title, so the heading and the fetched content refer to
        // the same role.
        fetchAwardList(when {
            ecosystemType == 1 -> "UMPIRE"
            ecosystemType == 2 -> "SCORER"
            else -> "COMMENTATOR"
        })

        btnContact.setOnClickListener {
            dialContactNumber("5550100100")
        }
    }

    /**
     * Shows a progress dialog, requests certification details for the type with the user's tokens,
     * and dismisses the dialog first in the callback whatever the outcome. On error only the
     * message is shown; on success the heading, image and steps are filled from the reply's JSON.
     */
    fun fetchAwardList(type: String?) {
        var progress = CricUtils.showProgressDialog(this, true)
        ApiClient.execute(
            "get-award-list",
            NorviRex.api.getEcosystemCertificationDetails(CricUtils.getUserToken(this), NorviRex.getApp().accessToken2, type),
            object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                    CricUtils.dismissDialog(progress)
                    if (error != null) {
                        Logger.d("err $error")
                        FeatureUtils.showBottomSuccessBar(
                            this@BecomeCertifiedUmpireActivityKt,
                            (error.message),
                        )
                        return
                    }

                    // Any exception while reading the reply, including a null response hitting the
                    // !!, is caught and only printed, so views keep whatever they already show.
                    try {
                        val jsonObject = response!!.jsonObject
                        Logger.d("Umpire Details Json:$jsonObject")
                        tvHeading.text = jsonObject.optString("header_title")
                        CricUtils.loadImage(this@BecomeCertifiedUmpireActivityKt, jsonObject.optString("media"), ivUmpire, false, false, -1, false, null, "", "")
                        // Each entry is turned into text with toString, so non-string entries show
                        // as their JSON text; three entries give rows numbered 1. to 3.
                        val jsonArray = jsonObject.optJSONArray("content")
                        val steps = ArrayList<String>()
                        // When content is missing or not an array, optJSONArray yields null, no
                        // adapter is set and the list stays empty.
                        if (jsonArray != null) {
                            for (i in 0 until jsonArray.length()) {
                                steps.add(jsonArray.get(i).toString())
                            }
                            val stepsAdapter = BecomeCertifiedStepsAdapter(R.layout.raw_become_service_provider_steps, steps)
                            recyclerView.adapter = stepsAdapter
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * ACTION_DIAL only prefills the dialer, so no call permission is needed; if no app handles the
     * intent, the exception is caught and a not-supported toast is shown.
     */
    fun dialContactNumber(contactNumber: String?) {
        try {
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$contactNumber"))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } catch (ex: Exception) {
            ex.printStackTrace()
            CricUtils.showToast(this, getString(R.string.error_device_not_supported), 1, true)
        }
    }

    /**
     * Reuses the ground booking menu, hiding its filter item and showing only its payment item.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_book_ground, menu)
        val menuItemFilter = menu!!.findItem(R.id.action_filter)
        menuItemFilter.isVisible = false
        val menuItemPayment = menu.findItem(R.id.action_payment)
        menuItemPayment.isVisible = true
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            android.R.id.home -> CricUtils.goBack(this)
            R.id.action_payment -> {
                val intent = Intent(this, PremiumFeaturePaymentDetailsActivity::class.java)
                startActivity(intent)
                CricUtils.showPremiumPage(this, true)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The title assignment in onCreate also comes here. With an action bar, the roboto slab font
     * object is attached over the whole text with setSpan, the result is set on the bar, and its
     * plain string is also passed to CricUtils.setActionBarTitle; without one, the framework
     * default handles it.
     */
    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            val titleStr = SpannableString(title)
            titleStr.setSpan(
                CustomTypefaceSpan("", ResourcesCompat.getFont(applicationContext, R.font.roboto_slab_regular)),
                0,
                titleStr.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            CricUtils.setActionBarTitle(titleStr.toString(), supportActionBar, this)
            supportActionBar!!.title = titleStr
        } else {
            super.setTitle(title)
        }
    }
}
