package titlebar;

import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;

import app.ui.base.TitleHeaderFragment;

/** The title header of list pages. */
public class TitleBarView extends TitleHeaderFragment {
    /** Told when a menu entry of a header is tapped. */
    public interface MenuListener {
        void onMenuClick(View view);
    }

    public TitleBarView(BaseActivity activity, String title) {
        super(title);
    }
}
