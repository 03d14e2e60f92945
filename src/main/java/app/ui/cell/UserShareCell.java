/*
 * Grid cell that shows only a share's snapshot photo. inflate builds the row from
 * grid_cell_user_share, stores the photo view in a new cell and tags the row with that cell.
 * bindData loads the snapshot for SShare items and passes a null URL to loadPhoto for anything
 * else.
 */
package app.ui.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.PhotoWithActionCell;

public class UserShareCell extends PhotoWithActionCell {
    public UserShareCell() {
        // The default book drawable is passed to the superclass constructor.
        super(R.drawable.ls_book_default);
    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup container) {
        return inflate(inflater, container);
    }

    public static View inflate(LayoutInflater inflater, ViewGroup parent) {
        View rowView = inflater.inflate(R.layout.grid_cell_user_share, parent, false);
        UserShareCell shareCell = new UserShareCell();
        shareCell.photoView = (ImageView) rowView.findViewById(R.id.grid_share_photo);
        rowView.setTag(shareCell);
        return rowView;
    }

    @Override
    public void bindData(int position, Object item, boolean bSelected) {
        if (item instanceof SShare) {
            bindShareSnapshot((SShare) item);
        } else {
            bindPhotoUrl(null);
        }
    }

    public void bindShareSnapshot(SShare share) {
        loadPhoto(share.snapshotUrl);
    }

    public void bindPhotoUrl(String photoUrl) {
        loadPhoto(photoUrl);
    }

}
