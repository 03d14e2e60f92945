package header;

import android.view.View;

import app.ui.base.TitleHeaderFragment;

/** Wiring of header buttons. */
public final class HeaderBinder {
    private HeaderBinder() {
    }

    /** The header's back button runs the listener. */
    public static void bindBackButton(TitleHeaderFragment header, View.OnClickListener listener) {
        header.getBackButton().setOnClickListener(listener);
    }
}
