/*
 * Sets up the insights screen for an upcoming match. One setup method binds every insight card's
 * icons to the activity, gives each RecyclerView its layout manager, spacing and scrolling
 * behaviour, and attaches tap handlers to the per-team player lists. Taps on card icons go to the
 * activity's own View.OnClickListener callback. Taps inside player rows are handled by anonymous
 * listeners that read the tapped row from the matching adapter and open a wagon-wheel screen, a
 * types-of-wickets screen or the player's profile. Those handlers read the adapters and
 * upcomingMatchDetail only when a tap arrives, and setupViews adds decorations and touch listeners
 * every time it runs.
 */
package com.norvirex.norvirex.insights

import android.content.Intent
import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import app.util.GridSpacingDecoration
import app.shared.common.view.tooltip.TooltipListener
import app.search.InsightsListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.android.view.WrapContentStaggeredGridLayoutManager
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.FightingTotal
import com.norvirex.norvirex.model.QuickInsightsStatementModel
import com.norvirex.norvirex.model.SuggestedBowlingOrder

/**
 * Activity that acts as the single View.OnClickListener for every card icon on the screen. It also
 * implements InsightsListener and TooltipListener, so it can be handed to code that expects those
 * types.
 */
class UpcomingMatchInsightsActivityKt : BaseActivity(), View.OnClickListener, InsightsListener, TooltipListener {
    /**
     * Must be assigned before its first read, or Kotlin throws
     * UninitializedPropertyAccessException; setupViews never reads it.
     */
    lateinit var quickInsights: QuickInsightsStatementModel
    /**
     * Assigned at the top of setupViews, so any code that reads it must run after that call or it
     * throws UninitializedPropertyAccessException.
     */
    lateinit var typeface: Typeface
    /**
     * Stays 0 until it is set elsewhere; setupViews does not read it.
     */
    var matchId = 0
    /**
     * Nullable models that remain null until loaded, so every reader has to handle the null case.
     */
    var suggestedBowlingOrder: SuggestedBowlingOrder? = null
    var fightingTotal: FightingTotal? = null

    /**
     * Wires up the card click listeners, the list layouts and the per-list click handlers
     * for the insight cards.
     */
    fun setupViews() {
        // createFromAsset resolves the asset path held in the string resource and throws if no
        // font file exists at that path, so the resource and the bundled asset must stay in step.
        typeface =
            Typeface.createFromAsset(assets, getString(R.string.font_sourcesans_pro_regular))
        // Every icon below registers this activity itself as its listener, so one onClick callback
        // receives all of them and has to tell them apart by the id of the view it is given. If an
        // id is absent from the inflated layout, findViewById returns null and this call throws.
        findViewById<SquaredImageView>(R.id.ivFilterFightingTotal).setOnClickListener(this)
        findViewById<TextView>(R.id.txtFielder1).setOnClickListener(this)
        findViewById<TextView>(R.id.txtFielder2).setOnClickListener(this)
        findViewById<TextView>(R.id.txtFielder1Bowling).setOnClickListener(this)
        findViewById<TextView>(R.id.txtFielder2Bowling).setOnClickListener(this)
        // Most cards share the same trio of info, share and video icons; a new card needs all
        // three registered here and handled in onClick.
        findViewById<SquaredImageView>(R.id.ivInfoQuickInsights).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivShareQuickInsights).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivVideoQuickInsights).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivInfoTossInsights).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivShareTossInsights).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivVideoTossInsights).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivInfoBattingOrder).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivShareBattingOrder).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivVideoBattingOrder).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivInfoFightingTotal).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivShareFightingTotal).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivVideoFightingTotal).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivInfoBestBatsman).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivShareBestBatsman).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivVideoBestBatsman).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivInfoBestBowler).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivShareBestBowler).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivVideoBestBowler).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivInfoBowlersToAttack).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivShareBowlersToAttack).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivVideoBowlersToAttack).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivInfoAttackingBatsman).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivShareAttackingBatsman).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivVideoAttackingBatsman).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivInfoWicketTackingBowlers).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivShareWicketTackingBowlers).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivVideoWicketTackingBowlers).setOnClickListener(this)

        // The bowling order and outcome cards use the same info, share and video trio as the cards
        // above.
        findViewById<SquaredImageView>(R.id.ivInfoBowlingOrder).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivShareBowlingOrder).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivVideoBowlingOrder).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivInfoOutComOfALL).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivShareOutComOfALL).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivVideoOutComOfALL).setOnClickListener(this)

        findViewById<SquaredImageView>(R.id.ivInfoBallWiseWicketPercentage).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivShareBallWiseWicketPercentage).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivVideoBallWiseWicketPercentage).setOnClickListener(this)

        findViewById<SquaredImageView>(R.id.ivInfoBowlingOptions).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivShareBowlingOptions).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivVideoBowlingOptions).setOnClickListener(this)

        // The analysis cards register share and info icons for both batsman and bowler, plus the
        // video icon for the bowler.
        findViewById<SquaredImageView>(R.id.ivShareBatsmanAnalysis).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivShareBowlerAnalysis).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivInfoBatsmanAnalysis).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivInfoBowlerAnalysis).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivVideoBowlerAnalysis).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivVideoBowlerAnalysis).setOnClickListener(this)

        // Each list gets its own LinearLayoutManager because a layout manager can belong to only
        // one RecyclerView at a time; RecyclerView throws if it is handed a manager that is
        // already attached to another list.
        val layoutTopFiveTeamA =
            LinearLayoutManager(this@UpcomingMatchInsightsActivityKt, RecyclerView.VERTICAL, false)
        val layoutTopFiveTeamB =
            LinearLayoutManager(this@UpcomingMatchInsightsActivityKt, RecyclerView.VERTICAL, false)
        val layoutBestBowlerTeamA =
            LinearLayoutManager(this@UpcomingMatchInsightsActivityKt, RecyclerView.VERTICAL, false)
        val layoutBestBowlerTeamB =
            LinearLayoutManager(this@UpcomingMatchInsightsActivityKt, RecyclerView.VERTICAL, false)
        val layoutBowlersToAttackTeamA =
            LinearLayoutManager(this@UpcomingMatchInsightsActivityKt, RecyclerView.VERTICAL, false)
        val layoutBowlersToAttackTeamB =
            LinearLayoutManager(this@UpcomingMatchInsightsActivityKt, RecyclerView.VERTICAL, false)
        val layoutAttackingBatsmanTeamA =
            LinearLayoutManager(this@UpcomingMatchInsightsActivityKt, RecyclerView.VERTICAL, false)
        val layoutAttackingBatsmanTeamB =
            LinearLayoutManager(this@UpcomingMatchInsightsActivityKt, RecyclerView.VERTICAL, false)
        val layoutWicketThrowingTeamA =
            LinearLayoutManager(this@UpcomingMatchInsightsActivityKt, RecyclerView.VERTICAL, false)
        val layoutWicketThrowingTeamB =
            LinearLayoutManager(this@UpcomingMatchInsightsActivityKt, RecyclerView.VERTICAL, false)
        // The best-batsman, best-bowler, bowlers-to-attack, attacking-batsman and wicket-taking
        // cards each have a team A list and a team B list, and all of them stack their rows
        // vertically.
        findViewById<RecyclerView>(R.id.recycleTeamABestBatsman).layoutManager = layoutTopFiveTeamA
        findViewById<RecyclerView>(R.id.recycleTeamBBestBatsman).layoutManager = layoutTopFiveTeamB
        findViewById<RecyclerView>(R.id.recycleTeamABestBowler).layoutManager = layoutBestBowlerTeamA
        findViewById<RecyclerView>(R.id.recycleTeamBBestBowler).layoutManager =
            layoutBestBowlerTeamB
        findViewById<RecyclerView>(R.id.recycleTeamABowlersToAttack).layoutManager =
            layoutBowlersToAttackTeamA
        findViewById<RecyclerView>(R.id.recycleTeamBBowlersToAttack).layoutManager =
            layoutBowlersToAttackTeamB
        findViewById<RecyclerView>(R.id.recycleTeamAAttackingBatsman).layoutManager =
            layoutAttackingBatsmanTeamA
        findViewById<RecyclerView>(R.id.recycleTeamBAttackingBatsman).layoutManager =
            layoutAttackingBatsmanTeamB
        findViewById<RecyclerView>(R.id.recycleTeamAWicketTackingBowlers).layoutManager =
            layoutWicketThrowingTeamA
        findViewById<RecyclerView>(R.id.recycleTeamBWicketTackingBowlers).layoutManager =
            layoutWicketThrowingTeamB

        // The fighting-total list also stacks vertically, and it gets one-column spacing further
        // down.
        val layoutFightingTotal =
            LinearLayoutManager(this@UpcomingMatchInsightsActivityKt, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recycleFightingTotal).layoutManager = layoutFightingTotal

        // Ball-wise wicket percentage rows scroll sideways. The manager is built inline because
        // nothing else refers to it.
        val recyclerBallPercentageTeamA = findViewById<RecyclerView>(R.id.recycleTeamABallWiseWicketPercentage)
        recyclerBallPercentageTeamA.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)

        val recyclerBallPercentageTeamB = findViewById<RecyclerView>(R.id.recycleTeamBBallWiseWicketPercentage)
        recyclerBallPercentageTeamB.layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)

        // Bowling options use a two-column staggered grid. The orientation is passed as
        // LinearLayout.VERTICAL, which has the same value as the RecyclerView vertical constant.
        val recycleBowlingOptionTeamA = findViewById<RecyclerView>(R.id.recycleTeamABowlingOptions)
        recycleBowlingOptionTeamA.layoutManager =
            WrapContentStaggeredGridLayoutManager(2, LinearLayout.VERTICAL)

        val recycleBowlingOptionTeamB = findViewById<RecyclerView>(R.id.recycleTeamBBowlingOptions)
        recycleBowlingOptionTeamB.layoutManager =
            WrapContentStaggeredGridLayoutManager(2, LinearLayout.VERTICAL)

        // getDimensionPixelSize converts dp_8 to whole pixels for the current screen density; at
        // density 3.0, for example, 8dp becomes 24px. Both grid decorations pass 2, the same
        // number the grid managers above use.
        val spacingInPixels = resources.getDimensionPixelSize(R.dimen.dp_8)
        // addItemDecoration appends instead of replacing, so a second call to setupViews would add
        // another spacing pass to each grid.
        recycleBowlingOptionTeamA.addItemDecoration(GridSpacingDecoration(2, spacingInPixels, true, 0))
        recycleBowlingOptionTeamB.addItemDecoration(GridSpacingDecoration(2, spacingInPixels, true, 0))

        // The legend lists under each bowling-options grid lay their entries out in a single
        // horizontal row.
        val recyclerLegendTeamA = findViewById<RecyclerView>(R.id.recycleTeamABowlingOptionsLegend)
        recyclerLegendTeamA.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)

        val recyclerLegendTeamB = findViewById<RecyclerView>(R.id.recycleTeamBBowlingOptionsLegend)
        recyclerLegendTeamB.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)

        // Only the vertical player lists and the fighting-total list turn nested scrolling off;
        // the horizontal and grid lists keep the default. With it off, a list does not take part
        // in nested scrolling with an enclosing scrolling parent.
        findViewById<RecyclerView>(R.id.recycleFightingTotal).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.recycleTeamABestBatsman).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.recycleTeamBBestBatsman).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.recycleTeamABestBowler).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.recycleTeamBBestBowler).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.recycleTeamABowlersToAttack).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.recycleTeamBBowlersToAttack).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.recycleTeamAAttackingBatsman).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.recycleTeamBAttackingBatsman).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.recycleTeamAWicketTackingBowlers).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.recycleTeamBWicketTackingBowlers).isNestedScrollingEnabled = false

        // The fighting-total list gets the same pixel spacing, passing 1 to match its single
        // vertical column.
        findViewById<RecyclerView>(R.id.recycleFightingTotal).addItemDecoration(GridSpacingDecoration(1, spacingInPixels, true, 0))

        // Taps on a whole row are ignored because onSimpleItemClick is empty. Only
        // onItemChildClick acts, and in this adapter library it fires only for child views that
        // the adapter has registered as clickable.
        findViewById<RecyclerView>(R.id.recycleTeamABestBatsman).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }

            // The super call runs first so that the base listener's own child-click handling is
            // kept before the branching below.
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)


                // view!! throws if the library passes a null view. The wagon-wheel icon and its
                // label open the same screen; for example, tapping the label on row 2 sends the
                // batsman stored at data index 2.
                if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                    val intent =
                        Intent(this@UpcomingMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                    // position indexes the adapter's data list directly, so rows must map
                    // one-to-one onto list entries. The !! throws if the adapter, its data or the
                    // player id is null, while playerName is passed through unchecked and may be
                    // null.
                    intent.putExtra("playerId", bestBatsmanAdapterTeamA?.data?.get(position)?.playerId!!)
                    intent.putExtra("playerName", bestBatsmanAdapterTeamA?.data?.get(position)?.playerName)
                    intent.putExtra("teamId", -1)
                    // isBatsman is true in both the best-batsman and attacking-batsman handlers
                    // and false in every bowler handler.
                    intent.putExtra("isBatsman", true)
                    // ball_type and match_inning are read from upcomingMatchDetail at tap time, so
                    // that object must be set before any row can be tapped.
                    intent.putExtra("ball_type", upcomingMatchDetail.ballType)
                    intent.putExtra("match_inning", upcomingMatchDetail.matchInning)
                    startActivity(intent)
                }
                else if (view.id == R.id.ivPlayer)
                    // Only ivPlayer opens the profile. Taps on any other registered child match no
                    // branch and do nothing.
                    AppUtils.openPlayerProfile(this@UpcomingMatchInsightsActivityKt, bestBatsmanAdapterTeamA?.data?.get(position)?.playerId!!, null, null)

            }


        })

        // Team B's batting list repeats team A's handler but reads from bestBatsmanAdapterTeamB,
        // so the tapped position always indexes the list that was actually tapped.
        findViewById<RecyclerView>(R.id.recycleTeamBBestBatsman).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)

                if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                    val intent =
                        Intent(this@UpcomingMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                    intent.putExtra("playerId", bestBatsmanAdapterTeamB?.data?.get(position)?.playerId!!)
                    intent.putExtra("playerName", bestBatsmanAdapterTeamB?.data?.get(position)?.playerName)
                    intent.putExtra("teamId", -1)
                    intent.putExtra("isBatsman", true)
                    intent.putExtra("ball_type", upcomingMatchDetail.ballType)
                    intent.putExtra("match_inning", upcomingMatchDetail.matchInning)
                    startActivity(intent)
                } else if (view.id == R.id.ivPlayer)
                    AppUtils.openPlayerProfile(this@UpcomingMatchInsightsActivityKt, bestBatsmanAdapterTeamB?.data?.get(position)?.playerId!!, null, null)

            }
        })

        // The bowler lists add a branch for the types-of-wickets icon and its label, and they send
        // isBatsman as false.
        findViewById<RecyclerView>(R.id.recycleTeamABestBowler).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)

                if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                    val intent =
                        Intent(this@UpcomingMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                    intent.putExtra("playerId", bestBowlerAdapterTeamA?.data?.get(position)?.playerId!!)
                    intent.putExtra("playerName", bestBowlerAdapterTeamA?.data?.get(position)?.playerName)
                    intent.putExtra("teamId", -1)
                    intent.putExtra("isBatsman", false)
                    intent.putExtra("ball_type", upcomingMatchDetail.ballType)
                    intent.putExtra("match_inning", upcomingMatchDetail.matchInning)
                    startActivity(intent)
                } else if (view.id == R.id.ivTopPlayerTypesOfWickets || view.id == R.id.tvTopPlayerTypesOfWickets) {
                    // The types-of-wickets screen receives the same extras under the same keys as
                    // the wagon wheel. The putExtra order does not matter, because extras are
                    // looked up by key.
                    val intent =
                        Intent(this@UpcomingMatchInsightsActivityKt, PlayerTypesOfWicketsActivityKt::class.java)
                    intent.putExtra("playerId", bestBowlerAdapterTeamA?.data?.get(position)?.playerId!!)
                    intent.putExtra("teamId", -1)
                    intent.putExtra("playerName", bestBowlerAdapterTeamA?.data?.get(position)?.playerName)
                    intent.putExtra("isBatsman", false)
                    intent.putExtra("ball_type", upcomingMatchDetail.ballType)
                    intent.putExtra("match_inning", upcomingMatchDetail.matchInning)
                    startActivity(intent)
                } else if (view.id == R.id.ivPlayer)
                    AppUtils.openPlayerProfile(this@UpcomingMatchInsightsActivityKt, bestBowlerAdapterTeamA?.data?.get(position)?.playerId!!, null, null)

            }
        })

        // Team B's best bowlers mirror the team A bowler handler, reading every value from
        // bestBowlerAdapterTeamB.
        findViewById<RecyclerView>(R.id.recycleTeamBBestBowler).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)

                if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                    val intent =
                        Intent(this@UpcomingMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                    intent.putExtra("playerId", bestBowlerAdapterTeamB?.data?.get(position)?.playerId!!)
                    intent.putExtra("playerName", bestBowlerAdapterTeamB?.data?.get(position)?.playerName)
                    intent.putExtra("teamId", -1)
                    intent.putExtra("isBatsman", false)
                    intent.putExtra("ball_type", upcomingMatchDetail.ballType)
                    intent.putExtra("match_inning", upcomingMatchDetail.matchInning)
                    startActivity(intent)
                } else if (view.id == R.id.ivTopPlayerTypesOfWickets || view.id == R.id.tvTopPlayerTypesOfWickets) {
                    val intent =
                        Intent(this@UpcomingMatchInsightsActivityKt, PlayerTypesOfWicketsActivityKt::class.java)
                    intent.putExtra("playerId", bestBowlerAdapterTeamB?.data?.get(position)?.playerId!!)
                    intent.putExtra("teamId", -1)
                    intent.putExtra("playerName", bestBowlerAdapterTeamB?.data?.get(position)?.playerName)
                    intent.putExtra("isBatsman", false)
                    intent.putExtra("ball_type", upcomingMatchDetail.ballType)
                    intent.putExtra("match_inning", upcomingMatchDetail.matchInning)
                    startActivity(intent)
                } else if (view.id == R.id.ivPlayer)
                    AppUtils.openPlayerProfile(this@UpcomingMatchInsightsActivityKt, bestBowlerAdapterTeamB?.data?.get(position)?.playerId!!, null, null)

            }
        })

        // The bowlers-to-attack rows offer the same three branches as the best-bowler lists but
        // read from manageableBowlerAdapterTeamA.
        findViewById<RecyclerView>(R.id.recycleTeamABowlersToAttack).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)

                if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                    val intent =
                        Intent(this@UpcomingMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                    // manageableBowlerAdapterTeamA must hold the same data shown in
                    // recycleTeamABowlersToAttack, or a tap opens a different player than the one
                    // on screen.
                    intent.putExtra("playerId", manageableBowlerAdapterTeamA?.data?.get(position)?.playerId!!)
                    intent.putExtra("playerName", manageableBowlerAdapterTeamA?.data?.get(position)?.playerName)
                    intent.putExtra("teamId", -1)
                    intent.putExtra("isBatsman", false)
                    intent.putExtra("ball_type", upcomingMatchDetail.ballType)
                    intent.putExtra("match_inning", upcomingMatchDetail.matchInning)
                    startActivity(intent)
                } else if (view.id == R.id.ivTopPlayerTypesOfWickets || view.id == R.id.tvTopPlayerTypesOfWickets) {
                    val intent =
                        Intent(this@UpcomingMatchInsightsActivityKt, PlayerTypesOfWicketsActivityKt::class.java)
                    intent.putExtra("playerId", manageableBowlerAdapterTeamA?.data?.get(position)?.playerId!!)
                    intent.putExtra("teamId", -1)
                    intent.putExtra("playerName", manageableBowlerAdapterTeamA?.data?.get(position)?.playerName)
                    intent.putExtra("isBatsman", false)
                    intent.putExtra("ball_type", upcomingMatchDetail.ballType)
                    intent.putExtra("match_inning", upcomingMatchDetail.matchInning)
                    startActivity(intent)
                } else if (view.id == R.id.ivPlayer)
                    AppUtils.openPlayerProfile(this@UpcomingMatchInsightsActivityKt, manageableBowlerAdapterTeamA?.data?.get(position)?.playerId!!, null, null)

            }
        })

        // Team B's bowlers-to-attack handler reads from manageableBowlerAdapterTeamB and otherwise
        // matches team A's.
        findViewById<RecyclerView>(R.id.recycleTeamBBowlersToAttack).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)

                if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                    val intent =
                        Intent(this@UpcomingMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                    intent.putExtra("playerId", manageableBowlerAdapterTeamB?.data?.get(position)?.playerId!!)
                    intent.putExtra("playerName", manageableBowlerAdapterTeamB?.data?.get(position)?.playerName)
                    intent.putExtra("teamId", -1)
                    intent.putExtra("isBatsman", false)
                    intent.putExtra("ball_type", upcomingMatchDetail.ballType)
                    intent.putExtra("match_inning", upcomingMatchDetail.matchInning)
                    startActivity(intent)
                } else if (view.id == R.id.ivTopPlayerTypesOfWickets || view.id == R.id.tvTopPlayerTypesOfWickets) {
                    val intent =
                        Intent(this@UpcomingMatchInsightsActivityKt, PlayerTypesOfWicketsActivityKt::class.java)
                    intent.putExtra("playerId", manageableBowlerAdapterTeamB?.data?.get(position)?.playerId!!)
                    intent.putExtra("teamId", -1)
                    intent.putExtra("playerName", manageableBowlerAdapterTeamB?.data?.get(position)?.playerName)
                    intent.putExtra("isBatsman", false)
                    intent.putExtra("ball_type", upcomingMatchDetail.ballType)
                    intent.putExtra("match_inning", upcomingMatchDetail.matchInning)
                    startActivity(intent)
                } else if (view.id == R.id.ivPlayer)
                    AppUtils.openPlayerProfile(this@UpcomingMatchInsightsActivityKt, manageableBowlerAdapterTeamB?.data?.get(position)?.playerId!!, null, null)

            }
        })

        // The attacking-batsman lists behave like the best-batsman lists: they have no
        // types-of-wickets branch and send isBatsman as true.
        findViewById<RecyclerView>(R.id.recycleTeamAAttackingBatsman).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)

                if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                    val intent =
                        Intent(this@UpcomingMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                    // The player comes from attackingPlayerAdapterTeamA at the tapped position,
                    // under the same null and index rules as the other lists.
                    intent.putExtra("playerId", attackingPlayerAdapterTeamA?.data?.get(position)?.playerId!!)
                    intent.putExtra("playerName", attackingPlayerAdapterTeamA?.data?.get(position)?.playerName)
                    intent.putExtra("teamId", -1)
                    intent.putExtra("isBatsman", true)
                    intent.putExtra("ball_type", upcomingMatchDetail.ballType)
                    intent.putExtra("match_inning", upcomingMatchDetail.matchInning)
                    startActivity(intent)
                } else if (view.id == R.id.ivPlayer)
                    AppUtils.openPlayerProfile(this@UpcomingMatchInsightsActivityKt, attackingPlayerAdapterTeamA?.data?.get(position)?.playerId!!, null, null)

            }
        })

        // Team B's attacking batsmen read from attackingPlayerAdapterTeamB.
        findViewById<RecyclerView>(R.id.recycleTeamBAttackingBatsman).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)

                if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                    val intent =
                        Intent(this@UpcomingMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                    intent.putExtra("playerId", attackingPlayerAdapterTeamB?.data?.get(position)?.playerId!!)
                    intent.putExtra("playerName", attackingPlayerAdapterTeamB?.data?.get(position)?.playerName)
                    intent.putExtra("teamId", -1)
                    intent.putExtra("isBatsman", true)
                    intent.putExtra("ball_type", upcomingMatchDetail.ballType)
                    intent.putExtra("match_inning", upcomingMatchDetail.matchInning)
                    startActivity(intent)
                } else if (view.id == R.id.ivPlayer)
                    AppUtils.openPlayerProfile(this@UpcomingMatchInsightsActivityKt, attackingPlayerAdapterTeamB?.data?.get(position)?.playerId!!, null, null)

            }
        })

        // The wicket-taking bowler lists follow the bowler pattern with all three branches,
        // reading from wicketTakingBowlersAdapterTeamA.
        findViewById<RecyclerView>(R.id.recycleTeamAWicketTackingBowlers).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)

                if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                    val intent =
                        Intent(this@UpcomingMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                    // As in the other bowler handlers, the wagon wheel opens with isBatsman false
                    // for the bowler at this position.
                    intent.putExtra("playerId", wicketTakingBowlersAdapterTeamA?.data?.get(position)?.playerId!!)
                    intent.putExtra("playerName", wicketTakingBowlersAdapterTeamA?.data?.get(position)?.playerName)
                    intent.putExtra("teamId", -1)
                    intent.putExtra("isBatsman", false)
                    intent.putExtra("ball_type", upcomingMatchDetail.ballType)
                    intent.putExtra("match_inning", upcomingMatchDetail.matchInning)
                    startActivity(intent)
                } else if (view.id == R.id.ivTopPlayerTypesOfWickets || view.id == R.id.tvTopPlayerTypesOfWickets) {
                    val intent =
                        Intent(this@UpcomingMatchInsightsActivityKt, PlayerTypesOfWicketsActivityKt::class.java)
                    intent.putExtra("playerId", wicketTakingBowlersAdapterTeamA?.data?.get(position)?.playerId!!)
                    intent.putExtra("teamId", -1)
                    intent.putExtra("playerName", wicketTakingBowlersAdapterTeamA?.data?.get(position)?.playerName)
                    intent.putExtra("isBatsman", false)
                    intent.putExtra("ball_type", upcomingMatchDetail.ballType)
                    intent.putExtra("match_inning", upcomingMatchDetail.matchInning)
                    startActivity(intent)
                } else if (view.id == R.id.ivPlayer)
                    AppUtils.openPlayerProfile(this@UpcomingMatchInsightsActivityKt, wicketTakingBowlersAdapterTeamA?.data?.get(position)?.playerId!!, null, null)

            }
        })

        // The last handler attached reads from wicketTakingBowlersAdapterTeamB. Like every list
        // above, it gets a new touch listener each time setupViews runs.
        findViewById<RecyclerView>(R.id.recycleTeamBWicketTackingBowlers).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)

                if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                    val intent =
                        Intent(this@UpcomingMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                    // position indexes wicketTakingBowlersAdapterTeamB's data list directly, and
                    // the !! on playerId throws if the adapter, its data or the id is null.
                    intent.putExtra("playerId", wicketTakingBowlersAdapterTeamB?.data?.get(position)?.playerId!!)
                    intent.putExtra("playerName", wicketTakingBowlersAdapterTeamB?.data?.get(position)?.playerName)
                    intent.putExtra("teamId", -1)
                    intent.putExtra("isBatsman", false)
                    intent.putExtra("ball_type", upcomingMatchDetail.ballType)
                    intent.putExtra("match_inning", upcomingMatchDetail.matchInning)
                    startActivity(intent)
                } else if (view.id == R.id.ivTopPlayerTypesOfWickets || view.id == R.id.tvTopPlayerTypesOfWickets) {
                    val intent =
                        Intent(this@UpcomingMatchInsightsActivityKt, PlayerTypesOfWicketsActivityKt::class.java)
                    intent.putExtra("playerId", wicketTakingBowlersAdapterTeamB?.data?.get(position)?.playerId!!)
                    intent.putExtra("teamId", -1)
                    intent.putExtra("playerName", wicketTakingBowlersAdapterTeamB?.data?.get(position)?.playerName)
                    intent.putExtra("isBatsman", false)
                    intent.putExtra("ball_type", upcomingMatchDetail.ballType)
                    intent.putExtra("match_inning", upcomingMatchDetail.matchInning)
                    startActivity(intent)
                } else if (view.id == R.id.ivPlayer)
                    // Only ivPlayer opens the profile of the wicket-taking bowler at the tapped
                    // position; other children are ignored.
                    AppUtils.openPlayerProfile(this@UpcomingMatchInsightsActivityKt, wicketTakingBowlersAdapterTeamB?.data?.get(position)?.playerId!!, null, null)

            }
        })
    }
}
