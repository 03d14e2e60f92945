package com.quanevan.service.social.model.evaluatecenter;

import com.quanevan.service.social.model.SAgcContent;

import java.io.Serializable;

/** A teacher's verdict on a student's custom task, as the task's screen shows and submits it. */
public class Verdict implements Serializable {
    /** The task the verdict is on. */
    public SAgcContent content;
    /** Whether the student reviews the task himself (no teacher's check). */
    public boolean selfReview;
    public String comment;

    public void setContent(SAgcContent content) {
        this.content = content;
    }
}
