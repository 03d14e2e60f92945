package adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Makes and binds the holders of a recycler list. Callers name each method differently: an
 * implementer writes one name of each, and the others reach it.
 */
public interface AdapterCallback<T, VH extends RecyclerView.ViewHolder> {
    default void onBindViewHolder(VH holder, int position, T data) {
        bindViewHolder(holder, position, data);
    }

    default void bindViewHolder(VH holder, int position, T data) {
        bindAttachViewHolder(holder, position, data);
    }

    default void bindAttachViewHolder(VH holder, int position, T data) {
        onBindViewHolder(holder, position, data);
    }

    default VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent, viewType);
    }

    default VH createViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder(parent, viewType);
    }
}
