package input;

import android.widget.EditText;

/** Sets up a number field of an order form: focusing it selects its text, so typing replaces the value shown. */
public final class EditTextHelper {
    private final EditText editText;

    private EditTextHelper(EditText editText) {
        this.editText = editText;
    }

    public static EditTextHelper forView(EditText editText) {
        return new EditTextHelper(editText);
    }

    public void setup() {
        editText.setSelectAllOnFocus(true);
    }
}
