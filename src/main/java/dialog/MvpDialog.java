package dialog;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.base.BasePresenter;

/** A dialog over a screen whose logic a presenter may hold (see BaseDialog). */
public class MvpDialog<V, P extends BasePresenter<V>> extends BaseDialog<V, P> {
    public MvpDialog(BaseActivity activity) {
        super(activity);
    }
}
