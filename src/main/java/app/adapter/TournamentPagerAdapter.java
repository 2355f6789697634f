/*
 * Supplies a fixed number of tournament pages. Each page is a new TournamentFragment that is told
 * its position through its arguments. Live pages are tracked by position with weak references, so
 * getExistingFragment can return a page that is on screen, or null if it is not.
 */
package app.adapter;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norvirex.norvirex.tournament.TournamentFragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.lang.ref.WeakReference;

public class TournamentPagerAdapter extends FragmentStatePagerAdapter {

    public int pageCount;
    /**
     * Entries are added in instantiateItem and removed in destroyItem. A weak entry can also go
     * null once its fragment is freed.
     */
    public final SparseArray<WeakReference<Fragment>> fragmentRefs = new SparseArray<>();

    public TournamentPagerAdapter(FragmentManager fragmentManager, int pageCount) {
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
        // This covers fragments the base class restores from saved state as well as new ones from
        // getItem.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragmentRefs.put(position, new WeakReference<>(fragment));
        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        TournamentFragment tournamentFragment = new TournamentFragment();
        Bundle args = new Bundle();
        // The fragment gets its page index under the key position.
        args.putInt("position", position);
        tournamentFragment.setArguments(args);
        return tournamentFragment;
    }

    public Fragment getExistingFragment(int position) {
        WeakReference<Fragment> ref = fragmentRefs.get(position);
        return ref != null ? ref.get() : null;
    }
}
