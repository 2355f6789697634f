/*
 * The association's news (association-news get-news-data for AppConstants.ASSOCIATION_ID) as a
 * list of news cards; a tap opens the news item in NewsDetailActivity. The host calls loadNews
 * once the fragment is added; the list loads more pages as it is scrolled to its end.
 */
package com.norvirex.norvirex.tournament

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.service.ApiCallback
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import app.api.service.ApiClient
import app.util.AppConstants
import app.util.AppUtils
import com.google.gson.JsonArray
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NewsDetailActivity
import com.norvirex.norvirex.NewsLisAdapter
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.NewsFeed
import org.json.JSONArray

class TournamentNewsFragment : Fragment() {
    private val newsList = ArrayList<NewsFeed.News>()
    private var newsAdapter: NewsLisAdapter? = null
    private var lastResponse: BaseResponse? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_tournament_news, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val rvNews = view.findViewById<RecyclerView>(R.id.rvNews)
        rvNews.layoutManager = LinearLayoutManager(activity)
        newsAdapter = NewsLisAdapter(activity, R.layout.fragment_dashboard_news_item, newsList, true)
        rvNews.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val intent = Intent(activity, NewsDetailActivity::class.java)
                intent.putExtra("newsId", (adapter.data[position] as NewsFeed.News).newsId)
                startActivity(intent)
            }
        })
        newsAdapter!!.setOnLoadMoreListener({
            val page = lastResponse?.page
            if (page != null && page.nextPage > 0) loadNews(false, page.nextPage, page.datetime) else newsAdapter!!.loadMoreEnd(true)
        }, rvNews)
        rvNews.adapter = newsAdapter
    }

    /** Loads the first page (refresh replaces the list). */
    fun loadNews(isRefresh: Boolean) {
        loadNews(isRefresh, null, null)
    }

    /** Loads the first page when the host's tab is first shown. */
    fun loadNews() {
        loadNews(false)
    }

    private fun loadNews(isRefresh: Boolean, page: Long?, datetime: Long?) {
        val call = NorviRex.api.getAssociationNewsData(AppUtils.getRequestHeader(activity), NorviRex.getApp().accessToken2,
                AppConstants.ASSOCIATION_ID, page, datetime)
        ApiClient.callApi("get_association_news", call, object : ApiCallback {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (!isAdded) return
                val tvEmpty = requireView().findViewById<TextView>(R.id.tvEmpty)
                if (err != null) {
                    newsAdapter?.loadMoreFail()
                    if (newsList.isEmpty()) {
                        tvEmpty.text = err.message
                        tvEmpty.visibility = View.VISIBLE
                    }
                    return
                }
                lastResponse = response
                val items = ArrayList<NewsFeed.News>()
                val array = JSONArray((response!!.data as? JsonArray ?: JsonArray()).toString())
                for (i in 0 until array.length()) {
                    items.add(NewsFeed.News(array.getJSONObject(i)))
                }
                if (isRefresh || page == null) newsAdapter?.setNewData(items) else newsAdapter?.addData(items)
                newsAdapter?.loadMoreComplete()
                tvEmpty.text = getString(R.string.no_data)
                tvEmpty.visibility = if (newsAdapter!!.data.isEmpty()) View.VISIBLE else View.GONE
            }
        })
    }
}
