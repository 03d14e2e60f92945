package com.quanevan.service.apppages.model;

import com.quanevan.service.common.ApiResult;

import java.util.List;

/** The sub-modules of a manager module, for the user's role and home template. */
public class ManagerModuleSubDataResponse extends ApiResult {
    public List<CustomConfigResponse.ModulesBean> subassemblys;
}
