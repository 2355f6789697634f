package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** Two bowlers side by side: every card of the bowling comparison, each with its graph settings. */
public class BowlingComparison {
    @SerializedName("statistics")
    public Statistics statistics;
    @SerializedName("last_matches")
    public LastMatches lastMatches;
    @SerializedName("badges_data")
    public BadgesCompareData badgesData;
    @SerializedName("types_of_wickets")
    public TypesOfWickets typesOfWickets;
    @SerializedName("wicket_match_info_graph_data")
    public WicketsInMatches wicketMatchInfoGraphGraphData;
    @SerializedName("types_of_runs_graph_data")
    public TypesOfRuns typesOfRunsGraphData;
    @SerializedName("extras_graph_data")
    public ExtrasGraphData extrasGraphData;
    @SerializedName("bowling_position_graph_data")
    public BowlingPositions bowlingPositionGraphData;
    @SerializedName("compare_wagon_wheel_data")
    public WagonWheels compareWagonWheelData;

    public static class TypesOfWickets {
        @SerializedName("graph_config")
        public GraphConfig graphConfig;
        @SerializedName("data")
        public Innings data;
    }

    /** How the bowler's wickets fell, against all batsmen, left-handers and right-handers. */
    public static class Innings {
        @SerializedName("all")
        public List<OutTypeGraph> all;
        @SerializedName("lhb")
        public List<OutTypeGraph> lhb;
        @SerializedName("rhb")
        public List<OutTypeGraph> rhb;
    }

    /** How many innings each bowler ended with a given number of wickets. */
    public static class WicketsInMatches {
        @SerializedName("graph_config")
        public GraphConfig graphConfig;
        @SerializedName("data")
        public List<WicketCount> data;
    }

    /** Ordered by the number of wickets, so the chart's bars run from the fewest wickets up. */
    public static class WicketCount implements Comparable<WicketCount> {
        @SerializedName("wickets")
        public int wickets;
        @SerializedName("matches_player_a")
        public int matchesPlayerA;
        @SerializedName("matches_player_b")
        public int matchesPlayerB;

        @Override
        public int compareTo(WicketCount other) {
            return Integer.compare(wickets, other.wickets);
        }
    }

    public static class TypesOfRuns {
        @SerializedName("graph_config")
        public GraphConfig graphConfig;
        @SerializedName("player_a")
        public BatsmanHands playerA;
        @SerializedName("player_b")
        public BatsmanHands playerB;
    }

    /** Runs given to all batsmen, to left-handers and to right-handers. */
    public static class BatsmanHands {
        @SerializedName("all")
        public TypeOfRunsGraphModel all;
        @SerializedName("lhb")
        public TypeOfRunsGraphModel lhb;
        @SerializedName("rhb")
        public TypeOfRunsGraphModel rhb;
    }

    public static class BowlingPositions {
        @SerializedName("graph_config")
        public GraphConfig graphConfig;
        @SerializedName("player_a")
        public PositionsByInnings playerA;
        @SerializedName("player_b")
        public PositionsByInnings playerB;
    }

    /** Overs bowled at each position, in all innings and in the 1st to 4th innings. */
    public static class PositionsByInnings {
        @SerializedName("all")
        public List<PlayingPositionGraph> all;
        @SerializedName("one")
        public List<PlayingPositionGraph> one = new ArrayList<>();
        @SerializedName("two")
        public List<PlayingPositionGraph> two = new ArrayList<>();
        @SerializedName("three")
        public List<PlayingPositionGraph> three = new ArrayList<>();
        @SerializedName("four")
        public List<PlayingPositionGraph> four = new ArrayList<>();
    }

    public static class WagonWheels {
        @SerializedName("player_a")
        public List<WagonWheelDataItem> playerA;
        @SerializedName("player_b")
        public List<WagonWheelDataItem> playerB;
    }
}
