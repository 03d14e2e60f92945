package com.quanevan.service.media.model;

/** A show with its details, as the show service answers for one show. */
public class SShowDetails extends SShow {
    public String userName;
    public int score;
}
