/*
 * Binds each VideoAnalysisModelKt row of raw_video_analysis. Rows with isUploaded equal to 1 load
 * their thumbnail from videoThumbPath as a path string, and other rows load it from a local File
 * and set progressUpload to uploadProgress, with ivDownload and progressUpload getting opposite
 * visibility in the two cases. Title, team name and created date are filled in, the date converted
 * from the "yyyy-MM-dd'T'HH:mm:ss" pattern to a short weekday, day, month and 12-hour time form.
 * ivDownload and ivDelete taps go to the adapter's child-click listener.
 */
package com.norvirex.norvirex.videoanalysis

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.VideoAnalysisModelKt
import app.util.AppUtils
import java.io.File

class VideoAnalysisAdapter protected constructor() :
    BaseQuickAdapter<VideoAnalysisModelKt, BaseViewHolder>(R.layout.raw_video_analysis) {
    /**
     * Compared with each row's createdById to set ivDelete visibility, so it needs to be set
     * before rows are bound.
     */
    var currentUserId: Int = 0
    override fun convert(helper: BaseViewHolder, item: VideoAnalysisModelKt) {
        if (item.isUploaded == 1) {
            AppUtils.loadImage(mContext, item.videoThumbPath, helper.getView<View>(R.id.imgMedia) as ImageView, true, true, -1, false, null, "", "")
            helper.setGone(R.id.ivDownload, true)
            helper.setGone(R.id.progressUpload, false)
        } else {
            AppUtils.loadImage(mContext, "", helper.getView<View>(R.id.imgMedia) as ImageView, true, true, -1, true, File(item.videoThumbPath), "", "")
            helper.setGone(R.id.ivDownload, false)
            helper.setGone(R.id.progressUpload, true)
            helper.setProgress(R.id.progressUpload, item.uploadProgress)
        }
        helper.setText(R.id.tvTitleVideo, item.videoDisplayName)
        helper.setText(R.id.tvDescriptionVideo, item.teamName)
        helper.setText(
            com.norvirex.bermudaCricket.R.id.tvDateTime,
            AppUtils.formatDate(
                item.createdDate,
                "yyyy-MM-dd'T'HH:mm:ss", "E, dd MMM, hh:mm a"
            )
        )

        helper.addOnClickListener(R.id.ivDownload)
        helper.addOnClickListener(R.id.ivDelete)

        helper.setGone(R.id.ivDelete, currentUserId == item.createdById)

    }
}
