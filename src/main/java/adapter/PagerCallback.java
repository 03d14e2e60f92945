package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Makes, fills and lets go of the page views of a {@link PagerHelper}. */
public interface PagerCallback<T> {
    View createView(LayoutInflater inflater, ViewGroup viewPager);

    void bindView(int position, View convertView, T item);

    void unbindView(int position, View view);
}
