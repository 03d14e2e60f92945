package com.quanevan.service.mall.model;

/** What a user's avatar wears: the head pendant's image (none when null). */
public class Dress implements java.io.Serializable {
    public String headPendant;
}
