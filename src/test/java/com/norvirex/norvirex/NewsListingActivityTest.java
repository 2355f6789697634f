package com.norvirex.norvirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.tournament.TournamentFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The home's search offers the news; its local tab lists the news of the user's city from the backend; a row opens the whole story. */
@RunWith(RobolectricTestRunner.class)
public class NewsListingActivityTest {

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void theCitysNewsAreListedAndOneIsRead() throws Exception {
        TournamentFlow.standIn();
        TournamentFlow.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsFeedActivity.class)
                .putExtra("extra_parent_position", NewsFeedActivity.TAB_MATCHES);
        NewsFeedActivity home = Robolectric.buildActivity(NewsFeedActivity.class, intent).setup().get();
        shadowOf(home).clickMenuItem(R.id.action_search);
        GlobalSearchActivityV1 search = Robolectric.buildActivity(GlobalSearchActivityV1.class,
                TournamentFlow.started(home, GlobalSearchActivityV1.class, false)).setup().get();
        ViewGroup chips = search.findViewById(R.id.chipCloud);
        TextView newsChip = null;
        for (int i = 0; i < chips.getChildCount(); i++) {
            if (search.getString(R.string.nav_news).equals(((TextView) chips.getChildAt(i)).getText().toString())) newsChip = (TextView) chips.getChildAt(i);
        }
        newsChip.performClick();

        NewsListingActivity news = Robolectric.buildActivity(NewsListingActivity.class,
                TournamentFlow.started(search, NewsListingActivity.class, false)).setup().get();
        // on a phone's screen the tabs show above their pager
        assertTrue(news.tabLayoutNews.getGlobalVisibleRect(new Rect()) && news.pagerNews.getGlobalVisibleRect(new Rect()));
        NewsFragment local = (NewsFragment) news.tabPagerAdapter.getCachedFragment(0);
        RecyclerView rows = local.rvNews;
        TournamentFlow.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() >= 2);
        TournamentFlow.layOut(rows);
        assertEquals("City Winter Cup fixtures are out",
                ((TextView) rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.tvTitle)).getText().toString());

        TournamentFlow.tapRow(rows, 1);
        Intent opened = TournamentFlow.started(news, NewsDetailActivity.class, false);
        assertEquals(202, opened.getIntExtra("newsId", 0));
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, opened).setup().get();
        TournamentFlow.waitFor(() -> detail.tvTitle.getText().length() > 0);
        assertEquals("Deccan Gymkhana gets new sight screens", detail.tvTitle.getText().toString());
        assertEquals("The ground reopens for weekend matches.", detail.tvDescription.getText().toString());
    }
}
