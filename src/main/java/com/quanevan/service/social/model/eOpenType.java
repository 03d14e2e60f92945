package com.quanevan.service.social.model;

/** How a book opens: open_2 opens it as a teaching book. */
public enum eOpenType {
    open_2
}
