package com.quanevan.tyty.inst.ui.select.group;

import android.content.Context;

import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.common.app.AppConfig;

import java.util.List;

/** Picking one of the user's classes to open its material. */
public class SelectGroupToMetrial {
    /** The classes to pick from. */
    public static class Paramter {
        public final List<SGroupInfo> groups;

        Paramter(List<SGroupInfo> groups) {
            this.groups = groups;
        }
    }

    public static Paramter creator(Context context) {
        return new Paramter(AppConfig.userData.myGroups);
    }
}
