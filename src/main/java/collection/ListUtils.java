package collection;

import java.util.Collections;
import java.util.List;

public final class ListUtils {
    private ListUtils() {
    }

    /** The list, or an empty one for null. */
    public static <T> List<T> nullSafe(List<T> list) {
        return list == null ? Collections.emptyList() : list;
    }
}
