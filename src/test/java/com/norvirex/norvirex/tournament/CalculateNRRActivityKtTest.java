package com.norvirex.norvirex.tournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.norvirex.norvirex.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The NRR calculator tells how far a team must restrict its opponent to climb in its group, as the backend works it out. */
@RunWith(RobolectricTestRunner.class)
public class CalculateNRRActivityKtTest {

    @BeforeClass
    public static void start() throws Exception {
        TournamentFlow.standIn();
    }

    /** The text of the statement dialog, once it shows. */
    private static String statement() {
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(R.id.tvMsg);
            if (dialog.isShowing() && message != null && message.getText().length() > 0) return message.getText().toString();
        }
        return null;
    }

    @Test
    public void statementComesFromTheGroupStandings() throws Exception {
        TournamentFlow.signIn();
        TournamentMatchesActivity page = TournamentFlow.openTournament("Harbour Premier League");
        CalculateNRRActivityKt nrr = TournamentFlow.drawerItem(page, R.id.navNrr, CalculateNRRActivityKt.class);
        AutoCompleteTextView myTeam = nrr.findViewById(R.id.etTeamName);
        myTeam.getOnItemClickListener().onItemClick(null, myTeam, 1, 1); // Hilltop Titans, picked from the suggestions
        Spinner opponents = nrr.findViewById(R.id.spinTeamNameB);
        TournamentFlow.waitFor(() -> opponents.getAdapter() != null && opponents.getAdapter().getCount() == 5);
        assertEquals("River Riders", opponents.getAdapter().getItem(2));
        opponents.setSelection(2);
        ((Spinner) nrr.findViewById(R.id.spinPosition)).setSelection(1); // position 2
        nrr.findViewById(R.id.rbBatFirst).performClick();
        ((EditText) nrr.findViewById(R.id.edtOvers)).setText("20");

        nrr.findViewById(R.id.btnGenerateNRR).performClick(); // no runs: refused
        TournamentFlow.settle();
        assertNull(statement());
        ((EditText) nrr.findViewById(R.id.edtRuns)).setText("180");
        nrr.findViewById(R.id.btnGenerateNRR).performClick();
        TournamentFlow.waitFor(() -> statement() != null);
        String statement = statement();
        // Hilltop Titans: 450/60 scored, 470/60 conceded; River Riders, now second, have 480/60 and 470/60 (NRR 0.167)
        assertEquals("Hilltop Titans must restrict River Riders to 146 runs in 20 overs to reach position 2", statement);
        assertTrue(nrr.findViewById(R.id.layDetail).isShown());
    }
}
