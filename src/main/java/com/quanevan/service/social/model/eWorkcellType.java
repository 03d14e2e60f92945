package com.quanevan.service.social.model;

/** A homework plan (a task a day), or a serial one (a course of tasks). */
public enum eWorkcellType {
    plan, serial, custom
}
