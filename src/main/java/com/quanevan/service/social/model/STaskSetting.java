package com.quanevan.service.social.model;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.PagePointReadItemArgus;
import com.quanevan.service.media.model.eTaskType;

import java.io.Serializable;
import java.util.ArrayList;

/** One task of a homework: what it is on (a book, lesson, course lesson ...) and its kind. */
public class STaskSetting implements Serializable, Cloneable {
    public eTaskType taskType;
    public eContentType contentType;
    public String contentId;
    public String mediaId;
    public String mediaTitle;
    public String lessonId;
    public String lessonTitle;
    public String taskTitle;
    public String taskSanpShotUrl;
    /** The lesson's pages the task is on (indexes from 0); none: the whole lesson. */
    public Integer[] contentIndexs;
    /** The sentences picked on point-read pages. */
    public ArrayList<PagePointReadItemArgus> workReadItems;

    /** A copy of this task, to fill in for another content. */
    @Override
    public STaskSetting clone() {
        try {
            return (STaskSetting) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
