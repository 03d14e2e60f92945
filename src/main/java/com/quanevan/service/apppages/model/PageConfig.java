package com.quanevan.service.apppages.model;

/** The institution's page configuration as the session holds it: its home template (empty until the session loads). */
public class PageConfig {
    public HomeTemplate template = new HomeTemplate();
}
