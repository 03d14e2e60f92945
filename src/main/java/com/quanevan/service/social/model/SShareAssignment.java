package com.quanevan.service.social.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quanevan.service.user.model.WorkCellShareUsers;

import java.io.Serializable;
import java.util.List;

/**
 * A clock-in activity: a workcell assigned to students (or classes) for a span of days, with how
 * far they are. In a list of activities an entry may instead head a group of them (type 1, its
 * title the group's status).
 */
public class SShareAssignment implements Serializable, MultiItemEntity {
    public String id;
    public String title;
    public String snapshotUrl;
    public eWorkcellStatus workcellStatus;
    /** "yyyy-MM-dd HH:mm:ss". */
    public String startDateTime;
    public String endDateTime;
    /** Days of the span, and days gone so far (numbers as text). */
    public String totalDays;
    public String completedDays;
    /** Whether a day's task may still be done after its day. */
    public boolean hasSupportLateTask;
    /** Students who are done, doing, waiting for a comment, waiting for a check. */
    public int doneCount;
    public int doingCount;
    public int noCommentCount;
    public int noCheckCount;
    public List<WorkCellShareUsers> workcellShareUsers;
    /** Whether the activity is pushed to its students at its start time (not at once). */
    public boolean timingPush;

    /** 1 a group's heading, 2 an activity. */
    public int itemType = 2;

    /** A timed activity whose start time has not come yet, so its students do not have it yet. */
    public boolean isUnpush() {
        return timingPush && startDateTime != null
                && startDateTime.compareTo(com.quanevan.tyty.common.tools.DateUtils.defaultFormatter.format(
                com.quanevan.tyty.common.tools.DateUtils.defaultFormatter.toCalendar(com.quanevan.tyty.common.app.AppConfig.services.clock.getCurrentTime()))) > 0;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
