/*
 * Shows a list in a ViewPager, one page view per item. setData copies the items and sets this
 * adapter on the pager. The pager then calls instantiateItem, where the callback makes and binds a
 * page, and destroyItem, where the callback unbinds a page before its view is removed. Each page's
 * key object is its view.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/** Shows a list in a ViewPager, one page view per item, made and filled by a {@link PagerCallback}. */
public class PagerHelper<T> extends PagerAdapter {
    private final LayoutInflater inflater;
    private final PagerCallback<T> callback;
    private final ViewPager viewPager;
    private final List<T> items = new ArrayList<>();

    public PagerHelper(Context context, PagerCallback<T> callback, ViewPager viewPager) {
        this.inflater = LayoutInflater.from(context);
        this.callback = callback;
        this.viewPager = viewPager;
    }

    /** Shows these items, from the first page. */
    public void setData(List<T> data) {
        // Copying into a list of its own means later changes to the caller's list don't reach the
        // pager. A null list shows no pages.
        items.clear();
        if (data != null) items.addAll(data);
        // Setting the adapter again makes the pager rebuild its pages.
        viewPager.setAdapter(this);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // This holds because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A new view is made for every page; no view is reused between pages.
        View view = callback.createView(inflater, container);
        callback.bindView(position, view, items.get(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The callback is told before the view leaves the container.
        callback.unbindView(position, (View) object);
        container.removeView((View) object);
    }
}
