package app.adapter;

/** The kinds of list a leaderboard tab shows; LeaderBoardListFragment.newInstance takes one. */
public final class InsightsTabHost {
    public static final int BATTING = 0;
    public static final int BOWLING = 1;
    public static final int FIELDING = 2;
    public static final int MVP = 3;

    private InsightsTabHost() {
    }
}
