/*
 * Shows a contest page whose HTML body, title, terms text and prize image list all come from one
 * network request, and lets the user open the leaderboard, read the terms, or share a composed
 * image of the page. onCreate hides the main content and calls loadStaticContent, whose callback
 * fills the views and then reveals them. pendingDialogDismiss, reloadContentOnStart, onStop and
 * onStart work together so that a load interrupted by the activity stopping closes its progress
 * dialog, is cancelled, and runs again on the next start. Sharing flows from the menu item through
 * the storage permission check to shareContestImage, which stacks a logo, a header, a snapshot of
 * the content and a footer into one bitmap.
 */
package com.norvirex.norvirex.livecontests

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.util.Base64
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.WebViewHtmlActivity
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import app.util.FeatureUtils
import app.util.CricUtils
import app.search.Analytics
import app.api.service.ApiCallback
import app.api.service.ApiClient
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_monthly_scorer_contest.*
import org.json.JSONException

class MonthlyScorerContestActivity : BaseActivity() {
    /**
     * Share link formatted into the share text; the share menu item sets it just before sharing
     * starts.
     */
    var linkText: String? = null
    /**
     * Terms HTML handed to the terms screen; null until a load succeeds, and an empty string if
     * the response lacks the key.
     */
    private var termsCondition: String? = null
    /**
     * Dismiss action of the load currently in flight, or null when none is running; onStop uses it
     * to tell whether a load was interrupted.
     */
    private var pendingDialogDismiss: (() -> Unit)? = null
    /**
     * Set by onStop when it interrupts a load, so that onStart runs the load again once.
     */
    private var reloadContentOnStart = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_monthly_scorer_contest)
        title = getString(R.string.title_monthly_scorer_contest)
        supportActionBar!!.elevation = 0.0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        btnLeaderBoard.setOnClickListener {
            startActivity(Intent(this@MonthlyScorerContestActivity, ScorerLeaderBoardActivityKt::class.java))
            CricUtils.applyActivityTransition(this, true)
            try {
                // Analytics failures are caught here, so the leaderboard still opens.
                Analytics.getInstance(this).logEvent("contest_view_scorer_leaderboard")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        btnTerms.setOnClickListener {
            // termsCondition is still null here if the content has not loaded yet.
            startActivity(Intent(this@MonthlyScorerContestActivity, WebViewHtmlActivity::class.java).putExtra("activity_title",
                    getString(R.string.btn_term_conditions)).putExtra("extra_html", termsCondition))
            CricUtils.applyActivityTransition(this, true)
        }
        // Stays hidden until the load callback has filled the views, so a half-empty page is not
        // shown.
        rtlMainContent.visibility = View.GONE
        loadStaticContent()
    }

    fun loadStaticContent() {
        val call = NorviRex.apiClient.getSqsText(CricUtils.getUserToken(this), NorviRex.getInstance().accessToken2)
        val dialog = CricUtils.showProgressDialog(this, true)
        // The same lambda instance is stored in the field, so the callback can compare the two by
        // identity.
        val dismiss = { CricUtils.dismissDialog(dialog) }
        pendingDialogDismiss = dismiss
        ApiClient.request("getSQSStaticContent", call, object : ApiCallback {
            override fun onResult(error: ErrorResponse?, baseResponse: BaseResponse?) {
                // Clears the field only if it still holds this load's lambda, so a response from
                // an earlier load does not clear the marker of a newer one.
                if (pendingDialogDismiss === dismiss) pendingDialogDismiss = null
                if (error != null) {
                    Logger.d("getSQSStaticContent err $error")
                    // On error the content stays hidden; the only steps are showing the message
                    // and dismissing the dialog.
                    FeatureUtils.showBottomSuccessBar(this@MonthlyScorerContestActivity, error.message)
                    CricUtils.dismissDialog(dialog)
                    return
                }
                val jsonStaticContent = baseResponse!!.jsonObject
                Logger.d("getSQSStaticContent $jsonStaticContent")
                try {
                    val strHtml: String = jsonStaticContent.optString("html")
                    // Base64 encoding lets the page contain characters such as # or %, which
                    // loadData would otherwise read as URL syntax.
                    val encodedHtml = Base64.encodeToString(strHtml.toByteArray(), Base64.DEFAULT)
                    webView.loadData(encodedHtml, "text/html; charset=UTF-8", "base64")
                    tvTitle.text = jsonStaticContent.optString("title")
                    // optString returns an empty string when the key is absent, so a missing key
                    // never leaves this null after a successful load.
                    termsCondition = jsonStaticContent.optString("terms_condition")
                    rtlMainContent.visibility = View.VISIBLE
                    // optJSONArray returns null when the key is missing or is not an array; with
                    // no images, the RecyclerView keeps whatever adapter it already had.
                    val arrayIMg = jsonStaticContent.optJSONArray("price_media")
                    val imgList = ArrayList<String>()
                    if (arrayIMg != null && arrayIMg.length() > 0) {
                        for (i in 0 until arrayIMg.length()) {
                            imgList.add(arrayIMg.optString(i))
                        }
                        val adapter = PrizeImageAdapter(R.layout.raw_image_card, this@MonthlyScorerContestActivity, imgList)
                        recyclerView.adapter = adapter
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // The dialog is dismissed after parsing, whether or not a JSONException was
                // caught.
                CricUtils.dismissDialog(dialog)
            }
        })
    }

    fun checkStoragePermissionAndShare() {
        // The runtime permission check applies only from API 23 (M) onward; below that, or when
        // the permission is already granted, sharing starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this@MonthlyScorerContestActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            val clickListener = View.OnClickListener { v ->
                when (v.id) {
                    // Only the dialog's action button asks for the permission; 102 is the request
                    // code that onRequestPermissionsResult checks.
                    com.norvirex.bermudaCricket.R.id.btnAction -> requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102)
                }
            }
            CricUtils.showPermissionDialog(this, R.drawable.files_graphic, getString(R.string.permission_title),
                    getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), clickListener, false)
        } else {
            shareContestImage()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 102) {
            // Re-checks the current permission state instead of reading grantResults.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareContestImage()
            } else {
                FeatureUtils.showBottomSuccessBar(this, getString(R.string.permission_not_granted))
            }
        }
    }

    fun shareContestImage() {
        try {
            // Analytics failures are swallowed, so the share still goes ahead.
            Analytics.getInstance(this).logEvent("scoring_contest_share")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            val shareText: String = getString(R.string.share_monthly_scorer_contest, linkText)
            // createShareBitmap returns null on failure, and then no sheet opens.
            val shareBottomSheet = ShareBottomSheetFragment.newInstance(createShareBitmap() ?: return)
            // These arguments give the sheet its MIME type, title, text and content labels,
            // alongside the image passed to newInstance.
            val bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", shareText)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", getString(R.string.title_monthly_scorer_contest))
            bundle.putString("extra_share_content_name", getString(R.string.title_monthly_scorer_contest))
            shareBottomSheet.arguments = bundle
            // Any exception while building or showing the sheet is caught and printed, which
            // leaves the screen unchanged.
            shareBottomSheet.show(supportFragmentManager, shareBottomSheet.tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds one tall image, top to bottom: logo at y=10, dark gray title header at logo height +
     * 25, content snapshot at header + logo + 25, and website footer at header + logo + content +
     * 25.
     */
    fun createShareBitmap(): Bitmap? {
        try {
            // The logo's height sets both the header offset and part of the total image height.
            val bitmap = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)
            // The snapshot takes the content view's laid-out size; if that view has zero width or
            // height, createBitmap throws and the catch returns null.
            val img = Bitmap.createBitmap(rtlMainContent.width, rtlMainContent.height, Bitmap.Config.ARGB_8888)
            val mCanvas = Canvas(img)
            rtlMainContent.draw(mCanvas)
            // The footer strip is 80 px tall, with the website text centered at baseline y = 30.
            val footerNew = Bitmap.createBitmap(mCanvas.width, 80, Bitmap.Config.ARGB_8888)
            val canvasFooter = Canvas(footerNew)
            var textPaint = createPaint(R.color.white, 40f, getString(R.string.font_sourcesans_pro_regular))
            canvasFooter.drawText(getString(R.string.website_link), (canvasFooter.width / 2).toFloat(), 30f, textPaint)
            // The header strip is 120 px tall and filled dark gray, with the title at baseline y =
            // 70.
            val headerNew = Bitmap.createBitmap(mCanvas.width, 120, Bitmap.Config.ARGB_8888)
            val headerCanvas = Canvas(headerNew)
            headerCanvas.drawColor(ContextCompat.getColor(this, R.color.dark_gray))
            // The header text size comes from CricUtils.spToPx for 18, while the footer uses a
            // fixed 40.
            textPaint = createPaint(R.color.white, resources?.let { CricUtils.spToPx(it, 18.0f) }!!, getString(R.string.font_sourcesans_pro_semibold))
            headerCanvas.drawText(getString(R.string.title_monthly_scorer_contest), (canvasFooter.width / 2).toFloat(), 70f, textPaint)
            // Stack logo, title header, content snapshot and footer link into one image
            val newBmp = Bitmap.createBitmap(img.width, img.height + bitmap.height + footerNew.height + headerNew.height + 25, Bitmap.Config.ARGB_8888)
            // Example: a logo 100 px tall and content 1000 px tall give 1000 + 100 + 80 + 120 + 25
            // = 1325 px in total, with the header at y = 125, the content at y = 245, and the
            // footer from 1245 to 1325.
            val canvas = Canvas(newBmp)
            // This color fills the gaps, such as the 10 px above the logo and the 15 px between
            // the logo and the header.
            canvas.drawColor(ContextCompat.getColor(this, R.color.dark_bold_text))
            // Centers the logo horizontally; for example, a width of 1080 and a logo 300 wide give
            // x = 540 − 150 = 390.
            canvas.drawBitmap(bitmap, (img.width / 2 - bitmap.width / 2).toFloat(), 10f, null)
            canvas.drawBitmap(headerNew, 0f, (bitmap.height + 25).toFloat(), null)
            canvas.drawBitmap(img, 0f, (headerNew.height + bitmap.height + 25).toFloat(), null)
            canvas.drawBitmap(footerNew, 0f, (headerNew.height + bitmap.height + img.height + 25).toFloat(), null)
            return newBmp
        } catch (e: Exception) {
            e.printStackTrace()
            // A null result tells shareContestImage to open no sheet.
            return null
        }
    }

    /**
     * color is a color resource id resolved here, and typefaceName is an asset path loaded on
     * every call; a missing font asset throws, and createShareBitmap catches that. With CENTER
     * alignment, the x passed to drawText is the middle of the text.
     */
    fun createPaint(color: Int, textSize: Float, typefaceName: String): Paint {
        val font = Typeface.createFromAsset(assets, typefaceName)
        return Paint().apply {
            this.color = ContextCompat.getColor(this@MonthlyScorerContestActivity, color)
            this.textAlign = Paint.Align.CENTER
            this.typeface = font
            this.textSize = textSize // set text size
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // menu_share supplies the action_share item handled in onOptionsItemSelected.
        menuInflater.inflate(R.menu.menu_share, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Up navigation goes through onBackPressed, so it returns the same result.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            R.id.action_share -> {
                linkText = "https://app.example/scorer-contests"
                linkText = "https://app.example/scorer-contests".replace(" ", "-")
                // Either shares right away or waits for the permission dialog and its result.
                checkStoragePermissionAndShare()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        // The caller receives RESULT_OK whenever the screen is left through back or Up.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onStart() {
        super.onStart()
        // Runs only after onStop has interrupted a load; the flag is reset first, so the reload
        // happens once.
        if (reloadContentOnStart) {
            reloadContentOnStart = false
            loadStaticContent()
        }
    }

    override fun onStop() {
        // A non-null value means a load was still running: its dialog is dismissed and a reload is
        // scheduled for the next start.
        pendingDialogDismiss?.let {
            it()
            pendingDialogDismiss = null
            reloadContentOnStart = true
        }
        // Cancels the request by the same tag that loadStaticContent passed to ApiClient.request.
        ApiClient.cancel("getSQSStaticContent")
        super.onStop()
    }
}
