/*
 * Inflates or binds the procedure title layout and holds its single title text view. inflate
 * builds the view from procedure_title_layout and may attach it to a parent. It then calls bind,
 * which looks up tv_title and casts the root to AutoFrameLayout. If the title view is absent, bind
 * throws with its resource name.
 */
package com.quanevan.tyty.inst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoFrameLayout;

public final class ProcedureTitleLayoutBinding implements ViewBinding {
  @NonNull
  private final AutoFrameLayout rootView;

  @NonNull
  public final TextView titleText;

  private ProcedureTitleLayoutBinding(@NonNull AutoFrameLayout rootView,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public AutoFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProcedureTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here, because attach is false. The flag below
    // decides whether the view joins the parent.
    View root = inflater.inflate(R.layout.procedure_title_layout, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws. The view is added before bind, so a failed
      // bind leaves it in the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProcedureTitleLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the missing child view.
    int id;
    missingId: {
      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast happens only after tv_title is found. A root of another class then throws
      // ClassCastException.
      return new ProcedureTitleLayoutBinding((AutoFrameLayout) rootView, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
