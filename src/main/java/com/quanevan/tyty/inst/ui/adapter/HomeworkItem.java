package com.quanevan.tyty.inst.ui.adapter;

import com.quanevan.service.media.model.SElement;
import com.quanevan.service.social.model.SAssignment;

import java.util.List;

/** A row of the homework check grid: the task's parts (its content) and one student's assignment of it. */
public class HomeworkItem {
    public final Content content;
    public final SAssignment assignment;

    /** The parts of the task, the grid's columns. */
    public static class Content {
        public final List<SElement> elements;

        public Content(List<SElement> elements) {
            this.elements = elements;
        }
    }

    public HomeworkItem(Content content, SAssignment assignment) {
        this.content = content;
        this.assignment = assignment;
    }
}
