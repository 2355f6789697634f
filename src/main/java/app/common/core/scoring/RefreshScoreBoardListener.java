package app.common.core.scoring;

/** The global search's host: asked for the next page of the list whose title (players, teams...) is shown. */
public interface RefreshScoreBoardListener {
    void onLoadMore(String title);
}
