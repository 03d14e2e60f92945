/*
 * Wraps an already-inflated point-edit item in a fixed holder. bind finds an EditText and a text
 * view among the root's children by ID and stores them with the root. If either view is absent, it
 * throws at once and names that view. There is no inflate method here, so the caller must inflate
 * the layout first.
 */
package com.quanevan.tyty.inst.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quanevan.tyty.inst.R;

public final class ItemPointEditPointBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final AppCompatTextView pointText;

  private ItemPointEditPointBinding(@NonNull View rootView, @NonNull EditText editText,
      @NonNull AppCompatTextView pointText) {
    this.rootView = rootView;
    this.editText = editText;
    this.pointText = pointText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPointEditPointBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing child view.
    int id;
    missingId: {
      // The ID is set before each lookup so that, after a break, id still names the absent view.
      // For example, if editPint is found but point is not, the message names point.
      id = R.id.editPint;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.point;
      AppCompatTextView pointText = ViewBindings.findChildViewById(rootView, id);
      if (pointText == null) {
        break missingId;
      }

      // This point is reached only when both lookups succeed, so the public fields are never null.
      return new ItemPointEditPointBinding((View) rootView, editText, pointText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
