/*
 * Inflates item_home_work_sign once per row and keeps the root with its two text views. A row can
 * then set its title and content without repeating view lookups.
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

/** Binding of item_home_work_sign: a row's title and content. */
public final class ItemHomeWorkSignBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView content;

  private ItemHomeWorkSignBinding(@NonNull View rootView, @NonNull TextView title, @NonNull TextView content) {
    this.rootView = rootView;
    this.title = title;
    this.content = content;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeWorkSignBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed straight through. A list row normally passes false, so the inflated
    // row is returned and the parent only supplies its layout params.
    View root = inflater.inflate(R.layout.item_home_work_sign, parent, attachToParent);
    // Both ids must exist in the layout. A missing one is stored unchecked in a field marked
    // NonNull.
    return new ItemHomeWorkSignBinding(root, root.findViewById(R.id.title), root.findViewById(R.id.content));
  }
}
