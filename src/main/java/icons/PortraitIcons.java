package icons;

import com.quanevan.tyty.inst.R;

/** Icons of the portrait layouts. */
public final class PortraitIcons {
    /** The like (thumb up) icon. */
    public static final int like = R.drawable.icon_like_port;

    private PortraitIcons() {
    }
}
