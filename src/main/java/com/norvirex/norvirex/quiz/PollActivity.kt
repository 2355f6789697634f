package com.norvirex.norvirex.quiz

/** A poll (extra_poll_id): its question and answers, a vote, then each answer's share of the votes. */
class PollActivity : QuizActivity() {
    override val isPoll = true
    override val idExtra = "extra_poll_id"
}
