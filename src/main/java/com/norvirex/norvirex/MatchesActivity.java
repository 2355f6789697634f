package com.norvirex.norvirex;

/**
 * The matches screens' shared state: flags that one screen raises so that a match list reloads
 * when it is shown again, and whether a match is being resumed for scoring. No screen of this
 * name is started by the present code; the lists and the scoring start read and set these.
 */
public final class MatchesActivity {
    /** A match is being resumed (set by the scoring start). */
    public static boolean isResumeMatch;
    /** The my-matches list reloads when it is shown again. */
    public static boolean refreshOnResume;
    /** The tournament's matches list reloads when it is shown again. */
    public static boolean isRefreshRequired;
    /** The match insights history reloads when it is shown again. */
    public static boolean isRefreshNeeded;
    /** Raised once the rounds and groups of a tournament are mapped, for its lists to reload. */
    public static boolean shouldRefresh;
    /** The live matches list reloads when it is shown again. */
    public static boolean refreshRequested;

    private MatchesActivity() {
    }
}
