package com.quanevan.service.media.model;

import java.io.Serializable;
import java.util.LinkedHashMap;

/** Picked lessons by id, in the order picked, to hand to another screen. */
public class SLessonMapExpress implements Serializable {
    private final LinkedHashMap<String, SSimpleLesson> map;

    public SLessonMapExpress(LinkedHashMap<String, SSimpleLesson> map) {
        this.map = map;
    }

    public LinkedHashMap<String, SSimpleLesson> getMap() {
        return map;
    }
}
