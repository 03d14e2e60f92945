/*
 * Shows a recorded share as a grid cell with a photo, title, flower count and reviewed label.
 * Inflation picks one of two layouts through ResourcePicker, wires the views into a new cell
 * stored as the row tag, and hides the flower counter when the account asks for it. Binding loads
 * either the snapshot or the user's photo and writes the title and flower count. bindData handles
 * only SShare items and leaves the row untouched for anything else.
 */
package app.ui.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.customView.IndexView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.PhotoWithActionCell;

import resource.ResourceUtils;
import orientation.ResourcePicker;
import style.ViewStyler;

public class MyRecordCell extends PhotoWithActionCell {

    public TextView titleText;
    public TextView flowerText;
    public TextView reviewedText;
    public IndexView indexView;

    public  MyRecordCell(boolean isMemberCell) {
        // Member cells start from the head drawable and all others from the default book drawable.
        super(isMemberCell ? R.drawable.ls_head : R.drawable.ls_book_default);
    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup container) {
        // The generic inflation path always builds a non-member cell, so that cell starts with the
        // book drawable.
        return inflate(inflater, container, false);
    }

    public static View inflate(LayoutInflater inflater, ViewGroup parent, boolean isMemberCell) {
        View rowView = inflater.inflate(ResourcePicker.pick(R.layout.item_my_record_big, R.layout.item_my_record_port), parent, false);
        MyRecordCell recordCell = new MyRecordCell(isMemberCell);
        recordCell.photoView = rowView.findViewById(R.id.grid_cell_photo);
        // When the account hides flowers, the whole flower count container is hidden, not just its
        // text.
        rowView.findViewById(R.id.stu_record_flower_count).setVisibility(AppConfig.account.isFlowerHidden() ? View.GONE : View.VISIBLE);
        recordCell.flowerText = rowView.findViewById(R.id.record_flower_tv);
        recordCell.titleText = (TextView) rowView.findViewById(R.id.grid_cell_title);
        recordCell.actionView = rowView.findViewById(R.id.my_record_action_btn);
        recordCell.indexView = (IndexView) rowView.findViewById(R.id.index_tv);
        recordCell.indexView.setVisibility(View.GONE);
        recordCell.reviewedText = (TextView) rowView.findViewById(R.id.tv_reviewed);

        ViewStyler.applyTextStyle(inflater.getContext(), recordCell.flowerText, recordCell.titleText);

        rowView.setTag(recordCell);
        return rowView;
    }

    @Override
    public void bindData(int position, Object item, boolean bSelected) {
        if (item instanceof SShare) {
            bindShare((SShare) item, false);
        }
    }

    public void bindShareItem(SShare share, int index, boolean isNewPracticed) {
        bindShare(share, isNewPracticed);
    }

    public void bindShare(SShare share, boolean isNewPracticed) {
        loadPhoto(share.snapshotUrl);
        titleText.setText(share.title);

        flowerText.setText(String.valueOf(share.flower).trim());
    }

    public void bindUserShare(SShare share, boolean isNewPracticed) {
        // With profile pictures permitted, the user's photo is shown, and the head drawable is
        // used when the share has no user. Otherwise the share snapshot is used, as in bindShare.
        if (AppConfig.account.permission.hasProfilePic()) {
            if (share.user != null) {
                loadPhoto(share.user.photourl);
            } else {
                ResourceUtils.setImage(photoView, R.drawable.ls_head);
            }
        } else {
            loadPhoto(share.snapshotUrl);
        }
        titleText.setText(share.title);
        flowerText.setText(String.valueOf(share.flower).trim());
    }

}
