package com.quanevan.service.user.model;

import com.quanevan.service.common.ApiResult;

import java.util.ArrayList;

/** A class's members with their periods, and how many of the class are activated, on trial and not activated. */
public class UsersPeriodResponse extends ApiResult {
    public ArrayList<SUserClassPeriod> userClassPeriods;
    public int total;
    public int activated;
    public int auditioned;
    public int unactivated;
}
