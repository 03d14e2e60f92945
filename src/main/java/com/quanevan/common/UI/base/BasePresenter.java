package com.quanevan.common.UI.base;

/** The logic side of a screen or dialog: holds its view while the view is attached. */
public class BasePresenter<V> {
    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    /** The attached view, or null once detached. */
    public V getView() {
        return view;
    }
}
