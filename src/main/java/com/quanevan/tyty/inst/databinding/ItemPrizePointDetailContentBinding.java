/*
 * Inflates or binds the prize-point detail row and holds its five text views: mark, money, time,
 * type and way. inflate builds the view from item_prize_point_detail_content and may attach it to
 * a parent. It then passes the root to bind, which finds each text view by ID in turn. bind
 * returns a holder only if every view exists and the root is an AutoLinearLayout. Otherwise it
 * throws and names the first view it could not find.
 */
package com.quanevan.tyty.inst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoLinearLayout;

public final class ItemPrizePointDetailContentBinding implements ViewBinding {
  @NonNull
  private final AutoLinearLayout rootView;

  @NonNull
  public final AppCompatTextView markText;

  @NonNull
  public final AppCompatTextView moneyText;

  @NonNull
  public final AppCompatTextView timeText;

  @NonNull
  public final AppCompatTextView typeText;

  @NonNull
  public final AppCompatTextView wayText;

  private ItemPrizePointDetailContentBinding(@NonNull AutoLinearLayout rootView,
      @NonNull AppCompatTextView markText, @NonNull AppCompatTextView moneyText,
      @NonNull AppCompatTextView timeText, @NonNull AppCompatTextView typeText,
      @NonNull AppCompatTextView wayText) {
    this.rootView = rootView;
    this.markText = markText;
    this.moneyText = moneyText;
    this.timeText = timeText;
    this.typeText = typeText;
    this.wayText = wayText;
  }

  @Override
  @NonNull
  public AutoLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPrizePointDetailContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false. This lets the inflater build layout params
    // suited to the parent while the attach decision stays with the flag.
    View root = inflater.inflate(R.layout.item_prize_point_detail_content, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or this call throws. The view is
      // added before bind runs, so if bind throws, the view stays attached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPrizePointDetailContentBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing child view.
    int id;
    missingId: {
      // The checks run in the order mark, money, time, type, way. With time and way both missing,
      // only time is reported, because the first break ends the search.
      id = R.id.mark;
      AppCompatTextView markText = ViewBindings.findChildViewById(rootView, id);
      if (markText == null) {
        break missingId;
      }

      id = R.id.money;
      AppCompatTextView moneyText = ViewBindings.findChildViewById(rootView, id);
      if (moneyText == null) {
        break missingId;
      }

      id = R.id.time;
      AppCompatTextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.type;
      AppCompatTextView typeText = ViewBindings.findChildViewById(rootView, id);
      if (typeText == null) {
        break missingId;
      }

      id = R.id.way;
      AppCompatTextView wayText = ViewBindings.findChildViewById(rootView, id);
      if (wayText == null) {
        break missingId;
      }

      // The root is cast to AutoLinearLayout only after all five lookups succeed.
      return new ItemPrizePointDetailContentBinding((AutoLinearLayout) rootView, markText,
          moneyText, timeText, typeText, wayText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
