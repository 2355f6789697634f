package app.core.feature.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.norvirex.android.view.LollipopFixedWebView

/** The emerging cricket tab of the news: the web page whose address is stored in the preferences, with its links opening inside it. */
class EmergingCricketFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val webView = LollipopFixedWebView(requireContext())
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        arguments?.getString(EXTRA_URL)?.let { webView.loadUrl(it) }
        return webView
    }

    companion object {
        const val EXTRA_URL = "extra_url"
        const val EXTRA_FROM_NEWS = "extra_from_news"

        fun newInstance(fromNews: Boolean, url: String?): EmergingCricketFragment {
            val fragment = EmergingCricketFragment()
            fragment.arguments = Bundle().apply {
                putBoolean(EXTRA_FROM_NEWS, fromNews)
                putString(EXTRA_URL, url)
            }
            return fragment
        }
    }
}
