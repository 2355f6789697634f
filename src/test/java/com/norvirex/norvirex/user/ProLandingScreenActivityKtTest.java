package com.norvirex.norvirex.user;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.adapter.TabPagerAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.insights.InsightsHelpVideosActivityKt;
import com.norvirex.norvirex.insights.ProLandingScreenActivityKt;
import com.norvirex.norvirex.model.YoutubeVideoModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Managing Pro from the profile, as a user who has not paid: the Pro page shows the user and the membership on offer
 * from the backend; an empty review is refused, a written one is kept by the backend and shown when the page opens
 * again. The Pro page's help videos list each kind of insight's videos from the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class ProLandingScreenActivityKtTest {

    @BeforeClass
    public static void startStandIn() throws Exception {
        UserProfileActivityKtTest.startStandIn();
    }

    private static ProLandingScreenActivityKt openProPage(UserProfileActivityKt profile) throws Exception {
        profile.findViewById(R.id.btnProLanding).performClick();
        ProLandingScreenActivityKt pro = UserProfileActivityKtTest.open(ProLandingScreenActivityKt.class, UserProfileActivityKtTest.next(profile));
        UserProfileActivityKtTest.settle();
        return pro;
    }

    @Test
    public void theProPageShowsTheOfferAndKeepsTheUsersReview() throws Exception {
        UserProfileActivityKt profile = UserProfileActivityKtTest.signedInProfile("9811100049");
        ProLandingScreenActivityKt pro = openProPage(profile);
        assertEquals("Meera Iyer", UserProfileActivityKtTest.text(pro, R.id.tvPlayerName));
        assertEquals("Become Pro", UserProfileActivityKtTest.text(pro, R.id.tvGoProCardTitle));
        assertEquals("Every insight of every player, team and match.", UserProfileActivityKtTest.text(pro, R.id.tvProCardDescription));

        pro.findViewById(R.id.btnFeedBackCardSubmit).performClick();
        UserProfileActivityKtTest.settle();
        JsonObject me = UserProfileActivityKtTest.stored("9811100049");
        assertEquals(null, UserProfileActivityKtTest.standIn.getStore().findBy("pro-review", "user_id", me.get("id").getAsString()));

        ((EditText) pro.findViewById(R.id.edtFeedBack)).setText("The bowling insights won us a final");
        pro.findViewById(R.id.btnFeedBackCardSubmit).performClick();
        UserProfileActivityKtTest.settle();
        assertEquals(View.GONE, pro.findViewById(R.id.edtFeedBack).getVisibility());
        assertEquals("The bowling insights won us a final",
                UserProfileActivityKtTest.standIn.getStore().findBy("pro-review", "user_id", me.get("id").getAsString()).get("comment").getAsString());

        ProLandingScreenActivityKt again = openProPage(profile);
        assertEquals("The bowling insights won us a final", UserProfileActivityKtTest.text(again, R.id.tvFeedBack));
        assertEquals(0, NorviRex.getApp().getCurrentUser().isPro);
    }

    private static BaseQuickAdapter<?, ?> videosOfTab(InsightsHelpVideosActivityKt videos, int tab) throws Exception {
        ViewPager pager = videos.findViewById(R.id.pagerTeam);
        RecyclerView list = ((TabPagerAdapter) pager.getAdapter()).getCachedFragment(tab).requireView().findViewById(R.id.rvMatches);
        return (BaseQuickAdapter<?, ?>) list.getAdapter();
    }

    @Test
    public void theHelpVideosOfEachKindOfInsightOpenFromTheProPage() throws Exception {
        ProLandingScreenActivityKt pro = openProPage(UserProfileActivityKtTest.signedInProfile("9811100046"));
        pro.findViewById(R.id.tvHelpVideo).performClick();
        InsightsHelpVideosActivityKt videos = UserProfileActivityKtTest.open(InsightsHelpVideosActivityKt.class, UserProfileActivityKtTest.next(pro));
        UserProfileActivityKtTest.settle();
        assertEquals(2, videosOfTab(videos, 0).getItemCount());
        assertEquals("Player Insights insights, part 1", ((YoutubeVideoModel) videosOfTab(videos, 0).getItem(0)).getName());

        ((com.google.android.material.tabs.TabLayout) videos.findViewById(R.id.tabLayoutScoreBoard)).getTabAt(2).select();
        UserProfileActivityKtTest.settle();
        assertEquals("Post Match Insights insights, part 1", ((YoutubeVideoModel) videosOfTab(videos, 2).getItem(0)).getName());
    }
}
