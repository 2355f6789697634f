package com.norvirex.norvirex.model

import com.google.gson.annotations.SerializedName

/** A video of the video analysis list (VideoAnalysisAdapter): the uploaded or still uploading file, its team and who made it. */
class VideoAnalysisModelKt {
    @SerializedName("is_uploaded")
    var isUploaded: Int = 0
    @SerializedName("video_thumb_path")
    var videoThumbPath: String? = null
    @SerializedName("video_display_name")
    var videoDisplayName: String? = null
    @SerializedName("team_name")
    var teamName: String? = null
    @SerializedName("created_date")
    var createdDate: String? = null
    @SerializedName("created_by")
    var createdById: Int = 0
    var uploadProgress: Int = 0
}
