package cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.R;

/**
 * A book of a grid: its cover and title, the media it plays (video or audio), marks on the cover
 * (exam, video, new, locked) and the icon of the page's mode (collect, share). The row view
 * carries the cell as its tag.
 */
public class BookCell {
    public ImageView coverView;
    public TextView titleView;
    public TextView mediaType;
    public View examMark, videoMark, cornerMark, statusMark;
    public ImageView actionIcon;
    /** The same views under the public material grid's names. */
    public View contentView, examIcon, videoIcon, leftIcon, rightIcon;

    /** The cell of a grid in a dialog (compact) is the same cell. */
    public static View create(android.content.Context context, ViewGroup parent, boolean compact) {
        return create(LayoutInflater.from(context), parent);
    }

    public static View create(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.grid_cell_book, parent, false);
        BookCell cell = new BookCell();
        cell.coverView = view.findViewById(R.id.book_cell_cover);
        cell.titleView = view.findViewById(R.id.book_cell_title);
        cell.mediaType = view.findViewById(R.id.book_cell_media_type);
        cell.examMark = view.findViewById(R.id.book_cell_exam_mark);
        cell.videoMark = view.findViewById(R.id.book_cell_video_mark);
        cell.cornerMark = view.findViewById(R.id.book_cell_corner_mark);
        cell.statusMark = view.findViewById(R.id.book_cell_status_mark);
        cell.actionIcon = view.findViewById(R.id.book_cell_action);
        cell.contentView = cell.mediaType;
        cell.examIcon = cell.examMark;
        cell.videoIcon = cell.videoMark;
        cell.leftIcon = cell.cornerMark;
        cell.rightIcon = cell.statusMark;
        view.setTag(cell);
        return view;
    }

    public void bind(int position, SShare share, boolean selected) {
        titleView.setText(share.title);
        AppConfig.imageLoader.display(share.snapshotUrl, coverView, R.drawable.ls_book_default);
        coverView.setSelected(selected);
    }

    /** The same as bindState. */
    public void refreshState(SShare share) {
        bindState(share);
    }

    /** Shows what the book plays (video before audio) and whether it is locked (paid, not bought). */
    public void bindState(SShare share) {
        mediaType.setVisibility(share.hasVideo || share.hasAudio ? View.VISIBLE : View.GONE);
        mediaType.setText(share.hasVideo ? R.string.description_s_pin : R.string.description_y_pin);
        examMark.setVisibility(View.INVISIBLE);
        videoMark.setVisibility(View.INVISIBLE);
        statusMark.setVisibility(share.isLock ? View.VISIBLE : View.INVISIBLE);
    }
}
