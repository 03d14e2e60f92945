package com.quanevan.service.social.model.course;

import java.util.List;

/**
 * A remark template: its title and the items (vdoings) a teacher scores.
 */
public class SRemarkTemplate {
    public String templateId;
    public String title;
    public List<VdoingsBean> vdoings;

    public static class VdoingsBean {
        public int score;
    }
}
