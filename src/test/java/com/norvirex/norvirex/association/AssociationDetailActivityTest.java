package com.norvirex.norvirex.association;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.io.IOException;
import java.time.Duration;

import com.google.gson.JsonObject;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.standin.BackendStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An association's page shows the association and its child associations from the backend (its stand-in). */
@RunWith(RobolectricTestRunner.class)
public class AssociationDetailActivityTest {

    @BeforeClass
    public static void startStandIn() throws IOException {
        BackendStandIn.startInProcess();
    }

    @Test
    public void associationPageListsItsChildAssociations() throws Exception {
        BackendStandIn standIn = BackendStandIn.startInProcess();
        JsonObject association = new JsonObject();
        association.addProperty("name", "Western Cricket Association");
        String id = standIn.getStore().add("association", association).get("id").getAsString();
        JsonObject child = new JsonObject();
        child.addProperty("association_id", "42");
        child.addProperty("name", "Harbour Cricket Club");
        child.addProperty("city_name", "Mumbai");
        standIn.getStore().add("local-association", child);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AssociationDetailActivity.class).putExtra("association_id", id);
        AssociationDetailActivity page = Robolectric.buildActivity(AssociationDetailActivity.class, intent).setup().get();
        AssociationFragment children = (AssociationFragment) page.pagerAdapter.getItem(0);
        for (int i = 0; i < 300 && (children.associationAdapter == null
                || ((TextView) page.findViewById(R.id.tvAssociationName)).getText().length() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals("Western Cricket Association", ((TextView) page.findViewById(R.id.tvAssociationName)).getText().toString());
        assertEquals("Harbour Cricket Club", children.associationAdapter.getData().get(0).getName());
    }
}
