package app.adapter

import android.content.Context
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import androidx.core.content.ContextCompat.getColor
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import java.lang.ref.WeakReference

/**
 * @see FragmentPagerAdapter
 * Manages the fragments and their titles for a [ViewPager].
 * It stores them in a list and keeps weak references to the instantiated fragments.
 *
 */
class TabPagerAdapter(fm: FragmentManager, behavior: Int) : FragmentPagerAdapter(fm) {

    /**
     * Fragments and titles are parallel lists: the title at an index belongs to the fragment at
     * the same index, so adds must keep both in step.
     */
    private val fragments: MutableList<Fragment> = ArrayList()
    private val titles: MutableList<String> = ArrayList()

    /** The pages, for callers that add fragments without titles (their tabs are named by the TabLayout). */
    val fragmentList: MutableList<Fragment>
        get() = fragments

    /**
     * SparseArray containing WeakReference to fragments currently managed by this adapter.
     *
     * This field is used internally only and does not manage fragment lifecycle or calls to their
     * method. It just keeps track of which fragments are currently instantiated.
     * @see getCachedFragment
     */
    private val fragmentRefs: SparseArray<WeakReference<Fragment>> = SparseArray()

    /**
     * Only position 0 gets the green filled background and white text. Other tabs keep the
     * layout's default look.
     */
    fun createTextTabView(position: Int, context: Context): View {
        val rawTabLayout = LayoutInflater.from(context).inflate(R.layout.raw_custom_tab, null)
        val tvTabText = rawTabLayout.findViewById<TextView>(R.id.tvTabText).apply {
            text = titles.get(position)
        }

        when (position) {
            0 -> {
                rawTabLayout.setBackgroundResource(R.drawable.round_corner_green_fill)
                tvTabText.setTextColor(getColor(context, R.color.white))
            }
        }
        return rawTabLayout
    }

    fun createIconTabView(position: Int, context: Context, icon: Int): View {
        val rawTabLayout = LayoutInflater.from(context).inflate(R.layout.raw_reaction_custom_tab, null)
        rawTabLayout.findViewById<TextView>(R.id.tvTabText).apply {
            text = titles.get(position)
            setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0)
        }

        return rawTabLayout
    }

    fun removeFragment(position: Int) {
        fragments.removeAt(position)
        if (position < titles.size) titles.removeAt(position)
    }

    /**
     * Failures while destroying a page are swallowed, so the pager keeps running.
     */
    override fun destroyItem(@NonNull container: ViewGroup, position: Int, @NonNull item: Any) {
        try {
            // The cached reference and the page are released.
            fragmentRefs.remove(position)
            super.destroyItem(container, position, item)
        } catch (e: Exception) {
            // ignore
        }
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles.getOrNull(position)
    }

    @NonNull
    override fun instantiateItem(@NonNull container: ViewGroup, position: Int): Any {
        // The superclass may return a fragment the FragmentManager restored rather than the one
        // from getItem. Caching the returned instance keeps getCachedFragment pointing at the
        // fragment that is actually shown.
        val fragment = super.instantiateItem(container, position) as Fragment
        fragmentRefs.put(position, WeakReference(fragment))
        return fragment
    }

    @NonNull
    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    /**
     * A page's id is its fragment's own, so a new adapter set on the same pager shows its own
     * fragments rather than the ones the old adapter left at the same positions.
     */
    override fun getItemId(position: Int): Long {
        return System.identityHashCode(fragments[position]).toLong()
    }

    fun addFragment(fragment: Fragment, title: String) {
        fragments.add(fragment)
        titles.add(title)
    }

    /**
     * A fragment already in the adapter is ignored, so the same instance never occupies two pages.
     */
    fun addFragmentAt(index: Int, fragment: Fragment, title: String) {
        if (!fragments.contains(fragment)) {
            fragments.add(index, fragment)
            titles.add(index, title)
        }
    }

    /**
     * Set a Bundle with arguments for the fragment and add it to the adapter.
     * @param fragment the fragment to add to the adapter
     * @param arguments data to pass to the fragment
     * @param title the fragment's title
     */
    fun addFragmentWithArguments(fragment: Fragment, arguments: Bundle, title: String) {
        // Arguments are attached before the fragment is handed to the pager, so they are present
        // when it is first instantiated.
        fragment.arguments = arguments
        fragments.add(fragment)
        titles.add(title)
    }

    /*The instantiated fragment at the given position, if it is still referenced*/
    @Nullable
    fun getCachedFragment(position: Int): Fragment? {
        var frag: Fragment? = null

        // The result is null if the position was never instantiated, was destroyed, or its
        // fragment has been garbage collected.
        fragmentRefs.get(position)?.let {
            frag = it.get()
        }
        return frag
    }

    // The hosts' names for getCachedFragment and addFragmentWithArguments
    fun getFragment(position: Int): Fragment? = getCachedFragment(position)

    fun addFragmentWithBundle(fragment: Fragment, arguments: Bundle, title: String) =
        addFragmentWithArguments(fragment, arguments, title)

    fun getFragments(): List<Fragment> {
        // This returns the backing list itself, so later adds and removals show through it.
        return fragments
    }
}
