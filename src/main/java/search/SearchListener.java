package search;

/** Told what a search bar searches for: a text (null when cleared), or that the search was cancelled. */
public interface SearchListener {
    void onSearch(String text);

    /** The search is cancelled: by default, a search for nothing. */
    default void onSearchCancel() {
        onSearch("");
    }
}
