package app.booking.slot

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import app.util.AppUtils
import com.norvirex.norvirex.model.Media

/**
 * The pictures of a listing (ground, academy, shop, market post) as pages, one picture each. The folder of the
 * media server that the pictures lie in is imagePathPrefix (imagePrefix and mediaFolder are the same setting).
 */
class ImagePagerAdapter(private val context: Context?, private val mediaList: List<Media>?) : PagerAdapter() {
    var imagePathPrefix: String? = null
    var imagePrefix: String?
        get() = imagePathPrefix
        set(value) {
            imagePathPrefix = value
        }
    var mediaFolder: String?
        get() = imagePathPrefix
        set(value) {
            imagePathPrefix = value
        }

    override fun getCount(): Int = mediaList?.size ?: 0

    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(container.context)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        AppUtils.loadImage(context ?: container.context, mediaList!![position].mediaUrl, imageView, false, false, -1, false, null, null, imagePathPrefix)
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }
}
