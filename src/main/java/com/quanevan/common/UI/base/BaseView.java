package com.quanevan.common.UI.base;

/** The name most views use for {@link IBaseView}. */
public interface BaseView extends IBaseView {
}
