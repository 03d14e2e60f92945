package com.quanevan.service.media.model;

import com.quanevan.service.common.ApiResult;

/** The answer to showService.getShowDetails: the show asked for. */
public class ShowResponse extends ApiResult {
    public SShowDetails show;
}
