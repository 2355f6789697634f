/*
 * Renders a ground's overview from a JSON object into a layout with a data panel, an empty-state
 * panel, a web view for an HTML description, and rows for details, facilities and fees.
 * onViewCreated hides the data panel and sets up the web view. A caller then invokes either
 * populateDetails or showDescriptionOnly, which fill or hide views and make the data panel
 * visible. Both use setEmptyState to swap between the empty and data panels. The views are reached
 * through synthetic layout accessors, so every method needs the view to already exist.
 */
package app.booking.slot

import android.content.Intent
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.util.AppUtils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.ContactUsActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.booking.BookGroundDetailActivity
import kotlinx.android.synthetic.main.fragment_overview_coach.*
import org.json.JSONException
import org.json.JSONObject

class GroundOverviewFragment: Fragment() {

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_overview_coach, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The data panel stays hidden until populateDetails or showDescriptionOnly sets it
        // visible.
        viewData.visibility = View.GONE
        configureWebView()
    }

    /**
     * When isEmpty is true, title and detail fill the empty panel and the facilities divider is
     * hidden. When it is false, title and detail are ignored and the data panel and divider are
     * shown.
     */
    fun setEmptyState(isEmpty: Boolean, title: String?, detail: String?) {
        if (!isEmpty) {
            viewEmpty.visibility = View.GONE
            viewData.visibility = View.VISIBLE
        ivDivider1.visibility = View.VISIBLE
        } else {
            viewEmpty.visibility = View.VISIBLE
            viewData.visibility = View.GONE
            ivImage.visibility = View.VISIBLE
            ivImage.setImageResource(R.drawable.overview_blankstate)
            tvTitle.text = title
            tvDetail.text = detail
            ivDivider1.visibility = View.GONE
        }
    }

    /**
     * Pinch zoom works through the built-in controls, but the on-screen zoom buttons stay hidden
     * and the vertical scrollbar is off.
     */
    fun configureWebView() {
        webView.settings.builtInZoomControls = true
        webView.settings.displayZoomControls = false
        webView.isScrollbarFadingEnabled = true
        webView.isVerticalScrollBarEnabled = false
    }

    /**
     * Missing keys fall back to the opt defaults (an empty string, 0 or null). The
     * JSONArray.getString calls on facilities are the ones declared to throw JSONException.
     */
    @Throws(JSONException::class)
    fun populateDetails(jsonObject: JSONObject, isBooking: Boolean) {
        viewData.visibility = View.VISIBLE

            if (!AppUtils.isBlankString(jsonObject.optString("description"))) {
                ivDivider.visibility = View.VISIBLE
                // The HTML is Base64-encoded and loaded with the "base64" encoding, so characters
                // such as # or % in the markup reach the web view intact instead of being read as
                // URL syntax.
                webView.loadData(Base64.encodeToString(jsonObject.optString("description").toByteArray(Charsets.UTF_8), Base64.DEFAULT), "text/html; charset=UTF-8", "base64")
            } else {
                ivDivider.visibility = View.GONE
            }

        if (isBooking) {
            // optInt gives 0 for a missing key, so a ground without book_ground also takes this
            // contact-us branch.
            if (jsonObject.optInt("book_ground") == 0) {
                val title = getString(R.string.title_own_ground)
                val detail = getString(R.string.msg_own_ground)
                setEmptyState(true, title, detail)
                btnAction.setText(R.string.contact_us)
                btnAction.visibility = View.VISIBLE
                // setEmptyState just made ivImage visible, so it is hidden again here, leaving
                // only the title, detail and contact button.
                ivImage.visibility = View.GONE

                // The double-bang throws if the fragment is detached and activity is
                // null, so this runs only while the fragment is attached.
                tvTitle.setTextColor(activity?.let { ContextCompat.getColor(it, R.color.dark_bold_text) }!!)
                AppUtils.setFont(activity, tvTitle, getString(R.string.font_sourcesans_pro_semibold))

                btnAction.setOnClickListener {
                    val mIntent = Intent(activity, ContactUsActivity::class.java)
                    mIntent.putExtra("extra_contact_type", "GROUND")
                    // The listener captures jsonObject and reads the name at click time, then puts
                    // it into the register_ground_ecosystem format string.
                    mIntent.putExtra("extra_message", getString(R.string.register_ground_ecosystem, jsonObject.optString("name")))
                    startActivity(mIntent)
                }
            } else {
                tvGroupAge.visibility = View.GONE
                tvGroupAgeDetail.visibility = View.GONE
                tvDuration.visibility = View.GONE
                tvDurationDetail.visibility = View.GONE
                tvParticipant.visibility = View.GONE
                tvParticipantDetail.visibility = View.GONE
                val isAlreadyRegistered = jsonObject.optInt("is_available_for_booking")
                val isAcademyInstalled = jsonObject.optInt("is_booked")
                // The book button appears only when is_available_for_booking is 1. If is_booked is
                // also 1 its label becomes view_booking; otherwise it keeps the layout's label.
                if (isAlreadyRegistered == 1) {
                    btnBook.visibility = View.VISIBLE
                    if (isAcademyInstalled == 1) {
                        btnBook.setText(R.string.view_booking)
                    }

                    btnBook.setOnClickListener {
                        // The click triggers the host's tvContact view. Under any other host
                        // activity the click does nothing.
                        if (activity != null && activity is BookGroundDetailActivity) {
                            ((activity as BookGroundDetailActivity).findCachedView(R.id.tvContact) as TextView).callOnClick()
                        }
                    }
                }
            }
        } else {
            // Outside booking mode, a blank age_group or duration shows "-" as a placeholder.
            if (AppUtils.isBlankString(jsonObject.optString("age_group"))) {
                    tvGroupAgeDetail.text = "-"
            } else {
                tvGroupAgeDetail.text = jsonObject.optString("age_group")
            }
            if (!AppUtils.isBlankString(jsonObject.optString("duration"))) {
                tvDurationDetail.text = jsonObject.optString("duration")
            } else {
                tvDurationDetail.text = "-"
            }
        }

        val facilityArray = jsonObject.optJSONArray("facilities")
        var tempFacilities = ""
        if (facilityArray != null) {
            for (i in 0 until facilityArray.length()) {
                // The first entry has no leading newline, and each later entry adds "\n  " before
                // its bullet. Two facilities therefore give two lines, each starting with two
                // spaces.
                tempFacilities = if (i == 0) {
                    "  " + getString(R.string.bullet_dot, facilityArray.getString(i))
                } else {
                    tempFacilities + "\n  " + getString(R.string.bullet_dot, facilityArray.getString(i))
                }
            }
        }
        // With no facilities, the heading and divider are hidden as well, overriding the divider
        // state that setEmptyState set.
        if (!AppUtils.isBlankString(tempFacilities)) {
            tvFacilitiesDetail.text = tempFacilities
            ivDivider1.visibility = View.VISIBLE
        } else {
            tvFacilities.visibility = View.GONE
            tvFacilitiesDetail.visibility = View.GONE
            ivDivider1.visibility = View.GONE
        }

        val priceArray = jsonObject.optJSONArray("price_data")
        var tempFees = ""
        if (priceArray != null && priceArray.length() > 0) {
        for (i in 0 until priceArray.length()) {
            val jsonObject = priceArray.optJSONObject(i)
            if (i == 0) {
                // Each price entry passes price + "/" + months + g_type to bullet_rupee_dot. For
                // example, price "500", months "3" and an empty g_type give the argument "500/3".
                tempFees = "  " + getString(R.string.bullet_rupee_dot, jsonObject.optString("price") + "/" + jsonObject.optString("months") + jsonObject.optString("g_type"))
            } else {
                tempFees = tempFees + "\n  " + getString(R.string.bullet_rupee_dot, jsonObject.optString("price") + "/" + jsonObject.optString("months") + jsonObject.optString("g_type"))
            }
        }
            if (!AppUtils.isBlankString(tempFees)) {
            tvFeesDetail.text = tempFees
            } else {
                tvFeesDetail.text = "-"
            }
        } else {
            // When price_data is absent or empty, a single top-level price is shown with the
            // rupees prefix, or "-" if it is blank.
            if (!AppUtils.isBlankString(jsonObject.optString("price"))) {
                tvFeesDetail.text = getString(R.string.rupees) + jsonObject.optString("price")
            } else {
                tvFeesDetail.text = "-"
            }
        }

    }

    /**
     * A blank description switches to the empty panel with the no_data texts; otherwise the
     * description is loaded the same way as in populateDetails. In both cases all detail,
     * facilities and fees rows are hidden afterwards.
     */
    fun showDescriptionOnly(jsonObject: JSONObject) {
        if (AppUtils.isBlankString(jsonObject.optString("description"))) {
            val title = getString(R.string.no_data)
            val detail = getString(R.string.no_shop_found)
            setEmptyState(true, title, detail)
        } else {
            val desc = jsonObject.optString("description")
            val data = desc.toByteArray(Charsets.UTF_8)
            val base64 = Base64.encodeToString(data, Base64.DEFAULT)
            webView.loadData(base64, "text/html; charset=UTF-8", "base64")

            setEmptyState(false, "", "")
        }

            tvGroupAge.visibility = View.GONE
        tvGroupAgeDetail.visibility = View.GONE
        tvDuration.visibility = View.GONE
        tvDurationDetail.visibility = View.GONE
        tvParticipant.visibility = View.GONE
        tvParticipantDetail.visibility = View.GONE

        ivDivider.visibility = View.GONE
        tvFacilities.visibility = View.GONE
        tvFacilitiesDetail.visibility = View.GONE
        tvFees.visibility = View.GONE
        tvFeesDetail.visibility = View.GONE

        // This runs last, so it overrides the GONE that setEmptyState(true, ...) gave viewData,
        // and the data panel ends up visible in both branches.
        viewData.visibility = View.VISIBLE
    }

}
