/*
 * Generic single-method callback that hands back one result of type T.
 */
package app.booking.slot

interface ResultCallback<T> {
    fun onResult(result: T)
}
