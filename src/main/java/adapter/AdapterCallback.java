package adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/** Makes and binds the holders of a recycler list. */
public interface AdapterCallback<T, VH extends RecyclerView.ViewHolder> {
    void onBindViewHolder(VH holder, int position, T data);

    VH onCreateViewHolder(ViewGroup parent, int viewType);
}
