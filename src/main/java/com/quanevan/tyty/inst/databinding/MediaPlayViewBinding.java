/*
 * Holds a MusicPlayView as the binding root and returns it from getRoot. No child views are looked
 * up or exposed.
 */
package com.quanevan.tyty.inst.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.quanevan.tyty.inst.customView.MusicPlayer.MusicPlayView;

public final class MediaPlayViewBinding implements ViewBinding {
  @NonNull
  private MusicPlayView rootView;

  @Override
  @NonNull
  public MusicPlayView getRoot() {
    return rootView;
  }
}
