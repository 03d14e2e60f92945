/*
 * Cells for a BaseBookBinder's list. Each cell is inflated from layoutRes and bound to one book.
 * Its check mark reads the binder's isChecked, and a tap changes that state through toggle.
 */
package com.quanevan.tyty.inst.ui.course.courselist.editLecturebook;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.service.social.model.course.SLectureBook;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.R;

import adapter.AdapterCallback;
import resource.ResourceUtils;

/** Makes and binds a book list's cells in the given layout: cover, title and, when the list is checkable, a check that a tap turns. */
public class ResponseChecker implements AdapterCallback<SLectureBook, RecyclerView.ViewHolder> {
    private final BaseBookBinder binder;
    private final int layoutRes;

    public ResponseChecker(BaseBookBinder binder, int layoutRes) {
        this.binder = binder;
        this.layoutRes = layoutRes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the inflated
        // view.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, SLectureBook book) {
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.tv_book_title)).setText(book.title);
        AppConfig.imageLoader.display(book.snapshotUrl, view.findViewById(R.id.iv_book_cover), R.drawable.img_opw_book_error);
        ImageView check = view.findViewById(R.id.iv_book_check);
        check.setVisibility(binder.isCheckable() ? View.VISIBLE : View.GONE);
        // The image is set on every bind, because a recycled cell still shows the previous book's
        // state.
        ResourceUtils.setImage(check, binder.isChecked(book) ? R.drawable.ls_check_yes : R.drawable.ls_check_no_enable);
        // When the list is not checkable, the listener is set to null, which also clears one left
        // on a recycled cell.
        check.setOnClickListener(binder.isCheckable() ? v -> {
            binder.toggle(book);
            // The state is read again after toggle, because isChecked combines the user's toggles
            // with the parameter's defaults.
            ResourceUtils.setImage(check, binder.isChecked(book) ? R.drawable.ls_check_yes : R.drawable.ls_check_no_enable);
        } : null);
    }
}
