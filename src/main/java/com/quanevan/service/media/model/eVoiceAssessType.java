package com.quanevan.service.media.model;

/** Whether a recording's voice assessment came back: none, or ok (it has a score). */
public enum eVoiceAssessType {
    none, ok
}
