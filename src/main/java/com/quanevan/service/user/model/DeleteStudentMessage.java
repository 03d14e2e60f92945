package com.quanevan.service.user.model;

import com.quanevan.service.common.ApiResult;

import java.util.List;

/** The users that a delete could not take out, each with why. */
public class DeleteStudentMessage extends ApiResult {
    public List<StudentMessage> studentMessageList;
    /** Taking users out of a class: the courses they still have hours of. */
    public List<String> surplusCourses;

    public static class StudentMessage {
        public String userId;
        public String nickname;
        public String failMessage;
    }
}
