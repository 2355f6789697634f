/*
 * Shows the looking-for feed as a paged, swipe-to-refresh list and handles every action that
 * starts from its cards: quizzes, poll votes, player follow and dismiss, matches, tournaments and
 * image sharing. Data goes from loadFeed through getNewsFeedsForYou into ForYouFeedDataModel rows,
 * which either build a new ForYouFeedAdapter, replace its data or append a page. The loading,
 * loaded and lastResponse fields are shared by onRefresh, refreshFeed and onLoadMoreRequested, so
 * only one request runs at a time and paging continues from the last page. Filter lists are filled
 * by getCityFilters, edited in LookingForFilterActivity and applied through onActivityResult. The
 * header text, the host badge and the empty-state button all follow filterCount.
 */
package app.lookingfor

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.request.PlayerIdRequest
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.home.adapter.ForYouFeedAdapter
import com.norvirex.norvirex.insights.PlayerInsighsActivity
import com.norvirex.norvirex.lookingfor.LookingForFilterActivity
import com.norvirex.norvirex.lookingfor.LookingForPostActivity
import com.norvirex.norvirex.lookingfor.MyLookingForPostListActivityKt
import com.norvirex.norvirex.lookingfor.RelevantLookingForPostListActivityKt
import com.norvirex.norvirex.lookingfor.model.LookingPostAddPopUp
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.ForYouFeedDataModel
import com.norvirex.norvirex.model.NewsFeed
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.QuizAnswer
import com.norvirex.norvirex.model.QuizModel
import com.norvirex.norvirex.model.QuizQuestion
import com.norvirex.norvirex.model.TournamentModel
import com.norvirex.norvirex.newsfeed.NewsFeedActivity
import com.norvirex.norvirex.newsfeed.SuggestedPlayerActivity
import com.norvirex.norvirex.quiz.AllQuizPollActivityKt
import com.norvirex.norvirex.quiz.PollAnswersAdapter
import com.norvirex.norvirex.quiz.QuizActivity
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt
import com.norvirex.norvirex.tournament.TournamentMatchesActivity
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject

import app.util.PrefsHelper
import app.util.AppUtils
import app.util.AppConstants
import app.util.FeatureUtils
import com.norvirex.android.widget.SpacingDecoration
import app.core.common.showcase.ShowcaseListener
import app.core.common.showcase.ShowcaseView
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.search.Analytics
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.fragment_looking_for.*

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class LookingForFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener, ForYouFeedAdapter.OnFeedActionListener {

    /**
     * Created only by the first successful load, the one where lastResponse is null. Until then it
     * is null, and the item click handlers return at once.
     */
    var adapter: ForYouFeedAdapter? = null
    /**
     * Set to false when a request starts and back to true when its reply has been handled, success
     * or failure. onLoadMoreRequested asks for another page only while this is true.
     */
    private var loaded = false
    /**
     * The reply to the last feed request, used for its paging data. Null means the next successful
     * load builds a new adapter instead of changing the old one, so onRefresh and refreshFeed
     * clear it before they reload.
     */
    private var lastResponse: BaseResponse? = null
    /**
     * True from the start of loadFeed until its reply is handled. onRefresh, refreshFeed and
     * onLoadMoreRequested check it so that two feed requests never overlap.
     */
    private var loading = false
    /**
     * -1 means not yet resolved. setupViews replaces it, and loadFeed sends it with every feed
     * request whatever filters are chosen.
     */
    var cityId = -1
    /**
     * Sent as the last feed parameter. loadFeed sends null in its place only when it equals 0; a
     * null value is sent as null.
     */
    var lastDatetime: Long? = null
    /**
     * Time of the last reload started by a pull or by refreshFeed, in milliseconds. 0 means none
     * yet, which lets the first reload through without the 20-second wait.
     */
    private var lastRefreshTime = 0L
    /**
     * Checked city ids joined with commas, or the single city id from setupViews.
     * buildLocationText names the first id, and the feed error branch compares this value with
     * cityId.
     */
    private var cityIdText: String? = null
    /**
     * Checked type ids joined with commas, or null when no type is checked. Besides being set, it
     * is read only in the feed error branch.
     */
    private var typeIds: String? = null
    private var ballTypeIds: String? = null
    /**
     * How many filter entries are active. collectCheckedIds adds one per checked item,
     * resetFilters sets it to 0 and setupViews sets it to 1. It drives the header text, the host
     * badge and the empty-state button label.
     */
    var filterCount = 0
    /**
     * The share fields are set when a card's share button is tapped and read later by shareFeed.
     * That call may come from onRequestPermissionsResult, which gets no view or card data, so the
     * values must live in fields.
     */
    private var shareLink = ""
    private var shareTitle = ""
    private var shareMessage = ""
    private var sharedView: View? = null
    /**
     * When true, shareFeed shares the captured image and text at once instead of opening the share
     * sheet. In this class it is only ever set to true, in the layAction branch, so it keeps that
     * value for later shares.
     */
    var shareTextOnly = false
    /**
     * Only one guide is kept. showTutorial hides the previous guide before it makes a new one, so
     * guides do not stack.
     */
    var guide: ShowcaseView? = null
    /**
     * Sent to the feed request after AppUtils.isEmptyString, not as the raw text.
     */
    var searchText = ""
    /**
     * Joined with a space into tvPostLocation by updatePostLocationText. The subtitle part becomes
     * a clickable span that opens the filters.
     */
    var postLocationTitle = ""
    var postLocationSubtitle = ""
    /**
     * Rows of the current feed. The first load passes this list to the adapter, a full reload
     * refills it, and its size decides whether loadFeed shows the empty state.
     */
    val feedItems = ArrayList<ForYouFeedDataModel>()
    /**
     * Filled once by getCityFilters, replaced by the lists that come back from the filter screen,
     * and unchecked by resetFilters.
     */
    var cityFilters = ArrayList<FilterModel>()
    var typeFilters = ArrayList<FilterModel>()
    var ballTypeFilters = ArrayList<FilterModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_looking_for, container, false)
    }

    /**
     * The synthetic view accessors need the inflated view, so setup happens here and not in
     * onCreate. The feed is not loaded here: the host calls loadData or setUserVisibleHintNew.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupViews must run first because it sets cityId, cityIdText and filterCount, which
        // listeners and later loads read.
        setupViews()
        setupListeners()

    }

    /**
     * Sets up the list and the refresh spinner, and picks the starting city. While cityId is still
     * -1, a logged-in user gets their own city and a logged-out user gets the stored pref_city_id.
     * If cityId was already set, the stored preference replaces it. Example: a logged-in user with
     * city 5 and cityId -1 ends with cityId 5 and cityIdText "5".
     */
    fun setupViews() {

        rvDashboard.layoutManager =
            LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        rvDashboard.setPadding(
            0,
            AppUtils.convertDpToPixels(activity, 10),
            0,
            AppUtils.convertDpToPixels(activity, 40)
        )
        // With no item animator, the notifyItemChanged and notifyItemRemoved calls made after poll
        // and follow replies redraw rows with no animation.
        rvDashboard.itemAnimator = null
        val gapBetweenFeed = resources.getDimensionPixelOffset(R.dimen.dp_10)
        rvDashboard.addItemDecoration(
            SpacingDecoration(
                0,
                0,
                0,
                gapBetweenFeed,
                gapBetweenFeed
            )
        )
        mSwipeRefreshLayout.setOnRefreshListener(this)
        mSwipeRefreshLayout.setColorSchemeResources(
            R.color.colorPrimary,
            R.color.green_background_color,
            R.color.orange_dark,
            R.color.blue
        )
        mSwipeRefreshLayout.visibility = View.VISIBLE
        cityId = if (cityId == -1) {
            if (!NorviRex.getInstance().isUserLoggedOut) {
                NorviRex.getInstance().currentUser.cityId
            } else {
                PrefsHelper.getInstance(activity, AppConstants.PREFS_NAME)
                    .getInteger("pref_city_id")
            }
        } else {
            PrefsHelper.getInstance(activity, AppConstants.PREFS_NAME)
                .getInteger("pref_city_id")
        }
        cityIdText = cityId.toString()
        // The starting city counts as one active filter. buildLocationText then shows only the
        // city name, with no "+ n more", and an empty feed offers the reset-filter button.
        filterCount = 1
        layHeader.visibility = View.GONE
    }

    /**
     * Connects list clicks by view id and row position, and the header, empty-state and post
     * buttons. Most actions that open screens check the login state first.
     */
    fun setupListeners() {
        // The BaseQuickAdapter listener sends child-view clicks and whole-row clicks here with the
        // adapter position. That position is also the index into adapter.data.
        rvDashboard.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

                // Clicks can arrive before the first load has made the adapter. Without this
                // check, the data lookup below would have nothing to read.
                if (this@LookingForFragment.adapter == null) {
                    return
                }
                val model = this@LookingForFragment.adapter?.data?.get(position)
                when (view.id) {
                    // This branch only sets shareTextOnly and, for logged-out users, shows the
                    // login message. The mode stays set for every later shareFeed call.
                    R.id.layAction -> {
                        shareTextOnly = true
                        if (NorviRex.getInstance().isUserLoggedOut) {
                            FeatureUtils.showInfo(
                                activity,
                                getString(R.string.please_login_msg)
                            )
                        }
                    }

                    // The row's typeId is sent as the quiz id, and the feed row id is sent with
                    // it.
                    R.id.btnStartQuiz -> {
                        if (NorviRex.getInstance().isUserLoggedOut) {
                            FeatureUtils.showInfo(
                                activity,
                                getString(R.string.please_login_msg)
                            )
                            return
                        }
                        val intent = Intent(activity, QuizActivity::class.java)
                        intent.putExtra("extra_quiz_id", model?.typeId)
                        intent.putExtra("extra_news_feed_id", model?.id)
                        startActivity(intent)
                        AppUtils.startActivityTransition(activity, true)
                        // Analytics runs after navigation has started. It is wrapped so that a
                        // logging exception cannot undo the click.
                        try {
                            Analytics.getInstance(activity).logEvent("cricket_quiz_for_you")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    // Opens insights for the signed-in user. The tag names NewsFeedActivity as the
                    // source screen.
                    R.id.btnViewMyPerformance -> {
                        if (NorviRex.getInstance().isUserLoggedOut) {
                            activity?.let {
                                FeatureUtils.showInfo(
                                    it,
                                    getString(R.string.please_login_msg)
                                )
                            }
                            return
                        }

                        val myProfile = Intent(
                            activity,
                            PlayerInsighsActivity::class.java
                        )
                        myProfile.putExtra(
                            "pro_from_tag",
                            NewsFeedActivity::class.java.simpleName
                        )
                        myProfile.putExtra("playerId", NorviRex.getInstance().currentUser.userId)
                        startActivity(myProfile)
                        AppUtils.startActivityTransition(activity, true)
                        try {
                            // isPro is turned into the text "true" or "false" for the event's
                            // is_pro value; only 1 counts as pro.
                            Analytics.getInstance(activity)
                                .logEvent(
                                    "my_performance_for_you",
                                    "source",
                                    "for_you_feed",
                                    "is_pro",
                                    (NorviRex.getInstance().currentUser.isPro == 1).toString() + ""
                                )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    // Submits the poll answer picked in this row. If the user has already voted
                    // (isApplied is 1), the all-polls screen opens and nothing is submitted.
                    R.id.btnVoteShare -> {
                        if (NorviRex.getInstance().isUserLoggedOut) {
                            FeatureUtils.showInfo(
                                activity,
                                getString(R.string.please_login_msg)
                            )
                            return
                        }
                        if (model?.pollNew!!.isApplied == 1) {
                            val intent =
                                Intent(activity, AllQuizPollActivityKt::class.java)
                            intent.putExtra("extra_is_quiz", false)
                            startActivity(intent)
                            AppUtils.startActivityTransition(activity, true)
                            return
                        }

                        // The chosen answer is stored in the adapter of the row's nested results
                        // list. The row must be laid out for getViewByPosition to find it.
                        val rvResults: RecyclerView? =
                            adapter.getViewByPosition(rvDashboard, position, R.id.recycleAnswersResult) as RecyclerView?
                        val pollAnswer = rvResults!!.adapter as PollAnswersAdapter?
                        if (pollAnswer?.selectedPos == -1) {
                            FeatureUtils.showError(
                                activity,
                                getString(R.string.error_select_answer_poll)
                            )
                            return
                        }
                        if (pollAnswer != null) {
                            // Only the first question of the poll is used. Every answer is reset
                            // to 0 and then the picked one is set to 1, so exactly one answer is
                            // marked. Example: three answers with selectedPos 1 become 0, 1, 0
                            // before submitPollAnswer reads them.
                            val question = model.pollNew!!.listQuestions.get(0) as QuizQuestion
                            for (i in 0 until question.listAnswers.size) {
                                (question.listAnswers.get(i) as QuizAnswer).isAnswered = 0
                            }
                            val ans = question.listAnswers.get(pollAnswer.selectedPos) as QuizAnswer
                            ans.isAnswered = 1
                            submitPollAnswer(
                                model.pollNew!!,
                                position,
                                model
                            )
                            try {
                                Analytics.getInstance(activity).logEvent("vote_for_you")
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                    }

                    // The row's itemType chooses the destination in onMoreClick.
                    R.id.tvViewAll -> {
                        model?.let { onMoreClick(it.itemType) }
                    }
                    // Stores the card view, title and message in fields and then starts the
                    // permission check. shareFeed reads these fields, either now or after the
                    // permission reply.
                    R.id.tvShareMyPerformance -> {
                        shareLink = "https://share.example/explore/for-you"
                        sharedView =
                            adapter.getViewByPosition(
                                rvDashboard,
                                position,
                                R.id.layCenterCard
                            )
                        // A missing headerTitle becomes an empty title, so the share text never
                        // contains the word null.
                        shareTitle = if (model?.headerTitle != null) {
                            model.headerTitle
                        } else {
                            ""
                        }

                        shareMessage = getString(R.string.share_last_week_performance, shareLink)
                        // getViewByPosition returns null when the card is not on screen. In that
                        // case nothing is shared, but the analytics event is still logged.
                        if (sharedView != null) {
                            shareLink = shareLink.replace(" ", "-")
                            checkStoragePermissionAndShare(sharedView)
                        }
                        try {
                            Analytics.getInstance(activity)
                                .logEvent("performance_share_for_you", "source", "for_you_feed")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                    // Only a NewsFeedActivity host can open the booking tab. In any other host the
                    // button does nothing.
                    R.id.btnViewAll -> {

                        if (activity != null && activity is NewsFeedActivity) {
                            (activity as? NewsFeedActivity)?.openBookingTab()
                        }
                    }
                }
            }

            // Handles taps on a whole row, as opposed to a child view inside it. Only rows of
            // itemType 21 respond; they open the quiz the same way btnStartQuiz does, without the
            // analytics event.
            override fun onSimpleItemClick(
                baseQuickAdapter: BaseQuickAdapter<*, *>,
                view: View,
                i: Int
            ) {

                if (this@LookingForFragment.adapter == null) {
                    return
                }
                val model = this@LookingForFragment.adapter?.data?.get(i)
                when (model?.itemType) {

                    21 -> {
                        if (NorviRex.getInstance().isUserLoggedOut) {
                            FeatureUtils.showInfo(
                                activity,
                                getString(R.string.please_login_msg)
                            )
                            return
                        }
                        val intent = Intent(activity, QuizActivity::class.java)
                        intent.putExtra("extra_quiz_id", model!!.typeId)
                        intent.putExtra("extra_news_feed_id", model.id)
                        startActivity(intent)
                        AppUtils.startActivityTransition(activity, true)
                    }
                }
            }
        })
        // The my-posts screen is started for a result with the post request code, so
        // onActivityResult can send its answer to the post-added handling.
        imgPlayer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (NorviRex.getInstance().isUserLoggedOut) {
                    AppUtils.showLoginPrompt(activity)
                } else {
                    val intent = Intent(
                        activity,
                        MyLookingForPostListActivityKt::class.java
                    )
                    startActivityForResult(intent, getPostRequestCode())
                    AppUtils.startActivityTransition(activity, true)
                    try {
                        Analytics.getInstance(activity!!).logEvent("looking_for_my_active_posts_click")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        })
        // Opens the post editor with the same request code as my-posts. Both screens share the
        // result handling in onActivityResult.
        layPostOptions.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (NorviRex.getInstance().isUserLoggedOut) {
                    AppUtils.showLoginPrompt(activity)
                } else {
                    val intent = Intent(
                        activity,
                        LookingForPostActivity::class.java
                    )
                    startActivityForResult(intent, getPostRequestCode())
                    AppUtils.startActivityTransition(activity, true)
                    try {
                        Analytics.getInstance(activity!!).logEvent("looking_for_click")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        })
        // The safe call allows layouts that have no tvChangeLocation view.
        tvChangeLocation?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                this@LookingForFragment.onLocationClick()
            }
        })
        // The action depends on the label that showEmptyState last set. The go-to-match label
        // opens the host's primary tab. Otherwise active filters are reset, and with no filters
        // the click acts like a tap on the post options. Example: an empty feed with filterCount 1
        // shows the reset label, and a tap calls resetFilters.
        btnAction.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (btnAction.text.toString() == getString(R.string.go_to_my_match)) {
                    (activity as NewsFeedActivity).openPrimaryTab()
                } else {
                    if (filterCount > 0) {
                        this@LookingForFragment.resetFilters()
                    } else {
                        layPostOptions.callOnClick()
                    }
                }
            }
        })
        ivImage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                this@LookingForFragment.resetFilters()
            }
        })
    }

    /**
     * Pull-to-refresh reloads the first page at most once every 20 seconds. Example: after a
     * reload at 100000 ms, a pull at 110000 is only 10000 ms later, so the spinner just stops; a
     * pull at 125000 reloads. Clearing lastResponse makes loadFeed build a new adapter.
     */
    override fun onRefresh() {
        if (AppUtils.isNetworkAvailable(activity)) {
            if (!loading) {
                // reload at most once every 20 seconds
                if (lastRefreshTime > 0L && System.currentTimeMillis() - lastRefreshTime >= 20000) {
                    lastRefreshTime = System.currentTimeMillis()
                    lastResponse = null
                    loadFeed(null, null, userVisibleHint = true, false)
                } else if (lastRefreshTime == 0L) {
                    lastRefreshTime = System.currentTimeMillis()
                    lastResponse = null
                    loadFeed(null, null, userVisibleHint = true, false)
                } else {
                    // Every branch that does not load must turn the spinner off, or it would keep
                    // spinning, since no reply will come to stop it.
                    mSwipeRefreshLayout.isRefreshing = false
                }
            } else {
                mSwipeRefreshLayout.isRefreshing = false
            }
        } else {
            mSwipeRefreshLayout.isRefreshing = false
            activity?.let {
                FeatureUtils.showError(
                    it,
                    getString(R.string.alert_no_internet_found)
                )
            }
        }
    }

    /**
     * Dismissing a suggested player goes through followPlayer, which calls removeSuggestedPlayer.
     * The adapter and header positions are passed on in followPlayer's parameter order.
     */
    override fun onCrossClick(type: Int, player: Player?, adapterPos: Int, headerPos: Int) {
        followPlayer(type, player, headerPos, adapterPos)
    }

    override fun onPlayerClick(player: Player) {
        AppUtils.openPlayerProfile(activity as AppCompatActivity?, player!!.pkPlayerId, null, null)
    }

    override fun onFollowClick(type: Int, player: Player, adapterPos: Int, headerPos: Int) {
        followPlayerGlobal(type, player, headerPos, adapterPos)
    }

    /**
     * Counts how often the suggested-players list was opened, up to 3. Example: a stored 2 becomes
     * 3, and a stored 3 stays 3. The list is passed on under the key "Selected Player".
     */
    override fun onViewMorePlayers(list: ArrayList<Player?>) {
        if (PrefsHelper.getInstance(activity, AppConstants.PREFS_NAME)
                .getInteger(AppConstants.KEY_SHOW_SUGGESTED_PLAYER_COUNT) < 3) {
            PrefsHelper.getInstance(activity, AppConstants.PREFS_NAME)
                .putInteger(
                    AppConstants.KEY_SHOW_SUGGESTED_PLAYER_COUNT,
                    (PrefsHelper.getInstance(activity, AppConstants.PREFS_NAME)
                        .getInteger(AppConstants.KEY_SHOW_SUGGESTED_PLAYER_COUNT) + 1)
                )
        }
        val suggestedPlayer =
            Intent(activity, SuggestedPlayerActivity::class.java)
        suggestedPlayer.putExtra("is_suggested", true)
        suggestedPlayer.putParcelableArrayListExtra(
            "Selected Player",
            list
        )
        startActivity(suggestedPlayer)
        AppUtils.startActivityTransition(activity, true)
    }

    /**
     * Match types 1 and 3 go to openMatch, which chooses between the scoreboard and the match info
     * screen. Type 2 goes straight to the upcoming-match info screen. Any other type does nothing.
     */
    override fun onMatchClick(match: NewsFeed.Match) {
        when {
            match!!.type == 1 || match.type == 3 -> openMatch(match)
            match.type == 2 -> {
                val intent = Intent(
                    activity,
                    UpcomingMatchInfoActivityKt::class.java
                )
                intent.putExtra("matchId", match.matchId)
                intent.putExtra("team1", match.teamA)
                intent.putExtra("team2", match.teamB)
                intent.putExtra("team_A", match.teamAId)
                intent.putExtra("team_B", match.teamBId)
                intent.putExtra("tournament_id", match.tournamentId)
                startActivity(intent)
                AppUtils.startActivityTransition(activity, true)
            }
        }
    }

    override fun onTournamentClick(model: TournamentModel) {
        // requireContext throws when the fragment is detached, unlike the nullable activity used
        // elsewhere.
        val intent = Intent(requireContext(), TournamentMatchesActivity::class.java)
        intent.putExtra("title", model!!.name)
        intent.putExtra("tournamentId", model.tournamentId)
        intent.putExtra("tournament_logo", model.logo)
        intent.putExtra("tournament_cover", model.coverPhoto)
        startActivity(intent)
        AppUtils.startActivityTransition(activity, true)
    }

    override fun onFeedViewed(id: String?, type: String, data: ForYouFeedDataModel?) {}

    /**
     * Chooses a destination from a row's itemType, for "view all" links. The transition call at
     * the end runs after every branch, including the logged-out message and codes that match no
     * branch.
     */
    override fun onMoreClick(i: Int) {
        when (i) {
            10 -> {
                showInfoDialog(
                    getString(R.string.suggested_player_to_follow),
                    getString(R.string.info_msg_suggested_player)
                )
                try {
                    Analytics.getInstance(activity).logEvent("view_all_cricketers_for_you")
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            17 -> {
                (activity as NewsFeedActivity?)?.openMyCricketTab()
                try {
                    Analytics.getInstance(activity).logEvent("view_all_matches_for_you")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // The safe cast leaves the click with no effect when the host is not NewsFeedActivity.
            43 -> {
                (activity as NewsFeedActivity?)?.openFeaturedTab()
            }
            21 -> {
                if (NorviRex.getInstance().isUserLoggedOut) {
                    FeatureUtils.showInfo(
                        activity,
                        getString(R.string.please_login_msg)
                    )
                } else {
                    val intent = Intent(activity, AllQuizPollActivityKt::class.java)
                    intent.putExtra("extra_is_quiz", true)
                    startActivity(intent)
                    AppUtils.startActivityTransition(activity, true)
                }

                try {
                    Analytics.getInstance(activity).logEvent("view_all_quiz_for_you")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            22 -> {
                if (NorviRex.getInstance().isUserLoggedOut) {
                    FeatureUtils.showInfo(
                        activity,
                        getString(R.string.please_login_msg)
                    )
                } else {
                    val intent = Intent(activity, AllQuizPollActivityKt::class.java)
                    intent.putExtra("extra_is_quiz", false)
                    startActivity(intent)
                    AppUtils.startActivityTransition(activity, true)
                }
            }
        }
        // The same transition was already started inside the branches that open a screen; here it
        // runs for every code.
        AppUtils.startActivityTransition(activity, true)
    }

    /**
     * Request code 102 belongs to the storage request made in checkStoragePermissionAndShare. The
     * result is checked with checkSelfPermission, not grantResults, and the share uses the view
     * stored in sharedView.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray,
    ) {
        when (requestCode) {
            102 -> {
                if (ContextCompat.checkSelfPermission(
                        activity!!,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    shareFeed(sharedView)
                } else {
                    activity?.let {
                        FeatureUtils.showError(
                            it,
                            getString(R.string.permission_not_granted)
                        )
                    }
                }
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * There are three outcomes. A match that was neither abandoned nor a walkover opens the
     * scoreboard, marked live when type is 1. An abandoned or walkover match with any innings
     * opens a finished scoreboard. Anything else opens the upcoming-match info screen. The
     * abandoned and walkover tests ignore case.
     */
    fun openMatch(match: NewsFeed.Match) {
        if (!match.matchResult.equals(getString(R.string.abandoned), true) &&
            !match.winby.equals(getString(R.string.walkover), true)
        ) {
            val i = Intent(activity, ScoreBoardActivity::class.java)
            if (match.type == 1) {
                i.putExtra("isLiveMatch", true)
                i.putExtra("showHeroes", false)
            } else {
                i.putExtra("isLiveMatch", false)
                i.putExtra("showHeroes", true)
            }
            i.putExtra("fromMatch", true)

            // The team that batted first is always sent as team1 and teamId_A, with its logo.
            // Example: if batFirstTeamId equals teamBId, then team B's name, id and logo fill the
            // A slots.
            if (match.batFirstTeamId == match.teamAId) {
                i.putExtra("team1", match.teamA)
                i.putExtra("team2", match.teamB)
                i.putExtra("teamId_A", match.teamAId)
                i.putExtra("teamId_B", match.teamBId)
                i.putExtra("team_A_logo", match.teamALogo)
                i.putExtra("team_B_logo", match.teamBLogo)
            } else {
                i.putExtra("team1", match.teamB)
                i.putExtra("team2", match.teamA)
                i.putExtra("teamId_A", match.teamBId)
                i.putExtra("teamId_B", match.teamAId)
                i.putExtra("team_A_logo", match.teamBLogo)
                i.putExtra("team_B_logo", match.teamALogo)
            }

            i.putExtra("groundName", match.groundName)
            i.putExtra("match_id", match.matchId)
            startActivity(i)
        } else if ((match.teamAInnings != null && match.teamAInnings.size > 0) ||
            (match.teamBInnings != null && match.teamBInnings.size > 0)
        ) {
            val i = Intent(activity, ScoreBoardActivity::class.java)
            i.putExtra("isLiveMatch", false)
            i.putExtra("showHeroes", true)
            i.putExtra("fromMatch", true)

            if (match.batFirstTeamId == match.teamAId) {
                i.putExtra("team1", match.teamA)
                i.putExtra("team2", match.teamB)
                i.putExtra("teamId_A", match.teamAId)
                i.putExtra("teamId_B", match.teamBId)
                i.putExtra("team_A_logo", match.teamALogo)
                i.putExtra("team_B_logo", match.teamBLogo)
            } else {
                i.putExtra("team1", match.teamB)
                i.putExtra("team2", match.teamA)
                i.putExtra("teamId_A", match.teamBId)
                i.putExtra("teamId_B", match.teamAId)
                i.putExtra("team_A_logo", match.teamBLogo)
                i.putExtra("team_B_logo", match.teamALogo)
            }

            i.putExtra("groundName", match.groundName)
            i.putExtra("match_id", match.matchId)
            startActivity(i)
        } else {
            val intent = Intent(activity, UpcomingMatchInfoActivityKt::class.java)
            intent.putExtra("matchId", match.matchId)
            intent.putExtra("team1", match.teamA)
            intent.putExtra("team2", match.teamB)
            intent.putExtra("team_A", match.teamAId)
            intent.putExtra("team_B", match.teamBId)
            intent.putExtra("tournament_id", match.tournamentId)
            startActivity(intent)
        }
        AppUtils.startActivityTransition(activity, true)
    }

    /**
     * A null view shares nothing. In text mode, the captured image and shareMessage go straight to
     * AppUtils. Otherwise the image goes to a ShareBottomSheetFragment whose arguments describe
     * the share, and no sheet opens if the capture failed.
     */
    fun shareFeed(view: View?) {
        if (view == null) {
            return
        }
        val shareMsg =
            getString(R.string.share_market_place_post, shareTitle, shareLink) + " " +
                    getString(R.string.share_via_app)
        if (shareTextOnly) {
            AppUtils.shareImageWithText(activity, captureShareBitmap(view), shareMessage)
        } else {
            val screenName = getString(R.string.for_you)
            val shareFragment =
                ShareBottomSheetFragment.newInstance(
                    captureShareBitmap(
                        view
                    ) ?: return
                )
            val args = Bundle()
            args.putString("extra_share_type", "image/*")
            args.putString("dialog_title", "Share via")
            args.putString("extra_share_text", shareMessage)
            args.putBoolean("extra_is_share", true)
            args.putString(
                "extra_share_content_type",
                "NewsFeed share"
            )
            args.putString(
                "extra_share_content_name",
                screenName
            )
            shareFragment.arguments = args
            // Committing on childFragmentManager while the fragment is not added would fail. A
            // reply that arrives late therefore shows no sheet.
            if (isAdded) {

                val ft: FragmentTransaction =
                    childFragmentManager.beginTransaction()
                ft.add(shareFragment, shareFragment.tag)
                ft.commit()
            }
        }
    }

    /**
     * Before API 23, storage permission is granted at install time, so sharing starts at once.
     * Later versions need a runtime grant. The explanation dialog requests it only when its
     * btnAction button is tapped, and the answer comes back in onRequestPermissionsResult with
     * code 102.
     */
    private fun checkStoragePermissionAndShare(view: View?) {
        if (view == null) {
            return
        }
        if (Build.VERSION.SDK_INT < 23) {
            shareFeed(view)
        } else {
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                shareFeed(view)
            } else {
                val onClickListener =
                    View.OnClickListener { clickedView ->
                        if (clickedView.id == R.id.btnAction) {
                            requestPermissions(
                                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                102
                            )
                        }
                    }
                AppUtils.showPermissionDialog(
                    activity, R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now),
                    onClickListener, false
                )
            }
        }
    }

    /**
     * Renders the view into a bitmap and frames it on a white canvas: the logo is centred at y 10,
     * the view sits at the logo height plus 20, and an 80-pixel strip with the website text starts
     * at the logo height plus the view height plus 30. Example: a 100-pixel logo and a 500-pixel
     * view give a 680-pixel canvas, the view at y 120 and the strip at y 630. Any exception, such
     * as a zero-sized unlaid-out view in createBitmap, returns null.
     */
    fun captureShareBitmap(v: View): Bitmap? {
        try {
            val bitmap = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            val icon = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo)
            v.draw(canvas)

            // draw link
            val viewLink = Bitmap.createBitmap(canvas.width, 80, Bitmap.Config.ARGB_8888)
            val canvasLink = Canvas(viewLink)
            val type = Typeface.createFromAsset(
                activity!!.assets,
                getString(R.string.font_sourcesans_pro_regular)
            )
            val paint = Paint()
            paint.color = ContextCompat.getColor(activity!!, R.color.black_text)
            paint.textAlign = Paint.Align.CENTER
            paint.typeface = type
            paint.textSize = 40f
            // The text is centred horizontally, with its baseline 30 pixels down inside the strip.
            canvasLink.drawText(getString(R.string.website_link), (canvasLink.width / 2).toFloat(), 30f, paint)

            // merge bitmap
            val bmOverlay =
                Bitmap.createBitmap(bitmap.width, bitmap.height + icon.height + viewLink.height, Bitmap.Config.ARGB_8888)
            val overlayCanvas = Canvas(bmOverlay)
            overlayCanvas.drawColor(ContextCompat.getColor(activity!!, R.color.white)) // set color
            overlayCanvas.drawBitmap(icon, (bitmap.width / 2 - icon.width / 2).toFloat(), 10f, null)
            overlayCanvas.drawBitmap(bitmap, 0f, (icon.height + 20).toFloat(), null)
            overlayCanvas.drawBitmap(viewLink, 0f, (icon.height + bitmap.height + 30).toFloat(), null)
            return bmOverlay
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Sends the player id to removeSuggestedPlayer. When the reply succeeds for a type-10 row, the
     * player at headerPos is removed from that row's suggestedPlayerList and the inner adapter is
     * told. If that empties the list, the whole feed row is removed. Example: removing the last
     * player at index 0 leaves size 0, so row adapterPos goes too. Both positions must still point
     * to the same row and player when the reply comes.
     */
    fun followPlayer(type: Int, player: Player?, headerPos: Int, adapterPos: Int) {
        val mRequestObject = PlayerIdRequest(player?.pkPlayerId.toString())

        val call = NorviRex.api.removeSuggestedPlayer(
            AppUtils.getDeviceId(activity),
            NorviRex.getInstance().accessToken2,
            mRequestObject
        )
        ApiClient.makeApiCall("follow-player", call, object :
            ApiCallback {
            override fun onApiResponse(response: ErrorResponse?, baseResponse: BaseResponse?) {
                // The reply can arrive after the fragment is detached. Then adapter and activity
                // must not be touched.
                if (!isAdded) {
                    return
                }
                if (response == null) {
                    val data = baseResponse!!.data as JsonObject

                    if (data != null) {
                        Logger.d("pricingPlanPaymentKt $data")
                        if (type == 10) {
                            if (adapter?.data != null) {
                                val list = adapter?.data?.get(adapterPos)?.suggestedPlayerList
                                if (list != null) {
                                    val count = adapter?.data?.get(adapterPos)?.suggestedPlayerList?.size ?: 0
                                    // The bounds check stops a second reply for the same row from
                                    // removing a player that is no longer there.
                                    if (count > headerPos) {
                                        adapter?.data?.get(adapterPos)?.suggestedPlayerList?.removeAt(headerPos)
                                        val playerAdapter = adapter?.data?.get(adapterPos)?.playerAdapter
                                        playerAdapter?.notifyItemRemoved(headerPos)
                                        if (adapter?.data?.get(adapterPos)?.suggestedPlayerList != null &&
                                            adapter?.data?.get(adapterPos)?.suggestedPlayerList?.size == 0
                                        ) {
                                            adapter?.data?.removeAt(adapterPos)
                                            adapter?.notifyItemRemoved(adapterPos)
                                        }
                                    }
                                }

                            }
                        }
                    }
                } else {
                    Logger.d("err $response")
                }
            }

        })
    }

    /**
     * Sends the follow request. On success for a type-10 row, the player at headerPos is marked as
     * followed and only that item of the row's inner adapter is redrawn. The analytics event is
     * logged on every successful reply, whatever the type.
     */
    fun followPlayerGlobal(type: Int, player: Player?, headerPos: Int, adapterPos: Int) {
        val mRequestObject = PlayerIdRequest(player?.pkPlayerId.toString())

        val call = NorviRex.api.followPlayer(
            AppUtils.getDeviceId(activity),
            NorviRex.getInstance().accessToken2,
            mRequestObject
        )
        ApiClient.makeApiCall("follow-player", call, object :
            ApiCallback {
            override fun onApiResponse(response: ErrorResponse?, baseResponse: BaseResponse?) {
                if (!isAdded) {
                    return
                }
                if (response == null) {
                    val data = baseResponse!!.data as JsonObject

                    if (data != null) {
                        Logger.d("pricingPlanPaymentKt $data")
                        if (type == 10) {
                            if (adapter?.data != null) {
                                val list = adapter?.data?.get(adapterPos)?.suggestedPlayerList
                                if (list != null) {
                                    adapter?.data?.get(adapterPos)?.suggestedPlayerList?.get(headerPos)?.setIsFollow(1)
                                    val playerAdapter = adapter?.data?.get(adapterPos)?.playerAdapter
                                    if (playerAdapter != null) {
                                        adapter?.data?.get(adapterPos)?.playerAdapter?.notifyItemChanged(headerPos)
                                    }
                                }
                            }
                        }
                        try {
                            Analytics.getInstance(activity)
                                .logEvent(
                                    "global_follow_click",
                                    "destination",
                                    "player",
                                    "destinationId",
                                    player?.pkPlayerId.toString() + ""
                                )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } else {
                    Logger.d("err $response")
                }
            }

        })
    }

    /**
     * Sends one poll vote. The request has the first question with every answer, and each answer
     * repeats the question fields and carries its isAnswered flag. answer_id is the id of the
     * answer marked 1, or 0 when none is marked. The JSON is read back as a Gson JsonObject
     * because submitQuizData takes that type. A successful reply becomes a new QuizModel that
     * replaces the row's poll, so the row shows the results.
     */
    private fun submitPollAnswer(model: QuizModel, position: Int, feedData: ForYouFeedDataModel) {
        progressBar.visibility = View.VISIBLE
        val requestJson = JSONObject()
        val questionsArray = JSONArray()
        try {
            val question = model.listQuestions.get(0) as QuizQuestion
            val questionJson = JSONObject()
            questionJson.put("question_id", question.questionId)
            questionJson.put("question", question.question)
            questionJson.put("photo", question.photo)
            val answersArray = JSONArray()
            var answeredId = 0
            for (i in 0 until question.listAnswers.size) {
                val answer = question.listAnswers.get(i) as QuizAnswer
                val answerJson = JSONObject()
                answerJson.put("question_id", question.questionId)
                answerJson.put("question", question.question)
                answerJson.put("photo", question.photo)
                answerJson.put("answer", answer.answer)
                answerJson.put("answer_id", answer.answerId)
                answerJson.put("isCorrect", answer.isCorrect)
                answerJson.put("isAnswered", answer.isAnswered)
                // If more than one answer were marked, the last one would win. The vote handler
                // marks exactly one.
                if (answer.isAnswered == 1) {
                    answeredId = answer.answerId
                }
                answersArray.put(answerJson)
            }
            questionJson.put("answers", answersArray)
            questionsArray.put(questionJson)
            requestJson.put("user_survey_id", model.userEngagementId)
            requestJson.put("type", "POLL")
            requestJson.put("answer_id", answeredId)
            requestJson.put("question_id", question.questionId)
            requestJson.put("answers", questionsArray)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Logger.json(requestJson.toString())
        val request = GsonBuilder().create().fromJson(requestJson.toString(), JsonObject::class.java)
        ApiClient.makeApiCall(
            "submit-quiz_data",
            NorviRex.api.submitQuizData(
                AppUtils.getDeviceId(activity),
                NorviRex.getInstance().accessToken2,
                request
            ),
            object : ApiCallback {
                override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                    // The callback can arrive after the fragment is detached.
                    if (!isAdded) {
                        return
                    }
                    // The progress bar is hidden for every reply that arrives while attached,
                    // before the error check, so a failure does not leave it showing.
                    progressBar.visibility = View.GONE
                    if (error != null) {
                        Logger.d("err $error")
                        return
                    }
                    try {
                        val jsonObject = response!!.jsonObject
                        Logger.d("jsonObject $jsonObject")
                        if (jsonObject != null) {
                            val pollModel = QuizModel(jsonObject, true, activity)
                            feedData.pollNew = pollModel
                            // The same row index from the click is reused, so the row must not
                            // have moved while the request ran.
                            adapter?.data?.set(position, feedData)
                            adapter?.notifyItemChanged(position)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * Asks for the next page only when no request is running, the last one finished and its page
     * data says a next page exists. nextPage and datetime are passed as before and after with
     * userVisibleHint false, so the reply is appended. Otherwise load-more is ended after 1.5
     * seconds, if a load has finished by then.
     */
    override fun onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested")
        if (!loading && loaded &&
            lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page.hasNextPage()
        ) {
            loadFeed(
                lastResponse!!.page.nextPage,
                lastResponse!!.page.datetime,
                userVisibleHint = false,
                fromFilter = false
            )
        } else {
            Handler().postDelayed({
                if (loaded) {
                    adapter!!.loadMoreEnd(true)
                }
            }, 1500)
        }
    }

    /** The host loads this tab when it is first shown: the newest page of the feed. */
    fun loadData() = loadFeed(null, null, userVisibleHint = true, fromFilter = false)

    /**
     * Loads one feed page. The reply has three cases: with no previous response it builds a new
     * adapter over feedItems; with userVisibleHint it replaces all rows; without it, it appends a
     * page. before and after are passed to the request unchanged. Every path through the reply
     * resets loading and loaded, so later loads are not blocked.
     */
    fun loadFeed(
        before: Long?,
        after: Long?,
        userVisibleHint: Boolean,
        fromFilter: Boolean,
    ) {
        // The full-screen progress bar shows only for a first load. Refreshes and pages keep the
        // list in view.
        if (lastResponse == null) {
            progressBar?.visibility = View.VISIBLE
        } else {
            progressBar?.visibility = View.GONE
        }
        // These flags block onRefresh, refreshFeed and onLoadMoreRequested until this reply has
        // been handled.
        loaded = false
        loading = true

        val call = NorviRex.api.getNewsFeedsForYou(
            AppUtils.getDeviceId(activity),
            NorviRex.getInstance().accessToken2,
            cityId,
            before, after, 10, AppUtils.isEmptyString(searchText),
            if (lastDatetime == null || lastDatetime != 0L) lastDatetime else null
        )


        ApiClient.makeApiCall("getNewsFeedsForYou", call,
            object : ApiCallback {

                override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                    // The synthetic views are gone once the fragment is detached, so a late reply
                    // must stop here.
                    if (!isAdded) {
                        return
                    }
                    if (error == null) {
                        val feedItemList = ArrayList<ForYouFeedDataModel>()
                        try {
                            val obj = response!!.jsonArray
                            Logger.d("getNewsFeedsForYou response $obj")
                            // The server time is stored on the host. The cast needs a
                            // NewsFeedActivity host; any other host throws, which the general
                            // catch below reports as an error.
                            if (response.page != null) {
                                val newsFeedActivity = (activity as NewsFeedActivity)
                                newsFeedActivity.lastFetchTime = response.page.serverdatetime
                            }
                            for (index in 0 until obj.length()) {
                                val dataObj = obj.getJSONObject(index)
                                val itemData = ForYouFeedDataModel(activity, dataObj)
                                // Rows that parse to itemType 0 are dropped and never reach the
                                // adapter.
                                if (itemData.itemType != 0) {
                                    feedItemList.add(itemData)
                                }
                            }
                            if (lastResponse == null) {
                                feedItems.clear()
                                lastResponse = response
                                feedItems.addAll(feedItemList)
                                adapter = ForYouFeedAdapter(this@LookingForFragment, feedItems)
                                adapter?.setHasStableIds(true)
                                adapter?.setEnableLoadMore(true)
                                rvDashboard.adapter = adapter
                                adapter?.setOnLoadMoreListener(
                                    this@LookingForFragment,
                                    rvDashboard
                                )
                                // A reply with no page data has nothing to page through, so
                                // load-more is ended at once.
                                if (lastResponse != null && lastResponse?.hasPage() == false) {
                                    adapter?.loadMoreEnd(true)
                                }
                                rvDashboard.itemAnimator = null
                            } else {
                                lastResponse = response
                                // refreshFeed posts its check, so it runs after this callback
                                // ends, when loading is already false. It reloads again only if
                                // lastRefreshTime is still 0 or the 20-second window has passed.
                                if (userVisibleHint) {
                                    adapter?.data?.clear()
                                    feedItems.clear()
                                    feedItems.addAll(feedItemList)
                                    adapter?.setNewData(feedItemList)
                                    adapter?.setEnableLoadMore(true)
                                    refreshFeed()
                                } else {
                                    adapter?.addData(feedItemList)
                                    adapter?.loadMoreComplete()
                                }
                                // A nextPage of 0 marks the last page, so the adapter stops asking
                                // for more.
                                if (lastResponse != null && lastResponse?.hasPage()!! && lastResponse?.page?.nextPage == 0L) {
                                    adapter?.loadMoreEnd(true)
                                }
                                rvDashboard.itemAnimator = null
                            }
                            loaded = true
                            loading = false
                            progressBar.visibility = View.GONE
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            loaded = true
                            loading = false
                            progressBar.visibility = View.GONE
                            mSwipeRefreshLayout.isRefreshing = false
                            activity?.let {
                                FeatureUtils.showError(
                                    it,
                                    getString(R.string.something_wrong)
                                )
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            loaded = true
                            loading = false
                            progressBar.visibility = View.GONE
                            mSwipeRefreshLayout.isRefreshing = false
                            activity?.let {
                                FeatureUtils.showError(
                                    it,
                                    getString(R.string.something_wrong)
                                )
                            }
                        }
                        // This runs after success and after parse failures alike, so the empty
                        // state always matches the rows now in feedItems.
                        if (feedItems.size != 0) {
                            showEmptyState(false, "", 0)
                        } else {
                            showEmptyState(true, getString(R.string.looking_for_blank_stat), 0)
                        }
                        mSwipeRefreshLayout.isRefreshing = false
                    } else {
                        // On a server error, load-more is ended and the flags are reset before the
                        // reply is handled further.
                        loaded = true
                        loading = false
                        progressBar?.visibility = View.GONE
                        if (adapter != null) {
                            adapter?.loadMoreEnd(true)
                        }
                        // When appending a page fails while rows are already shown, nothing more
                        // happens and the list stays as it was.
                        if (feedItems.size > 0 && !userVisibleHint) {
                        } else {
                            mSwipeRefreshLayout.isRefreshing = false
                            Logger.d("getNewsFeedsForYou err ${error.message} code ${error.code}")
                            // A first-page failure with only the starting city applied (cityIdText
                            // still equals cityId, and no type or ball filters), and an error code
                            // other than 1998, acts as a btnAction tap. Example: after setupViews,
                            // filterCount 1 means the tap calls resetFilters. That sets cityIdText
                            // to null, so a second failure takes the else branch.
                            if (before == null && cityIdText != null && cityIdText!!.equals(
                                    cityId.toString()
                                ) &&
                                typeIds == null && ballTypeIds == null && error.code != 1998
                            ) btnAction.callOnClick()
                            else {
                                // Errors from filter changes show the server message in the empty
                                // state. Because the code is passed along, 1998 still gets its own
                                // variant.
                                if (!fromFilter) {
                                    handleError(error.code, true)
                                } else {
                                    val msg = error.message
                                    showEmptyState(true, msg, error.code)
                                }
                            }
                        }
                    }
                }
            })
    }

    private fun handleError(errorCode: Int, showErrorDialog: Boolean) {
    }

    /**
     * Switches between the empty view and the list. The btnAction label set here decides what a
     * later tap does in setupListeners: go to matches, reset filters or start a post.
     */
    private fun showEmptyState(showState: Boolean, message: String?, errorCode: Int) {
        if (showState) {
            (drawer_layout).setBackgroundColor(
                ContextCompat.getColor(
                    activity!!,
                    R.color.recycle_bg
                )
            )
            mSwipeRefreshLayout.visibility = View.GONE
            layHeader.visibility = View.GONE
            viewEmpty.visibility = View.VISIBLE
            tvDetail.text = message
            tvTitle.visibility = View.GONE
            btnAction.visibility = View.VISIBLE

            // 1998: the looking-for service is down
            if (errorCode == 1998) {
                tvDetail.text = getString(R.string.looking_server_down_msg)
                ivImage.visibility = View.GONE
                btnAction.text = getString(R.string.go_to_my_match)
            } else {
                ivImage.visibility = View.VISIBLE
                ivImage.setImageResource(R.drawable.looking_for_blanstate_icon)
                // Active filters offer a reset, since the empty result may come from them. With no
                // filters the button invites a new post.
                if (filterCount > 0) {
                    btnAction.text = getString(R.string.reset_filter)
                } else {
                    btnAction.text = getString(R.string.start_looking)
                }
            }
        } else {
            viewEmpty.visibility = View.GONE
            mSwipeRefreshLayout.visibility = View.VISIBLE
            (drawer_layout).setBackgroundColor(
                ContextCompat.getColor(
                    activity!!,
                    R.color.recycle_bg
                )
            )
        }
    }

    /**
     * Scrolls to the top and then checks the 20-second window, using the same rules as onRefresh.
     * Posting to the refresh layout delays the check until the current callback returns. When it
     * reloads, the spinner is turned on by code, since no pull started it.
     */
    fun refreshFeed() {
        // The synthetic lookup returns null when there is no view, so no scroll or reload is
        // queued then.
        if (rvDashboard != null) {
            rvDashboard.scrollToPosition(0)
            mSwipeRefreshLayout.post(Runnable {
                if (!loading) {
                    if (lastRefreshTime > 0L && System.currentTimeMillis() - lastRefreshTime >= 20000) {
                        mSwipeRefreshLayout.isRefreshing = true
                        lastRefreshTime = System.currentTimeMillis()
                        lastResponse = null
                        loadFeed(null, null, userVisibleHint = true, fromFilter = false)
                    } else if (lastRefreshTime == 0L) {
                        mSwipeRefreshLayout.isRefreshing = true
                        lastRefreshTime = System.currentTimeMillis()
                        lastResponse = null
                        loadFeed(null, null, userVisibleHint = true, fromFilter = false)
                    }
                }
            })
        }
    }

    /**
     * Reloads the feed and refreshes the header, but only while the fragment is attached, because
     * both touch views.
     */
    fun setUserVisibleHintNew() {
        if (isAdded) {
            loadFeed(null, null, userVisibleHint = true, fromFilter = false)
            updateFilterUi(filterCount)
        }
    }

    /**
     * Shows an alert with only the OK label; the other arguments are fixed.
     */
    fun showInfoDialog(title: String, message: String) {
        AppUtils.showAlertDialog(
            activity,
            title,
            message,
            "",
            false,
            4,
            getString(R.string.btn_ok),
            "",
            null,
            false
        )
    }

    /**
     * Points at viewPlayer with a showcase. The seen flag is saved first, so the help is not
     * offered again even when viewPlayer is null. The language button opens language selection and
     * then rebuilds the guide, which reads its texts again with AppUtils.getLocaleString. Tapping
     * the target only dismisses the guide.
     */
    private fun showTutorial(viewPlayer: View?) {
        PrefsHelper.getInstance(activity, AppConstants.PREFS_NAME)
            .putBoolean(
                "pref_kay_looking_my_post_locations_help",
                true
            )
        if (viewPlayer == null) return


        val showcaseListener =
            ShowcaseListener { showCaseId, view ->
                if (showCaseId == R.id.tvShowCaseLanguage) {
                    AppUtils.showLanguageSelection(activity)
                    dismissGuide()
                    showTutorial(viewPlayer)
                } else if (showCaseId == viewPlayer.id) {
                    dismissGuide()
                }

            }
        if (guide != null) {
            guide?.hide()
        }
        guide = ShowcaseView(activity, viewPlayer)
        guide?.setPosition(0)
        guide?.setTitle(AppUtils.getLocaleString(activity, R.string.looking_my_post_title))
        guide?.setDescription(AppUtils.getLocaleString(activity, R.string.looking_my_post_help))
        guide?.setButtonText(AppUtils.getLocaleString(activity, R.string.guide_language))
        guide?.setButtonClickListener(R.id.tvShowCaseLanguage, showcaseListener)
        guide?.setTargetClickListener(viewPlayer.id, showcaseListener)
        guide?.setVerticalOffset(AppUtils.convertDpToPixels(activity, -4))
        guide?.show()

    }

    /**
     * hide leaves the reference in guide, so showTutorial hides the old guide again before it
     * replaces it.
     */
    fun dismissGuide() {
        if (guide != null) {
            guide?.hide()
        }
    }

    /**
     * Shows the my-posts guide at most once, judged by the preference that showTutorial sets. The
     * guide is posted with a 100 ms delay on a Handler of the current thread's looper.
     */
    fun showLocationHelp() {
        val preferenceHelper =
            PrefsHelper.getInstance(activity, AppConstants.PREFS_NAME)
        val showSearchHelp =
            preferenceHelper.getBoolean(
                "pref_kay_looking_my_post_locations_help",
                false
            )
        if (showSearchHelp) {
            return
        }

        try {
            Handler().postDelayed(Runnable { showTutorial(imgPlayer) }, 100)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Checks the first type filter whose id matches the post's typeId and reloads as a filter
     * change. collectCheckedIds adds every checked type to filterCount without resetting it first.
     * Example: filterCount 1 with one checked type becomes 2.
     */
    private fun selectLookingType(selectedLookingType: LookingPostAddPopUp?) {
        for (i in 0 until typeFilters.size) {
            val selectedId = selectedLookingType?.typeId
            if (selectedId == typeFilters[i].id) {
                typeFilters[i].isCheck = true
                break
            }
        }
        typeIds = collectCheckedIds(typeFilters, false)
        if (filterCount > 0) {
            updateFilterUi(filterCount)
        } else {
            updateFilterUi(0)
        }
        loadFeed(null, null, userVisibleHint = true, fromFilter = true)
    }

    /**
     * Names the first id in cityIdText from the city cache, or else from cityFilters, and adds how
     * many other filters are active. Example: cityIdText "5,9" with filterCount 3 gives the name
     * of city 5 followed by " + 2 more". With no name found, the placeholder is followed by " + 3
     * more". updateFilterUi calls it only with a nonzero count.
     */
    fun buildLocationText(): String {
        var cityName: String = ""
        if (cityIdText != null) {
            val strings = cityIdText?.split(",")
            if ((strings?.size ?: 0) > 0) {
                cityName = NorviRex.getInstance().cache.getCityName(
                    strings!![0].toInt()
                )
                if (cityName == null || cityName.isEmpty()) {
                    for (i in 0 until cityFilters.size) {
                        if (cityFilters[i].id!!.toInt() == strings[0].toInt()) {
                            cityName = cityFilters[i].name ?: ""
                        }
                    }
                }
            }
        }
        return if (cityName == null || cityName.isBlank()) {
            "${getString(R.string.location_in_square)} + ${filterCount} more"

        } else {
            ("$cityName" + if (filterCount > 1) " + " + "${filterCount - 1} more" else "")
        }

    }

    /**
     * Sets the full text and then makes only the subtitle clickable, so tapping the location opens
     * the filters.
     */
    fun updatePostLocationText() {

        val spanClick = object : ClickableSpan() {
            override fun onClick(v: View) {
                this@LookingForFragment.onLocationClick()
            }
        }
        tvPostLocation.text = "$postLocationTitle $postLocationSubtitle"
        AppUtils.makeLinks(
            tvPostLocation,
            arrayOf(postLocationSubtitle),
            arrayOf(spanClick)
        )
    }

    /**
     * A count of 0 restores the default title and placeholder. Otherwise the title is the label of
     * the first checked type, and stays unchanged when no type is checked, while the subtitle
     * comes from buildLocationText. The host badge follows the filterCount field, not the count
     * argument. invalidateOptionsMenu makes the host rebuild its menu.
     */
    fun updateFilterUi(count: Int) {
        if (count == 0) {
            postLocationTitle = getString(R.string.today_post_in, "")
            postLocationSubtitle = getString(R.string.location_in_square)
        } else {
            if (typeFilters.size > 0) {
                for (i in 0 until typeFilters.size) {
                    if (typeFilters[i].isCheck) {
                        postLocationTitle = typeFilters[i].labelValue ?: ""
                        break
                    }
                }
            } else {
                postLocationTitle = getString(R.string.today_post_in, "")
            }
            postLocationSubtitle = buildLocationText()
        }
        updatePostLocationText()

        if (filterCount > 0) {
            (activity as NewsFeedActivity?)?.setMatchesBadge(
                filterCount
            )
        } else {
            (activity as NewsFeedActivity?)?.setMatchesBadge(0)
        }
        activity?.invalidateOptionsMenu()
    }

    /**
     * Joins the ids of checked items with commas and returns null when none are checked or the
     * list is null or empty. As a side effect, filterCount goes up by one for each checked item.
     * Example: items "3" and "7" checked give "3,7" and add 2 to filterCount.
     */
    fun collectCheckedIds(items: ArrayList<FilterModel>?, isCity: Boolean): String? {
        var ids: String? = null
        if (items != null && items.size > 0) {
            for (i in items.indices) {
                val item = items[i]
                if (item.isCheck) {
                    filterCount++
                    ids = if (AppUtils.isEmptyString(ids)) {
                        item.id
                    } else {
                        "$ids,${item.id}"
                    }
                }
            }
        }
        return ids
    }

    /**
     * Replaces all three lists with the ones the filter screen returns, then counts active filters
     * again from 0. The Intent must carry all three lists under extra_location, cardType and
     * ball_type, or the non-null assertions throw. Example: one city and one type checked give
     * filterCount 2 and a header of the city name plus " + 1 more".
     */
    fun applyFilterResult(data: Intent) {
        filterCount = 0
        cityFilters = data.getParcelableArrayListExtra<FilterModel>("extra_location")!!
        typeFilters = data.getParcelableArrayListExtra<FilterModel>("cardType")!!
        ballTypeFilters = data.getParcelableArrayListExtra<FilterModel>("ball_type")!!
        cityIdText = collectCheckedIds(cityFilters, true)
        typeIds = collectCheckedIds(typeFilters, false)
        ballTypeIds = collectCheckedIds(ballTypeFilters, true)
        if (filterCount > 0) {
            updateFilterUi(filterCount)
        } else {
            updateFilterUi(0)
        }
    }

    /**
     * Unchecks everything, clears the id strings and reloads. The feed request still sends cityId.
     * The id strings feed only the header and the error check in loadFeed.
     */
    fun resetFilters() {
        for (i in 0 until cityFilters.size) {
            cityFilters[i].isCheck = false
        }
        for (i in 0 until typeFilters.size) {
            typeFilters[i].isCheck = false
        }
        for (i in 0 until ballTypeFilters.size) {
            ballTypeFilters[i].isCheck = false
        }
        filterCount = 0
        updateFilterUi(0)
        cityIdText = null
        typeIds = null
        ballTypeIds = null
        loadFeed(null, null, userVisibleHint = true, fromFilter = false)
    }

    /**
     * The filter lists are fetched from the server only while cityFilters is empty. After that the
     * cached lists go straight to the filter screen.
     */
    fun onLocationClick() {
        if (cityFilters.size == 0) {
            getCityFilters(true, null)
        } else {
            openFilterScreen()
        }
    }

    private fun openFilterScreen() {
        val i = Intent(activity, LookingForFilterActivity::class.java)
        i.putExtra("location", cityFilters)
        i.putExtra("cardType", typeFilters)
        i.putExtra("ball_type", ballTypeFilters)
        // The result comes back in onActivityResult with REQUEST_FILTER, where applyFilterResult
        // reads it.
        startActivityForResult(i, REQUEST_FILTER)
        activity!!.overridePendingTransition(
            R.anim.activity_in,
            R.anim.activity_out
        )
    }

    /**
     * Handles the post-added reply. When it is not relevant, any message is shown and the feed
     * refreshed. Otherwise a dialog offers related content. The positive button saves a help flag
     * and routes by postType, ignoring case: team, player and match open the relevant-posts list
     * with the joined city ids and the first ground id or ""; other types switch host tabs. Both
     * buttons refresh the feed afterwards. cityIds must not be null, or the assertion throws
     * before any branch.
     */
    fun handlePostAddResponse(response: LookingPostAddPopUp) {
        Logger.d(response.cityIds)
        val isRelevant = response.cityIds!!
        Logger.d("isRelevant " + isRelevant.size)
        if (response.isRelevant != 1) {
            val message = response.message
            if (message != null) activity?.let { FeatureUtils.showSuccess(it, "", message) }
            refreshFeed()
            return
        }
        val postionNegButtonClickListener =
            View.OnClickListener { view ->
                when (view.id) {
                    R.id.btnPositive -> {
                        PrefsHelper.getInstance(activity, AppConstants.PREFS_NAME)
                            .putBoolean(
                                "pref_kay_looking_my_post_enable_help",
                                true
                            )
                        when {
                            (response.postType
                                .equals("team", true) || (response.postType
                                .equals("player", true)) || (response.postType
                                .equals("match", true))) -> {
                                val intent = Intent(
                                    activity,
                                    RelevantLookingForPostListActivityKt::class.java
                                )
                                intent.putExtra("city_id", formatIds(response.cityIds!!))
                                if (response.groundIds!!.isEmpty()) {
                                    intent.putExtra("extra_ground_id", "")
                                } else {
                                    intent.putExtra(
                                        "extra_ground_id",
                                        response.groundIds!!.get(0).toString()
                                    )
                                }
                                intent.putExtra("extra_post_type", response.postType)
                                startActivity(intent)
                            }
                            (response.postType.equals("tournament", true)) -> {
                                (activity as NewsFeedActivity).openShopTab()
                            }
                            (response.postType.equals("ground", true)) -> {
                                (activity as NewsFeedActivity).onFourthTabSelected(
                                    2
                                )
                            }
                            (response.postType.equals("umpire", true)) -> {
                                (activity as NewsFeedActivity).onFourthTabSelected(
                                    3
                                )
                            }
                            (response.postType.equals("scorer", true)) -> {
                                (activity as NewsFeedActivity).onFourthTabSelected(
                                    4
                                )
                            }
                            (response.postType.equals("commentator", true)) -> {
                                (activity as NewsFeedActivity).onFourthTabSelected(
                                    5
                                )
                            }
                        }
                        refreshFeed()
                    }
                    R.id.btnNegative -> {
                        // The negative button also offers the one-time my-posts guide.
                        showLocationHelp()
                        refreshFeed()
                    }
                }
            }
        AppUtils.showActionDialog(
            activity, R.drawable.modal_graphic, "",
            response.message,
            response.positiveButtonText,
            response.negativeButtonText, postionNegButtonClickListener
        )
    }

    // Function to join list items without extra comma at the end
    private fun formatIds(list: List<Int>): String {
        // Example: [3, 7] becomes "3,7", and an empty list becomes an empty string.
        return list.joinToString(separator = ",") { it.toString() }
    }

    /**
     * Fetches the city, type and ball-type choices and adds them to the existing lists; the lists
     * are not cleared first. The user's access token is sent only when logged in. Cities matching
     * cityId start checked, and all types start unchecked. Then either the filter screen opens or
     * the post's type is selected.
     */
    fun getCityFilters(openFilter: Boolean, selectedLookingType: LookingPostAddPopUp?) {
        val progressDialog: Dialog? = AppUtils.showProgressDialog(activity, true)
        val call = NorviRex.api.getLookingForCitiesData(
            AppUtils.getDeviceId(activity),
            if (NorviRex.getInstance().isUserLoggedOut) null else NorviRex.getInstance().currentUser.accessToken
        )

        ApiClient.makeApiCall("getLookingForCitiesData", call, object : ApiCallback {

            override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                // The dialog is dismissed before the isAdded check, so it is closed even when the
                // fragment has left.
                AppUtils.dismissProgressDialog(progressDialog)
                if (!isAdded) {
                    return
                }
                if (error == null) {
                    try {
                        val jsonObject = response!!.jsonObject
                        Logger.d("getLookingForCitiesData onApiResponse: $jsonObject")
                        if (jsonObject != null) {
                            val cityArr = jsonObject.optJSONArray("city")
                            val cardTypeArr = jsonObject.optJSONArray("type")
                            val ballTypeArr = jsonObject.optJSONArray("ball_type")
                            if (cityArr != null && cityArr.length() > 0) {
                                for (i in 0 until cityArr.length()) {
                                    val item = FilterModel()
                                    try {
                                        // optString gives an empty string for a missing key, so a
                                        // malformed entry is still added with empty fields.
                                        item.id = cityArr.getJSONObject(i).optString("city_id")
                                        item.name = cityArr.getJSONObject(i).optString("city_name")
                                        item.isCheck =
                                            cityId.toString().equals(item.id, true)
                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                    }
                                    cityFilters.add(item)
                                }
                            }
                            if (cardTypeArr != null && cardTypeArr.length() > 0) {
                                for (i in 0 until cardTypeArr.length()) {
                                    val item = FilterModel()
                                    try {
                                        item.id = cardTypeArr.getJSONObject(i).optString("type_id")
                                        item.name = cardTypeArr.getJSONObject(i).optString("type")
                                        item.labelValue =
                                            cardTypeArr.getJSONObject(i).optString("type_label")
                                        item.isCheck = false
                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                    }
                                    typeFilters.add(item)
                                }
                            }
                            if (ballTypeArr != null && ballTypeArr.length() > 0) {
                                for (i in 0 until ballTypeArr.length()) {
                                    val item = FilterModel()
                                    try {
                                        item.id =
                                            ballTypeArr.getJSONObject(i).optString("ball_type_id")
                                        item.name =
                                            ballTypeArr.getJSONObject(i).optString("ball_type")
                                        item.isCheck = false
                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                    }
                                    ballTypeFilters.add(item)
                                }
                            }
                            if (openFilter) {
                                openFilterScreen()
                            } else {
                                selectLookingType(selectedLookingType)
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                } else {
                    Logger.d("err $error")
                    activity?.let { FeatureUtils.showError(it, error.message) }
                }

            }

        })
    }


    /**
     * Only RESULT_OK results are handled. Filter results are applied and loaded as a filter
     * change. A post result with extra_post_type switches the host tab: 1 opens the shop tab and 2
     * to 5 go to onFourthTabSelected unchanged. Without that extra, a post-added reply or a plain
     * refresh follows.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == REQUEST_FILTER) {
                Logger.i("onActivityResultplayer profile")
                if (data != null) {
                    applyFilterResult(data)
                    loadFeed(
                        null,
                        null,
                        userVisibleHint = true,
                        fromFilter = true
                    )
                }
            } else if (requestCode == getPostRequestCode()) {
                data?.let {
                    if (it.hasExtra("extra_post_type")) {
                        val extraPostType: Int = it.getIntExtra("extra_post_type", 0)
                        when (extraPostType) {
                            1 -> {
                                (activity as NewsFeedActivity).openShopTab()
                            }

                            2,
                            3,
                            4,
                            5
                            -> {
                                (activity as NewsFeedActivity).onFourthTabSelected(
                                    extraPostType
                                )
                            }
                        }
                    } else {
                        val extraPostAddResponse =
                            it.getParcelableExtra<LookingPostAddPopUp>("extra_post_add_response")
                        if (extraPostAddResponse != null) {
                            handlePostAddResponse(extraPostAddResponse)
                        } else {
                            refreshFeed()
                        }
                    }
                }
            }
        }

    }

    /**
     * The two request codes keep the filter and post flows apart in onActivityResult. Fragment
     * request codes must fit in 16 bits, which both do.
     */
    companion object {

        const val REQUEST_FILTER = 501
        const val REQUEST_POST_ADD = 502
        fun getPostRequestCode(): Int {
            return REQUEST_POST_ADD
        }
    }
}
