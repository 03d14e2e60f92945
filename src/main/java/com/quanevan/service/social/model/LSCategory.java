package com.quanevan.service.social.model;

import java.io.Serializable;

/** A category of books or shares (a folder of the institution's material). */
public class LSCategory implements Serializable {
    public String id;
    public String title;
    public String categoryLogoUrl;
    /** The paid-book type the category's books need (empty when free). */
    public String paidBookTypeKey;
    /** Its place in the institution's order of categories. */
    public int index;
}
