package selectmedia;

import com.quanevan.tyty.inst.R;

/** The layout of the media source chooser. */
public final class SelectMediaLayout {
    private SelectMediaLayout() {
    }

    public static int create() {
        return R.layout.dialog_select_media;
    }
}
