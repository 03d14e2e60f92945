package com.quanevan.tyty.inst.ui.homework.custom.dotask;

/** One step of a task a student does. */
public class DoTaskItem {
}
