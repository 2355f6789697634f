/*
 * Shows a paged, pull-to-refresh list of either quizzes or polls, and lets a logged-in user open a
 * quiz, vote on a poll or share a voted poll as an image. loadData sets the mode and the category.
 * loadQuizzes or loadPolls then fetch a page and turn each JSON row into a QuizModel. The result
 * either builds the adapter on first load, replaces its rows on refresh, or appends them on
 * load-more. The flags isLoaded, isLoading and isRefreshing, together with the last baseResponse,
 * are shared by these paths and decide whether another request may start. A vote tap on an unvoted
 * poll posts the chosen answer through submitVote, which swaps the row for the server's copy; on a
 * voted poll it renders the card into a bitmap, asking for storage permission first on API 23 and
 * up, and opens a share sheet.
 */
package app.quiz

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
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
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.search.Analytics
import app.core.main.api.ApiCallManager
import app.api.service.ApiCallback
import app.api.Constants
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.QuizAnswer
import com.norvirex.norvirex.model.QuizModel
import com.norvirex.norvirex.model.QuizQuestion
import com.norvirex.norvirex.quiz.AllQuizPollActivityKt
import com.norvirex.norvirex.quiz.PollAnswersAdapter
import com.norvirex.norvirex.quiz.QuizActivity
import com.norvirex.norvirex.quiz.QuizPollListAdapterKt
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import app.util.AppUtils
import app.util.FeatureUtils
import com.norvirex.android.widget.SpacingDecoration
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.fragment_player_matches.*
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as its own load-more listener, which is registered with the adapter only once the first
 * non-empty page has arrived, and as a refresh listener whose onRefresh backs off while a request
 * is in flight.
 */
class QuizPollFragment : Fragment, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Stays null until the first page with at least one row arrives; the load callbacks test this
     * null state to choose between building the adapter and updating it.
     */
    var adapter: QuizPollListAdapterKt? = null
    /**
     * False from the moment a list request starts until its callback finishes, whether that ends
     * in rows, an empty page, an error or a parse exception. Because of this, the progress bar
     * shows only on the very first load, when it is still false; refresh and load-more start with
     * it true.
     */
    private var isLoaded = false
    /**
     * Last list response; its page info (hasPage, nextPage, datetime) decides whether
     * onLoadMoreRequested may fetch another page and which cursors it sends.
     */
    private var baseResponse: BaseResponse? = null
    /**
     * Set while a list request is pending so that onRefresh and onLoadMoreRequested do not start
     * an overlapping one.
     */
    private var isLoading = false
    /**
     * Card view of the poll being shared. setVoteShareVisible and the permission result both read
     * it, so it is assigned before shareWithPermission runs.
     */
    private var shareView: View? = null

    /**
     * Set by onRefresh so the next successful page replaces the list instead of appending to it;
     * cleared once a page has been applied.
     */
    var isRefreshing = false
    private var shareLink: String? = null
    /**
     * Filled from the poll being shared and read later by showShareSheet, which may run only after
     * the permission dialog and request round trip.
     */
    private var questionText: String? = null
    private var shareUrl: String? = null
    /**
     * Request code for QuizActivity launches, matched in onActivityResult.
     */
    val requestCode = 7

    /**
     * Backing list handed to the adapter. Row positions from the click callbacks index into it,
     * and a refresh clears and refills it.
     */
    val dataSet = ArrayList<QuizModel>()

    /**
     * Chooses quiz or poll behaviour for loading, row taps and the empty-state image; loadData
     * overwrites it, and refresh and load-more reuse it.
     */
    private var isQuiz: Boolean = true
    /**
     * Category filter sent with every list request; set by loadData.
     */
    private var type: String = ""

    /**
     * No-argument constructor, which the framework needs to re-create the fragment.
     */
    constructor() : super() {

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The views used below through synthetic accessors (rvMatches, progressBar, viewEmpty,
        // ivImage, tvTitle, tvDetail) come from this layout.
        return inflater.inflate(R.layout.fragment_player_matches, container, false)
    }

    @SuppressLint("SetTextI18n")
    private fun showEmptyState(isShow: Boolean, message: String) {
        try {
            if (isAdded) {
                if (isShow) {
                    viewEmpty.visibility = View.VISIBLE
                    if (isQuiz) {
                        ivImage.setImageResource(R.drawable.quiz_blank_state)
                    } else {
                        ivImage.setImageResource(R.drawable.poll_blank_state)
                    }
                    tvTitle.text = message
                    tvDetail.visibility = View.GONE
                } else {
                    viewEmpty.visibility = View.GONE
                }
            }


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Sets up the list once per view: background, vertical layout, spacing and a single touch
        // listener for row and button taps.
        rvMatches.setBackgroundColor(
            ContextCompat.getColor(
                activity!!,
                R.color.background_color_old
            )
        )
        rvMatches.layoutManager =
            LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

        // With no item animator, notifyItemChanged after a vote replaces the row without a change
        // animation.
        rvMatches.itemAnimator = null

        //set space between
        val dividerHeight = resources.getDimensionPixelOffset(R.dimen.dp_10)
        rvMatches.addItemDecoration(
            SpacingDecoration(
                0,
                0,
                0,
                dividerHeight,
                dividerHeight
            )
        )

        // One listener serves both whole-row taps and child-button taps; the position it receives
        // indexes dataSet.
        rvMatches.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                // Logged-out users get a warning bar instead of any action, here and in both
                // button branches below.
                if (NorviRex.getApp().isUserLoggedOut) {
                    activity?.let {
                        FeatureUtils.showBottomWarningBar(
                            it,
                            getString(R.string.please_login_msg)
                        )
                    }
                } else {
                    // Whole-row taps open quizzes only; in poll mode a row tap does nothing, and
                    // polls are handled by their buttons.
                    if (isQuiz) {
                        // QuizActivity receives the row's typeId as the quiz id, its title and an
                        // empty news feed id. It is started for a result so that onActivityResult
                        // can react when a quiz was attempted.
                        Intent(activity, QuizActivity::class.java).also {
                            it.putExtra("extra_quiz_id", dataSet[position].typeId)
                            it.putExtra("activity_title", dataSet[position].title)
                            it.putExtra("extra_news_feed_id", "")
                            startActivityForResult(it, requestCode)
                            AppUtils.overrideActivityTransition(activity, true)
                        }
                    }
                }
            }

            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                // Child taps are told apart by view id: btnStartQuiz opens the quiz, and
                // btnVoteShare either shares or votes.
                if (view!!.id == R.id.btnStartQuiz) {
                    if (NorviRex.getApp().isUserLoggedOut) {
                        activity?.let {
                            FeatureUtils.showBottomWarningBar(
                                it,
                                getString(R.string.please_login_msg)
                            )
                        }
                    } else {
                        Intent(activity, QuizActivity::class.java).also {
                            it.putExtra("extra_quiz_id", dataSet[position].typeId)
                            it.putExtra("activity_title", dataSet[position].title)
                            it.putExtra("extra_news_feed_id", "")
                            startActivityForResult(it, requestCode)
                            AppUtils.overrideActivityTransition(activity, true)
                        }
                    }
                } else if (view.id == R.id.btnVoteShare) {
                    if (NorviRex.getApp().isUserLoggedOut) {
                        activity?.let {
                            FeatureUtils.showBottomWarningBar(
                                it,
                                getString(R.string.please_login_msg)
                            )
                        }
                    } else {

                        val model = dataSet[position]

                        // An isApplied of 1 makes this tap a share; any other value treats it as a
                        // vote.
                        if (model.isApplied == 1) {
                            // The share URL is a fixed prefix plus feedId, with spaces then turned
                            // into hyphens; for example, a feedId of "ab c" yields a URL ending in
                            // "ab-c". Only the first question's text is used.
                            shareUrl = "https://quiz-share.example/association-poll" + model.feedId
                            questionText = (model.listQuestions[0] as QuizQuestion).question
                            shareUrl = shareUrl!!.replace(" ", "-")

                            // Looks up the card view of this row inside rvMatches; when none is
                            // returned, no share starts.
                            shareView = adapter!!.getViewByPosition(
                                rvMatches,
                                position,
                                R.id.layCenterCard
                            )

                            // The vote/share button is hidden before the card is drawn so it does
                            // not appear in the captured image. It is shown again after the sheet
                            // opens or when the flow is abandoned.
                            setVoteShareVisible(false)
                            if (shareView != null) {
                                shareWithPermission(shareView!!)
                            }

                            // Analytics errors are printed and swallowed so they cannot interrupt
                            // the share.
                            try {
                                Analytics.getInstance(activity)
                                    .sendEvent("poll_share_button")
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else {

                            // For an unvoted poll, the selection is read from the
                            // PollAnswersAdapter of the row's nested answers list.
                            val recyclerView = adapter?.getViewByPosition(
                                rvMatches,
                                position,
                                R.id.recycleAnswersResult
                            ) as RecyclerView?

                            val answerAdapter = recyclerView!!.adapter as PollAnswersAdapter?

                            if (answerAdapter != null && answerAdapter.selectedAnswer == -1) {
                                // A selectedAnswer of -1 means nothing is picked yet, so a message
                                // is shown and no request is sent.
                                activity?.let {
                                    FeatureUtils.showBottomSuccessBar(
                                        it,
                                        getString(R.string.error_select_answer_poll)
                                    )
                                }
                                return
                            }

                            // Every answer of the first question is reset to 0 and only the
                            // selected one is set to 1, so submitVote finds exactly one answered
                            // entry. For example, with answers A, B and C and selectedAnswer 1,
                            // the flags become 0, 1, 0 and B's answerId is sent.
                            if (answerAdapter != null) {
                                for (answer in (model.listQuestions[0] as QuizQuestion).listAnswers) (answer as QuizAnswer).isAnswered = 0
                                ((model.listQuestions[0] as QuizQuestion).listAnswers[answerAdapter.selectedAnswer] as QuizAnswer).isAnswered =
                                    1

                                submitVote(model, position)
                            }
                        }
                    }
                }
            }
        })
    }
    /**
     * Stores the mode and category that later refreshes and load-more calls reuse, then fetches
     * the first page with null cursors. Without a network nothing is requested and no empty state
     * is shown.
     */
    fun loadData(type: String, isQuiz: Boolean) {
        this.type = type
        this.isQuiz = isQuiz
        if (AppUtils.isNetworkAvailable(activity)) {
            if (isQuiz) {
                loadQuizzes(null, null)
            } else {
                loadPolls(null, null)
            }
        }
    }
    /**
     * Ignored while a request is pending; otherwise it marks the next result as a replacement and
     * fetches the first page again.
     */
    override fun onRefresh() {
        if (!isLoading) {
            isRefreshing = true
            if (isQuiz) {
                loadQuizzes(null, null)
            } else {
                loadPolls(null, null)
            }
        }
    }
    /**
     * Fetches the next page only when nothing is loading, the last load has finished and the last
     * response reports a next page.
     */
    override fun onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested")

        if (isLoading || !isLoaded || baseResponse == null || !baseResponse!!.hasPage() || !baseResponse!!.page.hasNextPage()) {
            // When no page can be fetched, load-more is ended after 1500 ms, and only if the last
            // load has finished by then, so a request still pending at that time keeps the footer
            // active.
            Handler().postDelayed({
                if (isLoaded) {
                    adapter!!.loadMoreEnd(true)
                }
            }, 1500)
            return
        }

        if (isQuiz) {
            // The page's nextPage and datetime are passed as the two cursor arguments, in that
            // order.
            loadQuizzes(baseResponse!!.page.nextPage, baseResponse!!.page.datetime)
        } else {
            loadPolls(baseResponse!!.page.nextPage, baseResponse!!.page.datetime)
        }
    }
    /**
     * Requests one page of type "poll" for the current category; both cursor arguments are null
     * for the first page and are forwarded to the API unchanged.
     */
    fun loadPolls(offset: Long?, nextPage: Long?) {
        if (!isLoaded)
            progressBar!!.visibility = View.VISIBLE

        // The flags are set before the call is enqueued so that any refresh or load-more arriving
        // meanwhile backs off.
        isLoaded = false
        isLoading = true

        val call =
            NorviRex.apiClient.getAllQuizPollData(
                AppUtils.getCurrentDateTime(activity),
                NorviRex.getApp().getAccessToken(),
                "poll",
                type,
                Constants.REQUEST_ROWS,
                offset,
                nextPage,
                12
            )

        // Both list loads share this tag, so onStop cancels whichever of them is pending.
        ApiCallManager.enqueue("getAllQuizPollData", call, object : ApiCallback {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // Once the fragment is detached the callback returns at once and touches neither
                // views nor flags.
                if (!isAdded) return

                try {
                    progressBar!!.visibility = View.GONE
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // On an error the flags are reset so the user can retry, and the server message
                // fills the blank state even if rows are already listed.
                if (err != null) {
                    isLoaded = true
                    isLoading = false
                    val msg = err.message
                    showEmptyState(true, msg)
                    return
                }

                // Stored before parsing, so load-more reads this response's page info even if
                // parsing fails below.
                baseResponse = response
                Logger.d("getAllQuizPollData $response")
                try {
                    val array = response!!.jsonArray
                    if (null != array && array.length() > 0) {

                        val list = ArrayList<QuizModel>()
                        for (i in 0 until array.length()) {
                            val obj = array.getJSONObject(i)
                            // Poll rows are built with the flag true and itemType 2; loadQuizzes
                            // uses false and 1 for the same API data.
                            val model =
                                QuizModel(obj, true, activity)
                            model.itemType = 2
                            list.add(model)
                        }

                        // First page: the adapter is built over dataSet with load-more on. If the
                        // response has no page info at all, load-more ends immediately because
                        // there is nothing to page.
                        if (adapter == null) {
                            dataSet.addAll(list)
                            adapter =
                                QuizPollListAdapterKt(dataSet, isQuiz, activity!!)
                            adapter!!.setEnableLoadMore(true)
                            rvMatches.adapter = adapter
                            adapter!!.setOnLoadMoreListener(
                                this@QuizPollFragment,
                                rvMatches
                            )

                            if (baseResponse != null && !baseResponse!!.hasPage()) {
                                adapter!!.loadMoreEnd(true)
                            }
                        } else {
                            // A refresh clears both the adapter data and dataSet and refills them
                            // with this page. A plain load-more appends the page and stops the
                            // load-more footer.
                            if (isRefreshing) {
                                adapter!!.data.clear()
                                dataSet.clear()
                                dataSet.addAll(list)
                                adapter!!.setNewData(dataSet)
                                adapter!!.setEnableLoadMore(true)
                            } else {
                                adapter!!.addData(list)
                                adapter!!.loadMoreComplete()
                            }

                            // A nextPage of 0 marks the last page, so load-more is ended.
                            if (baseResponse != null && baseResponse!!.hasPage() && baseResponse!!.page.nextPage == 0L) {
                                adapter!!.loadMoreEnd(true)
                            }
                        }
                        // shareLink holds the share link of the first row of the most recent
                        // page.
                        shareLink = array.getJSONObject(0).optString("share_url")

                        isLoaded = true
                        isLoading = false
                        isRefreshing = false

                        // With a non-empty page applied, the list normally has rows and the blank
                        // state is hidden; it shows only if dataSet is still empty.
                        if (dataSet.size == 0) {
                            showEmptyState(true, getString(R.string.error_book_ground))
                        } else {
                            showEmptyState(false, "")
                        }
                    } else {
                        // An empty page ends load-more but keeps any rows already shown, including
                        // on a refresh, since nothing is cleared here. The blank state appears
                        // only when the list has no rows at all.
                        isLoaded = true
                        isLoading = false
                        isRefreshing = false
                        adapter?.loadMoreEnd(true)
                        if (dataSet.size == 0) {
                            showEmptyState(true, getString(R.string.error_book_ground))
                        }
                    }

                    // Repeats the last-page check so it also applies after an empty page.
                    if (baseResponse != null && baseResponse!!.hasPage() && baseResponse!!.page.nextPage == 0L) {
                        adapter!!.loadMoreEnd(true)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    isLoaded = true
                    isLoading = false
                } catch (e: Exception) {
                    e.printStackTrace()
                    isLoaded = true
                    isLoading = false
                }
            }
        })
    }
    /**
     * Same flow as loadPolls with type "quiz": rows get the flag false and itemType 1, and
     * shareLink is not touched.
     */
    fun loadQuizzes(offset: Long?, nextPage: Long?) {
        // As in loadPolls, the spinner shows only when no earlier load has finished.
        if (!isLoaded)
            progressBar!!.visibility = View.VISIBLE

        isLoaded = false
        isLoading = true

        val call =
            NorviRex.apiClient.getAllQuizPollData(
                AppUtils.getCurrentDateTime(activity),
                NorviRex.getApp().getAccessToken(),
                "quiz",
                type,
                Constants.REQUEST_ROWS,
                offset,
                nextPage,
                12
            )

        // Shares its tag with loadPolls, so the two load paths cancel through the same onStop
        // call.
        ApiCallManager.enqueue("getAllQuizPollData", call, object : ApiCallback {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (!isAdded) return

                try {
                    progressBar!!.visibility = View.GONE
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Same error handling as loadPolls: the flags are reset and the server message
                // shown.
                if (err != null) {
                    isLoaded = true
                    isLoading = false
                    val msg = err.message
                    showEmptyState(true, msg)
                    return
                }

                baseResponse = response
                Logger.d("getAllQuizPollData $response")
                try {
                    val array = response!!.jsonArray
                    if (null != array && array.length() > 0) {

                        val list = ArrayList<QuizModel>()
                        for (i in 0 until array.length()) {
                            val obj = array.getJSONObject(i)
                            val model =
                                QuizModel(obj, false, activity)
                            model.itemType = 1
                            list.add(model)
                        }

                        // Same three cases as loadPolls: build the adapter, replace the rows on
                        // refresh, or append them on load-more.
                        if (adapter == null) {
                            dataSet.addAll(list)
                            adapter =
                                QuizPollListAdapterKt(dataSet, isQuiz, activity!!)
                            adapter!!.setEnableLoadMore(true)
                            rvMatches.adapter = adapter
                            adapter!!.setOnLoadMoreListener(
                                this@QuizPollFragment,
                                rvMatches
                            )

                            if (baseResponse != null && !baseResponse!!.hasPage()) {
                                adapter!!.loadMoreEnd(true)
                            }
                        } else {
                            if (isRefreshing) {
                                adapter!!.data.clear()
                                dataSet.clear()
                                dataSet.addAll(list)
                                adapter!!.setNewData(dataSet)
                                adapter!!.setEnableLoadMore(true)
                            } else {
                                adapter!!.addData(list)
                                adapter!!.loadMoreComplete()
                            }

                            if (baseResponse != null && baseResponse!!.hasPage() && baseResponse!!.page.nextPage == 0L) {
                                adapter!!.loadMoreEnd(true)
                            }
                        }

                        isLoaded = true
                        isLoading = false
                        isRefreshing = false

                        if (dataSet.size == 0) {
                            showEmptyState(true, getString(R.string.error_book_ground))
                        } else {
                            showEmptyState(false, "")
                        }
                    } else {
                        // An empty quiz page ends load-more and keeps existing rows.
                        isLoaded = true
                        isLoading = false
                        isRefreshing = false
                        adapter?.loadMoreEnd(true)
                        if (dataSet.size == 0) {
                            showEmptyState(true, getString(R.string.error_book_ground))
                        }
                    }

                    if (baseResponse != null && baseResponse!!.hasPage() && baseResponse!!.page.nextPage == 0L) {
                        adapter!!.loadMoreEnd(true)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    // As in loadPolls, isRefreshing is left set after a parse failure.
                    isLoaded = true
                    isLoading = false
                } catch (e: Exception) {
                    e.printStackTrace()
                    isLoaded = true
                    isLoading = false
                }
            }
        })
    }

    /**
     * Below API 23 there are no runtime permissions, so the sheet opens at once. Otherwise
     * WRITE_EXTERNAL_STORAGE is checked, and if it is missing, an explanatory dialog comes first:
     * its action button requests the permission with code 102, and cancelling brings the
     * vote/share button back.
     */
    private fun shareWithPermission(shareView: View) {

        if (Build.VERSION.SDK_INT < 23) {
            showShareSheet(shareView)
        } else {
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                showShareSheet(shareView)
            } else {
                val managePermissionOnClickListener = View.OnClickListener {
                    when (it.id) {
                        R.id.btnAction -> {
                            requestPermissions(
                                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                    102
                            )
                        }
                        R.id.btnCancel -> {
                            setVoteShareVisible(true)
                        }
                    }
                }

                AppUtils.showPermissionDialog(
                    activity,
                    R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now), managePermissionOnClickListener, false
                )
            }
        }
    }
    /**
     * Handles only code 102 and re-checks the actual permission state rather than reading
     * grantResults. On grant it resumes the share with the stored shareView and text; on denial it
     * shows a message and restores the button.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            102 -> {
                if (ContextCompat.checkSelfPermission(
                        activity!!,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    showShareSheet(shareView!!)
                } else {
                    activity?.let { FeatureUtils.showBottomSuccessBar(it, getString(R.string.permission_not_granted)) }
                    setVoteShareVisible(true)
                }
            }
        }
    }
    /**
     * If createShareBitmap returns null the method returns early; that failure path has already
     * restored the button. The text is poll_share_msg formatted with questionText, followed by a
     * newline and shareUrl.
     */
    fun showShareSheet(shareView: View) {
        try {

            val shareFragment = ShareBottomSheetFragment.newInstance(createShareBitmap(shareView) ?: return)
            val bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", getString(R.string.poll_share_msg, questionText)+"\n"+shareUrl)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", "Poll share")
            bundle.putString("extra_share_content_name", questionText)

            shareFragment.arguments = bundle
            shareFragment.show(activity!!.supportFragmentManager, shareFragment.tag)
            // The image is already captured at this point, so the button can be shown again while
            // the sheet is open.
            setVoteShareVisible(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setVoteShareVisible(true)
        }
    }
    // Stacks the logo, a title strip, the card itself and a link footer into one image
    fun createShareBitmap(view: View): Bitmap? {
        try {
            // The base bitmap has the card's own size and view.draw paints the card into it. A
            // card with zero width or height makes createBitmap throw, which the catch turns into
            // a null result.
            val bitmap = Bitmap.createBitmap(
                view.width,
                view.height,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            val bitmapLogo = BitmapFactory.decodeResource(
                resources,
                R.drawable.norvirex_logo
            )

            view.draw(canvas)

            // Title strip: full width and 65dp tall, filled with background_color, with cric_poll
            // centred horizontally and its baseline at 45dp.
            val bitmapText = Bitmap.createBitmap(
                canvas.width,
                AppUtils.dpToPx(activity, 65).toInt(),
                Bitmap.Config.ARGB_8888
            )

            val canvasText = Canvas(bitmapText)
            val robotoCondensedLightTypeFace = Typeface.createFromAsset(
                activity!!.assets,
                getString(R.string.font_pacifico_regular)
            )
            val textPaint = Paint()
            textPaint.color = ContextCompat.getColor(
                activity!!,
                R.color.dark_bold_text
            )
            textPaint.textAlign = Paint.Align.CENTER
            textPaint.typeface = robotoCondensedLightTypeFace
            textPaint.textSize = AppUtils.dpToPx(activity, 36).toFloat()

            canvasText.drawColor(
                ContextCompat.getColor(
                    activity!!,
                    R.color.background_color
                )
            )
            canvasText.drawText(
                getString(R.string.cric_poll),
                canvasText.width.toFloat() / 2,
                AppUtils.dpToPx(activity, 45).toFloat(),
                textPaint
            )

            // Footer: 30dp tall, filled with background_color_old, with website_link centred and
            // its baseline at 15dp.
            val bitmapFooter = Bitmap.createBitmap(
                bitmap.width,
                AppUtils.dpToPx(activity, 30).toInt(),
                Bitmap.Config.ARGB_8888
            )

            val canvasFooter = Canvas(bitmapFooter)
            val footerTypeface = Typeface.createFromAsset(
                activity?.assets,
                getString(R.string.font_sourcesans_pro_regular)
            )
            val footerPaint = Paint()
            footerPaint.setColor(
                ContextCompat.getColor(
                    activity!!,
                    R.color.gray_sub_title
                )
            )
            footerPaint.textAlign = Paint.Align.CENTER
            footerPaint.typeface = footerTypeface
            footerPaint.textSize = AppUtils.dpToPx(activity, 14).toFloat()

            canvasFooter.drawColor(
                ContextCompat.getColor(
                    activity!!,
                    R.color.background_color_old
                )
            )
            canvasFooter.drawText(
                getString(R.string.website_link),
                canvasFooter.width.toFloat() / 2,
                AppUtils.dpToPx(activity, 15).toFloat(),
                footerPaint
            )

            // The total height is card + strip + logo + footer + 20 px, where the 20 covers 10 px
            // above the logo and 10 below it. For example, a 100 px logo, 195 px strip, 600 px
            // card and 90 px footer give 1005 px: logo at 10–110, strip at 120–315, card at
            // 315–915 and footer at 915–1005.
            val shareBitmap = Bitmap.createBitmap(
                bitmap.width, bitmap.height + bitmapText.height + bitmapLogo.height + bitmapFooter.height + 20, Bitmap.Config.ARGB_8888
            )

            val canvas2 = Canvas(shareBitmap)
            canvas2.drawColor(
                ContextCompat.getColor(
                    activity!!,
                    R.color.white
                )
            )

            // The logo is centred with integer halves, so x = width/2 − logoWidth/2; for example,
            // 1080 and 301 give 540 − 150 = 390.
            canvas2.drawBitmap(
                bitmapLogo,
                (bitmap.width / 2 - bitmapLogo.width / 2).toFloat(),
                10f,
                null
            )

            canvas2.drawBitmap(bitmapText, 0f, bitmapLogo.height.toFloat() + 20, null)
            canvas2.drawBitmap(
                bitmap,
                0f,
                bitmapText.height.toFloat() + bitmapLogo.height.toFloat() + 20,
                null
            )

            canvas2.drawBitmap(
                bitmapFooter,
                0f,
                bitmapText.height.toFloat() + bitmapLogo.height.toFloat() + bitmap.height.toFloat() + 20,
                null
            )

            return shareBitmap
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            setVoteShareVisible(true)
        }
        // Any failure while building the image yields null, and then no share sheet opens.
        return null
    }
    /**
     * Shows or hides the vote/share button inside shareView, so shareView must be assigned before
     * any call.
     */
    private fun setVoteShareVisible(flag: Boolean) {
        if (flag) {
            shareView!!.findViewById<View>(R.id.btnVoteShare).visibility = View.VISIBLE
        } else {
            shareView!!.findViewById<View>(R.id.btnVoteShare).visibility = View.GONE
        }
    }
    /**
     * Builds the vote body from the first question only. Every answer is sent with its isCorrect
     * and isAnswered flags, and answer_id is the id of the answer flagged 1; it is 0 if none is
     * flagged, and the last one wins if several are.
     */
    private fun submitVote(model: QuizModel, index: Int) {
        progressBar.visibility = View.VISIBLE
        val request = JSONObject()
        val questionsArray = JSONArray()
        try {

            val questionModel = model.listQuestions[0] as QuizQuestion
            val jsonObject = JSONObject()
            jsonObject.put("question_id", questionModel.questionId)
            jsonObject.put("question", questionModel.question)
            jsonObject.put("photo", questionModel.photo)
            val answersArray = JSONArray()
            var answerId = 0
            for (j in 0 until questionModel.listAnswers.size) {
                val answerObject = questionModel.listAnswers[j] as QuizAnswer
                val obj4Answer = JSONObject()
                obj4Answer.put("question_id", questionModel.questionId)
                obj4Answer.put("question", questionModel.question)
                obj4Answer.put("photo", questionModel.photo)
                obj4Answer.put("answer", answerObject.answer)
                obj4Answer.put("answer_id", answerObject.answerId)
                obj4Answer.put("isCorrect", answerObject.isCorrect)
                obj4Answer.put("isAnswered", answerObject.isAnswered)

                if (answerObject.isAnswered == 1) {
                    answerId = answerObject.answerId
                }
                answersArray.put(obj4Answer)
            }
            jsonObject.put("answers", answersArray)
            questionsArray.put(jsonObject)

            // The question list is nested under "answers", next to the top-level answer_id and
            // question_id. A JSONException leaves the request partly filled, and it is still sent.
            request.put("user_survey_id", model.userEngagementId)
            request.put("type", "POLL")
            request.put("answer_id", answerId)
            request.put("question_id", questionModel.questionId)


            request.put("answers", questionsArray)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        Logger.d("$request")

        // Re-parsed into a Gson JsonObject, the body type submitQuiz is called with here.
        val object1 = GsonBuilder().create()
            .fromJson(request.toString(), JsonObject::class.java)

        val call = NorviRex.apiClient.submitQuiz(
            AppUtils.getCurrentDateTime(activity),
            NorviRex.getApp().getAccessToken(), object1
        )

        // This tag is cancelled in onStop, separately from the list loads.
        ApiCallManager.enqueue("submit-quiz_data", call, object : ApiCallback {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (!isAdded) return

                if (progressBar != null) {
                    progressBar.visibility = View.GONE
                }

                // On an error, a warning shows the server message and the row stays as it was,
                // with its local isAnswered flags already changed.
                if (err != null) {
                    Logger.d("err $err")
                    activity?.let { FeatureUtils.showBottomWarningBar(it, err.message) }
                    return
                }

                val jsonObject: JSONObject?
                try {
                    // A null body leaves the row unchanged. Otherwise the server's copy is parsed
                    // like a poll row (flag true, itemType 2) and replaces the row at the position
                    // captured when the button was tapped.
                    jsonObject = response!!.jsonObject
                    Logger.d("jsonObject $jsonObject")
                    if (jsonObject == null) {
                        return
                    }
                    val quizModel =
                        QuizModel(
                            jsonObject,
                            true,
                            activity
                        )
                    quizModel.itemType = 2
                    adapter!!.data[index] = quizModel
                    // Only that row is redrawn, without animation because the item animator is
                    // off.
                    adapter!!.notifyItemChanged(index)
                } catch (e: JSONException) {
                    e.printStackTrace()
                    return
                }

                try {
                    // Sent only after the row has been updated; errors are swallowed.
                    Analytics.getInstance(activity).sendEvent("poll_vote_button")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // When QuizActivity returns OK with attempted set to true, the host's tabs are reset; the
        // cast requires the host to be AllQuizPollActivityKt.
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            if (data != null) {
                if (data.hasExtra("attempted") && data.getBooleanExtra("attempted", false)) {
                    (activity as AllQuizPollActivityKt).resetTabs()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Cancels any pending vote and list calls by tag whenever the fragment stops.
     */
    override fun onStop() {
        super.onStop()

        ApiCallManager.cancelCall("submit-quiz_data")
        ApiCallManager.cancelCall("getAllQuizPollData")
    }
}
