/*
 * Lists a match's streamed videos in a vertical RecyclerView and opens the tapped one in
 * VideoYouTubePlayerActivity. The video list comes from the fragment arguments, while the match
 * id, tournament id and live flag come from the host activity's intent. All three values, together
 * with the whole list, are forwarded unchanged to the player. Both the arguments and an attached
 * activity must be present when the view is created.
 */
package app.scorecard

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.R
import com.norvirex.norvirex.VideoYouTubePlayerActivity
import com.norvirex.norvirex.model.StreamDetails
import com.norvirex.norvirex.scorecard.MatchYoutubeVideAdapter

class MatchVideoListFragment : Fragment() {

    private var videoAdapter: MatchYoutubeVideAdapter? = null
    /**
     * Copied from the host activity's intent in onViewCreated and used only to forward to the
     * player. A missing value becomes 0, or false for isLive.
     */
    private var matchId = 0
    private var tournamentId = 0
    private var isLive = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(
            R.layout.fragment_all_representative, container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.rvRepresentatives).layoutManager =
            LinearLayoutManager(activity, androidx.recyclerview.widget.RecyclerView.VERTICAL, false)
        // The same list object is handed to the adapter and later passed whole to the player, so
        // the player receives every video and not just the tapped one.
        val videoIds = arguments!!.getParcelableArrayList<StreamDetails>("extra_video_ids")
        // getInt returns 0 for a missing key, and the elvis operator covers absent extras, so both
        // cases give 0.
        matchId = activity!!.intent.extras?.getInt("match_id") ?: 0
        tournamentId = activity!!.intent.extras?.getInt("tournament_id") ?: 0
        isLive = activity!!.intent.extras?.getBoolean("extra_is_live") ?: false

        videoAdapter = MatchYoutubeVideAdapter(
            activity,
            videoIds,
            R.layout.fragment_dashboard_media_item,
            true
        )

        requireView().findViewById<RecyclerView>(R.id.rvRepresentatives).adapter = videoAdapter

        requireView().findViewById<RecyclerView>(R.id.rvRepresentatives).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                // Taps are ignored when the adapter has no data or the position is negative.
                if (adapter != null && adapter.data.size > 0) {
                    if (position >= 0) {
                        val intent = Intent(
                            activity,
                            VideoYouTubePlayerActivity::class.java
                        )
                        // The tapped item's streamingUrl is sent under the video-id key, and its
                        // status goes with it.
                        intent.putExtra(
                            "extra_video_id",
                            (adapter.data[position] as StreamDetails).streamingUrl
                        )
                        intent.putExtra(
                            "extra_video_status",
                            (adapter.data[position] as StreamDetails).status
                        )
                        intent.putExtra(
                            "extra_video_ids",
                            videoIds
                        )
                        intent.putExtra("match_id", matchId)
                        intent.putExtra("tournament_id", tournamentId)
                        intent.putExtra("extra_is_live", isLive)
                        startActivity(intent)
                        // Passing 0 for both animations makes the player appear with no
                        // transition.
                        activity!!.overridePendingTransition(0, 0)
                    }
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
