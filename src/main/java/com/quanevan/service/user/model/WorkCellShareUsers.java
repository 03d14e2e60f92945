package com.quanevan.service.user.model;

import com.quanevan.service.social.model.ePersonalType;
import com.quanevan.service.social.model.eTeamType;

import java.io.Serializable;

/** Whom a workcell is assigned to: one student, or a class. */
public class WorkCellShareUsers implements Serializable {
    public ePersonalType personalType;
    public eTeamType teamType;
    public SUser user;
    public String teamName;
}
