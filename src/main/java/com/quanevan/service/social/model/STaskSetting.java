package com.quanevan.service.social.model;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.PagePointReadItemArgus;
import com.quanevan.service.media.model.WordItem;
import com.quanevan.service.media.model.eTaskType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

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
    public String paidBookType;
    /** A show's (a work's) lesson, and its kind. */
    public String sourceContentId;
    public com.quanevan.service.common.model.eContentType sourceContentType;
    /** A word task's word book, and the words chosen of its gates. */
    public String wordbookId;
    public List<WordItem> wordItems;
    /** The lesson's pages the task is on (indexes from 0); none: the whole lesson. */
    public Integer[] contentIndexs;
    /** The sentences picked on point-read pages. */
    public ArrayList<PagePointReadItemArgus> workReadItems;

    public String id;
    /** An exam paper's page. */
    public String examUrl;
    /** How many times a listening, reading or video task is to be done. */
    public int cycle;
    /** A serial task's days (as shown) and its number of lessons. */
    public String days;
    public int taskCount;
    /** Whether the task is on a part of its lesson (some of its pages), not the whole lesson. */
    public boolean hasSubLessonTag() {
        return contentIndexs != null && contentIndexs.length > 0;
    }

    /** Picked for a batch delete (not sent by the server). */
    public transient boolean isSelectedDel;

    /** A copy of this task, to fill in for another content. */
    @Override
    public STaskSetting clone() {
        try {
            return (STaskSetting) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** A new task of that type, before a content is picked for it. */
    public static STaskSetting createEmptyClassTask(eTaskType taskType) {
        STaskSetting setting = new STaskSetting();
        setting.taskType = taskType;
        return setting;
    }
}
