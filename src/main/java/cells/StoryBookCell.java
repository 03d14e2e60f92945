/*
 * Inflates a story book row once and keeps its views in a holder set as the row's tag. bind then
 * refills the cover, title, subtitle and go-on mark each time a reused row shows another book. The
 * go-on mark depends on the session's current lesson, so rows must be rebound when that lesson
 * changes.
 */
package cells;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.model.bookview.book.BVStoryBook;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoRelativeLayout;

import resource.ResourceUtils;

/** A story book's cell: cover, title, "locked" under a locked one, the go-on mark on the lesson read last. */
public class StoryBookCell {
    public ImageView coverView;
    public ImageView continueIcon;
    public TextView titleView;
    public TextView subtitleView;
    public AutoRelativeLayout container;

    public static View newView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_haima, parent, false);
        StoryBookCell cell = new StoryBookCell();
        cell.coverView = view.findViewById(R.id.haima_item_imgv);
        cell.continueIcon = view.findViewById(R.id.haima_item_continue);
        cell.titleView = view.findViewById(R.id.haima_item_title_tv);
        cell.subtitleView = view.findViewById(R.id.haima_item_title_sub_tv);
        cell.container = view.findViewById(R.id.haima_item_container);
        view.setTag(cell);
        return view;
    }

    public void bind(int position, BVStoryBook book, boolean editing) {
        AppConfig.imageLoader.display(book.getCoverUrl(), coverView, R.drawable.ls_haima_img);
        titleView.setText(book.getTitle());
        // Sets an empty string instead of leaving the text, so a reused row that last showed a
        // locked book is cleared.
        subtitleView.setText(book.isLocked() ? ResourceUtils.getString(R.string.description_locked) : "");
        // The null check comes first, so a book with no lesson id never shows the mark, even when
        // the session's current lesson id is also null.
        boolean current = book.getLessonId() != null && book.getLessonId().equals(AppConfig.session.getCurrentLessonId());
        continueIcon.setVisibility(current ? View.VISIBLE : View.GONE);
    }
}
