package com.quanevan.service.common.model;

/** The kind of book a user binds for sync learning. */
public enum eBindType {
    Champion_Book, Chinese_WordsBook, Hulala_Book, Public_Book
}
