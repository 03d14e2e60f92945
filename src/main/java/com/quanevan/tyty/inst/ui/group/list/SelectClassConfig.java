package com.quanevan.tyty.inst.ui.group.list;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.ui.group.list.Requseter.PageDataRequester;

import java.io.Serializable;
import java.util.List;

/** How a class list that picks classes looks and loads (it travels in the picker's intent, "kSelectClassConfig"). */
public class SelectClassConfig implements Serializable {
    private boolean classNumber;
    private boolean multipleSelect;
    private boolean link;
    /** The student whose classes the list is about (null: none). */
    private String sid;
    private boolean mineInClassList;
    private boolean fastLink;
    private List<Integer> notShowLinkIndexList;
    /** Whether the class list offers sorting. */
    private boolean showSort;
    private iActivityListenerCreator<PageDataRequester<SGroupInfo>> pageDataRequesterCreator;
    /** Adding a student: the picked class is the one the student joins. */
    private boolean addStudentAddGroup;
    /** Makes, in the picking screen, the listener the picked class goes to. */
    private iActivityListenerCreator<com.quanevan.tyty.inst.ui.select.group.GroupSelectListener> selectGroupListenerCreator;

    public SelectClassConfig() {
    }

    public SelectClassConfig(boolean classNumber, boolean multipleSelect, boolean link) {
        this(classNumber, multipleSelect, link, null, false, false);
    }

    public SelectClassConfig(boolean classNumber, boolean multipleSelect, boolean link, String sid, boolean mineInClassList, boolean fastLink) {
        this.classNumber = classNumber;
        this.multipleSelect = multipleSelect;
        this.link = link;
        this.sid = sid;
        this.mineInClassList = mineInClassList;
        this.fastLink = fastLink;
    }

    public void setShowSort(boolean showSort) {
        this.showSort = showSort;
    }

    public boolean hasClassNumber() {
        return classNumber;
    }

    public boolean hasMultipleSelect() {
        return multipleSelect;
    }

    public boolean hasLink() {
        return link;
    }

    public boolean hasFastLink() {
        return fastLink;
    }

    public String getSid() {
        return sid;
    }

    public boolean getMineInClassList() {
        return mineInClassList;
    }

    public List<Integer> getNotShowLinkIndexList() {
        return notShowLinkIndexList;
    }

    /** The list's own loader where one is set, made for the screen that shows the list. */
    public PageDataRequester<SGroupInfo> getPageDataRequester(BaseActivity activity) {
        return pageDataRequesterCreator == null ? null : pageDataRequesterCreator.create(activity);
    }

    public void setPageDataRequesterCreator(iActivityListenerCreator<PageDataRequester<SGroupInfo>> creator) {
        this.pageDataRequesterCreator = creator;
    }

    /** What the list says when it has no classes (null: its own text). */
    private String noDataMessage;
    /** Whether the list offers to make a new class. */
    private boolean canCreateClass = true;

    public void setNoDataMessage(String noDataMessage) {
        this.noDataMessage = noDataMessage;
    }

    public String getNoDataMessage() {
        return noDataMessage;
    }

    public void setmCanCreateClass(boolean canCreateClass) {
        this.canCreateClass = canCreateClass;
    }

    public void setMultipleSelect(boolean multipleSelect) {
        this.multipleSelect = multipleSelect;
    }

    public void setAddStudentAddGroup(boolean addStudentAddGroup) {
        this.addStudentAddGroup = addStudentAddGroup;
    }

    public void setSelectGroupListenerCreator(iActivityListenerCreator<com.quanevan.tyty.inst.ui.select.group.GroupSelectListener> creator) {
        this.selectGroupListenerCreator = creator;
    }

    /** The listener the picked class goes to, made for the screen that shows the list (null where none is set). */
    public com.quanevan.tyty.inst.ui.select.group.GroupSelectListener getSelectGroupListener(BaseActivity activity) {
        return selectGroupListenerCreator == null ? null : selectGroupListenerCreator.create(activity);
    }
}
