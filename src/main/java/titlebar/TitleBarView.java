package titlebar;

import android.view.View;

import androidx.annotation.DimenRes;
import androidx.annotation.StringRes;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.ColorFiltButton;

import java.util.ArrayList;
import java.util.List;

import app.ui.base.TitleHeaderFragment;
import resource.ResourceUtils;

/** The title header of list pages. */
public class TitleBarView extends TitleHeaderFragment {
    /** Told when a menu entry of a header is tapped. */
    public interface MenuListener {
        void onMenuClick(View view);
    }

    private final List<View> customViews = new ArrayList<>();
    private final BaseActivity activity;

    public TitleBarView(BaseActivity activity, String title) {
        super(title);
        this.activity = activity;
    }

    /** The screen the bar is on. */
    public BaseActivity getActivity() {
        return activity;
    }

    /** The same, for the page whose root view is given (the header goes on the page's header row). */
    public TitleBarView(BaseActivity activity, String title, View pageRoot) {
        this(activity, title);
    }

    /** A framed button with the text, after the header's other items. */
    public ColorFiltButton addButton(@StringRes int textId) {
        return addRectButton(null, ResourceUtils.getString(textId));
    }

    /** A framed button with the text, of the width. */
    public ColorFiltButton addSizedButton(@StringRes int textId, @DimenRes int width) {
        ColorFiltButton button = addButton(textId);
        button.getLayoutParams().width = getDimen(width);
        return button;
    }

    /** A view of the caller's own, after the header's other items (once the header is placed). */
    public void addCustomView(View view) {
        if (root == null) customViews.add(view);
        else addItem(view);
    }

    @Override
    public void onViewCreated(View contentView) {
        super.onViewCreated(contentView);
        for (View view : customViews) addItem(view);
        customViews.clear();
    }
}
