package com.quanevan.tyty.inst.customView.widget.flowlayout;

import android.view.View;

import java.util.List;

/** Makes the tag views of a {@link TagFlowLayout} from a list, and draws a tag picked or not. */
public abstract class TagAdapter<T> {
    private final List<T> datas;
    private TagFlowLayout layout;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    /** Draws the tag as picked. */
    public void onSelected(int position, View view) {
    }

    /** Draws the tag as not picked. */
    public void unSelected(int position, View view) {
    }

    /** Builds the tags again from the list. */
    public void notifyDataChanged() {
        if (layout != null) layout.fill();
    }

    void attach(TagFlowLayout layout) {
        this.layout = layout;
    }
}
