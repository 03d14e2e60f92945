package com.quanevan.service.social.model;

/** How a word came into the mastered list: through study, or marked by the user. */
public enum eReciteWordLexiconGraspJoinType {
    grasp, study
}
