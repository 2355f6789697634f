package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/** Which features are behind the pro paywall (1) for this user, as the backend sends them; kept in the preferences. */
public class PremiumFeaturesSettings {
    @SerializedName("scorecard_insights")
    public Integer scorecardInsights;
    @SerializedName("boundary_tracker")
    public int boundaryTracker;
    @SerializedName("popular_action")
    public Integer popularAction;

    public PremiumFeaturesSettings() {
    }

    public Integer getScorecardInsights() {
        return scorecardInsights;
    }

    public void setScorecardInsights(Integer scorecardInsights) {
        this.scorecardInsights = scorecardInsights;
    }

    public Integer getPopularAction() {
        return popularAction;
    }

    public int getBoundaryTracker() {
        return boundaryTracker;
    }

    public void setBoundaryTracker(int boundaryTracker) {
        this.boundaryTracker = boundaryTracker;
    }
}
