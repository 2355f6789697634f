/*
 * Dismisses the bar when its action is tapped.
 */
package com.norvirex.norvirex.scorecard

import common.app.ui.bar.BottomBar as MessageBar

class BarCallback : MessageBar.OnBarActionListener {
    override fun onAction(bar: MessageBar) {
        bar.dismiss()
    }
}
