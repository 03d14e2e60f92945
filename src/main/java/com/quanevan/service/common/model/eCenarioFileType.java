package com.quanevan.service.common.model;

/** The kind of a file of a dialogue scenario's line: its picture or its recording. */
public enum eCenarioFileType {
    image, audio
}
