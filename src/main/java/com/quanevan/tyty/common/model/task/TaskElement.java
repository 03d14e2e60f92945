package com.quanevan.tyty.common.model.task;

/** One element of a homework task: the book (media) it works on. */
public class TaskElement {
    public String mediaId;
    public String title;
}
