package com.quanevan.common.UI.base;

/** The view side of a screen or dialog that a presenter drives. */
public interface IBaseView {
}
