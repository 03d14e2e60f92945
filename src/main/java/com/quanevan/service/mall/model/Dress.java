package com.quanevan.service.mall.model;

/** What a user's avatar wears: the head pendant's image (none when null). */
public class Dress {
    public String headPendant;
}
