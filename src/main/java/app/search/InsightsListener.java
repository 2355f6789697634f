package app.search;

/**
 * What a choice dialog (the filter, language or option list) tells the screen that opened it: the chosen index
 * or value and the name of the choice. Screens name this callback differently; every name leads on to the next,
 * so the dialog calls onFilterChanged and reaches whichever one the screen overrides.
 */
public interface InsightsListener {
    default void onFilterChanged(Integer id, String value) { onFilterSelected(id, value); }
    default void onFilterSelected(Integer id, String value) { onOptionSelected(id, value); }
    default void onOptionSelected(Integer id, String value) { onInsightsAction(id, value); }
    default void onInsightsAction(Integer id, String value) { onInsightsUpdated(id, value); }
    default void onInsightsUpdated(Integer id, String value) { onPlayerAdded(id, value); }
    default void onPlayerAdded(Integer id, String value) { onSelectedItem(id, value); }
    default void onSelectedItem(Integer id, String value) { onRetry(id, value); }
    default void onRetry(Integer id, String value) { onLogoutOptionSelected(id, value); }
    default void onLogoutOptionSelected(Integer id, String value) { onLanguageSelected(id, value); }
    default void onLanguageSelected(Integer id, String value) { onCitySelected(id, value); }
    default void onCitySelected(Integer id, String value) {}
}
