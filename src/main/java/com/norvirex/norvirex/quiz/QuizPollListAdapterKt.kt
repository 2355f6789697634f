/*
 * Renders QuizModel items in a RecyclerView as either quiz cards (item type 1) or poll cards (item
 * type 2), each with its own layout. onCreateDefViewHolder runs once per created holder and
 * attaches what must persist across recycling: button click registrations and, for polls, the
 * nested answer list's layout manager and tap handling. convert runs on every bind and fills the
 * card from the model. For polls, the model's isApplied value decides whether the nested list
 * shows the model's result adapter or its selectable answers adapter. Taps on answers are routed
 * back to the answers adapter of the item at the holder's current position.
 */
package com.norvirex.norvirex.quiz

import android.content.Context
import android.os.Handler
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.QuizModel
import com.orhanobut.logger.Logger

/**
 * The keys 1 and 2 must match the item type each QuizModel reports, or no layout is found for it.
 */
class QuizPollListAdapterKt(data: List<QuizModel>, isForQuiz: Boolean, private var context: Context) : BaseMultiItemQuickAdapter<QuizModel, BaseViewHolder>(data) {
    /**
     * Cached once at construction and used only to size the poll question image.
     */
    private val displayMetrics: DisplayMetrics

    init {
        addItemType(1, R.layout.raw_news_feed_quiz)
        addItemType(2, R.layout.raw_news_feed_poll_new)

        displayMetrics = context.resources.displayMetrics
    }

    override fun convert(holder: BaseViewHolder, item: QuizModel?) {
        when (holder.itemViewType) {
            1 -> {
                // BRVAH's setGone with false hides the view, so quiz cards drop the like/share
                // row, its divider and the quiz title.
                holder.setGone(R.id.lnrLikeShare, false)
                holder.setGone(R.id.ivDividerShare, false)
                holder.setGone(R.id.tvTitleQuiz, false)
                holder.setText(R.id.tvTitle, item!!.title)
                holder.setText(R.id.tvDesc, item.description.trim())

                // A placeholder is shown when the photo string is empty; otherwise the image is
                // fetched from the "survey_media/" path.
                if (AppUtils.isEmptyString(item.photo)) {
                    holder.setImageResource(R.id.ivImage, R.drawable.ic_placeholder_player)
                } else {
                    AppUtils.loadImageFromUrl(mContext, item.photo, holder.getView(R.id.ivImage), true, true, -1, false, null, "l", "survey_media/")
                }

                // The image gets a 60% aspect box: on a 1080 px wide screen it is 1080 px wide and
                // 1080*60/100 = 648 px tall.
                val width = mContext.resources.displayMetrics.widthPixels * 60 / 100
                holder.getView<ImageView>(R.id.ivImage).layoutParams.height = width
                holder.getView<ImageView>(R.id.ivImage).layoutParams.width = mContext.resources.displayMetrics.widthPixels

                holder.setGone(R.id.ivDivider, false)
                holder.setText(R.id.tvDateTime, item.publishedDate)
            }

            2 -> {
                holder.setGone(R.id.lnrLikeShare, false)
                holder.setGone(R.id.ivDividerShare, false)
                holder.setText(R.id.tvTitle, item!!.title)

                holder.setText(R.id.tvVotes, mContext.getString(R.string.votes, item.totalVotes.toString()))
                holder.setText(R.id.tvDateTime, item.publishedDate)

                // The dot and time-left text show only when remainingTime is non-empty; otherwise
                // only the dot is hidden.
                if (!AppUtils.isEmptyString(item.remainingTime)) {
                    holder.setGone(R.id.ivDot, true)
                    holder.setText(R.id.tvLeftTIme, mContext.getString(R.string.time_left, item.remainingTime.toString()))
                } else {
                    holder.setGone(R.id.ivDot, false)
                }

                val feedAnswerResult = holder.getView<RecyclerView>(R.id.recycleAnswersResult)
                val ivQuestion = holder.getView<ImageView>(R.id.ivQuestion)
                // An isApplied value of 1 gives a share button and the result list with no
                // question image; any other value gives the image, a vote button and the
                // selectable answers.
                if (item.isApplied == 1) {
                    ivQuestion.visibility = View.GONE
                    holder.setText(R.id.btnVoteShare, mContext.getString(R.string.share))
                    holder.setText(R.id.tvQuestion, item.listQuestions[0].question)
                    feedAnswerResult.adapter = item.pollAnswersResultAdapter
                } else {
                    ivQuestion.visibility = View.VISIBLE
                    Logger.d("question.photo " + item.photo)
                    // Only null falls back to the placeholder, and the size is set only when a
                    // photo is loaded.
                    if (item.photo == null) {
                        ivQuestion.setImageResource(R.drawable.ic_placeholder_player)
                    } else {
                        AppUtils.loadImageFromUrl(mContext, item.photo, ivQuestion, false, false, -1, false, null, "", "question/")

                        // Integer math truncates: 1080*38 = 41040, then /100 gives 410 px of
                        // height.
                        val width = displayMetrics.widthPixels * 38 / 100
                        Logger.d("hhhh $width")
                        ivQuestion.layoutParams.height = width
                        ivQuestion.layoutParams.width = displayMetrics.widthPixels
                    }

                    holder.setText(R.id.btnVoteShare, mContext.getString(R.string.vote))
                    // The question text is set only when at least one question exists.
                    if (item.listQuestions != null && item.listQuestions.size > 0)
                        holder.setText(R.id.tvQuestion, item.listQuestions[0].question)

                    feedAnswerResult.adapter = item.answersAdapter
                }
            }
        }
    }

    /**
     * Holders are reused across items, so listeners and the layout manager are attached here once
     * rather than on each bind.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val viewHolder = super.onCreateDefViewHolder(parent, viewType)
        Logger.d("viewType $viewType")
        when (viewType) {
            // These child clicks are delivered to whatever item-child click listener the owner of
            // this adapter registers.
            1 -> viewHolder.addOnClickListener(R.id.btnStartQuiz)
            2 -> {
                viewHolder.addOnClickListener(R.id.btnVoteShare)

                // Nested scrolling is off so the outer feed handles scrolling while the inner
                // answer list lays out vertically.
                val feedAnswerResult = viewHolder.getView<RecyclerView>(R.id.recycleAnswersResult)
                val layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
                feedAnswerResult.layoutManager = layoutManager
                feedAnswerResult.isNestedScrollingEnabled = false

                // The parent item is looked up via layoutPosition at tap time, so a recycled
                // holder reaches the item it currently shows; tapping the third answer on the card
                // at position 4 calls getItem(4).answersAdapter.selectAnswer(2), while taps on a
                // results list are only logged.
                feedAnswerResult.addOnItemTouchListener(object : OnItemClickListener() {
                    override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                        Logger.d("POS $position parent pos ${viewHolder.layoutPosition}")

                        if (adapter is PollAnswersAdapter) {
                            Logger.d("Anwer adapter " + adapter.data[position].answer)
                            this@QuizPollListAdapterKt.getItem(viewHolder.layoutPosition)!!.answersAdapter.selectAnswer(position)

                            val handler = Handler()
                            handler.postDelayed({

                            }, 500)

                        } else if (adapter is PollAnswersResultAdapter) {
                            Logger.d("REsult adapter ")
                        }
                    }
                })
            }

        }
        return viewHolder
    }
}
