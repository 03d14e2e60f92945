/*
 * Keeps an AutoLinearLayout as the binding root and hands it out through getRoot. It exposes no
 * child views.
 */
package com.quanevan.tyty.inst.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.zhy.autolayout.AutoLinearLayout;

public final class SelectWordChildItemBinding implements ViewBinding {
  @NonNull
  private AutoLinearLayout rootView;

  @Override
  @NonNull
  public AutoLinearLayout getRoot() {
    return rootView;
  }
}
