/*
 * Shows the day-by-day booking slots of one range and lets the user open the booking screen for a
 * single slot or for a whole day. setupViews reads the range, the ground and an optional start
 * date from the intent extras, builds the legend list and calls loadGroundSlotConfig. That call
 * queries the API with the range's slot config id and the chosen date, or "-1" when none is set,
 * and swaps in a new list adapter built from the parsed SlotPerDayData. Picking a date, resetting
 * it and pull-to-refresh all rerun the same loader. slotLoadPending and reloadSlotsOnRestart let a
 * load cancelled in onStop run again in onRestart.
 */
package com.norvirex.norvirex.booking

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.SplashActivity
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.BookGroundModel
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.RangeListModel
import com.norvirex.norvirex.model.SlotData
import com.norvirex.norvirex.model.SlotPerDayData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import app.util.AppConstants
import app.util.CricUtils
import app.util.DatePickerHelper
import app.util.PrefsHelper
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.core.common.showcase.ShowcaseListener
import app.core.common.showcase.ShowcaseView
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.range_wise_slot_details_list.*

import java.util.ArrayList
import androidx.core.content.ContextCompat

class RangeWiseSlotDetailsActivityKt : BaseActivity(), DatePickerHelper.DatePickerListener,
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * Range read from "extra_range_details". Its slot config id feeds the API call, falling back
     * to -1 when null, and its from and to dates bound scrollToToday.
     */
    private var rangeDetails:RangeListModel? = null
    /**
     * Taken from "extra_ground_details" or, failing that, built from "extra_ground_id" and
     * "extra_ground_name". It is passed unchanged to the booking screen.
     */
    var groundDetails:BookGroundModel? = null
        private set
    /**
     * Replaced as a whole on each successful load. The adapter is built from this same list, so
     * indexes found by scrollToToday match list positions.
     */
    private var slotsPerDay:ArrayList<SlotPerDayData> = ArrayList()
    var slotsAdapter:DayWiseSlotsAdapterKt? = null
    var legendsAdapter:LegendsAdapter? = null
        private set
    var helpPopup: ShowcaseView? = null
        private set
    /**
     * Request code shared by both booking launches and matched in onActivityResult.
     */
    private val bookSlotRequestCode = 5
    /**
     * True from the moment a load is enqueued until its callback runs, so onStop knows a request
     * is in flight before cancelling it.
     */
    private var slotLoadPending = false
    /**
     * Set in onStop and consumed in onRestart, so a load that was interrupted while stopped is
     * repeated once when the screen returns.
     */
    private var reloadSlotsOnRestart = false
    /**
     * Closure over the progress bar of the most recent load, which lets onStop hide it without
     * waiting for the callback.
     */
    private var hideSlotProgress: (() -> Unit)? = null

    /**
     * Slot click listener
     */
    val slotClickListener = object :DayWiseSlotsAdapterKt.SlotBookListener{
        override fun onSlotBook(slotPerDayData: SlotPerDayData, slotData: SlotData) {
            Logger.d("slotData.isSlotBook ${slotData.isSlotBook()}")
            // Only statuses 0 (Available) and 3 (Half Booked), the legend ids from
            // buildFilterList, open the booking screen. Status 1 (Booked) and any other value are
            // ignored.
            if (slotData.isSlotBook() == 0 || slotData.isSlotBook() == 3) {
                val intent = Intent(this@RangeWiseSlotDetailsActivityKt, BookSlotActivityMainKt::class.java)
                intent.putExtra("extra_all_slot_data",slotPerDayData)
                intent.putExtra("extra_slot_data",slotData)
                // False marks a single-slot booking. The Book All Day path passes true and sends
                // no slot data.
                intent.putExtra("extra_is_all_day_book",false)
                intent.putExtra("extra_ground_details",groundDetails)
                startActivityForResult(intent, bookSlotRequestCode)
                CricUtils.startActivityTransition(this@RangeWiseSlotDetailsActivityKt, true)
            }
        }

        override fun showSlotHelp(view: View?) {
            showHelpTooltip(view)
        }
    }

    /**
     * Open the splash screen first when needed, then close this screen
     */
    override fun onBackPressed() {
        // CricUtils decides whether the splash screen opens first. This screen is finished in both
        // cases.
        if (CricUtils.shouldOpenSplash(this)) {
            startActivity(Intent(this, SplashActivity::class.java))
        }
        CricUtils.finishActivity(this)
    }

    /**
     * Init the ground slot view
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.range_wise_slot_details_list)
        setupViews()
        setupListeners()
    }

    /**
     * Handle back click
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        // The home button is routed through onBackPressed, and the item is still passed to super.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Cancel pending API calls
     */
    override fun onStop() {
        // A load still in flight is about to be cancelled by its tag below. Its spinner and the
        // swipe indicator are cleared here, and the flag asks onRestart to load again.
        if (slotLoadPending) {
            reloadSlotsOnRestart = true
            hideSlotProgress?.invoke()
            swipeLayout.isRefreshing = false
        }
        // Tags must equal those passed to ApiClient.enqueue. In this class only
        // "getGroundSlotConfig" is enqueued.
        ApiClient.cancel("getGroundSlotConfig")
        ApiClient.cancel("deleteRange")
        ApiClient.cancel("updateRange")
        super.onStop()
    }

    override fun onRestart() {
        super.onRestart()
        if (reloadSlotsOnRestart) {
            // The flag is cleared before reloading, so a later restart without a pending load does
            // not fetch again.
            reloadSlotsOnRestart = false
            loadGroundSlotConfig()
        }
    }

    /**
     * Legend list of slot statuses
     */
    fun buildFilterList(): List<FilterModel> {

        // Ids match the isSlotBook values checked in slotClickListener. All entries start
        // unchecked.
        val subFilterModels = ArrayList<FilterModel>()
        subFilterModels.add(FilterModel("0", "Available", false))
        subFilterModels.add(FilterModel("1", "Booked", false))
        subFilterModels.add(FilterModel("3", "Half Booked", false))

        return subFilterModels
    }

    /**
     * Hide help popup
     */
    private fun hideHelpPopup() {
        helpPopup?.dismiss()
    }

    /**
     * Load ground slot configuration
     */
    private fun loadGroundSlotConfig() {
        val progressBar = CricUtils.showProgress(this@RangeWiseSlotDetailsActivityKt, true)
        slotLoadPending = true
        hideSlotProgress = { CricUtils.hideProgress(progressBar) }
        // tvSlotDate holds dd-MM-yyyy text, which is converted to yyyy-MM-dd for the request. An
        // empty field sends "-1" instead of a date.
        val call = NorviRex.apiService.getBookingAppRangeDetailById(CricUtils.getHeaderValue(this),NorviRex.getApp().accessToken2, rangeDetails?.getSlotConfigId() ?: -1, if (tvSlotDate.text.isNullOrEmpty())"-1" else CricUtils.changeDateFormat(tvSlotDate.text.toString(), "dd-MM-yyyy","yyyy-MM-dd"))
        ApiClient.enqueue("getGroundSlotConfig",call, object : ApiCallback {
            override fun onResponse(
                error: ErrorResponse?,
                response: BaseResponse?
            ) {
                // Progress, the pending flag and the swipe indicator are reset before the error
                // check, so both outcomes leave the screen idle.
                CricUtils.hideProgress(progressBar)
                slotLoadPending = false
                swipeLayout.isRefreshing = false
                if (error != null) {
                    Logger.d("getGroundSlotConfig $error")
                    // The error message is shown in the empty-state view, which hides the list
                    // container.
                    setEmptyState(true, error.message)
                    return
                }
                Logger.d("getGroundSlotConfig  $response")
                val rangeConfigurationArray = response?.getJsonArray()
                // A null array leaves the previous adapter and views as they were.
                if (rangeConfigurationArray != null) {
                    val gson = Gson()
                    val builderType = object : TypeToken<ArrayList<SlotPerDayData>>() {}.type
                    slotsPerDay = gson.fromJson(rangeConfigurationArray.toString(), builderType) as ArrayList<SlotPerDayData>
                    // A new adapter is created on every load rather than updating the old one, and
                    // the legend checks are cleared to match.
                    slotsAdapter = DayWiseSlotsAdapterKt(R.layout.raw_booking_amount_per_day, slotsPerDay, slotClickListener)
                    legendsAdapter?.uncheckAll()
                    rvList.adapter = slotsAdapter
                    // With no date chosen, the full range is listed, so the scroll to today is
                    // posted 500 ms later instead of running at once.
                    if (tvSlotDate.text.isNullOrEmpty()) {
                        Handler().postDelayed({
                            scrollToToday()
                        }, 500)
                    }
                    // An empty parsed list switches to the empty state with a blank message.
                    setEmptyState(slotsPerDay.isNullOrEmpty(), "")
                    // Rebuilds the options menu after the data changes.
                    invalidateOptionsMenu()
                }
            }
        })
    }

    /**
     * Init the activity objects
     */
    fun setupViews() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        swipeLayout.setOnRefreshListener(this@RangeWiseSlotDetailsActivityKt)
        swipeLayout.setColorSchemeResources(R.color.colorPrimary, R.color.green_background_color, R.color.orange_dark, R.color.blue)
        rvList.layoutManager = LinearLayoutManager(this)
        // Extras are read in order: range, then ground, then initial date. The id-based ground
        // fallback below depends on the ground extra having been tried first.
        getIntent()?.let { intent ->
            if (getIntent().hasExtra("extra_range_details")) {
                rangeDetails = getIntent().extras?.get("extra_range_details") as RangeListModel?
                title = rangeDetails?.getRangeName()
            }
        }

        getIntent()?.let {intent->
            if (getIntent().hasExtra("extra_ground_details")) {
                groundDetails = getIntent().extras?.get("extra_ground_details") as BookGroundModel?
            }
        }

        getIntent()?.let { intent ->
            if (getIntent().hasExtra("extra_init_date")) {
                // This date must be in dd-MM-yyyy form, because the loader converts it from that
                // pattern.
                val date = getIntent().extras?.get("extra_init_date") as String?
                tvSlotDate.text = date
            }
        }

        // Fallback used only when no ground object was passed. The id defaults to -1 and the name
        // to "".
        if (groundDetails==null && getIntent() != null) {
            if (getIntent().hasExtra("extra_ground_id")) {
                groundDetails= BookGroundModel()
                groundDetails?.setBookingAppGroundId(getIntent().extras?.getInt("extra_ground_id",-1)!!)
                groundDetails?.setName(getIntent().extras?.getString("extra_ground_name",""))
            }
        }
        layoutBottom.visibility = View.GONE
        // Legends scroll horizontally inside the screen, with nested scrolling off.
        rvLegends.layoutManager = LinearLayoutManager(this, LinearLayout.HORIZONTAL, false)
        rvLegends.isNestedScrollingEnabled = false
        legendsAdapter = LegendsAdapter(R.layout.raw_legends, buildFilterList())
        rvLegends.setPadding(CricUtils.dpToPx(this, 12),CricUtils.dpToPx(this, 12),CricUtils.dpToPx(this, 12),0)
        rvLegends.adapter = legendsAdapter
        // The first load starts here, before setupListeners attaches the click handlers.
        loadGroundSlotConfig()
    }

    /**
     * Set activity listeners
     */
    fun setupListeners() {
        rvLegends.addOnItemTouchListener(
            object : OnItemClickListener() {
                // Legend taps are intentionally left without any effect.
                override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                }
            }
        )
        rvList.addOnItemTouchListener(
            object : OnItemClickListener() {
                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                    super.onItemChildClick(adapter, view, position)
                    // slotsAdapter is assigned only on a successful load, and rows exist only
                    // through it, so the non-null assertion relies on that order.
                    val slotPerDayData: SlotPerDayData = slotsAdapter!!.data[position]

                    if (view != null) {
                        // Only the Book All Day child view acts. Other child clicks are ignored.
                        if (view.id == R.id.tvBookAllDay) {
                            val intent = Intent(this@RangeWiseSlotDetailsActivityKt, BookSlotActivityMainKt::class.java)
                            intent.putExtra("extra_all_slot_data",slotPerDayData)
                            intent.putExtra("extra_is_all_day_book",true)
                            intent.putExtra("extra_ground_details",groundDetails)
                            startActivityForResult(intent, bookSlotRequestCode)
                            CricUtils.startActivityTransition(this@RangeWiseSlotDetailsActivityKt, true)
                        }
                    }
                }

                override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                }
            }
        )

        tvSlotDate.setOnClickListener {
            showDatePicker(tvSlotDate.text.toString())
        }

        tvReset.setOnClickListener {
            // Clearing the date makes the next load send "-1" and scroll to today. Reset is hidden
            // and returned to its light color.
            tvSlotDate.text = ""
            tvReset.visibility = View.GONE
            tvReset.setTextColor(ContextCompat.getColor(this@RangeWiseSlotDetailsActivityKt, R.color.sign_up_text_light))
            loadGroundSlotConfig()
        }
    }

    /**
     * Show help tooltip
     */
    private fun showHelpTooltip(view: View?) {
        if (view == null) return
        // Records that the booking-slot help has been shown, before the popup is built.
        PrefsHelper.getInstance(this, AppConstants.PREF_NAME).putBoolean("pref_key_booking_slot_help", true)

        val showcaseListener = ShowcaseListener { id, _ ->
            if (id == R.id.tvShowCaseLanguage) {
                CricUtils.changeGuideLanguage(this@RangeWiseSlotDetailsActivityKt)
                helpPopup!!.dismiss()
                showHelpTooltip(view)
            } else if (id == view.id) {
                hideHelpPopup()
            }
        }

        // Any earlier popup is dismissed before a new one is created, so only one is shown at a
        // time.
        if (helpPopup != null) {
            helpPopup!!.dismiss()
        }
        helpPopup = ShowcaseView(this, view)
        helpPopup?.setStyle(1)
        helpPopup?.setTitleText(CricUtils.getLocaleString(this, R.string.book_title))
        helpPopup?.setContentText(CricUtils.getLocaleString(this, R.string.book_help))
        helpPopup?.setButtonText(CricUtils.getLocaleString(this, R.string.guide_language))
        helpPopup?.setButtonClickListener(R.id.tvShowCaseLanguage, showcaseListener)
        helpPopup?.setTargetClickListener(view.id, showcaseListener)
        helpPopup?.setCloseOnTouch(true)
        helpPopup?.setBlockOutsideTouch(true)
        helpPopup?.setHighlightPadding(CricUtils.dpToPx(this, 1))
        helpPopup?.show()
    }

    /**
     * Show date picker
     */
    private fun showDatePicker(startDate: String) {
        // The field's dd-MM-yyyy text becomes the picker's starting time in milliseconds.
        val date = CricUtils.parseDate(startDate, "dd-MM-yyyy")
        val datePickerHelper = DatePickerHelper(this)
        datePickerHelper.show(
            this,
            "dd-MM-yyyy", 0, 0, date.time
        )
    }

    /**
     * layoutBottom stays hidden in both branches. The empty branch shows only the image and the
     * message.
     */
    private fun setEmptyState(isEmpty: Boolean, message: String) {
        if (!isEmpty) {
            viewEmpty.visibility = View.GONE
            lnrData.visibility = View.VISIBLE
            layoutBottom.visibility = View.GONE
        } else {
            viewEmpty.visibility = View.VISIBLE
            lnrData.visibility = View.GONE
            layoutBottom.visibility = View.GONE
            ivImage.visibility = View.VISIBLE
            btnAction.visibility = View.GONE
            tvTitle.visibility = View.GONE
            ivImage.setImageResource(R.drawable.ic_manage_bookings_blankstate)
            tvDetail.text = message
        }
    }

    /**
     * Range callbacks are not used, because the picker is opened for a single date.
     */
    override fun onDateRangeStart(startDate: String?) {}

    override fun onSelectedDate(date: String?) {
        tvSlotDate.text = date
        // A picked date shows Reset in the highlight color until Reset clears it.
        tvReset.visibility = View.VISIBLE
        tvReset.setTextColor(ContextCompat.getColor(this, R.color.win_team))
        loadGroundSlotConfig()
    }

    override fun onDateRangeEnd(startDate: String?) {}

    override fun onRefresh() {
        loadGroundSlotConfig()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A successful booking closes this screen and passes RESULT_OK to its own caller. Any
        // other result leaves the screen open.
        if (resultCode == RESULT_OK && requestCode == bookSlotRequestCode) {
            setResult(RESULT_OK)
            finish()
        }
    }

    private fun scrollToToday(){
        // Does nothing when today lies outside the range's from and to dates.
        if (CricUtils.isDateInRange(CricUtils.getCurrentDate("dd-MM-yyyy"), rangeDetails?.getFromDate(),rangeDetails?.getToDate()).not())
            return

        for ((index, item) in slotsPerDay.withIndex()){
            // Matches by substring, so a slot date only has to contain today's dd-MM-yyyy text.
            // The first match wins and stops the loop.
            if(item.getSlotDate().contains(CricUtils.getCurrentDate("dd-MM-yyyy"))){
                rvList.smoothScrollToPosition(index)
                break
            }
        }
    }
}
