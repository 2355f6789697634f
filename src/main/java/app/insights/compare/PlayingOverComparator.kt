/*
 * Compares only the over fields, so two points with the same over compare as equal.
 */
package app.insights.compare

import com.norvirex.norvirex.model.PlayingPositionGraph

/*
* Orders graph points by over, ascending.
* */
internal object PlayingOverComparator : Comparator<PlayingPositionGraph> {
    override fun compare(a: PlayingPositionGraph, b: PlayingPositionGraph): Int {
        return a.over.compareTo(b.over)
    }
}
