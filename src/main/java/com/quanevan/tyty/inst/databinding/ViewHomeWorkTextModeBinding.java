/*
 * Inflates or binds the homework text-mode view, which pairs a dashed edit field with a list.
 * inflate builds the view from view_home_work_text_mode, may add it to a parent, then calls bind.
 * bind looks up the edit field and the RecyclerView by ID and casts the root to
 * AutoConstraintLayout. If a lookup fails, it throws and names the first missing view.
 */
package com.quanevan.tyty.inst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.homework.custom.textmode.DashedEditText;
import com.zhy.autolayout.AutoConstraintLayout;

public final class ViewHomeWorkTextModeBinding implements ViewBinding {
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final DashedEditText editText;

  @NonNull
  public final RecyclerView recyclerView;

  private ViewHomeWorkTextModeBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull DashedEditText editText, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.editText = editText;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeWorkTextModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater derive layout params from it.
    // The flag below then controls whether the view is actually attached.
    View root = inflater.inflate(R.layout.view_home_work_text_mode, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this throws. The view is attached
      // before bind, so it stays in the parent if bind fails.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeWorkTextModeBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing child view.
    int id;
    missingId: {
      // The edit field is looked up first, then the list. If both are missing, only et is
      // reported.
      id = R.id.et;
      DashedEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.rl;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast only once both children exist. A root that is not an AutoConstraintLayout
      // throws ClassCastException.
      return new ViewHomeWorkTextModeBinding((AutoConstraintLayout) rootView, editText,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
