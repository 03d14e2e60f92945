/*
 * Inflates or binds the live RTC item layout, a frame whose children include a rounded container,
 * an image and two text views. inflate builds the view from procedure_live_rtc_item_layout, may
 * add it to a parent, then hands the root to bind. bind finds each child by ID and takes the frame
 * itself from the root. It returns a holder only when all are present and the root is an
 * AutoFrameLayout. Otherwise it throws.
 */
package com.quanevan.tyty.inst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quanevan.tyty.common.customView.RoundConvertSizeConstraintLayout;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoFrameLayout;

public final class ProcedureLiveRtcItemLayoutBinding implements ViewBinding {
  @NonNull
  private final AutoFrameLayout rootView;

  @NonNull
  public final RoundConvertSizeConstraintLayout cgImage;

  /**
   * This refers to the same object as rootView. bind fills it from the root, not from an ID
   * lookup.
   */
  @NonNull
  public final AutoFrameLayout frameLayout;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView tvTest;

  private ProcedureLiveRtcItemLayoutBinding(@NonNull AutoFrameLayout rootView,
      @NonNull RoundConvertSizeConstraintLayout cgImage, @NonNull AutoFrameLayout frameLayout,
      @NonNull ImageView ivImage, @NonNull TextView tvNum, @NonNull TextView tvTest) {
    this.rootView = rootView;
    this.cgImage = cgImage;
    this.frameLayout = frameLayout;
    this.ivImage = ivImage;
    this.tvNum = tvNum;
    this.tvTest = tvTest;
  }

  @Override
  @NonNull
  public AutoFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProcedureLiveRtcItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given with attach set to false, so layout params come from the parent while
    // attachment waits for the flag below.
    View root = inflater.inflate(R.layout.procedure_live_rtc_item_layout, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here. If bind then fails, the root stays
      // attached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProcedureLiveRtcItemLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing child view.
    int id;
    missingId: {
      id = R.id.cg_image;
      RoundConvertSizeConstraintLayout cgImage = ViewBindings.findChildViewById(rootView, id);
      if (cgImage == null) {
        break missingId;
      }

      // The root is cast here, before the remaining lookups run. If the root is not an
      // AutoFrameLayout, a ClassCastException follows, even when cg_image was found and later
      // children are missing.
      AutoFrameLayout frameLayout = (AutoFrameLayout) rootView;

      // The lookups continue in order: iv_image, tv_num, tv_test. The first one missing decides
      // the ID in the error.
      id = R.id.iv_image;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tv_num;
      TextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tv_test;
      TextView tvTest = ViewBindings.findChildViewById(rootView, id);
      if (tvTest == null) {
        break missingId;
      }

      // Root and frameLayout get the same cast object, so both fields point to one view.
      return new ProcedureLiveRtcItemLayoutBinding((AutoFrameLayout) rootView, cgImage, frameLayout,
          ivImage, tvNum, tvTest);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
