/*
 * Loads the user's popular shortcuts from the API, shows them in a list whose rows can be
 * reordered by dragging, and posts the first four back when Done is tapped. onCreate sets up the
 * views, starts the fetch and wires the Done button. When the fetch returns, the parsed
 * shortcutList feeds a drag-enabled adapter, and a one-time drag tip is scheduled. Both dragging
 * and saving check the same premium setting: when popularAction is 1 and the user is not a
 * logged-in pro user, they open the paywall dialog. A successful save returns RESULT_OK and closes
 * the screen.
 */
package com.norvirex.norvirex.newsfeed

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.PopularShortcutModel
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.barcode.ui.DiscoveredProDialog
import app.util.AppConstants
import app.util.CricUtils
import app.util.FeatureUtils
import app.util.PrefsHelper

import app.core.common.showcase.ShowcaseListener
import app.core.common.showcase.ShowcaseView
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.activity_choose_category.*

import org.json.JSONException

class PopularShortcutsActivityKt : AppCompatActivity() {
    /**
     * Holds the dialog shown during the initial fetch; both result paths of loadPopularActions
     * dismiss it.
     */
    var progressDialog: Dialog? = null
    var adapter: PopularShortcutsAdapterKt? = null
    private var guideView: ShowcaseView? = null
    /**
     * Compared with the incoming code in onActivityResult; only a RESULT_OK carrying this value
     * closes the screen.
     */
    private val requestCode = 561
    /**
     * Starts empty and is replaced by the parsed server list, which is also the adapter's data and
     * the source of the save request.
     */
    var shortcutList: ArrayList<PopularShortcutModel> = ArrayList()

    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        setContentView(R.layout.activity_choose_category)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.configure_shortcuts)

        initViews()
        loadPopularActions()
        setupNextButton()
    }

    /**
     * Registered on the adapter once the list has loaded.
     */
    val dragListener = object : OnItemDragListener {
        override fun onItemDragMoving(source: RecyclerView.ViewHolder, from: Int, target: RecyclerView.ViewHolder, to: Int) {
            Logger.d("onItemDragMoving ")
        }

        // This does not cancel the drag. It only opens the paywall dialog when the premium gate
        // applies and the user is not a logged-in pro user.
        override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
            Logger.d("onItemDragStart ")
            NorviRex.getInstance().let {
                // The gate applies only when popularAction is exactly 1; a null settings object or
                // any other value lets the drag through silently.
                if (NorviRex.getInstance().premiumFeaturesSettings != null && NorviRex.getInstance().premiumFeaturesSettings.popularAction != null && NorviRex.getInstance().premiumFeaturesSettings.popularAction == 1) {
                    if (!NorviRex.getInstance().isUserLoggedOut && NorviRex.getInstance().currentUser.isPro == 1) {
                        return
                    } else {
                        val dialog = DiscoveredProDialog.newInstance("POPULAR_SHORTCUTSS_PAYWALL")
                        dialog.show(supportFragmentManager, dialog.getTag())
                    }
                }
            }
        }

        // Rebinds every row after a move so the "1. ", "2. " numbering and the first-four
        // highlighting follow the new positions.
        override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
            Logger.d("onItemDragEnd ")
            adapter?.notifyDataSetChanged()
        }
    }

    fun setupNextButton() {
        btnNext.setOnClickListener {
            // Same gate as drag start: with popularAction 1, only a logged-in pro user can save.
            // Otherwise anyone can save.
            if (NorviRex.getInstance().premiumFeaturesSettings != null && NorviRex.getInstance().premiumFeaturesSettings.popularAction != null && NorviRex.getInstance().premiumFeaturesSettings.popularAction == 1) {
                if (!NorviRex.getInstance().isUserLoggedOut && NorviRex.getInstance().currentUser.isPro == 1) {
                    saveShortcutSettings()
                } else {
                    val dialog = DiscoveredProDialog.newInstance("POPULAR_SHORTCUTSS_PAYWALL")
                    dialog.show(supportFragmentManager, dialog.getTag())
                }
            } else {
                saveShortcutSettings()
            }
        }
    }

    /**
     * The preference flag is set only inside showDragGuide, once an anchor exists. If the first
     * row isn't laid out yet, the tip is tried again the next time the screen opens.
     */
    fun showDragHelpOnce() {
        val prefs = PrefsHelper.getPrefs(this, AppConstants.PREF_NAME)
        val isDragHelp = prefs.getBoolean("pref_kay_popular_action_drag_help", false)
        if (isDragHelp) {
            return
        }

        try {
            // The 100 ms delay gives the RecyclerView time to lay out row 0. Together with the 300
            // ms delay in loadPopularActions, the tip appears at least 400 ms after the adapter is
            // set.
            Handler().postDelayed({
                val recyclerView = findViewById<RecyclerView>(R.id.rvCategory)
                // The guide is anchored to the drag handle of the first visible row, so nothing is
                // shown when that row has no view.
                if (recyclerView != null && recyclerView.layoutManager != null && recyclerView.layoutManager!!.findViewByPosition(0) != null) {
                    val view = recyclerView.layoutManager?.findViewByPosition(0)
                    val viewAnchor = view?.findViewById<View>(R.id.ivDrag)
                    showDragGuide(viewAnchor)
                }
            }, 100)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun loadPopularActions() {
        val call = NorviRex.apiClient.getPopularAction(CricUtils.getUserKey(this), NorviRex.getInstance().getAccessToken2())
        // The progress dialog opens after the call is built but before it is enqueued, so it
        // covers the whole request.
        progressDialog = CricUtils.showProgressDialog(this, true)
        ApiClient.enqueue("getPopularAction", call, object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, res: BaseResponse?) {
                // On error, the server message is shown, the dialog is closed and the list stays
                // empty.
                if (err != null) {
                    Logger.d("err $err")
                    FeatureUtils.showBottomSuccessBar(this@PopularShortcutsActivityKt, err.message)
                    CricUtils.dismissProgressDialog(progressDialog)
                    return
                }

                val userObject = res?.jsonArray

                Logger.d("getPopularAction $userObject")
                try {
                    // A TypeToken keeps the generic element type so Gson builds
                    // PopularShortcutModel objects rather than plain maps.
                    val type = object : TypeToken<ArrayList<PopularShortcutModel>>() {
                    }.type
                    val gson = Gson()
                    shortcutList = gson.fromJson(userObject.toString(), type)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                // An empty result leaves the RecyclerView without an adapter and shows no drag
                // tip; only the dialog is dismissed.
                if (shortcutList.size > 0) {
                    adapter = PopularShortcutsAdapterKt(R.layout.raw_popular_shortcut, shortcutList)
                    val mItemDragAndSwipeCallback = ItemDragAndSwipeCallback(adapter)
                    val mItemTouchHelper = ItemTouchHelper(mItemDragAndSwipeCallback)
                    mItemTouchHelper.attachToRecyclerView(findViewById(R.id.rvCategory))

                    // Passing false means a drag starts from touching the ivDrag handle rather
                    // than from a long press on the row.
                    adapter?.enableDragItem(mItemTouchHelper, R.id.ivDrag, false)
                    adapter?.setOnItemDragListener(dragListener)
                    findViewById<RecyclerView>(R.id.rvCategory).adapter = adapter
                    try {
                        Handler().postDelayed({ showDragHelpOnce() }, 300)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                CricUtils.dismissProgressDialog(progressDialog)
            }
        })
    }

    /**
     * Builds the body {"action":[{"name":…,"action":…}, …]}. With six shortcuts, indexes 0 to 3
     * are sent and 4 and 5 are dropped.
     */
    fun buildSettingsRequest(): JsonObject {
        val jsonObject = JsonObject()
        val jsonArray = JsonArray()
        // Only the first four rows are sent, so their current order after dragging is what gets
        // saved. When shortcutList holds fewer than four items, only those are sent.
        for (i in 0 until minOf(4, shortcutList.size)) {
            val shortcutObject = JsonObject()
            shortcutObject.addProperty("name", shortcutList[i].name)
            shortcutObject.addProperty("action", shortcutList[i].action)
            jsonArray.add(shortcutObject)
        }
        jsonObject.add("action", jsonArray)

        Logger.d("Request  $jsonObject")
        return jsonObject
    }

    /**
     * Guarded because the guide exists only after showDragGuide has run.
     */
    fun dismissGuide() {
        if (guideView != null) {
            guideView!!.dismiss()
        }
    }

    /**
     * Adapts the shared category layout for this screen: it shows the header and bottom bar, hides
     * Cancel, relabels Next as Done and adds a pro tag at the end of the title.
     */
    fun initViews() {
        viewHeader.visibility = View.VISIBLE
        layBottom.visibility = View.VISIBLE
        btnCancel.visibility = View.GONE
        btnNext.text = getString(R.string.btn_done)
        tvTitle.text = getString(R.string.shortcuts_title)
        tvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, CricUtils.getDrawableById(R.drawable.side_menu_pro_tag, this), null)
        tvCategoryLimit.text = getString(R.string.maximum_shortcuts_allowed_msg)

        layMain.setBackgroundColor(ContextCompat.getColor(this, R.color.white))

        rvCategory.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // The library's OnItemClickListener is a RecyclerView touch listener, so it is attached
        // with addOnItemTouchListener.
        rvCategory.addOnItemTouchListener(ShortcutItemClickListener())
    }

    /**
     * Uses its own local dialog rather than progressDialog, so a load and a save never share one
     * dialog reference.
     */
    private fun saveShortcutSettings() {
        val call = NorviRex.apiClient.setPopularAction(CricUtils.getUserKey(this), NorviRex.getInstance().getAccessToken2(), buildSettingsRequest())
        val dialog: Dialog? = CricUtils.showProgressDialog(this, true)
        ApiClient.enqueue("set-match-scoring-settings", call, object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, res: BaseResponse?) {
                // On failure the screen stays open with the edited order, so the user can tap Done
                // again.
                if (err != null) {
                    Logger.d("err $err")
                    FeatureUtils.showBottomSuccessBar(this@PopularShortcutsActivityKt, err.message)
                    CricUtils.dismissProgressDialog(dialog)
                    return
                }

                val userObject = res?.data
                Logger.d("set match settings $userObject")

                // The caller receives RESULT_OK and this screen closes once the save call succeeds.
                setResult(Activity.RESULT_OK)
                CricUtils.dismissProgressDialog(dialog)
                finish()
            }
        })
    }

    fun showRoundsInfo() {
        CricUtils.showInfoDialog(this, getString(R.string.rounds_title), getString(R.string.add_round_info), "", true, 4, getString(R.string.btn_ok), "", null, true)
    }

    /**
     * The flag is written before the guide is shown, so the tip counts as seen even if the user
     * dismisses it at once.
     */
    private fun showDragGuide(anchor: View?) {
        if (anchor == null)
            return

        val prefs = PrefsHelper.getPrefs(this, AppConstants.PREF_NAME)
        prefs.setBoolean("pref_kay_popular_action_drag_help", true)

        val showcaseListener = object : ShowcaseListener {
            override fun onShowcaseClick(id: Int, view: View?) {
                when (id) {
                    // After a language change, the guide is closed and rebuilt on the same anchor
                    // so that its texts are fetched again through getLocalizedString.
                    R.id.tvShowCaseLanguage -> {
                        //show language selection dialog
                        CricUtils.showLanguageSelection(this@PopularShortcutsActivityKt)
                        dismissGuide()
                        showDragGuide(anchor)
                    }

                    // Tapping the highlighted drag handle only closes the guide.
                    anchor.id -> {
                        dismissGuide()
                    }
                }
            }
        }

        // Closes any guide still on screen before a new one replaces the reference, so at most one
        // is shown at a time.
        guideView?.dismiss()
        guideView = ShowcaseView(this, anchor)
        guideView?.setShapeType(1)
        guideView?.setTitleText(CricUtils.getLocalizedString(this, R.string.popular_action_drag_title))
        guideView?.setContentText(CricUtils.getLocalizedString(this, R.string.popular_action_drag_help))
        guideView?.setButtonText(CricUtils.getLocalizedString(this, R.string.guide_language))

        guideView?.setOnViewClickListener(R.id.tvShowCaseLanguage, showcaseListener)
        guideView?.setOnTargetClickListener(anchor.id, showcaseListener)
        guideView?.setOffset(CricUtils.dpToPx(this, 4))
        guideView?.show()
    }

    /**
     * Both branches still fall through to super, and its result is returned whichever item was
     * chosen.
     */
    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        if (id == android.R.id.home) {
            CricUtils.goBack(this)
        } else if (id == R.id.action_info) {
            showRoundsInfo()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Any other result leaves this screen open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * Also runs for the title assignment in onCreate: it applies the Roboto Slab span to the full
     * title and passes it to CricUtils. Without an action bar it falls back to the platform title.
     */
    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            val ss1: Spannable = SpannableString(title)
            val type = ResourcesCompat.getFont(applicationContext, R.font.roboto_slab_regular)
            ss1.setSpan(type, 0, ss1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            supportActionBar!!.title = ss1
            CricUtils.setActionBarTitle(title.toString(), supportActionBar, this)
        } else
            super.setTitle(title)
    }

    /**
     * Registered in initViews.
     */
    private class ShortcutItemClickListener : OnItemClickListener() {
        public override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
            // Taps on a shortcut row need no handling here.
        }
    }
}
