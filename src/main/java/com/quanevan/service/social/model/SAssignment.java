package com.quanevan.service.social.model;

import com.quanevan.service.media.model.SElement;
import com.quanevan.service.user.model.SUser;

import java.util.ArrayList;
import java.util.List;

/** A homework task assigned to one student: the student and how each part of the task stands. */
public class SAssignment {
    public String assignmentId;
    public SUser toUser;
    public List<SElement> elements = new ArrayList<>();
}
