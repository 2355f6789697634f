/*
 * Shows a list of daily top performers for one date, ball type, over range and city, loaded from
 * the API and re-fetched whenever one of those filters changes. The fields date, ballType, overs,
 * cityId and teamFilter are shared state. The date picker, the filter screen result (request code
 * 501), the over spinner and the host's applyFilters call each write them, and loadTopPerformers
 * reads them. Loading is triggered by a date pick, a filter result or a spinner selection, and
 * setupOverSpinner makes a selection as soon as it is built. Rows expand in place, open a player
 * dialog or a scorecard, and the visible list can be rendered into a share bitmap with a logo, a
 * title and a link.
 */
package app.feed.likes

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.filter.FilterActivity
import com.norvirex.norvirex.model.MVPPLayerModel
import com.norvirex.norvirex.newsfeed.DailyTopPerformersAdapterKt
import com.norvirex.norvirex.newsfeed.MiniTopPerformerProfileFragment
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.google.gson.Gson
import com.orhanobut.logger.Logger

import app.core.common.showcase.ShowcaseListener
import app.core.common.showcase.ShowcaseView

import app.util.AppConstants
import app.util.CricUtils
import app.util.DatePickerHelper
import app.util.PrefsHelper

import app.api.service.ApiCallback
import app.api.service.ApiClient

import app.search.Analytics

import kotlinx.android.synthetic.main.fragment_daily_top_performers.*

import java.util.Date

import org.json.JSONException

class DailyTopPerformersFragment : Fragment(), DatePickerHelper.OnDateTimeSelectedListener {

    /**
     * Replaced by a new instance after every non-empty load, so click handlers read it at click
     * time instead of capturing it.
     */
    var adapter: DailyTopPerformersAdapterKt? = null
    private var guideView: ShowcaseView? = null
    /**
     * Reused across loads: it is cleared and refilled in place, then handed to the new adapter.
     */
    var performers = ArrayList<MVPPLayerModel>()
    /**
     * Starts as today's date in yyyy-MM-dd form and is sent to the API as-is.
     */
    var date: String? = CricUtils.getCurrentDate("yyyy-MM-dd")
    private var ballType: String = "LEATHER"
    var overs: String? = "0-11"
    /**
     * -1 means no city is known yet, and loadTopPerformers returns early while it is negative.
     */
    private var cityId = -1
    /**
     * Passed to the filter screen; setupViews puts the localized location title at key 0.
     */
    private var filterMap = hashMapOf<Int, String>()
    /**
     * Comma-separated id string whose first id is the selected city; setupViews starts it as the
     * single city id, for example "5".
     */
    private var teamFilter: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_daily_top_performers, container, false)
    }

    override fun onStop() {
        // Uses the same call id as loadTopPerformers, so a request still running when the fragment
        // stops is cancelled along with its callback.
        ApiClient.cancelApiCall("getDailyTopPerformers")
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
        setupListeners()
    }

    private fun setupViews() {
        rvDashboard.layoutManager = LinearLayoutManager(activity)
        rvDashboard.isNestedScrollingEnabled = false
        // With no input type, the date is chosen through the picker rather than typed into the
        // field.
        tvDate.inputType = InputType.TYPE_NULL

        val cacheObj = NorviRex.getApp().getCurrentUser()
        val titleLocation = getString(R.string.title_loaction)

        filterMap.put(0, titleLocation)
        // The signed-in user's city takes priority, and the stored preference is used only when
        // there is no cached user.
        if (cacheObj != null)
            cityId = cacheObj.getCityId()

        else {
            cityId = PrefsHelper.getInstance(activity, AppConstants.APP_PREF)!!
                .getInteger("pref_city_id")
        }

        tvChangeLocation.setText(NorviRex.getApp().getCache().getCityNameFromId(cityId))
        teamFilter = cityId.toString()

        tvDate.clearFocus()

    }


    private fun setupListeners() {
        // Focus and click both open the picker, because the first tap on an unfocused field may
        // only give it focus.
        tvDate.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                CricUtils.hideKeyboard(activity, v);

                var textViewDate: String? = null
                // The field may hold the localized "Today" label set by onDateSelected, which
                // cannot be parsed, so it is turned back into today's date first.
                if (tvDate.getText().toString() == getString(R.string.today))
                    textViewDate = CricUtils.getCurrentDate("yyyy-MM-dd")
                else
                    textViewDate = tvDate.getText().toString()

                val date =
                    CricUtils.parseDate(textViewDate, "yyyy-MM-dd")
                // Passes the current time and the parsed date's millis, falling back to 0 when the
                // text can't be parsed.
                DatePickerHelper(activity)
                    .showDatePicker(
                        this@DailyTopPerformersFragment, "yyyy-MM-dd", 0,
                        Date().time, date?.time ?: 0L
                    )
            }
        }

        tvDate.setOnClickListener {
            CricUtils.hideKeyboard(activity, view);

            var textViewDate: String? = null
            if (tvDate.getText().toString() == getString(R.string.today))
                textViewDate = CricUtils.getCurrentDate("yyyy-MM-dd")
            else
                textViewDate = tvDate.getText().toString()

            val date =
                CricUtils.parseDate(textViewDate, "yyyy-MM-dd")
            DatePickerHelper(activity)
                .showDatePicker(
                    this@DailyTopPerformersFragment, "yyyy-MM-dd", 0,
                    Date().time, date?.time ?: 0L
                )
        }

        tvChangeLocation.setOnClickListener {
            openFilter()
        }

        rvDashboard
            .addOnItemTouchListener(object : OnItemClickListener() {

                // Tapping a row toggles its detail section: it expands when the section is GONE
                // and collapses otherwise.
                override fun onSimpleItemClick(
                    ad: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
                ) {
                    val adapter = adapter
                    if (activity != null && adapter != null) {
                        if (adapter.getViewByPosition(
                                rvDashboard,
                                position,
                                R.id.layDetail
                            )!!.visibility == View.GONE
                        )
                            CricUtils.expandView(
                                adapter.getViewByPosition(
                                    rvDashboard,
                                    position,
                                    R.id.layDetail
                                )
                            )
                        else
                            CricUtils.collapseView(
                                adapter.getViewByPosition(
                                    rvDashboard,
                                    position,
                                    R.id.layDetail
                                )
                            )
                    }
                }

                override fun onItemChildClick(
                    adapter: BaseQuickAdapter<*, *>?,
                    view: View?,
                    position: Int
                ) {
                    // Uses the fragment's adapter field to check that a list has been loaded,
                    // while the adapter parameter supplies the data.
                    if (this@DailyTopPerformersFragment.adapter != null) {
                        when {
                            view!!.id == R.id.img_player -> {
                                val manager = activity!!.supportFragmentManager
                                val newFragmentAllFilter =
                                    MiniTopPerformerProfileFragment.newInstance()
                                newFragmentAllFilter.setStyle(
                                    DialogFragment.STYLE_NO_TITLE,
                                    0
                                )
                                val bundle = Bundle()
                                // The dialog receives the whole list plus the tapped index, not
                                // just one player.
                                bundle.putParcelableArrayList(
                                    "extra_new_player_data",
                                    adapter?.data as ArrayList<MVPPLayerModel>?
                                )
                                bundle.putInt("position", position)
                                newFragmentAllFilter.arguments = bundle
                                newFragmentAllFilter.isCancelable = true
                                newFragmentAllFilter.show(manager, "fragment_alert")
                            }

                            view.id == R.id.tvViewMatch -> {
                                val intent =
                                    Intent(activity, ScoreBoardActivity::class.java)
                                intent.putExtra("showHeroes", true)
                                intent.putExtra("fromMatch", true)
                                // Looks up the tapped row's model to send its match id to the
                                // scoreboard screen.
                                val model =
                                    this@DailyTopPerformersFragment.adapter!!.data.get(position) as MVPPLayerModel
                                intent.putExtra(
                                    "match_id",
                                    model.getMatchId()
                                )
                                intent.putExtra(
                                    "extra_from_notification",
                                    true
                                )
                                startActivity(intent)
                                CricUtils.startActivityAnimation(activity, true)
                            }
                        }
                    }
                }
            })

    }


    private fun loadTopPerformers() {
        // Nothing is requested until a city id is known.
        if (cityId < 0) return

        val loaderDialog = CricUtils.showProgress(activity, true)

        val rawApiCall =
            NorviRex.api.getDailyTopPerformers(
                CricUtils.getDeviceId(
                    activity
                ), NorviRex.getApp().getAccessToken2(),
                ballType, overs, date, cityId
            )

        val apiCallId = "getDailyTopPerformers"
        ApiClient.makeApiCall(apiCallId, rawApiCall, object : ApiCallback {
            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                // Hides the progress dialog before the isAdded check, so it closes on every path,
                // including when the fragment has been detached.
                CricUtils.hideProgress(loaderDialog)
                if (!isAdded) return

                if (error != null) {
                    Logger.d("getDailyTopPerformers err $error")
                    // An error replaces the list with the empty view showing the error's message.
                    toggleEmptyView(error.message, true)
                    return
                }

                try {
                    val jsonArray = baseResponse!!.jsonArray
                    performers.clear()
                    Logger.d("getDailyTopPerformers $jsonArray")
                    Logger.d("Link ${baseResponse.helpLink}")
                    var model: MVPPLayerModel?
                    val gson = Gson()
                    // Each array element is re-serialized and mapped by Gson into a player model,
                    // in server order.
                    for (i in 0 until jsonArray.length()) {
                        model = gson.fromJson(
                            jsonArray.getJSONObject(i).toString(),
                            MVPPLayerModel::class.java
                        )
                        performers.add(model)
                    }

                    if (performers.isEmpty()) {
                        val message = getString(R.string.daily_top_performers_empty_stat)
                        toggleEmptyView(message, true)
                    } else {
                        rvDashboard.visibility = View.VISIBLE
                        // A fresh adapter is built on each successful load instead of notifying
                        // the old one.
                        adapter =
                            DailyTopPerformersAdapterKt(R.layout.raw_daily_top_performers, performers)
                        rvDashboard.adapter = adapter
                        toggleEmptyView("", false)

                        // Runs only after a non-empty result, so the location guide appears over a
                        // populated screen.
                        showLocationHelpIfNeeded()
                    }

                } catch (e: JSONException) {
                    // A malformed array leaves the previous views in place, with performers
                    // possibly half refilled.
                    e.printStackTrace()
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 501 matches the request code used in openFilter.
        if (resultCode == Activity.RESULT_OK && requestCode == 501 && data != null) {
            val teamIds = data.getStringExtra("filter_team_data")
            // For example "12, 7" gives [12, 7]; city 12 becomes cityId, and the full string is
            // kept so the filter screen can preselect both.
            val teams = parseTeamIds(teamIds)

            if (teams.size > 0) {
                updateLocationText(teams[0], teams.size)
                cityId = teams[0]
                teamFilter = teamIds
                loadTopPerformers()
            } else {
                // An empty result changes only the location text; cityId and teamFilter keep their
                // old values.
                updateLocationText(0, 0)
            }
        }
    }

    override fun onDateSelected(date: String) {
        // Today's date is shown as the localized "Today" label, which the tvDate listeners convert
        // back before parsing.
        if (date == CricUtils.getCurrentDate("yyyy-MM-dd"))
            tvDate.setText(getString(R.string.today))
        else
            tvDate.setText(date)

        this.date = date
        loadTopPerformers()
    }

    override fun onTimeSelected(time: String) {

    }

    override fun onDateTimeSelected(dateTime: String) {

    }

    private fun showLocationHelpIfNeeded() {
        val prefs =
            PrefsHelper.getInstance(activity, AppConstants.APP_PREF)!!
        // The guide is shown once: the flag is set in showLocationHelp and checked here.
        if (prefs.getBoolean("pref_kay_top_performers_locations_help", false)) return

        try {
            // The 500 ms delay lets the new list lay out first, and the target view is looked up
            // only when the runnable runs, so it is null if the view has gone.
            Handler().postDelayed({
                showLocationHelp(
                    view?.findViewById<LinearLayout>(R.id.viewLocation)
                )
            }, 500)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun showLocationHelp(b: View?) {
        val prefs =
            PrefsHelper.getInstance(activity, AppConstants.APP_PREF)!!

        // The flag is written before the null check, so a missing target still counts as shown and
        // the guide is not retried.
        prefs.putBoolean("pref_kay_top_performers_locations_help", true)
        if (b == null) return

        // The language button shows the language dialog, then rebuilds the guide so its texts are
        // fetched again; tapping the highlighted target just closes it.
        val mGuideListener = ShowcaseListener { viewId, view ->
            if (viewId == R.id.tvShowCaseLanguage) {
                CricUtils.showLanguageDialog(activity)
                dismissGuide()
                showLocationHelp(b)
            } else if (viewId == b.id) {
                dismissGuide()
            }
        }

        // Any guide already on screen is dismissed first, so the recursive call from the language
        // button never stacks two guides.
        if (guideView != null)
            guideView!!.dismiss()

        guideView = ShowcaseView(activity, b)
        guideView?.apply {
            // The meaning of mode 1 is defined by ShowcaseView.
            this.setMode(1)
            this.setTitle(CricUtils.getLocalizedString(activity, R.string.location_change))
            this.setDescription(CricUtils.getLocalizedString(activity, R.string.top_performers_location_change_help))
            this.setLanguageText(CricUtils.getLocalizedString(activity, R.string.guide_language))
            this.addClickListener(R.id.tvShowCaseLanguage, mGuideListener)
            this.setTargetClickListener(b.id, mGuideListener)
            this.setTargetPadding(CricUtils.dpToPx(activity, 4))
            this.show()
        }
    }

    private fun dismissGuide() {
        if (guideView != null)
            guideView!!.dismiss()
    }

    private fun openFilter() {
        if (!isAdded) return

        val intent = Intent(activity, FilterActivity::class.java)

        // The current ids travel as an integer list; parseTeamIds also refreshes the location text
        // as a side effect.
        intent.putExtra("filterMap", filterMap)
        intent.putExtra("title", getString(R.string.title_daily_top_performers))
        intent.putIntegerArrayListExtra(
            "filter_team_data",
            parseTeamIds(teamFilter)
        )
        intent.putExtra("type", "-1")
        // The result comes back through onActivityResult under the same code, 501.
        startActivityForResult(intent, 501)
    }

    private fun parseTeamIds(teamIds: String): ArrayList<Int> {
        val teams = ArrayList<Int>()
        if (!CricUtils.isEmptyString(teamIds)) {
            // Splits on commas with any surrounding whitespace and drops trailing empty pieces, so
            // "3 , 9," gives ["3", "9"]; each piece must be an integer or toInt throws.
            val teamData = teamIds.split(Regex("\\s*,\\s*")).dropLastWhile { it.isEmpty() }.toTypedArray()
            for (value in teamData) {
                teams.add(value.toInt())
            }

            // Shows the first id's city name; an empty string shows the name looked up for -1 and
            // returns an empty list.
            updateLocationText(teams[0], teamData.size)
        } else {
            updateLocationText(-1, 0)
        }

        return teams
    }

    private fun updateLocationText(cityId: Int, size: Int) {
        // Only cityId is used; the label is the cache's name for that id.
        tvChangeLocation.text = NorviRex.getApp().getCache().getCityNameFromId(cityId)
    }


    /**
     * Entry point for the host: ballType is always replaced, while date and time replace date and
     * overs only when non-empty. The overs list only feeds the spinner.
     */
    fun applyFilters(ballType: String, overs: List<String>?, date: String?, time: String?) {
        this.ballType = ballType
        if (!CricUtils.isEmptyString(date)) {
            this.date = date
            // Writes the raw date string, not the "Today" label, even when it is today.
            tvDate.setText(this.date)
        }
        if (!CricUtils.isEmptyString(time))
            this.overs = time

        try {
            // Analytics failures are caught so they cannot stop the spinner setup below.
            Analytics.getInstance(activity)
                .logEvent("daily_top_performers_visit", "ballType", ballType)

        } catch (e: Exception) {
            e.printStackTrace()
        }

        setupOverSpinner(overs)
    }

    private fun setupOverSpinner(itemList: List<String>?) {
        // With no items, or when detached, the spinner is left as it was and no load is triggered
        // from here.
        if (itemList != null && !itemList.isEmpty() && activity != null) {
            spinnerOverSlot.setVisibility(View.VISIBLE)
            val dataAdapter = ArrayAdapter(
                activity!!,
                R.layout.raw_spinner_item_chart,
                itemList
            )
            dataAdapter.setDropDownViewResource(R.layout.raw_simple_spinner_dropdown_item)
            spinnerOverSlot.setAdapter(dataAdapter)
            spinnerOverSlot.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Any selection, including the programmatic one below, stores the item text as
                    // the over range and reloads.
                    overs = spinnerOverSlot.getSelectedItem().toString()
                    loadTopPerformers()
                }

                override fun onNothingSelected(parent: AdapterView<*>) {}
            })

            // Selects the current overs item when it sits at index 1 or later; at index 0 or when
            // absent (-1), position 1 is selected, e.g. overs at index 3 selects 3.
            val selectedDateIndex = itemList.indexOf(overs)
            spinnerOverSlot.setSelection(if (selectedDateIndex > 0) selectedDateIndex else 1)
        }
    }

    /**
     * Toggles between the list and the empty state; the empty state always hides the action button
     * and uses the blank-state image.
     */
    private fun toggleEmptyView(message: String, show: Boolean) {
        if (show) {
            rvDashboard.visibility = View.GONE
            viewEmpty.visibility = View.VISIBLE
            tvDetail.text = message
            btnAction.visibility = View.GONE
            ivImage.setImageResource(R.drawable.ic_daily_top_performers_blank_state)
        } else {
            viewEmpty.visibility = View.GONE
            rvDashboard.visibility = View.VISIBLE
        }
    }

    /**
     * Returns null when the list has no attached rows or when any step throws. The image stacks,
     * top to bottom: the logo at y 10, the title strip, the list capture, then the link strip.
     */
    fun createShareBitmap(): Bitmap? {
        try {
            if (rvDashboard.childCount > 0) {
                // Capture the list view as a bitmap
                val listView = rvDashboard
                val firstChild = listView.getChildAt(0)
                // The height is the first row's height times the number of attached children, so 5
                // rows of 200 px give 1000 px; rows scrolled out of view are not included.
                val listBitmap = captureView(
                    listView,
                    listView.width,
                    firstChild.height * listView.childCount
                )
                val listCanvas = Canvas(listBitmap)
                // Draws the list onto the capture again, on top of what captureView already
                // painted.
                listView.draw(listCanvas)

                // Load the logo bitmap
                val logoBitmap = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo)

                // Create a bitmap for the website link text
                val websiteLinkBitmap = Bitmap.createBitmap(
                    listCanvas.width,
                    80,
                    Bitmap.Config.ARGB_8888
                )
                val linkCanvas = Canvas(websiteLinkBitmap)
                // A 40 px centered font in an 80 px strip with its baseline at y 30.
                val linkPaint = createTextPaint(
                    R.color.dark_black_text,
                    40f,
                    getString(R.string.font_sourcesans_pro_regular)
                )
                linkCanvas.drawText(
                    getString(R.string.website_link),
                    (linkCanvas.width / 2).toFloat(),
                    30f, linkPaint
                )

                // Create a bitmap for the title text
                val titleBitmap = Bitmap.createBitmap(
                    listCanvas.width,
                    120,
                    Bitmap.Config.ARGB_8888
                )
                val titleCanvas = Canvas(titleBitmap)
                titleCanvas.drawColor(
                    ContextCompat.getColor(
                        activity!!,
                        R.color.background_color
                    )
                )
                val titlePaint = createTextPaint(
                    R.color.dark_black_text,
                    CricUtils.spToPx(resources, 16f),
                    getString(R.string.font_sourcesans_pro_semibold)
                )
                // The x position is the strip's horizontal center, which matches the centered
                // paint alignment, and the baseline sits at y 70 of the 120 px strip.
                titleCanvas.drawText(
                    getString(R.string.title_daily_top_performers) + " of " + date,
                    (linkCanvas.width / 2).toFloat(),
                    70f, titlePaint
                )

                // Calculate the total height
                val totalHeight = titleBitmap.height + listBitmap.height + logoBitmap.height + websiteLinkBitmap.height

                // Create the final bitmap
                val finalBitmap = Bitmap.createBitmap(
                    listBitmap.width,
                    totalHeight,
                    Bitmap.Config.ARGB_8888
                )
                val finalCanvas = Canvas(finalBitmap)
                finalCanvas.drawColor(
                    ContextCompat.getColor(
                        activity!!,
                        R.color.background_color
                    )
                )

                // Draw the logo
                finalCanvas.drawBitmap(
                    logoBitmap,
                    ((listBitmap.width / 2) - (logoBitmap.width / 2)).toFloat(),
                    10f,
                    null
                )

                // Draw the title
                finalCanvas.drawBitmap(
                    titleBitmap,
                    0f,
                    (logoBitmap.height + 10).toFloat(),
                    null
                )

                // Draw the list view
                finalCanvas.drawBitmap(
                    listBitmap,
                    0f,
                    (titleBitmap.height + logoBitmap.height + 10).toFloat(),
                    null
                )

                // Draw the website link
                finalCanvas.drawBitmap(
                    websiteLinkBitmap,
                    0f,
                    ((titleBitmap.height + logoBitmap.height + listBitmap.height + 25).toFloat()),
                    null
                )

                return finalBitmap
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Paints the view's background, or white when it has none, then the view itself into a new
     * bitmap of the given size. The layout call reuses the view's current bounds.
     */
    fun captureView(v: View, w: Int, h: Int): Bitmap {
        val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val c = Canvas(bmp)

        // draw the view on the canvas
        v.layout(v.left, v.top, v.right, v.bottom)
        val bgDrawable = v.background
        if (bgDrawable != null) bgDrawable.draw(c) else c.drawColor(Color.WHITE)
        v.draw(c)

        return bmp
    }

    fun createTextPaint(
        @ColorRes color: Int,
        textSize: Float,
        typefaceName: String
    ): Paint {
        // typefaceName is an asset path taken from a string resource. Center alignment means the x
        // passed to drawText is the text's midpoint.
        val typeFace = Typeface.createFromAsset(activity!!.assets, typefaceName)
        val textPaint = Paint()
        textPaint.color = ContextCompat.getColor(activity!!, color)
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.typeface = typeFace
        textPaint.textSize = textSize

        return textPaint
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
