package com.quanevan.common.UI.activity;

import android.os.Bundle;

import com.quanevan.common.UI.base.BasePresenter;
import com.quanevan.common.UI.base.IBaseView;

/** A screen with a presenter: made by {@link #createPresenter()}, attached to this screen while it lives. */
public abstract class BaseMVPActivity<V extends IBaseView, P extends BasePresenter<V>> extends BaseActivity {
    public P presenter;

    protected abstract P createPresenter();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        presenter = createPresenter();
        if (presenter != null) presenter.attachView((V) this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) presenter.detachView();
        super.onDestroy();
    }
}
