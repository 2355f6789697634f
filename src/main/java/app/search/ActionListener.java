/*
 * Callback interface with one primary and one secondary action method.
 */
package app.search;

public interface ActionListener {
    void onPrimaryAction();
    void onSecondaryAction();
}
