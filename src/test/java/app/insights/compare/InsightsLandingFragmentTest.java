package app.insights.compare;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.MyInsightsLandingCardData;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The partner shop's card of Go Pro: its button opens the shops, also after the screen turns. */
@RunWith(RobolectricTestRunner.class)
public class InsightsLandingFragmentTest {

    @Test
    public void theShopCardStillOpensTheShopsAfterTheScreenTurns() {
        MyInsightsLandingCardData card = new MyInsightsLandingCardData();
        card.primaryButtonText = "Visit the shops";
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, InsightsLandingFragment.Factory.newInstance("PARTNER_SHOP", card)).commitNow();

        // the screen turns: the system builds the screen and its card again
        controller.recreate();
        Fragment page = controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        TextView button = page.requireView().findViewById(R.id.btnPrimaryAction);
        assertEquals("Visit the shops", button.getText().toString());
        button.performClick();
        Intent shops = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(NewsFeedActivity.class.getName(), shops.getComponent().getClassName());
        assertEquals("https://shop-portal.example/ecosystem/shops", shops.getDataString());
    }
}
