package com.quanevan.tyty.inst.ui.books;

/** The preview of an exam paper: its web page (extra "enterUrl"), shown as the exam paper pages are. */
public class ExamPreviewH5Activity extends ExamPapersSelectH5Activity {
}
