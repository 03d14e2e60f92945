package com.quanevan.service.social.model;

/** One item of a custom task's page (its text, a photo, a drawing, a video or a voice remark). */
public class SPageItem {
}
