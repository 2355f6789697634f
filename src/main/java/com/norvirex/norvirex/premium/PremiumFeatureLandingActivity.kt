/*
 * Shows a landing screen for paid features. On creation it fetches landing data from the API, then
 * fills a header title, a bottom title and two swipeable card pagers (player and tournament) from
 * the first and second objects of the response array. Each card carries a type string, and tapping
 * a card routes on that string to a pro, gift, live-stream or premium-feature screen.
 * contactUsSection is shared between the fetch callback and the WhatsApp button and stays null
 * until the response parses. The options menu opens a share bottom sheet or a payment details
 * screen, and both back and up finish with RESULT_OK.
 */
package com.norvirex.norvirex.premium

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.viewpager.widget.PagerAdapter
import app.util.AppConstants
import app.util.AppUtils
import app.util.FeatureUtils
import app.util.PrefsHelper
import app.core.common.view.ViewPagerTransformer
import app.search.Analytics
import app.api.service.ApiCallback
import app.api.service.ApiClient
import com.orhanobut.logger.Logger
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.GiftProLandingActivityKt
import com.norvirex.norvirex.insights.GoProActivityKt
import com.norvirex.norvirex.insights.ProLandingScreenActivityKt
import com.norvirex.norvirex.model.InsightVideos
import com.norvirex.norvirex.model.PremiumFeaturesContactUsSection
import com.norvirex.norvirex.scorecard.LiveStreamPlansActivityKt
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_premium_feature_landing.*
import java.util.ArrayList

class PremiumFeatureLandingActivity : BaseActivity() {

    /**
     * Filled from the first section's contact_us_section in loadLandingData; until then it is
     * null, so the WhatsApp button reads it through safe calls and passes null message and number.
     */
    var contactUsSection: PremiumFeaturesContactUsSection? = null
    /**
     * Must be assigned before shareLandingPage runs; the share menu branch assigns it right before
     * calling.
     */
    lateinit var linkText: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_premium_feature_landing)
        title = getString(R.string.menu_premium_feature)
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // A tournament-match launch hides the player section, but both pagers are still loaded
        // below.
        val isTournamentMatch = intent.getBooleanExtra("is_tournament_match", false)
        if (isTournamentMatch) {
            layPlayer.visibility = View.GONE
        }

        // The fetch is asynchronous, so the pagers stay empty and the button has no contact
        // details until the callback runs.
        loadLandingData()

        btnWhatsAppNow.setOnClickListener {
            // Fall back to the phone dialer when WhatsApp can't be opened
            if (!AppUtils.openWhatsApp(
                    this@PremiumFeatureLandingActivity,
                    contactUsSection?.whatsAppContactMessage,
                    contactUsSection?.whatsAppContactNumber
                )
            ) {
                // The dial intent uses a number from a string resource, not the server's WhatsApp
                // number, and ACTION_DIAL only opens the dialer without placing the call.
                try {
                    var callIntent: Intent = Intent(Intent.ACTION_DIAL)
                    callIntent.data = Uri.parse("tel:" + getString(R.string.cric_contact))
                    callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(callIntent)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    // Reached when no app can take the dial intent; the message is shown through
                    // the bottom bar helper.
                    FeatureUtils.showBottomSuccessBar(
                        this@PremiumFeatureLandingActivity,
                        getString(R.string.error_device_not_supported)
                    )
                }
            }
        }

        // An analytics failure is logged and swallowed so the screen still opens.
        try {
            Analytics.getInstance(this).logEvent(
                "premium_landing_page_visit"
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows a progress dialog and requests the landing data with both access tokens. The callback
     * returns early on error, otherwise parses the response, and each handled path dismisses the
     * dialog once.
     */
    fun loadLandingData() {
        val dialog = AppUtils.showProgressDialog(this@PremiumFeatureLandingActivity, true)
        ApiClient.call(
            "getPremiumFeatureLadingScreenData",
            NorviRex.api.getPremiumFeatureLandingScreenData(
                AppUtils.getAccessToken(
                    this@PremiumFeatureLandingActivity
                ), NorviRex.getApp().accessToken2
            ),
            object : ApiCallback{
                override fun onResult(error: ErrorResponse?, response: BaseResponse?) {
                    // let is inline, so this return exits onResult itself and the success branch
                    // is skipped.
                    error?.let {
                        AppUtils.dismissProgressDialog(dialog)
                        Logger.d("getPremiumFeatureLadingScreenData err $error")
                        return
                    }
                    // A null error is taken to mean the response is present.
                    response!!.let {
                        val data = it.jsonArray
                        Logger.d("getPremiumFeatureLadingScreenData JSON $data")

                        try {
                            // Index 0 is the player section and index 1 the tournament section. If
                            // either object is absent, optJSONObject yields null and the call
                            // throws; the catch below then dismisses the dialog and returns,
                            // leaving the screen partly filled.
                            tvHeaderTitle.text = data.optJSONObject(0).optString("title")
                            tvBottomTitle.text = data.optJSONObject(1).optString("title")

                            val playerData = data.optJSONObject(0).optJSONArray("cards")
                            val tournamentData = data.optJSONObject(1).optJSONArray("cards")

                            // Contact details are read only from the first section.
                            val whatsAppDetails =
                                data.optJSONObject(0).optJSONObject("contact_us_section")
                            val gson = Gson()
                            // Gson maps the contact JSON onto the model; keys without a matching
                            // field leave that property at its default.
                            contactUsSection = gson.fromJson(
                                whatsAppDetails.toString(),
                                PremiumFeaturesContactUsSection::class.java
                            )
                            btnWhatsAppNow.text = contactUsSection?.whatsAppButtonText

                            //Player Pager
                            val videos: MutableList<InsightVideos> = ArrayList()
                            val match: MutableList<InsightVideos> = ArrayList()
                            // Each card's type becomes the id that the pager's click handler
                            // routes on, and media becomes the image URL. getString throws on a
                            // missing key, which aborts the whole block through the catch.
                            for (i in 0 until playerData.length()) {
                                val insightVideos = InsightVideos()
                                insightVideos.id = playerData.getJSONObject(i).getString("type")
                                insightVideos.media = playerData.getJSONObject(i).getString("media")
                                videos.add(insightVideos)
                            }
                            val adapter = VideoPagerAdapter(videos)
                            viewPageForPlayer.adapter = adapter
                            // With the limit equal to the card count, every page stays
                            // instantiated after the first layout instead of being rebuilt on
                            // swipes. ViewPager raises a value below 1, such as an empty list, to
                            // 1.
                            viewPageForPlayer.offscreenPageLimit = videos.size
                            // Turning clipping off lets neighbouring cards draw inside the pager's
                            // padding, so they peek in at the sides.
                            viewPageForPlayer.clipToPadding = false
                            // The indicator is attached after the adapter is set, so it sees the
                            // real page count.
                            viewIndicatorForPlayer.attachToPager(viewPageForPlayer)

                            // false keeps the normal child drawing order while the transformer
                            // animates each page.
                            viewPageForPlayer.setPageTransformer(
                                false,
                                ViewPagerTransformer(
                                    this@PremiumFeatureLandingActivity,
                                    false
                                )
                            );

                            //Tournament Pager
                            for (i in 0 until tournamentData.length()) {
                                // Same mapping as the player loop, collected into match for the
                                // tournament pager.
                                val insightVideos = InsightVideos()
                                insightVideos.id =
                                    tournamentData.getJSONObject(i).getString("type")
                                insightVideos.media =
                                    tournamentData.getJSONObject(i).getString("media")
                                match.add(insightVideos)
                            }
                            // A separate adapter instance, so the two pagers never share a page
                            // list.
                            val tournamentAdapter = VideoPagerAdapter(match)
                            viewPageForTournament.adapter = tournamentAdapter
                            viewPageForTournament.offscreenPageLimit = match.size
                            viewPageForTournament.clipToPadding = false
                            viewIndicatorForTournament.attachToPager(viewPageForTournament)

                            viewPageForTournament.setPageTransformer(
                                false,
                                ViewPagerTransformer(
                                    this@PremiumFeatureLandingActivity,
                                    false
                                )
                            );


                        } catch (e: Exception) {
                            e.printStackTrace()
                            AppUtils.dismissProgressDialog(dialog)
                            return
                        }

                        // Animation loading failures are ignored, so a missing swipe hint never
                        // blocks the screen.
                        try {
                            AppUtils.loadLottieAnimation(
                                this@PremiumFeatureLandingActivity,
                                animationViewForPlayer,
                                "https://media.app.example/android_resources/swipe_hand_right_to_left.json"
                            )
                            AppUtils.loadLottieAnimation(
                                this@PremiumFeatureLandingActivity,
                                animationViewForTournament,
                                "https://media.app.example/android_resources/swipe_hand_right_to_left.json"
                            )
                        } catch (e: Exception) {
                        }

                        // Dismissed only after both pagers and the animations are set up.
                        AppUtils.dismissProgressDialog(dialog)
                    }

                }
            })
    }

    /**
     * Inner class, so it can use the activity as context and call openProScreen. The list is
     * nullable but is asserted non-null in getCount and instantiateItem.
     */
    inner class VideoPagerAdapter(private var videos: List<InsightVideos>?) : PagerAdapter() {


        /**
         * instantiateItem returns the page view itself as the key object, so an identity check is
         * enough.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val inflater = LayoutInflater.from(this@PremiumFeatureLandingActivity)
            // Inflated with attachToRoot false and added to the container explicitly further down.
            val rowView = inflater.inflate(R.layout.raw_header_video_insight, container, false)

            val ivVideos = rowView.findViewById<View>(R.id.ivVideos) as ImageView
            val ivPlay = rowView.findViewById<View>(R.id.ivPlay) as ImageView
            val cardHeader = rowView.findViewById<View>(R.id.card_header) as CardView
            val title = rowView.findViewById<View>(R.id.tvTitle) as com.norvirex.android.view.TextView
            val description =
                rowView.findViewById<View>(R.id.tvDescription) as com.norvirex.android.view.TextView
            val rlMain = rowView.findViewById<View>(R.id.rlMain) as RelativeLayout

            val data: InsightVideos = videos!![position]
            // The row layout also has a title, a description and a play icon; all are hidden and
            // the padding is removed so only the card image shows.
            title.visibility = View.GONE
            description.visibility = View.GONE
            ivPlay.visibility = View.GONE
            rlMain.setPadding(0, 0, 0, 0)

            // An empty media value skips image loading and leaves the ImageView as the layout
            // defines it.
            if (!AppUtils.isEmpty(data.media)) {
                AppUtils.loadImage(
                    this@PremiumFeatureLandingActivity,
                    data.media,
                    ivVideos,
                    true,
                    true,
                    -1,
                    false,
                    null,
                    "",
                    ""
                )
            }

            cardHeader.setOnClickListener {
                // Routes on the card's type string; a null id or a type matching no branch makes
                // the tap do nothing.
                if (data.id.equals("PRO")) {
                    // PRO goes through openProScreen so the login and pro-status checks apply.
                    openProScreen("SIDE_MENU_GO_PRO", "player")
                } else if (data.id.equals("GIFT_PRO")) {
                    val intent =
                        Intent(this@PremiumFeatureLandingActivity, GiftProLandingActivityKt::class.java)
                    startActivity(intent)
                } else if (data.id.equals("LIVE_STREAM")) {
                    val intent =
                        Intent(this@PremiumFeatureLandingActivity, LiveStreamPlansActivityKt::class.java)
                    // Plans are opened with fixed values (match_id -1, overs 0, innings 1) instead
                    // of values from a match.
                    intent.putExtra("match_id", -1)
                    intent.putExtra("overs", 0)
                    intent.putExtra("current_inning", 1)
                    startActivity(intent)
                    AppUtils.applyActivityTransition(this@PremiumFeatureLandingActivity, true)
                } else if (data.id.equals("YOUR_APP")) {
                    val intent =
                        Intent(this@PremiumFeatureLandingActivity, PremiumFeatureActivity::class.java)
                    // Three card types share PremiumFeatureActivity and differ only by this extra;
                    // YOUR_APP is sent as WHITE_LABEL_APP.
                    intent.putExtra("PREMIUM_FEATURE_TYPE", "WHITE_LABEL_APP")
                    startActivity(intent)
                    AppUtils.applyActivityTransition(this@PremiumFeatureLandingActivity, true)
                } else if (data.id.equals("SUPER_SPONSOR")) {
                    val intent =
                        Intent(this@PremiumFeatureLandingActivity, PremiumFeatureActivity::class.java)
                    intent.putExtra("PREMIUM_FEATURE_TYPE", "SUPER_SPONSOR")
                    startActivity(intent)
                    AppUtils.applyActivityTransition(this@PremiumFeatureLandingActivity, true)
                } else if (data.id.equals("POWER_PROMOTE")) {
                    val intent =
                        Intent(this@PremiumFeatureLandingActivity, PremiumFeatureActivity::class.java)
                    intent.putExtra("PREMIUM_FEATURE_TYPE", "POWER_PROMOTE")
                    startActivity(intent)
                    AppUtils.applyActivityTransition(this@PremiumFeatureLandingActivity, true)
                }
            }


            // ViewPager expects instantiateItem to add the page to the container itself.
            container.addView(rowView)
            return rowView
        }


        override fun getCount(): Int {
            // Page count is the card list size; the list must be set, or the assertion throws.
            return videos!!.size
        }
    }

    /**
     * Picks the pro destination. A logged-out user gets a warning bar. A pro user with the trial
     * preference at 1 goes to GoProActivityKt, the same as a non-pro user. A pro user without the
     * trial flag goes to their own editable pro profile. For example, isPro 1 with
     * pref_is_trial_pro 0 opens ProLandingScreenActivityKt with myProfile and edit set to true.
     */
    fun openProScreen(tag: String, isCallFrom: String) {
        if (NorviRex.getApp().isUserLoggedOut) {
            FeatureUtils.showBottomWarningBar(this, getString(R.string.please_login_msg))
        } else {
            // currentUser is asserted non-null once the user is known to be logged in.
            if (NorviRex.getApp().currentUser!!.isPro == 1) { // if user is already pro
                val prefs = PrefsHelper.getPrefsHelper(this, AppConstants.PREFS_NAME)

                // Trial pros are sent to the upgrade flow, carrying the source tag and caller type
                // like non-pros.
                if (prefs!!.getPrefInt("pref_is_trial_pro") == 1) {
                    val intent = Intent(this, GoProActivityKt::class.java)
                    intent.putExtra("pro_from_tag", tag)
                    intent.putExtra("isProFromType", isCallFrom)
                    intent.putExtra("isProFromTypeId", NorviRex.getApp().currentUser!!.userId)
                    startActivity(intent)
                    AppUtils.applyActivityTransition(this, true)

                } else {
                    val intent = Intent(this, ProLandingScreenActivityKt::class.java)
                    intent.putExtra("myProfile", true)
                    intent.putExtra("edit", true)
                    intent.putExtra("playerId", NorviRex.getApp().currentUser!!.userId)
                    startActivity(intent)
                    AppUtils.applyActivityTransition(this, true)

                }

            } else {
                val intent = Intent(this, GoProActivityKt::class.java)
                intent.putExtra("pro_from_tag", tag)
                intent.putExtra("isProFromType", isCallFrom)
                intent.putExtra("isProFromTypeId", NorviRex.getApp().currentUser!!.userId)
                startActivity(intent)
                AppUtils.applyActivityTransition(this, true)

            }
        }
    }

    override fun onBackPressed() {
        // Back reports RESULT_OK to the caller, the same as the up button below.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The inflated menu supplies the share and payment details actions handled in
        // onOptionsItemSelected.
        menuInflater.inflate(R.menu.menu_premium_feature, menu)
        menu.findItem(R.id.action_share)

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        when (id) {
            android.R.id.home -> {
                setResult(Activity.RESULT_OK)
                finish()
                return true
            }
            R.id.action_share -> {
                // Assigns the landing link right before sharing, which shareLandingPage needs to
                // build its message.
                linkText = "https://app.example/premium-feature-landing"
                linkText =
                    linkText.replace(" ", "-")
                shareLandingPage()
                return true
            }
            R.id.action_payment_details -> {
                // Opens the payment details screen with the app's forward transition.
                var intent = Intent(this, PremiumFeaturePaymentDetailsActivity::class.java)
                startActivity(intent)
                AppUtils.applyActivityTransition(this, true)
                return true
            }
        }
        // Other items fall through to the base activity's handling.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Builds the argument bundle for the share bottom sheet: plain-text type, a message formatted
     * from a string resource with linkText, and this screen's title as the content name. Any
     * exception from building or showing the sheet is logged and ignored.
     */
    fun shareLandingPage() {
        try {
            val message = getString(R.string.share_premium_feature_landing, linkText)

            val bottomSheetFragment = ShareBottomSheetFragment.newInstance(null)
            val bundle = Bundle()
            bundle.putString("extra_share_type", "text/plain")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", message)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", "All Premium Feature share")
            bundle.putString("extra_share_content_name", title.toString())
            bottomSheetFragment.arguments = bundle
            bottomSheetFragment.show(supportFragmentManager, bottomSheetFragment.tag)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
