/*
 * Shows a suggested batting order or a suggested bowling order for an upcoming match in one
 * vertical RecyclerView, and turns taps on a row's child views into navigation. A host calls
 * populateBattingOrder or populateBowlingOrder once the view exists, and each one builds an
 * adapter, stores it in a field and attaches it, replacing whatever list was shown. The single
 * touch listener installed in onViewCreated compares the tapped adapter with battingAdapter to
 * decide what a tap means, so the fields carry which list is active. Batting rows open a
 * wagon-wheel screen or a player profile, and bowling rows open a wicket-types screen or a
 * profile.
 */
package app.insights.compare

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
import com.norvirex.norvirex.insights.PlayerTypesOfWicketsActivityKt
import com.norvirex.norvirex.insights.PlayerWagonWheelActivityKt
import com.norvirex.norvirex.insights.SuggestedBattingOrderAdaperKt
import com.norvirex.norvirex.insights.SuggestedBowlingOrderAdaperKt
import com.norvirex.norvirex.model.SuggestedBattingSection
import com.norvirex.norvirex.model.SuggestedBowlingOrderData
import com.norvirex.norvirex.model.SuggestedBowlingSection
import com.norvirex.norvirex.model.SuggestedPlayerData
import com.norvirex.norvirex.model.TeamSuggestedBattingOrder
import com.norvirex.norvirex.model.TitleBattingOrder
import com.norvirex.norvirex.model.UpcomingMatchDetail
import app.util.AppUtils
import base.ui.activity.CricketBaseActivity
import com.orhanobut.logger.Logger

/**
 * Holds the state of whichever order was populated last; both adapter fields can be non-null at
 * once because neither populate method clears the other.
 */
class SuggestedOrderFragment : Fragment() {
    /**
     * Null until the first populateBattingOrder call, then rebuilt from scratch on each call and
     * handed to the batting adapter.
     */
    private var battingSections: ArrayList<SuggestedBattingSection>? = null
    var battingAdapter: SuggestedBattingOrderAdaperKt? = null
    var bowlingAdapter: SuggestedBowlingOrderAdaperKt? = null
    /**
     * Read only in the batting wagon-wheel branch. populateBattingOrder assigns it before it
     * creates battingAdapter, and that branch needs battingAdapter to be attached, so the branch
     * never finds it uninitialised.
     */
    lateinit var upcomingMatchDetail: UpcomingMatchDetail


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with attachToRoot false, because the fragment manager adds the returned view to
        // the container itself.
        return inflater.inflate(R.layout.fragment_suggested_batting_order, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener goes on the RecyclerView before any populate call, so taps respond as soon
        // as an adapter is attached.
        setupRecyclerView()
    }

    fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        // Each lookup of the list goes through requireView, so this method and both populate
        // methods throw IllegalStateException when no fragment view exists.
        requireView().findViewById<RecyclerView>(R.id.recycle_player).layoutManager = layoutManager
        // With nested scrolling disabled, the list does not dispatch nested scroll events to a
        // scrolling parent.
        requireView().findViewById<RecyclerView>(R.id.recycle_player).isNestedScrollingEnabled =
            false

        val spaceDividerVertical = resources.getDimensionPixelSize(
            R.dimen.dp_3
        )

        // BaseQuickAdapter's OnItemClickListener is registered as an item-touch listener; only its
        // child-click callback does any work.
        requireView().findViewById<RecyclerView>(R.id.recycle_player).addOnItemTouchListener(object :
            OnItemClickListener() {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                // Child clicks follow the branch of whichever adapter is attached to the list;
                // the position indexes the list that adapter holds.
                if (battingAdapter != null && adapter === battingAdapter) {
                    // The tapped child's id picks the action, and ids matching neither case do
                    // nothing. view is forced non-null, so a null view throws.
                    when {
                        view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel -> {
                            // The extras pair the player with match context: teamId -1 and
                            // isBatsman true, plus ball type and innings from the match detail
                            // stored by populateBattingOrder.
                            val intent = Intent(activity, PlayerWagonWheelActivityKt::class.java)
                            intent.putExtra("playerId", battingAdapter!!.data[position].t.playerId)
                            intent.putExtra("playerName", battingAdapter!!.data[position].t.playerName)
                            intent.putExtra("teamId", -1)
                            intent.putExtra("isBatsman", true)
                            intent.putExtra("ball_type", upcomingMatchDetail.ballType)
                            intent.putExtra("match_inning", upcomingMatchDetail.matchInning)
                            startActivity(intent)
                        }
                        view.id == R.id.ivPlayer || view.id == com.norvirex.bermudaCricket.R.id.tvPlayerName -> {
                            // playerId is forced non-null, so a row without an id throws here. The
                            // host activity is cast to CricketBaseActivity, so a host of another
                            // type throws ClassCastException.
                            AppUtils.openPlayerProfile(activity as CricketBaseActivity?, battingAdapter!!.data[position].t.playerId!!, null, null)
                        }
                    }
                } else if (bowlingAdapter != null) {
                    // Reached for any adapter other than battingAdapter once a bowling adapter
                    // exists, and position then indexes bowlingAdapter.data.
                    when {
                        view!!.id == R.id.ivTopPlayerTypesOfWickets || view.id == R.id.tvTopPlayerTypesOfWickets -> {
                            val intent = Intent(activity, PlayerTypesOfWicketsActivityKt::class.java)
                            // The row data is cast to SuggestedBowlingOrderData to reach its wk
                            // list, which is sent as a parcelable list; a row holding another type
                            // throws ClassCastException. Unlike the batting branch, no ball type
                            // or innings is sent.
                            intent.putParcelableArrayListExtra("filter_data_list", (bowlingAdapter!!.data[position].t as SuggestedBowlingOrderData).wk)
                            intent.putExtra("playerName", bowlingAdapter!!.data[position].t.playerName)
                            intent.putExtra("playerId", bowlingAdapter!!.data[position].t.playerId)
                            intent.putExtra("teamId", -1)
                            intent.putExtra("isBatsman", false)
                            startActivity(intent)
                        }
                        view.id == R.id.ivPlayer || view.id == com.norvirex.bermudaCricket.R.id.tvPlayerName -> {
                            AppUtils.openPlayerProfile(activity as CricketBaseActivity?, bowlingAdapter!!.data[position].t.playerId!!, null, null)
                        }
                    }
                }
            }

            // Taps on a whole row are ignored; only the child views handled above react.
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
            }

        })

    }

    // One header per batting position, followed by its players or a single placeholder row
    fun populateBattingOrder(
        order: TeamSuggestedBattingOrder?,
        titles: List<TitleBattingOrder>,
        matchInning: Int,
        matchDetail: UpcomingMatchDetail,
        hideEmpty: Boolean
    ) {
        // Stored first so that the wagon-wheel click, which becomes reachable once battingAdapter
        // is attached below, can read ball type and innings.
        this.upcomingMatchDetail = matchDetail
        // A fresh list on each call, so repeated calls replace the rows instead of appending to
        // them.
        battingSections = arrayListOf()
        // titles must hold at least 11 entries, because position n reads a different property of
        // titles[n-1] (first from titles[0], second from titles[1] and so on); a shorter list
        // throws IndexOutOfBoundsException.
        Logger.d(titles[0].first)
        battingSections!!.add(SuggestedBattingSection(true, titles[0].first))
        val first = order?.first
        // A null order gives every position a placeholder, while a non-null order with a null list
        // for a position throws at the !!. For example, first = [A, B] and an empty second yield
        // header, A, B, header, placeholder. Each position adds one header plus max(1, players)
        // rows, so an all-empty order gives 22 rows.
        if (order == null || first!!.isEmpty()) {
            var message = getString(R.string.no_suggested_player_for_position)
            // hideEmpty swaps the no-suggested-player text for the no-actual-player text; in both
            // cases the row is the same placeholder built from -1 and that message.
            if (hideEmpty) {
                message = getString(R.string.no_actual_player_for_position)
            }
            battingSections!!.add(
                SuggestedBattingSection(
                    SuggestedPlayerData(-1, message)
                )
            )
        } else {
            for (item in first) {
                battingSections!!.add(SuggestedBattingSection(item))
            }
        }

        // The blocks below repeat the same pattern, one header and then its rows, for each
        // following position in batting order.
        battingSections!!.add(SuggestedBattingSection(true, titles[1].second))
        val second = order?.second
        if (order == null || second!!.isEmpty()) {
            var message = getString(R.string.no_suggested_player_for_position)
            if (hideEmpty) {
                message = getString(R.string.no_actual_player_for_position)
            }
            battingSections!!.add(
                SuggestedBattingSection(
                    SuggestedPlayerData(-1, message)
                )
            )
        } else {
            for (item in second) {
                battingSections!!.add(SuggestedBattingSection(item))
            }
        }

        battingSections!!.add(SuggestedBattingSection(true, titles[2].third))
        val third = order?.third
        if (order == null || third!!.isEmpty()) {
            var message = getString(R.string.no_suggested_player_for_position)
            if (hideEmpty) {
                message = getString(R.string.no_actual_player_for_position)
            }
            battingSections!!.add(
                SuggestedBattingSection(
                    SuggestedPlayerData(-1, message)
                )
            )
        } else {
            for (suggestedPlayerData in third) {
                battingSections!!.add(SuggestedBattingSection(suggestedPlayerData))
            }
        }

        battingSections!!.add(SuggestedBattingSection(true, titles[3].fourth))
        val fourth = order?.fourth
        if (order == null || fourth!!.isEmpty()) {
            var message = getString(R.string.no_suggested_player_for_position)
            if (hideEmpty) {
                message = getString(R.string.no_actual_player_for_position)
            }
            battingSections!!.add(
                SuggestedBattingSection(
                    SuggestedPlayerData(-1, message)
                )
            )
        } else {
            for (suggestedPlayerData in fourth) {
                battingSections!!.add(SuggestedBattingSection(suggestedPlayerData))
            }
        }

        battingSections!!.add(SuggestedBattingSection(true, titles[4].fifth))
        val fifth = order?.fifth
        if (order == null || fifth!!.isEmpty()) {
            var message = getString(R.string.no_suggested_player_for_position)
            if (hideEmpty) {
                message = getString(R.string.no_actual_player_for_position)
            }
            battingSections!!.add(
                SuggestedBattingSection(
                    SuggestedPlayerData(-1, message)
                )
            )
        } else {
            for (suggestedPlayerData in fifth) {
                battingSections!!.add(SuggestedBattingSection(suggestedPlayerData))
            }
        }

        battingSections!!.add(SuggestedBattingSection(true, titles[5].sixth))
        val sixth = order?.sixth
        if (order == null || sixth!!.isEmpty()) {
            var message = getString(R.string.no_suggested_player_for_position)
            if (hideEmpty) {
                message = getString(R.string.no_actual_player_for_position)
            }
            battingSections!!.add(
                SuggestedBattingSection(
                    SuggestedPlayerData(-1, message)
                )
            )
        } else {
            for (suggestedPlayerData in sixth) {
                battingSections!!.add(SuggestedBattingSection(suggestedPlayerData))
            }
        }

        battingSections!!.add(SuggestedBattingSection(true, titles[6].seventh))
        val seventh = order?.seventh
        if (order == null || seventh!!.isEmpty()) {
            var message = getString(R.string.no_suggested_player_for_position)
            if (hideEmpty) {
                message = getString(R.string.no_actual_player_for_position)
            }
            battingSections!!.add(
                SuggestedBattingSection(
                    SuggestedPlayerData(-1, message)
                )
            )
        } else {
            for (suggestedPlayerData in seventh) {
                battingSections!!.add(SuggestedBattingSection(suggestedPlayerData))
            }
        }

        battingSections!!.add(SuggestedBattingSection(true, titles[7].eighth))
        val eighth = order?.eighth
        if (order == null || eighth!!.isEmpty()) {
            var message = getString(R.string.no_suggested_player_for_position)
            if (hideEmpty) {
                message = getString(R.string.no_actual_player_for_position)
            }
            battingSections!!.add(
                SuggestedBattingSection(
                    SuggestedPlayerData(-1, message)
                )
            )
        } else {
            for (suggestedPlayerData in eighth) {
                battingSections!!.add(SuggestedBattingSection(suggestedPlayerData))
            }
        }

        battingSections!!.add(SuggestedBattingSection(true, titles[8].ninth))
        val ninth = order?.ninth
        if (order == null || ninth!!.isEmpty()) {
            var message = getString(R.string.no_suggested_player_for_position)
            if (hideEmpty) {
                message = getString(R.string.no_actual_player_for_position)
            }
            battingSections!!.add(
                SuggestedBattingSection(
                    SuggestedPlayerData(-1, message)
                )
            )
        } else {
            for (suggestedPlayerData in ninth) {
                battingSections!!.add(SuggestedBattingSection(suggestedPlayerData))
            }
        }

        battingSections!!.add(SuggestedBattingSection(true, titles[9].tenth))
        val tenth = order?.tenth
        if (order == null || tenth!!.isEmpty()) {
            var message = getString(R.string.no_suggested_player_for_position)
            if (hideEmpty) {
                message = getString(R.string.no_actual_player_for_position)
            }
            battingSections!!.add(
                SuggestedBattingSection(
                    SuggestedPlayerData(-1, message)
                )
            )
        } else {
            for (suggestedPlayerData in tenth) {
                battingSections!!.add(SuggestedBattingSection(suggestedPlayerData))
            }
        }

        // The eleventh position is the last one; nothing is added after its rows.
        battingSections!!.add(SuggestedBattingSection(true, titles[10].eleventh))
        val eleventh = order?.eleventh
        if (order == null || eleventh!!.isEmpty()) {
            var message = getString(R.string.no_suggested_player_for_position)
            if (hideEmpty) {
                message = getString(R.string.no_actual_player_for_position)
            }
            battingSections!!.add(
                SuggestedBattingSection(
                    SuggestedPlayerData(-1, message)
                )
            )
        } else {
            for (suggestedPlayerData in eleventh) {
                battingSections!!.add(SuggestedBattingSection(suggestedPlayerData))
            }
        }

        // activity!! throws if the fragment is not attached. The two layout ids give the adapter a
        // row layout and a header layout.
        battingAdapter = SuggestedBattingOrderAdaperKt(
            battingSections!!,
            activity!!,
            R.layout.raw_top_player,
            R.layout.raw_suggested_batting_order_header
        )
        // Attaching this adapter replaces any bowling list on screen, and from then on child
        // clicks take the batting branch because the attached adapter is battingAdapter.
        requireView().findViewById<RecyclerView>(R.id.recycle_player).adapter = battingAdapter
    }

    /**
     * A null bowlers list throws. Child clicks follow whichever adapter is currently attached.
     */
    fun populateBowlingOrder(bowlers: ArrayList<SuggestedBowlingSection>?) {
        // battingAdapter stays set, so the click listener still tells the two lists apart by
        // identity. The bowling list reuses the same row layout and the batting header layout.
        bowlingAdapter = SuggestedBowlingOrderAdaperKt(
            bowlers!!,
            activity!!,
            R.layout.raw_top_player,
            R.layout.raw_suggested_batting_order_header
        )
        // Replaces whatever adapter was attached, and the bowlers list is shown as given, with no
        // headers or placeholders added here.
        requireView().findViewById<RecyclerView>(R.id.recycle_player).adapter = bowlingAdapter
    }

    /**
     * There is no teardown of its own: both adapters and battingSections stay referenced in fields
     * after the view is destroyed, until the next populate call replaces them.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
