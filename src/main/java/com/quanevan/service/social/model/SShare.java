package com.quanevan.service.social.model;

import java.io.Serializable;

/** A shared piece of content (a book, a recording, a paper ...). */
public class SShare implements Serializable {
    public String snapshotUrl;
}
