/*
 * Lists the signed-in user's own listings of one kind (academies, grounds, shops, live-stream
 * providers or other service providers), chosen by the "ecosystemType" extra. onCreate reads that
 * string, then setupByEcosystemType styles the screen, starts the matching loader, sets the bottom
 * button and wires row clicks for that kind only. Each loader calls the API with the user id and
 * access token, then either fills its own ArrayList and attaches a new adapter to rvCoaches or
 * shows the empty view. Row taps open an edit screen and finish this one, and delete icons go
 * through a confirm dialog to a request that removes the tapped row.
 */
package com.norvirex.norvirex.booking

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.R
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.BookCoachModel
import com.norvirex.norvirex.model.BookGroundModel
import com.norvirex.norvirex.model.CricketShopsModel
import com.norvirex.norvirex.model.EcoSystemModel
import com.norvirex.norvirex.model.OtherServiceProviderModel
import com.norvirex.norvirex.model.StreamProviderModel
import com.google.gson.Gson
import com.google.gson.JsonArray

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import app.core.common.text.style.CustomTypefaceSpan
import app.util.FeatureUtils
import app.util.CricUtils
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.booking.slot.ResultCallback
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.activity_coaches.*

import org.json.JSONArray
import org.json.JSONException

import java.util.Locale

/**
 * Implements ResultCallback, so the activity can be handed as the third argument to
 * OtherServiceProviderAdapter when other service providers are listed.
 */
class MyAcademiesActivityKt : AppCompatActivity(), ResultCallback<Any> {

    /**
     * One list per ecosystem kind, and only the list matching ecosystemType is ever filled. Each
     * adapter is built on the same list object, and the click and delete callbacks index that list
     * by adapter position, so both must stay in the same order.
     */
    private var academyArrayList: ArrayList<BookCoachModel> = ArrayList()
    private var groundArrayList: ArrayList<BookGroundModel> = ArrayList()
    private var shopArrayList: ArrayList<CricketShopsModel> = ArrayList()
    private var streamProviderArrayList: ArrayList<StreamProviderModel> = ArrayList()
    private var otherServiceProviderArrayList: ArrayList<OtherServiceProviderModel> = ArrayList()
    /**
     * Adapters stay null until a load returns at least one item. The delete callbacks check for
     * null before removing a row, so a delete with no adapter leaves the list as it is.
     */
    private var coachAdapter: BookCoachAdapter? = null
    private var groundAdapter: BookGroundAdapter? = null
    private var shopAdapter: CricketShopAdapter? = null
    private var streamProviderAdapter: StreamProviderAdapter? = null
    private var otherServiceProviderAdapter: OtherServiceProviderAdapter? = null
    /**
     * Set only for OTHER_SERVICE_PROVIDER, from the "ecosystemData" extra. Its typeText is sent as
     * a filter in the load request, and the same object is forwarded unchanged to
     * AddUpdateOtherServiceProviderActivityKt on edit.
     */
    var ecoSystemModel: EcoSystemModel? = null

    /**
     * Selects every kind-specific branch in this class. The expected values are ACADEMY, GROUND,
     * SHOP, LIVE_STREAM_PROVIDER and OTHER_SERVICE_PROVIDER. Any other value matches no branch, so
     * nothing loads and rows get no click handling.
     */
    private var ecosystemType: String = ""

    /**
     * Shared by every request. Each load or delete stores its new dialog here, and its callback
     * dismisses whatever dialog the field holds when the response arrives.
     */
    var progressDialog: Dialog? = null

    /**
     * Only forwards to super. No request code is handled here, because every screen opened from
     * this activity is started with startActivity and this one then finishes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }


    /**
     * The layout must be set before setupByEcosystemType, because setup reads synthetic view
     * properties such as rvCoaches and btn_contact from it. ecosystemType must be read first,
     * because every step of setup branches on it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coaches)
        // The !! throws when no action bar exists, before anything loads.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // When the extra is absent, getString yields null and Kotlin's toString on a null String?
        // returns the text "null". So ecosystemType is never null, but it may match no branch.
        ecosystemType = intent.extras?.getString("ecosystemType").toString()
        setupByEcosystemType()

    }

    /**
     * Runs three passes over ecosystemType in a fixed order. The first does the styling and
     * enqueues the load request, the second sets the bottom button label and click target, and the
     * third sets the row click listener, which reads rows from the list for the current kind.
     */
    private fun setupByEcosystemType() {
        // Default bottom layout for every kind: layBottom hidden and lnr_btm shown.
        // OTHER_SERVICE_PROVIDER hides lnr_btm again below.
        layBottom.visibility = View.GONE
        lnr_btm.visibility = View.VISIBLE
        when (ecosystemType) {

            "ACADEMY" -> {
                // Assigning title goes through the overridden setTitle below, so the action bar
                // text gets the span built from R.font.roboto_slab_regular.
                title = getString(R.string.my_academies)
                loadAcademies()
                // Html.fromHtml parses the string resource as HTML, so tags in it render as
                // styling instead of showing as text.
                txt_tour_title.text = Html.fromHtml(getString(R.string.get_academy_app_title))
                lnr_btm.setBackgroundResource(R.color.light_red_academy)
                btn_contact.setBackgroundResource(R.drawable.ripple_btn_red_corner)
                txt_tour_title.setTextColor(
                    ContextCompat.getColor(
                        this@MyAcademiesActivityKt,
                        R.color.pie_text
                    )
                )

            }
            "GROUND" -> {
                // Ground styling also recolors btn_contact's text, which the academy branch leaves
                // as the layout sets it.
                title = getString(R.string.my_grounds)
                loadGrounds()

                txt_tour_title.text = Html.fromHtml(getString(R.string.get_booking_app_title))
                lnr_btm.setBackgroundResource(R.color.header_green)
                btn_contact.setBackgroundResource(R.drawable.ripple_btn_yellow)
                btn_contact.setTextColor(
                    ContextCompat.getColor(
                        this@MyAcademiesActivityKt,
                        R.color.dark_bold_text
                    )
                )
                txt_tour_title.setTextColor(
                    ContextCompat.getColor(
                        this@MyAcademiesActivityKt,
                        R.color.pie_text
                    )
                )

            }
            "SHOP" -> {
                // SHOP and LIVE_STREAM_PROVIDER set only the title, the list and the prompt text;
                // the bottom bar keeps its layout colors.
                title = getString(R.string.my_shops)
                loadShops()
                txt_tour_title.text = getString(R.string.are_shop_owner)
            }
            "LIVE_STREAM_PROVIDER" -> {
                title = getString(R.string.my_profile)
                loadStreamProviders()
                txt_tour_title.text = getString(R.string.are_live_steam_provider)
            }
            "OTHER_SERVICE_PROVIDER" -> {
                // Must run before loadOtherServiceProviders, which reads ecoSystemModel?.typeText
                // for the request. The cast to EcoSystemModel? turns a missing extra into null
                // rather than throwing, while an extra of another type still throws
                // ClassCastException.
                ecoSystemModel = intent.extras?.get("ecosystemData") as EcoSystemModel?
                title = getString(R.string.my_profile)
                loadOtherServiceProviders()
                // Hides the bottom bar, so btn_contact is not shown for this kind.
                lnr_btm.visibility = View.GONE
            }
        }
        // SHOP and LIVE_STREAM_PROVIDER register inside the app, so their button gets the register
        // label, and every other kind gets the get-app label. Both labels are uppercased with the
        // device's default locale.
        if (ecosystemType != "SHOP" && ecosystemType != "LIVE_STREAM_PROVIDER") {
            btn_contact.text = getString(R.string.get_app_title).uppercase(Locale.getDefault())
        } else {
            btn_contact.text = getString(R.string.register).uppercase(Locale.getDefault())
        }
        // Chooses the destination by kind. ACADEMY and GROUND open a store URL from string
        // resources with a view intent, while SHOP and LIVE_STREAM_PROVIDER open their
        // registration screens. This activity then finishes, so pressing back from the destination
        // does not return here.
        btn_contact.setOnClickListener {
            var intent: Intent? = null

            when (ecosystemType) {
                "ACADEMY" -> {
                    // The action string is the standard view action, so whichever installed app
                    // handles the URL opens it.
                    intent = Intent(
                        "android.intent.action.VIEW", Uri.parse(
                            getString(
                                R.string.playstore_academy_app_url
                            )
                        )
                    )
                }
                "GROUND" -> {
                    intent = Intent(
                        "android.intent.action.VIEW", Uri.parse(
                            getString(
                                R.string.playstore_booking_app_url
                            )
                        )
                    )
                }
                "SHOP" -> {
                    // Shop registration opens RegisterShopActivityKt inside the app, matching the
                    // register label set above.
                    intent = Intent(this@MyAcademiesActivityKt, RegisterShopActivityKt::class.java)
                }
                "LIVE_STREAM_PROVIDER" -> {
                    intent = Intent(
                        this@MyAcademiesActivityKt,
                        AddLiveStreamProviderActivityKt::class.java
                    )
                }
            }
            startActivity(intent)
            finish()
        }

        // A vertical, non-reversed list shared by every kind; only its adapter changes.
        rvCoaches.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL,
            false
        )

        // Only the branch for the current kind installs a click listener, and that listener reads
        // rows only from that kind's list.
        when (ecosystemType) {
            "ACADEMY" -> {
                rvCoaches.addOnItemTouchListener(object : OnItemClickListener() {
                    // Dispatches by the id of the tapped child view. ivDelete asks for
                    // confirmation, and ivEdit opens RegisterAcademyActivityKt with the academy's
                    // center id and its active and published flags. btnPromote sends the center id
                    // with the ACADEMY label to FeatureUtils.promoteServiceToMarket. A null view
                    // or any other id does nothing beyond the super call.
                    override fun onItemChildClick(
                        adapter: BaseQuickAdapter<*, *>?,
                        view: View?,
                        position: Int
                    ) {
                        super.onItemChildClick(adapter, view, position)
                        if (view != null && view.id == R.id.ivDelete) {
                            // The model at the tapped position is passed along with the index, so
                            // the dialog and the later delete refer to the same academy.
                            confirmDeleteAcademy(academyArrayList[position], position)
                        } else if (view != null && view.id == R.id.ivEdit) {
                            val intent = Intent(
                                this@MyAcademiesActivityKt,
                                RegisterAcademyActivityKt::class.java
                            )
                            // Extras are read by key, so these key strings must match the ones
                            // RegisterAcademyActivityKt reads.
                            intent.putExtra(
                                "extra_academy_id",
                                academyArrayList[position].getCenterId()
                            )
                            intent.putExtra(
                                "extra_is_active",
                                academyArrayList[position].getIsActive()
                            )
                            intent.putExtra(
                                "extra_is_published",
                                academyArrayList[position].getIsPublished()
                            )
                            startActivity(intent)
                            finish()

                        } else if (view != null && view.id == R.id.btnPromote) {
                            // AcademyPromoteCallback has empty handlers, so neither success nor
                            // failure of the promotion changes anything on this screen.
                            FeatureUtils.promoteServiceToMarket(
                                this@MyAcademiesActivityKt,
                                academyArrayList[position].getCenterId(),
                                "ACADEMY",
                                AcademyPromoteCallback()
                            )
                        }
                    }

                    // Tapping the row itself opens the same editor with the same three extras as
                    // ivEdit.
                    override fun onSimpleItemClick(
                        adapter: BaseQuickAdapter<*, *>?,
                        view: View,
                        position: Int
                    ) {
                        val intent = Intent(
                            this@MyAcademiesActivityKt,
                            RegisterAcademyActivityKt::class.java
                        )
                        intent.putExtra(
                            "extra_academy_id",
                            academyArrayList[position].getCenterId()
                        )
                        intent.putExtra(
                            "extra_is_active",
                            academyArrayList[position].getIsActive()
                        )
                        intent.putExtra(
                            "extra_is_published",
                            academyArrayList[position].getIsPublished()
                        )
                        startActivity(intent)
                        finish()
                    }
                })
            }
            "GROUND" -> {
                // Same dispatch as the academy listener, keyed by ground id. The published flag
                // comes from getIsPublish but is sent under the same extra_is_published key.
                rvCoaches.addOnItemTouchListener(object : OnItemClickListener() {
                    override fun onItemChildClick(
                        adapter: BaseQuickAdapter<*, *>?,
                        view: View?,
                        position: Int
                    ) {
                        super.onItemChildClick(adapter, view, position)
                        if (view != null && view.id == R.id.ivDelete) {
                            // The ground is passed along with the position, so the dialog can read
                            // its id and the delete can later remove that row.
                            confirmDeleteGround(groundArrayList[position], position)
                        } else if (view != null && view.id == R.id.ivEdit) {
                            // Replaces this activity's own intent and launches it
                            intent = Intent(
                                this@MyAcademiesActivityKt,
                                RegisterGroundActivityKt::class.java
                            )
                            intent.putExtra(
                                "extra_ground_id",
                                groundArrayList[position].getGroundId()
                            )
                            intent.putExtra(
                                "extra_is_active",
                                groundArrayList[position].getIsActive()
                            )
                            intent.putExtra(
                                "extra_is_published",
                                groundArrayList[position].getIsPublish()
                            )
                            startActivity(intent)
                            finish()

                        } else if (view != null && view.id == R.id.btnPromote) {
                            // The promotion is labelled GROUND and reported to
                            // GroundPromoteCallback, whose handlers are empty.
                            FeatureUtils.promoteServiceToMarket(
                                this@MyAcademiesActivityKt,
                                groundArrayList[position].getGroundId(),
                                "GROUND",
                                GroundPromoteCallback()
                            )
                        }
                    }

                    override fun onSimpleItemClick(
                        adapter: BaseQuickAdapter<*, *>?,
                        view: View,
                        position: Int
                    ) {
                        val intent = Intent(
                            this@MyAcademiesActivityKt,
                            RegisterGroundActivityKt::class.java
                        )
                        intent.putExtra(
                            "extra_ground_id",
                            groundArrayList[position].getGroundId()
                        )
                        intent.putExtra(
                            "extra_is_active",
                            groundArrayList[position].getIsActive()
                        )
                        intent.putExtra(
                            "extra_is_published",
                            groundArrayList[position].getIsPublish()
                        )
                        startActivity(intent)
                        finish()
                    }
                })
            }
            "SHOP" -> {
                // Shop rows take their id from getShopId and their flags from isActive and
                // isPublish on the model that Gson built in loadShops.
                rvCoaches.addOnItemTouchListener(object : OnItemClickListener() {
                    override fun onItemChildClick(
                        adapter: BaseQuickAdapter<*, *>?,
                        view: View?,
                        position: Int
                    ) {
                        super.onItemChildClick(adapter, view, position)
                        if (view != null && view.id == R.id.ivDelete) {
                            confirmDeleteShop(shopArrayList[position], position)
                        } else if (view != null && view.id == R.id.ivEdit) {
                            val intent = Intent(
                                this@MyAcademiesActivityKt,
                                RegisterShopActivityKt::class.java
                            )
                            intent.putExtra(
                                "extra_shop_id",
                                shopArrayList[position].getShopId()
                            )
                            intent.putExtra(
                                "extra_is_active",
                                shopArrayList[position].isActive()
                            )
                            intent.putExtra(
                                "extra_is_published",
                                shopArrayList[position].isPublish()
                            )
                            startActivity(intent)
                            finish()
                        } else if (view != null && view.id == R.id.btnPromote) {
                            FeatureUtils.promoteServiceToMarket(
                                this@MyAcademiesActivityKt,
                                shopArrayList[position].getShopId(),
                                "SHOP",
                                ShopPromoteCallback()
                            )
                        }
                    }

                    override fun onSimpleItemClick(
                        adapter: BaseQuickAdapter<*, *>?,
                        view: View,
                        position: Int
                    ) {
                        val intent = Intent(
                            this@MyAcademiesActivityKt,
                            RegisterShopActivityKt::class.java
                        )
                        intent.putExtra(
                            "extra_shop_id",
                            shopArrayList[position].getShopId()
                        )
                        intent.putExtra(
                            "extra_is_active",
                            shopArrayList[position].isActive()
                        )
                        intent.putExtra(
                            "extra_is_published",
                            shopArrayList[position].isPublish()
                        )
                        startActivity(intent)
                        finish()
                    }
                })
            }
            "LIVE_STREAM_PROVIDER" -> {
                // Live-stream rows send their id under "ecosystemId" rather than a kind-specific
                // key, along with the same two flag extras.
                rvCoaches.addOnItemTouchListener(object : OnItemClickListener() {
                    override fun onItemChildClick(
                        adapter: BaseQuickAdapter<*, *>?,
                        view: View?,
                        position: Int
                    ) {
                        super.onItemChildClick(adapter, view, position)
                        if (view != null && view.id == R.id.ivDelete) {
                            confirmDeleteStreamProvider(streamProviderArrayList[position], position)
                        } else if (view != null && view.id == R.id.ivEdit) {
                            val intent = Intent(
                                this@MyAcademiesActivityKt,
                                AddLiveStreamProviderActivityKt::class.java
                            )
                            // Unlike the btn_contact path, which opens
                            // AddLiveStreamProviderActivityKt with no extras, this one sends the
                            // provider's id.
                            intent.putExtra(
                                "ecosystemId",
                                streamProviderArrayList[position].getLiveStreamProviderId()
                            )
                            intent.putExtra(
                                "extra_is_active",
                                streamProviderArrayList[position].isActive()
                            )
                            intent.putExtra(
                                "extra_is_published",
                                streamProviderArrayList[position].isPublish()
                            )
                            startActivity(intent)
                            finish()
                        } else if (view != null && view.id == R.id.btnPromote) {
                            FeatureUtils.promoteServiceToMarket(
                                this@MyAcademiesActivityKt,
                                streamProviderArrayList[position].getLiveStreamProviderId(),
                                "LIVE_STREAM_PROVIDER",
                                StreamProviderPromoteCallback()
                            )
                        }
                    }

                    override fun onSimpleItemClick(
                        adapter: BaseQuickAdapter<*, *>?,
                        view: View,
                        position: Int
                    ) {
                        val intent = Intent(
                            this@MyAcademiesActivityKt,
                            AddLiveStreamProviderActivityKt::class.java
                        )
                        intent.putExtra(
                            "ecosystemId",
                            streamProviderArrayList[position].getLiveStreamProviderId()
                        )
                        intent.putExtra(
                            "extra_is_active",
                            streamProviderArrayList[position].isActive()
                        )
                        intent.putExtra(
                            "extra_is_published",
                            streamProviderArrayList[position].isPublish()
                        )
                        startActivity(intent)
                        finish()
                    }
                })
            }
            "OTHER_SERVICE_PROVIDER" -> {
                // Other service provider rows send "ecosystemId" plus the ecoSystemModel this
                // screen received, and no active or published flags.
                rvCoaches.addOnItemTouchListener(object : OnItemClickListener() {
                    override fun onItemChildClick(
                        adapter: BaseQuickAdapter<*, *>?,
                        view: View?,
                        position: Int
                    ) {
                        super.onItemChildClick(adapter, view, position)
                        if (view != null && view.id == R.id.ivDelete) {
                            // The delete confirmation takes the provider model and the tapped
                            // index, as for the other kinds.
                            confirmDeleteOtherServiceProvider(
                                otherServiceProviderArrayList[position],
                                position
                            )
                        } else if (view != null && view.id == R.id.ivEdit) {
                            val intent = Intent(
                                this@MyAcademiesActivityKt,
                                AddUpdateOtherServiceProviderActivityKt::class.java
                            )
                            // The id goes under the generic "ecosystemId" key. ecoSystemModel is
                            // null here if this screen was opened without "ecosystemData".
                            intent.putExtra(
                                "ecosystemId",
                                otherServiceProviderArrayList[position].getServiceProviderId()
                            )
                            intent.putExtra(
                                "ecosystemData",
                                ecoSystemModel
                            )
                            startActivity(intent)
                            finish()
                        } else if (view != null && view.id == R.id.btnPromote) {
                            FeatureUtils.promoteServiceToMarket(
                                this@MyAcademiesActivityKt,
                                otherServiceProviderArrayList[position].getServiceProviderId(),
                                "OTHER_SERVICE_PROVIDER",
                                OtherServiceProviderPromoteCallback()
                            )
                        }
                    }

                    override fun onSimpleItemClick(
                        adapter: BaseQuickAdapter<*, *>?,
                        view: View,
                        position: Int
                    ) {
                        val intent = Intent(
                            this@MyAcademiesActivityKt,
                            AddUpdateOtherServiceProviderActivityKt::class.java
                        )
                        intent.putExtra(
                            "ecosystemId",
                            otherServiceProviderArrayList[position].getServiceProviderId()
                        )
                        intent.putExtra(
                            "ecosystemData",
                            ecoSystemModel
                        )
                        startActivity(intent)
                        finish()
                    }
                })
            }
        }
    }


    /**
     * Shows a delete confirmation. Its listener starts deleteAcademy only when the clicked view's
     * id is btnAction, so any other button sends no request. The position is captured now and used
     * when the delete response arrives.
     */
    fun confirmDeleteAcademy(coach: BookCoachModel, position: Int) {
        val confirmClickListener = View.OnClickListener { view ->
            if (view.id == com.norvirex.bermudaCricket.R.id.btnAction) {
                deleteAcademy(coach.getCenterId(), position)
            }
        }
        CricUtils.showAlertDialog(
            this@MyAcademiesActivityKt,
            getString(R.string.mnu_title_delete),
            getString(R.string.alert_msg_confirmed_delete_academy),
            "",
            true,
            1,
            getString(R.string.btn_delete),
            getString(R.string.btn_cancel),
            confirmClickListener,
            false
        )


    }

    /**
     * Sends the user id, the access token and the id as text; a null academyId becomes the text
     * "null". On error it logs, shows the server message through
     * FeatureUtils.showBottomSuccessBar, dismisses the progress dialog and leaves the list
     * unchanged. On success it removes the row at the captured position and shows the empty view
     * once no academies remain.
     */
    private fun deleteAcademy(academyId: Int?, position: Int) {
        val call = NorviRex.apiClient.deleteAcademy(CricUtils.getCurrentUserID(this), NorviRex.getApp().getAccessToken(), academyId.toString())
        // The progress dialog is shown after the call is built and before it is enqueued, and
        // every branch of the callback dismisses it.
        progressDialog = CricUtils.showProgress(this@MyAcademiesActivityKt, true)
        ApiClient.enqueue("deleteTeamFromTournament", call, object : ApiCallback {
            override fun onApiResponse(err: ErrorResponse?, resp: BaseResponse?) {
                if (err != null) {
                    Logger.d("err $err")
                    val message = err.getMessage()
                    FeatureUtils.showBottomSuccessBar(this@MyAcademiesActivityKt, message)

                    // Dismissed before returning, so the error path does not leave the dialog on
                    // screen.
                    CricUtils.dismissProgress(progressDialog)
                    return
                }

                // The size check guards against a stale position. With 3 rows and position 2, 3 >
                // 2, so row 2 is removed; if the list had already shrunk to 2 rows, 2 > 2 fails
                // and nothing is removed. After removeAt, later rows move down one index.
                if (coachAdapter != null && academyArrayList.size > position) {
                    academyArrayList.removeAt(position)
                    coachAdapter!!.notifyDataSetChanged()
                }

                // Reaching zero after a removal switches to the academy empty view, whose action
                // opens RegisterAcademyActivityKt.
                if (academyArrayList.size == 0) {
                    // show empty view
                    showEmptyView(true, "")
                }
                // Dismissed last, after the list and the empty view are updated.
                CricUtils.dismissProgress(progressDialog)
            }
        })
    }

    /**
     * Same confirm-then-delete flow as confirmDeleteAcademy; it calls deleteGround with the ground
     * id read from the model passed as coach.
     */
    fun confirmDeleteGround(coach: BookGroundModel, position: Int) {
        val confirmClickListener = View.OnClickListener { view ->
            if (view.id == com.norvirex.bermudaCricket.R.id.btnAction) {
                deleteGround(coach.getGroundId(), position)
            }
        }
        CricUtils.showAlertDialog(
            this@MyAcademiesActivityKt,
            getString(R.string.mnu_title_delete),
            getString(R.string.alert_msg_confirmed_delete_ground),
            "",
            true,
            1,
            getString(R.string.btn_delete),
            getString(R.string.btn_cancel),
            confirmClickListener,
            false
        )


    }

    /**
     * Confirms, then calls deleteStreamProvider with the live-stream provider id and the tapped
     * position.
     */
    fun confirmDeleteStreamProvider(
        streamProviderModel: StreamProviderModel,
        position: Int
    ) {
        val confirmClickListener = View.OnClickListener { view ->
            if (view.id == com.norvirex.bermudaCricket.R.id.btnAction) {
                deleteStreamProvider(streamProviderModel.getLiveStreamProviderId(), position)
            }
        }
        CricUtils.showAlertDialog(
            this@MyAcademiesActivityKt,
            getString(R.string.mnu_title_delete),
            getString(R.string.alert_msg_confirmed_delete_stream_provider),
            "",
            true,
            1,
            getString(R.string.btn_delete),
            getString(R.string.btn_cancel),
            confirmClickListener,
            false
        )


    }

    /**
     * Confirms, then calls deleteOtherServiceProvider with the service provider id and the tapped
     * position.
     */
    fun confirmDeleteOtherServiceProvider(
        otherServiceProviderModel: OtherServiceProviderModel,
        position: Int
    ) {
        val confirmClickListener = View.OnClickListener { view ->
            if (view.id == com.norvirex.bermudaCricket.R.id.btnAction) {
                deleteOtherServiceProvider(otherServiceProviderModel.getServiceProviderId(), position)
            }
        }
        CricUtils.showAlertDialog(
            this@MyAcademiesActivityKt,
            getString(R.string.mnu_title_delete),
            getString(R.string.alert_msg_confirmed_delete_other_provider),
            "",
            true,
            1,
            getString(R.string.btn_delete),
            getString(R.string.btn_cancel),
            confirmClickListener,
            false
        )


    }

    /**
     * Same flow as deleteAcademy for other service providers. Errors show the message and keep the
     * row. Success removes the row if the position is still in range, and when the list empties it
     * shows the empty view without an action button.
     */
    private fun deleteOtherServiceProvider(otherServiceProviderId: Int?, position: Int) {
        val call = NorviRex.apiClient.deleteOtherServiceProvider(CricUtils.getCurrentUserID(this), NorviRex.getApp().getAccessToken(), otherServiceProviderId.toString())
        progressDialog = CricUtils.showProgress(this@MyAcademiesActivityKt, true)
        ApiClient.enqueue("removeOtherServiceProvider", call, object : ApiCallback {
            override fun onApiResponse(err: ErrorResponse?, resp: BaseResponse?) {
                if (err != null) {
                    Logger.d("err $err")
                    val message = err.getMessage()
                    FeatureUtils.showBottomSuccessBar(this@MyAcademiesActivityKt, message)
                    CricUtils.dismissProgress(progressDialog)
                    return
                }

                if (otherServiceProviderAdapter != null && otherServiceProviderArrayList.size > position) {
                    otherServiceProviderArrayList.removeAt(position)
                    otherServiceProviderAdapter?.notifyDataSetChanged()
                }

                // Unlike the other kinds, the empty view for this kind hides its action and offers
                // no registration screen.
                if (otherServiceProviderArrayList.size == 0) {
                    // show empty view
                    showEmptyView(true, "")
                }
                CricUtils.dismissProgress(progressDialog)
            }
        })
    }

    /**
     * Same flow as deleteAcademy for live-stream providers. After the last one is removed, the
     * empty view's action opens AddLiveStreamProviderActivityKt.
     */
    private fun deleteStreamProvider(streamProviderId: Int?, position: Int) {
        val call = NorviRex.apiClient.deleteStreamProvider(CricUtils.getCurrentUserID(this), NorviRex.getApp().getAccessToken(), streamProviderId.toString())
        progressDialog = CricUtils.showProgress(this@MyAcademiesActivityKt, true)
        ApiClient.enqueue("deleteTeamFromTournament", call, object : ApiCallback {
            override fun onApiResponse(err: ErrorResponse?, resp: BaseResponse?) {
                if (err != null) {
                    Logger.d("err $err")
                    val message = err.getMessage()
                    FeatureUtils.showBottomSuccessBar(this@MyAcademiesActivityKt, message)
                    CricUtils.dismissProgress(progressDialog)
                    return
                }

                if (streamProviderAdapter != null && streamProviderArrayList.size > position) {
                    streamProviderArrayList.removeAt(position)
                    streamProviderAdapter?.notifyDataSetChanged()
                }

                if (streamProviderArrayList.size == 0) {
                    // show empty view
                    showEmptyView(true, "")
                }
                CricUtils.dismissProgress(progressDialog)
            }
        })
    }

    /**
     * Same flow as deleteAcademy for grounds. After the last one is removed, the empty view's
     * action opens RegisterGroundActivityKt.
     */
    private fun deleteGround(groundId: Int?, position: Int) {
        val call = NorviRex.apiClient.deleteGround(CricUtils.getCurrentUserID(this), NorviRex.getApp().getAccessToken(), groundId.toString())
        progressDialog = CricUtils.showProgress(this@MyAcademiesActivityKt, true)
        ApiClient.enqueue("deleteTeamFromTournament", call, object : ApiCallback {
            override fun onApiResponse(err: ErrorResponse?, resp: BaseResponse?) {
                if (err != null) {
                    Logger.d("err $err")
                    val message = err.getMessage()
                    FeatureUtils.showBottomSuccessBar(this@MyAcademiesActivityKt, message)
                    CricUtils.dismissProgress(progressDialog)
                    return
                }

                if (groundAdapter != null && groundArrayList.size > position) {
                    groundArrayList.removeAt(position)
                    groundAdapter!!.notifyDataSetChanged()
                }

                if (groundArrayList.size == 0) {
                    // show empty view
                    showEmptyView(true, "")
                }
                CricUtils.dismissProgress(progressDialog)
            }
        })
    }


    /**
     * Every title assignment in this class lands here. With an action bar, the text is wrapped in
     * a SpannableString that carries the span from R.font.roboto_slab_regular across its full
     * length. It is then passed to supportActionBar and, as a plain String, to
     * CricUtils.updateActionBarTitle. Without an action bar, the platform setTitle is used
     * unstyled.
     */
    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            val spannableTitle = SpannableString(title)
            spannableTitle.setSpan(
                CustomTypefaceSpan("", ResourcesCompat.getFont(
                    applicationContext,
                    R.font.roboto_slab_regular
                )), 0, spannableTitle.length, 33
            )
            supportActionBar!!.setTitle(spannableTitle)
            CricUtils.updateActionBarTitle(
                spannableTitle.toString(),
                supportActionBar,
                this@MyAcademiesActivityKt
            )
        } else {
            super.setTitle(title)
        }

    }


    /**
     * Fetches the user's academies and rebuilds the list. On error it dismisses the progress
     * dialog and shows the empty view; on success it parses every element into BookCoachModel and
     * attaches a new adapter.
     */
    private fun loadAcademies() {
        val call = NorviRex.apiClient.getAcademies(CricUtils.getCurrentUserID(this), NorviRex.getApp().getAccessToken())
        progressDialog = CricUtils.showProgress(this@MyAcademiesActivityKt, true)
        ApiClient.enqueue("get_my_academies", call, object : ApiCallback {
            override fun onApiResponse(err: ErrorResponse?, resp: BaseResponse?) {
                if (err != null) {
                    Logger.d("err $err")
                    CricUtils.dismissProgress(progressDialog)
                    val message = err.getMessage()
                    showEmptyView(true, message)
                    return
                }

                // resp!! and the cast both throw when the body is null or when data is not a
                // JsonArray.
                val jsonArray = resp!!.getData() as JsonArray
                // Logs the raw array before parsing, so a parse failure can be compared with the
                // data received.
                Logger.d("getAllCoaches $jsonArray")
                try {
                    // Cleared first, so a repeated load replaces the rows instead of appending
                    // duplicates.
                    academyArrayList.clear()
                    // Turning the Gson array into text and parsing it with org.json lets each
                    // element reach the BookCoachModel constructor as a JSONObject.
                    val jData = JSONArray(jsonArray.toString())
                    for (i in 0 until jData.length()) {
                        val json = jData.getJSONObject(i)
                        val coachModel = BookCoachModel(json)
                        academyArrayList.add(coachModel)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // A new adapter is created on every non-empty load. An empty result leaves
                // coachAdapter and rvCoaches as they were and shows the academy empty view.
                if (academyArrayList.size > 0) {
                    coachAdapter =
                        BookCoachAdapter(
                            this@MyAcademiesActivityKt,
                            R.layout.raw_book_coaching,
                            academyArrayList
                        )
                    coachAdapter!!.isMyListing = true

                    // Attaching a new adapter replaces whatever rvCoaches showed before, including
                    // an earlier load's rows.
                    rvCoaches.adapter = coachAdapter

                    // Hides the empty view, which an earlier failed or empty load may have shown.
                    showEmptyView(false, "")

                } else {
                    showEmptyView(true, "")
                }
                // Dismissed on every success outcome, whether rows were found or not.
                CricUtils.dismissProgress(progressDialog)
            }
        })
    }

    /**
     * Same as loadAcademies for grounds, built with the BookGroundModel JSONObject constructor. On
     * error the empty view gets an empty title rather than the server message.
     */
    private fun loadGrounds() {
        val call = NorviRex.apiClient.getGrounds(CricUtils.getCurrentUserID(this), NorviRex.getApp().getAccessToken())
        progressDialog = CricUtils.showProgress(this@MyAcademiesActivityKt, true)
        ApiClient.enqueue("get_my_grounds", call, object : ApiCallback {
            override fun onApiResponse(err: ErrorResponse?, resp: BaseResponse?) {
                if (err != null) {
                    Logger.d("err $err")
                    CricUtils.dismissProgress(progressDialog)
                    showEmptyView(true, "")
                    return
                }

                val jsonArray = resp!!.getData() as JsonArray
                Logger.d("get_my_grounds $jsonArray")
                try {
                    groundArrayList.clear()
                    val jData = JSONArray(jsonArray.toString())
                    for (i in 0 until jData.length()) {
                        val json = jData.getJSONObject(i)
                        val groundModel = BookGroundModel(json)
                        groundArrayList.add(groundModel)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // Grounds follow the same rule: an adapter is created only when at least one row
                // was parsed.
                if (groundArrayList.size > 0) {
                    groundAdapter =
                        BookGroundAdapter(
                            this@MyAcademiesActivityKt,
                            R.layout.raw_book_ground,
                            groundArrayList
                        )
                    groundAdapter!!.isMyListing = true

                    rvCoaches.adapter = groundAdapter

                    showEmptyView(false, "")

                } else {
                    showEmptyView(true, "")
                }
                CricUtils.dismissProgress(progressDialog)
            }
        })
    }

    /**
     * Same pattern for shops, except that Gson maps each element from its JSON text into
     * CricketShopsModel and CricketShopAdapter takes no context.
     */
    private fun loadShops() {
        val call = NorviRex.apiClient.getShops(CricUtils.getCurrentUserID(this), NorviRex.getApp().getAccessToken())
        progressDialog = CricUtils.showProgress(this@MyAcademiesActivityKt, true)
        ApiClient.enqueue("get_my_shops", call, object : ApiCallback {
            override fun onApiResponse(err: ErrorResponse?, resp: BaseResponse?) {
                if (err != null) {
                    Logger.d("err $err")
                    CricUtils.dismissProgress(progressDialog)
                    showEmptyView(true, "")
                    return
                }

                val jsonArray = resp!!.getData() as JsonArray
                Logger.d("get_my_shops $jsonArray")
                try {
                    shopArrayList.clear()
                    val jData = JSONArray(jsonArray.toString())
                    // One Gson instance maps every element of this response.
                    val gson = Gson()
                    for (i in 0 until jData.length()) {
                        val json = jData.getJSONObject(i)
                        val shopModel =
                            gson.fromJson(json.toString(), CricketShopsModel::class.java)
                        shopArrayList.add(shopModel)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                if (shopArrayList.size > 0) {
                    shopAdapter =
                        CricketShopAdapter(
                            R.layout.raw_cricket_shops,
                            shopArrayList
                        )
                    shopAdapter?.setMyListing(true)
                    rvCoaches.adapter = shopAdapter
                    showEmptyView(false, "")
                } else {
                    showEmptyView(true, "")
                }
                CricUtils.dismissProgress(progressDialog)
            }
        })

    }

    /**
     * Same pattern for live-stream providers. optJSONObject is used instead of getJSONObject, so a
     * non-object element does not throw JSONException at that step.
     */
    private fun loadStreamProviders() {
        val call = NorviRex.apiClient.getStreamProviders(CricUtils.getCurrentUserID(this), NorviRex.getApp().getAccessToken())
        progressDialog = CricUtils.showProgress(this@MyAcademiesActivityKt, true)
        ApiClient.enqueue("getMyLiveStreamProvider", call, object : ApiCallback {
            override fun onApiResponse(err: ErrorResponse?, resp: BaseResponse?) {
                if (err != null) {
                    Logger.d("getMyLiveStreamProvider err $err")
                    CricUtils.dismissProgress(progressDialog)
                    showEmptyView(true, "")
                    return
                }

                val jsonArray = resp!!.getData() as JsonArray
                Logger.d("getMyLiveStreamProvider $jsonArray")
                try {
                    streamProviderArrayList.clear()
                    val jData = JSONArray(jsonArray.toString())
                    val gson = Gson()
                    for (i in 0 until jData.length()) {
                        // optJSONObject returns null for an element that is not an object.
                        val json = jData.optJSONObject(i)
                        val streamProviderModel =
                            gson.fromJson(json.toString(), StreamProviderModel::class.java)
                        streamProviderArrayList.add(streamProviderModel)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                if (streamProviderArrayList.size > 0) {
                    // The umpire row layout is reused for providers. The third constructor
                    // argument is null here, while the other service provider list passes this
                    // activity.
                    streamProviderAdapter =
                        StreamProviderAdapter(
                            R.layout.raw_book_umpire,
                            streamProviderArrayList,
                            null
                        )
                    streamProviderAdapter?.isMyListing = true
                    rvCoaches.adapter = streamProviderAdapter
                    showEmptyView(false, "")
                } else {
                    showEmptyView(true, "")
                }
                CricUtils.dismissProgress(progressDialog)
            }
        })
    }

    /**
     * Same pattern for other service providers. The request also carries ecoSystemModel?.typeText,
     * which is null when no "ecosystemData" extra was supplied.
     */
    private fun loadOtherServiceProviders() {
        val call = NorviRex.apiClient.getOtherServiceProviders(CricUtils.getCurrentUserID(this), NorviRex.getApp().getAccessToken(),ecoSystemModel?.typeText)
        progressDialog = CricUtils.showProgress(this@MyAcademiesActivityKt, true)
        ApiClient.enqueue("getMyOtherServiceProvider", call, object : ApiCallback {
            override fun onApiResponse(err: ErrorResponse?, resp: BaseResponse?) {
                if (err != null) {
                    Logger.d("getMyOtherServiceProvider err $err")
                    CricUtils.dismissProgress(progressDialog)
                    showEmptyView(true, "")
                    return
                }

                val jsonArray = resp!!.getData() as JsonArray
                Logger.d("getMyOtherServiceProvider $jsonArray")
                try {
                    otherServiceProviderArrayList.clear()
                    val jData = JSONArray(jsonArray.toString())
                    val gson = Gson()
                    for (i in 0 until jData.length()) {
                        val json = jData.optJSONObject(i)
                        val otherServiceProviderModel =
                            gson.fromJson(json.toString(), OtherServiceProviderModel::class.java)
                        otherServiceProviderArrayList.add(otherServiceProviderModel)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                if (otherServiceProviderArrayList.size > 0) {
                    otherServiceProviderAdapter =
                        OtherServiceProviderAdapter(
                            R.layout.raw_book_umpire,
                            otherServiceProviderArrayList,
                            this@MyAcademiesActivityKt
                        )
                    otherServiceProviderAdapter?.isMyListing = true
                    rvCoaches.adapter = otherServiceProviderAdapter
                    showEmptyView(false, "")
                } else {
                    showEmptyView(true, "")
                }
                CricUtils.dismissProgress(progressDialog)
            }
        })
    }


    /**
     * Both items are looked up without null checks, so menu_add_coach must contain
     * action_add_ground and action_add_coach. The add item shows only for ACADEMY and GROUND, and
     * the add-coach item is always hidden.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_add_coach, menu)
        val itemAcademy = menu.findItem(R.id.action_add_ground)
        val itemAddCoach = menu.findItem(R.id.action_add_coach)
        itemAcademy.isVisible = ecosystemType == "ACADEMY"
                || ecosystemType == "GROUND"
        itemAddCoach.isVisible = false

        return super.onCreateOptionsMenu(menu)
    }

    /**
     * item!! throws on a null item. Home goes back through CricUtils.navigateBack. The add item
     * opens RegisterGroundActivityKt, or RegisterAcademyActivityKt under ACADEMY, and then this
     * activity finishes. The super result is returned for every item, handled or not.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            android.R.id.home -> {
                CricUtils.navigateBack(this@MyAcademiesActivityKt)
            }
            R.id.action_add_ground -> {
                var intent = Intent(this@MyAcademiesActivityKt, RegisterGroundActivityKt::class.java)
                if (ecosystemType == "ACADEMY") {
                    intent = Intent(this@MyAcademiesActivityKt, RegisterAcademyActivityKt::class.java)
                }
                startActivity(intent)
                finish()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Same flow as deleteAcademy for shops. After the last one is removed, the empty view's action
     * opens RegisterShopActivityKt.
     */
    private fun deleteShop(shopId: Int?, position: Int) {
        val call = NorviRex.apiClient.deleteShop(CricUtils.getCurrentUserID(this), NorviRex.getApp().getAccessToken(), shopId.toString())
        progressDialog = CricUtils.showProgress(this@MyAcademiesActivityKt, true)
        ApiClient.enqueue("deleteTeamFromTournament", call, object : ApiCallback {
            override fun onApiResponse(err: ErrorResponse?, resp: BaseResponse?) {
                if (err != null) {
                    Logger.d("err $err")
                    val message = err.getMessage()
                    FeatureUtils.showBottomSuccessBar(this@MyAcademiesActivityKt, message)
                    CricUtils.dismissProgress(progressDialog)
                    return
                }

                // Same stale-position check as the academy delete.
                if (shopAdapter != null && shopArrayList.size > position) {
                    shopArrayList.removeAt(position)
                    shopAdapter!!.notifyDataSetChanged()
                }

                if (shopArrayList.size == 0) {
                    // show empty view
                    showEmptyView(true, "")
                }
                CricUtils.dismissProgress(progressDialog)
            }
        })
    }

    /**
     * Confirms, then calls deleteShop with the shop id of the model passed as coach and the tapped
     * position.
     */
    fun confirmDeleteShop(coach: CricketShopsModel, position: Int) {
        val confirmClickListener = View.OnClickListener { view ->
            if (view.id == com.norvirex.bermudaCricket.R.id.btnAction) {
                deleteShop(coach.getShopId(), position)
            }
        }
        CricUtils.showAlertDialog(
            this@MyAcademiesActivityKt,
            getString(R.string.mnu_title_delete),
            getString(R.string.alert_msg_confirmed_delete_shop),
            "",
            true,
            1,
            getString(R.string.btn_delete),
            getString(R.string.btn_cancel),
            confirmClickListener,
            false
        )

    }

    /**
     * With isEmpty true, shows viewEmpty with the kind's image and message and points ivAction at
     * that kind's registration screen. OTHER_SERVICE_PROVIDER gets the live-stream image, no
     * target and a hidden action. With isEmpty false, only viewEmpty is hidden.
     */
    private fun showEmptyView(isEmpty: Boolean, title: String) {
        var intent: Intent? = null
        if (isEmpty) {
            viewEmpty.visibility = View.VISIBLE
            // tvTitle is hidden in every empty state, so only the image, the detail text and the
            // action show.
            tvTitle.visibility = View.GONE
            ivAction.visibility = View.VISIBLE
            if (ecosystemType == "ACADEMY") {
                // Each kind except OTHER_SERVICE_PROVIDER sets the registration screen that
                // ivAction opens.
                intent = Intent(this@MyAcademiesActivityKt, RegisterAcademyActivityKt::class.java)
                ivImage.setImageResource(R.drawable.ic_cricket_academies_blank_stat)
                tvDetail.setText(R.string.no_academy_message)
            } else if (ecosystemType == "GROUND") {
                intent = Intent(this@MyAcademiesActivityKt, RegisterGroundActivityKt::class.java)
                ivImage.setImageResource(R.drawable.ic_cricket_ground_blanck_stat)
                tvDetail.setText(R.string.no_ground_message)
            } else if (ecosystemType == "SHOP") {
                intent = Intent(this@MyAcademiesActivityKt, RegisterShopActivityKt::class.java)
                ivImage.setImageResource(R.drawable.ic_cricket_shop_blank_stat)
                tvDetail.setText(R.string.no_shop_message)
            } else if (ecosystemType == "LIVE_STREAM_PROVIDER") {
                intent = Intent(this@MyAcademiesActivityKt, AddLiveStreamProviderActivityKt::class.java)
                ivImage.setImageResource(R.drawable.ic_live_stream_providers)
                tvDetail.setText(R.string.no_live_stream_provider_message)
            } else if (ecosystemType == "OTHER_SERVICE_PROVIDER") {
                ivImage.setImageResource(R.drawable.ic_live_stream_providers)
                tvDetail.setText(R.string.no_other_service_provider_message)
                // Overrides the VISIBLE set above, so this kind's empty view has no action icon.
                ivAction.visibility = View.GONE
            }

            // Set anew on each call, so the action follows the latest kind, and a null intent
            // makes the tap do nothing. A tap with an intent starts that screen and finishes this
            // one.
            ivAction.setOnClickListener {
                intent?.let {
                    startActivity(intent)
                    finish()
                }
            }

        } else {
            // Only viewEmpty is hidden. The image, the text and the action listener set by an
            // earlier empty state stay in place behind it.
            viewEmpty.visibility = View.GONE
        }
    }

    /**
     * Results passed back through ResultCallback are accepted with no effect on this screen.
     */
    override fun onResult(item: Any) {
    }
}
