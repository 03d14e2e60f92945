/*
 * Adds to ApiResult a student's list of MyTimePkgBean packages; it has no logic.
 */
package com.quanevan.service.social.model.bookclass;

import com.quanevan.service.common.ApiResult;

import java.util.List;

/** A student's class-time packages. */
public class TimePackagesResponse extends ApiResult {
    /**
     * Null until set.
     */
    public List<MyTimePkgBean> packages;
}
