package dialog;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.base.BasePresenter;

import app.dialog.AbstractPresenterDialog;

/** A dialog over a screen whose logic a presenter may hold (see AbstractPresenterDialog). */
public class MvpDialog<V, P extends BasePresenter<V>> extends AbstractPresenterDialog<V, P> {
    public MvpDialog(BaseActivity activity) {
        super(activity);
    }
}
