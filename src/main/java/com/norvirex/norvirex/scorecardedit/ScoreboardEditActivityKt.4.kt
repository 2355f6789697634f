/*
 * Shows a match's scorecard for editing, one innings at a time, and keeps the app's local match
 * tables in step with a JSON response. saveMatchData writes that response into the tables, and
 * editMode decides how many tables it replaces. bindFirstInning and bindSecondInning fill each
 * innings' header and over list. They also make a tap on a row's bowler open
 * ChangesPlayerActivityKt, with a separate request code for each innings. resetInningStyle returns
 * an innings header to its plain colours. The activity passes itself to the over adapters and
 * implements several listener interfaces, so it is the single callback target for this screen.
 */
package com.norvirex.norvirex.scorecardedit

import android.content.ContentValues
import android.content.Intent
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.BallByBallExtendedCommentary
import com.norvirex.norvirex.model.BallStatistics
import com.norvirex.norvirex.model.BattingDuration
import com.norvirex.norvirex.model.FallOfWicket
import com.norvirex.norvirex.model.Match
import com.norvirex.norvirex.model.MatchInning
import com.norvirex.norvirex.model.MatchNote
import com.norvirex.norvirex.model.MatchOverSummary
import com.norvirex.norvirex.model.MatchScore
import com.norvirex.norvirex.model.OverCommentaryData
import com.norvirex.norvirex.model.Partnership
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.PlayerBattingInfo
import com.norvirex.norvirex.model.PlayerBowlingInfo
import com.norvirex.norvirex.model.PlayingSquad
import com.norvirex.norvirex.model.Team

import app.core.main.database.PlayerTable
import app.core.main.database.BallStatisticsTable
import app.core.main.database.PlayerBattingInfoTable
import app.core.main.database.BattingDurationTable
import app.core.main.database.FallOfWicketTable
import app.core.main.database.MatchNoteTable
import app.core.main.database.MatchOverSummaryTable
import app.core.main.database.MatchScoreTable
import app.core.main.database.PlayerBowlingInfoTable
import app.core.main.database.PlayingSquadTable
import app.core.main.database.PartnershipTable
import app.core.main.database.TeamTable
import app.core.main.database.MatchTable
import app.core.main.database.BallExtendedCommentaryTable
import app.search.InsightsListener
import app.norvirex.playerselect.LiveMatchResumer
import app.search.OverBallSelectListener

import kotlinx.android.synthetic.main.activity_scoreboard_edit.*

import org.json.JSONObject

/**
 * Holds the per-screen state used by the methods below: matchId keys every table delete and is
 * sent to the player-change screen, and editMode limits saveMatchData to ball statistics only.
 */
class ScoreboardEditActivityKt : BaseActivity(), View.OnClickListener, OverBallSelectListener, InsightsListener {
    /**
     * When true, saveMatchData replaces only the ball statistics rows and leaves every other table
     * for the match as it is.
     */
    var editMode: Boolean = false
    /**
     * Compared with each innings' teamId to choose which stored team name labels that innings'
     * header.
     */
    var currentInnings: Int=0
    var matchId: Int=0

    /**
     * Assigned only when the matching overs list is non-empty, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter1stInn: OverEditScorecardAdapterKt
    lateinit var adapter2ndInn: OverEditScorecardAdapterKt

    var teamAName = ""
    var teamBName = ""

    /**
     * Over rows per innings; a list with zero entries leaves that innings' RecyclerView without an
     * adapter.
     */
    var firstInningsOvers= arrayListOf<OverCommentaryData>()
    var secondInningsOvers= arrayListOf<OverCommentaryData>()


    /**
     * Sets the header of innings 1 to 4 back to black text, grey overs text and a white
     * background; any other number matches no branch and changes nothing.
     */
    fun resetInningStyle(inningNumber: Int) {
        when (inningNumber) {
            1 -> {
                tv1stInnTeamName.setTextColor(ContextCompat.getColor(this,R.color.black_text))
                tv1stInnOvers.setTextColor(ContextCompat.getColor(this,R.color.gray_text))
                tv1stInnScore.setTextColor(ContextCompat.getColor(this,R.color.black_text))
                tv1stInnName.setTextColor(ContextCompat.getColor(this, R.color.black_text))

                lay1stInn.setBackgroundResource(R.color.white)
            }
            2 -> {
                tv2ndInnTeamName.setTextColor(ContextCompat.getColor(this, R.color.black_text))
                tv2ndInnOvers.setTextColor(ContextCompat.getColor(this, R.color.gray_text))
                tv2ndInnScore.setTextColor(ContextCompat.getColor(this, R.color.black_text))
                tv2ndInnName.setTextColor(ContextCompat.getColor(this, R.color.black_text))

                lay2ndInn.setBackgroundResource(R.color.white)
            }
            3 -> {
                tv3rdInnTeamName.setTextColor(ContextCompat.getColor(this,R.color.black_text))
                tv3rdInnOvers.setTextColor(ContextCompat.getColor(this,R.color.gray_text))
                tv3rdInnScore.setTextColor(ContextCompat.getColor(this,R.color.black_text))
                tv3rdInnName.setTextColor(ContextCompat.getColor(this,R.color.black_text))

                lay3rdInn.setBackgroundResource(R.color.white)
            }
            4 -> {
                tv4thInnTeamName.setTextColor(ContextCompat.getColor(this,R.color.black_text))
                tv4thInnOvers.setTextColor(ContextCompat.getColor(this,R.color.gray_text))
                tv4thInnScore.setTextColor(ContextCompat.getColor(this,R.color.black_text))
                tv4thInnName.setTextColor(ContextCompat.getColor(this,R.color.black_text))

                lay4thInn.setBackgroundResource(R.color.white)
            }
        }
    }


    // Replaces this match's rows in the local database with the ones in the response;
    // the tables other than ball statistics are only replaced outside edit mode.
    fun saveMatchData(json: JSONObject) {
        // Every step sits in one try block, so the first JSON or database error stops the rest.
        // Tables already deleted before that point stay empty for this match.
        try {
            val ballStatisticsArray =
                json.optJSONArray(BallStatisticsTable.TABLE_BALL_STATISTICS)
            val temp = NorviRex.getApp().cache
            // The delete runs even when the response has no ball statistics array, which leaves
            // this match with no ball rows at all.
            temp.deleteMatchData(BallStatisticsTable.TABLE_BALL_STATISTICS, matchId)
            if (ballStatisticsArray != null) {
                // The array is sized to the JSON length and the loop fills every index, so
                // insertAll gets no null slots. An empty JSON array gives a zero-length insert.
                val ballArray1 = arrayOfNulls<ContentValues>(ballStatisticsArray.length())
                for (i in 0 until ballStatisticsArray.length()) {
                    val ball = BallStatistics(ballStatisticsArray.getJSONObject(i).toString())
                    ballArray1[i] = ball.getContentValuesAll()
                }
                NorviRex.getApp().cache.insertAll(BallStatisticsTable.TABLE_BALL_STATISTICS, ballArray1)
            }

            // All deletes in this branch run before any insert. Each table is then refilled only
            // if its key is present, so a missing key leaves that table empty for the match.
            if (!editMode) {
                val matchInfo = json.optJSONArray(MatchTable.TABLE_MATCH)
                val playerArray = json.optJSONArray(PlayerBattingInfoTable.TABLE_PLAYER_BATTING_INFO)
                val batttingDurationArray =
                    json.optJSONArray(BattingDurationTable.TABLE_BATTING_DURATION)
                val playerBowlingArray = json.optJSONArray(PlayerBowlingInfoTable.TABLE_PLAYER_BOWLING_INFO)
                val fallOfWicketsArray =  json.optJSONArray(FallOfWicketTable.TABLE_FALL_OF_WICKET)
                val scoreArray = json.optJSONArray(MatchScoreTable.TABLE_MATCH_SCORE)
                val partnershipArray =  json.optJSONArray(PartnershipTable.TABLE_PARTNERSHIP)
                val playingSquadArray =  json.optJSONArray(PlayingSquadTable.TABLE_PLAYING_SQUAD)
                val players =  json.optJSONArray(PlayerTable.TABLE_PLAYERS)
                val teams =  json.optJSONArray(TeamTable.TABLE_TEAM)
                val matchNotes =  json.optJSONArray(MatchNoteTable.TABLE_MATCH_NOTES)
                val matchOverSummary =  json.optJSONArray(MatchOverSummaryTable.TABLE_MATCH_OVER_SUMMARY)
                val matchBallExtendedCommentaryDetail =  json.optJSONArray(BallExtendedCommentaryTable.TABLE_BALL_EXTENDED_COMMENTARY)
                val cache = NorviRex.getApp().cache
                cache.deleteMatchData(MatchScoreTable.TABLE_MATCH_SCORE, matchId)
                cache.deleteMatchData(PlayingSquadTable.TABLE_PLAYING_SQUAD, matchId)
                cache.deleteMatchData(PlayerBattingInfoTable.TABLE_PLAYER_BATTING_INFO, matchId)
                cache.deleteMatchData(BattingDurationTable.TABLE_BATTING_DURATION, matchId)
                cache.deleteMatchData(PlayerBowlingInfoTable.TABLE_PLAYER_BOWLING_INFO, matchId)
                cache.deleteMatchData(FallOfWicketTable.TABLE_FALL_OF_WICKET, matchId)
                cache.deleteMatchData(PartnershipTable.TABLE_PARTNERSHIP, matchId)
                cache.deleteMatchData(MatchNoteTable.TABLE_MATCH_NOTES, matchId)
                cache.deleteMatchData(MatchOverSummaryTable.TABLE_MATCH_OVER_SUMMARY, matchId)


                // Players, the match row, teams and extended commentary get no deleteMatchData
                // call, so their rows are inserted without clearing earlier ones by match id
                // first.
                if (players != null) {
                    val playerArray2 = arrayOfNulls<ContentValues>(players.length())
                    for (i in 0 until players.length()) {
                        val playerJson = players.getJSONObject(i)
                        val player = Player(playerJson)
                        playerArray2[i] = player.contentValue
                    }
                    cache.insertAll(PlayerTable.TABLE_PLAYERS, playerArray2)
                }

                if (matchInfo != null) {
                    val matchArray = arrayOfNulls<ContentValues>(matchInfo.length())
                    for (i in 0 until matchInfo.length()) {
                        val matchJson = matchInfo.getJSONObject(i)
                        val match = Match(matchJson)
                        // Set on every loop pass, so when the response has several match rows the
                        // last one is what LiveMatchResumer ends up holding.
                        LiveMatchResumer.match=match
                        matchArray[i] = match.contentValueAll
                    }
                    cache.insertAll(MatchTable.TABLE_MATCH, matchArray)
                }

                if (batttingDurationArray != null) {
                    val batttingDurationArray1 = arrayOfNulls<ContentValues>(batttingDurationArray.length())
                    for (i in 0 until batttingDurationArray.length()) {
                        val teamJson = batttingDurationArray.getJSONObject(i)
                        val duration = BattingDuration(teamJson)
                        batttingDurationArray1[i] = duration.contentValues
                    }
                    cache.insertAll(BattingDurationTable.TABLE_BATTING_DURATION, batttingDurationArray1)
                }

                if (fallOfWicketsArray != null) {
                    val fallOfWicketsArray1 = arrayOfNulls<ContentValues>(fallOfWicketsArray.length())
                    for (i in 0 until fallOfWicketsArray.length()) {
                        val teamJson = fallOfWicketsArray.getJSONObject(i)
                        val wickets = FallOfWicket(teamJson)
                        fallOfWicketsArray1[i] = wickets.contentValues
                    }
                    cache.insertAll(FallOfWicketTable.TABLE_FALL_OF_WICKET, fallOfWicketsArray1)
                }

                if (matchNotes != null) {
                    val note = arrayOfNulls<ContentValues>(matchNotes.length())
                    for (i in 0 until matchNotes.length()) {
                        val teamJson = matchNotes.getJSONObject(i)
                        val ball = MatchNote(teamJson)
                        note[i] = ball.getContentValues()
                    }
                    cache.insertAll(MatchNoteTable.TABLE_MATCH_NOTES, note)
                }

                if (matchOverSummary != null) {
                    val overSummary = arrayOfNulls<ContentValues>(matchOverSummary.length())
                    for (i in 0 until matchOverSummary.length()) {
                        val teamJson = matchOverSummary.getJSONObject(i)
                        val ball = MatchOverSummary(teamJson)
                        overSummary[i] = ball.getContentValues()
                    }
                    cache.insertAll(MatchOverSummaryTable.TABLE_MATCH_OVER_SUMMARY, overSummary)
                }

                if (scoreArray != null) {
                    val scoreArray1 = arrayOfNulls<ContentValues>(scoreArray.length())
                    for (i in 0 until scoreArray.length()) {
                        val teamJson = scoreArray.getJSONObject(i)
                        val score = MatchScore(teamJson)
                        scoreArray1[i] = score.contentValues
                    }
                    cache.insertAll(MatchScoreTable.TABLE_MATCH_SCORE, scoreArray1)
                }

                if (playerBowlingArray != null) {
                    val playerBowlingArray1 = arrayOfNulls<ContentValues>(playerBowlingArray.length())
                    for (i in 0 until playerBowlingArray.length()) {
                        val teamJson = playerBowlingArray.getJSONObject(i)
                        val bowling = PlayerBowlingInfo(teamJson)
                        playerBowlingArray1[i] = bowling.contentValues
                    }
                    cache.insertAll(PlayerBowlingInfoTable.TABLE_PLAYER_BOWLING_INFO, playerBowlingArray1)
                }


                if (partnershipArray != null) {
                    val partnershipArray1 = arrayOfNulls<ContentValues>(partnershipArray.length())
                    for (i in 0 until partnershipArray.length()) {
                        val teamJson = partnershipArray.getJSONObject(i)
                        val partnership = Partnership(teamJson)
                        partnershipArray1[i] = partnership.contentValues
                    }
                    cache.insertAll(PartnershipTable.TABLE_PARTNERSHIP, partnershipArray1)
                }


                if (playingSquadArray != null) {
                    val playerArray1 = arrayOfNulls<ContentValues>(playingSquadArray.length())
                    for (i in 0 until playingSquadArray.length()) {
                        val teamJson = playingSquadArray.getJSONObject(i)
                        val squad = PlayingSquad(teamJson)
                        playerArray1[i] = squad.contentValues
                    }
                    cache.insertAll(PlayingSquadTable.TABLE_PLAYING_SQUAD, playerArray1)
                }

                // This playerArray holds batting info rows, not player records. Its rows go to the
                // batting info table.
                if (playerArray != null) {
                    val playerArray2 = arrayOfNulls<ContentValues>(playerArray.length())
                    for (i in 0 until playerArray.length()) {
                        val teamJson = playerArray.getJSONObject(i)
                        val battings = PlayerBattingInfo(teamJson)
                        playerArray2[i] = battings.contentValues
                    }
                    cache.insertAll(PlayerBattingInfoTable.TABLE_PLAYER_BATTING_INFO, playerArray2)
                }


                if (teams != null) {
                    val teamArray = arrayOfNulls<ContentValues>(teams.length())
                    for (i in 0 until teams.length()) {
                        val teamJson = teams.getJSONObject(i)
                        // Each team row is built with the two-argument Team constructor and stored
                        // in the team table.
                        val team = Team(teamJson, true)
                        teamArray[i] = team.contentValue
                    }
                    cache.insertAll(TeamTable.TABLE_TEAM, teamArray)
                }

                if (matchBallExtendedCommentaryDetail != null) {
                    val ballArray1 = arrayOfNulls<ContentValues>(matchBallExtendedCommentaryDetail.length())
                    for (i in 0 until matchBallExtendedCommentaryDetail.length()) {
                        val ball = matchBallExtendedCommentaryDetail.getJSONObject(i)
                        val extendedCommentary = BallByBallExtendedCommentary(ball)
                        ballArray1[i] = extendedCommentary.getContentValues()
                    }
                    cache.insertAll(BallExtendedCommentaryTable.TABLE_BALL_EXTENDED_COMMENTARY, ballArray1)
                }


            }
        } catch (e: Exception) {
            // The error is only printed. Callers get no signal, so they cannot tell a full save
            // from a partial one.
            e.printStackTrace()
        }
    }

    /**
     * Spins the image about its own centre, since both pivots are 0.5 of its size, at a steady
     * speed. With fillAfter the image keeps the end angle. For example, rotateView(300, 0, 180,
     * img) turns it upside down over 300 ms and leaves it that way.
     */
    fun rotateView(DURATION: Int, from: Int, to: Int, img: ImageView) {

        val rotate = RotateAnimation(
            from.toFloat(),to.toFloat(), Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        rotate.duration = DURATION.toLong()
        rotate.fillAfter = true
        rotate.interpolator = LinearInterpolator()

        img.startAnimation(rotate)
    }


    /**
     * Fills the first innings section from the stored over list and the innings summary. It then
     * attaches the touch listener that opens the bowler change screen for a row.
     */
    fun bindFirstInning(inning1: MatchInning) {

        // The adapter is built with innings number 1 and this activity. With no overs the
        // RecyclerView keeps whatever adapter it had and adapter1stInn stays unset.
        if (firstInningsOvers.size>0) {
            adapter1stInn =  OverEditScorecardAdapterKt(R.layout.raw_over_edit_scorecard, firstInningsOvers,this, 1)
            recycle1stInn.adapter = adapter1stInn
        }



        // The name is chosen by comparing the innings' teamId with currentInnings. For example, if
        // currentInnings is 12 and teamId is 12 the header shows teamAName, and any other id shows
        // teamBName.
        tv1stInnTeamName.text= if (inning1.teamId==currentInnings) teamAName else teamBName
        tv1stInnScore.text= inning1.scoreSummary
        tv1stInnOvers.text= inning1.overSummary

        // The listener is added on every call to this method and is not removed here.
        recycle1stInn.addOnItemTouchListener(object : OnItemClickListener() {

            // Only taps on the tvBowler child are handled. A null view throws at the !! before the
            // when is reached.
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.tvBowler -> {
                        val intent = Intent(this@ScoreboardEditActivityKt, ChangesPlayerActivityKt::class.java)
                        // The row position picks the entry in inning1Commentary, and its first
                        // bowler is sent as the player to change. An empty or null bowlers list
                        // throws here.
                        intent.putExtra("extra_player", inning1Commentary[position].bowlers!![0])
                        intent.putExtra("teamId", inning1Commentary[position].bowlers!![0].teamId)
                        intent.putExtra("match_id", matchId)
                        // Marks the request as a bowler change. The row index is sent as
                        // "position", and requestFirstInnings tells the result apart from the
                        // second innings.
                        intent.putExtra("extra_is_bowler_change", true)
                        intent.putExtra("position", position)
                        startActivityForResult(intent, requestFirstInnings)
                    }
                }
            }

            // Plain row taps are ignored; only the bowler child starts the change flow.
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {

            }
        })

    }

    /**
     * Same flow as bindFirstInning, but with innings number 2, the second innings views,
     * inning2Commentary and requestSecondInnings.
     */
    fun bindSecondInning(inning2: MatchInning) {
        if (secondInningsOvers.size>0) {
            adapter2ndInn =  OverEditScorecardAdapterKt(R.layout.raw_over_edit_scorecard, secondInningsOvers,this, 2)
            recycle2ndInn.adapter = adapter2ndInn
        }


        // Uses the same team id test as the first innings. If both innings carry the same teamId
        // they get the same name.
        tv2ndInnTeamName.text= if (inning2.teamId==currentInnings) teamAName else teamBName
        tv2ndInnScore.text= inning2.scoreSummary
        tv2ndInnOvers.text= inning2.overSummary

        recycle2ndInn.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.tvBowler -> {
                        val intent = Intent(this@ScoreboardEditActivityKt, ChangesPlayerActivityKt::class.java)
                        // As in the first innings, a null or empty bowlers list for the tapped row
                        // throws before the intent is sent.
                        intent.putExtra("extra_player", inning2Commentary[position].bowlers!![0])
                        intent.putExtra("teamId", inning2Commentary[position].bowlers!![0].teamId)
                        intent.putExtra("match_id", matchId )
                        intent.putExtra("extra_is_bowler_change", true)
                        intent.putExtra("position", position)
                        // The separate request code keeps a second innings change apart from a
                        // first innings one when the result arrives.
                        startActivityForResult(intent, requestSecondInnings)
                    }
                }
            }

            // Left empty, so tapping a second innings row outside the bowler field does nothing.
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {

            }
        })
    }

}
