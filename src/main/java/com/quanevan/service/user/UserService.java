package com.quanevan.service.user;

import android.os.Handler;

import com.quanevan.service.common.ApiResult;
import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.social.model.eStatTimeType;
import com.quanevan.service.user.model.StudyWordAchieveResponse;
import com.quanevan.service.social.model.UserInfoResponse;
import com.quanevan.service.social.model.UserListResponse;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.user.model.AuthResponse;
import com.quanevan.service.user.model.CreateSubjectUserArgu;
import com.quanevan.service.user.model.FileUploadOption;
import com.quanevan.service.user.model.SLocation;
import com.quanevan.service.user.model.SUser;
import com.quanevan.service.user.model.StudentSubjectResponse;
import com.quanevan.service.user.model.UserSubjectArgu;
import com.quanevan.service.user.model.eRegisterType;

/** The users: their records and the signed-in account. */
public class UserService extends BaseService {
    /** What a verification code is sent for. */
    public enum eSMSType {
        bind
    }

    public UserService(Handler handler) {
        super(handler);
    }

    /** What the signed-in user achieved learning words on the day (yyyy-MM-dd), or in all (time all). */
    public void getStudyWordAchieve(String date, eStatTimeType timeType, ResponseCallback<StudyWordAchieveResponse> callback) {
        send("getStudyWordAchieve", StudyWordAchieveResponse.class, callback, "date", date, "timeType", timeType);
    }

    @Override
    public String getServicePath() {
        return "user";
    }

    /** Grants courses to one user. */
    public void addUserSubjects(UserSubjectArgu argu, ResponseCallback<ApiResult> callback) {
        send("addUserSubjects", ApiResult.class, callback, "argu", argu);
    }

    /** Binds the mobile to the signed-in account; the code sent to it must match. */
    public void bindMobile(String mobile, String code, String password, ResponseCallback<ApiResult> callback) {
        send("bindMobile", ApiResult.class, callback, "mobile", mobile, "code", code, "password", password);
    }

    /** Checks the code sent to the mobile; keep leaves it valid for the request that follows. */
    public void checkSmsCode(String mobile, String code, boolean keep, ResponseCallback<ApiResult> callback) {
        send("checkSmsCode", ApiResult.class, callback, "mobile", mobile, "code", code, "keep", keep);
    }

    /** Grants the same courses to several users. */
    public void createSubjectUsers(CreateSubjectUserArgu argu, ResponseCallback<ApiResult> callback) {
        send("createSubjectUsers", ApiResult.class, callback, "argu", argu);
    }

    /** Each of the institution's courses, and whether the user has it. */
    public void getStudentSubjects(String userId, ResponseCallback<StudentSubjectResponse> callback) {
        send("getStudentSubjects", StudentSubjectResponse.class, callback, "userId", userId);
    }

    /** A user's record; an empty userId asks for the signed-in account. */
    public void getUserInfo(String userId, ResponseCallback<UserInfoResponse> callback) {
        send("getUserInfo", UserInfoResponse.class, callback, "userId", userId);
    }

    /** The institution's users in that role. */
    public void getUsers(eGroupRole role, ResponseCallback<UserListResponse> callback) {
        send("getUsers", UserListResponse.class, callback, "role", role);
    }

    /**
     * Registers a new account by its mobile number (one account a number), in the institution whose
     * invite code is given (none: no institution); the optional email, username, photo and gender
     * (0: not told, 1: boy, 2: girl) go into its record.
     */
    public void register(String mobile, String password, String confirmPassword, eRegisterType type,
            String inviteCode, String nickName, String email, String username, String photoUrl, int gender,
            ResponseCallback<AuthResponse> callback) {
        send("register", AuthResponse.class, callback, "mobile", mobile, "password", password,
                "confirmPassword", confirmPassword, "type", type, "inviteCode", inviteCode, "nickName", nickName,
                "email", email, "username", username, "photoUrl", photoUrl, "gender", gender);
    }

    /** Sends a verification code to the mobile (areaCode: none for a mainland number). */
    public void sendSmsCode(String mobile, String areaCode, eSMSType type, ResponseCallback<ApiResult> callback) {
        send("sendSmsCode", ApiResult.class, callback, "mobile", mobile, "areaCode", areaCode, "type", type);
    }

    /** Stores where the signed-in user is. */
    public void updateLocation(SLocation location, ResponseCallback<ApiResult> callback) {
        send("updateLocation", ApiResult.class, callback, "location", location);
    }

    /** Sets an uploaded picture (its address) as the user's image of that kind. */
    public void updateUserImage(String userId, String url, FileUploadOption.eUploadImage type, ResponseCallback<ApiResult> callback) {
        send("updateUserImage", ApiResult.class, callback, "userId", userId, "url", url, "type", type);
    }

    /** Changes the signed-in user's profile fields that are set in changes (nickname, gender, birthday, grade, school, address). */
    public void updateUserInfo(SUser changes, ResponseCallback<UserInfoResponse> callback) {
        send("updateUserInfo", UserInfoResponse.class, callback, "user", changes);
    }

    /** Whether the account can be added to the institution; the answer names the account's user where there is one. */
    public void checkAccount(String account, ResponseCallback<UserInfoResponse> callback) {
        send("checkAccount", UserInfoResponse.class, callback, "account", account);
    }

    /** Adds a student (a new account, or the existing one of that username) to the institution, and to the class where one is given. */
    public void addStudent(com.quanevan.service.user.model.RegisterOption option, String groupId, int classHour, ResponseCallback<UserInfoResponse> callback) {
        send("addStudent", UserInfoResponse.class, callback, "option", option, "groupId", groupId, "classHour", classHour);
    }

    /** Changes a student's profile (a manager's edit). */
    public void updateStudent(com.quanevan.service.user.model.Gson_UserInfo info, ResponseCallback<UserInfoResponse> callback) {
        send("updateStudent", UserInfoResponse.class, callback, "info", info);
    }

    /** Keeps an account the signed-in manager added, among its recent ones. */
    public void recordAccount(String account, ResponseCallback<ApiResult> callback) {
        send("recordAccount", ApiResult.class, callback, "account", account);
    }

    /** Adds a staff member (a new account, or the existing one) to the institution with the option's role, as teacher of the classes. */
    public void addStaff(com.quanevan.service.user.model.RegisterOption option, java.util.List<String> groupIds, ResponseCallback<UserInfoResponse> callback) {
        send("addStaff", UserInfoResponse.class, callback, "option", option, "groupIds", groupIds);
    }

    /** Gives a staff member of the institution another role (an admin's or a manager's change). */
    public void updateUserRole(String userId, com.quanevan.service.social.model.eGroupRole role, ResponseCallback<ApiResult> callback) {
        send("updateUserRole", ApiResult.class, callback, "userId", userId, "role", role);
    }

    /** Changes the user's account name, the name the institution gives it, and its photo (null: unchanged). */
    public void updateUser(String userId, String username, String nicknameNote, String photoUrl, ResponseCallback<com.quanevan.service.user.model.GetUserResponse> callback) {
        send("updateUser", com.quanevan.service.user.model.GetUserResponse.class, callback, "userId", userId, "username", username, "nicknameNote", nicknameNote, "photoUrl", photoUrl);
    }

    /** Deletes the users from the institution; those that cannot go come back with why. */
    public void deleteStudents(java.util.List<String> userIds, String reason, ResponseCallback<com.quanevan.service.user.model.DeleteStudentMessage> callback) {
        send("deleteStudents", com.quanevan.service.user.model.DeleteStudentMessage.class, callback, "userIds", userIds, "reason", reason);
    }

    /** Sets the users' end date (yyyy-MM-dd). */
    public void setEndDate(java.util.List<String> userIds, String endDate, ResponseCallback<ApiResult> callback) {
        send("setEndDate", ApiResult.class, callback, "userIds", userIds, "endDate", endDate);
    }

    /** Gives the users points (stars) with a remark. */
    public void sendPoints(java.util.List<String> userIds, int points, String remark, ResponseCallback<ApiResult> callback) {
        send("sendPoints", ApiResult.class, callback, "userIds", userIds, "points", points, "remark", remark);
    }
}
