package app.search;

import android.text.SpannableString;

/**
 * What a graph filter dialog tells the page that opened it: the chosen innings or position, the two chosen ids,
 * the kind of filter and the label to show. Pages name this callback differently; every name leads on to the
 * next, so the dialog calls onFilterApplied and reaches whichever one the page overrides.
 */
public interface ClickListenerCallback {
    default void onFilterApplied(Integer position, String firstId, String secondId, String filterType, SpannableString label) {
        onFilterChanged(position, firstId, secondId, filterType, label);
    }

    default void onFilterChanged(Integer position, String firstId, String secondId, String filterType, SpannableString label) {
        onItemSelected(position, firstId, secondId, filterType, label);
    }

    default void onItemSelected(Integer position, String firstId, String secondId, String filterType, SpannableString label) {
        onFilterSelected(position, firstId, secondId, filterType, label);
    }
    default void onFilterSelected(Integer position, String firstId, String secondId, String filterType, SpannableString label) {
    }
}
