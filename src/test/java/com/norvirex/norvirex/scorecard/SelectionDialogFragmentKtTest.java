package com.norvirex.norvirex.scorecard;

import static com.norvirex.norvirex.scorecard.MatchScreens.find;
import static com.norvirex.norvirex.scorecard.MatchScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.R;
import com.norvirex.standin.BackendStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

/**
 * Reporting a match from its scoreboard's menu: the reasons come from the backend; the last reason needs a comment
 * (refused without one), and the report the backend keeps names the match, the reason and the comment.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectionDialogFragmentKtTest {
    private static BackendStandIn standIn;

    @BeforeClass
    public static void startStandIn() throws IOException {
        standIn = BackendStandIn.startInProcess();
    }

    @Test
    public void aMatchIsReportedWithItsReasonAndComment() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScoreBoardActivity.class)
                .putExtra("match_id", 2).putExtra("showHeroes", true);
        ScoreBoardActivity board = Robolectric.buildActivity(ScoreBoardActivity.class, intent).setup().get();
        shadowOf(board).clickMenuItem(R.id.action_report_match);
        waitFor(() -> find(board, SelectionDialogFragmentKt.class) != null);
        SelectionDialogFragmentKt dialog = find(board, SelectionDialogFragmentKt.class);
        RecyclerView reasons = dialog.requireView().findViewById(R.id.rvFilters);
        assertEquals(3, reasons.getAdapter().getItemCount());

        MatchScreens.tapRow(reasons, 2);
        dialog.requireView().findViewById(R.id.btnDone).performClick();
        MatchScreens.settle();
        assertFalse(standIn.getStore().has("match-report"));

        ((EditText) dialog.requireView().findViewById(R.id.etComments)).setText("Both teams were listed twice");
        dialog.requireView().findViewById(R.id.btnDone).performClick();
        waitFor(() -> standIn.getStore().has("match-report"));
        JsonObject report = standIn.getStore().all("match-report").get(0);
        assertEquals(2, report.get("match_id").getAsInt());
        assertEquals("3", report.get("type_id").getAsString());
        assertEquals("Both teams were listed twice", report.get("comment").getAsString());
    }
}
