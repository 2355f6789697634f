/*
 * Orders items by ascending inning number. Each argument is cast to MatchInning, so passing
 * another type throws ClassCastException.
 */
package com.norvirex.norvirex.scorecardedit

import com.norvirex.norvirex.model.MatchInning

import java.util.Comparator

import kotlin.comparisons.compareValues

class InningOrderComparator <T>: Comparator<T>{
    override fun compare(match1: T, match2: T): Int =
        compareValues((match1 as MatchInning).inning, (match2 as MatchInning).inning)
}
