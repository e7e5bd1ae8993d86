package com.landatro.mobilemrb.rcloud.model;

import java.io.Serializable;

/** A questionnaire of a consult: its title and the page that fills it. */
public class Question implements Serializable {

    private String questionTitle;
    private String questionUrl;

    public String getQuestionTitle() {
        return questionTitle;
    }

    public void setQuestionTitle(String questionTitle) {
        this.questionTitle = questionTitle;
    }

    public String getQuestionUrl() {
        return questionUrl;
    }

    public void setQuestionUrl(String questionUrl) {
        this.questionUrl = questionUrl;
    }
}
