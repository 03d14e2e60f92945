package com.quanevan.service.social;

import android.os.Handler;

import com.quanevan.service.common.ApiResult;
import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.social.model.PunchCardDetailResponse;
import com.quanevan.service.social.model.ShareStudyClockRecordResponse;
import com.quanevan.service.social.model.SharesResponse;
import com.quanevan.service.social.model.StatsListResponse;
import com.quanevan.service.social.model.WorkcellListResponse;
import com.quanevan.service.social.model.course.RemarkTemplateListResponse;
import com.quanevan.service.social.model.course.SRemarkTemplate;
import com.quanevan.service.social.model.eCrowdScope;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.service.social.model.eRankType;
import com.quanevan.service.social.model.eTimeScope;
import com.quanevan.service.social.model.eUserShareRankType;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.service.social.model.musicplaylist.PlaylistItemsResponse;

/** The institution's social side: shares, homework (workcells), rankings, punch cards, remark templates, playlists. */
public class SocialService extends BaseService {
    public SocialService(Handler handler) {
        super(handler);
    }

    @Override
    public String getServicePath() {
        return "social";
    }

    public void deleteRemarkTemplate(String templateId, ResponseCallback<ApiResult> callback) {
        send("deleteRemarkTemplate", ApiResult.class, callback, "templateId", templateId);
    }

    /** The lessons of the playlist. */
    public void getPlaylistItems(String playlistId, ResponseCallback<PlaylistItemsResponse> callback) {
        send("getPlaylistItems", PlaylistItemsResponse.class, callback, "playlistId", playlistId);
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

    /** A page of the homework list of that type whose titles hold the keyword. */
    public void getWorkcells(eWorkcellType workcellType, String keyword, int page, int pageSize, ResponseCallback<WorkcellListResponse> callback) {
        send("getWorkcells", WorkcellListResponse.class, callback, "workcellType", workcellType, "keyword", keyword, "page", page, "pageSize", pageSize);
    }

    /** Makes the user's place in a ranking (and its counts) a record that can be shared. */
    public void shareStudyClockRecord(String userId, eCrowdScope crowdScope, eRankType rankType, eTimeScope timeScope, String subject,
                                      String rank, String flower, String task, String star, ResponseCallback<ShareStudyClockRecordResponse> callback) {
        send("shareStudyClockRecord", ShareStudyClockRecordResponse.class, callback, "userId", userId, "crowdScope", crowdScope,
                "rankType", rankType, "timeScope", timeScope, "subject", subject, "rank", rank, "flower", flower, "task", task, "star", star);
    }

    /** Stores a teacher's template's title and whether it is on. */
    public void updateRemarkTemplate(SRemarkTemplate template, ResponseCallback<ApiResult> callback) {
        send("updateRemarkTemplate", ApiResult.class, callback, "templateId", template.templateId, "title", template.title, "enable", template.enable);
    }
}
