package com.quanevan.service.user.model;

import com.quanevan.service.common.ApiResult;

import java.util.List;

/** The classes a user is in, each with its teacher and number of students. */
public class GroupsInfo extends ApiResult {
    public List<GroupsDTO> groups;

    /** One class: its title, picture, teacher (manager) and number of students. */
    public static class GroupsDTO {
        public String id;
        public String title;
        public String photoUrl;
        public SUser manager;
        public int studentCount;
    }
}
