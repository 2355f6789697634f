package app.insights.compare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerInsights;
import com.norvirex.standin.BackendStandIn;

import java.io.IOException;
import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Comparing two players: the fielding page shows both players' matches and dismissals from the backend. */
@RunWith(RobolectricTestRunner.class)
public class FieldingCompareFragmentTest {

    @BeforeClass
    public static void startStandIn() throws IOException {
        BackendStandIn.startInProcess();
    }

    @Test
    public void fieldingComparisonShowsBothPlayersCounts() throws InterruptedException {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FieldingCompareFragment fragment = new FieldingCompareFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        PlayerInsights insights = new PlayerInsights();
        insights.setPlayerId(21);
        insights.setName("Ravi");
        Player other = new Player();
        other.pkPlayerId = 34;
        other.name = "Arjun";
        fragment.setData(insights, other, null, null, null, null, null, null);

        View root = fragment.requireView();
        View progress = root.findViewById(R.id.progressBar);
        for (int i = 0; i < 200 && progress.getVisibility() != View.GONE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("14", ((TextView) root.findViewById(R.id.tvMatchesPlayerAMaches)).getText().toString());
        assertEquals("9", ((TextView) root.findViewById(R.id.tvMatchesPlayerBMaches)).getText().toString());
        assertEquals(2, ((RecyclerView) root.findViewById(R.id.rvTypeOfWickets)).getAdapter().getItemCount());
        assertEquals("Total: 7", ((TextView) root.findViewById(R.id.tvTypeOfWicketPlayerATotal)).getText().toString());
        assertEquals(View.GONE, root.findViewById(R.id.cardBowlingBadges).getVisibility());
    }

    @Test
    public void scrollingAfterLeavingTheFieldingPageDoesNotCrash() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FieldingCompareFragment fragment = new FieldingCompareFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // the user goes on to another page; the fielding page's view is destroyed, the page kept on the back stack
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new Fragment())
                .addToBackStack(null).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        assertNull(fragment.getView());

        // and scrolls there: the window tells its scroll listeners, as its next frame does after a scroll
        Method scrolled = ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
        scrolled.setAccessible(true);
        scrolled.invoke(host.getWindow().getDecorView().getViewTreeObserver());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
