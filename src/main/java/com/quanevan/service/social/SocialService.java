package com.quanevan.service.social;

import java.util.ArrayList;
import java.util.Map;
import com.quanevan.service.social.model.gson_WarnPushArgu;
import com.quanevan.service.social.model.WarningResponse;
import android.os.Handler;

import com.quanevan.service.common.ApiResult;
import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.AgcResponse;
import com.quanevan.service.social.model.CategoriesResponse;
import com.quanevan.service.social.model.AmuseLearnCategoriesResponse;
import com.quanevan.service.social.model.ProductionWithTaskResponse;
import com.quanevan.service.social.model.AssignmentsResponse;
import com.quanevan.service.social.model.AssignmentReportResponse;
import com.quanevan.service.social.model.AssignmentUsersResponse;
import com.quanevan.service.social.model.CheckWorkcellResponse;
import com.quanevan.service.social.model.GetGroupResponse;
import com.quanevan.service.social.model.CoursewareListResponse;
import com.quanevan.service.social.model.PunchCardDetailResponse;
import com.quanevan.service.social.model.ShareAssignmentsResponse;
import com.quanevan.service.social.model.ShareStudyClockRecordResponse;
import com.quanevan.service.social.model.SharesResponse;
import com.quanevan.service.social.model.StatsListResponse;
import com.quanevan.service.social.model.UrlEnterH5Reponse;
import com.quanevan.service.social.model.UserListResponse;
import com.quanevan.service.social.model.StuPeriodResponse;
import com.quanevan.service.order.model.eGoodsSourceType;
import com.quanevan.service.social.model.course.SCourseOrderArgu;
import com.quanevan.service.social.model.course.SCourseOrderResponse;
import com.quanevan.service.social.model.WorkcellListResponse;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.service.social.model.WorkcellResponse;
import com.quanevan.service.social.model.SWorkcellArgu;
import com.quanevan.service.social.model.course.RemarkTemplateListResponse;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.service.social.model.eCategoryType;
import com.quanevan.service.social.model.eCrowdScope;
import com.quanevan.service.social.model.eGroupQueryType;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.service.social.model.eRankType;
import com.quanevan.service.social.model.eTimeScope;
import com.quanevan.service.social.model.eUserShareRankType;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.service.social.model.musicplaylist.PlaylistItem;
import com.quanevan.service.social.model.musicplaylist.PlaylistItemsResponse;
import com.quanevan.service.social.model.musicplaylist.PlaylistsResponse;
import com.quanevan.service.social.model.task.gson_PubWorkCellSearchArgu.PubWorkCellSearchArgu;

import java.util.List;

/** The institution's social side: shares, homework (workcells), rankings, punch cards, remark templates, playlists. */
public class SocialService extends BaseService {
    public SocialService(Handler handler) {
        super(handler);
    }

    @Override
    public String getServicePath() {
        return "social";
    }

    /** Appends the lessons to the playlist, after its last. */
    public void addPlaylistItems(String playlistId, List<PlaylistItem> items, ResponseCallback<ApiResult> callback) {
        send("addPlaylistItems", ApiResult.class, callback, "playlistId", playlistId, "items", items);
    }

    /** Makes a playlist of the user's, with these lessons; the answer holds it (playlist). */
    public void createPlaylist(String name, String description, List<PlaylistItem> items, ResponseCallback<PlaylistsResponse> callback) {
        send("createPlaylist", PlaylistsResponse.class, callback, "musicPlaylistName", name, "description", description, "items", items);
    }

    /** Deletes the playlist with its lessons. */
    public void deletePlaylist(String playlistId, ResponseCallback<ApiResult> callback) {
        send("deletePlaylist", ApiResult.class, callback, "playlistId", playlistId);
    }

    /** The user's playlists, in their order. */
    public void getPlaylists(ResponseCallback<PlaylistsResponse> callback) {
        send("getPlaylists", PlaylistsResponse.class, callback);
    }

    /** The lessons of the playlist. */
    public void getPlaylistItems(String playlistId, ResponseCallback<PlaylistItemsResponse> callback) {
        send("getPlaylistItems", PlaylistItemsResponse.class, callback, "playlistId", playlistId);
    }

    /** Gives the user's playlist another name. */
    public void renamePlaylist(String playlistId, String name, ResponseCallback<ApiResult> callback) {
        send("renamePlaylist", ApiResult.class, callback, "playlistId", playlistId, "musicPlaylistName", name);
    }

    public void removePlaylistItem(String itemId, ResponseCallback<ApiResult> callback) {
        send("removePlaylistItem", ApiResult.class, callback, "itemId", itemId);
    }

    /** Stores the order of the user's playlists and of one playlist's lessons (ids, first to last). */
    public void savePlaylistOrder(List<String> playlistIds, List<String> itemIds, ResponseCallback<ApiResult> callback) {
        send("savePlaylistOrder", ApiResult.class, callback, "playlistIds", playlistIds, "itemIds", itemIds);
    }

    /** The tasks of the punch card with the student's record of each. */
    public void getPunchCardDetail(String punchCardId, String userId, ResponseCallback<PunchCardDetailResponse> callback) {
        send("getPunchCardDetail", PunchCardDetailResponse.class, callback, "punchCardId", punchCardId, "userId", userId);
    }

    /** The remark templates of the institution: its presets and the teachers' own. */
    public void getRemarkTemplates(ResponseCallback<RemarkTemplateListResponse> callback) {
        send("getRemarkTemplates", RemarkTemplateListResponse.class, callback);
    }

    /** The ranking of the signed-in user's class (or institution) by the counts of that kind over the time. */
    public void getStudyRank(eCrowdScope crowdScope, eRankType rankType, eTimeScope timeScope, ResponseCallback<StatsListResponse> callback) {
        send("getStudyRank", StatsListResponse.class, callback, "crowdScope", crowdScope, "rankType", rankType, "timeScope", timeScope);
    }

    /** A page of a user's shares (every user's of the institution when userId is empty), the latest first. */
    public void getUserShares(String userId, eUserShareRankType rankType, eQueryMeidaType mediaType, int skip, int take, ResponseCallback<SharesResponse> callback) {
        send("getUserShares", SharesResponse.class, callback, "userId", userId, "rankType", rankType, "mediaType", mediaType, "skip", skip, "take", take);
    }

    /** A homework task's parts and how each of its students stands with them. */
    public void getAssignments(String workcellId, ResponseCallback<AssignmentsResponse> callback) {
        send("getAssignments", AssignmentsResponse.class, callback, "workcellId", workcellId);
    }

    /** A page of the homework list of that type whose titles hold the keyword. */
    public void getWorkcells(eWorkcellType workcellType, String keyword, int page, int pageSize, ResponseCallback<WorkcellListResponse> callback) {
        send("getWorkcells", WorkcellListResponse.class, callback, "workcellType", workcellType, "keyword", keyword, "page", page, "pageSize", pageSize);
    }

    /** A page of the serial workcells whose titles hold the keyword. */
    public void getSerialWorkcells(String keyword, int page, int pageSize, ResponseCallback<WorkcellListResponse> callback) {
        getWorkcells(eWorkcellType.serial, keyword, page, pageSize, callback);
    }

    /** A workcell with its tasks: a plan or one the institution made ... */
    public void getCustomWorkcell(String workcellId, ResponseCallback<WorkcellResponse> callback) {
        send("getWorkcell", WorkcellResponse.class, callback, "workcellId", workcellId, "custom", true);
    }

    /** ... or one of the system's serial courses. */
    public void getSerialWorkcell(String workcellId, ResponseCallback<WorkcellResponse> callback) {
        send("getWorkcell", WorkcellResponse.class, callback, "workcellId", workcellId, "custom", false);
    }

    public void createWorkcell(SWorkcellArgu argu, ResponseCallback<WorkcellResponse> callback) {
        send("createWorkcell", WorkcellResponse.class, callback, "argu", argu);
    }

    /** Sets the workcell's title and description. */
    public void updateWorkcell(String workcellId, String title, String desc, ResponseCallback<WorkcellResponse> callback) {
        send("updateWorkcell", WorkcellResponse.class, callback, "workcellId", workcellId, "title", title, "desc", desc);
    }

    /** Sets the workcell's title, description, cover, note, days and model (argu.workcellId names it). */
    public void updateWorkcell(SWorkcellArgu argu, ResponseCallback<WorkcellResponse> callback) {
        send("updateWorkcell", WorkcellResponse.class, callback, "workcellId", argu.workcellId, "title", argu.title, "desc", argu.desc,
                "snapshotUrl", argu.snapshotUrl, "remark", argu.remark, "days", argu.days, "workcellModel", argu.workcellModel);
    }

    /** Adds the tasks to the workcell. */
    public void addTaskSettings(String workcellId, List<STaskSetting> taskSettings, ResponseCallback<WorkcellResponse> callback) {
        send("addTaskSettings", WorkcellResponse.class, callback, "workcellId", workcellId, "taskSettings", taskSettings);
    }

    public void deleteWorkcell(String workcellId, ResponseCallback<ApiResult> callback) {
        send("deleteWorkcell", ApiResult.class, callback, "workcellId", workcellId);
    }

    /** Makes the workcell one of the school's homework templates. */
    public void shareWorkcell(String workcellId, ResponseCallback<ApiResult> callback) {
        send("shareWorkcell", ApiResult.class, callback, "workcellId", workcellId);
    }

    /** Gives the workcell to the class's students from the date. */
    public void assignWorkcell(String workcellId, String groupId, String startDate, ResponseCallback<ApiResult> callback) {
        send("assignWorkcell", ApiResult.class, callback, "workcellId", workcellId, "groupId", groupId, "startDate", startDate);
    }

    /** Makes the user's place in a ranking (and its counts) a record that can be shared. */
    public void shareStudyClockRecord(String userId, eCrowdScope crowdScope, eRankType rankType, eTimeScope timeScope, String subject,
                                      String rank, String flower, String task, String star, ResponseCallback<ShareStudyClockRecordResponse> callback) {
        send("shareStudyClockRecord", ShareStudyClockRecordResponse.class, callback, "userId", userId, "crowdScope", crowdScope,
                "rankType", rankType, "timeScope", timeScope, "subject", subject, "rank", rank, "flower", flower, "task", task, "star", star);
    }

    /** The student's order lines, grouped by course (or course card). */
    public void getCourseOrders(SCourseOrderArgu argu, ResponseCallback<SCourseOrderResponse> callback) {
        send("getCourseOrders", SCourseOrderResponse.class, callback, "userId", argu.userId, "availableOrder", argu.availableOrder,
                "courseIds", argu.courseIds, "goodsType", argu.goodsType);
    }

    /** The student's courses and course cards with hours left, and hours used beyond those bought. */
    public void getStudentPeriod(String userId, ResponseCallback<StuPeriodResponse> callback) {
        send("getStudentPeriod", StuPeriodResponse.class, callback, "userId", userId);
    }

    /** The same, with only the courses (or only the course cards) in its course list. */
    public void getStudentPeriod(String userId, eGoodsSourceType goodsType, ResponseCallback<StuPeriodResponse> callback) {
        send("getStudentPeriod", StuPeriodResponse.class, callback, "userId", userId, "goodsType", goodsType);
    }

    /** The institution's users whose name, username or mobile holds the keyword (all without one), a page of them. */
    public void searchUsers(int start, int count, String keyword, ResponseCallback<UserListResponse> callback) {
        send("searchUsers", UserListResponse.class, callback, "start", start, "count", count, "keyword", keyword);
    }

    /** The signed-in user's friends, from index start, count of them. */
    public void getFriends(int start, int count, ResponseCallback<UserListResponse> callback) {
        send("getFriends", UserListResponse.class, callback, "start", start, "count", count);
    }

    /**
     * The users of the group (a class, or the institution by its id) of the query type whose name
     * holds the keyword, of the role (null: any), from index start, count of them.
     */
    public void queryGroupUsers(String groupId, eGroupQueryType queryType, int start, int count, String keyword, String role,
            String classId, String order, ResponseCallback<UserListResponse> callback) {
        send("queryGroupUsers", UserListResponse.class, callback, "groupId", groupId, "queryType", queryType, "start", start,
                "count", count, "keyword", keyword, "role", role, "classId", classId, "order", order);
    }

    /** The published homework list (workcells, collections or clock-in sets) that the search picks. */
    public void queryPubWorkCellV2(PubWorkCellSearchArgu argu, ResponseCallback<WorkcellListResponse> callback) {
        send("queryPubWorkCellV2", WorkcellListResponse.class, callback, "argu", argu);
    }

    /** Moves the workcells into the clock-in set; "0" takes them out of any set. */
    public void movePubWorkCell(String workcellCollectorId, List<String> workcellIds, ResponseCallback<ApiResult> callback) {
        send("movePubWorkCell", ApiResult.class, callback, "workcellCollectorId", workcellCollectorId, "workcellIds", workcellIds);
    }

    /** The categories of the kind, in their order, a page from start. */
    public void getCategories(eCategoryType type, int start, int count, ResponseCallback<CategoriesResponse> callback) {
        send("getCategories", CategoriesResponse.class, callback, "categoryType", type, "start", start, "count", count);
    }

    /** The categories of papers, a page from start: the quality ones, or else all. */
    public void getCategories(int start, int count, boolean quality, ResponseCallback<CategoriesResponse> callback) {
        if (quality) getQualityCategories(start, count, null, callback);
        else getCategories((eCategoryType) null, start, count, callback);
    }

    /** The addresses of the exercise web pages. */
    public void queryEnterUrls(ResponseCallback<UrlEnterH5Reponse> callback) {
        send("queryEnterUrls", UrlEnterH5Reponse.class, callback);
    }

    /**
     * A report of the clock-in activity between the dates ("yyyy-MM-dd"): each student's days, or
     * who clocked in (daily); the students from index start to index end, both in.
     */
    public void getAssignmentReport(String shareAssignmentId, eAssignmentReportType type, int start, int end, String startDate, String endDate,
                                    ResponseCallback<AssignmentReportResponse> callback) {
        send("getAssignmentReport", AssignmentReportResponse.class, callback, "shareAssignmentId", shareAssignmentId, "type", type,
                "startPos", start, "endPos", end, "startDate", startDate, "endDate", endDate);
    }

    /** The same report, count students from index start (count -1: all). */
    public void getAssignmentReports(String shareAssignmentId, eAssignmentReportType type, int start, int count, String startDate, String endDate,
                                     ResponseCallback<AssignmentReportResponse> callback) {
        getAssignmentReport(shareAssignmentId, type, start, count < 0 ? Integer.MAX_VALUE - 1 : start + count - 1, startDate, endDate, callback);
    }

    /** Checks the works of the activity that wait for a check (of one user, or all when null). */
    public void checkWorkcell(String shareAssignmentId, String userId, ResponseCallback<CheckWorkcellResponse> callback) {
        send("checkWorkcell", CheckWorkcellResponse.class, callback, "shareAssignmentId", shareAssignmentId, "userId", userId);
    }

    /** Urges the students of the activity who have not done the day's task (one user, or all when null) on the date (today when null). */
    public void urgeAssignment(String userId, String shareAssignmentId, String date, ResponseCallback<ApiResult> callback) {
        send("urgeAssignment", ApiResult.class, callback, "userId", userId, "shareAssignmentId", shareAssignmentId, "date", date);
    }

    /** The students of the clock-in activity, each with where they stand on the date ("yyyy-MM-dd"). */
    public void getAssignmentUsers(String shareAssignmentId, String date, ResponseCallback<AssignmentUsersResponse> callback) {
        send("getAssignmentUsers", AssignmentUsersResponse.class, callback, "shareAssignmentId", shareAssignmentId, "date", date);
    }

    /** The institution's clock-in activities, the running ones first. */
    public void getShareAssignments(ResponseCallback<ShareAssignmentsResponse> callback) {
        send("getShareAssignments", ShareAssignmentsResponse.class, callback);
    }

    /** The institution's papers (courseware, scores, their groups) of the kind whose title holds the name, from index start, count of them. */
    public void queryPapers(int start, int count, String name, eCategoryType categoryType, ResponseCallback<PapersResponse> callback) {
        send("queryPapers", PapersResponse.class, callback, "start", start, "count", count, "keyword", name, "categoryType", categoryType);
    }

    /** The same, of the papers that the signed-in user made. */
    public void queryCreatedPapers(int start, int count, String name, eCategoryType categoryType, ResponseCallback<PapersResponse> callback) {
        send("queryCreatedPapers", PapersResponse.class, callback, "start", start, "count", count, "keyword", name, "categoryType", categoryType);
    }

    /** The quality-discipline subjects' categories (of the module, all when null), from index start, count of them. */
    public void getQualityCategories(int start, int count, String moduleId, ResponseCallback<CategoriesResponse> callback) {
        send("getQualityCategories", CategoriesResponse.class, callback, "start", start, "count", count, "moduleId", moduleId);
    }

    /** The coursewares of the group whose title holds the keyword, from index start, count of them. */
    public void getCoursewareList(String groupId, String keyword, int start, int count, ResponseCallback<CoursewareListResponse> callback) {
        send("getCoursewareList", CoursewareListResponse.class, callback, "groupId", groupId, "keyword", keyword, "start", start, "count", count);
    }

    /** The class (group) of that id. */
    public void getGroup(String groupId, ResponseCallback<GetGroupResponse> callback) {
        send("getGroup", GetGroupResponse.class, callback, "groupId", groupId);
    }

    /** A content of the kind (a work, agc ...) by its id. */
    public void getContent(eContentType contentType, String contentId, ResponseCallback<AgcResponse> callback) {
        send("getContent", AgcResponse.class, callback, "contentType", contentType, "contentId", contentId);
    }

    /** A page of the papers of a paid-book type (0 count: all). */
    public void getPapersByType(String type, int start, int count, ResponseCallback<PapersResponse> callback) {
        send("getPapersByType", PapersResponse.class, callback, "type", type, "start", start, "count", count);
    }

    /** A page of the user's works of the media type. */
    public void queryOpuses(eQueryMeidaType mediaType, String userId, com.quanevan.service.user.model.eQueryOpusParam param, int start, int count,
                            ResponseCallback<com.quanevan.service.user.model.OpusesResponse> callback) {
        send("queryOpuses", com.quanevan.service.user.model.OpusesResponse.class, callback, "mediaType", mediaType, "userId", userId, "param", param, "start", start, "count", count);
    }

    /** The categories of a paid series (by its home item's action). */
    public void getAmuseLearnCategories(com.quanevan.service.apppages.model.eMainItemActionType actionType, ResponseCallback<AmuseLearnCategoriesResponse> callback) {
        send("getAmuseLearnCategories", AmuseLearnCategoriesResponse.class, callback, "actionType", actionType);
    }

    /** A page of the categories under a key (a series' paid-book type). */
    public void getCategoriesByKey(int start, int count, String key, ResponseCallback<CategoriesResponse> callback) {
        send("getCategoriesByKey", CategoriesResponse.class, callback, "start", start, "count", count, "key", key);
    }

    /** A page of the categories of a configured module. */
    public void getCategoriesById(int start, int count, String moduleId, ResponseCallback<CategoriesResponse> callback) {
        send("getCategoriesById", CategoriesResponse.class, callback, "start", start, "count", count, "moduleId", moduleId);
    }

    /** A page of the papers of a configured book module. */
    public void getProductionWithTask(String moduleId, int start, int count, ResponseCallback<ProductionWithTaskResponse> callback) {
        send("getProductionWithTask", ProductionWithTaskResponse.class, callback, "moduleId", moduleId, "start", start, "count", count);
    }

    /** A clock-in homework as it was given (who gave it, to whom, when). */
    public void getAssignedWorkcellDetail(String workcellId, ResponseCallback<com.quanevan.service.social.model.AssignedWorkcellDetailResponse> callback) {
        send("getAssignedWorkcellDetail", com.quanevan.service.social.model.AssignedWorkcellDetailResponse.class, callback, "workcellId", workcellId);
    }

    /** A share of a work, with its homework's days (a serial one). */
    public void getShare(String shareId, ResponseCallback<com.quanevan.service.social.model.ShareResponse> callback) {
        send("getShare", com.quanevan.service.social.model.ShareResponse.class, callback, "shareId", shareId);
    }

    /** What a share of the user's work (the content) shows; code -3303: the work was deleted. */
    public void getProductShare(String contentId, eContentType contentType, String userId, ResponseCallback<com.quanevan.service.social.model.ProductShareResponse> callback) {
        send("getProductShare", com.quanevan.service.social.model.ProductShareResponse.class, callback, "contentId", contentId, "contentType", contentType, "userId", userId);
    }

    /** Keeps the work as a study record and answers what a share of it shows. */
    public void getShareStudyClockRecord(String contentId, ResponseCallback<ShareStudyClockRecordResponse> callback) {
        send("getShareStudyClockRecord", ShareStudyClockRecordResponse.class, callback, "contentId", contentId);
    }

    /** A page of the students past the course warning thresholds, as the arguments narrow it. */
    public void getCourseWarnings(Map<String, String> arguments, ResponseCallback<WarningResponse> callback) {
        List<Object> args = new ArrayList<>();
        for (Map.Entry<String, String> argument : arguments.entrySet()) {
            args.add(argument.getKey());
            args.add(argument.getValue());
        }
        send("getCourseWarnings", WarningResponse.class, callback, args.toArray());
    }

    /** Sends the renewal reminder to the students. */
    public void pushCourseWarning(gson_WarnPushArgu argu, ResponseCallback<ApiResult> callback) {
        send("pushCourseWarning", ApiResult.class, callback, "argu", argu);
    }

    /** The user-made content (a custom task, a student's answer ...) of the kind, by its id. */
    public void getAgc(eContentType contentType, String contentId, ResponseCallback<AgcResponse> callback) {
        getContent(contentType, contentId, callback);
    }

    public void getAgcContent(eContentType contentType, String contentId, ResponseCallback<AgcResponse> callback) {
        getContent(contentType, contentId, callback);
    }

    /** The custom task as it was assigned (the task setting's id), with its content. */
    public void getAssignedAgc(String taskId, eContentType contentType, ResponseCallback<AgcResponse> callback) {
        send("getAssignedAgc", AgcResponse.class, callback, "taskId", taskId, "contentType", contentType);
    }

    public void getAssignedTask(String taskId, eContentType contentType, ResponseCallback<AgcResponse> callback) {
        getAssignedAgc(taskId, contentType, callback);
    }

    /** Stores the content (a new one gets its id); the answer holds it as stored. */
    public void saveAgc(com.quanevan.service.social.model.SAgcContent content, ResponseCallback<AgcResponse> callback) {
        send("saveAgc", AgcResponse.class, callback, "content", content);
    }

    /** The same as getAmuseLearnCategories. */
    public void getCategories(com.quanevan.service.apppages.model.eMainItemActionType actionType, ResponseCallback<AmuseLearnCategoriesResponse> callback) {
        getAmuseLearnCategories(actionType, callback);
    }

    /** A class's members with their periods, filtered by state, kind, role and a name or mobile; the answer also counts the class's states. */
    public void getGroupMembers(String groupId, eGroupQueryType queryType, com.quanevan.service.social.model.eQueryActiveType activeType,
                                com.quanevan.service.social.model.eSearchUserType searchType, boolean withPeriod, com.quanevan.service.social.model.eGroupRole role,
                                String keyword, int start, int limit, ResponseCallback<com.quanevan.service.user.model.UsersPeriodResponse> callback) {
        send("getGroupMembers", com.quanevan.service.user.model.UsersPeriodResponse.class, callback, "groupId", groupId, "queryType", queryType,
                "activeType", activeType, "searchType", searchType, "withPeriod", withPeriod, "role", role, "keyword", keyword, "start", start, "limit", limit);
    }

    /** A class's teachers and the institution's admins (queryType adminAndTeacher), filtered the same way. */
    public void getGroupUsers(String groupId, eGroupQueryType queryType, com.quanevan.service.social.model.eQueryActiveType activeType,
                              com.quanevan.service.social.model.eSearchUserType searchType, String lastId, boolean withPeriod, com.quanevan.service.social.model.eGroupRole role,
                              String keyword, int start, int limit, ResponseCallback<UserListResponse> callback) {
        send("getGroupUsers", UserListResponse.class, callback, "groupId", groupId, "queryType", queryType, "activeType", activeType,
                "searchType", searchType, "lastId", lastId, "withPeriod", withPeriod, "role", role, "keyword", keyword, "start", start, "limit", limit);
    }

    /** How the user stands to the signed-in user (isMyStudent). */
    public void getRelation(String userId, ResponseCallback<com.quanevan.service.social.model.RelationResponse> callback) {
        send("getRelation", com.quanevan.service.social.model.RelationResponse.class, callback, "userId", userId);
    }
}
