package com.quanevan.tyty.inst.ui.homework.custom;

/** What a task page's header shows: its title. */
public class HeaderInfo {
    public String title;
}
