/*
 * Shows a vertical list of help videos in the fragment_matches layout and opens a YouTube player
 * activity for a tapped video. onViewCreated sets up the list and registers the tap handler, but
 * the data arrives later through setupAdapter. setupAdapter must run after the view exists because
 * it attaches the adapter to rvMatches. Taps read the adapter at click time, so they work only
 * after setupAdapter has supplied it.
 */
package app.insights.compare

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.R
import com.norvirex.norvirex.VideoYouTubePlayerActivity
import com.norvirex.norvirex.insights.InsightsHelpVideoAdapter
import com.norvirex.norvirex.model.YoutubeVideoModel
import kotlinx.android.synthetic.main.fragment_matches.*

internal class InsightsHelpFragment : Fragment() {
    var adapter: InsightsHelpVideoAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_matches, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rvMatches.layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        rvMatches.setBackgroundResource(R.color.background_color_old)
        rvMatches.adapter = adapter
        setupVideoClickListener()
    }

    private fun setupVideoClickListener() {

        rvMatches.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val intent =
                    Intent(
                        activity,
                        VideoYouTubePlayerActivity::class.java
                    )
                // The tapped row's item is cast to YoutubeVideoModel and its videoId is passed
                // along with a seek of 0, so playback starts at the beginning.
                intent.putExtra(
                    "extra_video_id",
                    (this@InsightsHelpFragment.adapter!!.data[position] as YoutubeVideoModel).videoId
                )
                intent.putExtra("video_seek_seconds", 0)
                startActivity(intent)
            }
        })
    }

    // Only the first call creates and attaches the adapter; later calls leave the existing list
    // untouched, even when a different list is passed. Requires an attached activity, since
    // activity is dereferenced with !!.
    fun setupAdapter(playerInsightsVideos: List<YoutubeVideoModel?>) {
        if (adapter == null) {
            adapter = InsightsHelpVideoAdapter(

                R.layout.raw_insights_help_video, activity!!, playerInsightsVideos
            )
            rvMatches.adapter = adapter
        }
    }

}
