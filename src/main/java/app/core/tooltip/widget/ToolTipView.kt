package app.core.tooltip.widget

import app.core.common.tooltip.Tooltip

/** The shown tooltip and its side of the anchor, under the names some screens use. */
typealias ToolTipView = Tooltip.TabItem

typealias ToolTipGravity = Tooltip.ToolTipPosition
