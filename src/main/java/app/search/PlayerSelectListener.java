/*
 * Callback receiving a selected Player with a tag and a boxed position that may be null.
 */
package app.search;

import com.norvirex.norvirex.model.Player;

public interface PlayerSelectListener {
    public void onPlayerSelected(String tag, Player player, Integer position);
}
