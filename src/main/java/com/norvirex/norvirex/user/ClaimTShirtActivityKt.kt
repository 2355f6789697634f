/*
 * Runs the T-shirt claim screen. It loads the claim settings and size list from the server, lets
 * the user pick a size, enter the name and number to print and a delivery address, and shows a
 * preview. It then either submits the claim at once or first opens a payment screen and submits
 * only when that screen reports success. State and city suggestions come from the local database;
 * if a table is empty, the screen starts the metadata service, shows a blocking dialog and waits
 * for a broadcast before loading again. The chosen state, city and size are kept as ids in fields
 * that change only when the user picks from a list, and submitClaim sends them with the text
 * fields. After a successful submit, a success panel replaces the form and Back returns RESULT_OK;
 * sharing draws the preview panel into a bitmap, asking for storage permission first where the
 * platform needs it.
 */
package com.norvirex.norvirex.user

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.PagerAdapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.MetaDataIntentService
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.MakePaymentActivityKt
import com.norvirex.norvirex.insights.ProLandingScreenActivityKt
import com.norvirex.norvirex.model.City
import com.norvirex.norvirex.model.ClaimTShirtData
import com.norvirex.norvirex.model.Country
import com.norvirex.norvirex.model.PaymentRequestDetails
import com.norvirex.norvirex.model.State
import com.norvirex.norvirex.model.TShirtSize
import com.norvirex.norvirex.newsfeed.NewsFeedActivity
import com.norvirex.norvirex.user.adapter.TShirtSizeAdapterKt
import com.google.gson.Gson
import com.google.gson.JsonObject

import com.ablanco.zoomy.Zoomy
import app.util.FeatureUtils
import app.util.PrefsHelper
import app.util.AppConstants
import app.util.AppUtils
import com.norvirex.android.widget.SpacingDecoration
import app.api.service.ApiClient
import app.api.service.ApiCallback
import app.search.Analytics
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.activity_claim_your_t_shirts.*

import org.json.JSONException

class ClaimTShirtActivityKt : BaseActivity() {

    /**
     * Non-null only while the receiver is registered; loadStates, loadCities and onResume register
     * it, and onPause unregisters it and sets this back to null, so the receiver is never
     * registered twice.
     */
    private var syncReceiver: MetaDataSyncReceiver? = null
    /**
     * The blocking dialog shown during a metadata sync; onResume checks isShowing to tell whether
     * a sync was still pending when the screen paused.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * 0 means no city; set from the current user in loadStates and from a dropdown pick in
     * loadCities, and sent as city_id on submit.
     */
    private var cityId: Int = 0
    /**
     * 0 means no state; loadStates derives it from cityId, and picking a state from the dropdown
     * replaces it.
     */
    private var stateId: Int = 0
    /**
     * Filled from the selected size just before payment or submit, with -1 if no size id can be
     * read.
     */
    private var sizeId: Int = 0
    var sizeAdapter: TShirtSizeAdapterKt? = null
    /**
     * Stays null until loadClaimData parses a response, which is why onRestart uses null to decide
     * whether to load again.
     */
    private var claimData: ClaimTShirtData? = null
    /**
     * Set once the success panel is shown; from then on Back finishes with RESULT_OK instead of
     * doing the default back action.
     */
    private var isSuccessShown: Boolean = false
    /**
     * The share button sets shareView and linkText before the permission flow starts, because
     * shareImage may run later from the permission callback.
     */
    private var shareView: View? = null
    private var linkText: String? = null
    /**
     * Request code that onActivityResult compares against to recognise the result of the payment
     * screen.
     */
    private val paymentRequestCode = 3
    /**
     * Default length for the alternate mobile field, replaced by the country's value in setupViews
     * before the length filter is built.
     */
    private var mobileMaxLength = 10
    /**
     * Limits the city-table sync to one attempt per screen; without it, each loadCities call on an
     * empty table would restart the service.
     */
    private var isCitySyncStarted = false
    /**
     * Holds the dialog of the latest load so that onRestart can dismiss it before loading again
     * after onStop cancelled the call.
     */
    private var claimDialog: ProgressDialog? = null

    /**
     * The order matters: the views are configured before loadStates fills the state and city
     * fields, and the text watchers are attached before loadClaimData's callback sets the field
     * limits. The load is asynchronous, so claimData is still null when onCreate returns.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_claim_your_t_shirts)

        setupViews()
        loadStates()
        setupListeners()
        loadClaimData()
    }

    private fun setupViews() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.elevation = 0f
        title = getString(R.string.btn_claim_your_t_shirt)

        // The size list scrolls horizontally; its spacing decoration is added only when the first
        // claim data arrives.
        rvSize.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        // The screen opens on the details form, and the preview panel is hidden until showPreview
        // runs.
        lnrTShirtDetails.visibility = View.VISIBLE
        lnrTShirtPreview.visibility = View.GONE

        var defaultCountryId = 1
        // When no user is signed in, the fallback country id is used to look up the phone length
        // limit.
        if (NorviRex.getApp().currentUser != null) {
            defaultCountryId = NorviRex.getApp().currentUser.countryId
        }
        val country: Country? = NorviRex.getApp().database.getCountryById(defaultCountryId)
        if (country != null) {
            mobileMaxLength = country.mobileMaxLength
            country.mobileMinLength
        }

        // The first word of the user's name becomes the first name, and a missing name gives a
        // single space. For example, "X Y Z" gives "X".
        edtFirstName.setText(if (NorviRex.getApp().currentUser?.name.isNullOrEmpty()) " " else NorviRex.getApp().currentUser?.name?.split(" ")?.get(
            0
        ) ?: "")
        // The second word becomes the last name, and a one-word or missing name gives a single
        // space. For example, "X Y Z" gives "Y" and drops "Z". validateForm trims these fields, so
        // a lone space still counts as empty and forces the user to type a name.
        edtLastName.setText(if (NorviRex.getApp().currentUser?.name.isNullOrEmpty() || (NorviRex.getApp().currentUser?.name?.split(" ")?.size ?: 0) <= 1) " " else NorviRex.getApp().currentUser?.name?.split(" ")?.get(1) ?: "")
        val FilterArray = arrayOfNulls<InputFilter>(1)
        FilterArray[0] = InputFilter.LengthFilter(mobileMaxLength)
        edtAlternateMobile.setFilters(FilterArray)
    }

    /**
     * Same flow as loadStates, but for the cities of stateId. An empty city table triggers the
     * same metadata sync once per screen, and the receiver then reloads states, which reloads
     * cities in turn.
     */
    private fun loadCities() {
        val cities: List<City>? = NorviRex.getApp().database.getCitiesByStateId(stateId)
        // An empty table with a sync already started falls through, and the loop below then builds
        // an empty suggestion list instead of starting a second sync.
        if (cities!!.isEmpty() && !isCitySyncStarted) {
            isCitySyncStarted = true
            var metaSyncData =
                PrefsHelper.getInstance(
                    this,
                    AppConstants.APP_PREF
                )
            // Before the service starts, the stored sync time is reset to 0.
            metaSyncData!!.putLong("sync_date_time", 0L)
            val intent = Intent(this@ClaimTShirtActivityKt, MetaDataIntentService::class.java)
            // From Android O onwards, starting a background service with startService can throw
            // while the app is not in the foreground, so startForegroundService is used there.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                startForegroundService(intent)
            }else{
                startService(intent)
            }
            progressDialog =
                AppUtils.showProgressDialog(
                    this,
                    getString(R.string.loadin_meta_data),
                    false
                )
            // A receiver already registered by loadStates is reused, so one broadcast does not
            // reach two receivers.
            if (syncReceiver == null) {
                syncReceiver = MetaDataSyncReceiver()
                registerReceiver(syncReceiver, IntentFilter("intent_action_metadata_sync"))
            }
            // The dropdown is not bound yet; the broadcast handler calls loadStates again, and
            // that call reaches this method once more.
            return
        }

        // The adapter holds only the names, so the click listener below has to match the chosen
        // name back to a city id.
        val values = arrayOfNulls<String>(cities.size)
        for (i in cities.indices) {
            values[i] = cities[i]?.cityName
            // Shows the name of the city whose id is already set, for example the signed-in user's
            // own city.
            if (cityId == cities[i]?.pkCityId) {
                atCity.setText(cities[i]?.cityName)
            }
        }

        val adapter = ArrayAdapter<String>(this, R.layout.raw_autocomplete_city_item, values)
        // Suggestions appear only after the user has typed two characters.
        atCity.threshold = 2
        atCity.setAdapter(adapter)

        // cityId changes only when the user picks from the list; a city name typed by hand leaves
        // the previous id in place.
        atCity.onItemClickListener =
            AdapterView.OnItemClickListener { adapterView, view, i, l ->
                for (city in cities) {
                    // The match ignores case; the loop does not stop at the first hit, so if two
                    // cities share a name, the last one in the list sets the id.
                    if (adapter.getItem(i)!!.equals(city?.cityName, true)) {
                        cityId = city?.pkCityId!!
                    }
                }
            }
    }

    private fun loadStates() {
        val states: List<State>? = NorviRex.getApp().database.getStates()
        // A signed-in user's city becomes the starting selection; when signed out, no city is
        // preselected.
        cityId = if (NorviRex.getApp().isUserLoggedOut()) 0 else NorviRex.getApp().currentUser?.cityId!!
        // Same sync flow as loadCities, but it runs every time the state table is empty, because
        // no started-flag guards it.
        if (states!!.isEmpty()) {
            var metaSyncData =
                PrefsHelper.getInstance(
                    this,
                    AppConstants.APP_PREF
                )
            metaSyncData!!.putLong("sync_date_time", 0L)
            val intent = Intent(this@ClaimTShirtActivityKt, MetaDataIntentService::class.java)
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                startForegroundService(intent)
            }else{
                startService(intent)
            }
            progressDialog =
                AppUtils.showProgressDialog(
                    this,
                    getString(R.string.loadin_meta_data),
                    false
                )
            if (syncReceiver == null) {
                syncReceiver = MetaDataSyncReceiver()
                registerReceiver(syncReceiver, IntentFilter("intent_action_metadata_sync"))
            }
            // Nothing is bound yet; MetaDataSyncReceiver calls this method again once the sync
            // broadcast arrives.
            return
        }

        // The state is derived from the preselected city. For example, a user with cityId 12 gets
        // the state that holds city 12, and that state's name is shown below.
        if (cityId > 0) {
            stateId = NorviRex.getApp().database.getStateIdByCityId(cityId)
        }

        val values = arrayOfNulls<String>(states.size)

        for (i in states.indices) {
            values[i] = states[i]?.stateName
            if (stateId == states[i]?.pkStateId) {
                atState.setText(states[i]?.stateName)
            }
        }

        // Cities are loaded only once a state is known; without one, the city field gets no
        // suggestions until a state is picked.
        if (stateId > 0) {
            loadCities()
        }

        val adapter = ArrayAdapter<String>(this, R.layout.raw_autocomplete_city_item, values)
        atState.threshold = 2
        atState.setAdapter(adapter)

        atState.onItemClickListener =
            AdapterView.OnItemClickListener { adapterView, view, i, l ->
                for (state in states) {
                    if (adapter.getItem(i)!!.equals(state?.stateName, true)) {
                        stateId = state?.pkStateId!!
                        // Changing the state clears the city id and text, because the old city
                        // belongs to another state; loadCities then replaces the city suggestions.
                        cityId = 0
                        atCity.setText("")
                        loadCities()
                    }
                }
            }
    }

    /**
     * Does nothing when there are no images, so the pager and indicator keep their layout
     * defaults.
     */
    private fun setupImagePager() {
        if (!claimData?.claimTshirtScreenImages.isNullOrEmpty()) {

            val adapter: PagerAdapter = ImagePagerAdapter(claimData?.claimTshirtScreenImages)
            pagerImages.adapter = adapter
            // The offscreen limit equals the image count, so every page stays created; for
            // example, 4 images keep all 4 pages alive while the user swipes.
            pagerImages.offscreenPageLimit = claimData?.claimTshirtScreenImages?.size!!
            pagerImages.clipToPadding = false
            indicator.attachToPager(pagerImages)
            indicator.visibility = View.VISIBLE
        }

    }

    /**
     * Creates one page per image URL on demand and removes it when the pager drops it; each page
     * view also serves as the pager's key object.
     */
    inner class ImagePagerAdapter(
        private var images: List<String>?
    ) : PagerAdapter() {
        override fun getCount(): Int {
            return images!!.size
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            // Pages are identified by identity because instantiateItem returns the inflated view
            // itself.
            return view === obj
        }

        override fun instantiateItem(parent: ViewGroup, position: Int): Any {
            val item = LayoutInflater.from(this@ClaimTShirtActivityKt).inflate(R.layout.raw_news_image, parent, false)
            val imageView = item.findViewById<View>(R.id.img_bg) as ImageView
            imageView.scaleType = ImageView.ScaleType.CENTER
            imageView.setBackgroundResource(R.color.background_color_old)
            // A blank URL shows the placeholder drawable instead of loading.
            if (AppUtils.isEmptyString(images!![position])) {
                imageView.setImageResource(R.drawable.default_player)
            } else {
                Logger.d("image url ${images!![position]}")
                AppUtils.loadImage(this@ClaimTShirtActivityKt, images!![position], imageView, true, false, -1, false, null, "", "")
            }

            // Each image is registered for pinch zoom; the empty tap listener means a tap does
            // nothing.
            val builder = Zoomy.Builder(this@ClaimTShirtActivityKt)
            builder.target(imageView)
            builder.tapListener { }
            builder.register()
            // A PagerAdapter must add the page to the container itself; the returned view is the
            // same object later passed to destroyItem.
            parent.addView(item)
            return item
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }
    }

    private fun loadClaimData() {


        // The dialog is stored in claimDialog as well as in the local value, because the local
        // value is what the callback later dismisses.
        val dialog = AppUtils.showProgress(this, true)
        claimDialog = dialog
        var call = NorviRex.api.getClaimTShirtsData(
            AppUtils.getDeviceId(this),
            NorviRex.getApp().accessToken
        )
        // The call is tagged so that onStop can cancel it by name; an error ends with a message
        // bar and leaves claimData null.
        ApiClient.enqueue("getClaimTShirtsData",call, object : ApiCallback {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {

                if (err != null) {
                    AppUtils.dismissProgress(dialog)
                    Logger.d("err $err")
                    FeatureUtils.showBottomSuccessBar(this@ClaimTShirtActivityKt, err.message)
                    return
                }

                val data = response!!.data as JsonObject
                response.jsonObject?.let {
                    Logger.d("getClaimTShirtsData $it")

                    try {
                        val gson = Gson()
                        // The whole response JSON becomes claimData, and every field filled below
                        // reads from that object.
                        claimData = gson.fromJson(it.toString(), ClaimTShirtData::class.java)

                        ilName.hint = claimData?.setting?.tshirtnameplaceholder
                        ilNumber.hint = claimData?.setting?.tshirtnumberplaceholder
                        ilFlatApartment.hint = claimData?.setting?.streetApartmentPlaceholder
                        ilAreaOrColony.hint = claimData?.setting?.streetAreaPlaceholder
                        ilPinCode.hint = claimData?.setting?.pincodeplaceholder
                        ilFirstName.hint = claimData?.setting?.firstNamePlaceholder
                        ilLastName.hint = claimData?.setting?.lastNamePlaceholder
                        ilLandmark.hint = claimData?.setting?.landmarkPlaceholder

                        setupImagePager()

                        // The name and number fields are capped at the server limits, with 15 and
                        // 5 as defaults when a limit is missing.
                        edtName.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(claimData?.setting?.tshirtnamelimit ?: 15)))
                        edtNumber.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(claimData?.setting?.tshirtnumberlimit ?: 5)))
                        // The counters start at zero, for example "0/15"; the text watchers update
                        // them as the user types.
                        tvNameCharacterLimit.text = "0/${claimData?.setting?.tshirtnamelimit ?: 15}"
                        tvNumberCharacterLimit.text = "0/${claimData?.setting?.tshirtnumberlimit ?: 5}"

                        // The adapter and its spacing decoration are created only on the first
                        // successful load; adding the decoration again would add the spacing a
                        // second time, so later loads only ask for a refresh.
                        if (sizeAdapter == null) {
                            sizeAdapter = claimData?.tShirtSizes?.let { sizes ->
                                TShirtSizeAdapterKt(
                                    R.layout.raw_size_select, sizes
                                )
                            }
                            rvSize.addItemDecoration(
                                SpacingDecoration(
                                    0, AppUtils.dpToPx(this@ClaimTShirtActivityKt, 15), 0,
                                    0, claimData?.tShirtSizes?.size ?: 0
                                )
                            )
                            rvSize.adapter = sizeAdapter
                        } else {
                            sizeAdapter?.notifyDataSetChanged()
                        }

                        // isEnablePaymentFlow equal to 1 labels the button for payment, and the
                        // submit click checks the same flag to choose the path.
                        btnSubmit.text = if (claimData?.isEnablePaymentFlow == 1) getString(R.string.make_payment) else getString(
                            R.string.claim
                        )

                        // Server-supplied terms win; blank or missing terms fall back to the
                        // bundled string, and both are rendered as HTML.
                        tvNote.text = Html.fromHtml(
                            if (claimData?.claimTshirtTTerms.isNullOrBlank()) getString(R.string.teams_and_condition_claim_t_shirt) else claimData?.claimTshirtTTerms
                        )

                    } catch (je: JSONException) {
                        je.printStackTrace()
                    }
                }
                AppUtils.dismissProgress(dialog)
            }

        })

    }

    private fun setupListeners() {
        // Keeps the counter in step with the field; for example, 7 characters against a limit of
        // 15 show "7/15". The count turns red only when it exactly equals the server limit, which
        // the length filter keeps from being exceeded.
        edtName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                tvNameCharacterLimit.text = "${edtName.text!!.length}/${claimData?.setting?.tshirtnamelimit ?: 15}"
                // While claimData is null, the comparison is with null, so the counter stays in
                // the light colour.
                if (edtName.text!!.length == claimData?.setting?.tshirtnamelimit) {
                    tvNameCharacterLimit.setTextColor(ContextCompat.getColor(this@ClaimTShirtActivityKt, R.color.red_link))
                } else {
                    tvNameCharacterLimit.setTextColor(ContextCompat.getColor(this@ClaimTShirtActivityKt, R.color.sign_up_text_light))
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        edtNumber.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                tvNumberCharacterLimit.text = "${edtNumber.text!!.length}/${claimData?.setting?.tshirtnumberlimit ?: 5}"
                if (edtNumber.text!!.length == claimData?.setting?.tshirtnumberlimit) {
                    tvNumberCharacterLimit.setTextColor(ContextCompat.getColor(this@ClaimTShirtActivityKt, R.color.red_link))
                } else {
                    tvNumberCharacterLimit.setTextColor(ContextCompat.getColor(this@ClaimTShirtActivityKt, R.color.sign_up_text_light))
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // A tap selects that size in the adapter, and the chest measurement text is shown only
        // when the adapter then reports a selection.
        rvSize.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                sizeAdapter?.setSelectedPosition(position)
                if ((sizeAdapter?.getSelectedPosition() ?: -1) > -1) {
                    tvSelectedSize.visibility = View.VISIBLE
                    tvSelectedSize.text =
                        getString(
                            R.string.measurement_chest,
                            sizeAdapter?.data?.get(position)?.chestSizeText
                        )
                } else {
                    tvSelectedSize.visibility = View.GONE
                }
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                super.onItemChildClick(adapter, view, position)
            }
        })

        btnSubmit.setOnClickListener {

            if (validateForm(true)) {
                // validateForm has already rejected an unselected size, so the position indexes
                // the server size list and gives the id that submitClaim sends.
                sizeId = claimData?.tShirtSizes?.get(sizeAdapter?.getSelectedPosition()!!)?.sizeId
                    ?: -1
                // With the payment flow on, the claim is submitted later from onActivityResult
                // instead of here.
                if (claimData?.isEnablePaymentFlow == 1) {
                    startPayment()
                } else {
                    submitClaim()
                }
            }
        }

        // Returns from the preview to the form; the field contents are kept.
        btnEdit.setOnClickListener {
            title = getString(R.string.btn_claim_your_t_shirt)
            lnrTShirtDetails.visibility = View.VISIBLE
            lnrTShirtPreview.visibility = View.GONE
        }

        btnPreview.setOnClickListener {
            if (validateForm(true)) {
                showPreview()
            }
        }

        // If the user's device flag is 1, the pro landing screen is opened first; in every case
        // the screen then finishes with RESULT_OK.
        btnPrimaryAction.setOnClickListener {
            if (NorviRex.getApp().currentUser?.isValidDevice == 1) {
                val intent = Intent(this@ClaimTShirtActivityKt, ProLandingScreenActivityKt::class.java)
                startActivity(intent)
                AppUtils.applyActivityTransition(this@ClaimTShirtActivityKt, true)
            }
            setResult(Activity.RESULT_OK)
            finish()
        }

        btnSecondaryAction.setOnClickListener {
            val intent = Intent(this@ClaimTShirtActivityKt, NewsFeedActivity::class.java)
            // The news feed becomes the only activity in a fresh task, so Back cannot return to
            // this screen or the ones under it.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            AppUtils.applyActivityTransition(this@ClaimTShirtActivityKt, true)
        }

        // With pager images, this jumps to the last page; without them, the separate size-chart
        // image is opened full screen.
        tvSizeChart.setOnClickListener {
            if (!claimData?.claimTshirtScreenImages.isNullOrEmpty()) {
                pagerImages.currentItem = claimData?.claimTshirtScreenImages!!.size - 1
            } else {
                AppUtils.showFullImage(this, claimData?.claimTshirtScreenSizeChartImage)
            }
        }

        tvMessage.setOnClickListener {
            try {
                val number = "tel:" + getString(R.string.contact_phone_number)
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed; a device with no dialer ends in the catch and shows a
                // message.
                val callIntent = Intent(Intent.ACTION_DIAL, Uri.parse(number))
                callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(callIntent)
            } catch (e: Exception) {
                e.printStackTrace()
                FeatureUtils.showBottomSuccessBar(
                    this,
                    getString(R.string.error_device_not_supported)
                )
            }
        }

        btnShare.setOnClickListener {
            linkText = "https://app.example/go-pro-landing"
            // Spaces in the link become hyphens before it is put into the share message.
            linkText = linkText!!.replace(" ", "-")
            // The preview panel made for sharing is the view that createShareBitmap later draws.
            shareView = lnrShareTShirtPreview

            checkSharePermission()

        }
    }

    /**
     * Copies the form into the preview in three places: the summary lines, the text on the preview
     * image, and the text on the shareable panel. The shareable panel must be filled here for the
     * share button to capture the entered name and number.
     */
    private fun showPreview() {
        title = getString(R.string.btn_preview)
        lnrTShirtDetails.visibility = View.GONE
        lnrTShirtPreview.visibility = View.VISIBLE

        // This is only reached after validateForm has passed, so a size is selected.
        tvSize.text = claimData?.tShirtSizes?.get(sizeAdapter?.getSelectedPosition()!!)?.size
        tvName.text = edtName.text.toString()
        tvNumber.text = edtNumber.text.toString()
        tvNameInsideImage.text = edtName.text.toString()
        tvNumberInsideImage.text = edtNumber.text.toString()
        tvShareNameInsideImage.text = edtName.text.toString()
        tvShareNumberInsideImage.text = edtNumber.text.toString()

        // The address is one line per field, with city and PIN joined by a dash; empty optional
        // fields still leave blank lines.
        tvAddress.text = """${edtFirstName.text} ${edtLastName.text}
${edtFlatApartment.text}
${edtAreaOrColony.text}
${edtLandmark.text}
${atCity.text} - ${edtPinCode.text}
${atState.text}
${edtAlternateMobile.text}"""

        // The same back-side image fills both the preview and the back of the share panel, and the
        // front image goes only to the share panel.
        AppUtils.loadImage(this,
            "https://media.app.example/android_resources/preview_t_shirt_back_side_annum.png", ivPreviewImage, false, false, -1,
            false, null, "", "")


        AppUtils.loadImage(this,
            "https://media.app.example/android_resources/preview_tshirt_front_annum.png", ivSharePreviewFrontImage, false, false, -1,
            false, null, "", "")

        AppUtils.loadImage(this,
            "https://media.app.example/android_resources/preview_t_shirt_back_side_annum.png", ivSharePreviewBackImage, false, false, -1,
            false, null, "", "")
    }

    /**
     * Checks the fields top to bottom and stops at the first failure, which gets focus, is
     * scrolled into view and shows its message when showError is true. Every caller here passes
     * true; false would give a silent check.
     */
    private fun validateForm(showError: Boolean): Boolean {
        AppUtils.hideKeyboard(this)
        // An adapter with no selection reports -1; this is checked first, so the size id lookup
        // after validation can rely on a selection.
        if (sizeAdapter?.getSelectedPosition() == -1) {
            if (showError) {
                scrollToView(rvSize)
                FeatureUtils.showBottomErrorBar(this, "", getString(R.string.select_tshirt_size))
            }
            return false
        } else if (!AppUtils.isValidText(edtName)) {
            if (showError) {
                edtName.requestFocus()
                scrollToView(edtName)
                FeatureUtils.showBottomErrorBar(
                    this,
                    "",
                    getString(R.string.enter_name_on_your_tshirt)
                )
            }
            return false
        } else if (!edtNumber.text.toString().trim().matches(Regex("\\d+"))) {
            if (showError) {
                edtNumber.requestFocus()
                scrollToView(edtNumber)
                FeatureUtils.showBottomErrorBar(
                    this,
                    "",
                    getString(R.string.enter_number_on_your_tshirt)
                )
            }
            return false
        } else if (AppUtils.isEmptyString(edtFirstName.text.toString().trim()!!)) {
            if (showError) {
                edtFirstName.requestFocus()
                scrollToView(edtFirstName)
                FeatureUtils.showBottomErrorBar(this, "", getString(R.string.enter_first_name))
            }
            return false
        } else if (AppUtils.isEmptyString(edtLastName.text.toString().trim()!!)) {
            if (showError) {
                edtLastName.requestFocus()
                scrollToView(edtLastName)
                FeatureUtils.showBottomErrorBar(this, "", getString(R.string.enter_last_name))
            }
            return false
        } else if (AppUtils.isEmptyString(edtFlatApartment.text.toString().trim()!!)) {
            if (showError) {
                edtFlatApartment.requestFocus()
                scrollToView(edtFlatApartment)
                FeatureUtils.showBottomErrorBar(this, "", getString(R.string.enter_address))
            }
            return false
        } else if (AppUtils.isEmptyString(edtAreaOrColony.text.toString().trim()!!)) {
            if (showError) {
                edtAreaOrColony.requestFocus()
                scrollToView(edtAreaOrColony)
                FeatureUtils.showBottomErrorBar(this, "", getString(R.string.enter_address))
            }
            return false
        } else if (AppUtils.isEmptyString(edtLandmark.text.toString().trim()!!)) {
            if (showError) {
                edtLandmark.requestFocus()
                scrollToView(edtLandmark)
                FeatureUtils.showBottomErrorBar(this, "", getString(R.string.enter_landmark_name))
            }
            return false
        } else if (AppUtils.isEmptyString(atState.text.toString().trim()!!)) {
            if (showError) {
                atState.requestFocus()
                scrollToView(atState)
                FeatureUtils.showBottomErrorBar(this, "", getString(R.string.select_state))
            }
            return false
        } else if (AppUtils.isEmptyString(atCity.text.toString().trim()!!)) {
            if (showError) {
                atCity.requestFocus()
                scrollToView(atCity)
                FeatureUtils.showBottomErrorBar(
                    this,
                    "",
                    getString(R.string.error_Please_enter_city_town)
                )
            }
            return false
        } else if (AppUtils.isEmptyString(edtPinCode.text.toString().trim()!!)) {
            if (showError) {
                edtPinCode.requestFocus()
                scrollToView(edtPinCode)
                FeatureUtils.showBottomErrorBar(this, "", getString(R.string.enter_pin_code))
            }
            return false
        }
        return true
    }

    /**
     * Builds the request from the form fields and the ids chosen earlier, and the pro flags are
     * always sent as 0. This runs both from the direct claim button and after a successful
     * payment, so it must not depend on which path started it.
     */
    private fun submitClaim() {


        val paramsMap = JsonObject()
        paramsMap.addProperty("size_id", sizeId)
        paramsMap.addProperty("tshirt_name", edtName.text.toString())
        paramsMap.addProperty("tshirt_number", edtNumber.text.toString())
        paramsMap.addProperty("first_name", edtFirstName.text.toString())
        paramsMap.addProperty("last_name", edtLastName.text.toString())
        paramsMap.addProperty("street_apartment", edtFlatApartment.text.toString())
        paramsMap.addProperty("street_area", edtAreaOrColony.text.toString())
        paramsMap.addProperty("landmark", edtLandmark.text.toString())
        paramsMap.addProperty("state_id", stateId)
        paramsMap.addProperty("city_id", cityId)
        paramsMap.addProperty("pincode", edtPinCode.text.toString())
        paramsMap.addProperty("is_pro_feature", 0)
        paramsMap.addProperty("is_pro_infinity_feature", 0)
        paramsMap.addProperty("alternate_mobile", edtAlternateMobile.text.toString())

        Logger.d("request $paramsMap")

        val dialog = AppUtils.showProgress(this, true)
        var call =
            NorviRex.api.addClaimTShirtData(AppUtils.getDeviceId(this), NorviRex.getApp().accessToken, paramsMap)

        // On error, a message bar is shown and the form stays open; on success, the form is
        // swapped for a success panel whose texts all come from the response.
        ApiClient.enqueue("addClaimTShirtData",call, object : ApiCallback {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (err != null) {
                    AppUtils.dismissProgress(dialog)
                    Logger.d("addClaimTShirtData err $err")
                    FeatureUtils.showBottomSuccessBar(this@ClaimTShirtActivityKt, err.message)
                    return
                }

                title = getString(R.string.btn_claim_your_t_shirt)
                response?.jsonObject?.let {
                    Logger.d("addClaimTShirtData $it")
                }

                // Set before the panel is filled, so Back behaves as after a success even if
                // filling a view fails later.
                isSuccessShown = true
                tvTitle.text = response?.jsonObject?.optString("success_screen_title")

                tvMessage.text =
                    Html.fromHtml(response?.jsonObject?.optString("success_screen_body"))
                btnPrimaryAction.text =
                    response?.jsonObject?.optString("success_screen_primary_button_text")
                btnSecondaryAction.text =
                    response?.jsonObject?.optString("success_screen_secondary_button_text")

                tvShareMessage.text =
                    Html.fromHtml(response?.jsonObject?.optString("success_screen_share_text"))

                // A failed animation load is ignored, so the success panel still appears.
                try {
                    AppUtils.loadLottieAnimation(this@ClaimTShirtActivityKt, lottieView, "https://media.app.example/android_resources/submit_successful.json")
                } catch (e: Exception) {
                }

                cardShare.visibility = View.VISIBLE
                btnSecondaryAction.visibility = View.VISIBLE
                layoutSuccess.visibility = View.VISIBLE
                // Hiding the scroll view takes the whole form away; the form does not come back on
                // this screen.
                scrollView.visibility = View.GONE
                AppUtils.dismissProgress(dialog)
            }

        })
    }

    /**
     * Hands the price and title from claimData to the payment screen and waits for the result
     * under paymentRequestCode; onActivityResult then submits the claim.
     */
    private fun startPayment() {

        // An analytics failure is only logged, so it never blocks the payment from starting.
        try {
            Analytics.getInstance(this@ClaimTShirtActivityKt).logEvent("ch_pro_gift_yearly")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The payment details travel as an intent extra, so this object has to be something an
        // intent can carry.
        val paymentParams = PaymentRequestDetails()
        paymentParams.title = claimData?.proTshirtPriceText
        paymentParams.setPaymentFor("BUY_T_SHIRTS")
        paymentParams.planId = -1
        paymentParams.price = claimData?.proTshirtPrice
        paymentParams.couponCode = ""

        paymentParams.tagForEvent = "BUT_T_SHIRT"
        paymentParams.paymentSuccessFullEventName = "t_shirt_purchase_successful"
        paymentParams.paymentCancelEventName = "t_shirt_cancel_subscription"
        paymentParams.paymentGatewaySelectionEventName = "t_shirt_payment_gateway"
        val goToPaymentActivityIntent =
            Intent(this@ClaimTShirtActivityKt, MakePaymentActivityKt::class.java)
        goToPaymentActivityIntent.putExtra("extra_payment_details", paymentParams)
        startActivityForResult(goToPaymentActivityIntent, paymentRequestCode)
        AppUtils.applyActivityTransition(this@ClaimTShirtActivityKt, true)

    }

    /*The onActivityResult method will be call on payment completed/canceled*/
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A claim is submitted only when the result is OK, the request code matches, and the extra
        // "BUY_T_SHIRTS" is true; a cancel or any other result leaves the form as it was.
        if (resultCode == Activity.RESULT_OK && requestCode == paymentRequestCode && data != null) {
            if (data.hasExtra("BUY_T_SHIRTS") && data.getBooleanExtra("BUY_T_SHIRTS", false)) {
                submitClaim()
            }
        }
    }

    private fun scrollToView(view: View) {
        // The scroll is posted so it runs after any pending layout; it uses the view's top, which
        // is measured from the view's own parent.
        scrollView.post {
            scrollView.scrollTo(0, view.top)
        }
    }

    /**
     * Answers the sync broadcast by closing the sync dialog and loading states again, which then
     * loads cities when a state is known. Nothing happens while the screen is finishing, which
     * keeps it from touching views that are being torn down.
     */
    inner class MetaDataSyncReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (!isFinishing) {
                if (progressDialog != null) {
                    progressDialog?.dismiss()
                }
                loadStates()
            }
        }
    }

    /**
     * The receiver is unregistered as soon as the screen pauses and the reference is cleared. A
     * sync that finishes while paused is picked up at onResume.
     */
    override fun onPause() {
        super.onPause()
        if (syncReceiver != null) {
            // Unregister since the activity is not visible
            unregisterReceiver(syncReceiver)
            syncReceiver = null
        }
    }

    override fun onResume() {
        super.onResume()
        // A sync still running at the pause is listened for again; one that ended meanwhile
        // reloads the states at once.
        if (syncReceiver == null && progressDialog?.isShowing == true) {
            syncReceiver = MetaDataSyncReceiver()
            registerReceiver(syncReceiver, IntentFilter("intent_action_metadata_sync"))
            if (NorviRex.getApp().database.getCities().size > 0) syncReceiver?.onReceive(this, intent)
        }
    }

    /**
     * Only the load call is cancelled when the screen stops; onRestart loads again if it had not
     * arrived. A submit that is still running is not cancelled.
     */
    override fun onStop() {
        // The tag must match the one used in loadClaimData for the cancel to find the call.
        ApiClient.cancelCall("getClaimTShirtsData")
        super.onStop()
    }

    override fun onRestart() {
        super.onRestart()
        // A null claimData means the load was cancelled or failed; the old dialog is closed so
        // that a second one does not stay on screen over the new load.
        if (claimData == null) {
            AppUtils.dismissProgress(claimDialog)
            loadClaimData()
        }
    }

    /**
     * After a success, the screen closes with RESULT_OK so the caller can tell the claim went
     * through; before that, Back does its default action.
     */
    override fun onBackPressed() {
        if (isSuccessShown) {
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow uses the same back logic, so it also reports RESULT_OK after a
        // success.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else super.onOptionsItemSelected(item)
    }

    private fun shareImage() {
        try {
            // The share text is built from linkText, which the share button set before the
            // permission flow.
            val msg = getString(R.string.msg_share_tshirt_success, linkText)
            // A bitmap that could not be built opens no sheet.
            val shareBottomSheet = ShareBottomSheetFragment.newInstance(createShareBitmap() ?: return)

            // These arguments tell the sheet to share an image with a text message and to label
            // the content as a T-shirt.
            var bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", msg)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", getString(R.string.t_shirt))
            bundle.putString("extra_share_content_name", getString(R.string.t_shirt))
            shareBottomSheet.arguments = bundle

            shareBottomSheet.show(supportFragmentManager, shareBottomSheet.tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // 102 is the request code passed in checkSharePermission. The permission is checked again
        // here instead of reading grantResults, and a refusal only shows a message.
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                shareImage()
            } else {
                FeatureUtils.showBottomSuccessBar(
                    this,
                    getString(R.string.permission_not_granted)
                )
            }
        }
    }

    /**
     * Before Android M, permissions are granted at install, so sharing starts at once. Otherwise,
     * a missing storage permission first shows an explanation dialog, and the system request is
     * made only when the user taps its action button.
     */
    private fun checkSharePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareImage()
        } else if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            shareImage()
        } else {
            val listener: View.OnClickListener = View.OnClickListener { view ->
                if (view.id ==
                    com.norvirex.bermudaCricket.R.id.btnAction
                ) {
                    requestPermissions(
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        102
                    )
                }
            }

            AppUtils.showPermissionAlert(
                this,
                R.drawable.files_graphic,
                getString(R.string.permission_title),
                getString(R.string.file_permission_msg),
                getString(R.string.im_ok),
                getString(R.string.not_now),
                listener,
                false
            )
        }
    }


    /**
     * Draws shareView into a bitmap, then builds a taller image: the logo centred at the top, the
     * captured view below it, and a text strip under that. Any exception returns null, which makes
     * shareImage open no sheet.
     */
    private fun createShareBitmap(): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            // A view that has not been laid out has width or height 0, and createBitmap throws for
            // that, so this case ends in the catch and returns null.
            val shareImageWidth = shareView?.width ?: 0

            bitmap = Bitmap.createBitmap(shareImageWidth, shareView?.height ?: 0, Bitmap.Config.ARGB_8888)

            val canvas = Canvas(bitmap!!)

            val smile = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo)

            shareView?.draw(canvas)

            val headerPart = Bitmap.createBitmap(
                canvas.width,
                80,
                Bitmap.Config.ARGB_8888
            )// 80px strip that carries the website link
            val canvas2 = Canvas(headerPart)
            val textPaintPK = createTextPaint(
                R.color.black,
                40f,
                getString(R.string.font_sourcesans_pro_regular)
            )
            // The paint is centre-aligned, so drawing at half the width centres the text, with its
            // baseline 30px from the top of the strip.
            canvas2.drawText(getString(R.string.website_link), (canvas2.width / 2).toFloat(), 30f, textPaintPK)


            // Worked example: a 600x800 capture, a 120px-tall logo and the 80px strip give a final
            // image of 600x1000.
            val totalHeight =
                bitmap.height + smile.height + headerPart.height //height calculation to adjust according to heading and footer  of image

            val final = Bitmap.createBitmap(bitmap.width, totalHeight, Bitmap.Config.ARGB_8888)

            val canvas1 = Canvas(final)

            canvas1.drawColor(
                ContextCompat.getColor(
                    this@ClaimTShirtActivityKt,
                    R.color.raw_background
                )
            )  //background color added in image to avoid transparency

            // The logo is centred horizontally; for example, a 200px logo on a 600px width starts
            // at x = 200, 10px from the top.
            canvas1.drawBitmap(
                smile,
                (bitmap.width / 2 - smile.width / 2).toFloat(),
                10f,
                null
            )
            // The capture starts 10px below the bottom of the logo; with a 120px logo, that is y =
            // 130.
            canvas1.drawBitmap(bitmap, 0f, (smile.height + 10).toFloat(), null)
            canvas1.drawBitmap(
                headerPart,
                0f,
                (smile.height + bitmap.height + 25).toFloat(),
                null
            )
            bitmap = final

        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

        return bitmap

    }

    /**
     * Loads the typeface from the assets path held in the string resource, so the resource must
     * name a font file that exists in assets. Centre alignment means callers pass the midpoint as
     * the x coordinate.
     */
    fun createTextPaint(color: Int, textSize: Float, typefaceName: String): Paint {
        val typeface = Typeface.createFromAsset(assets, typefaceName)
        val textPaint = Paint()
        textPaint.color = ContextCompat.getColor(this, color)
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.typeface = typeface
        textPaint.textSize = textSize
        return textPaint
    }

}
