package com.quanevan.tyty.inst.ui.select.media.iListener;

/** Which mark a picker's cells show on their items: the exam mark or the video mark. */
public enum eShowSelectType {
    eExam,
    eVideo
}
