package books;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** Reads the books a content editor reports picked: their ids, as a bundle under BOOK_IDS. */
public final class SelectedBooksParser {
    public static final String BOOK_IDS = "bookIds";

    private SelectedBooksParser() {
    }

    /** The picked books' ids; none for no bundle. */
    public static List<String> parse(Bundle bundle) {
        List<String> ids = bundle == null ? null : bundle.getStringArrayList(BOOK_IDS);
        return ids == null ? new ArrayList<>() : new ArrayList<>(ids);
    }
}
