package com.norvirex.norvirex.insights

import android.content.Intent
import android.graphics.Typeface
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.SuggestedBattingOrder
import com.norvirex.norvirex.model.SuggestedBowlingOrder
import app.common.ui.view.Tooltip
import app.util.AppUtils
import app.util.GridSpacingDecoration
import app.search.InsightsListener
import kotlinx.android.synthetic.main.activity_live_match_insights.*
import java.util.ArrayList

/**
 * Shows live match insights: batting and bowling orders, quick insights, fighting total, best
 * players, over comparison and target score, each with its own info and share icons, and acts as
 * the click, insights and tooltip listener for them.
 */
class LiveMatchInsightsActivityKt : BaseActivity(), View.OnClickListener, InsightsListener,
    Tooltip.TooltipListener {
    /**
     * Set in initControls; null until that runs.
     */
    var typeface: Typeface? = null
    /**
     * Starts at 0 until a match id is set.
     */
    var matchId: Int = 0
    /**
     * Null until filters are loaded for this screen.
     */
    var filterModels: ArrayList<FilterModel>? = null
    /**
     * Null until a suggested batting order is available.
     */
    var actualSuggestedBattingOrder: SuggestedBattingOrder? = null
    /**
     * Null until a suggested bowling order is available.
     */
    var suggestedBowlingOrder: SuggestedBowlingOrder? = null



    /**
     * Sets up the chart, the font, every click target and all insight lists; the views come from
     * the layout, so this must run after the content view is set.
     */
    fun initControls() {
        // The over comparison chart is configured before any data can reach it, so later updates
        // only need to supply entries.
        setupLineChart(chartOverComparision)
        // The regular font is loaded from assets once here and kept in typeface for later use; the
        // asset name comes from a string resource, so a missing font file fails at this call.
        typeface = Typeface.createFromAsset(
            assets,
            getString(R.string.font_sourcesans_pro_regular)
        )
        // This activity handles all header icons itself through onClick, so each new info, share
        // or filter icon must be registered here and matched there.
        ivFilterFightingTotal.setOnClickListener(this)
        // The fielder labels are tappable for both batting and bowling order cards.
        txtFielder1.setOnClickListener(this)
        txtFielder2.setOnClickListener(this)
        txtFielder1Bowling.setOnClickListener(this)
        txtFielder2Bowling.setOnClickListener(this)
        // The swap icon on the batting order card is routed through the same onClick as the rest.
        ivSwapBattingOrder.setOnClickListener(this)
        ivInfoBattingOrder.setOnClickListener(this)
        ivShareBattingOrder.setOnClickListener(this)
        ivInfoQuickInsights.setOnClickListener(this)
        ivShareQuickInsights.setOnClickListener(this)
        ivInfoFightingTotal.setOnClickListener(this)
        ivShareFightingTotal.setOnClickListener(this)

        ivInfoBestBatsman.setOnClickListener(this)
        ivShareBestBatsman.setOnClickListener(this)

        ivInfoBestBowler.setOnClickListener(this)
        ivShareBestBowler.setOnClickListener(this)

        ivInfoBowlersToAttack.setOnClickListener(this)
        ivShareBowlersToAttack.setOnClickListener(this)

        ivInfoAttackingBatsman.setOnClickListener(this)
        ivShareAttackingBatsman.setOnClickListener(this)

        ivInfoWicketTackingBowlers.setOnClickListener(this)
        ivShareWicketTackingBowlers.setOnClickListener(this)

        ivInfoBowlingOrder.setOnClickListener(this)
        ivShareBowlingOrder.setOnClickListener(this)

        ivInfoOverComparision.setOnClickListener(this)
        ivShareOverComparision.setOnClickListener(this)

        ivInfoTargetScore.setOnClickListener(this)
        ivShareTargetScore.setOnClickListener(this)

        ivShareBatsmanAnalysis.setOnClickListener(this)
        ivShareBowlerAnalysis.setOnClickListener(this)
        ivInfoBatsmanAnalysis.setOnClickListener(this)
        ivInfoBowlerAnalysis.setOnClickListener(this)
        ivVideoBowlerAnalysis.setOnClickListener(this)
        ivVideoBowlerAnalysis.setOnClickListener(this)

        // Each list gets its own LinearLayoutManager, since one manager cannot be attached to more
        // than one RecyclerView.
        val managerFighting = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val managerTeamABestBatsman = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val managerTeamBBestBatsman = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val managerTeamABestBowler = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val managerTeamBBestBowler = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val managerTeamABowlersToAttack = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val managerTeamBBowlersToAttack = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val managerTeamAAttackingBatsman = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val managerTeamBAttackingBatsman = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val managerTeamAWicketTackingBowlers = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val managerTeamBWicketTackingBowlers = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        recycleTeamABestBatsman.layoutManager = managerTeamABestBatsman
        recycleTeamBBestBatsman.layoutManager = managerTeamBBestBatsman
        recycleTeamABestBowler.layoutManager = managerTeamABestBowler
        recycleTeamBBestBowler.layoutManager = managerTeamBBestBowler
        recycleTeamABowlersToAttack.layoutManager = managerTeamABowlersToAttack
        recycleTeamBBowlersToAttack.layoutManager = managerTeamBBowlersToAttack
        recycleTeamAAttackingBatsman.layoutManager = managerTeamAAttackingBatsman
        recycleTeamBAttackingBatsman.layoutManager = managerTeamBAttackingBatsman
        recycleTeamAWicketTackingBowlers.layoutManager = managerTeamAWicketTackingBowlers
        recycleTeamBWicketTackingBowlers.layoutManager = managerTeamBWicketTackingBowlers
        recycleFightingTotal.layoutManager = managerFighting
        // Nested scrolling is turned off on every list so the lists move with the outer screen
        // instead of scrolling on their own.
        recycleFightingTotal.isNestedScrollingEnabled = false
        recycleTeamABestBatsman.isNestedScrollingEnabled = false
        recycleTeamBBestBatsman.isNestedScrollingEnabled = false
        recycleTeamABestBowler.isNestedScrollingEnabled = false
        recycleTeamBBestBowler.isNestedScrollingEnabled = false
        recycleTeamABowlersToAttack.isNestedScrollingEnabled = false
        recycleTeamBBowlersToAttack.isNestedScrollingEnabled = false
        recycleTeamAAttackingBatsman.isNestedScrollingEnabled = false
        recycleTeamBAttackingBatsman.isNestedScrollingEnabled = false
        recycleTeamAWicketTackingBowlers.isNestedScrollingEnabled = false
        recycleTeamBWicketTackingBowlers.isNestedScrollingEnabled = false

        // The spacing is read in pixels from the dp_8 dimension, so it scales with screen density.
        val spacingInPx = resources.getDimensionPixelSize(R.dimen.dp_8)
        // Only the fighting total list gets spacing: a single column, the given spacing, edges
        // included, and 0 as the last argument.
        recycleFightingTotal!!.addItemDecoration(
            GridSpacingDecoration(
                1,
                spacingInPx,
                true,
                0
            )
        )

        // Child views in each row decide the action: the wagon wheel icon or label opens the wagon
        // wheel, and the player image opens the player's profile.
        recycleTeamABestBatsman.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                // The base handler runs first and the player-specific action follows, so any
                // shared handling in OnItemClickListener is kept.
                super.onItemChildClick(adapter, view, position)
                // The view is force-unwrapped, so a child click delivered without a view throws
                // instead of being ignored.
                when (view!!.id) {
                    R.id.ivTopPlayerWagonWheel, R.id.tvTopPlayerWagonWheel -> {
                        val intent = Intent(
                            this@LiveMatchInsightsActivityKt,
                            PlayerWagonWheelActivityKt::class.java
                        )
                        // The row position from the touch listener indexes straight into this
                        // adapter's data, so the list shown in recycleTeamABestBatsman must be the
                        // same list held by bestBatsmanAdapterTeamA; a position past the end
                        // throws here.
                        intent.putExtra("playerId", bestBatsmanAdapterTeamA!!.data[position].playerId)
                        intent.putExtra("playerName", bestBatsmanAdapterTeamA!!.data[position].playerName)
                        // A teamId of -1 is sent on every wagon wheel and wicket-type screen
                        // opened from this activity, so the stats are not tied to one team.
                        intent.putExtra("teamId", -1)
                        // isBatsman is true only for the best batsman and attacking batsman lists;
                        // the bowler lists send false, so the next screen reads bowling data.
                        intent.putExtra("isBatsman", true)
                        // Ball type and match inning come from the live match already loaded, so
                        // this click must only be possible after liveMatchDetail is set.
                        intent.putExtra("ball_type", liveMatchDetail.ballType)
                        intent.putExtra("match_inning", liveMatchDetail.matchInning)
                        startActivity(intent)
                    }
                    // The player image opens the profile of the player in this row.
                    R.id.ivPlayer -> {
                        AppUtils.openPlayerProfile(
                            this@LiveMatchInsightsActivityKt,
                            bestBatsmanAdapterTeamA!!.data[position].playerId,
                            null,
                            null
                        )
                    }
                }
            }

            // Tapping the row outside its child views does nothing; only the child views inside a
            // row react.
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
            }
        })
        // Same handling as team A, but every lookup goes through bestBatsmanAdapterTeamB, so the
        // positions refer to team B's list.
        recycleTeamBBestBatsman.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.ivTopPlayerWagonWheel, R.id.tvTopPlayerWagonWheel -> {
                        val intent = Intent(
                            this@LiveMatchInsightsActivityKt,
                            PlayerWagonWheelActivityKt::class.java
                        )
                        intent.putExtra("playerId", bestBatsmanAdapterTeamB!!.data[position].playerId)
                        intent.putExtra("playerName", bestBatsmanAdapterTeamB!!.data[position].playerName)
                        intent.putExtra("teamId", -1)
                        intent.putExtra("isBatsman", true)
                        intent.putExtra("ball_type", liveMatchDetail.ballType)
                        intent.putExtra("match_inning", liveMatchDetail.matchInning)
                        startActivity(intent)
                    }
                    R.id.ivPlayer -> {
                        AppUtils.openPlayerProfile(
                            this@LiveMatchInsightsActivityKt,
                            bestBatsmanAdapterTeamB!!.data[position].playerId,
                            null,
                            null
                        )
                    }
                }
            }

            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
            }

        })

        // Bowler rows add a third action, the wicket-type breakdown, next to the wagon wheel and
        // the profile.
        recycleTeamABestBowler.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.ivTopPlayerWagonWheel, R.id.tvTopPlayerWagonWheel -> {
                        val intent = Intent(
                            this@LiveMatchInsightsActivityKt,
                            PlayerWagonWheelActivityKt::class.java
                        )
                        intent.putExtra("playerId", bestBowlerAdapterTeamA!!.data[position].playerId)
                        intent.putExtra("playerName", bestBowlerAdapterTeamA!!.data[position].playerName)
                        intent.putExtra("teamId", -1)
                        // Bowler rows open the wagon wheel with isBatsman false, so the screen
                        // shows runs given by this bowler rather than runs scored.
                        intent.putExtra("isBatsman", false)
                        intent.putExtra("ball_type", liveMatchDetail.ballType)
                        intent.putExtra("match_inning", liveMatchDetail.matchInning)
                        startActivity(intent)
                    }
                    // Both the icon and its label open the wicket-type breakdown, so either tap
                    // target reaches the same screen.
                    R.id.ivTopPlayerTypesOfWickets, R.id.tvTopPlayerTypesOfWickets -> {
                        // Wicket types are opened with the same extras as the wagon wheel:
                        // playerId, teamId -1, playerName, isBatsman false, ball type and match
                        // inning.
                        val typesOfWickets = Intent(
                            this@LiveMatchInsightsActivityKt,
                            PlayerTypesOfWicketsActivityKt::class.java
                        )
                        typesOfWickets.putExtra(
                            "playerId",
                            bestBowlerAdapterTeamA!!.data[position].playerId
                        )
                        typesOfWickets.putExtra("teamId", -1)
                        typesOfWickets.putExtra(
                            "playerName",
                            bestBowlerAdapterTeamA!!.data[position].playerName
                        )
                        typesOfWickets.putExtra("isBatsman", false)
                        typesOfWickets.putExtra("ball_type", liveMatchDetail.ballType)
                        typesOfWickets.putExtra("match_inning", liveMatchDetail.matchInning)
                        startActivity(typesOfWickets)
                    }
                    R.id.ivPlayer -> {
                        AppUtils.openPlayerProfile(
                            this@LiveMatchInsightsActivityKt,
                            bestBowlerAdapterTeamA!!.data[position].playerId,
                            null,
                            null
                        )
                    }
                }
            }

            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
            }

        })

        // Team B's best bowler list uses bestBowlerAdapterTeamB for every lookup.
        recycleTeamBBestBowler.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.ivTopPlayerWagonWheel, R.id.tvTopPlayerWagonWheel -> {
                        val intent = Intent(
                            this@LiveMatchInsightsActivityKt,
                            PlayerWagonWheelActivityKt::class.java
                        )
                        intent.putExtra("playerId", bestBowlerAdapterTeamB!!.data[position].playerId)
                        intent.putExtra("playerName", bestBowlerAdapterTeamB!!.data[position].playerName)
                        intent.putExtra("teamId", -1)
                        intent.putExtra("isBatsman", false)
                        intent.putExtra("ball_type", liveMatchDetail.ballType)
                        intent.putExtra("match_inning", liveMatchDetail.matchInning)
                        startActivity(intent)
                    }
                    // In this list only the icon is matched for the wicket-type breakdown; a tap
                    // on tvTopPlayerTypesOfWickets falls through the when and does nothing.
                    R.id.ivTopPlayerTypesOfWickets -> {
                        val typesOfWickets = Intent(
                            this@LiveMatchInsightsActivityKt,
                            PlayerTypesOfWicketsActivityKt::class.java
                        )
                        typesOfWickets.putExtra(
                            "playerId",
                            bestBowlerAdapterTeamB!!.data[position].playerId
                        )
                        typesOfWickets.putExtra("teamId", -1)
                        typesOfWickets.putExtra(
                            "playerName",
                            bestBowlerAdapterTeamB!!.data[position].playerName
                        )
                        typesOfWickets.putExtra("isBatsman", false)
                        typesOfWickets.putExtra("ball_type", liveMatchDetail.ballType)
                        typesOfWickets.putExtra("match_inning", liveMatchDetail.matchInning)
                        startActivity(typesOfWickets)
                    }

                    R.id.ivPlayer -> {
                        AppUtils.openPlayerProfile(
                            this@LiveMatchInsightsActivityKt,
                            bestBowlerAdapterTeamB!!.data[position].playerId,
                            null,
                            null
                        )
                    }
                }
            }

            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
            }

        })

        // Bowlers to attack get the wagon wheel, wicket-type and profile actions like the best
        // bowler lists.
        recycleTeamABowlersToAttack.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.ivTopPlayerWagonWheel, R.id.tvTopPlayerWagonWheel -> {
                        val intent = Intent(
                            this@LiveMatchInsightsActivityKt,
                            PlayerWagonWheelActivityKt::class.java
                        )
                        // Bowlers to attack are read from manageableBowlerAdapterTeamA, so this
                        // listener and that adapter must stay paired with
                        // recycleTeamABowlersToAttack.
                        intent.putExtra("playerId", manageableBowlerAdapterTeamA!!.data[position].playerId)
                        intent.putExtra("playerName", manageableBowlerAdapterTeamA!!.data[position].playerName)
                        intent.putExtra("teamId", -1)
                        intent.putExtra("isBatsman", false)
                        intent.putExtra("ball_type", liveMatchDetail.ballType)
                        intent.putExtra("match_inning", liveMatchDetail.matchInning)
                        startActivity(intent)
                    }
                    R.id.ivTopPlayerTypesOfWickets, R.id.tvTopPlayerTypesOfWickets -> {

                        val typesOfWickets = Intent(
                            this@LiveMatchInsightsActivityKt,
                            PlayerTypesOfWicketsActivityKt::class.java
                        )
                        typesOfWickets.putExtra("playerId", manageableBowlerAdapterTeamA!!.data[position].playerId)
                        typesOfWickets.putExtra("teamId", -1)
                        typesOfWickets.putExtra("playerName", manageableBowlerAdapterTeamA!!.data[position].playerName)
                        typesOfWickets.putExtra("isBatsman", false)
                        typesOfWickets.putExtra("ball_type", liveMatchDetail.ballType)
                        typesOfWickets.putExtra("match_inning", liveMatchDetail.matchInning)
                        startActivity(typesOfWickets)
                    }
                    R.id.ivPlayer -> {
                        AppUtils.openPlayerProfile(
                            this@LiveMatchInsightsActivityKt,
                            manageableBowlerAdapterTeamA!!.data[position].playerId,
                            null,
                            null
                        )
                    }
                }
            }

            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
            }

        })

        // Team B's bowlers to attack use manageableBowlerAdapterTeamB for every lookup.
        recycleTeamBBowlersToAttack.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.ivTopPlayerWagonWheel, R.id.tvTopPlayerWagonWheel -> {
                        val intent = Intent(
                            this@LiveMatchInsightsActivityKt,
                            PlayerWagonWheelActivityKt::class.java
                        )
                        intent.putExtra("playerId", manageableBowlerAdapterTeamB!!.data[position].playerId)
                        intent.putExtra("playerName", manageableBowlerAdapterTeamB!!.data[position].playerName)
                        intent.putExtra("teamId", -1)
                        intent.putExtra("isBatsman", false)
                        intent.putExtra("ball_type", liveMatchDetail.ballType)
                        intent.putExtra("match_inning", liveMatchDetail.matchInning)
                        startActivity(intent)
                    }
                    // In this list only the icon is matched for the wicket-type breakdown; a tap
                    // on the label reaches no branch.
                    R.id.ivTopPlayerTypesOfWickets -> {
                        val typesOfWickets = Intent(
                            this@LiveMatchInsightsActivityKt,
                            PlayerTypesOfWicketsActivityKt::class.java
                        )
                        typesOfWickets.putExtra("playerId", manageableBowlerAdapterTeamB!!.data[position].playerId)
                        typesOfWickets.putExtra("teamId", -1)
                        typesOfWickets.putExtra("playerName", manageableBowlerAdapterTeamB!!.data[position].playerName)
                        typesOfWickets.putExtra("isBatsman", false)
                        typesOfWickets.putExtra("ball_type", liveMatchDetail.ballType)
                        typesOfWickets.putExtra("match_inning", liveMatchDetail.matchInning)
                        startActivity(typesOfWickets)
                    }
                    R.id.ivPlayer -> {
                        AppUtils.openPlayerProfile(
                            this@LiveMatchInsightsActivityKt,
                            manageableBowlerAdapterTeamB!!.data[position].playerId,
                            null,
                            null
                        )
                    }
                }
            }

            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
            }

        })

        // Attacking batsmen get only the wagon wheel and profile actions, as batters have no
        // wicket-type breakdown here.
        recycleTeamAAttackingBatsman.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.ivTopPlayerWagonWheel, R.id.tvTopPlayerWagonWheel -> {
                        val intent = Intent(
                            this@LiveMatchInsightsActivityKt,
                            PlayerWagonWheelActivityKt::class.java
                        )
                        // Attacking batsmen are read from attackingPlayerAdapterTeamA and treated
                        // as batters, so isBatsman is sent true below.
                        intent.putExtra(
                            "playerId",
                            attackingPlayerAdapterTeamA!!.data[position].playerId
                        )
                        intent.putExtra(
                            "playerName",
                            attackingPlayerAdapterTeamA!!.data[position].playerName
                        )
                        intent.putExtra("teamId", -1)
                        intent.putExtra("isBatsman", true)
                        intent.putExtra("ball_type", liveMatchDetail.ballType)
                        intent.putExtra("match_inning", liveMatchDetail.matchInning)
                        startActivity(intent)
                    }
                    R.id.ivPlayer -> {
                        AppUtils.openPlayerProfile(
                            this@LiveMatchInsightsActivityKt,
                            attackingPlayerAdapterTeamA!!.data[position].playerId,
                            null,
                            null
                        )
                    }
                }
            }

            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
            }

        })

        // Team B's attacking batsmen use attackingPlayerAdapterTeamB for every lookup.
        recycleTeamBAttackingBatsman.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.ivTopPlayerWagonWheel, R.id.tvTopPlayerWagonWheel -> {
                        val intent = Intent(
                            this@LiveMatchInsightsActivityKt,
                            PlayerWagonWheelActivityKt::class.java
                        )
                        intent.putExtra(
                            "playerId",
                            attackingPlayerAdapterTeamB!!.data[position].playerId
                        )
                        intent.putExtra(
                            "playerName",
                            attackingPlayerAdapterTeamB!!.data[position].playerName
                        )
                        intent.putExtra("teamId", -1)
                        intent.putExtra("isBatsman", true)
                        intent.putExtra("ball_type", liveMatchDetail.ballType)
                        intent.putExtra("match_inning", liveMatchDetail.matchInning)
                        startActivity(intent)
                    }
                    R.id.ivPlayer -> {
                        AppUtils.openPlayerProfile(
                            this@LiveMatchInsightsActivityKt,
                            attackingPlayerAdapterTeamB!!.data[position].playerId,
                            null,
                            null
                        )
                    }
                }
            }

            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
            }

        })

        // Wicket-taking bowlers get the wagon wheel, wicket-type and profile actions.
        recycleTeamAWicketTackingBowlers.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.ivTopPlayerWagonWheel, R.id.tvTopPlayerWagonWheel -> {
                        val intent = Intent(
                            this@LiveMatchInsightsActivityKt,
                            PlayerWagonWheelActivityKt::class.java
                        )
                        // Wicket-taking bowlers come from wicketTaikingBowlersAdapterTeamA; the
                        // same position indexes both the id and the name, so both must come from
                        // one list.
                        intent.putExtra(
                            "playerId",
                            wicketTaikingBowlersAdapterTeamA!!.data[position].playerId
                        )
                        intent.putExtra(
                            "playerName",
                            wicketTaikingBowlersAdapterTeamA!!.data[position].playerName
                        )
                        intent.putExtra("teamId", -1)
                        intent.putExtra("isBatsman", false)
                        intent.putExtra("ball_type", liveMatchDetail.ballType)
                        intent.putExtra("match_inning", liveMatchDetail.matchInning)
                        startActivity(intent)
                    }
                    R.id.ivTopPlayerTypesOfWickets, R.id.tvTopPlayerTypesOfWickets -> {

                        val typesOfWickets = Intent(
                            this@LiveMatchInsightsActivityKt,
                            PlayerTypesOfWicketsActivityKt::class.java
                        )
                        typesOfWickets.putExtra(
                            "playerId",
                            wicketTaikingBowlersAdapterTeamA!!.data[position].playerId
                        )
                        typesOfWickets.putExtra("teamId", -1)
                        typesOfWickets.putExtra(
                            "playerName",
                            wicketTaikingBowlersAdapterTeamA!!.data[position].playerName
                        )
                        typesOfWickets.putExtra("isBatsman", false)
                        typesOfWickets.putExtra("ball_type", liveMatchDetail.ballType)
                        typesOfWickets.putExtra("match_inning", liveMatchDetail.matchInning)
                        startActivity(typesOfWickets)
                    }
                    R.id.ivPlayer -> {
                        AppUtils.openPlayerProfile(
                            this@LiveMatchInsightsActivityKt,
                            wicketTaikingBowlersAdapterTeamA!!.data[position].playerId,
                            null,
                            null
                        )
                    }
                }
            }

            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
            }

        })

        // Team B's wicket-taking bowlers use wicketTaikingBowlersAdapterTeamB for every lookup.
        recycleTeamBWicketTackingBowlers.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.ivTopPlayerWagonWheel, R.id.tvTopPlayerWagonWheel -> {
                        val intent = Intent(
                            this@LiveMatchInsightsActivityKt,
                            PlayerWagonWheelActivityKt::class.java
                        )
                        intent.putExtra(
                            "playerId",
                            wicketTaikingBowlersAdapterTeamB!!.data[position].playerId
                        )
                        intent.putExtra(
                            "playerName",
                            wicketTaikingBowlersAdapterTeamB!!.data[position].playerName
                        )
                        intent.putExtra("teamId", -1)
                        intent.putExtra("isBatsman", false)
                        intent.putExtra("ball_type", liveMatchDetail.ballType)
                        intent.putExtra("match_inning", liveMatchDetail.matchInning)
                        startActivity(intent)
                    }
                    // In this list only the icon is matched for the wicket-type breakdown; a tap
                    // on the label reaches no branch.
                    R.id.ivTopPlayerTypesOfWickets -> {
                        val typesOfWickets = Intent(
                            this@LiveMatchInsightsActivityKt,
                            PlayerTypesOfWicketsActivityKt::class.java
                        )
                        typesOfWickets.putExtra(
                            "playerId",
                            wicketTaikingBowlersAdapterTeamB!!.data[position].playerId
                        )
                        typesOfWickets.putExtra("teamId", -1)
                        typesOfWickets.putExtra(
                            "playerName",
                            wicketTaikingBowlersAdapterTeamB!!.data[position].playerName
                        )
                        typesOfWickets.putExtra("isBatsman", false)
                        typesOfWickets.putExtra("ball_type", liveMatchDetail.ballType)
                        typesOfWickets.putExtra("match_inning", liveMatchDetail.matchInning)
                        startActivity(typesOfWickets)
                    }
                    R.id.ivPlayer -> {
                        AppUtils.openPlayerProfile(
                            this@LiveMatchInsightsActivityKt,
                            wicketTaikingBowlersAdapterTeamB!!.data[position].playerId,
                            null,
                            null
                        )
                    }
                }
            }

            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
            }

        })

    }


}
