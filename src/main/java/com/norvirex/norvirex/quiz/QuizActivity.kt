package com.norvirex.norvirex.quiz

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.QuizModel
import org.json.JSONArray
import org.json.JSONObject

/**
 * Plays a quiz (extra_quiz_id, titled by activity_title): its questions one by one, an answer
 * picked for each, then the answers are submitted and the score shown. The screen that started it
 * gets RESULT_OK with "attempted" once the quiz was submitted. PollActivity is the same screen for a
 * poll: one question, a vote, then the results.
 */
open class QuizActivity : BaseActivity() {
    open val isPoll = false
    open val idExtra = "extra_quiz_id"

    var model: QuizModel? = null
    var questionIndex = 0
    private lateinit var progressBar: ProgressBar
    private lateinit var tvQuestion: TextView
    private lateinit var tvResult: TextView
    private lateinit var ivQuestion: ImageView
    private lateinit var rvAnswers: RecyclerView
    private lateinit var btnNext: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quiz)
        title = intent.getStringExtra("activity_title")
        progressBar = findViewById(R.id.progressBar)
        tvQuestion = findViewById(R.id.tvQuestion)
        tvResult = findViewById(R.id.tvResult)
        ivQuestion = findViewById(R.id.ivQuestion)
        rvAnswers = findViewById(R.id.rvAnswers)
        btnNext = findViewById(R.id.btnNext)
        rvAnswers.layoutManager = LinearLayoutManager(this)
        rvAnswers.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                (adapter as? PollAnswersAdapter)?.selectAnswer(position)
            }
        })
        btnNext.setOnClickListener { onNext() }
        // The id may come as a number or as text, as the feed and the stories pass it.
        loadQuiz(intent.extras?.get(idExtra)?.toString()?.toIntOrNull() ?: 0)
    }

    fun loadQuiz(id: Int) {
        progressBar.visibility = View.VISIBLE
        btnNext.visibility = View.GONE
        ApiClient.enqueue("get-quiz-detail", NorviRex.apiClient.getSurveyDetailById(
            AppUtils.getCurrentDateTime(this), NorviRex.getApp().accessToken, id), object : ApiCallback {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (isFinishing) return
                progressBar.visibility = View.GONE
                val json = response?.jsonObject
                if (err != null || json == null) {
                    showMessage(err?.message ?: getString(R.string.quiz_no_questions))
                    return
                }
                model = QuizModel(json, isPoll, this@QuizActivity)
                questionIndex = 0
                showQuestion()
            }
        })
    }

    /** Shows the current question with its answers, or a poll's results once the user has voted. */
    fun showQuestion() {
        val quiz = model ?: return
        if (quiz.listQuestions.isEmpty()) {
            showMessage(getString(R.string.quiz_no_questions))
            return
        }
        val question = quiz.listQuestions[questionIndex]
        tvQuestion.text = question.question
        ivQuestion.visibility = if (AppUtils.isEmptyString(question.photo)) View.GONE else View.VISIBLE
        if (ivQuestion.visibility == View.VISIBLE) AppUtils.loadImage(this, question.photo, ivQuestion, false)
        if (isPoll && quiz.isApplied == 1) {
            rvAnswers.adapter = quiz.pollAnswersResultAdapter
            btnNext.visibility = View.GONE
            return
        }
        rvAnswers.adapter = if (questionIndex == 0) quiz.answersAdapter else PollAnswersAdapter(R.layout.raw_poll_answer, question.listAnswers)
        btnNext.visibility = View.VISIBLE
        btnNext.setText(when {
            isPoll -> R.string.vote
            questionIndex == quiz.listQuestions.size - 1 -> R.string.quiz_submit_answers
            else -> R.string.quiz_next_question
        })
    }

    /** Keeps the picked answer of the current question, then moves on or submits after the last one. */
    fun onNext() {
        val quiz = model ?: return
        val adapter = rvAnswers.adapter as? PollAnswersAdapter ?: return
        if (adapter.selectedAnswer == -1) {
            Toast.makeText(this, R.string.error_select_answer_poll, Toast.LENGTH_SHORT).show()
            return
        }
        val answers = quiz.listQuestions[questionIndex].listAnswers
        for (i in answers.indices) answers[i].isAnswered = if (i == adapter.selectedAnswer) 1 else 0
        if (!isPoll && questionIndex < quiz.listQuestions.size - 1) {
            questionIndex++
            showQuestion()
        } else {
            submit(quiz)
        }
    }

    /** The answers as the server takes them: every question with its answers and the picked flags. */
    fun buildRequest(quiz: QuizModel): JSONObject {
        val request = JSONObject()
        val questions = JSONArray()
        var answerId = 0
        for (question in quiz.listQuestions) {
            val questionJson = JSONObject()
            questionJson.put("question_id", question.questionId)
            questionJson.put("question", question.question)
            questionJson.put("photo", question.photo)
            val answers = JSONArray()
            for (answer in question.listAnswers) {
                val answerJson = JSONObject()
                answerJson.put("question_id", question.questionId)
                answerJson.put("answer", answer.answer)
                answerJson.put("answer_id", answer.answerId)
                answerJson.put("isCorrect", answer.isCorrect)
                answerJson.put("isAnswered", answer.isAnswered)
                if (answer.isAnswered == 1) answerId = answer.answerId
                answers.put(answerJson)
            }
            questionJson.put("answers", answers)
            questions.put(questionJson)
        }
        request.put("user_survey_id", quiz.userEngagementId)
        request.put("type", if (isPoll) "POLL" else "QUIZ")
        request.put("answer_id", answerId)
        request.put("question_id", quiz.listQuestions[quiz.listQuestions.size - 1].questionId)
        request.put("news_feed_id", intent.getStringExtra("extra_news_feed_id") ?: "")
        request.put("answers", questions)
        return request
    }

    fun submit(quiz: QuizModel) {
        progressBar.visibility = View.VISIBLE
        btnNext.isEnabled = false
        val body = JsonParser.parseString(buildRequest(quiz).toString()) as JsonObject
        ApiClient.enqueue("submit-quiz", NorviRex.apiClient.submitQuiz(
            AppUtils.getCurrentDateTime(this), NorviRex.getApp().accessToken, body), object : ApiCallback {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (isFinishing) return
                progressBar.visibility = View.GONE
                btnNext.isEnabled = true
                if (err != null) {
                    Toast.makeText(this@QuizActivity, err.message, Toast.LENGTH_SHORT).show()
                    return
                }
                setResult(Activity.RESULT_OK, Intent().putExtra("attempted", true))
                val json = response?.jsonObject
                if (isPoll) {
                    // The answered poll comes back with its votes; it is shown as results.
                    model = json?.let { QuizModel(it, true, this@QuizActivity) }?.takeIf { it.listQuestions.isNotEmpty() } ?: quiz
                    model!!.isApplied = 1
                    questionIndex = 0
                    showQuestion()
                } else {
                    showMessage(getString(R.string.quiz_result_score, correctAnswers(quiz), quiz.listQuestions.size))
                }
            }
        })
    }

    /** How many questions got their correct answer picked. */
    fun correctAnswers(quiz: QuizModel): Int =
        quiz.listQuestions.count { question -> question.listAnswers.any { it.isAnswered == 1 && it.isCorrect == 1 } }

    private fun showMessage(message: String) {
        tvResult.text = message
        tvResult.visibility = View.VISIBLE
        btnNext.visibility = View.GONE
        rvAnswers.visibility = View.GONE
    }
}
