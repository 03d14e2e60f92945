package com.quanevan.common.UI.base;

/** The state of a searchable list: the search text it is filtered by, if any. */
public class PageDateStatusHelper {
    public String searchKey;

    public boolean isSearching() {
        return searchKey != null;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    /** Back to the whole list. */
    public void reset() {
        searchKey = null;
    }
}
