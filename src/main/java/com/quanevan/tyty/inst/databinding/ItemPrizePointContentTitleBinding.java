/*
 * Turns an inflated prize-point title row into a holder of its type container and type image. bind
 * looks up both by ID and casts the root to AutoLinearLayout. If a child is missing, it throws
 * with the resource name of the first one not found.
 */
package com.quanevan.tyty.inst.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoLinearLayout;

public final class ItemPrizePointContentTitleBinding implements ViewBinding {
  @NonNull
  private final AutoLinearLayout rootView;

  @NonNull
  public final AutoLinearLayout typeLayout;

  @NonNull
  public final AppCompatImageView typeImage;

  private ItemPrizePointContentTitleBinding(@NonNull AutoLinearLayout rootView,
      @NonNull AutoLinearLayout typeLayout, @NonNull AppCompatImageView typeImage) {
    this.rootView = rootView;
    this.typeLayout = typeLayout;
    this.typeImage = typeImage;
  }

  @Override
  @NonNull
  public AutoLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPrizePointContentTitleBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing child view.
    int id;
    missingId: {
      // The lookups run in a fixed order, type then typeImg. If both are missing, only type is
      // reported.
      id = R.id.type;
      AutoLinearLayout typeLayout = ViewBindings.findChildViewById(rootView, id);
      if (typeLayout == null) {
        break missingId;
      }

      id = R.id.typeImg;
      AppCompatImageView typeImage = ViewBindings.findChildViewById(rootView, id);
      if (typeImage == null) {
        break missingId;
      }

      // The cast runs only after both children are found. A root of another class throws
      // ClassCastException instead of the missing-view error.
      return new ItemPrizePointContentTitleBinding((AutoLinearLayout) rootView, typeLayout,
          typeImage);
    }
    // getResourceName returns the qualified package:type/entry form. It throws
    // Resources.NotFoundException if the ID has no resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
