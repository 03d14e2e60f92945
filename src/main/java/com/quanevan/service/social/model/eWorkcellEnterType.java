package com.quanevan.service.social.model;

/** The web entrances of exercises: classroom practice, punch practice, all exercises, corrections, adding exercises. */
public enum eWorkcellEnterType {
    webClassroomPracticeEnter, webPunchPracticeEnter, webAllExercisesEnter, webAmendPracticeEnter, webAddExerciseEnter
}
