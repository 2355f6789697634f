package app.norvirex.playerselect;

import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.model.NewsFeed;

/**
 * What a match row tells the list that shows it: open the score card of the match (with its series id or
 * position). Lists name this callback differently; every name leads on to the next, so the caller calls
 * onOpenScoreCard and reaches whichever one the list overrides.
 */
public interface MatchListener {
    default void onOpenScoreCard(int seriesId, NewsFeed.Match match, MultipleMatchItem item) { onMatchClicked(seriesId, match, item); }
    default void onMatchClicked(int seriesId, NewsFeed.Match match, MultipleMatchItem item) { onItemAction(seriesId, match, item); }
    default void onItemAction(int seriesId, NewsFeed.Match match, MultipleMatchItem item) { onMatchClick(seriesId, match, item); }
    default void onMatchClick(int seriesId, NewsFeed.Match match, MultipleMatchItem item) {}
}
