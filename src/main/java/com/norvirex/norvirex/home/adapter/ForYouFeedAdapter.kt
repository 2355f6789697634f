/*
 * Binds a mixed feed list in which each ForYouFeedDataModel's item type picks a row layout:
 * suggested players, nearby matches, quiz, poll, media, tournaments, and a last-week performance
 * block with a stat list and a grouped bar chart. onCreateDefViewHolder does one-time setup for
 * each created row, such as layout managers, snap helpers and touch listeners that route taps to
 * OnFeedActionListener. convert fills that row with item data on every bind. For the chart,
 * styling runs once at holder creation and reads the shared typeface field, which must be loaded
 * first; later binds pass through bindPerformanceChart into populateBarChart. Poll answer taps go
 * through PollAnswerClickListener, which selects the answer and refreshes the answers list half a
 * second later.
 */
package com.norvirex.norvirex.home.adapter

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.dashboard.DashboardMatchAdapter
import com.norvirex.norvirex.model.ForYouFeedDataModel
import com.norvirex.norvirex.model.LastWeekPerformanceChartData
import com.norvirex.norvirex.model.NewsFeed
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.TournamentModel
import com.norvirex.norvirex.newsfeed.FeaturedTournamentAdapterKt
import com.norvirex.norvirex.newsfeed.NewsFeedActivity
import com.norvirex.norvirex.newsfeed.SuggestedPlayerAdapter
import com.norvirex.norvirex.quiz.PollAnswersAdapter
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry

import app.view.zoom.ImageZoomHelper as InsightsTabHost
import app.util.CricUtils
import app.core.common.snap.GravitySnapHelper
import app.search.Analytics
import app.core.main.chart.ChartMarkerView
import app.core.main.chart.PerformanceAxisFormatter
import com.orhanobut.logger.Logger

/**
 * Multi-type adapter. The item type of each model decides which layout and which convert branch is
 * used, so a model whose type was never registered in init gets no layout from this class.
 */
class ForYouFeedAdapter(listener: Any?, data: ArrayList<ForYouFeedDataModel>?) : BaseMultiItemQuickAdapter<ForYouFeedDataModel, BaseViewHolder>(data) {
    /**
     * Receives every row-level tap and view event. It is set once from the constructor argument
     * and may stay null, and some callbacks below dereference it with !! and would throw in that
     * case.
     */
    var listener: OnFeedActionListener? = null

    /**
     * Callbacks that pass the first argument viewType receive the feed row's type (10, 17 or 43),
     * so one host can tell the sections apart. layoutPosition is the outer feed row; position is
     * the index inside that row's nested list.
     */
    interface OnFeedActionListener {
        fun onPlayerClick(player: Player)
        fun onFollowClick(viewType: Int, player: Player, layoutPosition: Int, position: Int)
        fun onViewMorePlayers(players: ArrayList<Player?>)
        fun onCrossClick(viewType: Int, player: Player?, layoutPosition: Int, position: Int)
        fun onMoreClick(viewType: Int)
        fun onMatchClick(match: NewsFeed.Match)
        fun onTournamentClick(model: TournamentModel)
        fun onFeedViewed(id: String?, type: String, model: ForYouFeedDataModel?)
    }

    /**
     * Registers type-to-layout pairs. Types 10, 17 and 43 share one horizontal-list layout, and
     * their differences are applied in onCreateDefViewHolder and convert.
     */
    init {
        addItemType(10, R.layout.raw_suggested_list_item)
        addItemType(17, R.layout.raw_suggested_list_item)
        addItemType(21, R.layout.raw_for_you_feed_quiz)
        addItemType(22, R.layout.raw_news_feed_poll_new)
        addItemType(30, R.layout.raw_news_feed_media)
        addItemType(43, R.layout.raw_suggested_list_item)
        addItemType(44, R.layout.raw_last_week_performance)
        // The untyped constructor argument is cast here. A null stays null, but a non-null object
        // that does not implement OnFeedActionListener throws ClassCastException while the adapter
        // is being built.
        this.listener = listener as OnFeedActionListener?
        val userId: Int = if (NorviRex.getApp().isUserLoggedOut) {
            0
        } else {
            NorviRex.getApp().currentUser.userId
        }
    }

    /**
     * Called on every bind, including rebinds of recycled holders. Each branch therefore sets all
     * the views it uses and creates fresh nested adapters, because view state left over from an
     * earlier item would otherwise show through.
     */
    override fun convert(holder: BaseViewHolder, item: ForYouFeedDataModel?) {
        val userStatsList = ArrayList<ForYouFeedDataModel>()
        try {
            // Reports scroll depth at every fifteenth row. For example, positions 15 and 30 fire
            // the event, while position 0 is skipped by the > 0 check. Any failure from the
            // analytics call is printed and binding continues.
            if (holder.adapterPosition > 0 && holder.adapterPosition % 15 == 0) {
                Analytics.getInstance(mContext).trackEvent("news_feed_scroll", "item_count", holder.adapterPosition.toString())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A view event is sent for every type except the two horizontal player and match lists,
        // and only inside NewsFeedActivity. It fires on each bind, so scrolling the same row back
        // into view reports it again. The listener is dereferenced with !!, so a null listener
        // throws here.
        if (holder.itemViewType != 10 && holder.itemViewType != 17 && mContext is NewsFeedActivity) {
            listener!!.onFeedViewed(item?.id, "NEWS_FEED_VIEW", item)
        }
        if (holder.itemViewType == 10) {
            // suggested players
            holder.setText(R.id.tvTitle, mContext.getString(R.string.suggested_player_to_follow))
            // In this holder library setGone(id, true) shows the view and false hides it, so the
            // bottom "view more" button is hidden and the top btnMore is shown.
            holder.setGone(R.id.btnBottomViewMore, false)
            holder.setGone(R.id.btnMore, true)
            val rv: RecyclerView? = holder.getView(R.id.dataViewer)
            if (rv != null) {
                // A new adapter is built on every bind from the item's visible player list. The
                // full list is then handed over separately through setAllPlayers.
                val adapter = SuggestedPlayerAdapter(R.layout.raw_news_feed_suggested_player, mContext, item?.suggestedPlayerList, true)
                rv.adapter = adapter
                adapter.setAllPlayers(item?.suggestedPlayerListAll)

                // Keeps the live adapter on the model at this layout position, so the model holds
                // whichever adapter is currently attached to the row.
                data[holder.layoutPosition]!!.playerAdapter = adapter
            }
        } else if (holder.itemViewType == 17) {
            // matches around you
            holder.setText(R.id.tvTitle, if ((CricUtils.isNullOrEmpty(item?.headerTitle))) (mContext.getString(R.string.matches_around_you)) else item?.headerTitle)
            val rv: RecyclerView? = holder.getView(R.id.dataViewer)
            if (rv != null) {
                // A fresh DashboardMatchAdapter per bind. Tap handling for it was already attached
                // at holder creation and reads the adapter's data at tap time.
                val adapter = DashboardMatchAdapter(mContext, item?.matchesList)
                rv.adapter = adapter
            }
        } else if (holder.itemViewType == 21) {
            // quiz
            holder.setText(R.id.tvTitle, if ((CricUtils.isNullOrEmpty(item?.headerTitle))) (mContext.getString(R.string.title_quiz_activity)) else item?.headerTitle)
            hideLikeShareBar(holder, item)
            bindBlankHeader(holder, item)
            // Registers child clicks so the holder library forwards them to the host's item-child
            // click handler rather than handling them here.
            holder.addOnClickListener(R.id.btnStartQuiz)
            holder.addOnClickListener(R.id.tvViewAll)
            val data = item?.quiz
            holder.setText(R.id.tvTitleQuiz, data?.title)
            // Trims whitespace and control characters (anything at or below a space) from both
            // ends of the description.
            holder.setText(R.id.tvDesc, data?.description?.trim { it <= ' ' })
            val ivQuizPlayerImage = holder.getView<ImageView>(R.id.ivImage)
            // With no photo the placeholder is shown and the image keeps its layout size. Only the
            // photo path resizes the view and attaches the InsightsTabHost helper.
            if (CricUtils.isNullOrEmpty(data?.photo)) {
                holder.setImageResource(R.id.ivImage, R.drawable.ic_placeholder_player)
            } else {
                CricUtils.loadImageFromUrl(mContext, data?.photo, ivQuizPlayerImage, true, true, -1, false, null, "", "survey_media/")
                // Needs an Activity. mContext is cast directly, so binding a quiz row from a
                // non-Activity context throws ClassCastException.
                val insightsBuilder = InsightsTabHost.Builder(mContext as Activity)
                insightsBuilder.setTarget(ivQuizPlayerImage)
                insightsBuilder.show()
                // set placeHolder image size...
                val displayMetrics = mContext.resources.displayMetrics

                // Sizes the image to full screen width with a height of 60% of it, using integer
                // math. For example, a width of 1080 px gives 1080 * 60 / 100 = 648 px high.
                val placeHolderImageAndQuestionImageHeight = displayMetrics.widthPixels * 60 / 100
                ivQuizPlayerImage.layoutParams.height = (placeHolderImageAndQuestionImageHeight)
                ivQuizPlayerImage.layoutParams.width = (displayMetrics.widthPixels)
            }
        } else if (holder.itemViewType == 22) {
            // poll
            hideLikeShareBar(holder, item)
            bindBlankHeader(holder, item)
            holder.addOnClickListener(R.id.btnVoteShare)
            holder.addOnClickListener(R.id.tvViewAll)
            val pollData = item?.pollNew
            holder.setText(R.id.tvTitle, item?.headerTitle)
            // A null totalVotes is formatted as the text "null", because toString is called on a
            // nullable value.
            holder.setText(R.id.tvVotes, mContext.getString(R.string.votes, pollData?.totalVotes.toString()))
            // The dot and the time-left text are shown only when a remaining time exists. In the
            // other case the text is not reset, and the hidden dot is the only change made.
            if (!CricUtils.isNullOrEmpty(pollData?.remainingTime)) {
                holder.setGone(R.id.ivDot,true)
                holder.setText(R.id.tvLeftTIme, mContext.getString(R.string.time_left, pollData?.remainingTime.toString()))
            } else {
                holder.setGone(R.id.ivDot,false)
            }

            val mRecycleAnswersResult = holder.getView<RecyclerView>(R.id.recycleAnswersResult)
            val ivQuestion = holder.getView<ImageView>(R.id.ivQuestion)

            // isApplied == 1 means the user already voted, so the results adapter is shown and the
            // question image is hidden. Any other value, or a missing poll, takes the voting path.
            if (pollData != null && pollData.isApplied == 1) {
                ivQuestion.visibility = View.GONE
                holder.setText(R.id.btnVoteShare, mContext.getString(R.string.view_all_polLs))
                holder.setGone(R.id.btnVoteShare, true)
                // Only the first question of the poll is rendered, whichever branch runs. An empty
                // question list leaves both the question text and the answers list unchanged from
                // the last bind.
                if (pollData.listQuestions != null && (pollData.listQuestions?.size ?: 0) > 0) {
                    val data = pollData.listQuestions!![0]
                    holder.setText(R.id.tvQuestion, data.question)
                    mRecycleAnswersResult.adapter = pollData.pollAnswersResultAdapter
                }
            } else {
                ivQuestion.visibility = View.VISIBLE
                holder.setGone(R.id.btnVoteShare, true)
                if (pollData?.photo == null) {
                    ivQuestion.setImageResource(R.drawable.ic_placeholder_player)
                } else {
                    CricUtils.loadImageFromUrl(mContext, pollData?.photo, ivQuestion, false, false, -1, false, null, "", "question/")

                    // set placeHolder image size...
                    this.displayMetrics = mContext.resources.displayMetrics
                    // The poll image is shorter than the quiz image, at 38% of width. For example,
                    // 1080 * 38 / 100 = 410 px, because integer division truncates 410.4.
                    itemImageHeight = displayMetrics!!.widthPixels * 38 / 100
                    ivQuestion.layoutParams.height = itemImageHeight
                    ivQuestion.layoutParams.width = displayMetrics!!.widthPixels
                }
                holder.setText(R.id.btnVoteShare, mContext.getString(R.string.vote))
                // size!! cannot fail here, because the null check on listQuestions just before it
                // short-circuits.
                if (pollData?.listQuestions != null && pollData.listQuestions?.size!! > 0) {
                    val data = pollData.listQuestions!![0]
                    holder.setText(R.id.tvQuestion, data.question)
                    mRecycleAnswersResult.adapter = pollData.answersAdapter
                }
            }
        } else if (holder.itemViewType == 43) {
            // tournaments around you
            holder.setText(R.id.tvTitle, if (CricUtils.isNullOrEmpty(item?.headerTitle)) (mContext.getString(R.string.tournaments_around_you)) else item?.headerTitle)
            val rv: RecyclerView? = holder.getView(R.id.dataViewer)
            if (rv != null) {
                // tournamentsList is force-unwrapped, so a type-43 item without a list throws
                // during binding.
                val adapter = FeaturedTournamentAdapterKt(R.layout.raw_featured_tournaments, mContext, item?.tournamentsList!!)
                rv.adapter = adapter
            }
        } else if (holder.itemViewType == 44) {
            // last week performance
            holder.addOnClickListener(R.id.btnViewMyPerformance)
            holder.addOnClickListener(R.id.tvShareMyPerformance)

            holder.setText(R.id.tvTitle, if (CricUtils.isNullOrEmpty(item?.headerTitle)) (mContext.getString(R.string.last_weel_performance)) else item?.headerTitle)
            val rv: RecyclerView? = holder.getView(R.id.recyclerView)
            if (rv != null) {
                // item, lastWeekPerformance and statData must all be non-null for a type-44 row,
                // or this line throws. A missing chartData, by contrast, is tolerated below.
                val adapter = LastWeekPerformanceAdapterKt(R.layout.raw_last_week_performance_stat, item!!.lastWeekPerformance!!.statData!!)
                rv.adapter = adapter
            }

            val chartLastWeekPerformance = holder.getView<BarChart>(R.id.chartLastWeekPerformance)

            val ivArrowRight = holder.getView<SquaredImageView>(R.id.ivArrowRight)
            // When chartData is null the chart is neither cleared nor refilled, so a recycled
            // holder keeps whatever chart it last drew.
            if (item?.lastWeekPerformance?.chartData != null) {
                bindPerformanceChart(chartLastWeekPerformance, ivArrowRight, item?.lastWeekPerformance?.chartData)
            }
        }
    }

    /**
     * Hides the like/share/comment strip. The item argument is not read.
     */
    fun hideLikeShareBar(holder: BaseViewHolder?, item: ForYouFeedDataModel?) {
        holder?.setGone(R.id.lnrFeedLikeShareComment, false)
    }

    /**
     * Runs once per created holder, before any convert. Listeners and layout managers set here
     * stay with the holder across rebinds, and their callbacks read the holder's position and the
     * nested adapter at tap time.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val holder = super.onCreateDefViewHolder(parent, viewType)
        try {
            // Only layouts that contain recyclerReply get a vertical non-scrolling setup. Any
            // exception is printed and holder creation continues.
            val recyclerReply: RecyclerView? = holder.getView(R.id.recyclerReply)
            if (recyclerReply != null) {
                recyclerReply.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
                recyclerReply.isNestedScrollingEnabled = false
                recyclerReply.suppressLayout(false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (viewType == 10) {
            // suggested players
            val rv: RecyclerView = holder.getView(R.id.dataViewer)
            rv.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            // The fling listener is cleared first because a snap helper refuses to attach to a
            // RecyclerView that already has one.
            rv.onFlingListener = null
            val helper = GravitySnapHelper(Gravity.START, false)
            helper.attachToRecyclerView(rv)

            // Reads whichever adapter convert attached most recently. Taps before the first bind
            // do nothing, because the adapter is still null.
            holder.getView<View>(R.id.btnMore).setOnClickListener {
                if (rv.adapter != null) {
                    val suggestedPlayerAdapter = rv.adapter as SuggestedPlayerAdapter?
                    listener?.onViewMorePlayers(suggestedPlayerAdapter!!.players as ArrayList<Player?>)
                }
            }

            val ivInfo = holder.getView<ImageView>(R.id.ivInfo)
            ivInfo.visibility = View.VISIBLE
            ivInfo.setOnClickListener {
                Logger.d("click 1")
                if(listener!=null){
                    Logger.d("click 1-1")
                    listener?.onMoreClick(10)
                }
            }

            // Child taps (follow and dismiss) are blocked for logged-out users with a login prompt
            // before any listener call.
            rv.addOnItemTouchListener(object : OnItemClickListener() {
                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    if (NorviRex.getApp().isUserLoggedOut) {
                        CricUtils.showLoginAlert(mContext)
                        return
                    }
                    val player = (adapter as SuggestedPlayerAdapter).getItem(position)
                    if (view.id == R.id.btnFollow) {
                        // Follow is reported only for players not yet followed (isFollow == 0).
                        // Tapping follow on an already-followed player falls through to the cross
                        // check and does nothing more.
                        if (player!!.isFollow == 0) {
                            listener!!.onFollowClick(10, player, holder.layoutPosition, position)
                            return
                        }
                    }
                    if (view.id == R.id.ivCross) {
                        listener!!.onCrossClick(10, player, holder.layoutPosition, position)
                    }
                }

                override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // Row taps are not gated on login, unlike the child taps above.
                    val player = (adapter as SuggestedPlayerAdapter).data[position] as Player
                    listener?.onPlayerClick(player)
                }
            })
        } else if (viewType == 17) {
            // matches around you
            val rv: RecyclerView = holder.getView(R.id.dataViewer)
            rv.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            rv.onFlingListener = null
            val helper = GravitySnapHelper(Gravity.START, false)
            helper.attachToRecyclerView(rv)
            val btnMore = holder.getView<View>(R.id.btnMore)
            // The button is hidden, but it still gets a click handler, so making it visible again
            // would send onMoreClick(17).
            btnMore.visibility = View.GONE
            btnMore.setOnClickListener {
                if (listener != null) listener!!.onMoreClick(17)
            }

            rv.addOnItemTouchListener(object : OnItemClickListener() {
                override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // Casts the tapped element to NewsFeed.Match and calls the listener with !!,
                    // so a null listener throws here.
                    listener!!.onMatchClick(adapter.data[position] as NewsFeed.Match)
                }
            })
        } else if (viewType == 22) {
            // poll
            holder.getView<View>(R.id.tvViewAll).visibility = View.VISIBLE
            val mRecycleAnswersResult = holder.getView<RecyclerView>(R.id.recycleAnswersResult)
            mRecycleAnswersResult.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
            mRecycleAnswersResult.isNestedScrollingEnabled = false
            // One answer listener per holder. It keeps the holder so that it can look up the
            // current feed item at tap time instead of capturing an item at creation.
            mRecycleAnswersResult.addOnItemTouchListener(PollAnswerClickListener(this, holder))
        } else if (viewType == 30) {
            // media
            val mImagePager = holder.getView<ViewPager>(R.id.imageViewPager)
        } else if (viewType == 43) {
            // tournaments around you
            val rv: RecyclerView = holder.getView(R.id.dataViewer)
            val btnMore = holder.getView<View>(R.id.btnMore)
            btnMore.visibility = View.VISIBLE
            btnMore.setOnClickListener {
                listener?.onMoreClick(43)
            }
            rv.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            rv.onFlingListener = null
            // Unlike types 10 and 17, this list gets no snap helper, so it scrolls freely.
            rv.addOnItemTouchListener(object : OnItemClickListener() {
                override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    listener?.onTournamentClick(adapter.data[position] as TournamentModel)
                }
            })
        } else if (viewType == 44) {
            // last week performance
            val mChart = holder.getView<BarChart>(R.id.chartLastWeekPerformance)
            // The typeface must be assigned before styleBarChart, because the axis and paint
            // styling below read this shared field. It is loaded from assets, at the path given by
            // a string resource, on each type-44 holder creation.
            typeface = Typeface.createFromAsset(mContext.assets, mContext.getString(R.string.font_sourcesans_pro_regular))
            styleBarChart(mChart)
        }
        return holder
    }

    /**
     * Shared by all chart styling methods. It stays null until the first type-44 holder is
     * created, and the later loads replace it.
     */
    private var typeface: Typeface? = null

    /**
     * Turns off every zoom gesture but keeps tap highlighting and markers, so tapping a bar shows
     * its marker. The right axis is switched off and the legend is centered.
     */
    fun styleBarChart(mChart: BarChart?) {
        mChart!!.setDrawGridBackground(false)
        mChart.getDescription().setEnabled(false)
        mChart.setDrawBorders(false)
        mChart.setPinchZoom(false)
        mChart.setScaleEnabled(false)
        mChart.setDoubleTapToZoomEnabled(false)
        mChart.setHighlightFullBarEnabled(true)
        mChart.setDrawMarkers(true)
        mChart.setHighlightPerTapEnabled(true)
        mChart.setTouchEnabled(true)

        val xAxis = mChart.getXAxis()
        styleXAxis(xAxis)

        val leftAxis = mChart.getAxisLeft()
        styleYAxis(leftAxis)

        val rightAxis = mChart.getAxisRight()
        rightAxis.setEnabled(false)

        mChart.getLegend().setEnabled(true)
        mChart.getLegend().horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER

        mChart.setExtraBottomOffset(5f)

        mChart.tag = 1

        styleChartPaint(mChart)
    }

    fun styleChartPaint(mChart: Chart<*>) {
        // This paint draws the chart's info text, such as the message shown when there is no data.
        // The size is converted from dp, so on a density-2.0 screen 16 dp becomes 32 px.
        val p = mChart.getPaint(Chart.PAINT_INFO)
        p.textSize = dpToPx(16f)
        p.color = mContext.resources.getColor(R.color.gray_sub_title)
        p.typeface = typeface
    }

    fun styleXAxis(xAxis: XAxis) {
        xAxis.typeface = typeface
        xAxis.textSize = 12f
        // Granularity 1 keeps x labels on whole numbers, matching the integer x values 1, 2, 3 …
        // produced by bindPerformanceChart.
        xAxis.granularity = 1f
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textColor = mContext.resources.getColor(R.color.gray_sub_title)
        xAxis.axisLineColor = mContext.resources.getColor(R.color.dark_gray)
        xAxis.setDrawAxisLine(false)
        xAxis.setDrawGridLines(false)
    }

    fun styleYAxis(leftAxis: YAxis) {
        leftAxis.typeface = typeface
        // The left axis is styled fully even though it is then disabled, so its labels and line
        // are not drawn.
        leftAxis.setEnabled(false)
        leftAxis.setLabelCount(8, false)
        leftAxis.textSize = 12f
        leftAxis.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        leftAxis.spaceTop = 15f
        leftAxis.gridColor = mContext.resources.getColor(R.color.dark_gray)
        leftAxis.setDrawGridLines(false)
        leftAxis.textColor = mContext.resources.getColor(R.color.gray_sub_title)
        // Fixes the y range to start at zero, so bars grow up from a common baseline even when
        // every value is positive.
        leftAxis.axisMinimum = 0f
        leftAxis.granularity = 1f
        leftAxis.axisLineColor = mContext.resources.getColor(R.color.dark_gray)
        leftAxis.setDrawAxisLine(false)
    }

    /**
     * Redraws the chart from scratch. Clearing comes first because a recycled holder may still
     * hold the previous item's data. When both entry lists are empty the chart is left cleared,
     * with no data set added.
     */
    fun populateBarChart(mBarChart: BarChart?, ivArrowRight: SquaredImageView?, yAxisValuesRun: ArrayList<BarEntry>, yAxisValuesWicket: ArrayList<BarEntry>, minValue: Float) {
        mBarChart!!.clear()
        val xAxis = mBarChart.xAxis
        xAxis.setCenterAxisLabels(true)
        if (yAxisValuesRun.size > 0 || yAxisValuesWicket.size > 0) {
            // The two data sets are labelled with the upper-cased runs and wickets strings, which
            // become the legend text.
            val set1 = BarDataSet(yAxisValuesRun, mContext.getString(R.string.runs).toUpperCase())
            val set2 = BarDataSet(yAxisValuesWicket, mContext.getString(R.string.wickets).toUpperCase())

            set1.setDrawIcons(true)
            set2.setDrawIcons(true)

            set1.setDrawValues(false)
            set2.setDrawValues(false)

            val data = BarData()
            val groupSpace = 0.03f
            val barWidth = 0.14f // x2 dataset
            // The 0.4 bar width set here, rather than the barWidth value, is what the library uses
            // for drawing and for the group-width calculation below.
            data.barWidth = 0.4f

            set1.color = Color.parseColor("#F9E4C2")
            set2.color = Color.parseColor("#8EDBCB")

            data.addDataSet(set1)
            data.addDataSet(set2)
            mBarChart.data = data

            // specify the width each bar should have
            mBarChart.barData.barWidth = 0.4f

            // restrict the x-axis range
            val xAxis = mBarChart.xAxis

            // barData.getGroupWith(...) is a helper that calculates the width each group needs based on the provided parameters
            xAxis.axisMinimum = minValue

            if (data.dataSets.size > 1) {
                // Under the library's group-width formula these arguments give 2 × (0.4 + 0.03) +
                // 0.14 = 1.0 x-unit per group. The axis therefore spans one unit for each entry of
                // the longer list; for example, 7 days gives a maximum of 1 + 7 = 8.
                xAxis.axisMaximum = minValue + mBarChart.barData.getGroupWidth(barWidth, groupSpace) * (if (yAxisValuesRun.size > yAxisValuesWicket.size) yAxisValuesRun.size else yAxisValuesWicket.size)

                mBarChart.groupBars(minValue, barWidth, groupSpace)
            }
            // Pinning both limits to 7 makes exactly seven groups visible at a time, and any
            // further groups are reached by horizontal scrolling.
            mBarChart.setVisibleXRangeMaximum(7f)
            mBarChart.setVisibleXRangeMinimum(7f)

            mBarChart.invalidate()

            mBarChart.animateXY(1500, 1500)
            // Shows the scroll hint only when either list has more than seven entries, which is
            // exactly when some groups fall outside the seven-unit window.
            ivArrowRight?.visibility = if (yAxisValuesRun.size > 7 || yAxisValuesWicket.size > 7) View.VISIBLE else View.GONE
        }
    }

    fun dpToPx(dp: Float): Float {
        // Converts using the current screen density.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.resources.displayMetrics)
    }

    /**
     * chartData must be non-null or the loop throws. convert only calls this after checking
     * chartData.
     */
    fun bindPerformanceChart(mChart: BarChart?, ivArrowRight: SquaredImageView?, chartData: ArrayList<LastWeekPerformanceChartData>?) {
        val mv = ChartMarkerView(mContext)
        // The marker view gets a reference to the chart so it can keep its popup within the
        // chart's bounds.
        mv.chartView = mChart // For bounds control
        mChart?.marker = mv

        val yRunValues = ArrayList<BarEntry>()
        val yWickValues = ArrayList<BarEntry>()

        for (i in 0 until chartData!!.size) {
            // x values start at 1, not 0, to match the minValue of 1f passed to populateBarChart.
            // For example, three days become x = 1, 2 and 3.
            val xValue = (i + 1).toFloat()
            // A missing total is plotted as a zero-height bar, while the marker description string
            // is built from the raw value.
            val yValue = (chartData[i].totalRuns ?: 0).toFloat()
            val runDetailDesc = "Runs : " + chartData[i].totalRuns
            yRunValues.add(BarEntry(xValue, yValue, runDetailDesc))

            val yWickValue = (chartData[i].totalWickets ?: 0).toFloat()
            val wickDetailDesc = "Wickets : " + chartData[i].totalWickets
            yWickValues.add(BarEntry(xValue, yWickValue, wickDetailDesc))
        }

        // The formatter receives the same list, so each x label comes from the entry at that
        // position.
        mChart?.xAxis?.valueFormatter = PerformanceAxisFormatter(chartData)
        populateBarChart(mChart, ivArrowRight, yRunValues, yWickValues, 1f)
    }

    fun bindBlankHeader(holder: BaseViewHolder?, item: ForYouFeedDataModel?) {

    }

    /**
     * Handles taps on a poll row's answer list. The feed item is re-fetched from the holder's
     * current layout position on every tap, so a recycled holder always acts on the item it now
     * shows.
     */
    class PollAnswerClickListener(private val feedAdapter: ForYouFeedAdapter, val holder: BaseViewHolder) : OnItemClickListener() {
        override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {

            // Only taps on a PollAnswersAdapter are handled, so when the results adapter is a
            // different type its taps are ignored.
            if (adapter is PollAnswersAdapter) {
                if (feedAdapter.getItem(holder.layoutPosition) != null && feedAdapter.getItem(holder.layoutPosition)!!.pollNew != null) {
                    feedAdapter.getItem(holder.layoutPosition)!!.pollNew!!.answersAdapter.selectAnswer(position)
                    // The 500 ms delay lets the selection show before the whole answers list is
                    // redrawn. Handler() binds to the looper of the thread that handles the tap.
                    Handler().postDelayed(NotifyAnswersRunnable(this), 500)
                }
            }
        }

        /**
         * Runs after the delay and looks the item up again, because the row may have been
         * scrolled, rebound or removed in the meantime. getItem returning null, or a missing poll,
         * skips the refresh.
         */
        class NotifyAnswersRunnable(private val pollListener: PollAnswerClickListener) : Runnable {
            override fun run() {
                if (pollListener.feedAdapter.getItem(pollListener.holder.layoutPosition) != null && pollListener.feedAdapter.getItem(pollListener.holder.layoutPosition)!!.pollNew != null) {
                    pollListener.feedAdapter.getItem(pollListener.holder.layoutPosition)!!.pollNew!!.answersAdapter.notifyDataSetChanged()
                }
            }

        }
    }

    /**
     * Written only by the poll bind with a photo, and kept so the last computed metrics persist
     * across binds.
     */
    private var displayMetrics: DisplayMetrics? = null
    /**
     * The poll image height in pixels from the most recent poll bind with a photo; 0 until one
     * happens.
     */
    private var itemImageHeight: Int = 0
}
