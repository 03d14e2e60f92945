package com.quanevan.service.social.model;

/** The kind of a list of categories: the institution's exam papers, its courseware, its music. */
public enum eCategoryType {
    exam_inst, courseware_inst_all, music_inst_all
}
