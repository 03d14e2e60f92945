package com.quanevan.service.social.model;

/** Where a custom task's content comes from: an assigned task, the teacher's task, or a student's answer. */
public enum eLocalAgcType {
    AssignedTask, CustomTask, CustomAnswer
}
