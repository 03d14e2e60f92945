/*
 * Inflates dialog_home_work_sign and keeps its root together with its list view. Callers reach the
 * list through a field instead of looking it up each time.
 */
package com.quanevan.tyty.inst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quanevan.tyty.inst.R;

/** Binding of dialog_home_work_sign: the panel's list. */
public final class DialogHomeWorkSignBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private DialogHomeWorkSignBinding(@NonNull View rootView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHomeWorkSignBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true and a parent is given, inflate returns the parent, so rootView is
    // then the parent and the lookup searches it.
    View root = inflater.inflate(R.layout.dialog_home_work_sign, parent, attachToParent);
    // The layout must contain a RecyclerView with id recyclerView. The lookup result is stored
    // without any check.
    return new DialogHomeWorkSignBinding(root, root.findViewById(R.id.recyclerView));
  }
}
