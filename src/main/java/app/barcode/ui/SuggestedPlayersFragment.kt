/*
 * Shows a paged list of players from the contact follow players endpoint, ten per request, each
 * with a follow or unfollow button. A caller starts loadContactPlayers once the view exists. Each
 * response fills or extends a PopularPlayerAdapter, stores the BaseResponse whose page cursor
 * feeds onLoadMoreRequested, and switches between the list and the empty view. The load callback
 * and the load-more hook share the isIdle and isLoading flags, so load-more only sends a request
 * when no page request is pending. Follow clicks go through toggleFollow, which flips a row's
 * state only after the server answers.
 */
package app.barcode.ui

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.request.PlayerIdRequest
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.login.PopularPlayerAdapter
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.user.ConnectionsActivityKt
import com.google.gson.JsonObject
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.search.Analytics
import app.util.AppUtils
import app.util.FeatureUtils
import com.orhanobut.logger.Logger
import org.json.JSONArray
import org.json.JSONException
import retrofit2.Call

class SuggestedPlayersFragment : Fragment(), BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * False until the first page response is handled, so only the first load shows the full-screen
     * progress bar. Every finished response, failed or not, sets it back to true.
     */
    private var isIdle: Boolean = false
    var adapter: PopularPlayerAdapter? = null
    private var baseResponse: BaseResponse? = null
    /**
     * True from the moment a page request is sent until its callback finishes. onLoadMoreRequested
     * checks it so that a second page is not requested while one is pending.
     */
    private var isLoading = false
    /**
     * Holds the rows of the first load or of a fresh reload. Pages appended by load-more go only
     * into the adapter, so the empty-view check reads this list.
     */
    val players = ArrayList<Player>()


    /**
     * Sends follow when player.isFollow is 0 and unfollow for any other value. Both requests carry
     * the device id, access token and the player's pkPlayerId as a string. A null player sends
     * nothing.
     */
    private fun toggleFollow(player: Player?, pos: Int) {

        if (player == null) {
            return
        }
        val request = PlayerIdRequest(player.pkPlayerId.toString())
        val call: Call<JsonObject>
        if (player.isFollow == 0) {
            call = NorviRex.apiClient.followPlayer(
                AppUtils.getDeviceId(activity!!),
                NorviRex.getApp().accessToken,
                request
            )
            // Analytics is logged only for a follow, and any exception it throws is printed and
            // ignored so the request still goes out.
            try {
                Analytics.getInstance(activity).logEvent(
                    "global_follow_click",
                    "destination",
                    "player",
                    "destinationId",
                    "" + player.id.toString()
                )

            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            call = NorviRex.apiClient.unFollowPlayer(
                AppUtils.getDeviceId(activity!!),
                NorviRex.getApp().accessToken,
                request
            )
        }
        // The call is tagged follow-player, and onStop cancels calls by that tag.
        ApiClient.makeCall("follow-player", call, object : ApiCallback {
            override fun onResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                // The response can arrive after the fragment is detached, and getString and the
                // adapter must not be touched then.
                if (!isAdded) {
                    return
                }
                // On a server error the row keeps its old state, and nothing is shown to the user.
                if (errorResponse != null) {
                    Logger.d("err $errorResponse")
                    return
                } else {
                    val jsonObject = baseResponse!!.getData() as JsonObject
                    if (jsonObject != null) {
                        Logger.d("jsonObject $jsonObject")

                        // The flag is flipped locally rather than read from the response. For
                        // example, isFollow 1 becomes 0 after a successful unfollow.
                        player?.isFollow = if (player.isFollow == 1) {
                            0
                        } else {
                            1
                        }
                        // setData takes the data index, but the notified adapter position is pos +
                        // 1, one further along.
                        adapter!!.setData(pos, player)
                        adapter!!.notifyItemChanged(pos + 1)

                        // The confirmation bar appears only after a follow, not after an unfollow.
                        if (player.isFollow == 1) {
                            val activity = activity
                            if (activity != null) {
                                FeatureUtils.showBottomErrorBarWithTitle(
                                    activity,
                                    "",
                                    getString(R.string.follow_player_msg)
                                )
                            }
                        }
                    }

                }
            }
        })
    }


    /**
     * offset and offsetId are the page cursor taken from the previous response's page (nextPage
     * and datetime), and both are null-able for a first request. isFreshLoad replaces the current
     * rows instead of appending. It uses requireView, so it must run after onViewCreated.
     */
    fun loadContactPlayers(offset: Long?, offsetId: Long?, isFreshLoad: Boolean) {

        if (!isAdded) {
            return
        }
        // On later calls isIdle is already true, so load-more and reloads rely on the adapter
        // footer instead of the progress bar.
        if (!isIdle)
            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE

        isIdle = false
        isLoading = true

        // Each call asks for a page size of 10 and is tagged contactFollowPlayers, which onStop
        // cancels.
        ApiClient.makeCall(
            "contactFollowPlayers", NorviRex.apiClient.getContactFollowPlayers(
                AppUtils.getDeviceId(activity!!), NorviRex.getApp().accessToken, offset, offsetId, 10
            ), object : ApiCallback {
                override fun onResponse(
                    errorResponse: ErrorResponse?,
                    baseResponse: BaseResponse?
                ) {
                    if (!isAdded) {
                        return
                    }
                    try {
                        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                            View.GONE
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // A failed request clears both flags so load-more can retry. It then shows the
                    // server's message in the empty view, even if rows were already on screen.
                    if (errorResponse != null) {
                        isIdle = true
                        isLoading = false
                        updateEmptyView(true, errorResponse.message)
                        return
                    }
                    // Kept for onLoadMoreRequested's cursor and for addTitleHeader's message. It
                    // is replaced on every successful response.
                    this@SuggestedPlayersFragment.baseResponse = baseResponse
                    Logger.d("contactFollowPlayers $baseResponse")
                    try {
                        var jsonArray: JSONArray? = null
                        if (baseResponse != null) {
                            jsonArray = baseResponse.jsonArray
                        }

                        Logger.d("contactFollowPlayers$jsonArray")
                        val players: ArrayList<Player> = ArrayList()
                        // A null or empty array yields an empty page, which still goes through the
                        // adapter update below.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            val totalNews: Int = jsonArray.length()
                            for (i in 0 until totalNews) {
                                val jsonObject = jsonArray.getJSONObject(i)
                                players.add(Player(jsonObject, true))
                            }
                        }
                        // The first response creates the adapter, attaches it and registers this
                        // fragment as the load-more listener. Later responses only update that
                        // adapter.
                        if (adapter == null) {
                            this@SuggestedPlayersFragment.players.addAll(players)
                            adapter = PopularPlayerAdapter(
                                R.layout.raw_popular_player_to_follow,
                                players,
                                activity!!
                            )
                            adapter!!.setEnableLoadMore(true)
                            requireView().findViewById<RecyclerView>(R.id.recycle_news).adapter =
                                adapter
                            adapter!!.setOnLoadMoreListener(
                                this@SuggestedPlayersFragment,
                                requireView().findViewById<RecyclerView>(R.id.recycle_news)
                            )

                            // A response with no page info has nothing more to load, so the footer
                            // is ended at once.
                            if (this@SuggestedPlayersFragment.baseResponse != null && !this@SuggestedPlayersFragment.baseResponse!!.hasPage()) {
                                adapter!!.loadMoreEnd(true)
                            }
                            // Runs only once, when the adapter is created, so the header keeps the
                            // first response's message.
                            addTitleHeader()
                        } else {
                            // A fresh load drops all shown rows, including pages added by
                            // load-more, and turns load-more back on after a possible earlier
                            // loadMoreEnd.
                            if (isFreshLoad) {
                                adapter!!.data.clear()
                                this@SuggestedPlayersFragment.players.clear()
                                this@SuggestedPlayersFragment.players.addAll(players)
                                adapter!!.setNewData(players)
                                adapter!!.setEnableLoadMore(true)
                            } else {
                                adapter!!.addData(players)
                                // Ends the footer's loading state so the next scroll to the bottom
                                // can request again.
                                adapter!!.loadMoreComplete()
                            }

                            // A nextPage of 0 marks the last page, so a reload or appended page
                            // that returns nextPage 0 ends load-more.
                            if (this@SuggestedPlayersFragment.baseResponse != null && this@SuggestedPlayersFragment.baseResponse!!.hasPage() && this@SuggestedPlayersFragment.baseResponse!!.page.nextPage == 0L) {
                                adapter!!.loadMoreEnd(true)
                            }
                        }
                        isIdle = true
                        isLoading = false
                        // For example, a first response with zero players leaves this list empty
                        // and shows the invite empty view.
                        if (this@SuggestedPlayersFragment.players.size == 0)
                            updateEmptyView(true, getString(R.string.error_book_ground))
                        else
                            updateEmptyView(false, "")
                        // This runs in both branches. On first creation it ends load-more when the
                        // response has a page with nextPage 0, a case the hasPage check in the
                        // first branch does not cover.
                        if (this@SuggestedPlayersFragment.baseResponse != null && this@SuggestedPlayersFragment.baseResponse!!.hasPage() && this@SuggestedPlayersFragment.baseResponse!!.page.nextPage == 0L) {
                            adapter!!.loadMoreEnd(true)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        // Flags are reset even on a parse failure, so load-more is not blocked for
                        // good. The empty view appears only if nothing is shown yet.
                        isIdle = true
                        isLoading = false
                        if (this@SuggestedPlayersFragment.players.size == 0)
                            updateEmptyView(true, getString(R.string.error_book_ground))
                    } catch (e: Exception) {
                        e.printStackTrace()
                        isIdle = true
                        isLoading = false
                        if (this@SuggestedPlayersFragment.players.size == 0)
                            updateEmptyView(true, getString(R.string.error_book_ground))
                    }
                }
            })

    }


    /**
     * Shows the player list, or the empty view with the given message and an invite button.
     * @param isEmpty
     * @param errorMessage
     */
    private fun updateEmptyView(isEmpty: Boolean, errorMessage: String) {
        // Any failure to find or update a view is printed and ignored.
        try {
            if (!isAdded)
                return
            if (!isEmpty) {
                requireView().findViewById<LinearLayout>(R.id.lnrData).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.viewEmpty).visibility = View.GONE
            } else {
                requireView().findViewById<LinearLayout>(R.id.lnrData).visibility = View.GONE
                requireView().findViewById<View>(R.id.viewEmpty).visibility = View.VISIBLE

                // The empty state always uses the same image and an Invite button, whose click
                // handler is set in initViews.
                requireView().findViewById<ImageView>(R.id.ivImage).setImageResource(R.drawable.no_friends_found)
                requireView().findViewById<TextView>(R.id.tvTitle).text = errorMessage
                requireView().findViewById<Button>(R.id.btnAction).visibility = View.VISIBLE
                requireView().findViewById<Button>(R.id.btnAction).setText(getString(R.string.invite))
                requireView().findViewById<TextView>(R.id.tvDetail).visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.activity_suggested_players_follow, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    /**
     * Sets up the list and its click handling but does not start a load. Every view lookup goes
     * through requireView, so it runs from onViewCreated.
     */
    fun initViews() {

        val userState: Any? = if (activity!!.intent.hasExtra("new_user")) {
            val newUser = activity!!.intent.getBooleanExtra("new_user", true)
            val cityId = activity!!.intent.getIntExtra("cityId", 0)
            null
        } else {
            if (NorviRex.getApp().isUserLoggedOut) {
                null
            } else {
                NorviRex.getApp().currentUser.cityId
            }
        }
        // hide the bottom button bar of this view
        requireView().findViewById<LinearLayout>(R.id.layoutBottom).visibility = View.GONE

        // The skip button is hidden as well, along with the bottom bar.
        requireView().findViewById<Button>(R.id.btnSkip).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.recycle_news).layoutManager =
            LinearLayoutManager(activity!!, RecyclerView.VERTICAL, false)

        requireView().findViewById<RecyclerView>(R.id.recycle_news)
            .addOnItemTouchListener(object : OnItemClickListener() {
                // Child clicks are told apart by view id. btnFollow leads to follow or unfollow,
                // and imgPlayerLogo opens a preview of the player's photo.
                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                    super.onItemChildClick(adapter, view, position)
                    val selected: Player = this@SuggestedPlayersFragment.adapter!!.data[position] as Player
                    if (view!!.id == com.norvirex.bermudaCricket.R.id.btnFollow) {
                        // A logged-out user gets a warning bar, and no request is sent.
                        if (NorviRex.getApp().isUserLoggedOut) {
                            val activity = activity
                            if (activity != null) {
                                FeatureUtils.showBottomWarningBar(
                                    activity,
                                    getString(R.string.please_login_msg)
                                )
                            }
                            return
                        }

                        // Unfollowing first asks for confirmation, and toggleFollow runs only when
                        // the dialog's btnAction is clicked. Following happens at once with no
                        // dialog.
                        if (selected.isFollow == 1) {
                            val onClickListener = View.OnClickListener { view ->
                                if (view.id == com.norvirex.bermudaCricket.R.id.btnAction) {
                                    toggleFollow(selected, position)
                                }
                            }
                            val checkStatus =
                                java.lang.Boolean.TRUE
                            AppUtils.showAlertDialog(
                                activity!!,
                                getString(R.string.following),
                                getString(R.string.alert_msg_unfollow, selected.name),
                                "",
                                checkStatus,
                                3,
                                getString(R.string.btn_warning),
                                getString(R.string.btn_cancel),
                                onClickListener,
                                false
                            )
                        } else {
                            toggleFollow(selected, position)
                        }
                    } else if (view.id == R.id.imgPlayerLogo) {
                        AppUtils.showImagePreview(activity!!, selected.photo)
                    }
                }

                override fun onSimpleItemClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
                ) {
                    // A click on the row itself opens the player's profile by pkPlayerId. The
                    // activity cast means the host must be an AppCompatActivity.
                    val player = this@SuggestedPlayersFragment.adapter!!.data[position] as Player
                    AppUtils.openPlayerProfile(
                        activity as AppCompatActivity,
                        player.pkPlayerId,
                        null,
                        null
                    )
                }

            })

        // The empty view's Invite button switches the host to tab 1. The cast requires the
        // fragment to live in ConnectionsActivityKt, and any other host throws ClassCastException.
        requireView().findViewById<Button>(R.id.btnAction).setOnClickListener {
            (activity as ConnectionsActivityKt).selectTab(1)
        }
    }

    /**
     * A header is added only when the stored response carries a non-empty message, and any
     * exception is printed and ignored.
     */
    private fun addTitleHeader() {
        try {
            if (baseResponse == null)
                return

            if (!AppUtils.isEmptyString(baseResponse!!.message))
                adapter!!.addHeaderView(createTitleNoteView())

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Relies on baseResponse being non-null, which addTitleHeader checks before calling it.
     */
    fun createTitleNoteView(): View {
        val rowView = LayoutInflater.from(activity!!)
            .inflate(R.layout.raw_title_note, null)
        val tvNote = rowView.findViewById<TextView>(com.norvirex.bermudaCricket.R.id.tvNote)
        tvNote.text = baseResponse!!.message
        tvNote.visibility = View.VISIBLE
        return rowView
    }

    override fun onStop() {
        // Both tags are cancelled whenever the fragment stops, so a page or follow request cut off
        // here has to be sent again later.
        ApiClient.cancelCall("follow-player")
        ApiClient.cancelCall("contactFollowPlayers")
        super.onStop()
    }

    /**
     * Fetches the next page only when idle, not already loading, and the server reports a next
     * page. Otherwise the footer is ended after 1.5 s if still idle and no next page is reported.
     */
    override fun onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested")
        if (!isLoading && isIdle) {
            // The stored page supplies the cursor. nextPage becomes the offset and datetime
            // becomes the offsetId, and the rows are appended because isFreshLoad is false.
            if (baseResponse != null && baseResponse!!.hasPage() && baseResponse!!.page.hasNextPage()) {
                loadContactPlayers(
                    baseResponse!!.page.nextPage,
                    baseResponse!!.page.datetime,
                    false
                )
                return
            }
        }
        // This runs when a load is pending or there is no next page. After 1.5 s the footer is
        // ended only if the fragment is idle and still has no next page. A pending load that ends
        // with a next page leaves the footer alone.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                if (isIdle && !(baseResponse != null && baseResponse!!.hasPage() && baseResponse!!.page.hasNextPage())) {
                    adapter!!.loadMoreEnd(true)
                }
            }
        }, 1500)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
