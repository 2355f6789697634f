/*
 * Loads articles from the RSS feed at feedUrl on an IO coroutine and hands them to observers
 * through a lazily created LiveData. getArticleList must be called before a fetch finishes, since
 * publishing writes to that LiveData, and onCleared cancels parentJob to stop any pending fetch.
 */
package app.news.feed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MainViewModel(val feedUrl: String?) : ViewModel() {
    private lateinit var articleListLive: MutableLiveData<List<com.prof.rssparser.Article>>
    private val parentJob = Job()
    private val scope = CoroutineScope(Dispatchers.IO + parentJob)

    fun fetchFeed() {
        scope.launch(Dispatchers.IO) {
            try {
                val fetcher = com.prof.rssparser.Parser();
                // A null feedUrl throws here and, like any parse or network error, lands in the
                // catch block.
                val articles = fetcher.getArticles(feedUrl!!)
                publishArticles(articles);
            } catch (exception: Exception) {
                exception.printStackTrace();
                // An empty list is posted on failure so observers still get a value and can end
                // their loading state.
                publishArticles(ArrayList<com.prof.rssparser.Article>())
            }
        }
    }

    fun getArticleList(): MutableLiveData<List<com.prof.rssparser.Article>> {
        if (!::articleListLive.isInitialized) {
            articleListLive = MutableLiveData()
        }
        return articleListLive
    }

    private fun publishArticles(articles: List<com.prof.rssparser.Article>) {
        // postValue is used because this runs on an IO thread rather than the main thread.
        articleListLive.postValue(articles)
    }

    public override fun onCleared() {
        super.onCleared()
        parentJob.cancel()
    }
}
