package com.quanevan.service.user.model;

import java.util.Map;

/** An institution: its name and the features it has on (by name). */
public class SInstitution {
    public String id;
    public String title;
    public Map<String, Boolean> features;
}
