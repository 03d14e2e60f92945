package com.quanevan.service.social;

/** What a report of an assignment gives: each student's days over a span, or who clocked in each day. */
public enum eAssignmentReportType {
    report, daily
}
