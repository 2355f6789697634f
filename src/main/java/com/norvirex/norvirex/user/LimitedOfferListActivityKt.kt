/*
 * Shows a list of limited offers fetched from the API, with a button that starts the plan chooser
 * for a result. When the chooser returns RESULT_OK under this activity's request code, its data is
 * passed back to this activity's caller and the activity finishes. Tapping an offer warns
 * logged-out users, sends pro users to the pro landing screen, and for everyone else behaves like
 * pressing the primary button. The offers request carries a tag so onDestroy can cancel it, and a
 * share action builds a text share sheet when shareText holds text.
 */
package com.norvirex.norvirex.user

import com.norvirex.norvirex.insights.ProLandingScreenActivityKt
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.util.AppUtils
import app.util.FeatureUtils
import app.search.Analytics
import app.api.service.ApiCallback
import app.api.service.ApiClient
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.ProLearnMoreData
import com.norvirex.norvirex.user.adapter.LimitedOffersListAdapterKt
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.pro_what_cric_insights.*
import org.json.JSONException

class LimitedOfferListActivityKt : BaseActivity() {

    var offersAdapter: LimitedOffersListAdapterKt? = null
    /**
     * The same code starts the plan chooser and filters its result in onActivityResult.
     */
    private val requestCode = 100
    var offers = arrayListOf<ProLearnMoreData>()
    /**
     * The share action does nothing while this is blank.
     */
    var shareText = ""
    /**
     * Read from the "isFromSource" extra and sent as the source of the visit event.
     */
    private var sourceTag: String? = ""

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes or non-OK results are ignored, and the activity stays open.
        if (resultCode == RESULT_OK && requestCode == this.requestCode) {
            setResult(RESULT_OK, data)
            finish()
        }
    }

    override fun onBackPressed() {
        // Applies only the exit transition and does not call super.
        AppUtils.applyExitTransition(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pro_what_cric_insights)
        supportActionBar?.elevation = 0F
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        initViews()
        setupListeners()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Returns true without inflating any menu here.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item!!.itemId) {
            R.id.action_share -> {
                if (shareText.isNotBlank())
                    shareOffer()
                true
            }
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onDestroy() {
        // The tag matches the one passed to ApiClient.enqueue in loadOffers, so a pending offers
        // request is cancelled when the screen is destroyed.
        ApiClient.cancelRequest("getLimitedOffersData")
        super.onDestroy()
    }

    private fun setupListeners() {
        // Opens the plan chooser for a result tagged with the source, and logs the click inside a
        // try so an analytics error cannot stop the flow.
        btnPrimaryAction.setOnClickListener {
            val intent = Intent(this, ActivityChooseProPlan::class.java)
            intent.putExtra("pro_from_tag", "LIMITED_OFFERS")
            startActivityForResult(intent, requestCode)
            AppUtils.applyForwardTransition(this, true)
            try {
                Analytics.getInstance(this).logEvent("limited_offer_go_pro_click")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        rvList.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (NorviRex.getApp().isUserLoggedOut) {
                    FeatureUtils.showBottomWarningBar(this@LimitedOfferListActivityKt, getString(R.string.please_login_msg))
                } else {
                    // isPro equal to 1 marks a pro user; any other value falls through to the
                    // primary button, reusing its launch and analytics logic.
                    if (NorviRex.getApp().currentUser.isPro == 1) {
                        val intent = Intent(this@LimitedOfferListActivityKt, ProLandingScreenActivityKt::class.java)
                        intent.putExtra("pro_from_tag", "LIMITED_OFFER_CLICK")
                        intent.putExtra("is_limited_offer", true)
                        intent.putExtra("playerId", NorviRex.getApp().currentUser.userId)
                        startActivity(intent)
                        AppUtils.applyForwardTransition(this@LimitedOfferListActivityKt, true)
                    } else
                        btnPrimaryAction.callOnClick()
                }
            }
        })
    }

    private fun initViews() {
        val hideGoPro = intent.getBooleanExtra("extra_hide_go_pro", false)
        sourceTag = intent.extras?.getString("isFromSource", "")

        rvList.layoutManager = LinearLayoutManager(this)
        // 12 dp of top padding, converted to pixels for the current screen density.
        rvList.setPadding(0, AppUtils.dpToPx(this, 12), 0, 0)

        ViewCompat.setNestedScrollingEnabled(rvList, false)
        title = getString(R.string.offers)

        // Hidden only for a logged-in user whose isPro is 1; logged-out users always see it.
        btnPrimaryAction.visibility =
            if (!NorviRex.getApp().isUserLoggedOut && NorviRex.getApp().currentUser.isPro == 1)
                View.GONE
            else View.VISIBLE
        btnPrimaryAction.text = getString(R.string.btn_become_pro)

        loadOffers()

        try {
            Analytics.getInstance(this).logEvent("ch_pro_limited_offer_visit", "source", sourceTag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun loadOffers() {
        // The callback dismisses this dialog first, whatever the outcome.
        val dialog = AppUtils.showProgressDialog(this, true)
        ApiClient.enqueue(
            "getLimitedOffersData",
            NorviRex.apiClient.getViewOfferData(AppUtils.getUserToken(this), NorviRex.getApp().accessToken2),
            object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                    AppUtils.dismissDialog(dialog)
                    // Errors are only logged, so the list stays as it was.
                    if (error != null) {
                        Logger.d("getLimitedOffersData err $error")
                        return
                    } else {

                        Logger.d("getLimitedOffersData ${baseResponse!!.data}")

                        try {
                            var jsonArray = baseResponse.jsonArray
                            // A null or empty array leaves both the list and the adapter
                            // untouched.
                            if (jsonArray != null && jsonArray.length() > 0) {
                                val gson = Gson()
                                offers.clear()
                                // Gson builds a new list that replaces the cleared one; the
                                // TypeToken supplies the generic element type.
                                offers =
                                    gson.fromJson<ArrayList<ProLearnMoreData>>(
                                        jsonArray.toString(),
                                        object : TypeToken<ArrayList<ProLearnMoreData>>() {

                                        }.type
                                    )

                                // The adapter is created only once and bound to the list assigned
                                // at that moment.
                                if (offersAdapter == null) {
                                    offersAdapter = LimitedOffersListAdapterKt(R.layout.raw_limited_offer_img, offers)
                                    rvList.adapter = offersAdapter
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            })
    }

    private fun shareOffer() {
        try {
            // The format string wraps shareText in the contest share message.
            val shareText = getString(R.string.share_monthly_scorer_contest, this.shareText)
            val fragment = ShareBottomSheetFragment.newInstance(null)
            val args = Bundle()
            args.putString("extra_share_type", "text/plain")
            args.putString("dialog_title", "Share via")
            args.putString("extra_share_text", shareText)
            args.putBoolean("extra_is_share", true)
            // title holds the offers string set in initViews, sent as both the content type and
            // the content name.
            args.putString("extra_share_content_type", title as String)
            args.putString("extra_share_content_name", title as String)
            fragment.arguments = args

            fragment.show(supportFragmentManager, fragment.tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
