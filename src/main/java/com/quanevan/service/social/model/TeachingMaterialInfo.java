package com.quanevan.service.social.model;

import java.io.Serializable;

/** A chapter of a teaching material (a book) that exam papers are filed under. */
public class TeachingMaterialInfo implements Serializable {
    public String id;
    public String name;
}
