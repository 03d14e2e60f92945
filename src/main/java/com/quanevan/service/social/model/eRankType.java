package com.quanevan.service.social.model;

/** What a ranking counts: stars, flowers, tasks done, or thumbs up. */
public enum eRankType {
    star, flower, task, thumb
}
