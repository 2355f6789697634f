package com.norvirex.norvirex.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.model.QuizModel;
import com.norvirex.norvirex.tournament.AssociationMainActivity;
import com.norvirex.norvirex.tournament.TournamentFlow;
import com.norvirex.standin.BackendStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.quiz.QuizPollFragment;

/** The drawer's polls list the backend's open polls; a vote (refused without an answer) is counted and its card shared; the drawer's quizzes open one to play. */
@RunWith(RobolectricTestRunner.class)
public class AllQuizPollActivityKtTest {

    private static QuizPollFragment open(AssociationMainActivity home, int item) throws InterruptedException {
        NavigationView drawer = home.findViewById(R.id.nav_view);
        home.onNavigationItemSelected(drawer.getMenu().findItem(item));
        AllQuizPollActivityKt screen = Robolectric.buildActivity(AllQuizPollActivityKt.class,
                TournamentFlow.started(home, AllQuizPollActivityKt.class, false)).setup().get();
        TournamentFlow.waitFor(() -> screen.pagerAdapter.getCachedFragment(0) != null
                && !((QuizPollFragment) screen.pagerAdapter.getCachedFragment(0)).getDataSet().isEmpty());
        return (QuizPollFragment) screen.pagerAdapter.getCachedFragment(0);
    }

    private static int positionOf(List<QuizModel> rows, String title) {
        for (int i = 0; i < rows.size(); i++) {
            if (title.equals(rows.get(i).title)) return i;
        }
        throw new AssertionError("No " + title);
    }

    @Test
    public void aPollIsAnsweredAndAQuizOpened() throws Exception {
        BackendStandIn standIn = TournamentFlow.standIn();
        TournamentFlow.signIn();
        AssociationMainActivity home = Robolectric.buildActivity(AssociationMainActivity.class).setup().get();

        QuizPollFragment polls = open(home, R.id.navPoll);
        assertEquals(2, polls.getDataSet().size());
        RecyclerView rows = polls.requireView().findViewById(R.id.rvMatches);
        int poll = positionOf(polls.getDataSet(), "Ball of choice");
        int before = standIn.getStore().all("survey-answer").size();
        TournamentFlow.tapChild(rows, poll, R.id.btnVoteShare);
        TournamentFlow.settle();
        assertEquals(before, standIn.getStore().all("survey-answer").size());

        TournamentFlow.layOut(rows);
        TournamentFlow.tapRow(rows.getLayoutManager().findViewByPosition(poll).findViewById(R.id.recycleAnswersResult), 1);
        TournamentFlow.tapChild(rows, poll, R.id.btnVoteShare);
        TournamentFlow.waitFor(() -> standIn.getStore().all("survey-answer").size() > before);
        JsonObject vote = standIn.getStore().all("survey-answer").get(before);
        assertEquals(412, vote.get("answer_id").getAsInt());
        assertEquals(101, vote.get("user_id").getAsInt());
        TournamentFlow.waitFor(() -> polls.getDataSet().get(poll).isApplied == 1);
        TournamentFlow.layOut(rows);
        assertEquals(home.getString(R.string.share), ((TextView) rows.getLayoutManager().findViewByPosition(poll)
                .findViewById(R.id.btnVoteShare)).getText().toString());
        // the answered poll's card is shared as a picture
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TournamentFlow.tapChild(rows, poll, R.id.btnVoteShare);
        assertTrue(polls.getParentFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ShareBottomSheetFragment));

        QuizPollFragment quizzes = open(home, R.id.navQuiz);
        RecyclerView quizRows = quizzes.requireView().findViewById(R.id.rvMatches);
        int quiz = positionOf(quizzes.getDataSet(), "Famous finishes");
        TournamentFlow.tapChild(quizRows, quiz, R.id.btnStartQuiz);
        Intent play = TournamentFlow.started(quizzes.requireActivity(), QuizActivity.class, true);
        assertEquals(2, play.getIntExtra("extra_quiz_id", 0));
        assertTrue(play.getStringExtra("activity_title").contains("Famous"));
    }

    @Test
    public void aUserWhoAnsweredNoPollSeesTheEmptyStateOnTheAttemptedTab() throws Exception {
        BackendStandIn standIn = TournamentFlow.standIn();
        // a user of its own, who has answered no poll whatever other tests answered as user 101
        JsonObject user = new JsonObject();
        user.addProperty("user_id", 7601);
        user.addProperty("name", "Nina Das");
        user.addProperty("city_id", 1);
        user.addProperty("access_token", "t7601");
        standIn.getStore().add("user", user);
        ((com.norvirex.norvirex.NorviRex) org.robolectric.RuntimeEnvironment.getApplication()).saveCurrentUser(user);
        AssociationMainActivity home = Robolectric.buildActivity(AssociationMainActivity.class).setup().get();

        QuizPollFragment ongoing = open(home, R.id.navPoll);
        AllQuizPollActivityKt screen = (AllQuizPollActivityKt) ongoing.requireActivity();
        ((com.google.android.material.tabs.TabLayout) screen.findViewById(R.id.tabLayout)).getTabAt(1).select();
        QuizPollFragment attempted = (QuizPollFragment) screen.pagerAdapter.getCachedFragment(1);
        TextView title = attempted.requireView().findViewById(R.id.tvTitle);
        TournamentFlow.waitFor(() -> title.getText().length() > 0);
        assertEquals(home.getString(R.string.error_book_ground), title.getText().toString());
    }
}
