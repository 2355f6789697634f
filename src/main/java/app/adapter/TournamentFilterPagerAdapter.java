/*
 * Supplies a fixed number of filter pages. Each page is a new TournamentFilterFragment that learns
 * its index from the position argument. Weak references to the live fragments are kept by
 * position, so callers can reach a page that is already shown without stopping it from being
 * freed.
 */
package app.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norvirex.norvirex.tournament.TournamentFilterFragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.lang.ref.WeakReference;

public class TournamentFilterPagerAdapter extends FragmentStatePagerAdapter {

    public int pageCount;
    /**
     * An entry exists only between instantiateItem and destroyItem for that position. Being weak,
     * it may also read as cleared after the fragment is freed.
     */
    public final SparseArray<WeakReference<Fragment>> fragmentRefs = new SparseArray<>();

    public TournamentFilterPagerAdapter(Context context, FragmentManager fragmentManager, int pageCount) {
        super(fragmentManager);
        this.pageCount = pageCount;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The entry is dropped before the base class removes the fragment, so a lookup never
        // returns a destroyed page.
        fragmentRefs.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class may hand back a fragment restored from saved state rather than a new one
        // from getItem, so it is recorded here.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragmentRefs.put(position, new WeakReference<>(fragment));
        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        TournamentFilterFragment tournamentFilterFragment = new TournamentFilterFragment();
        Bundle args = new Bundle();
        // The page reads its index from this argument. The key must match the one the fragment
        // looks up.
        args.putInt("position", position);
        tournamentFilterFragment.setArguments(args);
        return tournamentFilterFragment;
    }

    public Fragment getExistingFragment(int position) {
        WeakReference<Fragment> ref = fragmentRefs.get(position);
        return ref != null ? ref.get() : null;
    }

    // The filter screen's name for getExistingFragment
    public Fragment getFragment(int position) {
        return getExistingFragment(position);
    }
}
