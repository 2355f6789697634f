package app.core.main;

import app.search.AddPlayerListener;

/**
 * The photo source choice (camera, gallery, cancelled) under the name the team search screen
 * implements: the same callbacks as AddPlayerListener, plus its own names for closing the choice.
 */
public interface OnPermissionResultListener extends AddPlayerListener {
    @Override
    default void onCloseRequest() { onOptionCancelled(); }
    default void onOptionCancelled() { onOptionDismissed(); }
    default void onOptionDismissed() {}
}
