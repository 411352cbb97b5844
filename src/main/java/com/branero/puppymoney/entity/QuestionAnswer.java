/*
 * Immutable pair of question text and answer text, set once through the constructor.
 */
package com.branero.puppymoney.entity;

/**
 *  常见问题：问题和解答
 */
public class QuestionAnswer {
    private String question;
    private String answer;

    public QuestionAnswer(String question, String answer) {
        this.question = question;
        this.answer = answer;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
