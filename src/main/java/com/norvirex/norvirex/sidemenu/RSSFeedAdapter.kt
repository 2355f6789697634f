/*
 * Binds each RSS Article to one feed row. It shows the title, an author and date line, the
 * description rendered from HTML, and the article image or a placeholder when there is no image.
 * It also lets the caller force the visibility of the card image.
 */
package com.norvirex.norvirex.sidemenu

import android.text.Html
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import app.util.CricUtils
import com.prof.rssparser.Article
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

class RSSFeedAdapterKt(articleList: List<Article>, private val cardImageVisible: Boolean?) : BaseQuickAdapter<Article, BaseViewHolder>(R.layout.raw_rss_feed, articleList) {
    override fun convert(holder: BaseViewHolder, article: Article) {
        var strDate: String
        try {
            // The pattern matches RSS-style dates such as "Tue, 3 Jun 2008 11:05:30 +0000".
            // Locale.ENGLISH lets day and month names parse on any device language.
            val sourceFormat = SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.ENGLISH)
            val date = sourceFormat.parse(article.pubDate)
            strDate = CricUtils.getFormattedDate(date.time)
        } catch (e: ParseException) {
            e.printStackTrace()
            // If the date can't be parsed, the raw pubDate string is shown unchanged, so the row
            // still has a date.
            strDate = article.pubDate
        }

        holder.setText(R.id.tvTitle, article.title)
        holder.setText(R.id.tvPubDate, "by " + article.author + " / " + strDate)

        // Joins the article's categories with ", " and no trailing separator, e.g. [x, y, z] gives "x, y, z"; an empty
        // list leaves "".
        var temp = ""
        for (i in 0 until article.categories.size) {
            if (i == article.categories.size - 1) {
                temp += article.categories[i]
            } else {
                temp += article.categories[i] + ", "
            }
        }

        holder.setText(R.id.tvDescription, Html.fromHtml(article.description))

        // When cardImageVisible is null, the card image keeps its layout state. Otherwise the flag
        // goes straight to setGone.
        cardImageVisible?.let {
            holder.setGone(R.id.cardImage, it)
        }

        // An article with an empty image string gets the local placeholder drawable instead of a
        // network load.
        if (CricUtils.isEmptyString(article.image)) {
            holder.setImageResource(R.id.ivImage, R.drawable.ic_placeholder_player)
        } else {
            CricUtils.loadImage(mContext, article.image, holder.getView(R.id.ivImage),true, true, -1, false, null, "", "")
        }
    }
}
