package titlebar;

import android.view.View;
import android.widget.ImageView;

import com.quanevan.tyty.inst.R;

/** The title bar of the course and management screens. */
public class CourseTitleBar extends TitleBar {
    private boolean dialogStyle;
    /** The back button (once bound). */
    public ImageView backIcon;

    public CourseTitleBar(String title) {
        super(title);
    }

    /** A title bar with the string resource's text as its title. */
    public CourseTitleBar(int title) {
        super(resource.ResourceUtils.getString(title));
    }

    /**
     * The bar of a dialog window (dialogStyle: the back button and the buttons laid over a centred
     * title). The two middle flags, options of the larger program's bar, change nothing here.
     */
    public CourseTitleBar(String title, boolean optionA, boolean optionB, boolean dialogStyle) {
        super(title);
        this.dialogStyle = dialogStyle;
    }

    @Override
    public int getLayoutId() {
        return dialogStyle ? R.layout.title_bar_dialog : super.getLayoutId();
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        backIcon = view.findViewById(R.id.title_bar_back);
    }
}
