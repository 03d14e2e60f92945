package errors;

import com.quanevan.tyty.inst.R;

/** The picture an empty or failed list shows for the state's code. */
public final class ErrorCodeMapper {
    /** No content yet. */
    public static final int NO_DATA = 101;
    /** No students yet. */
    public static final int NO_STUDENTS = 104;

    private ErrorCodeMapper() {
    }

    public static int map(int code) {
        return code == NO_STUDENTS ? R.drawable.user_head : R.drawable.ls_word_default_teaching_material_icon;
    }
}
