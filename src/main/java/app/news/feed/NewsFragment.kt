/*
 * Shows RSS articles in a RecyclerView with pull-to-refresh. onViewCreated sets up the list and,
 * only when the network is available, calls loadNews, which builds a MainViewModel for url,
 * observes its article list and starts the first fetch. Each posted list replaces the adapter and
 * ends both the progress bar and the refresh spinner. Tapping a row opens its link through the
 * host activity.
 */
package app.news.feed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import app.api.service.ApiClient
import app.util.CricUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.NewsListingActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.sidemenu.RSSFeedAdapterKt
import kotlinx.android.synthetic.main.fragment_news.*

class NewsFragment : Fragment() {
    private var localNews: Boolean? = true;
    private var url: String = ""
    private var adapter: RSSFeedAdapterKt? = null
    private var viewModel: MainViewModel? = null;

    companion object {
        fun newInstance(localNews: Boolean, url: String): NewsFragment {
            val fragment = NewsFragment();
            fragment.localNews = localNews
            fragment.url = url;
            return fragment
        }
    }

    fun setItemClickListener() {
        recycle_news.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, pos: Int) {
                // A null entry or an empty link does nothing, and the host activity must be a
                // NewsListingActivity for the cast to succeed.
                val article = adapter!!.data[pos] as com.prof.rssparser.Article?
                if (article != null && article.link!!.isNotEmpty())
                    (activity as NewsListingActivity).openUrl(article.link)
            }
        })
    }

    override fun onStop() {
        // Cancels the ApiClient call tagged get_local_news each time the fragment stops.
        ApiClient.cancelCall("get_local_news")
        super.onStop()
    }

    fun loadNews() {
        recycle_news.itemAnimator = DefaultItemAnimator()
        recycle_news.setHasFixedSize(true)
        // The factory runs only when no MainViewModel exists yet for this fragment, so the url
        // used is the one set at first creation.
        viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = MainViewModel(url) as T
        }).get(MainViewModel::class.java)
        // Tying the observer to viewLifecycleOwner means values posted after the view is destroyed
        // are not delivered.
        viewModel?.getArticleList()?.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                // A new adapter is built for every posted list, including the empty one sent after
                // a failed fetch, so a failure also hides the progress bar and stops refreshing.
                adapter = RSSFeedAdapterKt(it, localNews)
                recycle_news.adapter = adapter
                adapter?.notifyDataSetChanged()
                progressBar.visibility = View.GONE
                swipeLayout.isRefreshing = false
            }
        })
        swipeLayout.canChildScrollUp()
        swipeLayout.setOnRefreshListener {
            // The list on screen is emptied while the new fetch runs, and the observer turns the
            // spinner off again.
            adapter?.data?.clear()
            adapter?.notifyDataSetChanged()
            swipeLayout.isRefreshing = (true)
            viewModel?.fetchFeed()
        }
        viewModel?.fetchFeed()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.fragment_news, container, false)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        swipeLayout.setColorSchemeResources(
                R.color.colorPrimary,
                R.color.green_background_color,
                R.color.orange_dark,
                R.color.blue)
        swipeLayout.setColorSchemeResources(R.color.colorPrimary,
                R.color.green_background_color,
                R.color.orange_dark,
                R.color.blue);
        recycle_news.layoutManager = LinearLayoutManager(activity)

        // Offline, nothing is fetched and only the progress bar is hidden, leaving the list empty.
        if (CricUtils.isNetworkAvailable(activity)) {
            loadNews()
        } else {
            progressBar.visibility = View.GONE
        }
        setItemClickListener()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
