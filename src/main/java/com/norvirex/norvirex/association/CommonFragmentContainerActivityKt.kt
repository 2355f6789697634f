/*
 * Shows one of four screens in a single container: news, about us, contacts or a filtered
 * association list. The ContentType passed in the intent extra "Content Type" picks the screen.
 * showContent reads the type, sets the title and puts the matching fragment in the container, then
 * gives it data. The news and association fragments get their load call from a runnable posted
 * half a second later, and only if they are attached by then. The about-us fragment is filled when
 * the association-detail API call returns. Up and Back both run onBackPressed, which also calls
 * AppUtils.closeActivity.
 */
package com.norvirex.norvirex.association

import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.tournament.TournamentAboutUsFragment
import com.norvirex.norvirex.tournament.TournamentNewsFragment
import com.google.gson.JsonObject
import app.util.AppUtils
import app.util.FeatureUtils
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.util.AppConstants
import com.orhanobut.logger.Logger
import org.json.JSONException
import org.json.JSONObject

class CommonFragmentContainerActivityKt : BaseActivity() {
    /**
     * Holds this default until showContent overwrites it from the intent extra, and it is read
     * only inside showContent.
     */
    private var contentType : ContentType = ContentType.ABOUT_US

    enum class ContentType {
        CHILD_ASSOCIATION,
        NEWS,
        ABOUT_US,
        CONTACT_US
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_moments_of_match)
        supportActionBar?.elevation = 0f
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        showContent()
    }

    fun showContent() {
        // The caller must put a ContentType under this key; enums are Serializable, so get returns
        // the enum itself, and with no extra the cast to the non-null type throws.
        contentType = intent.extras?.get("Content Type") as ContentType
        when (contentType) {
            ContentType.NEWS -> {
                title = getString(R.string.cricket_news)
                val newsFragment = TournamentNewsFragment()
                addFragment(newsFragment)
                // The 500 ms delay gives the asynchronous commit time to attach the fragment
                // before loadNews(true) runs; NewsRunnable skips the call if it is still not
                // attached.
                Handler().postDelayed(NewsRunnable(newsFragment), 500)
            }

            ContentType.ABOUT_US -> {
                title = getString(R.string.about_us)
                val aboutUsFragment = TournamentAboutUsFragment()
                addFragment(aboutUsFragment)
                // The request starts while the fragment is still being attached, and its data
                // reaches the fragment only inside the API callback.
                loadAssociationDetail(aboutUsFragment)
            }

            ContentType.CONTACT_US -> {
                title = getString(R.string.contact_us)
                addFragment(YourAppContactUsFragment())
            }

            ContentType.CHILD_ASSOCIATION -> {
                if ("1".equals("1", ignoreCase = true)) {
                    // The configured leagues text is used as the title when the app config is
                    // loaded, and the string resource otherwise.
                    title = if (NorviRex.getApp().appConfig != null) {
                        NorviRex.getApp().appConfig.leaguesOptionText
                    } else getString(R.string.tab_title_child_association)
                } else {
                    title = getString(R.string.tab_title_child_association)
                }

                val childAssociationFragment = AssociationFragment()
                addFragment(childAssociationFragment)

                Handler().postDelayed(ChildAssociationRunnable(childAssociationFragment), 500)
            }
        }
    }

    private class ChildAssociationRunnable(private val fragment: AssociationFragment) : Runnable {
        override fun run() {
            if (fragment.isAdded) {
                // The association id is passed as a string, so an id of 12 becomes "12".
                fragment.setFilter(true, "${AppConstants.ASSOCIATION_ID}")
            }
        }
    }

    private class NewsRunnable(private val fragment: TournamentNewsFragment) : Runnable {
        override fun run() {
            if (fragment.isAdded) {
                fragment.loadNews(true)
            }
        }
    }

    /**
     * replace removes whatever is in layContainer, so one content fragment is shown at a time,
     * tagged with its simple class name, e.g. "TournamentNewsFragment"; a null argument does
     * nothing.
     */
    fun addFragment(fragment: Fragment?) {
        fragment?.let {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.layContainer, it, it.javaClass.simpleName)
                .commit()
        }
    }

    /**
     * Shows a progress dialog, then requests the detail of AppConstants.ASSOCIATION_ID with the
     * request header and the app's access token; the callback dismisses the dialog on both error
     * and success.
     */
    fun loadAssociationDetail(tournamentAboutUsFragment: TournamentAboutUsFragment) {
        val progressDialog = AppUtils.showProgressDialog(this, true)
        val call = NorviRex.api
            .getAssociationDetail(
                AppUtils.getRequestHeader(this),
                NorviRex.getApp().accessToken2,
                AppConstants.ASSOCIATION_ID.toString()
            )
        ApiClient.callApi(
            "get_association_detail",
            call,
            object : ApiCallback {
                override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                    AppUtils.dismissProgressDialog(progressDialog)
                    // On error the message goes to the bottom bar and the fragment gets no data.
                    if (error != null) {
                        Logger.d("err " + error)
                        FeatureUtils.showBottomSuccessBar(this@CommonFragmentContainerActivityKt, error.message)
                        return
                    }
                    // A successful response must carry a JsonObject in data; it is converted from
                    // Gson to org.json through its string form, and a parse failure is only
                    // printed.
                    val jsonObject = baseResponse!!.data as JsonObject
                    Logger.d("getAssociationDetail $jsonObject")
                    try {
                        jsonObject?.let {
                            tournamentAboutUsFragment?.setAboutUsData(
                                JSONObject(it. toString()),
                                resources.getString(R.string.association_about_blank_stat)
                            )
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        )
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Up goes through onBackPressed, so both Up and Back also call closeActivity.
        if (item != null && item.itemId == android.R.id.home) onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        AppUtils.closeActivity(this@CommonFragmentContainerActivityKt)
    }
}
