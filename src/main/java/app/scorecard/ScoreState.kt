/*
 * Holds the current scoring values in one process-wide mutable object that any caller can read or
 * overwrite directly, with no synchronization. isLive only reports the live flag.
 */
package app.scorecard

import app.core.common.showcase.ShowcaseView
import com.norvirex.norvirex.model.MatchScore
import com.norvirex.norvirex.model.OverBall
import com.norvirex.norvirex.model.Player

object ScoreState {
    var live = false
    var player: Player? = null
    var statusText = ""
    var commentary = ""
    var innings = 0
    var overs = 0
    var balls = 0
    var extras = 0
    var wickets = 0
    /**
     * The two rate lists start as null and have to be assigned before any caller reads them.
     */
    var oversRunRates: ArrayList<Double>? = null
    var ballRunRates: ArrayList<Double>? = null
    var scoreData: ShowcaseView? = null
    var currentBall: OverBall? = null
    var requiredRunRate = 0.0
    var ballsLeft = 0
    var currentRunRate = 0.0

    fun isLive(): Boolean {
        return live
    }

    // Currently a no-op.
    fun applyMatchScore(ms: MatchScore) {
    }
}
