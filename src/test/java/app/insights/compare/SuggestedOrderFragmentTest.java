package app.insights.compare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.SuggestedBattingSection;
import com.norvirex.norvirex.model.SuggestedPlayerData;
import com.norvirex.norvirex.model.TeamSuggestedBattingOrder;
import com.norvirex.norvirex.model.TitleBattingOrder;
import com.norvirex.norvirex.model.UpcomingMatchDetail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Pre-match insights: the suggested batting order lists each position's players under its title. */
@RunWith(RobolectricTestRunner.class)
public class SuggestedOrderFragmentTest {

    @Test
    public void battingOrderShowsEachPositionWithItsPlayersOrAPlaceholder() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SuggestedOrderFragment fragment = new SuggestedOrderFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        List<TitleBattingOrder> titles = new ArrayList<>();
        String[] names = {"Opener", "Opener 2", "One down", "4", "5", "6", "7", "8", "9", "10", "Last"};
        for (int i = 0; i < 11; i++) {
            titles.add(new TitleBattingOrder());
        }
        titles.get(0).setFirst(names[0]);
        titles.get(1).setSecond(names[1]);
        titles.get(2).setThird(names[2]);
        titles.get(3).setFourth(names[3]);
        titles.get(4).setFifth(names[4]);
        titles.get(5).setSixth(names[5]);
        titles.get(6).setSeventh(names[6]);
        titles.get(7).setEighth(names[7]);
        titles.get(8).setNinth(names[8]);
        titles.get(9).setTenth(names[9]);
        titles.get(10).setEleventh(names[10]);
        TeamSuggestedBattingOrder order = new TeamSuggestedBattingOrder();
        List<SuggestedPlayerData> openers = new ArrayList<>();
        openers.add(new SuggestedPlayerData(11, "Ravi"));
        openers.add(new SuggestedPlayerData(12, "Arjun"));
        List<SuggestedPlayerData> none = Collections.emptyList();
        order.setFirst(openers);
        order.setSecond(none);
        order.setThird(none);
        order.setFourth(none);
        order.setFifth(none);
        order.setSixth(none);
        order.setSeventh(none);
        order.setEighth(none);
        order.setNinth(none);
        order.setTenth(none);
        order.setEleventh(none);

        fragment.populateBattingOrder(order, titles, 1, new UpcomingMatchDetail(), false);

        RecyclerView list = fragment.requireView().findViewById(R.id.recycle_player);
        List<SuggestedBattingSection> rows = fragment.getBattingAdapter().getData();
        // 11 headers, two openers, and one placeholder for each of the ten other positions
        assertEquals(23, rows.size());
        assertTrue(rows.get(0).isHeader);
        assertEquals("Opener", rows.get(0).header);
        assertEquals("Arjun", rows.get(2).t.playerName);
        assertEquals("One down", rows.get(5).header);
        assertEquals(-1, (int) rows.get(4).t.playerId);
        assertEquals(fragment.getString(R.string.no_suggested_player_for_position), rows.get(4).t.playerName);
        assertEquals(fragment.getBattingAdapter(), list.getAdapter());
    }
}
