/*
 * Lets a user enter contact and team details to book either one slot or a whole day at a ground,
 * then passes a JSON booking request to a preview screen. When the view is created, initViews
 * reads the slot, day and ground data from the host activity's intent extras. It then sets the
 * title, summary line and price, and limits the phone field by the user's country rules. Pressing
 * done runs validateInputs, and only if that passes does startBookingPreview build the request
 * from the fields and the current state. An OK result from the preview finishes the host activity
 * with RESULT_OK.
 */
package app.booking.slot

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.norvirex.android.view.Button
import com.norvirex.android.view.CheckBox
import com.norvirex.android.view.EditText
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.booking.BookGroundPreviewActivity
import com.norvirex.norvirex.booking.BookSlotActivityMainKt
import com.norvirex.norvirex.model.BookGroundModel
import com.norvirex.norvirex.model.BookingDetails
import com.norvirex.norvirex.model.SlotData
import com.norvirex.norvirex.model.SlotPerDayData
import com.google.gson.JsonObject
import app.core.common.tooltip.Tooltip.TabItem
import app.core.common.tooltip.Tooltip.ToolTipAnimation
import app.core.common.tooltip.Tooltip.ToolTipBuilder
import app.core.common.tooltip.ToolTipManager
import app.core.common.tooltip.Tooltip.ToolTipPosition
import app.core.common.tooltip.Tooltip.TooltipListener
import app.api.service.ApiClient
import app.util.AppUtils
import app.util.FeatureUtils
import java.text.SimpleDateFormat

/**
 * The suppression covers the deprecated Bundle.get, startActivityForResult and onActivityResult
 * calls used below.
 */
@Suppress("DEPRECATION")
class BookSlotFragment : Fragment(), TooltipListener {

    /**
     * These four are filled only from intent extras in initViews; bookingDetails is not assigned
     * anywhere in this class, so the request falls back to 0 for its ids.
     */
    private var slotPerDayData: SlotPerDayData? = null
    private var bookingDetails: BookingDetails? = null
    private var groundModel: BookGroundModel? = null
    private var slotData: SlotData? = null


    /**
     * Chooses whole-day mode, which sums every slot's price, hides the full-slot option and sends
     * -1 as the price config id.
     */
    private var isAllDayBook = false
    private var typeface: Typeface? = null

    /**
     * Defaults apply when no country is found in the cache; both bounds are checked in
     * validateInputs, while the max also caps typing.
     */
    private var maxMobileLength = 10
    private var minMobileLength = 10
    private var countryCode = ""

    /**
     * Read in initViews for the full-slot row's visibility and again in startBookingPreview for
     * the tag.
     */
    private var isTeamA = true

    /**
     * Kept as a string because it is sent as-is in the slot_price property.
     */
    private var slotPrice = "0"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_book_slot, container, false)
    }

    /**
     * initViews runs before listeners are attached, so setting cbBookFullSlot checked in whole-day
     * mode does not fire its listener and the summed price is kept.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        setupClickListeners()
    }

    private fun initViews() {
        typeface = Typeface.createFromAsset(
            activity?.assets,
            getString(R.string.font_sourcesans_pro_regular)
        )
        SimpleDateFormat("yyyy-MM-dd")

        val intent = activity?.intent
        // Each extra is read only when present; a missing one leaves the field at its null or
        // false default.
        if (intent != null && intent.hasExtra("extra_all_slot_data")) {
            val extras = intent.extras
            slotPerDayData = extras?.get("extra_all_slot_data") as SlotPerDayData?
        }

        if (intent != null && intent.hasExtra("extra_slot_data")) {
            val extras = intent.extras
            slotData = extras?.get("extra_slot_data") as SlotData?
        }

        if (intent != null && intent.hasExtra("extra_ground_details")) {
            val extras = intent.extras
            groundModel = extras?.get("extra_ground_details") as BookGroundModel?
        }

        if (intent != null && intent.hasExtra("extra_is_all_day_book")) {
            val extras = intent.extras
            isAllDayBook = extras?.get("extra_is_all_day_book") as Boolean
        }

        if (isAllDayBook) {
            activity?.title = getString(R.string.book_entire_day) + " (" + groundModel?.name + ")"

            requireView().findViewById<TextView>(R.id.tvBookingInfo).text =
                "${slotPerDayData?.slotDate}, ${slotPerDayData?.dayName}"

            // Sums all slots of the day; for example, prices "300", "" and "450" give "750".
            slotPrice = computeTotalPrice() ?: "0"
            slotPerDayData?.slotData?.get(0)?.userBookingId
            requireView().findViewById<CheckBox>(R.id.cbBookFullSlot).isChecked = true
        } else {
            requireView().findViewById<TextView>(R.id.tvBookingInfo).text =
                "${slotData?.slotStartTime}, ${slotPerDayData?.slotDate}, ${slotPerDayData?.dayName}"

            activity?.title = getString(R.string.book_slot) + " (" + groundModel?.name + ")"
            // Starts at half price, the same as calculateSlotPrice(false). For example, "801"
            // gives 400 by integer division; a null price produces the text "null", and a
            // non-numeric price throws NumberFormatException.
            slotPrice = (slotData?.slotPrice?.toInt()?.div(2)).toString()
            slotData?.userBookingId
        }


        // Falls back to "+91" when no user is signed in; this value alone decides whether the
        // pattern check in validateInputs runs.
        countryCode = if (NorviRex.getApp().currentUser != null)
            NorviRex.getApp().currentUser.countryCode
        else
            "+91"

        val filters = arrayOfNulls<InputFilter>(1)
        // Looks the country up by the user's countryId, or by 1 when there is no user; a null
        // result keeps the 10/10 defaults.
        val country =
            NorviRex.getApp().cache.getCountryById(
                if (NorviRex.getApp().currentUser != null) NorviRex.getApp().currentUser.countryId else 1
            )
        if (country != null) {
            maxMobileLength = country.mobileMaxLength
            minMobileLength = country.mobileMinLength
        }
        // LengthFilter stops typing past maxMobileLength, but shorter input is only rejected later
        // by validateInputs.
        filters[0] = InputFilter.LengthFilter(maxMobileLength)
        requireView().findViewById<EditText>(R.id.edtContactNumber).filters = filters

        // The full-slot option is shown only for a single-slot booking on team A, so setTeamA must
        // be called before the view is created to affect it.
        requireView().findViewById<LinearLayout>(R.id.lnrBookFullSlot).visibility =
            if (isAllDayBook || !isTeamA) View.GONE else View.VISIBLE

        // currentUser may be null here, as the lines above allow, in which case the contact
        // fields are left empty.
        NorviRex.getApp().currentUser?.let { user ->
            requireView().findViewById<EditText>(R.id.edtContactName).setText(user.name)
            requireView().findViewById<EditText>(R.id.edtContactNumber).setText(user.mobile)
        }

    }

    /**
     * Skips null or blank prices and returns "0" for a null or empty list; it never returns null.
     */
    private fun computeTotalPrice(): String? {
        var total = 0
        slotPerDayData?.slotData?.let {
            if (it.isNotEmpty()) {
                val iterator = it.iterator()
                while (iterator.hasNext()) {
                    val price = iterator.next().slotPrice
                    if (!price.isNullOrBlank()) {
                        total += price.toInt()
                    }
                }
            }
        }

        return total.toString()
    }

    /**
     * A checked full-slot box uses the whole price and an unchecked one uses half, for example
     * "800" becomes "800" or "400".
     */
    private fun calculateSlotPrice(isFullDay: Boolean) {
        slotPrice = (slotData?.slotPrice?.toInt()?.div(if (isFullDay) 1 else 2)).toString()
    }

    private fun setupClickListeners() {
        // Validation shows its own error for the first field that fails; the preview starts only
        // when every check passes.
        requireView().findViewById<Button>(R.id.btnDone).setOnClickListener {
            if (validateInputs(true)) {
                startBookingPreview()
            }
        }

        requireView().findViewById<Button>(R.id.btnCancel).setOnClickListener {
            closeScreen()
        }

        // This cast throws ClassCastException if the fragment is hosted by any activity other than
        // BookSlotActivityMainKt.
        requireView().findViewById<CheckBox>(R.id.cbBookFullSlot).setOnCheckedChangeListener { buttonView, isChecked ->
            (activity as BookSlotActivityMainKt).setPagingEnabled2(isChecked)
            calculateSlotPrice(isChecked)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivInfoBookFullSlot)
            .setOnClickListener {
                // Passes 0 as the animation duration for the info tooltip.
                showTooltip(
                    requireView().findViewById(R.id.ivInfoBookFullSlot),
                    getString(R.string.info_book_full_slot_msg),
                    0
                )
            }

    }

    /**
     * The keyboard is hidden before the activity finishes so it does not stay up over the previous
     * screen.
     */
    private fun closeScreen() {
        AppUtils.hideKeyboard(activity)
        AppUtils.finishActivity(activity)
    }


    /**
     * initViews reads this once for visibility, and startBookingPreview reads it again when the
     * booking is sent.
     */
    fun setTeamA(teamA: Boolean) {
        isTeamA = teamA
    }

    /**
     * Registers this fragment as the listener, whose callbacks do nothing; build() is called on
     * the builder before ToolTipManager shows it.
     */
    private fun showTooltip(view: View?, msg: String?, seconds: Long) {
        val context = activity
        val toolTipBuilder = ToolTipBuilder(101)
        toolTipBuilder.setStyle(R.style.ToolTipLayout)
        toolTipBuilder.setAnchor(view, ToolTipPosition.BOTTOM)
        toolTipBuilder.setAnimation(ToolTipAnimation.DEFAULT, seconds)
        toolTipBuilder.setShowArrow(true)
        toolTipBuilder.setText(msg)
        toolTipBuilder.setShowOverlay(false)
        toolTipBuilder.setListener(this)
        toolTipBuilder.setFloating(true)
        toolTipBuilder.setTypeface(typeface)
        toolTipBuilder.build()
        ToolTipManager.create(context, toolTipBuilder).show()
    }

    /**
     * Missing ids are sent as -1 so every key is always present; the JSON is serialized to a
     * string extra rather than passed as an object.
     */
    private fun startBookingPreview() {
        val user = NorviRex.getApp().currentUser
        val request = JsonObject()
        request.addProperty("ground_id", groundModel?.bookingAppGroundId ?: -1)
        request.addProperty("slot_config_id", slotPerDayData?.slotConfigId ?: -1)
        request.addProperty("slot_day_config_id", slotPerDayData?.slotDayConfigId ?: -1)

        // A whole-day booking covers every price band of the day, so no single price config id is
        // sent.
        request.addProperty(
            "slot_day_price_config_id",
            if (!isAllDayBook) slotData?.slotDayPriceConfigId ?: -1 else -1
        )

        // Sends whichever price the last initViews or checkbox change produced.
        request.addProperty("slot_price", slotPrice)

        request.addProperty("team_name", requireView().findViewById<EditText>(R.id.edtNameOfTeam).text.toString())
        request.addProperty("contact_name", requireView().findViewById<EditText>(R.id.edtContactName).text.toString())
        request.addProperty("country_code", user?.countryCode ?: "+91")
        request.addProperty("country_id", user?.countryId ?: 1)

        request.addProperty("mobile", requireView().findViewById<EditText>(R.id.edtContactNumber).text.toString())

        request.addProperty("slot_book_user_id", bookingDetails?.userBookingId ?: 0)
        request.addProperty(
            "user_booking_payment_id",
            bookingDetails?.userBookingPaymentId ?: 0
        )

        // 1 if user book whole slot
        request.addProperty(
            "is_full_slot_book",
            if (requireView().findViewById<CheckBox>(R.id.cbBookFullSlot).isChecked) 1 else 0
        )


        request.addProperty("note", requireView().findViewById<EditText>(R.id.edtNotes).text.toString())
        // The tag comes from isTeamA as it stands when done is pressed, not when the view was
        // created.
        request.addProperty("tag", if (isTeamA) "TEAMA" else "TEAMB")
        request.addProperty("deposit_amount", 0)

        request.addProperty("payment_mode", "Online")




        com.orhanobut.logger.Logger.d("bookSlot request " + request.toString())

        val bookPreview = Intent(activity, BookGroundPreviewActivity::class.java)
        bookPreview.putExtra("extra_request_data", request.toString())
        bookPreview.putExtra("extra_slot_name", requireView().findViewById<TextView>(R.id.tvBookingInfo).text.toString())
        bookPreview.putExtra("extra_ground_details", groundModel)
        // Request code 9 is not checked in onActivityResult; any OK result closes this screen.
        startActivityForResult(bookPreview, 9)
    }


    /**
     * Checks run in a fixed order: empty name, invalid name, empty number, length out of range,
     * then the number pattern. The first failure focuses and scrolls to its field, shows a message
     * and returns false. showError only suppresses the focus, scroll and message, not the result.
     */
    private fun validateInputs(showError: Boolean): Boolean {
        AppUtils.hideKeyboard(activity)
        if (!AppUtils.hasText(requireView().findViewById<EditText>(R.id.edtContactName))) {
            if (showError) {
                requireView().findViewById<EditText>(R.id.edtContactName).requestFocus()
                scrollToView(requireView().findViewById<EditText>(R.id.edtContactName))
                activity?.let {
                    FeatureUtils.showBottomSuccessBar(
                        it, getString(R.string.error_enter_name)
                    )
                }
            }
            return false
        }

        if (!AppUtils.isValidName(requireView().findViewById<EditText>(R.id.edtContactName).text.toString().trim { it <= ' ' })) {
            if (showError) {
                requireView().findViewById<EditText>(R.id.edtContactName).requestFocus()
                scrollToView(requireView().findViewById<EditText>(R.id.edtContactName))
                activity?.let {
                    FeatureUtils.showBottomSuccessBar(
                        it, getString(R.string.error_please_valid_name)
                    )
                }
            }
            return false
        }

        if (!AppUtils.hasText(requireView().findViewById<EditText>(R.id.edtContactNumber))) {
            if (showError) {
                requireView().findViewById<EditText>(R.id.edtContactNumber).requestFocus()
                scrollToView(requireView().findViewById<EditText>(R.id.edtContactNumber))
                activity?.let {
                    FeatureUtils.showBottomSuccessBar(
                        it, getString(R.string.error_enter_number)
                    )
                }
            }
            return false
        }

        // Both bounds apply to the trimmed text; with min and max both 10, "98765" fails on
        // length.
        if (requireView().findViewById<EditText>(R.id.edtContactNumber).text!!.toString().trim { it <= ' ' }
                .length > maxMobileLength || requireView().findViewById<EditText>(R.id.edtContactNumber).text!!.toString().trim { it <= ' ' }
                .length < minMobileLength
        ) {
            if (showError) {
                requireView().findViewById<EditText>(R.id.edtContactNumber).requestFocus()
                scrollToView(requireView().findViewById<EditText>(R.id.edtContactNumber))
                activity?.let {
                    FeatureUtils.showBottomSuccessBar(
                        it, getString(R.string.error_enter_number)
                    )
                }
            }
            return false
        }

        // For "+91" the number must start with 3 to 9 and be followed by nine digits, so
        // "9876543210" passes and "1234567890" fails.
        if (countryCode.equals("+91", ignoreCase = true)) {
            if (!(requireView().findViewById<EditText>(R.id.edtContactNumber).text!!.toString().trim { it <= ' ' })
                    .matches("^[3-9][0-9]{9}+".toRegex())
            ) {
                if (showError) {
                    requireView().findViewById<EditText>(R.id.edtContactNumber).requestFocus()
                    scrollToView(requireView().findViewById<EditText>(R.id.edtContactNumber))
                    activity?.let {
                        FeatureUtils.showBottomSuccessBar(
                            it, getString(R.string.error_please_enter_valid__phone_number)
                        )
                    }
                }
                return false
            }
        }

        return true
    }

    /**
     * post defers the scroll to a later pass so the field's top position has been laid out; that
     * position is measured within the field's own parent.
     */
    private fun scrollToView(view: View) {
        requireView().findViewById<NestedScrollView>(R.id.scrollView).post {
            requireView().findViewById<NestedScrollView>(R.id.scrollView).scrollTo(0, view.top)
        }
    }
    
    /**
     * Any OK result, whatever the request code, is passed on to the host activity, which then
     * finishes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        }
    }

    /**
     * Cancels calls by these tag names before the fragment stops, so their responses do not reach
     * a stopped screen.
     */
    override fun onStop() {
        ApiClient.cancelCall("getBookingDetails")
        ApiClient.cancelCall("bookSlot")
        ApiClient.cancelCall("cancelBooking")
        super.onStop()
    }

    /**
     * These callbacks exist only to satisfy TooltipListener for showTooltip, and they take no
     * action.
     */
    override fun onTooltipShown(tabItem: TabItem?) {

    }

    override fun onTooltipHidden(tabItem: TabItem?) {

    }

    override fun onTooltipFailed(tabItem: TabItem?) {

    }

    override fun onTooltipClosed(tabItem: TabItem?, byUser: Boolean, touchInside: Boolean) {

    }

}
