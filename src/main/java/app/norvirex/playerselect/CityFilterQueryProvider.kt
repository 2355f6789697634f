/*
 * Feeds the city autocomplete's filtering: each constraint typed into the field is logged and
 * passed as text to the database's city search, whose cursor becomes the new suggestion list.
 */
package app.norvirex.playerselect

import android.database.Cursor
import android.widget.FilterQueryProvider

import com.norvirex.norvirex.NorviRex
import com.orhanobut.logger.Logger

internal object CityFilterQueryProvider : FilterQueryProvider {
    override fun runQuery(constraint: CharSequence?): Cursor? {
        Logger.d("Query has ----" + constraint)

        // A null constraint becomes empty text in the search.
        return NorviRex.database.searchCities(constraint?.toString() ?: "")
    }
}
