package com.quanevan.service.social.model;

/** A unit card (a pluggable part) that a courseware offers. */
public class PluggableUnitBean {
}
