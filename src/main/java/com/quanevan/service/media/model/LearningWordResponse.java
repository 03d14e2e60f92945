package com.quanevan.service.media.model;

import com.quanevan.service.common.ApiResult;
import com.quanevan.service.social.model.Paper;

/** The word book the user is learning (papers), or none; onlyOne when the institution has a single word book. */
public class LearningWordResponse extends ApiResult {
    public Paper papers;
    public boolean onlyOne;

    /** Whether the user has a word book to learn. */
    public boolean isSucess() {
        return code == 0 && papers != null;
    }

    public boolean isOnlyOne() {
        return onlyOne;
    }
}
