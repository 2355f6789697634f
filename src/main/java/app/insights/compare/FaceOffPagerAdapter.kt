package app.insights.compare

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * The two face-off pages: the player as a batsman against the chosen bowler (page 0), and as a
 * bowler against the chosen batsman (page 1). The pages are made once, so that getItem hands the
 * host the same fragments that the pager shows.
 */
class FaceOffPagerAdapter(fm: FragmentManager, private val pageCount: Int) : FragmentPagerAdapter(fm) {
    private val pages = List(pageCount) { position ->
        PlayerFaceOffFragment2().apply { arguments = Bundle().apply { putBoolean("batsman", position == 0) } }
    }

    override fun getItem(position: Int): Fragment = pages[position]

    override fun getCount(): Int = pageCount
}
