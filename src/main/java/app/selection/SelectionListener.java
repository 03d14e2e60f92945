package app.selection;

import java.util.List;

/** Told when a picker's choice changes: whether anything is chosen, and the chosen items when the picker hands them. */
public interface SelectionListener<T> {
    void onChanged(boolean selected, List<T> items);
}
