package icons;

import com.quanevan.tyty.inst.R;

/** Icons of the portrait layouts. */
public final class PortraitIcons {
    /** The like (thumb up) icon. */
    public static final int like = R.drawable.icon_like_port;
    /** An action icon in its usable state. */
    public static final int normal = R.drawable.icon_normal_portrait;

    private PortraitIcons() {
    }
}
