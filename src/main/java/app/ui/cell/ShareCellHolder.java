package app.ui.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.PhotoWithActionCell;

import util.NameUtils;

/** A shared work in a grid: its snapshot, title and sharer, and the exam badge where it has an exam. */
public class ShareCellHolder extends PhotoWithActionCell {
    public TextView userView;
    public TextView shareTitleView;
    public View badgeView;
    private String snapshotUrl;

    public ShareCellHolder() {
        super(R.drawable.ls_book_default);
    }

    /** Inflates a cell, tagged with a new holder. */
    public static View inflate(LayoutInflater inflater, ViewGroup parent) {
        return new ShareCellHolder().inflateView(inflater, parent);
    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup container) {
        View cell = inflater.inflate(R.layout.grid_cell_share, container, false);
        photoView = cell.findViewById(R.id.grid_share_photo);
        userView = cell.findViewById(R.id.share_user);
        shareTitleView = cell.findViewById(R.id.share_title);
        badgeView = cell.findViewById(R.id.share_badge);
        cell.setTag(this);
        return cell;
    }

    @Override
    public void bindData(int position, Object item, boolean bSelected) {
        SShare share = (SShare) item;
        setSnapshot(share.snapshotUrl);
        resetCover();
        userView.setText(NameUtils.getDisplayName(share.user));
        shareTitleView.setText(share.title);
        badgeView.setVisibility(share.showExam() ? View.VISIBLE : View.INVISIBLE);
    }

    /** The snapshot that the cover shows. */
    public void setSnapshot(String url) {
        snapshotUrl = url;
    }

    /** Shows the snapshot (the placeholder while it loads). */
    public void resetCover() {
        loadPhoto(snapshotUrl);
    }

    /** A cell off screen shows the placeholder; back on screen, the snapshot again. */
    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            resetCover();
        } else {
            photoView.setImageResource(defaultImage);
        }
    }
}
