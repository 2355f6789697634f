// Stand-in for the RSS Parser library 2.x (com.prof.rssparser, not served here), written from the app's calls:
// getArticles fetches the RSS feed at a URL and reads its items with the platform's XmlPullParser: title,
// link, pubDate, author (or dc:creator), categories, description (or content:encoded), and the image from
// an enclosure, media:content / media:thumbnail, or the first <img> of the description.
package com.prof.rssparser

import android.util.Xml
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.xmlpull.v1.XmlPullParser
import java.io.InputStream
import java.net.URL

class Parser {

    suspend fun getArticles(url: String): List<Article> = withContext(Dispatchers.IO) {
        URL(url).openStream().use { parse(it) }
    }

    /** Reads the items of an RSS document. */
    fun parse(input: InputStream): List<Article> {
        val parser = Xml.newPullParser()
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
        parser.setInput(input, null)
        val articles = ArrayList<Article>()
        var article: Article? = null
        var event = parser.eventType
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                val name = parser.name.lowercase()
                if (name == "item") {
                    article = Article()
                } else if (article != null) {
                    when (name) {
                        "title" -> article.title = parser.nextText().trim()
                        "link" -> article.link = parser.nextText().trim()
                        "pubdate" -> article.pubDate = parser.nextText().trim()
                        "author", "dc:creator" -> article.author = parser.nextText().trim()
                        "category" -> article.addCategory(parser.nextText().trim())
                        "description" -> {
                            val text = parser.nextText().trim()
                            if (article.description == null) article.description = text
                            if (article.image == null) article.image = firstImage(text)
                        }
                        "content:encoded" -> {
                            val text = parser.nextText().trim()
                            article.description = text
                            if (article.image == null) article.image = firstImage(text)
                        }
                        "enclosure", "media:content", "media:thumbnail" -> {
                            val type = parser.getAttributeValue(null, "type")
                            val link = parser.getAttributeValue(null, "url")
                            if (link != null && (type == null || type.startsWith("image"))) article.image = link
                        }
                    }
                }
            } else if (event == XmlPullParser.END_TAG && parser.name.equals("item", true) && article != null) {
                articles.add(article)
                article = null
            }
            event = parser.next()
        }
        return articles
    }

    private fun firstImage(html: String): String? =
        Regex("<img[^>]+src\\s*=\\s*[\"']([^\"']+)[\"']", RegexOption.IGNORE_CASE).find(html)?.groupValues?.get(1)
}
