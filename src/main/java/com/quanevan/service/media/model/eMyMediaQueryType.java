package com.quanevan.service.media.model;

/** Which of the user's own media a list shows: those the user made (ugc), keeps as favourites, or all of them. */
public enum eMyMediaQueryType {
    ugc, all, favorites
}
