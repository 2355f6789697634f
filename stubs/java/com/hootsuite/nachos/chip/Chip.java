// Stand-in for Nachos (com.hootsuite.nachos, not served here), written from the app's calls: one chip of a
// NachoTextView, with its text.
package com.hootsuite.nachos.chip;

public interface Chip {
    CharSequence getText();

    Object getData();
}
