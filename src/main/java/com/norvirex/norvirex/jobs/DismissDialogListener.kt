/*
 * Bottom-bar action listener that only dismisses the bar it receives.
 */
package com.norvirex.norvirex.jobs

import common.app.ui.bar.BottomBar

class DismissDialogListener : BottomBar.ActionListener {
    override fun onAction(bottomBar: BottomBar) {
        bottomBar.dismiss()
    }
}
