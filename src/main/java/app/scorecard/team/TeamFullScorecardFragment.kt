/*
 * Shows the scorecard for one innings of a match inside a collapsible section. onCreateView reads
 * the match id and inning from the arguments. onViewCreated then sets up the three lists and the
 * click listeners, inflates the batting header, and calls loadScorecardData, which fills the views
 * from the app cache. Tapping the arrow or the header row expands or collapses the section with a
 * height animation, an arrow rotation and a colour swap. Views are found through a per-fragment id
 * cache that onDestroyView empties.
 */
package app.scorecard.team

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.view.animation.Transformation
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.view.TextView
import com.norvirex.bermudaCricket.R
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.model.InningBattingDetail
import com.norvirex.norvirex.model.InningBowlingDetail
import com.norvirex.norvirex.model.MatchScore
import com.norvirex.norvirex.scorecard.BattingAdapter
import com.norvirex.norvirex.scorecard.BowlingAdapter

/**
 * Silences warnings for deprecated calls such as getActivity() and the single-argument
 * Html.fromHtml.
 */
@Suppress("DEPRECATION")
class TeamFullScorecardFragment : Fragment(), View.OnClickListener {

    /**
     * Stays 0 until onCreateView copies it from the arguments.
     */
    private var matchId: Int = 0
    private var inning: Int = 0
    /**
     * Assigned in loadScorecardData; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var matchScoreBat: MatchScore
    private var battingList: ArrayList<InningBattingDetail> = ArrayList()
    private var bowlingList: ArrayList<InningBowlingDetail> = ArrayList()
    private var wicketList: ArrayList<InningBowlingDetail> = ArrayList()
    /**
     * Inflated once in onViewCreated and handed to each new BattingAdapter as its header.
     */
    private lateinit var headerBatting: View
    private var battingAdapter: BattingAdapter? = null
    private var bowlingAdapter: BowlingAdapter? = null
    private var wicketAdapter: BowlingAdapter? = null
    /**
     * Created lazily by findCachedView and maps a view id to the view found for it.
     */
    private var viewCache: HashMap<Int, View>? = null

    override fun onClick(view: android.view.View?) {
        // The !! throws if the click arrives with a null view.
        when (view!!.id) {
            R.id.ivArrow, R.id.rel_score_name -> {
                // The current visibility of layExpand picks the direction: visible means collapse,
                // anything else means expand.
                if (findCachedView( R.id.layExpand)?.visibility == View.VISIBLE) {
                    collapseSection(findCachedView(R.id.layExpand))
                } else {
                    expandSection(findCachedView(R.id.layExpand))
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_team_full_scorecard, container, false)
        // arguments!! throws if the fragment was created without a bundle, and a missing key reads
        // as 0.
        inning = arguments!!.getInt("extra_match_innings")
        matchId = arguments!!.getInt("match_id")
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The layout managers are set before loadScorecardData assigns adapters, and nested
        // scrolling is turned off so the lists do not handle scroll gestures themselves.
        super.onViewCreated(view, savedInstanceState)
        (findCachedView(R.id.recycle_batting) as RecyclerView).layoutManager = LinearLayoutManager(getActivity())
        (findCachedView(R.id.recycle_bowling) as RecyclerView).layoutManager = LinearLayoutManager(getActivity())
        (findCachedView(R.id.recycle_wkt) as RecyclerView).layoutManager = LinearLayoutManager(getActivity())
        (findCachedView(R.id.recycle_batting) as RecyclerView).isNestedScrollingEnabled = false
        (findCachedView(R.id.recycle_bowling) as RecyclerView).isNestedScrollingEnabled = false
        (findCachedView(R.id.recycle_wkt) as RecyclerView).isNestedScrollingEnabled = false

        findCachedView(R.id.ivArrow)!!.setOnClickListener(this)
        findCachedView(R.id.rel_score_name)!!.setOnClickListener(this)
        // Must exist before loadScorecardData, which adds it as the batting header.
        headerBatting = getActivity()!!.layoutInflater.inflate(
            R.layout.raw_battin_score_card_header,
            null
        )
        // Sets which rows of the layout show: the to-bat row, total and landscape image are
        // hidden, and the extras row is shown.
        findCachedView(R.id.rel_to_bat)!!.visibility = View.GONE
        findCachedView(R.id.rltExtras)!!.visibility = View.VISIBLE
        findCachedView(R.id.rltTotal)!!.visibility = View.GONE
        findCachedView(R.id.img_score_land)!!.visibility = View.GONE
        loadScorecardData()
    }

    fun collapseSection(view: View?) {
        // Uses the height from the last layout pass as the starting point.
        val initialHeight =
            view!!.measuredHeight

        val a = CollapseAnimation(view, initialHeight)
        a.duration = 200
        view.startAnimation(a)
        // Turns the arrow back from 180 to 0 degrees and restores the light header colours.
        rotateArrow(200, 180, 0)
        applyLightTheme()
    }

    /**
     * Used while the section is expanded: white text on a dark gray header.
     */
    fun applyDarkTheme() {
        (findCachedView(R.id.txt_score_name) as TextView).setTextColor(
            ContextCompat.getColor(
                getActivity()!!,
                R.color.white
            )
        )
        (findCachedView(R.id.txt_team_rr) as TextView).setTextColor(
            ContextCompat.getColor(
                getActivity()!!,
                R.color.white
            )
        )
        (findCachedView(R.id.txt_score) as TextView).setTextColor(
            ContextCompat.getColor(
                getActivity()!!,
                R.color.white
            )
        )
        (findCachedView(R.id.tvInningName) as TextView).setTextColor(
            ContextCompat.getColor(
                getActivity()!!,
                R.color.white
            )
        )
        findCachedView(R.id.rel_score_name)!!.setBackgroundResource(R.color.dark_gray)
    }

    fun expandSection(view: View?) {
        // Measuring at the parent's exact width with an unspecified height gives the full content
        // height, even while the view is GONE.
        view!!.measure(
            View.MeasureSpec.makeMeasureSpec((view.parent as View).width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val initialHeight =
            view.measuredHeight

        // The view starts at 1 px, so it appears nearly empty before the animation grows it.
        view.layoutParams.height = 1
        view.visibility = View.VISIBLE

        val a = ExpandAnimation(view, initialHeight)
        a.duration = 200
        view.startAnimation(a)
        rotateArrow(200, 0, 180)
        applyDarkTheme()
    }

    /**
     * Grows the view's height in proportion to elapsed time; with initialHeight 400, at 0.25 the
     * height is 100.
     */
    class ExpandAnimation internal constructor(
        private val coll_view: View,
        private val initialHeight: Int
    ) : Animation() {

        /**
         * Tells the animation framework that this animation changes the view's layout bounds.
         */
        override fun willChangeBounds(): Boolean {
            return true
        }

        override fun applyTransformation(
            interpolatedTime: Float,
            t: Transformation
        ) {
            // At the end the height becomes WRAP_CONTENT, so later content changes can still
            // resize the view.
            if (interpolatedTime == 1f) {
                coll_view.layoutParams.height =
                    ViewGroup.LayoutParams.WRAP_CONTENT
            } else {
                coll_view.layoutParams.height =
                    (initialHeight * interpolatedTime).toInt()
            }
            coll_view.requestLayout()
        }
    }

    /**
     * Shrinks the height from initialHeight to nothing, then hides the view.
     */
    class CollapseAnimation internal constructor(
        private val coll_view: View,
        private val initialHeight: Int
    ) : Animation() {

        override fun willChangeBounds(): Boolean {
            return true
        }

        override fun applyTransformation(
            interpolatedTime: Float,
            t: Transformation
        ) {
            // On the last frame only the visibility changes, and the height stays at its last
            // value; expandSection resets it to 1 before the next expand.
            if (interpolatedTime == 1f) {
                coll_view.visibility = View.GONE
            } else {
                // With initialHeight 400 at 0.75: 400 - 300 = 100.
                coll_view.layoutParams.height =
                    initialHeight - (initialHeight * interpolatedTime).toInt()
                coll_view.requestLayout()
            }
        }
    }

    fun loadScorecardData() {
        // The team in the last batting score decides which side's batting, wicket and extras rows
        // are loaded.
        val matchData = NorviRex.getApp().cache.getMatchById(matchId)
        matchScoreBat = NorviRex.getApp().cache.getLastBattingScore(matchId, inning)
        battingList = NorviRex.getApp().cache.getBattingDetails(
            matchScoreBat.fkTeamId,
            matchId,
            inning
        )
        // Holds the other team of the match: with team A = 5, team B = 9 and fkTeamId = 5, it is
        // 9. It is used only to fetch the bowling rows.
        val battingTeam = if (matchData.getFkATeamID() == matchScoreBat.fkTeamId) {
            matchData.getFkBTeamID()
        } else {
            matchData.getFkATeamID()
        }
        bowlingList =
            NorviRex.getApp().cache.getBowlingDetails(battingTeam, matchId, inning)
        wicketList = NorviRex.getApp().cache.getWicketDetails(
            matchScoreBat
                .fkTeamId, matchId, inning
        )
        (findCachedView(R.id.txt_score_name) as TextView).text = if (matchData.getFkATeamID() == matchScoreBat.fkTeamId) {
            matchData.getTeamAName()
        } else {
            matchData.getTeamBName()
        }
        (findCachedView(R.id.txt_score) as TextView).text =
            matchScoreBat.totalRun.toString() + "/" + matchScoreBat.totalWicket.toString()
        (findCachedView(R.id.txt_team_rr) as TextView).text = "(" + matchScoreBat.oversPlayed + ")"
        val extras = NorviRex.getApp().cache.getExtras(
            matchScoreBat.fkTeamId, matchId, inning
        )
        // Index 1 holds the extras total and index 0 its breakdown. A total of "0" gets a fixed
        // all-zero breakdown. Otherwise, if index 0 held "b 1, lb 2, nb 0, wd 3" and index 1 held
        // "6", the text is "Extras 6 (b 1, lb 2, nb 0, wd 3)" with the 6 in bold. With an empty
        // list, txt_extras is left unchanged.
        if (extras.size > 0 && extras[1].equals("0", true)) {
            val extra = "Extras <b>" + extras[1] + "</b> (b 0, lb 0, nb 0, wd 0)"
            (findCachedView(R.id.txt_extras) as TextView).text = Html.fromHtml(extra)
        } else if (extras.size > 0 && !extras[1].equals("0")) {
            val extra = "Extras <b>" + extras[1] + "</b> (" + extras[0] + ")"
            (findCachedView(R.id.txt_extras) as TextView).text = Html.fromHtml(extra)
        }
        // Clears the headers on any earlier adapter, because the same headerBatting view is given
        // to the new one.
        battingAdapter?.removeAllHeaderView()
        battingAdapter = BattingAdapter(
            R.layout.raw_score, battingList, getActivity(),
            0, false
        )
        battingAdapter!!.addHeaderView(headerBatting)
        val tvDot = headerBatting.findViewById<View>(R.id.tvMinutes) as TextView
        val img1 = headerBatting.findViewById<View>(R.id.lnr_top) as LinearLayout
        (findCachedView(R.id.recycle_batting) as RecyclerView).adapter = battingAdapter
        // The bowling list passes true for the last constructor flag, and the wicket list passes
        // false.
        bowlingAdapter = BowlingAdapter(
            R.layout.raw_bowling, bowlingList, getActivity(),
            true
        )
        (findCachedView(R.id.recycle_bowling) as RecyclerView).adapter = bowlingAdapter
        // The wicket section is shown only when at least one wicket row exists.
        if (wicketList.size > 0) {
            findCachedView(R.id.lnr_wkt)!!.visibility = View.VISIBLE
            wicketAdapter = BowlingAdapter(
                R.layout.raw_wicket, wicketList, getActivity(), false
            )
            (findCachedView(R.id.recycle_wkt) as RecyclerView).adapter = wicketAdapter
        } else {
            findCachedView(R.id.lnr_wkt)!!.visibility = View.GONE
        }
    }

    /**
     * Reverses applyDarkTheme: dark text, gray run rate and a white header background for the
     * collapsed state.
     */
    fun applyLightTheme() {
        (findCachedView(R.id.txt_score_name) as TextView).setTextColor(
            ContextCompat.getColor(
                getActivity()!!,
                R.color.black_text
            )
        )
        (findCachedView(R.id.txt_team_rr) as TextView).setTextColor(
            ContextCompat.getColor(
                getActivity()!!,
                R.color.gray_text
            )
        )
        (findCachedView(R.id.txt_score) as TextView).setTextColor(
            ContextCompat.getColor(
                getActivity()!!,
                R.color.black_text
            )
        )
        (findCachedView(R.id.tvInningName) as TextView).setTextColor(
            ContextCompat.getColor(
                getActivity()!!,
                R.color.black_text
            )
        )
        findCachedView(R.id.rel_score_name)!!.setBackgroundResource(R.color.white)
    }

    fun rotateArrow(duration: Int, from: Int, to: Int) {
        // Rotates the arrow about its own centre.
        val rotate: RotateAnimation = RotateAnimation(
            from.toFloat(), to.toFloat(), Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        rotate.duration = duration.toLong()
        // fillAfter keeps the final angle after the animation ends, so the arrow stays pointing
        // the new way.
        rotate.fillAfter = true
        rotate.interpolator = LinearInterpolator()
        findCachedView(R.id.ivArrow)!!.startAnimation(rotate)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptying the cache stops views of the destroyed hierarchy being returned after a new
        // view is created.
        clearViewCache()
    }

    /**
     * Clear internal View cache.
     */
    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Find view from Fragment or from cache store.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        // A null entry counts as a miss, so an id that was not found is looked up again on the
        // next call.
        var view = viewCache!![id]
        if (view == null) {
            // Returns null without caching anything when the fragment currently has no view.
            val rootView = this.view ?: return null
            view = rootView.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}
