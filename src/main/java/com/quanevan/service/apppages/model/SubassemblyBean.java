package com.quanevan.service.apppages.model;

import java.io.Serializable;

/** A module of an area of the home template: its title, what it opens and the category module it reads. */
public class SubassemblyBean implements Serializable {
    public String moduleId;
    public String itemTitle;
    public eApplyType moduleApplyType;
    public eMainItemActionType moduleActionType;
    public eSourceType sourceType;

    public String getItemTitle() {
        return itemTitle;
    }

    public eMainItemActionType getModuleActionType() {
        return moduleActionType;
    }
}
