package app.dialog;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.base.BasePresenter;

/** A dialog over a screen whose logic a presenter may hold (see AbstractPresenterDialog). */
public class BaseMvpDialog<V, P extends BasePresenter<V>> extends AbstractPresenterDialog<V, P> {
    public BaseMvpDialog(BaseActivity activity) {
        super(activity);
    }
}
