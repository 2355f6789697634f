/*
 * Shows fielding insights for one match: four insight cards, each filled from its own API call,
 * and a wagon wheel drawn on ivGround. The match id comes from the activity intent and is sent
 * with every request. The dropped-catch card loads as soon as the view is created. The other
 * sections load lazily, once each is scrolled fully into view, using a view tag of 1 as a one-shot
 * flag. Wagon-wheel points are kept unfiltered in wagonWheelItems and narrowed by the selected
 * innings filter and the chosen legend type before drawing. Sharing hides the info and share
 * icons, checks storage permission, composes a branded bitmap of the chosen view, opens a share
 * sheet and then restores the icons.
 */
package app.insights.compare

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.VideoYouTubePlayerActivity
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.MatchFieldingInsightsAdapterKt
import com.norvirex.norvirex.model.FieldingInsightsData
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.MatchFieldingInsihgtsModel
import com.norvirex.norvirex.model.PlayerWagonWheelData
import com.norvirex.norvirex.model.StatesModel
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.norvirex.scorecard.RunTypeAdapter
import com.google.gson.Gson
import com.google.gson.JsonObject

import app.search.Analytics
import app.search.InsightsListener
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.core.common.tooltip.Tooltip
import app.util.AppUtils
import app.util.FeatureUtils
import kotlinx.android.synthetic.main.fragment_match_fielding_insights.*
import com.orhanobut.logger.Logger

/**
 * onFilterSelected is the entry point for the filter dialog's choice. The Tooltip callbacks swap
 * the help icon's image while a tooltip is on screen.
 */
class FieldingInsightsFragment : Fragment(), Tooltip.TooltipListener, InsightsListener {
    private var typeface: Typeface? = null
    /**
     * Read from the intent extra "match_id", defaulting to 0, and passed to every insight and
     * wagon-wheel request.
     */
    private var matchId: Int = 0
    /**
     * Assigned a new Gson in each response handler before parsing, so it is only read after at
     * least one successful response.
     */
    lateinit var gson: Gson
    /**
     * Each of the four card models stays null until its response arrives. Until then, share clicks
     * pass a null title and text, and info clicks do nothing because helpText is null.
     */
    private var droppedCatchModel: MatchFieldingInsihgtsModel? = null
    private var brilliantCatchModel: MatchFieldingInsihgtsModel? = null
    private var runsLostModel: MatchFieldingInsihgtsModel? = null
    private var runsSavedModel: MatchFieldingInsihgtsModel? = null
    /**
     * The last wagon-wheel response parsed by loadWagonWheel. Its title feeds the filter and share
     * analytics and the share title.
     */
    var wagonWheelData: PlayerWagonWheelData? = null
    /**
     * The help icon that currently owns a visible tooltip. It is set in showHelpTooltip and
     * cleared in onTooltipHidden.
     */
    private var tooltipAnchor: SquaredImageView? = null
    /**
     * Set by every share click handler before shareCard runs. createShareBitmap draws this view,
     * so it must be assigned first.
     */
    lateinit var shareView: View
    private var shareText: String? = null
    private var shareTitle: String? = null
    /**
     * Unfiltered wagon-wheel points from the latest response. filterWagonWheelData derives the
     * drawn subset from this list each time.
     */
    private var wagonWheelItems: List<WagonWheelDataItem>? = null
    /**
     * Index into filterList. Index 0 is always the "All" entry with id "-1" that
     * showWagonWheelLegends inserts first.
     */
    private var selectedFilter = 0
    private val filterList = ArrayList<FilterModel>()
    /**
     * Bound to the main looper, so the delayed redraw runs on the UI thread. Its pending callbacks
     * are removed in onDestroyView.
     */
    private val redrawHandler = Handler(Looper.getMainLooper())


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The synthetic view accessors used throughout the class resolve against this inflated
        // layout, so they are only valid between here and onDestroyView.
        return inflater.inflate(R.layout.fragment_match_fielding_insights, container, false)
    }

    private fun initViews() {
        // Uses activity!!, so this throws if the fragment is not attached. It is only called from
        // onViewCreated, where an activity is present.
        matchId = activity!!.intent.getIntExtra("match_id", 0)
        typeface =
            Typeface.createFromAsset(activity!!.assets, getString(R.string.font_sourcesans_pro_regular))

        // The first card loads immediately. The three later sections are made INVISIBLE rather
        // than GONE, so they keep their layout size and can be scrolled to and measured before
        // their data arrives.
        fetchDroppedCatch()
        layBrilliantCatch.setVisibility(View.INVISIBLE)
        layRunsLost.setVisibility(View.INVISIBLE)
        layRunsSaved.setVisibility(View.INVISIBLE)
        // tag 1 marks a section whose data is loaded once it is fully scrolled into view
        layBrilliantCatch.tag = 1
        layRunsLost.tag = 1
        layRunsSaved.tag = 1
        layWagonWheel.tag = 1
        // Runs on every scroll change. Each section whose tag is still 1 and is now fully visible
        // triggers its fetch exactly once. For example, scrolling until the runs-lost section is
        // entirely on screen calls fetchRunsLost and sets its tag to 0, so later scrolls skip it.
        // The wagon wheel is first requested with player id "-1".
        nestedScrollView.viewTreeObserver.addOnScrollChangedListener {
            // The tree-observer listener can fire after the view is destroyed. Returning when view
            // is null keeps the accessors below from touching a view that no longer exists.
            if (view == null) return@addOnScrollChangedListener
            val scrollBounds = Rect()
            nestedScrollView.getHitRect(scrollBounds)
            if (isViewFullyRevealed(layBrilliantCatch)) {
                fetchBrilliantCatch()
            }
            if (isViewFullyRevealed(layRunsLost)) {
                fetchRunsLost()
            }
            if (isViewFullyRevealed(layRunsSaved)) {
                fetchRunsSaved()

            }
            if (isViewFullyRevealed(layWagonWheel)) {
                loadWagonWheel("-1")
            }
        }


    }

    /**
     * Returns true at most once per section, because a success resets the tag from 1 to 0.
     * getLocalVisibleRect is false when the view is entirely off screen. The height check rejects
     * partial visibility: a 400 px section showing 300 px returns false, and showing all 400 px
     * returns true. The tag must be an Int, which initViews sets before the listener is
     * registered.
     */
    private fun isViewFullyRevealed(view: View?): Boolean {
        val scrollBounds = Rect()
        if (view!!.getLocalVisibleRect(scrollBounds) && view.tag as Int == 1 && scrollBounds.height() >= view.height) {
            view.tag = 0
            return true
        }
        return false
    }

    private fun setClickListeners() {
        // Opens the filter dialog with the current filterList and selectedFilter. Before the wagon
        // wheel has loaded, filterList is empty. With this fragment as target, the choice can come
        // back through onFilterSelected, which refetches the data.
        ivFilterWagonWheel.setOnClickListener {
            val ft = activity!!.supportFragmentManager
            val newFragment: DialogFragment = FilterDialogFragment.FACTORY.create()
            newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val bundle = Bundle()
            bundle.putString("dialog_title", getString(R.string.filter))
            bundle.putString("filterType", "filterWagonWheel")
            bundle.putParcelableArrayList("filter_data", filterList)
            bundle.putInt("selectedFilter", selectedFilter)
            newFragment.arguments = bundle
            newFragment.isCancelable = true
            newFragment.setTargetFragment(this, 0)

            newFragment.show(ft, "fragment_alert")
            logActionEvent(wagonWheelData?.title, "filter")
        }
        // Legend position 0 is the "All" StatesModel that showWagonWheelLegends prepends, so it
        // maps to "-1", meaning no type filter. Other positions pass the item's type, such as
        // "DC", to filterWagonWheelData.
        recycleLegend.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (position == 0) {
                    filterWagonWheelData("-1")
                } else {
                    filterWagonWheelData((adapter.data[position] as StatesModel).type)
                }
            }

        })
        // Every share handler fills shareView, shareText and shareTitle before calling shareCard,
        // because the capture and share-sheet steps read these fields rather than taking
        // parameters.
        ivShareDroppedCatch.setOnClickListener {
            shareView = cardDroppedCatch
            shareText = droppedCatchModel?.shareText
            shareTitle = droppedCatchModel?.title
            shareCard()
        }
        // The tooltip appears only once the model has loaded with helpText. The duration 0 is
        // passed straight to the tooltip's fade animation.
        ivInfoDroppedCatch.setOnClickListener {
            if (droppedCatchModel?.helpText != null) {
                showHelpTooltip(ivInfoDroppedCatch, droppedCatchModel?.helpText!!, 0)
                logActionEvent(droppedCatchModel?.title, "info")
            }

        }

        ivShareBrilliantCatch.setOnClickListener {
            shareView = cardBrilliantCatch
            shareText = brilliantCatchModel?.shareText
            shareTitle = brilliantCatchModel?.title
            shareCard()
        }
        ivInfoBrilliantCatch.setOnClickListener {
            if (brilliantCatchModel?.helpText != null) {
                showHelpTooltip(ivInfoBrilliantCatch, brilliantCatchModel?.helpText!!, 0)
                logActionEvent(brilliantCatchModel?.title, "info")
            }
        }

        ivShareRunsLost.setOnClickListener {
            shareView = cardRunsLost
            shareText = runsLostModel?.shareText
            shareTitle = runsLostModel?.title
            shareCard()
        }
        ivInfoRunsLost.setOnClickListener {
            if (runsLostModel?.helpText != null) {
                showHelpTooltip(ivInfoRunsLost, runsLostModel?.helpText!!, 0)
                logActionEvent(runsLostModel?.title, "info")
            }
        }
        ivShareRunsSaved.setOnClickListener {
            shareView = cardRunsSaved
            shareText = runsSavedModel?.shareText
            shareTitle = runsSavedModel?.title
            shareCard()
        }
        ivInfoRunsSaved.setOnClickListener {
            if (runsSavedModel?.helpText != null) {
                showHelpTooltip(ivInfoRunsSaved, runsSavedModel?.helpText!!, 0)
                logActionEvent(runsSavedModel?.title, "info")
            }
        }
        // The wagon-wheel share captures only the ground view, not the legend or title around it.
        ivShareWagonWheel.setOnClickListener {
            shareView = ivGround
            shareText = wagonWheelData?.shareText
            shareTitle = wagonWheelData?.title
            shareCard()
        }
        // The video button always uses the dropped-catch model's helpVideo. Nothing happens if
        // that is empty or the model has not loaded.
        ivVideo.setOnClickListener {
            if (!AppUtils.isEmptyValue(droppedCatchModel?.helpVideo)) {
                val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
                intent.putExtra("extra_video_id", droppedCatchModel?.helpVideo)
                intent.putExtra("video_seek_seconds", 0)
                startActivity(intent)
                logActionEvent(droppedCatchModel?.title, "video")
            }
        }
    }

    /**
     * Hides the icons first so they do not appear in the captured card. They are restored after
     * the share sheet is shown, when capture fails, on cancel or when permission is refused.
     */
    private fun shareCard() {
        setShareButtonsVisible(false)
        checkStoragePermissionAndShare()

        logActionEvent(shareTitle, "share")
    }

    private fun setShareButtonsVisible(visible: Boolean) {
        ivInfoDroppedCatch.visibility = if (visible) View.VISIBLE else View.GONE
        ivShareDroppedCatch.visibility = if (visible) View.VISIBLE else View.GONE
        ivInfoBrilliantCatch.visibility = if (visible) View.VISIBLE else View.GONE
        ivShareBrilliantCatch.visibility = if (visible) View.VISIBLE else View.GONE
        ivInfoRunsLost.visibility = if (visible) View.VISIBLE else View.GONE
        ivShareRunsLost.visibility = if (visible) View.VISIBLE else View.GONE
        ivInfoRunsSaved.visibility = if (visible) View.VISIBLE else View.GONE
        ivShareRunsSaved.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Before Android M, storage permission is granted at install, so sharing proceeds directly. On
     * M and later, sharing proceeds if the permission is held. Otherwise a dialog offers a request
     * with code 102, which onRequestPermissionsResult matches, or a cancel that restores the
     * icons.
     */
    private fun checkStoragePermissionAndShare() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareWagonWheelImage()
        } else {
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                shareWagonWheelImage()
            } else {
                val listener = object : View.OnClickListener {
                    override fun onClick(v: View) {
                        when (v.id) {
                            R.id.btnAction -> {
                                requestPermissions(
                                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                    102
                                )
                            }
                            R.id.btnCancel -> {
                                setShareButtonsVisible(true)
                            }
                        }
                    }
                }

                AppUtils.showPermissionDialog(
                    activity,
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
    }

    /**
     * Captures shareView into a composed bitmap and opens ShareBottomSheetFragment with it. The
     * share text, title and a fixed content type travel as arguments.
     */
    private fun shareWagonWheelImage() {
        try {
            // No sheet opens when capture fails; createShareBitmap has already restored the
            // buttons in that case.
            val bm: Bitmap = createShareBitmap() ?: return

            val fragment = ShareBottomSheetFragment.newInstance(bm)
            val args = Bundle()
            args.putString("extra_share_type", "image/*")
            args.putString("dialog_title", "Share via")
            args.putString("extra_share_text", shareText)
            args.putBoolean("extra_is_share", true)
            args.putString("extra_share_content_type", "Past Match Fielding Insights")
            args.putString("extra_share_content_name", shareTitle)
            fragment.arguments = args
            fragment.show(activity!!.supportFragmentManager, fragment.tag)

            // The bitmap is already captured at this point, so the icons can reappear while the
            // sheet opens without showing up in the image.
            setShareButtonsVisible(true)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            setShareButtonsVisible(true)
        }
    }

    /**
     * Builds one image stacked top to bottom: the logo, an 80 px title strip, the captured view
     * and an 80 px link strip. The height is view + 80 + logo + 80, so a 600 px card with a 100 px
     * logo gives 860 px. On any exception the icons are restored and null is returned. For
     * instance, Bitmap.createBitmap throws when shareView has zero width or height because it is
     * not laid out yet.
     */
    private fun createShareBitmap(): Bitmap? {
        try {
            val b = Bitmap.createBitmap(
                shareView.width,
                shareView.height, Bitmap.Config.ARGB_8888
            )
            val canvas1 = Canvas(b)
            val bitmapLogo = BitmapFactory.decodeResource(
                resources,
                R.drawable.norvirex_logo_white
            )
            val bm = b

            shareView.draw(canvas1)

            // The link strip keeps a transparent background. The centred paint makes x the text's
            // horizontal centre, and the text baseline sits at y 30.
            val linkGen = Bitmap.createBitmap(canvas1.width, 80, Bitmap.Config.ARGB_8888)
            val c1 = Canvas(linkGen)
            val linkPaint: Paint =
                createTextPaint(
                    R.color.white,
                    40F,
                    getString(R.string.font_sourcesans_pro_regular)
                )
            c1.drawText(
                getString(R.string.website_link),
                (c1.width / 2).toFloat(),
                ((30)).toFloat(),
                linkPaint
            )

            // The title strip is filled dark gray, and its text reuses the on-screen card title's
            // text size, with the baseline at y 70.
            val titleGen = Bitmap.createBitmap(canvas1.width, 80, Bitmap.Config.ARGB_8888)
            val c2 = Canvas(titleGen)
            c2.drawColor(ContextCompat.getColor(activity!!, R.color.dark_gray))
            val textPaint: Paint =
                createTextPaint(
                    R.color.white,
                    tvDroppedCatchTitle.textSize,
                    getString(R.string.font_sourcesans_pro_semibold)
                )

            c2.drawText(
                getString(R.string.menu_match_insight),
                (c1.width / 2).toFloat(),
                ((70)).toFloat(),
                textPaint
            )


            val tempBitmap = Bitmap.createBitmap(
                b.width, b.height + titleGen.height + bitmapLogo
                    .height + linkGen.height, Bitmap.Config.ARGB_8888
            )
            val canvasImage = Canvas(tempBitmap)

            // This background colour shows through the transparent link strip and in any space the
            // stacked parts leave uncovered.
            canvasImage.drawColor(
                ContextCompat.getColor(
                    activity!!,
                    R.color.dark_bold_text
                )
            )

            // The logo is centred horizontally and placed 10 px from the top. The title strip goes
            // below it at logo height + 25, the card at title + logo + 10, and the link strip at
            // title + logo + card + 25.
            canvasImage.drawBitmap(
                bitmapLogo, (bm!!.width / 2 - (bitmapLogo.width / 2)).toFloat(),
                ((10)).toFloat(), null
            )
            canvasImage.drawBitmap(
                titleGen,
                (0).toFloat(),
                ((bitmapLogo.height + 25)).toFloat(),
                null
            )
            canvasImage.drawBitmap(
                bm, (0).toFloat(),
                (titleGen.height + bitmapLogo.height + 10).toFloat(), null
            )
            canvasImage.drawBitmap(
                linkGen, (0).toFloat(),
                (titleGen.height + bitmapLogo.height + bm.height + 25).toFloat(), null
            )
            return tempBitmap
        } catch (e: Exception) {
            e.printStackTrace()
            setShareButtonsVisible(true)
            return null
        }
    }

    /**
     * Only request code 102 is handled. The permission is re-read with checkSelfPermission instead
     * of reading grantResults. On refusal the hidden icons are restored and a message bar is
     * shown.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            102 -> {
                val isReadStoragePermission = ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                if (isReadStoragePermission == PackageManager.PERMISSION_GRANTED) {
                    shareWagonWheelImage()
                } else {
                    setShareButtonsVisible(true)
                    activity?.let {
                        FeatureUtils.showBottomSuccessBar(
                            it, getString(R.string.permission_not_granted)
                        )
                    }
                }
            }
        }
    }

    /**
     * White marks the "All" filter at index 0, and orange marks any specific filter.
     * onFilterSelected calls this after each choice.
     */
    fun tintFilterIcon(imageView: SquaredImageView, selectedFilter: Int) {
        if (selectedFilter == 0) {
            imageView.setColorFilter(
                ContextCompat.getColor(
                    activity!!,
                    R.color.white
                ),
                PorterDuff.Mode.SRC_IN
            )
        } else {
            imageView.setColorFilter(
                ContextCompat.getColor(
                    activity!!,
                    R.color.orange
                ),
                PorterDuff.Mode.SRC_IN
            )
        }
    }


    /**
     * Requests wagon-wheel data for the match and the given player id: "-1" on first reveal, or
     * the chosen filter's id. On error, the filter and share icons are hidden, the empty view is
     * shown and the ground is cleared. On success, the JSON becomes PlayerWagonWheelData, and
     * showWagonWheelLegends builds the filters and draws. Any exception while parsing or drawing
     * falls back to the empty view.
     */
    private fun loadWagonWheel(playerId: String) {
        val dialog = AppUtils.showProgressDialog(activity, true)
        ApiClient.enqueue(
            "getSavedRuns",
            NorviRex.api.getFieldingWagonWheelData(
                AppUtils.getAccessToken(activity), NorviRex.getApp().appToken,
                matchId, playerId
            ),
            object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                    AppUtils.dismissDialog(dialog)
                    if (error != null) {
                        Logger.d("getFieldingWagonWheelData err $error")
                        ivFilterWagonWheel.visibility = View.GONE
                        ivShareWagonWheel.visibility = View.GONE
                        layEmptyView.visibility = View.VISIBLE

                        if (null != ivGround) {
                            ivGround.setDrawDataAll(arrayListOf())
                            ivGround.redraw()
                        }
                    } else {
                        try {
                            gson = Gson()
                            Logger.d("getFieldingWagonWheelData ${response!!.data}")
                            response.jsonObject
                            wagonWheelData =
                                gson.fromJson(response.jsonObject.toString(), PlayerWagonWheelData::class.java)
                            tvWagonWheel.text = wagonWheelData?.title
                            showWagonWheelLegends(wagonWheelData)
                            logPageView(wagonWheelData?.title)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            layEmptyView.visibility = View.VISIBLE
                            if (null != ivGround) {
                                ivGround.setDrawDataAll(arrayListOf())
                                ivGround.redraw()
                            }
                        }
                    }
                }
            })
    }


    /**
     * Loads the typeface from the asset path on every call and resolves textColor as a colour
     * resource id. Centre alignment means drawText's x is the text's centre.
     */
    fun createTextPaint(
        textColor: Int,
        size: Float,
        typefaceName: String
    ): Paint {

        val typeFace = Typeface.createFromAsset(activity!!.assets, typefaceName)
        val paint = Paint()
        paint.color = ContextCompat.getColor(activity!!, textColor)
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = typeFace
        paint.textSize = size

        return paint
    }

    /**
     * Rebuilds filterList with "All" (id "-1") at index 0, so selectedFilter 0 always means every
     * innings. It also prepends "All" to the legend list, matching the legend click handler's
     * treatment of position 0. Finally it stores the points and draws them.
     */
    private fun showWagonWheelLegends(data: PlayerWagonWheelData?) {
        if (null == data) return

        filterList.clear()
        filterList.add(FilterModel("-1", "All", true))
        data.wagonWheelPlayerFilter?.let { filterList.addAll(it) }

        val itemList: ArrayList<StatesModel> = arrayListOf(StatesModel("All"))
        data.wagonWheelStatistics?.let { itemList.addAll(it) }
        layBottomStats.visibility = View.VISIBLE
        val adapter = RunTypeAdapter(activity, R.layout.raw_wagon_fielding_legends, itemList, true)
        val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        recycleLegend.layoutManager = layoutManager
        recycleLegend.isNestedScrollingEnabled = false
        recycleLegend.adapter = adapter

        wagonWheelItems = data.wagonWheelData
        showWagonWheel()
    }


    /**
     * Shows the wagon-wheel layout rows and switches the ground to fielding mode. It then decides
     * between the empty view and drawing, based on whether any point carries data.
     */
    private fun showWagonWheel() {
        layTop.visibility = View.VISIBLE
        layTopCenter.visibility = View.VISIBLE
        layCenter.visibility = View.VISIBLE
        layBottomCenter.visibility = View.VISIBLE
        layBottomWagon.visibility = View.VISIBLE

        ivGround.setFieldingWagonWheel(true)

        var isAllZero: Boolean = true
        if (wagonWheelItems != null && wagonWheelItems!!.isNotEmpty()) {
            for (item in wagonWheelItems!!) {
                // A point counts as data unless both fields equal "0", ignoring case, and at least
                // one is non-empty. So degrees "45" with percentage "0" counts, while "0" and "0"
                // does not. A null field throws here, and the try in loadWagonWheel turns that
                // into the empty view.
                if (!(item.wagonDegrees!!.equals("0", true) && item.wagonPercentage!!.equals("0", true))) {
                    if (!AppUtils.isEmptyValue(item.wagonDegrees) || !AppUtils.isEmptyValue(item.wagonPercentage)) {
                        isAllZero = false
                        break
                    }
                }
            }
            if (isAllZero) {
                layEmptyView.visibility = View.VISIBLE
                if (null != ivGround) {
                    ivGround.setDrawDataAll(arrayListOf())
                    ivGround.redraw()
                }

            } else {
                layEmptyView.visibility = View.GONE
                // Draws every point at once, then again 500 ms later with the same arguments.
                // onDestroyView removes the delayed run, so it cannot fire after the view is gone.
                filterWagonWheelData("-1")
                redrawHandler.postDelayed({
                    filterWagonWheelData("-1")
                }, 500)

            }
        } else {
            layEmptyView.visibility = View.VISIBLE
            if (null != ivGround) {
                ivGround.setDrawDataAll(arrayListOf())
                ivGround.redraw()
            }
        }
    }

    /**
     * Ignores filter types that do not contain "filterWagonWheel". The position must be non-null.
     * The chosen filter's id is sent as the player id for a fresh wagon-wheel request, then the
     * filter icon is tinted.
     */
    override fun onFilterSelected(position: Int?, type: String) {
        if (type.contains("filterWagonWheel")) {
            selectedFilter = position!!
            loadWagonWheel(filterList[selectedFilter].id!!)
            tintFilterIcon(ivFilterWagonWheel, selectedFilter)
        }
    }

    /**
     * Shows the filter and share icons, then narrows the points in two steps before handing them
     * to ivGround.
     */
    private fun filterWagonWheelData(type: String) {
        ivFilterWagonWheel.visibility = View.VISIBLE
        ivShareWagonWheel.visibility = View.VISIBLE

        var data: ArrayList<WagonWheelDataItem> = arrayListOf()
        val filterData: ArrayList<WagonWheelDataItem> = arrayListOf()

        // Step one filters by innings. With a non-zero filter, only points whose inning, as text,
        // equals the filter id are kept, so id "2" keeps points with inning 2. This path needs
        // wagonWheelItems to be non-null.
        if (selectedFilter == 0) {
            // With filter 0 every item from the response is used; a missing list counts as
            // empty.
            data = ArrayList(wagonWheelItems.orEmpty())
        } else {
            for (item in wagonWheelItems!!) {
                if (filterList[selectedFilter].id == item.inning.toString()) {
                    data.add(item)
                }
            }
        }

        // Step two filters by type. "-1" draws the innings-filtered list unchanged, zero-valued
        // points included. Otherwise only non-zero points that match are kept: DC needs dcPlayerId
        // > 0, BC needs isBrilliantCatch == 1, RL needs rmPlayerId > 0, and RS needs rsPlayerId >
        // 0. Any other type leaves nothing to draw.
        if (type != "-1") {
            for (item in data) {
                if (!(item.wagonDegrees!!.equals("0", true) && item.wagonPercentage!!.equals("0", true))) {
                    if (!AppUtils.isEmptyValue(item.wagonDegrees) || !AppUtils.isEmptyValue(item.wagonPercentage)) {
                        if (type == "DC" && item.dcPlayerId != null && item.dcPlayerId!! > 0) {
                            filterData.add(item)
                        }
                        if (type == "BC" && item.isBrilliantCatch != null && item.isBrilliantCatch == 1) {
                            filterData.add(item)
                        }
                        if (type == "RL" && item.rmPlayerId != null && item.rmPlayerId!! > 0) {
                            filterData.add(item)
                        }
                        if (type == "RS" && item.rsPlayerId != null && item.rsPlayerId!! > 0) {
                            filterData.add(item)
                        }
                    }
                }
            }
            if (null != ivGround) {
                ivGround.setDrawDataAll(filterData)
            }
        } else {
            if (null != ivGround) {
                ivGround.setDrawDataAll(data)
            }
        }
    }

    /**
     * Loads the first card. If the fragment is no longer added when the response arrives, it
     * returns before touching any views. An error hides the whole card. An empty result hides the
     * list and shows the no-data text.
     */
    private fun fetchDroppedCatch() {
        val dialog = AppUtils.showProgressDialog(activity, true)

        ApiClient.enqueue(
            "getDroppedCatch",
            NorviRex.api.getDroppedCatches(
                AppUtils.getAccessToken(activity), NorviRex.getApp().appToken,
                matchId
            ),
            object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                    if (!isAdded) {
                        return
                    }
                    AppUtils.dismissDialog(dialog)
                    if (error != null) {
                        Logger.d("getDroppedCatch err $error")
                        cardDroppedCatch.visibility = View.GONE
                    } else {
                        gson = Gson()
                        val jsonObject = response?.data as JsonObject
                        Logger.d("getDroppedCatch $jsonObject")
                        droppedCatchModel =
                            gson.fromJson(jsonObject.toString(), MatchFieldingInsihgtsModel::class.java)
                        tvDroppedCatchTitle.text = droppedCatchModel?.title
                        val votingDetail: ArrayList<FieldingInsightsData> = arrayListOf()

                        // Flattens all innings into one list, and the first row of each inning
                        // receives that inning's title. For example, innings with 3 and 2 rows
                        // give 5 rows, with titles on rows 0 and 3. An inning whose fieldingData
                        // is null throws at the !!.
                        if (null != droppedCatchModel?.inning) {
                            for (i in 0 until droppedCatchModel?.inning!!.size) {
                                for (j in 0 until droppedCatchModel?.inning?.get(i)?.fieldingData!!.size) {
                                    if (j == 0) {
                                        droppedCatchModel?.inning?.get(i)?.fieldingData?.get(j)?.inningTitle =
                                            droppedCatchModel?.inning?.get(i)?.title
                                    }
                                    droppedCatchModel?.inning?.get(i)?.fieldingData?.get(j)
                                        ?.let { votingDetail.add(it) }
                                }
                            }
                        }
                        if (votingDetail.isNotEmpty()) {
                            recycleDroppedCatch.visibility = View.VISIBLE
                            recycleDroppedCatch.isNestedScrollingEnabled = false
                            recycleDroppedCatch.layoutManager = LinearLayoutManager(
                                activity,
                                LinearLayoutManager.VERTICAL,
                                false
                            )
                            val adapter = MatchFieldingInsightsAdapterKt(
                                R.layout.raw_match_fielding_insights,
                                votingDetail,
                                "dropped_catch"
                            )
                            recycleDroppedCatch.adapter = adapter
                            tvDroppedCatchNoData.visibility = View.GONE
                            logPageView(droppedCatchModel?.title)
                        } else {
                            recycleDroppedCatch.visibility = View.GONE
                            tvDroppedCatchNoData.visibility = View.VISIBLE
                        }
                    }
                }
            })
    }

    /**
     * Follows the same load and flatten pattern as the first card. The section container is made
     * visible on both success paths because initViews left it INVISIBLE. An error hides only the
     * inner card.
     */
    private fun fetchBrilliantCatch() {
        val dialog = AppUtils.showProgressDialog(activity, true)

        ApiClient.enqueue(
            "getBrilliantCatch",
            NorviRex.api.getBrilliantCatch(
                AppUtils.getAccessToken(activity), NorviRex.getApp().appToken,
                matchId
            ),
            object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                    if (!isAdded) {
                        return
                    }
                    AppUtils.dismissDialog(dialog)
                    if (error != null) {
                        Logger.d("getBrilliantCatch err $error")
                        cardBrilliantCatch.visibility = View.GONE

                    } else {
                        gson = Gson()
                        val jsonObject = response?.data as JsonObject
                        Logger.d("getBrilliantCatch $jsonObject")
                        brilliantCatchModel =
                            gson.fromJson(jsonObject.toString(), MatchFieldingInsihgtsModel::class.java)
                        tvBrilliantCatchTitle.text = brilliantCatchModel?.title
                        val votingDetail: ArrayList<FieldingInsightsData> = arrayListOf()

                        if (null != brilliantCatchModel?.inning) {
                            for (i in 0 until brilliantCatchModel?.inning!!.size) {
                                for (j in 0 until brilliantCatchModel?.inning?.get(i)?.fieldingData!!.size) {
                                    if (j == 0) {
                                        brilliantCatchModel?.inning?.get(i)?.fieldingData?.get(j)?.inningTitle =
                                            brilliantCatchModel?.inning?.get(i)?.title
                                    }
                                    brilliantCatchModel?.inning?.get(i)?.fieldingData?.get(j)
                                        ?.let { votingDetail.add(it) }
                                }
                            }
                        }
                        if (votingDetail.isNotEmpty()) {
                            layBrilliantCatch.visibility = View.VISIBLE
                            recycleBrilliantCatch.isNestedScrollingEnabled = false
                            recycleBrilliantCatch.layoutManager = LinearLayoutManager(
                                activity,
                                LinearLayoutManager.VERTICAL,
                                false
                            )
                            val adapter = MatchFieldingInsightsAdapterKt(
                                R.layout.raw_match_fielding_insights,
                                votingDetail,
                                "brilliant_catch"
                            )
                            recycleBrilliantCatch.adapter = adapter
                            tvBrilliantCatchNoData.visibility = View.GONE
                            logPageView(brilliantCatchModel?.title)
                        } else {
                            layBrilliantCatch.visibility = View.VISIBLE
                            tvBrilliantCatchNoData.visibility = View.VISIBLE
                        }
                    }
                }
            })
    }

    /**
     * Has the same structure as the brilliant-catch load, for the runs-lost section. The rows go
     * to the adapter under the type "runs_missed".
     */
    private fun fetchRunsLost() {
        val dialog = AppUtils.showProgressDialog(activity, true)

        ApiClient.enqueue(
            "getMissedRuns",
            NorviRex.api.getMissedRuns(
                AppUtils.getAccessToken(activity), NorviRex.getApp().appToken,
                matchId
            ),
            object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                    if (!isAdded) {
                        return
                    }
                    AppUtils.dismissDialog(dialog)
                    if (error != null) {
                        Logger.d("getMissedRuns err $error")
                        cardRunsLost.visibility = View.GONE

                    } else {
                        gson = Gson()
                        val jsonObject = response?.data as JsonObject
                        Logger.d("getMissedRuns $jsonObject")
                        runsLostModel =
                            gson.fromJson(jsonObject.toString(), MatchFieldingInsihgtsModel::class.java)
                        tvRunsLostTitle.text = runsLostModel?.title
                        val votingDetail: ArrayList<FieldingInsightsData> = arrayListOf()

                        if (null != runsLostModel?.inning) {
                            for (i in 0 until runsLostModel?.inning!!.size) {
                                for (j in 0 until runsLostModel?.inning?.get(i)?.fieldingData!!.size) {
                                    if (j == 0) {
                                        runsLostModel?.inning?.get(i)?.fieldingData?.get(j)?.inningTitle =
                                            runsLostModel?.inning?.get(i)?.title
                                    }
                                    runsLostModel?.inning?.get(i)?.fieldingData?.get(j)?.let { votingDetail.add(it) }
                                }
                            }
                        }
                        if (votingDetail.isNotEmpty()) {
                            layRunsLost.visibility = View.VISIBLE
                            recycleRunsLost.isNestedScrollingEnabled = false
                            recycleRunsLost.layoutManager = LinearLayoutManager(
                                activity,
                                LinearLayoutManager.VERTICAL,
                                false
                            )
                            val adapter = MatchFieldingInsightsAdapterKt(
                                R.layout.raw_match_fielding_insights,
                                votingDetail,
                                "runs_missed"
                            )
                            recycleRunsLost.adapter = adapter
                            tvRunsLostNoData.visibility = View.GONE
                            logPageView(runsLostModel?.title)
                        } else {
                            layRunsLost.visibility = View.VISIBLE
                            tvRunsLostNoData.visibility = View.VISIBLE
                        }
                    }
                }
            })
    }

    /**
     * Has the same structure as the runs-lost load, for the runs-saved section, with rows given to
     * the adapter as "runs_saved". The wagon-wheel request also uses the "getSavedRuns" tag.
     */
    private fun fetchRunsSaved() {
        val dialog = AppUtils.showProgressDialog(activity, true)

        ApiClient.enqueue(
            "getSavedRuns",
            NorviRex.api.getSavedRuns(
                AppUtils.getAccessToken(activity), NorviRex.getApp().appToken,
                matchId
            ),
            object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                    if (!isAdded) {
                        return
                    }
                    AppUtils.dismissDialog(dialog)
                    if (error != null) {
                        Logger.d("getSavedRuns err $error")
                        cardRunsSaved.visibility = View.GONE

                    } else {
                        gson = Gson()
                        val jsonObject = response?.data as JsonObject
                        Logger.d("getSavedRuns $jsonObject")
                        runsSavedModel =
                            gson.fromJson(jsonObject.toString(), MatchFieldingInsihgtsModel::class.java)
                        tvRunsSavedTitle.text = runsSavedModel?.title
                        val votingDetail: ArrayList<FieldingInsightsData> = arrayListOf()

                        if (null != runsSavedModel?.inning) {
                            for (i in 0 until runsSavedModel?.inning!!.size) {
                                for (j in 0 until runsSavedModel?.inning?.get(i)?.fieldingData!!.size) {
                                    if (j == 0) {
                                        runsSavedModel?.inning?.get(i)?.fieldingData?.get(j)?.inningTitle =
                                            runsSavedModel?.inning?.get(i)?.title
                                    }
                                    runsSavedModel?.inning?.get(i)?.fieldingData?.get(j)?.let { votingDetail.add(it) }
                                }
                            }
                        }
                        if (votingDetail.isNotEmpty()) {
                            layRunsSaved.visibility = View.VISIBLE
                            recycleRunsSaved.isNestedScrollingEnabled = false
                            recycleRunsSaved.layoutManager = LinearLayoutManager(
                                activity,
                                LinearLayoutManager.VERTICAL,
                                false
                            )
                            val adapter = MatchFieldingInsightsAdapterKt(
                                R.layout.raw_match_fielding_insights,
                                votingDetail,
                                "runs_saved"
                            )
                            recycleRunsSaved.adapter = adapter
                            logPageView(runsSavedModel?.title)
                        } else {
                            layRunsSaved.visibility = View.VISIBLE
                            tvRunsSavedNoData.visibility = View.VISIBLE
                        }
                    }
                }
            })
    }

    /**
     * The anchor is recorded only when it is a SquaredImageView, because only those get the icon
     * swap in the tooltip callbacks. The tooltip sits below the anchor, fades over the given
     * duration, auto-hides and can be cancelled. It uses the typeface loaded in initViews.
     */
    fun showHelpTooltip(view: View, msg: String, duration: Long) {
        if (view is SquaredImageView) {
            tooltipAnchor = view
        }
        val context: Context = activity!!
        val builder: Tooltip.ToolTipBuilder = Tooltip.ToolTipBuilder(101)
        builder.setStyle(R.style.ToolTipLayout)
        builder.anchor(view, Tooltip.ToolTipPosition.BOTTOM)
        builder.animate(Tooltip.ToolTipAnimation.FADE, duration)
        builder.setCancelable(true)
        builder.setText(msg)
        builder.setListener(this)
        builder.setOverlay(true)
        builder.setAutoHide(true)
        builder.setTypeface(typeface)
        builder.build()

        val toolTip = Tooltip.create(context, builder)
        toolTip.show()
    }

    /**
     * Shows the highlighted help icon while this fragment's tooltip is visible.
     */
    override fun onTooltipShown(tab: Tooltip.TabItem?) {
        if (tooltipAnchor != null) tooltipAnchor?.setImageResource(R.drawable.ic_help_green_18)
    }

    /**
     * Restores the gray icon and clears the anchor, so the next tooltip records its own anchor.
     */
    override fun onTooltipHidden(tab: Tooltip.TabItem?) {
        if (tooltipAnchor != null) {
            tooltipAnchor?.setImageResource(R.drawable.help_gray_18)
            tooltipAnchor = null
        }

    }

    /**
     * Clicks on the tooltip need no handling.
     */
    override fun onTooltipClicked(tab: Tooltip.TabItem?) {

    }

    /**
     * Dismissal needs no handling here, because onTooltipHidden already resets the icon.
     */
    override fun onTooltipDismissed(tab: Tooltip.TabItem?, hidden: Boolean, fromUser: Boolean) {

    }

    /**
     * initViews runs first. It starts the first fetch and registers the scroll listener, and then
     * the click listeners are attached.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
        setClickListeners()
    }

    /**
     * Clears the pending delayed wagon-wheel redraw before the view and its accessors go away.
     */
    override fun onDestroyView() {
        redrawHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    /**
     * Cancels requests by their tags when the fragment stops. Because the wagon-wheel request
     * shares the "getSavedRuns" tag, it is covered by the same cancel.
     */
    override fun onStop() {
        super.onStop()
        ApiClient.cancel("getDroppedCatch")
        ApiClient.cancel("getBrilliantCatch")
        ApiClient.cancel("getMissedRuns")
        ApiClient.cancel("getSavedRuns")
    }

    /**
     * Logs a page view with the card title under "carName" plus the match id. Exceptions are
     * printed and swallowed, so analytics failures never interrupt the UI.
     */
    private fun logPageView(carName: String?) {
        try {
            Analytics.getInstance(activity)
                .logEvent(
                    "past_match_fielding_insights",
                    "carName",
                    carName,
                    "matchId",
                    matchId.toString()
                )
        } catch (e1: Exception) {
            e1.printStackTrace()
        }

    }

    /**
     * Logs a user action on a card. The actionType values used here are "filter", "info", "share"
     * and "video". Failures are swallowed in the same way as in logPageView.
     */
    private fun logActionEvent(carName: String?, actionType: String?) {
        try {
            Analytics.getInstance(activity)
                .logEvent(
                    "past_match_fielding_insights_action",
                    "carName",
                    carName,
                    "matchId",
                    matchId.toString(),
                    "actionType",
                    actionType
                )
        } catch (e1: Exception) {
            e1.printStackTrace()
        }

    }
}
