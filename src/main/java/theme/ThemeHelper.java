package theme;

import com.quanevan.tyty.common.R;

/** The current skin: a theme overlay that skinned views and dialogs apply over their own theme. */
public class ThemeHelper {
    private static final int currentTheme = R.style.SkinDefault;

    public static int currentTheme() {
        return currentTheme;
    }
}
