/*
 * Inflates item_home_work_text_mode_color_select and keeps its root with its one text view. The
 * swatch's letter and colour are then set through the field.
 */
package com.quanevan.tyty.inst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quanevan.tyty.inst.R;

/** Binding of item_home_work_text_mode_color_select: the swatch, a letter drawn in its colour. */
public final class ItemHomeWorkTextModeColorSelectBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView colorText;

  private ItemHomeWorkTextModeColorSelectBinding(@NonNull View rootView, @NonNull TextView colorText) {
    this.rootView = rootView;
    this.colorText = colorText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeWorkTextModeColorSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // If a parent is given with attachToParent false, the inflated view gets that parent's layout
    // params but is not added to it; the caller adds it.
    View root = inflater.inflate(R.layout.item_home_work_text_mode_color_select, parent, attachToParent);
    // The layout must hold a TextView with id color_text. The result of the lookup is stored
    // without a check.
    return new ItemHomeWorkTextModeColorSelectBinding(root, root.findViewById(R.id.color_text));
  }
}
