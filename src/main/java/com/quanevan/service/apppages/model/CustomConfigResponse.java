package com.quanevan.service.apppages.model;

import com.quanevan.service.common.ApiResult;

import java.util.List;

/** The institution's own configured modules. */
public class CustomConfigResponse extends ApiResult {
    public List<ModulesBean> modules;

    /** One configured module: its name, icon, what it opens and with which id or link. */
    public static class ModulesBean {
        public String moduleId;
        public String moduleName;
        public String moduleLogUrl;
        public String moduleLinkUrl;
        public eApplyType moduleApplyType;
        public boolean hasReadModule;
        /** The kind of content the module holds (its paid-book type follows from it). */
        public eMainItemActionType moduleActionType;
    }
}
