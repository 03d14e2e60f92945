package com.quanevan.service.social.model;

import com.quanevan.service.common.ApiResult;

/** What a share of an activity's ranking shows: its title, subtitle and picture. */
public class ShareRankingResponse extends ApiResult {
    public String title;
    public String subtitle;
    public String snapshotUrl;
}
