package app.dialog;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.base.BasePresenter;

import dialog.BaseDialog;

/** A dialog over a screen whose logic a presenter may hold (see BaseDialog). */
public class BaseMvpDialog<V, P extends BasePresenter<V>> extends BaseDialog<V, P> {
    public BaseMvpDialog(BaseActivity activity) {
        super(activity);
    }
}
