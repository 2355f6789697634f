package app.main.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norvirex.norvirex.MatchesLiveFragment;
import com.norvirex.norvirex.MatchesMyMatchesFragment;
import com.norvirex.norvirex.MatchesPastFragment;
import com.norvirex.norvirex.MatchesUpcomingFragment;

/**
 * The pages of the matches home, in the order of its tabs: my matches, live, upcoming, past.
 * getFragment gives the page shown at a position, or null while it is not made yet.
 */
public class MatchesPagerAdapter extends FragmentStatePagerAdapter {
    private final int tabCount;
    private final SparseArray<Fragment> fragments = new SparseArray<>();

    public MatchesPagerAdapter(FragmentManager fm, int tabCount) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabCount = tabCount;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new MatchesMyMatchesFragment();
            case 1:
                return new MatchesLiveFragment();
            case 2:
                return new MatchesUpcomingFragment();
            default:
                return new MatchesPastFragment();
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return tabCount;
    }

    public Fragment getFragment(int position) {
        return fragments.get(position);
    }
}
