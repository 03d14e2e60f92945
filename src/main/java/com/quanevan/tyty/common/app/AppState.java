package com.quanevan.tyty.common.app;

import com.quanevan.service.media.model.Word;
import com.quanevan.service.user.model.ReciteWordStudyPlan;

import java.util.List;

/** What the running app holds between screens: the words handed to a study round, the user's current study plan. */
public class AppState {
    public List<Word> studyWords;
    public ReciteWordStudyPlan currentStudyPlan;
}
