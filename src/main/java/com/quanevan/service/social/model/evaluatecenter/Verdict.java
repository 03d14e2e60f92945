package com.quanevan.service.social.model.evaluatecenter;

/** A teacher's verdict on a student's custom task, as the task's screen shows and submits it. */
public class Verdict {
}
