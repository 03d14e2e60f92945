package com.quanevan.tyty.inst.ui.homework.custom;

/** The task a student is doing. */
public class TaskInfo {
    public String title;
}
