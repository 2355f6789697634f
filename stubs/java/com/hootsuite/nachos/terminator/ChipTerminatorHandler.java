// Stand-in for Nachos (com.hootsuite.nachos, not served here): what typing a chip terminator does. The app passes
// these values (0, 1, 2) to NachoTextView.addChipTerminator.
package com.hootsuite.nachos.terminator;

public interface ChipTerminatorHandler {
    /** All text that is not a chip yet becomes chips. */
    int BEHAVIOR_CHIPIFY_ALL = 0;
    /** The token around the terminator becomes a chip. */
    int BEHAVIOR_CHIPIFY_CURRENT_TOKEN = 1;
    /** The text before the terminator, back to the previous chip, becomes a chip. */
    int BEHAVIOR_CHIPIFY_TO_TERMINATOR = 2;
}
