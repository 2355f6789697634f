/*
 * Handles a message bar action by dismissing the bar, nothing more.
 */
package com.norvirex.norvirex.marketplace

import app.core.common.widget.MessageBar

class UpgradeDialogListener : MessageBar.OnActionListener {
    override fun onAction(bar: MessageBar) {
        bar.dismiss()
    }
}
