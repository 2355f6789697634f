// Stand-in for Nachos (com.hootsuite.nachos, not served here): the validator that, when the NachoTextView loses
// focus, turns all text that is not yet a chip into chips.
package com.hootsuite.nachos.validator;

import com.hootsuite.nachos.NachoTextView;

public class ChipifyingNachoValidator {
    public void validate(NachoTextView view) {
        view.chipifyAllUnterminatedTokens();
    }
}
