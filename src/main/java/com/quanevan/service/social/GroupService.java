package com.quanevan.service.social;

import android.os.Handler;

import com.quanevan.service.common.ApiResult;
import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.social.model.GetGroupResponse;
import com.quanevan.service.social.model.GroupsResponse;
import com.quanevan.service.social.model.eGroupType;
import com.quanevan.service.user.model.GroupsInfo;

/** The institution's classes. */
public class GroupService extends BaseService {
    public GroupService(Handler handler) {
        super(handler);
    }

    @Override
    public String getServicePath() {
        return "group";
    }

    /** All of the institution's classes (of the student sid, where one is given), limit from start. */
    public void getAllClasses(int start, int limit, String lastId, String sid, ResponseCallback<GroupsResponse> callback) {
        send("getAllClasses", GroupsResponse.class, callback, "start", start, "count", limit, "lastId", lastId, "sid", sid);
    }

    /** The classes that the signed-in head teacher heads. */
    public void getHeadTeacherClasses(int start, int limit, String lastId, String sid, ResponseCallback<GroupsResponse> callback) {
        send("getHeadTeacherClasses", GroupsResponse.class, callback, "start", start, "count", limit, "lastId", lastId, "sid", sid);
    }

    /** The groups of the type, limit from start, with who made each. */
    public void getGroups(eGroupType type, int start, int limit, ResponseCallback<GroupsResponse> callback) {
        send("getGroups", GroupsResponse.class, callback, "groupType", type, "start", start, "count", limit);
    }

    /** A group of the signed-in user's, of that name and description (avatar: its picture, or none). */
    public void createGroup(String title, String description, String avatar, ResponseCallback<GetGroupResponse> callback) {
        send("createGroup", GetGroupResponse.class, callback, "title", title, "description", description, "avatar", avatar);
    }

    /** The classes that the signed-in teacher teaches. */
    public void getTeacherClasses(int start, int limit, String sid, ResponseCallback<GroupsResponse> callback) {
        send("getTeacherClasses", GroupsResponse.class, callback, "start", start, "count", limit, "sid", sid);
    }

    /** The classes the student sid is in, with each one's teacher and number of students. */
    public void getStudentClasses(String sid, ResponseCallback<GroupsInfo> callback) {
        send("getStudentClasses", GroupsInfo.class, callback, "sid", sid);
    }

    /** Takes the user out of the class. */
    public void removeMember(String groupId, String userId, ResponseCallback<ApiResult> callback) {
        send("removeMember", ApiResult.class, callback, "groupId", groupId, "userId", userId);
    }

    /** Takes the users (students or teachers) out of one class into another. */
    public void exchangeGroup(String fromGroupId, String toGroupId, java.util.List<String> userIds, ResponseCallback<ApiResult> callback) {
        send("exchangeGroup", ApiResult.class, callback, "fromGroupId", fromGroupId, "toGroupId", toGroupId, "userIds", userIds);
    }

    /** Takes the users out of the class; those that cannot leave come back with why (and the courses they still have hours of). */
    public void removeMembers(String groupId, java.util.List<String> userIds, String reason, ResponseCallback<com.quanevan.service.user.model.DeleteStudentMessage> callback) {
        send("removeMembers", com.quanevan.service.user.model.DeleteStudentMessage.class, callback, "groupId", groupId, "userIds", userIds, "reason", reason);
    }
}
