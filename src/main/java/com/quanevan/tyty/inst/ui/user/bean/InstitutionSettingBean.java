package com.quanevan.tyty.inst.ui.user.bean;

/** One row of the institution settings: its title, shown value, and whether it is a switch. */
public class InstitutionSettingBean {
    public eInstitutionSettingType type;
    public String title;
    /** Shown in the smaller sub-title style (an option under the row above). */
    public boolean showSubTitle;
    public String value;
    /** A colour resource for the value; 0 keeps the row's own colour. */
    public int valueThemeColor;
    public boolean hasSwitch;

    public InstitutionSettingBean(eInstitutionSettingType type, String title, boolean hasSwitch) {
        this.type = type;
        this.title = title;
        this.hasSwitch = hasSwitch;
    }
}
