/*
 * Lists the kinds of rows on the institution settings screens. The switch adapters compare
 * item.type against these to pick which config flag sets a toggle. Kinds with no mapping, such as
 * SKIN_COLOR, LEAVE_TIME, RESERVATION_SETTING or STUDENT_SETTING, draw an off switch when one is
 * shown.
 */
package com.quanevan.tyty.inst.ui.user.bean;

public enum eInstitutionSettingType {
    /**
     * 皮肤配置
     */
    SKIN_COLOR,
    /**
     * 审核老师请假
     */
    LEAVE_SETTINGS,
    /**
     * 请假设置
     */
    LEAVE_TIME,
    /**
     * 注册设置
     */
    REGISTRY_SETTINGS,
    /**
     * In InstitutionSettingAdapter this row's switch shows enableRegistrationReview.
     */
    REGISTRY_SETTINGS_SUB,
    /**
     * 单词不可手动打钩
     */
    WORDS_CANNOT_MANUAL_MASTERED,
    /**
     * 作业点读是否需要倍速和拖拽
     */
    ASSIGNMENT_NEED_SPEED_AND_DRAG,

    /**
     * 教室预约设置
     */
    RESERVATION_SETTING,
    /**
     * 邀请码注册设置
     */
    INVITATION_CODE_REGISTRY_SETTINGS,
    /**
     * 邀请码注册设置是否需要审核
     */
    INVITATION_CODE_REGISTRY_SETTINGS_SUB,
    /**
     * 学生管理设置
     */
    STUDENT_SETTING,
    /**
     * 学生端隐藏上课记录
     */
    CLASS_HOUR_HIDE_SETTING,
    /**
     * 学生端隐藏购买记录
     */
    PURCHASE_RECORD_HIDE_SETTING,
    /**
     * 学生端隐藏课时数量
     */
    NUMBER_OF_DEDUCTED_HIDE_SETTING,
}
