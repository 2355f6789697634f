/*
 * Builds the association filter screen: it reads candidate lists (years or grounds, child
 * associations, categories, tournaments) from the launching intent, adds one
 * AssociationFilterFragment tab per list that has items, and returns the lists as the activity
 * result. Each fragment pulls its list from this activity in onCreateView through the matching
 * getter, which reorders the shared field so checked items come first, both groups sorted by name.
 * Fragments report selection changes back through setTabIndicatorState, keyed by the tab position
 * passed in their arguments. Reset unchecks every tab's items, and Apply packs the current field
 * lists into the result intent and finishes.
 */
package com.norvirex.norvirex.association;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.view.Button;
import com.norvirex.bermudaCricket.R;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.model.FilterModel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import app.adapter.TabPagerAdapter;
import app.search.ApplyFilterListener;
import app.core.search.filter.FilterType;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AssociationFilterActivity extends BaseActivity implements TabLayout.OnTabSelectedListener, View.OnClickListener, ApplyFilterListener {
    @BindView(R.id.pagerMatches) public ViewPager viewPager;
    @BindView(R.id.tabLayoutMatches) public TabLayout tabLayoutMatches;
    @BindView(R.id.layoutNoInternet) public LinearLayout layoutNoInternet;
    @BindView(R.id.mainLayoutForTab) public RelativeLayout layoutForTab;
    @BindView(R.id.fabStartMatch) public FloatingActionButton fabStartMatch;
    @BindView(R.id.btnApplyFilter) public Button btnApply;
    @BindView(R.id.btnResetFilter)
    public Button btnReset;
    @BindView(R.id.toolbar) public Toolbar toolbar;

    public TabPagerAdapter adapter;
    /**
     * Set only in onCreate from the isArrangeMatch extra; it picks whether the first tab is
     * grounds or years and which extra key carries yearOrGroundList in and back out.
     */
    public boolean arrangeMatch = false;

    /**
     * One field serves both the YEARS and the GROUND tab, since onCreate adds only one of the two;
     * it may hold null until a getter replaces it with an empty list.
     */
    public ArrayList<FilterModel> yearOrGroundList = new ArrayList<>();
    public ArrayList<FilterModel> categoryList = new ArrayList<>();
    public ArrayList<FilterModel> tournamentList = new ArrayList<>();
    /**
     * These lists are filled from intent extras in onCreate, reordered in place by the getters,
     * and sent back unchanged as references in the Apply result.
     */
    public ArrayList<FilterModel> associationList = new ArrayList<>();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Each fragment reads these two keys in onCreateView; onCreate passes adapter.getCount()
     * before the add, so position equals the new tab's index, which setTabIndicatorState relies
     * on.
     */
    public final Bundle createFragmentArgs(FilterType filterType, int position) {

        Bundle bundle = new Bundle();

        bundle.putSerializable("filterType", filterType);
        bundle.putInt("position", position);

        return bundle;
    }

    /**
     * Reorders the field in place: a name sort, then checked items moved to the front. Example: [c
     * checked, A, b checked] sorts to [A, b, c]; the backward scan collects [c, b] leaving [A];
     * tmpList sorts to [b, c], and the field becomes [b, c, A].
     */
    public ArrayList<FilterModel> getAssociationList() {
        // A null or empty field is replaced with a fresh empty list and returned as is, so callers
        // never get null and the fragment shows its empty state.
        if (associationList == null || associationList.size() <= 0) {
            associationList = new ArrayList<>();
            return associationList;
        }

        sortByName(associationList);

        ArrayList<FilterModel> tmpList = new ArrayList<>();
        //traverse from back to manage from checked item
        for (int i = associationList.size() - 1; i >= 0; i--) {
            if (associationList.get(i).isCheck()) {
                tmpList.add(associationList.get(i));
                associationList.remove(i);
            }
        }

        sortByName(tmpList);

        // Checked items lead, followed by the unchecked remainder, which is still in name order
        // from the first sort.
        tmpList.addAll(associationList);
        associationList.clear();
        // Refilling the same list object keeps the field and the returned reference pointing at
        // one list, so the fragment's items and the Apply result stay the same list.
        associationList.addAll(tmpList);
        return associationList;
    }

    /**
     * Collections.sort sorts the given list in place and is stable, so names equal ignoring case
     * keep their prior order; the same list is returned for chaining.
     */
    public ArrayList<FilterModel> sortByName(ArrayList<FilterModel> locationList) {
        //sort list by name, ignoring case
        Collections.sort(locationList, new Comparator<FilterModel>() {
            @Override
            public int compare(final FilterModel object1, final FilterModel object2) {
                return object1.getName().compareToIgnoreCase(object2.getName());
            }
        });

        return locationList;
    }

    /**
     * Same checked-first, name-sorted reordering as getAssociationList, applied to categoryList.
     */
    public ArrayList<FilterModel> getCategoryList() {
        if (categoryList == null || categoryList.size() <= 0) {
            categoryList = new ArrayList<>();
            return categoryList;
        }

        sortByName(categoryList);

        ArrayList<FilterModel> tmpList = new ArrayList<>();
        //traverse from back to manage from checked item
        for (int i = categoryList.size() - 1; i >= 0; i--) {
            if (categoryList.get(i).isCheck()) {
                tmpList.add(categoryList.get(i));
                categoryList.remove(i);
            }
        }

        sortByName(tmpList);

        tmpList.addAll(categoryList);
        categoryList.clear();
        categoryList.addAll(tmpList);
        return categoryList;
    }

    /**
     * Same checked-first, name-sorted reordering as getAssociationList, applied to tournamentList.
     */
    public ArrayList<FilterModel> getTournamentList() {
        if (tournamentList == null || tournamentList.size() <= 0) {
            tournamentList = new ArrayList<>();
            return tournamentList;
        }

        sortByName(tournamentList);

        ArrayList<FilterModel> tmpList = new ArrayList<>();
        //traverse from back to manage from checked item
        for (int i = tournamentList.size() - 1; i >= 0; i--) {
            if (tournamentList.get(i).isCheck()) {
                tmpList.add(tournamentList.get(i));
                tournamentList.remove(i);
            }
        }

        sortByName(tmpList);

        tmpList.addAll(tournamentList);
        tournamentList.clear();
        tournamentList.addAll(tmpList);
        return tournamentList;
    }

    /**
     * Same reordering, applied to the shared years-or-grounds field, so the YEARS and GROUND
     * fragments both read it here.
     */
    public ArrayList<FilterModel> getYearOrGroundList() {
        if (yearOrGroundList == null || yearOrGroundList.size() <= 0) {
            yearOrGroundList = new ArrayList<>();
            return yearOrGroundList;
        }

        sortByName(yearOrGroundList);

        ArrayList<FilterModel> tmpList = new ArrayList<>();
        //traverse from back to manage from checked item
        for (int i = yearOrGroundList.size() - 1; i >= 0; i--) {
            if (yearOrGroundList.get(i).isCheck()) {
                tmpList.add(yearOrGroundList.get(i));
                yearOrGroundList.remove(i);
            }
        }

        sortByName(tmpList);

        tmpList.addAll(yearOrGroundList);
        yearOrGroundList.clear();
        yearOrGroundList.addAll(tmpList);
        return yearOrGroundList;
    }

    // clears the selection of every tab and reads the lists back from the fragments
    public final void collectSelectedFilters() {

        // adapter is null until onCreate builds it, so a call before then does nothing.
        if (adapter != null) {

            for (int i = 0; i < adapter.getCount(); i++) {
                // The cached fragment is null for a page not yet created; the cast holds because
                // onCreate only adds AssociationFilterFragment pages.
                AssociationFilterFragment fragment = (AssociationFilterFragment) adapter.getCachedFragment(i);
                if (fragment != null && fragment.adapter != null) {
                    // Unchecking happens before the data is read back, so the lists stored below
                    // hold every item with none checked.
                    fragment.clearSelection();
                    FilterType filterType = fragment.filterType;
                    // Only YEARS, GROUND and TOURNAMENT pages reassign a field here; CATEGORY and
                    // CHILD_ASSOCIATION pages have no case, so categoryList and associationList
                    // keep their current references.
                    switch (filterType) {
                        case YEARS:
                            yearOrGroundList = (ArrayList<FilterModel>) fragment.adapter.getData();
                            break;

                        case GROUND:
                            yearOrGroundList = (ArrayList<FilterModel>) fragment.adapter.getData();
                            break;

                        case TOURNAMENT:
                            tournamentList = (ArrayList<FilterModel>) fragment.adapter.getData();
                            break;
                    }
                }
            }
        }

    }

    /**
     * Walks the TabLayout's view tree: child 0 is the tab strip, its child at position is the tab
     * view, and that view's child 1 must be a TextView. position must be a valid tab index or the
     * lookups fail.
     */
    public void setTabIndicatorState(int position, boolean isActive) {
        LinearLayout vg = (LinearLayout) tabLayoutMatches.getChildAt(0);
        vg = (LinearLayout) vg.getChildAt(position);

        TextView tab = (TextView) vg.getChildAt(1);
        if (isActive) {
            tab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_active_tab);
        } else {
            tab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_normal_tab);
        }
        // Two dp are converted to pixels for this screen's density, so the gap under the label
        // looks the same size on every device.
        tab.setCompoundDrawablePadding(AppUtils.dpToPx(this, 2));
    }

    /**
     * finish() runs without setResult here, so the caller gets the default RESULT_CANCELED and
     * none of the edited lists.
     */
    @Override
    public void onBackPressed() {
        AppUtils.hideKeyboard(this);
        finish();
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reset only unchecks items and reloads the lists; the screen stays open until Apply
            // or back.
            case R.id.btnResetFilter:
                collectSelectedFilters();
                break;
            case R.id.btnApplyFilter:
                Intent intent = new Intent();

                // The key mirrors the one read in onCreate for the same mode, so the caller gets
                // grounds or years back under the key it sent.
                if (arrangeMatch) {
                    intent.putExtra("extraGroundList", yearOrGroundList);
                } else {
                    intent.putExtra("associations_years", yearOrGroundList);
                }
                intent.putExtra("tournaments", tournamentList);
                intent.putExtra("categoryName", categoryList);
                intent.putExtra("associations", associationList);

                // All four lists go back even if they had no tab; an empty or untouched list is
                // returned as received or as the empty list a getter made.
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matches);
        ButterKnife.bind(this);
        setTitle(AppUtils.getStringFromRes(this, R.string.title_filter));
        btnApply.setText(AppUtils.getStringFromRes(this, R.string.apply));
        btnReset.setText(AppUtils.getStringFromRes(this, R.string.reset_all));

        layoutNoInternet.setVisibility(View.GONE);
        // The adapter starts empty and gets one page per addFragmentWithArguments call below; the
        // page count decides the offscreen limit set later.
        adapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayoutMatches.getTabCount());
        // Both checks are needed: the extra must be present and true to enter arrange-match mode.
        if (getIntent().hasExtra("isArrangeMatch") && getIntent().getExtras().getBoolean("isArrangeMatch", false)) {
            arrangeMatch = true;
            // The list may be null if the extra is missing; getYearOrGroundList later turns that
            // into an empty list.
            yearOrGroundList = getIntent().getParcelableArrayListExtra("extraGroundList");

            adapter.addFragmentWithArguments(new AssociationFilterFragment(), createFragmentArgs(FilterType.GROUND, adapter.getCount()), getString(R.string.grounds));
        } else {
            yearOrGroundList = getIntent().getParcelableArrayListExtra("associations_years");

            // The years tab is always added in this mode, even with no data, and then shows its
            // empty state.
            adapter.addFragmentWithArguments(new AssociationFilterFragment(), createFragmentArgs(FilterType.YEARS, adapter.getCount()), AppUtils.getStringFromRes(this, R.string.year));

            if (getIntent().hasExtra("associations")) {
                associationList = getIntent().getParcelableArrayListExtra("associations");
                // A tab is added only for a non-empty list, so tab indices depend on which extras
                // had items.
                if (associationList.size() > 0) {
                    adapter.addFragmentWithArguments(new AssociationFilterFragment(), createFragmentArgs(FilterType.CHILD_ASSOCIATION, adapter.getCount()), NorviRex.getInstance().getAppConfig().getLeaguesOptionText());
                }
            }

            if (getIntent().hasExtra("categoryName")) {
                categoryList = getIntent().getParcelableArrayListExtra("categoryName");
                if (categoryList.size() > 0) {
                    adapter.addFragmentWithArguments(new AssociationFilterFragment(), createFragmentArgs(FilterType.CATEGORY, adapter.getCount()), AppUtils.getStringFromRes(this, R.string.tab_category));
                }
            }

            if (getIntent().hasExtra("tournaments")) {
                tournamentList = getIntent().getParcelableArrayListExtra("tournaments");
                if (tournamentList.size() > 0) {
                    adapter.addFragmentWithArguments(new AssociationFilterFragment(), createFragmentArgs(FilterType.TOURNAMENT, adapter.getCount()), getString(R.string.tab_tournament));
                }
            }
        }

        tabLayoutMatches.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayoutMatches.setTabMode(TabLayout.MODE_FIXED);
        // A limit equal to the page count keeps every fragment alive, so collectSelectedFilters
        // can reach all of them, not just the ones near the current page.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        tabLayoutMatches.setupWithViewPager(viewPager);
        // All list fields are assigned above before the adapter is attached, because each fragment
        // pulls its list from this activity when its view is created.
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutMatches));
        // Tab taps move the pager through onTabSelected, and the page-change listener above keeps
        // the selected tab in step with swipes.
        tabLayoutMatches.addOnTabSelectedListener(this);

        fabStartMatch.setVisibility(View.GONE);

        if (!AppUtils.isNetworkAvailable(this)) {
            setupRetryLayout(R.id.layoutNoInternet, R.id.mainLayoutForTab);
        }

        btnApply.setVisibility(View.VISIBLE);
        btnApply.setOnClickListener(this);
        btnReset.setVisibility(View.VISIBLE);
        btnReset.setOnClickListener(this);

        setSupportActionBar(toolbar);
        // The action bar exists only after setSupportActionBar, so these calls must follow it.
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_filter:
                // The filter menu action does the same as Reset: it unchecks every tab and reloads
                // the lists.
                collectSelectedFilters();
                break;

            case android.R.id.home:
                // The up arrow is routed through onBackPressed so it also hides the keyboard and
                // plays the same exit animation.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Selecting a tab shows its page; unselect and reselect need no handling.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * This no-op satisfies ApplyFilterListener; results are sent only from the Apply button in
     * onClick.
     */
    @Override
    public void applyFilter() {

    }
}
