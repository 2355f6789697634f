/*
 * Fills one shared "about" layout with profile details for four kinds of provider: stream
 * providers, other service providers, tournament organisers and certified officials. The host
 * calls one bind method, after the view exists, because the synthetic view properties are looked
 * up through the fragment's view. Each bind method reuses the same widgets. tvLocation shows the
 * city, tvMatches shows a count or address under a caption set on tvTitleDOB, tvExperience or
 * webViewAbout shows the description, and layoutBattingStyle is hidden. The fragment keeps no
 * fields, so everything shown comes from the last bind call.
 */
package app.booking.slot

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.norvirex.norvirex.R
import com.norvirex.norvirex.booking.BecomeCertifiedUmpireActivityKt
import com.norvirex.norvirex.model.OtherServiceProviderModel
import com.norvirex.norvirex.model.StreamProviderModel

import app.util.AppUtils

import kotlinx.android.synthetic.main.fragment_service_about.*

import org.json.JSONObject

class ServiceAboutFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_service_about, container, false)
    }

    /**
     * Only calls super, so nothing is shown until the host calls one of the bind methods below.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }

    /**
     * Binds a stream provider, where tvMatches holds the live-streamed match count and any empty
     * value shows as "-".
     */
    fun bindStreamProviderInfo(streamProviderModel: StreamProviderModel) {
        if (AppUtils.isEmptyString(streamProviderModel.cityName)) {
            tvLocation.text = "-"
        } else {
            tvLocation.text = streamProviderModel.cityName
        }

        tvTitleDOB.text = getString(R.string.matches_live_streamed)
        if (AppUtils.isEmptyString(streamProviderModel.matchCount)) {
            tvMatches.text = "-"
        } else {
            tvMatches.text = streamProviderModel.matchCount
        }

        // An empty aboutUs shows "-" in tvExperience and hides the web view; otherwise the text is
        // rendered as HTML and tvExperience is hidden.
        if (AppUtils.isEmptyString(streamProviderModel.aboutUs)) {
            tvExperience.text = "-"
            webViewAbout.visibility = View.GONE
        } else {
            webViewAbout.visibility = View.VISIBLE
            tvExperience.visibility = View.GONE

            // Settings
            webViewAbout.settings.builtInZoomControls = true
            // Together with builtInZoomControls above, this keeps pinch zoom while hiding the
            // on-screen zoom buttons.
            webViewAbout.settings.displayZoomControls = false
            webViewAbout.isScrollbarFadingEnabled = true
            webViewAbout.isVerticalScrollBarEnabled = false
            // The HTML is Base64-encoded so loadData reads it as raw bytes; sent unencoded,
            // characters such as '#' or '%' would be parsed as URL syntax. Kotlin's toByteArray
            // uses UTF-8, which matches the charset declared in the MIME type.
            val encodedHtml = Base64.encodeToString(
                streamProviderModel.aboutUs?.toByteArray(),
                Base64.DEFAULT
            )
            webViewAbout.loadData(
                encodedHtml, "text/html; charset=UTF-8", "base64"
            )
        }

        tvTitleExperience.text = getString(R.string.more_details)

        // Each link icon shows only when its link is non-blank; for example, a facebookLink of "
        // " counts as blank and hides the Facebook icon.
        layoutBattingStyle.visibility = View.GONE
        lnrLinks.visibility = View.VISIBLE
        ivFacebook.visibility = if (streamProviderModel.facebookLink.isNullOrBlank())
            View.GONE else View.VISIBLE
        ivYoutube.visibility = if (streamProviderModel.youtubeLink.isNullOrBlank())
            View.GONE else View.VISIBLE
        // The listeners capture the model passed in, so a later bind call replaces them with
        // listeners for the new model.
        ivYoutube.setOnClickListener {
            AppUtils.openLink(activity, streamProviderModel.youtubeLink)
        }
        ivFacebook.setOnClickListener {
            AppUtils.openLink(activity, streamProviderModel.facebookLink)
        }
    }

    /**
     * optString returns "" for a missing key, so any absent field shows "-". The description is
     * plain text here, and this method does not touch webViewAbout or the link row.
     */
    fun bindTournamentInfo(jsonObject: JSONObject) {
        if (AppUtils.isEmptyString(jsonObject.optString("cities"))) {
            tvLocation.text = "-"
        } else {
            tvLocation.text = jsonObject.optString("cities")
        }

        if (AppUtils.isEmptyString(jsonObject.optString("total_tournaments"))) {
            tvMatches.text = "-"
        } else {
            tvMatches.text = jsonObject.optString("total_tournaments")
        }

        tvTitleDOB.text = getString(R.string.tournaments_organised)

        if (AppUtils.isEmptyString(jsonObject.optString("description"))) {
            tvExperience.text = "-"
        } else {
            tvExperience.text = jsonObject.optString("description")
        }

        tvTitleExperience.text = getString(R.string.more_details)

        layoutBattingStyle.visibility = View.GONE
    }

    /**
     * Mirrors bindStreamProviderInfo, except that tvMatches holds the street address under a fixed
     * "Address" caption.
     */
    fun bindOtherServiceProviderInfo(otherServiceProviderModel: OtherServiceProviderModel) {
        if (AppUtils.isEmptyString(otherServiceProviderModel.cityName)) {
            tvLocation.text = "-"
        } else {
            tvLocation.text = otherServiceProviderModel.cityName
        }

        tvTitleDOB.text = "Address"

        if (AppUtils.isEmptyString(otherServiceProviderModel.address)) {
            tvMatches.text = "-"
        } else {
            tvMatches.text = otherServiceProviderModel.address
        }

        if (AppUtils.isEmptyString(otherServiceProviderModel.aboutUs)) {
            tvExperience.text = "-"
            webViewAbout.visibility = View.GONE
        } else {
            webViewAbout.visibility = View.VISIBLE
            tvExperience.visibility = View.GONE

            // Settings
            webViewAbout.settings.builtInZoomControls = true
            webViewAbout.settings.displayZoomControls = false
            webViewAbout.isScrollbarFadingEnabled = true
            webViewAbout.isVerticalScrollBarEnabled = false
            val encodedHtml = Base64.encodeToString(
                otherServiceProviderModel.aboutUs?.toByteArray(),
                Base64.DEFAULT
            )
            webViewAbout.loadData(
                encodedHtml, "text/html; charset=UTF-8", "base64"
            )
        }

        tvTitleExperience.text = getString(R.string.more_details)

        layoutBattingStyle.visibility = View.GONE
        lnrLinks.visibility = View.VISIBLE
        ivFacebook.visibility = if (otherServiceProviderModel.facebookLink.isNullOrBlank())
            View.GONE else View.VISIBLE
        ivYoutube.visibility = if (otherServiceProviderModel.youtubeLink.isNullOrBlank())
            View.GONE else View.VISIBLE
        ivYoutube.setOnClickListener {
            AppUtils.openLink(activity, otherServiceProviderModel.youtubeLink)
        }
        ivFacebook.setOnClickListener {
            AppUtils.openLink(activity, otherServiceProviderModel.facebookLink)
        }
    }

    /**
     * ecosystemType chooses the caption, the role word and the button label. A null or unlisted
     * value falls to each else branch.
     */
    fun bindCertifiedOfficialInfo(jsonObject: JSONObject, ecosystemType: Int?) {
        if (AppUtils.isEmptyString(jsonObject.optString("city_name"))) {
            tvLocation.text = "-"
        } else {
            tvLocation.text = jsonObject.optString("city_name")
        }

        if (AppUtils.isEmptyString(jsonObject.optString("matches_count"))) {
            tvMatches.text = "-"
        } else {
            tvMatches.text = jsonObject.optString("matches_count")
        }

        // 1 = umpire, 2 = scorer, 3 = commentator
        tvTitleDOB.text = getString(
            when (ecosystemType) {
                1 -> {
                    R.string.matches_umpired
                }
                2 -> {
                    R.string.matches_scored
                }
                3 -> {
                    R.string.matches_commentated
                }
                else -> {
                    R.string.matches
                }
            }
        )

        // The role word fills the warning message, so ecosystemType 2 inserts "scorer". An
        // unlisted type gives "", which leaves tvInfoMsg untouched.
        val type: String = when (ecosystemType) {
            1 -> {
                "umpire"
            }
            2 -> {
                "scorer"
            }
            3 -> {
                "commentator"
            }
            else -> {
                ""
            }
        }
        if (!AppUtils.isEmptyString(type)) {
            tvInfoMsg.visibility = View.VISIBLE
            tvInfoMsg.text = getString(R.string.ecosystem_warning_info_msg, type)
        }

        // The years suffix is appended after a space, so an experience of "5" shows as "5 "
        // followed by the yrs string.
        if (!AppUtils.isEmptyString(jsonObject.optString("experience"))) {
            tvExperience.text = jsonObject.optString("experience") + " " + getString(R.string.yrs)
        } else {
            tvExperience.text = "-"
        }

        if (!AppUtils.isEmptyString(jsonObject.optString("price"))) {
            // The rupees string is prefixed with no separator, so a price of "500" shows directly
            // after the symbol.
            tvCharges.text = getString(R.string.rupees) + jsonObject.optString("price")
        } else {
            tvCharges.text = "-"
        }

        // The role word fills the button's format string, and unlisted types get the same
        // "COMMENTATOR" label as type 3.
        btnContact.text = getString(
            R.string.how_to_become_certified_umpire, when (ecosystemType) {
                1 -> {
                    "UMPIRE "
                }
                2 -> {
                    "SCORER"
                }
                3 -> {
                    "COMMENTATOR"
                }
                else -> {
                    "COMMENTATOR"
                }
            }
        )

        // optInt gives 0 for a missing key, which hides the card. Only certified officials get an
        // underlined button and a click listener. The listener opens
        // BecomeCertifiedUmpireActivityKt with ecosystemType as an extra, then applies the
        // transition animation after startActivity.
        if (jsonObject.optInt("is_certified") == 1) {
            cardCertificate.visibility = View.VISIBLE
            btnContact.paintFlags = btnContact.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            btnContact.setOnClickListener {
                val bIntent =
                    Intent(
                        activity, BecomeCertifiedUmpireActivityKt::class.java
                    )
                bIntent.putExtra("ecosystemType", ecosystemType)
                startActivity(bIntent)
                AppUtils.applyTransitionAnimation(activity, true)
            }
        } else {
            cardCertificate.visibility = View.GONE
        }

        // The certificate image view is shown and loaded only when a media URL is present;
        // otherwise it is hidden.
        if (!AppUtils.isEmptyString(jsonObject.optString("certificate_media"))) {
            ivCertificate.visibility = View.VISIBLE
            AppUtils.loadImageFromUrl(
                activity,
                jsonObject.optString("certificate_media"),
                ivCertificate,
                false,
                false,
                -1,
                false,
                null,
                "",
                ""
            )
        } else {
            ivCertificate.visibility = View.GONE
        }
    }

}
