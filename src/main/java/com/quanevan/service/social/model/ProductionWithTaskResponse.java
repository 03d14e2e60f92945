package com.quanevan.service.social.model;

import com.quanevan.service.common.ApiResult;

import java.util.List;

/** The papers of a production (a configured book module). */
public class ProductionWithTaskResponse extends ApiResult {
    public List<Paper> papers;
}
