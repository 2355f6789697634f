/*
 * Shows the players who reacted to a news-feed item or comment as a paged list, each row with a
 * follow toggle. initFeed stores the card type and item id and starts loadFeed, which picks an
 * endpoint from an intent extra and, in its callback, builds Player objects and either creates the
 * adapter or replaces or appends its rows. The last successful response is kept so
 * onLoadMoreRequested can ask for the next page with its page and datetime. The loaded and loading
 * flags gate overlapping requests. Views must exist before initFeed runs, since loadFeed touches
 * the progress bar and list.
 */
package app.feed.likes

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.bermudaCricket.R
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.request.PlayerIdRequest
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.login.FollowsAdapter
import com.norvirex.norvirex.model.Player
import com.google.gson.JsonObject
import app.search.Analytics
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.util.CricUtils
import app.util.FeatureUtils
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.fragment_matches.*
import org.json.JSONException
import retrofit2.Call

class NewsFeedLikesFragment : Fragment(), BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Set true when a request finishes with an error, a JSON failure or a non-null array, and
     * false while one is in flight; onLoadMoreRequested requires it, and loadFeed shows the
     * progress bar only when it is false.
     */
    private var loaded: Boolean = false
    /**
     * Last response that carried a non-null array; its page info supplies the next page cursor and
     * decides when load-more ends.
     */
    private var baseResponse: BaseResponse? = null
    private var loading = false
    var adapter: FollowsAdapter? = null
    var cardType: String? = ""
    private var newsFeedId: String = ""
    /**
     * List handed to the adapter when it is first created; a refresh clears and refills it.
     */
    val players: ArrayList<Player> = ArrayList()

    private fun setupItemClicks() {
        rvMatches.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?,
                                          view: View?,
                                          position: Int) {
                super.onItemChildClick(adapter, view, position)
                // Assumes every adapter row is a Player.
                val player = adapter!!.data[position] as Player
                if (view!!.id == R.id.btnFollow) {
                    if (NorviRex.getApp().isUserLoggedOut) {
                        FeatureUtils.showBottomWarningBar(activity, getString(R.string.please_login_msg))
                        return
                    }
                    // Unfollowing asks for confirmation first
                    if (player.isFollow == 1) {
                        // Only a tap on the dialog's action button calls updateFollow; cancelling
                        // leaves the follow state unchanged.
                        CricUtils.showConfirmDialog(activity,
                                getString(R.string.following),
                                getString(R.string.alert_msg_unfollow, player.name),
                                "",
                                true,
                                3,
                                getString(R.string.btn_warning),
                                getString(R.string.btn_cancel),
                                View.OnClickListener { v ->
                                    if (v.id == R.id.btnAction) {
                                        updateFollow(player, position)
                                    }
                                },
                                false)
                    } else {
                        updateFollow(player, position)
                    }
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>,
                                           view: View,
                                           position: Int) {
                // Tapping the row body opens the profile whatever the follow state.
                val player = adapter.data[position] as Player
                CricUtils.openPlayerProfile(activity as AppCompatActivity, player.pkPlayerId, null, null)
            }
        })
    }

    /**
     * Sends follow when isFollow is 0 and unfollow for any other value, then on success flips
     * isFollow locally instead of refetching. Example: isFollow 0 sends followPlayer, the callback
     * sets it to 1, redraws that row and shows the followed message.
     */
    private fun updateFollow(player: Player?, position: Int) {

        if (player == null)
            return

        var call: Call<JsonObject>? = null
        val playerRequest = PlayerIdRequest(player.pkPlayerId.toString())

        if (player.isFollow == 0) {
            call = NorviRex.apiClient.followPlayer(CricUtils.getAccessToken(activity), NorviRex.getApp().accessToken, playerRequest)


            // Analytics errors are caught so they cannot stop the follow request from being sent.
            try {
                Analytics.with(activity).logEvent("global_follow_click", "destination", "player", "destinationId", "" + player.pkPlayerId.toString())

            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            call = NorviRex.apiClient.unFollowPlayer(CricUtils.getAccessToken(activity), NorviRex.getApp().accessToken, playerRequest)
        }

        ApiClient.enqueue(
                "follow-player",
                call!!,
                object : ApiCallback {
                    override fun onResult(err: ErrorResponse?, baseResponse: BaseResponse?) {
                        // The response can arrive after the fragment is detached, when activity
                        // and getString are no longer usable.
                        if (!isAdded)
                            return

                        if (err != null) {
                            Logger.d("err $err")
                            return
                        }

                        val jsonObject = baseResponse!!.getData() as JsonObject
                        if (jsonObject != null && activity != null) {
                            Logger.d("jsonObject $jsonObject")
                            // Toggles to match the request that was sent, since 0 chose follow and
                            // anything else chose unfollow.
                            player.isFollow = if (player.isFollow == 1) 0 else 1
                            adapter!!.setData(position, player)
                            adapter!!.notifyItemChanged(position)
                            if (player.isFollow == 1)
                                FeatureUtils.showBottomErrorBarWithTitle(activity, "", getString(R.string.follow_player_msg))
                        }
                    }
                })
    }

    /**
     * A null page and datetime request the first page; later pages pass the cursor values from the
     * previous response.
     */
    private fun loadFeed(isRefresh: Boolean, page: Long?, datetime: Long?) {
        if (!isAdded)
            return

        if (!loaded) {
            progressBar.visibility = View.VISIBLE
        }

        loaded = false
        loading = true
        var apiCall:Call<JsonObject>? = null
        // The extra defaults to true, so when it is absent the news-feed reaction endpoint is
        // used; only an explicit false selects comment reactions.
        if(activity?.intent!!.getBooleanExtra("extra_is_news_feed",true)) {
            apiCall = NorviRex.apiClient.getNewsFeedReactionPlayer(CricUtils.getAccessToken(activity), NorviRex.getApp().accessToken,
                    newsFeedId, cardType, page, datetime)
        }else{
            apiCall = NorviRex.apiClient.getNewsFeedCommentReactionPlayers(CricUtils.getAccessToken(activity), NorviRex.getApp().accessToken,
                    newsFeedId, cardType, page, datetime)
        }
        ApiClient.enqueue(
                "get-news-feed-like-user",
                apiCall,
                object : ApiCallback {
                    override fun onResult(err: ErrorResponse?, baseResponse: BaseResponse?) {
                        if (!isAdded)
                            return

                        // Hidden on every result, including errors, so a failed first load does
                        // not leave the spinner showing.
                        progressBar.visibility = View.GONE
                        if (err != null) {
                            loaded = true
                            loading = false
                            // Lets the adapter show its retry state for the failed page.
                            adapter?.loadMoreFail()
                            Logger.d("err $err")
                            return
                        }

                        try {
                            val array = baseResponse!!.getJsonArray()
                            if (array != null) {
                                this@NewsFeedLikesFragment.baseResponse = baseResponse

                                val items = ArrayList<Player>()
                                Logger.d(array.toString())
                                for (i in 0 until array.length()) {
                                    items.add(Player(array.getJSONObject(i)))
                                }

                                // The first result creates the adapter and attaches the load-more
                                // listener, so paging cannot start until the first page has
                                // arrived.
                                if (adapter == null) {
                                    players.addAll(items)

                                    adapter = FollowsAdapter(activity, R.layout.raw_player_follow, players)
                                    adapter?.showAll = cardType.equals("all", ignoreCase = false)
                                    rvMatches.adapter = adapter
                                    adapter?.setEnableLoadMore(true)
                                    adapter?.setOnLoadMoreListener(this@NewsFeedLikesFragment, rvMatches)
                                    baseResponse?.let {
                                        // A response without page info is treated as the whole
                                        // list, so the load-more footer is closed at once.
                                        if (!it.hasPage())
                                            adapter?.loadMoreEnd(true)
                                    }
                                } else {
                                    // A refresh swaps in the new rows and re-enables load-more;
                                    // otherwise the page is appended and the pending load-more is
                                    // marked complete.
                                    if (isRefresh) {
                                        adapter?.data?.clear()
                                        players.clear()
                                        players.addAll(items)
                                        adapter?.setNewData(items)
                                        adapter?.setEnableLoadMore(true)
                                    } else {
                                        adapter?.addData(items)
                                        adapter?.loadMoreComplete()
                                    }

                                    baseResponse?.let {
                                        if (it.hasPage()) {
                                            // A next page of 0 marks the last page, so no further
                                            // load-more is requested.
                                            if (baseResponse!!.getPage().getNextPage() == 0L)
                                                adapter?.loadMoreEnd(true)
                                        }
                                    }
                                }

                                loaded = true
                                loading = false
                            }
                        } catch (ex: JSONException) {
                            ex.printStackTrace()
                            loaded = true
                            loading = false
                            adapter?.loadMoreFail()
                        }

                    }
                })
    }

    /**
     * Called from outside with the item id; once a response with rows is stored, later calls do
     * not reload.
     */
    fun initFeed(newfeedId:String) {

        cardType = arguments?.getString("cardType","")
        newsFeedId = newfeedId

        if (baseResponse == null) {
            loadFeed(false, null, null)
        }
    }


    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_matches, container, false)
    }


    /**
     * Fetches the next page only when no request is running, the previous one finished and the
     * stored response reports a next page. In every other case the footer is closed after 1.5
     * seconds if no load is in progress by then.
     */
    override fun onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested")
        if (!loading && loaded && baseResponse != null) {
            if (baseResponse!!.hasPage()) {
                if (baseResponse!!.getPage().hasNextPage()) {
                    loadFeed(false, baseResponse!!.getPage().getNextPage(), baseResponse!!.getPage().getDatetime())
                    return
                }
            }
        }

        Handler().postDelayed({
            if (loaded) {
                adapter!!.loadMoreEnd(true)
            }
        }, 1500)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Vertical, non-reversed list for the player rows.
        rvMatches.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        rvMatches.setBackgroundResource(R.color.background_color_old)
        setupItemClicks()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
