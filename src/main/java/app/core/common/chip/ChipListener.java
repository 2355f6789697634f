package app.core.common.chip;

/** Events of a ChipCloud, by chip index; implement the ones wanted. */
public interface ChipListener {
    default void chipClicked(int index) {
    }

    default void chipSelected(int index) {
    }

    default void chipDeselected(int index) {
    }

    /** The last selected chip was deselected. */
    default void chipsCleared() {
    }

    /** The cloud was given no chips. */
    default void cloudEmpty() {
    }

    /** A chip was tapped while the selection limit was already reached. */
    default void selectionLimitReached() {
    }
}
