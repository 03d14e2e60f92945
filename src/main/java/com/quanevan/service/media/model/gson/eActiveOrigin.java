package com.quanevan.service.media.model.gson;

/** Where a book was opened from (a paid series, a bookmark, listening training ...). */
public enum eActiveOrigin {
    bookMark, listenTrain, other, paidBook
}
