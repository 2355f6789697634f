/*
 * Callback contract for picking a ball or a player, each reported with its innings, over and ball
 * numbers.
 */
package app.search

import com.norvirex.norvirex.model.OverBall
import com.norvirex.norvirex.model.PlayerDetail

interface OverBallSelectListener {
    fun onOverBallSelected(overBall: OverBall, inning: Int, over: Int, ball: Int)
    fun onPlayerSelected(playerDetail: PlayerDetail, inning: Int, over: Int, ball: Int)
}
