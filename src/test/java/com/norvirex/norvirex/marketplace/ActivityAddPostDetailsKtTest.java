package com.norvirex.norvirex.marketplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.norvirex.android.view.RichEditor;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.AddMarketPlaceDateRequestKt;
import com.norvirex.norvirex.model.Media;
import com.norvirex.standin.BackendStandIn;

import java.io.IOException;
import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Posting an item for sale: the details step needs a long enough description, then hands title and price on to the cities. */
@RunWith(RobolectricTestRunner.class)
public class ActivityAddPostDetailsKtTest {

    @BeforeClass
    public static void startStandIn() throws IOException {
        BackendStandIn.startInProcess();
    }

    @Test
    public void detailsGoOnToTheCityStep() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityAddPostDetailsKt.class)
                .putExtra("add_post_request", new AddMarketPlaceDateRequestKt())
                .putParcelableArrayListExtra("image_list", new ArrayList<Media>());
        ActivityAddPostDetailsKt screen = Robolectric.buildActivity(ActivityAddPostDetailsKt.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) screen.findViewById(R.id.edtPostTitle)).setText("English willow bat");
        ((EditText) screen.findViewById(R.id.edtPrice)).setText("4500");
        RichEditor description = screen.findViewById(R.id.rEditorPostDescription);

        description.setHtml("<p>Short</p>");
        screen.findViewById(R.id.btnNext).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());

        description.setHtml("<p>Grade one English willow, used for one season, knocked in and oiled, with a cover.</p>");
        screen.findViewById(R.id.btnNext).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityChooseLocationKt.class.getName(), next.getComponent().getClassName());
        AddMarketPlaceDateRequestKt request = next.getParcelableExtra("add_post_request");
        assertEquals("English willow bat", request.title);
        assertEquals("4500", request.price);
    }
}
