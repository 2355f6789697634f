package com.norvirex.norvirex.badges;

import com.norvirex.norvirex.model.FilterModel;

import java.util.ArrayList;

/**
 * The badge leaderboard's shared filter state: the cities that the tournament filter screen shows
 * and writes back when it is opened without a filter type. No screen of this name is started by
 * the present code.
 */
public final class BadgeLederboardActivity {
    /** The location filters (cities) of the leaderboard. */
    public static ArrayList<FilterModel> u = new ArrayList<>();

    private BadgeLederboardActivity() {
    }
}
