package icons;

import com.quanevan.tyty.inst.R;

/** The icon of an entry that has none of its own. */
public final class DefaultIcons {
    public static final int defaultIcon = R.drawable.ls_default_teaching_load_fail;

    private DefaultIcons() {
    }
}
