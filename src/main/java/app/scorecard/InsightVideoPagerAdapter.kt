/*
 * Builds the pages of a ViewPager of video thumbnails, one inflated view per entry in the video
 * list. instantiateItem picks a thumbnail source from the entry's YouTube flag and media URL, adds
 * the page to the container and returns the view itself as the page key. isViewFromObject and
 * destroyItem rely on that key being the view. A tap on a thumbnail may start
 * VideoYouTubePlayerActivity with the video id and seek time.
 */
package app.scorecard

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import app.util.AppUtils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.VideoYouTubePlayerActivity
import com.norvirex.norvirex.model.InsightVideos

/**
 * When autoPlay is true, a tap opens the player for every entry, even one not flagged as a YouTube
 * link.
 */
class InsightVideoPagerAdapter(private val videos: List<InsightVideos>?, private val context: Context, private val autoPlay: Boolean) :
    PagerAdapter() {
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val v: View = LayoutInflater.from(context).inflate(R.layout.raw_help_video_tournament, container, false)
        val ivVideos: ImageView = v.findViewById(R.id.ivVideos)
        val ivPlayIcon: ImageView = v.findViewById(R.id.ivPlayIcon)
        // The list must be non-null here and in getCount; position comes from the pager and stays
        // below getCount.
        val video: InsightVideos = videos!!.get(position)
        // The play icon is hidden on every page, whatever the video type.
        ivPlayIcon.visibility = View.GONE
        // Only an isYoutubeLink value of exactly 1 counts as a YouTube entry; null or any other
        // number takes the else branch.
        if (video.isYoutubeLink != null && video.isYoutubeLink == 1) {
            if (AppUtils.isEmptyString(video.media)) {
                // With no media URL, the thumbnail URL is built by formatting the
                // youtube_thumb_url string resource with the video id.
                AppUtils.loadImageFromUrl(context, context.getString(R.string.youtube_thumb_url, video.id), ivVideos, false, false, -1, false, null, "", "")
            } else {
                AppUtils.loadImageFromUrl(context, video.media, ivVideos, false, false, -1, false, null, "", "")
            }
        } else {
            if (AppUtils.isEmptyString(video.media)) {
                // For a non-YouTube entry without media, the empty URL goes with the
                // default_player drawable, in the argument that is -1 in the other calls.
                AppUtils.loadImageFromUrl(context, "", ivVideos, true, true, R.drawable.default_player, false, null, "", "")
            } else {
                AppUtils.loadImageFromUrl(context, video.media, ivVideos, true, true, -1, false, null, "", "")
            }
        }
        ivVideos.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Since && binds tighter than ||, this reads as (flag equals 1) or autoPlay; in
                // any other case the tap does nothing.
                if (video.isYoutubeLink != null && video.isYoutubeLink == 1 || getAutoPlay()) {
                    val i = Intent(getContext(), VideoYouTubePlayerActivity::class.java)
                    i.putExtra("extra_video_id", video.id)
                    // The seek position is sent as a String extra, so the receiving activity has
                    // to read it as text.
                    i.putExtra("video_seek_seconds", video.time.toString())
                    getContext().startActivity(i)
                }
            }
        })
        // The page has to be attached before it is returned; the pager matches it later through
        // isViewFromObject.
        container.addView(v)
        return v
    }

    fun getContext(): Context {
        return context
    }

    fun getAutoPlay(): Boolean {
        return autoPlay
    }

    override fun getCount(): Int {
        return videos!!.size
    }

    override fun isViewFromObject(v: View, obj: Any): Boolean {
        // The key returned by instantiateItem is the page view itself, so an identity check is
        // enough.
        return v === obj
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // Removes the same view that instantiateItem added for this position.
        container.removeView(obj as View?)
    }
}
