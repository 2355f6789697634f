/*
 * Lets the user pick one player of a team, plus an optional runs count, and hands the choice back
 * to a host listener. onCreate resolves the host listener. onViewCreated reads the arguments,
 * which load the team's players and substitutes from the app cache and set up the saved/missed
 * radio group. It then builds the adapter over that list and wires the search box, so
 * readArguments must run before setupPlayerList. Done validates the selection, reports filterType,
 * the player and the runs, then dismisses.
 */
package app.insights.compare

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.search.PlayerSelectionAdapter
import app.search.PlayerSelectListener
import app.util.AppUtils
import kotlinx.android.synthetic.main.dialog_dropped_catch_player_selection.*
import java.util.Locale

class PlayerSelectionDialog : DialogFragment() {
        /**
         * Stays null until onCreate resolves it. Done reports to it only when it is non-null, but
         * the dialog is dismissed either way.
         */
        private var filterListener: PlayerSelectListener? = null
        var adapter: PlayerSelectionAdapter? = null
        /**
         * Holds the full list that every search filters. It is replaced in readArguments before
         * the adapter is built, so the adapter starts out holding it.
         */
        private var players = ArrayList<Player>()
        private var teamId: Int? = 0
        private var matchId: Int? = 0

    /**
     * Sent as the first argument of onPlayerSelected. It is overwritten from the arguments, and
     * again by the radio group whenever that group is shown.
     */
    var filterType: String ="dropped_catch"


        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle)
            // The host is looked up in this order: target fragment, then parent fragment, then
            // activity. A non-null host that does not implement the listener fails the cast, and
            // the error is rethrown with this message.
            filterListener = try {
                when {
                    targetFragment != null -> targetFragment as PlayerSelectListener?
                    parentFragment != null -> parentFragment as PlayerSelectListener?
                    else -> activity as PlayerSelectListener?
                }
            } catch (e: ClassCastException) {
                throw ClassCastException("Calling Fragment must implement InsightsFilter")
            }
        }

        override fun onCreateView(
                inflater: LayoutInflater, container: ViewGroup?,
                savedInstanceState: Bundle?
        ): View? {
            // The window background is made transparent so that only the inflated layout is drawn
            // around the content.
            dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            return inflater.inflate(R.layout.dialog_dropped_catch_player_selection, container)
        }

        override fun onStop() {
            super.onStop()
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)

            // This call fills players and filterType, and setupPlayerList and the Done handler
            // depend on both.
            readArguments()

            rvSelectedPlayer!!.addOnItemTouchListener(object : OnItemClickListener() {
                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                    super.onItemChildClick(adapter, view, position)
                    when (view!!.id) {

                    }
                }

                override fun onSimpleItemClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
                ) {
                    // The this@ qualifier is needed because the listener's own adapter parameter
                    // shadows the field.
                    this@PlayerSelectionDialog.adapter?.selectItem(position)
                    // Shown for every filter: a dropped catch may also carry the runs it cost,
                    // which the hosts record as runs missed by that fielder.
                    lnrRunsMissedSaved.visibility = View.VISIBLE
                }
            })

            btnCancel.setOnClickListener { dialog!!.dismiss() }

            btnDone.setOnClickListener {
                if (isSelectionValid()) {
                    // Empty run text is sent as 0, and text that is not a number is sent as null,
                    // for example "12" gives 12 and "x" gives null.
                    filterListener?.onPlayerSelected(filterType, adapter?.selectedPlayer, if(edtRun.text.toString().isEmpty()) 0 else edtRun.text.toString().toIntOrNull())

                    dialog!!.dismiss()
                }
            }
            setupPlayerList()

            setupListeners()
        }

        /**
         * Committing with state loss allowed keeps the call from throwing after the host's state
         * is saved. Any exception is printed and swallowed, so the dialog may simply not appear.
         */
        override fun show(manager: FragmentManager, tag: String?) {
            try {
                val ft = manager.beginTransaction()
                ft.add(this, tag)
                ft.commitAllowingStateLoss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        private fun setupListeners(){
                // Clearing the text fires the TextWatcher below, which restores the full list and
                // hides this cross.
                ivCross.setOnClickListener {
                    edSearch.setText("")
                    if(AppUtils.isNullOrEmpty(edSearch.text!!.toString()))
                        AppUtils.showKeyboard(activity, edSearch)
                }

                edSearch.addTextChangedListener(object : TextWatcher {
                    // The keyboard is reopened each time the field becomes empty.
                    override fun afterTextChanged(s: Editable) {
                        if(AppUtils.isNullOrEmpty(edSearch.text?.toString()))
                            AppUtils.showKeyboard(activity, edSearch)
                    }

                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                    }

                    // The list is refiltered on every keystroke.
                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                        applySearchFilter()
                    }
                })

        }



        /**
         * Searches a player from list
         */
        private fun searchPlayers(): ArrayList<Player> {
            // This matches a case-insensitive substring of each name against the whole players
            // list, not the list currently shown. For example, the query "SH" keeps any name that
            // contains "sh" in any case. If the adapter is missing or there are no players, the
            // full list is returned unchanged.
            if (adapter != null && players.size > 0) {
                val searchPlayerList = ArrayList<Player>()

                for (i in 0 until players.size) {
                    if (players[i].name.lowercase(Locale.getDefault()).contains(edSearch.text!!.toString().lowercase(Locale.getDefault()))) {
                        searchPlayerList.add(players[i])
                    }
                }

                return searchPlayerList
            }

            return players
        }


        private fun applySearchFilter() {
                if(adapter!=null) {
                        // Empty text restores the full list and hides the cross.
                        if (edSearch.text.toString().isNotEmpty()) {
                            adapter?.setNewData(searchPlayers())
                            ivCross.visibility = View.VISIBLE
                        } else {
                            adapter?.setNewData(players)
                            ivCross.visibility = View.GONE
                        }
                }
        }

        private fun readArguments() {
                arguments?.run {
                    // Both keys are required. Without them nothing is read, so players stays empty
                    // and teamId stays 0.
                    if (containsKey("dialog_title") && containsKey("filterType")) {
                        filterType = getString("filterType") ?: filterType

                        tvTitle!!.text=getString("dialog_title", "")
                        // A substring check, so any filterType containing one of these keys shows
                        // the radio group. The change listener then sets filterType to the single
                        // key of the button that is checked.
                        if(filterType.contains("runs_saved_missed") || filterType.contains("runs_saved") || filterType.contains("runs_missed") ){
                            rgSavedOrMissed.visibility = View.VISIBLE
                            rgSavedOrMissed.setOnCheckedChangeListener { group, checkedId ->
                                  when(checkedId){
                                      R.id.rbMissed ->{ filterType="runs_missed" }
                                      R.id.rbSaved ->{ filterType="runs_saved" }
                                  }
                            }
                            rbMissed.isChecked = filterType.contains("runs_missed") || filterType.contains("runs_saved_missed")
                            rbSaved.isChecked = filterType.contains("runs_saved")
                        }else {
                            lnrRunsMissedSaved.visibility = View.GONE
                            rbMissed.isChecked=true
                            rbSaved.visibility = View.GONE
                        }

                        // Bundle.getInt gives 0 for a missing key, so match_id becomes 0 when it
                        // is absent.
                        teamId = if (containsKey("teamId")) arguments?.getInt(
                            "teamId"
                        ) else 0
                        matchId = arguments?.getInt("match_id")


                        players = NorviRex.getApp().getCache().getTeamPlayers(teamId!!, matchId ?: -1, "", false)
                        // The ids are joined with commas and no trailing comma, for example ids 4,
                        // 7 and 9 give "4,7,9".
                        var playerIds = ""
                        for (i in players.indices) {
                            if (i == players.size - 1)
                                playerIds += "" + players[i].pkPlayerId
                            else
                                playerIds += "" + players[i].pkPlayerId + ","
                        }

                        // Players of the team not in the list above are added as substitutes
                        var substitutePlayerList =
                            NorviRex.getApp().getCache().getSubstitutePlayers(teamId!!, playerIds)
                        // Substitutes are flagged and added after the team players, so they appear
                        // at the end of the list.
                        for (i in substitutePlayerList.indices) {
                            substitutePlayerList[i].substitute = true
                            players.add(substitutePlayerList[i])
                        }
                    }

                }
            }
        private fun setupPlayerList() {
                // The adapter is built over the same players list. Searches swap the adapter's
                // data between this list and filtered copies of it.
                adapter = PlayerSelectionAdapter(activity,
                    R.layout.raw_verify_team_player, players, true)
                rvSelectedPlayer.layoutManager = LinearLayoutManager(activity)
                rvSelectedPlayer.adapter = adapter
            }

            /**
             * Checks that a player is selected and, for runs saved/missed filters, that runs are entered. Shows a toast message otherwise
             */
            private fun isSelectionValid() : Boolean{
                // A player is checked first, so at most one toast is shown per press of Done.
                if (adapter?.selectedPlayer == null) {
                    AppUtils.showToast(
                        activity,
                        getString(R.string.select_player_face_off), 1, false
                    )
                    return false
                }

            // Runs are required only for the saved/missed filters. Whitespace-only text is
            // rejected here, but non-numeric text passes and reaches the listener as null.
            if(filterType.contains("runs_saved") || filterType.contains("runs_missed") || filterType.contains("runs_saved_missed")  ) {
                if (edtRun.text.isNullOrBlank()) {
                    AppUtils.showToast(
                        activity,
                        getString(R.string.please_enter_runs_saved_missed), 1, false
                    )
                    return  false
                }
            }

                return true

            }

        override fun onDestroyView() {
            super.onDestroyView()
        }

        companion object {

            /**
             * The caller must set arguments holding dialog_title and filterType, and optionally
             * teamId and match_id, before showing the dialog. Otherwise the player list stays
             * empty.
             */
            fun newInstance(): PlayerSelectionDialog {
                return PlayerSelectionDialog()
            }
        }
    }
