package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.quanevan.tyty.common.model.DataProvider;

import java.util.ArrayList;
import java.util.List;

import cell.CellVisibilityHolder;
import cell.ItemCreator;

/**
 * The rows of a list view from a data provider: a holder of the creator's per row, bound with its
 * item and whether it is the selected row; the bind listener adds what the screen does to the row.
 */
public class DataListAdapter<T, VH extends CellVisibilityHolder, L extends ListView> extends BaseAdapter {
    public interface OnBindListener<T, VH> {
        void onBind(int index, T item, VH holder);
    }

    private L listView;
    private final ItemCreator<VH> creator;
    private final LayoutInflater inflater;
    private DataProvider<T> provider;
    private final List<T> items = new ArrayList<>();
    private OnBindListener<T, VH> bindListener;
    private int selectedPosition = -1;

    public DataListAdapter(L listView, ItemCreator<VH> creator, LayoutInflater inflater, DataProvider<T> provider) {
        this.listView = listView;
        this.creator = creator;
        this.inflater = inflater;
        this.provider = provider;
        listView.setAdapter(this);
    }

    public void setOnBindListener(OnBindListener<T, VH> bindListener) {
        this.bindListener = bindListener;
    }

    /** Asks the provider for the items again. */
    public void reload() {
        if (provider == null) return;
        provider.loadItems((data, error) -> {
            items.clear();
            if (data != null) items.addAll(data);
            notifyDataSetChanged();
        });
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /** The item of the selected row, or null. */
    public T getSelectedItem() {
        return selectedPosition >= 0 && selectedPosition < items.size() ? items.get(selectedPosition) : null;
    }

    /** Lets go of the list and the provider. */
    public void release() {
        if (listView != null) listView.setAdapter(null);
        listView = null;
        provider = null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder;
        View view = convertView;
        if (view == null) {
            holder = creator.create();
            view = holder.inflateView(inflater, parent);
        } else {
            holder = (VH) view.getTag();
        }
        holder.bindData(position, items.get(position), position == selectedPosition);
        if (bindListener != null) bindListener.onBind(position, items.get(position), holder);
        return view;
    }
}
