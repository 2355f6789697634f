package app.search;

/**
 * A filter screen that its filter pages can ask to apply the chosen filters. Screens name this callback
 * differently; every name leads on to the next, so a page calls applyFilter and reaches whichever one the screen
 * overrides.
 */
public interface ApplyFilterListener {
    default void applyFilter() { onApplyFilter(); }
    default void onApplyFilter() { onFilterApplied(); }
    default void onFilterApplied() { onTabsRefresh(); }
    default void onTabsRefresh() {}
}
