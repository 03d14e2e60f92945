package com.quanevan.service.social.model;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quanevan.service.common.ApiResult;

import java.util.ArrayList;
import java.util.List;

/**
 * A report of a clock-in activity: each student's days over a span (with the day-by-day history),
 * or who clocked in on each day; and the activity's totals of sub-tasks.
 */
public class AssignmentReportResponse extends ApiResult {
    public List<UserAssignmentReportsDTO> userAssignmentReports;
    public List<DailyAssignmentStatusDTO> dailyAssignmentStatus;
    public int shareTotalSubTaskCount;
    public int shareTotalSubTaskDoneCount;
    public int shareTotalSubTaskCommentedCount;

    /** A student of the report. */
    public static class UsersDTO {
        public String userId;
        public String nickname;
        /** The teacher's note name for the student. */
        public String nicknameNote;
        /** How much of the activity the student has done, in percent. */
        public String progressing;

        public String getShowName() {
            return TextUtils.isEmpty(nicknameNote) ? nickname : nicknameNote;
        }
    }

    /** A student's row over the span; type 1 is the heading row that lists heads the rows. */
    public static class UserAssignmentReportsDTO extends UsersDTO implements MultiItemEntity {
        public int type;
        /** Of the heading row: the days of the span. */
        public ArrayList<String> dates;
        /** Of the heading row: whether the report has no students. */
        public boolean isEmptyList;
        public List<HistorysDTO> histories;
        /** Days the student has clocked in (a number as text). */
        public String userTotalTaskDoneCount;

        public UserAssignmentReportsDTO() {
        }

        public UserAssignmentReportsDTO(int type, boolean isEmptyList) {
            this.type = type;
            this.isEmptyList = isEmptyList;
        }

        /** The student as a row of the report. */
        public UserAssignmentReportsDTO(UsersDTO user) {
            userId = user.userId;
            nickname = user.nickname;
            nicknameNote = user.nicknameNote;
            progressing = user.progressing;
        }

        @Override
        public int getItemType() {
            return type;
        }
    }

    /** A student's day: its task's status and sub-task counts (numbers as text). */
    public static class HistorysDTO {
        public String date;
        /** An eTaskStatus name; empty when the day has no task. */
        public String assignmentStatus;
        /** "1" when the day's task was done late. */
        public String hasSupportStatus;
        public String subTaskTotalCount;
        public String subTaskDoneCount;
        public String subTaskCheckedCount;
        public String subTaskNoCommentCount;
        public String subTaskCommentedCount;
    }

    /**
     * One day of the activity: who clocked in (in order) and who did not. As a row of the day's
     * poster it is one part of it (its type): 0 the ranking, 1 its heading, 2 the heading of those
     * who did not clock in, 3 those.
     */
    public static class DailyAssignmentStatusDTO implements MultiItemEntity {
        public String checkInUserSize;
        public String uncheckInUserSize;
        public List<UsersDTO> checkInUsers;
        public List<UsersDTO> uncheckInUsers;
        private int itemType;

        /** A heading row with its count of students. */
        public DailyAssignmentStatusDTO(String userSize, int itemType) {
            this.itemType = itemType;
            if (itemType == 2) uncheckInUserSize = userSize;
            else checkInUserSize = userSize;
        }

        /** A row of students. */
        public DailyAssignmentStatusDTO(List<UsersDTO> users, int itemType) {
            this.itemType = itemType;
            if (itemType == 3) uncheckInUsers = users;
            else checkInUsers = users;
        }

        @Override
        public int getItemType() {
            return itemType;
        }
    }
}
