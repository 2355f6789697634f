/*
 * Handles a message bar action by dismissing the bar, nothing more.
 */
package com.norvirex.norvirex.marketplace

import common.app.ui.bar.BottomBar as MessageBar

class UpgradeDialogListener : MessageBar.OnActionListener {
    override fun onAction(bar: MessageBar) {
        bar.dismiss()
    }
}
