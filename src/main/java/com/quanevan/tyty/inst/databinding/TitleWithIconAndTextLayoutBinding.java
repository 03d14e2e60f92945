/*
 * Binds an already-inflated title bar that holds a close icon and a title text. bind looks up the
 * icon and the text by ID and casts the root to AutoRelativeLayout. If either child is missing, it
 * throws with that child's resource name. With no inflate method, the caller supplies the inflated
 * root.
 */
package com.quanevan.tyty.inst.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoRelativeLayout;

public final class TitleWithIconAndTextLayoutBinding implements ViewBinding {
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final ColorFiltImageView closeButton;

  @NonNull
  public final AppCompatTextView titleText;

  private TitleWithIconAndTextLayoutBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull ColorFiltImageView closeButton, @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleWithIconAndTextLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing child view.
    int id;
    missingId: {
      // The close button is checked first. If both it and tvTitle are missing, only
      // activity_close_btn appears in the message.
      id = R.id.activity_close_btn;
      ColorFiltImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // The ID is reassigned before this lookup, so a break here reports tvTitle, not the close
      // button.
      id = R.id.tvTitle;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast to AutoRelativeLayout runs only after both lookups succeed. Any other root class
      // throws ClassCastException.
      return new TitleWithIconAndTextLayoutBinding((AutoRelativeLayout) rootView, closeButton,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
