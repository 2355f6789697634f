/*
 * Lets a scorer edit the recorded overs of up to four innings and then regenerate the scorecard.
 * Each innings has its own list of over data and its own adapter. A batsman swap rewrites player
 * ids in one innings list in place, refreshes that innings' adapter and then clears cached rows
 * for the swapped pair. The two players come from the bowler and oldPlayer fields, which must be
 * set before applyBatsmanChange runs. Publishing runs the scorecard generator on a background
 * thread behind a progress dialog, then either returns RESULT_OK to the caller or opens the
 * preview screen.
 */
package com.norvirex.norvirex.scorecardedit

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.AsyncTask
import android.view.View
import app.search.InsightsListener
import app.search.OverBallSelectListener
import app.search.scorecard.ScorecardGenerator
import app.util.Utils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.OverCommentaryData
import com.norvirex.norvirex.model.Player
import f.o.a.e_2

class ScoreboardEditActivityKt : BaseActivity(), View.OnClickListener,
    OverBallSelectListener, InsightsListener {

    /**
     * Incoming player of a batsman swap. Its id and name replace the outgoing player's in every
     * matching batsman entry, and entries that held its own id receive the outgoing player.
     */
    private var bowler: Player? = null

    /**
     * Outgoing player of a swap. Its id and name are read once at the start of applyBatsmanChange,
     * so it must be set before that call.
     */
    private var oldPlayer: Player? = null

    private lateinit var batsmanView: View
    /**
     * Created lazily by findCachedView and keyed by view id.
     */
    var viewCache: HashMap<Int, View?>? = null
    private var matchId: Int = 0
    private lateinit var adapter1stInn: OverEditScorecardAdapterKt
    private lateinit var adapter2ndInn: OverEditScorecardAdapterKt
    private lateinit var adapter3rdInn: OverEditScorecardAdapterKt
    private lateinit var adapter4thInn: OverEditScorecardAdapterKt

    private var text = ""

    /**
     * One list per innings, each backing the adapter of the same innings. Any in-place edit must
     * be followed by notifyDataSetChanged on that adapter, or the list on screen goes stale.
     */
    private var firstInningsOvers = ArrayList<OverCommentaryData>()
    private var secondInningsOvers = ArrayList<OverCommentaryData>()
    private var thirdInningsOvers = ArrayList<OverCommentaryData>()
    private var fourthInningsOvers = ArrayList<OverCommentaryData>()

    /**
     * These codes select the innings that applyBatsmanChange edits: requestBatsmanChange selects
     * the first innings, and the other three select the second to fourth.
     */
    private val requestBatsmanChange: Int
    private val requestInsertBall2ndInn: Int
    private val requestInsertBall3rdInn: Int
    private val requestInsertBall4thInn: Int

    /**
     * True only for type codes 1, 2, 6 and 7. Every other value, including 0 and negative codes,
     * is reported as not editable.
     */
    fun isExtraTypeEditable(type: Int): Boolean {
        return type == 1 || type == 2 || type == 6 || type == 7
    }

    /**
     * Logs the swap, then exchanges the incoming and outgoing players across every batsman entry
     * of the innings chosen by requestCode. A request code that matches no branch still adds the
     * log entry but changes no data.
     */
    fun applyBatsmanChange(requestCode: Int, data: Intent?) {
        // Throws if data is null. A missing extras bundle yields null for both positions rather
        // than an exception.
        val parentPosition = data!!.extras?.getInt("position")
        val position = data.extras?.getInt("extra_parent_position")
        val oldPlayerId = oldPlayer?.pkPlayerId
        val oldPlayerName = oldPlayer?.name

        // This entry is added before the branch, so it is logged even when no innings is edited.
        addScoreboardEntry(
            getString(R.string.overall),
            getString(R.string.batsman_change_detail, bowler?.name, oldPlayerName)
        )

        if (requestCode == requestBatsmanChange) {
            // Swap the two batsmen: entries of the new batsman are marked with -1 first,
            // entries of the old batsman get the new one, then the marked entries get the old one.
            for (i in firstInningsOvers.indices) {
                // Example with incoming id 10 and outgoing id 20. An entry holding 10 becomes -1,
                // and an entry holding 20 becomes 10. The second pass then turns every -1 into 20,
                // so the ids trade places. Swapping directly in one step would let an entry just
                // set to 10 be matched again. An entry that held -1 before the swap also receives
                // the outgoing player.
                for (j in firstInningsOvers[i].batsmen!!.indices) {
                    e_2.b("i - $i J - $j id ${firstInningsOvers[i].batsmen!![j].playerId} old id $oldPlayerId")
                    if (firstInningsOvers[i].batsmen!![j].playerId == bowler?.pkPlayerId) {
                        firstInningsOvers[i].batsmen!![j].edited = true
                        firstInningsOvers[i].batsmen!![j].playerId = -1
                        firstInningsOvers[i].batsmen!![j].playerName = ""
                    }
                    if (firstInningsOvers[i].batsmen!![j].playerId == oldPlayerId) {
                        firstInningsOvers[i].batsmen!![j].edited = true
                        firstInningsOvers[i].batsmen!![j].playerId = bowler?.pkPlayerId
                        firstInningsOvers[i].batsmen!![j].playerName = bowler?.name
                    }
                }
            }

            // This pass must start only after the marking pass has covered every over, so that
            // each -1 it finds is a marker from this swap.
            for (i in firstInningsOvers.indices) {
                for (j in firstInningsOvers[i].batsmen!!.indices) {
                    if (firstInningsOvers[i].batsmen!![j].playerId != null && firstInningsOvers[i].batsmen!![j].playerId == -1) {
                        firstInningsOvers[i].batsmen!![j].edited = true
                        firstInningsOvers[i].batsmen!![j].playerId = oldPlayerId
                        firstInningsOvers[i].batsmen!![j].playerName = oldPlayerName
                    }
                }
            }
            // The rows were changed in place, so the adapter is told to redraw them.
            adapter1stInn.notifyDataSetChanged()

            // Each call reads the team id from the first ball of the first over, so the innings
            // needs at least one over holding at least one ball, or this throws. The three calls
            // pass the id pairs (incoming, -1), (outgoing, incoming) and (-1, outgoing), mirroring
            // the three rewrites above. The innings number comes last, and a null player id is
            // sent as 0.
            NorviRex.getApp().cache.deleteDatabaseRow(
                matchId,
                firstInningsOvers[0].balls!![0].teamId,
                bowler?.pkPlayerId ?: 0, -1, 1
            )

            NorviRex.getApp().cache.deleteDatabaseRow(
                matchId,
                firstInningsOvers[0].balls!![0].teamId,
                oldPlayerId ?: 0, bowler?.pkPlayerId ?: 0, 1
            )

            NorviRex.getApp().cache.deleteDatabaseRow(
                matchId,
                firstInningsOvers[0].balls!![0].teamId,
                -1, oldPlayerId ?: 0, 1
            )
        } else if (requestCode == requestInsertBall2ndInn) {
            // Second innings: the same mark, replace and restore sequence, using the second
            // innings list.
            for (i in secondInningsOvers.indices) {
                for (j in secondInningsOvers[i].batsmen!!.indices) {
                    if (secondInningsOvers[i].batsmen!![j].playerId == bowler?.pkPlayerId) {
                        secondInningsOvers[i].batsmen!![j].edited = true
                        secondInningsOvers[i].batsmen!![j].playerId = -1
                        secondInningsOvers[i].batsmen!![j].playerName = ""
                    }

                    if (secondInningsOvers[i].batsmen!![j].playerId == oldPlayerId) {
                        secondInningsOvers[i].batsmen!![j].edited = true
                        secondInningsOvers[i].batsmen!![j].playerId = bowler?.pkPlayerId
                        secondInningsOvers[i].batsmen!![j].playerName = bowler?.name
                    }
                }
            }

            for (i in secondInningsOvers.indices) {
                for (j in secondInningsOvers[i].batsmen!!.indices) {
                    if (secondInningsOvers[i].batsmen!![j].playerId != null && secondInningsOvers[i].batsmen!![j].playerId == -1) {
                        secondInningsOvers[i].batsmen!![j].edited = true
                        secondInningsOvers[i].batsmen!![j].playerId = oldPlayerId
                        secondInningsOvers[i].batsmen!![j].playerName = oldPlayerName
                    }
                }

            }
            // Redraws the second innings only, since only its list changed.
            adapter2ndInn.notifyDataSetChanged()

            // Same three row deletions as the first innings, with innings number 2.
            NorviRex.getApp().cache.deleteDatabaseRow(
                matchId,
                secondInningsOvers[0].balls!![0].teamId,
                bowler?.pkPlayerId ?: 0, -1, 2
            )

            NorviRex.getApp().cache.deleteDatabaseRow(
                matchId,
                secondInningsOvers[0].balls!![0].teamId,
                oldPlayerId ?: 0, bowler?.pkPlayerId ?: 0, 2
            )

            NorviRex.getApp().cache.deleteDatabaseRow(
                matchId,
                secondInningsOvers[0].balls!![0].teamId,
                -1, oldPlayerId ?: 0, 2
            )
        } else if (requestCode == requestInsertBall3rdInn) {
            // Third innings: the same swap, using the third innings list.
            for (i in thirdInningsOvers.indices) {
                for (j in thirdInningsOvers[i].batsmen!!.indices) {
                    if (thirdInningsOvers[i].batsmen!![j].playerId == bowler?.pkPlayerId) {
                        thirdInningsOvers[i].batsmen!![j].edited = true
                        thirdInningsOvers[i].batsmen!![j].playerId = -1
                        thirdInningsOvers[i].batsmen!![j].playerName = ""
                    }

                    if (thirdInningsOvers[i].batsmen!![j].playerId == oldPlayerId) {
                        thirdInningsOvers[i].batsmen!![j].edited = true
                        thirdInningsOvers[i].batsmen!![j].playerId = bowler?.pkPlayerId
                        thirdInningsOvers[i].batsmen!![j].playerName = bowler?.name
                    }
                }
            }

            for (i in thirdInningsOvers.indices) {
                for (j in thirdInningsOvers[i].batsmen!!.indices) {
                    if (thirdInningsOvers[i].batsmen!![j].playerId != null && thirdInningsOvers[i].batsmen!![j].playerId == -1) {
                        thirdInningsOvers[i].batsmen!![j].edited = true
                        thirdInningsOvers[i].batsmen!![j].playerId = oldPlayerId
                        thirdInningsOvers[i].batsmen!![j].playerName = oldPlayerName

                    }
                }

            }
            adapter3rdInn.notifyDataSetChanged()

            // Row deletions for innings number 3, keyed by the team of the third innings' first
            // ball.
            NorviRex.getApp().cache.deleteDatabaseRow(
                matchId,
                thirdInningsOvers[0].balls!![0].teamId,
                bowler?.pkPlayerId ?: 0, -1, 3
            )

            NorviRex.getApp().cache.deleteDatabaseRow(
                matchId,
                thirdInningsOvers[0].balls!![0].teamId,
                oldPlayerId ?: 0, bowler?.pkPlayerId ?: 0, 3
            )

            NorviRex.getApp().cache.deleteDatabaseRow(
                matchId,
                thirdInningsOvers[0].balls!![0].teamId,
                -1, oldPlayerId ?: 0, 3
            )
        } else if (requestCode == requestInsertBall4thInn) {
            // Fourth innings: the same swap, using the fourth innings list.
            for (i in fourthInningsOvers.indices) {
                for (j in fourthInningsOvers[i].batsmen!!.indices) {
                    if (fourthInningsOvers[i].batsmen!![j].playerId == bowler?.pkPlayerId) {
                        fourthInningsOvers[i].batsmen!![j].edited = true
                        fourthInningsOvers[i].batsmen!![j].playerId = -1
                        fourthInningsOvers[i].batsmen!![j].playerName = ""
                    }

                    if (fourthInningsOvers[i].batsmen!![j].playerId == oldPlayerId) {
                        fourthInningsOvers[i].batsmen!![j].edited = true
                        fourthInningsOvers[i].batsmen!![j].playerId = bowler?.pkPlayerId
                        fourthInningsOvers[i].batsmen!![j].playerName = bowler?.name
                    }
                }
            }

            for (i in fourthInningsOvers.indices) {
                for (j in fourthInningsOvers[i].batsmen!!.indices) {
                    if (fourthInningsOvers[i].batsmen!![j].playerId != null && fourthInningsOvers[i].batsmen!![j].playerId == -1) {
                        fourthInningsOvers[i].batsmen!![j].edited = true
                        fourthInningsOvers[i].batsmen!![j].playerId = oldPlayerId
                        fourthInningsOvers[i].batsmen!![j].playerName = oldPlayerName
                    }
                }

            }
            adapter4thInn.notifyDataSetChanged()

            // Row deletions for innings number 4. Like the other branches, this needs a non-empty
            // first over.
            NorviRex.getApp().cache.deleteDatabaseRow(
                matchId,
                fourthInningsOvers[0].balls!![0].teamId,
                bowler?.pkPlayerId ?: 0, -1, 4
            )

            NorviRex.getApp().cache.deleteDatabaseRow(
                matchId,
                fourthInningsOvers[0].balls!![0].teamId,
                oldPlayerId ?: 0, bowler?.pkPlayerId ?: 0, 4
            )

            NorviRex.getApp().cache.deleteDatabaseRow(
                matchId,
                fourthInningsOvers[0].balls!![0].teamId,
                -1, oldPlayerId ?: 0, 4
            )
        }

    }

    /**
     * Returns the view for id, and looks it up in the layout only when the cache has no non-null
     * entry for it. A failed lookup stores null, so the next call for that id searches the layout
     * again instead of returning the cached miss.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var view = viewCache!![id]

        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }

        return view
    }

    /**
     * Runs scorecard generation off the main thread. The progress dialog it opens in onPreExecute
     * is closed in onPostExecute, after the work has finished.
     */
    inner class PublishScorecardTask(editMode: Boolean) : AsyncTask<Void, Void, Void>() {
        private lateinit var progressDialog: ProgressDialog

        override fun onPreExecute() {
            super.onPreExecute()
            // Opened on the main thread before doInBackground starts, so it stays visible for the
            // whole generation.
            progressDialog = Utils.showProgress(
                this@ScoreboardEditActivityKt,
                getString(R.string.generating_scorecard_data),
                false
            )
        }

        override fun doInBackground(vararg params: Void?): Void? {
            // Match id, current over, edit mode and innings number are read from the activity when
            // this line runs on the worker thread. The call blocks that thread until generation is
            // complete.
            ScorecardGenerator(getMatchId(), getCurrentOver(), isEditMode(), getInningNo()).generate()
            return null
        }

        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            Utils.dismissProgressDialog(progressDialog)
            // In edit mode the caller receives RESULT_OK and this screen closes. Otherwise the
            // preview screen opens for a result, carrying the match id and the filter list as a
            // JSON string.
            if (isEditMode()) {
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                val intent = Intent(this@ScoreboardEditActivityKt, PreviewScoreboardActivity::class.java)
                intent.putExtra("match_id", getMatchId())
                intent.putExtra("filter_data_list", getJsonArray().toString())
                startActivityForResult(intent, getRequestBatsmanChange(this@ScoreboardEditActivityKt))
            }
        }

    }
}
