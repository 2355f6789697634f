package com.norvirex.norvirex.lookingfor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.MetaDataIntentService;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.marketplace.MarketScreens;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.scorecard.MatchScreens;
import com.norvirex.norvirex.tournament.TournamentFlow;
import com.norvirex.standin.BackendStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.lookingfor2.LookingForFragment;

/**
 * From the home's Looking tab a signed-in user posts what they look for (a post type from the backend, its
 * fields, a missing one refused), then closes the post from their own posts' menu (which offers only what it handles);
 * the backend (its stand-in) keeps it. On a phone-sized screen the chosen type's form has its size.
 */
@RunWith(RobolectricTestRunner.class)
public class LookingForPostActivityTest {

    private static void pick(AutoCompleteTextView field, String value) {
        field.setText(value);
        field.getOnItemClickListener().onItemClick(null, field, 0, 0);
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void aPostIsMadeFromTheLookingTabAndClosedFromMyPosts() throws Exception {
        BackendStandIn standIn = TournamentFlow.standIn();
        TournamentFlow.signIn();
        MetaDataIntentService.sync(RuntimeEnvironment.getApplication()); // the launcher's metadata: the cities
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsFeedActivity.class)
                .putExtra("extra_parent_position", NewsFeedActivity.TAB_LOOKING);
        NewsFeedActivity home = Robolectric.buildActivity(NewsFeedActivity.class, intent).setup().get();
        LookingForFragment[] looking = new LookingForFragment[1];
        MatchScreens.waitFor(() -> (looking[0] = (LookingForFragment) home.getSupportFragmentManager()
                .findFragmentByTag(LookingForFragment.class.getName())) != null && looking[0].getView() != null);
        TournamentFlow.settle();

        looking[0].requireView().findViewById(R.id.layPostOptions).performClick();
        LookingForPostActivity form = Robolectric.buildActivity(LookingForPostActivity.class,
                TournamentFlow.started(home, LookingForPostActivity.class, true)).setup().get();
        RecyclerView types = form.findViewById(R.id.recycleLookingOptions);
        MatchScreens.waitFor(() -> types.getAdapter() != null && types.getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, form.findViewById(R.id.btnDone).getVisibility());
        TournamentFlow.tapRow(types, 0);
        assertEquals(View.VISIBLE, form.findViewById(R.id.layMain).getVisibility());
        MatchScreens.waitFor(() -> form.findViewById(R.id.btnDone).getHeight() > 0);
        for (int id : new int[]{R.id.atWhat, R.id.atWhere, R.id.atHow, R.id.edtPostDescription, R.id.btnDone}) {
            View field = form.findViewById(id);
            assertTrue(field.getWidth() > 0 && field.getHeight() > 0);
        }
        assertEquals(form.getString(R.string.looking_for, "Looking for a player"),
                ((TextView) form.findViewById(R.id.tvIamLooking)).getText().toString());

        // Done without the role is refused.
        int before = standIn.getStore().all("looking-for-feed").size();
        form.findViewById(R.id.btnDone).performClick();
        TournamentFlow.settle();
        assertFalse(form.isFinishing());
        assertEquals(before, standIn.getStore().all("looking-for-feed").size());

        pick(form.findViewById(R.id.atWhat), "Wicket-keeper");
        form.onDateSelected("2026-12-27");
        pick(form.findViewById(R.id.atWhere), "Pune, ");
        pick(form.findViewById(R.id.atHow), "Call");
        ((TextView) form.findViewById(R.id.edtPostDescription)).setText("Sunday league, Deccan Gymkhana");
        form.findViewById(R.id.btnDone).performClick();
        MatchScreens.waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        JsonObject post = standIn.getStore().all("looking-for-feed").get(before);
        assertEquals("player", post.get("post_type").getAsString());
        assertEquals("Looking for a player", post.get("title").getAsString());
        assertEquals(1, post.getAsJsonArray("city_ids").get(0).getAsInt());
        assertEquals("call", post.get("contact_type").getAsString());
        assertEquals(101, post.get("user_id").getAsInt());

        // My posts: the post's menu closes it.
        looking[0].requireView().findViewById(R.id.imgPlayer).performClick();
        MyLookingForPostListActivityKt mine = Robolectric.buildActivity(MyLookingForPostListActivityKt.class,
                TournamentFlow.started(home, MyLookingForPostListActivityKt.class, true)).setup().get();
        RecyclerView rows = mine.findViewById(R.id.rvCategory);
        MatchScreens.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        int row = -1;
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            TournamentFlow.layOut(rows);
            View card = rows.getLayoutManager().findViewByPosition(i);
            if (card != null && ((TextView) card.findViewById(R.id.tvMessage)).getText().toString().startsWith("Wicket-keeper")) row = i;
        }
        assertTrue(row >= 0);
        TournamentFlow.tapChild(rows, row, R.id.imgMenu);
        ListView menu = MarketScreens.listIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        assertNotNull(menu);
        java.util.List<String> items = new java.util.ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            items.add(String.valueOf(((android.view.MenuItem) menu.getAdapter().getItem(i)).getTitle()));
        }
        assertEquals(java.util.List.of("Close", "Delete", "Edit", "Share"), items); // the items the list handles, no others
        int close = items.indexOf("Close");
        menu.performItemClick(null, close, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAction).performClick();
        MatchScreens.waitFor(() -> post.get("is_closed").getAsInt() == 1);
        assertEquals(1, post.get("is_closed").getAsInt());
        TournamentFlow.settle();
        TournamentFlow.layOut(rows);
        assertEquals(mine.getString(R.string.looking_post_closed), ((TextView) rows.getLayoutManager().findViewByPosition(row)
                .findViewById(R.id.tvTimeAgo)).getText().toString());
    }
}
