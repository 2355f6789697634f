/*
 * Lets the user pick photos for a marketplace post and then passes them on to the post-details
 * screen. There are two modes, chosen by the "is_tournament_edit" extra. For a new post,
 * readIntentExtras opens the picker at once, and a successful pick goes straight to
 * openAddPostDetails. In edit mode, the post's existing media fill a three-column grid that ends
 * in a placeholder tile (mediaId -1), and new picks are merged into
 * marketPlaceDetails.marketPlaceMedia. Deleting an uploaded (http) photo goes through the server,
 * while a local one is dropped from selectList and the grid. A RESULT_OK from the details screen
 * is relayed to the caller and this screen closes.
 */
package com.norvirex.norvirex.marketplace

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.request.AddMarketPlaceDateRequestKt
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.marketplace.model.MarketPlaceDetailsData
import com.norvirex.norvirex.marketplace.model.SettingData
import com.norvirex.norvirex.model.Media
import com.norvirex.norvirex.scorecard.MediaAdapter
import com.luck.picture.lib.entity.LocalMedia

import androidx.core.content.res.ResourcesCompat

import app.util.AppUtils
import app.util.FeatureUtils
import app.search.Analytics
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.core.common.text.style.CustomTypefaceSpan
import app.scorecard.SlideshowDialogFragment
import com.luck.picture.lib.PictureSelector
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.activity_choose_category.*

class ActivityChooseImageKt : BaseActivity() {

    // Supplies photosselectionlimit; wherever this or the limit is null, 5 is used instead.
    private var settingData: SettingData? = null
    // In edit mode this is the post being edited; its marketPlaceMedia list feeds the grid and
    // receives newly picked photos.
    var marketPlaceDetails: MarketPlaceDetailsData? = null
    var mediaAdapter: MediaAdapter? = null
    var progressDialog: Dialog? = null
    private var addPostRequest: AddMarketPlaceDateRequestKt? = null
    // Request code used for ActivityAddPostDetailsKt; onActivityResult relays a RESULT_OK for it
    // and finishes.
    private val addPostRequestCode = 3
    // Holds the items from the last picker result. It is fed back into the picker chain, and for a
    // new post buildMediaList converts it into the image list.
    private var selectList: ArrayList<LocalMedia>? = ArrayList()
    // Chooses between edit mode (grid) and a new post (picker straight away); it is read with !!
    // throughout.
    private var isTournamentEdit: Boolean? = false
    // Forwarded to the details screen, and passed into the picker chain only for plan ids 1 and 3.
    private var isUpgradePlan: Boolean? = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_category)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_add_photos)

        // Extras are read before listeners are set, so in edit mode the grid already has its
        // adapter.
        readIntentExtras()
        setupListeners()
    }

    // Appends one placeholder tile at the end of the adapter data while the count is below the
    // limit, and never adds a second one when the last item already is a placeholder. Example:
    // with a limit of 5 and 3 photos, the grid shows 4 tiles, the last a placeholder; with 5
    // photos, nothing is added.
    private fun addPlaceholderMedia() {
        mediaAdapter?.apply {
            val maxMediaSize = settingData?.photosselectionlimit ?: 5
            if (data.size < maxMediaSize) {
                val media = Media().apply {
                    mediaId = -1
                }

                // An empty list gets the placeholder directly, which avoids reading data[-1].
                if (data.size == 0) {
                    data.add(media)
                } else {
                    val lastItem = data[data.size - 1]
                    if (lastItem.mediaId != -1) {
                        data.add(media)
                    }
                }
            }
        }

    }

    private fun setupListeners() {

        // A child click on the delete icon asks for confirmation. A plain click either opens the
        // picker (placeholder tile) or shows a slideshow.
        rvCategory.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                super.onItemChildClick(adapter, view, position)
                if (view.id == R.id.ivDelete) {
                    val media = mediaAdapter!!.data[position]

                    showRemoveConfirmation(media.mediaId, position)
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val media = mediaAdapter!!.data[position]

                if (media.mediaId == -1) {

                    // The picker is opened with a count derived from the tapped placeholder's
                    // position.
                    val remainingSlots = getRemainingSlots(position)
                    openImagePicker(remainingSlots)
                } else {
                    val bundle = Bundle()
                    // The adapter list is passed as is, together with the tapped position, so the
                    // slideshow starts at the tapped photo.
                    bundle.putParcelableArrayList("images", mediaAdapter!!.data as ArrayList<out Parcelable>)
                    bundle.putInt("position", position)
                    bundle.putBoolean("isShare", true)
                    val ft = supportFragmentManager.beginTransaction()

                    // Create and show the dialog.
                    val newFragment = SlideshowDialogFragment.newInstance()
                    newFragment.arguments = bundle
                    newFragment.show(ft, "slideshow")
                }


            }
        })


        // A failure in analytics is printed and ignored, so back navigation always happens.
        btnCancel.setOnClickListener {
            try {
                Analytics.getInstance(this@ActivityChooseImageKt).logEvent("market_add_post_cancel", "cancelledFrom", ActivityChooseImageKt::class.java.simpleName)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            onBackPressed()
        }

        btnNext.setOnClickListener {


            // Next proceeds only in edit mode and when the post's media list has more than one
            // entry; otherwise the image_add_error message is shown.
            if (isTournamentEdit!! && marketPlaceDetails?.marketPlaceMedia != null && marketPlaceDetails?.marketPlaceMedia!!.size > 1) {
                openAddPostDetails()
            } else {
                FeatureUtils.showBottomSuccessBarWithTitle(this, "", getString((R.string.image_add_error)))
            }

        }
    }


    // Deletes an uploaded photo on the server by its id. The tile is removed only after a
    // successful response; on error the server message is shown and the grid is left unchanged. A
    // null id returns before any call is made or any dialog is shown.
    private fun removeMediaFromPost(mediaId: Int?, position: Int) {

        if (mediaId == null) {
            return
        }
        val apiCall = NorviRex.apiClient.removeMarketplaceMedia(
                AppUtils.createProfileRequestJsonParams(this),
                NorviRex.getApp().accessToken2,
                mediaId.toString()
        )
        progressDialog = AppUtils.showProgressDialog(this, true)
        // The "removePhotoFromPost" tag is the one onStop cancels; both branches of the callback
        // dismiss the progress dialog.
        ApiClient.enqueue(
                "removePhotoFromPost",
                apiCall,
                object : ApiCallback {

                    override fun onResult(error: ErrorResponse?, result: BaseResponse?) {
                        if (error != null) {
                            Logger.d("err $error")
                            val errorMessage = error.message
                            FeatureUtils.showBottomSuccessBar(this@ActivityChooseImageKt, errorMessage)
                            AppUtils.dismissDialog(progressDialog)
                            return
                        }

                        removeMediaAt(position)
                        AppUtils.dismissDialog(progressDialog)
                    }


                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK) {
            // 188 is also the number that ends the picker chain in openImagePicker.
            if (requestCode == 188) {
                // When the returned intent carries is_upgrade_plan true, the upgrade is logged and
                // that intent is passed up. This closes the screen without touching the selection.
                if (data != null && data.hasExtra("is_upgrade_plan")) {
                    if (data.extras?.getBoolean("is_upgrade_plan", false) == true) {
                        try {
                            Analytics.getInstance(this@ActivityChooseImageKt).logEvent(
                                    "upgrade_market_plan",
                                    "field",
                                    "Photo"
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        setResult(RESULT_OK, data)
                        finish()
                        return
                    }
                }

                // selectList is replaced with the fresh result before either mode uses it.
                selectList = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>?
                if (isTournamentEdit!!) {
                    mediaAdapter?.apply {
                        //Remove placeholder
                        this.data.removeAt(this.data.size - 1)

                        // After the last tile is dropped, all local (non-http) media are cleared
                        // from the post, so the new selection replaces earlier local picks instead
                        // of piling onto them. The contains check also skips entries equal to ones
                        // already present.
                        removeLocalMedia()
                        for (localMedia in selectList!!) {
                            val media = Media()
                            media.mediaUrl = localMedia.path
                            media.mediaType = localMedia.mimeType
                            media.isPhoto = 1

                            if (!marketPlaceDetails!!.marketPlaceMedia!!.contains(media)) {
                                marketPlaceDetails!!.marketPlaceMedia!!.add(media)
                            }
                        }

                        // The grid is refreshed once after the rebuild, and a placeholder is
                        // appended again if there is still room.
                        notifyDataSetChanged()


                        addPlaceholderMedia()
                    }

                } else {
                    // In new-post mode, a successful pick moves straight on to the details screen.
                    openAddPostDetails()
                }
            }  else if (requestCode == addPostRequestCode) {
                setResult(RESULT_OK, data)
                finish()
            }
        } else if (resultCode == RESULT_CANCELED) {
            // Cancelling the picker is logged and animated only for a new post; in edit mode,
            // cancelling simply leaves the grid as it was.
            if (requestCode == 188 && !isTournamentEdit!!) {
                try {
                    Analytics.getInstance(this@ActivityChooseImageKt).logEvent("market_add_post_cancel", "cancelledFrom", ActivityChooseImageKt::class.java.simpleName)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                AppUtils.applyBackTransition(this)
            }
        }

    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The back transition is applied after the default handling, for the Cancel button and the
        // home button alike.
        AppUtils.applyBackTransition(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        return super.onCreateOptionsMenu(menu)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            // Home goes through onBackPressed, so it gets the same transition.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()

        // When the user came back from the details screen (ActivityAddPostDetailsKt sets the
        // flag), a new post reopens the picker with the full limit. The flag is cleared on every
        // resume, so this fires once.
        if (ActivityAddPostDetailsKt.isBackPressed && !isTournamentEdit!!) {
            openImagePicker(settingData?.photosselectionlimit
                    ?: 5)

        }

        ActivityAddPostDetailsKt.isBackPressed = false
    }

    override fun onStop() {
        super.onStop()
        // Cancels pending requests with these tags once the screen stops; the remove call started
        // here uses the second tag.
        ApiClient.cancelRequest("getMarketPlaceFormData")
        ApiClient.cancelRequest("removePhotoFromPost")

    }

    private fun getRemainingSlots(position: Int): Int {
        val maxMediaSize = settingData?.photosselectionlimit ?: 5

        // The placeholder's position equals the number of tiles before it. Example: with a limit
        // of 5, the placeholder at position 3 and 2 items in selectList, the count is 5 - 3 + 2 =
        // 4.
        return (maxMediaSize - position) + (selectList!!.size)
    }

    // Turns every picked item into a Media marked isPhoto = 1; this is used as image_list for a
    // new post.
    private fun buildMediaList(): ArrayList<Media> {

        val mediaList = ArrayList<Media>()
        selectList!!.mapTo(mediaList) {
            val media = Media().apply {
                mediaUrl = it.path
                mediaType = it.mimeType
                isPhoto = 1
            }

            media
        }

        return mediaList
    }


    // With an action bar, a span from R.font.roboto_slab_regular covers the whole title before it
    // is set and handed to AppUtils.setActionBarTitle. Without one, the default handling runs.
    // Assigning title in onCreate reaches this override.
    override fun setTitle(title: CharSequence?) {

        if (supportActionBar != null) {
            val spannableTitle = SpannableString(title)
            spannableTitle.setSpan(CustomTypefaceSpan("", ResourcesCompat.getFont(applicationContext, R.font.roboto_slab_regular)), 0, spannableTitle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            AppUtils.setActionBarTitle(spannableTitle.toString(), supportActionBar, this)
            supportActionBar!!.setTitle(spannableTitle)
        } else
            super.setTitle(title)
    }

    /**
     * This method is to read extra value passed to activity
     *
     */
    private fun readIntentExtras() {
        // Each extra is read only when its key is present, so missing keys leave the field
        // defaults in place.
        viewHeader.visibility = View.GONE
        val intent = intent
        if (intent != null && intent!!.hasExtra("market_place_setting_data")) {
            val bundle = intent!!.extras

            settingData = bundle?.get("market_place_setting_data") as SettingData?
        }

        if (intent != null && intent!!.hasExtra("market_place_data")) {
            val bundle = intent!!.extras

            marketPlaceDetails = bundle?.get("market_place_data") as MarketPlaceDetailsData?
        }

        if (intent != null && intent!!.hasExtra("is_tournament_edit")) {
            val bundle = intent!!.extras

            isTournamentEdit = bundle?.getBoolean("is_tournament_edit")
        }

        if (intent != null && intent!!.hasExtra("add_post_request")) {
            val bundle = intent!!.extras

            addPostRequest = bundle?.get("add_post_request") as AddMarketPlaceDateRequestKt?
        }

        if (intent != null && intent!!.hasExtra("is_upgrade_plan")) {
            val bundle = intent!!.extras

            isUpgradePlan = bundle?.getBoolean("is_upgrade_plan", false)
        }

        // Edit mode with a media list builds the three-column grid with a trailing placeholder.
        // Edit mode without a media list sets up no grid. Every other case opens the picker with
        // the photo limit.
        if (isTournamentEdit!! && marketPlaceDetails != null) {

            if (marketPlaceDetails?.marketPlaceMedia != null) {
                rvCategory.layoutManager = GridLayoutManager(this, 3)
                mediaAdapter = MediaAdapter(R.layout.raw_media, marketPlaceDetails?.marketPlaceMedia!!)
                mediaAdapter?.apply {
                    isEditMode = true
                    isRemovable = true

                    addPlaceholderMedia()
                    mediaPathPrefix = "marketplace/"

                }
                rvCategory.adapter = mediaAdapter
            }

        } else {
            openImagePicker(settingData?.photosselectionlimit
                    ?: 5)
        }


    }

    private fun openImagePicker(count: Int) {
        // count is either the full limit or getRemainingSlots' result, and selectList is fed into
        // the chain through selectionMedia.
        val model = PictureSelector.create(this@ActivityChooseImageKt)
            .openGallery(com.luck.picture.lib.config.PictureMimeType.ofImage())
            .theme(R.style.picture_style)
            .maxSelectNum(count)
            .minSelectNum(1)
            .imageSpanCount(3)
            .selectionMode(2)
            .previewImage(false)
            .previewVideo(false)
            .enablePreviewAudio(false)
            .isCamera(true)
            .isZoomAnim(true)
            .imageFormat(".png")
            .enableCrop(false)
            .compress(true)
            .synOrAsy(true)
            .glideOverride(160, 160)
            .withAspectRatio(1, 1)
            .hideBottomControls(true)
            .isGif(false)
            .freeStyleCropEnabled(true)
            .circleDimmedLayer(false)
            .showCropFrame(true)
            .showCropGrid(true)
            .openClickSound(false)
            .selectionMedia(selectList)
            .minimumCompressSize(100)


            .setRequestedOrientation(1)
            // Only plan ids 1 and 3 of the add-post request pass isUpgradePlan to isOriginalImageControl; all others
            // pass false. Both branches end with forResult(188), the number onActivityResult checks.
            if (addPostRequest?.planId == 1 || addPostRequest?.planId == 3) {
                model.isOriginalImageControl(isUpgradePlan!!)
                    .forResult(188)
            }
            else{
                model.isOriginalImageControl(false)
                    .forResult(188)
            }
    }


    // Walks backwards so that removeAt does not shift the indexes still to be visited, and keeps
    // only media whose URL starts with "http". Example: [http A, local B, http C] becomes [A, C].
    private fun removeLocalMedia() {
        val marketPlaceMedia = marketPlaceDetails!!.marketPlaceMedia!!

        var i = marketPlaceMedia.size - 1
        while (i >= 0) {
            val mediaPath = marketPlaceMedia[i].mediaUrl
            if (!mediaPath.startsWith("http")) {
                marketPlaceMedia.removeAt(i)
            }

            i--
        }
    }

    // Removes the first selectList entry whose path matches imagePath, ignoring case. The break
    // stops iteration right after the removal, so the shrunken list is never indexed again. A null
    // imagePath throws on the !!.
    private fun removeSelectedImage(imagePath: String?) {
        for (i in selectList!!.indices) {
            val localMedia = selectList!![i]
            if (imagePath!!.equals(localMedia.path, ignoreCase = true)) {
                selectList!!.removeAt(i)
                break
            }
        }
    }

    // Only the dialog's action button acts. An http URL is removed through the server by mediaId;
    // a local one is removed from selectList and from the grid without any network call.
    private fun showRemoveConfirmation(mediaId: Int?, position: Int) {
        val listener = object : View.OnClickListener {
            override fun onClick(v: View) {
                if (v.id == com.norvirex.bermudaCricket.R.id.btnAction) {
                    val imagePath = mediaAdapter!!.data[position].mediaUrl
                    if (imagePath.startsWith("http")) {
                        removeMediaFromPost(mediaId!!, position)
                    } else {
                        removeSelectedImage(mediaAdapter!!.data[position].mediaUrl)
                        removeMediaAt(position)
                    }
                }
            }
        }

        AppUtils.showConfirmationDialog(
            this@ActivityChooseImageKt,
            getString(R.string.remove),
            getString(R.string.remove_city_confirmation, "this Image"),
            "",
            true,
            1,
            getString(R.string.btn_remove),
            getString(R.string.btn_cancel),
            listener,
            false
        )
    }

    private fun openAddPostDetails() {
        try {
            // The photo count is logged as the text of size, which becomes "null" when there is no
            // post data.
            Analytics.getInstance(this@ActivityChooseImageKt).logEvent("market_add_post_choose_photos_next_click", "noOfPhotos", marketPlaceDetails?.marketPlaceMedia?.size.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val intent = Intent(this, ActivityAddPostDetailsKt::class.java)
        // Casting to a non-null Parcelable requires the original intent to carry
        // "add_post_request"; otherwise this line throws.
        intent.putExtra("add_post_request", this.intent.extras?.get("add_post_request") as Parcelable)
        intent.putExtra("market_place_setting_data", settingData)
        intent.putExtra("seller_info", this.intent.extras?.get("seller_info") as Parcelable?)
        // Edit mode sends the whole post, the flag and the post's media list; a new post sends
        // only the converted picker items.
        if (isTournamentEdit!!) {
                intent.putExtra("market_place_data", marketPlaceDetails)
                intent.putExtra("is_tournament_edit", isTournamentEdit!!)
                intent.putParcelableArrayListExtra("image_list", marketPlaceDetails?.marketPlaceMedia!! as ArrayList<Media>)

        } else {
            intent.putParcelableArrayListExtra("image_list", buildMediaList())
        }

        intent.putExtra("is_upgrade_plan", isUpgradePlan)
        // The result comes back under addPostRequestCode, and onActivityResult relays it to this
        // screen's caller.
        startActivityForResult(intent, addPostRequestCode)
        AppUtils.applyForwardTransition(this, true)
    }

    // Removes one tile. The removal is animated while items remain, and the whole grid is
    // refreshed when the list becomes empty. A placeholder is then re-added if there is room, so
    // deleting the last photo leaves a single placeholder.
    private fun removeMediaAt(position: Int) {
        mediaAdapter!!.apply {
            data.removeAt(position)
            if (data.size > 0) {
                notifyItemRemoved(position)
            } else {
                notifyDataSetChanged()
            }

            addPlaceholderMedia()
        }
    }
}
