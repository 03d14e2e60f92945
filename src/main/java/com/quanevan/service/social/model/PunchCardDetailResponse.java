package com.quanevan.service.social.model;

import com.quanevan.service.common.ApiResult;

import java.util.List;

import rc.TaskEntry;

/** A punch card's tasks with a student's record of each, and how the card shows done works (its share mode). */
public class PunchCardDetailResponse extends ApiResult {
    public String shareMode;
    public List<TaskEntry> entries;
}
