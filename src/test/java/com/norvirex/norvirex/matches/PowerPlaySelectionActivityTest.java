package com.norvirex.norvirex.matches;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.TeamScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The scorer's power play screen (menu Power play): an over picked by mistake is picked off again. */
@RunWith(RobolectricTestRunner.class)
public class PowerPlaySelectionActivityTest {

    @Test
    public void theFirstOverPickedAloneIsUnpicked() throws Exception {
        TeamScreens.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PowerPlaySelectionActivity.class)
                .putExtra("match_id", 1).putExtra("current_inning", 1).putExtra("match_overs", 6);
        PowerPlaySelectionActivity screen = Robolectric.buildActivity(PowerPlaySelectionActivity.class, intent).setup().get();
        TeamScreens.waitFor("the overs", () -> screen.getOverList1().size() == 6);
        RecyclerView powerPlay1 = screen.findViewById(R.id.recyclePowerPlay1);
        TeamScreens.tap(powerPlay1, 0, 0);
        assertEquals(1, screen.getOverList1().get(0).isPowerPlay());
        TeamScreens.tap(powerPlay1, 0, 0);
        assertEquals(0, screen.getOverList1().get(0).isPowerPlay());
    }
}
