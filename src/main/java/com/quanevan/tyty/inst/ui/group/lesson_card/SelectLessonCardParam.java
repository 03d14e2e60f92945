package com.quanevan.tyty.inst.ui.group.lesson_card;

import com.quanevan.service.user.model.SUser;

import java.io.Serializable;

/** What the lesson-card picker is opened for: the student the card is to be bought for. */
public class SelectLessonCardParam implements Serializable {
    public SUser student;

    public void setJumSwitchStuBuyCourse(SUser student) {
        this.student = student;
    }
}
