/*
 * Orders items by their inning number, ascending. Both arguments are cast to MatchInning, so any
 * other type throws ClassCastException.
 */
package com.norvirex.norvirex.scorecardedit

import com.norvirex.norvirex.model.MatchInning

import java.util.Comparator

import kotlin.comparisons.compareValues

class InningComparator<T>: Comparator<T> {
    override fun compare(match1: T, match2: T): Int =
        compareValues((match1 as MatchInning).inning, (match2 as MatchInning).inning)
}
