package com.norvirex.norvirex.scorecard

import app.widget.MessageBar

/**
 * Any bar action just dismisses the bar.
 */
class BarCallback : MessageBar.OnBarActionListener {
    override fun onAction(bar: MessageBar) {
        bar.dismiss()
    }
}
