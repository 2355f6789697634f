/*
 * Supplies the team screen's pages, mapping each position to a fixed fragment type: members, team
 * stats, matches, leaderboard, media and player info. As in the other pager adapters, live
 * fragments are tracked by position through weak references. These are added when a page is
 * instantiated and removed when it is destroyed, so getExistingFragment returns null for pages
 * that are not attached.
 */
package app.selection;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norvirex.norvirex.login.TeamStatsFragment;
import com.norvirex.norvirex.scorecard.MediaFragment;
import com.norvirex.norvirex.team.MatchesFragment;
import com.norvirex.norvirex.team.MeamberFragment;
import com.norvirex.norvirex.team.PlayerInfoFragment;
import com.norvirex.norvirex.team.TeamLeaderBoardFragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.lang.ref.WeakReference;

public class TeamPagerAdapter extends FragmentStatePagerAdapter {

    public int pageCount;
    /**
     * Keyed by page position. An entry may read as null once its fragment has been freed.
     */
    public final SparseArray<WeakReference<Fragment>> fragmentRefs = new SparseArray<>();

    public TeamPagerAdapter(FragmentManager fragmentManager, int pageCount) {
        super(fragmentManager);
        this.pageCount = pageCount;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragmentRefs.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragmentRefs.put(position, new WeakReference<>(fragment));
        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        // The order of the cases sets the tab order. For example, position 2 always builds a
        // MatchesFragment.
        switch (position) {
            case 0:
                MeamberFragment meamberFragment = new MeamberFragment();
                return meamberFragment;
            case 1:
                TeamStatsFragment teamStatsFragment = new TeamStatsFragment();
                return teamStatsFragment;
            case 2:
                MatchesFragment matchesFragment = new MatchesFragment();
                return matchesFragment;
            case 3:
                TeamLeaderBoardFragment teamLeaderBoardFragment = new TeamLeaderBoardFragment();
                return teamLeaderBoardFragment;
            case 4:
                MediaFragment mediaFragment = new MediaFragment();
                return mediaFragment;
            case 5:
                PlayerInfoFragment playerInfoFragment = new PlayerInfoFragment();
                return playerInfoFragment;
            // Positions outside 0 to 5 give no fragment, so pageCount must be at most 6 for every
            // page to get one.
            default:
                return null;

        }
    }

    /**
     * Returns null if the page was never built, has been destroyed, or has been freed.
     */
    public Fragment getExistingFragment(int position) {
        WeakReference<Fragment> ref = fragmentRefs.get(position);
        return ref != null ? ref.get() : null;
    }
}
