/*
 * Turns the chosen suggestion row into the text placed in the city field by reading its city name
 * column; getColumnIndexOrThrow throws if that column is missing.
 */
package app.norvirex.playerselect

import android.database.Cursor
import androidx.cursoradapter.widget.SimpleCursorAdapter
import app.core.main.db.CityColumns

internal object CityNameColumnMapper : SimpleCursorAdapter.CursorToStringConverter {
    override fun convertToString(cursor: Cursor): CharSequence? {
        return cursor.getString(cursor.getColumnIndexOrThrow(CityColumns.CITY_NAME))
    }
}
