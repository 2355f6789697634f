package com.norvirex.norvirex.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.norvirex.norvirex.R;
import com.norvirex.standin.BackendStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Playing a quiz: its questions come from the backend (its stand-in), the picked answers are submitted and scored. */
@RunWith(RobolectricTestRunner.class)
public class QuizActivityTest {

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test
    public void quizIsPlayedQuestionByQuestionAndScored() throws Exception {
        BackendStandIn standIn = BackendStandIn.startInProcess();
        String id = standIn.getStore().add("survey", JsonParser.parseString("{\"title\":\"Rules quiz\",\"user_engagement_id\":5,"
                + "\"questions\":[{\"question_id\":1,\"question\":\"Balls in an over?\",\"answers\":["
                + "{\"answer_id\":11,\"answer\":\"6\",\"is_correct\":1},{\"answer_id\":12,\"answer\":\"8\",\"is_correct\":0}]},"
                + "{\"question_id\":2,\"question\":\"Players in a side?\",\"answers\":["
                + "{\"answer_id\":21,\"answer\":\"10\",\"is_correct\":0},{\"answer_id\":22,\"answer\":\"11\",\"is_correct\":1}]}]}")
                .getAsJsonObject()).get("id").getAsString();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuizActivity.class)
                .putExtra("extra_quiz_id", Integer.parseInt(id)).putExtra("activity_title", "Rules quiz");
        ActivityController<QuizActivity> controller = Robolectric.buildActivity(QuizActivity.class, intent).setup();
        QuizActivity quiz = controller.get();
        TextView question = quiz.findViewById(R.id.tvQuestion);
        waitFor(() -> question.getText().length() > 0);
        assertEquals("Balls in an over?", question.getText().toString());

        RecyclerView answers = quiz.findViewById(R.id.rvAnswers);
        ((PollAnswersAdapter) answers.getAdapter()).selectAnswer(0);
        quiz.findViewById(R.id.btnNext).performClick();
        assertEquals("Players in a side?", question.getText().toString());
        // Moving on without an answer is refused.
        quiz.findViewById(R.id.btnNext).performClick();
        assertEquals("Players in a side?", question.getText().toString());

        ((PollAnswersAdapter) answers.getAdapter()).selectAnswer(0);
        quiz.findViewById(R.id.btnNext).performClick();
        TextView result = quiz.findViewById(R.id.tvResult);
        waitFor(() -> result.getVisibility() == View.VISIBLE);
        assertEquals(quiz.getString(R.string.quiz_result_score, 1, 2), result.getText().toString());
        assertEquals(Activity.RESULT_OK, shadowOf(quiz).getResultCode());
        assertTrue(shadowOf(quiz).getResultIntent().getBooleanExtra("attempted", false));
    }
}
