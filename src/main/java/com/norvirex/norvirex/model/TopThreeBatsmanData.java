package com.norvirex.norvirex.model;

/**
 * A player of a "top three" insight of a live match (top scorers, most consistent, attacking batsmen, wicket-taking
 * bowlers): a TopBatsman, so the analysis pages take the graph's players as they come.
 */
public class TopThreeBatsmanData extends TopBatsman {

    public TopThreeBatsmanData() {
    }
}
