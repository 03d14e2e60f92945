/*
 * Contract a group list uses to page groups, report their type, create a group and pass on a
 * selection; the class and social data sources implement it.
 */
package com.quanevan.tyty.inst.ui.group.list;

import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eGroupType;
import com.quanevan.tyty.common.model.DataCallback;

import callback.FinishCallback;

public interface GroupListDataSource {

    /**
     * Interface fields are implicitly public static final, so this is one shared null constant.
     */
    String EMPTY_SID = null;

    // 加载更多的group
    void loadGroups(int start, int limit, String lastId, DataCallback<SGroupInfo> callback);

    // 群组或做分班的类型
    eGroupType getGroupType();

    boolean isSelectable();

    void createGroup(FinishCallback finishCallback);

    void onSelectGroup(SGroupInfo sGroupInfo);

    int getViewType();

}
