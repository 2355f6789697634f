package com.norvirex.norvirex.marketplace;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.scorecard.MatchScreens;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helpers for the market and job screens: the home's tabs, tapping a view inside a list row, a post's page, a popup menu's item. */
public final class MarketScreens {

    /** The home opened on one of its tabs. */
    public static NewsFeedActivity home(int tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsFeedActivity.class).putExtra("extra_parent_position", tab);
        return Robolectric.buildActivity(NewsFeedActivity.class, intent).setup().get();
    }

    /** The shown items that are among the known ones, in the order shown (records other tests add are left out). */
    public static java.util.List<String> among(java.util.List<String> shown, java.util.List<String> known) {
        shown.removeIf(item -> !known.contains(item));
        return shown;
    }

    /** Lays the list out until it shows at least that many rows. */
    public static void layOut(RecyclerView list, int rows) throws InterruptedException {
        MatchScreens.waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 20000);
            return list.getChildCount() >= rows;
        });
    }

    /** The row (laid out) whose view of that id shows the text, else null. */
    public static View row(RecyclerView list, int id, String text) throws InterruptedException {
        layOut(list, 1);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(id);
            if (view != null && text.contentEquals(view.getText())) return list.getChildAt(i);
        }
        return null;
    }

    /** The city of that name picked from the location step's suggestions, then shown as the one chosen. */
    public static void pickCity(android.app.Activity location, String name) throws InterruptedException {
        android.widget.AutoCompleteTextView city = location.findViewById(R.id.atCity);
        android.widget.ListAdapter names = city.getAdapter();
        int at = 0;
        while (!name.equals(names.getItem(at))) at++;
        city.getOnItemClickListener().onItemClick(null, null, at, at);
        RecyclerView chosen = location.findViewById(R.id.rvCategory);
        MatchScreens.waitFor(() -> chosen.getAdapter() != null && chosen.getAdapter().getItemCount() == 1);
    }

    /** The view of the open detail page that shows the post of that title, once loaded. */
    public static View postPage(MarketMultiplePostActivityKt posts, String title) throws InterruptedException {
        View[] page = new View[1];
        MatchScreens.waitFor(() -> {
            for (androidx.fragment.app.Fragment shown : posts.getSupportFragmentManager().getFragments()) {
                TextView name = shown.getView() == null ? null : shown.getView().findViewById(R.id.tvPostTitle);
                if (name != null && title.contentEquals(name.getText())) page[0] = shown.getView();
            }
            return page[0] != null;
        });
        return page[0];
    }

    /** Picks the item of that title from the popup menu shown last. */
    public static void pickMenuItem(String title) {
        android.widget.ListView menu = listIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        int at = 0;
        while (!title.contentEquals(((android.view.MenuItem) menu.getAdapter().getItem(at)).getTitle())) at++;
        menu.performItemClick(null, at, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first list in a view's tree (a popup menu's items). */
    public static android.widget.ListView listIn(View view) {
        if (view instanceof android.widget.ListView) return (android.widget.ListView) view;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.widget.ListView found = listIn(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the view of that id inside the row (down and up on it), as a finger would. */
    public static void tap(RecyclerView list, View row, int id) {
        View view = row.findViewById(id);
        float x = 1, y = 1;
        for (View v = view; v != list; v = (View) v.getParent()) {
            x += v.getLeft();
            y += v.getTop();
        }
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            list.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
