/*
 * Rebuilds every tag view from the adapter each time fill runs. setAdapter links the adapter back
 * to this layout, so its notifyDataChanged can call fill. Each tag's click handler flips the
 * view's selected flag first, then lets the adapter redraw it, then tells the listener. The picked
 * state is kept only in each view's selected flag.
 */
package com.quanevan.tyty.inst.customView.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A flow of tags made by a {@link TagAdapter}. Tapping a tag toggles it picked (the adapter draws
 * it) and then tells the click listener.
 */
public class TagFlowLayout extends FlowLayout {
    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter<?> adapter;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter<?> adapter) {
        this.adapter = adapter;
        // The adapter is attached before filling, so later data changes reach this layout. Passing
        // a null adapter throws here.
        adapter.attach(this);
        fill();
    }

    public TagAdapter<?> getAdapter() {
        return adapter;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    void fill() {
        removeAllViews();
        // The raw type lets the item from getItem be passed back into getView, which the wildcard
        // type would not allow.
        TagAdapter raw = adapter;
        for (int i = 0; i < raw.getCount(); i++) {
            final int position = i;
            View tag = raw.getView(this, i, raw.getItem(i));
            tag.setOnClickListener(v -> {
                // The flag is flipped before the adapter is called, so onSelected always sees a
                // selected view and unSelected always sees one that is not selected.
                v.setSelected(!v.isSelected());
                if (v.isSelected()) {
                    raw.onSelected(position, v);
                } else {
                    raw.unSelected(position, v);
                }
                // The listener's boolean result is not used, and tapping still toggles the tag
                // when no listener is set.
                if (onTagClickListener != null) onTagClickListener.onTagClick(v, position, this);
            });
            addView(tag);
        }
    }
}
