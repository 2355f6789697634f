/*
 * Callback for reporting a chosen pro plan; the item may be null.
 */
package app.search

import com.norvirex.norvirex.model.ProPlanItem

interface ProPlanListener {
    fun onProPlanSelected(proPlanItem: ProPlanItem?)
}
