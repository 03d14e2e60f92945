package app.ui.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.R;

/** The cell of a lesson in a lesson grid: its cover and title, a lock mark and a pick mark. */
public class LessonCellHolder {
    public ImageView snapshotView;
    public TextView titleView;
    public View lockView;
    public ImageView plusIcon;

    /** A new cell view, with its holder as the view's tag. */
    public static View inflate(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.lesson_cell, parent, false);
        LessonCellHolder holder = new LessonCellHolder();
        holder.snapshotView = view.findViewById(R.id.lesson_cell_snapshot);
        holder.titleView = view.findViewById(R.id.lesson_cell_title);
        holder.lockView = view.findViewById(R.id.lesson_cell_lock);
        holder.plusIcon = view.findViewById(R.id.lesson_cell_plus);
        view.setTag(holder);
        return view;
    }

    /** Shows a content that has no lock: its title and cover. */
    public void bindUnlocked(String title, String snapshotUrl) {
        titleView.setText(title);
        loadSnapshot(snapshotUrl);
        lockView.setVisibility(View.GONE);
    }

    public void loadSnapshot(String url) {
        AppConfig.imageLoader.display(url, snapshotView, R.drawable.ls_book_default);
    }
}
