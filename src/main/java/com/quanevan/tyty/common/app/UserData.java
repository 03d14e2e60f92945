package com.quanevan.tyty.common.app;

import com.quanevan.service.social.model.SGroupInfo;

import java.util.List;

/** The signed-in user's own data beside the profile: the classes the user is in, and the home template. */
public class UserData {
    public int myGroupCount;
    public List<SGroupInfo> myGroups;
    /** The user's class when there is exactly one, else the first. */
    public SGroupInfo myGroup;
    public final HomeConfig homeConfig = new HomeConfig();

    public static class HomeConfig {
        public final Template template = new Template();
    }

    public static class Template {
        public String templateType;
    }

    public void set(List<SGroupInfo> groups, String templateType) {
        myGroups = groups;
        myGroupCount = groups == null ? 0 : groups.size();
        myGroup = myGroupCount == 0 ? null : groups.get(0);
        homeConfig.template.templateType = templateType;
    }
}
