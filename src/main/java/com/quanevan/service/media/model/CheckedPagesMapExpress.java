package com.quanevan.service.media.model;

import java.util.List;
import java.util.Map;

/** The checked pages of each lesson (by lesson id), to hand to another screen. */
public class CheckedPagesMapExpress {
    private final Map<String, List<LessonAssets>> map;

    public CheckedPagesMapExpress(Map<String, List<LessonAssets>> map) {
        this.map = map;
    }

    public Map<String, List<LessonAssets>> getMap() {
        return map;
    }
}
