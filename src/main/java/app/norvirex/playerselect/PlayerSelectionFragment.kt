/*
 * Shows one player list in a single RecyclerView and lets the user pick a player as captain,
 * keeper or substitute, depending on which setter the host calls. Each setter builds a fresh
 * single-select PlayerAdapterNew over the given list, preselects the player whose pkPlayerId
 * equals the passed id, installs the adapter and adds a tap listener that forwards taps to the
 * adapter's selectPlayer. The setters return early unless the fragment is added, and their casts
 * need the inflated view, so they must run after onViewCreated. Only the substitute mode shows a
 * search box whose text filters playerDataList by name. View lookups go through a cache that
 * onDestroyView clears.
 */
package app.norvirex.playerselect

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.EditText
import com.norvirex.norvirex.R
import com.norvirex.norvirex.matches.PlayerAdapterNew
import com.norvirex.norvirex.model.Player
import com.orhanobut.logger.Logger

class PlayerSelectionFragment : Fragment() {

    lateinit var playerAdapterCaptain: PlayerAdapterNew
    lateinit var playerAdapterkeeper: PlayerAdapterNew
    lateinit var playerAdapterSubstitute: PlayerAdapterNew
    /**
     * Holds the full, unfiltered substitute list; filterPlayersByName reads from it and
     * refreshSubstituteFilter restores it when the search text is empty.
     */
    var playerDataList: ArrayList<Player> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        return inflater.inflate(R.layout.fragment_my_match, container, false)
    }

    /**
     * The refresh listener only turns the spinner off again, so a pull-to-refresh reloads no data.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState);

        (getCachedView(R.id.rvTeams) as RecyclerView).layoutManager = LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        (getCachedView(R.id.swipeLayout) as SwipeRefreshLayout).setOnRefreshListener {
            (getCachedView(R.id.swipeLayout) as SwipeRefreshLayout).isRefreshing = false;
        }
    }


    /**
     * The list must not be empty, because index 0 is read as the default selection; when no
     * pkPlayerId matches captainId, the first player stays selected.
     */
    fun setCaptainPlayers(playerDataSetCaptain: ArrayList<Player>, captainId: Int) {
        if (!isAdded) return
        playerAdapterCaptain = PlayerAdapterNew(R.layout.raw_player_horizontal, playerDataSetCaptain, getActivity())
        playerAdapterCaptain.isMultiSelect = false
        playerAdapterCaptain.selectedPos = 0
        playerAdapterCaptain.selectedPlayer = playerDataSetCaptain[0]

        Logger.d("CAPTIAIN ID "+captainId)
        // The loop does not stop at the first match, so with duplicate ids the last wins, e.g.
        // captainId 7 at positions 1 and 4 leaves selectedPos at 4.
        for (i in 0 until playerDataSetCaptain.size) {
            Logger.d("PLAYER ID "+playerDataSetCaptain[i].pkPlayerId)
            if (captainId == playerDataSetCaptain[i].pkPlayerId) {
                playerAdapterCaptain.selectedPos = i
                playerAdapterCaptain.selectedPlayer = playerDataSetCaptain[i]
            }
        }

        Logger.d("selectedPos " + playerAdapterCaptain.selectedPos)

        (getCachedView(R.id.rvTeams) as RecyclerView).adapter = playerAdapterCaptain
        playerAdapterCaptain.notifyDataSetChanged()

        (getCachedView(R.id.rvTeams) as RecyclerView).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val teams = playerAdapterCaptain.getItem(position) as Player
                playerAdapterCaptain.selectPlayer(view, teams, position)
            }
        })
    }

    /**
     * Unlike the captain setter, selectedPos starts at -1 and selectedPlayer is not set, so when
     * no id matches, no row starts selected.
     */
    fun setKeeperPlayers(playerDataSetWicketkeeper: ArrayList<Player>, keeperId: Int) {
        if (!isAdded) return
        playerAdapterkeeper = PlayerAdapterNew(R.layout.raw_player_horizontal, playerDataSetWicketkeeper, getActivity())
        playerAdapterkeeper.isMultiSelect = false
        playerAdapterkeeper.selectedPos = -1

        Logger.d("KEEPER ID "+keeperId)
        for (i in 0 until playerDataSetWicketkeeper.size) {
            Logger.d("PLAYER ID "+playerDataSetWicketkeeper[i].pkPlayerId)
            if (keeperId == playerDataSetWicketkeeper[i].pkPlayerId) {
                playerAdapterkeeper.selectedPos = i
                playerAdapterkeeper.selectedPlayer = playerDataSetWicketkeeper[i]
            }
        }

        Logger.d("selectedPos " + playerAdapterkeeper.selectedPos)

        (getCachedView(R.id.rvTeams) as RecyclerView).adapter = playerAdapterkeeper
        playerAdapterkeeper.notifyDataSetChanged()

        (getCachedView(R.id.rvTeams) as RecyclerView).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val teams = playerAdapterkeeper.getItem(position) as Player
                playerAdapterkeeper.selectPlayer(view, teams, position)
            }
        })
    }


    /**
     * The adapter is built over the same list object kept in playerDataList, and the search card
     * is shown only in this mode.
     */
    fun setSubstitutePlayers(playerDataSetSubstitute: ArrayList<Player>, substituteId: Int) {
        if (!isAdded) return
        (getCachedView(R.id.viewSearch) as CardView).visibility = View.VISIBLE;
        playerDataList = playerDataSetSubstitute
        playerAdapterSubstitute = PlayerAdapterNew(R.layout.raw_player_horizontal, playerDataList, getActivity())
        playerAdapterSubstitute.isMultiSelect = false
        playerAdapterSubstitute.selectedPos = -1

        Logger.d("SUBSTITUTE ID "+substituteId)
        for (i in 0 until playerDataList.size) {
            Logger.d("PLAYER ID "+playerDataList[i].pkPlayerId)
            if (substituteId == playerDataList[i].pkPlayerId) {
                playerAdapterSubstitute.selectedPos = i
                playerAdapterSubstitute.selectedPlayer = playerDataList[i]
            }
        }

        Logger.d("selectedPos " + playerAdapterSubstitute.selectedPos)

        (getCachedView(R.id.rvTeams) as RecyclerView).adapter = playerAdapterSubstitute
        playerAdapterSubstitute.notifyDataSetChanged()

        (getCachedView(R.id.rvTeams) as RecyclerView).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Tapping the already selected substitute clears the selection
                if (playerAdapterSubstitute.selectedPlayer != null && playerAdapterSubstitute.selectedPlayer.pkPlayerId == playerAdapterSubstitute.getItem(position)!!.pkPlayerId) {
                    playerAdapterSubstitute.selectPlayer(view, null, -1)
                    return
                }
                val teams = playerAdapterSubstitute.getItem(position) as Player
                playerAdapterSubstitute.selectPlayer(view, teams, position)
            }
        })

        (getCachedView(R.id.edt_tool_search) as EditText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int,
                                           count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int,
                                       before: Int, count: Int) {
                refreshSubstituteFilter();
            }
        })

        (getCachedView(R.id.img_tool_cross) as ImageView).setOnClickListener(object : View.OnClickListener {
            // Emptying the text triggers the watcher, which then restores the full list and hides
            // this cross button.
            override fun onClick(view: View) {
                (getCachedView(R.id.edt_tool_search) as EditText).setText("")
            }
        })
    }

    /**
     * With non-empty search text the adapter shows the filtered list and the cross appears; with
     * empty text it gets playerDataList back and the cross is hidden. For example, "ro" over
     * Rohan, Aaron and Sam shows Rohan and Aaron.
     */
    fun refreshSubstituteFilter() {
        playerAdapterSubstitute?.apply {
            var searchText = (getCachedView(R.id.edt_tool_search) as EditText).text!!.toString()
            if (searchText.length > 0) {
                playerAdapterSubstitute.setNewData(filterPlayersByName())
                (getCachedView(R.id.img_tool_cross) as ImageView).visibility = View.VISIBLE
            } else {
                playerAdapterSubstitute.setNewData(playerDataList)
                (getCachedView(R.id.img_tool_cross) as ImageView).visibility = View.GONE
            }
        }
    }

    /**
     * The match is a case-insensitive substring test on name. When playerDataList is empty, the
     * method returns that same list object rather than a new one.
     */
    fun filterPlayersByName(): java.util.ArrayList<Player> {
        var filteredPlayers: ArrayList<Player> = playerDataList
        if (playerAdapterSubstitute != null && playerDataList.size > 0) {
            filteredPlayers = ArrayList()
            for (listItem in playerDataList) {

                // toLowerCase uses the default locale, so case folding follows the device
                // language.
                if (listItem.name.toLowerCase().contains((getCachedView(R.id.edt_tool_search) as EditText).text!!.toString().toLowerCase())) {
                    filteredPlayers.add(listItem)
                }
            }
        }
        return filteredPlayers
    }

    /**
     * Created lazily by getCachedView and maps a resource id to the view found under the current
     * root.
     */
    var viewCache: HashMap<Int, View?>? = null


    fun clearViews() {
        viewCache?.clear()
    }

    /**
     * The cache is cleared here so that a recreated view hierarchy is not served views from the
     * destroyed one.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViews();
    }

    // Looks views up by id once and keeps them until the view is destroyed
    fun getCachedView(resourceId: Int): View? {
        // The map is created on first use, so clearViews may safely find it null.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache?.get(resourceId)
        if (view == null) {
            // Returns null while the fragment has no view; callers cast the result to a non-null
            // type, so they need the view to exist.
            var scoreView = getView() ?: return null
            view = scoreView.findViewById<View>(resourceId)
            // A null result from findViewById is stored too, but it reads back as null, so that id
            // is looked up again on the next call.
            viewCache?.put(resourceId, view)
        }

        return view
    }
}
