package com.quanevan.service.apppages.model;

/** What a configured module opens: a teaching category, a book, a single category, a link ... */
public enum eApplyType {
    book, link, newLink, singleCategory, teaching
}
